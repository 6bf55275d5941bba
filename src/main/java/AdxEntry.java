final class AdxEntry extends RegistryEntry {
   public AdxEntry() {
      super(true, new AdxIndicator());
   }
}
