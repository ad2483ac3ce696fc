/*
 * Runs a per-frame update for a 128x160 canvas. updateFrame2 first steers the camera toward a
 * locked vehicle, a fixed target point or the active piece, then draws the world, the top and
 * bottom HUD bars and a warning light, in that order. A 32x16 grid of short weights (cellWeights)
 * is tied to world coordinates by cellIndexAt and setCellOrigin, and deltas written to a cell also
 * spill onto its eight neighbours. Team targeting steps along samples from sampleAt to pick the
 * nearest car for each side into enemies and levelScores, and updateTarget and updateHintTargets
 * choose which cars the HUD follows. All state lives in shared static fields, so initArrays must
 * run before initShiftTable or any grid or targeting routine.
 */
import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Graphics;

// Game canvas: camera, HUD bars, influence grid and team targeting.
public final class RaceCanvas extends FullCanvas implements Runnable {
	public static int cameraX;
	public static int cameraY;
	public static int cursor;
	public static int debugCounter;
	public static int clock;
	public static int fade;
	public static int frameCount2;
	public static int dirtyFlags;
	public static Vehicle bitReader;
	public static int lapCount;
	public static byte[][][][] trackTiles;
	/**
	 * Slots 0 and 1 are printed as the score pair in the top bar; slots 2 and 3 pack 2-bit icon
	 * states that the side panels read from bit 8 upward.
	 */
	public static final int[] scores = new int[6];
	public static final int[][] matrix = new int[2][2];
	/**
	 * Threshold factor for updateCamera: forward speed below speed times this value counts as not
	 * moving along the heading.
	 */
	private static final int speedFactor = Vehicle.cos(12);
	/**
	 * Eight (dx, dy) pairs, one for each cell around a centre cell; the spread loops read them
	 * from the back, dy first and then dx.
	 */
	private static final int[] neighborOffsets = new int[] { -1, -1, 0, -1, 1, -1, -1, 0, 1, 0, -1, 1, 0, 1, 1, 1 };
	public static int halfCount;
	public static int animTick;
	public static boolean busy;
	public static int frameCount;
	public static boolean paused = false;
	public static boolean running = true;
	public static boolean finished;
	public static int elapsedTicks;
	public static int fadeStep;
	public static int cellSize;
	public static int checkpoint;
	public static boolean reversed;
	public static int flags;
	public static int handCount;
	public static int dealIndex;
	private static int[] animTable;
	private static int smoothX;
	private static int smoothY;
	public static int centerX;
	public static int centerY;
	public static boolean flagDirty;
	public static int cursorX;
	public static int cursorY;
	public static Vehicle lockedVehicle;
	public static int[] cameraTarget;
	public static int fadeLevel;
	public static int cameraDelay;
	public static int bestScore;
	public static int flagBits;
	public static int bankIndex;
	public static int playerSide;
	public static int aiSide;
	public static Vehicle[] actors;
	public static Vehicle hoverPiece;
	public static Vehicle activePiece;
	public static Vehicle cameraTarget2;
	public static int cameraHold;
	public static int hintTimer;
	public static int[][] bankA = new int[2][];
	public static int[] bgScroll;
	public static boolean needRedraw;
	private static short[] imageDataA;
	private static short[] imageDataB;
	private static short[] imageDataC;
	public static boolean flagAt;
	public static boolean flagAu;
	public static boolean flagAv;
	public static boolean boostDirty;
	public static boolean hintDirty;
	public static boolean hasSelection;
	public static boolean hudDirty;
	public static int[][] levelScores;
	public static Vehicle[] enemies;
	public static byte[][] chunks;
	/**
	 * 512 cells, 32 columns by 16 rows, where index = col + row * 32; bit 4 of an index is set for
	 * the right half (columns 16 to 31).
	 */
	public static short[] cellWeights;
	public static byte[] byteBuffer;
	public static int cellOriginX;
	public static int cellOriginY;
	public static int cameraLeft;
	public static int cameraRight;
	public static int cameraTop;
	public static int cameraBottom;
	public static boolean cameraLocked;
	public static Vehicle focusTarget;
	public static Vehicle hintTargetB;
	public static int hintCountdown;
	public static Vehicle[] candidates;
	/**
	 * A value of -1 in either slot means no cell is chosen.
	 */
	public static int[] bestCell;
	public static Vehicle[] bullets;
	public static int[][] anchorLimits;
	public static int lastTouchY;
	public static int animReady;
	public static Graphics graphics;
	public static int animCounter;
	public static String[] labelTexts;
	public static int screenId = -1;
	public static int backItem;
	public static int nextItem;
	public static short[] cardShapeA;
	public static short[] cardShapeB;
	public static int barHeight;

	/**
	 * The first matching case wins: a locked vehicle, then the cameraTarget point, then the active
	 * piece (only when lastTouchY is not 0 or 6 and the piece passes the flag and visibility
	 * tests), then a wide framing when lastTouchY is not 0 or 6, and otherwise the widest framing.
	 */
	private static final void updateCamera() {
		if (lockedVehicle != null) {
			moveCamera(lockedVehicle.posX, lockedVehicle.posY, fadeLevel, 8388607,
					false, false);
		} else if (cameraTarget != null) {
			moveCamera(cameraTarget[0], cameraTarget[1], cameraDelay,
					8388607, false, false);
		} else if (lastTouchY != 0 && lastTouchY != 6 && activePiece != null
				&& ((activePiece.flags & 1) == 0 && (activePiece.visibility & 2) != 0
						&& (activePiece.state != 30 || (3L & 1L << activePiece.pathIndex) == 0L)
						|| (activePiece.flags & 1) != 0 && bitReader != null)) {
			final int cos = Vehicle.cos(activePiece.heading);
			final int sin = Vehicle.sin(activePiece.heading);
			// Dot product of velocity and heading vector, giving the speed component along the
			// facing direction.
			final int forward = (activePiece.velX * cos)
					+ (activePiece.velY * sin);
			final int speed = Vehicle
					.approxDist(activePiece.velX, activePiece.velY);
			final int dx = activePiece.posX - cursorX;
			final int dy = activePiece.posY - cursorY;
			projectPoint(activePiece.posX, activePiece.posY, 0, reversed);
			// Marks the frame as dirty when a normal piece moves less forward than speed *
			// speedFactor, or when a piece with flag bit 0 is in state 30 with pathIndex in bits 5
			// to 8.
			if ((((activePiece.flags & 1) == 0)
					&& (forward < (speed * speedFactor)))
					|| (((activePiece.flags & 1) != 0)
							&& ((activePiece.state == 30) && ((0x1e0L & (1L << activePiece.pathIndex)) != 0L)))) {
				flagDirty = true;
			}
			// The dirty mark is dropped, so the camera re-centres, when handCount leaves 45..83,
			// dealIndex leaves 45..115, or the piece is more than 512 units from the stored cursor
			// (512 squared is 262144).
			if (((handCount < 45) || (handCount > 83))
					|| ((dealIndex < 45) || (dealIndex > 115))
					|| (((dx * dx) + (dy * dy)) > 262144)) {
				flagDirty = false;
			}
			// Re-anchors the cursor on the piece and restarts the handCount and dealIndex
			// counters, with handCount's sign set by the piece's side.
			if (!flagDirty) {
				cursorX = activePiece.posX;
				cursorY = activePiece.posY;
				dealIndex = 0;
				if (activePiece.side == 0) {
					handCount = 12;
				} else {
					handCount = -12;
				}
				final int zoom;
				final int limit;
				// A piece with flag bit 0 in aiMode 3, while bitReader is set, gets a close zoom
				// of 42 and no effective limit; every other piece gets 213 with a limit of 104.
				if (((activePiece.flags & 1) != 0) && (bitReader != null)
						&& (activePiece.aiMode == 3)) {
					zoom = 42;
					limit = 8388607;
				} else {
					zoom = 213;
					limit = 104;
				}
				bestScore = activePiece.side;
				moveCamera(activePiece.posX, activePiece.posY, zoom,
						limit, true, true);
			}
		} else if ((lastTouchY != 0) && (lastTouchY != 6)) {
			if (bestScore == 0) {
				handCount = 12;
			} else {
				handCount = -12;
			}
			dealIndex = 0;
			moveCamera(cameraX, cameraY, 426, 173, true, true);
		} else {
			moveCamera(cameraX, cameraY, 533, 215, false, true);
		}
		// smoothX and smoothY are only read here. x is mirrored when the view is reversed, and
		// smoothY feeds both the depth and the vertical offset.
		final int offsetX;
		if (!reversed) {
			offsetX = smoothX;
		} else {
			offsetX = -smoothX;
		}
		final int depth = smoothY * 211 >> 8;
		final int height = smoothY * 144 >> 8;
		// perspective scale for the projected point
		final int scale = 69694208 / (depth
				- -39673);
		// Example: with smoothY 0 the scale is 69694208 / 39673 = 1756, so offsetX 1000 gives
		// 1756000 >> 16 = 26 and centerX = 38.
		centerX = 64
				- (scale * offsetX >> 16);
		centerY = 80
				+ (scale * height >> 16);
	}

	/**
	 * Draws the left panel image twice, once with transform 16384 and once with 0, then two rows
	 * of five icons fed from scores[2] and scores[3].
	 */
	private static final void drawLeftPanel() {
		drawSpriteRegion(imageDataB, 76, 0, 76 * 0, 76, 13,
				16384, animTable[15], animTable[17], 40);
		drawSpriteRegion(imageDataB, 76, 0, 76 * 0, 76, 13, 0,
				animTable[15], animTable[18], 40);
		int x = animTable[16] + 8;
		drawSprite(cardShapeA, x, animTable[20], 11, 7, 3);
		drawSprite(cardShapeB, x, animTable[19], 11, 7, 3);
		x += 7 + 3;
		for (int slot = 0; slot < 5; slot++) {
			// Slot k reads bits 8+2k and 9+2k, because + binds tighter than >>; for example slot 2
			// gives (scores[2] >> 12) & 3. State 1 draws frame 0, state 2 draws frame 1, and 0 or
			// 3 draws nothing.
			final int stateA = scores[2] >> 8 + (slot << 1) & 0x3;
			final int stateB = scores[3] >> 8 + (slot << 1) & 0x3;
			if (stateA == 1) {
				drawSpriteRegion(imageDataA, 7, 0, 7 * 0, 7, 7, 0, x,
						animTable[20], 6);
			} else if (stateA == 2) {
				drawSpriteRegion(imageDataA, 7, 0, 7 * 1, 7, 7, 0, x,
						animTable[20], 6);
			}
			if (stateB == 1) {
				drawSpriteRegion(imageDataA, 7, 0, 7 * 0, 7, 7, 0, x,
						animTable[19], 6);
			} else if (stateB == 2) {
				drawSpriteRegion(imageDataA, 7, 0, 7 * 1, 7, 7, 0, x,
						animTable[19], 6);
			}
			// Icons sit 12 pixels apart, starting 18 pixels right of animTable[16].
			x += 9 + 3;
		}
	}

	/**
	 * Works like the left panel but shows a single icon slot per row, taken from bits 18 and 19.
	 */
	private static final void drawRightPanel() {
		drawSpriteRegion(imageDataC, 28, 0, 28 * 0, 28, 13,
				16384, animTable[21], animTable[23], 40);
		drawSpriteRegion(imageDataC, 28, 0, 28 * 0, 28, 13, 0,
				animTable[21], animTable[24], 40);
		int x = animTable[22] + 8;
		drawSprite(cardShapeA, x, animTable[26], 11, 7, 3);
		drawSprite(cardShapeB, x, animTable[25], 11, 7, 3);
		x += 7 + 3;
		final int stateA = scores[2] >> 18 & 0x3;
		final int stateB = scores[3] >> 18 & 0x3;
		if (stateA == 1) {
			drawSpriteRegion(imageDataA, 7, 0, 7 * 0, 7, 7, 0, x,
					animTable[26], 6);
		} else if (stateA == 2) {
			drawSpriteRegion(imageDataA, 7, 0, 7 * 1, 7, 7, 0, x,
					animTable[26], 6);
		}
		if (stateB == 1) {
			drawSpriteRegion(imageDataA, 7, 0, 7 * 0, 7, 7, 0, x,
					animTable[25], 6);
		} else if (stateB == 2) {
			drawSpriteRegion(imageDataA, 7, 0, 7 * 1, 7, 7, 0, x,
					animTable[25], 6);
		}
	}

	/**
	 * Acts only on screen 46. Each region (hint, clock, score) is repainted only when its flag is
	 * set, so most frames leave the bar untouched.
	 */
	private static final void drawTopBar() {
		if (screenId == 46) {
			// While busy, or at checkpoint 4 or 5, the whole bar is blanked and nothing else is
			// drawn.
			if (busy || ((checkpoint == 4) || (checkpoint == 5))) {
				graphics.setColor(0);
				graphics.fillRect(0, 0, 128, barHeight);
				return;
			}
			// hudDirty latches, so when elapsedTicks first passes fadeStep the hint and clock
			// regions are forced to redraw exactly once.
			if ((elapsedTicks > fadeStep) && !hudDirty) {
				hudDirty = true;
				hintDirty = true;
				flagAt = true;
			}
			if (hintDirty) {
				setColorTheme(1);
				graphics.setColor(0);
				graphics.fillRect(0, 0, animTable[2] + 20, barHeight);
				// The label chosen by checkpoint is shown only before fadeStep: 0→15, 1→16, 2→13,
				// and anything else→14.
				if (elapsedTicks < fadeStep) {
					final int labelIndex;
					switch (checkpoint) {
					case 0: {
						labelIndex = 15;
						break;
					}
					case 1: {
						labelIndex = 16;
						break;
					}
					case 2: {
						labelIndex = 13;
						break;
					}
					default: {
						labelIndex = 14;
						break;
					}
					}
					drawText(labelTexts[labelIndex], animTable[0],
							animTable[1], 0 | 0x10 | 0x4);
				}
				hintDirty = false;
			}
			// The clock repaints every 32nd animCounter value, or at once when flagAt is set.
			if (((animCounter & 0x1f) == 0) || flagAt) {
				setColorTheme(1);
				graphics.setColor(0);
				graphics.fillRect(animTable[2], 0, animTable[4]
						- animTable[2], barHeight);
				if (elapsedTicks < fadeStep) {
					// Example: elapsedTicks 900 with cellSize 1 gives 75 seconds, so the text
					// reads 01:15.
					int totalSeconds = (elapsedTicks * cellSize) / 12;
					int minutes = totalSeconds / 60;
					int seconds = totalSeconds % 60;
					String minuteText;
					if (minutes < 10) {
						minuteText = new StringBuffer().append('0').append(
								String.valueOf(minutes)).toString();
					} else {
						minuteText = String.valueOf(minutes);
					}
					String secondText;
					if (seconds < 10) {
						secondText = new StringBuffer().append('0').append(
								String.valueOf(seconds)).toString();
					} else {
						secondText = String.valueOf(seconds);
					}
					drawText(new StringBuffer().append(minuteText).append(
							":").append(secondText).toString(), animTable[2], animTable[3],
							0 | 0x10 | 0x4);
				} else {
					drawText(labelTexts[9], animTable[0], animTable[1],
							0 | 0x10 | 0x4);
				}
				flagAt = false;
			}
			if (flagAu) {
				setColorTheme(1);
				graphics.setColor(0);
				graphics.fillRect(animTable[4] - 1, 0, 128
						- (animTable[4] - 1), barHeight);
				final int textY = animTable[5];
				drawText(String.valueOf(scores[0]), animTable[4]
						+ 1 + 13 + 1 + 2, textY, 0 | 0x10 | 0x4);
				// (animTable[4] + 129) / 2 is the midpoint between the score area's left edge and
				// the screen's right edge; anchor 0x1 centres the dash there.
				drawText("-", animTable[4] + 1 + 128 >> 1, textY,
						0 | 0x10 | 0x1);
				// Anchor 0x8 right-aligns the second score at x 112, just left of its 13-pixel
				// swatch at 114.
				drawText(String.valueOf(scores[1]), 112,
						textY, 0 | 0x10 | 0x8);
				graphics.setColor(11316396);
				graphics.fillRect(animTable[4] + 1, animTable[5], 13, 9);
				graphics.fillRect(114, animTable[5], 13, 9);
				drawSprite(cardShapeA, animTable[4] + 1 + 1, animTable[5]
						+ 1, 11, 7, 0 | 0x10 | 0x4);
				drawSprite(cardShapeB, 115, animTable[5] + 1, 11,
						7, 0 | 0x10 | 0x4);
				flagAu = false;
			}
		}
	}

	/**
	 * Acts only on screen 46. The target label and the boost gauge redraw only when a car is
	 * followed and needRedraw is set; the side panels draw at checkpoint 4 or 5.
	 */
	private static final void drawBottomBar() {
		if (screenId == 46) {
			if (busy) {
				graphics.setColor(0);
				graphics.fillRect(0, 160 - barHeight, 128, barHeight);
				return;
			}
			if (needRedraw && (cameraTarget2 != null)) {
				// flagAv is raised by setTarget, so the label repaints once for each new target;
				// this step also clears running.
				if (flagAv) {
					running = false;
					graphics.setColor(0);
					graphics.fillRect(0, 160 - barHeight, animTable[6],
							barHeight);
					setColorTheme(1);
					if (cameraTarget2.label != null) {
						drawText(cameraTarget2.label, animTable[11],
								animTable[12], 0 | 0x20 | 0x4);
					}
					flagAv = false;
				}
				if (boostDirty) {
					graphics.setColor(0);
					graphics.fillRect(animTable[6], 160 - barHeight, 36,
							barHeight);
					if (Vehicle.phase > 0) {
						final int barX = animTable[6];
						final int barY = animTable[7]
								- (barHeight >> 1) - 2;
						graphics.setColor(16777215);
						graphics.drawRect(barX, barY, 35, 4);
						graphics.setColor(16711680);
						// The fill width is (35 * phase >> 8) - 1; phase 128 gives 16 pixels
						// inside the 35-pixel outline, and phase 256 gives 34.
						graphics.fillRect(1 + barX, 1 + barY, (35
								* Vehicle.phase >> 8) - 1, 3);
					}
					boostDirty = false;
				}
			}
			if ((checkpoint == 4) && (imageDataA != null)) {
				drawLeftPanel();
			} else if ((checkpoint == 5) && (imageDataA != null)) {
				drawRightPanel();
			}
		}
	}

	/**
	 * One-shot: when hasSelection is set, clears the corner right of the boost gauge and draws a
	 * 7-pixel-wide, 4-row yellow triangle, then clears the flag.
	 */
	private static final void drawWarningLight() {
		if (busy) {
			return;
		}
		if (hasSelection) {
			graphics.setColor(0);
			final int left = animTable[6] + 35 + 1;
			graphics.fillRect(left, 160 - barHeight, 128 - left,
					barHeight);
			graphics.setColor(16776960);
			graphics.fillRect(124, 158, 1, 1);
			graphics.fillRect(123, 157, 3, 1);
			graphics.fillRect(122, 156, 5, 1);
			graphics.fillRect(121, 155, 7, 1);
			hasSelection = false;
		}
	}

	/**
	 * The camera is skipped while busy. Bars draw only when flags bit 3, busy or running is set.
	 */
	public static final void updateFrame2() {
		if (!busy) {
			updateCamera();
		}
		drawShape();
		drawWorld();
		if (((flags & 0x8) != 0) || busy || running) {
			drawTopBar();
		}
		if (((flags & 0x8) != 0) || busy || running) {
			drawBottomBar();
		}
		drawStatusBanner(80);
		drawWarningLight();
		// The busy guard makes key bit 256 act once: the code loads strings, stops sound, sets the
		// menu items and consumes the key.
		if (!busy && (animReady & 256) != 0) {
			busy = true;
			loadMainStrings();
			Sound.stopAll();
			nextItem = 119;
			backItem = 1;
			consumeKey(256);
		}
	}

	/**
	 * Allocates the grid and targeting buffers that every later routine indexes without null
	 * checks, and resets the camera lock.
	 */
	public static final void initArrays() {
		levelScores = new int[2][6];
		enemies = new Vehicle[2];
		chunks = new byte[2][11];
		cellWeights = new short[512];
		byteBuffer = new byte[512];
		cameraLocked = false;
		anchorLimits = new int[2][3];
		candidates = new Vehicle[2];
		bestCell = new int[2];
		bestCell[0] = -1;
		bestCell[1] = -1;
		bullets = new Vehicle[2];
	}

	/**
	 * Builds a 16x8 quarter: row 0 and column 15 stay at -255, and every other cell is 16 + 16*col
	 * + 4*(row-1). For example, col 2 in row 3 gives 56.
	 */
	public static final void initShiftTable() {
		final int width = 16;
		final int height = 8;
		final int size = width * height;
		final short[] quarter = new short[size];
		for (int i = 0; i < size; i++) {
			quarter[i] = -255;
		}
		for (int row = 1; row < height; row++) {
			for (int col = 0; col < (width - 1); col++) {
				quarter[col + (row * 16)] = (short) (16 + ((16 * col) + (4 * (row - 1))));
			}
		}
		// mirror the quarter into all four quadrants of the 32x16 grid
		for (int i = 0; quarter.length != i; i++) {
			// Quarter cell (row r, col c) is written to columns 16+c and 15-c in rows r and 15-r.
			// The right half keeps the sign and the left half is negated, so the border reads -255
			// on the right and +255 on the left.
			cellWeights[16 + i
					+ ((i >> 4) * 16)] = quarter[i];
			cellWeights[15 + ((i >> 4) * 32)
					- (i & 0xf)] = (short) (-quarter[i]);
			cellWeights[16 + ((15 - (i >> 4)) * 32)
					+ (i & 0xf)] = quarter[i];
			cellWeights[15 + ((15 - (i >> 4)) * 32)
					- (i & 0xf)] = (short) (-quarter[i]);
		}
	}

	/**
	 * An index of -1, which cellIndexAt returns for off-grid points, is ignored. The centre cell
	 * gets the full value and each in-grid neighbour gets half.
	 */
	private static final void spreadDelta(final int index, short value) {
		if (index == -1) {
			return;
		}
		final short half;
		if (value < 0) {
			// Halving rounds toward zero for both signs: -5 gives -2 and 5 gives 2. Sums beyond
			// the short range wrap, because compound assignment narrows.
			half = (short) (value + 1 >> 1);
		} else {
			half = (short) (value >> 1);
		}
		cellWeights[index] += value;
		final int row = index >> 5;
		int pos = neighborOffsets.length;
		// Runs eight times, with pos moving down through the table two entries per pass.
		while (pos-- >= 2) {
			final int oy = neighborOffsets[pos];
			final int offset = neighborOffsets[--pos]
					+ index + (oy << 5);
			// The row test rejects horizontal offsets that would wrap into the next or previous
			// row; for example index 32 (col 0, row 1) with dx -1 lands on row 0 and is skipped.
			if ((offset >= 0) && (offset < 512)
					&& ((offset >> 5) == (row + oy))) {
				cellWeights[offset] += half;
			}
		}
	}

	/**
	 * Same spread as spreadDelta, but the sign follows each target cell's half: it adds in the
	 * right half (bit 4 set) and subtracts in the left, matching the mirrored signs from
	 * initShiftTable.
	 */
	public static final void spreadDeltaSigned(final int index,
			short base) {
		if (index == -1) {
			return;
		}
		final short half;
		if (base < 0) {
			half = (short) (base + 1 >> 1);
		} else {
			half = (short) (base >> 1);
		}
		if ((index & 0x10) != 0) {
			cellWeights[index] += base;
		} else {
			cellWeights[index] -= base;
		}
		final int row = index >> 5;
		int pos = neighborOffsets.length;
		while (pos-- >= 2) {
			final int oy = neighborOffsets[pos];
			final int offset = neighborOffsets[--pos]
					+ index + (oy << 5);
			if ((offset >= 0) && (offset < 512)
					&& ((offset >> 5) == (row + oy))) {
				if ((offset & 0x10) != 0) {
					cellWeights[offset] += half;
				} else {
					cellWeights[offset] -= half;
				}
			}
		}
	}

	/**
	 * Acts only when the vehicle changes: it holds the new target for 6 updateTarget calls and
	 * flags the bottom-bar label for a repaint.
	 */
	private static final void setTarget(final Vehicle vehicle) {
		if (cameraTarget2 != vehicle) {
			resetRepeat();
			cameraTarget2 = vehicle;
			cameraHold = 6;
			flagAv = true;
		}
	}

	private static final void updateTarget() {
		// During the hold the target cannot change.
		if ((cameraTarget2 != null) && (cameraHold > 0)) {
			cameraHold--;
			return;
		}
		final Vehicle nearest = enemies[bankIndex];
		// With no team pick, or a flagged pick while lastTouchY is not 5, the code takes the two
		// cars nearest the camera and skips the first if it has flag bit 0 set.
		if ((nearest == null) || (((nearest.flags & 1) != 0) && (lastTouchY != 5))) {
			final Vehicle[] found = findNearestCars(
					bankIndex, 2, 0, true, true);
			if (((found[0].flags & 1) != 0) && (lastTouchY != 5)) {
				setTarget(found[1]);
			} else {
				setTarget(found[0]);
			}
			return;
		}
		// Switches to the nearest car when there is no target, when the team score flag is clear,
		// when the current target has lost visibility bit 2, or when a hidden target rates more
		// than half of the nearest car.
		if ((cameraTarget2 == null) || (levelScores[bankIndex][5] == 0)
				|| (((cameraTarget2.visibility & 4) == 0) && (nearest.rating < (cameraTarget2.rating << 1)))
				|| ((cameraTarget2.visibility & 2) == 0)
				|| (cursor >= 72)) {
			// A cursor value of 72 or more also forces the switch.
			setTarget(nearest);
		}
	}

	/**
	 * Sets a camera window bankA[team][0] wide on the side away from 'side', 400 units on the
	 * other side, or centred when side is 2 or more. It does nothing while locked, and only
	 * clearCameraLock releases the lock.
	 */
	private static final void setCameraForTeam(final int team,
			final int side, final boolean lock) {
		if (cameraLocked) {
			return;
		}
		if (side == 0) {
			cameraLeft = cameraX - 400;
			cameraRight = cameraX + bankA[team][0];
		} else if (side == 1) {
			cameraLeft = cameraX - bankA[team][0];
			cameraRight = cameraX + 400;
		} else {
			cameraLeft = cameraX - (bankA[team][0] >> 1);
			cameraRight = cameraX + (bankA[team][0] >> 1);
		}
		// y grows upward here, so top is larger than bottom.
		cameraTop = 8704;
		cameraBottom = -8704;
		// Clamping to ±13440 shifts the window and keeps its width; for example cameraX 13300,
		// side 0 and width 600 give 12840..13440.
		if (cameraLeft < -13440) {
			cameraLeft = -13440;
			cameraRight = -13440
					+ bankA[team][0];
		} else if (cameraRight > 13440) {
			cameraLeft = 13440
					- bankA[team][0];
			cameraRight = 13440;
		}
		cameraLocked = lock;
	}

	/**
	 * Sets the same window from explicit bounds; bottom is top minus height because y decreases
	 * downward.
	 */
	private static final void setCameraBounds(final int left, final int top,
			final int width, final int height, final boolean lock) {
		if (cameraLocked) {
			return;
		}
		cameraLeft = left;
		cameraRight = left + width;
		cameraTop = top;
		cameraBottom = top - height;
		if (cameraLeft < -13440) {
			cameraLeft = -13440;
			cameraRight = -13440 + width;
		} else if (cameraRight > 13440) {
			cameraLeft = 13440 - width;
			cameraRight = 13440;
		}
		cameraLocked = lock;
	}

	private static final void clearCameraLock() {
		cameraLocked = false;
	}

	/**
	 * Returns the centre of a cell: columns are 896 wide starting at x -14336, and rows are 1243
	 * tall starting at y 9944. For example, index 33 gives (-12992, 8080).
	 */
	public static final void setCellOrigin(final int index) {
		cellOriginX = (index & 0x1f) * 896
				- 14336
				+ 448;
		cellOriginY = 9944
				- ((index >> 5) * 1243)
				- 621;
	}

	/**
	 * Inverse of setCellOrigin: (-12992, 8080) gives col 1, row 1, index 33. Division truncates
	 * toward zero, so points less than one cell beyond the left or top edge still map to column or
	 * row 0.
	 */
	public static final int cellIndexAt(final int x, final int y) {
		final int col = ((14336 + x) / 896);
		final int row = ((9944 - y)
				/ 1243);
		if ((col >= 0) && (col < 32)
				&& (row >= 0) && (row < 16)) {
			return col + (row << 5);
		}
		return -1;
	}

	/**
	 * Team 0 scans actors 0..10 and team 1 scans 11..21, from the highest index down. It returns
	 * up to count cars sorted by Chebyshev distance from the camera, measured to their position or
	 * their target.
	 */
	private static final Vehicle[] findNearestCars(
			final int team, final int count, final int excludeFlags,
			final boolean usePosition, final boolean fillUp) {
		final Vehicle[] result = new Vehicle[count];
		final int[] dists = new int[count];
		final int start;
		if (team == 0) {
			start = 0;
		} else {
			start = 11;
		}
		final boolean skipTarget = (excludeFlags & 0x40) != 0;
		final boolean skipActive = (excludeFlags & 0x80) != 0;
		int found = 0;
		// The sentinel in slot 0 is shifted up as cars are inserted, so every slot a new car can
		// reach holds either a real distance or the sentinel.
		dists[0] = 8388607;
		for (int i = 11 + start; i-- > start;) {
			final Vehicle car = actors[i];
			// Bits 0x40 and 0x80 in excludeFlags also skip the followed car and the active piece.
			// Hit cars are always skipped.
			if (((car.flags & excludeFlags) != 0) || car.wasHit || (skipTarget && (car == cameraTarget2))
					|| (skipActive && (car == activePiece))) {
				continue;
			}
			if (found < count) {
				found++;
			}
			final int fx;
			final int fy;
			if (usePosition) {
				fx = cameraX - car.posX;
				fy = cameraY - car.posY;
			} else {
				fx = cameraX - car.targetX;
				fy = cameraY - car.targetY;
			}
			final int dist = Vehicle.chebyshevDist(fx, fy);
			int slot = found;
			// insertion into the sorted list of nearest cars
			while (slot-- > 0) {
				if (dist >= dists[slot]) {
					break;
				}
				if ((slot + 1) < count) {
					dists[slot + 1] = dists[slot];
					result[slot + 1] = result[slot];
				}
				dists[slot] = dist;
				result[slot] = car;
			}
		}
		// Empty slots are filled by one more pass with the mask inverted; fillUp false stops any
		// deeper recursion.
		if ((found < count) && fillUp) {
			final int missing = count - found;
			final Vehicle[] extra = findNearestCars(
					team, missing, ~excludeFlags, usePosition, false);
			for (int i = 0; i < missing; i++) {
				result[found++] = extra[i];
			}
		}
		return result;
	}

	/**
	 * Clears all hints when there is no active piece or its side's flag in levelScores[side][5] is
	 * zero. Otherwise it keeps the current hint target for up to 12 calls before searching again.
	 */
	private static final void updateHintTargets() {
		if ((activePiece == null) || (levelScores[activePiece.side][5] == 0)) {
			focusTarget = null;
			hintTargetB = null;
			hintCountdown = 0;
			return;
		}
		if ((cameraTarget2 != null)
				&& (activePiece.side == bankIndex)) {
			if ((hintCountdown != 0) && (focusTarget != null)
					&& (focusTarget != cameraTarget2)) {
				// The focus hint is kept while tryPosition toward its previous spot returns 0 or
				// 3.
				final int result = cameraTarget2.tryPosition(focusTarget.prevX,
						focusTarget.prevY, 0, 0, 0x1d5, true);
				if ((result == 0) || (result == 3)) {
					hintCountdown--;
					return;
				}
			}
			focusTarget = cameraTarget2.findTarget(
					0, 0x1d5, false, true);
		} else {
			if ((hintCountdown != 0) && (hintTargetB != null)
					&& (hintTargetB != activePiece)) {
				hintCountdown--;
				return;
			}
			hintTargetB = activePiece.findTarget(
					1100, 0x1d5, true, false);
		}
		hintCountdown = 12;
	}

	/**
	 * Runs on every 8th animCounter value. Outside lastTouchY 1 or 3, the player side simply gets
	 * flag 1 and the AI side gets 0.
	 */
	private static final void updateTeamTargets() {
		if ((animCounter & 0x7) != 0) {
			return;
		}
		enemies[0] = null;
		enemies[1] = null;
		if ((lastTouchY != 1) && (lastTouchY != 3)) {
			levelScores[playerSide][5] = 1;
			levelScores[aiSide][5] = 0;
			return;
		}
		final int[] scoresA = levelScores[0];
		final int[] scoresB = levelScores[1];
		// Slots 3 and 4 are reset to a sentinel so any car found in range is closer. Slots 0 to 2
		// keep the sample where the best car was taken.
		scoresA[3] = 8388607;
		scoresB[3] = 8388607;
		scoresA[4] = 8388607;
		scoresB[4] = 8388607;
		int step = 0;
		int reach = 240;
		int keeperReach = 240;
		final int keeperGrowth = bankA[bankIndex][14] * 3;
		int settled = 0;
		while ((enemies[0] == null) || (enemies[1] == null)) {
			// Steps 3, 6, ..., 15 make at most five passes, and a nonzero sampleAt result ends the
			// search early. After each call, clock, fade and frameCount2 are read as sample x, y
			// and z.
			step += 3;
			if (sampleAt(step) != 0) {
				break;
			}
			// The reach of cars with flag bit 0 clear grows by 375 per pass from 240, so it is 615
			// at step 3. The reach of flagged cars grows by bankA[bankIndex][14] * 3.
			reach += 375;
			keeperReach += keeperGrowth;
			final int sampleX = clock;
			final int sampleY = fade;
			final int sampleZ = frameCount2;
			int i = actors.length;
			while (i-- > 0) {
				if ((settled & (1 << i)) != 0) {
					continue;
				}
				final Vehicle car = actors[i];
				final int limit;
				// Above z 499 the reach shrinks by 125 for unflagged cars and by 750 for flagged
				// cars; samples above z 561 or 749 respectively are ignored.
				if ((car.flags & 1) == 0) {
					if (sampleZ <= 499) {
						limit = reach;
					} else {
						if (sampleZ > 561) {
							continue;
						}
						limit = reach - 125;
					}
				} else if (sampleZ <= 499) {
					limit = keeperReach;
				} else {
					if (sampleZ > 749) {
						continue;
					}
					limit = keeperReach - 750;
				}
				final int side = car.side;
				final int[] sideScores = levelScores[side];
				final int dist = Vehicle.chebyshevDist(car.posX - sampleX, car.posY - sampleY);
				if (dist > limit) {
					// Out-of-reach cars count only on the last pass, as a fallback when they are
					// closer than the side's current best.
					if ((step >= 15) && (dist < sideScores[4])) {
						enemies[side] = car;
						sideScores[3] = step;
						sideScores[4] = dist;
						sideScores[0] = sampleX;
						sideScores[1] = sampleY;
						sideScores[2] = sampleZ;
					}
					continue;
				}
				// A car that is in reach but not closer, and is already its side's pick, is marked
				// settled and skipped on later passes.
				if (dist >= sideScores[4]) {
					if (enemies[side] == car) {
						settled |= 1 << i;
					}
					continue;
				}
				enemies[side] = car;
				sideScores[3] = step;
				sideScores[4] = dist;
				sideScores[0] = sampleX;
				sideScores[1] = sampleY;
				sideScores[2] = sampleZ;
				// The scan stops once both sides hold a car.
				if (enemies[1 - side] != null) {
					break;
				}
			}
			if (step >= 15) {
				break;
			}
		}
		final int side;
		final int[] own;
		final int[] other;
		if (activePiece != null) {
			side = activePiece.side;
			own = levelScores[side];
			other = levelScores[1 - activePiece.side];
		} else {
			side = playerSide;
			own = levelScores[side];
			other = levelScores[aiSide];
		}
		// The side whose car was found at the earlier step gets flag 1 and becomes the player
		// side, and ties go to the own side. Example: own found at step 6 and other at 9 gives
		// own[5] = 1.
		if (own[3] <= other[3]) {
			own[5] = 1;
			setPlayerSides(side, false);
		} else {
			own[5] = 0;
		}
		other[5] = 0;
	}

}
