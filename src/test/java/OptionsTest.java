import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.charset.StandardCharsets;

import javax.microedition.rms.RecordStore;

import org.junit.jupiter.api.Test;

/**
 * Options from the main menu: each value, the language, erase data; what is saved in "cnf" is
 * read back by a new JVM on the same file store.
 */
class OptionsTest
{
    @Test
    void optionsChangeEachValueLanguageAndEraseDataAndAreKeptAcrossARestart() throws Exception
    {
        deleteTree( new File( System.getProperty( "user.home" ), ".microemulator" ) );
        Game.startWithFileStore();
        for ( int iState : new int[] { 0, 2, 1, 4 } )
        {
            Game.waitState( iState );
            Game.press( Game.FIRE );
        }
        Game.waitState( 5 );
        // some progress and an edit team to erase
        cGame.s_i8GameTutorialCount = 3;
        RecordStore oStore = RecordStore.openRecordStore( "et", true );
        oStore.addRecord( new byte[ 262 ], 0, 262 );
        oStore.closeRecordStore();

        // main menu row 4: options
        down( 4 );
        Game.press( Game.FIRE );
        Game.waitState( 14 );
        // rows 0-4 step with right: match length [0], difficulty [2], sound [6], [8], controls [10]
        int[] a_iValue = { 0, 2, 6, 8, 10 };
        for ( int i = 0; i < a_iValue.length; i++ )
        {
            int iBefore = cGame.sf_a_iGameConfiguration[ a_iValue[ i ] ];
            Game.press( Game.RIGHT );
            assertEquals( ( iBefore + 1 ) % cGame.sf_a_iGameConfiguration[ a_iValue[ i ] + 1 ], cGame.sf_a_iGameConfiguration[ a_iValue[ i ] ], "value " + a_iValue[ i ] );
            Game.press( Game.DOWN );
        }
        // left wraps back below 0
        Game.press( Game.UP );
        Game.press( Game.LEFT );
        Game.press( Game.LEFT );
        assertEquals( 1, cGame.sf_a_iGameConfiguration[ 10 ] );
        Game.press( Game.DOWN );

        // row 5: language; the third loads the texts of file "/3"
        Game.press( Game.FIRE );
        Game.waitState( 60 );
        Game.press( Game.DOWN );
        Game.press( Game.DOWN );
        Game.press( Game.FIRE );
        Game.waitState( 14 );
        assertEquals( 2, cGame.sf_a_iGameConfiguration[ 4 ] );
        assertEquals( "T0C", cGame.s_a_sText[ 0 ] );

        // row 6 (back on options, row 0 is selected): erase data asks first; no keeps everything
        down( 6 );
        Game.press( Game.FIRE );
        Game.waitState( 58 );
        Game.press( Game.FIRE );
        Game.waitState( 14 );
        assertEquals( 3, cGame.s_i8GameTutorialCount );
        // yes clears the progress and the stores
        down( 6 );
        Game.press( Game.FIRE );
        Game.waitState( 58 );
        Game.press( Game.DOWN );
        Game.press( Game.FIRE );
        Game.waitState( 59 );
        Game.waitState( 14 );
        assertEquals( 0, cGame.s_i8GameTutorialCount );
        assertFalse( java.util.Arrays.asList( RecordStore.listRecordStores() ).contains( "et" ) );
        Game.press( Game.SOFT_RIGHT );
        Game.waitState( 5 );

        // a new JVM on the same store skips the first-launch screens and reads the values back
        // (each differs from its default; sound isn't kept in "cnf")
        Process oProcess = new ProcessBuilder( new File( System.getProperty( "java.home" ), "bin/java" ).getPath(), "-cp", System.getProperty( "java.class.path" ),
                                               "-Duser.home=" + System.getProperty( "user.home" ), "-Djava.awt.headless=true", "OptionsTest" )
            .redirectErrorStream( true ).start();
        String sOutput = new String( oProcess.getInputStream().readAllBytes(), StandardCharsets.UTF_8 );
        oProcess.waitFor();
        assertTrue( sOutput.contains( "restarted: 2 1 0 1 2 T0C 0" ), sOutput );
    }

    /** The restarted game: prints what it read from "cnf" once it asks for the sound. */
    public static void main( String[] p_a_sArgs ) throws Exception
    {
        Game.startWithFileStore();
        Game.waitState( 1 );
        int[] a_iConfiguration = cGame.sf_a_iGameConfiguration;
        System.out.println( "restarted: " + a_iConfiguration[ 0 ] + " " + a_iConfiguration[ 2 ] + " " + a_iConfiguration[ 8 ] + " " + a_iConfiguration[ 10 ] + " "
                            + a_iConfiguration[ 4 ] + " " + cGame.s_a_sText[ 0 ] + " " + cGame.s_i8GameTutorialCount );
        System.exit( 0 );
    }

    private static void down( int p_iRows )
    {
        for ( int i = 0; i < p_iRows; i++ )
        {
            Game.press( Game.DOWN );
        }
    }

    private static void deleteTree( File p_oFile )
    {
        File[] a_oFiles = p_oFile.listFiles();
        if ( a_oFiles != null )
        {
            for ( File oFile : a_oFiles )
            {
                deleteTree( oFile );
            }
        }
        p_oFile.delete();
    }
}
