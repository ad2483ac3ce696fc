import javax.microedition.lcdui.Image;

public final class cPitch
{
	public static boolean s_bGamePause;
	public static boolean s_bGameTeamSwapped;
	private static final int[] sf_a_iCoachGridAdjacentCellMove = new int[]
	{//x  y	
		-1, -1,
		0, -1,
		1, -1,
		-1, 0,
		1, 0,
		-1, 1,
		0, 1,
		1, 1
	};
	private static short[] s_a_i16DisplayGoalModuleAnimIndex;
	
	private static final int[] sf_a_iMiniMapBallColors = new int[]
	{
		0x990000,
		0xff4400,
		0xff9900,
		0xffff44
	};
	public final static int sf_a_iMiniMapPlayerColors[] = new int[]
	{
		0x224466,
		0x0055ff,
		0,
		0
	};	

	private static Image s_oImagePitchGoalNet;
	private static byte[] s_a_i8ModulesPitchGoalNet;
	private static cSprite s_oSpriteGoal;

	private static int[] s_a_iInfoElement;
	
	public static cPlayer[] s_a_oPlayer;
	public static cPlayer s_oPlayerControlledCurrent;
	public static int s_iPlayerTimerChange;
	public static boolean s_bPlayerChangeManual;
	public static int[][] s_a2_iDifficultyTeamSettings = new int[2][];
	public static boolean s_bDisplayControlledCurrent;
	public static boolean s_bDisplayBestPartnerHuman;

	private static int s_fInfoMiniMapConvertFactorX;
	private static int s_fInfoMiniMapConvertFactorY;
	private static int s_iInfoMiniMapConvertedX;
	private static int s_iInfoMiniMapConvertedY;
	public static int[][] s_a2_iReplayBuffer;
	private static int s_iReplayFramePlay;
	private static int s_iReplayFrameRecord;
	public static int s_iReplayLength;
	private static boolean s_bGameReplayStop;
	public static boolean s_bGameReplay;
	private static boolean s_bGameReplayRecord;
	private static int s_iGameReplayExitDelay;
	private static boolean s_bGameReplayExit;
	public static int[][] s_a2_iCoachTeamBrain;
	public static cPlayer[] s_a_oCoachTeamBrainBestPlayer;
	public static byte[][] s_a2_i8CoachTeamBrainPlayerMarkSorted;
	public static short[] s_a_i16CoachGridCellMark;
	public static byte[] s_a_i8CoachGridCellOccupied;
	private static int s_iCoachDefendAreaXLeft;
	private static int s_iCoachDefendAreaXRight;
	private static int s_iCoachDefendAreaYTop;
	private static int s_iCoachDefendAreaYBottom;
	private static boolean s_bCoachDefendAreaLocked;
	public static cPlayer[] s_a_oCoachBestPartner;
	public static cPlayer[] s_a_oCoachActiveSupportBestPartner;
	public static int[] s_a_iCoachActiveSupportBestCell;
	public static cPlayer[] s_a_oCoachCenterPartner;
	public static int[][] s_a2_fCoachFormationTeamLines;
	public static int s_iRefereeStateCurrent = -1;
	public static int s_iChallengeTimer;

	public static final String sDisplayTimerConvert()
	{
		String c_psConvert;
		// Ticks are converted to hundredths at 15 ticks per second. 1000 ticks give 100000 / 15 =
		// 6666 hundredths, which is 66 seconds, and the result is "01'06''66". Minutes are not
		// capped at two digits.
		int iCents = s_iChallengeTimer * 100;
		iCents /= 15;
		int iSecs = iCents / 100;
		int iMins = iSecs / 60;
		iCents %= 100;
		iSecs %= 60;
		if (iCents < 10)
		{
			c_psConvert = new StringBuffer().append('0').append(Integer.toString(iCents)).toString();
		}
		else
		{
			c_psConvert = Integer.toString(iCents);
		}
		if (iSecs < 10)
		{
			c_psConvert = new StringBuffer().append('0').append(Integer.toString(iSecs)).append("''").append(c_psConvert).toString();	
		}
		else
		{
			c_psConvert = new StringBuffer().append(Integer.toString(iSecs)).append("''").append(c_psConvert).toString();
		}
		if (iMins < 10)
		{
			c_psConvert = new StringBuffer().append('0').append(Integer.toString(iMins)).append("'").append(c_psConvert).toString();
		}
		else
		{
			c_psConvert = new StringBuffer().append(Integer.toString(iMins)).append("'").append(c_psConvert).toString();
		}
		return c_psConvert;
	}
	
	/**
	 * Overwrites s_iChallengeTimer as a side effect.
	 */
	public static final String sDisplayTimerConvert(int iTimer)
	{
		s_iChallengeTimer = iTimer;
		return sDisplayTimerConvert();
	}	

	public static final byte[] sDisplayLoadAnimData(int iResource, int iSize)
	{
		return cGame.sResourceArrayByteGet(iResource, iSize);
	}

	public static final short[] sDisplayLoadAnimOffset(int iResource, int iFactor)
	{
		cGame.sResourceBufferPrimaryLoad(iResource, iFactor);
		// iFactor is a byte count. It is halved to the number of big-endian 16-bit entries, so 12
		// bytes give 6 offsets. iResource is reused as the loop index.
		short[] a_i16Offset = new short[iFactor >>= 1];
		for (iResource = 0; iResource < iFactor; iResource++)
		{
			a_i16Offset[iResource] = (short) (((cGame.s_a_i8ResourceBufferPrimary[iResource << 1] & 0xff) << 8) | (cGame.s_a_i8ResourceBufferPrimary[(iResource << 1) + 1] & 0xff));
		}		
		return a_i16Offset;
	}	
	
	public static final Image sDisplayLoadModulesImage(int iResource, int iSize)
	{
		return cGame.sResourceTextureGet(iResource, iSize);		
	}

	public static final Image sDisplayLoadModulesImagePalettized(int iResource, int iSize, int iPalette)
	{
		return cGame.sResourceTexturePalettizedGet(iResource, iSize, iPalette);
	}	
	
	public static final Image[] sDisplayLoadModulesImages(int iResource, int iSize)
	{	
		cGame.sResourceBufferPrimaryLoad(iResource, iSize);		
	
		// init read index
		int iReadBufferIndex = 0;
		
		// get number of images
		int iNumImages = cGame.s_a_i8ResourceBufferPrimary[iReadBufferIndex++] & 0xff;
		// The header is a 2-byte big-endian count, then one 2-byte start offset per image, counted
		// from the buffer start. Each image runs to the next start and the last one runs to iSize.
		// An image of zero or negative length stays null.
		iNumImages = (iNumImages << 8) | (cGame.s_a_i8ResourceBufferPrimary[iReadBufferIndex++] & 0xff);
		
		int[] a_iImageStart = new int[iNumImages];
		for (iResource = 0; iResource < a_iImageStart.length; iResource++)
		{
			a_iImageStart[iResource] = cGame.s_a_i8ResourceBufferPrimary[iReadBufferIndex++] & 0xff;
			a_iImageStart[iResource] = (a_iImageStart[iResource] << 8) | (cGame.s_a_i8ResourceBufferPrimary[iReadBufferIndex++] & 0xff);
		}
			
		Image[] a_oImages = new Image[iNumImages];
		for (iResource = 0; iResource < a_oImages.length; iResource++)
		{
			int iImageLength = 0;
			if (iResource < iNumImages - 1)
			{
				iImageLength = a_iImageStart[iResource + 1] - a_iImageStart[iResource];
			}
			else
			{
				iImageLength = iSize - a_iImageStart[iResource];
			}			
			if (iImageLength > 0)
			{
				a_oImages[iResource] = Image.createImage(cGame.s_a_i8ResourceBufferPrimary, a_iImageStart[iResource], iImageLength);
			}
		}
		
		return a_oImages;		
	}		

	public static void sPitchLoadGoal()
	{
		cGame.sResourceOpen("/t");					
		s_oImagePitchGoalNet = cGame.sResourceTextureGet(2535, 3764);	
		s_a_i8ModulesPitchGoalNet = cGame.sResourceArrayByteGet(6299, 24);			
		byte[] a_i8ModulesPitchGoalPostGridLine = cGame.sResourceArrayByteGet(6323, 40);
		cPitch.s_a_i16DisplayGoalModuleAnimIndex = cPitch.sDisplayLoadAnimOffset(6363, 12);
		s_oSpriteGoal = new cSprite(2, a_i8ModulesPitchGoalPostGridLine, cPitch.s_a_i16DisplayGoalModuleAnimIndex);
		s_oSpriteGoal.m_a_oLayerImage[0] = s_oImagePitchGoalNet;
		s_oSpriteGoal.m_a2_i8LayerModules[0] = s_a_i8ModulesPitchGoalNet;
		s_oSpriteGoal.m_a_oLayerImage[1] = s_oImagePitchGoalNet;
		s_oSpriteGoal.m_a2_i8LayerModules[1] = s_a_i8ModulesPitchGoalNet;
	
		s_oSpriteGoal.mAnimSet(0, 0);	
		s_oSpriteGoal.mAnimSetTimer(1, true);
		cGame.sResourceClose();//close net resources			
				
		short i16NetHeight;
		short i16NetWidth;
		int iIndex;
		int iIndexZ;
		int iFactor;
		
		i16NetWidth = cPitch.s_oSpriteGoal.mLayerGetWidth(1);
		i16NetHeight = cPitch.s_oSpriteGoal.mLayerGetHeight(1);	
		// Rows 4 to 7 take the size of layer 1. Rows 8 and 9 take the size of layer 0, read from
		// the sprite built above.
		for (iIndex = 4; iIndex < 8; iIndex++)
		{
			s_a2_i16DisplayStaticElements[iIndex][7] = i16NetWidth;
			s_a2_i16DisplayStaticElements[iIndex][8] = i16NetHeight;				
		}
		
		i16NetWidth = cPitch.s_oSpriteGoal.mLayerGetWidth(0);
		i16NetHeight = cPitch.s_oSpriteGoal.mLayerGetHeight(0);
		
		// The X offset is layer 0's width minus |anchorX|, the part right of the anchor. Row 9
		// gets its negation.
		iFactor = cMath.sAbs(cPitch.s_oSpriteGoal.mLayerGetAnchorX(0));
		iFactor = i16NetWidth - iFactor;		
		s_a2_i16DisplayStaticElements[8][5] = (short) iFactor;
		s_a2_i16DisplayStaticElements[9][5] = (short) (-iFactor);
		
		iFactor = cMath.sAbs(cPitch.s_oSpriteGoal.mLayerGetAnchorY(0));		
		for (iIndexZ = 8; iIndexZ < 10; iIndexZ++)
		{
			s_a2_i16DisplayStaticElements[iIndexZ][6] = (short) (-iFactor);
			s_a2_i16DisplayStaticElements[iIndexZ][7] = i16NetWidth;
			s_a2_i16DisplayStaticElements[iIndexZ][8] = i16NetHeight;				
		}
	}
		
	private static final void sDisplayConvertPitchToMiniMap(int iX, int iY)
	{	
		if (s_bGameTeamSwapped)
		{
			iX = -iX;
		}
		
		s_iInfoMiniMapConvertedX = iX + 128;
		s_iInfoMiniMapConvertedY = iY + 128;
		
		// The factors are 16.16 fixed point: a factor of 0x8000 turns the shifted X of 128 into 64
		// before the origin in element 39 is added. Y is subtracted from element 40 because screen
		// Y grows downward. Results stay in the static fields for the caller.
		s_iInfoMiniMapConvertedX *= s_fInfoMiniMapConvertFactorX;
		s_iInfoMiniMapConvertedY *= s_fInfoMiniMapConvertFactorY;
		
		s_iInfoMiniMapConvertedX >>= 16;
		s_iInfoMiniMapConvertedY >>= 16;			
		s_iInfoMiniMapConvertedX += s_a_iInfoElement[39];
		s_iInfoMiniMapConvertedY = s_a_iInfoElement[40] - s_iInfoMiniMapConvertedY;		
	}
	
	public static final void sDisplayMiniMapBall(int iXMM, int iYMM)
	{
		int iColorBall;		
		int iColorBorder;
		if (s_bGamePause && 21 != cGame.s_iGameStateCurrent)
		{
			iColorBorder = 0;
		}
		else
		{			
			// Bit 3 of the frame count flips every 8 frames, which alternates the ball between
			// color pairs 0/1 and 2/3. While paused, outside game state 21, it stays on pair 0/1.
			if (0 != (cGame.s_iFrameCount & 8))
			{
				iColorBorder = 2;
			}
			else
			{
				iColorBorder = 0;
			}			
		}
		iColorBall = iColorBorder + 1;		
		cGame.s_oGraphics.setColor(sf_a_iMiniMapBallColors[iColorBorder]);
		cGame.s_oGraphics.drawRect(iXMM - 2, iYMM - 2, 4, 4);
		cGame.s_oGraphics.setColor(sf_a_iMiniMapBallColors[iColorBall]);
		cGame.s_oGraphics.fillRect(iXMM - 1, iYMM - 1, 3, 3);		
	}
	
	public static final void sDisplayMiniMapPlayer(int iXMM, int iYMM, int iTeam)
	{
		int iColorLight;
		int iColorDark;
		iColorDark = 0;
		// Team 0 marks a highlighted player, drawn as a larger cross in the controlled team's
		// colors. Team t + 1 uses entry 2t for the outline and 2t + 1 for the fill.
		if (0 == iTeam)
		{
			iColorDark = cGame.s_iGameTeamControlledNumber << 1;
			cGame.s_oGraphics.setColor(sf_a_iMiniMapPlayerColors[iColorDark]);
			cGame.s_oGraphics.drawRect(iXMM - 1, iYMM - 2, 2, 4);
			cGame.s_oGraphics.drawRect(iXMM - 2, iYMM - 1, 4, 2);
		}
		else
		{
			iColorDark = iTeam - 1;
			iColorDark <<= 1;
			cGame.s_oGraphics.setColor(sf_a_iMiniMapPlayerColors[iColorDark]);
			cGame.s_oGraphics.drawRect(iXMM - 1, iYMM - 1, 2, 2);			
		}
		iColorLight = iColorDark + 1;	
		cGame.s_oGraphics.setColor(sf_a_iMiniMapPlayerColors[iColorLight]);
		if (0 == iTeam)
		{
			cGame.s_oGraphics.fillRect(iXMM - 1, iYMM - 1, 3, 3);
		}
		else
		{
			cGame.s_oGraphics.fillRect(iXMM, iYMM , 1, 1);
		}
	}
	
	private static final void sDisplayMiniMapTeam(int iTeam)
	{
		// Players 0 to 10 form team 0 and 11 to 21 form team 1. The loop counts 11 down while the
		// index counts up.
		int iTeamNumberPlayer = iTeam == 0 ? 0 : 11;
		int iPlayerMM;
		int iTeamNumber;
		cPlayer oPlayerTmp;
		for (iPlayerMM = 11; iPlayerMM-- > 0;)
		{			
			oPlayerTmp = s_a_oPlayer[iTeamNumberPlayer];
			if (!oPlayerTmp.m_bCannotPlay)
			{
				sDisplayConvertPitchToMiniMap(oPlayerTmp.m_fX, oPlayerTmp.m_fY);
				if ((s_bDisplayControlledCurrent && oPlayerTmp == s_oPlayerControlledCurrent)
					|| (s_bDisplayBestPartnerHuman && oPlayerTmp == s_a_oCoachBestPartner[cGame.s_iGameTeamControlledNumber]))
				{
					iTeamNumber = 0;
				}
				else
				{
					iTeamNumber = oPlayerTmp.m_iTeamNumber + 1;		
				}				
				sDisplayMiniMapPlayer(s_iInfoMiniMapConvertedX, s_iInfoMiniMapConvertedY, iTeamNumber);				
			}
			iTeamNumberPlayer++;
		}
	}	
	
	public static final void sPitchInitReplay()
	{
		s_a2_iReplayBuffer = new int[150][];
		sPitchResetReplay(false);
	}
	
	public static final void sPitchResetReplay(boolean bRecord)
	{
		s_bGameReplayRecord = bRecord;		
		s_iReplayFrameRecord = 0;
		s_iReplayLength = 0;
	}
	
	public static final void sDisplayReplayStart(boolean bGoReplay)
	{
		s_bGameReplay = true;
		s_bGameReplayStop = false;
		// A length of 149 is treated as a wrapped buffer, so playback starts at the record
		// position. Otherwise it starts at frame 0.
		s_iReplayFramePlay = 149 == s_iReplayLength ? s_iReplayFrameRecord : 0;
		s_bGameReplayExit = bGoReplay;
		s_iGameReplayExitDelay = 0;
	}

	public static final void sPitchInitCoach()
	{
		s_a2_iCoachTeamBrain = new int[2][6];
		s_a_oCoachTeamBrainBestPlayer = new cPlayer[2];
		s_a2_i8CoachTeamBrainPlayerMarkSorted = new byte[2][11];
		// 512 cells make 32 columns by 16 rows: index >> 5 is the row and index & 31 is the
		// column.
		s_a_i16CoachGridCellMark = new short[512];
		s_a_i8CoachGridCellOccupied = new byte[512];
		s_bCoachDefendAreaLocked = false;
		s_a2_fCoachFormationTeamLines = new int[2][3];
		s_a_oCoachBestPartner = new cPlayer[2];
		s_a_oCoachActiveSupportBestPartner = new cPlayer[2];
		s_a_iCoachActiveSupportBestCell = new int[2];
		// -1 means no support cell has been chosen.
		s_a_iCoachActiveSupportBestCell[0] = s_a_iCoachActiveSupportBestCell[1] = -1;	
		s_a_oCoachCenterPartner = new cPlayer[2];		
	}	

	public static final void sPitchInitMarkGrid()
	{
		int iMark;
		// The default table covers one quarter of the 32-column, 16-row grid and is 16 columns
		// wide. Table row r, column c goes to right-half cells 16 + 32r + c and 16 + 32(15 - r) +
		// c. It goes negated to the mirrored left-half cells 15 + 32r - c and 15 + 32(15 - r) - c.
		// Entry 17 (r 1, c 1) fills cells 49, 465, 46 and 462.
		for (int iIndex = 0; iIndex != sf_a_i16CoachGridCellDefaultMark.length; iIndex++)
		{
			iMark = sf_a_i16CoachGridCellDefaultMark[iIndex];
			
			//Right half, top rows
			s_a_i16CoachGridCellMark[16 + (iIndex >> 4 << 4) + iIndex] = (short) iMark;
			
			//Left half, columns mirrored, top rows, negated
			s_a_i16CoachGridCellMark[15 + (iIndex >> 4 << 5) - (iIndex & 15)] = (short) -iMark;
			
			//Right half, rows mirrored to the bottom
			s_a_i16CoachGridCellMark[16 + ((15 - (iIndex >> 4)) << 5) + (iIndex & 15)] = (short) iMark;
			
			//Left half, columns and rows mirrored, negated
			s_a_i16CoachGridCellMark[15 + ((15 - (iIndex >> 4)) << 5) - (iIndex & 15)] = (short) -iMark;
		}
	}

	/**
	 * An index of -1 means no cell and leaves the grid untouched.
	 */
	private static final void sCoachPitchZonePlayerMarksAdd(int iCorrectedMarkIndex, short i16Mark)
	{
		if (iCorrectedMarkIndex == -1)
		{
			return;
		}
		
		// Half of the mark, rounded toward zero: 5 gives 2 and -5 gives -2. The cell gets the full
		// mark and each of its eight neighbours gets the half.
		short i16MarkHalf;
		if (i16Mark < 0)
		{
			i16MarkHalf = (short) ((i16Mark + 1) >> 1);
		}
		else
		{
			i16MarkHalf = (short) (i16Mark >> 1);
		}
		s_a_i16CoachGridCellMark[iCorrectedMarkIndex] += i16Mark;
		
		int iGridCellY = iCorrectedMarkIndex >> 5;
		int iNewIndex;
		int iNewMarkY;
		int iIndex = sf_a_iCoachGridAdjacentCellMove.length;
		// The move table is read from its end, so each pair yields y first, then x.
		while (iIndex >= 2)
		{
			iNewMarkY = sf_a_iCoachGridAdjacentCellMove[--iIndex];			
			iNewIndex = sf_a_iCoachGridAdjacentCellMove[--iIndex] + (iNewMarkY << 5);
			iNewIndex += iCorrectedMarkIndex;
			// skip cells outside the grid or wrapped into another row
			if ((iNewIndex >= 0) && (iNewIndex < 512) && ((iNewIndex >> 5) == (iGridCellY + iNewMarkY)))
			{
				s_a_i16CoachGridCellMark[iNewIndex] += i16MarkHalf;
			}
		}		
	}
	
	public static final void sCoachPitchZoneBallMarksAdd(int iCorrectedMarkIndex, short i16Mark)
	{
		if (iCorrectedMarkIndex == -1)
		{
			return;
		}
		
		short i16MarkHalf;
		if (i16Mark < 0)
		{
			i16MarkHalf = (short) ((i16Mark + 1) >> 1);
		}
		else
		{
			i16MarkHalf = (short) (i16Mark >> 1);
		}
		// Bit 0x10 of a cell index is set for columns 16 to 31, the right half. The left half
		// holds negated marks, so the mark is subtracted there to keep the same sense as the
		// mirrored defaults.
		if ((iCorrectedMarkIndex & 0x10) != 0)
		{
			s_a_i16CoachGridCellMark[iCorrectedMarkIndex] += i16Mark;						
		}
		else
		{
			s_a_i16CoachGridCellMark[iCorrectedMarkIndex] -= i16Mark;			
		}
		
		int iGridCellY = iCorrectedMarkIndex >> 5;
		int iNewIndex;
		int iNewMarkY;
		int iIndex = sf_a_iCoachGridAdjacentCellMove.length;
		while (iIndex >= 2)
		{
			iNewMarkY = sf_a_iCoachGridAdjacentCellMove[--iIndex];			
			iNewIndex = sf_a_iCoachGridAdjacentCellMove[--iIndex] + (iNewMarkY << 5);
			iNewIndex += iCorrectedMarkIndex;
			// skip cells outside the grid or wrapped into another row
			if ((iNewIndex >= 0) && (iNewIndex < 512) && ((iNewIndex >> 5) == (iGridCellY + iNewMarkY)))
			{
				if ((iNewIndex & 0x10) != 0)
				{
					s_a_i16CoachGridCellMark[iNewIndex] += i16MarkHalf;				
				}
				else
				{
					s_a_i16CoachGridCellMark[iNewIndex] -= i16MarkHalf;				
				}
			}
		}		
	}	

	public static final void sCoachControlledPlayerSet(cPlayer oPlayer)
	{
		// Only a player of the controlled team who is not already controlled is taken. The 7-frame
		// delay holds off the automatic switch in sCoachControlledPlayerUpdate.
		if ((oPlayer != null) && (oPlayer.m_iTeamNumber == cGame.s_iGameTeamControlledNumber) && (s_oPlayerControlledCurrent != oPlayer))
		{
			cGame.sGameKeyResetVirtual();
			s_oPlayerControlledCurrent = oPlayer;
			cGame.s_iGameRefreshAll |= 0x80;
			s_iPlayerTimerChange = 7;
		}
	}
	
	private static final void sCoachControlledPlayerUpdate()
	{
		// A manual change or a pending delay keeps the current player. The timer keeps counting
		// down, below zero while manual.
		if ((s_oPlayerControlledCurrent != null) && (s_bPlayerChangeManual || (s_iPlayerTimerChange > 0)))
		{
			s_iPlayerTimerChange--;
			return;
		}		
		cPlayer oPlayerBest;
		if (((oPlayerBest = s_a_oCoachTeamBrainBestPlayer[cGame.s_iGameTeamControlledNumber]) != null) && (((oPlayerBest.m_iType & 1) == 0) || (s_iRefereeStateCurrent == 8)))
		{
			if (s_oPlayerControlledCurrent == null)
			{
				sCoachControlledPlayerSet(oPlayerBest);
				return;
			}			
			int iMode = s_a2_iCoachTeamBrain[cGame.s_iGameTeamControlledNumber][5];
			// The switch happens when the mode is 0, when the current player lacks capability 2,
			// or when the ball is at height 72 or more. It also happens when he lacks capability 4
			// and the best player is under twice his ball distance: with his distance at 300, a
			// best player at 550 wins.
			if ((iMode == 0)
				|| (((s_oPlayerControlledCurrent.m_iCapabilityFlags & 4) == 0)
					&& ( oPlayerBest.m_fBallDist < (s_oPlayerControlledCurrent.m_fBallDist << 1)))
				|| ((s_oPlayerControlledCurrent.m_iCapabilityFlags & 2) == 0)
				|| (cBall.s_fBallZ >= 72))
			{			
				sCoachControlledPlayerSet(oPlayerBest);
			}
		}
		else
		{
			cPlayer[] a_oPlayers = sCoachFindActionPlayers(cGame.s_iGameTeamControlledNumber, 2, 0, true, true);
			if (a_oPlayers[0] != null)
			{
				// If the first candidate has type bit 0 set, the second is preferred unless the
				// referee state is 8.
				if ((a_oPlayers[1] != null) && ((a_oPlayers[0].m_iType & 1) != 0) && (s_iRefereeStateCurrent != 8))
					{
						sCoachControlledPlayerSet(a_oPlayers[1]);
					}
					else
					{
						sCoachControlledPlayerSet(a_oPlayers[0]);
					}
			}			
		}
	}
	
	private static final void sCoachDefendOnAreaSet$486912df(int iTeam, int iBallDir)
	{
		// A locked area, set by sCoachDefendOnAreaSet$2e711841, is not replaced.
		if (s_bCoachDefendAreaLocked)
		{
			return;
		}
		// Direction 0 reaches 400 left of the ball and the difficulty width to the right, and 1 is
		// the mirror of that. Any other value centers half the width on each side. Y always spans
		// -8704 to 8704.
		if (iBallDir == 0)
		{
			s_iCoachDefendAreaXLeft = cBall.s_fBallX - 400;
			s_iCoachDefendAreaXRight = cBall.s_fBallX + s_a2_iDifficultyTeamSettings[iTeam][0];
		}
		else if (iBallDir == 1)
		{
			s_iCoachDefendAreaXLeft = cBall.s_fBallX - s_a2_iDifficultyTeamSettings[iTeam][0];
			s_iCoachDefendAreaXRight = cBall.s_fBallX + 400;
		}
		else
		{
			s_iCoachDefendAreaXLeft = cBall.s_fBallX - (s_a2_iDifficultyTeamSettings[iTeam][0] >> 1);
			s_iCoachDefendAreaXRight = cBall.s_fBallX + (s_a2_iDifficultyTeamSettings[iTeam][0] >> 1);
		}		
		s_iCoachDefendAreaYTop = 8704;
		s_iCoachDefendAreaYBottom = -8704;
		// An area past -13440 or 13440 is moved inside and resized to exactly the difficulty
		// width.
		if (s_iCoachDefendAreaXLeft < -13440)
		{
			s_iCoachDefendAreaXLeft = -13440;
			s_iCoachDefendAreaXRight = -13440 + s_a2_iDifficultyTeamSettings[iTeam][0];
		}
		else if (s_iCoachDefendAreaXRight > 13440)
		{
			s_iCoachDefendAreaXLeft = 13440 - s_a2_iDifficultyTeamSettings[iTeam][0];
			s_iCoachDefendAreaXRight = 13440;
		}
		s_bCoachDefendAreaLocked = false;
	}
	
	private static final void sCoachDefendOnAreaSet$2e711841(int iDefendAreaColX, int iDefendAreaRowY)
	{
		if (s_bCoachDefendAreaLocked)
		{
			return;
		}		
		s_iCoachDefendAreaXLeft = iDefendAreaColX;
		// The box is 6720 wide and 4352 deep, a quarter of each clamp span, and lies right of X
		// and below Y. When clamped it keeps its 6720 width. It then locks, so the ball-driven
		// variant leaves it in place.
		s_iCoachDefendAreaXRight = iDefendAreaColX + 6720;
		s_iCoachDefendAreaYTop = iDefendAreaRowY;
		s_iCoachDefendAreaYBottom = iDefendAreaRowY - 4352;
		if (s_iCoachDefendAreaXLeft < -13440)
		{
			s_iCoachDefendAreaXLeft = -13440;
			s_iCoachDefendAreaXRight = -6720;
		}
		else if (s_iCoachDefendAreaXRight > 13440)
		{
			s_iCoachDefendAreaXLeft = 6720;
			s_iCoachDefendAreaXRight = 13440;
		}		
		s_bCoachDefendAreaLocked = true;
	}	
}
