import java.awt.Color;

final class BacktestEarnProperty extends ColorProperty {

	BacktestEarnProperty(String key) {
		super(key);
	}

	@Override
	final void applyColor(ChartTheme tc, Color c) {
		
	}
}
