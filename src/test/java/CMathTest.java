import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** The rules of cMath that the ball and the players rest on. */
class CMathTest
{
    @Test
    void anglesTurnIn256StepsWithSinAndCosScaledBy256()
    {
        assertEquals( 256, cMath.sCos( 0 ) );
        assertEquals( 256, cMath.sSin( 64 ) );
        assertEquals( -256, cMath.sCos( 128 ) );
        assertEquals( cMath.sSin( 10 ), cMath.sSin( 10 + 256 ) );
        assertEquals( cMath.sSin( -10 ), -cMath.sSin( 10 ) );
        // the direction of a vector, and back through cos and sin
        assertEquals( 0, cMath.sAngle( 500, 0 ) );
        assertEquals( 64, cMath.sAngle( 0, 500 ) );
        assertEquals( 128, cMath.sAngle( -500, 0 ) );
        assertEquals( 192, cMath.sAngle( 0, -500 ) );
        assertEquals( 0, cMath.sAngle( 0, 0 ) );
        int iAngle = cMath.sAngle( -300, -300 );
        assertTrue( iAngle > 128 && iAngle <= 192, "third quadrant: " + iAngle );
        assertEquals( 32, cMath.sArcSin( cMath.sSin( 32 ) ) );
        assertEquals( 256 - 32, cMath.sArcSin( -cMath.sSin( 32 ) ) );
        assertEquals( 64, cMath.sArcSin( 256 ) );
    }

    @Test
    void lengthsExactFastAndChessboard()
    {
        assertEquals( 500, cMath.sNorm( 300, -400 ) );
        assertEquals( 13, cMath.sNorm( 3, 4, 12 ) );
        // positions far apart on the pitch do not overflow
        assertEquals( 33000, cMath.sNorm( 26400, 19800 ) );
        assertEquals( 503, cMath.sNormFast( -300, 400 ) );
        assertEquals( 400, cMath.sNormChessboard( -300, 400 ) );
        assertEquals( 96, cMath.sSqrt( 9216 ) );
        assertEquals( 95, cMath.sSqrt( 9215 ) );
        assertEquals( 3037000499L, cMath.sSqrt( Long.MAX_VALUE ) );
    }

    @Test
    void segmentsCrossOnceWherePathsMeetALine()
    {
        // the ball's path from (13000, 0) to (14000, 100) crosses the goal line x = 13440
        assertTrue( cMath.sSegmentSegmentIntersectionCheck( 13440, -1093, 13440, 1093, 13000, 0, 14000, 100 ) );
        assertFalse( cMath.sSegmentSegmentIntersectionCheck( 13440, -1093, 13440, 1093, 13000, 2000, 14000, 2100 ) );
        // ending exactly on the line is not a crossing, going on from it is
        assertFalse( cMath.sSegmentSegmentIntersectionCheck( 13440, -1093, 13440, 1093, 13000, 0, 13440, 0 ) );
        assertTrue( cMath.sSegmentSegmentIntersectionCheck( 13440, -1093, 13440, 1093, 13440, 0, 14000, 100 ) );
        int[] a_iAt = cMath.sSegmentSegmentIntersectionFind( 0, 0, 1000, 1000, 0, 1000, 1000, 0 );
        assertArrayEquals( new int[] { 500, 500 }, a_iAt );
        // the ball heading towards the goal mouth, or past the post
        assertTrue( cMath.sSegmentLineIntersectionCheck( 13440, -5161, 13440, 5161, 0, 0, 100, 10 ) );
        assertFalse( cMath.sSegmentLineIntersectionCheck( 13440, -5161, 13440, 5161, 0, 0, 100, 60 ) );
        // the post within 62 of the ball's path, and a path that passes it
        assertTrue( cMath.sSegmentCloseToPointCheck( 13440, 1093, 13000, 1050, 14000, 1050, 62 ) );
        assertFalse( cMath.sSegmentCloseToPointCheck( 13440, 1093, 13000, 900, 14000, 900, 62 ) );
        assertFalse( cMath.sSegmentCloseToPointCheck( 13440, 1093, 12000, 1093, 13000, 1093, 62 ) );
        // across a slanting path too: 49.5 from the diagonal (0, 0) - (1000, 1000)
        assertTrue( cMath.sSegmentCloseToPointCheck( 465, 535, 0, 0, 1000, 1000, 62 ) );
    }

    @Test
    void randomGeneratorsStayInBoundsAndRepeatFromASeed()
    {
        cMath.sRandInitialize( 2 );
        for ( int i = 0; i < 1000; i++ )
        {
            int iValue = cMath.sRand( 1, 3 );
            assertTrue( iValue >= 0 && iValue < 3 );
        }
        cMath.sRandSeed( 7 );
        int[] a_iFirst = { cMath.sRand( 0, 1000 ), cMath.sRand( 0, 1000 ), cMath.sRand( 0, 1000 ) };
        cMath.sRand( 1, 1000 );
        cMath.sRandSeed( 7 );
        assertArrayEquals( a_iFirst, new int[] { cMath.sRand( 0, 1000 ), cMath.sRand( 0, 1000 ), cMath.sRand( 0, 1000 ) } );
    }
}
