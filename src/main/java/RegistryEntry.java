/**
 * Wraps one Study in the protected indicator field; the boolean argument is not stored.
 */
class RegistryEntry {
   protected Study indicator = null;

   public RegistryEntry(boolean unused, Study indicatorInstance) {
      indicator = indicatorInstance;
   }
}
