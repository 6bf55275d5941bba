/**
 * Abstract NamedSeries built from a caption and an explanation, which pass to NamedSeries
 * unchanged.
 */
public abstract class NamedCloudSeries extends NamedSeries {
    public NamedCloudSeries(final String caption, final String explanation) {
        super(caption, explanation);
    }
}
