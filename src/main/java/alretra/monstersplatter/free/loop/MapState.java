package alretra.monstersplatter.free.loop;

import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.TextView;

import com.fightingfishgames.droidengine.core.GameState;
import com.fightingfishgames.droidengine.core.Messenger;
import com.fightingfishgames.droidengine.graphics.Node;
import com.fightingfishgames.droidengine.graphics.SceneGraph;
import com.fightingfishgames.droidengine.utility.DeviceConfiguration;

import alretra.monstersplatter.free.R;

/**
 * State that manages the map user interface of the application
 *
 */
public class MapState extends GameState {
     /**
      * Holds the state's own id until receive() stores 22, 29 or 32; updateState passes it to
      * onState on every frame.
      */
     private int event;                         //current event
     private GameActivity ga;                   //reference to ui thread and activity
     private boolean showUpUIDone;              //true if all ui buttons are shown
     
     /**
      * Stays null until the first enterState, which takes the "menu-node" that MenuState built and
      * attached.
      */
     private Node menuNode;             //reference to the menu node
     
    //ui vars
    private AlphaAnimation anim1;
    private TextView gameProgT;
    private TextView levelsT;
    private TextView easyT;
    private TextView normT;
    private TextView hardT;
    private Button backB;
    private Button endlessModeB;
    private Button[] lvButtons;
    
    
    /**
     * Creates the map menu state and initialize variables
     * 
     * @param stateId Id of the state
     * @param ga reference to main ui thread and activity
     */
    public MapState(int stateId, GameActivity ga) {
        super(stateId);
        
        this.ga = ga;
        showUpUIDone = false;
        menuNode = null;
        
        //add the state transitions
        addTransition(22, 1);
        addTransition(29, 5);
        addTransition(32, 4);
        
        anim1 = new AlphaAnimation(0.0f, 1.0f);
        
        gameProgT = ga.findViewById(R.id.text_progress);
        levelsT = ga.findViewById(R.id.text_levels);
        easyT = ga.findViewById(R.id.text_levelEasy);
        normT = ga.findViewById(R.id.text_levelNormal);
        hardT = ga.findViewById(R.id.text_levelHard);
        backB = ga.findViewById(R.id.button_back1);
        endlessModeB = ga.findViewById(R.id.button_endlessMode);
        
        // Index i matches SaveData.levels[i]; the level numbers in the ids are not consecutive.
        lvButtons = new Button[10];
        
        lvButtons[0] = ga.findViewById(R.id.button_lv1);
        lvButtons[1] = ga.findViewById(R.id.button_lv5);
        lvButtons[2] = ga.findViewById(R.id.button_lv10);
        lvButtons[3] = ga.findViewById(R.id.button_lv15);
        lvButtons[4] = ga.findViewById(R.id.button_lv20);
        lvButtons[5] = ga.findViewById(R.id.button_lv25);
        lvButtons[6] = ga.findViewById(R.id.button_lv30);
        lvButtons[7] = ga.findViewById(R.id.button_lv35);
        lvButtons[8] = ga.findViewById(R.id.button_lv40);
        lvButtons[9] = ga.findViewById(R.id.button_lv45);
        
        //initialize ui elements in UI thread
        ga.runOnUiThread(new Runnable() {            
            public void run() {
                anim1.setDuration(1000);
                
                //setup textviews and buttons
                gameProgT.setTextColor(Color.argb(255, 255, 255, 0));
                gameProgT.setShadowLayer(6, 2, 2, Color.argb(255, 0, 0, 255));
                gameProgT.setTypeface(GameActivity.font);
                levelsT.setTextColor(Color.argb(255, 255, 255, 0));
                levelsT.setShadowLayer(6, 2, 2, Color.argb(255, 0, 0, 255));
                levelsT.setTypeface(GameActivity.font);
                
                easyT.setTextColor(Color.argb(255, 255, 255, 0));
                easyT.setShadowLayer(6, 2, 2, Color.argb(255, 0, 0, 255));
                easyT.setTypeface(GameActivity.font);
                normT.setTextColor(Color.argb(255, 255, 255, 0));
                normT.setShadowLayer(6, 2, 2, Color.argb(255, 0, 0, 255));
                normT.setTypeface(GameActivity.font);
                hardT.setTextColor(Color.argb(255, 255, 255, 0));
                hardT.setShadowLayer(6, 2, 2, Color.argb(255, 0, 0, 255));
                hardT.setTypeface(GameActivity.font);
                
                backB.setTextColor(Color.argb(255, 255, 255, 0));
                backB.setShadowLayer(6, 2, 2, Color.argb(255, 0, 0, 0));
                backB.setTypeface(GameActivity.font);
                backB.setOnClickListener(MapState.this.ga);
                MapState.this.ga.getAdView(2).setOnClickListener(MapState.this.ga);
                
                endlessModeB.setTextColor(Color.argb(255, 255, 255, 0));
                endlessModeB.setShadowLayer(6, 2, 2, Color.argb(255, 0, 0, 0));
                endlessModeB.setTypeface(GameActivity.font);
                endlessModeB.setOnClickListener(MapState.this.ga);
                
                for(int i=0; i<lvButtons.length; i++) {
                    lvButtons[i].setTextColor(Color.argb(255, 255, 255, 0));
                    lvButtons[i].setShadowLayer(6, 2, 2, Color.argb(255, 0, 0, 0));
                    lvButtons[i].setTypeface(GameActivity.font);
                    lvButtons[i].setOnClickListener(MapState.this.ga);
                }
            }
        });
    }

    /**
     * Handles actions that need to be performed when state is entered
     */
    @Override
    public void enterState() {
        //register the event handling methods
        Messenger.register("back1_pressed", this);
        Messenger.register("play_level", this);
        
        // Resetting to the state's own id drops the event left from the last visit, so re-entry
        // does not repeat the old transition.
        event = getStateId();
        
        //search for the menu node in engine's scene graph in case it was already there
        Node node = SceneGraph.findNode("menu-node");
        // On entry the node must already be in the scene graph or held from an earlier visit. If
        // both are null, menuNode stays null and the texture call below fails.
        if(menuNode != null && node == null) {      //we need to attach menuNode to engine's graph
            SceneGraph.root.addChild(menuNode);
        } else {                                    //the node is ok
            menuNode = node;
        }
        
        //reuse the background texture if it is still loaded, otherwise reload it
        if(menuNode.getTexture(R.drawable.background_01) != null) {
            menuNode.changeTextureProperties(R.drawable.background_01, 0, 0, 3, 3);
        } else {
            menuNode.setTexture(R.drawable.background_01, 9, 0, 0, 3, 3, 6);
        }
        
        //restart the fade now too: until the ui thread restarts it, the last visit's fade still reads as ended
        anim1.start();
        //show up all the ui elements
        ga.runOnUiThread(new Runnable() {            
            public void run() {                
                //turn on text views
                gameProgT.setVisibility(TextView.VISIBLE);
                gameProgT.startAnimation(anim1);
                levelsT.setVisibility(TextView.VISIBLE);
                levelsT.startAnimation(anim1);
                
                // Other densities keep the difficulty labels hidden; exitState sets them GONE
                // regardless.
                if(DeviceConfiguration.densityDPI == DisplayMetrics.DENSITY_HIGH) {            //difficulty labels are shown only on hdpi devices
                    easyT.setVisibility(TextView.VISIBLE);
                    easyT.startAnimation(anim1);
                    normT.setVisibility(TextView.VISIBLE);
                    normT.startAnimation(anim1);
                    hardT.setVisibility(TextView.VISIBLE);
                    hardT.startAnimation(anim1);
                }
                
                backB.setVisibility(Button.VISIBLE);    //turn on button
                backB.startAnimation(anim1);
                // Buttons stay unclickable while they fade in; updateState makes them clickable
                // once anim1 has ended.
                backB.setClickable(false);
                ga.getAdView(2).setVisibility(View.VISIBLE);
                ga.getAdView(2).startAnimation(anim1);
                
                endlessModeB.setVisibility(Button.VISIBLE);
                endlessModeB.startAnimation(anim1);
                
                //the endless mode button is enabled only once SaveData.levels[10] is set
                if(SaveData.levels[10]){
                    endlessModeB.setEnabled(true);
                } else {
                    endlessModeB.setEnabled(false);
                }
                
                // Example: levels[0..2] true and levels[3] false leaves buttons 0-2 marked
                // complete, button 3 enabled and buttons 4-9 disabled.
                for(int i=0; i<lvButtons.length; i++) {
                    if(SaveData.levels[i]) {
                        lvButtons[i].setBackgroundResource(R.drawable.selector3);
                        lvButtons[i].setShadowLayer(6, 2, 2, Color.argb(255, 255, 0, 0)); //draw a shadow that is red if the level is complete
                    } else if ((!SaveData.levels[i]) && ((i>=1 && SaveData.levels[i-1]) || (i==0))) {  //if a level is not completed, it is reachable only if first and if prev lv was complete
                        lvButtons[i].setEnabled(true);
                        lvButtons[i].setBackgroundResource(R.drawable.selector2);
                    } else {    //set all the other not reachable levels as disabled
                        lvButtons[i].setEnabled(false);
                        lvButtons[i].setBackgroundResource(R.drawable.selector2);
                    }
                    
                    lvButtons[i].setVisibility(Button.VISIBLE);    //turn on button
                    lvButtons[i].startAnimation(anim1);
                    lvButtons[i].setClickable(false);
                }
            }
        });
    }
    
    /**
     * Updates the map state logic
     */
    @Override
    public int updateState() {
        //once animation ends we can enable the ui elements
        if(!showUpUIDone && anim1.hasEnded()) {
            showUpUIDone = true;
            
            //enable ui elements
            ga.runOnUiThread(new Runnable() {
                public void run() {
                    //enable back button
                    backB.setClickable(true);
                    // A locked endless button stays unclickable, and it was disabled on entry as
                    // well.
                    if(SaveData.levels[10]) {
                        endlessModeB.setClickable(true);
                    }
                    
                    for(int i=0; i<lvButtons.length; i++) {
                        lvButtons[i].setClickable(true);
                    }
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
        Messenger.unregister("back1_pressed", this);
        Messenger.unregister("play_level", this);
        
        showUpUIDone = false;
        
        //detach the menu graph node from engine's scene graph
        switch(event) {
            case 29:
            case 32:
                menuNode.detachNode();
                break;
            default:
                break;
        }
        
        //hide all the ui elements
        ga.runOnUiThread(new Runnable() {            
            public void run() {
                //turn off text views
                gameProgT.setVisibility(TextView.GONE);
                levelsT.setVisibility(TextView.GONE);
                easyT.setVisibility(TextView.GONE);
                normT.setVisibility(TextView.GONE);
                hardT.setVisibility(TextView.GONE);
                
                backB.setVisibility(Button.GONE);    //turn off button            
                ga.getAdView(2).setVisibility(View.GONE);
                ga.getAdView(2).clearAnimation();
                
                endlessModeB.setVisibility(Button.GONE);
                
                for(int i=0; i<lvButtons.length; i++) {
                    lvButtons[i].setVisibility(Button.GONE);
                }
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
        if(message.equals("back1_pressed")) {
            event = 22;
        } else if(message.equals("play_level")) {
            // The how-to state is chosen only for level 1 or lower while needHowTo is set. data
            // must be non-null here; Bundle.getInt returns 0 for a missing "level", which also
            // counts as level 1 or lower.
            if(SaveData.needHowTo && data.getInt("level")<=1) {
                event = 32;
            } else {
                event = 29;
            }
            
            // The same bundle is forwarded whichever of the two events was chosen.
            Messenger.send("start-from-level", data);
        }
    }
    
    /**
     * Clear method to unregister objects when state is destroyed
     */
    @Override
    public void clearState() {
        // Unregistering again covers destruction while the state is still entered; exitState may
        // already have removed these handlers.
        Messenger.unregister("back1_pressed", this);
        Messenger.unregister("play_level", this);
    }
}
