package com.bratania.cubebasedefs;

/**
 * A point on the screen, in pixels.
 */
public class ScreenPoint {
    public float x;
    public float y;

    public ScreenPoint() {
    }

    public ScreenPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void set(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void copyFrom(ScreenPoint other) {
        if (other != null) {
            x = other.x;
            y = other.y;
        }
    }
}
