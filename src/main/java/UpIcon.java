/**
Image for "up" connection status.
*/

public final class UpIcon extends StatusIcon {
  /**
Construct.
*/

  public UpIcon()
  {
    super("connection_up.png");
  }
}
