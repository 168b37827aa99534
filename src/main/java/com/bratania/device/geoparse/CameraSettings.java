package com.bratania.device.geoparse;

/**
 * The receiver's AR camera, as the receiver reports it (DEVICE.INFO.SUPP_AR, DEVICE.AR.*):
 * calibration (focal lengths and optical centre in pixels, distortion), mounting (angles in
 * degrees, offsets in mm) and the video stream. The defaults are the values used when the
 * receiver does not answer.
 */
public class CameraSettings {
	public boolean ARSupported;
	public String infoAppVersion = "";
	public double rmsError_cm;
	public double focalLength1 = 800.0;
	public double focalLength2 = 800.0;
	public double opticalCenterX = 346.0;
	public double opticalCenterY = 615.0;
	public double distortionParamK0;
	public double distortionParamK1;
	public double distortionParamK2;
	public double distortionParamK3;
	public double distortionParamK4;
	public double installAngle0Deg;
	public double installAngle1Deg = 12.0;
	public double installAngle2Deg = 90.0;
	public double installOffsetX_mm;
	public double installOffsetY_mm = 47.0;
	public double installOffsetZ_mm = -53.0;
	public double cameraSizeH_pix = 600.0;
	public double cameraSizeW_pix = 800.0;
	public String cameraModel = "";
	public boolean cameraEnabled;
	public int inRezType = 6;
	public int frameRateHz = 30;
	public int compressionRatio = 50;
	public String networkProtocol = "TCP";
	public int outLength_ppi = 1280;
	public int outWidth_ppi = 720;
}
