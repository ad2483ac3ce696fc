import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Static-only screen code: every draw goes through s_oGraphics, and the menu state lives in the
 * static fields below.
 */
public final class cGame extends Canvas implements Runnable
{
	private  static          Image      s_oImageMenuItemSelectedLine_darkLongBlue;
	private  static          Image      s_oImageMenuItemSelectedLine_longGreen;
	private  static          Image      s_oImageMenuItemSelectedLine_shortGray;
	private  static          Image      s_oImageMenuItemSelectedLine_darkLongRed;
	private  static          Image      s_oImageMenuItemSelectedLine_longYellow;
	public   static          Graphics   s_oGraphics;
	private  static          Image      s_oImageMenuPlayerPhysicalCondition;
	public   static          int        s_iCompetitionCurrent;
	public   static          String[]   s_a_sText;
	public   static          cSprite    s_oSpriteFontMenuItem;
	public   static          cSprite    s_oSpriteFontMenuTitle;
	public   static final    byte[]     sf_a_i8FontMenuItem;
	public   static final    byte[]     sf_a_i8FontMenuTitle;
	public   static          int        s_iFontHeight;
	private  static          int        s_iGameMenuItemSelected;
	public   static          int        s_iGameTeamControlledNumber;
	private  static          int        s_iGameTeamPlayersArrayIndex;
	private  static          int        s_iGameMenuListStart;
	private  static          int        s_iGameMenuListEnd;
	private  static          boolean    s_bGameMenuChangePlayerStamina;
	private  static          int        s_iGameMenuChangePlayerColorSelection;
	private  static          int        s_iGameMenuPlayerValidateIndex;
	private  static          int[][]    s_a2_iGameMenuFormationPlayerPosition;
	private  static          int        s_iGameMenuBoxMultiFunctionHeight;
	public   static          cPlayer[]  s_a_oGameMenuPlayers;
	private  static          short      s_i16EditTeamCurrentAvailablePoints;
	public   static          int        s_iFrameCount;
	public   static          int        s_iGameRefreshAll;

//##################################################################################################

	private static final void sGameMenuDisplayPlayerList(byte flag)
	{
		int columnX;
		int lineX;
		int nameX;
		int lineY;
		// The selection index is relative to the team's slice of s_a_oGameMenuPlayers, so the team
		// offset is added.
		int playerIndex = s_iGameMenuItemSelected + s_iGameTeamPlayersArrayIndex;

		// Redraw the background and the text
		if (s_iGameRefreshAll != 0)
		{
			if ((flag & 4) != 0)
			{
				sGameMenuDisplayBorderInfo$3b4dbe7a(53, 42, false);
				sStringDisplay(s_i16EditTeamCurrentAvailablePoints + " " + s_a_sText[27], 208, 62, 10);
			}
			else
			{
				sGameMenuDisplayBorderInfo$3b4dbe7a(53, 23, false);
				sGameMenuDisplayTeamInfo(s_iGameTeamControlledNumber, 55, 8, false, false);
			}

			sGameMenuDisplayArrowScrolling(16, 109, 133, 277, 8);

			// Player diagram
			if ((flag & 2) != 0 && s_iGameMenuPlayerValidateIndex != -1)
			{
				sGameMenuDisplayPlayerDiagramStats(
							s_a_oGameMenuPlayers[s_iGameTeamPlayersArrayIndex + s_iGameMenuPlayerValidateIndex].m_a_i8PlayerChara,
							s_a_oGameMenuPlayers[playerIndex].m_a_i8PlayerChara,
							5,
							sGameMenuPlayerGoalKeeper(s_a_oGameMenuPlayers[s_iGameTeamPlayersArrayIndex + s_iGameMenuPlayerValidateIndex])
							||
							sGameMenuPlayerGoalKeeper(s_a_oGameMenuPlayers[playerIndex])
							);
			}
			else
			{
				sGameMenuDisplayPlayerDiagramStats(
							s_a_oGameMenuPlayers[playerIndex].m_a_i8PlayerChara,
							null, 5,
							sGameMenuPlayerGoalKeeper(s_a_oGameMenuPlayers[playerIndex])
							);
			}

			int positionY = 218;
			int positionBit;
			int positionCount;
			int position;
			// Up to three more boxes go under the best position. Each set bit among the low 8
			// draws one box. After bit 7, empty gray boxes fill the rest. Example: one bit set
			// gives one position box plus two empty boxes at bits 8 and 9. The loop always ends
			// because each step past bit 7 adds to the count.
			sGameMenuDisplayPlayerPosition(s_a_oGameMenuPlayers[playerIndex].m_iPlayerFormationPositionBest, 197, positionY);

			positionBit = 0;
			positionCount = 0;
			do
			{
				if (positionCount == 3)
				{
					break;
				}

				if (positionBit >= 8)
				{
					positionY += 15;
					s_oGraphics.setColor(0xEEEEEE);
					s_oGraphics.drawRect(196, positionY - 1, 23, 13);
					s_oGraphics.setColor(0x777777);
					s_oGraphics.fillRect(197, positionY, 22, 12);
					positionCount++;
				}
				else
				{
					if ( (position = s_a_oGameMenuPlayers[playerIndex].m_i8PlayerFormationPositions & (1 << positionBit)) != 0 )
					{
						positionY += 15;
						sGameMenuDisplayPlayerPosition(position, 197, positionY);
						positionCount++;
					}

					// For an unset bit this redraws the frame of the last box at the same place.
					s_oGraphics.setColor(0xEEEEEE);
					s_oGraphics.drawRect(196, positionY - 1, 23, 13);
				}

				positionBit++;
			}
			while (true);
		}

		if ((flag & 4) != 0)
		{
			columnX = 4;
			lineX = 27;
			nameX = 30;
		}
		else
		{
			columnX = 16;
			lineX = 39;
			nameX = 42;
		}

		lineY = 143;

		// Only visible lines are drawn, 12 pixels apart from y 143.
		for (int listIndex = s_iGameMenuListStart; listIndex < s_iGameMenuListEnd; listIndex++)
		{
			int listPlayerIndex = s_iGameTeamPlayersArrayIndex + listIndex; // Player index in array

			// Redraw the background and the text
			if (s_iGameRefreshAll != 0)
			{
				// Dark or light gray as a function of line even or odd
				int colorGrey = 0x777777;

				if ((listIndex & 1) != 0)
				{
					colorGrey = 0x444444;
				}

				int colorMark;
				if (s_iGameMenuItemSelected != listIndex)
				{
					if ((flag & 2) != 0 && s_iGameMenuPlayerValidateIndex == listIndex)
					{
						colorMark = 0xDD0011;
					}
					else if ((listIndex & 1) != 0)
					{
						if (listIndex < 11)
						{
							colorMark = 0x777777;
						}
						else
						{
							colorMark = 0x668866;
						}
					}
					else
					{
						if (listIndex < 11)
						{
							colorMark = 0xCCCCCC;
						}
						else
						{
							colorMark = 0x99DD88;
						}
					}
				}
				// selected line
				else
				{
					// Lines from index 11 on get green tones. Only those tones lead to the short
					// gray line below.
					colorMark = s_iGameMenuChangePlayerColorSelection;
					cPlayer player;

					// In switch mode the highlighted player's switch target is shown in the header
					// box.
					if ((flag & 2) != 0 && (player = s_a_oGameMenuPlayers[playerIndex].m_oPlayerSwitched) != null)
					{
						s_oGraphics.setColor(0xEEEEEE);
						s_oGraphics.fillRect(79, 47, 95, 14);
						sGameMenuDisplayPlayerPosition(player.m_iPlayerFormationPositionBest, 80, 48);

						if (s_iGameMenuItemSelected < 11)
						{
							s_oGraphics.setColor(0x99DD88);
						}
						else
						{
							s_oGraphics.setColor(0xCCCCCC);
						}

						s_oGraphics.fillRect(103, 48, 70, 12);
						sStringDisplay(player.m_sName, 138, 54, 3);
					}
				}

				s_oGraphics.setColor(colorGrey);
				if ((flag & 4) != 0)
				{
					s_oGraphics.fillRect(102, lineY, 11, 12);

					// Sum of the player characteristics
					int total = 0;
					// Adds the six characteristics, indexes 5 down to 0.
					int charaIndex = 6;
					do
					{
						total += s_a_oGameMenuPlayers[listPlayerIndex].m_a_i8PlayerChara[--charaIndex];
					}
					while (charaIndex > 0);

					sStringDisplay(String.valueOf(total), 107, lineY + 6, 3);
				}
				else
				{
					// Display physical condition
					s_oGraphics.setClip(3, lineY, 12, 12);
					s_oGraphics.drawImage(
								s_oImageMenuPlayerPhysicalCondition,
								3 - (12 * s_a_oGameMenuPlayers[listPlayerIndex].m_i8PlayerCharaPhysicalCondition),
								lineY, 20
								);
					s_oGraphics.setClip(0, 0, 240, 304);
				}

				if (s_bGameMenuChangePlayerStamina)
				{
					s_oGraphics.setColor(0x333333);
					s_oGraphics.fillRect(columnX, lineY, 22, 12);
					s_oGraphics.setColor(0xBBBBBB);
					s_oGraphics.fillRect(columnX, lineY + 2, 22, 7);
					// Stamina is 16.16 fixed point, so 32768 is one half.
					if (s_a_oGameMenuPlayers[listPlayerIndex].m_fPlayerCharaStamina < 32768)
					{
						// red
						s_oGraphics.setColor(13378082);
					}
					else
					{
						// green
						s_oGraphics.setColor(3381555);
					}

					// Multiplication binds before the shift: stamina 49152 gives 22*49152 >> 16 =
					// 16 pixels of the 22.
					s_oGraphics.fillRect(columnX, lineY + 2, 22 * s_a_oGameMenuPlayers[listPlayerIndex].m_fPlayerCharaStamina >> 16, 7);
					s_oGraphics.setColor(15658734);
					s_oGraphics.drawRect(columnX, lineY + 2, 22, 7);
				}
				else if (listIndex < 11)
				{
					// The formation table holds three ints per slot, and the third is the position
					// shown.
					sGameMenuDisplayPlayerPosition(s_a2_iGameMenuFormationPlayerPosition[s_iGameTeamControlledNumber][listIndex * 3 + 2], columnX, lineY);
				}
				else
				{
					sGameMenuDisplayPlayerPosition(s_a_oGameMenuPlayers[listPlayerIndex].m_iPlayerFormationPositionBest, columnX, lineY);
				}

				if (s_iGameMenuItemSelected != listIndex)
				{
					if ((flag & 2) != 0 && s_iGameMenuPlayerValidateIndex == listIndex)
					{
						s_oGraphics.setColor(0xDD0011);
						s_oGraphics.fillRect(lineX, lineY, 74, 12);
					}
					else if (colorMark == 0x668866 || colorMark == 0x99DD88)
					{
						sGameMenuDisplaySelectedItemLine(s_oGraphics, s_oImageMenuItemSelectedLine_shortGray, lineX, lineY, 12);
					}
				}
				else
				{
					Image imageMenuItemSelectedLine;

					// Competitions 4, 5 and 10 get their own selection line, all others green.
					if (s_iCompetitionCurrent == 4)
					{
						// Dark blue
						imageMenuItemSelectedLine = s_oImageMenuItemSelectedLine_darkLongBlue;
					}
					else if (s_iCompetitionCurrent == 5)
					{
						// Dark red
						imageMenuItemSelectedLine = s_oImageMenuItemSelectedLine_darkLongRed;
					}
					else if (s_iCompetitionCurrent == 10)
					{
						// Yellow
						imageMenuItemSelectedLine = s_oImageMenuItemSelectedLine_longYellow;
					}
					// Green
					else
					{
						imageMenuItemSelectedLine = s_oImageMenuItemSelectedLine_longGreen;
					}
					sGameMenuDisplaySelectedItemLine(s_oGraphics, imageMenuItemSelectedLine, lineX, lineY, 12);
				}

				// Player name
				sStringDisplay(s_a_oGameMenuPlayers[listPlayerIndex].m_sName, nameX, lineY + 6, 6);
			}

			// Display card markers
			if ((flag & 1) != 0)
			{
				byte card = s_a_oGameMenuPlayers[listPlayerIndex].m_i8Card;
				int cardState;

				// Card state bits: 2 red box, 4 yellow box, 1 first box blinks, 0x10 second yellow
				// box, 8 second box blinks. Example: 29 = 0x1D, both yellow boxes blinking.
				if (card == 0)
				{
					cardState = 0;
				}
				else if ((card & 0x10) != 0)
				{
					cardState = 2;
				}
				else if ((card & 4) != 0)
				{
					cardState = 3;
				}
				else if ((card & 3) == 0)
				{
					cardState = 4;
				}
				else if ((card & 8) != 0)
				{
					cardState = 21;
				}
				else if ((card & 3) == 3)
				{
					cardState = 29;
				}
				else
				{
					cardState = 5;
				}

				// (s_iFrameCount & 6) != 0 shows a blinking box 6 frames out of every 8.
				if ( ((cardState & 6) != 0) &&
					( ((cardState & 1) == 0) ||
					((s_iFrameCount & 6) != 0) ) )
				{
					if ((cardState & 2) != 0)
					{
						s_oGraphics.setColor(0xFF0000);
					}
					else
					{
						s_oGraphics.setColor(0xFFDD00);
					}
				
					s_oGraphics.fillRect(105, lineY + ( (12 - s_iFontHeight) >> 1), 6, s_iFontHeight);

					s_oGraphics.setColor(0x000000);
					s_oGraphics.drawRect(105, lineY + ( (12 - s_iFontHeight) >> 1), 5, s_iFontHeight - 1);
				}

				if ( ((cardState & 0x10) != 0) &&
					( ((cardState & 8) == 0) ||
					((s_iFrameCount & 6) != 0) ) )
				{
					s_oGraphics.setColor(0xFFDD00);
					s_oGraphics.fillRect(103, lineY + ( (12 - s_iFontHeight) >> 1) + 2, 6, s_iFontHeight);

					s_oGraphics.setColor(0x000000);
					s_oGraphics.drawRect(103, lineY + ( (12 - s_iFontHeight) >> 1) + 2, 5, s_iFontHeight - 1);
				}
			}

			lineY += 12;
		}
	}

	private static final void sGameMenuDisplayEndOfPeriodTeamInfo()
	{
		sGameMenuDisplayBorderInfo$3b4dbe7a(34, 23, true);
		sGameMenuDisplayTeamInfo(0, 36, -1, false, false);
		sGameMenuDisplayTeamInfo(1, 36, -1, false, false);
		sStringDisplay("-", 120, 43, 3);
		// Scores use the title font, and the item font is put back for the text drawn after.
		sFontSet(s_oSpriteFontMenuTitle, sf_a_i8FontMenuTitle);
		sStringDisplay(String.valueOf(cPitch.sf_a_iTeamGoalCounter[0]), 115, 43, 10);
		sStringDisplay(String.valueOf(cPitch.sf_a_iTeamGoalCounter[1]), 125, 43, 6);
		sFontSet(s_oSpriteFontMenuItem, sf_a_i8FontMenuItem);
	}

	private static final void sGameMenuDisplayGameMessage(String text, int iOffsetFont)
	{
		sTextDisplay(text, '|', 120, iOffsetFont + (s_iGameMenuBoxMultiFunctionHeight >> 1), 3, -1);
	}

	private static final int sGameMenuDisplayLineScore$48b8b8f5(int iLine, int iIdTeam, int iTeamNumber, String sTeamName, String sTeamScore)
	{
		sStringDisplay(iIdTeam + " .", 19, iLine + 8, 10);
		sGameMenuDisplayTeamFlag(24, iLine + 1, iTeamNumber, 0);
		sStringDisplay(sTeamName, 49, iLine + 8, 6);
		sStringDisplay(sTeamScore, 185, iLine + 8, 3);
		// Returns the y of the next row, 17 pixels lower.
		iLine += 17;
		s_oGraphics.setColor(2236962);
		return iLine;
	}

	private static final void sGameMenuDisplayPenaltyResult()
	{
		// Penalty scores exist only after period 3. Period 5 adds counters 4 and 5 to the masked
		// counters 2 and 3.
		if (cPitch.s_iGamePeriod > 3)
		{
			int iTeam0 = cPitch.sf_a_iTeamGoalCounter[2] & 0xFF;
			int iTeam1 = cPitch.sf_a_iTeamGoalCounter[3] & 0xFF;
			if (cPitch.s_iGamePeriod == 5)
			{
				iTeam0 += cPitch.sf_a_iTeamGoalCounter[4];
				iTeam1 += cPitch.sf_a_iTeamGoalCounter[5];
			}

			String sTeam0 = String.valueOf(iTeam0);
			String sTeam1 = String.valueOf(iTeam1);
			sStringDisplay("-", 128, 61, 3);
			sStringDisplay(sTeam0, 123, 61, 10);
			sStringDisplay(sTeam1, 133, 61, 6);
			// The brackets sit outside each score's own text width, so they follow the number of
			// digits.
			sStringDisplay("( ", 123 - sFontStringWidthGet(sTeam0), 61, 10);
			sStringDisplay(" ) " + s_a_sText[317], 133 + sFontStringWidthGet(sTeam1), 61, 6);
		}
	}

	private static final void sResourcePlayersOnPitchCreate()
	{
		int i = 22;

		// All 22 players, from index 21 down to 0, are created while the "/v" resource is open.
		sResourceOpen("/v");

		do
		{
			i--;
			cPitch.s_a_oPlayer[i].mPlayerCreateOnPitch(i);
		}
		while (0 != i);

		sResourceClose();
	}
}
