/*
 * Loads a named resource from the class path or, failing that, from the file system, either as an
 * open stream or read fully into a byte array.
 */
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class ResourceLoader {

    public
    ResourceLoader() {
        super();
    }

    public static byte[]
    loadBytes(String path) {
        InputStream in;
        // A resource that cannot be found gives null rather than an exception.
        if ((in = ResourceLoader.openStream(path)) == null) return null;

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[256];
        int len;
        // Reads in 256-byte chunks until read returns -1, collecting everything in memory.
        try {
            while ((len = in.read(buf)) >= 0) out.write(buf, 0, len);
            out.flush();
            return out.toByteArray();
        }
        catch (Exception e) {
                // On a read error the trace is printed and null is returned; the finally block
                // closes the stream in both cases.
                e.printStackTrace();
            }
        finally {
            try {
                in.close();
            }
            catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * Looks the name up as a class-path resource, then as a file.
     * @return null if neither is found.
     */
    public static InputStream
    openStream(String name) {
        String path = name;
        InputStream in;
        File file;
        // The leading slash makes the lookup start at the class-path root rather than this class's
        // package, so "img/a.png" is looked up as "/img/a.png". The name must not be null.
        if (!path.startsWith("/")) path = "/" + path;
        if ((in = ResourceLoader.class.getResourceAsStream(path)) == null) {
            // The file lookup uses the name as given, not the slash-prefixed form, so relative
            // names resolve against the working directory.
            if ((file = new File(name)).exists()) {
                try {
                    in = new FileInputStream(file);
                }
                catch (Throwable t) {
                    // If the file cannot be opened, in stays null and null is returned.
                    t.printStackTrace();
                }
            }
        }
        return in;
    }

}
