import java.awt.Choice;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * The drawing tools of the selected chart: the tool choice sets the tool the
 * mouse draws, zooms or pans with; the buttons undo, redo and delete the
 * drawings, zoom the chart in, fit and reset it, upload its picture, and
 * store or apply the template of the chart's drawings.
 */
final class DrawingToolListener implements ItemListener, ActionListener {

    /** The tools offered, as the tool choice lists them, and their ids. */
    static final String[] TOOLS = { "Pointer", "Trend line", "Ray", "Arrow line", "Horizontal line", "Fib retracement",
            "Fib extension", "Fib time zones", "Six levels", "Rectangle", "Freehand", "Text", "Up arrow", "Down arrow",
            "Flag", "Price change", "Zoom box", "Zoom range", "Pan", "Eraser" };
    static final int[] TOOL_IDS = { -1, 0, 17, 7, 16, 2, 24, 1, 3, 8, 9, 10, 11, 12, 14, 23, 13, 4, 70, 5 };

    private ChartApplet applet;

    DrawingToolListener(ChartApplet applet) {
        this.applet = applet;
    }

    public final void itemStateChanged(ItemEvent e) {
        applet.toolMode = TOOL_IDS[((Choice) e.getSource()).getSelectedIndex()];
        for (int i = 0; i < 4; i++) {
            applet.chartPanels[i].setDrawMode(applet.toolMode);
        }
    }

    public final void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();
        ChartPanel panel = applet.chartPanel;
        if ("Undo".equals(command)) {
            panel.undo();
        } else if ("Redo".equals(command)) {
            panel.getEngine().redo();
        } else if ("Delete".equals(command)) {
            panel.deleteItem();
        } else if ("Zoom in".equals(command)) {
            panel.zoomIn();
        } else if ("Fit".equals(command)) {
            panel.zoomOut();
        } else if ("Reset".equals(command)) {
            panel.resetView();
        } else if ("Upload".equals(command)) {
            upload(panel);
        } else if ("Save".equals(command)) {
            String name = "Template " + applet.templates.size();
            applet.storeTemplate(name, name + ":" + applet.getTemplateSuffix());
            applet.templateBox.setSelectedItem(name);
        } else {
            String template = (String) applet.templates.get(applet.templateBox.getSelectedItem());
            if (template != null) {
                panel.restoreFrom(template.substring(template.indexOf(':') + 1), true);
            }
        }
        panel.repaint();
    }

    /**
     * Sends the picture of a chart to the quote server, described by its symbol.
     */
    private void upload(ChartPanel panel) {
        if (panel.getChartState() == null) {
            return;
        }
        BufferedImage image = new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        panel.drawChart(g, 0);
        g.dispose();
        try {
            String reply = ImageUploader.upload(image, panel.getChartState().instrument.key, "chart.png",
                    CacheManager.baseUrl + SessionStreamer.stationPath + "upload_chart.jsp");
            applet.statusBar.setMessage(null, reply.trim());
        } catch (IOException e) {
            applet.statusBar.setMessage(null, e.toString());
        }
    }
}
