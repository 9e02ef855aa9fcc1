import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.lang.reflect.Field;

import javax.sound.sampled.Clip;

import org.junit.Test;

/**
 * The sound setting at start and in the menu, the title loop, the
 * right and wrong answer sounds, pause and resume of the MIDlet.
 */
public class SoundTest extends GameDriver {
	// Frames of the sounds: title loop, right and wrong answer
	private static final int TITLE = 8000, RIGHT = 2400, WRONG = 3200;

	/**
	 * The sound the audio device plays: the frames of its running clip, 0
	 * for silence
	 */
	private static int heard() {
		int frames = 0;
		for( Clip clip : StubAudioDevice.clips ) {
			if( clip.isRunning() ) {
				// More than one running clip fails the test.
				assertEquals( "two sounds at once", 0, frames );
				frames = clip.getFrameLength();
			}
		}
		return frames;
	}

	/**
	 * The index of the sound the game's player plays, -1 for none
	 */
	private static int playing() throws Exception {
		// playingIndex is private, so it is read by reflection.
		Field f = SoundPlayer.class.getDeclaredField( "playingIndex" );
		f.setAccessible( true );
		return f.getInt( SoundManager.soundPlayer );
	}

	private static void toggleSound() {
		selectMenuItem( 3 );
		press( FIRE );
	}

	@Test
	public void soundFollowsTheSettingAndTheGame() throws Exception {
		toMenu( false );
		assertFalse( SoundManager.soundEnabled );
		assertEquals( 0, heard() );
		render();
		toggleSound();
		// Index 0 is the title loop, 1 the right answer, 2 the wrong one, -1 none.
		assertEquals( 0, playing() );
		assertEquals( TITLE, heard() );
		render();

		selectMenuItem( 1 );
		newGame();
		pick( rightChoice() );
		assertEquals( 1, playing() );
		assertEquals( RIGHT, heard() );
		waitFor( FEEDBACK );
		// Two frames into the feedback, the title loop plays again.
		frames( 2 );
		assertEquals( TITLE, heard() );
		press( SOFT_LEFT );
		waitFor( QUESTION );
		pick( wrongChoice() );
		assertEquals( 2, playing() );
		assertEquals( WRONG, heard() );

		// Sound Off and On in the menu
		waitFor( FEEDBACK );
		press( SOFT_RIGHT );
		waitFor( MENU );
		toggleSound();
		assertFalse( SoundManager.soundEnabled );
		// Sound Off stops all playing.
		assertEquals( -1, playing() );
		assertEquals( 0, heard() );
		toggleSound();
		assertEquals( TITLE, heard() );

		// the phone pauses and resumes the MIDlet
		DoubleDhamaalMidlet.instance.pauseApp();
		// pauseApp silences the game; after startApp, the title loop is back within two frames.
		assertEquals( -1, playing() );
		assertEquals( 0, heard() );
		DoubleDhamaalMidlet.instance.startApp();
		frames( 2 );
		assertEquals( 0, playing() );
		assertEquals( TITLE, heard() );
	}
}
