/*
 * Drives timed refreshes through one RefreshClock slot per exchange and two watcher lists that
 * DelayControllerThread scans every second. addWatcher files a cache under PRICE_CHANGED or
 * HISTORY_CHANGED, or notifies it at once with time 0 when its exchange has no slot. Creating the
 * singleton starts the daemon controller thread.
 */
import java.util.ArrayList;

public final class DelayManager {
  private static DelayManager instance;
  private static DelayControllerThread controller;
  static final ArrayList expiryWatchers;
  static final ArrayList updateWatchers;
  static {
		expiryWatchers = new ArrayList();
		updateWatchers = new ArrayList();
	}

  public static DelayManager getInstance() {
		if (instance == null) {
			instance = new DelayManager();
		}
		return instance;
  }
  /**
   * A cache already in the list is not added twice. Types other than the two handled do nothing
   * when a slot exists.
   */
  synchronized final void addWatcher(final SeriesCache2 cache, final int type) {
		final int market = cache.key.type;
		if (slots[market] == null) {
			// no auto-notify supported
			cache.notifyChange(type, 0);
			return;
		}
		switch(type) {
		case SeriesListener.PRICE_CHANGED:
			synchronized(updateWatchers) {
				if (!updateWatchers.contains(cache)) {
					updateWatchers.add(cache);
				}
			}
			return;
		case SeriesListener.HISTORY_CHANGED:
			synchronized(expiryWatchers) {
				if (!expiryWatchers.contains(cache)) {
					expiryWatchers.add(cache);
				}
			}
			return;
		}
  }
  private DelayManager() {
		if (controller == null) {
			controller = new DelayControllerThread();
			controller.start();
		}
  }

  /**
   * A positive delay creates the slot, but only if none exists; otherwise it logs and keeps the
   * old clock. A zero or negative delay removes the slot.
   */
  public static void setSlot(final int type, final int delay) {
		if (delay > 0) {
			if (slots[type] != null) {
				new Throwable("unexpected").printStackTrace();
				return;
			}
			slots[type] = new RefreshClock(type, delay);
		} else {
			if (slots[type] != null) {
				slots[type] = null;
			}
		}
  }
  public static boolean hasSlot(final int type) {
		return slots[type] != null;
  }
  static RefreshClock[] slots = new RefreshClock[ExchangeData.exchangeCount];
  /**
   * Start and stop notices go to the exchange's clock and are ignored when that exchange has no
   * slot.
   */
  public static void notifyStart(final int time, final int market) {
		if (slots[market] == null) return;
		slots[market].setPendingIndex(time);
  }
  public static void notifyStop(final int minutes, final int market) {
		if (slots[market] == null) return;
		slots[market].setIndexFromMinutes(minutes);
  }
  static RefreshClock getSlot(final int market) {		
		return slots[market];
  }
}
