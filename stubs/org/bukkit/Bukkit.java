// Stand-in for the Bukkit API: only what this plug-in calls.
package org.bukkit;

public final class Bukkit {
	static Server server;

	public static World getWorld(String name) {
		return server.getWorld(name);
	}
}
