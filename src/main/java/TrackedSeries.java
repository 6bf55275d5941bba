import java.util.Enumeration;
import java.util.Hashtable;

/**
Track the scaling and offsetting in a series.
*/

public final class TrackedSeries {
  // Private constructor.
  private TrackedSeries()
  {
    reset();
  }

  // Static area.
  //
  // Lookup table.
  private static Hashtable instances = new Hashtable();
  public static TrackedSeries forKey(final IndexEntry key)
  {
    TrackedSeries result =
     (TrackedSeries)(instances.get(key));
    if (result == null) {
      result = new TrackedSeries();
      instances.put(key, result);
    }
    return result;
  }

  // Mark the source of every tracker.
  public static void updateAll()
  {
    Enumeration e = instances.elements();
    while (e.hasMoreElements()) {
      TrackedSeries scale = (TrackedSeries)e.nextElement();
      if (scale.source != null) scale.source.markDirty();
    }
  }
  
  /**
When false, advancing time has no effect.
   */

  public static boolean enabled = true;

  /*
   * Fields.
   */

  // Original event series.
  private EventSeries source = null;

  // Next time to update.
  private long nextTime = 0;

  // "true" while a result is being tracked.
  private boolean active = false;

  // Most recent scaling factors.
  private double priceFactor = 1, volumeFactor = 1;

  // Return most recent price factor.
  public final double getPriceFactor()
  {
    return priceFactor;
  }

  // Return most recent volume factor.
  public final double getVolumeFactor()
  {
    return volumeFactor;
  }

  // Most recent price offset.
  private double priceOffset = 0;

  // Pointer used for processing.
  private EventSeries current;

  // Return most recent price offset.
  public final double getPriceOffset()
  {
    return priceOffset;
  }

  /**
Reset so that tracking starts fresh.
*/

  public final void reset()
  {
    this.nextTime = 0;
    this.active = false;
    this.priceFactor = this.volumeFactor = 1;
    this.priceOffset = 0;

    current = source;
    if (current != null) {
      this.nextTime = current.lastResult();
      if (nextTime > 0) {
        priceFactor = current.resultPriceFactor();
        priceOffset = current.resultPriceOffset();
        volumeFactor = current.resultVolumeFactor();
        active = true;
      }
    }
    
  }

  /**
Advance time.
*/

  public final void advance(final long time)
  {
    if (
     enabled
      && current != null
      && time >= nextTime
    ) {

      while ((nextTime = source.previousResult()) > 0
       && time >= nextTime);
      if (nextTime == 0) {
        active = false;
      }
      else {
        priceFactor =
         source.resultPriceFactor();
        volumeFactor =
         source.resultVolumeFactor();
        priceOffset =
         source.resultPriceOffset();
      }
    }
  }

/**
True if this object is tracking a result.
@return True while a result is being tracked.
*/

  public final boolean isActive()
  {
    return active;
  }

  /**
Get the source data.
  */

  public final EventSeries getSource()
  {
    return source;
  }

  /**
Set the source data which will be evaluated hereafter.
@param source Data source.
  */

  public final void setSource(final EventSeries source)
  {
    this.source = source;
  }
}
