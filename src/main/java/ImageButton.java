import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * An image that shows a second image while the mouse is over it.
 */
public class ImageButton extends ImagePanel {

    private Image image;
    private Image hoverImage;

    public ImageButton(Image image) {
        super(image);
        this.image = image;
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent e) {
                if (hoverImage != null) {
                    ImageButton.super.setImage(hoverImage);
                }
            }

            @Override
            public void mouseExited(MouseEvent e) {
                ImageButton.super.setImage(ImageButton.this.image);
            }
        });
    }

    public void setHoverImage(Image image) {
        this.hoverImage = image;
    }

    @Override
    public void setImage(Image image) {
        this.image = image;
        super.setImage(image);
    }
}
