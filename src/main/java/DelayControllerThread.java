/**
 * Daemon, so this thread never keeps the JVM alive on its own.
 */
final class DelayControllerThread extends Thread {
  DelayControllerThread() {
		super("delay controller");
		setDaemon(true);
  }

  public final void run() {
		// Once a second: advance every market clock, then recheck the history watchers and the
		// price watchers against their clocks.
		for (;;) {
			try {
				sleep(1000);
				final long now = System.currentTimeMillis();
				// check all slots for new minute or day
				for (int i = 0; i < ExchangeData.exchangeCount; i++) {
					final RefreshClock clock = DelayManager.slots[i];
					if (clock == null) continue;

					clock.tick(now);
				}
				// notify series instances
				for (int i = DelayManager.expiryWatchers.size() - 1; i >= 0; i--) {
					final SeriesCache2 watcher;
					synchronized (DelayManager.expiryWatchers) {
						watcher = (SeriesCache2) DelayManager.expiryWatchers.get(i);
					}
					final int market = watcher.key.type;
					final RefreshClock clock = DelayManager.slots[market];
					if (clock == null) {
						// should not be null !!!
						new Throwable("unexpected: " + watcher.key).printStackTrace();
						// notify immediately
						watcher.notifyChange(SeriesListener.HISTORY_CHANGED, 0);
						continue;
					}
					final long clockTime = clock.getTimeMillis();
					// History waits for a positive clock time. Price checks below use getEndMillis
					// and accept 0.
					if (clockTime <= 0L) {
						// not ready to check yet
						continue;
					}
					final long nextTime = watcher.getNextDelay();
					// A next time of -1 means the watcher has nothing pending. It is reloaded, and
					// it is dropped if it still reports -1 afterwards.
					if ((nextTime == -1)
							|| (clockTime >= nextTime)) {
						// notify because time has passed or
						// because the time has been updated
						watcher.notifyChange(SeriesListener.HISTORY_CHANGED, clockTime);
						// check all
						final long newTime = watcher.getNextDelay();
						if (newTime == -1) {
							// remove when no further updates needed
							synchronized (DelayManager.expiryWatchers) {
								DelayManager.expiryWatchers.remove(i);
							}
						}
					}
				}
				// notify cache instances 
				for (int i = DelayManager.updateWatchers.size() - 1; i >= 0; i--) {
					final SeriesCache2 watcher;
					synchronized (DelayManager.updateWatchers) {
						watcher = (SeriesCache2) DelayManager.updateWatchers.get(i);
					}
					final int market = watcher.key.type;
					final RefreshClock clock = DelayManager.slots[market];
					if (clock == null) {
						// should not be null !!!
						new Throwable("unexpected: " + watcher.key).printStackTrace();
						// notify immediately
						watcher.notifyChange(SeriesListener.PRICE_CHANGED, 0);
						continue;
					}
					// Price watchers are compared against the clock end time, not the clock time.
					final long clockTime = clock.getEndMillis();
					if (clockTime < 0L) {
						// not ready to check yet
						continue;
					}
					final long nextTime = watcher.getNextChange();
					if ((nextTime == -1)
							|| (clockTime >= nextTime)) {
						// notify because time has passed or
						// because the time has been updated
						watcher.notifyChange(SeriesListener.PRICE_CHANGED, clockTime);
						final long newTime = watcher.getNextChange();
						if (newTime == -1) {
							// remove when no further updates needed
							synchronized (DelayManager.updateWatchers) {
								DelayManager.updateWatchers.remove(i);
							}
						}
					}
				}
			}
			catch (Throwable t) { t.printStackTrace(); }
		}
  }
}
