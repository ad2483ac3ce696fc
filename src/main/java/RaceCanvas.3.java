/*
 * Holds the shared static state of a canvas game, loads palettes, card shapes and tile bitmaps
 * from bundled resources, resets or tears down level state, advances one simulation frame, and
 * queues, sorts and paints world sprites. Loading runs in stages: loadTables fills basePalette
 * and, while either hand face is unset, picks two random entries to derive cardShapeA/B and
 * handFaceA/B. initTileLayout then decodes the first half of the tile rows, and releaseLoadBuffers
 * decodes the rest before dropping the load inputs. Each frame, drawWorld fills drawQueue through
 * tryAddDrawItem and tryAddSpriteItem, which project points with projectPoint into projX/projY.
 * sortDrawQueue then orders the queue before painting.
 */
import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Graphics;

public final class RaceCanvas extends FullCanvas implements Runnable {
	/**
	 * Read by loadTables, which compares the high nibbles of the first two entries;
	 * releaseLoadBuffers sets it to null.
	 */
	private static byte[] databaseFlags;

	public static int markerX;
	public static int markerY;
	public static int markerZ;
	public static int debugCounter;
	public static int clock;
	public static int fade;
	public static int frameCount2;
	public static int heldKeys;

	public static int dirtyFlags;

	public static Actor controlledActor;

	public static int lapCount;
	public static boolean dirty;

	public static short[][] fontPalette;

	public static byte[][][][] trackTiles;
	/**
	 * resetLevel sets the first four entries to 0 and the last two to 5.
	 */
	public static final int[] scores = new int[6];
	public static final int matrix[][] = new int[2][2];
	/**
	 * Written in hex, the fifth entry is -2.
	 */
	public static final int dirDelta[] = { 2, 1, 0, 1, 0xFFFFFFFE, 1 };
	public static final int pairBuffer[] = new int[4];
	public static final int bufferPair[] = new int[2];

	/**
	 * initTileLayout sets halfCount to tileCount / 2 and saves in dataOffset the byte position
	 * where it stopped, so releaseLoadBuffers can resume decoding there.
	 */
	public static int halfCount, dataOffset;
	/**
	 * decodeTileRow builds layer 0 for rows up to and including baseTileMax, and layers 1 and 2
	 * for rows from teamTileMin upward.
	 */
	private static int baseTileMax;
	private static int teamTileMin;
	/**
	 * Row indices that also get layers 1 and 2, even outside the teamTileMin range.
	 */
	private static byte[] extraLayers;
	private static short[] basePalette;
	public static boolean busy;

	public static boolean paused = false, running = true, finished;
	public static int elapsedTicks, checkpoint;
	public static boolean reversed;

	private static String mapName;
	/**
	 * Output of projectPoint, read right after each call; drawEdgeIndicator and moveCamera also
	 * read the last projected point.
	 */
	public static int projX, projY;
	private static int scoreTable[];

	private static int cameraX;
	private static int cameraY;
	/**
	 * Camera velocity carried between moveCamera calls.
	 */
	private static int xScroll, yScroll;

	/**
	 * Screen origin that projectPoint adds to every projected offset.
	 */
	public static int centerX, centerY;
	public static boolean flagDirty;
	public static int cursorX, cursorY;
	public static Actor pendingTarget;

	public static int cameraTarget[];
	public static int fadeLevel, cameraDelay;

	public static int bestScore;
	public static int flagBits, bankIndex;
	public static Actor[] actors;
	public static Actor hoverPiece, activePiece;
	public static Actor cameraTarget2;

	public static int hintCountdown, hintTimer;
	public static int bankA[][] = new int[2][];
	public static int bgScroll[];
	public static int fgLayers[][] = new int[2][];
	public static Actor dragPiece;

	public static int animPhase;
	public static short[][] cameraWaypoints;

	public static byte[][] payloads;
	public static byte[][][] cellMaps;

	public static short[][][] frameData;

	/**
	 * Each row holds type, world x, y, z, projected x, y and anchor; drawCount is how many rows
	 * are filled this frame.
	 */
	private static int drawQueue[][];
	private static int drawCount;

	public static boolean needsRedraw;
	public static boolean showTargetArrow;
	public static boolean showFocusArrow;

	private static short digitSheet[];
	private static short smallPropSheet[];
	private static short largePropSheet[];
	private static short overlaySheet[];
	private static short hudSheet[];
	private static short iconSheet[];
	public static short arrowSheet[];

	private static int drawPhase;
	public static boolean scoreDirty, timeDirty, lapDirty;
	public static boolean boostDirty, hintDirty, hasSelection, hudDirty;
	public static int[][] levelScores;

	public static Actor[] enemies;
	public static byte[][] chunks;
	public static short[] cellWeights;
	public static byte[] byteBuffer;
	public static Actor focusTarget;

	public static Actor hintTargetB;
	public static int cameraHold;

	public static Actor[] candidates;
	public static Actor bonusItem;
	public static int[] bestCell;
	public static Actor[] bullets;

	public static int[][] anchorLimits;
	public static int currentState;

	public static int lastTouchY, lastTouchId;

	public static Actor hitPiece, dragTarget;

	public static Graphics graphics;

	public static byte[] dataBlob;
	private static int[] sectionOffsets;

	public static int menuTimer;

	public static String levelName;

	/**
	 * costA and costB are 16-bit offsets chosen by loadTables; hoverIndex2 and hoverSlot are the
	 * bytes found at those offsets and select the card shapes.
	 */
	public static int hoverIndex2 = -1, hoverSlot = -1, costA, costB, frameTick;
	public static short[] cardShapeA, cardShapeB;
	public static String cardNamesPicked[];

	public static short[][] databasePaletteA, databasePaletteB;
	public static short handFaceA[], handFaceB[];
	public static int barHeight;

	public static final void loadTables() {
		openResource("/a");
		int dataIndex = 0;
		// Reads 24 bytes, exactly the 12 two-byte entries decoded below.
		loadBytes(13997, 24);
		basePalette = new short[12];
		for (int i = 0; i < basePalette.length; i++) {
			// Two bytes per entry, high byte first; the low byte is masked to 0..255.
			// dataIndex advances twice per pass.
			basePalette[i] = (short) ((dataBlob[dataIndex] << 8) + (dataBlob[++dataIndex] & 255));
			dataIndex++;
		}

		releaseBuffer();
		dataIndex = 0;
		// Runs whenever either hand face is null; releaseLoadBuffers nulls both, so a later call
		// picks new entries.
		if (handFaceA == null || handFaceB == null) {
			openResource("/c");
			loadBytes(781, 18);
			closeStream();
			dataIndex = 0;
			// The 18 bytes at 781 hold nine big-endian section offsets into the block loaded next.
			sectionOffsets = new int[9];
			for (int i = 0; i < 9; i++) {
				sectionOffsets[i] = dataBlob[dataIndex++] << 8 | dataBlob[dataIndex++] & 255;
			}
			releaseBuffer();
			openResource("/c");
			loadBytes(0, 781);
			closeStream();
			// The low bit of a random value chooses between two entries of the first section and
			// one entry each from two other sections.
			if ((Actor.randomInt(42) & 1) == 0) {
				// two distinct entries from the first section
				byte entryCount = dataBlob[sectionOffsets[0]];
				int r1 = Actor.randomInt(entryCount);
				int r2 = Actor.randomInt(entryCount);
				while (r1 == r2) {
					r2 = Actor.randomInt(entryCount);
				}
				// Entry r1 is read from bytes 2*r1+1 and 2*r1+2, just past the count byte; r1 = 3
				// reads bytes 7 and 8.
				costA = (dataBlob[(r1 << 1) + 1] & 255) << 8 | dataBlob[(r1 << 1) + 2] & 255;
				costB = (dataBlob[(r2 << 1) + 1] & 255) << 8 | dataBlob[(r2 << 1) + 2] & 255;
			} else {
				// Both section numbers are one more than a random value, so they index
				// sectionOffsets after the first entry.
				int e = 1 + Actor.randomInt(4);
				int f = 1 + Actor.randomInt(4);
				byte entryCount = dataBlob[sectionOffsets[e]];
				int base = sectionOffsets[e] + 1;
				int r1 = Actor.randomInt(entryCount);
				costA = (dataBlob[(r1 << 1) + base] & 255) << 8 | dataBlob[(r1 << 1) + base + 1] & 255;
				entryCount = dataBlob[sectionOffsets[f]];
				base = sectionOffsets[f] + 1;
				int r2 = Actor.randomInt(entryCount);
				if (e == e) {
					// Redraws r2 until it differs from r1, using the second section's count.
					while (r1 == r2) {
						r2 = Actor.randomInt(entryCount);
					}
				}
				costB = (dataBlob[(r2 << 1) + base] & 255) << 8 | dataBlob[(r2 << 1) + base + 1] & 255;
			}
			releaseBuffer();
			openResource("/c");
			// The byte at each chosen offset becomes a shape index.
			loadBytes(44086, 12962);
			closeStream();
			hoverIndex2 = dataBlob[costA] & 255;
			hoverSlot = dataBlob[costB] & 255;
			releaseBuffer();
			openResource("/c");
			loadBytes(22834, 21252);
			// Each shape is 77 shorts, 154 bytes; shape index 2 starts at pos (2*77+0)<<1 = 308.
			int cardHalf = 77;
			cardShapeA = new short[cardHalf];
			cardShapeB = new short[cardHalf];
			for (int i = 0; i < cardHalf; i++) {
				int pos = (hoverIndex2 * cardHalf + i) << 1;
				cardShapeA[i] = (short) (((dataBlob[pos] & 255) << 8) + (dataBlob[pos + 1] & 255));
				pos = (hoverSlot * cardHalf + i) << 1;
				cardShapeB[i] = (short) (((dataBlob[pos] & 255) << 8) + (dataBlob[pos + 1] & 255));
			}
			releaseBuffer();
			// Fills databasePaletteA/B, from which the two 12-colour hand faces are copied.
			loadDatabasePalettes();
			handFaceA = new short[12];
			handFaceB = new short[12];
			System.arraycopy(databasePaletteA[0], 0, handFaceA, 0, 12);
			loadDatabaseFlags();
			// Equal high nibbles in the first two flags select the second B palette; otherwise the
			// first.
			if ((databaseFlags[0]) >> 4 == (databaseFlags[1]) >> 4) {
				System.arraycopy(databasePaletteB[1], 0, handFaceB, 0, 12);
			} else {
				System.arraycopy(databasePaletteB[0], 0, handFaceB, 0, 12);
			}
			// The full palettes are no longer needed once the hand faces hold copies.
			databasePaletteA = null;
			databasePaletteB = null;
			System.gc();
		}
	}

	public final static void initTileLayout() {
		dataOffset = 0;
		openResource("/a");
		loadBytes(39958, 3629);
		int dataIndex = 0;
		// The block starts with a one-byte row count, masked to 0..255; every layer gets one slot
		// per row.
		int tileCount = dataBlob[dataIndex++] & 0xFF;
		cellMaps = new byte[3][tileCount][2];
		frameData = new short[3][tileCount][];
		// Only the first half is decoded here; dataOffset records where the second half begins.
		halfCount = tileCount / 2;
		for (int i = 0; i < halfCount; i++) {
			dataIndex = decodeTileRow(dataIndex, i);
		}
		releaseBuffer();
		dataOffset = dataIndex;
	}

	public final static void releaseLoadBuffers() {
		openResource("/a");
		loadBytes(39958, 3629);
		// Reloads the same block, so initTileLayout must have run first for dataOffset to point at
		// a row header.
		int tileCount = dataBlob[0] & 0xFF;
		int dataIndex = dataOffset;
		for (int i = halfCount; i < tileCount; i++) {
			dataIndex = decodeTileRow(dataIndex, i);
		}
		releaseBuffer();
		// After these are nulled, decodeTileRow can no longer run until loadTables and
		// initTileLayout refill its inputs.
		extraLayers = null;
		dataBlob = null;
		basePalette = null;
		handFaceA = null;
		handFaceB = null;
		databaseFlags = null;

		System.gc();
	}

	public final static int decodeTileRow(int dataIndex, int rowIndex) {
		int i = rowIndex;
		int j = dataIndex;
		// Each row begins with a width byte and a height byte.
		byte w = dataBlob[j++];
		byte h = dataBlob[j++];

		int length = w * h;
		// Rounds the pixel count up to even so pixels pack two per byte: 5x3 = 15 becomes 16, read
		// from 8 bytes.
		length = (length + 1) & (~1);

		// two 4-bit palette indices per byte
		int[] buffer = new int[length >> 1];
		for (int k = 0; k != length >> 1; k++, j++) {
			buffer[k] = dataBlob[j];
		}

		// Layer 0 maps each high and low nibble through basePalette.
		if (i <= baseTileMax) {
			cellMaps[0][i][0] = w;
			cellMaps[0][i][1] = h;
			frameData[0][i] = new short[length];
			for (int k = 0; k != length; k += 2) {
				int v = buffer[k >> 1];
				frameData[0][i][k] = basePalette[(v >> 4) & 0x0F];
				frameData[0][i][k + 1] = basePalette[v & 0x0F];
			}
		}
		// Layers 1 and 2 share the same indices but map them through handFaceA and handFaceB.
		if (i >= teamTileMin) {
			cellMaps[1][i][0] = w;
			cellMaps[1][i][1] = h;
			cellMaps[2][i][0] = w;
			cellMaps[2][i][1] = h;
			frameData[1][i] = new short[length];
			frameData[2][i] = new short[length];
			for (int k = 0; k != length; k += 2) {
				int v = buffer[k >> 1];
				frameData[1][i][k] = handFaceA[(v >> 4) & 0x0F];
				frameData[1][i][k + 1] = handFaceA[v & 0x0F];
				frameData[2][i][k] = handFaceB[(v >> 4) & 0x0F];
				frameData[2][i][k + 1] = handFaceB[v & 0x0F];
			}
		}
		// A row listed in extraLayers gets layers 1 and 2 rebuilt the same way, whatever its
		// range.
		for (int k = 0; k < extraLayers.length; k++) {
			if (i == extraLayers[k]) {
				cellMaps[1][i][0] = w;
				cellMaps[1][i][1] = h;
				cellMaps[2][i][0] = w;
				cellMaps[2][i][1] = h;
				frameData[1][i] = new short[length];
				frameData[2][i] = new short[length];
				for (int m = 0; m != length; m += 2) {
					int v = buffer[m >> 1];
					frameData[1][i][m] = handFaceA[(v >> 4) & 0x0F];
					frameData[1][i][m + 1] = handFaceA[v & 0x0F];
					frameData[2][i][m] = handFaceB[(v >> 4) & 0x0F];
					frameData[2][i][m + 1] = handFaceB[v & 0x0F];
				}
			}
		}
		// Returns the index of the next row header so calls can be chained.
		return j;
	}

	public final static void resetLevel(boolean flag) {
		cameraHold = 0;
		hintCountdown = 0;
		currentState = -1;
		lastTouchY = -1;
		lastTouchId = -1;
		menuTimer = 0;
		animPhase = 0;
		scores[0] = 0;
		scores[1] = 0;
		scores[2] = 0;
		scores[3] = 0;
		scores[4] = 5;
		scores[5] = 5;
		Actor.resetAll();
		// flagBits starts each level as a copy of bankIndex before setPlayerSides uses it.
		flagBits = bankIndex;
		setPlayerSides(flagBits, false);
		if (flag) {
			drawMarkerLoop();
			frameTick = 0;
		}
	}

	public final static void resetState() {
		xScroll = 0;
		yScroll = 0;
		flagDirty = false;
		cursorX = 0;
		cursorY = 0;
		fadeLevel = 0xD5;
		cameraDelay = 0x48;
		bestScore = 0;
	}

	public final static void startGame() {
		// The starting side is picked at random before the menu state is set.
		chooseStartSide(Actor.randomInt(2) == 0);
		setMenuState(0);
	}

	public final static void unloadLevel() {
		// Drops level data and Actor animation frames, runs gc, then reloads the title images for
		// the menu.
		SoundManager.cleanupSounds();
		busy = false;
		clearState();
		Actor.releaseAll();
		actors = null;
		hoverPiece = null;
		activePiece = null;
		cameraTarget2 = null;
		Actor.animFrames = null;
		cameraWaypoints = null;
		payloads = null;
		cellMaps = null;
		frameData = null;
		hitPiece = null;
		dragTarget = null;
		clearTrigTable();
		mapName = null;
		scoreTable = null;
		pendingTarget = null;
		cameraTarget = null;
		drawQueue = null;
		digitSheet = null;
		smallPropSheet = null;
		largePropSheet = null;
		overlaySheet = null;
		hudSheet = null;
		iconSheet = null;
		bankA[0] = null;
		bankA[1] = null;
		bgScroll = null;
		fgLayers[0] = null;
		fgLayers[1] = null;
		levelScores = null;
		enemies = null;
		chunks = null;
		cellWeights = null;
		byteBuffer = null;
		focusTarget = null;
		hintTargetB = null;
		anchorLimits = null;
		candidates = null;
		bestCell = null;
		bullets = null;
		bonusItem = null;
		levelName = null;
		cardNamesPicked = null;
		System.gc();
		loadTitleImages();
	}

	public final static void updateFrame() {
		// While busy, the whole frame is skipped, including timers.
		if (busy) {
			return;
		} else {
			if (finished) {
				// elapsedTicks counts only frames after finished is set.
				elapsedTicks++;
			}

			// World-level passes run before Actor forces and separation, and actors update last,
			// from the highest index down.
			updatePhysics();
			updateCamera2();
			updateCellOccupancy();
			updateTeamTargets();
			updateHintTargets();
			updateHoverTarget(0);
			updateHoverTarget(1);
			updateCandidates();
			rebuildLinks(false);
			updateState();
			Actor.computeForces(0);
			Actor.computeForces(1);
			Actor.updateSeparation();
			int j = actors.length;
			while (j-- > 0) {
				actors[j].update();
			}
		}
	}

	public final static void initDrawQueue() {
		// Capacity 27: tryAddDrawItem and tryAddSpriteItem write at drawCount with no bound check,
		// so one frame's queued items must stay within it.
		drawQueue = new int[27][7];
		needsRedraw = false;
		drawPhase = 0;
	}

	public final static void loadDigitSheet() {
		openResource("/a");
		// A 6x13 image, matching the size drawWorld passes for type-2 items.
		digitSheet = readImage(13940, 52, 6, 13);
		releaseBuffer();
	}

	public final static void initScoreTable() {
		// Entries not assigned here stay 0.
		scoreTable = new int[29];
		scoreTable[0] = 3;
		scoreTable[1] = 1;
		scoreTable[2] = 35;
		scoreTable[3] = 1;
		scoreTable[4] = 70;
		scoreTable[5] = 1;
		scoreTable[6] = 80;
		scoreTable[7] = 160;
		scoreTable[8] = 35;
		scoreTable[11] = 3;
		scoreTable[12] = 159;

		scoreTable[15] = 118;
		scoreTable[16] = 42;
		scoreTable[17] = 147;
		scoreTable[18] = 134;
		scoreTable[19] = 140;
		scoreTable[20] = 127;
		scoreTable[21] = 118;
		scoreTable[22] = 90;
		scoreTable[23] = 147;
		scoreTable[24] = 134;
		scoreTable[25] = 140;
		scoreTable[26] = 127;
	}

	private static void loadSmallSheets() {
		openResource("/b");
		// Dimensions match drawWorld's 25x28 draw for type 0 and 40x37 draw for type 1.
		smallPropSheet = readImage(0, 369, 25, 28);
		largePropSheet = readImage(369, 755, 40, 37);
		releaseBuffer();
	}

	// Moves the last type-1 entry (and a type-3 entry at least as high) to the end,
	// then sorts the remaining entries by depth, farthest first.
	private final static void sortDrawQueue() {
		int arrowIndex = -1;
		int flagIndex = -1;
		int count = drawCount;
		int i = count;
		int t;

		// The scan runs downward, so the lowest index of each type is the one kept.
		while (i-- > 0) {
			t = drawQueue[i][0];
			if (t == 1) {
				arrowIndex = i;
			} else if (t == 3) {
				flagIndex = i;
			}
		}

		if (arrowIndex != -1) {
			// The flag goes to the last slot and the arrow just before it, so the flag is painted
			// over the arrow; with no flag, the arrow goes last.
			if ((flagIndex != -1 && drawQueue[flagIndex][3] >= drawQueue[arrowIndex][3])) {
				int[] u = drawQueue[--count];
				drawQueue[count] = drawQueue[flagIndex];
				drawQueue[flagIndex] = u;
			}
			int[] u = drawQueue[--count];
			drawQueue[count] = drawQueue[arrowIndex];
			drawQueue[arrowIndex] = u;
		}

		// Each pass swaps the largest world y into position count, so entries with greater y are
		// painted first and lie under nearer ones.
		while (count-- > 1) {
			int j = count;
			while (j-- > 0) {
				if (drawQueue[j][2] < drawQueue[count][2]) {
					int[] u = drawQueue[j];
					drawQueue[j] = drawQueue[count];
					drawQueue[count] = u;
				}
			}
		}
	}

	public final static void unlockAll() {
		// Sets every listed HUD flag to true.
		scoreDirty = timeDirty = lapDirty = hintDirty = hasSelection = boostDirty = showTargetArrow = hintDirty = timeDirty = hintDirty = hudDirty = true;
	}

	private static final boolean tryAddDrawItem(int type, int worldX, int worldY, int worldZ, int anchor, int width, int height) {
		projectPoint(worldX, worldY, worldZ, reversed);
		int x = projX;
		// Shifts x to the sprite's left edge by anchor before culling against the 128x160 screen;
		// projX 10, width 32, HCENTER gives x = -6, still visible since -6 + 32 >= 0.
		if ((anchor & Graphics.RIGHT) != 0) {
			x -= width;
		} else if ((anchor & Graphics.HCENTER) != 0) {
			x -= width >> 1;
		}
		if (x >= 128 || x + width < 0) {
			return false;
		}
		int y = projY;
		if ((anchor & Graphics.BOTTOM) != 0) {
			y -= height;
		} else if ((anchor & Graphics.VCENTER) != 0) {
			y -= height >> 1;
		}
		if (y >= 160 || y + height < 0) {
			return false;
		}
		int[] entry = drawQueue[drawCount];
		entry[0] = type;
		entry[1] = worldX;
		entry[2] = worldY;
		entry[3] = worldZ;
		// Stores the projected anchor point, not the shifted corner, so drawing reapplies the
		// anchor.
		entry[4] = projX;
		entry[5] = projY;
		entry[6] = anchor;
		drawCount++;

		return true;
	}

	private static final boolean tryAddSpriteItem(short[] s) {
		// s holds type, world x, y, z, anchor, width and height in that order, and is always
		// projected unreversed.
		projectPoint(s[1], s[2], s[3], false);
		short s1 = s[4];
		int x = projX;
		if ((s1 & Graphics.RIGHT) != 0) {
			x -= s[5];
		} else if ((s1 & Graphics.HCENTER) != 0) {
			x -= s[5] >> 1;
		}
		if (x >= 128 || x + s[5] < 0) {
			return false;
		}
		int y = projY;
		if ((s1 & Graphics.BOTTOM) != 0) {
			y -= s[6];
		} else if ((s1 & Graphics.VCENTER) != 0) {
			y -= s[6] >> 1;
		}
		if (y >= 160 || y + s[6] < 0) {
			return false;
		}
		int[] entry = drawQueue[drawCount];
		entry[0] = s[0];
		entry[1] = s[1];
		entry[2] = s[2];
		entry[3] = s[3];
		entry[4] = projX;
		entry[5] = projY;
		entry[6] = s1;
		drawCount++;

		return true;
	}

	// Perspective projection of a world point into projX/projY, in 16.16 fixed point.
	public final static void projectPoint(int worldX, int worldY, int worldZ, boolean isReversed) {
		if (isReversed) {
			worldX = -worldX;
		}

		// Scales worldY by 211/256 for depth and by 144/256 for height.
		int rotatedY = worldY * 211 >> 8;
		int rotatedZ = worldY * 0x90 >> 8;

		// The divisor is rotatedY + 39673 and must not reach zero; at worldY 0, perspective is
		// 69694208 / 39673 = 1756.
		int perspective = 69694208 / (rotatedY - -39673);
		projX = centerX + ((perspective * worldX) >> 16);
		projY = centerY - (((perspective * rotatedZ) + 0x832 * worldZ) >> 16);
	}

	// Draws an arrow at the screen edge pointing towards an off-screen actor.
	private final static void drawEdgeIndicator(boolean isTarget, boolean altFrame) {
		int clipTop = barHeight;
		int arrowW = 6;
		int arrowH = 12;
		int s;
		int x;
		int y;
		int anchor;
		// Above the top bar, the arrow sits on the top edge with x clamped to 3..125.
		if (projY < clipTop) {
			s = 16384;
			x = Actor.min(125, Actor.max(3, projX));
			y = clipTop;
			anchor = Graphics.TOP | Graphics.HCENTER;
		} else if (projY > 160 - clipTop) {
			s = 0;
			x = Actor.min(125, Actor.max(3, projX));
			y = 160 - clipTop;
			anchor = Graphics.BOTTOM | Graphics.HCENTER;
		} else if (projX < 0 && (projY >= clipTop || projY <= 160 - clipTop)) {
			s = 270;
			x = 0;
			y = -20 + Actor.min(157, Actor.max(3, projY));
			anchor = Graphics.VCENTER | Graphics.LEFT;
		} else {
			if (projX <= 128 || projY < clipTop && projY > 160 - clipTop) {
				return;
			}
			s = 0x5A;
			x = 123;
			y = -20 + Actor.min(157, Actor.max(3, projY));
			anchor = Graphics.VCENTER | Graphics.LEFT;
		}
		// Picks the arrow frame at row 0 for the target and row 4 or 8 for the focus actor,
		// toggled by altFrame.
		int t = isTarget ? 0 : (!altFrame ? 0x4 : 0x8);
		drawSpriteRegion(arrowSheet, 6, 0, t, 6, 4, s, x, y, anchor);
	}

	private final static void drawWorld() {
		// The clip excludes a bar of barHeight pixels at the top and bottom.
		graphics.setClip(0, barHeight, 128, 160 - (barHeight << 1));
		drawCount = 0;
		int j = sceneryItems.length;
		while (j-- > 0) {
			tryAddSpriteItem(sceneryItems[j]);
		}

		int focusId = -1;
		int queuedBefore = drawCount;
		int h = actors.length;
		while (h-- > 0) {
			Actor n = actors[h];
			if (controlledActor == n) {
				focusId = h;
			}
			// Type 0x20 | h carries the actor index, recovered later with & 0x1F, so up to 32
			// actors fit; anchor 33 is BOTTOM | HCENTER.
			boolean visible = tryAddDrawItem(0x20 | h, n.posX, n.posY, 0, 33, 32, 17);
			if (visible) {
				n.markVisible();
				// The shadow is filled at once, before sorting, so every sprite drawn later covers
				// it.
				graphics.setColor(0x556633);
				graphics.fillRect(drawQueue[drawCount - 1][4] - 3, drawQueue[drawCount - 1][5] - 1, 6, 3);
			} else {
				n.markHidden();
				if (showTargetArrow && n == cameraTarget2) {
					drawEdgeIndicator(true, false);
				} else if (showFocusArrow && n == focusTarget) {
					drawEdgeIndicator(false, (n.animFlags & 1) != 0);
				}
			}
		}

		int ticks = drawCount - queuedBefore;
		if (controlledActor == null) {
			// With no controlled actor, the marker is queued at a zero-size HCENTER | VCENTER
			// anchor.
			tryAddDrawItem(3, markerX, markerY, markerZ, 3, 0, 0);
			drawMarker();
		}

		if (drawCount > 0) {
			sortDrawQueue();

			for (int i = 0; i < drawCount; i++) {
				// entry type: 0..3 fixed items, 0x20 | index for actors
				switch (drawQueue[i][0]) {
					case 3:
						drawFrame(drawQueue[i][4], drawQueue[i][5]);
						break;
					case 0:
						int shade = 0;
						// drawSpriteRegion gets 0x2000 for items with positive world x and 0
						// otherwise.
						if (drawQueue[i][1] > 0) {
							shade = 0x2000;
						}
						drawSpriteRegion(smallPropSheet, 25, 0, 0, 25, 28, shade, drawQueue[i][4], drawQueue[i][5] + 3,
								drawQueue[i][6]);
						break;
					case 1:
						shade = 0;
						if (drawQueue[i][1] > 0) {
							shade = 0x2000;
						}
						drawSpriteRegion(largePropSheet, 40, 0, 0, 40, 37, shade, drawQueue[i][4], drawQueue[i][5] - 4,
								drawQueue[i][6]);
						break;
					case 2:
						drawSprite(digitSheet, drawQueue[i][4], drawQueue[i][5], 6, 13, 36);
						break;
					default:
						int actorIndex = drawQueue[i][0] & 0x1F;
						actors[actorIndex].draw(drawQueue[i][4], drawQueue[i][5]);
						break;
				}
			}
		}

		// Restores the full screen clip for the HUD drawn after the world.
		graphics.setClip(0, 0, 128, 160);
	}

	// Eases the camera towards a target, limiting speed (maxDist) and acceleration (maxVel).
	private final static void moveCamera(int deltaX, int deltaY, int maxDist, int maxVel, boolean useYOffset, boolean clampXy) {
		int ty = deltaY;
		if (useYOffset) {
			// With useYOffset, the last projected point is mapped back into a world offset and
			// added to the target.
			ty += (projY * -39673 << 8) / (projY * 211 + 39202992 >> 8);
		}
		if (clampXy) {
			// Clamps the target to -0x1E00..0x2000 in y and -12928..0x3280 in x.
			if (ty <= -0x1E00) {
				ty = -0x1E00;
			} else if (ty >= 0x2000) {
				ty = 0x2000;
			}
		}
		int tx = deltaX;
		if (useYOffset) {
			tx += projX * (ty * 211 - -10156288) / 272243;
		}
		if (clampXy) {
			if (tx < -12928) {
				tx = -12928;
			} else if (tx > 0x3280) {
				tx = 0x3280;
			}
		}
		// In draw phase 4, the camera jumps to the target and its velocity resets.
		if (4 == drawPhase) {
			cameraX = tx;
			cameraY = ty;
			xScroll = (yScroll = 0);
		} else {
			int dx = tx - cameraX;
			int dy = ty - cameraY;
			int curdist = Actor.chebyshevDist(dx, dy);
			int d1 = dx - xScroll;
			int d2 = dy - yScroll;
			// The velocity change is limited only while the target is farther than the current
			// velocity; if chebyshevDist gives 300 for d1 300, d2 100 and maxVel is 150, the
			// factor is (150<<8)/300 = 128, giving d1 150 and d2 50.
			if (curdist > Actor.chebyshevDist(xScroll, yScroll)) {
				curdist = Actor.chebyshevDist(d1, d2);
				if (curdist > maxVel) {
					d1 = d1 * ((maxVel << 8) / curdist) >> 8;
					d2 = d2 * ((maxVel << 8) / curdist) >> 8;
				}
			}
			xScroll = xScroll + d1;
			yScroll = yScroll + d2;
			int d3 = Actor.chebyshevDist(xScroll, yScroll);
			// The resulting velocity is scaled back the same way so its distance does not exceed
			// maxDist.
			if (d3 > maxDist) {
				xScroll = xScroll * ((maxDist << 8) / d3) >> 8;
				yScroll = yScroll * ((maxDist << 8) / d3) >> 8;
			}
			cameraX += xScroll;
			cameraY += yScroll;
		}
	}
}
