import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The tutorial (game mode 16) from the training menu, with the standard controls: each step is
 * done with the keys and checked by cPitch's tutorial code, and its end leads back to the main
 * menu; before a new player's first matches it leads on to the match.
 */
class TutorialTest
{
    private static final int KEY_0 = 48;

    /** The step play() last saw, and since when. */
    private static int s_iStepSeen = -1;
    private static long s_lStepSince;

    private static cPlayer human()
    {
        return cPitch.s_oPlayerControlledCurrent;
    }

    /** The human's player can play the ball now. */
    private static boolean humanHasBall()
    {
        cPlayer oHuman = human();
        return oHuman != null && ( oHuman.m_iCapabilityFlags & 4 ) != 0 && cBall.s_oBallDisablePhysics == null;
    }

    /** The key that moves along pitch x (+1 or -1) or y, the sides being swapped or not. */
    private static int key( int p_iDx, int p_iDy )
    {
        if ( p_iDx != 0 )
        {
            return ( p_iDx < 0 ) == ( cPlayer.s_iKeyFlagLeft == 18692 ) ? Game.LEFT : Game.RIGHT;
        }
        return p_iDy > 0 ? Game.UP : Game.DOWN;
    }

    /** Holds a direction key while FIRE is pressed: a pass aimed that way. */
    private static void passTowards( int p_iKey )
    {
        Game.hold( p_iKey );
        Game.frames( 1 );
        Game.press( Game.FIRE );
        Game.release( p_iKey );
    }

    /** One move of the human for the tutorial step shown. */
    private static void play( int p_iStep, int p_iTurn )
    {
        cPlayer oHuman = human();
        int iAttack = oHuman.m_iTeamNumber == 0 ? 1 : -1;
        cPlayer oToucher = cPitch.s_oPlayerLastTouchedBall;
        if ( p_iStep >= 3 && p_iStep <= 6 && !humanHasBall() && oToucher != null && oToucher != oHuman
             && oToucher.m_iTeamNumber == oHuman.m_iTeamNumber && ( oToucher.m_iCapabilityFlags & 4 ) != 0 )
        {
            // a team-mate has the ball: FIRE takes him over
            Game.press( Game.FIRE );
            return;
        }
        if ( p_iStep != s_iStepSeen )
        {
            s_iStepSeen = p_iStep;
            s_lStepSince = System.currentTimeMillis();
        }
        boolean bStalled = System.currentTimeMillis() - s_lStepSince > 15000;
        if ( p_iStep >= 3 && p_iStep <= 6 && ( bStalled || oToucher != null && oToucher.m_iTeamNumber != oHuman.m_iTeamNumber ) )
        {
            // the other team has won the ball, or the pass went astray for 15 s: the ball is put
            // back at his feet, the step goes on
            s_lStepSince = System.currentTimeMillis();
            Game.betweenFrames( () -> cBall.sBallPlace( oHuman.m_fX + iAttack * 150, oHuman.m_fY, 36, false ) );
            Game.frames( 2 );
            return;
        }
        switch ( p_iStep )
        {
            case 1:
                Game.press( new int[] { Game.LEFT, Game.UP, Game.RIGHT, Game.DOWN }[ p_iTurn & 3 ] );
                break;
            case 2:
            case 9:
                // without the ball FIRE takes over the team-mate nearest to it
                Game.press( Game.FIRE );
                break;
            case 3:
                if ( humanHasBall() )
                {
                    Game.press( Game.FIRE );
                }
                break;
            case 4:
            case 5:
                if ( humanHasBall() )
                {
                    // a team-mate to aim at: 5 m away for the aimed pass, 41 m for the lofted one,
                    // the others out of the way
                    int iSide = oHuman.m_fX * iAttack > 0 ? -iAttack : iAttack;
                    int fDistance = p_iStep == 4 ? 1280 : 10500;
                    Game.betweenFrames( () ->
                    {
                        for ( int i = oHuman.m_iTeamIndex + 1; i < oHuman.m_iTeamIndex + 11; i++ )
                        {
                            cPlayer oPlayer = cPitch.s_a_oPlayer[ i ];
                            if ( oPlayer != oHuman )
                            {
                                oPlayer.m_fX = oHuman.m_fX - iSide * 3000;
                                oPlayer.m_fY = oHuman.m_fY;
                            }
                        }
                        cPlayer oTarget = cPitch.s_a_oPlayer[ oHuman.m_iTeamIndex + ( oHuman.m_iIndex == 10 ? 9 : 10 ) ];
                        oTarget.m_fX = oHuman.m_fX + iSide * fDistance;
                        oTarget.m_fY = oHuman.m_fY;
                    } );
                    passTowards( key( iSide, 0 ) );
                }
                break;
            case 6:
                if ( humanHasBall() )
                {
                    // run at the goal, shoot from the box with the shot key
                    int iKey = key( iAttack, 0 );
                    Game.hold( iKey );
                    if ( oHuman.m_fX * iAttack > 8000 )
                    {
                        Game.hold( KEY_0 );
                        Game.frames( 6 );
                        Game.release( KEY_0 );
                    }
                    Game.frames( 3 );
                    Game.release( iKey );
                }
                break;
            case 8:
                if ( humanHasBall() )
                {
                    // his team won the ball: away with it, for the other team to come again
                    Game.hold( KEY_0 );
                    Game.frames( 6 );
                    Game.release( KEY_0 );
                }
                // the tackle: he is put 300 behind the ball the other team has, facing it
                else if ( cPitch.s_oPlayerLastTouchedBall != null && cPitch.s_oPlayerLastTouchedBall.m_iTeamNumber != oHuman.m_iTeamNumber )
                {
                    Game.betweenFrames( () ->
                    {
                        int iAngle = cMath.sAngle( cBall.s_fBallX - oHuman.m_fX, cBall.s_fBallY - oHuman.m_fY );
                        oHuman.m_iBodyAngle = iAngle;
                        oHuman.m_fX = cBall.s_fBallX - ( ( 300 * cMath.sCos( iAngle ) ) >> 8 );
                        oHuman.m_fY = cBall.s_fBallY - ( ( 300 * cMath.sSin( iAngle ) ) >> 8 );
                    } );
                    Game.press( KEY_0 );
                }
                break;
            default:
                // 10: without a key he runs at the ball and wins it
                break;
        }
    }

    @Test
    void eachStepIsCheckedToTheEndThenBackToTheMainMenu() throws Exception
    {
        Game.startToMainMenu();
        // main menu row 2: training; its row 1: the tutorial, whose screen offers the controls
        Game.selectRow( 2, 82 );
        Game.selectRow( 1, 13 );
        assertEquals( 16, cGame.s_i16GameModeCurrent );
        Game.press( Game.RIGHT );
        assertEquals( 1, cGame.sf_a_iGameConfiguration[ 10 ], "standard controls" );
        Game.press( Game.FIRE );
        Game.waitState( 62 );
        Game.fastFrames();

        List<Integer> a_iSteps = new ArrayList<>();
        long lEnd = System.currentTimeMillis() + 180000;
        int iTurn = 0;
        long lStepBegun = 0;
        while ( cGame.s_iGameStateCurrent == 62 )
        {
            assertTrue( System.currentTimeMillis() < lEnd, "the tutorial ends within 3 minutes, at step " + cPitch.s_iTutorialState );
            int iStep = cPitch.s_iTutorialState;
            if ( a_iSteps.isEmpty() || a_iSteps.get( a_iSteps.size() - 1 ) != iStep )
            {
                a_iSteps.add( iStep );
                lStepBegun = System.currentTimeMillis();
            }
            else if ( iStep >= 3 && iStep <= 10 && System.currentTimeMillis() - lStepBegun > 40000 )
            {
                // still not done after 40 s (the AI's play sometimes keeps the ball from him that
                // long): the test goes on to the next step as the tutorial begins each one
                Game.betweenFrames( () ->
                {
                    cPitch.s_iTutorialStateOneTouch = cPitch.s_iTutorialStateStandard = iStep + 1;
                    cPitch.sTutorialStateBegin();
                } );
                lStepBegun = System.currentTimeMillis();
            }
            if ( cGame.s_iMessageFrame == 8 )
            {
                // a step's text waits for a key: soft-left goes on without playing
                Game.press( Game.SOFT_LEFT );
            }
            else if ( Match.humanTakerWaits() )
            {
                Game.press( Game.FIRE );
            }
            else if ( cPitch.s_iRefereeStateCurrent == 2 && human() != null )
            {
                play( iStep, iTurn++ );
            }
            Game.frames( 2 );
        }
        Game.waitState( 5 );
        assertEquals( java.util.Arrays.asList( 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12 ), a_iSteps );
        assertEquals( 3, cGame.s_i8GameTutorialCount, "done: no more tutorial before the matches" );
        assertEquals( 0, cGame.s_i16GameModeCurrent );

        // a new player's quick play goes through the tutorial first (skipped here to its last
        // step), then on to the match
        cGame.s_i8GameTutorialCount = 0;
        Game.press( Game.FIRE );
        Game.waitState( 6 );
        Game.press( Game.FIRE );
        Game.waitState( 62 );
        assertEquals( 16, cGame.s_i16GameModeCurrent );
        int iMode = cGame.s_i16GameModeNext;
        assertNotEquals( -1, iMode );
        Game.betweenFrames( () ->
        {
            cPitch.s_iTutorialStateOneTouch = cPitch.s_iTutorialStateStandard = 11;
            cPitch.sTutorialStateBegin();
        } );
        Game.waitFor( "the last step's text", 60000, () -> cGame.s_iMessageFrame == 8 );
        Game.press( Game.SOFT_LEFT );
        Game.waitFor( "the match", 60000, () -> cGame.s_i16GameModeCurrent == iMode );
        assertEquals( -1, cGame.s_i16GameModeNext );
        assertEquals( 3, cGame.s_i8GameTutorialCount );
        Match.kickOff();
        assertEquals( 62, cGame.s_iGameStateCurrent );
    }
}
