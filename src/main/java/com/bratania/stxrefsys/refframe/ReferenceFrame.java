package com.bratania.stxrefsys.refframe;

import com.bratania.cubebasedefs.Point3D;

/**
 * Fourteen-parameter transformation between two reference frames: shifts T (m), rotations R
 * (arc seconds), scale D (ppm), their yearly rates rT, rR, rD, and the reference epoch t0
 * (decimal year).
 */
public class ReferenceFrame {
	public String guid = "";
	public String nameFrom = "";
	public String nameTo = "";
	public Point3D T = new Point3D();
	public Point3D R = new Point3D();
	public double D;
	public Point3D rT = new Point3D();
	public Point3D rR = new Point3D();
	public double rD;
	public double t0;
	public RefFrameConstants.RotationConvention rotSignConv = RefFrameConstants.RotationConvention.TDPVT;
	/** Id given to the frame while the app runs (its place in the registry). */
	public int runtimeID = -1;

	/** Copies all transformation values of {@code o}. */
	public void copyFrameFrom(ReferenceFrame o) {
		guid = o.guid;
		nameFrom = o.nameFrom;
		nameTo = o.nameTo;
		T = new Point3D(o.T);
		R = new Point3D(o.R);
		D = o.D;
		rT = new Point3D(o.rT);
		rR = new Point3D(o.rR);
		rD = o.rD;
		t0 = o.t0;
		rotSignConv = o.rotSignConv;
		runtimeID = o.runtimeID;
	}
}
