package com.bratania.project;

/** One feature code of a code library: its name, ID and the layer its points go to. */
public class CodeItem {
	public String strCodeName = "";
	public String strCodeID = "";
	public String strLayerName = "";
}
