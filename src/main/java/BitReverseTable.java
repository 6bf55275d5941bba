/**
 * Lookup table filled when the class is loaded.
 */
public final class BitReverseTable {
    /**
     * Lookup table.
     */
    private static int[] bitReverse = new int[512];

    static {
        // k is the count of leading zeros of value in 9 bits, stored from bit 6 up; index 0 is
        // never written and stays 0.
        for (int k = 8; k >= 0; k--) {
            int minBits = 1 << (9 - k - 1);
            int maxBits = 1 << (9 - k);

            for (int value = minBits; value < maxBits; value++) {
                // Example: value 1 (k = 8) gives (8 << 6) + 64 = 576.
                bitReverse[value] = (k << 6) + (((maxBits - value) << 6) >>> (9 - k - 1));
            }            
        }
    }
}
