import static org.junit.Assert.assertEquals;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;

/**
 * New Game shows the Introduction, How To Play (Next/Back,
 * scrolling) and the first question of a random category.
 */
public class NewGameTest extends GameDriver {
	@Test
	public void newGameShowsTheIntroductionHowToPlayAndTheFirstQuestion() throws Exception {
		toMenu( false );
		press( FIRE );
		waitFor( INTRODUCTION );
		// The Introduction's text starts with this line.
		assertEquals( "Welcome to Double", canvas.textEntries.elementAt( 0 ));
		render();
		press( SOFT_LEFT );
		waitFor( HOW_TO_PLAY );
		assertEquals( "Answer the questions of", canvas.textEntries.elementAt( 0 ));
		render();
		press( DOWN );
		assertEquals( 12, canvas.scrollOffset );
		render();
		press( UP );
		assertEquals( 0, canvas.scrollOffset );
		press( SOFT_RIGHT );
		waitFor( INTRODUCTION );
		press( SOFT_LEFT );
		waitFor( HOW_TO_PLAY );
		press( DOWN );
		// The scroll is left at 12 on How To Play, so the question must start over at 0.
		press( SOFT_LEFT );
		waitFor( QUESTION );
		// the question shows from its first line
		assertEquals( 0, canvas.scrollOffset );
		render();

		// the question is the set's, split at '|'
		String file = new String[] { "0-hindi-films", "1-cricket", "2-india" }[canvas.currentCategory];
		List<String> set = Files.readAllLines( Paths.get( "src/main/packs/RP7/" + file + ".txt" ));
		// Line currentQuesID of the file holds the question after its first '#'. The question's
		// lines on the screen, joined by '|', give that text back.
		String question = set.get( canvas.currentQuesID ).split( "#" )[1];
		assertEquals( question, String.join( "|", canvas.textEntries ));
		// The question on the screen already counts as attempted.
		assertEquals( 1, canvas.questionsAttempted );
	}
}
