/**
 * Registry entry wrapping a new MacdIndicator; the true it passes goes to a RegistryEntry
 * parameter that is not stored.
 */
final class MacdEntry extends RegistryEntry {
   public MacdEntry() {
      super(true, new MacdIndicator());
   }
}
