// Designated app "mode".  Yer basic enum.
public final class Mode
{
  private int ordinal;

  /**
   * These statics are declared above the constants so that values exists before each constructor
   * stores into it.
   */
  private static int capacity = 3, count = 0;
  private static Mode[] values = new Mode[capacity];

  private Mode(String label)
  {
    // Ordinals follow declaration order: SIMULATED 0, EAST 1, WEST 2.
    ordinal = count;
    values[ordinal] = this;
    count++;
    this.label = label;
  }

  String label;

  public static final Mode SIMULATED = new Mode("Sim");
  public static final Mode EAST = new Mode("E");
  public static final Mode WEST = new Mode("W");

  @Override
public final String toString()
  {
    return label;
  }

}
