package alretra.monstersplatter.free.loop;

import android.graphics.Color;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.widget.Button;

import com.fightingfishgames.droidengine.core.GameState;
import com.fightingfishgames.droidengine.core.Messenger;

import alretra.monstersplatter.free.R;

/**
 * State that manages the options user interface of the application
 *
 */
public class OptionsState extends GameState {
    //static vars
    private static final String[] MESSAGES = {"music_pressed", "sounds_pressed", "graphics_pressed", "back2_pressed"};
    //vars
    private int event;                                      //current event
    private GameActivity ga;                                //reference to ui thread and activity
    private boolean showUpUIDone;                           //true if all ui buttons are shown
    
    //ui elements
    private AlphaAnimation anim1;
    private Button musicB;
    private Button soundsB;
    private Button graphicsB;
    private Button[] buttons;
    
    /**
     * Creates the options state and initialize variables
     * 
     * @param stateId Id of the state
     * @param ga reference to main ui thread and activity
     */
    public OptionsState(int stateId, GameActivity ga) {
        super(stateId);
        
        this.ga = ga;
        showUpUIDone = false;
        
        //add the state transitions
        addTransition(23, 1);
        
        anim1 = new AlphaAnimation(0.0f, 1.0f);
        musicB = ga.findViewById(R.id.button_music);
        soundsB = ga.findViewById(R.id.button_sounds);
        graphicsB = ga.findViewById(R.id.button_bestGraphics);
        buttons = new Button[]{musicB, soundsB, graphicsB, ga.findViewById(R.id.button_back2)};
        //initialize ui elements in UI thread
        ga.runOnUiThread(new Runnable() {
            public void run() {
                anim1.setDuration(1000);
                
                for(Button b : buttons) {
                    b.setTextColor(Color.argb(255, 255, 255, 0));
                    b.setShadowLayer(6, 2, 2, Color.argb(255, 0, 0, 0));
                    b.setTypeface(GameActivity.font);
                    b.setOnClickListener(OptionsState.this.ga);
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
        for(String message : MESSAGES) {
            Messenger.register(message, this);
        }
        
        event = getStateId();
        
        //restart the fade now too: until the ui thread restarts it, the last visit's fade still reads as ended
        anim1.start();
        //show up all the ui elements, unclickable while they fade in
        ga.runOnUiThread(new Runnable() {
            public void run() {
                updateLabels();
                for(Button b : buttons) {
                    b.setVisibility(Button.VISIBLE);
                    b.startAnimation(anim1);
                    b.setClickable(false);
                }
            }
        });
    }
    
    /**
     * Updates the options state logic
     */
    @Override
    public int updateState() {
        //once animation ends we can enable the ui elements
        if(!showUpUIDone && anim1.hasEnded()) {
            showUpUIDone = true;
            
            ga.runOnUiThread(new Runnable() {
                public void run() {
                    for(Button b : buttons) {
                        b.setClickable(true);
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
        for(String message : MESSAGES) {
            Messenger.unregister(message, this);
        }
        
        showUpUIDone = false;
        //hide all the ui elements
        ga.runOnUiThread(new Runnable() {
            public void run() {
                for(Button b : buttons) {
                    b.setVisibility(Button.GONE);
                    b.clearAnimation();
                }
            }
        });
    }
    
    /**
     * Custom event receiver method: each setting's button flips it, saves it at once and relabels
     * 
     * @param message msg code used for event handling
     * @param data [optional] message data
     */
    @Override
    public void receive(String message, Bundle data) {
        if(message.equals("back2_pressed")) {
            event = 23;
            return;
        } else if(message.equals("music_pressed")) {
            //the music is paused while still enabled, and started once enabled
            if(SaveData.musicsEnable) {
                Messenger.send("Stop-Music", null);
                SaveData.musicsEnable = false;
            } else {
                SaveData.musicsEnable = true;
                Messenger.send("Start-Music", null);
            }
        } else if(message.equals("sounds_pressed")) {
            SaveData.soundsEnable = !SaveData.soundsEnable;
        } else if(message.equals("graphics_pressed")) {
            SaveData.bestGraphics = !SaveData.bestGraphics;
        }
        
        SaveData.saveGameProgress(ga);
        ga.runOnUiThread(new Runnable() {
            public void run() {
                updateLabels();
            }
        });
    }
    
    /**
     * Clear method to unregister objects when state is destroyed
     */
    @Override
    public void clearState() {
        for(String message : MESSAGES) {
            Messenger.unregister(message, this);
        }
    }
    
    /**
     * Shows each setting on its button
     */
    private void updateLabels() {
        musicB.setText(label(R.string.music, SaveData.musicsEnable));
        soundsB.setText(label(R.string.sounds, SaveData.soundsEnable));
        graphicsB.setText(label(R.string.best_graphics, SaveData.bestGraphics));
    }
    
    private String label(int name, boolean on) {
        return ga.getString(name) + " " + ga.getString(on ? R.string.on : R.string.off);
    }
}
