/**
 * The modes the application may be set to (GlobalSettings.setMode).
 */
final class AppMode {
	static final AppMode PRIMARY = new AppMode(1);
	static final AppMode SECONDARY = new AppMode(2);

	private final int code;

	private AppMode(int code) {
		this.code = code;
	}

	int getCode() {
		return code;
	}
}
