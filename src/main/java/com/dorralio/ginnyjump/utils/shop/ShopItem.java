/*
 * Data record for one item; the four-argument constructor leaves isBought and isWearing false.
 */
package com.dorralio.ginnyjump.utils.shop;

public class ShopItem {
	public int id;
	public String texName;
	public String name;
	public int cost;
	public boolean isBought = false;
	public boolean isWearing = false;
	
	public ShopItem() {
		
	}
	
	public ShopItem(int id, String texName, String name, int cost) {
		this.id = id;
		this.texName = texName;
		this.name = name;
		this.cost = cost;
	}

}
