/*
 * A pad 64 wide at (10, 10) has its centre at (42, 42), which is 10 plus half of 64, and a radius
 * of 32. Touches 32 away count and 32.5 away do not, and (65, 65) is about 32.5 away. update(300,
 * 300) leaves the centre where it was.
 */
package com.dorralio.ginnyjump.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import org.junit.Test;

public class ControllerTest {

    @Test
    public void touchesCountUpToTheRadiusAroundTheFixedCentre() {
        Controller pad = new Controller(new TextureRegion() {
            @Override
            public int getRegionWidth() {
                return 64;
            }
        }, 10, 10);
        assertTrue(pad.isUserTouchingController(42 + 32, 42));
        assertTrue(pad.isUserTouchingController(42, 42 - 32));
        assertFalse(pad.isUserTouchingController(42 + 32.5f, 42));
        assertFalse(pad.isUserTouchingController(42 + 23, 42 + 23));

        pad.update(300, 300);
        assertTrue(pad.isUserTouchingController(42, 42));
        assertFalse(pad.isUserTouchingController(332, 332));
    }
}
