/*
 * Keeps a content area scrolled inside a view rectangle using two positions per axis:
 * offsetX/offsetY is the clamped destination, and targetX/targetY is the shown position that
 * animate eases towards it. Input methods change the destination through clampX and clampY, which
 * keep it between -(content - view) and 0. setViewport records the view size and decides per axis
 * whether the content fits; an axis that fits is centred, or top-anchored once a listener is set,
 * and ignores scroll input. The listener gets onScrollEnd when the bottom is reached, unless
 * lockScrolling is in effect.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Smooth scroll view with touch drag support, auto-follow target,
 * and inertial scrolling.
 */
public final class ScrollView {
    private int scrollStep = 50;               // pixels per scroll step
    private int scrollShift = 3;               // bit shift for smooth scroll filter
    /**
     * Adding this before the shift makes every animate step move at least one pixel, so the motion
     * always finishes. The constructor keeps it in step with scrollShift.
     */
    private int scrollRound = 1 << this.scrollShift;
    public int scrollAmount = 30;              // height added to the content while locked
    public int contentWidth = 0;               // total content width
    public int contentHeight = 0;              // total content height
    public boolean fitsWidth = false;          // set when a listener is attached; content is anchored at the top
    public boolean dragging = false;           // last press was inside the view
    public boolean locked = false;             // suppresses listener calls

    // Scroll positions
    private int targetX = 0;     // animated X position, eases towards offsetX
    private int targetY = 0;     // animated Y position, eases towards offsetY
    private int offsetX = 0;     // X position the animation moves towards
    private int offsetY = 0;     // Y position the animation moves towards
    private int viewX = 0;       // view rectangle X
    public int viewY = 0; // view rectangle Y
    private int viewWidth = 0;           // view width
    private int viewHeight = 0;          // view height
    private int lastPointerX = 0;                  // last touch X position during drag
    private int lastPointerY = 0;                  // last touch Y position during drag

    private Callback listener = null;              // notified when the end of the content is reached

    private boolean horizontalFits = false;  // content fits viewport horizontally
    private boolean verticalFits = false;


    /**
     * A filter of 0 or less falls back to a shift of 3, so each animate call closes roughly one
     * eighth of the gap.
     */
    public ScrollView(int iContentSize, int iListH, int iFilter) {
        this.contentWidth = iContentSize;
        this.contentHeight = iListH;
        this.scrollShift = iFilter > 0 ? iFilter : 3;
        this.scrollRound = 1 << this.scrollShift;
    }

    public final void setListener(Callback listener) {
        // With a listener set, the next setViewport top-anchors the content and never marks the
        // vertical axis as fitting, so clampY can reach the bottom and fire onScrollEnd.
        this.fitsWidth = true;
        this.listener = listener;
    }

    public final void setViewport(int x, int y, int width, int height) {
        if (width <= 0) {
            width = this.viewWidth;
        }
        if (height <= 0) {
            height = this.viewHeight;
        }
        // Horizontal centering check
        if (this.contentWidth <= width) {
            // Content that fits is centred: content 100 px wide in a 240 px view sits at
            // (240-100)>>1 = 70.
            this.targetX = width - this.contentWidth >> 1;
            this.offsetX = this.targetX;
        } else if (this.viewWidth != 0) {
            // The new width is stored before clampX because clampX reads viewWidth. On the first
            // call, while viewWidth is still 0, no clamp is done.
            this.viewWidth = width;
            this.clampX(0);
        }
        // Vertical centering check
        if (this.contentHeight <= height) {
            this.targetY = this.fitsWidth ? 0 : height - this.contentHeight >> 1;
            this.offsetY = this.targetY;
        } else if (this.viewHeight != 0) {
            this.viewHeight = height;
            this.clampY(0);
        }
        this.horizontalFits = this.contentWidth <= width;
        this.verticalFits = this.fitsWidth ? false : this.contentHeight <= height;
        this.viewX = x;
        this.viewY = y;
        this.viewWidth = width;
        this.viewHeight = height;
    }

    public final void followTarget(int sx, int sy) {
        this.applyOffset(sx, sy);
        this.targetX = this.offsetX;
        this.targetY = this.offsetY;
    }

    public final void centerOn(int sx, int sy) {
        // Turns a content point into the offset that puts it mid-view. With viewHeight 100, sy 300
        // gives -(300-50) = -250; points within half a view of the origin give 0.
        sx -= this.viewWidth >> 1;
        if (sx <= 0) {
            sx = 0;
        } else {
            sx = -sx;
        }
        sy -= this.viewHeight >> 1;
        if (sy <= 0) {
            sy = 0;
        } else {
            sy = -sy;
        }
        this.applyOffset(sx, sy);
    }

    private void applyOffset(int offsetX, int offsetY) {
        if (!this.horizontalFits) {
            // The clamp methods add a delta, so passing the new value minus the current offset
            // sets the offset to the requested value, clamped.
            this.clampX(-this.offsetX + offsetX);
        } else {
            this.offsetX = this.viewWidth - this.contentWidth >> 1;
        }
        if (!this.verticalFits) {
            this.clampY(-this.offsetY + offsetY);
            return;
        }
        this.offsetY = this.fitsWidth ? 0 : this.viewHeight - this.contentHeight >> 1;
    }

    public final void moveBounded(int iItemSave, int iItemH) {
        if (this.contentHeight > this.viewHeight) {
            // Item top and height are in content coordinates. A positive delta means the item
            // starts above the view, so the view moves up to the item's top.
            int iDelta = -this.offsetY - iItemSave;
            if (iDelta > 0) {
                this.offsetY += iDelta;
            } else {
                // Otherwise the item bottom is checked against the view bottom. With viewHeight
                // 100, offsetY -50 and an item at 200 with height 20, delta = 220 - 150 = 70 and
                // offsetY becomes -120.
                iDelta = (iItemSave + iItemH) - (this.viewHeight - this.offsetY);
                if (iDelta > 0) {
                    this.offsetY -= iDelta;
                }
            }
        }
        if (!this.locked && this.listener != null && iItemSave + iItemH >= this.contentHeight) {
            this.listener.onScrollEnd();
        }
    }

    public final void scrollForward() {
        if (this.verticalFits) {
            return;
        }
        this.clampY(this.scrollStep);
    }

    public final void scrollBackward() {
        if (this.verticalFits) {
            return;
        }
        this.clampY(-this.scrollStep);
    }

    public final void animate() {
        // While a touch is active the pointer drives the position, so easing waits until release.
        if (TouchRegions.touchActive) {
            return;
        }
        if (!this.horizontalFits) {
            if (this.targetX < this.offsetX) {
                // The + binds before >>, so the whole gap plus rounding is shifted. With shift 3,
                // a gap of 80 gives a step of (80+8)>>3 = 11 and a gap of 1 gives a step of 1,
                // never overshooting.
                this.targetX += this.offsetX - this.targetX + this.scrollRound >> this.scrollShift;
            } else if (this.targetX > this.offsetX) {
                this.targetX -= this.targetX - this.offsetX + this.scrollRound >> this.scrollShift;
            }
        }
        if (!this.verticalFits) {
            if (this.targetY < this.offsetY) {
                this.targetY += this.offsetY - this.targetY + this.scrollRound >> this.scrollShift;
            } else if (this.targetY > this.offsetY) {
                this.targetY -= this.targetY - this.offsetY + this.scrollRound >> this.scrollShift;
            }
        }
    }

    public final int getScreenY() {
        return this.targetY + this.viewY;
    }

    /**
     * Takes a screen y for the content top, converts it to an offset, clamps it and snaps the
     * shown position to it without easing. getScreenY is its inverse.
     */
    public final void setScreenY(int iScrollY) {
        this.offsetY = iScrollY - this.viewY;
        this.clampY(0);
        this.targetY = this.offsetY;
    }

    public final int getRelativeY(int iScrollY) {
        return iScrollY - (this.targetY + this.viewY);
    }

    public final void clearListener() {
        this.listener = null;
    }

    public final void onPress(int x, int y) {
        // A press counts when both axes fit or when it lands inside the view, edges included; if
        // not, later move and drag events are ignored.
        this.dragging = (this.horizontalFits && this.verticalFits) || (x >= this.viewX && x <= this.viewX + this.viewWidth && y >= this.viewY && y <= this.viewY + this.viewHeight);
        if (!this.dragging) {
            return;
        }
        this.lastPointerX = x;
        this.lastPointerY = y;
        // Stops ongoing easing by making the shown position the destination. In listener mode this
        // is skipped while the shown y is past either end, so the pull-back continues.
        if (!this.fitsWidth || (this.targetY <= 0 && this.targetY >= -(this.contentHeight - this.viewHeight))) {
            this.offsetX = this.targetX;
            this.offsetY = this.targetY;
        }
    }

    public final void onDrag(int x, int y, int dt, int oldX, int oldY) {
        if (!this.dragging) {
            return;
        }
        // A fling needs less than 250 ms and more than 1 px of movement. The step is multiplied by
        // 500/dt using integer division, so 4 px in 50 ms adds 40 px.
        if (dt > 0 && dt < 250 && (Math.abs(x - oldX) > 1 || Math.abs(y - oldY) > 1)) {
            if (!this.horizontalFits) {
                this.clampX((x - oldX) * (500 / dt));
            }
            if (!this.verticalFits) {
                this.clampY((y - oldY) * (500 / dt));
            }
        }
    }

    public final void onMove(int x, int y) {
        if (!this.dragging) {
            return;
        }
        if (!this.horizontalFits) {
            this.clampX(x - this.lastPointerX);
            this.targetX = this.offsetX;
        }
        if (!this.verticalFits) {
            if (this.fitsWidth) {
                // In listener mode the shown y follows the pointer unclamped, so the content can
                // be pulled past an end while only the destination is clamped; animate brings it
                // back after release.
                this.targetY += y - this.lastPointerY;
                this.clampY(this.targetY - this.offsetY);
            } else {
                this.clampY(y - this.lastPointerY);
                this.targetY = this.offsetY;
            }
        }
        this.lastPointerX = x;
        this.lastPointerY = y;
    }

    private void clampY(int iDy) {
        // When the content is shorter than the view, the lower limit is positive; only listener
        // mode resets the result to 0.
        iDy += this.offsetY;
        if (iDy > 0) {
            this.offsetY = 0;
        } else if (iDy < -(this.contentHeight - this.viewHeight)) {
            this.offsetY = -(this.contentHeight - this.viewHeight);
            if (!this.fitsWidth) {
                return;
            }
            if (this.offsetY > 0) {
                this.offsetY = 0;
            }
            // Every clamp at the bottom notifies the listener again; a locked view or empty
            // content suppresses the call.
            if (!this.locked && this.listener != null && this.contentHeight > 0) {
                this.listener.onScrollEnd();
                return;
            }
            return;
        } else {
            this.offsetY = iDy;
        }
    }

    private void clampX(int iDy) {
        iDy += this.offsetX;
        if (iDy > 0) {
            iDy = 0;
        } else if (iDy < -(this.contentWidth - this.viewWidth)) {
            iDy = -(this.contentWidth - this.viewWidth);
        }
        this.offsetX = iDy;
    }

    public final boolean overlapsView(int offsetY, int iHeight) {
        // Screen-space test with strict edges: a span that only touches the view border returns
        // false.
        if (offsetY + iHeight > this.viewY && offsetY < this.viewY + this.viewHeight) {
            return true;
        }
        return false;
    }

    public final void lockScrolling() {
        this.locked = true;
        // Adds scrollAmount of room at the end. If the view already sits at the bottom, it moves
        // down by the same amount so it stays there. Each call adds again, so each call pairs with
        // one unlockScrolling.
        if (this.contentHeight > this.viewHeight && this.offsetY <= -(this.contentHeight - this.viewHeight)) {
            this.offsetY -= this.scrollAmount;
        }
        this.contentHeight += this.scrollAmount;
    }

    public final void unlockScrolling() {
        this.locked = false;
        if (this.contentHeight > this.viewHeight && this.offsetY <= -(this.contentHeight - this.viewHeight)) {
            this.offsetY += this.scrollAmount;
        }
        this.contentHeight -= this.scrollAmount;
    }

    public final void setClipToView(Graphics g) {
        g.setClip(this.viewX, this.viewY, this.viewWidth, this.viewHeight);
    }

    public final void clipTo(Graphics g, int x, int y, int w, int h) {
        // Clips to the intersection of the view and the given rectangle; for example, a view
        // spanning 0..100 and a rectangle spanning 80..130 give x 80 and width 20.
        int cx = this.viewX < x ? x : this.viewX;
        int cy = this.viewY < y ? y : this.viewY;
        int cw = (this.viewX + this.viewWidth < x + w ? this.viewX + this.viewWidth : x + w) - cx;
        int ch = (this.viewY + this.viewHeight < y + h ? this.viewY + this.viewHeight : y + h) - cy;
        g.setClip(cx, cy, cw, ch);
    }
}
