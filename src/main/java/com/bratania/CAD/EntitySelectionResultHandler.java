/*
 * Brings CadEntitySelection back in line with the document's selection flags after an activity
 * returns, whatever its result code.
 */
package com.bratania.CAD;

import android.content.Intent;

import com.bratania.cubebasedefs.ui.ActivityResultListener;
import com.bratania.cubeminicad.CadDocument;

/**
 * Riallinea la selezione delle entità cad al ritorno dall'activity.
 */
public final class EntitySelectionResultHandler extends ActivityResultListener{
    
    /**
     * tutto il document
     */
    final CadDocument cad;
    
    /**
     * selezione
     */
    final CadEntitySelection selEntities;
    
    /**
     * activity
     */
    final ActivityNewCAD activity;
    
    /**
     * builder
     */
    public EntitySelectionResultHandler(final ActivityNewCAD activity, final CadEntitySelection selEntities, final CadDocument cad){
        super();
        this.activity = activity;
        this.selEntities = selEntities;
        this.cad = cad;
    }
    
    @Override
    public void onResult(int resultCode, Intent data){
        super.onResult(resultCode, data);
        
        //aggiorna la selezione
        selEntities.removeDeselected();
        // The order matters. First removeDeselected drops entries whose isSelected is false. Then
        // the document visit under read lock adds entities with flag bit 27 set and removes the
        // others. Only then does the redraw show the result.
        selEntities.addSelectedEntities(cad);
        cad.redraw();
        
    }
    
    /**
     * An OK result needs nothing more, since onResult already resyncs and redraws.
     */
    @Override
    public void onResultOk(Intent data){
        // nessuna azione al resultok
    }
}
