/*
 * Lays out a chart's horizontal time axis and converts between times and pixel positions. The work
 * is built on a sorted array of period start times: months, trading days, intraday periods or
 * caller-supplied custom times. The array extends well past the visible window on both sides.
 * Setters such as setWidth, setSpan, setWeekMode, applyMinutes and setCustomTimes only clear the
 * valid flag. setTime or zoomToRange then calls rebuild (intraday and custom times) or recalculate
 * (day, week and month), and both call buildTimeline to refill the array and fix the visible
 * window. The mapping methods binary-search the array through findIndex, and paint draws labels
 * and grid lines only while the layout is valid. Static scratch calendars are shared by every
 * instance and are locked with synchronized blocks while in use.
 */
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Unit codes used throughout: 0 month, 1 week, 2 day, 3 custom times, and 4 to 9 intraday periods
 * of 1, 5, 10, 15, 30 and 60 minutes (see getModeCode).
 */
public final
class DateAxis
{
    /**
     * Cleared by every setter that changes the layout and set only at the end of a successful
     * rebuild or recalculate; the getters return 0 and paint draws nothing while it is false.
     */
    private boolean				valid = false;
    /**
     * Time of the rightmost visible period; rebuild places it in the last visible slot,
     * anchorIndex + span - 1.
     */
    private long				currentTime = 0;
    
    /**
     * Period start times in ascending order, as required by the binary search in findIndex;
     * timesLength is kept equal to its length.
     */
    private long[]              times	= null;
    private int                 timesLength = 0;
	/**
	 * Supplies the latest data time for drag bounds and the theme colours used by paint, so
	 * painting needs a non-null host.
	 */
	private ChartPanel2          host = null;
	
    /** Construct a new axis. */
	public DateAxis(ChartPanel2 host)
	{	valid = false;
		this.host = host;
	}
	
	/**
	 * Index in times of the leftmost visible period; getTimeAt and timeToPixel count columns from
	 * here.
	 */
	private int                 anchorIndex = -1;
	private int                 count;
    /**
     * Number of visible periods. In day, week and month layouts it counts days, which is why
     * recalculate multiplies pixelsPerUnit by 7 for weeks.
     */
    private int					span = DEFAULT_SPAN;
    public final static int		DEFAULT_SPAN = 90;
	
	/** Index in times where a trading session starts, for intraday labels. */
	private int					sessionStartIndex;	

	/** Number of periods in one trading session. */
	private int					labelStep;
    
    private int                 unit = 2;
    private int					previousUnit = -2;

	/**
	 * Layout style read by addSample and paint: 2 weekly samples, 3 daily samples, 4 intraday.
	 */
	private int					mode = 3;
	/**
	 * Width in pixels of one column (width / span), scaled up for week and month columns.
	 */
	private double              pixelsPerUnit = 0;

    /**
     * Whole pixels per column, except that 2 to 5 pixels are rounded and increased by one.
     */
    private int					scaleSteps = 0;
    
	private int					width = 0;
	
    /**
     * Start time of the leftmost visible column; 0 means no layout yet, and startDrag and
     * projectTime return early in that case.
     */
    private long				visibleStart = 0;
	private PackedDate			firstVisible = new PackedDate(0);
    /**
     * Pixel x of column zero, taken from the leftover label offset in recalculate and reset to 0
     * by rebuild.
     */
    private int                 offsetPixels = 0;

	private static boolean		debugFlag = false;
	
	private IndexEntry rangeType = null;
	/**
	 * Stays -1 until setRange runs; then skipRange also skips holidays, and buildTimeline treats
	 * -1 as kind 0 for intraday sessions.
	 */
	private int rangeKind = -1;

	/**
	 * Static, so every axis shares these scratch calendars; every use locks the object first.
	 */
	private static PackedDate fieldCalendar = new PackedDate();
	private static PackedDate workCalendar = new PackedDate();
	
	final
	public
	void setRange(IndexEntry indexOrFuture) {
		rangeType = indexOrFuture;
		rangeKind = StatisticsCalculator.typeOf(indexOrFuture);
		firstWeekday = ExchangeData.firstWeekdays[rangeKind];
		lastWeekday = ExchangeData.lastWeekdays[rangeKind];
		
		if (firstWeekday == 1 && lastWeekday == 5) {
			firstWeekendDay = 0;
			secondWeekendDay = 6;
		}
		else if (firstWeekday == 0 && lastWeekday == 4) {
			firstWeekendDay = 5;
			secondWeekendDay = 6;
		}
		else if (firstWeekday == 0 && lastWeekday == 5) {
			firstWeekendDay = 6;
			secondWeekendDay = -1;
		}
		else {
			new Throwable("not handled: " + firstWeekday + " ~ " + lastWeekday).printStackTrace();
		}
	}
	
	private int firstWeekday = 1;
	private int lastWeekday = 5;
	private int firstWeekendDay = 0;	
	private int secondWeekendDay = 6;
		
	/** Moves the calendar by signum trading days, skipping weekends and holidays. */
	private void skipRange(PackedDate fieldCalendar, int signum) {
		// Despite its name, direction is the opposite of the sign; it is subtracted when moving
		// the day and added when counting signum down toward zero.
		int direction = signum < 0 ? 1 : -1;
		
		do {
			if (signum != 0) {
				fieldCalendar.addDays(Calendar.DAY_OF_MONTH, - direction);
			}
			if (rangeKind >= 0) {
				for (int dw = fieldCalendar.dayOfWeek(Calendar.DAY_OF_WEEK);
					dw == 1 || dw == 7 || StatisticsCalculator.contains(fieldCalendar.getTimeMillis(), rangeType);
					dw = fieldCalendar.dayOfWeek(Calendar.DAY_OF_WEEK)) {
					fieldCalendar.addDays(Calendar.DAY_OF_MONTH, - direction);
				}
			}
			else {
				while (fieldCalendar.dayOfWeek(Calendar.DAY_OF_WEEK) == 1
				|| fieldCalendar.dayOfWeek(Calendar.DAY_OF_WEEK) == 7) {
					fieldCalendar.addDays(Calendar.DAY_OF_MONTH, - direction);
				}
			}
			if (signum != 0) {
				signum += direction;
			}
		} while (signum != 0);
	}
	
    /**
     * Refills times around timestamp and returns the time that should become the current time. The
     * array holds span slots plus extraPeriods slots on each side, so dragging and zooming can run
     * without an immediate rebuild. Example: a day axis with span 90 gets 200 extra slots per
     * side, 490 in all; a month axis with span 90 gets max(9, 36) = 36, 162 in all.
     */
    private long buildTimeline(long timestamp)
    {	long returnTime = 0;
		int extraPeriods = span;
		
		synchronized (fieldCalendar)
		{	fieldCalendar.setTimeMillis(timestamp);
			
			if (unit >= 4) {
				if (extraPeriods < 600) {
					extraPeriods = 600;
				}
			}
			else
			if (customTimes)
			{	if (extraPeriods < 200)
					extraPeriods = 200;
			}
			else
			if (unit == 0) {
				extraPeriods = span / 10;
				if (extraPeriods < 36) {
					extraPeriods = 36;
				}
			}
			else {	
				if (extraPeriods < 200) {
					extraPeriods = 200;
				}
			}
			// The array is reallocated only when it is too small or more than twice the needed
			// size, so small span changes reuse it.
			int arraySize = span + (extraPeriods << 1);
			if (timesLength < arraySize || (timesLength >> 1) > arraySize)
			{	timesLength = arraySize;
				times = new long [ timesLength ];
			}
			int c_year = fieldCalendar.getYearOffset() + 1900;
			int c_month = fieldCalendar.getMonth();
			// Every branch fills from the right end toward index 0.
			int tc = timesLength - 1;
			// Intraday: times are the periods of trading sessions; labelStep is the period count
			// of one session.
			if (unit >= 4)
			{
				if (rangeKind == -1) {
					rangeKind = 0;
				}
				int stepInMinutes = 1;
				switch(unit) {
				case 5:
					stepInMinutes = 5;
					break;
				case 6:
					stepInMinutes = 10;
					break;
				case 7:
					stepInMinutes = 15;
					break;
				case 8:
					stepInMinutes = 30;
					break;
				case 9:
					stepInMinutes = 60;
					break;
					
				case 4:
					stepInMinutes = 1;
					break;
				default:
					new Throwable("impossible here").printStackTrace();
					return 0;
				}
				TradingSession iteratorFactory = TradingHours.getInterval(rangeKind);
				int periodNumber = iteratorFactory.sessionIndexAt(fieldCalendar, stepInMinutes);
				this.labelStep = iteratorFactory.getPeriodCount(stepInMinutes);
				returnTime = iteratorFactory.advance(fieldCalendar, periodNumber, stepInMinutes);
				// Moves the calendar one trading day forward before the backward fill starts.
				skipRange(fieldCalendar, 1);

				while(tc >= 0)	
				{	// fill from the right end to the left
					times[ tc ] = iteratorFactory.advance(fieldCalendar, periodNumber, stepInMinutes);
					periodNumber--;
					// After period 0 of a session the walk moves back one trading day to that
					// session's last period. sessionStartIndex ends as the lowest index that
					// opened a session, and paintMinutes steps from it by labelStep to find
					// session boundaries.
					if (periodNumber < 0) {	// go back to the previous session
						skipRange(fieldCalendar, -1);
						periodNumber = labelStep - 1;
						this.sessionStartIndex = tc;
					}
					tc--;
				}
			}
			else 
			if (customTimes)
			{
				PackedDate lastCalendar = fieldCalendar;
				long timed = lastCalendar.getTimeMillis();
				int customCalendarIndex;
				// findIndexIn gives the exact entry or the nearest earlier one, and -1 when the
				// time precedes every custom time or there are none.
				customCalendarIndex = customCalendars==null?-1:findIndexIn(customCalendars, customCount, timed, true);
				if (customCalendarIndex != -1)
				{	// align to the closest custom time
					timed = customCalendars[ customCalendarIndex ].getTimeMillis();
				}
				else
				if (customCount > 0)
				{	customCalendarIndex = customCount - 1;
					lastCalendar = customCalendars [ customCalendarIndex ];
					returnTime = lastCalendar.getTimeMillis();
				}
				int firstIndex = customCalendarIndex;
				
				// first populate the left side of the table
				int timesStart, timesEnd;
				timesStart = timesEnd = span + extraPeriods;
				while(timesEnd >= 0)
				{	times [ timesEnd ] = timed;
					timesEnd --;
					if (customCalendarIndex > 0)
					{	customCalendarIndex--;
						timed = customCalendars [ customCalendarIndex ].getTimeMillis();
					}
					else {	timed -= 60000;
					}
				}
				
				// Now the right side.
				timesEnd = timesStart + 1;
				int length = times.length;
				long nextTime = 0;
				if (firstIndex != -1 && (customCalendarIndex = firstIndex + 1) < customCount)
					nextTime = customCalendars [ customCalendarIndex ].getTimeMillis();
				if (nextTime == 0)
				{	customCalendarIndex = customCount;
					nextTime = lastCalendar.getTimeMillis() + 60000;
				}
				while(timesEnd < length)
				{	times [ timesEnd ] = nextTime;
					timesEnd++;
					customCalendarIndex++;
					if (customCalendarIndex < customCount) {
						nextTime = customCalendars[customCalendarIndex].getTimeMillis();
					}
					else {
						nextTime += 60000;
					}
				}
				// When no time was chosen yet, the aligned slot is returned if its time lies
				// inside the new array.
				if (returnTime == 0)
				{	if ((lastCalendar==null?-1:findIndex(lastCalendar.getTimeMillis(), true)) != -1)
						tc = span + extraPeriods;
					else
						tc = customCount - 1;
					returnTime = times [ tc ];
				}
			}
			else		
			{
				// Days and weeks: the walk starts at the day extraPeriods calendar days after
				// timestamp and steps back one day at a time. offset tracks the weekday index of
				// the day being examined, and extraPeriods counts the days still left until
				// timestamp's own day.
				if (unit != 0)
				{	int offset = (fieldCalendar.getWeekdayIndex() + extraPeriods) % 7;
					
					// the last visible day
					int offsetDay = fieldCalendar.getDay() + extraPeriods;
					long dayMillis = 0;
					long lastVisibleDay;
					synchronized (workCalendar)
					{   workCalendar.setDate(c_year-1900, c_month, offsetDay);
						lastVisibleDay = workCalendar.getTimeMillis();
					}
					
					// find the last holiday not after the last visible day
					int holidayIndex = StatisticsCalculator.countFor(rangeType) - 1;
					long nextHoliday = StatisticsCalculator.valueAt(rangeType, holidayIndex);
					
					while(nextHoliday > lastVisibleDay) {
						holidayIndex--;
						if (holidayIndex < 0) {
							nextHoliday = 0;
							break;
						}
						nextHoliday = StatisticsCalculator.valueAt(rangeType, holidayIndex);
					}
					
					for(;tc>=0;)
					{	boolean bypass = false;
						
						if (dayMillis == 0) {
 							dayMillis = lastVisibleDay;
 						}
						else {
							dayMillis -= 24*60*60*1000;
							if (nextHoliday == dayMillis) {
								bypass = true;
								holidayIndex--;
								nextHoliday = StatisticsCalculator.valueAt(rangeType, holidayIndex);
							}
							
							if (nextHoliday > dayMillis) {
								System.currentTimeMillis();
								new PackedDate();
								System.out.println("Bypassed ");
							}
						}
						
						// Weekend days only count down extraPeriods, clamped at 0, so returnTime
						// goes to the first trading day on or before timestamp's day. Example:
						// timestamp a Saturday with 200 extra days: the Saturday is reached with
						// extraPeriods 0, stays 0 after the clamp, and the Friday becomes
						// returnTime.
						if (!bypass &&
						(firstWeekendDay == offset ||
						secondWeekendDay == offset)) {
							extraPeriods--;
							if (extraPeriods == -1) {
								extraPeriods = 0;
							}
						}
						else {
							long nd = dayMillis;
							if (rangeKind >= 0) {
								// Holidays of the range are counted like weekend days and get no
								// slot.
								if (StatisticsCalculator.contains(nd, rangeType)) {
									nd = 0; // swallow
								}
							}
							if (nd != 0) {
								times[tc] = nd;
								tc--;
								if (extraPeriods == 0) {
									returnTime = dayMillis;
								}
								extraPeriods--;
							}
							else {
								extraPeriods--;
								if (extraPeriods == -1) {
									extraPeriods = 0;
								}
							}
						}
						offset -= 1;
						if (offset == -1) {
							offset = 6;
						}
					}
				}
				else
				{	// steps of one month
					Calendar calendar;
					calendar = PackedDate.newCalendar();
					
					calendar.set(Calendar.MILLISECOND, 0);
					calendar.set(fieldCalendar.getYearOffset() + 1900,
						fieldCalendar.getMonth() + extraPeriods, 1, 0, 0, 0);
					for(;tc>=0;)
					{   times[ tc ] = calendar.getTime().getTime();
						tc--;
						calendar.add(Calendar.MONTH, -1);
					}
					returnTime = fieldCalendar.getTimeMillis();
				}	
			}
		}			
		return returnTime;
    }
    
	/**
	 * No bounds check: an index outside the array throws ArrayIndexOutOfBoundsException.
	 */
	public final long getTimeAt(int timesIndex) {
		return times [ timesIndex ];
	}
	
    /**
     * Binary search over calendars sorted in ascending order. It returns -1 when the list is empty
     * or timed comes before the first entry, the last index when timed is after the last entry,
     * and otherwise the exact match or the greatest earlier entry. Example: times 10, 20, 30 and
     * timed 25: bottom moves to 1, the next midpoint equals bottom, and 1 is returned.
     */
    private static int findIndexIn(PackedDate[] calendarArray, int calendarCount, long timed, boolean overflow)
    {	if (calendarCount <= 0) {
			return -1;
		}
		if (calendarArray [ 0 ].getTimeMillis() > timed)
		{	return -1;
		}
        if (timed > calendarArray [ calendarCount - 1 ].getTimeMillis())
            return calendarCount - 1;
		// We know that we have it inside
		int topIndex;
		int bottomIndex;
		topIndex = calendarCount - 1;
		int m;
		bottomIndex = 0;
		long mt;
		while(timed != calendarArray[bottomIndex].getTimeMillis())
		{	if (timed == calendarArray[topIndex].getTimeMillis()) return topIndex;
			if ((m = (topIndex + bottomIndex) >> 1) == bottomIndex)
				return bottomIndex;
			mt = calendarArray[m].getTimeMillis();
			if (mt == timed) return m;
			if (mt > timed)
				topIndex = m;
			else bottomIndex = m;
		}
		return bottomIndex;
    }
    
	/**
	 * Same search over times. A time before times[0] gives -1. Inside the array, nearest=true
	 * returns the period containing the time and nearest=false returns -1 unless the match is
	 * exact. After the last entry, nearest gives the last index, otherwise -1.
	 */
	public final int findIndex(long timed, boolean nearest)
	{
		if (timesLength <= 0) {
			return -1;
		}
		if (times[0] > timed)
		{	
			return -1;
		}
		if (timed > times[timesLength - 1]) {
			if (nearest) {
				return timesLength - 1;
			}
			return -1;
		}
        // We know that we have it inside
		int topIndex;
		int bottomIndex;
		topIndex = timesLength - 1;
		int m;
		bottomIndex = 0;

		long mt;
		while(timed != times[bottomIndex]) {
			if (timed == times[topIndex]) {
				return topIndex;
			}
			if ((m = (topIndex + bottomIndex) >> 1) == bottomIndex) {
				if (nearest)
					return bottomIndex;
				return -1 ;
			}
			mt = times[m];
			if (mt == timed) {
				return m;
			}
			if (mt > timed) {
				topIndex = m;
			}
			else {
				bottomIndex = m;
			}
		}
		return bottomIndex;
	}
    
    /**
     * Counts periods, with fractions, between v1 and v2: the rest of v1's period, the whole
     * periods between them, and the part of v2's period. Example with days: v1 = times[3] + 6h and
     * v2 = times[5] + 12h give 1 + (12h + 18h) / 24h = 2.25. Months count as a fixed 30 days, and
     * either time lying before the array gives 0.
     */
    public final double fractionBetween(long v1, long v2)
    {	long size =
			unit >= 4 ? stepMillis
			: unit == 3?1000 // seconds
			: unit == 0 ? 2592000000L   // month
			: 86400000; // day
			
        int index1 = findIndex(v1, true), index2 = findIndex(v2, true);
        if (index2 == -1 || index1 == -1) return 0;

        if (index1 == index2)
            return (v2 - v1) / ((double) size);
		long opening1 = times[index1] + size;

		double xs = index2 - index1 - 1;
		xs += (double) (v2 - times[index2] + (opening1 - v1)) / (double) size;
		return xs;
    }

    /**
     * Like shiftTimeClamped, but a result outside the array comes back as 0.
     */
    public final long shiftTime(long from, double fractionContainingIndex)
    {   return shiftTimeClamped(from, fractionContainingIndex, false);
    }
    
    /**
     * Moves from along the array by a possibly fractional number of periods, so gaps such as
     * weekends are skipped. Example with days: from = times[10] + 6h with 2.5 gives an offset of
     * 2.75, whole steps reach index 12, and the result is times[12] + 18h. An offset of exactly
     * zero is taken as the end of the previous period. Results outside the array give 0, or the
     * nearest end time when justReturnAValue is set.
     */
    public final long shiftTimeClamped(long from, double fractionContainingIndex, boolean justReturnAValue)
    {	long durationOfUnit =
			unit >= 4 ? stepMillis
			: unit == 3?1000 // seconds
			: unit == 0 ? 2592000000L
			: 86400000;
			
        int index = findIndex(from, true);
        if (index == -1)
        {	if (justReturnAValue && times != null && times.length > 0)
                return times[0];
            System.err.println("DALC: impossible 1 : " + DateFormatter.format(from, true));
        	return 0;
        }
        double totalAbsoluteOffset = (double) (from - times[index]) / (double) durationOfUnit;
        totalAbsoluteOffset += fractionContainingIndex;
        
        boolean nexts = (totalAbsoluteOffset > 0);
        
        if (nexts)
        {   while (totalAbsoluteOffset >= 1)
            {   totalAbsoluteOffset  -= 1;
                index ++;
            }
        }
        else        // Less than or equal
        {   while (totalAbsoluteOffset <= 0)
            {   totalAbsoluteOffset  += 1;
                index --;
            }
        }

        if (index >= timesLength)
		{	if (justReturnAValue)
				return times[timesLength - 1];
			return 0;
        }
        if (index < 0)
        {	if (justReturnAValue)
				return times[0];
			return 0;
        }
        
        return times[index] + (long) (totalAbsoluteOffset * (double) durationOfUnit);
    }
    
    /**
     * Fits the axis to [first, last] and returns the new span. For day, custom and intraday units
     * the span is the number of array slots covering the range, and the right end snaps to a slot
     * start. Week and month units use the day count and set the current time to last plus 12
     * hours.
     */
    public final
    int zoomToRange(long first, long last)
    { 	int span = 0;
        // Intraday arrays that do not cover the range are rebuilt around last first, so both ends
        // can be found.
        if (unit != 1 && unit != 0)		// 0 is month, 1 is week
        {	if (minutes > 0
			&& (last > times[timesLength - 1]
			|| first < times[0]))
			{	// expand the array to fit the requested period
				setCurrentTime(last);
				valid = false;
			    try
			    {   rebuild(this.currentTime);
			    }
			    catch (Exception e)
			    {   e.printStackTrace();
				}
			}
			int rightIndex, leftIndex;
        	rightIndex = findIndex(last,true);
        	leftIndex = findIndex(first,true);
			
			if (leftIndex == -1
			&& rightIndex > 0)
			{	
				leftIndex = 0;
			}
			// 100 is returned when even the right end precedes the array.
			if (rightIndex == -1 || leftIndex == -1)
			{	
				return 100;
			}
			// number of tick positions
			span = rightIndex - leftIndex + 1;
			setCurrentTime ( times[ rightIndex ] );
        }
        
        if (span == 0)
        {   // compute # of days
            span = (int) ((last - first) / 24 / 60 / 60 / 1000);
            setCurrentTime(last + 12 * 60 * 60 * 1000);
        }
        
        if (minutes > 0)
        {	if (span < min(minutes))
            	span = min(minutes);
        }
        else {
			if (span < 6) {
				span = 6;
			}
		}
        // rebuild and recalculate return at once while valid is set, so the layout is redone only
        // if setSpan or another setter cleared the flag.
        setSpan(span);
        
		try
        {   if (minutes>0)
                rebuild(this.currentTime);
			else
			if (customTimes)
				rebuild(this.currentTime);
            else
            	recalculate(this.currentTime);
        }
        catch(Exception e) { e.printStackTrace(); }
        return span;
    }
    
    /**
     * Smallest span allowed for a period size: 60 columns at 1 minute, 12 at 5 minutes, 6
     * otherwise.
     */
    private int min(int minutes)
    {   switch(minutes)
    	{
            case 1: return 60;
            case 5: return 12;
        }
        return 6;
    }

    public final void setSpan(int span)
    { 	if (this.span == span) {
			return;
		}
		// A new span may change the column width, so the two-row decision is redone by
		// recalculate.
		this.twoRow = false;
        this.span = span;
        this.valid = false;
    }
    
	/** Time at the start of a drag. */
    private long				dragStartTime = 0;
	private long				latestTime = 0;
	private static PackedDate	monthCalendar = new PackedDate();
	private static PackedDate	nextDayCalendar = new PackedDate();

    /** Remembers the current time as the starting point of a drag. */
    public final boolean startDrag()
    {	if (visibleStart == 0 || currentTime == 0)
			return false;
        dragStartTime = currentTime;
		if (host != null)
			latestTime = host.getLatestTime(unit);
		else
		if (customTimes)
		{	if (customCount > 0)
				latestTime = customCalendars [ customCount -1 ].getTimeMillis();
		}
		else
			latestTime = System.currentTimeMillis();
        return true;
    }
    
	/** Length of one intraday period in milliseconds. */
	private long stepMillis;
	
    /** Direction is the number of pixels drag, like in mouse coordinates.*/
    public final long computeDragTime(int visualPixelsDisplacement)
    {	long timeOffset = 0;
		int timesIndex;
		
        switch (unit)
        {   case 0:
				timeOffset = (long) (2.592E09 * visualPixelsDisplacement / pixelsPerUnit);
				break;
            case 1:
				timeOffset = (long) (6.048E08 * visualPixelsDisplacement / pixelsPerUnit);
				break;
            case 2:
				timeOffset = (long) (1.2096E08 * visualPixelsDisplacement / pixelsPerUnit);
				break;
            default:
				if (unit < 4 && unit != 3) {
					break;
				}
				int timesDisplacement = - (int) Math.round(visualPixelsDisplacement / pixelsPerUnit);
				if (timesDisplacement == 0) {
					break;
				}
				timesIndex = findIndex(dragStartTime, true);
				timesIndex += timesDisplacement;
				if (timesIndex < 0) {
					timesIndex = 0;
				}
				else
				if (timesIndex >= times.length) {
					timesIndex = times.length - 1;
				}
				long pos = times[ timesIndex ];
				timeOffset = dragStartTime - pos;
				break;
        }
 		long newValue = dragStartTime - timeOffset;
		long boundEndTime;
		
		// The result may pass latestTime only by 6 hours for intraday, 1 hour for custom times, or
		// span times 6 hours otherwise.
		if (unit >= 4) {
			boundEndTime = latestTime + 3600 * 6 * 1000;
		}
		else
		if (unit == 3)
			boundEndTime = latestTime + 3600 * 1000;
        else
			boundEndTime = latestTime + span * 3600L * 6 * 1000;
		if (newValue > boundEndTime)
		{	
			newValue = boundEndTime;
		}
        return newValue;
    }
    
	/** Computes a time for an X offset. */
    public final long projectTime(int xOffset)
    {   if (visibleStart == 0 || currentTime == 0)
            return 0;
        long duration = currentTime - visibleStart;
		if (unit >= 4)
			duration = TimeRanges.minutesAt(unit) * span * 60 * 1000;
        return currentTime + (xOffset * duration) / 10;
    }

	/** In mode 1, moves a time to the last day of its month. */
	private long toMonthEnd(long timeInMillis)
	{	if (mode == 1)
		{	synchronized(monthCalendar)
			{	monthCalendar.setTimeMillis(timeInMillis);
				nextDayCalendar.setDate(monthCalendar.getYearOffset(), monthCalendar.getMonth(), monthCalendar.getDay() + 1);
				if (nextDayCalendar.getDay() != 1)
				{	monthCalendar.setDate(monthCalendar.getYearOffset(), monthCalendar.getMonth() + 1, 0);
					timeInMillis = monthCalendar.getTimeMillis();
				}
			}
		}
		return timeInMillis;
	}

	/**
	 * Maps the minute setting to a unit code: 3 for custom times, 5 to 9 for 5, 10, 15, 30 and 60
	 * minutes, and 4 for any other value.
	 */
	private int getModeCode()
	{	if (customTimes)
			return 3;
		switch (minutes)
		{	case 5: return 5;
			case 10: return 6;
			case 15: return 7;
			case 30: return 8;
			case 60: return 9;
			default: return 4;
		}
	}

	/**
	 * Lays out intraday and custom axes. It returns the current time unchanged while valid. It
	 * throws when no width is set, and listeners are notified on every exit through finally.
	 */
	private long rebuild(long timeInMillis)
	{	if (valid)
			return currentTime;
		if (width <= 0)
			throw rethrow(new Exception("No value given"));
		synchronized(lock)
		{	try
			{	pixelsPerUnit = (double) width / span;
				mode = 4;
				unit = getModeCode();
				setCurrentTime(buildTimeline(timeInMillis));
				previousUnit = unit;
				int index;
				if ((index = findIndex(currentTime, true)) == -1)
				{	System.err.println("IMPOSSIBLE DALC 2: " + DateFormatter.format(currentTime, true)
						+ ", [0]=" + DateFormatter.format(times[0], true)
						+ ", [last=" + (times.length - 1) + "]=" + DateFormatter.format(times[times.length - 1], true)
						+ ", given=" + DateFormatter.format(timeInMillis, true));
					return currentTime;
				}
				// The current time is the rightmost visible slot, so the window starts span - 1
				// slots earlier. When the array is too short, the window starts at 0 and span
				// shrinks to fit.
				anchorIndex = index - span + 1;
				if (anchorIndex < 0)
				{	System.out.println("Warning: insufficient array for DALC");
					anchorIndex = 0;
					span = index - anchorIndex + 1;
				}
				offsetPixels = 0;
				visibleStart = times[ anchorIndex ];
				firstVisible.setTimeMillis(visibleStart);
				twoRow = false;
				dense = false;
				scaleSteps = (int) pixelsPerUnit;
				if (pixelsPerUnit <= 5
				&&  pixelsPerUnit >= 2)
				{   scaleSteps = (int) Math.round(pixelsPerUnit) + 1;
				}
				// number of periods between two time labels
				minorStep = (int) (34.0 / pixelsPerUnit + 0.5);
				if (minorStep > 120) {
					minorStep = 180;
				}
				else if (minorStep > 60) {
					minorStep = 120;
				}
				else if (minorStep > 30) {
					minorStep = 60;
				}
				else if (minorStep > 15) {
					minorStep = 30;
				}
				else if (minorStep > 10) {
					minorStep = 15;
				}
				else if (minorStep > 5) {
					minorStep = 10;
				}
				else if (minorStep >= 2) {
					minorStep = 5;
				}
				else {
					minorStep = 1;
				}
				valid = true;
				return currentTime;
			}
			finally
			{	notifyListeners();
			}
		}
	}

	/**
	 * 0 is ignored. Otherwise the axis is invalidated and laid out again around the time, and the
	 * aligned current time is returned, which may differ from the argument.
	 */
	public final long setTime(long timeInMillis)
	{	if (timeInMillis == 0)
			return 0;
		long aligned = toMonthEnd(timeInMillis);
		valid = false;
		if (minutes > 0)
			return rebuild(aligned);
		if (customTimes)
			return rebuild(aligned);
		recalculate(aligned);
		return currentTime;
	}
    
    public final void setWidth (int width)
    {   if (this.width != width)
    	{	this.width = width;
            this.valid = false;
			count = 0;
		}
    }
    
    private void setCurrentTime(long timeInMillis)
    {	this.currentTime = timeInMillis;
    }
    
	private PackedDate		labelCalendar = new PackedDate();
	
    final
    boolean isValid () { return this.valid; }

	/**
	 * Lays out day, week and month axes. Labels are sampled from the right edge leftwards, one
	 * column width at a time, and offsetPixels ends as the leftover space at the left. Example:
	 * width 700 and span 90 give 7.78 px per day, a day axis with two rows (7.78 * 5 > 20) but not
	 * dense; span 2000 gives 0.35 px, which switches to weeks of 2.45 px.
	 */
	private void recalculate(long timeInMillis)
    {	if (valid)
            return;
        if (this.width <= 0)
            throw rethrow(new Exception("<=0"));

        if (timeInMillis == 0)
            throw rethrow(new Exception("null"));

		try
		{	synchronized(lock)
			{	pixelsPerUnit = this.width / (double) span;

				mode = 3;
				unit = 2;
				dense = false;
				
				if (pixelsPerUnit < 0.5
				|| weekMode
				|| monthMode)
				{	unit = 1;	// Week
					pixelsPerUnit *= 7;
					mode = 2;
				}
				else
				{	// Day scale
					twoRow = ( pixelsPerUnit * 5 > 20 );
					dense = ( pixelsPerUnit > 20 );

				}
				if (monthMode)
				{	unit = 0;	// month
					pixelsPerUnit *= 4;
				}
				// Sampling starts one column in from the right edge.
				double offsetPixelsForLabels = this.width - pixelsPerUnit - 1;
				switch (unit)
				{   case 1:
					currentTime = TimeRanges.shiftedTime(timeInMillis, lastWeekday);
					break;
					case 0:
					currentTime = TimeRanges.startOfMonth(timeInMillis);
					break;
					default:
					currentTime = TimeRanges.startOfDay(timeInMillis);
					break;
				}
				currentTime = buildTimeline ( currentTime );
				
				visibleStart = currentTime;

				synchronized(tmpCalendarA)
				{	tmpCalendarA.setTimeMillis ( visibleStart );

					firstVisible.setDate(tmpCalendarA.getYearOffset(), tmpCalendarA.getMonth(), tmpCalendarA.getDay() - span);
				}

				// The counters start at -1 because addSample increments them before writing, so
				// they hold the index of the last written entry rather than a count.
				count = 0;
				majorCount = minorCount = -1;
				lastWeek = -1;
				lastMonth = -1;
				int size = span + 20;
				if (majorTimes==null
                ||  majorTimes.length < size)
                    majorTimes = new long[size];
				if (minorTimes==null
                ||  minorTimes.length < size)
                    minorTimes = new long[size];
				switch (unit)
				{	case 0:
					{	offsetPixelsForLabels -= pixelsPerUnit;
						double limit = -pixelsPerUnit;
						for(; offsetPixelsForLabels > limit;
						offsetPixelsForLabels -= pixelsPerUnit)
						{	addSample (visibleStart);
							visibleStart = TimeRanges.previousMonth(visibleStart, -1);
						}
						anchorIndex = findIndex ( visibleStart, true );
						firstVisible.setTimeMillis(visibleStart);
						
						addSample (visibleStart);
					}
					// falls through
					case 1: // adding days but starting by the end.
					while(offsetPixelsForLabels > 0)
					{	addSample (visibleStart);
						visibleStart = TimeRanges.previousWeek(visibleStart, -1);
						offsetPixelsForLabels -= pixelsPerUnit;
					}
					
					addSample(visibleStart);
					break;
					case 2:
					// Days: samples come from the array itself, so non-trading days are never
					// labelled; if the start is not an exact slot the middle of the array is used.
					anchorIndex = findIndex ( visibleStart, false );
					if (anchorIndex == -1)
						anchorIndex = timesLength >> 1;
					if (anchorIndex == -1)
					{
						new Throwable("-1").printStackTrace();
						return;
					}

					while(offsetPixelsForLabels > 0
					&& anchorIndex >= 0)
					{	addSample (visibleStart);
						anchorIndex --;
						visibleStart = times [ anchorIndex ];
						offsetPixelsForLabels -= pixelsPerUnit;
					}
					
					firstVisible.setTimeMillis(visibleStart);
					addSample(visibleStart);
					break;
					default:
					break;
				}
				
				// The layout counts as valid only when at least one sample was taken.
				if (count > 0)
				{   this.offsetPixels = (int) offsetPixelsForLabels;
					valid = true;
					previousUnit = unit;
				}
				scaleSteps = (int) pixelsPerUnit;
				if (pixelsPerUnit <= 5
				&&  pixelsPerUnit >= 2)
				{   scaleSteps = (int) Math.round(pixelsPerUnit) + 1;
				}
			}
		}
		finally
		{	notifyListeners();
		}
	}
private 
void notifyListeners() {
	if (listeners == null) {
		return;
	}
	
	int s = listeners.size();
	for(int i = 0; i<s; i++) {
		// the list is only walked, no listener method is called
		listeners.get(i);
	}
}
	final
	void addListener(ChartPlaceholder h) {
		// The list is created on first use and ignores a listener added twice.
		if (listeners == null) {
			listeners = new ArrayList();
		}
		if (!listeners.contains(h)) {
			listeners.add(h);
		}

	}
	private ArrayList listeners;
	
	/**
	 * Per-instance lock around the layout work in rebuild and recalculate.
	 */
	private Object lock = new Object();

	private static PackedDate tmpCalendarA = new PackedDate();
	private static PackedDate tmpCalendarB = new PackedDate();
	private static PackedDate tmpCalendarC = new PackedDate();
	private static PackedDate tmpCalendarD = new PackedDate();
	private static PackedDate tmpCalBA = new PackedDate();

	/** Adds a label sample at time <code>t</code>. Returns false when, in
		week mode, the day does not fall on the weekday of the current time. */
    private boolean addSample(long t)
    {	
		synchronized(tmpCalendarB)
		{	tmpCalendarB.setTimeMillis ( t );
			
			int dayOfWeek = tmpCalendarB.getWeekdayIndex();
			int month = tmpCalendarB.getMonth();

			switch(mode)
			{	case 2:	// week
				tmpCalendarC.setTimeMillis(this.currentTime);
				
				if (unit !=0
				&& tmpCalendarC.getWeekdayIndex()
				!= dayOfWeek) {
					return false;
				}
				majorCount++;
				break;
				case 3: // day
				if (dayOfWeek <= lastWeek && !dense) {
					break;
				}
				majorCount++;
				break;
			}
				
			if (month != lastMonth) {
				minorCount ++;
			}									
			minorTimes[ minorCount ] = t;
			majorTimes[ majorCount ] = t;
								
			lastMonth = month;
			lastWeek = dayOfWeek;
			count++;
		}
		return true;
    }
    
	public final int getUnit() {
		return unit;
	}
   
    /**
     * Both getters return 0 while the layout is invalid.
     */
    public final long getCurrentTime ()
    {   if (!this.valid) return 0;
        return currentTime;
    }
	
    public final long getFirstVisibleTime ()
    {   if (!this.valid) return 0;
        return firstVisible.getTimeMillis();
    }
	
	public final synchronized boolean hasTimes(){
		return times != null;
	}
	
    /** Get the time value for this pixel number. */
    public final long getTimeAt(int pixel, boolean mustHit)
    {	if (times == null)
		{	new Throwable("null").printStackTrace();
			return 0;
		}
        double fractional = ((double) pixel - offsetPixels)  / pixelsPerUnit;
        if (mustHit)
        {	if (unit == 1)
                fractional += 0.5;
            fractional = Math.round(fractional - 0.5);
        }
        long r = 0;
        switch (unit)
        {
        case 1:
        	r = (long) (fractional * (7 * 24 * 60 * 60  * 1000)) + visibleStart;
            break;
        default:
			long unitMillis = unit >= 4 ? stepMillis:
				unit == 3 ? 1000 // seconds
				: unit == 0 ? 2592000000L // months
				: 86400000; // days
			int offset = (int) fractional;
        	fractional -= offset;
			// Indexes past the array end are clamped to the last slot.
			int index = anchorIndex + offset;
			if (index >= timesLength) {
				index = timesLength - 1;
			}
			r = times [ index ] + (long) (unitMillis * fractional);
			if (unit == 3) {
				boolean punctual = false;
				// For custom times, a next entry exactly 1 ms later marks a point slot, which gets
				// no fractional part.
				if (index < timesLength - 1 && times[index] == times[index+1] - 1) {
					punctual = true;
				}
				r = times [ index ];
				if (!punctual) {
					r += (long) (unitMillis * fractional);
				}
			}

            break;
        }
		if (r==0) {
			new Throwable("IMPOSSIBLE!").printStackTrace();
		}
        return r;
    }
   
	/**
	 * Inverse of getTimeAt. The time's slot offset from anchorIndex gives the column, plus the
	 * elapsed share of its period. A gap longer than one period, such as Saturday noon after a
	 * Friday slot (36h > 24h), counts as one full column. Times before the array or in its last
	 * slot are scaled over the whole array instead. centered adds half a column, and adding 0.49
	 * rounds the result.
	 */
	public final int timeToPixel(long timestamp, boolean centered)
	{	double smallUnits;
		long timeDifference;
		switch (unit)
		{	case 1:	// weeks
			smallUnits = (timestamp - visibleStart) / (double) (7 * 24 * 60 * 60  * 1000);
			break;
			default:
			long unitMillis =
			unit >= 4 ? stepMillis:
			unit == 3 ? 1000
			: unit == 0 ? 2592000000L
			: 86400000; // days
			int index = findIndex(timestamp, true);
			if (index >= 0 && index != timesLength - 1)
			{	smallUnits = index - anchorIndex;
				timeDifference = times[ index ];
				if (timeDifference < timestamp)
				{   long timeDelta = timestamp - timeDifference;
					if (timeDelta > unitMillis)
						smallUnits++;
					else smallUnits += (double) timeDelta / (double) unitMillis;
				}
			}
			else
			{	if (this.timesLength == 0) {
					new Throwable("" + new PackedDate(timestamp)).printStackTrace();
					return 0;
				}
				// use the ratio of the whole array
				long arrayTimeDifference = times [ timesLength - 1 ] - times [ 0 ];
                smallUnits = (timestamp - times [ anchorIndex ]);
				smallUnits *= timesLength;
				smallUnits = smallUnits / (double) arrayTimeDifference;
			}
			break;
		}
		double v = offsetPixels + pixelsPerUnit * smallUnits;
		if (centered)
			v += pixelsPerUnit / 2.0;
		return (int) (v + 0.49);
	}
    
    /**
     * Same as timeToPixel, taking the time from a PackedDate.
     */
    public final int toPixel ( PackedDate whenPD, boolean centered )
    {   return timeToPixel (whenPD.getTimeMillis(), centered);
    }
    
    public final double getScale () { return this.pixelsPerUnit; }
    
	public final int getStepsPerUnit() { return scaleSteps; }
    
    private int minorStep;

    /**
     * Draws nothing until the layout is valid and restores the caller's font afterwards. Day, week
     * and month axes draw month labels from minorTimes and, with two rows, day numbers from
     * majorTimes. Both loops run from the highest index, the leftmost sample, rightwards, and skip
     * any label that would overlap the previous one.
     */
    public final
    void paint(Graphics g, final int leftInGraphicsContext, final int bottomY, final boolean drawDay, final int gridTop, final int gridBottom,
			ChartTheme th)
    {
		if (!valid) {
			return;
		}
		
        Font savedFont = g.getFont();
		g.setFont(th.labelFont);
		
		FontMetrics fm = g.getFontMetrics();
		if (minutes <= 0 && !customTimes)
		{
			String[] monthNames = DateStrings.monthNames;
			int localBottomY = bottomY, localY2 = bottomY;
			if (twoRow) {
				localY2 += 15 - 2;
			}
			synchronized(tmpCalendarD)
			{	int labelRightMostEdge = -1000;
                // in a narrow week scale some month labels are left out
                boolean accountForMonth = mode == 2 && pixelsPerUnit < 1.8;
				// January shows the year instead of a month name.
				for(int i = minorCount - 1; i >= 0; i--)
                {
					tmpCalendarD.setTimeMillis(minorTimes[ i ]);
					PackedDate cal = tmpCalendarD;
					int thisMonthPixelRightEdge = toPixel(cal, true) + leftInGraphicsContext, nextTextLabelLength;
                    int mMonth;
					int thisMonth = cal.getMonth();
                    if (labelRightMostEdge < thisMonthPixelRightEdge - 1)
                    {	String mname = thisMonth !=0 ? monthNames[ thisMonth ]:Integer.toString(cal.getYearOffset() + 1900);
						// The leftmost month label gets a short year when the months in view do
						// not reach the next January. Example: April (3) with minorCount 5 gives
						// 8, which is at most 12, so the year is added.
						if (thisMonth != 0
						&& i == minorCount - 1
						&& thisMonth + minorCount <= 12)
						{	mname += " '" + DateFormatter.formatShortYear(cal.getYearOffset() + 1900);
						}
						boolean okay = true;
						nextTextLabelLength = fm.stringWidth(mname);
						// Very narrow week scales label only January; otherwise a label is dropped
						// when it would run into the following January label.
						if (i > 0) {
							if (mode == 2 && pixelsPerUnit < 1.4) {
								okay = cal.getMonth() == 0;
							}
							else {
								tmpCalBA.setTimeMillis( minorTimes[ i-1 ] );
								PackedDate prevCal = tmpCalBA;
								if (thisMonthPixelRightEdge + nextTextLabelLength >= toPixel( prevCal, true ) + leftInGraphicsContext
								&& prevCal.getMonth() == 0) {
									okay = false;
								}
							}
						}
						
						// Narrow week scales also skip month indexes 1, 2, 10 and 11, along with
						// their grid lines.
						if (okay && accountForMonth && (
						(mMonth = cal.getMonth()) >= 10
						|| mMonth == 1
						|| mMonth == 2
						)) {
							continue;
						}
						if (okay)
						{	g.setColor(th.textColor);
							g.drawString(mname, thisMonthPixelRightEdge + 2, localY2 + 11 + 1);
							g.setColor(host.getTheme().tickColor);
							g.drawLine(thisMonthPixelRightEdge, bottomY, thisMonthPixelRightEdge, localY2 + 15);
							
							labelRightMostEdge = thisMonthPixelRightEdge + nextTextLabelLength;
						}
					}
                    
                    if (twoRow == false && TimelineView.isShowGrid())
                    {	g.setColor(host.getTheme().gridColor);
                    	g.drawLine(thisMonthPixelRightEdge, gridTop, thisMonthPixelRightEdge, gridBottom);
                    }
                }
				
				if (twoRow)
                {	// daily lines
                    int labelLeft1 = -1000;
					for(int i = majorCount - 1; i >= 0; i--)
					{	tmpCalendarD.setTimeMillis ( majorTimes[ i ] );
						PackedDate cal = tmpCalendarD;
						int thisPixel = toPixel(cal, true) + leftInGraphicsContext;
						if (labelLeft1 < thisPixel - 1)
						{	
							String label = Integer.toString(cal.getDay());
							boolean emit = true;
							
							int labelWidth = fm.stringWidth (label);
							
							if (i > 0)
							{	
								if (mode == 2 && pixelsPerUnit < 1.4) { // week
									emit = cal.getMonth()==0;
								}
								else {
									tmpCalBA.setTimeMillis( majorTimes[ i-1 ] );
									PackedDate prevCal = tmpCalBA;
									if (thisPixel + labelWidth >= toPixel( prevCal, true ) + leftInGraphicsContext
									&& prevCal.getMonth() == 0)
									{	emit = false;
									}
								}
							}

							int myMonth;
							if (emit && accountForMonth && (
							(myMonth = cal.getMonth()) >= 10
							|| myMonth == 1
							|| myMonth == 2
							)) {
								continue;
							}
							if (emit)
							{	g.setColor(th.textColor);
								g.drawString(label, thisPixel + 2, localBottomY + 11 + 1);
                                g.setColor ( host.getTheme().tickColor );
								g.drawLine(thisPixel, bottomY, thisPixel, localBottomY + 15 - 2);
								labelLeft1 = thisPixel + labelWidth;
								
								// With at most one month entry, the rightmost day label also
								// writes the month and year on the second row.
								if (minorCount <= 0) {
									if (i == majorCount - 1) {
										g.setColor(th.textColor);
										g.drawString(
											monthNames[cal.getMonth()]
										+ " " + (cal.getYearOffset() + 1900), thisPixel + 2,
										localY2 + 11 + 1);
									}
								}
							}
						}
                        
                        g.setColor(host.getTheme().gridColor);
                        if (TimelineView.isShowGrid()) g.drawLine(thisPixel, gridTop, thisPixel, gridBottom);
					}							
				}
			}
		}
		else {	// Is minutes
			paintMinutes(g, leftInGraphicsContext, bottomY, drawDay, gridTop, gridBottom, th);
		}
		
        g.setFont(savedFont);
    }

	/**
	 * Custom times get an HH:MM:SS label on each slot that clears the previous label. Intraday
	 * axes first draw dates at session boundaries, then an H:MM label every minorStep periods. A
	 * full date is added at the first time label only when no session boundary fell inside the
	 * view.
	 */
	private void paintMinutes(Graphics g, int leftInGraphicsContext, int bottomY, boolean drawDay, int gridTop, int gridBottom,
			ChartTheme th)
	{	FontMetrics fm = g.getFontMetrics();
		int firstIndex = findIndex(visibleStart, true);
		int lastShownIndex = findIndex(currentTime, true);
		if (firstIndex != -1 && lastShownIndex != -1)
		{	int labelRight = 0;
			if (customTimes)
			{	for(int i = firstIndex; i <= lastShownIndex; i++)
				{	long t = times[ i ];
					int x = timeToPixel(t, true) + leftInGraphicsContext;
					if (labelRight < x)
					{	g.setColor(host.getTheme().gridColor);
						if (TimelineView.isShowGrid()) g.drawLine(x, gridTop, x, gridBottom);
						g.setColor(host.getTheme().tickColor);
						g.drawLine(x, bottomY, x, bottomY + 15 + 15 - 2);
						labelCalendar.setTimeMillis(t);
						labelBuffer.setLength(0);
						int hour = labelCalendar.getHour();
						labelBuffer.append(hour < 10 ? "0" : "").append(hour).append(":");
						int minute = labelCalendar.getMinute();
						labelBuffer.append(minute < 10 ? "0" : "").append(minute).append(":");
						int second = labelCalendar.getSecond();
						labelBuffer.append(second < 10 ? "0" : "").append(second);
						String label = labelBuffer.toString();
						g.setColor(th.textColor);
						g.drawString(label, x + 2, bottomY + 11 + 1);
						labelRight = x + 2 + fm.stringWidth(label) + 2;
					}
				}
			}
			else
			{	// first session start at or after the visible start
				int sessionStart;
				// Steps from the recorded session start by whole sessions to the first boundary at
				// or after the visible start.
				for(sessionStart = sessionStartIndex; sessionStart < firstIndex; sessionStart += labelStep) {
				}
				boolean dateShown = false;
				boolean firstDate = true;
				// Starts one session earlier; the index filter keeps only slots inside the view.
				for(int i = sessionStart - labelStep; i <= lastShownIndex; i += labelStep)
				{	if (i >= firstIndex)
					{	long t = times[ i ];
						int x = timeToPixel(t, true) + leftInGraphicsContext;
						// Labels show the time one period later, the end of the period that starts
						// at this slot.
						labelCalendar.setTimeMillis(t + stepMillis);
						g.setColor(host.getTheme().gridColor);
						if (TimelineView.isShowGrid()) g.drawLine(x, gridTop, x, gridBottom);
						if (labelRight < x)
						{	g.setColor(host.getTheme().tickColor);
							g.drawLine(x, bottomY, x, bottomY + 15 + 15 - 2);
							String label;
							if (firstDate)
							{	label = DateStrings.formatDate(labelCalendar.getDay(), labelCalendar.getMonth(), labelCalendar.getYear(), true);
								firstDate = false;
							}
							else
							{	label = DateStrings.formatDayAndMonth(labelCalendar.getDay(), labelCalendar.getMonth(), true);
							}
							g.setColor(th.textColor);
							g.drawString(label, x + 2, bottomY + 11 + 1 + 15 - 2);
							labelRight = x + 2 + fm.stringWidth(label) + 10;
						}
						// labelRight is at most the width here whenever a boundary was visited, so
						// any session boundary in view counts as a shown date.
						if (width > labelRight) {
							dateShown = true;
						}
					}
				}
				int timeRight = 0;
				for(int i = sessionStart - labelStep; i <= lastShownIndex; i += minorStep)
				{	if (i >= firstIndex)
					{	long t = times[ i ];
						int x;
						if ((x = timeToPixel(t, true) + leftInGraphicsContext) > timeRight)
						{	g.setColor(host.getTheme().gridColor);
							if (TimelineView.isShowGrid()) g.drawLine(x, gridTop, x, gridBottom);
							g.setColor(th.textColor);
							labelCalendar.setTimeMillis(t + stepMillis);
							labelBuffer.setLength(0);
							labelBuffer.append(labelCalendar.getHour()).append(":");
							int minute;
							if ((minute = labelCalendar.getMinute()) >= 10) {
								labelBuffer.append(minute);
							}
							else {
								labelBuffer.append("0").append(minute);
							}
							String label = labelBuffer.toString();
							g.drawString(label, x + 2, bottomY + 11 + 1);
							timeRight = x + 2 + 2 + fm.stringWidth(label);
							g.setColor(host.getTheme().tickColor);
							if (!dateShown)
							{	dateShown = true;
								g.drawLine(x, bottomY, x, bottomY + 15 + 15 - 2);
								String dateLabel = DateStrings.formatDate(labelCalendar.getDay(), labelCalendar.getMonth(), labelCalendar.getYearOffset() + 1900, true);
								g.setColor(th.textColor);
								g.drawString(dateLabel, x + 2, bottomY + 11 + 1 + 15 - 2);
							}
							else {
								g.drawLine(x, bottomY, x, bottomY + 15 - 2);
							}
						}
					}
				}
			}
		}
		else {
			new Throwable("Error").printStackTrace();
		}
	}
    
	/**
	 * Height of the label area: 28 px with two rows or intraday labels, otherwise 15 px.
	 */
	public final int getRowHeight()
	{	return twoRow||minutes>0? 28: 15;
    }
	
	private int majorCount;
	/** Times of the day labels. */
    private long[]				majorTimes;

	private int minorCount;
	/** Times of the month labels. */
    private long[]				minorTimes;
	
    private int					lastWeek = -1;
	private int					lastMonth = -1;

	/** Drawing information. */
	private boolean				twoRow = false;
	private boolean				dense = false;				// every day gets its own label

	private StringBuffer		labelBuffer = new StringBuffer();

    /**
     * Largest day span that still leaves 25 px per week. Example: width 700 gives 28 weeks, which
     * is 196 days.
     */
    public final int minWeekSpan()
    {	return width / 25 * 7;
    }

	/**
	 * Four times the week span, since a month column is four week widths.
	 */
	public final int minMonthSpan()
	{	return (width / 25 * 7) << 2;
	}

	/**
	 * A week axis can zoom out only while a week is wider than one pixel.
	 */
	public final boolean canZoomOut ()
	{	if (mode == 2)
		{	return pixelsPerUnit > 1;
		}
		return true;
	}
	
	public final boolean canZoomIn ()
	{	if (weekMode || monthMode)
		{	return pixelsPerUnit < 25;
		}
		
		return pixelsPerUnit < 20;
	}
	
	private boolean weekMode = false;
	public final boolean isWeekMode() { return weekMode; }
	/**
	 * Week, month, custom and intraday modes exclude each other, so enabling one clears the others
	 * and invalidates the layout.
	 */
	public final void setWeekMode(boolean newValue)
	{	if (weekMode == newValue) {
			return;
		}
		if (newValue)
		{	minutes = 0;
			customTimes = false;
			monthMode = false;
		}
		weekMode = newValue;
		this.valid = false;
	}
	
	private boolean monthMode = false;
	public final boolean isMonthMode() { return monthMode; }
	public final void setMonthMode(boolean newValue)
	{	if (monthMode == newValue) {
			return;
		}
		if (newValue)
		{	minutes = 0;
			customTimes = false;
			this.weekMode = false;
		}
		monthMode = newValue;
		this.valid = false;
	}
	
	private int minutes = 0;
	
	public final int getMinutes()
	{	return minutes;
	}
	
	private boolean customTimes = false;

	public final boolean isCustomTimes() { return customTimes; }

	private PackedDate[]	customCalendars;
	private int 			customCount = 0;
	
	/**
	 * Disabling only clears the flag. Passing the same array and count again does nothing. The
	 * array is kept by reference and must be sorted ascending for the searches.
	 */
	public final void setCustomTimes(boolean ctimes, PackedDate[] calendars, int customCount)
	{	if (!ctimes)
		{	this.customTimes = false;
			return;
		}
		if (this.customTimes == ctimes && this.customCount == customCount && this.customCalendars == calendars)
			return;		// the same times again: nothing to do
		this.customCount = customCount;
		this.customCalendars = calendars;
		if (ctimes)
		{	minutes = 0;
			weekMode = false;
			monthMode = false;
		}
		customTimes = ctimes;
		this.valid = false;
	}
	
	/**
	 * When intraday columns are narrower than 8 px, switches to the next longer period and scales
	 * the span so the covered time stays the same. Example: span 300 at 1 minute becomes 60 at 5
	 * minutes. It returns the new span, or 0 when nothing changed.
	 */
	public final int lengthenPeriod()
	{	if (minutes > 0) {	// Intraday modes
			float pixelsPerLabel = this.width / (float) span;
			if (pixelsPerLabel < 8) {
				int mc = getModeCode();
				if (mc < 9) {
					// the next longer period
					int minutes = TimeRanges.minutesAt(mc + 1);
					int closestNo = minutes;
					span = span * this.minutes / closestNo;
					this.minutes = closestNo;
					stepMillis = 60L * 1000 * minutes;
					valid = false;
					return span;
				}
			}
		}
		return 0;
	}
	
	/** The size set is the # of columns to be drawn. */
	public final int applyMinutes(boolean enabled, int newMinutes)
	{	if (!enabled)
		{	newMinutes = 0;
		}
		if (this.minutes == newMinutes) {
			return span;
		}

		if (enabled)
		{	weekMode = false;
			monthMode = false;
			customTimes = false;
		}
		if (newMinutes > 0)
		{	int totalPixels = this.width;
			
			int threshold = totalPixels / 10;
			
			if (this.minutes != 0)
			{	// keep the covered time about the same
				float factor = newMinutes / (float) this.minutes;
			
				span = (int) (span / factor);
				if (span < 8) 
					span = 8;
			}
			if ( span > threshold )
				span = threshold;
		}
		
		this.minutes = newMinutes;
		stepMillis = (long) 1000 * 60 * this.minutes;
		
		this.valid = false;
		return span;
	}
	
	/**
	 * Throws e unchanged, even a checked exception, without declaring it, because the cast to T is
	 * erased. The return type lets callers write throw rethrow(...) so the compiler sees the path
	 * end.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable e) throws T {
		throw (T) e;
	}
}
