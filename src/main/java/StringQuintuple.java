/**
 * Five strings read together (the open, high, low, close and volume fields of a reply line).
 */
public final class StringQuintuple {
	public String first;
	public String second;
	public String third;
	public String fourth;
	public String fifth;
}
