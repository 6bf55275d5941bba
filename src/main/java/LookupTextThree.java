final class LookupTextThree extends NamedValue {
  @Override
  public final String getLabel()
  {
    return "\u2852\u41e8\u48d0\u51b1\u77cc\u68cb\u23f4\u5284\u3b0a\u590c\u7a86\u97ef\u5c4a\u76fa\u24e6";
  }
}
