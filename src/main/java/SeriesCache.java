/*
 * Groups events into one EventSeries per event type, created on demand, and remembers the last
 * event indexed under each event id. Re-adding an id removes the earlier event from its type's
 * series before adding the new one, so an event whose type changed moves between series.
 */
import java.util.Hashtable;
import java.util.Vector;

public final class SeriesCache {
	private int market;
	
	public SeriesCache(int aMarket) {
		this.market = aMarket;
	}
	
	public static byte[] defaultBytes = XorDecoder.decode(new EmptyLabelSource()).getLabel().getBytes();
	
	/**
	 * Keys are boxed ints filled by seriesFor, so containsSeries reports only types already
	 * requested or indexed.
	 */
	private Hashtable seriesById = new Hashtable();
	private Hashtable eventIndex = new Hashtable();
	public final boolean containsSeries(Integer anId) {
		return seriesById.get(anId) != null;
	}
	
	private static SeriesCache[] slots = new SeriesCache[ExchangeData.exchangeCount];
	
	public final EventSeries seriesFor(int anId) {
		EventSeries s;
		
		if ((s = (EventSeries)seriesById.get(anId)) == null) {
			seriesById.put(anId, (s = new EventSeries(anId)));
		} 
		
		return s;
	}
	
	public final void addAll(Vector events) {
		int count, i;
		
		if (events == null) {
			return;
		}
		
		count = events.size();
		for (i = 0; i < count; i++) {
			// indexEvent skips null entries; an entry that is not an Event2 throws
			// ClassCastException.
			indexEvent((Event2)events.elementAt(i));
		}
	}
	
	private void indexEvent(Event2 anEvent) {
		Event2 previousEvent;
		EventSeries series;
		
		if (anEvent == null) {
			return;
		} 
		
		if ((previousEvent = (Event2)eventIndex.get(anEvent.eventId)) != null) {
			if ((series = seriesFor(previousEvent.eventType)) != null) {
				series.removeEvent(previousEvent);
			}
		} 
		
		if ((series = seriesFor(anEvent.eventType)) != null) {
			series.addEvent(anEvent, true);
			eventIndex.put(anEvent.eventId, anEvent);
		} 
	}
	
	private static String updateMarker = "last update=";
}
