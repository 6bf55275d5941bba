/*
 * Draws a single Image. If the image is wider than the component, it is stretched to fill the
 * component, inset by one pixel, with bilinear interpolation; otherwise it is centered at its
 * natural size. setImage blocks until the MediaTracker reports the image loaded, then asks for a
 * repaint.
 */
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.RenderingHints;
import java.util.List;

import javax.swing.JComponent;

/**
 * Paints an image, scaled into the component when it is wider,
 * otherwise centered.
 */
public class ImagePanel
    extends JComponent
 {

    private MediaTracker tracker;
    private Image image;

    public ImagePanel(Image image) {
        this.image = image;
        try {
            this.tracker = new MediaTracker(this);
        }
        catch (Exception e) {
        }
    }

    public void
    setImage(Image image) {
        this.image = image;
        if (image != null) {
            // Removing the image first keeps the tracker from holding the same image twice when it
            // is set again.
            this.tracker.removeImage(image);
        }
        try {
            this.tracker.addImage(image, 0);
            // Blocks the calling thread until every image under ID 0 has loaded.
            this.tracker.waitForID(0);
            repaint();
        }
        catch (Exception e) {
                e.printStackTrace();
        }
    }

    private List listeners = null;

    @Override
    public void paint(Graphics g) {
        Graphics2D g2;
        if (this.image == null) return;
        Dimension viewSize = getSize();
        int width = this.image.getWidth(this);
        // While the width is still unknown, getWidth returns -1, so the image takes the centered
        // path.
        if (width > viewSize.width) {
            g2 = (Graphics2D)g;
            g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            // The height is stretched to the view height too, so the aspect ratio is not kept.
            g2.drawImage(this.image, 1, 1, viewSize.width - 2, viewSize.height - 2, this);
        }
        else {
            // A 300-pixel view with a 200-pixel image gives x = 50. An image taller than the view
            // gets a negative y and is clipped at both ends.
            int x = (viewSize.width - width) >> 1;
            int y = (viewSize.height - this.image.getHeight(this)) >> 1;
            g.drawImage(this.image, x, y, this);
        }
        // The border is painted after the image so that it lies on top.
        paintBorder(g);
    }

}
