package com.bratania.project.points_ui;

/** Point choice modes of the point selection screen; each is the PointSelectMode of that name. */
public enum PointSelectionMode {
    SelectListPoints, SelectPtRetENZAndLLH, SelectPtRetENZAndLLHAutoCvt, SelectPtRetWGS84LLH,
    SelectStkPt, SelectStkRefPt, ChangeStkPt;

    public PointSelectMode toSelectMode() {
        return PointSelectMode.valueOf(name());
    }
}
