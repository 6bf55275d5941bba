import java.util.Hashtable;

public final class TickStockData extends DataSource
{
  private DataChunk currentChunk;

  // chunks by chunk index
  private Hashtable chunks;

  int firstChunkIndex;

  private int lastChunkIndex;

  String historicalQuery = null;


  public TickStockData(IndexEntry asset)
  {
    super(asset);

    chunks = new Hashtable(2, 2f);

    lastChunkIndex = -1;
    firstChunkIndex = -1;
  }

  @Override
  public final int getKind()
  {
    return SeriesListener.PRICE_CHANGED;
  }


  // invalid means we should re-request it

  @Override
  public final boolean isValid()
  {
    return !DataStatus.isExhausted(key);
  }

  /**
   * Returns the full request token at a given moment.
   *
   * @param  subscriptionRelated  whether to prepend the subscription header
   * @return    The name value
   */
  @Override
  public final String getName(boolean subscriptionRelated)
  {
    // The historical form is "<key>,<query>,". The live form ends in the next tick index: last
    // index 511 requests 512, and no ticks requests -1.
    if (historicalQuery != null)
    {
      StringBuffer sb = new StringBuffer();
      sb.append(SubscriptionKey.buildKey(key, 3)).append(",").append(historicalQuery).append(",");
      System.out.println("historical query=" + sb.toString());
      return sb.toString();
    } else
    {
      StringBuffer sb = new StringBuffer();
      if (subscriptionRelated)
      {
        sb.append("a,").append(key.type).append(",").append(ChannelType.TICK_DATA);
        sb.append("##");
      }

      String token = SubscriptionKey.buildKey(key, 1);
      System.out.println("tick live data token=" + token);

      int line = getLastTickIndex();
      String minuteIndex = (line == -1) ? "-1" : Integer.toString(line + 1);

      sb.append(token).append(",0,0,").append(minuteIndex);

      System.out.println("tick query=" + sb.toString());

      return sb.toString();
    }
  }

  /**
   * Sets the tick attribute of the TickStockData object
   *
   * @param index       The tick index
   * @param time        The time of the tick, stored in the chunk's times
   * @param price       The price
   * @param volume      The volume of the tick, stored in the chunk's volumes
   * @return            whether the data is loaded
   */
  public final boolean setTick(int index, long time, double price, long volume)
  {
    // For example, tick 600 goes to chunk 2, slot 88.
    int chunkIndex = index >> 8; // 256 ticks per chunk

    boolean allocation = false;

    if (currentChunk == null)
      allocation = true;
    else if (chunkIndex != currentChunk.chunkIndex)
    {
      currentChunk = getChunk(chunkIndex);
      if (currentChunk == null)
        allocation = true;
    }

    if (allocation)
    {
      currentChunk = new DataChunk(chunkIndex);
      if (firstChunkIndex == -1)
      {
        lastChunkIndex = chunkIndex;
        firstChunkIndex = chunkIndex;
        chunks.put(Integer.toString(chunkIndex), currentChunk);
      } else if (firstChunkIndex > chunkIndex)
      {
        firstChunkIndex = chunkIndex;
        chunks.put(Integer.toString(chunkIndex), currentChunk);
      } else if (lastChunkIndex < chunkIndex)
      {
        lastChunkIndex = chunkIndex;
        chunks.put(Integer.toString(chunkIndex), currentChunk);
      } else
        chunks.put(Integer.toString(chunkIndex), currentChunk);
    }

    {
      DataChunk chunk = currentChunk;
      boolean loaded = false;
      if (chunk.chunkIndex != (index >> 8)) // 256
      {
        System.out.println("Weird! wrong chunk to set");
        loaded = false;
      } else
      {
        // update firstIndex and lastIndex accordingly
        if (chunk.lastIndex == -1)
        {
          chunk.lastIndex = index;
          chunk.firstIndex = index;
        } else if (chunk.lastIndex < index)
          chunk.lastIndex = index;
        else if (chunk.firstIndex > index)
          chunk.firstIndex = index;
        else if (chunk.times[index & 255] != 0)
        {
          // a repeated index, do nothing
          return this.loaded;
        }

        int slot = index & 255;

        chunk.times[slot] = time;
        chunk.prices[slot] = price;
        chunk.volumes[slot] = volume;
        loaded = true;
      }
      if (loaded)
        this.loaded = true;
      // The flag stays true once any tick has been stored.
      return this.loaded;
    }
  }

  DataChunk getChunk(int chunkId)
  {
    return (DataChunk) chunks.get(Integer.toString(chunkId));
  }

  // the tick with the given index: its chunk's volume, price and timestamp entries, null if not stored
  final DataPoint getPoint(int index)
  {
    DataChunk chunk = getChunk(index >> 8);
    // Slots inside the range that were never written read as zeros.
    if (chunk == null || index < chunk.firstIndex || index > chunk.lastIndex)
      return null;
    DataPoint pt = new DataPoint();
    pt.timeMillis = chunk.times[index & 255];
    pt.price = chunk.prices[index & 255];
    pt.volume = chunk.volumes[index & 255];
    return pt;
  }

  public final int countTicks()
  {
    if (firstChunkIndex == -1)
      return 0;

    int cnt = 0;
    for (int index = firstChunkIndex; index <= lastChunkIndex; index++)
    {
      DataChunk chunk = getChunk(index);
      // get sum
      if (chunk != null)
        cnt += chunk.lastIndex - chunk.firstIndex + 1;
    }

    return cnt;
  }

  final int getLastTickIndex()
  {
    if (firstChunkIndex == -1)
      return -1;

    // The chunk at lastChunkIndex is always stored when that index is set, so the lookup finds it.
    DataChunk lastChunk = getChunk(lastChunkIndex);
    return lastChunk.lastIndex;
  }
}
