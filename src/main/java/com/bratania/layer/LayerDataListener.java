package com.bratania.layer;

import android.os.IInterface;

/**
 * Receives an object's data (its vertices) from the DWG document service
 * (DwgDocumentService.getObjectData).
 */
public interface LayerDataListener extends IInterface {
}
