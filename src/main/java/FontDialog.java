/*
 * Shows a modal dialog for choosing a font family, size and style, previewed live in a
 * word-wrapping text area. The constructor builds the component tree through lazy getters, then
 * fills the combo boxes from the installed font families, a fixed size list and two styles.
 * Listeners on the boxes call updatePreview on each selection event. A caller presets the dialog
 * with setValues, shows it, and after it is hidden reads isCancelled and the getters. The OK and
 * Cancel listeners write the package-visible cancelled flag, while closing the window only hides
 * the dialog and leaves the flag unchanged.
 */
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.Rectangle;

import javax.swing.JDialog;

public final class FontDialog extends JDialog {
	@Override
	public final void setVisible(final boolean visible) {
		if (visible) {
			// Centres the dialog over its parent. For example, a parent at x=100 with width 800
			// and this 314-wide dialog give x = 100 + (800 - 314) / 2 = 343.
			final Rectangle r = getParent().getBounds();
			final Rectangle child = getBounds();
			setLocation(r.x + ((r.width - child.width) / 2),
					r.y + ((r.height - child.height) / 2));
			// Runs before super.setVisible because a modal dialog's setVisible(true) does not
			// return until the dialog is hidden.
			updatePreview();
		}
		super.setVisible(visible);
	}

	public FontDialog(final Frame frame) {
		super(frame);
		setSize(314, 162);
		setTitle("Text Editor");
		setModal(true);
		addWindowListener(new WindowCloseHandler(this));
		// The content pane must be built first, because the getters it calls create the combo
		// boxes that the following loops fill.
		setContentPane(getMainPanel());
		final String[] families = GraphicsEnvironment
				.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
		for (int n = 0; n < families.length; ++n) {
			// Adding the first family selects it and fires an item event, but updatePreview
			// returns early because the size box is still empty.
			fontFamilyBox.addItem(families[n]);
		}
		// On this non-editable box, a name missing from the list leaves the current selection in
		// place.
		fontFamilyBox.setSelectedItem("SansSerif");
		for (int n = 0; n < fontSizes.length; ++n) {
			// Item positions match fontSizes, so a selected index can be used directly as an index
			// into that array.
			fontSizeBox.addItem(Integer.toString(fontSizes[n]));
		}
		// Index 1 selects size 9.
		fontSizeBox.setSelectedIndex(1);
		// Plain must stay at index 0, because updatePreview, getFontStyle and setValues all treat
		// index 0 as Font.PLAIN and any other index as bold.
		fontStyleBox.addItem("Plain");
		fontStyleBox.addItem("Bold");
	}

	/**
	 * This method initializes mainPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private javax.swing.JPanel getMainPanel() {
		if (this.mainPanel == null) {
			this.mainPanel = new javax.swing.JPanel();
			// The preview scroll pane takes the centre and so gets the leftover space, and the
			// options sit below it.
			this.mainPanel.setLayout(new java.awt.BorderLayout());
			this.mainPanel.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
			this.mainPanel.add(this.getScrollPane(),
					java.awt.BorderLayout.CENTER);
			this.mainPanel.add(this.getOptionsPanel(),
					java.awt.BorderLayout.SOUTH);
		}
		return this.mainPanel;
	}

	/**
	 * This method initializes optionsPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private javax.swing.JPanel getOptionsPanel() {
		if (this.optionsPanel == null) {
			final GridLayout gridLayout2 = new java.awt.GridLayout();
			// With two rows and the default column count, the font row and the button row are
			// stacked.
			gridLayout2.setRows(2);
			this.optionsPanel = new javax.swing.JPanel();
			this.optionsPanel.setLayout(gridLayout2);
			this.optionsPanel.add(this.getFontRowPanel(), null);
			this.optionsPanel.add(this.getButtonPanel(), null);
		}
		return this.optionsPanel;
	}

	/**
	 * This method initializes fontRowPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private javax.swing.JPanel getFontRowPanel() {
		if (this.fontRowPanel == null) {
			this.fontLabel = new javax.swing.JLabel();
			this.fontLabel.setText("Font ");
			final FlowLayout flowLayout2 = new java.awt.FlowLayout();
			flowLayout2.setHgap(2);
			flowLayout2.setVgap(2);
			// Keeps the label and the three combo boxes together on one left-aligned row.
			flowLayout2.setAlignment(java.awt.FlowLayout.LEFT);
			this.fontRowPanel = new javax.swing.JPanel();
			this.fontRowPanel.setLayout(flowLayout2);
			this.fontRowPanel.add(this.fontLabel, null);
			this.fontRowPanel.add(this.getFontFamilyBox(), null);
			this.fontRowPanel.add(this.getFontSizeBox(), null);
			this.fontRowPanel.add(this.getFontStyleBox(), null);
		}
		return this.fontRowPanel;
	}

	/**
	 * This method initializes fontFamilyBox
	 * 
	 * @return javax.swing.JComboBox
	 */
	private javax.swing.JComboBox getFontFamilyBox() {
		if (this.fontFamilyBox == null) {
			this.fontFamilyBox = new javax.swing.JComboBox();
			this.fontFamilyBox.setFont(new java.awt.Font("Dialog", Font.PLAIN,
					12));
			// Attached once, at creation time; the lazy null check prevents a second listener.
			this.fontFamilyBox
					.addItemListener(new FontChangeListener(this));
		}
		return this.fontFamilyBox;
	}

	/**
	 * This method initializes fontSizeBox
	 * 
	 * @return javax.swing.JComboBox
	 */
	private javax.swing.JComboBox getFontSizeBox() {
		if (this.fontSizeBox == null) {
			this.fontSizeBox = new javax.swing.JComboBox();
			this.fontSizeBox.addItemListener(new SizeChangeListener(this));
		}
		return this.fontSizeBox;
	}

	/**
	 * This method initializes fontStyleBox
	 * 
	 * @return javax.swing.JComboBox
	 */
	private javax.swing.JComboBox getFontStyleBox() {
		if (this.fontStyleBox == null) {
			this.fontStyleBox = new javax.swing.JComboBox();
			this.fontStyleBox.addItemListener(new StyleChangeListener(this));
		}
		return this.fontStyleBox;
	}

	/**
	 * This method initializes buttonPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private javax.swing.JPanel getButtonPanel() {
		if (this.buttonPanel == null) {
			final java.awt.GridLayout gridLayout2 = new java.awt.GridLayout();
			gridLayout2.setRows(1);
			// Gives one row of two equal cells, with Cancel on the left and OK on the right.
			gridLayout2.setColumns(2);
			gridLayout2.setHgap(2);
			gridLayout2.setVgap(2);
			this.buttonPanel = new javax.swing.JPanel();
			this.buttonPanel.setLayout(gridLayout2);
			this.buttonPanel.add(this.getCancelButton(), null);
			this.buttonPanel.add(this.getOkButton(), null);
		}
		return this.buttonPanel;
	}

	/**
	 * This method initializes cancelButton
	 * 
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getCancelButton() {
		if (this.cancelButton == null) {
			this.cancelButton = new javax.swing.JButton();
			this.cancelButton.setText("Cancel");
			this.cancelButton
					.addActionListener(new CancelListener(this));
		}
		return this.cancelButton;
	}

	/**
	 * This method initializes okButton
	 * 
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getOkButton() {
		if (this.okButton == null) {
			this.okButton = new javax.swing.JButton();
			this.okButton.setText("OK");
			this.okButton.addActionListener(new OkListener(this));
		}
		return this.okButton;
	}

	/**
	 * This method initializes scrollPane
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private javax.swing.JScrollPane getScrollPane() {
		if (this.scrollPane == null) {
			this.scrollPane = new javax.swing.JScrollPane();
			this.scrollPane.setBorder(javax.swing.BorderFactory
					.createEtchedBorder(javax.swing.border.EtchedBorder.LOWERED));
			// No horizontal scroll bar is used, because the preview area wraps its lines.
			this.scrollPane
					.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			this.scrollPane.setViewportView(this.getPreviewArea());
		}
		return this.scrollPane;
	}

	/**
	 * This method initializes previewArea
	 * 
	 * @return javax.swing.JTextArea
	 */
	private javax.swing.JTextArea getPreviewArea() {
		if (this.previewArea == null) {
			this.previewArea = new javax.swing.JTextArea();
			// Wraps at word boundaries, so long text stays inside the viewport width.
			this.previewArea.setWrapStyleWord(true);
			this.previewArea.setLineWrap(true);
		}
		return this.previewArea;
	}

	final void updatePreview() {
		// Index -1 means no size is selected, which happens while the boxes are still being filled
		// or after setValues gets a size above 28.
		if (fontSizeBox.getSelectedIndex() == -1) {
			return;
		}
		final String fname = (String) fontFamilyBox.getSelectedItem();
		final int fsize = fontSizes[fontSizeBox.getSelectedIndex()];
		// Any index other than 0, including -1 while the style box is empty, gives bold. For
		// example, family "Serif", size index 5 and style index 1 produce Font("Serif", BOLD, 14).
		final int fstyle = fontStyleBox.getSelectedIndex() == 0 ? Font.PLAIN
				: Font.BOLD;
		final Font f = new Font(fname, fstyle, fsize);
		previewArea.setFont(f);
	}

	public final void setValues(final String text, final String fontFamily,
			final int fontSize, final int fontStyle) {
		// Each of the selection calls below can fire item events, so the preview updates as the
		// values are applied.
		previewArea.setText(text);
		fontFamilyBox.setSelectedItem(fontFamily);
		// Rounds up to the next listed size, so 13 selects 14 at index 5. A size above 28 gives -1
		// and clears the size selection.
		fontSizeBox.setSelectedIndex(fontSizeIndex(fontSize));
		if (fontStyle == Font.PLAIN) {
			fontStyleBox.setSelectedIndex(0);
		} else {
			fontStyleBox.setSelectedIndex(1);
		}
	}

	// index of the first listed size not smaller than the given one, or -1
	private int fontSizeIndex(final int size) {
		for (int n = 0; n < fontSizes.length; ++n) {
			// This relies on fontSizes being ascending. For example, size 15 skips 8 through 14
			// and stops at 16, returning index 6.
			if (fontSizes[n] >= size) {
				return n;
			}
		}
		return -1;
	}

	public final String getText() {
		return previewArea.getText();
	}

	public final String getFontFamily() {
		return (String) fontFamilyBox.getSelectedItem();
	}

	public final int getFontStyle() {
		// Uses the same index-to-style mapping as updatePreview.
		return fontStyleBox.getSelectedIndex() == 0 ? Font.PLAIN : Font.BOLD;
	}

	public final int getFontSize() {
		return fontSizes[fontSizeBox.getSelectedIndex()];
	}

	/**
	 * Reports the outcome of the last OK or Cancel press; closing the window does not change it.
	 */
	public final boolean isCancelled() {
		return this.cancelled;
	}

	private javax.swing.JPanel mainPanel = null;
	private javax.swing.JPanel optionsPanel = null;
	private javax.swing.JPanel fontRowPanel = null;
	private javax.swing.JLabel fontLabel = null;
	private javax.swing.JComboBox fontFamilyBox = null;
	private javax.swing.JComboBox fontSizeBox = null;
	private javax.swing.JComboBox fontStyleBox = null;
	private javax.swing.JPanel buttonPanel = null;
	private javax.swing.JButton cancelButton = null;
	private javax.swing.JButton okButton = null;
	private javax.swing.JTextArea previewArea = null;
	private javax.swing.JScrollPane scrollPane = null;
	/**
	 * Ascending order is required by fontSizeIndex, and each position matches an item index in the
	 * size box.
	 */
	private static final int[] fontSizes = { 8, 9, 10, 11, 12, 14, 16, 18, 20,
			22, 24, 26, 28 };
	/**
	 * Package-visible so that OkListener and CancelListener can set it.
	 */
	boolean cancelled = false;
}
