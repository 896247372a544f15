/*
 * Keeps a static list of rectangular touch regions, each with an id, tests points against them,
 * and draws button images at positions chosen by each region's anchor. Screens clear and add
 * regions when they become active. hitTest marks the first region containing a point as pressed
 * and returns its id, and drawRegionIconPressed reads that flag to pick the pressed image. All
 * state is static, so every screen shares one list.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TouchRegions {

    /**
     * Rectangle in screen pixels plus an id, a pressed flag changed only by hitTest, and an anchor
     * code that sets where the icon is drawn.
     */
    public static final class Region {

        int id;
        int x, y, width, height;
        boolean pressed;
        int anchor;

        Region(int ID, int X, int Y, int W, int H) {
            this.id = ID;
            this.x = X;
            this.y = Y;
            this.width = W;
            this.height = H;
            // Regions added by addRegion keep this and draw with the top-left fallback;
            // addRegionWithId sets the anchor it is given.
            this.anchor = -1;
        }
    }
    public static int releasedId = -1;
    public static int pressedId = -1;
    public static boolean touchActive = false;
    public static int pressDuration = 0;
    public static int touchX, touchY;
    private static Vector regions = new Vector();

    /**
     * Sets the list to null; every other method here dereferences it, so this must come after
     * their last use.
     */
    public static void releaseRegions() {
        if (regions != null) {
            regions = null;
        }
    }

    /**
     * Appends without checking ids; with a duplicate id, drawing uses only the region added
     * earliest.
     */
    public static void addRegion(int ID, int x, int y, int width, int height) {
        regions.addElement(new Region(ID, x, y, width, height));
    }

    /**
     * Example: a region at x 170 with width 70 matches px from 170 to 240. A miss returns -1 and
     * leaves no region pressed.
     */
    public static int hitTest(int px, int py) {
        for (int i = 0; i < regions.size(); i++) {
            ((Region) regions.elementAt(i)).pressed = false;
        }
        for (int i = 0; i < regions.size(); i++) {
            Region r = (Region) regions.elementAt(i);
            // Edges are inclusive, so a region spans width + 1 pixels. The first match wins and is
            // marked pressed; every other region is cleared.
            if (px >= r.x && px <= r.x + r.width && py >= r.y && py <= r.y + r.height) {
                r.pressed = true;
                return r.id;
            }
        }
        return -1;
    }

    /**
     * Empties the list in place, so the Vector stays usable, then requests a garbage collection.
     */
    public static void clearRegions() {
        regions.removeAllElements();
        System.gc();
    }

    public static void addRegionWithId(int ID, int x, int y, int width, int height, int anchor) {
        Region region = new Region(ID, x, y, width, height);
        region.anchor = anchor;
        regions.addElement(region);
    }

    /**
     * Draws only the first region whose id matches. Anchors 0 and 1 place the image 2 pixels
     * inside the left or right edge, centred vertically. Anchor 2 centres it on the region's left
     * edge x at mid-height, and other anchors draw from the top-left corner. A null image draws
     * nothing.
     */
    public static void drawRegionIcon(Graphics g, int id, Image image) {
        for (int i = 0; i < regions.size(); i++) {
            if (regions.elementAt(i) != null) {
                if (((Region) regions.elementAt(i)).id == id) // Draw it according to the anchor of the region that has this id.
                {
                    if (image != null)
                    {
                        if (((Region) regions.elementAt(i)).anchor == 0) {
                            g.drawImage(image, ((Region) regions.elementAt(i)).x + 2, (((Region) regions.elementAt(i)).y + ((Region) regions.elementAt(i)).height / 2), Graphics.LEFT | Graphics.VCENTER);
                        } else if (((Region) regions.elementAt(i)).anchor == 1) {
                            g.drawImage(image, ((Region) regions.elementAt(i)).x + ((Region) regions.elementAt(i)).width - 2, (((Region) regions.elementAt(i)).y + ((Region) regions.elementAt(i)).height / 2), Graphics.RIGHT | Graphics.VCENTER);
                        } else if (((Region) regions.elementAt(i)).anchor == 2) {
                            g.drawImage(image, ((Region) regions.elementAt(i)).x, (((Region) regions.elementAt(i)).y + ((Region) regions.elementAt(i)).height / 2), Graphics.HCENTER | Graphics.VCENTER);
                        } else {
                            g.drawImage(image, ((Region) regions.elementAt(i)).x, ((Region) regions.elementAt(i)).y, Graphics.LEFT | Graphics.TOP);
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * Same search as drawRegionIcon, but anchor 2 centres on x + width / 2. Nothing is drawn when
     * normalImage is null. Example: the high score back button at x 170, y 290, width 70, height
     * 30, anchor 1, gets its right edge at 238 and its middle at y 305.
     */
    public static void drawRegionIconPressed(Graphics g, int id, Image normalImage, Image pressedImage) {
        for (int i = 0; i < regions.size(); i++) {
            if (regions.elementAt(i) != null) {
                if (((Region) regions.elementAt(i)).id == id) // Draw it according to the anchor of the region that has this id.
                {
                    if (normalImage != null)
                    {
                        if (((Region) regions.elementAt(i)).anchor == 0) {

                            // pressed keeps whatever the last hitTest left, so the pressed image
                            // stays until another hitTest clears it.
                            if (((Region) regions.elementAt(i)).pressed) {
                                g.drawImage(pressedImage, ((Region) regions.elementAt(i)).x + 2, (((Region) regions.elementAt(i)).y + ((Region) regions.elementAt(i)).height / 2), Graphics.LEFT | Graphics.VCENTER);
                            } else {
                                g.drawImage(normalImage, ((Region) regions.elementAt(i)).x + 2, (((Region) regions.elementAt(i)).y + ((Region) regions.elementAt(i)).height / 2), Graphics.LEFT | Graphics.VCENTER);
                            }
                        } else if (((Region) regions.elementAt(i)).anchor == 1) {
                            if (((Region) regions.elementAt(i)).pressed) {
                                g.drawImage(pressedImage, ((Region) regions.elementAt(i)).x + ((Region) regions.elementAt(i)).width - 2, (((Region) regions.elementAt(i)).y + ((Region) regions.elementAt(i)).height / 2), Graphics.RIGHT | Graphics.VCENTER);
                            } else {
                                g.drawImage(normalImage, ((Region) regions.elementAt(i)).x + ((Region) regions.elementAt(i)).width - 2, (((Region) regions.elementAt(i)).y + ((Region) regions.elementAt(i)).height / 2), Graphics.RIGHT | Graphics.VCENTER);
                            }
                        } else if (((Region) regions.elementAt(i)).anchor == 2) {
                            if (((Region) regions.elementAt(i)).pressed) {
                                g.drawImage(pressedImage, ((Region) regions.elementAt(i)).x + ((Region) regions.elementAt(i)).width / 2, (((Region) regions.elementAt(i)).y + ((Region) regions.elementAt(i)).height / 2), Graphics.HCENTER | Graphics.VCENTER);
                            } else {
                                g.drawImage(normalImage, ((Region) regions.elementAt(i)).x + ((Region) regions.elementAt(i)).width / 2, (((Region) regions.elementAt(i)).y + ((Region) regions.elementAt(i)).height / 2), Graphics.HCENTER | Graphics.VCENTER);
                            }
                        } else {
                            if (((Region) regions.elementAt(i)).pressed) {
                                g.drawImage(pressedImage, ((Region) regions.elementAt(i)).x, ((Region) regions.elementAt(i)).y, Graphics.LEFT | Graphics.TOP);
                            } else {
                                g.drawImage(normalImage, ((Region) regions.elementAt(i)).x, ((Region) regions.elementAt(i)).y, Graphics.LEFT | Graphics.TOP);
                            }
                        }
                    }
                    break;
                }
            }
        }
    }
}
