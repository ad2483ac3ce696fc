public final class cPitch 
{      
    /**
     * tableau des offset des cellules autour de la meilleur cellule de soutien
     * -> le tableau est parcouru depuis la fin car dans la direction de l'attaque on prefere selectionner une cellule en retrait du joueur support
     */
    private static final int[] sf_a_iCoachGridAdjacentCellSupportMove = new int[]{4,-2, 4,-3, 4,-4, 4,-5, 3,-2, 3,-3, 3,-4};

    /**
     * tableau des offset des cellules autour de la meilleur cellule de soutien
     * utilise quand le support est proche de la ligne de hors jeu : la cellule est cherchee en retrait
     */         
    private static final int[] sf_a_iCoachGridAdjacentCellBackSupportMove = new int[]{-2,-2,-2,-3,-2,-4,-1,-2,-1,-3,-1,-4,-1,-5};
     
    /**
     * les statistiques du jeu en cours
     * index 0/1 : le compteur de balle par equipe
     */          
    public static final int[] sf_a_iGameStatistics = new int[]{0, 0, 4, 0, 0, 350, 0, 0, 351, 0, 0, 89, 0, 0, 143, 0, 0, 312};
    
    /**
     * l'indice de la ligne de hors jeu de chaque team
     */         
    public static final int[] sf_a_iRefereeTeamOffsideRowIndex = new int[2];

    /**
     * indique si le jeu est en pause
     */
    public static boolean           s_bGamePause;

    /**
     * indique si le temps compte ou non
     */         
    private static boolean          s_bGameTimeCount;
    
    /**
     * le compteur de temps de jeu couru
     */
    private static int              s_iGameTimeCounter;
    
    /**
     * indice de l'equipe en situation d'avantage
     */         
    public static int             s_iTeamAdvantageNumber;
    
    /**
     * indice de l'equipe en situation de desavantage
     */         
    private static int             s_iTeamDisadvantageNumber;
    
    /**
     * structure pour le stockage des joueurs en jeu
     */                 
    public static cPlayer[]        s_a_oPlayer;
    
    /**
     * le dernier joueur qui a touche la balle
     */
    public static cPlayer          s_oPlayerLastTouchedBall;
    
    /**
     * le joueur actuellement controle sur le terrain
     */
    public static cPlayer          s_oPlayerControlledCurrent;

    /**
     * tableau des parametres de reglage disponible par equipe
     */
    public static int[][]          s_a2_iDifficultyTeamSettings = new int[2][];
    
    /**
     * delai avant l'arret du tutorial
     */         
    private static int             s_iTutorialDelay;
    
    /**
     * indique qu'on est en mode REPLAY
     */         
    public static boolean           s_bGameReplay;
    
    /**
     * memoire de l'ia centrale du match
     */         
    public static int[][]          s_a2_iCoachTeamBrain;
    
    
    /**
     * le joueur de chaque equipe le mieux place pour intercepter la balle
     */         
    public static cPlayer[]        s_a_oCoachTeamBrainBestPlayer;
    
    
    /**
     * indice des joueurs de chaque equipe tries selon la note de leur cellule
     */
    public static byte[][]          s_a2_i8CoachTeamBrainPlayerMarkSorted;
                            
    /**
     * la grille de notation du terrain
     * une cellule est indexee par (ligne << 5) + colonne
     */
    public static short[]               s_a_i16CoachGridCellMark;

    /**
     * le nombre de joueurs presents dans chaque cellule de la grille
     */
    public static byte[]                s_a_i8CoachGridCellOccupied;

    /**
     * la position de la cellule dans le repere du terrain
     */         
    public static int              s_fCoachCellConvertedX;
    /**
     * Read right after sCoachConvertGridToPitch.
     */
    public static int              s_fCoachCellConvertedY;

    /**
     * les donnees de la passe centrale
     */          
    public static cPlayer[]      s_a_oCoachBestPartner;
    /**
     * Update frames left before the cached pass partner is searched again; the same counter is
     * shared by both teams.
     */
    private static int				s_iCoachBestPartnerTimer;
            
    /**
     * les donnees du soutien actif
     */          
    public static cPlayer[]      s_a_oCoachActiveSupportBestPartner;
    /**
     * Recomputed every 8th frame.
     */
    public static cPlayer          s_oCoachSupportedPlayer;
    /**
     * One cell per supporter slot, -1 when none.
     */
    public static int[]            s_a_iCoachActiveSupportBestCell;


    /**
     * la ligne de formation de defense, de centre et d'attaque de chaque equipe
     * la valeur contenu dans le tableau fait reference a la position en x
     * index 0 : defense, index 1 : centre, index 2 : attaque
     */         
    public static int[][]          s_a2_fCoachFormationTeamLines;

    /**
     * la machine a etat de l'arbitre :
     * -> etat actuel
     * -> etat suivant
     */         
    public static int             s_iRefereeStateCurrent = -1;
    public static int             s_iRefereeStateNext = -1;
    public static int             s_iRefereeStatusFlag;

    /**
     * gestion du compte a rebours du defi en cours
     */         
    public static int             s_iChallengeTimer;

    /**
     * l'update specifique au jeu du terrain
     */         
    public static final void sUpdate()
    {	
        // Replay and pause skip everything, including the time and possession counters.
        if (true == s_bGameReplay)
        {
            return;
        }
        
        if (true == s_bGamePause)
        {
            return;
        }

        if (true == s_bGameTimeCount)
        {
            // Counts only while time runs: one frame per update for the last toucher's team.
            s_iGameTimeCounter++;
            if (cPitch.s_oPlayerLastTouchedBall != null)
            {
                cPitch.sf_a_iGameStatistics[0 + cPitch.s_oPlayerLastTouchedBall.m_iTeamNumber]++;
            }
        }
        
        // animation de la balle
        cBall.sBallUpdate();
                    
        // Lines are recomputed only while someone has touched the ball and the referee state is
        // none of 0, 1, 6, 9, 10. Otherwise the previous lines stay.
        if ((cPitch.s_oPlayerLastTouchedBall != null) && (s_iRefereeStateCurrent != 0) && (s_iRefereeStateCurrent != 1) &&
            (s_iRefereeStateCurrent != 10) && (s_iRefereeStateCurrent != 6) && (s_iRefereeStateCurrent != 9))
        {
            int iTeamNumber;
            int iTeamOffSide;
            final int[] a_iTeamLine;
            final int[] a_iOpponentTeamLine;
            int iLineX;
            int iLineY;
            int iOpponentLineX;
            
            iTeamNumber = cPitch.s_oPlayerLastTouchedBall.m_iTeamNumber;
            iTeamOffSide = 1-iTeamNumber;        
            a_iTeamLine = cPitch.s_a2_fCoachFormationTeamLines[iTeamNumber];                
            a_iOpponentTeamLine = cPitch.s_a2_fCoachFormationTeamLines[iTeamOffSide];                
            
            // decalage de la ligne d'attaque par rapport a la balle
            if (iTeamNumber == 0)
            {
                // The attack line is pushed 6826 ahead of the ball: toward +x for team 0 and -x
                // for team 1.
                iLineX = cBall.s_fBallX + 6826;
            } else
            {
                iLineX = cBall.s_fBallX - 6826;
            }
            iLineX = cPitch.sTeamPlayerVsPitchMinXGet(iTeamNumber, iLineX, 9344);
            
            // recherche dans la team du joueur le plus en avant
            iLineX = cPitch.sTeamPlayerVsPitchMaxXGet(iTeamNumber, iLineX, 3520);                        
            // sauvegarde de la position du joueur en avant de l'equipe
            a_iTeamLine[2] = iLineX;
            
            // positionnement de la ligne de centre et de defense
            if (iTeamNumber == 0)
            {
                // The centre and defence lines trail by 5120 each. For example, attack 10000 for
                // team 0 gives centre 4880 and defence -240.
                a_iTeamLine[1] = iLineX - 5120;
                a_iTeamLine[0] = a_iTeamLine[1] - 5120;
            } else
            {
                a_iTeamLine[1] = iLineX + 5120;
                a_iTeamLine[0] = a_iTeamLine[1] + 5120;
            }
            
            // ligne de defense de l'equipe adverse
            iOpponentLineX = cPitch.sTeamPlayerVsPitchMinXGet(iTeamOffSide, a_iTeamLine[2], s_a2_iDifficultyTeamSettings[iTeamOffSide][5]);                            
            iOpponentLineX = cPitch.sTeamPlayerVsPitchMaxXGet(iTeamOffSide, iOpponentLineX, -9344);            
            // The opponent defence line starts from this team's attack line and the opponent's
            // setting 5.
            a_iOpponentTeamLine[0] = iOpponentLineX;                                               

            // positionnement de la ligne de centre et d'attaque adverse
            if (iTeamOffSide == 0)
            {
                // The opponent lines are spaced 3840 apart, measured from its defence line.
                a_iOpponentTeamLine[1] = iOpponentLineX + 3840;
                a_iOpponentTeamLine[2] = a_iOpponentTeamLine[1] + 3840;
            } else
            {
                a_iOpponentTeamLine[1] = iOpponentLineX - 3840;
                a_iOpponentTeamLine[2] = a_iOpponentTeamLine[1] - 3840;
            }
                
            // ajustement des ecarts en y
            int iZoneRatio = cPlayer.sf_a_iFormationScaleInfo[iTeamNumber][3] << 8;
            // The sum is negated below, so the result exceeds 5802 only when the formation scale
            // term is negative enough to outweigh both ball terms. For example, a scale of -40
            // gives -10240; at ball (0,0) the half-width becomes 10240.
            iZoneRatio += cMath.sAbs(cBall.s_fBallY >> 1);
            iZoneRatio += cMath.sAbs(cBall.s_fBallX >> 3);        
            iZoneRatio = -iZoneRatio;
            
            // ecart minimal d'espacement entre les joueurs en Y
            if (iZoneRatio < 5802)
            {
                iZoneRatio = 5802;
            }
            
            // gestion des limites des separations en y (iLineX : borne basse, iLineY : borne haute)
            if(cBall.s_fBallY + iZoneRatio >= 6656)
            {
                // The band [iLineX, iLineY] has width 2 * iZoneRatio and is centred on the ball,
                // then shifted to stay inside ±6656. For example, ball y 2000 with ratio 5802
                // gives -4948 to 6656. A ratio above 6656 pushes the far bound past the other
                // edge.
                iLineX = 6656 - (iZoneRatio << 1);
                iLineY = 6656;
            } else
            {
                if(cBall.s_fBallY - iZoneRatio <= -6656)
                {
                    iLineX = -6656;
                    iLineY = -6656 + (iZoneRatio << 1);
                } else
                {
                    iLineX = cBall.s_fBallY - iZoneRatio;
                    iLineY = cBall.s_fBallY + iZoneRatio;  
                }
            }
                                          
            if(iTeamNumber == 0)
            {     
                // The lower x line is always passed first. For team 0 the defence line lies below
                // the attack line, and for its opponent, team 1, the attack line lies below the
                // defence line. The team 1 branch swaps the order for the same reason.
                cPlayer.sSteeringKeepFormationScale(iTeamNumber, a_iTeamLine[0], a_iTeamLine[2], iLineX, iLineY);
                cPlayer.sSteeringKeepFormationScale(iTeamOffSide, a_iOpponentTeamLine[2], a_iOpponentTeamLine[0], iLineX, iLineY);
            } else
            {                    
                cPlayer.sSteeringKeepFormationScale(iTeamNumber, a_iTeamLine[2], a_iTeamLine[0], iLineX, iLineY);
                cPlayer.sSteeringKeepFormationScale(iTeamOffSide, a_iOpponentTeamLine[0], a_iOpponentTeamLine[2], iLineX, iLineY);
            }
        }
        
        // update au ralenti de la grille de notation
        if ((cGame.s_iFrameCount & 7) == 0)
        {
            cPlayer ePlayer;
            int iPlayerIndex;
            int iCellLocation;
            int iPlayerMark;
            
            // The grid and sorting run every 8th frame only.
            iPlayerIndex = cPitch.s_a_oPlayer.length;
            while (iPlayerIndex-- > 0)
            {
                ePlayer = cPitch.s_a_oPlayer[iPlayerIndex];
                // A player who cannot play gets cell -1, which removes his mark and occupancy.
                if (ePlayer.m_bCannotPlay == true)
                {
                    iCellLocation = -1;
                } else
                {
                    iCellLocation = cPitch.sCoachConvertPitchToGrid(ePlayer.m_fX, ePlayer.m_fY);
                }
                // The grid holds each player's mark and occupancy only at m_iCellLocation, so that
                // field changes only here, together with both updates. Changing it elsewhere
                // leaves stale marks behind.
                if (iCellLocation != ePlayer.m_iCellLocation)
                {
                    // poids de la marque suivant le type du joueur
                    if ((ePlayer.m_iType & 1) != 0)
                    {
                        // The weight is 16 when type bit 0 is set and 3 otherwise.
                        iPlayerMark = 16;
                    } else
                    {
                        iPlayerMark = 3;
                    }
                    if (ePlayer.m_iTeamNumber == 0)
                    {
                        // Team 0 adds positive marks and team 1 negative ones, so a higher cell
                        // mark favours team 0. The old cell loses exactly what the new cell gains.
                        cPitch.sCoachPitchZonePlayerMarksAdd(ePlayer.m_iCellLocation, (short)(-iPlayerMark));
                        cPitch.sCoachPitchZonePlayerMarksAdd(iCellLocation, (short)(iPlayerMark));
                    } else
                    {
                        cPitch.sCoachPitchZonePlayerMarksAdd(ePlayer.m_iCellLocation, (short)(iPlayerMark));
                        cPitch.sCoachPitchZonePlayerMarksAdd(iCellLocation, (short)(-iPlayerMark));
                    }
                    
                    if (ePlayer.m_iCellLocation != -1)
                    {
                        s_a_i8CoachGridCellOccupied[ePlayer.m_iCellLocation]--;
                    }                        
                    if (iCellLocation != -1)
                    {
                        s_a_i8CoachGridCellOccupied[iCellLocation]++;                            
                    }
                    ePlayer.m_iCellLocation = iCellLocation;
                }
            }
            
            // la gestion de la balle
            iCellLocation = cPitch.sCoachConvertPitchToGrid(cBall.s_fBallX, cBall.s_fBallY);
            if (iCellLocation != cBall.s_iBallCellLocation)                    
            {
                // The ball mark is +32 for either team. It moves only when the ball changes cell.
                cPitch.sCoachPitchZoneBallMarksAdd(cBall.s_iBallCellLocation, (short)(-32));
                cPitch.sCoachPitchZoneBallMarksAdd(iCellLocation, (short)(32));                
                cBall.s_iBallCellLocation = iCellLocation;
            }

    	    // tri des positions du meilleur au moins bon pour chaque equipe
            int iSortIndex;
            int iPlayerSortedBitField;
            final short[] a_iOldValue;
            final int[] a_iSel;
            
            a_iOldValue = new short[2];                        
            a_iSel = new int[2];                               
            iPlayerSortedBitField = 0;
            // Selection sort in 11 passes, one player per team per pass. Each team must have at
            // least 11 entries, or -1 is stored. The int bit field allows at most 32 players.
            for (iSortIndex = 0; iSortIndex < 11; iSortIndex++)
            {
                a_iSel[0] = -1;
                a_iSel[1] = -1;
                iPlayerIndex = cPitch.s_a_oPlayer.length;
                while (iPlayerIndex-- > 0)
                {
                    // recherche si le joueur a ete traite
                    if ((iPlayerSortedBitField & (1<<iPlayerIndex)) == 0)
                    {
                        final int iPlayerTeam = cPitch.s_a_oPlayer[iPlayerIndex].m_iTeamNumber;
                        short iCellMark;
                        if((iCellLocation = cPitch.s_a_oPlayer[iPlayerIndex].m_iCellLocation) != -1)
                        {
                            iCellMark = s_a_i16CoachGridCellMark[iCellLocation];
                        } else
                        {
                            // gestion de l'inactivite des joueurs
                            if(iPlayerTeam == 0)
                            {
                                // Players off the grid get the worst possible mark for their team,
                                // so they sort last.
                                iCellMark = -32767;
                            } else
                            {
                                iCellMark = 32767;
                            }
                        }
                        // Team 0 takes the highest mark and team 1 the lowest. On a tie, team 0
                        // keeps the player met first (the highest index) and team 1 the one met
                        // last (the lowest index).
                        if ((a_iSel[iPlayerTeam] == -1) || ((iCellMark > a_iOldValue[iPlayerTeam])^(iPlayerTeam == 1)))
                        {
                            a_iOldValue[iPlayerTeam] = iCellMark;
                            a_iSel[iPlayerTeam] = iPlayerIndex;
                        }                            
                    }
                }

                s_a2_i8CoachTeamBrainPlayerMarkSorted[0][iSortIndex] = (byte)a_iSel[0];
                s_a2_i8CoachTeamBrainPlayerMarkSorted[1][iSortIndex] = (byte)a_iSel[1];                
                iPlayerSortedBitField |= ((1<<a_iSel[0])|(1<<a_iSel[1]));
            }
        }
                                    
        // update au ralenti de l'equipe en controle de la balle
        if ((cGame.s_iFrameCount & 1) == 1)
        {
            // Cleared on odd frames only; on even frames the previous result remains.
            s_a_oCoachTeamBrainBestPlayer[0] = null;
            s_a_oCoachTeamBrainBestPlayer[1] = null;
            
            // The prediction search runs in referee states 2 and 6 only.
            if ((s_iRefereeStateCurrent == 2) || (s_iRefereeStateCurrent == 6))
            {
                int[] a_iBrainTeam0;
                int[] a_iBrainTeam1;
                int iTryFrameCount;
                int iLimitDistance0;
                int iLimitDistance1;
                final int iDistanceAdd;
                int iExcludedPlayerBitField;
                int iPlayerIndex;
                int iTeamInControl;
                
                // Brain entries: 0-2 predicted ball x, y, z; 3 the frame of the best player; 4
                // that player's distance; 5 the control flag.
                a_iBrainTeam0 = s_a2_iCoachTeamBrain[0];
                a_iBrainTeam1 = s_a2_iCoachTeamBrain[1];
                // Large start values mean no player found. A team with no best player keeps them,
                // and so loses the frame comparison below.
                a_iBrainTeam0[3]= Integer.MAX_VALUE >> 8;                
                a_iBrainTeam1[3]= Integer.MAX_VALUE >> 8;
                a_iBrainTeam0[4]= Integer.MAX_VALUE >> 8;                
                a_iBrainTeam1[4]= Integer.MAX_VALUE >> 8;
                iTryFrameCount = 0;
                // Reach starts at 240 and grows each step: by 200 for players with type bit 0
                // clear and by twice team 0's setting 13 otherwise. For example, at frame 6 the
                // first reach is 240 + 3 * 200 = 840.
                iLimitDistance0 = 240;
                iLimitDistance1 = 240;
                iDistanceAdd = (s_a2_iDifficultyTeamSettings[0][13]<<1);
                iExcludedPlayerBitField = 0;
                
                iPlayerIndex = cPitch.s_a_oPlayer.length;
                while (iPlayerIndex-- > 0)
                {
                    if (cPitch.s_a_oPlayer[iPlayerIndex].m_bCannotPlay == true)
                    {
                        iExcludedPlayerBitField |= 1<<iPlayerIndex;
                    }
                }
                
                // Steps of 2 frames, up to frame 20 (10 predictions). The loop stops early when
                // both teams have a best player or the prediction fails.
                do
                {
                    iTryFrameCount += 2;
                    if (cBall.sBallPredictPosition(iTryFrameCount) != 0)
                    {
                        // balle non valide
                        break;
                    }
                    // augmentation de la plage max avec le temps de prediction
                    iLimitDistance0 += 200;
                    iLimitDistance1 += iDistanceAdd;
                                                            
                    // recherche du joueur le plus proche de la balle                            
                    final int iBallPredictedX = cBall.s_fBallPredictedX;
                    final int iBallPredictedY = cBall.s_fBallPredictedY;
                    final int iBallPredictedZ = cBall.s_fBallPredictedZ;
                    iPlayerIndex = cPitch.s_a_oPlayer.length;
                    while (iPlayerIndex-- > 0)
                    {
                        // ignore les joueurs exclus
                        if ((iExcludedPlayerBitField & (1 << iPlayerIndex)) != 0)
                        {
                            continue;
                        }
                        
                        final cPlayer ePlayer = cPitch.s_a_oPlayer[iPlayerIndex];
                        int iPlayerLimitDistance;
                        
                        // determine une plage adaptee suivant la hauteur de la balle
                        if ((ePlayer.m_iType & 1) == 0)
                        {
                            // Higher balls shrink the reach. Above 530 (or 687 for type bit 0 set)
                            // the player is skipped for this step.
                            if (iBallPredictedZ <= 468)
                            {
                                iPlayerLimitDistance = iLimitDistance0;
                            } else
                            if (iBallPredictedZ <= 530)
                            {
                                iPlayerLimitDistance = iLimitDistance0 - 300;
                            } else
                            {
                                // trop haut le joueur ne peux pas intercepter
                                continue;
                            }
                        } else                        
                        {
                            if (iBallPredictedZ <= 468)
                            {
                                iPlayerLimitDistance = iLimitDistance1;
                            } else
                            if (iBallPredictedZ <= 687)
                            {
                                iPlayerLimitDistance = iLimitDistance1 - (6 * s_a2_iDifficultyTeamSettings[0][13]);
                            } else
                            {
                                // trop haut le joueur ne peux pas intercepter
                                continue;
                            }                             
                        }
                        
                        final int iPlayerTeam = ePlayer.m_iTeamNumber;
                        final int[] a_iBrainTeamPlayer = s_a2_iCoachTeamBrain[iPlayerTeam];
                        
                        // distance de la balle
                        final int iPlayerDistance = cMath.sNormFast(ePlayer.m_fX - iBallPredictedX, ePlayer.m_fY - iBallPredictedY);
                        
                        // An out-of-reach player is kept only on the last step (frame 20), and
                        // only if closer than the team's best so far. This way a team can still
                        // get a best player when nobody is in reach.
                        if (iPlayerDistance > iPlayerLimitDistance)
                        {
                            // hors de portee : retenu seulement en fin de prediction
                            if ((iTryFrameCount >= 20) && (iPlayerDistance < a_iBrainTeamPlayer[4]))
                            {
                                cPitch.s_a_oCoachTeamBrainBestPlayer[iPlayerTeam] = ePlayer;
                                a_iBrainTeamPlayer[3] = iTryFrameCount;                            
                                a_iBrainTeamPlayer[4] = iPlayerDistance;
                                
                                // sauvegarde de la position de la balle
                                a_iBrainTeamPlayer[0] = iBallPredictedX;
                                a_iBrainTeamPlayer[1] = iBallPredictedY;
                                a_iBrainTeamPlayer[2] = iBallPredictedZ;
                            }
                            continue;
                        }
                        
                        // The recorded distance only decreases, so a player must be strictly
                        // closer to replace the best. Once the current best stops closing in, he
                        // is excluded from later steps.
                        if (iPlayerDistance >= a_iBrainTeamPlayer[4])
                        {
                            if (cPitch.s_a_oCoachTeamBrainBestPlayer[iPlayerTeam] == ePlayer)
                            {
                                // le joueur ne peux plus intercepter la balle                 
                                iExcludedPlayerBitField |= (1 << iPlayerIndex);
                            }
                            continue;
                        }
                        
                        // le joueur peut controler la balle
                        cPitch.s_a_oCoachTeamBrainBestPlayer[iPlayerTeam] = ePlayer;

                        // sauvegarde de la position de la balle
                        a_iBrainTeamPlayer[3] = iTryFrameCount;                            
                        a_iBrainTeamPlayer[4] = iPlayerDistance;
                        a_iBrainTeamPlayer[0] = iBallPredictedX;
                        a_iBrainTeamPlayer[1] = iBallPredictedY;
                        a_iBrainTeamPlayer[2] = iBallPredictedZ;
                        
                        // Once the other team also has a best player, the rest of this step is
                        // skipped and the outer loop then ends.
                        if (cPitch.s_a_oCoachTeamBrainBestPlayer[1 - iPlayerTeam] != null)
                        {
                            break;
                        }
                    } 
                } while ((iTryFrameCount < 20) && ((cPitch.s_a_oCoachTeamBrainBestPlayer[0] == null) || (cPitch.s_a_oCoachTeamBrainBestPlayer[1] == null)));
                
                // DECISION : equipe en controle de la balle
                if (cPitch.s_oPlayerLastTouchedBall != null)
                {
                    iTeamInControl = cPitch.s_oPlayerLastTouchedBall.m_iTeamNumber;
                    a_iBrainTeam0 = s_a2_iCoachTeamBrain[iTeamInControl];
                    a_iBrainTeam1 = s_a2_iCoachTeamBrain[1-cPitch.s_oPlayerLastTouchedBall.m_iTeamNumber];
                } else
                {
                    iTeamInControl = cPitch.s_iTeamAdvantageNumber;
                    a_iBrainTeam0 = s_a2_iCoachTeamBrain[iTeamInControl];
                    a_iBrainTeam1 = s_a2_iCoachTeamBrain[cPitch.s_iTeamDisadvantageNumber];
                }
                // A tie on the reach frame goes to the team in control. Only one team's flag 5 can
                // be 1 after this.
                if (a_iBrainTeam0[3] <= a_iBrainTeam1[3])
                {
                    // l'equipe controlante est dans l'avantage 
                    a_iBrainTeam0[5] = 1;
                    cPitch.sRefereeTeamAdvantageSet(iTeamInControl, false);                    
                } else
                {
                    a_iBrainTeam0[5] = 0;
                }
                a_iBrainTeam1[5] = 0;
            } else
            {
                // les autres cas : l'equipe en avantage controle la balle
                s_a2_iCoachTeamBrain[s_iTeamAdvantageNumber][5] = 1;
                s_a2_iCoachTeamBrain[s_iTeamDisadvantageNumber][5] = 0;
            }
        }
        
        // MANAGER : recherche du partenaire de passe pour le joueur qui vient de toucher la balle        
        if ((cPitch.s_oPlayerLastTouchedBall != null) && (s_a2_iCoachTeamBrain[cPitch.s_oPlayerLastTouchedBall.m_iTeamNumber][5] != 0))
        {
            if ((s_oPlayerControlledCurrent != null) && (cPitch.s_oPlayerLastTouchedBall.m_iTeamNumber == cGame.s_iGameTeamControlledNumber))
            {
                int iKickResult;
                
                // le partenaire reste valide tant que la passe reste possible
                if ((s_iCoachBestPartnerTimer != 0) && (s_a_oCoachBestPartner[cPitch.s_oPlayerLastTouchedBall.m_iTeamNumber] != null) && (s_a_oCoachBestPartner[cPitch.s_oPlayerLastTouchedBall.m_iTeamNumber] != cPitch.s_oPlayerControlledCurrent) &&
                   (((iKickResult = cPitch.s_oPlayerControlledCurrent.mCapabilitiesKickForceCompute(s_a_oCoachBestPartner[cPitch.s_oPlayerLastTouchedBall.m_iTeamNumber].m_fAheadX, s_a_oCoachBestPartner[cPitch.s_oPlayerLastTouchedBall.m_iTeamNumber].m_fAheadY, 0, 0, 426, true)) == 0) || (iKickResult == 3)))
                {
                    s_iCoachBestPartnerTimer--;
                } else
                {
                    s_a_oCoachBestPartner[cPitch.s_oPlayerLastTouchedBall.m_iTeamNumber] = cPitch.s_oPlayerControlledCurrent.mCapabilitiesKickFindPartner(0, 426, false, true);                                                                                    
                    s_iCoachBestPartnerTimer = 15;
                }
            } else
            {
                // The AI side searches again when the timer has run out, no partner is cached, or
                // the cached partner is the toucher himself.
                if ((s_iCoachBestPartnerTimer == 0) || (s_a_oCoachBestPartner[cPitch.s_oPlayerLastTouchedBall.m_iTeamNumber] == null) || (s_a_oCoachBestPartner[cPitch.s_oPlayerLastTouchedBall.m_iTeamNumber] == cPitch.s_oPlayerLastTouchedBall))
                {
                    s_a_oCoachBestPartner[cPitch.s_oPlayerLastTouchedBall.m_iTeamNumber] = cPitch.s_oPlayerLastTouchedBall.mCapabilitiesKickFindPartner(1100, 426, true, false);
                    s_iCoachBestPartnerTimer = 15;
                } else
                {
                    s_iCoachBestPartnerTimer--;
                }
            }
        } else
        {
            // Without a toucher whose team holds control, both partners and the timer are cleared.
            s_a_oCoachBestPartner[0] = null;
            s_a_oCoachBestPartner[1] = null;            
            s_iCoachBestPartnerTimer = 0;            
        }
        // Center partners are searched every frame for both teams, whatever the control flags.
        cPitch.sCoachFindCenterPartner(0);
        cPitch.sCoachFindCenterPartner(1);
        
        // MANAGER : selection des joueurs de soutien du joueur qui a la balle
        if ((cGame.s_iFrameCount & 7) == 0)
        {            
            int iSupportedPlayerTeamNumber;
            
            iSupportedPlayerTeamNumber = -1;
            if(s_oCoachSupportedPlayer != null)
            {
                iSupportedPlayerTeamNumber = s_oCoachSupportedPlayer.m_iTeamNumber;
            }
            
            // selectionne le joueur a soutenir
            if (s_a2_iCoachTeamBrain[0][5] == 1)
            {
                s_oCoachSupportedPlayer = s_a_oCoachTeamBrainBestPlayer[0];
            } else
            if (s_a2_iCoachTeamBrain[1][5] == 1)
            {
                s_oCoachSupportedPlayer = s_a_oCoachTeamBrainBestPlayer[1];
            } else
            {
                s_oCoachSupportedPlayer = s_oPlayerLastTouchedBall;
            }
            
            // calcul des joueurs support sous condition                    
            if ((s_oCoachSupportedPlayer != null) && (s_iRefereeStateCurrent != 1) && ((s_oCoachSupportedPlayer.m_iType & 1) == 0))
            {
                // Support is computed only for a supported player with type bit 0 clear and a
                // referee state other than 1.
                final cPlayer eSupportedPlayer;
                final cPlayer[] a_oTeamSelection;
                
                eSupportedPlayer = s_oCoachSupportedPlayer;
                // A change of supported team invalidates both support cells.
                if ((s_oCoachSupportedPlayer != null) && (iSupportedPlayerTeamNumber != s_oCoachSupportedPlayer.m_iTeamNumber))
                {
                    s_a_iCoachActiveSupportBestCell[0] = -1;
                    s_a_iCoachActiveSupportBestCell[1] = -1;
                }
                s_a_oCoachActiveSupportBestPartner = sCoachFindActionPlayers(eSupportedPlayer.m_iTeamNumber, 2, 579, true, true);
                a_oTeamSelection = s_a_oCoachActiveSupportBestPartner;

                // selection la meilleur cellule pour le support
                if ((a_oTeamSelection[1] != null) && (a_oTeamSelection[0] != null))
                {                        
                    // selection par priorite du joueur jouant devant l'autre
                    if (cPlayer.s_a_i8FormationPosition[(eSupportedPlayer.m_iTeamIndex + a_oTeamSelection[0].m_iIndex)<<1|1] < cPlayer.s_a_i8FormationPosition[(eSupportedPlayer.m_iTeamIndex + a_oTeamSelection[1].m_iIndex)<<1|1])
                    {
                        // After the swap, entry 0 has the greater formation position value of the
                        // two.
                        final cPlayer ePlayerSwap;
                        
                        ePlayerSwap = a_oTeamSelection[0];
                        a_oTeamSelection[0] = a_oTeamSelection[1];
                        a_oTeamSelection[1] = ePlayerSwap;
                    }
                                            
                    int iPlayerPitchSide;
                    
                    // joueur soutenu sur un cote du terrain dans le camp adverse
                    if ((eSupportedPlayer.m_fY > 5161) && ((eSupportedPlayer.m_iTeamNumber == 0) && (eSupportedPlayer.m_fX > 3072)||(eSupportedPlayer.m_iTeamNumber == 1) && (eSupportedPlayer.m_fX < -3072)))
                    {
                        // Side 0 or 1 means |y| above 5161 beyond x 3072 in the attack direction.
                        // Any other place uses the adjacent cell search.
                        iPlayerPitchSide = 0;                                    
                    } else
                    if ((eSupportedPlayer.m_fY < -5161) && ((eSupportedPlayer.m_iTeamNumber == 0) && (eSupportedPlayer.m_fX > 3072)||(eSupportedPlayer.m_iTeamNumber == 1) && (eSupportedPlayer.m_fX < -3072)))
                    {
                        iPlayerPitchSide = 1;                                    
                    } else
                    {
                        iPlayerPitchSide = -1;
                    }                                                                
                    
                    final byte[] a_i8CoachGridCellOccupied = cPitch.s_a_i8CoachGridCellOccupied;
                    int iSupportIndex;
                    
                    iSupportIndex = 2;                                            
                    while (iSupportIndex-- > 0)
                    {
                        // teste si le joueur n'est pas deja le partenaire de passe
                        if(a_oTeamSelection[iSupportIndex] != s_a_oCoachBestPartner[eSupportedPlayer.m_iTeamNumber])
                        {
                            if(iPlayerPitchSide == -1)
                            {                
                                // recherche d'une cellule valide autour du joueur soutenu
                                final int iSupportedPlayerTeam;
                                final int iSupportedPlayerCell;
                                final int iSupportedPlayerCol;
                                final int iSupportedPlayerRow;
                                final int iSupportedPlayerOperator;
                                final int iSupportedPlayerOffsetAction;
                                final int iSupportedPlayerOffsetLine;
                                int iMoveIndex;
                                
                                iSupportedPlayerTeam = eSupportedPlayer.m_iTeamNumber;
                                iSupportedPlayerCell = eSupportedPlayer.m_iCellLocation;
                                iSupportedPlayerCol = iSupportedPlayerCell & 0x1f;
                                iSupportedPlayerRow = iSupportedPlayerCell >> 5;
                                
                                // determine le sens de l'attaque suivant l'equipe 
                                if (iSupportedPlayerTeam == 0)
                                {
                                    // The column offset follows the attack direction, which is +x
                                    // for team 0 and -x for team 1.
                                    iSupportedPlayerOperator = 1;                                            
                                } else
                                {
                                    iSupportedPlayerOperator = -1;
                                }

                                // determine la droite ou gauche                                    
                                if (iSupportIndex == 0)
                                {
                                    // The two supporters mirror the row offset, one on each side.
                                    iSupportedPlayerOffsetAction = 1;
                                } else
                                {
                                    iSupportedPlayerOffsetAction = -1;
                                }
                                
                                iSupportedPlayerOffsetLine = cPitch.sf_a_iRefereeTeamOffsideRowIndex[iSupportedPlayerTeam];                                                                                                                                    
                                iMoveIndex = cPitch.sf_a_iCoachGridAdjacentCellSupportMove.length;
                                // The table is read from the end in pairs: the first pre-decrement
                                // gives the row offset and the second the column offset. For
                                // example, the last pair (3, -4) for team 0 and supporter 0 gives
                                // row -4 and column +3, so cell + 3 - 128 = cell - 125.
                                while (iMoveIndex >= 2)
                                {
                                    int iSupportedPlayerOffsetRow;
                                    int iSupportedPlayerOffsetCol;
                                    int iSupportedPlayerOffsetBaseline;
                                    
                                    // si le joueur soutenu est proche de la ligne de hors jeu la cellule est cherchee en retrait
                                    if((iSupportedPlayerCol + 3 > iSupportedPlayerOffsetLine) && (iSupportedPlayerTeam == 0)||
                                       (iSupportedPlayerCol - 3 < iSupportedPlayerOffsetLine) && (iSupportedPlayerTeam == 1)||
                                       ((a_oTeamSelection[iSupportIndex].m_iType & 0x10) != 0))
                                    {
                                        // support arriere
                                        iSupportedPlayerOffsetRow = iSupportedPlayerOffsetAction * cPitch.sf_a_iCoachGridAdjacentCellBackSupportMove[--iMoveIndex];
                                        iSupportedPlayerOffsetCol = iSupportedPlayerOperator * cPitch.sf_a_iCoachGridAdjacentCellBackSupportMove[--iMoveIndex];                                                                                        
                                        iSupportedPlayerOffsetBaseline = (iSupportedPlayerCell & ~0x1f)+iSupportedPlayerOffsetLine;                                                    
                                    } else
                                    {
                                        // support standard
                                        iSupportedPlayerOffsetRow = iSupportedPlayerOffsetAction * cPitch.sf_a_iCoachGridAdjacentCellSupportMove[--iMoveIndex]; 
                                        iSupportedPlayerOffsetCol = iSupportedPlayerOperator * cPitch.sf_a_iCoachGridAdjacentCellSupportMove[--iMoveIndex];                                                                                        
                                        iSupportedPlayerOffsetBaseline = iSupportedPlayerCell;                                                    
                                    }
                                    
                                    // la cellule doit rester dans la grille, sur la bonne ligne,
                                    // et etre libre ou deja occupee par le joueur support
                                    final int iGridCellIndex = iSupportedPlayerOffsetBaseline + iSupportedPlayerOffsetCol + (iSupportedPlayerOffsetRow << 5);
                                    // Accepts indices 32 to 479 only, so row 0 and rows from 15
                                    // are never chosen. The row test rejects a column offset that
                                    // wrapped into the neighbouring row. The XOR accepts an empty
                                    // cell that is not the supporter's own, or the supporter's own
                                    // cell when it is counted as occupied.
                                    if((iGridCellIndex >= 32) && (iGridCellIndex <= 479) &&
                                       ((iGridCellIndex >> 5) == iSupportedPlayerRow + iSupportedPlayerOffsetRow) &&
                                       ((a_i8CoachGridCellOccupied[iGridCellIndex] == 0)^(iGridCellIndex == a_oTeamSelection[iSupportIndex].m_iCellLocation)))
                                    {
                                        final int iSupportedPlayerDeltaCol = iGridCellIndex & 0x1f;
                                        cPitch.sCoachConvertGridToPitch(iGridCellIndex);
                                        
                                        // la cellule ne doit pas etre hors jeu et la passe doit etre possible
                                        if ((iSupportedPlayerDeltaCol != iSupportedPlayerOffsetLine) && ((iSupportedPlayerDeltaCol < iSupportedPlayerOffsetLine)^(iSupportedPlayerTeam != 0)) &&
                                            (eSupportedPlayer.mCapabilitiesKickForceCompute(cPitch.s_fCoachCellConvertedX, cPitch.s_fCoachCellConvertedY, 0, 0, 426, false) == 0) &&
                                            eSupportedPlayer.mCapabilitiesKickCheckSafe(1024))
                                        {
                                            // The first qualifying offset wins. If none qualifies,
                                            // the cell from an earlier update stays in place.
                                            s_a_iCoachActiveSupportBestCell[iSupportIndex] = iGridCellIndex;
                                            break;
                                        }
                                    }
                                }                                                                                                            
                            } else
                            {                
                                // le joueur soutenu est sur un cote : recherche dans une zone fixe
                                final short[] a_i16CoachGridCellMark;
                                int iGridCellIndex;
                                
                                if(eSupportedPlayer.m_iTeamNumber == 0)
                                {
                                    // Fixed 3 x 4 block: base 185 is row 5, column 25, and base
                                    // 163 is row 5, column 3. Adding 96 moves supporter 1 three
                                    // rows lower.
                                    iGridCellIndex = 185;
                                } else
                                {
                                    iGridCellIndex = 163;
                                }

                                if (iSupportIndex != 0)
                                {
                                    iGridCellIndex += 96;
                                }
                                a_i16CoachGridCellMark = cPitch.s_a_i16CoachGridCellMark;
                                for(int iRow = 0; 3 != iRow; iRow++)
                                {
                                    for(int iCol = 0; 4 != iCol; iCol++)
                                    {
                                        final int iSupportedPlayerCellOffset;
                                        final int iPlayerCellIndex;
                                        
                                        // cellule libre et mieux notee que la cellule actuelle
                                        iSupportedPlayerCellOffset = iGridCellIndex + iCol + (iRow<<5);
                                        iPlayerCellIndex = s_a_iCoachActiveSupportBestCell[iSupportIndex];
                                        // Takes a free cell whose mark is strictly better than the
                                        // current best cell's mark: higher for team 0, lower for
                                        // team 1. Equal marks are rejected. A best cell of -1
                                        // accepts the first free cell. The break leaves only the
                                        // column loop, so each later row is still scanned against
                                        // the newly chosen cell and can replace it.
                                        if((a_i8CoachGridCellOccupied[iSupportedPlayerCellOffset] == 0) && ((iPlayerCellIndex == -1)||(
                                          (a_i16CoachGridCellMark[iSupportedPlayerCellOffset] != a_i16CoachGridCellMark[iPlayerCellIndex])&&
                                           ((a_i16CoachGridCellMark[iSupportedPlayerCellOffset] > a_i16CoachGridCellMark[iPlayerCellIndex])^
                                           (s_oCoachSupportedPlayer.m_iTeamNumber != 0)))))
                                        {
                                            cPitch.s_a_iCoachActiveSupportBestCell[iSupportIndex] = iSupportedPlayerCellOffset;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        // desactivation du supporter si aucune cellule trouvee
                        if(cPitch.s_a_iCoachActiveSupportBestCell[iSupportIndex] == -1)
                        {
                            // A supporter with no cell is dropped, so the result of
                            // sCoachFindActionPlayers can lose entries here.
                            cPitch.s_a_oCoachActiveSupportBestPartner[iSupportIndex] = null;
                        }
                    }                                                                    
                }
            } else
            {
                // reset la cellule d'ordre de deplacement pour le joueur support              
                s_a_oCoachActiveSupportBestPartner[0] = null;
                s_a_oCoachActiveSupportBestPartner[1] = null;
                s_a_iCoachActiveSupportBestCell[0] = -1;
                s_a_iCoachActiveSupportBestCell[1] = -1;
            }                    
        }          
        
        // MANAGER : selectionne la position des defenseurs
        sCoachFindDefendOn(false);        
                    
        // update de la balle suivant l'effet actif
        cBall.sBallUpdateEffect();
           
        // control d'execution de la state machine de l'arbitre
        cPitch.sRefereeStateMachineUpdate();        

        // dans le cas d'un match a defi, le jeu est arrete quand le temps du defi est ecoule
        if ((cGame.s_i16GameModeCurrent == 64) && (cPitch.s_iChallengeTimer > 4500) && (s_iRefereeStateCurrent != 4))
        {
            // In game mode 64, a challenge timer above 4500 forces state 3 unless the state is 4.
            // That update skips the tutorial countdown.
            cPitch.s_iRefereeStatusFlag = 8192;
            cPitch.s_iRefereeStateNext = 3;
            
        } else
        if (0 != cPitch.s_iTutorialDelay)
        {
            // At zero, sTutorialStateSuccessHalt is called once; a delay of 0 stays idle.
            cPitch.s_iTutorialDelay--;
            if (0 == cPitch.s_iTutorialDelay)
            {
                cPitch.sTutorialStateSuccessHalt();
            }
        }
                
        // MANAGER I A : les mouvements des joueurs dans l'equipe
        cPlayer.sSteeringKeepFormation(0);
        cPlayer.sSteeringKeepFormation(1);
        
        // AI : eloignement des joueurs entre eux
        cPlayer.sSteeringAvoidPlayers();
        
        // update des joueurs 
        for(int iPlayerIndex = cPitch.s_a_oPlayer.length; iPlayerIndex-->0; )
        {
            // Players update from the last index down.
            cPitch.s_a_oPlayer[iPlayerIndex].mUpdate();
        }
    }

}
