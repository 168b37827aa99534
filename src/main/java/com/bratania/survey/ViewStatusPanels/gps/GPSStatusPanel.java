/*
 * Draws one GNSS status tile on a canvas, chosen by the inherited mContents value, which
 * drawContent switches on to call a draw routine. The tiles cover fix status, RMS and accuracy
 * badge, datalink and correction age, battery, sensor and tilt, coordinates, work mode and record
 * mode. Most routines read live values from LocationManager's receiver inside a lock/unlock pair,
 * then split the given rect into icon and text areas. A static fix text is shared by every
 * instance so a change of fix is spoken once. Each instance also keeps a blink counter and
 * reusable RMS text buffers, and drawRms can schedule its own redraws.
 */
package com.bratania.survey.ViewStatusPanels.gps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;

import com.bratania.base.AppConfig;
import com.bratania.base.AppConfig2;
import com.bratania.base.TextDrawUtil;
import com.bratania.base.UnitConverter;
import com.bratania.cube.CubeApplication;
import com.bratania.cube.config.ConfigManager2;
import com.bratania.cube.config.CubeConfigSettings;
import com.bratania.cube.config.DataLinkConfig;
import com.bratania.cube.config.RecordStoreCondition;
import com.bratania.cube.config.SensorMode;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.stxasync.AsyncCounter;
import com.bratania.cubebasedefs.string.FormatArgument;
import com.bratania.device.data.gps.ConnectionType;
import com.bratania.device.data.gps.GpsDataHolder;
import com.bratania.device.data.gps.GpsDataManager;
import com.bratania.device.geoparse.DataLinkType;
import com.bratania.device.geoparse.SatelliteInfo;
import com.bratania.device.geoparse.SensorModel;
import com.bratania.device.geoparse.WorkMode;
import com.bratania.device.io.DeviceIo;
import com.bratania.device.location.BubbleSensorProvider;
import com.bratania.device.location.LocationManager;
import com.bratania.device.location.LocationReceiver;
import com.bratania.device.location.SensorStatusManager;
import com.bratania.project.StringFormatter;
import com.bratania.project.cubesp.CubeSpProject;
import com.bratania.stxgnsscore.nmeaparser.geo.at.EncoderData;
import com.bratania.stxgnsscore.nmeaparser.geo.at.TiltSensor;
import com.bratania.stxspecialprjlib.BluetoothLinkState;
import com.bratania.stxspecialprjlib.QualityStatus;
import com.bratania.stxspecialprjlib.SpecialProjectHub;
import com.bratania.stxspecialprjlib.cubesp.InclinometerResult;
import com.bratania.stxspecialprjlib.cubesp.LevelBarData;
import com.bratania.stxspecialprjlib.cubesp.MountingType;
import com.bratania.survey.ViewStatusPanels.base.BaseStatusPanel;
import com.bratania.survey.ViewStatusPanels.base.PanelContent;
import com.bratania.survey.SpeechHelper;
import com.bratania.survey.PointRecordMode;
import com.bratania.survey.cubesp.CubeSpConfig;
import com.bratania.survey.cubesp.CubeSpSettings;
import com.bratania.survey.cubesp.LevelBarCalc;
import com.bratania.survey.display.CoordField;
import com.bratania.survey.display.DisplayManager;
import com.bratania.survey.record.GpsRecord;
import com.bratania.survey.record.PosData;
import com.bratania.survey.record.RecordManager;

import gnss.GpsStatus;

import java.util.Locale;

/**
 * Overrides createState, applyState and drawContent of BaseStatusPanel and relies on its inherited
 * mContents field and its image and text drawing helpers.
 */
public class GPSStatusPanel extends BaseStatusPanel {

    private static final int NEW_ICON_PADDING = 5;
    /**
     * Constant false, so the speech block at the end of drawFixStatus runs on every change of the
     * fix text.
     */
    private static final boolean mNoVoicesFromStatusPanel = false;
    /**
     * Static, so all GPSStatusPanel instances share the last spoken fix text: a change is
     * announced by whichever panel draws it first, not once per panel. It starts empty, so an
     * empty fix text is never spoken and the first non-empty one is.
     */
    private static String mOldStatusMarkEx = "";

    /**
     * One-element buffers rewritten by every drawRms call with the first (H or LA) and second (V
     * or LO) line, so they can be passed straight to drawTextLines as line arrays; both start as
     * "----".
     */
    private final String[] mDrawRMSStr1 = {"----"};
    private final String[] mDrawRMSStr2 = {"----"};
    private final String[] mDrawRMSLines = {"", ""}; // array usato per le righe di testo da stampare
    private int mBlinkControl = 0; // controllo per il lampeggiamento del badge in funzione del cambio colore
    /**
     * Allocated on the first drawRms call and then passed to getPosition on every later call, so
     * redraws reuse one PosData object.
     */
    private PosData DrawRMS_PosData = null;

    public GPSStatusPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GPSStatusPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Writes the tracked and used satellite counts into element 0 of the two caller arrays, which
     * must each have at least one element. The receiver lock is held only while the SatelliteInfo
     * reference is fetched; the counts are read from it after unlock. Both outputs are reset to 0
     * first, so a null SatelliteInfo yields 0 used of 0 tracked.
     */
    public static void fillSatInfo(int[] inSatellitesStored, int[] inSatellitesUsed) {
        SatelliteInfo satInfo = null;
        LocationReceiver locationReceiver = LocationManager.getReceiver();
        try {
            locationReceiver.lock("GetSatInfoValues()");
            satInfo = locationReceiver.getSatelliteInfo();
        } finally {
            locationReceiver.unlock("GetSatInfoValues()");
        }
        inSatellitesStored[0] = 0;
        inSatellitesUsed[0] = 0;
        if (satInfo != null) {
            inSatellitesStored[0] = satInfo.getTrackedCount();
            // Used count is the sum of the six per-constellation counts, e.g. 9 GPS + 6 GLONASS +
            // 4 BeiDou + 0 Galileo + 0 QZSS + 0 SBAS = 19.
            inSatellitesUsed[0] = satInfo.getUsedGpsCount() + satInfo.getUsedGlonassCount() + satInfo.getUsedBeidouCount()
                    + satInfo.getUsedGalileoCount() + satInfo.getUsedQzssCount() + satInfo.getUsedSbasCount();
            // When the six per-constellation counts add up to 0, the aggregate getUsedCount() is
            // used instead, so a receiver reporting only a total still shows a number.
            if (inSatellitesUsed[0] == 0)
                inSatellitesUsed[0] = satInfo.getUsedCount();
        }
    }

    /**
     * Converts an angle in degrees to a slope percentage: 45° gives 100, about 5.71° gives about
     * 10, 0 gives 0, and values near 90° grow without bound. NaN is returned unchanged so
     * unavailable tilt values pass through to formatting.
     */
    public static double tanPercent(double value) {
        if (Double.isNaN(value))
            return value;
        return 100.0 * Math.tan(Math.toRadians(value));
    }

    /**
     * Draws three left-aligned lines (quality, correction age and the AsyncCounter count) from the
     * SpecialProjectHub link state. Quality and age stay -1, shown as "-", when the state is null
     * or not valid. The rect argument is inset in place, so the caller's rect shrinks by the
     * margin on every side.
     */
    public static void drawQualityInfo(Canvas canvas, RectF rect) {
        int quality = -1;
        int ageCorDiff = -1;
        QualityStatus fixStatus = SpecialProjectHub.getInstance().getLinkState();
        if (fixStatus != null && fixStatus.isValid()) {
            quality = fixStatus.getQuality();
            ageCorDiff = fixStatus.getCorrectionAge();
        }

        int nEpochs = AsyncCounter.getInstance().getCount();

        float margin = UnitConverter.toPixels(1f);

        rect.inset(margin, margin);
        // Age is capped at 1024 before formatting, so any larger age prints "D:1024"; a valid age
        // of 0 prints "D:0", and only negative values print "-".
        if (ageCorDiff > 1024) ageCorDiff = 1024;
        // Example: quality 4, age 3 and 120 epochs give "Q:4", "D:3" and "E:120"; Locale.ENGLISH
        // keeps the %d formatting independent of the device locale.
        String[] lines = {
                StringFormatter.format(Locale.ENGLISH, "Q:%s", ((quality < 0) ? ("-") : (String.valueOf(quality)))),
                StringFormatter.format(Locale.ENGLISH, "D:%s", ((ageCorDiff >= 0) ? (String.valueOf(ageCorDiff)) : ("-"))),
                StringFormatter.format(Locale.ENGLISH, "E:%d", nEpochs)};
        final int HPSTxtColor = Color.BLACK;

        TextDrawUtil.drawLines(canvas, rect, lines, HPSTxtColor, Paint.Align.LEFT, -1, 0.6f, -1);
    }


    // restituisce true se il valore rientra nel limite (con limite nullo basta che il valore sia valido)
    public final boolean isLimitExceeded(double value, double limit) {
        boolean res;
        // With a non-zero limit the result is true only when value is strictly below it: limit
        // 0.05 and value 0.03 give true, while 0.05 or 0.08 give false, and NaN gives false
        // because the comparison fails. A limit with magnitude under 1e-06 counts as no limit, and
        // then any non-NaN value passes. drawRms treats true as the check being met.
        if (Math.abs(limit) >= 1e-06) {
            res = (limit - value) > 0;
        } else {
            res = !Double.isNaN(value);
        }
        return res;
    }

    @Override
    public final void applyState(BaseStatusPanel.DrawState state) {
        PanelState panelState = (PanelState) state;
    }

    @Override
    public final BaseStatusPanel.DrawState createState() {
        // Each panel gets an empty PanelState; drawContent and applyState cast back to this type,
        // so the state passed to them must come from here.
        PanelState result = new PanelState();
        return result;
    }

    @Override
    public final void drawContent(Canvas canvas, Paint paint, RectF rect, BaseStatusPanel.DrawState state) {
        PanelState myState = (PanelState) state;
        try {

            // Dispatches on the inherited mContents; each case draws only inside rect, and values
            // without a case draw nothing.
            switch (mContents) {
                case ctBackBtn: {
                    RectF rectIcon = new RectF(rect);
                    rectIcon.inset(2f, 2f);
                    drawImage(canvas, rectIcon, R.drawable.btn_back_selector_black, 0);
                    break;
                }

                case ctMenuBtn: {
                    RectF rectIcon = new RectF(rect);
                    rectIcon.inset(2f, 2f);
                    drawImage(canvas, rectIcon, R.drawable.hamburger_menu, 0);
                    break;
                }

                // Both RMS contents share one routine; the flag makes it show latitude/longitude
                // RMS instead of horizontal/vertical RMS.
                case ctRMS:
                case ctLatLonRMS: {
                    drawRms(canvas, paint, rect, mContents == PanelContent.ctLatLonRMS);
                    break;
                }

                // Both fix contents share one routine; the flag adds the used/tracked satellite
                // counter.
                case ctFixStatus:
                case ctFixStatusAndSatInfo: {
                    drawFixStatus(canvas, paint, rect, mContents == PanelContent.ctFixStatusAndSatInfo);
                    break;
                }

                case ctAcqMode: {
                    // disegna l'icona che indica la modalità di acquisizione puntuale...
                    drawRecordMode(canvas, rect);
                    break;
                }

                case ctRTCMInfo: {
                    drawRtcmInfo(canvas, paint, rect);
                    break;
                }

                case ctCloudInfo: {
                    // Draws the fixed cloud_sync icon; no sync state is read for this tile.
                    RectF rectIcon = rect;
                    int cloudSyncStatImgID = R.drawable.cloud_sync;
                    drawIcon(canvas, rectIcon, cloudSyncStatImgID);
                    break;
                }
                case ctBatteryInfo: {
                    drawBatteryInfo(canvas, rect);
                    break;
                }

                case ctSensor: {
                    drawSensorMode(canvas, rect);
                    break;
                }

                // The icon follows SpeechHelper.isVoiceEnabled() at draw time, so it changes on
                // the next redraw after voice is toggled.
                case ctVoice: {
                    int nResource;
                    if (SpeechHelper.isVoiceEnabled())
                        nResource = R.drawable.voices_on;
                    else
                        nResource = R.drawable.voices_off;
                    drawImage(canvas, rect, nResource, 0);
                    break;
                }

                // Both coordinate contents go to drawCoords, which reads mContents again to choose
                // ENZ or LLH fields.
                case ctCoordsLLH:
                case ctCoordsENZ: {
                    drawCoords(canvas, paint, rect);
                    break;
                }

                case ctSensorHPanel: {
                    drawSensorInfoOnHPanel(canvas, paint, rect);
                    break;
                }

                case ctWorkMode:
                    drawWorkMode(canvas, rect);
                    break;
                case ctSwitchToTPS: {
                    int switch2TPSImgId;
                    int switch2TPSMaxIndex;
                    // AppConfig2.useSvgIcons picks the SVG resource or the bitmap one, and the
                    // last drawImage argument differs with it (5 vs 4).
                    if (AppConfig2.useSvgIcons(getContext())) {
                        switch2TPSImgId = R.drawable.svg_switch_to_ts;
                        switch2TPSMaxIndex = 5;
                    } else {
                        switch2TPSImgId = R.drawable.x_switch_to_tps_dev;
                        switch2TPSMaxIndex = 4;
                    }
                    drawImage(canvas, rect, switch2TPSImgId, switch2TPSMaxIndex);
                    break;
                }

                // indicatori di qualità
                case ctCAN2BTStatus2: {
                    drawQualityInfo(canvas, rect);
                    break;
                }

                // indicatore di stato connessione BT/CAN
                case ctCAN2BTStatus: {
                    // The link state gives the Bluetooth connection flag and the time of the last
                    // message; a null state leaves not connected and -1.
                    BluetoothLinkState btLinkState = SpecialProjectHub.getInstance().getLinkState();
                    boolean isBTConnected = false;
                    long lastTimeSinceCAN2BTMessage = -1;
                    if (btLinkState != null) {
                        isBTConnected = btLinkState.isConnected();
                        lastTimeSinceCAN2BTMessage = btLinkState.getLastMessageTime();
                    }
                    long timeOut = 2500L;
                    // The link counts as active only when a message arrived less than 2500 ms ago:
                    // last message 1000 ms ago gives active, 3000 ms ago inactive, and -1 (no
                    // message) is inactive whatever the clock says.
                    boolean isBTCAN2BTLinkActive = (lastTimeSinceCAN2BTMessage >= 0) && ((System.currentTimeMillis() - lastTimeSinceCAN2BTMessage) < timeOut);
                    // ScreenHelpers.canLinkIcon turns the connected and active flags into the
                    // drawable id drawn below.
                    int connectedIndicatorImgId = com.google.gson.internal.ScreenHelpers.canLinkIcon(isBTConnected, isBTCAN2BTLinkActive);
                    drawIcon(canvas, rect, connectedIndicatorImgId);
                    break;
                }

                default:
                    break;

            }

        } catch (Exception ex) {
            // Any exception thrown by a draw routine inside the try is printed and swallowed, so a
            // failure leaves this tile partly drawn instead of leaving drawContent.
            ex.printStackTrace();
        }
    }

    @Override
    public final void onRefresh() {
        super.onRefresh();
    }


    // -------------------------
    // modalità registrazione
    // -------------------------
    public final void drawRecordMode(Canvas canvas, RectF rectTotal) {
        // Icon and label both follow the record mode of RecordManager's current record settings;
        // modes without a case fall back to the land point icon.
        PointRecordMode recordMode;
        recordMode = RecordManager.getInstance().getRecordSettings().getRecordMode();

        int nResource;
        switch (recordMode) {
            case POINT_RECORD_MODE_QUICK:
                nResource = R.drawable.recmode_2_quickpt;
                break;
            case POINT_RECORD_MODE_CONTINUUM:
                nResource = R.drawable.recmode_3_autopt;
                break;
            case POINT_RECORD_MODE_HOUSE_CORNER:
                nResource = R.drawable.recmode_4_cornerpt;
                break;
            case POINT_RECORD_MODE_CONTROL:
                nResource = R.drawable.recmode_1_controlpt;
                break;
            case POINT_RECORD_MODE_STOP_AND_GO:
                nResource = R.drawable.recmode_6_stopngo;
                break;
            case POINT_RECORD_MODE_PTFROM3TILTEDREADINGS:
                nResource = R.drawable.recmode_7_tiltpt;
                break;
            default:
                nResource = R.drawable.recmode_0_landpoint;
                break;
        }
        // GpsStatusHelper returns -1 when a mode has no label, which leaves the text strip empty
        // instead of looking up resource -1.
        int rAddInfoID = GpsStatusHelper.getRecordModeLabel(recordMode);
        String str = ((rAddInfoID == -1) ? ("") : (getResources().getString(rAddInfoID)));
        // The icon takes the rect minus a fixed 20 px strip at the bottom, and the label goes in
        // that strip; e.g. a 100 px tall rect gives an 80 px icon area and a 20 px text area.
        RectF rect1 = new RectF(rectTotal.left, rectTotal.top, rectTotal.right, rectTotal.bottom - 20f);
        RectF rect2 = new RectF(rectTotal.left, rect1.bottom, rectTotal.right, rectTotal.bottom);

        if (nResource != -1)
            drawImage(canvas, rect1, nResource, 0);
        BaseStatusPanel.drawTextLines(canvas, rect2, Color.BLACK, new String[]{str});
    }

    // ------------------------
    // disegna il quickstatus del tipo di batteria
    // ------------------------
    public final void drawBatteryInfo(Canvas canvas, RectF rect) {
        // Power source and level are strings from GpsDataHolder's device info. A source equal to
        // "EXTERNAL", in any case, draws one external-power symbol across the whole rect;
        // otherwise the rect is split into two halves, one per battery.
        String batteryStatus = GpsDataHolder.getInstance().mDeviceInfo.StrPowerSource;
        String batteryLevel = GpsDataHolder.getInstance().mDeviceInfo.StrPowerLevel;
        int EXTERNAL_POWER_ONLY = -2;
        if (batteryStatus.equalsIgnoreCase("EXTERNAL"))
            drawBatteryLevel(canvas, rect, EXTERNAL_POWER_ONLY);
        else {
            // A null or empty level is replaced with "-1", the absent-battery code of
            // drawBatteryLevel, before parsing.
            if (batteryLevel == null || batteryLevel.isEmpty())
                batteryLevel = "-1";
            int batLevel1 = -1;
            int batLevel2 = -1;
            // A "|" means two batteries: "80|45" gives 80 on the left and 45 on the right, "80|"
            // gives 80 and leaves the right at -1, and "|45" leaves the left at -1.
            if (batteryLevel.contains("|")) {
                // due livelli di batteria separati da '|'
                String[] params = batteryLevel.split("\\|");
                // split drops trailing empty strings, so a level of only "|" yields an empty
                // array; a one-element placeholder is substituted so params[0] can be read.
                if (params.length == 0)
                    params = new String[]{"-1|-1"};
                if (!params[0].isEmpty())
                    batLevel1 = androidx.appcompat.app.ProgramHelpers.parseInt(0, params[0]);
                if (params.length > 1 && !params[1].isEmpty())
                    batLevel2 = androidx.appcompat.app.ProgramHelpers.parseInt(0, params[1]);
            } else {
                // Single battery: a "%" sign is removed before parsing, so "72%" becomes 72; the
                // right half keeps -1 and shows the absent symbol.
                batLevel1 = androidx.appcompat.app.ProgramHelpers.parseInt(0, batteryLevel.replace("%", ""));
            }
            float subwidth = rect.width() / 2;
            RectF calcRect1 = new RectF(rect.left, rect.top, rect.left + subwidth, rect.bottom);
            RectF calcRect2 = new RectF(rect.left + subwidth, rect.top, rect.right, rect.bottom);
            drawBatteryLevel(canvas, calcRect1, batLevel1);
            drawBatteryLevel(canvas, calcRect2, batLevel2);
        }
    }

    // ------------------------
    // disegna il quickstatus del livello di batteria: se batLevel == -1 disegna il simbolo "batteria assente", se -2 l'alimentazione esterna, altrimenti la percentuale di batteria
    // ------------------------
    public final void drawBatteryLevel(Canvas canvas, RectF rect, int batLevel) {
        String val;
        int resId;
        final int EXTERNAL_POWER_ONLY = -2;
        int color = Color.BLACK;
        float fraction = 3.0f;
        // The icon fills the top two-thirds and the label the bottom third minus 3 px: for a 60 px
        // rect the icon spans 0 to 40 and the text 40 to 57, measured from rect.top.
        RectF imgRect = new RectF(rect.left, rect.top, rect.right, rect.bottom - rect.height() / fraction);
        RectF mTxtBatRect = new RectF(rect.left, imgRect.bottom, rect.right, rect.bottom - 3);
        // The switch sets the label, its colour and the bitmap resource; the SVG block below may
        // replace only the resource.
        switch (batLevel) {
            case EXTERNAL_POWER_ONLY:
                color = Color.GREEN;
                resId = R.drawable.external_power;
                val = "EXT";
                break;
            case -1: {
                val = "---";
                resId = R.drawable.battery_absent;
                color = Color.BLACK;
                break;
            }
            default: {
                val = batLevel + "%";
                // Bitmap buckets are upper-exclusive: 24 gives lev25, 25 gives lev50, 74 gives
                // lev75, 75 and above lev100. Any other negative value, such as -5, also lands
                // here and prints "-5%" in red with the lowest icon.
                if (batLevel < 25) {
                    resId = R.drawable.battery_lev25;
                } else if (batLevel < 50) {
                    resId = R.drawable.battery_lev50;
                } else if (batLevel < 75) {
                    resId = R.drawable.battery_lev75;
                } else {
                    resId = R.drawable.battery_lev100;
                }
                // Below 10 the percentage text is red; from 10 to 24 the lowest icon is kept but
                // the text stays black.
                if (batLevel < 10)
                    color = Color.RED;
                break;
            }
        }
        // SVG buckets are lower-inclusive and coarser: 60 maps to the 75 percent icon, 0 to 24 to
        // the 10 percent icon, -1 to absent, -2 to charge, and any other negative value to
        // svg_bug. The SVG image area is also inset 5 px on each side.
        if (AppConfig2.useSvgIcons(getContext())) {
            if (batLevel >= 75)
                resId = R.drawable.svg_battery_100_percent;
            else if (batLevel >= 50)
                resId = R.drawable.svg_battery_075_percent;
            else if (batLevel >= 25)
                resId = R.drawable.svg_battery_025_percent;
            else if (batLevel >= 0)
                resId = R.drawable.svg_battery_010_percent;
            else if (batLevel == -1)
                resId = R.drawable.svg_battery_absent;
            else if (batLevel == EXTERNAL_POWER_ONLY)
                resId = R.drawable.svg_battery_charge;
            else
                resId = R.drawable.svg_bug;
            imgRect.inset(5, 5);
        }
        drawImage(canvas, imgRect, resId, 0);
        BaseStatusPanel.drawTextLines(canvas, mTxtBatRect, color, new String[]{val});

    }

    // ---------------------------------------
    // stampa le coordinate correnti
    // ---------------------------------------
    public final void drawCoords(Canvas canvas, Paint paint, RectF rect) {
        // Feature 6 selects the v6 format masks and the replacement of "|" separators with spaces
        // below.
        boolean newActivityDesign = AppConfig.hasFeature(6);
        CubeApplication.isMultiColumnGui();
        CoordField field1;
        CoordField field2;
        CoordField field3;
        int nResourceID;
        int nPrecision;
        // ENZ content shows North, East and Height; every other content shows Latitude, Longitude
        // and Altitude. The first two fields get precision -1 for ENZ and 4 for LLH, and the third
        // field always gets -1.
        if (mContents == PanelContent.ctCoordsENZ) {
            field1 = CoordField.North;
            field2 = CoordField.East;
            field3 = CoordField.Height;
            nResourceID = ((newActivityDesign) ? (R.string.gnsstopcoordsmask_nez_v6) : (R.string.gnsstopcoordsmask_nez));
            nPrecision = -1;
        } else {
            field1 = CoordField.Latitude;
            field2 = CoordField.Longitude;
            field3 = CoordField.Altitude;
            nResourceID = ((newActivityDesign) ? (R.string.gnsstopcoordsmask_llh_v6) : (R.string.gnsstopcoordsmask_llh));
            nPrecision = 4;
        }
        // Each formatField call fills a two-slot FormatArgument array; only slot 1 gives the text
        // drawn here, yet both slots are released after drawing.
        FormatArgument[] out_value1 = new FormatArgument[2];
        FormatArgument[] out_value2 = new FormatArgument[2];
        FormatArgument[] out_value3 = new FormatArgument[2];
        DisplayManager.getInstance().getClass();
        DisplayManager.formatField(field1, out_value1, nPrecision);
        FormatArgument formatParameter1 = out_value1[1];
        DisplayManager.getInstance().getClass();
        DisplayManager.formatField(field2, out_value2, nPrecision);
        FormatArgument formatParameter2 = out_value2[1];
        DisplayManager.getInstance().getClass();
        DisplayManager.formatField(field3, out_value3, -1);
        FormatArgument formatParameter3 = out_value3[1];
        String formatString = getResources().getString(nResourceID);
        double maxSize = (rect.height() * 0.9);
        // Font size is one more than 90 percent of the rect height rounded down, e.g. a 40 px rect
        // gives floor(36) + 1 = 37; it is kept at least 1 for very small rects.
        int nFontSize = (int) Math.floor(maxSize) + 1;
        if (nFontSize < 1) nFontSize = 1;
        // The three field texts fill the placeholders of the chosen resource mask in order.
        String text = StringFormatter.formatPattern(formatString,
                new Object[]{formatParameter1.getText(), formatParameter2.getText(), formatParameter3.getText()});
        if (newActivityDesign)
            text = text.replaceAll("\\|", " "); // sostituisce i separatori con spazi
        // The paint is set to white fill at the computed size before TextDrawUtil.drawText, which
        // also receives 75 percent of the rect height.
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(nFontSize);
        TextDrawUtil.drawText(canvas, paint, rect, text, Color.WHITE, Paint.Align.CENTER, (rect.height() * .75f), 1.0f);

        // a posteriori libera i formatparameter...
        for (int i = 0; i < 2; i++) {
            // The field texts are already in the drawn string, so each slot is released and nulled
            // only after drawText.
            out_value1[i].release();
            out_value1[i] = null;
            out_value2[i].release();
            out_value2[i] = null;
            out_value3[i].release();
            out_value3[i] = null;
        }
    }

    // ------------------------
    // disegna il quickstatus del segnale satellitare, eventualmente anche col numero di satelliti
    // ------------------------
    public final void drawFixStatus(Canvas canvas, Paint paint, RectF rect, boolean showNsats) {
        // stampa lo stato del fix
        String fixStatus;
        // The fix text is read once under the receiver lock; the layout and the speech check below
        // use that local copy.
        LocationReceiver locationReceiver = LocationManager.getReceiver();
        try {
            locationReceiver.lock("DrawFixStatus()");
            fixStatus = locationReceiver.getFixStatusText();
        } finally {
            locationReceiver.unlock("DrawFixStatus()");
        }
        float fractionNsats = 3.0f;

        // Two layouts: the classic one stacks the text above a satellite strip, and the
        // multi-column one puts the text on the left and the satellite counter on the right.
        boolean useV6Layout = CubeApplication.isMultiColumnGui();

        if (!useV6Layout) {
            // Each space-separated word becomes its own centred line, e.g. "RTK Fixed" draws as
            // two lines.
            String[] lines = fixStatus.split(" ");
            // A text made only of spaces splits to an empty array, so one empty line is
            // substituted; an empty text already splits to one empty string.
            if (lines.length == 0)
                lines = new String[]{""};
            if (!showNsats) {
                TextDrawUtil.drawLines(canvas, rect, lines, Color.BLACK, Paint.Align.CENTER, -1f, 1.0f, 2);
            } else {
                // With the counter, the text keeps the top two-thirds; e.g. a 90 px rect leaves 60
                // px for the text and a 30 px strip below for icon and counter.
                RectF textRect = new RectF(rect.left, rect.top, rect.right, rect.bottom - (rect.height() / fractionNsats));
                TextDrawUtil.drawLines(canvas, textRect, lines, Color.BLACK, Paint.Align.CENTER, -1f, 1.0f, 2);
                final int imgSizeX = 4;
                int nSatUsed[] = new int[1];
                int nSatStored[] = new int[1];
                fillSatInfo(nSatStored, nSatUsed);
                // The counter is used/tracked, e.g. 19 used of 24 tracked gives " 19/24"; the
                // leading space separates it from the icon.
                String fullText = String.format(Locale.ENGLISH, " %d/%d", nSatUsed[0], nSatStored[0]);
                // The counter strip is inset 4 px on both sides and ends 2 px above the bottom of
                // rect.
                RectF extraRect = new RectF(textRect.left + imgSizeX, textRect.bottom, textRect.right - imgSizeX, rect.bottom - 2);
                int imgRes;
                int satViewImgRes = R.drawable.image_btn_satview_press;
                imgRes = satViewImgRes;
                drawImageWithText(canvas, extraRect, imgRes, fullText, Color.BLACK);
            }
        } else {
            if (!showNsats) {
                TextDrawUtil.drawText(canvas, paint, rect, fixStatus, Color.BLACK,
                        Paint.Align.LEFT, rect.height() * 0.5f, 1.0f);
            } else {
                String[] lines = fixStatus.split(" ");
                if (lines.length == 0)
                    lines = new String[]{""};
                // The text gets the left two-thirds of the width and the image with counter the
                // right third; advImgSize is a quarter of the height.
                RectF textRect = new RectF(rect.left, rect.top, rect.right - (rect.width() / fractionNsats), rect.bottom);
                BaseStatusPanel.drawTextLines(canvas, textRect, Color.BLACK, lines);
                RectF imgRect = new RectF(textRect.right, rect.top, rect.right, rect.bottom);
                float advImgSize = rect.height() * 0.25f;
                int satViewImgRes = R.drawable.image_btn_satview_press;
                int imgRes = satViewImgRes;
                float maxImgRatio = 0.8f;
                int nSatUsed[] = new int[1];
                int nSatStored[] = new int[1];
                fillSatInfo(nSatStored, nSatUsed);
                String fullText = String.format(Locale.ENGLISH, "%d/%d", nSatUsed[0], nSatStored[0]);
                drawScaledImageWithText(canvas, imgRect, maxImgRatio, advImgSize, imgRes, fullText, Color.BLACK);
            }
        }
        // notifica il cambiamento dello stato del fix
        if (!mNoVoicesFromStatusPanel && !mOldStatusMarkEx.equalsIgnoreCase(fixStatus)) {
            // Speech fires only when the fix text differs, ignoring case, from the last text kept
            // in the shared static; storing it first keeps repeated redraws with the same status
            // silent. The raw fix text is spoken on the GNSS fix channel.
            mOldStatusMarkEx = fixStatus;
            // segnala all'utente il cambiamento...
            String strSentence = fixStatus + "";
            SpeechHelper.speak(SpeechHelper.SpeechChannel.scGNSSFix, 100, strSentence);
        }
    }

    // ------------------------
    // disegna il quickstatus degli RMS
    // ------------------------

    public final void drawRms(Canvas canvas, Paint paint, RectF rect, boolean showAll) {
        // RMS values start as NaN and PDOP as 0, then all are read in one locked section together
        // with the position, so one frame uses values from the same lock.
        double HRMS = Double.NaN;
        double VRMS = Double.NaN;
        double latRMS = Double.NaN;
        double lonRMS = Double.NaN;
        double compPDOP = 0;
        PosData position = null;
        LocationReceiver locationReceiver = LocationManager.getReceiver();
        try {
            locationReceiver.lock("DrawRMS()");
            HRMS = locationReceiver.getHrms();
            VRMS = locationReceiver.getVrms();
            latRMS = locationReceiver.getLatRms();
            lonRMS = locationReceiver.getLonRms();
            compPDOP = locationReceiver.getPdop();
            if (DrawRMS_PosData == null)
                DrawRMS_PosData = new PosData();
            position = locationReceiver.getPosition(DrawRMS_PosData);
        } finally {
            locationReceiver.unlock("DrawRMS()");
        }

        int nDefClrID = Color.BLACK;
        // Three styles: the simple view draws no shape and two black text lines; the badge style
        // draws a coloured rectangle and colours each text line; otherwise a coloured circle with
        // black text. The badge style is on with feature 5, with the simple view, or in a special
        // project.
        boolean showCircle = AppConfig.isSimpleRmsView();
        boolean showBadge = AppConfig.hasFeature(5) || showCircle || AppConfig.isSpecialProject();
        boolean newActivityDesign = CubeApplication.isMultiColumnGui();

        // geometria dell'indicatore
        float fractionRMS = 3.0f;
        // Classic layout with badge, example: a 93 px tall rect gives rowHeight (93 - 5) / 3 ≈
        // 29.3, radius ≈ 13.2, centerY ≈ 19.7, and a badge 60 percent of the rect wide.
        float borderSize = showBadge ? 5.0f : 1.0f;
        float rowHeight = (rect.height() - borderSize) / fractionRMS;
        float radius;
        float calcWidht;
        float centerX;
        float centerY;
        if (!newActivityDesign) {
            radius = Math.max(rowHeight * 0.45f, 1.0f);
            calcWidht = (rect.width() * 0.60f);
            centerY = rowHeight * 0.5f + borderSize;
            centerX = rect.centerX();
        } else {
            // Multi-column layout: the radius is 40 percent of the height and the width equals the
            // diameter, so centerX reduces to height / 2 and the shape sits in a square at the
            // left edge; a 50 px tall rect gives radius 20 and centre x 25.
            radius = Math.max((rect.height() * 0.40f), 1.0f);
            calcWidht = radius * 2.0f;
            centerY = rect.centerY();
            centerX = (rect.height() - calcWidht) * 0.5f + radius;
        }

        GpsRecord recordSettings = null;
        if (!showCircle) // le regole di registrazione servono solo per l'indicatore colorato
        {
            recordSettings = RecordManager.getInstance().getRecordSettings();
        }
        int badgeHRMSColor = nDefClrID;
        int badgeVRMSColor = nDefClrID;
        int circleColor = Color.RED;
        // Colour decision: a missing or invalid position is red; in the simple view a valid
        // position is green; otherwise the record store condition decides.
        if (position != null && position.isValid()) {
            if (!showCircle) {
                // recordSettings is non-null here because it was loaded whenever showCircle is
                // false, the only case that reaches this line.
                RecordStoreCondition exeCond = recordSettings.recordStoreCondition;
                if (exeCond == null) // se non trova le regole imposta il pallino rosso
                {
                    circleColor = Color.RED;
                    badgeHRMSColor = ((showBadge) ? (Color.RED) : (Color.BLACK));
                    badgeVRMSColor = badgeHRMSColor;
                } else if (GpsRecord.isPosStateAccepted(position.getPosState(), exeCond.nPosState)) {
                    // Example: HRMS 0.02 against 0.05, PDOP 2.1 against 3 and VRMS 0.09 against
                    // 0.05 give green, then yellow because of VRMS, with the V line red in badge
                    // style. Each check is skipped when its flgNo flag is set.
                    boolean HRMSOk = false;
                    boolean bPDOPOk = false;
                    boolean VRMSOk = false;
                    if (exeCond.flgNoHRMSCheck || isLimitExceeded(HRMS, exeCond.dHRMS)) {
                        HRMSOk = true;
                    }
                    if (exeCond.flgNoVRMSCheck || isLimitExceeded(VRMS, exeCond.dVRMS)) {
                        VRMSOk = true;
                    }
                    if (exeCond.flgNoPDOPCheck || isLimitExceeded(compPDOP, exeCond.dPDOP)) {
                        bPDOPOk = true;
                    }
                    // HRMS and PDOP together choose green or red; VRMS alone can only lower green
                    // to yellow and leaves red as it is.
                    if (HRMSOk && bPDOPOk) {
                        circleColor = Color.GREEN;
                        badgeHRMSColor = Color.BLACK;
                    } else {
                        circleColor = Color.RED;
                        badgeHRMSColor = ((showBadge) ? (Color.RED) : (Color.BLACK));
                    }
                    if (!VRMSOk) {
                        circleColor = ((circleColor == Color.GREEN) ? (Color.YELLOW) : circleColor);
                        badgeVRMSColor = ((showBadge) ? (Color.RED) : (Color.BLACK));
                    } else {
                        badgeVRMSColor = Color.BLACK;
                    }
                } else {
                    // A position state not accepted by the condition is shown red, the same as an
                    // invalid position.
                    circleColor = Color.RED;
                    badgeHRMSColor = ((showBadge) ? (Color.RED) : (Color.BLACK));
                    badgeVRMSColor = badgeHRMSColor;
                }
            } else {
                circleColor = Color.GREEN;
            }
        } else {
            circleColor = Color.RED;
            badgeHRMSColor = ((showBadge) ? (Color.RED) : (Color.BLACK));
            badgeVRMSColor = badgeHRMSColor;
        }
        // In badge style red and yellow blink: the counter cycles 0 to 9, values 0 to 3 use the
        // darker 192 shade and 4 to 9 full 255, so with the 100 ms redraw requests a cycle is
        // about 0.4 s dark and 0.6 s bright. Green requests no extra redraws.
        if (!showCircle && showBadge) {
            if (circleColor == Color.RED) {
                final int col_0 = 192;
                final int col_1 = 255;
                mBlinkControl = (mBlinkControl + 1) % 10;
                circleColor = ((mBlinkControl < 4) ? (Color.argb(255, col_0, 0, 0)) : (Color.argb(255, col_1, 0, 0)));
                // Asks for another draw after 100 ms, so the blink continues while the state stays
                // red or yellow, even without new data.
                postInvalidateDelayed(100);
            } else if (circleColor == Color.YELLOW) {
                final int col_0 = 192;
                final int col_1 = 255;
                mBlinkControl = (mBlinkControl + 1) % 10;
                circleColor = ((mBlinkControl < 4) ? (Color.argb(255, col_0, col_0, 0)) : (Color.argb(255, col_1, col_1, 0)));
                postInvalidateDelayed(100);
            }
        }

        int bcgColor = circleColor;

        if (!showCircle) {
            paint.setColor(bcgColor);
            paint.setStyle(Paint.Style.FILL);
            if (showBadge) {
                // From API 24 the badge has rounded corners with a fillet of at most 5 px, or half
                // the radius if smaller; older versions draw square corners. Both fill first, then
                // stroke a 2 px black outline with the same paint.
                if (Build.VERSION.SDK_INT >= 24) {
                    float maxFillet = 5.0f;
                    float fillet = Math.min(maxFillet, radius * 0.5f);
                    float left = centerX - (calcWidht * 0.5f);
                    float right = centerX + (calcWidht * 0.5f);
                    float top = centerY - radius;
                    float bottom = centerY + radius;
                    canvas.drawRoundRect(new RectF(left, top, right, bottom), fillet, fillet, paint);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(2);
                    paint.setColor(Color.BLACK);
                    canvas.drawRoundRect(new RectF(left, top, right, bottom), fillet, fillet, paint);
                } else {
                    float left = centerX - (calcWidht * 0.5f);
                    float top = centerY - radius;
                    float right = centerX + (calcWidht * 0.5f);
                    float bottom = centerY + radius;
                    canvas.drawRect(left, top, right, bottom, paint);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(2);
                    paint.setColor(Color.BLACK);
                    canvas.drawRect(left, top, right, bottom, paint);
                }
            } else {
                // Without a badge a filled circle is drawn, then a 2 px black outline around it.
                canvas.drawCircle(centerX, centerY, radius, paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(2);
                paint.setColor(Color.BLACK);
                canvas.drawCircle(centerX, centerY, radius, paint);
            }
        }

        // Lines show H/V or LA/LO in display units with three decimals; NaN, zero or negative
        // values print "NA". E.g. a displayed value of 0.0123 prints "H: 0.012".
        if (!showAll) {
            int nDecimals = 3;
            double dHRMS_Val = UnitConverter.toDisplayUnits(HRMS);
            if (Double.isNaN(dHRMS_Val) || dHRMS_Val <= 0) {
                mDrawRMSStr1[0] = "H: NA  ";
            } else {
                mDrawRMSStr1[0] = StringFormatter.format(Locale.ENGLISH, "H: %1$." + nDecimals + "f", dHRMS_Val);
            }
            double dVRMS_Val = UnitConverter.toDisplayUnits(VRMS);
            if (Double.isNaN(dVRMS_Val) || dVRMS_Val <= 0) {
                mDrawRMSStr2[0] = "V: NA  ";
            } else {
                mDrawRMSStr2[0] = StringFormatter.format(Locale.ENGLISH, "V: %1$." + nDecimals + "f", dVRMS_Val);
            }
        } else {
            int nDecimals = 3;
            double dLatRMS_Val = UnitConverter.toDisplayUnits(latRMS);
            if (Double.isNaN(dLatRMS_Val) || dLatRMS_Val <= 0) {
                mDrawRMSStr1[0] = "LA: NA  ";
            } else {
                mDrawRMSStr1[0] = StringFormatter.format(Locale.ENGLISH, "LA: %1$." + nDecimals + "f", dLatRMS_Val);
            }
            double dLonRMS_Val = UnitConverter.toDisplayUnits(lonRMS);
            if (Double.isNaN(dLonRMS_Val) || dLonRMS_Val <= 0) {
                mDrawRMSStr2[0] = "LO: NA  ";
            } else {
                mDrawRMSStr2[0] = StringFormatter.format(Locale.ENGLISH, "LO: %1$." + nDecimals + "f", dLonRMS_Val);
            }
        }
        // The simple view draws both lines in black from (2, 2); the colour decision above is not
        // used for it.
        if (showCircle) {
            RectF rect2 = new RectF(2, 2, rect.right, rect.bottom);
            System.arraycopy(mDrawRMSStr1, 0, mDrawRMSLines, 0, 1);
            System.arraycopy(mDrawRMSStr2, 0, mDrawRMSLines, 1, 1);
            BaseStatusPanel.drawTextLines(canvas, rect2, Color.BLACK, mDrawRMSLines);
        } else if (showBadge) {
            RectF rect1;
            RectF rect2;
            // Classic badge: the H line goes in the row below the badge and the V line in the last
            // row, each in its own badge colour.
            if (!newActivityDesign) {
                rect1 = new RectF(2, centerY + (radius * 1) + 2, rect.right, rect.bottom - rowHeight);
                rect2 = new RectF(2, rect1.bottom, rect.right, rect.bottom);
                BaseStatusPanel.drawTextLines(canvas, rect1, badgeHRMSColor, mDrawRMSStr1);
                BaseStatusPanel.drawTextLines(canvas, rect2, badgeVRMSColor, mDrawRMSStr2);
            } else {
                // Multi-column badge: the text starts to the right of the shape after twice the
                // vertical margin, and both lines are drawn with the H colour.
                float margin = (rect.height() - (radius * 2)) * 0.5f;
                float startMargin = margin * 2;
                rect2 = new RectF(startMargin + (radius * 2), margin, rect.width() - 1.0f, rect.bottom - margin);
                System.arraycopy(mDrawRMSStr1, 0, mDrawRMSLines, 0, 1);
                System.arraycopy(mDrawRMSStr2, 0, mDrawRMSLines, 1, 1);
                float fraction = 0.5f;
                TextDrawUtil.drawLines(canvas, rect2, mDrawRMSLines, badgeHRMSColor, Paint.Align.LEFT, (fraction * rect2.height()), 1, -1);
            }
        } else {
            // Circle style: both lines are drawn in black below the circle.
            RectF rect2 = new RectF(2, centerY + (radius * 1) + 2, rect.right, rect.bottom);
            System.arraycopy(mDrawRMSStr1, 0, mDrawRMSLines, 0, 1);
            System.arraycopy(mDrawRMSStr2, 0, mDrawRMSLines, 1, 1);
            BaseStatusPanel.drawTextLines(canvas, rect2, Color.BLACK, mDrawRMSLines);
        }
    }

    // -----------------------------
    // stampa le informazioni relative al datalink
    // -----------------------------
    public final void drawRtcmInfo(Canvas canvas, Paint paint, RectF rect) {

        float age;
        // The correction age is read under the receiver lock and later drawn with one decimal.
        LocationReceiver locationReceiver = LocationManager.getReceiver();
        try {
            locationReceiver.lock("DrawRTCMInfo()");
            age = locationReceiver.getCorrectionAge();
        } finally {
            locationReceiver.unlock("DrawRTCMInfo()");
        }

        // An age above 8, or exactly 0, turns the age text red; e.g. 2.3 is black and 9.0 is red.
        float minPrecision = 8.0f;

        // The rect is split in thirds: the age takes the bottom third, the channel or spacer the
        // top third, and the datalink icon whatever is left.
        float fractionDlkInfo = 3.0f;
        float dlkInfoHeight = rect.height() / fractionDlkInfo;

        WorkMode workMode = GpsDataHolder.getInstance().mDeviceWorkMode.Mode;
        DataLinkType dataLinkType = GpsDataHolder.getInstance().mDeviceWorkMode.DataLink.getType();

        // icona del datalink in base al tipo e al tipo di connessione
        DataLinkConfig.getInstance().getClass();
        int dataLinkImage;
        // The base icon follows the datalink type; the two field-controller types pick WiFi or
        // Bluetooth from DataLinkConfig's connection type, and unknown types give 0, which draws
        // no icon.
        switch (GpsDataHolder.getInstance().mDeviceWorkMode.DataLink.getType()) {
            case None_0:
                dataLinkImage = R.drawable.nodatalink_bratania_2;
                break;
            case DeviceInternalNetwork_1:
                dataLinkImage = R.drawable.x_network_datalink;
                break;
            case UHFRadio_2:
                dataLinkImage = R.drawable.x_uhf_datalink;
                break;
            case ExternalSerialPort_3:
                dataLinkImage = R.drawable.x_serialport_datalink;
                break;
            case SentByFieldControllerApp_4:
            case SentByFieldControllerApp_SrcBluetoothRadio_9:
                if (DataLinkConfig.getInstance().getConnectionType() == ConnectionType.WIFI)
                    dataLinkImage = R.drawable.x_wifi_mode_set;
                else
                    dataLinkImage = R.drawable.x_bluetooth_datalink;
                break;
            case DUAL_5:
                dataLinkImage = R.drawable.x_dual_datalink;
                break;
            case LBand_6:
                dataLinkImage = R.drawable.x_lband_datalink;
                break;
            case SBAS_8:
                dataLinkImage = R.drawable.x_sbas_datalink;
                break;
            default:
                dataLinkImage = 0;
                break;
        }
        String providerName = null;
        boolean showAge;
        boolean showSpace;

        // ARTK
        if ((workMode == WorkMode.Rover_2) && (GpsDataHolder.getInstance().mDeviceInfo.nRTKTimeout == 3000) && (GpsDataHolder.getInstance().mDeviceWorkMode.DataLink.bUseFixedLife)) {
            // The ARTK icon replaces the type icon only for a rover with nRTKTimeout 3000 and
            // bUseFixedLife set, and then only when the product number is 4715 and the correction
            // age, read again under the lock, is at least 30.
            int pno;
            float maxAge;
            LocationReceiver receiver = LocationManager.getReceiver();
            try {
                receiver.lock("DrawableIdByWorkModeDatalinkAndConnectionType()");
                pno = receiver.getProductNumber();
                maxAge = receiver.getCorrectionAge();
            } finally {
                receiver.unlock("DrawableIdByWorkModeDatalinkAndConnectionType()");
            }

            if ((pno == 4715) && (maxAge >= 30)) {
                dataLinkImage = R.drawable.datalink_artk_on;
            }
        }

        // UHF stores the active channel number as provider text and falls through to show the age
        // like the other link types. The Bluetooth-radio source shows the age plus a blank top
        // spacer, while None, SBAS and unknown types show neither.
        switch (dataLinkType) {
            case UHFRadio_2:
                int channelSelected = GpsDataHolder.getInstance().mDeviceWorkMode.DataLink.UHF.ActiveChannelNumber;
                providerName = "" + channelSelected;
                // prosegue come gli altri datalink con età della correzione
            case LBand_6:
            case DeviceInternalNetwork_1:
            case ExternalSerialPort_3:
            case DUAL_5:
            case SentByFieldControllerApp_4:
                showAge = true;
                showSpace = false;
                break;
            case SentByFieldControllerApp_SrcBluetoothRadio_9:
                providerName = null;
                showAge = true;
                showSpace = true;
                break;
            default:
                showAge = false;
                showSpace = false;
                break;
        }
        boolean showRadio = providerName != null;
        if (showAge) {
            String strAge = StringFormatter.format(Locale.ENGLISH, "%.1f", age);
            RectF rectIcon = new RectF(rect.left, rect.bottom - dlkInfoHeight, rect.right, rect.bottom);
            // The rect argument is shrunk in place, so the caller's rect changes and the icon
            // below gets only what remains; e.g. a 90 px rect with age and channel leaves the
            // middle 30 px.
            rect.bottom -= dlkInfoHeight;
            int badgeColor = ((age == 0) || (age > minPrecision)) ? (Color.RED) : (Color.BLACK);
            drawImageWithText(canvas, rectIcon, R.drawable.rtk_delay_img, strAge, badgeColor);
        }
        if (showSpace) {
            RectF spaceRectIcon = new RectF(rect.left, rect.top, rect.right, rect.top + dlkInfoHeight);
            // The spacer draws empty text but still removes the top third, so the icon keeps the
            // same middle area as in the UHF layout.
            rect.top += dlkInfoHeight;
            TextDrawUtil.drawText(canvas, paint, spaceRectIcon, "", Color.BLACK, Paint.Align.CENTER, 12, 1);
        } else if (showRadio) {
            RectF rectLr = new RectF(rect.left, rect.top, rect.right, rect.top + dlkInfoHeight);
            rect.top += dlkInfoHeight;
            int radImage = R.drawable.radio_channel;
            final int darkGreen = Color.BLACK;
            drawImageWithText(canvas, rectLr, radImage, providerName, darkGreen);
        }
        // A type without an icon (id 0) leaves the middle area empty.
        if (dataLinkImage != 0) {
            drawImage(canvas, rect, dataLinkImage, 0);
        }
    }

    // -----------------------------
    // stampa la modalità sensore attiva
    // -----------------------------
    public final void drawSensorMode(Canvas canvas, RectF rect) {
        int currSensorImg = R.drawable.sensormode_none;
        int currSensorTxtResID;
        // The sensor mode is read only after a successful device connection: e-bubble and tilt
        // correction have their own icons, and other modes keep sensormode_none. Without a
        // connection the icon stays sensormode_none and the label is radiobutton_disable.
        if (GpsDataManager.getInstance().getConnectionResult() == DeviceIo.IoResult.SUCCESS) {
            SensorModel currSensorModel = GpsDataHolder.getInstance().mDeviceInfo.SensorModel;
            ConfigManager2.getInstance().getClass();
            SensorMode sensorMode = CubeConfigSettings.getInstance().getSensorMode();
            switch (sensorMode) {

                case smEBubble:
                    currSensorImg = R.drawable.sensormode_ebubble;
                    break;
                case smTiltCorrection:
                    currSensorImg = R.drawable.sensormode_inclined;
                    break;
                default:
                    break;
            }
            currSensorTxtResID = GpsStatusHelper.getSensorModeLabel(sensorMode);
        } else
            currSensorTxtResID = R.string.radiobutton_disable;

        // Same layout as drawRecordMode: icon above, label in a fixed 20 px strip at the bottom; a
        // -1 label id leaves the strip empty.
        RectF rectIcon = new RectF(rect.left, rect.top, rect.right, rect.bottom - 20f);
        RectF rectTxt = new RectF(rect.left, rectIcon.bottom, rect.right, rect.bottom);
        if ((currSensorImg > 0))
            drawImage(canvas, rectIcon, currSensorImg, 0);
        String strSensorStatus = ((currSensorTxtResID == -1) ? ("") : (getResources().getString(currSensorTxtResID)));
        BaseStatusPanel.drawTextLines(canvas, rectTxt, Color.BLACK, new String[]{strSensorStatus});
    }

    // -----------------------------
    // stampa le informazioni relative al sensore collegato
    // -----------------------------
    public final void drawSensorInfoOnHPanel(Canvas canvas, Paint paint, RectF rect) {

        // The tilt sensor, GNSS status and encoder data references are fetched together under the
        // receiver lock; the tilt sensor's own lock is taken separately each time its values are
        // read below.
        TiltSensor tiltSensor;
        GpsStatus gpsStatus;
        EncoderData encoderData;
        LocationReceiver locationReceiver = LocationManager.getReceiver();
        try {
            locationReceiver.lock("DrawSensorInfoOnHPanel()");
            tiltSensor = locationReceiver.getTiltSensor();
            gpsStatus = locationReceiver.getGpsStatus();
            encoderData = locationReceiver.getEncoderData();
        } finally {
            locationReceiver.unlock("DrawSensorInfoOnHPanel()");
        }
        // f1Type is the special project type, empty outside special projects; it selects both how
        // tilt is read and how the text is built.
        String f1Type = ((AppConfig.isSpecialProject()) ? (CubeSpConfig.getInstance().getProjectType()) : (""));

        double encoderToolAngle = Double.NaN; // angolo dell'encoder
        // ------------------------------------------------------------
        // lettura angoli di tilt
        // ------------------------------------------------------------
        double tiltXeff = Double.NaN;  // pitch
        double tiltYeff = Double.NaN;  // roll
        double tiltTotal = Double.NaN; // tilt totale
        // Starts as failed, so outside the inclinometer project types the GNSS or tilt-sensor
        // fallback below runs whenever no tilt was read.
        boolean inclinometerSetupFailed = true; // l'inclinometro non ha fornito dati validi
        boolean isTiltOk = false;
        boolean showLevelBar = false;

        double levelBarAngle = Double.NaN;

        // tiltMethod becomes new_tiltMode only in the bubble-only fallback; in tilt-correction
        // mode the text then reports the sensor as not calibrated.
        int pitch_tiltMode = 0;
        int new_tiltMode = 1;

        // new_tiltMode = solo bolla elettronica senza supporto del tilt
        int tiltMethod = pitch_tiltMode;

        if (AppConfig.isSpecialProject()) {
            switch (f1Type) {
                case "STD-BYPTS":
                case "STD-BYPTS-NOAB":
                case "STD-ROOFTROLLEY":
                case "STD-BYROWS": {
                    SpecialProjectHub spHub = SpecialProjectHub.getInstance();
                    CubeSpSettings projectSettings = CubeSpProject.getSettings();

                    // ------------------------------------------------------------
                    // recupero angolo inclinazione dall'inclinometro
                    // ------------------------------------------------------------
                    boolean canUseOlderPkt = projectSettings.getBoolean("canuseolderinclinometerpkt");
                    // The inclinometer read uses project settings: whether older packets are
                    // allowed, the mounting type (default 0) and a timeout (default 0); the first
                    // argument is true only for the STD-ROOFTROLLEY type.
                    InclinometerResult incValues =
                            spHub.readInclinometer(CubeSpConfig.getInstance().matchesType("STD-ROOFTROLLEY"),
                                    canUseOlderPkt,
                                    MountingType.fromValue(projectSettings.getInt("inclmounting", 0)),
                                    projectSettings.getInt("cangenericmsgtmout", 0));

                    // An invalid reading sets all three angles to NaN and marks the setup as
                    // failed, which enables the fallback below.
                    isTiltOk = incValues.isValid;
                    inclinometerSetupFailed = !isTiltOk;
                    if (isTiltOk) {
                        tiltXeff = incValues.pitchDeg;
                        tiltYeff = incValues.rollDeg;
                        tiltTotal = incValues.tiltDeg;
                    } else {
                        tiltXeff = Double.NaN;
                        tiltYeff = Double.NaN;
                        tiltTotal = Double.NaN;
                    }
                    // ------------------------------------------------------------
                    // verifica se abilitato livello bolla...
                    // ------------------------------------------------------------
                    showLevelBar = projectSettings.getBoolean("showlevelbar");
                    // The level bar angle stays NaN unless the setting is on and the hub returns
                    // valid data; only then is it appended to the text.
                    if (showLevelBar) {
                        LevelBarData levelbarValues = spHub.getLevelBar();
                        if (levelbarValues.isValid) {
                            levelBarAngle = LevelBarCalc.computeAngle(levelbarValues);
                        }
                    }
                    break;
                }

                case "STD-POSINCAZMCHK": {
                    // For STD-POSINCAZMCHK, pitch, roll and tilt come from the tilt sensor under
                    // its lock; a null sensor or invalid tilt leaves them NaN.
                    if (tiltSensor != null) {
                        try {
                            tiltSensor.getLock().Lock("DrawSensorInfoOnHPanel");
                            if (tiltSensor.isTiltValid()) {
                                tiltXeff = tiltSensor.getPitch();
                                tiltYeff = tiltSensor.getRoll();
                                tiltTotal = tiltSensor.getTilt();
                            } else {

                                tiltXeff = Double.NaN;
                                tiltYeff = Double.NaN;
                                tiltTotal = Double.NaN;

                            }
                        } finally {
                            tiltSensor.getLock().Unlock("DrawSensorInfoOnHPanel");
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }

        ConfigManager2.getInstance().getClass();
        // Slope mode shows angles as percentages through tanPercent instead of degrees.
        boolean slopeMode = CubeConfigSettings.getInstance().isSlopeMode();

        // ------------------------------------------------------------
        // raccoglie info sensore esterno/GPS Tilt
        // ------------------------------------------------------------
        com.bratania.stxgnsscore.nmeaparser.FixStatus fixStatus = com.bratania.stxgnsscore.nmeaparser.FixStatus.NotUsable;
        // The fallback runs only when no tilt was read and the sensor mode is not disabled. GNSS
        // status is preferred over the tilt sensor, and its tilt is taken only when its usability
        // is not NotUsable; otherwise fixStatus stays NotUsable and later chooses the icon.
        if (inclinometerSetupFailed && Double.isNaN(tiltTotal)) {
            ConfigManager2.getInstance().getClass();
            if (CubeConfigSettings.getInstance().getSensorMode() != SensorMode.smDisabled) {
                if (gpsStatus != null) {
                    fixStatus = gpsStatus.getUsability();
                    if (fixStatus != com.bratania.stxgnsscore.nmeaparser.FixStatus.NotUsable) {
                        tiltTotal = gpsStatus.getTiltInfo().tiltDeg;
                    }
                } else if (tiltSensor != null) {
                    // Without tilt support the sensor is an e-bubble: it is updated and read under
                    // its lock, fixStatus becomes BubbleOnly, and tiltMethod switches.
                    if (!BubbleSensorProvider.getInstance().hasTiltSupport()) {
                        // solo bolla elettronica
                        fixStatus = com.bratania.stxgnsscore.nmeaparser.FixStatus.BubbleOnly;
                        try {
                            tiltSensor.getLock().Lock("DrawSensorInfoOnHPanel");
                            tiltSensor.update();
                            tiltTotal = tiltSensor.getTilt();
                        } finally {
                            tiltSensor.getLock().Unlock("DrawSensorInfoOnHPanel");
                        }
                        tiltMethod = new_tiltMode;
                    } else {
                        // With tilt support the value is taken only when the sensor reports valid
                        // tilt; otherwise fixStatus stays NotUsable and the tilt stays NaN.
                        try {
                            tiltSensor.getLock().Lock("DrawSensorInfoOnHPanel");
                            if (tiltSensor.isTiltValid()) {
                                fixStatus = com.bratania.stxgnsscore.nmeaparser.FixStatus.Tilt;
                                tiltTotal = tiltSensor.getTilt();
                            }
                        } finally {
                            tiltSensor.getLock().Unlock("DrawSensorInfoOnHPanel");
                        }
                    }
                }
            }
        }

        // ------------------------------------------------------------
        // angolo dell'encoder
        // ------------------------------------------------------------
        if ((encoderData != null) && encoderData.isValid()) {
            encoderToolAngle = encoderData.getAngle();
            // Angles at or below -9999 count as no reading and become NaN, which prints as "---".
            if (encoderToolAngle <= -9999) {
                encoderToolAngle = Double.NaN;
            }
        }
        final String STR_NA = "---";

        String currSensorInfo = "";
        int currSensorImg = 0;

        if (AppConfig.isSpecialProject()) {
            switch (f1Type) {
                // ==========================================================
                // stato del tilt x chk precisione allineamento
                // ==========================================================
                case "STD-POSINCAZMCHK": {
                    // The encoder angle has two decimals and roll, pitch and tilt one each; any
                    // NaN shows "---". Values fill the mask in the order encoder, roll, pitch,
                    // tilt.
                    String sEncoderInfo = (Double.isNaN(encoderToolAngle)) ? (STR_NA) : (StringFormatter.format(Locale.ENGLISH, "%.2f°", encoderToolAngle));
                    String sRollInfo = (Double.isNaN(tiltYeff)) ? (STR_NA) : (StringFormatter.format(Locale.ENGLISH, "%.1f°", tiltYeff));
                    String sPitchInfo = (Double.isNaN(tiltXeff)) ? (STR_NA) : (StringFormatter.format(Locale.ENGLISH, "%.1f°", tiltXeff));
                    String sTotalTilt = (Double.isNaN(tiltTotal)) ? (STR_NA) : (StringFormatter.format(Locale.ENGLISH, "%.1f°", tiltTotal));
                    currSensorInfo = StringFormatter.format(Locale.ENGLISH, getResources().getString(R.string.sensorinfo_yaw_tiltxyt),
                            sEncoderInfo, sRollInfo, sPitchInfo, sTotalTilt);
                }
                break;

                // ==========================================================
                // stato del tilt
                // ==========================================================
                case "STD-BYPTS":
                case "STD-BYPTS-NOAB":
                case "STD-ROOFTROLLEY":
                case "STD-BYROWS":
                default:
                {
                    // With pitch and roll both known, the extended mask gets roll, pitch and
                    // total, in that order. With a NaN total the text is the invalid-angle string
                    // after a failed read, or the waiting string otherwise. With only the total,
                    // the single-value mask is used; e.g. 30° in slope mode prints about 57.7
                    // percent.
                    if (!Double.isNaN(tiltXeff) && !Double.isNaN(tiltYeff)) {
                        if (!slopeMode) {
                            String outAngle = StringFormatter.format(Locale.ENGLISH,
                                    getResources().getString(R.string.tiltinfo_tiltangleex), tiltYeff, tiltXeff, tiltTotal);
                            currSensorInfo = outAngle;
                        } else {
                            String outSlope = StringFormatter.format(Locale.ENGLISH,
                                    getResources().getString(R.string.tiltinfo_tiltslopeex), tanPercent(tiltYeff),
                                    tanPercent(tiltXeff), tanPercent(tiltTotal));
                            currSensorInfo = outSlope;
                        }
                    } else if (Double.isNaN(tiltTotal)) {
                        if (!isTiltOk) {
                            currSensorInfo = getResources().getString(R.string.tiltinfo_invalidtiltangle);
                        } else {
                            currSensorInfo = getResources().getString(R.string.tiltinfo_waitingforinclinometer);
                        }
                    } else {
                        if (!slopeMode) {
                            String outAngle = StringFormatter.format(Locale.ENGLISH,
                                    getResources().getString(R.string.tiltinfo_tiltangle), tiltTotal);
                            currSensorInfo = outAngle;
                        } else {
                            String outSlope = StringFormatter.format(Locale.ENGLISH,
                                    getResources().getString(R.string.tiltinfo_tiltslope), tanPercent(tiltTotal));
                            currSensorInfo = outSlope;
                        }
                    }

                    // se è abilitato l'uso della livella e la lettura è andata...
                    if (showLevelBar && !Double.isNaN(levelBarAngle)) {
                        // The level bar angle is appended after a space, formatted through
                        // UnitConverter.formatAngle inside the encoderinfo mask.
                        currSensorInfo += String.format(Locale.ENGLISH, " " + getResources().getString(R.string.encoderinfo),
                                UnitConverter.formatAngle(levelBarAngle, 2, false));
                    }

                }
                break;
            }
        } else {
            // Non-special projects build "status - angle"; the angle part is added only when the
            // sensor mode is enabled and a total tilt exists.
            String tiltAngleStr = "";
            String antennaStatusStr = "";

            SensorStatusManager.getInstance().getClass();
            ConfigManager2.getInstance().getClass();
            SensorMode currSensorMode = CubeConfigSettings.getInstance().getSensorMode();

            if (currSensorMode != SensorMode.smDisabled) {
                if (!Double.isNaN(tiltTotal)) {
                    tiltAngleStr = slopeMode ? StringFormatter.format(Locale.ENGLISH, getResources().getString(R.string.tiltinfo_tiltslope), tanPercent(tiltTotal)) : StringFormatter.format(Locale.ENGLISH, getResources().getString(R.string.tiltinfo_tiltangle), tiltTotal);
                }
                if (!tiltAngleStr.isEmpty()) {
                    tiltAngleStr = " - " + tiltAngleStr;
                }
            }
            // Disabled shows only text. E-bubble shows gsv_beidou for Tilt or BubbleOnly, and
            // gsv_glonass with the unreliable text for NotUsable. Tilt correction with the
            // bubble-only method shows ko_1 and the not-calibrated text; otherwise Tilt, or
            // NotUsable/BubbleOnly, pick icon and text. Other modes show "?".
            switch (currSensorMode) {

                case smDisabled:
                    antennaStatusStr = getResources().getString(R.string.prompt_function_sensor_disable);
                    break;

                case smEBubble:
                    switch (fixStatus) {
                        case Tilt:
                        case BubbleOnly:
                            antennaStatusStr = getResources().getString(R.string.tilt_ebubblemode);
                            currSensorImg = R.drawable.gsv_beidou;
                            break;
                        case NotUsable:
                            currSensorImg = R.drawable.gsv_glonass;
                            antennaStatusStr = getResources().getString(R.string.tilt_ebubblemode_unrealiable);
                            break;
                        default:
                            break;
                    }
                    break;

                case smTiltCorrection:
                    if (tiltMethod == new_tiltMode) {
                        currSensorImg = R.drawable.ko_1;
                        antennaStatusStr = getResources().getString(R.string.sensornotcalibrated);
                    } else {
                        switch (fixStatus) {
                            case Tilt:
                                currSensorImg = R.drawable.gsv_beidou;
                                antennaStatusStr = getResources().getString(R.string.tilt_enabledandusable);
                                break;

                            case NotUsable:
                            case BubbleOnly:
                                currSensorImg = R.drawable.gsv_glonass;
                                antennaStatusStr = getResources().getString(R.string.tilt_enabledbutnotusable);
                                break;
                            default:
                                break;
                        }
                    }
                    break;

                default:
                    antennaStatusStr = "?";
                    break;
            }

            currSensorInfo = antennaStatusStr + tiltAngleStr;

            // spazio tra l'icona di stato e il testo
            if (currSensorImg != 0) {
                // A leading space separates the status icon from the text; without an icon the
                // text starts flush.
                currSensorInfo = " " + currSensorInfo;
            }


        }

        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        float fraction = 0.7f;
        int gnssColor = Color.YELLOW;
        // The text is drawn in yellow next to the icon id chosen above; an id of 0 means no icon
        // was selected.
        drawIconWithText(canvas, rect, 0.8f, currSensorImg, currSensorInfo, gnssColor, fraction);
    }


    // -----------------------------
    // stampa la modalità lavoro
    // -----------------------------
    public final void drawWorkMode(Canvas canvas, RectF rect) {
        // Defaults to the disconnected icon and text; the work mode is read only after a
        // successful connection result. Base and Rover have their own icon and text, and any other
        // mode is shown as static.
        DeviceIo.IoResult checkReadWMResponse = GpsDataManager.getInstance().getConnectionResult();
        int imgID = R.drawable.x_disconnect_selected;
        int strModeID = R.string.disconnected;
        boolean isConnectionOK = (checkReadWMResponse == DeviceIo.IoResult.SUCCESS);
        if (isConnectionOK) {
            WorkMode workMode = GpsDataHolder.getInstance().mDeviceWorkMode.Mode;
            switch (workMode) {
                case Base_1:
                    imgID = R.drawable.x_used_base_mode;
                    strModeID = R.string.main_menu_device_working_mode_base;
                    break;
                case Rover_2:
                    imgID = R.drawable.x_used_move_mode;
                    strModeID = R.string.main_menu_device_working_mode_rover;
                    break;
                default:
                    imgID = R.drawable.x_used_static_mode;
                    strModeID = R.string.main_menu_device_working_mode_static;
                    break;

            }
        }
        // Every path sets a string resource id, so "?" appears only for an id of -1.
        String strMode = (strModeID != -1) ? getResources().getString(strModeID) : "?";
        int SensorTextColor = Color.BLACK;
        float fractionGMode = 0.7f;
        float advise = 0.5f;
        drawIconWithText(canvas, rect, advise, imgID, strMode, SensorTextColor, fractionGMode);
    }

    // -----------------------------
    // oggetto di stato del pannello
    // -----------------------------
    public static final class PanelState extends BaseStatusPanel.DrawState {
    }

}
