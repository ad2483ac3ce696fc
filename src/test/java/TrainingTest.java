import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** Free training (game mode 4): its settings, the chosen number of opponents, play, and out through the pause menu. */
class TrainingTest
{
    @Test
    void freeTrainingPlaysWithTheChosenOpponentsThenBackToTheMainMenu() throws Exception
    {
        Game.startToMainMenu();
        // main menu row 2: training; its row 0: free training, with a team of the player's choice
        Game.selectRow( 2, 82 );
        // the first group's first team
        Game.fireThrough( 40, 41, 13 );
        assertEquals( 4, cGame.s_i16GameModeCurrent );
        // settings row 2: the number of opponents, one more
        int iOpponents = cGame.sf_a_iGameConfiguration[ 20 ];
        Game.press( Game.DOWN );
        Game.press( Game.DOWN );
        Game.press( Game.RIGHT );
        iOpponents = ( iOpponents + 1 ) % cGame.sf_a_iGameConfiguration[ 21 ];
        assertEquals( iOpponents, cGame.sf_a_iGameConfiguration[ 20 ] );
        Game.press( Game.FIRE );
        Game.waitState( 62 );
        Game.fastFrames();
        Game.waitFor( "play", 60000, () ->
        {
            if ( Match.humanTakerWaits() )
            {
                Game.press( Game.FIRE );
            }
            return cPitch.s_iRefereeStateCurrent == 2;
        } );

        // the other team plays with that many men, the rest stand out
        int iOther = 11 * cGame.s_iGameTeamAdversaryNumber;
        int iPlaying = 0;
        for ( int i = iOther; i < iOther + 11; i++ )
        {
            iPlaying += cPitch.s_a_oPlayer[ i ].m_bCannotPlay ? 0 : 1;
        }
        assertEquals( iOpponents, iPlaying );

        // the human's man runs with the keys
        cPlayer oHuman = cPitch.s_oPlayerControlledCurrent;
        int fY = oHuman.m_fY;
        Game.hold( Game.UP );
        Game.frames( 20 );
        Game.release( Game.UP );
        assertTrue( Math.abs( oHuman.m_fY - fY ) > 300, "he moved" );

        // pause, back to the main menu
        Game.press( Game.SOFT_RIGHT );
        Game.waitState( 61 );
        Game.selectRow( 2, 50 );
        Game.selectRow( 1, 5 );
        assertNull( cPitch.s_a_oPlayer );
    }
}
