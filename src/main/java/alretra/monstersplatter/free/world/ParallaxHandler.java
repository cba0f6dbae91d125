/*
 * Keeps a background node fixed to the camera and runs a three-step cross-fade with a child
 * transition node whenever a stage starts. The constructor builds both nodes. init creates the
 * alpha intervals, attaches the background to the scene root, sets textures and calls
 * startTransition. Each later update call then moves through IN_TRANSITION_START,
 * IN_TRANSITION_WAIT and IN_TRANSITION_END, swapping the background geometry through
 * changeBackground on the way, and settles in IN_UPDATE, where both nodes track the camera. clear
 * deletes the background texture and detaches both nodes together. Because the intervals only
 * exist after init, init must run before update or startTransition.
 */
package alretra.monstersplatter.free.world;

import com.fightingfishgames.droidengine.graphics.Camera;
import com.fightingfishgames.droidengine.graphics.Node;
import com.fightingfishgames.droidengine.graphics.SceneGraph;
import com.fightingfishgames.droidengine.graphics.Texture;
import com.fightingfishgames.droidengine.graphics.TextureManager;
import com.fightingfishgames.droidengine.graphics.interval.AlphaInterval;
import com.fightingfishgames.droidengine.graphics.primitive.Parallax;
import com.fightingfishgames.droidengine.graphics.renderstate.TextureState;
import com.fightingfishgames.droidengine.utility.Timer;
import com.fightingfishgames.droidengine.utility.TimerManager;

import alretra.monstersplatter.free.R;
import alretra.monstersplatter.free.loop.SaveData;

public class ParallaxHandler 
{
    /**
     * Phases read by update. A transition runs 0, 1, 2 in order, and IN_UPDATE (3) is the resting
     * phase that the constructor and the end step set.
     */
    public final static int IN_TRANSITION_START = 0;
    public final static int IN_TRANSITION_WAIT = 1;
    public final static int IN_TRANSITION_END = 2;
    
    public final static int IN_UPDATE = 3;
    
    /**
     * These are created in init, not in the constructor. interval1 and interval2 drive the
     * background, and interval3 and interval4 drive the transition node.
     */
    private AlphaInterval interval1;
    private AlphaInterval interval2;
    private AlphaInterval interval3;
    private AlphaInterval interval4;
    
    private Node backgroundNode;
    private Node transitionNode;
    
    /**
     * Times the IN_TRANSITION_WAIT step. startTransition resets it, and update polls it once per
     * call while waiting.
     */
    private Timer timer1;
    private int state;
    
    public ParallaxHandler()
    
    {
        // Set parallax background and transition animation .
        
        state = IN_UPDATE;
        // Because the state starts at IN_UPDATE, update only tracks the camera until init or
        // startTransition begins a transition.
        timer1 = TimerManager.createTimer("timer1", 1500L);
        
        // Create parallax background node.
        
        backgroundNode = new Node("Background");
        backgroundNode.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        backgroundNode.setTrasparency(false, false);
        backgroundNode.setDepthTest(false);
        backgroundNode.setTextureEnvMode(5);
        
        // Create texture parallax node for transition effect.
        
        transitionNode = new Node("lua-transition", new Parallax("lua", R.drawable.intermezzo_01, 1));
        // The transition node starts at alpha 0 and hidden. It is a child of the background, so
        // detaching the background in clear also takes it off the scene graph.
        transitionNode.setTextureScale(1.0f, 1.25f, 1.0f);
        transitionNode.setTexturePosition(0.0f, 0.05f, 0.0f);
        transitionNode.setColor(1.0f, 1.0f, 1.0f, 0.0f);
        transitionNode.setTrasparency(true, 1);
        transitionNode.setTextureEnvMode(6);
        
        // Add transition node to background node.
        
        backgroundNode.addChild(transitionNode);
        transitionNode.hide();
    }
    
    /**
     * This can run again for later stages. That is why the level branch resets both nodes' scales
     * and why the texture is only created when it is missing.
     */
    public void init()
    {
        // Create parallax background animation intervals.
        
        interval1 = new AlphaInterval("alpha-1", 1, 1000);
        interval2 = new AlphaInterval("alpha-2", 0, 1000);
        interval3 = new AlphaInterval("alpha-3", 1, 1000);
        interval4 = new AlphaInterval("alpha-4", 0, 1000);
        
        // Add background node to the scene graph and setup it.
        
        SceneGraph.root.addChild(backgroundNode);
        // startTransition plays interval1 and interval4 together, and update later plays interval2
        // and interval3 together, so each node gets one interval from each pair.
        backgroundNode.setInterval(interval1);
        backgroundNode.setInterval(interval2);
        transitionNode.setInterval(interval3);
        transitionNode.setInterval(interval4);
        
        // From level 50 up, the background takes the 1.25 scale and 0.05 offset and the transition
        // node goes back to unit scale and zero offset. Below 50, the transition node gets its
        // scale again, because an earlier init at level 50 or higher may have reset it.
        if (StageHandler.level >= 50)
        {
            backgroundNode.setTextureScale(1.0f, 1.25f, 1.0f);
            backgroundNode.setTexturePosition(0.0f, 0.05f, 0.0f);
            transitionNode.setTextureScale(1.0f, 1.0f, 1.0f);
            transitionNode.setTexturePosition(0.0f, 0.0f, 0.0f);
        }
        else
        {
            transitionNode.setTextureScale(1.0f, 1.25f, 1.0f);
            transitionNode.setTexturePosition(0.0f, 0.05f, 0.0f);
        }
        
        // Add parallax texture to transition node.
        
        if (transitionNode.getTexture(R.drawable.intermezzo_01) == null)
        {
            // setTexture runs only on the first init. Later inits keep the texture and only change
            // its properties, passing 3,3 as the last two values under bestGraphics and 2,2
            // otherwise.
            if (SaveData.bestGraphics)
                transitionNode.setTexture(R.drawable.intermezzo_01, 9, 0, 0, 3, 3, 6);
            else
                transitionNode.setTexture(R.drawable.intermezzo_01, 9, 0, 0, 2, 2, 6);
        }
        else
        {
            if (SaveData.bestGraphics)
                transitionNode.changeTextureProperties(R.drawable.intermezzo_01, 0, 0,3,3);
            else
                transitionNode.changeTextureProperties(R.drawable.intermezzo_01, 0, 0,2,2);
        }
        
        // Start transition effect.
        
        startTransition();
    }
    
    /**
     * Each call performs at most one step, and a step advances only when its condition holds, so
     * the wait step takes as many calls as timer1 needs.
     */
    public void update()
    {
        // The nodes follow the camera only in this resting phase. During a transition they stay
        // where they were last placed.
        if (state == IN_UPDATE)
        {
            // Update parallax background position (match to the camera position).
            
            float[] position = Camera.getPosition();
            backgroundNode.setPosition(true, position[0], position[1], 0.0f);
            transitionNode.setPosition(true, position[0], position[1], 0.0f);
        }
        else if (state == IN_TRANSITION_START)
        {
            // First step of transition effect.
            
            if (interval1.getState() == 3 
                    && interval4.getState() == 3)
            {
                // The state moves on before the swap so the next call polls timer1. The env mode
                // is set to 6 again after changeBackground has replaced the geometry and cleared
                // render state 6.
                state = IN_TRANSITION_WAIT;
                
                changeBackground();
                backgroundNode.setTextureEnvMode(6);
            }
        }
        else if (state == IN_TRANSITION_WAIT)
        {
            // Second step of transition effect.
            
            if (timer1.updateTimer())
            {
                // When timer1 fires, interval2 and interval3 start together, and the end step
                // waits until both report state 3.
                state = IN_TRANSITION_END;
                interval2.play();
                interval3.play();
            }
        }
        else if (state == IN_TRANSITION_END)
        {
            // Third step of transition effect.
            
            if (interval2.getState() == 3 
                    && interval3.getState() == 3)
            {
                // This restores the settings the constructor gave the background (no transparency,
                // env mode 5), undoing startTransition, and hides the transition node until the
                // next transition.
                state = IN_UPDATE;
                
                // Set standard node properties and hide transition node from scene graph.
                
                backgroundNode.setTrasparency(false, false);
                backgroundNode.setTextureEnvMode(5);
                transitionNode.hide();
            }
        }
    }
    
    /**
     * The active texture is deleted before clearGeom and clearRenderState(6) drop the reference to
     * it, and the null checks skip the deletion when there is no texture state or active texture.
     * The intervals are left alone, and the next init replaces them.
     */
    public void clear()
    {
        // Delete all parallax texture.
        
        TextureState textureState =
                (TextureState)backgroundNode.getRenderState(6);
        
        if (textureState != null)
        {
            Texture texture = textureState.getActiveTexture();
            if (texture != null)
                TextureManager.deleteTexture(texture);
        }
        
        // Clear background node.
        
        backgroundNode.clearGeom();
        backgroundNode.clearRenderState(6);
        backgroundNode.clearTransformations();
        
        // Clear transition node.
        
        transitionNode.clearTransformations();
        transitionNode.hide();

        // Remove background node from the scene graph.
        
        backgroundNode.detachNode();
    }
    
    /**
     * This needs the intervals from init. Resetting timer1 here makes each transition's wait count
     * from zero, and the background is made transparent so the fade can show through it.
     */
    public void startTransition()
    {
        // Set transition node to first step of animation.
        
        state = IN_TRANSITION_START;
        timer1.reset();
        
        // Set background node properties and add transition node to scene graph.
        
        backgroundNode.setTrasparency(true, 1);
        backgroundNode.setTextureEnvMode(6);
        transitionNode.show();
        
        interval1.play();
        interval4.play();
    }

    /**
     * The background geometry is chosen by level. For example, level 12 gets background_02 as
     * parallax-1, and level 50 or above gets intermezzo_01 as parallax-6. The old texture is
     * deleted first so that only the new one stays in the texture manager.
     */
    public void changeBackground()
    {
        TextureState textureState =
                (TextureState)backgroundNode.getRenderState(6);
        
        // Delete parallax texture if exist.
        
        if (textureState != null)
        {
            Texture texture = textureState.getActiveTexture();
            if (texture != null)
                TextureManager.deleteTexture(texture);
        }
        
        // Clear parallax geometry and texture from background node.
        
        backgroundNode.clearGeom();
        backgroundNode.clearRenderState(6);
        
        // Create parallax geometry for the current level.
       
        if (StageHandler.level < 50)
            backgroundNode.setGeom(new Parallax("parallax-1", R.drawable.background_02, 1));
        else
            backgroundNode.setGeom(new Parallax("parallax-6", R.drawable.intermezzo_01, 1));
        
        // Adjust texture properties to the graphics setting.
        
        textureState =
                (TextureState)backgroundNode.getRenderState(6);
        // Render state 6 is read again because setGeom replaced it. The calls below dereference it
        // and its active texture without null checks, so the new geometry has to supply both.
        if (SaveData.bestGraphics)
            backgroundNode.changeTextureProperties(textureState.getActiveTexture().getName(),
                    0, 0,3,3);
        else
            backgroundNode.changeTextureProperties(textureState.getActiveTexture().getName(),
                    0, 0,2,2);
    }
}
