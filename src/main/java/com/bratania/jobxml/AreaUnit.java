package com.bratania.jobxml;

/** The area unit of a JobXML job (DisplaySettings/AreaUnits). */
public enum AreaUnit { NotSpecified, Hectares, Acres, SquareMetres, SquareUSSurveyFeet, SquareFeet, SquareMiles }
