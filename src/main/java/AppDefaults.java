/**
 * Defaults of the application settings.
 */
final class AppDefaults {
	static final String LOCALE = "en";
	static final String THEME = "default";
}
