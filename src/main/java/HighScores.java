/**
 * High score manager
 */
public final class HighScores {
    public QuizCanvas canvas;
	/**
	 * This is a single shared instance. The canvas passed on the first getInstance call is the one
	 * kept; later arguments are ignored.
	 */
	private static HighScores instance;

	public byte count;
	public String [] names;
	public int [] scores;

    public static synchronized HighScores getInstance(QuizCanvas canvas) {

		if( instance == null ) {
			System.out.println("11111111111111111111111111");
			instance = new HighScores( canvas );
			System.out.println("2222222222222222222222222"+instance);
		}
		
		return instance;
	}

	/**
	 * Constructor
	 */
	 private HighScores(QuizCanvas canvas) {
             count = 0;
			this.canvas = canvas;

             // The table holds at most 11 entries. After sorting, slot 10 is the lowest score.
             names = new String[ 11 ];
			scores = new int[ 11 ];
	}

	/**
	 * Loads high score data. This operation is typically called at the
	 * beginning of the application to restore the values from the phone's
	 * memory
	 */
	public final synchronized void load() {
System.out.println("Here in Load method..........");

		GameCanvas.readPos = 0;
		// A null buffer means no saved record 0, so the table keeps its current contents.
		GameCanvas.readBuffer = GameCanvas.loadRecordStore( 0 );

		System.out.println("CricketQuizCanvas.byteArraySourceData"+GameCanvas.readBuffer);
		if (GameCanvas.readBuffer != null) {

			System.out.println("111111111111in loadinggggggggggggg");
			

			// Layout is count, then count pairs of name and score text, matching save. A
			// non-numeric score makes parseInt throw out of load.
			count = (byte)GameCanvas.readInt();

			// the stored count is kept; a separate counter drives the loop
			byte remaining = count;

			for( byte i = 0; remaining > 0; i++, remaining--  ) {
				names[i] = GameCanvas.readString();
				scores[i] = Integer.parseInt( GameCanvas.readString() );
			}
			// find out the populated entries
			int size = 0;
			// This counts the leading non-null names and stops at 11, so names[11] is never read.
			while (names[size] != null ) {

				size++;

				if (size == 11 ) {

					break;
				}
			}

			// sort the scores in descending order
			for ( int ii = 0 ; ii < size - 1 ; ii++ ) {

				for( int j = ii + 1 ; j < size ; j++ ) {

					if( scores[j] > scores[ii] ) {

						int tempScore = scores[ii];

						scores[ii] = scores[j];

						scores[j] = tempScore;

						String tempName = names[ii];

						names[ii] = names[j];

						names[j] = tempName;
					}
				}
			}

		}
	}

	/**
	 * Saves high score data into phone's memory
	 */
	public final synchronized void save() {
System.out.println( "in savinggggggggggggggggggggggggg" );

		// store the count element
			GameCanvas.writePos = 0;
			GameCanvas.writeBuffer = new byte[ 5032 ];
		// Only slots with a name are written after the count, in slot order.
		GameCanvas.writeInt( count );

		// store the elements of the arrays
		for( int i = 0; i < 11; i++ ) {
			if( names[i] != null ) {
				String name = names[i];
				String score = Integer.toString( scores[i] );
				GameCanvas.writeString( name );
				GameCanvas.writeString( score );
			}
		}

		// write the buffer to the record store
		GameCanvas.saveRecordStore( 0, GameCanvas.writeBuffer );
			
	}

	/**
	 * Tries to add the given name and score to record table and saves the high
	 * scores to the game prefs right away.
	 */
	public final synchronized void addScore( String name, int score ) {
		// find out the populated entries
		int size = 0;
		while (names[size] != null ) {

			size++;

			if (size == 11 ) {

				break;
			}
		}
         
		// sort the scores in descending order
		for ( int i = 0 ; i < size - 1 ; i++ ) {

			for( int j = i + 1 ; j < size ; j++ ) {

				if( scores[j] > scores[i] ) {

					int tempScore = scores[i];

					scores[i] = scores[j];

					scores[j] = tempScore;

					String tempName = names[i];

					names[i] = names[j];

					names[j] = tempName;
				}
			}
		}

		// Enter new high score
		this.count = (byte) size;

		boolean duplicated = false;

		// When the table is full, a new score replaces the lowest entry only if it is strictly
		// greater. The table is not re-sorted here.
		if ( ( this.count == 11 ) && ( score > scores[ 11 - 1 ] ) ) {

			names[11 - 1] = name;

			scores[11 - 1] = score;
		}
		 else if( this.count < 11 ) {

			for( int i = 0 ; i < 11 ; i++ ) {

				// An entry with the same name and the same score is not added twice. This is
				// checked only while the table has room.
				if ( names[i] != null && names[i].equals( name ) && scores[i] == score ) {

					duplicated = true;

					break;
				}
			}

			if ( !duplicated ) {

				names[this.count] = name;

				scores[this.count] = score;

				this.count++;
			}
		}

		// A save failure is ignored, and the new entry stays in memory only.
		try {

			save();
			
		} catch( Exception e ) { }
	}

	/**
	 * Returns whether the given score qualifies to be a high score or not.
	 */
	public final boolean qualifiesForScore( int score ) {
		// find out the populated entries
		int size = 0;

		while (names[size] != null ) {

			size++;

			if (size == 11 ) {
				break;
			}
		}
         
		// the table is full and the score does not beat the lowest entry
		if( size == 11 && score <= scores[ 11 - 1] ) {
			return false;
		}

		return true;
	}
}
