/*
 * Plays one whole quiz with two wrong answers, then opens Game Stats from the main menu and checks
 * the totals it has counted.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Game Stats shows the quizzes played, total points, questions and
 * wrong answers.
 */
public class GameStatsTest extends GameDriver {
	@Test
	public void gameStatsShowTheQuizAsPlayed() {
		toMenu( false );
		newGame();
		for( int i = 1; i <= 10; i++ ) {
			waitFor( QUESTION );
			// Only questions 1 and 2 are answered wrong, too few to lose the quiz; the eight right
			// answers at 6 points each give the 48 total points.
			answerAndNext( i > 2 );
		}
		waitFor( RESULT );
		press( SOFT_RIGHT );
		waitFor( MENU );
		selectMenuItem( 4 );
		press( FIRE );
		waitFor( GAMESTATS );
		render();
		assertEquals( 1, canvas.quizzesPlayed );
		assertEquals( 48, canvas.totalPoints );
		assertEquals( 10, canvas.totalQuestions );
		assertEquals( 2, canvas.totalWrongAnswers );
		press( SOFT_RIGHT );
		waitFor( MENU );
	}
}
