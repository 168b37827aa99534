package com.bratania.importexport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;


import com.bratania.base.XyhEpochCoord;
import com.bratania.cube.MainNavigationActivityBase;
import com.bratania.cube.MenuType;
import com.bratania.cube.ProgramDriver;
import com.bratania.cube.config.ConfigStore;
import com.bratania.cube.config.CubeConfigSettings;
import com.bratania.cube.config.RecordStoreCondition;
import com.bratania.cube.v6.R;
import com.bratania.base.ssm.FileSelectionParams;
import com.bratania.cmdexec.MainMenuRegistry;
import com.bratania.cube.ControlPointManager;
import com.bratania.cube.ControlPointRecord;
import com.bratania.cubebasedefs.Point3D;
import com.bratania.cubebasedefs.SqlDatabase;
import com.bratania.device.data.gps.GnssStandInLink;
import com.bratania.device.location.LocationService;
import com.bratania.importexport.landxml.LandXMLExportActivity;
import com.bratania.project.CoordinateSystemManager;
import com.bratania.project.ProjectFolders;
import com.bratania.project.ProjectImportRasterImageActivity;
import com.bratania.project.ProjectImportRtkFileActivity;
import com.bratania.project.ProjectManager;
import com.bratania.project.data.DbFileManager;
import com.bratania.project.dataexport.ExportFormatType;
import com.bratania.project.dataexport.FileTypeCatalog;
import com.bratania.project.dataexport.UserCustomFileFormatActivity;
import com.bratania.project.dataexport.mcProjectFileExportActivity;
import com.bratania.project.dataimport.ImportFormats;
import com.bratania.project.dataimport.mcProjectDataImportActivity;
import com.bratania.setting.correct.GPSLocalizationActivity;
import com.bratania.setting.correct.LocalizationFileOpenHandler;
import com.bratania.stxgnsscore.util.CoordinateTransforms;
import com.bratania.survey.PointRecordMode;
import com.bratania.survey.WorkMode;
import com.bratania.survey.record.RecordManager;
import com.bratania.stxrefsys.imp.DefaultValues;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import paths.FolderType;
import paths.SystemPathsManager;
import standin.gnss.GnssReceiverStandIn;
import standin.gnss.NmeaOutput;
import standin.gnss.ReceiverState;
import xmlwriter.XmlWriter;

/**
 * Import and export of project data from the program's start with a new project open: the import
 * page reads a text file (encoding, separator, header row, destination layer, a malformed line
 * skipped), a KML and a PREGEO file; the RTK backup and raster image imports; the export of a
 * text format, a user format made in the format editor and LandXML into the projects folder the
 * user chose, each file read back, with a point recorded from the receiver stand-in: its GNSS QC in
 * LandXML, and a user format with its date, time and satellites.
 */
@RunWith(RobolectricTestRunner.class)
public class ImportExportTest {

	/**
	 * A per-test folder, deleted afterwards, used for the chosen projects folder and the JobXML
	 * file.
	 */
	@Rule
	public TemporaryFolder mTmp = new TemporaryFolder();

	private final ProgramDriver mDriver = new ProgramDriver();
	/**
	 * Set only by the export test; tearDown passes it to detach in every test.
	 */
	private GnssReceiverStandIn mGnss;
	/**
	 * The landform condition in force before the export test changed it; null unless that test
	 * ran.
	 */
	private RecordStoreCondition mLandform;

	@After
	public void tearDown() {
		// The project from createProject stays open in the singleton until it is closed here.
		ProjectManager.getInstance().closeProject();
		GnssStandInLink.detach(RuntimeEnvironment.getApplication(), mGnss);
		// Only the export test saves a changed condition, so only then is the saved original
		// written back.
		if (mLandform != null)
			ConfigStore.getInstance().saveLandformCondition(mLandform);
		// The projects folder set by the export test is kept in a singleton that outlives the
		// test, so it is overwritten here.
		SystemPathsManager.getInstance().setFolderPath(FolderType.Folder_Projects, FolderType.Invalid, "");
		// Null makes TimeZone fall back to the system default, undoing the UTC-8 set by the export
		// test.
		TimeZone.setDefault(null);
	}

	@Test
	public void importPageReadsTextKmlAndPregeoFilesIntoTheProject() throws Exception {
		MainNavigationActivityBase menu = (MainNavigationActivityBase) mDriver.launch();
		mDriver.createProject(menu, "Imp1");
		File in = new File(ProjectFolders.getImportFolder());
		in.mkdirs();

		// The file is encoded in windows-1252, so the è of the last name is a single byte that
		// only decodes correctly if the page uses that encoding. The "bad" line has a non-numeric
		// northing and is skipped.
		write(in, "pts.csv", "Name;N;E;H\nP1;5000.125;1000.5;101.25\nbad;x;1;2\nP\u00e82;5010;1010;99\n", Charset.forName("windows-1252"));
		// Separator position 3 and one skipped header row go with this file; the points go to the
		// layer "Imported".
		importFile(menu, "pts.csv", ImportFormats.FMT_CSV_ID_GRID_I_N_E_Z, 3, 1, "windows-1252", "Imported");
		assertEquals("2 points imported, 1 lines skipped", ShadowToast.getTextOfLatestToast());
		double[] p1 = point("P1");
		assertEquals(5000.125, p1[0], 1e-9);
		assertEquals(1000.5, p1[1], 1e-9);
		assertEquals(101.25, p1[2], 1e-9);
		assertNotNull("read as windows-1252", point("P\u00e82"));
		// p[6] holds the point's LayerID, which must be the id of the layer named on the page.
		assertEquals("in the destination layer", DbFileManager.getInstance().getCadDocument().getLayerManager().findLayer("Imported").getId(), (long) p1[6]);

		// KML coordinates are longitude, latitude, height. The second placemark has no name and no
		// height, and there is a space after its comma.
		write(in, "pl.kml", "<?xml version=\"1.0\"?><kml><Document><Placemark><name>K-A</name><Point><coordinates>11.25,45.5,120.5"
				+ "</coordinates></Point></Placemark><Placemark><Point><coordinates>11.26, 45.51</coordinates></Point></Placemark></Document></kml>",
				StandardCharsets.UTF_8);
		importFile(menu, "pl.kml", ImportFormats.FMT_KML, 0, 0, "", "");
		assertLocal(point("K-A"), 45.5, 11.25, 120.5);
		// The unnamed placemark is given the name KMLPt1 and a height of 0.
		assertLocal(point("KMLPt1"), 45.51, 11.26, 0.0);

		// a station (ECEF) and two vectors to points measured with 1.8 m and 2 m poles
		double[] stn = { 4400123.456, 700234.567, 4550345.678 };
		// Record 0 is the book header; record 1 is station 100 at the ECEF coordinates in stn;
		// record 6 is the session; each record 2 is a vector to a point, with its covariance, DOP
		// and pole height.
		write(in, "book.dat", "0|01022024|7|A123|0001|12|BIANCHI|GEOMETRA|PAVIA|\n"
				+ "1|100|4400123.456,700234.567,4550345.678|0.000|\n"
				+ "6|L2|01022024-09:15|01022024-09:40|RTK|PDOP=1|\n"
				+ "2|201|120.500,-35.250,10.125|0.0004,0.0001,0.0002,0.0003,0.0001,0.0005|PDOP=2|1.800|ST|\n"
				+ "2|202|-60.000,80.750,-40.500|0.0004,0.0001,0.0002,0.0003,0.0001,0.0005|GDOP=3|2.000|ST|\n", StandardCharsets.ISO_8859_1);
		importFile(menu, "book.dat", ImportFormats.FMT_PREGEO_DAT, 0, 0, "", "");
		// assertVector adds the pole back to the stored height: point 201 plus 1.8 m must land on
		// the station plus (120.5, -35.25, 10.125).
		assertVector(point("201"), stn, new double[] { 120.5, -35.25, 10.125 }, 1.8);
		assertVector(point("202"), stn, new double[] { -60.0, 80.75, -40.5 }, 2.0);
		try (Cursor c = db().rawQuery("SELECT Base_ID, Antenna_AntennaHeight, UTCDate FROM GPSCoordinate WHERE ID = (SELECT GPSID FROM Point WHERE NAME = ?)", new String[] { "202" })) {
			assertTrue(c.moveToFirst());
			// The vector's base is named after the station number from record 1, and the point's
			// pole height is stored as the antenna height.
			assertEquals("RTCM-Ref 100", c.getString(0));
			assertEquals(2.0, c.getDouble(1), 1e-9);
		}
	}

	@Test
	public void rtkBackupAndRasterImageImportsAddToTheProject() throws Exception {
		MainNavigationActivityBase menu = (MainNavigationActivityBase) mDriver.launch();
		mDriver.createProject(menu, "Imp2");
		File prj = new File(ProjectManager.getInstance().getProjectPath());
		// a record may run over two lines or more; a record the store rejects is skipped
		write(prj, "base.RTK", "R1,4000.5,2000.25,50.5,CP;\nR2,4010.0,\n2010.0,51.0;\nR3,\n4020.5,\n2030.25,52.5;\nnot a record;\n", StandardCharsets.UTF_8);
		MainMenuRegistry.run(menu, MenuType.MENU_TYPE_PROJECT_IMPORTRTKBACKUP);
		Activity rtk = mDriver.settle();
		assertTrue("in front: " + rtk, rtk instanceof ProjectImportRtkFileActivity);
		((EditText) rtk.findViewById(R.id.editText_DatafileName)).setText("field");
		ProgramDriver.pickFile(rtk, R.id.btn_Open_RTKFile, "base.RTK");
		rtk.findViewById(R.id.button_ok).performClick();
		assertEquals(menu, mDriver.settle());
		assertEquals(4000.5, point("R1")[0], 1e-9);
		assertEquals(2010.0, point("R2")[1], 1e-9);
		assertEquals(2030.25, point("R3")[1], 1e-9);
		assertEquals(3, count("SELECT COUNT(*) FROM Point"));
		assertTrue("the data file", new File(prj, "field.GSW").isFile());

		File png = new File(prj, "map.png");
		// A 4 by 2 pixel image with a world file: pixel size 0.5, with the upper-left pixel's
		// centre at E 1000.25, N 2000.75.
		ImageIO.write(new BufferedImage(4, 2, BufferedImage.TYPE_INT_RGB), "png", png);
		write(prj, "map.pgw", "0.5\n0\n0\n-0.5\n1000.25\n2000.75\n", StandardCharsets.UTF_8);
		menu.findViewById(R.id.project).performClick();
		Activity raster = mDriver.click(menu, MenuType.MENU_TYPE_PROJECT_IMPORT_RASTER);
		assertTrue("in front: " + raster, raster instanceof ProjectImportRasterImageActivity);
		ProgramDriver.pickFile(raster, R.id.btn_Open, "map.png");
		raster.findViewById(R.id.button_ok).performClick();
		assertEquals(menu, mDriver.settle());
		assertEquals("Import raster succeeded", ShadowToast.getTextOfLatestToast());
		// The image edges lie half a pixel outside the centres: west 1000.25 - 0.25 = 1000, east
		// 1000 + 4 × 0.5 = 1002, north 2000.75 + 0.25 = 2001, south 2001 - 2 × 0.5 = 2000, listed
		// in the order of the stored vertices.
		double[][] corners = { { 1000.0, 2001.0 }, { 1002.0, 2001.0 }, { 1002.0, 2000.0 }, { 1000.0, 2000.0 } };
		// The image entity is found by the image path stored in StrParam0; deleted vertices are
		// ignored, and Ordering gives the corner sequence.
		try (Cursor c = db().rawQuery("SELECT v.Easting, v.Northing FROM CADEntityVertices v JOIN CADEntities e ON v.ParentEntID = e.ID"
				+ " WHERE e.EntType = 5 AND e.StrParam0 = ? AND v.Deleted = 0 ORDER BY v.Ordering", new String[] { png.getAbsolutePath() })) {
			for (double[] corner : corners) {
				assertTrue(c.moveToNext());
				assertEquals(corner[0], c.getDouble(0), 1e-9);
				assertEquals(corner[1], c.getDouble(1), 1e-9);
			}
		}
	}

	@Test
	public void exportsTextUserFormatAndLandXmlIntoTheChosenProjectsFolder() throws Exception {
		TimeZone.setDefault(TimeZone.getTimeZone("GMT-08:00")); // the device in UTC-8
		// Fix quality 4 with a base position: the receiver reports an RTK solution measured from a
		// base at the given WGS84 position.
		ReceiverState state = new ReceiverState();
		state.latitude = 45.001;
		state.longitude = 9.001;
		state.height = 150.0;
		state.fixQuality = 4;
		state.baseLatitude = 44.99; // the base (station 0000) that the receiver reports
		state.baseLongitude = 8.98;
		state.baseHeight = 140.0;
		GnssStandInLink.fiveSatellites(state);
		state.satellites.add(new ReceiverState.Satellite("GL", 65, 55, 80, 44, true)); // 5 GPS and 1 GLONASS used, 7 in view
		state.satellites.add(new ReceiverState.Satellite("GP", 30, 10, 300, 30, false));
		mGnss = GnssStandInLink.attach(RuntimeEnvironment.getApplication(), state);
		mLandform = ConfigStore.getInstance().getLandformCondition();
		RecordStoreCondition c = mLandform.copy();
		c.flgNoHRMSCheck = c.flgNoVRMSCheck = c.flgNoPDOPCheck = true;
		ConfigStore.getInstance().saveLandformCondition(c);
		File projects = mTmp.newFolder("MyProjects");
		// Set before the program starts, so createProject puts Exp1 inside this folder, as the
		// next assertion checks.
		SystemPathsManager.getInstance().setFolderPath(FolderType.Folder_Projects, FolderType.Invalid, projects.getAbsolutePath());
		MainNavigationActivityBase menu = (MainNavigationActivityBase) mDriver.launch();
		mDriver.createProject(menu, "Exp1");
		File prj = new File(projects, "Exp1");
		assertTrue("the project is in the chosen folder", new File(prj, "Exp1.GSW").isFile());
		File in = new File(ProjectFolders.getImportFolder());
		in.mkdirs();
		write(in, "src.csv", "A1,100.125,200.25,10.5\nA2,110.75,190.5,11.25\n", StandardCharsets.UTF_8);
		// Separator position 0 and no skipped rows suit this comma file without a header.
		importFile(menu, "src.csv", ImportFormats.FMT_CSV_ID_GRID_I_N_E_Z, 0, 0, "", "");

		export(menu, ExportFormatType.FormatType_SURVEY_NEH, "neh", null);
		File neh = new File(prj, "neh.csv");
		assertTrue("exported into the project's folder: " + neh, neh.isFile());
		// The path starts with "/", so importFile types it instead of picking it; the copies go to
		// the layer "again".
		importFile(menu, neh.getAbsolutePath(), ImportFormats.FMT_CSV_ID_GRID_I_N_E_Z, 0, 0, "", "again");
		assertEquals("each point read back once", 4, count("SELECT COUNT(*) FROM Point"));
		// Four rows but only two distinct name-and-coordinate strings: the round trip changed no
		// value.
		assertEquals("with the same coordinates", 2, count("SELECT COUNT(DISTINCT NAME || North || East || Height) FROM Point"));

		// A user format named NEZ that uses the field positions 0, 3, 4 and 5 of the editor's
		// list.
		export(menu, ExportFormatType.FormatType_CUSTOM, "user", "NEZ", 0, 3, 4, 5);
		List<String> lines = Files.readAllLines(new File(prj, "user.txt").toPath());
		// A1 and A2 plus their reimported copies. point() reads the first row with each name, and
		// the copies hold the same values.
		assertEquals(4, lines.size());
		for (String line : lines) {
			String[] f = line.split(";");
			double[] p = point(f[0]);
			assertEquals(p[0], Double.parseDouble(f[1]), 1e-3);
			assertEquals(p[1], Double.parseDouble(f[2]), 1e-3);
			assertEquals(p[2], Double.parseDouble(f[3]), 1e-3);
		}

		menu.findViewById(R.id.project).performClick();
		Activity list = mDriver.click(menu, MenuType.MENU_TYPE_PROJECT_DATA_VIEW);
		mDriver.addPoint(list, "W1", "1000", "2000", "50");
		mDriver.addPoint(list, "W2", "1010", "2010", "51");
		list.finish();
		assertEquals(menu, mDriver.settle());
		// G1 recorded with the record key from the receiver stand-in (fixed, five satellites)
		RecordManager.getInstance().setPointRecordMode(WorkMode.WORK_MODE_SURVEY, PointRecordMode.POINT_RECORD_MODE_LANDFORM);
		menu.findViewById(R.id.measure).performClick();
		Activity survey = mDriver.click(menu, MenuType.MENU_TYPE_SURVEY_POINT_SURVEY);
		for (long end = System.currentTimeMillis() + 10000; LocationService.getInstance().getCurrentSolution() == null && System.currentTimeMillis() < end; )
			mDriver.settle();
		ProgramDriver.typePoint(survey, "G1", null);
		int key = CubeConfigSettings.getInstance().getRecordKey();
		survey.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
		// Recording is asynchronous as well; the loop waits up to 15 s for G1 to appear in the
		// Point table.
		for (long end = System.currentTimeMillis() + 15000; point("G1") == null && System.currentTimeMillis() < end; )
			mDriver.settle();
		survey.finish();
		assertEquals(menu, mDriver.settle());
		export(menu, ExportFormatType.FormatType_CubeOnly_LandXML_XML, "land", null);
		String xml = new String(Files.readAllBytes(new File(prj, "land.xml").toPath()), StandardCharsets.UTF_8);
		// G1's base, the average of the GNSS records, has no role: it is no project point
		Matcher m = Pattern.compile("<CgPoint name=\"([^\"]+)\"[^>]*role=\"[^\"]+\"[^>]*>([-\\d.]+) ([-\\d.]+) ([-\\d.]+)</CgPoint>").matcher(xml);
		int n = 0;
		for (; m.find(); n++) {
			double[] p = point(m.group(1));
			assertEquals(p[0], Double.parseDouble(m.group(2)), 1e-6);
			assertEquals(p[1], Double.parseDouble(m.group(3)), 1e-6);
			assertEquals(p[2], Double.parseDouble(m.group(4)), 1e-6);
		}
		// Seven points: A1 and A2 twice over, W1, W2 and G1.
		assertEquals("the imported, the hand-entered and the recorded points: " + xml, 7, n);
		// G1 (45.001, 9.001, 150 m, antenna height 0) is measured from the base that the receiver reported; its vector is
		// G1's WGS84 ECEF minus the base's (44.99, 8.98, 140 m), by hand: -1105.5261, 1501.6381, 871.5598 m (2058.3297 m long)
		assertTrue(xml, xml.contains("<GPSPosition pntRef=\"0000\" wgsLatitude=\"44.990000000000000\" wgsLongitude=\"8.980000000000000\" wgsHeight=\"140.000000\">"));
		Matcher v = Pattern.compile("<GPSVector dX=\"([^\"]+)\" dY=\"([^\"]+)\" dZ=\"([^\"]+)\"").matcher(xml);
		assertTrue(xml, v.find());
		assertEquals(-1105.5261, Double.parseDouble(v.group(1)), 1e-3);
		assertEquals(1501.6381, Double.parseDouble(v.group(2)), 1e-3);
		assertEquals(871.5598, Double.parseDouble(v.group(3)), 1e-3);
		// G1's GNSS QC: the time of its recorded epoch (the UTC stored with it) and the satellites used
		Matcher qc = Pattern.compile("<GPSQCInfoLevel2[^>]* startTime=\"([^\"]+)\"").matcher(xml);
		// GPSSatUsed counts all six used satellites, while GLONASSSatUsed counts only the GLONASS
		// one.
		assertTrue(xml, qc.find() && xml.contains("GPSSatUsed=\"6\"") && xml.contains("GLONASSSatUsed=\"1\""));
		SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		utc.setTimeZone(TimeZone.getTimeZone("UTC"));
		try (Cursor g = db().rawQuery("SELECT UTCDate || ' ' || UTCTime, DistancetoBase FROM GPSCoordinate", null)) {
			assertTrue(g.moveToFirst());
			assertEquals(2058.3297, g.getDouble(1), 1e-3); // the stored distance to base
			// The stored UTC date and time are read in UTC, and the QC startTime carries its own
			// offset, so the two instants must be equal even though the device runs in UTC-8.
			assertEquals(utc.parse(g.getString(0)), new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).parse(qc.group(1)));
			// and its CgPoint's time, taken when it was stored, agrees with it
			Matcher cg = Pattern.compile("<CgPoint name=\"G1\"[^>]* timeStamp=\"([^\"]+)\"").matcher(xml);
			assertTrue(xml, cg.find());
			// The CgPoint's time comes from a different moment, so it must agree with the stored
			// UTC time to within 60 s.
			assertEquals(cg.group(1), utc.parse(g.getString(0)).getTime(), new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).parse(cg.group(1)).getTime(), 60000.0);
		}
		assertTrue(xml.trim().endsWith("</LandXML>"));
		assertTrue(xml.contains("</CgPoints>"));

		// G1 in a user format with its local date and time, latitude and longitude RMS (the GST's sigmas) and satellites, in all and per system
		export(menu, ExportFormatType.FormatType_CUSTOM, "gnss", "DTS", 0, 10, 11, 13, 17, 18, 25, 26, 31, 32, 52); // NAME, LOCAL_DATE, LOCAL_TIME, SOLUTION_NUM, LatRMS, LonRMS, TRACKEDSAT_GPS/GLONASS, USEDSAT_GPS/GLONASS, REF_DISTANCE
		String gst = null;
		for (String sentence : NmeaOutput.epoch(state, 0))
			gst = sentence.startsWith("$GPGST") ? sentence : gst;
		// Splitting on '*' as well as ',' keeps the checksum out of the last field.
		String[] sigma = gst.split("[,*]"); // latitude and longitude sigma at 6 and 7
		String g1 = null;
		for (String line : Files.readAllLines(new File(prj, "gnss.txt").toPath()))
			g1 = line.startsWith("G1;") ? line : g1;
		try (Cursor row = db().rawQuery("SELECT LocalDate, LocalTime, DistancetoBase FROM GPSCoordinate WHERE ID = (SELECT GPSID FROM Point WHERE NAME = 'G1')", null)) {
			assertTrue(row.moveToFirst());
			// Expected values: 6 satellites used in the solution, then 6 GPS tracked (five used
			// plus one unused), 1 GLONASS tracked, 5 GPS used and 1 GLONASS used. The sigmas have
			// 5 decimals and the stored distance to base has 3.
			assertEquals("G1;" + row.getString(0) + ";" + row.getString(1) + ";6;" + String.format(Locale.ENGLISH, "%.5f;%.5f",
					Double.parseDouble(sigma[6]), Double.parseDouble(sigma[7])) + ";6;1;5;1;" + String.format(Locale.ENGLISH, "%.3f", row.getDouble(2)), g1);
		}
	}

	/**
	 * JobXML: the localisation's file open takes a .jxl (the choice behind its edition check): the
	 * job's calibration pairs, with display settings beside them, become the control points.
	 */
	@Test
	public void localisationReadsTheControlPointsOfAJobXmlFile() throws Exception {
		MainNavigationActivityBase menu = (MainNavigationActivityBase) mDriver.launch();
		mDriver.createProject(menu, "Jxl1");
		File jxl = mTmp.newFile("site.jxl");
		// Two calibration pairs, G1 to W1 and G2 to W2: the grid point i has N 5000+i, E 300+i, H
		// 10+i, and the WGS84 point i has latitude 45+i×0.01 and longitude 9+i×0.01.
		StringBuilder sb = new StringBuilder("<JOBFile jobName=\"Site\"><Environment><DisplaySettings><AngleUnits>DMSDegrees</AngleUnits>"
				+ "<DistanceUnits>Metres</DistanceUnits></DisplaySettings><CoordinateSystem><CalibrationPointPairs>");
		for (int i = 1; i <= 2; i++)
			sb.append("<CalibrationPointPair><GridPointName>G").append(i).append("</GridPointName><WGS84PointName>W").append(i)
					.append("</WGS84PointName><Dimension>3D</Dimension></CalibrationPointPair>");
		sb.append("</CalibrationPointPairs></CoordinateSystem></Environment><Reductions>");
		for (int i = 1; i <= 2; i++)
			sb.append("<Point><Name>G").append(i).append("</Name><Grid><North>").append(5000 + i).append("</North><East>").append(300 + i)
					.append("</East><Elevation>").append(10 + i).append("</Elevation></Grid></Point><Point><Name>W").append(i)
					.append("</Name><WGS84><Latitude>").append(45 + i * 0.01).append("</Latitude><Longitude>").append(9 + i * 0.01)
					.append("</Longitude><Height>").append(50 + i).append("</Height></WGS84></Point>");
		write(jxl.getParentFile(), jxl.getName(), sb.append("</Reductions></JOBFile>").toString(), StandardCharsets.UTF_8);
		menu.findViewById(R.id.correct).performClick();
		GPSLocalizationActivity loc = (GPSLocalizationActivity) mDriver.click(menu, MenuType.MENU_TYPE_ADJUST_GPSLOCALIZATION);
		FileSelectionParams fsp = new FileSelectionParams();
		fsp.path = jxl.getAbsolutePath();
		// The handler receives the path directly instead of through the file dialog.
		new LocalizationFileOpenHandler(loc, fsp).onPostResult(null);
		ControlPointManager cps = GPSLocalizationActivity.getCpMgrExChina(loc);
		assertEquals(2, cps.getControlPointCount());
		ControlPointRecord cp = new ControlPointRecord();
		// Index 1 is the second pair: G2, with a known north of 5002 and a source latitude of
		// 45.02.
		cps.getControlPointAt(1, cp);
		assertEquals("G2", cp.getStrKnownName());
		assertEquals(5002.0, cp.getDKnownx(), 1e-9);
		assertEquals(45.02, cp.getDSourceB(), 1e-12);
	}

	// ---- the user's steps

	/** Project page, Import: file picked in the dialog, format and options chosen, Import. */
	private void importFile(MainNavigationActivityBase menu, String file, int fmtId, int sepId, int skipRows, String encoding, String layer) throws Exception {
		menu.findViewById(R.id.project).performClick();
		Activity page = mDriver.click(menu, MenuType.MENU_TYPE_PROJECT_IMPORT);
		assertTrue("in front: " + page, page instanceof mcProjectDataImportActivity);
		// An absolute path is typed into the file field; a bare name is picked in the dialog from
		// the import folder.
		if (file.startsWith("/"))
			((TextView) page.findViewById(R.id.textView_import_file)).setText(file);
		else
			ProgramDriver.pickFile(page, R.id.btn_import_browse, file);
		((Spinner) page.findViewById(R.id.spinner_import_format)).setSelection(fmtId - 1);
		((Spinner) page.findViewById(R.id.spinner_import_separator)).setSelection(sepId);
		((Spinner) page.findViewById(R.id.spinner_import_skiprows)).setSelection(skipRows);
		((EditText) page.findViewById(R.id.editText_import_encoding)).setText(encoding);
		((EditText) page.findViewById(R.id.editText_import_layer)).setText(layer);
		// The page must close back to the menu after the import; the result toast can then be read
		// by the caller.
		page.findViewById(R.id.button_import).performClick();
		assertEquals("the page closes after the import", menu, mDriver.settle());
	}

	/**
	 * Project page, Export: the type and name chosen, Export. A user format is made first in the
	 * format editor (name, the fields of the positions given, ';'); LandXML asks its options page.
	 */
	private void export(MainNavigationActivityBase menu, ExportFormatType type, String name, String userFormat, int... userFields) throws Exception {
		menu.findViewById(R.id.project).performClick();
		Activity page = mDriver.click(menu, MenuType.MENU_TYPE_PROJECT_EXPORT);
		assertTrue("in front: " + page, page instanceof mcProjectFileExportActivity);
		// The spinner position of the wanted type is looked up in the page's own list. If the type
		// is absent, pos stays -1.
		ArrayList<?> types = mcProjectFileExportActivity.getFileTypeList((mcProjectFileExportActivity) page);
		int pos = -1;
		for (int i = 0; i < types.size(); i++)
			if (((FileTypeCatalog.FileTypeItem) types.get(i)).mFmtID == type)
				pos = i;
		((Spinner) page.findViewById(R.id.spinner_filetype)).setSelection(pos);
		// Drains the selection handling posted by the spinner before the name is typed.
		shadowOf(Looper.getMainLooper()).idle();
		((TextView) page.findViewById(R.id.editText_project_exportname)).setText(name);
		assertEquals("[]", ProgramDriver.idWords(page).toString()); // the options of the type, in words
		if (userFormat != null) {
			page.findViewById(R.id.btn_format_define_new).performClick();
			Activity editor = mDriver.settle();
			assertTrue("in front: " + editor, editor instanceof UserCustomFileFormatActivity);
			((EditText) editor.findViewById(R.id.editText_format_name)).setText(userFormat);
			((EditText) editor.findViewById(R.id.editText_format_separator)).setText(";");
			ListView fields = editor.findViewById(R.id.list_format_fields);
			// Each number is a position in the editor's field list, checked as part of the format.
			for (int i : userFields)
				fields.setItemChecked(i, true);
			editor.findViewById(R.id.button_ok).performClick();
			assertEquals(page, mDriver.settle());
		}
		page.findViewById(R.id.button_export).performClick();
		Activity next = mDriver.settle();
		// Only LandXML opens an options page, which is confirmed with its defaults before the page
		// returns to the menu.
		if (type == ExportFormatType.FormatType_CubeOnly_LandXML_XML) {
			assertTrue("in front: " + next, next instanceof LandXMLExportActivity);
			next.findViewById(R.id.button_ok).performClick();
			next = mDriver.settle();
		}
		// Both export paths must end with the success toast and the menu in front.
		assertEquals("Export file succeeded", ShadowToast.getTextOfLatestToast());
		assertEquals(menu, next);
	}

	// ---- checks

	private static SqlDatabase db() {
		return ProjectManager.getInstance().getDatabase();
	}

	private static int count(String sql) {
		// A COUNT query returns exactly one row, so moveToFirst is not checked.
		try (Cursor c = db().rawQuery(sql, null)) {
			c.moveToFirst();
			return c.getInt(0);
		}
	}

	/** North, east, height, latitude, longitude, altitude and layer of the point; null when there is none. */
	private static double[] point(String name) {
		// The seven columns fill p[0] to p[6], LayerID included. If several points share the name,
		// the first row the cursor returns is used.
		try (Cursor c = db().rawQuery("SELECT North, East, Height, Latitude, Longitude, Altitude, LayerID FROM Point WHERE NAME = ?", new String[] { name })) {
			if (!c.moveToFirst())
				return null;
			double[] p = new double[7];
			for (int i = 0; i < 7; i++)
				p[i] = c.getDouble(i);
			return p;
		}
	}

	/** The point has the position and the grid coordinates that the project's system gives it. */
	private static void assertLocal(double[] p, double lat, double lon, double h) {
		assertNotNull(p);
		assertEquals(lat, p[3], 1e-12);
		assertEquals(lon, p[4], 1e-12);
		assertEquals(h, p[5], 1e-9);
		// The grid values are computed from the same latitude, longitude and height at the default
		// epoch, with a tolerance of 1 µm.
		XyhEpochCoord xyh = CoordinateSystemManager.getInstance().toLocal(lat, lon, h, DefaultValues.getDefaultEpoch(), null);
		assertEquals(xyh.getDx(), p[0], 1e-6);
		assertEquals(xyh.getDy(), p[1], 1e-6);
	}

	/** The point's position, with the pole put back, is the station plus the vector (ECEF). */
	private static void assertVector(double[] p, double[] stn, double[] vec, double pole) {
		assertNotNull(p);
		Point3D ecef = new Point3D();
		// The stored height is at the point below the pole, so adding the pole back gives the
		// measured antenna position, which must equal the station plus the vector to within 1 mm.
		CoordinateTransforms.geodeticToCartesian(p[3], p[4], p[5] + pole, ecef);
		assertEquals(stn[0] + vec[0], ecef.getX(), 1e-3);
		assertEquals(stn[1] + vec[1], ecef.getY(), 1e-3);
		assertEquals(stn[2] + vec[2], ecef.getZ(), 1e-3);
		// The point must also have grid coordinates, not just geodetic ones.
		assertFalse(Double.isNaN(p[0]));
	}

	private static void write(File dir, String name, String text, Charset cs) throws Exception {
		// The text is encoded in the given charset, and any existing file of that name is
		// overwritten.
		Files.write(new File(dir, name).toPath(), text.getBytes(cs));
	}

	/** The LandXML writer on a full storage (/dev/full): the save reports the failed write instead of passing as done. */
	@Test
	public void landXmlWriterReportsAWriteThatFailed() {
		XmlWriter w = new XmlWriter("UTF-8", new String[] {"Header", "Footer"});
		// Opening /dev/full succeeds, so save reports true; writes to it then fail because the
		// device has no space.
		assertTrue(w.save(RuntimeEnvironment.getApplication(), "/dev/full"));
		w.writeText("<LandXML>\r\n");
		try {
			// Writing out the buffered text happens here, and the failed write must surface as a
			// RuntimeException.
			w.reset(RuntimeEnvironment.getApplication());
			fail("the document was not written");
		} catch (RuntimeException expected) {
		}
	}
}
