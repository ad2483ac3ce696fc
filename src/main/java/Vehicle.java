/**
 * Holds the movement, steering, per-state behaviour and animation of one player on the pitch,
 * along with shared fixed-point maths helpers. Angles run 0..255 for a full turn, so 64 is a
 * quarter turn, and sin/cos values are scaled by 256.
 */
public final class Vehicle {
    // Sine table over 256 angle steps, values scaled by 256.
    private static final short[] sinTable = new short[256];
    private static long randomSeed;
    public static final int radiusScale;
    public static final int distScale;
    private static final int closeRange;
    private static final int farRange;
    private static final int wideRange;
    private static final int rangeStep;
    private static final int aimRange;
    private static final int sinLimit;
    private static final int forwardCos;
    private static final int[] formationData;
    private static final byte[] linkPairs;
    public int side;
    public int lane;
    public int kind;
    public byte[] stats = new byte[6];
    public String label;
    public static int leftMask;
    public static int rightMask;
    public int flags;
    public int posX;
    public int posY;
    public int prevX;
    public int prevY;
    public int velX;
    public int velY;
    public int speed;
    public int heading;
    public int turnRate;
    private static int tickCount;
    public int toPlayerX;
    public int toPlayerY;
    public int distToPlayer;
    private static int lastKickFrame;
    public Vehicle target;
    public boolean wasHit = false;
    public int animFlags;
    public static byte[] trackData;
    private static final int[][] bodyPoints;
    public static final int[][] lanePoints;
    public int spawnX;
    public int spawnY;
    private int steerTargetAngle;
    private int steerScale;
    private static int pickMode;
    public static boolean goalReached;
    static boolean reverseFlag;
    public int visibility;
    public static int stateStart;
    public static int mode;
    public static int subMode;
    public static int phase;
    public static int turnDir;
    private static int lastCheckFrame;
    private static Vehicle lastChecked;
    private static boolean lastResult;
    public static int aimX;
    public static int aimY;
    public static int aimZ;
    private static int aimDist;
    private static int dist;
    private static int aimDot;
    public int momX;
    public int momY;
    public int momZ;
    public static Vehicle leadRival;
    public static Vehicle targetRef;
    public static final int[] targetPos;
    public int steerSide = 2;
    private int prevState = -1;
    public int state = -1;
    private int nextState = -1;
    private int returnState = -1;
    private int counter;
    private int cycleIndex;
    private static final int[] steerTable;
    private static int attackMode;
    private static int aimAngle;
    public int pathIndex;
    public static short[][][] pathTable;
    public static byte[] animFrames;
    public int speedCap;
    public int animRequest;
    public int animMask;
    public static final int[] teamFlags;
    private Vehicle attackTarget;
    private int fixedX;
    private int fixedY;
    private int moveKind;
    private int moveSpeed;
    private static int speedLimit;
    private int moveX;
    private int moveY;
    private boolean moveRelative;
    private boolean moveClamp;
    private int moveDist;
    private int collisionTimer;
    private int sepVx;
    private int sepVy;
    private int sepVx2;
    private int sepVy2;
    private int pushX;
    private int pushY;
    private static final int[][] spanTable;
    public static int lineMask;
    private static final int[] speedBounds;
    public static int lineMask2;
    public static int lineMask3;
    public int animFrameIndex;
    private int animFrameHold;
    public int animId;
    public int steerFlip;
    private int animTimer;
    private int animDuration;
    private int animFrame;

    static {
        for (int index = 1; index != 65; index++) {
            // Polynomial fit for one quarter of the sine wave, mirrored into all four quadrants.
            // For index 64 it gives (318727 - 115537) * 64 / 50727 = 256, which is full scale.
            // Entries 0 and 128 are never written and stay 0.
            int value = (318727 + (index * index - 34560) * index * index / 1080) * index / 50727;

            sinTable[index] = (short) value;
            sinTable[128 - index] = (short) value;
            sinTable[index + 128] = (short) -value;
            sinTable[256 - index] = (short) -value;
        }

        randomSeed = System.currentTimeMillis();
        radiusScale = isqrt(9216);
        distScale = isqrt(1864135);
        closeRange = cos(80);
        farRange = cos(64);
        wideRange = cos(96);
        rangeStep = (farRange - closeRange << 8) / 149;
        aimRange = cos(32);
        sinLimit = sin(16);
        forwardCos = cos(36);
        formationData = new int[]{-19, -8, 2, -19, 8, 2, -11, -25, 4, -11, 25, 4, -3, -8, 8, -3, 8, 8, 3, -21, 16, 3, 21, 16, 20,
                -8, 32, 20, 8, 32};
        linkPairs = new byte[]{18, 19, 21, 36, 38, 53, 55, 70, 72, 86, 87, 89, 104, 106, 121, -118, -102};
        bodyPoints = new int[2][];
        lanePoints = new int[2][4];
        targetPos = new int[2];
        steerTable = new int[]{1024, 0, -512, 512, 0, -1024, -512, 512};
        teamFlags = new int[2];
        spanTable = new int[2][4];
        speedBounds = new int[2];
    }

    public static final int abs(int value) {
        if (value >= 0) {
            return value;
        }

        return -value;
    }

    public static final int max(int first, int second) {
        if (first >= second) {
            return first;
        }

        return second;
    }

    public static final int min(int first, int second) {
        if (first < second) {
            return first;
        }

        return second;
    }

    public static final int nextRandom(int bound) {
        // A 48-bit linear congruential step using the same multiplier and increment as
        // java.util.Random.
        randomSeed = randomSeed * 25214903917L + 11L & 0xffffffffffffL;

        // (seed >>> 17) is at most 31 bits, so the int is never negative and the result lies in
        // [0, bound). A bound of 0 throws ArithmeticException.
        return (int) (randomSeed >>> 17) % bound;
    }

    public static final int sin(int angle) {
        // Masking with 0xff wraps any angle, including negative ones, into the table.
        return sinTable[angle & 0xff];
    }

    /**
     * Cosine is the sine a quarter turn (64 steps) further on.
     */
    public static final int cos(int angle) {
        return sinTable[angle + 64 & 0xff];
    }

    /**
     * Inverse sine by binary search over the first quarter of the table. The input is a sine
     * scaled by 256 and the result is an angle in -64..64, wrapped to 192..255 when the input is
     * negative. An input of 0 takes the negative branch and returns 256, which is the same angle
     * as 0 once masked.
     */
    public static final int asinFixed(int value) {
        int low = 0;
        int high = 32;
        int top = 65;

        int negative;

        if (value > 0) {
            negative = 0;
        } else {
            value = -value;
            negative = 1;
        }

        do {
            // Bisection keeps sinTable[low] <= value < sinTable[top] until the two bounds meet.
            if (sinTable[high] > value) {
                top = high;
            } else {
                low = high;
            }

            high = low + top >> 1;
        } while (high != low);

        if (negative != 0) {
            return 256 - high;
        } else {
            return high;
        }
    }

    /**
     * Takes the arguments as (x, y), the reverse of Math.atan2. The divisor is the larger of |x|
     * and |y| rather than the true length, so the angle is only approximate away from the axes and
     * diagonals. A zero vector returns 0.
     */
    public static final int atan2Fixed(int x, int y) {
        int hyp = chebyshevDist(x, y);

        if (hyp == 0) {
            return 0;
        } else {
            int angle = asinFixed((y << 8) / hyp);

            if (x >= 0) {
                return angle;
            } else {
                // Mirrors the angle into the left half-plane for negative x.
                return 128 - angle;
            }
        }
    }

    /**
     * Integer square root computed bit by bit, giving the floor of the root. isqrt(9216) = 96 and
     * isqrt(9215) = 95. The first branch handles inputs at or above 2^30 so that the later shifts
     * stay within int.
     */
    public static final int isqrt(int value) {
        int result;

        if (value >= 1073741824) {
            result = 65536;
            value -= 1073741824;
        } else {
            result = 0;
        }

        int t14 = (result | 0x4000) << 14;

        if (value >= t14) {
            value -= t14;
            result |= 32768;
        }

        int t13 = (result | 0x2000) << 13;

        if (value >= t13) {
            value -= t13;
            result |= 16384;
        }

        int t12 = (result | 0x1000) << 12;

        if (value >= t12) {
            value -= t12;
            result |= 8192;
        }

        int t11 = (result | 0x800) << 11;

        if (value >= t11) {
            value -= t11;
            result |= 4096;
        }

        int t10 = (result | 0x400) << 10;

        if (value >= t10) {
            value -= t10;
            result |= 2048;
        }

        int t9 = (result | 0x200) << 9;

        if (value >= t9) {
            value -= t9;
            result |= 1024;
        }

        int t8 = (result | 0x100) << 8;

        if (value >= t8) {
            value -= t8;
            result |= 512;
        }

        int t7 = (result | 0x80) << 7;

        if (value >= t7) {
            value -= t7;
            result |= 256;
        }

        int t6 = (result | 0x40) << 6;

        if (value >= t6) {
            value -= t6;
            result |= 128;
        }

        int t5 = (result | 0x20) << 5;

        if (value >= t5) {
            value -= t5;
            result |= 64;
        }

        int t4 = (result | 0x10) << 4;

        if (value >= t4) {
            value -= t4;
            result |= 32;
        }

        int t3 = (result | 0x8) << 3;

        if (value >= t3) {
            value -= t3;
            result |= 16;
        }

        int t2 = (result | 0x4) << 2;

        if (value >= t2) {
            value -= t2;
            result |= 8;
        }

        int t1 = (result | 0x2) << 1;

        if (value >= t1) {
            value -= t1;
            result |= 4;
        }

        // The final bit is tested without a shift. The result carries one extra low bit, which the
        // return removes.
        if (value >= (result | 0x1)) {
            result |= 2;
        }

        return result >> 1;
    }

    /**
     * The 64-bit version of the same digit-by-digit square root. Its loop count is found from the
     * input's magnitude in base 4.
     */
    public static final long lsqrt(long value) {
        int bits = 0;

        long shifted = value;

        while (shifted > 3L) {
            shifted >>= 2;
            bits++;
        }

        long root = 0L;

        while (bits >= 0) {
            long trial = (root | 1 << bits) << bits;

            if (value >= trial) {
                value -= trial;
                root |= (long) (2 << bits);
            }

            bits--;
        }

        return root >> 1;
    }

    /**
     * Chebyshev length, max(|x|, |y|). It is used throughout as a cheap distance, so every
     * "radius" check is really a square.
     */
    public static final int chebyshevDist(int x, int y) {
        if (x < 0) {
            x = -x;
        }

        if (y < 0) {
            y = -y;
        }

        if (x > y) {
            return x;
        } else {
            return y;
        }
    }

    /**
     * Octagonal distance estimate: (123 * larger + 51 * smaller) / 128. For (300, 400) it gives
     * (49200 + 15300) >> 7 = 503, against a true length of 500.
     */
    public static final int approxDist(int x, int y) {
        if (x < 0) {
            x = -x;
        }

        if (y < 0) {
            y = -y;
        }

        if (x > y) {
            return (x * 123 + y * 51) >> 7;
        } else {
            return (y * 123 + x * 51) >> 7;
        }
    }

    /**
     * Applies the 2D estimate twice: first to x and y, then to that result and z.
     */
    public static final int approxDist3(int x, int y, int z) {
        if (x < 0) {
            x = -x;
        }

        if (y < 0) {
            y = -y;
        }

        if (z < 0) {
            z = -z;
        }

        int xy;

        if (x > y) {
            xy = (x * 123 + y * 51) >> 7;
        } else {
            xy = (y * 123 + x * 51) >> 7;
        }

        if (z > xy) {
            return (z * 123 + xy * 51) >> 7;
        } else {
            return (xy * 123 + z * 51) >> 7;
        }
    }

    /**
     * Segments AB and CD intersect when C and D lie strictly on opposite sides of line AB, and A
     * and B lie strictly on opposite sides of line CD. An endpoint exactly on the other line
     * counts as not crossing.
     */
    public static final boolean segmentsIntersect(int ax1, int ay1, int bx1, int by1, int cx1, int cy1, int dx1, int dy1) {
        int ex = by1 - ay1;
        int ey = ax1 - bx1;
        int c0 = ex * ax1 + ey * ay1;

        if (((ex * cx1 + ey * cy1 > c0 ? 1 : 0) ^ (ex * dx1 + ey * dy1 > c0 ? 1 : 0)) != 0) {
            int fx = dy1 - cy1;
            int fy = cx1 - dx1;
            int c1 = fx * cx1 + fy * cy1;

            if (((fx * ax1 + fy * ay1 > c1 ? 1 : 0) ^ (fx * bx1 + fy * by1 > c1 ? 1 : 0)) != 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * True when the line through R with direction (sx, sy) crosses segment PQ between its ends.
     * The two cross products must share a sign, and the P-side value must be smaller.
     */
    public static final boolean pointOnSideOfLine(int px, int py, int qx, int qy, int rx, int ry, int sx, int sy) {
        int cross1 = sx * (py - ry) - sy * (px - rx);
        int cross2 = sy * (qx - px) - sx * (qy - py);

        return (cross1 & Integer.MIN_VALUE) == (cross2 & Integer.MIN_VALUE) && abs(cross1) < abs(cross2);
    }

    /**
     * Tests whether point P lies within radius of segment AB, measured perpendicular to it. The
     * early return rejects points beyond either end. A zero-length segment falls back to a square
     * test around A.
     */
    public static final boolean circleNearSegment(int px, int py, int ax1, int ay1, int bx1, int by1, int radius) {
        int dx = bx1 - ax1;
        int dy = ay1 - by1;
        int qx = px - ax1;
        int qy = py - ay1;

        if (dx == 0 && dy == 0) {
            return chebyshevDist(qx, qy) < radius;
        }

        if (dx * qx < dy * qy || dx * (px - bx1) > dy * (py - by1)) {
            return false;
        }

        // The cross product is scaled by the segment length, so radius is multiplied by that
        // length to compare like with like.
        return (abs(dx * qy + dy * qx) < radius * isqrt(dx * dx + dy * dy));
    }

    /**
     * True when C lies within radius of the line through A and B, tested as |AB|^2 * |BC|^2 - (AB
     * . BC)^2 < |AB|^2 * r^2. Each product is shifted right by 8 to keep the squared terms within
     * int.
     */
    public static final boolean spheresOverlap(int ax1, int ay1, int az1, int bx1, int by1, int bz1, int cx1, int cy1, int cz1, int radius) {
        int dax = ax1 - bx1;
        int day = ay1 - by1;
        int daz = az1 - bz1;
        int dbx = bx1 - cx1;
        int dby = by1 - cy1;
        int dbz = bz1 - cz1;
        int aa1 = (dax * dax + day * day + daz * daz) >> 8;
        int bb1 = (dbx * dbx + dby * dby + dbz * dbz) >> 8;
        int ab1 = (dax * dbx + day * dby + daz * dbz) >> 8;

        return bb1 * aa1 - ab1 * ab1 < aa1 * (radius * radius >> 8);
    }

    /**
     * Slots 0..10 belong to side 0 and slots 11..21 to side 1. Side 1 gets lane 11, so kind + lane
     * gives the player's global index.
     */
    public final void placeOnLane(int laneIndex) {
        if (laneIndex < 11) {
            kind = laneIndex;
            side = 0;
            lane = 0;
        } else {
            kind = laneIndex - 11;
            side = 1;
            lane = 11;
        }

        posX = 14592;
        posY = 10200;
        // -1 marks that no grid cell has been assigned yet.
        turnRate = -1;
        velX = 0;
        velY = 0;

        markDone();
    }

    /**
     * Releases the shared formation and path tables. setupFormation and the table loader must run
     * again before players are simulated.
     */
    public static final void clearStatics() {
        leadRival = null;
        bodyPoints[0] = null;
        bodyPoints[1] = null;
        trackData = null;
        pathTable = (short[][][]) null;
    }

    /**
     * Sensors must be refreshed first, because every state handler reads toPlayerX/Y, distToPlayer
     * and visibility from this frame.
     */
    public final void update() {
        refreshSensors();
        dispatchState();

        // While a scripted action (state 30) runs or is about to start, updateAction moves the
        // player itself, so free integration is skipped.
        if (state == 30 || nextState == 30) {
            return;
        }

        integrate();
    }

    /**
     * Returns one zone bit (1, 2, 4, 8 or 16) measured along this side's attacking direction, ORed
     * with one pressure bit: 0x100, 0x20, 0x40 or 0x80.
     */
    private final int computeAiMode() {
        int signedX;

        if (side == 0) {
            signedX = posX;
        } else {
            // Negating x for side 1 lets a single set of thresholds serve both ends.
            signedX = -posX;
        }

        int mode1;

        if (signedX < -6720) {
            mode1 = 1;
        } else if (signedX > 6400 && (posY < -5161 || posY > 5161)) {
            mode1 = 4;
        } else if (signedX > 8320) {
            mode1 = 16;
        } else if (signedX > 4480) {
            mode1 = 8;
        } else {
            mode1 = 2;
        }

        int otherSide = 1 - side;
        Vehicle other = RaceCanvas.nearestToBall[otherSide];
        // The opponent counts as close only if it is not stunned (state 13) and its team's
        // approach value is within 768 after scaling by 166.
        int otherAhead = other != null && other.state != 13 && (RaceCanvas.teamState[otherSide][3] - RaceCanvas.teamState[side][3]) * 166 <= 768 ? 1 : 0;

        if (mode1 == 1 && (otherAhead != 0 || RaceCanvas.ballZ >= 437)) {
            return mode1 | 0x100;
        }

        if (otherAhead == 0) {
            return mode1 | 0x20;
        }

        // A positive dot product means the nearest opponent lies ahead of this player's heading.
        if (cos(heading) * (other.posX - posX) + sin(heading) * (other.posY - posY) > 0) {
            return mode1 | 0x40;
        }

        return mode1 | 0x80;
    }

    /**
     * Looks up a limb point from the animFrames table for frame row steerSide, projects it through
     * the same perspective formula used by followCamera, and adds the result to (offsetA,
     * offsetB). The flag selects the table block that starts at 60 instead of 10.
     */
    private final int[] predictPosition(int step, int offsetA, int offsetB, boolean flag) {
        int laneStep;

        // Collapses steerSide 0..4 to a row of 0, 0, 1, 1 or 1, since only two rows of offsets are
        // stored.
        if (steerSide == 0) {
            laneStep = steerSide;
        } else if (steerSide == 1) {
            laneStep = steerSide - 1;
        } else if (steerSide == 2) {
            laneStep = steerSide - 1;
        } else if (steerSide == 3) {
            laneStep = steerSide - 2;
        } else {
            laneStep = steerSide - 3;
        }

        int unusedOffset = 0;
        int base;

        if (flag) {
            base = 60 + laneStep * 30 + step * 6;
        } else {
            base = 10 + laneStep * 30 + step * 6;
        }

        int idx = base + 3;
        int sx = animFrames[idx];
        byte byteY = animFrames[idx + 1];
        byte byteZ = animFrames[idx + 2];

        if (side == 1) {
            sx = -sx;
        }

        int[] result = new int[3];

        result[2] = (byteZ << 16) / 2098;
        // The same screen-to-ground projection appears in bounceOff and followCamera, so all three
        // must change together.
        result[1] = offsetB + (byteY * -39673 << 8) / (byteY * 211 + 39202992 >> 8);
        result[0] = offsetA + sx * (result[1] * 211 - -10156288) / 272243;

        return result;
    }

    /**
     * Decides whether this player should leave the keeper position and rush the ball. A human
     * keypress always allows it on the human side.
     */
    private final boolean canOvertake() {
        if ((RaceCanvas.keysPressed & 192) != 0 && side == RaceCanvas.humanSide && RaceCanvas.teamState[side][5] == 0) {
            return true;
        }

        if (RaceCanvas.nearestToBall[side] == this) {
            int ox;

            if (side == 0) {
                ox = RaceCanvas.nearestToBall[side].posX - -13440;
            } else {
                ox = RaceCanvas.nearestToBall[side].posX - 13440;
            }

            int oy = RaceCanvas.nearestToBall[side].posY;
            int dd = chebyshevDist(ox, oy);

            // Also allowed when there is no rival near the ball, when this team wins the race to
            // the ball, or when the rival is inside a 32-step cone in front of the goal and facing
            // away from it.
            return RaceCanvas.nearestToBall[1 - side] == null || RaceCanvas.teamState[side][3] < RaceCanvas.teamState[1 - side][3] || RaceCanvas.teamState[side][3] == 15 && RaceCanvas.teamState[side][4] < RaceCanvas.teamState[1 - side][4] || (ox << 8 < -dd * cos(32) && side == 1 || ox << 8 > dd * cos(32) && side == 0) && ox * cos(RaceCanvas.nearestToBall[1 - side].heading) + oy * sin(RaceCanvas.nearestToBall[1 - side].heading) < 0;
        }

        if (RaceCanvas.nearestToBall[1 - side] != null) {
            int ox;

            if (side == 0) {
                ox = -(RaceCanvas.nearestToBall[1 - side].posX - -13440);
            } else {
                ox = RaceCanvas.nearestToBall[1 - side].posX - 13440;
            }

            int dd = chebyshevDist(ox, RaceCanvas.nearestToBall[1 - side].posY);

            // A player who is not nearest to the ball still rushes when the rival holder is
            // visible, inside the cone, level with the offside line within 256, and closer to this
            // player than the team mate who is nearest to the ball.
            return RaceCanvas.nearestToBall[side] != this && RaceCanvas.nearestToBall[side] != null && (side == 0 && RaceCanvas.ballX < -7808 || side == 1 && RaceCanvas.ballX > 7808) && (RaceCanvas.nearestToBall[1 - side].visibility & 2) != 0 && (ox << 8 < -dd * cos(32) && side == 1 || ox << 8 > dd * cos(32) && side == 0) && RaceCanvas.ballX < RaceCanvas.offsideLine[1 - side] + 256 && RaceCanvas.ballX > RaceCanvas.offsideLine[1 - side] - 256 && chebyshevDist(RaceCanvas.nearestToBall[1 - side].posX - posX, RaceCanvas.nearestToBall[1 - side].posY - posY) < chebyshevDist(RaceCanvas.nearestToBall[side].posX - posX, RaceCanvas.nearestToBall[side].posY - posY);
        }

        return false;
    }

    /**
     * Rebuilds the per-frame view of the ball. Visibility bit 1 means the ball is ahead or within
     * 240. Bit 2 means it is within reach (960 ahead, 480 behind). Bit 4 means it is close enough
     * and low enough to play: within 240, or 120 when behind, with ballZ at or below 218, and not
     * held by another player.
     */
    private final void refreshSensors() {
        toPlayerX = RaceCanvas.ballX - posX;
        toPlayerY = RaceCanvas.cameraY - posY;
        distToPlayer = chebyshevDist(toPlayerX, toPlayerY);

        visibility = 0;

        // prevX/prevY are not the previous position. They are the position projected six frames
        // ahead along the current move target, and passes aim at them.
        prevX = posX;
        prevY = posY;

        if (moveSpeed != 0) {
            int tx;
            int ty;

            if (moveRelative) {
                tx = moveX - posX;
                ty = moveY - posY;
            } else {
                tx = moveX;
                ty = moveY;
            }

            moveDist = chebyshevDist(tx, ty);

            if (moveDist != 0) {
                // The lead is six frames at moveSpeed. With moveSpeed 125 and a target 1000 away,
                // the scale is 192, which puts the point 750 further along.
                int scale = (moveSpeed * 6 << 8) / moveDist;
                prevX += tx * scale >> 8;
                prevY += ty * scale >> 8;
            }
        }

        int ahead = toPlayerX * cos(heading) + toPlayerY * sin(heading);

        // Returning early leaves the lower bits set and the higher ones clear, so each bit implies
        // all the bits below it.
        if (ahead >= 0 || distToPlayer <= 240) {
            visibility |= 1;
        }

        if (distToPlayer > 960) {
            return;
        }

        if (ahead < 0 && distToPlayer > 480) {
            return;
        }

        visibility |= 2;

        if (RaceCanvas.ballZ > 218) {
            return;
        }

        if (distToPlayer > 240) {
            return;
        }

        if (ahead < 0 && distToPlayer > 120) {
            return;
        }

        if (RaceCanvas.ballOwner != null && RaceCanvas.ballOwner != this) {
            return;
        }

        visibility |= 4;
    }

    public final int brakeValue() {
        if ((flags & 6) != 0) {
            return 3840;
        }

        if ((flags & 24) != 0) {
            return 3840;
        }

        if ((flags & 32) != 0) {
            return 1280;
        }

        return 0;
    }

    public final int reverseValue() {
        if ((flags & 6) != 0) {
            return 4352;
        }

        if ((flags & 24) != 0) {
            return 4352;
        }

        if ((flags & 32) != 0) {
            return 4352;
        }

        return 0;
    }

    /**
     * The marking gap is the team parameter for the flag group, plus 512 minus 32 times stats[2].
     * In play states 3, 6 and 11 it is a fixed 768. Players in none of the flag groups get 0.
     */
    private final int targetSpeed() {
        if (RaceCanvas.playState != 3 && RaceCanvas.playState != 6 && RaceCanvas.playState != 11) {
            int unused = 0;
            int base;

            if ((flags & 6) != 0) {
                base = RaceCanvas.teamParams[side][1];
            } else if ((flags & 24) != 0) {
                base = RaceCanvas.teamParams[side][2];
            } else {
                if ((flags & 32) == 0) {
                    return 0;
                }

                base = RaceCanvas.teamParams[side][3];
            }

            return base + (512 - (stats[2] << 5));
        }

        if ((flags & 6) != 0) {
            return 768;
        }

        if ((flags & 24) != 0) {
            return 768;
        }

        if ((flags & 32) != 0) {
            return 768;
        }

        return 0;
    }

    private final void updateAiMode() {
        if (RaceCanvas.controlled != this) {
            return;
        }

        // With no direction key held, or when the ball is out of reach or already at the feet, the
        // controlled player stops. A double-tap sprints at 166 and restarts the sprint counter. A
        // sprint at 166 holds for 12 frames before the speed falls to 125.
        if ((RaceCanvas.keysHeld & 60) == 0 && (mode == 1 || (visibility & 2) == 0 || (visibility & 4) != 0)) {
            setAnimStanding(0);
        } else if ((RaceCanvas.keysDouble & 60) != 0) {
            tickCount = 0;
            setAnimStanding(166);
        } else if (moveSpeed >= 166 && tickCount < 12) {
            tickCount++;
            setAnimStanding(166);
        } else {
            setAnimStanding(125);
        }
    }

    private final void steerAssist() {
        if (RaceCanvas.controlled != this || mode != 1 || (RaceCanvas.keysHeld & 60) == 0) {
            return;
        }

        int dx;

        if ((RaceCanvas.keysHeld & leftMask) != 0) {
            dx = -256;
        } else if ((RaceCanvas.keysHeld & rightMask) != 0) {
            dx = 256;
        } else {
            dx = 0;
        }

        if ((RaceCanvas.keysHeld & 32) != 0) {
            // Direction keys give an absolute move vector that is not relative to the player's
            // position. The vertical keys take priority, and horizontal alone is used only when
            // neither vertical key is down.
            setMoveTarget(dx, -256, false, false);
        } else if ((RaceCanvas.keysHeld & 16) != 0) {
            setMoveTarget(dx, 256, false, false);
        } else if (dx != 0) {
            setMoveTarget(dx, 0, false, false);
        }
    }

    /**
     * Advances the shared kick-input state machine in mode and phase. keys is a mask of which
     * modes the caller allows, and -1 allows all of them. Every transition records stateStart so
     * that checkRoundTimer can expire stale input.
     */
    private final void handleInput(int keys) {
        if (RaceCanvas.controlled != this && state != 5) {
            return;
        }

        if ((RaceCanvas.keysDown & 1) != 0) {
            // Pressing the first button while already charging (modes 32, 64, 256 or 512) cancels
            // back to mode 1. Otherwise it begins a tap sequence in mode 2.
            if (mode != 256 && mode != 512 && mode != 32 && mode != 64) {
                mode = 2;
                phase = 0;
                RaceCanvas.hudDirty = true;
                subMode = 0;
            } else {
                mode = 1;
                phase = 0;
                RaceCanvas.hudDirty = true;
                subMode = 0;
            }

            stateStart = RaceCanvas.frame;
        } else if ((RaceCanvas.keysDown & 2) != 0 && (keys & 0x200) != 0) {
            mode = 256;
            phase = 0;
            RaceCanvas.hudDirty = true;
            subMode = 0;
            stateStart = RaceCanvas.frame;
        } else if ((RaceCanvas.keysDown & 192) != 0 && (keys & 16) != 0) {
            mode = 16;
            phase = 0;
            RaceCanvas.hudDirty = true;
            subMode = 0;
            stateStart = RaceCanvas.frame;
        } else if (mode == 2) {
            if ((RaceCanvas.keysReleased & 1) != 0 && (keys & 4) != 0) {
                mode = 4;
                stateStart = RaceCanvas.frame;
            } else if ((RaceCanvas.keysPressed & 1) != 0) {
                // Up to three extra taps are counted in subMode before a fourth tap escalates to
                // mode 128 or mode 32, depending on what keys allows.
                if (subMode < 3) {
                    subMode++;
                } else if (RaceCanvas.targetMan[side] != null && (keys & 128) != 0) {
                    mode = 128;
                } else if ((keys & 64) != 0) {
                    mode = 32;
                    phase = 0;
                    RaceCanvas.hudDirty = true;
                }

                stateStart = RaceCanvas.frame;
            }
        } else if (mode == 32) {
            if ((RaceCanvas.keysReleased & 1) == 0 && phase < 256) {
                if ((RaceCanvas.keysPressed & 1) != 0) {
                    // Each further tap adds 25 to the charge, capped at 256. Releasing the button,
                    // or a full charge, commits the kick as mode 64.
                    phase += 25;

                    if (phase > 256) {
                        phase = 256;
                    }

                    RaceCanvas.hudDirty = true;
                    stateStart = RaceCanvas.frame;
                }
            } else {
                mode = 64;
                stateStart = RaceCanvas.frame;
            }
        } else if (mode == 256) {
            if ((RaceCanvas.keysReleased & 2) == 0 && phase < 256) {
                if ((RaceCanvas.keysPressed & 3) != 0) {
                    // Mode 256 charges twice as fast, by 51 per press, and commits as mode 512.
                    phase += 51;

                    if (phase > 256) {
                        phase = 256;
                    }

                    RaceCanvas.hudDirty = true;
                    stateStart = RaceCanvas.frame;
                }
            } else {
                mode = 512;
                stateStart = RaceCanvas.frame;
            }

            if ((RaceCanvas.keysPressed & 16) != 0) {
                turnDir = 1;
            } else if ((RaceCanvas.keysPressed & 32) != 0) {
                turnDir = -1;
            }
        }
    }

    /**
     * While a mode-512 shot is active, the ball's momentum is turned toward the goal at y = +837
     * or -837. Both the flat speed and the total speed are kept. On the easiest difficulty, with
     * no direction chosen, a side is picked at random and nothing else happens this call.
     */
    private final void aimKickAtGoal() {
        if (this == RaceCanvas.controlled && mode == 512) {
            if ((RaceCanvas.keysPressed & 0x10) != 0) {
                turnDir = 1;
            } else if ((RaceCanvas.keysPressed & 0x20) != 0) {
                turnDir = -1;
            } else if (RaceCanvas.difficulty == 0 && turnDir == 0) {
                if (nextRandom(2) == 0) {
                    turnDir = -1;
                } else {
                    turnDir = 1;
                }

                return;
            }

            int goalX = 13440;

            if (side == 1) {
                goalX = -goalX;
            }

            int goalY = 0;

            if (turnDir > 0) {
                goalY += 837;
            } else if (turnDir < 0) {
                goalY -= 837;
            }

            int totalSpeed = approxDist3(momX, momY, momZ);
            int flatSpeed = chebyshevDist(momX, momY);

            momX = goalX - posX;
            momY = goalY - posY;

            int newFlat = chebyshevDist(momX, momY);

            if (newFlat != 0) {
                // The first rescale keeps the horizontal speed. The second restores the 3D speed
                // that the first rescale changed by altering the x/y to z ratio.
                int scale = (flatSpeed << 8) / newFlat;
                momX = momX * scale >> 8;
                momY = momY * scale >> 8;

                int newTotal = approxDist3(momX, momY, momZ);

                if (newTotal != 0) {
                    int scale2 = (totalSpeed << 8) / newTotal;
                    momX = momX * scale2 >> 8;
                    momY = momY * scale2 >> 8;
                    momZ = momZ * scale2 >> 8;
                }
            }

            return;
        }
    }

    /**
     * Turns the current input mode into a ball action. Returns true when an action started. When
     * none started and the player is moving or idle in mode 1, falls back to a plain touch.
     */
    private final boolean tryAlternative(int keys) {
        if (RaceCanvas.controlled != this) {
            return false;
        }

        switch (mode) {
            case 4:
                if (approachCar(RaceCanvas.passTarget, 0, 469, false, keys)) {
                    return true;
                }

                break;

            case 64:
                if (tryEscortDist(950, 320 + (phase * 149 >> 8), keys)) {
                    return true;
                }

                break;

            case 128:
                if (tryBlockPlayer(keys)) {
                    return true;
                }

                break;

            case 512:
                if (tryEscort(keys)) {
                    return true;
                }

                break;

            default:
                break;
        }

        return (speed != 0 || mode == 1) && tryPursuitFallback(keys);
    }

    /**
     * Input older than 18 frames expires and resets the kick state.
     */
    public static final void checkRoundTimer() {
        if (stateStart + 18 <= RaceCanvas.frame) {
            resetRace();
        }
    }

    public static final void resetRace() {
        mode = 1;
        phase = 0;
        RaceCanvas.hudDirty = true;
        subMode = 0;
        turnDir = 0;
        stateStart = RaceCanvas.frame;
        RaceCanvas.inputHold = 0;
    }

    /**
     * Computes a launch vector into aimX/Y/Z that carries the ball from here to (tx, ty). Result
     * codes: 0 fits within limit; 1 rejected because the target lies outside the aim cone for that
     * power (only when checkSide is set); 2 unreachable for the given heights; 3 needs more than
     * limit, so the caller may scale it down; 4 the target is on this spot.
     */
    public final int tryPosition(int tx, int ty, int minDist, int maxDist, int limit, boolean checkSide) {
        aimX = tx - posX;
        aimY = ty - posY;
        dist = approxDist(aimX, aimY);

        if (dist == 0) {
            aimZ = 0;
            aimDist = 0;

            return 4;
        }

        // aimDot is the cosine of the angle between heading and target, scaled by 256. speedOk
        // compares it with the cone thresholds.
        aimDot = (aimX * cos(heading) + aimY * sin(heading)) / dist;

        int canvasC = RaceCanvas.ballZ;

        // Short, low passes along the ground use a rolling-ball model. Beyond 5027 the ball is
        // given a small lift of 64.
        if (dist <= 7475 && canvasC <= 36 && minDist <= 36) {
            if (dist > 5027) {
                int scale = (isqrt(38 * dist + 28900) - 120 << 8) / dist;
                aimX = aimX * scale >> 8;
                aimY = aimY * scale >> 8;
                aimZ = 64;
                aimDist = approxDist3(aimX, aimY, aimZ);
            } else {
                aimDist = isqrt(38 * dist + 28900);

                int scale = (aimDist << 8) / dist;
                aimX = aimX * scale >> 8;
                aimY = aimY * scale >> 8;
                aimZ = 0;
            }
        } else {
            int extra;

            if (dist <= 7475 && minDist <= 36) {
                extra = canvasC + 64;
            } else {
                if (maxDist <= 36) {
                    if (canvasC > 36 || minDist > 36) {
                        return 2;
                    }

                    if (checkSide && !speedOk(limit)) {
                        return 1;
                    }

                    aimZ = 0;
                    aimDist = dist;

                    return 3;
                }

                if (maxDist < canvasC || maxDist < minDist) {
                    return 2;
                }

                extra = maxDist;
            }

            // Lofted balls go up to height extra and come down to minDist. The flight time is the
            // sum of the two square roots of the height differences, and the horizontal speed is
            // distance divided by that time.
            int fA = isqrt(extra - canvasC << 8);
            int scaleSum = (fA + isqrt(extra - minDist << 8)) * distScale >> 8;

            aimX = (aimX << 8) / scaleSum;
            aimY = (aimY << 8) / scaleSum;
            aimZ = fA * radiusScale >> 8;
            aimDist = approxDist3(aimX, aimY, aimZ);

            if (aimDist > limit) {
                if (checkSide && !speedOk(limit)) {
                    return 1;
                }

                return 3;
            }
        }

        if (checkSide && !speedOk(aimDist)) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Whether this player may act on the ball this frame. The result is cached, but only for the
     * last player checked in the current frame, so alternating between players recomputes it.
     */
    private final boolean isActive() {
        if (lastCheckFrame != RaceCanvas.frame) {
            lastCheckFrame = RaceCanvas.frame;
        } else if (lastChecked == this) {
            return lastResult;
        }

        lastChecked = this;

        if (RaceCanvas.busy != 0) {
            lastResult = false;
        } else if (RaceCanvas.ballOwner != null) {
            lastResult = RaceCanvas.ballOwner == this;
        } else if (toPlayerX * RaceCanvas.ballVelX + toPlayerY * RaceCanvas.ballVelY > 0) {
            lastResult = distToPlayer <= 646;
        } else {
            // When the ball moves away from the player, reach grows by 15 frames of ball travel.
            lastResult = distToPlayer <= 646 + approxDist(RaceCanvas.ballVelX, RaceCanvas.ballVelY) * 15;
        }

        return lastResult;
    }

    /**
     * Estimates, for each opponent, the earliest time at which they could cut off the ball
     * travelling along aimX/aimY, by solving a quadratic in time. True when even the quickest
     * interception comes at least limit later than the ball's own arrival, after scaling by 166.
     * Indexes 11 - lane onward cover the other team's 11 players.
     */
    public final boolean clearAhead(int limit) {
        int best = 8388607;
        int reach = aimDist * aimDist - 27556 >> 8;
        int idx = 11 - lane;
        int end = idx + 11;

        while (idx != end) {
            Vehicle other = RaceCanvas.players[idx];
            int ox = other.posX - posX;
            int oy = other.posY - posY;
            int along = ox * aimX + oy * aimY + 39840 >> 8;

            // Opponents behind the kick are skipped unless the ball is slower than the interceptor
            // (reach <= 0).
            if (along < 0 && reach > 0) {
                idx++;
            } else {
                int perp = ox * ox + oy * oy - 57600 >> 8;
                int t;

                if (reach == 0) {
                    if (along == 0) {
                        idx++;

                        continue;
                    }

                    t = perp / (along << 1);
                } else {
                    int disc = along * along - reach * perp;

                    if (disc < 0) {
                        idx++;

                        continue;
                    }

                    t = (along - isqrt(disc)) / reach;
                }

                if (t < best) {
                    best = t;
                }

                idx++;
            }
        }

        // dist / aimDist is the ball's own travel time to the target. aimDist must be non-zero
        // here, which tryPosition guarantees whenever it returns 0.
        return (best - dist / aimDist) * 166 >= limit;
    }

    /**
     * Harder kicks need a narrower aim cone. Below 256 any direction passes. Above 469 the
     * farRange cone applies. Between 320 and 469 the threshold slides linearly from closeRange
     * toward farRange.
     */
    private final boolean speedOk(int limit) {
        if (limit < 256) {
            return true;
        }

        int minAim;

        if (limit > 469) {
            minAim = farRange;
        } else {
            minAim = closeRange;

            if (limit > 320) {
                minAim += (limit - 320) * rangeStep >> 8;
            }
        }

        return aimDot >= minAim;
    }

    /**
     * Decides whether a first-time volley (animation 12) can meet the ball. The ball must be
     * coming toward the player, and the sampled ball height must be in 499..561. The kick is then
     * capped at the ball's incoming speed plus 85 when it goes straight on, or 192 otherwise.
     */
    private final boolean nearPlayerBlock(int dx, int dy) {
        if (!hasRoom(12)) {
            return false;
        }

        if (dx * RaceCanvas.ballVelX + dy * RaceCanvas.ballVelY > 0) {
            return false;
        }

        int cap = approxDist3(RaceCanvas.ballVelX, RaceCanvas.ballVelY, RaceCanvas.ballVelZ);

        if (((dx >= 0 ? 1 : 0) ^ (momX < 0 ? 1 : 0)) == 0 && abs(dy) < abs(dx << 1)) {
            cap += 85;
        } else {
            cap += 192;
        }

        RaceCanvas.sampleAt(1);

        if (RaceCanvas.sampleZ < 499 || RaceCanvas.sampleZ > 561) {
            return false;
        }

        if (aimDist > cap) {
            int scale = (cap << 8) / aimDist;
            aimX = aimX * scale >> 8;
            aimY = aimY * scale >> 8;
            aimZ = aimZ * scale >> 8;
            aimDist = cap;
        }

        return true;
    }

    /**
     * Chooses the kick animation, steps the player so that the foot reaches the predicted ball
     * position, stores the launch vector in the momentum, and starts action 30. States 5 and 20
     * use action 9 and are not repositioned.
     */
    private final boolean moveTowardTarget(int keys) {
        int steps;

        if (state != 5 && state != 20) {
            int cs = cos(heading);
            int sn = sin(heading);

            int mode3;

            if (nearPlayerBlock(cs, sn)) {
                mode3 = 1;
                steps = 2;
            } else {
                if (aimZ > 64) {
                    int dot = aimX * cs + aimY * sn;
                    int dd = chebyshevDist(aimX, aimY);

                    // Lofted balls use the lofted kick when the aim lies within the forward cone;
                    // mode 128 allows the wider cone. A target behind fails. A side-on target is
                    // allowed only for softer kicks.
                    if (mode == 128 && dot > dd * wideRange) {
                        mode3 = 3;

                        steps = 0;
                    } else if (dot > dd * farRange) {
                        mode3 = 3;

                        steps = 0;
                    } else if (dot < -dd * farRange) {
                        return false;
                    } else {
                        if (aimDist >= 469 || abs(sn) >= abs(cs >> 1)) {
                            return false;
                        }

                        mode3 = 3;

                        steps = 0;
                    }
                } else {
                    mode3 = 1;
                    steps = 1;
                }

                RaceCanvas.sampleAt(mode3);

                if (RaceCanvas.sampleZ > 156) {
                    return false;
                }
            }

            int curX = posX;
            int curY = posY;

            // For the low-ball actions, the summed path steps for the first mode3 frames give
            // where the foot will be when contact happens. They are rotated into the heading.
            if (steps <= 1) {
                int sumX = 0;
                int sumY = 0;
                short[][] table = pathTable[steps];

                for (int stepIndex = 0; stepIndex < mode3; stepIndex++) {
                    sumX += table[stepIndex][0];
                    sumY += table[stepIndex][1];
                }

                curX += cs * sumX - sn * sumY >> 8;
                curY += sn * sumX + cs * sumY >> 8;
            }

            int ex = RaceCanvas.sampleX - curX;
            int ey = RaceCanvas.sampleY - curY;
            int limitDist;

            if (ex * cs + ey * sn < 0) {
                limitDist = 120;
            } else {
                limitDist = 240;
            }

            int dd2 = chebyshevDist(ex, ey);

            // A ball farther than limitDist - 20 pulls the player toward it by the excess. Beyond
            // limitDist + 150 it is out of reach and the kick is refused. Sensors are refreshed
            // because the position changed.
            if (dd2 > limitDist - 20) {
                if (dd2 > limitDist + 150) {
                    return false;
                }

                int scale = (dd2 - limitDist + 20 << 8) / dd2;
                posX += ex * scale >> 8;
                posY += ey * scale >> 8;
                refreshSensors();
            }
        } else {
            steps = 9;
        }

        momX = aimX;
        momY = aimY;
        momZ = aimZ;

        startAction(30, steps, keys);

        return true;
    }

    /**
     * Searches team mates in this side's pass order and puts the chosen pass vector in aimX/Y/Z.
     * With checkA set, players with flag 1 are skipped and the search stops at this player's own
     * slot, so only players earlier in the order are tried. An unblocked pass inside the aim cone
     * is returned at once. Otherwise the nearest reachable mate is kept, preferring unblocked
     * passes, and res 3 targets are scaled down to limit.
     */
    public final Vehicle findTarget(int maxHeight, int limit, boolean checkA, boolean checkB) {
        Vehicle best = null;
        int bestD = 8388607;
        boolean foundHit = false;
        int bestX = 0;
        int bestY = 0;
        int bestZ = 0;
        int bestDist = 0;
        byte[] order = RaceCanvas.passOrder[side];

        for (int i = 0; i < 11; i++) {
            Vehicle cand = RaceCanvas.players[order[i]];

            if (cand != this) {
                if (checkA && (cand.flags & 1) != 0) {
                    continue;
                }

                // Mates projected to be off the pitch are never chosen.
                if (cand.prevX > 13440 || cand.prevX < -13440 || cand.prevY > 8704 || cand.prevY < -8704) {
                    continue;
                }

                int res = tryPosition(cand.prevX, cand.prevY, 0, maxHeight, limit, checkB);

                if (res == 0) {
                    boolean clear = clearAhead(1024);

                    if (clear && (checkA || aimDot > aimRange)) {
                        return cand;
                    }

                    if (foundHit || !(clear || (!checkA && dist < bestD))) {
                        continue;
                    }

                    best = cand;
                    bestD = dist;
                    foundHit = clear;

                    bestX = aimX;
                    bestY = aimY;
                    bestZ = aimZ;
                    bestDist = aimDist;
                } else if (res == 3 && !foundHit && !checkA && dist < bestD) {
                    best = cand;

                    bestD = dist;
                    int scale = (limit << 8) / aimDist;
                    bestX = aimX * scale >> 8;
                    bestY = aimY * scale >> 8;
                    bestZ = aimZ * scale >> 8;
                    bestDist = limit;
                }
            } else if (checkA) {
                break;
            }
        }

        if (best != null) {
            aimX = bestX;
            aimY = bestY;
            aimZ = bestZ;
            aimDist = bestDist;
        }

        return best;
    }

    private final boolean steerToward(int tx, int ty, int tz, int keys) {
        if (!isActive()) {
            return false;
        }

        aimX = tx;
        aimY = ty;
        aimZ = tz;
        aimDist = approxDist3(tx, ty, tz);

        return moveTowardTarget(keys);
    }

    /**
     * Kicks straight along the heading with total speed aimDistArg, lifted enough to reach height.
     * The lift term is (height - ballZ) * 36. aimDistArg^2 must exceed it, or the flat part
     * becomes an isqrt of a negative value.
     */
    private final boolean driveArc(int height, int aimDistArg, int keys) {
        if (!isActive()) {
            return false;
        }

        int flat;

        if (height <= RaceCanvas.ballZ) {
            flat = aimDistArg;
            aimZ = 0;
        } else {
            int lift = (height - RaceCanvas.ballZ) * 18 << 1;
            flat = isqrt(aimDistArg * aimDistArg - lift);
            aimZ = isqrt(lift);
        }

        aimX = flat * cos(heading) >> 8;
        aimY = flat * sin(heading) >> 8;
        aimDist = aimDistArg;

        return moveTowardTarget(keys);
    }

    /**
     * Picks the grid cell rated best for this side within range and within the closeRange cone of
     * the heading, and shoots toward it. Side 0 looks for the lowest value, side 1 the highest.
     * Flag 1 players kick farther and higher.
     */
    private final boolean shootAtGoal(int keys) {
        if (!isActive()) {
            return false;
        }

        int apex;
        int power;

        if ((flags & 1) != 0) {
            apex = 2000;
            power = 640;
        } else if (RaceCanvas.ballZ > 437) {
            apex = 950;
            power = 320;
        } else {
            apex = 1100;
            power = 469;
        }

        int rise = isqrt(apex - RaceCanvas.ballZ << 8);
        int reach = (rise + isqrt(apex - 499 << 8)) * distScale >> 8;
        int lift = rise * radiusScale >> 8;
        int flat = isqrt(power * power - lift * lift);
        int range = reach * flat >> 8;
        short best;

        if (side == 0) {
            best = -32767;
        } else {
            best = 32767;
        }

        int bestX = 0;
        int bestY = 0;
        int bestDist = 0;
        int cs = cos(heading);
        int sn = sin(heading);

        // Cells 32..479 skip the first and last rows; the column test skips the first and last
        // columns, so edge cells are never targeted.
        for (int cell = 32; cell < 480; cell++) {
            int column = cell & 0x1f;

            if (column != 0 && column != 31) {
                short value = RaceCanvas.cellValues[cell];

                if (((side == 0 ? 1 : 0) ^ (value < best ? 1 : 0)) != 0) {
                    RaceCanvas.cellToPos(cell);

                    int dx = RaceCanvas.cellX - posX;
                    int dy = RaceCanvas.cellY - posY;
                    int cellDist = chebyshevDist(dx, dy);

                    if (cellDist < range && dx * cs + dy * sn > cellDist * closeRange) {
                        best = value;
                        bestX = dx;
                        bestY = dy;
                        bestDist = cellDist;
                    }
                }
            }
        }

        // bestDist stays 0 when no cell qualified, and also for a cell exactly under the player.
        if (bestDist == 0) {
            return false;
        }

        // When the exact lob does not fit, the fixed-power trajectory computed above is used
        // instead, pointed at the chosen cell.
        if (tryPosition(posX + bestX, posY + bestY, 499, apex, power, false) != 0) {
            int scale = (flat << 8) / bestDist;
            aimX = bestX * scale >> 8;
            aimY = bestY * scale >> 8;
            aimZ = lift;
            aimDist = power;
        }

        return moveTowardTarget(keys);
    }

    /**
     * A player with the ball at the feet and the ball moving no faster than 320 traps it: the
     * player stops and keeps the ball with zero momentum.
     */
    private final boolean tryRecover(int keys) {
        if ((visibility & 4) != 0 && chebyshevDist(RaceCanvas.ballVelX, RaceCanvas.ballVelY) <= 320) {
            setAnimStanding(0);

            momX = 0;
            momY = 0;
            momZ = 0;

            RaceCanvas.launchBall(this, false);
            setState(keys, true);

            return true;
        }

        return false;
    }

    /**
     * Passes to lb when the pass fits. A res 3 pass is scaled down to aimRangeLimit unless checkB
     * demands an unblocked pass. Without a usable target it falls back to a short pass along the
     * heading.
     */
    private final boolean approachCar(Vehicle lb, int maxHeight, int aimRangeLimit, boolean checkB, int keys) {
        if (!isActive()) {
            return false;
        }

        if (lb != null && lb != this) {
            int res = tryPosition(lb.prevX, lb.prevY, 0, maxHeight, aimRangeLimit, true);

            if (res == 0) {
                if (!checkB || clearAhead(1024)) {
                    return moveTowardTarget(keys);
                }

                return false;
            }

            if (checkB) {
                return false;
            }

            if (res == 3) {
                int scale = (aimRangeLimit << 8) / aimDist;
                aimX = aimX * scale >> 8;
                aimY = aimY * scale >> 8;
                aimZ = aimZ * scale >> 8;
                aimDist = aimRangeLimit;

                return moveTowardTarget(keys);
            }
        } else if (checkB) {
            return false;
        }

        return driveArc(0, 320, keys);
    }

    /**
     * strictness 2 allows only mates earlier in the pass order, as in findTarget's checkA.
     * strictness 0 also allows the blind fallback kick.
     */
    private final boolean tryPursue(int maxHeight, int limit, int strictness, int keys) {
        if (!isActive()) {
            return false;
        }

        if (findTarget(maxHeight, limit, strictness == 2, true) != null) {
            return moveTowardTarget(keys);
        }

        if (strictness != 0) {
            return false;
        }

        return driveArc(0, 320, keys);
    }

    private final boolean tryBlockPlayer(int keys) {
        if (!isActive()) {
            return false;
        }

        int res;

        if (RaceCanvas.targetMan[side] != null && RaceCanvas.targetMan[side] != this) {
            res = tryPosition(RaceCanvas.targetMan[side].prevX, RaceCanvas.targetMan[side].prevY, 499, 900, 533, false);
        } else {
            int bx;

            if (side == 0) {
                bx = 10624;
            } else {
                bx = -10624;
            }

            res = tryPosition(bx, 0, 499, 900, 533, false);
        }

        if (res == 0) {
            return moveTowardTarget(keys);
        }

        if (res != 3) {
            return false;
        }

        // 136448 is 533 << 8, so the vector is scaled to a length of exactly 533.
        int scale = 136448 / aimDist;

        aimX = aimX * scale >> 8;
        aimY = aimY * scale >> 8;
        aimZ = aimZ * scale >> 8;
        aimDist = 533;

        return moveTowardTarget(keys);
    }

    /**
     * Lofted ball to the mate whose distance best matches the flight range (within 512) and who is
     * inside the farRange cone. With no such mate it is hit straight ahead at the same power.
     */
    private final boolean tryEscortDist(int range, int aimDistArg, int keys) {
        if (!isActive()) {
            return false;
        }

        int fA = isqrt(range - RaceCanvas.ballZ << 8);
        int scaleSum = (fA + isqrt(range - 499 << 8)) * distScale >> 8;
        aimZ = fA * radiusScale >> 8;
        aimDist = aimDistArg;

        int fB = isqrt(aimDistArg * aimDistArg - aimZ * aimZ);
        int scaled = scaleSum * fB >> 8;
        int cs = cos(heading);
        int sn = sin(heading);
        byte[] order = RaceCanvas.passOrder[side];

        for (int i = 0; i < 11; i++) {
            Vehicle other = RaceCanvas.players[order[i]];

            aimX = other.posX - posX;
            aimY = other.posY - posY;
            dist = approxDist(aimX, aimY);

            if (dist != 0 && abs(dist - scaled) <= 512 && aimX * cs + aimY * sn >= dist * farRange) {
                int scale = (fB << 8) / dist;
                aimX = scale * aimX >> 8;
                aimY = scale * aimY >> 8;

                return moveTowardTarget(keys);
            }
        }

        aimX = fB * cs >> 8;
        aimY = fB * sn >> 8;

        return moveTowardTarget(keys);
    }

    /**
     * Only the player named by targetRef runs to targetPos, and only while both the player and the
     * ball are at least 1024 away from it. When either gets close, the claim is dropped.
     */
    private final boolean chaseLeader() {
        if (targetRef == this) {
            if (chebyshevDist(targetPos[0] - posX, targetPos[1] - posY) >= 1024 && chebyshevDist(targetPos[0] - RaceCanvas.ballX, targetPos[1] - RaceCanvas.cameraY) >= 1024) {
                setMoveTarget(targetPos[0], targetPos[1], true, false);
                setAnimStanding(166);
                setTimer(1);

                return true;
            }

            targetRef = null;
        }

        return false;
    }

    /**
     * Chips toward lb, or toward the first reachable mate when lb is null, using a 218..528 height
     * window at power 256.
     */
    private final boolean approachOrHold(Vehicle lb, boolean checkB, int keys) {
        if (!isActive()) {
            return false;
        }

        if (lb == null) {
            byte[] order = RaceCanvas.passOrder[side];

            for (int i = 0; i < 11; i++) {
                Vehicle other = RaceCanvas.players[order[i]];

                if (other != this && tryPosition(other.posX, other.posY, 218, 528, 256, true) == 0 && (!checkB || clearAhead(1024))) {
                    return moveTowardTarget(keys);
                }
            }
        } else if (tryPosition(lb.posX, lb.posY, 218, 528, 256, true) == 0) {
            if (!checkB || clearAhead(1024)) {
                return moveTowardTarget(keys);
            }

            return false;
        }

        if (checkB) {
            return false;
        }

        return driveArc(528, 256, keys);
    }

    /**
     * Shoots at goal, aiming at y = 0 or at a post side chosen by turnDir. Power rises from 469 to
     * 554 with the charge, and loft rises with it. Refused when the goal lies behind within the
     * farRange cone and the ball is farther than moveSpeed.
     */
    private final boolean tryEscort(int keys) {
        if (!isActive()) {
            return false;
        }

        int bx = 13440;

        if (side == 1) {
            bx = -bx;
        }

        int by = 0;

        if (turnDir > 0) {
            by += 837;
        } else if (turnDir < 0) {
            by -= 837;
        }

        int rangeV;

        if (phase < 153) {
            rangeV = 469 + (phase * 142 >> 8);
        } else {
            rangeV = 554;
        }

        aimX = bx - posX;
        aimY = by - posY;
        dist = chebyshevDist(aimX, aimY);

        if (dist == 0) {
            return false;
        }

        if (aimX * cos(heading) + aimY * sin(heading) < -dist * farRange && distToPlayer > moveSpeed) {
            return false;
        }

        int aimSpan;

        if (phase <= 153) {
            aimSpan = 28 + (phase * 47 >> 8);
        } else {
            aimSpan = 66 + ((phase - 153) * 69 >> 8);
        }

        if (RaceCanvas.ballZ > 437) {
            aimSpan -= 28;
        }

        int scale = (rangeV << 8) / dist;
        aimX = aimX * scale >> 8;
        aimY = aimY * scale >> 8;
        aimZ = aimSpan * rangeV >> 8;

        int len = approxDist3(aimX, aimY, aimZ);

        if (len == 0) {
            return false;
        }

        // The second rescale brings the 3D length back to rangeV after the z component was added.
        int scale2 = (rangeV << 8) / len;
        aimX = aimX * scale2 >> 8;
        aimY = aimY * scale2 >> 8;
        aimZ = aimZ * scale2 >> 8;
        aimDist = rangeV;

        return moveTowardTarget(keys);
    }

    /**
     * AI shot at a random point on the goal: either the wide part (546..1091 from the centre) or
     * anywhere within ±1093. It is gated by a stat roll and by being on the correct side of the
     * goal line.
     */
    private final boolean tryShot(boolean wide, int clearance, int keys) {
        if (!rollChance(0)) {
            return false;
        }

        if (!isActive()) {
            return false;
        }

        int goalX;

        if (side == 0) {
            goalX = 13440;
        } else {
            goalX = -13440;
        }

        if (((goalX > posX ? 1 : 0) ^ (side == 0 ? 1 : 0)) != 0) {
            return false;
        }

        int goalY;

        if (wide) {
            if (nextRandom(2) == 0) {
                goalY = 546 + nextRandom(546);
            } else {
                goalY = -546 - nextRandom(546);
            }
        } else {
            goalY = nextRandom(2186) - 1093;
        }

        aimX = goalX - posX;
        aimY = goalY - posY;
        dist = chebyshevDist(aimX, aimY);

        int height;

        if (dist > 1408) {
            height = nextRandom(468) + 156 + 36;
        } else {
            height = nextRandom(156) + 36;
        }

        aimZ = height - RaceCanvas.ballZ;

        int drop = dist * 18 >> 8;
        int climb = aimZ * 18 >> 7;
        // Solves the launch angle for a fixed speed of 554 (554^2 = 306916) so that the ball
        // reaches the chosen height at the goal. A negative discriminant means the target is out
        // of range.
        int disc = 1198 * (1198 - climb) - drop * drop;

        if (disc < 0) {
            return false;
        }

        int flatSq = 1198 - (climb >> 1) + isqrt(disc) << 7;
        int flat = isqrt(flatSq);

        aimX = aimX * flat / dist;
        aimY = aimY * flat / dist;
        // The vertical part is whatever remains of the fixed speed, 554^2 = 306916.
        aimZ = isqrt(306916 - flatSq);
        aimDist = 554;

        if (clearance >= 0 && !clearAhead(clearance)) {
            return false;
        }

        return moveTowardTarget(keys);
    }

    /**
     * A plain touch in the current move direction. With no direction key pressed, the power comes
     * from speed multiplied by the hold time, and anything under 49 is ignored. Otherwise the
     * power is set in fixed steps by running speed.
     */
    private final boolean tryPursuitFallback(int keys) {
        if (isActive() && (visibility & 4) != 0) {
            int dx;
            int dy;

            if (moveRelative) {
                dx = moveX - posX;
                dy = moveY - posY;
            } else {
                dx = moveX;
                dy = moveY;
            }

            int len = chebyshevDist(dx, dy);

            if (len == 0) {
                return false;
            }

            int power;

            if ((RaceCanvas.keysPressed & 0x3c) == 0) {
                power = isqrt(38 * speed * RaceCanvas.holdTime);

                if (power < 49) {
                    return false;
                }
            } else if (speed >= 145) {
                power = 204;
            } else if (speed > 50) {
                power = 149;
            } else if (speed > 31) {
                power = 74;
            } else {
                power = 0;
            }

            int scale = (power << 8) / len;
            momX = dx * scale >> 8;
            momY = dy * scale >> 8;
            momZ = 0;

            // Opponents close enough are knocked into a stumble before the ball is released.
            attackNearby(12);
            RaceCanvas.launchBall(this, false);
            setState(keys, true);

            return true;
        }

        return false;
    }

    /**
     * Clears the ball away from the danger area. The direction is the sum of a pull away from this
     * side's target goal and inverse-square pushes away from each opponent. It is clipped so that
     * it never points further out past the pitch edges near the lines. A resulting length under 49
     * means no clear direction exists.
     */
    private final boolean tryChaseShort() {
        if (isActive() && (visibility & 4) != 0) {
            int clearX = 0;
            int clearY = 0;
            int goalX;

            if (side == 0) {
                goalX = 13440;
            } else {
                goalX = -13440;
            }

            int fromGoal = goalX - RaceCanvas.ballX;
            int goalDist = approxDist(fromGoal, RaceCanvas.cameraY);

            if (goalDist != 0) {
                int pull = 38144 / goalDist;
                clearX += fromGoal * pull >> 8;
                clearY -= RaceCanvas.cameraY * pull >> 8;
            }

            int idx = 11 - lane;
            int end = idx + 11;

            for (; idx != end; idx++) {
                Vehicle other = RaceCanvas.players[idx];
                int ox = other.posX - posX;
                int oy = other.posY - posY;
                int distSq = ox * ox + oy * oy >> 8;

                if (distSq != 0) {
                    int push = 152576 / distSq;
                    clearX -= ox * push >> 8;
                    clearY -= oy * push >> 8;
                }
            }

            if (RaceCanvas.ballX <= -12416) {
                clearX = max(clearX, 0);
            } else if (RaceCanvas.ballX >= 12416) {
                clearX = min(clearX, 0);
            }

            if (RaceCanvas.cameraY <= -7680) {
                clearY = max(clearY, 0);
            } else if (RaceCanvas.cameraY >= 7680) {
                clearY = min(clearY, 0);
            }

            int len = approxDist(clearX, clearY);

            if (len < 49) {
                return false;
            }

            int power;

            if (clearX * cos(heading) + clearY * sin(heading) < 0) {
                power = 74;
            } else {
                power = 149;
            }

            int scale = (power << 8) / len;
            momX = clearX * scale >> 8;
            momY = clearY * scale >> 8;
            momZ = 0;

            attackNearby(12);
            RaceCanvas.launchBall(this, false);

            return true;
        }

        return false;
    }

    /**
     * Starts a sliding tackle (action 3) at a ball last touched by the other side. If the ball is
     * almost dead ahead, the heading and velocity are snapped onto it first.
     */
    private final boolean tryIntercept2(int keys) {
        if (RaceCanvas.lastTouch != null && RaceCanvas.lastTouch.side != side && RaceCanvas.teamState[side][5] != 1 && (visibility & 4) == 0 && (flags & 1) == 0 && (visibility & 1) != 0) {
            // 32 * distToPlayer is about one eighth of full scale, so this is a very wide forward
            // test that rejects only balls well to the side or behind.
            if (cos(heading) * toPlayerX + sin(heading) * toPlayerY > 32 * distToPlayer) {
                heading = atan2Fixed(toPlayerX, toPlayerY);
                velX = cos(heading) * speed >> 8;
                velY = sin(heading) * speed >> 8;
            }

            startAction(30, 3, keys);

            return true;
        }

        return false;
    }

    private final boolean tryGuard() {
        // The lastKickFrame test appears twice; both copies compare the same values.
        if (side != RaceCanvas.humanSide && RaceCanvas.teamState[1 - side][5] != 0 && distToPlayer <= 540 && RaceCanvas.ballZ <= 72 && lastKickFrame + RaceCanvas.teamParams[side][11] <= RaceCanvas.frame
                && lastKickFrame + RaceCanvas.teamParams[side][11] <= RaceCanvas.frame && rollChance(2) && cos(heading) * toPlayerX + sin(heading) * toPlayerY >= 32 * distToPlayer) {
            return tryIntercept2(10);
        }

        return false;
    }

    /**
     * A tackle topples lb only when lb is within 480, is not flagged 1, and is not already
     * mid-slide. This player's stats[3] band must be at least lb's.
     */
    private final boolean tryAttackCar(Vehicle lb, int keys) {
        if (lb != null && lb.side != side && (lb.visibility & 4) != 0) {
            if ((lb.flags & 1) == 0 && (lb.state != 30 || lb.pathIndex != 2 && lb.pathIndex != 3)) {
                if (chebyshevDist(lb.posX - posX, lb.posY - posY) > 480) {
                    return false;
                }

                if (stats[3] >> 2 >= lb.stats[3] >> 2) {
                    lb.startAction(30, 2, keys);

                    return true;
                }

                return false;
            }

            return false;
        }

        return false;
    }

    private final boolean attackNearby(int keys) {
        boolean any = false;
        int idx = 11 - lane;
        int end = idx + 11;

        for (; idx != end; idx++) {
            if (tryAttackCar(RaceCanvas.players[idx], keys)) {
                any = true;
            }
        }

        return any;
    }

    /**
     * Pokes the ball away, always toward this side's attacking direction. A team mate who touched
     * last is knocked over. When both face the same way, the difficulty table may call a foul.
     */
    private final boolean tryBoostPlayer() {
        if (distToPlayer <= 276 && RaceCanvas.ballZ <= 72 && rollChance(2)) {
            Vehicle touch = RaceCanvas.lastTouch;

            if (touch != null && touch != this && chebyshevDist(posX - touch.posX, posY - touch.posY) <= 640) {
                if (cos(heading) * cos(touch.heading) + sin(heading) * sin(touch.heading) > 0 && RaceCanvas.difficultyTable[RaceCanvas.difficulty][12] > 0 && nextRandom(RaceCanvas.difficultyTable[RaceCanvas.difficulty][12]) == 0) {
                    RaceCanvas.callFoul(this, posX, posY);
                }

                touch.startAction(30, 2, 13);
            }

            momX = cos(heading) * 149 >> 8;
            momY = sin(heading) * 149 >> 8;

            if (side == 0 && cos(heading) < 0 || side == 1 && cos(heading) > 0) {
                momX = -momX;
                momY = -momY;
            }

            momZ = 0;

            RaceCanvas.launchBall(this, true);
            lastKickFrame = RaceCanvas.frame;

            return true;
        }

        return false;
    }

    private final boolean tryRamSide(int keys) {
        if (RaceCanvas.lastTouch != null && RaceCanvas.lastTouch.side != side && (RaceCanvas.lastTouch.visibility & 2) != 0 && RaceCanvas.ballZ <= 72 && (visibility & 1) != 0) {
            if (distToPlayer < 420 && cos(heading) * toPlayerX + sin(heading) * toPlayerY > cos(42) * distToPlayer) {
                heading = atan2Fixed(toPlayerX, toPlayerY);
                velX = cos(heading) * speed >> 8;
                velY = sin(heading) * speed >> 8;

                return tryBoostPlayer();
            }

            return false;
        }

        return false;
    }

    private final boolean tryLeaderCatch() {
        if (rollChance(2) && ((visibility & 4) != 0 || RaceCanvas.lastTouch == null || RaceCanvas.lastTouch.speed <= 0)) {
            return tryRamSide(10);
        }

        return false;
    }

    /**
     * Keeper save selection by sampled ball height: action 8 below 156, action 4 from 156 to 437,
     * and action 5 up to 749. All of them require the ball within 240. Nothing happens if this
     * side is taking a set piece.
     */
    private final boolean tryPickup() {
        if (RaceCanvas.setPieceTaker != null && RaceCanvas.setPieceTaker.side == side) {
            return false;
        }

        RaceCanvas.sampleAt(3);

        if (RaceCanvas.sampleZ <= 156 && chebyshevDist(posX - RaceCanvas.sampleX, posY - RaceCanvas.sampleY) < 240) {
            startAction(30, 8, 28);

            return true;
        }

        RaceCanvas.sampleAt(1);

        if (RaceCanvas.sampleZ <= 437 && RaceCanvas.sampleZ >= 156 && chebyshevDist(posX - RaceCanvas.sampleX, posY - RaceCanvas.sampleY) < 240) {
            startAction(30, 4, 28);

            return true;
        }

        if (RaceCanvas.sampleZ > 437 && RaceCanvas.sampleZ <= 749 && chebyshevDist(posX - RaceCanvas.sampleX, posY - RaceCanvas.sampleY) < 240) {
            startAction(30, 5, 28);

            return true;
        }

        return false;
    }

    /**
     * Tests the keeper's diving limb, a segment between two animation points, against the ball. A
     * fast ball (over 320) is deflected at half speed, 32 steps off the limb's direction. A slower
     * ball is caught and snapped to the limb midpoint.
     */
    private final void bounceOff(int dirX, int dirY) {
        if (dirX >= 0) {
            int unusedAbs = dirX;
        } else {
            int unusedAbs = -dirX;
        }

        int column;

        if (dirY >= 0) {
            column = 3;
        } else {
            column = 1;
        }

        int laneStep;

        if (column == 3) {
            laneStep = column - 2;
        } else {
            laneStep = column - 1;
        }

        int unusedOffset = 0;
        int base;

        if (animId == 1) {
            base = 60 + laneStep * 30 + animFrameIndex * 6;
        } else {
            base = 10 + laneStep * 30 + animFrameIndex * 6;
        }

        int lowIdx = base + 3;
        int lowDx = animFrames[lowIdx];
        byte lowDy = animFrames[lowIdx + 1];
        byte lowDz = animFrames[lowIdx + 2];
        int highIdx = base + 0;
        int highDx = animFrames[highIdx];
        byte highDy = animFrames[highIdx + 1];
        byte highDz = animFrames[highIdx + 2];

        if (side == 1) {
            lowDx = -lowDx;
            highDx = -highDx;
        }

        int lowZ = (lowDz << 16) / 2098;
        int lowY = posY + (lowDy * -39673 << 8) / (lowDy * 211 + 39202992 >> 8);
        int lowX = posX + lowDx * (lowY * 211 - -10156288) / 272243;
        int highZ = (highDz << 16) / 2098;
        int highY = posY + (highDy * -39673 << 8) / (highDy * 211 + 39202992 >> 8);
        int highX = posX + highDx * (highY * 211 - -10156288) / 272243;

        RaceCanvas.sampleX = lowX + highX >> 1;
        RaceCanvas.sampleY = lowY + highY >> 1;
        RaceCanvas.sampleZ = lowZ + highZ >> 1;

        // The two dot products keep the ball between the limb's end points, and spheresOverlap
        // then checks its distance from the limb line.
        if ((RaceCanvas.ballX - highX) * (lowX - highX) + (RaceCanvas.cameraY - highY) * (lowY - highY) + (RaceCanvas.ballZ - highZ) * (lowZ - highZ) > 0
                && (RaceCanvas.ballX - lowX) * (highX - lowX) + (RaceCanvas.cameraY - lowY) * (highY - lowY) + (RaceCanvas.ballZ - lowZ) * (highZ - lowZ) > 0
                && spheresOverlap(highX, highY, highZ, lowX, lowY, lowZ, RaceCanvas.ballX, RaceCanvas.cameraY, RaceCanvas.ballZ, RaceCanvas.teamParams[side][17])) {
            if (approxDist3(RaceCanvas.ballVelX, RaceCanvas.ballVelY, RaceCanvas.ballVelZ) > 320) {
                int limbX = lowX - highX;
                int limbY = lowY - highY;
                int ballSpeed = approxDist(RaceCanvas.ballVelX, RaceCanvas.ballVelY);
                int angle = atan2Fixed(limbX, limbY);

                if (((animId == 1 ? 1 : 0) ^ (side == 1 ? 1 : 0)) != 0) {
                    angle -= 32;
                } else {
                    angle += 32;
                }

                RaceCanvas.ballVelX = cos(angle) * (ballSpeed >> 1) >> 8;
                RaceCanvas.ballVelY = sin(angle) * (ballSpeed >> 1) >> 8;
                RaceCanvas.lastTouch = this;
            } else {
                RaceCanvas.ballOwner = this;
                RaceCanvas.ballVelX = 0;
                RaceCanvas.ballVelY = 0;
                RaceCanvas.ballVelZ = 0;
                RaceCanvas.ballX = RaceCanvas.sampleX;
                RaceCanvas.cameraY = RaceCanvas.sampleY;
                RaceCanvas.ballZ = RaceCanvas.sampleZ;
            }
        }
    }

    /**
     * Looks for a dive. The first of the next 9 sampled ball positions whose path crosses the line
     * through the keeper is taken as the meeting point. A dive starts only when the dive animation
     * would reach that point at a frame later than the ball does.
     */
    private final boolean tryPathfind() {
        if (RaceCanvas.ballWithin(12) && (side != 0 || cos(heading) >= 0) && (side != 1 || cos(heading) <= 0)) {
            int dirX;
            int dirY;

            // Inside the goal mouth the crossing line is fixed across the pitch. Elsewhere it is
            // perpendicular to the heading.
            if ((side == 0 && posX < -12032 && posX > -13440 || side == 1 && posX > 12032 && posX < 13440)
                    && posY < 2345 && posY > -2345) {
                dirX = cos(64);
                dirY = sin(64);
            } else {
                dirX = cos(heading + 64);
                dirY = sin(heading + 64);
            }

            int[] meet = new int[3];
            int meetStep = -1;

            RaceCanvas.sampleAt(0);

            int fromX = RaceCanvas.sampleX;
            int fromY = RaceCanvas.sampleY;
            int fromZ = RaceCanvas.sampleZ;
            int step = 0;

            while (step < 9) {
                RaceCanvas.sampleAt(step + 1);

                int toX = RaceCanvas.sampleX;
                int toY = RaceCanvas.sampleY;
                int toZ = RaceCanvas.sampleZ;

                if (!pointOnSideOfLine(fromX, fromY, toX, toY, posX, posY, dirX, dirY)) {
                    fromX = toX;
                    fromY = toY;
                    fromZ = toZ;
                    step++;

                    continue;
                }

                meet[0] = fromX + toX >> 1;
                meet[1] = fromY + toY >> 1;
                meet[2] = fromZ + toZ >> 1;
                meetStep = step;

                break;
            }

            if (meetStep == -1) {
                return false;
            }

            int dx = meet[0] - posX;
            int dy = meet[1] - posY;
            int reach = chebyshevDist(dx, dy);
            int reachX = posX;
            int reachY = posY;

            if (reach != 0) {
                int scale = (RaceCanvas.teamParams[side][14] << 8) * meetStep / reach;
                reachX += dx * scale >> 8;
                reachY += dy * scale >> 8;
            }

            // The meeting point must be inside the goal line and at least 240 away, and no farther
            // than the keeper's run would reach.
            if (meet[0] <= 13440 && meet[0] >= -13440 && reach >= 240 && reach >= chebyshevDist(posX - reachX, posY - reachY)) {
                int angle = atan2Fixed(meet[0] - posX, meet[1] - posY);
                boolean leftSide = side == 0 ^ sin(angle - heading) < 0;
                int stepX = cos(angle);
                int stepY = sin(angle);
                int footX = posX;
                int footY = posY;
                int bestGap = 8388607;
                int bestFrame = -1;
                int frameDist = -1;
                int meetDist = -1;

                for (int frameNo = 0; frameNo < 10; frameNo++) {
                    int idx = 0 + frameNo;
                    footX += animFrames[idx] * stepX >> 8;
                    footY += animFrames[idx] * stepY >> 8;

                    int[] limb = predictPosition(frameNo >> 1, footX, footY, leftSide);

                    if (chebyshevDist(posX - limb[0], posY - limb[1]) > chebyshevDist(posX - meet[0], posY - meet[1])
                            && abs(limb[2] - meet[2]) < bestGap) {
                        frameDist = chebyshevDist(limb[0] - posX, limb[1] - posY);
                        meetDist = chebyshevDist(meet[0] - posX, meet[1] - posY);
                        bestFrame = frameNo;
                        bestGap = abs(limb[2] - meet[2]);
                    }
                }

                if (meetStep < bestFrame) {
                    steerTargetAngle = angle;

                    if (frameDist != -1) {
                        // The dive stride is scaled so that its full length ends at the meeting
                        // point.
                        steerScale = (meetDist << 8) / frameDist;
                    }

                    if (leftSide) {
                        startAction(30, 6, 30);

                        return true;
                    }

                    startAction(30, 7, 30);

                    return true;
                }

                return false;
            }

            return false;
        }

        return false;
    }

    /**
     * Keeper decisions when the ball is in this side's half: a save or dive near goal first, then
     * a pass, then a long kick when the race is lost or the keeper is already out, and a clearance
     * as a last resort.
     */
    private final boolean tryStrategy() {
        if (RaceCanvas.setPieceFlags == 0 && ((RaceCanvas.ballX < 0 ? 1 : 0) ^ (side == 0 ? 1 : 0)) == 0) {
            return posY < 3753 && posY > -3753 && (posX > 10624 || posX < -10624) && (RaceCanvas.setPieceTaker == null || RaceCanvas.setPieceTaker.side != side) && (tryPickup() || tryPathfind())
                    || tryPursue(1100, 469, 2, 25) || (RaceCanvas.nearestToBall[1 - side] != null && RaceCanvas.nearestToBall[side] != null && RaceCanvas.lastTouch != null && RaceCanvas.lastTouch.side == side
                    && (RaceCanvas.teamState[side][3] < RaceCanvas.teamState[1 - side][3] || RaceCanvas.teamState[side][3] == 15 && RaceCanvas.teamState[side][4] < RaceCanvas.teamState[1 - side][4])
                    || side == 0 && posX > -11136 || side == 1 && posX < 11136 || posY > 4649 || posY < -4649)
                    && (side == 0 && cos(heading) > 0 || side == 1 && cos(heading) < 0) && shootAtGoal(25)
                    || (side == 0 && posX < -10624 || side == 1 && posX > 10624) && posY < 5161 && posY > -5161 && tryChaseShort();
        }

        return false;
    }

    /**
     * With stats[i] from 0 to 15 the odds of success run from 1 in 4 up to certain. A stat of 16
     * or more would pass 0 to nextRandom.
     */
    private final boolean rollChance(int statIndex) {
        return nextRandom(4 - (stats[statIndex] >> 2)) == 0;
    }

    public final void drawAt(int x, int y) {
        drawBody(x, y);

        int[] offset = followCamera(true);

        if (offset != null) {
            RaceCanvas.drawFrame(x + offset[0], y + offset[1]);
        }

        if (!RaceCanvas.paused) {
            advanceAnim();
        }

        int frameIndex;

        if (RaceCanvas.showControlMarker && this == RaceCanvas.controlled) {
            frameIndex = 0;
        } else {
            if (!RaceCanvas.showPassMarker || this != RaceCanvas.passTarget) {
                return;
            }

            if ((animFlags & 1) == 0) {
                frameIndex = 4;
            } else {
                frameIndex = 8;
            }
        }

        RaceCanvas.drawSpriteRegion(RaceCanvas.markerSprite, 6, 0, frameIndex, 6, 4, 0, x, y - 17 - 2, 33);
    }

    public final void advanceState() {
        followCamera(false);

        if (!RaceCanvas.paused) {
            advanceAnim();
        }
    }

    /**
     * While this player owns the ball, the ball is placed at the hand or foot anchor of the
     * current animation frame, projected back onto the ground. An animation without anchors drops
     * the ball. When drawing, the ball is drawn once at its own position.
     */
    private final int[] followCamera(boolean flag) {
        if (RaceCanvas.ballOwner != this) {
            return null;
        }

        if (RaceCanvas.animAnchors[animId] == null) {
            RaceCanvas.ballOwner = null;

            if (flag) {
                RaceCanvas.projectBall(RaceCanvas.ballX, RaceCanvas.cameraY, RaceCanvas.ballZ, RaceCanvas.flipped);
                RaceCanvas.drawFrame(RaceCanvas.restoreX, RaceCanvas.restoreY);
            }

            return null;
        }

        int frameVal = getAnimFrame();
        int ox = -RaceCanvas.anchorX(animId, frameVal, animFrameIndex);
        int oy = -RaceCanvas.anchorY(animId, frameVal, animFrameIndex);

        if ((steerFlip & 8192) != 0) {
            ox = -ox;
        }

        int[] result = new int[2];

        result[0] = ox;
        result[1] = oy;

        int yy = (RaceCanvas.ballZ * 2098 >> 8) + (oy << 8);
        int zz = yy * -39673 / (yy * 211 + 39202992 >> 8);
        int xx = ox * ((zz * 211) - -10156288) / 272243;

        if (RaceCanvas.flipped) {
            RaceCanvas.ballX = posX - xx;
        } else {
            RaceCanvas.ballX = posX + xx;
        }

        RaceCanvas.cameraY = posY + zz;
        RaceCanvas.lastTouch = this;

        return result;
    }

    /**
     * Picks one of five facing rows from the heading: 0 and 4 face straight along y, 2 faces along
     * x, and 1 and 3 are diagonals. steerFlip mirrors the sprite for leftward facing, taking the
     * view flip into account. The bit masks limit which rows some animations have.
     */
    public final void computeSteerSprite() {
        int cs = cos(heading);
        int sn = sin(heading);

        if (cs >= 0 ^ RaceCanvas.flipped) {
            steerFlip = 0;
        } else {
            steerFlip = 8192;
        }

        if (animId == 14) {
            steerSide = 0;

            return;
        }

        int bit = 1 << animId;
        int sideOnly = (0x20 & bit) != 0 ? 1 : 0;
        int limitSmall = (0x2006 & bit) != 0 ? 1 : 0;
        int forceFront = (0x819 & bit) != 0 ? 1 : 0;
        int limitLarge = (6 & bit) != 0 ? 1 : 0;
        int span = abs(cs);

        if (sn >= 0) {
            // sn < |cs| / 2 is about 27 degrees, and sn >= 2 * |cs| is about 63 degrees; these are
            // the row boundaries.
            if (sn < span >> 1 && limitSmall == 0 || forceFront != 0) {
                steerSide = 2;
            } else if (sn >= span << 1 && sideOnly == 0 && limitLarge == 0) {
                steerSide = 4;
                int unused = 0;
            } else {
                steerSide = 3;
            }
        } else if (sn > -(span >> 1) && limitSmall == 0 || forceFront != 0) {
            steerSide = 2;
        } else if (sn <= -(span << 1) && sideOnly == 0 && limitLarge == 0) {
            steerSide = 0;
            int unused = 0;
        } else {
            steerSide = 1;
        }
    }

    private final void spawnAtPlayer() {
        setAnimX(96);

        velX = 0;
        velY = 0;

        if ((RaceCanvas.setPieceFlags & 16) != 0) {
            aimAngle = 80;
        } else {
            aimAngle = 48;
        }

        if ((RaceCanvas.setPieceFlags & 64) != 0) {
            aimAngle = -aimAngle;
        }

        aimAngle &= 255;

        // Stands 512 back from the ball along aimAngle.
        posX = RaceCanvas.ballX - (512 * cos(aimAngle) >> 8);
        posY = RaceCanvas.cameraY - (512 * sin(aimAngle) >> 8);

        refreshSensors();
    }

    private final void spawnBehindPlayer() {
        velX = 0;
        velY = 0;

        if ((RaceCanvas.setPieceFlags & 16) != 0) {
            posX = RaceCanvas.ballX - 960;

            aimAngle = 0;
        } else {
            posX = RaceCanvas.ballX + 960;

            aimAngle = 128;
        }

        posY = RaceCanvas.cameraY;

        refreshSensors();
    }

    private final void spawnOnGrid() {
        setAnimX(-1);

        velX = 0;
        velY = 0;

        if (side == 0) {
            posX = -128;
            posY = -64;
            heading = 0;
        } else {
            posX = 128;
            posY = 64;
            heading = 128;
        }

        refreshSensors();
    }

    /**
     * Puts the player back at home with up to ±64 of jitter. When the exclusion force is active
     * and home lies inside the radius, the player moves onto the radius on its own side. Sensors
     * must be refreshed before the heading is aimed at the ball.
     */
    private final void respawn() {
        posX = spawnX + nextRandom(128) - 64;
        posY = spawnY + nextRandom(128) - 64;

        velX = 0;
        velY = 0;

        if (((animRequest | teamFlags[side]) & ~animMask & 32) != 0 && chebyshevDist(posX, posY) < speedBounds[side]) {
            if (side == 0) {
                posX = -speedBounds[side];
            } else {
                posX = speedBounds[side];
            }
        }

        refreshSensors();

        heading = atan2Fixed(toPlayerX, toPlayerY);
    }

    private final void placeForCamera() {
        setAnimX(-1);

        velX = 0;
        velY = 0;
        posX = RaceCanvas.ballX;
        posY = RaceCanvas.cameraY;

        refreshSensors();

        RaceCanvas.ballOwner = this;
        RaceCanvas.ballZ = 512;

        if ((RaceCanvas.setPieceFlags & 1) != 0) {
            heading = 64;
        } else {
            heading = -64;
        }

        if ((RaceCanvas.setPieceFlags & 1) != 0) {
            setGoal(posX, posY + 256);
        } else {
            setGoal(posX, posY - 256);
        }
    }

    public final void placeAhead(int dx, int dy) {
        posX = RaceCanvas.ballX + dx;
        posY = RaceCanvas.cameraY;

        if (posY < 0) {
            posY += dy;
        } else {
            posY -= dy;
        }

        refreshSensors();
    }

    private final void enterIdle() {
        setTimer(1);
    }

    /**
     * The human-controlled player with the ball. Players no longer selected fall back to keeper,
     * support or marking states. Movement follows the ball, except during a backward-facing
     * charged shot.
     */
    private final void updateHumanSide() {
        if (RaceCanvas.controlled != this) {
            if ((flags & 1) != 0) {
                setState(25, true);
            } else if (RaceCanvas.possessionSide == side) {
                setState(11, true);
            } else {
                setState(12, true);
            }

            return;
        }

        if (RaceCanvas.possessionSide != side) {
            setState(1, true);

            return;
        }

        if ((visibility & 2) == 0) {
            setState(2, true);

            return;
        }

        handleInput(-1);

        steerAssist();

        updateAiMode();

        if (RaceCanvas.playState == 2) {
            mode = 1;
            return;
        }

        if (tryAlternative(state) && !reverseFlag) {
            return;
        }

        int yy = toPlayerY;

        // A shot charged while facing away from goal stops the ball, turns the player toward goal,
        // and clears visibility bit 4 so that no kick fires this frame. reverseFlag keeps the next
        // frame from taking the shortcut return.
        if (mode == 512 && aimX * cos(heading) + aimY * sin(heading) < -(dist * farRange)) {
            RaceCanvas.ballVelX = 0;
            RaceCanvas.ballVelY = 0;

            if (aimY > 0) {
                yy -= 120;
            } else {
                yy += 120;
            }

            if (side == 0) {
                setGoal(13440, 0);
            } else {
                setGoal(-13440, 0);
            }

            visibility &= ~4;

            reverseFlag = true;
        } else {
            reverseFlag = false;
        }

        setMoveTarget(toPlayerX, yy, false, false);
    }

    private final void stopMoving() {
        markDone();
    }

    private final void resetState() {
        setTimer(1);
        setAnimStanding(0);

        resetRace();

        if (targetRef != null && targetRef.side == side) {
            targetRef = null;
        }

        if (leadRival != null && leadRival.side == side) {
            leadRival = null;
        }
    }

    private final void aiChase() {
        if (RaceCanvas.controlled != this) {
            if ((flags & 1) != 0) {
                setState(25, true);
            } else if (RaceCanvas.possessionSide == side) {
                setState(11, true);
            } else {
                setState(12, true);
            }

            return;
        }

        if (RaceCanvas.ballZ >= 437) {
            setState(2, true);

            return;
        }

        if ((RaceCanvas.keysTapped & 2) != 0 && tryIntercept2(2)) {
            mode = 1;

            return;
        }

        if ((RaceCanvas.keysPressed & 3) == 0) {
            if (tryRecover(0)) {
                return;
            }

            steerAssist();
            updateAiMode();

            return;
        }

        Vehicle touch = RaceCanvas.lastTouch;

        if (touch != null && touch.side != side && (touch.visibility & 2) != 0) {
            if ((RaceCanvas.keysPressed & 2) != 0 && distToPlayer < 540 && tryIntercept2(2) || tryRamSide(2)) {
                return;
            }

            int i1 = touch.posX - posX;
            int i2 = touch.posY - posY;
            // Solves for the frame count at which this player, moving at about 166 (27556 =
            // 166^2), can meet the opponent's running line. A non-positive result means no
            // meeting, and the player heads for the ball instead.
            int i3 = (touch.velX * touch.velX + touch.velY * touch.velY - 27556) >> 8;
            int i4 = (touch.velX * i1 + touch.velY * i2) >> 8;
            int i5 = (i1 * i1 + i2 * i2) >> 8;
            int i6;

            if (i3 == 0) {
                if (i4 != 0) {
                    i6 = -i5 / i4;
                } else {
                    i6 = -1;
                }
            } else {
                int i7 = i4 * i4 - (i3 * i5 << 2);

                if (i7 < 0) {
                    i6 = -1;
                } else if (i7 == 0) {
                    i6 = -i4 / (i3 << 1);
                } else {
                    int sq = isqrt(i7);

                    if (i3 > 0) {
                        i6 = (-i4 + sq) / (i3 << 1);
                    } else {
                        i6 = (-i4 - sq) / (i3 << 1);
                    }
                }
            }

            int tx;
            int ty;

            if (i6 > 0) {
                tx = touch.posX + touch.velX * i6 - posX;
                ty = touch.posY + touch.velY * i6 - posY;
            } else {
                tx = toPlayerX;
                ty = toPlayerY;
            }

            int dx = touch.posX - posX;
            int dy = touch.posY - posY;

            if (touch.toPlayerX * dx + touch.toPlayerY * dy > 0 && touch.distToPlayer != 0) {
                // 51200 / dist, then multiplied by dist and shifted by 8, comes to a side step of
                // about 200 toward the goal side of the opponent's line to the ball.
                int k3 = 51200 / touch.distToPlayer;

                if (touch.toPlayerX * dy < touch.toPlayerY * dx) {
                    tx -= touch.toPlayerY * k3 >> 8;
                    ty += touch.toPlayerX * k3 >> 8;
                } else {
                    tx += touch.toPlayerY * k3 >> 8;
                    ty -= touch.toPlayerX * k3 >> 8;
                }
            }

            setMoveTarget(tx, ty, false, false);

            if (chebyshevDist(tx, ty) < 1024) {
                setAnimStanding(RaceCanvas.chaseSpeeds[0]);
            } else {
                setAnimStanding(166);
            }
        } else {
            if (tryRecover(0)) {
                return;
            }

            if (RaceCanvas.nearestToBall[side] == this) {
                setMoveTarget(RaceCanvas.teamState[side][0], RaceCanvas.teamState[side][1], true, false);
            } else {
                setMoveTarget(toPlayerX, toPlayerY, false, false);
            }

            setAnimStanding(166);
        }
    }

    private final void idleState() {
    }

    private final void resetOnTimer() {
        setTimer(1);
    }

    private final void humanDrive() {
        if (RaceCanvas.controlled != this) {
            if ((flags & 1) != 0) {
                setState(25, true);
            } else if (RaceCanvas.possessionSide == side) {
                setState(11, true);
            } else {
                setState(12, true);
            }

            return;
        }

        if (RaceCanvas.nearestToBall[side] != null && (RaceCanvas.nearestToBall[side].flags & 1) != 0) {
            setState(1, true);

            return;
        }

        if (RaceCanvas.teamState[1 - side][5] == 1 && RaceCanvas.ballZ < 437) {
            setState(1, true);

            return;
        }

        handleInput(-1);

        if ((visibility & 1) != 0 && (mode == 256 || mode == 512)) {
            int tx;
            int ca;
            int cb;

            if (side == 0) {
                tx = 13440;
            } else {
                tx = -13440;
            }

            ca = atan2Fixed(RaceCanvas.ballX - posX, RaceCanvas.cameraY - posY);
            cb = atan2Fixed(tx - posX, 0 - posY);

            setGoal(posX + cos(ca) + cos(cb), posY + sin(ca) + sin(cb));
        } else {
            markDone();
        }

        if ((mode == 1 || mode == 2 || mode == 32 || mode == 256) && tryRecover(0)) {
            return;
        }

        if (tryAlternative(0)) {
            return;
        }

        setAnimStanding(166);

        if (mode == 1 && (RaceCanvas.keysPressed & 60) != 0) {
            int dx = 0;
            int dy = 0;

            if ((RaceCanvas.keysPressed & leftMask) != 0) {
                dx = -256;
            } else if ((RaceCanvas.keysPressed & rightMask) != 0) {
                dx = 256;
            }

            if ((RaceCanvas.keysPressed & 16) != 0) {
                dy = 256;
            } else if ((RaceCanvas.keysPressed & 32) != 0) {
                dy = -256;
            }

            // A direction key pointing away from the ball makes the player run to the ball rather
            // than hold position.
            boolean diff = ((toPlayerX > 0 ? 1 : 0) ^ (dx < 0 ? 1 : 0)) != 0 || ((toPlayerY > 0 ? 1 : 0) ^ (dy < 0 ? 1 : 0)) != 0;

            if (diff) {
                setMoveTarget(RaceCanvas.ballX, RaceCanvas.cameraY, true, true);

                return;
            }
        }

        if (chaseLeader()) {
            return;
        }

        if (RaceCanvas.nearestToBall[side] == this) {
            setMoveTarget(RaceCanvas.teamState[side][0], RaceCanvas.teamState[side][1], true, true);
        } else {
            setMoveTarget(RaceCanvas.ballX, RaceCanvas.cameraY, true, true);
        }
    }

    private final void stopState() {
        markDone();
    }

    private final void startLap() {
        spawnAtPlayer();
        setTimer(1);
        setAnimStanding(50);
        setMoveTarget(posX, posY, true, true);
        counter = 0;
    }

    private final void updateSpinning() {
        if (RaceCanvas.setPieceStage < 3) {
            return;
        }

        // Input is read only after the exclusion zone has cleared, then for up to 9 more frames.
        if (lineMask2 == 0) {
            counter = 9;
        } else if (counter == 0) {
            return;
        } else {
            counter--;
        }

        if ((RaceCanvas.keysPressed & leftMask) != 0) {
            if (posY > 0) {
                // Aim limits differ by side of the pitch and by end, so the taker cannot swing the
                // aim off the pitch.
                if (posX < 0 && aimAngle < 192 || posX > 0 && aimAngle < 224) {
                    aimAngle += 4;
                }
            } else {
                if (posX < 0 && aimAngle > 64 || posX > 0 && aimAngle > 32) {
                    aimAngle -= 4;
                }
            }
        } else if ((RaceCanvas.keysPressed & rightMask) != 0) {
            if (posY > 0) {
                if (posX < 0 && aimAngle > 160 || posX > 0 && aimAngle > 192) {
                    aimAngle -= 4;
                }
            } else {
                if (posX < 0 && aimAngle < 96 || posX > 0 && aimAngle < 64) {
                    aimAngle += 4;
                }
            }
        }

        setMoveTarget(RaceCanvas.ballX - (512 * cos(aimAngle) >> 8), RaceCanvas.cameraY - (512 * sin(aimAngle) >> 8), true, true);

        handleInput(68);

        if (mode == 4) {
            requestSubState(14, 0);
        } else if (mode == 64) {
            requestSubState(14, 3);
        }
    }

    private final void setAnimStanding2() {
        setAnimX(0);
    }

    private final void resetAll2() {
        spawnOnGrid();
        counter = 0;
    }

    private final void updateKickoff() {
        if (0 != RaceCanvas.busy) {
            return;
        }

        if (lineMask == 0 && lineMask2 == 0 && lineMask3 == 0) {
            counter = 9;
        } else {
            if (counter == 0) {
                return;
            }

            counter--;
        }

        handleInput(4);

        if (mode == 4) {
            if (side == 0) {
                steerToward(58, 141, 0, 19);
            } else {
                steerToward(-58, -141, 0, 19);
            }
        }
    }

    private final void exitKickoff() {
        setAnimX(0);
    }

    private final void enterHoldBall() {
        placeForCamera();
        counter = 0;
    }

    private final void updateHoldBall() {
        faceTarget(RaceCanvas.controlled);

        if (lineMask2 == 0) {
            counter = 9;
        } else {
            if (counter == 0) {
                return;
            }

            counter--;
        }

        handleInput(68);

        if (mode == 4) {
            approachOrHold(RaceCanvas.controlled, false, 23);
        } else if (mode == 64) {
            // The lob power scales from 170 to 405 with the charge.
            driveArc(712, 170 + (phase * 235 >> 8), 23);
        }
    }

    private final void exitHoldBall() {
        resetRace();
        markDone();
        setAnimX(0);
    }

    private final void enterGuided() {
        setTimer(1);
        RaceCanvas.guidedPlayer = this;
    }

    private final void updateGuided() {
        if (RaceCanvas.playState == 1) {
            setState(0, true);

            return;
        }

        if ((RaceCanvas.keysHeld & 0x3c) == 0) {
            setAnimStanding(0);
        } else if ((RaceCanvas.keysDouble & 0x3c) != 0) {
            setAnimStanding(166);
        } else if (moveSpeed < 125) {
            setAnimStanding(125);
        }

        if ((RaceCanvas.keysHeld & 0x3c) != 0) {
            int dx;

            // Movement is held within 2560 of the ball in x.
            if ((RaceCanvas.keysHeld & leftMask) != 0 && posX > RaceCanvas.ballX - 2560) {
                dx = -256;
            } else if ((RaceCanvas.keysHeld & rightMask) != 0 && posX < RaceCanvas.ballX + 2560) {
                dx = 256;
            } else {
                dx = 0;
            }

            int dy;

            if ((RaceCanvas.keysHeld & 0x20) != 0) {
                dy = -256;
            } else if ((RaceCanvas.keysHeld & 0x10) != 0) {
                dy = 256;
            } else {
                dy = 0;
            }

            setMoveTarget(dx, dy, false, false);
        }
    }

    private final void exitGuided() {
        RaceCanvas.guidedPlayer = null;
    }

    private final void enterShootoutKick() {
        setAnimX(-1);
        velX = 0;
        velY = 0;
    }

    private final void updateShootoutKick() {
        if (0 != RaceCanvas.busy) {
            return;
        }

        handleInput(512);

        if (mode == 512) {
            goalReached = true;
            requestSubState(14, 5);
        }
    }

    private final void exitShootoutKick() {
        setAnimX(0);
    }

    private final void enterCornerAim() {
        setAnimX(96);
        velX = 0;
        velY = 0;
        setTimer(1);
        setAnimStanding(50);
        setMoveTarget(posX, posY, true, true);
        aimAngle = heading;
    }

    private final void updateCornerAim() {
        if (0 != RaceCanvas.busy) {
            return;
        }

        if (RaceCanvas.setPieceStage != 3) {
            return;
        }

        int fromGoal;

        if (side == 0) {
            fromGoal = RaceCanvas.ballX - 13440;
        } else {
            fromGoal = RaceCanvas.ballX + 13440;
        }

        // Corner aim rotates by 8 per key press. Which key turns which way depends on whether the
        // taker is beside the goal or along the goal line. The run-up is moved only while the aim
        // stays within the cos(32) cone facing the goal side.
        int angle = aimAngle;

        if (RaceCanvas.cameraY > 0 && abs(fromGoal) < RaceCanvas.cameraY) {
            if ((RaceCanvas.keysPressed & leftMask) != 0) {
                angle += 8;
            } else if ((RaceCanvas.keysPressed & rightMask) != 0) {
                angle -= 8;
            }
        } else if (RaceCanvas.cameraY < 0 && abs(fromGoal) < -RaceCanvas.cameraY) {
            if ((RaceCanvas.keysPressed & leftMask) != 0) {
                angle -= 8;
            } else if ((RaceCanvas.keysPressed & rightMask) != 0) {
                angle += 8;
            }
        } else if (side == 0) {
            if ((RaceCanvas.keysPressed & 0x20) != 0) {
                angle += 8;
            } else if ((RaceCanvas.keysPressed & 0x10) != 0) {
                angle -= 8;
            }
        } else if ((RaceCanvas.keysPressed & 0x20) != 0) {
            angle -= 8;
        } else if ((RaceCanvas.keysPressed & 0x10) != 0) {
            angle += 8;
        }

        int cs = cos(angle);
        int sn = sin(angle);

        if (fromGoal * cs + RaceCanvas.cameraY * sn < -cos(32) * chebyshevDist(fromGoal, RaceCanvas.cameraY)) {
            setMoveTarget(RaceCanvas.ballX - (cs * 1024 >> 8), RaceCanvas.cameraY - (sn * 1024 >> 8), true, true);
            aimAngle = angle;
        }

        handleInput(580);

        if (mode == 4) {
            requestSubState(14, 8);
        } else if (mode == 64) {
            requestSubState(14, 9);
        } else if (mode == 512) {
            requestSubState(14, 7);
        }
    }

    private final void exitCornerAim() {
        setAnimX(0);
    }

    private final void enterFreeKick() {
        spawnBehindPlayer();
        setAnimX(-2);
        setTimer(1);
        setAnimStanding(50);
    }

    private final void updateFreeKick() {
        int sn = sin(aimAngle);

        // The free-kick aim swings by 4 per press and stays within ±16 steps of sinLimit.
        if ((RaceCanvas.keysPressed & 0x10) != 0 && sn > -sinLimit) {
            if (side == 0) {
                aimAngle -= 4;
            } else {
                aimAngle += 4;
            }
        } else if ((RaceCanvas.keysPressed & 0x20) != 0 && sn < sinLimit) {
            if (side == 0) {
                aimAngle += 4;
            } else {
                aimAngle -= 4;
            }
        }

        // 240 << 2 sits 960 behind the ball along the aim.
        setMoveTarget(RaceCanvas.ballX - (240 * cos(aimAngle) >> 6), RaceCanvas.cameraY - (240 * sin(aimAngle) >> 6), true, true);

        handleInput(516);

        if (mode == 4) {
            requestSubState(14, 0);
        } else if (mode == 512) {
            requestSubState(14, 1);
        }
    }

    private final void exitFreeKick() {
        setAnimX(0);
    }

    private final void enterShootoutKeeper() {
        setAnimX(-1);
        setTimer(1);
        setAnimStanding(50);
        velX = 0;
        velY = 0;
        pickMode = 0;
        counter = 24;
        goalReached = false;
    }

    /**
     * Shootout keeper. Before the kick a key press picks a dive side. pickMode 0 means stay and
     * try a save for 24 frames.
     */
    private final void updateShootoutKeeper() {
        if (goalReached) {
            setAnimX(-2);

            if (side == 0) {
                setMoveTarget(-13184, 0, true, true);
            } else {
                setMoveTarget(13184, 0, true, true);
            }
        }

        if (RaceCanvas.lastTouch == null) {
            if ((RaceCanvas.keysDown & 0x10) != 0) {
                pickMode = 1;
            } else if ((RaceCanvas.keysDown & 0x20) != 0) {
                pickMode = 2;
            }

            return;
        }

        if (pickMode == 0) {
            if (counter != 0) {
                counter--;
                tryPickup();
            } else {
                setState(25, true);
            }

            return;
        }

        // Dive left or right relative to the heading. The mapping flips for side 0 so that the
        // same key covers the same screen side.
        if (((pickMode == 1 ? 1 : 0) ^ (side == 0 ? 1 : 0)) != 0) {
            steerTargetAngle = heading - 64 & 0xff;
        } else {
            steerTargetAngle = heading + 64 & 0xff;
        }

        steerScale = 256;

        if (pickMode == 1) {
            startAction(30, 6, 30);
        } else {
            startAction(30, 7, 30);
        }
    }

    private final void exitShootoutKeeper() {
        setAnimX(0);
    }

    private final void enterDribble() {
        setTimer(1);
        setAnimStanding(125);
        // A negative counter is a delay in frames before the AI decides to pass or shoot.
        counter = -RaceCanvas.teamParams[side][10];
    }

    private final void updateDribble() {
        if (RaceCanvas.controlled == this) {
            setState(0, true);

            return;
        }

        if (RaceCanvas.lastTouch != this) {
            if (RaceCanvas.possessionSide == side) {
                setState(11, true);
            } else {
                setState(12, true);
            }

            return;
        }

        if (RaceCanvas.playState == 2) {
            setAnimStanding(0);

            return;
        }

        if (RaceCanvas.playState == 6) {
            return;
        }

        counter++;

        int aiMode = computeAiMode();
        Vehicle support = RaceCanvas.supportTarget;
        int hasSupport = support != null && support != this && support.side == side ? 1 : 0;

        if ((counter >= 0 || (aiMode & 0x100) != 0) && side != RaceCanvas.humanSide) {
            // A counter of 8388607 marks that the player already paused with the ball. From then
            // on, the looser options in the allow flags are unlocked.
            boolean stillTrying = counter < 8388607;
            int passStrictness;

            if (stillTrying) {
                passStrictness = 2;
            } else {
                passStrictness = 1;
            }

            int allowShot = stillTrying && (aiMode & 0x100) == 0 ? 0 : 1;
            int allowLong = stillTrying && (aiMode & 0x20) != 0 ? 0 : 1;
            int allowForward = stillTrying && (aiMode & 0x40) == 0 ? 0 : 1;

            if ((aiMode & 1) != 0) {
                if (allowShot != 0 && shootAtGoal(11)) {
                    return;
                }

                if (hasSupport != 0 && approachCar(support, 0, 533, stillTrying, 11)) {
                    return;
                }

                Vehicle mate = findTarget(0, 533, true, true);

                if (mate != null && approachCar(mate, 0, 533, stillTrying, 11)) {
                    return;
                }
            } else if ((aiMode & 2) != 0) {
                if (hasSupport != 0 && approachCar(support, 0, 533, true, 11)) {
                    return;
                }

                if (findTarget(0, 533, true, true) != null) {}

                if (tryPursue(0, 533, 2, 11)) {
                    return;
                }

                if (allowForward != 0 && tryPursue(1100, 533, passStrictness, 11)) {
                    return;
                }

                if (allowLong != 0 && speed >= 83 && ((side == 1 ? 1 : 0) ^ (velX < 0 ? 1 : 0)) != 0 && tryPursue(1100, 533, 1, 11)) {
                    return;
                }
            } else if ((aiMode & 4) != 0) {
                if (RaceCanvas.targetMan[side] != null && RaceCanvas.targetMan[side] != this && tryBlockPlayer(11)) {
                    return;
                }

                if (hasSupport != 0 && approachCar(support, 0, 533, true, 11)) {
                    return;
                }

                if (findTarget(0, 533, true, true) != null) {}

                if (tryPursue(0, 533, 2, 11)) {
                    return;
                }

                if (allowForward != 0 && tryPursue(1100, 533, passStrictness, 11)) {
                    return;
                }
            } else if ((aiMode & 8) != 0) {
                if (hasSupport != 0 && approachCar(support, 0, 533, true, 11)) {
                    return;
                }

                findTarget(0, 533, true, true);

                if (tryPursue(0, 533, 2, 11)) {
                    return;
                }

                if (allowLong != 0 && tryPursue(1100, 533, passStrictness, 11)) {
                    return;
                }

                if (allowForward != 0 && stats[3] >= 12 && tryShot(true, 1024, 11)) {
                    return;
                }
            } else if ((aiMode & 0x10) != 0) {
                if (tryShot(true, 0, 11)) {
                    return;
                }

                if (hasSupport != 0 && approachCar(support, 1100, 533, true, 11)) {
                    return;
                }

                if ((allowLong != 0 || abs(posX) > 10624 && abs(posY) < 2345) && tryShot(true, -1, 11)) {
                    return;
                }
            }
        }

        // Sprints only when nine frames ahead stays on the pitch and no opponent is ahead.
        if (abs(posX + 9 * cos(heading)) <= 13440 && abs(posY + 9 * sin(heading)) <= 8704 && (aiMode & 0x40) == 0) {
            setAnimStanding(166);
        } else {
            setAnimStanding(125);
        }

        if (tryChaseShort()) {
            return;
        }

        if ((visibility & 4) != 0) {
            setAnimStanding(0);

            if ((aiMode & 0x10) != 0) {
                if (side == 0) {
                    setGoal(13440, 0);
                } else {
                    setGoal(-13440, 0);
                }
            } else if (hasSupport != 0) {
                faceTarget(support);
            } else {
                faceTarget(findTarget(1100, 533, false, false));
            }

            // Stopped with the ball and facing the chosen target; the next decision uses the
            // relaxed options.
            counter = 8388607;

            return;
        }

        markDone();

        if (RaceCanvas.nearestToBall[side] == this) {
            setMoveTarget(RaceCanvas.teamState[side][0] - posX, RaceCanvas.teamState[side][1] - posY, false, false);
        } else {
            setMoveTarget(toPlayerX, toPlayerY, false, false);
        }
    }

    private final void exitDribble() {
        markDone();
    }

    private final void enterPress() {
        setTimer(1);
        markDone();
        counter = RaceCanvas.teamParams[side][8];

        if (targetRef != null && targetRef.side == side) {
            targetRef = null;
        }

        if (leadRival != null && leadRival.side == side) {
            leadRival = null;
        }
    }

    private final void updatePress() {
        if (RaceCanvas.controlled == this) {
            setState(0, true);

            return;
        }

        if (RaceCanvas.lastTouch == this) {
            setState(8, true);

            return;
        }

        if (RaceCanvas.nearestToBall[side] != this) {
            if (RaceCanvas.possessionSide == side) {
                setState(11, true);
            } else {
                setState(12, true);
            }

            return;
        }

        if (RaceCanvas.ballOwner != null && (RaceCanvas.ballOwner.flags & 1) != 0) {
            counter = RaceCanvas.teamParams[side][8];

            return;
        }

        if (RaceCanvas.setPieceTaker != null && RaceCanvas.setPieceTaker.side != side && lastKickFrame + RaceCanvas.teamParams[side][9] > RaceCanvas.frame) {
            return;
        }

        if ((visibility & 1) == 0) {
            setAnimStanding(0);
            markDone();

            return;
        }

        if (RaceCanvas.ballZ >= 437) {
            setState(10, true);

            return;
        }

        Vehicle touch = RaceCanvas.lastTouch;

        // Containment: while an opponent is in possession, the presser backs off between ball and
        // goal instead of diving in, for up to teamParams[8] frames.
        if (counter != 0 && RaceCanvas.teamState[1 - side][5] == 1 && touch != null && (touch.visibility & 2) != 0) {
            counter--;

            int ownGoalX;

            if (side == 0) {
                ownGoalX = -13440;
            } else {
                ownGoalX = 13440;
            }

            int dx = touch.posX - posX;
            int dy = touch.posY - posY;

            // Positive when the opponent is goal-side of this player, that is, already past.
            if ((touch.posX - ownGoalX) * dx + touch.posY * dy > 0) {
                int approach = touch.toPlayerX * dx + touch.toPlayerY * dy;

                if (approach > 0) {
                    if (distToPlayer > 1024) {
                        setMoveTarget(RaceCanvas.teamState[side][0], RaceCanvas.teamState[side][1], true, true);
                        setAnimStanding(125);
                        counter = RaceCanvas.teamParams[side][8];
                    } else {
                        setAnimStanding(0);
                    }

                    return;
                }

                int scaled = chebyshevDist(dx, dy) * touch.distToPlayer >> 8;

                // Stands still while the opponent comes almost straight at this player. Otherwise
                // the player moves onto the opponent's path, teamParams[7] ahead of it.
                if (approach < -cos(32) * scaled) {
                    setAnimStanding(0);
                } else {
                    int leadX = cos(touch.heading) * RaceCanvas.teamParams[side][7] >> 8;
                    int leadY = sin(touch.heading) * RaceCanvas.teamParams[side][7] >> 8;

                    setMoveTarget(touch.posX + leadX, touch.posY + leadY, true, true);
                    setAnimStanding(125);
                    counter = RaceCanvas.teamParams[side][8];
                }

                return;
            }
        }

        if (!tryLeaderCatch() && !tryGuard() && !tryRecover(8)) {
            int tx = toPlayerX;
            int ty = toPlayerY;

            if (RaceCanvas.teamState[1 - side][5] == 1 && touch != null && (touch.visibility & 2) != 0) {
                int dx = touch.posX - posX;
                int dy = touch.posY - posY;

                if (touch.toPlayerX * dx + touch.toPlayerY * dy > 0 && touch.distToPlayer != 0) {
                    int sideStep = 51200 / touch.distToPlayer;

                    if (touch.toPlayerX * dy < touch.toPlayerY * dx) {
                        tx -= touch.toPlayerY * sideStep >> 8;
                        ty += touch.toPlayerX * sideStep >> 8;
                    } else {
                        tx += touch.toPlayerY * sideStep >> 8;
                        ty -= touch.toPlayerX * sideStep >> 8;
                    }
                }
            }

            setMoveTarget(tx, ty, false, false);
            setAnimStanding(RaceCanvas.teamParams[side][6]);

            return;
        }
    }

    private final void exitPress() {
    }

    private final void enterAttack() {
        setTimer(1);
    }

    private final void updateAttack() {
        if ((flags & 1) != 0) {
            setState(25, true);

            return;
        }

        if (RaceCanvas.controlled == this) {
            setState(2, true);

            return;
        }

        if (tryRecover(8)) {
            return;
        }

        if (RaceCanvas.nearestToBall[side] != this) {
            if (RaceCanvas.possessionSide == side) {
                setState(11, true);
            } else {
                setState(12, true);
            }

            return;
        }

        if (chaseLeader()) {
            return;
        }

        if (RaceCanvas.setPieceTaker != null && RaceCanvas.setPieceTaker.side != side && lastKickFrame + RaceCanvas.teamParams[side][9] > RaceCanvas.frame) {
            return;
        }

        if (RaceCanvas.teamState[1 - side][5] == 1 && RaceCanvas.ballZ < 437) {
            setState(9, true);

            return;
        }

        if (side != RaceCanvas.humanSide) {
            int aiMode = computeAiMode();

            if ((aiMode & 0x10) != 0 || RaceCanvas.ballZ >= 156 && (aiMode & 8) != 0) {
                int clearance;

                if ((aiMode & 0x10) != 0) {
                    clearance = -1;
                } else {
                    clearance = 0;
                }

                if (tryShot(true, clearance, 11)) {
                    return;
                }
            }

            if ((aiMode & 0x100) != 0 && shootAtGoal(11)) {
                return;
            }

            if (RaceCanvas.ballZ > 437 && tryPursue(RaceCanvas.ballZ + 256, 320, 1, 11)) {
                return;
            }
        }

        setMoveTarget(RaceCanvas.teamState[side][0], RaceCanvas.teamState[side][1], true, true);
        markDone();
        setAnimStanding(166);
    }

    private final void exitAttack() {
    }

    private final void enterWait() {
        setAnimX(-1);
        velX = 0;
        velY = 0;
    }

    private final void updateWait() {
        if (RaceCanvas.setPieceTaker != null) {
            if ((flags & 1) != 0) {
                setState(25, true);
            } else if (RaceCanvas.possessionSide == side) {
                setState(11, true);
            } else {
                setState(12, true);
            }
        }
    }

    private final void exitWait() {
        setAnimX(0);
    }

    private final void enterPosition() {
    }

    /**
     * Off-the-ball movement for the side in possession. The grid is 32 columns wide: turnRate &
     * 0x1f is the column, and the rest is the row base. Runners step back onside first, then look
     * for free cells that are better for this side, first along the row and then across the rows.
     * Other players return to home columns.
     */
    private final void updatePosition() {
        if (RaceCanvas.controlled == this) {
            setState(2, true);

            return;
        }

        if (RaceCanvas.nearestToBall[side] == this) {
            setState(10, true);

            return;
        }

        if (RaceCanvas.possessionSide != side) {
            setState(12, true);

            return;
        }

        if (chaseLeader()) {
            return;
        }

        int lineColumn = RaceCanvas.offsideCell[side];
        int column = turnRate & 0x1f;
        int rowBase = turnRate & ~0x1f;
        int columnStep;

        if (lane == 0) {
            columnStep = -1;
        } else {
            columnStep = 1;
        }

        if (side == 0 && posX > RaceCanvas.offsideLine[side] || side == 1 && posX < RaceCanvas.offsideLine[side]) {
            setMoveToCell(rowBase + lineColumn + columnStep, false);
            setAnimStanding(166);
            setTimer(1);

            return;
        }

        if (RaceCanvas.assignedPlayers[0] != this && RaceCanvas.assignedPlayers[1] != this) {
            if ((flags & 0x20) != 0 && RaceCanvas.lastTouch != null) {
                int cell = turnRate;
                boolean keepRow = false;
                int scanStep;

                if (lane == 0) {
                    scanStep = 1;
                } else {
                    scanStep = -1;
                }

                if (column != lineColumn + columnStep) {
                    int scanEnd;

                    if (side == 0) {
                        scanEnd = rowBase + 32 - 1;
                    } else {
                        scanEnd = rowBase;
                    }

                    int limitX;

                    if (RaceCanvas.targetMan[side] != null) {
                        limitX = 12032;
                    } else {
                        limitX = 10624;
                    }

                    for (int scan = turnRate; scanEnd != scan; scan += scanStep) {
                        // Column centres are 896 apart, starting at -14336.
                        int cellX = (scan & 0x1f) * 896 - 14336;

                        if (scan != turnRate && RaceCanvas.cellOccupancy[scan] <= 0 && (cellX <= limitX || side != 0) && (cellX >= -limitX || side != 1)) {
                            short aheadValue;
                            short hereValue;
                            int aheadColumn;
                            int limitColumn;

                            if (side == 0) {
                                aheadValue = RaceCanvas.cellValues[scan];
                                hereValue = RaceCanvas.cellValues[turnRate];
                                aheadColumn = scan & 0x1f;
                                limitColumn = lineColumn - 4;
                            } else {
                                aheadValue = RaceCanvas.cellValues[turnRate];
                                hereValue = RaceCanvas.cellValues[scan];
                                aheadColumn = lineColumn + 4;
                                limitColumn = scan & 0x1f;
                            }

                            if (aheadValue > hereValue && aheadColumn > limitColumn) {
                                cell = scan;
                                keepRow = false;

                                break;
                            }
                        }
                    }
                }

                int rowStart;
                int rowEnd;

                // The sign of the formation y offset picks which half of the rows (cells 32..255
                // or 256..479) is scanned.
                if (trackData[(lane + kind << 1) + 1] > 0) {
                    rowStart = column + 32;
                    rowEnd = column + 256;
                } else {
                    rowStart = column + 256;
                    rowEnd = column + 512 - 32;
                }

                for (int scan = rowStart; rowEnd != scan; scan += 32) {
                    if (scan != turnRate && RaceCanvas.cellOccupancy[scan] <= 0 && RaceCanvas.cellValues[scan] != RaceCanvas.cellValues[cell]
                            && ((RaceCanvas.cellValues[scan] > RaceCanvas.cellValues[cell] ? 1 : 0) ^ (side != 0 ? 1 : 0)) != 0) {
                        cell = scan;
                        keepRow = true;

                        break;
                    }
                }

                if (cell != turnRate) {
                    setMoveToCell(cell, keepRow);
                    setTimer(1);
                } else {
                    setTimer(4);
                }

                if (RaceCanvas.targetMan[side] == null && (side != 0 || posX >= RaceCanvas.offsideLine[side] - 1280) && (side != 1 || posX <= RaceCanvas.offsideLine[side] + 1280)) {
                    setAnimStanding(125);
                } else {
                    setAnimStanding(166);
                }

                return;
            }

            int homeX;

            if ((flags & 4) != 0) {
                homeX = RaceCanvas.homeColumns[side][1];
            } else if ((flags & 0x10) != 0) {
                homeX = RaceCanvas.homeColumns[side][2];
            } else {
                homeX = spawnX;
            }

            setMoveTarget(homeX, spawnY, true, true);

            if (chebyshevDist(homeX - posX, spawnY - posY) < 1280) {
                setTimer(9);
                setAnimStanding(50);
            } else {
                setTimer(1);
                setAnimStanding(125);
            }

            return;
        }

        int assignedCell;

        if (RaceCanvas.assignedPlayers[0] == this) {
            assignedCell = RaceCanvas.assignedCells[0];
        } else {
            assignedCell = RaceCanvas.assignedCells[1];
        }

        if (turnRate != assignedCell) {
            setMoveToCell(assignedCell, true);

            if (chebyshevDist(RaceCanvas.cellX - posX, RaceCanvas.cellY - posY) < 1280 && RaceCanvas.targetMan[side] == null && RaceCanvas.assignedLeader.moveSpeed != 166) {
                setAnimStanding(125);
            } else {
                setAnimStanding(166);
            }

            setTimer(1);
        } else {
            setAnimStanding(50);
            setTimer(4);
        }
    }

    private final void exitPosition() {
    }

    private final void enterMark() {
        setTimer(1);
    }

    /**
     * Marking. Every fourth frame the player stands between the target and its own goal, the
     * targetSpeed() gap back. The final clamp keeps the mark from going deeper than 12032.
     */
    private final void updateMark() {
        if (RaceCanvas.controlled == this) {
            setState(1, true);

            return;
        }

        if (RaceCanvas.nearestToBall[side] == this) {
            setState(9, true);

            return;
        }

        if (RaceCanvas.possessionSide == side) {
            setState(11, true);

            return;
        }

        if (target != null) {
            if ((RaceCanvas.frame & 3) == 0) {
                int markX;
                int markY;

                if (target == RaceCanvas.nearestToBall[1 - side]) {
                    markX = RaceCanvas.teamState[1 - side][0];
                    markY = RaceCanvas.teamState[1 - side][1];
                    setAnimStanding(RaceCanvas.teamParams[side][4]);
                } else {
                    markX = target.posX;
                    markY = target.posY;

                    if (RaceCanvas.targetMan[1 - side] == null && ((side == 1 ? 1 : 0) ^ (posX >= target.posX ? 1 : 0)) == 0) {
                        setAnimStanding(min(max(target.speed, 50), RaceCanvas.teamParams[side][4]));
                    } else {
                        setAnimStanding(RaceCanvas.teamParams[side][4]);
                    }
                }

                int goalX;

                if (side == 0) {
                    goalX = -13440;
                } else {
                    goalX = 13440;
                }

                int dx = goalX - markX;
                int dy = 0 - markY;
                int len = chebyshevDist(dx, dy);
                int gap = targetSpeed();

                // len is non-zero unless the marked point sits exactly on the goal centre.
                setMoveTarget(markX + dx * gap / len, markY + dy * gap / len, true, true);
                setTimer(1);
            }
        } else {
            if (RaceCanvas.playState == 3) {
                setState(24, true);

                return;
            }

            setMoveTarget(spawnX, spawnY, true, true);

            if (RaceCanvas.targetMan[1 - side] == null && chebyshevDist(spawnX - posX, spawnY - posY) <= 2560 && RaceCanvas.ballX != RaceCanvas.offsideLine[1 - side]) {
                setAnimStanding(50);
                setTimer(9);
            } else {
                setAnimStanding(RaceCanvas.teamParams[side][4]);
                setTimer(1);
            }
        }

        int clampX = moveX;

        if (side == 0 && clampX < -12032) {
            clampX = -12032;
            setTimer(1);
        } else if (side == 1 && clampX > 12032) {
            clampX = 12032;
            setTimer(1);
        }

        setMoveTarget(clampX, moveY, true, true);
    }

    private final void exitMark() {
    }

    /**
     * Stun length is 9 minus 9 >> (4 - stats[3] / 4). stats[3] = 12 gives 9 - 4 = 5 frames, and 15
     * gives 9 - 9 = 0.
     */
    private final void enterStun() {
        counter = 9;

        int shift = 4 - (stats[3] >> 2);

        counter -= 9 >> shift;
        setAnimStanding(0);
        setTimer(1);
        setGoal(posX + cos(heading), posY + sin(heading));
    }

    private final void updateStun() {
        counter--;

        if (counter <= 0) {
            if ((flags & 1) != 0) {
                setState(25, true);
            } else if (RaceCanvas.controlled == this) {
                setState(1, true);
            } else {
                setState(12, true);
            }
        }
    }

    private final void exitStun() {
        markDone();
    }

    private final void enterCorner() {
        spawnAtPlayer();
        setTimer(0);
        counter = 30;
    }

    private final void updateCorner() {
        if (counter != 0) {
            counter--;
        } else if (lineMask2 == 0) {
            requestSubState(14, 4);
        }
    }

    private final void exitCorner() {
        setAnimX(0);
    }

    private final void enterKickoffWait() {
        spawnOnGrid();
        counter = 30;
    }

    private final void updateKickoffWait() {
        if (counter != 0) {
            counter--;
        } else if (lineMask == 0 && lineMask2 == 0 && lineMask3 == 0) {
            if (side == 0) {
                steerToward(58, 141, 0, 19);
            } else {
                steerToward(-58, -141, 0, 19);
            }
        }
    }

    private final void exitKickoffWait() {
        setAnimX(0);
    }

    private final void enterCenterRun() {
        setTimer(0);
        setAnimX(16);
        posX = 0;

        if (side == 0) {
            posY = 960;
        } else {
            posY = -960;
        }

        refreshSensors();
        velX = 0;
        velY = 0;
        counter = 0;
    }

    private final void updateCenterRun() {
        if ((visibility & 4) != 0) {
            setState(8, true);
            RaceCanvas.setMatchEvent(1);
        } else if (counter == 0 && RaceCanvas.setPieceTaker != null) {
            counter = 1;
            setTimer(1);
            setAnimStanding(125);
        }

        setMoveTarget(RaceCanvas.ballX, RaceCanvas.cameraY, true, false);
    }

    private final void exitCenterRun() {
        setAnimX(0);
    }

    private final void enterReturnHome() {
        setAnimX(0);
        setTimer(0);

        if (RaceCanvas.setPieceTaker != this) {
            respawn();
        }
    }

    private final void updateReturnHome() {
        if (RaceCanvas.playState == 1) {
            if ((flags & 1) != 0) {
                setState(25, true);
            } else {
                setState(12, true);
            }
        }
    }

    private final void exitReturnHome() {
    }

    private final void enterGoalKick() {
        placeForCamera();
        counter = 30;
    }

    private final void updateGoalKick() {
        if (counter != 0) {
            counter--;

            if (counter < 12 && lineMask2 == 0 && approachOrHold(null, true, 23)) {
                return;
            }

            faceTarget(findTarget(528, 256, false, false));
        } else if (lineMask2 == 0) {
            approachOrHold(null, false, 23);
        }
    }

    private final void exitGoalKick() {
        markDone();
        setAnimX(0);
    }

    private final void enterWall() {
        setTimer(1);
        setAnimStanding(50);
        setAnimX(0);
        counter = 6;
        setMoveTarget(0, 0, false, false);
    }

    private final void updateWall() {
        if (RaceCanvas.playState == 1) {
            setState(11, true);
        } else {
            Vehicle guided = RaceCanvas.guidedPlayer;

            if (guided == null) {
                setMoveTarget(0, 0, false, false);

                return;
            }

            int standX = posX;
            int standY = posY;
            int moved = 0;

            // Wall players stay on the ball's side opposite the guided player in x, and 1280..3840
            // toward the goal side in y.
            if (((guided.posX > RaceCanvas.ballX ? 1 : 0) ^ (posX < RaceCanvas.ballX ? 1 : 0)) != 0) {
                if (posX < RaceCanvas.ballX) {
                    moved = 1;
                    standX = RaceCanvas.ballX + 768;
                } else if (posX > RaceCanvas.ballX) {
                    moved = 1;
                    standX = RaceCanvas.ballX - 768;
                }
            }

            if (RaceCanvas.cameraY > 0) {
                if (((guided.posY > RaceCanvas.cameraY - 2560 ? 1 : 0) ^ (posY < RaceCanvas.cameraY - 2560 ? 1 : 0)) != 0) {
                    if (posY > RaceCanvas.cameraY - 2560) {
                        moved = 1;
                        standY = RaceCanvas.cameraY - 3840;
                    } else if (posY < RaceCanvas.cameraY - 2560) {
                        moved = 1;
                        standY = RaceCanvas.cameraY - 1280;
                    }
                }
            } else if (((guided.posY > RaceCanvas.cameraY + 2560 ? 1 : 0) ^ (posY < RaceCanvas.cameraY + 2560 ? 1 : 0)) != 0) {
                if (posY < RaceCanvas.cameraY + 2560) {
                    moved = 1;
                    standY = RaceCanvas.cameraY + 3840;
                } else if (posY > RaceCanvas.cameraY + 2560) {
                    moved = 1;
                    standY = RaceCanvas.cameraY + 1280;
                }
            }

            if (moved != 0) {
                setMoveTarget(standX, standY, true, true);
            }

            if (side == RaceCanvas.humanSide) {
                if (counter != 0) {
                    counter--;
                } else if ((RaceCanvas.keysDown & 0xc0) != 0) {
                    RaceCanvas.controlled.setState(21, false);
                    RaceCanvas.controlled = this;
                    setState(6, true);
                }
            }
        }
    }

    private final void exitWall() {
    }

    private final void enterBlock() {
        setTimer(1);
        setAnimStanding(125);
        setAnimX(0);
        setMoveTarget(0, 0, false, false);
        RaceCanvas.guidedPlayer = this;
    }

    /**
     * Blocker: looks for a spot where the last toucher's chip at 256 could be intercepted, trying
     * the cell offsets in RaceCanvas.searchOffsets around the toucher.
     */
    private final void updateBlock() {
        if (RaceCanvas.ballVelY != 0) {
            setState(11, true);
        } else if (RaceCanvas.lastTouch != null) {
            Vehicle touch = RaceCanvas.lastTouch;

            touch.tryPosition(posX, posY, 0, 528, 256, false);

            if (touch.clearAhead(0)) {
                setAnimStanding(0);
                setMoveTarget(0, 0, false, false);

                return;
            }

            int touchCell = RaceCanvas.posToCell(touch.posX, touch.posY);
            int rowSign;

            if (RaceCanvas.cameraY > 0) {
                rowSign = 1;
            } else {
                rowSign = -1;
            }

            int columnSign;

            if (side == 0) {
                columnSign = 1;
            } else {
                columnSign = -1;
            }

            for (int i = 0; i < RaceCanvas.searchOffsets.length; i += 2) {
                RaceCanvas.cellToPos(touchCell + columnSign * RaceCanvas.searchOffsets[i] + (rowSign * RaceCanvas.searchOffsets[i + 1] << 5));

                if (abs(RaceCanvas.cellX) < 13440) {
                    touch.tryPosition(RaceCanvas.cellX, RaceCanvas.cellY, 0, 528, 256, false);

                    if (touch.clearAhead(0)) {
                        setAnimStanding(125);
                        setMoveTarget(RaceCanvas.cellX, RaceCanvas.cellY, true, true);

                        return;
                    }
                }
            }
        }
    }

    private final void exitBlock() {
        RaceCanvas.guidedPlayer = null;
    }

    private final void enterAutoShot() {
        setAnimX(-1);
        velX = 0;
        velY = 0;
        counter = 30;
    }

    private final void updateAutoShot() {
        if (counter != 0) {
            counter--;
        } else {
            goalReached = true;
            requestSubState(14, 6);
        }
    }

    private final void exitAutoShot() {
        setAnimX(0);
    }

    private final void enterPause() {
        setAnimX(-1);
        velX = 0;
        velY = 0;
        counter = 12;
    }

    private final void updatePause() {
        if ((flags & 1) == 0 && (RaceCanvas.matchPhase == 4 || RaceCanvas.matchPhase == 5)) {
            return;
        }

        if (RaceCanvas.lastTouch == null) {
            return;
        }

        if (RaceCanvas.playState == 3 && (flags & 1) == 0 && RaceCanvas.nearestToBall[side] != this) {
            return;
        }

        if (counter != 0 && (RaceCanvas.prevPlayState == 6 || RaceCanvas.playState == 6 || RaceCanvas.prevPlayState == 11 || RaceCanvas.playState == 11)) {
            counter--;

            return;
        }

        if ((flags & 1) != 0) {
            setState(25, true);
        } else if (RaceCanvas.possessionSide == side) {
            setState(11, true);
        } else {
            setState(12, true);
        }
    }

    private final void exitPause() {
        setAnimX(0);
    }

    private final void enterWander() {
        setTimer(1);
        setAnimX(8);
        setAnimStanding(125);
        // Even entries of steerTable set a relative move step. Odd indexes mean walking to it,
        // then waiting a random 0..11 frames.
        cycleIndex = nextRandom(steerTable.length) & ~1;
        counter = nextRandom(12);
    }

    private final void updateWander() {
        int done;

        if (RaceCanvas.playState == 11) {
            done = RaceCanvas.setPieceTaker != null ? 1 : 0;
        } else if (RaceCanvas.playState == 3) {
            done = RaceCanvas.ballX > -10624 && RaceCanvas.ballX < 10624 || RaceCanvas.nearestToBall[side] == this ? 1 : 0;
        } else {
            done = 1;
        }

        if (done != 0) {
            setState(11, false);

            return;
        }

        if ((cycleIndex & 1) == 0) {
            setMoveTarget(posX + steerTable[cycleIndex], posY + steerTable[cycleIndex + 1], true, true);
            cycleIndex++;
        } else if (moveDist < 256) {
            if (counter != 0) {
                counter--;
            } else {
                counter = nextRandom(12);
                cycleIndex = ++cycleIndex % steerTable.length;
            }
        }
    }

    private final void exitWander() {
        setAnimX(0);
    }

    private final void enterAutoPlay() {
        setAnimX(-1);
        counter = 30;
    }

    private final void updateAutoPlay() {
        if (counter != 0) {
            counter--;
        } else {
            requestSubState(14, 10);
        }
    }

    private final void exitAutoPlay() {
        setAnimX(0);
    }

    private final void enterKeeperRush() {
        setTimer(1);
        counter = 0;
    }

    /**
     * Keeper off the line. It returns to state 25 once canOvertake says the rush is no longer
     * worth it.
     */
    private final void updateKeeperRush() {
        if (RaceCanvas.playState != 2 && RaceCanvas.playState != 10) {
            if (!canOvertake()) {
                setState(25, true);

                return;
            }

            if (tryStrategy()) {
                return;
            }

            if ((visibility & 4) != 0) {
                if (counter < 3) {
                    counter++;
                } else {
                    counter = 0;
                    faceTarget(findTarget(1100, 469, false, false));
                }

                return;
            }

            int tx;
            int ty;

            if (RaceCanvas.nearestToBall[side] == this) {
                tx = RaceCanvas.teamState[side][0];
                ty = RaceCanvas.teamState[side][1];

                if ((tx - posX) * cos(heading) + (ty - posY) * sin(heading) > chebyshevDist(tx - posX, ty - posY) * forwardCos) {
                    setAnimStanding(RaceCanvas.teamParams[side][15]);
                } else {
                    setAnimStanding(RaceCanvas.teamParams[side][14]);
                }
            } else {
                tx = RaceCanvas.teamState[1 - side][0];
                ty = RaceCanvas.teamState[1 - side][1];
                setAnimStanding(RaceCanvas.teamParams[side][15]);
            }

            setMoveTarget(tx, ty, true, false);

            return;
        }

        setAnimStanding(0);
    }

    private final void exitKeeperRush() {
        markDone();
    }

    private final void enterKeeper() {
        setTimer(1);
        setAnimX(64);
    }

    private final void updateKeeper() {
        if (RaceCanvas.playState != 2 && RaceCanvas.playState != 10) {
            // Reaction delay after any kick: (15 - stats[5]) / 4 frames.
            if (RaceCanvas.frame >= lastKickFrame + (1 * (15 - stats[5]) >> 2)) {
                if (canOvertake()) {
                    setState(26, true);

                    return;
                }

                if (tryStrategy()) {
                    return;
                }
            }

            int threatX;
            int threatY;

            if (RaceCanvas.nearestToBall[side] != null && (RaceCanvas.nearestToBall[1 - side] == null || RaceCanvas.teamState[side][3] < RaceCanvas.teamState[1 - side][3]
                    || RaceCanvas.teamState[side][3] == 15 && RaceCanvas.teamState[side][4] < RaceCanvas.teamState[1 - side][4])) {
                threatX = RaceCanvas.nearestToBall[side].posX;
                threatY = RaceCanvas.nearestToBall[side].posY;
            } else if (RaceCanvas.nearestToBall[1 - side] != null) {
                threatX = RaceCanvas.nearestToBall[1 - side].posX;
                threatY = RaceCanvas.nearestToBall[1 - side].posY;
            } else {
                threatX = RaceCanvas.ballX;
                threatY = RaceCanvas.cameraY;
            }

            // A ball past a goal line is reflected back into the pitch, so the keeper reads a
            // mirrored threat.
            if (RaceCanvas.ballX > 13440) {
                threatX = 26880 - threatX;
                threatY = -threatY;
            } else if (RaceCanvas.ballX < -13440) {
                threatX -= 26880;
                threatY = -threatY;
            }

            if (side == 0) {
                threatX += 13440;
            } else {
                threatX -= 13440;
            }

            setGoal(posX + threatX, posY + threatY);

            int ownGoalX;

            if (side == 0) {
                ownGoalX = -13440;
            } else {
                ownGoalX = 13440;
            }

            if (velX * ownGoalX > 0) {
                setAnimStanding(125);
            } else {
                setAnimStanding(RaceCanvas.teamParams[side][14]);
            }

            if (abs(threatX) < 256 && abs(threatY) < 256) {
                setMoveTarget(toPlayerX, toPlayerY, false, false);

                return;
            }

            int coarseX = threatX >> 4;
            int coarseY = threatY >> 4;
            int ellipseX = coarseX * 1024 >> 8;
            int ellipseY = coarseY * 768 >> 8;
            // Stands on an ellipse about the goal, 1024 by 768 in coarse units. The >> 4 keeps the
            // squares within int. The early return above avoids the zero length that would
            // otherwise reach this division.
            int scale = 786432 / isqrt(ellipseX * ellipseX + ellipseY * ellipseY);
            int standX = scale * coarseX >> 8;

            if (side == 0) {
                standX -= 13440;
            } else {
                standX += 13440;
            }

            int standY = scale * coarseY >> 8;

            // Keeps the keeper at most 256 outside the goal line.
            if (standX > 13696) {
                standX = 13440;
            } else if (standX < -13696) {
                standX = -13440;
            }

            setMoveTarget(standX, standY, true, true);

            return;
        }

        setAnimStanding(0);
    }

    private final void exitKeeper() {
        markDone();
        setAnimX(0);
    }

    private final void enterSpotKick() {
        spawnBehindPlayer();
        setTimer(0);
        counter = 30;
    }

    private final void updateSpotKick() {
        if (counter != 0) {
            counter--;
        } else if (lineMask == 0) {
            requestSubState(14, 2);
        }
    }

    private final void exitSpotKick() {
    }

    private final void enterKeeperHold() {
        setAnimX(-1);
        velX = 0;
        velY = 0;
        setGoal(0, posY);
        counter = 0;
        RaceCanvas.ballOwner = this;
        RaceCanvas.ballZ = 312;

        if (RaceCanvas.playState == 1 || RaceCanvas.playState == 3) {
            RaceCanvas.awardPossession(side, false);
            RaceCanvas.setMatchEvent(5);
        }
    }

    private final void updateKeeperHold() {
        counter++;

        int cs = cos(heading);

        // Waits until the keeper faces upfield within 32 steps, then holds the ball 36 frames
        // before releasing it.
        if (side == 0 && cs <= cos(32) || side == 1 && cs >= -cos(32)) {
            return;
        }

        if (counter > 36) {
            if (RaceCanvas.playState != 5) {
                return;
            }

            RaceCanvas.ballOwner = null;

            if (nextRandom(4) != 0 || !tryPursue(RaceCanvas.ballZ, 256, 2, 25)) {
                shootAtGoal(25);
            }
        }
    }

    private final void exitKeeperHold() {
        // Leaving to state 28 again keeps the ball held.
        if (nextState != 28) {
            markDone();
            setAnimX(0);

            if (RaceCanvas.playState == 5) {
                RaceCanvas.setMatchEvent(1);
            }
        }
    }

    private final void enterAutoKeeper() {
        setAnimX(-1);
        setTimer(1);
        setAnimStanding(50);
        velX = 0;
        velY = 0;
        pickMode = nextRandom(3);
        counter = 24;
        goalReached = false;
    }

    private final void updateAutoKeeper() {
        if (goalReached) {
            setAnimX(-2);

            if (side == 0) {
                setMoveTarget(-13184, 0, true, true);
            } else {
                setMoveTarget(13184, 0, true, true);
            }
        }

        if (RaceCanvas.lastTouch == null) {
            return;
        }

        if (pickMode == 0) {
            if (counter != 0) {
                counter--;
                tryPickup();
            } else {
                setState(25, true);
            }

            return;
        }

        if (((pickMode == 1 ? 1 : 0) ^ (side == 0 ? 1 : 0)) != 0) {
            steerTargetAngle = heading - 64 & 0xff;
        } else {
            steerTargetAngle = heading + 64 & 0xff;
        }

        steerScale = 256;

        if (pickMode == 1) {
            startAction(30, 6, 30);
        } else {
            startAction(30, 7, 30);
        }
    }

    private final void exitAutoKeeper() {
        setAnimX(0);
    }

    /**
     * States 30 and 14 cannot be entered here; only startAction and requestSubState select them.
     * During a running action, a non-forced request is deferred as the state to resume after it.
     */
    public final void setState(int newState, boolean force) {
        if (newState != 30 && newState != 14) {
            if (state == 30 && !force) {
                returnState = newState;
            } else {
                nextState = newState;
            }
        }
    }

    // Runs the exit handler of the old state and the enter handler of the new one, then the update handler.
    private final void dispatchState() {
        // At most one transition per frame. The old state's exit runs before state is reassigned,
        // then the new state's enter, then the update of whichever state is current. State 34 has
        // no handlers, and state 30 has no enter.
        if (nextState != state) {
            prevState = state;

            switch (prevState) {
                case 0:
                    stopMoving();
                    break;
                case 1:
                    idleState();
                    break;
                case 2:
                    stopState();
                    break;
                case 3:
                    setAnimStanding2();
                    break;
                case 4:
                    exitKickoff();
                    break;
                case 5:
                    exitHoldBall();
                    break;
                case 6:
                    exitGuided();
                    break;
                case 7:
                    exitFreeKick();
                    break;
                case 8:
                    exitDribble();
                    break;
                case 9:
                    exitPress();
                    break;
                case 10:
                    exitAttack();
                    break;
                case 11:
                    exitPosition();
                    break;
                case 12:
                    exitMark();
                    break;
                case 13:
                    exitStun();
                    break;
                case 14:
                    exitSetPlay();
                    break;
                case 15:
                    exitCorner();
                    break;
                case 16:
                    exitWait();
                    break;
                case 17:
                    exitKickoffWait();
                    break;
                case 18:
                    exitCenterRun();
                    break;
                case 19:
                    exitReturnHome();
                    break;
                case 20:
                    exitGoalKick();
                    break;
                case 21:
                    exitWall();
                    break;
                case 22:
                    exitBlock();
                    break;
                case 23:
                    exitPause();
                    break;
                case 24:
                    exitWander();
                    break;
                case 25:
                    exitKeeper();
                    break;
                case 26:
                    exitKeeperRush();
                    break;
                case 27:
                    exitSpotKick();
                    break;
                case 28:
                    exitKeeperHold();
                    break;
                case 29:
                    exitFrozen();
                    break;
                case 30:
                    exitAction();
                    break;
                case 31:
                    exitShootoutKick();
                    break;
                case 32:
                    exitCornerAim();
                    break;
                case 33:
                    exitShootoutKeeper();
                    break;
                case 35:
                    exitAutoShot();
                    break;
                case 36:
                    exitAutoPlay();
                    break;
                case 37:
                    exitAutoKeeper();
                    break;
                default:
                    break;
            }

            state = nextState;

            switch (state) {
                case 0:
                    enterIdle();
                    break;
                case 1:
                    resetState();
                    break;
                case 2:
                    resetOnTimer();
                    break;
                case 3:
                    startLap();
                    break;
                case 4:
                    resetAll2();
                    break;
                case 5:
                    enterHoldBall();
                    break;
                case 6:
                    enterGuided();
                    break;
                case 7:
                    enterFreeKick();
                    break;
                case 8:
                    enterDribble();
                    break;
                case 9:
                    enterPress();
                    break;
                case 10:
                    enterAttack();
                    break;
                case 11:
                    enterPosition();
                    break;
                case 12:
                    enterMark();
                    break;
                case 13:
                    enterStun();
                    break;
                case 14:
                    enterSetPlay();
                    break;
                case 15:
                    enterCorner();
                    break;
                case 16:
                    enterWait();
                    break;
                case 17:
                    enterKickoffWait();
                    break;
                case 18:
                    enterCenterRun();
                    break;
                case 19:
                    enterReturnHome();
                    break;
                case 20:
                    enterGoalKick();
                    break;
                case 21:
                    enterWall();
                    break;
                case 22:
                    enterBlock();
                    break;
                case 23:
                    enterPause();
                    break;
                case 24:
                    enterWander();
                    break;
                case 25:
                    enterKeeper();
                    break;
                case 26:
                    enterKeeperRush();
                    break;
                case 27:
                    enterSpotKick();
                    break;
                case 28:
                    enterKeeperHold();
                    break;
                case 29:
                    enterFrozen();
                    break;
                case 31:
                    enterShootoutKick();
                    break;
                case 32:
                    enterCornerAim();
                    break;
                case 33:
                    enterShootoutKeeper();
                    break;
                case 35:
                    enterAutoShot();
                    break;
                case 36:
                    enterAutoPlay();
                    break;
                case 37:
                    enterAutoKeeper();
                    break;
                default:
                    break;
            }
        }

        switch (state) {
            case 0:
                updateHumanSide();
                break;
            case 1:
                aiChase();
                break;
            case 2:
                humanDrive();
                break;
            case 3:
                updateSpinning();
                break;
            case 4:
                updateKickoff();
                break;
            case 5:
                updateHoldBall();
                break;
            case 6:
                updateGuided();
                break;
            case 7:
                updateFreeKick();
                break;
            case 8:
                updateDribble();
                break;
            case 9:
                updatePress();
                break;
            case 10:
                updateAttack();
                break;
            case 11:
                updatePosition();
                break;
            case 12:
                updateMark();
                break;
            case 13:
                updateStun();
                break;
            case 14:
                updateSetPlay();
                break;
            case 15:
                updateCorner();
                break;
            case 16:
                updateWait();
                break;
            case 17:
                updateKickoffWait();
                break;
            case 18:
                updateCenterRun();
                break;
            case 19:
                updateReturnHome();
                break;
            case 20:
                updateGoalKick();
                break;
            case 21:
                updateWall();
                break;
            case 22:
                updateBlock();
                break;
            case 23:
                updatePause();
                break;
            case 24:
                updateWander();
                break;
            case 25:
                updateKeeper();
                break;
            case 26:
                updateKeeperRush();
                break;
            case 27:
                updateSpotKick();
                break;
            case 28:
                updateKeeperHold();
                break;
            case 29:
                updateFrozen();
                break;
            case 30:
                updateAction();
                break;
            case 31:
                updateShootoutKick();
                break;
            case 32:
                updateCornerAim();
                break;
            case 33:
                updateShootoutKeeper();
                break;
            case 35:
                updateAutoShot();
                break;
            case 36:
                updateAutoPlay();
                break;
            case 37:
                updateAutoKeeper();
                break;
            default:
                break;
        }
    }

    private final void enterFrozen() {
        setAnimX(-1);
        velX = 0;
        velY = 0;
    }

    private final void updateFrozen() {
    }

    private final void exitFrozen() {
        markDone();
        setAnimX(0);
    }

    /**
     * Only set-play state 14 is accepted. playIndex chooses the kick in updateSetPlay.
     */
    private final void requestSubState(int newState, int playIndex) {
        if (newState != 14) {
            return;
        }

        nextState = newState;
        attackMode = playIndex;
    }

    private final void enterSetPlay() {
        setTimer(1);
        setAnimX(-1);
        setMoveTarget(RaceCanvas.ballX, RaceCanvas.cameraY, true, true);
        setAnimStanding(125);
    }

    /**
     * Carries out the set piece chosen by attackMode, then continues in the state given to the
     * kick call as afterState. A kick that fails to fire leaves the player in state 14, and it
     * retries the next frame.
     */
    private final void updateSetPlay() {
        if ((animMask & 1) != 0) {
            if (RaceCanvas.busy != 0) {
                return;
            }

            setAnimX(-2);
        }

        int afterState;

        if (RaceCanvas.matchPhase != 4 && RaceCanvas.matchPhase != 5) {
            if ((flags & 1) != 0) {
                afterState = 25;
            } else {
                afterState = 11;
            }
        } else {
            afterState = 23;
        }

        switch (attackMode) {
            case 0:
                {
                    tryPursue(0, 469, 0, afterState);
                    break;
                }
            case 1:
                {
                    // The charge is kept at a minimum of 30, so power is at least 357.
                    if (phase < 30) {
                        phase = 30;
                    }

                    int power = 320 + (phase * 320 >> 8);
                    int range;

                    if (power > 469) {
                        range = 2000;
                    } else {
                        range = 1100;
                    }

                    tryEscortDist(range, power, afterState);
                    break;
                }
            case 2:
                {
                    if (nextRandom(4) == 0 && tryPursue(0, 469, 2, afterState)) {
                        break;
                    }

                    shootAtGoal(afterState);
                    break;
                }
            case 3:
                {
                    int savedHeading = heading;

                    // The heading is bent 25 steps inward for the kick, then restored, so only the
                    // kick direction changes.
                    heading = aimAngle;

                    if (((posX < 0 ? 1 : 0) ^ (posY > 0 ? 1 : 0)) != 0) {
                        heading -= 25;
                    } else {
                        heading += 25;
                    }

                    driveArc(1400, 320 + (phase * 320 >> 8), afterState);
                    heading = savedHeading;
                    break;
                }
            case 4:
                {
                    int savedHeading = heading;

                    if (((posX < 0 ? 1 : 0) ^ (posY > 0 ? 1 : 0)) != 0) {
                        heading -= 25;
                    } else {
                        heading += 25;
                    }

                    tryPursue(1400, 640, 0, afterState);
                    heading = savedHeading;
                    break;
                }
            case 5:
                {
                    tryEscort(afterState);
                    break;
                }
            case 6:
                {
                    tryShot(false, -1, afterState);
                    break;
                }
            case 7:
                {
                    tryEscort(afterState);
                    break;
                }
            case 8:
                {
                    tryPursue(0, 469, 0, afterState);
                    break;
                }
            case 9:
                {
                    tryEscortDist(1100, 320 + (phase * 213 >> 8), afterState);
                    break;
                }
            case 10:
                if (side == 0 && posX < 4480 || side == 1 && posX > -4480 || !tryShot(true, 0, afterState)) {
                    tryPursue(1100, 469, 0, afterState);
                }

                break;
            default:
                setState(afterState, true);
                break;
        }
    }

    private final void exitSetPlay() {
        attackMode = -1;
        setAnimX(0);
    }

    /**
     * Runs one frame of a scripted action chosen by pathIndex. Kicks release the ball at a fixed
     * animation tick. Saves and catches set returnState to 28 (hold) or 25 (keeper). Actions 0 and
     * 1 move along pathTable and end on its last entry.
     */
    private final void updateAction() {
        boolean done = isAnimDone();
        int tick = animFrame;
        int released = 0;

        switch (pathIndex) {
            case 0:
                if (tick <= 3) {
                    aimKickAtGoal();

                    if (tick == 3) {
                        if ((visibility & 4) != 0) {
                            RaceCanvas.launchBall(this, true);
                            lastKickFrame = RaceCanvas.frame;
                        }

                        released = 1;
                    }
                }

                break;
            case 1:
                if (tick <= 1 && tick == 1) {
                    if ((visibility & 4) != 0) {
                        RaceCanvas.launchBall(this, true);
                        lastKickFrame = RaceCanvas.frame;
                    }

                    released = 1;
                }

                break;
            case 2:
                if (tick <= 1) {
                    aimKickAtGoal();
                    visibility |= 8;

                    if (tick == 1) {
                        if (RaceCanvas.ballZ > 437 && RaceCanvas.ballZ <= 561 && distToPlayer <= 240) {
                            RaceCanvas.launchBall(this, true);
                            lastKickFrame = RaceCanvas.frame;
                        }

                        released = 1;
                    }
                }

                break;
            case 3:
                {
                    // A slide carries on under its own velocity, knocking the ball and toppling
                    // nearby players in the first 6 ticks, and slows by a sixth of speedCap each
                    // frame.
                    posX += velX;
                    posY += velY;

                    int footX = posX + (cos(heading) * 160 >> 8);
                    int footY = posY + (sin(heading) * 160 >> 8);

                    if (tick <= 6) {
                        int ballGap = chebyshevDist(footX - RaceCanvas.ballX, footY - RaceCanvas.cameraY);

                        if (RaceCanvas.ballOwner == null && ballGap <= 286 && RaceCanvas.ballZ <= 72) {
                            momX = 0;
                            momY = 0;

                            if (speed > 0) {
                                int power = 42 + (speed * 216 >> 8);
                                momX = velX * power / speed;
                                momY = velY * power / speed;
                            }

                            momZ = 0;
                            RaceCanvas.launchBall(this, true);
                        }

                        int length = RaceCanvas.players.length;

                        while (length-- > 0) {
                            Vehicle other = RaceCanvas.players[length];

                            if (other == this || (other.flags & 1) != 0 || other.state == 30 && other.pathIndex == 2
                                    || chebyshevDist(footX - other.posX, footY - other.posY) >= 200) {
                                continue;
                            }

                            // A foul is called only for a tackle from behind, with both headings
                            // within 8 steps of each other.
                            if (other.side != side && cos(heading) * cos(other.heading) + sin(heading) * sin(other.heading) > cos(8)) {
                                RaceCanvas.callFoul(this, footX, footY);
                            }

                            // Action 2 on a toppled player sends it into the fall, and it returns
                            // to state 13 afterwards.
                            other.startAction(30, 2, 13);
                        }
                    }

                    if (speed > 0) {
                        int oldSpeed = speed;

                        speed -= speedCap / 6;

                        if (speed < 0) {
                            speed = 0;
                            velX = 0;
                            velY = 0;

                            break;
                        }

                        int scale = (speed << 8) / oldSpeed;
                        velX = velX * scale >> 8;
                        velY = velY * scale >> 8;
                    }

                    break;
                }
            case 4:
                if (RaceCanvas.ballOwner != this && tick >= 1 && RaceCanvas.ballZ > 28 && RaceCanvas.ballZ < 565 && distToPlayer < 240) {
                    RaceCanvas.ballOwner = this;
                    RaceCanvas.ballVelX = 0;
                    RaceCanvas.ballVelY = 0;
                    RaceCanvas.ballVelZ = 0;
                }

                if (done) {
                    if (RaceCanvas.ballOwner != this) {
                        returnState = 25;

                        break;
                    }

                    returnState = 28;
                }

                break;
            case 5:
                if (tick == 0) {
                    if (RaceCanvas.ballZ > 309 && RaceCanvas.ballZ < 877 && distToPlayer < 350) {
                        RaceCanvas.headBall(this);
                    }

                    break;
                }

                if (done) {
                    if (RaceCanvas.ballOwner != this) {
                        returnState = 25;

                        break;
                    }

                    returnState = 28;
                }

                break;
            case 6:
            case 7:
                if (tick < 10) {
                    visibility |= 8;

                    int cs = cos(steerTargetAngle);
                    int sn = sin(steerTargetAngle);
                    int stride = (animFrames[0 + tick] * steerScale >> 8) * RaceCanvas.teamParams[side][18] >> 8;

                    posX += stride * cs >> 8;
                    posY += stride * sn >> 8;

                    if (cos(heading) * RaceCanvas.ballVelX + sin(heading) * RaceCanvas.ballVelY < 0 && RaceCanvas.setPieceTaker != this) {
                        bounceOff(cs, sn);
                    }
                }

                if (done) {
                    if (RaceCanvas.ballOwner == this && RaceCanvas.setPieceFlags == 0) {
                        setState(28, true);
                    } else {
                        setState(26, true);
                    }

                    return;
                }

                break;
            case 8:
                if (RaceCanvas.ballZ < 284 && distToPlayer < 240) {
                    RaceCanvas.ballOwner = this;
                    RaceCanvas.ballVelX = 0;
                    RaceCanvas.ballVelY = 0;
                    RaceCanvas.ballVelZ = 0;
                }

                if (done) {
                    if (RaceCanvas.ballOwner != this) {
                        returnState = 25;

                        break;
                    }

                    returnState = 28;
                }

                break;
            case 9:
                visibility |= 8;
                RaceCanvas.launchBall(this, false);
                break;
            default:
                break;
        }

        if (pathIndex <= 1) {
            short stepX = pathTable[pathIndex][tick][0];
            short stepY = pathTable[pathIndex][tick][1];
            int cs = cos(heading);
            int sn = sin(heading);

            posX += cs * stepX - sn * stepY >> 8;
            posY += sn * stepX + cs * stepY >> 8;
            // Path actions end on the last path step, not on the animation clock.
            done = tick == pathTable[pathIndex].length - 1;
        }

        if (released != 0 && RaceCanvas.controlled == this) {
            resetRace();
        }

        if (done) {
            setState(returnState, true);

            return;
        }
    }

    private final void exitAction() {
        if (pathIndex == 2) {
            velX = 0;
            velY = 0;
            speed = 0;
        }

        if (pathIndex == 4) {
            velX = 0;
            velY = 0;
            speed = 0;
        }

        pathIndex = -1;
    }

    /**
     * Begins scripted action action as state 30, unless that same action is already running.
     * returnState keeps the state that was active before, or afterState when one is given.
     * updateAction runs at once, so contact on tick 0 happens in this same frame.
     */
    public final void startAction(int newState, int action, int afterState) {
        if (newState == 30 && (state != 30 || action != pathIndex)) {
            if (action == 0) {
                setAnimation(8, 0);
                setAnimDuration(1, true);
            }

            if (action == 2) {
                setAnimation(12, 0);
                setAnimDuration(1, true);
            }

            if (action == 1) {
                setAnimation(6, 0);
                setAnimDuration(1, true);
            }

            if (action == 3) {
                setAnimation(10, 0);
                setAnimDuration(1, true);

                if (speed > 125) {
                    speed = 125;
                }

                speedCap = 166 + (speed * 385 >> 8);
                speed = speedCap;
                velX = cos(heading) * speed >> 8;
                velY = sin(heading) * speed >> 8;
                lastKickFrame = RaceCanvas.frame;
            }

            if (action == 2) {
                setAnimation(11, 0);
                setAnimDuration(2, true);
            }

            if (action == 9) {
                setAnimation(9, 0);
                setAnimDuration(1, true);
            }

            if (action == 4) {
                setAnimation(4, 0);
                setAnimDuration(1, true);
            }

            if (action == 5) {
                setAnimation(5, 0);
                setAnimDuration(1, true);
            }

            if (action == 6) {
                setAnimation(1, 0);
                setAnimDuration(1, true);
            }

            if (action == 7) {
                setAnimation(2, 0);
                setAnimDuration(1, true);
            }

            if (action == 8) {
                setAnimation(0, 0);
                setAnimDuration(1, true);
            }

            // The old action's exit cleanup runs before pathIndex is replaced, because
            // dispatchState will not see a state change from 30 to 30.
            if (state == 30) {
                exitAction();
            }

            nextState = newState;
            pathIndex = action;

            if (afterState != 30) {
                returnState = afterState;
            } else if (state != 30) {
                returnState = state;
            }

            updateAction();

            return;
        }
    }

    public final void setTimer(int value) {
        animRequest = value;
    }

    public final void setAnimX(int value) {
        animMask = value;
    }

    public static final void setTeamFlags(int value, int team) {
        teamFlags[team] = value;
    }

    public final void markDone() {
        moveKind = 2;
    }

    private final void faceTarget(Vehicle lb) {
        if (lb != null && lb != this) {
            attackTarget = lb;
            moveKind = 1;
        }
    }

    private final void setGoal(int x, int y) {
        fixedX = x;
        fixedY = y;
        moveKind = 4;
    }

    // Turns the heading one step of 16 toward the given direction when that brings it closer.
    private final void turnToward(int dx, int dy) {
        // The sign of the cross product tells on which side of the heading the target lies.
        int cross = cos(heading) * dy - sin(heading) * dx;
        int angle = heading;

        if (cross > 0) {
            angle += 16;
        } else {
            angle -= 16;
        }

        int newCross = cos(angle) * dy - sin(angle) * dx;

        // Turns only if the new heading is closer, so the turn stops without overshooting in
        // 16-step increments.
        if (cross > 0 && (newCross > 0 || -newCross < cross) || cross <= 0 && (newCross < 0 || newCross < -cross)) {
            heading = angle;
        }
    }

    private final void applyFacing() {
        if (moveKind == 1) {
            turnToward(attackTarget.posX - posX, attackTarget.posY - posY);
        } else if (moveKind == 4) {
            turnToward(fixedX - posX, fixedY - posY);
        } else {
            turnToward(toPlayerX, toPlayerY);
        }
    }

    private final void setAnimStanding(int value) {
        moveSpeed = value;
    }

    public static final void setSpeedLimit(int limit) {
        speedLimit = limit;
    }

    /**
     * relative selects whether (x, y) is a point or a direction. clamp enables slowing on arrival.
     * moveDist is reset to the maximum until applySteering measures it.
     */
    public final void setMoveTarget(int x, int y, boolean relative, boolean clamp) {
        moveX = x;
        moveY = y;
        moveRelative = relative;
        moveClamp = clamp;
        moveDist = 8388607;
    }

    public final void setMoveToCell(int cell, boolean useCellY) {
        RaceCanvas.cellToPos(cell);
        moveX = RaceCanvas.cellX;

        if (useCellY) {
            moveY = RaceCanvas.cellY;
        } else {
            moveY = spawnY;
        }

        moveRelative = true;
        moveClamp = true;
        moveDist = 8388607;
    }

    /**
     * Adds velocity toward the move target. A direction moves at full moveSpeed. A point stops
     * within moveSpeed, or, with clamp, slows to sqrt(62 * distance) and stops within 50. For
     * example, 100 away gives a speed of sqrt(6200) = 78.
     */
    private final void applySteering() {
        if (moveSpeed == 0) {
            return;
        }

        int dx;
        int dy;

        if (moveRelative) {
            dx = moveX - posX;
            dy = moveY - posY;
        } else {
            dx = moveX;
            dy = moveY;
        }

        moveDist = chebyshevDist(dx, dy);

        int scale;

        if (!moveRelative) {
            if (moveDist == 0) {
                return;
            }

            scale = (moveSpeed << 8) / moveDist;
        } else if (!moveClamp) {
            if (moveDist < moveSpeed) {
                return;
            }

            scale = (moveSpeed << 8) / moveDist;
        } else {
            if (moveDist < 50) {
                return;
            }

            int brake = moveDist * 62;

            if (brake > moveSpeed * moveSpeed) {
                scale = (moveSpeed << 8) / moveDist;
            } else {
                scale = (isqrt(brake) << 8) / moveDist;
            }
        }

        velX += scale * dx >> 8;
        velY += scale * dy >> 8;
    }

    /**
     * Runs every 16 frames and caches the separation pushes. collisionTimer skips pairs that had
     * no contact recently: -16 marks contact, and a positive value counts down the quiet frames.
     */
    public static final void computeSeparation() {
        if ((RaceCanvas.frame & 0xf) != 0) {
            return;
        }

        int index = 22;

        while (index-- > 0) {
            Vehicle player = RaceCanvas.players[index];

            player.sepVx = 0;
            player.sepVy = 0;
            player.sepVx2 = 0;
            player.sepVy2 = 0;

            if (player.collisionTimer < -15) {
                player.collisionTimer = 0;

                continue;
            }

            if (player.collisionTimer > 0) {
                player.collisionTimer -= 16;

                continue;
            }

            player.collisionTimer = 8;
        }

        int anyRepel = ((teamFlags[0] | teamFlags[1]) & 4) != 0 ? 1 : 0;
        int outer = 22;

        while (outer-- > 1) {
            Vehicle first = RaceCanvas.players[outer];
            int firstIdle = first.state != 0 && first.state != 8 ? 0 : 1;

            for (int inner = 0; inner < outer; inner++) {
                Vehicle second = RaceCanvas.players[inner];

                if (first.collisionTimer <= 0 || second.collisionTimer <= 0) {
                    int dx = second.posX - first.posX;
                    int dy = second.posY - first.posY;
                    int gap = chebyshevDist(dx, dy);

                    if (gap != 0) {
                        if (gap <= 1600) {
                            first.collisionTimer = -16;
                            second.collisionTimer = -16;

                            // Any two players within 400 push apart, by 10624 / gap. Opponents may
                            // also repel at long range. Team mates where exactly one is in state 0
                            // or 8 push the other one away.
                            if (gap <= 400) {
                                int push = 10624 / gap;
                                int pushDx = dx * push >> 8;
                                int pushDy = dy * push >> 8;

                                first.sepVx -= pushDx;
                                first.sepVy -= pushDy;
                                second.sepVx += pushDx;
                                second.sepVy += pushDy;
                            }
                        }

                        if (first.side != second.side) {
                            if (anyRepel != 0 || ((first.animRequest | second.animRequest) & 4) != 0) {
                                int push;

                                if (gap <= 1024) {
                                    push = 32000 / gap;
                                } else {
                                    push = 128000 / (gap * gap >> 8);
                                }

                                if (push != 0) {
                                    int pushDx = dx * push >> 8;
                                    int pushDy = dy * push >> 8;

                                    first.sepVx2 -= pushDx;
                                    first.sepVy2 -= pushDy;
                                    second.sepVx2 += pushDx;
                                    second.sepVy2 += pushDy;
                                    first.collisionTimer = -16;
                                    second.collisionTimer = -16;
                                }
                            }
                        } else if (gap <= 2048 && ((first.flags | second.flags) & 1) == 0
                                && (firstIdle ^ (second.state != 0 && second.state != 8 ? 0 : 1)) != 0) {
                            int push = 42496 / gap;
                            int pushDx = dx * push >> 8;
                            int pushDy = dy * push >> 8;

                            if (firstIdle != 0) {
                                second.sepVx += pushDx;
                                second.sepVy += pushDy;
                            } else {
                                first.sepVx -= pushDx;
                                first.sepVy -= pushDy;
                            }

                            first.collisionTimer = -16;
                            second.collisionTimer = -16;
                        }
                    }
                }
            }
        }
    }

    private final void applySeparation() {
        velX += sepVx;
        velY += sepVy;
    }

    private final void applyRepulsion() {
        velX += sepVx2;
        velY += sepVy2;
    }

    /**
     * Writes the formation as (x, y) byte pairs in trackData. formationData holds triples of x, y
     * and flags for slots 1..10; slot 0 is fixed and flagged 1. It then stores the rest length of
     * every link. A link byte packs the from-slot in its low nibble and the to-slot in its high
     * nibble.
     */
    public static final void setupFormation(int team) {
        int base;

        if (team == 0) {
            base = 0;
            RaceCanvas.players[0].spawnX = -12032;
            RaceCanvas.players[0].flags |= 1;
        } else {
            base = 11;
            RaceCanvas.players[11].spawnX = 12032;
            RaceCanvas.players[11].flags |= 1;
        }

        int src = 0;
        int dst = base << 1;

        trackData[dst++] = -47;
        trackData[dst++] = 0;

        for (int slot = 1; slot < 11; slot++) {
            trackData[dst++] = (byte) formationData[src++];

            int offsetY = formationData[src++];

            RaceCanvas.players[slot + base].flags = (byte) formationData[src++];

            // y offsets are mirrored for side 1 unless the view is flipped, so both teams stay
            // symmetric on screen.
            if (team == 1 ^ RaceCanvas.flipped) {
                offsetY = -offsetY;
            }

            trackData[dst++] = (byte) offsetY;
        }

        lanePoints[team][0] = 39;
        lanePoints[team][1] = -19;
        lanePoints[team][2] = 50;
        lanePoints[team][3] = -25;

        int count = linkPairs.length;
        byte[] pairs = new byte[count];
        int[] lengths = new int[count];

        for (int i = 0; i < count; i++) {
            byte pair = linkPairs[i];
            int from = base + (pair & 0xf);
            int to = base + ((pair & 0xf0) >> 4);
            int dx = trackData[to << 1] - trackData[from << 1] << 8;
            int dy = trackData[(to << 1) + 1] - trackData[(from << 1) + 1] << 8;

            pairs[i] = pair;
            lengths[i] = chebyshevDist(dx, dy);
        }

        bodyPoints[team] = lengths;
    }

    /**
     * Flips every stored formation y offset and the flag-1 players' home y. trackData must hold
     * two bytes per player.
     */
    public static final void mirrorFormation() {
        int idx = 1;
        int count = RaceCanvas.players.length;

        while (count-- > 0) {
            trackData[idx] = (byte) -trackData[idx];

            Vehicle player = RaceCanvas.players[count];

            if ((player.flags & 1) != 0) {
                player.spawnY = -player.spawnY;
            }

            idx += 2;
        }

        lanePoints[0][3] = -(lanePoints[0][2] + lanePoints[0][3]);
        lanePoints[1][3] = -(lanePoints[1][2] + lanePoints[1][3]);
    }

    /**
     * Maps formation units onto the box given as arguments. lanePoints holds the unit span and
     * offset for x and y. Side 1 runs x in reverse, so its formation faces the other goal.
     */
    public static final void scaleFormation(int team, int minX, int maxX, int minY, int maxY) {
        int[] scale = lanePoints[team];
        int stepX;
        int originX;

        if (team == 0) {
            stepX = (maxX - minX) / scale[0];
            originX = minX - stepX * scale[1];
        } else {
            stepX = (minX - maxX) / scale[0];
            originX = maxX - stepX * scale[1];
        }

        int stepY = (maxY - minY) / scale[2];
        int originY = minY - stepY * scale[3];
        int base;

        if (team == 0) {
            base = 0;
        } else {
            base = 11;
        }

        int idx = base + 11;

        while (idx-- > base) {
            Vehicle player = RaceCanvas.players[idx];

            if ((player.flags & 1) == 0) {
                int entry = base + player.kind << 1;

                player.spawnX = originX + trackData[entry] * stepX;
                player.spawnY = originY + trackData[entry + 1] * stepY;
            }
        }
    }

    public static final void placeAtHomes() {
        int count = RaceCanvas.players.length;

        while (count-- > 0) {
            Vehicle player = RaceCanvas.players[count];

            player.posX = player.spawnX;
            player.posY = player.spawnY;
            player.posX += nextRandom(128) - 64;
            player.posY += nextRandom(128) - 64;
            player.velX = 0;
            player.velY = 0;
            player.heading = atan2Fixed(RaceCanvas.ballX - player.posX, RaceCanvas.cameraY - player.posY);
        }
    }

    // Spring forces between linked team mates, keeping the formation shape.
    public static final void computeLinks(int team) {
        if ((RaceCanvas.frame & 0xf) != 0) {
            return;
        }

        int base;

        if (team == 0) {
            base = 0;
        } else {
            base = 11;
        }

        int idx = base + 11;

        while (idx-- > base) {
            Vehicle player = RaceCanvas.players[idx];

            player.pushX = 0;
            player.pushY = 0;
        }

        int[] restLengths = bodyPoints[team];
        int count = linkPairs.length;

        while (count-- > 0) {
            Vehicle from = RaceCanvas.players[base + (linkPairs[count] & 0xf)];
            Vehicle to = RaceCanvas.players[base + ((linkPairs[count] & 0xf0) >> 4)];
            int dx = to.posX - from.posX;
            int dy = to.posY - from.posY;
            int gap = chebyshevDist(dx, dy);

            if (gap == 0) {
                continue;
            }

            int force = (32 * (((to.velX - from.velX) * dx + (to.velY - from.velY) * dy) / gap) + 192 * (gap - restLengths[count])) / gap;
            int forceX = force * dx;
            int forceY = force * dy;

            from.pushX += forceX;
            from.pushY += forceY;
            to.pushX -= forceX;
            to.pushY -= forceY;
        }
    }

    /**
     * Limits the link push so that its larger component adds at most 125 to velocity: 8192000 /
     * strength, >> 16.
     */
    private final void applyLinks() {
        int strength = chebyshevDist(pushX, pushY);

        if (strength > 32000) {
            int scale = 8192000 / strength;
            velX += pushX * scale >> 16;
            velY += pushY * scale >> 16;
        } else {
            velX += pushX >> 8;
            velY += pushY >> 8;
        }
    }

    /**
     * Side 0 owns mask bits 0..10 and side 1 bits 11..21, matching kind + lane. The line direction
     * is normalised to 256, and the two end points must differ.
     */
    public static final void setBoundaryLine(int x1, int y1, int x2, int y2, int team) {
        if (team == 0) {
            lineMask |= 0x7ff;
        } else {
            lineMask |= 0x3ff800;
        }

        spanTable[team][0] = x1;
        spanTable[team][1] = y1;

        int dx = x2 - x1;
        int dy = y2 - y1;
        int len = chebyshevDist(dx, dy);

        spanTable[team][2] = (dx << 8) / len;
        spanTable[team][3] = (dy << 8) / len;
    }

    private final boolean applyBoundaryLine() {
        int dx = posX - spanTable[side][0];
        int dy = posY - spanTable[side][1];
        // A positive cross product means the player is past the line. The excess is pushed
        // straight back, and more than 256 counts as clearly out.
        int over = dx * spanTable[side][3] - dy * spanTable[side][2] >> 8;

        if (over <= 0) {
            return false;
        }

        velX -= over * spanTable[side][3] >> 8;
        velY += over * spanTable[side][2] >> 8;

        return over > 256;
    }

    public static final void setExclusionRadius(int radius, int team) {
        if (team == 0) {
            lineMask2 |= 0x7ff;
        } else {
            lineMask2 |= 0x3ff800;
        }

        speedBounds[team] = radius;
    }

    /**
     * Pushes players out of the circle of the side's radius around the ball. Being more than 256
     * inside counts as not yet clear.
     */
    private final boolean applyExclusion() {
        if (distToPlayer < speedBounds[side] && distToPlayer != 0) {
            int scale = (speedBounds[side] - distToPlayer << 8) / distToPlayer;
            velX -= scale * toPlayerX >> 8;
            velY -= scale * toPlayerY >> 8;

            return distToPlayer < speedBounds[side] - 256;
        }

        return false;
    }

    private final boolean applyPitchBounds() {
        boolean outside = false;

        if (posX < -13440) {
            velX = max(-13440 - posX, velX);
            outside = posX < -13696;
        } else if (posX > 13440) {
            velX = min(13440 - posX, velX);
            outside = posX > 13696;
        }

        if (posY < -8704) {
            velY = max(-8704 - posY, velY);
            outside |= posY < -8960;
        } else if (posY > 8704) {
            velY = min(8704 - posY, velY);
            outside |= posY > 8960;
        }

        return outside;
    }

    /**
     * Velocity is rebuilt each frame from the enabled forces. Bits of (animRequest | teamFlags) &
     * ~animMask pick the forces. Acceleration is then limited to 31 per frame, and a player
     * controlling the ball loses a quarter of their speed instead.
     */
    private final void integrate() {
        int holding = (visibility & 4) != 0 ? 1 : 0;
        int oldVx = velX;
        int oldVy = velY;

        velX = 0;
        velY = 0;

        int active = (animRequest | teamFlags[side]) & ~animMask;

        if ((active & 1) != 0) {
            applySteering();
        }

        if ((active & 2) != 0) {
            applySeparation();
        }

        if ((active & 4) != 0) {
            applyRepulsion();
        }

        if ((active & 8) != 0) {
            applyLinks();
        }

        if ((active & 0x10) != 0 && applyBoundaryLine()) {
            // Each player sets or clears its own bit at kind + lane, so a mask of zero means every
            // player is clear of that limit.
            lineMask |= 1 << kind + lane;
        } else {
            lineMask &= ~(1 << kind + lane);
        }

        if ((active & 0x20) != 0 && applyExclusion()) {
            lineMask2 |= 1 << kind + lane;
        } else {
            lineMask2 &= ~(1 << kind + lane);
        }

        if ((active & 0x40) != 0 && applyPitchBounds()) {
            lineMask3 |= 1 << kind + lane;
        } else {
            lineMask3 &= ~(1 << kind + lane);
        }

        if (holding == 0) {
            int dvx = velX - oldVx;
            int dvy = velY - oldVy;
            int change = chebyshevDist(dvx, dvy);

            if (change > 31) {
                int scale = (change - 31 << 8) / change;
                velX -= dvx * scale >> 8;
                velY -= dvy * scale >> 8;
            }
        } else {
            velX -= velX >> 2;
            velY -= velY >> 2;
        }

        speed = chebyshevDist(velX, velY);

        if (speed != 0) {
            // Top speed is 208 * (49 + stats[4]) / 64. stats[4] = 15 gives 208, and it is also
            // capped by the global speedLimit.
            int cap = 208 * (48 + (1 + stats[4])) >> 6;

            if (cap > speed) {
                cap = speed;
            }

            if (cap > speedLimit) {
                cap = speedLimit;
            }

            int scale = (cap << 8) / speed;
            velX = velX * scale >> 8;
            velY = velY * scale >> 8;
            speed = cap;
        }

        if (speed == 0) {
            if (state != 5 && state != 20) {
                if (state == 28) {
                    setAnimation(3, 0);
                    setAnimDuration(0, true);
                } else if (state == 29) {
                    if (RaceCanvas.matchPhase > 3 && side == RaceCanvas.possessionSide && (RaceCanvas.setPieceFlags & 0xc) != 0 || RaceCanvas.matchPhase != 4 && side != RaceCanvas.possessionSide) {
                        setAnimation(14, 1);
                    } else {
                        setAnimation(9, 0);
                    }
                } else {
                    setAnimation(9, 1);
                    setAnimDuration(0, false);
                }
            } else {
                setAnimation(13, 0);
                setAnimDuration(0, true);
            }

            applyFacing();
        } else {
            int forward = cos(heading) * velX + sin(heading) * velY;
            int threshold = forwardCos * speed;
            int duration;
            int anim;
            int loop;

            // Running forward faster than 34 within the forwardCos cone uses the run cycle and
            // faces the target. Sideways or backward motion turns the player toward travel.
            if (forward >= threshold) {
                if (animId != 7 && speed >= 34 || animId == 7) {
                    duration = 1;
                    anim = 7;
                    loop = 1;
                    applyFacing();
                } else {
                    duration = 0;
                    anim = 9;
                    loop = 1;
                    applyFacing();
                }
            } else if (forward > -threshold) {
                duration = 1;
                anim = 7;
                loop = 1;
                turnToward(velX, velY);
            } else {
                duration = 1;
                anim = 7;
                loop = 1;
                turnToward(velX, velY);
            }

            // In control mode 1, outfield players of the non-human side are not moved.
            if (RaceCanvas.controlMode != 1 || this == RaceCanvas.controlled || side == RaceCanvas.humanSide || (flags & 1) != 0) {
                posX += velX;
                posY += velY;
            }

            if (anim != animId) {
                if (setAnimation(anim, loop)) {
                    setAnimDuration(duration, true);
                }
            } else if (duration != animDuration) {
                setAnimDuration(duration, false);
            }
        }
    }

    public final void setAnimDuration(int duration, boolean restart) {
        animDuration = duration;

        if (animTimer > animDuration || restart) {
            animTimer = 0;
        }
    }

    /**
     * Returns false only when anim is above animInfo.length. An anim equal to the length still
     * passes this check. The printed checks only report, and the animation is set anyway.
     */
    public final boolean setAnimation(int anim, int hold) {
        if (anim > RaceCanvas.animInfo.length) {
            return false;
        }

        if (kind == 0) {
            if (anim > 9) {
                System.err.println(new StringBuffer().append("the GK doesn't have this animation: ").append(anim)
                        .toString());
            }
        } else if (anim < 6) {
            System.err.println(new StringBuffer().append("the player doesn't have this animation: ").append(anim)
                    .toString());
        }

        animId = anim;
        animFrameHold = hold;
        animFrameIndex = 0;
        animFrame = 0;

        return true;
    }

    /**
     * Whether this player type has animation anim: kind 0 has 0..9, and the others have 6 and up.
     */
    public final boolean hasRoom(int anim) {
        if (anim >= RaceCanvas.animInfo.length) {
            return false;
        }

        if (kind == 0) {
            if (anim > 9) {
                return false;
            }
        } else if (anim < 6) {
            return false;
        }

        return true;
    }

    /**
     * hold 1 loops. hold 0 plays once and then parks on the last frame with hold set to 2, which
     * isAnimDone detects. animFrame counts all frames since the animation started.
     */
    public final void advanceAnim() {
        if (animTimer >= animDuration && animFrameHold != 2) {
            animTimer = 0;
            animFrameIndex++;

            if (animFrameHold == 1) {
                if (animFrameIndex >= RaceCanvas.animInfo[animId][0]) {
                    animFrameIndex = 0;
                }
            } else if (animFrameIndex >= RaceCanvas.animInfo[animId][0] - 1) {
                animFrameIndex = RaceCanvas.animInfo[animId][0] - 1;
                animFrameHold = 2;
            }
        } else {
            animTimer++;
        }

        animFrame++;
    }

    public final boolean isAnimDone() {
        return animFrameHold == 2 && animTimer >= animDuration;
    }

    /**
     * Maps the five facing rows onto the rows this animation actually stores, by its layout code
     * in animInfo[anim][1].
     */
    public final int getAnimFrame() {
        int frameRow = steerSide;

        switch (RaceCanvas.animInfo[animId][1]) {
            case 1:
                frameRow--;
                break;
            case 2:
                if (frameRow > 2) {
                    frameRow--;
                }

                break;
            case 3:
                frameRow = 0;
                break;
            case 4:
                frameRow -= 2;
                break;
            case 5:
                if (frameRow == 1) {
                    frameRow--;
                }

                if (frameRow == 3) {
                    frameRow -= 2;
                }

                break;
            default:
                break;
        }

        return frameRow;
    }

    public final void drawBody(int x, int y) {
        short frameCount = RaceCanvas.animInfo[animId][0];
        // animFrameData holds three bytes per frame: the sprite index, then the x and y draw
        // offsets.
        int idx = getAnimFrame() * frameCount * 3 + animFrameIndex * 3;
        int sprite = RaceCanvas.animFrameData[animId][idx] & 0xff;
        byte offsetX = RaceCanvas.animFrameData[animId][idx + 1];
        byte offsetY = RaceCanvas.animFrameData[animId][idx + 2];
        byte width;
        byte height;
        short[] pixels;

        if (kind == 0) {
            width = RaceCanvas.spriteSizes[0][sprite][0];
            height = RaceCanvas.spriteSizes[0][sprite][1];
            pixels = RaceCanvas.spriteData[0][sprite];
        } else {
            width = RaceCanvas.spriteSizes[1 + side][sprite][0];
            height = RaceCanvas.spriteSizes[1 + side][sprite][1];
            pixels = RaceCanvas.spriteData[1 + side][sprite];
        }

        RaceCanvas.drawSpriteRegion(pixels, width, 0, 0, width, height, steerFlip, x - offsetX, y - offsetY, 33);
    }
}
