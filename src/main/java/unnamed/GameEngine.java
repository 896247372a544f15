/*
 * Central singleton that holds the screen size, the device flags and the active Scene, and passes
 * platform input, render, update, resize and hide/show events to that scene. A scene change goes
 * through changeStateById or switchState, which set switching for its whole length so that key and
 * pointer presses, render and update return early in the meantime. changeStateById can stack a new
 * scene on top of the current one, linking them as nextScene and previousScene so that render,
 * resize and unload handle both layers. The constructor must run before initDevice and
 * setScreenSize, and setScreenSize creates the first scene.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Game Engine
 */
public final class GameEngine {
	
  /**
   * Set by initDevice from the special argument or the device name; it keeps its earlier value
   * when a non-empty name matches none of the checked substrings.
   */
  public static int platformId = 0;
  public static int screenWidth;
  public static int screenHeight;
  public static boolean touchSupported = false;
  public static boolean specialDevice = false;
  /**
   * Set in the constructor; static code such as unloadCurrentState reaches the engine only through
   * it.
   */
  public static GameEngine instance = null;
  /**
   * Changed by pauseUpdates and resumeUpdates, and set back to true by resetState on every scene
   * switch.
   */
  public boolean updateEnabled = true;
  public static String deviceName = "VmE";
  public String version = "1.0";
  public Scene currentState = null;
  public Scene previousState = null;
  public SaveFile tankData;
  public BitmapFont mediumFont;
  public BitmapFont bigFont;
  /**
   * Mode of the scene that took the last key or pointer press; releases and drags are dropped when
   * the current mode differs, so a press that changed the scene does not deliver its release to
   * the new one.
   */
  private short lastState;
  private boolean switching;
  /**
   * Clock time of the last pointer press, from which pointerReleased derives
   * TouchRegions.pressDuration.
   */
  private long pressTime;

  /**
   * Assigns instance before creating the SoundManager, which is left disabled until toggleEnabled
   * turns it on.
   */
  public GameEngine() {
    this.tankData = new SaveFile("tank");
    this.mediumFont = new BitmapFont("/font/medium.pak");
    this.bigFont = new BitmapFont("/font/big.pak");
    new TextRenderer();
    this.lastState = -3;
    this.switching = false;
    this.pressTime = 0L;

    instance = this;
    
    // Init sound stuff
    SoundManager.instance = new SoundManager();
    SoundManager.instance.enabled = false;
    
    // Init text effects
    this.bigFont.outlined = true;
  }

  /**
   * switching is set first so render, update and presses skip from here on. Afterwards
   * SoundManager.instance is null, which is why onHidden and onShown check it.
   */
  public final void shutdown() {
    this.switching = true;
    TouchRegions.releaseRegions();
    unloadCurrentState();
    SoundManager.instance.release();
    SoundManager.instance = null;
    // The save file is closed after the scenes have left, so their onLeave calls can still reach
    // it.
    this.tankData.close();
    this.tankData = null;
  }

  /**
   * Calls onLeave on the current scene, on any overlay above it and on any scene below it, so
   * every loaded layer frees its resources.
   */
  private static void unloadCurrentState() {
    if (instance != null) {
      if (instance.currentState != null) {
        // The overlay scene is left before the scene under it, whichever of the two is current.
        if (instance.currentState.nextScene != null) {
          instance.currentState.nextScene.onLeave();
        }
        
        instance.currentState.onLeave();
        if (instance.currentState.previousScene != null) {
          instance.currentState.previousScene.onLeave();
        }
        System.gc();
      }
      return;
    }
  }

  /**
   * With keepPrevious false the old scene is unloaded before the new one is built; with true it
   * stays loaded and the new scene is drawn over it as an overlay.
   */
  public final void changeStateById(short stateId, boolean keepPrevious) {
    this.switching = true;
    this.previousState = this.currentState;

    if (!keepPrevious) {
    	unloadCurrentState();
    }
    this.currentState = ScreenFactory.create(stateId);
    if (this.currentState == null) {
      System.out.println("INVALID STATE!");
      return;
    }
    // Scenes 6 and 7 are built as separate screens but record mode 5, so mode checks such as the
    // one in onHidden treat all three alike.
    if (stateId == 7 || stateId == 6) {
      stateId = 5;
    }
    this.currentState.mode = stateId;
    if (keepPrevious) {
      this.previousState.nextScene = this.currentState;
      this.currentState.previousScene = previousState;
    }

    // Input and regions are cleared and the viewport is set before load() loads resources and
    // onEnter() registers regions.
    this.resetState();
    this.currentState.load();
    this.currentState.onEnter();
    this.switching = false;
  }

  /**
   * Takes a scene that already exists, neither unloading the current one nor linking the two; with
   * runUpdate false the scene is entered without load() and keeps the resources it already holds.
   */
  public final void switchState(Scene newState, boolean runUpdate) {
    this.switching = true;
    this.previousState = this.currentState;
    this.currentState = newState;
    resetState();

    if (runUpdate) {
      newState.load();
    }
    this.currentState.onEnter();
    this.switching = false;
  }

  private void resetState() {
    KeyInput.clearAll();
    TouchRegions.clearRegions();
    this.currentState.printViewport();
    this.updateEnabled = true;
  }

  /**
   * Example: special -20 gives platform 5 whatever the name; "NokiaE61" matches "Nokia" first,
   * giving platform 1, and later sets specialDevice; a name holding both "Nokia" and "MAUI" gets
   * platform 1 because the first match wins.
   */
  public final void initDevice(boolean touchScreen, String name, int special, String version, boolean specialDevice) {
    touchSupported = touchScreen;
    this.version = version;
    GameEngine.specialDevice = specialDevice;
    // A missing name is matched as an empty one here and wherever deviceName is read.
    if (name == null) {
      name = "";
    }
    deviceName = name;

    if (special == -20) {
      platformId = 5;
    } else if (name.length() == 0) {
      platformId = 0;
    } else if (name.indexOf("Nokia") != -1) {
      platformId = 1;
    } else if (name.indexOf("Samsung") != -1) {
      platformId = 7;
    } else if (name.indexOf("Sony") != -1) {
      platformId = 2;
    } else if (name.indexOf("RIM") != -1) {
      platformId = 3;
    } else if (name.indexOf("SIE-EL71") != -1) {
      platformId = 6;
    } else if (name.indexOf("MAUI") != -1) {
      platformId = 4;
      GameEngine.specialDevice = true;
    }

    // These early returns only skip the E61 check: an E63 name is never flagged, and a MAUI device
    // already has specialDevice set.
    if (name.indexOf("NokiaE63") != -1) {
      return;
    }
    if (platformId == 4) {
      return;
    }
    if (name.indexOf("NokiaE61") != -1) {
      GameEngine.specialDevice = true;
    }
  }

  /**
   * The size is stored before scene 0 is created, so that scene's load and layout read the new
   * size.
   */
  public final void setScreenSize(int width, int height) {
    screenWidth = width;
    screenHeight = height;
    changeStateById((short) 0, false);
  }

  public final void pauseUpdates() {
    this.updateEnabled = false;
  }

  public final void resumeUpdates() {
    this.updateEnabled = true;
  }

  /**
   * The raw code goes through KeyInput.mapKey tagged -2 for a press; a release is tagged -3 and is
   * not passed on to the scene.
   */
  public final void keyPressed(int keyCode) {
    if (switching) {
      return;
    }
    this.lastState = currentState.mode;
    currentState.onKeyPressed(KeyInput.mapKey(keyCode, (short) -2));
  }

  public final void keyReleased(int keyCode) {
    if (this.lastState != this.currentState.mode) {
      return;
    }
    KeyInput.mapKey(keyCode, (short) -3);
  }

  /**
   * Stores the start point and the region hit at press time, which pointerReleased compares
   * against.
   */
  public final void pointerPressed(int x, int y) {
    if (switching) {
      return;
    }
    TouchRegions.touchActive = true;
    this.lastState = currentState.mode;
    this.pressTime = System.currentTimeMillis();
    TouchRegions.touchX = x;
    TouchRegions.touchY = y;
    TouchRegions.pressedId = TouchRegions.hitTest(x, y);
    currentState.onPointerPressed(TouchRegions.pressedId, x, y);
  }

  public final void pointerDragged(int x, int y) {
    if (this.lastState != this.currentState.mode) {
      return;
    }
    currentState.onPointerDragged(x, y);
  }

  public final void pointerReleased(int x, int y) {
    // Cleared before the mode check so that it resets even when the release is dropped.
    TouchRegions.touchActive = false;
    if (this.lastState != this.currentState.mode) {
      return;
    }

    TouchRegions.releasedId = TouchRegions.hitTest(x, y);

    // Absolute movement on each axis; more than 1 pixel on either axis counts as a drag.
    int deltaX = x - TouchRegions.touchX;

    if (deltaX < 0) {
      deltaX = -deltaX;
    }

    int deltaY = y - TouchRegions.touchY;

    if (deltaY < 0) {
      deltaY = -deltaY;
    }

    TouchRegions.pressDuration = (int) (System.currentTimeMillis() - this.pressTime);

    // The condition reduces to "different regions, or no region and moved". Example: press in
    // region 3 at (10,10), release in region 3 at (40,10) gives onPointerAt(3); release outside
    // any region at (40,10) gives onPointerRect(-1, ...); release in another region within 1 pixel
    // calls neither.
    if (TouchRegions.releasedId != TouchRegions.pressedId || TouchRegions.releasedId == -1 && (TouchRegions.releasedId == -1 && (deltaX > 1 || deltaY > 1))) {
      if (deltaX > 1 || deltaY > 1) {
        currentState.onPointerRect(TouchRegions.releasedId, x, y, TouchRegions.pressDuration, TouchRegions.touchX, TouchRegions.touchY);
      }
    } else {
      currentState.onPointerAt(TouchRegions.releasedId, x, y);
    }
    
    // Called for every release that passes the mode check, after any tap or drag handling.
    currentState.onPointerReleased(x, y);
  }

  /**
   * SoundManager.instance is null after shutdown. A scene in mode 5 is sent to 4, unless a switch
   * is in progress.
   */
  public final void onHidden() {
    if (SoundManager.instance != null) {
      SoundManager.instance.stopAll();
    }
    
    if (!this.switching && this.currentState.mode == 5) {
      currentState.navigate((short) 4);
    }
  }

  /**
   * Background sound resumes only when the scene's mode is neither 4 nor 10.
   */
  public final void onShown() {
    if (currentState.mode != 4) {
      if (currentState.mode != 10 && SoundManager.instance != null) {
        SoundManager.instance.resumeBackground();
      }
    }
  }

  /**
   * Both scenes recompute their viewport through layout. Regions are cleared so that onEnter
   * registers them again at the new size.
   */
  public final void onResize(int width, int height) {
    System.out.println("---RESIZE");
    screenWidth = width;
    screenHeight = height;
    
    // Can be called before setScreenSize has created any scene, so only the size is stored then.
    if (currentState != null) {
      if (currentState.previousScene != null) {
        currentState.previousScene.printViewport();
        currentState.previousScene.layout();
      }
      
      TouchRegions.clearRegions();
      currentState.printViewport();
      currentState.layout();
      TouchRegions.clearRegions();
      currentState.onEnter();
    }
  }

  /**
   * The scene underneath is painted first so that the overlay draws on top; prepareGraphics runs
   * after both.
   */
  public final void render(Graphics g) {
    if (switching) {
      return;
    }
    if (this.currentState.previousScene != null) {
    	this.currentState.previousScene.paint(g);
    }
    this.currentState.paint(g);
    ScreenFactory.prepareGraphics(g);
  }

  /**
   * Key hold counters advance before the scene's update reads them.
   */
  public final void update() {
    if (switching) {
      return;
    }
    KeyInput.tickHoldCounts();
    currentState.update();
  }
}
