public final class Config {
	int defaultPeriod;

	public Config() {
		this.defaultPeriod = 6;
	}
}
