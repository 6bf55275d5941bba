import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Properties;

import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The applet started as the browser stand-in starts it (stubs/applet.properties), against the
 * quote server stand-in, and used through the window's own listeners. Needs a display (xvfb-run).
 */
public class AppletStartTest {

    private static QuoteServerStandIn server;
    private static AppletHost host;
    private static ChartApplet applet;

    @BeforeClass
    public static void startApplet() throws Exception {
        server = QuoteServerStandIn.start(0, new File("stubs/quote-data.csv"));
        Properties tag = AppletHost.load(new File("stubs/applet.properties"));
        tag.setProperty("server", "http://127.0.0.1:" + server.port());
        host = AppletHost.open(tag);
        applet = (ChartApplet) host.applet;
        long end = System.currentTimeMillis() + 20000L;
        while (!applet.isListLoaded(0) && System.currentTimeMillis() < end) {
            Thread.sleep(100L);
        }
    }

    @AfterClass
    public static void stopApplet() {
        host.close();
        server.stop();
    }

    @Test
    public void startShowsOneChartFillingTheGrid() throws Exception {
        onEdt(() -> { });
        assertTrue(host.frame.isShowing());
        assertTrue(applet.gridPanel.isShowing());
        assertTrue(applet.isListLoaded(0));
        select(layoutChoice(), "1 chart");
        assertTrue(applet.chartPanels[0].isVisible());
        assertEquals(applet.gridPanel.getSize(), applet.chartPanels[0].getSize());
        for (int i = 1; i < 4; i++) {
            assertFalse(applet.chartPanels[i].isVisible());
        }
    }

    @Test
    public void symbolTypedAndEnterOpensItsChart() throws Exception {
        long end = System.currentTimeMillis() + 5000L;
        while (applet.searchPopup.isVisible() && System.currentTimeMillis() < end) {
            Thread.sleep(50L);
        }
        onEdt(() -> {
            applet.searchField.setText("nvda");
            key(applet.searchField, KeyEvent.VK_ENTER);
        });
        assertEquals("NVDA", applet.chartPanel.getChartState().instrument.key);
        assertEquals("", applet.searchField.getText());
        assertEquals("NVDA", applet.symbolHistory.getElementAt(0));
    }

    @Test
    public void anOpenedChartReceivesLiveTicks() throws Exception {
        onEdt(() -> applet.openChart("AAPL"));
        IndexEntry aapl = applet.chartPanel.getChartState().instrument;
        long end = System.currentTimeMillis() + 15000L;
        TickStockData ticks = SubscriptionRegistry.subscribeWithTag(aapl, null);
        while (ticks.countTicks() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(100L);
        }
        assertTrue(ticks.countTicks() > 0);
    }

    @Test
    public void oneMinuteBarsShowTheServersMinutes() throws Exception {
        onEdt(() -> applet.openChart("AAPL"));
        onEdt(() -> applet.chartPanel.setMinutes(true, 1));
        TimelineView chart = applet.chartPanel.getEngine();
        int unit = chart.timeAxis.getUnit();
        long end = System.currentTimeMillis() + 15000L;
        while (chart.dataSet.getCount(unit) < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(100L);
        }
        // stubs/quote-data.csv: AAPL.O 2024-01-31 09:30 193.61/193.64/193.42/193.45, 09:31 close 193.71
        PackedDate first = chart.dataSet.getPoints(unit)[0];
        assertEquals("31 9:30", first.getDay() + " " + first.getHour() + ":" + first.getMinute());
        assertEquals(193.61, chart.dataSet.getOpens(unit)[0], 1e-4);
        assertEquals(193.64, chart.dataSet.getHighs(unit)[0], 1e-4);
        assertEquals(193.42, chart.dataSet.getLows(unit)[0], 1e-4);
        assertEquals(193.45, chart.dataSet.getValues(unit)[0], 1e-4);
        assertEquals(193.71, chart.dataSet.getValues(unit)[1], 1e-4);
        onEdt(() -> applet.chartPanel.setMinutes(false, 1));
    }

    @Test
    public void anOpenOneMinuteChartTakesTheLiveMinutesAsTheyArrive() throws Exception {
        // stubs/quote-data.csv: the closes of AAPL's minutes of 2024-01-31, replayed one a poll
        java.util.List<Double> closes = new java.util.ArrayList<>();
        for (String line : java.nio.file.Files.readAllLines(new File("stubs/quote-data.csv").toPath())) {
            if (line.startsWith("m,AAPL.O,")) {
                closes.add(Double.valueOf(line.split(",")[7]));
            }
        }
        onEdt(() -> applet.openChart("AAPL"));
        onEdt(() -> applet.oneMinuteToggle.doClick());
        TimelineView chart = applet.chartPanel.getEngine();
        int unit = chart.timeAxis.getUnit();
        long end = System.currentTimeMillis() + 15000L;
        while (chart.dataSet.getCount(unit) == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(100L);
        }
        int first = chart.dataSet.getCount(unit);
        assertTrue("the replay is not over yet: " + first, first > 0 && first < closes.size() - 2);
        while (chart.dataSet.getCount(unit) < first + 2 && System.currentTimeMillis() < end) {
            Thread.sleep(100L);
        }
        onEdt(() -> { });
        int count = chart.dataSet.getCount(unit);
        assertTrue(count >= first + 2);
        assertEquals(closes.get(count - 1), chart.dataSet.getValues(unit)[count - 1], 1e-4);
        // the chart shows the newest bar: its view ends there (ChartRefresher moves it just after a minute is added)
        while (chart.dataSet.getLastPoint(unit).getTimeMillis() != chart.timeAxis.getCurrentTime() && System.currentTimeMillis() < end) {
            Thread.sleep(100L);
        }
        assertEquals(chart.dataSet.getLastPoint(unit).getTimeMillis(), chart.timeAxis.getCurrentTime());
        onEdt(() -> applet.oneMinuteToggle.doClick());
    }

    @Test
    public void theLastDailyBarFollowsTheDaysLivePrice() throws Exception {
        onEdt(() -> applet.openChart("AAPL"));
        DataView data = applet.chartPanel.getEngine().dataSet;
        long end = System.currentTimeMillis() + 15000L;
        boolean follows = false;
        while (!follows && System.currentTimeMillis() < end) {
            Thread.sleep(100L);
            int minutes = data.getCount(4);
            int days = data.getCount(2);
            follows = minutes > 1 && data.getValues(2)[days - 1] == data.getValues(4)[minutes - 1];
        }
        // stubs/quote-data.csv: the daily bars end 2024-01-30; the 31st is the live day of the minutes
        assertEquals(31, data.getLastPoint(2).getDay());
        assertTrue("the live day's bar takes its last minute's close", follows);
    }

    @Test
    public void uploadButtonSendsTheChartPicture() throws Exception {
        onEdt(() -> applet.openChart("MSFT"));
        onEdt(() -> ((javax.swing.AbstractButton) find(host.frame, "Upload")).doClick());
        String size = applet.chartPanel.getWidth() + "x" + applet.chartPanel.getHeight();
        assertTrue(applet.statusBar.getText(), applet.statusBar.getText().matches("OK:\\d+," + size + ",MSFT"));
    }

    @Test
    public void choosingAnotherMarketLoadsItsListWhoseSymbolsThenOpen() throws Exception {
        try {
            onEdt(() -> applet.marketModel.selectAt(1)); // stubs/applet.properties: SGX
            long end = System.currentTimeMillis() + 15000L;
            while (!applet.isListLoaded(1) && System.currentTimeMillis() < end) {
                Thread.sleep(100L);
            }
            onEdt(() -> {
                applet.searchField.setText("d05");
                key(applet.searchField, KeyEvent.VK_ENTER);
            });
            assertEquals("D05", applet.chartPanel.getChartState().instrument.key);
        } finally {
            onEdt(() -> applet.marketModel.selectAt(0));
        }
    }

    @Test
    public void suggestionDoubleClickOpensItsChart() throws Exception {
        onEdt(() -> {
            applet.searchField.setText("micro");
            applet.searchField.dispatchEvent(new KeyEvent(applet.searchField, KeyEvent.KEY_RELEASED,
                    System.currentTimeMillis(), 0, KeyEvent.VK_O, 'o'));
        });
        long end = System.currentTimeMillis() + 5000L;
        while (!applet.searchPopup.isVisible() && System.currentTimeMillis() < end) {
            Thread.sleep(50L);
        }
        assertTrue(applet.searchPopup.isVisible());
        assertEquals("Microsoft Corp  ( NASDAQ )", applet.searchListModel.getElementAt(0));
        onEdt(() -> applet.searchList.dispatchEvent(new MouseEvent(applet.searchList, MouseEvent.MOUSE_CLICKED,
                System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, 5, 5, 2, false, MouseEvent.BUTTON1)));
        assertEquals("MSFT", applet.chartPanel.getChartState().instrument.key);
    }

    @Test
    public void layoutSwitchesAndAClickSelectsAPanel() throws Exception {
        Choice layout = layoutChoice();
        select(layout, "4 charts");
        int w = applet.gridPanel.getWidth();
        int h = applet.gridPanel.getHeight();
        for (int i = 0; i < 4; i++) {
            assertTrue(applet.chartPanels[i].isVisible());
            assertEquals((w - 9) / 2, applet.chartPanels[i].getWidth());
            assertEquals((h - 9) / 2, applet.chartPanels[i].getHeight());
        }
        assertEquals(applet.chartPanels[0].getX() + (w - 9) / 2 + 3, applet.chartPanels[3].getX());

        onEdt(() -> applet.chartPanels[3].dispatchEvent(new MouseEvent(applet.chartPanels[3], MouseEvent.MOUSE_PRESSED,
                System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, 10, 10, 1, false, MouseEvent.BUTTON1)));
        assertEquals(3, applet.selectedPanel);
        assertSame(applet.chartPanels[3], applet.chartPanel);

        select(layout, "2 charts stacked");
        assertEquals(2, applet.visiblePanelCount);
        assertTrue(applet.chartPanels[1].isVisible());
        assertFalse(applet.chartPanels[3].isVisible());
        assertEquals(0, applet.selectedPanel);
        assertEquals(w - 6, applet.chartPanels[1].getWidth());
        assertTrue(applet.chartPanels[1].getY() > applet.chartPanels[0].getY());
        select(layout, "1 chart");
    }

    @Test
    public void periodCheckBoxesSwitchTheBarsOfEveryChart() throws Exception {
        onEdt(() -> applet.monthlyToggle.doClick());
        for (int i = 0; i < 4; i++) {
            assertTrue(applet.chartPanels[i].isMonthly());
        }
        onEdt(() -> applet.weeklyToggle.doClick());
        assertFalse(applet.monthlyToggle.isSelected());
        assertTrue(applet.chartPanel.getEngine().isWeekMode());
        onEdt(() -> applet.fiveMinuteToggle.doClick());
        assertFalse(applet.weeklyToggle.isSelected());
        for (int i = 0; i < 4; i++) {
            assertFalse(applet.chartPanels[i].isMonthly());
            assertEquals(5, applet.chartPanels[i].getEngine().timeAxis.getMinutes());
        }
        onEdt(() -> applet.fiveMinuteToggle.doClick());
        assertEquals(0, applet.chartPanel.getEngine().timeAxis.getMinutes());
        onEdt(() -> applet.tickBarsBox.doClick());
        for (int i = 0; i < 4; i++) {
            assertTrue(applet.chartPanels[i].isTickChart()); // tick bars
        }
        onEdt(() -> applet.chartPanels[0].setTickChart(false, false));
        assertFalse(applet.chartPanels[0].isTickChart());
        onEdt(() -> applet.tickBarsBox.doClick());
        for (int i = 0; i < 4; i++) {
            assertFalse(applet.chartPanels[i].isTickChart());
        }
    }

    @Test
    public void chartTypeAndDrawingToolChoicesActOnTheCharts() throws Exception {
        select(findChoice(host.frame, "Bar"), "Bar");
        assertEquals(1, applet.chartPanel.getMainChart().getMode());
        select(findChoice(host.frame, "Ray"), "Ray");
        assertEquals(17, applet.chartPanels[0].drawItem);
        select(findChoice(host.frame, "Ray"), "Pointer");
        select(findChoice(host.frame, "Bar"), "Candle");
        assertEquals(0, applet.chartPanel.getMainChart().getMode());
    }

    @Test
    public void theBannerTimerAlternatesTheStatusMessages() throws Exception {
        BannerTimerTask banner = new BannerTimerTask(applet, applet.scheduler);
        banner.execute(System.currentTimeMillis());
        String first = applet.statusBar.getText();
        banner.execute(System.currentTimeMillis());
        assertTrue(first, first.startsWith("Click to Visit") && !first.equals(applet.statusBar.getText()));
    }

    @Test
    public void connectionIconFollowsTheSession() throws Exception {
        long end = System.currentTimeMillis() + 15000L;
        while (applet.connectionPanel.icons[0].isVisible() && System.currentTimeMillis() < end) {
            Thread.sleep(100L);
        }
        assertFalse("still disconnected", applet.connectionPanel.icons[0].isVisible());
    }

    @Test
    public void optionDialogShowsTheChartsOptionsAndOkApplyAndCancelActAsSaid() throws Exception {
        OptionDialog dialog = applet.optionDialog;
        onEdt(() -> applet.openChart("MSFT"));
        int shown = gridPixels();
        onEdt(() -> ((javax.swing.AbstractButton) find(host.frame, "Options")).doClick());
        assertTrue(dialog.isVisible());
        assertTrue(dialog.getShowGrid());
        assertFalse(dialog.getShowVolume());
        assertTrue(dialog.getShowEvents());
        onEdt(() -> {
            dialog.setShowVolume(true);
            ((javax.swing.AbstractButton) find(dialog, LocalizedStrings.getText(IntConstants.APPLY_BUTTON_TEXT))).doClick();
            dialog.setShowVolume(false);
            ((javax.swing.AbstractButton) find(dialog, LocalizedStrings.getText(IntConstants.CANCEL_BUTTON_TEXT))).doClick();
        });
        assertFalse(dialog.isVisible());
        assertTrue(applet.volumeBox.isSelected());
        for (int i = 0; i < 4; i++) {
            assertTrue(applet.chartPanels[i].getMainChart().isSecondaryAxisVisible()); // volume bars
        }
        onEdt(() -> {
            ((javax.swing.AbstractButton) find(host.frame, "Options")).doClick();
            assertTrue(dialog.getShowVolume());
            dialog.setShowGrid(false);
            dialog.setShowVolume(false);
            dialog.setShowEvents(false);
            ((javax.swing.AbstractButton) find(dialog, LocalizedStrings.getText(IntConstants.OK_BUTTON_TEXT))).doClick();
        });
        assertFalse(dialog.isVisible());
        assertFalse(TrackedSeries.enabled); // event marks
        for (int i = 0; i < 4; i++) {
            assertFalse(applet.chartPanels[i].getMainChart().isSecondaryAxisVisible());
        }
        assertTrue("grid lines left out (" + shown + " pixels before)", gridPixels() < shown / 100); // left: text edges of the value labels
        onEdt(() -> applet.applyOptions(true, false, true, true));
    }

    /** The pixels of the selected chart's picture in the theme's grid colour: its grid lines, a few text edges. */
    private static int gridPixels() throws Exception {
        ChartPanel panel = applet.chartPanel;
        java.awt.image.BufferedImage picture = new java.awt.image.BufferedImage(panel.getWidth(), panel.getHeight(),
                java.awt.image.BufferedImage.TYPE_INT_RGB);
        onEdt(() -> panel.paint(picture.getGraphics()));
        int grid = ChartTheme.getInstance().gridColor.getRGB();
        int count = 0;
        for (int x = 0; x < picture.getWidth(); x++) {
            for (int y = 0; y < picture.getHeight(); y++) {
                if (picture.getRGB(x, y) == grid) count++;
            }
        }
        return count;
    }

    @Test
    public void theTemplateComboListsTheStoredTemplatesUnderTheirCurrentNames() throws Exception {
        onEdt(() -> applet.openChart("MSFT"));
        onEdt(() -> ((javax.swing.AbstractButton) find(host.frame, "Save")).doClick());
        assertEquals("Template 1", applet.templateBox.getSelectedItem());
        rename("X");
        assertEquals("[Default, X]", templateNames());
        assertEquals("X", applet.templateBox.getSelectedItem());
        rename("Default"); // taken: refused
        answer(null);
        assertEquals("[Default, X]", templateNames());
        assertTrue(applet.templates.containsKey("X"));
    }

    /** The names the template combo lists; they must be those of the stored templates. */
    private static String templateNames() throws Exception {
        java.util.List<Object> names = new java.util.ArrayList<>();
        onEdt(() -> {
            for (int i = 0; i < applet.templateBox.getItemCount(); i++) {
                names.add(applet.templateBox.getItemAt(i));
            }
        });
        assertEquals(new java.util.TreeSet<Object>(applet.templates.keySet()), new java.util.TreeSet<Object>(names));
        return names.toString();
    }

    private static void rename(String name) throws Exception {
        SwingUtilities.invokeLater(() -> ((javax.swing.AbstractButton) find(host.frame, "Rename")).doClick());
        answer(name);
    }

    /** Answers the dialog that shows next: types the text, if any, and presses OK. */
    private static void answer(String text) throws Exception {
        long end = System.currentTimeMillis() + 5000L;
        javax.swing.JDialog dialog = null;
        while (dialog == null && System.currentTimeMillis() < end) {
            Thread.sleep(50L);
            for (java.awt.Window w : java.awt.Window.getWindows()) {
                if (w instanceof javax.swing.JDialog && w.isShowing() && w != applet.optionDialog) {
                    dialog = (javax.swing.JDialog) w;
                }
            }
        }
        assertNotNull("a dialog", dialog);
        Container pane = dialog.getContentPane();
        onEdt(() -> {
            if (text != null) {
                ((javax.swing.JTextField) find(pane, child -> child instanceof javax.swing.JTextField)).setText(text);
            }
            ((javax.swing.AbstractButton) find(pane, "OK")).doClick();
        });
    }

    /** The first component below c, depth first, that passes the test. */
    private static Component find(Container c, java.util.function.Predicate<Component> test) {
        for (Component child : c.getComponents()) {
            if (test.test(child)) {
                return child;
            }
            Component found = child instanceof Container ? find((Container) child, test) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static Component find(Container c, String text) {
        return find(c, child -> child instanceof javax.swing.AbstractButton && text.equals(((javax.swing.AbstractButton) child).getText()));
    }

    private static Choice layoutChoice() {
        Choice choice = findChoice(host.frame, "4 charts");
        assertNotNull(choice);
        return choice;
    }

    private static Choice findChoice(Container c, String item) {
        return (Choice) find(c, child -> child instanceof Choice && java.util.Arrays.asList(items((Choice) child)).contains(item));
    }

    private static String[] items(Choice choice) {
        String[] items = new String[choice.getItemCount()];
        for (int i = 0; i < items.length; i++) {
            items[i] = choice.getItem(i);
        }
        return items;
    }

    private static void select(Choice choice, String item) throws Exception {
        onEdt(() -> {
            choice.select(item);
            choice.dispatchEvent(new ItemEvent(choice, ItemEvent.ITEM_STATE_CHANGED, item, ItemEvent.SELECTED));
        });
    }

    private static void key(Component c, int code) {
        c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED));
    }

    private static void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }
}
