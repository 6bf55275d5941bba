/*
 * Static registry of indicator studies. initialize is synchronized and its body runs at most once;
 * it registers a fixed list of entries, putting each into entryMap by id and adding the studies
 * with ids below 2000 to coreEntries. findEntry walks the chain of read-only views over the core,
 * extra and advanced lists. It matches one name against each study's short name or full name.
 */
import java.util.ArrayList;

public final class IndicatorRegistry {
   /**
    * Keyed by study id; register puts every entry here, including ids of 2000 or more.
    */
   private static final EntryMap entryMap = new EntryMap(false);
   private static final ArrayList coreEntries = new ArrayList();
   private static final ReadOnlyArrayList coreEntryView = new ReadOnlyArrayList(coreEntries);
   private static final ArrayList extraEntries = new ArrayList();
   private static final ReadOnlyArrayList extraEntryView = new ReadOnlyArrayList(extraEntries);
   private static final ArrayList advancedEntries = new ArrayList();
   private static final ReadOnlyArrayList advancedEntryView = new ReadOnlyArrayList(advancedEntries);

   private static final ListChain registry = new ListChain();
   private static boolean initialized;

   static {
      registry.add(coreEntryView);
      registry.add(extraEntryView);
      registry.add(advancedEntryView);
      initialized = false;
   }

   /**
    * Only names[0] is matched, so an empty array throws ArrayIndexOutOfBoundsException. The first
    * study whose short name or name equals it is returned; otherwise the result is null.
    */
   public static Study findEntry(String[] names) { 
      String name = names[0];
      int result = -1;

      for (int i = 0; i < registry.size(); ++i) {
         Study val;
         if ((val = (Study) registry.get(i)).getShortName().equals(name) || val.getName().equals(name)) {
            result = i;
            break;
         }
      }

      if (result == -1) {
         return null;
      } else {
         return (Study) registry.get(result);
      }
   }

   private static void register(RegistryEntry entry) {
      int id = entry.indicator.getId();
      entryMap.put(Integer.valueOf(id), entry);
      // Ids below 2000 also go into coreEntries, in registration order; higher ids are kept only
      // in entryMap.
      if (id < 2000) {
         coreEntries.add(entry.indicator);
      }
   }

   public static synchronized void initialize() {
      if (!initialized) {
         // The flag is set before registering, so if registration throws, initialization stays
         // marked done and is never retried.
         initialized = true;

         coreEntries.clear();
         advancedEntries.clear();

         // Registration order fixes the order of coreEntries, and so decides which study findEntry
         // meets first when two studies share a name.
         register(new RegistryEntry(false, new EmaStudy(null, -1)));
         register(new RegistryEntry(false, new EnvelopeIndicator()));
         register(new RegistryEntry(true, new RsiIndicatorEntry()));
         register(new RegistryEntry(true, new StochasticIndicatorEntry()));
         register(new RegistryEntry(false, new StdDevIndicator()));
         register(new MacdEntry());
         register(new RegistryEntry(true, new MfiIndicatorEntry()));
         register(new RegistryEntry(true, new CmfIndicatorEntry()));
         register(new RegistryEntry(true, new CciIndicatorEntry()));
         register(new RegistryEntry(false, new AccelerationIndicator()));
         register(new RegistryEntry(false, new IchimokuIndicator()));
         register(new AdxEntry());
         register(new PivotPointsEntry());
         register(new GmmaEntry());
         register(new RateOfChangeEntry());
      }
   }
}
