package com.bratania.survey.tps.uvccamera;

/**
 * A drawable added to Draw2DOnCameraPictureView.
 */
public abstract class DrawableItem extends CameraDrawable {
}
