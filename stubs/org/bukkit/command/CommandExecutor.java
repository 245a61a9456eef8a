// Stand-in for the Bukkit API: only what this plug-in calls.
package org.bukkit.command;

public interface CommandExecutor {
	boolean onCommand(CommandSender sender, Command cmd, String cmdLabel, String[] args);
}
