/*
 * Each test drives GameActivity through the harness: it clicks real buttons, lets time pass frame
 * by frame, and checks the engine state id, views, texts, preferences and the recorded Messenger
 * messages. State ids follow the order GameActivity.onCreate builds them in: 0 presentation, 1
 * menu, 2 options, 3 map, 4 how-to, 5 play, 6 game over. The tests read and write the static game
 * data in SaveData, StageHandler and GameActivity directly, to skip ahead or to check what was
 * saved.
 */
package alretra.monstersplatter.free.loop;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.widget.Button;

import com.fightingfishgames.droidengine.core.Messenger;
import com.fightingfishgames.droidengine.graphics.Camera;
import com.fightingfishgames.droidengine.graphics.SceneGraph;
import com.fightingfishgames.droidengine.graphics.renderstate.ColorState;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import alretra.monstersplatter.free.R;
import alretra.monstersplatter.free.world.Board;
import alretra.monstersplatter.free.world.SoundHandler;
import alretra.monstersplatter.free.world.StageHandler;

/** The game's jobs, each played through the activity as Android runs it. */
public class GameActivityTest extends GameHarness {
	/**
	 * Menu buttons that must be both shown and clickable once the menu has come up.
	 */
	private static final int[] MENU = {R.id.button_start, R.id.button_highscores, R.id.button_options, R.id.button_moreGames};

	@Test
	public void startShowsThePresentationThenTheMenu() {
		// The loop starts in state 0 right after setup, with the tap hint on screen.
		assertEquals(0, state());
		assertTrue(view(R.id.text_pleaseClick).isShown());
		// At 500 ms the logo is midway through its fade-in, so its alpha must lie between 0.3 and
		// 0.7.
		idle(500);
		float alpha = ((ColorState)SceneGraph.findNode("ffg-node").getRenderState(0)).getColor()[3];
		assertTrue("logo fading in: " + alpha, alpha > 0.3f && alpha < 0.7f);
		// The music message is not sent by 500 ms but is sent by 1100 ms.
		assertFalse(messages.contains("Play-Music"));
		idle(600);
		assertTrue(messages.contains("Play-Music"));
		// At 5100 ms the presentation is still running.
		idle(4000);
		assertEquals("logo shown 3.5 s, then fading out", 0, state());

		toMenu();
		// Reaching the menu removes the logo node from the scene graph.
		assertNull(SceneGraph.findNode("ffg-node"));
		assertFalse(view(R.id.text_pleaseClick).isShown());
		for(int id : MENU) assertTrue(view(id).isShown() && view(id).isClickable());
		assertTrue(view(R.id.adView1).isShown());
	}

	@Test
	public void theMenuLeadsToTheMapScoresAndStoreAndBackExitsOnceItShows() {
		idleUntil("menu", () -> state() == 1);
		// Back pressed before the menu buttons appear is sent as sys_back_pressed instead of
		// closing the activity.
		ga.onBackPressed();
		assertFalse(ga.isFinishing());

		toMap();
		click(R.id.button_back1);
		toMenu();
		click(R.id.button_highscores);
		// Leaderboard.show opens a dialog titled with the highscores string.
		assertEquals(ga.getString(R.string.highscores), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		click(R.id.button_moreGames);
		assertEquals(Intent.ACTION_VIEW, shadowOf(ga).getNextStartedActivity().getAction());

		// With the menu buttons up, back now finishes the activity.
		ga.onBackPressed();
		assertTrue(ga.isFinishing());
	}

	@Test
	public void optionsFlipAndSaveEachSettingAndControlTheMusic() throws Exception {
		toMenu();
		click(R.id.button_options);
		// The option buttons stay unclickable while they fade in, so the test waits for that too.
		idleUntil("options", () -> state() == 2 && view(R.id.button_music).isClickable());
		assertEquals("Music ON", text(R.id.button_music));

		click(R.id.button_music);
		assertTrue(messages.contains("Stop-Music"));
		assertFalse(music().isPlaying());
		assertEquals("Music OFF", text(R.id.button_music));
		// With music off, a Start-Music message sent directly must not restart the music.
		Messenger.send("Start-Music", null);
		assertFalse(music().isPlaying());
		click(R.id.button_sounds);
		click(R.id.button_bestGraphics);
		assertEquals("Best graphics OFF", text(R.id.button_bestGraphics));
		SharedPreferences prefs = ga.getSharedPreferences(SaveData.PREFERENCES, Context.MODE_PRIVATE);
		assertFalse(prefs.getBoolean("musicsEnable", true));
		// The flags are forced back to true and reloaded from the preferences, which proves all
		// three were saved as false.
		SaveData.musicsEnable = SaveData.soundsEnable = SaveData.bestGraphics = true;
		SaveData.loadGameProgress(ga);
		assertFalse(SaveData.musicsEnable || SaveData.soundsEnable || SaveData.bestGraphics);

		// Turning music on again sends Start-Music, plays the music and saves true at once.
		click(R.id.button_music);
		assertTrue(messages.contains("Start-Music"));
		assertTrue(music().isPlaying());
		assertTrue(prefs.getBoolean("musicsEnable", false));

		click(R.id.button_back2);
		toMenu();
		assertNotNull(SceneGraph.findNode("menu-node"));
	}

	@Test
	public void theMapUnlocksLevelsAndALevelButtonPlaysThatLevel() {
		// levels[0] records level 5 reached, so the level 1 and 5 buttons are enabled but level 10
		// and endless are not.
		SaveData.levels[0] = true;
		toMap();
		assertTrue(view(R.id.button_lv1).isEnabled());
		assertTrue(view(R.id.button_lv5).isEnabled());
		assertFalse(view(R.id.button_lv10).isEnabled());
		assertFalse(view(R.id.button_endlessMode).isEnabled());
		assertTrue(view(R.id.adView2).isShown());

		// The lv5 button sends play_level with 5, and play starts at that level.
		click(R.id.button_lv5);
		idleUntil("playing", this::playing);
		assertEquals(5, StageHandler.level);
		assertTrue(SceneGraph.findNode("menu-node") == null);
	}

	@Test
	public void theHowToComesFirstTurnsPagesOnTapsThenStartsPlay() {
		// needHowTo is left true here, so level 1 goes to the how-to (state 4) before play.
		toMap();
		click(R.id.button_lv1);
		idleUntil("how-to", () -> state() == 4);
		// A tap while the hint is hidden must leave it hidden.
		tap();
		idle(100);
		assertFalse(view(R.id.text_touch).isShown());

		// The next tap, once the hint shows, turns to the second page and hides the hint again.
		idleUntil("tap hint", () -> view(R.id.text_touch).isShown());
		tap();
		idle(100);
		assertNotNull(SceneGraph.findNode("howto-node").getTexture(R.drawable.tutorial_02));
		assertEquals(4, state());
		assertFalse(view(R.id.text_touch).isShown());

		idleUntil("tap hint", () -> view(R.id.text_touch).isShown());
		// The tap after the last page starts play and saves needHowTo as false.
		tap();
		idleUntil("play", () -> state() == 5);
		assertFalse(SaveData.needHowTo);
		assertFalse(ga.getSharedPreferences(SaveData.PREFERENCES, Context.MODE_PRIVATE).getBoolean("needHowTo", true));
	}

	@Test
	public void playShowsTheLevelAndScoreAsChainsScoreAndTheCameraClimbs() {
		SaveData.needHowTo = false;
		toMap();
		click(R.id.button_lv1);
		// Before play, the intro shows the level and the score of the next level.
		idleUntil("level info", () -> view(R.id.text_level).isShown());
		assertEquals("Level 1", text(R.id.text_level));
		assertEquals("Next level at 2000 points", text(R.id.text_nextScore));
		assertTrue(view(R.id.adView3).isShown());
		idleUntil("playing", this::playing);
		idle(50);
		// The HUD level label ends with a space.
		assertEquals("Lv 1 ", text(R.id.text_lv));

		// One second after Board.chainThree the camera's y must have grown and the score label
		// must match StageHandler.totalScore.
		float camera = Camera.getPosition()[1];
		Board.chainThree();
		idle(1000);
		assertTrue(Camera.getPosition()[1] > camera);
		assertEquals(" Score " + StageHandler.totalScore, text(R.id.image_topScore));
		assertTrue(StageHandler.totalScore >= 145);

		// Back during play returns to the map.
		ga.onBackPressed();
		idleUntil("map", () -> state() == 3);
	}

	@Test
	public void gameOverShowsTheStatsThenRestartsSubmitsOrGoesBackToTheMap() {
		play(R.id.button_lv1);
		Board.chainThree();
		gameOver();
		assertEquals("Total score: " + StageHandler.totalScore, text(R.id.text_totalScore));
		assertEquals("Chains: 1", text(R.id.text_chainCount));
		assertTrue(text(R.id.text_destroyedCount).startsWith("Destroyed monsters: "));
		idle(500);
		assertFalse(SceneGraph.findNode("GameOver-node").getChildren().isEmpty());

		// Submitting disables its button, and the game stays on the game-over screen.
		click(R.id.button_submitScore);
		assertFalse(view(R.id.button_submitScore).isClickable());
		idle(100);
		assertEquals(6, state());
		// A restart replays the same level with the score reset to 0.
		click(R.id.button_restartLevel);
		idleUntil("playing", this::playing);
		assertEquals(1, StageHandler.level);
		assertEquals(0, StageHandler.totalScore);

		gameOver();
		// The next game over makes the submit button clickable again.
		assertTrue(view(R.id.button_submitScore).isClickable());
		click(R.id.button_backToMap);
		idleUntil("map", () -> state() == 3);
	}

	@Test
	public void progressFromLevelUpsSurvivesANewStart() {
		play(R.id.button_lv1);
		// Putting the score at level 4's maximum makes the game level up to 5, which saves
		// levels[0]; level 49's maximum saves levels[10], the endless mode.
		StageHandler.level = 4;
		StageHandler.totalScore = StageHandler.LEVEL_4_MAXSCORE;
		idleUntil("level 5 saved", () -> SaveData.levels[0]);
		idleUntil("playing", this::playing);
		StageHandler.level = 49;
		StageHandler.totalScore = StageHandler.LEVEL_49_MAXSCORE;
		idleUntil("level 50 saved", () -> SaveData.levels[10]);

		// The statics are wiped and the activity is launched again, so the progress can only come
		// back from the preferences.
		close();
		Arrays.fill(SaveData.levels, false);
		launch();
		toMap();
		assertTrue(SaveData.levels[0] && SaveData.levels[9] && SaveData.levels[10]);
		assertTrue(view(R.id.button_lv5).isEnabled());
		// Only the levels reached unlock their buttons: level 15 stays locked while endless opens.
		assertFalse(view(R.id.button_lv15).isEnabled());
		assertTrue(view(R.id.button_endlessMode).isEnabled() && view(R.id.button_endlessMode).isClickable());
	}

	@Test
	public void soundFollowsChainsTheOptionsAndTheActivity() throws Exception {
		// Music is playing after 1200 ms and follows the activity's pause and resume.
		idle(1200);
		assertTrue(music().isPlaying());
		controller.pause();
		assertFalse(music().isPlaying());
		controller.resume();
		assertTrue(music().isPlaying());

		play(R.id.button_lv1);
		Board.chainThree();
		assertTrue(shadowOf(sounds()).wasResourcePlayed(R.raw.splat1));
		Messenger.send("Destroy-Pumpkin", null);
		assertTrue(shadowOf(sounds()).wasResourcePlayed(R.raw.pumpkin));
		// With sounds turned off, a destroy message plays no sound.
		SaveData.soundsEnable = false;
		Messenger.send("Destroy-HolyWater", null);
		assertFalse(shadowOf(sounds()).wasResourcePlayed(R.raw.holy_water));
	}

	@Test
	public void eachGameOverSubmitsItsScoreToTheHighScores() {
		play(R.id.button_lv1);
		StageHandler.totalScore = 1234;
		gameOver();
		click(R.id.button_backToMap);
		idleUntil("map", () -> state() == 3 && view(R.id.button_back1).isClickable());
		click(R.id.button_back1);
		toMenu();
		click(R.id.button_highscores);
		assertTrue(Arrays.asList(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()).toString().contains(". 1234"));
	}

	@Test
	public void adsShowAndARewardShieldsTheNextGameAndEverySecondGameOverShowsAnInterstitial() {
		play(R.id.button_lv1);
		gameOver();
		assertTrue(view(R.id.adView4).isShown());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// A click on the game-over ad opens the rewarded dialog; its neutral button grants the
		// reward, and the game-over screen announces it.
		click(R.id.adView4);
		AlertDialog ad = ShadowAlertDialog.getLatestAlertDialog();
		ad.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		idle(100);
		assertTrue(GameActivity.rewardReceived);
		assertEquals("Reward received!\nPlay again to use it.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		// The restart uses up the reward: the shield starts with 6 lives and the flag is cleared.
		click(R.id.button_restartLevel);
		idleUntil("playing", this::playing);
		assertTrue(StageHandler.shieldEnabled);
		assertEquals(6, StageHandler.shieldLife);
		assertFalse(GameActivity.rewardReceived);

		// The second game over shows the interstitial dialog.
		gameOver();
		assertEquals("Interstitial ad", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	/**
	 * The current music player and the sound pool are private statics of SoundHandler, so they are
	 * read by reflection.
	 */
	private MediaPlayer music() throws Exception {
		Field field = SoundHandler.class.getDeclaredField("currentMusic");
		field.setAccessible(true);
		return (MediaPlayer)field.get(null);
	}

	private SoundPool sounds() throws Exception {
		Field field = SoundHandler.class.getDeclaredField("sp");
		field.setAccessible(true);
		return (SoundPool)field.get(null);
	}
}
