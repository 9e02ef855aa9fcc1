import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.util.MemoryRecordStoreManager;
import org.microemu.util.RecordStoreImpl;

/**
 * High Scores shows "No Scores Exist" or the table, highest first;
 * the table is kept in the record store, at most 11 entries.
 */
public class HighScoresTest extends GameDriver {
	/**
	 * The date is entered as the name under which the score is kept.
	 */
	private static void record( String date, int score ) {
		canvas.roundScore = score;
		canvas.recordHighScore( date );
	}

	private static void showHighScores() {
		selectMenuItem( 5 );
		press( FIRE );
		waitFor( HIGHSCORES );
		render();
	}

	/**
	 * Set when the phone's storage is full: its record store takes no more bytes
	 */
	private static boolean storageFull;

	@Test
	public void tableIsSortedFullAndKept() {
		toMenu( false );
		// nothing is stored yet: an empty record store that can fill up takes its place
		( (Common)MIDletBridge.getMicroEmulator() ).setRecordStoreManager( new MemoryRecordStoreManager() {
			public int getSizeAvailable( RecordStoreImpl store ) {
				return storageFull ? 0 : super.getSizeAvailable( store );
			}
		});
		HighScores prefs = canvas.gameMidlet.prefs;
		showHighScores();
		// A null first name is the empty table, "No Scores Exist".
		assertNull( canvas.topNames[0] );
		press( SOFT_RIGHT );
		waitFor( MENU );

		// Eleven scores, 10 to 110, fill the table.
		for( int i = 1; i <= 11; i++ ) {
			record( i + "/1/2026", i * 10 );
		}
		showHighScores();
		assertEquals( 110, canvas.topScores[0] );
		assertEquals( "11/1/2026", canvas.topNames[0] );
		assertEquals( 10, canvas.topScores[10] );

		// full: a score not above the lowest does not qualify, a higher one takes its place
		assertFalse( prefs.qualifiesForScore( 10 ));
		assertTrue( prefs.qualifiesForScore( 11 ));
		// 200 enters at the top and 10 drops out, so 20 becomes the lowest.
		record( "1/2/2026", 200 );
		assertEquals( 200, prefs.scores[0] );
		assertEquals( 20, prefs.scores[10] );

		// the next start reads the table back from the record store, sorted
		prefs.names = new String[11];
		prefs.scores = new int[11];
		prefs.load();
		assertEquals( 11, prefs.count );
		assertEquals( "1/2/2026", prefs.names[0] );
		for( int i = 0; i < 10; i++ ) {
			// The order is strictly falling, highest first.
			assertTrue( prefs.scores[i] > prefs.scores[i + 1] );
		}
		assertEquals( 20, prefs.scores[10] );

		// a score that does not fit in the full storage leaves the table saved before
		storageFull = true;
		// This 300 cannot be written; the load then finds the table as saved with 200.
		record( "2/2/2026", 300 );
		prefs.load();
		assertEquals( 200, prefs.scores[0] );
		assertEquals( 20, prefs.scores[10] );
	}
}
