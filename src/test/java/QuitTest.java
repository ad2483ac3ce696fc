import static org.junit.jupiter.api.Assertions.*;

import javax.microedition.rms.RecordStore;

import org.junit.jupiter.api.Test;
import org.microemu.MIDletBridge;

/** Quit from the main menu: no returns, yes saves and ends the MIDlet. */
class QuitTest
{
    @Test
    void quitNoReturnsAndYesSavesAndEndsTheMidlet() throws Exception
    {
        Game.startToMainMenu();
        // main menu row 6: quit; its first row is no
        for ( int i = 0; i < 6; i++ )
        {
            Game.press( Game.DOWN );
        }
        Game.press( Game.FIRE );
        Game.waitState( 25 );
        Game.press( Game.FIRE );
        Game.waitState( 5 );

        // something not saved yet: the tutorial count ("cnf" byte 7)
        cGame.s_i8GameTutorialCount = 2;
        for ( int i = 0; i < 6; i++ )
        {
            Game.press( Game.DOWN );
        }
        Game.press( Game.FIRE );
        Game.waitState( 25 );
        Game.press( Game.DOWN );
        // the MIDlet ends while the key is down
        Game.hold( Game.FIRE );
        Game.waitFor( "the MIDlet's end", 10000, () -> !( MIDletBridge.getCurrentMIDlet() instanceof Main ) );
        assertEquals( 64, cGame.s_iGameStateCurrent );
        RecordStore oStore = RecordStore.openRecordStore( "cnf", false );
        assertEquals( 2, oStore.getRecord( 1 )[ 7 ] );
        oStore.closeRecordStore();
    }
}
