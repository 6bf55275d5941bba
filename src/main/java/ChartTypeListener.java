/*
 * Handles a selection in the chart-type choice by copying its index into the applet, resetting the
 * chart index and view, and repainting.
 */
import java.awt.Choice;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.SwingUtilities;

final class ChartTypeListener implements ItemListener
{
  private Choice choice;
  final ChartApplet applet;

  ChartTypeListener(ChartApplet applet, Choice choice) {
    this.applet = applet;
    this.choice = choice;
  }

  public final void itemStateChanged(ItemEvent itemEvent) {
    applet.chartType = choice.getSelectedIndex();
    applet.chartIndex = 0;
    applet.chartPanel.getMainChart().setMode(applet.chartType);
    applet.chartPanel.resetView();
    applet.chartPanel.repaint();
    if (applet.chartType == 0) {
      // Only type 0 gets this extra task, which Swing runs after the current event has been
      // handled.
      SwingUtilities.invokeLater(new RepaintTask(this));
    }
  }
}
