/**
Image for "logging in" connection status.
*/

public final class LoggingInIcon extends StatusIcon {
  /**
Construct.
*/

  public LoggingInIcon()
  {
    super("connection_logging_in.png");
  }
}
