/**
 * Fixed-point maths shared by the match code. Angles run 0..255 for a full turn, so 64 is a
 * quarter turn, and sin/cos values are scaled by 256. Lengths are 24.8 fixed point like the
 * positions they measure. Random numbers come from a few independent generators: 0 drives the
 * game logic, 1 the cosmetic effects.
 */
public final class cMath
{
    // Sine table over 256 angle steps, values scaled by 256. cPitch's static initialiser reads
    // sCos, so the table is built here and not on a later call.
    private static final short[]                    sf_a_i16SinTable = new short[ 256 ];
    // One 48-bit linear congruential seed per generator.
    private static long[]                           s_a_lRandSeed = new long[ 2 ];

    static
    {
        for ( int i = 1; i != 65; i++ )
        {
            // Polynomial fit for one quarter of the sine wave, mirrored into all four quadrants.
            // For i = 64 it gives 256, which is full scale.
            int iValue = ( 318727 + ( i * i - 34560 ) * i * i / 1080 ) * i / 50727;

            sf_a_i16SinTable[ i ]       = (short) iValue;
            sf_a_i16SinTable[ 128 - i ] = (short) iValue;
            sf_a_i16SinTable[ i + 128 ] = (short) -iValue;
            sf_a_i16SinTable[ 256 - i ] = (short) -iValue;
        }
    }

    //*************************************************************************
    //*************************************************************************

    public static final int sAbs( int p_iValue )
    {
        return ( p_iValue >= 0 ? p_iValue : -p_iValue );
    }

    public static final int sMax( int p_iA, int p_iB )
    {
        return ( p_iA >= p_iB ? p_iA : p_iB );
    }

    public static final int sMin( int p_iA, int p_iB )
    {
        return ( p_iA < p_iB ? p_iA : p_iB );
    }

    //*************************************************************************
    //*************************************************************************

    /**
     * Allocates p_iCount generators, each seeded from the clock and its own index.
     */
    public static final void sRandInitialize( int p_iCount )
    {
        s_a_lRandSeed = new long[ p_iCount ];

        for ( int i = 0; i != p_iCount; i++ )
        {
            s_a_lRandSeed[ i ] = System.currentTimeMillis() + i * 7919L;
        }
    }

    /**
     * Seeds generator 0, so that what it draws next can be repeated from the same seed.
     */
    public static final void sRandSeed( int p_iSeed )
    {
        s_a_lRandSeed[ 0 ] = p_iSeed;
    }

    /**
     * A number in [0, p_iBound) from generator p_iGenerator: the same multiplier and increment as
     * java.util.Random, and the top 31 of the 48 bits.
     */
    public static final int sRand( int p_iGenerator, int p_iBound )
    {
        long lSeed = ( s_a_lRandSeed[ p_iGenerator ] * 25214903917L + 11L ) & 0xffffffffffffL;

        s_a_lRandSeed[ p_iGenerator ] = lSeed;

        return ( (int) ( lSeed >>> 17 ) % p_iBound );
    }

    //*************************************************************************
    //*************************************************************************

    public static final int sSin( int p_iAngle )
    {
        return ( sf_a_i16SinTable[ p_iAngle & 0xff ] );
    }

    public static final int sCos( int p_iAngle )
    {
        return ( sf_a_i16SinTable[ ( p_iAngle + 64 ) & 0xff ] );
    }

    /**
     * Inverse sine of a value scaled by 256, by bisection over the first quarter of the table:
     * 0..64 for a positive input, 192..255 for a negative one.
     */
    public static final int sArcSin( int p_iValue )
    {
        int iLow  = 0;
        int iMid  = 32;
        int iHigh = 65;
        boolean bNegative = p_iValue < 0;

        if ( bNegative )
        {
            p_iValue = -p_iValue;
        }

        do
        {
            if ( sf_a_i16SinTable[ iMid ] > p_iValue )
            {
                iHigh = iMid;
            }
            else
            {
                iLow = iMid;
            }

            iMid = ( iLow + iHigh ) >> 1;
        }
        while ( iMid != iLow );

        return ( bNegative ? ( 256 - iMid ) & 0xff : iMid );
    }

    /**
     * The direction of (dx, dy) in 0..255, with cos of the result along dx. The divisor is the
     * larger of |dx| and |dy|, so the angle is approximate away from the axes and diagonals.
     */
    public static final int sAngle( int p_iDx, int p_iDy )
    {
        int iLength = sNormChessboard( p_iDx, p_iDy );

        if ( iLength == 0 )
        {
            return ( 0 );
        }

        int iAngle = sArcSin( ( p_iDy << 8 ) / iLength );

        return ( ( p_iDx >= 0 ? iAngle : 128 - iAngle ) & 0xff );
    }

    //*************************************************************************
    //*************************************************************************

    /**
     * Floor of the square root, computed bit by bit.
     */
    public static final int sSqrt( int p_iValue )
    {
        return ( (int) sSqrt( (long) p_iValue ) );
    }

    public static final long sSqrt( long p_lValue )
    {
        int  iBits  = 0;
        long lRoot  = 0;

        for ( long lShifted = p_lValue; lShifted > 3L; lShifted >>= 2 )
        {
            iBits++;
        }

        for ( ; iBits >= 0; iBits-- )
        {
            long lTrial = ( lRoot | ( 1L << iBits ) ) << iBits;

            if ( p_lValue >= lTrial )
            {
                p_lValue -= lTrial;
                lRoot    |= 2L << iBits;
            }
        }

        return ( lRoot >> 1 );
    }

    /**
     * Exact length, floored.
     */
    public static final int sNorm( int p_iX, int p_iY )
    {
        return ( (int) sSqrt( (long) p_iX * p_iX + (long) p_iY * p_iY ) );
    }

    public static final int sNorm( int p_iX, int p_iY, int p_iZ )
    {
        return ( (int) sSqrt( (long) p_iX * p_iX + (long) p_iY * p_iY + (long) p_iZ * p_iZ ) );
    }

    /**
     * Octagonal estimate, (123 * larger + 51 * smaller) / 128: (300, 400) gives 503.
     */
    public static final int sNormFast( int p_iX, int p_iY )
    {
        p_iX = sAbs( p_iX );
        p_iY = sAbs( p_iY );

        if ( p_iX > p_iY )
        {
            return ( ( p_iX * 123 + p_iY * 51 ) >> 7 );
        }

        return ( ( p_iY * 123 + p_iX * 51 ) >> 7 );
    }

    /**
     * The 2-D estimate applied twice: to x and y, then to that result and z.
     */
    public static final int sNormFast( int p_iX, int p_iY, int p_iZ )
    {
        return ( sNormFast( sNormFast( p_iX, p_iY ), p_iZ ) );
    }

    /**
     * max(|x|, |y|).
     */
    public static final int sNormChessboard( int p_iX, int p_iY )
    {
        return ( sMax( sAbs( p_iX ), sAbs( p_iY ) ) );
    }

    //*************************************************************************
    //*************************************************************************

    /**
     * True when C and D lie on opposite sides of line AB, and A and B on opposite sides of line
     * CD. An end exactly on the other line counts as on its negative side, so a path that stops
     * on a line and goes on over it crosses it once: on the step that leaves the line.
     */
    public static final boolean sSegmentSegmentIntersectionCheck( int p_iAx, int p_iAy, int p_iBx, int p_iBy, int p_iCx, int p_iCy, int p_iDx, int p_iDy )
    {
        long lEx = p_iBy - p_iAy;
        long lEy = p_iAx - p_iBx;
        long lE  = lEx * p_iAx + lEy * p_iAy;

        if ( ( lEx * p_iCx + lEy * p_iCy > lE ) != ( lEx * p_iDx + lEy * p_iDy > lE ) )
        {
            long lFx = p_iDy - p_iCy;
            long lFy = p_iCx - p_iDx;
            long lF  = lFx * p_iCx + lFy * p_iCy;

            return ( ( lFx * p_iAx + lFy * p_iAy > lF ) != ( lFx * p_iBx + lFy * p_iBy > lF ) );
        }

        return ( false );
    }

    /**
     * The point {x, y} where the lines through AB and CD cross; A itself when they are parallel.
     */
    public static final int[] sSegmentSegmentIntersectionFind( int p_iAx, int p_iAy, int p_iBx, int p_iBy, int p_iCx, int p_iCy, int p_iDx, int p_iDy )
    {
        long lAbx   = p_iBx - p_iAx;
        long lAby   = p_iBy - p_iAy;
        long lCdx   = p_iDx - p_iCx;
        long lCdy   = p_iDy - p_iCy;
        long lDenom = lAbx * lCdy - lAby * lCdx;

        if ( lDenom == 0 )
        {
            return ( new int[] { p_iAx, p_iAy } );
        }

        // A + t * AB, with t = (AC x CD) / (AB x CD).
        long lNum = ( p_iCx - p_iAx ) * lCdy - ( p_iCy - p_iAy ) * lCdx;

        return ( new int[] { (int) ( p_iAx + lAbx * lNum / lDenom ), (int) ( p_iAy + lAby * lNum / lDenom ) } );
    }

    /**
     * True when the line through R with direction S crosses segment PQ between its ends.
     */
    public static final boolean sSegmentLineIntersectionCheck( int p_iPx, int p_iPy, int p_iQx, int p_iQy, int p_iRx, int p_iRy, int p_iSx, int p_iSy )
    {
        long lCross1 = (long) p_iSx * ( p_iPy - p_iRy ) - (long) p_iSy * ( p_iPx - p_iRx );
        long lCross2 = (long) p_iSy * ( p_iQx - p_iPx ) - (long) p_iSx * ( p_iQy - p_iPy );

        return ( ( lCross1 < 0 ) == ( lCross2 < 0 ) && Math.abs( lCross1 ) < Math.abs( lCross2 ) );
    }

    /**
     * True when point P lies within p_iRadius of segment AB, measured across it; a point beyond
     * either end is not close. A zero-length segment is tested as a square around A.
     */
    public static final boolean sSegmentCloseToPointCheck( int p_iPx, int p_iPy, int p_iAx, int p_iAy, int p_iBx, int p_iBy, int p_iRadius )
    {
        long lDx = p_iBx - p_iAx;
        long lDy = p_iBy - p_iAy;
        long lQx = p_iPx - p_iAx;
        long lQy = p_iPy - p_iAy;

        if ( lDx == 0 && lDy == 0 )
        {
            return ( sNormChessboard( (int) lQx, (int) lQy ) < p_iRadius );
        }

        if ( lDx * lQx + lDy * lQy < 0 || lDx * ( p_iPx - p_iBx ) + lDy * ( p_iPy - p_iBy ) > 0 )
        {
            return ( false );
        }

        // The cross product carries the segment's length, so the radius is scaled by it too.
        return ( Math.abs( lDx * lQy - lDy * lQx ) < (long) p_iRadius * sNorm( (int) lDx, (int) lDy ) );
    }
}
