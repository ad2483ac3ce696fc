import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class cGame extends Canvas implements Runnable {
   private static MIDlet s_oMIDlet;
   public static Graphics s_oGraphics;

   public static final int[] sf_a_iGameConfiguration;

   private static short[][] sf_a2_i16GameMenus;
   private static short[] s_a_i16GameMenuCurrentItem;

   private static int s_iGameMenuItemSelected;

   public static byte s_i8GameTutorialCount;
   public static short s_i16GameModeCurrent;

   private static int s_i16GameCupWin;
   private static int s_iGameMenuPageCount;
   private static int s_iCompetitionStepCurrent;
   private static int s_iCompetitionStepTotal;
   private static byte s_i8CompetitionConfig;

   private static int s_iGameStateAllPurposeInteger;

   public static int s_iGameMenuSoftKeyOk;
   public static int s_iGameMenuSoftKeyBack;

   private static int s_iGameMenuNextStep;
   private static int s_iGameMenuTimer;

   private static int s_iGameFontTitleY;

   public static final int[] sf_a_iKey;

   public static int s_iGameTeamControlledNumber;
   public static int s_iGameRefreshAll;

   private static final int[] sf_a_iGameCupText;
   private static int s_iGameMenuListStart;
   private static int s_iGameMenuListEnd;

   private static int sf_isubMenuOffsetWidth;
   private static Image s_oImageMenuItemSelectedLine;

   private static byte s_i8GameModeSaved;
   private static byte s_i8MissionIndexMax;
   public static Image[] s_a_oImageMenuTeamFlag;
   private static Image s_oImageMenuCompetAnimCup;
   public static boolean s_bGameDemo;
   public static int s_iMessageFrame;
   private static String s_sGameDemoUrl;
   private static byte s_i8GameDemoType;

   public static String[] s_a_sText;
   public static cSprite s_oSpriteFontMenuItem;
   public static cSprite s_oSpriteFontMenuTitle;
   public static final byte[] sf_a_i8FontMenuItem;
   public static final byte[] sf_a_i8FontMenuTitle;

   private static int s_iGameMenuTitleString;
   private static int s_iGameMenuBoxMultiFunctionHeight;
   private static String s_sBonusText;
   private static int s_iFeaturesUnlocked;
   private static boolean s_bCompetitionEnd;
   private static boolean s_bCompetitionSuperChallengeFirstDivision;
   private static boolean s_bCompetitionSuperChallengeDivisionChange;

   private static String s_sGameStateAllPurposeString;

   private static final void sGameStateDisplayMenuCompetitionAnimEndEnter() {
      cSound.sSoundMusicPlay(12);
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
      cSound.sSoundMusicPlay(12);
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
      s_iGameMenuBoxMultiFunctionHeight = sTextTotalHeightGet$505d15af(s_a_sText[338]) + 10;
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
}
