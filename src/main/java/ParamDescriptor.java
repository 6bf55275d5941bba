/**
Associates a parameter, given by number or by text, with a short key.
*/

public final class ParamDescriptor {
  /**
Numeric id of the parameter, or -1 when given as text.
*/

  public final int intValue;

  /**
Text of the parameter, or null when given as a number.
*/

  public final String stringValue;

  /**
Short key for the parameter.
*/

  public final String label;

  /**
Reporting parameter.

@param intValue Numeric id of the parameter.
  */

  ParamDescriptor(final int intValue, final String label)
  {
    this.intValue = intValue;
    this.label = label;
    this.stringValue = null;
  }

  /**
Reporting parameter.

@param stringValue Text of the parameter.
  */

  ParamDescriptor(final String stringValue, final String label)
  {
    this.stringValue = stringValue;
    this.intValue = -1;
    this.label = label;
  }
}
