/**
 * Keeps a chart applet and a name, and also hands the applet to its ChartComponent base.
 */
final class AppletBinding extends ChartComponent {
    final String name;
    final ChartApplet applet;

    AppletBinding(ChartApplet applet, String name) {
        super(applet);
        this.applet = applet;
        this.name = name;
    }
}
