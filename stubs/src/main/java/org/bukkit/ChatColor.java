// Stand-in for Bukkit's ChatColor: the colours the plugin uses, printed as their colour codes.
package org.bukkit;

public enum ChatColor {
	RED('c'), GREEN('a'), WHITE('f');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}
}
