package main;

import java.util.HashMap;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plug-in class the server loads. It registers the four commands, and cancels a pending
 * /home, /spawn or /warp when the player moves, if the config asks for it.
 */
public class myTeleporter extends JavaPlugin implements Listener {

	public void onEnable() {
		saveDefaultConfig();
		getCommand("home").setExecutor(new CommandHome(this));
		getCommand("sethome").setExecutor(new CommandSethome(this));
		getCommand("spawn").setExecutor(new CommandSpawn(this));
		getCommand("warp").setExecutor(new CommandWarp(this));
		getServer().getPluginManager().registerEvents(this, this);
	}

	@EventHandler
	public void onPlayerMove(PlayerMoveEvent e) {
		if (getConfig().getBoolean("Teleportation.Cancel-Teleportation-On-Player-Move")) {
			// A player may wait on all three at once, so each map is checked by itself.
			cancelOnMove(e, CommandHome.pLoc, CommandHome.taskIDs);
			cancelOnMove(e, CommandSpawn.pLoc, CommandSpawn.taskIDs);
			cancelOnMove(e, CommandWarp.pLoc, CommandWarp.taskIDs);
		}
	}

	// Turning the head alone doesn't count as a move. The cooldown stays used up.
	private void cancelOnMove(PlayerMoveEvent e, HashMap<String, Location> pLoc, HashMap<String, Integer> taskIDs) {
		String name = e.getPlayer().getName();
		// Ids stay in taskIDs after their task ran or was cancelled; isQueued keeps later moves
		// from cancelling or messaging again.
		if (taskIDs.containsKey(name) && getServer().getScheduler().isQueued(taskIDs.get(name))) {
			Location from = pLoc.get(name);
			Location to = e.getTo();
			// Measured from the pLoc entry, not the last step, so any change of x, y or z cancels.
			if (from.getX() != to.getX() || from.getY() != to.getY() || from.getZ() != to.getZ()) {
				getServer().getScheduler().cancelTask(taskIDs.get(name));
				e.getPlayer().sendMessage(ChatColor.RED + "Teleportation cancelled, because you moved.");
			}
		}
	}
}
