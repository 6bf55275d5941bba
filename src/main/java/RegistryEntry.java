class RegistryEntry {
   protected Study entry = null;

   public RegistryEntry(boolean unused, Study indicatorInstance) {
      entry = indicatorInstance;
   }
}
