import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Makes the game's resource files (src/main/resources/0, j, k ...) in their plainest working form:
 * every image a PNG of the size the code draws from it in one plain colour (missing art is a blank
 * placeholder), texts as placeholders, databases and tables with the layout the code reads.
 * Each block is placed at the offset and within the length that its reader uses.
 *
 *     java src/main/data/MakeResources.java
 *
 * (run from the project root) writes them anew.
 */
public final class MakeResources
{
    public static void main( String[] p_a_sArgs ) throws IOException
    {
        File oDir = new File( "src/main/resources" );
        oDir.mkdirs();
        // TODO: one write per resource file, e.g. write( oDir, "0", file0() );
    }

    //*************************************************************************
    // cPlayer's blocks (their layout is written at the top of cPlayer.java)
    //*************************************************************************

    /** "/s" [0, 366): the formation springs that cPlayer.sSteeringKeepFormationInit reads. */
    static byte[] playerFormationSprings()
    {
        return new byte[ 366 ];
    }

    /**
     * "/v": cPlayer's blocks, put into the file under construction: the state scripts in [0, 866),
     * the keeper dive table at 866 (756 bytes), and whatever cPlayer.mPlayerCreateOnPitch reads.
     */
    static void playerBlocks( Blob p_oFileV )
    {
        p_oFileV.put( 0, new byte[ 866 ] );
        p_oFileV.put( 866, new byte[ 756 ] );
    }

    //*************************************************************************
    // Building blocks
    //*************************************************************************

    /** A resource file under construction: blocks put at fixed offsets in any order, zeros between them. */
    static final class Blob
    {
        private byte[]    m_a_i8Data  = new byte[ 0 ];
        // which bytes are reserved by a block already put
        private boolean[] m_a_bTaken  = new boolean[ 0 ];

        /** Puts p_a_i8Block at p_iOffset; it must fit in p_iLength bytes, which are reserved. */
        Blob put( int p_iOffset, byte[] p_a_i8Block, int p_iLength )
        {
            if ( p_a_i8Block.length > p_iLength )
            {
                throw new IllegalStateException( "block of " + p_a_i8Block.length + " bytes doesn't fit in " + p_iLength + " at " + p_iOffset );
            }
            grow( p_iOffset + p_iLength );
            for ( int i = p_iOffset; i < p_iOffset + p_iLength; i++ )
            {
                if ( m_a_bTaken[ i ] )
                {
                    throw new IllegalStateException( "block at " + p_iOffset + " overlaps another at " + i );
                }
                m_a_bTaken[ i ] = true;
            }
            System.arraycopy( p_a_i8Block, 0, m_a_i8Data, p_iOffset, p_a_i8Block.length );
            return this;
        }

        /** Puts a block that fills its slot exactly. */
        Blob put( int p_iOffset, byte[] p_a_i8Block )
        {
            return put( p_iOffset, p_a_i8Block, p_a_i8Block.length );
        }

        private void grow( int p_iSize )
        {
            if ( p_iSize > m_a_i8Data.length )
            {
                byte[] a_i8New = new byte[ p_iSize ];
                System.arraycopy( m_a_i8Data, 0, a_i8New, 0, m_a_i8Data.length );
                m_a_i8Data = a_i8New;
                boolean[] a_bNew = new boolean[ p_iSize ];
                System.arraycopy( m_a_bTaken, 0, a_bNew, 0, m_a_bTaken.length );
                m_a_bTaken = a_bNew;
            }
        }

        /** The file, at least p_iSize bytes long. */
        byte[] bytes( int p_iSize )
        {
            grow( p_iSize );
            return m_a_i8Data;
        }
    }

    static void write( File p_oDir, String p_sName, byte[] p_a_i8Data ) throws IOException
    {
        try ( FileOutputStream oOut = new FileOutputStream( new File( p_oDir, p_sName ) ) )
        {
            oOut.write( p_a_i8Data );
        }
    }

    /** A w x h PNG in one colour (0xRRGGBB), indexed, with a palette of p_iColours entries. */
    static byte[] png( int p_iWidth, int p_iHeight, int p_iColours, int p_iRgb )
    {
        try
        {
            ByteArrayOutputStream oPng = new ByteArrayOutputStream();
            DataOutputStream      oOut = new DataOutputStream( oPng );
            oOut.write( new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' } );

            ByteArrayOutputStream oHeader = new ByteArrayOutputStream();
            DataOutputStream      oH      = new DataOutputStream( oHeader );
            oH.writeInt( p_iWidth );
            oH.writeInt( p_iHeight );
            oH.write( new byte[] { 8, 3, 0, 0, 0 } );
            chunk( oOut, "IHDR", oHeader.toByteArray() );

            // PLTE is the second chunk: the palette patches of cGame write at fixed offsets in it.
            byte[] a_i8Palette = new byte[ 3 * p_iColours ];
            for ( int i = 0; i < p_iColours; i++ )
            {
                a_i8Palette[ 3 * i ]     = (byte) ( p_iRgb >> 16 );
                a_i8Palette[ 3 * i + 1 ] = (byte) ( p_iRgb >> 8 );
                a_i8Palette[ 3 * i + 2 ] = (byte) p_iRgb;
            }
            chunk( oOut, "PLTE", a_i8Palette );

            // every row: filter 0, then colour index 0
            Deflater oDeflater = new Deflater();
            oDeflater.setInput( new byte[ ( p_iWidth + 1 ) * p_iHeight ] );
            oDeflater.finish();
            byte[] a_i8Buffer = new byte[ 64 + ( p_iWidth + 1 ) * p_iHeight ];
            int    iLength    = oDeflater.deflate( a_i8Buffer );
            byte[] a_i8Image  = new byte[ iLength ];
            System.arraycopy( a_i8Buffer, 0, a_i8Image, 0, iLength );
            chunk( oOut, "IDAT", a_i8Image );
            chunk( oOut, "IEND", new byte[ 0 ] );
            return oPng.toByteArray();
        }
        catch ( IOException oException )
        {
            throw new IllegalStateException( oException );
        }
    }

    static byte[] png( int p_iWidth, int p_iHeight, int p_iRgb )
    {
        return png( p_iWidth, p_iHeight, 1, p_iRgb );
    }

    private static void chunk( DataOutputStream p_oOut, String p_sType, byte[] p_a_i8Data ) throws IOException
    {
        byte[] a_i8Type = p_sType.getBytes( "US-ASCII" );
        CRC32  oCrc     = new CRC32();
        oCrc.update( a_i8Type );
        oCrc.update( p_a_i8Data );
        p_oOut.writeInt( p_a_i8Data.length );
        p_oOut.write( a_i8Type );
        p_oOut.write( p_a_i8Data );
        p_oOut.writeInt( (int) oCrc.getValue() );
    }

    /** Strings as DataInputStream.readUTF reads them, back to back. */
    static byte[] utf( String... p_a_sStrings )
    {
        try
        {
            ByteArrayOutputStream oBytes = new ByteArrayOutputStream();
            DataOutputStream      oOut   = new DataOutputStream( oBytes );
            for ( String s : p_a_sStrings )
            {
                oOut.writeUTF( s );
            }
            return oBytes.toByteArray();
        }
        catch ( IOException oException )
        {
            throw new IllegalStateException( oException );
        }
    }

    /** Big-endian 16-bit values. */
    static byte[] u16( int... p_a_iValues )
    {
        byte[] a_i8Out = new byte[ 2 * p_a_iValues.length ];
        for ( int i = 0; i < p_a_iValues.length; i++ )
        {
            a_i8Out[ 2 * i ]     = (byte) ( p_a_iValues[ i ] >> 8 );
            a_i8Out[ 2 * i + 1 ] = (byte) p_a_iValues[ i ];
        }
        return a_i8Out;
    }

    /** An image bundle: u16 count, u16 start of each image, then the images. */
    static byte[] bundle( byte[]... p_a2_i8Images )
    {
        ByteArrayOutputStream oOut   = new ByteArrayOutputStream();
        int[]                 a_iAt  = new int[ p_a2_i8Images.length + 1 ];
        a_iAt[ 0 ] = p_a2_i8Images.length;
        int iAt = 2 * a_iAt.length;
        for ( int i = 0; i < p_a2_i8Images.length; i++ )
        {
            a_iAt[ i + 1 ] = iAt;
            iAt += p_a2_i8Images[ i ].length;
        }
        oOut.write( u16( a_iAt ), 0, 2 * a_iAt.length );
        for ( byte[] a_i8Image : p_a2_i8Images )
        {
            oOut.write( a_i8Image, 0, a_i8Image.length );
        }
        return oOut.toByteArray();
    }
}
