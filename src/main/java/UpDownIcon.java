/**
Image for "up and down" connection status.
*/

public final class UpDownIcon extends StatusIcon {
  /**
Construct.
*/

  public UpDownIcon()
  {
    super("connection_up_down.png");
  }
}
