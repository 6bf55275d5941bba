final class HiddenPaletteEntry extends RegistryEntry {
   public HiddenPaletteEntry() {
      super(false, new TwoSeriesIndicator());
   }
}
