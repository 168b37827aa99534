package com.bratania.project.cubesp;

/** The CubeSP settings of an alignment project (the only kind of CubeSP project). */
public class CubeSpAlignmentProject extends CubeSpSettings {
}
