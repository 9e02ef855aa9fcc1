import static org.junit.Assert.assertEquals;

import java.lang.reflect.Method;

import org.junit.Test;

/**
 * The point rules at their boundaries: a right answer within 15 timer
 * seconds scores 6, within 45 scores 4, later 1; with a lifeline 3, 2 and 1.
 * A wrong answer scores nothing and is counted.
 */
public class RulesTest extends GameDriver {
	private static Method rules;

	private static void scores( boolean lifeline, int seconds, boolean right, int points ) throws Exception {
		canvas.lifelineUsed = lifeline;
		// Here idleFrames is set to the timer seconds the rules read.
		canvas.idleFrames = seconds;
		canvas.arrowSelectedOption = (byte) ( right ? rightChoice() : wrongChoice() );
		canvas.savedAnswerIndex = 1;
		canvas.selectedChoice = (byte) ( right ? 1 : 0 );
		canvas.points = 0;
		int wrong = canvas.wrongAnswers;
		// applyAnswerRules is private, so it is called by reflection. Points start from 0 each
		// time, so the assert sees this answer alone.
		rules.invoke( canvas );
		assertEquals( "points at " + seconds + " s", points, canvas.points );
		assertEquals( right ? wrong : wrong + 1, canvas.wrongAnswers );
	}

	@Test
	public void pointsDependOnTheTimeAndTheLifeline() throws Exception {
		toMenu( false );
		newGame();
		// the game pauses to the menu, where nothing counts the time
		press( SOFT_RIGHT );
		waitFor( MENU );
		rules = QuizCanvas.class.getDeclaredMethod( "applyAnswerRules" );
		rules.setAccessible( true );
		// Each side of 15 and 45 is checked: 15 scores 6, 16 scores 4, 45 scores 4, 46 scores 1.
		scores( false, 15, true, 6 );
		scores( false, 16, true, 4 );
		scores( false, 45, true, 4 );
		scores( false, 46, true, 1 );
		scores( false, 3, false, 0 );
		// With a lifeline the same bounds give 3, 2, 2 and 1.
		scores( true, 15, true, 3 );
		scores( true, 16, true, 2 );
		scores( true, 45, true, 2 );
		scores( true, 46, true, 1 );
		scores( true, 3, false, 0 );
	}
}
