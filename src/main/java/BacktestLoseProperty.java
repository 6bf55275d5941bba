import java.awt.Color;

final class BacktestLoseProperty extends ColorProperty {

	BacktestLoseProperty(String key) {
		super(key);
	}

	@Override
	final void applyColor(ChartTheme tc, Color c) {
		
	}
}
