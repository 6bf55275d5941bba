/*
 * Holds a fixed-length set of annotation points and converts it to and from text: "<n>" followed
 * by a time,value pair per point. Times are written shifted right by 16 bits and read back shifted
 * left, so their low 16 bits are lost in the round trip.
 */
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Vector;

public final class Snapshot
{
	public Snapshot(int length)
	{
		size = length;
		points = new TimeValuePair[length];
		for (int i=0; i < length; i++) {
			points[i] = new TimeValuePair();
		}
	}

	TimeValuePair[] points;

	private int size;

	private static DecimalFormat valueFormat =
		new DecimalFormat("#.####", new DecimalFormatSymbols(Locale.US));

	//---------------------------------------------
	// SERIALIZE
	//---------------------------------------------
	public final String serialize()
	//---------------------------------------------
	{
		StringBuffer sb=new StringBuffer();
		sb.append("<").append(size).append(">");

		for (int i=0; i < size; i++) {
			long time = points[i].time;
			double value = points[i].value;
			// E.g. time 196608 is written as 3; two points read like <2>3,12.3457,5,0.5, with a
			// trailing comma.
			sb.append(Long.toString(time >> 16));
			sb.append(",");

			// values above 1 are limited to four decimals
			if (value > 1) {
				sb.append(valueFormat.format(value));
			}
			else {
				sb.append(Double.toString(value));
			}

			sb.append(",");
		}

		return sb.toString();
	}

	//---------------------------------------------
	// PARSE
	//---------------------------------------------
	public static Snapshot parse(
		String cookie
	)
	//---------------------------------------------
	{
		//-- EXTRACT NUMBER OF POINTS
		//
		int size = 2; // default
		// Without a "<n>" prefix, two points are assumed.
		if (cookie.startsWith("<")) {
			int endArrow = cookie.indexOf(">");
			if (endArrow == -1) {
				new Throwable("unexpected missing char").printStackTrace();
				return null;
			}

			// 1. read the count between the angle brackets
			String countText = cookie.substring(
				1, endArrow).trim();
			try {
				size = Integer.parseInt(countText);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}

			// 2. continue after the closing bracket
			cookie = cookie.substring(endArrow+1);

			// every point takes at least one character of the remaining text
			if (size < 0 || size > cookie.length()) {
				new Throwable("point count out of range").printStackTrace();
				return null;
			}
		}

		Snapshot result = new Snapshot(size);

		//-- BREAK UP STRING
		//
		Vector parts = Sample.split(cookie,",");

		try {
			int partCount = parts.size();
			int pointCounter = 0;
			String timestring;
			for (int i = 0; i < partCount;) {
				timestring=((String)parts.elementAt(i)).trim();

				// The empty field after the trailing comma ends parsing. Malformed numbers, a
				// missing value or more pairs than size throw and yield null; fewer pairs leave
				// the remaining points at their defaults.
				if (timestring.length() == 0) {
					break;
				}

				result.points[pointCounter].time=
					Long.valueOf(timestring) << 16;
				result.points[pointCounter++].value=
					Double.valueOf((String)parts.elementAt(i+1)).doubleValue();
				i += 2;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		return result;
	}

}
