/*
 * Holds the shared behaviour of one game element: its node, whose sprite a subclass supplies, plus
 * a hidden splatter node added under the parent at the node's position. state moves between
 * NORMAL, PICKED, SELECTED and DESTROYED as pickingAnim, selectAnim, eyesPointingAnim and the
 * destroy methods run. The balloon interval plays on picking with best graphics, while the alpha
 * interval drives destruction, which destroyAnim advances one step per call until it returns true.
 * clear deletes both nodes and nulls the references.
 */
package alretra.monstersplatter.free.world.elements;

import com.fightingfishgames.droidengine.graphics.Node;
import com.fightingfishgames.droidengine.graphics.interval.AlphaInterval;
import com.fightingfishgames.droidengine.graphics.interval.BaloonInterval;
import com.fightingfishgames.droidengine.graphics.primitive.Image;
import com.fightingfishgames.droidengine.graphics.primitive.Quad;
import com.fightingfishgames.droidengine.graphics.primitive.Sprite;
import com.fightingfishgames.droidengine.graphics.renderstate.ColorState;
import com.fightingfishgames.droidengine.utility.Animation;

import alretra.monstersplatter.free.R;
import alretra.monstersplatter.free.loop.SaveData;

import java.util.Random;

public class Element 
{
    public  static final int NORMAL = 0;
    
    public  static final int PICKED = 1;
    
    public static final int SELECTED = 2;
    
    public static final int DESTROYED = 3;

    private Random random;
    
    /**
     * One of the four constants above, or -1 once clear has run.
     */
    protected int state;
    
    /**
     * Subclasses turn the shield on when this is above 1, eyesPointingAnim does nothing above 1,
     * and selectAnim changes the sprite only at exactly 1; clear sets -1.
     */
    public int hp;
    
    protected Node node;
    
    protected Sprite sprite;
    
    protected Image explosion;
    
    /**
     * Played by pickingAnim in best-graphics mode only.
     */
    protected BaloonInterval interval1;
    
    /**
     * destroyAnim checks its state 3 both to start destruction and to detect its end.
     */
    protected AlphaInterval interval2;
    
    /* Nodi per l'effetto di distruzione */
    protected Node nodeFX;
    
    protected Node nodeBubble;
    
    /**
     * Runs before the subclass constructor body, so sprite is still null here and nothing in this
     * constructor may use it.
     */
    public Element(Node node, Node parentNode, int defHP)
    {
        /* Ottieni il riferimento */
        this.node = node;
        
        /* Inizializza la struttura dati per le variazioni random */
        random = new Random();
        
        /* Setup dati locali */
        state = NORMAL;
        hp = defHP;
        
        /* Aggiungi le interval */
        interval1 = new BaloonInterval("baloon", 0.7f, 4.0f, true, true, false, 1000);
        interval2 = new AlphaInterval("alpha", 1, 1000);
        this.node.setInterval(interval1);
        this.node.setInterval(interval2);
        
        /* Esplosione */ 
        nodeFX = new Node("elem_fx_node", new Quad("blood"));
        
        // instanceof already sees the subclass inside the base constructor; Holy and Pumpkin get a
        // tinted splatter texture, every other class only a default color.
        if(this instanceof HolyElement)
        {
           nodeFX.setColor(0.40f, 1.00f, 1.00f, 1.00f);
           nodeFX.setTexture(R.drawable.splatter_02, 9, 6); 
        }
        else if(this instanceof PumpkinElement)
        {
           nodeFX.setColor(1.00f, 0.50f, 0.20f, 1.00f);
           nodeFX.setTexture(R.drawable.splatter_02, 9, 6); 
        }
        else
            nodeFX.setColor();
        
        parentNode.addChild(nodeFX);
        // The splatter is placed once, at the node's position during construction; no method here
        // moves it later.
        float[] pXYZ = this.node.getSelfPosition();
        nodeFX.setPosition(true, pXYZ[0], pXYZ[1], pXYZ[2]);
        nodeFX.hide();
    }

    public boolean hasNode(Node otherNode)
    {
        // Reference comparison, so a different node with the same contents does not match.
        return node == otherNode;
    }
    
    public final void clear()
    {
        // Afterwards every method except hasNode and getState dereferences a null field and throws
        // NullPointerException.
        node.deleteNode();
        nodeFX.deleteNode();
        
        nodeFX = null;
        node = null;
        sprite = null;
        explosion = null;
        
        interval1 = null;
        interval2 = null;
        
        random = null;
        
        hp = -1;
        state = -1;
    }
    
    public final void pickingAnim()
    {
        // Without best graphics the balloon effect is skipped, and the picked tag instead tells
        // the destroy methods to show the splatter for this element.
        if(SaveData.bestGraphics) interval1.play();
        else node.setTag("picked", null);
        state = PICKED;
    }

    /**
     * Needs sprite set with base5 and base2 animations, as the bolt and earth sheets provide; when
     * activating, classes with no color branch keep their current color state.
     */
    public final void shieldAnim(boolean activate)
    {
        if(activate)
        {
            node.setTextureEnvMode(15);
            if(this instanceof WolfmanElement)  node.setColor(0.6f, 0.2f, 0.0f, 1.0f);
            else if(this instanceof ZombieElement) node.setColor(0.8f, 0.1f, 0.8f, 1.0f);
            else if(this instanceof MummyElement) node.setColor(0.7f, 0.7f, 0.1f, 1.0f);
            else if(this instanceof VampireElement) node.setColor(0.1f, 0.3f, 0.8f, 1.0f);
            else if(this instanceof FrankyElement) node.setColor(0.1f, 0.4f, 0.1f, 1.0f);
            sprite.selectAnimation("base5");
            // hp 2 shows the second base5 frame and any other value the first; on the bolt sheet
            // that is tile 15 or tile 14.
            if(hp == 2) sprite.getCurrentAnimation().setCurrentFrame(1);
            else  sprite.getCurrentAnimation().setCurrentFrame(0);
        }
        else
        {
            node.setTextureEnvMode(5);
            // Dropping render state 0 removes the tint applied when activating, and env mode 5
            // replaces mode 15.
            node.clearRenderState(0);
            sprite.selectAnimation("base2");
        }
    }
    
    /**
     * Holy and Pumpkin elements override this to change only state.
     */
    public void selectAnim(boolean select)
    {
        if(select)
        {
           state = SELECTED;
           node.setTextureEnvMode(15);
           node.setColor(0.50f, 0.50f, 0.50f, 1.00f);
           // Only at 1 hp does selection swap the sprite, cycling base4 once or twice since
           // nextInt(2) + 1 gives 1 or 2.
           if(hp == 1)
           {
               sprite.selectAnimation("base4");
               sprite.setCycleMax(random.nextInt(2) + 1);
               sprite.cycle();
           }
        }
        else
        {
            state = NORMAL;
            node.setTextureEnvMode(5);
            node.clearRenderState(0);
            if(hp == 1) sprite.selectAnimation("base2");
        }
    }
    
    /**
     * Skipped above 1 hp so the shield frame stays; otherwise nextInt(3) picks one of three moves
     * with equal chance.
     */
    public final void eyesPointingAnim()
    {
        if(hp > 1) return;
        
        state = NORMAL;
        
        int rndValue0;
        int rndValue1 = random.nextInt(3);
        int rndValue2 = 0;
        Animation ac;
        
        switch(rndValue1)
        {
            // Plays base1 from a random frame in [0, frameCount), forward or reversed with equal
            // chance.
            case 0:
                
                 /* Random si o no */
                 rndValue0 = random.nextInt(2);
                 /* Play animazione */
                 sprite.selectAnimation("base1");
                 /* Cur frame random */
                 rndValue2 = random.nextInt(sprite.getCurrentAnimation().getFrameCount());
                 /* l'animazione trova il frame giusto */
                 if(rndValue0 == 0)
                     sprite.play(rndValue2);
                 else
                     sprite.playReverse(rndValue2);
                 
                 break;
            case 1:
                
                 // From base2 or base3 it jumps to a random base1 frame; from any other animation
                 // it returns to base2 and stops.
                 ac = sprite.getCurrentAnimation();
                 if(ac.getName().equals("base2") || ac.getName().equals("base3"))
                 {
                     sprite.selectAnimation("base1");
                     ac = sprite.getCurrentAnimation();
                     ac.setCurrentFrame(random.nextInt(ac.getFrameCount()));
                 }
                 else
                 {
                     sprite.selectAnimation("base2");
                     sprite.stop();
                 }
                 break;
                 
            case 2:
                
                 // Cycles base3 one or two times.
                 sprite.selectAnimation("base3");
                 sprite.setCycleMax(random.nextInt(2) + 1);
                 sprite.cycle();
                
                 break;
        }
    }
    
    /**
     * The first call with the alpha interval in state 3 starts destruction and returns false;
     * calls while it is not in state 3 update the splatter and return false; the call finding
     * state 3 again returns true. Any other combination, including an undestroyed element whose
     * interval is not in state 3, also returns true.
     */
    public final boolean destroyAnim()
    {
        if(interval2.getState() == 3 && state != DESTROYED)
        {
            state = DESTROYED;
            node.setTextureEnvMode(6);
            // Without best graphics only picked elements show the splatter, and the picked tag is
            // consumed here.
            if(SaveData.bestGraphics) nodeFX.show();
            else if(node.hasTag("picked")) { nodeFX.show(); node.removeTag("picked"); }
            
            interval2.play();
            node.clearNodeBounds();
        }
        else if(interval2.getState() != 3 && state == DESTROYED)
        {
            // Both nodes need a ColorState at render state 0 or these casts fail; the splatter
            // takes the node's alpha from this call and gets updateScale 0.15 on each axis every
            // call.
            float[] ceCol = ((ColorState)node.getRenderState(0)).getColor();
            float[] fxCol = ((ColorState)nodeFX.getRenderState(0)).getColor();
            nodeFX.setColor(fxCol[0], fxCol[1], fxCol[2], ceCol[3]);
            nodeFX.updateScale(true, 0.15f, 0.15f, 0.15f);
        }
        else return true;

        return false;
    }
    
    /**
     * Same setup as destroyAnim's first branch, but with no check of interval or state, and it
     * returns true at once without waiting for the fade.
     */
    public final boolean destroyAnimForced()
    {
        state = DESTROYED;
        node.setTextureEnvMode(6);
        if(SaveData.bestGraphics) nodeFX.show();
        else if(node.hasTag("picked")) { nodeFX.show(); node.removeTag("picked"); }
        
        interval2.play();
        node.clearNodeBounds();
        
        return true;
    }
    
    public final int getState() { return state; }
}
