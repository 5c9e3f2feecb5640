/*
 * Turns a right-click on another player into the same trade request that /st request makes,
 * writing into the plugin's traders map so that /st allow and /st deny can act on it.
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
	
	public SecureTradeListener(SecureTrade plugin){
		this.plugin = plugin;
	}
	
	// Right-clicking another player sends them a trade request
	@EventHandler
	public void PlayerInitiateTrade(PlayerInteractEntityEvent event){
		Player player = event.getPlayer();
		Entity rightclick = event.getRightClicked();
		// Right-clicks on entities that are not players are ignored.
		if(rightclick instanceof Player){
			Player other = (Player) rightclick;
			if(!player.hasPermission("securetrade.handtrade")){
				return;
			}
			// Refuses only a repeat by the same requester, just as the command does.
			if(player.getName().equals(this.plugin.traders.get(other.getName()))){
				player.sendMessage(ChatColor.RED + "You already sent that person a request!");
			}else{
				player.sendMessage(ChatColor.GREEN + "Trading request sent to: " + other.getName());
				other.sendMessage(ChatColor.GREEN + "You have been requested to trade by: " + player.getName());
				other.sendMessage(ChatColor.GREEN+ "Type /st allow to begin trading, type /st deny to deny the request");
				// Overwrites any other requester's pending entry for this target.
				this.plugin.traders.put(other.getName(), player.getName());
			}
		}
	}
}
