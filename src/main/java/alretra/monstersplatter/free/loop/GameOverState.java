/*
 * Shows the game-over screen: on entry it attaches a parallax background and a star-effect node to
 * the scene graph, fills the stat text views from StageHandler and ElementsHandler, fades the UI
 * in, submits the total score and, on every second entry, shows an interstitial ad. While the
 * state is active, updateState spawns a red star node on each generator tick and deletes faded
 * stars on each cleaner tick. Button presses arrive through Messenger as tags, and receive turns
 * them into the event that updateState passes to onState. exitState tears down the nodes and hides
 * the views, and every view change is posted through runOnUiThread.
 */
package alretra.monstersplatter.free.loop;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.TextView;

import com.fightingfishgames.droidengine.core.GameState;
import com.fightingfishgames.droidengine.core.Messenger;
import com.fightingfishgames.droidengine.graphics.Node;
import com.fightingfishgames.droidengine.graphics.SceneGraph;
import com.fightingfishgames.droidengine.graphics.interval.AlphaInterval;
import com.fightingfishgames.droidengine.graphics.interval.PosLinearInterval;
import com.fightingfishgames.droidengine.graphics.primitive.Image;
import com.fightingfishgames.droidengine.graphics.primitive.Parallax;
import com.fightingfishgames.droidengine.graphics.renderstate.ColorState;
import com.fightingfishgames.droidengine.graphics.renderstate.TextureState;
import com.fightingfishgames.droidengine.utility.Timer;
import com.fightingfishgames.droidengine.utility.TimerManager;

import alretra.monstersplatter.free.R;
import alretra.monstersplatter.free.world.ElementsHandler;
import alretra.monstersplatter.free.world.StageHandler;

import java.util.ArrayList;

/**
 * GameOverState is the state messages the player the game is over
 * and shows few interesting stats about the game totally played
 */
public class GameOverState extends GameState {

	/** How long to wait for the next star to be created */
	private Timer timerGenerator;
	/** How long to wait for the removing of stars */
	private Timer timerCleaner;
	/** Animation for text */
	private AlphaAnimation anim1;
	/** GameOver TextView */
	private TextView gameOverT;
	/** Total score TextView */
	private TextView totalScoreT;
	/** Destroyed elements TextView */
	private TextView destroyedT;
	/** Chains TextView */
	private TextView chainT;
	/** Restart Level Button UI */
	private Button restartB;
	/** SubmitScore Button UI */
	private Button submitB;
	/** Back To Map Button UI */
	private Button backB;
	/** Node for stars manage */
	private Node goNode;
	/** Node for background */
	private Node bgNode;
	/** The next event for transition */
	private int event;
	/** Reference to the GameActivity to interact with UI */
	private GameActivity ga;
	/** Counter to count game-over for interstitial ads */
	private int gameOverCounter;
	
	/**
	 * Builds everything once: the two timers, the transitions, the view references and their
	 * styling, and both nodes; enterState only re-attaches and refreshes them.
	 */
	public GameOverState(int stateId, GameActivity ga) {
		super(stateId);
		this.ga = ga;
		
		// The interval passed here is overwritten in enterState, which sets 40 with best graphics
		// and 200 otherwise before each visit.
		timerGenerator = TimerManager.createTimer("timerGenerator",SaveData.bestGraphics ? 200 : 900);
		timerCleaner = TimerManager.createTimer("timerCleaner", 4000);
		
		// Event 27 (restart) leads to state 5 and event 24 (back to map) to state 3; event 28 from
		// the submit button gets no transition here.
		addTransition(27, 5);
		addTransition(24, 3);
		// One animation object is shared by every revealed view, so all of them fade from fully
		// transparent to opaque together over the duration set below.
		anim1 = new AlphaAnimation(0.0f, 1.0f);
		
		gameOverT = ga.findViewById(R.id.text_gameOver);
		totalScoreT = ga.findViewById(R.id.text_totalScore);
		destroyedT = ga.findViewById(R.id.text_destroyedCount);
		chainT = ga.findViewById(R.id.text_chainCount);
		restartB = ga.findViewById(R.id.button_restartLevel);
		submitB = ga.findViewById(R.id.button_submitScore);
		backB = ga.findViewById(R.id.button_backToMap);
		
		gameOverCounter = 0;
		
		// Styling and click listeners touch Android views, so they are posted to the UI thread;
		// the activity itself handles every button click and the ad view click.
		ga.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				anim1.setDuration(1000);
				
				//GameOver
				gameOverT.setTextColor(Color.argb(255, 255, 255, 0));
				gameOverT.setShadowLayer(6.0f, 2.0f, 2.0f, Color.argb(255, 0, 0, 255));
				gameOverT.setTypeface(GameActivity.font);
				//TotalScore
				totalScoreT.setTextColor(Color.argb(255, 255, 255, 0));
				totalScoreT.setShadowLayer(6.0f, 2.0f, 2.0f, Color.argb(255, 0, 0, 255));
				totalScoreT.setTypeface(GameActivity.font);
				//Destroyed
				destroyedT.setTextColor(Color.argb(255, 255, 255, 0));
				destroyedT.setShadowLayer(6.0f, 2.0f, 2.0f, Color.argb(255, 0, 0, 255));
				destroyedT.setTypeface(GameActivity.font);
				//Chain
				chainT.setTextColor(Color.argb(255, 255, 255, 0));
				chainT.setShadowLayer(6.0f, 2.0f, 2.0f, Color.argb(255, 0, 0, 255));
				chainT.setTypeface(GameActivity.font);
				//Restart
				restartB.setTextColor(Color.argb(255, 255, 255, 0));
				restartB.setShadowLayer(6.0f, 2.0f, 2.0f, Color.argb(255, 0, 0, 0));
				restartB.setTypeface(GameActivity.font);
				restartB.setOnClickListener(GameOverState.this.ga);
				//Submit
				submitB.setTextColor(Color.argb(255, 255, 255, 0));
				submitB.setShadowLayer(6.0f, 2.0f, 2.0f, Color.argb(255, 0, 0, 0));
				submitB.setTypeface(GameActivity.font);
				submitB.setOnClickListener(GameOverState.this.ga);
				//Back
				backB.setTextColor(Color.argb(255, 255, 255, 0));
				backB.setShadowLayer(6.0f, 2.0f, 2.0f, Color.argb(255, 0, 0, 0));
				backB.setTypeface(GameActivity.font);
				backB.setOnClickListener(GameOverState.this.ga);
				
				//Ad
				GameOverState.this.ga.getAdView(4).setOnClickListener(GameOverState.this.ga);
			}
		});
		
		// Star nodes are attached as children of this node, so exitState can delete them all by
		// walking its children.
		goNode = new Node("GameOver-node");
		goNode.setTrasparency(false, true);
		goNode.setTexture(R.drawable.fx_star_01, 9, 15);
		
		bgNode = new Node("GameOver-BG-node");
		bgNode.setGeom(new Parallax("GameOver-bg", R.drawable.intermezzo_01, 1));
		// Same crop as the tutorial pages: the texture is stretched 1.25 times on its second axis
		// and shifted by 0.05 on that axis.
		bgNode.setTextureScale(1f, 1.25f, 1f);
		bgNode.setTexturePosition(0.f, 0.05f, 0.f);
		bgNode.changeTextureProperties(R.drawable.intermezzo_01, 0, 0, 3, 3);
		((TextureState)bgNode.getRenderState(6)).setEnvMode(5);
	}

	@Override
	public void enterState() {
		//Register
		Messenger.register("restart_pressed", this);
		Messenger.register("submit_pressed", this);
		Messenger.register("backToMap_pressed", this);
		
		// Resetting event to the state's own id drops any button press left over from the previous
		// visit, which would otherwise be passed to onState on the first update.
		event = getStateId();
		
		//Attach
		SceneGraph.root.addChild(bgNode);
		SceneGraph.root.addChild(goNode);
		
		// Four cases from two facts: if the star texture is already loaded only its properties
		// change, otherwise it is set again; best graphics picks 3, 3 for the last two values and
		// the low setting 2, 2.
		if (goNode.getTexture(R.drawable.fx_star_01) != null && SaveData.bestGraphics) {
			goNode.changeTextureProperties(R.drawable.fx_star_01, 0, 0, 3, 3);
		}
		else if (goNode.getTexture(R.drawable.fx_star_01) != null && !SaveData.bestGraphics) {
			goNode.changeTextureProperties(R.drawable.fx_star_01, 0, 0, 2, 2);
		}
		else if (goNode.getTexture(R.drawable.fx_star_01) == null && SaveData.bestGraphics) {
			goNode.setTexture(R.drawable.fx_star_01, 9, 0, 0, 3, 3, 15);
		}
		else {
			goNode.setTexture(R.drawable.fx_star_01, 9, 0, 0, 2, 2, 15);
		}
		
		// The background always uses 3, 3, whatever the graphics setting.
		if (bgNode.getTexture(R.drawable.intermezzo_01) != null) {
			bgNode.changeTextureProperties(R.drawable.intermezzo_01, 0, 0, 3, 3);
		}
		else {
			bgNode.setTexture(R.drawable.intermezzo_01, 9, 0, 0, 3, 3, 5);
		}
		
		//Reveal UI
		ga.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				gameOverT.setVisibility(View.VISIBLE);
				gameOverT.startAnimation(anim1);
				totalScoreT.setVisibility(View.VISIBLE);
				// The texts are rebuilt on each entry from the shared counters as a label, a space
				// and the value; exitState empties them again.
				totalScoreT.setText(ga.getString(R.string.total_score) + " " + StageHandler.totalScore);
				totalScoreT.startAnimation(anim1);
				destroyedT.setVisibility(View.VISIBLE);
				destroyedT.setText(ga.getString(R.string.destroyed_elements) + " " + ElementsHandler.destroyedCount);
				destroyedT.startAnimation(anim1);
				chainT.setVisibility(View.VISIBLE);
				chainT.setText(ga.getString(R.string.chains) + " " + ElementsHandler.chainCount);
				chainT.startAnimation(anim1);
				restartB.setVisibility(View.VISIBLE);
				restartB.startAnimation(anim1);
				submitB.setVisibility(View.VISIBLE);
				submitB.startAnimation(anim1);
				submitB.setClickable(true);
				backB.setVisibility(View.VISIBLE);
				backB.startAnimation(anim1);
				
				GameOverState.this.ga.getAdView(4).setVisibility(View.VISIBLE);
				GameOverState.this.ga.getAdView(4).startAnimation(anim1);
				
				//Submit score
				GameOverState.this.ga.submitScore(StageHandler.totalScore);
				
				//Interstitial ads (every two game-overs)
				gameOverCounter++;
				// gameOverCounter is incremented inside the posted runnable, so counting happens
				// on the UI thread; starting from 0, the first entry gives 1 and no ad, the second
				// gives 2, shows the interstitial and resets to 0.
				if (gameOverCounter >= 2) {
					gameOverCounter = 0;
					GameOverState.this.ga.showInterstitialAds();
				}
			}
		});
		
		int timeToLive;

		// Best graphics spawns stars more often, with a generator interval of 40 instead of 200.
		if (SaveData.bestGraphics) {
			timeToLive = 40;
		}
		else {
			timeToLive = 200;
		}
		
		//Reset timers
		timerGenerator.setTimeToLive(timeToLive);
		// Both timers restart on every entry so the first star and the first cleanup are timed
		// from the moment the screen appears.
		timerGenerator.reset();
		timerCleaner.reset();
	}

	@Override
	public int updateState() {
		
		// Each generator tick adds one red star whose geometry is a 1 by 1 image textured with the
		// splatter drawable.
		if (timerGenerator.updateTimer()) {
			Node node = new Node("star-node");
			
			node.setGeom(new Image("star", R.drawable.splatter_01, 1f, 1f));
			
			node.setTextureEnvMode(6);
			
			double x = Math.random();
			double y = Math.random();
			double sX, sY, tX, tY;
			
			//Color
			node.setColor(1.0f, 0.0f, 0.0f, 1.0f);
			
			//Position
			sX = 5.f;
			sY = 5.f;
			// x and y only choose the sign of each coordinate: values up to 0.5 give -1, larger
			// ones give 1.
			if (x <= 0.5)
				tX = -1.0f;
			else
				tX = 1.0f;
			if (y <= 0.5)
				tY = -1.0f;
			else
				tY = 1.0f;

			float pos[] = new float[3];
			// The magnitude comes from a fresh random number times 5, so each coordinate lies
			// within (-5, 5); for example x = 0.3 gives tX = -1, and a second draw of 0.4 gives
			// pos[0] = -2.0, which also makes the z rotation -140.
			pos[0] = (float) (Math.random() * sX) * (float)tX;
			pos[1] = (float) (Math.random() * sY) * (float)tY;
			pos[2] = 0.0f;
			node.setPosition(pos[0], pos[1], pos[2]);
			
			//Rotation
			node.setRotation(true, 0.0f, 0.0f, pos[0]*70f);
			
			//Add call back
			PosLinearInterval interval1 = new PosLinearInterval("interval-1",new float[]{pos[0], pos[1]-2.0f, pos[2]},3000);
			// The position interval lowers y by 2 over 3000 while this alpha interval runs for the
			// same duration; both are played only after the node is attached to goNode.
			AlphaInterval interval2 = new AlphaInterval("interval-2",1,3000);
			node.setInterval(interval1);
			node.setInterval(interval2);
			
			//Attach node
			goNode.addChild(node);
			interval1.play();
			interval2.play();
		}
		
		// Only stars whose color alpha has reached zero or below are deleted, so stars still
		// fading stay attached until a later tick.
		if (timerCleaner.updateTimer()) {
			Node node;
			ArrayList<Node> list = goNode.getChildren();
			int num = list.size();
			
			for (int i = 0; i < num; i++) {
				node = list.get(i);
				// Render state 0 is read as a ColorState, and index 3 of its color is the alpha
				// that was set to 1.0 at spawn.
				if (((ColorState)node.getRenderState(0)).getColor()[3] <= 0.0f) {
					node.deleteNode();
				}
			}
		}
		
		// Clearing showRewardDialog before posting makes the dialog appear once per reward even
		// though this check runs on every update.
		if (GameActivity.rewardReceived && GameActivity.showRewardDialog) {
			GameActivity.showRewardDialog = false;
			ga.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					new AlertDialog.Builder(ga)
					.setMessage("Reward received!\nPlay again to use it.")
					.setNeutralButton(android.R.string.ok, null)
					.show();
				}
			});
		}
		
		// event stays at the state id until receive sets it from a button press.
		return onState(event);
	}
	
	@Override
	public void exitState() {
		ArrayList<Node> list;
		
		//Unregister
		Messenger.unregister("restart_pressed", this);
		Messenger.unregister("submit_pressed", this);
		Messenger.unregister("backToMap_pressed", this);
		
		//Delete all Nodes
		list = goNode.getChildren();
		// Star children are deleted one by one before goNode and bgNode are detached from the
		// scene graph.
		int num = list.size();
		for (int i = 0; i < num; i++)
			list.get(i).deleteNode();
		goNode.detachNode();
		bgNode.detachNode();
		
		// Hides every view and empties the stat texts on the UI thread; the ad view's animation is
		// cleared as well.
		ga.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				gameOverT.setVisibility(View.GONE);
				totalScoreT.setVisibility(View.GONE);
				totalScoreT.setText("");
				destroyedT.setVisibility(View.GONE);
				destroyedT.setText("");
				chainT.setVisibility(View.GONE);
				chainT.setText("");
				restartB.setVisibility(View.GONE);
				submitB.setVisibility(View.GONE);
				backB.setVisibility(View.GONE);
				GameOverState.this.ga.getAdView(4).setVisibility(View.GONE);
				GameOverState.this.ga.getAdView(4).clearAnimation();
			}
		});
	}

	/**
	 * Only removes the Messenger registrations; nodes and views are left as they are.
	 */
	@Override
	public void clearState() {
		//Unregister
		Messenger.unregister("restart_pressed", this);
		Messenger.unregister("submit_pressed", this);
		Messenger.unregister("backToMap_pressed", this);
	}

	/**
	 * Maps each button tag to its event: restart to 27, submit to 28, back to map to 24; any other
	 * tag leaves event unchanged.
	 */
	@Override
	public void receive(String tag, Bundle data) {
		if (tag.equals("restart_pressed")) {
			event = 27;
		}
		else if (tag.equals("submit_pressed")) {
			event = 28;
		}
		else if (tag.equals("backToMap_pressed")) {
			event = 24;
		}
	}
	
};
