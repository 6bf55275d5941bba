/**
 * Holds 1 << numBits short probabilities; the no-arg constructor leaves the array null.
 */
public class BitTreeModel {
    public short[] probabilities;
    public int numBits;

    public BitTreeModel(int numBits) {
        this.numBits = numBits;
        this.probabilities = new short[1 << numBits];
    }

    public BitTreeModel() {
    }
}
