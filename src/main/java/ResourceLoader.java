import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Image;

/**
 * Loads the game's resources. All of them are read through the one resource
 * pack, which reads the packed files /RP<n>.rp.
 */
public final class ResourceLoader {
	/**
	 * The resource pack that serves every resource id
	 */
	private static final ResourcePack pack = new ResourcePack();

	/**
	 * Creates the image with the given resource id
	 */
	public static Image loadImage( int id ) {
		return pack.getImage( id, null );
	}

	/**
	 * Reads the bytes of the given resource id
	 */
	public static byte[] loadBytes( int id ) {
		return pack.getBytes( id );
	}

	/**
	 * Reads the flag byte of the given resource id
	 */
	public static byte readByte( int id ) {
		return pack.getFlag( id );
	}

	/**
	 * Opens a data input stream on the given resource id
	 */
	public static DataInputStream openStream( int id ) {
		return pack.openStream( id );
	}

	/**
	 * Drops the pack that is held in memory
	 */
	public static void clearCache() {
		pack.clear();
	}

	/**
	 * Collects garbage to make memory for the next resource
	 */
	public static void collectGarbage() {
		System.gc();
	}

	/**
	 * Opens a data input stream on the given region of the array
	 */
	public static DataInputStream createStream( byte[] data, int offset, int length ) {
		return new DataInputStream( new ByteArrayInputStream( data, offset, length ));
	}

	/**
	 * Creates an image from the given region of the array
	 */
	public static Image createImage( byte[] data, int offset, int length ) {
		return Image.createImage( data, offset, length );
	}

	/**
	 * Exchanges the byte at offset + swapData[i] with swapData[i + 1] for
	 * each pair of swapData, so that a second call restores the data. NULL
	 * swaps nothing.
	 */
	public static void swapChunkData( byte[] data, int offset, byte[] swapData ) {
		if( swapData == null ) {
			return;
		}
		for( int i = 0; i + 1 < swapData.length; i += 2 ) {
			final int pos = offset + ( swapData[i] & 0xFF );
			final byte b = data[pos];
			data[pos] = swapData[i + 1];
			swapData[i + 1] = b;
		}
	}
}
