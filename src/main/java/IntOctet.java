/**
 * Holds four x/y coordinate pairs; every field starts at zero.
 */
public final class IntOctet {
	int x1;
	int y1;
	int x2;
	int y2;
	int x3;
	int y3;
	int x4;
	int y4;
}
