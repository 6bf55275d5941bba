import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class FocusStateListener extends FocusAdapter {
    /**
     * chart applet.
     */
    private ChartApplet applet;

    /**
     * Class constructor.
     *
     * @param applet chart applet instance
     */
    FocusStateListener(final ChartApplet applet) {
        super();
        this.applet = applet;
    }

    /**
     * Focus gained.
     *
     * @param fe event
     */
    @Override
    public final void focusGained(final FocusEvent fe) {
        // Never reset here; SearchKeyListener clears the field on Escape only when this is 1.
        applet.focusState = 1;
    }
}
