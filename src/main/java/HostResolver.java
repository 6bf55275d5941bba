import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * The quote server's host: the "tickerview.host" system property (this machine if unset), resolved
 * to its address.
 */
final class HostResolver {

	static String getResolvedHost() {
		String host = System.getProperty("tickerview.host", "localhost");
		try {
			return InetAddress.getByName(host).getHostAddress();
		} catch (UnknownHostException e) {
			return host;
		}
	}
}
