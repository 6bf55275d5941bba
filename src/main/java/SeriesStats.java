/**
 * Per-slot state for StatisticsCalculator: recorded day times, their count, covered range and
 * sorted time list.
 */
final class SeriesStats {
	final int typeId;
	
	long[] times = new long[120 * 8];
	int count;
	long firstTime;
	long lastTime;
	LongList sorted = new LongList();
	
	private SeriesStats(int aType, byte anEmptyByte) {
		this.typeId = aType;
	}
	
	SeriesStats(int aType) {
		this(aType, (byte)0);
	}
}
