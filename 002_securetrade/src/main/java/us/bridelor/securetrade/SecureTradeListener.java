/*
 * Turns a right-click on another player into a trade request. It sends the same messages and
 * writes the same list and traders entries that /st request does, so the target answers with /st
 * allow or /st deny. The plugin reference passed to the constructor is its only link to that
 * shared state.
 */
package us.bridelor.securetrade;

import org.bukkit.ChatColor;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEntityEvent;

public class SecureTradeListener implements Listener {

	SecureTrade plugin;

	public SecureTradeListener(SecureTrade plugin) {

		this.plugin = plugin;

	}

	@EventHandler
	public void PlayerInitiateTrade(PlayerInteractEntityEvent e) {
		Player p = e.getPlayer();
		Entity rightclick = e.getRightClicked();

		// Clicks on entities that are not players, or by players without the permission, do
		// nothing.
		if (rightclick instanceof Player && p.hasPermission("securetrade.handtrade") ) {
			
			// A repeat is detected only when this same player is already the stored requester.
			if(plugin.list.contains(rightclick) && plugin.traders.get(((Player) rightclick).getName()) == p)
				p.sendMessage(ChatColor.RED + "You already sent that person a request!");
			else{
			
			p.sendMessage(ChatColor.GREEN
					+ "Trading request sent to: "
					+ ((Player) rightclick).getDisplayName());
			((Player) rightclick)
					.sendMessage(ChatColor.GREEN
							+ "You have been requested to trade by: "
							+ p.getDisplayName());
			((Player) rightclick)
					.sendMessage(ChatColor.GREEN
							+ "Type /st allow to begin trading, type /st deny to deny the request");

			
			if (!plugin.list.contains(rightclick))
				plugin.list.add(((Player) rightclick));
			// Replaces any earlier requester for this target.
			plugin.traders.put(((Player) rightclick).getName(), p);
			
		} 
		}
	}

}
