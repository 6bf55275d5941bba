/**
 * Empty holder; the decoder passed to its constructor is not kept.
 */
public class DecoderNode {
    DecoderNode(LzmaDecoder decoder) {
    }

    public DecoderNode() {
    }
}
