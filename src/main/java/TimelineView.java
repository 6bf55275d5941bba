import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Image;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Multi-track timeline chart panel with scrolling, zooming,
 * marker drawing, undo/redo, and per-track item management.
 */
public final class TimelineView
        extends ChartPanel2
{
    private Vector events = new Vector(5, 5);
    private int scrollIndex = 0;
    private boolean autoScroll = false;
    private boolean suppressRepaint = false;
    private boolean dirty3 = false;
    private Color gridColor = ColorCache.getColorWithAlpha(128, 128, 128, 200);
    private static boolean showOverlay = true;
    private static boolean showGrid = true;
    private ChartAnnotation marker = null;
    private int selectedTrack = -1;
    private boolean locked = false;
    private final static String S1;
    private final static String S2;
    private static int SEPARATOR_LENGTH;
    private static int MAX_HISTORY = 24;
    private int historyPos = -1;
    private Vector history = new Vector(MAX_HISTORY, MAX_HISTORY);
    private Hashtable itemsById = new Hashtable(MAX_HISTORY);
    private int toolMode = -1;
    private Color highlightColor = ThemeBase.DEFAULT_BLUE;
    private int editMode = 0;
    private Snapshot baseline = null;
    private int pressX = 0;
    public TimelineView(ChartPanel item)
    {
        super(item);
        new Marker();
        showImage = true;
        image = null;
        originX = 0;
        this.marker = new ChartAnnotation();
        this.marker.setEditable(false);
        this.marker.setColor(Color.black);
        this.marker.setVertical(true);
    }

    @Override
    public final void addRow(ChartCanvas track)
    {
        super.addRow(track);
        track.setToolType(toolMode);
        track.setColor(highlightColor);
        commitEdit();
        refreshTracks();
    }

    @Override
    public final void removeRowAt(int index)
    {
        commitEdit();
        selectedTrack = -1;
        super.removeRowAt(index);
        refreshTracks();

    }

    public final boolean isDirty()
    {
        return dirty3;
    }

    public final void setSuppressRepaint(boolean flag)
    {
        suppressRepaint = flag;
    }

    public final void setAutoScroll(boolean flag)
    {
        autoScroll = flag;
    }

    /** The cursor lines and the values at the cursor on the axes, on every chart. */
    public static void setShowOverlay(boolean flag)
    {
        showOverlay = flag;
    }

    public static boolean isShowOverlay()
    {
        return showOverlay;
    }

    /** The grid lines (the theme's grid colour) of the date and value axes, on every chart. */
    public static void setShowGrid(boolean flag)
    {
        showGrid = flag;
    }

    public static boolean isShowGrid()
    {
        return showGrid;
    }

    public final void addEventAt(int x)
    {
        long time;

        if (!state.isValid())
            return;
        if ((time = state.getTimeAt(x - contentTop, true)) == 0L)
            return;
        addTimeMarker(new PackedDate(time));
    }

    public final void clearEvents()
    {
        synchronized (events)
        {
            if (events.size() == 0)
                return;
            dirty3 = true;
            scrollIndex = 0;
            events.removeAllElements();
            return;
        }
    }

    public final void removeLastEvent()
    {
        synchronized (events)
        {
            int index;
            if ((index = events.size()) <= 0)
                return;
            if (index == 0)
            {
                scrollIndex = 0;
                return;
            }
            dirty3 = true;
            events.removeElementAt(index - 1);
            return;
        }
    }

    public final int getEventCount()
    {
        return events.size();
    }

    public final int addTimeMarker(PackedDate date)
    {
        dirty3 = true;
        synchronized (events)
        {
            events.addElement(date);
            return events.size() - 1;
        }
    }

    public final void updateTracks()
    {
        int count = rows.size();
        for (int idx = 0; idx < count; idx++)
        {
            ChartCanvas track;
            (track = (ChartCanvas) rows.get(idx)).refresh();
        }
        return;
    }

    private void applyGridColor(Graphics g)
    {
        g.setColor(gridColor);
    }

    public final Cursor cursorFor(int x, int y)
    {
        ChartCanvas track;
        Cursor cursor;
        if (selectedTrack != -1 && (cursor = (track = (ChartCanvas) rows.get(selectedTrack)).getCursorAt(x, y)) != null)
            return cursor;
        for (int idx = 0; idx < rows.size(); idx++)
        {
            ChartCanvas track2;
            Annotation item;
            if ((item = (track2 = (ChartCanvas) rows.get(idx)).findItemAt(x, y)) != null)
            {
                return track2.getCursorAt(x, y);
            }
        }
        int index;
        if ((index = trackIndexAt(y)) == -1)
            return null;
        Cursor cursor2;
        if (controller != null && (cursor2 = controller.getCursorAt2(x, y)) != null)
            return cursor2;
        ChartCanvas track2;
        return (track2 = (ChartCanvas) rows.get(index)).getCursorAt(x, y);
    }

    public final void refreshTracks()
    {
        for (int idx = 0; idx < rows.size(); idx++)
        {
            ChartCanvas track;
            (track = (ChartCanvas) rows.get(idx)).notifyItems();
        }
        return;
    }

    private ChartCanvas trackContaining(long timestamp)
    {
        for (int idx = 0; idx < rows.size(); idx++)
        {
            ChartCanvas track;
            if ((track = (ChartCanvas) rows.get(idx)).findItemById(timestamp) != null)
                return track;
        }
        return null;
    }

    public final boolean undo()
    {
        TimelineView TimelineView;
        if ((TimelineView = this).historyPos < 0)
            return false;
        commitEdit();
        SeriesState ss;
        Annotation item;
        long[] temp;
        switch ((ss = (SeriesState) history.elementAt(historyPos)).phase)
        {
            case 0:
            {
                ChartCanvas track;
                if ((track = trackContaining(ss.timestamp)) != null && (item = track.removeItemById(ss.timestamp)) != null)
                    itemsById.put(Long.toString(item.getUid()), item);
            }
            break;

            case 1:
            {
                ChartCanvas track;
                if ((track = trackContaining(ss.timestamp)) != null && (item = track.findItemById(ss.timestamp)) != null)
                {
                    item.subtract(ss.style);
                    switch (item.getSelected())
                    {
                        case 14:
                            ((ChartAnnotation) item).refresh();
                            break;
                        default:
                            break;
                    }
                }
            }
            break;

            case 3:
            {
                if ((item = (Annotation) itemsById.remove("" + ss.timestamp)) != null)
                    ss.getView().addItem(item);
            }
            break;

            case 4:
            {
                temp = ss.sampleValues;

                for (int idx = 0; idx < temp.length; idx++)
                    if ((item = (Annotation) itemsById.remove(Long.toString(temp[idx]))) != null)
                        ss.getView().addItem(item);

            }
            break;

            case 5:
                break;

            default:
                System.out.println("Not implemented status " + ss.phase);
                break;
        }
        TimelineView.refreshTracks();
        TimelineView.historyPos--;
        return true;
    }

    public final boolean canUndo()
    {
        return historyPos >= 0;
    }

    // Removes the selected item of the selected track; undo() puts it back.
    public final void deleteSelection()
    {
        ChartCanvas track = (ChartCanvas) rows.get(selectedTrack);
        Annotation item = track.getActiveItem();
        commitEdit();
        track.removeItemById(item.getUid());
        SeriesState seriesState;
        (seriesState = new SeriesState(this)).timestamp = item.getUid();
        seriesState.phase = 3;
        seriesState.setView(track);
        itemsById.put(Long.toString(item.getUid()), item);
        pushHistory(seriesState);
    }

    private boolean removeItem(long timestamp)
    {
        String key = Long.toString(timestamp);
        Annotation item;
        if ((item = (Annotation) itemsById.remove(key)) == null)
            return false;
        return true;
    }

    public final boolean redo()
    {
        TimelineView timelineview;
        SeriesState ss;
        Annotation item;
        long[] temp;
        if ((timelineview = this).historyPos >= history.size() - 1)
            return false;
        timelineview.commitEdit();
        timelineview.historyPos++;
        switch ((ss = (SeriesState) history.elementAt(timelineview.historyPos)).phase)
        {
            case 0:
            {
                long timestamp = ss.timestamp;
                TimelineView timelinevieww = timelineview;
                String s1 = Long.toString(timestamp);
                Annotation item1 = (Annotation) timelinevieww.itemsById.remove(s1);
                if (item1 != null)
                {
                    ChartCanvas ts = item1.getView();
                    ts.addItem(item1);
                }
            }
            break;

            case 1:
            {
                ChartCanvas ts;
                if ((ts = trackContaining(ss.timestamp)) != null)
                {
                    item = ts.findItemById(ss.timestamp);
                    item.add(ss.style);
                    switch (item.getSelected())
                    {
                        case 14:
                            ((ChartAnnotation) item).refresh();
                            break;
                        default:
                            break;
                    }
                }
            }
            break;

            case 3:
                if ((item = ss.getView().removeItemById(ss.timestamp)) != null)
                    timelineview.itemsById.put(Long.toString(item.getUid()), item);
                break;

            case 4:
                temp = ss.sampleValues;
                for (int idx = 0; idx < temp.length; idx++)
                    if ((item = ss.getView().removeItemById(temp[idx])) != null)
                        timelineview.itemsById.put(Long.toString(item.getUid()), item);
                break;

            case 5:
                break;

            default:
                System.out.println("Not implemented status " + ss.phase + " for R");
                break;
        }
        timelineview.refreshTracks();
        return true;
    }

    public final Annotation itemAt(int x, int y)
    {
        ChartCanvas chartrow;
        Annotation item;
        if (selectedTrack != -1 && (item = (chartrow = (ChartCanvas) rows.get(selectedTrack)).findItemAt(x, y)) != null)
            return item;
        for (int idx = 0; idx < rows.size(); idx++)
        {
            ChartCanvas track2;
            Annotation item2;
            if ((item2 = (track2 = (ChartCanvas) rows.get(idx)).findItemAt(x, y)) != null)
                return item2;
        }
        return null;
    }

    public final boolean hasItemAt(int x, int y)
    {
        if (controller != null && controller.isOverItem(x, y))
            return true;
        if (itemAt(x, y) != null)
            return true;
        return false;
    }

    public final void setHighlightColor(Color color)
    {
        if (hoveredRow != null)
        {
            hoveredRow.setColor(color);
        }
        highlightColor = color;
    }

    public final void setMode(int mode)
    {
        ChartCanvas chartRow;
        if (mode != 74)
            commitEdit();
        toolMode = mode;
        if (toolMode == 14)
            autoScroll = false;
        if (hoveredRow != null)
        {
            hoveredRow.stashPending();
            hoveredRow = null;
        }
        int count = rows.size();
        for (int idx = 0; idx < count; idx++)
        {
            (chartRow = (ChartCanvas) rows.get(idx)).setColor(highlightColor);
            chartRow.setToolType(mode);
        }
        return;
    }

    private void applyEditMode(int phase)
    {
        if (phase == 1)
        {
            editMode = 0;
            return;
        }
        if (phase == 2)
        {
            editMode = 1;
            baseline = ((ChartCanvas) rows.get(selectedTrack)).getActiveItem().getSnapshot();
        }
    }

    public final TrackList captureState()
    {
        TrackList trackcol = new TrackList();
        trackcol.editCount = isWeekMode() ? 1 : 0;
        trackcol.startTime = getStartTime();
        trackcol.cursor = span;
        if (!isReversed() && dataSet != null && dataSet.current != null)
        {
            trackcol.title = dataSet.current.name;
            trackcol.description = dataSet.current.key;
            trackcol.selectedIndex = dataSet.current.type;
        }
        int count = rows.size();
        for (int i = 0; i < count; i++)
        {
            ChartCanvas chartrow;
            IndexedList indexedlist;
            chartrow = (ChartCanvas) rows.get(i);
            indexedlist = chartrow.saveState();
            trackcol.tracks.addElement(indexedlist);
        }
        return trackcol;
    }

    public final boolean restoreState(TrackList trackcollection)
    {
        int count = trackcollection.tracks.size();
        setWeekMode(trackcollection.editCount == 1);
        span = trackcollection.cursor;
        setTimeFromMillis(trackcollection.startTime);
        for (int idx = 0; idx < count; idx++)
        {
            IndexedList indexedlist = trackcollection.getTrack(idx);
            ChartCanvas track;
            if ((track = findRow(indexedlist.index, indexedlist.source)) != null)
            {
                track.restoreState(indexedlist);
            }
        }

        return true;
    }

    public static String serializeState(TrackList trackcol)
    {
        StringBuffer stringbuffer;
        (stringbuffer = new StringBuffer(S2)).append("[}]");
        stringbuffer.append("[}]");
        if (trackcol.description != null)
            stringbuffer.append(trackcol.description);
        stringbuffer.append("[}]");
        stringbuffer.append(trackcol.selectedIndex);
        stringbuffer.append(S1);
        stringbuffer.append(DateFormatter.format(trackcol.startTime, "-"));
        stringbuffer.append(S1);
        stringbuffer.append(Integer.toString(trackcol.cursor));
        stringbuffer.append(S1);
        stringbuffer.append(trackcol.editCount);
        stringbuffer.append(S1);
        IndexedList trk;
        for (int i = 0, j = trackcol.tracks.size(); i < j; i++)
        {
            trk = trackcol.getTrack(i);
            if (trk.items.size() > 0 || trk.itemsByKey.size() > 0)
            {
                stringbuffer.append(Integer.toString(trk.index));
                stringbuffer.append(S1);
                stringbuffer.append(ChartCanvas.serializeState(trk));
                stringbuffer.append(S1);
            }
        }
        return stringbuffer.toString();
    }

    public final void closeTracks()
    {
        int count = rows.size();
        for (int idx = 0; idx < count; idx++)
        {
            ChartCanvas track;
            (track = (ChartCanvas) rows.get(idx)).clearItems();
        }
    }

    public final boolean parseState(String s)
    {
        int start, start2;
        String s3;
        ChartCanvas track;
        boolean flag1;
        if ((start = s.indexOf(S1)) == -1)
            return false;
        int start1 = start + SEPARATOR_LENGTH;
        if ((start = s.indexOf(S1, start1)) == -1)
            return false;
        s3 = s.substring(start1, start);
        start1 = start + SEPARATOR_LENGTH;
        if ((start = s.indexOf(S1, start1)) == -1)
            return false;
        if ((start2 = Integer.valueOf(s.substring(start1, start))) >= 5)
            span = start2;
        start1 = start + SEPARATOR_LENGTH;
        if ((start = s.indexOf(S1, start1)) == -1)
            return false;
        flag1 = Integer.valueOf(s.substring(start1, start)) == 1;
        int last = start;
        last += S1.length();
        do
        {
            start1 = last;
            if ((start = s.indexOf(S1, start1 + 1)) == -1)
                break;
            if (start - start1 > 5)
                return false;
            s3 = s.substring(start1, start);
            try
            {
                start2 = Integer.parseInt(s3);
            }
            catch (NumberFormatException numberformatexception)
            {
                numberformatexception.printStackTrace();
                return false;
            }
            start1 = start + SEPARATOR_LENGTH;
            if ((start = s.indexOf(S1, start1)) == -1)
                return false;
            String s6 = s.substring(start1, start);
            start1 = start + SEPARATOR_LENGTH;
            if (isReversed())
                track = controller;
            else
                track = findRow(start2, null);
            if (track != null && !track.loadState(s6))
            {
                new Throwable("failed").printStackTrace();
                return false;
            }
            last = start1;
        }
        while (start != -1);
        setWeekMode(flag1);
        return true;
    }

    public final int snapshotItems()
    {
        for (int i = 0; i < rows.size(); i++)
        {
            ChartCanvas track;
            track = (ChartCanvas) rows.get(i);
            SeriesState phaseremapper;
            (phaseremapper = new SeriesState(this)).sampleValues = new long[track.getItemCount()];
            phaseremapper.setView(track);
            phaseremapper.phase = 4;
            for (int j = track.getItemCount() - 1; j >= 0; j--)
            {
                Annotation item;
                item = track.removeItemAt(j);
                phaseremapper.sampleValues[j] = item.getUid();
                itemsById.put(Long.toString(item.getUid()), item);
            }
            pushHistory(phaseremapper);
        }
        return 0;
    }

    public final boolean handlePress(int x, int y)
    {
        ChartCanvas chartRow;
        Annotation item;
        pressX = x;
        locked = false;
        if (hoveredRow == null && selectedTrack != -1 && (item = (chartRow = (ChartCanvas) rows.get(selectedTrack)).findItemAt(x, y)) != null)
        {
            if (toolMode == 13 || toolMode == 70)
                ;
            else if (toolMode == 5)
            {
                if (chartRow.removeItemAtPoint(x, y))
                {
                    SeriesState seriesState;
                    (seriesState = new SeriesState(this)).timestamp = item.getUid();
                    seriesState.phase = 3;
                    seriesState.setView(chartRow);
                    itemsById.put(Long.toString(item.getUid()), item);
                    pushHistory(seriesState);
                    return true;
                }
                return false;
            }
            else
            {
                applyEditMode(chartRow.handleMouseDown(x, y));
                return true;
            }
        }
        if (toolMode == 5)
        {
            for (int idx = 0; idx < rows.size(); idx++)
            {
                ChartCanvas track4;
                Annotation item4;
                if ((item4 = (track4 = (ChartCanvas) rows.get(idx)).findItemAt(x, y)) != null)
                    if (track4.removeItemAtPoint(x, y))
                    {
                        SeriesState seriesState;
                        (seriesState = new SeriesState(this)).timestamp = item4.getUid();
                        seriesState.phase = 3;
                        seriesState.setView(track4);
                        itemsById.put(Long.toString(item4.getUid()), item4);
                        pushHistory(seriesState);
                        return true;
                    }
            }
            return true;
        }
        if (toolMode == 70)
        {
            state.startDrag();
            return true;
        }
        if (toolMode == 4)
        {
            toolMode = 15;
            autoScroll = false;
        }
        if (controller != null && controller.isOverItem(x, y))
        {
            controller.handleMouseDown(x, y);
            return true;
        }
        for (int idx = 0; idx < rows.size(); idx++)
        {
            ChartCanvas track2;
            Annotation item2;
            item2 = (track2 = (ChartCanvas) rows.get(idx)).findItemAt(x, y);
            selectedTrack = idx;
            if (item2 != null)
            {
                applyEditMode(track2.handleMouseDown(x, y));
                return true;
            }
        }
        int l;
        if ((l = trackIndexAt(y)) == -1)
            return false;
        selectedTrack = l;
        (chartRow = (ChartCanvas) rows.get(l)).setColor(highlightColor);
        chartRow.setToolType(toolMode);
        if (toolMode == 13 || toolMode == 15)
            y = theme.headerHeight;
        applyEditMode(chartRow.handleMouseDown(x, y));
        return true;
    }

    public final void commitEdit()
    {
        if (selectedTrack != -1)
        {
            ChartCanvas track;
            (track = (ChartCanvas) rows.get(selectedTrack)).clearSelection();
        }
    }

    public final Annotation getSelectedItem()
    {
        ChartCanvas track;
        if (selectedTrack != -1)
            return (track = (ChartCanvas) rows.get(selectedTrack)).getActiveItem();
        return null;
    }

    public final boolean handleMove(int x, int y)
    {
        updateHover(x, y);
        if (ByMode.isEditMode(toolMode))
        {
            ChartCanvas track;
            if ((track = trackAt(y)) != null)
                track.handleSpecialClick(x, y);
            if (hoveredRow != null && hoveredRow != track)
                hoveredRow.stashPending();
            hoveredRow = track;
        }
        else
            if (hoveredRow != null)
            {
                hoveredRow.stashPending();
                hoveredRow = null;
            }
        if (controller != null)
            controller.handleSpecialClick(x, y);
        return true;
    }

    public final boolean hasPreview()
    {
        if (controller != null && controller.isDragging())
            return true;
        return false;
    }

    public final boolean handleDrag(int x, int y)
    {
        updateHover(x, y);
        if (toolMode == 70 || toolMode == 4)
        {
            setStartTime(state.computeDragTime(x - pressX));
            return true;
        }
        if (controller != null && controller.isInteracting() && controller.moveSelected(x, y))
            return true;
        if (selectedTrack == -1)
            return false;
        ChartCanvas track;
        track = (ChartCanvas) rows.get(selectedTrack);
        if (toolMode == 13 || toolMode == 15)
            y = height - theme.headerHeight;
        return track.moveSelected(x, y);
    }

    // Drops redo entries past the current position and keeps at most MAX_HISTORY entries.
    private void pushHistory(SeriesState ss)
    {
        if (ss == null)
        {
            return;
        }
        else
        {
            for (int idx = history.size() - 1; idx > historyPos; idx--)
            {
                SeriesState phaseremapper;
                if ((phaseremapper = (SeriesState) history.elementAt(idx)).phase == 0)
                    removeItem(phaseremapper.timestamp);
                history.removeElementAt(idx);
            }

            if (history.size() == MAX_HISTORY)
            {
                SeriesState phaseremapper;
                if ((phaseremapper = (SeriesState) history.elementAt(0)).phase == 3)
                    removeItem(phaseremapper.timestamp);
                else
                if (phaseremapper.phase == 4)
                {
                    for (int idx = 0; idx < phaseremapper.sampleValues.length; idx++)
                        removeItem(phaseremapper.sampleValues[idx]);

                }
                history.removeElementAt(0);
            }
            history.addElement(ss);
            historyPos = history.size() - 1;
            return;
        }
    }

    public final boolean handleRelease(int x, int y)
    {
        if (locked)
            return false;
        if (controller != null && controller.isInteracting() && controller.endDrag(x, y))
            return true;
        if (ByMode.isEditMode(toolMode) && hoveredRow != null)
        {
            hoveredRow.endDrag(x, y);
            selectedTrack = trackIndexAt(y);
        }
        if (selectedTrack == -1)
            return false;
        ChartCanvas track;
        track = (ChartCanvas) rows.get(selectedTrack);
        Annotation annotation0;
        annotation0 = track.getActiveItem();
        boolean ret = track.endDrag(x, y);
        switch (toolMode)
        {
            case 15:
                toolMode = 4;
                // falls through
            case 13:
                if (annotation0 != null)
                {
                    Snapshot snapshot;
                    if ((snapshot = annotation0.getSnapshot()).points[1].time < snapshot.points[0].time)
                        zoomOut();
                    else
                    {
                        long start = snapshot.points[0].time;
                        long end = snapshot.points[1].time;
                        int lena;
                        if (isCustomTimes())
                        {
                            long i;
                            lena = (i = end - start) >= 10000L && i <= 28800000L ? 1 : 0;
                        }
                        else
                        if (isZoomed())
                            lena = end - start >= state.getMinutes() * 60 * 1000 ? 1 : 0;
                        else
                            lena = end - start >= 604800000L ? 1 : 0;
                        if (lena != 0)
                        {
                            PackedDate start2;
                            span = state.computeTickCount(start, end);
                            long pending;
                            if ((pending = state.getCurrentTime()) != 0L)
                                setStartTime(pending);
                            if (dataSet != null && (start2 = dataSet.getColumn(2)) != null && getStartTime() < start2.getTimeMillis())
                                setTimeFromMillis(start2.getTimeMillis());
                        }
                    }
                }
                break;

            case 70:
                return true;

            default:
                break;
        }
        Annotation annotation1;
        if ((annotation1 = track.getActiveItem()) != null)
        {
            SeriesState seriesState;
            (seriesState = new SeriesState(this)).timestamp = annotation1.getUid();
            Snapshot snapshot = annotation1.getSnapshot();
            seriesState.phase = editMode;
            if (editMode == 1)
            {
                int lenb = annotation1.getPointCount();
                seriesState.style = new Snapshot(lenb);
                if (baseline.points.length != lenb)
                {
                    new Throwable("mismatch size").printStackTrace();
                }
                else
                {
                    TimeValuePair[] delta = seriesState.style.points;
                    TimeValuePair[] current = snapshot.points;
                    TimeValuePair[] base = baseline.points;
                    for (int i = 0; i < lenb; i++)
                    {
                        delta[i].time = current[i].time - base[i].time;
                        delta[i].value = current[i].value - base[i].value;
                    }

                }
            }
            else
            {
                seriesState.style = snapshot;
            }
            pushHistory(seriesState);
        }
        return ret;
    }

    private int trackIndexAt(int y)
    {
        int totalHeight = theme.headerHeight;
        for (int idx = 0, i = rows.size(); idx < i; idx++)
        {
            ChartCanvas track;
            track = (ChartCanvas) rows.get(idx);
            if ((totalHeight += track.getSize().height) >= y)
                return idx;
        }

        return -1;
    }

    private ChartCanvas trackAt(int y)
    {
        int totalHeight;
        totalHeight = theme.headerHeight;
        for (int idx = 0, i = rows.size(); idx < i; idx++)
        {
            ChartCanvas track2;
            track2 = (ChartCanvas) rows.get(idx);
            if ((totalHeight += track2.getSize().height) >= y)
                return track2;
        }

        return null;
    }
    private Image image;
    private int imageWidth;
    private int imageHeight;
    private int originX;
    private boolean showImage;

    public final void setImage(Image img)
    {
        image = img;
        if (img != null)
        {
            imageWidth = img.getWidth(null);
            imageHeight = img.getHeight(null);
        }
    }

    @Override
    protected final void paintOverlay(Graphics g)
    {
        byte byte0;
        if (showImage && image != null)
        {
            ChartCanvas chartrow;
            Config axisdata;
            int rightBound = width - (axisdata = axis).defaultPeriod - rightMargin;
            byte0 = 0;
            int drawWidth = imageWidth;
            int imageDrawHeight = imageHeight;
            if (imageWidth > rightBound)
            {
                drawWidth = rightBound >> 1;
                imageDrawHeight = imageHeight * drawWidth / imageWidth;
            }
            chartrow = (ChartCanvas) rows.get(0);
            int chartAreaHeight = height;
            if (chartrow != null)
                chartAreaHeight = chartrow.size.height;
            int drawX = 0;
            int drawY = 0;
            switch (byte0)
            {
                case 1:
                    drawX = chartrow.getLeftMargin();
                    drawY = chartrow.topY + 13;
                    break;

                case 2:
                    drawX = rightBound - imageWidth + 25;
                    drawY = chartrow.topY + 13;
                    break;

                case 3:
                    drawY = chartAreaHeight - imageHeight;
                    break;

                case 4:
                    drawX = rightBound - imageWidth;
                    drawY = chartAreaHeight - imageHeight;
                    break;

                case 5:
                    drawX = (width - drawWidth) / 2;
                    drawY = chartrow.topY + 13;
                    break;

                default:
                    drawX = (width - drawWidth) / 2;
                    drawY = chartrow.topY + chartAreaHeight / 3;
                    break;
            }
            g.drawImage(image, drawX, drawY, drawWidth, imageDrawHeight, null);
        }
    }

    @Override
    protected final void paintBuffer(Graphics g, int scrollY)
    {
        int alignTop = state.getRowHeight();
        int top = scrollY + theme.headerHeight;
        if (top < 0)
            top = 0;
        Config this1;
        int clipx = (this1 = axis).defaultPeriod + 1;
        int clipy = -scrollY + top + 1;
        int clipw = width - this1.defaultPeriod - rightMargin - 2;
        int cliph = height - top - alignTop - 2 + scrollY;
        ChartCanvas chartcanvas;
        Graphics graphics1;
        if (sharedImage != null)
        {
            graphics1 = sharedImage.getGraphics();
        }
        else
        {
            graphics1 = g;
        }
        graphics1.drawImage(buffer, 0, 0, null);
        Graphics g0 = graphics1;
        TimelineView this_0 = this;
        if (this_0.isReversed())
            chartcanvas = this_0.controller;
        else
            chartcanvas = (ChartCanvas) this_0.rows.get(0);
        g0.setFont(this_0.theme.textFont);
        g0.setColor(this_0.theme.textColor);
        MarkerDrawing.disableAntialiasing(g0);
        try
        {
            if (!this_0.highlighted)
            {
                if (this_0.timestamp > 0L)
                    chartcanvas.paintOverlay(g0, this_0.labelBounds, this_0.labelWidth, -999, false);
                else
                    chartcanvas.paintOverlay(g0, this_0.labelBounds, this_0.labelWidth, this_0.mousePoint.x, true);
            }
            else
            {
                chartcanvas.paintOverlay(g0, this_0.labelBounds, this_0.labelWidth, this_0.mousePoint.x, !this_0.highlighted);
            }
        }
        finally
        {
            MarkerDrawing.enableAntialiasing(g0);
        }
label1:
        {
            if (!showOverlay)
                break label1;
            Graphics graphics2 = graphics1;
            TimelineView this_1 = this;
            long lookupTime = 0L;
            if (this_1.dataSet != null && this_1.highlighted)
                ;
            else
            {
                if (this_1.timestamp <= 0L)
                    break label1;
                lookupTime = this_1.timestamp;
            }
            Config this_2;
            int dx = (this_2 = this_1.axis).defaultPeriod;
            int x1 = this_1.mousePoint.x;
            int y1 = this_1.mousePoint.y;
            if (lookupTime > 0L)
            {
                long trackTime;
                if ((trackTime = this_1.state.getCursorTime()) == 0L || trackTime > lookupTime)
                    break label1;
                x1 = this_1.state.timeToPixel(lookupTime, false) + this_1.contentTop;
            }
            ChartCanvas this_3;
            ChartCanvas this_4 = this_3 = this_1.trackAt(y1);
            if ((lookupTime <= 0L && (this_4 == null || y1 < this_1.theme.headerHeight)) || x1 < dx || x1 > this_1.width - this_1.rightMargin)
                break label1;
            graphics2.setClip(0, 0, this_1.width, this_1.height);
            graphics2.setFont(this_1.theme.valueFont);
            int x2 = dx + 1;
            int y2 = y1;
            int x0 = this_1.width - this_1.rightMargin - 1;
            this_1.applyGridColor(graphics2);
            if (lookupTime == 0L)
                graphics2.drawLine(x2, y2, x0, y2);
            graphics2.drawLine(x1, this_1.theme.headerHeight, x1, this_1.height - (this_1.footerVisible ? this_1.state.getRowHeight() : 0) - 1);
            graphics2.setPaintMode();
            if (lookupTime == 0L)
                this_3.paintAxes(graphics2, this_1.mousePoint.y);
        }
        graphics1.setClip(clipx, clipy, clipw, cliph);
        Graphics graphics3 = graphics1;
        TimelineView this_5 = this;
        int size;
        if (this_5.dataSet != null && this_5.dataSet.getCount(2) != 0 && (size = this_5.events.size()) != 0 && this_5.state.getCursorTime() != 0L)
        {
            long labelStart = this_5.state.getCursorTime();
            graphics3.setFont(this_5.theme.gridFont);
            int trackCount = this_5.rows.size();
            int lastx = -999;
            for (int i = 0; i < size && (i < 0 || this_5.autoScroll && this_5.highlighted); i++)
            {
                PackedDate pd;
                if ((pd = (PackedDate) this_5.events.elementAt(i)).getTimeMillis() < labelStart)
                {
                    continue;
                }

                int x = this_5.state.toPixel(pd, true) + this_5.contentTop;
                if (x == lastx)
                {
                    continue;
                }

                lastx = x;
                if (i < 0)
                {
                    this_5.applyGridColor(graphics3);
                    graphics3.setColor(ThemeBase.GREY_TRANSLUCENT_B);
                    graphics3.drawLine(x, this_5.theme.headerHeight, x, this_5.height);
                    graphics3.setPaintMode();
                    graphics3.setColor(ThemeBase.BLACK_SOLID);
                    graphics3.setFont(this_5.theme.labelFont);
                    graphics3.drawString(pd.formatDate(), x + 2, this_5.theme.headerHeight + this_5.theme.labelOffset + 1);
                }
                if (i == size - 1)
                {
                    if (this_5.toolMode != 73 && this_5.suppressRepaint)
                        continue;
                    this_5.dirty3 = false;
                }
                if (this_5.autoScroll)
                {
                    long lookupTime = pd.getTimeMillis();
                    for (int traki = 0; traki < trackCount; traki++)
                    {
                        ChartCanvas track = (ChartCanvas) this_5.rows.get(traki);
                        this_5.marker.setView(track);
                        this_5.marker.placeAnchor(lookupTime, 0.0, track.timeToXClamped(lookupTime, true), -99999);
                        this_5.marker.draw(graphics3, track);
                    }
                }
            }

        }
        TimelineView this_6 = this;
        int lens = this_6.rows.size();
        for (int i = 0; i < lens; i++)
        {
            ChartCanvas this_3;
            (this_3 = (ChartCanvas) this_6.rows.get(i)).paintItems(graphics1);
        }

        if (sharedImage != null)
        {
            g.setClip(0, 0, width, height);
            g.drawImage(sharedImage, 0, scrollY, null);
            graphics1.dispose();
        }
    }

    static
    {
        S1 = "[--]";
        S2 = "ver1";
        SEPARATOR_LENGTH = S1.length();
        "[}]".length();
    }
}
