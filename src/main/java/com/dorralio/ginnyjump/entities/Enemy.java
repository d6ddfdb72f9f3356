/*
 * Adds horizontal bounds minX and maxX, and a direction that starts at 1, to BaseObject.
 */
package com.dorralio.ginnyjump.entities;

public abstract class Enemy extends BaseObject {
    public float maxX;
    public float minX;
    public int direction;

    public Enemy(float minX, float maxX) {
        this.maxX = maxX;
        this.minX = minX;
        direction = 1;
    }
}
