/*
 * Holds one level's counts and unlocked flag. star and bestScore start at 0 and are public for
 * callers to update.
 */
package com.dorralio.ginnyjump.entities;

public class Level {

    public int id, platforms, food, enemies, star, bestScore;
    public boolean isUnlocked;

    public Level(int id, int platforms, int food, int enemies, boolean isUnlocked) {
        this.id = id;
        this.platforms = platforms;
        this.food = food;
        this.enemies = enemies;
        this.star = 0;
        this.bestScore = 0;
        this.isUnlocked = isUnlocked;
    }

}
