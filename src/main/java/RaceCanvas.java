/*
 * Loads the league and team database from the "/c" resource into static caches, and holds the
 * shared game, menu and drawing state. Each loader opens the resource, reads one byte range into
 * the shared buffer, parses big-endian values and UTF strings from it, then releases it. The
 * ranges lie back to back, from the 781-byte header at 0 to the team-record block ending at 57047.
 * loadLeagueTables must run before loadLeagueTeams, which must run before loadCardShapes, since
 * each uses tables the one before builds. The palette, player-name and flag loaders need
 * homeTeamOffset and awayTeamOffset set to team-record offsets.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.FullCanvas;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

/**
 * Every field and method shown is static, so all of them share one set of state whichever canvas
 * instance is running.
 */
public final class RaceCanvas extends FullCanvas implements Runnable {

    // ---------------------------------------------------------------
    //  CACHED TEAM DATA  (loaded when a league is chosen)
    // ---------------------------------------------------------------
    private static short[][] cardShapes;
    /**
     * Indexed by a team's position within the league loaded last, from 0 to teamCount - 1, as are
     * cardLabels and cardColors.
     */
    private static String[]  teamNames;
    private static String[]  cardLabels;
    /**
     * Three bytes per team, read just after the two palettes; only the low four bits of the first
     * byte are kept.
     */
    private static byte[][]  cardColors;
    // pairs per team: [record index, database offset]
    private static int[]     cardValues;

    // ---------------------------------------------------------------
    //  RAW TEAM-DATABASE FLAG BYTES
    // ---------------------------------------------------------------
    private static byte[] databaseFlags;

    private static int frameCols  = 3;
    private static int frameRows  = 3;

    public static int cameraX;
    public static int cameraY;
    public static int cursor;
    public static int debugCounter;
    public static int clock;
    public static int fade;
    public static int frameCount2;
    private static int[] roadTable;
    public static int heldKeys;
    public static int deckSize;
    public static int dirtyFlags;
    public static Vehicle bitReader;
    public static int lapCount;
    public static boolean dirty;
    public static short[][] fontPalette;
    public static byte[][][][] trackTiles;
    private static int frameIndex;
    private static int frameTick;
    private static int frameDelay;
    public static final int[] scores = new int[6];
    /**
     * Each row steps by 32, and the rows start at 64, 0 and -32.
     */
    private static final int[][] offsetRows = {{64, 96, 128}, {0, 32, 64}, {-32, 0, 32}};

    // one row per difficulty level
    public static final int[][] difficultySettings = {
        {5120, 1536, 2304, 2560, 141, -5120, 125, 2048, 12, 4, 7, 60, -1, 2, 75, 100, 1024, 230, 190},
        {5120, 1280, 2048, 2304, 150, -3840, 141, 1792, 9, 3, 4, 36, 20, 1, 75, 100, 1280, 260, 230},
        {6400, 1024, 1792, 2048, 166, -2560, 158, 1536, 6, 1, 2, 24, 10, 1, 87, 125, 1536, 300, 256}
    };

    private static final int[][] heightTable = {{208}, {183}, {166}};
    public static final int[][] matrix = new int[2][2];
    /**
     * Computed once when the class loads, using the same angle units as the other Vehicle
     * trigonometry calls.
     */
    private static final int speedFactor = Vehicle.cos(12);

    // (x, y) pairs of the eight neighbouring cells
    private static final int[] neighbourOffsets = {-1, -1, 0, -1, 1, -1, -1, 0, 1, 0, -1, 1, 0, 1, 1, 1};
    /**
     * Seven (x, y) pairs; here x is 3 or 4, while leftSideOffsets uses -1 or -2, and y runs from
     * -2 to -5 in both.
     */
    private static final int[] rightSideOffsets = {4, -2, 4, -3, 4, -4, 4, -5, 3, -2, 3, -3, 3, -4};
    private static final int[] leftSideOffsets = {-2, -2, -2, -3, -2, -4, -1, -2, -1, -3, -1, -4, -1, -5};
    public static final int[] dirDelta = {2, 1, 0, 1, -2, 1};
    public static final int[] cornerValues = new int[4];
    public static final int[] bestCell = new int[2];
    public static int targetX;
    public static int targetY;
    private static int markerX;
    private static int markerY;
    private static byte[] markerBytes;
    private static short[] markerShorts;
    public static int matchTimer;
    public static boolean paused;
    public static int startDelay = 0;
    public static int menuSelection;
    public static boolean demoMode = false;
    public static boolean firstRun = true;
    public static boolean replayActive;
    public static int homeScore;
    public static int awayScore;
    public static int ballOwner;
    public static int lastTouchTeam;
    public static boolean goalScored;
    private static String statusText;
    public static int kickPower;
    public static int kickAngle;
    public static int kickHeight;
    private static int[] kickCurve;
    private static int passFromX;
    private static int passFromY;
    private static int passToX;
    private static int passToY;
    public static int ballTargetX;
    public static int ballTargetY;
    public static boolean ballInPlay;
    public static int restartX;
    public static int restartY;
    public static Vehicle restartTaker;
    public static int[] restartOrder;
    public static int restartType;
    public static int restartTeam;
    public static int restartTimer;
    public static int offsideLineHome;
    public static int offsideLineAway;
    public static int lastKickTeam;
    public static int setPieceState;
    public static Vehicle[] players;
    public static Vehicle controlledPlayer;
    public static Vehicle nearestPlayer;
    public static Vehicle goalkeeper;
    public static int attackDirection;
    public static int defendDirection;
    public static int[][] teamFormations = new int[2][];
    public static int[] formationSlots;
    public static int[][] teamTactics = new int[2][];
    public static Vehicle ball;
    private static int ballBounceCount;
    public static int ballSpin;
    public static short[][] animFrames;
    public static byte[][] animTimings;
    public static byte[][][] animSequences;
    public static short[][][] animOffsets;
    private static int[][] spriteRects;
    private static int spriteCount;

    // {type, x, y, z, ...} for the objects standing on the pitch
    private static final short[][] pitchObjects = {
        {2, -13440, -8704, 0, 36, 6, 13},
        {2, -13440, 8704, 0, 36, 6, 13},
        {2, 13440, 8704, 0, 36, 6, 13},
        {2, 13440, -8704, 0, 36, 6, 13},
        {0, -13440, 1093, 0, 40, 25, 28},
        {0, -13440, -1093, 0, 40, 25, 28},
        {0, 13440, 1093, 0, 36, 25, 28},
        {0, 13440, -1093, 0, 36, 25, 28},
        {1, -13440, 1093, 625, 24, 40, 37},
        {1, 13440, 1093, 625, 20, 40, 37}
    };

    public static boolean showRadar;
    public static boolean showNames;
    public static boolean showScore;
    private static short[] grassLight;
    private static short[] grassDark;
    private static short[] lineColour;
    private static short[] shadowColour;
    private static short[] skyColour;
    private static short[] crowdColour;
    public static short[] stadiumColours;
    private static int crowdPhase;
    public static boolean keyUp;
    public static boolean keyDown;
    public static boolean keyLeft;
    public static boolean keyRight;
    public static boolean keyFire;
    public static boolean keyPass;
    public static boolean keySwitch;
    public static int[][] replayFrames;
    public static Vehicle[] replayActors;
    public static byte[][] replayStates;
    public static short[] replayPositions;
    public static byte[] replayEvents;
    public static int replayLength;
    public static int replayCursor;
    public static int replayStart;
    public static int replayEnd;
    public static int replaySpeed;
    public static int replayCamera;
    public static int replayTimer;
    public static boolean replayRecording;
    public static Vehicle homeKeeper;
    public static Vehicle awayKeeper;
    public static int refereeState;
    public static Vehicle[] substitutes;
    public static Vehicle referee;
    public static int[] cardCounts;
    public static Vehicle[] linesmen;
    public static int[][] matchStats;
    public static int possessionHome;
    public static int possessionAway;
    public static int possessionTicks;
    private static int possessionCounter;
    public static int shotCount;
    private static int shotTimer;
    private static int shotType;
    public static int foulCount;
    public static Vehicle fouledPlayer;
    public static Vehicle foulingPlayer;
    public static int freeKickX;
    public static int freeKickY;
    public static int penaltyHome = 0;
    public static int penaltyAway = 0;
    /**
     * Each of the three tables has 256 entries, so any byte value masked with 0xff can index it
     * directly.
     */
    public static final byte[] redTable = new byte[256];
    public static final byte[] greenTable = new byte[256];
    public static final byte[] blueTable = new byte[256];

    // {offset, length} of each sound in the resource file
    public static final int[][] soundRanges = {{18007, 1731}, {19738, 2529}, {19738, 2529}, {19738, 2529},
            {19738, 2529}, {22267, 1465}, {24586, 1762}, {26348, 1465}, {27813, 1265}, {16806, 1201},
            {29078, 1663}, {30741, 1597}, {30741, 1597}, {30741, 1597}, {30741, 1597}, {32338, 1287}};
    /**
     * Six pairs whose first members run from 0 to 5 in order.
     */
    private static final int[] soundMap = {0, 113, 1, 87, 2, 88, 3, 90, 4, 91, 5, 93};
    private static final int[] spriteSheetIds = {103, 104, 98, 102, 101, 99, 100};
    /**
     * Five segments given as {x1, y1, x2, y2}, with every coordinate within ±9.
     */
    private static final int[][] pentagonLines = {{0, -9, 0, -1}, {9, -3, 6, 0}, {5, 8, 7, 3}, {-5, 8, -7, 3},
            {-9, -3, -6, 0}};
    /**
     * The first five shades mirror around the third entry, and the sixth stands apart; greenShades
     * follows the same pattern.
     */
    private static final int[] silverShades = {11184810, 13421772, 16777215, 13421772, 11184810, 7829367};
    private static final int[] greenShades = {2915901, 966218, 61039, 966218, 2915901, 3747093};
    /**
     * Twenty consecutive ids, from 174 to 193.
     */
    private static final int[] trophyFrames = {174, 175, 176, 177, 178, 179, 180, 181, 182, 183, 184, 185, 186, 187,
            188, 189, 190, 191, 192, 193};

    // triples per menu entry
    public static final int[][] menuLayouts = {{85, 0, 6, 108, 0, 8, 12, 0, 49, 160, 0, 7, 73, 0, 48, 125, 0, 12, 79,
            0, 13, 64, 0, 17}, {69, 1, 0, 60, 1, 1, 68, 1, 10}, {69, 1, 0, 60, 1, 1, 142, 1, 2, 174, 0, 0, 63, 0, 43},
            {52, 0, 10, 94, 0, 9, 147, 0, 11}, {70, 0, 14, 36, 0, 33, 84, 0, 15, 0, 0, 16}, {-1, 1, 6},
            {134, 0, -1, 142, 1, 2, 79, 0, 13, 106, 0, -1, 66, 0, -1}, {-1, -1, -1, 106, 0, 35, 66, 0, 17},
            {130, 0, 6, 106, 0, 5}, {130, 0, 6, 155, 0, 30, 106, 0, 5}, {121, 0, 12, 159, 0, 44},
            {121, 0, 46, 159, 0, 5}, {121, 0, 5, 159, 0, 47}, {118, 0, 18, 105, 0, -1}, {114, 0, 22, 9, 0, 23},
            {69, 1, 0, 60, 1, 1, 154, 1, 11}, {55, 0, 7, 54, 0, 8}, {44, 0, 1, 48, 0, 2, 49, 0, 3, 50, 0, 4},
            {120, 0, 40, 97, 0, 26, 106, 0, 5}, {45, 0, 6, 46, 0, 5}};
    /**
     * Holds the same values as the last row of menuLayouts.
     */
    public static final int[] defaultMenuLayout = {45, 0, 6, 46, 0, 5};
    /**
     * Ten triples whose first values run from 164 to 173, each with 0 and -1 after it. The array
     * is not final, so it can be reassigned at runtime.
     */
    public static int[] optionLayout = {164, 0, -1, 165, 0, -1, 166, 0, -1, 167, 0, -1, 168, 0, -1, 169, 0, -1, 170, 0,
            -1, 171, 0, -1, 172, 0, -1, 173, 0, -1};
    public static final int[][] menuGroups = {{2, 3, 5, 10}, {1, 62, 122, 78}, {2, 124, 123},
            {1, 175, 176, 177, 180, 178, 179}, {1, 35, 32, 33, 37}, {1, 40, 38, 39, 41},
            {1, 85, 108, 94, 52, 147, 160}, {1, 86, 109, 95, 53, 150, 161}, {1, 127, 81}, {1, 83, 82},
            {1, 159, 121}, {1, 132, 2}, {1, 124, 123}};
    /**
     * Holds the same members as menuGroups[2], but with the last two in the opposite order.
     */
    public static final int[] confirmGroup = {2, 123, 124};
    private static final int[] imageIds = {115, 88, 87, 90, 91, 45, 47, 55, 54, 48, 44, 49, 50};
    private static final int[] imagePairs = {-1, 0, 158, 0, 22, 1, 23, 2, 25, 3, 0, 4, 1, 5, 2, 6, 3, 7, 4, 8, 5, 9,
            6, 10, 7, 11, 8, 12, 9, 13, 10, 14, 11, 15, 12, 16, 13, 17, 14, 18, 15, 19, 16, 20, 17, 21, 18, 22, 19,
            23, 20, 24, 21, 25};
    /**
     * imagePairs holds 54 entries, so this is 27: five leading pairs, then the pairs (k, k + 4)
     * for k from 0 to 21.
     */
    private static final int imagePairCount = imagePairs.length >> 1;

    /**
     * language, pick, back and next are parallel arrays: entry i of each is in the language named
     * at language[i].
     */
    private static final String[] language = {"English", "Fran\u00e7ais", "Deutsch", "Espa\u00f1ol", "Italiano",
            "Portugu\u00eas"};
    private static final String[] pick = {"Language", "Langue", "Sprache", "Idioma", "Lingua", "Idioma"};
    private static final String[] back = {"Back", "Retour", "Zur\u00fcck", "Atr\u00e1s", "Indietro", "Voltar"};
    private static final String[] next = {"Next", "Suivant", "Weiter", "Siguien.", "Avanti", "Seguinte"};

    public static int menuIndex;
    public static int menuOffset;
    public static int menuCount;
    public static int menuTop;
    public static int menuState;
    private static int menuTimer;
    public static int menuResult;
    private static int menuPrevious;
    public static int loadProgress;
    public static int loadTotal;
    public static int loadStep;
    private static MIDlet midlet;
    public static Graphics graphics;
    public static DirectGraphics directGraphics;
    public static int screenWidth;
    public static int screenHeight;
    private static int sleepTime;
    public static long lastFrameTime;
    public static String[] menuTexts;
    public static String[] gameTexts;
    public static String[] helpTexts;
    public static String[] creditTexts;
    private static short[] glyphWidths;
    private static short[] glyphOffsets;
    private static short[] glyphMap;
    private static short[] fixtureTable;
    private static short[] imageWidths;
    private static short[] imageHeights;
    private static short[] imageOffsets;
    private static short[] clipRegion = null;
    private static short[] clipStack = null;
    private static Font[] fonts;
    public static int frameCounter;
    private static int tickCounter;
    public static int gameState;
    private static int nextState;
    private static int loadingBarWidth = 160;
    private static InputStream resourceStream;
    private static int streamPosition;
    /**
     * Holds whatever the latest loadBytes call read, indexed from zero at the start of the
     * requested range. A loader must copy out anything it still needs before the next loadBytes.
     */
    public static byte[] buffer;
    public static RecordStore recordStore;
    public static byte recordFlag;
    public static short recordVersion;
    public static byte volume;
    public static int savedLeague;
    public static int savedTeam;
    public static int savedRound;
    public static int savedPoints;
    private static int saveSlot;
    // start of each league's team index in the header block
    private static int[] leagueOffsets;
    private static int pendingSound = -1;
    private static int playingSound = -1;
    private static String textLine;
    public static boolean recordStoreOpen;
    public static String alertText;
    public static Alert alert;
    public static Command okCommand;
    public static byte languageIndex;
    private static int textX;
    private static int textY;
    private static int textWidth;
    private static int textHeight;
    private static int textColour;
    private static int[] lineBreaks;
    private static int lineCount;
    private static int lineIndex;
    private static short[] charWidths;
    private static byte[] charData;
    private static byte[] charHeights;
    private static int charSpacing;
    private static boolean textWrapped;
    private static short[] scrollPositions;
    private static int scrollX;
    private static int scrollY;
    private static boolean scrollUp;
    private static boolean scrollDown;
    private static int scrollSpeed;
    private static int[] scrollBounds;
    private static boolean softLeftShown;
    private static boolean softRightShown;
    private static int softLeftLabel;
    private static int softRightLabel;
    public static int[] softKeyCodes;
    private static int keyRepeatTimer;
    private static int keyRepeatCode;
    public static int lastKey;
    public static String inputText;
    public static int inputLength;
    public static int selectedLeague = -1;
    public static int selectedTeam = -1;
    public static int selectedOpponent = -1;
    private static int teamListTop;
    private static int teamListCount;
    private static int teamCount;
    private static int teamOffset;
    public static int playerTeamSlot = -1;
    public static int opponentTeamSlot = -1;
    public static int playerLeague = -1;
    public static int opponentLeague = -1;
    public static int homeTeamOffset;
    public static int awayTeamOffset;
    public static int kitChoice;
    private static int tournamentRound;
    private static int tournamentStage;
    public static int matchResult;
    private static int resultTimer;
    private static int resultState;
    public static int winnerTeam = -1;
    public static int goalsHome;
    public static int goalsAway;
    public static int extraTime;
    private static int penaltyRound;
    private static int penaltyTaker;
    private static int penaltyKeeper;
    private static int penaltyAim;
    private static int penaltyResult;
    public static int[] penaltyScores;
    public static int penaltyCount;
    private static int penaltyTimer;
    public static int difficulty;
    public static int matchLength;
    public static int weather;
    public static int formation;
    public static boolean choosingOpponent;
    public static short[] homeKitColours;
    public static short[] awayKitColours;
    public static String[] leagueNames;
    public static short[][] homePalettes;
    public static short[][] awayPalettes;
    public static short[][] homeShadedPalettes;
    public static short[][] awayShadedPalettes;
    public static short[] homeActivePalette;
    public static short[] awayActivePalette;
    public static String[] playerNames;
    public static int nameIndex = 0;

    // geometry of the arcs drawn from the pitch line points
    private static final int arcHalfHeight = Vehicle.sqrt(3502500);
    /**
     * Values are scaled by 256, as the << 8 and >> 8 show. The arc is centred on (10624, 0) with
     * radius 2342. Since 2342² − 3502500 = 1408², its ends sit on x = 10624 − 1408 = 9216, and its
     * apex is at 10624 − 2342 = 8282. The two inner points lie at 1/3 and 2/3 of the half-angle.
     */
    private static final int arcAngle = Vehicle.asin((arcHalfHeight << 8) / 2342);
    private static final int arcX1Offset = Vehicle.cos(2 * arcAngle / 3) * 2342 >> 8;
    private static final int arcY1 = Vehicle.sin(2 * arcAngle / 3) * 2342 >> 8;
    private static final int arcX2Offset = Vehicle.cos(arcAngle / 3) * 2342 >> 8;
    private static final int arcY2 = Vehicle.sin(arcAngle / 3) * 2342 >> 8;
    /**
     * (x, y) pairs; the last seven run along the arc from (9216, arcHalfHeight) through (8282, 0)
     * to (9216, -arcHalfHeight).
     */
    private static final int[] pitchLinePoints = {13440, 8704, 0, 8704, 0, -8704, 13440, -8704, 13440, 5161, 9216,
            5161, 9216, -5161, 13440, -5161, 13440, 2345, 12032, 2345, 12032, -2345, 13440, -2345, 0, 0, 10624, 0,
            13184, 8704, 13259, 8523, 13440, 8448, 13184, -8704, 13218, -8576, 13312, -8482, 13440, -8448, 9216,
            arcHalfHeight, 10624 - arcX1Offset, arcY1, 10624 - arcX2Offset, arcY2, 8282, 0, 10624 - arcX2Offset,
            -arcY2, 10624 - arcX1Offset, -arcY1, 9216, -arcHalfHeight};
    private static final byte[] lineSegments = {0, 32, 35, 3, 64, 1, 66, 4, 5, 6, -121, 8, 9, 10, -117, 14, 15, -112,
            17, 18, 19, -108, 21, 22, 23, 24, 25, 26, -101};
    private static final byte[] goalSegments = {12, 13, 45};
    private static final int[] grassColours = {5146428, 6794573};
    private static short[] fieldBuffer;
    public static int drawnLines;

    /**
     * Must run before loadLeagueTeams, which finds each league's header entry through
     * leagueOffsets.
     */
    private static final void loadLeagueTables() {
        openResource("/c");
        // This range covers both the nine offsets and the fixture table, bytes 781 to 6558, but
        // only its first 18 bytes are used before the next read.
        loadBytes(781, 5778);
        closeStream();
        int pos = 0;
        leagueOffsets = new int[9];
        for (int league = 0; league < 9; league++) {
            // Each offset is two bytes, high byte first; for example, 0x01 and 0x2C give 300.
            leagueOffsets[league] = buffer[pos++] << 8 | buffer[pos++] & 0xff;
        }
        openResource("/c");
        // Starts 18 bytes later, just past the nine offsets; 5760 bytes is exactly two bytes for
        // each of the 2880 entries.
        loadBytes(799, 5760);
        closeStream();
        fixtureTable = new short[2880];
        for (int index = 0; index != 2880; index++) {
            int byteIndex = index << 1;
            // For index 5, bytes 10 and 11 give (b10 << 8) + b11, and the cast to short can make
            // the result negative.
            fixtureTable[index] = (short) (((buffer[byteIndex] & 0xff) << 8) + (buffer[byteIndex + 1] & 0xff));
        }
        // Drops the range once it is parsed; later loaders read their own ranges again.
        releaseBuffer();
    }

    /**
     * Needs loadLeagueTeams to have filled cardValues and teamCount for the same league. Each team
     * gets 77 shorts from the shape record named by its record index.
     */
    private static void loadCardShapes() {
        openResource("/c");
        // 21252 bytes hold 138 records of 154 bytes (77 shorts) each.
        loadBytes(22834, 21252);
        int count = teamCount;
        cardShapes = new short[count][77];
        for (int team = 0; team < count; team++) {
            for (int index = 0; index < 77; index++) {
                // Addition binds tighter than the shift, so this is (index + 77 * record) * 2; for
                // record 2 and index 3 that is (3 + 154) * 2 = 314.
                int byteIndex = index + 77 * cardValues[team << 1] << 1;
                cardShapes[team][index] = (short) (((buffer[byteIndex] & 0xff) << 8)
                        + (buffer[byteIndex + 1] & 0xff));
            }
        }
        releaseBuffer();
    }

    // reads the second UTF string of the team record at the given offset
    private static String readTeamLabel(int offset) {
        // Returned empty if parsing fails, since the exception is swallowed.
        String label = "";
        // One record-index byte, 48 palette bytes, 3 colour bytes, one flag byte and 22
        // name-offset bytes put the team name 75 bytes into the record, matching the skips in
        // loadLeagueTeams.
        int nameStart = offset + 1 + 48 + 3 + 1 + 22;
        // The name's span comes from its two prefix bytes read high byte first, with 2 added to
        // the low byte before the OR to cover the prefix itself. The label starts right after that
        // span.
        int labelStart = nameStart + ((buffer[nameStart] & 0xff) << 8 | (buffer[nameStart + 1] & 0xff) + 2);
        try {
            // readUTF reads the prefix and the string from a stream bounded to that span. The
            // offset is relative to buffer, which must hold the team-record block at the time of
            // the call.
            label = DataInputStream.readUTF(new DataInputStream(new ByteArrayInputStream(buffer, labelStart,
                    (buffer[labelStart] & 0xff) << 8 | (buffer[labelStart + 1] & 0xff) + 2)));
        } catch (Throwable ignored) {}
        return label;
    }

    /**
     * Depends on leagueOffsets and on playerLeague or opponentLeague. It fills the per-team caches
     * and the cardValues that loadCardShapes then uses.
     */
    private static void loadLeagueTeams() {
        openResource("/c");
        // Each league entry in this header is a count byte followed by two bytes per team, which
        // give that team's record offset in the team-record block.
        loadBytes(0, 781);
        byte[] header = new byte[781];
        // The copy is needed because the team-record read below overwrites buffer, while the
        // per-team offsets are still read inside the loop.
        System.arraycopy(buffer, 0, header, 0, 781);
        closeStream();
        int leagueIndex;
        // The same loader serves both team pickers; choosingOpponent decides whose league is
        // loaded.
        if (choosingOpponent) {
            leagueIndex = opponentLeague;
        } else {
            leagueIndex = playerLeague;
        }
        teamOffset = 0;
        // For example, if the first two leagues hold 20 and 18 teams and leagueIndex is 2,
        // teamOffset ends at 38.
        for (int league = 0; league < leagueIndex; league++) {
            // Each league's team count is read from its header entry in buffer, which still holds
            // the 781-byte header because closeStream does not replace it; the counts of earlier
            // leagues add up to the global index of this league's first team.
            teamOffset += buffer[leagueOffsets[league]];
        }
        // This count byte also sizes the name, label, colour and cardValues arrays below.
        teamCount = buffer[leagueOffsets[leagueIndex]];
        teamNames = new String[teamCount];
        cardLabels = new String[teamCount];
        cardValues = new int[teamCount << 1];
        int[] slots = new int[teamCount * 4];
        // The first record offset follows the league's count byte.
        int indexPos = leagueOffsets[leagueIndex] + 1;
        int readCount = 0;
        // This local counter shadows the static nameIndex, which the method leaves unchanged. It
        // rises once per team even when reading fails, so the arrays stay aligned and a failed
        // entry is left null.
        int nameIndex = 0;
        cardColors = new byte[teamCount][];
        openResource("/c");
        // Bytes 44086 to 57047 form the team-record block, and the header offsets index into it
        // from zero.
        loadBytes(44086, 12962);
        closeStream();
        for (int team = 0; team < teamCount; team++) {
            int pos = (header[indexPos++] & 0xff) << 8 | header[indexPos++] & 0xff;
            // The odd slot keeps the record offset. The even slot takes the record's first byte,
            // which loadCardShapes multiplies by 77 to find the team's shape record.
            cardValues[(team << 1) + 1] = pos;
            cardValues[team << 1] = buffer[pos++] & 0xff;
            // Skips the two 24-byte palettes that loadTeamPalettes reads.
            pos += 48;
            cardColors[team] = new byte[3];
            cardColors[team][0] = (byte) (buffer[pos++] & 0xf);
            cardColors[team][1] = (byte) (buffer[pos++] & 0xff);
            cardColors[team][2] = (byte) (buffer[pos++] & 0xff);
            // Skips the flag byte read by loadTeamFlags and the 22 player-name offset bytes read
            // by loadPlayerNames, landing on the team name.
            pos += 23;
            try {
                // The span is worked out as in readTeamLabel: the two prefix bytes, with 2 added
                // to the low byte for the prefix.
                int nameLength = (buffer[pos] & 0xff) << 8 | (buffer[pos + 1] & 0xff) + 2;
                teamNames[nameIndex] = DataInputStream.readUTF(new DataInputStream(
                        new ByteArrayInputStream(buffer, pos, nameLength)));
                int labelPos = pos + nameLength;
                int labelLength = (buffer[labelPos] & 0xff) << 8 | (buffer[labelPos + 1] & 0xff) + 2;
                cardLabels[nameIndex] = DataInputStream.readUTF(new DataInputStream(
                        new ByteArrayInputStream(buffer, labelPos, labelLength)));
            } catch (Throwable e) {
                // A bad string is logged and the loop moves on to the next team.
                System.err.println(new StringBuffer().append("Error while loading team's name: ").append(e.toString())
                        .toString());
            }
            nameIndex++;
        }
        releaseBuffer();
    }

    /**
     * Releases the per-team arrays but keeps cardValues, teamCount and teamOffset, so those still
     * describe the league loaded last.
     */
    private static void unloadTeamData() {
        cardShapes = null;
        teamNames = null;
        cardLabels = null;
        cardColors = null;
        System.gc();
    }

    // joins big-endian byte pairs into shorts
    private static short[] toShorts(byte[] bytes) {
        // The result always has 12 entries; callers pass 24 bytes, which fill it exactly.
        short[] values = new short[12];
        for (int index = 0; index < bytes.length; index += 2) {
            // The high byte is not masked, but the cast keeps only 16 bits; 0x80 and 0x01 give
            // -32768 + 1 = -32767, which is 0x8001.
            values[index >> 1] = (short) ((bytes[index] << 8) + (bytes[index + 1] & 0xff));
        }
        return values;
    }

    /**
     * Needs homeTeamOffset and awayTeamOffset to be offsets in the team-record block, and fills
     * two 12-entry palettes per side.
     */
    private static void loadTeamPalettes() {
        // Allocated before the try, so a failed read leaves zero-filled palettes rather than null.
        homePalettes = new short[2][12];
        awayPalettes = new short[2][12];
        try {
            openResource("/c");
            loadBytes(44086, 12962);
            closeStream();
            byte[] first = new byte[24];
            System.arraycopy(buffer, homeTeamOffset + 1, first, 0, 24);
            byte[] second = new byte[24];
            System.arraycopy(buffer, homeTeamOffset + 1 + 24, second, 0, 24);
            homePalettes[0] = toShorts(first);
            homePalettes[1] = toShorts(second);
            System.arraycopy(buffer, awayTeamOffset + 1, first, 0, 24);
            System.arraycopy(buffer, awayTeamOffset + 1 + 24, second, 0, 24);
            // first and second can be refilled for the away side because toShorts has already
            // copied their values into new arrays.
            awayPalettes[0] = toShorts(first);
            awayPalettes[1] = toShorts(second);
            releaseBuffer();
        } catch (Exception e) {
            System.err.println(new StringBuffer().append("Exception in sDatabasePaletteLoad(): ").append(e.toString())
                    .toString());
        }
    }

    /**
     * Loads names for the home team only, into playerNames by position 0 to 10.
     */
    private static void loadPlayerNames() {
        byte[] nameOffsets = new byte[22];
        String[] names = new String[11];
        playerNames = new String[11];
        try {
            openResource("/c");
            loadBytes(44086, 12962);
            // The 22 bytes after the index, palettes, colours and flag byte are 11 big-endian
            // offsets, one per player, into the player-name block.
            System.arraycopy(buffer, homeTeamOffset + 1 + 48 + 3 + 1, nameOffsets, 0, 22);
            // The offsets are copied out first because the buffer is released and then reloaded
            // with the player-name block.
            closeStream();
            releaseBuffer();
            openResource("/c");
            // Bytes 6559 to 22833 hold the player-name block, which begins where the league-table
            // range ends.
            loadBytes(6559, 16275);
            closeStream();
            int player = 11;
            // Counts down from 10 to 0.
            while (player-- > 0) {
                int pos = (nameOffsets[player << 1] & 0xff) << 8 | nameOffsets[(player << 1) + 1] & 0xff;
                // One byte before each name's length prefix is skipped.
                pos++;
                int length = (buffer[pos] & 0xff) << 8 | (buffer[pos + 1] & 0xff) + 2;
                playerNames[player] = DataInputStream.readUTF(new DataInputStream(
                        new ByteArrayInputStream(buffer, pos, length)));
            }
            releaseBuffer();
        } catch (Exception e) {
            // A failure stops the loop and leaves the lower-numbered names not yet read as null.
            System.err.println(new StringBuffer().append("Exception in sDatabasePlayerNameLoad(): ")
                    .append(e.toString()).toString());
        }
    }

    /**
     * Stores one byte per side, home at 0 and away at 1. Each comes from record offset 52 = 1 + 48
     * + 3, the byte right after the kit colours.
     */
    private static void loadTeamFlags() {
        databaseFlags = new byte[2];
        openResource("/c");
        loadBytes(44086, 12962);
        closeStream();
        databaseFlags[0] = buffer[homeTeamOffset + 52];
        databaseFlags[1] = buffer[awayTeamOffset + 52];
        releaseBuffer();
    }

    /**
     * Resets the camera, cursor and counters, then sets up the view from the cell at the origin.
     */
    public static final void initView() {
        cameraX = 0;
        cameraY = 0;
        cursor = 36;
        lapCount = 0;
        heldKeys = 0;
        deckSize = 0;
        dirtyFlags = 0;
        bitReader = null;
        // A fresh 60-entry array replaces whatever the previous view held.
        trajectory = new int[60];
        // The camera is zeroed first because the cell index is taken at cameraX and cameraY; the
        // index is kept in debugCounter and passed on to spreadDeltaSigned.
        debugCounter = cellIndexAt(cameraX, cameraY);
        spreadDeltaSigned(debugCounter, (short) 32);
        // updateView runs last, once the camera and the cell spread are set.
        updateView();
    }
}
