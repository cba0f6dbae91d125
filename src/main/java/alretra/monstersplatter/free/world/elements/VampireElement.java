/*
 * Sets up the vampire's scene node on top of what Element stores. The constructor tags the node
 * with type "wind", builds five animations from one drawable sheet, and attaches the sprite and a
 * bounding sphere. It then picks the shield state from the starting hit points.
 */
package alretra.monstersplatter.free.world.elements;

import com.fightingfishgames.droidengine.graphics.Node;
import com.fightingfishgames.droidengine.graphics.bounding.BSphere;
import com.fightingfishgames.droidengine.graphics.primitive.Sprite;
import com.fightingfishgames.droidengine.utility.Animation;

import alretra.monstersplatter.free.R;
import alretra.monstersplatter.free.loop.SaveData;

public class VampireElement extends Element
{
    public VampireElement(Node node, Node parentNode, int defHP)
    {
        super(node, parentNode, defHP);

        this.node.setName("WindElementNode");
        this.node.setTag("type", "wind");
        Animation[] anims = new Animation[5];
        // Each animation lists cells of the same sheet by index, from 0 to 15; base1 cycles
        // through eight cells and base2 holds cell 5 alone.
        anims[0] = new Animation("base1", R.drawable.vampire_anim_01, 512, 512, 128, 128, new int[]{0, 1, 2, 6, 10, 9, 8, 4}, 10);
        anims[1] = new Animation("base2", R.drawable.vampire_anim_01, 512, 512, 128, 128, new int[]{5}, 1);
        anims[2] = new Animation("base3", R.drawable.vampire_anim_01, 512, 512, 128, 128, new int[]{5, 12, 13}, 10);
        anims[3] = new Animation("base4", R.drawable.vampire_anim_01, 512, 512, 128, 128, new int[]{3, 7, 11}, 10);
        anims[4] = new Animation("base5", R.drawable.vampire_anim_01, 512, 512, 128, 128, new int[]{14, 15}, 1);
        
        this.sprite = new Sprite("wind-sprite", anims, 12, 1.0f);
        this.sprite.selectAnimation("base2");
        
        this.node.setGeom(this.sprite);
        BSphere bubble = new BSphere( 1, "bs", 1.0f );
        this.node.setBound(bubble);
        
        // The geometry is flattened only when the saved best-graphics setting is off, and only
        // after the sprite has been set as the node's geometry.
        if(!SaveData.bestGraphics)
        	this.node.flattenGeom();
        
        // Only more than one hit point shows the shield, so defHP 2 gives shieldAnim(true) while 1
        // or 0 gives false.
        if(defHP>1)
        	shieldAnim(true);
        else
        	shieldAnim(false);
    }
}
