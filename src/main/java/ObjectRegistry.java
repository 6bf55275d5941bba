import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;

/**
Registry, one per class, mapping objects to their serial numbers.

<p> Only the serial number of an object is written to a stream; on
reading, the number is mapped back to the object in the table.
*/

public final class ObjectRegistry {
  /* Fields. */
  private ObjectTable table = new ObjectTable();

  /**
Find registry for a given class.
    
@param whichClass Class whose registry is wanted.
@return Associated registry.
   */
  
  public static ObjectRegistry forClass(final Class whichClass)
  {
    String key = whichClass.getName();
    ObjectRegistry result =
     (ObjectRegistry)(registry.get(key));
    if (result == null)
      new Throwable("unexpected call : " + key).printStackTrace();
    return result;
  }

  private static HashMap registry = new HashMap();

/**
Construct registry for a given class whose name is key.

@param whichClass Class for which this table is designed.
   */

  public ObjectRegistry(final Class whichClass)
  {
    String key = whichClass.getName();
    Object check = registry.get(key);
    if (check == null)
      registry.put(key, this);
    else {
      new Throwable("Duplicated registration for " + key).printStackTrace();
    }
  }

  /**
Get object for a counted reference.

@param index Reference integer.
@param whichClass Class reported if the lookup fails.
@return Referenced object.
   */

  private Countable lookup(final int index, final Class whichClass)
  {
    // Lookup or exception with debugging trace.
    try {
      return (Countable)(this.table.entries.get(index));
    }
    catch (MissingObjectException missing) {
      System.err.println(whichClass);
      missing.printStackTrace();
      return null;
    }
  }

  /**
Write an object to a stream.
Only the serial number of the object is written.

@param stream Target stream.
@param object Object to write.
@throws IOException.
   */
  
  public final void write(
   final ObjectOutput stream, final Countable object)
   throws IOException {
    if (object == null) stream.writeInt(-1);
    else {
      this.table.entries.put(object.count(), object);
      stream.writeInt(object.count());
    }
  }

  /**
Read an object from a stream.
The serial number of the object is read and mapped back to an object in memory.

@param stream Input stream.
@param whichClass Class reported if the lookup fails.
@return Referenced object.
  */

  public final Countable read(final ObjectInput stream, final Class whichClass)
   throws IOException {
    int index = stream.readInt();
    if (index == -1) return null;
    else return lookup(index, whichClass);
  }
}
