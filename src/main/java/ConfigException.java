/**
 * Thrown when a reply holds more data than the series was laid out for.
 */
public final class ConfigException extends Throwable {

	public ConfigException(String message) {
		super(message);
	}
}
