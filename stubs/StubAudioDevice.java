import java.io.ByteArrayOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Vector;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.spi.MixerProvider;

/**
 * STAND-IN audio device for machines with no sound card: not a real mixer.
 * A Java Sound MixerProvider whose one mixer hands out Clips that take the
 * data, keep their open and running state and play nothing. It serves the
 * host (MicroEmulator's MMAPI players), not the game, and stays out of the
 * game's jar; the JDK's own devices come first where a machine has one.
 */
public final class StubAudioDevice extends MixerProvider {
	private static final Mixer.Info INFO = new Mixer.Info( "Stub mixer",
			"stubs", "Plays nothing", "1.0" ) {};

	private static final Line.Info CLIP_INFO = new DataLine.Info( Clip.class, null );

	/**
	 * The clips the mixer handed out, oldest first
	 */
	public static final Vector<Clip> clips = new Vector<Clip>();

	public Mixer.Info[] getMixerInfo() {
		return new Mixer.Info[] { INFO };
	}

	public Mixer getMixer( Mixer.Info info ) {
		if( info != null && info != INFO ) {
			throw new IllegalArgumentException( "not this provider's mixer: " + info );
		}
		return (Mixer) proxy( Mixer.class, new InvocationHandler() {
			public Object invoke( Object mixer, Method m, Object[] args ) {
				String name = m.getName();
				if( name.equals( "getMixerInfo" )) {
					return INFO;
				} else if( name.equals( "isLineSupported" )) {
					return Clip.class.isAssignableFrom((( Line.Info )args[0] ).getLineClass() );
				} else if( name.equals( "getMaxLines" )) {
					return AudioSystem.NOT_SPECIFIED;
				} else if( name.equals( "getSourceLineInfo" ) && args == null ) {
					return new Line.Info[] { CLIP_INFO };
				} else if( name.equals( "getLine" )) {
					Clip clip = (Clip) proxy( Clip.class, new ClipState() );
					clips.addElement( clip );
					return clip;
				}
				return common( mixer, m, args );
			}
		});
	}

	/**
	 * The state of one clip: its data, whether it is open and running, and
	 * its listeners
	 */
	private static final class ClipState implements InvocationHandler {
		private AudioFormat format;
		private byte[] data;
		private boolean open;
		private boolean running;
		private final Vector<LineListener> listeners = new Vector<LineListener>();

		public Object invoke( Object clip, Method m, Object[] args ) throws Exception {
			String name = m.getName();
			// Reopening succeeds here; a real Clip throws IllegalStateException when already open.
			if( name.equals( "open" )) {
				if( args != null && args.length == 1 ) {
					AudioInputStream in = (AudioInputStream) args[0];
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					for( int n; ( n = in.read( buf )) > 0; ) {
						out.write( buf, 0, n );
					}
					format = in.getFormat();
					data = out.toByteArray();
				} else if( args != null ) {
					format = (AudioFormat) args[0];
					data = new byte[(Integer) args[3]];
					System.arraycopy( args[1], (Integer) args[2], data, 0, data.length );
				}
				open = true;
				notify( (Line) clip, LineEvent.Type.OPEN );
			} else if( name.equals( "close" )) {
				running = false;
				open = false;
				notify( (Line) clip, LineEvent.Type.CLOSE );
			} else if( name.equals( "start" ) || name.equals( "loop" )) {
				// Unlike a real Clip, this plays nothing and never stops itself, so no STOP event
				// follows the data's end.
				running = true;
				notify( (Line) clip, LineEvent.Type.START );
			} else if( name.equals( "stop" )) {
				running = false;
				notify( (Line) clip, LineEvent.Type.STOP );
			} else if( name.equals( "isOpen" )) {
				return open;
			} else if( name.equals( "isRunning" ) || name.equals( "isActive" )) {
				return running;
			} else if( name.equals( "getFormat" )) {
				return format;
			} else if( name.equals( "getFrameLength" )) {
				return data == null ? 0 : data.length / format.getFrameSize();
			} else if( name.equals( "getLineInfo" )) {
				return CLIP_INFO;
			} else if( name.equals( "addLineListener" )) {
				listeners.addElement( (LineListener) args[0] );
			} else if( name.equals( "removeLineListener" )) {
				listeners.removeElement( args[0] );
			} else {
				return common( clip, m, args );
			}
			return null;
		}

		private void notify( Line clip, LineEvent.Type type ) {
			LineEvent event = new LineEvent( clip, type, 0 );
			for( LineListener l : new Vector<LineListener>( listeners )) {
				l.update( event );
			}
		}
	}

	private static Object proxy( Class<?> type, InvocationHandler handler ) {
		return Proxy.newProxyInstance( StubAudioDevice.class.getClassLoader(),
				new Class<?>[] { type }, handler );
	}

	/**
	 * Answers the Object methods, and the members nothing here calls with
	 * nothing: false, 0 or NULL
	 */
	private static Object common( Object self, Method m, Object[] args ) {
		String name = m.getName();
		Class<?> r = m.getReturnType();
		if( name.equals( "equals" )) {
			return self == args[0];
		} else if( name.equals( "hashCode" )) {
			return System.identityHashCode( self );
		} else if( name.equals( "toString" )) {
			return "stub " + m.getDeclaringClass().getSimpleName();
		} else if( r == boolean.class ) {
			return Boolean.FALSE;
		} else if( r == int.class ) {
			return 0;
		} else if( r == long.class ) {
			return 0L;
		} else if( r == float.class ) {
			return 0f;
		} else if( r.isArray() ) {
			return java.lang.reflect.Array.newInstance( r.getComponentType(), 0 );
		}
		return null;
	}
}
