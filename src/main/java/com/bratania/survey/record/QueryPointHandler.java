package com.bratania.survey.record;

import android.content.Intent;

import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.ui.ActivityResultListener;

/**
 * Result of the point code entry (QueryPointCodeActivity): the code id and name chosen become the
 * code of the point being recorded and are shown in the record screen's code fields.
 */
public class QueryPointHandler extends ActivityResultListener {

    private final RecordPointActivityTPS mActivity;
    private final PointCodeInfo mCodeInfo;

    public QueryPointHandler(RecordPointActivityTPS activity, PointCodeInfo codeInfo) {
        mActivity = activity;
        mCodeInfo = codeInfo;
    }

    @Override
    public void onResultOk(Intent data) {
        if (data == null || mCodeInfo == null) {
            return;
        }
        final String codeId = data.getStringExtra("str_point_codeid");
        final String codeName = data.getStringExtra("str_point_codename");
        mCodeInfo.setCodeId(codeId);
        mCodeInfo.setCodeName(codeName);
        if (mActivity != null) {
            mActivity.removeCodeTextWatchers(); // as the screen writes them back: each watcher reads the other field
            mActivity.setEditTextText(R.id.ed_codename, mCodeInfo.getCodeName());
            mActivity.setEditTextText(R.id.ed_code, mCodeInfo.getCodeId());
            mActivity.addCodeTextWatchers();
        }
    }
}
