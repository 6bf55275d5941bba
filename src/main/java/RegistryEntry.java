class RegistryEntry {
   protected DateValue entry = null;

   public RegistryEntry(boolean unused, DateValue indicatorInstance) {
      entry = indicatorInstance;
   }
}
