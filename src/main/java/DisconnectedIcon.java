/**
Image for disconnected status.
*/

public final class DisconnectedIcon extends StatusIcon {
  /**
Construct.
*/

  public DisconnectedIcon()
  {
    super("connection_disconnected.png");
  }
}
