package app.chart;

/**
 * Something that supplies the data of a chart.
 */
public interface ChartDataSource {
}
