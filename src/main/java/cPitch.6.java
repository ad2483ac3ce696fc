import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Pitch view state: camera, depth-sorted display list, 150-frame replay ring, referee card,
 * confetti, score banner and info overlay. All state is static. The screen is 240x304, with
 * 30-pixel bars at the top and bottom.
 */
public final class cPitch 
{
	// game
	public static boolean											s_bGamePause;
	public static int												s_iGamePeriod;
	public static boolean											s_bGameTeamSwapped;
	public static int												s_iGameCelebrationStatus;

	// camera
	private static int												s_fCamPitchX;
	private static int												s_fCamPitchY;

	// current from 
	public static int												s_iCamScreenX;
	public static int												s_iCamScreenY;

	// status of the circle on the player which moves with the ball
	private static boolean											s_bCamPlayerCircleSolidify;
	private static int												s_fCamPlayerCircleCenterX;
	private static int												s_fCamPlayerCircleCenterY;

	// less focus on the player, more on who can get the ball
	private static cPlayer											s_oCamFocusPlayer;
	private static int[]											s_a_fCamFocusPosition;
	private static int												s_fCamSpeedPlayer;
	private static int												s_fCamSpeedPosition;
	private static int												s_fCamFocusTeamNumber;
	/**
	 * Cosine limit compared against the velocity-to-body-facing dot product.
	 */
	private static final int										sf_iCamMovingAngleThresoldStop	= cMath.sCos(12);

	// display
	public static cPlayer[]											s_a_oPlayer;
	public static cPlayer											s_oPlayerLastTouchedBall;
	public static cPlayer											s_oPlayerControlledCurrent;
	private static int[][]											s_a2_iDisplayList;							// type : pitch X : pitch Y (depth) : pitch Z : screen X : screen Y
	private static int												s_iDisplayListLength;
	private static int												s_iDisplayConfettiLowerLimit;
	private static boolean											s_bDisplayAnimBackNet;
	public static boolean											s_bDisplayControlledCurrent;
	public static boolean											s_bDisplayBestPartnerHuman;
	private static Image											s_oImageInfoBoxTeam1Flag;
	private static Image											s_oImageInfoBoxTeam2Flag;
	private static Image											s_oImagePowerBarEmpty;
	private static Image											s_oImagePowerBarFull;
	private static Image											s_oImagePitchCornerFlag;
	private static Image											s_oImageRefereeCard1;
	private static Image											s_oImageRefereeCard2;
	private static Image											s_oImagePenaltyMark;
	private static Image											s_oImagePenaltyTabBoard;
	private static Image											s_oImagePenaltyTabBoardEndSession;
	public static Image												s_oImagePlayerArrow;								// direction
	private static Image											s_oImageEnterMask;
	private static cSprite											s_oSpriteGoal;

	// screen convertion
	public static int												s_iScreenConvertedX;
	public static int												s_iScreenConvertedY;

	// entrance
	public static int												s_iStadiumEntrance;
	private static int[]											s_a_iEnterConfettiPosition;
	private static final int[]										sf_a_iEnterConfettiColor						= {0x335566, 0xCC2211, 0xEE6699, 0xDDAA00, 0xFFFFBB};
	private static final int										sf_iEnterConfettiColorCount				= sf_a_iEnterConfettiColor.length;
	private static final int[]										sf_a_iEnterPlayerBefore						= {14450, 12506, 8, 14979, 12381, 1, 14739, 12124, 1, 14440, 11743, 1, 14320, 11400, 4};
	private static final int[]										sf_a_iEnterPlayerAfter						= {17149, 11181, 0, 16868, 10812, 0, 16591, 10447, 0, 16085, 10267, 2, 16058, 9382, 6, 15544, 9440, 7, 17300, 10300, 3, 16000, 8864, 5, 14788, 8188, 2};
	private static final int[]										sf_a_iEnterPlayerReferee					= {-384, 7725, 9, 0, 7725, 9, 360, 7725, 9};
			
	// shutters
	private static int												s_iShutterFrame;
	private static Image[]											s_a_oShutterImage;

	// score
	private static int												s_iScoreBannerFrame;
	public static String											s_sGameGoalsText;
	public static final int[]										sf_a_iTeamGoalCounter						= new int[6];	// 0..1: goals, 2..3: shoot-out score (low byte) and kick marks, 4..5: added to the shoot-out score in period 5

	// info
	private static int[]											s_a_iInfoElement;
	private static int												s_iInfoMiniMapConvertedX;
	private static int												s_iInfoMiniMapConvertedY;

	// replay
	public static int[][]											s_a2_iReplayBuffer;
	private static int												s_iReplayFramePlay;
	private static int												s_iReplayFrameRecord;
	public static int												s_iReplayLength;
	private static boolean											s_bGameReplayStop;
	public static boolean											s_bGameReplay;
	private static boolean											s_bGameReplayRecord;
	private static int												s_iGameReplayRecordStopDelay;
	private static int												s_iGameReplayExitDelay;
	private static boolean											s_bGameReplayExit;
	private static final int										sf_iReplayBarHeight							= cGame.sf_iMenuLoadingBarColor.length;

	// referee actions
	public static int												s_iRefereeStateCurrent							= -1;
	public static cPlayer[]											s_a_oCoachBestPartner;
	public static final int[]										sf_a_fRefereeTeamOffsideX				= new int[4];
	private static int												s_fRefereeStopX;
	public static int												s_iRefereeStatusFlag;
	private static int												s_iCutSceneFrame;
	private static cPlayer											s_oRefereeOffsidePlayer;
	private static cPlayer											s_oRefereeFaultPlayer;

	/**
	 * Draws one frame and, unless paused, advances the camera, replay recording, animations and
	 * counters. During a replay it draws the recorded frame and returns before the live scene.
	 */
	public static final void sDisplay()
	{
		// top+bottom bars
		cGame.s_oGraphics.setColor(0x000000);
		cGame.s_oGraphics.fillRect(0, 0, 240, 29);
		cGame.s_oGraphics.setColor(0x667788);
		cGame.s_oGraphics.fillRect(0, 29, 240, 1);
		cGame.s_oGraphics.setColor(0x000000);
		cGame.s_oGraphics.fillRect(0, 275, 240, 29);
		cGame.s_oGraphics.setColor(0x667788);
		cGame.s_oGraphics.fillRect(0, 274, 240, 1);

		// shutters on?
		if (s_iShutterFrame >= 0)
			cGame.s_iGameRefreshAll |= 0xd0;

		// === REPLAY ===
		if (s_bGameReplay)
		{
			// caption
			cGame.s_oGraphics.setColor(0x666666);
			cGame.s_oGraphics.fillRect(0, 274, 240, 30);
			cGame.s_oGraphics.setColor(0x334444);
			cGame.s_oGraphics.fillRect(0, 274, 240, 2);
			cGame.s_oGraphics.setClip(0, 30, 240, 244);
			final int[] iFrame = s_a2_iReplayBuffer[s_iReplayFramePlay];
			final int iScreenX = s_iCamScreenX;
			final int iScreenY = s_iCamScreenY;
			// The replay writes straight into the live camera, ball and highlight globals, so they
			// are saved here and restored after both passes.
			final boolean bControlledCurrent = s_bDisplayControlledCurrent, bCoachBest = s_bDisplayBestPartnerHuman;
			final cPlayer oBall = cBall.s_oBallDisablePhysics;
			final int iBallX = cBall.s_fBallX, iBallY = cBall.s_fBallY, iBallZ = cBall.s_fBallZ, iBallAnimStep = cBall.s_oSpriteBall.m_iOffsetAnimStep;
			// camera of the recorded frame
			cPitch.s_iCamScreenX = iFrame[0];
			cPitch.s_iCamScreenY = iFrame[1];
			cGraphicEngine.sDisplay();
			// offside line
			if (null != s_oRefereeOffsidePlayer)
			{
				sDisplayConvertPitchToScreen(sf_a_fRefereeTeamOffsideX[2 + s_oRefereeOffsidePlayer.m_iTeamNumber], 8704, 0, cPitch.s_bGameTeamSwapped);
				final int iScreenX1 = cPitch.s_iScreenConvertedX, iScreenY1 = cPitch.s_iScreenConvertedY;
				sDisplayConvertPitchToScreen(sf_a_fRefereeTeamOffsideX[2 + s_oRefereeOffsidePlayer.m_iTeamNumber], -8704, 0, cPitch.s_bGameTeamSwapped);
				cGame.s_oGraphics.setColor(0xffff00);
				cGame.s_oGraphics.drawLine(iScreenX1, iScreenY1, cPitch.s_iScreenConvertedX, cPitch.s_iScreenConvertedY);
			}
			// force ball on player and its offset
			cPitch.s_bDisplayControlledCurrent = false;
			cPitch.s_bDisplayBestPartnerHuman = false;
			// Owner -1 records a free ball.
			if (-1 == iFrame[2])
				cBall.s_oBallDisablePhysics = null;
			else
				cBall.s_oBallDisablePhysics = s_a_oPlayer[iFrame[2]];
			cBall.s_fBallX = iFrame[3];
			cBall.s_fBallY = iFrame[4];
			cBall.s_fBallZ = iFrame[5];
			cBall.s_oSpriteBall.m_iOffsetAnimStep = iFrame[6];
			final int iCommandMax = iFrame.length;
			int iCommand = 7;
			// first pass: shadows
			while (iCommandMax != iCommand)
			{
				final int iCommandType = iFrame[iCommand++];
				final int iScreenXRef = iFrame[iCommand++], iScreenYRef = iFrame[iCommand++];
				// Masking with 63 drops the bit-64 side flag. Player entries are 0x20 | index, so
				// every type from 32 up falls into default, where & 31 gives the index.
				switch (iCommandType & 63)
				{
					case 0:  // goal layers: skip their anim step
					case 1:
						iCommand++;
						break;
					case 2:
						break;
					case 3:
						cBall.sBallDisplayShadow();
						break;
					default:
						// player
						final int iPlayer = iCommandType & 31, iDir = iFrame[iCommand++];
						final cPlayer oPlayer = s_a_oPlayer[iPlayer];
						final int iAnimStepBase = oPlayer.m_oSprite.m_iOffsetAnimStep, iMirrorBase = oPlayer.m_oSprite.m_iTransform;
						oPlayer.m_oSprite.m_iOffsetAnimStep = iDir >> 3;
						oPlayer.m_oSprite.m_iTransform = iDir & 7;
						oPlayer.mDisplayShadow(iScreenXRef, iScreenYRef);
						oPlayer.m_oSprite.m_iOffsetAnimStep = iAnimStepBase;
						oPlayer.m_oSprite.m_iTransform = iMirrorBase;
						break;
				}
			}
			// second pass: elements
			iCommand = 7;
			while (iCommandMax != iCommand)
			{
				final int iCommandType = iFrame[iCommand++];
				final int iScreenXRef = iFrame[iCommand++], iScreenYRef = iFrame[iCommand++];
				final int iCommandId = iCommandType & 63;  // drop extra flags on this switch
				final int iTransform = 0 == (iCommandType & 64) ? 2 : 0;
				switch (iCommandId)
				{
					case 0:  // goal layers
					case 1:
						final int iGoalAnimStepBase = s_oSpriteGoal.m_iOffsetAnimStep;
						s_oSpriteGoal.m_iOffsetAnimStep = iFrame[iCommand++];
						s_oSpriteGoal.m_iTransform = iTransform;
						s_oSpriteGoal.mDrawLayer(iScreenXRef, iScreenYRef, 1 - iCommandId, true);
						s_oSpriteGoal.m_iOffsetAnimStep = iGoalAnimStepBase;
						break;
					case 2:
						cGame.s_oGraphics.drawImage(s_oImagePitchCornerFlag, iScreenXRef, iScreenYRef, Graphics.BOTTOM | Graphics.LEFT);
						break;
					case 3:
						cBall.sBallDisplay(iScreenXRef, iScreenYRef);
						break;
					default:
						// player: anim step and transform packed in one value
						final int iPlayer = iCommandType & 31, iAnimStepBase = s_a_oPlayer[iPlayer].m_oSprite.m_iOffsetAnimStep, iMirrorBase = s_a_oPlayer[iPlayer].m_oSprite.m_iTransform;
						final cPlayer oPlayer = s_a_oPlayer[iPlayer];
						oPlayer.m_oSprite.m_iOffsetAnimStep = iFrame[iCommand++] >> 3;
						oPlayer.m_oSprite.m_iTransform = iFrame[iCommand - 1] & 7;
						oPlayer.mDisplay(iScreenXRef, iScreenYRef);
						oPlayer.m_oSprite.m_iOffsetAnimStep = iAnimStepBase;
						oPlayer.m_oSprite.m_iTransform = iMirrorBase;
						break;
				}
			}
			// restore
			cPitch.s_iCamScreenX = iScreenX;
			cPitch.s_iCamScreenY = iScreenY;
			cPitch.s_bDisplayControlledCurrent = bControlledCurrent;
			cPitch.s_bDisplayBestPartnerHuman = bCoachBest;
			cBall.s_oBallDisablePhysics = oBall;
			cBall.s_fBallX = iBallX;
			cBall.s_fBallY = iBallY;
			cBall.s_fBallZ = iBallZ;
			cBall.s_oSpriteBall.m_iOffsetAnimStep = iBallAnimStep;
			// command bar + control
			cGame.s_oGraphics.setClip(0, 0, 240, 304);
			cGame.s_iGameMenuSoftKeyBack = 3;
			cGame.s_iGameMenuSoftKeyOk = s_bGameReplayStop ? 337 : 315;
			cGame.s_iGameRefreshAll |= 0x80;
			cGame.sGameMenuDisplaySoftKey();
			cGame.s_oGraphics.setColor(0x444444);
			cGame.s_oGraphics.drawRect(59, 288, 121, sf_iReplayBarHeight + 1);
			for (int iY = 289; iY < 289 + sf_iReplayBarHeight; iY += 2)
				cGame.s_oGraphics.drawRegion(s_a_oShutterImage[1], 0, 0, 120, 2, 0, 60, iY, Graphics.TOP | Graphics.LEFT);
			// Example with length 149, record 10 and play 5: the play frame is (10 - 1 - 5 + 149)
			// % 149 = 4 frames behind the newest. The bar is then 120 * (148 - 4) / 148 = 116
			// pixels. With one frame or fewer the bar is full.
			final int iBarW = s_iReplayLength > 1 ? 120 * (s_iReplayLength - 1 - (s_iReplayFrameRecord - 1 - s_iReplayFramePlay + s_iReplayLength) % s_iReplayLength) / (s_iReplayLength - 1) : 120;
			for (int iY = 0, iStatusY = 289; iY < cGame.sf_iMenuLoadingBarColor.length; iY++)
			{
				cGame.s_oGraphics.setColor(cGame.sf_iMenuLoadingBarColor[iY]);
				cGame.s_oGraphics.fillRect(60, iStatusY++, iBarW, 1);
			}
			// A goal flag of either team (0x4 or 0x8), together with a goals text, switches the
			// caption to two lines under the match info.
			final boolean bGoalText = 0 != (s_iRefereeStatusFlag & 0xc) && null != s_sGameGoalsText;
			int iCaptionTextY = 8;
			if (bGoalText)
			{
				iCaptionTextY = 32;  // two lines
				sDisplayInfoMatchTop();
				cGame.sStringDisplay(s_sGameGoalsText, 8, 272, Graphics.BOTTOM | Graphics.LEFT);
			}
			else
			{
				// caption
				cGame.s_oGraphics.setColor(0x666666);
				cGame.s_oGraphics.fillRect(0, 0, 240, 30);
				cGame.s_oGraphics.setColor(0x334444);
				cGame.s_oGraphics.fillRect(0, 28, 240, 2);
			}
			
			// REPLAY
			if (0 == (cGame.s_iFrameCount & 8))	// blink
				cGame.sStringDisplay(cGame.s_a_sText[336], 8, iCaptionTextY, Graphics.TOP | Graphics.LEFT);
			cGame.s_oGraphics.setColor(0x000000);
			cGame.s_oGraphics.fillRect(207, iCaptionTextY, 25, 7);
			final boolean bRewind = 0 != (cGame.sf_a_iKey[0] & 0x804), bForward = 0 != (cGame.sf_a_iKey[0] & 0x2008);
			final boolean bEnableStop = !bRewind && !bForward && s_bGameReplayStop;
			final boolean bEnablePlay = !bRewind && !bForward && !s_bGameReplayStop;
			// rewind, stop, play and forward icons
			cGame.s_oGraphics.setColor(bRewind ? 0xffffff : 0x777777);
			cGame.s_oGraphics.fillRect(208, iCaptionTextY + 3, 1, 1);
			cGame.s_oGraphics.fillRect(209, iCaptionTextY + 2, 1, 3);
			cGame.s_oGraphics.fillRect(210, iCaptionTextY + 1, 1, 5);
			cGame.s_oGraphics.setColor(bEnableStop ? 0xffffff : 0x777777);
			cGame.s_oGraphics.fillRect(214, iCaptionTextY + 1, 1, 5);
			cGame.s_oGraphics.fillRect(216, iCaptionTextY + 1, 1, 5);
			cGame.s_oGraphics.setColor(bEnablePlay ? 0xffffff : 0x777777);
			cGame.s_oGraphics.fillRect(220, iCaptionTextY + 1, 1, 5);
			cGame.s_oGraphics.fillRect(221, iCaptionTextY + 2, 1, 3);
			cGame.s_oGraphics.fillRect(222, iCaptionTextY + 3, 1, 1);
			cGame.s_oGraphics.setColor(bForward ? 0xffffff : 0x777777);
			cGame.s_oGraphics.fillRect(226, iCaptionTextY + 1, 1, 5);
			cGame.s_oGraphics.fillRect(228, iCaptionTextY + 1, 1, 5);
			cGame.s_oGraphics.fillRect(229, iCaptionTextY + 2, 1, 3);
			cGame.s_oGraphics.fillRect(230, iCaptionTextY + 3, 1, 1);
			// shift / advance
			if(!bEnableStop)
			{
				if(bEnablePlay || bForward)
				{
					final int iFramePlayTest;
					// With forward held, the index moves only on odd frame counts, so every other
					// frame; plain play moves every frame. Playback stops one short of the record
					// index, the slot written next.
					if(!bForward || 0 != (cGame.s_iFrameCount & 1))
						iFramePlayTest = (s_iReplayFramePlay + 1) % 150;
					else
						iFramePlayTest = s_iReplayFramePlay;
					if(iFramePlayTest != s_iReplayFrameRecord)
						s_iReplayFramePlay = iFramePlayTest;
					else
					{
						// At the newest frame during an exit, the picture freezes for 30 frames
						// before closing.
						if(s_bGameReplayExit)
						{
							s_iGameReplayExitDelay++;  // freeze
							if(30 == s_iGameReplayExitDelay)
							{
								if(s_bGamePause)
									s_bGameReplay = false;  // immediate close
								else
								{
									s_bGameReplayExit = false;
									s_iShutterFrame = 8;
								}
							}
						}
						else
							s_bGameReplayStop = true;  // end of replay, wait in that mode
					}
				}
				else
				{
					// shift backward until the oldest recorded frame
					final int iFramePlayFirst = 149 == s_iReplayLength ? s_iReplayFrameRecord : 0;
					if(s_iReplayFramePlay != iFramePlayFirst)
						s_iReplayFramePlay = (s_iReplayFramePlay + 150 - 1) % 150;
				}
			}
			// exit
			if (0 != (cGame.sf_a_iKey[4] & 0x40))
			{
				// While paused, the replay closes at once. Otherwise the shutter is started only
				// when its frame is 0 or below.
				if (s_bGamePause)
					s_bGameReplay = false;
				else if (0 >= s_iShutterFrame)
				{
					s_bGameReplayExit = false;
					s_iShutterFrame = 8;
				}
			}
			else if (0 == (cGame.sf_a_iKey[4] & 0x1030))
				s_bGameReplayStop |= bRewind | bForward;
			else
			{
				// toggle play/stop, restarting from the oldest frame at the end
				s_bGameReplayStop = !s_bGameReplayStop;
				// Starting play from the last frame would stop at once, so playback jumps back to
				// the oldest frame first.
				if ((s_iReplayFramePlay + 1) % 150 == s_iReplayFrameRecord)
					s_iReplayFramePlay = 149 == s_iReplayLength ? s_iReplayFrameRecord : 0;
				s_bGameReplayExit = false;
			}
			// Outside pause the shutter advances here, and the replay ends when the shutter frame
			// is 4.
			if(!s_bGamePause)
			{
				sDisplayShutter();
				if(!s_bGameReplayExit && 4 == s_iShutterFrame)
					s_bGameReplay = false;
			}
			return;  // === REPLAY END ===
		}
		cGame.s_oGraphics.setClip(0, 30, 240, 244);

		// check camera focus on player
		if (!s_bGamePause)
		{
			// Priority: explicit focus player, then focus position, then the player who last
			// touched the ball, then the ball. Referee states 1 and 9 skip the last-toucher branch
			// and the ball look-ahead.
			if (null != s_oCamFocusPlayer && !s_oCamFocusPlayer.m_bCannotPlay)
				sDisplayCamMove(s_oCamFocusPlayer.m_fX, s_oCamFocusPlayer.m_fY, s_fCamSpeedPlayer, 8388607, false, false);
			else if (null != s_a_fCamFocusPosition)
				sDisplayCamMove(s_a_fCamFocusPosition[0], s_a_fCamFocusPosition[1], s_fCamSpeedPosition, 8388607, false, false);
			else if (1 != s_iRefereeStateCurrent && 9 != s_iRefereeStateCurrent && null != s_oPlayerLastTouchedBall && !s_oPlayerLastTouchedBall.m_bCannotPlay
				&& (	(0 == (s_oPlayerLastTouchedBall.m_iType & 1) && 0 != (s_oPlayerLastTouchedBall.m_iCapabilityFlags & 2) && (38 != s_oPlayerLastTouchedBall.m_iStateCurrent || 0 == (0x3f8270L & 1L << s_oPlayerLastTouchedBall.m_iScriptCurrent)))
					||
					(0 != (s_oPlayerLastTouchedBall.m_iType & 1) && null != cBall.s_oBallDisablePhysics)))
			{
				final int iCos = cMath.sCos(s_oPlayerLastTouchedBall.m_iBodyAngle), iSin = cMath.sSin(s_oPlayerLastTouchedBall.m_iBodyAngle);
				final int iDot = s_oPlayerLastTouchedBall.m_fVx * iCos + s_oPlayerLastTouchedBall.m_fVy * iSin;
				final int iNorm = cMath.sNorm(s_oPlayerLastTouchedBall.m_fVx, s_oPlayerLastTouchedBall.m_fVy);
				final int iPitchX = s_oPlayerLastTouchedBall.m_fX - s_fCamPlayerCircleCenterX, iPitchY = s_oPlayerLastTouchedBall.m_fY - s_fCamPlayerCircleCenterY;
				sDisplayConvertPitchToScreen(s_oPlayerLastTouchedBall.m_fX, s_oPlayerLastTouchedBall.m_fY, 0, cPitch.s_bGameTeamSwapped);
				// iDot < iNorm * cos(12) holds when velocity and body facing differ by more than
				// that angle. A standing player has dot and norm both 0 and does not trigger it.
				if ((0 == (s_oPlayerLastTouchedBall.m_iType & 1)  // if player moving one way and body direction is another
					&& iDot < iNorm * sf_iCamMovingAngleThresoldStop)
					||
					(0 != (s_oPlayerLastTouchedBall.m_iType & 1) && 38 == s_oPlayerLastTouchedBall.m_iStateCurrent && 0 != (0x1fd0002000L & 1L << s_oPlayerLastTouchedBall.m_iScriptCurrent)))
					s_bCamPlayerCircleSolidify = true;

				// release the circle when the player leaves the central area or moves away from its center
				if (cPitch.s_iScreenConvertedX < 45 || cPitch.s_iScreenConvertedX > 195 || cPitch.s_iScreenConvertedY < 45 || cPitch.s_iScreenConvertedY > 259 || iPitchX * iPitchX + iPitchY * iPitchY > 262144)
					s_bCamPlayerCircleSolidify = false;

				if (!s_bCamPlayerCircleSolidify)
				{
					// circle moving
					s_fCamPlayerCircleCenterX = s_oPlayerLastTouchedBall.m_fX;
					s_fCamPlayerCircleCenterY = s_oPlayerLastTouchedBall.m_fY;
					// look ahead towards the attacked side
					cPitch.s_iScreenConvertedY = 0;
					if (0 == s_oPlayerLastTouchedBall.m_iTeamNumber)
						cPitch.s_iScreenConvertedX = 24;
					else
						cPitch.s_iScreenConvertedX = -24;
					final int iCamSpeedInUse;
					final int iThresoldAcceptForDistance;
					if (0 == (s_oPlayerLastTouchedBall.m_iType & 1) || null == cBall.s_oBallDisablePhysics)
					{
						iCamSpeedInUse = 170;
						iThresoldAcceptForDistance = 66;
					}
					else
					{
						final cSprite oManager = s_oPlayerLastTouchedBall.m_oSprite;
						// Comparing m_iAnim >> 1 matches both anims 2n and 2n + 1 of each listed
						// value.
						if (53 == oManager.m_iAnim >> 1 || 47 == s_oPlayerLastTouchedBall.m_oSprite.m_iAnim >> 1 || 52 == s_oPlayerLastTouchedBall.m_oSprite.m_iAnim >> 1)
						{
							iCamSpeedInUse = 34;
							iThresoldAcceptForDistance = 8388607;
						}
						else
						{
							iCamSpeedInUse = 170;
							iThresoldAcceptForDistance = 66;
						}
					}
					s_fCamFocusTeamNumber = s_oPlayerLastTouchedBall.m_iTeamNumber;
					sDisplayCamMove(s_oPlayerLastTouchedBall.m_fX, s_oPlayerLastTouchedBall.m_fY, iCamSpeedInUse, iThresoldAcceptForDistance, true, true);
				}
			}
			else
			{
				// follow the ball
				if (1 != s_iRefereeStateCurrent && 9 != s_iRefereeStateCurrent)
				{
					if (0 == s_fCamFocusTeamNumber)
						cPitch.s_iScreenConvertedX = 24;
					else
						cPitch.s_iScreenConvertedX = -24;
					cPitch.s_iScreenConvertedY = 0;
					final boolean bBallOutMinimal = 0 == (s_iRefereeStatusFlag & 0xc3) && 0 == (cBall.sBallPredictGoal(30) & 0xc3);
					sDisplayCamMove(cBall.s_fBallX, cBall.s_fBallY, 426, 164, true, bBallOutMinimal);
				}
				else
				{
					sDisplayCamMove(cBall.s_fBallX, cBall.s_fBallY, 426, 164, false, true);
				}
			}
	
			// camera: perspective projection of the camera pitch position
			final int iCamX;
			if (!s_bGameTeamSwapped)
				iCamX = s_fCamPitchX;
			else
				iCamX = -s_fCamPitchX; // inversion on swap
			final int iLevelYHalfW = s_fCamPitchY * 208 >> 8;
			final int iLevelYHalfH = s_fCamPitchY * 149 >> 8;
			// Example at pitch Y 0: scale = 133124608 / 37744 = 3527, so pitch X 1000 gives
			// 3527000 >> 16 = 53 and screen X 67. A larger pitch Y enlarges the divisor and
			// shrinks the scale.
			final int iScale = 133124608 / (iLevelYHalfW + 37744);
			cPitch.s_iCamScreenX = 120 - (iScale * iCamX >> 16);
			cPitch.s_iCamScreenY = 152 + (iScale * iLevelYHalfH >> 16);
			cGraphicEngine.sDisplayCamConstraintStrong();
		}

		// decor
		cGraphicEngine.sDisplay();
		// characters
		if (0 == s_iRefereeStateCurrent)
		{
			if (0 == s_iStadiumEntrance)
				sDisplayCharacters(sf_a_iEnterPlayerBefore);
			else
				sDisplayCharacters(sf_a_iEnterPlayerMiddle);
			sDisplayCrowd();
		}
		else if (16 == s_iRefereeStateCurrent && (s_iGameCelebrationStatus & 0x3) == cGame.s_iGameTeamControlledNumber)
			sDisplayCrowd();

		// static elements
		s_iDisplayListLength = 0;
		int iTurfCount = 0;
		if (0 == s_iRefereeStateCurrent)
		{
			sDisplayListAddElement(4, 0, 14000, 0, Graphics.BOTTOM | Graphics.HCENTER, 130, 71);
			sDisplayListAddElement(4, 16900, 14000, 0, Graphics.BOTTOM | Graphics.HCENTER, 130, 71);
		}
		final short[][] a2Layers = s_a2_i16DisplayStaticElements;
		int iIndex = a2Layers.length;
		while (iIndex-- > 0)
		{
			// type : pitch X : pitch Y : pitch Z : anchor : offset X : offset Y : width : height
			final short[] iStaticInfoData = a2Layers[iIndex];
			sDisplayConvertPitchToScreen(iStaticInfoData[1], iStaticInfoData[2], iStaticInfoData[3], false);
			final short iLayerAnchor = iStaticInfoData[4];
			final int iScreenXBy = cPitch.s_iScreenConvertedX + iStaticInfoData[5];
			final int iScreenLeftX;
			if (0 != (iLayerAnchor & Graphics.RIGHT))
				iScreenLeftX = iScreenXBy - iStaticInfoData[7];
			else if (0 != (iLayerAnchor & Graphics.HCENTER))
				iScreenLeftX = iScreenXBy - (iStaticInfoData[7] >> 1);
			else
				iScreenLeftX = iScreenXBy;
			final int iScreenRightX = iScreenLeftX + iStaticInfoData[7];
			// An element enters the list only when its box overlaps the play area (x 0-239, y
			// 30-273). The anchor decides how width and height extend from the converted point.
			boolean bVisible = (iScreenLeftX < 240 && iScreenRightX >= 0);
			if (bVisible)
			{
				final int iScreenYBy = cPitch.s_iScreenConvertedY + iStaticInfoData[6];
				final int iScreenUpY;
				if (0 != (iLayerAnchor & Graphics.BOTTOM))
					iScreenUpY = iScreenYBy - iStaticInfoData[8];
				else if (0 != (iLayerAnchor & Graphics.VCENTER))
					iScreenUpY = iScreenYBy - (iStaticInfoData[8] >> 1);
				else
					iScreenUpY = iScreenYBy;
				final int iScreenDownY = iScreenUpY + iStaticInfoData[8];
				bVisible = (iScreenUpY < 274 && iScreenDownY >= 30);
				if (bVisible)
				{
					final int[] a_iCommand = s_a2_iDisplayList[s_iDisplayListLength];
					for (int iSub = 0; iSub < 4; iSub++)
						a_iCommand[iSub] = iStaticInfoData[iSub];
					a_iCommand[4] = cPitch.s_iScreenConvertedX;
					a_iCommand[5] = cPitch.s_iScreenConvertedY;
					s_iDisplayListLength++;
				}
			}
			if (bVisible)
			{
				// This reads back the entry just appended. Goal layers are counted because each
				// needs one more replay slot.
				switch (s_a2_iDisplayList[s_iDisplayListLength - 1][0])
				{
					case 0:  // goal layers
					case 1:
						iTurfCount++;
						break;
					default: break;
				}
			}
		}
		
		// players and ball
		int iBallOwner = -1;
		final int iElementsScripts = s_iDisplayListLength;
		iIndex = s_a_oPlayer.length;
		while (iIndex-- > 0)
		{
			final cPlayer oPlayer = s_a_oPlayer[iIndex];
			if (!oPlayer.m_bCannotPlay && oPlayer.m_bVisibility)
			{
				if (cBall.s_oBallDisablePhysics == oPlayer)
					iBallOwner = iIndex;
				final int iPitchX = oPlayer.m_fX;
				final int iPitchY = oPlayer.m_fY;
				// True means an entry was appended; its screen point is read back from the last
				// slot for the shadow. Shadows drawn now lie under every sorted sprite. Players
				// not added are still animated.
				if (sDisplayListAddElement(0x20 | iIndex, iPitchX, iPitchY, 0, oPlayer.m_oSprite.m_iAnchor, 36, 36))
				{
					oPlayer.mDisplayDirectionCheck();
					oPlayer.mDisplayShadow(s_a2_iDisplayList[s_iDisplayListLength - 1][4], s_a2_iDisplayList[s_iDisplayListLength - 1][5]);
				}
				else
				{
					oPlayer.mDisplayAnimate();

					// arrow on the screen border towards an off-screen player
					final boolean bHelper, bControlled;
					if (s_bDisplayControlledCurrent && oPlayer == s_oPlayerControlledCurrent)
					{
						bHelper = false;
						bControlled = true;
					}
					else if (s_bDisplayBestPartnerHuman && oPlayer == s_a_oCoachBestPartner[cGame.s_iGameTeamControlledNumber])
					{
						bControlled = false;
						bHelper = 0 != (oPlayer.m_iOffsideFlag & 0x1);
					}
					else
						continue;  // skip

					int iArrowScreenX, iArrowScreenY, iAnchor, iTransform;
					// The arrow goes on the nearest border. Sprite transform 1 (MIRROR_ROT180)
					// flips it vertically, and 5 and 6 rotate it by 90 and 270 degrees. X is
					// clamped to 5..235; Y is clamped to 35..269 and then raised by 20.
					if (cPitch.s_iScreenConvertedY < 30)
					{
						iTransform = 1;
						iArrowScreenX = cMath.sMin(235, cMath.sMax(5, cPitch.s_iScreenConvertedX));
						iArrowScreenY = 30;
						iAnchor = (Graphics.TOP | Graphics.HCENTER);
					}
					else if (cPitch.s_iScreenConvertedY > 274)
					{
						iTransform = 0;
						iArrowScreenX = cMath.sMin(235, cMath.sMax(5, cPitch.s_iScreenConvertedX));
						iArrowScreenY = 274;
						iAnchor = (Graphics.BOTTOM | Graphics.HCENTER);
					}
					else if (cPitch.s_iScreenConvertedX < 0)
					{
						iTransform = 5;
						iArrowScreenX = 0;
						iArrowScreenY = -20 + cMath.sMin(269, cMath.sMax(35, cPitch.s_iScreenConvertedY));
						iAnchor = (Graphics.VCENTER | Graphics.LEFT);
					}
					else if (cPitch.s_iScreenConvertedX > 240)
					{
						iTransform = 6;
						iArrowScreenX = 235;
						iArrowScreenY = -20 + cMath.sMin(269, cMath.sMax(35, cPitch.s_iScreenConvertedY));
						iAnchor = (Graphics.VCENTER | Graphics.LEFT);
					}
					else
						continue;
					// Rows of the arrow image: 0 is the controlled player, 12 the best partner
					// with offside flag bit 0 set, and 6 the best partner without it.
					final int iYOffset;
					if (bControlled)
						iYOffset = 0;
					else if (bHelper)
						iYOffset = 12;
					else
						iYOffset = 6;
					cGame.s_oGraphics.drawRegion(s_oImagePlayerArrow, 0, iYOffset, 10, 6, iTransform, iArrowScreenX, iArrowScreenY, iAnchor);
				}
			}
		}
		final int iElementsPlayers = s_iDisplayListLength - iElementsScripts;

		// ball, alone
		if (null == cBall.s_oBallDisablePhysics && cBall.sBallDisplayCheck())
		{
			sDisplayListAddElement(3, cBall.s_fBallX, cBall.s_fBallY, cBall.s_fBallZ, Graphics.HCENTER | Graphics.VCENTER, 0, 0);
			cBall.sBallDisplayShadow();
		}

		// replay frame: camera X, camera Y, ball owner, ball X, Y, Z and anim step,
		// then per element type, screen X, screen Y, plus one value for each player and goal layer
		final int iCommandIndex = 7;
		// The size must match the writes below exactly: 7 header values and 3 per list entry. Each
		// player entry and each goal layer entry takes one more value. The ball, added after
		// iElementsPlayers was taken, brings only its 3.
		final int[] a_iReplayData = new int[iCommandIndex + s_iDisplayListLength * 3 + iElementsPlayers + iTurfCount];
		final boolean bReplayRecord = !s_bGamePause && s_bGameReplayRecord;
		if (bReplayRecord)
		{
			if (0 != s_iGameReplayRecordStopDelay)
			{
				s_iGameReplayRecordStopDelay--;
				if (0 == s_iGameReplayRecordStopDelay)
					s_bGameReplayRecord = false;
			}
			a_iReplayData[0] = cPitch.s_iCamScreenX;
			a_iReplayData[1] = cPitch.s_iCamScreenY;
			a_iReplayData[2] = iBallOwner;
		}

		int iWriteSubIndex;
		int iReplayWriteIndex = iCommandIndex;
		
		// depth sort: goal layer 1 (and the ball above it) drawn last, the rest by pitch Y
		if (0 < s_iDisplayListLength)
		{
			int iIDGoalTopElement = -1, iIDBallElement = -1;
			// Both markers are found before any swap.
			iIndex = iWriteSubIndex = s_iDisplayListLength;
			while (iIndex-- > 0)
			{
				final int iType = s_a2_iDisplayList[iIndex][0];
				if (iType == 1)
				{
					iIDGoalTopElement = iIndex;
					continue;
				}
				if (iType == 3)
					iIDBallElement = iIndex;
			}
			if (iIDGoalTopElement != -1)
			{
				// The ball goes after the top goal layer only when its pitch Z is at least that
				// layer's, so then it draws over the layer.
				if (iIDBallElement != -1
					&& s_a2_iDisplayList[iIDBallElement][3] >= s_a2_iDisplayList[iIDGoalTopElement][3])
				{
					final int[] iBuffer = s_a2_iDisplayList[--iWriteSubIndex];
					s_a2_iDisplayList[iWriteSubIndex] = s_a2_iDisplayList[iIDBallElement];
					s_a2_iDisplayList[iIDBallElement] = iBuffer;
				}
				final int[] iBuffer = s_a2_iDisplayList[--iWriteSubIndex];
				s_a2_iDisplayList[iWriteSubIndex] = s_a2_iDisplayList[iIDGoalTopElement];
				s_a2_iDisplayList[iIDGoalTopElement] = iBuffer;
			}
			while (iWriteSubIndex-- > 1)
			{
				iIndex = iWriteSubIndex;
				while (iIndex-- > 0)
				{
					// For each tail slot, any earlier entry with a smaller pitch Y is swapped in,
					// which leaves the smallest Y in that slot. Entries are therefore drawn from
					// the largest to the smallest pitch Y. The cost is quadratic in the list
					// length. Entries already moved past iWriteSubIndex stay last.
					if (s_a2_iDisplayList[iIndex][2] < s_a2_iDisplayList[iWriteSubIndex][2])
					{
						final int[] iBuffer = s_a2_iDisplayList[iIndex];
						s_a2_iDisplayList[iIndex] = s_a2_iDisplayList[iWriteSubIndex];
						s_a2_iDisplayList[iWriteSubIndex] = iBuffer;
					}
				}
			}
			for (iIndex = 0; iIndex < s_iDisplayListLength; iIndex++)
			{
				if (bReplayRecord)
				{
					// Bit 64 records that the element lies at pitch X <= 0. Playback turns it back
					// into the goal transform (0 when set, 2 when clear), matching the live choice
					// below.
					a_iReplayData[iReplayWriteIndex++] = s_a2_iDisplayList[iIndex][0] | (s_a2_iDisplayList[iIndex][1] <= 0 ? 64 : 0);
					a_iReplayData[iReplayWriteIndex++] = s_a2_iDisplayList[iIndex][4];
					a_iReplayData[iReplayWriteIndex++] = s_a2_iDisplayList[iIndex][5];
				}
				// display
				final int iType = s_a2_iDisplayList[iIndex][0];
				switch (iType)
				{
					case 0:  // goal layers
					case 1:
						if (s_a2_iDisplayList[iIndex][1] <= 0)
							s_oSpriteGoal.m_iTransform = 0;
						else
							s_oSpriteGoal.m_iTransform = 2;
						s_oSpriteGoal.mDrawLayer(s_a2_iDisplayList[iIndex][4], s_a2_iDisplayList[iIndex][5], 1 - iType, true);
						if (bReplayRecord)
							a_iReplayData[iReplayWriteIndex++] = s_oSpriteGoal.m_iOffsetAnimStep;
						break;
					case 2:
						cGame.s_oGraphics.drawImage(s_oImagePitchCornerFlag, s_a2_iDisplayList[iIndex][4], s_a2_iDisplayList[iIndex][5], Graphics.BOTTOM | Graphics.LEFT);
						break;
					case 3:
						cBall.sBallDisplay(s_a2_iDisplayList[iIndex][4], s_a2_iDisplayList[iIndex][5]);
						break;
					case 4:
						cGame.s_oGraphics.drawImage(s_oImageEnterMask, s_a2_iDisplayList[iIndex][4], s_a2_iDisplayList[iIndex][5], Graphics.BOTTOM | Graphics.HCENTER);
						break;
					default:
						final int iPlayer = s_a2_iDisplayList[iIndex][0] & 0x1f;
						final cPlayer oPlayer = s_a_oPlayer[iPlayer];
						if (bReplayRecord)
							a_iReplayData[iReplayWriteIndex++] = oPlayer.m_oSprite.m_iOffsetAnimStep << 3 | oPlayer.m_oSprite.m_iTransform;
						oPlayer.mDisplay(s_a2_iDisplayList[iIndex][4], s_a2_iDisplayList[iIndex][5]);
						break;
				}
			}
		}
		// back net animation
		if (s_bDisplayAnimBackNet && !s_bGamePause)
		{
			if (s_oSpriteGoal.mAnimCheckEnd())
			{
				s_oSpriteGoal.mAnimSet(0, 0);
				s_bDisplayAnimBackNet = false;
			}
			else
				s_oSpriteGoal.mModuleNextStep();
		}

		// replay: store frame
		if (bReplayRecord)
		{
			s_a2_iReplayBuffer[s_iReplayFrameRecord] = a_iReplayData;
			s_iReplayFrameRecord = (s_iReplayFrameRecord + 1) % 150;
			// The record index wraps from 149 to 0, so the length climbs to 149 and stays there.
			// Elsewhere 149 is read as "ring full, oldest frame at the record index".
			s_iReplayLength = cMath.sMax(s_iReplayFrameRecord, s_iReplayLength);
			// The frame was already stored by reference, so these ball fields still land in the
			// buffer. They hold the ball values as read at this point of the frame.
			a_iReplayData[3] = cBall.s_fBallX;
			a_iReplayData[4] = cBall.s_fBallY;
			a_iReplayData[5] = cBall.s_fBallZ;
			a_iReplayData[6] = cBall.s_oSpriteBall.m_iOffsetAnimStep;
		}

		// entrance: characters over the list
		if (0 == s_iRefereeStateCurrent)
		{
			if (0 == s_iStadiumEntrance)
				sDisplayCharacters(sf_a_iEnterPlayerAfter); // covers previous
			sDisplayCharacters(sf_a_iEnterPlayerReferee);
			sDisplayConvertPitchToScreen(80, 6200, 350, s_bGameTeamSwapped);
			cGame.s_oGraphics.drawRegion(cBall.s_oImgBall, 0, 0, 4, 4, 0, cPitch.s_iScreenConvertedX, cPitch.s_iScreenConvertedY, Graphics.TOP | Graphics.LEFT);
		}

		// referee card
		if (null != s_oImageRefereeCard1 && null != s_oRefereeFaultPlayer)
		{
			sDisplayConvertPitchToScreen(cBall.s_fBallX, cBall.s_fBallY + 128, 0, s_bGameTeamSwapped);
			final Image oImage;
			final int iCardFrame;
			if (null != cPitch.s_oImageRefereeCard2 && s_iCutSceneFrame >= 37)
			{
				// second card takes over
				oImage = cPitch.s_oImageRefereeCard2;
				// From cut-scene frame 37 the second card runs 23 frames behind. It starts at its
				// own frame 14 (type 0) and repeats the draw-out.
				iCardFrame = s_iCutSceneFrame - 40 + 17;
			}
			else
			{
				oImage = s_oImageRefereeCard1;
				iCardFrame = s_iCutSceneFrame;
			}
			final int iCardType;
			// Card frame to column: 0-16 is type 0, 17-19 and 35 up are type 1, 20-21 and 32-34
			// are type 2, 22-31 is type 3. Each type is a 15-pixel-wide column of the image.
			if (iCardFrame < 17)
				iCardType = 0;
			else if (iCardFrame >= 20)
			{
				if (iCardFrame < 22)
					iCardType = 2;
				else if (iCardFrame < 32)
					iCardType = 3;
				else if (iCardFrame < 35)
					iCardType = 2;
				else
					iCardType = 1;
			}
			else
				iCardType = 1;
			// Counting halts on type 3, holding the card up. With a second card, the first card's
			// hold is passed and only the second one holds.
			if (!s_bGamePause && (iCardType < 3 || (null != cPitch.s_oImageRefereeCard2 && oImage != cPitch.s_oImageRefereeCard2)))
				s_iCutSceneFrame++;
			final int iDir;
			// The comparison binds tighter than ^. The card faces one way when stop X > 0 on an
			// unswapped pitch or stop X <= 0 on a swapped one.
			if (s_fRefereeStopX > 0 ^ s_bGameTeamSwapped)
				iDir = 0;
			else
				iDir = 2;
			cGame.s_oGraphics.drawRegion(oImage, 15 * iCardType, 0, 15, 37, iDir, cPitch.s_iScreenConvertedX, cPitch.s_iScreenConvertedY, Graphics.BOTTOM | Graphics.LEFT);
		}

		// confetti
		if (0 != (s_iGameCelebrationStatus & 0x8))
			s_iDisplayConfettiLowerLimit = 30;
		else
		{
			final int iSnapY;
			if (0 == (s_iGameCelebrationStatus & 0x4))
				iSnapY = s_iCamScreenY - 40;
			else
			{
				iSnapY = s_iDisplayConfettiLowerLimit;
				if (!s_bGamePause)
					s_iDisplayConfettiLowerLimit += 3;
			}
			final int iPageYMax = iSnapY > 274 ? 274 : iSnapY;
			final boolean bConfettiUpdate = !s_bGamePause | s_bGameReplay;
			for (int iConfetti = 0; iConfetti < 32; iConfetti += 2)
			{
				if (bConfettiUpdate)
				{
					s_a_iEnterConfettiPosition[iConfetti] += cMath.sRand(1, 3) - 1;
					s_a_iEnterConfettiPosition[iConfetti + 1] += cMath.sRand(1, 3);
				}
				// Positions wrap into a 64-pixel cell offset by the camera, so confetti scrolls
				// with the pitch. The Y cell starts below the 30-pixel top bar.
				final int iStartX = (s_a_iEnterConfettiPosition[iConfetti] + s_iCamScreenX) & 0x3f;
				final int iStartY = ((s_a_iEnterConfettiPosition[iConfetti + 1] + s_iCamScreenY) & 0x3f) + 30;
				// repeated over the screen, each pair with its own step
				final int iStepY = 64 + iConfetti, iStepX = iStepY + iConfetti;
				cGame.s_oGraphics.setColor(sf_a_iEnterConfettiColor[(iConfetti >> 1) % sf_iEnterConfettiColorCount]);
				for (int iY = iStartY; iY < iPageYMax; iY += iStepY)
					for (int iX = iStartX; iX < 240; iX += iStepX)
					{
						// Dots alternate between 1 and 2 pixels by the parity of x + y.
						final int iAdd = 1 + ((iX + iY) & 1);
						cGame.s_oGraphics.fillRect(iX - 1, iY - 1, iAdd, iAdd);
					}
			}
		}
		cGame.s_oGraphics.setClip(0, 0, 240, 304);

		// info
		if (0 != (s_iGameCelebrationStatus & 0x8))
		{
			sDisplayInfoMatchTop();
			if (0 != (cGame.s_iGameRefreshAll & 0x86))
			{
				cGame.s_oGraphics.setColor(0x666666);
				cGame.s_oGraphics.fillRect(0, 274, 240, 30);
				cGame.s_oGraphics.setColor(0x334444);
				cGame.s_oGraphics.fillRect(0, 274, 240, 2);
				cGame.s_oGraphics.setColor(0x113333);
				cGame.s_oGraphics.fillRect(s_a_iInfoElement[21], s_a_iInfoElement[22], 99, 12);
				if (s_bDisplayControlledCurrent && null != s_oPlayerControlledCurrent)
				{
					cGame.sStringDisplay(s_oPlayerControlledCurrent.m_sName, s_a_iInfoElement[23], s_a_iInfoElement[24], Graphics.VCENTER | Graphics.LEFT);
					if (0 != (s_oPlayerControlledCurrent.m_i8Card & 8))
					{
						cGame.s_oGraphics.setColor(0xffdd00);
						cGame.s_oGraphics.fillRect(s_a_iInfoElement[25], s_a_iInfoElement[26], 6, cGame.s_iFontHeight);
						cGame.s_oGraphics.setColor(0x000000);
						cGame.s_oGraphics.drawRect(s_a_iInfoElement[25], s_a_iInfoElement[26], 6, cGame.s_iFontHeight - 1);
					}
				}
			}
			// kick power bar
			if (s_bDisplayControlledCurrent && null != s_oPlayerControlledCurrent && cPlayer.sf_a_iKickInfo[3] > 0)
			{
				final int iX1 = s_a_iInfoElement[18], iY1 = s_a_iInfoElement[19];
				cGame.s_oGraphics.drawImage(s_oImagePowerBarEmpty, iX1, iY1, Graphics.TOP | Graphics.LEFT);
				// Kick power is in 256ths: 256 fills the width held in element 20, and 128 fills
				// half of it.
				cGame.s_oGraphics.drawRegion(s_oImagePowerBarFull, 0, 0, s_a_iInfoElement[20] * cPlayer.sf_a_iKickInfo[3] >> 8, 3, 0, iX1 + 1, iY1 + 1, Graphics.TOP | Graphics.LEFT);
			}
			if (4 == s_iGamePeriod && null != s_oImagePenaltyMark)
			{
				// shoot-out board, five kicks
				int iBoardX = s_a_iInfoElement[27];
				cGame.s_oGraphics.drawRegion(s_oImagePenaltyTabBoard, 0, 0, 88, 15, 1, iBoardX, s_a_iInfoElement[29], Graphics.BOTTOM | Graphics.RIGHT);
				cGame.s_oGraphics.drawRegion(s_oImagePenaltyTabBoard, 0, 0, 88, 15, 0, iBoardX, s_a_iInfoElement[30], Graphics.BOTTOM | Graphics.RIGHT);
				iBoardX = s_a_iInfoElement[28] + 8;
				cGame.s_oGraphics.drawImage(s_oImageInfoBoxTeam1Flag, iBoardX, s_a_iInfoElement[32], Graphics.HCENTER | Graphics.VCENTER);
				cGame.s_oGraphics.drawImage(s_oImageInfoBoxTeam2Flag, iBoardX, s_a_iInfoElement[31], Graphics.HCENTER | Graphics.VCENTER);
				// kicks markers, two bits per kick
				int iKickStartX = s_a_iInfoElement[28] + 22;
				for (int iKick = 0; iKick < 5; iKick++)
				{
					// The shift binds looser than +, and & looser than >>, so this reads (counter
					// >> (8 + 2 * kick)) & 3. Kick 0 sits in bits 8-9 and kick 4 in bits 16-17;
					// kick 2, for example, shifts by 12. Mark 1 draws the left 8-pixel cell, mark
					// 2 the right one, and 0 or 3 draw nothing.
					final int iMarkTeam01 = sf_a_iTeamGoalCounter[(2 + 0)] >> 8 + 2 * iKick & 3;
					final int iMarkTeam02 = sf_a_iTeamGoalCounter[(2 + 1)] >> 8 + 2 * iKick & 3;
					iBoardX = iKickStartX + 6;
					if (1 == iMarkTeam01)
						cGame.s_oGraphics.drawRegion(s_oImagePenaltyMark, 0, 0, 8, 8, 0, iBoardX, s_a_iInfoElement[32], Graphics.HCENTER | Graphics.VCENTER);
					else if (2 == iMarkTeam01)
						cGame.s_oGraphics.drawRegion(s_oImagePenaltyMark, 8, 0, 8, 8, 0, iBoardX, s_a_iInfoElement[32], Graphics.HCENTER | Graphics.VCENTER);
					if (1 == iMarkTeam02)
						cGame.s_oGraphics.drawRegion(s_oImagePenaltyMark, 0, 0, 8, 8, 0, iBoardX, s_a_iInfoElement[31], Graphics.HCENTER | Graphics.VCENTER);
					else if (2 == iMarkTeam02)
						cGame.s_oGraphics.drawRegion(s_oImagePenaltyMark, 8, 0, 8, 8, 0, iBoardX, s_a_iInfoElement[31], Graphics.HCENTER | Graphics.VCENTER);
					iKickStartX += 14;
				}
			}
			else if (5 == s_iGamePeriod && null != s_oImagePenaltyMark)
			{
				// draw breaker, one kick
				int iBoardX = s_a_iInfoElement[33];
				cGame.s_oGraphics.drawRegion(s_oImagePenaltyTabBoardEndSession, 0, 0, 32, 15, 1, iBoardX, s_a_iInfoElement[35], Graphics.BOTTOM | Graphics.RIGHT);
				cGame.s_oGraphics.drawRegion(s_oImagePenaltyTabBoardEndSession, 0, 0, 32, 15, 0, iBoardX, s_a_iInfoElement[36], Graphics.BOTTOM | Graphics.RIGHT);
				iBoardX = s_a_iInfoElement[34] + 8;
				cGame.s_oGraphics.drawImage(s_oImageInfoBoxTeam1Flag, iBoardX, s_a_iInfoElement[38], Graphics.HCENTER | Graphics.VCENTER);
				cGame.s_oGraphics.drawImage(s_oImageInfoBoxTeam2Flag, iBoardX, s_a_iInfoElement[37], Graphics.HCENTER | Graphics.VCENTER);
				// kicks markers
				int iKickStartX = s_a_iInfoElement[34] + 22;
				iKickStartX += 6;
				// The single sudden-death mark sits in bits 18-19, just past the five regular
				// kicks.
				final int iMarkTeam01 = sf_a_iTeamGoalCounter[(2 + 0)] >> 18 & 3;
				final int iMarkTeam02 = sf_a_iTeamGoalCounter[(2 + 1)] >> 18 & 3;
				if (1 == iMarkTeam01)
					cGame.s_oGraphics.drawRegion(s_oImagePenaltyMark, 0, 0, 8, 8, 0, iKickStartX, s_a_iInfoElement[38], Graphics.HCENTER | Graphics.VCENTER);
				else if (2 == iMarkTeam01)
					cGame.s_oGraphics.drawRegion(s_oImagePenaltyMark, 8, 0, 8, 8, 0, iKickStartX, s_a_iInfoElement[38], Graphics.HCENTER | Graphics.VCENTER);
				if (1 == iMarkTeam02)
					cGame.s_oGraphics.drawRegion(s_oImagePenaltyMark, 0, 0, 8, 8, 0, iKickStartX, s_a_iInfoElement[37], Graphics.HCENTER | Graphics.VCENTER);
				else if (2 == iMarkTeam02)
					cGame.s_oGraphics.drawRegion(s_oImagePenaltyMark, 8, 0, 8, 8, 0, iKickStartX, s_a_iInfoElement[37], Graphics.HCENTER | Graphics.VCENTER);
			}
			else if (1 == cGame.sf_a_iGameConfiguration[8])
			{
				// mini map
				cGame.s_oGraphics.setClip(0, 30, 240, 244);
				cGame.s_oGraphics.setColor(0xffffff);
				cGame.s_oGraphics.drawRect(s_a_iInfoElement[39] - 34, s_a_iInfoElement[40] - 24, 34, 48);
				cGame.s_oGraphics.drawRect(s_a_iInfoElement[39], s_a_iInfoElement[40] - 24, 34, 48);
				cGame.s_oGraphics.drawRect(s_a_iInfoElement[39] - 34, s_a_iInfoElement[40] - 13, 10, 26);
				cGame.s_oGraphics.drawRect(s_a_iInfoElement[39] + 34 - 10, s_a_iInfoElement[40] - 13, 10, 26);
				cGame.s_oGraphics.drawRect(s_a_iInfoElement[39] - 34, s_a_iInfoElement[40] - 5, 2, 10);
				cGame.s_oGraphics.drawRect(s_a_iInfoElement[39] + 34 - 2, s_a_iInfoElement[40] - 5, 2, 10);
				cGame.s_oGraphics.drawArc(s_a_iInfoElement[39] - 6, s_a_iInfoElement[40] - 6, 12, 12, 0, 360);
				// players, drawing order alternates
				if (!s_bGamePause && 0 != (cGame.s_iFrameCount & 16))
				{
					sDisplayMiniMapTeam(0);
					sDisplayMiniMapTeam(1);
				}
				else
				{
					sDisplayMiniMapTeam(1);
					sDisplayMiniMapTeam(0);
				}
				// ball
				sDisplayConvertPitchToMiniMap(cBall.s_fBallX, cBall.s_fBallY);
				sDisplayMiniMapBall(s_iInfoMiniMapConvertedX, s_iInfoMiniMapConvertedY);
				cGame.s_oGraphics.setClip(0, 0, 240, 304);
			}
		}
		else if (0 != cGame.s_iGameRefreshAll)
		{
			cGame.s_oGraphics.setColor(0x666666);
			cGame.s_oGraphics.fillRect(0, 0, 240, 30);
			cGame.s_oGraphics.fillRect(0, 274, 240, 30);
			cGame.s_oGraphics.setColor(0x334444);
			cGame.s_oGraphics.fillRect(0, 28, 240, 2);
			cGame.s_oGraphics.fillRect(0, 274, 240, 2);
		}

		cGame.sMessageForegroundDisplay(152, true);
		// score banner
		if (0 != s_iScoreBannerFrame)
		{
			if (s_iScoreBannerFrame <= 60)
			{
				// expand/collapse
				final int iNoticeSizeH;
				// Banner frames count down from 60. Frames 60-57 open it (frame 59 gives 1 * 22 /
				// 3 = 7 px), 56-4 keep the full 22 px, and 3-1 close it. The banner is centered on
				// y 198.
				if (s_iScoreBannerFrame >= 57)
					iNoticeSizeH = (60 - s_iScoreBannerFrame) * 22 / 3;
				else if (3 < s_iScoreBannerFrame)
					iNoticeSizeH = 22;
				else
					iNoticeSizeH = s_iScoreBannerFrame * 22 / 3;
				final int iStartY = 198 - (iNoticeSizeH >> 1);
				final int iEndY = iStartY + iNoticeSizeH;
				for (int iY = iStartY; iY < iEndY; iY++)
					cGame.s_oGraphics.drawImage(cGame.s_oMessageBackground, iY & 1, iY, Graphics.TOP | Graphics.LEFT);
				// sliding lines and goal text box
				if (3 < s_iScoreBannerFrame && s_iScoreBannerFrame < 57)
				{
					int iScoreNameX = 0;
					final int iSizeW = cGame.sFontStringWidthGet(s_sGameGoalsText) + 2;
					final int iSpaceX;
					if (s_iScoreBannerFrame > 53)
					{
						// Lines slide in over frames 56-54 (60, 120 and 180 px) and stay at 240
						// for frames 53-8. They slide out over frames 7-4. Flags and score appear
						// only at full width.
						iSpaceX = (57 - s_iScoreBannerFrame) * 240 / 4;
						if (128 != cGame.s_i16GameModeCurrent)
							iScoreNameX = (57 - s_iScoreBannerFrame) * iSizeW / 4;
					}
					else if (s_iScoreBannerFrame > 7)
					{
						iSpaceX = 240;
						if (128 != cGame.s_i16GameModeCurrent)
							iScoreNameX = iSizeW;
					}
					else
					{
						iSpaceX = (s_iScoreBannerFrame - 3) * 240 / 4;
						if (128 != cGame.s_i16GameModeCurrent)
							iScoreNameX = (s_iScoreBannerFrame - 3) * iSizeW / 4;
					}
					cGame.s_oGraphics.setColor(0xcccccc);
					cGame.s_oGraphics.fillRect(240 - iSpaceX, iStartY - 1, iSpaceX, 1);
					cGame.s_oGraphics.fillRect(0, iEndY, iSpaceX, 1);
					if (128 != cGame.s_i16GameModeCurrent)
					{
						// The goal-text box comes in from the right when flag 0x4 is set,
						// otherwise from the left. Below, flag 0x8 blinks team 1's score and 0x4
						// team 2's.
						if (0 != (s_iRefereeStatusFlag & 0x4))
							iScoreNameX = 240 - iScoreNameX;
						else
							iScoreNameX -= iSizeW;
						for (int iY = iEndY + 10; iY < iEndY + 10 + 12; iY++)
						{
							final int iOddLine = iY & 1;
							// Odd rows start one pixel right and are one pixel shorter, which
							// dithers the box edges.
							cGame.s_oGraphics.drawRegion(cGame.s_oMessageBackground, 0, 0, iSizeW - iOddLine, 1, 0, iScoreNameX + iOddLine, iY, Graphics.TOP | Graphics.LEFT);
						}
					}
					if (240 == iSpaceX)
					{
						// flags and score
						cGame.s_oGraphics.drawImage(cGame.s_a_oImageMenuTeamFlag[0], 45, 198, Graphics.VCENTER | Graphics.LEFT);
						cGame.s_oGraphics.drawImage(cGame.s_a_oImageMenuTeamFlag[1], 195, 198, Graphics.VCENTER | Graphics.RIGHT);
						if (128 == cGame.s_i16GameModeCurrent)
						{
							// shoot-out score
							int iFinalScoreTeam1, iFinalScoreTeam2;
							// The low byte is the shoot-out score; the higher bits hold kick
							// marks. In period 5, elements 4 and 5 are added on top.
							iFinalScoreTeam1 = sf_a_iTeamGoalCounter[(2 + 0)] & 0xff;
							iFinalScoreTeam2 = sf_a_iTeamGoalCounter[(2 + 1)] & 0xff;
							if (5 == s_iGamePeriod)
							{
								iFinalScoreTeam1 += sf_a_iTeamGoalCounter[2 + 2];
								iFinalScoreTeam2 += sf_a_iTeamGoalCounter[2 + 3];
							}
							cGame.sFontSet(cGame.s_oSpriteFontMenuTitle, cGame.sf_a_i8FontMenuTitle);
							cGame.sStringDisplay(String.valueOf(iFinalScoreTeam1), 100, 198, Graphics.VCENTER | Graphics.RIGHT);
							cGame.sStringDisplay(String.valueOf(iFinalScoreTeam2), 140, 198, Graphics.VCENTER | Graphics.LEFT);
							cGame.sFontSet(cGame.s_oSpriteFontMenuItem, cGame.sf_a_i8FontMenuItem);
							cGame.sStringDisplay("-", 120, 198, Graphics.VCENTER | Graphics.HCENTER);
						}
						else
						{
							// score of the scoring team blinks
							cGame.sFontSet(cGame.s_oSpriteFontMenuTitle, cGame.sf_a_i8FontMenuTitle);
							if (s_bGamePause || 0 == (s_iRefereeStatusFlag & 0x8) || 0 == (cGame.s_iFrameCount & 4))
								cGame.sStringDisplay(String.valueOf(sf_a_iTeamGoalCounter[0]), 100, 198, Graphics.VCENTER | Graphics.RIGHT);
							if (s_bGamePause || 0 == (s_iRefereeStatusFlag & 0x4) || 0 == (cGame.s_iFrameCount & 4))
								cGame.sStringDisplay(String.valueOf(sf_a_iTeamGoalCounter[1]), 140, 198, Graphics.VCENTER | Graphics.LEFT);
							cGame.sFontSet(cGame.s_oSpriteFontMenuItem, cGame.sf_a_i8FontMenuItem);
							cGame.sStringDisplay("-", 120, 198, Graphics.VCENTER | Graphics.HCENTER);
							cGame.sStringDisplay(s_sGameGoalsText, iScoreNameX + 1, iEndY + 10 + 2, Graphics.TOP | Graphics.LEFT);
						}
					}
				}
			}
			// update when game play
			if (!s_bGamePause)
				s_iScoreBannerFrame--;
		}
		sDisplayShutter();

		// soft start btn
		if (!s_bGamePause && !s_bGameReplay)
		{
			if (0 == (s_iGameCelebrationStatus & 0x8))
			{
				cGame.s_iGameMenuSoftKeyOk = 353;
				cGame.s_iGameMenuSoftKeyBack = -1;
				cGame.sGameMenuDisplaySoftKey();
			}
			if (0 == (cGame.s_iFrameCount & 8))  // blink
			{
				cGame.s_oGraphics.setColor(0x113333);
				cGame.s_oGraphics.fillRect(235, 302, 1, 1);
				cGame.s_oGraphics.fillRect(234, 301, 3, 1);
				cGame.s_oGraphics.fillRect(233, 300, 5, 1);
				cGame.s_oGraphics.fillRect(232, 299, 7, 1);
			}
		}
		if (s_bGamePause)
		{
			// darken the whole screen
			for (int iY = 0; iY < 304; iY += 2)
				cGame.s_oGraphics.drawImage(s_a_oShutterImage[1], 0, iY, Graphics.TOP | Graphics.LEFT);
		}
		else
		{
			// The same key bit that leaves the replay enters pause.
			if (0 != (cGame.sf_a_iKey[4] & 0x40))
				s_bGamePause = true;
		}
	}

}
