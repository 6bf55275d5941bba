/**
 * One bar built from a day's minutes: open, high, low, close, the volume traded, and the index of
 * the last minute it takes in.
 */
final class BarSummary {
	double open;
	double high;
	double low;
	double close;
	long volume;
	int lastIndex;
}
