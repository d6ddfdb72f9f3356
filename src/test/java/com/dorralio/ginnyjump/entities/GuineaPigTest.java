/*
 * Builds Ginny at (100, 100) with a 480 x 800 camera and the real sprite atlas, then drives her
 * one 1/60 s frame at a time. The landing test uses a platform at (100, 200), 100 wide and 25
 * high, whose top is 225. checkCollision sets currentHeight to 225, and the next update stands her
 * on it in state IDLE. Walking right ends once her left edge passes 200, after which she falls.
 */
package com.dorralio.ginnyjump.entities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.dorralio.ginnyjump.GameHarness;
import com.dorralio.ginnyjump.utils.AppPrefs;
import com.dorralio.ginnyjump.utils.Options;

import org.junit.Before;
import org.junit.Test;

public class GuineaPigTest {
    private static final float FRAME = 1 / 60f;
    private GuineaPig ginny;

    @Before
    public void createGinny() {
        // Preferences cleared and options saved before each test, so no earlier test's saved state
        // carries over.
        GameHarness.clearPrefs();
        AppPrefs.getInstance().setOptions(new Options(false, false, true, true, true, 1));
        ginny = new GuineaPig(100, 100, new OrthographicCamera(480, 800), GameHarness.atlas(), null);
    }

    private static Platform platform(float x, float y) {
        Platform platform = new Platform();
        platform.init(null, x, y, 100, 25);
        return platform;
    }

    @Test
    public void landsOnAPlatformAndFallsAfterWalkingOffIt() {
        Platform platform = platform(100, 200);
        // Her bottom sits at 224, one unit inside the platform top of 225, while she falls.
        ginny.center.set(150, 224 + ginny.halfSize.y);
        ginny.state = GuineaPig.State.FALLING;
        // A platform at (300, 500) is far from her, so there is no collision.
        assertFalse(ginny.checkCollision(platform(300, 500)));
        assertTrue(ginny.checkCollision(platform));
        assertEquals(225, ginny.currentHeight, 0);
        ginny.update(FRAME);
        assertEquals(GuineaPig.State.IDLE, ginny.state);
        assertEquals(225 + ginny.halfSize.y, ginny.center.y, 0);

        ginny.goingRight();
        while (!ginny.hasLeftPlatform()) ginny.update(FRAME);
        assertTrue(ginny.center.x - ginny.halfSize.x > 200);
        assertNull(ginny.currentPlatform);
        ginny.update(FRAME);
        assertEquals(GuineaPig.State.FALLING, ginny.state);
        assertTrue(ginny.center.y < 225 + ginny.halfSize.y);
    }

    @Test
    public void wrapsAroundAtTheScreenEdges() {
        ginny.center.x = -1;
        ginny.update(FRAME);
        // Past the left edge at -1 she reappears at 480, and past the right edge at 481 she
        // reappears at 0.
        assertEquals(480, ginny.center.x, 0);
        ginny.center.x = 481;
        ginny.update(FRAME);
        assertEquals(0, ginny.center.x, 0);
    }
}
