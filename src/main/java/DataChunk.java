/**
 * Holds 256 consecutive ticks, and the slot is the tick index & 255. For example, tick 300 sits in
 * chunk 1, slot 44.
 */
final class DataChunk
{
  // first and last tick index stored in this chunk
  int firstIndex;
  int lastIndex;

  // each chunk has 256 entries, timestamps
  long[] times = new long[256];

  // each chunk has 256 entries, trading price
  double[] prices = new double[256];

  // each chunk has 256 entries, trading size
  long[] volumes = new long[256];

  // tick index >> 8
  int chunkIndex;

  public DataChunk(int chunkId)
  {
    this.chunkIndex = chunkId;
    // -1 marks a chunk that holds no tick yet.
    firstIndex = -1;
    lastIndex = -1;
  }

}
