import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;

/** The demo (JAD ms-demoMode 2 and ms-demoUrl): locked entries, warning, tutorial, the buy row. */
class DemoTest
{
    @Test
    void demoLocksEntriesWarnsForcesTheTutorialAndItsBuyRowOpensTheUrl() throws Exception
    {
        // MicroEmulator's headless platformRequest reports the URL as a host message
        List<String> a_sMessages = new CopyOnWriteArrayList<>();
        Message.addListener( ( iLevel, sTitle, sText, oThrowable ) -> a_sMessages.add( sText ) );
        Game.start( "ms-demoMode: 2", "ms-demoUrl: http://buy.example/game" );
        for ( int iState : new int[] { 0, 2, 1, 4 } )
        {
            Game.waitState( iState );
            Game.press( Game.FIRE );
        }
        Game.waitState( 5 );
        // the demo main menu (m4): the URL row first, then single player ... quit
        assertArrayEquals( new short[] { -1, 0, 107, 54, 5, 6, 9 }, (short[]) Game.get( cGame.class, "s_a_i16GameMenuCurrentItem" ) );
        assertEquals( 0, Game.get( cGame.class, "s_iGameMenuItemSelected" ) );

        // single player: quick play (row 0) is locked, so the friendly is selected, and up passes
        // over quick play
        Game.press( Game.DOWN );
        Game.press( Game.FIRE );
        Game.waitState( 6 );
        assertEquals( 1, Game.get( cGame.class, "s_iGameMenuItemSelected" ) );
        Game.press( Game.UP );
        assertEquals( 5, Game.get( cGame.class, "s_iGameMenuItemSelected" ) );
        Game.press( Game.DOWN );
        // the friendly shows the demo warning first, then its settings
        Game.press( Game.FIRE );
        Game.waitState( 76 );
        Game.press( Game.FIRE );
        Game.waitState( 26 );
        Game.press( Game.FIRE );
        // only the first group and the first 7 teams can be chosen
        Game.waitState( 40 );
        Game.press( Game.RIGHT );
        Game.press( Game.DOWN );
        assertEquals( 0, Game.get( cGame.class, "s_iGameStateAllPurposeInteger" ) );
        Game.press( Game.FIRE );
        Game.waitState( 41 );
        for ( int i = 0; i < 10; i++ )
        {
            Game.press( Game.RIGHT );
        }
        assertTrue( (int) Game.get( cGame.class, "s_iGameMenuItemSelected" ) < 7 );
        Game.press( Game.FIRE );
        Game.waitState( 40 );
        Game.press( Game.FIRE );
        Game.waitState( 41 );
        Game.press( Game.FIRE );
        Game.waitState( 42 );
        Game.press( Game.FIRE );
        Game.waitState( 43 );
        Game.press( Game.FIRE );
        // the tutorial is played in the friendly's place
        Game.waitState( 62 );
        assertEquals( 16, cGame.s_i16GameModeCurrent );
        assertEquals( 2, cGame.s_i16GameModeNext );

        // pause, main menu (row 3), yes
        Game.press( Game.SOFT_RIGHT );
        Game.waitState( 61 );
        for ( int i = 0; i < 3; i++ )
        {
            Game.press( Game.DOWN );
        }
        Game.press( Game.FIRE );
        Game.waitState( 50 );
        Game.press( Game.DOWN );
        Game.press( Game.FIRE );
        Game.waitState( 5 );
        // the URL row: the host is asked to open the URL and the MIDlet ends (no more frames to
        // release the key in)
        Game.hold( Game.FIRE );
        Game.waitState( 64 );
        Game.waitFor( "the URL request", 5000, () -> a_sMessages.stream().anyMatch( s -> s.endsWith( ": http://buy.example/game" ) ) );
        Game.waitFor( "the MIDlet's end", 5000, () -> !( MIDletBridge.getCurrentMIDlet() instanceof Main ) );
    }
}
