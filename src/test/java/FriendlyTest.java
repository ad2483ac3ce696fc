import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** Friendly: settings, team group, team, opponent, uniforms, match settings, the match and its result. */
class FriendlyTest
{
    @Test
    void chosenTeamsLoadWithTheirNamesDataAndPlayers() throws Exception
    {
        Game.startToMainMenu();
        // a returning player, who has had the tutorial
        cGame.s_i8GameTutorialCount = 3;
        Game.fireThrough( 6 );
        // single player row 1: friendly
        Game.selectRow( 1, 26 );
        assertEquals( 2, cGame.s_i16GameModeCurrent );
        Game.press( Game.FIRE );
        // the first group (table 11 of "/m": teams 21 to 55 of "/o"), its second team
        Game.waitState( 40 );
        Game.press( Game.FIRE );
        Game.waitState( 41 );
        Game.press( Game.RIGHT );
        Game.press( Game.FIRE );
        // the opponent: the same group's first team
        Game.waitState( 40 );
        Game.fireThrough( 41, 42, 43 );

        String[] a_sNames = (String[]) Game.get( cGame.class, "s_a_sGameTeamsName" );
        assertArrayEquals( new String[] { "TEAM 22", "TM22", "TEAM 21", "TM21" }, a_sNames );
        // the flag frame is the team's index in "/o", the 4th word its ratings
        assertEquals( 21, cGame.s_a2_iGameTeamsData[ 0 ][ 1 ] );
        assertEquals( 20, cGame.s_a2_iGameTeamsData[ 1 ][ 1 ] );
        assertNotEquals( cGame.s_a2_iGameTeamsData[ 0 ][ 3 ], cGame.s_a2_iGameTeamsData[ 1 ][ 3 ] );
        // both teams' 16 players, read through the records' offsets into "/p"
        assertEquals( 32, cGame.s_a_oGameMenuPlayers.length );
        assertEquals( "P337", cGame.s_a_oGameMenuPlayers[ 0 ].m_sName );
        assertEquals( "P321", cGame.s_a_oGameMenuPlayers[ 16 ].m_sName );
        assertEquals( 1, cGame.s_a_oGameMenuPlayers[ 0 ].m_iPlayerFormationPositionBest, "the keeper" );

        // match settings row 1: change players, the keeper and the second player swapped
        cPlayer oKeeper = cGame.s_a_oGameMenuPlayers[ 0 ];
        cPlayer oSecond = cGame.s_a_oGameMenuPlayers[ 1 ];
        Game.selectRow( 1, 44 );
        Game.press( Game.FIRE );
        Game.press( Game.DOWN );
        Game.press( Game.FIRE );
        assertSame( oSecond, cGame.s_a_oGameMenuPlayers[ 0 ] );
        assertSame( oKeeper, cGame.s_a_oGameMenuPlayers[ 1 ] );
        Game.press( Game.SOFT_RIGHT );
        Game.waitState( 43 );
        // row 2: formation, the next one down
        Game.selectRow( 2, 45 );
        int iFormation = cGame.s_a2_iGameTeamsData[ 0 ][ 2 ];
        Game.press( Game.DOWN );
        int iFormationNew = cGame.s_a2_iGameTeamsData[ 0 ][ 2 ];
        assertNotEquals( iFormation, iFormationNew );
        Game.press( Game.SOFT_RIGHT );
        Game.waitState( 43 );
        // row 0: play, with both changes on the pitch
        Game.press( Game.FIRE );
        Game.waitState( 62 );
        assertEquals( iFormationNew, cGame.s_a2_iGameTeamsData[ 0 ][ 2 ] );
        assertEquals( oSecond.m_sName, cPitch.s_a_oPlayer[ 0 ].m_sName );

        // each half skipped to the end of its injury time, a 2-1 win set before the end
        Game.fastFrames( 120 );
        Game.waitFor( "the walk-in", 60000, () -> cPitch.s_iRefereeStateCurrent == 0 );
        Game.press( Game.SOFT_LEFT );
        for ( int iHalf = 0; iHalf < 2; iHalf++ )
        {
            Game.waitFor( "the kick-off", 60000, () -> cPitch.s_iRefereeStateCurrent == 1 || cPitch.s_iRefereeStateCurrent == 2 );
            Game.betweenFrames( () ->
            {
                Game.set( cPitch.class, "s_iGameTimeCounter", (Integer) Game.get( cPitch.class, "s_iGameTimeLimit" ) + (Integer) Game.get( cPitch.class, "s_iGameTimeInjury" ) - 1 );
                cPitch.sf_a_iTeamGoalCounter[ 0 ] = 2;
                cPitch.sf_a_iTeamGoalCounter[ 1 ] = 1;
            } );
            Game.waitFor( "the end of the half", 60000, () ->
            {
                if ( Match.humanTakerWaits() )
                {
                    Game.press( Game.FIRE );
                }
                return cGame.s_iGameStateCurrent == 47 || cGame.s_iGameStateCurrent == 48;
            } );
            // the end of the period: on to the second half, or at full time to the details
            if ( cGame.s_iGameStateCurrent == 47 )
            {
                Game.press( Game.FIRE );
            }
            if ( iHalf == 0 )
            {
                Game.waitState( 62 );
                Game.fastFrames( 120 );
            }
        }
        // the result: the match details
        Game.waitState( 48 );
        assertEquals( 2, cPitch.sf_a_iTeamGoalCounter[ 0 ] );
        assertEquals( 1, cPitch.sf_a_iTeamGoalCounter[ 1 ] );
        Game.press( Game.FIRE );
        // the results (a bonus screen may come first): row 4, the main menu
        Game.waitFor( "the results", 60000, () ->
        {
            if ( cGame.s_iGameStateCurrent == 53 )
            {
                Game.press( Game.FIRE );
            }
            return cGame.s_iGameStateCurrent == 51;
        } );
        for ( int i = 0; i < 4; i++ )
        {
            Game.press( Game.DOWN );
        }
        Game.press( Game.FIRE );
        // the end screen, then the main menu
        Game.waitState( 53 );
        Game.press( Game.FIRE );
        Game.waitState( 5 );
    }
}
