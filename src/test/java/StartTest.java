/*
 * Starts the MIDlet and steps through the splash, the sound question and "Press 5" to the main
 * menu, drawing each screen so a drawing fault fails.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The splash logo, "Activate Sound ?", Yes, "Press 5", the main menu.
 */
public class StartTest extends GameDriver {
	@Test
	public void startsThroughTheSplashToTheMainMenu() {
		start();
		waitFor( SPLASH );
		assertTrue( canvas.imgLogo != null );
		render();
		waitFor( SOUND );
		render();
		// The left soft key answers Yes, which turns the sound on.
		press( SOFT_LEFT );
		waitFor( PRESS_KEY );
		assertTrue( SoundManager.soundEnabled );
		render();
		press( FIRE );
		waitFor( MENU );
		render();
		assertEquals( 0, canvas.menuCurrentOption );
		assertEquals( "New Game", canvas.menuCurrentOptions[canvas.menuCurrentItemSclected[0]] );
		// Entry 5 is compared after trim, so spaces around the label do not matter.
		assertEquals( "High Scores", canvas.menuCurrentOptions[5].trim() );
	}
}
