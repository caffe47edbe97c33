/*
 * An immutable rectangle of size and origin, whose fields ViewportTask passes to glViewport.
 */
package com.jallelor.sdk.core.viewport;

public final class Viewport {

    public final int width, height;
    public final int x, y;

    public Viewport(int width, int height, int x, int y) {
        this.width = width;
        this.height = height;
        this.x = x;
        this.y = y;
    }
}
