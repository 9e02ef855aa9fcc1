/*
 * Drives one game through three questions: Right-Wrong answers the first, Sabka Guru the second,
 * and a second Sabka Guru is refused on the third. Each lifeline answer then goes through the ball
 * board to the feedback, so the points add up across the questions.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

/**
 * Right-Wrong shows the right answer and one wrong one, Sabka Guru
 * the right answer; a used-up lifeline is refused.
 */
public class LifelinesTest extends GameDriver {
	/**
	 * Must be called on the question screen; the left soft key opens Choices, and pressing it
	 * again opens the lifeline menu.
	 */
	private static void toLifelines() {
		press( SOFT_LEFT );
		waitFor( CHOICES );
		press( SOFT_LEFT );
		waitFor( LIFELINE_SELECT );
	}

	@Test
	public void lifelinesShowTheAnswerAndAreUsedUp() {
		toMenu( false );
		newGame();
		toLifelines();
		render();
		// Right-Wrong is the selected item when the menu opens, so FIRE picks it without moving.
		press( FIRE );
		waitFor( LIFELINE_ANSWER );
		render();
		assertEquals( 1, canvas.nOneCall );
		String[] question = canvas.questionBank[canvas.currentQuesID];
		String right = question[rightChoice()];
		assertEquals( 2, canvas.strLifeLines.length );
		assertTrue( Arrays.asList( canvas.strLifeLines ).contains( right ));
		assertNotEquals( canvas.strLifeLines[0], canvas.strLifeLines[1] );
		// Both options must be among the question's entries 1 to 4, the four choices, and they
		// must differ.
		assertTrue( Arrays.asList( question ).subList( 1, 5 ).containsAll( Arrays.asList( canvas.strLifeLines )));
		while( !canvas.strLifeLines[canvas.selectedChoice].equals( right )) {
			press( DOWN );
		}
		press( FIRE );
		waitFor( BOARD );
		press( FIRE );
		waitFor( FEEDBACK );
		// A right answer with a lifeline within the first 15 timer seconds scores 3, half the 6
		// scored without one.
		assertEquals( 3, canvas.points );
		assertEquals( 3, canvas.answerResult );

		// Sabka Guru shows the right answer
		press( SOFT_LEFT );
		waitFor( QUESTION );
		toLifelines();
		press( DOWN );
		press( FIRE );
		waitFor( LIFELINE_ANSWER );
		assertEquals( 0, canvas.nTwoCall );
		assertEquals( canvas.questionBank[canvas.currentQuesID][rightChoice()], canvas.strLifeLines[0] );
		// The hint flag is checked only after some frames have passed.
		frames( 8 );
		assertTrue( canvas.showhint );
		render();
		press( FIRE );
		waitFor( BOARD );
		press( FIRE );
		waitFor( FEEDBACK );
		// 3 from the first question plus 3 from this one.
		assertEquals( 6, canvas.points );

		// used up: refused
		press( SOFT_LEFT );
		waitFor( QUESTION );
		toLifelines();
		press( DOWN );
		press( FIRE );
		// The refusal leaves the lifeline menu on screen, and nTwoCall stays 0.
		frames( 3 );
		assertEquals( LIFELINE_SELECT, canvas.screenState );
		assertEquals( 0, canvas.nTwoCall );
		render();
	}
}
