package com.bratania.stxrefsys.gridtoground;

/**
 * Grid-to-ground parameters as the coordinate system details show them.
 */
public class GridToGroundParameters extends GridToGroundParams {
}
