package com.bratania.device.data.gps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.bratania.base.AppContext;
import com.bratania.cube.ProgramDriver;
import com.bratania.cube.v6.R;
import com.bratania.device.activity.gps.GPSStateActivity;
import com.bratania.device.data.gps.events.GpsPositionEvent;
import com.bratania.device.fragment.SatelliteBarChartFragment;
import com.bratania.device.geoparse.GnssSatelliteCounts;
import com.bratania.cubebasedefs.GpsCoordinates;
import com.bratania.device.location.LocationManager;
import com.bratania.device.location.LocationState;
import com.bratania.project.CoordinateConverter;
import com.bratania.project.CoordinateSystemManager;
import com.bratania.project.StxRtcmRefSys;
import com.bratania.project.data.CoordSystemType;
import com.bratania.survey.ViewStatusPanels.base.StatusPanelContentsType;
import com.bratania.survey.ViewStatusPanels.gps.GPSStatusPanel;
import com.bratania.survey.record.PosData;
import com.github.mikephil.charting.charts.BarChart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import insdata.InsCalibrationParams;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.gnss.NmeaOutput;
import standin.gnss.ReceiverState;

/**
 * The receiver's NMEA stream (NmeaOutput of the stand-in's state) entering the program where the
 * link hands over received lines (GpsDeviceData.onLine), and the GPS state screen showing it.
 */
@RunWith(RobolectricTestRunner.class)
public class NmeaStreamTest {
	/** 2024-05-17 10:20:30.50 UTC */
	private static final long EPOCH = 1715941230500L;

	/**
	 * Every position event posted while this instance is registered; the calibration test clears
	 * it and reads the last entry.
	 */
	private final List<GpsPositionEvent> mEvents = new ArrayList<>();
	/**
	 * One state shared by the whole JVM, which is why disconnect must reset what connect set.
	 */
	private final LocationState mState = LocationManager.getState();

	@Subscribe
	public void onEvent(GpsPositionEvent event) {
		mEvents.add(event);
	}

	@Before
	public void connect() {
		EventBus.getDefault().register(this);
		// Each test starts with the shared state marked connected, before any line is sent.
		mState.setConnected(true);
	}

	@After
	public void disconnect() {
		EventBus.getDefault().unregister(this);
		mState.setConnected(false);
		// Removed so that a device bar switched on by one test does not show up in the next.
		settings().edit().remove("simulation_mode").commit();
	}

	/** The program's settings, in the context it keeps (that of the first test in this JVM). */
	private static SharedPreferences settings() {
		Context app = AppContext.getContext() != null ? AppContext.getContext() : RuntimeEnvironment.getApplication();
		return app.getSharedPreferences("base_settings", Context.MODE_PRIVATE);
	}

	/** A fixed receiver: 5 GPS (one unused), 3 GLONASS, 2 Galileo satellites, with a tilt sensor. */
	static ReceiverState fixedReceiver() {
		ReceiverState r = new ReceiverState();
		r.latitude = 45.4641652;
		r.longitude = 9.1899731;
		r.height = 160.250;
		r.geoidSeparation = 47.5;
		r.fixQuality = 4;
		r.correctionAge = 1.0;
		r.baseId = 12;
		r.hasTiltSensor = true;
		r.pitch = 3.0;
		r.roll = -4.0;
		r.heading = 120.0;
		int[][] gps = { { 5, 70, 40, 48 }, { 12, 45, 130, 45 }, { 18, 30, 220, 42 }, { 25, 25, 310, 40 }, { 29, 8, 10, 30 } };
		// PRN 29 is the only GPS satellite marked unused, so 4 GPS satellites are used out of 5 in
		// view. The two extra values sit 4 and 2 below the signal value: for PRN 5 the L2 read
		// back is 48 - 4 = 44.
		for (int[] s : gps)
			r.satellites.add(new ReceiverState.Satellite("GP", s[0], s[1], s[2], s[3], s[3] - 4, s[3] - 2, s[0] != 29));
		r.satellites.add(new ReceiverState.Satellite("GL", 65, 55, 80, 44, true));
		r.satellites.add(new ReceiverState.Satellite("GL", 72, 35, 200, 41, true));
		r.satellites.add(new ReceiverState.Satellite("GL", 80, 20, 290, 38, true));
		r.satellites.add(new ReceiverState.Satellite("GA", 3, 60, 160, 46, true));
		r.satellites.add(new ReceiverState.Satellite("GA", 11, 15, 350, 36, true));
		return r;
	}

	private static void send(ReceiverState r) {
		// Lines go in the order NmeaOutput lists them; the checksum test relies on entry 0 being
		// the GGA.
		for (String line : NmeaOutput.epoch(r, EPOCH))
			GpsDeviceData.getInstance().onLine(line);
	}

	@Test
	public void fixedEpochReachesTheLocationState() {
		send(fixedReceiver());

		assertTrue(mState.isPositionValid());
		assertTrue(mState.hasFix());
		// fixQuality 4 is read back as "FIXED".
		assertEquals("FIXED", mState.getFixStatusText());
		PosData p = mState.getPosData(null);
		assertEquals(45.4641652, p.lat, 1e-7);
		assertEquals(9.1899731, p.lon, 1e-7);
		assertEquals(160.250, p.alt, 1e-3);
		assertEquals(1.0f, mState.getCorrectionAge(), 1e-6);
		// baseId 12 comes back zero-padded to four digits.
		assertEquals("0012", mState.getCurrentSolution().getStationId());
		// satellites per system: used from GSA, in view from GSV, the L2 band from the vendor SNR sentence
		GnssSatelliteCounts sats = mState.getSatelliteCounts();
		assertEquals(4, sats.getGpsCount());
		assertEquals(3, sats.getGlonassCount());
		assertEquals(2, sats.getGalileoCount());
		// 10 = 5 GPS + 3 GLONASS + 2 Galileo, counting the unused PRN 29 as well.
		assertEquals(10, sats.getInViewCount());
		assertEquals(44f, sats.getSatellitesInView().getSatellite(0).getSnrL2(), 0f);
		assertEquals(10, mState.getSatelliteInfo().getTrackedCount());
		// DOPs of the geometry: HDOP and VDOP make up PDOP
		double pdop = mState.getPdop(), hdop = mState.getHdop(), vdop = mState.getVdop();
		assertTrue(pdop > 1 && pdop < 5);
		// PDOP² = HDOP² + VDOP², so the hypotenuse of the two must match PDOP.
		assertEquals(pdop, Math.hypot(hdop, vdop), 0.1);
		assertTrue(mState.getHrms() > 0 && mState.getHrms() < 0.05);
		assertEquals(2024, mState.getGpsTime().getYear());
		// EPOCH falls at 10:20:30.50, so the whole second is 30.
		assertEquals(30, mState.getGpsTime().getSecond());
		// tilt of the vendor INSNAVI sentence
		assertEquals(3.0, mState.getTiltSensor().getPitch(), 1e-3);
		assertEquals(-4.0, mState.getTiltSensor().getRoll(), 1e-3);
		assertEquals(120.0, mState.getAntennaTrack().getHeading(), 1e-3);
	}

	@Test
	public void noFixAndBadChecksumLeaveNoPosition() {
		ReceiverState r = fixedReceiver();
		r.fixQuality = 0;
		send(r);
		assertFalse(mState.isPositionValid());
		assertEquals("NONE", mState.getFixStatusText());
		// With no fix, no coordinate can be read either, not just a flag left false.
		assertNull(mState.readCoordinate());

		// a fixed GGA whose checksum does not match is dropped, not posted
		String gga = NmeaOutput.epoch(fixedReceiver(), EPOCH).get(0);
		mEvents.clear();
		// The last two characters are the hex checksum; they become "01" or "00", whichever
		// differs from the original, so the sum never matches.
		GpsDeviceData.getInstance().onLine(gga.substring(0, gga.length() - 2) + (gga.endsWith("00") ? "01" : "00"));
		assertTrue(mEvents.isEmpty());
		assertFalse(mState.isPositionValid());
	}

	@Test
	public void calibrationReportReachesItsHandlerAndTheScreens() {
		ReceiverState r = fixedReceiver();
		r.insCalibrationStep = 2;
		mEvents.clear();
		send(r);

		// The calibration report has to be the last event of the epoch; if no event was posted,
		// get(-1) throws.
		GpsPositionEvent last = mEvents.get(mEvents.size() - 1);
		assertTrue(last.getMessage().params instanceof InsCalibrationParams);
		InsCalibrationParams cal = (InsCalibrationParams) last.getMessage().params;
		assertEquals(2, cal.stepId);
		assertEquals(180f, cal.targetHeadingDeg, 1e-3f);
		assertEquals(100, cal.collectedSamples_2);
		assertEquals(0x7F, cal.effectCode_1[15]);
		assertEquals(0, cal.effectCode_3[0]);
	}

	/**
	 * On the main menu (simulation mode shows its device bar) the stream reaches the bar; a tap on
	 * its fix zone opens the GPS state screen, which lists the stream's values and charts the
	 * signals of the satellites in view.
	 */
	@Test
	public void deviceBarOpensTheGpsStateScreenShowingTheStream() throws Exception {
		// Set before launch, since the menu decides on its device bar while it starts.
		settings().edit().putBoolean("simulation_mode", true).commit();
		ProgramDriver driver = new ProgramDriver();
		Activity menu = driver.launch();
		send(fixedReceiver());
		assertEquals(View.VISIBLE, menu.findViewById(R.id.top_panels_container).getVisibility());
		GPSStatusPanel fix = menu.findViewById(R.id.gnssbox_fix_panel);
		assertEquals(StatusPanelContentsType.ctFixStatusAndSatInfo, fix.getContentsType());
		fix.performClick();
		// settle returns the activity in front once the click has been handled.
		Activity screen = driver.settle();
		assertTrue("in front: " + screen, screen instanceof GPSStateActivity);

		ListView list = screen.findViewById(R.id.detail_list);
		Map<String, String> rows = new HashMap<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			@SuppressWarnings("unchecked")
			Map<String, String> row = (Map<String, String>) list.getAdapter().getItem(i);
			// Rows are keyed by title, so a repeated title keeps only its last content.
			rows.put(row.get("Title"), row.get("Content"));
		}
		assertEquals("FIXED", rows.get("Solution"));
		// Used satellites per system, then the count in view.
		assertEquals("G4+R3+E2/10", rows.get("Satellites"));
		assertEquals("2024-05-17 10:20:30.5", rows.get("UTC time"));

		SatelliteBarChartFragment chart = null;
		for (Fragment f : ((GPSStateActivity) screen).getSupportFragmentManager().getFragments())
			if (f instanceof SatelliteBarChartFragment)
				chart = (SatelliteBarChartFragment) f;
		// The first bar is PRN 5, lettered and padded as G05.
		assertEquals("G05", SatelliteBarChartFragment.getXVals(chart).get(0));
		BarChart bars = screen.findViewById(R.id.chart1);
		assertEquals(3, bars.getBarData().getDataSets().size());
		// One entry per satellite in view, 10 in all.
		assertEquals(10, bars.getBarData().getDataSets().get(0).getEntries().size());
	}

	/**
	 * A base's RTCM 1021 (shift 100/-50/20 m to the International 1924 ellipsoid) reaching the
	 * project's RTCM converter gives the RTCM reference system its parameters.
	 */
	@Test
	public void rtcm1021SetsTheRtcmReferenceSystem() {
		// 12 type, 5+5 empty names, 8+10+5+4+2 ids, 19+20+14+14 area, 23x3 shift, 32x3 rotation, 25 scale,
		// 24+25 source and 24+25 target ellipsoid, 3+3 quality
		long[][] fields = { { 1021, 12 }, { 0, 5 }, { 0, 5 }, { 0, 8 }, { 0, 10 }, { 0, 5 }, { 0, 4 }, { 0, 2 }, { 0, 19 },
				{ 0, 20 }, { 0, 14 }, { 0, 14 }, { 100000, 23 }, { -50000, 23 }, { 20000, 23 }, { 0, 32 }, { 0, 32 },
				{ 0, 32 }, { 0, 25 }, { 8137000, 24 }, { 6752314, 25 }, { 8388000, 24 }, { 6911946, 25 }, { 0, 3 }, { 0, 3 } };
		// Field widths add up to 412 bits.
		int bits = 0;
		for (long[] f : fields)
			bits += f[1];
		// A 3-byte header, the payload rounded up to whole bytes ((412 + 7) / 8 = 52) and a 3-byte
		// CRC: 58 bytes in all.
		byte[] frame = new byte[3 + (bits + 7) / 8 + 3];
		frame[0] = (byte) 0xD3;
		// The length field counts only the payload (58 - 6 = 52); it fits in one byte, so frame[1]
		// stays 0.
		frame[2] = (byte) (frame.length - 6);
		// The payload starts at bit 24, straight after the header.
		int pos = 24;
		for (long[] f : fields)
			for (int k = (int) f[1] - 1; k >= 0; k--, pos++)
				frame[pos >> 3] |= (byte) (((f[0] >> k) & 1) << (7 - (pos & 7)));
		int crc = 0;
		// The CRC covers the header and the payload, not its own three bytes.
		for (int k = 0; k < frame.length - 3; k++) {
			crc ^= (frame[k] & 0xFF) << 16;
			for (int j = 0; j < 8; j++)
				crc = ((crc <<= 1) & 0x1000000) != 0 ? crc ^ 0x1864CFB : crc;
		}
		for (int k = 0; k < 3; k++)
			frame[frame.length - 3 + k] = (byte) (crc >> (16 - 8 * k));

		// The frame is handed over with RTCM conversion selected; the last line restores local
		// conversion, as this manager is shared by later tests.
		CoordinateSystemManager.getInstance().setCoordSystemType(CoordSystemType.RTCMCoordinateConversion);
		CoordinateSystemManager.getInstance().processRtcmData(frame.length, frame);
		StxRtcmRefSys refSys = CoordinateConverter.getInstance().getRtcmRefSys();
		assertTrue(refSys.isReady());
		GpsCoordinates local = new GpsCoordinates();
		refSys.adjust(new GpsCoordinates(0, 0, 0), local);
		// Adjusting the origin, the -50 m Y shift turns its longitude by atan2(-50, 6378237).
		assertEquals(Math.toDegrees(Math.atan2(-50, 6378237)), local.lon, 1e-9);
		// Expected height 6378237 - 6378388 = -151 m, allowed within 0.5 m.
		assertEquals(6378237 - 6378388, local.height, 0.5);
		CoordinateSystemManager.getInstance().setCoordSystemType(CoordSystemType.LocalCoordinateConversion);
	}
}
