import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class cGame extends Canvas implements Runnable
{
	private static int 			sf_isubMenuOffsetWidth; //posição do texto dos nomes das equipas (variável para ajustar menu larga e menu estreita) 
	//Menu images
	private static Image 		s_oImageMenuItemSelectedLine;
	private static Image 		s_oImageMenuItemSelectedLine_darkBlue;		
	private static Image 		s_oImageMenuItemSelectedLine_lightBlue;
	private static Image 		s_oImageMenuItemSelectedLine_darkRed;
	private static Image 		s_oImageMenuItemSelectedLine_yellow;	
	
	private static byte[] 		sf_a_i8CompetitionUefaGroupMatch; //tabela jornadas
	
	private static short[][]	sf_a2_i16GameMenus;//arrays de inicialização dos menus
	public static final int[]	sf_a_iKey;
	
	public static Graphics     	s_oGraphics;
	
	//Competição
	public static int		 	s_iCompetitionCurrent; 					//numero de identificação da competição atual
	public static String[]		s_a_sText;								//array com todos os strings do jogo
	private static int 			s_iCompetitionHumanTeamIndex;			//equipa do jogador no array de equipas por jornada
	public static int 			s_iCompetitionHumanMatchIndex;			//jogo do jogador no array de jogos por jornada
	private static int 			s_iCompetitionStepCurrent; 				//número de jornada atual
	private static int 			s_iCompetitionStepTotal; 				//número máximo de jornadas da competição
	private static int 			s_iCompetitionGroupLastDay; 			//número da última jornada a jogar
	private static int[] 		s_a_iCompetitionQualifiedTeams; 		//equipas qualificadas (3 valores por equipa)
	private static int 			s_iCompetitionQualifiedTeamsCount; 		//número de equipas qualificadas
	private static short[] 		s_a_i16CompetitionInformation; 			//informação das equipas (3 valores por equipa)
	private static byte[] 		s_a_i8CompetitionTeamSorted; 			//equipas do grupo do jogador
	public static byte[] 		s_a_i8CompetitionDayMatch; 				//jogos da jornada atual
	private static byte[] 		s_a_i8CompetitionMatchResult; 			//resultados dos jogos da jornada (8 valores por jogo)
	private static int 			s_iCompetitionDayMatchCount; 			//número de jogos da jornada atual
	private static byte		    s_i8CompetitionConfig; 					//informação de configuração da competição
	private static boolean 		s_bCompetitionEnd; 						//verifica se a competição acabou 
	private static boolean 		s_bCompetitionSuperChallengeFirstDivision; //competição desafio da primeira divisão
	//Menus
	private static short[] 		s_a_i16GameMenuCurrentItem; 			//array do menu atual
	private static int 			s_iGameMenuTop; 						//posição eixo Y do primeiro item menu
	
	private static long 		s_lGameStateStack; 						//variável long para guardar estados anteriores
	private static int 			s_iGameStateAllPurposeInteger;			
	private static String 		s_sGameStateAllPurposeString;			
	public static short 		s_i16GameModeCurrent; 					//modo jogo selecionado
	private static String[] 	s_a_sGameMenuTeamSelectionName;         //nomes das equipas na seleção de equipas
	public static int 			s_iGameTeamControlledNumber; 			//número da equipa controlada pelo jogador (0 ou 1)
	public static int 			s_iGameTeamAdversaryNumber; 			//número da equipa adversária (1 ou 0)  
	private static int[]	 	s_a_iGameTeamsIndex; 			        //número identificação das equipas (1ª ou 2ª equipa) 
	private static int 			s_iGameMenuListStart; 			        //primeiro jogo a ser desenhado no menu  
	private static int 			s_iGameMenuListEnd; 					//fim dos jogos a serem desenhados no menu 
	private static int 			s_iGameMenuNextStep;                    //Próximo estado do menu
	private static int 			s_iGameFontTitleY; 						//variável posição eixo Y do título
	public static int 			s_iGameMenuSoftKeyBack; 				//função softkeyleft
	public static int 			s_iGameMenuSoftKeyOk; 					//função softkeyright
	public static int 			s_iGameRefreshAll; 						//desenha tudo
	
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
};
