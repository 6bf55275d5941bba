/**
 * Configures a pivot points study with no parameters and nine colored series. The base line uses a
 * name id, and R1 to R4 and S1 to S4 use their literal labels as name and short name.
 */
public final class PivotPointsIndicator extends Study implements ChartItem {
    public PivotPointsIndicator() {
        this.setNames(IndicatorNames.pivotPointsNames, 32);
        this.seriesSet = new SeriesSet(new ColoredSeries[]{new PivotBaseColorItem(this, IntConstants.pivotBaseText), new PivotR1ColorItem(this, "R1", "R1"), new PivotR2ColorItem(this, "R2", "R2"), new PivotR3ColorItem(this, "R3", "R3"), new PivotR4ColorItem(this, "R4", "R4"), new PivotS1ColorItem(this, "S1", "S1"), new PivotS2ColorItem(this, "S2", "S2"), new PivotS3ColorItem(this, "S3", "S3"), new PivotS4ColorItem(this, "S4", "S4")});
    }
}
