import static org.junit.Assert.*;

import java.lang.reflect.Field;

import org.junit.Test;

/** Codec's text coding and the lookup tables of Crc32Table and LzmaDecoder, on values worked out by hand. */
public class NetworkDecoderTest {

	private static Object staticField(Class type, String name) throws Exception {
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(null);
	}

	@Test
	public void codecEncodesEachHalfByteAsOneCharacterOfItsAlphabet() {
		// 'A'=0x41 xor key 0x01 = 0x40, plus key length 1 = 0x41: half bytes 4 and 1;
		// characters at 0+4*4=16 and 1+1*4=5 of the alphabet
		byte[] key = { 1 };
		assertEquals("QF", new String(Codec.encode("A".getBytes(), key, false)));
		assertEquals("qf", new String(Codec.encode("A".getBytes(), key, true)));
		assertEquals("A", new String(Codec.decode("QF".getBytes(), key, false)));
	}

	@Test
	public void codecDecodesWhatItEncodedWithAKeyLongerThanOne() {
		byte[] key = "s3cr3t".getBytes();
		byte[] clear = "AAPL,3,min;0:193.45".getBytes();
		assertArrayEquals(clear, Codec.decode(Codec.encode(clear, key, true), key, true));
	}

	@Test
	public void codecRejectsACharacterOutsideTheAlphabet() {
		assertNull(Codec.decode("Q?".getBytes(), new byte[] { 1 }, false));
	}

	@Test
	public void crcTableGivesTheStandardCrc32() throws Exception {
		int[] table = (int[]) staticField(Crc32Table.class, "crcTable");
		int crc = -1;
		for (byte b : "123456789".getBytes()) {
			crc = table[(crc ^ b) & 0xff] ^ (crc >>> 8);
		}
		assertEquals(0xCBF43926, ~crc);
	}

	@Test
	public void lzmaSlotTableGivesTheDistanceSlot() throws Exception {
		byte[] slots = (byte[]) staticField(LzmaDecoder.class, "slotTable");
		// slot = 2 * (highest bit) + the bit below it
		int[][] expected = { { 0, 0 }, { 1, 1 }, { 3, 3 }, { 4, 4 }, { 6, 5 }, { 8, 6 }, { 12, 7 }, { 1024, 20 }, { 1536, 21 }, { 2047, 21 } };
		for (int[] e : expected) {
			assertEquals("distance " + e[0], e[1], slots[e[0]]);
		}
	}
}
