/**
 * Encodes bytes as table characters and decodes them back. Encoding XORs each byte with the
 * cycling key and adds the key length. It then writes each nibble as a table character whose index
 * also depends on a position counter cycling 0 to 3, so output is twice the input length. Decoding
 * reverses both steps. Each direction borrows a scratch buffer from bufferPool and returns it in a
 * finally block, and invertAlphabet selects which table and matching index are used.
 */
public final class Codec {

	
	private static final String[] lowerAlphabet = Alphabets.encodeTable;

	
	private static final String[] upperAlphabet = Alphabets.decodeTable;

	
	private static final int[] upperIndex = new int[256];
	
	
	private static final int[] lowerIndex = new int[256];

	
	static {
		for (int i = 0; i < upperIndex.length; i++) {
			upperIndex[i] = -1;
			lowerIndex[i] = -1;
		}
		for (int i = 0; i < upperAlphabet.length; i++) {
			upperIndex[upperAlphabet[i].charAt(0)] = i;
			lowerIndex[lowerAlphabet[i].charAt(0)] = i;
		}
	}
	

	// two table characters per byte, then the key is removed with the key length offset and xor
	private static final byte[] decodeBytes(byte[] encodedData, byte[] secretKey, boolean invertAlphabet) {
		if (encodedData == null || secretKey == null)  return null;
		ByteBufferHolder buffer = null;
		try {
			buffer = (ByteBufferHolder)bufferPool.borrow();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		try {
			int keyLen = secretKey.length;
			int kp = 0;
			byte ck = 0;
			int len = encodedData.length / 2;
			int capacity = len + len/2;
			byte[] in = buffer.getBuffer(capacity);
			int cb = 0;
			int j = 0;
			int[] lookup = invertAlphabet ? lowerIndex : upperIndex;
			for (int i = 0; i < encodedData.length; i++) {
				cb = lookup[(char) encodedData[i]];
				// A null argument, a failed borrow or any character missing from the selected
				// table makes decode return null.
				if (cb == -1) {
					new Throwable("Unexpected").printStackTrace();
					return null;
				}
				// (cb - kp) >> 2 undoes the encoder's index start + nibble * 4, e.g. index 42 at
				// position 2 gives nibble 10; the first character of each pair is the high nibble
				// and the second is ORed in as the low one.
				ck = (byte)((cb - kp) >> 2);
				if (i % 2 == 0) {
					in[j] = (byte)(ck << 4);
				} else {
					in[j] |= (byte)(ck & 0x0f);
					j++;
				}
				kp++;
				if (kp == 4) {
					kp = 0;
				}
			}
			kp = 0;
			byte[] out = new byte[len];
			int sk = 0;
			byte sko = 0;
			byte ki = 0;
			byte ei = 0;
			for (int i = 0; i < len; i++) {
				sk = secretKey[kp];
				sko = in[i];
				// Reverses the encoder's first step: subtract the key length with byte wraparound,
				// then XOR with the key byte at the same cycling position.
				sko -= keyLen;
				ki = sko;
				ei = (byte)sk;
				out[i] = (byte)(ki ^ ei);
				kp++;
				if (kp >= keyLen) {
					kp = 0;
				}
			}
			return out;
		} finally {
			bufferPool.release(buffer);
		}
	}	
	
	
	// xor with the key plus the key length, then each nibble becomes one table character
	private static final byte[] encodeBytes(byte[] clearBytes, byte[] secretKey, boolean invertAlphabet) {
		byte kp = 0;
		byte ci = 0;
		byte ki = 0;
		byte si = 0;
		byte keyLen = (byte)secretKey.length;
		int dataLen = clearBytes.length;
		ByteBufferHolder bufferHolder = null;
		try {
			bufferHolder = (ByteBufferHolder)bufferPool.borrow();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		try {
			byte[] siArray = bufferHolder.getBuffer(dataLen + dataLen/2);
			for (int i = 0; i < dataLen; i++) {
				ci = clearBytes[i];
				ki = secretKey[kp];
				kp++;
				if (kp >= keyLen) {
					kp = 0;
				}
				si = (byte)(ci ^ ki);
				si += keyLen;
				siArray[i] = si;
			}
			byte x = 0;
			int start = 0;
			byte[] out = new byte[dataLen << 1];
			int outIndex = 0;
			String[] table = invertAlphabet ? lowerAlphabet : upperAlphabet;
			for (int i = 0; i < dataLen; i++) {
				x = siArray[i];
				for (int j = 0; j < 2; j++) {
					if (j == 0) {
						// The arithmetic shift of a signed byte yields a negative high nibble,
						// which adding 16 fixes, e.g. 0xA3 is -93, -93 >> 4 is -6, plus 16 gives
						// 10.
						kp = (byte)(x >> 4);
						if (kp < 0) {
							kp += 16;
						}
					} else {
						kp = (byte)(x & 0x0f);
					}
					// The index is position plus nibble times four, so each table needs at least
					// 64 entries.
					ki = (byte)table[start + (kp << 2)].charAt(0);
					out[outIndex] = ki;
					start++;
					outIndex++;
					if (start == 4) {
						start = 0;
					}
				}
			}
			return out;
		} finally {
			bufferPool.release(bufferHolder);
		}
	}

	
	private static ObjectPool bufferPool = new ObjectPool(ByteBufferHolder.class.getSimpleName(), new ByteBufferFactory(), 5, 100);
	
	public static byte[] encode(byte[] clearBytes, byte[] secretKey, boolean invertAlphabet) {
		return encodeBytes(clearBytes, secretKey, invertAlphabet);		
		
	}
	
	
	public static byte[] decode(byte[] encodedData, byte[] secretKey, boolean invertAlphabet) {
		return decodeBytes(encodedData, secretKey, invertAlphabet);		
	}
}
