final class RsiEntry extends RegistryEntry {
   public RsiEntry() {
      super(true, new MovingAverageIndicator());
   }
}
