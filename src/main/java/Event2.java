/**
 * Holds one event and maps its flags value to a localized type label; weight and value are parsed
 * from strings when it is built. All fields except stopped are final, and EventSeries rewrites
 * stopped each time it recomputes. Equality looks first at the argument's id, then at type and
 * key.
 */
public final class Event2 {
	/**
	 * The label lookups run once, when the class is initialized, so later changes to the localized
	 * strings are not reflected in these fields.
	 */
	private static LocalizedStrings strings = LocalizedStrings.getInstance();	
	private static String newsLabel = strings.lookup(IntConstants.NEWS_EVENT_LABEL);
	private static String dividendLabel = strings.lookup(IntConstants.DIVIDEND_EVENT_LABEL);
	private static String splitLabel = strings.lookup(IntConstants.SPLIT_EVENT_LABEL);
	private static String earningsLabel = strings.lookup(IntConstants.EARNINGS_EVENT_LABEL);
	private static String bonusIssueLabel = strings.lookup(IntConstants.BONUS_ISSUE_EVENT_LABEL);
	private static String rightsIssueLabel = strings.lookup(IntConstants.RIGHTS_ISSUE_EVENT_LABEL);
	private static String meetingLabel = strings.lookup(IntConstants.MEETING_EVENT_LABEL);
	
	public final int eventId;
	public final int eventType;
	public final String eventKey;
	public final float weight;
	public final float value;
	public final String description;
	
	public final int flags;
	public final int group;
	public boolean stopped;
	
	public Event2(int aLocalId, int aCode, String aKey, String aWeight, String aValue, String aDesc, int aFlags, int aGroup) {
		this.eventId = aLocalId;
		this.eventType = aCode;
		this.eventKey = aKey;
		// Float.valueOf throws NumberFormatException for text that is not a number and
		// NullPointerException for null, so such input fails construction.
		this.weight = Float.valueOf(aWeight).floatValue();
		this.value = Float.valueOf(aValue).floatValue();
		this.description = aDesc;
		this.flags = aFlags;
		this.group = aGroup;
	}
	
	public final boolean equals(Object obj) {
	
		Event2 o;
		
		if (obj == null || !(obj instanceof Event2)) {
			return false;
		}
		
		o = (Event2)obj;
		
		// A non-negative id on the argument decides alone; for example, ids 7 and 7 are equal
		// whatever their keys. Type and key count only when the argument's id is negative, and the
		// types must then match or both be negative.
		if (o.eventId >= 0) {
			return (o.eventId == this.eventId);
		}
		
		if (o.eventType >= 0) {
			if (o.eventType != this.eventType) {
				return false;
			}
		} else if (this.eventType >= 0) {
			return false;
		}
		
		
		// Throws NullPointerException if the argument's key is null.
		return o.eventKey.equals(this.eventKey);
	}
	
	/**
	 * Exactly these ten single-bit flag values are trackable. Flag 128 has a label but is not
	 * trackable, and combined bits fall to the default.
	 */
	public final boolean isTrackable() {
		switch (this.flags) {
		case 1:
		case 2:
		case 4:
		case 8:
		case 16:
		case 32:
		case 64:
		case 256:
		case 512:
		case 1024:
			return true;
			
		default:
			return false;
		}
	}
	
	public final String getTypeLabel() {
		switch (this.flags) {
		case 1:
		case 1024:
			return earningsLabel;
			
		case 2:
		case 512:
			return dividendLabel;
			
		case 4:
			return splitLabel;
			
		case 8:
		case 64:
		case 256:
			return newsLabel;
			
		case 16:
			return bonusIssueLabel;
			
		case 32:
			return rightsIssueLabel;
			
		case 128:
			return meetingLabel;
			
		default:
			// Unmatched flags, such as combined bits, yield a fallback text containing the number
			// instead of a localized label.
			return "Unknown ID: " + flags;
		}
		
	}
	
	
	public final String toString() {
		// Values are joined with no separator: a label with id 7, weight 1.5, value 2.0 and key K
		// gives the label followed by 71.52.0 @K.
		return this.getTypeLabel() + "" + eventId + "" + weight + "" + value + " @" + eventKey;
	}
}
