/*
 * Single-method contract that supplies a screen height as int.
 */
package com.dorralio.ginnyjump.utils;

public interface IScreenSize {
    int getHeight();
}
