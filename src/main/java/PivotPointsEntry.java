final class PivotPointsEntry extends RegistryEntry {
   public PivotPointsEntry() {
      super(false, new PivotPointsIndicator());
   }
}
