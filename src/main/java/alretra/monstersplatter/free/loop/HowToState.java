/*
 * Runs a two-page tutorial: on entry it attaches a node showing the first parallax page and shows
 * the title text, and once timer1 fires it reveals a pulsing tap hint. Touches received through
 * Messenger count only while that hint is shown; the first turns to page two and restarts the
 * timer, the second marks the tutorial as seen, saves progress and removes the geometry. The
 * following update detaches the node and returns 4 directly.
 */
package alretra.monstersplatter.free.loop;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.fightingfishgames.droidengine.core.GameInput;
import com.fightingfishgames.droidengine.core.GameState;
import com.fightingfishgames.droidengine.core.Messenger;
import com.fightingfishgames.droidengine.graphics.Node;
import com.fightingfishgames.droidengine.graphics.SceneGraph;
import com.fightingfishgames.droidengine.graphics.primitive.Parallax;
import com.fightingfishgames.droidengine.graphics.renderstate.TextureState;
import com.fightingfishgames.droidengine.utility.Timer;
import com.fightingfishgames.droidengine.utility.TimerManager;

import alretra.monstersplatter.free.R;

import java.util.ArrayList;

public class HowToState extends GameState {

	public final static int PAGE_1 = 0;
	public final static int PAGE_2 = 1;
	public final static int DONE = 2;
	
	/** Parallax pages */
	private Parallax p1;
	private Parallax p2;
	
	/** The next event for transition */
	private int event;
	
	/** Current page */
	private int page;
	/** Wait a frame before leaving the state */
	private boolean waitAFrame;
	/** Set once the tap hint is shown; touches are ignored until then */
	private boolean done;
	
	/** Timer to wait before showing tap to continue */
	private Timer timer1;
	
	/** Node for the tutorial pages */
	private Node howToNode;
	/** Reference to the GameActivity to interact with UI */
	private GameActivity ga;
	/** Touch TextView */
	private TextView touchT;
	private TextView howT;
	
	/**
	 * Loads the view references, styles them on the UI thread and builds both pages once;
	 * enterState always starts from page one.
	 */
	public HowToState(int stateId, GameActivity ga) {
		super(stateId);
		this.ga = ga;
		
		// 3000 is the wait on each page before the tap hint appears and touches are accepted.
		timer1 = TimerManager.createTimer("timer1", 3000);
		page = PAGE_1;
		
		waitAFrame = false;
		done = false;
		
		// Event 33, set when leaving page two, leads to state 5.
		addTransition(33, 5);
		
		//UI
		touchT = ga.findViewById(R.id.text_touch);
		howT = ga.findViewById(R.id.text_howto);
		
		ga.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				//Touch
				touchT.setTextColor(Color.argb(255, 255, 255, 0));
				touchT.setShadowLayer(6.0f, 2.0f, 2.0f, Color.argb(255, 0, 0, 255));
				touchT.setTypeface(GameActivity.font);
				//How
				howT.setTextColor(Color.argb(255, 255, 255, 0));
				howT.setShadowLayer(6.0f, 2.0f, 2.0f, Color.argb(255, 0, 0, 255));
				howT.setTypeface(GameActivity.font);
			}
		});
		
		howToNode = new Node("howto-node");
		howToNode.setTrasparency(false, true);
		p1 = new Parallax("page-1", R.drawable.tutorial_01, 1);
		p2 = new Parallax("page-2", R.drawable.tutorial_02, 1);
	}

	@Override
	public void enterState() {
		//Register
		Messenger.register("Game-Inputs", this);
		
		event = getStateId();
		
		SceneGraph.root.addChild(howToNode);
		
		//Set what you want to render
		howToNode.setGeom(p1);
		// Geometry and texture are reapplied on each entry because receive swaps them to page two
		// during a visit.
		howToNode.changeTextureProperties(R.drawable.tutorial_01, 0, 0, 3, 3);
		((TextureState)howToNode.getRenderState(6)).setEnvMode(6);
		
		//The background is a bit bigger than screen, so cut part out of it
		howToNode.setTextureScale(1f, 1.25f, 1f);
		howToNode.setTexturePosition(0.f, 0.05f, 0.f);
		
		//Reveal UI
		ga.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				//UI
				howT.setVisibility(View.VISIBLE);
			}
		});
			
		//Reset timers
		timer1.reset();
	}

	@Override
	public int updateState() {
		
		// done is set here and cleared only by a page turn or exitState, so the hint animation
		// starts once per page.
		if (timer1.updateTimer() && !done) {
			done = true;
			ga.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					touchT.setVisibility(View.VISIBLE);
					Animation anim = AnimationUtils.loadAnimation(ga, R.anim.touch);
					anim.setRepeatCount(Animation.INFINITE);
					anim.setRepeatMode(Animation.REVERSE);
					touchT.startAnimation(anim);
				}
			});
		}
		
		// The node is detached one update after the last tap, and this path returns 4 without
		// calling onState.
		if (waitAFrame) {
			waitAFrame = false;
			//Detach
			howToNode.detachNode();
			
			return 4;
		}
		
		return onState(event);
	}
	
	@Override
	public void exitState() {
		//Unregister
		Messenger.unregister("Game-Inputs", this);
		
		// Resetting page, waitAFrame and done lets the next visit start on page one with touches
		// ignored until timer1 fires.
		page = PAGE_1;
		waitAFrame = false;
		done = false;
	}

	@Override
	public void clearState() {
		//Unregister
		Messenger.unregister("Game-Inputs", this);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void receive(String tag, Bundle data) {
		int num;
		
		if (tag.equals("Game-Inputs")) {

			//game-inputs data is a ArrayList<GameInput> object
			ArrayList<GameInput> temp = (ArrayList<GameInput>)data.getSerializable("input");
			num = temp.size();
			GameInput input;
			
			for (int i = 0; i < num; i++) {
				input = temp.get(i);
				
				// Inputs whose source is not 1, and any input arriving before done is set, are
				// ignored.
				if (input.getSource() == 1 && done) {
					if (page == PAGE_1) {
						done = false;
						page = PAGE_2;
						timer1.reset();
						
						//Set the other page
						howToNode.setGeom(p2);
						howToNode.changeTextureProperties(R.drawable.tutorial_02, 0, 0, 3, 3);
						
						ga.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								touchT.setVisibility(View.GONE);
								touchT.clearAnimation();
							}
						});
					}
					else if (page == PAGE_2) {
						//Leave the tutorial
						event = 33;
						// needHowTo is cleared and saved at once, so the tutorial is recorded as
						// seen before the state actually leaves.
						SaveData.needHowTo = false;
						SaveData.saveGameProgress(ga);
						
						//Remove Geometry
						howToNode.removeGeom();
						
						// Leaving is deferred to the next updateState call, which detaches the
						// node; this call only removes the geometry and hides the texts.
						waitAFrame = true;
						
						ga.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								touchT.setVisibility(View.GONE);
								touchT.clearAnimation();
								howT.setVisibility(View.GONE);
							}
						});
					}
				}
			}
		}
	}
	
};
