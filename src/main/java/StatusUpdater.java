/**
Update the status panel.

Shows the icon for a connection state when run.
*/

final class StatusUpdater implements Runnable {
  private int index;
  private ConnectionStatusPanel panel;
/**
Construct an updater.

@param panel Associated status panel.
@param index Index for connection state.
*/
  StatusUpdater(final ConnectionStatusPanel panel, final int index)
  {
    this.panel = panel;
    this.index = index;
  }

  public final void run()
  {
    panel.showIcon(panel.icons[index]);
  }
}
