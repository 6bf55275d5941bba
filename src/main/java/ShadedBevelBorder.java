import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/**
Draws a one-pixel bevel border in colors derived from the component's
background.  Style 0 draws a raised bevel, style 1 a lowered bevel;
any other value draws nothing.

@see javax.swing.border.BevelBorder
*/

public final class ShadedBevelBorder extends AbstractBorder {
  // Fields.
  private int shade;

/**
@param shade 0 for a raised bevel, 1 for a lowered bevel.
*/

  public ShadedBevelBorder(final int shade)
  {
    this.shade = shade;
  }

  /**
Implements <EM>AbstractBorder.paintBorder</EM>.

@param component Component whose border this is.
@param g Graphics in which to paint.
@param w Width of component.
@param h Height of component.
  */

  @Override
  public final void paintBorder(
   final Component component,
   final Graphics g,
   final int x,
   final int y,
   final int w,
   final int h)
  {
    if (shade == 0) {
      Color save = g.getColor();
      g.translate(x, y);
      g.setColor(lighterColor(component));
      g.drawLine(0, 0, 0, h - 2);
      g.drawLine(0, 0, w - 2, 0);
      g.setColor(darkerColor(component));
      g.drawLine(0, h - 1, w - 1, h - 1);
      g.drawLine(w - 1, 0, w - 1, h - 2);
      g.translate(-x, -y);
      g.setColor(save);
    }
    else if (shade == 1){
      Color save = g.getColor();
      g.translate(x, y);
      g.setColor(darkerColor(component));
      g.drawLine(0, 0, 0, h - 1);
      g.drawLine(1, 0, w - 1, 0);
      g.setColor(lighterColor(component));
      g.drawLine(1, h - 1, w - 1, h - 1);
      g.drawLine(w - 1, 1, w - 1, h - 2);
      g.translate(-x, -y);
      g.setColor(save);
    }
  }

  /**
Implements <EM>AbstractBorder.getBorderInsets</EM>.

@param comp Component whose border this is.
@return Insets of 1 on each side.
   */

  @Override
  public final Insets getBorderInsets(Component comp) {
    return new Insets(1, 1, 1, 1);
  }

  /**
Implements <EM>AbstractBorder.getBorderInsets</EM>.

@param component Component whose border this is.
@param insets Insets instance for this request.  Will be modified
and returned.
@return Passed-in insets set to 1 on each side.
   */

  @Override
  public final Insets getBorderInsets(
   final Component component, final Insets insets) {
    insets.bottom = 1;
    insets.right = 1;
    insets.top = 1;
    insets.left = 1;
    return insets;
  }

  /** 
Implementation helper.

@param component Component whose border this is.
@return Brighter version of the component's background.
  */

  private Color lighterColor(Component component) {
    return component.getBackground().brighter();
  }

  /** 
Implementation helper.

@param c Component whose border this is.
@return Darker version of the component's background.
  */

  private Color darkerColor(Component c) {
    return c.getBackground().darker();
  }

  /**
Implements <EM>AbstractBorder.isBorderOpaque</EM>.

@return Always <EM>true</EM>.
   */

  @Override
  public final boolean isBorderOpaque() {
    return true;
  }
}
