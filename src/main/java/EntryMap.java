/**
 * SortedPairList with Integer keys and RegistryEntry values; the boolean constructor ignores its
 * argument and passes false to the parent.
 */
final class EntryMap extends SortedPairList {
   public EntryMap() {
      super(Integer.class, RegistryEntry.class);
   }

   public EntryMap(boolean unused) {
      super(false, Integer.class, RegistryEntry.class);
   }
}
