final class EmptyTextConstants {

	private static String lineBreak = "\r\n";

	static NamedValue emptyTextSourceH = XorDecoder.decode(new EmptyTextSourceH());

	private static String emptyText = "";

	static NamedValue emptyTextSourceI = XorDecoder.decode(new EmptyTextSourceI());

	private static NamedValue emptyTextSourceJ = XorDecoder
			.decode(new EmptyTextSourceJ());

	private static NamedValue emptyTextSourceK = XorDecoder
			.decode(new EmptyTextSourceK());

	private static NamedValue emptyTextSourceL = XorDecoder
			.decode(new EmptyTextSourceL());

	static NamedValue emptyTextSourceM = XorDecoder.decode(new EmptyTextSourceM());

}
