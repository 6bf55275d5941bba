import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
Updates and repaints all four charts when the selection changes.
*/

final class TickBarsListener implements ItemListener {
  // Fields.
  private ChartApplet owner;

/**
@param owner Specific chart applet.
*/

  TickBarsListener(final ChartApplet owner)
  {
    this.owner = owner;
  }

/**
Handle event.
@param event Originating event.
*/

  public final void itemStateChanged(final ItemEvent event)
  {
    for (int index = 0; index < 4; ++index) {
      owner.chartPanels[index].setTickChart(owner.tickBarsBox.isSelected());
      owner.chartPanels[index].repaint();
    }
  }
}
