import java.awt.Dimension;
import java.awt.Image;
import java.net.URL;

import javax.swing.ImageIcon;

/**
Base class for images in connection status panel.
*/

public abstract class StatusIcon extends ImagePanel {
  /* Fields. */
  private Image iconImage;
  public final String fileName;

  /**
Construct a status icon.
@param fileName Resource for image.
  */

  protected StatusIcon(final String fileName)
  {
    super(null);
    this.fileName = fileName;
    String path = "/applet_img/" + fileName;
    setMaximumSize(new Dimension(24, 24));
    setMinimumSize(new Dimension(24, 24));
    setPreferredSize(new Dimension(24, 24));

    if (iconImage == null) {
      URL url = this.getClass().getResource(path);
      ImageIcon icon = url == null ? null: new ImageIcon(url);
      if (icon == null)
        new Throwable(path).printStackTrace();
      else
        iconImage = icon.getImage();
    }
    if (iconImage != null)
      setImage(iconImage);
  }
}
