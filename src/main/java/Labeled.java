/**
 * Supplies label text, which TooltipListRenderer shows as a list cell tooltip.
 */
public interface Labeled {
	String getLabel();
}
