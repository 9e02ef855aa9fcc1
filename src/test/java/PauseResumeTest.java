import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Menu during a game, or the phone hiding the game, shows the main
 * menu; Resume returns to the same screen with the same points, wrong
 * answers, timer and lifelines; New Game asks "Previous game data will be
 * lost".
 */
public class PauseResumeTest extends GameDriver {
	private static void pausesAndResumes( boolean byPhone ) {
		// The state before the pause, to compare after Resume.
		int state = canvas.screenState, points = canvas.points, wrong = canvas.wrongAnswers;
		int idle = canvas.idleFrames, rightWrong = canvas.nOneCall, sabkaGuru = canvas.nTwoCall;
		if( byPhone ) {
			canvas.hideNotify();
			waitFor( MENU );
			// hideNotify pauses the game to the menu; showNotify shows it again.
			canvas.showNotify();
			// the game goes on once the phone has shown it again
			frames( 3 );
		} else {
			press( SOFT_RIGHT );
			waitFor( MENU );
		}
		render();
		// During a game, the menu's selected item is Resume.
		assertEquals( "Resume", canvas.menuCurrentOptions[canvas.menuCurrentItemSclected[0]] );
		press( FIRE );
		waitFor( state );
		render();
		assertEquals( points, canvas.points );
		assertEquals( wrong, canvas.wrongAnswers );
		// The timer may run up to 2 frames around the pause, so idleFrames is allowed idle to idle
		// + 2.
		assertTrue( canvas.idleFrames >= idle && canvas.idleFrames <= idle + 2 );
		assertEquals( rightWrong, canvas.nOneCall );
		assertEquals( sabkaGuru, canvas.nTwoCall );
	}

	@Test
	public void resumeReturnsToTheSameScreen() {
		toMenu( false );
		newGame();
		// 25 frames give the timer a value to keep.
		frames( 25 );
		pausesAndResumes( false );
		answer( rightChoice() );
		pausesAndResumes( false );
		press( SOFT_LEFT );
		waitFor( QUESTION );
		answer( wrongChoice() );
		press( SOFT_LEFT );
		waitFor( QUESTION );
		press( SOFT_LEFT );
		waitFor( CHOICES );
		pausesAndResumes( true );
		press( SOFT_LEFT );
		waitFor( LIFELINE_SELECT );
		pausesAndResumes( false );
		press( FIRE );
		waitFor( LIFELINE_ANSWER );
		pausesAndResumes( false );
		// The menu and the phone pause the same screen in turn.
		pausesAndResumes( true );

		// New Game during a game asks first
		press( SOFT_RIGHT );
		waitFor( MENU );
		selectMenuItem( 1 );
		press( FIRE );
		waitFor( NEW_GAME_CONFIRM );
		render();
		// No goes back to the menu and keeps the game.
		press( SOFT_RIGHT );
		waitFor( MENU );
		press( FIRE );
		waitFor( NEW_GAME_CONFIRM );
		press( SOFT_LEFT );
		waitFor( INTRODUCTION );
		assertEquals( 0, canvas.points );
		assertEquals( 0, canvas.wrongAnswers );
		// Yes starts over: the first question counts as 1.
		assertEquals( 1, canvas.questionsAttempted );
	}
}
