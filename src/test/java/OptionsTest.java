import static org.junit.jupiter.api.Assertions.*;

import javax.microedition.rms.RecordStore;

import org.junit.jupiter.api.Test;

/** A menu path that changes a configuration value and comes back. */
class OptionsTest
{
    @Test
    void difficultyStepsInOptionsAndIsSavedOnTheWayBack() throws Exception
    {
        Game.startToMainMenu();
        // main menu row 4: options
        for ( int i = 0; i < 4; i++ )
        {
            Game.press( Game.DOWN );
        }
        Game.press( Game.FIRE );
        Game.waitState( 14 );
        // row 1: difficulty, sf_a_iGameConfiguration[2] of 3 values; left wraps to the last
        Game.press( Game.DOWN );
        Game.press( Game.RIGHT );
        assertEquals( 1, cGame.sf_a_iGameConfiguration[ 2 ] );
        Game.press( Game.LEFT );
        Game.press( Game.LEFT );
        assertEquals( 2, cGame.sf_a_iGameConfiguration[ 2 ] );
        Game.press( Game.SOFT_RIGHT );
        Game.waitState( 5 );
        // "cnf" byte 6 holds the difficulty in bits 2-3
        RecordStore oStore = RecordStore.openRecordStore( "cnf", false );
        assertEquals( 2, oStore.getRecord( 1 )[ 6 ] >> 2 & 3 );
        oStore.closeRecordStore();
    }
}
