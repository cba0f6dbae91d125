package alretra.monstersplatter.free.world.elements;

import com.fightingfishgames.droidengine.graphics.Node;
import com.fightingfishgames.droidengine.graphics.bounding.BSphere;
import com.fightingfishgames.droidengine.graphics.primitive.Sprite;
import com.fightingfishgames.droidengine.utility.Animation;

import alretra.monstersplatter.free.R;
import alretra.monstersplatter.free.loop.SaveData;

/**
 * Element tagged "shadow", whose look is a colour pulse driven by glowAnim. Selection changes only
 * the state.
 */
public class PumpkinElement extends Element
{
    
    public static final int GLOW_UP = 0;
    
    public static final int GLOW_DW = 1;
    
    public int subState = GLOW_UP;
    
    public float[] color = new float[]{0.0f, 0.0f, 0.0f, 1.0f};
    
    public PumpkinElement(Node node, Node parentNode, int defHP)
    {
        super(node, parentNode, defHP);
        
        /* Inizializza il nodo */
        this.node.setName("ShadowElementNode");
        this.node.setTag("type", "shadow");
        
        /* Setup texture, qui e' un po difficile ma abbiamo una texture con un solo elemento animation */
        Animation ani[] = {new Animation("base1", R.drawable.pumpkin_01, 128,128,128,128, new int[]{0},1)};
        sprite = new Sprite("shadow-sprite", ani, 12, 1.0f);
        sprite.selectAnimation("base2");
        
        /* Setta il modello */
        this.node.setGeom(sprite);
        
        /* Distorci il colore della texture piu che altro controlliamo l'alpha */
        this.node.setTextureEnvMode(15);
        // Starts black, matching the color array that glowAnim raises from.
        this.node.setColor(0.0f, 0.0f, 0.0f, 1.0f);
        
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
     * Called once per frame. Red and green move 0.015 per call and blue 0.005, so blue stays a
     * third of red. Red reaches 0.60 after about 40 calls, when the colour is clamped to (0.6,
     * 0.6, 0.2) and the direction flips. About 40 calls later red reaches 0 and all three reset to
     * 0.
     */
    public final void glowAnim()
    {
        /* anima la luce */
        if(subState == GLOW_UP)
        {
            color[0] += 0.015f;
            color[1] += 0.015f;
            color[2] += 0.005f;

            if(color[0] >= 0.60f)
            {
                color[0] = 0.60f;
                color[1] = 0.60f;
                color[2] = 0.20f;

                subState = GLOW_DW;
            }
            
            node.setColor(color[0], color[1], color[2], color[3]);
        }
        else if(subState == GLOW_DW)
        {
            color[0] -= 0.015f;
            color[1] -= 0.015f;
            color[2] -= 0.005f;
            
            if(color[0] <= 0.0f)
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
