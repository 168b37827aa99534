package com.bratania.cubebasedefs.ui;

import android.app.Activity;
import android.content.Intent;

/**
 * Activity-result handler with one no-op hook per kind of result. A delivered result goes to
 * onActivityResult(resultCode, data), which calls onResult(resultCode, data), then the OK hooks
 * (onResultOk, onResult, onActivityResult(data), onFileSelected, onLayerIdReceived, onSave,
 * handleResult, onDone) or the cancel hooks (onResultCanceled, onCancelled, onCancel), and last
 * onPostResult. Subclasses override the hooks they need.
 */
public class ActivityResultListener extends ResultHandler {

    @Override
    protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
        onActivityResult(resultCode, data);
    }

    /**
     * Dispatches one result to the hooks. Overrides call super to keep the dispatch.
     */
    public void onActivityResult(int resultCode, Intent data) {
        onResult(resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            onResultOk(data);
            onResult(data);
            onActivityResult(data);
            onFileSelected(data);
            onLayerIdReceived(data);
            onSave(data);
            handleResult(data);
            onDone(data);
        } else {
            onResultCanceled(data);
            onCancelled(data);
            onCancel(data);
        }
        onPostResult(data);
    }

    public void onResult(int resultCode, Intent data) {
    }

    public void onResultOk(Intent data) {
    }

    public void onResult(Intent data) {
    }

    public void onActivityResult(Intent data) {
    }

    public void onFileSelected(Intent data) {
    }

    public void onLayerIdReceived(Intent data) {
    }

    public void onSave(Intent data) {
    }

    public void handleResult(Intent data) {
    }

    public void onDone(Intent data) {
    }

    public void onResultCanceled(Intent data) {
    }

    public void onCancelled(Intent data) {
    }

    public void onCancel(Intent data) {
    }

    /**
     * Called after the other hooks, whatever the result code.
     */
    public void onPostResult(Intent data) {
    }
}
