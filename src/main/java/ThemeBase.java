/*
 * AWT color constants for the user interface, set once when the class loads. frame and
 * DEFAULT_BLUE are non-final static fields that start as null and blue and can be reassigned.
 */
import java.awt.Color;
import java.awt.Frame;

public class ThemeBase {
	public final static Color NOTE_YELLOW;
	public final static Color NOTE_YELLOW_PALE;
	public final static Color BLACK;
	public final static Color NOTE_YELLOW_TWO = new Color(239, 237, 168);
	public final static Color NOTE_YELLOW_THREE = new Color(239, 237, 168);
	public final static Color BLACK_SOLID = Color.black;
	public static Frame frame;
	public static Color DEFAULT_BLUE;
	public final static Color GREY_TRANSLUCENT_A;
	public final static Color GREY_TRANSLUCENT_B;
	static final Color GREEN_PLAIN;
	static final Color RED_PLAIN;
	public final static Color PINK;

	static {
		NOTE_YELLOW = new Color(255, 255, 200);
		NOTE_YELLOW_PALE = new Color(255, 255, 200);
		BLACK = Color.black;
		Color neutralGrey = new Color(202, 202, 202);
		frame = null;
		DEFAULT_BLUE = Color.blue;
		// The fourth argument is alpha out of 255, so 200 draws the grey partly see-through.
		GREY_TRANSLUCENT_A = new Color(128, 128, 128, 200);
		GREY_TRANSLUCENT_B = new Color(128, 128, 128, 200);
		GREEN_PLAIN = Color.green;
		RED_PLAIN = Color.red;
		PINK = new Color(255, 200, 200);
	}

}
