/**
 * Relays cache events to a PriceSeries2. Events whose code differs from the series' instrument key
 * are dropped. HISTORY_CHANGED also reloads the series. Each of the three known types then asks
 * the series' listener, when set, to refresh.
 */
public class SeriesListener {
  public final static int PRICE_CHANGED = 1;
  public final static int HISTORY_CHANGED = 2;
  public final static int MINUTE_CHANGED = 3;

  public final PriceSeries2 series;
  public void onSeriesEvent(final int cls, final String code, final int type) {
		if (!series.instrument.key.equals(code)) {
			new Throwable("unexpected condition").printStackTrace();
			return;
		}
		switch(type) {
		case PRICE_CHANGED:
		case MINUTE_CHANGED:
			break;
		case HISTORY_CHANGED:
			series.reload();
			break;
		default:
			new Throwable("unexpected type: " + type).printStackTrace();
			return;
		}
		if (series.listener != null) {
			series.listener.refreshSeries(cls, code);
		}
  }
  public SeriesListener(final PriceSeries2 s) {
		series = s;
  }

}
