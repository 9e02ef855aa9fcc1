import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.DeviceDisplayImpl;
import org.microemu.device.impl.Rectangle;

/**
 * On a display not 240 wide the game asks to switch the screen back
 * and pauses to the menu; back at 240 it draws its screens again.
 */
public class ScreenSizeTest extends GameDriver {
	/**
	 * Resizes the emulator's resizable display
	 */
	private static void resize( int width, int height ) {
		( (DeviceDisplayImpl) DeviceFactory.getDevice().getDeviceDisplay() ).setDisplayRectangle(
				new Rectangle( 0, 0, width, height ));
		// The MIDlet is told the display changed size.
		MIDletBridge.getMIDletAccess().getDisplayAccess().sizeChanged();
	}

	@Test
	public void wrongWidthAsksToSwitchBackAndPauses() {
		toMenu( false );
		newGame();
		// 300 wide is not the 240 the game draws for.
		resize( 300, 240 );
		waitFor( MENU );
		assertTrue( canvas.wrongScreenSize );
		Image image = render();
		// The corner is black.
		assertEquals( 0, pixel( image, 5, 5 ));
		boolean text = false;
		// A band across the middle of the screen must hold some non-black pixel, the text.
		for( int x = 0; x < 240; x++ ) {
			for( int y = 100; y < 140; y++ ) {
				text |= pixel( image, x, y ) != 0;
			}
		}
		assertTrue( "no PLEASE SWITCH THE SCREEN", text );
		// the keys do nothing meanwhile
		press( DOWN );
		// Selection 0 is unchanged: DOWN did nothing.
		assertEquals( 0, canvas.menuCurrentItemSclected[0] );

		resize( 240, 300 );
		// Back at 240, the game takes a few frames to see the size.
		frames( 3 );
		assertFalse( canvas.wrongScreenSize );
		render();
		// FIRE on Resume goes back to the question.
		press( FIRE );
		waitFor( QUESTION );
		render();
	}
}
