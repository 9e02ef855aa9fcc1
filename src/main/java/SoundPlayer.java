import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

/**
 * This player class handles the playing of sounds asynchronously
 */
public final class SoundPlayer implements Runnable {
    private GameCanvas owner;

	/**
	 * Flag indicating that the player is run by a different thread and must
	 * stop accordingly
	 */
	private volatile boolean stopped;

	/**
	 * Index of the sound that is supposed to be started
	 */
	private int pendingIndex;

	/**
	 * Index of the sound that started to play. -1 if no sound is playing
	 */
	private int playingIndex;

	/**
	 * Data of sound i
	 */
	private byte[][] soundData;

	/**
	 * Number of loops for sound[i].
	 */
	private int [] loopCounts;

	/**
	 * Play priorities for sound i. If a request has a higher value, it stops
	 * the current playback
	 */
	private int [] priorities;

	/**
	 * Array of mime type identifiers for sound i
	 */
	private String [] mimeTypes;

	/**
	 * The player instance played on this MIDlet
	 */
	private Player player;

	/**
	 * Index of the sound loaded last to the player. -1 if no sound is loaded
	 */
	private int loadedIndex;

	/**
	 * Shuts down the player.
	 */
	public final synchronized void stop() {
		// Stop takes effect only once. It releases every sound, and afterwards run and load do
		// nothing.
		if( !stopped ) {
			stopped = true;
			release( -1 );
		}
	}

	/**
	 * Returns true if the player is enabled and not shutting down.
	 */
	private boolean isEnabled() {

		owner.enablePlayerOnce();

		if( stopped || !owner.playerEnabled ) {
			return false;
		}
		
		return true;
	}

	/**
	 * Enables or disables this player
	 */
	public final void setEnabled( boolean enabled ) {
		// check if the state is changed
		if( isEnabled() != enabled ) {

			// must stop the player
			stopPlayback();

			// toggle enable flag
			owner.playerEnabled = enabled;

			owner.enablePlayerOnce();
		}
	}

	/**
	 * Gets the MIME type text for the given number
	 */
	private static String mimeTypeOf( byte type ) {
		// Any type code not listed here falls back to MIDI.
		if( type == 1 ) {
			return "audio/x-wav";
		} else if( type == 4 ) {
			return "audio/aac";
		} else if( type == 5 ) {
			return "audio/basic";
		} else if( type == 8 ) {
			return "audio/x-tone-seq";
		} else if( type == 10 ) {
			return "application/x-smaf";
		}

		// return MIDI for all unknown types
		return "audio/midi";
	}

	/**
	 * Sleeps for the given time
	 */
	private static void pauseFor( long timeout ) {
		GameCanvas.sleep( (int)timeout );
	}

	/**
	 * Creates and returns a new player with the given array and mime type
	 */
	private static Player createPlayer( byte[] data, String mimeType ) throws MediaException, IOException {
		return Manager.createPlayer(
				new ByteArrayInputStream( data ), mimeType );
	}

	/**
	 * Player thread
	 */
	public final synchronized void run() {
		/* Read the state of the player at the beginning of the operation. If
		 * the player is shutting down or in a non-enabled state, return at
		 * once.
		 */
		if( !isEnabled() )
			return;

		// pending change exists?
		final int newSnd = pendingIndex;
		// A pending index of -1 means there is no request, so run does nothing.
		if( newSnd >= 0 ) {
			/* Stop the sound that is currently playing and dispose the player
			 * object if it holds a different sound. The flag "pendingIndex" is
			 * cleared as soon as possible to prevent stacking of requests.
			 */
			if( playingIndex >= 0 ) {
				stopPlayback();
			}

			// The player is reused only when it already holds the requested sound; otherwise it is
			// closed and recreated.
			if( loadedIndex != newSnd && player != null ) {
				// a different sound is currently loaded
				player.close();
				player = null;
				loadedIndex = -1;
			}

			// flag the operation as done
			pendingIndex = -1;

			/* Create a new player object if there is none or the current one
			 * is closed; otherwise rewind the current one.
			 */
			if( player == null || player.getState() == Player.CLOSED ) {
				// create player object with correct mime type
				try {
					player = null;
					player = createPlayer( soundData[newSnd], mimeTypes[newSnd] );
					loadedIndex = newSnd;
				} catch( Throwable t ) {
					// If creation fails the request is dropped and playingIndex stays -1.
					return;
				}
			} else {
				// reset player time
				try {
					player.setMediaTime( 0L );
				} catch( Throwable t ) {}
			}

			// update number of loops
			try {
				// A failure to set the loop count is ignored, and playback still starts.
				player.setLoopCount( loopCounts[newSnd] );
			} catch( Throwable t ) {
			}

			// start playback
			try {
				player.start();
			} catch( Throwable t ) {
				return;
			}

			// flag the index of playing sound
			playingIndex = newSnd;
		}
	}

    public final synchronized void load
        (int index, int resourceId, int loopCount, int priority)
    {
		/* Always check whether or not the player is shutting down. If that is
		 * the case, ignore upcoming operations as soon as possible.
		 */
        if (!stopped)
		{
			/* When a sound is being overwritten, first release the old one
			 * before real loading it.
			 */
			if( hasData( index )) release( index );

            byte[] data = ResourceLoader.loadBytes(resourceId);
            byte type = ResourceLoader.readByte(resourceId);

			/* Store the array and mime type identifier of the given resource.
			 */
			mimeTypes[index] = mimeTypeOf( type );
			soundData[index] = data;
			loopCounts[index] = loopCount;
			priorities[index] = priority;
		}
	}

	/**
	 * Disposes the given sound object. Passing -1 as the parameter means
	 * that the player must dispose all sound objects.
	 */
	private synchronized void release( int index ) {
		// Note that this operation might get called by the shutdown method

		// check if all sounds must be disposed
		if( index == -1 ) {
			// Index -1 releases every slot from 0 to count - 1.
			for( int i = 0; i < this.count; i++ )
				release( i );

			// done here
			return;
		}

		// check if the request is to dispose the sound that is playing or loaded
		if( playingIndex == index || pendingIndex == index || loadedIndex == index ) {
			// The player is closed only when it holds, plays or awaits this index.
			stopPlayback();

			// Dispose the player instance.
			if( player != null ) {
				player.close();
				player = null;
				loadedIndex = -1;
			}
		}

		/* Always reset the array reference to avoid running out of heap
		 * memory if the game reloads the sound.
		 */
		soundData[index] = null;
	} // release();

	/**
	 * Plays the sound with the given index
	 */
	public final void requestPlay( int index ) {
		/* Always check whether or not the player is enabled or disabled. If
		 * that is the case, ignore upcoming requests immediately.
		 */
		if( !isEnabled() )
			return;

		// skip NULL arrays
		if( !hasData( index ))
			return;

		// stack requests if applicable
		final int pint = pendingIndex;
		// A pending request is replaced only by one of equal or higher priority. If 3 is pending,
		// a priority 2 request is dropped.
		if( pint >= 0 ) {
			// get the priority of the sound which is pending
			final int pp = priorities[pint];

			// get the priority of the new sound
			final int np = priorities[index];

			// allow only equal or urgent requests to stack up
			if( pp > np ) {
				return;
			}
		}

		// get the real player object
		final Player p = player;

		// check if some other sound is currently playing
		final int pLast = playingIndex;
		// While a sound is playing, a new one takes over only with equal or higher priority.
		if(pLast>=0 && p!=null && p.getState() == Player.STARTED ) {
			// get the priority of the sound which was playing or loaded
			final int pa = priorities[pLast];

			// get the priority of the new sound
			final int np = priorities[index];

			// allow only urgent requests to overcome
			if( np < pa ) {
				// do nothing, let the player complete the current sound
				return;
			}
		}
		
		// flag the sound to be changed
		pendingIndex = index;
	}

	public final synchronized void stopPlayback () {
		// check if a sound is playing
		if( playingIndex >= 0 ) {
			// stop the playing sound
			final Player p = player;
			try {
				if( p != null ) {
					p.stop();
					// This waits 150 ms after stopping while holding the lock, so run, load and
					// release wait as well.
					pauseFor( 150L );
				}
			} catch( Throwable t ){}
		}
		
		// NULL the pending index
		pendingIndex = -1;
		
		// NULL the playing index
		playingIndex = -1;
	}

	/**
	 * Returns true if the given index contains data.
	 */
	public final boolean hasData( int index ) {
		// The index must be in 0..count-1; any other value throws ArrayIndexOutOfBoundsException.
		if( soundData[index] != null ) {
			return true;
		}
		return false;
	}

	/**
	 * Returns true if the player is playing the given sound index. Pass -1 to
	 * understand if the player is playing any index.
	 */
	public final synchronized boolean isPlaying( int index ) {
		// check if any index is set
		if( index == -1 ) {
			// check trough the entire list
			for( int i = 0; i < this.count; i++ ) {
				if( isPlaying( i )) {
					return true;
				}
			}

			// no index is playing
			return false;
		}

		// if the player is stopped, return false
		if( stopped || loadedIndex != index || player == null ||
				player.getState() != Player.STARTED ) {
			return false;
		}

		// return positive
		return true;
	}
	/**
	 * Number of sounds that the player holds
	 */
	private int count;

	/**
	 * Constructor
	 */
	public SoundPlayer( GameCanvas owner, int count ) {
		this.owner = owner;
		this.pendingIndex = -1;
		this.playingIndex = -1;
		this.count = count;
		// count fixes the number of sound slots; every index given to load, requestPlay and
		// release must be below it.
		this.soundData = new byte[count][];
		this.mimeTypes = new String[count];
		this.loopCounts = new int[count];
		this.priorities = new int[count];
		this.loadedIndex = -1;
		// Registers itself on the owner as that owner's sound player.
		owner.soundPlayer = this;
	}
}
