/*
 * Caches Color objects by RGBA so repeated requests return the same instance.
 */
import java.awt.Color;
import java.util.HashMap;

public final class ColorCache {

	
	private static HashMap colorMap = new HashMap();
	

	public static Color getColor(int red, int green, int blue) {
		return getColorWithAlpha(red, green, blue, 0xff);
	}
	

	static {
		ColorCache.getColor(255, 200, 200);
	}
	
	
	public static Color getColorWithAlpha(int red, int green, int blue, int alpha) {
		// Packs the four components into one int with alpha highest, e.g. opaque (255, 200, 200)
		// becomes 0xFFFFC8C8.
		int key = ((alpha & 0xff) << 24) | ((red & 0xff) << 16) | ((green & 0xff) << 8) | (blue & 0xff);
		Color out = (Color)colorMap.get(key);
		if (out == null) {
			out = new Color(red, green, blue, alpha);
			colorMap.put(key, out);
		}
		return out;
	}

}
