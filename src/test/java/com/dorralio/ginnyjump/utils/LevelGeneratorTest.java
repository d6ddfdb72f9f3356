/*
 * addEnemy refuses 200 times before platformCounter is set and agrees 200 times once it is 91, so
 * chance decides neither end.
 */
package com.dorralio.ginnyjump.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LevelGeneratorTest {

    @Test
    public void noEnemyBeforeTheFirstRecycledPlatformAndAlwaysOnePastNinety() {
        LevelGenerator generator = new LevelGenerator(0f, 480, 150f, 250f, 125f, 175f, 25f, 0f);
        for (int i = 0; i < 200; i++) assertFalse(generator.addEnemy());
        generator.platformCounter = 91;
        for (int i = 0; i < 200; i++) assertTrue(generator.addEnemy());
    }
}
