/*
 * Runs GameActivity under Robolectric with frames paused, so time moves only when a test calls
 * idle, and plays it through real clicks and touches. Launch records the chosen Messenger messages
 * into messages, and close unregisters the recorder. Helpers read the loop's current state, wait
 * for conditions a frame at a time, and drive the game to the menu, the map, play or game over.
 */
package alretra.monstersplatter.free.loop;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.fightingfishgames.droidengine.core.Messenger;
import com.fightingfishgames.droidengine.core.MessengerReceiver;
import com.fightingfishgames.droidengine.graphics.Camera;
import com.fightingfishgames.droidengine.graphics.Node;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

import alretra.monstersplatter.free.R;
import alretra.monstersplatter.free.world.Board;

/** Runs the game as Android does, under Robolectric, and plays it as a person would. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameHarness {
	/**
	 * Messages copied into messages for the tests to check.
	 */
	private static final String[] RECORDED = {"Play-Music", "Start-Music", "Stop-Music", "game_over", "level_up"};

	protected ActivityController<GameActivity> controller;
	protected GameActivity ga;
	protected final ArrayList<String> messages = new ArrayList<>();
	private final MessengerReceiver recorder = (message, data) -> messages.add(message);

	@Before
	public void launch() {
		// With the choreographer paused, frames advance only as the main looper is idled.
		ShadowChoreographer.setPaused(true);
		// The reward flags are static and outlive the activity, so each test starts them false.
		GameActivity.rewardReceived = false;
		GameActivity.showRewardDialog = false;
		for(String message : RECORDED) Messenger.register(message, recorder);
		start();
	}

	@After
	public void close() {
		// Unregistering the recorder keeps later tests' messages out of this instance's list.
		controller.pause().stop().destroy();
		for(String message : RECORDED) Messenger.unregister(message, recorder);
	}

	protected void start() {
		// Each media file reports an hour of length and no preparation delay, so the music can
		// play.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		ga = controller.get();
	}

	/** Lets the time pass a frame at a time (the looper runs one frame for each idle). */
	protected void idle(long ms) {
		// Time moves in steps of at most 16 ms; 40 ms, for example, runs as 16, 16 and 8.
		for(long t = 0; t < ms; t += 16) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(16, ms - t)));
	}

	protected void idleUntil(String what, BooleanSupplier condition) {
		// Up to 1500 frames of 16 ms, about 24 s of game time, then the assertion fails with the
		// given description.
		for(int i = 0; i < 1500 && !condition.getAsBoolean(); i++) idle(16);
		assertTrue(what, condition.getAsBoolean());
	}

	protected int state() {
		return ga.loop.getCurrentState().getStateId();
	}

	protected View view(int id) {
		return ga.findViewById(id);
	}

	protected String text(int id) {
		return ((TextView)view(id)).getText().toString();
	}

	protected void click(int id) {
		view(id).performClick();
	}

	protected void toMenu() {
		idleUntil("menu buttons", () -> state() == 1 && view(R.id.button_start).isShown());
	}

	protected void toMap() {
		toMenu();
		click(R.id.button_start);
		idleUntil("map buttons", () -> state() == 3 && view(R.id.button_lv1).isClickable());
	}

	/** From the start to the play of a level, past the how-to. */
	protected void play(int levelButton) {
		SaveData.needHowTo = false;
		toMap();
		click(levelButton);
		idleUntil("playing", this::playing);
		idle(50);
	}

	protected boolean playing() {
		// Play must have reached its PLAYING phase, not only state 5.
		return state() == 5 && ((PlayState)ga.loop.getCurrentState()).state == PlayState.PLAYING;
	}

	/** Brings the lowest monsters to the game-over line until the game is over. */
	protected void gameOver() {
		// Each frame the camera's y is set 10 above the lowest live monster, until the loop
		// reaches state 6.
		idleUntil("game over", () -> {
			if(state() == 6) return true;
			float bottom = Float.MAX_VALUE;
			for(Node node : Board.live(null)) bottom = Math.min(bottom, node.getSelfPosition()[1]);
			Camera.getPosition()[1] = bottom + 10;
			return false;
		});
	}

	/** A tap on the game view, as the screen sends it. */
	protected void tap() {
		View view = view(R.id.game_view);
		// Down then up at the same point (100, 100) make one tap.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 100, 0));
	}
}
