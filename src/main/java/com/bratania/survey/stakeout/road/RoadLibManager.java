package com.bratania.survey.stakeout.road;

import android.content.Context;
import android.util.Xml;

import com.bratania.cubebasedefs.IoUtils;
import com.bratania.cubebasedefs.xml.XmlWriter;
import com.bratania.stxroadlib.swig.TRoadDoc;
import com.pellatec.roadlib.CStakeRoadManage;
import com.pellatec.roadlib.eRoadDesignType;
import com.pellatec.roadlib.eStakeErrorType;
import com.pellatec.roadlib.roadLibJNI;
import com.pellatec.roadlib.tagStakeNode;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Keeps the road being staked out: loads a road file (written by the road library) into an
 * ActiveRoad, with the road's own display settings from the file beside it (road file + ".dsp"),
 * and saves those settings back.
 */
public final class RoadLibManager {

	/** Extension of the file of a road's own display settings. */
	public static final String DISPLAY_SETTINGS_EXT = ".dsp";

	private static RoadLibManager sInstance;

	private ActiveRoad mActiveRoad;

	private RoadLibManager() {
	}

	public static synchronized RoadLibManager getInstance() {
		if (sInstance == null) {
			sInstance = new RoadLibManager();
		}
		return sInstance;
	}

	/** The road being staked out; null when none is loaded. */
	public synchronized ActiveRoad getActiveRoad() {
		return mActiveRoad;
	}

	/**
	 * Loads the road file at path as the active road (an empty path unloads it); false, with no
	 * road active, when the file can't be read or its design doesn't compute.
	 */
	public synchronized boolean load(String path) {
		mActiveRoad = null;
		if (path == null || path.isEmpty())
			return false;
		CStakeRoadManage road = new CStakeRoadManage(roadLibJNI.new_CStakeRoadManage(), true);
		if (!road.LoadRoadFile(path) || road.DesignCalculate(eRoadDesignType.ELEMENT) != eStakeErrorType.SUCCESS)
			return false;
		DisplaySettings local = new DisplaySettings();
		boolean useGlobal = readDisplaySettings(path + DISPLAY_SETTINGS_EXT, local);
		String name = new File(path).getName();
		mActiveRoad = new ActiveRoad(path, new TRoadDoc(name, road), local, useGlobal);
		refresh();
		return true;
	}

	/** Reads a road's own settings into ds; whether the road uses the global ones. */
	private static boolean readDisplaySettings(String path, DisplaySettings ds) {
		File file = new File(path);
		if (!file.exists())
			return false;
		FileReader reader = null;
		try {
			reader = new FileReader(file);
			XmlPullParser p = Xml.newPullParser();
			p.setInput(reader);
			while (p.next() != XmlPullParser.START_TAG || !"RoadDispSettings".equals(p.getName())) {
				if (p.getEventType() == XmlPullParser.END_DOCUMENT)
					return false;
			}
			boolean useGlobal = Boolean.parseBoolean(p.getAttributeValue(null, "UseGlobal"));
			ds.readFrom(p);
			return useGlobal;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			IoUtils.closeQuietly(reader);
		}
	}

	/**
	 * Makes the map's extent that of the active road's alignment (sampled along it), after a road
	 * was loaded or edited.
	 */
	public synchronized void refresh() {
		RoadStakeoutState state = RoadStakeoutState.getInstance();
		state.clearBounds();
		if (mActiveRoad == null)
			return;
		CStakeRoadManage road = mActiveRoad.getRoadDoc().getAlignment(0).getRoad();
		double[] min = new double[1], max = new double[1];
		if (!road.GetMileageBound(min, max))
			return;
		double minE = Double.MAX_VALUE, minN = Double.MAX_VALUE, maxE = -Double.MAX_VALUE, maxN = -Double.MAX_VALUE;
		tagStakeNode node = new tagStakeNode();
		int steps = 100;
		for (int i = 0; i <= steps; i++) {
			if (road.GetNodeformMileage(min[0] + (max[0] - min[0]) * i / steps, 0, 0, node)) {
				minE = Math.min(minE, node.east);
				maxE = Math.max(maxE, node.east);
				minN = Math.min(minN, node.north);
				maxN = Math.max(maxN, node.north);
			}
		}
		state.setBounds(minE, minN, maxE, maxN);
	}

	/** Writes the active road's own display settings and its use-global choice; false on failure. */
	public synchronized boolean save(Context context) {
		if (mActiveRoad == null)
			return false;
		FileWriter writer = null;
		try {
			writer = new FileWriter(mActiveRoad.getPath() + DISPLAY_SETTINGS_EXT);
			XmlSerializer serializer = Xml.newSerializer();
			XmlWriter xmlWriter = new XmlWriter(serializer);
			serializer.setOutput(writer);
			xmlWriter.startDocument();
			xmlWriter.startTag("RoadDispSettings");
			xmlWriter.attribute("UseGlobal", String.valueOf(mActiveRoad.isUseGlobalSettings()));
			mActiveRoad.getLocalDisplaySettings().writeTo(xmlWriter);
			xmlWriter.endTag("RoadDispSettings");
			xmlWriter.endDocument();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			IoUtils.closeQuietly(writer);
		}
	}

	/** The offset (m) of the cross-section acquisition from the alignment; its size is the half-width of the bars drawn then. */
	public double getSideOffset() {
		return 2.0;
	}
}
