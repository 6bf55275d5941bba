final class LookupTextOne extends NamedValue {
  @Override
  public final String getLabel()
  {
    return "\u6619\u2f19";
  }
}
