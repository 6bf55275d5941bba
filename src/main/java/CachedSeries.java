/**
 * Keeps at most one loaded series index per market in a static array and fetches an instrument's
 * yearly price blocks on demand. getOrLoad returns the stored index for a market or builds one
 * that downloads its entries, keeping it only when it holds at least 10. fetchSeries finds the
 * entry and gets or creates its PriceSeries2 in the per-entry cache. It then walks back from the
 * end year, reading missing years from the server through readSeries, attaches a per-market
 * SeriesCache as the scaler's source and rebuilds the series. rebuildIndex empties the slots so
 * that the next getOrLoad downloads the index again.
 */
public final class CachedSeries extends RemoteSeries
{
   private static CachedSeries[] cachedInstances;
   private static SeriesCache[] cachedBuckets;
   
   /**
    * A market at or beyond exchangeCount is not stored. An index with fewer than 10 entries by
    * file is reported with a stack trace and also not stored.
    */
   private static void cacheInstance(final CachedSeries series, final int market) {
      if (market < ExchangeData.exchangeCount) {
         if (series.countByFile() < 10) {
            new Throwable("unexpected few").printStackTrace();
            return;
         }
         CachedSeries.cachedInstances[market] = series;
      }
   }
   
   /**
    * Only the index slots are cleared; the SeriesCache buckets survive.
    */
   public static void rebuildIndex() {
      for (int i = 0; i < ExchangeData.exchangeCount; ++i) {
         CachedSeries.cachedInstances[i] = null;
      }
   }
   
   /**
    * No bounds check is made, so market must lie in 0 to exchangeCount - 1.
    */
   public static CachedSeries getCachedInstance(final int market) {
      return CachedSeries.cachedInstances[market];
   }
   
   /**
    * Synchronized on the class, so two callers of this method cannot both build the same market's
    * index. When the new index has fewer than 10 entries, null is returned and nothing is stored,
    * so the next call tries again.
    */
   public static synchronized CachedSeries getOrLoad(final int market, final String server, final boolean fullName, final boolean load, final boolean screenerResults) {
      CachedSeries cachedSeries;
      if ((cachedSeries = CachedSeries.cachedInstances[market]) == null) {
         if ((cachedSeries = new CachedSeries(market, server, false, true, false)).sizeByKey() < 10) {
            return null;
         }
         CachedSeries.cachedInstances[market] = cachedSeries;
      }
      return cachedSeries;
   }
   
   public CachedSeries(final int market, final String server, final boolean fullName, final boolean load, final boolean screenerResults) {
      super(market, server, fullName, load, screenerResults);
      if (load) {
         cacheInstance(this, market);
      }
   }
   
   public final PriceSeries2 fetchSeries(final IndexEntry indexEntry, final int fromYear, final int toYear) {
      int firstYear = fromYear;
      final String id = indexEntry.getId();
      final IndexEntry entry = (IndexEntry)this.byFile.get(id);
      // Only entries already present in byFile by id can be fetched.
      if (entry == null) {
         new Throwable("Undefined: " + id).printStackTrace();
         return null;
      }
      PriceSeries2 series;
      if ((series = this.getCached(entry)) == null) {
         this.putCached(entry, series = new PriceSeries2(entry, (byte)0));
      }
      // The cache entry created above stays in place even when these early returns fire.
      if (firstYear == -1 || toYear == -1) {
         return null;
      }
      if (series == null || series.instrument == null || series.instrument.key == null) {
         return null;
      }
      // Years before 1993 are never requested.
      if (firstYear < 1993) {
         firstYear = 1993;
      }
      boolean found = false;
      PriceSeries block = null;
      // walk back from the end year, loading missing yearly blocks until data is found
      for (int year = toYear; year >= firstYear && !series.hasRecentData(year); --year) {
         // An empty block that is already held is skipped while no data has been found, and ends
         // the walk once data has been found.
         if (series.hasBlock(year)) {
            block = series.getBlockForYear(year);
            if (block.isEmpty()) {
               if (found) {
                  break;
               }
               continue;
            }
            else if (found) {
               continue;
            }
         }
         else {
            // If readSeries fails, no block is added, getBlockForYear may return null, and that
            // year is skipped.
            this.readSeries(series.instrument, year, series);
            block = series.getBlockForYear(year);
            if (found || block == null || block.isEmpty()) {
               continue;
            }
            // The window keeps its length, counted back from the first year that has data. For
            // example, toYear 2010 and firstYear 2005 with first data in 2008 gives firstYear 2008
            // - 5 = 2003.
            if (toYear > year) {
               firstYear = year - (toYear - firstYear);
            }
         }
         found = true;
      }
      if (!ExchangeData.isExtendedCode(series.instrument.type)) {
         SeriesCache seriesCache;
         // An index whose kind is 1000 or more has no bucket of its own, so the instrument's type
         // picks the bucket instead.
         if ((seriesCache = this.getCurrentBucket()) == null) {
            seriesCache = getBucket(series.instrument.type);
         }
         series.scaler.setSource(seriesCache.seriesFor(series.instrument.sortIndex));
      }
      series.rebuild();
      return series;
   }
   
   /**
    * Each bucket is created on first use and reused afterwards; market must be below
    * exchangeCount.
    */
   private static SeriesCache getBucket(final int market) {
      if (CachedSeries.cachedBuckets[market] == null) {
         CachedSeries.cachedBuckets[market] = new SeriesCache(market);
      }
      return CachedSeries.cachedBuckets[market];
   }
   
   public final SeriesCache getCurrentBucket() {
      if (this.kind >= 1000) {
         return null;
      }
      return getBucket(this.kind);
   }
   
   /**
    * Reads only the cache and never the network, so it returns null for an entry that has not been
    * fetched.
    */
   public final PackedDate getSummary(final IndexEntry indexEntry) {
      PriceSeries2 priceSeries2;
      if ((priceSeries2 = this.getCached(indexEntry)) == null) {
         return null;
      }
      return priceSeries2.getLatestPoint();
   }
   
   /**
    * Any failure is logged and null is returned, which leaves the series without a block for that
    * year.
    */
   private PriceSeries2 readSeries(final IndexEntry indexEntry, final int year, final PriceSeries2 series) {
      try {
         final LineReader lineReader = new LineReader(QuoteUrls.openQuoteStream(this.server, series.instrument.getId(), false, year, indexEntry.type));
         final PriceSeries block = new PriceSeries(lineReader, year, indexEntry.type);
         lineReader.close();
         series.addBlock(block);
      }
      catch (Exception ex) {
         System.err.println("Failed reading: " + series.instrument.getId());
         ex.printStackTrace();
         return null;
      }
      catch (ConfigException ex2) {
         System.err.println("Failed reading: " + series.instrument.getId());
         ex2.printStackTrace();
         return null;
      }
      return series;
   }
   
   static {
      CachedSeries.cachedInstances = new CachedSeries[ExchangeData.exchangeCount];
      CachedSeries.cachedBuckets = new SeriesCache[ExchangeData.exchangeCount];
   }
}
