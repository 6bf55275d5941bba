// An exception for the request of values for which there are not yet
// sufficient observations to produce an answer.
public final class NotReadyException
  extends Exception
{
  /**
   * CommodityChannelIndex catches this to skip a bar until enough values exist.
   */
  public NotReadyException(String message)
  {
    super(message);
  }

  public NotReadyException()
  {
    super();
  }

}
