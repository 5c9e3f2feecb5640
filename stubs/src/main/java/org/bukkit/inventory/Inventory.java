// Stand-in for Bukkit's Inventory: its holder, size and title, numbered by the server that made it.
package org.bukkit.inventory;

import org.bukkit.entity.Player;

public class Inventory {
	private final Player holder;
	private final int size;
	private final String title;
	private final int number;

	public Inventory(Player holder, int size, String title, int number) {
		this.holder = holder;
		this.size = size;
		this.title = title;
		this.number = number;
	}

	@Override
	public String toString() {
		return "\"" + title + "\" (" + size + " slots) #" + number;
	}
}
