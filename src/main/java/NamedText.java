final class NamedText extends NamedValue {
  private String text;
  NamedText(final String source)
  {
    text = source;
  }
  @Override
  public final String getLabel()
  {
    return text;
  }
}
