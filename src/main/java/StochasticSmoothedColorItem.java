/*
 * Colors the smoothed stochastic D series with the theme's stochasticSmoothedColor, passing only
 * the name id along.
 */
import java.awt.Color;

final class StochasticSmoothedColorItem extends ColoredSeries {
    StochasticSmoothedColorItem(StochasticIndicator indicator, int nameId) {
        super(nameId);
    }

    @Override
    public final Color getColor(ChartTheme theme) {
        return theme.stochasticSmoothedColor;
    }
}
