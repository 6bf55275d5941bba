/*
 * Wraps a plain ArrayList in which StatisticsCalculator keeps boxed Long times.
 */
import java.util.ArrayList;

final class LongList {
	ArrayList values = new ArrayList();
}
