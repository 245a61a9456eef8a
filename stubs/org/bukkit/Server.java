// Stand-in for a Bukkit server, not a Minecraft server: a console that loads the plug-in of plugin.yml,
// lets players join, type commands and move, and runs the scheduler's ticks, 20 a second.
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final Path plugins;
	private final PrintStream out;
	private final World world = new World("world");
	private final CommandSender console = new CommandSender(this, "console");
	private final Map<String, Player> players = new HashMap<String, Player>();
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final PluginManager pluginManager = new PluginManager();

	public Server(Path plugins, PrintStream out) {
		this.plugins = plugins;
		this.out = out;
		Bukkit.server = this;
	}

	@SuppressWarnings("unchecked")
	public void load() throws ReflectiveOperationException {
		// Loads only the one plug-in named by plugin.yml on the class path, whereas a Bukkit
		// server loads every plug-in jar in its plugins folder.
		Map<String, Object> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
		Map<String, Map<String, String>> commandList = (Map<String, Map<String, String>>) description.get("commands");
		for (String name : commandList.keySet()) {
			commands.put(name, new PluginCommand(name, commandList.get(name).get("usage")));
		}
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, plugins.resolve((String) description.get("name")));
		plugin.onEnable();
	}

	public World getWorld(String name) {
		// Only one world, named world, exists here, whereas Bukkit's getWorld looks a name up
		// among all loaded worlds.
		return world.getName().equals(name) ? world : null;
	}

	public PluginCommand getPluginCommand(String name) {
		return commands.get(name);
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	// Colour codes are left out.
	public void print(String text) {
		out.println(text.replaceAll("\u00A7.", ""));
	}

	// One console line: "join <player> [<permission> ...]", "<player> /<command> [<arg> ...]",
	// "/<command> [<arg> ...]" or "<player> move <x> <y> <z>".
	public synchronized void line(String line) {
		String[] words = line.trim().split(" +");
		Player p = players.get(words[0]);
		if (words[0].equals("join") && words.length > 1) {
			// Players join with exactly the listed permissions; on Bukkit, ops and the permission
			// defaults also count.
			players.put(words[1], new Player(this, words[1], new Location(world, 0, 64, 0, 0, 0), new HashSet<String>(Arrays.asList(words).subList(2, words.length))));
		} else if (words[0].startsWith("/")) {
			command(console, words[0], Arrays.copyOfRange(words, 1, words.length));
		} else if (p != null && words.length > 1 && words[1].startsWith("/")) {
			command(p, words[1], Arrays.copyOfRange(words, 2, words.length));
		} else if (p != null && words.length == 5 && words[1].equals("move")) {
			Location to = new Location(world, Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]), p.getLocation().getYaw(), p.getLocation().getPitch());
			pluginManager.callEvent(new PlayerMoveEvent(p, to));
			p.walk(to);
		} else {
			out.println("Unknown line: " + line);
		}
	}

	private void command(CommandSender sender, String typed, String[] args) {
		PluginCommand command = commands.get(typed.substring(1));
		if (command == null) {
			sender.sendMessage("Unknown command.");
		} else {
			command.execute(sender, args);
		}
	}

	public static void main(String[] args) throws Exception {
		final Server server = new Server(Paths.get("plugins"), System.out);
		server.load();
		Timer timer = new Timer(true);
		timer.scheduleAtFixedRate(new TimerTask() {
			public void run() {
				synchronized (server) {
					server.getScheduler().tick(1);
				}
			}
		}, 50, 50);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			server.line(line);
		}
		timer.cancel();
	}
}
