public final class CachedSeries extends RemoteSeries
{
   private static CachedSeries[] cachedInstances;
   private static SeriesCache[] cachedBuckets;
   
   private static void cacheInstance(final CachedSeries cachedSeries, final int n) {
      if (n < ExchangeData.exchangeCount) {
         if (cachedSeries.countByFile() < 10) {
            new Throwable("unexpected few").printStackTrace();
            return;
         }
         CachedSeries.cachedInstances[n] = cachedSeries;
      }
   }
   
   public static void rebuildIndex() {
      for (int i = 0; i < ExchangeData.exchangeCount; ++i) {
         CachedSeries.cachedInstances[i] = null;
      }
   }
   
   public static CachedSeries getCachedInstance(final int n) {
      return CachedSeries.cachedInstances[n];
   }
   
   public static synchronized CachedSeries getOrLoad(final int n, final String s, final boolean b, final boolean b2, final boolean b3) {
      CachedSeries cachedSeries;
      if ((cachedSeries = CachedSeries.cachedInstances[n]) == null) {
         if ((cachedSeries = new CachedSeries(n, s, false, true, false)).sizeByKey() < 10) {
            return null;
         }
         CachedSeries.cachedInstances[n] = cachedSeries;
      }
      return cachedSeries;
   }
   
   public CachedSeries(final int n, final String s, final boolean b, final boolean b2, final boolean b3) {
      super(n, s, b, b2, b3);
      if (b2) {
         cacheInstance(this, n);
      }
   }
   
   public final PriceSeries2 fetchSeries(final IndexEntry indexEntry, final int n, final int n2) {
      final String key = indexEntry.getId();
      final int n3 = n2;
      int n4 = n;
      final String s = key;
      final CachedSeries cachedSeries = this;
      final IndexEntry indexEntry2 = (IndexEntry)((FileIndexTable)cachedSeries.byFile).get(s);
      if (indexEntry2 == null) {
         new Throwable("Undefined: " + s).printStackTrace();
         return null;
      }
      PriceSeries2 priceSeries2;
      if ((priceSeries2 = cachedSeries.getCached(indexEntry2)) == null) {
         cachedSeries.putCached(indexEntry2, priceSeries2 = new PriceSeries2(indexEntry2, (byte)0));
      }
      if (n4 == -1 || n3 == -1) {
         return null;
      }
      if (priceSeries2 == null || priceSeries2.instrument == null || priceSeries2.instrument.key == null) {
         return null;
      }
      if (n4 < 1993) {
         n4 = 1993;
      }
      boolean b = false;
      PriceSeries priceSeries3 = null;
      // walk back from the end year, loading missing yearly blocks until data is found
      for (int n5 = n3; n5 >= n4 && !priceSeries2.hasRecentData(n5); --n5) {
         final boolean hasBlock = priceSeries2.hasBlock(n5);
         if (hasBlock) {
            priceSeries3 = priceSeries2.getBlockById(n5);
            if (priceSeries3.isEmpty()) {
               if (b) {
                  break;
               }
               continue;
            }
            else if (b) {
               continue;
            }
         }
         else {
            cachedSeries.readSeries(priceSeries2.instrument, n5, priceSeries2);
            priceSeries3 = priceSeries2.getBlockById(n5);
            if (b || priceSeries3 == null || priceSeries3.isEmpty()) {
               continue;
            }
            if (n3 > n5) {
               n4 = n5 - (n3 - n4);
            }
         }
         b = true;
      }
      if (!ExchangeData.isExtendedCode(priceSeries2.instrument.type)) {
         SeriesCache seriesCache;
         if ((seriesCache = cachedSeries.getCurrentBucket()) == null) {
            seriesCache = getBucket(priceSeries2.instrument.type);
         }
         final EventSeries seriesFor = seriesCache.seriesFor(priceSeries2.instrument.sortIndex);
         priceSeries2.scaler.setSource(seriesFor);
      }
      priceSeries2.rebuild();
      return priceSeries2;
   }
   
   private static SeriesCache getBucket(final int n) {
      if (CachedSeries.cachedBuckets[n] == null) {
         CachedSeries.cachedBuckets[n] = new SeriesCache(n);
      }
      return CachedSeries.cachedBuckets[n];
   }
   
   public final SeriesCache getCurrentBucket() {
      if (this.kind >= 1000) {
         return null;
      }
      return getBucket(this.kind);
   }
   
   public final PackedDate getSummary(final IndexEntry indexEntry) {
      PriceSeries2 priceSeries2;
      if ((priceSeries2 = this.getCached(indexEntry)) == null) {
         return null;
      }
      return priceSeries2.getLatestPoint();
   }
   
   private PriceSeries2 readSeries(final IndexEntry indexEntry, final int n, final PriceSeries2 series) {
      try {
         final LineReader lineReader = new LineReader(QuoteUrls.openQuoteStream(this.symbol, series.instrument.getId(), false, n, indexEntry.type));
         final PriceSeries series2 = new PriceSeries(lineReader, n, indexEntry.type);
         lineReader.close();
         series.addBlock(series2);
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
