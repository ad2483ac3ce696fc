/*
 * Moves, predicts and draws the match ball and loads match data for a football canvas, with all
 * state held in static fields. kick, catchBall and placeBall set the ball's position and velocity,
 * and updateBall then advances it once per frame. While doing so it bounces the ball off the goal
 * frame and players and tags ballZone with a code for in play, past a side line, past an end line
 * or in a goal. predict and reachesGoal extrapolate the ball without moving it, using a
 * bounce-by-bounce path cached in trajectory for the current frameCount, so kick and predict need
 * trajectory to be allocated. The loaders read fixed byte ranges through buffer and fill the
 * tables that the drawing methods use.
 */
import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Graphics;

public final class RaceCanvas extends FullCanvas implements Runnable {
    private static int ballSpriteWidth = 3;
    private static int ballSpriteHeight = 3;
    public static int ballX;
    public static int ballY;
    public static int ballZ;
    public static int ballState;
    public static int nextX;
    public static int nextY;
    public static int nextZ;
    /** Cached flight path of the ball; slot 0 holds the frame it was computed for. */
    private static int[] trajectory;
    public static int velX;
    public static int velY;
    public static int velZ;
    /**
     * Player carrying the ball. While it is non-null, updateBall only reclassifies the ball and
     * predict returns the current position.
     */
    public static Player holder;
    /**
     * Zone code from classifyPosition or updateBall: 0 in play, 1 or 2 past a side line, 4 or 8 in
     * a goal, and 80, 96, 144 or 160 past an end line.
     */
    public static int ballZone;
    /**
     * Set by collideGoal and collideSidePost when the frame or a net deflected the ball during the
     * last goal pass.
     */
    public static boolean hitPost;
    public static short[][] ballFrames;
    public static byte[][][][] spriteOffsets;
    private static int ballFrame;
    private static int ballFrameTick;
    private static int ballFrameDelay;
    public static final int[] stats = new int[6];
    /**
     * Rows are picked by formationIndex in setupFormations, and each row holds three lane offsets.
     */
    private static final int[][] laneOffsets = {{64, 96, 128}, {0, 32, 64}, {-32, 0, 32}};
    /**
     * One depth per formation, also indexed by formationIndex.
     */
    private static final int[][] lineDepths = {{208}, {183}, {166}};
    public static final int[][] teamValues = new int[2][2];
    public static int timer;
    private static int headerValue;
    private static int headerByte;
    private static byte[] headerData;
    public static boolean ballFrozen;
    public static boolean secondaryToggle = false;
    public static boolean primaryToggle = true;
    public static boolean matchOver;
    public static int clockTicks;
    public static int matchLength;
    public static int timeStep;
    public static int clockMinutes;
    public static boolean viewFlag;
    public static int kickoffDelay;
    public static int groundScreenX;
    public static int groundScreenY;
    public static boolean stateFlag;
    public static int viewX;
    public static int viewY;
    public static Player selectedPlayer;
    public static int[] playerOrder;
    public static int activeTeam;
    public static int homeSide;
    public static Player[] players;
    public static Player lastKicker;
    /**
     * collidePlayers skips a player who is both lastKicker and lastTouch, and post and player
     * contacts clear lastKicker.
     */
    public static Player lastTouch;
    public static int formationIndex;
    public static int[][] teamFormations = new int[2][];
    public static int[] lineDepth;
    public static int[][] teamLaneOffsets = new int[2][];
    public static short[][] shapeHeaders;
    public static byte[][] shapeData;
    public static int gameFlags;
    public static Graphics graphics;
    public static int frameCount;
    public static byte[] buffer;

    /**
     * Drops the ball's object references, so loadBallGraphics must run again before drawBall.
     */
    public static final void disposeBall() {
        holder = null;
        trajectory = null;
        ballFrames = (short[][]) null;
        spriteOffsets = (byte[][][][]) null;
    }

    /**
     * Stops the ball at the given point and classifies it with the tight goal box. clearTouches
     * also forgets who kicked or touched it last.
     */
    public static final void placeBall(int x, int y, int z, boolean clearTouches) {
        holder = null;
        ballX = x;
        ballY = y;
        ballZ = z;
        velX = 0;
        velY = 0;
        velZ = 0;
        ballZone = classifyPosition(ballX, ballY, ballZ, false);
        if (clearTouches) {
            lastTouch = null;
            lastKicker = null;
        }
    }

    /**
     * A ball held by another player whose flag bit 1 is set cannot be kicked, so the method
     * returns without change. Otherwise the velocity is copied from the kicker's kick vector, and
     * the holder is released only when that vector is non-zero.
     */
    public static final void kick(Player kicker, boolean shot) {
        if (holder != null && holder != kicker && (holder.flags & 1) != 0) {
            return;
        }
        velX = kicker.kickX;
        velY = kicker.kickY;
        velZ = kicker.kickZ;
        int speed = Player.length3(velX, velY, velZ);
        if (speed != 0) {
            holder = null;
        }
        lastTouch = kicker;
        lastKicker = kicker;
        setPossession(kicker);
        // Zeroing the cache stamp makes the next predict rebuild the path, unless frameCount
        // itself is 0.
        trajectory[0] = 0;
        if (speed < 320) {
            return;
        }
        if (kicker.team == 0) {
            if (kicker.posX < 4480) {
                return;
            }
            int goalX = 13440;
        } else {
            if (kicker.posX > -4480) {
                return;
            }
            int goalX = -13440;
        }
    }

    /**
     * Acts only for a player with flag bit 1 while gameFlags bits 0x30 are clear. Below speed 426
     * the player holds the ball and it stops; faster balls are deflected.
     */
    public static final void catchBall(Player keeper) {
        if ((keeper.flags & 1) != 0 && (gameFlags & 0x30) == 0) {
            int speed = Player.length3(velX, velY, velZ);
            if (speed < 426) {
                holder = keeper;
                velX = 0;
                velY = 0;
                velZ = 0;
            } else {
                // too fast to hold: deflect the ball upwards and slow it down
                int lift = 32;
                int keptSpeed = 192;
                // Between 426 and 468 the lift grows and the kept speed falls as the ball slows.
                // For speed 440, 469 − 440 = 29 gives lift 32 + 11 = 43 and keptSpeed 192 − 43 =
                // 149 out of 256.
                if (speed < 469) {
                    lift -= (469 - speed) * -24385 >> 16;
                    keptSpeed -= (469 - speed) * 381 >> 8;
                }
                // The lift is added to the ball's current climb angle. The new speed is then split
                // into vertical and horizontal parts whose combined length stays newSpeed, and the
                // horizontal direction is kept.
                int elevation = lift + Player.asin((velZ << 8) / speed);
                int newSpeed = speed * keptSpeed >> 8;
                velZ = newSpeed * Player.sin(elevation) >> 8;
                int scale = (Player.sqrt(newSpeed * newSpeed - velZ * velZ) << 8) / speed;
                velX = scale * velX >> 8;
                velY = scale * velY >> 8;
            }
            lastTouch = keeper;
            setPossession(keeper);
            return;
        }
    }

    /**
     * Returns 2 or 1 beyond y +8704 or −8704, and 0 while |x| < 13466. Inside the negative or
     * positive goal box it returns 4 or 8. Otherwise it returns an end-line code in which 16 or 32
     * marks the negative or positive end and 64 or 128 marks y above zero or not (80 = 64+16, 160
     * = 128+32). loose widens the box by 256 in height and half-width. Example: x 13500, y 500, z
     * 300 with loose false gives 8.
     */
    private static final int classifyPosition(int x, int y, int z, boolean loose) {
        if (y > 8704) {
            return 2;
        }
        if (y < -8704) {
            return 1;
        }
        int absX;
        int negativeSide;
        if (x >= 13466) {
            absX = x;
            negativeSide = 0;
        } else {
            if (x > -13466) {
                return 0;
            }
            absX = -x;
            negativeSide = 1;
        }
        int barHeight;
        int postY;
        if (loose) {
            barHeight = 881;
            postY = 1349;
        } else {
            barHeight = 625;
            postY = 1093;
        }
        if (z < barHeight && absX < 14040 && y > -postY && y < postY) {
            if (negativeSide != 0) {
                return 4;
            }
            return 8;
        }
        if (y > 0) {
            if (negativeSide != 0) {
                return 80;
            }
            return 96;
        }
        if (negativeSide != 0) {
            return 144;
        }
        return 160;
    }

    /**
     * Builds the cached path as airborne arcs of ten values each: duration in 1/256 tick, start
     * position, start velocity and deceleration. The arcs are closed by −1 and a rolling record of
     * position, horizontal velocity and ground speed. Deceleration is 11 along the velocity plus
     * gravity 18 downward, held constant through each arc.
     */
    private static final void computeTrajectory() {
        int index = 1;
        int vx = velX;
        int vy = velY;
        int vz = velZ;
        // The first record starts one tick ahead, which is why predict subtracts one tick.
        int px = ballX + vx;
        int py = ballY + vy;
        int pz = ballZ + vz;
        // Ground height is 36. A ball already at that height keeps 135/256 of its vertical speed
        // as it bounces.
        if (pz <= 36) {
            pz = 36;
            vz = vz * 135 >> 8;
        }
        if (pz > 36 || vz >= 18) {
            int speed = Player.length3(vx, vy, vz);
            int dragX;
            int dragY;
            int dragZ;
            if (speed != 0) {
                dragX = vx * 11 / speed;
                dragY = vy * 11 / speed;
                dragZ = vz * 11 / speed + 18;
                if (dragZ == 0) {
                    dragX = 0;
                    dragY = 0;
                    dragZ = 18;
                }
            } else {
                dragX = 0;
                dragY = 0;
                dragZ = 18;
            }
            // root is the vertical speed on landing and flightTime is the time to fall back to
            // height 36. Example: ballZ 36 with only vz 200 gives pz 236, dragZ 11 + 18 = 29, root
            // √51600 ≈ 227 and flightTime (427<<8)/29 = 3769, about 14.7 ticks.
            int root = Player.sqrt(vz * vz + (dragZ * (pz - 36) << 1));
            int flightTime = (vz + root << 8) / dragZ;
            // Stopping 16 slots short leaves room for one last ten-value arc plus the six-value
            // ground record.
            int limit = trajectory.length - 16;
            // one record of ten values per bounce
            while (index < limit) {
                trajectory[index++] = flightTime;
                trajectory[index++] = px;
                trajectory[index++] = py;
                trajectory[index++] = pz;
                trajectory[index++] = vx;
                trajectory[index++] = vy;
                trajectory[index++] = vz;
                trajectory[index++] = dragX;
                trajectory[index++] = dragY;
                trajectory[index++] = dragZ;
                // Each horizontal coordinate follows v·t − d·t²/2, with >>9 supplying both the
                // fixed-point shift and the half.
                int timeSq = flightTime * flightTime >> 8;
                px += (vx * flightTime >> 8) - (dragX * timeSq >> 9);
                py += (vy * flightTime >> 8) - (dragY * timeSq >> 9);
                vx -= dragX * flightTime >> 8;
                vy -= dragY * flightTime >> 8;
                // After the first arc the ball lands with speed root and keeps 135/256 of it, and
                // the next flight lasts 2·vz/dragZ. In the example, vz becomes 119 and flightTime
                // (119<<9)/29 = 2100.
                if (pz > 36) {
                    pz = 36;
                    vz = root * 135 >> 8;
                    flightTime = (vz << 9) / dragZ;
                } else {
                    vz = vz * 135 >> 8;
                    flightTime = flightTime * 135 >> 8;
                }
                // A bounce slower than 18 ends the flight, and the ball rolls from there.
                if (vz < 18) {
                    break;
                }
                int newSpeed = Player.length3(vx, vy, vz);
                if (newSpeed != 0) {
                    dragX = vx * 11 / newSpeed;
                    dragY = vy * 11 / newSpeed;
                    dragZ = vz * 11 / newSpeed + 18;
                    continue;
                }
                dragX = 0;
                dragY = 0;
                dragZ = 18;
            }
        }
        trajectory[index++] = -1;
        trajectory[index++] = px;
        trajectory[index++] = py;
        trajectory[index++] = vx;
        trajectory[index++] = vy;
        trajectory[index++] = Player.length(vx, vy);
    }

    /**
     * Returns the zone for the ball after ticks ticks, using the loose goal box, and leaves the
     * position in nextX, nextY and nextZ. With ticks below 1, or while the ball is held, it
     * returns the current position and ballZone.
     */
    public static final int predict(int ticks) {
        if (ticks >= 1 && holder == null) {
            // The path is rebuilt at most once per frame, however many times predict is called.
            if (trajectory[0] != frameCount) {
                trajectory[0] = frameCount;
                computeTrajectory();
            }
            // Time is in 1/256 tick. Each arc's duration is subtracted until the arc containing
            // the remaining time is found.
            int time = ticks - 1 << 8;
            int index;
            int duration;
            // index stays on a duration slot and each ++index reads the following value, so at −1
            // it sits on the ground record's marker.
            for (index = 1; (duration = trajectory[index]) != -1; index += 10) {
                if (time <= duration) {
                    nextX = trajectory[++index];
                    nextY = trajectory[++index];
                    nextZ = trajectory[++index];
                    int vx = trajectory[++index];
                    int vy = trajectory[++index];
                    int vz = trajectory[++index];
                    int dragX = trajectory[++index];
                    int dragY = trajectory[++index];
                    int dragZ = trajectory[++index];
                    int timeSq = time * time >> 8;
                    nextX += (vx * time >> 8) - (dragX * timeSq >> 9);
                    nextY += (vy * time >> 8) - (dragY * timeSq >> 9);
                    nextZ += (vz * time >> 8) - (dragZ * timeSq >> 9);
                    return classifyPosition(nextX, nextY, nextZ, true);
                }
                time -= duration;
            }
            // ball is rolling on the ground
            nextX = trajectory[++index];
            nextY = trajectory[++index];
            int vx = trajectory[++index];
            int vy = trajectory[++index];
            int groundSpeed = trajectory[++index];
            // Rolling slows by 19 per tick. Before stopping, the offset is v·t·(1 −
            // travelled/(2·groundSpeed)); after stopping, the ball rests at v·groundSpeed/38.
            // Example: ground speed 190 stops after 10 ticks, 950 along its direction.
            if (groundSpeed != 0) {
                int travelled = time * 19 >> 8;
                if (travelled < groundSpeed) {
                    int dx = vx * time >> 8;
                    int dy = vy * time >> 8;
                    int half = travelled >> 1;
                    nextX += dx - dx * half / groundSpeed;
                    nextY += dy - dy * half / groundSpeed;
                } else {
                    nextX += vx * groundSpeed / 38;
                    nextY += vy * groundSpeed / 38;
                }
            }
            nextZ = 36;
            return classifyPosition(nextX, nextY, nextZ, true);
        }
        nextX = ballX;
        nextY = ballY;
        nextZ = ballZ;
        return ballZone;
    }

    /**
     * Returns true when the ball will be in a goal within ticks. If the final prediction is out of
     * play but not a goal, a bisection looks for an earlier tick inside a goal. An out-of-play
     * middle moves high down and an in-play middle moves low up, until high − low ≤ 1. Example:
     * ticks 20 gives mid 10; if that is in play, low becomes 10 and the next mid is 15.
     */
    public static final boolean reachesGoal(int ticks) {
        int zone = predict(ticks);
        if (zone == 0) {
            return false;
        }
        if ((zone & 0xc) != 0) {
            return true;
        }
        int low = 0;
        int high = ticks;
        for (int mid = ticks >> 1; low < mid; mid = low + high >> 1) {
            int midZone = predict(mid);
            if ((midZone & 0xc) != 0) {
                return true;
            }
            if (midZone != 0) {
                high = mid;
            } else {
                low = mid;
            }
        }
        return false;
    }

    /**
     * Each frame the method works out the tentative next position and the side-line zone. It tests
     * the goal frame only when either end of the step is beyond x ±13404, then checks player
     * collisions. It then applies gravity and drag, or bounce and rolling friction, and finally
     * commits next into the ball position.
     */
    public static final void updateBall() {
        if (holder != null) {
            ballZone = classifyPosition(ballX, ballY, ballZ, false);
            return;
        }
        nextX = ballX + velX;
        nextY = ballY + velY;
        nextZ = ballZ + velZ;
        ballZone = sideLineZone();
        if (nextX <= 13404 && ballX <= 13404) {
            if (nextX < -13404 || ballX < -13404) {
                // mirror the x axis so the same goal check serves the other end
                ballX = -ballX;
                nextX = -nextX;
                velX = -velX;
                ballZone |= collideGoal(true);
                ballX = -ballX;
                nextX = -nextX;
                velX = -velX;
            }
        } else {
            ballZone |= collideGoal(false);
        }
        collidePlayers();
        // In the air the ball loses 18 vertically and 11 along its velocity each tick, and a speed
        // of 11 or less stops it dead.
        if (nextZ > 36) {
            velZ -= 18;
            int speed = Player.length3(velX, velY, velZ);
            if (speed > 11) {
                velX -= velX * 11 / speed;
                velY -= velY * 11 / speed;
                velZ -= velZ * 11 / speed;
            } else {
                velX = 0;
                velY = 0;
                velZ = 0;
            }
        } else {
            // On the ground a downward velocity is reflected with 135/256 of its size kept. An
            // upward speed below 18 is zeroed, and rolling friction takes 19 per tick.
            nextZ = 36;
            velZ = -(velZ * 135) >> 8;
            if (velZ < 18) {
                velZ = 0;
            }
            int groundSpeed = Player.length(velX, velY);
            if (groundSpeed > 19) {
                velX -= velX * 19 / groundSpeed;
                velY -= velY * 19 / groundSpeed;
            } else {
                velX = 0;
                velY = 0;
            }
        }
        ballX = nextX;
        ballY = nextY;
        ballZ = nextZ;
    }

    /**
     * Tests the positive-end post and side net on the y = +1093 side; collideGoal mirrors y to
     * reuse this for the other post. It first checks whether the ball's y–z path crosses the
     * post's height span.
     */
    private static final void collideSidePost() {
        if (Player.segmentsIntersect(1093, -256, 1093, 625, ballY, ballZ, nextY, nextZ)) {
            // A hit on the post, of radius 62, reflects the ball on whichever axis it is farther
            // along, keeps 50/256 of that velocity, and clears lastKicker.
            if (Player.segmentHitsCircle(13440, 1093, ballX, ballY, nextX, nextY, 62)) {
                hitPost = true;
                if (Player.abs(ballX - 13440) > Player.abs(ballY - 1093)) {
                    nextX = 26880 - nextX;
                    velX = -(velX * 50) >> 8;
                } else {
                    nextY = 2186 - nextY;
                    velY = -(velY * 50) >> 8;
                }
                lastKicker = null;
            }
            // The side net from x 13440 to 14040 reflects y about 1093 (2186 = 2·1093). It leaves
            // the ball at least 36 off the net on the side it came from and keeps 4/256 of the y
            // velocity.
            if (Player.segmentsIntersect(13440, 1093, 14040, 1093, ballX, ballY, nextX, nextY)) {
                hitPost = true;
                nextY = 2186 - nextY;
                if (velY < 0) {
                    if (nextY < 1129) {
                        nextY = 1129;
                    }
                } else if (velY > 0 && nextY > 1057) {
                    nextY = 1057;
                }
                velY = -(velY * 4) >> 8;
            }
        }
    }

    /**
     * Repeats the crossbar, post and net checks while a pass hit something, for at most four
     * passes, because one deflection can carry the ball into another part of the frame. The checks
     * use positive-end coordinates; mirrored only chooses the negative-end codes.
     */
    private static final int collideGoal(boolean mirrored) {
        int attempts = 3;
        do {
            hitPost = false;
            // The crossbar at height 625 spans y −1093 to 1093 and is treated as a circle of
            // radius 62 in the x–z plane, with the roof net running back to x 14040. Reflections
            // match collideSidePost, with z in place of y (1250 = 2·625).
            if (Player.segmentsIntersect(-1093, 625, 1093, 625, ballY, ballZ, nextY, nextZ)) {
                if (Player.segmentHitsCircle(13440, 625, ballX, ballZ, nextX, nextZ, 62)) {
                    hitPost = true;
                    if (Player.abs(ballX - 13440) > Player.abs(ballZ - 625)) {
                        nextX = 26880 - nextX;
                        velX = -(velX * 50) >> 8;
                    } else {
                        nextZ = 1250 - nextZ;
                        velZ = -(velZ * 50) >> 8;
                    }
                    lastKicker = null;
                }
                if (Player.segmentsIntersect(13440, 625, 14040, 625, ballX, ballZ, nextX, nextZ)) {
                    hitPost = true;
                    nextZ = 1250 - nextZ;
                    if (velZ < 0) {
                        if (nextZ < 661) {
                            nextZ = 661;
                        }
                    } else if (velZ > 0 && nextZ > 589) {
                        nextZ = 589;
                    }
                    velZ = -(velZ * 4) >> 8;
                }
            }
            collideSidePost();
            // Flipping y makes the second call test the post at y −1093, and flipping back
            // restores the state.
            ballY = -ballY;
            nextY = -nextY;
            velY = -velY;
            collideSidePost();
            ballY = -ballY;
            nextY = -nextY;
            velY = -velY;
            // The back net at x 14040 reflects x about that line (28080 = 2·14040), with the same
            // 36 clearance and 4/256 kept.
            if (Player.segmentsIntersect(14040, -256, 14040, 625, ballX, ballZ, nextX, nextZ) && Player.segmentsIntersect(14040, -1093, 14040, 1093, ballX, ballY, nextX, nextY)) {
                hitPost = true;
                nextX = 28080 - nextX;
                if (velX < 0) {
                    if (nextX < 14076) {
                        nextX = 14076;
                    }
                } else if (velX > 0 && nextX > 14004) {
                    nextX = 14004;
                }
                velX = -(velX * 4) >> 8;
            }
        } while (hitPost && attempts-- > 0);
        // The codes match classifyPosition's tight box, with the end chosen by mirrored instead of
        // the sign of x.
        if (nextX < 13466) {
            return 0;
        }
        if (nextZ < 625 && nextX < 14040 && nextY > -1093 && nextY < 1093) {
            if (mirrored) {
                return 4;
            }
            return 8;
        }
        // Beyond x 17488 the horizontal velocity is rescaled by the cosine and sine of a random
        // angle, halved, and velZ is set to 18.
        if (nextX > 17488) {
            int angle = Player.random(256);
            velX = velX * Player.cos(angle) >> 9;
            velY = velY * Player.sin(angle) >> 9;
            velZ = 18;
        }
        if (nextY > 0) {
            if (mirrored) {
                return 80;
            }
            return 96;
        }
        if (mirrored) {
            return 144;
        }
        return 160;
    }

    /**
     * Returns 2 if either point is beyond y 8704, otherwise 1 if either is beyond −8704, else 0.
     */
    private static final int sideLineZone() {
        if (nextY <= 8704 && ballY <= 8704) {
            if (nextY >= -8704 && ballY >= -8704) {
                return 0;
            }
            return 1;
        }
        return 2;
    }

    private static final void collidePlayers() {
        // No player is checked when the ball is above 499 at both ends of the step.
        if (ballZ > 499 && nextZ > 499) {
            return;
        }
        int index = players.length;
        while (index-- > 0) {
            Player player = players[index];
            // The player who both kicked and last touched the ball is skipped, so the kick does
            // not collide with the kicker.
            if (lastKicker == player && lastTouch == player) {
                continue;
            }
            // The check works relative to the player's previous position and motion. An approach
            // above 0 means the two are moving apart.
            int dx = ballX - (player.posX - player.moveX);
            int dy = ballY - (player.posY - player.moveY);
            int relVx = velX - player.moveX;
            int relVy = velY - player.moveY;
            long approach = dx * relVx + dy * relVy >> 8;
            if (approach > 0L) {
                continue;
            }
            // The contact radius is 160 (25600 = 160²). A ball already inside makes contact at
            // time 0 at the next height. Otherwise the earlier root of |d + v·t|² = 160² is used,
            // and only contacts within this tick (contact ≤ speedSq) count, with hitTime in 1/256
            // tick.
            long distSq = dx * dx + dy * dy - 25600 >> 8;
            int hitTime;
            int hitZ;
            if (distSq <= 0L) {
                hitTime = 0;
                hitZ = nextZ;
            } else {
                long speedSq = relVx * relVx + relVy * relVy >> 8;
                if (speedSq == 0L) {
                    continue;
                }
                long discriminant = approach * approach - speedSq * distSq;
                if (discriminant < 0L) {
                    continue;
                }
                long contact = -approach - Player.sqrtLong(discriminant);
                if (contact > speedSq) {
                    continue;
                }
                hitTime = (int) ((contact << 8) / speedSq);
                hitZ = ballZ + (hitTime * velZ >> 8);
            }
            if (hitZ > 499) {
                continue;
            }
            // Every contact below 499 is registered, but only a contact above 156 with a player
            // whose stateFlags bit 8 is clear deflects the ball.
            registerContact(player);
            if (hitZ > 156 && (player.stateFlags & 8) == 0) {
                int bounce;
                // A ball meeting the front of the player passes above 437. It also passes a
                // flag-bit-1 player inside |y| < 3753 and |x| > 10624 when the last kicker is
                // absent or an opponent. Otherwise it keeps 5/256 of its speed, or 40/256 when it
                // meets the back.
                if (dx * Player.cos(player.angle) + dy * Player.sin(player.angle) >= 0) {
                    if (hitZ > 437 || (player.flags & 1) != 0 && (lastKicker == null || lastKicker.team != player.team) && player.posY < 3753 && player.posY > -3753
                            && (player.posX > 10624 || player.posX < -10624)) {
                        continue;
                    }
                    bounce = 5;
                } else {
                    bounce = 40;
                }
                // An overlapping ball is pushed out to 160 from the player (40960 = 160·256). At
                // zero distance it goes 160 ahead along the player's facing. Otherwise the ball is
                // placed at the contact point.
                if (distSq <= 0L) {
                    int distance = Player.fastLength(dx, dy);
                    if (distance != 0) {
                        int scale = 40960 / distance;
                        nextX = player.posX + (dx * scale >> 8);
                        nextY = player.posY + (dy * scale >> 8);
                    } else {
                        nextX = player.posX + (160 * Player.cos(player.angle) >> 8);
                        nextY = player.posY + (160 * Player.sin(player.angle) >> 8);
                    }
                } else {
                    nextX = ballX + (hitTime * velX >> 8);
                    nextY = ballY + (hitTime * velY >> 8);
                    nextZ = hitZ;
                }
                velX = -(velX * bounce) >> 8;
                velY = -(velY * bounce) >> 8;
                lastTouch = player;
                if ((player.flags & 1) == 0) {
                    lastKicker = null;
                }
            }
        }
    }

    /**
     * Reads five ball frames from consecutive 12-value offsets, then a 96-byte table. The table
     * holds a count and, per entry, an id, a frame count and a point count, followed by x,y byte
     * pairs. Each id must be below 15.
     */
    public static final void loadBallGraphics() {
        openResource("/b");
        ballFrames = new short[5][];
        ballFrames[0] = readShorts(1657, 12, 3, 3);
        ballFrames[1] = readShorts(1669, 12, 3, 3);
        ballFrames[2] = readShorts(1681, 12, 3, 3);
        ballFrames[3] = readShorts(1693, 12, 3, 3);
        ballFrames[4] = readShorts(1705, 12, 3, 3);
        loadBytes(1717, 96);
        spriteOffsets = new byte[15][][][];
        int pos = 0;
        byte count = buffer[pos];
        pos++;
        for (int entry = 0; entry < count; entry++) {
            byte id = buffer[pos];
            pos++;
            byte frames = buffer[pos];
            pos++;
            byte points = buffer[pos];
            pos++;
            spriteOffsets[id] = new byte[frames][points][2];
            for (int frame = 0; frame < frames; frame++) {
                for (int point = 0; point < points; point++) {
                    spriteOffsets[id][frame][point][0] = buffer[pos];
                    pos++;
                    spriteOffsets[id][frame][point][1] = buffer[pos];
                    pos++;
                }
            }
        }
        releaseBuffer();
    }

    /**
     * Draws the current frame and then, unless frozen, advances the spin. The delay is 469/speed −
     * 1, at least 0: speed 100 gives 3, a frame every four calls, and speed 469 or more gives 0, a
     * frame every call.
     */
    public static final void drawBall(int screenX, int screenY) {
        drawBallSprite(screenX, screenY);
        if (!ballFrozen) {
            int speed = Player.fastLength(velX, velY);
            if (speed != 0) {
                // faster ball spins faster
                setBallFrameDelay(Player.max(0, 469 / speed - 1), false);
                advanceBallFrame();
            }
        }
    }

    public static final void drawBallShadow() {
        // The shadow is projected at height 0 and drawn as a three-pixel horizontal line.
        projectToScreen(ballX, ballY, 0, viewFlag);
        graphics.setColor(5596723);
        graphics.drawLine(groundScreenX - 1, groundScreenY, groundScreenX + 1, groundScreenY);
    }

    public static final void drawBallSprite(int screenX, int screenY) {
        drawSprite(ballFrames[ballFrame], screenX, screenY - 1, ballSpriteWidth, ballSpriteHeight, 3);
    }

    /**
     * Fails with an exception for an id that the loaded table did not fill.
     */
    public static final int spriteOffsetX(int id, int frame, int point) {
        return spriteOffsets[id][frame][point][0];
    }

    public static final int spriteOffsetY(int id, int frame, int point) {
        return spriteOffsets[id][frame][point][1];
    }

    /**
     * Counts calls up to ballFrameDelay, then steps to the next frame, wrapping after the last
     * entry of ballFrames.
     */
    public static final void advanceBallFrame() {
        if (ballFrameTick >= ballFrameDelay) {
            ballFrameTick = 0;
            ballFrame++;
            if (ballFrames.length <= ballFrame) {
                ballFrame = 0;
            }
        } else {
            ballFrameTick++;
        }
    }

    /**
     * Resetting the tick whenever it exceeds the new delay keeps it within 0..delay.
     */
    private static final void setBallFrameDelay(int delay, boolean restart) {
        ballFrameDelay = delay;
        if (ballFrameTick > ballFrameDelay || restart) {
            ballFrameTick = 0;
        }
    }

    /**
     * A length option n gives timeStep 90/n and matchLength 360·n, so n = 3 gives 30 and 1080. n
     * must be non-zero.
     */
    public static final void startMatch() {
        resetMatch();
        matchOver = false;
        clockTicks = 0;
        clockMinutes = 0;
        resetClock();
        kickoffDelay = 10;
        int lengthOption = options[0][options[0][0]];
        timeStep = 90 / lengthOption;
        matchLength = lengthOption * 360;
        homeSide = 0;
    }

    /**
     * formationIndex is the option minus one and must be 0 to 2 for the two three-row tables. The
     * home side always gets formations[1] with that index's lane offsets. The other side gets the
     * chosen formation with lane row 1.
     */
    public static final void setupFormations() {
        formationIndex = options[1][0] - 1;
        teamFormations[homeSide] = formations[1];
        teamFormations[1 - homeSide] = formations[formationIndex];
        lineDepth = lineDepths[formationIndex];
        teamLaneOffsets[homeSide] = laneOffsets[formationIndex];
        teamLaneOffsets[1 - homeSide] = laneOffsets[1];
    }

    public static final void resetTeams() {
        initPlayers();
        Player.resetTeam(0);
        Player.resetTeam(1);
    }

    /**
     * Reads big-endian 16-bit values: the animation count, then for each animation its frame
     * count, frame size and values. Unlike the other loaders, it opens no resource itself. The
     * 132-byte table is copied into its own array instead of keeping buffer.
     */
    public static final void loadAnimations() {
        loadBytes(1124, 58);
        int pos = 0;
        short animCount = (short) (buffer[pos++] << 8 | buffer[pos++] & 0xff);
        Player.animFrames = new short[animCount][][];
        for (int anim = 0; anim < animCount; anim++) {
            short frameCount = (short) (buffer[pos++] << 8 | buffer[pos++] & 0xff);
            Player.animFrames[anim] = new short[frameCount][];
            short frameSize = (short) (buffer[pos++] << 8 | buffer[pos++] & 0xff);
            for (int frame = 0; frame != frameCount; frame++) {
                Player.animFrames[anim][frame] = new short[frameSize];
                for (int value = 0; value < frameSize; value++) {
                    Player.animFrames[anim][frame][value] = (short) (buffer[pos++] << 8 | buffer[pos++] & 0xff);
                }
            }
        }
        loadBytes(1182, 132);
        Player.animTable = new byte[132];
        System.arraycopy(buffer, 0, Player.animTable, 0, 132);
    }

    /**
     * Each shape has an item count and a kind, followed by count·3·k bytes. k is 5 for kind 0, 3
     * for kind 1, 4 for kind 2, 1 for kinds 3 or 4 and 2 for kind 5, and any other kind reads no
     * data. Kind 2 with 6 items reads 72 bytes. The third header slot is not filled here.
     */
    public static final void loadShapes() {
        openResource("/b");
        loadBytes(1314, 343);
        int pos = 0;
        byte count = buffer[pos];
        pos++;
        shapeHeaders = new short[count][3];
        shapeData = new byte[count][];
        for (int shape = 0; shape < count; shape++) {
            shapeHeaders[shape][0] = (short) buffer[pos];
            pos++;
            shapeHeaders[shape][1] = (short) buffer[pos];
            // number of values per item depends on the shape kind
            int valuesPerItem = 0;
            if (shapeHeaders[shape][1] == 0) {
                valuesPerItem = 5;
            }
            if (shapeHeaders[shape][1] == 1) {
                valuesPerItem = 3;
            }
            if (shapeHeaders[shape][1] == 2) {
                valuesPerItem = 4;
            }
            if (shapeHeaders[shape][1] == 3 || shapeHeaders[shape][1] == 4) {
                valuesPerItem = 1;
            }
            if (shapeHeaders[shape][1] == 5) {
                valuesPerItem = 2;
            }
            pos++;
            int size = valuesPerItem * shapeHeaders[shape][0] * 3;
            shapeData[shape] = new byte[size];
            for (int n = 0; n < size; n++) {
                shapeData[shape][n] = buffer[pos];
                pos++;
            }
        }
        releaseBuffer();
    }

    /**
     * The five bytes read cover an unsigned value, a signed byte, a count and up to two data
     * bytes.
     */
    public static final void loadSettings() {
        openResource("/a");
        int pos = 0;
        loadBytes(13992, 5);
        headerValue = buffer[pos] & 0xff;
        pos++;
        headerByte = buffer[pos];
        pos++;
        byte count = buffer[pos];
        pos++;
        headerData = new byte[count];
        for (int n = 0; n < headerData.length; n++) {
            headerData[n] = buffer[pos];
            pos++;
        }
        releaseBuffer();
    }
}
