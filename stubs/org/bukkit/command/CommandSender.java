// Stand-in for the Bukkit API: the console, or a player; its messages are printed by the stand-in server.
package org.bukkit.command;

import org.bukkit.Server;

public class CommandSender {
	protected final Server server;
	private final String name;

	public CommandSender(Server server, String name) {
		this.server = server;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void sendMessage(String message) {
		server.print("[" + name + "] " + message);
	}
}
