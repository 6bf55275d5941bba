/**
 * Pairs a key with a value split from a '#'-separated header line.
 */
public final class KeyValue {
	String key;
	String value;
	
	protected KeyValue(RecordIndex d) {
	}
}
