/*
 * Checks that the up-sell JAD properties add a more-games entry to the main menu, and that
 * choosing it requests the configured URL and then ends the MIDlet, seen through MicroEmulator's
 * messages and its current MIDlet.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;

/** Up-sell (JAD ms-upSell 2 and ms-upSellUrl): the main menu's extra entry. */
class UpSellTest
{
    @Test
    void moreGamesEntryOpensTheUpSellUrlAndEnds() throws Exception
    {
        List<String> a_sMessages = new CopyOnWriteArrayList<>();
        // Every message text MicroEmulator reports is kept, so the URL request can be found later.
        Message.addListener( ( iLevel, sTitle, sText, oThrowable ) -> a_sMessages.add( sText ) );
        Game.start( "ms-upSell: 2", "ms-upSellUrl: http://more.example/games" );
        // Each first-launch screen is passed with FIRE on its current row.
        for ( int iState : new int[] { 0, 2, 1, 4 } )
        {
            Game.waitState( iState );
            Game.press( Game.FIRE );
        }
        Game.waitState( 5 );
        // m5: entry 7 (more games) after single player
        assertArrayEquals( new short[] { 0, 7, 107, 54, 5, 6, 9 }, (short[]) Game.get( cGame.class, "s_a_i16GameMenuCurrentItem" ) );
        Game.press( Game.DOWN );
        Game.hold( Game.FIRE );
        Game.waitState( 64 );
        // The request shows as a message ending with the JAD's URL.
        Game.waitFor( "the URL request", 5000, () -> a_sMessages.stream().anyMatch( s -> s.endsWith( ": http://more.example/games" ) ) );
        Game.waitFor( "the MIDlet's end", 5000, () -> !( MIDletBridge.getCurrentMIDlet() instanceof Main ) );
    }
}
