/**
 * STAND-IN: the analytics service the game reports to cannot be had here.
 * This plain stand-in, built into the game, prints each event and sends
 * nothing anywhere.
 */
public final class EventTracker {
	/**
	 * Reports the given event with its value
	 */
	public static void track( int event, int value ) {
		System.out.println( "event " + event + ": " + value );
	}
}
