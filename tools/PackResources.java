import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Packs each folder RP<n> of plain resource files into the file RP<n>.rp
 * that ResourcePack reads. A file's name starts with its item index
 * ("5-about.txt" is item 5); an index with no file takes a slot of size 0.
 * The flag byte of a .wav file is 1 (audio/x-wav), of any other file 0.
 *
 * Usage: java tools/PackResources.java <folder of RP<n> folders> <output folder>
 */
public class PackResources {
	public static void main( String[] args ) throws IOException {
		File out = new File( args[1] );
		out.mkdirs();
		for( File dir : new File( args[0] ).listFiles() ) {
			if( dir.isDirectory() && dir.getName().startsWith( "RP" ) ) {
				pack( dir, new File( out, dir.getName() + ".rp" ));
			}
		}
	}

	private static void pack( File dir, File target ) throws IOException {
		File[] items = new File[1024];
		int count = 0;
		for( File f : dir.listFiles() ) {
			int index = Integer.parseInt( f.getName().split( "[-.]" )[0] );
			items[index] = f;
			count = Math.max( count, index + 1 );
		}
		byte[][] data = new byte[count][];
		int total = 0;
		for( int i = 0; i < count; i++ ) {
			data[i] = items[i] == null ? new byte[0] : Files.readAllBytes( items[i].toPath() );
			total += data[i].length;
		}
		try( DataOutputStream dos = new DataOutputStream( new FileOutputStream( target ))) {
			// bit 0 set: every size takes 4 bytes
			dos.writeByte( 1 );
			dos.writeChar( count );
			for( int i = 0; i < count; i++ ) {
				dos.writeInt( data[i].length );
			}
			for( int i = 0; i < count; i++ ) {
				dos.writeByte( items[i] != null && items[i].getName().endsWith( ".wav" ) ? 1 : 0 );
			}
			dos.writeInt( total );
			for( int i = 0; i < count; i++ ) {
				dos.write( data[i] );
			}
		}
	}
}
