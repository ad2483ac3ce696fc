import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import javax.microedition.lcdui.game.Sprite;
import java.io.IOException;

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



    private static void pesOut( String strOut )
    {
        System.out.println( strOut );
    }



    // Desenha a imagem em linhas alternadas ( uma sim, uma nao )
    private static void sGameMenuDisplaySelectedItemLine( Graphics g , Image oImage , int iPosX , int iPosY , int iHeight )
    {
        // The image is drawn at every second row. An odd height drops the last row, so for example
        // height 7 draws rows 0, 2 and 4.
        for ( int i = 0 ; i < iHeight / 2 ; i++ )
        {
            g.drawImage( oImage , iPosX , iPosY + ( i << 1 ) , 20 );
        }
    }



    private static void sGame2011DrawImageRegion$70d4c815( Graphics g , Image oImage , int iPosX , int iPosY , int iWidth , int iHeight ,
            int iOffsetY )
    {
        // The image is shifted up by iOffsetY so that its row iOffsetY lands at iPosY. Afterwards
        // the clip is reset to the full 240x304 screen. Anchor 20 is TOP | LEFT.
        g.setClip( iPosX , iPosY , iWidth , iHeight );
        g.drawImage( oImage , iPosX , iPosY - iOffsetY , 20 );
        g.setClip( 0 , 0 , 240 , 304 );
    }



    private static void sGameKeyUpdateEnd()
    {
        sf_a_iKey[4] = sf_a_iKey[3];
        sf_a_iKey[9] = sf_a_iKey[0];
    }



    public static final void sGameKeyResetVirtual()
    {
        sf_a_iKey[2] = 0;
    }



    // Converte o codigo da tecla na mascara de bits interna
    private static final int sGameKeyConvert( int iKeyCode )
    {
        // Each key gets its own bit, so several keys can be held at once. Unknown codes give 0 and
        // leave the mask unchanged.
        switch ( iKeyCode )
        {
            case -7:
                return 64;
            case -6:
                return 32;
            case -5:
                return 16;
            case -4:
                return 8;
            case -3:
                return 4;
            case -2:
                return 2;
            case -1:
                return 1;
            case 35:
                return 131072;
            case 42:
                return 262144;
            case 48:
                return 128;
            case 49:
                return 256;
            case 50:
                return 512;
            case 51:
                return 1024;
            case 52:
                return 2048;
            case 53:
                return 4096;
            case 54:
                return 8192;
            case 55:
                return 16384;
            case 56:
                return 32768;
            case 57:
                return 65536;
            default:
                return 0;
        }
    }



    public final void keyPressed( int iKeyCode )
    {
        // Teclas fora dos digitos passam pela accao de jogo
        if ( iKeyCode < 48 || iKeyCode > 57 )
        {
            // Digit keys skip this mapping, so a digit that doubles as a direction still arrives
            // as a digit. Up, left, right, down and fire become codes -1, -3, -4, -2 and -5. Any
            // other action keeps the raw code.
            switch ( getGameAction( iKeyCode ) )
            {
                case 1:
                    iKeyCode = -1;
                    break;
                case 2:
                    iKeyCode = -3;
                    break;
                case 5:
                    iKeyCode = -4;
                    break;
                case 6:
                    iKeyCode = -2;
                    break;
                case 8:
                    iKeyCode = -5;
                    break;
                case 35:
                    iKeyCode = 35;
                    break;
                case 42:
                    iKeyCode = 42;
                    break;
                case 48:
                    iKeyCode = 48;
                    break;
                default:
                    break;
            }
        }
        s_iKeyPressedLocal |= sGameKeyConvert( iKeyCode );
    }



    public final void keyReleased( int iKeyCode )
    {
        // This must map exactly as keyPressed does, or the released bit will not be the one that
        // was set.
        if ( iKeyCode < 48 || iKeyCode > 57 )
        {
            switch ( getGameAction( iKeyCode ) )
            {
                case 1:
                    iKeyCode = -1;
                    break;
                case 2:
                    iKeyCode = -3;
                    break;
                case 5:
                    iKeyCode = -4;
                    break;
                case 6:
                    iKeyCode = -2;
                    break;
                case 8:
                    iKeyCode = -5;
                    break;
                case 35:
                    iKeyCode = 35;
                    break;
                case 42:
                    iKeyCode = 42;
                    break;
                case 48:
                    iKeyCode = 48;
                    break;
                default:
                    break;
            }
        }
        s_iKeyPressedLocal &= ~sGameKeyConvert( iKeyCode );
    }



    public cGame( MIDlet oMIDlet )
    {
        cGame.s_oMIDlet = oMIDlet;

        // Modo demo
        String sDemoMode;
        // Demo mode needs both properties. Value 2 keeps the URL, value 1 clears it, and a value
        // that fails to parse leaves demo mode off.
        if ( ( sDemoMode = oMIDlet.getAppProperty( "ms-demoMode" ) ) != null
             && ( s_sGameDemoUrl = s_oMIDlet.getAppProperty( "ms-demoUrl" ) ) != null )
        {
            try
            {
                int iDemoMode;
                if ( ( iDemoMode = Integer.parseInt( sDemoMode ) ) == 2 )
                {
                    s_bGameDemo = true;
                }
                else if ( iDemoMode == 1 )
                {
                    s_bGameDemo = true;
                    s_sGameDemoUrl = null;
                }
                String sDemoType;
                // Demo is already on at this point, so a bad demo type only leaves the type at its
                // default.
                if ( ( sDemoType = s_oMIDlet.getAppProperty( "Glu-Demo-Type" ) ) != null
                     && Byte.parseByte( sDemoType ) == 1 )
                {
                    s_i8GameDemoType = 1;
                }
            }
            catch ( Throwable e ) {}
        }
        if ( s_bGameDemo )
        {
            int iEntry = s_a_iGameGluDemoEntryLocked.length;
            while ( iEntry-- > 0 )
            {
                sGameMenuEntryLocked( s_a_iGameGluDemoEntryLocked[iEntry] , true );
            }
            switch ( s_i8GameDemoType )
            {
                case 0:
                    sGameMenuEntrySetValue( 2 , 76 );
                    break;
                case 1:
                    sf_a2_i16GameMenus[29][0] = -1;
                    sf_a_iGameConfiguration[0] = 0;
                    break;
                default:
                    break;
            }
        }
        s_a_iGameGluDemoEntryLocked = null;

        // Up-sell
        String sUpSell;
        // This follows the same rule as demo mode: both properties are required, 2 keeps the URL
        // and 1 clears it.
        if ( ( sUpSell = s_oMIDlet.getAppProperty( "ms-upSell" ) ) != null
             && ( s_sGameUpSellUrl = s_oMIDlet.getAppProperty( "ms-upSellUrl" ) ) != null )
        {
            try
            {
                int iUpSell;
                if ( ( iUpSell = Integer.parseInt( sUpSell ) ) == 2 )
                {
                    s_bGameUpSell = true;
                }
                else if ( iUpSell == 1 )
                {
                    s_bGameUpSell = true;
                    s_sGameUpSellUrl = null;
                }
            }
            catch ( Throwable e ) {}
        }

        s_iKeyPressedLocal = 0;
        sf_a_iKey[0] = 0;
        sf_a_iKey[1] = 0;
        sf_a_iKey[2] = 0;
        // Setting ~0 turns every bit on in slot 3.
        sf_a_iKey[3] = ~sf_a_iKey[0];
        sf_a_iKey[4] = 0;
        sf_a_iKey[5] = 0;
        sf_a_iKey[6] = 0;
        sf_a_iKey[7] = 0;
        sf_a_iKey[8] = 0;
        sf_a_iKey[9] = 0;
        s_iFrameRateExpected = 18;
        sGameStateMachineChangeState( 65 );
        setFullScreenMode( true );
    }



    // Le um bloco de bytes do recurso aberto a partir da posicao indicada
    public static final byte[] sResourceArrayByteGet( int iOffset , int iLength )
    {
        try
        {
            // Skipping is relative to the current position, so on one open stream each call's
            // offset must be no lower than where the last read ended.
            // A stream may skip fewer bytes than asked (a buffered one stops at its buffer's end).
            while ( s_iResourceOffset < iOffset )
            {
                s_iResourceOffset = (int)( s_iResourceOffset + s_oResourceStream.skip( iOffset - s_iResourceOffset ) );
            }
        }
        catch ( Throwable e ) {}
        byte[] a_i8Data = new byte[iLength];
        int iRead = 0;
        // This repeats until exactly iLength bytes have been read, because a single read may
        // return fewer.
        while ( iRead != iLength )
        {
            try
            {
                iRead += s_oResourceStream.read( a_i8Data , iRead , iLength - iRead );
            }
            catch ( Throwable e ) {}
        }
        s_iResourceOffset += iLength;
        return a_i8Data;
    }



    public static final void sResourceBufferPrimaryLoad( int iOffset , int iLength )
    {
        // The old buffer is released before the new one is allocated, so both never have to fit in
        // memory together.
        s_a_i8ResourceBufferPrimary = null;
        s_a_i8ResourceBufferPrimary = sResourceArrayByteGet( iOffset , iLength );
    }



    public static final void sResourceBufferSecondaryLoad( int iOffset , int iLength )
    {
        s_a_i8ResourceBufferSecondary = null;
        s_a_i8ResourceBufferSecondary = sResourceArrayByteGet( iOffset , iLength );
    }



    public static final void sResourceClose()
    {
        sResourceStreamClose();
        s_a_i8ResourceBufferPrimary = null;
        s_a_i8ResourceBufferSecondary = null;
        s_a_iResourceCrcTable = null;
    }



    public static final void sResourceStreamClose()
    {
        if ( s_oResourceStream != null )
        {
            try
            {
                s_oResourceStream.close();
            }
            catch ( Exception e ) {}
        }
        s_oResourceStream = null;
    }



    // Recalcula o CRC do bloco de paleta do PNG e cria a imagem
    public static final Image sResourceImagePalettizedGet( int iCrcOffset )
    {
        if ( null == s_a_iResourceCrcTable )
        {
            s_a_iResourceCrcTable = new int[256];
            for ( int iEntry = 0 ; iEntry != 256 ; iEntry++ )
            {
                int iValue = iEntry;
                for ( int iBit = 8 ; iBit != 0 ; iBit-- )
                {
                    if ( 0 == ( iValue & 1 ) )
                    {
                        iValue >>>= 1;
                    }
                    else
                    {
                        // This is the reflected CRC-32 polynomial that PNG uses. The table is
                        // built once and kept until sResourceClose drops it.
                        iValue = 0xedb88320 ^ iValue >>> 1;
                    }
                }
                s_a_iResourceCrcTable[iEntry] = iValue;
            }
        }
        int iCrc = -1;
        // Byte 37 is where the second chunk's type field starts, after the 8-byte signature, the
        // 25-byte header chunk and this chunk's 4-byte length (8 + 25 + 4 = 37). The CRC covers
        // the type and data but not the length, so it runs from here up to iCrcOffset.
        for ( int iPos = 37 ; iPos != iCrcOffset ; iPos++ )
        {
            iCrc = s_a_iResourceCrcTable[( iCrc ^ s_a_i8ResourceBufferPrimary[iPos] ) & 0xff] ^ iCrc >>> 8;
        }
        int iCrcFinal = ~iCrc;
        // The PNG CRC is stored big-endian in the four bytes starting at iCrcOffset, so the copied
        // palette must end exactly there.
        s_a_i8ResourceBufferPrimary[iCrcOffset] = (byte)( iCrcFinal >> 24 );
        s_a_i8ResourceBufferPrimary[iCrcOffset + 1] = (byte)( iCrcFinal >> 16 );
        s_a_i8ResourceBufferPrimary[iCrcOffset + 2] = (byte)( iCrcFinal >> 8 );
        s_a_i8ResourceBufferPrimary[iCrcOffset + 3] = (byte)iCrcFinal;
        return sResourceImageCreate$512099a1( s_a_i8ResourceBufferPrimary.length );
    }



    private static Image sResourceImageCreate$512099a1( int iLength )
    {
        return Image.createImage( s_a_i8ResourceBufferPrimary , 0 , iLength );
    }



    public static final void sResourceOpen( String sName )
    {
        s_oResourceStream = Main.s_oGame.getClass().getResourceAsStream( sName );
        // A new stream starts at byte 0, and the relative skips depend on this offset matching it.
        s_iResourceOffset = 0;
    }



    private static final void sResourceTeamsPlayerCreate( boolean bBothTeams , boolean bRandomCondition )
    {
        // Team 0 fills slots 0 to 15 and team 1 fills 16 to 31, so the controlled team's first
        // slot is 16 times its number.
        s_iGameTeamPlayersArrayIndex = 16 * s_iGameTeamControlledNumber;
        s_a2_iGameTeamsData[0][2] |= 0x1000;
        if ( bBothTeams )
        {
            s_a2_iGameTeamsData[1][2] |= 0x1000;
        }

        // Le os indices dos jogadores de cada equipa
        sResourceOpen( "/o" );
        sResourceBufferPrimaryLoad( 0 , 35677 );
        sResourceStreamClose();
        int iPlayersCount = 16;
        if ( bBothTeams )
        {
            iPlayersCount = 32;
        }
        int[] a_iPlayerOffsets = new int[iPlayersCount];
        int iTeamOffset = 0;
        int iPos = 0;
        for ( int iPlayer = 0 ; iPlayer < iPlayersCount ; iPlayer++ )
        {
            if ( iPlayer == 0 )
            {
                iPos = 0;
                iTeamOffset = s_a2_iGameTeamsData[0][0] + 116;
            }
            else if ( iPlayer == 16 )
            {
                iPos = 0;
                iTeamOffset = s_a2_iGameTeamsData[1][0] + 116;
            }
            // Each team has 4-byte entries starting at base + 116. The first 2 bytes are passed
            // over and the next 2 are a big-endian player offset. For example, the entry with
            // index 2 is read from base + 126 and base + 127.
            iPos += 2;
            a_iPlayerOffsets[iPlayer] = ( s_a_i8ResourceBufferPrimary[iTeamOffset + iPos++] & 0xff ) << 8
                    | s_a_i8ResourceBufferPrimary[iTeamOffset + iPos++] & 0xff;
        }
        sResourceClose();

        // Cria os jogadores a partir dos dados
        s_a_oGameMenuPlayers = new cPlayer[iPlayersCount];
        int iLowConditionLeft = 0;
        int iHighConditionLeft = 0;
        int iTeamNumber = 0;
        int iTeamIndex = 0;
        sResourceOpen( "/p" );
        sResourceBufferPrimaryLoad( 0 , 42907 );
        sResourceStreamClose();
        for ( int iPlayer = 0 ; iPlayer < iPlayersCount ; iPlayer++ )
        {
            if ( bRandomCondition && ( iPlayer == 0 || iPlayer == 16 ) )
            {
                // Each team gets a fresh budget. Low and high always add up to 8, so at most 8
                // players of a team leave the normal condition 1.
                iLowConditionLeft = 3 + cMath.sRand( 0 , 3 );
                iHighConditionLeft = 8 - iLowConditionLeft;
            }
            if ( iPlayer == 16 )
            {
                iTeamNumber = 1;
                iTeamIndex = 11;
            }
            // The constructor gets the player's index within its team (0 to 15). The team index
            // jumps to 11 for the second team.
            s_a_oGameMenuPlayers[iPlayer] = new cPlayer( iPlayer & 0xf );
            cPlayer oPlayer = s_a_oGameMenuPlayers[iPlayer];
            int iOffset = a_iPlayerOffsets[iPlayer];
            oPlayer.m_iTeamNumber = iTeamNumber;
            oPlayer.m_iIndexMenu = iPlayer;
            oPlayer.m_iTeamIndex = iTeamIndex;
            int iStats;
            if ( s_i16GameModeCurrent == 4096 && iPlayer >= s_iGameTeamPlayersArrayIndex
                 && iPlayer < s_iGameTeamPlayersArrayIndex + 16 )
            {
                // Equipa editada
                iStats = s_a_iEditTeamPlayersStats[iPlayer - s_iGameTeamPlayersArrayIndex];
                // The stored stats are skipped even when the edited ones are used, so the fields
                // after them stay aligned.
                iOffset += 3;
            }
            else
            {
                iStats = ( s_a_i8ResourceBufferPrimary[iOffset++] & 0xff ) << 16 | ( s_a_i8ResourceBufferPrimary[iOffset++] & 0xff ) << 8
                        | s_a_i8ResourceBufferPrimary[iOffset++] & 0xff;
            }
            int iChara = 6;
            while ( iChara-- > 0 )
            {
                // The 24-bit stats hold six 4-bit values, with value i in bits 4i to 4i+3. For
                // example, 0x123456 gives chara[0] = 6 and chara[5] = 1.
                oPlayer.m_a_i8PlayerChara[iChara] = (byte)( iStats >> ( iChara << 2 ) & 0xf );
            }
            // The high nibble is a position index turned into a one-bit mask, and the low nibble
            // is the colour.
            oPlayer.m_iPlayerFormationPositionBest = 1 << ( ( s_a_i8ResourceBufferPrimary[iOffset] & 0xf0 ) >> 4 );
            oPlayer.m_iPlayerColor = s_a_i8ResourceBufferPrimary[iOffset++] & 0xf;
            oPlayer.m_i8PlayerFormationPositions = s_a_i8ResourceBufferPrimary[iOffset++];
            try
            {
                // The 2 added bytes cover the length prefix itself, which readUTF reads first. If
                // decoding fails, the name is left unset.
                int iNameLength = ( ( s_a_i8ResourceBufferPrimary[iOffset] & 0xff ) << 8 | s_a_i8ResourceBufferPrimary[iOffset + 1] & 0xff )
                        + 2;
                if ( s_i16GameModeCurrent == 4096 && iPlayer >= s_iGameTeamPlayersArrayIndex
                     && iPlayer < s_iGameTeamPlayersArrayIndex + 16
                     && s_a_sEditTeamPlayersName[iPlayer - s_iGameTeamPlayersArrayIndex] != null )
                {
                    oPlayer.m_sName = s_a_sEditTeamPlayersName[iPlayer - s_iGameTeamPlayersArrayIndex];
                }
                else
                {
                    oPlayer.m_sName = DataInputStream.readUTF( new DataInputStream( new ByteArrayInputStream( s_a_i8ResourceBufferPrimary ,
                            iOffset , iNameLength ) ) );
                }
            }
            catch ( Throwable e ) {}
            if ( bRandomCondition )
            {
                int iRandom = cMath.sRand( 0 , 3 );
                // A draw only moves a player off condition 1 while that side of the budget lasts.
                // Otherwise the player stays at 1.
                if ( iLowConditionLeft > 0 && iRandom == 1 )
                {
                    oPlayer.m_i8PlayerCharaPhysicalCondition = 0;
                    iLowConditionLeft--;
                }
                else if ( iHighConditionLeft > 0 && iRandom == 2 )
                {
                    oPlayer.m_i8PlayerCharaPhysicalCondition = 2;
                    iHighConditionLeft--;
                }
                else
                {
                    oPlayer.m_i8PlayerCharaPhysicalCondition = 1;
                }
            }
            else
            {
                oPlayer.m_i8PlayerCharaPhysicalCondition = 1;
            }
        }
        sResourceClose();
    }



    private static final void sResourceMatchPlayersLoad()
    {
        cPlayer.s_a_i8FormationPosition = new byte[44];
        // A random condition is drawn only when none of the mode bits 0xe0 are set.
        sResourceTeamsPlayerCreate( true , ( s_i16GameModeCurrent & 0xe0 ) == 0 );
        // Mode 32 skips both the cards and the substitutions.
        if ( s_i16GameModeCurrent != 32 )
        {
            // Aplica cartoes da competicao
            if ( s_a_iCompetitionPlayersData != null )
            {
                // Qualified teams are stored three ints per team, with the team id first.
                int iHumanTeam = s_a_iCompetitionQualifiedTeams[s_iCompetitionHumanTeamIndex * 3];
                int iEntry = s_a_iCompetitionPlayersData.length;
                while ( iEntry-- > 0 )
                {
                    int iData;
                    byte i8Card;
                    // The packed entry holds the team in bits 4 to 19, the database index in bits
                    // 0 to 3 and the card in bits 20 to 22.
                    if ( ( ( iData = s_a_iCompetitionPlayersData[iEntry] ) & 0xffff0 ) >> 4 == iHumanTeam
                         && ( i8Card = (byte)( ( iData & 0x700000 ) >> 20 ) ) != 0 )
                    {
                        int iDataBaseIndex = iData & 0xf;
                        int iPlayer = 16;
                        while ( iPlayer-- > 0 )
                        {
                            cPlayer oPlayer = s_a_oGameMenuPlayers[s_iGameTeamPlayersArrayIndex + iPlayer];
                            if ( iDataBaseIndex == oPlayer.mf_iIndexDataBase )
                            {
                                oPlayer.m_i8Card = i8Card;
                                // A card keeps the player out when bit 4 is set or both low bits
                                // are set. For example, 3 and 4 to 7 suspend, while 1 and 2 only
                                // mark the card.
                                if ( ( i8Card & 4 ) != 4 && ( i8Card & 3 ) != 3 )
                                {
                                    break;
                                }
                                oPlayer.m_bCannotPlay = true;
                                break;
                            }
                        }
                    }
                }
            }

            // Troca titulares impedidos por suplentes
            int iFormationIndex = sGameMenuFormationGetIndex( s_a2_iGameTeamsData[s_iGameTeamControlledNumber][2] );
            // Each formation takes 32 bytes. Outfield player i reads its position at i*3 - 1, for
            // example byte 2 for player 1 and byte 5 for player 2. Slot 0 always uses mask 1.
            int iFormationOffset = iFormationIndex << 5;
            for ( int iPlayer = 0 ; iPlayer < 11 ; iPlayer++ )
            {
                if ( s_a_oGameMenuPlayers[s_iGameTeamPlayersArrayIndex + iPlayer].m_bCannotPlay )
                {
                    int iPositionMask = 0;
                    // The search widens in three passes: first the exact position, then its
                    // position group, then any position. A match in an earlier pass wins.
                    for ( int iPass = 0 ; iPass < 3 ; iPass++ )
                    {
                        if ( iPass == 0 )
                        {
                            if ( iPlayer == 0 )
                            {
                                iPositionMask = 1;
                            }
                            else
                            {
                                iPositionMask = 1 << s_a_i8FormationMenuData[iFormationOffset + iPlayer * 3 - 1];
                            }
                        }
                        else if ( iPass == 1 )
                        {
                            // The groups are bits 6 and 7, bits 3 to 5, and otherwise bits 1 and
                            // 2.
                            if ( ( iPositionMask & 0xc0 ) != 0 )
                            {
                                iPositionMask = 192;
                            }
                            else if ( ( iPositionMask & 0x38 ) != 0 )
                            {
                                iPositionMask = 56;
                            }
                            else
                            {
                                iPositionMask = 6;
                            }
                        }
                        else
                        {
                            iPositionMask = -1;
                        }
                        // Only slots 11 to 15 are searched, and only those not barred themselves.
                        for ( int iSubstitute = 11 ; iSubstitute < 16 ; iSubstitute++ )
                        {
                            cPlayer oPlayer;
                            if ( !( oPlayer = s_a_oGameMenuPlayers[s_iGameTeamPlayersArrayIndex + iSubstitute] ).m_bCannotPlay
                                 && ( oPlayer.m_iPlayerFormationPositionBest & iPositionMask ) != 0 )
                            {
                                sGameMenuChangePlayerSwitch( s_iGameTeamPlayersArrayIndex + iPlayer ,
                                        s_iGameTeamPlayersArrayIndex + iSubstitute );
                                // Setting the pass to 3 also ends the outer loop once a substitute
                                // is swapped in.
                                iPass = 3;
                                break;
                            }
                        }
                    }
                }
            }
        }
    }



    public static final Image sResourceFlagStadiumTeamLoad( int iIndex )
    {
        sResourceOpen( "/o" );
        // The palette comes from team 1's record at base + 67. Bits 20 and 21 of team field 3
        // choose one of the four flag textures.
        sResourceBufferSecondaryLoad( s_a2_iGameTeamsData[1][0] + 67 , 45 );
        sResourceStreamClose();
        int iFlagTexture = s_a2_iGameTeamsData[1][3] >> 20 & 3;
        sResourceOpen( "/q" );
        sResourceBufferPrimaryLoad( cPitch.sf_a2_iEnterFlagTextureDB[iFlagTexture][0] , cPitch.sf_a2_iEnterFlagTextureDB[iFlagTexture][1] );
        // The 45 palette bytes go in at 44 and end at 89 (44 + 45), which is the CRC offset passed
        // on the next line.
        System.arraycopy( s_a_i8ResourceBufferSecondary , 0 , s_a_i8ResourceBufferPrimary , 44 , 45 );
        Image oImage = sResourceImagePalettizedGet( 89 );
        sResourceClose();
        return oImage;
    }



    public static final Image sResourceTextureGet( int iOffset , int iLength )
    {
        sResourceBufferPrimaryLoad( iOffset , iLength );
        return sResourceImageCreate$512099a1( iLength );
    }



    public static final Image sResourceTexturePalettizedGet( int iDestOffset , int iSrcOffset , int iLength )
    {
        System.arraycopy( s_a_i8ResourceBufferSecondary , iSrcOffset , s_a_i8ResourceBufferPrimary , iDestOffset , iLength );
        // The CRC field is taken to start right after the copied bytes.
        return sResourceImagePalettizedGet( iDestOffset + iLength );
    }



    private static final byte[] sDataLoad( String sName )
    {
        byte[] a_i8Data;
        // Each store has a fixed size, and an unlisted name gets 262 bytes. Every store holds a
        // single record, which is number 1.
        if ( sName.equals( "fkcp" ) )
        {
            a_i8Data = new byte[9];
        }
        else if ( sName.equals( "fgc" ) )
        {
            a_i8Data = new byte[25];
        }
        else if ( sName.equals( "fkc" ) )
        {
            a_i8Data = new byte[25];
        }
        else if ( sName.equals( "cnf" ) )
        {
            a_i8Data = new byte[25];
        }
        else if ( sName.equals( "cup" ) )
        {
            a_i8Data = new byte[s_iCompetitionCupDataSize];
        }
        else if ( sName.equals( "sc" ) )
        {
            a_i8Data = new byte[s_iCompetitionSuperChallengeDataSize];
        }
        else if ( sName.equals( "lg" ) )
        {
            a_i8Data = new byte[s_iCompetitionLeagueDataSize];
        }
        else if ( sName.equals( "uefa" ) )
        {
            a_i8Data = new byte[s_iCompetitionUEFADataSize];
        }
        else if ( sName.equals( "copa" ) )
        {
            a_i8Data = new byte[s_iCompetitionCOPADataSize];
        }
        else
        {
            a_i8Data = new byte[262];
        }
        try
        {
            // Any record-store failure is swallowed, and the caller gets the buffer as it stood.
            if ( ( s_oRecordStore = RecordStore.openRecordStore( sName , true ) ).getNumRecords() > 0 )
            {
                s_oRecordStore.getRecord( 1 , a_i8Data , 0 );
            }
            else if ( sName.equals( "fgc" ) )
            {
                a_i8Data = sGameChallengeBestScoreDataPrepare( true );
                sDataSave( "fgc" , a_i8Data , 25 );
            }
            else if ( sName.equals( "fkc" ) )
            {
                a_i8Data = sGameChallengeBestScoreDataPrepare( false );
                sDataSave( "fkc" , a_i8Data , 25 );
            }
            else if ( sName.equals( "cnf" ) )
            {
                a_i8Data = sGameConfigurationDataPrepare();
                sDataSave( "cnf" , a_i8Data , 25 );
            }
            s_oRecordStore.closeRecordStore();
        }
        catch ( Throwable e ) {}
        return a_i8Data;
    }



    private static final void sDataSave( String sName , byte[] a_i8Data , int iLength )
    {
        try
        {
            // Record 1 is overwritten when present and added otherwise, so a store never holds
            // more than one record.
            if ( ( s_oRecordStore = RecordStore.openRecordStore( sName , true ) ).getNumRecords() > 0 )
            {
                s_oRecordStore.setRecord( 1 , a_i8Data , 0 , iLength );
            }
            else
            {
                s_oRecordStore.addRecord( a_i8Data , 0 , iLength );
            }
            s_oRecordStore.closeRecordStore();
        }
        catch ( Throwable e ) {}
    }



    private static final void sDataDelete( String sName )
    {
        try
        {
            RecordStore.deleteRecordStore( sName );
        }
        catch ( Throwable e ) {}
    }


	private static final void sGameMenuTableTeamPointDraw(int iListEnd, int iYStart) {
		sGameMenuDisplayItem(0, 0, iYStart, 240, 13, false);
		// In group mode, once the last group day is reached the header stops counting and shows
		// that day.
		if ((s_i8CompetitionConfig & 1) != 0 && s_iCompetitionStepCurrent >= s_iCompetitionGroupLastDay) {
			sStringDisplay(new StringBuffer().append(s_a_sText[102]).append(' ')
						   .append(String.valueOf(s_iCompetitionGroupLastDay))
						   .toString(), 2, iYStart + 7, 6);
		} else {
			sStringDisplay(new StringBuffer().append(s_a_sText[102]).append(' ')
						   .append(String.valueOf(s_iCompetitionStepCurrent + 1))
						   .toString(), 2, iYStart + 7, 6);
		}

		int iColumnX = 58;

		for (int iColumn = 0; iColumn < 7; ++iColumn) {
			sStringDisplay(s_a_sText[sf_a_iMenuLeagueTableDataName[iColumn]], iColumnX + 13, iYStart + 7, 3);

			s_oGraphics.setColor(((iColumn & 1) != 0 ? 0x777777 : 0xCCCCCC));
			iColumnX += 26;
		}

		int iRowY = iYStart + 16;

		for (int iRow = 0; iRow < iListEnd; ++iRow) {
			int iTeamRank = s_iGameMenuListStart + iRow;
			String sRank;

			// in group mode the rank restarts for every group of four teams
			if ((s_i8CompetitionConfig & 1) != 0) {
				sRank = String.valueOf((s_iGameMenuListStart + iRow & 3) + 1);
			} else {
				sRank = String.valueOf(s_iGameMenuListStart + iRow + 1);
			}

			sStringDisplay(new StringBuffer().append(sRank).append('.').toString(), 25, iRowY + 19, 40);
			// Qualified teams use three ints each; the second one selects the flag.
			sGameMenuDisplayTeamFlag(26,
									 iRowY + 2,
									 s_a_iCompetitionQualifiedTeams[s_a_i8CompetitionTeamSorted[iTeamRank] * 3 + 1],
									 0);
			sStringDisplay(s_a_sGameMenuTeamSelectionName[s_a_i8CompetitionTeamSorted[iTeamRank]],
						   37,
						   iRowY + 19,
						   17);

			if (s_a_i8CompetitionTeamSorted[iTeamRank] == s_iCompetitionHumanTeamIndex) {
				sGameMenuDisplaySelectedItemLine(s_oGraphics, s_oImageMenuItemSelectedLine_lightBlue, 46, iRowY, 29);
			}

			int iValueX = 58;

			for (int iColumn = 0; iColumn < 7; ++iColumn) {
				if (s_a_i8CompetitionTeamSorted[iTeamRank] == s_iCompetitionHumanTeamIndex) {
					if (1 == (iColumn & 1)) {
						s_oGraphics.setColor(0x7799AA);
					} else {
						s_oGraphics.setColor(0x99DDEE);
					}

					s_oGraphics.setColor(2236962);
				}

				// Seven statistics are stored per team, indexed by the team's unsorted position.
				sStringDisplay(String.valueOf(s_a_i16CompetitionInformation[s_a_i8CompetitionTeamSorted[iTeamRank] * 7
								  + iColumn]),
							   iValueX + 13,
							   iRowY + 14,
							   3);
				iValueX += 26;
			}

			s_oGraphics.setColor(2236962);
			iRowY += 29;
		}
	}


	public static final void sGameMenuDisplaySoftKey() {
		if (s_iGameRefreshAll != 0) {
			if (-1 != s_iGameMenuSoftKeyBack) {
				sStringDisplay(s_a_sText[s_iGameMenuSoftKeyBack], 235, 303, 40);
			}

			if (-1 != s_iGameMenuSoftKeyOk) {
				sStringDisplay(s_a_sText[s_iGameMenuSoftKeyOk], 5, 303, 36);
			}
		}
	}


	private static void sGameMenuUpdateSoftKey() {
		// The Back check runs second, so if both keys are pressed in the same frame Back wins.
		if (-1 != s_iGameMenuSoftKeyOk && (sf_a_iKey[4] & 0x1030) != 0) {
			s_iGameMenuNextStep = 0;
		}

		if (-1 != s_iGameMenuSoftKeyBack && (sf_a_iKey[4] & 64) != 0) {
			s_iGameMenuNextStep = 1;
		}
	}


	/**
	 * The lowest matching bit group wins: bit 0 gives 0, bits 1-2 give 1, bits 3-5 give 2, bits
	 * 6-7 give 3, and anything else gives 0. Example: 1 << 4 gives 2.
	 */
	private static final int sGameMenuChangePlayerPositionGetColor(int iPosition) {
		if ((iPosition & 1) != 0) {
			return 0;
		} else if ((iPosition & 6) != 0) {
			return 1;
		} else if ((iPosition & 56) != 0) {
			return 2;
		} else {
			return (iPosition & 192) != 0 ? 3 : 0;
		}
	}


	/**
	 * Swaps two slots and updates each player's m_iIndexMenu so it keeps matching the slot that
	 * holds it.
	 */
	public static final void sGameMenuChangePlayerSwitch(int iSourcePlayer, int iTargetPlayer) {
		cPlayer oPlayer;
		(oPlayer = s_a_oGameMenuPlayers[iSourcePlayer]).m_iIndexMenu = iTargetPlayer;
		s_a_oGameMenuPlayers[iTargetPlayer].m_iIndexMenu = iSourcePlayer;
		s_a_oGameMenuPlayers[iSourcePlayer] = s_a_oGameMenuPlayers[iTargetPlayer];
		s_a_oGameMenuPlayers[iTargetPlayer] = oPlayer;
	}


	private static final void sGameMenuCompetitionSetGraphicCupData(int iX, int iY, int iTitleWin, int iTitleDefeated, boolean bVictory) {
		s_oImageMenuCompetAnimCup = sResourceTextureGet(iX, iY);

		if (bVictory) {
			s_iGameMenuTitleString = iTitleWin;
		} else {
			s_iGameMenuTitleString = iTitleDefeated;
		}
	}


	/**
	 * The "/k" resource must stay open while the textures are fetched. The cup bit is only added
	 * to s_i16GameCupWin on a victory.
	 */
	private static final void sGameMenuCompetitionCreateCup(boolean bVictory) {
		int iCupFlag = 0;
		sResourceOpen("/k");

		// A super challenge division change sets no title and no cup bit.
		if (1024 == s_i16GameModeCurrent && s_bCompetitionSuperChallengeDivisionChange) {
			if (!s_bCompetitionSuperChallengeFirstDivision) {
				s_oImageMenuCompetAnimCup = sResourceTextureGet(35855, 2315);
			}
		} else {
			int iCupIndex;

			switch (s_iCompetitionCurrent) {
			case 0:
				if (256 == s_i16GameModeCurrent) {
					sGameMenuCompetitionSetGraphicCupData(11498, 1731, 71, 263, bVictory);
					iCupFlag = 64;
				} else {
					sGameMenuCompetitionSetGraphicCupData(32024, 1652, 73, 367, bVictory);
					iCupFlag = 4096;
				}

				break;

			case 1:
				if (256 == s_i16GameModeCurrent) {
					sGameMenuCompetitionSetGraphicCupData(9558, 1940, 66, 257, bVictory);
					iCupFlag = 128;
				} else {
					sGameMenuCompetitionSetGraphicCupData(33676, 2179, 72, 365, bVictory);
					iCupFlag = 8192;
				}

				break;

			case 2:
				sGameMenuCompetitionSetGraphicCupData(20414, 1256, 65, 98, bVictory);
				iCupFlag = 1;
				break;

			case 3:
				sGameMenuCompetitionSetGraphicCupData(21670, 1478, 64, 97, bVictory);
				iCupFlag = 2;
				break;

			case 4:
				sGameMenuCompetitionSetGraphicCupData(17318, 1282, 74, 435, bVictory);
				iCupFlag = 64;
				break;

			case 5:
				sGameMenuCompetitionSetGraphicCupData(18600, 1814, 75, 436, bVictory);
				iCupFlag = 128;
				break;

			case 6:
			case 7:
			case 8:
			case 9:
				iCupIndex = s_iCompetitionCurrent - 6;
				
				if (512 == s_i16GameModeCurrent) {
					sGameMenuCompetitionSetGraphicCupData(23148, 1835, 60 + iCupIndex, 92 + iCupIndex, bVictory);
					// Mode 512 uses bits 2-5 for competitions 6-9, while other modes use bits
					// 8-11. Example: competition 8 in mode 512 gives 4 << 2 = 16.
					iCupFlag |= 4 << iCupIndex;
				} else {
					if (6 == s_iCompetitionCurrent) {
						sGameMenuCompetitionSetGraphicCupData(15004, 2314, 67 + iCupIndex, 258 + iCupIndex, bVictory);
					} else {
						sGameMenuCompetitionSetGraphicCupData(13229, 1775, 67 + iCupIndex, 258 + iCupIndex, bVictory);
					}

					iCupFlag |= 256 << iCupIndex;
				}

				break;

			case 10:
				sGameMenuCompetitionSetGraphicCupData(28611, 1454, 59, 90, bVictory);
				iCupFlag = 16384;
			}
		}

		if (bVictory) {
			s_i16GameCupWin |= iCupFlag;
		}

		sResourceClose();
	}


	private static final void sGameMenuCompetitionSetTitle() {
		switch (s_i16GameModeCurrent) {
		case 256:
			s_iGameMenuTitleString = 151;
			break;

		case 512:
			s_iGameMenuTitleString = 150;
			break;

		case 1024:
			s_iGameMenuTitleString = 152;
			break;

		case 2048:
			s_iGameMenuTitleString = 153;
			break;

		case 8192:
			s_iGameMenuTitleString = 154;
			break;

		default:
			s_iGameMenuTitleString = 279;
		}
	}


	private static final void sGameMenuTeamSelectValidation(int iTeamIndex, int iTeamSelected) {
		// Each team holds five ints and two name strings, at 2i and 2i + 1.
		s_a2_iGameTeamsData[iTeamIndex] = new int[5];

		for (int iData = 0; iData < 5; ++iData) {
			s_a2_iGameTeamsData[iTeamIndex][iData] = s_a_iGameMenuTeamSelectionData[iTeamSelected * 5
					+ iData];
		}

		s_a_sGameTeamsName[iTeamIndex << 1] = s_a_sGameMenuTeamSelectionName[iTeamSelected << 1];
		s_a_sGameTeamsName[(iTeamIndex << 1) + 1] = s_a_sGameMenuTeamSelectionName[(iTeamSelected << 1)
				+ 1];
		sGameMenuGetTeamFlag(iTeamIndex);
	}


	private static void sGameMenuGetTeamFlag(int iTeamIndex) {
		if (null == s_a_oImageMenuTeamFlag) {
			// Allocated for two teams, so iTeamIndex must be 0 or 1.
			s_a_oImageMenuTeamFlag = new Image[2];
		}

		s_a_oImageMenuTeamFlag[iTeamIndex] = sGameMenuCreateTeamFlag(s_oImageMenuTeamFlag,
								s_a2_iGameTeamsData[iTeamIndex][1],
								22,
								15,
								12);
	}


	public static final Image sGameMenuCreateTeamFlag(Image source, int team, int imageWidth, int imageHeight, int spriteHeight) {
		Image			image		= Image.createImage(imageWidth, imageHeight);
		Graphics		graphics	= image.getGraphics();

		// Flags are stacked vertically in the source, each spriteHeight tall. Shifting up by team
		// * spriteHeight puts the team's flag at y = 1 inside a one-pixel border. Example: team 3
		// at height 12 draws at y = -35.
		graphics.drawImage(source, 1, 1 + team * -spriteHeight, 20);

		graphics.setColor(0x777777);
		graphics.drawRect(0, 0, imageWidth - 1, imageHeight - 1);

		return image;
	}


	public static final void sGameMenuFormationDataLoad() {
		sResourceOpen("/r");
		sResourceBufferPrimaryLoad(0, 808);
		sResourceStreamClose();

		byte		i8VariantOffset		= 0;
		s_a_i8FormationGroupVariant = new byte[20];
		s_a_i8FormationGroup = new byte[30];
		int											iBufferIndex		= 0;
		boolean										bGroupRead			= false;
		int iGroup = 0;

		// each group: three header bytes followed by its variant count
		while (iGroup < 10) {
			if (!bGroupRead) {
				int iGroupIndex = iGroup * 3;

				s_a_i8FormationGroup[iGroupIndex++] = s_a_i8ResourceBufferPrimary[iBufferIndex++];
				s_a_i8FormationGroup[iGroupIndex++] = s_a_i8ResourceBufferPrimary[iBufferIndex++];
				s_a_i8FormationGroup[iGroupIndex] = s_a_i8ResourceBufferPrimary[iBufferIndex++];
				bGroupRead = true;
			} else {
				s_a_i8FormationGroupVariant[iGroup] = s_a_i8ResourceBufferPrimary[iBufferIndex++];
				// The second half of the table holds each group's first variant. Example: counts
				// 2, 3, 1 give starts 0, 2, 5.
				s_a_i8FormationGroupVariant[iGroup + 10] = i8VariantOffset;
				i8VariantOffset += s_a_i8FormationGroupVariant[iGroup];
				++iGroup;
				bGroupRead = false;
			}
		}

		// Each variant owns 32 bytes of menu data, so the buffer is the total variant count
		// shifted left by five. Example: counts 2, 3 and 1 give 6 variants and 192 bytes.
		s_a_i8FormationMenuData = new byte[i8VariantOffset << 5];
		int iDataIndex = 0;

		while (s_a_i8FormationMenuData.length != iDataIndex) {
			s_a_i8FormationMenuData[iDataIndex++] = s_a_i8ResourceBufferPrimary[iBufferIndex++];
		}

		sResourceClose();
	}


	/**
	 * Two id layouts: with bit 12 set, bits 8-11 pick the group and bits 6-7 the variant;
	 * otherwise bits 2-5 pick the group and bits 0-1 the variant. Example: 0x0D is group 3,
	 * variant 1, so index = start of group 3 + 1.
	 */
	public static final int sGameMenuFormationGetIndex(int iFormationId) {
		return (iFormationId & 4096) != 0 ? s_a_i8FormationGroupVariant[(iFormationId >> 8 & 15) + 10]
			   + (iFormationId >> 6 & 3) : s_a_i8FormationGroupVariant[(iFormationId >> 2 & 15) + 10]
			   + (iFormationId & 3);
	}


	/**
	 * Returns 11 triples of x, y and a position bit. The first player is fixed at (-42, 0) with
	 * bit 0.
	 */
	private static final int[] sGameMenuFormationMiniMapInitialize(int iTeamIndex) {
		int[] a_iPositions = new int[33];
		int iFormationIndex = sGameMenuFormationGetIndex(s_a2_iGameTeamsData[iTeamIndex][2]);
		int iPos = 0;
		a_iPositions[iPos++] = -42;
		a_iPositions[iPos++] = 0;
		a_iPositions[iPos++] = 1;
		// Ten players read three bytes each, so 30 of the 32 bytes per formation are used here.
		int iData = iFormationIndex << 5;

		for (int iPlayer = 1; iPlayer < 11; ++iPlayer) {
			// Scales a byte by 47/128 with rounding. Example: 100 gives (4700 + 64) >> 7 = 37.
			a_iPositions[iPos++] = (s_a_i8FormationMenuData[iData++] * 47 + 64 >> 7);
			a_iPositions[iPos++] = (s_a_i8FormationMenuData[iData++] * 27 + 64 >> 7);
			// Stored as a single bit so that sGameMenuChangePlayerPositionGetColor can test it
			// against masks.
			a_iPositions[iPos++] = 1 << s_a_i8FormationMenuData[iData++];
		}

		return a_iPositions;
	}


	/**
	 * Each entry holds seven ints: text id, x, y, anchor flags, total text height, box top, and
	 * box height minus one.
	 */
	private static final void sGameMenuInitializeTextDataHelp(int iIndex, int iTextId, int iY, int iHeight, int iLines, boolean bUseBackground) {
		int iData = iIndex * 7;
		s_a_iGameMenuTextData[iData] = iTextId;
		s_a_iGameMenuTextData[iData + 4] = sTextTotalHeightGet(s_a_sText[iTextId]);
		s_a_iGameMenuTextData[iData + 5] = iY + 1;
		int iTextX;
		int iTextFlags;

		if (iTextId != 233 && iTextId != 237) {
			iTextX = 120;
			iTextFlags = 1;
		} else {
			iTextX = 10;
			iTextFlags = 4;
		}

		if (iLines > 1) {
			s_a_iGameMenuTextData[iData + 1] = iTextX;

			for (int iLine = 1; iLine < iLines; ++iLine) {
				// Following lines add an 8 pixel gap each.
				s_a_iGameMenuTextData[iData + 4] += 8
													+ sTextTotalHeightGet(s_a_sText[iTextId
															+ iLine]);
			}

			// Text taller than the box starts at the top so that sGameMenuUpdateTextScroll can
			// move it.
			if (s_a_iGameMenuTextData[iData + 4] > iHeight) {
				s_iGameMenuBoxMultiFunctionHeight = iHeight;
				s_a_iGameMenuTextData[iData + 2] = s_a_iGameMenuTextData[iData + 5] + 1;
			} else {
				if (bUseBackground) {
					s_iGameMenuBoxMultiFunctionHeight = s_a_iGameMenuTextData[iData + 4] + 10;
				} else {
					s_iGameMenuBoxMultiFunctionHeight = iHeight;
				}

				// Centers the text vertically. Example: with a background, text height 40 gives a
				// box of 50 and y = top + 5.
				s_a_iGameMenuTextData[iData + 2] = s_a_iGameMenuTextData[iData + 5]
												   + (s_iGameMenuBoxMultiFunctionHeight
												   - s_a_iGameMenuTextData[iData + 4] >> 1);
			}

			s_a_iGameMenuTextData[iData + 3] = 0x10 | iTextFlags;
		} else {
			s_a_iGameMenuTextData[iData + 1] = iTextX;

			if (s_a_iGameMenuTextData[iData + 4] > iHeight) {
				s_iGameMenuBoxMultiFunctionHeight = iHeight;
				s_a_iGameMenuTextData[iData + 2] = s_a_iGameMenuTextData[iData + 5] + 1;
				s_a_iGameMenuTextData[iData + 3] = 17;
			} else {
				if (bUseBackground) {
					s_iGameMenuBoxMultiFunctionHeight = s_a_iGameMenuTextData[iData + 4] + 10;
				} else {
					s_iGameMenuBoxMultiFunctionHeight = iHeight;
				}

				s_a_iGameMenuTextData[iData + 2] = iY + (s_iGameMenuBoxMultiFunctionHeight >> 1);
				s_a_iGameMenuTextData[iData + 3] = iTextFlags | 2;
			}
		}

		s_a_iGameMenuTextData[iData + 6] = s_iGameMenuBoxMultiFunctionHeight - 1;
		// Scrolling waits 45 updates before it starts.
		s_iGameMenuTimer = 45;
	}


	/**
	 * Only text taller than the box scrolls. It moves up one pixel every other frame.
	 */
	private static final void sGameMenuUpdateTextScroll(int iIndex) {
		int iData = iIndex * 7;

		if (s_a_iGameMenuTextData[iData + 4] > s_a_iGameMenuTextData[iData + 6]) {
			if (s_iGameMenuTimer == 0) {
				int iTextY = s_a_iGameMenuTextData[iData + 2];

				if (0 == s_iFrameCount % 2) {
					--iTextY;
				}

				// wrap around once the text has scrolled out of the box
				if (iTextY + s_a_iGameMenuTextData[iData + 4] < s_a_iGameMenuTextData[iData + 5]
						+ 1) {
					iTextY = s_a_iGameMenuTextData[iData + 5] + s_a_iGameMenuTextData[iData + 6];
				}

				s_a_iGameMenuTextData[iData + 2] = iTextY;
			} else {
				--s_iGameMenuTimer;
			}
		}
	}


	private static final void sGameMenuResetTeam() {
		sResourceMatchPlayersLoad();
		s_a2_iGameMenuFormationPlayerPosition[0] = sGameMenuFormationMiniMapInitialize(0);
		s_a2_iGameMenuFormationPlayerPosition[1] = sGameMenuFormationMiniMapInitialize(1);
	}


	private static final void sGameMenuFindCup() {
		sResourceOpen("/k");

		// Page n shows its cup only when bit n of the win mask is set; otherwise a fixed image is
		// shown.
		if ((s_i16GameCupWin & 1 << s_iGameMenuPageCount) != 0) {
			int iOffset = sf_a2_iGameCupImage[s_iGameMenuPageCount][0];
			int iSize = sf_a2_iGameCupImage[s_iGameMenuPageCount][1];
			s_oImageMenuCompetAnimCup = sResourceTextureGet(iOffset, iSize);
		} else {
			s_oImageMenuCompetAnimCup = sResourceTextureGet(38170, 254);
		}

		sResourceClose();
	}


	public static final boolean sMissionCheck(boolean bMatchEnd) {
		if (8 == s_i16GameModeCurrent) {
			if (bMatchEnd) {
				// The low two bits of the celebration status name the scoring side.
				if (s_iGameTeamControlledNumber == (cPitch.s_iGameCelebrationStatus & 3)) {
					switch (s_iMissionObjective) {
					case 0:
					default:
						s_bMissionSuccess = true;
						break;

					case 1:
					case 2:
					case 3:
						// Objectives 1 to 3 need that many goals plus one. Example: objective 2
						// needs 3 goals.
						s_bMissionSuccess = s_iMissionObjective - 1 + 2 <= cPitch.sf_a_iTeamGoalCounter[0];
						break;

					case 4:
						// Objective 4 needs a winning margin of at least three.
						s_bMissionSuccess = 3 <= cPitch.sf_a_iTeamGoalCounter[0]
											- cPitch.sf_a_iTeamGoalCounter[1];
					}
				} else {
					s_bMissionSuccess = false;
				}

				// Returns true only after switching to state 84.
				sGameStateMachineChangeState(84);

				return true;
			}

			// Running past the mission's end period fails the mission even before the match ends.
			if (s_iMissionTimeEnd < cPitch.s_iGamePeriod) {
				s_bMissionSuccess = false;
				sGameStateMachineChangeState(84);

				return true;
			}
		}

		return false;
	}


	private static final void sFontDataLoad(byte[] i_a_i8WidthPerCharacter, int iOffset, int iSize) {
		sResourceBufferPrimaryLoad(iOffset, iSize);
		int iChar;

		// Characters with no glyph stay at -1.
		for (iChar = 0; iChar < i_a_i8WidthPerCharacter.length; ++iChar) {
			i_a_i8WidthPerCharacter[iChar] = -1;
		}

		for (iChar = 0; iChar < iSize; ++iChar) {
			// Byte i of the resource is the character code drawn by frame i, so iSize must fit the
			// byte frame range.
			i_a_i8WidthPerCharacter[s_a_i8ResourceBufferPrimary[iChar] & 255] = (byte)iChar;
		}
	}


	public static final void sFontSet(cSprite oSpriteFont, byte[] i_a_i8WidthPerCharacter) {
		s_oSpriteFontCurrent = oSpriteFont;
		s_a_i8FontCurrent = i_a_i8WidthPerCharacter;
		s_iFontHeight = oSpriteFont.mLayerGetHeight(0, 0);
	}


	public static final int sFontWidthCharGet(char cCharacterIndex) {
		return s_oSpriteFontCurrent.mLayerGetWidth(0, s_a_i8FontCurrent[cCharacterIndex]);
	}


	public static final int sFontStringWidthGet(String sName) {
		if (null != sName) {
			int iLength = sName.length();

			if (0 == iLength) {
				return 0;
			} else {
				char[] a_cChars = new char[iLength];
				sName.getChars(0, iLength, a_cChars, 0);
				int iWidth = 0;
				int iCharIndex = iLength;

				while (iCharIndex-- > 0) {
					char cChar;
					// Space and '|' have no glyph and count as 4 pixels each.
					if ((cChar = a_cChars[iCharIndex]) == 32 || cChar == 124) {
						iWidth += 4;
					} else {
						byte i8Frame;

						// unknown characters fall back to the glyph of 'Z'
						if ((i8Frame = s_a_i8FontCurrent[cChar]) == -1) {
							i8Frame = s_a_i8FontCurrent[90];
						}

						iWidth += s_oSpriteFontCurrent.mLayerGetWidth(0, i8Frame);
					}
				}

				// Adjacent glyphs overlap by one pixel. Example: widths 7 and 6 give 12.
				return iWidth - (iLength - 1);
			}
		} else {
			return 0;
		}
	}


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

	
	/**Draw one level of the cup bracket and recurse into the next one; the last level draws the team flags.*/
	private static final void sGameMenuDisplayGraphicCup(int iPositionX, int iPositionYIni, int iTeamIndex, int iLevel, int iTotalLevels, boolean bMirror) {
		int iCupSize;
		int iPositionYCenter;
		int iPositionY0;
		int iPositionY1;
		int iTeamIndex0;
		int iTeamIndex1;
		
		// Each level halves the vertical spread: level 0 places its branches 48 pixels above and
		// below iPositionYIni, level 1 at 24, level 2 at 12.
		iCupSize = 96 >> iLevel;
		iPositionYCenter = iCupSize >> 1;
		iPositionY0 = iPositionYIni - iPositionYCenter;
		iPositionY1 = iPositionYIni + iPositionYCenter;
		s_oGraphics.setColor(0x666666);
		s_oGraphics.drawLine(iPositionX, iPositionY0, iPositionX, iPositionY1);
		// The 7-pixel stubs point left for the unmirrored half and right for the mirrored one; x
		// ends at the stub tip either way, where the next level starts.
		if(!bMirror) {
			iPositionX -= 7;
		}
		s_oGraphics.fillRect(iPositionX, iPositionY0, 7, 1);
		s_oGraphics.fillRect(iPositionX, iPositionY1, 7, 1);
		if(bMirror) {
			iPositionX += 7;
		}
		// Children of bracket node n are 2n and 2n+1, so leaves from a root of 0 run from 0 to (1
		// << iTotalLevels) - 1.
		iTeamIndex0 = iTeamIndex << 1;
		iTeamIndex1 = iTeamIndex0 + 1;
		if((iLevel + 1) < iTotalLevels) {
			sGameMenuDisplayGraphicCup(iPositionX, iPositionY0, iTeamIndex0, iLevel + 1, iTotalLevels, bMirror);
			sGameMenuDisplayGraphicCup(iPositionX, iPositionY1, iTeamIndex1, iLevel + 1, iTotalLevels, bMirror);
		} else {
			if(bMirror) {
				// The mirrored half uses the next block of indexes; with iTotalLevels 3 its leaves
				// are 8 to 15 instead of 0 to 7.
				iTeamIndex0 += 1 << iTotalLevels;
				iTeamIndex1 = iTeamIndex0 + 1;
			}
			sGameMenuDisplayGraphicCupTeamProgression(iPositionX, iPositionY0, iCupSize >> 1, iTeamIndex0, iTotalLevels, bMirror);
			sGameMenuDisplayGraphicCupTeamProgression(iPositionX, iPositionY1, iCupSize >> 1, iTeamIndex1, iTotalLevels, bMirror);
			if(!bMirror) {
				iPositionX -= 24;
			}
			// Moves up by half of the 16-pixel flag height so the flag is centred on the branch
			// end.
			iPositionY0 -= 8;
			iPositionY1 -= 8;
			// Comes after the progression calls, which take the bracket index, while the flag
			// lookup uses the remapped team index.
			if((s_i8CompetitionConfig & 0x20) != 0) {
				iTeamIndex0 = s_a_i8CompetitionTeamSorted[iTeamIndex0];
				iTeamIndex1 = s_a_i8CompetitionTeamSorted[iTeamIndex1];
			}
			s_oGraphics.setColor(sGameMenuGraphicCupFlagColorStroke(iTeamIndex0));
			s_oGraphics.drawRect(iPositionX, iPositionY0, 23, 16);
			// Qualified team records are three ints long; the flag uses the second one.
			sGameMenuDisplayTeamFlag(iPositionX + 1, iPositionY0 + 1, s_a_iCompetitionQualifiedTeams[(iTeamIndex0 * 3) + 1], 0);
			s_oGraphics.setColor(sGameMenuGraphicCupFlagColorStroke(iTeamIndex1));
			s_oGraphics.drawRect(iPositionX, iPositionY1, 23, 16);
			sGameMenuDisplayTeamFlag(iPositionX + 1, iPositionY1 + 1, s_a_iCompetitionQualifiedTeams[(iTeamIndex1 * 3) + 1], 0);
		}
	}

	
	/**Check if the two teams comply the UEFA champions league rule for the same group teams (first priority for ranking order).
	 * @param iTeam0 Position of first team's data in the qualified teams array. Relevance is with respect to the set {iTeam0, iTeam1} in ranking order.
	 * @param iTeam1 Position of second team's data in the qualified teams array.
	 * @return True if according to the rule the first team shall be placed after the second one for equality between them.
	 */
	private static final boolean sCompetitionUefaGroupTeamsCheck(int iTeam0, int iTeam1) {
		int iGroupIndex;
		int iGroupTeamIndex;
		
		// Head-to-head results only break ties when the UEFA format bit is set and the step is the
		// one before the group's last day.
		if(((s_i8CompetitionConfig & 2) == 0) || (s_iCompetitionStepCurrent != (s_iCompetitionGroupLastDay - 1))) {
			return false;
		}
		// Groups hold four consecutive team indexes and take 18 bytes each, six team pairs of
		// three bytes. iTeam1 must be greater than iTeam0 and in the same group, or the offset
		// falls outside this pair's slot.
		iGroupIndex = iTeam0 >> 2;
		iGroupTeamIndex = iTeam0 - (iGroupIndex << 2);
		iTeam0 = (iGroupIndex * 18) + sf_a_iCompetitionUEFAGroupInfoTeamIndex[iGroupTeamIndex] + (((iTeam1 - iTeam0) - 1) * 3);
		// Any negative value among the pair's points, goal difference and away-goal balance, all
		// counted from iTeam0's side, puts iTeam0 after iTeam1.
		if(s_a_i8CompetitionUefaGroupInformation[iTeam0] < 0 || s_a_i8CompetitionUefaGroupInformation[iTeam0 + 1] < 0 || s_a_i8CompetitionUefaGroupInformation[iTeam0 + 2] < 0) {
			return true;
		}
		return false;
	}

	
	/**Update the information between two teams of the same group in the UEFA champions league.
	 * @param iTeamHome Position of the home team's data in the qualified teams array.
	 * @param iTeamAway Position of the away team's data in the qualified teams array.
	 * @param iMatchScoreHome Number of goals scored by the home team.
	 * @param iMatchScoreAway Number of goals scored by the away team.
	 */
	private static final void sCompetitionUefaGroupInfoUpdate(int iTeamHome, int iTeamAway, short iMatchScoreHome, short iMatchScoreAway) {
		int iTeam0;
		int iTeam1;
		int iMatchScoreTeam0;
		int iMatchScoreTeam1;
		int iGroupIndex;
		int iGroupTeamIndex;
		int iMatch;
		
		// The pair is always stored from the lower index's side, so the same three bytes serve
		// whichever team played at home.
		if(iTeamHome < iTeamAway) {
			iTeam0 = iTeamHome;
			iMatchScoreTeam0 = iMatchScoreHome;
			iTeam1 = iTeamAway;
			iMatchScoreTeam1 = iMatchScoreAway;
			// Byte [2] collects away goals: the lower team's goals as visitor are added, the
			// higher team's goals as visitor are subtracted. Example: team 1 hosts team 2 and wins
			// 2-1, giving +3, +1 and -1.
			iMatch = -iMatchScoreAway;
		} else {
			iTeam0 = iTeamAway;
			iMatchScoreTeam0 = iMatchScoreAway;
			iTeam1 = iTeamHome;
			iMatchScoreTeam1 = iMatchScoreHome;
			iMatch = iMatchScoreAway;
		}
		iGroupIndex = iTeam0 >> 2;
		iGroupTeamIndex = iTeam0 - (iGroupIndex << 2);
		iTeam0 = (iGroupIndex * 18) + sf_a_iCompetitionUEFAGroupInfoTeamIndex[iGroupTeamIndex] + (((iTeam1 - iTeam0) - 1) * 3);
		if(iMatchScoreTeam0 > iMatchScoreTeam1) {
			// These values are bytes, so each stays within -128 to 127.
			s_a_i8CompetitionUefaGroupInformation[iTeam0] += 3;
		} else 	if(iMatchScoreTeam0 < iMatchScoreTeam1) {
			s_a_i8CompetitionUefaGroupInformation[iTeam0] -= 3;
		}
		s_a_i8CompetitionUefaGroupInformation[iTeam0 + 1] += iMatchScoreTeam0 - iMatchScoreTeam1;
		s_a_i8CompetitionUefaGroupInformation[iTeam0 + 2] += iMatch;
	}

	
	public static final boolean sCompetitionUefaLeagueSecondLeg() {
		// True only when bits 0x02, 0x04 and 0x08 are all set.
		if((cGame.s_i8CompetitionConfig & 0x0E) == 0x0E) {
			return true;
		}
		return false;
	}

	
	/**Evaluate which one of two teams would win as of the current status of the UEFA champions league.
	 * @param iTeam0 Position of first team's data in the qualified teams array.
	 * @param iTeam1 Position of second team's data in the qualified teams array.
	 * @param a_iMatchDataAdd1 Scores added as if there was already a match between the two teams, or null:<br>
	 * <code><b>[0]</b></code>: score home team (first team).<br>
	 * <code><b>[1]</b></code>: score away team (second team).
	 * @return The team winner identifier:<br>
	 * <ul>
	 * <li><code><b>0</b></code>: <b>iTeam0</b> wins by points.<br>
	 * <li><code><b>1</b></code>: <b>iTeam1</b> wins by points.<br>
	 * <li><code><b>0x20</b></code>: <b>iTeam0</b> wins by goals band.<br>
	 * <li><code><b>0x21</b></code>: <b>iTeam1</b> wins by goals band.<br>
	 * <li><code><b>-1</b></code>: no winner.<br>
	 * </ul>
	 */
	public static final int sCompetitionUefaLeagueGetWinner(int iTeam0, int iTeam1, int[] a_iMatchDataAdd1) {
		int iPointAdd0;
		int iPointAdd1;
		int iPoints;
		int iGoalsBand;
		
		iPointAdd0 = iPointAdd1 = 0;
		if(a_iMatchDataAdd1 != null) {
			iPointAdd0 = a_iMatchDataAdd1[0];
			iPointAdd1 = a_iMatchDataAdd1[1];
		}
		// Fields 1 and 2 of each seven-short record are summed with the added match scores; iTeam0
		// and iTeam1 are offsets into that array, multiples of seven.
		iPoints = (s_a_i16CompetitionInformation[iTeam0 + 1] + s_a_i16CompetitionInformation[iTeam0 + 2] + iPointAdd0) - (s_a_i16CompetitionInformation[iTeam1 + 1] + s_a_i16CompetitionInformation[iTeam1 + 2] + iPointAdd1);
		if(iPoints > 0) {
			return 0;
		}
		if(iPoints < 0) {
			return 1;
		}
		// The tie break compares field 2 only, and the second team's added score counts toward its
		// field 2. Example: fields 1 and 2 of 2 and 0 against 1 and 0, with {0, 1} added, tie at
		// 2, then 0 against 1 returns 0x21.
		iGoalsBand = s_a_i16CompetitionInformation[iTeam0 + 2] - (s_a_i16CompetitionInformation[iTeam1 + 2] + iPointAdd1);
		if(iGoalsBand > 0) {
			// Bit 5 marks a decision by the tie break, bit 0 which team won.
			return 1 << 5;
		} else if(iGoalsBand < 0) {
			return 1 | (1 << 5);
		}
		return -1;
	}


	/**Sort the teams in a league by score.
	 * @param iTeamIndexIni First team index to sort.
	 * @param iTeamIndexEnd Index following the last team to sort.
	 */
	private static final void sCompetitionLeagueTeamsSort(int iTeamIndexIni, int iTeamIndexEnd) {
		int iTeamScoreCurrent;
		int iTeamGoalsFor;
		int iTeamGoalsBandCurrent;
		int iTeamIndex;
		int iTeamIndexTemp;
		int iTeamScoreHighest;
		int iTeamGoalsForHighest;
		int iTeamGoalsBandHighest;
		int iTeamIndexHighest;
		int iTeamDataIndex;
		int iTeamDone = 0;
		
		// Selection sort: each pass picks the best team not yet placed. Teams are marked in an int
		// bitmask by absolute index, so every index must be below 32.
		for(iTeamIndex = iTeamIndexIni;iTeamIndexEnd != iTeamIndex;iTeamIndex ++) {
			// Starts below any points total of zero or more, so the first unplaced team becomes
			// the candidate.
			iTeamScoreHighest = -1;
			iTeamGoalsForHighest = -1;
			iTeamGoalsBandHighest = -128;
			iTeamIndexHighest = -1;
			for(iTeamIndexTemp = iTeamIndexIni;iTeamIndexEnd != iTeamIndexTemp;iTeamIndexTemp ++) {
				if((iTeamDone & (1 << iTeamIndexTemp)) == 0) {
					iTeamDataIndex = iTeamIndexTemp * 7;
					iTeamScoreCurrent = s_a_i16CompetitionInformation[iTeamDataIndex];
					iTeamGoalsBandCurrent = s_a_i16CompetitionInformation[iTeamDataIndex + 6];
					iTeamGoalsFor = s_a_i16CompetitionInformation[iTeamDataIndex + 4];
					if(iTeamScoreCurrent > iTeamScoreHighest) {
						iTeamScoreHighest = iTeamScoreCurrent;
						iTeamGoalsForHighest = iTeamGoalsFor;
						iTeamIndexHighest = iTeamIndexTemp;
						iTeamGoalsBandHighest = iTeamGoalsBandCurrent;
					} else if(iTeamScoreCurrent == iTeamScoreHighest) {
						iTeamScoreHighest = iTeamScoreCurrent;
						// Head-to-head takes precedence over goal difference. The candidate always
						// has the lower index here, which is the order the check requires.
						if(sCompetitionUefaGroupTeamsCheck(iTeamIndexHighest, iTeamIndexTemp) || iTeamGoalsBandCurrent > iTeamGoalsBandHighest) {
							iTeamIndexHighest = iTeamIndexTemp;
							iTeamGoalsForHighest = iTeamGoalsFor;
							iTeamGoalsBandHighest = iTeamGoalsBandCurrent;
						} else if(iTeamGoalsBandCurrent == iTeamGoalsBandHighest) {
							iTeamGoalsBandHighest = iTeamGoalsBandCurrent;
							// On equal points, goal difference and goals for, the lower index
							// keeps its place.
							if(iTeamGoalsFor > iTeamGoalsForHighest) {
								iTeamIndexHighest = iTeamIndexTemp;
								iTeamGoalsForHighest = iTeamGoalsFor;
								iTeamScoreHighest = iTeamScoreCurrent;
							}
						}
					}
				}
			}
			// Positions iTeamIndexIni to iTeamIndexEnd - 1 receive indexes from the same range, so
			// separate groups can be sorted in one array.
			s_a_i8CompetitionTeamSorted[iTeamIndex] = (byte)iTeamIndexHighest;
			iTeamDone |= 1 << iTeamIndexHighest;
		}
	}


	/**Update league statistics.
	 * @param iTeamHome Position of the home team's data in the qualified teams array.
	 * @param iTeamAway Position of the away team's data in the qualified teams array.
	 * @param iMatchScoreHome Number of goals scored by the home team.
	 * @param iMatchScoreAway Number of goals scored by the away team.
	 */
	private static final void sCompetitionLeagueStatisticsUpdate(int iTeamHome, int iTeamAway, short iMatchScoreHome, short iMatchScoreAway) {
		// iTeamHome and iTeamAway are offsets of seven-short records, not team indexes. A win
		// gives 3 points, a draw 1 to each side.
		s_a_i16CompetitionInformation[iTeamHome + 4] += iMatchScoreHome;
		s_a_i16CompetitionInformation[iTeamHome + 5] += iMatchScoreAway;
		s_a_i16CompetitionInformation[iTeamHome + 6] += iMatchScoreHome;
		s_a_i16CompetitionInformation[iTeamHome + 6] -= iMatchScoreAway;
		s_a_i16CompetitionInformation[iTeamAway + 4] += iMatchScoreAway;
		s_a_i16CompetitionInformation[iTeamAway + 5] += iMatchScoreHome;
		s_a_i16CompetitionInformation[iTeamAway + 6] += iMatchScoreAway;
		s_a_i16CompetitionInformation[iTeamAway + 6] -= iMatchScoreHome;
		if(iMatchScoreHome > iMatchScoreAway) {
			s_a_i16CompetitionInformation[iTeamHome + 1]++;
			s_a_i16CompetitionInformation[iTeamHome]+=3;
			s_a_i16CompetitionInformation[iTeamAway + 3]++;
		} else 	if(iMatchScoreAway > iMatchScoreHome) {
			s_a_i16CompetitionInformation[iTeamAway + 1]++;
			s_a_i16CompetitionInformation[iTeamAway]+=3;
			s_a_i16CompetitionInformation[iTeamHome + 3]++;
		} else {
			s_a_i16CompetitionInformation[iTeamAway + 2]++;
			s_a_i16CompetitionInformation[iTeamAway]++;
			s_a_i16CompetitionInformation[iTeamHome + 2]++;
			s_a_i16CompetitionInformation[iTeamHome]++;
		}
	}

	
	/**Define the match-ups for a list of teams in the current step of a round-robin style competition.
	 * @param iCompetitionTeams The number of teams in the round-robin style competition.
	 * @return The ordered list of the team indexes in each team's match for this step.
	 */
	private static final byte[] sCompetitionLeagueGroupMatchDefine(int iCompetitionTeams) {
		// The method yields iCompetitionTeams pairs drawn from 2 * iCompetitionTeams indexes.
		// Index 0 stays fixed and the others rotate one place per step, so the pairings repeat
		// after 2 * iCompetitionTeams - 1 steps.
		int a_iCompetitionGroupNextWeekRotationBase = iCompetitionTeams << 1;
		byte[] a_i8Time1 = new byte[iCompetitionTeams];
		byte[] a_i8Time2 = new byte[iCompetitionTeams];
		byte[] a_i8Matchups = new byte[a_iCompetitionGroupNextWeekRotationBase];
		// Example with 2 pairs: steps 0, 1 and 2 give (0,3)(1,2), (0,2)(3,1) and (0,1)(2,3), and
		// step 3 repeats step 0. The base must stay below 128 to fit the byte.
		byte i8Next = (byte)(a_iCompetitionGroupNextWeekRotationBase - (s_iCompetitionStepCurrent % (a_iCompetitionGroupNextWeekRotationBase - 1)));
		int iTeam;
		int iTeamMatches;

		a_i8Time1[0] = 0;
		for(iTeam = 1;iTeam < iCompetitionTeams;iTeam ++) {
			// Values wrap from the base back to 1, never to 0, which belongs to the fixed slot.
			if(i8Next == a_iCompetitionGroupNextWeekRotationBase) {
				i8Next = 1;
			}
			a_i8Time1[iTeam] = i8Next;
			i8Next++;
		}
		for(iTeam = iCompetitionTeams - 1;iTeam >= 0;iTeam --) {
			if(i8Next == a_iCompetitionGroupNextWeekRotationBase) {
				i8Next = 1;
			}
			a_i8Time2[iTeam] = i8Next;
			i8Next++;
		}
		for(iTeam = 0;iTeam < iCompetitionTeams;iTeam ++) {
			iTeamMatches = iTeam << 1;
			// Bit 0x08 swaps the order inside every pair.
			if((s_i8CompetitionConfig & 0x08) != 0) {
				a_i8Matchups[iTeamMatches] = a_i8Time2[iTeam];
				a_i8Matchups[iTeamMatches + 1] = a_i8Time1[iTeam];
			} else {
				a_i8Matchups[iTeamMatches] = a_i8Time1[iTeam];
				a_i8Matchups[iTeamMatches + 1] = a_i8Time2[iTeam];
			}
		}
		return a_i8Matchups;
	}

	
	/**Import the competition's league-specific data from the specified array from device.
	 * @param a_i8Data The array where the device data has been imported.
	 * @param iPositionInArray starting position of imported data within the array.
	 * @return The ending position of the imported data within the array.
	 */
	private static final int sCompetitionDataLeagueSpecificLoad(byte[] a_i8Data, int iPositionInArray) {
		int iTeam;
		short i16ScoreForHome;
		short i16ScoreForAway;
		short i16GoalsForHome;
		short i16GoalsForAway;
		int iTeamOffset;
		
		// Six bytes per team: won and drawn as unsigned bytes (0 to 255), then goals for and
		// received as big-endian shorts. Lost, points and goal difference are rebuilt, not read.
		for(iTeam = 0;iTeam != s_iCompetitionQualifiedTeamsCount;iTeam ++) {
			i16ScoreForHome = (short)(a_i8Data[iPositionInArray ++] & 0xFF);
			i16ScoreForAway = (short)(a_i8Data[iPositionInArray ++] & 0xFF);
			i16GoalsForHome = (short)(((a_i8Data[iPositionInArray ++] & 0xFF) << 8) | (a_i8Data[iPositionInArray ++] & 0xFF));
			i16GoalsForAway = (short)(((a_i8Data[iPositionInArray ++] & 0xFF) << 8) | (a_i8Data[iPositionInArray ++] & 0xFF));
			iTeamOffset = iTeam * 7;
			s_a_i16CompetitionInformation[iTeamOffset + 1] = i16ScoreForHome;
			s_a_i16CompetitionInformation[iTeamOffset + 2] = i16ScoreForAway;
			s_a_i16CompetitionInformation[iTeamOffset + 4] = i16GoalsForHome;
			s_a_i16CompetitionInformation[iTeamOffset + 5] = i16GoalsForAway;
			// Losses assume every team played one match per completed step. Example: 5 won and 2
			// drawn at step 9 give 2 lost and 17 points.
			s_a_i16CompetitionInformation[iTeamOffset + 3] = (short)(s_iCompetitionStepCurrent - i16ScoreForHome - i16ScoreForAway);
			s_a_i16CompetitionInformation[iTeamOffset] = (short)((i16ScoreForHome * 3) + i16ScoreForAway);
			s_a_i16CompetitionInformation[iTeamOffset + 6] = (short)(i16GoalsForHome - i16GoalsForAway);
		}
		return iPositionInArray;
	}

	
	/**Export the competition's league-specific data to the specified array for device. The parameter's array will be implicitly updated.
	 * @param a_i8Data The array where the data is exported.
	 * @param iPositionInArray starting position of exported data within the array.
	 * @return The ending position of the exported data within the array.
	 */
	private static final int sCompetitionDataLeagueSpecificSave(byte[] a_i8Data, int iPositionInArray) {
		int iTeam;
		int iTeamInformationOffset;
		short iField;
		
		// Mirrors the load layout; won and drawn counts above 255 keep only their low byte.
		for(iTeam = 0;iTeam != s_iCompetitionQualifiedTeamsCount;iTeam ++) {
			iTeamInformationOffset = iTeam * 7;
			a_i8Data[iPositionInArray ++] = (byte)s_a_i16CompetitionInformation[iTeamInformationOffset + 1];
			a_i8Data[iPositionInArray ++] = (byte)s_a_i16CompetitionInformation[iTeamInformationOffset + 2];
			iField = s_a_i16CompetitionInformation[iTeamInformationOffset + 4];
			a_i8Data[iPositionInArray ++] = (byte)(iField >> 8);
			a_i8Data[iPositionInArray ++] = (byte)iField;
			iField = s_a_i16CompetitionInformation[iTeamInformationOffset + 5];
			a_i8Data[iPositionInArray ++] = (byte)(iField >> 8);
			a_i8Data[iPositionInArray ++] = (byte)iField;
		}
		return iPositionInArray;
	}

	
	/**Clean the players array data from previous match entries.
	 */
	private static final void sCompetitionPlayersDataClean(boolean bSubstitutionRetried) {
		int a_iCompetitionPlayersDataTemp[];
		byte i8Card;
		int iSize;
		int iIndex;
		int iIndexStore;
		
		if(s_a_iCompetitionPlayersData == null) {
			return;
		}
		iIndexStore = 0;
		iSize = s_a_iCompetitionPlayersData.length;
		for(iIndex = 0;iIndex < iSize;iIndex ++) {
			// When bSubstitutionRetried, card bits are cleared unless they hold 0x04 or both 0x01
			// and 0x02.
			if(bSubstitutionRetried && (((i8Card = (byte)((s_a_iCompetitionPlayersData[iIndex] & 0x00700000) >> 20)) & 0x04) != 0x04) && (i8Card & 0x03) != 0x03) {
				s_a_iCompetitionPlayersData[iIndex] &= ~0x00700000;
			}
			// Entries with neither cards nor goals are dropped; the rest are packed to the front
			// in order and the array shrinks, to zero length if none remain.
			if((s_a_iCompetitionPlayersData[iIndex] & ~0x000FFFFF) != 0) {
				s_a_iCompetitionPlayersData[iIndexStore ++] = s_a_iCompetitionPlayersData[iIndex];
			}
		}
		a_iCompetitionPlayersDataTemp = new int[iIndexStore];
		System.arraycopy(s_a_iCompetitionPlayersData, 0, a_iCompetitionPlayersDataTemp, 0, iIndexStore);
		s_a_iCompetitionPlayersData = a_iCompetitionPlayersDataTemp;
	}

	
	/**Add the competition's players data from human players.
	 */
	private static final void sCompetitionPlayersDataHumanAdd() {
		int iTeamHome;
		int iTeamAway;
		int iPlayerKey;
		int iPlayerStats;
		cPlayer oPlayer;
		int a_iCompetitionPlayersDataTemp[];
		int iSize;
		int iIndex;
		int iEntry;
		byte i8Card;
		int iPlayersMax;
		int iPlayerKeyAwaySum;
		
		// Player keys are the team id shifted left by 4 plus the database index, so that index
		// must be below 16.
		iTeamHome = s_a2_iGameTeamsData[s_iGameTeamControlledNumber][0];
		iTeamAway = s_a2_iGameTeamsData[s_iGameTeamAdversaryNumber][0];
		// The first 16 iterations read the controlled team's players; any further ones walk the
		// goal list, one goal per entry.
		iPlayersMax = 16;
		if(cPitch.s_a_oGameGoalsPlayer[0] != null) {
			iPlayersMax += cPitch.sf_a_iTeamGoalCounter[0];
			iPlayersMax += cPitch.sf_a_iTeamGoalCounter[1];
		}
		for(iIndex = 0;iIndex != iPlayersMax;iIndex ++) {
			if(iIndex < 16) {
				if((i8Card = s_a_oGameMenuPlayers[s_iGameTeamPlayersArrayIndex + iIndex].m_i8Card) == 0) {
					continue;
				}
				iPlayerKey = (iTeamHome << 4) + s_a_oGameMenuPlayers[s_iGameTeamPlayersArrayIndex + iIndex].mf_iIndexDataBase;
				// Cards with 0x04, or with both 0x01 and 0x02, are reset; 0x10 turns into 0x04;
				// otherwise 0x01 promotes to 0x02 and 0x08 decides whether 0x01 is set. Example:
				// 0x01 becomes 0x02, 0x08 becomes 0x01, 0x09 becomes 0x03.
				if(((i8Card & 0x04) == 0x04) || ((i8Card & 0x03) == 0x03)) {
					i8Card = 0;
				} else {
					if((i8Card & 0x10) != 0) {
						i8Card = 0x04;
					} else {
						if((i8Card & 0x01) != 0) {
							i8Card |= 0x02;
						}
						if((i8Card & 0x08) != 0) {
							i8Card |= 0x01;
						} else {
							i8Card &= ~0x01;
						}
					}
				}
				// Bits 0x08 and 0x10 are dropped so the card fits the three bits from bit 20.
				iPlayerStats = (i8Card & ~0x18) << 20;
			} else {
				oPlayer = cPitch.s_a_oGameGoalsPlayer[iIndex - 16];
				if(oPlayer.m_iTeamNumber == s_iGameTeamControlledNumber) {
					iPlayerKey = (iTeamHome << 4) + oPlayer.mf_iIndexDataBase;
				} else {
					iPlayerKeyAwaySum = iTeamAway << 4;
					iPlayerKey = iPlayerKeyAwaySum + oPlayer.mf_iIndexDataBase;
				}
				iPlayerStats = 0x00800000;
			}
			if(s_a_iCompetitionPlayersData != null) {
				iSize = s_a_iCompetitionPlayersData.length;
				iEntry = iSize;
				while(iEntry -- > 0) {
					if((s_a_iCompetitionPlayersData[iEntry] & 0x000FFFFF) == iPlayerKey) {
						// Card entries replace the stored card bits but keep goals; goal entries
						// add one to the goal count.
						if(iIndex < 16) {
							s_a_iCompetitionPlayersData[iEntry] = s_a_iCompetitionPlayersData[iEntry] & ~0x00700000;
							s_a_iCompetitionPlayersData[iEntry] = s_a_iCompetitionPlayersData[iEntry] | iPlayerStats;
						} else {
							s_a_iCompetitionPlayersData[iEntry] += iPlayerStats;
						}
						break;
					}
				}
				// The backward search leaves iEntry at -1 when no key matched, and the array grows
				// by one slot for the new key.
				if(iEntry < 0) {
					a_iCompetitionPlayersDataTemp = s_a_iCompetitionPlayersData;
					s_a_iCompetitionPlayersData = new int[iSize + 1];
					System.arraycopy(a_iCompetitionPlayersDataTemp, 0, s_a_iCompetitionPlayersData, 0, iSize);
					s_a_iCompetitionPlayersData[iSize] = iPlayerKey | iPlayerStats;
				}
			} else {
				s_a_iCompetitionPlayersData = new int[1];
				s_a_iCompetitionPlayersData[0] = iPlayerKey | iPlayerStats;
			}
		}
	}

	
	/**Add the competition's players goals stats from an AI driven match.
	 */
	private static final void sCompetitionPlayersDataAIAdd(int[] a_iPlayersStats, int iTeamHome, int iTeamAway) {
		int a_iCompetitionPlayersDataTemp[];
		int iPlayerKey;
		int iGoals;
		int iTeamHomeDataIndex;
		int iTeamAwayDataIndex;
		int iTeamHomeId;
		int iTeamAwayId;
		int iIndex;
		int iSize;
		int iEntry;
		
		// Nothing is recorded when entries 0 and 1 are both zero.
		if(a_iPlayersStats[0] == 0 && a_iPlayersStats[1] == 0) {
			return;
		}
		iSize = (s_a_iCompetitionPlayersData == null) ? (0) : (s_a_iCompetitionPlayersData.length);
		iTeamHomeDataIndex = iTeamHome * 3;
		iTeamAwayDataIndex = iTeamAway * 3;
		iTeamHomeId = s_a_iCompetitionQualifiedTeams[iTeamHomeDataIndex];
		iTeamAwayId = s_a_iCompetitionQualifiedTeams[iTeamAwayDataIndex];
		// Entries 4 to 9 hold goals for three home then three away scorers, mapped to database
		// indexes 10, 9 and 8 of each team.
		for(iIndex = 0;iIndex < 6;iIndex ++) {
			if((iGoals = a_iPlayersStats[iIndex + 4]) != 0) {
				if(iIndex < 3) {
					iPlayerKey = (iTeamHomeId << 4) + 10 - iIndex;
				} else {
					iPlayerKey = (iTeamAwayId << 4) + 10 - (iIndex - 3);
				}
				iEntry = 0;
				while(iEntry < iSize) {
					if((s_a_iCompetitionPlayersData[iEntry] & 0x000FFFFF) == iPlayerKey) {
						s_a_iCompetitionPlayersData[iEntry] += iGoals << 23;
						break;
					}
					iEntry ++;
				}
				// Unmatched keys are appended, growing the array one slot at a time.
				if(iEntry == iSize) {
					iSize ++;
					a_iCompetitionPlayersDataTemp = new int[iSize];
					if(iEntry != 0) {
						System.arraycopy(s_a_iCompetitionPlayersData, 0, a_iCompetitionPlayersDataTemp, 0, iEntry);
					}
					s_a_iCompetitionPlayersData = a_iCompetitionPlayersDataTemp;
					s_a_iCompetitionPlayersData[iEntry] = iPlayerKey | (iGoals << 23);
				}
			}			
		}
	}

	
	/**Sort the competition's players data by goals.
	 */
	private static final void sCompetitionPlayersDataSort() {
		int iIndex;
		int iGoals;
		int iGoalsTemp;
		int iIndexSub;
		int iTemp;
		
		if(s_a_iCompetitionPlayersData == null) {
			return;
		}
		iIndex = s_a_iCompetitionPlayersData.length;
		// Each outer pass leaves the lowest goal count of entries 0 to iIndex at iIndex, giving
		// descending goal order. Goals are read with an unsigned shift because bit 31 is part of
		// the goal count.
		while(iIndex -- > 1) {
			iGoals = s_a_iCompetitionPlayersData[iIndex] >>> 23;
			iIndexSub = iIndex;
			while(iIndexSub -- > 0) {
				iGoalsTemp = s_a_iCompetitionPlayersData[iIndexSub] >>> 23;
				if(iGoals > iGoalsTemp) {
					iGoals = iGoalsTemp;
					iTemp = s_a_iCompetitionPlayersData[iIndex];
					s_a_iCompetitionPlayersData[iIndex] = s_a_iCompetitionPlayersData[iIndexSub];
					s_a_iCompetitionPlayersData[iIndexSub] = iTemp;
				}
			}
		}
	}

	
	/**Set the foreground message text and type.
	 * @param iTextId Text identifier, or -1 to keep the current message text.
	 * @param iMessageType Message type.
	 */
	public static final void sMessageForegroundSet(int iTextId, int iMessageType) {
		if(iTextId != -1) {
			s_sMessageText = s_a_sText[iTextId];
		}
		s_iMessageType = iMessageType;
		switch(iMessageType) {
			case 1:
				s_iMessageFrame = 30;
				s_iMessageSize = 32;
				return;
			case 2:
				s_iMessageFrame = 30;
				s_iMessageSize = 22;
				return;
			case 3:
				s_iMessageFrame = 67;
				s_iMessageSize = 40;
				return;
			case 4:
				s_iMessageFrame = 30;
				// Type 4 grows to fit the tutorial text, adding 22 and 16 pixels to its height.
				s_iMessageSize = 22 + sTextTotalHeightGet(s_a_sText[s_iMessageTextTutorial]) + 16;
				return;
			default:
				s_iMessageFrame = 45;
				s_iMessageSize = 22;
				return;
		}
	}


/***************************************************************************************************/

    public static final void sMessageForegroundDisplay(int s_iBack,boolean paused) {
        if (0 == s_iMessageFrame) {
            return;
        }

        int displacement;

        switch (s_iMessageType) {
            case 3: // MESSAGE_TEAM_VERSUS
            {
                displacement = 30;

                break;
            }
            case 4: // MESSAGE_TUTORIAL
            {
                displacement = -13;

                break;
            }
            default: {
                displacement = 0;

                break;
            }
        }

        // The frame counts down to 0, and the displacement shifts the timeline per type. Versus
        // messages get 30 extra frames before the band appears, and tutorial messages start their
        // band 13 frames after the usual start.
        if (s_iMessageFrame - displacement <= 30) {
            int s_iBackgroundSize;

            // the band grows during the first three frames and shrinks during the last three
            if (s_iMessageFrame - displacement >= 27) {
                // Opening uses the shifted frame: with size 60 and a shifted frame of 29, the
                // height is (30 - 29) * 60 / 3 = 20. Closing uses the raw frame, so it always
                // takes the last three frames.
                s_iBackgroundSize = (30 - s_iMessageFrame + displacement) * s_iMessageSize / 3;
            } else if (3 < s_iMessageFrame) {
                s_iBackgroundSize = s_iMessageSize;
            } else {
                s_iBackgroundSize = s_iMessageFrame * s_iMessageSize / 3;
            }

            int temporary_message_y_start, temporary_message_y_end;

            // The band is centred on y = 152; the height is halved with a shift, so odd heights
            // put the extra row below.
            temporary_message_y_start = 152 - (s_iBackgroundSize >> 1);

            int i;

            for (temporary_message_y_end = (i = temporary_message_y_start) + s_iBackgroundSize; i < temporary_message_y_end; ++i) {
                // Each row is drawn at x 0 or 1 by row parity, offsetting alternate rows by one
                // pixel.
                s_oGraphics.drawImage(s_oMessageBackground, i & 0x1, i, Graphics.LEFT|Graphics.TOP );
            }

            if (3 < s_iMessageFrame && s_iMessageFrame - displacement < 27) {
                int border;

                if (s_iMessageFrame - displacement >= 23) {
                    // The border lines widen by 32 pixels per frame up to 128. For example, a
                    // shifted frame of 25 gives (27 - 25) * 128 / 4 = 64.
                    border = ((27 - s_iMessageFrame + displacement) << 7) / 4;
                } else if (7 < s_iMessageFrame) {
                    border = 128;
                } else {
                    border = ((s_iMessageFrame - 3) << 7) / 4;
                }

                s_oGraphics.setColor(0x00CCCCCC);
                // The top lines are anchored to the right edge at 240 and the bottom lines to the
                // left edge at 0, so they slide in from opposite sides.
                s_oGraphics.fillRect(240 - border, temporary_message_y_start - 1, border, 1);
                s_oGraphics.fillRect(240 - border + 2, temporary_message_y_start - 3, border, 1);

                s_oGraphics.fillRect(0, temporary_message_y_end, border, 1);
                s_oGraphics.fillRect(0, temporary_message_y_end + 2, border - 2, 1);

                s_oGraphics.setColor( 0x00FFFFFF );
                s_oGraphics.fillRect( 240 - border + 1, temporary_message_y_start - 2, border, 1 );
                s_oGraphics.fillRect( 0, temporary_message_y_end + 1, border - 1, 1 );


                // Text is drawn only while the border is at its full 128 width.
                if (7 < s_iMessageFrame && s_iMessageFrame - displacement < 23) {
                    switch (s_iMessageType) {
                        default: { // MESSAGE_DEFAULT
                            sFontSet(s_oSpriteFontMenuTitle, sf_a_i8FontMenuTitle);
                            sStringDisplay(s_sMessageText, 120, 152, 3);
                            sFontSet(s_oSpriteFontMenuItem, sf_a_i8FontMenuItem);

                            break;
                        }
                        case 4: // MESSAGE_TUTORIAL
                        {
                            sFontSet(s_oSpriteFontMenuTitle, sf_a_i8FontMenuTitle);

                            sStringDisplay(s_sMessageText, 120, temporary_message_y_start + 8, 17);

                            final int temporary_message_display_draw_y = temporary_message_y_start + 16 + s_iFontHeight;

                            sFontSet(s_oSpriteFontMenuItem, sf_a_i8FontMenuItem);

                            sTextDisplay(s_a_sText[s_iMessageTextTutorial], '|', 120, temporary_message_display_draw_y, 17, -1);

                            break;
                        }
                        case 3: // MESSAGE_TEAM_VERSUS
                        {
                            // Forcing the font height odd keeps the top row one pixel off the
                            // half-height position used by the bottom row.
                            final int temporary_message_display_draw_y_top = temporary_message_y_start + (s_iFontHeight | 0x1);
                            final int temporary_message_display_draw_y_bottom = temporary_message_y_end - 1 - s_iFontHeight;

                            // Anchor 3 is HCENTER | VCENTER. The flags are centred at x 15 and
                            // 225, one per side.
                            s_oGraphics.drawImage(s_a_oImageMenuTeamFlag[0], 15, temporary_message_display_draw_y_top, 3);
                            s_oGraphics.drawImage(s_a_oImageMenuTeamFlag[1], 225, temporary_message_display_draw_y_bottom, 3);

                            final String s_sTeamName_1 = getCurrentLanguageTeamName(s_a_sGameTeamsName[0], sf_a_iGameConfiguration[4]);
                            // The second name comes from index 2, not 1.
                            final String s_sTeamName_2 = getCurrentLanguageTeamName(s_a_sGameTeamsName[2], sf_a_iGameConfiguration[4]);

                            sStringDisplay(s_sTeamName_1, 30, temporary_message_display_draw_y_top, 6);
                            sStringDisplay(s_sTeamName_2, 210, temporary_message_display_draw_y_bottom, 10);

                            break;
                        }
                        case 1: // MESSAGE_GOAL
                        {
                            s_oGraphics.drawImage(cPitch.s_oImageStringGoal, 120, 152, 3);

                            break;
                        }
                    }
                }
            }
        }

        // When both flags are set the frame counter is left as it is, so the message stays frozen
        // on screen during the pause.
        if (paused && cPitch.s_bGamePause) {
            return;
        }

        // a tutorial message waits on this frame until the key is pressed
        if (4 == s_iMessageType && 8 == s_iMessageFrame && 0 == (sf_a_iKey[4 + s_iGameTeamControlledNumber] & 0x1030)) {
            s_iGameMenuSoftKeyBack = -1;
            s_iGameMenuSoftKeyOk = 307;

            return;
        }

        --s_iMessageFrame;

        // Mode 16 reacts only on the frame where the counter reaches 0, once per message.
        if (16 == s_i16GameModeCurrent && 0 == s_iMessageFrame) {
            switch (s_iMessageType) {
                case 4: // MESSAGE_TUTORIAL
                {
                    if ( 0 == cPitch.s_iTutorialState || 7 == cPitch.s_iTutorialState || 11 == cPitch.s_iTutorialState)
                    {
                        cPitch.sTutorialStateDone();
                    }

                    break;
                }
                default: {
                    // The text is compared by reference, so this branch runs only when the message
                    // was set from this exact array element; an equal string built elsewhere does
                    // not match.
                    if (s_a_sText[406] == s_sMessageText) {
                        cPitch.s_iTutorialStateOneTouch = ++cPitch.s_iTutorialState;
                        cPitch.s_iTutorialStateStandard = cPitch.s_iTutorialState;

                        if (7 < cPitch.s_iTutorialState) {
                            cPitch.sTutorialStateFade();
                        } else {
                            cPitch.sTutorialStateBegin();
                        }
                    }

                    break;
                }
            }
        }
    }




    /**
     * Names not listed are returned unchanged, and comparison is exact and case-sensitive. A null
     * name throws on the first comparison in languages 1 and 2.
     */
    private final static String getCurrentLanguageTeamName(String s_sName, int s_iLanguage) {
        String s_sNew = s_sName;
        switch (s_iLanguage) {
            case 1: // Spanish
            {
                if (s_sName.equals("BRAZIL")) {
                    s_sNew = "BRASIL";
                }
                if (s_sName.equals("CAMEROON")) {
                    s_sNew = "CAMERÚN";
                }
                if (s_sName.endsWith("IVOIRE")) {
                    s_sNew = "COSTA DE MARFIL";
                }
                if (s_sName.equals("CROATIA")) {
                    s_sNew = "CROACIA";
                }
                if (s_sName.equals("CZECH REPUBLIC")) {
                    s_sNew = "REPÚBLICA CHECA";
                }
                if (s_sName.equals("DENMARK")) {
                    s_sNew = "DINAMARCA";
                }
                if (s_sName.equals("EGYPT")) {
                    s_sNew = "EGIPTO";
                }
                if (s_sName.equals("ENGLAND")) {
                    s_sNew = "INGLATERRA";
                }
                if (s_sName.equals("FRANCE")) {
                    s_sNew = "FRANCIA";
                }
                if (s_sName.equals("GERMANY")) {
                    s_sNew = "ALEMANIA";
                }
                if (s_sName.equals("GREECE")) {
                    s_sNew = "GRECIA";
                }
                if (s_sName.equals("IRELAND")) {
                    s_sNew = "EIRE";
                }
                if (s_sName.equals("ITALY")) {
                    s_sNew = "ITALIA";
                }
                if (s_sName.equals("JAPAN")) {
                    s_sNew = "JAPÓN";
                }
                if (s_sName.equals("MEXICO")) {
                    s_sNew = "MÉXICO";
                }
                if (s_sName.equals("NETHERLANDS")) {
                    s_sNew = "PAÍSES BAJOS";
                }
                if (s_sName.equals("POLAND")) {
                    s_sNew = "POLONIA";
                }
                if (s_sName.equals("ROMANIA")) {
                    s_sNew = "RUMANIA";
                }
                if (s_sName.equals("RUSSIA")) {
                    s_sNew = "RUSIA";
                }
                if (s_sName.equals("SCOTLAND")) {
                    s_sNew = "ESCOCIA";
                }
                if (s_sName.equals("SLOVENIA")) {
                    s_sNew = "ESLOVENIA";
                }
                if (s_sName.equals("SOUTH AFRICA")) {
                    s_sNew = "SUDÁFRICA";
                }
                if (s_sName.equals("SOUTH KOREA")) {
                    s_sNew = "COREA DEL SUR";
                }
                if (s_sName.equals("SPAIN")) {
                    s_sNew = "ESPAÑA";
                }
                if (s_sName.equals("SWEDEN")) {
                    s_sNew = "SUECIA";
                }
                if (s_sName.equals("SWITZERLAND")) {
                    s_sNew = "SUIZA";
                }
                if (s_sName.equals("TURKEY")) {
                    s_sNew = "TURQUÍA";
                }
                if (s_sName.equals("UNITED STATES")) {
                    s_sNew = "EEUU";
                }
                break;
            }
            case 2: // Portuguese
            {
                if (s_sName.equals("AUSTRALIA")) {
                    s_sNew = "AUSTRÁLIA";
                }
                if (s_sName.equals("AUSTRIA")) {
                    s_sNew = "ÁUSTRIA";
                }
                if (s_sName.equals("BRAZIL")) {
                    s_sNew = "BRASIL";
                }
                if (s_sName.equals("CAMEROON")) {
                    s_sNew = "CAMARÕES";
                }
                if (s_sName.endsWith("IVOIRE")) {
                    s_sNew = "COSTA DO MARFIM";
                }
                if (s_sName.equals("CROATIA")) {
                    s_sNew = "CROÁCIA";
                }
                if (s_sName.equals("CZECH REPUBLIC")) {
                    s_sNew = "REPÚBLICA TCHECA";
                }
                if (s_sName.equals("DENMARK")) {
                    s_sNew = "DINAMARCA";
                }
                if (s_sName.equals("EGYPT")) {
                    s_sNew = "EGITO";
                }
                if (s_sName.equals("ENGLAND")) {
                    s_sNew = "INGLATERRA";
                }
                if (s_sName.equals("FRANCE")) {
                    s_sNew = "FRANÇA";
                }
                if (s_sName.equals("GERMANY")) {
                    s_sNew = "ALEMANHA";
                }
                if (s_sName.equals("GHANA")) {
                    s_sNew = "GANA";
                }
                if (s_sName.equals("GREECE")) {
                    s_sNew = "GRÉCIA";
                }
                if (s_sName.equals("IRELAND")) {
                    s_sNew = "EIRE";
                }
                if (s_sName.equals("ITALY")) {
                    s_sNew = "ITÁLIA";
                }
                if (s_sName.equals("JAPAN")) {
                    s_sNew = "JAPÃO";
                }
                if (s_sName.equals("MEXICO")) {
                    s_sNew = "MÉXICO";
                }
                if (s_sName.equals("NETHERLANDS")) {
                    s_sNew = "HOLANDA";
                }
                if (s_sName.equals("PARAGUAY")) {
                    s_sNew = "PARAGUAI";
                }
                if (s_sName.equals("POLAND")) {
                    s_sNew = "POL\u00f4NIA";
                }
                if (s_sName.equals("ROMANIA")) {
                    s_sNew = "ROMÊNIA";
                }
                if (s_sName.equals("RUSSIA")) {
                    s_sNew = "RÚSSIA";
                }
                if (s_sName.equals("SERBIA")) {
                    s_sNew = "SÉRVIA";
                }
                if (s_sName.equals("SCOTLAND")) {
                    s_sNew = "ESCÓCIA";
                }
                if (s_sName.equals("SLOVENIA")) {
                    s_sNew = "ESLOVÊNIA";
                }
                if (s_sName.equals("SOUTH AFRICA")) {
                    s_sNew = "ÁFRICA DO SUL";
                }
                if (s_sName.equals("SOUTH KOREA")) {
                    s_sNew = "COREIA DO SUL";
                }
                if (s_sName.equals("SPAIN")) {
                    s_sNew = "ESPANHA";
                }
                if (s_sName.equals("SWEDEN")) {
                    s_sNew = "SUÉCIA";
                }
                if (s_sName.equals("SWITZERLAND")) {
                    s_sNew = "SUÍÇA";
                }
                if (s_sName.equals("TUNISIA")) {
                    s_sNew = "TUNÍSIA";
                }
                if (s_sName.equals("TURKEY")) {
                    s_sNew = "TURQUIA";
                }
                if (s_sName.equals("UNITED STATES")) {
                    s_sNew = "EUA";
                }
                if (s_sName.equals("URUGUAY")) {
                    s_sNew = "URUGUAI";
                }
                break;
            }
            default: {
                // Any name ending in "IVOIRE" is mapped, whatever precedes it; the same applies in
                // the other languages.
                if (s_sName.endsWith("IVOIRE")) {
                    s_sNew = "IVORY COAST";
                }
                break;
            }
        }

        return s_sNew;
    }



    private static final void sGameMenuAboutInfoNextPage( int start )
	{
		s_iGameMenuListStart = start;

        // Entries are stored as pairs, and the second value of each pair is its y. A page runs
        // from start up to, but not including, the first later entry whose y exceeds the start
        // entry's y. Start must be below the entry count.
        int s_iLastY = sf_a_iMenuAboutText[ ( s_iGameMenuListStart * 2 ) + 1 ];

		for( int i = s_iGameMenuListStart; i < sf_iMenuAboutTextCount; ++i )
		{
            int s_iNewY = sf_a_iMenuAboutText[ ( i * 2 ) + 1 ];

            if( s_iNewY > s_iLastY )
			{
				s_iGameMenuListEnd = i;

				return;
			}
		}

		s_iGameMenuListEnd = sf_iMenuAboutTextCount;
	}



    private static final void sGameMenuAboutInfoPrevPage( int end )
	{
		s_iGameMenuListEnd = end;

        // This takes the y of entry end - 1, so end must be at least 1. The page begins just after
        // the nearest earlier entry with a smaller y, or at 0.
        int s_iLastY = sf_a_iMenuAboutText[ ( s_iGameMenuListEnd * 2 ) - 1 ];

		for( int i = s_iGameMenuListEnd; i-- > 0; )
		{
            int s_iNewY = sf_a_iMenuAboutText[ ( i * 2 ) + 1 ];

            if( s_iNewY < s_iLastY )
			{
				s_iGameMenuListStart = i + 1;

				return;
			}
		}

		s_iGameMenuListStart = 0;
	}



    /**
     * Items form a grid: s_iCol items in total, s_iRow per row and s_iCount rows. Only vertical
     * moves recompute the visible window.
     */
    private static final void sGameMenuTeamUpdate( int s_iCol, int s_iRow, int s_iCount, boolean loop ) {

        if( 0 != ( sf_a_iKey[ 4 ] & 0x2008 ) )
		{
            ++s_iGameMenuItemSelected;

            // With 3 per row and 7 items, moving from 6 gives 7. That is not a row start, so it is
            // pulled back by 7 % 3 = 1 to 6, the start of the short last row.
            if( 0 == s_iGameMenuItemSelected % s_iRow )
            {
                // wrap around ...
                s_iGameMenuItemSelected -= s_iRow;
            }
            else
            {
                if( s_iGameMenuItemSelected >= s_iCol )
                {
                    // put cursor at beginning of the same row ...
                    s_iGameMenuItemSelected -= s_iCol % s_iRow;
                }

            }
		}
        else if( 0 != ( sf_a_iKey[ 4 ] & 0x804 ) )
		{
            if( 0 != s_iGameMenuItemSelected % s_iRow )
            {
                --s_iGameMenuItemSelected;
            }
            else
            {
                // wrap around ...
                s_iGameMenuItemSelected += s_iRow - 1;

                // The last row may be short, so a wrap to the row end is clamped to the final
                // item.
                if( s_iGameMenuItemSelected >= s_iCol )
                {
                    // put cursor at end of the same row ...
                    s_iGameMenuItemSelected = s_iCol - 1;
                }
            }
		}
        else if( 0 != ( sf_a_iKey[ 4 ] & 0x8203 ) )
		{
            if( 0 != ( sf_a_iKey[ 4 ] & 0x201 ) )
			{
                if( s_iGameMenuItemSelected >= s_iRow )
				{
                    s_iGameMenuItemSelected -= s_iRow;

                    if( s_iGameMenuItemSelected < s_iGameMenuListStart )
					{
                        s_iGameMenuListStart -= s_iRow;
					}
				}
				else
				{
                    // This wraps to the same column in the last row. If that column does not exist
                    // in a short last row, the cursor goes to the final item when looping or when
                    // there are more than four rows; otherwise it goes up one more row.
                    s_iGameMenuItemSelected += s_iRow * ( s_iCount - 1 );
                    if( s_iGameMenuItemSelected >= s_iCol )
                    {
                        if( loop || s_iCount > 4 )
                        {
                            s_iGameMenuItemSelected = s_iCol - 1;
                        }
                        else
                        {
                            s_iGameMenuItemSelected -= s_iRow;
                        }
                    }

                    if( s_iCount > 4 )
					{
                        // The window is scrolled so the last four rows are shown.
                        s_iGameMenuListStart = ( s_iCount - 4 ) * s_iRow;
					}
				}
			}
			else
			{
                s_iGameMenuItemSelected += s_iRow;

                if( s_iGameMenuItemSelected < s_iCol )
				{
                    if( s_iGameMenuItemSelected >= s_iGameMenuListEnd )
					{
                        s_iGameMenuListStart += s_iRow;
					}
				}
                else if( !loop && s_iCount <= 4 ||
                        s_iGameMenuItemSelected >= s_iCount * s_iRow )
				{
                    s_iGameMenuItemSelected %= s_iRow;

                    s_iGameMenuListStart = 0;
                }
				else
				{
                    s_iGameMenuItemSelected = s_iCol - 1;

                    if( s_iCount > 4 )
					{
                        s_iGameMenuListStart = ( s_iCount - 4 ) * s_iRow;
					}
                }
			}

			// four rows are visible at once
			s_iGameMenuListEnd = s_iGameMenuListStart + ( s_iRow << 2 );
		}
	}



    private static final void sGameMenuDisplayBorderInfo$3b4dbe7a(int y, int width, boolean section1) {
        s_oGraphics.setColor(0x00222222);

        if (section1) {
            s_oGraphics.drawImage(s_oImageMenuBorderInfo, 17, y, Graphics.LEFT | Graphics.TOP);
            s_oGraphics.fillRect(32, y + 2, width, 15);
            // Transform 3 is TRANS_ROT180, 2 is TRANS_MIRROR and 1 is TRANS_MIRROR_ROT180. The one
            // cap image closes both ends of each 15-pixel-high fill.
            s_oGraphics.drawRegion(s_oImageMenuBorderInfo, 0, 0, 15, 19, 3, width + 32, y, Graphics.LEFT | Graphics.TOP);
        }

        // The right section is always drawn and ends at x 223; the left one only when section1 is
        // true.
        s_oGraphics.drawRegion(s_oImageMenuBorderInfo, 0, 0, 15, 19, 2, 208, y, Graphics.LEFT | Graphics.TOP);
        s_oGraphics.fillRect(208 - width, y + 2, width, 15);
        s_oGraphics.drawRegion(s_oImageMenuBorderInfo, 0, 0, 15, 19, 1, 193 - width, y, Graphics.LEFT | Graphics.TOP);
    }



    private static final void sGameMenuDisplayItem(int s_iY, int s_iX1, int s_iY1, int s_iX2, int s_iY2, boolean right) {
		Image s_oImageLeft = s_oImageMenuItemNoSelectedLeft;
		Image s_oImageRight = s_oImageMenuItemNoSelectedRight;

		int s_iColorMenuListNoSelectionColorFill1 = 0x00222222;
		int s_iColorMenuListNoSelectionColorFill2 = 0x00AAAAAA;
		int s_iColorMenuListNoSelectionColorFill3 = 0x00CCCCCC;
		int s_iColorMenuListNoSelectionColorFill4 = 0x00EEEEEE;
		int s_iColorMenuListNoSelectionColorFill5 = 0x00777777;

        // The total width is the body width plus the darker tab width. When right is true the item
        // extends leftward from s_iX1 and the tab sits at its right end.
        int s_iWidth = s_iX2 + s_iY2;
        int s_iDelta = 0;
        int s_iX = s_iX1;

        if( right ) {
            s_iX = s_iX1 - s_iWidth;
            s_iDelta = s_iY2;
        }

        s_oGraphics.setColor(s_iColorMenuListNoSelectionColorFill1);
        // The bands are drawn top to bottom, and later narrower fills overwrite earlier ones to
        // build the vertical shading.
        s_oGraphics.fillRect(s_iX, s_iY1, s_iWidth, 1);

		s_oGraphics.setColor( s_iColorMenuListNoSelectionColorFill2 );
		s_oGraphics.fillRect( s_iX, s_iY1 + 1, s_iWidth, 11 );

		s_oGraphics.setColor( s_iColorMenuListNoSelectionColorFill3 );
		s_oGraphics.fillRect( s_iX, s_iY1 + 3, s_iWidth, 8 );

		s_oGraphics.setColor( s_iColorMenuListNoSelectionColorFill4 );
		s_oGraphics.fillRect( s_iX, s_iY1 + 4, s_iWidth, 3 );


		s_oGraphics.setColor( s_iColorMenuListNoSelectionColorFill2 );
        s_oGraphics.fillRect(s_iX1 - s_iDelta, s_iY1 + 5, s_iY2, 4);
        s_oGraphics.setColor(s_iColorMenuListNoSelectionColorFill5);
        s_oGraphics.fillRect(s_iX1 - s_iDelta, s_iY1 + 6, s_iY2, 5);


		s_oGraphics.fillRect( s_iX, s_iY1 + 12, s_iWidth, 2 );
		s_oGraphics.setColor( s_iColorMenuListNoSelectionColorFill1 );
		s_oGraphics.fillRect( s_iX, s_iY1 + 14, s_iWidth, 1 );

		if( !right )
		{
            s_oGraphics.drawImage(s_oImageLeft, s_iX + s_iY2, s_iY1, Graphics.LEFT | Graphics.TOP);
            s_oGraphics.drawImage(s_oImageRight, s_iX + s_iWidth, s_iY1, Graphics.LEFT | Graphics.TOP);
        }
		else
		{
            int s_iWidthLeft = 17;
            int s_iWidthRight = 13;
            int s_iHeight = 15;
            // Right-aligned items use the same cap images mirrored, so their 17x15 and 13x15 sizes
            // must match the images.
            s_oGraphics.drawRegion(s_oImageLeft, 0, 0, s_iWidthLeft, s_iHeight, 2, s_iX1 - s_iWidthLeft - s_iY2, s_iY1, Graphics.LEFT | Graphics.TOP);
            s_oGraphics.drawRegion(s_oImageRight, 0, 0, s_iWidthRight, s_iHeight, 2, s_iX - s_iWidthRight, s_iY1, Graphics.LEFT | Graphics.TOP);
        }
    }



    private static final void sGameMenuDisplayArrowScrolling(int s_iCount, int s_iX, int s_iY1, int s_iY2, int s_iAnchor) {
        int s_iWidth = 11;
		int s_iHeight = 8;

		if( s_iGameMenuListStart > 0 )
		{
            // Transform 1 flips the arrow image vertically for the upper marker. Each marker shows
            // only when items lie beyond the visible window on that side.
            s_oGraphics.drawRegion(s_oImageMenuArrowScrolling, 0, 0, s_iWidth, s_iHeight, 1, s_iX, s_iY1, s_iAnchor | Graphics.TOP);
		}

		if( s_iGameMenuListEnd < s_iCount )
		{
            s_oGraphics.drawImage(s_oImageMenuArrowScrolling, s_iX, s_iY2, s_iAnchor | Graphics.TOP);
        }
	}


    private static final void sGameMenuDisplayItemArrow( int s_iIndex, int s_iX1, int s_iX2, int s_iY )
	{
		boolean s_bSelected = false;

		if( s_iIndex == s_iGameMenuItemSelected )
		{
			s_bSelected = true;
		}

		if( !s_bSelected )
		{
			return;
		}


        int s_iTypeLastY = 0;

        // The arrow image is a horizontal strip of 8x8 frames, and the competition picks the
        // frame. Competitions 4 and 5 use their own frame except in state 28.
        if( 4 == s_iCompetitionCurrent && 28 != s_iGameStateCurrent ) {
            s_iTypeLastY = 1;
        }
        else {
            if( 5 == s_iCompetitionCurrent && 28 != s_iGameStateCurrent ) {
                s_iTypeLastY = 2;
            }
            else {
                if (10 == s_iCompetitionCurrent)
                {
                    s_iTypeLastY = 3;
                }
            }
        }

        final int s_iArrowSize = 8;

		// The clip limits drawing to one 8x8 frame. It is then reset to the full 240x304 screen,
		// which discards any clip set by the caller.
		s_oGraphics.setClip( s_iX1, s_iY, s_iArrowSize, s_iArrowSize );
		s_oGraphics.drawImage( s_oImageMenuArrowSelection, s_iX1 - ( s_iTypeLastY << 3 ), s_iY, Graphics.LEFT | Graphics.TOP );
		s_oGraphics.setClip( 0, 0, 240, 304 );
		// The second arrow is cut from the strip directly and mirrored, so no clip is needed.
		s_oGraphics.drawRegion( s_oImageMenuArrowSelection, s_iTypeLastY << 3, 0, s_iArrowSize, s_iArrowSize, 2, s_iX2, s_iY, Graphics.LEFT | Graphics.TOP );
	}


    private static final void sGameMenuDisplayBackground( int s_iY, int s_iColor )
	{
		// Without a background image, a gradient is drawn in place of it.
		if( s_oImageMenuBackground == null )
		{
			final int red = ( s_iColor >> 16 ) & 0x000000FF;
			final int green = ( s_iColor >> 8 ) &  0x000000FF;
			final int blue = s_iColor & 0x000000FF;

			final int redDelta = 0 - red;
			final int greenDelta = 0 - green;
			final int blueDelta = 0 - blue;
			final int IMAGE_MENU_BACKGROUND_SIZE_Y = 42;

			// top and bottom bands fade from the given colour to black
			for( int i = 0; i < IMAGE_MENU_BACKGROUND_SIZE_Y; ++i )
			{
				int temporary_delta;

				// The fraction (i << 8) / 42 runs from 0 to 249 out of 256, so channels stay
				// within 0..255. For example, row 21 gives 128, half way from the colour to black.
				s_oGraphics.setColor( ( ( ( ( temporary_delta = ( i << 8 ) / IMAGE_MENU_BACKGROUND_SIZE_Y ) * redDelta ) >> 8 ) + red ), ( ( ( temporary_delta * greenDelta ) >> 8 ) + green ), ( ( ( temporary_delta * blueDelta ) >> 8 ) + blue ) );
				s_oGraphics.fillRect( 0, i, 240, 1 );
				// The bottom band mirrors the top, covering rows 262 to 303. The fill below covers
				// 42 to 261, so all 304 rows are painted exactly once.
				s_oGraphics.fillRect( 0, 303 - i, 240, 1 );
			}

			s_oGraphics.setColor( 0 << 16 );
			s_oGraphics.fillRect( 0, IMAGE_MENU_BACKGROUND_SIZE_Y, 240, 220 );
		}
		else
		{
			s_oGraphics.drawImage( s_oImageMenuBackground, 0, 0, Graphics.LEFT | Graphics.TOP );
		}
	}


    private static final void sGameMenuDisplayTitle( int s_iIndex, int s_iY )
	{
		// The item font is restored afterwards, and callers rely on it being active.
		sFontSet( s_oSpriteFontMenuTitle, sf_a_i8FontMenuTitle );
		sStringDisplay( s_a_sText[ s_iIndex ], 120, s_iY, 3 );
		sFontSet( s_oSpriteFontMenuItem, sf_a_i8FontMenuItem );
	}


	private static final void sGameMenuDisplayTitleInGame( final int p_iIdText )
	{
		// Box do menu
		int p_iTextY = s_iGameMenuTop - 19 ;

		// With a multifunction box the title rises above it by its height plus 10 pixels;
		// otherwise it rises only 3 more.
		if( s_iGameMenuBoxMultiFunctionHeight != 0 )
			p_iTextY -= s_iGameMenuBoxMultiFunctionHeight + 8 + 2 ;
		else
			p_iTextY -= 3 ;

		// Exibir texto de título
		sFontSet( s_oSpriteFontMenuTitle, sf_a_i8FontMenuTitle ) ;
		// 120 is half of the 240-pixel screen width.
		sStringDisplay( s_a_sText[p_iIdText], 120, p_iTextY + 9, Graphics.VCENTER | Graphics.HCENTER ) ;

		// Voltar à fonte dos itens
		sFontSet( s_oSpriteFontMenuItem, sf_a_i8FontMenuItem ) ;
	}


	// Definir o tipo de uma entrada fixa do menu
	private static final void sGameMenuEntrySetType$255f295( final int iType )
	{
		// Word 236 is the flags word of entry 78 (78 * 3 + 2). Only bits 0~1 are cleared, so iType
		// must be 0..3 or it changes the configuration index bits.
		sf_a_i16GameMenuEntry[236] &= 0xFFFC ;
		sf_a_i16GameMenuEntry[236] |= iType ;
	}


	// Definir valor de configuração do menu
	private static final void sGameMenuEntrySetValue( final int iValue, final int iParameter )
	{
		// The flags word of entry n sits at n * 3 + 2, after the text id and the value text id.
		final int p_iFlag = iValue * 3 + 2 ;

		// Mask 0xF80F clears only bits 4~10 and keeps the lock bit 15 and the type bits. So
		// iParameter must be 0..127, or it spills into bits 11 and up, and from 2048 it reaches
		// the lock bit. Example: parameter 5 stores 0x0050.
		sf_a_i16GameMenuEntry[p_iFlag] &= 0xF80F ;
		sf_a_i16GameMenuEntry[p_iFlag] |= ( iParameter << 4 ) ;
	}


	// Definir ID do texto do menu
	private static final void sGameMenuEntrySetIdText( final int p_iMenuIndex, final int p_iValue )
	{
		sf_a_i16GameMenuEntry[p_iMenuIndex * 3] = ( short )p_iValue ;
	}

 
	// Bloquear ou desbloquear uma entrada do menu
	private static final void sGameMenuEntryLocked( final int p_iMenuIndex, final boolean bLocked )
	{
		final int p_iIndex = p_iMenuIndex * 3 + 2 ;

		if ( bLocked )
			sf_a_i16GameMenuEntry[p_iIndex] |= ( 0x8000 ) ;
		else
			sf_a_i16GameMenuEntry[p_iIndex] &= ( ~0x8000 ) ;
	}

 
	// Se o modo já estiver salvo, exibir texto específico
	private static final void sGameMenuEntrySaveUpdate( final int s_iGameMenuEntry, final byte i8GameModeSaved, final int p_iStringIndex )
	{
		if ( ( s_i8GameModeSaved & i8GameModeSaved ) == 0 )
		{
			sGameMenuEntrySetValue( s_iGameMenuEntry, p_iStringIndex ) ;
		}
		else
		{
			sGameMenuEntrySetValue( s_iGameMenuEntry, 27 ) ;
		}
	}


	/**
	 * The flags word of a menu row's entry. The demo URL row (-1) has no entry, as its screen
	 * opens the URL itself: it is a plain row. With no URL (ms-demoMode 1) it is locked, as
	 * flags 0 would send OK to state 0.
	 */
	private static final int sGameMenuEntryFlagsGet( final int p_iEntry )
	{
		return ( p_iEntry != -1 ? sf_a_i16GameMenuEntry[p_iEntry * 3 + 2] : s_sGameDemoUrl == null ? 0x8000 : 0 ) ;
	}


	// Selecionar configuração do item da lista
	private static final void sGameMenuItemSelectionInitialize( int s_iGameMenuTop )
	{
		// Lista dinâmica: -1, número de itens, entrada repetida
		// Only a 3-short list is dynamic: a longer one that starts with -1 is a demo menu whose
		// first row is the URL row.
		if ( s_a_i16GameMenuCurrentItem[0] == -1 && s_a_i16GameMenuCurrentItem.length == 3 )
		{
			// A dynamic list is stored as {-1, count, entry} and is expanded into count copies of
			// entry. Rows differ only by the text offset added when drawing. A negative count
			// makes the array creation throw.
			s_bGameMenuItemListDynamic = true ;
			s_iGameMenuItemTotal = s_a_i16GameMenuCurrentItem[1] ;

			// Read before the array is replaced on the next line.
			final short p_i16Param = s_a_i16GameMenuCurrentItem[2] ;

			// Criar array para o número final de itens do menu
			s_a_i16GameMenuCurrentItem = new short[s_iGameMenuItemTotal] ;

			for ( int p_i = 0 ; p_i < s_iGameMenuItemTotal ; p_i ++ )
				s_a_i16GameMenuCurrentItem[p_i] = p_i16Param ;
		}
		else
		{
			s_bGameMenuItemListDynamic = false ;
			s_iGameMenuItemTotal = s_a_i16GameMenuCurrentItem.length ;
		}

		s_a_i8GameMenuCurrentItemShiftX = new byte[s_iGameMenuItemTotal] ;

		// Selecionar o primeiro item não bloqueado
		// Itens do menu deslizando a posição do eixo X
		s_iGameMenuItemSelected = 0 ;

		// Selection moves forward only across a leading run of locked entries, so it lands on the
		// first unlocked one. If every entry is locked it ends equal to the total and every shift
		// stays 0.
		for ( int p_i = 0 ; p_i < s_iGameMenuItemTotal ; p_i ++ )
		{
			// Número de estrutura de menu
			final int p_iFlags = sGameMenuEntryFlagsGet( s_a_i16GameMenuCurrentItem[p_i] ) ;

			// Índice correspondente em array
			if ( s_iGameMenuItemSelected == p_i )
			{
				// Item não bloqueado
				if ( ( p_iFlags & 0x8000 ) == 0 )
				{
					// Localização do eixo X do item selecionado
					if ( ( p_iFlags & 0x0001 ) != 0 )
					{
						s_a_i8GameMenuCurrentItemShiftX[p_i] = 4 ;
					}
					else
					{
						s_a_i8GameMenuCurrentItemShiftX[p_i] = 20 ;
					}
				}
				else
				{
					// Mover para o próximo item
					s_iGameMenuItemSelected ++ ;
					s_a_i8GameMenuCurrentItemShiftX[p_i] = 0 ;
				}
			}
			else
			{
				// Itens do menu não selecionados
				s_a_i8GameMenuCurrentItemShiftX[p_i] = 0 ;
			}
		}

		// Tecla Ok disponível se houver item selecionado que não seja do tipo 1
		if ( s_iGameMenuItemSelected < s_iGameMenuItemTotal && ( sGameMenuEntryFlagsGet( s_a_i16GameMenuCurrentItem[s_iGameMenuItemSelected] ) & 0x0003 ) != 0x0001 ) 
			s_iGameMenuSoftKeyOk = 307 ;
		else
			s_iGameMenuSoftKeyOk = -1 ;

		s_iGameMenuListStart = 0 ;

		// No máximo 10 linhas visíveis
		int p_iGameMenuLineNum ;

		if ( s_iGameMenuItemTotal > 10 )
		{
			// Índice de fim de exibição
			s_iGameMenuListEnd = s_iGameMenuListStart + 10 ;
			p_iGameMenuLineNum = 10 ;
		}
		else
		{
			// Índice de fim de exibição
			s_iGameMenuListEnd = s_iGameMenuItemTotal ;
			p_iGameMenuLineNum = s_iGameMenuItemTotal ;
		}

		// Posição inicial do menu (-1 = centrar na tela)
		if ( s_iGameMenuTop == -1 )
			cGame.s_iGameMenuTop = 304 - 15 * p_iGameMenuLineNum >> 1 ;
		else
			cGame.s_iGameMenuTop = s_iGameMenuTop ;
	}


	// Exibir modo demostração
	private static final void sGameMenuDisplayDemo()
	{
		// No modo demo, exibir o texto de aviso
		if ( s_bGameDemo )
		{
			sStringDisplay( s_a_sText[144], 228, 50, Graphics.VCENTER | Graphics.RIGHT ) ;
		}
	}


	// Exibir componentes do menu: Item selecionado, itens, dados...

	private static final void sGameMenuDisplayItemList( final String[] p_a_sText )
	{
		final String[] p_a_sLocalText = p_a_sText == null ? s_a_sText : p_a_sText ;
		int						p_iY = s_iGameMenuTop ;

		// Item Menu altura 15
		// Começar a partir do primeiro item visível
		for ( int p_i = s_iGameMenuListStart ; p_i < s_iGameMenuListEnd ; p_i ++ )
		{
			final int p_iStructureIndex = s_a_i16GameMenuCurrentItem[p_i] * 3 ;				// Índice da entrada na estrutura do menu
			final int p_iFlags = sGameMenuEntryFlagsGet( s_a_i16GameMenuCurrentItem[p_i] ) ;
			int p_iX = s_a_i8GameMenuCurrentItemShiftX[p_i] ;								// Deslocamento atual do item

			// Deslocamento final do item selecionado
			final int p_iXFinal = ( p_iFlags & 0x0001 ) != 0 ? 4 : 20 ;

			// Deslizamento dos itens (itens bloqueados não se movem)
			if ( ( p_iFlags & 0x8000 ) == 0 )
			{
				if ( p_i == s_iGameMenuItemSelected )
				{
					if ( p_iX < p_iXFinal )
					{
						// Deslizar para a posição a ser selecionada
						p_iX += ( ( p_iXFinal - p_iX ) * 150 ) >> 8 ;
					}
				}
				else if ( p_iX > 0 )
				{
					// Deslizar o item não selecionado de volta à posição inicial
					p_iX -= 3 ;
				}
			}

			 // Linha de seleção do item
			if ( p_i == s_iGameMenuItemSelected )
			{
				// Definir a imagem da linha conforme a competição
				Image 	p_oGraphicsline ;

				// Screens 28 and 5 keep the default line even during those competitions.
				if      ( s_iCompetitionCurrent == 4 && s_iGameStateCurrent != 28 ) 
				{
					p_oGraphicsline	= s_oImageMenuItemSelectedLine_darkBlue ;
				}
				else if ( s_iCompetitionCurrent == 5 && s_iGameStateCurrent != 28 )
				{
					p_oGraphicsline	= s_oImageMenuItemSelectedLine_darkRed ;
				}
				else if ( s_iCompetitionCurrent == 10 && s_iGameStateCurrent != 5 )
				{
					p_oGraphicsline	= s_oImageMenuItemSelectedLine_yellow ;
				}
				else
				{
					p_oGraphicsline	= s_oImageMenuItemSelectedLine ;
				}

				// Desenhar a linha de seleção
				sGameMenuDisplaySelectedItemLine( s_oGraphics, p_oGraphicsline, 0, p_iY + 15 - sf_iImageMenuItemSelectedLineNumOffsetY, sf_iImageMenuItemSelectedLineNum ) ;  
			}

			// Índice do texto do item
			int p_iTextIndex = 0 ;

	   
			// With a caller array the entry's text id is ignored. A dynamic list then shows row
			// p_i, and a fixed list shows element 0 on every row.
			if ( p_a_sText == null )
			{
				// Texto definido na entrada do menu
				{
				   // The demo URL row shows the title of the screen that offers the full game.
				   p_iTextIndex = s_a_i16GameMenuCurrentItem[p_i] == -1 ? 165 : sf_a_i16GameMenuEntry[p_iStructureIndex] ;
				}
			}

			// Número dinâmico de itens do menu
			if ( s_bGameMenuItemListDynamic )
				p_iTextIndex += p_i ;


			sStringDisplay( p_a_sLocalText[p_iTextIndex],
	             p_iX + 12, p_iY + 7, Graphics.LEFT | Graphics.VCENTER ) ;

			// Item com valor de configuração
			if ( ( p_iFlags & 0x0001 ) != 0 )
			{
				// Seta esquerda+direita
				sGameMenuDisplayItemArrow( p_i, 109, 189, p_iY + 3 ) ;

				// Índice do parâmetro de configuração
				final int p_iParameterIndex = ( sf_a_i16GameMenuEntry[p_iStructureIndex + 2] >> 4 ) & 0x007F ;

				// Texto do valor, ou o próprio número
				final String p_sValue ;

				// Value texts are looked up as the base id plus the configuration value. So the
				// texts for 0, 1, 2, ... must be consecutive from the base. -1 shows the number
				// itself.
				if ( sf_a_i16GameMenuEntry[p_iStructureIndex + 1] != -1 )
					p_sValue = s_a_sText[sf_a_i16GameMenuEntry[p_iStructureIndex + 1] + sf_a_iGameConfiguration[p_iParameterIndex]] ;
				else
					p_sValue = String.valueOf( sf_a_iGameConfiguration[p_iParameterIndex] ) ;

				sStringDisplay( p_sValue, 153, p_iY + 7, Graphics.VCENTER | Graphics.HCENTER ) ;
  
			}

			// Armazenar a posição do menu
			s_a_i8GameMenuCurrentItemShiftX[p_i] = ( byte )p_iX ;
			// Rows are 15 pixels apart. This matches the 15 used to centre the menu and to place
			// the selection line.
			p_iY += 15 ;
		}

		// Exibir a seta de rolagem da página do menu
		if ( s_iGameMenuItemTotal > 10 )
			sGameMenuDisplayArrowScrolling( s_iGameMenuItemTotal, 228, s_iGameMenuTop - 8, p_iY, 4 ) ;
	}


	private static final void sGameMenuDisplayBoxStroke$2e717259( final int p_iYStart, final int p_iYEnd, final byte p_i8Type )
	{
		// Desenhar Bordas
		// Linha exterior
		s_oGraphics.setColor( 0x00EEEEEE ) ;

		s_oGraphics.fillRect( 0, p_iYStart - 3, 240, 1 ) ;
		s_oGraphics.fillRect( 0, p_iYEnd + 2, 240, 1 ) ;

		// Linha interior
		s_oGraphics.setColor( 0x00CCCCCC ) ;

		s_oGraphics.fillRect( 0, p_iYStart - 2, 240, 2 ) ;
		s_oGraphics.fillRect( 0, p_iYEnd, 240, 2 ) ;

		// Desenhar os cantos
		// Canto inferior esquerdo
		if ( ( p_i8Type & 0x01 ) != 0 )
			s_oGraphics.drawImage( s_oImageMenuBoxCorner, 0, p_iYEnd + 3, Graphics.BOTTOM | Graphics.LEFT ) ;

		// Canto superior direito
		if ( ( p_i8Type & 0x02 ) != 0 )
			s_oGraphics.drawRegion( s_oImageMenuBoxCorner, 0, 0, 13, 16, Sprite.TRANS_ROT180, 240 - 13, p_iYStart - 3, Graphics.TOP | Graphics.LEFT ) ;
	}


	private static final void sGameMenuDisplayTeamFlag( final int p_iX, final int p_iY, final int p_iFlag, final int p_iColor )
	{
		final int p_iW = 20, p_iH = 14 ;

		// Desenhar borda
		s_oGraphics.setColor( p_iColor ) ;
		s_oGraphics.drawRect( p_iX, p_iY, p_iW + 1, p_iH ) ;

		// Bandeira
		s_oGraphics.setClip( p_iX + 1, p_iY + 1, p_iW - 1, p_iH - 2 ) ;
		// The flag image is a vertical strip of 12-pixel flags (p_iH - 2). Flag 3 is shifted up 36
		// pixels under a 19 x 12 clip.
		s_oGraphics.drawImage( s_oImageMenuTeamFlag, p_iX + 1, p_iY + 1 - p_iFlag * ( p_iH - 2 ), Graphics.TOP | Graphics.LEFT ) ;
		// The clip is reset to the full 240 x 304 screen, not restored to any earlier clip.
		s_oGraphics.setClip( 0, 0, 240, 304 ) ;
	}


	// Exibir informação da equipe
	private static final void sGameMenuDisplayTeamInfo( final int p_iTeam, final int p_iY, final int p_iSide, final boolean p_bTeamSelection, final boolean p_bStatistics )
	{
		// Posição X da bandeira e nome do time
		int p_iFlagX, 		// Bandeira
            p_iNameX ;		// Nome

		// Cor, alinhamento e dados do time
		int p_iColor,
            p_iAnchor,
            p_iDataTeam ;

		// Nome do time
		String p_sName ;

		// Left side when no side is given and the team is 0, or when side 4 is forced.
		if ( p_iSide == -1 && p_iTeam == 0 || p_iSide == 4 )
		{
			// Lado esquerdo
			p_iFlagX = 18 ;									// Bandeira
			p_iNameX = 41 ;									// Nome
			p_iColor = 0x00CC0011 ;							// Vermelho
			p_iAnchor = Graphics.LEFT ;
		}
		else
		{
			// Lado direito
			p_iFlagX = 200 ;								// Bandeira
			p_iNameX = 199 ;								// Nome
			p_iColor = 0x0022DDFF ;							// Azul
			p_iAnchor = Graphics.RIGHT ;
		}

		// Obter bandeira, nome e dados do time
		if ( p_bTeamSelection )
		{
			// Selection data holds 5 ints per team: [1] is the flag frame and [3] the packed
			// stats. Names hold 2 strings per team, and the second one is used.
			sGameMenuDisplayTeamFlag( p_iFlagX, p_iY, s_a_iGameMenuTeamSelectionData[1 + s_iGameMenuItemSelected * 5], 0x777777 ) ;
 
			p_sName			= s_a_sGameMenuTeamSelectionName[1 + ( s_iGameMenuItemSelected << 1 )] ;
			p_iDataTeam	= s_a_iGameMenuTeamSelectionData[3 + s_iGameMenuItemSelected * 5] ;
		}
		else
		{
			// Bandeira
			s_oGraphics.drawImage( s_a_oImageMenuTeamFlag[p_iTeam], p_iFlagX, p_iY, Graphics.TOP | Graphics.LEFT ) ;                                

			// Equipe
			p_sName			= s_a_sGameTeamsName[1 + ( p_iTeam << 1 )] ;
			p_iDataTeam	= s_a2_iGameTeamsData[p_iTeam][3] ;
		}

		sStringDisplay( p_sName, p_iNameX, p_iY + 8, Graphics.VCENTER | p_iAnchor ) ;

		// Exibir estatística (habilidade)
		if ( p_bStatistics )
		{
			final int   			p_iDataStatistics	= p_iDataTeam ;

			// Diagrama habilidade equipe
			s_oGraphics.setColor( p_iColor ) ;

			// Coordenada inicial (último valor, para fechar o polígono)
			int p_iValue 	= ( 6 + 13 ) + ( ( ( p_iDataStatistics >> 16 ) & 0x000F ) * 3 ) ;
			// 120 / 117 is the centre where the team diagram image is drawn.
			int p_iValueX	= 120 + ( ( p_iValue * sf_a2_iMenuDiagramStatCoordinate[4][1] ) >> 6 ) ;
			int p_iValueY	= 117 + ( ( p_iValue * sf_a2_iMenuDiagramStatCoordinate[4][2] ) >> 6 ) ;

			// Linha periférica da estatística (4 bits por valor)
			for ( int p_i = 0 ; p_i < 5 ; p_i ++ )
			{
				final int 	p_iDataStatIndex	= p_i << 2 ;
				final int 	p_iValueNext		= ( 6 + 13 ) + ( ( ( p_iDataStatistics >> p_iDataStatIndex ) & 0x000F ) * 3 ) ;
				final int 	p_iValueNextX		= 120 + ( ( p_iValueNext * sf_a2_iMenuDiagramStatCoordinate[p_i][1] ) >> 6 ) ;
				final int 	p_iValueNextY		= 117 + ( ( p_iValueNext * sf_a2_iMenuDiagramStatCoordinate[p_i][2] ) >> 6 ) ;

				// Desenhar linha
				s_oGraphics.drawLine( p_iValueX, p_iValueY, p_iValueNextX, p_iValueNextY ) ;

				p_iValueX = p_iValueNextX ;
				p_iValueY = p_iValueNextY ;
			}
		}
	}


	// Itens do menu jogos listam os dados
	private static final void sGameMenuDisplayMatchListScore( final int p_iY, final int p_iScoreLocal, final int p_iScoreExternal )
	{
		// Placar
		sStringDisplay( "-", 120, p_iY + 8, Graphics.HCENTER | Graphics.VCENTER ) ;

		sStringDisplay( String.valueOf( p_iScoreLocal ), 120 - 7, p_iY + 8, Graphics.RIGHT | Graphics.VCENTER ) ;
 
		sStringDisplay( String.valueOf( p_iScoreExternal ), 120 + 7, p_iY + 8, Graphics.LEFT | Graphics.VCENTER ) ;
	}


	// Exibir retângulo com borda
	private static final void sGameMenuDisplayStrokeRect( final int p_iX, final int p_iY, final int p_iW, final int p_iH )
	{
		// Fundo
		s_oGraphics.setColor( 0x00444444 ) ;
		s_oGraphics.fillRect( p_iX, p_iY, p_iW, p_iH ) ;

		// Camada borda exterior
		s_oGraphics.setColor( 0x00EEEEEE ) ;
		s_oGraphics.drawRect( p_iX - 2, p_iY - 3, p_iW + 3, p_iH + 5 ) ;

		// Exibir a borda interna
		s_oGraphics.setColor( 0x00889988 ) ;
		s_oGraphics.drawRect( p_iX - 1, p_iY - 2, p_iW + 1, p_iH + 3 ) ;
		s_oGraphics.fillRect( p_iX - 1, p_iY - 1, p_iW + 1, 1 ) ;
		s_oGraphics.fillRect( p_iX - 1, p_iY + p_iH, p_iW + 1, 1 ) ;

	
	}


	private static final void sGameMenuDisplayTeamDiagram()
	{
		// Fundo diagrama
		s_oGraphics.drawImage( s_oImageMenuTeamDiagram, 120, 117, Graphics.HCENTER | Graphics.VCENTER ) ;

		// Exibir cinco títulos de dados
		for ( int p_i = 0 ; p_i < 5 ; p_i ++ )
		{
				sStringDisplay( s_a_sText[sf_a2_iMenuDiagramStatCoordinate[p_i][0]],
            					120 + sf_a2_iMenuDiagramStatCoordinate[p_i][1] + sf_a2_iMenuDiagramStatCoordinate[p_i][3],
            					117 + sf_a2_iMenuDiagramStatCoordinate[p_i][2] + sf_a2_iMenuDiagramStatCoordinate[p_i][4],
            					Graphics.HCENTER | Graphics.BOTTOM ) ;
		}

	}


	// O jogador é o goleiro?
	private static final boolean sGameMenuPlayerGoalKeeper( final cPlayer p_oPlayer )
	{
		// The first menu slot is always the goalkeeper. From slot 11 on, a player counts when his
		// best position is 1.
		if ( p_oPlayer.m_iIndexMenu == 0 || ( p_oPlayer.m_iIndexMenu >= 11 && p_oPlayer.m_iPlayerFormationPositionBest == 1 ) )
			return true ;

		return false ;
	}


	// Exibir diagrama de jogador
	private static final void sGameMenuDisplayPlayerDiagramStats( final byte[] p_a_iStatFront, final byte[] p_a_iStatBack, final int p_iIndex, final boolean bGoalKeeper )
	{
		int p_iX, p_iY ;

		// Fundos
		if ( p_iIndex == 1 )
		{ 
			p_iX = 120 ;
			p_iY = 90 ; 

			s_oGraphics.drawImage( s_oImageMenuTeamDiagram,
	                   p_iX, p_iY, Graphics.HCENTER | Graphics.VCENTER ) ;
		}
		else
		{ 
			p_iX = 209 ; 
			p_iY = 170 ;

			s_oGraphics.drawImage( s_oImageMenuPlayerDiagram,
	                   p_iX, p_iY, Graphics.HCENTER | Graphics.VCENTER ) ;
		}

		for ( int p_i = 0 ; p_i < 5 ; p_i ++ )
		{
			// Goalkeepers show text 51 in the third slot. The drawing takes stat[5] there, so stat
			// arrays need at least 6 values.
			final int p_iSymbol 	= bGoalKeeper && p_i == 2 ? 51 : sf_a2_iMenuDiagramStatCoordinate[p_i][0] ;

			sStringDisplay( s_a_sText[p_iSymbol], p_iX + sf_a2_iMenuDiagramStatCoordinate[p_i][p_iIndex] + sf_a2_iMenuDiagramStatCoordinate[p_i][p_iIndex + 2],
	             p_iY + sf_a2_iMenuDiagramStatCoordinate[p_i][p_iIndex + 1] + sf_a2_iMenuDiagramStatCoordinate[p_i][p_iIndex + 3],
		         Graphics.HCENTER | Graphics.BOTTOM ) ;

		}

		final int		p_iColor	= 0x00DD0011 ;   
		byte[]			p_a_iStat	= p_a_iStatFront ;

		// Diagrama de informação
		s_oGraphics.setColor( p_iColor ) ;

		while ( true )
		{
			// Começar pelo último valor para fechar o polígono
			int p_iValue 	= ( 6 + 13 ) + p_a_iStat[4] * 3 ;
			int p_iValueX	= p_iX + ( ( p_iValue * sf_a2_iMenuDiagramStatCoordinate[4][p_iIndex] ) >> 6 ) ;
			int p_iValueY	= p_iY + ( ( p_iValue * sf_a2_iMenuDiagramStatCoordinate[4][p_iIndex + 1] ) >> 6 ) ;

			for ( int p_i = 0 ; p_i < 5 ; p_i ++ )
			{
				// Modo goleiro
				final int p_iDataStat = ( p_i == 2 && bGoalKeeper ) ? p_a_iStat[5] : p_a_iStat[p_i] ;

				// Diagrama de informação básica
				p_iValue 	 = ( 6 + 13 ) + ( p_iDataStat * 3 ) ;

				final int p_iValueNextX = p_iX + ( ( p_iValue * sf_a2_iMenuDiagramStatCoordinate[p_i][p_iIndex] ) >> 6 ) ;
				final int p_iValueNextY = p_iY + ( ( p_iValue * sf_a2_iMenuDiagramStatCoordinate[p_i][p_iIndex + 1] ) >> 6 ) ;

				// Desenhar linha
				s_oGraphics.drawLine( p_iValueX, p_iValueY, p_iValueNextX, p_iValueNextY ) ;

				p_iValueX = p_iValueNextX ;
				p_iValueY = p_iValueNextY ;
			}

			// The front outline is drawn red first, then the back outline in the selection colour.
			// A null back, or a back equal to the front, stops after one pass.
			if ( p_a_iStat == p_a_iStatBack || p_a_iStatBack == null )
				break ;
			else
			{
				p_a_iStat = p_a_iStatBack ;
				s_oGraphics.setColor( s_iGameMenuChangePlayerColorSelection ) ;
			}
		}
	}


	// Exibir mapa da formação e as bolinhas do jogador
	private static final void sGameMenuDisplayFormationMiniMap( final int p_iFormation,
                                                    int p_iX, int p_iY,
                                                    final int iInjuredList, final boolean p_bDefense )
	{
		// Coordenadas dos jogadores na formação (x, y, posição)
		final int[] p_a_iCoordinate = s_a2_iGameMenuFormationPlayerPosition[p_iFormation] ;

		// Índice base do jogador
		int p_iIndexBase = p_iFormation << 4 ;

		// Desenhar o campo em quatro quadrantes espelhados
		s_oGraphics.drawRegion( s_oImageMenuFormationMap,
							0,
							0,
							48,
							28,
							Sprite.TRANS_NONE ,
							p_iX + 1,
							p_iY + 1,
							Graphics.BOTTOM | Graphics.RIGHT ) ;

		s_oGraphics.drawRegion( s_oImageMenuFormationMap,
							0,
							0,
							48,
							28,
                                         Sprite.TRANS_MIRROR,
                            p_iX,
                            ( p_iY + 1 ),
                                         Graphics.BOTTOM | Graphics.LEFT ) ;  

        s_oGraphics.drawRegion( s_oImageMenuFormationMap,
                            0,
                            0,
                            48,
                            28,
                                         Sprite.TRANS_MIRROR_ROT180,
                                         p_iX + 1,
                            ( p_iY ),
                                         Graphics.TOP | Graphics.RIGHT ) ;

        s_oGraphics.drawRegion( s_oImageMenuFormationMap,
                            0,
                            0,
                            48,
                            28,
                            Sprite.TRANS_ROT180,
                            p_iX,
                            ( p_iY ),
                            Graphics.TOP | Graphics.LEFT ) ;


		// Desenhar as bolinhas dos jogadores
		int 	p_iPlayerX, p_iPlayerY,
            	p_iColor ;
		int 	p_iTypeIndex =  0 ;

		final int p_iSizeOfPlayer = 9 ;

		// Índice inicial das coordenadas
		int p_iIndex = 0 ;

		// Centrar a bolinha
		p_iX -= p_iSizeOfPlayer >> 1 ;
		p_iY -= p_iSizeOfPlayer >> 1 ;

		for ( int p_i = 0 ; p_i < 11 ; p_i ++, p_iIndexBase ++ )
		{
			// Espelhar horizontalmente na defesa
			if ( p_bDefense )
			{
				// Coordinates come in triples (x, y, position). In defence the x offset is
				// mirrored.
				p_iPlayerX = p_iX - p_a_iCoordinate[p_iIndex ++] ;
			}
			else
			{
				p_iPlayerX = p_iX + p_a_iCoordinate[p_iIndex ++] ;
			}

			p_iPlayerY = p_iY - p_a_iCoordinate[p_iIndex ++] ;

			// Bolinha piscando quando o jogador está na lista
			if ( ( s_iFrameCount & 0x0004 ) == 0 && ( iInjuredList & 0x0001 << p_i ) != 0 )
			{
				// Quadro de destaque
				p_iTypeIndex = 4 ;
			}
			else
			{
				// Tipo de imagem da bolinha do jogador=índice posição do jogador
				p_iColor 	= p_a_iCoordinate[p_iIndex] ;		// Cor
				p_iTypeIndex = sGameMenuChangePlayerPositionGetColor( p_iColor ) ;
			}

			// Pular o valor da posição
			p_iIndex ++ ;

			// Desenhar a bolinha
			s_oGraphics.setClip( p_iPlayerX, p_iPlayerY, p_iSizeOfPlayer, p_iSizeOfPlayer ) ;
			// The ball image is a strip of 9-pixel frames, and the 9 x 9 clip shows frame
			// p_iTypeIndex.
			s_oGraphics.drawImage( s_oImageMenuFormationPlayer,
	            		   p_iPlayerX - ( ( p_iTypeIndex * p_iSizeOfPlayer ) ),
	                 	   p_iPlayerY, Graphics.TOP | Graphics.LEFT ) ;

			// Marcar a proibição de colocar em campo
			if ( s_a_oGameMenuPlayers[p_iIndexBase].m_bCannotPlay )
			{
				s_oGraphics.setColor( 0x00000000 ) ;
				s_oGraphics.drawLine( p_iPlayerX, p_iPlayerY, p_iPlayerX + p_iSizeOfPlayer, p_iPlayerY + p_iSizeOfPlayer ) ;
			}
		}

		s_oGraphics.setClip( 0, 0, 240, 304 ) ;
	}


	// Exibir posição dos jogadores
	private static final void sGameMenuDisplayPlayerPosition( final int p_iPosition, int p_iX, int p_iY )
	{
		// Exibir cores posição do jogador
		s_oGraphics.setColor( 0x00334433 ) ;
		s_oGraphics.fillRect( p_iX, p_iY, 22, 12 ) ;   

		s_oGraphics.setColor( sf_a_iMenuChangePlayerTeamRoleColor[sGameMenuChangePlayerPositionGetColor( p_iPosition )] ) ;
		s_oGraphics.fillRect( p_iX, p_iY + 10, 22, 2 ) ;

		// Position is a single-bit mask (1, 2, 4 ... 128) mapped to its label. Any other value
		// shows text 0.
		sStringDisplay( s_a_sText[1 == p_iPosition ? 323 : 2 == p_iPosition ? 320 : 4 == p_iPosition ? 325 : 8 == p_iPosition ? 322 : 16 == p_iPosition ? 326 : 32 == p_iPosition ? 324 : 128 == p_iPosition ? 327 : 64 == p_iPosition ? 321 : 0] ,
			p_iX + 11, p_iY + 6, Graphics.VCENTER | Graphics.HCENTER ) ;                                       



	}


	// Mover a seleção na lista de jogadores
	private static final void sGameMenuPlayerListMove()
	{
		// Subir
		if ( ( sf_a_iKey[4] & 0x201 ) != 0 )
		{
			s_iGameMenuItemSelected -- ;

			if ( s_iGameMenuItemSelected < s_iGameMenuListStart )
			{
				// Ainda não chegou no início
				if ( s_iGameMenuListStart > 0 )
				{
					s_iGameMenuListStart -- ;
					s_iGameMenuListEnd -- ;
				}
				else
				{
					// Ir para o fim da lista
					s_iGameMenuListEnd = 6 + 10 ;
					s_iGameMenuListStart = s_iGameMenuListEnd - 11 ;

					s_iGameMenuItemSelected = s_iGameMenuListEnd - 1 ;
				}
			}
		}
		// Descer
		else if ( ( sf_a_iKey[4] & 0x8002 ) != 0 )
		{
			s_iGameMenuItemSelected ++ ;

			if ( s_iGameMenuItemSelected >= s_iGameMenuListEnd )
			{
				// Ainda não chegou no último
				if ( s_iGameMenuListEnd < 6 + 10 )
				{
					s_iGameMenuListStart ++ ;
					s_iGameMenuListEnd ++ ;
				}
				else
				{
					// Voltar ao início da lista
					s_iGameMenuListStart = 0 ;
					// Wrapping down from the last row restores the window 0..10 and selects row 0.
					s_iGameMenuListEnd = 11 ;

					s_iGameMenuItemSelected = 0 ;
				}
			}
		}
		// Alternar exibição do cansaço do jogador
		else if ( ( sf_a_iKey[4] & 0x280c ) != 0 )
		{
			s_bGameMenuChangePlayerStamina = ! s_bGameMenuChangePlayerStamina ;
		}
	}


//##################################################################################################

	private static final void sGameMenuDisplayPlayerList(byte i8DisplayFlags)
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
			if ((i8DisplayFlags & 4) != 0)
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
			if ((i8DisplayFlags & 2) != 0 && s_iGameMenuPlayerValidateIndex != -1)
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

		if ((i8DisplayFlags & 4) != 0)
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
					if ((i8DisplayFlags & 2) != 0 && s_iGameMenuPlayerValidateIndex == listIndex)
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
					if ((i8DisplayFlags & 2) != 0 && (player = s_a_oGameMenuPlayers[playerIndex].m_oPlayerSwitched) != null)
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
				if ((i8DisplayFlags & 4) != 0)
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
					if ((i8DisplayFlags & 2) != 0 && s_iGameMenuPlayerValidateIndex == listIndex)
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
			if ((i8DisplayFlags & 1) != 0)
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


	/**
	 * Logo sequence: fading logo, final logos, a five-part screen, then the licence
	 * pages. When these are done the menu resources are loaded.
	 */
	private static final void sGameStateDisplayLogoKonamiExecute() {
		String s = new StringBuffer().append("s_iGameMenuTimer: ").append(s_iGameMenuTimer).toString();
		System.out.println(s);
		s_oGraphics.setColor(16777215);
		// Each logo frame starts by clearing the 240 by 304 screen to white.
		s_oGraphics.fillRect(0, 0, 240, 304);
		// The timer is incremented before the test, so the fade runs for values 1 to 7. With a
		// colour component of 0 this gives 224 at step 1 and 32 at step 7. The full colour is only
		// reached by the final logo image.
		if (++s_iGameMenuTimer < 8) {
			// Fade the logo background from white to its colour
			int red = 255 - ((255 - sf_a_iMenuLogoColors[0]) * s_iGameMenuTimer >> 3);
			int green = 255 - ((255 - sf_a_iMenuLogoColors[1]) * s_iGameMenuTimer >> 3);
			int blue = 255 - ((255 - sf_a_iMenuLogoColors[2]) * s_iGameMenuTimer >> 3);
			s_oGraphics.setColor(red, green, blue);
			s_oGraphics.fillRect(45, 135, 162, 34);
			s_oGraphics.drawImage(s_oImageMenuLogoAnimation, 45, 135, 20);
			return;
		}
		if (s_iGameMenuTimer < 10) {
			s_oGraphics.drawImage(s_oImageMenuLogoFinal, 45, 135, 20);
			return;
		}
		if (s_iGameMenuTimer < 20) {
			s_oGraphics.drawImage(s_oImageTTMenuLogoFinal, 120, 152, 3);
			return;
		}
		if (s_iGameMenuTimer < 30) {
			// Each stage loads its image only on its first frame and reuses s_oImageMenuLogoFinal,
			// replacing the previous image.
			if (s_iGameMenuTimer == 20) {
				sResourceOpen("/0");
				s_oImageMenuLogoFinal = sResourceTextureGet(22481, 3062);
				sResourceClose();
			}
			s_oGraphics.setClip(0, 0, 240, 304);
			s_oGraphics.setColor(16777215);
			s_oGraphics.fillRect(0, 0, 240, 304);
			s_oGraphics.drawImage(s_oImageMenuLogoFinal, 72, 88, 20);
			return;
		}
		if (s_iGameMenuTimer < 40) {
			if (s_iGameMenuTimer == 30) {
				sResourceOpen("/0");
				s_oImageMenuLogoFinal = sResourceTextureGet(4363, 5241);
				sResourceClose();
			}
			s_oGraphics.setClip(0, 0, 240, 304);
			s_oGraphics.setColor(16777215);
			s_oGraphics.fillRect(0, 0, 240, 304);
			// All five regions come from one image, with the last argument stepping by 78 per
			// call.
			sGame2011DrawImageRegion$70d4c815(s_oGraphics, s_oImageMenuLogoFinal, 43, 61, 66, 78, 0);
			sGame2011DrawImageRegion$70d4c815(s_oGraphics, s_oImageMenuLogoFinal, 131, 61, 66, 78, 78);
			sGame2011DrawImageRegion$70d4c815(s_oGraphics, s_oImageMenuLogoFinal, 10, 165, 66, 78, 156);
			sGame2011DrawImageRegion$70d4c815(s_oGraphics, s_oImageMenuLogoFinal, 87, 165, 66, 78, 234);
			sGame2011DrawImageRegion$70d4c815(s_oGraphics, s_oImageMenuLogoFinal, 164, 165, 66, 78, 312);
			return;
		}
		if (s_iGameMenuTimer == 40) {
			sResourceOpen("/0");
			s_oImageMenuLogoFinal = sResourceTextureGet(9604, 12877);
			sResourceClose();
		}
		// Licence screen: either two pages or a scrolling image
		int elapsed = s_iGameMenuTimer - 40;
		boolean secondPage = !s_bLogoNeedRoll && elapsed >= 10;
		int y;
		int offsetY;
		int height;
		if (!s_bLogoNeedRoll) {
			if (!secondPage) {
				y = (304 - s_iLogoLicenseFirstPageY) / 2;
				offsetY = 0;
				height = s_iLogoLicenseFirstPageY;
			} else {
				// The licence image is 559 pixels high, and the second page is the remainder below
				// the first. For example, a first page of 300 leaves 259, centred at y = (304 -
				// 259) / 2 = 22.
				y = (304 - (559 - s_iLogoLicenseFirstPageY)) / 2;
				offsetY = s_iLogoLicenseFirstPageY;
				height = 559 - s_iLogoLicenseFirstPageY;
			}
		} else {
			y = 0;
			height = 304;
			if (elapsed < 10) {
				offsetY = 0;
			} else {
				// When rolling, the image shows still for 10 frames and then scrolls one pixel per
				// frame.
				offsetY = elapsed - 10;
			}
		}
		sGame2011DrawImageRegion$70d4c815(s_oGraphics, s_oImageMenuLogoFinal, 0, y, 240, height, offsetY);
		// Rolling ends at offset 260, where the 304-high window reaches 564, past the image bottom
		// of 559. Two-page mode shows each page for 10 frames.
		boolean licenseDone = s_bLogoNeedRoll ? offsetY >= 260 : elapsed >= 20;
		if (!licenseDone) {
			return;
		}
		// Setting the timer to 60 meets the timer condition below, so the move to the next state
		// waits only for s_lGameTime to reach s_lGameMenuTimer. Until then the method returns and
		// runs again next frame.
		s_iGameMenuTimer = 60;
		sResourceOpen("/0");
		sFontDataLoad(sf_a_i8FontMenuTitle, 27950, 60);
		cSprite sprite = s_oSpriteFontMenuTitle = new cSprite(1, cPitch.sDisplayLoadAnimData(28010, 240), null);
		sprite.m_a_oLayerImage[0] = cPitch.sDisplayLoadModulesImage(28250, 1321);
		s_oSpriteFontMenuTitle.m_a2_i8LayerModules[0] = cPitch.sDisplayLoadAnimData(29571, 224);
		s_oSpriteFontMenuTitle.mModuleSetSequence(0);
		Main.sSoundInit();
		s_oImageMenuSplash = sResourceTextureGet(49668, 45889);
		sResourceClose();
		// Title baselines sit at half the title font height below a fixed margin, e.g. a height of
		// 20 gives 24 and 13.
		s_iGameFontTitleY = 14 + (s_oSpriteFontMenuTitle.mLayerGetHeight(0, 0) >> 1);
		s_iGameFontTitleSubMenuY = 3 + (s_oSpriteFontMenuTitle.mLayerGetHeight(0, 0) >> 1);
		// Offsets in this resource run back to back, each start being the previous start plus its
		// length, e.g. 0 + 109 = 109 and 109 + 406 = 515.
		sResourceOpen("/j");
		s_oImageMenuArrowScrolling = sResourceTextureGet(0, 109);
		s_oImageMenuArrowSelection = sResourceTextureGet(109, 406);
		sResourceTextureGet(515, 163);
		sResourceTextureGet(678, 124);
		sResourceTextureGet(802, 145);
		s_oImageMenuItemNoSelectedLeft = sResourceTextureGet(947, 106);
		s_oImageMenuItemNoSelectedRight = sResourceTextureGet(1053, 121);
		sResourceTextureGet(1174, 102);
		sResourceTextureGet(1276, 120);
		s_oImageMenuBorderInfo = sResourceTextureGet(1396, 152);
		s_oImageMenuSandGlass = sResourceTextureGet(1548, 131);
		s_oImageMenuItemSelectedLine = sResourceTextureGet(1679, 330);
		s_oImageMenuItemSelectedLine_darkBlue = sResourceTextureGet(2009, 342);
		s_oImageMenuItemSelectedLine_darkLongBlue = sResourceTextureGet(2351, 317);
		s_oImageMenuItemSelectedLine_darkShortBlue = sResourceTextureGet(2668, 295);
		s_oImageMenuItemSelectedLine_lightBlue = sResourceTextureGet(2963, 119);
		s_oImageMenuItemSelectedLine_longGreen = sResourceTextureGet(3082, 308);
		s_oImageMenuItemSelectedLine_shortGray = sResourceTextureGet(3390, 121);
		s_oImageMenuItemSelectedLine_shortGreen = sResourceTextureGet(3511, 290);
		s_oImageMenuItemSelectedLine_darkRed = sResourceTextureGet(3801, 315);
		s_oImageMenuItemSelectedLine_darkLongRed = sResourceTextureGet(4116, 295);
		s_oImageMenuItemSelectedLine_darkShortRed = sResourceTextureGet(4411, 235);
		s_oImageMenuItemSelectedLine_yellow = sResourceTextureGet(4646, 338);
		s_oImageMenuItemSelectedLine_longYellow = sResourceTextureGet(4984, 319);
		s_oImageMenuItemSelectedLine_shortYellow = sResourceTextureGet(5303, 259);
		sf_iImageMenuItemSelectedLineNum = 5;
		sf_iFormationStringLength = 34;
		sf_isubMenuOffsetWidth = 8;
		sf_iImageMenuItemSelectedLineNumOffsetY = 3;
		cPitch.s_oImagePlayerArrow = sResourceTextureGet(5562, 189);
		sResourceClose();
		if (s_lGameTime >= s_lGameMenuTimer && s_iGameMenuTimer >= 60) {
			if (s_i8GameConfigFirstLaunch == 1) {
				// Picks the string file by language: configuration value 0 gives the character
				// '1'. This is only done on the first launch, before entering state 1.
				s_a_sText = sStringLoad((char) (49 + sf_a_iGameConfiguration[4]), 445);
				sGameStateMachineChangeState(1);
				return;
			}
			sGameStateMachineChangeState(0);
			return;
		}
	}


	private static final void sGameStateDisplayLanguageExecute() {
		// The OK soft key text and the title text index follow the highlighted item.
		s_iGameMenuSoftKeyOk = 32 + s_iGameMenuItemSelected;
		sGameMenuUpdateSoftKey();
		sGameMenuItemSelectionUpdate(false);
		// Any bit other than bit 0 forces a full background and title redraw. A value of 1 alone
		// only redraws the item list and soft keys.
		if ((s_iGameRefreshAll & ~1) != 0) {
			sGameMenuDisplayBackground(0, 6583430);
		}
		sGameMenuDisplayTitleInGame(29 + s_iGameMenuItemSelected);
		sGameMenuDisplayItemList(null);
		sGameMenuDisplaySoftKey();
	}


	private static final void sGameStateDisplayControlConfigExecute() {
		sGameMenuUpdateSoftKey();
		sGameMenuItemSelectionUpdate(true);
		if ((s_iGameRefreshAll & ~1) != 0) {
			sGameMenuDisplayBackground(0, 6583430);
			sGameMenuDisplayTitleInGame(85);
			sTextDisplay(s_a_sText[84], '|', 120, 176, 17, -1);
		}
		sGameMenuDisplayItemList(null);
		sGameMenuDisplaySoftKey();
	}


	private static final void sGameStateDisplaySoundConfigExecute() {
		sGameMenuUpdateSoftKey();
		sGameMenuItemSelectionUpdate(true);
		if ((s_iGameRefreshAll & ~1) != 0) {
			sGameMenuDisplayBackground(0, 6583430);
			sGameMenuDisplayTitleInGame(355);
		}
		sGameMenuDisplayItemList(null);
		sGameMenuDisplaySoftKey();
	}


	private static final void sGameStateDisplaySplashExecute() {
		sGameMenuDisplayBackground(0, 6715272);
		s_oGraphics.drawImage(s_oImageMenuSplash, 0, 0, 20);
		if (s_bGameDemo) {
			sStringDisplay(s_a_sText[144], 5, 5, 20);
		}
		// Blinking prompt
		if (s_iFrameCount % 18 < 9) {
			sStringDisplay(s_a_sText[334], 120, 206, 3);
		}
		if (sf_a_iKey[4] != 0) {
			sGameStateMachineChangeState(5);
		}
	}


	private static final void sGameStateDisplayMenuMainExecute() {
		sGameMenuUpdateSoftKey();
		// The demo and up-sell entries only act when s_iGameMenuNextStep is 0. Both end in state
		// 64, whether or not the platform request succeeds.
		if (s_sGameDemoUrl != null && s_iGameMenuNextStep == 0
				&& s_a_i16GameMenuCurrentItem[s_iGameMenuItemSelected] == -1) {
			try {
				s_oMIDlet.platformRequest(s_sGameDemoUrl);
			} catch (Throwable e) {
				// The platform request is optional; the game exits anyway
			}
			sGameStateMachineChangeState(64);
		} else if (s_bGameUpSell && s_sGameUpSellUrl != null && s_iGameMenuNextStep == 0
				&& s_a_i16GameMenuCurrentItem[s_iGameMenuItemSelected] == 7) {
			try {
				s_oMIDlet.platformRequest(s_sGameUpSellUrl);
			} catch (Throwable e) {
				// The platform request is optional; the game exits anyway
			}
			sGameStateMachineChangeState(64);
		} else {
			sGameMenuItemSelectionUpdate(true);
		}
		if ((s_iGameRefreshAll & ~1) != 0) {
			sGameMenuDisplayBackground(0, 6715272);
			sGameMenuDisplayTitle(276, s_iGameFontTitleY);
			sGameMenuDisplayDemo();
		}
		sGameMenuDisplayItemList(null);
		sGameMenuDisplaySoftKey();
	}


	private static final void sGameStateDisplayMenuSinglePlayerEnter() {
		sGameMenuReset();
		sGameMenuEntrySaveUpdate(23, (byte) 1, 26);
		sGameMenuEntrySaveUpdate(24, (byte) 2, 26);
		sGameMenuEntrySaveUpdate(25, (byte) 4, 26);
		sGameMenuEntrySaveUpdate(91, (byte) 32, 77);
		s_a_i16GameMenuCurrentItem = sf_a2_i16GameMenus[7];
		sGameMenuItemSelectionInitialize(65);
		// Bounds check before indexing the current menu with the restored selection.
		if (s_iGameMenuItemSelected < s_iGameMenuItemTotal && (s_a_i16GameMenuCurrentItem[s_iGameMenuItemSelected] == 91
				|| s_a_i16GameMenuCurrentItem[s_iGameMenuItemSelected] == 109)) {
			if (s_a_i16GameMenuCurrentItem[s_iGameMenuItemSelected] == 109) {
				s_sGameStateAllPurposeString = s_a_sText[sf_a_iMenuHelpGameModePageData[24]];
			} else {
				s_sGameStateAllPurposeString = s_a_sText[sf_a_iMenuHelpGameModePageData[22]];
			}
			// The info box is the text height plus 10 pixels. Its centre is drawn at 150 plus half
			// of this.
			s_iGameMenuBoxMultiFunctionHeight = sTextTotalHeightGet(s_sGameStateAllPurposeString) + 10;
		} else {
			s_sGameStateAllPurposeString = null;
		}
		s_iGameMenuSoftKeyBack = 3;
	}


	private static final void sGameStateDisplayMenuSinglePlayerExecute() {
		sGameMenuUpdateSoftKey();
		sGameMenuItemSelectionUpdate(true);
		sGameMenuDisplayBackground(0, 6715272);
		sGameMenuDisplayTitle(352, s_iGameFontTitleY);
		sGameMenuDisplayDemo();
		sGameMenuDisplayItemList(null);
		if (s_sGameStateAllPurposeString != null) {
			sTextDisplay(s_sGameStateAllPurposeString, '|', 120, 150 + (s_iGameMenuBoxMultiFunctionHeight >> 1), 3, -1);
		}
		sGameMenuDisplaySoftKey();
	}


	private static final void sGameStateDisplayMenuSinglePlayerExit() {
		// Team data is only loaded when leaving this menu with next step 0 in mode 4096. The
		// controlled team slot 0 is then given index 2.
		if (s_iGameMenuNextStep == 0 && s_i16GameModeCurrent == 4096) {
			s_iGameTeamControlledNumber = 0;
			s_a_iGameTeamsIndex[s_iGameTeamControlledNumber] = 2;
			sResourceOpen("/m");
			sResourceBufferPrimaryLoad(2130, 992);
			sResourceStreamClose();
			// The team id is a big-endian short three bytes past the entry start, e.g. bytes 0x01
			// 0x2C give 300.
			int teamOffset = s_a_iCompetitionDatabaseOffset[7] + 1 + 2;
			int teamId = (s_a_i8ResourceBufferPrimary[teamOffset] & 0xff) << 8 | s_a_i8ResourceBufferPrimary[teamOffset + 1] & 0xff;
			// Skip a count byte and that many two-byte entries, e.g. a first byte of 5 puts the
			// read position at base + 11.
			int readPos = s_a_iCompetitionDatabaseOffset[6] + 1
					+ ((s_a_i8ResourceBufferPrimary[s_a_iCompetitionDatabaseOffset[6]] & 0xff) << 1);
			// Read the 32 qualified teams as big-endian shorts, filled from the end
			s_a_iCompetitionQualifiedTeams = new int[32];
			// The list is filled from the end, so the first short read lands in index 31.
			int count = 32;
			while (count-- > 0) {
				s_a_iCompetitionQualifiedTeams[count] = (s_a_i8ResourceBufferPrimary[readPos++] & 0xff) << 8
						| s_a_i8ResourceBufferPrimary[readPos++] & 0xff;
			}
			sResourceClose();
			sResourceOpen("/o");
			// This load overwrites the primary buffer, so the team id and the qualified-team list
			// must be read from it before this point.
			sResourceBufferPrimaryLoad(0, 35677);
			sResourceStreamClose();
			sDatabaseTeamDataLoad(s_iGameTeamControlledNumber, teamId);
			sGameMenuGetTeamFlag(s_iGameTeamControlledNumber);
			sResourceClose();
		}
	}


	private static final void sGameStateDisplayMenuLoadingEnter() {
		s_iGameLoadingStep = -1;
		// Only sound indices of 8 or more are stopped when loading starts.
		if (Main.sSoundIndexCurrentGet() >= 8) {
			Main.sSoundStopRequest();
		}
		// The state stack is cleared, so after the push it holds only state 62.
		s_lGameStateStack = 0L;
		sGameStateStackPush(62);
		if (1 == s_i16GameModeCurrent) {
			s_sGameStateAllPurposeString = new StringBuffer().append(s_a_sText[107]).append(' ')
					.append(s_a_sText[108 + sf_a_iGameConfiguration[2]]).append('|').append(s_a_sText[146]).append(' ')
					.append(s_a_sText[281 + sf_a_iGameConfiguration[0]]).toString();
		} else {
			s_sGameStateAllPurposeString = null;
		}
		// Redirect to the tutorial in demo mode or for the first few plays of some modes
		if (s_i8GameDemoType != 2 && (s_bGameDemo || (s_i16GameModeCurrent & 0x3f0b) != 0 && s_i8GameTutorialCount < 3)) {
			// The chosen mode is kept in s_i16GameModeNext while mode 16 runs in its place.
			s_i16GameModeNext = s_i16GameModeCurrent;
			s_i16GameModeCurrent = 16;
			s_i8GameTutorialCount++;
			sGameConfigurationSave();
		}
	}


    //===============================================
    // LOADING
    //===============================================

    private static final void sGameStateDisplayMenuLoadingExecute() {

        new StringBuffer().append("sGameStateDisplayMenuLoadingExecute, step: ").append(s_iGameLoadingStep).toString();

        sGameMenuDisplayBackground(0, 0x667788);

        switch (s_iGameLoadingStep) {
            case 0:
                sGameMenuLoadTeamRandomly();
                break;

            case 1:
                // Dropping these references lets the menu images and lists be collected before the
                // pitch data loads in the following steps.
                s_oImageMenuBoxCorner = null;
                s_oImageMenuTeamDiagram = null;
                s_oImageMenuTeamFlag = null;
                s_oImageMenuTeamLocked = null;
                s_oImageMenuCompetAnimBackground = null;
                s_oImageMenuCompetUefaLogo = null;
                s_oImageMenuTeamGroupLogo = null;
                s_oImageMenuCompetAnimCup = null;
                s_a_oImageMenuUniformColor = null;
                s_a_i16GameMenuCurrentItem = null;
                s_a_iGameMenuTeamSelectionData = null;
                s_a_sGameMenuTeamSelectionName = null;
                s_a_sCredits = null;
                s_a_sLicenses = null;
                sGameMenuUnloadMenuPartTwo();

                break;

            case 2:
                cPitch.sPitchInitWeather();
                break;
            case 3:
                cPitch.sPitchInitDisplay();
                break;
            case 4:
                cPitch.sPitchInitResourcePart1(false);
                cPitch.sPitchLoadGoal();
                break;
            case 5:
                cPitch.sPitchInitInterface();
                break;
            case 6:
                cPitch.sPitchInitReplay();
                break;
            case 7:
                cPitch.sPitchInitStaticElements();
                break;
            case 8:
                cPitch.sPitchInitCoach();
                break;
            case 9:
                cPitch.sPitchInitMarkGrid();
                break;

            case 10:
                cBall.sBallLoad();
                break;

            case 11:
                // The resource opened here is closed only at the end of step 13. Steps 11 to 13
                // must stay consecutive.
                sResourceOpen("/v");
                cPitch.sPitchInitPlayers();
                break;

            case 12: // Skin
                cPitch.s_a_oDisplayPlayerColorSkin = new Image[3];
                cPitch.s_a_oDisplayPlayerColorSkin[2] = cPitch.sDisplayLoadModulesImage(
                        0x656, // iOffsetCompressedImage
                        0x15EA); // iLengthCompressedImage

                // The 12 bytes loaded here are split into two 6-byte palettes, at offsets 0 and 6.
                sResourceBufferSecondaryLoad(
                        0x1C40, // iLoadingIndex
                        12); // iLoadingLength
                cPitch.s_a_oDisplayPlayerColorSkin[1] = cPitch.sDisplayLoadModulesImagePalettized(
                        44, // iWidth
                        0, // iOffsetPeplatte
                        6); // iSizePepalatte

                cPitch.s_a_oDisplayPlayerColorSkin[0] = cPitch.sDisplayLoadModulesImagePalettized(
                        44, // iWidth
                        6, // iOffsetPeplatte
                        6); // iSizePepalatte

                cPitch.s_a_i8ModulesPlayerColorSkin = cPitch.sDisplayLoadAnimData(
                        0x1C4C, // iOffsetAnimData
                        0xB7C); // iLengthAnimData

                // Hair
                cPitch.s_a_oDisplayPlayerColorHair = new Image[3];
                cPitch.s_a_oDisplayPlayerColorHair[0] = cPitch.sDisplayLoadModulesImage(
                        0x27C8, // iOffsetCompressedImage
                        0x7b); // iLengthCompressedImage

                // The 6 bytes loaded here are split into two 3-byte palettes, at offsets 0 and 3.
                sResourceBufferSecondaryLoad(
                        0x2843, // iLoadingIndex
                        6); // iLoadingLength
                cPitch.s_a_oDisplayPlayerColorHair[2] = cPitch.sDisplayLoadModulesImagePalettized(
                        44, // iWidth
                        0, // iOffsetPeplatte
                        3); // iSizePepalatte

                cPitch.s_a_oDisplayPlayerColorHair[1] = cPitch.sDisplayLoadModulesImagePalettized(
                        44, // iWidth
                        3, // iOffsetPeplatte
                        3); // iSizePepalatte

                cPitch.s_a_i8ModulesPlayerColorHair = cPitch.sDisplayLoadAnimData(
                        0x2849, // iOffsetAnimData
                        0x30); // iLengthAnimData

                // Team
                cPitch.s_a_oDisplayPlayerColorTeam = new Image[3];
                // Only slot 2 is filled in this step; slots 0 and 1 are filled in step 14 from the
                // team palettes.
                cPitch.s_a2_i8ModulesPlayerColorTeam = new byte[3][];
                cPitch.s_a_oDisplayPlayerColorTeam[2] = cPitch.sDisplayLoadModulesImage(
                        0x2879, // iOffsetCompressedImage
                        0x2048); // iLengthCompressedImage

                cPitch.s_a2_i8ModulesPlayerColorTeam[2] = cPitch.sDisplayLoadAnimData(
                        0x48C1, // iOffsetAnimData
                        0x464); // iLengthAnimData
                break;

            case 13: {
                // The uniform index (0 or 1) picks a nibble of the team word: shifting by index <<
                // 2 moves 0 or 4 bits. The nibble times 6 is a byte offset into the 78 bytes
                // loaded below. Those bytes hold 13 six-byte entries, so the nibble must be 0..12.
                // Example: word 0x52 with uniform 1 gives nibble 5, offset 30.
                final int s_iCurrentOffsetTeam1 = (((s_a2_iGameTeamsData[0][4] >> (s_a_iGameMenuUniformColor[0] << 2)) & 0x000F) * 6); // Current Color, *6 = 6 Bytes Skin
                int s_iCurrentOffsetTeam2 = (((s_a2_iGameTeamsData[1][4] >> (s_a_iGameMenuUniformColor[1] << 2)) & 0x000F) * 6); // Current Color, *6 = 6 Bytes Skin

                // Same color for both teams: the second team takes its other uniform
                if (s_iCurrentOffsetTeam2 == s_iCurrentOffsetTeam1) {
                    // 1 - index flips the uniform between 0 and 1. The alternate nibble is not
                    // compared again, so it may still match team 1.
                    s_iCurrentOffsetTeam2 = (((s_a2_iGameTeamsData[1][4] >> ((1 - s_a_iGameMenuUniformColor[1]) << 2)) & 0x000F) * 6);
                }

                // The offsets above index into this load, so it must come before the reads below.
                sResourceBufferSecondaryLoad(
                        0x4D25, // iLoadingIndex
                        78); // iLoadingLength

                // & 0xFF keeps bytes above 0x7F from sign-extending. Each group of three bytes
                // packs as 0xRRGGBB, e.g. 0xFF, 0x80, 0x00 gives 0xFF8000. Entries 0 and 1 belong
                // to team 1, entries 2 and 3 to team 2.
                final int s_iSkinColorMiniMap1 = (s_a_i8ResourceBufferSecondary[s_iCurrentOffsetTeam1] & 0x00FF);
                final int s_iSkinColorMiniMap2 = (s_a_i8ResourceBufferSecondary[s_iCurrentOffsetTeam1 + 1] & 0x00FF);
                final int s_iSkinColorMiniMap3 = (s_a_i8ResourceBufferSecondary[s_iCurrentOffsetTeam1 + 2] & 0x00FF);
                cPitch.sf_a_iMiniMapPlayerColors[0] = (s_iSkinColorMiniMap1 << 16) | (s_iSkinColorMiniMap2 << 8) | s_iSkinColorMiniMap3;
                final int s_iSkinColorMiniMap4 = (s_a_i8ResourceBufferSecondary[s_iCurrentOffsetTeam1 + 3] & 0x00FF);
                final int s_iSkinColorMiniMap5 = (s_a_i8ResourceBufferSecondary[s_iCurrentOffsetTeam1 + 4] & 0x00FF);
                final int s_iSkinColorMiniMap6 = (s_a_i8ResourceBufferSecondary[s_iCurrentOffsetTeam1 + 5] & 0x00FF);
                cPitch.sf_a_iMiniMapPlayerColors[1] = (s_iSkinColorMiniMap4 << 16) | (s_iSkinColorMiniMap5 << 8) | s_iSkinColorMiniMap6;

                cPitch.sf_a_iMiniMapPlayerColors[2] = (((s_a_i8ResourceBufferSecondary[s_iCurrentOffsetTeam2] & 0x00FF) << 16)
                        | ((s_a_i8ResourceBufferSecondary[s_iCurrentOffsetTeam2 + 1] & 0x00FF) << 8) | (s_a_i8ResourceBufferSecondary[s_iCurrentOffsetTeam2 + 2] & 0x00FF));

                cPitch.sf_a_iMiniMapPlayerColors[3] = (((s_a_i8ResourceBufferSecondary[s_iCurrentOffsetTeam2 + 3] & 0x00FF) << 16)
                        | ((s_a_i8ResourceBufferSecondary[s_iCurrentOffsetTeam2 + 4] & 0x00FF) << 8) | (s_a_i8ResourceBufferSecondary[s_iCurrentOffsetTeam2 + 5] & 0x00FF));
                sResourceClose();
            }
            break;

            case 14: // Color
                sResourceOpen("/n");

                s_oImageTeamSmallFlag = sResourceTextureGet(
                        0x2607, // iOffset
                        0x16D8); // iLength

                cPitch.sPitchInitTeamFlags();
                sResourceClose();

                sResourceOpen("/o");

                // Team 1's palette goes in bytes 0..32 and team 2's in bytes 33..65. The stadium
                // copies and the palettized team images below depend on this layout.
                final byte[] s_a_i8Colors = new byte[66];

                // Each uniform's palette block is 33 bytes. The index is group + 1 + uniform * 33,
                // e.g. group 4 with uniform 1 gives 38.
                final int s_iTeam1Color = (s_a2_iGameTeamsData[0][0] + 1 + (s_a_iGameMenuUniformColor[0] * 33));
                final int s_iTeam2Color = (s_a2_iGameTeamsData[1][0] + 1 + (s_a_iGameMenuUniformColor[1] * 33));

                // Both teams in the same group
                if (s_a2_iGameTeamsData[0][0]
                        == s_a2_iGameTeamsData[1][0]) {
                    if (s_iTeam1Color >= s_iTeam2Color) {
                        System.arraycopy(
                                sResourceArrayByteGet(
                                        s_iTeam2Color, // iLoadingIndex
                                        33), // iLoadingLength
                                0, // iSourceIndex
                                s_a_i8Colors, // dest
                                33, // iDestIndex
                                33); // iLength

                        // Equal indices mean both teams use the same palette, so the 33 bytes
                        // already read are copied instead of fetched again.
                        if (s_iTeam1Color != s_iTeam2Color) {
                            System.arraycopy(
                                    sResourceArrayByteGet(
                                            s_iTeam1Color, // iLoadingIndex
                                            33), // iLoadingLength
                                    0, // iSourceIndex
                                    s_a_i8Colors, // dest
                                    0, // iDestIndex
                                    33); // iLength
                        } else {
                            System.arraycopy(
                                    s_a_i8Colors, // src
                                    33, // iSourceIndex
                                    s_a_i8Colors, // dest
                                    0, // iDestIndex
                                    33); // iLength
                        }

                    } else {
                        System.arraycopy(
                                sResourceArrayByteGet(
                                        s_iTeam1Color, // iLoadingIndex
                                        33), // iLoadingLength
                                0, // iSourceIndex
                                s_a_i8Colors, // dest
                                0, // iDestIndex
                                33); // iLength

                        System.arraycopy(
                                sResourceArrayByteGet(
                                        s_iTeam2Color, // iLoadingIndex
                                        33), // iLoadingLength
                                0, // iSourceIndex
                                s_a_i8Colors, // dest
                                33, // iDestIndex
                                33); // iLength
                    }

                    // The 45 bytes loaded for team 1's group are copied into the primary buffer
                    // further down. Each branch loads them at a different point among the palette
                    // reads.
                    sResourceBufferSecondaryLoad(
                            s_a2_iGameTeamsData[0][0] + 67, // loadingIndex
                            45); // length
                } else if (s_a2_iGameTeamsData[0][0] > s_a2_iGameTeamsData[1][0]) {
                    System.arraycopy(
                            sResourceArrayByteGet(
                                    s_iTeam2Color, // iLoadingIndex
                                    33), // iLoadingLength
                            0, // iSourceIndex
                            s_a_i8Colors, // dest
                            33, // iDestIndex
                            33); // iLength

                    System.arraycopy(
                            sResourceArrayByteGet(
                                    s_iTeam1Color, // iLoadingIndex
                                    33), // iLoadingLength
                            0, // iSourceIndex
                            s_a_i8Colors, // dest
                            0, // iDestIndex
                            33); // iLength

                    sResourceBufferSecondaryLoad(
                            s_a2_iGameTeamsData[0][0] + 67, // loadingIndex
                            45); // length
                } else {
                    System.arraycopy(
                            sResourceArrayByteGet(
                                    s_iTeam1Color, // iLoadingIndex
                                    33), // iLoadingLength
                            0, // iSourceIndex
                            s_a_i8Colors, // dest
                            0, // iDestIndex
                            33); // iLength

                    sResourceBufferSecondaryLoad(
                            s_a2_iGameTeamsData[0][0] + 67, // loadingIndex
                            45); // length

                    System.arraycopy(
                            sResourceArrayByteGet(
                                    s_iTeam2Color, // iLoadingIndex
                                    33), // iLoadingLength
                            0, // iSourceIndex
                            s_a_i8Colors, // dest
                            33, // iDestIndex
                            33); // iLength
                }

                sResourceStreamClose();

                //==================
                // COLORS
                //==================

                sResourceOpen("/q");

                // Only the first 9 bytes of each team palette go into the stadium substitutes.
                // Team 1 fills 0..8 and team 2 fills 9..17.
                System.arraycopy(
                        s_a_i8Colors, // src
                        0, // iSourceIndex
                        cGraphicEngine.sf_a_i8TilesStadiumPaletteSubstitutes, // dest
                        0, // iDestIndex
                        9); // iLength

                System.arraycopy(
                        s_a_i8Colors, // src
                        33, // iSourceIndex
                        cGraphicEngine.sf_a_i8TilesStadiumPaletteSubstitutes, // dest
                        9, // iDestIndex
                        9); // iLength

                // Bits 20 and 21 of the team word give a flag index 0..3 into the flag texture
                // table.
                final int s_iTeam1Flag = ((s_a2_iGameTeamsData[0][3] >> 20) & 3);

                sResourceBufferPrimaryLoad(
                        cPitch.sf_a2_iEnterFlagTextureDB[s_iTeam1Flag][0], // iLoadingIndex
                        cPitch.sf_a2_iEnterFlagTextureDB[s_iTeam1Flag][1]); // iLoadingLength

                // This reads the 45 bytes from the secondary buffer. It must run before the
                // secondary buffer is replaced below. The block ends at 44 + 45 = 89, the value
                // passed on the next line.
                System.arraycopy(
                        s_a_i8ResourceBufferSecondary, // src
                        0, // iSourceIndex
                        s_a_i8ResourceBufferPrimary, // dest
                        44, // iDestIndex
                        45); // iLength

                cPitch.s_oImageEnterFlagTeam0 = sResourceImagePalettizedGet(89);

                // From here the secondary buffer is the 66-byte team palette array. The palettized
                // team images read their offsets 0 and 33 from it.
                s_a_i8ResourceBufferSecondary = s_a_i8Colors;

                sResourceBufferPrimaryLoad(
                        4015, // iLoadingIndex
                        12038); // iLoadingLength

                cPitch.s_a_oDisplayPlayerColorTeam[0] = cPitch.sDisplayLoadModulesImagePalettized(
                        47, // iWidth
                        0, // iOffsetPeplatte
                        33); // iSizePepalatte

                cPitch.s_a_oDisplayPlayerColorTeam[1] = cPitch.sDisplayLoadModulesImagePalettized(
                        47, // iWidth
                        33, // iOffsetPeplatte
                        33); // iSizePepalatte

                cPitch.s_a2_i8ModulesPlayerColorTeam[0] = cPitch.sDisplayLoadAnimData(
                        16053, // iOffsetAnimData
                        1464); // iLengthAnimData

                // Both teams share one animation array; only their palettes differ.
                cPitch.s_a2_i8ModulesPlayerColorTeam[1] = cPitch.s_a2_i8ModulesPlayerColorTeam[0];

                sResourceClose();

                break;

            case 15:
                sResourcePlayersOnPitchCreate();
                break;

            case 16:
                new cGraphicEngine();
                break;

            case 17:
                cPitch.sPitchInitCamera();
                break;

            case 18:
                cPitch.sPitchInitGame();
                break;

            case 19:
                cPitch.sPitchInitDifficultyLevels();
                break;

            case 20:
                cPitch.sPitchInitFormations();
                break;

            case 21:
                cPitch.sPitchInitMatch(0);
                break;

            case 22:
                cPitch.sPitchInitConfetti();
                break;

            case 23:
                cPitch.sPitchStartGame();
                break;

            case 24:
                sGameStateMachineChangeState(-1);
                break;
        }

        // One step runs per call, and the bar grows with the step count. After step 24 the count
        // is 25, so the bar is 7 * 25 = 175 pixels wide. That stays inside the 177-pixel outline
        // starting one pixel to the left.
        s_iGameLoadingStep++;

        sStringDisplay(
                s_a_sText[274], // string
                120, // xPos
                0x92, // yPos
                32 | 1); // anchor

        sGameMenuDisplayStrokeRect(31, 0x9E, 177, sf_iMenuLoadingBarHeight);
        // Each color in the table draws one 1-pixel row, starting just below the outline's top at
        // 158. The bar is as tall as the table is long.
        int s_iYLoop = 159;
        for (int s_iColor = 0; s_iColor < sf_iMenuLoadingBarColor.length; s_iColor++) {
            s_oGraphics.setColor(sf_iMenuLoadingBarColor[s_iColor]);
            s_oGraphics.fillRect(
                    32, // xPos
                    s_iYLoop++, // yPos
                    7 * s_iGameLoadingStep, // width
                    1); // height
        }

        if (null != s_sGameStateAllPurposeString) {
            sTextDisplay(
                    s_sGameStateAllPurposeString, // sString
                    '|', // line separator
                    120, // s_iXOffset
                    sf_iMenuLoadingInformationY, // s_iYOffset
                    17, // s_iBoxAdjustAnchor
                    -0x00000001); // s_iBoxColor
        }
    }


    private static final void sGameStateDisplayMenuGameSettingsExecute() {
        sGameMenuUpdateSoftKey();

        if (0 == s_iGameMenuNextStep) {
            if (cGame.s_i16GameModeCurrent == 0x2000) {
                s_iCompetitionCurrent = 0x000A;
                sGameStateMachineChangeState(41);
                // Menu entries are stored in triples, and the first value of each triple is used
                // as the title text.
                s_iGameMenuTitleString = sf_a_i16GameMenuEntry[(s_a_i16GameMenuCurrentItem[s_iGameMenuItemSelected] * 3)];
                s_a_iGameTeamsGroup[s_iGameTeamControlledNumber] = sCompetitionTeamGroupGet();
                s_iCompetitionStepCurrent = 0;
            } else {
                // The mask 0x2f00 covers modes 0x0100, 0x0200, 0x0400, 0x0800 and 0x2000. Since
                // 0x2000 is handled above, this branch is reached only by the other four.
                if ((s_i16GameModeCurrent & 0x2f00) != 0) {
                    sGameStateMachineChangeState(28);
                } else {
                    sGameStateMachineChangeState(40);
                }
            }
        } else {
            sGameMenuItemSelectionUpdate(false);
        }

        // Any refresh bit other than bit 0 forces a full redraw of the background, title and
        // stadium preview.
        if ((s_iGameRefreshAll & ~1) != 0) {
            sGameMenuDisplayBackground(0, 0x667788);
            sGameMenuDisplayTitle(163, s_iGameFontTitleY);

            sGameMenuDisplayDemo();

            if ((s_i16GameModeCurrent & 0x2f00) == 0) {
                // Items take 15 pixels each, and the preview starts 6 pixels below the list.
                // Example: top 60 with 4 items gives 126, with the clip starting at 129.
                final int s_iYOffset = ((s_iGameMenuTop + (s_iGameMenuItemTotal * 15)) + 6);

                s_oGraphics.setClip(
                        77, // x
                        s_iYOffset + 3, // y
                        85, // width
                        50); // height

                // The image is a vertical strip of 50-pixel frames. Configuration entry 14 shifts
                // it up by 50 per frame, and the clip shows only one frame. Example: value 2 draws
                // it 100 pixels higher.
                s_oGraphics.drawImage(
                        s_oImageMenuStadiumSelection, // img
                        77, // x
                        s_iYOffset + 3 - sf_a_iGameConfiguration[0x000E] * 50, // y
                        20); // anchor

                // Restores the full 240 x 304 clip so later drawing is not cut off.
                s_oGraphics.setClip(0, 0, 240, 0x0130);
            }

        }

        sGameMenuDisplayItemList(null);

        sGameMenuDisplaySoftKey();
    }


    private static final void sGameStateDisplayMenuCompetitionsExecute() {
        sGameMenuUpdateSoftKey();
        sGameMenuItemSelectionUpdate(true);

        if ((s_iGameRefreshAll & ~1) != 0) {
            sGameMenuDisplayBackground(0, 0x667788);
            sGameMenuDisplayTitle(262, s_iGameFontTitleY);
            sGameMenuDisplayDemo();
        }

        sGameMenuDisplayItemList(null);
        sGameMenuDisplaySoftKey();
    }


    private static final void sGameStateDisplayMenuLoadGameEnter() {
        s_a_i16GameMenuCurrentItem = sf_a2_i16GameMenus[0x0020];

        if (s_i16GameModeCurrent == 0x0020) {
            s_iGameMenuTitleString = 16;
            sGameMenuEntrySetIdText(27, 40);
            sGameMenuEntrySetValue(27, 40);
            sGameMenuEntrySetValue(28, 7);

            final byte[] s_a_i8Data;
            // Byte 0 is the kick number, shown plus one. Byte 1 is the try count. Bytes 2 and 3
            // form a big-endian mark, e.g. 0x01, 0x2C gives 300. Byte 8 picks text 19 + n.
            s_iChallengeFreeKickNumberLoad = ((s_a_i8Data = sDataLoad("fkcp"))[0] & 0x00FF);
            s_iChallengeFreeKickTryLoad = (s_a_i8Data[1] & 0x00FF);
            s_iChallengeFreeKickMarkLoad = ((s_a_i8Data[2] & 0x00FF) << 8) + (s_a_i8Data[3] & 0x00FF);

            s_sGameStateAllPurposeString = s_a_sText[14] + ' ' + (s_iChallengeFreeKickNumberLoad + 1) + " - " + s_a_sText[35] + ' ' + s_iChallengeFreeKickTryLoad + '|'
                    + s_a_sText[31] + ' ' + s_iChallengeFreeKickMarkLoad + " - " + s_a_sText[18] + ' ' + s_a_sText[19 + (s_a_i8Data[8] & 0x00FF)];
        } else if (s_i16GameModeCurrent == 0x1000) {
            s_iGameMenuTitleString = 0xA0;
            sGameMenuEntrySetIdText(27, 0x0130);
            sGameMenuEntrySetValue(27, 77);
            sGameMenuEntrySetValue(28, 77);
            s_sGameStateAllPurposeString = null;
        } else {
            int s_iSubOffset = 0;
            sCompetitionUnload();
            sGameMenuCompetitionSetTitle();
            // The competition stays at -1 except in mode 0x2000, which sets it to 10 below.
            s_iCompetitionCurrent = -1;

            byte[] s_a_i8Data;

            if (s_i16GameModeCurrent == 0x0200) {
                s_a_i8Data = sDataLoad("cup");
            } else {
                if (s_i16GameModeCurrent == 0x0100) {
                    s_a_i8Data = sDataLoad("lg");
                } else {
                    if (s_i16GameModeCurrent == 0x0400) {
                        s_a_i8Data = sDataLoad("sc");
                    } else {
                        if (s_i16GameModeCurrent == 0x2000) {
                            s_a_i8Data = sDataLoad("copa");
                        } else {
                            s_a_i8Data = sDataLoad("uefa");
                        }
                    }
                }
            }

            // The first byte's high nibble selects the text case below, and its low nibble picks
            // text 108 + n. Byte 1 is the current step and byte 2 holds the configuration flags.
            final byte s_i8UefaData1 = (byte) ((s_a_i8Data[s_iSubOffset] & 0x00F0) >> 4);
            final int s_iUefaData0 = (s_a_i8Data[s_iSubOffset] & 0x000F);
            s_iCompetitionStepCurrent = (s_a_i8Data[++s_iSubOffset] & 0x00FF);
            s_i8CompetitionConfig = s_a_i8Data[++s_iSubOffset];

            final String s_sStepString = new StringBuffer().append(
                    s_a_sText[102]).append(' ').append(String.valueOf(s_iCompetitionStepCurrent + 1)).toString();
            switch (s_i8UefaData1) {
                case 0:
                    if (s_i16GameModeCurrent == 0x0100) {
                        s_sGameStateAllPurposeString = s_a_sText[263] + " - " + s_sStepString;
                    } else {
                        s_sGameStateAllPurposeString = s_a_sText[367] + " - " + s_sStepString;
                    }
                    break;
                case 1:
                    if (s_i16GameModeCurrent == 0x0100) {
                        s_sGameStateAllPurposeString = s_a_sText[55] + " - " + s_sStepString;
                    } else {
                        s_sGameStateAllPurposeString = s_a_sText[365] + " - " + s_sStepString;
                    }
                    break;
                case 6:
                case 7:
                case 8:
                case 9:
                    if (s_i16GameModeCurrent == 0x0200) {
                        // The count halves each step: step 0 gives 16 >> 1 = 8 and step 1 gives 4.
                        s_sGameStateAllPurposeString = s_a_sText[92 + (s_i8UefaData1 - 6)] + '|' + sCompetitionDataPreviewString((16 >> (s_iCompetitionStepCurrent + 1)),
                                0, s_sStepString);
                    } else {
                        s_sGameStateAllPurposeString = s_a_sText[55] + " - " + s_sStepString;
                    }
                    break;

                case 2:
                    // Rounds for cases 2 and 3 start at step 3, so step 3 gives 16 >> 1 = 8. The
                    // step is expected to be at least 3 here.
                    s_sGameStateAllPurposeString = s_a_sText[98] + '|' + sCompetitionDataPreviewString(16 >> ((s_iCompetitionStepCurrent - 3) + 1), 3, s_sStepString);
                    break;

                case 3:
                    s_sGameStateAllPurposeString = s_a_sText[97] + '|' + sCompetitionDataPreviewString(8 >> ((s_iCompetitionStepCurrent - 3) + 1), 3, s_sStepString);
                    break;

                case 4:
                    // Cases 4, 5 and the default count rounds from step 6. Step 6 in case 5 gives
                    // 32 >> 1 = 16.
                    s_sGameStateAllPurposeString = s_a_sText[435] + '|' + sCompetitionDataPreviewString(16 >> ((s_iCompetitionStepCurrent - 6) + 1), 6, s_sStepString);
                    break;

                case 5:
                    s_sGameStateAllPurposeString = s_a_sText[436] + '|' + sCompetitionDataPreviewString(32 >> ((s_iCompetitionStepCurrent - 6) + 1), 6, s_sStepString);
                    break;

                default:
                    s_sGameStateAllPurposeString = s_a_sText[90] + "|" + sCompetitionDataPreviewString(16 >> ((s_iCompetitionStepCurrent - 6) + 1), 6, s_sStepString);
                    break;
            }

            s_sGameStateAllPurposeString = s_sGameStateAllPurposeString + '|' + s_a_sText[107] + ' ' + s_a_sText[108 + s_iUefaData0];

            // The background is cleared before reloading, so this mode always gets a fresh one.
            if (s_i16GameModeCurrent == 0x0800) {
                s_oImageMenuBackground = null;
                sGameMenuLoadBackground();
            }

            // The mask 0x2a00 covers modes 0x0200, 0x0800 and 0x2000. The other branch handles
            // 0x0100 and 0x0400.
            if ((s_i16GameModeCurrent & 0x2a00) != 0) {
                if (s_i16GameModeCurrent == 0x0200) {
                    sGameMenuEntrySetIdText(27, 303);
                } else {
                    if (s_i16GameModeCurrent == 0x2000) {
                        sGameMenuEntrySetIdText(27, 303);
                        s_iCompetitionCurrent = 0x000A;

                    } else {
                        sGameMenuEntrySetIdText(27, 306);
                    }
                }

                // Bit 0 of the configuration is tested before bit 4, so it wins when both are set.
                if ((s_i8CompetitionConfig & 1) != 0) {
                    sGameMenuEntrySetValue(28, 37);
                } else if ((s_i8CompetitionConfig & 16) != 0) {
                    sGameMenuEntrySetValue(28, 30);
                } else {
                    sGameMenuEntrySetValue(28, 35);
                }
            } else {
                // Both branches set the same text; only the value for entry 28 differs at step 15.
                if ((s_i16GameModeCurrent == 0x0400) && (s_iCompetitionStepCurrent == 15)) {
                    sGameMenuEntrySetIdText(27, 305);
                    sGameMenuEntrySetValue(28, 54);
                } else {
                    sGameMenuEntrySetIdText(27, 305);
                    sGameMenuEntrySetValue(28, 36);
                }
            }

            sGameMenuEntrySetValue(27, 26);
            // Both team slots are cleared so the following selection fills them again.
            s_a2_iGameTeamsData[0] = null;
            s_a2_iGameTeamsData[1] = null;
        }

        sGameMenuItemSelectionInitialize(0x0041);
        s_iGameMenuItemSelected = 1;
        s_iGameMenuSoftKeyOk = 0x0133;
        s_iGameMenuSoftKeyBack = 0x0003;
    }


	//-----------------------------------------------------------------------
	//FCT : handle the loading game event for menu

	private static final void sGameStateDisplayMenuLoadGameExecute() {

		sGameMenuUpdateSoftKey();

		// Handle possible selection changes
		sGameMenuItemSelectionUpdate(true);

		// Background and title are redrawn only when a bit other than bit 0 is set. Bit 0 alone
		// refreshes just the box, list and soft keys.
		if ((s_iGameRefreshAll & ~1) != 0) {
			// Background
			sGameMenuDisplayBackground(0, 6715272);
			// Title
			sGameMenuDisplayTitle(s_iGameMenuTitleString, s_iGameFontTitleY);
		}
		if (s_iGameRefreshAll != 0) {
			// Box MultiFunction
			String sTemp = null;
			if (s_a_i16GameMenuCurrentItem[s_iGameMenuItemSelected] == 28) {
				sTemp = s_sGameStateAllPurposeString;
			} else {
				if (s_i16GameModeCurrent == 32) {
					sTemp = s_a_sText[37];
				} else {
					sTemp = s_a_sText[302];
				}
			}
			if (sTemp != null) {
				// Box height is the text height plus 10 pixels of padding.
				s_iGameMenuBoxMultiFunctionHeight = sTextTotalHeightGet(sTemp) + 10;
				s_oGraphics.setColor(13421772);
				sTextDisplay(sTemp, '|', 120, 165, 17, -1);
			}
		}
		// Menu Item list
		sGameMenuDisplayItemList(null);
		// Softkeys
		sGameMenuDisplaySoftKey();

	}

	private static final void sGameStateDisplayMenuLoadGameExit() {
		int byteRead;

		//Reset all purpose string
		s_sGameStateAllPurposeString = null;
		//Data to send it to the engine
		if (s_iGameMenuNextStep != 0) {
			// Saved data is applied only when the menu confirmed, i.e. next step is 0.
			return;
		}

		// Free kick challenge
		if (s_i16GameModeCurrent == 32) {
			// In free kick mode, item 27 leaves without loading. In the other modes the same item
			// deletes the saved data.
			if (s_a_i16GameMenuCurrentItem[s_iGameMenuItemSelected] == 27) {
				return;
			}
			byte[] bData = null;
			int iTeamControlled, iTeamAdversary, iPlayerControlled;
			bData = sDataLoad("fkcp");
			// Save layout: byte 4 is the group, bytes 5-6 the big-endian team id, byte 7 the
			// player and byte 8 a configuration value. For example 0x01, 0x2C gives team 300.
			s_a_iGameTeamsGroup[s_iGameTeamControlledNumber] = bData[4] & 0xFF;
			iTeamControlled = ((bData[5] & 0xFF) << 8) + (bData[6] & 0xFF);
			iPlayerControlled = bData[7] & 0xFF;
			//Get Adversary
			sResourceOpen("/m");
			sResourceBufferPrimaryLoad(2130, 992);
			// Skips the count byte of database table 7 and reads its first entry as a big-endian
			// id.
			byteRead = s_a_i8ResourceBufferPrimary[s_a_iCompetitionDatabaseOffset[7] + 1] & 0xFF;
			iTeamAdversary = (byteRead << 8) | (s_a_i8ResourceBufferPrimary[s_a_iCompetitionDatabaseOffset[7] + 2] & 0xFF);
			sResourceClose();

			sResourceOpen("/o");
			sResourceBufferPrimaryLoad(0, 35677);
			// Only the stream is closed here; the resource stays open until both teams are loaded
			// below.
			sResourceStreamClose();

			sDatabaseTeamDataLoad(s_iGameTeamControlledNumber, iTeamControlled);
			sDatabaseTeamDataLoad(s_iGameTeamAdversaryNumber, iTeamAdversary);

			sResourceClose();

			sGameMenuResetTeam();
			sGameMenuGetTeamFlag(s_iGameTeamControlledNumber);
			sGameMenuGetTeamFlag(s_iGameTeamAdversaryNumber);

			//Get Player Controlled
			if (iPlayerControlled >= 11) {
				if (iPlayerControlled == 11) {
					s_iGameMenuPlayerValidateIndex = 0;
				} else {
					s_iGameMenuPlayerValidateIndex = 10;
				}

				sGameMenuChangePlayerSwitch(s_iGameMenuPlayerValidateIndex, iPlayerControlled);

				cPitch.s_iChallengeFreeKickKickerIndex = s_iGameMenuPlayerValidateIndex;
			} else {
				cPitch.s_iChallengeFreeKickKickerIndex = iPlayerControlled;
			}
			cPitch.s_iChallengeFreeKickNumber = s_iChallengeFreeKickNumberLoad;
			cPitch.s_iChallengeFreeKickTry = s_iChallengeFreeKickTryLoad;
			cPitch.s_iChallengeFreeKickChallengeTotalMark = s_iChallengeFreeKickMarkLoad;
			sf_a_iGameConfiguration[2] = bData[8] & 0xFF;
		} else {
			if (s_i16GameModeCurrent == 4096) {
				if (s_a_i16GameMenuCurrentItem[s_iGameMenuItemSelected] == 27) {
					// Delete the data file
					sGameEditTeamModeDelete();
					// Reset the progression status just to allow the login menu to re-initialize properly!
					sGameStateResetProgression();
				} else {
					byte[] bData;
					bData = sDataLoad("et");
					// Extract and copy the data
					cGame.s_iCompetitionStepCurrent = bData[0];// Step current
					// Bytes 1-2 are big-endian. Values above 32767 come out negative once cast to
					// short.
					cGame.s_i16EditTeamAvailablePoints = (short) (((bData[1] & 0xFF) << 8) + (bData[2] & 0xFF));
					cGame.s_a2_iGameTeamsData[cGame.s_iGameTeamControlledNumber][3] = ((bData[3] & 0xFF) << 16) | ((bData[4] & 0xFF) << 8) | (bData[5] & 0xFF);

					final int GAME_PLAYER_STATS_MAX_INDIVIDUAL = 16;
					// Player stats (3 bytes each) start after the header, the names after the stats
					int iStatsOffset = 6;
					int iNameOffset = 54;

					s_a_iEditTeamPlayersStats = new int[GAME_PLAYER_STATS_MAX_INDIVIDUAL];

					s_a_sEditTeamPlayersName = new String[GAME_PLAYER_STATS_MAX_INDIVIDUAL]; // allocate memory to store the player names
					int iPlayerNameLength;

					for (int i = 0; i < GAME_PLAYER_STATS_MAX_INDIVIDUAL; i++) {// for each one of the players

						s_a_iEditTeamPlayersStats[i] = ((bData[iStatsOffset++] & 0xFF) << 16) | ((bData[iStatsOffset++] & 0xFF) << 8) | (bData[iStatsOffset++] & 0xFF);

						// Each name is a length byte followed by that many bytes. A length of 0
						// leaves the entry null.
						iPlayerNameLength = bData[iNameOffset++];

						if (iPlayerNameLength > 0) {
							// Decodes with the platform default character encoding.
							s_a_sEditTeamPlayersName[i] = new String(bData, iNameOffset, iPlayerNameLength);
						}

						iNameOffset += iPlayerNameLength;
					}
				}
			} else {
				if (s_a_i16GameMenuCurrentItem[s_iGameMenuItemSelected] == 27) {
					sCompetitionDataDelete(false);
					// Reset the progression status just to allow the login menu to re-initialize properly!
					sGameStateResetProgression();
				} else {
					sCompetitionDataLoad();
				}
			}
		}

	}


	//-----------------------------------------------------------------------
	private static final void sGameStateDisplayMenuCompetitionTypeEnter() {
		// Stop the league music
		s_bFlagDontRepeatMusicLeague = false;
		// Must run before s_iCompetitionCurrent is reset to -1 below, or the music would never be
		// stopped.
		if (4 == s_iCompetitionCurrent) {
			Main.sSoundStopRequest();
		}
		cGame.s_iCompetitionStepCurrent = 0;
		//Clean resources
		if (s_i16GameModeCurrent == 2048) {
			s_oImageMenuBackground = null;
		}
		s_iCompetitionCurrent = -1;
		// Load all menu background
		sGameMenuLoadBackground();
		sGameMenuCompetitionSetTitle();
		// Reset team flag
		s_a_iGameTeamsGroup[s_iGameTeamControlledNumber] = -1;
		// Display Menu list
		switch (s_i16GameModeCurrent) {
		case 256:
			s_a_i16GameMenuCurrentItem = sf_a2_i16GameMenus[34];
			break;
		case 512:
			s_a_i16GameMenuCurrentItem = sf_a2_i16GameMenus[33];
			break;
		case 1024:
			s_a_i16GameMenuCurrentItem = sf_a2_i16GameMenus[35];
			break;
		case 2048:
			s_a_i16GameMenuCurrentItem = sf_a2_i16GameMenus[36];
			s_iGameStateAllPurposeInteger = 0;
			break;
		}
		sGameMenuItemSelectionInitialize(65);
		// Starting the logo index on the selected item lets the grow step see a match on the first
		// frame.
		s_iGameMenuCurrentUEFALogoIndex = s_iGameMenuItemSelected;
		// Soft key
		s_iGameMenuSoftKeyBack = 3;
	}

	//-----------------------------------------------------------------------
	//FCT : handle the competition type menu selection

	private static final void sGameStateDisplayMenuCompetitionTypeExecute() {

		sGameMenuUpdateSoftKey();

		// Handle possible selection changes
		sGameMenuItemSelectionUpdate(true);

		if ((s_iGameRefreshAll & ~1) != 0) {
			// Background
			sGameMenuDisplayBackground(0, 6715272);
			// Title
			sGameMenuDisplayTitle(s_iGameMenuTitleString, s_iGameFontTitleY);
			//Special case for Champions League logo
			if (s_i16GameModeCurrent == 2048) {
				// Compares the item values, not the indices, so two entries with the same value
				// keep the current logo. The logo grows 12 pixels a frame while the selection
				// matches and shrinks 25 a frame otherwise. The logo index only moves to the new
				// selection once the width is 0 or less.
				if (s_a_i16GameMenuCurrentItem[s_iGameMenuItemSelected] == s_a_i16GameMenuCurrentItem[s_iGameMenuCurrentUEFALogoIndex]) {
					if (s_iGameStateAllPurposeInteger < 94) {
						s_iGameStateAllPurposeInteger += 12;
					}
				} else {
					if (s_iGameStateAllPurposeInteger > 0) {
						// From full size the width goes 96, 71, 46, 21, -4, so it can end below
						// zero; nothing is drawn then.
						s_iGameStateAllPurposeInteger -= 25;
					} else {
						s_iGameMenuCurrentUEFALogoIndex = s_iGameMenuItemSelected;
					}
				}
				if (s_iGameStateAllPurposeInteger >= 94) {
					//Current competition
					s_oGraphics.drawRegion(s_oImageMenuCompetUefaLogo, 0, (s_iGameMenuCurrentUEFALogoIndex * 94), 94, 94, 0, 120, 180, Graphics.HCENTER | Graphics.BOTTOM);
				} else if (s_iGameStateAllPurposeInteger > 0) {
					// Centres the shrunken logo on the 240-pixel width; a width of 48 gives x =
					// 96.
					final int iIconX = (240 - s_iGameStateAllPurposeInteger) >> 1;
					for (int iStep = s_iGameStateAllPurposeInteger; iStep-- > 0;) {
						//Zoom to fit new logo
						s_oGraphics.drawRegion(s_oImageMenuCompetUefaLogo, ((iStep * 94 / s_iGameStateAllPurposeInteger)), (s_iGameMenuCurrentUEFALogoIndex * 94), 1, 94, 0, iIconX + iStep, 180, Graphics.BOTTOM | Graphics.LEFT);
					}
				}
			}
		}
		// Menu Item list
		sGameMenuDisplayItemList(null);
		// Softkeys
		sGameMenuDisplaySoftKey();

	}

	//-----------------------------------------------------------------------
	private static final void sGameStateDisplayMenuCompetitionLocationClubsNationsEnter() {
		s_a_iGameTeamsGroup[s_iGameTeamControlledNumber] = -1;
		if (s_iGameStateCurrent == 33) {
			if (s_i16GameModeCurrent == 512) {
				s_a_i16GameMenuCurrentItem = sf_a2_i16GameMenus[38];
			} else {
				s_a_i16GameMenuCurrentItem = sf_a2_i16GameMenus[39];
			}
		} else {
			s_a_i16GameMenuCurrentItem = sf_a2_i16GameMenus[37];
		}
		//Display Menu list
		sGameMenuItemSelectionInitialize(65);
		//Soft key
		s_iGameMenuSoftKeyBack = 3;
		s_iGameStateAllPurposeInteger = 0;
	}


	private static final void sGameStateDisplayMenuCompetitionLocationClubsNationsExecute() {

		sGameMenuUpdateSoftKey();

		// Handle possible selection changes
		sGameMenuItemSelectionUpdate(true);

		if (s_iGameRefreshAll != 0) {
			// Background
			sGameMenuDisplayBackground(0, 6715272);
			// Title
			if (s_i16GameModeCurrent == 512) {
				sGameMenuDisplayTitle(345, s_iGameFontTitleY);
			} else {
				sGameMenuDisplayTitle(347, s_iGameFontTitleY);
			}
		}
		// Menu Item list
		sGameMenuDisplayItemList(null);
		// Softkeys
		sGameMenuDisplaySoftKey();

	}


	//-----------------------------------------------------------------------
	private static final void sGameStateDisplayMenuCompetitionAnimEnter() {
		//Soft keys
		s_iGameMenuSoftKeyOk = 353;
		s_iGameMenuSoftKeyBack = 3;
		//Create the cup
		sGameMenuCompetitionCreateCup(false);
		sMessageForegroundSet(s_iGameMenuTitleString, 2);
		//Initialization of step controlled by state
		cGame.sCompetitionInit((byte) -1);
		//Affect random position in the team list to the controlled team
		s_iCompetitionHumanTeamIndex = cMath.sRand(0, cGame.s_iCompetitionQualifiedTeamsCount);
		// Qualified teams use 3 ints per team: id, the first byte of its record, and a 24-bit
		// value.
		final int i = s_iCompetitionHumanTeamIndex * 3;
		s_a_iCompetitionQualifiedTeams[i] = s_a2_iGameTeamsData[s_iGameTeamControlledNumber][0];
		s_a_iCompetitionQualifiedTeams[i + 1] = s_a2_iGameTeamsData[s_iGameTeamControlledNumber][1];
		s_a_iCompetitionQualifiedTeams[i + 2] = s_a2_iGameTeamsData[s_iGameTeamControlledNumber][3];
		// Initialize team name pointer table
		if (s_i16GameModeCurrent == 8192) {
			if (s_iCompetitionStepCurrent <= 6) {
				if (32 == cGame.s_iCompetitionTeamsCount) {
					cGame.s_iCompetitionTeamsCount += 2;
				}
			}
		}
		s_a_sGameMenuTeamSelectionName = new String[cGame.s_iCompetitionTeamsCount];
		//Qualification
		if (s_i16GameModeCurrent == 8192) {
			if (s_iCompetitionStepCurrent <= 6) {
				if (32 == cGame.s_iCompetitionTeamsCount) {
					cGame.s_iCompetitionTeamsCount -= 2;
				}
			}
		}
		s_a_sGameMenuTeamSelectionName[s_iCompetitionHumanTeamIndex] = s_a_sGameTeamsName[(s_iGameTeamControlledNumber << 1) + 1];
		//Choice of random team in the right pool
		int iSelectedTeam;
		int iSelectedTeamOffset;
		int iPoolStart;
		int iPoolTeamNumberTemporary;
		int[] a_iTempTeamList;
		// The human team id, excluded from every random pick below.
		final int iTeamUserTemporaryIndex = s_a_iCompetitionQualifiedTeams[s_iCompetitionHumanTeamIndex * 3];

		sResourceOpen("/m");
		sResourceBufferPrimaryLoad(2130, 992);
		sResourceStreamClose();
		int iInternalGroup;
		iInternalGroup = sCompetitionTeamGroupGet();
		if (iInternalGroup == -1) {
			// Group -1 falls back to table 6.
			iInternalGroup = 6;
		}
		// Each table is a count byte followed by 2-byte big-endian ids; a count of 20 means 40
		// bytes of ids.
		iPoolStart = s_a_iCompetitionDatabaseOffset[iInternalGroup] + 1;
		if (sf_a_iGameConfiguration[16] == 0) {
			iPoolTeamNumberTemporary = s_a_i8ResourceBufferPrimary[s_a_iCompetitionDatabaseOffset[iInternalGroup]] & 0xFF;
			a_iTempTeamList = new int[iPoolTeamNumberTemporary];

			for (int iPoolIndex = 0; iPoolIndex < iPoolTeamNumberTemporary; iPoolIndex++) {
				a_iTempTeamList[iPoolIndex] = ((s_a_i8ResourceBufferPrimary[iPoolStart++] & 0xFF) << 8) | (s_a_i8ResourceBufferPrimary[iPoolStart++] & 0xFF);
			}
			if (s_i16GameModeCurrent == 1024) {
				for (int iLeagueTeamNumber = cGame.s_iCompetitionQualifiedTeamsCount; iLeagueTeamNumber-- > 0; ) {
					do {
						iSelectedTeam = cMath.sRand(0, iPoolTeamNumberTemporary);
						iSelectedTeamOffset = a_iTempTeamList[iSelectedTeam];
					} while (iSelectedTeamOffset == -1 || iSelectedTeamOffset == iTeamUserTemporaryIndex);
					s_a_iCompetitionShadowDivisionQualifiedTeams[iLeagueTeamNumber] = iSelectedTeamOffset;
					//Avoid picking the same team twice
					a_iTempTeamList[iSelectedTeam] = -1;
				}
			}
		} else {
			//read seed
			final int iSeedNumber = s_a_i8ResourceBufferPrimary[s_a_iCompetitionDatabaseOffset[iInternalGroup]] & 0xFF;
			final int iTeamsToRead;
			if (s_i16GameModeCurrent == 1024) {
				// Mode 1024 reads twice the qualified count. The first half fills the shadow
				// division, the rest the random pool.
				iTeamsToRead = cGame.s_iCompetitionQualifiedTeamsCount << 1;
			} else {
				iTeamsToRead = cGame.s_iCompetitionTeamsCount;
			}
			// One slot belongs to the human team, hence one fewer pool entry.
			iPoolTeamNumberTemporary = cGame.s_iCompetitionTeamsCount - 1;
			a_iTempTeamList = new int[iPoolTeamNumberTemporary];
			// When a table holds more seeded entries than needed, reading starts after the seeds.
			// Each seed is 2 bytes, so 10 seeds skip 20 bytes. Table 6 is always read from its
			// start.
			if (iSeedNumber > iTeamsToRead) {
				if (iInternalGroup != 6) {
					iPoolStart += (iSeedNumber << 1);
				}
			}
			for (int iReadIndex = 0; iReadIndex < iTeamsToRead - 1; iReadIndex++) {
				do {
					iSelectedTeamOffset = ((s_a_i8ResourceBufferPrimary[iPoolStart++] & 0xFF) << 8) | (s_a_i8ResourceBufferPrimary[iPoolStart++] & 0xFF);
				} while (iSelectedTeamOffset == iTeamUserTemporaryIndex);
				if (s_i16GameModeCurrent != 1024) {
					a_iTempTeamList[iReadIndex] = iSelectedTeamOffset;
				} else {
					if (iReadIndex < cGame.s_iCompetitionQualifiedTeamsCount) {
						s_a_iCompetitionShadowDivisionQualifiedTeams[iReadIndex] = iSelectedTeamOffset;
					} else {
						a_iTempTeamList[iReadIndex - cGame.s_iCompetitionQualifiedTeamsCount] = iSelectedTeamOffset;
					}
				}
			}
		}

		//Choice of random team in the pool
		sResourceOpen("/o");
		// Replaces the buffer. The ids read above are used as byte offsets into this data.
		sResourceBufferPrimaryLoad(0, 35677);
		sResourceStreamClose();

		if (s_i16GameModeCurrent == 8192) {
			if (s_iCompetitionStepCurrent <= 6) {
				if (32 == cGame.s_iCompetitionTeamsCount) {
					cGame.s_iCompetitionTeamsCount += 2;
				}
			}
		}
		for (int iLeagueTeamNumber = cGame.s_iCompetitionTeamsCount; iLeagueTeamNumber-- > 0; ) {
			if (iLeagueTeamNumber != s_iCompetitionHumanTeamIndex) {
				do {
					iSelectedTeam = cMath.sRand(0, iPoolTeamNumberTemporary);
					iSelectedTeamOffset = a_iTempTeamList[iSelectedTeam];
				} while (iSelectedTeamOffset == -1 || iSelectedTeamOffset == iTeamUserTemporaryIndex);
				//Assign to the pool
				int index = iLeagueTeamNumber * 3;
				s_a_iCompetitionQualifiedTeams[index] = iSelectedTeamOffset;
				// Byte 0 of the team record, and 3 big-endian bytes at +113, packed into 24 bits.
				s_a_iCompetitionQualifiedTeams[index + 1] = s_a_i8ResourceBufferPrimary[iSelectedTeamOffset] & 0xFF;

				index = (iSelectedTeamOffset + 113);// for one team
				s_a_iCompetitionQualifiedTeams[(iLeagueTeamNumber * 3) + 2] = ((s_a_i8ResourceBufferPrimary[index++] & 0xFF) << 16) | ((s_a_i8ResourceBufferPrimary[index++] & 0xFF) << 8) | (s_a_i8ResourceBufferPrimary[index] & 0xFF);
				s_a_sGameMenuTeamSelectionName[iLeagueTeamNumber] = sCompetitionTeamNameLoad(iSelectedTeamOffset);

				// Marks the entry as used so it is not drawn again.
				a_iTempTeamList[iSelectedTeam] = -1;
			}
		}
		if (s_i16GameModeCurrent == 8192) {
			if (s_iCompetitionStepCurrent <= 6) {
				if (32 == cGame.s_iCompetitionTeamsCount) {
					cGame.s_iCompetitionTeamsCount -= 2;
				}
			}
		}
		sResourceClose();
	}

	private static final void sGameStateDisplayMenuCompetitionAnimExecute() {

		// When the message timer runs out, the flow continues as if confirmed.
		if (s_iMessageFrame <= 0) {
			s_iGameMenuNextStep = 0;
		} else {
			sGameMenuUpdateSoftKey();
		}
		if (s_iGameMenuNextStep == 1) {
			sCompetitionUnload();
			sGameStateMachineChangeState(-1);
		} else if (s_iGameMenuNextStep == 0) {

			// 0x500 matches modes 256 and 1024.
			if ((s_i16GameModeCurrent & 0x500) != 0) {
				sGameStateMachineChangeState(36);
			} else {
				//Check if it's qualifications
				if ((s_i8CompetitionConfig & 1) != 0) {
					sGameStateMachineChangeState(37);
				} else {
					sGameStateMachineChangeState(35);
				}
			}
		}
		if (s_iGameRefreshAll != 0) {
			//Background
			sGameMenuDisplayBackground(0, 6715272);
		}
		final int iCup_Size = 6;
		final int iLogoY = 152;
		sCompetitionAnimBackgroundDisplay(0, iLogoY, iCup_Size);
		s_oGraphics.drawImage(s_oImageMenuCompetAnimCup, 120, iLogoY, Graphics.VCENTER | Graphics.HCENTER);

		//Text at top
		sFontSet(s_oSpriteFontMenuTitle, sf_a_i8FontMenuTitle);
		sMessageForegroundDisplay(iLogoY, false);
		sFontSet(s_oSpriteFontMenuItem, sf_a_i8FontMenuItem);
		sGameMenuDisplaySoftKey();
	}

	private static final void sGameStateDisplayMenuCupGraphicEnter() {
		//Soft keys
		s_iGameMenuSoftKeyOk = 307;
		s_iGameMenuSoftKeyBack = 3;

		sResourceOpen("/k");
		s_oImageMenuCompetMiniCup = sResourceTextureGet(24983, 3628);
		sResourceClose();
	}


  private static final void sGameStateDisplayMenuCupGraphicExecute()
  {
    sGameMenuUpdateSoftKey();
    
    if(s_iGameMenuNextStep == 1)
    {
      sGameStateMachineChangeState(-1);
    } else if(s_iGameMenuNextStep == 0)
    {
      if((s_a_iCompetitionPlayersData != null) && !s_bCompetitionEnd)
      {
        
        sGameStateMachineChangeState(30);
      } else
      {
        
        sGameStateMachineChangeState(38);
      }
    }
    
    if(s_iGameRefreshAll != 0)
    {
      sGameMenuDisplayBackground(0, 0x667788);
      sGameMenuDisplayTitle(0x60, s_iGameFontTitleSubMenuY);
      // Box grows 14 pixels wide per cup level; at level 3 it is 152 wide and 21+96+48+24 = 189
      // high, centred on (120, 152).
      int l = 0x6e + s_iCompetitionCupLevelMax * 14;
      
      int j = 21;
      for(int i = 0; i < s_iCompetitionCupLevelMax; i++)
        j += 96 >> i;
      
      int iBoxX = 120 - (l >> 1);
      int iBoxY = 152 - (j >> 1);
      sGameMenuDisplayStrokeRect(iBoxX, iBoxY, l, j);
      s_oGraphics.setColor(0x222222);
      s_oGraphics.fillRect(iBoxX, iBoxY, l, j);
      s_oGraphics.setColor(0x666666);
      s_oGraphics.fillRect(91, 152, 58, 1);
      sGameMenuDisplayGraphicCup(91, 152, 0, 0, s_iCompetitionCupLevelMax, false);
      sGameMenuDisplayGraphicCup(149, 152, 0, 0, s_iCompetitionCupLevelMax, true);
      // This clip shows one 55-pixel frame of the mini cup strip, which is shifted up by the frame
      // index.
      s_oGraphics.setClip(0x60, 0x7d, 48, 55);
      // Pick the mini cup frame (55 pixels high each) for the current competition
      s_oGraphics.drawImage(s_oImageMenuCompetMiniCup, 120, 125 - (s_iCompetitionCurrent == 2 ? 2 : s_iCompetitionCurrent == 3 ? 3 : s_iCompetitionCurrent == 4 ? 0 : s_iCompetitionCurrent == 5 ? 1 : s_iCompetitionCurrent == 10 ? 5 : 4) * 55, Graphics.TOP | Graphics.HCENTER);
      // Restore the full 240 by 304 clip so later drawing is not cut off.
      s_oGraphics.setClip(0, 0, 240, 304);
    }
    sGameMenuDisplaySoftKey();
  }


  private static final void sGameStateDisplayMenuLeagueTableEnter()
  {
    
    if(s_i16GameModeCurrent == 256)
    {
      s_iGameStateAllPurposeInteger = 6;
    } else
    {
      s_iGameStateAllPurposeInteger = 5;
    }
    
    int j = 0;
    // If the human team is not among the qualified teams, j stays 0 and the list starts at the
    // top.
    for(int i = 0; i < s_iCompetitionQualifiedTeamsCount; i++)
    {
      if(s_a_i8CompetitionTeamSorted[i] == s_iCompetitionHumanTeamIndex)
      {
        j = i;
        break;
      }
    }
    
    
    s_iGameMenuListStart = 0;
    // Rows shown either side of the human team: 6 rows give 2 and 5 rows give 2, so the team sits
    // on the third row.
    int k = s_iGameStateAllPurposeInteger >> 1;
    if((s_iGameStateAllPurposeInteger & 0x01) == 0)  k--;
    
    // With 20 teams, 5 rows and the human team at position 10, the list starts at 8; at position
    // 19 it is held to 15 so the last row stays filled.
    if(j >= k)
    {
      if(j < (s_iCompetitionQualifiedTeamsCount - 1) - k)
      {
        s_iGameMenuListStart = j - k;
      } else
      {
        s_iGameMenuListStart = s_iCompetitionQualifiedTeamsCount - s_iGameStateAllPurposeInteger;
      }
    }
    s_iGameMenuListEnd = s_iGameMenuListStart + s_iGameStateAllPurposeInteger;
    s_iGameMenuSoftKeyBack = 3;
    // No OK key once the last step is reached and no match result is held.
    if((s_iCompetitionStepCurrent == s_iCompetitionStepTotal) && (s_a_i8CompetitionMatchResult == null))
    {
      
      s_iGameMenuSoftKeyOk = -1;
    } else
    {
      s_iGameMenuSoftKeyOk = 307;
    }
    sCompetitionTeamNameReload();
  }


  private static final void sGameStateDisplayMenuLeagueTableExecute()
  {
    sGameMenuUpdateSoftKey();
    
    if(s_iGameMenuNextStep == 1)
    {
      sGameStateMachineChangeState(-1);
    } else if(s_iGameMenuNextStep == 0)
    {
      // Go on to state 30 only when bits 23 to 31 of the first player word are set and competition
      // steps remain.
      if((s_a_iCompetitionPlayersData != null) && (((s_a_iCompetitionPlayersData[0] & 0xff800000) >>> 23) != 0) && (s_iCompetitionStepCurrent < s_iCompetitionStepTotal))
      {
        
        sGameStateMachineChangeState(30);
      } else
      {
        
        sGameStateMachineChangeState(38);
      }
    } else
    {
      // Scrolling moves the window by one row and keeps its size, stopping at either end of the
      // table.
      if(((sf_a_iKey[4] & 0x201) != 0) && (s_iGameMenuListStart > 0))
      {
        s_iGameMenuListStart--;
        s_iGameMenuListEnd = s_iGameMenuListStart + s_iGameStateAllPurposeInteger;
      } else
      if(((sf_a_iKey[4] & 0x8002) != 0) && (s_iGameMenuListEnd < s_iCompetitionQualifiedTeamsCount))
      {
        s_iGameMenuListStart++;
        s_iGameMenuListEnd = s_iGameMenuListStart + s_iGameStateAllPurposeInteger;
      }
    }
    
    // Bit 0 of the refresh flag alone does not redraw this screen.
    if((s_iGameRefreshAll & ~0x01) != 0)
    {
      sGameMenuDisplayBackground(0, 0x667788);
      sGameMenuDisplayTitle(0x109, s_iGameFontTitleY);
      int j = 36;
      int k = 45;
      int iArrowDownY = 239;
      // Mode 1024 adds a division header, which pushes the table down and shortens the scroll
      // arrow range.
      if(s_i16GameModeCurrent == 1024)
      {
        j = 52;
        
        int iHeaderY = 52;
        int iHeaderX = 0;
        
        
        String sDivisionTitle = s_a_sText[112] + " ";
        if(s_bCompetitionSuperChallengeFirstDivision)
          sDivisionTitle = sDivisionTitle + 1;
        else
          sDivisionTitle = sDivisionTitle + 2;
        
        sGameMenuDisplaySelectedItemLine(s_oGraphics, s_oImageMenuItemSelectedLine, iHeaderX, iHeaderY, sf_isubMenuOffsetWidth);
        sStringDisplay(sDivisionTitle,  120, (52 - sf_isubMenuOffsetWidth), 3);
        
        
        k = 61;
        iArrowDownY = 226;
      }
      sGameMenuTableTeamPointDraw(s_iGameStateAllPurposeInteger, k);
       sGameMenuDisplayArrowScrolling(s_iCompetitionQualifiedTeamsCount, 231, j, iArrowDownY, 1);
    }
    sGameMenuDisplaySoftKey();
  }


   private static final void sGameStateDisplayMenuMatchGroupEnter()
  {
    s_iGameMenuItemSelected = 0;
    
    // Start of the group of four teams holding the human team
    s_iGameMenuListStart = (s_iCompetitionHumanTeamIndex >> 2) << 2;

    s_iGameMenuSoftKeyOk = 307;
    s_iGameMenuSoftKeyBack = 3;
    
    sCompetitionTeamNameReload();
  }


    /**
     * Group table screen. Each group holds four teams, hence the shift by 2. Step 1 leaves the
     * screen, step 0 moves on or, after the last group day, builds the knockout field, and the
     * keys browse groups.
     */
    private static final void sGameStateDisplayMenuMatchGroupExecute() {
        int groupCount = (s_iCompetitionQualifiedTeamsCount >> 2);
        sGameMenuUpdateSoftKey();
        if (s_iGameMenuNextStep == 1) {
            sGameStateMachineChangeState(-1);
        } else {
            if (s_iGameMenuNextStep == 0) {
                // Before the last group day, this goes to state 38 when there is no player data or
                // the competition has ended, otherwise to 30. After the last day, an ended
                // competition also goes to 38.
                if (s_iCompetitionStepCurrent != s_iCompetitionGroupLastDay) {
                    if (s_a_iCompetitionPlayersData == null || s_bCompetitionEnd) {
                        sGameStateMachineChangeState(38);
                    } else {
                        sGameStateMachineChangeState(30);
                    }
                } else {
                    if (!s_bCompetitionEnd) {
                        if ((s_i8CompetitionConfig & 2) != 0) {
                            if (s_i16GameModeCurrent == 8192) {
                                int[] qualified = new int[16];
                                int[] drawOrder = new int[16];
                                int[] teams = new int[16];
                                int[] rankedTeams = new int[16];
                                int pickedMask = 0;
                                int rank = 0;
                                int pass = 1;
                                // Rank the second-placed teams of the eight groups
                                while (33 != pass) {
                                    short bestPoints = -1;
                                    short bestGoalDiff = -128;
                                    short bestGoalsFor = -1;
                                    int bestIndex = -1;
                                    int position = 1;
                                    // Steps through slots 1, 5, ..., 29. Bit n of pickedMask marks
                                    // slot n as already ranked, and these bits fit in an int.
                                    while (33 != position) {
                                        if ((pickedMask & (1 << position)) == 0) {
                                            // Each team's record is 7 shorts; here +0 is read as
                                            // points, +4 as goals for and +6 as goal difference.
                                            int infoOffset = (s_a_i8CompetitionTeamSorted[position] * 7);
                                            short points = s_a_i16CompetitionInformation[infoOffset];
                                            short goalDiff = s_a_i16CompetitionInformation[infoOffset + 6];
                                            short goalsFor = s_a_i16CompetitionInformation[infoOffset + 4];
                                            if (points > bestPoints) {
                                                bestPoints = points;
                                                bestGoalDiff = goalDiff;
                                                bestGoalsFor = goalsFor;
                                                bestIndex = position;
                                            } else {
                                                if (points == bestPoints) {
                                                    // On equal points the lead passes to this team if
                                                    // sCompetitionUefaGroupTeamsCheck holds for the
                                                    // current best and this team, or if its goal
                                                    // difference is higher. Next come goals for. A full
                                                    // tie is settled by cMath.sRand(0, 2), so the order
                                                    // can differ between runs.
                                                    if (sCompetitionUefaGroupTeamsCheck(s_a_i8CompetitionTeamSorted[bestIndex], s_a_i8CompetitionTeamSorted[position]) || goalDiff > bestGoalDiff) {
                                                        bestGoalDiff = goalDiff;
                                                        bestGoalsFor = goalsFor;
                                                        bestIndex = position;
                                                    } else {
                                                        if (goalDiff == bestGoalDiff) {
                                                            bestGoalDiff = goalDiff;
                                                            if (goalsFor > bestGoalsFor) {
                                                                bestGoalsFor = goalsFor;
                                                                bestIndex = position;
                                                            } else {
                                                                if (goalsFor == bestGoalsFor) {
                                                                    if ((0x01 == cMath.sRand(0, 2))) {
                                                                        bestIndex = position;
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        position = (position + 4);
                                    }
                                    teams[rank] = s_a_i8CompetitionTeamSorted[bestIndex];
                                    pickedMask |= (1 << bestIndex);
                                    pass = (pass + 4);
                                    ++rank;
                                }
                                // The two last runners-up are not placed: a human among them is
                                // out, as a third place is.
                                if (teams[6] == s_iCompetitionHumanTeamIndex || teams[7] == s_iCompetitionHumanTeamIndex) {
                                    s_bCompetitionEnd = true;
                                    sCompetitionDataDelete(false);
                                    sGameStateMachineChangeState(54);
                                    return;
                                }
                                int rankIndex = 0;
                                int slot = 1;
                                // Writes the ranked runners-up back into slots 1, 5, ..., 29, best
                                // first.
                                while (slot < 33) {
                                    s_a_i8CompetitionTeamSorted[slot] = (byte) teams[rankIndex];
                                    slot = (slot + 4);
                                    ++rankIndex;
                                }
                                // teams[0..7] takes the group winners and teams[8..15] the
                                // runners-up in their new order, so teams[14] and teams[15] are
                                // the two lowest runners-up.
                                int group = 0;
                                while (group < 8) {
                                    teams[group] = s_a_i8CompetitionTeamSorted[(group << 2)];
                                    teams[group + 8] = s_a_i8CompetitionTeamSorted[((group << 2) + 1)];
                                    group++;
                                }
                                // The two last second-placed teams keep the last slots
                                rankedTeams[14] = s_a_i8CompetitionTeamSorted[25];
                                rankedTeams[15] = s_a_i8CompetitionTeamSorted[29];
                                int rankedMask = 0;
                                int rankedCount = 0;
                                // Ranks the 8 winners and the 6 best runners-up together by the
                                // same rules into rankedTeams[0..13].
                                while (14 != rankedCount) {
                                    short bestPoints = -1;
                                    short bestGoalDiff = -128;
                                    short bestGoalsFor = -1;
                                    int bestIndex = -1;
                                    int candidate = 0;
                                    while (14 != candidate) {
                                        if ((rankedMask & (1 << candidate)) == 0) {
                                            int infoOffset = (teams[candidate] * 7);
                                            short points = s_a_i16CompetitionInformation[infoOffset];
                                            short goalDiff = s_a_i16CompetitionInformation[infoOffset + 6];
                                            short goalsFor = s_a_i16CompetitionInformation[infoOffset + 4];
                                            if (points > bestPoints) {
                                                bestPoints = points;
                                                bestGoalDiff = goalDiff;
                                                bestGoalsFor = goalsFor;
                                                bestIndex = candidate;
                                            } else {
                                                if (points == bestPoints) {
                                                    if (sCompetitionUefaGroupTeamsCheck(teams[bestIndex], teams[candidate]) || goalDiff > bestGoalDiff) {
                                                        bestGoalDiff = goalDiff;
                                                        bestGoalsFor = goalsFor;
                                                        bestIndex = candidate;
                                                    } else {
                                                        if (goalDiff == bestGoalDiff) {
                                                            bestGoalDiff = goalDiff;
                                                            if (goalsFor > bestGoalsFor) {
                                                                bestGoalsFor = goalsFor;
                                                                bestIndex = candidate;
                                                            } else {
                                                                if (goalsFor == bestGoalsFor) {
                                                                    if ((0x01 == cMath.sRand(0, 2))) {
                                                                        bestIndex = candidate;
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        ++candidate;
                                    }
                                    rankedTeams[rankedCount] = teams[bestIndex];
                                    rankedMask |= (1 << bestIndex);
                                    ++rankedCount;
                                }
                                // The top 8 overall go to the first slot of each group and ranks 8
                                // to 15 to the second, so qualified[] below comes out in
                                // rankedTeams order.
                                int groupSlot = 0;
                                while (groupSlot < 8) {
                                    s_a_i8CompetitionTeamSorted[(groupSlot << 2)] = (byte) rankedTeams[groupSlot];
                                    s_a_i8CompetitionTeamSorted[((groupSlot << 2) + 1)] = (byte) rankedTeams[groupSlot + 8];
                                    groupSlot++;
                                }
                                int qualifiedSlot = 0;
                                while (qualifiedSlot < 8) {
                                    qualified[qualifiedSlot] = s_a_i8CompetitionTeamSorted[(qualifiedSlot << 2)];
                                    qualified[qualifiedSlot + 8] = s_a_i8CompetitionTeamSorted[((qualifiedSlot << 2) + 1)];
                                    qualifiedSlot++;
                                }
                                // Adjacent slots form a tie, as in the draw branch below. By
                                // overall rank the pairs are 1 v 12, 9 v 6, 2 v id 32, 10 v 5, 8 v
                                // 7, 0 v 13, 4 v 11 and 3 v id 33. Ranks 14 and 15 are not placed.
                                drawOrder[0] = qualified[1];
                                drawOrder[1] = qualified[12];
                                drawOrder[2] = qualified[9];
                                drawOrder[3] = qualified[6];
                                drawOrder[4] = qualified[2];
                                drawOrder[5] = 32;
                                drawOrder[6] = qualified[10];
                                drawOrder[7] = qualified[5];
                                drawOrder[8] = qualified[8];
                                drawOrder[9] = qualified[7];
                                drawOrder[10] = qualified[0];
                                drawOrder[11] = qualified[13];
                                drawOrder[12] = qualified[4];
                                drawOrder[13] = qualified[11];
                                drawOrder[14] = qualified[3];
                                drawOrder[15] = 33;
                                String[] teamNames = new String[16];
                                int[] teamInfo = new int[48];
                                if (s_a_i8CompetitionTeamSorted != null) {
                                    s_a_i8CompetitionTeamSorted = null;
                                }
                                // The table becomes the identity order 0..15 because teams are now
                                // kept by draw position. Each team takes 3 ints of teamInfo.
                                s_a_i8CompetitionTeamSorted = new byte[16];
                                int teamIndex = 0;
                                int humanTeamIndex = s_iCompetitionHumanTeamIndex;
                                while (teamIndex < 16) {
                                    s_a_i8CompetitionTeamSorted[teamIndex] = (byte) teamIndex;
                                    sCompetitionTeamQualifiedGetInfo(drawOrder[teamIndex], teamIndex, teamNames, teamInfo, humanTeamIndex);
                                    teamIndex++;
                                }
                                sCompetitionTeamQualifiedInit(16, teamNames, teamInfo);
                                if (s_a_i8CompetitionUefaGroupInformation != null) {
                                    s_a_i8CompetitionUefaGroupInformation = null;
                                }
                                // Clears bits 1 and 8 and sets 0x10 and 0x20; with 0x10 set, the
                                // state change below goes to 29.
                                s_i8CompetitionConfig = (byte) ((s_i8CompetitionConfig & ~9) | 0x10 | 0x20);
                            } else {
                                // Two teams per four-team group go through, plus every shadow
                                // team. With 32 qualified and no shadow teams this gives 16 teams,
                                // 8 winners and 8 pairs. Shadow ids start at the qualified count
                                // and alternate between the two lists. For example, 16 qualified
                                // and 8 shadow teams give winners 16, 18, 20, 22 and runners-up
                                // 17, 19, 21, 23.
                                int teamCount = (s_iCompetitionQualifiedTeamsCount >> 1) + s_iCompetitionShadowTeamsCount;
                                int winnerCount = (s_iCompetitionQualifiedTeamsCount >> 2);
                                int halfCount = (teamCount >> 1);
                                int[] winners = new int[halfCount];
                                int[] runnersUp = new int[halfCount];
                                int index;
                                for (index = 0; index < winnerCount; index++) {
                                    winners[index] = s_a_i8CompetitionTeamSorted[(index << 2)];
                                    runnersUp[index] = s_a_i8CompetitionTeamSorted[((index << 2) + 1)];
                                }
                                for (index = 0; index < (s_iCompetitionShadowTeamsCount >> 1); index++) {
                                    winners[index + winnerCount] = (s_iCompetitionQualifiedTeamsCount + (index << 1));
                                    runnersUp[index + winnerCount] = (s_iCompetitionQualifiedTeamsCount + (index << 1) + 1);
                                }
                                int pairCount = (teamCount >> 1);
                                String[] teamNames = new String[teamCount];
                                int[] teamInfo = new int[(teamCount * 3)];
                                s_a_i8CompetitionTeamSorted = new byte[teamCount];
                                int humanTeamIndex = s_iCompetitionHumanTeamIndex;
                                cMath.sRandSeed(s_iCompetitionHumanTeamIndex);
                                // Draw a winner against a runner-up of another group, except for the last two pairs
                                index = 0;
                                // Each pass retries random indices until it finds a winner and a
                                // runner-up that are not yet drawn. The runner-up must sit at a
                                // different index than the winner, and index i of both arrays
                                // holds one group or one shadow pair. The last two pairs are left
                                // out of the random draw because it could end with only a winner
                                // and its own runner-up left, and this retry loop would then never
                                // end.
                                while (index < ((pairCount - 2))) {
                                    int slot = (index << 1);
                                    int winnerPick;
                                    int winner;
                                    do {
                                        winnerPick = cMath.sRand(0, halfCount);
                                        winner = winners[winnerPick];
                                    } while (winner == -1);
                                    winners[winnerPick] = -1;
                                    int runnerUpPick;
                                    int runnerUp;
                                    do {
                                        runnerUpPick = cMath.sRand(0, halfCount);
                                        runnerUp = runnersUp[runnerUpPick];
                                    } while (runnerUp == -1 || winnerPick == runnerUpPick);
                                    runnersUp[runnerUpPick] = -1;
                                    s_a_i8CompetitionTeamSorted[slot] = (byte) slot;
                                    sCompetitionTeamQualifiedGetInfo(winner, slot, teamNames, teamInfo, humanTeamIndex);
                                    s_a_i8CompetitionTeamSorted[slot + 1] = (byte) (slot + 1);
                                    sCompetitionTeamQualifiedGetInfo(runnerUp, slot + 1, teamNames, teamInfo, humanTeamIndex);
                                    ++index;
                                }
                                // Pair the remaining teams so that no winner meets the runner-up of its own group
                                int[] remainingWinners = new int[]{-1, -1};
                                int winnerSlot = 0;
                                int[] remainingRunnersUp = new int[]{-1, -1};
                                int runnerUpSlot = 0;
                                for (index = 0; index < pairCount; ++index) {
                                    if (winners[index] != -1) {
                                        remainingWinners[winnerSlot] = winners[index];
                                        winners[index] = -1;
                                        if (runnersUp[index] != -1) {
                                            if (remainingRunnersUp[1 - winnerSlot] != -1) {
                                                remainingRunnersUp[winnerSlot] = remainingRunnersUp[1 - winnerSlot];
                                            } else {
                                                runnerUpSlot = winnerSlot;
                                            }
                                            // A runner-up whose own winner is also left goes into
                                            // the slot opposite that winner, so it is paired with
                                            // the other winner below. Any runner-up already in
                                            // that slot moves across.
                                            remainingRunnersUp[1 - winnerSlot] = runnersUp[index];
                                            runnersUp[index] = -1;
                                        }
                                        winnerSlot++;
                                    } else if (runnersUp[index] != -1) {
                                        remainingRunnersUp[runnerUpSlot++] = runnersUp[index];
                                        runnersUp[index] = -1;
                                    }
                                }
                                int remainingIndex = 0;
                                // After pairCount - 2 random pairs, exactly two winners and two
                                // runners-up remain, and they fill the last four slots. This needs
                                // pairCount to be at least 2.
                                for (index = (pairCount - 2); index < pairCount; ++index) {
                                    int slot = (index << 1);
                                    s_a_i8CompetitionTeamSorted[slot] = (byte) slot;
                                    sCompetitionTeamQualifiedGetInfo(remainingWinners[remainingIndex], slot, teamNames, teamInfo, humanTeamIndex);
                                    s_a_i8CompetitionTeamSorted[slot + 1] = (byte) (slot + 1);
                                    sCompetitionTeamQualifiedGetInfo(remainingRunnersUp[remainingIndex++], slot + 1, teamNames, teamInfo, humanTeamIndex);
                                }
                                sCompetitionTeamQualifiedInit(teamCount, teamNames, teamInfo);
                                s_a_i8CompetitionUefaGroupInformation = null;
                                s_i8CompetitionConfig = (byte) ((s_i8CompetitionConfig & ~9) | 0x10 | 0x20);
                            }
                        } else {
                            sf_a_iGameConfiguration[12] = 1;
                            int teamCount = (s_iCompetitionQualifiedTeamsCount >> 1) + s_iCompetitionShadowTeamsCount;
                            int[] qualified = new int[teamCount];
                            int qualifiedIndex = 0;
                            // Groups are taken two at a time (8 slots). The first half gets A's
                            // winner and B's runner-up, the second half A's runner-up and B's
                            // winner. With 16 qualified and no shadow teams the order is A1, B2,
                            // C1, D2, A2, B1, C2, D1, so no adjacent pair shares a group.
                            for (int groupStart = 0; groupStart < s_iCompetitionQualifiedTeamsCount; groupStart += 8) {
                                qualified[qualifiedIndex] = s_a_i8CompetitionTeamSorted[groupStart];
                                qualified[qualifiedIndex + 1] = s_a_i8CompetitionTeamSorted[groupStart + 5];
                                qualified[qualifiedIndex + (teamCount >> 1)] = s_a_i8CompetitionTeamSorted[groupStart + 1];
                                qualified[qualifiedIndex + (teamCount >> 1) + 1] = s_a_i8CompetitionTeamSorted[groupStart + 4];
                                qualifiedIndex += 2;
                            }
                            String[] teamNames = new String[teamCount];
                            int[] teamInfo = new int[(teamCount * 3)];
                            int teamIndex = 0;
                            int humanTeamIndex = s_iCompetitionHumanTeamIndex;
                            while (teamIndex < teamCount) {
                                sCompetitionTeamQualifiedGetInfo(qualified[teamIndex], teamIndex, teamNames, teamInfo, humanTeamIndex);
                                teamIndex++;
                            }
                            sCompetitionTeamQualifiedInit(teamCount, teamNames, teamInfo);
                            s_a_i8CompetitionTeamSorted = null;
                            s_i8CompetitionConfig &= ~9;
                        }
                        // Both branches under bit 2 set 0x10 and lead to state 29. The branch
                        // above only clears bits, so it reaches 35 unless 0x10 was already set.
                        if ((s_i8CompetitionConfig & 0x10) != 0) {
                            sGameStateMachineChangeState(29);
                        } else {
                            sGameStateMachineChangeState(35);
                        }
                        // Returns right after the state change, which skips this screen's drawing
                        // and soft keys.
                        sCompetitionPlayersDataClean(true);
                        sGameStateResetProgression();
                        return;
                    }
                    sGameStateMachineChangeState(38);
                }
            } else if ((sf_a_iKey[4] & 0x804) != 0) {
                // s_iGameMenuListStart is the first sorted slot of the shown group, always a
                // multiple of 4. Up and down move one group and wrap, so with 8 groups it runs
                // from 0 to 28.
                s_iGameMenuListStart = (s_iGameMenuListStart - 4);
                if (s_iGameMenuListStart < 0) {
                    s_iGameMenuListStart = ((groupCount - 1) << 2);
                }
            } else if ((sf_a_iKey[4] & 0x2008) != 0) {
                s_iGameMenuListStart = (s_iGameMenuListStart + 4);
                if (s_iGameMenuListStart > ((groupCount - 1) << 2)) {
                    s_iGameMenuListStart = 0;
                }
            }
        }
        // Only refresh bits other than bit 0 trigger the full redraw.
        if ((s_iGameRefreshAll & ~1) != 0) {
            sGameMenuDisplayBackground(0, 6715272);
            sGameMenuDisplayTitle(96, s_iGameFontTitleY);
            int competition = s_iCompetitionCurrent;
            Image selectedLine;
            // Competitions 4, 5 and 10 use their own highlight colour; any other uses the default
            // line.
            if (competition == 4) {
                selectedLine = s_oImageMenuItemSelectedLine_darkBlue;
            } else {
                if (competition == 5) {
                    selectedLine = s_oImageMenuItemSelectedLine_darkRed;
                } else {
                    if (competition == 10) {
                        selectedLine = s_oImageMenuItemSelectedLine_yellow;
                    } else {
                        selectedLine = s_oImageMenuItemSelectedLine;
                    }
                }
            }
            // The group title sits sf_isubMenuOffsetWidth above the highlight line at y 52.
            int groupTitleY = (52 - sf_isubMenuOffsetWidth);
            int lineY = 52;
            sGameMenuDisplaySelectedItemLine(s_oGraphics, selectedLine, 0, lineY, sf_isubMenuOffsetWidth);
            // The group letter comes from the list start: a start of 8 gives 'C'.
            char c = (char) ('A' + (s_iGameMenuListStart >> 2));
            sStringDisplay((new StringBuffer().append(s_a_sText[172]).append(' ').append(c).toString()),
                    120,
                    groupTitleY,
                    3);
            sGameMenuDisplayItemArrow(0, 82, 150, (48 - sf_isubMenuOffsetWidth));
            sGameMenuTableTeamPointDraw(4, 61);
        }
        sGameMenuDisplaySoftKey();

    }


    /**
     * Redraws on any refresh, then counts s_iGameMenuTimer down one per call before leaving: to
     * state 30 when config bit 0x10 is set, else to 35.
     */
    private static final void sGameStateDisplayMenuDrawOfLotsExecute() {
        if (s_iGameRefreshAll != 0) {
            sGameMenuDisplayBackground(0, 6715272);
            sCompetitionAnimBackgroundDisplay(0, 152, 6);
            sStringDisplay(s_a_sText[113], 120, 152, 3);
        }
        if (s_iGameMenuTimer != 0) {
            s_iGameMenuTimer--;
            return;
        }
        if ((s_i8CompetitionConfig & 0x10) != 0) {
            sGameStateMachineChangeState(30);
        } else {
            sGameStateMachineChangeState(35);
        }
        sGameStateResetProgression();
    }


    /**
     * The item list is drawn on every call; background and title only when refresh bits other than
     * bit 0 are set.
     */
    private static final void sGameStateDisplayMenuNextMatchesExecute() {
        sGameMenuUpdateSoftKey();
        sGameMenuItemSelectionUpdate(true);
        if ((s_iGameRefreshAll & ~1) != 0) {
            sGameMenuDisplayBackground(0, 6715272);
            sGameMenuDisplayTitle(s_iGameMenuTitleString, s_iGameFontTitleY);
        }
        sGameMenuDisplayItemList(null);
        sGameMenuDisplaySoftKey();
    }


    /**
     * The ranking screen reads both buffers: the primary from "/o" (35677 bytes) and the secondary
     * from "/p" (42907 bytes). Each stream is closed before the next one opens.
     */
    private static final void sGameStateDisplayMenuScorersRankingEnter() {
        s_iGameMenuSoftKeyOk = -1;
        s_iGameMenuSoftKeyBack = 3;
        sResourceOpen("/o");
        sResourceBufferPrimaryLoad(0, 35677);
        sResourceStreamClose();
        sResourceOpen("/p");
        sResourceBufferSecondaryLoad(0, 42907);
        sResourceStreamClose();
    }


    private static final void sGameStateDisplayMenuScorersRankingExecute() {
        sGameMenuUpdateSoftKey();
        // There is no return after the state change, so the current call still draws.
        if (s_iGameMenuNextStep == 1) {
            sGameStateMachineChangeState(-1);
        }
        if (s_iGameRefreshAll != 0) {
            sGameMenuDisplayBackground(0, 6715272);
            sGameMenuDisplayTitle(343, s_iGameFontTitleY);
            int lineCount;
            // Shows at most 5 scorers.
            if (s_a_iCompetitionPlayersData.length > 5) {
                lineCount = 5;
            } else {
                lineCount = s_a_iCompetitionPlayersData.length;
            }
            int lineY = 65;
            int line = 0;
            while (line < lineCount) {
                int playerData = s_a_iCompetitionPlayersData[line];
                // The upper bits hold the goal count; no goals ends the list
                if (((playerData & ~0x7fffff) >>> 0x17) == 0) {
                    break;
                }
                // Bits 4 to 19 give the team's offset in the primary buffer and bits 0 to 3 the
                // player's index; the goal count is in bits 23 to 31, from 0 to 511.
                int teamOffset = (playerData & 0xffff0) >> 4;
                // Player entries are 4 bytes each after a 116-byte team block. The big-endian
                // short at +2, plus 5, is an offset into the secondary buffer. For example, team
                // offset 256 and player 3 give 256 + 116 + 12 + 2 = 386.
                int playerEntry = (teamOffset + 116 + (((playerData & 0xf) << 2) + 2));
                int nameOffset = (((((s_a_i8ResourceBufferPrimary[playerEntry]) & 0xff) << 8) | ((s_a_i8ResourceBufferPrimary[playerEntry + 1]) & 0xff))
                        + 5);
                try {
                    // The 2 bytes at nameOffset are the length prefix that readUTF reads itself;
                    // adding 2 makes the stream window cover the prefix and the text.
                    int nameLength = (((((s_a_i8ResourceBufferSecondary[nameOffset]) & 0xff) << 8) | ((s_a_i8ResourceBufferSecondary[nameOffset + 1]) & 0xff))
                            + 2);
                    // Rank is line + 1 and the team id is the first byte of the team block. The
                    // returned y is where the next line goes.
                    lineY = sGameMenuDisplayLineScore$48b8b8f5(lineY,
                            line + 1,
                            (s_a_i8ResourceBufferPrimary[teamOffset]) & 0xff,
                            DataInputStream.readUTF(new DataInputStream(new ByteArrayInputStream(s_a_i8ResourceBufferSecondary, nameOffset, nameLength))),
                            Integer.toString((playerData & ~0x7fffff) >>> 0x17));
                } catch (Throwable e) {
                    // Any failure while reading or drawing drops this line; lineY keeps its value,
                    // so the next scorer takes its place.
                    ;
                }
                ++line;
            }
        }
        sGameMenuDisplaySoftKey();
    }
 						//desenha tudo
	
	/**
	 * Builds the match list for the current matchday. OK is disabled once the competition has
	 * ended or every step has been played.
	 */
	private static final void sGameStateDisplayMenuMatchListEnter()
	{ 	if(s_bCompetitionEnd || s_iCompetitionStepCurrent == s_iCompetitionStepTotal)
			s_iGameMenuSoftKeyOk = -1;
		else
			s_iGameMenuSoftKeyOk = 307;
		
		// A non-empty state stack means a match is still to be played. Only then are pairings
		// built and Back enabled.
		if(s_lGameStateStack != 0)
		{	if (s_a_i8CompetitionDayMatch == null)//criar os jogos da jornada
	    	{	//modos de competição com grupos e eliminatórias
	    		if ((s_i16GameModeCurrent & 0x2a00) != 0)						
				{	int iTeamStep;
					
					if ((s_i8CompetitionConfig & 0x11) != 0)
					{	s_iCompetitionDayMatchCount = (s_iCompetitionQualifiedTeamsCount >>1); //apurar número de jogos diários
						iTeamStep = -1;
					}
					else
					{	iTeamStep = (s_iCompetitionQualifiedTeamsCount>> (s_iCompetitionStepTotal-s_iCompetitionStepCurrent)); //número de equipas por grupo
						s_iCompetitionDayMatchCount = (byte)(s_iCompetitionQualifiedTeamsCount / (iTeamStep << 1));	//definir número de jogos por jornada
					}
					if ((s_i8CompetitionConfig & 0x01) != 0) //jornadas por grupos de 4 equipas
					{	byte[] a_i8DefaultMatch;
						// Each group of 4 gives 2 matches, or 4 bytes, so the groups fill exactly
						// the (count<<1) bytes allocated below.
						final int iGroupCount = (s_iCompetitionQualifiedTeamsCount >> 2); //grupos por 4 equipas
						s_a_i8CompetitionDayMatch = new byte[s_iCompetitionDayMatchCount << 1];
						
						if((s_i8CompetitionConfig & 0x02) != 0) //usa a tabela de jogos UEFA
						{	final int iGroupTeamCount1 = (s_iCompetitionStepCurrent << 2);
							a_i8DefaultMatch = new byte[]{ sf_a_i8CompetitionUefaGroupMatch[iGroupTeamCount1+0], sf_a_i8CompetitionUefaGroupMatch[iGroupTeamCount1+1], 
														   sf_a_i8CompetitionUefaGroupMatch[iGroupTeamCount1+2], sf_a_i8CompetitionUefaGroupMatch[iGroupTeamCount1+3] };   
						}
						else
							a_i8DefaultMatch = sCompetitionLeagueGroupMatchDefine(2);
						for (int iGroup = 0; iGroupCount != iGroup; iGroup++) //atribuir jornadas
						{	int iGroupTeamCount1 = (iGroup << 2);
							for (int i = 0; i != 4; i++)
								s_a_i8CompetitionDayMatch[iGroupTeamCount1+i] = (byte)(a_i8DefaultMatch[i] + iGroupTeamCount1);           
						}
					}
					else
					{	if ((s_i8CompetitionConfig & 0x10) != 0)	//equipas emparelhadas pela ordem da tabela 
						{	s_a_i8CompetitionDayMatch = new byte[s_iCompetitionDayMatchCount << 1];
							
							for (int i = 0; i < s_iCompetitionDayMatchCount; i++)
							{	int iTeamCount = (i << 1);
								// Bit 0x08 swaps home and away for each consecutive pair in the
								// sorted table.
								if ((s_i8CompetitionConfig & 0x08) != 0)//inverte a equipa da casa e a visitante
								{	s_a_i8CompetitionDayMatch[iTeamCount]   = s_a_i8CompetitionTeamSorted[iTeamCount+1];
									s_a_i8CompetitionDayMatch[iTeamCount+1] = s_a_i8CompetitionTeamSorted[iTeamCount];
								}
								else
								{	s_a_i8CompetitionDayMatch[iTeamCount]   = s_a_i8CompetitionTeamSorted[iTeamCount];
									s_a_i8CompetitionDayMatch[iTeamCount+1] = s_a_i8CompetitionTeamSorted[iTeamCount+1];
								}
							}
						}
						else
						{	int iGroupTeamCount1;
							// The array length doubles as the number of slots the while loop must
							// fill.
							s_a_i8CompetitionDayMatch = new byte[(iGroupTeamCount1=(s_iCompetitionDayMatchCount << 1))];
							// A team is eligible only if its first information value is at least
							// this many days.
							final int iDaysRequired = (s_iCompetitionStepCurrent - s_iCompetitionGroupLastDay); //Número de jornadas necessárias para a fase definida
							int iGroupStart = 0;
							int i = 0;
							
							//de cada grupo é escolhida a primeira equipa com jornadas suficientes
							while (iGroupTeamCount1 != i)
							{	for (int j = 0; iTeamStep != j; j++)
								{	final int iTeamSelected = (((s_i8CompetitionConfig & 0x20) != 0) ? s_a_i8CompetitionTeamSorted[iGroupStart+j] : (iGroupStart+j));
									
									if ( s_a_i16CompetitionInformation[(iTeamSelected*3)+0] < iDaysRequired )
										continue;
									
									// With 0x08, on odd slots the new pick moves to the home slot
									// and the earlier pick becomes the visitor.
									if ( (s_i8CompetitionConfig & 0x08) != 0 && (i&0x01) != 0 )
									{	s_a_i8CompetitionDayMatch[i]   = s_a_i8CompetitionDayMatch[i-1];
										s_a_i8CompetitionDayMatch[i-1] = (byte) iTeamSelected;                  
									}
									else
										s_a_i8CompetitionDayMatch[i] = (byte) iTeamSelected; 
									i++;
									// Only the first eligible team of each group is taken. The
									// loop ends only when every slot is filled, so each group is
									// expected to supply one.
									break;
								}
								// The start moves by a whole group whether or not a team was
								// picked.
								iGroupStart += iTeamStep;
							}              	    			
						}    				   				
					}
				}
				else if (s_i16GameModeCurrent == 256)
	    		{	if(s_iCompetitionCurrent >= 6)
	    				s_iCompetitionDayMatchCount = 10;
	    			else
	    				s_iCompetitionDayMatchCount = 8;
	    			s_a_i8CompetitionDayMatch = sCompetitionLeagueGroupMatchDefine(s_iCompetitionDayMatchCount);
	    		}
	    		else
	    		{	s_iCompetitionDayMatchCount = 8;
	    			s_a_i8CompetitionDayMatch = sCompetitionLeagueGroupMatchDefine(s_iCompetitionDayMatchCount);
	    		}
	    		// If the human team is in no pairing, the match index keeps its previous value.
	    		for (int i = 0; i < s_iCompetitionDayMatchCount; i++)//ver qual o id do jogo do jogador na jornada
				{	//ver se a equipa humana aparece com o anfitrião (0) ou visitante (1) do jogo a ser verificado
					if ((s_a_i8CompetitionDayMatch[i<<1] == s_iCompetitionHumanTeamIndex) || (s_a_i8CompetitionDayMatch[(i<<1)+1] == s_iCompetitionHumanTeamIndex))
					{	s_iCompetitionHumanMatchIndex = i;
						break;
					}
				}				
			}
	    	s_iGameMenuSoftKeyBack = 3;
		}
		else
			s_iGameMenuSoftKeyBack = -1;
	    
		//ver sítios livres no ecrã para ser desenhado
		int iMenuItemCount = 7;
	    // Row pitch is 23 px plus 18 per extra result line, so 41 with one extra line and 59 with
	    // two. It must match the increments in the drawing loop.
	    int iMenuItemHeightHalf = 23;
	    //Espaçamento
	    if (s_a_i8CompetitionMatchResult != null && s_a_i8CompetitionMatchResult[0] != -1)//Se existem jogos realizados
		{	if ((s_i8CompetitionConfig & 0x02) != 0)
		 	{	iMenuItemCount = 3;
		 		// Config 0x02 adds a second extra line, so only 3 rows fit.
		 		iMenuItemHeightHalf = 59;
		 	}
		 	else
		 	{	iMenuItemCount = 4;
		 		iMenuItemHeightHalf = 41;
		 	}
		}
		else if (s_a_i8CompetitionMatchResult == null && (s_i8CompetitionConfig & 0x0e) == 0x0e) //sem resultados, com linha extra por jogo
		{	iMenuItemCount = 4;
	 		iMenuItemHeightHalf = 41;
		}
	    s_iGameMenuListStart = 0;
		
	    // The visible window is chosen so the human's match sits near the middle. For example,
	    // with 7 rows and 10 matches, iNp1 is 3: index 5 starts at 2, and index 6 or later starts
	    // at 3.
	    if (s_iCompetitionDayMatchCount > iMenuItemCount)//se houver mais jogos na jornada que o espaço livre para os desenhar
		{	int iNp1 = (iMenuItemCount>>1);
			
			// With an even row count, the human's match sits one row above centre.
			if (((iMenuItemCount&0x01) == 0))
			{	iNp1--;
			}
			
			//define a posição de inicio da lista de acordo com a localização do jogo da equipa
			if (s_iCompetitionHumanMatchIndex >= iNp1)//se o nº do jogo do jogador passar metade da lista
			{	if (s_iCompetitionHumanMatchIndex < s_iCompetitionDayMatchCount - 1 - iNp1)//e o jogo não estiver nos últimos jogos
	        		s_iGameMenuListStart = s_iCompetitionHumanMatchIndex - iNp1; //o jogador está no meio
		    	else
		    		s_iGameMenuListStart = s_iCompetitionDayMatchCount - iMenuItemCount;	//está no fim
			}
		}
		else
			iMenuItemCount = s_iCompetitionDayMatchCount;//a lista mostra todos os jogos
		
	    // The window is always exactly iMenuItemCount rows, which the scroll code keeps fixed.
	    s_iGameMenuListEnd = s_iGameMenuListStart + iMenuItemCount;
	    //centra a lista verticalmente
		s_iGameMenuTop = 166 - ((((iMenuItemCount*iMenuItemHeightHalf)-6)>>1));
		
	    // Bottom of the list for the scroll arrows. For example, 7 rows: 7*23-6 = 155, so top =
	    // 166-77 = 89 and bottom = 244.
	    s_iGameStateAllPurposeInteger = s_iGameMenuTop + ((iMenuItemCount*iMenuItemHeightHalf)-6);
	    
	    //Título do menu
	    String sText = (s_a_sText[102] + (' ') + String.valueOf(s_iCompetitionStepCurrent + 1));
	    	    
	    switch(s_i16GameModeCurrent)
	    {	  case 512:
	    	  case 2048:
	    	  // Group and knockout modes use a preview string built from the match count and last
	    	  // group day.
	    	  case 8192:
	    		  s_sGameStateAllPurposeString = sCompetitionDataPreviewString(s_iCompetitionDayMatchCount, s_iCompetitionGroupLastDay, sText);
	    	  break;
	    	  case 1024:
	    		  s_sGameStateAllPurposeString = s_a_sText[112] + (' ');
	    		  
	    		  // Mode 1024 shows the division number before the matchday text.
	    		  if (s_bCompetitionSuperChallengeFirstDivision) //primeira ou segunda divisão
	    			  s_sGameStateAllPurposeString += String.valueOf(1);
	    		  else
	    			  s_sGameStateAllPurposeString += String.valueOf(2);
	    		  
	    		  s_sGameStateAllPurposeString += (" - "+sText);
	    	  break;
	    	  default:
	    		  s_sGameStateAllPurposeString = sText;
	    	  break;
	    }
	    sCompetitionTeamNameReload();
	}

	
	private static final void sGameStateDisplayMenuMatchListExecute()
	{	//número de jogos visíveis na lista
		int iMenuItemCount = s_iGameMenuListEnd - s_iGameMenuListStart;
		sGameMenuUpdateSoftKey();
		
		if(s_iGameMenuNextStep == 1)
			sGameStateMachineChangeState(-1);
		else if(s_iGameMenuNextStep == 0)
	    {	if(s_lGameStateStack != 0)
	    	{	int iMenuItemCount2 = (s_iCompetitionHumanMatchIndex<<1);
			    
			    s_iGameTeamControlledNumber = 0;
			    
			    // Side 1 is the visitor, so the player controls team 1 when the human is the away
			    // team.
			    if (s_a_i8CompetitionDayMatch[iMenuItemCount2+1] == s_iCompetitionHumanTeamIndex)
			    {	s_iGameTeamControlledNumber = 1;
				}            
			    s_iGameTeamAdversaryNumber = 1 - s_iGameTeamControlledNumber;
			    s_a_iGameTeamsIndex[s_iGameTeamControlledNumber] = s_a_i8CompetitionDayMatch[iMenuItemCount2 + s_iGameTeamControlledNumber];
			    s_a_iGameTeamsIndex[s_iGameTeamAdversaryNumber] = s_a_i8CompetitionDayMatch[iMenuItemCount2 + s_iGameTeamAdversaryNumber];
			    
			    sResourceOpen("/o");
			    sResourceBufferPrimaryLoad(0, 35677);
			    sResourceStreamClose();
			    // The qualified teams array holds 3 values per team. The first is passed as the
			    // team's database key.
			    sDatabaseTeamDataLoad(s_iGameTeamControlledNumber, s_a_iCompetitionQualifiedTeams[s_iCompetitionHumanTeamIndex * 3]);
	    		sDatabaseTeamDataLoad(s_iGameTeamAdversaryNumber, s_a_iCompetitionQualifiedTeams[s_a_iGameTeamsIndex[s_iGameTeamAdversaryNumber] * 3]);
	    		sResourceClose();
	    		
	    		sGameMenuGetTeamFlag(s_iGameTeamControlledNumber);
				sGameMenuGetTeamFlag(s_iGameTeamAdversaryNumber);
				sGameStateMachineChangeState(42);
				
				// Returns without drawing, since the state has already changed.
				return;
	    	}
	    	else
	    	{	if ((s_i16GameModeCurrent & 0x500) != 0)
	    		{	sGameStateMachineChangeState(36);
	    			s_iCompetitionStepCurrent++;
				}
	    		else if ((s_i8CompetitionConfig & 0x01) != 0)
			    {	sGameStateMachineChangeState(37);
			    	s_iCompetitionStepCurrent++;
			    }
			    else
			    {	if ((s_i8CompetitionConfig & 0x10) != 0)
					{	if ((s_i8CompetitionConfig & 0x08) != 0)
							sGameStateMachineChangeState(29);
					    else              
					    	sGameStateMachineChangeState(30);              			
					}
					else
						sGameStateMachineChangeState(35);
					
			    	sCompetitionCupUpdate(false);			    	
			    }
			    
			    // Both arrays must be cleared so the next entry builds and shows a new matchday.
			    s_a_i8CompetitionDayMatch = null;//libertar o array dos jogos da jornada
			    s_a_i8CompetitionMatchResult = null;  //libertar o array com os resutados dos jogos
			    sGameStateResetProgression();
			    
			    return;
		    }
	    }
		else
		{	if( (sf_a_iKey[4] & 0x8203) != 0 )
		    {	if( ((sf_a_iKey[4] & 0x201) != 0 ) && (s_iGameMenuListStart > 0))
					s_iGameMenuListStart--;
				else if( ((sf_a_iKey[4] & 0x8002) != 0) && (s_iGameMenuListEnd < s_iCompetitionDayMatchCount))
					s_iGameMenuListStart++;
				
	            // Keeps the window size constant after scrolling.
	            s_iGameMenuListEnd = s_iGameMenuListStart + iMenuItemCount;
	        }
		}
		//Draw menu
		if(( s_iGameRefreshAll & ~1 ) != 0)
	    {	sGameMenuDisplayBackground(0, 6715272);
			
		    sGameMenuDisplayTitle(278, s_iGameFontTitleY);
		    
		    // Competitions 4, 5 and 10 use their own header line colour.
		    Image oImageSelectedLine = ((s_iCompetitionCurrent == 4) ? s_oImageMenuItemSelectedLine_darkBlue :                        
				((s_iCompetitionCurrent == 5) ? s_oImageMenuItemSelectedLine_darkRed : 
					((s_iCompetitionCurrent == 10) ? s_oImageMenuItemSelectedLine_yellow :                        
						s_oImageMenuItemSelectedLine)));
		    
		    //desenhar o texto do cabeçalho
	    	sGameMenuDisplaySelectedItemLine(s_oGraphics, oImageSelectedLine, 0, s_iGameMenuTop-21, sf_isubMenuOffsetWidth);
		    sStringDisplay(s_sGameStateAllPurposeString, 120, s_iGameMenuTop-21-sf_isubMenuOffsetWidth, 3);
		    sGameMenuDisplayArrowScrolling(s_iCompetitionDayMatchCount, 120, s_iGameMenuTop-9, s_iGameStateAllPurposeInteger+1, 1);
		    
		    //desenhar os nomes das equipas
		    int iMenuItemCount2 = s_iGameMenuTop;
		    
		    for (int i = 0; i < iMenuItemCount; i++)
			{	int iTeamCount = (i + s_iGameMenuListStart);
			    // Each match has 8 result bytes: [0] qualified team or -1, [1] result kind, [2..3]
			    // score, [4..5] score shown when [1] is 16, and [6..7] score shown with config
			    // 0x02.
			    int iMenuItemCount3 = (iTeamCount << 3);
			    int iMenuItemCount4 = s_a_i8CompetitionDayMatch[iTeamCount << 1];
			    int iMenuItemCount5 = s_a_i8CompetitionDayMatch[(iTeamCount << 1) + 1];
			    
			    // The human's match is highlighted in light blue.
			    if (iTeamCount == s_iCompetitionHumanMatchIndex)
				{	s_oGraphics.setColor(10083822);
	            	sGameMenuDisplaySelectedItemLine(s_oGraphics, s_oImageMenuItemSelectedLine_lightBlue, 0, iMenuItemCount2, 17);
				}
			    else if((s_a_i8CompetitionMatchResult != null && s_a_i8CompetitionMatchResult[0] != -1) ||
			    		(s_i8CompetitionConfig & 0x0e) == 0x0e)
			    	s_oGraphics.setColor(7829367);
			    else
					s_oGraphics.setColor(13421772);
				//equipa da casa à esquerda e visitante à direita
			    sGameMenuDisplayTeamFlag(23, iMenuItemCount2+1, s_a_iCompetitionQualifiedTeams[(iMenuItemCount4 * 3)+1], 0);
			    sStringDisplay(s_a_sGameMenuTeamSelectionName[iMenuItemCount4], 49, iMenuItemCount2+8, 6);
			    sGameMenuDisplayTeamFlag(195, iMenuItemCount2+1, s_a_iCompetitionQualifiedTeams[(iMenuItemCount5 * 3)+1], 0);
			    sStringDisplay(s_a_sGameMenuTeamSelectionName[iMenuItemCount5], 191, iMenuItemCount2+8, 10);			    
			    
			    if (s_a_i8CompetitionMatchResult != null)//tem resultado
			    {	sGameMenuDisplayMatchListScore(iMenuItemCount2, s_a_i8CompetitionMatchResult[iMenuItemCount3+2], s_a_i8CompetitionMatchResult[iMenuItemCount3+3]);
			    	
			    	//linhas extra com a equipa qualificada
			    	if (((s_a_i8CompetitionMatchResult[iMenuItemCount3 + 0] != -1) && (s_iCompetitionDayMatchCount != 1)) || 
			    			(s_iCompetitionStepCurrent == s_iCompetitionStepTotal && s_i16GameModeCurrent == 8192))
			    	{	s_oGraphics.setColor(13421772);

			            if ((s_i8CompetitionConfig & 0x02) != 0)
			            {	iMenuItemCount2 += 18;
			            	sStringDisplay(s_a_sText[1], 90, iMenuItemCount2+8, 10);
			            	sGameMenuDisplayMatchListScore(iMenuItemCount2, s_a_i8CompetitionMatchResult[iMenuItemCount3 + 6], s_a_i8CompetitionMatchResult[iMenuItemCount3 + 7]);
			            }

			            iMenuItemCount2 += 18;
			            String sText = (new StringBuffer()).append(s_a_sGameMenuTeamSelectionName[s_a_i8CompetitionMatchResult[iMenuItemCount3+0]]).append(" (Q)").toString();
			            
			            // Kind 0 centres the qualified name only. Kind 16 adds a second score. Any
			            // other kind shows text 2 beside it.
			            if(s_a_i8CompetitionMatchResult[iMenuItemCount3+1] != 0)
			            {	if(s_a_i8CompetitionMatchResult[iMenuItemCount3+1] == 16)
			            	{	sStringDisplay(sText, 90, iMenuItemCount2+8, 10);		            	
			            		sStringDisplay(s_a_sText[335], 150, iMenuItemCount2+8, 6);
								
							    sGameMenuDisplayMatchListScore(iMenuItemCount2, s_a_i8CompetitionMatchResult[iMenuItemCount3+4], s_a_i8CompetitionMatchResult[iMenuItemCount3+5]);
							}
			            	else
			            	{	sStringDisplay("-", 120, iMenuItemCount2+8, 3);           	
			            		sStringDisplay(sText, 105, iMenuItemCount2+8, 10);        	
			            		sStringDisplay(s_a_sText[2], 135, iMenuItemCount2+8, 6);
			            	}
			            }
			            else
			            	sStringDisplay(sText, 120, iMenuItemCount2+8, 3);
			    	}
			    }
			    else
				{	//sem jogo realizado
					sStringDisplay("-", 120, iMenuItemCount2+8, 3);
			    
					if ((s_i8CompetitionConfig & 0x0e) == 0x0e)
					{	iMenuItemCount2 += 18;
						s_oGraphics.setColor(13421772);
						sStringDisplay(s_a_sText[1], 90, iMenuItemCount2+8, 10);
				        // Before any result, this line shows the home team's third information
				        // value and the away team's second.
				        sGameMenuDisplayMatchListScore(iMenuItemCount2, s_a_i16CompetitionInformation[(iMenuItemCount4*3)+2], s_a_i16CompetitionInformation[(iMenuItemCount5*3)+1]);
					}
			    }                    
		        iMenuItemCount2 += 23;
			}
	    }
		sGameMenuDisplaySoftKey();
	}

	
	private static final void sGameStateDisplayMenuTrainingEnter()
	{	s_a_i16GameMenuCurrentItem = sf_a2_i16GameMenus[57];
	    sGameMenuItemSelectionInitialize(65);		//colocar a seta na posição inicial
	    s_iGameMenuSoftKeyOk = -1;
		s_iGameMenuSoftKeyBack = 3;
	}

	
	private static final void sGameStateDisplayMenuTrainingExecute()
	{	sGameMenuUpdateSoftKey();	    
	    sGameMenuItemSelectionUpdate(true);
		
		//Draw menu
	    sGameMenuDisplayBackground(0, 6715272);
		
	    sGameMenuDisplayTitle(380, s_iGameFontTitleY);
	    sGameMenuDisplayItemList(null);		
		sGameMenuDisplaySoftKey();    
	}

	
	private static final void sGameStateDisplayMenuTrainingChallengeSettingsEnter()
	{	if ((s_i16GameModeCurrent & 0x04) != 0)
	    	s_a_i16GameMenuCurrentItem = sf_a2_i16GameMenus[12];
	    else if ((s_i16GameModeCurrent & 0x10) != 0)
	    	s_a_i16GameMenuCurrentItem = sf_a2_i16GameMenus[13];
	    else
	    {	if( s_lGameStateStack == 0 ) //stack vazia: preparar a sequência de estados seguintes
	        {	sGameStateResetProgression();
	        	sGameStateStackPush(66);
	    		sGameStateStackPush(40);        	
	        	sGameStateStackPush(41);        	
	            // Mode 32 ends with state 67 instead of a second 40/41 pair followed by 42.
	            if (s_i16GameModeCurrent == 32)
	                sGameStateStackPush(67);
	            else
	            {	sGameStateStackPush(40);        	
	            	sGameStateStackPush(41);        	
	                sGameStateStackPush(42);
	            }
	            sGameMenuResetTeam();
	        }
	    	s_a_i16GameMenuCurrentItem = sf_a2_i16GameMenus[14];
	    }
	    
	    sGameMenuItemSelectionInitialize(65);		//colocar a seta na posição inicial
	    s_iGameMenuSoftKeyOk = 307;
		s_iGameMenuSoftKeyBack = 3;
	}

	
	private static final void sGameStateDisplayMenuTrainingChallengeSettingsExecute()
	{	sGameMenuUpdateSoftKey();	
	    if(s_iGameMenuNextStep == 0)
	    {	if (s_i16GameModeCurrent == 32)
	    	{	cPitch.s_iChallengeFreeKickNumber = 0;
	    		cPitch.s_iChallengeFreeKickTry = 1;
	    		cPitch.s_iChallengeFreeKickChallengeTotalMark = 0;
	    	}
	        sGameStateMachineChangeState(7);
	    }
	    else
			sGameMenuItemSelectionUpdate(false);
	     
	  //Draw menu
	    if(( s_iGameRefreshAll & ~1 ) != 0)
		{	sGameMenuDisplayBackground(0, 6715272);

		    sGameMenuDisplayTitle(163, s_iGameFontTitleY);
		}
		sGameMenuDisplayItemList(null);		
		sGameMenuDisplaySoftKey();
	}

	
	private static final void sGameStateDisplayMenuOptionsEnter() {
		if (s_i16GameModeCurrent == 0) {
			s_a_i16GameMenuCurrentItem = sf_a2_i16GameMenus[15];
			sGameMenuItemSelectionInitialize(65);
		} else {
			s_a_i16GameMenuCurrentItem = (s_i16GameModeCurrent == 4) ? sf_a2_i16GameMenus[24] :
				((s_i16GameModeCurrent == 128) ? sf_a2_i16GameMenus[25] : sf_a2_i16GameMenus[23]);
			sGameMenuItemSelectionInitialize(-1);
			// Refresh value 208 sets bits 16, 64 and 128, so the next Execute passes the -2 test
			// and redraws the pitch behind the menu.
			s_iGameRefreshAll |= 208;
		}
		s_iGameMenuSoftKeyBack = 3;
	}

	
	private static final void sGameStateDisplayMenuOptionsExecute() {
		sGameMenuUpdateSoftKey();
		sGameMenuItemSelectionUpdate(true);
		// Masking with -2 ignores bit 0, so a refresh value of exactly 1 skips the full background
		// and title redraw.
		if ((s_iGameRefreshAll & -2) != 0) {
			if (s_i16GameModeCurrent == 0) {
				sGameMenuDisplayBackground(0, 6715272);
				sGameMenuDisplayTitle(314, s_iGameFontTitleY);
				sGameMenuDisplayDemo();
			} else {
				cPitch.sDisplay();
				sGameMenuDisplayTitleInGame(314);
			}
		}
		sGameMenuDisplayItemList(null);
		sGameMenuDisplaySoftKey();
	}

	
	private static final void sGameStateDisplayMenuHelpListEnter() {
		if (s_iGameStateCurrent == 19) {
			s_a_i16GameMenuCurrentItem = sf_a2_i16GameMenus[48];
			s_iGameStateAllPurposeInteger = 85;
		} else if (s_iGameStateCurrent == 17) {
			s_a_i16GameMenuCurrentItem = sf_a2_i16GameMenus[47];
			s_iGameStateAllPurposeInteger = 147;
		} else {
			s_a_i16GameMenuCurrentItem = sf_a2_i16GameMenus[49];
			s_iGameStateAllPurposeInteger = 244;
		}
		sGameMenuItemSelectionInitialize(65);
		s_iGameMenuSoftKeyBack = 3;
	}

	
	private static final void sGameStateDisplayMenuHelpListExecute() {
		sGameMenuUpdateSoftKey();
		sGameMenuItemSelectionUpdate(true);
		if ((s_iGameRefreshAll & -2) != 0) {
			sGameMenuDisplayBackground(0, 6715272);
			sGameMenuDisplayTitle(s_iGameStateAllPurposeInteger, s_iGameFontTitleY);
			sGameMenuDisplayDemo();
		}
        if (17 == s_iGameStateCurrent) {
            // The labels are texts 148 to 160 with 153 left out, matching the skip in the game
            // mode help titles.
            sGameMenuDisplayItemList(new String[]{s_a_sText[147 + 1], s_a_sText[147 + 2], s_a_sText[147 + 3], s_a_sText[147 + 4], s_a_sText[147 + 5], s_a_sText[147 + 7], s_a_sText[147 + 8], s_a_sText[147 + 9], s_a_sText[147 + 10], s_a_sText[147 + 11], s_a_sText[147 + 12], s_a_sText[147 + 13], s_a_sText[147 + 14]});
        } else {
            sGameMenuDisplayItemList(null);
        }
		sGameMenuDisplaySoftKey();
	}

	
	private static final void sGameStateDisplayMenuHelpControlTextEnter() {
		// Each scrolling text block uses 7 ints, so 14 holds blocks 0 and 1. For block 0, slot 0
		// is the text index, 1 is x, 2 is y, 3 is passed to sTextDisplay, and 5 and 6 are the clip
		// top and height.
		s_a_iGameMenuTextData = new int[14];
		// The table holds two text indices per control item, so item 3 reads entries 6 and 7.
		int iRawTextIndex = s_iGameMenuItemSelected << 1;
		sGameMenuInitializeTextDataHelp(0, sf_a_iMenuHelpControlTextStringIndex[iRawTextIndex], 48, 62, 0, false);
		sGameMenuInitializeTextDataHelp(1, sf_a_iMenuHelpControlTextStringIndex[iRawTextIndex + 1], 137, 62, 0, false);
		s_iGameMenuSoftKeyOk = -1;
		s_iGameMenuSoftKeyBack = 3;
	}

	
	private static final void sGameStateDisplayMenuHelpControlTextExecute() {
		sGameMenuUpdateSoftKey();
		if (s_iGameMenuNextStep == 1) {
			sGameStateMachineChangeState(-1);
		} else if ((sf_a_iKey[4] & 10252) != 0) {
			if ((sf_a_iKey[4] & 8200) != 0) {
				// Selection wraps both ways: from the last item it goes to 0, and below 0 it goes
				// to the last item.
				s_iGameMenuItemSelected = (s_iGameMenuItemSelected + 1) % s_iGameMenuItemTotal;
			} else {
				if (--s_iGameMenuItemSelected < 0) {
					s_iGameMenuItemSelected = s_iGameMenuItemTotal - 1;
				}
			}
			int iRawTextIndex = s_iGameMenuItemSelected << 1;
			sGameMenuInitializeTextDataHelp(0, sf_a_iMenuHelpControlTextStringIndex[iRawTextIndex], 48, 62, 0, false);
			sGameMenuInitializeTextDataHelp(1, sf_a_iMenuHelpControlTextStringIndex[iRawTextIndex + 1], 137, 62, 0, false);
		} else {
			sGameMenuUpdateTextScroll(0);
			sGameMenuUpdateTextScroll(1);
		}
		if (s_iGameRefreshAll != 0) {
			sGameMenuDisplayBackground(0, 6715272);
			sGameMenuDisplaySelectedItemLine(s_oGraphics, 4 ==s_iCompetitionCurrent?
                s_oImageMenuItemSelectedLine_darkBlue:(5 ==s_iCompetitionCurrent?
                s_oImageMenuItemSelectedLine_darkRed:( (10 ==s_iCompetitionCurrent?
                s_oImageMenuItemSelectedLine_yellow:(s_oImageMenuItemSelectedLine)))),
                0, 13 + sf_isubMenuOffsetWidth, sf_isubMenuOffsetWidth);
			sStringDisplay(s_a_sText[196 + s_iGameMenuItemSelected], 120, 13, 3);
			sGameMenuDisplayItemArrow(s_iGameMenuItemSelected, 48, 184, 9);
			sGameMenuDisplayItem(0, 0, 30, 192, 0, false);
			sStringDisplay(s_a_sText[87], 12, 37, 6);
			sGameMenuDisplayItem(0, 0, 119, 192, 0, false);
			sStringDisplay(s_a_sText[86], 12, 126, 6);
		}
		sTextDisplayWithScroll(0);
		sTextDisplayWithScroll(1);
		sGameMenuDisplaySoftKey();
	}

	
	private static final void sGameStateDisplayMenuHelpEnter() {
		if (s_iGameStatePrevious == 61) {
			sGameMenuLoadInGame(false);
		}
		// Menu 45 is chosen only when both credit and license strings are loaded, as the About
		// screen does.
		if (s_a_sLicenses != null && s_a_sCredits != null) {
			s_a_i16GameMenuCurrentItem = sf_a2_i16GameMenus[45];
		} else {
			s_a_i16GameMenuCurrentItem = sf_a2_i16GameMenus[46];
		}
		sGameMenuItemSelectionInitialize(65);
		s_iGameMenuSoftKeyBack = 3;
	}

	
	private static final void sGameStateDisplayMenuHelpExecute() {
		sGameMenuUpdateSoftKey();
		sGameMenuItemSelectionUpdate(true);
		if ((s_iGameRefreshAll & -2) != 0) {
			sGameMenuDisplayBackground(0, 6715272);
			sGameMenuDisplayTitle(174, s_iGameFontTitleY);
			sGameMenuDisplayDemo();
		}
		sGameMenuDisplayItemList(null);
		sGameMenuDisplaySoftKey();
	}

	
	private static final void sGameStateDisplayMenuHelpTextEnter() {
		s_a_iGameMenuTextData = new int[7];
		if (s_iGameStateCurrent == 21) {
			// Page data comes in pairs: the even entry is the first text index and the odd entry
			// is the line count. The count is kept in s_iGameStateAllPurposeInteger for Execute.
			s_iGameStateAllPurposeInteger = sf_a_iMenuHelpInfoPageData[(s_iGameMenuItemSelected << 1) + 1];
			sGameMenuInitializeTextDataHelp(0, sf_a_iMenuHelpInfoPageData[s_iGameMenuItemSelected << 1], 81, 130, s_iGameStateAllPurposeInteger, true);
			s_iGameMenuTitleString = 240; // Infomation string
		} else {
			s_iGameStateAllPurposeInteger = sf_a_iMenuHelpGameModePageData[(s_iGameMenuItemSelected << 1) + 1];
			sGameMenuInitializeTextDataHelp(0, sf_a_iMenuHelpGameModePageData[s_iGameMenuItemSelected << 1], 81, 130, s_iGameStateAllPurposeInteger, true);
			s_iGameMenuTitleString = 148; // Game mode string
		}
		s_iGameMenuSoftKeyOk = -1;
		s_iGameMenuSoftKeyBack = 3;
	}

	
	private static final void sGameStateDisplayMenuHelpTextExecute() {
		// Worked example: title 148 plus item 5 gives 153, which becomes 154 in state 20.
		int iTitleStringIndex = s_iGameMenuTitleString + s_iGameMenuItemSelected;
		// Skip text 153 in the game mode titles
        if (20 == s_iGameStateCurrent && (s_iGameMenuTitleString + s_iGameMenuItemSelected >= 153)) {
            iTitleStringIndex++;
        }
		sGameMenuUpdateSoftKey();
		if (s_iGameMenuNextStep == 1) {
			sGameStateMachineChangeState(-1);
		} else if ((sf_a_iKey[4] & 10252) != 0) {
			if ((sf_a_iKey[4] & 8200) != 0) {
				s_iGameMenuItemSelected = (s_iGameMenuItemSelected + 1) % s_iGameMenuItemTotal;
			} else {
				if (--s_iGameMenuItemSelected < 0) {
					s_iGameMenuItemSelected = s_iGameMenuItemTotal - 1;
				}
			}
			if (s_iGameStateCurrent == 21) {
				s_iGameStateAllPurposeInteger = sf_a_iMenuHelpInfoPageData[(s_iGameMenuItemSelected << 1) + 1];
				sGameMenuInitializeTextDataHelp(0, sf_a_iMenuHelpInfoPageData[s_iGameMenuItemSelected << 1], 81, 130, s_iGameStateAllPurposeInteger, true);
			} else {
				s_iGameStateAllPurposeInteger = sf_a_iMenuHelpGameModePageData[(s_iGameMenuItemSelected << 1) + 1];
				sGameMenuInitializeTextDataHelp(0, sf_a_iMenuHelpGameModePageData[s_iGameMenuItemSelected << 1], 81, 130, s_iGameStateAllPurposeInteger, true);
			}
		} else {
			sGameMenuUpdateTextScroll(0);
		}
		if (s_iGameRefreshAll != 0) {
			sGameMenuDisplayBackground(0, 6715272);
			sGameMenuDisplaySelectedItemLine(s_oGraphics, 4==s_iCompetitionCurrent?
                s_oImageMenuItemSelectedLine_darkBlue:(5==s_iCompetitionCurrent?
                s_oImageMenuItemSelectedLine_darkRed:( (10==s_iCompetitionCurrent?
                s_oImageMenuItemSelectedLine_yellow:(s_oImageMenuItemSelectedLine)))),
                0, 57, sf_isubMenuOffsetWidth);
			sStringDisplay(s_a_sText[iTitleStringIndex], 120, 37 - sf_isubMenuOffsetWidth + 20, 3);
			sGameMenuDisplayItemArrow(s_iGameMenuItemSelected, 62, 170, 33 - sf_isubMenuOffsetWidth + 20);
		}
		// A count above 1 draws every line in a fixed list with icons, and a count of 1 or less
		// uses the scrolling text block instead.
		if (s_iGameStateAllPurposeInteger > 1) {
			int iTextIndex = s_a_iGameMenuTextData[0];
			int x, y = s_a_iGameMenuTextData[2];
			for (int i = 0; i < s_iGameStateAllPurposeInteger; i++) {
				x = s_a_iGameMenuTextData[1];
				switch (iTextIndex + i) {
					case 239:
						// The clip is reset to the text area rows before each icon. clipRect then
						// only narrows it, so an icon never draws outside that band.
						s_oGraphics.setClip(0, s_a_iGameMenuTextData[5], 240, s_a_iGameMenuTextData[6]);
						cPitch.sDisplayMiniMapPlayer(x + 2, y + 2, 0);
						// After an icon, the text starts at x=25 so it clears the icon.
						x = 25;
						break;
					case 238:
						s_oGraphics.setClip(0, s_a_iGameMenuTextData[5], 240, s_a_iGameMenuTextData[6]);
						cPitch.sDisplayMiniMapBall(x + 2, y + 2);
						x = 25;
						break;
						//Player arrow
					case 233:
					case 234:
					case 235:
						s_oGraphics.setClip(0, s_a_iGameMenuTextData[5], 240, s_a_iGameMenuTextData[6]);
						s_oGraphics.clipRect(x, y, 10, 6);
						// The clip is a 10x6 window, and the image is shifted up by i*6 so that
						// only band i shows. For i=2, image rows 12 to 17 appear.
						s_oGraphics.drawImage(cPitch.s_oImagePlayerArrow, x, y - i * (6), 20);
						x = 25;
						break;
				}
				sTextDisplay(s_a_sText[iTextIndex + i], '|', x, y, s_a_iGameMenuTextData[3], 0);
				// Each line advances by its text height plus 8 pixels of spacing.
				y += 8 + sTextTotalHeightGet(s_a_sText[iTextIndex + i]);
			}
		} else {
			sTextDisplayWithScroll(0);
		}
		sGameMenuDisplaySoftKey();
	}

	
	private static final void sGameStateDisplayMenuAboutEnter() {
		s_iGameMenuPageCount = 0;
		// Configuration entry 4 selects which credit and license string files are loaded. Credits
		// need 20 entries and licenses 55. The credits page reads licenses up to 35+19=54.
		switch (sf_a_iGameConfiguration[4]) {
			case 1:
				s_a_sCredits = sStringLoad('h', 20);
				s_a_sLicenses = sStringLoad('i', 55);
				break;
			case 2:
				s_a_sCredits = sStringLoad('f', 20);
				s_a_sLicenses = sStringLoad('g', 55);
				break;
			default:
				s_a_sCredits = sStringLoad('x', 20);
				s_a_sLicenses = sStringLoad('y', 55);
				break;
		}
		s_iGameMenuItemSelected = 0;
		s_iGameMenuSoftKeyOk = -1;
		s_iGameMenuSoftKeyBack = 3;
		sGameMenuAboutInfoNextPage(0);
	}

	
	private static final void sGameStateDisplayMenuAboutExecute() {
		sGameMenuUpdateSoftKey();
		if (s_iGameMenuNextStep == 1) {
			sGameStateMachineChangeState(-1);
		} else if ((sf_a_iKey[4] & 2052) != 0) {
			// The page count is 0 for the about text, 1 for the credits and licenses list, and any
			// other value for the single closing text. Moving back from the start of a page wraps
			// to the end of the previous page.
			switch (s_iGameMenuPageCount) {
				case 0:
					if (s_iGameMenuListStart == 0) {
						s_iGameMenuPageCount = 2;
					} else {
						sGameMenuAboutInfoPrevPage(s_iGameMenuListStart);
					}
					break;
				case 1:
					if (s_iGameMenuListStart == 0) {
						s_iGameMenuPageCount = 0;
						// Going back from the credits start reopens the about text at its end.
						sGameMenuAboutInfoPrevPage(sf_iMenuAboutTextCount);
					} else {
						s_iGameMenuListStart -= 2;
					}
					break;
				default:
					s_iGameMenuPageCount = 1;
					// 40 interleaved entries make 20 pairs, and two pairs show per page, so the
					// last page starts at 20-2=18.
					s_iGameMenuListStart = (40 >> 1) - 1;
					s_iGameMenuListStart -= 1;
					break;
			}
		} else if ((sf_a_iKey[4] & 8200) != 0) {
			switch (s_iGameMenuPageCount) {
				case 0:
					if (s_iGameMenuListEnd >= sf_iMenuAboutTextCount) {
						s_iGameMenuPageCount = 1;
						s_iGameMenuListStart = 0;
					} else {
						sGameMenuAboutInfoNextPage(s_iGameMenuListEnd);
					}
					break;
				case 1:
					// Forward stops at start 18, the last credits page, before moving on to the
					// closing text.
					if (s_iGameMenuListStart >= (40 >> 1) - 2) {
						s_iGameMenuPageCount = 2;
					} else {
						s_iGameMenuListStart += 2;
					}
					break;
				default:
					s_iGameMenuPageCount = 0;
					sGameMenuAboutInfoNextPage(0);
					break;
			}
		} else if (s_iGameMenuNextStep == 1) {
			sGameStateMachineChangeState(-1);
		} // same test as the first branch, never reached
		if (s_iGameRefreshAll != 0) {
			sGameMenuDisplayBackground(0, 6715272);
			sGameMenuDisplayTitle(0, s_iGameFontTitleY);
			sGameMenuDisplaySelectedItemLine(s_oGraphics, s_oImageMenuItemSelectedLine, 0, 38, sf_isubMenuOffsetWidth);
			sGameMenuDisplayItemArrow(0, 72, 160, 38 - sf_isubMenuOffsetWidth);
			s_oGraphics.setColor(7829367); //Gray color for credit text
			int iIndex, iTemp, iRemain, y = 54;
			String string;
			switch (s_iGameMenuPageCount) {
				case 0:
					sStringDisplay(s_a_sText[244], 120, 42 - sf_isubMenuOffsetWidth, 3);
					for (iIndex = s_iGameMenuListStart; iIndex < s_iGameMenuListEnd; iIndex++) {
						// Entry 0 shows the MIDlet-Name application property instead of a string
						// table entry.
						if (iIndex == 0) {
							string = s_oMIDlet.getAppProperty("MIDlet-Name");
						} else {
							// About entries are stored two ints apart, and only the even one is
							// read here as a text index.
							iTemp = sf_a_iMenuAboutText[iIndex << 1];
							if (iTemp == 438) { //about text with version
								// Text 438 gets a space and the MIDlet-Version property appended.
								// Every other index reads the license strings, not s_a_sText.
								string = (new StringBuffer()).append("").append(s_a_sText[iTemp]).append(' ').append(s_oMIDlet.getAppProperty("MIDlet-Version")).toString();
							} else {
								string = s_a_sLicenses[iTemp];
							}
						}
						// Each line gets a box of its text height plus 10, and the text is centred
						// vertically in that box.
						s_iGameMenuBoxMultiFunctionHeight = sTextTotalHeightGet(string) + 10;
						sTextDisplay(string, '|', 8, y + (s_iGameMenuBoxMultiFunctionHeight >> 1), 6, -1);
						y += s_iGameMenuBoxMultiFunctionHeight;
					}
					break;
				case 1:
					sStringDisplay(s_a_sText[91], 120, 42 - sf_isubMenuOffsetWidth, 3);
					// Even indices are licenses (35 + pair) and odd indices are credits (pair),
					// and iRemain stops after two pairs. For start 4, it shows license 39, credit
					// 4, license 40 and credit 5, then breaks at index 12.
					for (iRemain = 2, iIndex = s_iGameMenuListStart << 1; iIndex < 40; iIndex++) {
						if ((iIndex & 1) != 0) {
							string = s_a_sCredits[iIndex >> 1]; // Credits list
						} else {
							if (iRemain-- <= 0) {
								break;
							}
							string = s_a_sLicenses[35 + (iIndex >> 1)]; // Licenses list
						}
						s_iGameMenuBoxMultiFunctionHeight = sTextTotalHeightGet(string) + 8;
						if ((iIndex & 1) != 0) { //Credit item
							sTextDisplay(string, '|', 120, y + (s_iGameMenuBoxMultiFunctionHeight >> 1), 3, -1);
							// Credits get an extra 8 pixels below them, which separates one pair
							// from the next.
							y += s_iGameMenuBoxMultiFunctionHeight + 8;
						} else { //Licences item
							sTextDisplay(string, '|', 8, y + (s_iGameMenuBoxMultiFunctionHeight >> 1), 6, -1);
							y += s_iGameMenuBoxMultiFunctionHeight;
						}
					}
					break;
				default:
					sStringDisplay(s_a_sText[91], 120, 42 - sf_isubMenuOffsetWidth, 3);
					s_iGameMenuBoxMultiFunctionHeight = sTextTotalHeightGet(s_a_sText[103]) + 32;
					sTextDisplay(s_a_sText[103], '|', 120, y + (s_iGameMenuBoxMultiFunctionHeight >> 1), 3, -1);
					break;
			}
		}
		sGameMenuDisplaySoftKey();
	}


    private static final void sGameStateDisplayMenuGetGameEnter() {
        s_iGameMenuItemTotal = 0;
        s_a_iGameMenuTextData = new int[7];
        int s_sTextIndex;
        if (s_iGameStateCurrent == 24) {
            s_sTextIndex = 168;
            s_iGameMenuSoftKeyBack = s_iGameMenuSoftKeyOk = -1;
            // This overrides the -1 just given to Back, so only OK stays hidden (-1).
            s_iGameMenuSoftKeyBack = 3;
        } else if ((s_lGameStateStack & 127) == s_iGameStatePrevious) {
            s_sTextIndex = 166;
            s_iGameMenuSoftKeyBack = s_iGameMenuSoftKeyOk = -1;
            s_iGameMenuSoftKeyBack = 3;
        } else {
            s_iGameMenuSoftKeyOk = 307;
            if (s_sGameDemoUrl == null) {
                s_sTextIndex = 166;
                s_iGameMenuSoftKeyBack = -1;
            } else {
                s_sTextIndex = 164;
                if (s_iGameStatePrevious == 25) {
                    s_iGameMenuSoftKeyBack = 128;
                } else {
                    s_iGameMenuSoftKeyBack = 353;
                }
            }
        }
        sGameMenuInitializeTextDataHelp(0, s_sTextIndex, 65, 130, 0, true);
    }


    private static final void sGameStateDisplayMenuGetGameExecute() {
        sGameMenuUpdateSoftKey();
        if (s_iGameMenuNextStep == -1) {
            sGameMenuUpdateTextScroll(0);
        } else if (s_sGameDemoUrl != null && s_iGameMenuNextStep == 0) {
            try {
                // A failed platform request is swallowed on purpose. The move to state 64 below
                // happens whether or not the request succeeded.
                s_oMIDlet.platformRequest(s_sGameDemoUrl);
            } catch (Throwable th) {
            }
            sGameStateMachineChangeState(64);
        } else {
            sGameStateMachineChangeState(-1);
        }
        if (s_iGameRefreshAll != 0) {
            sGameMenuDisplayBackground(0, 6715272);
            if (s_iGameStateCurrent == 24) {
                sGameMenuDisplayTitle(167, s_iGameFontTitleY);
            } else {
                sGameMenuDisplayTitle(165, s_iGameFontTitleY);
            }
            s_oGraphics.setColor(7829367);
            s_oGraphics.fillRect(0, 65, 240, s_iGameMenuBoxMultiFunctionHeight);
            sTextDisplayWithScroll(0);
            sGameMenuDisplayBoxStroke$2e717259(65, 65 + s_iGameMenuBoxMultiFunctionHeight, (byte) 1);
        }
        sGameMenuDisplaySoftKey();
    }


    private static final void sGameStateDisplayMenuQuitEnter() {
        int s_sTextIndex;
        s_a_i16GameMenuCurrentItem = sf_a2_i16GameMenus[16];
        if (s_iGameStateCurrent == 25) {
            sGameMenuEntrySetValue(11, 64);
            s_iGameMenuTitleString = 128;
            if (s_i16GameModeCurrent == 32) {
                s_sTextIndex = 24;
            } else {
                s_sTextIndex = 129;
            }
        } else {
            sGameMenuEntrySetValue(11, 5);
            s_iGameMenuTitleString = 276;
            if (s_i16GameModeCurrent == 32) {
                s_sTextIndex = 29;
            } else {
                s_sTextIndex = 342;
            }
        }
        if (s_i16GameModeCurrent == 32) {
            s_sGameStateAllPurposeString = s_a_sText[s_sTextIndex];
        } else if (s_i16GameModeCurrent == 0 || (s_i16GameModeCurrent & 148) != 0 || s_bGameDemo) {
            // The text must contain at least one '*', or substring gets -1 and throws. For "A*B*C"
            // this branch yields "A", the next yields "A B", and the last yields "A B C".
            s_sGameStateAllPurposeString = s_a_sText[s_sTextIndex].substring(0, s_a_sText[s_sTextIndex].indexOf('*'));
        } else if ((s_i16GameModeCurrent & 4107) != 0) {
            s_sGameStateAllPurposeString = s_a_sText[s_sTextIndex].substring(0, s_a_sText[s_sTextIndex].lastIndexOf('*')).replace('*', ' ');
        } else {
            s_sGameStateAllPurposeString = s_a_sText[s_sTextIndex].replace('*', ' ');
        }
        // The 10 pixels are padding around the wrapped message. Items are placed 8 pixels below
        // the box, which starts at y 65.
        s_iGameMenuBoxMultiFunctionHeight = sTextTotalHeightGet(s_sGameStateAllPurposeString) + 10;
        if (s_iGameStatePrevious != 61) {
            sGameMenuItemSelectionInitialize(65 + s_iGameMenuBoxMultiFunctionHeight + 8);
        } else {
            sGameMenuItemSelectionInitialize(-1);
            // When entered from state 61, the list keeps its default top and moves down by half of
            // box plus gap. The message box is then drawn above it, at top minus height minus 5.
            s_iGameMenuTop += (s_iGameMenuBoxMultiFunctionHeight + 8) >> 1;
        }
        s_iGameMenuSoftKeyBack = 3;
    }


    private static final void sGameStateDisplayMenuQuitExecute() {
        sGameMenuUpdateSoftKey();
        sGameMenuItemSelectionUpdate(true);
        // Bit 0 of the refresh flag is ignored here. Any other bit forces the background and
        // message to be redrawn.
        if ((s_iGameRefreshAll & -2) != 0) {
            if (s_iGameStatePrevious != 61) {
                sGameMenuDisplayBackground(0, 6715272);
                sGameMenuDisplayTitle(s_iGameMenuTitleString, s_iGameFontTitleY);
                sGameMenuDisplayGameMessage(s_sGameStateAllPurposeString, 68);
            } else {
                cPitch.sDisplay();
                sGameMenuDisplayTitleInGame(s_iGameMenuTitleString);
                sGameMenuDisplayGameMessage(s_sGameStateAllPurposeString, (s_iGameMenuTop - s_iGameMenuBoxMultiFunctionHeight) - 5);
            }
        }
        sGameMenuDisplayItemList(null);
        sGameMenuDisplaySoftKey();
    }


    private static final void sGameStateDisplayMenuSelectTeamGroupEnter() {
        if ((s_i16GameModeCurrent & 12032) != 0) {
            s_iGameMenuTeamGroupColumnCount = 3;
            s_iGameMenuTeamGroupCount = 6;
            // 125 sets bits 0 and 2 to 6, which is six groups with group 1 skipped. That matches
            // the count of 6. The count must equal the number of set bits in the mask.
            s_iGameMenuTeamGroupEnable = 125;
            s_iGameMenuTeamGroupStartX = 56;
        } else {
            s_iGameMenuTeamGroupColumnCount = 3;
            s_iGameMenuTeamGroupCount = 7;
            s_iGameMenuTeamGroupEnable = 127;
            s_iGameMenuTeamGroupStartX = 56;
        }
        // This is ceiling division: 7 groups in 3 columns give 3 lines, and 6 groups give 2.
        s_iGameMenuTeamTotalLine = s_iGameMenuTeamGroupCount / s_iGameMenuTeamGroupColumnCount;
        if (s_iGameMenuTeamGroupCount % s_iGameMenuTeamGroupColumnCount != 0) {
            s_iGameMenuTeamTotalLine++;
        }
        s_iGameMenuSoftKeyBack = 3;
        s_iGameMenuSoftKeyOk = 307;
        s_iGameStateAllPurposeInteger = 0;
        s_iGameMenuItemSelected = 0;
        // An empty state stack means a fresh entry, so both team slots, groups and indexes are
        // cleared before progression is reset.
        if (s_lGameStateStack == 0) {
            s_a2_iGameTeamsData[0] = null;
            s_a2_iGameTeamsData[1] = null;
            s_a_iGameTeamsGroup[0] = -1;
            s_a_iGameTeamsGroup[1] = -1;
            s_a_iGameTeamsIndex[0] = -1;
            s_a_iGameTeamsIndex[1] = -1;
            sGameStateResetProgression();
            if (s_i16GameModeCurrent == 2) {
                sGameStateStackPush(26);
            } else if ((s_i16GameModeCurrent & 224) != 0) {
                sGameStateStackPush(66);
            }
        } else if (s_a_iGameTeamsGroup[s_iGameTeamControlledNumber] != -1) {
            int s_iGameTeamGroupCurrent;
            if (s_a_iGameTeamsGroup[s_iGameTeamAdversaryNumber] != -1) {
                s_iGameTeamGroupCurrent = s_a_iGameTeamsGroup[s_iGameTeamAdversaryNumber];
                s_a_iGameTeamsGroup[s_iGameTeamAdversaryNumber] = -1;
            } else if (s_a2_iGameTeamsData[s_iGameTeamControlledNumber] == null) {
                s_iGameTeamGroupCurrent = s_a_iGameTeamsGroup[s_iGameTeamControlledNumber];
                s_a_iGameTeamsGroup[s_iGameTeamControlledNumber] = -1;
            } else {
                s_iGameTeamGroupCurrent = -1;
            }
            if (!s_bGameDemo && s_iGameTeamGroupCurrent > -1) {
                // restore the selection onto the previously chosen group
                for (int group = 0; s_iGameTeamGroupCurrent != sf_a_iDatabaseTeamGroupMatchModeID[group << 1]; group++) {
                    if ((s_iGameMenuTeamGroupEnable & (1 << group)) != 0) {
                        s_iGameStateAllPurposeInteger = group;
                        s_iGameMenuItemSelected++;
                    }
                }
            }
        }
        if (s_a_iGameTeamsGroup[s_iGameTeamControlledNumber] != -1) {
            s_iGameMenuTitleString = 344;
        } else if (s_i16GameModeCurrent == 256) {
            s_iGameMenuTitleString = 347;
        } else {
            s_iGameMenuTitleString = 348;
        }
    }


    private static final void sGameStateDisplayMenuSelectTeamGroupExecute() {
        sGameMenuUpdateSoftKey();
        if (s_iGameMenuNextStep == 1) {
            sGameStateMachineChangeState(-1);
        } else if (s_iGameMenuNextStep == 0) {
            sGameStateMachineChangeState(41);
        } else if (!s_bGameDemo) {
            sGameMenuTeamUpdate(s_iGameMenuTeamGroupCount, s_iGameMenuTeamGroupColumnCount, s_iGameMenuTeamTotalLine, true);
        }
        if (s_iGameRefreshAll != 0) {
            sGameMenuDisplayBackground(0, 6715272);
            sGameMenuDisplayTitle(s_iGameMenuTitleString, s_iGameFontTitleY);
            if (s_a2_iGameTeamsData[s_iGameTeamControlledNumber] != null) {
                sGameMenuDisplayBorderInfo$3b4dbe7a(50, 23, true);
                sGameMenuDisplayTeamInfo(s_iGameTeamControlledNumber, 52, -1, false, false);
            }
            // The frame height is 50 pixels per line of group logos.
            sGameMenuDisplayBoxStroke$2e717259(100, ((s_iGameMenuTeamTotalLine * 50) + 100), (byte) 3);
            int draw_x = s_iGameMenuTeamGroupStartX;
            int draw_y = 105;
            int group = 0;
            int selectable = 0;
            // The loop walks bit positions until it has drawn as many enabled groups as the count.
            // Disabled bits are skipped without taking a cell.
            while (selectable < s_iGameMenuTeamGroupCount) {
                if ((s_iGameMenuTeamGroupEnable & (1 << group)) != 0) {
                    if (s_iGameMenuItemSelected == selectable) {
                        // The group behind the highlighted cell is recorded here, so the name
                        // lookup below always matches what is drawn.
                        s_iGameStateAllPurposeInteger = group;
                        s_oGraphics.setColor(15658734);
                        s_oGraphics.drawRect(draw_x - 3, draw_y - 3, 41, 45);
                        s_oGraphics.setColor(13369361);
                        s_oGraphics.drawRect(draw_x - 2, draw_y - 2, 39, 43);
                    }
                    s_oGraphics.setColor(6715238);
                    // Each cell is clipped to 36x40. The logo image is a vertical strip with one
                    // 40-pixel frame per group, shifted up by group*40, and the anchor 20 is
                    // TOP|LEFT.
                    s_oGraphics.setClip(draw_x, draw_y, 36, 40);
                    s_oGraphics.drawImage(s_oImageMenuTeamGroupLogo, draw_x, draw_y - group * 40, 20);
                    if (s_bGameDemo && group != 0) {
                        // cover locked groups with the lock pattern
                        int lock_y = draw_y;
                        // The 12-pixel lock tile is repeated down the 40-pixel cell. The do-while
                        // draws it at least once.
                        do {
                            s_oGraphics.drawImage(s_oImageMenuTeamLocked, draw_x, lock_y, 20);
                            lock_y += 12;
                        } while (lock_y < draw_y + 40);
                    }
                    // The full-screen clip is restored before the next cell so later drawing is
                    // not cut off.
                    s_oGraphics.setClip(0, 0, 240, 304);
                    selectable++;
                    // Cells step 46 pixels across and 50 pixels down.
                    if (selectable % s_iGameMenuTeamGroupColumnCount != 0) {
                        draw_x += 46;
                    } else {
                        draw_x = s_iGameMenuTeamGroupStartX;
                        // A row that starts with fewer than a full row of groups left is shifted
                        // right by half a step. With 7 groups, the single last cell starts at
                        // 56+23.
                        if (s_iGameMenuTeamGroupCount - selectable < s_iGameMenuTeamGroupColumnCount) {
                            draw_x += 23;
                        }
                        draw_y += 50;
                    }
                }
                group++;
            }
            Image s_oImageSelectionLine;
            if (s_iCompetitionCurrent == 4) {
                s_oImageSelectionLine = cGame.s_oImageMenuItemSelectedLine_darkBlue;
            } else if (s_iCompetitionCurrent == 5) {
                s_oImageSelectionLine = cGame.s_oImageMenuItemSelectedLine_darkRed;
            } else if (s_iCompetitionCurrent == 10) {
                s_oImageSelectionLine = cGame.s_oImageMenuItemSelectedLine_yellow;
            } else {
                s_oImageSelectionLine = cGame.s_oImageMenuItemSelectedLine;
            }
            sGameMenuDisplaySelectedItemLine(s_oGraphics, s_oImageSelectionLine, 0, 88, cGame.sf_isubMenuOffsetWidth);
            sGameMenuDisplayItemArrow(s_iGameMenuItemSelected, 62, 170, 84 - cGame.sf_isubMenuOffsetWidth);
            int matchModeIndex = sf_a_iDatabaseTeamGroupMatchModeID[(s_iGameStateAllPurposeInteger << 1) + 1];
            sStringDisplay(s_a_sText[matchModeIndex], 120, 88 - cGame.sf_isubMenuOffsetWidth, 3);
        }
        sGameMenuDisplaySoftKey();
    }


    private static final void sGameStateDisplayMenuSelectTeamEnter() {
        s_iGameMenuSoftKeyOk = 307;
        s_iGameMenuSoftKeyBack = 3;
        // If the adversary is already picked, both of its fields are cleared and its index becomes
        // the selection. When mode bits 20 are set, the controlled team is cleared as well, its
        // index becomes the selection, and the whole flag array is dropped.
        if (s_a_iGameTeamsIndex[s_iGameTeamAdversaryNumber] != -1) {
            if ((s_i16GameModeCurrent & 20) != 0) {
                s_iGameMenuItemSelected = s_a_iGameTeamsIndex[s_iGameTeamControlledNumber];
                s_a_iGameTeamsIndex[s_iGameTeamControlledNumber] = -1;
                s_a2_iGameTeamsData[s_iGameTeamControlledNumber] = null;
                s_a_oImageMenuTeamFlag = null;
            } else {
                s_iGameMenuItemSelected = s_a_iGameTeamsIndex[s_iGameTeamAdversaryNumber];
                s_a_oImageMenuTeamFlag[s_iGameTeamAdversaryNumber] = null;
            }
            s_a_iGameTeamsIndex[s_iGameTeamAdversaryNumber] = -1;
            s_a2_iGameTeamsData[s_iGameTeamAdversaryNumber] = null;
        } else if (s_a_iGameTeamsIndex[s_iGameTeamControlledNumber] == -1 || s_a_iGameTeamsGroup[s_iGameTeamAdversaryNumber] != -1) {
            s_iGameMenuItemSelected = 0;
        } else {
            s_iGameMenuItemSelected = s_a_iGameTeamsIndex[s_iGameTeamControlledNumber];
            s_a_iGameTeamsIndex[s_iGameTeamControlledNumber] = -1;
            s_a2_iGameTeamsData[s_iGameTeamControlledNumber] = null;
            s_a_oImageMenuTeamFlag = null;
        }
        // The list shows the controlled team's group until that team is picked, then the
        // adversary's group.
        if (s_a_iGameTeamsIndex[s_iGameTeamControlledNumber] == -1) {
            s_iGameMenuTitleString = 348;
            sDatabaseTeamDataListLoad(s_a_iGameTeamsGroup[s_iGameTeamControlledNumber]);
        } else {
            s_iGameMenuTitleString = 344;
            sDatabaseTeamDataListLoad(s_a_iGameTeamsGroup[s_iGameTeamAdversaryNumber]);
        }
        // This gives eight teams per line, rounded up, so 20 teams make 3 lines.
        s_iGameMenuTeamTotalLine = s_iGameMenuTeamCount / 8;
        if (s_iGameMenuTeamCount % 8 != 0) {
            s_iGameMenuTeamTotalLine++;
        }
        int s_iGameMenuTeamGroupDataLength = cGame.s_iGameMenuTeamTotalLine;
        if (s_bGameDemo) {
            // Demo mode counts as one line, so the window always starts at 0.
            s_iGameMenuTeamGroupDataLength = 1;
        }
        // show at most four lines of eight teams around the selection
        if (s_iGameMenuTeamGroupDataLength > 4) {
            // The window starts on the selection's line, which is the selection rounded down to a
            // multiple of 8. If fewer than 32 teams remain from there, it is pinned to the last
            // four lines. For example, with 45 teams (6 lines) and selection 40, the start becomes
            // (6-4)*8 = 16.
            s_iGameMenuListStart = (s_iGameMenuItemSelected / 8) << 3;
            if ((s_iGameMenuListStart + 32) > s_iGameMenuTeamCount) {
                s_iGameMenuListStart = (s_iGameMenuTeamGroupDataLength - 4) << 3;
            }
        } else {
            s_iGameMenuListStart = 0;
        }
        s_iGameMenuListEnd = s_iGameMenuListStart + 32;
        // The end is exclusive and never exceeds the team count. In the example above it stops at
        // 45 rather than 48.
        if (s_iGameMenuListEnd > s_iGameMenuTeamCount) {
            s_iGameMenuListEnd = s_iGameMenuTeamCount;
        }
    }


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
	
					int iTeamIdOffset = s_a_iCompetitionDatabaseOffset[7] + 1;
					// Reads a big-endian 16-bit team id one byte past the competition's offset.
					// The `& 255` masks stop sign extension; for example, bytes 0x01 and 0x2C give
					// 300.
					int iAdversaryTeamId = (s_a_i8ResourceBufferPrimary[iTeamIdOffset] & 255) << 8 | s_a_i8ResourceBufferPrimary[iTeamIdOffset + 1] & 255;
	
					sResourceClose();
					
					sResourceOpen("/o");
					
					sResourceBufferPrimaryLoad(0, 35677);
	
					sDatabaseTeamDataLoad(s_iGameTeamAdversaryNumber, iAdversaryTeamId);
	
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
	      int iTeam0ColorOffset = s_a2_iGameTeamsData[0][0] + 1;
	      int iTeam1ColorOffset = s_a2_iGameTeamsData[1][0] + 1;
	
	      // Reads the color data in ascending resource order
	      if( iTeam0ColorOffset >= iTeam1ColorOffset )
	      {
	        System.arraycopy( sResourceArrayByteGet( iTeam1ColorOffset, 66 ),
	                              0, s_a_i8ResourceBufferSecondary, 66, 66 );
	        if( iTeam1ColorOffset != iTeam0ColorOffset )
	        {
	          System.arraycopy( sResourceArrayByteGet( iTeam0ColorOffset, 66 ),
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
	        System.arraycopy( sResourceArrayByteGet( iTeam0ColorOffset, 66 ),
	                              0, s_a_i8ResourceBufferSecondary, 0, 66 );
	        System.arraycopy( sResourceArrayByteGet( iTeam1ColorOffset, 66 ),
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
	      int iAblePlayerCount = 0;
	      i1 = 11;
	      while( i1-- > 0 )
	      {
	        if( s_a_oGameMenuPlayers[ s_iGameTeamPlayersArrayIndex + i1 ].m_bCannotPlay == false )
	        {
	          iAblePlayerCount++;
	        }
	      }
	
	      i1 = iAblePlayerCount >= 7 ? 1 : 0;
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


    private static final void sGameStateDisplayMenuChangePlayerExecute() {
        sGameMenuUpdateSoftKey();
        if ((sf_a_iKey[4] & 0x40) != 0) {
            sGameStateMachineChangeState(-1);
        } else if ((sf_a_iKey[4] & 0x1010) != 0) {
            if (s_iGameMenuPlayerValidateIndex == -1) {
                s_iGameMenuPlayerValidateIndex = s_iGameMenuItemSelected;
                s_iGameMenuChangePlayerColorSelection = 8960972;
            } else {
                // Picking the same row twice just drops the pending pick.
                if (s_iGameMenuPlayerValidateIndex != s_iGameMenuItemSelected) {
                    int selectedIndex = s_iGameMenuItemSelected + s_iGameTeamPlayersArrayIndex;
                    int validatedIndex = s_iGameMenuPlayerValidateIndex + s_iGameTeamPlayersArrayIndex;
                    cPlayer playerOut = null;
                    cPlayer playerIn = null;
                    // Both players on the pitch, or both on the bench: plain swap
                    if ((s_iGameMenuPlayerValidateIndex < 11) ^ (s_iGameMenuItemSelected >= 11)) {
                        sGameMenuChangePlayerSwitch(validatedIndex, selectedIndex);
                    } else {
                        // One pick is on the pitch (index below 11) and the other on the bench.
                        // The pitch pick is always the player going out.
                        if (s_iGameMenuPlayerValidateIndex < 11) {
                            playerOut = s_a_oGameMenuPlayers[validatedIndex];
                            playerIn = s_a_oGameMenuPlayers[selectedIndex];
                        } else {
                            playerOut = s_a_oGameMenuPlayers[selectedIndex];
                            playerIn = s_a_oGameMenuPlayers[validatedIndex];
                        }
                        // A player already marked as going out cannot come in. Every return below
                        // keeps the first pick pending and skips this frame's redraw.
                        if (playerIn.m_i8PlayerChangementStatus == 2) {
                            return;
                        }
                        if (playerOut.m_bCannotPlay || playerIn.m_bCannotPlay) {
                            return;
                        }
                        // Without a pitch the two players are swapped in the list at once. During
                        // a match the change is only recorded as a linked pair and counted.
                        if (cPitch.s_a_oPlayer == null) {
                            sGameMenuChangePlayerSwitch(validatedIndex, selectedIndex);
                        } else if (playerOut.m_oPlayerSwitched != null) {
                            // A recorded pair is undone only by picking its own two players again,
                            // and undoing it frees one of the three changes.
                            if (playerIn.m_oPlayerSwitched != playerOut) {
                                return;
                            }

                            playerOut.m_i8PlayerChangementStatus = 0;
                            playerOut.m_oPlayerSwitched = null;
                            playerIn.m_i8PlayerChangementStatus = 0;
                            playerIn.m_oPlayerSwitched = null;
                            s_iGameMenuChangePlayerDone--;
                        } else {
                            // At most 3 changes can be recorded, and a bench player can belong to
                            // only one pair.
                            if (playerIn.m_oPlayerSwitched != null || s_iGameMenuChangePlayerDone >= 3) {
                                return;
                            }

                            playerOut.m_i8PlayerChangementStatus = 2;
                            playerOut.m_oPlayerSwitched = playerIn;
                            playerIn.m_i8PlayerChangementStatus = 1;
                            playerIn.m_oPlayerSwitched = playerOut;
                            s_iGameMenuChangePlayerDone++;
                        }
                    }
                }

                s_iGameMenuPlayerValidateIndex = -1;
                s_iGameMenuChangePlayerColorSelection = 14483473;
            }
        } else {
            sGameMenuPlayerListMove();
        }

        if (s_iGameRefreshAll != 0) {
            sGameMenuDisplayBackground(0, 0x667788);
            sGameMenuDisplayTitle(48, s_iGameFontTitleSubMenuY);
        }

        sGameMenuDisplayPlayerList((byte) 3);
        // With no pending pick the index is -1. Java masks shift counts to 5 bits, so 1 << -1 sets
        // bit 31 rather than a list row.
        sGameMenuDisplayFormationMiniMap(s_iGameTeamControlledNumber, 50, 81, (1 << s_iGameMenuItemSelected) | (1 << s_iGameMenuPlayerValidateIndex), false);
        sGameMenuDisplaySoftKey();
    }


    private static final void sGameStateDisplayMenuFormationEnter() {
        int formation;
        int teamFlags;
        // Team word [2] as used here: bits 0-1 are the variant, bits 2-5 the formation, and bits
        // 6-11 are left alone by the execute step. Bit 12 set means row 0 is chosen instead of a
        // numbered formation.
        if (((teamFlags = s_a2_iGameTeamsData[s_iGameTeamControlledNumber][2]) & 0x1000) != 0) {
            formation = teamFlags >> 8 & 0xF;
            s_iGameMenuItemSelected = 0;
        } else {
            // The selected row is the formation plus 1, because row 0 stands for the bit-12
            // choice.
            s_iGameMenuItemSelected = (formation = teamFlags >> 2 & 0xF) + 1;
        }

        // The menu holds 11 rows of 5 shorts each: text id (-1 builds the label from group bytes),
        // formation index, variant count, current variant and slide offset. Row 0 has a variant
        // count of 1, so it gets no arrows and no letter.
        s_a_i16GameMenuCurrentItem = new short[55];
        s_a_i16GameMenuCurrentItem[0] = 104;
        s_a_i16GameMenuCurrentItem[1] = (short) (teamFlags >> 8 & 0xF);
        s_a_i16GameMenuCurrentItem[2] = 1;
        s_a_i16GameMenuCurrentItem[3] = (short) (teamFlags >> 6 & 3);
        s_a_i16GameMenuCurrentItem[4] = 0;
        for (int i = 0; i < 10; ++i) {
            int offset;
            s_a_i16GameMenuCurrentItem[offset = ((i + 1) * 5)] = (short) -1;
            s_a_i16GameMenuCurrentItem[offset + 1] = (short) i;
            s_a_i16GameMenuCurrentItem[offset + 2] = (short) s_a_i8FormationGroupVariant[i];
            if (s_iGameMenuItemSelected == i + 1) {
                s_a_i16GameMenuCurrentItem[offset + 3] = (short) (teamFlags & 3);
            } else {
                s_a_i16GameMenuCurrentItem[offset + 3] = 0;
            }

            s_a_i16GameMenuCurrentItem[offset + 4] = 0;
        }

        // Eight rows are visible, and the window starts so that the selected row is shown. For
        // example, row 10 gives start 3 and end 11, showing rows 3 to 10.
        s_iGameMenuListEnd = (s_iGameMenuListStart = cMath.sMax(0, s_iGameMenuItemSelected - 7)) + 8;
        s_a_iGameMenuTextData = new int[7];
        s_a_iGameMenuTextData[0] = formation + 132;
        s_a_iGameMenuTextData[1] = 123;
        s_a_iGameMenuTextData[2] = 125;
        s_a_iGameMenuTextData[3] = 20;
        s_a_iGameMenuTextData[4] = sTextTotalHeightGet(s_a_sText[s_a_iGameMenuTextData[0]]);
        s_a_iGameMenuTextData[5] = 125;
        s_a_iGameMenuTextData[6] = 97;
        s_iGameMenuTimer = 45;
        s_iGameMenuSoftKeyOk = -1;
        s_iGameMenuSoftKeyBack = 3;
    }


    private static final void sGameStateDisplayMenuFormationExecute() {
        int itemOffset = 5 * s_iGameMenuItemSelected;
        sGameMenuUpdateSoftKey();
        if (s_iGameMenuNextStep == 1) {
            sGameStateMachineChangeState(-1);
        } else if ((sf_a_iKey[4] & 0x201) != 0 && s_iGameMenuItemSelected > 0 || (sf_a_iKey[4] & 0x8002) != 0 && s_iGameMenuItemSelected < 10) {
            if (s_iGameMenuItemSelected != 0) {
                // Leaving a numbered row resets its shown variant to 0, matching the flags cleared
                // below. Row 0's field 3 holds bits 6-7 and is kept.
                s_a_i16GameMenuCurrentItem[itemOffset + 3] = 0;
            }

            if ((sf_a_iKey[4] & 0x8002) != 0) {
                ++s_iGameMenuItemSelected;
                // The window scrolls one row when the selection steps past its bottom edge. Its
                // end never exceeds 11, the row count.
                if (s_iGameMenuListEnd < 11 && s_iGameMenuItemSelected == s_iGameMenuListEnd) {
                    s_iGameMenuListEnd = ++cGame.s_iGameMenuListStart + 8;
                }
            } else {
                --s_iGameMenuItemSelected;
                if (cGame.s_iGameMenuListStart > 0 && s_iGameMenuItemSelected < cGame.s_iGameMenuListStart) {
                    s_iGameMenuListEnd = --cGame.s_iGameMenuListStart + 8;
                }
            }

            itemOffset = 5 * s_iGameMenuItemSelected;
            short formationIndex = s_a_i16GameMenuCurrentItem[itemOffset + 1];
            // 4032 is 0xFC0, so only bits 6-11 survive. This clears the variant (bits 0-1), the
            // formation (bits 2-5) and bit 12, so a newly reached row always starts on variant 0.
            s_a2_iGameTeamsData[s_iGameTeamControlledNumber][2] &= 4032;
            if (s_iGameMenuItemSelected == 0) {
                s_a2_iGameTeamsData[s_iGameTeamControlledNumber][2] |= 4096;
            } else {
                s_a2_iGameTeamsData[s_iGameTeamControlledNumber][2] |= formationIndex << 2;
            }

            s_a2_iGameMenuFormationPlayerPosition[s_iGameTeamControlledNumber] = sGameMenuFormationMiniMapInitialize(s_iGameTeamControlledNumber);
            s_a_iGameMenuTextData[0] = formationIndex + 132;
            s_a_iGameMenuTextData[2] = 125;
            s_a_iGameMenuTextData[4] = sTextTotalHeightGet(s_a_sText[s_a_iGameMenuTextData[0]]);
            s_iGameMenuTimer = 45;
        } else if ((sf_a_iKey[4] & 0x280C) != 0 && s_a_i16GameMenuCurrentItem[itemOffset + 2] > 1) {
            int variant = s_a_i16GameMenuCurrentItem[itemOffset + 3];
            // Left wraps 0 to count-1 and right wraps count-1 to 0. With 3 variants, 2 goes to 0
            // and 0 goes back to 2.
            if ((sf_a_iKey[4] & 0x804) != 0) {
                if (variant > 0) {
                    --variant;
                } else {
                    variant = s_a_i16GameMenuCurrentItem[itemOffset + 2] - 1;
                }
            } else {
                variant++;
                variant %= s_a_i16GameMenuCurrentItem[itemOffset + 2];
            }

            // -4 clears bits 0-1 only, so the variant must stay below 4 to fit.
            s_a2_iGameTeamsData[s_iGameTeamControlledNumber][2] = (s_a2_iGameTeamsData[s_iGameTeamControlledNumber][2] & -4) | variant;
            s_a2_iGameMenuFormationPlayerPosition[s_iGameTeamControlledNumber] = sGameMenuFormationMiniMapInitialize(s_iGameTeamControlledNumber);
            s_a_i16GameMenuCurrentItem[itemOffset + 3] = (short) variant;
        } else {
            sGameMenuUpdateTextScroll(0);
        }

        // If only bit 0 of the refresh flags is set, this full redraw is skipped. Any set bit
        // still redraws the mini maps below.
        if ((s_iGameRefreshAll & -2) != 0) {
            sGameMenuDisplayBackground(0, 0x667788);
            sGameMenuDisplayTitle(47, s_iGameFontTitleSubMenuY);
            sGameMenuDisplayBorderInfo$3b4dbe7a(20, 23, true);
            sGameMenuDisplayTeamInfo(0, 22, -1, false, false);
            sGameMenuDisplayTeamInfo(1, 22, -1, false, false);
            Image lineImage;
            if (s_iCompetitionCurrent == 4) {
                lineImage = cGame.s_oImageMenuItemSelectedLine_darkLongBlue;
            } else if (s_iCompetitionCurrent == 5) {
                lineImage = s_oImageMenuItemSelectedLine_darkLongRed;
            } else if (s_iCompetitionCurrent == 10) {
                lineImage = s_oImageMenuItemSelectedLine_longYellow;
            } else {
                lineImage = s_oImageMenuItemSelectedLine_longGreen;
            }

            sGameMenuDisplaySelectedItemLine(s_oGraphics, lineImage, 129, 112, sf_isubMenuOffsetWidth);
            sStringDisplay(s_a_sText[106], 174, 112 - sf_isubMenuOffsetWidth, 3);
            sGameMenuDisplayStrokeRect(122, 124, 116, 99);
        }

        int yPos = 105;
        for (int i = cGame.s_iGameMenuListStart; i < s_iGameMenuListEnd; ++i) {
            int offset = i * 5;
            int shift = s_a_i16GameMenuCurrentItem[offset + 4];
            if (s_a_i16GameMenuCurrentItem[offset + 2] != 0) {
                if (i == s_iGameMenuItemSelected) {
                    if (shift < 6) {
                        // Multiplication binds before >>, so the selected row eases from 0 to 3,
                        // then 4, then 5. It then stays at 5, because 150 >> 8 is 0.
                        shift += 150 * (6 - shift) >> 8;
                    }
                } else if (shift > 0) {
                    // A row that lost focus slides back 3 per frame while its offset is positive,
                    // for example 5, then 2, then -1.
                    shift -= 3;
                }
            }

            if (i == s_iGameMenuItemSelected) {
                Image lineImage;
                if (s_iCompetitionCurrent == 4) {
                    lineImage = cGame.s_oImageMenuItemSelectedLine_darkShortBlue;
                } else if (s_iCompetitionCurrent == 5) {
                    lineImage = s_oImageMenuItemSelectedLine_darkShortRed;
                } else if (s_iCompetitionCurrent == 10) {
                    lineImage = s_oImageMenuItemSelectedLine_shortYellow;
                } else {
                    lineImage = s_oImageMenuItemSelectedLine_shortGreen;
                }

                sGameMenuDisplaySelectedItemLine(s_oGraphics, lineImage, 60 - sf_iFormationStringLength / 2, yPos, 15);
            }

            String label;
            if (s_a_i16GameMenuCurrentItem[offset] != -1) {
                label = s_a_sText[s_a_i16GameMenuCurrentItem[offset]];
            } else {
                int groupOffset = s_a_i16GameMenuCurrentItem[offset + 1] * 3;
                // Joins the three group bytes at index*3, for example 4, 4 and 2 give "4-4-2".
                // With more than one variant a letter follows, so variant 1 gives "4-4-2 B".
                label = new StringBuffer().append(s_a_i8FormationGroup[groupOffset]).append('-').append(s_a_i8FormationGroup[groupOffset + 1]).append('-').append(s_a_i8FormationGroup[groupOffset + 2]).toString();
            }

            if (s_a_i16GameMenuCurrentItem[offset + 2] > 1) {
                char variantLetter = (char) (65 + s_a_i16GameMenuCurrentItem[offset + 3]);
                String labelWithSpace = new StringBuffer().append(label).append(' ').toString();
                label = new StringBuffer().append(labelWithSpace).append(String.valueOf(variantLetter)).toString();
                sGameMenuDisplayItemArrow(i, shift + 32, 80 + shift, yPos + 3);
            }

            sStringDisplay(label, shift + 60, yPos + 7, 3);
            s_a_i16GameMenuCurrentItem[offset + 4] = (short) shift;
            yPos += 15;
        }

        if (s_iGameRefreshAll != 0) {
            sGameMenuDisplayFormationMiniMap(0, 54, 71, 0, false);
            sGameMenuDisplayFormationMiniMap(1, 186, 71, 0, true);
            sGameMenuDisplayArrowScrolling(11, 120, 96, 226, 1);
        }

        // The description box is cleared every frame so the scrolling text leaves no traces.
        s_oGraphics.setColor(2236962);
        s_oGraphics.fillRect(122, 124, 116, 99);
        sTextDisplayWithScroll(0);
        sGameMenuDisplaySoftKey();
    }


    private static final void sGameStateDisplayMenuFormationInGameEnter() {
        // sGameMenuLoadInGame runs only when entering from state 61.
        if (s_iGameStatePrevious == 61) {
            sGameMenuLoadInGame(true);
        }

        s_a_i16GameMenuCurrentItem = cGame.sf_a2_i16GameMenus[26];
        sGameMenuItemSelectionInitialize(65);
        s_iGameMenuSoftKeyBack = 3;
    }


    private static final void sGameStateDisplayMenuFormationInGameExecute() {
        sGameMenuUpdateSoftKey();
        sGameMenuItemSelectionUpdate(true);
        if ((s_iGameRefreshAll & -2) != 0) {
            sGameMenuDisplayBackground(0, 0x667788);
            sGameMenuDisplayTitle(131, s_iGameFontTitleY);
        }

        sGameMenuDisplayItemList(null);
        sGameMenuDisplaySoftKey();
    }


    private static final void sGameStateDisplayMenuEndOfPeriodEnter() {
        // sGameMenuLoadInGame runs only when no next step is pending.
        if (s_iGameMenuNextStep == -1) {
            sGameMenuLoadInGame(true);
        }

        if (s_bGameDemo && s_i8GameDemoType != 2) {
            s_a_i16GameMenuCurrentItem = cGame.sf_a2_i16GameMenus[28];
        } else {
            s_a_i16GameMenuCurrentItem = cGame.sf_a2_i16GameMenus[27];
        }

        // Entry 62 is locked only in demo type 0.
        sGameMenuEntryLocked(62, s_bGameDemo && s_i8GameDemoType == 0);
        sGameMenuEntrySetIdText(62, s_iGameMenuEndOfPeriodStringResumeGame);
        sGameMenuItemSelectionInitialize(64);
        s_iGameMenuSoftKeyBack = -1;
    }


    private static final void sGameStateDisplayMenuEndOfPeriodExecute() {
        sGameMenuUpdateSoftKey();
        // The demo link opens only when a link exists, no next step is pending, and the selected
        // entry holds -1.
        if (s_sGameDemoUrl != null && s_iGameMenuNextStep == 0 && s_a_i16GameMenuCurrentItem[s_iGameMenuItemSelected] == -1) {
            try {
                s_oMIDlet.platformRequest(s_sGameDemoUrl);
            } catch (Throwable ignored) {
            }

            sGameStateMachineChangeState(64);
        } else {
            sGameMenuItemSelectionUpdate(true);
        }

        if ((s_iGameRefreshAll & -2) != 0) {
            sGameMenuDisplayBackground(0, 0x667788);
            sGameMenuDisplayTitle(s_iGameMenuEndOfPeriodStringTitle, s_iGameFontTitleY);
            sGameMenuDisplayEndOfPeriodTeamInfo();
            sGameMenuDisplayPenaltyResult();
        }

        sGameMenuDisplayItemList(null);
        sGameMenuDisplaySoftKey();
    }


    private static final void sGameStateDisplayMenuMatchDetailsEnter() {
        if (s_iGameMenuNextStep == -1) {
            sGameMenuLoadInGame(true);
            s_iGameMenuSoftKeyOk = 307;
            s_iGameMenuSoftKeyBack = -1;
            // Music plays only outside mode 128 and while bit 1 of the celebration status is
            // clear. In that case bit 0 alone is compared with the controlled team, choosing track
            // 10 or 11.
            if (s_i16GameModeCurrent != 128 && (cPitch.s_iGameCelebrationStatus & 2) == 0) {
                if ((cPitch.s_iGameCelebrationStatus & 3) == s_iGameTeamControlledNumber) {
                    Main.sSoundMusicPlay(10);
                } else {
                    Main.sSoundMusicPlay(11);
                }
            }

            sGameMenuLoadInGame(true);
            s_iGameMenuSoftKeyOk = 307;
            s_iGameMenuSoftKeyBack = -1;
        } else {
            s_iGameMenuSoftKeyOk = -1;
            s_iGameMenuSoftKeyBack = 3;
        }
    }


    private static final void sGameStateDisplayMenuMatchDetailsExecute() {
        sGameMenuUpdateSoftKey();
        if (s_iGameMenuNextStep == 0) {
            sGameStateMachineChangeState(51);
        } else if (s_iGameMenuNextStep == 1) {
            sGameStateMachineChangeState(-1);
        }

        if (s_iGameRefreshAll != 0) {
            sGameMenuDisplayBackground(0, 0x667788);
            sGameMenuDisplayTitle(277, s_iGameFontTitleY);
            sGameMenuDisplayEndOfPeriodTeamInfo();
            sGameMenuDisplayPenaltyResult();
            int yPos = 66;

            // Statistics come in triples of home value, away value and text id, giving six rows at
            // i = 0, 3, ..., 15. Odd and even i alternate the colour.
            for (int i = 0; i < 18; i += 3) {
                int homeValue = cPitch.sf_a_iGameStatistics[i];
                int awayValue = cPitch.sf_a_iGameStatistics[i + 1];
                String suffix = "";
                // The first statistic is shown as a percentage split
                if (i == 0) {
                    suffix = " %";
                    // Two zeros would divide by zero, so they are shown as 50/50.
                    if (homeValue == 0 && awayValue == 0) {
                        homeValue = 50;
                        awayValue = 50;
                    } else {
                        // Integer division truncates, and the away side takes the remainder so the
                        // pair always sums to 100. For example, 2 and 1 give 66 and 34.
                        homeValue = (homeValue * 100) / (homeValue + awayValue);
                        awayValue = 100 - homeValue;
                    }
                }

                if ((i & 1) != 0) {
                    s_oGraphics.setColor(7829367);
                } else {
                    s_oGraphics.setColor(13421772);
                }

                // Rows are 16 pixels apart, and the first label sits at y 74.
                yPos += 8;
                sStringDisplay(s_a_sText[cPitch.sf_a_iGameStatistics[i + 2]], 120, yPos, 3);
                sStringDisplay(new StringBuffer().append(homeValue).append(suffix).toString(), 28, yPos, 3);
                sStringDisplay(new StringBuffer().append(awayValue).append(suffix).toString(), 212, yPos, 3);
                yPos += 8;
            }
        }

        sGameMenuDisplaySoftKey();
    }


   private static final void sGameStateDisplayMenuCompetitionAnimEndEnter() {
      Main.sSoundMusicPlay(12);
      s_iGameMenuSoftKeyOk = 307;
      s_iGameMenuSoftKeyBack = -1;
      s_iGameMenuPageCount = 0;
      if (s_i16GameModeCurrent == 4096) {
         sMessageForegroundSet(83, 2);
         s_sGameStateAllPurposeString = s_a_sText[115];
      } else {
         sMessageForegroundSet(s_iGameMenuTitleString, 2);
         sGameMenuCompetitionCreateCup(true);
         // A normal finish shows text 82 followed by the title on a second line ('|' splits
         // lines). A division change shows text 78, or text 77 when the first-division flag is
         // set.
         if (!s_bCompetitionSuperChallengeDivisionChange) {
            s_sGameStateAllPurposeString = new StringBuffer().append(s_a_sText[82]).append("|").append(s_a_sText[s_iGameMenuTitleString]).toString();
         } else if (!s_bCompetitionSuperChallengeFirstDivision) {
            s_sGameStateAllPurposeString = s_a_sText[78];
         } else {
            s_sGameStateAllPurposeString = s_a_sText[77];
         }
      }

      // The configuration is saved on entering the end screen, before the background is loaded.
      sGameConfigurationSave();
      sGameMenuLoadBackground();
   }


   private static final void sGameStateDisplayMenuCompetitionAnimEndExecute() {
      sGameMenuUpdateSoftKey();
      // One confirm press moves one step: first it closes a foreground message, then it shows the
      // bonus page once if there is bonus text, then it leaves the state. Setting the step back to
      // -1 keeps one press from moving more than one step.
      if (s_iGameMenuNextStep == 0) {
         if (s_iMessageFrame > 0) {
            s_iMessageFrame = 0;
            s_iGameMenuNextStep = -1;
         } else if (s_sBonusText != null && s_iGameMenuPageCount == 0) {
            s_iGameMenuPageCount++;
            s_iGameMenuNextStep = -1;
         } else {
            sGameStateMachineChangeState(-1);
         }
      }

      if (s_iGameRefreshAll != 0) {
         sGameMenuDisplayBackground(0, 6715272);
      }

      sCompetitionAnimBackgroundDisplay(0, 152, 6);
      if (s_oImageMenuCompetAnimCup != null) {
         s_oGraphics.drawImage(s_oImageMenuCompetAnimCup, 120, 152, 3);
      }

      if (s_iMessageFrame > 0) {
         sFontSet(s_oSpriteFontMenuTitle, sf_a_i8FontMenuTitle);
         sMessageForegroundDisplay(152, false);
         sFontSet(s_oSpriteFontMenuItem, sf_a_i8FontMenuItem);
      } else if (s_iGameMenuPageCount == 0) {
         sTextDisplay(s_sGameStateAllPurposeString, '|', 120, 152, 3, -1);
      } else if (s_sBonusText != null) {
         sFontSet(s_oSpriteFontMenuTitle, sf_a_i8FontMenuTitle);
         sStringDisplay(s_a_sText[5], 120, 142, 33);
         sFontSet(s_oSpriteFontMenuItem, sf_a_i8FontMenuItem);
         sTextDisplay(s_sBonusText, '|', 120, 146, 17, -1);
      }

      sGameMenuDisplaySoftKey();
   }


   private static final void sGameStateDisplayMenuMatchNormalAnimEndEnter() {
      sGameConfigurationSave();
      Main.sSoundMusicPlay(12);
      s_iGameMenuSoftKeyOk = 307;
      s_iGameMenuSoftKeyBack = -1;
      s_iGameMenuPageCount = 0;
      sGameMenuLoadBackground();
   }


   private static final void sGameStateDisplayMenuMatchNormalAnimEndExecute() {
      sGameMenuUpdateSoftKey();
      if (s_iGameMenuNextStep == 0) {
         sGameStateMachineChangeState(-1);
      }

      if (s_iGameRefreshAll != 0) {
         sGameMenuDisplayBackground(0, 6715272);
         sCompetitionAnimBackgroundDisplay(0, 152, 6);
         sFontSet(s_oSpriteFontMenuTitle, sf_a_i8FontMenuTitle);
         sStringDisplay(s_a_sText[5], 120, 142, 33);
         sFontSet(s_oSpriteFontMenuItem, sf_a_i8FontMenuItem);
         // (char)124 is the same '|' line separator used elsewhere.
         sTextDisplay(s_sBonusText, (char)124, 120, 146, 17, -1);
      }

      sGameMenuDisplaySoftKey();
   }


   private static final void sGameStateDisplayMenuMatchResultsEnter() {
      if (s_iGameMenuNextStep == -1) {
         sGameMenuLoadInGame(true);
      }

      // A demo of type 2 falls through to the normal mode-based menus.
      if (s_bGameDemo && s_i8GameDemoType != 2) {
         s_a_i16GameMenuCurrentItem = sf_a2_i16GameMenus[29];
      } else if (s_i16GameModeCurrent == 2) {
         s_a_i16GameMenuCurrentItem = sf_a2_i16GameMenus[30];
         sGameMenuEntrySetValue(71, 43);
      } else if (s_i16GameModeCurrent == 128) {
         s_a_i16GameMenuCurrentItem = sf_a2_i16GameMenus[31];
         sGameMenuEntrySetValue(71, 13);
      } else if (s_i16GameModeCurrent != 4096) {
         s_a_i16GameMenuCurrentItem = sf_a2_i16GameMenus[29];
         // 12032 is 8192|2048|1024|512|256 and 10752 is 8192|2048|512, so modes 1024 and 256 get
         // entry 77 with text 264, while the other three get text 99.
         if ((s_i16GameModeCurrent & 12032) != 0) {
            s_a_i16GameMenuCurrentItem[0] = 77;
            if ((s_i16GameModeCurrent & 10752) != 0) {
               sGameMenuEntrySetIdText(77, 99);
            } else {
               sGameMenuEntrySetIdText(77, 264);
            }

            // Any step before the last gets value 38. On the last step, mode 8192 without config
            // bit 8 still gets 38, and every other case gets 54.
            if (s_iCompetitionStepCurrent < s_iCompetitionStepTotal - 1) {
               sGameMenuEntrySetValue(77, 38);
            } else if (s_i16GameModeCurrent == 8192 && (s_i8CompetitionConfig & 8) == 0) {
               sGameMenuEntrySetValue(77, 38);
            } else {
               sGameMenuEntrySetValue(77, 54);
            }
         } else {
            s_a_i16GameMenuCurrentItem[0] = 70;
            sGameMenuEntrySetValue(70, 7);
         }
      } else if ((cPitch.s_iGameCelebrationStatus & 1) == s_iGameTeamControlledNumber) {
         s_a_i16GameMenuCurrentItem = sf_a2_i16GameMenus[56];
      } else {
         s_a_i16GameMenuCurrentItem = sf_a2_i16GameMenus[55];
      }

      sGameMenuItemSelectionInitialize(64);
      s_iGameMenuSoftKeyOk = 307;
      s_iGameMenuSoftKeyBack = -1;
   }


   private static final void sGameStateDisplayMenuMatchResultsExecute() {
      sGameMenuUpdateSoftKey();
      // An item id of -1 opens the demo URL. Any failure of the platform request is swallowed so
      // the state change below always happens.
      if (s_sGameDemoUrl != null && s_iGameMenuNextStep == 0 && s_a_i16GameMenuCurrentItem[s_iGameMenuItemSelected] == -1) {
         try {
            s_oMIDlet.platformRequest(s_sGameDemoUrl);
         } catch (Throwable ignored) {
         }

         sGameStateMachineChangeState(64);
      } else {
         sGameMenuItemSelectionUpdate(true);
      }

      // Only refresh bits above bit 0 repaint the background, title and scores. Bit 0 alone still
      // redraws the item list and soft keys below.
      if ((s_iGameRefreshAll & -2) != 0) {
         sGameMenuDisplayBackground(0, 6715272);
         sGameMenuDisplayTitle(279, s_iGameFontTitleY);
         sGameMenuDisplayEndOfPeriodTeamInfo();
         sGameMenuDisplayPenaltyResult();
      }

      sGameMenuDisplayItemList(null);
      sGameMenuDisplaySoftKey();
   }


   private static final void sGameStateDisplayMenuCompetitionResultsEnter() {
      sCompetitionTeamNameReload();
      if ((s_i16GameModeCurrent & 10752) != 0) {
         s_iGameMenuTitleString = 99;
      } else {
         s_iGameMenuTitleString = 264;
      }

      // Menu 41 is used for every mode except 1024, and for mode 1024 once the competition has
      // ended; a running mode-1024 competition uses menu 42.
      if (s_i16GameModeCurrent != 1024 || s_bCompetitionEnd) {
         s_a_i16GameMenuCurrentItem = sf_a2_i16GameMenus[41];
         if ((s_i16GameModeCurrent & 10752) != 0) {
            // Config bit 1 is tested before bit 16, so value 37 wins when both bits are set.
            if ((s_i8CompetitionConfig & 1) != 0) {
               sGameMenuEntrySetValue(75, 37);
            } else if ((s_i8CompetitionConfig & 16) != 0) {
               sGameMenuEntrySetValue(75, 38);
            } else {
               sGameMenuEntrySetValue(75, 35);
            }

            sGameMenuEntrySetIdText(75, 96);
         } else {
            sGameMenuEntrySetIdText(75, 265);
            sGameMenuEntrySetValue(75, 36);
         }
      } else {
         s_a_i16GameMenuCurrentItem = sf_a2_i16GameMenus[42];
         sGameMenuEntrySetIdText(75, 265);
         sGameMenuEntrySetValue(75, 36);
      }

      sGameMenuItemSelectionInitialize(65);
      s_iGameMenuSoftKeyBack = -1;
      sGameMenuLoadBackground();
   }


   private static final void sGameStateDisplayMenuCompetitionResultsExecute() {
      sGameMenuUpdateSoftKey();
      sGameMenuItemSelectionUpdate(true);
      if ((s_iGameRefreshAll & -2) != 0) {
         sGameMenuDisplayBackground(0, 6715272);
         sGameMenuDisplayTitle(s_iGameMenuTitleString, s_iGameFontTitleY);
      }

      sGameMenuDisplayItemList(null);
      sGameMenuDisplaySoftKey();
   }


   private static final void sGameStateDisplayMenuGoalScorersExecute() {
      sGameMenuUpdateSoftKey();
      if (s_iGameMenuNextStep == 1) {
         sGameStateMachineChangeState(-1);
      } else {
         // The list shows a window of 8 goals. It scrolls up only while the start is above 0, and
         // down only while the window end is below the total of both teams' goal counters.
         if ((sf_a_iKey[4] & 513) != 0 && s_iGameMenuListStart > 0) {
            --s_iGameMenuListStart;
            s_iGameMenuListEnd = s_iGameMenuListStart + 8;
         } else if ((sf_a_iKey[4] & '\u8002') != 0 && s_iGameMenuListEnd < cPitch.sf_a_iTeamGoalCounter[0] + cPitch.sf_a_iTeamGoalCounter[1]) {
            ++s_iGameMenuListStart;
            s_iGameMenuListEnd = s_iGameMenuListStart + 8;
         }

         if (s_iGameRefreshAll != 0) {
            sGameMenuDisplayBackground(0, 6715272);
            sGameMenuDisplayTitle(170, s_iGameFontTitleY);
            sGameMenuDisplayEndOfPeriodTeamInfo();
            sGameMenuDisplayPenaltyResult();
            int iTop = 12;
            int iGoal = s_iGameMenuListStart;
            // The do-while draws its first row without checking, so this null test keeps an empty
            // list from drawing anything. Rows stop at the array end, at the first null slot, or
            // after 8 rows.
            if (cPitch.s_a_oGameGoalsPlayer[s_iGameMenuListStart] != null) {
               // The first row is at y 69 (12 + 57), and each row then moves down 15 (14 + 1), so
               // 8 rows start at 69, 84, ... 174.
               int iY = iTop + 57;

               do {
                  // Each goal takes two bytes: the minute at index 2*i and the team at 2*i+1, so
                  // goal 3 reads bytes 6 and 7. The minute is masked with 255 because the byte is
                  // signed; unmasked, a stored 130 would read as -126 and fail the added-time test
                  // below.
                  int iMinute = cPitch.s_a_i8GameGoalsInfo[iGoal << 1] & 255;
                  byte iTeam = cPitch.s_a_i8GameGoalsInfo[(iGoal << 1) + 1];
                  s_oGraphics.drawImage(s_a_oImageMenuTeamFlag[iTeam], 15, iY, 20);
                  String sName = cPitch.s_a_oGameGoalsPlayer[iGoal].m_sName;
                  // When the team credited with the goal differs from the scorer's own team
                  // number, text 171 is appended in brackets.
                  if (iTeam != cPitch.s_a_oGameGoalsPlayer[iGoal].m_iTeamNumber) {
                     sName = new StringBuffer().append(sName).append(" ( ").append(s_a_sText[171]).append(" )").toString();
                  }

                  sStringDisplay(sName, 40, iY + 7, 6);
                  String sTime;
                  // values from 128 up mark goals in added time
                  if (iMinute >= 128) {
                     sTime = new StringBuffer().append(iMinute - 128).append(" ' +").toString();
                  } else {
                     sTime = new StringBuffer().append(iMinute).append(" '").toString();
                  }

                  sStringDisplay(sTime, 185, iY + 7, 3);
                  iY += 14;
                  s_oGraphics.setColor(2236962);
                  ++iY;
                  ++iGoal;
               } while (iGoal < cPitch.s_a_oGameGoalsPlayer.length && cPitch.s_a_oGameGoalsPlayer[iGoal] != null && iGoal < s_iGameMenuListStart + 8);

               sGameMenuDisplayArrowScrolling(cPitch.sf_a_iTeamGoalCounter[0] + cPitch.sf_a_iTeamGoalCounter[1], 236, 57, iY - 1 + 3 + 1, 8);
            }
         }

         sGameMenuDisplaySoftKey();
      }
   }


   private static final void sGameStateDisplayMenuSavingEnter() {
      // With 22 the screen stays up for 22 calls, and the state changes on the 23rd.
      s_iGameMenuTimer = 22;
      sGameMenuLoadBackground();
   }


   private static final void sGameStateDisplayMenuSavingExecute() {
      if (s_iGameRefreshAll != 0) {
         sGameMenuDisplayBackground(0, 6715272);
         sCompetitionAnimBackgroundDisplay(0, 152, 6);
         sStringDisplay(s_a_sText[101], 120, 152, 3);
      }

      if (s_iGameMenuTimer != 0) {
         --s_iGameMenuTimer;
      } else {
         sGameStateMachineChangeState(-1);
      }
   }


   private static final void sGameStateDisplayMenuLockerRoomEnter() {
      s_a_i16GameMenuCurrentItem = sf_a2_i16GameMenus[50];
      sGameMenuItemSelectionInitialize(65);
      s_iGameMenuSoftKeyBack = 3;
   }


   private static final void sGameStateDisplayMenuLockerRoomExecute() {
      sGameMenuUpdateSoftKey();
      sGameMenuItemSelectionUpdate(true);
      if ((s_iGameRefreshAll & -2) != 0) {
         sGameMenuDisplayBackground(0, 6715272);
         sGameMenuDisplayTitle(275, s_iGameFontTitleY);
         sGameMenuDisplayDemo();
      }

      sGameMenuDisplayItemList(null);
      sGameMenuDisplaySoftKey();
   }


   private static final void sGameStateDisplayMenuGalleryEnter() {
      s_iGameMenuSoftKeyOk = -1;
      s_iGameMenuSoftKeyBack = 3;
      s_iGameMenuPageCount = 0;
      sGameMenuFindCup();
   }


   private static final void sGameStateDisplayMenuGalleryExecute() {
      sGameMenuUpdateSoftKey();
      if (s_iGameMenuNextStep == 1) {
         sGameStateMachineChangeState(-1);
      } else {
         int iX;
         int iCup;
         // Turning the page loads the matching cup image before the next repaint.
         if (sGameMenuPageNext(15)) {
            sGameMenuFindCup();
         } else if (s_iGameRefreshAll != 0) {
            sGameMenuDisplayBackground(0, 6715272);
            sGameMenuDisplayTitle(145, s_iGameFontTitleY);
            sGameMenuDisplaySelectedItemLine(s_oGraphics, s_oImageMenuItemSelectedLine, 0, 58, sf_isubMenuOffsetWidth);
            sStringDisplay(s_a_sText[sf_a_iGameCupText[s_iGameMenuPageCount]], 120, 58 - sf_isubMenuOffsetWidth, 3);
            sGameMenuDisplayItemArrow(s_iGameMenuItemSelected, 48, 184, 54 - sf_isubMenuOffsetWidth);
            sCompetitionAnimBackgroundDisplay(120, 70, 17);
            s_oGraphics.drawImage(s_oImageMenuCompetAnimCup, 120, 144, 3);
            s_oGraphics.setColor(13421772);
            s_oGraphics.fillRect(0, 226, 240, 12);
            sGameMenuDisplayBoxStroke$2e717259(226, 238, (byte)0);
            iX = 39;

            // one box per cup: current, won or not yet won
            for(iCup = 0; iCup < 15; ++iCup) {
               int iFillColor;
               if (s_iGameMenuPageCount == iCup) {
                  s_oGraphics.setColor(10031377);
                  iFillColor = 15636753;
               } else if ((s_i16GameCupWin & 1 << iCup) != 0) {
                  s_oGraphics.setColor(4500189);
                  iFillColor = 30651;
               } else {
                  s_oGraphics.setColor(8952200);
                  iFillColor = 7829367;
               }

               s_oGraphics.drawRect(iX, 228, 7, 7);
               s_oGraphics.setColor(iFillColor);
               s_oGraphics.fillRect(iX + 1, 229, 6, 6);
               iX += 11;
            }
         }

         sGameMenuDisplaySoftKey();
      }
   }


   private static final void sGameStateDisplayMenuEraseDataEnter() {
      s_a_i16GameMenuCurrentItem = sf_a2_i16GameMenus[16];
      sGameMenuEntrySetValue(11, 59);
      // The box height is the text height plus 10 pixels of padding.
      s_iGameMenuBoxMultiFunctionHeight = sTextTotalHeightGet(s_a_sText[338]) + 10;
      sGameMenuItemSelectionInitialize(-1);
      s_iGameMenuSoftKeyBack = 3;
   }


   private static final void sGameStateDisplayMenuEraseDataExecute() {
      sGameMenuUpdateSoftKey();
      sGameMenuItemSelectionUpdate(true);
      if ((s_iGameRefreshAll & -2) != 0) {
         sGameMenuDisplayBackground(0, 6715272);
         sGameMenuDisplayTitle(126, s_iGameFontTitleY);
         sGameMenuDisplayGameMessage(s_a_sText[338], 68);
      }

      sGameMenuDisplayItemList(null);
      sGameMenuDisplaySoftKey();
   }


   private static final void sGameStateDisplayMenuDataErasedEnter() {
      s_i16GameCupWin = 0;
      s_iFeaturesUnlocked = 0;
      s_i8GameTutorialCount = 0;
      s_i8MissionIndexMax = 0;
      // Only the value 3 in slot 2 is reset to 0; any other value is kept.
      if (sf_a_iGameConfiguration[2] == 3) {
         sf_a_iGameConfiguration[2] = 0;
      }

      sf_a_iGameConfiguration[3] = 3;
      sGameMenuEntryLocked(85, true);
      sGameMenuEntryLocked(89, true);
      // -17 clears only bit 16 of the saved mode.
      s_i8GameModeSaved &= -17;
      // Both challenge best-score records are rewritten as 25 bytes rather than deleted.
      sDataSave("fgc", sGameChallengeBestScoreDataPrepare(true), 25);
      sDataSave("fkc", sGameChallengeBestScoreDataPrepare(false), 25);
      sCompetitionDataDelete(true);
      sGameEditTeamModeDelete();
      // The timer is reset before the stack pop, so the erased-data screen counts down from 22
      // again.
      s_iGameMenuTimer = 22;
      sGameStateStackPop();
   }


   private static final void sGameStateDisplayMenuDataErasedExecute() {
      if (s_iGameRefreshAll != 0) {
         sGameMenuDisplayBackground(0, 6715272);
         sCompetitionAnimBackgroundDisplay(0, 152, 6);
         sTextDisplay(s_a_sText[100], (char)124, 120, 152, 3, -1);
      }

      if (s_iGameMenuTimer != 0) {
         --s_iGameMenuTimer;
      } else {
         sGameStateMachineChangeState(-1);
      }
   }


   private static final void sGameStateDisplayMenuLanguageEnter() {
      s_a_i16GameMenuCurrentItem = sf_a2_i16GameMenus[0];
      sGameMenuItemSelectionInitialize(65);
      s_iGameStateAllPurposeInteger = sf_a_iGameConfiguration[4];
      s_iGameMenuItemSelected = s_iGameStateAllPurposeInteger;
      // When the saved language lies past the first window, the 10-row window is moved so the
      // selected language is the last row shown. For example, language 12 gives start 3 and end
      // 13.
      if (s_iGameStateAllPurposeInteger >= s_iGameMenuListEnd) {
         s_iGameMenuListStart = s_iGameMenuItemSelected - 10 + 1;
         s_iGameMenuListEnd = s_iGameMenuItemSelected + 1;
      }

      s_iGameMenuSoftKeyBack = 3;
   }


   private static final void sGameStateDisplayMenuLanguageExecute() {
      sGameMenuUpdateSoftKey();
      sGameMenuItemSelectionUpdate(true);
      if ((s_iGameRefreshAll & -2) != 0) {
         sGameMenuDisplayBackground(0, 6715272);
         sGameMenuDisplayTitle(247, s_iGameFontTitleY);
         sGameMenuDisplayDemo();
      }

      sGameMenuDisplayItemList(null);
      sGameMenuDisplaySoftKey();
   }


	private static final void sGameStateDisplayMenuChallengeEnter()
	{
		s_a_i16GameMenuCurrentItem = sf_a2_i16GameMenus[43];
		sGameMenuEntrySaveUpdate(48, (byte) 16, 40);
		sGameMenuItemSelectionInitialize(65);
		if (s_iGameMenuItemSelected < s_iGameMenuItemTotal)
		{
			// The help data has two ints per item starting at index 16, and the first is a text
			// index. Item 2 reads index 20. A selection at or past the item total has no
			// description.
			s_iGameMenuBoxMultiFunctionHeight = sTextTotalHeightGet(s_sGameStateAllPurposeString = s_a_sText[sf_a_iMenuHelpGameModePageData[16
					+ (s_iGameMenuItemSelected << 1)]]) + 10;
		}
		s_iGameMenuSoftKeyBack = 3;
	}


	private static final void sGameStateDisplayMenuChallengeExecute()
	{
		sGameMenuUpdateSoftKey();
		sGameMenuItemSelectionUpdate(true);
		// When a key in this mask is pressed, the description and its box height are recomputed
		// for the new selection, and bit 0x20 forces a redraw.
		if ((sf_a_iKey[4] & 0x8203) != 0 && s_iGameMenuItemSelected < s_iGameMenuItemTotal)
		{
			s_iGameMenuBoxMultiFunctionHeight = sTextTotalHeightGet(s_sGameStateAllPurposeString = s_a_sText[sf_a_iMenuHelpGameModePageData[16
					+ (s_iGameMenuItemSelected << 1)]]) + 10;
			s_iGameRefreshAll |= 0x20;
		}
		// Bit 0 alone does not redraw the background or the description.
		if ((s_iGameRefreshAll & ~1) != 0)
		{
			sGameMenuDisplayBackground(0, 6715272);
			sGameMenuDisplayTitle(10, s_iGameFontTitleY);
			sGameMenuDisplayDemo();
			if (s_iGameMenuItemSelected < s_iGameMenuItemTotal)
			{
				sTextDisplay(s_sGameStateAllPurposeString, '|', 120, 130 + (s_iGameMenuBoxMultiFunctionHeight >> 1), 3,
						-1);
			}
		}
		sGameMenuDisplayItemList(null);
		sGameMenuDisplaySoftKey();
	}


	private static final void sGameStateDisplayMenuSelectKickerEnter()
	{
		// A referee state of -1 means no set piece is running, so the list starts at the top with
		// a reset team.
		if (cPitch.s_iRefereeStateCurrent != -1)
		{
			if (s_i16GameModeCurrent == 32)
			{
				s_iGameMenuItemSelected = cPitch.s_iChallengeFreeKickKickerIndex;
			}
			else
			{
				s_iGameMenuItemSelected = cPitch.s_oRefereePlayerKicker.m_iIndex;
			}
			sGameMenuLoadInGame(true);
		}
		else
		{
			s_iGameMenuItemSelected = 0;
			sGameMenuResetTeam();
		}
		s_iGameMenuSoftKeyOk = 307;
		s_iGameMenuSoftKeyBack = 3;
		s_iGameMenuListStart = 0;
		s_iGameMenuListEnd = 11;
		s_iGameMenuChangePlayerColorSelection = 14483473;
		s_bGameMenuChangePlayerStamina = false;
	}


	private static final void sGameStateDisplayMenuSelectKickerExecute()
	{
		sGameMenuUpdateSoftKey();
		if ((sf_a_iKey[4] & 0x40) != 0)
		{
			if (cPitch.s_iRefereeStateCurrent == -1)
			{
				sGameMenuUnloadTeams();
			}
			// Teams were reset in the Enter step only when the referee state was -1, so they are
			// unloaded only in that case.
			sGameStateMachineChangeState(-1);
			return;
		}
		if ((sf_a_iKey[4] & 0x1030) != 0)
		{
			if (s_i16GameModeCurrent == 32)
			{
				s_iGameMenuChangePlayerColorSelection = 8960972;
				if (cPitch.s_iRefereeStateCurrent == -1)
				{
					// A substitute was picked: swap it with the first or last field player
					if (s_iGameMenuItemSelected >= 11)
					{
						if (s_iGameMenuItemSelected == 11)
						{
							s_iGameMenuPlayerValidateIndex = 0;
						}
						else
						{
							s_iGameMenuPlayerValidateIndex = 10;
						}
						sGameMenuChangePlayerSwitch(s_iGameMenuPlayerValidateIndex, s_iGameMenuItemSelected);
						cPitch.s_iChallengeFreeKickKickerIndex = s_iGameMenuPlayerValidateIndex;
					}
					else
					{
						cPitch.s_iChallengeFreeKickKickerIndex = s_iGameMenuItemSelected;
					}
					sGameStateMachineChangeState(13);
				}
				else
				{
					if (s_iGameMenuItemSelected >= 11)
					{
						if (s_iGameMenuItemSelected == 11)
						{
							s_iGameMenuPlayerValidateIndex = 0;
						}
						else
						{
							s_iGameMenuPlayerValidateIndex = 10;
						}
						// During a match the swap goes through the coach, not the menu-only switch
						// used above.
						cPlayer player = s_a_oGameMenuPlayers[s_iGameMenuPlayerValidateIndex
								+ s_iGameTeamPlayersArrayIndex];
						player.m_oPlayerSwitched = s_a_oGameMenuPlayers[s_iGameMenuItemSelected
								+ s_iGameTeamPlayersArrayIndex];
						cPitch.sCoachSwitchPlayers(player);
						cPitch.s_iChallengeFreeKickKickerIndex = s_iGameMenuPlayerValidateIndex;
					}
					else
					{
						cPitch.s_iChallengeFreeKickKickerIndex = s_iGameMenuItemSelected;
					}
					// Only the chosen kicker may play. The previous kicker is blocked before the
					// reference is replaced.
					cPitch.s_oRefereePlayerKicker.m_bCannotPlay = true;
					cPitch.s_bChallengeFreeKickSelectPlayer = true;
					(cPitch.s_oRefereePlayerKicker = cPitch.s_a_oPlayer[cPitch.s_iChallengeFreeKickKickerIndex]).m_bCannotPlay = false;
					sGameStateMachineChangeState(-1);
				}
			}
			else if (s_iGameMenuItemSelected != 0 && s_iGameMenuItemSelected < 11
					&& !s_a_oGameMenuPlayers[s_iGameMenuItemSelected + s_iGameTeamPlayersArrayIndex].m_bCannotPlay)
			{
				s_iGameMenuChangePlayerColorSelection = 8960972;
				// Reselecting the current kicker skips the re-initialisation and the replay reset.
				if (s_iGameMenuItemSelected != cPitch.s_oRefereePlayerKicker.m_iIndexMenu)
				{
					if (cPitch.s_iRefereeStateCurrent == 10)
					{
						cPitch.sRefereeFreeKickInit(s_a_oGameMenuPlayers[s_iGameMenuItemSelected
								+ s_iGameTeamPlayersArrayIndex]);
					}
					else if (cPitch.s_iRefereeStateCurrent == 6)
					{
						cPitch.sRefereeCornerInit(s_a_oGameMenuPlayers[s_iGameMenuItemSelected
								+ s_iGameTeamPlayersArrayIndex]);
					}
					else if (cPitch.s_iRefereeStateCurrent == 14)
					{
						cPitch.sRefereePenaltyInit(s_a_oGameMenuPlayers[s_iGameMenuItemSelected
								+ s_iGameTeamPlayersArrayIndex]);
					}
					cPitch.sPitchResetReplay(true);
				}
				sGameStateMachineChangeState(-1);
			}
		}
		sGameMenuPlayerListMove();
		// The Ok soft key is hidden on rows that the check above would reject.
		if (s_i16GameModeCurrent != 32)
		{
			if (s_iGameMenuItemSelected != 0 && s_iGameMenuItemSelected < 11)
			{
				s_iGameMenuSoftKeyOk = 307;
			}
			else
			{
				s_iGameMenuSoftKeyOk = -1;
			}
		}
		if (s_iGameRefreshAll != 0)
		{
			sGameMenuDisplayBackground(0, 6715272);
			sGameMenuDisplayTitle(346, s_iGameFontTitleSubMenuY + 10);
		}
		sGameMenuDisplayPlayerList((byte) 1);
		// Bit n of this mask highlights player n on the mini map.
		sGameMenuDisplayFormationMiniMap(s_iGameTeamControlledNumber, 50, 81, 1 << s_iGameMenuItemSelected, false);
		sGameMenuDisplaySoftKey();
	}


	private static final void sGameStateDisplayMenuChallengeFreeKickEnter()
	{
		sGameMenuLoadInGame(true);
		s_iGameMenuSoftKeyOk = 307;
		s_iGameMenuSoftKeyBack = -1;
		cPitch.sChallengeFreeKickMark();
	}


	private static final void sGameStateDisplayMenuChallengeFreeKickExecute()
	{
		sGameMenuUpdateSoftKey();
		if (s_iGameMenuNextStep == 0)
		{
			// The counter is zero-based, so count - 1 is the last free kick.
			if (cPitch.s_iChallengeFreeKickNumber >= cPitch.sf_iChallengeFreeKickCount - 1)
			{
				// Last free kick done: show the result and check for a new best score
				sGameMenuUnloadPitch(true);
				sGameChallengeBestScoreTimeLoad(false);
				sGameStateMachineChangeState(72);
				// Index 14 is the score of the fifth, worst stored entry. Beating it earns a
				// place, and the new-record states are pushed on top of the pending next state.
				if (cPitch.s_iChallengeFreeKickChallengeTotalMark > s_a_iMenuChallengeBestScoreTimeTemp[14])
				{
					sGameStateStackPush(s_iGameStateNext);
					sGameStateStackPush(56);
					s_iGameStateNext = 70;
				}
				// The temporary best list is only needed for this check. The congratulation state
				// loads it again.
				s_a_iMenuChallengeBestScoreTimeTemp = null;
				// Clears bit 0x10 of the saved mode before the configuration is written.
				s_i8GameModeSaved &= ~0x10;
				sGameConfigurationSave();
			}
			else
			{
				sGameStateMachineChangeState(-1);
			}
		}
		if (s_iGameRefreshAll != 0)
		{
			sGameMenuDisplayBackground(0, 6715272);
			sGameMenuDisplayTitle(17, s_iGameFontTitleY);
			int iResultTop = 16 + s_iFontHeight * 3;
			sGameMenuDisplaySelectedItemLine(s_oGraphics, s_oImageMenuItemSelectedLine, 0, 37 + sf_isubMenuOffsetWidth,
					sf_isubMenuOffsetWidth);
			sStringDisplay(s_a_sText[157], 15, 37, 6);
			sStringDisplay(new StringBuffer().append(Integer.toString(cPitch.s_iChallengeFreeKickNumber + 1))
					.append('/').append(Integer.toString(cPitch.sf_iChallengeFreeKickCount)).toString(), 160, 37, 10);
			sStringDisplay(s_a_sText[23], 15, 57, 20);
			// The distance keeps 8 fractional bits. For example, 0x0A80 displays as 10.
			sStringDisplay(new StringBuffer().append(Integer.toString(cPitch.s_fChallengeFreeKickDistance >> 8))
					.append(s_a_sText[25]).toString(), 90, 57, 20);
			sStringDisplay(Integer.toString(cPitch.s_iChallengeFreeKickDistMark), 200, 57, 24);
			int iAngleY = 57 + s_iFontHeight + 4;
			sStringDisplay(s_a_sText[15], 15, iAngleY, 20);
			// Maps the angle 0..64 to 90..0 degrees: 0 gives 90, 32 gives 45 and 64 gives 0.
			// Integer division truncates.
			sStringDisplay(new StringBuffer().append(Integer.toString(90 - cPitch.s_iChallengeFreeKickAngle * 90 / 64))
					.append('\u00b0').toString(), 90, iAngleY, 20);
			sStringDisplay(Integer.toString(cPitch.s_iChallengeFreeKickAngleMark), 200, iAngleY, 24);
			int iTimerY = iAngleY + (s_iFontHeight + 4);
			sStringDisplay(s_a_sText[45], 15, iTimerY, 20);
			sStringDisplay(cPitch.sDisplayTimerConvert(), 90, iTimerY, 20);
			sStringDisplay(Integer.toString(cPitch.s_iChallengeFreeKickTimerMark), 200, iTimerY, 24);
			int iLineY = iResultTop + 61;
			sGameMenuDisplayItem(0, 240, iLineY, 212, 0, true);
			sStringDisplay(s_a_sText[32], 28, iLineY + 7, 6);
			sStringDisplay(Integer.toString(cPitch.s_iChallengeFreeKickSubTotalMark), 200, iLineY + 7, 10);
			sStringDisplay(new StringBuffer().append(' ').append(s_a_sText[27]).toString(), 200, iLineY + 7, 6);
			iLineY += 23;
			iLineY += 4;
			sStringDisplay(s_a_sText[35], 15, iLineY, 20);
			sStringDisplay(new StringBuffer().append('#').append(Integer.toString(cPitch.s_iChallengeFreeKickTry))
					.toString(), 90, iLineY, 20);
			sStringDisplay(new StringBuffer().append("/ ").append(Integer.toString(cPitch.s_iChallengeFreeKickTry))
					.toString(), 140, iLineY, 20);
			sStringDisplay(Integer.toString(cPitch.s_iChallengeFreeKickTrySubTotalMark), 200, iLineY, 24);
			int iPresenceY = iLineY + (4 + s_iFontHeight);
			int iFirstPresenceText;
			int iSecondPresenceText;
			String sPresenceFactor;
			// Columns 3 and 2 of the current free kick row select the factor label shown. Only the
			// label is chosen here; the marks themselves come from cPitch.
			if (cPitch.sf_a2_iChallengeFreeKickInformation[cPitch.s_iChallengeFreeKickNumber][3] == 1
					&& cPitch.sf_a2_iChallengeFreeKickInformation[cPitch.s_iChallengeFreeKickNumber][2] == 1)
			{
				iFirstPresenceText = 38;
				iSecondPresenceText = 38;
				sPresenceFactor = "x 1.0";
			}
			else if (cPitch.sf_a2_iChallengeFreeKickInformation[cPitch.s_iChallengeFreeKickNumber][3] == 1
					&& cPitch.sf_a2_iChallengeFreeKickInformation[cPitch.s_iChallengeFreeKickNumber][2] == 0)
			{
				iFirstPresenceText = 38;
				iSecondPresenceText = 39;
				sPresenceFactor = "x 0.7";
			}
			else if (cPitch.sf_a2_iChallengeFreeKickInformation[cPitch.s_iChallengeFreeKickNumber][3] == 0
					&& cPitch.sf_a2_iChallengeFreeKickInformation[cPitch.s_iChallengeFreeKickNumber][2] == 1)
			{
				iFirstPresenceText = 39;
				iSecondPresenceText = 38;
				sPresenceFactor = "x 0.5";
			}
			else
			{
				iFirstPresenceText = 39;
				iSecondPresenceText = 39;
				sPresenceFactor = "x 0.3";
			}
			sStringDisplay(s_a_sText[51], 15, iPresenceY, 20);
			sStringDisplay(s_a_sText[iFirstPresenceText], 90, iPresenceY, 20);
			// The + binds before >>, so each step is half a line. With a font height of 12, that
			// is 8 pixels.
			int iPresenceMarkY = iPresenceY + (s_iFontHeight + 4 >> 1);
			sStringDisplay(sPresenceFactor, 140, iPresenceMarkY, 20);
			sStringDisplay(Integer.toString(cPitch.s_iChallengeFreeKickSubTotalGKWallPresenceMark), 200, iPresenceMarkY, 24);
			int iSecondPresenceY = iPresenceMarkY + (s_iFontHeight + 4 >> 1);
			sStringDisplay(s_a_sText[36], 15, iSecondPresenceY, 20);
			sStringDisplay(s_a_sText[iSecondPresenceText], 90, iSecondPresenceY, 20);
			int iDifficultyY = iSecondPresenceY + (4 + s_iFontHeight);
			String sDifficultyFactor;
			// Any difficulty above 2 shows x 1.4. The text index 19 + difficulty on the line below
			// only holds labels for the values shown.
			switch (sf_a_iGameConfiguration[2])
			{
				case 0:
					sDifficultyFactor = "x 0.8";
					break;
				case 1:
					sDifficultyFactor = "x 1.0";
					break;
				case 2:
					sDifficultyFactor = "x 1.2";
					break;
				default:
					sDifficultyFactor = "x 1.4";
					break;
			}
			sStringDisplay(s_a_sText[18], 15, iDifficultyY, 20);
			sStringDisplay(s_a_sText[19 + sf_a_iGameConfiguration[2]], 90, iDifficultyY, 20);
			sStringDisplay(sDifficultyFactor, 140, iDifficultyY, 20);
			sStringDisplay(Integer.toString(cPitch.s_iChallengeFreeKickTotalMark), 200, iDifficultyY, 24);
			int iTotalY = iDifficultyY + (s_iFontHeight + 12);
			sGameMenuDisplayItem(0, 240, iTotalY, 212, 0, true);
			sStringDisplay(s_a_sText[33], 28, iTotalY + 7, 6);
			sStringDisplay(Integer.toString(cPitch.s_iChallengeFreeKickTotalMark), 200, iTotalY + 7, 10);
			sStringDisplay(new StringBuffer().append(' ').append(s_a_sText[27]).toString(), 200, iTotalY + 7, 6);
			iTotalY += 20;
			sGameMenuDisplaySelectedItemLine(s_oGraphics, s_oImageMenuItemSelectedLine, 0,
					iTotalY + 7 + sf_isubMenuOffsetWidth, sf_isubMenuOffsetWidth);
			iTotalY += 7;
			sStringDisplay(s_a_sText[34], 28, iTotalY, 6);
			sStringDisplay(Integer.toString(cPitch.s_iChallengeFreeKickChallengeTotalMark), 200, iTotalY, 10);
			sStringDisplay(new StringBuffer().append(' ').append(s_a_sText[27]).toString(), 200, iTotalY, 6);
		}
		sGameMenuDisplaySoftKey();
	}


	private static final void sGameStateDisplayMenuChallengeFastestGoalEnter()
	{
		sGameMenuUnloadPitch(true);
		s_iGameMenuSoftKeyOk = 307;
		s_iGameMenuSoftKeyBack = -1;
		sGameMenuLoadBackground();
	}


	private static final void sGameStateDisplayMenuChallengeFastestGoalExecute()
	{
		sGameMenuUpdateSoftKey();
		if (s_iGameMenuNextStep == 0)
		{
			// With no goal there is no time to rank, so the best list is never read.
			if (cPitch.sf_a_iTeamGoalCounter[s_iGameTeamControlledNumber] == 0)
			{
				sGameStateMachineChangeState(71);
			}
			else
			{
				sGameStateMachineChangeState(73);
				sGameChallengeBestScoreTimeLoad(true);
				// For times, lower is better, so this is a strict less-than. A tie with the fifth
				// entry does not earn a place.
				if (cPitch.s_iChallengeTimer < s_a_iMenuChallengeBestScoreTimeTemp[14])
				{
					sGameStateStackPush(s_iGameStateNext);
					sGameStateStackPush(56);
					s_iGameStateNext = 70;
				}
				s_a_iMenuChallengeBestScoreTimeTemp = null;
			}
		}
		if (s_iGameRefreshAll != 0)
		{
			sGameMenuDisplayBackground(0, 6715272);
			sCompetitionAnimBackgroundDisplay(0, 152, 6);
			sGameMenuDisplayTitle(159, s_iGameFontTitleY);
			if (cPitch.sf_a_iTeamGoalCounter[s_iGameTeamControlledNumber] == 0)
			{
				sFontSet(s_oSpriteFontMenuTitle, sf_a_i8FontMenuTitle);
				sStringDisplay(s_a_sText[13], 120, 147, 33);
				sFontSet(s_oSpriteFontMenuItem, sf_a_i8FontMenuItem);
				sTextDisplay(s_a_sText[11], '|', 120, 151, 17, -1);
			}
			else
			{
				sFontSet(s_oSpriteFontMenuTitle, sf_a_i8FontMenuTitle);
				sStringDisplay(s_a_sText[444], 120, 147, 33);
				sFontSet(s_oSpriteFontMenuItem, sf_a_i8FontMenuItem);
				sStringDisplay(cPitch.sDisplayTimerConvert(), 120, 151, 17);
			}
		}
		sGameMenuDisplaySoftKey();
	}


	private static final void sGameStateDisplayMenuChallengeCongratulationEnter()
	{
		int iScore;
		// Mode 64 ranks the fastest-goal timer, and any other mode ranks the free-kick challenge
		// total.
		if (s_i16GameModeCurrent == 64)
		{
			sGameChallengeBestScoreTimeLoad(true);
			iScore = cPitch.s_iChallengeTimer;
		}
		else
		{
			sGameChallengeBestScoreTimeLoad(false);
			iScore = cPitch.s_iChallengeFreeKickChallengeTotalMark;
		}
		// Shift worse entries down until the new score's place is found
		int iEntry;
		// Insertion into a best list of 5 entries of 3 ints each, with the score in the third int.
		// The scan starts at the fourth entry (index 9) and shifts each entry that the new score
		// beats down by one slot, so the fifth entry (indices 12 to 14) is dropped. Fastest-goal
		// times (mode 64) are ranked lowest first and free-kick marks (mode 32) highest first. An
		// equal score is shifted too, so the new one goes above it.
		for (iEntry = 9; iEntry >= 0; iEntry -= 3)
		{
			int iEntryScore = s_a_iMenuChallengeBestScoreTimeTemp[iEntry + 2];
			if (s_i16GameModeCurrent == 64 && iScore > iEntryScore
					|| s_i16GameModeCurrent == 32 && iScore < iEntryScore)
			{
				break;
			}
			s_a_iMenuChallengeBestScoreTimeTemp[iEntry + 3] = s_a_iMenuChallengeBestScoreTimeTemp[iEntry];
			s_a_iMenuChallengeBestScoreTimeTemp[iEntry + 3 + 1] = s_a_iMenuChallengeBestScoreTimeTemp[iEntry + 1];
			s_a_iMenuChallengeBestScoreTimeTemp[iEntry + 3 + 2] = iEntryScore;
		}
		// If no entry broke the loop, iEntry ends at -3 and the new score takes slot 0. This is
		// only entered after the score has beaten entry 14, so a slot is always free.
		s_a_iMenuChallengeBestScoreTimeTemp[iEntry + 3] = 5;
		s_a_iMenuChallengeBestScoreTimeTemp[iEntry + 3 + 1] = s_a2_iGameTeamsData[s_iGameTeamControlledNumber][0];
		s_a_iMenuChallengeBestScoreTimeTemp[iEntry + 3 + 2] = iScore;
		// Each entry is packed as 1 byte + two 16-bit values
		byte[] a_i8Data = new byte[25];
		int iByte = 0;
		int iValue = 0;
		// Packs 15 ints into 25 bytes, 5 per entry: the first field keeps only its low byte, and
		// the other two are stored high byte first as 16 bits. For example, 300 becomes 0x01,
		// 0x2C. Scores and times above 16 bits are truncated.
		while (iValue < 15)
		{
			// The iValue++ on this line and the next two advances by exactly 3 per entry. The >> 8
			// reads therefore use the value after the increment.
			a_i8Data[iByte] = (byte) s_a_iMenuChallengeBestScoreTimeTemp[iValue++];
			a_i8Data[iByte + 1] = (byte) (s_a_iMenuChallengeBestScoreTimeTemp[iValue] >> 8);
			a_i8Data[iByte + 2] = (byte) s_a_iMenuChallengeBestScoreTimeTemp[iValue++];
			a_i8Data[iByte + 3] = (byte) (s_a_iMenuChallengeBestScoreTimeTemp[iValue] >> 8);
			a_i8Data[iByte + 4] = (byte) s_a_iMenuChallengeBestScoreTimeTemp[iValue++];
			iByte += 5;
		}
		if (s_i16GameModeCurrent == 64)
		{
			// Each challenge keeps its own 25-byte record. The all-purpose integer holds the text
			// index of that challenge's title.
			sDataSave("fgc", a_i8Data, 25);
			s_iGameStateAllPurposeInteger = 159;
		}
		else
		{
			sDataSave("fkc", a_i8Data, 25);
			s_iGameStateAllPurposeInteger = 28;
		}
		s_a_iMenuChallengeBestScoreTimeTemp = null;
		s_iGameMenuSoftKeyOk = 307;
		s_iGameMenuSoftKeyBack = -1;
		sGameMenuLoadBackground();
	}

	/** Challenge Menus. */
	private static final void sGameStateDisplayMenuChallengeCongratulationExecute() {
			sGameMenuUpdateSoftKey();

			if (s_iGameMenuNextStep == 0) {
				sGameStateMachineChangeState(-1);
			}

			if (s_iGameRefreshAll != 0) {
				sGameMenuDisplayBackground(0, 6715272);
				sGameMenuDisplayTitle(s_iGameStateAllPurposeInteger, s_iGameFontTitleY);
				sCompetitionAnimBackgroundDisplay(0, 152, 6);
				sFontSet(s_oSpriteFontMenuTitle, sf_a_i8FontMenuTitle);
				sStringDisplay(s_a_sText[83], 120, 147, 17 | 16);
				sFontSet(s_oSpriteFontMenuItem, sf_a_i8FontMenuItem);

				String textDisplay = s_a_sText[26] + '|';
				if (s_i16GameModeCurrent == 64) {
					textDisplay += cPitch.sDisplayTimerConvert();
				} else {
					textDisplay += Integer.toString(cPitch.s_iChallengeFreeKickChallengeTotalMark) + ' ' + s_a_sText[27];
				}
				sTextDisplay(textDisplay, '|', 120, 151, 1 | 16, -1);
			}
		
		sGameMenuDisplaySoftKey();
	}

	
	
	private static final void sGameStateDisplayMenuChallengeResultsEnter() {
		s_a_i16GameMenuCurrentItem = sf_a2_i16GameMenus[44];

			if (s_i16GameModeCurrent == 32) {
				sGameMenuEntrySetValue(72, 13);
				s_a_i16GameMenuCurrentItem[2] = 88;
				s_iGameStateAllPurposeInteger = 157;
			} else {
				sGameMenuEntrySetValue(72, 43);
				s_a_i16GameMenuCurrentItem[2] = 89;
				s_iGameStateAllPurposeInteger = 159;
			}
		sGameMenuItemSelectionInitialize(65);

		s_iGameMenuSoftKeyBack = -1;
	}
	

	private static final void sGameStateDisplayMenuChallengeResultsExecute() {
		sGameMenuUpdateSoftKey();
		sGameMenuItemSelectionUpdate(true);

		// Bit 0 alone does not force a full redraw of the background and title.
		if ((s_iGameRefreshAll & ~1) != 0) {
			sGameMenuDisplayBackground(0, 6715272);
			sGameMenuDisplayTitle(s_iGameStateAllPurposeInteger, s_iGameFontTitleY);
		}

		sGameMenuDisplayItemList(null);
		sGameMenuDisplaySoftKey();
	}

	
	
	private static final void sGameStateDisplayMenuChallengeScoreEnter() {
		if (s_iGameStateCurrent == 73) {
			s_iGameStateAllPurposeInteger = 159;
			sGameChallengeBestScoreTimeLoad(true);
		} else {
			s_iGameStateAllPurposeInteger = 30;
			sGameChallengeBestScoreTimeLoad(false);
		}

		// Coming from state 57 or 71 shows only a Back key; otherwise only the OK key.
		if (s_iGameStatePrevious != 57 && s_iGameStatePrevious != 71) {
			s_iGameMenuSoftKeyOk = 307;
			s_iGameMenuSoftKeyBack = -1;
		} else {
			s_iGameMenuSoftKeyOk = -1;
			s_iGameMenuSoftKeyBack = 3;
		}

		sResourceOpen("/o");
		sResourceBufferPrimaryLoad(0, 35677);
		sResourceStreamClose();
	}
	

	private static final void sGameStateDisplayMenuChallengeScoreExecute() {
		sGameMenuUpdateSoftKey();

			if (s_iGameMenuNextStep == 0) {
				sGameStateMachineChangeState(71);
				return;
			} else if (s_iGameMenuNextStep == 1) {
				sGameStateMachineChangeState(-1);
				return;
			}
		
		if (s_iGameRefreshAll != 0) {
			sGameMenuDisplayBackground(0, 6715272);
			sGameMenuDisplayTitle(s_iGameStateAllPurposeInteger, s_iGameFontTitleY);

			// Each entry holds three values: rank, country index, score or time.
			for (int h = 65, j = 0, i = 0; i < 5; i++) {
				final int iRank = s_a_iMenuChallengeBestScoreTimeTemp[j++];
				j++;

				String sName;

				// Rank 5 has no nickname entry and shows a fixed text instead.
				if (iRank == 5) {
					sName = s_a_sText[46];
				} else if (s_iGameStateCurrent == 73) {
					sName = sf_a_sMenuChallengeFastestBestTimeNickName[iRank];
				} else {
					sName = sf_a_sMenuChallengeFreeKickBestScoreNickName[iRank];
				}

				String sScore;

				if (s_iGameStateCurrent == 73) {
					sScore = cPitch.sDisplayTimerConvert(s_a_iMenuChallengeBestScoreTimeTemp[j++]);
				} else {
					sScore = Integer.toString(s_a_iMenuChallengeBestScoreTimeTemp[j++]) + ' ' + s_a_sText[27];
				}

				// j - 2 indexes the country entry of this row. Its byte comes from the block
				// loaded from "/o" on entry.
				h = sGameMenuDisplayLineScore$48b8b8f5(h, i + 1, s_a_i8ResourceBufferPrimary[s_a_iMenuChallengeBestScoreTimeTemp[j - 2]] & 255, sName, sScore);
			}
		}
		sGameMenuDisplaySoftKey();
	}
	

	

	private static final void sGameStateDisplayMenuChallengeRestartEnter() {
		s_a_i16GameMenuCurrentItem = sf_a2_i16GameMenus[16];	
		
		if (s_i16GameModeCurrent == 32) {
			sGameMenuEntrySetValue(11, 13);
		} else {
			sGameMenuEntrySetValue(11, 43);
		}

		s_iGameMenuBoxMultiFunctionHeight = sTextTotalHeightGet(s_a_sText[42]) + 10;
		sGameMenuItemSelectionInitialize(-1);
		// Moves the menu down by half the message box height plus its gap. For example, a height
		// of 40 gives +24.
		s_iGameMenuTop += s_iGameMenuBoxMultiFunctionHeight + 8 >> 1;	
		
		s_iGameMenuSoftKeyBack = 3;
	}

	


	private static final void sGameStateDisplayMenuChallengeRestartExecute() {
		sGameMenuUpdateSoftKey();
		sGameMenuItemSelectionUpdate(true);

		if ((s_iGameRefreshAll & ~1) != 0) {
			cPitch.sDisplay();
			sGameMenuDisplayTitleInGame(43);
			sGameMenuDisplayGameMessage(s_a_sText[42], s_iGameMenuTop - s_iGameMenuBoxMultiFunctionHeight - 5);
		}

		sGameMenuDisplayItemList(null);
		sGameMenuDisplaySoftKey();
	}
	



	
	
	
	/** Load edit menus*/
	private static final void sGameStateDisplayMenuEditTeamModeEnter() {
		// An empty state stack means this menu starts a fresh edit session.
		if(s_lGameStateStack == 0) {
			sGameStateResetProgression();
		}
		s_iGameMenuPlayerValidateIndex = 0;
		s_a_oGameMenuPlayers = null;
		s_a_sGameMenuTeamSelectionName = null;

			// With mode bit 32 set, the existing stats and names arrays are kept. Otherwise they
			// are recreated for 16 players.
			if ((s_i8GameModeSaved & 32) != 0) {
				s_a_i16GameMenuCurrentItem = sf_a2_i16GameMenus[52];
			} else {
				s_iCompetitionStepCurrent = 0;
				s_a_iEditTeamPlayersStats = new int[16];
				s_a_sEditTeamPlayersName = new String[16];	
				s_a_i16GameMenuCurrentItem = sf_a2_i16GameMenus[51];	
			}
		sGameMenuItemSelectionInitialize(65);	

		s_iGameMenuSoftKeyBack = 3;
	}



	private static final void sGameStateDisplayMenuEditTeamModeExecute() {
		sGameMenuUpdateSoftKey();
		sGameMenuItemSelectionUpdate(true);

			// Item 94 leaves without loading the team data or the character table.
			if (s_iGameMenuNextStep == 0 && s_a_i16GameMenuCurrentItem[s_iGameMenuItemSelected] != 94) {
				sResourceOpen("/m");

					if (s_a_i16GameMenuCurrentItem[s_iGameMenuItemSelected] == 92) {
						if (s_iGameMenuItemSelected == 3) {
							// Item 3 starts from a points budget instead of preset stats.
							s_i16EditTeamAvailablePoints = (short)540;
						} else {
							sResourceBufferPrimaryLoad(3122, 219);
							final int[] a_i8EditTeamStats = s_a_iEditTeamPlayersStats;
							// The 219-byte block starts with 75 threshold bytes (5 attributes ×
							// 15), then 48 bytes per preset team (16 players × 3 bytes). 75 + 3 ×
							// 48 = 219, so this branch only fits selections 0 to 2.
							int i = 75 + (s_iGameMenuItemSelected * 48);
							for (int j = 0; j < 16; j++) {
								// Each player's stats are three bytes, most significant first.
								a_i8EditTeamStats[j] = (s_a_i8ResourceBufferPrimary[i++] & 255) << 16;
								a_i8EditTeamStats[j] |= (s_a_i8ResourceBufferPrimary[i++] & 255) << 8;
								a_i8EditTeamStats[j] |= s_a_i8ResourceBufferPrimary[i++] & 255;
							}

							s_i16EditTeamAvailablePoints = (short)0;
						}
					}

				// This read reuses the start of the primary buffer, so the team stats above must
				// be copied out first.
				sResourceBufferPrimaryLoad(3341, 37);

				s_a_cEditNameChar = new char[37];
				for (int i = 0; i < 37; i++) {
					s_a_cEditNameChar[i] = (char)(s_a_i8ResourceBufferPrimary[i] & 255);
				}

				sResourceClose();

				s_i16EditTeamCurrentAvailablePoints = s_i16EditTeamAvailablePoints;
				sResourceTeamsPlayerCreate(false, false);
				s_a2_iGameMenuFormationPlayerPosition[0] = sGameMenuFormationMiniMapInitialize(0);
			}

		if ((s_iGameRefreshAll & ~1) != 0) {
			sGameMenuDisplayBackground(0, 6715272);

				if ((s_i8GameModeSaved & 32) != 0) {
					sGameMenuDisplayTitle(160, s_iGameFontTitleY);
				} else {
					sGameMenuDisplayTitle(329, s_iGameFontTitleY);
				}
		}

		sGameMenuDisplayItemList(null);
		sGameMenuDisplaySoftKey();
	}

	

	private static final void sGameStateDisplayMenuEditTeamEnter() {
		// Centers an 11-row window on the chosen player and clamps it to the 16 players. For
		// example, player 2 gives rows 0..11 and player 14 gives rows 5..16.
		s_iGameMenuListEnd = (s_iGameMenuListStart = (s_iGameMenuItemSelected = s_iGameMenuPlayerValidateIndex) - 5) + 11;

		if (s_iGameMenuListStart < 0) {
			s_iGameMenuListStart = 0;
			s_iGameMenuListEnd = 11;
		} else if (s_iGameMenuListEnd > 16) {
			s_iGameMenuListEnd = 16;
			s_iGameMenuListStart = 5;
		}

		s_iGameMenuChangePlayerColorSelection = 14483473;
		s_bGameMenuChangePlayerStamina = false;
		s_iGameMenuSoftKeyOk = 307;
		s_iGameMenuSoftKeyBack = 3;
	}


	private static final void sGameStateDisplayMenuEditTeamExecute() {
		sGameMenuUpdateSoftKey();

			if ((sf_a_iKey[4] & 64) != 0) {
				sGameStateMachineChangeState(-1);
			} else if ((sf_a_iKey[4] & 32) != 0) {//SAVE TEAM
				// Saving commits the points still left in the editing pool as the team's available
				// points.
				s_i16EditTeamAvailablePoints = s_i16EditTeamCurrentAvailablePoints;

				for (int i = 0; i < 16; i++) {
					final byte[] a_i8PlayerChara = s_a_oGameMenuPlayers[s_iGameTeamPlayersArrayIndex + i].m_a_i8PlayerChara;
					int iStats = 0;

					for (int j = 0; j < 6; j++) {
						// Packs attribute j into bits 4j..4j+3; the mask drops anything above 15,
						// so attribute values must stay within 0..15.
						iStats |= (a_i8PlayerChara[j] & 15) << (j << 2);
					}

					s_a_iEditTeamPlayersStats[i] = iStats;
					s_a_sEditTeamPlayersName[i] = s_a_oGameMenuPlayers[s_iGameTeamPlayersArrayIndex + i].m_sName;
				}

				final int iTeamStatsPoints = 3;
				sResourceOpen("/m");
				sResourceBufferPrimaryLoad(3122, 219);
				sResourceStreamClose();

				// Each team attribute gets a 4-bit level from the sum of the players' points.
				int e = 0;
				int iTeamStats = 0;
				// Only the first five of the six attributes feed the team rating.
				for (int i = 0; 5 != i; i++) {
					int d = 0;
					for (int k = 0; 16 != k; k++) {
						d += s_a_oGameMenuPlayers[s_iGameTeamPlayersArrayIndex + k].m_a_i8PlayerChara[i];
					}

					int iLevel = 0;
					// e is never reset, so attribute i reads threshold bytes 15i..15i+14. The
					// level is the number of thresholds not above the sum, 0 to 15, so it fits in
					// 4 bits.
					int endIndex = e + 15;
					while (endIndex != e) {
						if ((s_a_i8ResourceBufferPrimary[e] & 255) <= d) {
							iLevel++;
						}

						e++;
					}

					iTeamStats |= iLevel << (i << 2);
				}

				s_a2_iGameTeamsData[s_iGameTeamControlledNumber][iTeamStatsPoints] = iTeamStats;
				sResourceClose();

				sGameEditTeamModeSave();
				// The state change comes before the push, and the next state is then overridden
				// with 56.
				sGameStateMachineChangeState(-1);
				sGameStateStackPush(s_iGameStateNext);

				s_iGameStateNext = 56;
			} else if ((sf_a_iKey[4] & 4096)!= 0|| (sf_a_iKey[4] & 16) != 0) {
				s_iGameMenuPlayerValidateIndex = s_iGameMenuItemSelected;
				sGameStateMachineChangeState(79);
			} else{

				sGameMenuPlayerListMove();
			}
		

		if (s_iGameRefreshAll != 0) {
			sGameMenuDisplayBackground(0, 6715272);
			sGameMenuDisplayTitle(160, s_iGameFontTitleSubMenuY);
		}

		sGameMenuDisplayPlayerList((byte)4);
		sGameMenuDisplayFormationMiniMap(s_iGameTeamControlledNumber, 50, 81, 1 << s_iGameMenuItemSelected, false);
		sGameMenuDisplaySoftKey();		

	}

	
	private static final void sGameStateDisplayMenuEditPlayerEnter() {
		s_iGameMenuItemSelected = 0;
		
		s_iGameMenuChangePlayerColorSelection = 8960972;
		
		// The working copy is only built on first entry, so pending edits survive a trip to the
		// name editor and back.
		if(m_a_i8EditPlayerChara==null){
			s_iGameStateAllPurposeInteger=0;
			s_i16EditPlayerCurrentPoints=0;
			s_sGameStateAllPurposeString=s_a_oGameMenuPlayers[s_iGameMenuPlayerValidateIndex].m_sName;

			m_a_i8EditPlayerChara=new byte[6];
			System.arraycopy(s_a_oGameMenuPlayers[s_iGameMenuPlayerValidateIndex].m_a_i8PlayerChara, 0, m_a_i8EditPlayerChara, 0, 6);

			for (int i = 0; i < 6; i++) {
				final int iValue = m_a_i8EditPlayerChara[i];
				// Configuration pairs from 22 hold an attribute's value and one past its highest
				// reachable value. The highest is the value plus the free team points, capped at
				// 15. For example, value 6 with 4 free points gives 11.
				sf_a_iGameConfiguration[22 + (i << 1)] = iValue;
				s_i16EditPlayerCurrentPoints+=iValue;
				if (iValue + s_i16EditTeamCurrentAvailablePoints < 15){
					sf_a_iGameConfiguration[22 + (i << 1) + 1] = (iValue + s_i16EditTeamCurrentAvailablePoints) + 1;	
				}
				else sf_a_iGameConfiguration[22 + (i << 1) + 1] = 16;
				
			}
			
		}
		
		s_a_i16GameMenuCurrentItem = sf_a2_i16GameMenus[53];
		sGameMenuItemSelectionInitialize(140);

		s_iGameMenuSoftKeyOk = -1;
		s_iGameMenuSoftKeyBack = 3;
	}

	
	private static final void sGameStateDisplayMenuEditPlayerExecute() {

		sGameMenuUpdateSoftKey();

		if (s_a_i16GameMenuCurrentItem[s_iGameMenuItemSelected] == 102 && s_iGameMenuNextStep == 0) {
			// Resets every attribute to zero. The player's whole original total becomes spare
			// points, and every bound widens by that amount.
			s_iGameStateAllPurposeInteger = s_i16EditPlayerCurrentPoints;
			for (int i = 0; i < 6; i++) {

				sf_a_iGameConfiguration[22 + (i << 1)] = 0;	
				m_a_i8EditPlayerChara[i]=0;
				
				if (s_i16EditTeamCurrentAvailablePoints + s_iGameStateAllPurposeInteger < 15){
					sf_a_iGameConfiguration[22 + (i << 1) + 1] = (s_i16EditTeamCurrentAvailablePoints + s_iGameStateAllPurposeInteger) + 1;	
				}
				else sf_a_iGameConfiguration[22 + (i << 1) + 1] = 16;
				
			}
			// Marks the reset action as handled so it does not repeat on the next frame.
			s_iGameMenuNextStep = -1;

		} else {
				if (s_iGameMenuNextStep == 0 && s_a_i16GameMenuCurrentItem[s_iGameMenuItemSelected] == 103) {
					// On confirm, the player's unspent points return to the team pool before the
					// edited attributes and name are copied onto the player.
					s_i16EditTeamCurrentAvailablePoints += s_iGameStateAllPurposeInteger;

					s_iGameStateAllPurposeInteger = 0;

					System.arraycopy(m_a_i8EditPlayerChara,0,s_a_oGameMenuPlayers[s_iGameMenuPlayerValidateIndex].m_a_i8PlayerChara,0,6);
					s_a_oGameMenuPlayers[s_iGameMenuPlayerValidateIndex].m_sName = s_sGameStateAllPurposeString;

				}

				sGameMenuItemSelectionUpdate(true);
			

				if (s_a_i16GameMenuCurrentItem[s_iGameMenuItemSelected] >= 95 && s_a_i16GameMenuCurrentItem[s_iGameMenuItemSelected] <= 100 && (sf_a_iKey[4] & 10252)!=0) {
					m_a_i8EditPlayerChara[s_iGameMenuItemSelected]=(byte)sf_a_iGameConfiguration[22 + (s_iGameMenuItemSelected << 1)];
					int s_iCurrentAttributePointsTotal=0;
					
					for(int i=0; i<6; i++){
						s_iCurrentAttributePointsTotal+=m_a_i8EditPlayerChara[i];
					}
					
					// The spare points are the player's original total minus the current total,
					// which is negative if the attributes now exceed it.
					s_iGameStateAllPurposeInteger = s_i16EditPlayerCurrentPoints - s_iCurrentAttributePointsTotal; //Display available points			

					// Every bound is recomputed because one change alters the spare points for all
					// six attributes.
					for (int i = 0; i < 6; i++) {
						int iValue = sf_a_iGameConfiguration[22 + (i << 1)];	
						if (iValue + s_i16EditTeamCurrentAvailablePoints + s_iGameStateAllPurposeInteger < 15){
							sf_a_iGameConfiguration[22 + (i << 1) + 1] = (iValue + s_i16EditTeamCurrentAvailablePoints + s_iGameStateAllPurposeInteger) + 1;	
						}
						else sf_a_iGameConfiguration[22 + (i << 1) + 1] = 16;
						
					}
					
				}
				
		}
 
		if (s_iGameRefreshAll != 0) {
			sGameMenuDisplayBackground(0, 6715272);
			sGameMenuDisplayTitle(120, s_iGameFontTitleSubMenuY);
			sGameMenuDisplayBorderInfo$3b4dbe7a(53, 42, false);
			sStringDisplay(s_sGameStateAllPurposeString, 20, 62, 6);
			sStringDisplay(String.valueOf(s_i16EditTeamCurrentAvailablePoints+s_iGameStateAllPurposeInteger) + ' ' + s_a_sText[27], 208, 62, 8|2);
			sGameMenuDisplayPlayerDiagramStats(s_a_oGameMenuPlayers[s_iGameMenuPlayerValidateIndex].m_a_i8PlayerChara, m_a_i8EditPlayerChara, 1,s_a_i16GameMenuCurrentItem[s_iGameMenuItemSelected]==100);
		}

		sGameMenuDisplayItemList(null);
		sGameMenuDisplaySoftKey();
	}
	


	private static final void sGameStateDisplayMenuEditNameEnter() {


		s_iGameMenuItemSelected = 0;

		s_iGameMenuSoftKeyOk = 307;
		s_iGameMenuSoftKeyBack = 3;

		final char[] a_cSavedName = new char[s_sGameStateAllPurposeString.length()];
		s_sGameStateAllPurposeString.getChars(0, a_cSavedName.length, a_cSavedName, 0);

		// Convert the name into indices of the editable character table.
		s_a_i8EditPlayerName = new byte[12];
		for (int i = 0; i < 12 && i < a_cSavedName.length; i++) {
			int iCharPos = 0;
			// There is no bound on this search, so every character of the name must appear in the
			// 37-entry table. Names are cut to 12 characters.
			while (s_a_cEditNameChar[iCharPos++] != a_cSavedName[i]) {
			}
			// Minus one because the position was post-incremented past the match.
			s_a_i8EditPlayerName[i] = (byte)(iCharPos - 1);
		}		
	}


	private static void sGameStateDisplayMenuMissionBriefingExecute() {
		sGameMenuUpdateSoftKey();
		if (s_iGameMenuNextStep == 1) {
			sGameStateMachineChangeState(-1);
			return;
		}
		if (s_iGameMenuNextStep == 0) {
			// With an empty stack, state 83 is pushed before switching to 56. Otherwise the state
			// changes straight to 7.
			if (s_lGameStateStack == 0L) {
				sGameStateStackPush(83);
				s_iGameStateNext = 56;
			} else
				sGameStateMachineChangeState(7);
			return;
		}
		sGameMenuUpdateTextScroll(0);
		// Any refresh bit other than bit 0 redraws the whole screen. The description text is drawn
		// every frame.
		if (0 != (s_iGameRefreshAll & ~(0x01))) {
			sGameMenuDisplayBackground(0, 6715272);
			s_oGraphics.setColor(15658734);
			s_oGraphics.fillRect(s_iGameStateAllPurposeInteger + 3, s_iGameFontTitleY - 8, 22, 16);
			s_oGraphics.setColor(7829367);
			s_oGraphics.fillRect(s_iGameStateAllPurposeInteger + 4, s_iGameFontTitleY - 7, 20, 14);
			s_oGraphics.setColor(13421772);
			s_oGraphics.fillRect(s_iGameStateAllPurposeInteger + 5, s_iGameFontTitleY - 6, 18, 6);
			s_oGraphics.setColor(11184810);
			s_oGraphics.fillRect(s_iGameStateAllPurposeInteger + 5, s_iGameFontTitleY, 18, 6);
			sFontSet(s_oSpriteFontMenuTitle, sf_a_i8FontMenuTitle);
			sStringDisplay(s_a_sText[284], s_iGameStateAllPurposeInteger - 3, s_iGameFontTitleY, 10);
			sStringDisplay(String.valueOf(s_iMissionIndex + 1), s_iGameStateAllPurposeInteger + 14, s_iGameFontTitleY,
					3);
			sFontSet(s_oSpriteFontMenuItem, sf_a_i8FontMenuItem);
			sGameMenuDisplayEndOfPeriodTeamInfo();
			sGameMenuDisplayPenaltyResult();
			if (0L == s_lGameStateStack) {
				sFontSet(s_oSpriteFontMenuTitle, sf_a_i8FontMenuTitle);
				sStringDisplay(s_sGameStateAllPurposeString, 120, 85, 3);
				sFontSet(s_oSpriteFontMenuItem, sf_a_i8FontMenuItem);
			} else {
				s_oGraphics.setColor(7829367);
				s_oGraphics.fillRect(0, 56, 240, 59);
				sGameMenuDisplayBoxStroke$2e717259(56, 115, (byte) 0);
				sGameMenuDisplayFormationMiniMap(0, 54, 85, 0, false);
				sGameMenuDisplayFormationMiniMap(1, 186, 85, 0, true);
			}
			sGameMenuDisplaySelectedItemLine(s_oGraphics, s_oImageMenuItemSelectedLine, 0, 122, sf_isubMenuOffsetWidth);
			sStringDisplay(s_a_sText[106], 120, (122 - sf_isubMenuOffsetWidth), 3);
		}
		sTextDisplay(s_sMissionDescription, '|', s_a_iGameMenuTextData[1], s_a_iGameMenuTextData[2],
				s_a_iGameMenuTextData[3], 0);
		sGameMenuDisplaySoftKey();
	}


	private static void sGameStateDisplayMenuMissionBriefingEnter() {
		// -1 marks entry from a finished match: the result is set, back is disabled, and music
		// plays. Otherwise back stays enabled.
		if (s_iGameMenuNextStep == -1) {
			s_lGameStateStack = 0L;
			sGameMenuLoadInGame(true);
			s_iGameMenuSoftKeyBack = -1;
			if (s_bMissionSuccess) {
				s_sGameStateAllPurposeString = s_a_sText[289];
				// Progress advances only when the mission just won is the latest unlocked one, up
				// to index 19. The save happens only when the index changes.
				if (s_i8MissionIndexMax < 19) {
					if (s_iMissionIndex == s_i8MissionIndexMax) {
						s_i8MissionIndexMax++;
						sGameConfigurationSave();
					}
				}
				Main.sSoundMusicPlay(10);
			} else {
				s_sGameStateAllPurposeString = s_a_sText[288];
				Main.sSoundMusicPlay(11);
			}
		} else
			s_iGameMenuSoftKeyBack = 3;
		sFontSet(s_oSpriteFontMenuTitle, sf_a_i8FontMenuTitle);
		int i = sFontStringWidthGet(s_a_sText[284]);
		sFontSet(s_oSpriteFontMenuItem, sf_a_i8FontMenuItem);
		// This centres the title plus a 6 px gap plus the 22 px badge on x = 120. For a 60 px
		// title, the group starts at 76 and this is 139. The title ends at 136 and the badge spans
		// 142 to 164, with the number centred at 153.
		s_iGameStateAllPurposeInteger = 120 - (((i + 6) + 22) >> 1) + i + 3;
		s_a_iGameMenuTextData = new int[7];
		s_a_iGameMenuTextData[0] = -1;
		s_a_iGameMenuTextData[1] = 9;
		s_a_iGameMenuTextData[4] = sTextTotalHeightGet(s_sMissionDescription);
		s_a_iGameMenuTextData[5] = 135;
		s_a_iGameMenuTextData[6] = 118 - 52;
		// A description shorter than the 66 px area is drawn lower, from 168. A longer one starts
		// at 135.
		if (s_a_iGameMenuTextData[4] < s_a_iGameMenuTextData[6]) {
			s_a_iGameMenuTextData[2] = 118 + 50;
			s_a_iGameMenuTextData[3] = 6;
		} else {
			s_a_iGameMenuTextData[2] = 135;
			s_a_iGameMenuTextData[3] = 20;
		}
		s_iGameMenuTimer = 45;
		s_iGameMenuSoftKeyOk = 307;
	}


	private static void sGameStateDisplayMenuEditNameExecute() {
		sGameMenuUpdateSoftKey();
		if (s_iGameMenuNextStep != -1) {
			sGameStateMachineChangeState(-1);
			if (s_iGameMenuNextStep == 0) {
				String iPlayerName = "";
				// Slots left at a padding character are trimmed. A name that is empty after
				// trimming keeps the previous string.
				for (int i = 0; i < 12; i++)
					iPlayerName = iPlayerName + s_a_cEditNameChar[s_a_i8EditPlayerName[i]];
				iPlayerName = iPlayerName.trim();
				if (iPlayerName.length() > 0) {
					s_sGameStateAllPurposeString = iPlayerName;
				}
			}
			return;
		}
		// Only one of moving, incrementing or decrementing happens per frame. The masks do not
		// overlap.
		if ((sf_a_iKey[4] & 0x2008) != 0) {
			s_iGameMenuItemSelected++;
			s_iGameMenuItemSelected %= 12;
		} else if ((sf_a_iKey[4] & 0x804) != 0) {
			if (s_iGameMenuItemSelected == 0)
				s_iGameMenuItemSelected = 12;
			s_iGameMenuItemSelected--;
		} else if ((sf_a_iKey[4] & 0x8203) != 0) {
			int iCharIndex = s_a_i8EditPlayerName[s_iGameMenuItemSelected];
			if ((sf_a_iKey[4] & 0x8002) != 0) {
				iCharIndex++;
				// Each letter cycles through 37 characters, so s_a_cEditNameChar needs at least 37
				// entries.
				iCharIndex %= 37;
			} else {
				if (iCharIndex == 0)
					iCharIndex = 37;
				iCharIndex--;
			}
			s_a_i8EditPlayerName[s_iGameMenuItemSelected] = (byte) iCharIndex;
		}
		if (0 != (s_iGameRefreshAll & ~(0x01))) {
			sGameMenuDisplayBackground(0, 6715272);
			sGameMenuDisplayTitle((int) 119, s_iGameFontTitleSubMenuY);
		}
		// Any nonzero refresh redraws the name box, so a single letter change repeats it in full.
		if (s_iGameRefreshAll != 0) {
			s_oGraphics.setColor(7829367);
			s_oGraphics.fillRect(0, 120, 240, 65);
			sGameMenuDisplayBoxStroke$2e717259(120, 185, (byte) 3);
			s_oGraphics.setColor(10066329);
			sFontSet(s_oSpriteFontMenuTitle, sf_a_i8FontMenuTitle);
			int x = 43;
			for (int i = 0; i < 12; i++) {
				// Slots are 13 px apart with an 11 px underline, so the 12 slots span 43 to 197,
				// centred on 120.
				sStringDisplay(String.valueOf(s_a_cEditNameChar[s_a_i8EditPlayerName[i]]), x + 5, 157, 33);
				s_oGraphics.fillRect(x, 159, 11, 2);
				if (s_iGameMenuItemSelected == i) {
					// Arrows above and below the selected letter
					s_oGraphics.drawRegion(s_oImageMenuArrowScrolling, 0, 0, 11, 8, 1, x, 126, 20);
					s_oGraphics.drawImage(s_oImageMenuArrowScrolling, x, 163, 20);
				}
				x += 13;
			}
			sFontSet(s_oSpriteFontMenuItem, sf_a_i8FontMenuItem);
		}
		sGameMenuDisplaySoftKey();
	}


	private static final void sGameStateDisplayMenuEditMatchListEnter() {
		s_iGameMenuPageCount = s_iCompetitionStepCurrent / 8;
		s_a_i16GameMenuCurrentItem = sf_a2_i16GameMenus[54];
		sGameMenuItemSelectionInitialize(65);
		if (s_a_sGameMenuTeamSelectionName == null) {
			sResourceOpen("/o");
			sResourceBufferPrimaryLoad(0, 0x008B5D);
			sResourceStreamClose();
			s_a_sGameMenuTeamSelectionName = new String[32];
			for (int i = 32; i-- > 0;) {
				int iStringDataOffset = s_a_iCompetitionQualifiedTeams[i];
				try {
					iStringDataOffset += 112 + 69;
					// UTF length prefix plus its two bytes
					int l = ((((s_a_i8ResourceBufferPrimary[iStringDataOffset]) & 0x00FF) << 8) | (s_a_i8ResourceBufferPrimary[iStringDataOffset + 1] & 0x00FF)) + 2;
					// The stream length includes the 2-byte prefix, because readUTF reads the
					// length itself. A failing entry is left null.
					String s = DataInputStream.readUTF(
							new DataInputStream(new ByteArrayInputStream(s_a_i8ResourceBufferPrimary, iStringDataOffset, l)));
					s_a_sGameMenuTeamSelectionName[i] = s;
				} catch (Throwable _ex) {
				}
			}
		}
		sResourceClose();
		s_a_sMenuItemList = new String[8];
		sGameMenuPageItemListUpdate(8, 105);
		s_iGameMenuSoftKeyBack = 3;
	}


	private static final void sGameStateDisplayMenuEditMatchListExecute() {
		sGameMenuUpdateSoftKey();
		if (sGameMenuPageNext(4)) {
			sGameMenuPageItemListUpdate(8, 105);
		} else {
			sGameMenuItemSelectionUpdate(true);
			if (s_iGameMenuNextStep == 0) {
				sf_a_iGameConfiguration[2] = s_iGameMenuPageCount;
				// The controlled team is 0 or 1, and the adversary takes the other slot.
				s_iGameTeamAdversaryNumber = 1 - s_iGameTeamControlledNumber;
				// Pages hold 8 teams, so page 2, item 5 selects qualified team 21.
				int iItemMapping = (s_iGameMenuPageCount << 3) + s_iGameMenuItemSelected;
				s_a_iGameTeamsIndex[s_iGameTeamAdversaryNumber] = iItemMapping;
				sResourceOpen("/o");
				sResourceBufferPrimaryLoad(0, 0x008B5D);
				sResourceStreamClose();
				sDatabaseTeamDataLoad(s_iGameTeamAdversaryNumber, s_a_iCompetitionQualifiedTeams[iItemMapping]);
				sResourceClose();
				sGameMenuGetTeamFlag(s_iGameTeamAdversaryNumber);
			}
		}
		if (s_iGameRefreshAll != 0) {
			sGameMenuDisplayBackground(0, 6715272);
			sGameMenuDisplayTitle(118, s_iGameFontTitleY);
			sGameMenuDisplaySelectedItemLine(s_oGraphics, s_oImageMenuItemSelectedLine, 0, 49, sf_isubMenuOffsetWidth);
			sStringDisplay(s_a_sText[108 + s_iGameMenuPageCount], 120, (49 - sf_isubMenuOffsetWidth), 3);
			sGameMenuDisplayItemArrow(s_iGameMenuItemSelected, 62, 170, 45 - sf_isubMenuOffsetWidth);
		}
		sGameMenuDisplayItemList(s_a_sMenuItemList);
		sGameMenuDisplaySoftKey();
	}


	private static final void sGameStateDisplayMenuMissionListEnter() {
		if (s_lGameStateStack == 0L) {
			sGameStateResetProgression();
		}
		// Goal data from the previous mission is dropped before the list is shown.
		cPitch.s_a_oGameGoalsPlayer = null;
		cPitch.s_a_i8GameGoalsInfo = null;
		cPitch.s_sGameGoalsText = null;
		cPitch.s_oPlayerControlledCurrent = null;
		s_sMissionDescription = null;
		sGameMenuUnloadTeams();
		s_iCompetitionStepCurrent = s_i8MissionIndexMax;
		// The list opens on the page holding the highest unlocked mission, so 12 opens page 2.
		s_iGameMenuPageCount = s_iCompetitionStepCurrent / 5;
		s_a_i16GameMenuCurrentItem = sf_a2_i16GameMenus[58];
		sGameMenuItemSelectionInitialize(65);
		if (s_a_sGameMenuTeamSelectionName == null) {
			// This field is shared with the match list, which fills it with 32 team names. The
			// mission labels are built only while it is null.
			s_a_sGameMenuTeamSelectionName = new String[20];
			for (int i = 20; i-- > 0;) {
				s_a_sGameMenuTeamSelectionName[i] = s_a_sText[284] + " " + (i + 1);
			}
		}
		s_a_sMenuItemList = new String[20];
		sGameMenuPageItemListUpdate(5, 110);
		s_iGameMenuSoftKeyBack = 3;
	}


	private static final void sGameStateDisplayMenuMissionListExecute() {
		sGameMenuUpdateSoftKey();
		if (sGameMenuPageNext(4)) {
			sGameMenuPageItemListUpdate(5, 110);
		} else {
			sGameMenuItemSelectionUpdate(true);
			if (s_iGameMenuNextStep == 0) {
				System.out.println("sMissionLoad begin...");
				// Pages hold 5 missions, so page 2, item 3 is mission 13.
				int iMission = s_iMissionIndex = s_iGameMenuItemSelected + s_iGameMenuPageCount * 5;
				sResourceOpen("/m");
				byte[] a_i8MissionData = sResourceArrayByteGet(3378, 198);
				sResourceClose();
				int iOffset = 0;
				// Skip the records of the preceding missions
				for (; 0 != iMission; iMission--) {
					iOffset += 7;
					// Each mission record is 7 fixed bytes, a goal count byte, then two bytes per
					// goal. Adding 7 lands on the count, the count doubled skips the goal pairs,
					// and the increment skips the count itself. A record with 2 goals spans 7 + 4
					// + 1 = 12 bytes.
					iOffset += a_i8MissionData[iOffset] << 1;
					iOffset++;
				}
				sResourceOpen("/o");
				sResourceBufferPrimaryLoad(0, 0x008B5D);
				sResourceStreamClose();
				// Team ids are stored as unsigned big-endian 16-bit values, two per record, home
				// team first.
				sDatabaseTeamDataLoad(0, (a_i8MissionData[iOffset++] & 0xff) << 8 | a_i8MissionData[iOffset++] & 0xff);
				s_a_iGameTeamsIndex[0] = s_a2_iGameTeamsData[0][1];
				sGameMenuGetTeamFlag(0);
				sDatabaseTeamDataLoad(1, (a_i8MissionData[iOffset++] & 0xff) << 8 | a_i8MissionData[iOffset++] & 0xff);
				s_a_iGameTeamsIndex[1] = s_a2_iGameTeamsData[1][1];
				sGameMenuGetTeamFlag(1);
				sGameMenuResetTeam();
				s_a_iGameMenuUniformColor[0] = 0;
				s_a_iGameMenuUniformColor[1] = 1;
				cPitch.s_a_oGameGoalsPlayer = new cPlayer[5];
				cPitch.s_a_i8GameGoalsInfo = new byte[10];
				// The counters are set before the recorded goals are replayed below, so the
				// opening score is built only from the record.
				cPitch.sf_a_iTeamGoalCounter[0] = 0;
				cPitch.sf_a_iTeamGoalCounter[1] = 0;
				cPitch.sf_a_iTeamGoalCounter[2] = 0;
				cPitch.sf_a_iTeamGoalCounter[3] = 0;
				cPitch.sf_a_iTeamGoalCounter[4] = 5;
				cPitch.sf_a_iTeamGoalCounter[5] = 5;
				s_iMissionTimeBegin = a_i8MissionData[iOffset++];
				s_iMissionTimeEnd = a_i8MissionData[iOffset++];
				s_iMissionObjective = a_i8MissionData[iOffset++];
				// Goals already scored when the mission begins
				for (int iGoalCount = a_i8MissionData[iOffset++]; 0 != iGoalCount; iGoalCount--) {
					byte iPlayerIndex = a_i8MissionData[iOffset++];
					cPlayer player = s_a_oGameMenuPlayers[iPlayerIndex];
					// Player indices 0 to 15 belong to team 0 and 16 to 31 to team 1, so index 20
					// gives team 1.
					player.m_iTeamNumber = iPlayerIndex / 16;
					cPitch.sRefereeGoalRecord(player.m_iTeamNumber, player, a_i8MissionData[iOffset++]);
				}
				sResourceClose();
				sFontSet(s_oSpriteFontMenuItem, sf_a_i8FontMenuItem);
				s_sMissionDescription = "";
				StringBuffer buffer = new StringBuffer();
				if (0 != s_iMissionTimeBegin) {
					// '|' is the line separator given to sTextDisplay, so pipes in the source
					// texts become spaces before the wrap at 222.
					buffer.append(s_a_sText[284 + s_iMissionTimeBegin].replace('|', ' '));
					buffer.append(' ');
					if (cPitch.sf_a_iTeamGoalCounter[0] < cPitch.sf_a_iTeamGoalCounter[1]) {
						buffer.append(s_a_sText[298].replace('|', ' '));
					} else {
						buffer.append(s_a_sText[299].replace('|', ' '));
					}
					// The doubled separator leaves a blank line between the score context and the
					// objective.
					s_sMissionDescription = s_sMissionDescription + sTextSplitLine(buffer, 222) + "||";
					buffer.delete(0, buffer.length());
				}
				buffer.append(s_a_sText[293 + s_iMissionObjective].replace('|', ' '));
				buffer.append(' ');
				// End times share text in pairs, so 4 and 5 both give text 292.
				buffer.append(s_a_sText[290 + (s_iMissionTimeEnd >> 1)].replace('|', ' '));
				s_sMissionDescription = s_sMissionDescription + sTextSplitLine(buffer, 222);
				System.out.println("sMissionLoad end...");
			}
		}
		if (s_iGameRefreshAll != 0) {
			sGameMenuDisplayBackground(0, 6715272);
			sGameMenuDisplayTitle(284, s_iGameFontTitleY);
			sGameMenuDisplaySelectedItemLine(s_oGraphics, s_oImageMenuItemSelectedLine, 0, 49, sf_isubMenuOffsetWidth);
			sStringDisplay(s_a_sText[108 + s_iGameMenuPageCount], 120, (49 - sf_isubMenuOffsetWidth), 3);
			sGameMenuDisplayItemArrow(s_iGameMenuItemSelected, 62, 170, 45 - sf_isubMenuOffsetWidth);
		}
		sGameMenuDisplayItemList(s_a_sMenuItemList);
		sGameMenuDisplaySoftKey();
	}

   
   /**
    * Initializes the "pause menu" screen.
    */
   private static final void sGameStateDisplayMenuPauseEnter() {
      // Coming from state 62 in mode 64, the frame count is kept for the fastest goal time.
      if (s_i16GameModeCurrent == 64 && s_iGameStatePrevious == 62) {
         s_iGameChallengeFastestGoalFrameCount = s_iFrameCount;
      }
      s_iGameMenuBoxMultiFunctionHeight = 0;
      if (s_i16GameModeCurrent == 16) {
          if (s_i16GameModeNext == -1) {
              s_a_i16GameMenuCurrentItem = sf_a2_i16GameMenus[20];
          }
          else {
              s_a_i16GameMenuCurrentItem = sf_a2_i16GameMenus[19];
          }
      }
      else if ((s_i16GameModeCurrent & 0x84) != 0x0) {
         s_a_i16GameMenuCurrentItem = sf_a2_i16GameMenus[18];
      }
      else {
         if (s_i16GameModeCurrent == 32) {
            s_a_i16GameMenuCurrentItem = sf_a2_i16GameMenus[21];
            sGameMenuEntryLocked(86, cPitch.s_iRefereeStateAllPurposeStep > 2);
         }
         else if (s_i16GameModeCurrent == 64) {
            s_a_i16GameMenuCurrentItem = sf_a2_i16GameMenus[22];
         }
         else {
        	// Entry 86 stays locked unless the controlled team has the advantage, the kicker is in
        	// or entering state 3, 7 or 8, and the team's kick info count is not above 0.
        	boolean v = (cPitch.s_iTeamAdvantageNumber != s_iGameTeamControlledNumber || cPitch.s_oRefereePlayerKicker == null || ((cPitch.s_oRefereePlayerKicker.m_iStateCurrent != 8 && cPitch.s_oRefereePlayerKicker.m_iStateNext != 8 && cPitch.s_oRefereePlayerKicker.m_iStateCurrent != 3 && cPitch.s_oRefereePlayerKicker.m_iStateNext != 3 && cPitch.s_oRefereePlayerKicker.m_iStateCurrent != 7 && cPitch.s_oRefereePlayerKicker.m_iStateNext != 7) || cPlayer.sf_a_iKickInfo[3 + s_iGameTeamControlledNumber] > 0));
            s_a_i16GameMenuCurrentItem = sf_a2_i16GameMenus[17];
            sGameMenuEntryLocked(86, v);
         }
         // The replay entry is only unlocked when a replay has been recorded.
         if (((cPitch.s_iReplayLength > 0) && (cPitch.s_a2_iReplayBuffer != null))) {
            sGameMenuEntryLocked(63, false);
         }
         else {
            sGameMenuEntryLocked(63, true);
         }
      }
      if ((s_i16GameModeCurrent & 0xe0) != 0x0) {
         sGameMenuEntrySetIdText(62, 44);
      }
      else if (s_i16GameModeCurrent == 4) {
         sGameMenuEntrySetIdText(62, 340);
      }
      else if (s_i16GameModeCurrent == 16) {
         sGameMenuEntrySetIdText(62, 341);
      }
      else {
         sGameMenuEntrySetIdText(62, 339);
      }
      sGameMenuItemSelectionInitialize(-1);
      s_iGameMenuSoftKeyBack = 3;
      s_iFrameRateExpected = 18;
      s_iGameRefreshAll |= 0xd0;
      s_iGameMenuTimer = 0;
   }

   
   /**
    * Handles actions from "pause menu" screen.
    */
   private static final void sGameStateDisplayMenuPauseExecute() {
      if (s_i16GameModeCurrent == 32) {
         // In mode 32 the back soft key is restored only after the timer has run out.
         if (s_iGameMenuTimer > 0) {
            --s_iGameMenuTimer;
         }
         else {
            s_iGameMenuSoftKeyBack = 3;
         }
      }
      if (s_iGameMenuTimer == 0) {
         sGameMenuUpdateSoftKey();
         if ((s_iGameMenuNextStep == 0) && (s_a_i16GameMenuCurrentItem[s_iGameMenuItemSelected] == 90)) {
            // For 22 frames the save message is shown and both soft keys are disabled.
            s_iGameMenuTimer = 22;
            s_iGameMenuNextStep = -1;
            s_iGameMenuSoftKeyBack = -1;
            s_iGameMenuSoftKeyOk = -1;
            // Saves the free kick challenge progress.
            final byte[] l_a_i8FreeKickData = new byte[9];
            l_a_i8FreeKickData[0] = (byte) cPitch.s_iChallengeFreeKickNumber;
            l_a_i8FreeKickData[1] = (byte) cPitch.s_iChallengeFreeKickTry;
            l_a_i8FreeKickData[2] = (byte) (cPitch.s_iChallengeFreeKickChallengeTotalMark >> 8);
            l_a_i8FreeKickData[3] = (byte) cPitch.s_iChallengeFreeKickChallengeTotalMark;
            l_a_i8FreeKickData[4] = (byte) s_a_iGameTeamsGroup[s_iGameTeamControlledNumber];
            l_a_i8FreeKickData[5] = (byte) (s_a2_iGameTeamsData[s_iGameTeamControlledNumber][0] >> 8);
            l_a_i8FreeKickData[6] = (byte) s_a2_iGameTeamsData[s_iGameTeamControlledNumber][0];
            l_a_i8FreeKickData[7] = (byte) cPitch.s_oRefereePlayerKicker.mf_iIndexDataBase;
            l_a_i8FreeKickData[8] = (byte) sf_a_iGameConfiguration[2];
            sDataSave("fkcp", l_a_i8FreeKickData, 9);
            // Bit 0x10 marks a saved free kick challenge.
            s_i8GameModeSaved |= 0x10;
            sGameConfigurationSave();
         }
         else {
            sGameMenuItemSelectionUpdate(true);
         }
      }
      // Any refresh bit other than bit 0 forces a full redraw of the pitch and title under the
      // menu.
      if ((s_iGameRefreshAll & 0xfffffffe) != 0x0) {
         cPitch.sDisplay();
         sGameMenuDisplayTitleInGame(315);
      }
      sGameMenuDisplayItemList(null);
      if (s_iGameMenuTimer > 0) {
         s_oGraphics.setColor(7829367);
         s_oGraphics.fillRect(0, 137, 240, 30);
         sGameMenuDisplayBoxStroke$2e717259(137, 167, (byte) 0);
         sTextDisplay(s_a_sText[101], '|', 120, 152, 3, -1);
      }
      sGameMenuDisplaySoftKey();
   }

   
   /**
    * Initializes the play state.
    */
   private static final void sGameStatePlayEnter() {
      // Play starts with an empty stack, so nothing earlier can be returned to from here.
      s_lGameStateStack = 0L;
      s_iFrameRateExpected = 15;
      cPitch.s_bGamePause = false;
      cPitch.s_bControlsOneTouch = (sf_a_iGameConfiguration[10] == 0);
      s_iGameRefreshAll |= 0xd0;
      // The whistle sound is only requested when the mode has none of the bits 0x94.
      if ((s_i16GameModeCurrent & 0x94) == 0x0) {
         if (cPitch.s_iRefereeStateCurrent == 0 || cPitch.s_iRefereeStateCurrent == 16) {
            Main.sSoundEffectPlayRequest(7, true);
         }
         else if (cPitch.s_iRefereeStateNext == 3 && 0 != (cPitch.s_iRefereeStatusFlag & 0xc)) {
            Main.sSoundEffectPlayRequest(7, false);
         }
      }
   }

   
   /**
    * Handles actions while the game is actually ongoing.
    */
   private static final void sGameStatePlayExecute() {
      // The state change only takes effect through s_iGameStateNext, so the pitch is still updated
      // and drawn this frame.
      if (cPitch.s_bGameReplay) {
         sGameStateMachineChangeState(63);
      }
      else if (cPitch.s_bGamePause) {
         sGameStateMachineChangeState(61);
      }
      cPitch.sUpdate();
      cPitch.sDisplay();
   }

   
   /**
    * Initializes the in-game replay state.
    */
   private static final void sGameStateReplayEnter() {
      s_iFrameRateExpected = 15;
      s_iGameRefreshAll |= 0xd0;
   }

   
   /**
    * Handles actions while an ingame replay is proceeding.
    */
   private static final void sGameStateReplayExecute() {
      if (cPitch.s_bGameReplay) {
         cPitch.sDisplay();
      }
      else {
         // When the replay ends, this returns to the state that requested the replay.
         sGameStateMachineChangeState(-1);
      }
   }

   
   /**
    * Loads the menu font and the disclaimer text, wrapped to the screen width.
    */
   private static final void sGameStateDisplayDisclaimerEnter() {
      sResourceOpen("/0");
      sFontDataLoad(sf_a_i8FontMenuItem, 25543, 127);
      cSprite sprite = s_oSpriteFontMenuItem = new cSprite(1, cPitch.sDisplayLoadAnimData(25670, 508), null);
      Image image = cPitch.sDisplayLoadModulesImage(26178, 1328);
      int index = 0;
      Object placeholder = null;
      sprite.m_a_oLayerImage[0] = image;
      cSprite s_oSpriteFontMenuItem2 = s_oSpriteFontMenuItem;
      byte[] layerModules = cPitch.sDisplayLoadAnimData(27506, 444);
      s_oSpriteFontMenuItem2.m_a2_i8LayerModules[0] = layerModules;
      s_oSpriteFontMenuItem.mModuleSetSequence(0);
      sFontSet(s_oSpriteFontMenuItem, sf_a_i8FontMenuItem);
      sResourceClose();
      s_sGameStateAllPurposeString = null;
      sResourceOpen("/disclaimer");
      // If the disclaimer resource is missing or cannot be read, the string stays null and the
      // disclaimer is skipped.
      if (s_oResourceStream != null) {
         try {
            final byte[] l_a_i8Buffer = new byte[s_oResourceStream.available()];
            s_oResourceStream.read(l_a_i8Buffer);
            s_sGameStateAllPurposeString = new String(l_a_i8Buffer);
         }
         catch (IOException iOException) {}
      }
      sResourceClose();
      if (s_sGameStateAllPurposeString == null) {
         sGameStateMachineChangeState(3);
         return;
      }
      int n = 0;
      int n2 = 0;
      int length = s_sGameStateAllPurposeString.length();
      for (int i = 0; i < length; ++i) {
         // Carriage returns are removed so that CRLF line ends become a single break.
         if (s_sGameStateAllPurposeString.indexOf('\r', i) == i) {
            s_sGameStateAllPurposeString = new StringBuffer().append(s_sGameStateAllPurposeString.substring(0, i)).append(s_sGameStateAllPurposeString.substring(i + 1, length)).toString();
            length = s_sGameStateAllPurposeString.length();
         }
         // Newlines become '|', the line separator sTextDisplay splits on.
         if (s_sGameStateAllPurposeString.indexOf(10, i) == i) {
            s_sGameStateAllPurposeString = new StringBuffer().append(s_sGameStateAllPurposeString.substring(0, i)).append('|').append(s_sGameStateAllPurposeString.substring(i + 1, length)).toString();
            length = s_sGameStateAllPurposeString.length();
            n2 = i;
         }
         else if (s_sGameStateAllPurposeString.charAt(i) == ' ' || s_sGameStateAllPurposeString.charAt(i) == '|') {
            final int index2 = s_sGameStateAllPurposeString.indexOf(32, n + 1);
            final String substring = s_sGameStateAllPurposeString.substring(n2, index2);
            Object unused = null;
            // Line too wide: break it at the previous space
            if (sFontStringWidthGet(substring) > 225) {
               n2 = n;
               s_sGameStateAllPurposeString = new StringBuffer().append(s_sGameStateAllPurposeString.substring(0, n2)).append('|').append(s_sGameStateAllPurposeString.substring(n2 + 1, length)).toString();
            }
            n = index2;
            i = index2;
         }
      }
      // The disclaimer then stays up for 55 frames, since the switch happens once the timer drops
      // below 0.
      s_iGameMenuTimer = 54;
   }

   
   /**
    * Displays the disclaimer screen, then moves on once the menu timer runs out.
    */
   private static final void sGameStateDisplayDisclaimerExecute() {
      // With no disclaimer text, only a white screen is drawn.
      if (s_sGameStateAllPurposeString == null) {
         s_oGraphics.setColor(16777215);
         s_oGraphics.fillRect(0, 0, 240, 304);
         return;
      }
      if (s_iGameRefreshAll != 0) {
         s_oGraphics.setColor(0);
         s_oGraphics.fillRect(0, 0, 240, 304);
         sTextDisplay(s_sGameStateAllPurposeString, '|', 120, 152, 3, -1);
      }
      if (--s_iGameMenuTimer < 0) {
         sGameStateMachineChangeState(3);
      }
   }

   
   /**
    * Handles actions on the demo warning screen.
    */
   private static final void sGameStateDisplayDemoWarningExecute() {
      sGameMenuUpdateSoftKey();
      if (s_iGameMenuNextStep == 0) {
         sGameStateMachineChangeState(26);
         // Drops the demo warning state that the change to 26 just pushed, so leaving state 26
         // returns to the state below it.
         sGameStateStackPop();
      }
      else if (s_iGameMenuNextStep == 1) {
         sGameStateMachineChangeState(-1);
      }
      if (s_iGameRefreshAll != 0) {
         sGameMenuDisplayBackground(0, 6715272);
         sGameMenuDisplayTitle(144, s_iGameFontTitleY);
         sGameMenuDisplayGameMessage(s_a_sText[105], 152 - (s_iGameMenuBoxMultiFunctionHeight >> 1));
      }
      sGameMenuDisplaySoftKey();
   }

   
   /**
    * Performs required operations for changing the current game state.
    * @param state state ID or {@code -1} to return to the previous state.
    */
   public static final void sGameStateMachineChangeState(final int state) {
      if (state == -1) {
         s_iGameStateNext = sGameStateStackPop();
      }
      else {
         // The current state is pushed so that a later call with -1 returns to it. The switch
         // itself only goes through s_iGameStateNext.
         s_iGameStateNext = state;
         sGameStateStackPush(s_iGameStateCurrent);
      }
   }

   
   /**
    * Pushes a state to the game state stack.
    * @param newState The game state.
    */
   private static final void sGameStateStackPush(final int newState) {
      // Each state takes 7 bits, so state IDs must stay within 0..127 or they spill into the entry
      // below. A long holds 9 whole entries, and a 10th push shifts the oldest one out.
      s_lGameStateStack = (s_lGameStateStack << 7 | newState);
   }

   
   /**
    * Returns the state at the game state stack top and then pops it out.
    * @return The game state popped out.
    */
   private static final int sGameStateStackPop() {
      // Popping an empty stack returns state 0.
      final int l_iGameState = (int) (s_lGameStateStack & 0x7fL);
      s_lGameStateStack >>>= 7;
      return l_iGameState;
   }

   
   /**
    * Resets the game state stack with the required states for the current game mode.
    */
   private static final void sGameStateResetProgression() {
      s_lGameStateStack = 0L;
      // State 6, when pushed, sits on top and is popped before state 5.
      sGameStateStackPush(5);
      if ((s_i16GameModeCurrent & 0x17eb) != 0x0) {
         sGameStateStackPush(6);
      }
      sGameMenuLoadBackground();
   }

   
   /**
    * Requests a repaint and waits until the next frame time.
    */
   public final void run() {
      getHeight();
      ((Canvas) this).repaint();
      // Frame pacing: the next frame is due 1000 / s_iFrameRateExpected ms after the last one, so
      // 15 fps gives 66 ms and 18 fps gives 55 ms. s_iFrameRateExpected must never be 0 here.
      long l = s_lGameTime + 1000 / s_iFrameRateExpected;
      do
         Thread.yield();
      while ((s_lGameTime = System.currentTimeMillis()) < l);
   }


	static {
		int[] arr = new int[3];
		arr[0] = 279;
		arr[1] = 221;
		arr[2] = 259;
		cGame.sf_aLicenseFirstPageYSet = arr;
	}


	static {
		cGame.s_bLogoNeedRoll = false;
	}


	public final void paint(Graphics a_oGraphics) {
		int keySeries;

		s_oGraphics = a_oGraphics;
		s_iFrameCount++;

		// Update key status
		sf_a_iKey[0] = s_iKeyPressedLocal;
		// Slot 3 holds the keys not held this frame.
		sf_a_iKey[3] = ~sf_a_iKey[0];

		// Slots 4 and 9 keep only bits that are still held (4) or still released (9).
		sf_a_iKey[4] &= sf_a_iKey[0];
		sf_a_iKey[9] &= sf_a_iKey[3];

		sf_a_iKey[5] = 0;
		sf_a_iKey[6] = 0;

		// Slot 7 is the last non-zero slot 4 value, and slot 8 counts frames with slot 4 empty.
		// The same value again within 5 frames sets slot 6 for one frame. Five idle frames set
		// slot 5 once, because slot 8 goes past 5 afterwards.
		if (sf_a_iKey[4] != 0) {
			if (sf_a_iKey[4] != sf_a_iKey[7]) {
				sf_a_iKey[7] = sf_a_iKey[4];
			} else if (sf_a_iKey[8] < 5) {
				sf_a_iKey[6] = sf_a_iKey[7];
			}

			sf_a_iKey[8] = 0;
		} else {
			sf_a_iKey[8]++;

			if (sf_a_iKey[8] == 5) {
				sf_a_iKey[5] = sf_a_iKey[7];
			}
		}

		// Keep the last pressed keys for a few frames
		if ((keySeries = sf_a_iKey[0] & 0x1ef0f) != 0) {
			sf_a_iKey[1] = keySeries;
			sf_a_iKey[2] = 12;
		} else if (sf_a_iKey[2] != 0) {
			sf_a_iKey[2]--;
		} else {
			sf_a_iKey[1] = 0;
		}

		// Update the state if needed
		if (s_iGameStateNext != s_iGameStateCurrent) {
			new StringBuffer().append("Exit state: ").append(s_iGameStateCurrent).toString();

			// Only state 42 passes this test, since 1L << 42 equals the mask. Going there first
			// draws the sandglass and returns without changing state or running the execute
			// switch. callSerially brings control back. The flag is then already true, so the
			// transition goes ahead and line 202 clears the flag. Java masks a long shift to 6
			// bits, so state 106 would also match.
			if (!s_bMenuDisplaySandGlass && (0x40000000000L & 1L << s_iGameStateNext) != 0L) {
				// Repaint menu with "please wait" sandglass
				s_bMenuDisplaySandGlass = true;
				s_oGraphics.drawImage(s_oImageMenuSandGlass, 239, 1, Graphics.RIGHT | Graphics.TOP);

				// Recall paint() after leaving MIDP events
				Main.s_oDisplay.callSerially(this);

				return;
			}

			s_bMenuDisplaySandGlass = false;

			// Perform all exit state logic
			switch (s_iGameStateCurrent) {
			case 0:
				// '1' + language index picks the string resource. Example: index 2 gives '3'.
				s_a_sText = sStringLoad((char) (49 + sf_a_iGameConfiguration[4]), 445);

				sGameMenuEntrySetIdText(78, 248);
				sGameMenuEntrySetType$255f295(2);
				sGameMenuEntrySetValue(78, 0);
				break;

			case 2:
				s_i8GameConfigFirstLaunch = 1;

				sGameConfigurationSave();
				break;

			case 3:
				s_oImageMenuLogoAnimation = null;
				s_oImageMenuLogoFinal = null;
				s_oImageTTMenuLogoFinal = null;
				sGameMenuLoadMenuPartOne();
				sGameMenuLoadMenuPartTwo(true);
				break;

			case 4:
				// Release RAM
				s_oImageMenuSplash = null;
				break;

			case 6:
				sGameStateDisplayMenuSinglePlayerExit();
				break;

			case 7:
				s_sGameStateAllPurposeString = null;
				s_iKeyPressedLocal = 0;
				break;

			case 14:
				sGameConfigurationSave();
				break;

			case 16:
				if (s_iGameStateNext == 61) {
					sGameMenuUnloadInGame();
				}
				break;

			case 20:
			case 21:
				s_a_iGameMenuTextData = null;
				break;

			case 22:
				s_a_iGameMenuTextData = null;
				break;

			case 25:
			case 50:
				s_sGameStateAllPurposeString = null;
				if (s_iGameMenuNextStep == 0 && s_iGameStatePrevious != 5) {
					sGameMenuUnloadPitch(true);
				}
				break;

			case 26:
				sGameConfigurationSave();
				if ((s_i16GameModeCurrent & 0x2f00) == 0) {
					s_oImageMenuStadiumSelection = null;
				}
				break;

			case 27:
				sGameStateDisplayMenuLoadGameExit();
				break;

			case 28:
				if (s_iGameMenuNextStep == 0) {
					if (s_iCompetitionCurrent == 0) {
						s_a_iGameTeamsGroup[s_iGameTeamControlledNumber] = 0;
						break;
					}
					if (s_i16GameModeCurrent == 2048) {
						if (4 == s_iCompetitionCurrent) {
							try {
								// Blocks the painting thread for 350 ms before the music starts;
								// the flag keeps music 9 from restarting.
								Thread.sleep(350L);
							} catch (Exception ex) {
							}

							if (!s_bFlagDontRepeatMusicLeague) {
								Main.sSoundMusicPlay(9);
								s_bFlagDontRepeatMusicLeague = true;
							}
						}

						s_oImageMenuBackground = null;
						sGameMenuLoadBackground();
					}
				}
				break;

			case 31:
				sResourceClose();
				break;

			case 32:
			case 33:
				if (s_iGameMenuNextStep == 0) {
					s_iGameMenuTitleString = sf_a_i16GameMenuEntry[s_a_i16GameMenuCurrentItem[s_iGameMenuItemSelected]
							* 3];

					s_a_iGameTeamsGroup[s_iGameTeamControlledNumber] = sCompetitionTeamGroupGet();

					s_iCompetitionStepCurrent = 0;
				}
				break;

			case 34:
				if (s_iGameMenuNextStep == 0) {
					sGameStateResetProgression();
				}
				s_oImageMenuCompetAnimCup = null;
				break;

			case 35:
				s_oImageMenuCompetMiniCup = null;
				break;

			case 40:
				if (s_iGameMenuNextStep == 0) {
					int mode;

					if (!s_bGameDemo) {
						// Two ints per group entry; only the first is used as the mode.
						mode = sf_a_iDatabaseTeamGroupMatchModeID[s_iGameStateAllPurposeInteger << 1];
					} else if (s_i8GameDemoType != 1) {
						mode = 9;
					} else {
						mode = 10;
					}

					// The first choice fills the controlled side; once that side has team data,
					// the choice goes to the adversary.
					if (s_a2_iGameTeamsData[s_iGameTeamControlledNumber] == null) {
						s_a_iGameTeamsGroup[s_iGameTeamControlledNumber] = mode;
						break;
					}
					s_a_iGameTeamsGroup[s_iGameTeamAdversaryNumber] = mode;
				}
				break;

			case 43:
				if (s_iGameMenuNextStep == 0 && s_a_i16GameMenuCurrentItem[s_iGameMenuItemSelected] == 76) {
					cPitch.sPitchInitMatch(3);
				}
				break;

			case 45:
				s_a_iGameMenuTextData = null;
				break;

			case 46:
				if (s_iGameStateNext == 61) {
					sGameMenuUnloadInGame();
				}
				break;

			case 47:
				sGameMenuEntryLocked(62, false);
				if (s_iGameMenuNextStep == 1) {
					cPitch.sCoachUpdateTeamFormation(true);
					sGameMenuUnloadInGame();
				}
				break;

			case 48:
				Main.sSoundStopRequest();
				break;

			case 51: {
				short selectedEntryId = s_a_i16GameMenuCurrentItem[s_iGameMenuItemSelected];

				if (selectedEntryId != 68 && selectedEntryId != 69 && selectedEntryId != -1) {
					s_lGameStateStack = 0L;

					if (s_i16GameModeCurrent == 4096) {
						// An edit-team win against the opponent matching the current step advances
						// the step up to 31. At 31 it sets bit 4 and gives 5 edit points.
						if ((s_iFeaturesUnlocked & 4) == 0
								&& (cPitch.s_iGameCelebrationStatus & 1) == s_iGameTeamControlledNumber
								&& s_a_iGameTeamsIndex[s_iGameTeamAdversaryNumber] == s_iCompetitionStepCurrent) {
							if (s_iCompetitionStepCurrent < 31) {
								s_iCompetitionStepCurrent++;
							} else {
								s_iFeaturesUnlocked |= 4;
							}
							s_i16EditTeamAvailablePoints += 5;
							sGameEditTeamModeSave();
							sGameStateStackPush(s_iGameStateNext);
							sGameStateStackPush(56);
							s_iGameStateNext = 52;
						}
					} else if ((s_i16GameModeCurrent & 0x2f00) != 0) {
						int stepSaved = s_iCompetitionStepCurrent;
						byte configSaved = 0;
						// 0: go on, 1: human team out, 2: competition won
						int competitionOutcome;

						if ((s_i16GameModeCurrent & 0x500) == 0 && (s_i8CompetitionConfig & 1) == 0) {
							// Knockout day
							configSaved = s_i8CompetitionConfig;
							int outcome = 0;
							// Each match has 8 bytes: [0] winner id or -1, [1] flags, [2]/[3]
							// goals, [4]/[5] penalty column, [6]/[7] accumulated goals.
							s_a_i8CompetitionMatchResult = new byte[s_iCompetitionDayMatchCount << 3];

							for (int match = 0; s_iCompetitionDayMatchCount != match; match++) {
								int resultOffset = match << 3;
								byte homeTeam = s_a_i8CompetitionDayMatch[match << 1];
								byte awayTeam = s_a_i8CompetitionDayMatch[(match << 1) + 1];
								int winner = -1;

								if (s_iCompetitionHumanMatchIndex == match) {
									// The team numbers act as sides here, 0 home and 1 away. They
									// index the home/away pair and the goal columns.
									byte adversaryTeam = s_a_i8CompetitionDayMatch[(s_iCompetitionHumanMatchIndex << 1)
											+ s_iGameTeamAdversaryNumber];
									int humanInfo = s_iCompetitionHumanTeamIndex * 3;
									int adversaryInfo = adversaryTeam * 3;

									s_a_i8CompetitionMatchResult[resultOffset + 2 + s_iGameTeamControlledNumber] = (byte) cPitch.sf_a_iTeamGoalCounter[s_iGameTeamControlledNumber];
									// Shoot-out goals: slots 4 and 5 add the sudden-death goals in
									// period 5, but in period 4 they hold the kicks left (as the
									// pitch's own penalty score shows them).
									s_a_i8CompetitionMatchResult[resultOffset + 4 + s_iGameTeamControlledNumber] = (byte) ((cPitch.sf_a_iTeamGoalCounter[2
											+ s_iGameTeamControlledNumber] & 0xff)
											+ (cPitch.s_iGamePeriod == 5 ? cPitch.sf_a_iTeamGoalCounter[4 + s_iGameTeamControlledNumber] : 0));
									s_a_i16CompetitionInformation[humanInfo + 1 + s_iGameTeamControlledNumber] += (short) cPitch.sf_a_iTeamGoalCounter[s_iGameTeamControlledNumber];
									s_a_i8CompetitionMatchResult[resultOffset + 2 + s_iGameTeamAdversaryNumber] = (byte) cPitch.sf_a_iTeamGoalCounter[s_iGameTeamAdversaryNumber];
									s_a_i8CompetitionMatchResult[resultOffset + 4 + s_iGameTeamAdversaryNumber] = (byte) ((cPitch.sf_a_iTeamGoalCounter[2
											+ s_iGameTeamAdversaryNumber] & 0xff)
											+ (cPitch.s_iGamePeriod == 5 ? cPitch.sf_a_iTeamGoalCounter[4 + s_iGameTeamAdversaryNumber] : 0));
									s_a_i16CompetitionInformation[adversaryInfo + 1 + s_iGameTeamAdversaryNumber] += (short) cPitch.sf_a_iTeamGoalCounter[s_iGameTeamAdversaryNumber];

									// Bit 4 marks a tie that is not decided by this match alone.
									// The result is applied only when bit 8 is also set.
									if ((s_i8CompetitionConfig & 4) == 0 || (s_i8CompetitionConfig & 8) != 0) {
										int winnerInfo;

										if ((cPitch.s_iGameCelebrationStatus & 1) == s_iGameTeamControlledNumber) {
											winnerInfo = humanInfo;
											winner = s_iCompetitionHumanTeamIndex;
										} else {
											winnerInfo = adversaryInfo;
											winner = adversaryTeam;
											outcome = 1;
										}
										// The celebration status bits 0x30 go in the same flag
										// byte where AI matches store winner & 0x30.
										s_a_i8CompetitionMatchResult[resultOffset + 1] = (byte) (cPitch.s_iGameCelebrationStatus
												& 0x30);
										s_a_i8CompetitionMatchResult[resultOffset + 6 + s_iGameTeamControlledNumber] = (byte) (s_a_i16CompetitionInformation[humanInfo
												+ 1] + s_a_i16CompetitionInformation[humanInfo + 2]);
										s_a_i8CompetitionMatchResult[resultOffset + 6 + s_iGameTeamAdversaryNumber] = (byte) (s_a_i16CompetitionInformation[adversaryInfo
												+ 1] + s_a_i16CompetitionInformation[adversaryInfo + 2]);
										// The winner's round counter goes up and its goal
										// accumulators reset for the next tie. The loser's stay as
										// they are.
										s_a_i16CompetitionInformation[winnerInfo]++;
										s_a_i16CompetitionInformation[winnerInfo + 1] = 0;
										s_a_i16CompetitionInformation[winnerInfo + 2] = 0;
									}
									sCompetitionPlayersDataHumanAdd();
								} else {
									int[] stats = new int[10];
									int homeInfo = homeTeam * 3;
									int awayInfo = awayTeam * 3;

									sCompetitionMatchSimulate(homeTeam, awayTeam, stats);
									s_a_i8CompetitionMatchResult[resultOffset + 2] = (byte) stats[0];
									s_a_i16CompetitionInformation[homeInfo + 1] += (short) stats[0];
									s_a_i8CompetitionMatchResult[resultOffset + 3] = (byte) stats[1];
									s_a_i16CompetitionInformation[awayInfo + 2] += (short) stats[1];

									if (sCompetitionUefaLeagueSecondLeg()) {
										// In a second leg the winner comes from the aggregate. -1
										// means it is level and goes to the shoot-out as a draw
										// (2).
										if ((winner = sCompetitionUefaLeagueGetWinner(homeInfo, awayInfo, null)) == -1) {
											winner = 2;
										}
									} else if ((s_i8CompetitionConfig & 4) == 0) {
										if (stats[0] > stats[1]) {
											winner = 0;
										} else if (stats[0] < stats[1]) {
											winner = 1;
										} else {
											winner = 2;
										}
									}

									if (winner == 2) {
										// Draw: penalty shoot-out weighted by team strength
										int homeStrength = s_a_iCompetitionQualifiedTeams[homeTeam * 3 + 2];
										int awayStrength = s_a_iCompetitionQualifiedTeams[awayTeam * 3 + 2];
										int homeWeight = 5;
										int awayWeight = 5;

										for (int skill = 0; skill < 5; skill++) {
											homeWeight += homeStrength >> (skill << 2) & 0xf;
											awayWeight += awayStrength >> (skill << 2) & 0xf;
										}
										int shootOutRoll = cMath.sRand(0, homeWeight + awayWeight);
										int loserPenalties;
										// The winner always scores at least one more penalty than
										// the loser, so stats[2] never equals stats[3] at line
										// 511. When the loser scores under 4, the winner may get
										// extra.
										int winnerPenalties = (loserPenalties = cMath.sRand(0, 8)) + 1;

										if (loserPenalties < 4) {
											winnerPenalties += cMath.sRand(0, 2);
										}
										if (shootOutRoll < homeWeight) {
											stats[3] = loserPenalties;
											stats[2] = winnerPenalties;
										} else {
											stats[2] = loserPenalties;
											stats[3] = winnerPenalties;
										}
										s_a_i8CompetitionMatchResult[resultOffset + 4] = (byte) stats[2];
										s_a_i8CompetitionMatchResult[resultOffset + 5] = (byte) stats[3];

										if (stats[2] > stats[3]) {
											// Winner codes 16 and 17 set bit 0x10 to mark a
											// shoot-out decision. Bit 0 still selects the side (0
											// home, 1 away) at line 526. Codes 0 and 1 give no
											// flag bits.
											winner = 16;
										} else {
											winner = 17;
										}
									}

									if (winner != -1) {
										s_a_i8CompetitionMatchResult[resultOffset + 6] = (byte) (s_a_i16CompetitionInformation[homeInfo
												+ 1] + s_a_i16CompetitionInformation[homeInfo + 2]);
										s_a_i8CompetitionMatchResult[resultOffset + 7] = (byte) (s_a_i16CompetitionInformation[awayInfo
												+ 1] + s_a_i16CompetitionInformation[awayInfo + 2]);
										s_a_i8CompetitionMatchResult[resultOffset + 1] = (byte) (winner & 0x30);
										int winnerInfo;

										if ((winner & 1) == 0) {
											winner = homeTeam;
											winnerInfo = homeInfo;
										} else {
											winner = awayTeam;
											winnerInfo = awayInfo;
										}
										s_a_i16CompetitionInformation[winnerInfo]++;
										s_a_i16CompetitionInformation[winnerInfo + 1] = 0;
										s_a_i16CompetitionInformation[winnerInfo + 2] = 0;
									}
									sCompetitionPlayersDataAIAdd(stats, homeTeam, awayTeam);
								}
								s_a_i8CompetitionMatchResult[resultOffset] = (byte) winner;
							}

							// Losing the human match (outcome 1) skips the cup update. Reaching
							// the final step after the update means the competition is won.
							if (outcome == 0) {
								sCompetitionCupUpdate(true);
								if (s_iCompetitionStepCurrent == s_iCompetitionStepTotal) {
									outcome = 2;
								}
							}
							sCompetitionPlayersDataSort();
							sCompetitionPlayersDataClean(false);
							competitionOutcome = outcome;
						} else {
							// League / group day
							s_a_i8CompetitionMatchResult = new byte[s_iCompetitionDayMatchCount << 3];

							for (int match = 0; s_iCompetitionDayMatchCount != match; match++) {
								int resultOffset = match << 3;
								byte homeTeam = s_a_i8CompetitionDayMatch[match << 1];
								byte awayTeam = s_a_i8CompetitionDayMatch[(match << 1) + 1];

								// League and group matches never record a winner id.
								s_a_i8CompetitionMatchResult[resultOffset] = -1;

								if (s_iCompetitionHumanMatchIndex == match) {
									s_a_i8CompetitionMatchResult[resultOffset + 2] = (byte) cPitch.sf_a_iTeamGoalCounter[0];
									s_a_i8CompetitionMatchResult[resultOffset + 3] = (byte) cPitch.sf_a_iTeamGoalCounter[1];
									sCompetitionLeagueStatisticsUpdate(homeTeam * 7, awayTeam * 7,
											(short) cPitch.sf_a_iTeamGoalCounter[0],
											(short) cPitch.sf_a_iTeamGoalCounter[1]);
									sCompetitionPlayersDataHumanAdd();

									if ((s_i8CompetitionConfig & 2) != 0) {
										sCompetitionUefaGroupInfoUpdate(homeTeam, awayTeam,
												(short) cPitch.sf_a_iTeamGoalCounter[0],
												(short) cPitch.sf_a_iTeamGoalCounter[1]);
									}
								} else {
									int[] stats = new int[10];

									sCompetitionMatchSimulate(homeTeam, awayTeam, stats);
									s_a_i8CompetitionMatchResult[resultOffset + 2] = (byte) stats[0];
									s_a_i8CompetitionMatchResult[resultOffset + 3] = (byte) stats[1];
									sCompetitionLeagueStatisticsUpdate(homeTeam * 7, awayTeam * 7, (short) stats[0],
											(short) stats[1]);
									sCompetitionPlayersDataAIAdd(stats, homeTeam, awayTeam);

									if ((s_i8CompetitionConfig & 2) != 0) {
										sCompetitionUefaGroupInfoUpdate(homeTeam, awayTeam, (short) stats[0],
												(short) stats[1]);
									}
								}
							}

							int outcome = 0;

							if ((s_i8CompetitionConfig & 1) != 0) {
								// Groups of 4 teams
								int groupCount = s_iCompetitionQualifiedTeamsCount >> 2;

								for (int group = 0; groupCount != group; group++) {
									int groupStart = group << 2;
									sCompetitionLeagueTeamsSort(groupStart, groupStart + 4);
								}
								// Rounds down to the first index of the human's group of 4.
								// Example: 9 gives 8.
								int humanGroupStart = s_iCompetitionHumanTeamIndex >> 2 << 2;

								// On the last group day, the human is out if not in the first two
								// places of the group.
								if (s_iCompetitionStepCurrent == s_iCompetitionGroupLastDay - 1
										&& s_a_i8CompetitionTeamSorted[humanGroupStart] != s_iCompetitionHumanTeamIndex
										&& s_a_i8CompetitionTeamSorted[humanGroupStart + 1] != s_iCompetitionHumanTeamIndex) {
									outcome = 1;
								}
							} else {
								sCompetitionLeagueTeamsSort(0, s_iCompetitionQualifiedTeamsCount);
							}

							if (outcome == 0) {
								if ((s_i16GameModeCurrent & 0x100) != 0 && (s_i8CompetitionConfig & 4) != 0) {
									// Flips bit value 8 and leaves the other bits alone. Java
									// binds & tighter than ^, and ^ tighter than |, so this is (c
									// & ~8) | ((c & 8) ^ 8). Example: 0x0C becomes 0x04, and 0x04
									// becomes 0x0C. It only flips for league mode 0x100 when the
									// bit-4 option is set.
									s_i8CompetitionConfig = (byte) (s_i8CompetitionConfig & ~8
											| s_i8CompetitionConfig & 8 ^ 8);
								}

								// At season end, super challenge only counts as won in the first
								// division. A top-two finish in the lower division, or a
								// bottom-two finish in the first division, sets the division
								// change. Any other result leaves outcome 0.
								if (++s_iCompetitionStepCurrent == s_iCompetitionStepTotal) {
									if (s_a_i8CompetitionTeamSorted[0] == s_iCompetitionHumanTeamIndex
											&& (s_i16GameModeCurrent != 1024
													|| s_bCompetitionSuperChallengeFirstDivision)) {
										outcome = 2;
									} else if (s_i16GameModeCurrent == 1024) {
										// Promotion or relegation
										if (!s_bCompetitionSuperChallengeFirstDivision
												&& (s_a_i8CompetitionTeamSorted[0] == s_iCompetitionHumanTeamIndex
														|| s_a_i8CompetitionTeamSorted[1] == s_iCompetitionHumanTeamIndex)
												|| s_bCompetitionSuperChallengeFirstDivision
														&& (s_a_i8CompetitionTeamSorted[15] == s_iCompetitionHumanTeamIndex
																|| s_a_i8CompetitionTeamSorted[14] == s_iCompetitionHumanTeamIndex)) {
											s_bCompetitionSuperChallengeDivisionChange = true;
										}
									} else {
										outcome = 1;
									}
								}
							}
							sCompetitionPlayersDataSort();
							sCompetitionPlayersDataClean(false);
							competitionOutcome = outcome;
						}

						// A finished or lost competition deletes its saved data. A lost one goes
						// to state 54, and 56 is always entered next.
						if (competitionOutcome != 0) {
							s_bCompetitionEnd = true;
							sCompetitionDataDelete(false);
						}
						if (competitionOutcome == 1) {
							s_iGameStateNext = 54;
						}
						sGameStateStackPush(s_iGameStateNext);
						s_iGameStateNext = 56;

						if (competitionOutcome != 1) {
							if (competitionOutcome == 0) {
								// Save the competition
								if (s_i16GameModeCurrent == 8192 && s_iCompetitionStepCurrent <= 6
										&& 32 == s_iCompetitionTeamsCount) {
									s_iCompetitionTeamsCount += 2;
								}
								int playersCount;

								if (s_a_iCompetitionPlayersData == null) {
									playersCount = 0;
								} else {
									playersCount = s_a_iCompetitionPlayersData.length;
								}
								// Layout: 4 header bytes, 2 bytes per team id, 1 player-count byte
								// and 4 bytes per player. Example: 16 teams and 10 players give 4
								// + 32 + 1 + 40 = 77 bytes before the mode-specific part.
								int dataSize = 4 + (s_iCompetitionTeamsCount << 1) + 1 + (playersCount << 2);
								int totalSize;
								int savedFlag;
								String recordName;

								if (s_i16GameModeCurrent == 256) {
									totalSize = dataSize + s_iCompetitionQualifiedTeamsCount * 6;
									savedFlag = 1;
									recordName = "lg";
								} else if (s_i16GameModeCurrent == 1024) {
									// 8 bytes per team: 2 for the shadow-division team id written
									// below, plus the 6 per team that league mode also reserves.
									// The extra 1 is the division byte (15 or 0).
									totalSize = dataSize + ((s_iCompetitionQualifiedTeamsCount << 3) + 1);
									savedFlag = 4;
									recordName = "sc";
								} else if (s_i16GameModeCurrent == 8192) {
									if ((s_i8CompetitionConfig & 1) != 0) {
										if ((s_i8CompetitionConfig & 2) != 0) {
											dataSize += s_a_i8CompetitionUefaGroupInformation.length;
										}
										if (s_i16GameModeCurrent == 8192 && s_iCompetitionStepCurrent <= 6
												&& 32 == s_iCompetitionTeamsCount) {
											s_iCompetitionQualifiedTeamsCount += 2;
										}
										totalSize = dataSize + s_iCompetitionQualifiedTeamsCount * 6;
										if (s_i16GameModeCurrent == 8192 && s_iCompetitionStepCurrent <= 6
												&& 32 == s_iCompetitionTeamsCount) {
											s_iCompetitionQualifiedTeamsCount -= 2;
										}
									} else {
										if ((s_i8CompetitionConfig & 0x20) != 0) {
											dataSize += s_a_i8CompetitionTeamSorted.length;
										}
										totalSize = dataSize + s_iCompetitionTeamsCount * 3;
									}
									savedFlag = 64;
									recordName = "copa";
								} else {
									if ((s_i8CompetitionConfig & 1) != 0) {
										if ((s_i8CompetitionConfig & 2) != 0) {
											dataSize += s_a_i8CompetitionUefaGroupInformation.length;
										}
										totalSize = dataSize + s_iCompetitionQualifiedTeamsCount * 6;
									} else {
										if ((s_i8CompetitionConfig & 0x20) != 0) {
											dataSize += s_a_i8CompetitionTeamSorted.length;
										}
										totalSize = dataSize + s_iCompetitionTeamsCount * 3;
									}
									if (s_i16GameModeCurrent == 512) {
										savedFlag = 2;
										recordName = "cup";
									} else {
										savedFlag = 8;
										recordName = "uefa";
									}
								}

								byte[] data = new byte[totalSize];
								int writeOffset = 0;

								// The high nibble holds the competition, cut to 4 bits. The low
								// bits hold sf_a_iGameConfiguration[2], a 2-bit value (see line
								// 1123). Example: competition 3 and value 2 give 0x32.
								data[writeOffset++] = (byte) (((s_iCompetitionCurrent & 0xf) << 4)
										+ sf_a_iGameConfiguration[2]);
								data[writeOffset++] = (byte) s_iCompetitionStepCurrent;
								data[writeOffset++] = s_i8CompetitionConfig;
								data[writeOffset++] = (byte) s_iCompetitionHumanTeamIndex;

								for (int team = 0; s_iCompetitionTeamsCount != team; team++) {
									int teamOffset = team * 3;
									data[writeOffset++] = (byte) (s_a_iCompetitionQualifiedTeams[teamOffset] >> 8);
									data[writeOffset++] = (byte) s_a_iCompetitionQualifiedTeams[teamOffset];
								}
								int dataEnd;

								if (s_i16GameModeCurrent == 256) {
									dataEnd = sCompetitionDataLeagueSpecificSave(data, writeOffset);
									s_iCompetitionLeagueDataSize = totalSize;
								} else if (s_i16GameModeCurrent == 1024) {
									for (int team = 0; s_iCompetitionQualifiedTeamsCount != team; team++) {
										data[writeOffset++] = (byte) (s_a_iCompetitionShadowDivisionQualifiedTeams[team]
												>> 8);
										data[writeOffset++] = (byte) s_a_iCompetitionShadowDivisionQualifiedTeams[team];
									}
									if (s_bCompetitionSuperChallengeFirstDivision) {
										data[writeOffset++] = 15;
									} else {
										data[writeOffset++] = 0;
									}
									dataEnd = sCompetitionDataLeagueSpecificSave(data, writeOffset);
									s_iCompetitionSuperChallengeDataSize = totalSize;
								} else {
									if ((s_i8CompetitionConfig & 1) != 0) {
										if ((s_i8CompetitionConfig & 3) == 3) {
											for (int k = 0; k < s_a_i8CompetitionUefaGroupInformation.length; k++) {
												data[writeOffset++] = s_a_i8CompetitionUefaGroupInformation[k];
											}
										}
										dataEnd = sCompetitionDataLeagueSpecificSave(data, writeOffset);
									} else {
										if ((s_i8CompetitionConfig & 0x20) != 0) {
											for (int k = 0; k < s_a_i8CompetitionTeamSorted.length; k++) {
												data[writeOffset++] = s_a_i8CompetitionTeamSorted[k];
											}
										}
										for (int team = 0; s_iCompetitionTeamsCount != team; team++) {
											int infoOffset = team * 3;
											data[writeOffset++] = (byte) s_a_i16CompetitionInformation[infoOffset];
											data[writeOffset++] = (byte) s_a_i16CompetitionInformation[infoOffset + 1];
											data[writeOffset++] = (byte) s_a_i16CompetitionInformation[infoOffset + 2];
										}
										dataEnd = writeOffset;
									}
									if (s_i16GameModeCurrent == 512) {
										s_iCompetitionCupDataSize = totalSize;
									} else if (s_i16GameModeCurrent == 8192) {
										s_iCompetitionCOPADataSize = totalSize;
									} else {
										s_iCompetitionUEFADataSize = totalSize;
									}
								}

								// The player count is saved as one byte, and each player as a
								// big-endian 32-bit int.
								data[dataEnd++] = (byte) playersCount;
								for (int player = 0; playersCount != player; player++) {
									data[dataEnd++] = (byte) (s_a_iCompetitionPlayersData[player] >> 24);
									data[dataEnd++] = (byte) (s_a_iCompetitionPlayersData[player] >> 16);
									data[dataEnd++] = (byte) (s_a_iCompetitionPlayersData[player] >> 8);
									data[dataEnd++] = (byte) s_a_iCompetitionPlayersData[player];
								}
								s_i8GameModeSaved |= savedFlag;
								sDataSave(recordName, data, totalSize);
								// The record sizes and s_i8GameModeSaved are read back from "cnf"
								// at startup (lines 1130-1142). They must be set before this
								// configuration save.
								sGameConfigurationSave();

								if (s_i16GameModeCurrent == 8192 && s_iCompetitionStepCurrent <= 6
										&& 32 == s_iCompetitionTeamsCount) {
									s_iCompetitionTeamsCount -= 2;
								}
								// Knockout modes (0x2a00) outside group stage restore the config
								// captured before this day's cup update. The saved record keeps
								// the updated value.
								if ((s_i16GameModeCurrent & 0x2a00) != 0 && (s_i8CompetitionConfig & 1) == 0) {
									s_i8CompetitionConfig = configSaved;
								}
								// The saved record holds the advanced step, but memory goes back
								// to the earlier step. Only super challenge at season end keeps
								// the advanced step.
								if (s_i16GameModeCurrent != 1024
										|| s_iCompetitionStepCurrent < s_iCompetitionStepTotal) {
									s_iCompetitionStepCurrent = stepSaved;
								}
							} else {
								sGameStateStackPush(s_iGameStateNext);
								s_iGameStateNext = 52;
							}

							// Bonus features
							int featuresBefore = s_iFeaturesUnlocked;
							String bonusText = "";

							if (s_bCompetitionEnd) {
								boolean humanWon;

								if ((s_i16GameModeCurrent & 0x500) != 0) {
									humanWon = s_a_i8CompetitionTeamSorted[0] == s_iCompetitionHumanTeamIndex;
								} else {
									// A knockout is won when the win count equals the rounds after
									// the group stage. Example: total 7 and group last day 3 need
									// 4 wins.
									humanWon = s_a_i16CompetitionInformation[s_iCompetitionHumanTeamIndex * 3]
											== s_iCompetitionStepTotal - s_iCompetitionGroupLastDay;
								}
								if (humanWon) {
									// Bit 1 is only unlocked when sf_a_iGameConfiguration[2] is 2.
									// It applies the same setting as at startup (line 1147).
									if ((s_iFeaturesUnlocked & 1) == 0 && sf_a_iGameConfiguration[2] == 2) {
										s_iFeaturesUnlocked |= 1;
										sf_a_iGameConfiguration[3] = 4;
										bonusText = new StringBuffer().append(bonusText).append(s_a_sText[8]).append('|')
												.toString();
									}
									s_iGameMenuTitleString = 83;
								}
							} else if (s_i16GameModeCurrent == 1024 && s_bCompetitionSuperChallengeDivisionChange) {
								if (!s_bCompetitionSuperChallengeFirstDivision) {
									s_iGameMenuTitleString = 83;
								} else {
									s_iGameMenuTitleString = 405;
								}
								sGameStateStackPush(s_iGameStateNext);
								s_iGameStateNext = 52;
							}

							if (s_iFeaturesUnlocked != featuresBefore) {
								s_sBonusText = new StringBuffer().append(s_a_sText[6]).append('|').append(bonusText)
										.toString();
							}
						}
					} else if (!s_bGameDemo) {
						int featuresBefore = s_iFeaturesUnlocked;
						String bonusText = "";

						// The first win outside competitions unlocks bit 2 and menu entries 85 and
						// 89, the same as at startup (line 1151).
						if ((s_iFeaturesUnlocked & 2) == 0
								&& cPitch.sf_a_iTeamGoalCounter[s_iGameTeamControlledNumber]
										> cPitch.sf_a_iTeamGoalCounter[s_iGameTeamAdversaryNumber]) {
							s_iFeaturesUnlocked |= 2;
							bonusText = new StringBuffer().append(bonusText).append(s_a_sText[7]).append('|').toString();
							sGameMenuEntryLocked(85, false);
							sGameMenuEntryLocked(89, false);
						}

						if (s_iFeaturesUnlocked != featuresBefore) {
							// Only the first unlock in a sequence pushes the bonus screen (53). It
							// also pushes 56 when the stack was empty. Later unlocks only append
							// text.
							if (s_sBonusText == null) {
								if (s_lGameStateStack == 0L) {
									sGameStateStackPush(s_iGameStateNext);
									s_iGameStateNext = 56;
								}
								sGameStateStackPush(s_iGameStateNext);
								s_iGameStateNext = 53;
								s_iGameMenuTitleString = 83;
								s_sBonusText = new StringBuffer().append(s_a_sText[6]).append('|').toString();
							}
							s_sBonusText = new StringBuffer().append(s_sBonusText).append(bonusText).toString();
						}
					}
					sGameMenuUnloadPitch(false);
				}
				break;
			}

			case 52:
				Main.sSoundStopRequest();
				s_oImageMenuCompetAnimCup = null;
				s_sBonusText = null;
				break;

			case 53:
				Main.sSoundStopRequest();
				s_sBonusText = null;
				break;

			case 54:
				if (s_a_i16GameMenuCurrentItem[s_iGameMenuItemSelected] == 74) {
					sGameStateResetProgression();
					int firstSorted;

					if (s_bCompetitionSuperChallengeFirstDivision) {
						firstSorted = 14;
					} else {
						firstSorted = 0;
					}
					// The moving positions are read before the division flag flips. They are the
					// top two (0, 1) of the lower division or the bottom two (14, 15) of the first
					// division.
					byte movingTeamA = s_a_i8CompetitionTeamSorted[firstSorted];
					byte movingTeamB = s_a_i8CompetitionTeamSorted[firstSorted + 1];

					if (s_bCompetitionSuperChallengeDivisionChange) {
						s_bCompetitionSuperChallengeFirstDivision = !s_bCompetitionSuperChallengeFirstDivision;
					}

					sResourceOpen("/o");
					sResourceBufferPrimaryLoad(0, 35677);
					sResourceStreamClose();

					// Swap teams between the current and the shadow division
					int teamOffset = 0;
					for (int team = 0; team < s_iCompetitionQualifiedTeamsCount; team++) {
						int oldTeamId = s_a_iCompetitionQualifiedTeams[teamOffset];

						// XOR: after a division change, every team except the two at the moving
						// positions is replaced by its shadow-division counterpart. Without a
						// change, only the two moving teams are swapped. The replaced id always
						// goes into the shadow list, so the two lists stay complementary.
						if (s_bCompetitionSuperChallengeDivisionChange ^ (movingTeamA == team || movingTeamB == team)) {
							int newTeamId = s_a_iCompetitionShadowDivisionQualifiedTeams[team];
							s_a_iCompetitionQualifiedTeams[teamOffset++] = newTeamId;
							// Per team id: one byte at the id becomes the second int, and three
							// bytes at id + 113 become a big-endian 24-bit third int. The
							// shoot-out weights read that third int as nibbles.
							s_a_iCompetitionQualifiedTeams[teamOffset++] = s_a_i8ResourceBufferPrimary[newTeamId] & 0xff;
							s_a_iCompetitionQualifiedTeams[teamOffset++] = (s_a_i8ResourceBufferPrimary[newTeamId + 113] & 0xff)
									<< 16 | (s_a_i8ResourceBufferPrimary[newTeamId + 113 + 1] & 0xff) << 8
									| s_a_i8ResourceBufferPrimary[newTeamId + 113 + 2] & 0xff;
							s_a_sGameMenuTeamSelectionName[team] = sCompetitionTeamNameLoad(newTeamId);
							s_a_iCompetitionShadowDivisionQualifiedTeams[team] = oldTeamId;
						} else {
							teamOffset += 3;
						}
						// Sorted order is reset to identity for the new season.
						s_a_i8CompetitionTeamSorted[team] = (byte) team;
					}
					sResourceClose();

					s_iCompetitionStepCurrent = 0;
					// 112 = 16 teams × 7 league-statistic shorts, matching the homeTeam * 7
					// indexing.
					s_a_i16CompetitionInformation = new short[112];
					s_bCompetitionSuperChallengeDivisionChange = false;
					s_a_iCompetitionPlayersData = null;
					// The last day's pairings and results went from the results straight here,
					// not through the match list that frees them; the new season builds its own.
					s_a_i8CompetitionDayMatch = null;
					s_a_i8CompetitionMatchResult = null;
				}
				break;

			case 60:
				if (s_iGameStateAllPurposeInteger != sf_a_iGameConfiguration[4]) {
					s_a_sText = sStringLoad((char) (49 + sf_a_iGameConfiguration[4]), 445);
					sGameConfigurationSave();
				}
				break;

			case 61:
				if (s_iGameMenuNextStep == 1) {
					if (s_i16GameModeCurrent == 32 && cPitch.s_bChallengeFreeKickSelectPlayer) {
						cPitch.sRefereeStateMachineChangeState(11);
						cPitch.s_bChallengeFreeKickSelectPlayer = false;
						break;
					}
					if (s_i16GameModeCurrent == 64) {
						s_iFrameCount = s_iGameChallengeFastestGoalFrameCount;
						break;
					}
					if (s_i16GameModeCurrent == 4) {
						cPitch.sCoachUpdateTeamOpponentCount(false, true);
						break;
					}
					if (s_i16GameModeCurrent == 16) {
						cPitch.s_bControlsOneTouch = sf_a_iGameConfiguration[10] == 0;
						cPitch.sTutorialStateBegin();
					}
					break;
				}
				if (s_a_i16GameMenuCurrentItem[s_iGameMenuItemSelected] == 63) {
					cPitch.sDisplayReplayStart(false);
				}
				break;

			case 62:
				// Drops pending presses so a key used in play does not reach the next screen.
				sf_a_iKey[4] = 0;
				Main.sSoundStopRequest();
				break;

			case 65:
				s_sGameStateAllPurposeString = null;
				break;

			case 66:
				s_sGameStateAllPurposeString = null;
				break;

			case 67:
				if (cPitch.s_iRefereeStateCurrent != -1) {
					sGameMenuUnloadInGame();
				}
				break;

			case 68:
				if (cPitch.s_iChallengeFreeKickNumber < cPitch.sf_iChallengeFreeKickCount - 1) {
					sGameMenuUnloadInGame();
				}
				break;

			case 71:
				if (s_a_i16GameMenuCurrentItem[s_iGameMenuItemSelected] != 72
						&& s_a_i16GameMenuCurrentItem[s_iGameMenuItemSelected] != 73) {
					break;
				}
				s_lGameStateStack = 0L;
				break;

			case 72:
			case 73:
				// Closes the records file opened for the score screens.
				sResourceClose(); // Closes records file
				s_a_iMenuChallengeBestScoreTimeTemp = null;
				break;

			case 74:
				if (s_iGameMenuNextStep == 0) {
					sGameMenuUnloadPitch(true);
					s_lGameStateStack = 0L;
				}
				break;

			case 75:
				s_oImageMenuCompetAnimCup = null;
				break;

			case 79:
				if (s_iGameMenuNextStep == 1) {
					m_a_i8EditPlayerChara = null;
				}
				break;

			case 80:
				s_a_i8EditPlayerName = null;
				break;

			case 81:
				s_a_sMenuItemList = null;
				break;

			case 83:
				s_a_sMenuItemList = null;
				break;

			case 84:
				Main.sSoundStopRequest();
				if (s_iGameMenuSoftKeyBack == -1) {
					sGameMenuUnloadPitch(false);
				}
				break;

			default:
				break;
			}

			s_iGameStatePrevious = s_iGameStateCurrent;

			new StringBuffer().append("Enter state: ").append(s_iGameStateNext).toString();

			// Set current and perform all enter state logic
			switch (s_iGameStateCurrent = s_iGameStateNext) {
			case 0:
				pesOut("\t>>>> sf_iGameStateDisplayLanguage....\n");
				s_a_sText = s_a_sLicenses;

				s_a_i16GameMenuCurrentItem = sf_a2_i16GameMenus[0];

				sGameMenuEntrySetIdText(78, 26);
				sGameMenuEntrySetType$255f295(0);
				sGameMenuEntrySetValue(78, 2);

				sGameMenuItemSelectionInitialize(-1);

				s_iGameMenuSoftKeyOk = 32;
				s_iGameMenuSoftKeyBack = -1;
				break;

			case 1:
				pesOut("\t>>>> sf_iGameStateDisplaySoundConfig....\n");

				s_lGameStateStack = 0L;
				s_a_i16GameMenuCurrentItem = sf_a2_i16GameMenus[2];

				sGameMenuItemSelectionInitialize(-1);
				// Overrides the selection made by the initializer.
				s_iGameMenuItemSelected = 0;

				s_iGameMenuSoftKeyBack = -1;
				break;

			case 2:
				pesOut("\t>>>> sf_iGameStateDisplayControlConfig....\n");

				s_lGameStateStack = 0L;
				s_a_i16GameMenuCurrentItem = sf_a2_i16GameMenus[1];

				sGameMenuItemSelectionInitialize(-1);

				s_iGameMenuSoftKeyBack = -1;
				break;

			case 3: {
				pesOut("\t>>>> sf_iGameStateDisplayLogoKonami....\n");

				sResourceOpen("/0");
				s_oImageMenuLogoAnimation = sResourceTextureGet(0, 329);
				s_oImageMenuLogoFinal = sResourceTextureGet(329, 681);
				s_oImageTTMenuLogoFinal = sResourceTextureGet(1010, 3353);
				sResourceClose();

				// Load the configuration; it is dropped when the version changed
				byte[] l_ai8Config;
				// Bytes 0-3 of "cnf" hold, big-endian, the hashCode of the MIDlet-Version
				// property. A mismatch discards saved competitions and the "fgc"/"fkc" records
				// instead of reading the rest. The record must be at least 25 bytes long.
				if (s_oMIDlet.getAppProperty("MIDlet-Version").hashCode() != (((l_ai8Config = sDataLoad("cnf"))[0] & 0xff) << 24)
						+ ((l_ai8Config[1] & 0xff) << 16) + ((l_ai8Config[2] & 0xff) << 8) + (l_ai8Config[3] & 0xff)) {
					s_i8GameModeSaved &= ~0x10;
					sDataDelete("fgc");
					sDataDelete("fkc");
					sCompetitionDataDelete(true);
				} else {
					s_i8GameConfigFirstLaunch = l_ai8Config[4];

					sf_a_iGameConfiguration[4] = l_ai8Config[5];
					// Byte 6 packs four settings: bit 0 goes to [10], bit 1 to [8], bits 2-3 to
					// [2] and bits 4-5 to [0]. Example: 0x2D gives [10] = 1, [8] = 0, [2] = 3 and
					// [0] = 2.
					sf_a_iGameConfiguration[10] = l_ai8Config[6] & 1;
					sf_a_iGameConfiguration[8] = l_ai8Config[6] >> 1 & 1;
					sf_a_iGameConfiguration[2] = l_ai8Config[6] >> 2 & 3;
					sf_a_iGameConfiguration[0] = l_ai8Config[6] >> 4 & 3;

					s_i8GameTutorialCount = l_ai8Config[7];

					s_i8MissionIndexMax = l_ai8Config[8];

					s_iFeaturesUnlocked = l_ai8Config[9] & 0xff;

					s_i8GameModeSaved = l_ai8Config[10];

					s_iCompetitionCupDataSize = ((l_ai8Config[11] & 0xff) << 8) + (l_ai8Config[12] & 0xff);
					s_iCompetitionLeagueDataSize = ((l_ai8Config[13] & 0xff) << 8) + (l_ai8Config[14] & 0xff);
					s_iCompetitionSuperChallengeDataSize = ((l_ai8Config[15] & 0xff) << 8) + (l_ai8Config[16] & 0xff);
					s_iCompetitionUEFADataSize = ((l_ai8Config[17] & 0xff) << 8) + (l_ai8Config[18] & 0xff);

					// The bytes are not in order: 21-22 form the high 16 bits and 19-20 the low 16
					// bits.
					s_i16GameCupWin = ((l_ai8Config[21] & 0xff) << 24) + ((l_ai8Config[22] & 0xff) << 16)
							+ ((l_ai8Config[19] & 0xff) << 8) + (l_ai8Config[20] & 0xff);

					s_iCompetitionCOPADataSize = ((l_ai8Config[23] & 0xff) << 8) + (l_ai8Config[24] & 0xff);

					if (!s_bGameDemo) {
						// Unlock features
						if ((s_iFeaturesUnlocked & 1) != 0) {
							sf_a_iGameConfiguration[3] = 4;
						}

						if ((s_iFeaturesUnlocked & 2) != 0) {
							sGameMenuEntryLocked(85, false);
							sGameMenuEntryLocked(89, false);
						}
					}
				}
				s_iGameMenuTimer = -1;
				// The timer runs 5000 ms of game time.
				s_lGameMenuTimer = s_lGameTime + 5000L;

				s_iLogoLicenseFirstPageY = sf_aLicenseFirstPageYSet[2];

				// With index 2 the visible span is 559 - 259 = 300, which does not exceed 304, so
				// no roll. Index 1 would give 559 - 221 = 338 and roll.
				if (559 - s_iLogoLicenseFirstPageY > 304) {
					s_bLogoNeedRoll = true;
					break;
				}
				s_bLogoNeedRoll = false;
				break;
			}

			case 4:
				pesOut("\t>>>> sf_iGameStateDisplaySplash....\n");

				if (!s_bFlagDontRepeatMusicSplash) {
					Main.sSoundMusicPlay(8);
					s_bFlagDontRepeatMusicSplash = true;
				}
				break;

			case 5:
				pesOut("\t>>>> sf_iGameStateDisplayMenuMain....\n");

				if (4 == s_iCompetitionCurrent) {
					Main.sSoundStopRequest();
				}
				s_lGameStateStack = 0L;

				if (s_bGameUpSell) {
					if (s_bGameDemo) {
						s_a_i16GameMenuCurrentItem = sf_a2_i16GameMenus[6];
					} else {
						s_a_i16GameMenuCurrentItem = sf_a2_i16GameMenus[5];
					}
				} else if (s_bGameDemo && s_i8GameDemoType != 2) {
					s_a_i16GameMenuCurrentItem = sf_a2_i16GameMenus[4];
				} else {
					s_a_i16GameMenuCurrentItem = sf_a2_i16GameMenus[3];
				}

				sGameMenuItemSelectionInitialize(65);
				// 8 and 64 are the saved flags of the "uefa" and "copa" records (see line 794).
				sGameMenuEntrySaveUpdate(26, (byte) 8, 26);
				sGameMenuEntrySaveUpdate(111, (byte) 64, 26);

				s_iGameMenuSoftKeyBack = -1;

				sGameMenuReset();
				break;

			case 6:
				pesOut("\t>>>> sf_iGameStateDisplayMenuSinglePlayer....\n");
				sGameStateDisplayMenuSinglePlayerEnter();
				break;

			case 7:
				pesOut("\t>>>> sf_iGameStateDisplayMenuLoading....\n");
				sGameStateDisplayMenuLoadingEnter();
				break;

			case 9:
				pesOut("\t>>>> sf_iGameStateDisplayMenuCompetitions....\n");
				s_a_i16GameMenuCurrentItem = sf_a2_i16GameMenus[8];

				sGameMenuItemSelectionInitialize(65);

				s_iGameMenuSoftKeyOk = -1;
				s_iGameMenuSoftKeyBack = 3;
				break;

			case 13:
				pesOut("\t>>>> sf_iGameStateDisplayMenuTrainingChallengeSettings....\n");
				sGameStateDisplayMenuTrainingChallengeSettingsEnter();
				break;

			case 14:
				pesOut("\t>>>> sf_iGameStateDisplayMenuOptions....\n");
				sGameStateDisplayMenuOptionsEnter();
				break;

			case 16:
				pesOut("\t>>>> sf_iGameStateDisplayMenuHelp....\n");
				sGameStateDisplayMenuHelpEnter();
				break;

			case 17:
				pesOut("\t>>>> sf_iGameStateDisplayMenuHelpGameModeList....\n");
				sGameStateDisplayMenuHelpListEnter();
				break;

			case 18:
				pesOut("\t>>>> sf_iGameStateDisplayMenuHelpInfoList....\n");
				sGameStateDisplayMenuHelpListEnter();
				break;

			case 19:
				pesOut("\t>>>> sf_iGameStateDisplayMenuHelpControlList....\n");
				sGameStateDisplayMenuHelpListEnter();
				break;

			case 20:
				pesOut("\t>>>> sf_iGameStateDisplayMenuHelpGameModeText....\n");
				sGameStateDisplayMenuHelpTextEnter();
				break;

			case 21:
				pesOut("\t>>>> sf_iGameStateDisplayMenuHelpInfoText....\n");
				sGameStateDisplayMenuHelpTextEnter();
				break;

			case 22:
				pesOut("\t>>>> sf_iGameStateDisplayMenuHelpControlText....\n");
				sGameStateDisplayMenuHelpControlTextEnter();
				break;

			case 23:
				pesOut("\t>>>> sf_iGameStateDisplayMenuAbout....\n");
				sGameStateDisplayMenuAboutEnter();
				break;

			case 24:
				pesOut("\t>>>> sf_iGameStateDisplayMenuGetMoreGames....\n");
				sGameStateDisplayMenuGetGameEnter();
				break;

			case 25:
				pesOut("\t>>>> sf_iGameStateDisplayMenuQuit....\n");
				sGameStateDisplayMenuQuitEnter();
				break;

			case 26:
				pesOut("\t>>>> sf_iGameStateDisplayMenuGameSettings....\n");

				// Set menu to use
				if (s_i16GameModeCurrent == 8192) {
					s_a_i16GameMenuCurrentItem = sf_a2_i16GameMenus[59];
				} else if (s_i16GameModeCurrent > 128) {
					s_a_i16GameMenuCurrentItem = sf_a2_i16GameMenus[10];
				} else {
					// Stadium images load only for modes up to 128. Exit of state 26 frees them
					// only for modes outside 0x2f00.
					s_a_i16GameMenuCurrentItem = sf_a2_i16GameMenus[9];

					// Load stadiums
					sResourceOpen("/k");
					s_oImageMenuStadiumSelection = sResourceTextureGet(0, 8455);
					sResourceClose();
				}

				sGameMenuItemSelectionInitialize(65);

				s_iGameMenuSoftKeyBack = 3;
				s_iGameMenuSoftKeyOk = 307;
				break;

			case 27:
				pesOut("\t>>>> sf_iGameStateDisplayMenuLoadGame....\n");
				sGameStateDisplayMenuLoadGameEnter();
				break;

			case 28:
				pesOut("\t>>>> sf_iGameStateDisplayMenuCompetitionType....\n");
				sGameStateDisplayMenuCompetitionTypeEnter();
				break;

			case 29:
				pesOut("\t>>>> sf_iGameStateDisplayMenuDrawOfLots....\n");
				s_iGameMenuTimer = 22;
				break;

			case 30:
				pesOut("\t>>>> sf_iGameStateDisplayMenuNextMatches....\n");
				sGameMenuCompetitionSetTitle();

				s_a_i16GameMenuCurrentItem = sf_a2_i16GameMenus[40];
				sGameMenuItemSelectionInitialize(65);
				s_iGameMenuSoftKeyBack = 3;
				break;

			case 31:
				pesOut("\t>>>> sf_iGameStateDisplayMenuScorersRanking....\n");
				sGameStateDisplayMenuScorersRankingEnter();
				break;

			case 32:
				pesOut("\t>>>> sf_iGameStateDisplayMenuLocationNations....\n");
				sGameStateDisplayMenuCompetitionLocationClubsNationsEnter();
				break;

			case 33:
				pesOut("\t>>>> sf_iGameStateDisplayMenuLocationClubs....\n");
				sGameStateDisplayMenuCompetitionLocationClubsNationsEnter();
				break;

			case 34:
				pesOut("\t>>>> sf_iGameStateDisplayMenuCompetitionAnim....\n");
				sGameStateDisplayMenuCompetitionAnimEnter();
				break;

			case 35:
				pesOut("\t>>>> sGameStateDisplayMenuCupGraphicEnter....\n");
				sGameStateDisplayMenuCupGraphicEnter();
				break;

			case 36:
				pesOut("\t>>>> sf_iGameStateDisplayMenuLeagueTable....\n");
				sGameStateDisplayMenuLeagueTableEnter();
				break;

			case 37:
				pesOut("\t>>>> sf_iGameStateDisplayMenuMatchGroup....\n");
				sGameStateDisplayMenuMatchGroupEnter();
				break;

			case 38:
				pesOut("\t>>>> sf_iGameStateDisplayMenuMatchList....\n");
				sGameStateDisplayMenuMatchListEnter();
				break;

			case 40:
				pesOut("\t>>>> sf_iGameStateDisplayMenuSelectTeamGroup....\n");
				sGameStateDisplayMenuSelectTeamGroupEnter();
				break;

			case 41:
				pesOut("\t>>>> sf_iGameStateDisplayMenuSelectTeam....\n");
				sGameStateDisplayMenuSelectTeamEnter();
				break;

			case 42:
				pesOut("\t>>>> sf_iGameStateDisplayMenuSelectUniform....\n");
				sGameStateDisplayMenuSelectUniformEnter();
				break;

			case 43:
				pesOut("\t>>>> sf_iGameStateDisplayMenuMatchSettings....\n");
				sGameStateDisplayMenuMatchSettingsEnter();
				break;

			case 44:
				pesOut("\t>>>> sf_iGameStateDisplayMenuPlayerChange....\n");
				sGameStateDisplayMenuChangePlayerEnter();
				break;

			case 45:
				pesOut("\t>>>> sf_iGameStateDisplayMenuFormation....\n");
				sGameStateDisplayMenuFormationEnter();
				break;

			case 46:
				pesOut("\t>>>> sf_iGameStateDisplayMenuFormationInGame....\n");
				sGameStateDisplayMenuFormationInGameEnter();
				break;

			case 47:
				pesOut("\t>>>> sf_iGameStateDisplayMenuEndOfPeriod....\n");
				sGameStateDisplayMenuEndOfPeriodEnter();
				break;

			case 48:
				pesOut("\t>>>> sf_iGameStateDisplayMenuMatchDetails....\n");
				sGameStateDisplayMenuMatchDetailsEnter();
				break;

			case 49:
				pesOut("\t>>>> sf_iGameStateDisplayMenuGoalScorers....\n");

				s_iGameMenuSoftKeyOk = -1;
				s_iGameMenuSoftKeyBack = 3;
				s_iGameMenuListStart = 0;
				s_iGameMenuListEnd = 8;
				break;

			case 50:
				pesOut("\t>>>> sf_iGameStateDisplayMenuReturnMainMenu....\n");
				sGameStateDisplayMenuQuitEnter();
				break;

			case 51:
				pesOut("\t>>>> sf_iGameStateDisplayMenuMatchResults....\n");
				sGameStateDisplayMenuMatchResultsEnter();
				break;

			case 52:
				pesOut("\t>>>> sf_iGameStateDisplayMenuCompetitionAnimEnd....\n");
				sGameStateDisplayMenuCompetitionAnimEndEnter();
				break;

			case 53:
				pesOut("\t>>>> sf_iGameStateDisplayMenuMatchNormalAnimEnd....\n");
				sGameStateDisplayMenuMatchNormalAnimEndEnter();
				break;

			case 54:
				pesOut("\t>>>> sf_iGameStateDisplayMenuCompetitionResults....\n");
				sGameStateDisplayMenuCompetitionResultsEnter();
				break;

			case 56:
				pesOut("\t>>>> sf_iGameStateDisplayMenuSaving....\n");
				sGameStateDisplayMenuSavingEnter();
				break;

			case 57:
				pesOut("\t>>>> sf_iGameStateDisplayMenuLockerRoom....\n");
				sGameStateDisplayMenuLockerRoomEnter();
				break;

			case 58:
				pesOut("\t>>>> sf_iGameStateDisplayMenuEraseData....\n");
				sGameStateDisplayMenuEraseDataEnter();
				break;

			case 59:
				pesOut("\t>>>> sf_iGameStateDisplayMenuDataErased....\n");
				sGameStateDisplayMenuDataErasedEnter();
				break;

			case 60:
				pesOut("\t>>>> sf_iGameStateDisplayMenuLanguage....\n");
				sGameStateDisplayMenuLanguageEnter();
				break;

			case 61:
				pesOut("\t>>>> sf_iGameStateDisplayMenuPause....\n");
				sGameStateDisplayMenuPauseEnter();
				break;

			case 62:
				pesOut("\t>>>> sGameStatePlayEnter....\n");
				sGameStatePlayEnter();
				break;

			case 63:
				pesOut("\t>>>> sf_iGameStateReplay....\n");
				sGameStateReplayEnter();
				break;

			case 64:
				sGameConfigurationSave();
				break;

			case 65:
				System.out.println("\t>>>> sGameStateDisplayDisclaimerEnter....\n");
				sGameStateDisplayDisclaimerEnter();
				break;

			case 66:
				pesOut("\t>>>> sf_iGameStateDisplayMenuChallenge....\n");
				sGameStateDisplayMenuChallengeEnter();
				break;

			case 67:
				pesOut("\t>>>> sf_iGameStateDisplayMenuSelectKicker....\n");
				sGameStateDisplayMenuSelectKickerEnter();
				break;

			case 68:
				pesOut("\t>>>> sf_iGameStateDisplayChallengeFreeKick....\n");
				sGameStateDisplayMenuChallengeFreeKickEnter();
				break;

			case 69:
				pesOut("\t>>>> sf_iGameStateDisplayChallengeFastestGoal....\n");
				sGameStateDisplayMenuChallengeFastestGoalEnter();
				break;

			case 70:
				pesOut("\t>>>> sf_iGameStateDisplayChallengeCongratulation....\n");
				sGameStateDisplayMenuChallengeCongratulationEnter();
				break;

			case 71:
				pesOut("\t>>>> sf_iGameStateDisplayChallengeResults....\n");
				sGameStateDisplayMenuChallengeResultsEnter();
				break;

			case 72:
				pesOut("\t>>>> sf_iGameStateDisplayChallengeScoreFreeKick....\n");
				sGameStateDisplayMenuChallengeScoreEnter();
				break;

			case 73:
				pesOut("\t>>>> sf_iGameStateDisplayChallengeScoreFastestGoal....\n");
				sGameStateDisplayMenuChallengeScoreEnter();
				break;

			case 74:
				pesOut("\t>>>> sf_iGameStateDisplayChallengeRestart....\n");
				sGameStateDisplayMenuChallengeRestartEnter();
				break;

			case 75:
				pesOut("\t>>>> sf_iGameStateDisplayMenuGallery....\n");
				sGameStateDisplayMenuGalleryEnter();
				break;

			case 76:
				System.out.println("\t>>>> sf_iGameStateDisplayDemoWarning....\n");
				// The box is 10 pixels taller than the text.
				s_iGameMenuBoxMultiFunctionHeight = sTextTotalHeightGet(s_a_sText[105]) + 10;
				s_iGameMenuSoftKeyOk = 307;
				s_iGameMenuSoftKeyBack = 3;
				break;

			case 77:
				pesOut("\t>>>> sf_iGameStateDisplayMenuEditTeamMode....\n");
				sGameStateDisplayMenuEditTeamModeEnter();
				break;

			case 78:
				pesOut("\t>>>> sf_iGameStateDisplayMenuEditTeam....\n");
				sGameStateDisplayMenuEditTeamEnter();
				break;

			case 79:
				pesOut("\t>>>> sf_iGameStateDisplayMenuEditPlayer....\n");
				sGameStateDisplayMenuEditPlayerEnter();
				break;

			case 80:
				pesOut("\t>>>> sf_iGameStateDisplayMenuEditName....\n");
				sGameStateDisplayMenuEditNameEnter();
				break;

			case 81:
				pesOut("\t>>>> sf_iGameStateDisplayMenuEditMatchList....\n");
				sGameStateDisplayMenuEditMatchListEnter();
				break;

			case 82:
				pesOut("\t>>>> sf_iGameStateDisplayMenuTraining....\n");
				sGameStateDisplayMenuTrainingEnter();
				break;

			case 83:
				pesOut("\t>>>> sf_iGameStateDisplayMenuMissionList....\n");
				sGameStateDisplayMenuMissionListEnter();
				break;

			case 84:
				pesOut("\t>>>> sf_iGameStateDisplayMenuMissionBriefing....\n");
				sGameStateDisplayMenuMissionBriefingEnter();
				break;

			default:
				break;
			}

			// Exit handlers read 0 or 1 here, so the state's execute code must set it before
			// leaving. Each transition resets it to -1.
			s_iGameMenuNextStep = -1;
		}

		// Execute current game state
		switch (s_iGameStateCurrent) {
		case 0:
			sGameStateDisplayLanguageExecute();
			break;

		case 1:
			sGameStateDisplaySoundConfigExecute();
			break;

		case 2:
			sGameStateDisplayControlConfigExecute();
			break;

		case 3:
			sGameStateDisplayLogoKonamiExecute();
			break;

		case 4:
			sGameStateDisplaySplashExecute();
			break;

		case 5:
			sGameStateDisplayMenuMainExecute();
			break;

		case 6:
			sGameStateDisplayMenuSinglePlayerExecute();
			break;

		case 7:
			sGameStateDisplayMenuLoadingExecute();
			break;

		case 9:
			sGameStateDisplayMenuCompetitionsExecute();
			break;

		case 13:
			sGameStateDisplayMenuTrainingChallengeSettingsExecute();
			break;

		case 14:
			sGameStateDisplayMenuOptionsExecute();
			break;

		case 16:
			sGameStateDisplayMenuHelpExecute();
			break;

		case 17:
		case 18:
		case 19:
			sGameStateDisplayMenuHelpListExecute();
			break;

		case 20:
		case 21:
			sGameStateDisplayMenuHelpTextExecute();
			break;

		case 22:
			sGameStateDisplayMenuHelpControlTextExecute();
			break;

		case 23:
			sGameStateDisplayMenuAboutExecute();
			break;

		case 24:
			sGameStateDisplayMenuGetGameExecute();
			break;

		case 25:
		case 50:
			sGameStateDisplayMenuQuitExecute();
			break;

		case 26:
			sGameStateDisplayMenuGameSettingsExecute();
			break;

		case 27:
			sGameStateDisplayMenuLoadGameExecute();
			break;

		case 28:
			sGameStateDisplayMenuCompetitionTypeExecute();
			break;

		case 29:
			sGameStateDisplayMenuDrawOfLotsExecute();
			break;

		case 30:
			sGameStateDisplayMenuNextMatchesExecute();
			break;

		case 31:
			sGameStateDisplayMenuScorersRankingExecute();
			break;

		case 32:
		case 33:
			sGameStateDisplayMenuCompetitionLocationClubsNationsExecute();
			break;

		case 34:
			sGameStateDisplayMenuCompetitionAnimExecute();
			break;

		case 35:
			sGameStateDisplayMenuCupGraphicExecute();
			break;

		case 36:
			sGameStateDisplayMenuLeagueTableExecute();
			break;

		case 37:
			sGameStateDisplayMenuMatchGroupExecute();
			break;

		case 38:
			sGameStateDisplayMenuMatchListExecute();
			break;

		case 40:
			sGameStateDisplayMenuSelectTeamGroupExecute();
			break;

		case 41:
			sGameStateDisplayMenuSelectTeamExecute();
			break;

		case 42:
			sGameStateDisplayMenuSelectUniformExecute();
			break;

		case 43:
			sGameStateDisplayMenuMatchSettingsExecute();
			break;

		case 44:
			sGameStateDisplayMenuChangePlayerExecute();
			break;

		case 45:
			sGameStateDisplayMenuFormationExecute();
			break;

		case 46:
			sGameStateDisplayMenuFormationInGameExecute();
			break;

		case 47:
			sGameStateDisplayMenuEndOfPeriodExecute();
			break;

		case 48:
			sGameStateDisplayMenuMatchDetailsExecute();
			break;

		case 49:
			sGameStateDisplayMenuGoalScorersExecute();
			break;

		case 51:
			sGameStateDisplayMenuMatchResultsExecute();
			break;

		case 52:
			sGameStateDisplayMenuCompetitionAnimEndExecute();
			break;

		case 53:
			sGameStateDisplayMenuMatchNormalAnimEndExecute();
			break;

		case 54:
			sGameStateDisplayMenuCompetitionResultsExecute();
			break;

		case 56:
			sGameStateDisplayMenuSavingExecute();
			break;

		case 57:
			sGameStateDisplayMenuLockerRoomExecute();
			break;

		case 58:
			sGameStateDisplayMenuEraseDataExecute();
			break;

		case 59:
			sGameStateDisplayMenuDataErasedExecute();
			break;

		case 60:
			sGameStateDisplayMenuLanguageExecute();
			break;

		case 61:
			sGameStateDisplayMenuPauseExecute();
			break;

		case 62:
			sGameStatePlayExecute();
			break;

		case 63:
			sGameStateReplayExecute();
			break;

		case 64:
			// State 64 has already saved the configuration on entry.
			s_oMIDlet.notifyDestroyed();
			break;

		case 65:
			sGameStateDisplayDisclaimerExecute();
			break;

		case 66:
			sGameStateDisplayMenuChallengeExecute();
			break;

		case 67:
			sGameStateDisplayMenuSelectKickerExecute();
			break;

		case 68:
			sGameStateDisplayMenuChallengeFreeKickExecute();
			break;

		case 69:
			sGameStateDisplayMenuChallengeFastestGoalExecute();
			break;

		case 70:
			sGameStateDisplayMenuChallengeCongratulationExecute();
			break;

		case 71:
			sGameStateDisplayMenuChallengeResultsExecute();
			break;

		case 72:
		case 73:
			sGameStateDisplayMenuChallengeScoreExecute();
			break;

		case 74:
			sGameStateDisplayMenuChallengeRestartExecute();
			break;

		case 75:
			sGameStateDisplayMenuGalleryExecute();
			break;

		case 76:
			sGameStateDisplayDemoWarningExecute();
			break;

		case 77:
			sGameStateDisplayMenuEditTeamModeExecute();
			break;

		case 78:
			sGameStateDisplayMenuEditTeamExecute();
			break;

		case 79:
			sGameStateDisplayMenuEditPlayerExecute();
			break;

		case 80:
			sGameStateDisplayMenuEditNameExecute();
			break;

		case 81:
			sGameStateDisplayMenuEditMatchListExecute();
			break;

		case 82:
			sGameStateDisplayMenuTrainingExecute();
			break;

		case 83:
			sGameStateDisplayMenuMissionListExecute();
			break;

		case 84:
			sGameStateDisplayMenuMissionBriefingExecute();
			break;

		default:
			break;
		}

		sGameKeyUpdateEnd();

		// Queues this object's run() on the event thread, which keeps the loop going.
		Main.s_oDisplay.callSerially(this);
	}


	public final void hideNotify() {
		Main.sSoundStopRequest();

		if (s_iGameStateCurrent == 62) {
			// Only a running match is paused; other states keep their place.
			cPitch.s_bGamePause = true;
		}
	}


	public final void showNotify() {
		Main.sSoundMusicResume();

		// Clears any key left held across the interruption.
		s_iKeyPressedLocal = 0;

		repaint();
		// Forces the paint to happen now instead of waiting.
		// Only a shown canvas has a paint to serve: MicroEmulator calls showNotify before the
		// canvas is current, and its serviceRepaints then throws and stops its event thread.
		if (isShown()) {
			serviceRepaints();
		}
	}

	/**
	 * The menu driver, run once a frame after sGameMenuUpdateSoftKey. OK applies the selected
	 * entry: its action (bits 2-3 of the flag word, argument in bits 11-14) and then the state in
	 * bits 4-10, or a step back for type 2. Back steps back. Up and down move over the unlocked
	 * entries within the 10-row window, and left and right step the value of a type 1 entry. With
	 * p_bSoftKeyOk false the caller owns the OK label: the language screen shows its own, and on
	 * the settings screens (26, 13) OK confirms the whole screen, whose entries are all type 1.
	 */
	static void sGameMenuItemSelectionUpdate(boolean p_bSoftKeyOk)
	{
		// A list whose entries are all locked (a page of locked missions) has nothing to act on.
		if (s_iGameMenuItemSelected >= s_iGameMenuItemTotal)
		{
			if (s_iGameMenuNextStep == 1)
			{
				sGameStateMachineChangeState(-1);
			}
			return;
		}

		int iFlags = sGameMenuEntryFlagsGet(s_a_i16GameMenuCurrentItem[s_iGameMenuItemSelected]);

		if (s_iGameMenuNextStep == 1)
		{
			sGameStateMachineChangeState(-1);
		}
		else if (s_iGameMenuNextStep == 0)
		{
			// Type 1 entries offer no OK; their value is changed with left and right.
			if ((iFlags & 0x8000) == 0 && (iFlags & 3) != 1)
			{
				int iArgument = iFlags >> 11 & 0xF;

				switch (iFlags >> 2 & 3)
				{
					case 1:
						// The row is the value: language 0 to 2, control scheme, sound off or on.
						sf_a_iGameConfiguration[iArgument] = s_iGameMenuItemSelected;
						break;

					case 2:
						// One bit per game mode, as sGameMenuCompetitionSetTitle reads them.
						s_i16GameModeCurrent = (short) (1 << iArgument);
						break;

					case 3:
						s_iCompetitionCurrent = iArgument;
						break;

					default:
						break;
				}

				if ((iFlags & 3) == 2)
				{
					// Exit handlers read next step 1 as back or resume.
					s_iGameMenuNextStep = 1;
					sGameStateMachineChangeState(-1);
				}
				else
				{
					sGameStateMachineChangeState(iFlags >> 4 & 0x7F);
				}
			}
		}
		else if ((sf_a_iKey[4] & 0x8203) != 0)
		{
			// Up (0x201) or down (0x8002), wrapping and passing over locked entries. The entry
			// left behind is unlocked, so the search always ends.
			int iStep = (sf_a_iKey[4] & 0x201) != 0 ? s_iGameMenuItemTotal - 1 : 1;
			int iItem = s_iGameMenuItemSelected;

			do
			{
				iItem = (iItem + iStep) % s_iGameMenuItemTotal;
			}
			while ((sGameMenuEntryFlagsGet(s_a_i16GameMenuCurrentItem[iItem]) & 0x8000) != 0);

			s_iGameMenuItemSelected = iItem;

			// Keep the selection inside the window of at most 10 rows.
			if (iItem < s_iGameMenuListStart)
			{
				s_iGameMenuListStart = iItem;
			}
			else if (iItem >= s_iGameMenuListEnd)
			{
				s_iGameMenuListStart = iItem - 9;
			}
			s_iGameMenuListEnd = s_iGameMenuListStart + (s_iGameMenuItemTotal > 10 ? 10 : s_iGameMenuItemTotal);

			iFlags = sGameMenuEntryFlagsGet(s_a_i16GameMenuCurrentItem[iItem]);
		}
		else if ((sf_a_iKey[4] & 0x280C) != 0 && (iFlags & 3) == 1)
		{
			// Configuration values come in pairs: the value, then how many values there are.
			int iParameter = iFlags >> 4 & 0x7F;
			int iCount = sf_a_iGameConfiguration[iParameter + 1];

			if ((sf_a_iKey[4] & 0x804) != 0)
			{
				sf_a_iGameConfiguration[iParameter] = (sf_a_iGameConfiguration[iParameter] + iCount - 1) % iCount;
			}
			else
			{
				sf_a_iGameConfiguration[iParameter] = (sf_a_iGameConfiguration[iParameter] + 1) % iCount;
			}
		}

		if (p_bSoftKeyOk)
		{
			// As sGameMenuItemSelectionInitialize: no OK on a type 1 entry.
			s_iGameMenuSoftKeyOk = (iFlags & 3) == 1 ? -1 : 307;
		}
	}


	/**
	 * Back at the main menu or the single player menu: no mode, no follow-up mode, no
	 * competition (nor its data) and no teams chosen. The adversary is team 1, which almost every flow assumes.
	 */
	static void sGameMenuReset()
	{
		s_i16GameModeCurrent = 0;
		// -1 is "no follow-up mode", which ends a tutorial back in the menu.
		s_i16GameModeNext = -1;
		s_iCompetitionCurrent = -1;
		s_iGameTeamControlledNumber = 0;
		s_iGameTeamAdversaryNumber = 1;
		s_a2_iGameTeamsData[0] = null;
		s_a2_iGameTeamsData[1] = null;
		s_a_iGameTeamsIndex[0] = -1;
		s_a_iGameTeamsIndex[1] = -1;
		s_a_iGameTeamsGroup[0] = -1;
		s_a_iGameTeamsGroup[1] = -1;
		// The uniform and match settings screens take null players as a fresh start.
		s_a_oGameMenuPlayers = null;
		// A competition left here (ended, or saved) must not hand its last match day to the
		// next one: the match list builds a day only when none is held.
		sCompetitionUnload();
	}


	/**
	 * Data kept for the whole menu session: the licences and credits of the language (the
	 * language screen shows the licences), the message background (also drawn in a match) and
	 * the offsets of the team tables in "/m".
	 */
	static void sGameMenuLoadMenuPartOne()
	{
		switch (sf_a_iGameConfiguration[4])
		{
			case 1:
				s_a_sCredits = sStringLoad('h', 20);
				s_a_sLicenses = sStringLoad('i', 55);
				break;
			case 2:
				s_a_sCredits = sStringLoad('f', 20);
				s_a_sLicenses = sStringLoad('g', 55);
				break;
			default:
				s_a_sCredits = sStringLoad('x', 20);
				s_a_sLicenses = sStringLoad('y', 55);
				break;
		}

		sResourceOpen("/j");
		s_oMessageBackground = sResourceTextureGet(515, 163);
		sResourceClose();

		// Twelve big-endian offsets, into the 992-byte block at 2130 that the callers load, of
		// the count-prefixed team tables.
		sResourceOpen("/m");
		byte[] a_i8Offsets = sResourceArrayByteGet(2106, 24);
		sResourceClose();
		s_a_iCompetitionDatabaseOffset = new int[12];
		for (int i = 0; i < 12; i++)
		{
			s_a_iCompetitionDatabaseOffset[i] = (a_i8Offsets[i << 1] & 0xFF) << 8 | a_i8Offsets[(i << 1) + 1] & 0xFF;
		}
	}


	/**
	 * The menu images that a match drops (loading step 1 and sGameMenuUnloadMenuPartTwo), and
	 * with p_bFormationData the formation tables, which the pitch drops as well.
	 */
	static void sGameMenuLoadMenuPartTwo(boolean p_bFormationData)
	{
		// Offsets ascend within each open.
		sResourceOpen("/j");
		s_oImageMenuBoxCorner = sResourceTextureGet(678, 124);
		s_oImageMenuFormationMap = sResourceTextureGet(802, 145);
		s_oImageMenuFormationPlayer = sResourceTextureGet(1174, 102);
		s_oImageMenuPlayerPhysicalCondition = sResourceTextureGet(1276, 120);
		sResourceClose();

		sResourceOpen("/k");
		s_oImageMenuTeamDiagram = sResourceTextureGet(8455, 200);
		s_oImageMenuPlayerDiagram = sResourceTextureGet(8655, 200);
		s_oImageMenuTeamLocked = sResourceTextureGet(8855, 200);
		s_oImageMenuTeamGroupLogo = sResourceTextureGet(9055, 200);
		s_oImageMenuTeamFlag = sResourceTextureGet(30065, 200);
		s_oImageMenuCompetAnimBackground = sResourceTextureGet(30265, 200);
		s_oImageMenuCompetUefaLogo = sResourceTextureGet(30465, 200);
		sResourceClose();

		if (p_bFormationData)
		{
			sGameMenuFormationDataLoad();
		}
		sGameMenuLoadBackground();
	}


	/**
	 * Loading step 1 drops most menu images itself; this drops the rest of part two.
	 */
	static void sGameMenuUnloadMenuPartTwo()
	{
		s_oImageMenuFormationMap = null;
		s_oImageMenuFormationPlayer = null;
		s_oImageMenuPlayerDiagram = null;
		s_oImageMenuPlayerPhysicalCondition = null;
		s_oImageMenuBackground = null;
	}


	/**
	 * The menu background, loaded only when none is held: callers drop it first when the
	 * competition changes between the two UEFA competitions and the rest.
	 */
	static void sGameMenuLoadBackground()
	{
		if (s_oImageMenuBackground == null)
		{
			sResourceOpen("/k");
			if (s_iCompetitionCurrent == 4)
			{
				s_oImageMenuBackground = sResourceTextureGet(30965, 300);
			}
			else if (s_iCompetitionCurrent == 5)
			{
				s_oImageMenuBackground = sResourceTextureGet(31265, 300);
			}
			else
			{
				s_oImageMenuBackground = sResourceTextureGet(30665, 300);
			}
			sResourceClose();
		}
	}


	/**
	 * Menus shown during or right after a match. They all draw the background; with p_bFormation
	 * the formation, player list and player screens also need the formation tables (dropped by
	 * the pitch), both teams' mini-map positions and their images. Loading twice is harmless.
	 */
	static void sGameMenuLoadInGame(boolean p_bFormation)
	{
		sGameMenuLoadBackground();

		if (p_bFormation)
		{
			sGameMenuFormationDataLoad();
			s_a2_iGameMenuFormationPlayerPosition[0] = sGameMenuFormationMiniMapInitialize(0);
			s_a2_iGameMenuFormationPlayerPosition[1] = sGameMenuFormationMiniMapInitialize(1);

			sResourceOpen("/j");
			s_oImageMenuFormationMap = sResourceTextureGet(802, 145);
			s_oImageMenuFormationPlayer = sResourceTextureGet(1174, 102);
			s_oImageMenuPlayerPhysicalCondition = sResourceTextureGet(1276, 120);
			sResourceClose();

			sResourceOpen("/k");
			s_oImageMenuPlayerDiagram = sResourceTextureGet(8655, 200);
			sResourceClose();
		}
	}


	/**
	 * Back to play: frees what sGameMenuLoadInGame added.
	 */
	static void sGameMenuUnloadInGame()
	{
		s_oImageMenuBackground = null;
		s_oImageMenuFormationMap = null;
		s_oImageMenuFormationPlayer = null;
		s_oImageMenuPlayerDiagram = null;
		s_oImageMenuPlayerPhysicalCondition = null;
		s_a_i8FormationMenuData = null;
		s_a_i8FormationGroupVariant = null;
		s_a_i8FormationGroup = null;
	}


	/**
	 * Leaves the pitch for the menus: unloads the match and the players built for it (the menus
	 * build them again from the kept team data), and loads the menu data again as state 3 does.
	 * p_bFormationData is false where the state just left had already loaded the formation
	 * tables (sGameMenuLoadInGame(true) in states 51 and 84).
	 */
	static void sGameMenuUnloadPitch(boolean p_bFormationData)
	{
		cPitch.sPitchUnload();
		s_a_oGameMenuPlayers = null;
		sGameMenuLoadMenuPartOne();
		sGameMenuLoadMenuPartTwo(p_bFormationData);
	}


	/**
	 * Forgets the chosen teams, their players and flags; the groups are kept, so the team list
	 * shown next is the same.
	 */
	static void sGameMenuUnloadTeams()
	{
		s_a2_iGameTeamsData[0] = null;
		s_a2_iGameTeamsData[1] = null;
		s_a_oGameMenuPlayers = null;
		s_a_oImageMenuTeamFlag = null;
		s_a_iGameTeamsIndex[0] = -1;
		s_a_iGameTeamsIndex[1] = -1;
	}


	/**
	 * Loading step 0. Quick play and the tutorial reach the match without choosing teams: two
	 * different teams are drawn from random team groups (the demo groups in a demo), with the
	 * first and second uniforms. The players are built for every match that has none yet.
	 */
	static void sGameMenuLoadTeamRandomly()
	{
		if (s_a2_iGameTeamsData[0] == null || s_a2_iGameTeamsData[1] == null)
		{
			int[] a_iTeamId = new int[2];

			sResourceOpen("/m");
			sResourceBufferPrimaryLoad(2130, 992);
			sResourceStreamClose();
			for (int iTeam = 0; iTeam < 2; iTeam++)
			{
				do
				{
					int iGroup;
					if (!s_bGameDemo)
					{
						// The team groups of the group screen, two ints per group.
						iGroup = sf_a_iDatabaseTeamGroupMatchModeID[cMath.sRand(0, sf_a_iDatabaseTeamGroupMatchModeID.length >> 1) << 1];
					}
					else if (s_i8GameDemoType != 1)
					{
						iGroup = 9;
					}
					else
					{
						iGroup = 10;
					}
					int iTable = s_a_iCompetitionDatabaseOffset[iGroup];
					int iIndex = cMath.sRand(0, s_a_i8ResourceBufferPrimary[iTable] & 0xFF);
					a_iTeamId[iTeam] = (s_a_i8ResourceBufferPrimary[iTable + 1 + (iIndex << 1)] & 0xFF) << 8
									   | s_a_i8ResourceBufferPrimary[iTable + 2 + (iIndex << 1)] & 0xFF;
					s_a_iGameTeamsGroup[iTeam] = iGroup;
					s_a_iGameTeamsIndex[iTeam] = iIndex;
				}
				while (iTeam == 1 && a_iTeamId[1] == a_iTeamId[0]);
			}

			sResourceOpen("/o");
			sResourceBufferPrimaryLoad(0, 35677);
			sResourceStreamClose();
			sDatabaseTeamDataLoad(0, a_iTeamId[0]);
			sDatabaseTeamDataLoad(1, a_iTeamId[1]);
			sResourceClose();

			sGameMenuGetTeamFlag(0);
			sGameMenuGetTeamFlag(1);
			s_a_iGameMenuUniformColor[0] = 0;
			s_a_iGameMenuUniformColor[1] = 1;
			s_iGameTeamControlledNumber = 0;
			s_iGameTeamAdversaryNumber = 1;
		}

		// Steps 11 and 15 build the pitch players from these.
		if (s_a_oGameMenuPlayers == null)
		{
			sGameMenuResetTeam();
		}
	}


	/**
	 * Left and right turn the page, wrapping within p_iPageCount pages. Returns true when the
	 * page changed, so the caller rebuilds it.
	 */
	static boolean sGameMenuPageNext(int p_iPageCount)
	{
		if ((sf_a_iKey[4] & 0x804) != 0)
		{
			s_iGameMenuPageCount = (s_iGameMenuPageCount + p_iPageCount - 1) % p_iPageCount;
			return true;
		}
		if ((sf_a_iKey[4] & 0x2008) != 0)
		{
			s_iGameMenuPageCount = (s_iGameMenuPageCount + 1) % p_iPageCount;
			return true;
		}
		return false;
	}


	/**
	 * Fills the rows of the current page (edit-team opponents, missions) with their names. Rows up
	 * to the progress step take p_iEntryUnlocked, the rest the locked entry 104. The selection
	 * goes to the progress row on its page, else to the first row when unlocked, else nowhere.
	 */
	static void sGameMenuPageItemListUpdate(int p_iRowsPerPage, int p_iEntryUnlocked)
	{
		int iFirst = s_iGameMenuPageCount * p_iRowsPerPage;

		for (int i = 0; i < p_iRowsPerPage; i++)
		{
			s_a_sMenuItemList[i] = s_a_sGameMenuTeamSelectionName[iFirst + i];
			s_a_i16GameMenuCurrentItem[i] = (short) (iFirst + i <= s_iCompetitionStepCurrent ? p_iEntryUnlocked : 104);
		}

		if (s_iCompetitionStepCurrent < iFirst)
		{
			s_iGameMenuItemSelected = p_iRowsPerPage;
			s_iGameMenuSoftKeyOk = -1;
		}
		else
		{
			s_iGameMenuItemSelected = s_iCompetitionStepCurrent < iFirst + p_iRowsPerPage ? s_iCompetitionStepCurrent - iFirst : 0;
			s_iGameMenuSoftKeyOk = 307;
		}
	}


	/**
	 * Team p_iTeam becomes the team whose record starts at byte p_iTeamId of "/o", which the
	 * caller has loaded into the primary buffer. The data words are those of the team lists:
	 * id, flag frame (+0), formation (the byte at +112 is group << 2 | variant, the team's
	 * default in bits 6-11), ratings and flag texture (+113, 24 bits), uniform colours (+180, one
	 * nibble per uniform); then the full name (+181) and the short name.
	 */
	static void sDatabaseTeamDataLoad(int p_iTeam, int p_iTeamId)
	{
		byte[] a_i8Data = s_a_i8ResourceBufferPrimary;
		int[] a_iTeam = s_a2_iGameTeamsData[p_iTeam] = new int[5];

		a_iTeam[0] = p_iTeamId;
		a_iTeam[1] = a_i8Data[p_iTeamId] & 0xFF;
		a_iTeam[2] = (a_i8Data[p_iTeamId + 112] & 0xFF) << 6;
		a_iTeam[3] = (a_i8Data[p_iTeamId + 113] & 0xFF) << 16 | (a_i8Data[p_iTeamId + 114] & 0xFF) << 8 | a_i8Data[p_iTeamId + 115] & 0xFF;
		a_iTeam[4] = a_i8Data[p_iTeamId + 180] & 0xFF;
		try
		{
			DataInputStream oNames = new DataInputStream(new ByteArrayInputStream(a_i8Data, p_iTeamId + 181, a_i8Data.length - p_iTeamId - 181));
			s_a_sGameTeamsName[p_iTeam << 1] = oNames.readUTF();
			s_a_sGameTeamsName[(p_iTeam << 1) + 1] = oNames.readUTF();
		}
		catch (Throwable e) {}
	}


	/**
	 * The team list of a group: the count-prefixed table p_iGroup of "/m", and for each team the
	 * same five data words and two names as sDatabaseTeamDataLoad.
	 */
	static void sDatabaseTeamDataListLoad(int p_iGroup)
	{
		sResourceOpen("/m");
		sResourceBufferPrimaryLoad(2130, 992);
		sResourceStreamClose();
		int iTable = s_a_iCompetitionDatabaseOffset[p_iGroup];
		s_iGameMenuTeamCount = s_a_i8ResourceBufferPrimary[iTable++] & 0xFF;
		int[] a_iTeamId = new int[s_iGameMenuTeamCount];
		for (int i = 0; i < s_iGameMenuTeamCount; i++)
		{
			a_iTeamId[i] = (s_a_i8ResourceBufferPrimary[iTable++] & 0xFF) << 8 | s_a_i8ResourceBufferPrimary[iTable++] & 0xFF;
		}

		sResourceOpen("/o");
		sResourceBufferPrimaryLoad(0, 35677);
		sResourceStreamClose();
		byte[] a_i8Data = s_a_i8ResourceBufferPrimary;
		s_a_iGameMenuTeamSelectionData = new int[s_iGameMenuTeamCount * 5];
		s_a_sGameMenuTeamSelectionName = new String[s_iGameMenuTeamCount << 1];
		for (int i = 0; i < s_iGameMenuTeamCount; i++)
		{
			int iId = a_iTeamId[i];
			int iData = i * 5;
			s_a_iGameMenuTeamSelectionData[iData] = iId;
			s_a_iGameMenuTeamSelectionData[iData + 1] = a_i8Data[iId] & 0xFF;
			s_a_iGameMenuTeamSelectionData[iData + 2] = (a_i8Data[iId + 112] & 0xFF) << 6;
			s_a_iGameMenuTeamSelectionData[iData + 3] = (a_i8Data[iId + 113] & 0xFF) << 16 | (a_i8Data[iId + 114] & 0xFF) << 8 | a_i8Data[iId + 115] & 0xFF;
			s_a_iGameMenuTeamSelectionData[iData + 4] = a_i8Data[iId + 180] & 0xFF;
			try
			{
				DataInputStream oNames = new DataInputStream(new ByteArrayInputStream(a_i8Data, iId + 181, a_i8Data.length - iId - 181));
				s_a_sGameMenuTeamSelectionName[i << 1] = oNames.readUTF();
				s_a_sGameMenuTeamSelectionName[(i << 1) + 1] = oNames.readUTF();
			}
			catch (Throwable e) {}
		}
		sResourceClose();
	}
}
