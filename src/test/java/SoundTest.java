import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;

import javax.microedition.media.Player;

import org.junit.jupiter.api.Test;

/**
 * Sound on: the splash music and the effects are played by MicroEmulator's media players (MIDI to
 * the null ALSA device the pom sets, so they end); sound off: no player is started.
 */
class SoundTest
{
    private static Player player() throws Exception
    {
        Field oField = Main.class.getDeclaredField( "s_oSoundPlayer" );
        oField.setAccessible( true );
        return (Player) oField.get( null );
    }

    /** Waits until the current player has played to its end (MicroEmulator's close themselves). */
    private static void waitEnd() throws Exception
    {
        Game.waitFor( "the sound's end", 10000, () -> {
            try
            {
                return player().getState() != Player.STARTED;
            }
            catch ( Exception oException )
            {
                throw new AssertionError( oException );
            }
        } );
    }

    @Test
    void soundOnPlaysMusicAndEachEffectAndSoundOffStartsNone() throws Exception
    {
        Game.start();
        Game.waitState( 0 );
        Game.fireThrough( 2, 1 );
        // the sound screen's second row: on
        Game.selectRow( 1, 4 );
        assertEquals( 1, cGame.sf_a_iGameConfiguration[ 6 ] );
        // the splash music (8)
        assertEquals( 8, Main.sSoundIndexCurrentGet() );
        assertTrue( player().getClass().getProtectionDomain().getCodeSource().getLocation().getPath().contains( "microemu-midp" ) );
        waitEnd();

        // an effect, and once it has ended, the next one: each gets a started player
        Main.sSoundEffectPlayRequest( 2, false );
        Player oFirst = player();
        assertEquals( Player.STARTED, oFirst.getState() );
        waitEnd();
        Main.sSoundEffectPlayRequest( 3, false );
        assertNotSame( oFirst, player() );
        assertEquals( 3, Main.sSoundIndexCurrentGet() );
        waitEnd();

        // options (main menu row 4), row 2: sound, to off
        Game.press( Game.FIRE );
        Game.waitState( 5 );
        Game.selectRow( 4, 14 );
        Game.press( Game.DOWN );
        Game.press( Game.DOWN );
        Game.press( Game.LEFT );
        assertEquals( 0, cGame.sf_a_iGameConfiguration[ 6 ] );
        Game.press( Game.SOFT_RIGHT );
        Game.waitState( 5 );
        Player oLast = player();
        Main.sSoundEffectPlayRequest( 2, false );
        Main.sSoundMusicPlay( 10 );
        assertSame( oLast, player() );
        assertEquals( 3, Main.sSoundIndexCurrentGet() );
    }
}
