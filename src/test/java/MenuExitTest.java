import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The main menu moves with the scroll arrows lit; Exit asks
 * "DO YOU WANT TO EXIT ?", No returns, Yes saves the high scores and ends
 * the MIDlet.
 */
public class MenuExitTest extends GameDriver {
	@Test
	public void menuMovesAndExitAsksFirst() {
		toMenu( false );
		// Item 1 is the first selected.
		assertEquals( 1, canvas.menuCurrentItemSclected[0] );
		// the scroll arrows light for a few frames
		canvas.keyPressed( DOWN );
		frames( 2 );
		assertTrue( canvas.showScrollDown );
		render();
		canvas.keyReleased( DOWN );
		assertEquals( 2, canvas.menuCurrentItemSclected[0] );
		// The test waits for the arrow to go out, so that the UP check cannot see the arrow from
		// DOWN.
		while( canvas.showScrollDown ) {
			frames( 1 );
		}
		canvas.keyPressed( UP );
		frames( 2 );
		assertTrue( canvas.showScrollUp );
		canvas.keyReleased( UP );
		assertEquals( 1, canvas.menuCurrentItemSclected[0] );
		// UP wraps from item 1 to 5, and DOWN back to 1.
		press( UP );
		assertEquals( 5, canvas.menuCurrentItemSclected[0] );
		press( DOWN );
		assertEquals( 1, canvas.menuCurrentItemSclected[0] );

		// SOFT_RIGHT on the main menu asks to exit; SOFT_RIGHT again answers No.
		press( SOFT_RIGHT );
		assertTrue( canvas.showExitConfirm );
		render();
		press( SOFT_RIGHT );
		assertFalse( canvas.showExitConfirm );
		assertEquals( MENU, canvas.screenState );
		press( SOFT_RIGHT );
		// Nothing is stored before Yes, so the save afterwards is Yes's doing.
		assertNull( GameCanvas.loadRecordStore( 0 ));
		// Yes ends the MIDlet, so no release follows. gameThread null marks the end.
		canvas.keyPressed( SOFT_LEFT );
		long end = System.currentTimeMillis() + 10000;
		while( GameCanvas.gameThread != null && System.currentTimeMillis() < end ) {
			GameCanvas.sleep( 20 );
		}
		assertNull( "the MIDlet did not end", GameCanvas.gameThread );
		assertNotNull( "the high scores were not saved", GameCanvas.loadRecordStore( 0 ));
	}
}
