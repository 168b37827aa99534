package com.bratania.device.activity.radiodetection;

/**
 * Cable and pipe locators that the program can read.
 */
public enum DetectorModel {
	RD8100,
	RD7100,
	Generic
}
