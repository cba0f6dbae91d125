/*
 * Tracks progress through a sequence of up to fifty score-gated levels and drives the parallax,
 * element and action handlers every frame. The static level and totalScore are the state shared
 * with the rest of the game: the caller sets level before init, and init uses it to seed
 * totalScore and prepare the scene graph and handlers. Each update checks only the current level's
 * cumulative score threshold. When that threshold is reached, update increments level, tears down
 * the running play and posts a "level_up" message. During a transition the caller switches to
 * updateTransition, and clear resets the stage and scene graph.
 */
package alretra.monstersplatter.free.world;

import com.fightingfishgames.droidengine.core.Messenger;
import com.fightingfishgames.droidengine.graphics.Camera;
import com.fightingfishgames.droidengine.graphics.Node;
import com.fightingfishgames.droidengine.graphics.SceneGraph;

/**
 * The StageHandler is used for controlling the flow of a level.  It tracks
 * the score thresholds for each level, raises the level when one is reached
 * and drives the parallax, element and action handlers.
 *
 */
public class StageHandler
{

    /**
     * A constant containing the points scored for each element cleared
     */
    public static final int ELEMENT_SCORE = 15;
    /**
     * A constant containing the points scored for each chain
     */
    public static final int CHAIN_SCORE = 100;

    public static final int LEVEL_ENDLESS_MAXSCORE= -1;

    /**
     * Thresholds are cumulative totals rather than per-level amounts. Level n is cleared when
     * totalScore reaches LEVEL_n_MAXSCORE, and init starts level n at the previous threshold. So
     * level 1 spans 0 to 2000 and level 2 spans 2000 to 4100, a 2100-point stretch. The span never
     * shrinks from one level to the next, ending with 10000 points between 283700 and 293700 for
     * level 49.
     */
    public static final int LEVEL_1_MAXSCORE= 2000;
    public static final int LEVEL_2_MAXSCORE= 4100;
    public static final int LEVEL_3_MAXSCORE= 6300;
    public static final int LEVEL_4_MAXSCORE= 8600;
    public static final int LEVEL_5_MAXSCORE= 11000;
    public static final int LEVEL_6_MAXSCORE= 13500;
    public static final int LEVEL_7_MAXSCORE= 16100;
    public static final int LEVEL_8_MAXSCORE= 19200;
    public static final int LEVEL_9_MAXSCORE= 22400;
    public static final int LEVEL_10_MAXSCORE= 25700;
    public static final int LEVEL_11_MAXSCORE= 29100;
    public static final int LEVEL_12_MAXSCORE= 32600;
    public static final int LEVEL_13_MAXSCORE= 36200;
    public static final int LEVEL_14_MAXSCORE= 40200;
    public static final int LEVEL_15_MAXSCORE= 44400;
    public static final int LEVEL_16_MAXSCORE= 48800;
    public static final int LEVEL_17_MAXSCORE= 53400;
    public static final int LEVEL_18_MAXSCORE= 58200;
    public static final int LEVEL_19_MAXSCORE= 63200;
    public static final int LEVEL_20_MAXSCORE= 69200;
    public static final int LEVEL_21_MAXSCORE= 75200;
    public static final int LEVEL_22_MAXSCORE= 81200;
    public static final int LEVEL_23_MAXSCORE= 87700;
    public static final int LEVEL_24_MAXSCORE= 94200;
    public static final int LEVEL_25_MAXSCORE= 100700;
    public static final int LEVEL_26_MAXSCORE= 107200;
    public static final int LEVEL_27_MAXSCORE= 114200;
    public static final int LEVEL_28_MAXSCORE= 121200;
    public static final int LEVEL_29_MAXSCORE= 128200;
    public static final int LEVEL_30_MAXSCORE= 135200;
    public static final int LEVEL_31_MAXSCORE= 142200;
    public static final int LEVEL_32_MAXSCORE= 149700;
    public static final int LEVEL_33_MAXSCORE= 157200;
    public static final int LEVEL_34_MAXSCORE= 164700;
    public static final int LEVEL_35_MAXSCORE= 172200;
    public static final int LEVEL_36_MAXSCORE= 179700;
    public static final int LEVEL_37_MAXSCORE= 187700;
    public static final int LEVEL_38_MAXSCORE= 195700;
    public static final int LEVEL_39_MAXSCORE= 203700;
    public static final int LEVEL_40_MAXSCORE= 211700;
    public static final int LEVEL_41_MAXSCORE= 219700;
    public static final int LEVEL_42_MAXSCORE= 228700;
    public static final int LEVEL_43_MAXSCORE= 237700;
    public static final int LEVEL_44_MAXSCORE= 246700;
    public static final int LEVEL_45_MAXSCORE= 255700;
    public static final int LEVEL_46_MAXSCORE= 264700;
    public static final int LEVEL_47_MAXSCORE= 274200;
    public static final int LEVEL_48_MAXSCORE= 283700;
    public static final int LEVEL_49_MAXSCORE= 293700;
    /**
     * Static, so every instance and any other class see the same shield state. The constructor,
     * init and clear each overwrite it.
     */
    public static boolean shieldEnabled;
    public static int shieldLife;

    /**
     * Both are static and read by init and update. level must hold 1 to 50 before init, because
     * any other value matches no case and leaves totalScore as it was. This class only increments
     * level and never resets either value, not even in clear.
     */
    public static int totalScore;
    public static int level;

    // The handlers and flags needed for this stage
    private boolean cameraOk = true;
    /**
     * Created once in the constructor and reused for every level, with init and clear called on
     * them rather than replacing them.
     */
    private ParallaxHandler parallaxHandler;
    private ElementsHandler elementsHandler;
    private ActionHandler actionHandler;

    /**
     * Constructor
     */
    public StageHandler()
    {
        parallaxHandler = new ParallaxHandler();
        elementsHandler = new ElementsHandler();
        // ActionHandler is given the same ElementsHandler instance this class drives, so both
        // operate on one set of elements.
        actionHandler = new ActionHandler(elementsHandler);
        shieldEnabled = false;
        shieldLife = 0;
    }

    /**
     * Initializes all the pieces necessary for the current level.
     */
    public void init(boolean withShield)
    {
        // Both branches assign both fields, so a shield from an earlier run never carries into a
        // level started without one.
        if (withShield)
        {
            shieldEnabled = true;
            shieldLife = 6;
        }
        else
        {
            shieldEnabled = false;
            shieldLife = 0;
        }

        // Seeds the score at the start of the level's span. For example, level 3 starts at 4100
        // and completes at 6300, so the player must earn 2200 points.
        switch (level)
        {
            case 1: totalScore = 0; break;
            case 2: totalScore = LEVEL_1_MAXSCORE; break;
            case 3: totalScore = LEVEL_2_MAXSCORE; break;
            case 4: totalScore = LEVEL_3_MAXSCORE; break;
            case 5: totalScore = LEVEL_4_MAXSCORE; break;
            case 6: totalScore = LEVEL_5_MAXSCORE; break;
            case 7: totalScore = LEVEL_6_MAXSCORE; break;
            case 8: totalScore = LEVEL_7_MAXSCORE; break;
            case 9: totalScore = LEVEL_8_MAXSCORE; break;
            case 10: totalScore = LEVEL_9_MAXSCORE; break;
            case 11: totalScore = LEVEL_10_MAXSCORE; break;
            case 12: totalScore = LEVEL_11_MAXSCORE; break;
            case 13: totalScore = LEVEL_12_MAXSCORE; break;
            case 14: totalScore = LEVEL_13_MAXSCORE; break;
            case 15: totalScore = LEVEL_14_MAXSCORE; break;
            case 16: totalScore = LEVEL_15_MAXSCORE; break;
            case 17: totalScore = LEVEL_16_MAXSCORE; break;
            case 18: totalScore = LEVEL_17_MAXSCORE; break;
            case 19: totalScore = LEVEL_18_MAXSCORE; break;
            case 20: totalScore = LEVEL_19_MAXSCORE; break;
            case 21: totalScore = LEVEL_20_MAXSCORE; break;
            case 22: totalScore = LEVEL_21_MAXSCORE; break;
            case 23: totalScore = LEVEL_22_MAXSCORE; break;
            case 24: totalScore = LEVEL_23_MAXSCORE; break;
            case 25: totalScore = LEVEL_24_MAXSCORE; break;
            case 26: totalScore = LEVEL_25_MAXSCORE; break;
            case 27: totalScore = LEVEL_26_MAXSCORE; break;
            case 28: totalScore = LEVEL_27_MAXSCORE; break;
            case 29: totalScore = LEVEL_28_MAXSCORE; break;
            case 30: totalScore = LEVEL_29_MAXSCORE; break;
            case 31: totalScore = LEVEL_30_MAXSCORE; break;
            case 32: totalScore = LEVEL_31_MAXSCORE; break;
            case 33: totalScore = LEVEL_32_MAXSCORE; break;
            case 34: totalScore = LEVEL_33_MAXSCORE; break;
            case 35: totalScore = LEVEL_34_MAXSCORE; break;
            case 36: totalScore = LEVEL_35_MAXSCORE; break;
            case 37: totalScore = LEVEL_36_MAXSCORE; break;
            case 38: totalScore = LEVEL_37_MAXSCORE; break;
            case 39: totalScore = LEVEL_38_MAXSCORE; break;
            case 40: totalScore = LEVEL_39_MAXSCORE; break;
            case 41: totalScore = LEVEL_40_MAXSCORE; break;
            case 42: totalScore = LEVEL_41_MAXSCORE; break;
            case 43: totalScore = LEVEL_42_MAXSCORE; break;
            case 44: totalScore = LEVEL_43_MAXSCORE; break;
            case 45: totalScore = LEVEL_44_MAXSCORE; break;
            case 46: totalScore = LEVEL_45_MAXSCORE; break;
            case 47: totalScore = LEVEL_46_MAXSCORE; break;
            case 48: totalScore = LEVEL_47_MAXSCORE; break;
            case 49: totalScore = LEVEL_48_MAXSCORE; break;
            case 50: totalScore = LEVEL_49_MAXSCORE; break;


        }

        // Prepare the scene graph
        SceneGraph.clearSceneGraph(false, false, true, true);
        // Render state is set on the root after the graph has been cleared and before any handler
        // init runs.
        SceneGraph.root.setDepthTest(true);
        SceneGraph.root.setFaceCulling(true);

        // Handlers are initialised in the order parallax, elements, actions, and only the elements
        // handler receives the level number.
        parallaxHandler.init();
        elementsHandler.init(level);
        actionHandler.init();
    }

    /**
     * Updates the stage and all its handlers for this frame, and moves on to
     * the next level once the score for the current one has been reached.
     */
    public void update(float deltaTime)
    {
        // Check to see if we need to adjust the camera
        if (!cameraOk)
        {
            // adjustCamera can leave cameraOk false, so the zoom-out is repeated across successive
            // update calls until it reports success.
            adjustCamera();
        }

        // Check whether the score for the current level has been reached
        boolean droppingCompleted = false;

        // Only the current level's threshold is tested. A score that jumps past several thresholds
        // therefore advances one level per update call. Level 50 has no case, so at that level
        // droppingCompleted stays false on every call.
        switch (level)
        {
            // Each case passes eg a triple chosen for the level being completed. Across cases each
            // position never decreases, for example (3,3,3) when level 8 completes and (4,3,4)
            // when level 9 completes.
            case 1: if (totalScore >= LEVEL_1_MAXSCORE) {droppingCompleted = true; elementsHandler.eg.setGeneratorLevel(1,1,1);} break;
            case 2: if (totalScore >= LEVEL_2_MAXSCORE) {droppingCompleted = true; elementsHandler.eg.setGeneratorLevel(1,1,1);} break;
            case 3: if (totalScore >= LEVEL_3_MAXSCORE) {droppingCompleted = true; elementsHandler.eg.setGeneratorLevel(1,1,2);} break;
            case 4: if (totalScore >= LEVEL_4_MAXSCORE) {droppingCompleted = true; elementsHandler.eg.setGeneratorLevel(2,1,2);} break;
            case 5: if (totalScore >= LEVEL_5_MAXSCORE) {droppingCompleted = true; elementsHandler.eg.setGeneratorLevel(2,2,2);} break;
            case 6: if (totalScore >= LEVEL_6_MAXSCORE) {droppingCompleted = true; elementsHandler.eg.setGeneratorLevel(2,2,3);} break;
            case 7: if (totalScore >= LEVEL_7_MAXSCORE) {droppingCompleted = true; elementsHandler.eg.setGeneratorLevel(2,3,3);} break;
            case 8: if (totalScore >= LEVEL_8_MAXSCORE) {droppingCompleted = true; elementsHandler.eg.setGeneratorLevel(3,3,3);} break;
            case 9: if (totalScore >= LEVEL_9_MAXSCORE) {droppingCompleted = true; elementsHandler.eg.setGeneratorLevel(4,3,4);} break;
            case 10: if (totalScore >= LEVEL_10_MAXSCORE) {droppingCompleted = true; elementsHandler.eg.setGeneratorLevel(4,4,4);} break;
            case 11: if (totalScore >= LEVEL_11_MAXSCORE) {droppingCompleted = true; elementsHandler.eg.setGeneratorLevel(4,4,5);} break;
            case 12: if (totalScore >= LEVEL_12_MAXSCORE) {droppingCompleted = true; elementsHandler.eg.setGeneratorLevel(4,4,5);} break;
            case 13: if (totalScore >= LEVEL_13_MAXSCORE) {droppingCompleted = true; elementsHandler.eg.setGeneratorLevel(5,4,5);} break;
            case 14: if (totalScore >= LEVEL_14_MAXSCORE) {droppingCompleted = true; elementsHandler.eg.setGeneratorLevel(5,4,5);} break;
            case 15: if (totalScore >= LEVEL_15_MAXSCORE) {droppingCompleted = true; elementsHandler.eg.setGeneratorLevel(5,5,5);} break;
            case 16: if (totalScore >= LEVEL_16_MAXSCORE) {droppingCompleted = true; elementsHandler.eg.setGeneratorLevel(5,5,5);} break;
            case 17: if (totalScore >= LEVEL_17_MAXSCORE) {droppingCompleted = true; elementsHandler.eg.setGeneratorLevel(5,5,6);} break;
            case 18: if (totalScore >= LEVEL_18_MAXSCORE) {droppingCompleted = true; elementsHandler.eg.setGeneratorLevel(5,5,6);} break;
            case 19: if (totalScore >= LEVEL_19_MAXSCORE) {droppingCompleted = true; elementsHandler.eg.setGeneratorLevel(6,5,6);} break;
            case 20: if (totalScore >= LEVEL_20_MAXSCORE) {droppingCompleted = true; elementsHandler.eg.setGeneratorLevel(6,5,6);} break;
            case 21: if (totalScore >= LEVEL_21_MAXSCORE) {droppingCompleted = true; elementsHandler.eg.setGeneratorLevel(6,5,6);} break;
            case 22: if (totalScore >= LEVEL_22_MAXSCORE) {droppingCompleted = true; elementsHandler.eg.setGeneratorLevel(6,5,6);} break;
            case 23: if (totalScore >= LEVEL_23_MAXSCORE) {droppingCompleted = true; elementsHandler.eg.setGeneratorLevel(6,6,6);} break;
            case 24: if (totalScore >= LEVEL_24_MAXSCORE) {droppingCompleted = true; elementsHandler.eg.setGeneratorLevel(6,6,6);} break;
            case 25: if (totalScore >= LEVEL_25_MAXSCORE) {droppingCompleted = true; elementsHandler.eg.setGeneratorLevel(6,6,6);} break;
            case 26: if (totalScore >= LEVEL_26_MAXSCORE) {droppingCompleted = true; elementsHandler.eg.setGeneratorLevel(6,6,7);} break;
            case 27: if (totalScore >= LEVEL_27_MAXSCORE) {droppingCompleted = true; elementsHandler.eg.setGeneratorLevel(6,6,7);} break;
            case 28: if (totalScore >= LEVEL_28_MAXSCORE) {droppingCompleted = true; elementsHandler.eg.setGeneratorLevel(6,6,7);} break;
            case 29: if (totalScore >= LEVEL_29_MAXSCORE) {droppingCompleted = true; elementsHandler.eg.setGeneratorLevel(7,6,7);} break;
            case 30: if (totalScore >= LEVEL_30_MAXSCORE) {droppingCompleted = true; elementsHandler.eg.setGeneratorLevel(7,6,7);} break;
            case 31: if (totalScore >= LEVEL_31_MAXSCORE) {droppingCompleted = true; elementsHandler.eg.setGeneratorLevel(7,6,7);} break;
            case 32: if (totalScore >= LEVEL_32_MAXSCORE) {droppingCompleted = true; elementsHandler.eg.setGeneratorLevel(7,7,7);} break;
            case 33: if (totalScore >= LEVEL_33_MAXSCORE) {droppingCompleted = true; elementsHandler.eg.setGeneratorLevel(7,7,7);} break;
            case 34: if (totalScore >= LEVEL_34_MAXSCORE) {droppingCompleted = true; elementsHandler.eg.setGeneratorLevel(7,7,7);} break;
            case 35: if (totalScore >= LEVEL_35_MAXSCORE) {droppingCompleted = true; elementsHandler.eg.setGeneratorLevel(7,7,8);} break;
            case 36: if (totalScore >= LEVEL_36_MAXSCORE) {droppingCompleted = true; elementsHandler.eg.setGeneratorLevel(7,7,8);} break;
            case 37: if (totalScore >= LEVEL_37_MAXSCORE) {droppingCompleted = true; elementsHandler.eg.setGeneratorLevel(7,7,8);} break;
            case 38: if (totalScore >= LEVEL_38_MAXSCORE) {droppingCompleted = true; elementsHandler.eg.setGeneratorLevel(8,7,8);} break;
            case 39: if (totalScore >= LEVEL_39_MAXSCORE) {droppingCompleted = true; elementsHandler.eg.setGeneratorLevel(8,7,8);} break;
            case 40: if (totalScore >= LEVEL_40_MAXSCORE) {droppingCompleted = true; elementsHandler.eg.setGeneratorLevel(8,7,8);} break;
            case 41: if (totalScore >= LEVEL_41_MAXSCORE) {droppingCompleted = true; elementsHandler.eg.setGeneratorLevel(8,8,8);} break;
            case 42: if (totalScore >= LEVEL_42_MAXSCORE) {droppingCompleted = true; elementsHandler.eg.setGeneratorLevel(8,8,8);} break;
            case 43: if (totalScore >= LEVEL_43_MAXSCORE) {droppingCompleted = true; elementsHandler.eg.setGeneratorLevel(8,8,8);} break;
            case 44: if (totalScore >= LEVEL_44_MAXSCORE) {droppingCompleted = true; elementsHandler.eg.setGeneratorLevel(8,8,9);} break;
            case 45: if (totalScore >= LEVEL_45_MAXSCORE) {droppingCompleted = true; elementsHandler.eg.setGeneratorLevel(8,8,9);} break;
            case 46: if (totalScore >= LEVEL_46_MAXSCORE) {droppingCompleted = true; elementsHandler.eg.setGeneratorLevel(8,8,9);} break;
            case 47: if (totalScore >= LEVEL_47_MAXSCORE) {droppingCompleted = true; elementsHandler.eg.setGeneratorLevel(9,8,9);} break;
            case 48: if (totalScore >= LEVEL_48_MAXSCORE) {droppingCompleted = true; elementsHandler.eg.setGeneratorLevel(9,8,9);} break;
            case 49: if (totalScore >= LEVEL_49_MAXSCORE) {droppingCompleted = true; elementsHandler.eg.setGeneratorLevel(9,8,9);} break;
        }

        if (droppingCompleted)
        {
            // Incremented before the message is sent, so anything reading the static level on
            // "level_up" already sees the new level. The next update then tests the next
            // threshold.
            level++;
            // adjust level parameters
            elementsHandler.eg.createLines = true;
            parallaxHandler.startTransition();
            // Passes false here, while clear passes true when the whole stage is torn down.
            actionHandler.clear(false);
            elementsHandler.cleanupElementsOnScreen();
            // The camera is paused as part of the same step that starts the parallax transition
            // and removes the on-screen elements.
            Camera.pause();

            // Notify the level change
            Messenger.send("level_up", null);

            // Update managers one last time
            actionHandler.update();
            parallaxHandler.update();
            elementsHandler.update(deltaTime, false);
        }
        else
        {

            actionHandler.update();
            parallaxHandler.update();
            // Normal play passes the real frame time and true to the elements handler.
            elementsHandler.update(deltaTime, true);

        }

    }

    /**
     * Continues to update the various components for this level when the level
     * is being transitioned to another.
     */
    public void updateTransition()
    {
        // Skips the action handler and passes a zero time step to the elements handler, so
        // elements receive no elapsed time while the transition runs. The caller decides when to
        // call this instead of update.
        parallaxHandler.update();
        elementsHandler.update(0, false);
    }

    /**
     * Clears all the elements and all information from this level.  This will
     * also clear the scene graph.
     */
    public void clear()
    {
        // Resets the camera flag and shield but not level or totalScore, so the next init resumes
        // from whatever level is set.
        cameraOk = true;
        shieldEnabled = false;
        shieldLife = 0;
        // true here, unlike the false used when a level ends in update.
        actionHandler.clear(true);
        parallaxHandler.clear();
        elementsHandler.clear();
        // Uses the same arguments as init, so a stage cleared here and later re-initialised goes
        // through the same graph reset twice.
        SceneGraph.clearSceneGraph(false, false, true, true);
    }

    /**
     * Shows or hides all the elements from this stage.
     * @param show        <code>true</code> if they should be drawn, and
     *                    <code>false</code> if they shouldn't
     */
    public void showElements(boolean show)
    {
        // Delegates straight to the elements handler. Parallax and action content are not affected
        // by this flag.
        elementsHandler.show(show);
    }

    /**
     * Moves the camera out until all the camera marker nodes are in view.
     */
    private final void adjustCamera()
    {
        // Set optimistically; any marker found out of view sets it back to false so update calls
        // this again on the next frame.
        cameraOk = true;
        // All four tagged nodes are dereferenced without a null check, so each tag must be present
        // in the scene graph whenever this runs.
        Node top = SceneGraph.findNodeByTag("cam_top");
        Node bottom = SceneGraph.findNodeByTag("cam_bottom");
        Node right = SceneGraph.findNodeByTag("cam_right");
        Node left = SceneGraph.findNodeByTag("cam_left");

        // Each marker out of view moves the camera out a step; the check is
        // repeated on the next update until all of them are visible.
        if (!top.isInView()) {
            // Each marker out of view adds its own 0.05 step. One call therefore moves the camera
            // out by 0, 0.05, 0.1, 0.15 or 0.2, depending on how many of the four markers are
            // outside the view.
            Camera.moveOut(0.05f);
            cameraOk = false;
        }
        if (!bottom.isInView()) {
            Camera.moveOut(0.05f);
            cameraOk = false;
        }
        if (!right.isInView()) {
            Camera.moveOut(0.05f);
            cameraOk = false;
        }
        if (!left.isInView()) {
            Camera.moveOut(0.05f);
            cameraOk = false;
        }                
    }

}
