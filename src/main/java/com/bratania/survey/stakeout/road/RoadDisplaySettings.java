package com.bratania.survey.stakeout.road;

import android.graphics.Color;

import com.bratania.cubebasedefs.xml.XmlWriter;
import com.pellatec.roadlib.tagElementItem;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * How a road is drawn on the stakeout map: which alignments, whether stations, which cross
 * sections, road limits and the lines joining same-name section points, and the width of the bar
 * of an empty section, line widths and colours. A road has its own set; the global set is in
 * SettingsProvider. The settings screen names it DisplaySettings.
 */
public class RoadDisplaySettings {

	/** Which cross sections are drawn. */
	public enum ShowMode {
		None,
		NearestOnly,
		All
	}

	public boolean alignment_showStations = true;
	public boolean alignment_showAllAlignments = false;
	public boolean alignment_objects_showdiscretizedvertices = false;
	public ShowMode crossSections_showMode = ShowMode.NearestOnly;
	public boolean crossSections_showRoadLimitsByCrossSections = true;
	public boolean crossSections_showLinesJoiningSameNamePts = true;
	public float crossSections_EmptySectionBarWidth = 4.0f;
	/** Line widths (px), the separator dots' radius (px) and the colours of the drawn parts. */
	public double alignment_centerline_strokeWidthPx = 3.0;
	public double alignment_objects_separator_strokeWidthPx = 1.0;
	public double alignment_objects_separator_radiusPx = 4.0;
	public double crossSections_strokeWidthPx = 1.5;
	public int crossSections_color = Color.rgb(255, 128, 0);
	public double crossSections_leftlimit_strokeWidthPx = 2.0;
	public int crossSections_leftlimit_Color = Color.rgb(0, 160, 0);
	public double crossSections_rightlimit_strokeWidthPx = 2.0;
	public int crossSections_rightlimit_Color = Color.rgb(200, 0, 0);

	/** The colour of an alignment element of type objectType (tagElementItem), lighter when not selected. */
	public int getObjectColor(int objectType, boolean selected) {
		int c = objectType == tagElementItem.ARC ? Color.rgb(200, 0, 200) : objectType == tagElementItem.SPIRAL ? Color.rgb(0, 150, 150) : Color.rgb(0, 0, 255);
		return selected ? c : Color.argb(128, Color.red(c), Color.green(c), Color.blue(c));
	}

	/** Writes the settings as elements of the current tag. */
	public void writeTo(XmlWriter w) throws IOException {
		w.writeStringElement("ShowStations", String.valueOf(alignment_showStations));
		w.writeStringElement("ShowAllAlignments", String.valueOf(alignment_showAllAlignments));
		w.writeStringElement("ShowDiscretizedVertices", String.valueOf(alignment_objects_showdiscretizedvertices));
		w.writeStringElement("CrossSectionsShowMode", crossSections_showMode.name());
		w.writeStringElement("ShowRoadLimits", String.valueOf(crossSections_showRoadLimitsByCrossSections));
		w.writeStringElement("ShowJoinLines", String.valueOf(crossSections_showLinesJoiningSameNamePts));
		w.writeStringElement("EmptySectionBarWidth", String.valueOf(crossSections_EmptySectionBarWidth));
	}

	/** Reads the elements that writeTo wrote, from the parser's position to the end of the document. */
	public void readFrom(XmlPullParser p) throws IOException, XmlPullParserException {
		for (int ev = p.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = p.next()) {
			if (ev != XmlPullParser.START_TAG)
				continue;
			String tag = p.getName();
			switch (tag) {
				case "ShowStations": alignment_showStations = Boolean.parseBoolean(p.nextText()); break;
				case "ShowAllAlignments": alignment_showAllAlignments = Boolean.parseBoolean(p.nextText()); break;
				case "ShowDiscretizedVertices": alignment_objects_showdiscretizedvertices = Boolean.parseBoolean(p.nextText()); break;
				case "CrossSectionsShowMode": crossSections_showMode = ShowMode.valueOf(p.nextText().trim()); break;
				case "ShowRoadLimits": crossSections_showRoadLimitsByCrossSections = Boolean.parseBoolean(p.nextText()); break;
				case "ShowJoinLines": crossSections_showLinesJoiningSameNamePts = Boolean.parseBoolean(p.nextText()); break;
				case "EmptySectionBarWidth": crossSections_EmptySectionBarWidth = Float.parseFloat(p.nextText().trim()); break;
				default: break;
			}
		}
	}
}
