/**
 * A step of the edit history of the drawings on a view of the model, undone
 * and redone by the model.
 */

public class EditStep {

	long itemId;
	long[] itemIds;
	int kind;
	Snapshot delta;
	private ChartCanvas view;
	private int viewKey;
	private TimelineView model;
	
    EditStep(TimelineView model) {
    	this.model = model;
    	this.itemIds = null;
        this.kind = 1; 
        view = null;
    }

    public final void setView(ChartCanvas set) {
        view = set;
        viewKey = view.getType();
    }

    /**
     * Returns the view, looking it up in the model by its type if it isn't set.
     */

    public final ChartCanvas getView() {    
        if (view != null) {
            return view;
        }
        for (int i=0; i<model.rows.size(); i++) {
            ChartCanvas v = (ChartCanvas)model.rows.get(i);
            if (v.getType() == viewKey) {
                view = v; 
                return view;
            }
        }
        return null;
    }

    public EditStep() {
    }

    /**
     * Breaks a text into several lines by replacing a space with a line break
     * once a line has reached 16 characters.
     *@return null if the text is null, the text itself if it doesn't need to be rewrapped
     */
    public static String wrapText(String text, int lineWidth) {
        if (text == null) return null;
        int maxLength = 16;
        int length = text.length();
        char[] charData = text.toCharArray();
    	boolean result = false;
        int columnNo = 0;
        for (int i=0; i<length; i++) {
        	char c = charData[i];
            columnNo++;
        	if (c == '\n') {
        		columnNo = 0;
        	} else if (c == ' ' && columnNo >= maxLength) {
        		charData[i] = '\n';
        		result = true;
        		columnNo = 0;
        	}
        }
        if (!result) return text;
        return new String(charData);
    }
}
