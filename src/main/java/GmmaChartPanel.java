/*
 * Chart panel that plots twelve moving averages of the data source's values: periods 3 to 15 in
 * the palette's first color and 30 to 60 in its second. onDataSet creates one MovingAverage and
 * one PolylineDrawer per period and puts them, with the twelve TimeSeries, into the parallel
 * arrays periods, lineStyles and averageSeries in ascending period order. loadValues feeds the
 * loaded values through all twelve averages and widens the value range, updateAxes lays out ticks
 * over that range, and paint draws the lines. loadValues and paint dereference the array slots,
 * which stay null until onDataSet runs.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

// Plots six short-period and six long-period moving averages (GMMA).
public final class GmmaChartPanel extends ChartCanvas {

  private PolylineDrawer line3Style;
  private MovingAverage period3;

  private PolylineDrawer line5Style;
  private MovingAverage period5;

  private PolylineDrawer line8Style;
  private MovingAverage period8;

  private PolylineDrawer line10Style;
  private MovingAverage period10;

  private PolylineDrawer line12Style;
  private MovingAverage period12;

  private PolylineDrawer line15Style;
  private MovingAverage period15;

  private PolylineDrawer line30Style;
  private MovingAverage period30;

  private PolylineDrawer line35Style;
  private MovingAverage period35;

  private PolylineDrawer line40Style;
  private MovingAverage period40;

  private PolylineDrawer line45Style;
  private MovingAverage period45;

  private PolylineDrawer line50Style;
  private MovingAverage period50;

  private PolylineDrawer line60Style;
  private MovingAverage period60;
  
  /**
   * Slot i of lineStyles, periods and averageSeries belongs to one period. Slots 0–5 hold the
   * short periods (3–15) and slots 6–11 the long ones (30–60); paint relies on the split at 6 to
   * pick colors.
   */
  private PolylineDrawer[] lineStyles = new PolylineDrawer[12];
  private MovingAverage[] periods = new MovingAverage[12];
  
  /**
   * Created once with the panel; loadValues calls prepare on each one with the new point count on
   * every load.
   */
  private TimeSeries series3Values = new TimeSeries();
  private TimeSeries series5Values = new TimeSeries();
  private TimeSeries series8Values = new TimeSeries();
  private TimeSeries series10Values = new TimeSeries();
  private TimeSeries series12Values = new TimeSeries();
  private TimeSeries series15Values = new TimeSeries();
  private TimeSeries series30Values = new TimeSeries();
  private TimeSeries series35Values = new TimeSeries();
  private TimeSeries series40Values = new TimeSeries();
  private TimeSeries series45Values = new TimeSeries();
  private TimeSeries series50Values = new TimeSeries();
  private TimeSeries series60Values = new TimeSeries();

  private TimeSeries pricePoints = new TimeSeries();
  private TimeSeries[] averageSeries = new TimeSeries[12];

  @Override
  protected final void onDataSet() {
    // Both colors are read here only for the initial line colors; paint reads them from the
    // palette again on every paint.
    final Color shortColor = palette.getColorAt(0, theme);
    final Color longColor = palette.getColorAt(1, theme);

    line3Style = new PolylineDrawer();
    // No Graphics is available yet, so null is passed; paint attaches one through start before
    // drawing.
    line3Style.startWithColor(null, shortColor);

    period3 = new MovingAverage();
    period3.initWithPeriod(3);

    line5Style = new PolylineDrawer();
    line5Style.startWithColor(null, shortColor);

    period5 = new MovingAverage();
    period5.initWithPeriod(5);

    line8Style = new PolylineDrawer();
    line8Style.startWithColor(null, shortColor);

    period8 = new MovingAverage();
    period8.initWithPeriod(8);

    line10Style = new PolylineDrawer();
    line10Style.startWithColor(null, shortColor);

    period10 = new MovingAverage();
    period10.initWithPeriod(10);

    line12Style = new PolylineDrawer();
    line12Style.startWithColor(null, shortColor);

    period12 = new MovingAverage();
    period12.initWithPeriod(12);

    line15Style = new PolylineDrawer();
    line15Style.startWithColor(null, shortColor);

    period15 = new MovingAverage();
    period15.initWithPeriod(15);

    line30Style = new PolylineDrawer();
    line30Style.startWithColor(null, longColor);

    period30 = new MovingAverage();
    period30.initWithPeriod(30);

    line35Style = new PolylineDrawer();
    line35Style.startWithColor(null, longColor);

    period35 = new MovingAverage();
    period35.initWithPeriod(35);

    line40Style = new PolylineDrawer();
    line40Style.startWithColor(null, longColor);

    period40 = new MovingAverage();
    period40.initWithPeriod(40);

    line45Style = new PolylineDrawer();
    line45Style.startWithColor(null, longColor);

    period45 = new MovingAverage();
    period45.initWithPeriod(45);

    line50Style = new PolylineDrawer();
    line50Style.startWithColor(null, longColor);

    period50 = new MovingAverage();
    period50.initWithPeriod(50);

    line60Style = new PolylineDrawer();
    line60Style.startWithColor(null, longColor);

    period60 = new MovingAverage();
    period60.initWithPeriod(60);

    averageSeries[0] = series3Values;
    averageSeries[1] = series5Values;
    averageSeries[2] = series8Values;
    averageSeries[3] = series10Values;
    averageSeries[4] = series12Values;
    averageSeries[5] = series15Values;

    averageSeries[6] = series30Values;
    averageSeries[7] = series35Values;
    averageSeries[8] = series40Values;
    averageSeries[9] = series45Values;
    averageSeries[10] = series50Values;
    averageSeries[11] = series60Values;

    lineStyles[0] = line3Style;
    lineStyles[1] = line5Style;
    lineStyles[2] = line8Style;
    lineStyles[3] = line10Style;
    lineStyles[4] = line12Style;
    lineStyles[5] = line15Style;

    lineStyles[6] = line30Style;
    lineStyles[7] = line35Style;
    lineStyles[8] = line40Style;
    lineStyles[9] = line45Style;
    lineStyles[10] = line50Style;
    lineStyles[11] = line60Style;

    periods[0] = period3;
    periods[1] = period5;
    periods[2] = period8;
    periods[3] = period10;
    periods[4] = period12;
    periods[5] = period15;

    periods[6] = period30;
    periods[7] = period35;
    periods[8] = period40;
    periods[9] = period45;
    periods[10] = period50;
    periods[11] = period60;
  }

  @Override
  public final int getType() {
    return 19;
  }

  @Override
  public final LabeledRange createPoint(long time) {
    // Both paths return null, so this panel yields no point for any time.
    if (dataSource == null) {
      return null;
    }

    return null;
  }

  @Override
  public final void reloadSettings() {
  }

  /**
   * Supplies the line colors by index for the current theme: 0 for the short lines and 1 for the
   * long ones.
   */
  private GmmaIndicator palette = new GmmaIndicator();

  @Override
  protected final void updateTime(long time) {
    // Without a unit, the header is left as it was rather than cleared.
    if (!hasUnit()) {
      return;
    }

    headerRenderer.clear();

    if (dataSource != null) {
      // Each header entry joins "GMMA", the suffix for the current unit and the list of periods,
      // such as " (3,5,8,10,12,15)", and is colored like its lines.
      final String periodSuffix = TimeRanges.periodSuffix(unitIndex);
      
      headerRenderer.addEntry(new StringBuffer("GMMA").append(periodSuffix).append(" (3,5,8,10,12,15)").toString(), palette.getColorAt(0, theme));
      headerRenderer.addEntry(new StringBuffer("GMMA").append(periodSuffix).append(" (30,35,40,45,50,60)").toString(), palette.getColorAt(1, theme));
    }
  }

  @Override
  protected final void loadValues() {

    // rangeValid only becomes true at the end, so the early return leaves updateAxes doing
    // nothing.
    rangeValid = false;

    if (dataSource == null) {
      return;
    }

    double[] values = dataSource.getValues(unitIndex);
    PackedDate[] dates = dataSource.getPoints(unitIndex);

    // Loading starts up to 60 points, the longest period, before rangeStart, so the averages
    // already have earlier values when the visible range begins. Index 100 gives 40; anything
    // below 60 clamps to 0.
    int firstIndex = dataSource.indexOfTime(unitIndex, rangeStart, true, true) - 60;
    if (firstIndex < 0) {
      firstIndex = 0;
    }

    int lastIndex = dataSource.indexOfTime(unitIndex, rangeEnd, true, true);
    // An end index of −1 is replaced by the last available index.
    if (lastIndex == -1) {
      lastIndex = dataSource.getCount(unitIndex) - 1;
    }

    for (int line = 0; line < periods.length; ++line) {
      periods[line].reset();

      // Each average is reset, and each series is prepared for lastIndex − firstIndex + 1 points;
      // indexes 40 to 150 give 111.
      averageSeries[line].prepare(lastIndex - firstIndex + 1);
    }

    pricePoints.prepare(lastIndex - firstIndex + 1);

    // minValue and maxValue start from the values at the indexes returned for the visible time
    // range only, not the warm-up points.
    int validFirst = dataSource.indexOfLowestValue(unitIndex, rangeStart, rangeEnd);
    int validLast = dataSource.indexOfHighestValue(unitIndex, rangeStart, rangeEnd);

    if (validFirst != -1 && validLast != -1) {
      minValue = values[validFirst];
      maxValue = values[validLast];

      for (int i = firstIndex; i <= lastIndex; ++i) {
        for (int line = 0; line < periods.length; ++line) {
          // Every average sees every value from firstIndex onward, warm-up points included.
          periods[line].add(values[i]);
        }

        // An exception at one index, such as a null date, skips the rest of that index's appends
        // and moves on to the next index.
        try {
          long time = dates[i].getTimeMillis();
          pricePoints.append(values[i], time);
          // Starting at minValue means that, when no average is ready yet, the range check below
          // changes nothing. After the loop, average holds the last ready line in array order,
          // which is the longest ready period, and only that value can widen the range.
          double average = minValue;
          for (int line = 0; line < periods.length; ++line) {
            if (periods[line].isReady()) 
            {
              average = periods[line].getAverage();
              averageSeries[line].append(average, time);
            }
          }
          if (average > maxValue) {
            maxValue = average;
          } else if (average < minValue) {
            minValue = average;
          }
        } catch (Exception e) {
          
        }
      }
    }

    // Also set when no index was found, in which case minValue and maxValue keep their earlier
    // values.
    rangeValid = true;
  }

  @Override
  protected final void updateAxes() {
    if (!rangeValid) {
      return;
    }
    axisRenderer.setSize(size.height, topY);
    try {
      // Any exception from tick layout is swallowed, so paint still runs.
      axisRenderer.layoutTicks(minValue, maxValue, ChartAxis.MODE_LINEAR);
    } catch (Exception e) {
    }
  }

  @Override
  public final int getDefaultHeight() {
    return 60;
  }

  @Override
  public final void paint(Graphics graphics) {
    paintDividerLine(graphics);

    if (dataSource == null) {
      return;
    }

    int leftMargin = getLeftMargin();

    // Each line restarts on this Graphics and is recolored from the palette: slots below 6 get
    // color 0 and the rest get color 1.
    for (int i = 0; i < lineStyles.length; ++i) {
      lineStyles[i].start(graphics);
      lineStyles[i].color = i < 6 ? palette.getColorAt(0, theme) : palette.getColorAt(1, theme);
    }

    axisRenderer.drawGridLines(graphics, leftMargin + 1, size.width - rightInset - 2);
    
    paintRightAxisOverlay(graphics);
    
    drawBox(graphics, leftMargin + 1, topY, size.width - leftMargin - rightInset, size.height);

    // All twelve lines step through the timestamps of the period-3 series, and valueAt looks up
    // each line's value by time. An exception at one timestamp skips the remaining lines at that
    // timestamp.
    for (int k = 0, n = series3Values.size; k < n; ++k) {
      final long time = series3Values.times[k];
      int x = timeAxis.timeToPixel(time, true) + leftMargin;
      try {
        for (int i = 0; i < lineStyles.length; ++i) {
          double v = averageSeries[i].valueAt(time);
          // The y pixel from the axis is shifted down by topY, just as x adds leftMargin to the
          // time-axis pixel.
          int y = axisRenderer.pixelFor(v) + topY;
          lineStyles[i].lineTo(x, y);
        }
      } catch (Exception e) {
        
      }
    }
  }
}
