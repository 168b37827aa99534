package com.bratania.cube.project_db;

import com.bratania.project.dataexport.FormatFieldType;

import java.util.ArrayList;
import java.util.UUID;

/**
 * A user-defined point export format: its name, file extension and the fields each line holds,
 * in order, besides the line layout of ExportFormatData.
 */
public class FormatDefinition extends ExportFormatData {

	private static final long serialVersionUID = 1L;

	public String strName;
	public String strExtension = ".txt";
	private ArrayList<FormatFieldType> mFields = new ArrayList<>();

	/** A new format named name (null for an unnamed one) with its own id. */
	public FormatDefinition(String name) {
		strName = name;
		strFormatUID = UUID.randomUUID().toString();
	}

	/** The fields, in line order; changes to the list change the format. */
	public ArrayList<FormatFieldType> getFields() {
		return mFields;
	}

	@Override
	public String toString() {
		return strName != null ? strName : "";
	}
}
