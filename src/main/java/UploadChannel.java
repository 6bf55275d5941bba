/**
 * ImageUploader subclass that adds a 4352-entry price table and 16 counters.
 */
final class UploadChannel extends ImageUploader {
    private int[] prices = new int[4352];
    private int[] counters = new int[16];

    UploadChannel(LzmaDecoder decoder) {
        super(decoder);
    }
}
