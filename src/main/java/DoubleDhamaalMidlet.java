/*
 * Boots the quiz game and routes its lifecycle and name-entry commands. On first start it builds a
 * QuizCanvas, shows it, reads the AUS_SPLASH and MIDlet-Version properties and loads the stored
 * high scores; later starts only resume sound. Pausing pauses sound, and destroying stops sound,
 * saves high scores and tells the canvas to stop. Commands from the canvas's submit screen either
 * check the typed name and record a dated high score, or cancel back to the menu.
 */
import java.util.Calendar;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * Entry point of the game.
 */
public class DoubleDhamaalMidlet extends MIDlet implements LookupTables, CommandListener {
	public static Display display;
	public QuizCanvas canvas;
	/**
	 * Set once in startApp before the canvas is built, giving static access to the running MIDlet.
	 */
	public static DoubleDhamaalMidlet instance;
	public HighScores prefs;
	public static String splashProperty = "";
    public static boolean splashEnabled = false;

	/**
	 * Create the canvas, set it to the current display, and start
	 */
	public void startApp() {
		String midletVer;

		// A null canvas marks the first call; later calls after pauseApp take the resume branch.
		if (canvas == null) {
			// first time
			instance = this;
			this.canvas = new QuizCanvas(this);

System.out.println("midlet :" + instance);

			display = Display.getDisplay(this);

			display.setCurrent(canvas);

            canvas.getKeyState((byte) 1);
			canvas.screenState = 1;
			canvas.loadImages((byte) 1);
			/*
			 * Is the logo screen enabled?
			 */     
			splashProperty = getAppProperty("AUS_SPLASH");

			// Splash is on only when the property is exactly "true" or "TRUE"; a missing or empty
			// value, or "True", leaves it off.
			if ((splashProperty == null) || (!(splashProperty.equals("true") || splashProperty.equals("TRUE"))) || splashProperty.equals("") )
			{
				splashEnabled = false;
			} else {
				splashEnabled = true;
			}

			getAppProperty("MIDlet-Vendor");

			midletVer = getAppProperty("MIDlet-Version");

		    canvas.midletVersion = midletVer;

			// A failure is printed and swallowed so the game still starts; prefs may then stay
			// null.
			try {
				prefs = HighScores.getInstance(canvas);
System.out.println("prefs :" + prefs);
				prefs.load();

			} catch (Exception e) {
System.out.println("Exception in creating prefs" + e);
			} 

		} else {

			// resuming
			canvas.resumeSound();
		}
	}

	/**
	 * A cleanup hook called when the MIDlet is terminated.
	 */
	public void destroyApp(boolean unconditional) {
		// stop the sound playback
		SoundManager.stopSound();
		try {
			// Scores are saved before the canvas stops its threads; any exception here is printed
			// and ignored.
			prefs.save();
		} catch (Exception e) {
System.out.println("Exception in  prefs.sav" + e);

		}
		// Call upon the canvas to stop its threads
		canvas.onVisibilityChange(3);
	}
	
	public void pauseApp() {
		canvas.pauseSound();
	}

	public void commandAction(Command c, Displayable d) {

		if ( d == canvas.submitScreen ) {

			if ( c == canvas.submitCommand ) {

				// Trim removes edge spaces, so any space left is inside the name: " ab cd "
				// becomes "ab cd" and gets "No Space is allowed".
				String inputName = canvas.textfield.getString().trim(); // trim restricts the use of SPACE as a name 
				boolean blankCheck = false;

				for ( int i = 0 ; i < inputName.length() ; i++ ) {
					if ((inputName.charAt(i)) == ' ') {
						blankCheck = true;
					}
				}

				   		if (blankCheck == false) {

							// Runs only for names without spaces; "abcdefg" (7 chars) gets the
							// length message, "abcdef" passes.
							if ( inputName.equals("") || ( inputName.length() > 6)  ) {
					          String msg;
					          if ( inputName.length() > 6 ) {
										msg = "Name should not be more than 6 characters.";
					            
					          } else {
									msg = "Your Name is blank";
					          }


							  Alert alert = new Alert("Alert",msg, null, AlertType.CONFIRMATION );
							  alert.setTimeout(Alert.FOREVER);
							  // After the Alert is dismissed the display returns to the submit
							  // screen so the name can be retyped; the return skips recording.
							  display.setCurrent( alert );

				              return;
						    }


							Calendar today;
							int year;
							byte month;
							byte day;
							today = Calendar.getInstance(); 
							year	= today.get(Calendar.YEAR);
							month	= (byte)(today.get(Calendar.MONTH) + 1);    // January is 0, so add 1
							day		= (byte)today.get(Calendar.DATE);

                            String tempDate;
                            // Day and month are not zero-padded: day 5 with month index 2 gives
                            // "5/3/" followed by the year.
                            tempDate =  new Integer(day).toString()+"/"+new Integer(month).toString()+"/"+new Integer(year).toString();


							
							canvas.recordHighScore( tempDate );

							canvas.screenState = 5;

							if ( SoundManager.soundEnabled ) {

								SoundManager.stopSound();

								canvas.soundManager.playSound( 0 );

							}
							

			                display.setCurrent( canvas );
				return;
     		}	else {
	 // this Else is currently used for showing the error for space usage
							String msg ;
			
									msg = "No Space is allowed";

						  Alert alert = new Alert("Alert",msg, null, AlertType.CONFIRMATION );
						  alert.setTimeout(Alert.FOREVER);
						  display.setCurrent( alert );
				
						}

				}

				 else if ( c == canvas.cancelCommand ) {
					if ( SoundManager.soundEnabled )
					{
						SoundManager.stopSound();
						canvas.soundManager.playSound( 0 );
					}
					// Cancel drops the name, moves to state 21 and resets the first menu to its
					// first entry with six items.
					canvas.screenState = 21;

	                canvas.menuCurrentOption = 0;
	                canvas.menuCurrentOptions = canvas.menuTexts[canvas.menuCurrentOption];
	                canvas.menuCurrentItemSclected[canvas.menuCurrentOption] = 1;
	                canvas.numMenuEntries[canvas.menuCurrentOption] = 6;
					display.setCurrent( canvas );
		
						
					        canvas.repaint();

				}

			
		}
	}

}
