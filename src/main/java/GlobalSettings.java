/**
 * Process-wide static settings. setMode stores any code, but isModeSet reports true only when that
 * code equals the AppMode PRIMARY or SECONDARY code, and it is false before any setMode call.
 */
public final class GlobalSettings {
	public static boolean enabled = false;
	private static int mode = -1;
	private static boolean modeSet = false;

	public static void setMode(int value) {
		mode = value;
		modeSet = mode == AppMode.PRIMARY.getCode() || mode == AppMode.SECONDARY.getCode();
	}

	public static boolean isModeSet() {
		return modeSet;
	}
	public static String baseDir = "./";
	public static String userDir = null;
	public static String defaultLocale = AppDefaults.LOCALE;
	public static String defaultTheme = AppDefaults.THEME;
	public static boolean debugMode = false;

}
