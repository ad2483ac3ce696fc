import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class cGame extends Canvas implements Runnable {

	private static int sf_isubMenuOffsetWidth;
	private static short[][] sf_a2_i16GameMenus;
	public static final int[] sf_a_iKey;
	public static boolean s_bGameDemo;
	private static byte s_i8GameDemoType;

	private static Image s_oImageMenuTeamLocked;
	private static Image[] s_a_oImageMenuUniformColor;
	public static Image[] s_a_oImageMenuTeamFlag;
	
	public static byte[] s_a_i8ResourceBufferPrimary;
	public static byte[] s_a_i8ResourceBufferSecondary;
	private static int[] s_a_iCompetitionDatabaseOffset;
	public static int s_iCompetitionCurrent;
	public static String[] s_a_sText;

	private static short[] s_a_i16GameMenuCurrentItem;
	private static int s_iGameMenuItemSelected;
	private static long s_lGameStateStack;
	private static int s_iGameStateAllPurposeInteger;
	public static short s_i16GameModeCurrent;
	
	private static String[] s_a_sGameMenuTeamSelectionName;
	private static int[] s_a_iGameMenuTeamSelectionData;
	private static int s_iGameMenuTeamCount;
	public static int s_iGameTeamControlledNumber;
	private static int s_iGameTeamPlayersArrayIndex;
	public static int s_iGameTeamAdversaryNumber;
	private static int[] s_a_iGameTeamsIndex;
	private static int[] s_a_iGameTeamsGroup;
	public static int[][] s_a2_iGameTeamsData;
	private static int s_iGameMenuTeamTotalLine;
	private static int[] s_a_iGameMenuUniformColor;
	private static int s_iGameMenuUniformColorIndex;
	private static int s_iGameMenuListStart;
	private static int s_iGameMenuListEnd;
	private static boolean s_bGameMenuChangePlayerStamina;
	private static int s_iGameMenuChangePlayerColorSelection;
	private static int s_iGameMenuPlayerValidateIndex;
	private static int s_iGameMenuNextStep;
	private static int s_iGameFontTitleY;
	private static int s_iGameMenuTitleString;
	public static int s_iGameMenuSoftKeyBack;
	public static int s_iGameMenuSoftKeyOk;
	public static cPlayer[] s_a_oGameMenuPlayers;
	public static int s_iFrameCount;
	public static int s_iGameRefreshAll;
	
	private static Image s_oImageMenuItemSelectedLine;
	public static final int[] sf_a_iGameConfiguration;
	public static Graphics s_oGraphics;
	private static Image s_oImageMenuItemSelectedLine_darkBlue;
	private static Image s_oImageMenuItemSelectedLine_darkRed;
	private static Image s_oImageMenuItemSelectedLine_yellow;

	private static final void sGameStateDisplayMenuSelectTeamExecute() {
		sGameMenuUpdateSoftKey();
	
		if (s_iGameMenuNextStep == 1) {
			sGameStateMachineChangeState(-1);
		} else if (s_iGameMenuNextStep == 0) {
			// While the controlled team has no data, this pick is for the controlled team. Once it
			// has data, the pick goes to the adversary.
			if (s_a2_iGameTeamsData[s_iGameTeamControlledNumber] == null) {
				s_a_iGameTeamsIndex[s_iGameTeamControlledNumber] = s_iGameMenuItemSelected;
	
				sGameMenuTeamSelectValidation(s_iGameTeamControlledNumber, s_a_iGameTeamsIndex[s_iGameTeamControlledNumber]);
				
				if ((s_i16GameModeCurrent & 0x2f00) != 0) {
					sGameStateMachineChangeState(34);
				} 
				else if ((s_i16GameModeCurrent & 0x14) != 0) {
					// In these modes the adversary gets the same team index as the controlled
					// team.
					s_a_iGameTeamsIndex[s_iGameTeamAdversaryNumber] = s_a_iGameTeamsIndex[s_iGameTeamControlledNumber];
	
					sGameMenuTeamSelectValidation(s_iGameTeamAdversaryNumber, s_a_iGameTeamsIndex[s_iGameTeamAdversaryNumber]);
	
					sGameStateMachineChangeState(13);
				} 
				else if ((s_i16GameModeCurrent & 0x60) != 0) {
					// The adversary is loaded from the competition database by id, not by menu
					// index.
					s_a_iGameTeamsIndex[s_iGameTeamAdversaryNumber] = 0;
	
					sResourceOpen("/m");
	
					sResourceBufferPrimaryLoad(2130, 992);
	
					int i5 = s_a_iCompetitionDatabaseOffset[7] + 1;
					// Reads a big-endian 16-bit team id one byte past the competition's offset.
					// The `& 255` masks stop sign extension; for example, bytes 0x01 and 0x2C give
					// 300.
					int i4 = (s_a_i8ResourceBufferPrimary[i5] & 255) << 8 | s_a_i8ResourceBufferPrimary[i5 + 1] & 255;
	
					sResourceClose();
					
					sResourceOpen("/o");
					
					sResourceBufferPrimaryLoad(0, 35677);
	
					sDatabaseTeamDataLoad(s_iGameTeamAdversaryNumber, i4);
	
					sResourceClose();
					
					sGameMenuGetTeamFlag(s_iGameTeamAdversaryNumber);
					
					sGameStateStackPush(41);
					
					if (s_i16GameModeCurrent == 32)
					{
						sGameStateMachineChangeState(67);
					}
					else
					{
						sGameStateMachineChangeState(43);
					}
				} 
				else {
					sGameStateMachineChangeState(40);
				}
			} else {
				s_a_iGameTeamsIndex[s_iGameTeamAdversaryNumber] = s_iGameMenuItemSelected;
	
				sGameMenuTeamSelectValidation(s_iGameTeamAdversaryNumber, s_a_iGameTeamsIndex[s_iGameTeamAdversaryNumber]);
	
				sGameStateMachineChangeState(42);
			}
	
			// The selection data is dropped once a team is chosen. The drawing code below indexes
			// it, so the method must return here.
			s_a_iGameMenuTeamSelectionData = null;
			
			return;
		} 
		else if (!s_bGameDemo) {
			sGameMenuTeamUpdate(s_iGameMenuTeamCount, 8, s_iGameMenuTeamTotalLine, false);
		} 
		else if (s_i8GameDemoType != 1) {
			sGameMenuTeamUpdate(7, 8, 1, false);
		} 
		else {
			sGameMenuTeamUpdate(2, 8, 1, false);
		}
	
		if (s_iGameRefreshAll != 0)
		{
			
			sGameMenuDisplayBackground(0, 6715272);
			sGameMenuDisplayTitle(s_iGameMenuTitleString, s_iGameFontTitleY);
			
			sGameMenuDisplayBorderInfo$3b4dbe7a(50, 23, true);
			
			sGameMenuDisplayTeamDiagram();
	
			if (s_a2_iGameTeamsData[s_iGameTeamControlledNumber] == null) {
				sGameMenuDisplayTeamInfo(s_iGameTeamControlledNumber, 52, -1, true, true);
			} 
			else 
			{
				sGameMenuDisplayTeamInfo(s_iGameTeamControlledNumber, 52, -1, false, true);
				sGameMenuDisplayTeamInfo(s_iGameTeamAdversaryNumber, 52, -1, true, true);
			}
			
			Image currentImage;
			if (s_iCompetitionCurrent == 4)
				currentImage = cGame.s_oImageMenuItemSelectedLine_darkBlue;
			else if (s_iCompetitionCurrent == 5)
				currentImage = s_oImageMenuItemSelectedLine_darkRed;
			else if (s_iCompetitionCurrent == 10)
				currentImage = s_oImageMenuItemSelectedLine_yellow; 
			else
				currentImage = cGame.s_oImageMenuItemSelectedLine;
			
			
			sGameMenuDisplaySelectedItemLine(s_oGraphics, currentImage, 0, 170 , sf_isubMenuOffsetWidth );

			// The name array holds two entries per team, so team 3 reads entry 6.
			sStringDisplay(getCurrentLanguageTeamName(s_a_sGameMenuTeamSelectionName[ s_iGameMenuItemSelected << 1 ], sf_a_iGameConfiguration[4]), 120, 170 - sf_isubMenuOffsetWidth, 3);

			sGameMenuDisplayItemArrow(s_iGameMenuItemSelected, 42, 190 , 166 - sf_isubMenuOffsetWidth);
			
			int listHeight;
			
			// The list area is capped at 4 rows of 23 px, which is 92 px.
			if (s_iGameMenuTeamTotalLine > 4) 	listHeight = 92;	
			else 				listHeight = (s_iGameMenuTeamTotalLine*23);
			
	
			// Team flags grid: 8 per row
			for (int listIndex = 0; listIndex + s_iGameMenuListStart < s_iGameMenuTeamCount && listIndex + s_iGameMenuListStart < s_iGameMenuListEnd; ++listIndex) 
			{
				int teamIndex = listIndex + s_iGameMenuListStart;
				// Flags sit on a grid 30 px wide and 23 px tall, 8 to a row. For example, slot 9
				// lands at x=34, y=209.
				int flagX = 4 + 30 * (listIndex % 8);
				int flagY = 186 + 23 * (listIndex / 8);
				// The triple frame marks team 0's current pick, but only when both teams are in
				// the same group.
				if (s_a_iGameTeamsIndex[0] == teamIndex && s_a_iGameTeamsGroup[0] == s_a_iGameTeamsGroup[1]) 
				{
					s_oGraphics.setColor(15658734);
					s_oGraphics.drawRect(flagX - 3, flagY - 3 , 27, 20);
					s_oGraphics.setColor(13369361);
					s_oGraphics.drawRect(flagX - 2, flagY - 2, 25, 18);
					s_oGraphics.setColor(6684672);
					s_oGraphics.drawRect(flagX - 1, flagY - 1, 23, 16);
				}
	
				if (s_iGameMenuItemSelected == teamIndex) 
				{
					s_oGraphics.setColor(13421772);
					s_oGraphics.drawRect(flagX - 2, flagY - 2 , 25, 18);
				}
				
				// The selection data holds 5 ints per team, with the flag reference at offset 1.
				sGameMenuDisplayTeamFlag(flagX, flagY, s_a_iGameMenuTeamSelectionData[(teamIndex * 5) + 1], 0);
				
				// Demo builds lock every flag from slot 7 on, or from slot 2 on for demo type 1.
				// This matches the 7 and 2 passed to sGameMenuTeamUpdate above. The `&&` inside
				// the group binds before the `||`.
				if (s_bGameDemo && (s_i8GameDemoType != 1 && (listIndex >= 7) || (s_i8GameDemoType == 1 && (listIndex >= 2)))) 
				{
					s_oGraphics.setClip(flagX + 1, flagY + 1, 19, 12);
					s_oGraphics.drawImage(s_oImageMenuTeamLocked, flagX + 1, flagY + 1, 20);
					// Restores the full 240x304 screen clip so later drawing is not cut to the
					// flag box.
					s_oGraphics.setClip(0, 0, 240, 304);
				}
			}
	
			sGameMenuDisplayArrowScrolling(s_iGameMenuTeamCount, 228, 170, listHeight + 182 + 4 , 4);
		}
	
		sGameMenuDisplaySoftKey();
	}

	private static final void sGameStateDisplayMenuSelectUniformEnter() 
	{
	    // Only a fresh entry resets the colours. Index 1 gives the pair (0,1), so the two teams
	    // start on different colours.
	    if (s_a_oGameMenuPlayers == null) 
	    {
	      s_iGameMenuUniformColorIndex = 1;
	
	      s_a_iGameMenuUniformColor[0] = 0;
	      s_a_iGameMenuUniformColor[1]  = 1;
	    }
	
	    // Images are built once per visit. Backing out nulls them at the top of the execute
	    // method, so they are rebuilt on re-entry.
	    if( s_a_oImageMenuUniformColor == null )
	    {
	      sResourceOpen( "/o" );
	      s_a_oImageMenuUniformColor = new Image[ 8 ];
	      s_a_i8ResourceBufferSecondary     = new byte[ 132 ];
	
	      // Each team's resource index is its stored value plus one.
	      int i2 = s_a2_iGameTeamsData[0][0] + 1;
	      int i3 = s_a2_iGameTeamsData[1][0] + 1;
	
	      // Reads the color data in ascending resource order
	      if( i2 >= i3 )
	      {
	        System.arraycopy( sResourceArrayByteGet( i3, 66 ),
	                              0, s_a_i8ResourceBufferSecondary, 66, 66 );
	        if( i3 != i2 )
	        {
	          System.arraycopy( sResourceArrayByteGet( i2, 66 ),
	                            0, s_a_i8ResourceBufferSecondary, 0, 66 );
	        }
	        else
	        {
	          // When both teams share one colour record, the 66 bytes already read are duplicated
	          // rather than read a second time. Bytes 0..65 always belong to team 0 and bytes
	          // 66..131 to team 1.
	          System.arraycopy( s_a_i8ResourceBufferSecondary, 66, s_a_i8ResourceBufferSecondary, 0, 66 );
	        }
	      }
	      else
	      {
	        System.arraycopy( sResourceArrayByteGet( i2, 66 ),
	                              0, s_a_i8ResourceBufferSecondary, 0, 66 );
	        System.arraycopy( sResourceArrayByteGet( i3, 66 ),
	                              0, s_a_i8ResourceBufferSecondary, 66, 66 );
	      }
	      sResourceStreamClose();
	
	      sResourceOpen( "/q" );
	      // The first block holds the four 56-wide images and the second holds the four 50-wide
	      // ones. Each is loaded into the primary buffer before its images are cut.
	      sResourceBufferPrimaryLoad( 0, 682 );
	      s_a_oImageMenuUniformColor[ 0 ] = sResourceTexturePalettizedGet( 56, 0  , 33 );
	      s_a_oImageMenuUniformColor[ 1 ] = sResourceTexturePalettizedGet( 56, 33 , 33 );
	      s_a_oImageMenuUniformColor[ 4 ] = sResourceTexturePalettizedGet( 56, 66 , 33 );
	      s_a_oImageMenuUniformColor[ 5 ] = sResourceTexturePalettizedGet( 56, 99 , 33 );

	      sResourceBufferPrimaryLoad( 682, 249 );
	      s_a_oImageMenuUniformColor[ 2 ] = sResourceTexturePalettizedGet( 50, 0  , 27 );
	      s_a_oImageMenuUniformColor[ 3 ] = sResourceTexturePalettizedGet( 50, 33 , 27 );
	      s_a_oImageMenuUniformColor[ 6 ] = sResourceTexturePalettizedGet( 50, 66 , 27 );
	      s_a_oImageMenuUniformColor[ 7 ] = sResourceTexturePalettizedGet( 50, 99 , 27 );
	
	      sResourceClose();
	    }
	
	    s_iGameMenuSoftKeyBack = 3;
	    s_iGameMenuSoftKeyOk = 307;
	  }

	private static final void sGameStateDisplayMenuSelectUniformExecute() 
	{
		
		sGameMenuUpdateSoftKey();
		if (s_iGameMenuNextStep == 1) {
			s_a_oImageMenuUniformColor = null;
			s_a_oGameMenuPlayers = null;

			// For modes above 128, backing out also discards the adversary's data, flag and index
			// (-1), so it has to be picked again.
			if (s_i16GameModeCurrent > 128) 
			{
				s_a2_iGameTeamsData[s_iGameTeamAdversaryNumber] = null;
				s_a_oImageMenuTeamFlag[s_iGameTeamAdversaryNumber] = null;

				s_a_iGameTeamsIndex[s_iGameTeamAdversaryNumber] = -1;
			}

			sGameStateMachineChangeState(-1);

			return;
		} 
		
		else if (s_iGameMenuNextStep == 0) 
		{
			if (s_i16GameModeCurrent == 128) 
			{
				sGameStateMachineChangeState(13);
			}
			else 
			{
				sGameStateMachineChangeState(43);
			}

		} 
		else if ((sf_a_iKey[4] & 10252) != 0) 
		{
			// 10252 is 8200 | 2052, so the outer test catches either direction. If both are held,
			// the decrement wins.
			if ((sf_a_iKey[4] & 8200) != 0) 
			{
				s_iGameMenuUniformColorIndex--;
			} 
			else if ((sf_a_iKey[4] & 2052) != 0) 
			{
				s_iGameMenuUniformColorIndex++;
			}

			// Maps the index onto a four-step cycle of colour pairs: 0→(0,0), 1→(0,1), 2→(1,1),
			// 3→(1,0), 4→(0,0). The `& 1` keeps both values at 0 or 1 even after the index goes
			// negative, for example -1→(1,0).
			s_a_iGameMenuUniformColor[0] = s_iGameMenuUniformColorIndex >> 1 & 1;
			s_a_iGameMenuUniformColor[1] = s_iGameMenuUniformColorIndex + 1 >> 1 & 1;
		}

		// Advance the uniform animation frame every other frame
		if (s_iFrameCount % 2 == 0) 
		{
			// The animation frame cycles from 0 to 5. At 33 px per frame, frame 5 shifts the strip
			// up 165 px.
			s_iGameStateAllPurposeInteger = ++s_iGameStateAllPurposeInteger % 6;
		}

		if (s_iGameRefreshAll != 0) 
		{
			sGameMenuDisplayBackground(0, 6715272);
			sGameMenuDisplayTitle(349, s_iGameFontTitleY);
			sGameMenuDisplayBorderInfo$3b4dbe7a(50, 23, true);
			sGameMenuDisplayTeamDiagram();
			sGameMenuDisplayTeamInfo(0, 52, -1, false, true);
			sGameMenuDisplayTeamInfo(1, 52, -1, false, true);

			Image currentImage;
			if (s_iCompetitionCurrent == 4)
				currentImage = cGame.s_oImageMenuItemSelectedLine_darkBlue;
			else if (s_iCompetitionCurrent == 5)
				currentImage = s_oImageMenuItemSelectedLine_darkRed;
			else if (s_iCompetitionCurrent == 10)
				currentImage = s_oImageMenuItemSelectedLine_yellow; 
			else
				currentImage = s_oImageMenuItemSelectedLine;
			
			sGameMenuDisplaySelectedItemLine(s_oGraphics, currentImage, 0, 183 + sf_isubMenuOffsetWidth, sf_isubMenuOffsetWidth);			
			sStringDisplay(s_a_sText[437], 120, 190 - sf_isubMenuOffsetWidth, 3);
			sGameMenuDisplayItemArrow(s_iGameMenuItemSelected, 58, 174, 186 - sf_isubMenuOffsetWidth);
		      
		      sGameMenuDisplayBoxStroke$2e717259( 202, 258, (byte) 3 );
		}

		sStringDisplay(s_a_sText[369 + s_a_iGameMenuUniformColor[0]], 47, 212, Graphics.RIGHT | Graphics.TOP);
		sStringDisplay(s_a_sText[369 + s_a_iGameMenuUniformColor[1]], 193, 212, Graphics.LEFT | Graphics.TOP);

		// Left shirt
		s_oGraphics.drawImage(s_a_oImageMenuUniformColor[2 + s_a_iGameMenuUniformColor[0]], 41, 222, Graphics.HCENTER | Graphics.TOP);
		
		// Right shirt (mirrored)
		s_oGraphics.drawRegion(s_a_oImageMenuUniformColor[6 + s_a_iGameMenuUniformColor[1]], 0, 0, 19, 28, 2, 199, 222, Graphics.HCENTER | Graphics.TOP);
		
		// Animated uniforms
		s_oGraphics.setClip(79, 208, 17, 33);
		// The 17x33 clip shows exactly one 33 px frame of the strip. It must be set before each
		// draw and reset afterwards.
		s_oGraphics.drawImage(s_a_oImageMenuUniformColor[0 + s_a_iGameMenuUniformColor[0]], 79, 208 - (33 * s_iGameStateAllPurposeInteger), Graphics.LEFT | Graphics.TOP);
		s_oGraphics.setClip(144, 208, 17, 33);
		s_oGraphics.drawImage(s_a_oImageMenuUniformColor[4 + s_a_iGameMenuUniformColor[1]], 144, 208 - (33 * s_iGameStateAllPurposeInteger), Graphics.LEFT | Graphics.TOP);

		s_oGraphics.setClip(0, 0, 240, 304);
		
		sGameMenuDisplaySoftKey();
	}
	private static final void sGameStateDisplayMenuMatchSettingsEnter() {

		int i1;
	    
	    // An empty state stack means a new run. It is reset and filled with the sequence of menu
	    // states for the current mode.
	    if( s_lGameStateStack == 0L )
	    {
	      sGameStateResetProgression();
	
	      if( s_i16GameModeCurrent == 4096 )
	      {
	        sGameStateStackPush(77);
	        sGameStateStackPush(81);
	        sGameStateStackPush(42);
	      }
	      else
	      {
	        if( s_i16GameModeCurrent == 64 )
	        {
	          sGameStateStackPush(66);
	        }
	        else
	        {
	          sGameStateStackPush(26);
	        }
	
	        sGameStateStackPush(40);
	        sGameStateStackPush(41);
	
	        if( s_i16GameModeCurrent != 64 )
	        {
	          sGameStateStackPush(40);
	          sGameStateStackPush(41);
	          sGameStateStackPush(42);
	        }
	      }
	    }
	
	    if( s_a_oGameMenuPlayers == null )
	    {
	      sGameMenuResetTeam();
	    }
	
	    sGameMenuEntrySetValue( 0x13, 7 );
	
	    s_a_i16GameMenuCurrentItem = sf_a2_i16GameMenus[ 11 ];
	
	    // Needs at least 7 available players out of 11
	    if( ( s_i16GameModeCurrent & 0x2F00 ) != 0 )
	    {
	      // Counts the able players among the 11 slots starting at s_iGameTeamPlayersArrayIndex.
	      // Modes outside the mask skip the check.
	      int i0 = 0;
	      i1 = 11;
	      while( i1-- > 0 )
	      {
	        if( s_a_oGameMenuPlayers[ s_iGameTeamPlayersArrayIndex + i1 ].m_bCannotPlay == false )
	        {
	          i0++;
	        }
	      }
	
	      i1 = i0 >= 7 ? 1 : 0;
	    }
	    else
	    {
	      i1 = 1;
	    }
	
	    // Below 7 able players, the first item becomes 0x4C instead of 0x13.
	    if( i1 != 0 )
	    {
	      s_a_i16GameMenuCurrentItem[0] = 0x13;
	    }
	    else
	    {
	      s_a_i16GameMenuCurrentItem[0] = 0x4C;
	    }
	
	    sGameMenuItemSelectionInitialize( 65 );
	
	    s_iGameMenuSoftKeyBack = 3;
	  }

	private static final void sGameStateDisplayMenuMatchSettingsExecute() 
	{
		sGameMenuUpdateSoftKey();
		
		// In mode 64, key bit 64 leaves the menu and unloads both teams before popping the state.
		if (s_i16GameModeCurrent == 64 && (sf_a_iKey[4] & 64) != 0) {
			sGameMenuUnloadTeams();
			sGameStateMachineChangeState(-1);

			return;
		}
		
		sGameMenuItemSelectionUpdate(true);
		
		// Bit 0 of the refresh flag alone does not redraw the background.
		if ((s_iGameRefreshAll & ~1) != 0) {
			sGameMenuDisplayBackground(0, 6715272);
			sGameMenuDisplayTitle(280, s_iGameFontTitleY);
			sGameMenuDisplayDemo();
		}

		sGameMenuDisplayItemList(null);
		sGameMenuDisplaySoftKey();
	}

	private static final void sGameStateDisplayMenuChangePlayerEnter() {
		s_iGameMenuItemSelected = 0;
		s_iGameMenuSoftKeyOk = -1;
		s_iGameMenuSoftKeyBack = 3;

		s_iGameMenuListStart = 0;
		// The player list covers the 11 players of one team.
		s_iGameMenuListEnd = 11;
		s_iGameMenuPlayerValidateIndex = -1;
		s_iGameMenuChangePlayerColorSelection = 14483473;
		s_bGameMenuChangePlayerStamina = false;
	}

}
