/*
 * One row of NumberFormatter's scale table: an inclusive upper threshold, a divisor, two formats
 * and an optional suffix.
 */
import java.text.DecimalFormat;

final class ScaleRule {
	
	
	long scale;
	
	DecimalFormat fullFormat;
	
	DecimalFormat shortFormat;
	
	String suffix;
	
	long threshold;
	
	public ScaleRule(long threshold, DecimalFormat fullFormat, DecimalFormat shortFormat, 
			String suffix, long scale) {
		this.threshold = threshold;	
		this.scale = scale;
		this.fullFormat = fullFormat;
		this.shortFormat = shortFormat;
		this.suffix = suffix;
	}

}
