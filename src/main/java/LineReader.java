import java.io.DataInputStream;
import java.io.InputStream;

/**
 * The stream of a server reply, read line by line (readLine) or passed on as an InputStream.
 */
public final class LineReader extends DataInputStream {

	public LineReader(InputStream in) {
		super(in);
	}
}
