/**
 * Scheduled task that reschedules itself on every run by setting nextRunTime to 10 seconds after
 * the time it is given. When its expiry time has been reached, it moves expiry to 30 seconds past
 * the current clock.
 */
public final class RefreshTimer extends TaskCallback {
	private PackedDate expiry;

	public RefreshTimer(CallbackScheduler scheduler) {
		super(scheduler);
	}

	@Override
	public final void finish(long time) {
	}

	@Override
	public final void execute(long time) {
		if(this.expiry != null && this.expiry.getTimeMillis() <= time) {
			long futureMillis = 30000L;
			long newTime = System.currentTimeMillis() + futureMillis;
			if(this.expiry == null) {
				this.expiry = new PackedDate();
			}

			this.expiry.setTimeMillis(newTime);
		}

		try {
			long delay = 10000L;
			this.nextRunTime = time + delay;
		} catch(Exception e) {
			;
		}

	}
}
