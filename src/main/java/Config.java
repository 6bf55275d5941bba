public final class Config {
	int leftMargin;

	public Config() {
		// Every new Config starts with a left margin of 6.
		this.leftMargin = 6;
	}
}
