package alretra.monstersplatter.free.world;

import com.fightingfishgames.droidengine.core.Messenger;
import com.fightingfishgames.droidengine.graphics.Camera;
import com.fightingfishgames.droidengine.graphics.Node;
import com.fightingfishgames.droidengine.graphics.SceneGraph;
import com.fightingfishgames.droidengine.utility.Timer;
import com.fightingfishgames.droidengine.utility.TimerManager;

import alretra.monstersplatter.free.R;
import alretra.monstersplatter.free.loop.SaveData;
import alretra.monstersplatter.free.world.elements.Element;
import alretra.monstersplatter.free.world.elements.FrankyElement;
import alretra.monstersplatter.free.world.elements.HolyElement;
import alretra.monstersplatter.free.world.elements.MummyElement;
import alretra.monstersplatter.free.world.elements.PumpkinElement;
import alretra.monstersplatter.free.world.elements.VampireElement;
import alretra.monstersplatter.free.world.elements.WolfmanElement;
import alretra.monstersplatter.free.world.elements.ZombieElement;

import java.util.ArrayList;
import java.util.Random;

//this class manages the whole collection of monster-elements, and the elements' animation

public class ElementsHandler {

	//components of the color combo
	public static int chainCount = 0;
	/**
	 * Set only by pickElement, which uses the codes fire 0, water 1, bolt 2, wind 3, earth 4. The
	 * switch in destroyAllElements must use the same codes. A light or shadow pick returns early
	 * and keeps the previous value.
	 */
	private int chainType;
	public static int destroyedCount = 0;

	//timer1 triggers the eyes pointing animation of a random element of each type
	private Timer timer1 = TimerManager.createTimer("EyesPointTimer", SaveData.bestGraphics ? 1000 : 3000);

	//used to randomize elements "picks"
	private Random random = new Random();

	//each element-array manages all the elements of a particular type
	private ArrayList<Element> fireElements = new ArrayList<Element>();
	private ArrayList<Element> waterElements = new ArrayList<Element>();
	private ArrayList<Element> earthElements = new ArrayList<Element>();
	private ArrayList<Element> windElements = new ArrayList<Element>();
	private ArrayList<Element> boltElements = new ArrayList<Element>();
	private ArrayList<Element> lightElements = new ArrayList<Element>();
	private ArrayList<Element> shadowElements = new ArrayList<Element>();
	private ArrayList<Element> selectedElements = new ArrayList<Element>();
	private ArrayList<Element> dyingElements = new ArrayList<Element>();

	//the elementsGenerator...
	protected ElementsGenerator eg;

	//this node is the container for the 7 element nodes (1 for each element type) and the fx node
	private Node elementsNode;

	private Node fxNode;

	//constructor - creates the basic structure of the nodes...
	public ElementsHandler() {

		// These counters are static and shared by every instance. Both the constructor and init
		// reset them.
		chainCount = 0;
		destroyedCount = 0;

		// The FX node is matched by the name "FX" in show and checkTextures, so the name must stay
		// unchanged.
		fxNode = new Node("FX");

		// The generator receives these same list objects. That is why they are only ever emptied
		// with clear() and never reassigned.
		eg = new ElementsGenerator(3000L, fireElements, waterElements, earthElements, windElements, boltElements, lightElements, shadowElements);
 
		//the elements node
		elementsNode = new Node("Elements");
		//this node is rendered with transparency
		elementsNode.setTrasparency(true, 1);

		//the fire node
		elementsNode.addChild(new Node("fire_elements"));

		//the water node
		elementsNode.addChild(new Node("water_elements"));

		//the earth node
		elementsNode.addChild(new Node("earth_elements"));

		//the wind node
		elementsNode.addChild(new Node("wind_elements"));

		//the bolt node
		elementsNode.addChild(new Node("bolt_elements"));

		//the light node
		elementsNode.addChild(new Node("light_elements"));

		//the shadow node
		elementsNode.addChild(new Node("shadow_elements"));

		//the fx node
		elementsNode.addChild(fxNode);
	}

	//initialize -	attaches the elements node to the sceneGraph,
	//				checks for texture changes, inits the eg
	public void init(int stageType) {

		//attach the elements node to the world
		SceneGraph.root.addChild(elementsNode);

		// Textures are created or updated before the generator starts filling the lists.
		checkTextures();
		eg.init(stageType);
		
		//reset timer
		int timeToLive = SaveData.bestGraphics ? 1000 : 3000;
		// The field initializer read bestGraphics only at construction. Re-reading it here applies
		// a changed setting on each init.
		timer1.setTimeToLive(timeToLive);
		timer1.reset();
		
		//nothing to show
		show(false);

		chainCount = 0;
		destroyedCount = 0;
	}

	public void update(float elapsed, boolean add) {

		//update the eg...
		if(add)
		eg.update(elapsed);

		// Keeps this segment node at the camera's vertical position every frame.
		SegmentsHandler.segmentNode4.setYAbsolutePosition(Camera.getPosition()[1]);
		
		//check if any element need to be removed....

		int size = dyingElements.size();
		for(int i=0; i<size; i++) {

			Element temp = dyingElements.get(i);
			// destroyAnim is called every frame. Once it returns true the element is counted,
			// cleared and dropped from the dying list.
			if(temp.destroyAnim()) {
				destroyedCount++;
				temp.clear();
				dyingElements.remove(i);
				// Removing shifts the next element into slot i. Decrementing i and size keeps it
				// from being skipped and keeps the bound in range.
				i--;
				size--;
			}
		}

		if( timer1.updateTimer()) {

			int size1 = fireElements.size();
			int size2 = waterElements.size();
			int size3 = earthElements.size();
			int size4 = windElements.size();
			int size5 = boltElements.size();

			int rand = 0;

			//watch a random element for each type

			if(size1 != 0) {
				rand = random.nextInt(size1);
				fireElements.get(rand).eyesPointingAnim();
			}
			if(size2 != 0) {
				rand = random.nextInt(size2);
				waterElements.get(rand).eyesPointingAnim();
			}
			if(size3 != 0) {
				rand = random.nextInt(size3);
				earthElements.get(rand).eyesPointingAnim();
			}
			if(size4 != 0) {
				rand = random.nextInt(size4);
				windElements.get(rand).eyesPointingAnim();
			}
			if(size5 != 0) {
				rand = random.nextInt(size5);
				boltElements.get(rand).eyesPointingAnim();
			}
		}

		//update the glow animation for particular elements
		int size6 = lightElements.size();
		for(int i=0; i<size6; i++)
			((HolyElement)lightElements.get(i)).glowAnim();	

		int size7 = shadowElements.size();
		for(int i=0; i<size7; i++)
			((PumpkinElement)shadowElements.get(i)).glowAnim();	

	}

	//clear - removes all the nodes and gameObjects in the world
	//it also clears the lists
	public void clear() {

		// Every element, including those still dying, is cleared before the lists are emptied. The
		// dying ones are therefore never counted in destroyedCount.
		int size = fireElements.size();
		for(int i=0; i<size; i++)
			fireElements.get(i).clear();

		int size1 = waterElements.size();
		for(int i=0; i<size1; i++)
			waterElements.get(i).clear();

		int size2 = earthElements.size();
		for(int i=0; i<size2; i++)
			earthElements.get(i).clear();

		int size3 = windElements.size();
		for(int i=0; i<size3; i++)
			windElements.get(i).clear();

		int size4 = boltElements.size();
		for(int i=0; i<size4; i++)
			boltElements.get(i).clear();

		int size5 = lightElements.size();
		for(int i=0; i<size5; i++)
			lightElements.get(i).clear();

		int size6 = shadowElements.size();
		for(int i=0; i<size6; i++)
			shadowElements.get(i).clear();

		int size7 = selectedElements.size();
		for(int i=0; i<size7; i++)
			selectedElements.get(i).clear();

		int size8 = dyingElements.size();
		for(int i=0; i<size8; i++)
			dyingElements.get(i).clear();

		// The generator is cleared before the shared lists are emptied below.
		eg.clear();

		//remove the elementsNode from the scenegraph
		elementsNode.detachNode();

		fireElements.clear();
		waterElements.clear();
		earthElements.clear();
		windElements.clear();
		boltElements.clear();
		lightElements.clear();
		shadowElements.clear();
		selectedElements.clear();
		dyingElements.clear();
	}

	//show/hide	-	enable/disable the rendering of the elements
	public void show(boolean show) {

		//get all the nodes (1 for each element type, plus the fx node)
		ArrayList<Node> singlenodes = elementsNode.getChildren();
		int size6 = singlenodes.size();

		for(int i=0; i<size6; i++) {

			Node temp = singlenodes.get(i);

			// FX is skipped, so hiding the elements never hides running effects.
			if(temp.getName().equals("FX")) //the fx node is left untouched
				continue;

			if(show)
				temp.show();
			else
				temp.hide();
		}
	}

	//pickElement - method used to "pick" new elements
	//this is called when the player starts a new color combo
	public void pickElement(Node node) {

		String type = node.getStringTagValue("type");
		ArrayList<Element> elements = null;

		if(type.equals("fire")) {
			elements = fireElements;
			chainType = 0;
		}
		else if(type.equals("water")) {
			elements = waterElements;
			chainType = 1;
		}
		else if(type.equals("earth")) {
			elements = earthElements;
			chainType = 4;
		}
		else if(type.equals("wind")) {
			elements = windElements;
			chainType = 3;
		}
		else if(type.equals("bolt")) {
			elements = boltElements;
			chainType = 2;
		}
		else if(type.equals("light")) {
			//holy water elements can't start a combo
			return;
		}
		else if(type.equals("shadow")) {
			//pumpkin elements can't start a combo
			return;
		}

		//find the element in the list, and stop watching it
		int size = elements.size();
		for(int i=0; i<size; i++) {

			//look for the id/node
			Element temp = elements.get(i);
			if(temp.hasNode(node)) {
				//hey, you've been picked bro!
				temp.pickingAnim();
				//so select it, and play the select animation 
				temp.selectAnim(true);

				// The move out of the type list happens only on the first selection. A repeated
				// pick replays the animations but leaves both lists unchanged.
				if(!selectedElements.contains(temp)) {
					//finally place the selected elements in the selectedElements list
					selectedElements.add(temp);
					//so remove it now from its type list
					elements.remove(i);
				}

				// Breaking right after the removal keeps the index loop from reading past the
				// shortened list.
				break;
			}
		}

	}

	//called when the player has started his combo,
	//and goes back over any of his selected elements
	public void selectAllElements(ArrayList<Node> nodes) {

		int size = nodes.size();
		ArrayList<Element> listToPick = null;

		for(int i=0; i<size; i++) {

			Node node = nodes.get(i);
			String type = node.getStringTagValue("type");
			if(type.equals("fire")) {
				listToPick = fireElements;
			}
			else if(type.equals("water")) {
				listToPick = waterElements;
			}
			else if(type.equals("earth")) {
				listToPick = earthElements;
			}
			else if(type.equals("wind")) {
				listToPick = windElements;
			}
			else if(type.equals("bolt")) {
				listToPick = boltElements;
			}
			else if(type.equals("light")) {
				listToPick = lightElements;
			}
			else if(type.equals("shadow")) {

				listToPick = shadowElements;
			}

			int size1 = listToPick.size();
			for(int j=0; j<size1; j++) {

				Element temp = listToPick.get(j);
				if(temp.hasNode(node)) {
					//so select it, and play the select animation 
					temp.selectAnim(true);

					if(!selectedElements.contains(temp)) {
						//finally place the selected elements in the selectedElements list
						selectedElements.add(temp);
						//so remove it now from its type list
						listToPick.remove(j);
					}

					break;
				}
			}
		}
	}

	public void deselectAllElements() {

		int size = selectedElements.size();

		for(int i=0; i<size; i++) {
			Element temp = selectedElements.get(i);

			temp.selectAnim(false);
			// The shield is shown only while more than one hit remains. At hp 1 it is hidden.
			if(temp.hp > 1)
				temp.shieldAnim(true);
			else
				temp.shieldAnim(false);

			// The element goes back to the end of the list for its class. The class-to-list
			// mapping must agree with the "type" tags used by the lookups.
			if(temp instanceof WolfmanElement)
				fireElements.add(temp);
			else if(temp instanceof ZombieElement)
				waterElements.add(temp);
			else if(temp instanceof MummyElement)
				earthElements.add(temp);
			else if(temp instanceof VampireElement)
				windElements.add(temp);
			else if(temp instanceof FrankyElement)
				boltElements.add(temp);
			else if(temp instanceof HolyElement)
				lightElements.add(temp);
			else if(temp instanceof PumpkinElement)
				shadowElements.add(temp);
		} 

		selectedElements.clear();
	}

	//called when the player has selected another element in the combo
	public void selectElement(Node node) {

		String type = node.getStringTagValue("type");

		ArrayList<Element> listToSelect = null;

		if(type.equals("fire")) {
			listToSelect = fireElements;
		}
		else if(type.equals("water")) {
			listToSelect = waterElements;
		}
		else if(type.equals("earth")) {
			listToSelect = earthElements;
		}
		else if(type.equals("wind")) {
			listToSelect = windElements;
		}
		else if(type.equals("bolt")) {
			listToSelect = boltElements;
		}
		else if(type.equals("light")) {
			listToSelect = lightElements;
		}
		else if(type.equals("shadow")) {

			listToSelect = shadowElements;
		}

		int size = listToSelect.size();
		for(int i=0; i<size; i++) {

			Element temp = listToSelect.get(i);
			if(temp.hasNode(node)) {
				//hey, you've been picked bro!
				//so select it, and play the select animation 
				temp.selectAnim(true);

				if(!selectedElements.contains(temp)) {
					//finally place the selected elements in the selectedElements list
					selectedElements.add(temp);
					//so remove it now from its type list
					listToSelect.remove(i);
				}

				break;
			}
		}
	}

	//called when the player goes back over an element in his selectedList
	//"find the element in the selectedElements list, and pop it"
	public void deselectElement(Node node) {

		int size = selectedElements.size();
		for(int i=0; i<size; i++) {

			Element temp = selectedElements.get(i);
			if(temp.hasNode(node)) {

				temp.selectAnim(false);
				if(temp.hp > 1)
					temp.shieldAnim(true);
				else
					temp.shieldAnim(false);

				selectedElements.remove(i);

				if(temp instanceof WolfmanElement)
					fireElements.add(temp);
				else if(temp instanceof ZombieElement)
					waterElements.add(temp);
				else if(temp instanceof MummyElement)
					earthElements.add(temp);
				else if(temp instanceof VampireElement)
					windElements.add(temp);
				else if(temp instanceof FrankyElement)
					boltElements.add(temp);
				else if(temp instanceof HolyElement)
					lightElements.add(temp);
				else if(temp instanceof PumpkinElement)
					shadowElements.add(temp);

				break;
			}
		}
	}

	public void destroyElement(Node node) {
		
		String type = node.getStringTagValue("type");

		ArrayList<Element> listToDestroy = null;

		if(type.equals("fire")) {
			listToDestroy = fireElements;
		}
		else if(type.equals("water")) {
			listToDestroy = waterElements;
		}
		else if(type.equals("earth")) {
			listToDestroy = earthElements;
		}
		else if(type.equals("wind")) {
			listToDestroy = windElements;
		}
		else if(type.equals("bolt")) {
			listToDestroy = boltElements;
		}
		else if(type.equals("light")) {
			listToDestroy = lightElements;
		}
		else if(type.equals("shadow")) {

			listToDestroy = shadowElements;
		}

		int size = listToDestroy.size();
		for(int i=0; i<size; i++) {

			Element temp = listToDestroy.get(i);
			if(temp.hasNode(node)) {

				temp.hp--;
				// Scores 15 per hit, even when the element survives.
				StageHandler.totalScore+= StageHandler.ELEMENT_SCORE;
				listToDestroy.remove(i);

				if(temp.hp == 0) {

					temp.selectAnim(false);
					temp.destroyAnim();
					dyingElements.add(temp);
				}
				else {
					temp.selectAnim(false);
					if(temp.hp > 1)
						temp.shieldAnim(true);
					else
						temp.shieldAnim(false);

					if(temp instanceof WolfmanElement)
						fireElements.add(temp);
					else if(temp instanceof ZombieElement)
						waterElements.add(temp);
					else if(temp instanceof MummyElement)
						earthElements.add(temp);
					else if(temp instanceof VampireElement)
						windElements.add(temp);
					else if(temp instanceof FrankyElement)
						boltElements.add(temp);
					else if(temp instanceof HolyElement)
						lightElements.add(temp);
					else if(temp instanceof PumpkinElement)
						shadowElements.add(temp);
				}

				break;
			}
		}
	}

	public void destroyElementForced(Node node) {
		
		String type = node.getStringTagValue("type");

		ArrayList<Element> listToDestroy = null;

		if(type.equals("fire")) {
			listToDestroy = fireElements;
		}
		else if(type.equals("water")) {
			listToDestroy = waterElements;
		}
		else if(type.equals("earth")) {
			listToDestroy = earthElements;
		}
		else if(type.equals("wind")) {
			listToDestroy = windElements;
		}
		else if(type.equals("bolt")) {
			listToDestroy = boltElements;
		}
		else if(type.equals("light")) {
			listToDestroy = lightElements;
		}
		else if(type.equals("shadow")) {

			listToDestroy = shadowElements;
		}

		int size = listToDestroy.size();
		for(int i=0; i<size; i++) {

			Element temp = listToDestroy.get(i);
			if(temp.hasNode(node)) {

				// hp is forced to zero, so the branch below always runs, whatever shield the
				// element had.
				temp.hp = 0;
				StageHandler.totalScore+= StageHandler.ELEMENT_SCORE;

				if(temp.hp == 0) {

					temp.selectAnim(false);
					temp.shieldAnim(false);
					temp.destroyAnimForced();
					dyingElements.add(temp);
					listToDestroy.remove(i);
				}
				
				break;
			}
		}
	}

	//destroyAllElements - setup/start destroy animation + elementsGenerator messages + chain message,
	//normally this will get called when the color combo has ended
	//also, if any destroyed element is the "pumpkin" OR the "holy water" the other effect will start...
	public void destroyAllElements() {

		int size = selectedElements.size();
		// Every selected element scores 15 and each combo adds a 100 bonus. For example, 4
		// selected elements give 160.
		StageHandler.totalScore+= (StageHandler.ELEMENT_SCORE * size) + StageHandler.CHAIN_SCORE;
		// Counted once per finished combo, whatever its length.
		chainCount++;

		boolean pumpkin = false;
		boolean holyWater = false;

		for(int i=0; i<size; i++) {

			Element temp = selectedElements.get(i);

			//is the "pumpkin" or the "holywater"?
			if(temp instanceof HolyElement) {

				holyWater = true;
			}
			else if(temp instanceof PumpkinElement) {

				pumpkin = true;
			}

			// Each selected element loses one hit. Those reaching zero start dying; the rest are
			// returned to their type lists.
			temp.hp--;
			if(temp.hp == 0) {
				//set the selectAnim
				temp.selectAnim(false);
				//set the destroy animation for this element
				temp.destroyAnim();
				//and place it to the dying elements
				dyingElements.add(temp);
			}
			else {
				temp.selectAnim(false);
				if(temp.hp > 1)
					temp.shieldAnim(true);
				else
					temp.shieldAnim(false);

				if(temp instanceof WolfmanElement)
					fireElements.add(temp);
				else if(temp instanceof ZombieElement)
					waterElements.add(temp);
				else if(temp instanceof MummyElement)
					earthElements.add(temp);
				else if(temp instanceof VampireElement)
					windElements.add(temp);
				else if(temp instanceof FrankyElement)
					boltElements.add(temp);
				else if(temp instanceof HolyElement)
					lightElements.add(temp);
				else if(temp instanceof PumpkinElement)
					shadowElements.add(temp);
			}
		}

		//destroy any element of a corresponding color which is inside the list...
		//first select the appropriate list 
		ArrayList<Element> listToDestroy = null;

		// Each case must match the code pickElement assigns for that type. Note that the codes are
		// not in declaration order (earth is 4, bolt is 2).
		switch(chainType) {

		case 0:
			listToDestroy = fireElements;
			break;
		case 1:
			listToDestroy = waterElements;
			break;
		case 2:
			listToDestroy = boltElements;
			break;
		case 3:
			listToDestroy = windElements;
			break;
		case 4:
			listToDestroy = earthElements;
			break;
		}

		if(holyWater) {

			// Holy water takes one hit off every element still in the chain type's list. This
			// covers all of that colour, not only the selected ones.
			int size2 = listToDestroy.size();

			for(int j=0; j<size2; j++) {

				Element temp = listToDestroy.get(j);
				temp.hp--;
				if(temp.hp == 0) {
					temp.destroyAnim();
					dyingElements.add(temp);
					listToDestroy.remove(j);
					// Step back after removing so the element that shifted into slot j is not
					// skipped.
					j--;
					size2--;
				}
				else {

					if(temp.hp > 1)
						temp.shieldAnim(true);
					else
						temp.shieldAnim(false);

				}
			}
		}

		if(pumpkin) {

			//request two new lines of elements
			eg.requestLines(2);
		}

		//clear the selection
		selectedElements.clear();

		//finally send the appropriate message...
		if(pumpkin)
			Messenger.send("Destroy-Pumpkin", null);
		else if(holyWater)
			Messenger.send("Destroy-HolyWater", null);
		else
			Messenger.send("Base-Chain", null);
	}

	//destroys every element on the screen
	public void cleanupElementsOnScreen() {

		// Everything goes to dyingElements rather than being cleared. The destroy animations
		// finish in update, and each one still raises destroyedCount.
		int size1 = fireElements.size();
		for(int i=0; i<size1; i++) {

			Element temp = fireElements.get(i);
			temp.hp = 0;
			temp.selectAnim(false);
			temp.shieldAnim(false);
			temp.destroyAnim();
			dyingElements.add(temp);
		}

		int size2 = waterElements.size();
		for(int i=0; i<size2; i++) {

			Element temp = waterElements.get(i);
			temp.hp = 0;
			temp.selectAnim(false);
			temp.shieldAnim(false);
			temp.destroyAnim();
			dyingElements.add(temp);
		}

		int size3 = earthElements.size();
		for(int i=0; i<size3; i++) {

			Element temp = earthElements.get(i);
			temp.hp = 0;
			temp.selectAnim(false);
			temp.shieldAnim(false);
			temp.destroyAnim();
			dyingElements.add(temp);
		}

		int size4 = windElements.size();
		for(int i=0; i<size4; i++) {

			Element temp = windElements.get(i);
			temp.hp = 0;
			temp.selectAnim(false);
			temp.shieldAnim(false);
			temp.destroyAnim();
			dyingElements.add(temp);
		}

		int size5 = boltElements.size();
		for(int i=0; i<size5; i++) {

			Element temp = boltElements.get(i);
			temp.hp = 0;
			temp.selectAnim(false);
			temp.shieldAnim(false);
			temp.destroyAnim();
			dyingElements.add(temp);
		}

		int size6 = lightElements.size();
		for(int i=0; i<size6; i++) {

			Element temp = lightElements.get(i);
			temp.hp = 0;
			temp.selectAnim(false);
			temp.shieldAnim(false);
			temp.destroyAnim();
			dyingElements.add(temp);
		}

		int size7 = shadowElements.size();
		for(int i=0; i<size7; i++) {

			Element temp = shadowElements.get(i);
			temp.hp = 0;
			temp.selectAnim(false);
			temp.shieldAnim(false);
			temp.destroyAnim();
			dyingElements.add(temp);
		}

		int size8 = selectedElements.size();
		for(int i=0; i<size8; i++) {

			Element temp = selectedElements.get(i);
			temp.hp = 0;
			temp.selectAnim(false);
			temp.shieldAnim(false);
			temp.destroyAnim();
			dyingElements.add(temp);
		}

		fireElements.clear();
		waterElements.clear();
		earthElements.clear();
		windElements.clear();
		boltElements.clear();
		lightElements.clear();
		shadowElements.clear();

		// dyingElements is kept, since its elements are still animating.
		selectedElements.clear();
	}

	//check if we need to change some of the elements image
	private final void checkTextures() {

		//get the elementsNode individual elements
		ArrayList<Node> nodes = elementsNode.getChildren();
		int size = nodes.size();

		for(int i=0; i<size; i++) {

			Node temp = nodes.get(i);
			// Nodes whose names are not listed, which here is only shadow_elements, fall through
			// to the pumpkin texture.
			int textureID = -1;

			if(temp.getName().equals("FX"))
				continue;
			else if(temp.getName().equals("fire_elements"))
				textureID = R.drawable.wolfy_anim_01;
			else if(temp.getName().equals("water_elements"))
				textureID = R.drawable.zombie_anim_01;
			else if(temp.getName().equals("earth_elements"))
				textureID = R.drawable.mummy_anim_01;
			else if(temp.getName().equals("wind_elements"))
				textureID = R.drawable.vampire_anim_01;
			else if(temp.getName().equals("bolt_elements"))
				textureID = R.drawable.franky_anim_01;
			else if(temp.getName().equals("light_elements"))
				textureID = R.drawable.holywater_01;
			else
				textureID = R.drawable.pumpkin_01;

			//check the node's current texture
			if(temp.getTexture(textureID) == null) {
				//we need to create one
				if(SaveData.bestGraphics)
					temp.setTexture(textureID, 13, 0, 0, 3, 3, 5);
				else
					temp.setTexture(textureID, 13, 0, 0, 2, 2, 5);
			}
			else {
				// The texture is created only the first time. Later inits just switch the last two
				// properties between 3,3 and 2,2 to follow bestGraphics.
				if(SaveData.bestGraphics)
					temp.changeTextureProperties(textureID, 0, 0, 3, 3);
				else
					temp.changeTextureProperties(textureID, 0, 0, 2, 2);
			}
		}

		//finally the fx texture
		if(fxNode.getTexture(R.drawable.splatter_01) == null) {
			// Created once and never changed by the graphics setting.
			fxNode.setTexture(R.drawable.splatter_01, 9, 6);
		}        
	}
}
