import java.awt.BorderLayout;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JApplet;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLayeredPane;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * The chart applet: the program's start. It reads its parameters, builds the
 * window (search field with its suggestion list, market, category, letter and
 * chart combos, chart type and layout choices, display check boxes, the grid
 * of four chart panels, status bar and connection icons) and joins the parts
 * that keep the charts up to date: the session with the quote server, the
 * loader of the market's symbol list, the scheduler of its timed tasks and the
 * chart refresher.
 *
 * Parameters: server (quote server, "http://host:port"), markets (exchange
 * codes, comma separated), categories (names, comma separated), key and
 * secret (session login), years (years of history a chart loads).
 */
public class ChartApplet extends JApplet implements SessionHost, OptionDialogOwner {

    /** History entry that is opened once the symbol list is loaded. */
    static final int DEFAULT_CHART_INDEX = 0;

    /** Set when a display option changed and the charts wait to be redrawn. */
    static boolean refreshPending = false;

    // the bar periods that the check boxes switch on the four charts: monthly
    // (ChartPanel.setMonthly), weekly (ChartPanel.setWeekly), else the minutes of
    // intraday bars (ChartPanel.setMinutes); none checked gives daily bars
    final int monthlyPeriod = 0;
    final int weeklyPeriod = -1;
    final int oneMinutePeriod = 1;
    final int fiveMinutePeriod = 5;
    final int fifteenMinutePeriod = 15;
    final int thirtyMinutePeriod = 30;
    final int sixtyMinutePeriod = 60;

    int appletWidth;
    int appletHeight;
    boolean ready = false;
    boolean loading = true;
    boolean updating = false;
    boolean finished = false;
    boolean paused = false;
    boolean suppressRefresh = false;
    boolean selectionLocked = false;
    boolean itemChanging = false;
    boolean resetPending = false;
    boolean mouseDown = false;
    boolean popupTriggered = false;
    int focusState = 0;
    int toolMode = 0;
    int bannerIndex = 0;
    int chartType = 0;
    int chartIndex = 0;
    int layoutMode = 0;
    int visiblePanelCount = 1;
    int selectedPanel = 0;

    Color panelBackground = new Color(51, 51, 51);
    Font buttonFont = new Font("Dialog", Font.PLAIN, 11);
    Insets buttonInsets = new Insets(1, 2, 1, 2);

    /** The four chart panels of the grid; chartPanel is the selected one. */
    final ChartPanel[] chartPanels = new ChartPanel[4];
    ChartPanel chartPanel;
    GridPanel gridPanel;

    /** Markets (NamedOption, index = exchange code) and their symbol lists. */
    ItemListModel marketModel;
    NamedOption selectedMarket;
    CachedSeries[] symbolLists;
    String[] categoryNames;
    JComboBox categoryCombo;
    JComboBox letterCombo;

    /** Symbols opened, newest first; the chart combo shows them. */
    ItemListModel symbolHistory = new ItemListModel(new ArrayList());
    JComboBox chartCombo;

    JTextField searchField;
    QuietListModel searchListModel;
    JList searchList;
    JScrollPane searchPopup;
    JPanel searchPanel;
    SearchTask searchTask;
    UiRefreshTask uiRefreshTask;

    ChartCheckBox monthlyToggle;
    ChartCheckBox weeklyToggle;
    ChartCheckBox oneMinuteToggle;
    ChartCheckBox fiveMinuteToggle;
    ChartCheckBox fifteenMinuteToggle;
    ChartCheckBox thirtyMinuteToggle;
    ChartCheckBox sixtyMinuteToggle;

    /** The price chart's studies that the study check boxes switch on every chart. */
    PivotPointsIndicator pivotIndicator;
    PlaceholderStudy volumeStudy;
    EmaStudy emaStudy;
    JCheckBox pivotBox;
    JCheckBox volumeBox;
    JCheckBox emaBox;
    /** Tick bars: the check box switches the charts to the tick axis and back (ChartPanel.setTickChart). */
    JCheckBox tickBarsBox;

    /** The studies offered (DateParser: label and study); chartItem is the one whose parameters the fields edit. */
    Vector studyList = new Vector();
    ChartItem chartItem;
    JTextField[] textFields = new JTextField[0];
    JCheckBox[] checkBoxes = new JCheckBox[0];
    EmaStudy firstEma;
    EmaStudy secondEma;
    JCheckBoxMenuItem[] menuCheckBoxes = new JCheckBoxMenuItem[0];
    ChartItem2[] menuItems = new ChartItem2[0];

    /** The indicator panels each chart can show below its price chart (STUDY_PANELS), and their studies. */
    final ChartCanvas[][] studyPanels = new ChartCanvas[4][];
    private static final String[] STUDY_PANELS = { "RSI", "MACD", "Stoch", "MFI", "CCI", "ADX", "ROC", "CMF", "GMMA" };

    MessagePanel statusBar;
    MessagePanel tooltip;
    ConnectionStatusPanel connectionPanel;
    OptionDialog optionDialog;

    /** Stored templates, name to "name:state". */
    Hashtable templates = new Hashtable();
    JComboBox templateBox;

    CallbackScheduler scheduler;
    HoverTooltipHandler hoverHandler;
    DisplayToggleListener displayListener;
    ChartRefresher refresher;
    DrawingToolListener tools;
    SessionStreamer session;
    DataLoaderThread dataLoader;

    private String sessionKey;
    private String sessionSecret;
    private int historyYears;

    private static final String[] LAYOUTS = { "1 chart", "2 charts side by side", "2 charts stacked", "4 charts" };
    private static final String[] CHART_TYPES = { "Candle", "Bar", "Line", "Close" };

    /**
     * Moves a component to the given place in its parent.
     */
    static void moveTo(Component c, int x, int y) {
        c.setLocation(x, y);
    }

    /**
     * Rebuilds the series a chart shows from what arrived and redraws it; a
     * live chart moves on to its newest bar (a tick chart's axis first takes
     * the ticks that came in).
     *
     * @return true if the series changed
     */
    static boolean updateChart(ChartPanel panel, boolean force) {
        PriceSeries2 series = panel.getChartState();
        if (series == null) {
            return false;
        }
        boolean live = panel.isLive();
        boolean added = series.reload();
        if (live) {
            if (panel.isTickChart()) {
                panel.setTickChart(true, false);
            }
            panel.resetView();
        } else if (added || force) {
            panel.repaint();
        }
        return added;
    }

    @Override
    public void init() {
        loading = true;
        String server = getParameter("server");
        if (server != null) {
            CacheManager.baseUrl = server;
        } else if (getCodeBase() != null) {
            String base = getCodeBase().toString();
            CacheManager.baseUrl = base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
        }
        sessionKey = getParameter("key");
        sessionSecret = getParameter("secret");
        historyYears = intParameter("years", 2);
        categoryNames = listParameter("categories", "All");

        ArrayList markets = new ArrayList();
        String[] codes = listParameter("markets", "4");
        for (int i = 0; i < codes.length; i++) {
            int code = Integer.parseInt(codes[i]);
            markets.add(new NamedOption(Unit.INSTANCE, code, ExchangeData.getExchangeLabel(code)));
        }
        marketModel = new ItemListModel(markets);
        marketModel.addSelectionListener(new SelectionListener(this));
        symbolLists = new CachedSeries[markets.size()];
        marketModel.selectAt(0);

        scheduler = CallbackScheduler.getNamedScheduler(null, 0);
        hoverHandler = new HoverTooltipHandler(this, scheduler);
        searchTask = new SearchTask(this, scheduler);
        new BannerTimerTask(this, scheduler);
        uiRefreshTask = new UiRefreshTask(this);
        refresher = new ChartRefresher(this);
        displayListener = new DisplayToggleListener(this);
        tools = new DrawingToolListener(this);

        GridPanel grid = createGrid();
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(createTopBar(), BorderLayout.NORTH);
        getContentPane().add(createSearchPanel(), BorderLayout.WEST);
        getContentPane().add(grid, BorderLayout.CENTER);
        getContentPane().add(createBottomBar(), BorderLayout.SOUTH);

        tooltip = new MessagePanel();
        tooltip.setOpaque(true);
        tooltip.setBackground(new Color(255, 255, 225));
        tooltip.setVisible(false);
        getLayeredPane().add(tooltip, JLayeredPane.POPUP_LAYER);

        Frame frame = (Frame) SwingUtilities.getAncestorOfClass(Frame.class, this);
        optionDialog = new OptionDialog(frame, this);
        gridPanel.addMouseListener(new HideDialogMouseListener(this));
        addComponentListener(new AppletComponentListener(this));

        session = new SessionStreamer(null, this);
        dataLoader = new DataLoaderThread(this);
        initCharts();
        new StudyDefaultsListener(this).actionPerformed(null);
        loading = false;
        ready = true;
    }

    private JPanel createTopBar() {
        JPanel bar = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 2));
        bar.setBackground(panelBackground);

        AppletComboBox marketCombo = new AppletComboBox(this, new ComboRefreshListener(this));
        marketCombo.setModel(marketModel);
        bar.add(marketCombo);

        categoryCombo = new JComboBox();
        categoryCombo.setRenderer(new TooltipListRenderer());
        categoryCombo.addActionListener(new ReadyRefreshListener(this));
        for (int i = 0; i < categoryNames.length; i++) {
            categoryCombo.addItem(new LabeledItem(categoryNames[i], categoryNames[i]));
        }
        bar.add(categoryCombo);

        letterCombo = new JComboBox();
        letterCombo.addItem("0-9");
        for (char c = 'A'; c <= 'Z'; c++) {
            letterCombo.addItem(String.valueOf(c));
        }
        letterCombo.addActionListener(new RefreshOnSelectListener(this));
        bar.add(letterCombo);

        chartCombo = new JComboBox(new ChartComboModel(this));
        chartCombo.setPrototypeDisplayValue("XXXXXXXXXX");
        chartCombo.addActionListener(new SelectionActionListener(this));
        bar.add(chartCombo);

        Choice typeChoice = choice(bar, CHART_TYPES);
        typeChoice.addItemListener(new ChartTypeListener(this, typeChoice));
        choice(bar, LAYOUTS).addItemListener(new LayoutListener(this));

        templateBox = new JComboBox(new TemplateComboModel(this));
        templateBox.setPrototypeDisplayValue("XXXXXXXXXX");
        storeTemplate("Default", "Default:");
        templateBox.setSelectedItem("Default");
        templateBox.addActionListener(tools);
        bar.add(templateBox);
        button(bar, "Save", tools);
        button(bar, "Rename", new TemplateRenameListener(this, bar));
        button(bar, "Refresh", new RefreshListener(this));
        button(bar, "Options", new OptionsButtonListener(this));
        return bar;
    }

    private JPanel createSearchPanel() {
        searchPanel = new JPanel(new BorderLayout());
        searchField = new JTextField(12);
        searchField.addKeyListener(new SearchFieldKeyListener(this));
        searchPanel.add(searchField, BorderLayout.NORTH);

        searchListModel = new QuietListModel(this);
        searchList = new JList(searchListModel);
        searchList.addKeyListener(new SearchKeyListener(this));
        searchList.addMouseListener(new DoubleClickSearchListener(this));
        searchList.addFocusListener(new FocusStateListener(this));
        searchPopup = new JScrollPane(searchList);
        searchPopup.setVisible(false);
        searchPanel.add(searchPopup, BorderLayout.CENTER);
        return searchPanel;
    }

    private GridPanel createGrid() {
        gridPanel = new GridPanel(this);
        gridPanel.setLayout(null);
        gridPanel.setBackground(panelBackground);
        for (int i = 0; i < 4; i++) {
            ChartPanel panel = new ChartPanel(scheduler);
            panel.setHost(this);
            panel.setShowPendingBar(true);
            panel.addListener(new ChartPlaceholder(this));
            panel.addMouseListener(new ChartMouseAdapter(this, panel, i));
            panel.addMouseMotionListener(new ChartMouseMotionListener(this, panel));
            chartPanels[i] = panel;
            gridPanel.add(panel);
        }
        // the studies, once the price charts have loaded the texts their names are made of
        IndicatorRegistry.initialize();
        pivotIndicator = new PivotPointsIndicator();
        volumeStudy = new PlaceholderStudy();
        emaStudy = firstEma = new EmaStudy(null, 0);
        secondEma = new EmaStudy(null, 1);
        studyList.addElement(new DateParser(this, "EMA 1", firstEma));
        studyList.addElement(new DateParser(this, "EMA 2", secondEma));
        String[][] studyNames = { IndicatorNames.rsiNames, IndicatorNames.macdNames, IndicatorNames.stochasticNames,
                IndicatorNames.moneyFlowIndexNames, IndicatorNames.cciNames, IndicatorNames.adxNames, IndicatorNames.rateOfChangeNames, IndicatorNames.chaikinMoneyFlowNames };
        for (int i = 0; i < studyNames.length; i++) {
            studyList.addElement(new DateParser(this, STUDY_PANELS[i], IndicatorRegistry.findEntry(studyNames[i])));
        }
        for (int i = 0; i < 4; i++) {
            studyPanels[i] = new ChartCanvas[] { new RsiChart(), new MacdChart(), new StochasticChart(), new PercentChart(),
                    new CciPanel(), new AdxChart(), new RocChart(), new CmfPanel(), new GmmaChartPanel() };
        }
        chartPanel = chartPanels[0];
        return gridPanel;
    }

    private JPanel createBottomBar() {
        JPanel bar = new JPanel(new BorderLayout());
        bar.setBackground(panelBackground);
        JPanel boxes = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
        boxes.setOpaque(false);
        monthlyToggle = toggle(boxes, IntConstants.MONTHLY_LABEL, new MonthlyToggleListener(this));
        weeklyToggle = toggle(boxes, IntConstants.WEEKLY_LABEL, new WeeklyToggleListener(this));
        oneMinuteToggle = toggle(boxes, IntConstants.ONE_MINUTE_LABEL, new OneMinuteToggleListener(this));
        fiveMinuteToggle = toggle(boxes, IntConstants.FIVE_MINUTE_LABEL, new FiveMinuteToggleListener(this));
        fifteenMinuteToggle = toggle(boxes, IntConstants.FIFTEEN_MINUTE_LABEL, new FifteenMinuteToggleListener(this));
        thirtyMinuteToggle = toggle(boxes, IntConstants.THIRTY_MINUTE_LABEL, new ThirtyMinuteToggleListener(this));
        sixtyMinuteToggle = toggle(boxes, IntConstants.SIXTY_MINUTE_LABEL, new SixtyMinuteToggleListener(this));
        JPanel studies = new JPanel(new java.awt.GridLayout(2, 1));
        studies.setOpaque(false);
        JPanel panels = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
        panels.setOpaque(false);
        for (int i = 0; i < STUDY_PANELS.length; i++) {
            study(panels, STUDY_PANELS[i], new StudyPanelListener(this, i));
        }
        pivotBox = study(panels, LocalizedStrings.getText(IntConstants.pivotTitle), new PivotToggleListener(this));
        volumeBox = study(panels, LocalizedStrings.getText(TextIds.volumeTitle), new VolumeToggleListener(this));
        emaBox = study(panels, "EMA", new EmaToggleListener(this));
        tickBarsBox = study(panels, LocalizedStrings.getText(IntConstants.TICK_LABEL), new TickBarsListener(this));
        studies.add(panels);
        JPanel edits = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
        edits.setOpaque(false);
        for (int i = 0; i < studyList.size(); i++) {
            EditButton edit = new EditButton(this);
            edit.setText(((DateParser) studyList.elementAt(i)).label);
            edit.addActionListener(new ActionDispatchListener(this, (ChartItem) ((DateParser) studyList.elementAt(i)).study, edit));
            edits.add(edit);
        }
        button(edits, "Defaults", new StudyDefaultsListener(this));
        choice(edits, DrawingToolListener.TOOLS).addItemListener(tools);
        String[] toolButtons = { "Undo", "Redo", "Delete", "Zoom in", "Fit", "Reset", "Upload" };
        for (int i = 0; i < toolButtons.length; i++) {
            button(edits, toolButtons[i], tools);
        }
        studies.add(edits);
        bar.add(studies, BorderLayout.NORTH);
        bar.add(boxes, BorderLayout.WEST);

        statusBar = new MessagePanel();
        statusBar.setForeground(Color.white);
        bar.add(statusBar, BorderLayout.CENTER);
        connectionPanel = new ConnectionStatusPanel();
        connectionPanel.setPanelColor(panelBackground);
        bar.add(connectionPanel, BorderLayout.EAST);
        return bar;
    }

    private ChartCheckBox toggle(JPanel bar, int text, java.awt.event.ItemListener listener) {
        ChartCheckBox box = new ChartCheckBox(this);
        box.setText(LocalizedStrings.getText(text));
        box.addItemListener(listener);
        box.addItemListener(displayListener);
        box.addMouseListener(hoverHandler);
        box.addMouseMotionListener(hoverHandler);
        hoverHandler.setTip(box, box.getText());
        bar.add(box);
        return box;
    }

    private void button(JPanel bar, String text, java.awt.event.ActionListener listener) {
        EditButton button = new EditButton(this);
        button.setText(text);
        button.addActionListener(listener);
        bar.add(button);
    }

    private Choice choice(JPanel bar, String[] items) {
        Choice choice = new Choice();
        for (int i = 0; i < items.length; i++) {
            choice.add(items[i]);
        }
        bar.add(choice);
        return choice;
    }

    private JCheckBox study(JPanel bar, String text, java.awt.event.ItemListener listener) {
        JCheckBox box = new JCheckBox(text);
        box.setOpaque(false);
        box.setForeground(Color.white);
        box.addItemListener(listener);
        bar.add(box);
        return box;
    }

    /**
     * A study's button: its parameters go to the parameter fields, where the
     * user reads and edits them.
     */
    final void dispatchAction(String name, EditButton button, ChartItem item) {
        chartItem = item;
        int count = item.getCount();
        textFields = new JTextField[count];
        checkBoxes = new JCheckBox[count];
        JPanel fields = new JPanel(new java.awt.GridLayout(count, 1));
        for (int i = 0; i < count; i++) {
            textFields[i] = new JTextField(8);
            checkBoxes[i] = new JCheckBox();
            fields.add(item.getEntry(i).isBooleanType() ? (Component) checkBoxes[i] : textFields[i]);
        }
        new ParameterSyncListener(this).actionPerformed(null);
        if (isShowing() && JOptionPane.showConfirmDialog(this, fields, name, JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
            for (int i = 0; i < count; i++) {
                Setting setting = item.getEntry(i);
                setting.setValue(setting.isBooleanType() ? String.valueOf(checkBoxes[i].isSelected()) : textFields[i].getText());
            }
            item.setChanged(true);
            refreshCharts();
        }
    }

    private String[] listParameter(String name, String defaultValue) {
        String value = getParameter(name);
        StringTokenizer st = new StringTokenizer(value == null ? defaultValue : value, ",");
        String[] items = new String[st.countTokens()];
        for (int i = 0; i < items.length; i++) {
            items[i] = st.nextToken().trim();
        }
        return items;
    }

    private int intParameter(String name, int defaultValue) {
        String value = getParameter(name);
        return value == null ? defaultValue : Integer.parseInt(value.trim());
    }

    @Override
    public void start() {
        paused = false;
        if (!scheduler.isAlive()) {
            scheduler.start();
        }
        if (!session.isAlive()) {
            session.start();
        }
        loadList();
    }

    /**
     * Starts the loading of the selected market's symbol list, unless it is
     * loaded or a loader is at work.
     */
    final void loadList() {
        if (!dataLoader.isAlive() && !isListLoaded(marketModel.selectedIndex)) {
            dataLoader = new DataLoaderThread(this);
            dataLoader.setDaemon(true);
            dataLoader.start();
        }
    }

    @Override
    public void stop() {
        paused = true;
    }

    @Override
    public void destroy() {
        scheduler.running = false;
        session.shutdown();
        dataLoader.interrupt();
        optionDialog.dispose();
    }

    /**
     * Loads the symbol list of a market.
     *
     * @param id exchange code of the market
     * @return the list, or null if the server has none (yet)
     */
    final CachedSeries loadSeries(int id) {
        // the list and its series are asked of the server by host and port: QuoteUrls adds the scheme
        String server = CacheManager.baseUrl.substring(CacheManager.baseUrl.indexOf("//") + 2);
        CachedSeries list = CachedSeries.getOrLoad(id, server, true, true, false);
        if (list != null) {
            for (int i = 0; i < marketModel.getSize(); i++) {
                if (((NamedOption) marketModel.getElementAt(i)).index == id) {
                    symbolLists[i] = list;
                }
            }
        }
        return list;
    }

    final boolean isListLoaded(int market) {
        return market >= 0 && symbolLists[market] != null;
    }

    /**
     * Shows the suggestions for the search field's text; none when it is empty.
     */
    final void updateSuggestions() {
        String text = searchField.getText().trim().toLowerCase();
        searchTask.query = text.length() == 0 ? null : text;
        searchTask.generation++;
        searchTask.searching = true;
    }

    /**
     * Opens the selected suggestion, or the symbol typed in the search field.
     */
    final void submitSearch() {
        String symbol;
        int selection = searchList.getSelectedIndex();
        if (searchPopup.isVisible() && selection >= 0) {
            symbol = (String) searchListModel.getElementAt(selection);
        } else {
            symbol = searchField.getText().trim();
        }
        searchField.setText("");
        updateSuggestions();
        if (symbol.length() > 0) {
            openChart(symbol);
        }
    }

    /**
     * Opens a symbol in the selected chart panel. The symbol is a stock code or
     * a name, or a suggestion line "name  ( EXCHANGE )" / "code (stock code)  ( EXCHANGE )".
     */
    final void openChart(String symbol) {
        CachedSeries list = marketModel.selectedIndex < 0 ? null : symbolLists[marketModel.selectedIndex];
        if (list == null) {
            statusBar.setMessage(null, "The symbol list is not loaded yet");
            return;
        }
        String text = symbol;
        int end = text.indexOf("  ( ");
        if (end >= 0) {
            text = text.substring(0, end);
        }
        IndexEntry entry;
        if (text.endsWith(" (stock code)")) {
            entry = list.findByKey(text.substring(0, text.length() - 13));
        } else {
            entry = list.findByTitle(text);
            if (entry == null) {
                entry = list.findByKey(text.toUpperCase());
            }
        }
        if (entry == null) {
            statusBar.setMessage(null, "Unknown symbol: " + text);
            return;
        }
        int year = Calendar.getInstance().get(Calendar.YEAR);
        PriceSeries2 series = list.fetchSeries(entry, year - historyYears, year);
        if (series == null) {
            statusBar.setMessage(null, "No data for " + entry.key);
            return;
        }
        series.setListener(refresher);
        subscribe(entry);
        chartPanel.setChartState(series, true);
        chartPanel.repaint();
        symbolHistory.items.remove(entry.key);
        symbolHistory.items.add(0, entry.key);
        updateToolbar();
    }

    /**
     * Asks the session for the live ticks and today's minutes of a symbol, once:
     * they extend its last bar and make its intraday bars.
     */
    private void subscribe(IndexEntry entry) {
        SubscriptionKey ticks = SubscriptionKey.createTagged(entry, null);
        if (SubscriptionRegistry.lookupRecord(ticks) == null) {
            SubscriptionRegistry.bind(ticks, new TickStockData(entry));
            SubscriptionRegistry.register(ticks.toString(), ticks);
            SubscriptionKey minutes = SubscriptionKey.create(entry);
            MinutelyStockData today = MinutelyStockData.create(entry, null);
            SubscriptionRegistry.bind(minutes, today);
            SubscriptionRegistry.register(minutes.toString(), minutes);
            SeriesCache2.forKey(entry).attachTradingSeries(today);
        }
    }

    /**
     * Opens the symbol at the given place of the history in the selected panel.
     */
    final void selectChart(int index) {
        if (index >= 0 && index < symbolHistory.getSize()) {
            openChart((String) symbolHistory.getElementAt(index));
        }
    }

    /**
     * The layout choice: one chart, two side by side, two stacked, four.
     */
    final void selectLayout(String layout) {
        for (int i = 0; i < LAYOUTS.length; i++) {
            if (LAYOUTS[i].equals(layout)) {
                layoutMode = i;
            }
        }
        if (layoutMode == 0) {
            visiblePanelCount = 1;
        }
        gridPanel.layoutPanels();
        if (selectedPanel >= visiblePanelCount) {
            selectedPanel = 0;
            onPanelSelected();
            gridPanel.layoutPanels();
        }
        gridPanel.repaint();
    }

    /**
     * Switches the four charts to a bar period (monthlyPeriod .. sixtyMinutePeriod), or back
     * to daily bars; one period is checked at a time.
     */
    final void switchPeriod(boolean checked, int period) {
        ChartCheckBox[] boxes = { monthlyToggle, weeklyToggle, oneMinuteToggle, fiveMinuteToggle, fifteenMinuteToggle, thirtyMinuteToggle, sixtyMinuteToggle };
        int[] periods = { monthlyPeriod, weeklyPeriod, oneMinutePeriod, fiveMinutePeriod, fifteenMinutePeriod, thirtyMinutePeriod, sixtyMinutePeriod };
        for (int i = 0; checked && i < boxes.length; i++) {
            if (periods[i] != period && boxes[i].isSelected()) {
                boxes[i].setSelected(false);
            }
        }
        for (int i = 0; i < 4; i++) {
            if (period == monthlyPeriod) {
                chartPanels[i].setMonthly(checked);
            } else if (period == weeklyPeriod) {
                chartPanels[i].setWeekly(checked);
            } else {
                chartPanels[i].setMinutes(checked, checked ? period : 0);
            }
            chartPanels[i].resetView();
            chartPanels[i].repaint();
        }
    }

    final void onPanelSelected() {
        chartPanel = chartPanels[selectedPanel];
        updateToolbar();
    }

    /**
     * Shows the symbol of the selected panel in the chart combo.
     */
    final void updateToolbar() {
        PriceSeries2 series = chartPanel.getChartState();
        selectionLocked = true;
        chartCombo.setSelectedItem(series == null || series.instrument == null ? null : series.instrument.key);
        chartCombo.repaint();
        selectionLocked = false;
    }

    final void resetToolMode() {
        toolMode = 0;
    }

    /**
     * Shows the time under the cursor of a chart in the status bar.
     */
    final void showCursorInfo(long time, ChartPanel panel) {
        if (panel == null || time <= 0L) {
            statusBar.setMessage(null, "");
            return;
        }
        statusBar.setMessage(null, new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time)));
    }

    final void showMessage(String message, String title) {
        JOptionPane.showMessageDialog(this, message, title, JOptionPane.ERROR_MESSAGE);
    }

    /**
     * @return where a component is, in the layer the tooltip is shown in
     */
    final Point getLocationOf(Component c) {
        return SwingUtilities.convertPoint(c, 0, 0, getLayeredPane());
    }

    final JDialog getDialog() {
        return optionDialog;
    }

    /**
     * @return the drawings of the selected chart, as a template stores them
     */
    final String getTemplateSuffix() {
        return TimelineView.serializeState(chartPanel.getEngine().captureState());
    }

    final void storeTemplate(String name, String template) {
        templates.put(name, template);
    }

    /** Redraws the visible charts. */
    final void refreshCharts() {
        for (int i = 0; i < visiblePanelCount; i++) {
            chartPanels[i].repaint();
        }
        refreshPending = false;
        suppressRefresh = false;
    }

    /** Rebuilds the series of every chart from what arrived. */
    final void reloadData() {
        for (int i = 0; i < 4; i++) {
            updateChart(chartPanels[i], false);
        }
    }

    final void refresh() {
        reloadData();
        refreshCharts();
    }

    final void updateDisplay() {
        updating = true;
        try {
            gridPanel.layoutPanels();
            refreshCharts();
        } finally {
            updating = false;
        }
    }

    final void initCharts() {
        gridPanel.layoutPanels();
        gridPanel.updateHighlight();
        finished = true;
    }

    final void performReset() {
        for (int i = 0; i < 4; i++) {
            chartPanels[i].resetView();
        }
    }

    @Override
    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);
        appletWidth = width;
        appletHeight = height;
    }

    // SessionHost: the session's login keys and connection state

    public boolean isAvailable() {
        return sessionKey != null && sessionSecret != null;
    }

    public String currentKey() {
        return sessionKey;
    }

    public String currentSecret() {
        return sessionSecret;
    }

    public void clear() {
        sessionKey = null;
        sessionSecret = null;
    }

    public boolean setState(int newState) {
        return connectionPanel.setState(newState);
    }

    // OptionDialogOwner: the option dialog's display options

    /**
     * Shows every chart with the options: the grid lines, the volume bars
     * (the price chart's second axis, which the volume box's listener switches
     * on every chart), the marks of the stock's events (TrackedSeries.enabled,
     * which also has the prices adjusted for them) and the values at the
     * cursor.
     */
    public void applyOptions(boolean grid, boolean volume, boolean events, boolean cursor) {
        TimelineView.setShowGrid(grid);
        volumeBox.setSelected(volume);
        TrackedSeries.enabled = events;
        TimelineView.setShowOverlay(cursor);
        for (int i = 0; i < 4; i++) {
            chartPanels[i].repaint();
        }
    }
}
