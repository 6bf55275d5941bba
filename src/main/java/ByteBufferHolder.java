/**
 * Pooled scratch array, 256 bytes at first; getBuffer swaps in a bigger one when asked for more,
 * but never shrinks or clears it.
 */
class ByteBufferHolder {
	
	final byte[] getBuffer(int minSize) {
		if (minSize > buffer.length) {
			buffer = new byte[minSize];
		}
		return buffer;
	}
	
	private byte[] buffer = new byte[256];

}
