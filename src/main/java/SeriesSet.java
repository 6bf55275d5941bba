/*
 * Holds an indicator's main series array plus optional extra series. getSeries indexes past the
 * end of the main array into extraSeries; for example, with 7 main entries, index 8 returns
 * extraSeries[1].
 */
import java.io.Serializable;

public final class SeriesSet implements Serializable {

    private ColoredSeries[] seriesArray = null;
    ColoredSeries[] extraSeries = null;

    public SeriesSet(ColoredSeries[] series) {
        this.seriesArray = series;
    }

    protected final ColoredSeries getSeries(int index) {
        if (seriesArray.length <= index) {
            return extraSeries[index - seriesArray.length];
        } else {
            return seriesArray[index];
        }
    }
}
