/*
 * Holds the shop's items in a libGDX Array, empty when created.
 */
package com.dorralio.ginnyjump.utils.shop;

import com.badlogic.gdx.utils.Array;

public class Shop {
	public Array<ShopItem> items = new Array<ShopItem>();
	
	public Shop() {

	}
	
}
