final class DefaultVisibleEntry extends RegistryEntry {
   public DefaultVisibleEntry() {
      super(true, new AdxIndicator());
   }
}
