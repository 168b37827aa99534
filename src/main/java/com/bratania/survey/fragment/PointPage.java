package com.bratania.survey.fragment;

import androidx.fragment.app.Fragment;

import com.bratania.device.data.ts.TPSData;

/**
 * A page of the point record screen: it shows the measurement of the point being recorded and a
 * status line.
 */
public abstract class PointPage extends Fragment {

    /** Shows the measurement (null: none yet). */
    public abstract void setData(TPSData data);

    /** Shows the status line. */
    public abstract void setStatus(String status);
}
