import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

/**
 * Choices, pick one of four, the ball board, the feedback with the
 * points; a wrong answer counted; Next question.
 */
public class AnswerTest extends GameDriver {
	@Test
	public void rightAnswerScoresAndWrongAnswerCounts() {
		toMenu( false );
		newGame();
		String[] question = canvas.questionBank[canvas.currentQuesID];
		press( SOFT_LEFT );
		waitFor( CHOICES );
		render();
		// The cursor starts on choice 1; UP wraps from 1 to 4 and DOWN from 4 back to 1.
		assertEquals( 1, canvas.arrowSelectedOption );
		press( UP );
		assertEquals( 4, canvas.arrowSelectedOption );
		press( DOWN );
		assertEquals( 1, canvas.arrowSelectedOption );
		while( canvas.arrowSelectedOption != rightChoice() ) {
			press( DOWN );
		}
		press( FIRE );
		waitFor( BOARD );
		render();
		// the board ends by itself
		waitFor( FEEDBACK );
		render();
		// A quick right answer without a lifeline scores 6.
		assertEquals( 6, canvas.points );
		assertEquals( 5, canvas.answerResult );
		assertEquals( 0, canvas.wrongAnswers );

		press( SOFT_LEFT );
		waitFor( QUESTION );
		// Rows of the bank are compared as arrays: another row means another question.
		assertNotEquals( question, canvas.questionBank[canvas.currentQuesID] );
		// The question on the screen already counts, so the second reads 2.
		assertEquals( 2, canvas.questionsAttempted );
		answer( wrongChoice() );
		render();
		assertEquals( 0, canvas.answerResult );
		assertEquals( 1, canvas.wrongAnswers );
		// The wrong answer adds nothing: the points stay at 6.
		assertEquals( 6, canvas.points );
	}
}
