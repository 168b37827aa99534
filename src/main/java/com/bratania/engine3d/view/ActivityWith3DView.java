package com.bratania.engine3d.view;

/** An activity that hosts a 3D model view (handed to the view's configuration). */
public interface ActivityWith3DView {
}
