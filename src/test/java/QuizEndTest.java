import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/**
 * Ten questions complete a quiz, Next Quiz plays another category;
 * three wrong answers lose it, Retry plays it again; the third quiz done
 * clears the game. No question repeats within a quiz, no category within a
 * game.
 */
public class QuizEndTest extends GameDriver {
	/**
	 * Categories played in this test. A lost quiz never goes through playQuiz, so it adds none.
	 */
	private static final Set<Integer> categories = new HashSet<Integer>();

	/**
	 * Plays the ten questions of the quiz with right answers
	 */
	private static void playQuiz() {
		assertFalse( "category played again", categories.contains( canvas.currentCategory ));
		categories.add( canvas.currentCategory );
		Set<Integer> questions = new HashSet<Integer>();
		for( int i = 1; i <= 10; i++ ) {
			waitFor( QUESTION );
			assertEquals( i, canvas.questionsAttempted );
			questions.add( canvas.currentQuesID );
			answerAndNext( true );
		}
		assertEquals( "a question repeated", 10, questions.size() );
		waitFor( RESULT );
		render();
	}

	@Test
	public void quizzesCompleteLoseAndClearTheGame() {
		toMenu( false );
		newGame();
		playQuiz();
		assertEquals( 0, canvas.resultType );
		assertEquals( 1, canvas.quizzesPlayed );
		// Ten quick right answers give 10 × 6 = 60.
		assertEquals( 60, canvas.points );

		// Next Quiz: three wrong answers lose it
		press( SOFT_LEFT );
		waitFor( QUESTION );
		assertFalse( categories.contains( canvas.currentCategory ));
		// One right, then three wrong, lose the quiz.
		answerAndNext( true );
		loseQuiz();
		assertEquals( 1, canvas.resultType );
		render();

		// Retry
		press( SOFT_LEFT );
		waitFor( QUESTION );
		// Retry starts the quiz over with nothing kept.
		assertEquals( 0, canvas.points );
		assertEquals( 0, canvas.wrongAnswers );
		assertEquals( 1, canvas.questionsAttempted );
		// The lost category was never added, so Retry may play it here.
		playQuiz();
		assertEquals( 0, canvas.resultType );
		press( SOFT_LEFT );
		playQuiz();
		assertEquals( 2, canvas.resultType );
		assertEquals( 3, categories.size() );
		// the three quizzes count once each in the game stats, the lost one not
		assertEquals( 30, canvas.totalQuestions );
		assertEquals( 180, canvas.totalPoints );
	}
}
