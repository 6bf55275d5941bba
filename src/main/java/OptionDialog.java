/*
 * Builds a settings dialog with four yes/no radio-button rows (grid lines, events, volume, cursor
 * values) and OK, Cancel and Apply buttons, all on one GridBagLayout panel. The constructor calls
 * getContentPanel, whose lazy getters create every button, and only after that puts each yes/no
 * pair into its own ButtonGroup. Callers push state in and read it back through the getShow and
 * setShow pairs, while the three buttons hand this dialog to their action objects. A null host
 * makes the dialog modal, and setModal refuses any request to turn modality off.
 */
import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EtchedBorder;

public final class OptionDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    /**
     * Content pane of the dialog; contentPanel sits in the centre of its BorderLayout.
     */
    private JPanel outerPanel = null;

    /**
     * Grid panel that holds every label and button; getContentPanel builds it on its first call.
     */
    private JPanel contentPanel = null;

    private JButton cancelButton = null;

    private JButton okButton = null;

    /**
     * Row label for the grid-lines choice, at column 0, row 2.
     */
    private JLabel label1 = null;

    /**
     * In every row the No option sits in column 2 and the Yes option in column 3, under the label3
     * and label2 headers; the radio buttons carry no text of their own. Each field stays null
     * until its getter runs inside getContentPanel.
     */
    private JRadioButton gridYes = null;

    /**
     * Header over the Yes column, at column 3, row 1.
     */
    private JLabel label2 = null;

    /**
     * Header over the No column, at column 2, row 1.
     */
    private JLabel label3 = null;

    private JRadioButton gridNo = null;

    /**
     * Row label for the volume choice, at column 0, row 4, which is below the events row.
     */
    private JLabel label4 = null;

    private JRadioButton volumeNo = null;

    private JRadioButton volumeYes = null;

    /**
     * Row label for the events choice, at column 0, row 3.
     */
    private JLabel label5 = null;

    private JRadioButton eventsNo = null;

    private JRadioButton eventsYes = null;

    /**
     * Three spaces at column 1, row 1, which widen the gap between the row labels and the option
     * columns.
     */
    private JLabel spacerLabel = null;

    /**
     * Single-space label that leaves row 6 empty, between the cursor row and the OK/Cancel row.
     */
    private JLabel label6 = null;

    /**
     * Row label for the cursor-values choice, at column 0, row 5.
     */
    private JLabel label7 = null;

    private JRadioButton cursorNo = null;

    private JRadioButton cursorYes = null;

    /**
     * Blank label that shares column 2, row 8 with the Apply button and carries the panel's only
     * vertical weight.
     */
    private JLabel label8 = null;

    /**
     * Blank label at column 2, row 0, which leaves an empty row above the headers.
     */
    private JLabel label9 = null;

    /**
     * Spans columns 2 and 3 of row 8, below OK and Cancel.
     */
    private JButton applyButton = null;

    /**
     * Host given to the constructor; it is null exactly when the constructor made the dialog
     * modal.
     */
    final OptionDialogOwner owner;

    static {
        // Runs LocalizedStrings.getInstance at class load, so it has been called before the
        // constructor's first LocalizedStrings.getText call.
        LocalizedStrings.getInstance();
    }

    /**
     * Order matters here: getContentPanel has to create the radio buttons before the ButtonGroups
     * are filled below.
     */
    public OptionDialog(Frame frame, OptionDialogOwner host) {
        super(frame);

        // Fixed size in pixels with no pack call, so the grid is laid out inside 363 by 291.
        setSize(363, 291);
        setTitle(LocalizedStrings.getText(IntConstants.OPTION_DIALOG_TITLE));
        // Field initializers have already run at this point, so outerPanel is always null here and
        // the panel is built on this pass.
        if (outerPanel == null) {
            outerPanel = new JPanel();
            outerPanel.setLayout(new BorderLayout());
            outerPanel.add(getContentPanel(), BorderLayout.CENTER);
        }
        setContentPane(outerPanel);
        owner = host;
        // Without a host the dialog becomes modal, so showing it blocks the caller until it
        // closes; with a host the JDialog(Frame) default, non-modal, stays in place.
        if (host == null) {
            this.setModal(true);
        }
        // Each group makes its yes/no pair mutually exclusive. Because ButtonGroup.add ignores
        // null, running this before getContentPanel would leave the pairs ungrouped without any
        // error.
        ButtonGroup group1 = new ButtonGroup();
        group1.add(gridYes);
        group1.add(gridNo);
        ButtonGroup group2 = new ButtonGroup();
        group2.add(volumeNo);
        group2.add(volumeYes);
        ButtonGroup group3 = new ButtonGroup();
        group3.add(eventsNo);
        group3.add(eventsYes);
        ButtonGroup group4 = new ButtonGroup();
        group4.add(cursorNo);
        group4.add(cursorYes);
    }

    /**
     * This method initializes contentPanel
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getContentPanel() {
        // The first call builds the panel and later calls return it as is. Layout: row 0 blank;
        // row 1 has the No/Yes headers and the spacer; rows 2 to 5 hold grid, events, volume and
        // cursor; row 6 is blank; row 7 has OK and Cancel; row 8 has Apply. No constraint sets
        // weightx, so the grid keeps its preferred width and stays centred horizontally.
        if (contentPanel == null) {
            // Apply button: two columns wide starting at column 2, with 4 px of space above and
            // below it.
            GridBagConstraints gridBagConstraints37 = new GridBagConstraints();
            gridBagConstraints37.gridx = 2;
            gridBagConstraints37.gridwidth = 2;
            gridBagConstraints37.insets = new Insets(4, 0, 4, 0);
            gridBagConstraints37.gridy = 8;
            GridBagConstraints gridBagConstraints36 = new GridBagConstraints();
            gridBagConstraints36.gridx = 2;
            gridBagConstraints36.gridy = 0;
            label9 = new JLabel();
            label9.setText(" ");
            // With weighty 0.3 here and zero on every other cell, all spare height goes to row 8,
            // which keeps rows 0 to 7 packed at the top.
            GridBagConstraints gridBagConstraints35 = new GridBagConstraints();
            gridBagConstraints35.gridx = 2;
            gridBagConstraints35.weighty = 0.3;
            gridBagConstraints35.gridy = 8;
            label8 = new JLabel();
            label8.setText(" ");
            GridBagConstraints gridBagConstraints34 = new GridBagConstraints();
            gridBagConstraints34.gridx = 3;
            gridBagConstraints34.gridy = 5;
            GridBagConstraints gridBagConstraints33 = new GridBagConstraints();
            gridBagConstraints33.gridx = 2;
            gridBagConstraints33.gridy = 5;
            // With fill HORIZONTAL each row label stretches to the width of column 0, so labels of
            // different lengths line up on the left instead of being centred.
            GridBagConstraints gridBagConstraints32 = new GridBagConstraints();
            gridBagConstraints32.gridx = 0;
            gridBagConstraints32.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints32.gridy = 5;
            label7 = new JLabel();
            label7.setText(LocalizedStrings.getText(IntConstants.SHOW_CURSOR_VALUES_LABEL));
            GridBagConstraints gridBagConstraints31 = new GridBagConstraints();
            gridBagConstraints31.gridx = 0;
            gridBagConstraints31.gridy = 6;
            label6 = new JLabel();
            label6.setText(" ");
            // Cancel and OK get 3 px of inset on each side, which keeps the two buttons apart in
            // row 7.
            GridBagConstraints gridBagConstraints29 = new GridBagConstraints();
            gridBagConstraints29.gridx = 3;
            gridBagConstraints29.insets = new Insets(0, 3, 0, 3);
            gridBagConstraints29.gridy = 7;
            GridBagConstraints gridBagConstraints28 = new GridBagConstraints();
            gridBagConstraints28.gridx = 2;
            gridBagConstraints28.insets = new Insets(0, 3, 0, 3);
            gridBagConstraints28.gridy = 7;
            GridBagConstraints gridBagConstraints26 = new GridBagConstraints();
            gridBagConstraints26.gridx = 1;
            gridBagConstraints26.gridy = 1;
            spacerLabel = new JLabel();
            spacerLabel.setText("   ");
            GridBagConstraints gridBagConstraints25 = new GridBagConstraints();
            gridBagConstraints25.gridx = 3;
            gridBagConstraints25.gridy = 3;
            GridBagConstraints gridBagConstraints24 = new GridBagConstraints();
            gridBagConstraints24.gridx = 2;
            gridBagConstraints24.gridy = 3;
            GridBagConstraints gridBagConstraints23 = new GridBagConstraints();
            gridBagConstraints23.gridx = 0;
            gridBagConstraints23.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints23.gridy = 3;
            label5 = new JLabel();
            label5.setText(LocalizedStrings.getText(IntConstants.SHOW_EVENTS_LABEL));
            GridBagConstraints gridBagConstraints22 = new GridBagConstraints();
            gridBagConstraints22.gridx = 3;
            gridBagConstraints22.gridy = 4;
            GridBagConstraints gridBagConstraints21 = new GridBagConstraints();
            gridBagConstraints21.gridx = 2;
            gridBagConstraints21.gridy = 4;
            GridBagConstraints gridBagConstraints20 = new GridBagConstraints();
            gridBagConstraints20.gridx = 0;
            gridBagConstraints20.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints20.gridy = 4;
            label4 = new JLabel();
            label4.setText(LocalizedStrings.getText(IntConstants.SHOW_VOLUME_LABEL));
            GridBagConstraints gridBagConstraints19 = new GridBagConstraints();
            gridBagConstraints19.gridx = 2;
            gridBagConstraints19.gridy = 2;
            // The headers get 5 px of inset on the sides and bottom, which spaces them off the
            // first option row.
            GridBagConstraints gridBagConstraints18 = new GridBagConstraints();
            gridBagConstraints18.gridx = 2;
            gridBagConstraints18.insets = new Insets(0, 5, 5, 5);
            gridBagConstraints18.gridy = 1;
            label3 = new JLabel();
            label3.setText(LocalizedStrings.getText(IntConstants.NO_COLUMN_LABEL));
            GridBagConstraints gridBagConstraints17 = new GridBagConstraints();
            gridBagConstraints17.gridx = 3;
            gridBagConstraints17.insets = new Insets(0, 5, 5, 5);
            gridBagConstraints17.gridy = 1;
            label2 = new JLabel();
            label2.setText(LocalizedStrings.getText(IntConstants.YES_COLUMN_LABEL));
            GridBagConstraints gridBagConstraints16 = new GridBagConstraints();
            gridBagConstraints16.gridx = 3;
            gridBagConstraints16.gridy = 2;
            GridBagConstraints gridBagConstraints15 = new GridBagConstraints();
            gridBagConstraints15.gridx = 0;
            gridBagConstraints15.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints15.gridy = 2;
            label1 = new JLabel();
            label1.setText(LocalizedStrings.getText(IntConstants.SHOW_GRID_LINES_LABEL));
            // Border layers from the outside in: an 8/8/12/8 px empty margin, then a lowered
            // etched line, then 5 px of inner padding.
            contentPanel = new JPanel();
            contentPanel.setLayout(new GridBagLayout());
            contentPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(8, 8, 12, 8),
                    BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), BorderFactory.createEmptyBorder(5, 5, 5, 5))));
            // The order of the add calls does not set position; each cell comes from its
            // constraints object. The getter calls in these lines are what create the buttons.
            contentPanel.add(label1, gridBagConstraints15);
            contentPanel.add(getGridYes(), gridBagConstraints16);
            contentPanel.add(label2, gridBagConstraints17);
            contentPanel.add(label3, gridBagConstraints18);
            contentPanel.add(getGridNo(), gridBagConstraints19);
            contentPanel.add(label4, gridBagConstraints20);
            contentPanel.add(getVolumeNo(), gridBagConstraints21);
            contentPanel.add(getVolumeYes(), gridBagConstraints22);
            contentPanel.add(label5, gridBagConstraints23);
            contentPanel.add(getEventsNo(), gridBagConstraints24);
            contentPanel.add(getEventsYes(), gridBagConstraints25);
            contentPanel.add(spacerLabel, gridBagConstraints26);
            contentPanel.add(getOkButton(), gridBagConstraints28);
            contentPanel.add(getCancelButton(), gridBagConstraints29);
            contentPanel.add(label6, gridBagConstraints31);
            contentPanel.add(label7, gridBagConstraints32);
            contentPanel.add(getCursorNo(), gridBagConstraints33);
            contentPanel.add(getCursorYes(), gridBagConstraints34);
            contentPanel.add(label8, gridBagConstraints35);
            contentPanel.add(label9, gridBagConstraints36);
            contentPanel.add(getApplyButton(), gridBagConstraints37);
        }
        return contentPanel;
    }

    /**
     * This method initializes cancelButton
     * 
     * @return javax.swing.JButton
     */
    private JButton getCancelButton() {
        // The listener is added only when the button is first created, so repeated calls never
        // attach a second CancelAction.
        if (cancelButton == null) {
            cancelButton = new JButton();
            cancelButton.setText(LocalizedStrings.getText(IntConstants.CANCEL_BUTTON_TEXT));
            cancelButton.addActionListener(new CancelAction(this));
        }
        return cancelButton;
    }

    /**
     * This method initializes okButton
     * 
     * @return javax.swing.JButton
     */
    private JButton getOkButton() {
        // Created once, so exactly one OkAction listener is ever attached.
        if (okButton == null) {
            okButton = new JButton();
            okButton.setText(LocalizedStrings.getText(IntConstants.OK_BUTTON_TEXT));
            okButton.addActionListener(new OkAction(this));
        }
        return okButton;
    }

    /**
     * This method initializes gridYes
     * 
     * @return javax.swing.JRadioButton
     */
    private JRadioButton getGridYes() {
        // Created with no text; the No/Yes headers in row 1 name its column.
        if (gridYes == null) {
            gridYes = new JRadioButton();
        }
        return gridYes;
    }

    /**
     * This method initializes gridNo
     * 
     * @return javax.swing.JRadioButton
     */
    private JRadioButton getGridNo() {
        if (gridNo == null) {
            gridNo = new JRadioButton();
        }
        return gridNo;
    }

    /**
     * This method initializes volumeNo
     * 
     * @return javax.swing.JRadioButton
     */
    private JRadioButton getVolumeNo() {
        if (volumeNo == null) {
            volumeNo = new JRadioButton();
        }
        return volumeNo;
    }

    /**
     * This method initializes volumeYes
     * 
     * @return javax.swing.JRadioButton
     */
    private JRadioButton getVolumeYes() {
        if (volumeYes == null) {
            volumeYes = new JRadioButton();
        }
        return volumeYes;
    }

    /**
     * This method initializes eventsNo
     * 
     * @return javax.swing.JRadioButton
     */
    private JRadioButton getEventsNo() {
        if (eventsNo == null) {
            eventsNo = new JRadioButton();
        }
        return eventsNo;
    }

    /**
     * This method initializes eventsYes
     * 
     * @return javax.swing.JRadioButton
     */
    private JRadioButton getEventsYes() {
        if (eventsYes == null) {
            eventsYes = new JRadioButton();
        }
        return eventsYes;
    }

    /**
     * This method initializes cursorNo
     * 
     * @return javax.swing.JRadioButton
     */
    private JRadioButton getCursorNo() {
        if (cursorNo == null) {
            cursorNo = new JRadioButton();
        }
        return cursorNo;
    }

    /**
     * This method initializes cursorYes
     * 
     * @return javax.swing.JRadioButton
     */
    private JRadioButton getCursorYes() {
        if (cursorYes == null) {
            cursorYes = new JRadioButton();
        }
        return cursorYes;
    }

    /**
     * This method initializes applyButton
     * 
     * @return javax.swing.JButton
     */
    private JButton getApplyButton() {
        // Created once, so exactly one ApplyAction listener is attached.
        if (applyButton == null) {
            applyButton = new JButton();
            applyButton.setText(LocalizedStrings.getText(IntConstants.APPLY_BUTTON_TEXT));
            applyButton.addActionListener(new ApplyAction(this));
        }
        return applyButton;
    }

    @Override
    public final void setModal(boolean flag) {
        // A false request only prints a stack trace marked "Unexpected" and leaves modality
        // unchanged; true goes on to JDialog. The constructor's modal call for a null host passes
        // through here.
        if (!flag) {
            new Throwable("Unexpected").printStackTrace();
        } else {
            super.setModal(flag);
        }
    }

    /**
     * True only while gridYes is selected. Before any setShowGrid call and any click neither
     * button of the pair is selected, so this reads false.
     */
    public final boolean getShowGrid() {
        return gridYes.isSelected();
    }

    /**
     * Once the pair is grouped, only the call that passes true has any effect, because
     * setSelected(false) on a grouped, selected button is ignored. Example: flag=false with Yes
     * on; the first call leaves Yes on, then the second selects No and the group turns Yes off.
     */
    public final void setShowGrid(boolean flag) {
        gridYes.setSelected(flag);
        gridNo.setSelected(!flag);
    }

    /**
     * Reads false until one of the pair has been selected.
     */
    public final boolean getShowVolume() {
        return volumeYes.isSelected();
    }

    /**
     * Same pattern as setShowGrid: the call that passes true selects its button and the group
     * clears the other.
     */
    public final void setShowVolume(boolean flag) {
        volumeYes.setSelected(flag);
        volumeNo.setSelected(!flag);
    }

    /**
     * Reads false until one of the pair has been selected.
     */
    public final boolean getShowEvents() {
        return eventsYes.isSelected();
    }

    /**
     * Same pattern as setShowGrid: the call that passes true selects its button and the group
     * clears the other.
     */
    public final void setShowEvents(boolean flag) {
        eventsYes.setSelected(flag);
        eventsNo.setSelected(!flag);
    }

    /**
     * Reads false until one of the pair has been selected.
     */
    public final boolean getShowCursor() {
        return cursorYes.isSelected();
    }

    /**
     * Same pattern as setShowGrid: the call that passes true selects its button and the group
     * clears the other.
     */
    public final void setShowCursor(boolean flag) {
        cursorYes.setSelected(flag);
        cursorNo.setSelected(!flag);
    }

}
