/**
 * Wall-clock hour and minute of one session start, as parsed by setSessions.
 */
final class SessionBoundary {

	final int hour;
	
	final int minute;
	
	
	SessionBoundary(TradingSession s, int hour, int minute) {
		this.hour = hour;
		this.minute = minute;
	}
	
}
