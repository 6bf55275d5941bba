import java.io.Serializable;

public final class SeriesSet implements Serializable {

    private ColoredSeries[] seriesArray = null;
    ColoredSeries[] extraSeries = null;

    public SeriesSet(ColoredSeries[] series) {
        this.seriesArray = series;
    }

    protected final ColoredSeries getSeries(int index) {
        ColoredSeries result;
        if (seriesArray.length <= index) {
            result = extraSeries[index - seriesArray.length];
            return result;
        } else {
            result = seriesArray[index];
            return result;
        }
    }
}
