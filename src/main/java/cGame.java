import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

/**
 * Every field is static, so all instances of this canvas share the same game, menu and competition
 * state.
 */
public final class cGame extends Canvas implements Runnable
{
	private static int[] sf_aLicenseFirstPageYSet				= { 279, 221, 259 };

	private static int sf_iImageMenuItemSelectedLineNum;
	private static int sf_iImageMenuItemSelectedLineNumOffsetY;
	private static int sf_iFormationStringLength;
	private static int sf_isubMenuOffsetWidth;
	private static Image s_oImageMenuItemSelectedLine;
	private static Image s_oImageMenuItemSelectedLine_darkBlue;
	private static Image s_oImageMenuItemSelectedLine_darkLongBlue;
	private static Image s_oImageMenuItemSelectedLine_darkShortBlue;
	private static Image s_oImageMenuItemSelectedLine_lightBlue;
	private static Image s_oImageMenuItemSelectedLine_longGreen;
	private static Image s_oImageMenuItemSelectedLine_shortGray;
	private static Image s_oImageMenuItemSelectedLine_shortGreen;
	private static Image s_oImageMenuItemSelectedLine_darkRed;
	private static Image s_oImageMenuItemSelectedLine_darkLongRed;
	private static Image s_oImageMenuItemSelectedLine_darkShortRed;
	private static Image s_oImageMenuItemSelectedLine_yellow;
	private static Image s_oImageMenuItemSelectedLine_longYellow;
	private static Image s_oImageMenuItemSelectedLine_shortYellow;
	private static boolean s_bLogoNeedRoll = false;
	private static int s_iLogoLicenseFirstPageY;
	private static byte[] sf_a_iCompetitionUEFAGroupInfoTeamIndex		= {0, 9, 15};
	/**
	 * Each row of four, read as two pairs, uses every index 0 to 3 exactly once. Across the six
	 * rows every pair of indices meets twice, in reversed order the second time: (1,2) in the
	 * first row and (2,1) in the fifth. Editing one row therefore means editing its partner row
	 * too.
	 */
	private static byte[] sf_a_i8CompetitionUefaGroupMatch	= {
																1, 2, 3, 0,
																0, 1, 2, 3,
																2, 0, 1, 3,
																0, 2, 3, 1,
																2, 1, 0, 3,
																1, 0, 3, 2,
															};
	/**
	 * Rows 3 and 4 mirror each other, as do rows 2 and 5. Columns 1, 3, 5 and 7 change sign
	 * between the two rows while columns 2, 4, 6 and 8 stay equal. Row 1 holds 0 in the
	 * sign-changing columns. Keeping the symmetry means changing both rows of a pair.
	 */
	private static final int[][] sf_a2_iMenuDiagramStatCoordinate = 	{
																		{49,      0,      -23,    0,      -1,     0,      -19,    0,      -1},
																		{54,      22,     -4,     7,      -5,     19,     -3,     5,      -1},
																		{50,      10,     22,     12,     1,      8,      18,     6,      8},
																		{52,      -10,    22,     -12,    1,      -8,     18,     -6,     8},
																		{53,      -22,    -4,     -7,     -5,     -19,    -3,     -5,     -1}
																	};
	private static final int[] sf_a_iMenuLogoColors			= {156,    0, 16};

	/**
	 * Colours are 0x00RRGGBB with a zero top byte. The count of entries sets the loading bar
	 * height below.
	 */
	public static final int[] sf_iMenuLoadingBarColor			= { 0x00CCCCCC, 0x00EEEEEE, 0x00777777, 0x00AAAAAA };
	/**
	 * Derived from the colour table: 4 entries give a step height of 4, a bar height of 1+4+1 = 6,
	 * and an information line at 158+6+12 = 176. Adding a colour moves the text down by one pixel.
	 * Declaration order matters for the same forward-reference reason.
	 */
	private static int sf_iMenuLoadingBarRectStepHeight		= sf_iMenuLoadingBarColor.length;
	private static int sf_iMenuLoadingBarHeight				= 1+sf_iMenuLoadingBarRectStepHeight+ 1;
	private static int sf_iMenuLoadingInformationY				= 158+sf_iMenuLoadingBarHeight+12;

	/**
	 * Times ascend, so index 0 is the best. This array and the nickname array below are matched by
	 * index, and both must keep 5 entries.
	 */
	private static final int[] sf_a_iMenuChallengeFastestGoalBestTime =
	{
		184, 331, 477, 692, 975
	};

	private static final String[] sf_a_sMenuChallengeFastestBestTimeNickName =
	{
		"KTR", "Rob", "Milo", "Tess", "Hugo"
	};

	/**
	 * Scores descend, so index 0 is the best. The list is matched by index with the nickname array
	 * below, which has the same length.
	 */
	private static final int[] sf_a_iMenuChallengeFreeKickBestScore =
	{
		21499,15420,13602,10513,8250
	};

	private static final String[] sf_a_sMenuChallengeFreeKickBestScoreNickName =
	{
		"Omar", "Lina", "Ji-Ho", "Pavel", "QMB"
	};

	private static int[] sf_a_iMenuHelpControlTextStringIndex =
	{
		183, 183, 191, 191, 189, 188, 178, 178,
		180, 179, 184, 184,	175, 175, 194, 176,
		176, 310, 190, 310,	175, 175, 193, 176,
		192, 310, 182, 310, 195, 195, 181, 177,
		177, 177, 187, 186
	};

	/**
	 * The values come in pairs, and the menu table reads the pair count as length>>1, so the
	 * length must stay even. Here 232+1 = 233, 233+3 = 236 and 236+1 = 237: each first value plus
	 * its second gives the next first value.
	 */
	private static final int[] sf_a_iMenuHelpInfoPageData=
	{
		232, 1,
		233, 3,
		236, 1,
		237, 3
	};

	/**
	 * Same pairing rule: 13 pairs. The chain mostly continues (222+2 = 224, 225+2 = 227), though
	 * 230 breaks it after 218.
	 */
	private static final int[] sf_a_iMenuHelpGameModePageData=
	{
		214, 1,
		215, 1,
		216, 1,
		217, 1,
		218, 1,
		230, 1,
		220, 1,
		221, 1,
		222, 2,
		224, 1,
		225, 2,
		227, 2,
		229, 1
	};

	private static final int[] sf_a_iMenuAboutText =
	{
		-1,0,
		438,0,
		22,0
	};
	/**
	 * 6 values in pairs give 3 entries. Adding a value without its partner would make the count
	 * drop the odd value.
	 */
	private static final int sf_iMenuAboutTextCount = sf_a_iMenuAboutText.length>>1;

	private static short[] sf_a_i16GameMenuEntry =
	{
		352, -1, 96, 148, -1, 120, 149, -1, 2472, 58, -1, 144, 155, -1, 4744, 314,
		-1, 224, 174, -1, 256, 167, -1, 384, 0, -1, 368, 128, -1, 400, 255, -1, 2, 256, -1, 0, 146, 281, 1, 107,
		108, 33, 85, 86, 161, 439, 440, 161, 130, 255, 193, 356, 357, 225, 371, 373, 257, 318, -1, 112, 48, -1,
		704, 47, -1, 720, 276, -1, 80, 151, -1, 16808, 150, -1, 18856, 152, -1, 20904, 153, -1, 22952, 305, -1,
		416, 273, -1, 0, 300, -1, 668, 257, -1, 2700, 258, -1, 12956, 259, -1, 15004, 260, -1, 17052, 261, -1,
		19100, 57, -1, 2700, 300, -1, 512, 57, -1, 528, 98, -1, 4764, 97, -1, 6812, 435, -1, 8844, 436, -1,
		10892, 92, -1, 12956, 93, -1, 15004, 94, -1, 17052, 95, -1, 19100, 308, -1, 608, 343, -1, 496, 157, -1,
		10888, 158, -1, 14984, 313, -1, 321, 231, 251, 289, 243, 251, 129, 247, -1, 960, 275, -1, 912, 126, -1,
		928, 147, -1, 272, 85, -1, 304, 244, -1, 288, 148, -1, 320, 196, -1, 352, 240, -1, 336, 339, -1, 2, 336,
		-1, 1008, 131, -1, 736, 354, -1, 2, 276, -1, 800, 41, -1, 1184, 277, -1, 768, 170, -1, 784, 319, -1,
		112, 328, -1, 688, 405, -1, 208, 372, -1, 640, 309, -1, 576, 265, -1, 576, 279, -1, 816, -1, -1, 0, 248,
		-1, 8198, 86, -1, 20500, 87, -1, 20500, 252, -1, 12356, 251, -1, 12356, 355, 253, 97, 10, -1, 1056, 159,
		-1, -19832, 346, -1, 1072, 145, -1, 1200, 30, -1, 1152, 12, -1, -31600, 162, -1, 0, 160, -1, 25816, 330,
		-1, 1248, 160, -1, 1248, 308, -1, 1296, 114, -1, 353, 124, -1, 385, 116, -1, 417, 121, -1, 449, 123, -1,
		481, 117, -1, 513, 119, -1, 1280, 122, -1, 0, 162, -1, 2, -1, -1, -32768, -1, -1, 672, 160, -1, 1232,
		380, -1, 1312, 156, -1, 8408, 161, -1, 7480, -1, -1, 1344, 154, -1, 27048
	};

	private static int[] s_a_iGameGluDemoEntryLocked =
	{
		1,
		23, 24, 25,
		111,
		4,
		108,
		12, 16, 17, 48, 49, 87, 55, 109, 91,
		85, 89, 88
	};

	/**
	 * The array is final, but its elements can still be written. Element 5 (3) is read once into
	 * sf_a2_i16GameMenus during class initialisation.
	 */
	public static final int[] sf_a_iGameConfiguration = 	{
		1, 3, 0, 3, 0, 3, 253, 2, 1, 2, 0, 2, 1, 2, 0, 5, 0, 2, 1, 2, 1, 12, 0, 16,
		0, 16, 0, 16, 0, 16, 0, 16, 0, 16
 		};

	/**
	 * This table copies sf_a_iGameConfiguration[5] (3) and the pair counts of the help tables
	 * (26>>1 = 13 and 8>>1 = 4) once, at class initialisation. Later writes to those arrays do not
	 * reach it. It must stay below those arrays, because a forward reference in a static
	 * initializer does not compile. The short casts are needed because these values are not
	 * compile-time constants.
	 */
	private static short[][] sf_a2_i16GameMenus =
	{
		{-1, (short) sf_a_iGameConfiguration[5], 78}, {79, 80}, {82, 81},
		{0, 111, 107, 54, 5, 6, 9}, {-1, 0, 107, 54, 5, 6, 9}, {0, 7, 107, 54, 5, 6, 9},
		{-1, 0, 7, 107, 54, 5, 6, 9}, {1, 2, 3, 109, 91, 84}, {24, 23, 25}, {12, 13, 14, 16, 17},
		{12, 13, 14, 18}, {19, 20, 21, 22}, {13, 14, 50, 51}, {14}, {13, 14}, {12, 13, 83, 52, 14, 53, 55},
		{10, 11}, {62, 63, 64, 86, 5, 6, 66, 9}, {62, 5, 66, 9}, {62, 65, 5, 66, 9}, {62, 5, 66, 9},
		{62, 63, 90, 86, 5, 6, 67, 66, 9}, {62, 63, 64, 5, 6, 67, 66, 9}, {83, 52, 14}, {50, 51, 83, 52, 14},
		{83, 14}, {20, 21}, {62, 64, 68, 69, 66, 9}, {-1, 62, 64, 68, 69, 66, 9}, {70, 68, 69, 22},
		{71, 73, 68, 69, 22}, {71, 73, 22}, {27, 28}, {36, 37}, {29, 37}, {29, 35}, {40, 41}, {38, 39},
		{42, 43, 44, 45}, {30, 31, 32, 33, 34}, {46, 47}, {75, 47, 22}, {74, 75, 47, 22}, {48, 49, 85},
		{72, 73, 88, 22}, {56, 57, 58, 8}, {56, 57, 58},
		{-1, (short) (sf_a_iMenuHelpGameModePageData.length >> 1), 59}, {-1, 18, 60},
		{-1, (short) (sf_a_iMenuHelpInfoPageData.length >> 1), 61}, {87, 88, 89}, {-1, 4, 92}, {93, 94},
		{95, 96, 97, 98, 99, 100, 102, 101, 103}, {-1, 8, 104}, {71, 106, 68, 69, 22}, {106, 68, 69, 22},
		{4, 108}, {-1, 5, 104}, {12, 13, 14}
	};


	/** TEXTS INDEX **/
	private static final int[] sf_a_iGameCupText			= 	{98,97,92,93,94,95,263,257,258,259,260,261,368,366,90};
	public static byte[] s_a_i8ResourceBufferSecondary;

	public static final int[] sf_a_iKey	= new int[10];
	private static int s_iKeyPressedLocal;
	/** GAME SPECIFIC ****************/
	private static MIDlet s_oMIDlet;
	public static Graphics s_oGraphics;
	public static boolean s_bGameDemo;
	private static String s_sGameDemoUrl;
	private static byte s_i8GameDemoType;
	private static boolean s_bGameUpSell;
	private static String s_sGameUpSellUrl;
	public static Image s_oMessageBackground;

	/** MENU SPECIFIC *********/

	private static Image s_oImageMenuTeamLocked;
	private static Image s_oImageMenuLogoAnimation;
	private static Image s_oImageMenuLogoFinal;
	private static Image s_oImageTTMenuLogoFinal;
	private static Image s_oImageMenuSplash;
	private static Image s_oImageMenuBackground;
	private static Image s_oImageMenuBorderInfo;

	private static Image s_oImageMenuSandGlass;
	private static Image s_oImageMenuItemNoSelectedLeft;
	private static Image s_oImageMenuItemNoSelectedRight;

	private static Image s_oImageMenuBoxCorner;

	private static Image[] s_a_oImageMenuUniformColor;

	private static Image s_oImageMenuArrowScrolling;
	private static Image s_oImageMenuArrowSelection;

	private static Image s_oImageMenuStadiumSelection;
	private static Image s_oImageMenuTeamDiagram;
	private static Image s_oImageMenuPlayerDiagram;
	private static Image s_oImageMenuPlayerPhysicalCondition;
	private static Image s_oImageMenuTeamGroupLogo;
	private static Image s_oImageMenuTeamFlag;
	public static Image s_oImageTeamSmallFlag;
	public static Image[]  s_a_oImageMenuTeamFlag	= new Image[2];
	private static Image s_oImageMenuFormationMap;
	private static Image s_oImageMenuCompetAnimBackground;
	private static Image s_oImageMenuCompetUefaLogo;
	private static Image s_oImageMenuCompetAnimCup;
	private static Image s_oImageMenuCompetMiniCup;
	private static Image s_oImageMenuFormationPlayer;
	private static InputStream s_oResourceStream;
	private static int s_iResourceOffset;
	public static byte[] s_a_i8ResourceBufferPrimary;
	private static int[] s_a_iResourceCrcTable;
/// ***** FEATURES UNLOCKED *************************
	private static RecordStore s_oRecordStore;
	private static int s_iFeaturesUnlocked;

	/// ***** CONFIGURATIONS *************************
	private static byte s_i8GameConfigFirstLaunch;

	private static int s_i16GameCupWin;

	/**
	 * Several rows join end to end: 20414+1256 = 21670 starts row 1, and 21670+1478 = 23148 starts
	 * row 2. Rows 2 to 5 share one pair, and so do rows 9 to 11. The 15 rows match the 15 entries
	 * of sf_a_iGameCupText by position.
	 */
	private static int[][] sf_a2_iGameCupImage =
	{
		{20414,1256},//0
												{21670,1478},//1
												{23148,1835},//2
												{23148,1835},//3
												{23148,1835},//4
												{23148,1835},//5
												{11498,1731},//6
												{9558,1940},//7
												{15004,2314},//8
												{13229,1775},//9
										 		{13229,1775},//10
										 		{13229,1775},//11
										 		{32024,1652},//12
										 		{33676,2179},//13
										 		{28611,1454}//14

	};

	private static byte s_i8GameModeSaved;
	public static byte s_i8GameTutorialCount;
	private static int s_iCompetitionCupDataSize;
	private static int s_iCompetitionLeagueDataSize;
	private static int s_iCompetitionSuperChallengeDataSize;
	private static int s_iCompetitionUEFADataSize;
	private static int s_iCompetitionCOPADataSize;
	private static String s_sBonusText;
	private static int[] s_a_iCompetitionDatabaseOffset;
	/**
	 * -1 until a competition is chosen, so 0 is a valid competition index.
	 */
	public static int s_iCompetitionCurrent = -1;

	/**
	 * Seven pairs. The first value of each pair runs 11, then 0 to 5.
	 */
	private static final int[] sf_a_iDatabaseTeamGroupMatchModeID		= {
												11, 		90,
												0, 			301,
												1, 			259,
												2, 			258,
												3, 			261,
												4, 			260,
												5, 			56

	};
	/**
	 * Four 0xRRGGBB colours with no alpha byte, one per index 0 to 3.
	 */
	private static final int[] sf_a_iMenuChangePlayerTeamRoleColor	= {0xEEDD11,0x33CCDD,0x11BB66,0xFF2233};

	private static final int[] sf_a_iMenuLeagueTableDataName	= { 271, 272, 266, 270, 269, 267, 268 };

		public static int s_iMissionIndex;
	private static byte s_i8MissionIndexMax;

	public static int s_iMissionTimeBegin;
	private static int s_iMissionTimeEnd;
	private static int s_iMissionObjective;
	private static String s_sMissionDescription;
	private static boolean s_bMissionSuccess;

	private static int[] s_a_iGameMenuTextData;
	public static String[] s_a_sText;
	private static String[] s_a_sCredits;
	private static String[] s_a_sLicenses;
	/** Bitmap fonts*********************************/
	private static cSprite s_oSpriteFontCurrent;
	public static cSprite s_oSpriteFontMenuItem;
	public static cSprite s_oSpriteFontMenuTitle;
	private static byte[] s_a_i8FontCurrent;
	/**
	 * 256 entries, one for each possible value of an unsigned byte.
	 */
	public static final byte[] sf_a_i8FontMenuItem	=	new byte[256];
	public static final byte[] sf_a_i8FontMenuTitle	=	new byte[256];
	public static int s_iFontHeight;
	/// ***** CHALLENGE DATA ***********************
	private static int s_iGameChallengeFastestGoalFrameCount;
	private static int s_iCompetitionHumanTeamIndex;
	public static int s_iCompetitionHumanMatchIndex;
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

	/** MESSAGE DATA**************************************/
	public static int s_iMessageFrame;
	private static int s_iMessageSize;
	public static String s_sMessageText;
	public static int s_iMessageTextTutorial;
	private static int s_iMessageType;

	/** MULTIFUNCTION BOX **************************************/
	private static int s_iGameMenuItemTotal;
	private static boolean s_bGameMenuItemListDynamic;
	private static short[] s_a_i16GameMenuCurrentItem;
	private static byte[] s_a_i8GameMenuCurrentItemShiftX;
	private static String[] s_a_sMenuItemList;
	private static int s_iGameMenuTop;
	private static int s_iGameMenuItemSelected;

	/** MENU HANDLING **************************************/
	private static boolean s_bMenuDisplaySandGlass;
	private static int s_iGameMenuCurrentUEFALogoIndex;

	/** GLOBAL STATES ****/
	private static long s_lGameStateStack;
	/**
	 * -1 marks that no state has been set yet; the previous and next states start the same way.
	 */
	private static int s_iGameStatePrevious = -1;
	public static int s_iGameStateCurrent = -1;
	private static int s_iGameStateNext = -1;
	private static int s_iGameStateAllPurposeInteger;
	private static String s_sGameStateAllPurposeString;
	public static short s_i16GameModeCurrent;
	public static short s_i16GameModeNext;
	private static int s_iGameLoadingStep;

	/** TEAM AND PLAYERS DATA *********************************/
	private static int s_iGameMenuPageCount;
	private static String[] s_a_sGameMenuTeamSelectionName;
	private static int[] s_a_iGameMenuTeamSelectionData;
	private static int s_iGameMenuTeamCount;
	public static int s_iGameTeamControlledNumber;
	private static int s_iGameTeamPlayersArrayIndex;
	public static int s_iGameTeamAdversaryNumber;
	/**
	 * Index 0 and index 1 hold one team each, like the other two-entry team arrays below.
	 */
	private static int[] s_a_iGameTeamsIndex		= new int[2];
	private static int[] s_a_iGameTeamsGroup			= new int[2];
	public static int[][] s_a2_iGameTeamsData		= new int[2][];
	private static String[] s_a_sGameTeamsName		= new String[4];
	private static int s_iGameMenuTeamTotalLine;
	private static int s_iGameMenuTeamGroupCount;
	private static int s_iGameMenuTeamGroupStartX;
	private static int s_iGameMenuTeamGroupEnable;
	private static int s_iGameMenuTeamGroupColumnCount;
	private static int[] s_a_iGameMenuUniformColor	= new int[2];
	private static int s_iGameMenuUniformColorIndex;
	private static int s_iGameMenuListStart;
	private static int s_iGameMenuListEnd;
	private static boolean s_bGameMenuChangePlayerStamina;
	private static int s_iGameMenuChangePlayerColorSelection;
	/**
	 * -1 until a player has been chosen for validation.
	 */
	private static int s_iGameMenuPlayerValidateIndex	= -1;
	public static int s_iGameMenuChangePlayerDone;
	public static byte[] s_a_i8FormationGroup;
	public static byte[] s_a_i8FormationGroupVariant;
	public static byte[] s_a_i8FormationMenuData;
	private static int[][] s_a2_iGameMenuFormationPlayerPosition 	= new int[2][];
	private static int s_iGameMenuNextStep;

	private static int s_iGameFontTitleY;
	private static int s_iGameFontTitleSubMenuY;
	private static int s_iGameMenuTimer;
	private static long s_lGameMenuTimer;
	private static int s_iGameMenuTitleString;
	private static int s_iGameMenuBoxMultiFunctionHeight;
	public static int s_iGameMenuEndOfPeriodStringTitle;
	public static int s_iGameMenuEndOfPeriodStringResumeGame;
	public static int s_iGameMenuSoftKeyBack;
	public static int s_iGameMenuSoftKeyOk;
	public static cPlayer[] s_a_oGameMenuPlayers;
	private static int[] s_a_iMenuChallengeBestScoreTimeTemp;

	private static int s_iChallengeFreeKickNumberLoad;
	private static int s_iChallengeFreeKickTryLoad;
	private static int s_iChallengeFreeKickMarkLoad;
	private static short s_i16EditTeamAvailablePoints;
	private static short s_i16EditTeamCurrentAvailablePoints;
	private static short s_i16EditPlayerCurrentPoints;
	private static int[] s_a_iEditTeamPlayersStats;
	private static String[] s_a_sEditTeamPlayersName;
	private static char[] s_a_cEditNameChar;
	private static byte[] s_a_i8EditPlayerName;
	private static byte[] m_a_i8EditPlayerChara;

	/** GAME LOOP ************************************/
	public static int s_iFrameCount;
	private static int s_iFrameRateExpected;
	private static long s_lGameTime;
	public static int s_iGameRefreshAll	= -1;

	private static boolean s_bFlagDontRepeatMusicSplash = false;
	private static boolean s_bFlagDontRepeatMusicLeague = false;

	static
	{
		String[] ss = {"Update", "Display", "U. Coach", "U. Steering", "U. Players", "D. Engine", "D. Elements",
				"D. Fx", "D. Interface"};
	}
}
