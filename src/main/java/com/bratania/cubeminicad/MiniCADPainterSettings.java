package com.bratania.cubeminicad;

/** Text settings for drawing CAD entity labels: font size and area/perimeter formats and units. */
public final class MiniCADPainterSettings {
	/** Font size of automatic labels, in pixels. */
	public int fontSzForAutoLabels = 12;
	/** Format of an area label, with one %s for the value. */
	public String areaFmtStr = "A=%s";
	/** Format of a perimeter label, with one %s for the value. */
	public String perimeterFmtStr = "P=%s";
	public String areaUnitStr = "m²";
	public String perimeterUnitStr = "m";
	/** Whether selected entities are drawn highlighted. */
	public boolean enableHighlightFeature;
}
