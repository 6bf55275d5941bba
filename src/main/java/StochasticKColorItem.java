/*
 * Colors the stochastic K series with the theme's stochasticKColor, passing only the name id
 * along.
 */
import java.awt.Color;

final class StochasticKColorItem extends ColoredSeries {
    StochasticKColorItem(StochasticIndicator indicator, int nameId) {
        super(nameId);
    }

    @Override
    public final Color getColor(ChartTheme theme) {
        return theme.stochasticKColor;
    }
}
