/**
 * An empty class whose two constructors, one taking a ChartApplet, do nothing.
 */
public class ChartPlaceholder {

	public ChartPlaceholder(ChartApplet applet) {
	}

	public ChartPlaceholder() {
	}
}
