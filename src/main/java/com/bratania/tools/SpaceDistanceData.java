/*
 * Holds one space distance calculation: the two input points and the values derived from them.
 * Each value sits in a plain field with a getter and a setter, and nothing is checked or computed
 * here. Whoever fills the object must therefore derive the differences, azimuth, distances and
 * slope from the points and set them, so they match the points.
 */
package com.bratania.tools;

/**
 * Input and result of the space distance tool: two points (east, north, height), their
 * differences, azimuth, 2D and 3D distance, slope and an info text. Sent to the result screen as
 * JSON.
 */
public class SpaceDistanceData {
	/**
	 * Every number starts at 0.0 until it is set. No setter updates another field, so a caller
	 * that changes a point must set the derived values again, or they keep describing the old
	 * points.
	 */
	private double mP1East;
	private double mP1North;
	private double mP1Height;
	private double mP2East;
	private double mP2North;
	private double mP2Height;
	private double mDeltaEast;
	private double mDeltaNorth;
	private double mDeltaHeight;
	private double mAzimuth;
	private double mDistance2D;
	private double mDistance3D;
	private double mSlope;
	/**
	 * Starts as an empty string rather than null, so getInfo returns "" until setInfo is called.
	 * setInfo stores whatever it gets, null included.
	 */
	private String mInfo = "";

	public double getP1East() {
		return mP1East;
	}

	public void setP1East(double value) {
		mP1East = value;
	}

	public double getP1North() {
		return mP1North;
	}

	public void setP1North(double value) {
		mP1North = value;
	}

	public double getP1Height() {
		return mP1Height;
	}

	public void setP1Height(double value) {
		mP1Height = value;
	}

	public double getP2East() {
		return mP2East;
	}

	public void setP2East(double value) {
		mP2East = value;
	}

	public double getP2North() {
		return mP2North;
	}

	public void setP2North(double value) {
		mP2North = value;
	}

	public double getP2Height() {
		return mP2Height;
	}

	public void setP2Height(double value) {
		mP2Height = value;
	}

	public double getDeltaEast() {
		return mDeltaEast;
	}

	public void setDeltaEast(double value) {
		mDeltaEast = value;
	}

	public double getDeltaNorth() {
		return mDeltaNorth;
	}

	public void setDeltaNorth(double value) {
		mDeltaNorth = value;
	}

	public double getDeltaHeight() {
		return mDeltaHeight;
	}

	public void setDeltaHeight(double value) {
		mDeltaHeight = value;
	}

	public double getAzimuth() {
		return mAzimuth;
	}

	public void setAzimuth(double value) {
		mAzimuth = value;
	}

	public double getDistance2D() {
		return mDistance2D;
	}

	public void setDistance2D(double value) {
		mDistance2D = value;
	}

	public double getDistance3D() {
		return mDistance3D;
	}

	public void setDistance3D(double value) {
		mDistance3D = value;
	}

	public double getSlope() {
		return mSlope;
	}

	public void setSlope(double value) {
		mSlope = value;
	}

	public String getInfo() {
		return mInfo;
	}

	public void setInfo(String value) {
		mInfo = value;
	}
}
