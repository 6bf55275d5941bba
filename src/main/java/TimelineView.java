/*
 * Hosts a stack of chart tracks that share one time axis. Mouse press, move, drag and release go
 * to the selected track, the hovered track or a reference chart, depending on the current tool
 * mode. Finished edits become EditStep entries in a bounded history, and items taken out of tracks
 * by deletions, bulk clears or undone edits are parked in itemsById under their uid string so undo
 * and redo can move them back. Time markers, a crosshair and an optional image are painted over a
 * prebuilt buffer. View state can be captured to and restored from a TrackList, and written to or
 * parsed from a separator-delimited string.
 */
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
    /**
     * Dates of the vertical time markers, kept in the order they were added; the add, remove and
     * clear methods lock on the vector itself.
     */
    private Vector timeMarkers = new Vector(5, 5);
    private int scrollIndex = 0;
    /**
     * When true, paintBuffer draws each visible marker across every track; it is switched off when
     * the chart-annotation tool is chosen or a tool-4 press starts.
     */
    private boolean autoScroll = false;
    /**
     * Together with a tool mode other than 73, this makes paintBuffer skip the last marker and
     * leave markersDirty set.
     */
    private boolean suppressRepaint = false;
    /**
     * Set whenever markers are added or removed, and cleared by paintBuffer once it handles the
     * last marker; isDirty reports it.
     */
    private boolean markersDirty = false;
    private Color gridColor = ColorCache.getColorWithAlpha(128, 128, 128, 200);
    private static boolean showOverlay = true;
    private static boolean showGrid = true;
    /**
     * A single reusable vertical annotation that paintBuffer re-anchors for each track and marker
     * time to draw the marker lines.
     */
    private ChartAnnotation marker = null;
    /**
     * Index into rows of the track that receives edits, or -1 for none; it is reset on row removal
     * because later indices shift.
     */
    private int selectedTrack = -1;
    /**
     * Cleared on every press and checked on release, where a true value makes the release return
     * false at once.
     */
    private boolean locked = false;
    /**
     * Field delimiter of the serialized state; SEPARATOR_LENGTH caches its length for the offset
     * arithmetic in parseState.
     */
    private final static String SEPARATOR;
    private final static String VERSION;
    private static int SEPARATOR_LENGTH;
    /**
     * Capacity of the undo history; once this many steps are held, the oldest is evicted when a
     * new step is pushed.
     */
    private static int MAX_HISTORY = 24;
    /**
     * Index of the most recently applied history step: -1 means there is nothing to undo, and
     * history.size() - 1 means there is nothing to redo.
     */
    private int historyPos = -1;
    private Vector history = new Vector(MAX_HISTORY, MAX_HISTORY);
    /**
     * Items currently out of their track, keyed by Long.toString of their uid, so undo and redo
     * can return them; pushHistory drops entries whose steps are discarded.
     */
    private Hashtable itemsById = new Hashtable(MAX_HISTORY);
    /**
     * Current tool code, handed to every track; it stays -1 until setMode is called.
     */
    private int toolMode = -1;
    private Color highlightColor = ThemeBase.DEFAULT_BLUE;
    /**
     * Kind of step the next release records: 0 after a press phase of 1, and 1 after a phase of 2
     * (a move), as set by applyEditMode.
     */
    private int editMode = 0;
    /**
     * Snapshot of the active item taken when a move starts; handleRelease subtracts it point by
     * point from the final snapshot.
     */
    private Snapshot baseline = null;
    /**
     * X of the last press, used by handleDrag to pan by the horizontal distance dragged.
     */
    private int pressX = 0;
    public TimelineView(ChartPanel owner)
    {
        super(owner);
        new ZoomBox();
        // Enables the image overlay, which still draws nothing until setImage supplies an image.
        showImage = true;
        image = null;
        originX = 0;
        // The marker is non-editable, black and vertical, so it draws as a plain line at each
        // marker time.
        this.marker = new ChartAnnotation();
        this.marker.setEditable(false);
        this.marker.setColor(Color.black);
        this.marker.setVertical(true);
    }

    @Override
    public final void addRow(ChartCanvas track)
    {
        // A new track takes the current tool and highlight colour so it acts like the existing
        // ones; the current selection is then committed and every track's items notified.
        super.addRow(track);
        track.setToolType(toolMode);
        track.setColor(highlightColor);
        commitEdit();
        refreshTracks();
    }

    @Override
    public final void removeRowAt(int index)
    {
        // Commits while selectedTrack still indexes the right row; removal shifts later indices,
        // so the selection is dropped afterwards.
        commitEdit();
        selectedTrack = -1;
        super.removeRowAt(index);
        refreshTracks();

    }

    public final boolean isDirty()
    {
        return markersDirty;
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

    public final void addTimeMarkerAt(int x)
    {
        long time;

        // Ignores the call when the axis has no valid scale; the pixel is made relative to the
        // content's left edge, and a resulting time of 0 adds nothing.
        if (!timeAxis.isValid())
            return;
        if ((time = timeAxis.getTimeAt(x - contentLeft, true)) == 0L)
            return;
        addTimeMarker(new PackedDate(time));
    }

    public final void clearTimeMarkers()
    {
        synchronized (timeMarkers)
        {
            // Clearing an empty list returns before markersDirty is touched, so isDirty does not
            // change for a no-op.
            if (timeMarkers.size() == 0)
                return;
            markersDirty = true;
            scrollIndex = 0;
            timeMarkers.removeAllElements();
        }
    }

    public final void removeLastTimeMarker()
    {
        synchronized (timeMarkers)
        {
            int index;
            // Removes only the newest marker; an empty list returns at once.
            if ((index = timeMarkers.size()) <= 0)
                return;
            if (index == 0)
            {
                scrollIndex = 0;
                return;
            }
            markersDirty = true;
            timeMarkers.removeElementAt(index - 1);
        }
    }

    public final int getTimeMarkerCount()
    {
        return timeMarkers.size();
    }

    public final int addTimeMarker(PackedDate date)
    {
        // Returns the new marker's index, which is its position in insertion order.
        markersDirty = true;
        synchronized (timeMarkers)
        {
            timeMarkers.addElement(date);
            return timeMarkers.size() - 1;
        }
    }

    public final void updateTracks()
    {
        int count = rows.size();
        for (int idx = 0; idx < count; idx++)
        {
            ((ChartCanvas) rows.get(idx)).refresh();
        }
    }

    private void applyGridColor(Graphics g)
    {
        g.setColor(gridColor);
    }

    public final Cursor cursorFor(int x, int y)
    {
        Cursor cursor;
        // Lookup order: the selected track's own cursor, then the first track with an item under
        // the point, then null if y is below the last track, then the reference chart, and finally
        // the track under y.
        if (selectedTrack != -1 && (cursor = ((ChartCanvas) rows.get(selectedTrack)).getCursorAt(x, y)) != null)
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
        if (referenceChart != null && (cursor2 = referenceChart.getCursorAt2(x, y)) != null)
            return cursor2;
        return ((ChartCanvas) rows.get(index)).getCursorAt(x, y);
    }

    public final void refreshTracks()
    {
        for (int idx = 0; idx < rows.size(); idx++)
        {
            ((ChartCanvas) rows.get(idx)).notifyItems();
        }
    }

    private ChartCanvas trackContaining(long timestamp)
    {
        // Returns the first track holding an item with this uid, or null; undo and redo use it to
        // find where a recorded item now lives.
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
        // With no applied step there is nothing to undo; the current selection is committed before
        // the step is reversed.
        if (historyPos < 0)
            return false;
        commitEdit();
        EditStep ss;
        Annotation item;
        long[] temp;
        switch ((ss = (EditStep) history.elementAt(historyPos)).kind)
        {
            // Kind 0 is recorded on release when the press did not start a move; undoing it
            // removes the item from whichever track holds it and parks it in itemsById for redo.
            case 0:
            {
                ChartCanvas track;
                if ((track = trackContaining(ss.itemId)) != null && (item = track.removeItemById(ss.itemId)) != null)
                    itemsById.put(Long.toString(item.getUid()), item);
            }
            break;

            // Kind 1 is a move: the stored per-point delta is subtracted, so a point moved from
            // time 1000 to 1600 goes back by 600. Items whose selected handle is the
            // chart-annotation type are refreshed afterwards.
            case 1:
            {
                ChartCanvas track;
                if ((track = trackContaining(ss.itemId)) != null && (item = track.findItemById(ss.itemId)) != null)
                {
                    item.subtract(ss.delta);
                    switch (item.getSelected())
                    {
                        case ChartCanvas.HANDLE_CHARTANNOTATION:
                            ((ChartAnnotation) item).refresh();
                            break;
                        default:
                            break;
                    }
                }
            }
            break;

            // Kind 3 is a deletion: the parked item is taken out of itemsById and added back to
            // the track recorded in the step.
            case 3:
            {
                if ((item = (Annotation) itemsById.remove("" + ss.itemId)) != null)
                    ss.getView().addItem(item);
            }
            break;

            // Kind 4 is a bulk clear from snapshotItems: each recorded uid that is still parked
            // goes back to the step's track, and uids no longer parked are skipped.
            case 4:
            {
                temp = ss.itemIds;

                for (int idx = 0; idx < temp.length; idx++)
                    if ((item = (Annotation) itemsById.remove(Long.toString(temp[idx]))) != null)
                        ss.getView().addItem(item);

            }
            break;

            // Kind 5 has nothing to reverse but still uses up a history position.
            case 5:
                break;

            default:
                System.out.println("Not implemented status " + ss.kind);
                break;
        }
        refreshTracks();
        // Steps back only after the reversal, so redo re-applies this same entry.
        historyPos--;
        return true;
    }

    public final boolean canUndo()
    {
        return historyPos >= 0;
    }

    // Removes the selected item of the selected track; undo() puts it back.
    public final void deleteSelection()
    {
        // Expects selectedTrack to index a row whose active item is not null; the item is captured
        // before commitEdit runs.
        ChartCanvas track = (ChartCanvas) rows.get(selectedTrack);
        Annotation item = track.getActiveItem();
        commitEdit();
        track.removeItemById(item.getUid());
        EditStep seriesState;
        (seriesState = new EditStep(this)).itemId = item.getUid();
        seriesState.kind = 3;
        seriesState.setView(track);
        itemsById.put(Long.toString(item.getUid()), item);
        pushHistory(seriesState);
    }

    private boolean removeItem(long timestamp)
    {
        // Keys are Long.toString of the uid, the form every put in this class uses; returns
        // whether a parked item was dropped.
        String key = Long.toString(timestamp);
        return itemsById.remove(key) != null;
    }

    public final boolean redo()
    {
        EditStep ss;
        Annotation item;
        long[] temp;
        // With no step past historyPos there is nothing to redo; otherwise the position advances
        // first and the step found there is applied again.
        if (historyPos >= history.size() - 1)
            return false;
        commitEdit();
        historyPos++;
        switch ((ss = (EditStep) history.elementAt(historyPos)).kind)
        {
            // Re-adds the parked item to the view it reports through getView, reversing the undo
            // of kind 0.
            case 0:
            {
                Annotation item1 = (Annotation) itemsById.remove(Long.toString(ss.itemId));
                if (item1 != null)
                {
                    item1.getView().addItem(item1);
                }
            }
            break;

            // Re-applies a move by adding the same delta that undo subtracted.
            case 1:
            {
                ChartCanvas ts;
                if ((ts = trackContaining(ss.itemId)) != null)
                {
                    item = ts.findItemById(ss.itemId);
                    item.add(ss.delta);
                    switch (item.getSelected())
                    {
                        case ChartCanvas.HANDLE_CHARTANNOTATION:
                            ((ChartAnnotation) item).refresh();
                            break;
                        default:
                            break;
                    }
                }
            }
            break;

            // Deletes again: the item leaves the recorded track and is parked for a later undo.
            case 3:
                if ((item = ss.getView().removeItemById(ss.itemId)) != null)
                    itemsById.put(Long.toString(item.getUid()), item);
                break;

            // Removes the recorded uids from the step's track again, parking each item removed.
            case 4:
                temp = ss.itemIds;
                for (int idx = 0; idx < temp.length; idx++)
                    if ((item = ss.getView().removeItemById(temp[idx])) != null)
                        itemsById.put(Long.toString(item.getUid()), item);
                break;

            case 5:
                break;

            default:
                System.out.println("Not implemented status " + ss.kind + " for R");
                break;
        }
        refreshTracks();
        return true;
    }

    public final Annotation itemAt(int x, int y)
    {
        Annotation item;
        // The selected track wins where items overlap; otherwise tracks are searched in rows
        // order, which is their top-to-bottom stacking, and the first hit is returned.
        if (selectedTrack != -1 && (item = ((ChartCanvas) rows.get(selectedTrack)).findItemAt(x, y)) != null)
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
        // An item of the reference chart counts as a hit before any track is searched.
        if (referenceChart != null && referenceChart.isOverItem(x, y))
            return true;
        return itemAt(x, y) != null;
    }

    public final void setHighlightColor(Color color)
    {
        // Only the hovered row is recoloured at once; other rows receive the colour on the next
        // setMode, addRow or press on an empty track area.
        if (hoveredRow != null)
        {
            hoveredRow.setColor(color);
        }
        highlightColor = color;
    }

    public final void setMode(int mode)
    {
        ChartCanvas chartRow;
        // Mode 74 keeps the current selection; every other mode commits it first.
        if (mode != 74)
            commitEdit();
        toolMode = mode;
        if (toolMode == ChartCanvas.HANDLE_CHARTANNOTATION)
            autoScroll = false;
        // Any hovered row stashes its pending work and is forgotten; handleMove picks a new one in
        // edit modes.
        if (hoveredRow != null)
        {
            hoveredRow.stashPending();
            hoveredRow = null;
        }
        int count = rows.size();
        // Every row gets the same colour and tool, so the whole stack works in the new mode.
        for (int idx = 0; idx < count; idx++)
        {
            (chartRow = (ChartCanvas) rows.get(idx)).setColor(highlightColor);
            chartRow.setToolType(mode);
        }
    }

    private void applyEditMode(int phase)
    {
        // Phase values come from ChartCanvas.handleMouseDown: 1 makes the next recorded step kind
        // 0, and 2 makes it kind 1 and captures a baseline for the delta computed on release; any
        // other value leaves editMode as it was.
        if (phase == 1)
        {
            editMode = 0;
            return;
        }
        if (phase == 2)
        {
            editMode = 1;
            // Reads the selected track's active item, so selectedTrack must already point at the
            // pressed track, as every call in handlePress arranges.
            baseline = ((ChartCanvas) rows.get(selectedTrack)).getActiveItem().getSnapshot();
        }
    }

    public final TrackList captureState()
    {
        TrackList trackcol = new TrackList();
        // Week mode is stored as 1 or 0, the form that restoreState and serializeState use.
        trackcol.weekMode = isWeekMode() ? 1 : 0;
        trackcol.startTime = getStartTime();
        trackcol.span = span;
        // Instrument fields stay unset when the view is reversed or no current data is loaded.
        if (!isReversed() && dataSet != null && dataSet.current != null)
        {
            trackcol.title = dataSet.current.name;
            trackcol.instrumentKey = dataSet.current.key;
            trackcol.instrumentType = dataSet.current.type;
        }
        int count = rows.size();
        // One saved state per row, in rows order.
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
        // Week mode and span are applied before the start time is set from milliseconds.
        setWeekMode(trackcollection.weekMode == 1);
        span = trackcollection.span;
        setTimeFromMillis(trackcollection.startTime);
        for (int idx = 0; idx < count; idx++)
        {
            IndexedList indexedlist = trackcollection.getTrack(idx);
            ChartCanvas track;
            // Tracks are matched by saved index and source; saved tracks with no matching row are
            // skipped, and the method returns true regardless.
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
        (stringbuffer = new StringBuffer(VERSION)).append("[}]");
        stringbuffer.append("[}]");
        if (trackcol.instrumentKey != null)
            stringbuffer.append(trackcol.instrumentKey);
        stringbuffer.append("[}]");
        stringbuffer.append(trackcol.instrumentType);
        stringbuffer.append(SEPARATOR);
        stringbuffer.append(DateFormatter.format(trackcol.startTime, "-"));
        stringbuffer.append(SEPARATOR);
        stringbuffer.append(Integer.toString(trackcol.span));
        stringbuffer.append(SEPARATOR);
        stringbuffer.append(trackcol.weekMode);
        stringbuffer.append(SEPARATOR);
        IndexedList trk;
        for (int i = 0, j = trackcol.tracks.size(); i < j; i++)
        {
            trk = trackcol.getTrack(i);
            // Tracks with nothing in either collection are left out, so parseState only meets
            // tracks that carry data.
            if (trk.items.size() > 0 || trk.itemsByKey.size() > 0)
            {
                stringbuffer.append(Integer.toString(trk.index));
                stringbuffer.append(SEPARATOR);
                stringbuffer.append(ChartCanvas.serializeState(trk));
                stringbuffer.append(SEPARATOR);
            }
        }
        return stringbuffer.toString();
    }

    public final void closeTracks()
    {
        int count = rows.size();
        for (int idx = 0; idx < count; idx++)
        {
            ((ChartCanvas) rows.get(idx)).clearItems();
        }
    }

    public final boolean parseState(String s)
    {
        int start, number;
        String text;
        ChartCanvas track;
        boolean weekMode;
        // Everything before the first SEPARATOR (version, key and type) is skipped; the next three
        // fields are the date, the span and the week mode.
        if ((start = s.indexOf(SEPARATOR)) == -1)
            return false;
        int start1 = start + SEPARATOR_LENGTH;
        if ((start = s.indexOf(SEPARATOR, start1)) == -1)
            return false;
        text = s.substring(start1, start);
        start1 = start + SEPARATOR_LENGTH;
        if ((start = s.indexOf(SEPARATOR, start1)) == -1)
            return false;
        // The span is adopted only when it is at least 5, and smaller values keep the current
        // span. Integer.valueOf throws NumberFormatException out of this method on a non-numeric
        // field rather than returning false.
        if ((number = Integer.valueOf(s.substring(start1, start))) >= 5)
            span = number;
        start1 = start + SEPARATOR_LENGTH;
        if ((start = s.indexOf(SEPARATOR, start1)) == -1)
            return false;
        // Week mode is held and applied only after every track parses, so an early false return
        // leaves it unchanged, although the span and earlier tracks may already have changed.
        weekMode = Integer.valueOf(s.substring(start1, start)) == 1;
        int last = start;
        last += SEPARATOR.length();
        // Each pass reads an index field and then a state field. For example, after the week
        // field, "2[--]S[--]" yields index 2 and state S, and last moves past the trailing
        // separator; the next search then finds nothing and the loop ends.
        do
        {
            start1 = last;
            // The search begins one character after last, so a separator starting exactly at last
            // is not taken as the end of the index.
            if ((start = s.indexOf(SEPARATOR, start1 + 1)) == -1)
                break;
            // An index field longer than 5 characters rejects the whole string.
            if (start - start1 > 5)
                return false;
            text = s.substring(start1, start);
            try
            {
                number = Integer.parseInt(text);
            }
            catch (NumberFormatException numberformatexception)
            {
                numberformatexception.printStackTrace();
                return false;
            }
            start1 = start + SEPARATOR_LENGTH;
            if ((start = s.indexOf(SEPARATOR, start1)) == -1)
                return false;
            String trackState = s.substring(start1, start);
            start1 = start + SEPARATOR_LENGTH;
            // A reversed view loads every track state into the reference chart; otherwise the row
            // with that index is used, and states for rows that do not exist are skipped.
            if (isReversed())
                track = referenceChart;
            else
                track = findRow(number, null);
            if (track != null && !track.loadState(trackState))
            {
                new Throwable("failed").printStackTrace();
                return false;
            }
            last = start1;
        }
        while (start != -1);
        setWeekMode(weekMode);
        return true;
    }

    public final int snapshotItems()
    {
        // Empties every track with one kind-4 history step per track, so each undo restores one
        // track; the method returns 0 in every case.
        for (int i = 0; i < rows.size(); i++)
        {
            ChartCanvas track;
            track = (ChartCanvas) rows.get(i);
            EditStep entry;
            (entry = new EditStep(this)).itemIds = new long[track.getItemCount()];
            entry.setView(track);
            entry.kind = 4;
            // Removing from the last position down keeps lower positions valid, and each uid lands
            // in itemIds at the item's old position.
            for (int j = track.getItemCount() - 1; j >= 0; j--)
            {
                Annotation item;
                item = track.removeItemAt(j);
                entry.itemIds[j] = item.getUid();
                itemsById.put(Long.toString(item.getUid()), item);
            }
            pushHistory(entry);
        }
        return 0;
    }

    public final boolean handlePress(int x, int y)
    {
        ChartCanvas chartRow;
        Annotation item;
        // Saved for the pan offset in handleDrag; locked is cleared for the coming release.
        pressX = x;
        locked = false;
        // With no hovered row, the selected track gets the first claim on an item under the press.
        if (hoveredRow == null && selectedTrack != -1 && (item = (chartRow = (ChartCanvas) rows.get(selectedTrack)).findItemAt(x, y)) != null)
        {
            // The zoom-box tool and tool 70, which pans in handleDrag, ignore the item and go on
            // to the general handling below.
            if (toolMode == ChartCanvas.HANDLE_ZOOM_BOX || toolMode == 70)
                ;
            else if (toolMode == 5)
            {
                // Tool 5 deletes the item under the press, recording kind 3 and parking the item
                // so undo can restore it.
                if (chartRow.removeItemAtPoint(x, y))
                {
                    EditStep seriesState;
                    (seriesState = new EditStep(this)).itemId = item.getUid();
                    seriesState.kind = 3;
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
        // Otherwise tool 5 deletes the first item hit in rows order; a press that hits nothing
        // still returns true.
        if (toolMode == 5)
        {
            for (int idx = 0; idx < rows.size(); idx++)
            {
                ChartCanvas track4;
                Annotation item4;
                if ((item4 = (track4 = (ChartCanvas) rows.get(idx)).findItemAt(x, y)) != null)
                    if (track4.removeItemAtPoint(x, y))
                    {
                        EditStep seriesState;
                        (seriesState = new EditStep(this)).itemId = item4.getUid();
                        seriesState.kind = 3;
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
            // Tool 70 starts an axis drag; handleDrag then moves the start time by the distance
            // from pressX.
            timeAxis.startDrag();
            return true;
        }
        if (toolMode == 4)
        {
            // Tool 4 becomes 15 for this gesture and stops automatic marker drawing; handleRelease
            // switches 15 back to 4.
            toolMode = 15;
            autoScroll = false;
        }
        // An item of the reference chart takes the press before any track.
        if (referenceChart != null && referenceChart.isOverItem(x, y))
        {
            referenceChart.handleMouseDown(x, y);
            return true;
        }
        for (int idx = 0; idx < rows.size(); idx++)
        {
            ChartCanvas track2;
            Annotation item2;
            item2 = (track2 = (ChartCanvas) rows.get(idx)).findItemAt(x, y);
            // selectedTrack is set on each pass, so when no item is hit it is left at the last row
            // unless the y lookup below finds a track.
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
        // Zoom-box and mode-15 gestures start at the header line whatever y was pressed;
        // handleDrag pins the other end to height minus header height.
        if (toolMode == ChartCanvas.HANDLE_ZOOM_BOX || toolMode == 15)
            y = theme.headerHeight;
        applyEditMode(chartRow.handleMouseDown(x, y));
        return true;
    }

    public final void commitEdit()
    {
        // Clears only the selected track's selection; no track is touched when none is selected.
        if (selectedTrack != -1)
        {
            ((ChartCanvas) rows.get(selectedTrack)).clearSelection();
        }
    }

    public final Annotation getSelectedItem()
    {
        if (selectedTrack != -1)
            return ((ChartCanvas) rows.get(selectedTrack)).getActiveItem();
        return null;
    }

    public final boolean handleMove(int x, int y)
    {
        updateHover(x, y);
        // In edit modes the track under y becomes the hovered row and receives the move, and the
        // previous hovered row stashes its pending work when the pointer leaves it.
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
                // Outside edit modes, any hovered row is stashed and dropped.
                hoveredRow.stashPending();
                hoveredRow = null;
            }
        // The reference chart sees every move in any mode, and the method always reports the event
        // handled.
        if (referenceChart != null)
            referenceChart.handleSpecialClick(x, y);
        return true;
    }

    public final boolean hasPreview()
    {
        return referenceChart != null && referenceChart.isDragging();
    }

    public final boolean handleDrag(int x, int y)
    {
        updateHover(x, y);
        if (toolMode == 70 || toolMode == 4)
        {
            // Pan tools set the start time from the horizontal distance since the press; dragging
            // 50 pixels to the right passes +50 to computeDragTime.
            setStartTime(timeAxis.computeDragTime(x - pressX));
            return true;
        }
        // A reference chart in an interaction takes the drag when it reports that it moved
        // something.
        if (referenceChart != null && referenceChart.isInteracting() && referenceChart.moveSelected(x, y))
            return true;
        if (selectedTrack == -1)
            return false;
        ChartCanvas track;
        track = (ChartCanvas) rows.get(selectedTrack);
        // The moving end of the zoom box is pinned vertically, matching the top that was pinned on
        // press.
        if (toolMode == ChartCanvas.HANDLE_ZOOM_BOX || toolMode == 15)
            y = height - theme.headerHeight;
        return track.moveSelected(x, y);
    }

    // Drops redo entries past the current position and keeps at most MAX_HISTORY entries.
    private void pushHistory(EditStep ss)
    {
        if (ss == null)
        {
            return;
        }
        else
        {
            // Steps past historyPos have been undone and are dropped; the item of an undone kind-0
            // step sits parked, so its entry is removed from itemsById as well.
            for (int idx = history.size() - 1; idx > historyPos; idx--)
            {
                EditStep entry;
                if ((entry = (EditStep) history.elementAt(idx)).kind == 0)
                    removeItem(entry.itemId);
                history.removeElementAt(idx);
            }

            // At capacity the oldest step is evicted, and the parked items of an applied kind-3 or
            // kind-4 step are released with it. For example, with 24 steps and historyPos 23, a
            // push evicts step 0, appends, and historyPos stays 23.
            if (history.size() == MAX_HISTORY)
            {
                EditStep entry;
                if ((entry = (EditStep) history.elementAt(0)).kind == 3)
                    removeItem(entry.itemId);
                else
                if (entry.kind == 4)
                {
                    for (int idx = 0; idx < entry.itemIds.length; idx++)
                        removeItem(entry.itemIds[idx]);

                }
                history.removeElementAt(0);
            }
            history.addElement(ss);
            historyPos = history.size() - 1;
        }
    }

    public final boolean handleRelease(int x, int y)
    {
        if (locked)
            return false;
        // A reference chart that is interacting and completes its drag consumes the release.
        if (referenceChart != null && referenceChart.isInteracting() && referenceChart.endDrag(x, y))
            return true;
        // In edit modes the hovered row finishes its drag and the track under y becomes selected,
        // or -1 if y is below the last track.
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
        // Captured before endDrag; for the zoom tools, the first two points of its snapshot give
        // the dragged range.
        annotation0 = track.getActiveItem();
        boolean ret = track.endDrag(x, y);
        switch (toolMode)
        {
            case 15:
                // Mode 15 goes back to 4 and is then handled as a zoom box.
                toolMode = 4;
                // falls through
            case ChartCanvas.HANDLE_ZOOM_BOX:
                if (annotation0 != null)
                {
                    Snapshot snapshot;
                    // A range dragged backwards, with the second point earlier than the first,
                    // zooms out instead.
                    if ((snapshot = annotation0.getSnapshot()).points[1].time < snapshot.points[0].time)
                        zoomOut();
                    else
                    {
                        long start = snapshot.points[0].time;
                        long end = snapshot.points[1].time;
                        boolean longEnough;
                        // Minimum ranges are 10 s to 8 h (10000 to 28800000 ms) with custom times,
                        // the axis minutes converted to milliseconds when intraday, and otherwise
                        // one week (604800000 ms). For example, getMinutes() of 5 requires at
                        // least 300000 ms.
                        if (isCustomTimes())
                        {
                            long i;
                            longEnough = (i = end - start) >= 10000L && i <= 28800000L;
                        }
                        else
                        if (isIntraday())
                            longEnough = end - start >= timeAxis.getMinutes() * 60 * 1000;
                        else
                            longEnough = end - start >= 604800000L;
                        if (longEnough)
                        {
                            PackedDate start2;
                            // The axis returns the new span. A non-zero current time from the axis
                            // becomes the start, and the start is then moved forward to the time
                            // of dataSet.getLastPoint(2) if it falls before that time.
                            span = timeAxis.zoomToRange(start, end);
                            long pending;
                            if ((pending = timeAxis.getCurrentTime()) != 0L)
                                setStartTime(pending);
                            if (dataSet != null && (start2 = dataSet.getLastPoint(2)) != null && getStartTime() < start2.getTimeMillis())
                                setTimeFromMillis(start2.getTimeMillis());
                        }
                    }
                }
                break;

            case 70:
                // Axis drags end here without recording history.
                return true;

            default:
                break;
        }
        Annotation annotation1;
        // Any item still active after release becomes a history step whose kind is editMode.
        if ((annotation1 = track.getActiveItem()) != null)
        {
            EditStep seriesState;
            (seriesState = new EditStep(this)).itemId = annotation1.getUid();
            Snapshot snapshot = annotation1.getSnapshot();
            seriesState.kind = editMode;
            // A move stores per-point differences: a point taken from (1000, 5.0) to (1600, 7.5)
            // stores (600, 2.5), which undo subtracts and redo adds.
            if (editMode == 1)
            {
                int pointCount = annotation1.getPointCount();
                seriesState.delta = new Snapshot(pointCount);
                // A point count that differs from the baseline prints a trace and records the step
                // with its delta left as newly constructed.
                if (baseline.points.length != pointCount)
                {
                    new Throwable("mismatch size").printStackTrace();
                }
                else
                {
                    TimeValuePair[] delta = seriesState.delta.points;
                    TimeValuePair[] current = snapshot.points;
                    TimeValuePair[] base = baseline.points;
                    for (int i = 0; i < pointCount; i++)
                    {
                        delta[i].time = current[i].time - base[i].time;
                        delta[i].value = current[i].value - base[i].value;
                    }

                }
            }
            else
            {
                // Other kinds store the full final snapshot.
                seriesState.delta = snapshot;
            }
            pushHistory(seriesState);
        }
        return ret;
    }

    private int trackIndexAt(int y)
    {
        // Rows stack below the header in rows order, and y belongs to the first row whose bottom
        // edge is at or below it, so a y inside the header maps to row 0. With a header of 20 and
        // row heights 100 and 80: y 50 gives 0, y 150 gives 1, and y 250 gives -1.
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
        // Uses the same stacking rule as trackIndexAt but returns the row itself, or null.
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
    /**
     * Overlay image and its cached size; setImage refreshes the size.
     */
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
            // AWT reports -1 for a dimension not yet known, and these cached values are not read
            // again later.
            imageWidth = img.getWidth(null);
            imageHeight = img.getHeight(null);
        }
    }

    @Override
    protected final void paintOverlay(Graphics g)
    {
        byte placement;
        if (showImage && image != null)
        {
            ChartCanvas chartrow;
            // The available width is the panel minus both margins. A wider image is drawn at half
            // that width with its height scaled to match, so 800 available and a 1000x200 image
            // gives 400x80.
            int rightBound = width - marginInfo.leftMargin - rightMargin;
            // Placement is fixed at 0, so the default case applies: centred horizontally, a third
            // of the first row's height below that row's top.
            placement = 0;
            int drawWidth = imageWidth;
            int imageDrawHeight = imageHeight;
            if (imageWidth > rightBound)
            {
                drawWidth = rightBound >> 1;
                imageDrawHeight = imageHeight * drawWidth / imageWidth;
            }
            // Requires at least one row; its height replaces the panel height for vertical
            // placement.
            chartrow = (ChartCanvas) rows.get(0);
            int chartAreaHeight = height;
            if (chartrow != null)
                chartAreaHeight = chartrow.size.height;
            int drawX = 0;
            int drawY = 0;
            switch (placement)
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
        // The clip rectangle covers the plot inside the margins, from below the header (shifted by
        // scrollY and floored at 0) to above the time-axis row, inset by one pixel.
        int alignTop = timeAxis.getRowHeight();
        int top = scrollY + theme.headerHeight;
        if (top < 0)
            top = 0;
        int clipx = marginInfo.leftMargin + 1;
        int clipy = -scrollY + top + 1;
        int clipw = width - marginInfo.leftMargin - rightMargin - 2;
        int cliph = height - top - alignTop - 2 + scrollY;
        ChartCanvas chartcanvas;
        Graphics graphics1;
        // With a shared image, drawing goes to it and is copied to g at scrollY at the end;
        // otherwise it goes straight to g.
        if (sharedImage != null)
        {
            graphics1 = sharedImage.getGraphics();
        }
        else
        {
            graphics1 = g;
        }
        // The prebuilt buffer goes down first so that everything after it paints on top.
        graphics1.drawImage(buffer, 0, 0, null);
        // The value labels come from the reference chart when the view is reversed, and otherwise
        // from the first row.
        if (isReversed())
            chartcanvas = referenceChart;
        else
            chartcanvas = (ChartCanvas) rows.get(0);
        graphics1.setFont(theme.textFont);
        graphics1.setColor(theme.textColor);
        // Antialiasing is off for the label pass and is restored in the finally block even if
        // painting throws.
        MarkerDrawing.disableAntialiasing(graphics1);
        try
        {
            if (!highlighted)
            {
                // When not highlighted, a positive timestamp pins the labels to that time, with x
                // -999 in place of the mouse x.
                if (timestamp > 0L)
                    chartcanvas.paintOverlay(graphics1, labelBounds, labelWidth, -999, false);
                else
                    chartcanvas.paintOverlay(graphics1, labelBounds, labelWidth, mousePoint.x, true);
            }
            else
            {
                chartcanvas.paintOverlay(graphics1, labelBounds, labelWidth, mousePoint.x, !highlighted);
            }
        }
        finally
        {
            MarkerDrawing.enableAntialiasing(graphics1);
        }
label1:
        {
            // The crosshair is live at the mouse when data exists and the view is highlighted,
            // otherwise sits at timestamp when that is positive, and otherwise is not drawn.
            if (!showOverlay)
                break label1;
            long lookupTime = 0L;
            if (dataSet != null && highlighted)
                ;
            else
            {
                if (timestamp <= 0L)
                    break label1;
                lookupTime = timestamp;
            }
            int dx = marginInfo.leftMargin;
            int x1 = mousePoint.x;
            int y1 = mousePoint.y;
            // A fixed time is converted to x, and the crosshair is dropped if the axis has no
            // first visible time or the time lies before it.
            if (lookupTime > 0L)
            {
                long trackTime;
                if ((trackTime = timeAxis.getFirstVisibleTime()) == 0L || trackTime > lookupTime)
                    break label1;
                x1 = timeAxis.timeToPixel(lookupTime, false) + contentLeft;
            }
            ChartCanvas track = trackAt(y1);
            // Dropped when x lies outside the plot margins, or, for the live crosshair, when y is
            // in the header or below the last track.
            if ((lookupTime <= 0L && (track == null || y1 < theme.headerHeight)) || x1 < dx || x1 > width - rightMargin)
                break label1;
            graphics1.setClip(0, 0, width, height);
            graphics1.setFont(theme.valueFont);
            int x2 = dx + 1;
            int y2 = y1;
            int x0 = width - rightMargin - 1;
            applyGridColor(graphics1);
            // The horizontal line and the axis values appear only for the live crosshair; the
            // vertical line runs from the header down to the bottom, leaving out the time-axis row
            // when the footer is shown.
            if (lookupTime == 0L)
                graphics1.drawLine(x2, y2, x0, y2);
            graphics1.drawLine(x1, theme.headerHeight, x1, height - (footerVisible ? timeAxis.getRowHeight() : 0) - 1);
            graphics1.setPaintMode();
            if (lookupTime == 0L)
                track.paintAxes(graphics1, mousePoint.y);
        }
        // Markers and items are clipped to the plot area computed above.
        graphics1.setClip(clipx, clipy, clipw, cliph);
        int size;
        // Markers need data, at least one marker and a visible time range.
        if (dataSet != null && dataSet.getCount(2) != 0 && (size = timeMarkers.size()) != 0 && timeAxis.getFirstVisibleTime() != 0L)
        {
            long labelStart = timeAxis.getFirstVisibleTime();
            graphics1.setFont(theme.gridFont);
            int trackCount = rows.size();
            int lastx = -999;
            // The loop runs only when autoScroll and highlighted are both true.
            for (int i = 0; i < size && (i < 0 || autoScroll && highlighted); i++)
            {
                PackedDate pd;
                // Markers before the first visible time, and markers that land on the same pixel
                // as the previous one drawn, are skipped.
                if ((pd = (PackedDate) timeMarkers.elementAt(i)).getTimeMillis() < labelStart)
                {
                    continue;
                }

                int x = timeAxis.toPixel(pd, true) + contentLeft;
                if (x == lastx)
                {
                    continue;
                }

                lastx = x;
                if (i < 0)
                {
                    applyGridColor(graphics1);
                    graphics1.setColor(ThemeBase.GREY_TRANSLUCENT_B);
                    graphics1.drawLine(x, theme.headerHeight, x, height);
                    graphics1.setPaintMode();
                    graphics1.setColor(ThemeBase.BLACK_SOLID);
                    graphics1.setFont(theme.labelFont);
                    graphics1.drawString(pd.formatDate(), x + 2, theme.headerHeight + theme.labelOffset + 1);
                }
                // Reaching the last marker clears markersDirty, unless suppressRepaint is set with
                // a tool other than 73; in that case the marker is skipped and the flag stays set.
                if (i == size - 1)
                {
                    if (toolMode != 73 && suppressRepaint)
                        continue;
                    markersDirty = false;
                }
                // The shared marker annotation is pointed at each track in turn and anchored at
                // the marker time and at the x from track.timeToXClamped before it is drawn.
                if (autoScroll)
                {
                    long lookupTime = pd.getTimeMillis();
                    for (int traki = 0; traki < trackCount; traki++)
                    {
                        ChartCanvas track = (ChartCanvas) rows.get(traki);
                        marker.setView(track);
                        marker.placeAnchor(lookupTime, 0.0, track.timeToXClamped(lookupTime, true), -99999);
                        marker.draw(graphics1, track);
                    }
                }
            }

        }
        // Track items paint last, on top of the markers and the crosshair.
        int lens = rows.size();
        for (int i = 0; i < lens; i++)
        {
            ((ChartCanvas) rows.get(i)).paintItems(graphics1);
        }

        // The shared image is copied to g with the whole panel as clip, and its Graphics is
        // disposed because getGraphics created it.
        if (sharedImage != null)
        {
            g.setClip(0, 0, width, height);
            g.drawImage(sharedImage, 0, scrollY, null);
            graphics1.dispose();
        }
    }

    static
    {
        // SEPARATOR has four characters, so SEPARATOR_LENGTH is 4 for the offsets in parseState.
        SEPARATOR = "[--]";
        VERSION = "ver1";
        SEPARATOR_LENGTH = SEPARATOR.length();
        "[}]".length();
    }
}
