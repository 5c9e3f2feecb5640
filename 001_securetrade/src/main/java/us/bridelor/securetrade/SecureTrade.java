/*
 * Handles the /st command, through which players request, accept or refuse trades. Pending
 * requests are kept in traders, keyed by the requested player's name, with the requester's name as
 * the value. A request, made either by this command or by the listener registered in onEnable,
 * writes an entry, and allow or deny reads and then removes it. So each player holds at most one
 * pending request, and a newer request replaces an older one. Accepting opens one shared inventory
 * for both players, and onDisable empties the map.
 */
package us.bridelor.securetrade;

import java.util.HashMap;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class SecureTrade extends JavaPlugin{
	Logger log = Logger.getLogger("Minecraft"); //A log for the ingame console
	PluginDescriptionFile pdfile;//The pdfile for the base class
	// Maps the requested player's name to the name of the player who requested the trade
	public HashMap<String, String> traders = new HashMap<String,String>();
	
	public void onEnable(){
		getServer().getPluginManager().registerEvents(new SecureTradeListener(this), this);
		pdfile = this.getDescription();
		log.info("[SecureTrade] Successfully initiated the plugin!");
		log.info("[SecureTrade] Running version" + pdfile.getVersion());
	}
	
	public void onDisable(){
		traders.clear();
		log.info("[SecureTrade] Successfully terminated the plugin!");
	}
	
	/**
	 * Returns true for every /st outcome, so Bukkit never prints the command's usage text, and
	 * returns false only for other command names.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
		if(cmd.getName().equalsIgnoreCase("st")){
			if(!(sender instanceof Player)){
				sender.sendMessage("All SecureTrade commands are only allowed to players");
				return true;
			}
			Player player = (Player) sender;
			String playername = player.getName();
			ChatColor RED = ChatColor.RED;
			ChatColor GREEN = ChatColor.GREEN;
			if(args.length == 2){
				String playermessage = args[0];
				if(playermessage.equalsIgnoreCase("request")){
					// Without the permission the command ends silently, with no message to the
					// player.
					if(!player.hasPermission("securetrade.overairrequest")){
						return true;
					}else{
						Player other = Bukkit.getServer().getPlayer(args[1]);
						if(other == null){
							player.sendMessage(RED + args[1] + " is not online!");
						}else{
							// Only a repeat by the same requester is refused. A different
							// requester overwrites the entry below, so if A requests C and then B
							// requests C, the map holds C to B and A's request is dropped without
							// notice.
							if(player.getName().equals(this.traders.get(other.getName()))){
								player.sendMessage(RED + "You already sent that person a request!");
								return true;
							}
							this.traders.put(other.getName(), player.getName());
							player.sendMessage(GREEN + "Trading request sent to: " + other.getName());
							other.sendMessage(GREEN +"You have been requested to trade by: " + playername);
							other.sendMessage(GREEN+ "Type /st allow to begin trading, type /st deny to deny the request");
						}
					}
				}else{
					player.sendMessage(RED+ "Incorrect Usage.");
					player.sendMessage(RED+ " - /st ? for help");
				}
			}else if(args.length == 1){
				String playermessage = args[0];
				if(playermessage.equalsIgnoreCase("allow")){
					if(!player.hasPermission("securetrade.allowtrade")){
						return true;
					}else{
						// The key is the sender's own name, because the player accepting is the
						// one who was requested.
						if(this.traders.containsKey(playername)){
							Player other = Bukkit.getServer().getPlayer(this.traders.get(playername));
							if(other == null){
								player.sendMessage(RED + "The player that requested to trade is offline!");
							}else{
								// One Inventory object is opened for both players, so items either
								// of them places are seen by the other. The accepting player is
								// its holder, and 54 slots is six rows of nine.
								Inventory inv = Bukkit.createInventory(player, 54, "Trade");
								player.openInventory(inv);
								other.openInventory(inv);
								// The entry is removed only once both views are open, so if the
								// requester is offline the request stays pending until it is
								// denied or overwritten.
								this.traders.remove(playername);
							}
						}else{
							player.sendMessage(RED + "No request(s) pending");
						}
					}
				}else if(playermessage.equalsIgnoreCase("deny")){
					if(!player.hasPermission("securetrade.denytrade")){
						return true;
					}else{
						if(this.traders.containsKey(playername)){
							Player other = Bukkit.getServer().getPlayer(this.traders.get(playername));
							// The entry is removed even when the requester is offline; the notice
							// is just skipped.
							if(other != null){
								other.sendMessage(RED + "Request to trade is denied");
							}
							player.sendMessage(RED + "Request denied");
							this.traders.remove(playername);
						}else{
							player.sendMessage(RED + "No request(s) pending");
						}
					}
					
				}
				else if((playermessage.equalsIgnoreCase("?")) | (playermessage.equalsIgnoreCase("help"))){
					player.sendMessage(GREEN + " ----- SecureTrade -----");
					player.sendMessage(GREEN + " /st request <name> " + ChatColor.WHITE +"- Request a trade with another player");
					player.sendMessage(GREEN + " /st allow " + ChatColor.WHITE +"- Allows and opens up the trading inventory");
					player.sendMessage(GREEN + " /st deny " + ChatColor.WHITE +"- Denies the trade request");
				}else{
					player.sendMessage(RED+ "Incorrect Usage.");
					player.sendMessage(RED+ " - /st ? for help");
				}
			}else if(args.length == 0){
				player.sendMessage(RED+ "Incorrect Usage.");
				player.sendMessage(RED+ " - /st ? for help");
			}else{
				player.sendMessage(RED+ "Incorrect Usage.");
				player.sendMessage(RED+ " - /st ? for help");
			}
			return true;
		}
		return false;
	}

}
