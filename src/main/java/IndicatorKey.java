/**
 * The IndicatorKey class identifies a chart item by type and the
 * passed source chart item.
 */
public final class IndicatorKey {
    /**
     * Instantiates a key using the passed canvas.
     * @param canvas The canvas to use.
     */
    public IndicatorKey(final ChartCanvas canvas) {
        // The type id and owner are captured once, at construction.
        this(canvas.getType(), canvas.getOwner());
    }

    private int typeId = -1;
    private ChartItem source;

    /**
     * Instantiates a key using the passed fields.
     **/
    private IndicatorKey(int type, ChartItem source) {
        typeId = type;
        this.source = source;
    }

    @Override
    public final int hashCode() {
        // Constant, so equal keys always share a hash whatever isSameAs compares. Every key falls
        // into one bucket.
        return 0;
    }


    /**
     * Indicates whether the passed other object is similar to this one.
     * A similar indicator key has:
     *
     * <ul>
     * <li> The same graph type.
     * <li> Sources which are both missing or the same as each other.
     **/
    public final boolean sameAs(IndicatorKey other) {
        // other must be non-null; equals guards this with instanceof.
        if (other.typeId != typeId) {
            return false;
        }

        // Two missing sources count as the same.
        if (other.source == null) {
            return source == null;
        }
        if (source == null) {
            return other.source == null;
        }
        return other.source.isSameAs(source);
    }

    @Override
    public final boolean equals(Object other) {
        return other instanceof IndicatorKey && sameAs((IndicatorKey)other);
    }
}
