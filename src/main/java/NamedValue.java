// Base class whose string form is its label.
public abstract class NamedValue
{
  public abstract String getLabel();

  @Override
public String toString()
  {
    // Subclasses control the printed form only through getLabel.
    return getLabel();
  }

}
