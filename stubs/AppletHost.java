/*
 * Stand-in for the web browser that hosts the Tickerview applet, which can't be had here. It does the
 * host's part and no more: it reads the applet tag from a parameters file (default stubs/applet.properties:
 * code, width, height, codebase and the <param> values), loads the applet class, puts the applet in a Frame,
 * gives it an AppletStub and AppletContext that hand it those parameters, then calls init and start.
 * Closing the window calls stop and destroy.
 * Start (after the build): java -cp target/classes stubs/AppletHost.java [PARAMETERS_FILE]
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

public class AppletHost implements AppletStub, AppletContext {

    final Frame frame;
    final Applet applet;
    private final Properties tag;
    private final URL codeBase;
    private final Map<String, InputStream> streams = new HashMap<>();
    private boolean active;

    public static void main(String[] args) throws Exception {
        open(load(new File(args.length > 0 ? args[0] : "stubs/applet.properties")));
    }

    /** Reads a parameters file; its directory is the code base unless it names one. */
    public static Properties load(File file) throws IOException {
        Properties tag = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            tag.load(in);
        }
        if (tag.getProperty("codebase") == null) {
            tag.setProperty("codebase", file.getAbsoluteFile().getParentFile().toURI().toString());
        }
        return tag;
    }

    /** Shows the applet the tag names in a window, then calls its init and start. */
    public static AppletHost open(Properties tag) throws Exception {
        Applet applet = (Applet) Class.forName(tag.getProperty("code")).getDeclaredConstructor().newInstance();
        AppletHost host = new AppletHost(applet, tag);
        applet.init();
        host.frame.setVisible(true);
        applet.start();
        host.active = true;
        return host;
    }

    private AppletHost(Applet applet, Properties tag) throws IOException {
        this.applet = applet;
        this.tag = tag;
        this.codeBase = new URL(tag.getProperty("codebase"));
        applet.setStub(this);
        frame = new Frame(tag.getProperty("code"));
        frame.add(applet);
        appletResize(Integer.parseInt(tag.getProperty("width", "800")), Integer.parseInt(tag.getProperty("height", "600")));
        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                close();
            }
        });
    }

    /** Leaves the page: stop, destroy, and the window goes. */
    public void close() {
        active = false;
        applet.stop();
        applet.destroy();
        frame.dispose();
    }

    // AppletStub

    public boolean isActive() {
        return active;
    }

    public URL getDocumentBase() {
        return codeBase;
    }

    public URL getCodeBase() {
        return codeBase;
    }

    /** Parameter names are not case sensitive, as in an applet tag. */
    public String getParameter(String name) {
        for (String key : tag.stringPropertyNames()) {
            if (key.equalsIgnoreCase(name)) {
                return tag.getProperty(key);
            }
        }
        return null;
    }

    public AppletContext getAppletContext() {
        return this;
    }

    public void appletResize(int width, int height) {
        frame.pack();
        frame.setSize(width + frame.getInsets().left + frame.getInsets().right,
                height + frame.getInsets().top + frame.getInsets().bottom);
        frame.validate();
    }

    // AppletContext

    public AudioClip getAudioClip(URL url) {
        return Applet.newAudioClip(url);
    }

    public Image getImage(URL url) {
        return Toolkit.getDefaultToolkit().getImage(url);
    }

    public Applet getApplet(String name) {
        return name.equals(getParameter("name")) ? applet : null;
    }

    public Enumeration<Applet> getApplets() {
        return Collections.enumeration(Collections.singletonList(applet));
    }

    public void showDocument(URL url) {
        showDocument(url, "_self");
    }

    /** There is no browser to open a page in: the request is shown in the status line. */
    public void showDocument(URL url, String target) {
        showStatus("Open " + url + " in " + target);
    }

    public void showStatus(String status) {
        frame.setTitle(tag.getProperty("code") + " - " + status);
    }

    public void setStream(String key, InputStream stream) {
        if (stream == null) {
            streams.remove(key);
        } else {
            streams.put(key, stream);
        }
    }

    public InputStream getStream(String key) {
        return streams.get(key);
    }

    public Iterator<String> getStreamKeys() {
        return streams.keySet().iterator();
    }
}
