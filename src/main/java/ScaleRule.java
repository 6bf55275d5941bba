import java.text.DecimalFormat;

final class ScaleRule {
	
	
	long scale;
	
	DecimalFormat fullFormat;
	
	DecimalFormat shortFormat;
	
	String suffix;
	
	long threshold;
	
	public ScaleRule(long threshold, DecimalFormat fmt1, DecimalFormat fmt2, 
			String suffix, long scale) {
		this.threshold = threshold;	
		this.scale = scale;
		this.fullFormat = fmt1;
		this.shortFormat = fmt2;
		this.suffix = suffix;
	}

}
