import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

/**
 * Resource file.
 */
public final class ResourcePack {
	/**
	 * Index of the currently loaded resource pack. -1 if no pack is loaded.
	 */
	public static int currentChunk = -1;

	/**
	 * True if the resource pack is chunked
	 */
	public boolean chunked;

	/**
	 * True if the resource pack is in memory
	 */
	public boolean inMemory;

	/**
	 * Array of chunk sizes
	 */
	public int[] chunkSizes;

	/**
	 * In-memory data of the whole pack, read when the pack is chunked.
	 */
	public byte[] chunkBuffer;

	/**
	 * Flags of the resource items
	 */
	public byte[] flags;

	/**
	 * String buffer to build file names
	 */
	private static StringBuffer pathBuilder = new StringBuffer( 8 );

	/**
	 * Read the image at the given offset
	 */
	public final Image getImage( int index, byte[] swapData ) {
		// select resource chunk
		selectChunk( index );

		// strip the offset part
		index &= 1023;

		// Load the data holding the image.
		byte[] data = getChunkData( index );

		// get chunk offset
		final int offset = offsetOf( index );

		// swap image data
		ResourceLoader.swapChunkData( data, offset, swapData );

		/* Create a new image based on the region of the array specified by
		 * the index given to this method.
		 */
		final Image img = ResourceLoader.createImage(
				data, offset, chunkSizes[ index ] );
		
		// unswap image data
		ResourceLoader.swapChunkData( data, offset, swapData );
		
		// return created image
		return img;
	}

	/**
	 * Reads bytes at the given index from a resource file. Note that this
	 * method collects garbage to create a chunk of memory big enough to hold
	 * the resource at the given index.
	 */
	public final byte[] getBytes( int index ) {
		// select resource chunk
		selectChunk( index );

		// strip off the offset part
		index &= 1023;

		// collect garbage in order to ensure enough memory for the resource
		ResourceLoader.collectGarbage();

		// create an byte buffer large enough to hold the resource item
		byte[] out;
		// Garbage is collected before this allocation, which may be large.
		out = new byte[ chunkSizes[index] ];

		// read to buffer
		if( inMemory ) {
			// In memory, the item is copied out of the chunk buffer; otherwise it is read from its
			// own part file.
			System.arraycopy( chunkBuffer, offsetOf( index ), out, 0, out.length );
		} else {
			// read the entire resource at the given index
			readInto( index, out );
		}

		// return read bytes
		return out;
	}

	/**
	 * Reads the entire array from the current resource file at the given
	 * offset.
	 */
	private void readInto( int index, byte[] arr ) {
		// open stream
		DataInputStream dis = openResource(
				resourcePath( currentChunk, index ));

		/* Read the resource item upto the length of given array and close the
		 * stream.
		 */
		try {
			// A file shorter than the array ends in an exception, rethrown as a RuntimeException
			// carrying only its text.
			dis.readFully( arr, 0, arr.length );
		} catch( Exception ex ) {
			throw new RuntimeException( ex.toString() );
		} finally {
			// close the input stream
			try {
				dis.close();
			} catch( Exception ex ) {}
		}
	}

	/**
	 * Opens a data input stream on the resource at the given offset
	 */
	public final DataInputStream openStream( int index ) {
		// select resource chunk
		selectChunk( index );

		// strip off the offset part
		index &= 1023;

		return ResourceLoader.createStream( getChunkData( index ),
				offsetOf(index), chunkSizes[index] );
	}

	/**
	 * Gets the offset of resouce at the given index from the beginning of the
	 * array. Returns 0 if the resources are not in memory.
	 */
	private int offsetOf( int index ) {
		// select resource chunk
		selectChunk( index );
		
		// strip off the offset part
		index &= 1023;
		
		/* On in-memory resources, we return the real offset of resource
		 * within the archive. Therefore, we need to loop through the previous
		 * elements in the array summing their sizes.
		 */
		int offset = 0;
		// The offset is the sum of the sizes of the earlier items. With sizes {100, 50, 20}, item
		// 2 starts at 150. Items not in memory each sit in their own array, so their offset is 0.
		if( inMemory ) {
			for( --index; index >= 0; --index ) {
				offset += this.chunkSizes[index];
			}
		}

		return offset;
	}

	/**
	 * Gets the flag byte of the resource at the given index
	 */
	public final byte getFlag( int index ) {
		// select resource chunk
		selectChunk( index );

		// strip off the offset part
		index &= 1023;

		return flags[index];
	}

	/**
	 * Returns the entire byte array for the given resource file index.
	 */
	private byte[] getChunkData( int index ) {
		// select resource chunk
		selectChunk( index );

		if( inMemory ) {
			return chunkBuffer;
		}

		// When not in memory, each call reads a fresh copy of the single item.
		return getBytes( index );
	}

	/**
	 * Selects the chunk at the given index
	 */
	private void selectChunk( int index ) {
		// do nothing if zero-chunk or the chunk is loaded already
		final int c = index >> 10;
		// Chunk 0 never loads anything, and reselecting the loaded chunk is a no-op.
		if( c == 0 || c == currentChunk ) {
			return;
		}

		// clear the previous resource
		clear();

		// read the resource
		if( c > 0 ) {
			// Read errors are swallowed. currentChunk is still set to c, so the chunk is not
			// retried and the header arrays may stay null.
			try {
				/* Note that the resource manager attempts to collect garbage
				 * before and after the header is read so that larger amount
				 * of memory is made available to read the resource file.
				 */
				ResourceLoader.collectGarbage();

				DataInputStream in;
				in = openChunkStream( c );
				// A missing chunk file leaves the header cleared.
				if( in != null ) {
					readHeader( in );
					in.close();
				}

				// collect garbage a final time before exiting
				ResourceLoader.collectGarbage();
				ResourceLoader.collectGarbage();
				
			} catch (Exception e) {}

			// save the resource chunk index
			currentChunk = c;
		}
	}

	/**
	 * Reads the resource item count, sizes, flags array and chunk array (if
	 * the resource is chunked) from the given data input stream.
	 * @return True if the operation is done successfully.
	 */
	private boolean readHeader( DataInputStream in ) {
		// ensure that the object is in initial state
		clear();

		// prepare the header before returning
		currentChunk = 0;

		try {
			// read the byte-width of each size entry (2 or 4)
			int offset = 0, bc = 1 + (in.read() & 1) << 1;

			// read the number of sub-parts
			int partCount = in.readChar();

			// read the byte array at once to speed up the parsing process
			byte[] temp = new byte[bc*partCount];
			in.readFully( temp );

			// allocate size array
			this.chunkSizes = new int[partCount];

			// read the size of each resource separately
			for( int i = 0, j; i < partCount; i++ ) {
				for( j = bc-1; j >= 0; j-- ) {
					// Sizes are big-endian. With 2-byte entries, bytes 0x01 0x2C give 300.
					this.chunkSizes[i] |= (0xFF & temp[offset++]) << (j<<3);
				}
			}
			
			// read flags
			this.flags = new byte[partCount];
			in.readFully( this.flags );
			
			// read the entire chunk if it is chunked
			if( chunked ) {
				// get chunk size
				int size = in.readInt();
				
				// allocate memory for the resource
				this.chunkBuffer = new byte[size];
				
				// read chunk
				in.readFully( this.chunkBuffer );
			}

			// On any failure the header is cleared and false is returned, but selectChunk does not
			// check the result.
			return true;
		} catch( Exception ex ) {}

		// reset parameters
		clear();

		return false;
	}

	/**
	 * This method clears the references to item swap space. This operation
	 * may be called by the destructors of title-screen scenes so that this
	 * object is prepared for use by the upcoming scenes.
	 */
	public final void clear() {
		// reset header parameters
		this.chunkSizes = null;
		this.flags = null;
		this.chunkBuffer = null;
		// Resetting to -1 makes the next selectChunk of any nonzero chunk reload its header.
		ResourcePack.currentChunk = -1;

		// collect garbage
		ResourceLoader.collectGarbage();
	}

	/**
	 * Opens input stream for the given resource item
	 */
	private DataInputStream openResource( String path ) {
		// get relevant stream
		InputStream in;
		in = getClass().getResourceAsStream( path );

		// if the stream opened succesfully, then open a data input stream
		if( in != null ) {
			// open data input stream for read operation
			return new DataInputStream( in );
		}

		// return NULL
		return null;
	}

	/**
	 * Opens data input stream for the given chunk file
	 */
	private DataInputStream openChunkStream( int chunk ) {
		// this is a chunked resource
		chunked = true;
		// Chunk files are always treated as chunked and in memory, so their items are later copied
		// from chunkBuffer.
		inMemory = true;

		// open data input stream for read operation
		return openResource( resourcePath( chunk, -1 ));
	}

	/**
	 * Gets the path of the chunk "chunk" and part "part" combined with the
	 * default file extension "rp".
	 */
	private String resourcePath( int chunk, int part ) {
		// Part -1 leaves out the part suffix (used for the chunk file), and a null extension
		// becomes "rp".
		return resourcePathWithExtension( chunk, part, null );
	}

	/**
	 * Gets the path of the chunk "chunk" and part "part" combined with the file
	 * extension "ext".
	 */
	private static String resourcePathWithExtension( int chunk, int part, String ext ) {
		// reset the stringbuffer without reallocating
		pathBuilder.setLength(0);

		// append prefix
		pathBuilder.append('/');
		// pathBuilder is a shared static buffer, so each path is rebuilt from scratch and returned
		// as a new String.
		pathBuilder.append("RP");

		// append chunk number
		GameCanvas.insertInt( pathBuilder, chunk );
		
		// append part number if needed
		if( part != -1 ) {
			pathBuilder.append( "part" );
			GameCanvas.insertInt( pathBuilder, part );
		}
		
		// append the extension
		pathBuilder.append('.');
		pathBuilder.append( ext == null ? "rp" : ext );
		
		// return the path as string
		return pathBuilder.toString();
	}
} // ResourcePack;
