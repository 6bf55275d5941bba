final class LookupTextFour extends NamedValue {
  @Override
  public final String getLabel()
  {
    return "\u284b\u41da\u48e0\u518d\u77f0\u68ef\u23d0\u52b8\u3b00\u5938\u7abf\u97e4\u5c6e";
  }
}
