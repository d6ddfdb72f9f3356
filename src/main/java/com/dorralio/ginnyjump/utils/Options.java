/*
 * Mutable value holder of five boolean switches and an int version, with a no-argument constructor
 * and one that sets all six fields in declaration order.
 */
package com.dorralio.ginnyjump.utils;

public class Options {
	public boolean isScreenPadControl;
	public boolean isDrawingControl;
	public boolean isAccelerometerControl;
	public boolean isMusicOn;
	public boolean isSoundOn;
	public int version;
	
	/**
	 * Leaves every flag false and version at 0.
	 */
	public Options() {
		
	}
	
	public Options(
			boolean isScreenPadControl,
			boolean isDrawingControl,
			boolean isAccelerometerControl,
			boolean isMusicOn,
			boolean isSoundOn,
			int version) {
		this.isScreenPadControl = isScreenPadControl;
		this.isDrawingControl = isDrawingControl;
		this.isAccelerometerControl = isAccelerometerControl;
		this.isMusicOn = isMusicOn;
		this.isSoundOn = isSoundOn;
		this.version = version;
	}
}
