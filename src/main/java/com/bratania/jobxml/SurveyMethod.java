package com.bratania.jobxml;

/** How a JobXML point was obtained. */
public enum SurveyMethod { NotSpecified, KeyedIn }
