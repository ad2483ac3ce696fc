import static org.junit.jupiter.api.Assertions.*;

import javax.microedition.lcdui.Image;

import org.junit.jupiter.api.Test;

/**
 * Locker room: the cup gallery shows the cups won (the others as "not won"), the best free-kick
 * scores (the defaults in "fkc" until a record), the fastest-goal times locked until a first win.
 * The records themselves, after a challenge and a restart: ChallengesTest.
 */
class LockerRoomTest
{
    @Test
    void galleryShowsTheCupsWonAndTheScoresTheirDefaults() throws Exception
    {
        Game.startToMainMenu();
        // cup 2 won (a competition's win sets its bit)
        Game.set( cGame.class, "s_i16GameCupWin", 1 << 1 );
        for ( int i = 0; i < 3; i++ )
        {
            Game.press( Game.DOWN );
        }
        Game.press( Game.FIRE );
        Game.waitState( 57 );
        // the fastest-goal times (row 3) are locked: down passes over them
        Game.press( Game.DOWN );
        Game.press( Game.DOWN );
        assertEquals( 0, Game.get( cGame.class, "s_iGameMenuItemSelected" ) );
        Game.press( Game.FIRE );
        Game.waitState( 75 );
        Game.frames( 2 );
        // page 1: the grey "not won" image; page 2: the cup
        assertEquals( 0x777777, cupColour() );
        Game.press( Game.RIGHT );
        assertEquals( 1, Game.get( cGame.class, "s_iGameMenuPageCount" ) );
        assertEquals( 0xDDAA22, cupColour() );
        Game.press( Game.SOFT_RIGHT );
        Game.waitState( 57 );
        Game.press( Game.DOWN );
        Game.press( Game.FIRE );
        Game.waitState( 72 );
        Game.frames( 2 );
        // the five default scores, best first, kept in "fkc" at their first showing
        int[] a_iBest = (int[]) Game.get( cGame.class, "s_a_iMenuChallengeBestScoreTimeTemp" );
        byte[] a_i8Fkc = Game.record( "fkc" );
        for ( int i = 0; i < 5; i++ )
        {
            assertEquals( i, a_iBest[ i * 3 ] );
            assertEquals( new int[] { 21499, 15420, 13602, 10513, 8250 }[ i ], a_iBest[ i * 3 + 2 ] );
            assertEquals( a_iBest[ i * 3 + 2 ], ( a_i8Fkc[ i * 5 + 3 ] & 255 ) << 8 | a_i8Fkc[ i * 5 + 4 ] & 255 );
        }
        Game.press( Game.SOFT_RIGHT );
        Game.waitState( 57 );
    }

    /** The colour in the middle of the gallery's cup image. */
    static int cupColour()
    {
        Image oCup = (Image) Game.get( cGame.class, "s_oImageMenuCompetAnimCup" );
        int[] a_iPixel = new int[ 1 ];
        oCup.getRGB( a_iPixel, 0, 1, oCup.getWidth() / 2, oCup.getHeight() / 2, 1, 1 );
        return a_iPixel[ 0 ] & 0xFFFFFF;
    }
}
