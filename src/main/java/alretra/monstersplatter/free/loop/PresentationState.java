package alretra.monstersplatter.free.loop;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.fightingfishgames.droidengine.core.GameState;
import com.fightingfishgames.droidengine.core.Messenger;
import com.fightingfishgames.droidengine.graphics.Node;
import com.fightingfishgames.droidengine.graphics.SceneGraph;
import com.fightingfishgames.droidengine.graphics.TextureManager;
import com.fightingfishgames.droidengine.graphics.primitive.Image;
import com.fightingfishgames.droidengine.graphics.renderstate.TextureState;
import com.fightingfishgames.droidengine.utility.Timer;
import com.fightingfishgames.droidengine.utility.TimerManager;

import alretra.monstersplatter.free.R;

/**
 * La presentazione consiste del logo della fightingfishgames che compare
 * e scompare gradualmente.
 */
public class PresentationState extends GameState {
	
	/**
	 * The logo fades in, stays for timer, then fades out.
	 */
	public static final int ANIM_TO_OPAQUE = 0;
	public static final int ANIM_TO_TRANSPARENT = 1;
	public static final int WAITING = 2;
	
	/** Contiene il logo dell'azienda di sviluppo. */
	private Node ffgNode;
	/** Timer utilizzato in questo stato. */
	private Timer timer;
	/** Timer utilizzato in questo stato. */
	private Timer timerFade;
	/** Stato dell'animazione del logo. */
	private int animationState;
	/** Indice di trasparenza del logo. */
	private float alphaValue;
	/** Oggetto GameActivity al quale ritornare il controllo quando si raggiunge
	 * la fine di uno stato. */
	private GameActivity ga;
	/** Evento da ritornare per segnalare la fine dello stato corrente. */
	private int event;
	/** Testo mostrato insieme al logo. */
	private TextView t1;
	
	public PresentationState(int stateId, GameActivity ga) {
		super(stateId);
		this.ga = ga;
		// 3500 ms at full opacity, 1000 ms for each fade.
		timer = TimerManager.createTimer("timer", 3500);
		timerFade = TimerManager.createTimer("timerFade", 1000);
		animationState = ANIM_TO_OPAQUE;
		alphaValue = 0.0f;
		
		addTransition(30, 1);
		t1 = ga.findViewById(R.id.text_pleaseClick);
		ga.runOnUiThread(new Runnable() {
			public void run() {
				t1.setTextColor(Color.argb(255, 0, 255, 0));
		        t1.setShadowLayer(6, 2, 2, Color.argb(255, 0, 0, 255));
				t1.setTypeface(GameActivity.font);
			}
		});
		
		//imposto il nodo per la grafica del logo
		ffgNode = new Node("ffg-node");
		ffgNode.setGeom(new Image("ffg-logo", R.drawable.logo, 1.0f, 2.2f));
		ffgNode.changeTextureProperties(R.drawable.logo, 0, 0, 3, 3);
		((TextureState)ffgNode.getRenderState(6)).setEnvMode(6);
		ffgNode.setTrasparency(false, true);
	}
	
	@Override
	public void enterState() {
		event = getStateId();
		// alphaValue is 0 on entry, so the logo is added fully transparent and cannot flash opaque
		// on the first frame.
		ffgNode.setColor(1, 1, 1, alphaValue);
		SceneGraph.root.addChild(ffgNode);
		ga.runOnUiThread(new Runnable() {
			public void run() {
				t1.setVisibility(View.VISIBLE);
			}
		});
		timer.reset();
		timerFade.reset();
	}
	
	@Override
	public int updateState() {
		if(animationState == ANIM_TO_OPAQUE){
			// Opacity follows elapsed time over the fade timer's lifetime, rising from 0 to 1
			// across the second.
			alphaValue = timerFade.getCurrentTime() / timerFade.getTimeToLive();
			ffgNode.setColor(1, 1, 1, alphaValue);
			if(timerFade.updateTimer()){
				// When the timer expires, opacity is set to exactly 1 whatever the last ratio was.
				alphaValue = 1.0f;
				ffgNode.setColor(1, 1, 1, alphaValue);
				// The wait is timed from the moment the logo is fully opaque.
				timer.reset();
				animationState = WAITING;
				//avvio la musica e lascio il logo visibile
				Messenger.send("Play-Music", null);
			}
		}else if(animationState == WAITING){
			if(timer.updateTimer()){
				//avvio l'animazione per la scomparsa
				animationState = ANIM_TO_TRANSPARENT;
				// timerFade is reused for the fade-out and must restart from zero.
				timerFade.reset();
			}
		}else if(animationState == ANIM_TO_TRANSPARENT){
			// The same ratio reversed, so opacity falls from 1 to 0.
			alphaValue = 1.0f - timerFade.getCurrentTime() / timerFade.getTimeToLive();
			ffgNode.setColor(1, 1, 1, alphaValue);
			
			if(timerFade.updateTimer()){
				alphaValue = 0.0f;
				ffgNode.setColor(1, 1, 1, alphaValue);
				// Until now event stays this state's own id; 30 is returned only once the logo is
				// fully transparent.
				event = 30;
			}
		}
		
		return onState(event);
	}
	
	@Override
	public void exitState() {
		// Reset so a later entry replays the sequence from a transparent logo.
		animationState = ANIM_TO_OPAQUE;
		alphaValue = 0.0f;
		ga.runOnUiThread(new Runnable() {
			public void run() {
				t1.setVisibility(View.GONE);
			}
		});
		// The logo texture and node are freed on exit.
		TextureManager.deleteTexture(ffgNode.getTexture(R.drawable.logo));
		ffgNode.deleteNode();
	}
	
	@Override
	public void clearState() {
		SceneGraph.clearSceneGraph(true, true, true, true);
	}
}
