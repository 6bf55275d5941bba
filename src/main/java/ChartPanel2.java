/*
 * Lays out and paints a stack of chart rows that share one DateAxis, a margin object and an
 * off-screen image. Rows are kept in `rows` from top to bottom and split the height in proportion
 * to their default heights. Navigation and zoom methods change `startTime` or `span` and then call
 * `relayout`, which recomputes margins, configures the axis, re-lays the rows and sets
 * `needsPaint`. `paintChart` redraws everything only while `needsPaint` is set and otherwise just
 * copies the buffer. `setReversed` swaps the row list for the reference chart alone and parks the
 * normal rows in `savedRows` until it is switched back.
 */
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ChartPanel2 {

    /**
     * Used by setStartTime to log rejected start times with a stack trace.
     */
    private static Logger log = Logger.getLogger(ChartPanel2.class.getName());

    ChartTheme theme;

    long timestamp = 0;

    public final void setTimestamp(long nTimestamp) {

        timestamp = nTimestamp;
    }

    /**
     * Starting value of span; the zoom, minutes, week, month and custom-time setters replace it
     * later.
     */
    public static final int       DEFAULT_SPAN   = 90;

    // span handed to the date axis on every refresh
    int                         span = DEFAULT_SPAN;

    /**
     * The one axis handed to every row and to the reference chart through setTimeline, so all of
     * them scroll and zoom together.
     */
    final DateAxis timeAxis;
    /**
     * Set by layoutRows and relayout, cleared at the end of a full redraw in paintChart; while it
     * is false, paintChart only copies the existing buffer.
     */
    private boolean needsPaint;

    protected int width = 0;
    protected int height = 0;

    /**
     * Set in relayout as width minus both margins; for example, width 800 with margins 55 and 60
     * gives 685, which is passed to timeAxis.setWidth.
     */
    private int remainingSpace = 0; //total space available to print chart data

    protected int contentLeft       = 0;
    protected int rightMargin       = 0;

    /**
     * The same Config instance is given to every added row and to the reference chart, and
     * relayout writes leftMargin into it, so all rows share one left margin.
     */
    protected Config marginInfo = new Config();

    private      long    startTime = 0;

    /**
     * Any startTime below this threshold is replaced by the current time in relayout.
     */
    private static long  defaultStartTime = new PackedDate(30, 0, 1).getTimeMillis();

    protected final long getStartTime()
    {
        return startTime;
    }

    protected final void setStartTime(long v)
    {
        // Start times whose year is 1980 or earlier are logged with a Throwable for the stack and
        // ignored, so startTime keeps its previous value.
        if (new PackedDate(v).getYear() <= 1980) {
            log.log(Level.WARNING, "unexpected "+DateFormatter.format(v, ""), new Throwable());
            return;
        }
        startTime = v;
    }

    /**
     * Rows on screen, in top-to-bottom order; removals lock on this list.
     */
    protected final ArrayList     rows;
    private ArrayList savedRows;//used to keep rows in reverse mode
    /**
     * Holds the first row seen for each distinct indicatorKey; findRow searches this list, not
     * rows.
     */
    protected final ArrayList     columns;

    protected       ChartPanel parent             = null;

    protected      boolean       footerVisible = true;

    public ChartPanel2(ChartPanel owner) {
        parent        = owner;
        needsPaint=false;
        rows          = new ArrayList();
        savedRows = new ArrayList();
        columns = new ArrayList();
        timeAxis      = new DateAxis(this);
        theme = ChartTheme.getInstance();

        // The label baseline sits 4 pixels above the header bottom; with a header height of 20
        // this gives y 16 and height 20.
        labelBounds.y = theme.headerHeight - 4;
        labelBounds.height = theme.headerHeight;

    }

     ReferenceChartPanel referenceChart     = null;
      /**
       * Splits the height left after the header and the optional footer among the rows in
       * proportion to getDefaultHeight, then copies the right inset and notifies each row.
       */
      private void layoutRows() {
        //find total height of the control
        int h        = height;

        final int numRows = rows.size();
        // With no rows nothing is laid out and needsPaint is left unchanged.
        if (numRows == 0) {
            return;
        }

        int extra = 0;
        if (footerVisible) {
            // The footer reserves the time axis row height at the bottom.
            extra = timeAxis.getRowHeight();
        }

        h -= extra;

        h -= theme.headerHeight;

        // The sum of the default heights is the divisor. Example: h 450 with defaults 100 and 50
        // gives a total of 150, so the first row gets 450*100/150 = 300.
        int totalMinHeight = 0;
        for (int i = 0; i < numRows; i++) {
            totalMinHeight += ((ChartCanvas) rows.get(i)).getDefaultHeight();
        }

        int remainingH = h;
        int top        = theme.headerHeight;

        int i;
        // Every row but the last gets its proportional share, and the last row takes whatever is
        // left, so rounding losses land there. Example: h 100 with three equal rows gives 33, 33
        // and 34.
        for (i = 0; i < numRows - 1; i++) {
            ChartCanvas row = (ChartCanvas) rows.get(i);

            int fixedHeight = row.getDefaultHeight();
            int rowH        = (h * fixedHeight) / totalMinHeight;

            row.setSize(width, rowH);
            remainingH -= rowH;
            row.topY = top;
            top += rowH;
        }

        ChartCanvas rowObj = (ChartCanvas) rows.get(i);

        rowObj.setSize(width, remainingH);
        rowObj.topY = top;

        //copy margins
        int rightInset = reversed?((ChartCanvas)rows.get(0)).getRightInset():((TradingChart)rows.get(0)).getRightInset();
        // All rows receive the right inset of the first row, so their plot areas end at the same
        // x.
        for (i = 0; i < numRows; i++) {
            rowObj= (ChartCanvas) rows.get(i);
            rowObj.setRightInset(rightInset);
            rowObj.notifyItems();
        }

        // The new geometry is drawn on the next paintChart.
        needsPaint = true;
    }

    /**
     * Compares with equals and removes only the first matching row; removeRowAt then lays out the
     * rows again.
     */
    protected final void removeRow(ChartCanvas row) {
        for (int i = 0; i < rows.size(); i++) {
           ChartCanvas rowObj = (ChartCanvas) rows.get(i);

           if (rowObj.equals(row)) {
               synchronized(rows) {
                   removeRowAt(i);
               }
               break;
           }
        }
    }

    /**
     * The index must be valid for rows, because ArrayList.remove throws otherwise; the remaining
     * rows are re-laid at once.
     */
    public void removeRowAt(int index) {
        synchronized(rows) {
            rows.remove(index);
        }
        layoutRows();
    }

    final boolean isHighlighted() {
        return highlighted;
    }

    /**
     * Returns the first column whose type matches; when src is given, the row's owner must also
     * report isSameAs(src). Returns null when nothing matches.
     */
    protected final ChartCanvas findRow(int type, ChartItem src) {
        int size = columns.size();
        for (int i = 0; i < size; i++) {
            ChartCanvas row = (ChartCanvas) columns.get(i);


            if (row.getType() == type) {
                if (src == null) {
                    return row;
                } else if (row.getOwner().isSameAs(src)) {
                    return row;
                }
            }
        }
        return null;
    }

    /**
     * Rows added while reversed go into savedRows, so the visible list keeps holding only the
     * reference chart; a row already in the target list is ignored.
     */
    public void addRow(ChartCanvas row) {

        ArrayList rws = rows;
        if(reversed)
            rws = savedRows;

        if (rws.contains(row)) {
            return;
        }


        row.setMarginInfo(marginInfo);

        ///find suitable column
        int columnIndex = -1;

        final int len = columns.size();
        // Picks the first column whose indicatorKey is sameAs the new row's key.
        for (int i = 0; i < len; i++) {

            ChartCanvas c = (ChartCanvas) columns.get(i);
            if (row.indicatorKey.sameAs(c.indicatorKey)) {
                columnIndex =i;break;
            }
        }

        // A new key registers the row as a column and binds it to this panel; a row with an
        // existing key is bound only if it has no theme yet.
        if (columnIndex == -1) {
            //nothing matched, add a new column
            columns.add(row);
            row.setData(this);
        } else if (row.theme == null) {
            row.setData(this);
        }

        // Each added row shares the panel's axis and current data view.
        rws.add(row);
        row.setTimeline(timeAxis);
        row.setDataSource(dataSet, true);

        // Layout waits until setSize has supplied a width.
        if (width>0) {

            //position the row
            layoutRows();
        }

    }

    protected  boolean reversed = false;

    private boolean pendingFlag = false;

    /**
     * Binds the reference chart to this panel, the shared margins and the shared axis;
     * setReversed(true) shows whatever chart was set here.
     */
    public final void setReferenceChart(ReferenceChartPanel cp) {
        cp.setData(this);
        referenceChart = cp;
        referenceChart.setMarginInfo(marginInfo);
        referenceChart.setTimeline(timeAxis);
    }

    public final boolean isReversed() {
        return reversed;
    }

    /**
     * Does nothing if the mode is unchanged.
     */
    public final void setReversed(boolean v) {
        if (reversed==v){
            return;
        }
        reversed = v;

        // Copies the visible rows into savedRows and shows only the reference chart.
        if(v) {
            //switch to reversed prices

            savedRows.clear();

            for(int i=0;i<rows.size();i++)
            {
                savedRows.add(rows.get(i));
            }

            rows.clear();
            rows.add(referenceChart);
            layoutRows();

        } else{//return to normal
            // Puts back every saved row except the last directly, then adds the last through
            // addRow, which also rebinds it and runs layoutRows once a width is known.
            rows.clear();

            int i = 0;
            for(i=0;i<savedRows.size()-1;i++)
            {
                rows.add(savedRows.get(i));
            }
            addRow((ChartCanvas)savedRows.get(i));

        }

    }
    Rectangle bounds = null;
    /**
     * Returns early when the size is unchanged. Clearing labelWidth makes the next paint recompute
     * the header label bounds.
     */
    public final void setSize(int newWidth, int newHeight) {

        if ((width==newWidth)&&(height==newHeight)) {
            return;
        }
        labelWidth=0;
        width  = newWidth;
        height = newHeight;
        relayout();//properly refresh the altered chart panel according to content
        // The off-screen images are created only when a parent panel exists.
        if(parent!=null){
        boolean update = false;
        // The buffer only grows, with 2 pixels of slack: a first call with 800x600 makes it
        // 802x602, and a later shrink keeps it.
        if (bufferWidth < newWidth) {
            update      = true;//buffer width not fit
            bufferWidth = newWidth + 2;
        }
        if (bufferHeight < newHeight) {
            update       = true;
            bufferHeight = newHeight + 2;
        }

        if(update){
            buffer = parent.createBufferImage(bufferWidth,bufferHeight);
        }

        update = false;
        // sharedImage is static, so it grows to the largest size requested by any instance.
        if (sharedWidth<newWidth) {
            update = true;
            sharedWidth = newWidth+2;
        }
        if (sharedHeight<newHeight) {
            update = true;
            sharedHeight = newHeight + 2;
        }

        if(update){
            sharedImage = parent.createBufferImage(sharedWidth,sharedHeight);
        }
        }
    }
    /**
     * Scratch date reused by setTimeFromMillis; it is locked while in use.
     */
    private PackedDate  timeCursor  = new PackedDate();

     /**
      * Returns false for 0 or when the normalized time equals startTime; otherwise it sets the
      * start and returns true, laying out again only when a width is known.
      */
     public final boolean setTimeFromMillis(long newTime) {

        if (newTime==0) {
            return false;
        }

        long newStart;
        synchronized (timeCursor) {
            timeCursor.setTimeMillis(newTime);

            int period = timeAxis.getUnit();

            // For units 0 to 2 the time of day is dropped, so a time later on the same day maps to
            // the same start.
            switch (period) {
                case 0 :
                case 1 :
                case 2 :
                    //keep the date only
                    timeCursor.setDate(timeCursor.getYearOffset(),
                                       timeCursor.getMonth(),
                                       timeCursor.getDay());
                    break;

                default :
                    break;
            }

            newStart = timeCursor.getTimeMillis();
        }

        if (startTime == newStart) {
            return false;
        }

        setStartTime(newStart);
        if (width<=0) {
            return true;
        }

        relayout();
        return true;
    }

    /**
     * With start false it always jumps to the last data point. With start true it jumps only when
     * that point lies after the axis's current time, or when the first visible time is at or past
     * it.
     */
    public final void scrollToLatest(boolean start)
    {
        if(dataSet==null) return;

        int period = timeAxis.getUnit();

        PackedDate timeColumn = dataSet.getLastPoint(period);

        long cursorTime = timeAxis.getCurrentTime();

        // Does nothing when there is no last point or the axis has no current time.
        if((timeColumn==null)||(cursorTime==0)) return;

        long newStart = timeColumn.getTimeMillis();

        if(!start){
            //set time from end
            setTimeFromMillis(newStart);
            return;
        }

        //set from start
        if(cursorTime<newStart||(timeAxis.getFirstVisibleTime()>=newStart)){
        setTimeFromMillis(newStart);
        }
    }

    /**
     * Reports whether the last data point falls no later than the axis's current time plus a
     * window that depends on the unit.
     */
    public final boolean isUpToDate() {
        if (dataSet==null) {
            return false;
        }


        long  lastShown = timeAxis.getCurrentTime();

        if (lastShown==0) {
            return false;
        }

        int type = timeAxis.getUnit();

        PackedDate lastColumn = dataSet.getLastPoint(type);

        if (lastColumn==null) {
            return false;
        }

        long delta = 0;
        // The window is 32 days for unit 0, 7 days for unit 1 (604800000 ms), 3 days for unit 2
        // and one bar's minutes for units 4 and up; unit 3 and negative units use no window.
        // Example: unit 1 with the last point exactly 7 days after lastShown still counts as up to
        // date.
        switch (type) {
            case 0:
                delta = 32 * 86400000L;
                break;

            case 1:
                delta = 604800000L;
                break;

            case 2:
                delta = 259200000L;
                 break;

            default:

                if (type >= 4) {
                    delta = TimeRanges.minutesAt(type) * 60 * 1000;
                }
                break;
        }

        long time = lastColumn.getTimeMillis();

        return time <= (lastShown + delta);
    }

    /**
     * Walks back one day at a time from the start of startDate to the first visible time and
     * counts the days that StatisticsCalculator.contains rejects for the current entry, skipping
     * weekday indexes 0 and 6; the count is returned negated.
     */
    public final int countMissingDays(PackedDate startDate) {
        long  firstShown = timeAxis.getFirstVisibleTime();

        if (firstShown==0) {
            return 0;
        }

        IndexEntry entry = null;
        if (dataSet!=null) {
            entry = dataSet.current;
        }

        PackedDate mainLast      = new PackedDate(TimeRanges.startOfDay(startDate));

        long mainEndTime = mainLast.getTimeMillis();

        int missing = 0;
        int weekday = mainLast.getWeekdayIndex();

        // Each pass steps back before checking, so the days checked run from the day before
        // startDate down to the first at or before firstShown.
        while (mainEndTime>firstShown) {
            mainEndTime -= 86400000L;
            weekday--;

            // The weekday index wraps from 0 to 6 while stepping backwards.
            if (weekday<0) {
                weekday = 6;
            }

            if ((weekday==6)||(weekday==0)) {
                continue;
            }

            if (!StatisticsCalculator.contains(mainEndTime, entry)) {
                missing++;
            }
        }

        return -missing;
    }

    /**
     * Returns false when there is no width yet or when an exception was caught and printed;
     * otherwise the axis and rows are updated and needsPaint is set.
     */
    public final boolean relayout() {
        if (width<=0) {
            return false;
        }

        try {
            // Each margin starts at 6 and becomes the largest value any row reports; rows with
            // left margins of 40 and 55 give 55.
            int leftmargin  = 6;
            int rightmargin = 6;
            int len         = rows.size();

            for (int i = 0; i < len; i++) {
                ChartCanvas r  = (ChartCanvas) rows.get(i);
                int         lm = r.getLeftMargin();

                if (lm>leftmargin) {
                    leftmargin = lm;
                }

                lm = r.getRightInset();

                if (lm>rightmargin) {
                    rightmargin = lm;
                }
            }

            marginInfo.leftMargin = leftmargin;
            rightMargin = rightmargin;
            remainingSpace  = width - leftmargin - rightMargin;
            contentLeft      = leftmargin;

            timeAxis.setWidth(remainingSpace);
            timeAxis.setSpan(span);

            // A start before the default threshold is replaced by the current time before the axis
            // is positioned.
            if (startTime<defaultStartTime) { //minimum set as defaultstart time
                setStartTime(new PackedDate().getTimeMillis());
                timeAxis.setTime(startTime);
            } else {
                if ((startTime==0)&&(dataSet!=null)) {
                    PriceSeries2 src = dataSet.source;
                    if(src!=null){
                        PackedDate st = src.getPointFromEnd(2, true);
                        if(st!=null)
                            startTime = st.getTimeMillis();
                    }
                }
                timeAxis.setTime(startTime);
            }

            int period;
            // For units 4 and up, counts the points since the first visible time, takes 2 off for
            // units 8 and up or 1 off for units 6 and 7, and flushes the cache when the source
            // reports hasData for that count.
            if ((dataSet!=null)&&(dataSet.source!=null)&&((period = timeAxis.getUnit())>=4)) {

                long start = timeAxis.getFirstVisibleTime();
                int sEnd = dataSet.source.instrument.type;

                int count = DataSource.countSince(sEnd, start);

                if(period>=8){
                    count-=2;
                }else if(period>=6)
                    count--;

                if(dataSet.source.hasData(count)) {
                    CacheManager.getInstance().flush();

                }
            }

                layoutRows();

            for (int i = 0; i < rows.size(); i++) {
                ChartCanvas row = (ChartCanvas) rows.get(i);

                if(row.isSpecialType()) {
                    //force reloading of calendar values from new state
                    row.axisRenderer.startValue = 0;
                    row.axisRenderer.endValue   = 0;

                }

                // Every row reloads its settings and is re-bound to the axis after the axis
                // changes.
                row.reloadSettings();
                 row.setTimeline(timeAxis);
            }

            if(referenceChart!=null) {
                referenceChart.setTimeline(timeAxis);
            }

            needsPaint = true;
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }

    /**
     * May be null; most readers check for null before use.
     */
    protected       DataView        dataSet          = null;

    private      boolean       dirty         = false;

    /**
     * A view without a source is treated as null. The source is rebuilt, pushed to every row and,
     * when the current entry has a nonnegative type, used to set the axis range before relayout.
     */
    public final void setDataSet(DataView newData) {
        // Clearing labelWidth forces the header label bounds to be recomputed on the next paint.
        labelWidth=0;
        if ((newData==null)||(newData.source==null)) {
            newData = null;
        }

        if (newData!=null) {
            newData.source.rebuild();

        }

        dataSet = newData;
        dirty   = false;

        int size = rows.size();
        for (int i = 0; i < size; i++) {
            ChartCanvas row = (ChartCanvas) rows.get(i);

            row.setDataSource(dataSet, true);

        }

        if (dataSet!=null) {
            if (dataSet.current!=null) {
                IndexEntry ir = dataSet.current;

                if (ir.type>=0){
                    timeAxis.setRange(dataSet.current);
                }
            }
        }

        relayout();
    }

    public final boolean isSpecialType() {
        return false;
    }

    private String caption = null;

    // unit 1 starts one week later
    private static long adjustForPeriod(long time, int unit) {
        // Shifts by 604800000 ms, which is 7 days.
        if (unit == 1) {
            time += 604800000L;
        }
        return time;
    }

    /**
     * Looks up startTime with the exact flag first and then without it, and steps one point
     * forward. Past the last point it projects one axis step instead, and when it was before the
     * last point it never passes that point.
     */
    public final boolean moveForward(DataView data) {
        if (data == null) {
            return false;
        }

        int unit = timeAxis.getUnit();

        int index;
        if ((index = data.indexOfTime(unit, startTime, true, true)) == -1
                && (index = data.indexOfTime(unit, startTime, true, false)) == -1) {
            return false;
        }

        long target;
        if (data.getCount(unit) <= ++index) {
            target = timeAxis.projectTime(1);
        } else {
            target = adjustForPeriod(data.getPoints(unit)[index].getTimeMillis(), unit);
        }

        PackedDate last;
        if ((last = data.getLastPoint(timeAxis.getUnit())) == null) {
            return false;
        }

        long lastTime = adjustForPeriod(last.getTimeMillis(), unit);
        // Example: with unit 1, a start before the last point and a projected target beyond last
        // plus 7 days, the target is pulled back to last plus 7 days.
        if (startTime < last.getTimeMillis() && target > lastTime) {
            target = lastTime;
        }

        setStartTime(target);
        relayout();
        return true;
    }

    /**
     * Steps one point back from startTime. Before the first point, or with no data at all, it
     * projects three axis steps back, and with data the result is clamped to the source's first
     * point.
     */
    public final boolean moveBack(DataView data) {
        int unit = timeAxis.getUnit();

        long target;
        if (data != null) {
            int index;
            if ((index = data.indexOfTime(unit, startTime, true, true)) == -1
                    && (index = data.indexOfTime(unit, startTime, true, false)) == -1) {
                return false;
            }

            if (--index < 0) {
                target = timeAxis.projectTime(-3);
            } else {
                target = data.getPoints(unit)[index].getTimeMillis();
            }
        } else {
            target = timeAxis.projectTime(-3);
        }

        if (data != null) {
            PackedDate first;
            if (isIntraday()) {
                first = data.source.getFirstPoint(unit);
            } else {
                first = data.source.getFirstPoint(unit);
            }

            //never go before the first available point
            if (first != null && target < first.getTimeMillis()) {
                target = first.getTimeMillis();
            }
        }

        setStartTime(target);
        relayout();
        return true;
    }

    public final boolean canZoomIn() {
        return timeAxis.canZoomIn();
    }

    public final boolean canZoomOut() {
        return timeAxis.canZoomOut();
    }

    /**
     * When the minute setting differs, span becomes whatever applyMinutes returns.
     */
    public final void setMinutes(boolean enabled, int minutes) {

        if (timeAxis.getMinutes()!=minutes) {
            span = timeAxis.applyMinutes(enabled, minutes);
            relayout();
        }
    }

    public final boolean isWeekMode() {
        return timeAxis.isWeekMode();
    }

    /**
     * Turning the mode on or off can raise span to the axis minimum but never lowers it.
     */
    public final void setWeekMode(boolean enabled) {
        if (timeAxis.isWeekMode()!=enabled) {
            timeAxis.setWeekMode(enabled);

            int r = timeAxis.minWeekSpan();

            if (r>span) {
                span = r;
            }

            relayout();
        }
    }

    public final boolean isMonthMode() {
        return timeAxis.isMonthMode();
    }

    /**
     * Like setWeekMode, span is raised to at least minMonthSpan and never lowered.
     */
    public final void setMonthMode(boolean enabled) {
        if (timeAxis.isMonthMode()!=enabled) {
            timeAxis.setMonthMode(enabled);

            int r = timeAxis.minMonthSpan();

            if (r>span) {
                span = r;
            }

            relayout();
        }
    }

    public final boolean isCustomTimes() {
        return timeAxis.isCustomTimes();
    }

    /**
     * When enabled with data, the unit 3 points are passed to the axis, otherwise null and 0. With
     * widen set, span becomes at least width/8, so a width of 800 gives at least 100.
     */
    public final void setCustomTimes(boolean enabled, boolean widen) {
        int count  = 0;
        PackedDate[] cols = null;

        if ((enabled)&&(dataSet!=null)) {
            cols  = dataSet.getPoints(3);
            count = dataSet.getCount(3);
        }

        timeAxis.setCustomTimes(enabled, cols, count);

        if ((enabled)&&(widen)) {
            int r = width/8;

            if (r>span) {
                span = r;
            }
        }

        relayout();
    }

    public final boolean isIntraday() {
        return timeAxis.getMinutes()>0;
    }

    public final int getMinutes() {
        return timeAxis.getMinutes();
    }

    /**
     * Year of the first visible time, with month values below 3 counted toward the previous year:
     * year offset 120 with month 2 gives 2019, while month 3 gives 2020.
     */
    public final int getYear() {

        if (timeAxis!=null) {
            long when = timeAxis.getFirstVisibleTime();
            int jan0 = 0;

            // today is a static scratch date shared by all instances, hence the lock.
            synchronized (today) {
                today.setTimeMillis(when);
                if(today == null)
                    return -1;

                if (today.getMonth()<3) {
                    jan0 = 1;
                }
                return 1900+today.getYearOffset()-jan0;
            }
        } else {
            return -1;
        }
    }

    /**
     * Accepts any value and returns whether relayout succeeded.
     */
    public final boolean setSpan(int v) {
        span = v;

        return relayout();
    }

    /**
     * Shrinks span to 60 percent, truncated, so 90 becomes 54; when the axis refuses, span stays
     * as it was.
     */
    public final boolean zoomIn() {
        int shrunkSize = (int) (span*0.6);

        if (!timeAxis.canZoomIn()) {
            return false;
        }

        span = shrunkSize;

        return relayout();
    }

    /**
     * Grows span by dividing by 0.6, so 90 becomes 150.
     */
    public final boolean zoomOut() {
        int enlarged = (int) (span/0.6);

        if (!timeAxis.canZoomOut()) {
            return false;
        }

        span = enlarged;

        long cursor = timeAxis.getFirstVisibleTime();

        if (cursor==0) {
            return false;
        }

        // The candidate start lies enlarged-1 units from the first visible time, clamped by the
        // axis; it is applied only if it is not after the last data point.
        long start = timeAxis.shiftTimeClamped(cursor, enlarged-1, true);
        PackedDate st = new PackedDate(start);

        if (isIntraday()) {
            timeAxis.lengthenPeriod();
        }

        PackedDate e;

        if ((dataSet!=null)&&((e = dataSet.getLastPoint(timeAxis.getUnit()))!=null)) {

            if (!st.isAfter(e)) { //calculated time is not after the last date
                setTimeFromMillis(st.getTimeMillis());
            }
        }

        return relayout();
    }

    private boolean wasVisible = false;

    private boolean hovering = false;

    protected Rectangle labelBounds = new Rectangle();
    protected int labelWidth = 0;
    private int lastPeriod=0;

    ChartCanvas hoveredRow = null;
    protected Point mousePoint = new Point();
    protected boolean highlighted = false;


    public final void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    /**
     * Hovering is true only between the header bottom and the footer top, and within the left and
     * right margins; the point is stored either way.
     */
    protected final void updateHover(int x, int y) {

        mousePoint.x = x;
        mousePoint.y = y;

        if ((y<=theme.headerHeight)||(y>=height-timeAxis.getRowHeight())) {
            hovering = false;
            return;
        }

        if ((x<marginInfo.leftMargin)||(x>width-rightMargin)) { //out of chart boundary
            hovering = false;
            return;
        }

        hovering = true;
    }

    public final boolean isScrollable() {
        return timeAxis.isValid();
    }

    /**
     * An invalid axis raises a checked Exception without declaring it, through sneakyThrow.
     * Returns 0 when not hovering, else the time at the x offset from the left margin.
     */
    public final long getHoveredTime() {
        if (!timeAxis.isValid()) {
            throw ChartPanel2.<RuntimeException>sneakyThrow(new Exception("not processed"));
        }

        if (hovering) {
            return timeAxis.getTimeAt(mousePoint.x-marginInfo.leftMargin, false);
        }
        return 0;
    }

    Image buffer = null;
    private int bufferWidth = 0;
    private int bufferHeight = 0;
    private boolean initialized = false;

    /**
     * Draws into the buffer when one exists, otherwise straight onto the given graphics. After the
     * redraw step, paintBuffer copies the buffer at the vertical offset.
     */
    public final void paintChart(Graphics imgGraphics, int offset) {
        if (imgGraphics==null) {
            return;
        }

        final Graphics g;

        if (buffer!=null) {
            g = buffer.getGraphics();
        } else {
            g = imgGraphics;
        }

        int deltaX = marginInfo.leftMargin;

        // The full redraw runs only after a layout change.
        if (needsPaint) {
            int lastSize = timeAxis.getRowHeight();
            g.setColor(theme.background);
            g.fillRect(0,0,width,height);
            final int size  = rows.size();
            for (int i = 0; i < size; i++) {
                ChartCanvas r = (ChartCanvas) rows.get(i);
                // A row without a theme prints a stack trace and borrows the panel theme so
                // painting can go on.
                if(r.theme==null){
                    new Throwable("unexpected null").printStackTrace();
                    r.theme=theme;
                }
                r.paintBackground(g);
            }
            paintOverlay(g);
            timeAxis.paint(g, contentLeft, height - (footerVisible ? lastSize : 0), true,
                                  theme.headerHeight,
                                  height - 1 - (footerVisible ? lastSize : 0), theme);
            String footer = footerText;
            // The header label is the reversed title or the entry name. When not reversed and the
            // entry is not marked important, the key in parentheses is added unless the name
            // already ends with it. The period suffix and a delayed note follow.
            if(dataSet!=null||reversed) {

                final IndexEntry entry = dataSet==null?null:dataSet.current;
                int rowLabelWidth = 0;

                MarkerDrawing.enableAntialiasing(g);
                // labelBuffer and suffixBuffer are static and shared by all instances, so they are
                // used only under this lock.
                synchronized(labelBuffer) {
                    labelBuffer.setLength(0);

                    if(reversed){
                        labelBuffer.append(LocalizedStrings.getText(IntConstants.REVERSED_TITLE));
                    }else {

                    labelBuffer.append(entry.name);
                        }

                    if((!reversed)&&(!entry.important)) {
                        suffixBuffer.setLength(0);
                        suffixBuffer.append(" (").append(entry.key).append(")");

                        if (!labelBuffer.toString().endsWith(suffixBuffer.toString())) {
                            labelBuffer.append(suffixBuffer);
                        }
                    }

                    String suffix = TimeRanges.periodSuffix(timeAxis.getUnit());

                    if (suffix.length()>0) {
                        labelBuffer.append(suffix);
                    }

                    g.setFont(theme.defaultFont);
                    g.setColor(theme.textColor);
                    // While the mode flag is set, the label is drawn without antialiasing, which
                    // is turned back on afterwards.
                    if (GlobalSettings.isModeSet())
                        MarkerDrawing.disableAntialiasing(g);

                    if (entry!=null&&DelayManager.hasSlot(entry.type)){
                        labelBuffer.append(" (Delayed Price)");
                    }
                    String labelText = labelBuffer.toString();
                    g.drawString(labelText, deltaX+2,theme.headerHeight-4);

                    if (GlobalSettings.isModeSet())
                        MarkerDrawing.enableAntialiasing(g);

                    //bounds computing
                    FontMetrics fm = g.getFontMetrics();
                    rowLabelWidth = fm.stringWidth(labelText);
                }//end of synch

                //draw footer.
                int footerRightXPos = width-rightMargin;

                g.setFont(theme.footerFont);
                footerRightXPos -= g.getFontMetrics().stringWidth(footer);

                g.setColor(theme.footerColor);

                // The footer is right-aligned at width minus rightMargin if it clears the label by
                // 6 pixels; otherwise it goes right after the label if there is room within the
                // margin, and otherwise it is not drawn. Example: width 800, rightMargin 60,
                // footer 100 wide gives x 640; a 300-pixel label at deltaX 50 leaves 284, so it is
                // drawn at 640.
                if((footerRightXPos - rowLabelWidth - deltaX - 6)>0)
                    g.drawString(footer,footerRightXPos,theme.headerHeight-4);
                else{
                    //draw after the label to avoid overlapping it
                    if((footerRightXPos - rowLabelWidth - deltaX - 6+rightMargin)>0)
                  g.drawString(footer,rowLabelWidth+deltaX+6,theme.headerHeight-4);
                }

                int p = timeAxis.getUnit();
                final int  MARGIN = 12;
                // The bounds are recomputed only after setSize or setDataSet has cleared
                // labelWidth, or when the axis unit changes.
                if((labelWidth==0)||(lastPeriod!=p))//recalculate bounds
                {
                    //rows label area in canvas pixel coordinates
                    int columnWidth = 0;

                    // Sample string widths are measured once with the footer font, which is the
                    // font set at this point, and are cached in statics for all instances.
                    if(dateWidth==0) {
                        FontMetrics fm = g.getFontMetrics();
                        dateWidth= fm.stringWidth("00/00/0000");//one day time point
                        monthWidth= fm.stringWidth("Jan 0000");//one month time point

                        fullTimeWidth = fm.stringWidth("00-Jan@24:59:59");
                        timeWidth = fm.stringWidth("00-Jan@24:59");
                    }

                    // Unit 3 uses the full time width, units above 3 the shorter time width, unit
                    // 0 the month width, and units 1 and 2 the date width.
                    if(p>=3)
                        columnWidth = (p==3)?fullTimeWidth:timeWidth;
                    else
                        columnWidth = (p==0)?monthWidth:dateWidth;

                    // Example: label 300, deltaX 50 gives labelWidth 372; with a 60-pixel column
                    // the bounds start at 372+60+12+7 = 451.
                    labelWidth = rowLabelWidth+deltaX+MARGIN+10;

                    labelBounds.x = labelWidth+columnWidth+MARGIN+7;
                    labelBounds.width = footerRightXPos - labelBounds.x - MARGIN;

                    lastPeriod = p;
                }


                for (int i = 0; i < size; i++) {
                    ChartCanvas row = (ChartCanvas) rows.get(i);

                    g.setClip(0,0,width,height);
                    try{

                    // Rows are drawn only once the axis has a first visible time. Each row's
                    // exceptions are printed so the other rows still paint.
                    if(timeAxis.getFirstVisibleTime()!=0){
                        MarkerDrawing.enableAntialiasing(g);
                        row.paint(g);

                        //its ok to recompute timeAtCursor for all rows
                        row.refreshTime();
                        row.paintHeader(g);
                    }
                    }
                    catch(Exception e)
                    {e.printStackTrace();}


                }
            }

            g.setClip(0,0,width,height);

            g.setColor(theme.borderColor);
            // The border frames the plot area between the margins, below the header and above the
            // footer.
            g.drawRect(deltaX,theme.headerHeight,width-deltaX-rightMargin-1,height-theme.headerHeight-(footerVisible?lastSize:0)-1);


            needsPaint = false;
        }
        paintBuffer(imgGraphics,offset);
        // Only graphics obtained from the buffer are disposed; the caller's graphics are left
        // open.
        if (g!=imgGraphics)
            g.dispose();
    }

    /**
     * Called after row backgrounds and before the axis, rows and header are drawn.
     */
    protected void paintOverlay(Graphics g)
    {
    //hook for subclasses
    }

    /**
     * With no buffer nothing is copied, since paintChart already drew directly.
     */
    protected void paintBuffer(Graphics g,int offset) {
        if(buffer!=null)
            g.drawImage(buffer,0,offset,null);
    }

    /**
     * Falls back to the current clock when there is no data, the unit is below 3 or no last point
     * exists.
     */
    public final long getLatestTime(int unit) {
        if (dataSet==null) {
            return System.currentTimeMillis();
        }

        if (unit<3) {
            return System.currentTimeMillis();
        }

        PackedDate ci = dataSet.getLastPoint(unit);

        if (ci==null) {
            return System.currentTimeMillis();
        }

        return ci.getTimeMillis();
    }

    public final ChartTheme getTheme() {
        return theme;
    }

    /**
     * The unchecked cast lets a checked throwable escape undeclared; the RuntimeException return
     * type allows callers to write throw at the call site.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Widths of sample date and time strings, measured once on first paint and shared by all
     * instances.
     */
    private static int dateWidth = 0;private static int monthWidth = 0;private static int fullTimeWidth = 0;private static int timeWidth = 0;
    private static StringBuffer suffixBuffer = new StringBuffer();
    private static StringBuffer labelBuffer = new StringBuffer();




    static{
        // Loads the localized strings when the class is loaded, before any header title is looked
        // up.
        LocalizedStrings.getInstance();
        char[] altNameChars = new char[] {
            'M', 'a', 'r', 'k', 'e', 't', 'D', 'e', 's', 'k', '.', 'e', 'x', 'a', 'm', 'p', 'l', 'e'
        };
    }

    /**
     * Static image shared by all instances; setSize grows it to the largest size requested.
     */
    static Image  sharedImage = null;
       private static int       sharedWidth = 0;
       private static int       sharedHeight = 0;

    private static PackedDate  today       = new PackedDate();

    /**
     * footerText is built from these characters and drawn at the right of the header.
     */
    private static char[]         nameChars = new char[] {
        'P', 'l', 'o', 't', 'V', 'e', 'n', 'd', 'o', 'r', '.', 'e', 'x', 'a', 'm', 'p', 'l', 'e'
    };private static String footerText = new String(nameChars);

}
