package alretra.monstersplatter.free.world;

import android.os.Bundle;
import android.view.MotionEvent;

import com.fightingfishgames.droidengine.core.GameInput;
import com.fightingfishgames.droidengine.core.Messenger;
import com.fightingfishgames.droidengine.core.MessengerReceiver;
import com.fightingfishgames.droidengine.graphics.Node;
import com.fightingfishgames.droidengine.graphics.SceneGraph;
import com.fightingfishgames.droidengine.graphics.bounding.BQuad;
import com.fightingfishgames.droidengine.graphics.bounding.BSphere;

import java.util.ArrayList;

/**
 * Turns the player's touches into chains. A touch on a monster starts a combo, dragging onto
 * elements of its kind, holy water or pumpkins adds them (segments join them), dragging back onto
 * the element before the last takes the last out, and the third element closes the combo: the
 * triangle it makes hits the elements inside it, then the chain is destroyed. It also watches the
 * game-over line.
 */
public class ActionHandler implements MessengerReceiver
{
    /** Elements that close a combo. */
    public static final int COMBO_SIZE = 3;

    private ElementsHandler elementsHandler;
    private SegmentsHandler segmentsHandler;
    private TriangleHandler triangleHandler;

    /** The nodes of the combo in progress, in the order they joined. */
    private ArrayList<Node> combo = new ArrayList<Node>();
    private String comboType;
    private int[] edge = new int[1];

    private boolean segmentsAnimating;
    private boolean triangleAnimating;
    private boolean gameOverSent;

    public ActionHandler(ElementsHandler elementsHandler)
    {
        this.elementsHandler = elementsHandler;
        segmentsHandler = new SegmentsHandler();
        triangleHandler = new TriangleHandler();
    }

    public void init()
    {
        segmentsHandler.init();
        triangleHandler.init();

        combo.clear();
        segmentsAnimating = false;
        triangleAnimating = false;
        gameOverSent = false;

        Messenger.register("Game-Inputs", this);
    }

    /**
     * Called every playing frame: fades the last combo's lines out, and lets a live element on the
     * game-over line end the game, or be destroyed by the shield at the cost of one shield life.
     */
    public void update()
    {
        if (segmentsAnimating && segmentsHandler.animate())
            segmentsAnimating = false;

        if (triangleAnimating && triangleHandler.animate())
        {
            triangleAnimating = false;
            triangleHandler.clear(false);
        }

        BQuad gameOverLine = (BQuad) SegmentsHandler.segmentNode4.getBound();

        for (Node node : liveElements())
        {
            if (!((BSphere) node.getBound()).intersects(gameOverLine))
                continue;

            if (!StageHandler.shieldEnabled)
            {
                if (!gameOverSent)
                {
                    gameOverSent = true;
                    Messenger.send("game_over", null);
                }
            }
            else if (!combo.contains(node))
            {
                elementsHandler.destroyElementForced(node);
                StageHandler.shieldLife--;
                if (StageHandler.shieldLife == 0)
                    StageHandler.shieldEnabled = false;
            }
        }
    }

    /**
     * Pass false to drop a combo in progress and hide the lines (level up), true to also detach
     * their nodes and stop listening to the touches (end of play).
     */
    public void clear(boolean removeAll)
    {
        combo.clear();
        segmentsAnimating = false;
        triangleAnimating = false;

        segmentsHandler.clear(removeAll);
        triangleHandler.clear(removeAll);

        if (removeAll)
            Messenger.unregister("Game-Inputs", this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void receive(String message, Bundle data)
    {
        ArrayList<GameInput> inputs = (ArrayList<GameInput>) data.getSerializable("input");

        for (GameInput input : inputs)
        {
            if (input.getAction() == MotionEvent.ACTION_DOWN)
                startCombo(input.getPoint());
            else if (input.getAction() == MotionEvent.ACTION_MOVE)
                dragTo(input.getPoint());
            else if (input.getAction() == MotionEvent.ACTION_UP)
                release();
        }
    }

    private void startCombo(float[] point)
    {
        Node node = elementAt(point);

        if (node == null || !combo.isEmpty())
            return;

        // Holy water and pumpkins can't start a combo.
        String type = node.getStringTagValue("type");
        if (type.equals("light") || type.equals("shadow"))
            return;

        // A new combo cuts the fade of the last one short.
        segmentsHandler.clear(false);
        triangleHandler.clear(false);
        segmentsAnimating = false;
        triangleAnimating = false;

        elementsHandler.pickElement(node);
        combo.add(node);
        comboType = type;
    }

    private void dragTo(float[] point)
    {
        if (combo.isEmpty())
            return;

        Node node = elementAt(point);
        Node last = combo.get(combo.size() - 1);

        if (node == null || node == last)
            return;

        if (combo.size() > 1 && node == combo.get(combo.size() - 2))
        {
            elementsHandler.deselectElement(last);
            segmentsHandler.resetByPoint(last.getSelfPosition());
            combo.remove(last);
            return;
        }

        if (combo.contains(node) || !canJoin(node))
            return;

        elementsHandler.selectElement(node);
        segmentsHandler.setNewPoints(combo.size(), last.getSelfPosition(), node.getSelfPosition(), comboType);
        combo.add(node);

        if (combo.size() == COMBO_SIZE)
            closeCombo();
    }

    /**
     * The third segment closes the shape. Three elements that make a triangle also hit every live
     * element inside it: those that could join the chain join it, the others take one hit.
     */
    private void closeCombo()
    {
        float[] p0 = combo.get(0).getSelfPosition();
        float[] p1 = combo.get(1).getSelfPosition();
        float[] p2 = combo.get(2).getSelfPosition();

        segmentsHandler.setNewPoints(3, p2, p0, comboType);

        if (triangleHandler.triangleCheck(edge, p0, p1, p2))
        {
            triangleHandler.setNewPoints(p0, p1, p2, comboType);

            ArrayList<Node> joining = new ArrayList<Node>();
            for (Node node : liveElements())
            {
                if (combo.contains(node) || !triangleHandler.triangleBound.contains(node.getSelfPosition()))
                    continue;

                if (canJoin(node))
                    joining.add(node);
                else
                    elementsHandler.destroyElement(node);
            }
            elementsHandler.selectAllElements(joining);
            triangleAnimating = true;
        }

        elementsHandler.destroyAllElements();
        segmentsAnimating = true;
        combo.clear();
    }

    /** Elements of the combo's kind, holy water and pumpkins can join the combo. */
    private boolean canJoin(Node node)
    {
        String type = node.getStringTagValue("type");
        return type.equals(comboType) || type.equals("light") || type.equals("shadow");
    }

    private void release()
    {
        if (combo.isEmpty())
            return;

        elementsHandler.deselectAllElements();
        segmentsHandler.clear(false);
        combo.clear();
    }

    private Node elementAt(float[] point)
    {
        for (Node node : liveElements())
        {
            if (((BSphere) node.getBound()).contains(point))
                return node;
        }
        return null;
    }

    /**
     * The element nodes under the elements node that still have a bound: a dying element has
     * lost it.
     */
    private ArrayList<Node> liveElements()
    {
        ArrayList<Node> nodes = new ArrayList<Node>();

        for (Node typeNode : SceneGraph.findNode("Elements").getChildren())
        {
            for (Node node : typeNode.getChildren())
            {
                if (node.getBound() != null)
                    nodes.add(node);
            }
        }
        return nodes;
    }
}
