package com.bratania.survey.ViewStatusPanels.tps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.bratania.base.UnitConverter;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.Point3D;
import com.bratania.device.data.ts.TPSDataStore;
import com.bratania.survey.ViewStatusPanels.base.BaseStatusPanel;

/**
 * Status panel of the total station bar. It draws, as lines of text read from the total station's
 * data (TPSDataStore) when it is drawn, what its contents say: the target's E/N/Z (ctCoordsENZ),
 * the station (ctActiveStn), the target type (tpsbox_targettype_panel), the switch to the GNSS
 * receiver (tpsbox_switchtogps_panel); on the survey screens' bar the menu, the measure mode
 * (ctWorkMode), the compensator (ctSensor) and the battery, each with its value where the store
 * holds it.
 */
public class TPSStatusPanel extends BaseStatusPanel {

    public static final class PanelState extends BaseStatusPanel.DrawState {
        String[] lines = new String[0];
    }

    public TPSStatusPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TPSStatusPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The panel shows the total station's current state.
     */
    public static void refreshStatus(TPSStatusPanel panel) {
        panel.onRefresh();
    }

    @Override
    public BaseStatusPanel.DrawState createState() {
        return new PanelState();
    }

    @Override
    public void applyState(BaseStatusPanel.DrawState state) {
        ((PanelState) state).lines = readLines(TPSDataStore.getInstance());
    }

    @Override
    public void drawContent(Canvas canvas, Paint paint, RectF rect, BaseStatusPanel.DrawState state) {
        final String[] lines = ((PanelState) state).lines;
        // a line takes at most half the bar's height, and the zones keep a gap between them
        final float height = Math.min(rect.height(), rect.height() / 2 * lines.length);
        final float gap = UnitConverter.toPixels(2f);
        drawTextLines(canvas, new RectF(rect.left + gap, rect.centerY() - height / 2, rect.right - gap, rect.centerY() + height / 2),
                Color.BLACK, lines);
    }

    /**
     * The lines of the panel's zone or contents; a value that the store does not hold is left out.
     */
    private String[] readLines(TPSDataStore data) {
        if (getId() == R.id.tpsbox_targettype_panel) {
            int label = TPSLabelIds.getTargetTypeLabel(data.getTargetType());
            return new String[]{text(label != 0 ? label : R.string.ts_ctrlpanelpage_targettype)};
        }
        if (getId() == R.id.tpsbox_switchtogps_panel) {
            return new String[]{text(R.string.main_menu_device_switch_to_gps)};
        }
        switch (mContents) {
            case ctCoordsENZ:
                return coords(null, data.getTargetCoords(null));
            case ctActiveStn:
                return coords(data.getString("str.stn.name", ""), data.getStationCoords(null));
            case ctMenuBtn:
                return new String[]{text(R.string.ts_bar_menu)};
            case ctWorkMode: {
                int label = TPSLabelIds.getMeasureModeLabel(data.getMeasureMode());
                return wordAndValue(R.string.ts_ctrlpanelpage_measuremode, label == 0 ? null : text(label));
            }
            case ctSensor: {
                String on = data.getString("bln.tilt.enabled", null);
                return wordAndValue(R.string.ts_tiltcompensator, on == null ? null : text("1".equals(on) ? R.string.ts_bar_on : R.string.ts_bar_off));
            }
            case ctBatteryInfo: {
                int level = data.getInt("int.batlev", -1);
                return wordAndValue(R.string.ts_bar_battery, level < 0 ? null : level + "%");
            }
            default:
                return new String[0];
        }
    }

    /** The point's E, N and Z (a dash for a missing one), under the station's name when one is given. */
    private String[] coords(String stationName, Point3D p) {
        String en = "E: " + coordinate(p.getX()) + "  N: " + coordinate(p.getY());
        String z = "Z: " + coordinate(p.getZ());
        if (stationName == null) {
            return new String[]{en, z};
        }
        return new String[]{(text(R.string.main_menu_adjust_station) + " " + stationName).trim(), en, z};
    }

    /** The word, and under it the value when there is one. */
    private String[] wordAndValue(int wordId, String value) {
        return value == null ? new String[]{text(wordId)} : new String[]{text(wordId), value};
    }

    private String coordinate(double value) {
        return Double.isNaN(value) ? text(R.string.tsnovalue) : UnitConverter.formatCoordinate(value);
    }

    private String text(int resId) {
        return getContext().getString(resId);
    }
}
