package com.bratania.survey.stakeout.road;

import com.bratania.cubebasedefs.xml.XmlWriter;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * How a road is drawn on the stakeout map: which alignments, whether stations, which cross
 * sections, road limits and the lines joining same-name section points, and the width of the bar
 * of an empty section. A road has its own set; the global set is in SettingsProvider.
 */
public class DisplaySettings {

	/** Which cross sections are drawn. */
	public enum CrossSectionsShowMode {
		None,
		NearestOnly,
		All
	}

	public boolean alignment_showStations = true;
	public boolean alignment_showAllAlignments = false;
	public boolean alignment_objects_showdiscretizedvertices = false;
	public CrossSectionsShowMode crossSections_showMode = CrossSectionsShowMode.NearestOnly;
	public boolean crossSections_showRoadLimitsByCrossSections = true;
	public boolean crossSections_showLinesJoiningSameNamePts = true;
	public float crossSections_EmptySectionBarWidth = 4.0f;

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
				case "CrossSectionsShowMode": crossSections_showMode = CrossSectionsShowMode.valueOf(p.nextText().trim()); break;
				case "ShowRoadLimits": crossSections_showRoadLimitsByCrossSections = Boolean.parseBoolean(p.nextText()); break;
				case "ShowJoinLines": crossSections_showLinesJoiningSameNamePts = Boolean.parseBoolean(p.nextText()); break;
				case "EmptySectionBarWidth": crossSections_EmptySectionBarWidth = Float.parseFloat(p.nextText().trim()); break;
				default: break;
			}
		}
	}
}
