package com.bratania.project;

/** One feature code of a code library: its name, ID and the layer its points go to. */
public class CodeItem {
	/** Position of the code in its library. */
	public int nId = 0;
	public String strCodeName = "";
	public String strCodeID = "";
	public String strLayerName = "";

	public CodeItem() {
	}

	public CodeItem(int id, String codeName, String codeId, String layerName) {
		nId = id;
		strCodeName = codeName;
		strCodeID = codeId;
		strLayerName = layerName;
	}
}
