// Stand-in for Bukkit's static entry point, backed by the stand-in Server.
package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public final class Bukkit {
	static Server server;

	public static Server getServer() {
		return server;
	}

	public static Inventory createInventory(Player holder, int size, String title) {
		return new Inventory(holder, size, title, ++server.inventories);
	}
}
