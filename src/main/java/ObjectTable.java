import java.util.HashMap;

/**
Table from serial numbers to objects.
*/

final class ObjectTable {
  // Fields.
  HashMap entries = new HashMap();
}
