package alretra.monstersplatter.free.loop;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fightingfishgames.droidengine.core.GameState;
import com.fightingfishgames.droidengine.core.InputTask;
import com.fightingfishgames.droidengine.core.Messenger;
import com.fightingfishgames.droidengine.core.Task;
import com.fightingfishgames.droidengine.utility.Timer;
import com.fightingfishgames.droidengine.utility.TimerManager;

import alretra.monstersplatter.free.R;
import alretra.monstersplatter.free.world.StageHandler;

/**
 * Gestisce i diversi livelli del gioco e l'animazione del passaggio al livello
 * successivo.
 */
public class PlayState extends GameState {
	
	/** Transizione per la uscita dallo stato. */
	public static final int EXIT = 5;
	/** Comparsa iniziale dell'interfaccia ingame. */
	public static final int FADE_IN = 0;
	/** Mostra le informazioni sul livello da affrontare. */
	public static final int LEVEL_UP = 2;
	/** Stato di esecuzione normale del livello. */
	public static final int PLAYING = 3;
	public static final int USER_HINT = 4;
	
	/** Riferimento al task che gestisce l'input. */
	private Task inputTask;
	/** Timer per la durata delle informazioni sul livello. */
	private Timer timer1;
	/** Timer utilizzato durante il gioco. */
	private Timer timer2;
	/** Animazione utilizzata in questo stato. */
	private AlphaAnimation anim1;
	/** Generatore e gestore di etapi di gioco. */
	private StageHandler sh;
	/** Oggetto GameActivity al quale ritornare il controllo quando si raggiunge
	 * la fine di uno stato. */
	private GameActivity ga;
	/** Evento da ritornare per segnalare la fine dello stato corrente. */
	private int event;
	/** Stato interno di PlayState. */
	public int state;
	/** Utilizzato per aggiornare il punteggio a schermo. */
	private ScoreUpdater scoreUpdater;
	/** Ultimo punteggio salvato. */
	private int lastScore;
	/** Indica quando iniziare l'animazione tra i livelli. */
	private boolean animStarted;
	/** Indica lo stato di attivazione dell'animazione per il bottomLine. */
	private boolean animBottomLineState;
	/** Riferimenti alle parti della View attiva. */
	private ViewGroup ingameL;
	private TextView levelT, nextScoreT, inGameLvT;
	private Button topScoreB;
	private ImageView bottomLineV;
	
	/**
	 * Builds the HUD once: timer1 (3000 ms) times how long the level info stays up, timer2 (1000
	 * ms) delays the info and drives the stage clock.
	 */
	public PlayState(int stateId, Task inputTask, GameActivity ga) {
		super(stateId);
		this.ga = ga;
		this.inputTask = inputTask;
		state = FADE_IN;
		sh = new StageHandler();
		timer1 = TimerManager.createTimer("timer1", 3000);
		timer2 = TimerManager.createTimer("InGameTimer", 1000);
		scoreUpdater = new ScoreUpdater();
		// -1 forces a score redraw on the first PLAYING frame unless totalScore is itself -1.
		lastScore = -1;
		animStarted = false;
		animBottomLineState = false;
			
		// Events 26 and 31 are the ones receive() sets for back press and game over.
		addTransition(26, 3);
		addTransition(31, 6);
		// Registered for the object's whole life, so a starting level can be set before the state
		// is entered; only clearState removes it.
		Messenger.register("start-from-level", this);
		
		//acquisisco i riferimenti alla view attiva dell'activity e imposto
		//le sue parti
		ingameL = ga.findViewById(R.id.layout_ingame);
		levelT = ga.findViewById(R.id.text_level);
		nextScoreT = ga.findViewById(R.id.text_nextScore);
		inGameLvT = ga.findViewById(R.id.text_lv);
		topScoreB = ga.findViewById(R.id.image_topScore);
		bottomLineV = ga.findViewById(R.id.image_bottomLine);
		
		// Views are changed only inside runOnUiThread, because Android allows view access only
		// from the UI thread.
		ga.runOnUiThread(new Runnable() {
			public void run() {
				//imposto lo sfondo nero del layout
		        ingameL.setBackgroundColor(Color.argb(255, 0, 0, 0));
		        
		        levelT.setTextColor(Color.argb(255, 200, 0, 200));
		        levelT.setShadowLayer(6, 2, 2, Color.argb(255, 0, 0, 255));
		 		levelT.setTypeface(GameActivity.font);
		 		
		 		nextScoreT.setTextColor(Color.argb(255, 200, 0, 200));
		 		nextScoreT.setShadowLayer(6, 2, 2, Color.argb(255, 0, 0, 255));
				nextScoreT.setTypeface(GameActivity.font);
		        
		        inGameLvT.setTextColor(Color.argb(255, 255, 255, 0));
		        inGameLvT.setShadowLayer(6, 2, 2, Color.argb(255, 0, 0, 0));
		        inGameLvT.setTypeface(GameActivity.font);
		        
		        topScoreB.setTextColor(Color.argb(255, 255, 255, 0));
		        topScoreB.setShadowLayer(6, 2, 2, Color.argb(255, 0, 0, 0));
		        topScoreB.setTypeface(GameActivity.font);
		        
		     	//imposto l'evento per gestire il click sugli adView
		     	PlayState.this.ga.getAdView(3).setOnClickListener(PlayState.this.ga);
			}
		});
	}
	
	@Override
	public void enterState() {
		// These three are registered per entry and removed in exitState, so they reach this state
		// only while it is active.
		Messenger.register("sys_back_pressed", this);
		Messenger.register("level_up", this);
		Messenger.register("game_over", this);
			
		event = getStateId();
		state = FADE_IN;
		
		// A pending reward is consumed once: the stage starts with it and the flag is cleared so
		// the next game starts without it.
		if(GameActivity.rewardReceived){
			sh.init(true);
			GameActivity.rewardReceived = false;
		}else if(!GameActivity.rewardReceived){
			sh.init(false);
		}
		
		// The first anim1 fades ingameL from opaque to transparent. fadeIn starts it and waits for
		// its end.
		anim1 = new AlphaAnimation(1.0f, 0.0f);
		anim1.setDuration(1000);
		anim1.setFillAfter(true);
		
		//imposto la linea in basso senza filtro di colore
		ga.runOnUiThread(new Runnable() {
			public void run() {
				// exitState resets animBottomLineState without clearing the cyan filter, so a game
				// that ended shielded would start cyan.
				bottomLineV.clearColorFilter();
			}
		});
	}
	
	@Override
	public int updateState() {
		// Only PLAYING advances the stage. LEVEL_UP and FADE_IN run their animations while the
		// stage holds still.
		if(state == PLAYING){
			//aggiorno il timer e gli oggetti correlati
			timer2.updateTimer();
			//aggiorno le linee e l'intero stage
			sh.update(timer2.getDT());
			//verifico se aggiornare il punteggio a schermo
			updateScore();
			//verifico se aggiornare lo stato dell'animazione della linea in basso
			updateBottomLineAnim();
			//verifico se nascondere i titoli delle informazioni del livello
			checkEndAnim();
		}else if(state == LEVEL_UP){
			//mostro le informazioni inerenti al nuovo livello
			showLevelInfo();
		}else if(state == FADE_IN){
			//l'interfaccia iniziale si nasconde
			fadeIn();
		}
		
		//se si sta effettuando un ritorno al menu principale non devo inviare
		//l'evento, ma solo dopo aver effettuato il fade-out
		if(event == 26 && state == FADE_IN) {
			return EXIT;
		}
		
		return onState(event);
	}
	
	@Override
	public void exitState() {
		// sh.clear() and the flag resets let the next enterState start from a fresh stage and HUD.
		Messenger.unregister("sys_back_pressed", this);
		Messenger.unregister("level_up", this);
		Messenger.unregister("game_over", this);
		//tolgo le linee attive
		sh.clear();
		lastScore = -1;
		animStarted = false;
		animBottomLineState = false;
	}
	
	@Override
	public void clearState() {
		// Also drops the per-entry messages, so none stay registered after clearing.
		Messenger.unregister("start-from-level", this);
		Messenger.unregister("sys_back_pressed", this);
		Messenger.unregister("level_up", this);
        Messenger.unregister("game_over", this);
	}
	
	@Override
	public void receive(String eventName, Bundle args) {
		if(eventName.equals("start-from-level")){
			// Sets the static level that setNextScore and saveState read.
			StageHandler.level = args.getInt("level");
		}else if(eventName.equals("sys_back_pressed")){
			// Back is honoured only during play. During fade-in or level info it is ignored.
			if(state == PLAYING){
				event = 26;
				state = EXIT;
				//nascondo gli elementi dell'interfaccia ingame
				ga.runOnUiThread(new Runnable() {
					public void run() {
						inGameLvT.setVisibility(View.INVISIBLE);
						inGameLvT.clearAnimation();
						
						topScoreB.setVisibility(View.INVISIBLE);
						topScoreB.clearAnimation();
						
						bottomLineV.setVisibility(View.INVISIBLE);
						bottomLineV.clearAnimation();
						
						ga.getAdView(3).setVisibility(View.GONE);
						ga.getAdView(3).clearAnimation();
					}
				});
			}
		}else if(eventName.equals("level_up")){
			//devo passare al nuovo livello
			state = LEVEL_UP;
			
			// Both timers restart so showLevelInfo waits a full second of timer2, then counts
			// three of timer1.
			timer1.reset();
			timer2.reset();
			animStarted = false;
			// Touch input stays off until showLevelInfo switches to PLAYING.
			saveState();
			
			((InputTask)inputTask).disableTouchInput(true);
		}else if(eventName.equals("game_over")){
			//la partita e' finita
			event = 31;
			// Accepted in any state. State EXIT matches no update branch, so the stage freezes
			// while event 31 is returned.
			state = EXIT;
			
			//nascondo gli elementi dell'interfaccia ingame
			ga.runOnUiThread(new Runnable() {
				public void run() {
					inGameLvT.setVisibility(View.INVISIBLE);
					inGameLvT.clearAnimation();
					
					topScoreB.setVisibility(View.INVISIBLE);
					topScoreB.clearAnimation();
					
					bottomLineV.setVisibility(View.INVISIBLE);
					bottomLineV.clearAnimation();
					
					ga.getAdView(3).setVisibility(View.GONE);
					ga.getAdView(3).clearAnimation();
				}
			});
		}
	}
	
	private final void updateScore() {
		// Posts only when the score changed, so the UI thread gets no runnable on frames where the
		// score is unchanged.
		if(lastScore != StageHandler.totalScore){
			lastScore = StageHandler.totalScore;
			//il punteggio è stato aggiornato, lo mostro a schermo
			ga.runOnUiThread(scoreUpdater);
		}
	}
	
	/**
	 * Gestisce la comparsa dell'interfaccia ingame.
	 */
	private final void fadeIn() {
		// Until anim1 has run and ended this is false, so the first frame goes to the else branch
		// and starts it.
		if(anim1.hasEnded()){
			state = LEVEL_UP;
			timer1.reset();
			timer2.reset();
			animStarted = false;
			sh.showElements(true);
			// A new, unstarted 0-to-1 fade. showLevelInfo sees it as not ended until setNextScore
			// starts it on the level titles.
			anim1 = new AlphaAnimation(0.0f, 1.0f);
			anim1.setDuration(1000);
			anim1.setFillAfter(true);
			
			ga.runOnUiThread(new Runnable() {
				public void run() {
					ingameL.clearAnimation();
					ingameL.setVisibility(View.GONE);
				}
			});
		}else{
			// The start block runs once per fade-in; animStarted is cleared again when the fade
			// ends.
			if(!animStarted){
				animStarted = true;
				//disabilito l'input touch finchè non viene completata
				//questa prima parte di schermata
				((InputTask)inputTask).disableTouchInput(true);
				ga.runOnUiThread(new Runnable() {
					public void run() {
						//compare il layout che racchiude i titoli
						ingameL.startAnimation(anim1);
						
						// One animation object drives all three HUD views, so they fade in
						// together.
						AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
						animation.setDuration(1000);
						animation.setFillAfter(true);
						
						inGameLvT.setVisibility(View.VISIBLE);
						inGameLvT.setText(ga.getString(R.string.ingame_level) + " ");
						inGameLvT.startAnimation(animation);
						
						topScoreB.setVisibility(View.VISIBLE);
						topScoreB.setText(" " + ga.getString(R.string.ingame_score));
						topScoreB.startAnimation(animation);
						
						bottomLineV.setVisibility(View.VISIBLE);
						bottomLineV.startAnimation(animation);
					}
				});
			}
		}
	}
	
	/**
	 * Aggiorna l'interfaccia con le informazioni relative
	 * al nuovo livello.
	 */
	private final void showLevelInfo() {
		// The stage transition keeps updating during the whole level info phase.
		sh.updateTransition();
		
		// anim1 here is the 0-to-1 fade of the level titles. The three-second hold on timer1
		// begins only after it ends.
		if(anim1.hasEnded()){
			if(timer1.updateTimer() == true){
				state = PLAYING;
				timer2.reset();
				// A 1-to-0 fade for hiding the titles. checkEndAnim notices when it ends while
				// playing.
				anim1 = new AlphaAnimation(1.0f, 0.0f);
				anim1.setDuration(1000);
				anim1.setFillAfter(true);
				((InputTask)inputTask).disableTouchInput(false);
				//chiamo il garbage collector per eliminare tutti gli oggetti
				//accumulati durante il passaggio al livello successivo
				System.gc();
				//nascondo le informazioni sul livello e animo la linea in basso
				ga.runOnUiThread(new Runnable() {
					public void run() {
						levelT.clearAnimation();
						levelT.startAnimation(anim1);
						nextScoreT.clearAnimation();
						nextScoreT.startAnimation(anim1);
						inGameLvT.clearAnimation();
						topScoreB.clearAnimation();
						bottomLineV.clearAnimation();
						
						// The bottom line pulses every 700 ms, except while the reward flag is
						// set.
						if(!GameActivity.rewardReceived){
							Animation animation = AnimationUtils.loadAnimation(ga, R.anim.touch);
							animation.setRepeatCount(Animation.INFINITE);
							animation.setRepeatMode(Animation.REVERSE);
							animation.setDuration(700);
							bottomLineV.startAnimation(animation);
						}
					}
				});
			}
		}else{
			// Before the titles appear, timer2 waits one second. animStarted then stops
			// setNextScore from running again.
			if(!animStarted){
				//timer2 conta 1 secondo prima di iniziare l'animazione
				if(timer2.updateTimer() == true){
					animStarted = true;
					//mostro le informazioni relative al livello
					setNextScore();
					if(SaveData.bestGraphics){
						//attivo l'animazione laser per la linea in basso
						ga.runOnUiThread(new Runnable() {
							public void run() {
								Animation animation = AnimationUtils.loadAnimation(ga, R.anim.laser);
								animation.setRepeatMode(Animation.REVERSE);
								bottomLineV.startAnimation(animation);
							}
						});
					}
				}
			}
		}
	}
	
	/**
	 * Imposta le informazioni sul livello e sul prossimo punteggio a superare.
	 * Inoltre mostra gli adView relativi al banner in basso. 
	 */
	private final void setNextScore() {
		//imposto al default il punteggio necessario, se negativo
		//non c'e' un massimo da raggiungere
		int nextScore  = StageHandler.LEVEL_ENDLESS_MAXSCORE;
		
		// Score to beat per level, for example 2000 at level 1 and 4100 at level 2. Any level
		// outside 1 to 49 keeps -1.
		switch(StageHandler.level){
		//i numeri di valore nextScore sono da intendersi
		//come punteggio minimo da superare per andare al
		//livello successivo.
		case 1:nextScore  = StageHandler.LEVEL_1_MAXSCORE;break;
		case 2:nextScore  = StageHandler.LEVEL_2_MAXSCORE;break;
		case 3:nextScore  = StageHandler.LEVEL_3_MAXSCORE;break;
		case 4:nextScore  = StageHandler.LEVEL_4_MAXSCORE;break;
		case 5:nextScore  = StageHandler.LEVEL_5_MAXSCORE;break;
		case 6:nextScore  = StageHandler.LEVEL_6_MAXSCORE;break;
		case 7:nextScore  = StageHandler.LEVEL_7_MAXSCORE;break;
		case 8:nextScore  = StageHandler.LEVEL_8_MAXSCORE;break;
		case 9:nextScore  = StageHandler.LEVEL_9_MAXSCORE;break;
		case 10:nextScore  = StageHandler.LEVEL_10_MAXSCORE;break;
		case 11:nextScore  = StageHandler.LEVEL_11_MAXSCORE;break;
		case 12:nextScore  = StageHandler.LEVEL_12_MAXSCORE;break;
		case 13:nextScore  = StageHandler.LEVEL_13_MAXSCORE;break;
		case 14:nextScore  = StageHandler.LEVEL_14_MAXSCORE;break;
		case 15:nextScore  = StageHandler.LEVEL_15_MAXSCORE;break;
		case 16:nextScore  = StageHandler.LEVEL_16_MAXSCORE;break;
		case 17:nextScore  = StageHandler.LEVEL_17_MAXSCORE;break;
		case 18:nextScore  = StageHandler.LEVEL_18_MAXSCORE;break;
		case 19:nextScore  = StageHandler.LEVEL_19_MAXSCORE;break;
		case 20:nextScore  = StageHandler.LEVEL_20_MAXSCORE;break;
		case 21:nextScore  = StageHandler.LEVEL_21_MAXSCORE;break;
		case 22:nextScore  = StageHandler.LEVEL_22_MAXSCORE;break;
		case 23:nextScore  = StageHandler.LEVEL_23_MAXSCORE;break;
		case 24:nextScore  = StageHandler.LEVEL_24_MAXSCORE;break;
		case 25:nextScore  = StageHandler.LEVEL_25_MAXSCORE;break;
		case 26:nextScore  = StageHandler.LEVEL_26_MAXSCORE;break;
		case 27:nextScore  = StageHandler.LEVEL_27_MAXSCORE;break;
		case 28:nextScore  = StageHandler.LEVEL_28_MAXSCORE;break;
		case 29:nextScore  = StageHandler.LEVEL_29_MAXSCORE;break;
		case 30:nextScore  = StageHandler.LEVEL_30_MAXSCORE;break;
		case 31:nextScore  = StageHandler.LEVEL_31_MAXSCORE;break;
		case 32:nextScore  = StageHandler.LEVEL_32_MAXSCORE;break;
		case 33:nextScore  = StageHandler.LEVEL_33_MAXSCORE;break;
		case 34:nextScore  = StageHandler.LEVEL_34_MAXSCORE;break;
		case 35:nextScore  = StageHandler.LEVEL_35_MAXSCORE;break;
		case 36:nextScore  = StageHandler.LEVEL_36_MAXSCORE;break;
		case 37:nextScore  = StageHandler.LEVEL_37_MAXSCORE;break;
		case 38:nextScore  = StageHandler.LEVEL_38_MAXSCORE;break;
		case 39:nextScore  = StageHandler.LEVEL_39_MAXSCORE;break;
		case 40:nextScore  = StageHandler.LEVEL_40_MAXSCORE;break;
		case 41:nextScore  = StageHandler.LEVEL_41_MAXSCORE;break;
		case 42:nextScore  = StageHandler.LEVEL_42_MAXSCORE;break;
		case 43:nextScore  = StageHandler.LEVEL_43_MAXSCORE;break;
		case 44:nextScore  = StageHandler.LEVEL_44_MAXSCORE;break;
		case 45:nextScore  = StageHandler.LEVEL_45_MAXSCORE;break;
		case 46:nextScore  = StageHandler.LEVEL_46_MAXSCORE;break;
		case 47:nextScore  = StageHandler.LEVEL_47_MAXSCORE;break;
		case 48:nextScore  = StageHandler.LEVEL_48_MAXSCORE;break;
		case 49:nextScore  = StageHandler.LEVEL_49_MAXSCORE;break;
		}
		
		final int nextScoreFinal  = nextScore;
			
		ga.runOnUiThread(new Runnable() {
			public void run() {
				levelT.setVisibility(View.VISIBLE);
				// Past level 49 the title reads endless mode instead of a number.
				if(StageHandler.level <= 49){
					levelT.setText(ga.getString(R.string.level) + StageHandler.level);
				}else{
					levelT.setText(R.string.endless_mode);
				}
				levelT.startAnimation(anim1);
				
				nextScoreT.setVisibility(View.VISIBLE);
				// -1 means no target, shown as the no limits text.
				if(nextScoreFinal  >= 0){
					nextScoreT.setText(ga.getString(R.string.next_score)
							+ " " +  nextScoreFinal + " " +
							ga.getString(R.string.points));
				}else{
					nextScoreT.setText(R.string.no_limits);
				}
				nextScoreT.startAnimation(anim1);
				inGameLvT.setText(ga.getString(R.string.ingame_level)
						+ StageHandler.level + " ");
				
				// The bottom banner is visible only while the level titles are shown; checkEndAnim
				// hides it again.
				ga.getAdView(3).setVisibility(View.VISIBLE);
				ga.getAdView(3).clearAnimation();
			}
		});
	}
	
	/**
	 * Termina l'animazione tra i livelli e ripristina l'interfaccia ingame.
	 */
	private final void checkEndAnim() {
		// A freshly created animation reports not ended until it has run, so this block runs once
		// per title fade-out.
		if(anim1.hasEnded()){
			animStarted = false;
			anim1 = new AlphaAnimation(0.0f, 1.0f);
			anim1.setDuration(1000);
			anim1.setFillAfter(true);
			
			ga.runOnUiThread(new Runnable() {
				public void run() {
					levelT.clearAnimation();
					levelT.setVisibility(View.INVISIBLE);
					nextScoreT.clearAnimation();
					nextScoreT.setVisibility(View.INVISIBLE);
					
					ga.getAdView(3).setVisibility(View.GONE);
					ga.getAdView(3).clearAnimation();
				}
			});
		}
	}
	
	/**
	 * Aggiorna l'animazione associata alla linea in basso, che presenta
	 * un particolare effetto se viene raccolto uno scudo.
	 */
	private final void updateBottomLineAnim() {
		//se l'animazione inferiore non era attiva, e non è attivabile
		//non faccio nulla
		if(!animBottomLineState && !StageHandler.shieldEnabled){
			return;
		//se l'animazione inferiore era attiva, e tale lo deve rimanere
		//non faccio nulla
		}else if(animBottomLineState && StageHandler.shieldEnabled){
			return;
		}
		
		//altrimenti, aggiorno lo stato dell'animazione
		if(!animBottomLineState && StageHandler.shieldEnabled){
			// Getting here means shieldEnabled changed since the last check, so the line is
			// restyled only on a change.
			animBottomLineState = true;
		}else if(animBottomLineState && !StageHandler.shieldEnabled){
			animBottomLineState = false;
		}
		
		//effettuo l'aggiornamento del colore d'animazione e la sua velocità
		ga.runOnUiThread(new Runnable() {
			public void run() {
				// Cyan while the shield is on, original colours otherwise.
				if(animBottomLineState){
					//l'animazione viene resa ciano
					bottomLineV.setColorFilter(0xFF00FFFF);
				}else{
					//ritorno ai colori iniziali
					bottomLineV.clearColorFilter();
				}
				
				Animation animation = AnimationUtils.loadAnimation(ga, R.anim.touch);
				animation.setRepeatCount(Animation.INFINITE);
				animation.setRepeatMode(Animation.REVERSE);
				// 350 ms per pass while shielded, twice as fast as the normal 700 ms.
				if(animBottomLineState){
					//durata più veloce del normale
					animation.setDuration(350);
				}else{
					//durata normale
					animation.setDuration(700);
				}
				bottomLineV.startAnimation(animation);
			}
		});
	}
	
	/**
	 * Salva i progressi effettuati dal giocatore.
	 */
	private final void saveState() {
		boolean updateSave = false;
		
		// Every fifth level sets one flag, at index level / 5 - 1. For example, level 15 sets
		// index 2. Level 50 sets index 10 as well.
		switch(StageHandler.level){
		case 5:if(!SaveData.levels[0]){SaveData.levels[0] = true;updateSave = true;}break;
		case 10:if(!SaveData.levels[1]){SaveData.levels[1] = true;updateSave = true;}break;
		case 15:if(!SaveData.levels[2]){SaveData.levels[2] = true;updateSave = true;}break;
		case 20:if(!SaveData.levels[3]){SaveData.levels[3] = true;updateSave = true;}break;
		case 25:if(!SaveData.levels[4]){SaveData.levels[4] = true;updateSave = true;}break;
		case 30:if(!SaveData.levels[5]){SaveData.levels[5] = true;updateSave = true;}break;
		case 35:if(!SaveData.levels[6]){SaveData.levels[6] = true;updateSave = true;}break;
		case 40:if(!SaveData.levels[7]){SaveData.levels[7] = true;updateSave = true;}break;
		case 45:if(!SaveData.levels[8]){SaveData.levels[8] = true;updateSave = true;}break;
		case 50:if(!SaveData.levels[9]){SaveData.levels[10] = true;SaveData.levels[9] = true;updateSave = true;}break;
		}
		
		// Writes to storage only when a flag changed from false, not on every level up.
		if(updateSave){
			ga.runOnUiThread(new Runnable() {
				public void run() {
					SaveData.saveGameProgress(ga);
				}
			});
		}
	}
	
	private class ScoreUpdater implements Runnable {
		public void run() {
			// Reads lastScore when it runs, so it may show a later score than the one that posted
			// it.
			topScoreB.setText(" " + ga.getString(R.string.ingame_score) + " " + lastScore);
		}
	}
}
