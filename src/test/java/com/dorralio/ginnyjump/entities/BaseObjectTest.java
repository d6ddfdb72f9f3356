/*
 * Checks updateVisibility(1000, 800) on platforms at three heights. 599 and 601 bracket 600, which
 * is 1000 minus half of 800: the lower one is hidden and dead, the upper one visible and alive.
 * The one at 1800 is hidden but alive.
 */
package com.dorralio.ginnyjump.entities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BaseObjectTest {

    private static Platform platformAt(float y) {
        Platform platform = new Platform();
        platform.init(null, 0, y, 100, 0);
        return platform;
    }

    @Test
    public void objectsHalfAScreenBelowDieAndThoseAboveOnlyHide() {
        Platform below = platformAt(599);
        below.updateVisibility(1000, 800);
        assertFalse(below.isVisible);
        assertFalse(below.isAlive);

        Platform inside = platformAt(601);
        inside.updateVisibility(1000, 800);
        assertTrue(inside.isVisible);
        assertTrue(inside.isAlive);

        Platform above = platformAt(1800);
        above.updateVisibility(1000, 800);
        assertFalse(above.isVisible);
        assertTrue(above.isAlive);
    }
}
