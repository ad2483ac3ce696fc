import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** Help from the main menu: game-mode pages, controls, information, about (licences, credits). */
class HelpTest
{
    /** The text a help page starts at (block 0 of the scrolling text data). */
    private static int pageText()
    {
        return ( (int[]) Game.get( cGame.class, "s_a_iGameMenuTextData" ) )[ 0 ];
    }

    /** From the help menu: row p_iRow, its list's first entry; returns on the help menu. */
    private static void open( int p_iRow, int p_iList, int p_iPage )
    {
        for ( int i = 0; i < p_iRow; i++ )
        {
            Game.press( Game.DOWN );
        }
        Game.press( Game.FIRE );
        Game.waitState( p_iList );
        Game.press( Game.FIRE );
        Game.waitState( p_iPage );
    }

    private static void back( int p_iList )
    {
        Game.press( Game.SOFT_RIGHT );
        Game.waitState( p_iList );
        Game.press( Game.SOFT_RIGHT );
        Game.waitState( 16 );
    }

    @Test
    void helpShowsGameModesControlsInformationAndAboutWithLicencesAndCredits() throws Exception
    {
        Game.startToMainMenu();
        // main menu row 5: help, with about (the licences and credits are loaded)
        for ( int i = 0; i < 5; i++ )
        {
            Game.press( Game.DOWN );
        }
        Game.press( Game.FIRE );
        Game.waitState( 16 );
        assertArrayEquals( new short[] { 56, 57, 58, 8 }, (short[]) Game.get( cGame.class, "s_a_i16GameMenuCurrentItem" ) );

        // game modes: 13 pages, right turns to the next (texts 214, 215 ...)
        open( 0, 17, 20 );
        assertEquals( 214, pageText() );
        Game.press( Game.RIGHT );
        assertEquals( 215, pageText() );
        Game.press( Game.LEFT );
        Game.press( Game.LEFT );
        assertEquals( 229, pageText() );
        back( 17 );

        // controls: two texts per control (183 and 183, then 191 and 191)
        open( 1, 19, 22 );
        Game.press( Game.RIGHT );
        int[] a_iText = (int[]) Game.get( cGame.class, "s_a_iGameMenuTextData" );
        assertEquals( 191, a_iText[ 0 ] );
        assertEquals( 191, a_iText[ 7 ] );
        back( 19 );

        // information: 4 pages (232, 233 ...)
        open( 2, 18, 21 );
        Game.press( Game.RIGHT );
        assertEquals( 233, pageText() );
        back( 18 );

        // about: the text, then the licences and credits two pairs a page up to start 18, then
        // the closing text, then round again
        for ( int i = 0; i < 3; i++ )
        {
            Game.press( Game.DOWN );
        }
        Game.press( Game.FIRE );
        Game.waitState( 23 );
        assertEquals( 55, ( (String[]) Game.get( cGame.class, "s_a_sLicenses" ) ).length );
        assertEquals( 20, ( (String[]) Game.get( cGame.class, "s_a_sCredits" ) ).length );
        Game.press( Game.RIGHT );
        assertEquals( 1, Game.get( cGame.class, "s_iGameMenuPageCount" ) );
        for ( int i = 0; i < 10; i++ )
        {
            Game.press( Game.RIGHT );
        }
        assertEquals( 2, Game.get( cGame.class, "s_iGameMenuPageCount" ) );
        Game.press( Game.LEFT );
        assertEquals( 18, Game.get( cGame.class, "s_iGameMenuListStart" ) );
        Game.press( Game.SOFT_RIGHT );
        Game.waitState( 16 );
    }
}
