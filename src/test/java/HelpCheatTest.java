import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Help lists Controls, Lifelines and About, each scrolls; on About
 * the keys 2 8 4 6 unlock the cheat: the choices show the right answer and a
 * new game starts at the last quiz.
 */
public class HelpCheatTest extends GameDriver {
	/**
	 * From the Help menu, opens the item, checks its text scrolls and goes
	 * back
	 */
	private static void showsAndScrolls( int item, int state, String firstLine ) {
		selectMenuItem( item );
		press( FIRE );
		waitFor( state );
		assertEquals( firstLine, canvas.textEntries.elementAt( 0 ));
		render();
		press( DOWN );
		// One DOWN scrolls the text by 12.
		assertEquals( 12, canvas.scrollOffset );
		render();
		press( UP );
		assertEquals( 0, canvas.scrollOffset );
	}

	@Test
	public void helpScreensScrollAndTheCheatUnlocks() {
		toMenu( false );
		// Item 2 of the main menu opens Help, which is menu 3.
		selectMenuItem( 2 );
		press( FIRE );
		assertEquals( 3, canvas.menuCurrentOption );
		render();
		showsAndScrolls( 0, CONTROLS, "Use these keys to play:" );
		press( SOFT_RIGHT );
		waitFor( MENU );
		showsAndScrolls( 1, LIFELINES_TEXT, "You have two lifelines" );
		press( SOFT_RIGHT );
		waitFor( MENU );
		showsAndScrolls( 2, ABOUT, "Double Dhamaal" );
		// The flag is static, so once set it stays set for the rest of this JVM's run.
		assertFalse( QuizCanvas.cheatUnlocked );
		// Digit keys go in as their character codes.
		press( '2' );
		press( '8' );
		press( '4' );
		press( '6' );
		assertTrue( QuizCanvas.cheatUnlocked );
		press( SOFT_RIGHT );
		waitFor( MENU );
		press( SOFT_RIGHT );
		// The second SOFT_RIGHT leaves Help for the main menu, menu 0.
		assertEquals( 0, canvas.menuCurrentOption );

		// the choices show the right answer
		selectMenuItem( 1 );
		newGame();
		press( SOFT_LEFT );
		waitFor( CHOICES );
		// The check of the choices screen rests on the colour of this one pixel.
		assertEquals( 0x840a00, pixel( render(), 197, 66 ));

		// the game starts at the last quiz: one question clears it
		press( SOFT_RIGHT );
		waitFor( QUESTION );
		answerAndNext( true );
		waitFor( RESULT );
		// resultType 2 is the cleared game.
		assertEquals( 2, canvas.resultType );
		render();
	}
}
