/*
 * Chart data source that also supplies the chart library's bubble data.
 */
package app.chart;

import com.github.mikephil.charting.data.BubbleData;

public interface BubbleDataSource extends ChartDataSource {

  public BubbleData getBubbleData();

}
