package com.bratania.survey;

/**
 * A screen that hosts the survey panels and measure buttons.
 */
public interface SurveyHost {

}
