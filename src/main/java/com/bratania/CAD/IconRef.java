package com.bratania.CAD;

/**
 * Pairs a reference id with a text id; the icon id starts at 0.
 */
public final class IconRef {

	public static int AUTO_INDEX_ID = Integer.MIN_VALUE;

	public int m_iRefID;
	public int m_iIconID;
	public int m_iTextID;

	public IconRef(final int dRefID, final int dTextID) {
		m_iRefID = dRefID;
		m_iIconID = 0;
		m_iTextID = dTextID;
	}
}
