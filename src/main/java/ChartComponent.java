/**
 * Empty abstract base whose applet-taking constructor ignores its argument.
 */
public abstract class ChartComponent {
    ChartComponent(ChartApplet applet) {
    }

    public ChartComponent() {
    }
}
