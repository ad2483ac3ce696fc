import javax.microedition.lcdui.Image;

public final class cPitch {
	// GOALS
	public static final int[]   sf_a_iTeamGoalCounter = new int[6];
 	public static boolean s_bGamePause;
 	private static int          s_iGameTimeCounter;
 	private static int          s_iGameTimeLimit;
 	private static int          s_iGameTimeFactor;
 	public static int           s_iGamePeriod;
	public static boolean          s_bGameTeamSwapped;
		// FREE TRAINING HELP
	private static String       s_sGameFreeTrainingHelpText;
	private static int          s_iGameFreeTrainingFrame;
	private static int         s_iGameFreeTrainingFreeIndexCurrent;
	// ONE ROW OF TEXT INDICES PER VALUE OF GAME CONFIGURATION ENTRY 10
	private static int[][] sf_a2_sGameFreeTrainingHelpTextIndex = new int[][]
	{ 
		{ 396, 397, 381, 382, 384, 385, 387, 388, 391, 392, 398, 399, 400, 402, 403 },
		{ 396, 397, 381, 383, 384, 386, 387, 389, 390, 391, 393, 394, 398, 399, 401, 402, 404 }
	};
	// SCREEN CONVERSION RESULT
	public static int           s_iScreenConvertedX;
	public static int           s_iScreenConvertedY;
	// TUTORIAL
	public static int           s_iTutorialState;
	// COACHES
	public static cPlayer[]     s_a_oCoachCenterPartner;
	public static int           s_iRefereeStateCurrent = -1;
	public static int           s_iRefereeStateNext    = -1;
	public static int           s_iRefereeStatusFlag;
	// CROWD
	private static final int[]    sf_a_fEnterSmokePosition = new int[]
	{ 
		7000, 13000, 7000, 13500, 7600, 13100, 7400, 13500, 8000, 14000, 8000, 14200, 8300, 14000, 8300, 14400 };
	private static final int[]    sf_a_fEnterSmokeSubPosition = new int[]  
	{ 
			6600, 13500, 6600, 14500, 6600, 15500, 6600, 16500, 8600, 14500, 8600, 15500, 8600, 16500, 8600, 17500,
			7000, 14500, 7350, 14500, 7700, 14500, 8000, 14500, 8300, 14500
	};
	private static final int[]    sf_a_fEnterFlagPosition = new int[]
	{ 
		-5500, 19500, 5700, 19500, -9200, 20000, 8000, 20000, -13000, 20500, 13250, 20500, -4000, 16000, 2600, 16000, -7000,
		16500, 8500, 16500, -10000, 16000, 11000, 16000, -14700, 15500, 13500, 15500
	};
	private static Image        s_oImageEnterFlash;
	private static Image        s_oImageEnterSmoke;
	public static Image         s_oImageEnterFlagTeam0;
	private static Image        s_oImageEnterFlagTeam1;
	private static Image        s_oImageEnterCharacter;
	private static int[]        s_a_iEnterFlashInfo;
	private static int[]        s_a_iEnterSmokeFrame;
	private static int[]        s_a_iEnterFlagFrame;
	// SHUTTER
	private static int          s_iShutterFrame;
	private static Image[]      s_a_oShutterImage;
	// ACTION REPLAY
	public static boolean          s_bGameReplay;
	// PLAYER SWITCH BOARD
	public static String[]      s_a_sPlayerSwitchBoardNames;
	private static int s_iSwitchBoardFrame;
	public static Image         s_oImagePlayerArrow;
	// INFORMATION BOX
	private static int[]    s_a_iInfoElement;
	private static Image    s_oImageInfoBoxTeam1Flag;
	private static Image    s_oImageInfoBoxTeam2Flag;
	// CHALLENGE
	private static int  s_iChallengeTimeCounter;
	public static int   s_iChallengeTimer;
	public static int   s_iChallengeFreeKickNumber;
	public static int   s_iChallengeFreeKickTry;
	// ====================================================================
	//		MÉTODOS
	// ====================================================================
	private static final void sDisplayInfoMatchTop()
	{
		// PLAIN FULL-WIDTH BAR FOR MODE 16, PERIODS 4 AND 5 OR REFEREE STATE 0
		if ( cGame.s_i16GameModeCurrent == 16 || s_iGamePeriod == 4 || s_iGamePeriod == 5 || s_iRefereeStateNext == 0 )
		{
			cGame.s_oGraphics.setColor( 0x666666 );
			cGame.s_oGraphics.fillRect( 0, 0, 240, 30 );
			cGame.s_oGraphics.setColor( 0x334444 );
			cGame.s_oGraphics.fillRect( 0, 28, 240, 2 );
			return;
		}
		// MODE 4: HELP TEXT BOARD WHEN ENABLED, OTHERWISE A PLAIN BAR
		if ( cGame.s_i16GameModeCurrent == 4 )
		{
			if ( cGame.sf_a_iGameConfiguration[ 18 ] == 1 )
			{
				// Configuration entry 10 picks the row of the help text table, so it must be 0 or
				// 1. hlpindex2 keeps the index from before this frame so a change can be detected
				// below.
				int hlpindex1  = cGame.sf_a_iGameConfiguration[ 10 ];
				int hlpindex2 = s_iGameFreeTrainingFreeIndexCurrent;

				// While the referee state is steady, each text stays for 66 frames. It is drawn
				// for frames 0 to 59 and hidden for 60 to 65, then the next one follows. A coach
				// partner on the controlled team forces entry 6 (text 387 in both rows). Otherwise
				// the index wraps to 0 after the last entry.
				if ( s_iRefereeStateCurrent == s_iRefereeStateNext )
				{
					if ( s_iGameFreeTrainingFrame > 65 )
					{
						if ( s_a_oCoachCenterPartner[ cGame.s_iGameTeamControlledNumber ] != null && hlpindex2 != 6 )
							s_iGameFreeTrainingFreeIndexCurrent = 6;
						else if ( s_iGameFreeTrainingFreeIndexCurrent >= sf_a2_sGameFreeTrainingHelpTextIndex[ hlpindex1 ].length - 1 )
							s_iGameFreeTrainingFreeIndexCurrent = 0;
						else
							s_iGameFreeTrainingFreeIndexCurrent++;
					}
				}
				else
				{
					// The two rows differ in length, so each state needs its own offset per row.
					// State 6 gives entry 13 or 15, which is text 402 either way. State 10 gives
					// entry 12 or 14, which is 400 or 401.
					switch ( s_iRefereeStateNext )
					{
						case 6  : if ( hlpindex1 == 0 ) { s_iGameFreeTrainingFreeIndexCurrent = 13; } else { s_iGameFreeTrainingFreeIndexCurrent = 15; } break;
						case 9  : if ( hlpindex1 == 0 ) { s_iGameFreeTrainingFreeIndexCurrent = 10; } else { s_iGameFreeTrainingFreeIndexCurrent = 12; } break;
						case 10 : if ( hlpindex1 == 0 ) { s_iGameFreeTrainingFreeIndexCurrent = 12; } else { s_iGameFreeTrainingFreeIndexCurrent = 14; } break;
						case 14 : if ( hlpindex1 == 0 ) { s_iGameFreeTrainingFreeIndexCurrent = 14; } else { s_iGameFreeTrainingFreeIndexCurrent = 16; } break;
					}
				}

				// NEW TEXT RESTARTS THE FRAME COUNTER; WHILE PAUSED THE COUNTER DOES NOT ADVANCE
				if ( hlpindex2 != s_iGameFreeTrainingFreeIndexCurrent )
				{
					s_iGameFreeTrainingFrame = 0;
					s_sGameFreeTrainingHelpText = cGame.s_a_sText[ sf_a2_sGameFreeTrainingHelpTextIndex[ hlpindex1 ][ s_iGameFreeTrainingFreeIndexCurrent ] ];
				}
				else if ( !s_bGamePause )
					s_iGameFreeTrainingFrame++;

				// DRAW BOARD
				int hint0 = cGame.sTextTotalHeightGet$505d15af( s_sGameFreeTrainingHelpText ) + 10;

				cGame.s_oGraphics.setColor( 0x113333 );
				cGame.s_oGraphics.fillRect( 0, 0, 240, hint0 );

				if ( s_iGameFreeTrainingFrame < 60 )
					cGame.sTextDisplay( s_sGameFreeTrainingHelpText, '|', 120, hint0 >> 1, 3, -1 );
			}
			else
			{
				cGame.s_oGraphics.setColor( 0x666666 );
				cGame.s_oGraphics.fillRect( 0, 0, 240, 30 );
				cGame.s_oGraphics.setColor( 0x334444 );
				cGame.s_oGraphics.fillRect( 0, 28, 240, 2 );
			}

			return;
		}
		// SCORE, OR FREE KICK PROGRESS IN MODE 32
		if ( cGame.s_i16GameModeCurrent != 32 )
		{
			// Only the right half (x 120 to 239) is repainted here. Its refresh mask is 0x46,
			// while the left half further down uses 0x16.
			if ( ( cGame.s_iGameRefreshAll & 0x46 ) != 0 )
			{
				cGame.s_oGraphics.setColor( 0x666666 );
				cGame.s_oGraphics.fillRect( 120, 0, 120, 30 );
				cGame.s_oGraphics.setColor( 0x334444 );
				cGame.s_oGraphics.fillRect( 120, 28, 120, 2 );
	
				cGame.sStringDisplay( String.valueOf( sf_a_iTeamGoalCounter[ 0 ] ), s_a_iInfoElement[ 10 ], s_a_iInfoElement[ 11 ], 10 );
				cGame.sStringDisplay( "-", s_a_iInfoElement[ 8 ], s_a_iInfoElement[ 9 ], 6 );
				cGame.sStringDisplay( String.valueOf( sf_a_iTeamGoalCounter[ 1 ] ), s_a_iInfoElement[ 12 ], s_a_iInfoElement[ 13 ], 6 );
	
				cGame.s_oGraphics.drawImage( s_oImageInfoBoxTeam1Flag, s_a_iInfoElement[ 14 ], s_a_iInfoElement[ 15 ], 6 );
				cGame.s_oGraphics.drawImage( s_oImageInfoBoxTeam2Flag, s_a_iInfoElement[ 16 ], s_a_iInfoElement[ 17 ], 10 );
			}
		}
		else
		{
			if ( ( cGame.s_iGameRefreshAll & 0x16 ) != 0 )
			{
				cGame.s_oGraphics.setColor( 0x666666 );
				cGame.s_oGraphics.fillRect( 120, 0, 120, 30 );
				cGame.s_oGraphics.setColor( 0x334444 );
				cGame.s_oGraphics.fillRect( 120, 28, 120, 2 );
	
				String hint0;
	
				// Every 15 ticks of the game time counter the text switches between the 1-based
				// kick number out of the total and the try count.
				if ( ( s_iGameTimeCounter % 30 ) < 15 )
					hint0 = cGame.s_a_sText[ 14 ] + " " + Integer.toString( s_iChallengeFreeKickNumber + 1 ) + "/" + Integer.toString( sf_iChallengeFreeKickCount );
				else
					hint0 = cGame.s_a_sText[ 35 ] + " " + Integer.toString( s_iChallengeFreeKickTry );
	
				cGame.sStringDisplay( hint0, s_a_iInfoElement[ 43 ], s_a_iInfoElement[ 45 ], 10 );
			}
		}
	
		if ( s_a_sPlayerSwitchBoardNames != null )
		{
			// The first half of the names goes above the divider and the second half below it.
			// With an odd count the last name is never shown.
			int hint0 = s_a_sPlayerSwitchBoardNames.length >> 1, hint2 = 36;
	
			cGame.s_oGraphics.setColor( 0xCCDDAA );
			cGame.s_oGraphics.fillRect(
				5 , 32,
				110,  4 + ( hint0 * ( cGame.s_iFontHeight + 4 ) )
			);
	
			for ( int i = 0; i < hint0; i++, hint2 += cGame.s_iFontHeight + 4 )
				cGame.sStringDisplay( s_a_sPlayerSwitchBoardNames[ i ], 22, hint2, 20 );
	
			cGame.s_oGraphics.setColor( 0x113333 );
			cGame.s_oGraphics.fillRect(
				5 , hint2,
				110,  4 + ( hint0 * ( cGame.s_iFontHeight + 4 ) )
			);
	
			if ( cGame.s_iGameTeamControlledNumber == 0 )
				cGame.s_oGraphics.drawImage(
					s_oImageInfoBoxTeam1Flag,
					19 , hint2,
					10
				);
			else
				cGame.s_oGraphics.drawImage(
					s_oImageInfoBoxTeam2Flag,
					19 , hint2,
					10
				);
	
			// The upper arrow uses transform 1 and is bottom-anchored 4 pixels above the divider.
			// The lower one uses rows 18 to 23 and is top-anchored 4 pixels below it.
			cGame.s_oGraphics.drawRegion(
				s_oImagePlayerArrow,
				0   , 0,
				10  , 6,
				1, 103 , hint2 - 4,
				36
			);
			cGame.s_oGraphics.drawRegion(
				s_oImagePlayerArrow,
				0   , 18,
				10  , 6,
				0, 103 , hint2 += 4,
				20
			);
	
			for ( int i = 0; i < hint0; i++, hint2 += cGame.s_iFontHeight + 4 )
				cGame.sStringDisplay( s_a_sPlayerSwitchBoardNames[ hint0 + i ], 22, hint2, 20 );
	
			// The board closes when the countdown reaches exactly zero. Paused frames do not
			// count.
			if ( !s_bGamePause && --s_iSwitchBoardFrame == 0 )
				s_a_sPlayerSwitchBoardNames = null;
		}
	
		// DISPLAY ROUND INFORMATION AND TIME
		if ( ( cGame.s_iGameRefreshAll & 0x16 ) != 0 )
		{
			cGame.s_oGraphics.setColor( 0x666666 );
			cGame.s_oGraphics.fillRect( 0, 0, 120, 30 );
			cGame.s_oGraphics.setColor( 0x334444 );
			cGame.s_oGraphics.fillRect( 0, 28, 120, 2 );
	
			if ( cGame.s_i16GameModeCurrent != 64 
				&& cGame.s_i16GameModeCurrent != 32 )
			{
				if ( s_iGameTimeCounter < s_iGameTimeLimit )
				{
					int     hint0 = 377;
	
					switch ( s_iGamePeriod )
					{
						case 0  : hint0 = 378; break;
						case 1  : hint0 = 379; break;
						case 2  : hint0 = 376; break;
					}
	
					cGame.sStringDisplay( cGame.s_a_sText[ hint0 ], s_a_iInfoElement[ 0 ], s_a_iInfoElement[ 1 ], 3 );
	
					// Converts ticks to game seconds. For example, counter 450 with factor 2 gives
					// 450 * 2 / 15 = 60, shown as 01:00.
					int     hint00	= s_iGameTimeCounter * s_iGameTimeFactor / 15;
					int     hint2   = hint00 / 60;
					int     hint3   = hint00	 % 60;
					// '0' followed by a String concatenates, giving the two-digit field.
					String  hint4	= ( hint2 < 10 ) ? ( '0' + String.valueOf( hint2 ) ) : String.valueOf( hint2 );
					String  hint5	= ( hint3 < 10 ) ? ( '0' + String.valueOf( hint3 ) ) : String.valueOf( hint3 );
	
					cGame.sStringDisplay( ":", s_a_iInfoElement[ 2 ], s_a_iInfoElement[ 3 ], 6 );
					cGame.sStringDisplay( hint4, s_a_iInfoElement[ 4 ], s_a_iInfoElement[ 5 ], 10 );
					cGame.sStringDisplay( hint5, s_a_iInfoElement[ 6 ], s_a_iInfoElement[ 7 ], 6 );
				}
				else
					cGame.sStringDisplay( cGame.s_a_sText[ 245 ], 34, s_a_iInfoElement[ 1 ], 3 );
			}
			else
			{
				int k = s_a_iInfoElement[ 45 ];
				if ( cGame.s_i16GameModeCurrent == 64 )
				{
					// The challenge timer is the number of frames since s_iChallengeTimeCounter.
					// It freezes while that value is negative, referee flag bit 8 is set, or the
					// game is paused.
					if ( ( s_iChallengeTimeCounter >= 0 ) && ( ( s_iRefereeStatusFlag & 8 ) == 0 ) && !s_bGamePause )
						s_iChallengeTimer = cGame.s_iFrameCount - s_iChallengeTimeCounter;
				}
				cGame.sStringDisplay( cGame.s_a_sText[ 45 ] + " " + sDisplayTimerConvert(), s_a_iInfoElement[ 41 ], k, 6 );
			}
		}
	}
	
	private static final void sDisplayShutter()
	{
		if ( s_iShutterFrame > 0 )
		{
			// Frames 4 and 5 give -1, a fully black screen. The image index grows by one for every
			// two frames away from them. For example, frame 1 and frame 8 both give 2, and frame 9
			// gives 3.
			int hint0 = cMath.sAbs( ( 9 - ( s_iShutterFrame << 1 ) ) ) >> 1;
	
			hint0--;
			if ( hint0 < 0 )
			{
				cGame.s_oGraphics.setColor( 0 );
				cGame.s_oGraphics.fillRect( 0, 0, 240, 304 );
			}
			else
			{
				Image oImage = s_a_oShutterImage[ hint0 ];
	
				// The shutter image is drawn at every second row, from y 0 to 302.
				for( int i = 0; i < 304; i += 2 )
					cGame.s_oGraphics.drawImage( oImage, 0, i, 20 );
			}
	
			if ( !s_bGamePause )
			{
				s_iShutterFrame--;
				// The check runs after the decrement, so the tutorial step changes on the second
				// fully black frame, while the screen is still covered.
				if ( 16 == cGame.s_i16GameModeCurrent && 4 == s_iShutterFrame )
				{
					if ( 12 == s_iTutorialState )
					{
						if ( !cGame.s_bGameDemo )
						{
							cGame.s_i8GameTutorialCount = 3;
							cGame.sGameConfigurationSave();
						}
	
						sTutorialEnd();
					}
					else
					{
						s_iRefereeStateNext = 1;
						sTutorialStateBegin();
					}
				}
			}
		}
		else
		{
			// Zero steps once to -1, so the shutter finishes in a state that is neither drawing
			// nor pending.
			if ( s_iShutterFrame == 0 )
				s_iShutterFrame--;
		}
	}
	
	private static final void sDisplayCharacters( int[] charactersToDraw )
	{
		// The input is a list of triples: pitch x, pitch y and sprite column. Its length must be a
		// multiple of 3.
		for ( int i = 0; i < charactersToDraw.length; i += 3 )
		{
			sDisplayConvertPitchToScreen( charactersToDraw[ i ], charactersToDraw[ i + 1 ], 0, s_bGameTeamSwapped );
	
			// Culling is tested on the converted X, while the sprite itself is drawn 85 pixels
			// further right.
			if ( s_iScreenConvertedX < -9 || s_iScreenConvertedX >= 249 )
				continue;
	
			int evenNumber = 0;
	
			// Transform 2 mirrors the sprite when the swap flag equals (x > 0). Figures on
			// opposite halves therefore face opposite ways, and swapping flips them all.
			if ( !( s_bGameTeamSwapped ^ ( charactersToDraw[ i ] > 0 ) ) )
				evenNumber = 2;
	
			cGame.s_oGraphics.drawRegion(
				s_oImageEnterCharacter,
				charactersToDraw[ i + 2 ] * 18, 0,
				18, 33,
				evenNumber , s_iScreenConvertedX + 85, s_iScreenConvertedY,
				17
			);
		}
	}
	
	private static final void sDisplayCrowd()
	{
		// Animations advance unless paused, but a replay keeps them running even during a pause.
		boolean bGameReplay = !s_bGamePause | s_bGameReplay; 
		
		if ( s_a_iEnterSmokeFrame != null )
		{
			// The smoke is drawn once with the swap flag set and once clear, so each point appears
			// at both of its converted positions. Each call may also step the counters once.
			sDisplayCrowdSmoke( bGameReplay, true );
			sDisplayCrowdSmoke( bGameReplay, false );
		}
	
		// There are 50 flashes of 3 ints each: timer, x and y. s_a_iEnterFlashInfo needs at least
		// 150 entries.
		for ( int i = 0; 150 != i; i += 3 )
		{
			// A zero timer respawns the flash at a random point in zone 0 (x, y, width, height). A
			// point inside any later zone gets timer 0 again, so it retries on the next frame
			// without being drawn. The zone table length must be a multiple of 4, or the inner
			// loop never ends.
			if ( 0 == s_a_iEnterFlashInfo[ i ] )
			{
				int hint00 = 6;
				int hint0 = sf_a_iEnterFlashZone[ 0 ] + cMath.sRand( 1, sf_a_iEnterFlashZone[ 2 ] );
				int hint1 = sf_a_iEnterFlashZone[ 1 ] + cMath.sRand( 1, sf_a_iEnterFlashZone[ 3 ] );
	
				for ( int j = 4; j != sf_a_iEnterFlashZone.length; j += 4 )
				{
					if ( sf_a_iEnterFlashZone[ j + 0 ] <= hint0 && hint0 <= sf_a_iEnterFlashZone[ j + 0 ] + sf_a_iEnterFlashZone[ j + 2 ] 
					        && sf_a_iEnterFlashZone[ j + 1 ] <= hint1 && hint1 <= sf_a_iEnterFlashZone[ j + 1 ] + sf_a_iEnterFlashZone[ j + 3 ] )
					{
						hint00 = 0;
						break;
					}
				}
	
				s_a_iEnterFlashInfo[ i + 0 ] = hint00;
				s_a_iEnterFlashInfo[ i + 1 ] = hint0;
				s_a_iEnterFlashInfo[ i + 2 ] = hint1;
	
				continue;
			}
	
			sDisplayConvertPitchToScreen( s_a_iEnterFlashInfo[ i + 1 ], s_a_iEnterFlashInfo[ i + 2 ], 0, false );
	
			if ( s_iScreenConvertedX >= -6 && s_iScreenConvertedX < 246 )
			{
				// Timer 5 to 6 uses the 3-pixel region, 3 to 4 the 7-pixel one, and 1 to 2 the
				// 13-pixel one.
				if ( 5 <= s_a_iEnterFlashInfo[ i ] )
				{
					cGame.s_oGraphics.drawRegion(
						s_oImageEnterFlash,
						0, 0,
						3, 15,
						0, s_iScreenConvertedX, s_iScreenConvertedY,
						3
					);
				}
				else if ( 3 <= s_a_iEnterFlashInfo[ i ] )
				{
					cGame.s_oGraphics.drawRegion(
						s_oImageEnterFlash,
						3, 0,
						7, 15,
						0, s_iScreenConvertedX, s_iScreenConvertedY,
						3
					);
				}
				else
				{
					cGame.s_oGraphics.drawRegion(
						s_oImageEnterFlash,
						10, 0,
						13, 15,
						0, s_iScreenConvertedX, s_iScreenConvertedY,
						3
					);
				}
			}
	
			if ( bGameReplay )
				s_a_iEnterFlashInfo[ i ]--;
		}
		
		// Even indices use the team 0 flag and odd ones the team 1 flag. Entry i uses the pair at
		// 2i in sf_a_fEnterFlagPosition, so s_a_iEnterFlagFrame may hold at most 14 entries.
		for ( int i = s_a_iEnterFlagFrame.length; i-- > 0; )
		{
			Image oImage;
	
			if ( ( i & 1 ) == 0 )
				oImage = s_oImageEnterFlagTeam0;
			else
				oImage = s_oImageEnterFlagTeam1;
	
			sDisplayConvertPitchToScreen( 
					sf_a_fEnterFlagPosition[ ( i << 1 ) ], 
					sf_a_fEnterFlagPosition[ ( i << 1 ) + 1 ], 
					0, 
					false );
			
			int iRegion;
			int iTemp;
	
			// The counter runs from 20 down to 0, giving a 21-frame cycle. Frames 15 to 20 show
			// region 0, 10 to 14 region 1, 5 to 9 region 2, and 0 to 4 region 3.
			if ( ( iTemp = s_a_iEnterFlagFrame[ i ] ) >= 15 )
				iRegion = 0;
			else if ( iTemp >= 10 )
				iRegion = 1;
			else if ( iTemp >= 5 )
				iRegion = 2;
			else
				iRegion = 3;
	
			if ( s_iScreenConvertedX >= -40 && s_iScreenConvertedX < 240 )
			{
				cGame.s_oGraphics.drawRegion(
					oImage,
					iRegion * 40, 0,
					40, 36,
					0, s_iScreenConvertedX, s_iScreenConvertedY,
					20
				);
			}
	
			if ( bGameReplay )
			{
				if ( iTemp == 0 )
					s_a_iEnterFlagFrame[ i ] = 20;
				else
					s_a_iEnterFlagFrame[ i ] = iTemp - 1;
			}
		}
	}
	
	/**
	 * bEhSmog lets the counters advance. boolWhatToDo is passed on as the swap flag of the
	 * conversion.
	 */
	private static final void sDisplayCrowdSmoke( boolean bEhSmog, boolean boolWhatToDo )
	{
		for ( int i = 0; i < sf_a_fEnterSmokeSubPosition.length; i += 2 )
		{
			sDisplayConvertPitchToScreen( sf_a_fEnterSmokeSubPosition[ i ], sf_a_fEnterSmokeSubPosition[ i + 1 ], 0, boolWhatToDo );
	
			if ( s_iScreenConvertedX >= -8 && s_iScreenConvertedX < 248 )
			{
				cGame.s_oGraphics.drawRegion(
					s_oImageEnterSmoke,
					43, 0,
					17, 29,
					0, s_iScreenConvertedX, s_iScreenConvertedY,
					33
				);
			}
		}
	
		for ( int i = 0; i < sf_a_fEnterSmokePosition.length; i += 2 )
		{
			sDisplayConvertPitchToScreen( sf_a_fEnterSmokePosition[ i ], sf_a_fEnterSmokePosition[ i + 1 ], 0, boolWhatToDo );
	
			if ( s_iScreenConvertedX >= -15 && s_iScreenConvertedX < 255 )
			{
				cGame.s_oGraphics.drawRegion(
					s_oImageEnterSmoke,
					13, 0,
					30, 29,
					0, s_iScreenConvertedX, s_iScreenConvertedY,
					33
				);
			}
		}
	
		// Entry i uses the pair at 2i in sf_a_fEnterSmokePosition, so s_a_iEnterSmokeFrame may
		// hold at most 8 entries.
		for ( int i = s_a_iEnterSmokeFrame.length; i-- > 0; )
		{
			sDisplayConvertPitchToScreen( 
				sf_a_fEnterSmokePosition[ ( i << 1 ) ], 
				sf_a_fEnterSmokePosition[ ( i << 1 ) + 1 ], 
				0, 
				boolWhatToDo );
	
			// Counters of 16 or more show columns 0 to 5, and lower values show columns 6 to 12.
			// Zero is reset to 30 before the random decrement.
			if ( s_a_iEnterSmokeFrame[ i ] >= 16 )
			{
				if ( s_iScreenConvertedX >= -3 && s_iScreenConvertedX < 243 )
				{
					cGame.s_oGraphics.drawRegion(
						s_oImageEnterSmoke,
						0, 0,
						6, 29,
						0, s_iScreenConvertedX, s_iScreenConvertedY,
						33
					);
				}
			}
			else
			{
				if ( s_iScreenConvertedX >= -3 && s_iScreenConvertedX < 243 )
				{
					cGame.s_oGraphics.drawRegion(
						s_oImageEnterSmoke,
						6, 0,
						7, 29,
						0, s_iScreenConvertedX, s_iScreenConvertedY,
						33
					);
				}
	
				if ( s_a_iEnterSmokeFrame[ i ] == 0 )
					s_a_iEnterSmokeFrame[ i ] = 30;
			}
	
			// The counter is decremented only when cMath.sRand(1, 2) returns 0. With two calls per
			// frame, each counter gets two such chances.
			if ( bEhSmog && cMath.sRand( 1, 2 ) == 0 )
				s_a_iEnterSmokeFrame[ i ]--;
		}
	}
}
