/**
 * Plain value holder for a label, id, enabled flag, group, kind and optional description; the
 * applet argument is not stored.
 */
public class ChartItem2 {
    String label;
    boolean enabled;
    CheckBoxGroup group;
    int kind;
    int id;
    String description;

    public ChartItem2(ChartApplet applet, String label, int id, boolean enabled, CheckBoxGroup group, int kind) {
        // Delegates to the full constructor with a null description.
        this(applet, label, id, enabled, group, kind, null);
    }

    public ChartItem2(ChartApplet applet, String label, int id, boolean enabled, CheckBoxGroup group, int kind, String description) {
        this.label = label;
        this.enabled = enabled;
        this.group = group;
        this.kind = kind;
        this.id = id;
        this.description = description;
    }

    public ChartItem2() {
    }
}
