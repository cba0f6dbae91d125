package alretra.monstersplatter.free.loop;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;

import com.fightingfishgames.droidengine.core.GameState;
import com.fightingfishgames.droidengine.core.Messenger;
import com.fightingfishgames.droidengine.graphics.Node;
import com.fightingfishgames.droidengine.graphics.SceneGraph;
import com.fightingfishgames.droidengine.graphics.primitive.Parallax;
import com.fightingfishgames.droidengine.graphics.renderstate.TextureState;
import com.fightingfishgames.droidengine.utility.Timer;
import com.fightingfishgames.droidengine.utility.TimerManager;

import alretra.monstersplatter.free.R;

/**
 * State that manages the menu user interface of the application
 *
 */
public class MenuState extends GameState {
    //static vars
    public static final float SCALE_FACTOR = -0.005f;       //scale factor for the bg
    //vars
    private int event;                                      //current event
    private GameActivity ga;                                //reference to ui thread and activity
    private boolean showUpUIDone;                           //true if all ui buttons are shown
    private boolean showUpBGDone;                           //true if background has reached maximum alpha
    
    /**
     * The background fade lasts the 1000 ms set on this timer.
     */
    private Timer timerFade;                                //timer to fade in bg of the menu
    private float alphaValue;                               //current bg color alpha value
    /**
     * 0 means fading; 2 means the fade is finished.
     */
    private int animationState;                             //current state of logic state machine used to fade in bg
    
    /**
     * True only between the end of the title fade-in and exitState.
     */
    public boolean exitGamePossible;                        //true if exit game is possible in the menu state (first screen)
    private Node menuNode;                                  //reference to the menu node
    
    //ui elements
    private AlphaAnimation anim1;
    private ImageView titleT;
    private Button startB;
    private Button highscoresB;
    private Button optionsB;
    private Button moreGamesB;
    
    /**
     * Creates the menu state and initialize variables
     * 
     * @param stateId Id of the state
     * @param ga reference to main ui thread and activity
     */
    public MenuState(int stateId, GameActivity ga) {
        super(stateId);
        
        this.ga = ga;
        showUpUIDone = false;
        showUpBGDone = false;
        exitGamePossible = false;
        
        timerFade = TimerManager.createTimer("timerFade", 1000L);
        alphaValue = 0.0f;
        animationState = 0;
        
        //add the state transitions
        addTransition(21, 3);
        addTransition(25, 2);
        
        anim1 = new AlphaAnimation(0.0f, 1.0f);
        titleT = ga.findViewById(R.id.image_title);
        startB = ga.findViewById(R.id.button_start);
        highscoresB = ga.findViewById(R.id.button_highscores);
        optionsB = ga.findViewById(R.id.button_options);
        moreGamesB = ga.findViewById(R.id.button_moreGames);
        //initialize ui elements in UI thread
        ga.runOnUiThread(new Runnable() {
            public void run() {
                anim1.setDuration(1000);
                
                //setup the button texts styles
                startB.setTextColor(Color.argb(255, 255, 255, 0));
                startB.setShadowLayer(6, 2, 2, Color.argb(255, 0, 0, 0));
                startB.setTypeface(GameActivity.font);
                startB.setOnClickListener(MenuState.this.ga);
                highscoresB.setTextColor(Color.argb(255, 255, 255, 0));
                highscoresB.setShadowLayer(6, 2, 2, Color.argb(255, 0, 0, 0));
                highscoresB.setTypeface(GameActivity.font);
                highscoresB.setOnClickListener(MenuState.this.ga);
                optionsB.setTextColor(Color.argb(255, 255, 255, 0));
                optionsB.setShadowLayer(6, 2, 2, Color.argb(255, 0, 0, 0));
                optionsB.setTypeface(GameActivity.font);
                optionsB.setOnClickListener(MenuState.this.ga);
                moreGamesB.setTextColor(Color.argb(255, 255, 255, 0));
                moreGamesB.setShadowLayer(6, 2, 2, Color.argb(255, 0, 0, 0));
                moreGamesB.setTypeface(GameActivity.font);
                moreGamesB.setOnClickListener(MenuState.this.ga);
                MenuState.this.ga.getAdView(1).setOnClickListener(MenuState.this.ga);
            }
        });
                
        //create the new menu node of the game to be added to the engine's scene graph        
        menuNode = new Node("menu-node");
        menuNode.setGeom(new Parallax("menu-bg", R.drawable.background_01, 1));
        menuNode.setTextureScale(1.0f, 1.25f, 1.0f);
        menuNode.setTexturePosition(0.0f, 0.05f, 0.0f);
        menuNode.changeTextureProperties(R.drawable.background_01, 0, 0, 3, 3);
        ((TextureState) menuNode.getRenderState(6)).setEnvMode(6);
        menuNode.setTrasparency(false, true);
    }

    /**
     * Handles actions that need to be performed when state is entered
     */
    @Override
    public void enterState() {
        //register the event handling methods
        Messenger.register("start_pressed", this);
        Messenger.register("options_pressed", this);
        
        event = getStateId();
        exitGamePossible = false;
        
        //search for the menu node in engine's scene graph in case it was already there
        Node node = SceneGraph.findNode("menu-node");
        // When the node is already in the graph, for example after returning from the map, the
        // found instance replaces the held one.
        if(menuNode != null && node == null) {      //we need to attach menuNode to engine's graph
            SceneGraph.root.addChild(menuNode);
        } else {                                    //the node is ok
            menuNode = node;
        }
        
        //change the alpha value if we change state before the alpha value has reached the maximum
        if(!showUpBGDone) {
            menuNode.setColor(1.0f, 1.0f, 1.0f, alphaValue);
        }
        
        //reuse the background texture if it is still loaded, otherwise reload it
        if(menuNode.getTexture(R.drawable.background_01) != null) {
            menuNode.changeTextureProperties(R.drawable.background_01, 0, 0, 3, 3);
        }  else {
            menuNode.setTexture(R.drawable.background_01, 9, 0, 0, 3, 3, 6);
        }
        
        //restart the fade now too: until the ui thread restarts it, the last visit's fade still reads as ended
        anim1.start();
        ga.runOnUiThread(new Runnable() {            
            public void run() {                
                titleT.setVisibility(View.VISIBLE);
                titleT.startAnimation(anim1);
            }
        });
        
        // Restarting the timer makes an unfinished fade begin again from zero rather than from the
        // old elapsed time.
        timerFade.reset();
    }
    
    /**
     * Updates the menu state logic
     */
    @Override
    public int updateState() {
        //state machine used to initially fade in the bg of the menu
        switch(animationState) {
            case 0:
                if(!showUpBGDone) {
                    //update alpha color of the menu node towards its final value (1.0f)
                    alphaValue = timerFade.getCurrentTime() / timerFade.getTimeToLive();
                    menuNode.setColor(1.0f, 1.0f, 1.0f, alphaValue);
                    
                    // When the timer expires, alpha is pinned to exactly 1.0, whatever the last
                    // computed fraction was.
                    if(timerFade.updateTimer()) {                       //once the timer expires we can set true the flag that shows that the menu bg has been drawn
                        alphaValue = 1.0f;
                        menuNode.setColor(1.0f, 1.0f, 1.0f, alphaValue);
                        animationState = 2;
                        showUpBGDone = true;
                    }
                }
                break;
            default:
                break;
        }
        
        //once animation ends we can enable the ui elements
        if(!showUpUIDone && anim1.hasEnded()) {
            showUpUIDone = true;
            // Exiting the game from this screen is allowed only once the buttons are visible.
            exitGamePossible = true;
            //enable ui elements
            ga.runOnUiThread(new Runnable() {
                public void run() {
                    startB.setVisibility(Button.VISIBLE);
                    startB.startAnimation(anim1);
                    startB.setClickable(true);
                    highscoresB.setVisibility(Button.VISIBLE);
                    highscoresB.startAnimation(anim1);
                    highscoresB.setClickable(true);
                    optionsB.setVisibility(Button.VISIBLE);
                    optionsB.startAnimation(anim1);
                    optionsB.setClickable(true);
                    moreGamesB.setVisibility(Button.VISIBLE);
                    moreGamesB.startAnimation(anim1);
                    moreGamesB.setClickable(true);
                    ga.getAdView(1).setVisibility(View.VISIBLE);
                    ga.getAdView(1).startAnimation(anim1);
                }
            });
        }
        
        return onState(event);
    }
    
    /**
     * Handles actions that need to be performed when state is exited
     */
    @Override
    public void exitState() {        
        //unregister the event handling methods
        Messenger.unregister("start_pressed", this);
        Messenger.unregister("options_pressed", this);
        
        // Every fade value except showUpBGDone is cleared, so the title and buttons fade in again
        // on each entry.
        exitGamePossible = false;
        alphaValue = 0.0f;
        animationState = 0;
        showUpUIDone = false;
        //hide all the ui elements
        ga.runOnUiThread(new Runnable() {            
            public void run() {
                // INVISIBLE keeps the views' layout space. The buttons stay hidden until the title
                // has faded in on the next entry.
                titleT.setVisibility(ImageView.INVISIBLE);
                titleT.clearAnimation();
                
                startB.setVisibility(Button.INVISIBLE);
                startB.clearAnimation();
                highscoresB.setVisibility(Button.INVISIBLE);
                highscoresB.clearAnimation();
                optionsB.setVisibility(Button.INVISIBLE);
                optionsB.clearAnimation();
                moreGamesB.setVisibility(Button.INVISIBLE);
                moreGamesB.clearAnimation();
                ga.getAdView(1).setVisibility(View.INVISIBLE);
                ga.getAdView(1).clearAnimation();
            }
        });
    }
    
    /**
     * Custom event receiver method that enables and disables ui elements basing on messages received
     * 
     * @param message msg code used for event handling
     * @param data [optional] message data
     */
    @Override
    public void receive(String message, Bundle data) {        
        // Codes 21 and 25 match the transitions registered in the constructor.
        if(message.equals("start_pressed")) {
            event = 21;
        } else if(message.equals("options_pressed")) {
            event = 25;
        }
    }
    
    /**
     * Clear method to unregister objects when state is destroyed
     */
    @Override
    public void clearState() {
        Messenger.unregister("start_pressed", this);
        Messenger.unregister("options_pressed", this);
    }
}
