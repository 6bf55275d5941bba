/*
 * Receives the parsed color for its key and leaves the theme unchanged.
 */
import java.awt.Color;

final class IchimokuSpan2CloudProperty extends ColorProperty {

	IchimokuSpan2CloudProperty(String key){
		super(key);
	}
	
	@Override
	final void applyColor(ChartTheme tc, Color c) {
		
	}
}
