// Stand-in for Bukkit's CommandSender: a named sender with the permissions it was given, whose
// messages the stand-in server prints as [NAME] MESSAGE.
package org.bukkit.command;

import java.util.Collection;

import org.bukkit.Bukkit;

public class CommandSender {
	private final String name;
	private final Collection<String> permissions;

	public CommandSender(String name, Collection<String> permissions) {
		this.name = name;
		this.permissions = permissions;
	}

	public String getName() {
		return name;
	}

	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}

	public void sendMessage(String message) {
		Bukkit.getServer().out.println("[" + name + "] " + message);
	}
}
