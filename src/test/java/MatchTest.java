import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** A quick-play match from the main menu to the result screen. */
class MatchTest
{
    @Test
    void quickPlayMatchIsPlayedToTheResult() throws Exception
    {
        Game.startToMainMenu();
        // a returning player, who has had the tutorial (its end stores 3), on the shortest length
        cGame.s_i8GameTutorialCount = 3;
        cGame.sf_a_iGameConfiguration[ 0 ] = 0;
        // main menu row 0: single player; its row 0: quick play
        Game.press( Game.FIRE );
        Game.waitState( 6 );
        Game.press( Game.FIRE );
        Game.waitState( 62 );
        // each team's kit in its own colours (the palette patched into the kit sheet)
        int[] a_iKit = new int[ 2 ];
        for ( int i = 0; i < 2; i++ )
        {
            int[] a_iPixel = new int[ 1 ];
            cPitch.s_a_oDisplayPlayerColorTeam[ i ].getRGB( a_iPixel, 0, 1, 0, 0, 1, 1 );
            a_iKit[ i ] = a_iPixel[ 0 ] & 0xffffff;
        }
        assertNotEquals( a_iKit[ 0 ], a_iKit[ 1 ] );
        assertNotEquals( 0xCC2222, a_iKit[ 0 ] );

        boolean[] a_bReferee = new boolean[ 20 ];
        int iRestarts = 0;
        int iRefereeLast = -1;
        int[] a_iKicks = new int[ 2 ];
        boolean bKeeperHeld = false;
        boolean bKeeperReleased = false;
        cPlayer oKicker = null;
        int iLastKeyFrame = 0;
        int iStateLast = -1;
        long lEnd = System.currentTimeMillis() + 600000;
        while ( cGame.s_iGameStateCurrent != 48 )
        {
            // play and the replays at eight times their pace (each sets its own on entry)
            int iGameState = cGame.s_iGameStateCurrent;
            if ( iGameState != iStateLast && ( iGameState == 62 || iGameState == 63 ) )
            {
                Game.fastFrames( 120 );
            }
            iStateLast = iGameState;
            assertTrue( System.currentTimeMillis() < lEnd, "the match ends within 10 minutes (referee " + cPitch.s_iRefereeStateCurrent + ")" );
            int iReferee = cPitch.s_iRefereeStateCurrent;
            cPlayer[] a_oPlayers = cPitch.s_a_oPlayer;
            if ( iReferee >= 0 )
            {
                a_bReferee[ iReferee ] = true;
            }
            // kick-off, corner, goal kick, throw-in, free kick, penalty
            if ( iReferee != iRefereeLast && ( iReferee == 1 || ( iReferee >= 6 && iReferee <= 10 && iReferee != 8 ) || iReferee == 14 ) )
            {
                iRestarts++;
            }
            iRefereeLast = iReferee;
            cPlayer oLast = cPitch.s_oPlayerLastKickedBall;
            if ( oLast != null && oLast != oKicker )
            {
                a_iKicks[ oLast.m_iTeamNumber ]++;
            }
            oKicker = oLast;
            cPlayer oHolder = cBall.s_oBallDisablePhysics;
            if ( iReferee == 8 && oHolder != null && ( oHolder.m_iType & 1 ) != 0 )
            {
                bKeeperHeld = true;
            }
            if ( bKeeperHeld && iReferee == 2 )
            {
                bKeeperReleased = true;
            }
            // the human only takes his own restarts (kick-off, throw-in, corner, free kick, goal
            // kick, penalty; his keeper kicks out by himself) and skips the goal scenes and replays
            int iFrame = cGame.s_iFrameCount;
            if ( cGame.s_iGameStateCurrent == 62 && a_oPlayers != null && iFrame - iLastKeyFrame > 20 )
            {
                for ( cPlayer oPlayer : a_oPlayers )
                {
                    int iState = oPlayer.m_iStateCurrent;
                    if ( oPlayer.m_iTeamNumber == cGame.s_iGameTeamControlledNumber
                         && ( iState == 3 || iState == 4 || iState == 5 || iState == 7 || iState == 8 || iState == 9 ) )
                    {
                        Game.press( Game.FIRE );
                        iLastKeyFrame = iFrame;
                        break;
                    }
                }
                if ( iReferee == 3 && ( cPitch.s_iRefereeStatusFlag & 0xc ) != 0 )
                {
                    Game.press( Game.SOFT_LEFT );
                    iLastKeyFrame = iFrame;
                }
            }
            if ( ( cGame.s_iGameStateCurrent == 63 || cGame.s_iGameStateCurrent == 47 ) && iFrame - iLastKeyFrame > 20 )
            {
                // leave the replay; resume after half time
                Game.press( cGame.s_iGameStateCurrent == 63 ? Game.SOFT_RIGHT : Game.FIRE );
                iLastKeyFrame = iFrame;
            }
            Game.sleep( 5 );
        }
        assertTrue( a_bReferee[ 0 ] && a_bReferee[ 1 ] && a_bReferee[ 2 ], "walk-in, kick-off, play" );
        assertTrue( a_iKicks[ 0 ] > 10 && a_iKicks[ 1 ] > 10, "both teams play the ball: " + a_iKicks[ 0 ] + ", " + a_iKicks[ 1 ] );
        assertTrue( cPitch.sf_a_iGameStatistics[ 3 ] + cPitch.sf_a_iGameStatistics[ 4 ] > 0, "shots" );
        assertTrue( bKeeperHeld && bKeeperReleased, "a keeper holds the ball (referee state 8) and plays on" );
        assertTrue( cPitch.sf_a_iTeamGoalCounter[ 0 ] + cPitch.sf_a_iTeamGoalCounter[ 1 ] > 0, "goals" );
        // the first kick-off, the one after half time and one after a goal at least
        assertTrue( a_bReferee[ 3 ] && iRestarts >= 3, "stoppages and restarts: " + iRestarts );
        assertTrue( a_bReferee[ 16 ], "full time" );
    }
}
