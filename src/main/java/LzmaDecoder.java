/**
 * Allocates probability arrays, bit-tree models, price tables and helper objects, and fills a
 * shared slot lookup table once when the class loads. The constructor creates 4096 nodes and four
 * 6-bit slot models. All field initializers, including those declared after the constructor, run
 * before its body.
 */
public final class LzmaDecoder {
    /**
     * Maps positions 0 to 2047 to slot numbers; the static block below fills it.
     */
    private static byte[] slotTable = new byte[2048];
    private int state = 0;
    private int[] previousDistances = new int[4];
    private DecoderNode[] nodes = new DecoderNode[4096];
    private Crc32Table checksum = null;
    private OutputBuffers buffers = new OutputBuffers();
    private short[] matchFlags = new short[192];
    private short[] repFlags = new short[12];
    private short[] repFirstFlags = new short[12];
    private short[] repSecondFlags = new short[12];
    private short[] repThirdFlags = new short[12];
    private short[] longRepFlags = new short[192];
    private BitTreeModel[] slotModels = new BitTreeModel[4];
    private short[] distanceProbs = new short[114];
    private BitTreeModel alignModel = new BitTreeModel(4);
    private UploadChannel lengthChannel = new UploadChannel(this);
    private UploadChannel repLengthChannel = new UploadChannel(this);
    private ListSerializer serializer = new ListSerializer(this);
    private int[] matchDistances = new int[548];
    private int fastBytes = 32;
    private int[] slotPrices = new int[256];
    private int[] distancePrices = new int[512];
    private int[] alignPrices = new int[16];
    private int tableSize = 44;
    private int positionBits = 2;
    /**
     * 3 equals (1 << positionBits) - 1 for the initial 2 bits.
     */
    private int positionMask = 3;
    private int literalBits = 0;
    private int contextBits = 3;
    /**
     * 4194304 is 1 << 22, that is 4 MiB.
     */
    private int dictionarySize = 4194304;
    private int previousDictionarySize = -1;
    private int previousFastBytes = -1;
    private int matchMode = 1;
    private boolean finished = false;
    private boolean started = false;

    public LzmaDecoder() {
        for (int i = 0; i < this.nodes.length; ++i) {
            this.nodes[i] = new DecoderNode(this);
        }

        for (int i = 0; i < this.slotModels.length; ++i) {
            this.slotModels[i] = new BitTreeModel(6);
        }
    }

    private int[] repeatLengths = new int[4];
    private int[] repeatIndices = new int[4];
    private long[] processedIn = new long[1];
    private long[] processedOut = new long[1];
    private boolean[] done = new boolean[1];
    private byte[] header = new byte[5];
    private int[] temporary = new int[128];

    static {
        slotTable[0] = 0;
        slotTable[1] = 1;
        int index = 2;

        // Slot n covers 2^((n >> 1) - 1) consecutive entries
        for (int slot = 2; slot < 22; ++slot) {
            // Subtraction binds tighter than the shift, so this is 1 << ((slot >> 1) - 1): slots 2
            // and 3 get 1 entry each, 4 and 5 get 2, and 20 and 21 get 512 each. With the two
            // leading entries that totals 2 + 2 * 1023 = 2048, which exactly fills slotTable.
            int count = 1 << (slot >> 1) - 1;

            for (int j = 0; j < count; ++j) {
                // Slot values up to 21 fit in a signed byte.
                slotTable[index++] = (byte) slot;
            }
        }

    }
}
