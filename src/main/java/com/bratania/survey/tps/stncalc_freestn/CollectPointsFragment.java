package com.bratania.survey.tps.stncalc_freestn;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bratania.cube.v6.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Second page of the free-station screen: the reference points with their observations, and the
 * computed station (the calculate button runs the resection).
 */
public class CollectPointsFragment extends FreeStnPageFragment {

    private ListView mList;
    private TextView mResult;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_freestn_collectpoints, container, false);
        mList = v.findViewById(R.id.lv_refpoints);
        mResult = v.findViewById(R.id.tv_result);
        final View calc = v.findViewById(R.id.btn_calculate);
        if (calc != null) {
            calc.setOnClickListener(b -> calculate());
        }
        refresh();
        return v;
    }

    @Override
    public void setActive(boolean active) {
        super.setActive(active);
        if (active) {
            refresh();
        }
    }

    private void calculate() {
        final TPSFreeStationParams p = getParams();
        if (p != null) {
            p.calculate();
        }
        refresh();
    }

    /**
     * Shows the reference points and the current result.
     */
    public void refresh() {
        final TPSFreeStationParams p = getParams();
        if (p == null || mList == null || getContext() == null) {
            return;
        }
        final List<String> rows = new ArrayList<>();
        for (TSFreeStationData.RefPoint r : p.getRefPoints()) {
            rows.add(String.format(Locale.ENGLISH, "%s  HA %.4f  HD %.3f", r.ptName,
                    Math.toDegrees(r.haRad), r.horzDist()));
        }
        mList.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, rows));
        if (mResult != null) {
            mResult.setText(p.areFreeStnCoordsValid()
                    ? String.format(Locale.ENGLISH, "E %.3f  N %.3f  Z %.3f", p.getFreeStnCoords().getX(),
                    p.getFreeStnCoords().getY(), p.getFreeStnCoords().getZ())
                    : getString(R.string.msg_notcalculatedyet));
        }
    }
}
