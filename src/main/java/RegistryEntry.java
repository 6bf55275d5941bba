class RegistryEntry {
   protected DateValue indicator = null;

   public RegistryEntry(boolean unused, DateValue indicatorInstance) {
      indicator = indicatorInstance;
   }
}
