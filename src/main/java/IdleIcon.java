/**
Image for idle connection status.
*/

public final class IdleIcon extends StatusIcon {
  /**
Construct.
*/

  public IdleIcon()
  {
    super("connection_idle.png");
  }
}
