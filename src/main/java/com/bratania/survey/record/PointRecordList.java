package com.bratania.survey.record;

import java.util.ArrayList;

/**
 * A list of point records filled from the point table.
 */
public class PointRecordList extends ArrayList<PointRecord> {
}
