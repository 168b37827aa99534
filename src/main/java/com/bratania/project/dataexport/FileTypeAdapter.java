/*
 * Binds the export file-type items to a spinner; ArrayAdapter renders each row from the item's
 * toString with the given resource.
 */
package com.bratania.project.dataexport;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * 文件 类型 适配器
 */
public final class FileTypeAdapter extends ArrayAdapter<FileTypeCatalog.FileTypeItem> {

    public FileTypeAdapter(Context context, int textViewResourceId, List<FileTypeCatalog.FileTypeItem> objects) {
        super(context, textViewResourceId, objects);
    }
}
