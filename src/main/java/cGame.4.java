import java.io.DataInputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public final class cGame extends Canvas implements Runnable {
	private static final int[] sf_a_iMenuChallengeFastestGoalBestTime;
	private static final int[] sf_a_iMenuChallengeFreeKickBestScore;
	public static final int[] sf_a_iGameConfiguration;
	private static MIDlet s_oMIDlet;
	public static Graphics s_oGraphics;
	public static byte[] s_a_i8ResourceBufferPrimary;
	private static int s_iFeaturesUnlocked;
	private static byte s_i8GameConfigFirstLaunch;
	private static int s_i16GameCupWin;
	private static byte s_i8GameModeSaved;
	public static byte s_i8GameTutorialCount;
	private static int s_iCompetitionCupDataSize;
	private static int s_iCompetitionLeagueDataSize;
	private static int s_iCompetitionSuperChallengeDataSize;
	private static int s_iCompetitionUEFADataSize;
	private static int s_iCompetitionCOPADataSize;
	private static int[] s_a_iCompetitionDatabaseOffset;
	public static int s_iCompetitionCurrent;
	private static byte s_i8MissionIndexMax;
	private static int[] s_a_iGameMenuTextData;
	public static String[] s_a_sText;
	private static cSprite s_oSpriteFontCurrent;
	private static byte[] s_a_i8FontCurrent;
	public static int s_iFontHeight;
	private static int s_iCompetitionStepCurrent;
	private static int s_iCompetitionStepTotal;
	private static int s_iCompetitionGroupLastDay;
	private static int[] s_a_iCompetitionQualifiedTeams;
	private static int s_iCompetitionQualifiedTeamsCount;
	private static int s_iCompetitionShadowTeamsCount;
	private static int s_iCompetitionTeamsCount;
	private static short[] s_a_i16CompetitionInformation;
	private static byte[] s_a_i8CompetitionTeamSorted;
	public static byte[] s_a_i8CompetitionDayMatch;
	private static byte[] s_a_i8CompetitionMatchResult;
	private static int s_iCompetitionDayMatchCount;
	private static byte s_i8CompetitionConfig;
	private static boolean s_bCompetitionEnd;
	private static int s_iCompetitionCupLevelMax;
	private static byte[] s_a_i8CompetitionUefaGroupInformation;
	private static int[] s_a_iCompetitionShadowDivisionQualifiedTeams;
	private static boolean s_bCompetitionSuperChallengeFirstDivision;
	private static boolean s_bCompetitionSuperChallengeDivisionChange;
	private static int[] s_a_iCompetitionPlayersData;
	public static short s_i16GameModeCurrent;
	private static int s_iGameMenuTeamCount;
	public static int s_iGameTeamControlledNumber;
	public static int[][] s_a2_iGameTeamsData;
	private static int[] s_a_iMenuChallengeBestScoreTimeTemp;
	private static short s_i16EditTeamAvailablePoints;
	private static int[] s_a_iEditTeamPlayersStats;
	private static String[] s_a_sEditTeamPlayersName;

	// Reads i_stringCount UTF strings from the resource named by the given character; null on read failure
	private static final String[] sStringLoad(char c_filePath, int i_stringCount) {
		String[] a_s_string = new String[i_stringCount];
		DataInputStream oDataInputStream = new DataInputStream(cGame.class.getResourceAsStream('/' + String.valueOf(c_filePath)));
		try {
			for (int i = 0; i < i_stringCount; i++) {
				a_s_string[i] = oDataInputStream.readUTF();
			}

			return a_s_string;
		} catch (Throwable oThrowable) {
			;
		}
		return null;
	}

	// Lines are separated by '|'
	private static final int sTextTotalLinesGet(String s_text, char c_lineStop) {
		int i_indexStart = 0;
		int i_lineCount = 0;
		do {
			i_indexStart = s_text.indexOf('|', i_indexStart);
			i_lineCount++;
			if (i_indexStart != -1) {
				i_indexStart++;
			}
		} while (i_indexStart != -1);
		return i_lineCount;
	}

	public static final int sTextTotalHeightGet(String s_text) {
		// Same spacing as the drawing code. For example, 2 lines with font height 12 give 2 * 16 -
		// 4 = 28.
		return sTextTotalLinesGet(s_text, '|') * (s_iFontHeight + 4) - 4;
	}

	// Replaces the last space before a line gets wider than 222 pixels with a line separator
	private static final String sTextSplitLine(StringBuffer oStringBuffer, int i_x2) {
		int i_length = oStringBuffer.length(),
		 i_pos_space = 0,
		 i_pos_space_last = i_length;
		for (int i = 1; i_length != i; i++) {
			if (' ' == oStringBuffer.charAt(i)) {
				i_pos_space_last = i;
			}
			// Measures from the start of the current line up to and including character i. Once it
			// exceeds 222, the latest space becomes the break and the next line starts after it.
			if (222 < sFontStringWidthGet(oStringBuffer.toString().substring(i_pos_space, i + 1))) {
				oStringBuffer.setCharAt(i_pos_space_last, '|');
				i_pos_space = i_pos_space_last + 1;
			}
		}
		return oStringBuffer.toString();
	}

	// Each text block holds 7 entries: text, x, y, anchor, unused, clip y, clip height
	private static final void sTextDisplayWithScroll(int i_index) {
		i_index *= 7;
		sTextDisplay(s_a_sText[s_a_iGameMenuTextData[i_index]], '|', s_a_iGameMenuTextData[i_index + 1], s_a_iGameMenuTextData[i_index + 2], s_a_iGameMenuTextData[i_index + 3], i_index / 7);
	}

	public static final void sTextDisplay(String s_text, char c_lineStop, int i_x, int i_y, int i_anchor, int i_scrollIndex) {
		int i_lineCount = sTextTotalLinesGet(s_text, '|');
		int i_lineLength = s_text.length(),
		 i_indexStart = 0,
		 i_indexStop = 0,
		 i_clipY = 0,
		 i_clipHeight = 16 * 19;
		if ((i_anchor & (Graphics.VCENTER | Graphics.BASELINE)) != 0) {
			// The block height is lines * font height plus 4 pixels between lines. For 3 lines of
			// height 10 this is 30 + 8 = 38, so the block moves up 19 to centre.
			i_y -= ((i_lineCount * s_iFontHeight) + ((i_lineCount - 1) << 2)) >> 1;
		} else if ((i_anchor & Graphics.BOTTOM) != 0) {
			i_y -= (i_lineCount * s_iFontHeight) + ((i_lineCount - 1) << 2);
		}
		// keep only the horizontal anchor bits, every line is drawn from its top
		i_anchor = i_anchor ^ (i_anchor & (Graphics.VCENTER | Graphics.TOP | Graphics.BOTTOM));
		if (i_scrollIndex != -1) {
			i_scrollIndex *= 7;
			i_clipY = s_a_iGameMenuTextData[i_scrollIndex + 5];
			i_clipHeight = s_a_iGameMenuTextData[i_scrollIndex + 6];
		}
		// The default clip is 240 x 304. Lines entirely above the clip are skipped, and drawing
		// stops once a line starts below it.
		s_oGraphics.setClip(0, i_clipY, 16 * 15, i_clipHeight);
		while (i_indexStart < i_lineLength && i_y < i_clipY + i_clipHeight) {
			i_indexStop = s_text.indexOf('|', i_indexStart);
			if (i_indexStop == -1) {
				i_indexStop = i_lineLength;
			}
			if (i_y + s_iFontHeight >= i_clipY) {
				sStringDisplay(s_text.substring(i_indexStart, i_indexStop), i_x, i_y, i_anchor | Graphics.TOP);
			}
			i_indexStart = i_indexStop + 1;
			i_y += s_iFontHeight + 4;
		}
		// Restores the full 240 x 304 clip so later drawing is not cut to the scroll area.
		s_oGraphics.setClip(0, 0, 15 * 16, 19 * 16);
	}

	public static final void sStringDisplay(String s_text, int i_x, int i_y, int i_anchor) {
		int a_i_index[][], i_count = s_text.length(),
		 i_fontIndex,
		 i_space = 0,
		 i = i_count;
		char[] a_c_characater = new char[i_count];
		a_i_index = new int[i_count][2];
		s_text.getChars(0, i, a_c_characater, 0);
		// per character: font frame (-1 for a blank) and width
		for (i = 0; i < i_count; i++) {
			if (a_c_characater[i] == ' ' || a_c_characater[i] == '|') {
				a_i_index[i][0] = -1;
				a_i_index[i][1] = 4;
				i_space += 4;
			} else {
				// Glyphs are looked up by the low byte of the character. Characters without a
				// frame (-1) are drawn with the 'Z' frame.
				if ((i_fontIndex = s_a_i8FontCurrent[a_c_characater[i] & 0xFF]) == -1) {
					i_fontIndex = s_a_i8FontCurrent['Z'];
				}
				a_i_index[i][0] = i_fontIndex;
				a_i_index[i][1] = s_oSpriteFontCurrent.mLayerGetWidth(0, i_fontIndex);
				i_space += a_i_index[i][1];
			}
		}
		// characters overlap by one pixel
		i_space -= i_count - 1;
		if ((i_anchor & (Graphics.VCENTER | Graphics.BASELINE)) != 0) {
			i_y -= s_iFontHeight >> 1;
		} else if ((i_anchor & Graphics.BOTTOM) != 0) {
			i_y -= s_iFontHeight;
		}
		if ((i_anchor & Graphics.HCENTER) != 0) {
			i_x -= i_space >> 1;
		} else if ((i_anchor & Graphics.RIGHT) != 0) {
			i_x -= i_space;
		}
		for (i = 0; i < i_count; i++) {
			if (a_i_index[i][0] != -1) {
				cSprite oSprite = s_oSpriteFontCurrent;
				oSprite.m_iAnimStep = a_i_index[i][0];
				// Step and offset are set directly and must stay consistent, since the layer draw
				// uses the offset.
				oSprite.m_iOffsetAnimStep = oSprite.m_iSequence + oSprite.m_iAnimStep * (4 * oSprite.m_iTotalLayer);
				s_oSpriteFontCurrent.mDrawLayer(i_x, i_y, 0, false);
			}
			i_x += a_i_index[i][1] - 1;
		}
	}

	private static final byte[] sGameConfigurationDataPrepare() {
		// Bytes 0-3 hold the hash of the MIDlet version, big-endian, so stored data can be matched
		// against the running version.
		int i_version = s_oMIDlet.getAppProperty("MIDlet-Version").hashCode();
		byte[] a_i8_configurationData = new byte[25];
		a_i8_configurationData[0] = (byte) (i_version >> 24);
		a_i8_configurationData[1] = (byte) (i_version >> 16);
		a_i8_configurationData[2] = (byte) (i_version >> 8);
		a_i8_configurationData[3] = (byte) i_version;
		a_i8_configurationData[4] = s_i8GameConfigFirstLaunch;
		a_i8_configurationData[5] = (byte) sf_a_iGameConfiguration[4];
		// Packs flags into one byte: entry 10 in bit 0, entry 8 in bit 1, entry 2 from bit 2 and
		// entry 0 from bit 4. A value too wide for its slot spills into the next field.
		a_i8_configurationData[6] = (byte) (sf_a_iGameConfiguration[10] + (sf_a_iGameConfiguration[8] << 1) + (sf_a_iGameConfiguration[2] << 2) + (sf_a_iGameConfiguration[0] << 4));
		a_i8_configurationData[7] = s_i8GameTutorialCount;
		a_i8_configurationData[8] = s_i8MissionIndexMax;
		a_i8_configurationData[9] = (byte) s_iFeaturesUnlocked;
		a_i8_configurationData[10] = s_i8GameModeSaved;
		// Data sizes are kept as 16-bit big-endian values; anything above 65535 loses its high
		// bits.
		a_i8_configurationData[11] = (byte) (s_iCompetitionCupDataSize >> 8);
		a_i8_configurationData[12] = (byte) s_iCompetitionCupDataSize;
		a_i8_configurationData[13] = (byte) (s_iCompetitionLeagueDataSize >> 8);
		a_i8_configurationData[14] = (byte) s_iCompetitionLeagueDataSize;
		a_i8_configurationData[15] = (byte) (s_iCompetitionSuperChallengeDataSize >> 8);
		a_i8_configurationData[16] = (byte) s_iCompetitionSuperChallengeDataSize;
		a_i8_configurationData[17] = (byte) (s_iCompetitionUEFADataSize >> 8);
		a_i8_configurationData[18] = (byte) s_iCompetitionUEFADataSize;
		a_i8_configurationData[21] = (byte) (s_i16GameCupWin >> 24);
		a_i8_configurationData[22] = (byte) (s_i16GameCupWin >> 16);
		// The cup-win value is split out of order: bytes 19-20 hold its low 16 bits and bytes
		// 21-22 its high 16 bits, so any loader must reassemble it in that same order.
		a_i8_configurationData[19] = (byte) (s_i16GameCupWin >> 8);
		a_i8_configurationData[20] = (byte) s_i16GameCupWin;
		a_i8_configurationData[23] = (byte) (s_iCompetitionCOPADataSize >> 8);
		a_i8_configurationData[24] = (byte) s_iCompetitionCOPADataSize;
		return a_i8_configurationData;
	}

	public static final void sGameConfigurationSave() {
		sDataSave("cnf", sGameConfigurationDataPrepare(), 25);
	}

	private static final void sGameEditTeamModeSave() {
		byte a_i8_editTeamData[] = new byte[262];
		int i_team = 0,
		 i_length = 0;
		a_i8_editTeamData[0] = (byte) s_iCompetitionStepCurrent;
		a_i8_editTeamData[1] = (byte) (s_i16EditTeamAvailablePoints >> 8);
		a_i8_editTeamData[2] = (byte) s_i16EditTeamAvailablePoints;
		i_team = s_a2_iGameTeamsData[s_iGameTeamControlledNumber][3];
		a_i8_editTeamData[3] = (byte) (i_team >> 16);
		a_i8_editTeamData[4] = (byte) (i_team >> 8);
		a_i8_editTeamData[5] = (byte) i_team;
		// player stats from offset 6, length-prefixed player names from offset 54
		for (int i = 0, i_indexString = 54; i < 16; i++) {
			i_team = s_a_iEditTeamPlayersStats[i];
			a_i8_editTeamData[6 + i * 3] = (byte) (i_team >> 16);
			a_i8_editTeamData[6 + i * 3 + 1] = (byte) (i_team >> 8);
			a_i8_editTeamData[6 + i * 3 + 2] = (byte) i_team;
			i_length = 0;
			if(s_a_sEditTeamPlayersName[i] != null) {
				// The length is stored in one byte and the bytes come from the platform default
				// encoding, so the loader must decode with the same encoding.
				byte[] a_i8_text = s_a_sEditTeamPlayersName[i].getBytes();
				i_length = a_i8_text.length;
				a_i8_editTeamData[i_indexString++] = (byte) i_length;
				System.arraycopy(a_i8_text, 0, a_i8_editTeamData, i_indexString, i_length);
			} else {
				i_indexString++;
			}
			i_indexString += i_length;
		}
		// The record is written before the 0x20 flag is set and the configuration is saved, so the
		// configuration never flags an edit-team save whose record was not stored.
		sDataSave("et", a_i8_editTeamData, 262);
		s_i8GameModeSaved |= 0x20;
		sGameConfigurationSave();
	}

	private static final void sGameEditTeamModeDelete() {
		s_i8GameModeSaved &= ~0x20;
		// Clears the saved edit-team flag and feature bit 4. A failed delete, including a missing
		// store, is ignored and the configuration is still saved.
		s_iFeaturesUnlocked &= ~4;
		try {
			RecordStore.deleteRecordStore("et");
		} catch (Throwable oThrowable) {}
		sGameConfigurationSave();
	}

	// Five entries of 5 bytes: index, team value (2 bytes), default best time or score (2 bytes)
	private static final byte[] sGameChallengeBestScoreDataPrepare(boolean b_fastestGoal) {
		byte[] a_i8_challengeData = new byte[25];
		int[] a_i_teamIndex = new int[5],
		 a_i_index = new int[5];
		int i_index = 0;
		// The primary buffer must be loaded before reading the team count at the first database
		// offset.
		sResourceOpen("/m");
		sResourceBufferPrimaryLoad(2130, 992);
		sResourceStreamClose();
		s_iGameMenuTeamCount = s_a_i8ResourceBufferPrimary[s_a_iCompetitionDatabaseOffset[0]] & 0xFF;
		i_index = s_a_iCompetitionDatabaseOffset[0] + 1;
		sResourceOpen("/o");
		sResourceBufferSecondaryLoad(0, 35677);
		sResourceStreamClose();
		for (byte i = 0; i < 5; i++) {
			a_i_teamIndex[i] = cMath.sRand(0, s_iGameMenuTeamCount);
		}
		for (int i = 0, j = 0; i < s_iGameMenuTeamCount; i++) {
			for (byte k = 0; k < 5; k++) {
				if (a_i_teamIndex[k] == i) {
					a_i_index[j++] = ((s_a_i8ResourceBufferPrimary[i_index++] & 0xFF) << 8) | (s_a_i8ResourceBufferPrimary[i_index++] & 0xFF);
				}
			}
		}
		sResourceClose();
		a_i_teamIndex = a_i_index;
		i_index = 0;
		for (byte i = 0; i < 5; i++) {
			a_i8_challengeData[i_index] = (byte) i;
			a_i8_challengeData[i_index + 1] = (byte) (a_i_teamIndex[i] >> 8);
			a_i8_challengeData[i_index + 2] = (byte) a_i_teamIndex[i];
			if (b_fastestGoal) {
				a_i8_challengeData[i_index + 3] = (byte) (sf_a_iMenuChallengeFastestGoalBestTime[i] >> 8);
				a_i8_challengeData[i_index + 4] = (byte) sf_a_iMenuChallengeFastestGoalBestTime[i];
			} else {
				a_i8_challengeData[i_index + 3] = (byte) (sf_a_iMenuChallengeFreeKickBestScore[i] >> 8);
				a_i8_challengeData[i_index + 4] = (byte) sf_a_iMenuChallengeFreeKickBestScore[i];
			}
			i_index += 5;
		}
		return a_i8_challengeData;
	}

	private static final void sGameChallengeBestScoreTimeLoad(boolean b_loadFastestGoal) {
		byte a_i8_challengeDataStored[];
		if (b_loadFastestGoal) {
			a_i8_challengeDataStored = sDataLoad("fgc");
		} else {
			a_i8_challengeDataStored = sDataLoad("fkc");
		}
		s_a_iMenuChallengeBestScoreTimeTemp = new int[5 * 3];
		// Assumes a 25-byte record. The index byte is read signed; team and best value are read as
		// unsigned 16-bit numbers, 3 ints per entry.
		for (byte i = 0, j = 0; i < 25; j += 3, i += 5) {
			s_a_iMenuChallengeBestScoreTimeTemp[j] = a_i8_challengeDataStored[i];
			s_a_iMenuChallengeBestScoreTimeTemp[j + 1] = ((a_i8_challengeDataStored[i + 1] & 0xFF) << 8) + (a_i8_challengeDataStored[i + 2] & 0xFF);
			s_a_iMenuChallengeBestScoreTimeTemp[j + 2] = ((a_i8_challengeDataStored[i + 3] & 0xFF) << 8) + (a_i8_challengeDataStored[i + 4] & 0xFF);
		}
	}

	private static final void sCompetitionInit(byte i8_competitionConfig) {
		int i_teamsTotal = 0,
		 i_informationRequiredCount = 0;
		s_bCompetitionEnd = false;
		s_iCompetitionDayMatchCount = 0;
		s_iCompetitionGroupLastDay = 0;
		s_iCompetitionShadowTeamsCount = 0;
		s_i8CompetitionConfig = 0;
		s_a_iCompetitionPlayersData = null;
		// Mask 0x2a00 covers modes 512, 2048 and 8192. Competitions below 6, or competition 10,
		// are cups; the others use the fixed 16-team knockout below.
		if ((s_i16GameModeCurrent & 0x2a00) != 0) {
			if (s_iCompetitionCurrent < 6 || s_iCompetitionCurrent == 10) {
				s_i8CompetitionConfig |= 1;
				switch (s_iCompetitionCurrent) {
					case 3:
						i_teamsTotal = 16;
						s_iCompetitionStepTotal = 6;
						s_iCompetitionCupLevelMax = 2;
						s_iCompetitionGroupLastDay = 3;
						break;
					case 4:
						i_teamsTotal = 32;
						s_iCompetitionStepTotal = 10;
						s_iCompetitionCupLevelMax = 1;
						s_iCompetitionGroupLastDay = 6;
						s_i8CompetitionConfig |= 6;
						break;
					case 5:
						i_teamsTotal = 48;
						s_iCompetitionShadowTeamsCount = 8;
						s_iCompetitionStepTotal = 11;
						s_iCompetitionCupLevelMax = 1;
						s_iCompetitionGroupLastDay = 6;
						s_i8CompetitionConfig |= 6;
						break;
					case 10:
						i_teamsTotal = 32;
						s_iCompetitionStepTotal = 10;
						s_iCompetitionCupLevelMax = 1;
						s_iCompetitionGroupLastDay = 6;
						s_i8CompetitionConfig |= 6;
						break;
					default:
						i_teamsTotal = 32;
						s_iCompetitionStepTotal = 7;
						s_iCompetitionCupLevelMax = 3;
						s_iCompetitionGroupLastDay = 3;
						break;
				}
				// A caller-supplied configuration replaces the one just built, unless it is -1.
				if (i8_competitionConfig != -1) {
					s_i8CompetitionConfig = i8_competitionConfig;
				}
				// group stage: 7 information entries per team, otherwise knockout with 3
				if ((s_i8CompetitionConfig & 1) != 0) {
					i_informationRequiredCount = (1 + 2 + 4);
					s_iCompetitionQualifiedTeamsCount = i_teamsTotal;
					s_a_i8CompetitionTeamSorted = new byte[i_teamsTotal];
					for (byte i = (byte) s_iCompetitionQualifiedTeamsCount; i-- > 0; ) {
						s_a_i8CompetitionTeamSorted[i] = i;
					}
					if ((s_i8CompetitionConfig & 2) != 0) {
						s_a_i8CompetitionUefaGroupInformation = new byte[(s_iCompetitionQualifiedTeamsCount >> 2) * 18];
					}
					sf_a_iGameConfiguration[12] = 0;
				} else {
					i_informationRequiredCount = (1 + 2);
					// Knockout runs on half the teams plus the shadow teams. For competition 5
					// that is 48 / 2 + 8 = 32. The shadow count is then cleared so it is not added
					// again below.
					i_teamsTotal = (i_teamsTotal >> 1) + s_iCompetitionShadowTeamsCount;
					s_iCompetitionShadowTeamsCount = 0;
					if ((s_i8CompetitionConfig & 0x20) != 0) {
						if (s_iCompetitionStepCurrent >= s_iCompetitionStepTotal - 2) {
							// From step total - 2 onward the shift is capped. For competition 4
							// (32 teams halved to 16, group last day 6, total 10), the shift never
							// exceeds 2, so at least 4 teams remain.
							s_iCompetitionQualifiedTeamsCount = i_teamsTotal >> (s_iCompetitionStepTotal - 2 - s_iCompetitionGroupLastDay);
						} else {
							s_iCompetitionQualifiedTeamsCount = i_teamsTotal >> (s_iCompetitionStepCurrent - s_iCompetitionGroupLastDay);
						}
						s_a_i8CompetitionTeamSorted = new byte[s_iCompetitionQualifiedTeamsCount];
					} else {
						s_iCompetitionQualifiedTeamsCount = i_teamsTotal;
					}
					if ((s_i8CompetitionConfig & 4) == 0) {
						sf_a_iGameConfiguration[12] = 1;
					} else {
						sf_a_iGameConfiguration[12] = 0;
					}
				}
			} else {
				i_informationRequiredCount = (1 + 2);
				i_teamsTotal = 16;
				s_iCompetitionQualifiedTeamsCount = i_teamsTotal;
				s_iCompetitionStepTotal = 4;
				s_iCompetitionCupLevelMax = 3;
				sf_a_iGameConfiguration[12] = 1;
			}
			i_informationRequiredCount *= i_teamsTotal;
		} else if (s_i16GameModeCurrent == 1024) {
			// 112 is 16 teams * 7 information entries, as in the group layout.
			i_informationRequiredCount = 112;
			i_teamsTotal = 16;
			s_iCompetitionStepTotal = 15;
			s_bCompetitionSuperChallengeFirstDivision = false;
			s_a_iCompetitionShadowDivisionQualifiedTeams = new int[16];
			s_a_i8CompetitionTeamSorted = new byte[16];
			for (byte i = 16; i-- > 0; ) {
				s_a_i8CompetitionTeamSorted[i] = i;
			}
			s_iCompetitionQualifiedTeamsCount = i_teamsTotal;
			s_bCompetitionSuperChallengeDivisionChange = false;
			s_iCompetitionCupLevelMax = 0;
			sf_a_iGameConfiguration[12] = 0;
		} else {
			if (s_iCompetitionCurrent >= 6) {
				// 38 steps for 20 teams is 2 * (20 - 1), two rounds. 16 teams use 15 steps, one
				// round.
				i_teamsTotal = 20;
				s_iCompetitionStepTotal = 38;
				s_i8CompetitionConfig |= 4;
			} else {
				i_teamsTotal = 16;
				s_iCompetitionStepTotal = 15;
			}
			i_informationRequiredCount = i_teamsTotal * 7;
			s_iCompetitionQualifiedTeamsCount = i_teamsTotal;
			s_a_i8CompetitionTeamSorted = new byte[i_teamsTotal];
			for (int i = i_teamsTotal; i-- > 0; ) {
				s_a_i8CompetitionTeamSorted[i] = (byte) i;
			}
			s_iCompetitionCupLevelMax = 0;
			sf_a_iGameConfiguration[12] = 0;
		}
		s_iCompetitionTeamsCount = i_teamsTotal + s_iCompetitionShadowTeamsCount;
		// For mode 8192 with 32 teams up to step 6, the qualified-teams array is sized for 34
		// teams (102 ints), while the team count itself stays at 32.
		if (s_i16GameModeCurrent == 8192 && s_iCompetitionStepCurrent <= 6 && 32 == s_iCompetitionTeamsCount) {
			s_iCompetitionTeamsCount = s_iCompetitionTeamsCount + 2;
		}
		s_a_iCompetitionQualifiedTeams = new int[s_iCompetitionTeamsCount * 3];
		if (s_i16GameModeCurrent == 8192 && s_iCompetitionStepCurrent <= 6 && 32 == s_iCompetitionTeamsCount) {
			s_iCompetitionTeamsCount = s_iCompetitionTeamsCount - 2;
		}
		s_a_i16CompetitionInformation = new short[i_informationRequiredCount];
	}

	private static final void sCompetitionUnload() {
		s_a_iCompetitionQualifiedTeams = null;
		s_a_i16CompetitionInformation = null;
		s_a_i8CompetitionTeamSorted = null;
		s_a_i8CompetitionDayMatch = null;
		s_a_i8CompetitionMatchResult = null;
		s_a_i8CompetitionUefaGroupInformation = null;
		s_a_iCompetitionShadowDivisionQualifiedTeams = null;
		s_a_iCompetitionPlayersData = null;
		s_i8CompetitionConfig = 0;
		s_bCompetitionSuperChallengeDivisionChange = false;
		s_bCompetitionSuperChallengeFirstDivision = false;
	}

	private static final int sCompetitionTeamGroupGet() {
		switch (s_iCompetitionCurrent) {
			case 0:
			case 2:
				return 0;
			case 3:
				return 8;
			case 6:
				return 2;
			case 7:
				return 1;
			case 8:
				return 4;
			case 9:
				return 3;
			case 10:
				return 11;
		}
		// Competitions without a listed group, such as 1, 4 and 5, give -1.
		return -1;
	}
}
