package com.bratania.CAD;

import com.bratania.cubeminicad.BaseEntity;
import com.bratania.cubeminicad.CadDocument;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Spliterator;
import java.util.function.Consumer;

/**
 * selezione
 */
final public class CadEntitySelection implements Iterable<BaseEntity>{
	
	//--------------------
    // ELENCO ELEMENTI
    //--------------------
	/**
	 * elementi selezionati
	 */
	private final ArrayList<BaseEntity> mList = new ArrayList<BaseEntity>(15);
	
	//--------------------
    // CONTROLLO SELEZIONE
    //--------------------
	
	/**
	 * aggiorna la selezione
	 */
	public void addSelectedEntities(CadDocument cad){
		// One-element array so the callback can count changes.
		final int[] nChanges = new int[1];//cambiamenti
    	// The document is read-locked during the visit; exceptions are printed, and the unlock in
    	// finally always runs.
    	try{
    		//lock doc 
    		cad.LockForReading("AddOrRemoveCADEntitiesBySelection");
    		//callback che aggiunge o rimuove le entità in base alla selezione
    		EntitySelectionCallback cb = new EntitySelectionCallback(this, nChanges);
    		//visita tutte le entità del documento
        	cad.visitEntities(cb);
        }catch(Exception e){
            e.printStackTrace();
        }finally{
        	cad.UnlockForReading("AddOrRemoveCADEntitiesBySelection");
        }
	}

	/**
	 * rimuove dalla selezione quelli deseleziati
	 */
	public synchronized void removeDeselected(){
		// Removal goes through the iterator so the list can shrink while being walked.
		Iterator<BaseEntity> it = mList.iterator();
		while(it.hasNext()){
			BaseEntity walk = it.next();
			if(!walk.isSelected())it.remove();
		}
	} 
	
	/**
	 * seleziona tutti gli elementi
	 */
	public void selectAll(){
		// Only marks entities already in the list; nothing is added.
		for(BaseEntity e : mList){
			e.setSelected(true);
		}
	}
	
	//-------------------
    // GESTIONE LISTA
    //-------------------
	
	/**
	 * svuota la lista
	 */
	public synchronized void clear(){
		mList.clear();
	}
	
	/**
	 * aggiunge l'elemento
	 */
	/** add under the name the DXF import uses. */
	public void addEntity(BaseEntity e){
		add(e);
	}

	public synchronized void add(BaseEntity e){
		mList.add(e);
	}
	
	/**
	 * aggiunge gli elementi
	 */
	public synchronized void addAll(ArrayList<BaseEntity> arr){
		// A null list is ignored.
		if(arr!=null)mList.addAll(arr);
	}
	
	@Override
	public void forEach(Consumer<? super BaseEntity> consumer){
		mList.forEach(consumer);
	}
	
	/**
	 * aggiunge gli elementi di un'altra selezione
	 */
	public synchronized void addAllFrom(CadEntitySelection sel){
		if(sel!=null)addAll(sel.mList);
	}
	
	/**
	 * distrugge gli elementi e svuota la lista
	 */
	public synchronized void destroyAll(){
		// Entities are destroyed before the list is cleared, so none stays listed after
		// destruction.
		for(BaseEntity e : mList)e.destroy();
		clear();
	}
	
	/**
	 * vero se la lista è vuota
	 */
	public synchronized boolean isEmpty(){
	    return mList.isEmpty();
	}
	
	@Override
    public Iterator<BaseEntity> iterator(){
        return mList.iterator();
    }
	
	/**
	 * vero se l'elemento è nella lista
	 */
	public synchronized boolean contains(BaseEntity e){
	    // Null is never contained.
	    return e!=null && mList.contains(e);
	}
	
	/**
	 * ritorna l'elemento all'indice dato
	 */
	public synchronized BaseEntity get(int i){
	    // An index outside 0..size-1 throws IndexOutOfBoundsException.
	    return mList.get(i);
	}
	
	/**
	 * rimuove l'elemento
	 */
	public synchronized boolean remove(BaseEntity e){
		// Removes only the first matching entity and reports whether one was found.
		return mList.remove(e);
	}
	
	/**
	 * ritorna la dimensione della lista
	 */
	public synchronized int size(){
	    return mList.size();
	}
	
	@Override
	public synchronized String toString(){
	    return mList.toString();
	}
	
	@Override
	public Spliterator<BaseEntity> spliterator(){
		return mList.spliterator();
	}
}
