import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * Lays out up to four chart panels inside 3-pixel gaps according to the applet's layoutMode, hides
 * the unused panels and evicts their cache entries, and paints a three-ring green border around
 * the selected panel. ResizeAdapter calls layoutPanels on every resize. updateHighlight must run
 * after selectedPanel or the panel bounds change, and before repaint, for the border to follow.
 */
final class GridPanel extends JPanel {
    private ChartApplet applet;
    private int highlightX = -1;
    private int highlightY;
    private int highlightWidth;
    private int highlightHeight;
    private Color highlightColor = ColorCache.getColor(0, 255, 0);

    public final void updateHighlight() {
        // The rectangle starts 3 pixels outside the panel and spans its size plus 5, so all three
        // rings lie in the gap: for a panel at x 3 and width 100, the outer ring covers 0 to 105
        // and the inner ring covers 2 to 103.
        this.highlightX = this.applet.chartPanels[this.applet.selectedPanel].getX() - 2 - 1;
        this.highlightY = this.applet.chartPanels[this.applet.selectedPanel].getY() - 2 - 1;
        this.highlightWidth = this.applet.chartPanels[this.applet.selectedPanel].getWidth() + 3 + 3 - 1;
        this.highlightHeight = this.applet.chartPanels[this.applet.selectedPanel].getHeight() + 3 + 3 - 1;
    }

    public final void layoutPanels() {
        int w = this.getWidth();
        int h = this.getHeight();
        if (this.applet.layoutMode > 0) {
            this.applet.chartPanels[0].setLocation(3, 3);
            // Two panels across need three 3-pixel gaps, so each half is (w - 9) / 2; for w = 409,
            // halfW is 200 and the second column starts at 200 + 6 = 206.
            int halfW = w - 9 >> 1;
            int halfH = h - 9 >> 1;
            int iw = w - 6;
            int ih = h - 6;
            int s2w = halfW + 6;
            int s2h = halfH + 6;
            // Mode 1 gives two columns, mode 2 two rows and mode 3 a 2x2 grid; any other positive
            // mode keeps one panel of w - 6 by h - 6 and leaves visiblePanelCount unchanged.
            switch (this.applet.layoutMode) {
                case 1:
                    iw = halfW;
                    this.applet.chartPanels[1].setLocation(s2w, 3);
                    this.applet.visiblePanelCount = 2;
                    break;
                case 2:
                    ih = halfH;
                    this.applet.chartPanels[1].setLocation(3, s2h);
                    this.applet.visiblePanelCount = 2;
                    break;
                case 3:
                    iw = halfW;
                    ih = halfH;
                    this.applet.chartPanels[1].setLocation(s2w, 3);
                    this.applet.chartPanels[2].setLocation(3, s2h);
                    this.applet.chartPanels[3].setLocation(s2w, s2h);
                    this.applet.visiblePanelCount = 4;
            }

            int i;
            for (i = 0; i < this.applet.visiblePanelCount; ++i) {
                this.applet.chartPanels[i].setSize(iw, ih);
                this.applet.chartPanels[i].setVisible(true);
            }

            // Panels from visiblePanelCount up to index 3 are hidden and, when caching applies,
            // the cache entry keyed by their index string is evicted.
            for (; i < 4; ++i) {
                this.applet.chartPanels[i].setVisible(false);
                if (CacheManager.enabled && CacheManager.isActive()) {
                    CacheManager.evict(Integer.toString(i));
                }
            }

            this.updateHighlight();
        } else {
            // A negative highlightX disables the border in paint; in single-panel mode panel 0
            // fills the whole area with no margin.
            this.highlightX = -1;

            for (int i = 1; i < 4; ++i) {
                this.applet.chartPanels[i].setVisible(false);
                if (CacheManager.enabled && CacheManager.getStore() != null) {
                    CacheManager.evict(Integer.toString(i));
                }
            }

            ChartApplet.moveTo(this.applet.chartPanels[0], 0, 0);
            this.applet.chartPanels[0].setSize(w, h);
        }
    }

    public GridPanel(ChartApplet applet) {
        super();
        this.applet = applet;
        this.addComponentListener(new ResizeAdapter(this));
    }

    @Override
    public final void paint(Graphics g) {
        // The whole background is cleared first, so no earlier border remains after the selection
        // moves.
        if (this.highlightX >= 0) {
            g.setColor(this.getBackground());
            g.fillRect(0, 0, this.getWidth(), this.getHeight());
            g.setColor(this.highlightColor);
            int x = this.highlightX;
            int y = this.highlightY;

            // Three nested rectangles form a 3-pixel border
            for (int i = 0; i < 3; ++i) {
                g.drawRect(x + i, y + i, this.highlightWidth - (i << 1), this.highlightHeight - (i << 1));
            }
        }

        // Child panels are painted last, on top of the cleared background and the border.
        this.paintComponents(g);
    }
}
