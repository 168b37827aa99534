/*
 * Draws a grouped bar chart of each satellite's signal values on three bands. refreshDetails reads
 * the satellite counts while the receiver is locked. It turns each satellite in view into a label
 * in xVals and one BarEntry per band at the same x index, then wraps the three entry lists into
 * colored data sets and groups them. The axis formatters read xVals through getXVals to label the
 * bars. onCreateView inflates the layout, and onActivityCreated finds the chart, calls
 * refreshDetails and then styles the axes; refreshDetails does nothing until the chart is found.
 */
package com.bratania.device.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.bratania.cube.v6.R;
import com.bratania.device.geoparse.GnssSatelliteCounts;
import com.bratania.device.geoparse.SatelliteList;
import com.bratania.device.geoparse.SatelliteInfo;
import com.bratania.device.location.GnssReceiver;
import com.bratania.device.location.LocationService;
import com.bratania.stxgnsscore.nmeaparser.NmeaSatelliteSystem;

import java.util.ArrayList;

import gnss.SatelliteId;

public class SatelliteBarChartFragment extends BaseInfoFragment {

    /**
     * Satellite labels by bar index. SatelliteAxisFormatter also reads this list, so it must stay
     * aligned with the entry lists.
     */
    private final ArrayList<String> xVals = new ArrayList<>();
    /**
     * Entries for the L1/B1, L2/B2 and L5/B3 sets; the lists are cleared and refilled on each
     * refresh.
     */
    private final ArrayList<BarEntry> yVals1 = new ArrayList<>();
    private final ArrayList<BarEntry> yVals2 = new ArrayList<>();
    private final ArrayList<BarEntry> yVals3 = new ArrayList<>();

    protected Activity parentActivity;

    private BarChart mChart;
    private BarData barData;

    /**
     * A single reused id: its fields are overwritten for each satellite and its label is taken at
     * once, so afterwards it holds only the last satellite's values.
     */
    private final SatelliteId mNMEAID = new SatelliteId(NmeaSatelliteSystem.Unknown);

    private BarDataSet l1Set;
    private BarDataSet l2Set;
    private BarDataSet l5Set;

    private View stateTabeBarchart;

    public static ArrayList<String> getXVals(SatelliteBarChartFragment fragment) {
        return fragment.xVals;
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        parentActivity = activity;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // stateTabeBarchart is set in onCreateView, which runs first. The first refresh happens
        // before the styling below is applied.
        mChart = (BarChart) stateTabeBarchart.findViewById(R.id.chart1);
        refreshDetails();

        mChart.getDescription().setEnabled(false);
        mChart.getDescription().setText("");
        mChart.setDrawBarShadow(false);
        mChart.setDrawGridBackground(false);
        mChart.setDrawValueAboveBar(true);
        mChart.setPinchZoom(false);
        mChart.setAutoScaleMinMaxEnabled(false);

        XAxis xAxis = mChart.getXAxis();
        xAxis.H();
        // Granularity 1 gives one label step per satellite index, and centered labels sit under
        // each group of three bars.
        xAxis.setGranularity(1f);
        xAxis.setCenterAxisLabels(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setValueFormatter(new SatelliteAxisFormatter(this));
        xAxis.setAvoidFirstLastClipping(true);
        // The x range starts at 0 to match the groupBars calls, which start at x 0.
        xAxis.setAxisMinimum(0f);

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setValueFormatter(new SignalAxisFormatter(this));
        leftAxis.F();
        leftAxis.W();
        leftAxis.setAxisMinimum(0f);
        // The y range is fixed at 0 to 62 whatever the data, with labels in db-Hz from
        // SignalAxisFormatter.
        leftAxis.setAxisMaximum(62.0f);

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);
    }

    @Override
    public final void refreshDetails() {
        // Returns while the chart has not been found yet, for example when a refresh comes before
        // onActivityCreated.
        if (mChart == null)
            return;

        xVals.clear();
        yVals1.clear();
        yVals2.clear();
        yVals3.clear();

        GnssReceiver receiver = LocationService.getReceiver();
        GnssSatelliteCounts satsInfo = null;
        try {
            // Only the satellite counts object is fetched under the lock; its list is read after
            // unlocking. Without counts, the method returns with the lists already cleared and the
            // chart not redrawn.
            receiver.lock("updateUI()");
            satsInfo = receiver.getSatelliteCounts();
        }
        finally {
            receiver.unlock("updateUI()");
        }
        if (satsInfo == null)
            return;

        SatelliteList satsInView = satsInfo.getSatellitesInView();
        SatelliteInfo satInfo = null;
        if (satsInView != null) {
            for (int i = 0; i < satsInView.getCount(); i++) {
                satInfo = satsInView.getSatellite(i);
                // Signal values are truncated to whole numbers, so 42.8 becomes 42.
                int sig1 = (int)satInfo.getSnrL1();
                int sig2 = (int)satInfo.getSnrL2();
                int sig5 = (int)satInfo.getSnrL5();

                mNMEAID.value = (short)satInfo.getPrn();
                // Maps the system to a numeric constellation code for the label: GPS 1, GLONASS 2,
                // Galileo 3, BeiDou 4, QZSS 5, NavIC 6, and 99 for anything else.
                switch(satInfo.getSystem()) {
                    case SATSYS_GPS:
                        mNMEAID.constellation = 1;
                        break;
                    case SATSYS_BD:
                        mNMEAID.constellation = 4;
                        break;
                    case SATSYS_GLONASS:
                        mNMEAID.constellation = 2;
                        break;
                    case SATSYS_GALILEO:
                        mNMEAID.constellation = 3;
                        break;
                    case SATSYS_NAVIC_IRNSS:
                        mNMEAID.constellation = 6;
                        break;
                    case SATSYS_QZSS:
                        mNMEAID.constellation = 5;
                        break;
                    default:
                        mNMEAID.constellation = 99;
                        break;
                }

                xVals.add(mNMEAID.getLabel(true));
                // The x value is the loop index, which matches the label's position in xVals; the
                // axis formatter relies on this.
                yVals1.add(new BarEntry(i, sig1));
                yVals2.add(new BarEntry(i, sig2));
                yVals3.add(new BarEntry(i, sig5));
            }
        }

        // Each band gets its own color, with value text and highlighting turned off for each set.
        l1Set = new BarDataSet(yVals1, "L1/B1");
        l1Set.setColor(Color.rgb(104, 241, 175));
        l1Set.setDrawValues(false);
        l1Set.setHighlightEnabled(false);

        l2Set = new BarDataSet(yVals2, "L2/B2");
        l2Set.setColor(Color.rgb(164, 228, 251));
        l2Set.setDrawValues(false);
        l2Set.setHighlightEnabled(false);

        l5Set = new BarDataSet(yVals3, "L5/B3");
        l5Set.setColor(Color.rgb(242, 247, 158));
        l5Set.setDrawValues(false);
        l5Set.setHighlightEnabled(false);

        // Formatter shared by all three sets that drops the fractional part of bar values.
        ValueFormatter iValFmt = new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return String.valueOf((int)value);
            }
        };

        l1Set.setValueFormatter(iValFmt);
        l2Set.setValueFormatter(iValFmt);
        l5Set.setValueFormatter(iValFmt);

        ArrayList dataSets = new ArrayList<>();
        dataSets.add(l1Set);
        dataSets.add(l2Set);
        dataSets.add(l5Set);

        barData = new BarData(dataSets);
        mChart.setData(barData);

        // bars can only be grouped once the chart has data
        if (mChart.getBarData() == null)
            throw new RuntimeException("You need to set data for the chart before grouping bars.");
        // Grouping shifts bar x positions so that the three bars of each satellite index sit side
        // by side.
        mChart.getBarData().groupBars(0f, 1.0f, 1.0f);
        mChart.notifyDataSetChanged();
        mChart.getXAxis().setAxisMaximum(xVals.size());
        int total = xVals.size();
        mChart.getBarData().s();
        // The x maximum is the width of one group (0.01 group space, 0.015 bar space) times the
        // satellite count, so all groups fit from 0; for example, 12 satellites with group width w
        // give a maximum of 12w. The regrouping below uses the same spaces, so the axis and the
        // bars agree.
        mChart.getXAxis().setAxisMaximum(mChart.getBarData().getGroupWidth(0.01f, 0.015f) * total);
        if (mChart.getBarData() == null)
            throw new RuntimeException("You need to set data for the chart before grouping bars.");
        mChart.getBarData().groupBars(0f, 0.01f, 0.015f);
        mChart.notifyDataSetChanged();
        mChart.notifyDataSetChanged();

        // invalidate forces a redraw with the new data.
        mChart.invalidate();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field so that onActivityCreated can find the chart in it.
        stateTabeBarchart = inflater.inflate(R.layout.gps_state_sate_barchart, container, false);
        return stateTabeBarchart;
    }
}
