/*
 * Colors the stochastic D series with the theme's stochasticDColor, passing only the name id
 * along.
 */
import java.awt.Color;

final class StochasticDColorItem extends ColoredSeries {
    StochasticDColorItem(StochasticIndicator indicator, int nameId) {
        super(nameId);
    }

    @Override
    public final Color getColor(ChartTheme theme) {
        return theme.stochasticDColor;
    }
}
