final class LookupTextSix extends NamedValue {
  @Override
  public final String getLabel()
  {
    return "\u539e\u0eda\u0688\u3458";
  }
}
