/*
 * Plain holder for the player's endless score, carrots, hat and accessory.
 */
package com.dorralio.ginnyjump.entities;

public class User {

	public int endlessScore,  carrots = 0;
	public String hat, accessory;
	
}
