import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;

/**
 * Writes and reads ArrayLists as a presence flag, then the size, then a mode flag, then the
 * elements. In Countable mode elements go through an ObjectRegistry; otherwise they use plain Java
 * serialization. readList must be given the element class the writer's first element had, because
 * it looks up the registry from that class.
 */
public class ListSerializer {
    ListSerializer(LzmaDecoder decoder) {
    }

    public ListSerializer() {
    }

    public static void writeList(ObjectOutput out, ArrayList list) throws IOException {
        boolean isNull = list == null;
        out.writeBoolean(!isNull);
        if (!isNull) {
            int size = list.size();
            out.writeInt(size);
            boolean isCountable = false;
            ObjectRegistry typeInfo = null;
            // An empty list records false as its mode flag.
            if (size > 0) {
                Object e = list.get(0);
                // Only the first element decides the mode; a later element that is not Countable
                // fails the cast in the loop with ClassCastException.
                if (isCountable = e instanceof Countable) {
                    Class type = e.getClass();
                    typeInfo = ObjectRegistry.forClass(type);
                }
            }

            out.writeBoolean(isCountable);

            for (int i = 0; i < size; ++i) {
                try {
                    Object item = list.get(i);
                    if (isCountable) {
                        typeInfo.write(out, (Countable) item);
                    } else {
                        out.writeObject(item);
                    }
                } catch (InternalError e) {
                    Object item = list.get(i);
                    System.err.println("Write error: " + item.getClass().getName() + " / " + item);
                    throw e;
                }
            }

        }
    }

    public static ArrayList readList(ObjectInput in, Class type) throws IOException, ClassNotFoundException {
        boolean isNotNull;
        if (isNotNull = in.readBoolean()) {
            int size = in.readInt();
            ObjectRegistry typeInfo = null;
            boolean isCountable;
            if (isCountable = in.readBoolean()) {
                typeInfo = ObjectRegistry.forClass(type);
            }

            ArrayList list = new ArrayList();

            for (int i = 0; i < size; ++i) {
                if (isCountable) {
                    Countable decoded;
                    // A null from the registry is logged with a stack trace and skipped, so the
                    // list can end up shorter than size.
                    if ((decoded = typeInfo.read(in, type)) == null) {
                        new Throwable("Unexpected null").printStackTrace();
                    } else {
                        list.add(decoded);
                    }
                } else {
                    list.add(in.readObject());
                }
            }

            return list;
        } else {
            // A false presence flag gives null, matching a null list on write.
            return null;
        }
    }
}
