/*
 * Shared constants: a 480 by 800 viewport and log tag.
 */
package com.dorralio.ginnyjump.utils;

public class Globals {

    public static final int VIEWPORT_WIDTH = 480;
    public static final int VIEWPORT_HEIGHT = 800;

    public static final String LOG = "ginnyjump";
}
