package com.bratania.layer;

import android.os.IInterface;

/**
 * Receives the snap points of an object from the DWG document service
 * (DwgDocumentService.getObjectSnapPoints).
 */
public interface RenderCallback extends IInterface {
}
