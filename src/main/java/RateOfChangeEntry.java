final class RateOfChangeEntry extends RegistryEntry {
   public RateOfChangeEntry() {
      super(true, new RateOfChangeIndicator());
   }
}
