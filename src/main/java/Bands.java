// Simple Bands class.
public final class Bands
{
  /**
   * Filled by StdDevBands.getBands(), which reuses one instance until the next add.
   */
  public double upper, mean, lower;

  public Bands()
  {
  }
}
