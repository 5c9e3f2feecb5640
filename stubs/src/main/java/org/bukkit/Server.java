// Stand-in for the Minecraft server: loads the plugin named by plugin.yml on the classpath and runs
// console lines from standard input (see README.md).
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
	public final PrintStream out;
	public final JavaPlugin plugin;
	int inventories;
	private final PluginDescriptionFile description;
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, Player> players = new HashMap<>();
	private final CommandSender console = new CommandSender("CONSOLE", Arrays.<String>asList());

	public Server(PrintStream out) throws ReflectiveOperationException {
		this.out = out;
		Bukkit.server = this;
		description = new PluginDescriptionFile(Server.class.getResourceAsStream("/plugin.yml"));
		plugin = (JavaPlugin) Class.forName(description.main).getDeclaredConstructor().newInstance();
		plugin.init(this, description);
		plugin.onEnable();
	}

	public static void main(String[] args) throws Exception {
		new Server(System.out).run(new BufferedReader(new InputStreamReader(System.in)));
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	/**
	 * Only an exact name, ignoring case, finds a player in this stub; Bukkit's getPlayer also
	 * matches a name prefix.
	 */
	public Player getPlayer(String name) {
		return players.get(name.toLowerCase());
	}

	public void run(BufferedReader in) throws Exception {
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
			String[] words = line.trim().split("\\s+");
			if (words[0].equals("join") && words.length > 1) {
				players.put(words[1].toLowerCase(), new Player(words[1], Arrays.asList(words).subList(2, words.length)));
			} else if (words[0].equals("quit") && words.length > 1) {
				players.remove(words[1].toLowerCase());
			} else if (words[0].startsWith("/")) {
				dispatch(console, words, 0);
			} else if (words.length < 2 || getPlayer(words[0]) == null) {
				if (!line.trim().isEmpty()) out.println(words[0] + " is not online");
			} else if (words[1].equals("click") && words.length == 3) {
				pluginManager.callEvent(new PlayerInteractEntityEvent(getPlayer(words[0]), getPlayer(words[2])));
			} else {
				dispatch(getPlayer(words[0]), words, 1);
			}
		}
		plugin.onDisable();
	}

	private void dispatch(CommandSender sender, String[] words, int at) {
		String label = words[at].replaceFirst("^/", "");
		for (Map.Entry<String, Map<String, Object>> command : description.commands.entrySet()) {
			Object aliases = command.getValue().get("aliases");
			if (command.getKey().equalsIgnoreCase(label)
					|| aliases instanceof List && ((List<?>) aliases).stream().anyMatch(a -> label.equalsIgnoreCase(a.toString()))) {
				String[] args = Arrays.copyOfRange(words, at + 1, words.length);
				Object usage = command.getValue().get("usage");
				// Unlike Bukkit, which tests a command's plugin.yml permission before onCommand,
				// this stub calls onCommand for any sender.
				if (!plugin.onCommand(sender, new Command(command.getKey()), label, args) && usage != null) {
					sender.sendMessage(usage.toString().replace("<command>", label));
				}
				return;
			}
		}
		sender.sendMessage("Unknown command");
	}
}
