import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class cGame extends Canvas implements Runnable {
   public static final int[] sf_a_iGameConfiguration;
   
   private static short[][] sf_a2_i16GameMenus;
   
   /**
    * The current graphics context.
    */
   public static Graphics s_oGraphics;
   
   /**
    * The Resource data stream.
    */
   private static InputStream s_oResourceStream;
   
   private static byte s_i8GameModeSaved;
   
   
   /**
    * The in game texts array.
    */
   public static String[] s_a_sText;
   
   public static cSprite s_oSpriteFontMenuItem;
   
   public static final byte[] sf_a_i8FontMenuItem;
   
   private static int s_iGameChallengeFastestGoalFrameCount;
   
   private static short[] s_a_i16GameMenuCurrentItem;
   
   private static int s_iGameMenuItemSelected;
   
   /**
    * The game state stack.
    * States of 7 bits each.
    */
   private static long s_lGameStateStack;
   
   /**
    * The previous game state value.
    */
   private static int s_iGameStatePrevious;
   
   /**
    * The current game state value.
    */
   public static int s_iGameStateCurrent;
   
   /**
    * The game state value to switch to.
    */
   private static int s_iGameStateNext;
   
   /**
    * All-purpose string of the current state (for instance the disclaimer text).
    */
   private static String s_sGameStateAllPurposeString;
   
   /**
    * The current game mode value.
    */
   public static short s_i16GameModeCurrent;
   
   public static short s_i16GameModeNext;
   
   /**
    * The player selected team IO index.
    */
   public static int s_iGameTeamControlledNumber;
   
   /**
    * Each team group value.
    */
   private static int[] s_a_iGameTeamsGroup;
   
   /**
    * The teams data.
    */
   public static int[][] s_a2_iGameTeamsData;
   
   private static int s_iGameMenuNextStep;
   
   private static int s_iGameFontTitleY;
   
   /**
    * Menu timer generic use (including screen persistence).
    */
   private static int s_iGameMenuTimer;
   
   private static int s_iGameMenuBoxMultiFunctionHeight;
   
   public static int s_iGameMenuSoftKeyBack;
   
   public static int s_iGameMenuSoftKeyOk;
   
   /**
    * The current frame count.
    */
   public static int s_iFrameCount;
   
   /**
    * Desired frame rate (frames per second).
    */
   private static int s_iFrameRateExpected;
   
   /**
    * Time of the last frame, used for frame rate pacing.
    */
   private static long s_lGameTime;
   
   public static int s_iGameRefreshAll;
   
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
            cSound.sSoundEffectPlayRequest(7, true);
         }
         else if (cPitch.s_iRefereeStateNext == 3 && 0 != (cPitch.s_iRefereeStatusFlag & 0xc)) {
            cSound.sSoundEffectPlayRequest(7, false);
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
}
