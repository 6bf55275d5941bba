/**
 * Crc32Table - holds the CRC-32 lookup table.
 */
public final class Crc32Table extends CodecBase {
    private int state = 0;
    private int limit = 255;
    private int offset = 0;
    private boolean first = true;
    private int position = 0;
    private int step = 4;
    private int bufferSize = 66560;
    /**
     * Filled once when the class loads: entry n is what remains of byte n after eight shift steps.
     */
    private static final int[] crcTable = new int[256];

    static {
        for (int n = 0; n < crcTable.length; ++n) {
            int value = n;

            for (int bit = 0; bit < 8; ++bit) {
                if ((value & 1) != 0) {
                    // An odd value shifts right unsigned and XORs in the reflected CRC-32
                    // polynomial 0xEDB88320; an even value only shifts.
                    value = value >>> 1 ^ -306674912;
                } else {
                    value >>>= 1;
                }
            }

            crcTable[n] = value;
        }

    }
}
