final class MovingAverageEntry extends RegistryEntry {
   public MovingAverageEntry() {
      super(true, new MacdIndicator());
   }
}
