final class MacdEntry extends RegistryEntry {
   public MacdEntry() {
      super(false, new PivotPointsIndicator());
   }
}
