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
        byte[] a_i8Springs = new byte[ 366 ];
        // header: spring stiffness and damping, the keepers' home distance from the centre line,
        // the largest velocity the springs add in a frame
        a_i8Springs[ 0 ] = (byte) 192;
        a_i8Springs[ 1 ] = 32;
        System.arraycopy( u16( 12032, 125 ), 0, a_i8Springs, 2, 4 );
        // each of the 24 formation variants links neighbouring slots 1..10 (from-slot in the low
        // nibble, to-slot in the high one), so every outfield player hangs on two or more springs
        byte[] a_i8Links = { 0x12, 0x13, 0x15, 0x24, 0x26, 0x35, 0x37, 0x46, 0x56, 0x57, 0x68, 0x79, (byte) 0x8a, (byte) 0x9a };
        for ( int iVariant = 0; iVariant < 24; iVariant++ )
        {
            a_i8Springs[ 6 + 15 * iVariant ] = (byte) a_i8Links.length;
            System.arraycopy( a_i8Links, 0, a_i8Springs, 7 + 15 * iVariant, a_i8Links.length );
        }
        return a_i8Springs;
    }

    /**
     * "/v": cPlayer's blocks, put into the file under construction: the state scripts in [0, 866),
     * the keeper dive table at 866 (756 bytes), and whatever cPlayer.mPlayerCreateOnPitch reads.
     */
    static void playerBlocks( Blob p_oFileV )
    {
        // state scripts: { script, animation, step timer, frames, first and last contact frame, path }
        int[][] a2_iScripts = {
            { 0, 0, 1, 3, 0, 0, -1 },    // trap
            { 2, 4, 3, 12, 0, 0, 1 },    // knocked over
            { 3, 3, 3, 10, 0, 5, 0 },    // slide tackle
            { 4, 2, 1, 5, 0, 0, -1 },    // ground pass
            { 5, 2, 1, 6, 0, 0, -1 },    // lofted pass
            { 6, 2, 1, 7, 0, 0, -1 },    // shot
            { 9, 7, 2, 6, 0, 0, -1 },    // throw-in
            { 13, 14, 2, 8, 0, 4, -1 },  // keeper picks the ball up
            { 15, 5, 1, 6, 0, 1, 3 },    // header
            { 16, 2, 1, 6, 0, 0, -1 },   // volley
            { 17, 2, 1, 6, 0, 0, -1 },   // cross
            { 18, 2, 1, 7, 0, 0, -1 },   // free kick
            { 19, 2, 1, 7, 0, 0, -1 },   // penalty
            { 20, 2, 1, 7, 0, 0, -1 },   // goal kick, long ball
            { 21, 2, 1, 6, 0, 0, -1 },   // clearance
            { 22, 4, 1, 5, 0, 0, 2 },    // hit by the ball
            { 28, 53, 2, 6, 0, 0, -1 },  // keeper throws the ball out
            { 29, 52, 2, 7, 0, 0, -1 },  // keeper kicks the ball out
            { 30, 11, 3, 12, 1, 9, -1 }, // keeper dives left, low
            { 31, 12, 3, 12, 1, 9, -1 }, // right, low
            { 32, 11, 3, 12, 1, 9, -1 }, // left, high
            { 33, 12, 3, 12, 1, 9, -1 }, // right, high
            { 34, 13, 3, 10, 1, 7, -1 }, // jumps
            { 35, 14, 3, 10, 1, 7, -1 }, // crouches
            { 36, 11, 3, 12, 1, 9, -1 }, // smothers at the feet
        };
        // paths, (forward, left) per frame in units of 4: slide, fall, hit, header
        int[][] a2_iPaths = {
            { 14, 0, 13, 0, 12, 0, 10, 0, 9, 0, 7, 0, 5, 0, 4, 0, 2, 0, 1, 0 },
            { -3, 0, -3, 0, -2, 0, -2, 0, -1, 0, -1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
            { -4, 0, -3, 0, -2, 0, -1, 0, 0, 0 },
            { 3, 0, 3, 0, 2, 0, 1, 0, 0, 0, 0, 0 },
        };
        byte[] a_i8Scripts = new byte[ 866 ];
        int    iCount      = 40;
        int    iStates     = 1 + 7 * iCount;
        int    iPaths      = iStates + 2 * 39;
        a_i8Scripts[ 0 ] = (byte) iCount;
        int[] a_iPathAt = new int[ a2_iPaths.length ];
        for ( int i = 0, iAt = 0; i < a2_iPaths.length; i++ )
        {
            a_iPathAt[ i ] = iAt;
            for ( int j = 0; j < a2_iPaths[ i ].length; j++ )
            {
                a_i8Scripts[ iPaths + iAt++ ] = (byte) a2_iPaths[ i ][ j ];
            }
        }
        for ( int[] a_iScript : a2_iScripts )
        {
            int iAt = 1 + 7 * a_iScript[ 0 ];
            for ( int j = 0; j < 5; j++ )
            {
                a_i8Scripts[ iAt + j ] = (byte) a_iScript[ 1 + j ];
            }
            int iPath = a_iScript[ 6 ] < 0 ? 0xffff : a_iPathAt[ a_iScript[ 6 ] ];
            System.arraycopy( u16( iPath ), 0, a_i8Scripts, iAt + 5, 2 );
        }
        // the states' animations, standing and moving: run by default, keepers in their stance,
        // the thrower holding the ball up, the keeper holding it, the celebration
        for ( int iState = 0; iState < 39; iState++ )
        {
            a_i8Scripts[ iStates + 2 * iState ]     = 0;
            a_i8Scripts[ iStates + 2 * iState + 1 ] = 1;
        }
        int[][] a2_iStateAnims = { { 5, 6, 6 }, { 25, 6, 6 }, { 11, 10, 1 }, { 32, 10, 1 }, { 36, 10, 1 }, { 33, 47, 47 }, { 37, 8, 1 } };
        for ( int[] a_iState : a2_iStateAnims )
        {
            a_i8Scripts[ iStates + 2 * a_iState[ 0 ] ]     = (byte) a_iState[ 1 ];
            a_i8Scripts[ iStates + 2 * a_iState[ 0 ] + 1 ] = (byte) a_iState[ 2 ];
        }
        p_oFileV.put( 0, a_i8Scripts );

        // keeper dive table: scripts 30..36 x 12 frames x { body move, hand, hand } as
        // (forward, left, up) in units of 8; the right dives mirror the left ones
        byte[] a_i8Dives = new byte[ 756 ];
        int[]  a_iLeap   = { 0, 6, 10, 12, 10, 8, 4, 2, 0, 0, 0, 0 };
        for ( int iDive = 0; iDive < 7; iDive++ )
        {
            int iSide = ( iDive == 1 || iDive == 3 ) ? -1 : 1;
            for ( int iFrame = 0; iFrame < 12; iFrame++ )
            {
                int   iRise = Math.min( iFrame, 6 );
                int[] a_iFrame;
                if ( iDive == 4 )
                {
                    // jump: straight up, hands over the head
                    a_iFrame = new int[] { 0, 0, 0, 4, 12, 50 + 5 * iRise, 4, -12, 50 + 5 * iRise };
                }
                else if ( iDive == 5 )
                {
                    // crouch: hands spread low in front
                    a_iFrame = new int[] { 0, 0, 0, 8, 16, 2, 8, -16, 2 };
                }
                else
                {
                    int iHigh = ( iDive == 2 || iDive == 3 ) ? 9 * iRise : 0;
                    a_iFrame = new int[] { 0, iSide * a_iLeap[ iFrame ], 0, 4, iSide * 16, 4 + iHigh, 4, iSide * 4, 4 + iHigh };
                }
                for ( int j = 0; j < 9; j++ )
                {
                    a_i8Dives[ 108 * iDive + 9 * iFrame + j ] = (byte) a_iFrame[ j ];
                }
            }
        }
        p_oFileV.put( 866, a_i8Dives );

        // player sprite: { animation, steps } (0 stand, 1 run, 2 kick, 3 slide, 4 fall, 5 header,
        // 6 hold the ball up, 7 throw, 8 celebrate, 9 dejected, 10 keeper stance, 11 and 12 dives,
        // 13 keeper jump, 14 keeper crouch, 47 keeper holds the ball, 52 kick-out, 53 throw-out)
        int[][] a2_iAnims = { { 0, 1 }, { 1, 4 }, { 2, 3 }, { 3, 3 }, { 4, 3 }, { 5, 3 }, { 6, 1 }, { 7, 2 }, { 8, 4 }, { 9, 2 },
                              { 10, 1 }, { 11, 3 }, { 12, 3 }, { 13, 2 }, { 14, 2 }, { 47, 1 }, { 52, 3 }, { 53, 2 } };
        int[]  a_iIndex = new int[ 2 * 54 ];
        byte[] a_i8Anim = new byte[ 3440 ];
        int    iAt      = 0;
        int    iPose    = 0;
        for ( int[] a_iAnim : a2_iAnims )
        {
            a_iIndex[ 2 * a_iAnim[ 0 ] ]     = iAt;
            a_iIndex[ 2 * a_iAnim[ 0 ] + 1 ] = a_iAnim[ 1 ];
            // five facing sequences of the same poses; four layers (skin, kit, hair, gloves), each
            // on module 0..11 of its table, drawn 8 left of and 24 above the feet
            for ( int iFacing = 0; iFacing < 5; iFacing++ )
            {
                for ( int iStep = 0; iStep < a_iAnim[ 1 ]; iStep++ )
                {
                    for ( int iLayer = 0; iLayer < 4; iLayer++ )
                    {
                        a_i8Anim[ iAt++ ] = 0;
                        a_i8Anim[ iAt++ ] = (byte) ( ( iPose + iStep ) % 12 );
                        a_i8Anim[ iAt++ ] = -8;
                        a_i8Anim[ iAt++ ] = -24;
                    }
                }
            }
            iPose += a_iAnim[ 1 ];
        }
        p_oFileV.put( 19827, u16( a_iIndex ) );
        p_oFileV.put( 20043, a_i8Anim );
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
