// Stand-in for the Bukkit API: a command of plugin.yml, run by the stand-in server.
package org.bukkit.command;

public class PluginCommand extends Command {
	private final String usage;
	private CommandExecutor executor;

	public PluginCommand(String name, String usage) {
		super(name);
		this.usage = usage;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	// As on a real server, an executor that returns false gets the command's usage sent.
	public void execute(CommandSender sender, String[] args) {
		if (!executor.onCommand(sender, this, getName(), args)) {
			// Sent as written; Bukkit first replaces <command> with the label.
			sender.sendMessage(usage);
		}
	}
}
