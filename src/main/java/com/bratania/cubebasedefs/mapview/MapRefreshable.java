package com.bratania.cubebasedefs.mapview;

import com.bratania.stxbasenative.swig.Scr2MapRefreshReason;

/**
 * A view that redraws when its map conversion changes.
 */
public interface MapRefreshable {
    void refresh(Scr2MapRefreshReason reason);
}
