/**
 * Interact with ChartApplet.
 */
public class AppletHolder {
	/**
	 * Stays null when built through the public no-argument constructor.
	 */
	ChartApplet applet;
	
	AppletHolder(ChartApplet chartApplet) {
		applet = chartApplet;
	}

	public AppletHolder() {
	}

}
