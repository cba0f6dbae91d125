package alretra.monstersplatter.free.loop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.fightingfishgames.droidengine.core.GameLoop;
import com.fightingfishgames.droidengine.core.GameState;
import com.fightingfishgames.droidengine.core.InputTask;
import com.fightingfishgames.droidengine.core.Messenger;
import com.fightingfishgames.droidengine.utility.DeviceConfiguration;

import alretra.monstersplatter.free.R;
import alretra.monstersplatter.free.world.SoundHandler;
import alretra.monstersplatter.free.world.StageHandler;
import services.Ads;
import services.Leaderboard;

/**
 * Activity del gioco: avvia il loop del motore con i sette stati e trasforma
 * i click sui bottoni nei messaggi che gli stati ascoltano.
 */
public class GameActivity extends Activity implements View.OnClickListener {
	
	/** Carattere dei testi dell'interfaccia. */
	public static Typeface font;
	/** Premio di un annuncio ricevuto: la prossima partita parte con lo scudo. */
	public static boolean rewardReceived;
	/** Indica che la schermata di game over deve annunciare il premio. */
	public static boolean showRewardDialog;
	
	/** Bottoni dei livelli e livello che ciascuno avvia. */
	private static final int[] LEVEL_BUTTONS = {R.id.button_lv1, R.id.button_lv5, R.id.button_lv10,
		R.id.button_lv15, R.id.button_lv20, R.id.button_lv25, R.id.button_lv30, R.id.button_lv35,
		R.id.button_lv40, R.id.button_lv45, R.id.button_endlessMode};
	private static final int[] LEVELS = {1, 5, 10, 15, 20, 25, 30, 35, 40, 45, 50};
	/** AdView del menu, della mappa, del gioco e del game over. */
	private static final int[] AD_VIEWS = {R.id.adView1, R.id.adView2, R.id.adView3, R.id.adView4};
	/** Bottoni il cui click diventa il messaggio che lo stato attivo ascolta. */
	private static final int[] MESSAGE_BUTTONS = {R.id.button_start, R.id.button_options, R.id.button_back1,
		R.id.button_music, R.id.button_sounds, R.id.button_bestGraphics, R.id.button_back2,
		R.id.button_restartLevel, R.id.button_backToMap};
	private static final String[] MESSAGES = {"start_pressed", "options_pressed", "back1_pressed",
		"music_pressed", "sounds_pressed", "graphics_pressed", "back2_pressed",
		"restart_pressed", "backToMap_pressed"};
	
	/** Loop del motore, con gli stati in ordine di id. */
	GameLoop loop;
	private GameState[] states;
	private SoundHandler soundHandler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		font = Typeface.DEFAULT_BOLD;
		DeviceConfiguration.densityDPI = getResources().getDisplayMetrics().densityDpi;
		SaveData.loadGameProgress(this);
		soundHandler = new SoundHandler(this);
		
		InputTask inputTask = new InputTask(findViewById(R.id.game_view));
		states = new GameState[]{new PresentationState(0, this), new MenuState(1, this),
				new OptionsState(2, this), new MapState(3, this), new HowToState(4, this),
				new PlayState(5, inputTask, this), new GameOverState(6, this)};
		loop = new GameLoop(states, inputTask);
		loop.start(0);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		soundHandler.startMusic();
		loop.resume();
	}
	
	@Override
	protected void onPause() {
		soundHandler.pauseMusic();
		loop.pause();
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		loop.stop();
		for(GameState state : states) {
			state.clearState();
		}
		soundHandler.releaseResource(true, true);
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		// Si esce dal gioco solo dal menu principale, una volta comparsi i bottoni.
		if(((MenuState)states[1]).exitGamePossible) {
			finish();
		} else {
			Messenger.send("sys_back_pressed", null);
		}
	}
	
	public void onClick(View v) {
		int id = v.getId();
		for(int i=0; i<LEVEL_BUTTONS.length; i++) {
			if(id == LEVEL_BUTTONS[i]) {
				Bundle data = new Bundle();
				data.putInt("level", LEVELS[i]);
				Messenger.send("play_level", data);
				return;
			}
		}
		for(int adView : AD_VIEWS) {
			if(id == adView) {
				Ads.showRewarded(this, new Runnable() {
					public void run() {
						rewardReceived = true;
						showRewardDialog = true;
					}
				});
				return;
			}
		}
		
		for(int i=0; i<MESSAGE_BUTTONS.length; i++) {
			if(id == MESSAGE_BUTTONS[i]) {
				Messenger.send(MESSAGES[i], null);
				return;
			}
		}
		
		if(id == R.id.button_highscores) {
			Leaderboard.show(this, getString(R.string.highscores));
		} else if(id == R.id.button_moreGames) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
		} else if(id == R.id.button_submitScore) {
			// Il punteggio si invia una volta: GameOverState riabilita il bottone.
			submitScore(StageHandler.totalScore);
			v.setClickable(false);
			Messenger.send("submit_pressed", null);
		}
	}
	
	public View getAdView(int n) {
		return findViewById(AD_VIEWS[n - 1]);
	}
	
	public void submitScore(int score) {
		Leaderboard.submitScore(score);
	}
	
	public void showInterstitialAds() {
		Ads.showInterstitial(this);
	}
}
