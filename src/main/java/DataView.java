/**
 * Wraps one PriceSeries2 and forwards value, point, volume, extreme-index and time lookups for a
 * given unit to it. setSource keeps current equal to the series' instrument, and a null series
 * clears both fields, after which getCount returns 0. For units below 3, getCount subtracts one
 * when the series reports a pending gap, unless includePending is set. getLastPoint passes
 * includePending for units up to 2 and the private strict flag for higher units. indexOfTime
 * ignores its third argument and always passes true; getEvents returns the series scaler's source.
 */
public final class DataView {
	public PriceSeries2 source;
	public IndexEntry current;

	public DataView(PriceSeries2 series) {
		setSource(series);
	}

	public final void setSource(PriceSeries2 series) {
		if (series == null) {
			current = null;
			source = null;
		} else {
			source = series;
			current = source.instrument;
		}
	}

	public boolean includePending = false;
	private boolean strict = true;

	public final int getCount(int unit) {

		if (source == null) {
			return 0;
		}

		int count = source.getSize(unit);

		if (unit < 3 && !includePending && source.hasPendingGap()) {
			// leave out the pending gap:
			count--;
		}

		return count;
	}

	public final PackedDate getLastPoint(int unit) {

		if (unit <= 2) {
			return source.getPointFromEnd(unit, includePending);
		} else if (unit < 4 && unit != 3) {
			new Throwable("unexpected: " + unit).printStackTrace();
			return null;
		} else
			return source.getPointFromEnd(unit, strict);
	}

	public final double[] getValues(int unit) {
		return source.getValues(unit);
	}

	public final double[] getOpens(int unit) {
		return source.getOpenValues(unit);
	}

	public final double[] getHighs(int unit) {
		return source.getHighValues(unit);
	}

	public final double[] getLows(int unit) {
		return source.getLowValues(unit);
	}

	public final PackedDate[] getPoints(int unit) {
		return source.getPoints(unit);
	}

	public final long[] getVolumes(int unit) {
		return source.getVolumes(unit);
	}

	public final int indexOfHighestValue(int unit, long from, long to) {
		return source.indexOfHighestValue(unit, from, to);
	}

	public final int indexOfLowestValue(int unit, long from, long to) {
		return source.indexOfLowestValue(unit, from, to);
	}

	public final int indexOfTime(int unit, long time, boolean ignored, boolean mode) {
		return source.indexOfTime(unit, time, true, mode);
	}

	public final EventSeries getEvents() {
		return source.scaler.getSource();
	}
}
