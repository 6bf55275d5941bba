/**
Image for "down" connection status.
*/

public final class DownIcon extends StatusIcon {
  /**
Construct.
*/

  public DownIcon()
  {
    super("connection_down.png");
  }
}
