package alretra.monstersplatter.free.world.elements;

import com.fightingfishgames.droidengine.graphics.Node;
import com.fightingfishgames.droidengine.graphics.bounding.BSphere;
import com.fightingfishgames.droidengine.graphics.primitive.Sprite;
import com.fightingfishgames.droidengine.utility.Animation;

import alretra.monstersplatter.free.R;
import alretra.monstersplatter.free.loop.SaveData;

/**
 * Element tagged "light", whose look is a colour pulse driven by glowAnim. Selection changes only
 * the state.
 */
public class HolyElement extends Element
{
    public static final int GLOW_UP = 0;
    
    public static final int GLOW_DW = 1;
    
    public int subState = GLOW_UP;
    
    public float[] color = new float[]{0.0f, 0.0f, 0.0f, 1.0f};
    
    public HolyElement(Node node, Node parentNode, int defHP)
    {
        super(node, parentNode, defHP);
        
        /* Inizializza il nodo */
        this.node.setName("LightElementNode");
        this.node.setTag("type", "light");
        
        /* Setup texture, qui e' un po difficile ma abbiamo una texture con un solo elemento animation */
        Animation ani[] = {new Animation("base1", R.drawable.holywater_01, 128,128,128,128, new int[]{0},1)};
        sprite = new Sprite("light-sprite", ani, 12, 1.0f);
        sprite.selectAnimation("base2");
        
        /* Setta il modello */
        this.node.setGeom(sprite);
     
        /* Distorci il colore della texture piu che altro controlliamo l'alpha */
        this.node.setTextureEnvMode(15);
        // Starts black, matching the color array that glowAnim raises from.
        this.node.setColor(0.00f, 0.00f, 0.00f, 1.00f);
        
        /* Setta il bounding volume */
        BSphere bSphere = new BSphere(1, "bs", 1.0f);
        this.node.setBound(bSphere);
        
        /* Esegui flatten dell'albero se posto su una gerarchia */
        if(!SaveData.bestGraphics) this.node.flattenGeom();
    }
    
    /**
     * Leaves the tint alone on selection, since glowAnim owns it.
     */
    @Override
    public final void selectAnim(boolean select)
    {
        if(select)
        {
            /* aggiorna lo stato dell'elemento */
            this.state = SELECTED;
        }
        else
        {
            /* aggiorna lo stato dell'elemento */
            this.state = NORMAL;
        }
    }
    
    /**
     * Called once per frame. Blue moves 0.04 per call and red and green 0.02. Rising from 0, blue
     * reaches 1.0 after about 25 calls, when the colour is clamped to (0.5, 0.5, 1.0) and the
     * direction flips. Falling, blue reaches 0 after about 25 calls and all three reset to 0.
     * Alpha stays 1.
     */
    public final void glowAnim()
    {
        /* anima la luce */
        if(subState == GLOW_UP)
        {
            color[0] += 0.02f;
            color[1] += 0.02f;
            color[2] += 0.04f;
        
            if(color[2] >= 1.0f)
            {
                color[0] = 0.5f;
                color[1] = 0.5f;
                color[2] = 1.0f;
            
                subState = GLOW_DW;
            }
            
            node.setColor(color[0], color[1], color[2], color[3]);
        }
        else if(subState == GLOW_DW)
        {
            color[0] -= 0.02f;
            color[1] -= 0.02f;
            color[2] -= 0.04f;
            
            if(color[2] <= 0.0f)
            {
                color[0] = 0.0f;
                color[1] = 0.0f;
                color[2] = 0.0f;
            
                subState = GLOW_UP;
            }
            node.setColor(color[0], color[1], color[2], color[3]);
        }
    }  
}
