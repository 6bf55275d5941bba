/**
 * Holds two sets of the structure simultaneously.
 */
public final class DataPoint2 {

    /**
     * Both are created in the constructor, so neither is null after construction.
     */
    public WindowExtremes
        primary,
        secondary;

    public double value;
    public double offset = 0.0D;
    public boolean flagged = false;

    public DataPoint2() {
        this.primary = new WindowExtremes();
        this.secondary = new WindowExtremes();
        this.flagged = false;
        this.offset = 0.0D;
    }

}
