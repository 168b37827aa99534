package com.bratania.survey.tps;

/**
 * Action asked of a robotic total station: rotations, prism searches and face change.
 */
public enum TPSActionType {
    ratNone,
    ratRotateStartRotateUp,
    ratRotateStartRotateDown,
    ratRotateStartRotateLeft,
    ratRotateStartRotateRight,
    ratRotateStopRotate,
    ratRotateRelative,
    ratRotateAbsolute,
    ratRotateAbsoluteAndFineAdjust,
    ratRotateAbsoluteAndSearchVert,
    ratRotateAbsoluteAndSearchWnd,
    ratPrismSearch,
    ratPrismSearchUp,
    ratPrismSearchDown,
    ratPrismSearchLeft,
    ratPrismSearchRight,
    ratPrismSearch360CW,
    ratPrismSearch360CCW,
    ratChangeFace
}
