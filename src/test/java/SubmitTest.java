import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Displayable;

import org.junit.Test;

/**
 * After "You Lost!" with points, or after all quizzes, Submit enters
 * the score under today's date, shows the High Scores and the name form,
 * which checks the name.
 */
public class SubmitTest extends GameDriver {
	private static final String TODAY;
	static {
		Calendar c = Calendar.getInstance();
		// Calendar.MONTH counts from 0, hence the +1. The date is day/month/year without leading
		// zeros, as the entries are stored.
		TODAY = c.get( Calendar.DATE ) + "/" + ( c.get( Calendar.MONTH ) + 1 ) + "/" + c.get( Calendar.YEAR );
	}

	/**
	 * Presses Submit: the canvas hides behind the name form
	 */
	private static void submit( int key ) {
		// The key is released only once the High Scores show, and then the name form goes on top
		// of the canvas.
		canvas.keyPressed( key );
		waitFor( HIGHSCORES );
		canvas.keyReleased( key );
		assertSame( canvas.submitScreen, shownAfter( canvas ));
	}

	/**
	 * Waits until the display shows something other than the given screen
	 */
	private static Displayable shownAfter( Displayable before ) {
		long end = System.currentTimeMillis() + 5000;
		while( DoubleDhamaalMidlet.display.getCurrent() == before && System.currentTimeMillis() < end ) {
			GameCanvas.sleep( 10 );
		}
		return DoubleDhamaalMidlet.display.getCurrent();
	}

	private static Displayable submitName( String name ) {
		canvas.textfield.setString( name );
		// The command is sent as the form's own Submit would send it.
		DoubleDhamaalMidlet.instance.commandAction( canvas.submitCommand, canvas.submitScreen );
		return shownAfter( canvas.submitScreen );
	}

	private static void refused( String name, String message ) {
		Displayable alert = submitName( name );
		assertTrue( alert instanceof Alert );
		assertEquals( message, ( (Alert) alert ).getString() );
		// After the alert, the test brings back the form itself for the next name.
		DoubleDhamaalMidlet.display.setCurrent( canvas.submitScreen );
		assertSame( canvas.submitScreen, shownAfter( alert ));
	}

	/**
	 * How many entries of the table hold the score under today's date
	 */
	private static int entries( int score ) {
		int n = 0;
		for( int i = 0; i < 11; i++ ) {
			if( TODAY.equals( canvas.gameMidlet.prefs.names[i] ) && canvas.gameMidlet.prefs.scores[i] == score ) {
				n++;
			}
		}
		return n;
	}

	@Test
	public void submitEntersTheScoreAndChecksTheName() {
		toMenu( false );
		newGame();
		answerAndNext( true );
		waitFor( QUESTION );
		answerAndNext( true );
		// Two right answers, 12 points, then three wrong lose the quiz with points.
		loseQuiz();
		assertEquals( 1, canvas.resultType );
		submit( SOFT_RIGHT );
		// Submit enters the 12 under today's date before any name is given, and only once.
		assertEquals( 1, entries( 12 ));
		refused( "", "Your Name is blank" );
		refused( "ab cd", "No Space is allowed" );
		// The field must take 7 characters to reach the 6-character check.
		canvas.textfield.setMaxSize( 7 );
		refused( "abcdefg", "Name should not be more than 6 characters." );
		DoubleDhamaalMidlet.instance.commandAction( canvas.cancelCommand, canvas.submitScreen );
		// Cancel brings back the canvas.
		assertSame( canvas, shownAfter( canvas.submitScreen ));
		// the game goes on once the phone has shown the canvas again
		frames( 3 );
		assertEquals( MENU, canvas.screenState );
		assertEquals( 0, canvas.menuCurrentOption );

		// after all quizzes: the cheat starts at the last quiz
		QuizCanvas.cheatUnlocked = true;
		selectMenuItem( 1 );
		newGame();
		answerAndNext( true );
		waitFor( RESULT );
		assertEquals( 2, canvas.resultType );
		submit( FIRE );
		assertEquals( 1, entries( 6 ));
		// A valid name returns to the canvas.
		assertSame( canvas, submitName( "Ravi" ));
		assertEquals( HIGHSCORES, canvas.screenState );
		// The name leaves the table with one entry of 6, not a second.
		assertEquals( 1, entries( 6 ));
		// The 12 of the lost quiz stays above the 6.
		assertEquals( 12, canvas.topScores[0] );
		render();
	}
}
