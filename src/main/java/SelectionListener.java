/**
 * Reacts to a selected NamedOption by storing it as the applet's selectedMarket and reloading the
 * list once the applet is ready. The static helpers compare doubles with a tolerance of 1e-5, so
 * 1.000001 equals 1.0, while isGreater(1.00002, 1.0) is true.
 */
public class SelectionListener {
	public ChartApplet applet;

	public void onSelected(NamedOption item) {
		this.applet.selectedMarket = item;
		if (this.applet.ready) {
			this.applet.loadList();
		}
	}

	public SelectionListener(ChartApplet applet) {
		this.applet = applet;
	}
	public SelectionListener(){}

	public static boolean isEqual(double a, double b) {
		return Math.abs(a - b) < 1.0E-5D;
	}

	public static boolean isGreaterOrEqual(double a, double b) {
		return isEqual(a, b) || a > b;
	}

	public static boolean isLessOrEqual(double a, double b) {
		return isEqual(a, b) || a < b;
	}

	public static boolean isGreater(double a, double b) {
		return a > b + 1.0E-5D;
	}

	public static boolean isLess(double a, double b) {
		return a < b - 1.0E-5D;
	}
}
