import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class cGame extends Canvas implements Runnable
{

    private static int sf_isubMenuOffsetWidth;
    private static Image s_oImageMenuItemSelectedLine;
    public static final int[] sf_a_iKey;
    public static Graphics s_oGraphics;
    private static Image s_oImageMenuCompetMiniCup;
    public static int s_iCompetitionCurrent;
    public static String[] s_a_sText;
    private static int s_iCompetitionHumanTeamIndex;
  
    private static int s_iCompetitionStepCurrent;
    private static int s_iCompetitionStepTotal;
    private static int s_iCompetitionQualifiedTeamsCount;
    private static byte[] s_a_i8CompetitionTeamSorted;
    private static byte[] s_a_i8CompetitionMatchResult;

    
    private static boolean s_bCompetitionEnd;

    private static int s_iCompetitionCupLevelMax;
    private static boolean s_bCompetitionSuperChallengeFirstDivision;

    
    private static int[] s_a_iCompetitionPlayersData;


    private static int s_iGameMenuItemSelected;

    private static int s_iGameStateAllPurposeInteger;

    public static short s_i16GameModeCurrent;

    private static int s_iGameMenuListStart;
    private static int s_iGameMenuListEnd;
    private static int s_iGameMenuNextStep;
    private static int s_iGameFontTitleY;

  private static int s_iGameFontTitleSubMenuY;
  

  public static int s_iGameMenuSoftKeyBack;

  public static int s_iGameMenuSoftKeyOk;
  public static int s_iGameRefreshAll;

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
      
      int i1 = 120 - (l >> 1);
      int j1 = 152 - (j >> 1);
      sGameMenuDisplayStrokeRect(i1, j1, l, j);
      s_oGraphics.setColor(0x222222);
      s_oGraphics.fillRect(i1, j1, l, j);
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
      int k2 = 239;
      // Mode 1024 adds a division header, which pushes the table down and shortens the scroll
      // arrow range.
      if(s_i16GameModeCurrent == 1024)
      {
        j = 52;
        
        int j1 = 52;
        int l1 = 0;
        
        
        String s2 = s_a_sText[112] + " ";
        if(s_bCompetitionSuperChallengeFirstDivision)
          s2 = s2 + 1;
        else
          s2 = s2 + 2;
        
        sGameMenuDisplaySelectedItemLine(s_oGraphics, s_oImageMenuItemSelectedLine, l1, j1, sf_isubMenuOffsetWidth);
        sStringDisplay(s2,  120, (52 - sf_isubMenuOffsetWidth), 3);
        
        
        k = 61;
        k2 = 226;
      }
      sGameMenuTableTeamPointDraw(s_iGameStateAllPurposeInteger, k);
       sGameMenuDisplayArrowScrolling(s_iCompetitionQualifiedTeamsCount, 231, j, k2, 1);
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
  
}
