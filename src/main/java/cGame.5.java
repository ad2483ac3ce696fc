import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public final class cGame extends Canvas implements Runnable
{
	public static final int[] 	sf_a_iGameConfiguration;
	public static Graphics 		s_oGraphics;

	private static Image 		s_oImageMenuBackground;
	private static Image		s_oImageMenuCompetAnimBackground;
	
	//resource
	public static byte[]		s_a_i8ResourceBufferPrimary; 
	
	//competition
	private static byte			s_i8GameModeSaved; 
	private static int			s_iCompetitionCupDataSize;
	private static int			s_iCompetitionLeagueDataSize;
	private static int			s_iCompetitionSuperChallengeDataSize;
	private static int			s_iCompetitionUEFADataSize;
	private static int			s_iCompetitionCOPADataSize;
	public static int			s_iCompetitionCurrent;
	
	//text
	public static   String[]	s_a_sText;

	//competition
	private static int			s_iCompetitionHumanTeamIndex;
	private static int			s_iCompetitionStepCurrent;
	private static int			s_iCompetitionStepTotal;
	private static int			s_iCompetitionGroupLastDay;
	private static int[]		s_a_iCompetitionQualifiedTeams;
	private static int			s_iCompetitionQualifiedTeamsCount;
	private static int 			s_iCompetitionShadowTeamsCount;
	private static int 			s_iCompetitionTeamsCount;
	private static short[]		s_a_i16CompetitionInformation;
	private static byte[]		s_a_i8CompetitionTeamSorted;
	private static byte			s_i8CompetitionConfig;
	private static int			s_iCompetitionCupLevelMax;
	
	// informacion de la fase de grupos de la copa de la UEFA
	private static byte[]		s_a_i8CompetitionUefaGroupInformation;
	
	// informacion de la otra division en la superliga
	private static int[]		s_a_iCompetitionShadowDivisionQualifiedTeams;
	private static boolean		s_bCompetitionSuperChallengeFirstDivision;					// true cuando jugamos en la superliga en la primera division
	private static boolean		s_bCompetitionSuperChallengeDivisionChange;					// se ha cambiado de division al terminar en la superliga

	private static int[]		s_a_iCompetitionPlayersData;
	
	//game
	public static	short		s_i16GameModeCurrent;
	
	//menu
	private static String[]		s_a_sGameMenuTeamSelectionName;
	
	// p_bDraw: true when the progression is drawn from right to left
	static private final void sGameMenuDisplayGraphicCupTeamProgression(int p_iPositionX, int p_iPositionY, int p_iProgressionStepInitialOffset, int p_iTeamIndexProgression, int p_i8CompetitionCupgenerfationLevel, boolean p_bDraw)
	{
		int i_i8CompetitionCupGenerationLevelCurrent;
		int i_iCompetitionCupProgressionStepSize = 7;
		int i_iCompetitionCupProgressionGridSize = 29;		
		
		int i_i8CompetitionLocalTeamIndex = p_iTeamIndexProgression;
		        
		// With bit 0x20, the index is mapped through the sorted-team table before its information
		// is read.
		if ((s_i8CompetitionConfig & 0x20) != 0)
        	{i_i8CompetitionLocalTeamIndex = (int)s_a_i8CompetitionTeamSorted[i_i8CompetitionLocalTeamIndex];}

		// A team's info[0] counts steps won, including those before the knockout. Subtracting the
		// non-knockout steps, stepTotal - groupLastDay - (cupLevelMax + 1), leaves the knockout
		// rounds passed, and nothing is drawn unless that is positive.
		if ((i_i8CompetitionCupGenerationLevelCurrent = ((int)s_a_i16CompetitionInformation[(i_i8CompetitionLocalTeamIndex *  3)]) - (s_iCompetitionStepTotal - s_iCompetitionGroupLastDay - (s_iCompetitionCupLevelMax + 1))) > 0)
        {		
		   
             //스텝 처리                          
             s_oGraphics.setColor(0xFF0000);
          
        	 // Each level inside the grid draws a 7-pixel step and then a vertical jog. The jog
        	 // doubles each time: starting at 3, the jogs are 3, 6 and 12.
        	 for(int i_i8CompetitionCupGenerationLevels= 0; i_i8CompetitionCupGenerationLevels < i_i8CompetitionCupGenerationLevelCurrent; i_i8CompetitionCupGenerationLevels++)
             {  
        		// levels past the grid are drawn as one full-width line
        		if(i_i8CompetitionCupGenerationLevels >=  p_i8CompetitionCupgenerfationLevel)
        		{
        			// The line is drawn at the current position, which does not advance, so every
        			// such level repeats the same line.
        			if(p_bDraw == false){
        				s_oGraphics.fillRect(p_iPositionX, p_iPositionY, i_iCompetitionCupProgressionGridSize, 1);
        			}else
        			{
        				s_oGraphics.fillRect(p_iPositionX - i_iCompetitionCupProgressionGridSize, p_iPositionY, i_iCompetitionCupProgressionGridSize, 1);
        			}
        		}
        		else
        		{
                // Right to left, x moves back before the step is drawn; left to right, it moves
                // forward after.
                if(p_bDraw == true){
                	p_iPositionX -= i_iCompetitionCupProgressionStepSize;
                }
                s_oGraphics.fillRect(p_iPositionX, p_iPositionY, i_iCompetitionCupProgressionStepSize, 1);      

                if(p_bDraw == false){
                	 p_iPositionX += i_iCompetitionCupProgressionStepSize;
                }        
                
                // the team index bit for this level selects up or down
                if((p_iTeamIndexProgression & (1 << i_i8CompetitionCupGenerationLevels)) != 0)
                {
                     s_oGraphics.drawLine(p_iPositionX, p_iPositionY, p_iPositionX, p_iPositionY - p_iProgressionStepInitialOffset);                     
                     p_iPositionY -= p_iProgressionStepInitialOffset;
                     
                }
                else
                {
                     s_oGraphics.drawLine(p_iPositionX, p_iPositionY, p_iPositionX, p_iPositionY + p_iProgressionStepInitialOffset);                     
                     p_iPositionY += p_iProgressionStepInitialOffset;
                }

                // the vertical offset doubles at every level
                p_iProgressionStepInitialOffset <<= 1;
        		}
             }
        }
    }

	private static final int sGameMenuGraphicCupFlagColorStroke(int p_iTeamIndex)
	{
		if (p_iTeamIndex == s_iCompetitionHumanTeamIndex)
			return 0x99DDEE;
		return 0xEEEEEE;
	}

	/**
	 * Copies one team's name and 3-int record to a new slot, and moves the human team index if
	 * that team is the human one.
	 */
	private static final void sCompetitionTeamQualifiedGetInfo(int p_iTeamIndex, int p_iTargetIndex, String[] p_a_sTeamNames, int[] p_a_iTeamData, int p_iHumanTeamIndex)
	{
		if (p_iTeamIndex == p_iHumanTeamIndex)
			s_iCompetitionHumanTeamIndex = p_iTargetIndex;
		p_a_sTeamNames[p_iTargetIndex] = s_a_sGameMenuTeamSelectionName[p_iTeamIndex];
		int s_iSourceOffset = p_iTeamIndex * 3;
		int s_iTargetOffset = p_iTargetIndex * 3;
		p_a_iTeamData[s_iTargetOffset] = s_a_iCompetitionQualifiedTeams[s_iSourceOffset];
		p_a_iTeamData[s_iTargetOffset + 1] = s_a_iCompetitionQualifiedTeams[s_iSourceOffset + 1];
		p_a_iTeamData[s_iTargetOffset + 2] = s_a_iCompetitionQualifiedTeams[s_iSourceOffset + 2];
	}

	/**
	 * No shadow teams are counted here, so the team count equals the qualified count. The
	 * information array starts zeroed with 3 shorts per team.
	 */
	private static final void sCompetitionTeamQualifiedInit(int p_iQualifiedTeamsCount, String[] p_a_sTeamNames, int[] p_a_iQualifiedTeams)
	{
		s_iCompetitionQualifiedTeamsCount = p_iQualifiedTeamsCount;
		s_iCompetitionShadowTeamsCount = 0;
		s_iCompetitionTeamsCount = s_iCompetitionQualifiedTeamsCount + s_iCompetitionShadowTeamsCount;
		s_a_sGameMenuTeamSelectionName = p_a_sTeamNames;
		s_a_iCompetitionQualifiedTeams = p_a_iQualifiedTeams;
		s_a_i16CompetitionInformation = new short[p_iQualifiedTeamsCount * 3];
	}
	
	private static final String sCompetitionTeamNameLoad(int p_iTeamResourceDataOffset)
	{
		try
		{
			String s_sString;
			DataInputStream s_oStream;
			// skip the length-prefixed block that precedes the team name
			p_iTeamResourceDataOffset += 181;
			// The two big-endian bytes at offset+181 give the length of the block before the name,
			// so the name starts that many bytes later plus the 2 length bytes. For example, 0x00
			// 0x10 puts the name at offset+181+18.
			int s_i32StringOffset = p_iTeamResourceDataOffset + (((s_a_i8ResourceBufferPrimary[p_iTeamResourceDataOffset] & 0xFF) << 8) | (s_a_i8ResourceBufferPrimary[p_iTeamResourceDataOffset + 1] & 0xFF)) + 2;
			int s_i32StringLength;
			// The stream length is the string's own 2-byte length prefix plus 2, so readUTF sees
			// the prefix and the whole body. Any failure, such as reading past the buffer, makes
			// the name null.
			s_i32StringLength = (((s_a_i8ResourceBufferPrimary[s_i32StringOffset] & 0xFF) << 8) | (s_a_i8ResourceBufferPrimary[s_i32StringOffset + 1] & 0xFF)) + 2;
			s_oStream = new DataInputStream(new ByteArrayInputStream(s_a_i8ResourceBufferPrimary, s_i32StringOffset, s_i32StringLength));
			s_sString = s_oStream.readUTF();
			s_oStream = null;
			return s_sString;
		}
		catch (Throwable t)
		{
			return null;
		}
	}

	private static final void sCompetitionTeamNameReload()
	{
		// Names are rebuilt only after they have been cleared.
		if (s_a_sGameMenuTeamSelectionName != null)
			return;

		sResourceOpen("/o");
		sResourceBufferPrimaryLoad(0, 35677);
		sResourceStreamClose();

		// In Copa mode, up to step 6 with 32 teams, 34 names are loaded and the count is restored
		// afterwards. The qualified-team table must then hold 34 entries of 3 ints.
		if ((s_i16GameModeCurrent == 8192) && (s_iCompetitionStepCurrent <= 6) && (32 == s_iCompetitionTeamsCount))
			s_iCompetitionTeamsCount += 2;
		s_a_sGameMenuTeamSelectionName = new String[s_iCompetitionTeamsCount];
		for (int s_iCompetitionIndex = 0; s_iCompetitionIndex < s_iCompetitionTeamsCount; s_iCompetitionIndex++)
			s_a_sGameMenuTeamSelectionName[s_iCompetitionIndex] = sCompetitionTeamNameLoad(s_a_iCompetitionQualifiedTeams[s_iCompetitionIndex * 3]);
		if ((s_i16GameModeCurrent == 8192) && (s_iCompetitionStepCurrent <= 6) && (32 == s_iCompetitionTeamsCount))
			s_iCompetitionTeamsCount -= 2;

		sResourceClose();
	}

	private static final void sCompetitionMatchSimulate(int p_iTeamIndex, int p_iOponentTeamIndex, int[] p_a_iResult)
	{
		int s_iTeamForcePlayers = 0;
		int s_iOpponentTeamForcePlayers = 0;
		int s_iTeamForce = 5;
		int s_iOpponentTeamForce = 5;
		int s_iTeamGoals, s_iOpponentTeamGoals;
		int s_i8GoalCopies = 0;
		int s_iGoalCorner;
		int s_iForceRand;

		// fuerza de los equipos: 5 mas la suma de los cinco valores de 4 bits
		s_iTeamForcePlayers = s_a_iCompetitionQualifiedTeams[p_iTeamIndex * 3 + 2];
		s_iOpponentTeamForcePlayers = s_a_iCompetitionQualifiedTeams[p_iOponentTeamIndex * 3 + 2];
		s_iTeamForcePlayers = (s_iTeamForcePlayers >> 0) & 0xF;
		s_iOpponentTeamForcePlayers = (s_iOpponentTeamForcePlayers >> 0) & 0xF;
		s_iTeamForce += s_iTeamForcePlayers;
		s_iOpponentTeamForce += s_iOpponentTeamForcePlayers;

		s_iTeamForcePlayers = s_a_iCompetitionQualifiedTeams[p_iTeamIndex * 3 + 2];
		s_iOpponentTeamForcePlayers = s_a_iCompetitionQualifiedTeams[p_iOponentTeamIndex * 3 + 2];
		s_iTeamForcePlayers = (s_iTeamForcePlayers >> 4) & 0xF;
		s_iOpponentTeamForcePlayers = (s_iOpponentTeamForcePlayers >> 4) & 0xF;
		s_iTeamForce += s_iTeamForcePlayers;
		s_iOpponentTeamForce += s_iOpponentTeamForcePlayers;

		s_iTeamForcePlayers = s_a_iCompetitionQualifiedTeams[p_iTeamIndex * 3 + 2];
		s_iOpponentTeamForcePlayers = s_a_iCompetitionQualifiedTeams[p_iOponentTeamIndex * 3 + 2];
		s_iTeamForcePlayers = (s_iTeamForcePlayers >> 8) & 0xF;
		s_iOpponentTeamForcePlayers = (s_iOpponentTeamForcePlayers >> 8) & 0xF;
		s_iTeamForce += s_iTeamForcePlayers;
		s_iOpponentTeamForce += s_iOpponentTeamForcePlayers;

		s_iTeamForcePlayers = s_a_iCompetitionQualifiedTeams[p_iTeamIndex * 3 + 2];
		s_iOpponentTeamForcePlayers = s_a_iCompetitionQualifiedTeams[p_iOponentTeamIndex * 3 + 2];
		s_iTeamForcePlayers = (s_iTeamForcePlayers >> 12) & 0xF;
		s_iOpponentTeamForcePlayers = (s_iOpponentTeamForcePlayers >> 12) & 0xF;
		s_iTeamForce += s_iTeamForcePlayers;
		s_iOpponentTeamForce += s_iOpponentTeamForcePlayers;

		s_iTeamForcePlayers = s_a_iCompetitionQualifiedTeams[p_iTeamIndex * 3 + 2];
		s_iOpponentTeamForcePlayers = s_a_iCompetitionQualifiedTeams[p_iOponentTeamIndex * 3 + 2];
		s_iTeamForcePlayers = (s_iTeamForcePlayers >> 16) & 0xF;
		s_iOpponentTeamForcePlayers = (s_iOpponentTeamForcePlayers >> 16) & 0xF;
		s_iTeamForce += s_iTeamForcePlayers;
		s_iOpponentTeamForce += s_iOpponentTeamForcePlayers;

		// a veces se dejan meter mas goles
		if (cMath.sRand(0, 6) == 5)
			s_iGoalCorner = cMath.sRand(0, 3);
		else
			s_iGoalCorner = 0;

		// calcular goles de ambos equipos
		s_iForceRand = cMath.sRand(0, s_iTeamForce + s_iOpponentTeamForce + ((s_iTeamForce + s_iOpponentTeamForce) >> 1));
		// The draw range is 1.5 times the combined force. Below teamForce the team wins, in the
		// next opponentForce values the opponent wins, and the remaining third is a draw. With
		// forces 20 and 10 the range is 45: 0..19 is a win, 20..29 a loss, and 30 and above a
		// draw.
		if (s_iForceRand < s_iTeamForce)
		{
			s_iOpponentTeamGoals = cMath.sRand(0, 2);
			// The winner always scores at least one goal more than the loser. The corner bonus
			// only widens the extra margin.
			s_iTeamGoals = s_iOpponentTeamGoals + 1 + cMath.sRand(0, 3 - s_iOpponentTeamGoals + s_iGoalCorner);
		}
		else if (s_iForceRand < s_iTeamForce + s_iOpponentTeamForce)
		{
			s_iTeamGoals = cMath.sRand(0, 2);
			s_iOpponentTeamGoals = s_iTeamGoals + 1 + cMath.sRand(0, 3 - s_iTeamGoals + s_iGoalCorner);
		}
		else
			s_iTeamGoals = s_iOpponentTeamGoals = cMath.sRand(0, 2);

		// sobre el marcador de los goles
		p_a_iResult[0] = s_iTeamGoals;
		p_a_iResult[1] = s_iOpponentTeamGoals;

		// reparte los goles de cada equipo en tres contadores
		if (s_iTeamGoals != 0)
		{
			s_i8GoalCopies = s_iTeamGoals;
			while (s_i8GoalCopies-- > 0)
			{
				// These counters are only incremented, never cleared, so the caller must zero
				// them. Slots 2 and 3 of the result are not touched.
				p_a_iResult[4 + cMath.sRand(0, 3)]++;
			}
		}
		if (s_iOpponentTeamGoals != 0)
		{
			s_i8GoalCopies = s_iOpponentTeamGoals;
			while (s_i8GoalCopies-- > 0)
			{
				p_a_iResult[7 + cMath.sRand(0, 3)]++;
			}
		}
	}
	
	private static final void sCompetitionDataDelete(boolean p_bFlagDeleteAll)
	{
		final String s_sRecordNameCup = "cup";
		final String s_sRecordNameLeague = "lg";
		final String s_sRecordNameCopaAmericana = "copa";
		final String s_sRecordNameSuperChallenge = "sc";
		final String s_sRecordNameUefa = "uefa";

		/** Delete Competition Data */
		if ((s_i16GameModeCurrent == 512) || (p_bFlagDeleteAll))
		{
			// Each mode clears its own saved-game bit and size, then deletes its record store.
			// Deletion errors, such as a missing store, are ignored.
			s_i8GameModeSaved &= (byte) (~2);
			
			s_iCompetitionCupDataSize = 0;

			try {RecordStore.deleteRecordStore(s_sRecordNameCup);}
			catch (Throwable e) {}
		}

		if ((s_i16GameModeCurrent == 256) || (p_bFlagDeleteAll))
		{
			s_i8GameModeSaved &= (byte) (~1);
			
			s_iCompetitionLeagueDataSize = 0;

			try {RecordStore.deleteRecordStore(s_sRecordNameLeague);}
			catch (Throwable e) {}
		}

		if ((s_i16GameModeCurrent == 1024) || (p_bFlagDeleteAll))
		{
			s_i8GameModeSaved &= (byte) (~4);

			s_iCompetitionSuperChallengeDataSize = 0;

			try {RecordStore.deleteRecordStore(s_sRecordNameSuperChallenge);}
			catch (Throwable e) {}
		}

		if ((s_i16GameModeCurrent == 2048) || (p_bFlagDeleteAll))
		{
			s_i8GameModeSaved &= (byte) (~8);

			s_iCompetitionUEFADataSize = 0;

			try {RecordStore.deleteRecordStore(s_sRecordNameUefa);}
			catch (Throwable e) {}
		}

		if ((s_i16GameModeCurrent == 8192) || (p_bFlagDeleteAll))
		{
			s_i8GameModeSaved &= (byte) (~0x40);

			s_iCompetitionCOPADataSize = 0;

			try {RecordStore.deleteRecordStore(s_sRecordNameCopaAmericana);}
			catch (Throwable e) {}
		}
		// Saved so that the cleared saved-game bits persist.
		sGameConfigurationSave();
	}

	private static final String sCompetitionDataPreviewString(int p_iCupGenerationLevelMaxSaved, int p_iCompetitionCupStepBeforeFinal, String p_sTeamSoweText)
	{
		String s_sString = "", s_sMatch = "";
		// In the group stage, before the given step, the preview shows only text 81 and the team
		// text.
		if ((s_i8CompetitionConfig & 1) != 0)
		{
			if (s_iCompetitionStepCurrent < p_iCompetitionCupStepBeforeFinal)
				return cGame.s_a_sText[81] + " - " + p_sTeamSoweText;
		}

		// Round names depend on configuration slot 4. Level 1 is the final; outside Copa it
		// returns at once without a leg suffix.
		switch (sf_a_iGameConfiguration[4])
		{
		case 1:
			switch (p_iCupGenerationLevelMaxSaved)	//round
			{
			case 1:	if (cGame.s_i16GameModeCurrent != 8192) return cGame.s_a_sText[76];
					s_sMatch = cGame.s_a_sText[76]; break;
			case 2:	s_sMatch = "SEMIFINALES"; break;
			case 4:	s_sMatch = "CUARTOS DE " + cGame.s_a_sText[76]; break;
			case 8:	s_sMatch = "OCTAVOS DE " + cGame.s_a_sText[76]; break;
			case 16:	s_sMatch = "DIECISEIAVOS"; break;
			default:	break;
			}
			break;
		case 2:
			switch (p_iCupGenerationLevelMaxSaved)	//round
			{
			case 1:	if (cGame.s_i16GameModeCurrent != 8192) return cGame.s_a_sText[76];
					s_sMatch = cGame.s_a_sText[76]; break;
			case 2:	s_sMatch = "SEMIFINAIS"; break;
			case 4:	s_sMatch = "QUARTAS DE " + cGame.s_a_sText[76]; break;
			case 8:	s_sMatch = "OITAVAS DE " + cGame.s_a_sText[76]; break;
			case 16:	s_sMatch = "SEGUNDA FASE"; break;
			default:	break;
			}
			break;
		default:
			switch (p_iCupGenerationLevelMaxSaved)	//round
			{
			case 1:	if (cGame.s_i16GameModeCurrent != 8192) return cGame.s_a_sText[76];
					s_sMatch = cGame.s_a_sText[76]; break;
			case 2:	s_sMatch = "SEMI " + cGame.s_a_sText[76]; break;
			case 4:	s_sMatch = "QUARTER " + cGame.s_a_sText[76]; break;
			// The level counts ties, so the team count is twice that. For example, level 8 gives
			// "ROUND of 16".
			default:	s_sMatch = "ROUND of " + String.valueOf(p_iCupGenerationLevelMaxSaved << 1); break;
			}
			break;
		}
		// Two-leg ties add text 80 when bit 8 is set and text 79 otherwise.
		if ((s_i8CompetitionConfig & 4) != 0)
		{
			// partido de ida o de vuelta
			if ((s_i8CompetitionConfig & 8) != 0)
				s_sMatch += " - " + cGame.s_a_sText[80];
			else
				s_sMatch += " - " + cGame.s_a_sText[79];
			s_sString = s_sMatch;
		}
		else
		{
			s_sString += s_sMatch;
		}

		return s_sString;
	}
	
	private static final void sCompetitionDataLoad()
	{
		int s_i32Index = 0;
		byte[] s_a_i8Data;
		int s_iCompetitionGroupSortedTeams;
		int s_iCompetitionPlayersCount;

		/** Get CompetitionData */
		if (s_i16GameModeCurrent == 512)
			s_a_i8Data = sDataLoad("cup");
		else if (s_i16GameModeCurrent == 256)
			s_a_i8Data = sDataLoad("lg");
		else if (s_i16GameModeCurrent == 1024)
			s_a_i8Data = sDataLoad("sc");
		else if (s_i16GameModeCurrent == 8192)
			s_a_i8Data = sDataLoad("copa");
		else
			s_a_i8Data = sDataLoad("uefa");

		/** Get flags GameMenuCompetition Method */
		s_iCompetitionCurrent = (s_a_i8Data[s_i32Index] & 0xF0) >> 4;
		sf_a_iGameConfiguration[2] = s_a_i8Data[s_i32Index] & 0x0F;
		s_i32Index++;

		/** Get Competition current step count */
		s_iCompetitionStepCurrent = (s_a_i8Data[s_i32Index] & 0xFF);
		s_i32Index++;

		/** Get Competition Config */
		sCompetitionInit(s_i8CompetitionConfig = s_a_i8Data[s_i32Index]);
		s_i32Index++;

		/** Set Competition HumanTeamIndex */
		s_iCompetitionHumanTeamIndex = (int) ((s_a_i8Data[s_i32Index] & 0xFF));	
		s_i32Index++;

		sResourceOpen("/o");
		sResourceBufferPrimaryLoad(0, 35677);
		sResourceStreamClose();

		/** Recorrido equipos */
		
		if ((cGame.s_i16GameModeCurrent == 8192) && (s_iCompetitionStepCurrent <= 6) && (32 == s_iCompetitionTeamsCount))
			s_iCompetitionTeamsCount += 2;
		s_a_sGameMenuTeamSelectionName = new String[s_iCompetitionTeamsCount];
		// This method fills arrays it does not allocate, so they must already be sized for the
		// team count and configuration.
		for (int s_iCompetitionIndex = 0; s_iCompetitionTeamsCount != s_iCompetitionIndex; s_iCompetitionIndex++)
		{
			/** Get Team Resource Data Offset */
			s_i32Index++;
			s_i32Index++;
			// Each team is stored as a big-endian 16-bit offset into the resource buffer loaded
			// from "/o".
			int s_i32DataOffset = (s_a_i8Data[s_i32Index - 1] & 0xFF) + ((s_a_i8Data[s_i32Index - 2] & 0xFF) << 8);
			s_a_iCompetitionQualifiedTeams[s_iCompetitionIndex * 3] = s_i32DataOffset;

			// Per-team triple: [0] the resource offset, [1] the first byte at that offset, and [2]
			// a 24-bit value read big-endian from offset+113..115. Only its low 20 bits feed match
			// strength.
			s_a_iCompetitionQualifiedTeams[s_iCompetitionIndex * 3 + 1] = (s_a_i8ResourceBufferPrimary[s_i32DataOffset] & 0xFF);
			s_a_iCompetitionQualifiedTeams[s_iCompetitionIndex * 3 + 2] = (((int) (s_a_i8ResourceBufferPrimary[(113 + s_i32DataOffset)] & 0xFF)) << 16) | (((int) (s_a_i8ResourceBufferPrimary[113 + 1 + s_i32DataOffset] & 0xFF)) << 8)
					| ((int) (s_a_i8ResourceBufferPrimary[113 + 2 + s_i32DataOffset] & 0xFF));

			/** Teams Names DataOffset */
			s_a_sGameMenuTeamSelectionName[s_iCompetitionIndex] = sCompetitionTeamNameLoad(s_a_iCompetitionQualifiedTeams[s_iCompetitionIndex * 3]);
		} // for s_iCompetitionIndex

		if ((cGame.s_i16GameModeCurrent == 8192) && (s_iCompetitionStepCurrent <= 6) && (32 == s_iCompetitionTeamsCount))
			s_iCompetitionTeamsCount -= 2;

		sResourceClose();

		/** Get Competition Data Step Information and Group Tournament Sorted Teams */
		if ((s_i16GameModeCurrent & 0x2a00) != 0)
		{
			if ((s_i8CompetitionConfig & 1) != 0)
			{
				if ((s_i8CompetitionConfig & 2) != 0)
				{
					for (int s_iCompetitionGroupIndex = 0; s_iCompetitionGroupIndex < s_a_i8CompetitionUefaGroupInformation.length; s_iCompetitionGroupIndex++)
					{
						/** Get Group and Sorted Team Information */
						s_a_i8CompetitionUefaGroupInformation[s_iCompetitionGroupIndex] = s_a_i8Data[s_i32Index++];
					} // for s_iCompetitionGroupIndex
				}

				s_i32Index = sCompetitionDataLeagueSpecificLoad(s_a_i8Data, s_i32Index);
			}

			else // eliminatorias
			{
				if ((s_i8CompetitionConfig & 0x20) != 0)
				{
					for (int s_iCompetitionIndex = 0; s_iCompetitionIndex < s_a_i8CompetitionTeamSorted.length; s_iCompetitionIndex++)
						/** Get Competition TeamsSorted */
						s_a_i8CompetitionTeamSorted[s_iCompetitionIndex] = s_a_i8Data[s_i32Index++];
				}

				for (int s_iCompetitionIndex = 0; s_iCompetitionTeamsCount != s_iCompetitionIndex; s_iCompetitionIndex++)
				{
					/** Get Competition Step info */
					s_a_i16CompetitionInformation[s_iCompetitionIndex * 3] = (short) (s_a_i8Data[s_i32Index++] & 0xFF);
					s_a_i16CompetitionInformation[s_iCompetitionIndex * 3 + 1] = (short) (s_a_i8Data[s_i32Index++] & 0xFF);
					s_a_i16CompetitionInformation[s_iCompetitionIndex * 3 + 2] = (short) (s_a_i8Data[s_i32Index++] & 0xFF);
				} // for s_iCompetitionIndex
			} // clasificacion y eliminatorias
		}
		else
		{
			// Only 1024 reaches here with extra data: 2 bytes per other-division team, then a
			// marker byte where 15 means first division. This method never sets the flag back to
			// false.
			if (s_i16GameModeCurrent != 256)
			{
				for (int s_iCompetitionIndex = 0; s_iCompetitionIndex != s_iCompetitionQualifiedTeamsCount; s_iCompetitionIndex++)
					/** Get SuperChallenge other Division teams */
					s_a_iCompetitionShadowDivisionQualifiedTeams[s_iCompetitionIndex] = ((int) (s_a_i8Data[s_i32Index++] & 0xFF) << 8) | ((int) (s_a_i8Data[s_i32Index++] & 0xFF));

				if (s_a_i8Data[s_i32Index++] == 15)
					/** Check SuperChallenge First Division */
					s_bCompetitionSuperChallengeFirstDivision = true;
			}

			// Get Competition Step info
			s_i32Index = sCompetitionDataLeagueSpecificLoad(s_a_i8Data, s_i32Index);
		}


		// A zero count keeps whatever players array was there before. Each player is a big-endian
		// 32-bit value.
		if ((s_iCompetitionPlayersCount = s_a_i8Data[s_i32Index++] & 0xFF) != 0)
		{
			s_a_iCompetitionPlayersData = new int[s_iCompetitionPlayersCount];
			for (int s_iCompetitionIndex = 0; s_iCompetitionPlayersCount != s_iCompetitionIndex; s_iCompetitionIndex++)
				/** Competition HumanTeam PlayersData */
				s_a_iCompetitionPlayersData[s_iCompetitionIndex] = (int) (((int) (s_a_i8Data[s_i32Index++] & 0xFF) << 24) | ((int) (s_a_i8Data[s_i32Index++] & 0xFF) << 16) | ((int) (s_a_i8Data[s_i32Index++] & 0xFF) << 8)
						| ((int) (s_a_i8Data[s_i32Index++] & 0xFF)));
		}

		/** Competition TeamsSorted */
		if ((s_i8CompetitionConfig & 1) != 0)
		{
			// Group stage teams are sorted in blocks of four. For example, 16 teams gives the
			// ranges [0,4), [4,8), [8,12) and [12,16).
			s_iCompetitionGroupSortedTeams = s_iCompetitionQualifiedTeamsCount >> 2;
			for (int s_iCompetitionIndex = 0; s_iCompetitionGroupSortedTeams != s_iCompetitionIndex; s_iCompetitionIndex++)
				sCompetitionLeagueTeamsSort(s_iCompetitionIndex << 2, (s_iCompetitionIndex << 2) + 4);
		}
		else if ((s_i16GameModeCurrent & 0x500) != 0)
		{
			sCompetitionLeagueTeamsSort(0, s_iCompetitionQualifiedTeamsCount);
			if ((s_i16GameModeCurrent == 1024) && (s_iCompetitionStepCurrent == s_iCompetitionStepTotal))
			{
				// At the last step in mode 1024, finishing in the top two of the lower division,
				// or in places 14 or 15 of the first, marks a division change.
				if (((!(s_bCompetitionSuperChallengeFirstDivision)) && ((s_a_i8CompetitionTeamSorted[0] == s_iCompetitionHumanTeamIndex) || (s_a_i8CompetitionTeamSorted[1] == s_iCompetitionHumanTeamIndex)))
						|| ((s_bCompetitionSuperChallengeFirstDivision) && ((s_a_i8CompetitionTeamSorted[14] == s_iCompetitionHumanTeamIndex) || (s_a_i8CompetitionTeamSorted[15] == s_iCompetitionHumanTeamIndex))))
					{
					s_bCompetitionSuperChallengeDivisionChange = true;
					}
			}			
		}

		// background initialisation
		if(s_i16GameModeCurrent == 2048)
		{
			s_oImageMenuBackground = null;
	
			sGameMenuLoadBackground();
		}		
	}

	private static final void sCompetitionAnimBackgroundDisplay(int p_iX, int p_iY, int p_eDisplayAnchor)
	{
		s_oGraphics.drawImage(s_oImageMenuCompetAnimBackground, p_iX, p_iY, p_eDisplayAnchor);
	}
	
	private static final void sCompetitionCupUpdate(boolean p_bFlagProgression)
	{
		int s_iCompetitionIndex, s_iCompetitionIndex2, s_iCompetitionIndex3, s_iTeamsCount;

		int[] s_a_iTeams;

		// The step only advances for single-leg ties (bit 4 clear) or after the second leg (bit 8
		// set).
		if (((s_i8CompetitionConfig & 4) == 0) || ((s_i8CompetitionConfig & 8) != 0))
		{
			s_iCompetitionStepCurrent++;
		}

		// final match
		if ((s_iCompetitionStepCurrent == (s_iCompetitionStepTotal - 1)) && (s_i16GameModeCurrent != 8192))
		{
			// Outside Copa, only bit 0x20 is kept before the final, which drops the two-leg and
			// progression bits so the final is a single match.
			s_i8CompetitionConfig &= 0x20;
			sf_a_iGameConfiguration[12] = 1;
		}

		// Bracket progression needs both bit 0x10 and bit 8, so with two legs it happens only
		// after the second leg.
		if ((p_bFlagProgression) && ((s_i8CompetitionConfig & 0x18) == 0x18))
		{
			s_iTeamsCount = (s_iCompetitionQualifiedTeamsCount >> 1);
			s_a_iTeams = new int[s_iTeamsCount];

			// equipos que pasan de ronda
			s_iCompetitionIndex2 = 0;
			for (s_iCompetitionIndex = 0; s_iCompetitionIndex < s_iCompetitionQualifiedTeamsCount; s_iCompetitionIndex++)
			{
				// A team advances when its info[0] equals the knockout rounds passed so far. The
				// array holds only half the teams, so no more than that may match.
				if (s_a_i16CompetitionInformation[s_a_i8CompetitionTeamSorted[s_iCompetitionIndex] * 3] == (s_iCompetitionStepCurrent - s_iCompetitionGroupLastDay))
				{
					s_a_iTeams[s_iCompetitionIndex2++] = s_a_i8CompetitionTeamSorted[s_iCompetitionIndex];
				}
			}

			// copa: mismo orden; resto: orden aleatorio
			s_a_i8CompetitionTeamSorted = new byte[s_iTeamsCount];

			if (s_i16GameModeCurrent == 8192)
			{
				for (s_iCompetitionIndex = 0; s_iCompetitionIndex < s_iTeamsCount; s_iCompetitionIndex++)
				{
					s_a_i8CompetitionTeamSorted[s_iCompetitionIndex] = (byte) s_a_iTeams[s_iCompetitionIndex];
				}

			}
			else
			{
				for (s_iCompetitionIndex = 0; s_iCompetitionIndex < s_iTeamsCount; s_iCompetitionIndex++)
				{
					// Rejection shuffle: a picked slot is set to -1 so it cannot be chosen again.
					// This relies on -1 never being a team index.
					do
					{
						s_iCompetitionIndex2 = cMath.sRand(0, s_iTeamsCount);
					} while ((s_iCompetitionIndex3 = s_a_iTeams[s_iCompetitionIndex2]) == -1);

					s_a_iTeams[s_iCompetitionIndex2] = -1;
					s_a_i8CompetitionTeamSorted[s_iCompetitionIndex] = (byte) s_iCompetitionIndex3;
				}
			}

			s_iCompetitionQualifiedTeamsCount = s_iTeamsCount;
		}

		// Clearing 0x10 at step total-2 stops any further halving of the bracket.
		if (((s_i8CompetitionConfig & 0x10) != 0) && (s_iCompetitionStepCurrent == (s_iCompetitionStepTotal - 2)))
		{
			s_i8CompetitionConfig &= ~0x10;
		}

		// alterna ida y vuelta
		if ((s_i8CompetitionConfig & 4) != 0)
			s_i8CompetitionConfig = (byte) ((s_i8CompetitionConfig & (~8)) | ((s_i8CompetitionConfig & 8) ^ 8));
		else
			s_i8CompetitionConfig &= ~8;
	}
}
