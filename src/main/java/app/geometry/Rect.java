/*
 * Mutable float rectangle built empty, from four edges, or from four numbers in left, top, right,
 * bottom order, which its text form also follows.
 */
package app.geometry;

import java.util.List;

public class Rect {

    public Rect() {}
    public Rect(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
    /**
     * Reads elements 0 to 3 as Numbers, so a shorter list throws and any extra elements are
     * ignored.
     */
    public Rect(List l) {
        this.left = ((Number)l.get(0)).floatValue();
        this.top = ((Number)l.get(1)).floatValue();
        this.right = ((Number)l.get(2)).floatValue();
        this.bottom = ((Number)l.get(3)).floatValue();
    }

    /**
     * Edge order is never enforced, so left 5 and right 2 give a width of -3.
     */
    public float getWidth() {
        return this.getRight()-this.getLeft();
    }
    public float getLeft() {
        return this.left;
    }
    public float getTop() {
        return this.top;
    }
    public float getRight() {
        return this.right;
    }
    public float getBottom() {
        return this.bottom;
    }

    public void setLeft(float left) {
        this.left = left;
    }
    public void setTop(float top) {
        this.top = top;
    }
    public void setRight(float right) {
        this.right = right;
    }
    public void setBottom(float bottom) {
        this.bottom = bottom;
    }
    private float left;
    private float top;
    private float right;
    private float bottom;

    @Override
    public String toString() {
        return "["+this.getLeft()+","+this.getTop()+","+this.getRight()+","+this.getBottom()+"]";
    }
}
