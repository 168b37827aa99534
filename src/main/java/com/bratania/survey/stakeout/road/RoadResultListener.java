package com.bratania.survey.stakeout.road;

/**
 * Result listener handed on through the command registry to the road screens (road library,
 * section point list); it has the hooks of ActivityResultListener.
 */
public class RoadResultListener extends com.bratania.cubebasedefs.ui.ActivityResultListener {
}
