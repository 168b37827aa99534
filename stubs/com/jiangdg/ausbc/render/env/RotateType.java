// Stands in for the preview rotation type of the AUSBC USB (UVC) camera library (com.jiangdg.ausbc, served from JitPack only).
package com.jiangdg.ausbc.render.env;

/** How the camera picture is turned or flipped in the preview. */
public enum RotateType {
    ANGLE_0,
    ANGLE_90,
    ANGLE_180,
    ANGLE_270,
    FLIP_UP_DOWN,
    FLIP_LEFT_RIGHT
}
