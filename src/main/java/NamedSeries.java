/**
 * Abstract ColoredSeries that passes its caption and explanation to the two-string ColoredSeries
 * constructor.
 */
public abstract class NamedSeries extends ColoredSeries {
    public NamedSeries(final String caption, final String explanation) {
        super(caption, explanation);
    }
}
