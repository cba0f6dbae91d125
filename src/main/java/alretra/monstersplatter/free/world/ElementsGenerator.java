/*
 * Fills a vertically scrolling grid, six columns wide, with game elements one row at a time and
 * moves the camera up to follow the rows. The constructor takes the seven element lists, which the
 * code only appends to. It also takes a seed, so the same seed gives the same rows. init then
 * looks up the scene nodes, resets the camera and applies a difficulty preset. Each update limits
 * the camera speed, pauses or resumes the camera against yCam, builds the opening rows once after
 * init, and adds one row each time the timer fires.
 */
package alretra.monstersplatter.free.world;

import com.fightingfishgames.droidengine.graphics.Camera;
import com.fightingfishgames.droidengine.graphics.Node;
import com.fightingfishgames.droidengine.graphics.SceneGraph;
import com.fightingfishgames.droidengine.utility.Timer;
import com.fightingfishgames.droidengine.utility.TimerManager;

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

public class ElementsGenerator {

	/**
	 * Reference frame time: a dt equal to it gives exactly BASE_SPEED in update, and
	 * THRESHOLD_SPEED caps the speed for longer frames.
	 */
	public static final float MIN_DT = 40.0F;
	public static final float BASE_SPEED = 0.1F;
	public static final float THRESHOLD_SPEED = 0.2F;
	/**
	 * Width and height of one grid cell; the spacing between columns and the per-row rise of yCam
	 * both use it.
	 */
	public static final float ELEMENTS_SIZE = 1.8F;
	public static final float HALF_ELEMENTS_SIZE = ELEMENTS_SIZE * 0.5F;
	public static final int MIN_FRAME = 10;
	public static final int MAX_FRAME = 25;
	
	/**
	 * Number of elements createLine places in each row.
	 */
	private static final int GRID_X_SIZE = 6;
	private static final int GRID_Y_SIZE = 10;
	
	private Random rg;
	/**
	 * Height the camera may travel up to; each created row raises it by ELEMENTS_SIZE, and new
	 * rows are placed five cells above it.
	 */
	private float yCam;
	/**
	 * Array handed to Camera.setPosition in init and compared against yCam in update.
	 */
	private float[] camPosition;
	/**
	 * Generator level last given to setGeneratorLevel; createDefaultLine uses it to choose how
	 * many opening rows to build.
	 */
	protected int speed;
	
	/**
	 * Fires the creation of each row after the opening ones; setGeneratorLevel sets its time to
	 * live.
	 */
	private Timer timer1;
	
	/**
	 * Set by init so that the next update builds the opening rows, then cleared there so they are
	 * built once.
	 */
	protected boolean createLines;
	
	/**
	 * Parent nodes for each kind of element, found by name in init; every element node is attached
	 * under the parent matching the list it joins.
	 */
	private Node windElementsNode;
	private Node boltElementsNode;
	private Node waterElementsNode;
	private Node fireElementsNode;
	private Node earthElementsNode;
	private Node lightElementsNode;
	private Node shadowElementsNode;
	private Node fxNode;
	
	/**
	 * Lists shared with the caller; createLine appends each new element to the list for its kind.
	 */
	private ArrayList<Element> windElements;
	private ArrayList<Element> boltElements;
	private ArrayList<Element> waterElements;
	private ArrayList<Element> earthElements;
	private ArrayList<Element> fireElements;
	private ArrayList<Element> lightElements;
	private ArrayList<Element> shadowElements;
	
	/**
	 * Selects which table in createLine sets each regular element's level; values 1 to 12 have
	 * tables, and any other value acts like 1.
	 */
	private int elementLevel;
	/**
	 * Selects the chances of pumpkin and holy elements in createLine; 1 or any value outside 2 to
	 * 12 gives neither.
	 */
	private int elementDarkLight;
	
	
	/**
	 * Keeps the given lists instead of copying them, so the caller sees elements as they are
	 * created. The timer starts with a zero time to live until setGeneratorLevel sets one.
	 */
	public ElementsGenerator (long buildSeed, ArrayList<Element> fireElements, ArrayList<Element> waterElements, ArrayList<Element> earthElements, ArrayList<Element> windElements,
							  ArrayList<Element> boltElements, ArrayList<Element> lightElements, ArrayList<Element> shadowElements) {
		this.fireElements = fireElements;
		this.waterElements = waterElements;
		this.earthElements = earthElements;
		this.windElements = windElements;
		this.boltElements = boltElements;
		this.lightElements = lightElements;
		this.shadowElements = shadowElements;
		
		
		timer1 = TimerManager.createTimer("generatorTimer", 0L);
		
		
		rg = new Random(buildSeed);
		
	}
	
	
	/**
	 * Must run before update, because it allocates camPosition and finds the nodes that createLine
	 * attaches elements to. With yCam at 0 the camera has no room to move until the opening rows
	 * raise it.
	 */
	protected void init (int level) {
		//get nodes
		waterElementsNode = SceneGraph.root.findNode("water_elements");
		fireElementsNode = SceneGraph.root.findNode("fire_elements");
		earthElementsNode = SceneGraph.root.findNode("earth_elements");
		boltElementsNode = SceneGraph.root.findNode("bolt_elements");
		windElementsNode = SceneGraph.root.findNode("wind_elements");
		lightElementsNode = SceneGraph.root.findNode("light_elements");
		shadowElementsNode = SceneGraph.root.findNode("shadow_elements");
		fxNode = SceneGraph.findNode("FX");
		
		//setup camera
		camPosition = new float[3];
		camPosition[0] = 0.0F;
		camPosition[1] = 0.0F;
		camPosition[2] = 40.0F;
		Camera.setPosition(camPosition);
		Camera.setCamera(1, 0);
		
		Camera.setMovementType(1, BASE_SPEED);
		yCam = 0.0F;
		
		//set level default
		switch (level) {
			case 1:
				setGeneratorLevel(1, 1, 1);
			break;
			
			case 5:
				setGeneratorLevel(2, 1, 2);
			break;
			
			case 10:
				setGeneratorLevel(4, 3, 4);
			break;
			
			case 15:
				setGeneratorLevel(5, 4, 5);
			break;
			
			case 20:
				setGeneratorLevel(6, 5, 6);
			break;
			
			case 25:
				setGeneratorLevel(6, 6, 6);
			break;
			
			case 30:
				setGeneratorLevel(7, 6, 7);
			break;
			
			case 35:
				setGeneratorLevel(7, 7, 7);
			break;
			
			case 40:
				setGeneratorLevel(8, 7, 8);
			break;
			
			case 45:
				setGeneratorLevel(8, 8, 9);
			break;
			
			case 50:
				setGeneratorLevel(9, 8, 9);
			break;
		}
		
		
		//create default lines
		createLines = true;
		
		
		
		
	}
	
	/**
	 * Called each frame with the elapsed time; drives camera speed, camera stop and go, and row
	 * creation.
	 */
	protected void update (float dt) {
		//calculate the speed 
		float tmp_speed = (BASE_SPEED * dt) / MIN_DT;
		
		Camera.setMovementType(1, (tmp_speed > THRESHOLD_SPEED ? THRESHOLD_SPEED : tmp_speed));
		// The camera moves only while its y is below yCam, so it cannot pass the rows already
		// built; each new row raises yCam by one cell and lets it move again.
		if (Camera.isRunning()) {
			if (camPosition[1] >= yCam) Camera.pause();
		} else {
			if (camPosition[1] < yCam) Camera.play();
		}
		
		
		//create defaultlines
		if (createLines) {
			createDefaultLine();
			createLines = false;
		}
		if (timer1.updateTimer()) {
			//create a new line
			createLine();
		}

	}
	
	
	
	/**
	 * Builds one row left to right and then raises yCam by one cell. posX starts at 0.9 - 1.8 * 6
	 * / 2 = -4.5, so cells sit at -4.5, -2.7, -0.9, 0.9, 2.7 and 4.5, centred on zero. posY is
	 * yCam + 9.0, five cells ahead; the first row after init sits at 9.0.
	 */
	private final void createLine () {
		float posX = HALF_ELEMENTS_SIZE - ELEMENTS_SIZE * GRID_X_SIZE / 2;
		float posY = yCam + (ELEMENTS_SIZE * 5.0F);
		int tmpUniqueLevel;
		
		for (int i = 0; i < GRID_X_SIZE; i++) {
			
			//create holy elements
			switch (elementDarkLight) {
				case 12:
					if (rg.nextInt(22) == 0) {
						Node p1 = new Node("element");
						p1.setPosition(true, posX, posY, 0.0F);
						shadowElementsNode.addChild(p1);
						shadowElements.add(new PumpkinElement(p1, fxNode, 1));
						posX += ELEMENTS_SIZE;
						continue;
					} else if (rg.nextInt(33) == 0) {
						Node p1 = new Node("element");
						p1.setPosition(true, posX, posY, 0.0F);
						lightElementsNode.addChild(p1);
						lightElements.add(new HolyElement(p1, fxNode, 1));
						posX += ELEMENTS_SIZE;
						continue;
					}
				break;
				
				case 11:
					if (rg.nextInt(23) == 0) {
						Node p1 = new Node("element");
						p1.setPosition(true, posX, posY, 0.0F);
						shadowElementsNode.addChild(p1);
						shadowElements.add(new PumpkinElement(p1, fxNode, 1));
						posX += ELEMENTS_SIZE;
						continue;
					} else if (rg.nextInt(34) == 0) {
						Node p1 = new Node("element");
						p1.setPosition(true, posX, posY, 0.0F);
						lightElementsNode.addChild(p1);
						lightElements.add(new HolyElement(p1, fxNode, 1));
						posX += ELEMENTS_SIZE;
						continue;
					}
				break;
				
				case 10:
					if (rg.nextInt(24) == 0) {
						Node p1 = new Node("element");
						p1.setPosition(true, posX, posY, 0.0F);
						shadowElementsNode.addChild(p1);
						shadowElements.add(new PumpkinElement(p1, fxNode, 1));
						posX += ELEMENTS_SIZE;
						continue;
					} else if (rg.nextInt(35) == 0) {
						Node p1 = new Node("element");
						p1.setPosition(true, posX, posY, 0.0F);
						lightElementsNode.addChild(p1);
						lightElements.add(new HolyElement(p1, fxNode, 1));
						posX += ELEMENTS_SIZE;
						continue;
					}
				break;
				
				case 9:
					if (rg.nextInt(25) == 0) {
						Node p1 = new Node("element");
						p1.setPosition(true, posX, posY, 0.0F);
						shadowElementsNode.addChild(p1);
						shadowElements.add(new PumpkinElement(p1, fxNode, 1));
						posX += ELEMENTS_SIZE;
						continue;
					} else if (rg.nextInt(34) == 0) {
						Node p1 = new Node("element");
						p1.setPosition(true, posX, posY, 0.0F);
						lightElementsNode.addChild(p1);
						lightElements.add(new HolyElement(p1, fxNode, 1));
						posX += ELEMENTS_SIZE;
						continue;
					}
				break;
				
				case 8:
					if (rg.nextInt(26) == 0) {
						Node p1 = new Node("element");
						p1.setPosition(true, posX, posY, 0.0F);
						shadowElementsNode.addChild(p1);
						shadowElements.add(new PumpkinElement(p1, fxNode, 1));
						posX += ELEMENTS_SIZE;
						continue;
					} else if (rg.nextInt(33) == 0) {
						Node p1 = new Node("element");
						p1.setPosition(true, posX, posY, 0.0F);
						lightElementsNode.addChild(p1);
						lightElements.add(new HolyElement(p1, fxNode, 1));
						posX += ELEMENTS_SIZE;
						continue;
					}
				break;
				
				case 7:
					if (rg.nextInt(27) == 0) {
						Node p1 = new Node("element");
						p1.setPosition(true, posX, posY, 0.0F);
						shadowElementsNode.addChild(p1);
						shadowElements.add(new PumpkinElement(p1, fxNode, 1));
						posX += ELEMENTS_SIZE;
						continue;
					} else if (rg.nextInt(32) == 0) {
						Node p1 = new Node("element");
						p1.setPosition(true, posX, posY, 0.0F);
						lightElementsNode.addChild(p1);
						lightElements.add(new HolyElement(p1, fxNode, 1));
						posX += ELEMENTS_SIZE;
						continue;
					}
				break;
				
				case 6:
					if (rg.nextInt(28) == 0) {
						Node p1 = new Node("element");
						p1.setPosition(true, posX, posY, 0.0F);
						shadowElementsNode.addChild(p1);
						shadowElements.add(new PumpkinElement(p1, fxNode, 1));
						posX += ELEMENTS_SIZE;
						continue;
					} else if (rg.nextInt(31) == 0) {
						Node p1 = new Node("element");
						p1.setPosition(true, posX, posY, 0.0F);
						lightElementsNode.addChild(p1);
						lightElements.add(new HolyElement(p1, fxNode, 1));
						posX += ELEMENTS_SIZE;
						continue;
					}
				break;
				
				case 5:
					if (rg.nextInt(29) == 0) {
						Node p1 = new Node("element");
						p1.setPosition(true, posX, posY, 0.0F);
						shadowElementsNode.addChild(p1);
						shadowElements.add(new PumpkinElement(p1, fxNode, 1));
						posX += ELEMENTS_SIZE;
						continue;
					}
					if (rg.nextInt(30) == 0) {
						Node p1 = new Node("element");
						p1.setPosition(true, posX, posY, 0.0F);
						lightElementsNode.addChild(p1);
						lightElements.add(new HolyElement(p1, fxNode, 1));
						posX += ELEMENTS_SIZE;
						continue;
					}
				break;
				
				case 4:
					if (rg.nextInt(30) == 0) {
						Node p1 = new Node("element");
						p1.setPosition(true, posX, posY, 0.0F);
						shadowElementsNode.addChild(p1);
						shadowElements.add(new PumpkinElement(p1, fxNode, 1));
						posX += ELEMENTS_SIZE;
						continue;
					}
					if (rg.nextInt(30) == 0) {
						Node p1 = new Node("element");
						p1.setPosition(true, posX, posY, 0.0F);
						lightElementsNode.addChild(p1);
						lightElements.add(new HolyElement(p1, fxNode, 1));
						posX += ELEMENTS_SIZE;
						continue;
					}
				break;
				
				case 3:
					if (rg.nextInt(40) == 0) {
						Node p1 = new Node("element");
						p1.setPosition(true, posX, posY, 0.0F);
						shadowElementsNode.addChild(p1);
						shadowElements.add(new PumpkinElement(p1, fxNode, 1));
						posX += ELEMENTS_SIZE;
						continue;
					}
					if (rg.nextInt(28) == 0) {
						Node p1 = new Node("element");
						p1.setPosition(true, posX, posY, 0.0F);
						lightElementsNode.addChild(p1);
						lightElements.add(new HolyElement(p1, fxNode, 1));
						posX += ELEMENTS_SIZE;
						continue;
					}
				break;
				
				case 2:
					if (rg.nextInt(28) == 0) {
						Node p1 = new Node("element");
						p1.setPosition(true, posX, posY, 0.0F);
						lightElementsNode.addChild(p1);
						lightElements.add(new HolyElement(p1, fxNode, 1));
						posX += ELEMENTS_SIZE;
						continue;
					}
				break;
				
				case 1:
					
				break;
			}
			
			//choose the level of the element
			
			switch (elementLevel) {
				case 12:
					tmpUniqueLevel = 1;
					if (rg.nextInt(13) == 0) {
						if (rg.nextInt(3) == 0) {
							tmpUniqueLevel = 3;
						} else {
							tmpUniqueLevel = 2;
						}
					}
				break;
				
				case 11:
					tmpUniqueLevel = 1;
					if (rg.nextInt(14) == 0) {
						if (rg.nextInt(3) == 0) {
							tmpUniqueLevel = 3;
						} else {
							tmpUniqueLevel = 2;
						}
					}
				break;
				
				case 10:
					tmpUniqueLevel = 1;
					if (rg.nextInt(15) == 0) {
						if (rg.nextInt(3) == 0) {
							tmpUniqueLevel = 3;
						} else {
							tmpUniqueLevel = 2;
						}
					}
				break;
				
				case 9:
					tmpUniqueLevel = 1;
					if (rg.nextInt(16) == 0) {
						if (rg.nextInt(4) == 0) {
							tmpUniqueLevel = 3;
						} else {
							tmpUniqueLevel = 2;
						}
					}
				break;
				
				case 8:
					tmpUniqueLevel = 1;
					if (rg.nextInt(17) == 0) {
						if (rg.nextInt(5) == 0) {
							tmpUniqueLevel = 3;
						} else {
							tmpUniqueLevel = 2;
						}
					}
				break;
				
				case 7:
					tmpUniqueLevel = 1;
					if (rg.nextInt(18) == 0) {
						if (rg.nextInt(6) == 0) {
							tmpUniqueLevel = 3;
						} else {
							tmpUniqueLevel = 2;
						}
					}
				break;
				
				case 6:
					tmpUniqueLevel = 1;
					if (rg.nextInt(19) == 0) {
						if (rg.nextInt(8) == 0) {
							tmpUniqueLevel = 3;
						} else {
							tmpUniqueLevel = 2;
						}
					}
				break;
				
				case 5:
					tmpUniqueLevel = 1;
					if (rg.nextInt(20) == 0) {
						if (rg.nextInt(10) == 0) {
							tmpUniqueLevel = 3;
						} else {
							tmpUniqueLevel = 2;
						}
					}
				break;
				
				case 4:
					tmpUniqueLevel = 1;
					if (rg.nextInt(25) == 0) {
						tmpUniqueLevel = 2;
					}
				break;
				
				case 3:
					tmpUniqueLevel = 1;
					if (rg.nextInt(30) == 0) {
						tmpUniqueLevel = 2;
					}
				break;
				
				case 2:
					tmpUniqueLevel = 1;
					if (rg.nextInt(40) == 0) {
						tmpUniqueLevel = 2;
					}
				break;
				
				case 1:
					tmpUniqueLevel = 1;
				break;
				default:
					tmpUniqueLevel = 1;
				break;
			}
			
			// Each of the five kinds is equally likely. The node and the element always go to the
			// same kind's parent and list.
			int typeToCreate = rg.nextInt(5);
			//creo un elemento
			Node p1 = new Node("element");
			p1.setPosition(true, posX, posY, 0.0F);
			switch (typeToCreate) {
				case 0:
					waterElementsNode.addChild(p1);
					waterElements.add(new ZombieElement(p1, fxNode, tmpUniqueLevel));
					break;
					
				case 1:
					fireElementsNode.addChild(p1);
					fireElements.add(new WolfmanElement(p1, fxNode, tmpUniqueLevel));
					break;
					
				case 2:
					earthElementsNode.addChild(p1);
					earthElements.add(new MummyElement(p1, fxNode, tmpUniqueLevel));
					break;
				
				case 3:
					boltElementsNode.addChild(p1);
					boltElements.add(new FrankyElement(p1, fxNode, tmpUniqueLevel));
				break;
				
				case 4:
					windElementsNode.addChild(p1);
					windElements.add(new VampireElement(p1, fxNode, tmpUniqueLevel));
				break;	
			}
			
			// Reached only by regular elements; special elements advance posX themselves before
			// continue.
			posX += ELEMENTS_SIZE;
		}
		
		// Raised after the loop so that every cell of the row shares one posY.
		yCam += ELEMENTS_SIZE;
	}
	

	/**
	 * Each createLine call raises yCam, so the requested rows stack one above another instead of
	 * overlapping.
	 */
	protected final void requestLines (int numLines) {
		for (int i = 0; i < numLines; i++) {
			createLine();
		}
		
	}
	
	
	/**
	 * Opening row count by speed: 4 rows for 1 to 5, 3 for 6 to 10 and 2 for 11; any other value
	 * builds none.
	 */
	protected final void createDefaultLine () {
		switch (speed) {
			
			case 11:
				requestLines (2);
			break;
			
			case 10:
				requestLines (3);
			break;
			
			case 9:
				requestLines (3);
			break;
			
			case 8:
				requestLines (3);
			break;
			
			case 7:
				requestLines (3);
			break;
			
			case 6:
				requestLines (3);
			break;
			
			case 5:
				requestLines (4);
			break;
			
			case 4:
				requestLines (4);
			break;
			
			case 3:
				requestLines (4);
			break;
			
			case 2:
				requestLines (4);
			break;
			
			case 1:
				requestLines (4);
			break;
		}
		
	}
	
	/**
	 * Changes only the element level table; the row rate and dark-light chances stay as they are.
	 */
	protected void setElementResistance (int level) {
		elementLevel = level;
	}
	
	/**
	 * Changes only the chances of pumpkin and holy elements.
	 */
	protected void setElementDarkLight (int level) {
		elementDarkLight = level;
	}

	
	/**
	 * Sets the row interval, the opening row count, the element level table and the dark-light
	 * table together. The time to live drops from 3200 at level 1 to 2200 at level 11, so rows
	 * come faster; any other level sets it to 0. Example: init at level 10 calls this with (4, 3,
	 * 4), giving 2900.
	 */
	protected void setGeneratorLevel (int level, int life, int dl) {
		
		long freq;
		switch (level) {
			case 1:
				freq = 3200L;
			break;
			
			case 2:
				freq = 3100L;
			break;
			
			case 3:
				freq = 3000L;
			break;
			
			case 4:
				freq = 2900L;
			break;
			
			case 5:
				freq = 2800L;
			break;
			
			case 6:
				freq = 2700L;
			break;
			
			case 7:
				freq = 2600L;
			break;
			
			case 8:
				freq = 2400L;
			break;
			
			case 9:
				freq = 2300L;
			break;
			
			case 10:
				freq = 2250L;
			break;
			
			case 11:
				freq = 2200L;
			break;
			
			default:
				freq = 0L;
			break;
		}
		
		
		speed = level;
		timer1.setTimeToLive(freq);
		// Restarts the countdown so the new interval counts from now.
		timer1.reset();
		elementLevel = life;
		elementDarkLight = dl;

	}
	
	
	/**
	 * Restarts only timer1's countdown; rows, lists and yCam are left as they are.
	 */
	protected void clear () {
		timer1.reset();
	}
	
}
