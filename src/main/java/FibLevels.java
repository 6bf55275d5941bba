/**
 * The Fibonacci ratios and bar offsets shared by the level tools:
 * {@link LevelGridTool} draws all {@link #levels}, {@link SixLevelTool}
 * the first six, {@link FibTimeZoneTool} a line at each of the {@link #dayOffsets}.
 * The first six are symmetric (r and 1-r): SixLevelTool draws its fan lines at 1-r
 * and hit-tests them at r.
 */

public final class FibLevels {

	/** Ratios of the distance between the two points of a tool. */
	static final double[] levels = {
		0.0, 0.236, 0.382, 0.618, 0.764, 1.0, 1.272,
		1.382, 1.618, 2.0, 2.618, 3.618, 4.236 };

	/** The label drawn at each of the {@link #levels}. */
	static final String[] labels = {
		"0%", "23.6%", "38.2%", "61.8%", "76.4%", "100%", "127.2%",
		"138.2%", "161.8%", "200%", "261.8%", "361.8%", "423.6%" };

	/** Fibonacci numbers: the bars from the start point to each time zone. */
	static final int[] dayOffsets = {
		0, 1, 2, 3, 5, 8, 13, 21, 34, 55, 89, 144, 233 };
}
