package com.bratania.project.data;

import java.util.ArrayList;

/**
 * The survey points of an alignment, in their order along it.
 */
public class SurveyPointList extends ArrayList<SurveyPoint> {
}
