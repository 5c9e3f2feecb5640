// Stand-in for Bukkit's Player: an online player of the stand-in server.
package org.bukkit.entity;

import java.util.Collection;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;

public class Player extends CommandSender implements Entity {
	public Player(String name, Collection<String> permissions) {
		super(name, permissions);
	}

	public String getDisplayName() {
		return getName();
	}

	public boolean isOnline() {
		return Bukkit.getServer().getPlayer(getName()) == this;
	}

	/**
	 * Only prints; Bukkit's openInventory shows the inventory and returns an InventoryView.
	 */
	public void openInventory(Inventory inventory) {
		Bukkit.getServer().out.println("[" + getName() + "] opens inventory " + inventory);
	}
}
