/** Таймер перерисовки графика */
final class RedrawTimer  extends TaskCallback
{
	/** Время последнего движения мыши */
	long lastMoveTime = 0L;

	/** Активировать таймер, или нет */
	boolean active = false;
	
	/** Владелец таймера */
	private ChartPanel chart;

	/** 
	 * Создать индикатор перерисовки для владельца.
	 */
	public RedrawTimer( ChartPanel chart, CallbackScheduler scheduler  )
	{
		super( scheduler );
		this.chart = chart;
	}

	@Override
	public void finish( long now )
	{
	}

	@Override
	public void execute( long time )
	{
		try
		{
			long tick = time;
			long elapsed = tick - lastMoveTime;
			long rest = 500L;
			// When inactive, it only checks again every 500 ms. When active and the pointer has
			// rested over 500 ms with a dirty engine, it lifts suppression, enables auto-scroll
			// for modes 73 or 4, and repaints.
			if ( active )
			{
				if ( elapsed > 500L )
				{
					if ( chart.engine.isDirty() )
					{
						chart.engine.setSuppressRepaint( false );
						chart.engine.setAutoScroll( ( chart.drawItem == 73 ) || ( chart.drawItem == 4 ) );
						chart.repaintNow();
					}
				}
				// An elapsed time of 100 ms gives a 400 ms wait; 2000 ms gives -1500, which is
				// raised to the 300 ms floor.
				rest = 500 - elapsed;
				if ( rest < 300L )
				{
					rest = 300L;
				}
			}
			nextRunTime = tick + rest;
		}
		catch ( Exception e )
		{
		}
	}

}
