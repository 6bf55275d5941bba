/**
 * Maps wall-clock times to trading minutes, which are counted from the exchange open with the
 * mid-session break cut out, and maps times to bar indexes. The constructor reads one exchange's
 * HHMM open, close and lunch times and its break offsets from TradingHours. setSessions may then
 * install explicit session starts, which drive hourly indexing when useFixedLayout is set. advance
 * turns a bar or minute count into a timestamp on a given date, and sessionIndexAt and
 * minuteOfDayAt go the other way. The shared PackedDate cursors are locked while in use.
 */
public final class TradingSession {

	private int openHour;
	
	private int closeHour;
	
	private int openMinute;
	
	private int maxBreakMinutes;
	
	private int breakShift;
	
	private int breakEnd;
	
	private int sessionMinutes;
	
	private int totalMinutes;
	
	private int lunchStart;
	
	private int lunchLength;
	
	private int openTotal;
	
	private int closeTime;
	
	private PackedDate calendar;


	public TradingSession(int exchangeId) {
		this(exchangeId, -1);
	}
	

	public TradingSession(int exchangeId, int closeTimeOverride) {
		calendar = new PackedDate();
		// Exchanges without an open time that lie outside 43 to 73 leave the session with its
		// numeric fields at zero.
		if (TradingHours.openTimes[exchangeId] == 0 && (exchangeId < 43 || exchangeId > 73)) {
			closeTime = 0;
			new Throwable(Integer.toString(exchangeId)).printStackTrace();
			return;
		}
		// Times are HHMM integers, e.g. 930 gives an open of 9:30; the break values are minute
		// offsets from the open.
		openHour = TradingHours.openTimes[exchangeId] / 100;
		openMinute = TradingHours.openTimes[exchangeId] % 100;
		maxBreakMinutes = TradingHours.maxBreakMinutes[exchangeId];
		breakShift = TradingHours.breakShifts[exchangeId];
		breakEnd = TradingHours.breakEnds[exchangeId];
		if (closeTimeOverride != -1) {
			closeTime = closeTimeOverride;
		} else {
			closeTime = TradingHours.closeTimes[exchangeId];
		}
		// Session length excludes the break, e.g. 9:30 to 16:00 with no shift is 7 * 60 - 30 = 390
		// minutes.
		sessionMinutes = (closeTime / 100 - openHour) * 60 + (closeTime % 100 - openMinute);
		sessionMinutes -= TradingHours.breakShifts[exchangeId];
		closeHour = closeTime / 100;
		openTotal = openHour * 60 + openMinute;
		if (TradingHours.lunchStarts[exchangeId] == 0) {
			lunchStart = 0;
			lunchLength = 0;
		} else {
			// Lunch is rounded to whole hours: the stored HHMM plus one is normalized, so 1159
			// becomes 12:00, while a start of 1229 (12:30) moves up to hour 13; a length of zero
			// or less means no lunch.
			int lunchStartHours = (TradingHours.lunchStarts[exchangeId] + 1) / 100;
			int lunchStartMinutes = (TradingHours.lunchStarts[exchangeId] + 1) % 100;
			if (lunchStartMinutes == 60) {
				lunchStartMinutes = 0;
				lunchStartHours++;
			}
			int lunchEndHours = (TradingHours.lunchEnds[exchangeId]+1) / 100;
			int lunchEndMinutes = (TradingHours.lunchEnds[exchangeId]+1) % 100;
			if (lunchEndMinutes == 60) {
				lunchEndHours++;
			}
			if (lunchStartMinutes == 0) {
				lunchStart = lunchStartHours;
			} else {
				lunchStart = lunchStartHours + 1;
			}
			lunchLength = lunchEndHours - lunchStart;
			if (lunchLength <= 0) {
				lunchLength = 0;
				lunchStart = 0;
			}
		}
		// Wall-clock minute of day of the close, e.g. 390 trading minutes after a 9:30 open gives
		// 960.
		totalMinutes = fromTradingMinutes(sessionMinutes);
	}
		
	
	private int[] sessionStarts;
	
	private SessionBoundary[] sessionBounds;

	
    public final void setSessions(String[] timeStrings) {
        sessionStarts = null;
        sessionBounds = null;
        // Each entry is "H:MM"; starts are kept both as trading minutes and as wall-clock bounds,
        // and the lookups assume ascending order.
        if (timeStrings == null) return;
        sessionStarts = new int[timeStrings.length];
        sessionBounds = new SessionBoundary[timeStrings.length];
        new PackedDate();
        for (int i = 0; i < timeStrings.length; i++) {
            int hour;
            int minutes;
            int totalMinutes;
            String time = timeStrings[i];
            int sep = time.indexOf(':');
            if (sep == -1) {
                new Throwable("unexpected input: " + time).printStackTrace();
                return;
            }
            hour = Integer.parseInt(time.substring(0, sep));
            minutes = Integer.parseInt(time.substring(sep + 1));
            totalMinutes = hour * 60 + minutes;
            sessionBounds[i] = new SessionBoundary(this, hour, minutes);
            sessionStarts[i] = toTradingMinutes(totalMinutes);
        }
    }
	
    public final int sessionIndexOfMinute(int minutes) {
        // Finds the last start at or below minutes, e.g. starts 0, 60, 120 put minute 75 in
        // session 1; without starts the minute is turned into a timestamp and indexed hourly.
        if (useFixedLayout && sessionStarts != null) {
            for (int i = 1; i < sessionStarts.length; i++) {
                if (minutes < sessionStarts[i]) {
                    return i-1;
                }
            }
            return sessionStarts.length-1;
        }
        long time = advance(calendar, minutes, 1);
        return indexAtTime(time, 60);
    }
    
	public final int toTradingMinutes(int totalMinutes) {
		// Example with a 9:00 open, break from offset 150 to 240, shift 90 and close 15:00: 12:00
		// (offset 180) clamps to 150 and 14:00 (offset 300) becomes 210; results above the session
		// length clamp to it, and times before the open stay negative.
		totalMinutes-=openTotal;
		if (maxBreakMinutes >= 0 && totalMinutes > maxBreakMinutes) {
			if (totalMinutes <= breakEnd) {
				return maxBreakMinutes;
			} else {
				totalMinutes -= breakShift;
			}
		}
		if (totalMinutes > sessionMinutes) {
			return sessionMinutes;
		} 
		return totalMinutes;
	}


	public final int getSessionLength() {
		return sessionMinutes;
	}


	public final int getTotalMinutes() {
		return totalMinutes;
	}



	public final int fromTradingMinutes(int tradMinutes) {
		// Inverse of toTradingMinutes, e.g. 210 becomes 300 after the shift and 840 (14:00) after
		// adding the 9:00 open.
		if (tradMinutes<0) {return -1; }
		if (maxBreakMinutes >= 0 && tradMinutes > maxBreakMinutes) {
			tradMinutes += breakShift;
		}
		return tradMinutes + openTotal;
	
	}


	public final int getPeriodCount(int periodLength) {
		int minutes;
		int closeHours = closeTime / 100;
		int closeMinutes = closeTime % 100;
		minutes = (closeHours - openHour)  * 60 + (closeMinutes - openMinute);
		// Adding one counts both the open and close minutes, e.g. 391 one-minute bars for 390
		// session minutes, and 5-minute bars give 391 / 5 = 78.
		minutes += 1 - breakShift;
		if (periodLength == 1) {
			return minutes;
		}
		if (periodLength == 60) {
			return sessionIndexOfMinute(minutes - 1) + 1;
		}
		return minutes / periodLength;
	}


	private PackedDate cursor = new PackedDate();
	
	
	public final long advance(PackedDate baseCal, int count, int increment) {
		synchronized (cursor) {
			// Hourly counts skip lunch hours, e.g. with open 9 and lunch at 12 for 2 hours, count
			// 3 lands on hour 14; with explicit sessions the count picks a session start instead,
			// clamped to the last one, and the fixed layout keeps bars on the open minute.
			if (increment == 60) {
				if (useFixedLayout && sessionStarts != null) {
					count = count >= sessionStarts.length ? sessionStarts[sessionStarts.length-1] : sessionStarts[count];
					return advance(baseCal, count, 1);
				}
				if (lunchStart != 0 && count >= lunchStart - openHour) {
					count += lunchLength;
				}
				if (useFixedLayout) {
					cursor.setDateTime(baseCal.getYearOffset(), baseCal.getMonth(), baseCal.getDay(), openHour+count, openMinute, 0);
				} else {
					cursor.setDateTime(baseCal.getYearOffset(), baseCal.getMonth(), baseCal.getDay(), openHour+count, 0, 0);
				}
				return cursor.getTimeMillis();
			} 
			// Minute counts are scaled by the increment and pushed past the break before being
			// added to the open time.
			if (increment > 1) {
				count *= increment;
			}
			if (maxBreakMinutes >= 0 && count > maxBreakMinutes) {
				count += breakShift;
			}
			int hours = count / 60;
			int minutes = count-hours*60;
			cursor.setDateTime(baseCal.getYearOffset(), baseCal.getMonth(), baseCal.getDay(), openHour+hours, openMinute+minutes, 0);
			return cursor.getTimeMillis();
		}
	}

	/**
	 * Copied once at class initialization, so later changes to TradingHours.useFixedLayout are not
	 * seen here.
	 */
	private static boolean useFixedLayout = TradingHours.useFixedLayout;


	private PackedDate lockCursor = new PackedDate();
	
	
	private int indexAtTime(long time, int increment) {
		synchronized (lockCursor) {
			lockCursor.setTimeMillis(time);
			return sessionIndexAt(lockCursor, 60);
		}
	}


	public final int minuteOfDayAt(long time) {
		synchronized (lockCursor) {
			lockCursor.setTimeMillis(time);
			// Same break and length clamping as toTradingMinutes, but times before the open give
			// 0.
			int timeTotal = ((lockCursor.getHour() - openHour)*60) + (lockCursor.getMinute() - openMinute);
			if (timeTotal < 0) {
				timeTotal = 0;
			}
			if (maxBreakMinutes >= 0 && timeTotal > maxBreakMinutes) {
				if (timeTotal <= breakEnd) {
					return maxBreakMinutes;
				}
				timeTotal -= breakShift;
			}
			return timeTotal > sessionMinutes ? sessionMinutes : timeTotal;
		}
	}

	
	public final int minutesSinceOpen(PackedDate time) {
		int timeTotal = ((time.getHour() - openHour)*60) + (time.getMinute() - openMinute);
		if (timeTotal < 0) {
			return -1;
		} else 
		if (timeTotal > maxBreakMinutes) {
			if (timeTotal <= breakEnd) {
				return maxBreakMinutes;
			} 
			timeTotal -= breakShift;
		}
		if (timeTotal > sessionMinutes) {
			return sessionMinutes;
		}
		return timeTotal;
	}
	
	
	
	public final int sessionIndexAt(PackedDate cal, int increment) {
		int sessionTime;
		int hours = cal.getHour();
		if (increment == 60) {
			// Hourly index: anything up to the open hour is bar 0, and explicit bounds pick the
			// last boundary reached; otherwise lunch hours map to the bar before lunch and later
			// hours drop the lunch length, e.g. with open 9, lunch at 12 for 2 hours and close 16,
			// hour 13 gives 2, hour 15 gives 4 and hour 17 gives 5.
			if (hours <= openHour) {
				return 0;
			}
			int minutes = cal.getMinute();
			if (useFixedLayout && sessionBounds != null) {
				int boundsLength = sessionBounds.length;
				for (int i = 1; i < boundsLength; i++) {
					SessionBoundary b = sessionBounds[i];
					if (hours < b.hour) {
						return i-1;
					}
					if (hours == b.hour && minutes < b.minute) {
						return i-1;
					}
				}
				return boundsLength-1;
			}
			if (hours != closeHour) {
				if (hours > closeHour) {
					return closeHour - openHour - lunchLength;
				}
				if (lunchStart != 0 && hours >= lunchStart) {
					if (hours < lunchStart + lunchLength) {
						return lunchStart - 1 - openHour;
					} 
					sessionTime = hours - openHour - lunchLength;
					if (useFixedLayout && minutes < openMinute) {
						sessionTime--;
					}
					return sessionTime;
				}
				sessionTime = hours - openHour;
				// In the fixed layout bars begin at the open minute, so with a 9:30 open, 10:15
				// still belongs to bar 0.
				if (useFixedLayout && minutes < openMinute) {
					sessionTime--;
				}
				return sessionTime;
			}
			if (useFixedLayout) {
				if (minutes < openMinute) {
					sessionTime = closeHour - openHour - lunchLength - 1;
					
				} else {
					sessionTime = closeHour - openHour - lunchLength;
				}
				return sessionTime;
			}
			return closeHour - openHour - lunchLength;
		}
		// Other increments divide the trading minute by the bar length, e.g. 47 minutes into
		// 5-minute bars is bar 9.
		int tradMinutes = (hours - openHour) *60 + (cal.getMinute() - openMinute);
		if (tradMinutes < 0) {
			tradMinutes = 0;
		}
		if (tradMinutes > maxBreakMinutes) {
			if (tradMinutes <= breakEnd) {
				return maxBreakMinutes/increment;
			} 
			tradMinutes -= breakShift;
		}
		if (tradMinutes > sessionMinutes) {
			return sessionMinutes/increment;
		}
		return tradMinutes/increment;
	}

		
}
