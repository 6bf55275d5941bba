import java.util.Vector;

/**
 * A list of {@link IndexedList} tracks.
 */

public final class TrackList {

	Vector tracks = new Vector();
	long startTime = 0;
	int span = 0;
	public int revision = 0;
	public String title = null;
	String instrumentKey = null;

	public int instrumentType = -1;
	int weekMode = 0;

	/**
	 * Returns the track with the given index.
	 */
    
    public final IndexedList getTrack(int index) {
        // Elements must be IndexedList, and an out-of-range index throws.
        return (IndexedList) tracks.elementAt(index);
    }

    /**
     * Returns the number of items in all tracks.
     */
    
    public final int getItemCount() {
    	int result = 0;
    	int count = tracks.size();
    	for (int i = 0; i < count; i++) {
    		IndexedList track = getTrack(i);
    		// This sums items across every track; an empty list gives 0.
    		result += track.items.size();
    	}
        return result;
    }
}
