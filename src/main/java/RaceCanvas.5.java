/*
 * Runs the match flow of a full-screen game canvas as a numbered phase machine kept entirely in
 * static fields. Each call to updatePhase first compares nextPhase with phase. On a change it does
 * leave-work for the old phase and then sets up the new one. Setup moves the camera, gives the
 * Vehicle class team axes, zones, marking distances, tactics and a reaction delay, assigns actions
 * to chosen players, and posts a message and a sound. It then runs one tick of the current phase,
 * where timers, camera pans, ball ownership and eventFlags decide which phase to request next.
 * Entry setup must run before the tick code, because the tick code reads cameraTarget, cameraPath,
 * phaseStep and phaseTimer as setup left them.
 */
import com.nokia.mid.ui.FullCanvas;

public final class RaceCanvas extends FullCanvas implements Runnable {
    public static int cameraX;
    public static int cameraY;
    public static int cameraSpeed;
    public static int keyCode;
    public static int keysHeld;
    public static int keysPressed;
    public static int keysReleased;
    /**
     * Read only in phases 12 and 13 here. A non-zero stickX ends phase 12 and re-aims the camera
     * in phase 13. In phase 13, the Chebyshev length of (stickX, stickY) is compared against 42.
     */
    public static int stickX;
    public static int stickY;
    public static int repeatTimer;
    public static Vehicle selectedPlayer;
    /**
     * Non-zero in phase 13 means these bits are OR-ed into eventFlags and phase 10 is requested,
     * so they carry the bits phase 10 reads, such as 0xc for a goal.
     */
    public static int actionFlags;
    public static boolean inputEnabled;
    public static short[][] palettes;
    public static byte[][][][] animationData;
    /**
     * Indices 0 and 1 are the match score compared at the end of a period. Indices 2 and 3 are
     * per-team shootout words: the low byte counts goals and bits 8 + 2*round record each round.
     * Indices 4 and 5 count remaining kicks in period 4, and goals in later periods.
     */
    public static final int[] scores = new int[6];
    /**
     * Two camera waypoints for phases 3 and 11: row 0 is panned to first, row 1 after panReady
     * turns non-zero.
     */
    public static final int[][] cameraPath = new int[2][2];
    public static int sideMode;
    public static boolean soundOn;
    public static int tickCount;
    public static boolean useFixedPlayer = false;
    public static boolean firstFrame = true;
    public static boolean ballInPlay;
    /**
     * matchTime runs up to periodEnd; when it reaches periodEnd, a stoppage in phase 2 advances
     * period. For example, with timeScale 12 the period after period 0 ends at 64800 / 12 = 5400.
     */
    public static int matchTime;
    public static int periodEnd;
    public static int timeScale;
    public static int period;
    public static boolean sidesSwapped;
    /**
     * Bits 0 and 1 hold the result: both clear means team 0 won, 1 means team 1 won, and 2 marks a
     * draw. Each result write keeps bits 2 and 3 (mask 0xc), which the phase-change code sets
     * separately.
     */
    public static int resultFlags;
    /**
     * Pan end point, compared within 72 units of cameraTarget on both axes in step 2 of phases 3
     * and 11.
     */
    private static int panTargetX;
    private static int panTargetY;
    public static Vehicle cameraFollow;
    /**
     * A fixed point for the camera while a set piece is shown; set to null whenever play resumes.
     * Phases 11 and 13 write into it, so the array must already exist there.
     */
    public static int[] cameraTarget;
    public static int idleCameraSpeed;
    public static int cameraPanSpeed;
    public static int lastActiveTeam;
    /**
     * Bit 1 (value 2) is set when a period ends. Bit 0 selects the kickoff team when phase 0 is
     * entered with bit 1 set.
     */
    public static int kickoffFlags;
    public static int humanTeam;
    public static int activeTeam;
    public static int otherTeam;
    /**
     * Indexed from 0 to 11 in the shown code: players[0] and players[11] get fixed targets in
     * phase 3, and sideMode 2 mirrors an index with 11 - number.
     */
    public static Vehicle[] players;
    public static Vehicle ballOwner;
    public static Vehicle lastTouchPlayer;
    public static Vehicle controlledPlayer;
    public static int menuIndex;
    /**
     * Element 0 becomes the Vehicle reaction delay each time open play (phase 1) starts.
     */
    public static int[] restartDelays;
    public static int[][] teamTactics = new int[2][];
    /**
     * How many defenders line up in a wall on entry to phase 11; 0 means no wall is built and the
     * camera pans are skipped.
     */
    private static int wallSize;
    /**
     * Shootout round counter; it picks which two-bit slot of scores[2] and scores[3] records the
     * kick, and reaching 5 in period 4 moves play to period 5.
     */
    public static int shootoutRound;
    public static byte[][] tileData;
    public static byte[][][] frameData;
    public static short[][][] frameOffsets;
    public static boolean pauseRequested;
    public static boolean redrawField;
    public static boolean redrawHud;
    public static boolean goalScored;
    public static boolean periodChanged;
    public static boolean celebrating;
    /**
     * restartLines[team][0] is the x coordinate used as the line for both team axes on entry to
     * phase 5.
     */
    public static int[][] restartLines;
    public static int previousPhase;
    public static int phase;
    public static int nextPhase;
    /**
     * Counts ticks down inside phases 2, 3, 10 and 11; sounds and messages fire when it passes
     * specific values such as 48, 42, 36 and 6.
     */
    private static int phaseTimer;
    /**
     * Sub-step inside phases 3 and 11: 0 waits for phaseTimer, 1 pans to cameraPath[0], 2 pans to
     * cameraPath[1], 3 waits for a ball owner, and higher values run play in phase 3.
     */
    public static int phaseStep;
    /**
     * Spot of the restart, read by phases 6 and 11; phase 11 may clamp or snap a local copy but
     * never writes these fields.
     */
    private static int setPieceX;
    private static int setPieceY;
    /**
     * Event bits that route a stoppage. 0x1 and 0x2 lead to phase 6, 0xc is a goal, 0x10 and 0x20
     * lead to phase 3 or 4 by side, and 0x40 picks the y half. 0x100 is a foul to phase 11, 0x200
     * leads to phase 12 and 0x400 to phase 11.
     */
    public static int eventFlags;
    public static Vehicle foulingPlayer;
    public static Vehicle eventPlayer;
    /**
     * Used in place of the nearest-car searches in phases 3, 11 and 12 while useFixedPlayer is
     * true.
     */
    public static int fixedPlayerIndex = 0;
    /**
     * Non-zero lets step 1 of phases 3 and 11 move the camera on to the second waypoint.
     */
    public static int panReady;
    public static String[] messages;
    /**
     * Screen position for a banner, set each time a period ends in phase 2.
     */
    public static int bannerX;
    public static int bannerY;

    // Switches to the requested phase (setting it up on entry) and then runs one tick of the current phase.
    private static final void updatePhase() {
        // Setup runs once per change: phase is overwritten with nextPhase below, so later calls
        // skip this block until another phase is requested.
        if (nextPhase != phase) {
            previousPhase = phase;
            if (previousPhase == 0) {
                menuIndex = 0;
            }
            // Leaving a stoppage: remembers which team had the restart, resets every Vehicle, sets
            // result bit 3 and ends any goal celebration before the next phase is set up.
            if (previousPhase == 2) {
                lastActiveTeam = activeTeam;
                Vehicle.resetAll();
                resetAfterStop();
                resultFlags |= 8;
                // Only a request to the virtual machine; a collection is not guaranteed to run.
                System.gc();
                celebrating = false;
            }
            if (previousPhase == 6) {
                clearCornerSetup();
            }
            if (previousPhase == 10) {
                lastActiveTeam = activeTeam;
            }
            // Leaving phase 11 drops the fixed camera point so the camera moves freely at speed
            // 72.
            if (previousPhase == 11) {
                cameraTarget = null;
                idleCameraSpeed = 72;
            }
            phase = nextPhase;
            // Kickoff setup: camera to the centre, teams on mirrored axes, kickers and opposing
            // forwards placed, and a start message shown.
            if (phase == 0) {
                resetPlayers();
                // cameraTarget holds a fresh zeroed array only across the setPosition call and is
                // cleared right after, together with cameraFollow.
                cameraFollow = null;
                cameraTarget = new int[2];
                resultFlags |= 8;
                setPosition(0, 0, 36, true);
                cameraFollow = null;
                cameraTarget = null;
                panTargetX = 0;
                panTargetY = 0;
                // After a period change, XOR with 3 clears bit 1 and flips bit 0, so 2 becomes 1
                // and 3 becomes 0. The result, 0 or 1, names the kicking team, and the ends are
                // swapped.
                if ((kickoffFlags & 2) != 0) {
                    kickoffFlags ^= 3;
                    setRestartTeam(kickoffFlags, false);
                    setSides(!sidesSwapped);
                }
                // The two axes run in opposite directions along x = 0: team 0 from y -8704 to 8704
                // and team 1 the reverse.
                Vehicle.setTeamAxis(0, -8704, 0, 8704, 0);
                Vehicle.setTeamAxis(0, 8704, 0, -8704, 1);
                Vehicle.setMarkingDistance(2342, otherTeam);
                Vehicle.setTeamTactic(82, activeTeam);
                Vehicle.setTeamTactic(114, otherTeam);
                Vehicle.setReactionDelay(125);
                // Team 0 is kept to x in [-6720, 0] and team 1 to [0, 6720]. The y limits come
                // from zoneSizes[team][3] shifted left 8 bits, so a size of 20 gives a band of
                // plus and minus 5120.
                Vehicle.setTeamZone(0, -6720, 0, Vehicle.zoneSizes[0][3] << 8, -Vehicle.zoneSizes[0][3] << 8);
                Vehicle.setTeamZone(1, 0, 6720, Vehicle.zoneSizes[1][3] << 8, -Vehicle.zoneSizes[1][3] << 8);
                int length = players.length;
                // Post-decrement visits every index from players.length - 1 down to 0.
                while (length-- > 0) {
                    players[length].setAction(19, true);
                }
                Vehicle[] kickers = findNearestCars(activeTeam, 2, 31, false, true);
                // After the swap, kickers[0] is the one with the smaller homeY, so the roles below
                // do not depend on search order.
                if (kickers[0].homeY > kickers[1].homeY) {
                    Vehicle swap = kickers[0];
                    kickers[0] = kickers[1];
                    kickers[1] = swap;
                }
                // A human kicking team controls kickers[0]. Otherwise the human controls the
                // nearest player of otherTeam and kickers[0] gets a computer action.
                if (humanTeam == activeTeam) {
                    setControlledPlayer(kickers[0]);
                    controlledPlayer.setAction(4, true);
                } else {
                    setControlledPlayer(findNearestCars(otherTeam, 1, 1, false, true)[0]);
                    kickers[0].setAction(17, true);
                }
                kickers[1].setAction(18, true);
                Vehicle[] forwards = findNearestCars(otherTeam, 2, 31, false, true);
                // The forwards are moved only when both were found and neither has flag bit 0 set.
                // Their homes are then set 512 or 768 units from the centre line on their own
                // side, at y minus and plus 2854.
                if (forwards[0] != null && forwards[1] != null && ((forwards[0].flags | forwards[1].flags) & 1) == 0) {
                    if (forwards[0].homeY > forwards[1].homeY) {
                        Vehicle swap = forwards[0];
                        forwards[0] = forwards[1];
                        forwards[1] = swap;
                    }
                    if (otherTeam == 0) {
                        forwards[0].homeX = -768;
                        forwards[1].homeX = -512;
                    } else {
                        forwards[0].homeX = 768;
                        forwards[1].homeX = 512;
                    }
                    forwards[0].homeY = -2854;
                    forwards[1].homeY = 2854;
                }
                // Message 2 is shown only at the start of period 2, when the period-1 rollover has
                // reset matchTime to 0; every other kickoff shows message 7.
                if (period == 2 && matchTime == 0) {
                    showMessage(messages[2], 0);
                } else {
                    showMessage(messages[7], 0);
                }
                SoundManager.play(4, 1);
                redrawField = true;
                redrawHud = true;
            }
            // Open play: clears the last event, gives both teams tactic 66 and the configured
            // reaction delay, and marks the ball live.
            if (phase == 1) {
                eventFlags = 0;
                eventPlayer = null;
                Vehicle.setTeamTactic(66, 0);
                Vehicle.setTeamTactic(66, 1);
                Vehicle.setReactionDelay(restartDelays[0]);
                ballInPlay = true;
                redrawField = true;
                redrawHud = true;
            }
            // The first matching case in this chain chooses the sound and message: a goal, then
            // bits 0x600, then expired time, then a foul, then bits 3, then bits 0x30.
            if (phase == 2) {
                ballInPlay = false;
                if (0 != (eventFlags & 0xc)) {
                    // 60 ticks for a goal: the tick code starts the celebration at 48 and clears
                    // the message at 36.
                    recordGoal();
                    phaseTimer = 60;
                    SoundManager.play(8, 1);
                    goalScored = true;
                } else {
                    if (0 != (eventFlags & 0x600)) {
                        SoundManager.play(5, 1);
                        showMessage(messages[4], 0);
                        phaseTimer = 48;
                    } else if (matchTime >= periodEnd) {
                        if (period != 3 && period != 1) {
                            SoundManager.play(6, 1);
                            showMessage(messages[6], 0);
                        } else {
                            SoundManager.play(7, 1);
                            showMessage(messages[1], 2);
                        }
                        phaseTimer = 54;
                    } else if (0 != (eventFlags & 0x100)) {
                        SoundManager.play(5, 1);
                        showMessage(messages[10], 0);
                        phaseTimer = 48;
                    } else if (0 != (eventFlags & 3)) {
                        eventPlayer = lastTouchPlayer;
                        phaseTimer = 48;
                        SoundManager.play(5, 1);
                        showMessage(messages[12], 0);
                    } else if (0 != (eventFlags & 0x30)) {
                        eventPlayer = lastTouchPlayer;
                        phaseTimer = 48;
                        SoundManager.play(5, 1);
                        // The XOR picks message 0 when exactly one of these holds: bit 0x10 is
                        // set, or eventPlayer.side is non-zero. For example, bit 0x10 set with
                        // side 1 gives 1 ^ 1 = 0, so message 5 is shown.
                        if (((0 != (eventFlags & 0x10) ? 1 : 0) ^ (0 != eventPlayer.side ? 1 : 0)) != 0) {
                            showMessage(messages[0], 0);
                        } else {
                            showMessage(messages[5], 0);
                        }
                    }
                    // Only non-goal stoppages get reaction delay 50; the goal case sets 166 later
                    // during the celebration.
                    Vehicle.setReactionDelay(50);
                }
                // In side mode 2 the event is pinned on the mirrored player, for example number 2
                // becomes players[9].
                if (sideMode == 2 && eventPlayer != null) {
                    eventPlayer = players[11 - eventPlayer.number];
                }
            }
            // Bits 0x10 and 0x40 pick one of the four field corners, at x plus or minus 13259 and
            // y plus or minus 8523. The camera starts there and later pans to cameraPath[0], at x
            // plus or minus 12160 on activeTeam's attacking side, then back to the corner point in
            // cameraPath[1].
            if (phase == 3) {
                int cameraGoalX;
                if ((eventFlags & 0x10) != 0) {
                    cameraGoalX = -13259;
                    panTargetX = -12416;
                } else {
                    cameraGoalX = 13259;
                    panTargetX = 12416;
                }
                int cameraGoalY;
                if ((eventFlags & 0x40) != 0) {
                    cameraGoalY = 8523;
                    panTargetY = 8192;
                } else {
                    cameraGoalY = -8523;
                    panTargetY = -7680;
                }
                setPosition(cameraGoalX, cameraGoalY, 36, true);
                cameraPath[1][0] = panTargetX;
                cameraPath[1][1] = panTargetY;
                if (activeTeam == 0) {
                    cameraPath[0][0] = 12160;
                } else {
                    cameraPath[0][0] = -12160;
                }
                cameraPath[0][1] = 0;
                Vehicle.setMarkingDistance(1536, activeTeam);
                Vehicle.setMarkingDistance(2342, otherTeam);
                Vehicle.setTeamTactic(98, 0);
                Vehicle.setTeamTactic(98, 1);
                Vehicle.setReactionDelay(87);
                // The zones for the restart depend on which end activeTeam attacks; team 1's zones
                // are the mirror image of team 0's in x.
                if (activeTeam == 0) {
                    Vehicle.setTeamZone(0, 1920, 12032, -2581, 2580);
                    Vehicle.setTeamZone(1, 9216, 12032, -2581, 2580);
                } else {
                    Vehicle.setTeamZone(0, -12032, -9216, -2581, 2580);
                    Vehicle.setTeamZone(1, -12032, -1920, -2581, 2580);
                }
                Vehicle.applyZones();
                Vehicle taker;
                if (useFixedPlayer) {
                    taker = players[fixedPlayerIndex];
                } else {
                    // pick the candidate with the best sum of stats 1 and 3
                    Vehicle[] candidates = findNearestCars(activeTeam, 4, 33, false, true);
                    taker = candidates[0];
                    int bestScore = taker.stats[3] + taker.stats[1];
                    // The strict comparison keeps the earlier candidate on a tie. Sums of 40 + 30
                    // and 35 + 35 both give 70, so the first one stays.
                    for (int index = 1; index < candidates.length; index++) {
                        Vehicle candidate = candidates[index];
                        int score = candidate.stats[3] + candidate.stats[1];
                        if (bestScore < score) {
                            taker = candidate;
                            bestScore = score;
                        }
                    }
                }
                // A human taker starts at step 0, so the timer and camera pans run first. A
                // computer taker starts at step 3 and only waits for the ball to be owned.
                if (activeTeam == humanTeam) {
                    setControlledPlayer(taker);
                    controlledPlayer.setAction(3, true);
                    phaseStep = 0;
                } else {
                    taker.setAction(15, true);
                    phaseStep = 3;
                }
                phaseTimer = 18;
                Vehicle[] attackers = findNearestCars(activeTeam, 3, 7, false, true);
                // Each attacker gets a slot from its search index, mirrored in x for team 1. For
                // example, index 0 goes to (10624, -1280) for team 0 and (-10624, -1280) for team
                // 1. The taker is skipped but still uses up its index.
                for (int index = 0; index < attackers.length; index++) {
                    Vehicle attacker = attackers[index];
                    if (attacker != taker) {
                        int offsetX = 0;
                        switch (index) {
                            case 0:
                                offsetX = 10624;
                                attacker.targetY = -1280;
                                break;
                            case 1:
                                offsetX = 10624;
                                attacker.targetY = 1280;
                                break;
                            case 2:
                                offsetX = 11264;
                                attacker.targetY = 0;
                                break;
                            case 3:
                                offsetX = 11392;
                                attacker.targetY = -1280;
                                break;
                            case 4:
                                offsetX = 11392;
                                attacker.targetY = 1280;
                                break;
                            default:
                                break;
                        }
                        if (activeTeam == 0) {
                            attacker.targetX = offsetX;
                        } else {
                            attacker.targetX = -offsetX;
                        }
                        attacker.setAction(24, true);
                    }
                }
                // One player of the other team is sent near the goal line, at x plus or minus
                // 13184, on the event's side of the centre line in y, at y plus or minus 1093.
                Vehicle defender = findNearestCars(otherTeam, 1, 57, false, true)[0];
                if (defender != null) {
                    if ((eventFlags & 0x10) != 0) {
                        defender.targetX = -13184;
                    } else {
                        defender.targetX = 13184;
                    }
                    if ((eventFlags & 0x40) != 0) {
                        defender.targetY = 1093;
                    } else {
                        defender.targetY = -1093;
                    }
                    defender.setAction(23, true);
                }
                // players[11] or players[0], chosen by activeTeam, is placed on the centre of the
                // goal line at x plus or minus 13184, y 0, at the end activeTeam attacks.
                if (activeTeam == 0) {
                    players[11].targetX = 13184;
                    players[11].targetY = 0;
                    players[11].setAction(23, true);
                } else {
                    players[0].targetX = -13184;
                    players[0].targetY = 0;
                    players[0].setAction(23, true);
                }
                setAimMode(true);
                SoundManager.play(5, 1);
                redrawField = true;
                redrawHud = true;
            }
            // Camera goes to a point at x plus or minus 12032, y plus or minus 2345, chosen by the
            // same event bits. The pan target is copied from cameraX and cameraY as they stand
            // after setPosition.
            if (phase == 4) {
                int cameraGoalX;
                if ((eventFlags & 0x10) != 0) {
                    cameraGoalX = -12032;
                } else {
                    cameraGoalX = 12032;
                }
                int cameraGoalY;
                if ((eventFlags & 0x40) != 0) {
                    cameraGoalY = 2345;
                } else {
                    cameraGoalY = -2345;
                }
                setPosition(cameraGoalX, cameraGoalY, 36, true);
                panTargetX = cameraX;
                panTargetY = cameraY;
                Vehicle.setReactionDelay(166);
                Vehicle keeper = findNearestCars(activeTeam, 1, -2, false, true)[0];
                int length = players.length;
                // Every player except the chosen one gets action 16. The chosen one gets action 7
                // and control when its team is human, otherwise action 27.
                while (length-- > 0) {
                    if (players[length] != keeper) {
                        players[length].setAction(16, true);
                        continue;
                    }
                    if (activeTeam == humanTeam) {
                        players[length].setAction(7, true);
                        setControlledPlayer(players[length]);
                        continue;
                    }
                    players[length].setAction(27, true);
                }
                // Both teams are kept to bands straddling the centre line: team 0 in [-4480, 2240]
                // and team 1 in [-2240, 4480].
                Vehicle.setTeamZone(0, -4480, 2240, Vehicle.zoneSizes[0][3] << 8, -Vehicle.zoneSizes[0][3] << 8);
                Vehicle.setTeamZone(1, -2240, 4480, Vehicle.zoneSizes[1][3] << 8, -Vehicle.zoneSizes[1][3] << 8);
                Vehicle.applyZones();
                Vehicle receiver = findNearestCars(activeTeam, 1, 59, false, true)[0];
                // The receiver moves to x -8064 for team 0 or 8064 for team 1, and y snaps to plus
                // or minus 4352 by the sign of its current targetY. A targetY of 0 goes negative.
                if (receiver != keeper) {
                    if (activeTeam == 0) {
                        receiver.targetX = -8064;
                    } else {
                        receiver.targetX = 8064;
                    }
                    if (receiver.targetY > 0) {
                        receiver.targetY = 4352;
                    } else {
                        receiver.targetY = -4352;
                    }
                }
                SoundManager.play(5, 1);
                redrawField = true;
                redrawHud = true;
            }
            // Both team axes lie on the vertical line at restartLines[activeTeam][0]; only the
            // direction flips with activeTeam.
            if (phase == 5) {
                lastActiveTeam = activeTeam;
                int lineX = restartLines[activeTeam][0];
                if (activeTeam == 0) {
                    Vehicle.setTeamAxis(lineX, 8704, lineX, -8704, 0);
                    Vehicle.setTeamAxis(lineX, 8704, lineX, -8704, 1);
                } else {
                    Vehicle.setTeamAxis(lineX, -8704, lineX, 8704, 0);
                    Vehicle.setTeamAxis(lineX, -8704, lineX, 8704, 1);
                }
                Vehicle.setTeamTactic(82, 0);
                Vehicle.setTeamTactic(82, 1);
                redrawField = true;
                redrawHud = true;
            }
            if (phase == 6) {
                // Bit 0x1 puts the camera just past the negative-y edge, at y -8904, with the axis
                // at -8448. Otherwise the camera sits past the positive edge, at 9304, with the
                // axis at 7936. The camera bounds span 6720 units in x, centred on setPieceX.
                if ((eventFlags & 1) != 0) {
                    setPosition(setPieceX, -8904, 512, true);
                    Vehicle.setTeamAxis(-13440, -8448, 13440, -8448, activeTeam);
                    setCameraBounds(setPieceX - 3360, -4352, 6720, 4352, true);
                } else {
                    setPosition(setPieceX, 9304, 512, true);
                    Vehicle.setTeamAxis(13440, 7936, -13440, 7936, activeTeam);
                    setCameraBounds(setPieceX - 3360, 8704, 6720, 4352, true);
                }
                Vehicle.setMarkingDistance(2048, otherTeam);
                Vehicle.setTeamTactic(98, otherTeam);
                Vehicle.setMarkingDistance(1792, activeTeam);
                Vehicle.setTeamTactic(114, activeTeam);
                Vehicle.setReactionDelay(87);
                // With a human kicking team, the human controls the second-nearest attacker. The
                // two nearest defenders get mark offsets one unit off the attackers' own, 1281 and
                // 3841 against 1280 and 3840.
                if (activeTeam == humanTeam) {
                    Vehicle[] attackers = findNearestCars(activeTeam, 3, 33, false, true);
                    attackers[0].setAction(5, true);
                    setControlledPlayer(attackers[1]);
                    controlledPlayer.setMarkOffset(768, 1280);
                    controlledPlayer.setAction(6, true);
                    attackers[2].setMarkOffset(-768, 3840);
                    attackers[2].setAction(21, true);
                    Vehicle[] defenders = findNearestCars(otherTeam, 2, 33, false, false);
                    if (defenders[0] != null) {
                        defenders[0].setMarkOffset(768, 1281);
                    }
                    if (defenders[1] != null) {
                        defenders[1].setMarkOffset(-768, 3841);
                    }
                } else {
                    Vehicle[] attackers = findNearestCars(activeTeam, 3, 33, false, true);
                    attackers[0].setAction(20, true);
                    attackers[1].setMarkOffset(768, 1280);
                    attackers[1].setAction(22, true);
                    attackers[2].setMarkOffset(-768, 3840);
                    attackers[2].setAction(21, true);
                    setControlledPlayer(findNearestCars(otherTeam, 1, 33, false, true)[0]);
                    controlledPlayer.setMarkOffset(0, 2048);
                    controlledPlayer.setAction(6, true);
                }
                SoundManager.play(5, 1);
                redrawField = true;
                redrawHud = false;
            }
            if (phase == 10) {
                phaseTimer = 36;
                if (period == 4) {
                    // penalty shootout: low byte counts goals, higher bits mark each round's result
                    scores[4 + activeTeam]--;
                    if ((eventFlags & 0xc) != 0) {
                        scores[2 + activeTeam]++;
                        // The shift binds after the addition, so the mark is 1 << (8 + 2*round).
                        // In round 2 a goal adds 0x1000 and a miss adds 2 << 12 = 0x2000.
                        scores[2 + activeTeam] += 1 << 8 + (shootoutRound << 1);
                    } else {
                        scores[2 + activeTeam] += 2 << 8 + (shootoutRound << 1);
                    }
                    int decided;
                    // The shootout is decided when one side cannot be caught even if the other
                    // scores all its remaining kicks. For example, team 0 on 3 goals and team 1 on
                    // 1 goal with 1 kick left gives 3 > 1 + 1, so team 0 wins.
                    if ((scores[2] & 0xff) > (scores[3] & 0xff) + scores[5]) {
                        decided = 1;
                        resultFlags &= 0xc;
                    } else if ((scores[2] & 0xff) + scores[4] < (scores[3] & 0xff)) {
                        decided = 1;
                        resultFlags = resultFlags & 0xc | 1;
                    } else {
                        decided = 0;
                    }
                    if (decided != 0) {
                        // Returning here skips choosing the next penalty taker, since the match is
                        // over.
                        changeScreen(36);
                        return;
                    }
                } else {
                    // Later periods count goals directly in indices 4 and 5 and mark the round in
                    // bit 18 (0x40000, a goal) or bit 19 (0x80000, a miss).
                    if ((eventFlags & 0xc) != 0) {
                        scores[4 + activeTeam]++;
                        scores[2 + activeTeam] |= 0x40000;
                    } else {
                        scores[2 + activeTeam] |= 0x80000;
                    }
                    // A winner is decided only after team 1 has kicked in the round and the counts
                    // differ, so each team always gets the same number of kicks.
                    if (activeTeam == 1 && scores[4] != scores[5]) {
                        if (scores[4] > scores[5]) {
                            resultFlags &= 0xc;
                        } else {
                            resultFlags = resultFlags & 0xc | 1;
                        }
                        changeScreen(36);
                        return;
                    }
                }
                pickPenaltyPlayer().setAction(29, true);
                redrawField = true;
                redrawHud = false;
            }
            if (phase == 11) {
                int kickX = setPieceX;
                int kickY = setPieceY;
                Vehicle[] kickers;
                // The first branch covers kick spots that are not in the band with x beyond plus
                // or minus 9216 and y within plus or minus 5161 at either end. In that band the
                // kicker is found with mode -2 instead.
                if (kickX <= 9216 && kickX >= -9216 || kickY >= 5161 || kickY <= -5161) {
                    if (useFixedPlayer) {
                        kickers = new Vehicle[1];
                        kickers[0] = players[fixedPlayerIndex];
                    } else {
                        kickers = findNearestCars(activeTeam, 1, 7, false, true);
                    }
                    // Clamps the kick spot to the field. A y beyond plus or minus 8704 is pulled
                    // in to plus or minus 7680, so y 9000 becomes 7680.
                    if (kickX < -13440) {
                        kickX = -13440;
                    } else if (kickX > 13440) {
                        kickX = 13440;
                    }
                    if (kickY < -8704) {
                        kickY = -7680;
                    } else if (kickY > 8704) {
                        kickY = 7680;
                    }
                } else {
                    kickers = findNearestCars(activeTeam, 1, -2, false, true);
                    // Spots deep in the band, with x beyond plus or minus 12032 and y within plus
                    // or minus 2345, snap to the band corner on their side. For example, (12500,
                    // 1000) becomes (12032, 2345), and y 0 goes to -2345.
                    if ((kickX > 12032 || kickX < -12032) && kickY < 2345 && kickY > -2345) {
                        if (kickX > 0) {
                            kickX = 12032;
                        } else {
                            kickX = -12032;
                        }
                        if (kickY > 0) {
                            kickY = 2345;
                        } else {
                            kickY = -2345;
                        }
                    }
                }
                setPosition(kickX, kickY, 36, true);
                // Vector from the kick spot to the centre of the goal line activeTeam attacks, at
                // (13440, 0) for team 0 and (-13440, 0) for team 1.
                int toGoalX;
                if (activeTeam == 0) {
                    toGoalX = 13440 - kickX;
                } else {
                    toGoalX = -13440 - kickX;
                }
                int toGoalY = -kickY;
                // A wall is built only when the kick is more than 3200 units into the attacking
                // half. Its size is 2 when x is beyond 9216, 4 for central kicks within y plus or
                // minus 5161, and 3 otherwise.
                if (activeTeam == 0 && kickX > 3200) {
                    cameraPath[0][1] = 0;
                    if (kickX > 9216) {
                        wallSize = 2;
                        cameraPath[0][0] = 10880;
                    } else if (kickY <= 5161 && kickY >= -5161) {
                        wallSize = 4;
                        cameraPath[0][0] = 12160;
                        if (kickY < 0) {
                            // Moves the aim point to y -1093 or 1093 on the kick's own side. For
                            // example, kickY -2000 gives toGoalY 2000 - 1093 = 907, and the aim y
                            // becomes -2000 + 907 = -1093.
                            toGoalY -= 1093;
                        } else {
                            toGoalY += 1093;
                        }
                    } else {
                        wallSize = 3;
                        cameraPath[0][0] = 12160;
                    }
                } else if (activeTeam == 1 && kickX < -3200) {
                    cameraPath[0][1] = 0;
                    if (kickX < -9216) {
                        wallSize = 2;
                        cameraPath[0][0] = -10880;
                    } else if (kickY <= 5161 && kickY >= -5161) {
                        wallSize = 4;
                        cameraPath[0][0] = -12160;
                        if (kickY < 0) {
                            toGoalY -= 1093;
                        } else {
                            toGoalY += 1093;
                        }
                    } else {
                        wallSize = 3;
                        cameraPath[0][0] = -12160;
                    }
                } else {
                    wallSize = 0;
                }
                // goalDistance is at least 1, so the three divisions below never divide by zero.
                int goalDistance = Vehicle.max(Vehicle.chebyshevDist(toGoalX, toGoalY), 1);
                // Scaling by 131072 / goalDistance and shifting right 8 moves the camera target
                // 512 distance units toward goal. For example, toGoalX 4096 with goalDistance 4096
                // gives scale 32, and 4096 * 32 >> 8 = 512.
                int targetScale = 131072 / goalDistance;
                cameraTarget = new int[2];
                cameraTarget[0] = kickX + (toGoalX * targetScale >> 8);
                cameraTarget[1] = kickY + (toGoalY * targetScale >> 8);
                panTargetX = cameraTarget[0];
                panTargetY = cameraTarget[1];
                // With no wall, both teams are kept behind the kick spot, up to x 9216 for team 0
                // or -9216 for team 1, and the camera pans are skipped by starting at step 3.
                if (wallSize == 0) {
                    if (activeTeam == 0) {
                        Vehicle.setTeamZone(0, kickX + 1280, 9216, -5161, 5161);
                        Vehicle.setTeamZone(1, kickX + 2560, 9216, -5161, 5161);
                    } else {
                        Vehicle.setTeamZone(0, -9216, kickX - 2560, -5161, 5161);
                        Vehicle.setTeamZone(1, -9216, kickX - 1280, -5161, 5161);
                    }
                    Vehicle.applyZones();
                    phaseStep = 3;
                } else {
                    int zoneMinY;
                    int zoneMaxY;
                    // For central kicks the defending band leans away from the kick's side. Wide
                    // kicks use a symmetric band of plus and minus 3753.
                    if (kickY >= -5161 && kickY <= 5161) {
                        if (kickY < 0) {
                            zoneMinY = -2345;
                            zoneMaxY = 5161;
                        } else {
                            zoneMinY = -5161;
                            zoneMaxY = 2345;
                        }
                    } else {
                        zoneMinY = -3753;
                        zoneMaxY = 3753;
                    }
                    if (activeTeam == 0) {
                        Vehicle.setTeamZone(0, 0, 13440, zoneMinY, zoneMaxY);
                        Vehicle.setTeamZone(1, 10624, 12032, zoneMinY, zoneMaxY);
                    } else {
                        Vehicle.setTeamZone(0, -12032, -10624, zoneMinY, zoneMaxY);
                        Vehicle.setTeamZone(1, -13440, 0, zoneMinY, zoneMaxY);
                    }
                    Vehicle.applyZones();
                    // line the wall up across the shooting direction
                    int wallScale = 599552 / goalDistance;
                    int wallCenterX = kickX + (toGoalX * wallScale >> 8);
                    int wallCenterY = kickY + (toGoalY * wallScale >> 8);
                    int spacingScale = 65536 / goalDistance;
                    // The start offset is half the wall's length, (wallSize - 1) * 128 units, so
                    // the line is centred. For wallSize 3 the members land at +256, 0 and -256.
                    int wallX = wallCenterX + (toGoalY * spacingScale * (wallSize - 1) >> 9);
                    int wallY = wallCenterY - (toGoalX * spacingScale * (wallSize - 1) >> 9);
                    Vehicle[] wall = findNearestCars(otherTeam, wallSize, 7, false, true);
                    int length = wall.length;
                    while (length-- > 0) {
                        // The position steps on only after a member is placed, so a null entry or
                        // one with flag bit 0 set leaves no gap in the line.
                        if (wall[length] != null && (wall[length].flags & 1) == 0) {
                            wall[length].targetX = wallX;
                            wall[length].targetY = wallY;
                            wall[length].setAction(23, true);
                            wallX -= toGoalY * spacingScale >> 8;
                            wallY += toGoalX * spacingScale >> 8;
                        }
                    }
                    // A human kicker gets the camera pans from step 0; a computer kicker skips to
                    // waiting for the kick.
                    if (kickers[0].side == humanTeam) {
                        phaseStep = 0;
                    } else {
                        phaseStep = 3;
                    }
                    phaseTimer = 18;
                    cameraPanSpeed = 480;
                    cameraPath[1][0] = cameraTarget[0];
                    cameraPath[1][1] = cameraTarget[1];
                }
                Vehicle.setMarkingDistance(1536, activeTeam);
                Vehicle.setMarkingDistance(2342, otherTeam);
                Vehicle.setTeamTactic(98, activeTeam);
                Vehicle.setTeamTactic(98, otherTeam);
                Vehicle.setReactionDelay(125);
                // The kicker faces the aim point and runs up from 1024 units behind the spot held
                // in cameraX and cameraY (262144 / 256 = 1024), with its velocity zeroed.
                kickers[0].angle = Vehicle.atan2Fixed(toGoalX, toGoalY);
                int runUpScale = 262144 / goalDistance;
                kickers[0].targetX = cameraX - (toGoalX * runUpScale >> 8);
                kickers[0].targetY = cameraY - (toGoalY * runUpScale >> 8);
                kickers[0].velocityX = 0;
                kickers[0].velocityY = 0;
                if (kickers[0].side == humanTeam) {
                    kickers[0].setAction(32, true);
                    setControlledPlayer(kickers[0]);
                } else {
                    kickers[0].setAction(36, true);
                }
                if (wallSize != 0) {
                    // Supporters other than the kicker spread near the goal: x is 9600 plus
                    // Vehicle.random(2048) for team 0 or -11648 plus Vehicle.random(2048) for team
                    // 1. The base of y depends on which side of centre a central kick was taken.
                    Vehicle[] supporters = findNearestCars(activeTeam, 5, 7, false, true);
                    int length = supporters.length;
                    while (length-- > 0) {
                        Vehicle supporter = supporters[length];
                        if (supporter == kickers[0]) {
                            continue;
                        }
                        if (activeTeam == 0) {
                            supporter.targetX = 9600 + Vehicle.random(2048);
                        } else {
                            supporter.targetX = -11648 + Vehicle.random(2048);
                        }
                        if (kickY <= 5161 && kickY >= -5161) {
                            if (kickY < 0) {
                                supporter.targetY = Vehicle.random(5161);
                            } else {
                                supporter.targetY = -5161 + Vehicle.random(5161);
                            }
                        } else {
                            supporter.targetY = -5161 + (Vehicle.random(5161) << 1);
                        }
                        supporter.setAction(24, true);
                    }
                    // With a wall of 3, one extra runner is placed 2342 units from the spot at the
                    // kicker's angle plus or minus 21. The XOR of kickY < 0 and activeTeam == 1
                    // chooses the sign.
                    if (wallSize == 3) {
                        Vehicle[] sideRunners = findNearestCars(activeTeam, 1, 57, false, true);
                        if (sideRunners[0] != kickers[0]) {
                            int runAngle;
                            if (((kickY < 0 ? 1 : 0) ^ (activeTeam == 1 ? 1 : 0)) != 0) {
                                runAngle = kickers[0].angle + 21;
                            } else {
                                runAngle = kickers[0].angle - 21;
                            }
                            sideRunners[0].targetX = kickX + (2342 * Vehicle.cos(runAngle) >> 8);
                            sideRunners[0].targetY = kickY + (2342 * Vehicle.sin(runAngle) >> 8);
                            sideRunners[0].setAction(24, true);
                        }
                    }
                }
                showMessage(messages[3], 0);
                SoundManager.play(5, 1);
                redrawField = true;
                redrawHud = true;
            }
            // Every player's target is capped at x 9216 toward team 0's attacking end, or -9216
            // for team 1, and the ball is handed to the chosen player at once.
            if (phase == 12) {
                lastActiveTeam = activeTeam;
                int length = players.length;
                while (length-- > 0) {
                    Vehicle player = players[length];
                    if (activeTeam == 0) {
                        if (player.targetX > 9216) {
                            player.targetX = 9216;
                        }
                    } else if (player.targetX < -9216) {
                        player.targetX = -9216;
                    }
                    player.setAction(23, true);
                }
                if (useFixedPlayer) {
                    giveBall(players[fixedPlayerIndex]);
                } else {
                    giveBall(findNearestCars(activeTeam, 1, -57, false, true)[0]);
                }
                showMessage(messages[17], 0);
                SoundManager.play(5, 1);
                redrawField = true;
                redrawHud = false;
            }
            // Penalty setup: ends are set by activeTeam, and all players spread along x by column,
            // each column 256 units apart from -1536. Team 0 stands at positive y and team 1 at
            // negative y.
            if (phase == 13) {
                lastActiveTeam = activeTeam;
                eventFlags = 0;
                eventPlayer = null;
                setSides(activeTeam == 1);
                int length = players.length;
                while (length-- > 0) {
                    Vehicle player = players[length];
                    // For example, column 4 gives 1024 - 1536 = -512, plus the Vehicle.random(256)
                    // spread.
                    player.targetX = (player.column << 8) - 1536 + Vehicle.random(256);
                    if (player.side == 0) {
                        player.targetY = 256 + Vehicle.random(1024);
                    } else {
                        player.targetY = -256 - Vehicle.random(1024);
                    }
                    player.setAction(23, true);
                }
                giveBall(pickPenaltyPlayer());
                // The shootout message appears only for the very first kick: period 4, team 0,
                // round 0.
                if (period == 4 && activeTeam == 0 && shootoutRound == 0) {
                    showMessage(messages[11], 0);
                }
                SoundManager.play(5, 1);
                redrawField = true;
                redrawHud = false;
            }
        }
        switch (phase) {
            case 1:
                updatePlay();
                break;
            case 2:
                // While the timer runs, each tick returns early, so the routing below happens
                // once, on the tick the timer is already 0.
                if (phaseTimer != 0) {
                    phaseTimer--;
                    if ((eventFlags & 0xc) != 0) {
                        // Goal sequence: the celebration starts 12 ticks in, and at tick 36 the
                        // message is cleared and result bit 2 is set, with bit 3 cleared.
                        if (phaseTimer == 48) {
                            Vehicle.setReactionDelay(166);
                            startGoalCelebration();
                        } else if (phaseTimer == 36) {
                            showMessage((String) null, 1);
                            resultFlags = resultFlags & 3 | 4;
                            redrawField = false;
                            redrawHud = false;
                        }
                    } else if ((eventFlags & 0x600) == 0 && matchTime >= periodEnd
                            && (period == 3 && scores[0] != scores[1] || period == 1 && (scores[0] != scores[1] || options[10][0] == 2)) && phaseTimer == 42) {
                        if (scores[0] > scores[1]) {
                            resultFlags &= 0xc;
                            changeScreen(36);
                        } else if (scores[0] < scores[1]) {
                            resultFlags = resultFlags & 0xc | 1;
                            changeScreen(36);
                        } else {
                            resultFlags |= 2;
                            changeScreen(36);
                        }
                        return;
                    }
                    return;
                }
                // Routing follows this priority: goal to kickoff, 0x200 to phase 12, 0x400 to
                // phase 11, expired time to the next period, a foul to phase 11, bits 3 to phase
                // 6, 0x10 or 0x20 to phase 3 or 4, and anything else back to play.
                if ((eventFlags & 0xc) != 0) {
                    SoundManager.stop();
                    setNextPhase(0);
                    break;
                }
                if ((eventFlags & 0x200) != 0) {
                    setRestartTeam(eventPlayer.side, true);
                    setNextPhase(12);
                    break;
                }
                if ((eventFlags & 0x400) != 0) {
                    setRestartTeam(eventPlayer.side, true);
                    setNextPhase(11);
                    break;
                }
                if (matchTime >= periodEnd) {
                    switch (period) {
                        case 0:
                            // Clamps any overshoot, so the next period starts counting from the
                            // old end. Period 1 instead restarts from 0 with a new end of 10800 /
                            // timeScale.
                            matchTime = periodEnd;
                            periodEnd = 64800 / timeScale;
                            bannerX = 77;
                            bannerY = 146;
                            break;
                        case 1:
                            matchTime = 0;
                            periodEnd = 10800 / timeScale;
                            bannerX = 110;
                            bannerY = 144;
                            break;
                        case 2:
                            matchTime = periodEnd;
                            periodEnd = 21600 / timeScale;
                            bannerX = 77;
                            bannerY = 146;
                            break;
                        case 3:
                            // Period 3 ends in a penalty shootout started by team 0, so the usual
                            // kickoff path below is not taken.
                            period++;
                            periodChanged = true;
                            setRestartTeam(0, false);
                            setNextPhase(13);
                            bannerX = 110;
                            bannerY = 145;
                            changeScreen(34);
                            return;
                        default:
                            break;
                    }
                    period++;
                    periodChanged = true;
                    // Bit 1 makes the next phase-0 entry flip the kickoff team and swap the sides.
                    kickoffFlags |= 2;
                    setNextPhase(0);
                    changeScreen(34);
                    break;
                }
                if ((eventFlags & 0x100) != 0) {
                    setRestartTeam(foulingPlayer.side, true);
                    setNextPhase(11);
                    // The foul timer is cleared and the reference dropped, so the same foul is not
                    // routed twice.
                    foulingPlayer.foulTimer = 0;
                    foulingPlayer = null;
                    break;
                }
                if ((eventFlags & 3) != 0) {
                    setRestartTeam(eventPlayer.side, true);
                    setNextPhase(6);
                    break;
                }
                if ((eventFlags & 0x10) != 0) {
                    // For bit 0x10, a non-zero side of eventPlayer gives team 0 the phase-4
                    // restart, and side 0 gives team 1 the phase-3 restart. Bit 0x20 mirrors this
                    // choice.
                    if (eventPlayer.side != 0) {
                        setRestartTeam(0, false);
                        setNextPhase(4);
                        break;
                    }
                    setRestartTeam(1, false);
                    setNextPhase(3);
                    break;
                }
                if ((eventFlags & 0x20) != 0) {
                    if (eventPlayer.side == 0) {
                        setRestartTeam(1, false);
                        setNextPhase(4);
                        break;
                    }
                    setRestartTeam(0, false);
                    setNextPhase(3);
                    break;
                }
                setNextPhase(1);
                break;
            case 3:
                switch (phaseStep) {
                    case 0:
                        if (phaseTimer != 0) {
                            phaseTimer--;
                            if (phaseTimer == 6) {
                                SoundManager.play(8, 1);
                            }
                            break;
                        }
                        // After the wait, the camera is pinned to the first waypoint at pan speed
                        // 480.
                        cameraTarget = new int[2];
                        cameraTarget[0] = cameraPath[0][0];
                        cameraTarget[1] = cameraPath[0][1];
                        cameraPanSpeed = 480;
                        phaseStep++;
                        break;
                    case 1:
                        if (panReady != 0) {
                            cameraTarget[0] = cameraPath[1][0];
                            cameraTarget[1] = cameraPath[1][1];
                            phaseStep++;
                        }
                        break;
                    case 2:
                        // Waits until the camera target is within 72 units of the pan target on
                        // both axes.
                        if (Vehicle.abs(cameraTarget[0] - panTargetX) < 72 && Vehicle.abs(cameraTarget[1] - panTargetY) < 72) {
                            phaseStep++;
                        }
                        break;
                    case 3:
                        if (activeTeam != humanTeam) {
                            if (phaseTimer != 0) {
                                phaseTimer--;
                            }
                            if (phaseTimer == 6) {
                                SoundManager.play(8, 1);
                            }
                        }
                        // The kick counts as taken once any player owns the ball: tactics return
                        // to 66, events clear and the ball goes live.
                        if (ballOwner != null) {
                            cameraTarget = null;
                            cameraPanSpeed = 72;
                            Vehicle.setTeamTactic(66, 0);
                            Vehicle.setTeamTactic(66, 1);
                            eventFlags = 0;
                            eventPlayer = null;
                            ballInPlay = true;
                            phaseStep++;
                        }
                        break;
                    default:
                        updatePlay();
                        // Open play resumes once the camera leaves the end band beyond plus or
                        // minus 10624, or is in the half away from the end activeTeam attacks.
                        if (cameraX < 10624 && cameraX > -10624 || cameraX > 0 && activeTeam == 1 || cameraX < 0 && activeTeam == 0) {
                            setNextPhase(1);
                        }
                        break;
                }
                break;
            case 4:
                // The restart ends once the camera comes within plus or minus 9216 in x.
                if (cameraX < 9216 && cameraX > -9216) {
                    setNextPhase(1);
                }
                break;
            case 5:
                updateThrowIn();
                break;
            case 6:
                // Play resumes when the camera is back inside y plus or minus 8704, or when
                // cameraSpeed has dropped to 36 or less.
                if (cameraY < 8704 && cameraY > -8704 || cameraSpeed <= 36) {
                    setNextPhase(1);
                }
                break;
            case 10:
                if (phaseTimer != 0) {
                    phaseTimer--;
                    return;
                }
                // After the 36-tick pause, the restart is handed on, and the round advances only
                // when activeTeam is 0 after that call.
                setRestartTeam(activeTeam, true);
                if (activeTeam == 0) {
                    shootoutRound++;
                    if (period == 5) {
                        // In period 5 a single round slot (bits 18 and 19) is reused, so it is
                        // cleared for both teams before every new round.
                        scores[2] &= ~0xc0000;
                        scores[3] &= ~0xc0000;
                    } else if (shootoutRound == 5) {
                        period++;
                        periodChanged = true;
                    }
                }
                setNextPhase(13);
                break;
            case 11:
                switch (phaseStep) {
                    case 0:
                        if (phaseTimer != 0) {
                            phaseTimer--;
                            if (phaseTimer == 6) {
                                SoundManager.play(8, 0);
                            }
                            break;
                        }
                        // Unlike phase 3, this reuses the array allocated on entry instead of
                        // making a new one.
                        cameraTarget[0] = cameraPath[0][0];
                        cameraTarget[1] = cameraPath[0][1];
                        phaseStep++;
                        break;
                    case 1:
                        if (panReady != 0) {
                            cameraTarget[0] = cameraPath[1][0];
                            cameraTarget[1] = cameraPath[1][1];
                            phaseStep++;
                        }
                        break;
                    case 2:
                        if (Vehicle.abs(cameraTarget[0] - panTargetX) < 72 && Vehicle.abs(cameraTarget[1] - panTargetY) < 72) {
                            SoundManager.stop();
                            phaseStep++;
                        }
                        break;
                    default:
                        // Until a player owns the ball, both teams keep moving and updating; the
                        // first owner resumes open play.
                        if (ballOwner != null) {
                            setNextPhase(1);
                            break;
                        }
                        moveTeam(0);
                        moveTeam(1);
                        updateTeam(0);
                        updateTeam(1);
                        break;
                }
                break;
            case 12:
                // Any horizontal stick input ends the phase, and the camera is released before
                // play resumes.
                if (stickX != 0) {
                    cameraTarget = null;
                    setNextPhase(1);
                    break;
                }
                moveTeam(0);
                moveTeam(1);
                updateTeam(0);
                updateTeam(1);
                break;
            case 13:
                // Horizontal stick input aims the camera at the goal mouth at x plus or minus
                // 12416, y 0, on the end activeTeam attacks.
                if (stickX != 0) {
                    cameraTarget[1] = 0;
                    if (activeTeam == 0) {
                        cameraTarget[0] = 12416;
                    } else {
                        cameraTarget[0] = -12416;
                    }
                }
                // A penalty is taken only when actionFlags is set, or when someone has touched the
                // ball and the stick reads under 42. Without that, the phase waits.
                if (actionFlags == 0 && (lastTouchPlayer == null || Vehicle.chebyshevDist(stickX, stickY) >= 42)) {
                    break;
                }
                // The kick's outcome bits join eventFlags so phase 10 can record a goal from bits
                // 0xc.
                eventFlags |= actionFlags;
                setNextPhase(10);
                break;
            default:
                break;
        }
    }
}
