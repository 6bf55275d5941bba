final class GmmaEntry extends RegistryEntry {
   public GmmaEntry() {
      super(false, new GmmaIndicator());
   }
}
