final class LookupTextTwo extends NamedValue {
  @Override
  public final String getLabel()
  {
    return "\uac32\u2f19";
  }
}
