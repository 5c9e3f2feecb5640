// Stand-in for Bukkit's Entity: something a player can right-click.
package org.bukkit.entity;

public interface Entity {
}
