/*
 * Builds the zombie's element on top of what Element stores. The node is tagged type "water" and
 * gets a sprite of five animations cut from one sheet, with the still base2 pose shown first. It
 * also gets a bounding sphere, and a shield only when it starts above one hit point.
 */
package alretra.monstersplatter.free.world.elements;

import com.fightingfishgames.droidengine.graphics.Node;
import com.fightingfishgames.droidengine.graphics.bounding.BSphere;
import com.fightingfishgames.droidengine.graphics.primitive.Sprite;
import com.fightingfishgames.droidengine.utility.Animation;

import alretra.monstersplatter.free.R;
import alretra.monstersplatter.free.loop.SaveData;

public class ZombieElement extends Element
{
    public ZombieElement(Node node, Node parentNode, int defHP)
    {
        super(node, parentNode, defHP);
        
        this.node.setName("WaterElementNode");
        this.node.setTag("type", "water");
        Animation[] anims = new Animation[5];
        anims[0] = new Animation("base1", R.drawable.zombie_anim_01, 512, 512, 128, 128, new int[]{0, 1, 2, 6, 10, 9, 8, 4}, 10);
        anims[1] = new Animation("base2", R.drawable.zombie_anim_01, 512, 512, 128, 128, new int[]{5}, 1);
        anims[2] = new Animation("base3", R.drawable.zombie_anim_01, 512, 512, 128, 128, new int[]{5, 12, 13}, 10);
        anims[3] = new Animation("base4", R.drawable.zombie_anim_01, 512, 512, 128, 128, new int[]{3, 7, 11}, 10);
        anims[4] = new Animation("base5", R.drawable.zombie_anim_01, 512, 512, 128, 128, new int[]{14, 15}, 1);
        
        this.sprite = new Sprite("water-sprite", anims, 12, 1.0f);
        // Selecting by name means the string must match one of the five names given above.
        this.sprite.selectAnimation("base2");
        
        this.node.setGeom(this.sprite);
        BSphere bubble = new BSphere( 1, "bs", 1.0f );
        this.node.setBound(bubble);
        if(!SaveData.bestGraphics)
        	this.node.flattenGeom();
        // A defHP of 1 or less, including 0 or a negative value, calls shieldAnim(false).
        if(defHP>1)
        	shieldAnim(true);
        else
        	shieldAnim(false);
    }
}
