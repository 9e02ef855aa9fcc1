import static org.junit.Assert.fail;

import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/**
 * Starts the real MIDlet in MicroEmulator's headless runner and drives it
 * with the phone's keys, as a player would.
 */
public class GameDriver {
	/**
	 * Negative codes of the phone's keys; digit keys are pressed by their character.
	 */
	public static final int UP = -1, DOWN = -6, FIRE = -20, SOFT_LEFT = -21, SOFT_RIGHT = -22;

	// Screen states of QuizCanvas
	public static final int SPLASH = 1, SOUND = 2, PRESS_KEY = 3, HIGHSCORES = 5, ABOUT = 6,
			CONTROLS = 7, QUESTION = 9, GAMESTATS = 10, INTRODUCTION = 11, HOW_TO_PLAY = 12,
			CHOICES = 13, BOARD = 14, FEEDBACK = 15, RESULT = 16, LIFELINE_SELECT = 17,
			LIFELINE_ANSWER = 18, LIFELINES_TEXT = 20, MENU = 21, NEW_GAME_CONFIRM = 22;

	public static QuizCanvas canvas;

	/**
	 * Starts the game and waits for its canvas
	 */
	public static QuizCanvas start() {
		// The system class loader lets the test read the MIDlet's statics, such as
		// DoubleDhamaalMidlet.instance. An in-memory record store starts every run with nothing
		// stored.
		Thread phone = new Thread( () -> Headless.main( new String[] { "--usesystemclassloader",
				"--rms", "memory", "--device", System.getProperty( "device" ), "DoubleDhamaalMidlet" }));
		// A daemon thread does not keep the JVM alive once the tests end.
		phone.setDaemon( true );
		phone.start();
		long end = System.currentTimeMillis() + 20000;
		// Tests read prefs as well as the canvas, so all three must be set. The limit is 20 s.
		while( DoubleDhamaalMidlet.instance == null || DoubleDhamaalMidlet.instance.canvas == null
				|| DoubleDhamaalMidlet.instance.prefs == null ) {
			if( System.currentTimeMillis() > end ) {
				fail( "the MIDlet did not start" );
			}
			GameCanvas.sleep( 20 );
		}
		canvas = DoubleDhamaalMidlet.instance.canvas;
		return canvas;
	}

	/**
	 * Starts the game and goes through the splash to the main menu, answering
	 * "Activate Sound ?" with Yes or No
	 */
	public static void toMenu( boolean sound ) {
		start();
		waitFor( SOUND );
		press( sound ? SOFT_LEFT : SOFT_RIGHT );
		waitFor( PRESS_KEY );
		press( FIRE );
		waitFor( MENU );
	}

	/**
	 * From the main menu, New Game through the Introduction and How To Play
	 * to the first question
	 */
	public static void newGame() {
		press( FIRE );
		waitFor( INTRODUCTION );
		press( SOFT_LEFT );
		waitFor( HOW_TO_PLAY );
		press( SOFT_LEFT );
		waitFor( QUESTION );
	}

	/**
	 * The number (1-4) of the right choice of the question on the screen
	 */
	public static int rightChoice() {
		// Column 5 of a question row holds the number of the right choice; columns 1 to 4 hold the
		// choices.
		return Integer.parseInt( canvas.questionBank[canvas.currentQuesID][5] );
	}

	public static int wrongChoice() {
		// The next choice round 1..4, never the right one: 4 gives 1, 2 gives 3.
		return rightChoice() % 4 + 1;
	}

	/**
	 * From the question, Choices, and fire on the given choice
	 */
	public static void pick( int choice ) {
		press( SOFT_LEFT );
		waitFor( CHOICES );
		// DOWN wraps from 4 to 1, so any choice 1..4 is reached. Any other number never matches,
		// and the loop does not end.
		while( canvas.arrowSelectedOption != choice ) {
			press( DOWN );
		}
		press( FIRE );
	}

	/**
	 * Picks the given choice and skips the ball board to the feedback
	 */
	public static void answer( int choice ) {
		pick( choice );
		waitFor( BOARD );
		// FIRE cuts the ball board short.
		press( FIRE );
		waitFor( FEEDBACK );
	}

	/**
	 * Answers the question and goes on with Next: to the next question or
	 * the result
	 */
	public static void answerAndNext( boolean right ) {
		answer( right ? rightChoice() : wrongChoice() );
		press( SOFT_LEFT );
	}

	/**
	 * Answers three questions wrong: the quiz is lost
	 */
	public static void loseQuiz() {
		for( int i = 0; i < 3; i++ ) {
			waitFor( QUESTION );
			answerAndNext( false );
		}
		waitFor( RESULT );
	}

	/**
	 * Moves the main menu's selection to the given item
	 */
	public static void selectMenuItem( int item ) {
		// The index is the selection of the menu now shown. DOWN runs first, then UP, so the loop
		// ends on the item from either side.
		while( canvas.menuCurrentItemSclected[canvas.menuCurrentOption] < item ) {
			press( DOWN );
		}
		while( canvas.menuCurrentItemSclected[canvas.menuCurrentOption] > item ) {
			press( UP );
		}
	}

	/**
	 * Waits for the given number of the game's frames
	 */
	public static void frames( int n ) {
		int start = canvas.frameCount;
		long end = System.currentTimeMillis() + 10000;
		// This counts across frameCount's wrap from 1000 to 0: a start of 999 and a count of 2
		// give (2 - 999 + 1001) % 1001 = 4 frames.
		while( ( canvas.frameCount - start + 1001 ) % 1001 < n ) {
			if( System.currentTimeMillis() > end ) {
				fail( "the game loop stopped" );
			}
			GameCanvas.sleep( 10 );
		}
	}

	/**
	 * Presses and releases the key with the given code
	 */
	public static void press( int code ) {
		// The key stays down for two frames and the release gets one, so that each lands in a
		// frame of the game loop.
		canvas.keyPressed( code );
		frames( 2 );
		canvas.keyReleased( code );
		frames( 1 );
	}

	/**
	 * Waits for the screen state
	 */
	public static void waitFor( int state ) {
		// The limit is 15 s; the message names both the awaited and the actual state.
		long end = System.currentTimeMillis() + 15000;
		while( canvas.screenState != state ) {
			if( System.currentTimeMillis() > end ) {
				fail( "screen " + state + " did not show, the screen is " + canvas.screenState );
			}
			GameCanvas.sleep( 10 );
		}
	}

	/**
	 * Draws the screen to an off-screen image on the phone's event thread,
	 * where the game paints: a drawing fault fails the test
	 */
	public static Image render() {
		// 240 by 300 is the screen size the game draws for.
		final Image image = Image.createImage( 240, 300 );
		final Throwable[] fault = new Throwable[1];
		final boolean[] done = new boolean[1];
		// A fault is caught on the event thread and kept, to be thrown on the test thread.
		DoubleDhamaalMidlet.display.callSerially( () -> {
			try {
				canvas.renderFrame( image.getGraphics() );
			} catch( Throwable t ) {
				fault[0] = t;
			}
			synchronized( done ) {
				done[0] = true;
				done.notifyAll();
			}
		});
		// done is read under the lock it is set under, so a notify before the wait is not lost.
		// Each wait is 100 ms, up to 10 s in all.
		synchronized( done ) {
			long end = System.currentTimeMillis() + 10000;
			while( !done[0] && System.currentTimeMillis() < end ) {
				try {
					done.wait( 100 );
				} catch( InterruptedException e ) {}
			}
		}
		if( !done[0] ) {
			fail( "the screen was not drawn" );
		}
		if( fault[0] != null ) {
			throw new AssertionError( "drawing screen " + canvas.screenState + " failed", fault[0] );
		}
		return image;
	}

	/**
	 * The colour of a pixel of the image
	 */
	public static int pixel( Image image, int x, int y ) {
		int[] rgb = new int[1];
		image.getRGB( rgb, 0, 1, x, y, 1, 1 );
		// The mask drops the alpha byte, so results compare with 0xRRGGBB values.
		return rgb[0] & 0xffffff;
	}
}
