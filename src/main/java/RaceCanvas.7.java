/*
 * Runs a Nokia full-screen canvas whose paint pass drives the game loop, shows a pause alert when
 * hidden, and keeps settings in a 16-byte "cnf" record. It also sets up and simulates a
 * competition. initTables sizes the per-team arrays from competition, difficulty, altKind and
 * bitPos, so it must run before loadSchedule. loadSchedule fills drawnTeams and the team slots in
 * teamData that loadNames and loadTeamData2 read. playRound then scores matches into 16-short
 * blocks of scoreDigits via computeMatch and applyResult, and ranks them into flags3 with
 * sortPairs. saveGame and clearSaves write or delete one record per competition and set or clear
 * its bit in flags2.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public final class RaceCanvas extends FullCanvas implements Runnable {

    public static int tick;
    public static int counter;
    private static String[] teamNames;

    public static int debugCounter;
    public static int fade;

    public static int frameCount2;
    public static int deckSize;

    public static Vehicle bitReader;
    public static int lapCount;
    public static boolean dirty;
    /**
     * Goals of the match at pair index 0; playRound credits scores[0] to team 0 and scores[1] to
     * team pairList[1], without simulating that match.
     */
    public static final int scores[] = new int[6];
    public static final int matrix[][] = new int[2][2];
    public static final int dirDelta[] = new int[]{2, 1, 0, 1, -2, 1};
    public static int dataOffset;

    public static boolean busy;

    public static boolean paused = false;
    public static boolean running = true;
    public static boolean finished;
    public static int fadeStep;


    public static boolean hintDirty;
    public static boolean hasSelection;
    public static boolean hudDirty;
    public static int[][] levelScores;

    public static Vehicle[] enemies;
    public static byte[][] chunks;

    public static short[] cellWeights;
    public static byte[] byteBuffer;

    public static int cellOriginX;

    public static int cellOriginY;

    public static int lastZone;
    public static int cameraLeft;
    public static int cameraRight;
    public static int cameraTop;

    public static int currentState;

    /**
     * keyTable is read as pairs whose second entry is the key searched by searchForward and
     * searchBackward, so this is the number of pairs.
     */
    private static final int halfTableSize = RaceCanvas.keyTable.length >> 1;

    public static int idleTicks;

    private static MIDlet midlet;
    public static Graphics graphics;
    public static DirectGraphics directGraphics;
    public static int animCounter;

    public static String[] labels;
    private static int clipTop;
    /**
     * Visible height of the scrolling text area; scrollText only moves text taller than this.
     */
    private static int clipHeight = 160;

    public static byte[] dataBlob;
    public static byte settingA;
    public static short menuCode;

    /**
     * Bit mask of existing saves: 1 for "lg", 2 for "cup", 4 for "sc" and 8 for "uefa", set by
     * saveGame and cleared by clearSaves.
     */
    public static byte flags2;

    public static int cupSize;
    
    public static int defaultSize;
    
    public static int uefaSize;

    public static int scSize;

    private static int[] indexTable;
    /**
     * Starts at -1, which getTeamIndex maps to 4 and getLevelCode maps to -1.
     */
    private static int difficulty = -1;
    /**
     * While -1, saveGame stores difficulty rather than altKind in the high nibble of a
     * competition-10 save; the value 5 gives 48 teams in initTables.
     */
    private static int altKind = -1;

    public static Alert pauseAlert;
    public static Command okCommand;

    public static byte chosenIndex;
    /**
     * Compared with 3 in initTables and computeMatch and with 2 in playRound; playRound adds one
     * after each round unless drawn was set.
     */
    private static int bitPos;

    private static int bitLength;

    /**
     * Three ints per team slot: a record offset into the name and attribute data, a country code
     * byte and a 24-bit attribute whose low five nibbles computeMatch reads.
     */
    private static int[] teamData;
    private static int teamCount;
    private static int extraTeams;

    /**
     * Sixteen shorts per team at team << 4: [0] points, [1] wins, [2] draws, [3] losses, [4] goals
     * for, [5] goals against, [6] goal difference and [7] goals in the latest match.
     */
    private static short[] scoreDigits;
    /**
     * Team order: initTables fills it with 0..n-1 and sortPairs overwrites positions with the
     * ranked team indices.
     */
    private static byte[] flags3;
    /**
     * Pairs of team indices, home at i << 1 and away at (i << 1) + 1, for pairCount matches.
     */
    private static byte[] pairList;
    private static int pairCount;

    /**
     * 77 (11 * 7) big-endian shorts per team slot, copied by loadTeamData2 from the country code's
     * block.
     */
    private static short[] cardSheet;
    /**
     * When true, playRound ranks each block of four teams on its own instead of the whole table.
     */
    private static boolean expertMode;

    private static boolean drawn;
    private static int codeBits;
    private static int[] drawnTeams;
    private static boolean altMode;

    private static boolean confirmExit;

    public static int[] attrs;
    public static int screenId = -1;
    public static int hoverCol = -1;

    private static int firstVisible;
    private static int lastVisible;
    public static int competition;
    private static int delay;
    private static int itemIcon;
    private static int barHeight2;
    public static int textIndex;
    private static int labelX;

    /**
     * Chooses itemIcon from the competition; competitions other than 7, 9, 10 and 11 get 0.
     */
    private static final void updateScrollLimit() {
        switch (competition) {
            case 7:
                itemIcon = 160;
                break;
            case 9:
                itemIcon = 94;
                break;
            case 10:
                itemIcon = 52;
                break;
            case 11:
                itemIcon = 147;
                break;
            default:
                itemIcon = 0;
                break;
        }
    }

    /**
     * Maps difficulty 5, 6, 7 and 8 to 1, 0, 2 and 3; any other value, including the initial -1,
     * gives 4.
     */
    private static final int getTeamIndex() {
        switch (difficulty) {
            case 5:
                return 1;
            case 6:
                return 0;
            case 7:
                return 2;
            case 8:
                return 3;
            default:
                return 4;
        }
    }

    /**
     * Points attrs at entry 6 of bonusCache and rebuilds the list with -1.
     */
    private static final void resetCurrentRow() {
        attrs = bonusCache[6];
        initList(-1);
    }

    /**
     * Scrolls labels[textIndex] upward one pixel per frame after startText's delay has counted
     * down. When its bottom passes the top of the clip, it restarts at the clip bottom. With
     * clipTop 0, clipHeight 160 and barHeight2 200, labelX runs down to -200 (sum 0 < 1), then
     * jumps to 160.
     */
    private static final void scrollText() {
        if (barHeight2 > clipHeight) {
            if (delay == 0) {
                // Any int modulo 1 is 0, so this steps on every frame.
                if (animCounter % 1 == 0) {
                    labelX--;
                }

                if (labelX + barHeight2 < clipTop + 1) {
                    labelX = clipTop + clipHeight;
                }
            } else {
                delay--;
            }
        }
    }

    /**
     * Each paint stores the graphics context, counts a frame in animCounter and runs one
     * updateState step. It then queues this Runnable with callSerially so the next step follows on
     * the event thread after paint returns.
     */
    public void paint(Graphics canvasGraphics) {
        graphics = canvasGraphics;
        directGraphics = DirectUtils.getDirectGraphics(graphics);

        animCounter++;

        updateState();
        Sound.display.callSerially(this);
    }

    /**
     * Called when the canvas leaves the screen. It silences sound, resets the idle count and marks
     * screens 6 and 46 as busy; screen 46 also reloads its strings. It then puts the pause alert
     * in front.
     */
    public void hideNotify() {
        Sound.stopSound();
        idleTicks = 0;
        if (screenId == 6) {
            busy = true;
        } else if (screenId == 46) {
            busy = true;
            loadMainStrings();
        }
        Sound.display.setCurrent(getPauseAlert());
    }

    /**
     * On return, screen 46 calls unlockAll. repaint followed by serviceRepaints forces an
     * immediate paint, which runs updateState and queues the next callSerially.
     */
    public void showNotify() {
        if (screenId != 4 && screenId != 5 || Sound.lastSoundIndex == 0) {
        }
        if (screenId == 46) {
            unlockAll();
        }

        repaint();
        serviceRepaints();
    }

    /**
     * Builds the pause alert once and returns the same instance afterwards. Its FOREVER timeout
     * keeps it up until the Ok command reaches ScreenCommandListener.
     */
    public static Alert getPauseAlert() {
        if (pauseAlert == null) {
            if (okCommand == null) {
                okCommand = new Command("Ok", Command.OK, 1);
            }
            pauseAlert = new Alert(null, "Game Pause", null, AlertType.ALARM);
            pauseAlert.addCommand(okCommand);
            pauseAlert.setCommandListener(new ScreenCommandListener());
            pauseAlert.setTimeout(Alert.FOREVER);
        }
        return pauseAlert;
    }

    /**
     * Sets [firstVisible, lastVisible) to the run of pairs, starting at start, that share start's
     * key. lastVisible becomes the first later pair with a larger key, or halfTableSize if none.
     * With keys 0,0,1,1,1,2 and start 2, the key is 1 and lastVisible becomes 5. start must be
     * below halfTableSize.
     */
    private static final void searchForward(int start) {
        int i;

        firstVisible = start;
        int key = keyTable[(firstVisible << 1) + 1];

        for (i = firstVisible; i < halfTableSize; i++) {
            if (keyTable[(i << 1) + 1] > key) {
                lastVisible = i;
                return;
            }
        }

        lastVisible = halfTableSize;
    }

    /**
     * Mirrors searchForward from the end: the key comes from pair end - 1 and firstVisible becomes
     * one past the last earlier pair with a smaller key, or 0. With keys 0,0,1,1,1,2 and end 5,
     * the key is 1; pair 1 holds 0, so firstVisible becomes 2. end must be at least 1.
     */
    private static final void searchBackward(int end) {
        lastVisible = end;
        int key = keyTable[(lastVisible << 1) - 1];

        int i = lastVisible;
        while (i-- > 0) {
            if (keyTable[(i << 1) + 1] < key) {
                firstVisible = i + 1;
                return;
            }
        }

        firstVisible = 0;
    }

    /**
     * Chooses the label, measures its '|'-separated lines into barHeight2, places it at x and
     * holds it still for 24 frames before scrollText moves it.
     */
    private static final void startText(int index, int x) {
        textIndex = index;
        barHeight2 = measureLines(labels[textIndex], '|');
        labelX = x;
        delay = 24;
    }

    /**
     * Unpacks the layout written by buildSettings. Byte 6 holds slotSizes[1][0] - 1 in bits 3-4
     * and slotSizes[0][0] - 1 in bits 5-6; for 0x28 both fields are 1, so both sizes become 2.
     * Bytes 8-15 are big-endian 16-bit values.
     */
    private static final void loadSettings() {
        String version = midlet.getAppProperty("MIDlet-Version");
        int hash = version.hashCode();
        // dataLoad gives 16 bytes for "cnf", and buildSettings' values when the store is empty.
        byte data[] = dataLoad("cnf");
        int settingsHash = ((data[0] & 0xFF) << 24) + ((data[1] & 0xFF) << 16)
                + ((data[2] & 0xFF) << 8) + (data[3] & 0xFF);
        settingA = data[4];
        chosenIndex = data[5];
        slotSizes[1][0] = ((data[6] >> 3) & 0x03) + 1;
        slotSizes[0][0] = ((data[6] >> 5) & 0x03) + 1;
        flags2 = data[7];
        cupSize = ((data[8] & 0xFF) << 8) + (data[9] & 0xFF);
        defaultSize = ((data[10] & 0xFF) << 8) + (data[11] & 0xFF);
        scSize = ((data[12] & 0xFF) << 8) + (data[13] & 0xFF);
        // uefaSize is not part of the record, so it is set to 2000 on every load; saveGame also
        // gives the "uefa" record size 2000.
        uefaSize=2000;
        menuCode = (short) (((data[14] & 0xFF) << 8) + (data[15] & 0xFF));
    }

    // packs the settings into the 16-byte "cnf" record
    private static final byte[] buildSettings() {
        String version = midlet.getAppProperty("MIDlet-Version");
        int hash = version.hashCode();
        byte data[] = new byte[16];
        // Bytes 0-3 hold the hashCode of the MIDlet-Version property, big-endian.
        data[0] = (byte) ((hash & 0xFF000000) >> 24);
        data[1] = (byte) ((hash & 0xFF0000) >> 16);
        data[2] = (byte) ((hash & 0xFF00) >> 8);
        data[3] = (byte) (hash & 0xFF);
        data[4] = settingA;
        data[5] = chosenIndex;
        // Each slot size must be 1..4 to fit its 2-bit field; slotSizes[1][0] = 3 with
        // slotSizes[0][0] = 1 packs as (2 << 3) + (0 << 5) = 16.
        data[6] = (byte) (0
                + ((slotSizes[1][0] - 1) << 3)
                + ((slotSizes[0][0] - 1) << 5));
        data[7] = flags2;
        // Record sizes are kept as 16 bits, so values above 65535 lose their high bits.
        data[8] = (byte) ((cupSize & 0xFF00) >> 8);
        data[9] = (byte) (cupSize & 0xFF);
        data[10] = (byte) ((defaultSize & 0xFF00) >> 8);
        data[11] = (byte) (defaultSize & 0xFF);
        data[12] = (byte) ((scSize & 0xFF00) >> 8);
        data[13] = (byte) (scSize & 0xFF);
        data[14] = (byte) ((menuCode & 0xFF00) >> 8);
        data[15] = (byte) (menuCode & 0xFF);
        return data;
    }

    private static final void saveSettings() {
        dataSave("cnf", buildSettings(), 16);
    }

    /**
     * Resets the draw state and sizes every per-team array. Competition 9 uses 32 teams and 11
     * uses 16, each with 16 shorts of scoreDigits per team. Otherwise difficulty picks 16, 32 or,
     * for difficulty 6 with altKind 5, 48 teams plus 8 extra. When bitPos is above 3 the count is
     * halved with 2 shorts per team; otherwise expertMode uses 16 shorts per team.
     */
    private static final void initTables() {
        drawn = false;
        pairCount = 0;
        extraTeams = 0;

        int size;
        int total;
        int k;

        if (competition == 9) {
            size = 32;
            total = 32 << 4;
            bitLength = 31;

            flags3 = new byte[size];
            k = size;
            while (k-- > 0) {
                flags3[k] = (byte) k;
            }

            expertMode = false;

            codeBits = 0;

            slotSizes[10][0] = 2;
        } else if (competition == 11) {
            size = 16;
            total = 16 << 4;
            bitLength = 15;

            altMode = false;
            drawnTeams = new int[size];
            flags3 = new byte[size];
            k = size;
            while (k-- > 0) {
                flags3[k] = (byte) k;
            }

            expertMode = false;

            codeBits = 0;

            confirmExit = false;

            slotSizes[10][0] = 2;
        } else {
            int shift;
            if (difficulty > 5) {
                if (difficulty == 7) {
                    size = 32;
                    bitLength = 7;
                    codeBits = 3;
                } else if (difficulty == 6) {
                    if (altKind == 5) {
                        size = 48;
                        extraTeams = 8;

                        bitLength = 8;
                        codeBits = 4;
                    } else {
                        size = 32;
                        bitLength = 7;
                        codeBits = 3;
                    }
                } else {
                    size = 16;
                    bitLength = 6;
                    codeBits = 2;
                }

                if (bitPos > 3) {
                    shift = 1;
                    if (altKind == 5) {
                        // Difficulty 6, altKind 5, bitPos 5 gives size (48 >> 1) + 8 = 32. With
                        // extraTeams 8, total = 40 << 1 = 80 and teamCount = 32.
                        size = (size >> 1) + extraTeams;
                    } else {
                        size >>= 1;
                    }

                    expertMode = false;
                    slotSizes[10][0] = 1;
                } else {
                    shift = 4;
                    expertMode = true;

                    flags3 = new byte[size + extraTeams];
                    k = size + extraTeams;
                    while (k-- > 0) {
                        flags3[k] = (byte) k;
                    }

                    slotSizes[10][0] = 2;
                }
            } else {
                shift = 1;
                size = 16;
                bitLength = 4;
                codeBits = 3;
                expertMode = false;

                slotSizes[10][0] = 1;
            }

            total = (size + extraTeams) << shift;
        }

        // Eight slots beyond size + extraTeams are reserved in teamData and cardSheet.
        teamData = new int[3 * (size + extraTeams + 8)];
        scoreDigits = new short[total];

        cardSheet = new short[11 * 7 * (size + extraTeams + 8)];

        teamCount = size;
    }

    /**
     * For each team slot, takes the country code stored by loadSchedule and copies that country's
     * 77 big-endian shorts from dataBlob into the slot's block of cardSheet. Country code 3 starts
     * at byte (3 * 77) << 1 = 462. teamData must be filled first.
     */
    private static final void loadTeamData2() {
        int pos;
        int size = 77;

        openResource("/c");
        loadBytes(22834, 21252);
        closeStream();

        for (int team = teamCount;
                team-- > 0;) {
            int countryCode = teamData[(team * 3) + 1];

            for (int k = 0; k < size;
                    k++) {
                pos = ((countryCode * size) + k) << 1;

                cardSheet[(team * size) + k] = (short) ((((dataBlob[pos]) & 0xFF) << 8)
                        + (dataBlob[pos + 1] & 0xFF));

            }
        }

        releaseBuffer();
    }

    /**
     * Builds a candidate list of big-endian 16-bit record offsets from the first 781 bytes of
     * resource "/c". indexTable points at lists whose first byte is a count, followed by two bytes
     * per entry. It then fills team slots 1 and up at random from that list; slot 0 stays the
     * player's team in teamData[0].
     */
    private static final void loadSchedule() {
        int k;
        int data[];

        openResource("/c");
        loadBytes(0, 781);
        closeStream();

        if (slotSizes[11][0] == 1) {
            if (difficulty != 6 && difficulty != 5) {
                k = dataBlob[indexTable[hoverCol]];
                data = new int[k];

                int pos = indexTable[hoverCol] + 1;

                for (int i = 0; i < k; i++) {
                    data[i] = (((dataBlob[pos++]) & 0xFF) << 8)
                            | (dataBlob[pos++] & 0xFF);
                }
            } else {
                // Difficulties 5 and 6 join lists 1 to 5 in order. stageSize holds the running end
                // of the current list; with sizes 3 and 2, pos moves to list 2's first entry at i
                // = 3.
                k = dataBlob[indexTable[2]]
                        + dataBlob[indexTable[1]]
                        + dataBlob[indexTable[3]]
                        + dataBlob[indexTable[4]]
                        + dataBlob[indexTable[5]];
                data = new int[k];
                int phase = 1;

                int pos = 0;

                int stageSize = 0;
                for (int i = 0; i < k; i++) {
                    if (i >= stageSize) {
                        pos = indexTable[phase] + 1;
                        stageSize += dataBlob[indexTable[phase++]];
                    }
                    data[i] = (((dataBlob[pos++]) & 0xFF) << 8)
                            | (dataBlob[pos++] & 0xFF);
                }
            }

            // Competition 11 also draws teamCount distinct opponents into drawnTeams. A used entry
            // is marked -1 and the player's team is rejected, so the list needs teamCount usable
            // entries for the loop to end.
            if (competition == 11) {
                for (int i = teamCount;
                        i-- > 0;) {
                    int offset;
                    int step;
                    do {
                        offset = Vehicle.nextRandom(k);
                        step = data[offset];
                    } while (step == -1 || step == teamData[0]);

                    drawnTeams[i] = step;
                    data[offset] = -1;
                }
            }
        } else {
            int phase = 0;
            int step = 1;
            int stage = 0;
            k = teamCount;
            data = new int[k];

            if (competition != 11) {
                if (difficulty != 6 && difficulty != 5) {
                    // When the list holds more entries than teamCount, reading starts after its
                    // first count entries (count << 1 bytes further).
                    byte stageLength = dataBlob[indexTable[hoverCol]];
                    phase = indexTable[hoverCol] + 1;
                    if (stageLength > teamCount) {
                        phase += (stageLength << 1);
                    }
                }

                for (int i = 0; i < teamCount; i++) {
                    // Difficulties 5 and 6 take teamCount / 4 consecutive entries from the second
                    // section of each of lists 1, 2, 3 and so on; with 16 teams that is four from
                    // each of lists 1 to 4.
                    if (difficulty == 6 || difficulty == 5) {
                        if (stage <= 0) {
                            phase = indexTable[step] + 1
                                    + (dataBlob[indexTable[step++]]
                                    << 1);
                            stage = teamCount >> 2;
                        }
                        stage--;
                    }

                    data[i] = (((dataBlob[phase++]) & 0xFF) << 8)
                            | (dataBlob[phase++] & 0xFF);
                }
            } else {
                if (difficulty != 5) {
                    int pos = indexTable[hoverCol] + 1
                            + (dataBlob[indexTable[hoverCol]] << 1);
                }
                data[0] = teamData[0];

                // Makes 2 * teamCount - 1 picks, skipping the player's team. The first teamCount
                // go to drawnTeams and the rest fill data[1..teamCount - 1]: pick teamCount lands
                // in data[1].
                for (int i = 0; i < (teamCount << 1) - 1; i++) {
                    int offset;
                    do {
                        int pos;
                        if (difficulty == 5) {
                            pos = indexTable[step]
                                    + 1
                                    + (dataBlob[indexTable[step]] << 1)
                                    + (stage << 1);
                            step++;
                            if (step >= 4) {
                                step = 1;
                                stage++;
                            }
                        } else {
                            pos = 1 + (stage << 1);
                            stage++;
                        }

                        offset = (((dataBlob[pos++]) & 0xFF) << 8)
                                | (dataBlob[pos++] & 0xFF);
                    } while (offset == teamData[0]);

                    if (i < teamCount) {
                        drawnTeams[i] = offset;
                    } else {
                        data[i - (teamCount - 1)] = offset;
                    }
                }
            }
        }

        releaseBuffer();

        openResource("/c");
        loadBytes(44086, 12962);
        closeStream();

        if (teamCount == 48) {
            extraTeams = 8;
        } else {
            extraTeams = 0;
        }

        // Fills team slots from the last one down to 1 from the list, using -1 to mark taken
        // entries. Each slot gets the offset, the country byte at that offset and the 24-bit value
        // at offset + 24..26 from the second resource range.
        for (int i = teamCount + extraTeams;
                i-- > 1;) {
            int offset;
            int step;

            do {
                offset = Vehicle.nextRandom(k);
                step = data[offset];
            } while (step == -1 || step == teamData[0]);

            teamData[i * 3] = step;
            teamData[(i * 3) + 1] = (dataBlob[step]) & 0xFF;
            teamData[(i * 3) + 2] = ((dataBlob[step + 24] & 0xFF) << 16)
                    | ((dataBlob[step + 24 + 1] & 0xFF) << 8)
                    | (dataBlob[step + 24 + 2] & 0xFF);

            data[offset] = -1;
        }

        releaseBuffer();
    }

    /**
     * Maps difficulty 1 to 4 to themselves, 7 to 0 and 8 to 8; any other value gives -1.
     */
    private static final int getLevelCode() {
        switch (difficulty) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 7:
                return 0;
            case 8:
                return 8;
            default:
                return -1;
        }
    }

    /**
     * Reads one name per team slot from the second resource range, at each slot's record offset,
     * so loadSchedule must have run.
     */
    private static final void loadNames() {
        teamNames = new String[teamCount
                + extraTeams];

        openResource("/c");
        loadBytes(44086, 12962);
        closeStream();

        for (int i = 0; i < teamCount + extraTeams; i++) {
            teamNames[i] = readUtfString(teamData[i * 3]);
        }

        releaseBuffer();
    }

    /**
     * Weights the outcome by the raw 24-bit attributes of teams i and j, plus half their sum as a
     * draw weight in competitions 7, 9 and 11 and in early rounds at difficulty above 5. With 100
     * and 50 plus 75, a roll below 100 gives goalDist[0] more goals than goalDist[1]; 100..149
     * gives the reverse; 150..224 gives equal scores. playRound credits goalDist[0] to i.
     */
    private static final int[] computeMatch(int i, int j) {
        int attrA = teamData[(i * 3) + 2];
        int attrB = teamData[(j * 3) + 2];
        int sumA = 0;
        int sumB = 0;
        for (int n = 0; n < 5; n++) {
            sumA += (attrA >> (n << 2)) & 15;
            sumB += (attrB >> (n << 2)) & 15;
        }

        sumA <<= 10;

        sumB <<= 10;

        // When nextRandom(6) returns 5, a bonus from nextRandom(3) widens the range of the winning
        // margin.
        int bonus = Vehicle.nextRandom(6) == 5 ? Vehicle.nextRandom(3) : 0;
        int extra = 0;
        if (competition == 7 || competition == 9
                || competition == 11 || (difficulty > 5 && bitPos < 3)) {
            extra = (attrA + attrB) >> 1;
        }

        int roll = Vehicle.nextRandom(attrA + attrB + extra);
        int goalsA;
        int goalsB;
        if (roll < attrA) {
            goalsA = Vehicle.nextRandom(2);
            goalsB = 1 + goalsA
                    + Vehicle.nextRandom(3 - goalsA + bonus);
        } else if (roll < attrA + attrB) {
            goalsB = Vehicle.nextRandom(2);
            goalsA = 1 + goalsB
                    + Vehicle.nextRandom(3 - goalsB + bonus);
        } else {
            goalsB = Vehicle.nextRandom(2);
            goalsA = goalsB;
        }


        // Slots 2-4 split goalDist[0]'s goals into three random buckets and slots 5-7 split
        // goalDist[1]'s.
        int goalDist[] = new int[8];
        goalDist[0] = goalsB;
        goalDist[1] = goalsA;
        if (goalsB != 0) {
            int k = goalsB;
            while (k-- > 0) {
                goalDist[2 + Vehicle.nextRandom(3)]++;
            }

        }

        if (goalsA != 0) {
            int k = goalsA;
            while (k-- > 0) {
                goalDist[5 + Vehicle.nextRandom(3)]++;
            }

        }

        return goalDist;
    }

    // orders the teams from..to by points, then goal difference, then goals scored
    private static final void sortPairs(int from, int to) {
        // Repeated selection: each pass picks the best unchosen team in from..to - 1 and writes it
        // to flags3[k]. Bits of flag mark teams already placed. A full tie keeps the earlier
        // index; with equal points, GD +3 ranks above GD +2.
        int flag = 0;
        for (int k = from; to != k; k++) {
            short best = -1;
            short best2 = -128;
            short best3 = -1;
            int bestIdx = -1;
            for (int candidate = from; to != candidate; candidate++) {
                if ((flag & (1 << candidate)) != 0) {
                    continue;
                }

                int team = candidate << 4;
                short points = scoreDigits[team];
                short goalDiff = scoreDigits[team + 6];
                short goalsFor = scoreDigits[team + 4];
                if (points > best) {
                    best = points;
                    best2 = goalDiff;
                    best3 = goalsFor;
                    bestIdx = candidate;
                } else if (points == best) {
                    best = points;
                    if (goalDiff > best2) {
                        best2 = goalDiff;
                        best3 = goalsFor;
                        bestIdx = candidate;
                    } else if (goalDiff == best2) {
                        best2 = goalDiff;
                        if (goalsFor > best3) {
                            best3 = goalsFor;
                            best = points;
                            bestIdx = candidate;
                        }
                    }
                }
            }

            flags3[k] = (byte) bestIdx;
            flag = flag | (1 << bestIdx);
        }
    }

    /**
     * Records the player's match from scores with team 0 at home and pairList[1] away, then
     * simulates every other pair. Ranking covers the whole table, or each block of four when
     * expertMode is on.
     */
    private static final void playRound() {
        applyResult(0, (pairList[1] << 4),
                (short) scores[0],
                (short) scores[1]);

        for (int i = 1; pairCount != i; i++) {
            int k = pairList[i << 1];
            int l = pairList[(i << 1) + 1];
            int goalDist[] = computeMatch(k, l);
            applyResult(k << 4, l << 4,
                    (short) goalDist[0],
                    (short) goalDist[1]);
        }

        if (!expertMode) {
            sortPairs(0, teamCount);
        } else {
            int groupCount = teamCount >> 2;
            for (int group = 0; groupCount != group; group++) {
                int start = group << 2;
                sortPairs(start, start + 4);
            }

            // At bitPos 2, drawn is set when team 0 is in neither of the first two places of the
            // first block; this also stops bitPos from advancing.
            if (bitPos == 2 && flags3[0] != 0 && flags3[1] != 0) {
                drawn = true;
            }
        }

        if (!drawn) {
            bitPos++;
        }
    }

    /**
     * Adds one result to both teams' 16-short blocks; bases are team index << 4. A 2-1 home win
     * gives the home team +1 win, +3 points and goal difference +1, and the away team +1 loss. A
     * draw adds 1 point and 1 draw to each side. Slot 7 is overwritten, not summed.
     */
    private static final void applyResult(int homeBase, int awayBase,
            short homeGoals, short awayGoals) {
        scoreDigits[homeBase + 7] = homeGoals;
        scoreDigits[awayBase + 7] = awayGoals;
        scoreDigits[homeBase + 4] += homeGoals;
        scoreDigits[homeBase + 5] += awayGoals;
        scoreDigits[homeBase + 6] += homeGoals;
        scoreDigits[homeBase + 6] -= awayGoals;
        scoreDigits[awayBase + 4] += awayGoals;
        scoreDigits[awayBase + 5] += homeGoals;
        scoreDigits[awayBase + 6] += awayGoals;
        scoreDigits[awayBase + 6] -= homeGoals;
        if (homeGoals > awayGoals) {
            scoreDigits[homeBase + 1]++;
            scoreDigits[homeBase + 0]
                    += 3;
            scoreDigits[awayBase + 3]++;
        } else if (awayGoals > homeGoals) {
            scoreDigits[awayBase + 1]++;
            scoreDigits[awayBase + 0]
                    += 3;
            scoreDigits[homeBase + 3]++;
        } else {
            scoreDigits[awayBase + 2]++;
            scoreDigits[awayBase + 0]++;
            scoreDigits[homeBase + 2]++;
            scoreDigits[homeBase + 0]++;
        }
    }

    /**
     * Writes one record per competition. Byte 0 holds difficulty, or altKind for competition 10
     * with altKind set, in its high nibble plus slotSizes[1][0]; byte 1 holds bitPos. Then come
     * two bytes per team slot for each record offset, followed by competition-specific statistics.
     * It then sets the competition's flags2 bit and saves the settings so the new size and flag
     * persist.
     */
    private static final void saveGame() {
        String recordName;
        int flag;
        int size = 2 + (teamCount << 1);

        if (competition == 10 && difficulty != 6) {
            if (expertMode) {
                size += (1 + (teamCount * 6));
            } else {
                size += (1 + teamCount);
            }

            flag = 2;
            recordName = "cup";
        } else if (competition == 9) {
            size += teamCount * 6;

            flag = 1;
            recordName = "lg";
        } else if (competition == 11) {
            size += (1 + (teamCount << 3));

            flag = 4;
            recordName = "sc";
        } else {
            if (expertMode) {
                size += (1 + (teamCount * 6));
            } else {
                size += (1 + teamCount);
            }

            flag = 8;
            recordName = "uefa";
            size=2000;
        }

        byte buffer[] = new byte[size];

        int i = 0;

        // Only the low nibble of difficulty or altKind is kept, and slotSizes[1][0] must fit in
        // the low nibble.
        if (altKind == -1 || competition != 10) {
            buffer[i++] = (byte) (((difficulty & 0xF) << 4) + slotSizes[1][0]);
        } else {
            buffer[i++] = (byte) (((altKind & 0xF) << 4) + slotSizes[1][0]);
        }

        buffer[i++] = (byte) bitPos;
        // A 48-team table also saves the 8 extra slots.
        if (teamCount == 48) {
            extraTeams = 8;
        }

        for (int j = 0; teamCount + extraTeams != j; j++) {
            buffer[i++] = (byte) ((teamData[j * 3] & 0xFF00) >> 8);
            buffer[i++] = (byte) (teamData[j * 3] & 0xFF);
        }

        if (competition == 10 && difficulty != 6) {
            saveStats(buffer, i);
            cupSize = size;
        } else if (competition == 9) {
            writeStatsPacked(buffer, i);
            defaultSize = size;
        } else  if (competition != 7 && (competition != 10 || difficulty != 6)) {
            writeTeamData(buffer, i);
            scSize = size;
        } else {
            
            saveStats(buffer, i);
            uefaSize = size;
        }

        flags2 = (byte) (flags2 | flag);
        dataSave(recordName, buffer, size);
        saveSettings();
    }

    /**
     * With flag true, deletes all four save records. Otherwise it deletes only the current
     * competition's record, using the same mapping as saveGame: competition 10 except difficulty 6
     * to "cup", 9 to "lg", 11 to "sc", and 7 or difficulty-6 competition 10 to "uefa". It zeroes
     * the matching size, clears its bit in flags2 and saves the settings.
     */
    private static final void clearSaves(boolean flag) {
        String recordName;
        if (competition == 10 && difficulty != 6 || flag) {
            flags2 &= ~2;
            cupSize = 0;
            recordName = "cup";
            deleteRecord(recordName);
        }

        if (competition == 9 || flag) {
            flags2 &= ~1;
            defaultSize = 0;
            recordName = "lg";
            deleteRecord(recordName);
        }

        if (competition == 11 || flag) {
            flags2 &= ~4;
            scSize = 0;
            recordName = "sc";
            deleteRecord(recordName);
        }

        if (competition == 7 || (competition == 10 && difficulty == 6)
                || flag) {
            flags2 &= ~8;
            uefaSize = 0;
            recordName = "uefa";
            deleteRecord(recordName);
        }

        saveSettings();
    }

}
