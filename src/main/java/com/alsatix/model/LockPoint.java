package com.alsatix.model;

/**
 * One circle of the gesture lock grid: its index, centre, radius and whether it is selected.
 */
public class LockPoint {

    private Integer index;
    private int x;
    private int y;
    private float radius;
    private boolean selected;

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * True when (x, y) lies within radius of the centre, the edge included.
     */
    public boolean contains(int x, int y) {
        float dx = x - this.x;
        float dy = y - this.y;
        return dx * dx + dy * dy <= radius * radius;
    }
}
