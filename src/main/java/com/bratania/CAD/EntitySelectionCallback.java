package com.bratania.CAD;

import com.bratania.cubeminicad.CadEntity;

/**
 * callback per aggiornare lista a un CadVisit
 */
public final class EntitySelectionCallback{
	
	/**
	 * riferimento alla lista selection
	 */
	final CadEntitySelection selection;
	
	/**
	 * per rimuovere o non da au automatismi
	 */
	final boolean addSelected, removeUnselected;
	
	/**
	 * modifiche effettuate
	 */
	final int[] nChanges;
	
	/**
	 * builder
	 */
	public EntitySelectionCallback(CadEntitySelection sel, int[] changedCount){
		selection = sel;
		// Both flags are always true with this constructor, so entities are added and removed.
		addSelected = true;
		// One-element array shared with the caller, so the change count is visible after the
		// visit.
		nChanges = changedCount;
		removeUnselected = true;
	}
	
	/**
	 * aggiorna la lista in base alla selezione dell'entità
	 */
	public void applySelectionChange(CadEntity e){
		//effettua cambiamenti
		boolean isSelected = e.hasFlagBit27();
		// Flag bit 27 decides selection state.
		if(addSelected && isSelected){
		   // se serve aggiunge
			synchronized(selection){
				// Holding the selection lock makes the contains check and the add one step, so an
				// entity is never added twice.
				if(selection.contains(e)==false){
					selection.add(e);
					nChanges[0]++;
				}
			}
		}else if(removeUnselected && isSelected==false){
		   // altrimenti se non serve rimuove
			if(selection.remove(e)){
				nChanges[0]++;
			}
		}
	}
}
