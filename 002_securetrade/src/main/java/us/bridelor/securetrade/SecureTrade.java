/*
 * Runs trade requests between players: /st request, or a right-click handled by
 * SecureTradeListener, records the target in list and maps the target's name to the requester in
 * traders. The target then types /st allow or /st deny, which uses up that entry. Allow opens one
 * shared 54-slot inventory to both players, while deny only sends messages. The listener is
 * registered in onEnable and reads and writes the same list and traders, so both request paths
 * must keep the two collections in step.
 */
package us.bridelor.securetrade;

import java.util.ArrayList;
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

public class SecureTrade extends JavaPlugin {

	Logger log = Logger.getLogger("Minecraft");
	PluginDescriptionFile pdfile;
	/**
	 * Players with a pending incoming request; each target is kept in it at most once.
	 */
	public ArrayList<Player> list = new ArrayList<Player>();
	/**
	 * Maps a target's name to the player who asked them, so a later request for the same target
	 * replaces the earlier requester.
	 */
	public HashMap<String, Player> traders = new HashMap<String, Player>();
	public ArrayList<Player> ignoreall = new ArrayList<Player>();

	@Override
	public void onEnable() {
		
		this.getServer().getPluginManager().registerEvents(new SecureTradeListener(this), this);
		pdfile = this.getDescription();

		log.info(this + " is now enabled! Version " + pdfile.getVersion() + " Coded and owned by sampleauthor");
	}

	@Override
	public void onDisable() {
		log.info(this + " is now disabled!");

	}

	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args) {

		// Returning false lets Bukkit print the command's usage.
		if (!cmd.getName().equalsIgnoreCase("st")
				&& !cmd.getName().equalsIgnoreCase("securetrade"))
			return false;

		if (!(sender instanceof Player)) {
			sender.sendMessage("All SecureTrade commands are only allowed to players");
			return true;
		}

		// A subcommand is required
		if (args.length == 0)
			return false;

		// Without the matching permission this branch is skipped and the command ends with no
		// message.
		if (args[0].equalsIgnoreCase("allow")
				&& sender.hasPermission("securetrade.allowtrade")) {
			// The same Inventory object is opened for both players, so items placed by one are
			// seen by the other.
			Inventory inv = Bukkit
					.createInventory(((Player) sender), 54, "Trade");

			if (list.contains(sender) && traders.get(sender.getName()).isOnline()) {

				((Player) sender).openInventory(inv);
				traders.get(sender.getName()).openInventory(inv);
				// Clearing both entries ends the request, so a repeated allow reports nothing
				// pending.
				traders.remove(sender.getName());
				list.remove(sender);

			} else
				sender.sendMessage(ChatColor.RED + "No request(s) pending");

		} else if (args[0].equalsIgnoreCase("deny")
				&& sender.hasPermission("securetrade.denytrade")) {

			if (list.contains(sender)) {

				traders.get(sender.getName()).sendMessage(
						ChatColor.RED + "Request to trade is denied");
				sender.sendMessage(ChatColor.RED + "Request denied");
				traders.remove(sender.getName());
				list.remove(sender);

			} else {

				sender.sendMessage(ChatColor.RED + "No request(s) pending");

			}

		} else if (args[0].equalsIgnoreCase("request")
				&& sender.hasPermission("securetrade.overairrequest")) {

			// Exactly one name is accepted; with no name given nothing is sent at all.
			if (args.length == 2) {
				Player other = Bukkit.getServer().getPlayer(args[1]);
				if (other == null)
					sender.sendMessage(ChatColor.RED + args[1]
							+ " is not online!");
				else if (list.contains(other) && traders.get(other.getName()) == sender)
					sender.sendMessage(ChatColor.RED + "You already sent that person a request!");
				else {
					// ArrayList allows duplicates and one remove call would leave a stale entry,
					// so the target is added only once.
					if (!list.contains(other))
						list.add(other);
					sender.sendMessage(ChatColor.GREEN
							+ "Trading request sent to: " + other.getName());
					traders.put(other.getName(), (Player) sender);
					other.sendMessage(ChatColor.GREEN
							+ "You have been requested to trade by: "
							+ sender.getName());
					other.sendMessage(ChatColor.GREEN
							+ "Type /st allow to begin trading, type /st deny to deny the request");
				}

			} else if (args.length > 2) {

				sender.sendMessage(ChatColor.RED + "Too many arguments!");

			}

		}

		// Returns true for any subcommand, including unknown ones, so Bukkit shows no usage text.
		return true;
	}

}
