final class LookupTextFive extends NamedValue {
  @Override
  public final String getLabel()
  {
    return "\u285b\u41e7\u48c2\u51b3\u77c6\u68d0\u23f9";
  }
}
