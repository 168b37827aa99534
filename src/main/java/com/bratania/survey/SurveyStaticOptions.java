package com.bratania.survey;

import com.bratania.base.BaseStaticOptions;

/**
 * Static options of the survey screens (kept per screen class while the process lives).
 */
public class SurveyStaticOptions extends BaseStaticOptions {
}
