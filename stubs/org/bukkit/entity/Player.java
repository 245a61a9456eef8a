// Stand-in for the Bukkit API: a player of the stand-in server, holding exactly the permissions given.
package org.bukkit.entity;

import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender {
	private final Set<String> permissions;
	private Location location;

	public Player(Server server, String name, Location location, Set<String> permissions) {
		super(server, name);
		this.location = location;
		this.permissions = permissions;
	}

	/**
	 * Bukkit also grants ops and plugin.yml defaults; here only names given at join count.
	 */
	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}

	// Location can't be changed, so handing it out is as good as a copy.
	public Location getLocation() {
		return location;
	}

	public World getWorld() {
		return location.getWorld();
	}

	public void teleport(Location to) {
		location = to;
		server.print(getName() + " teleported to " + to.getWorld().getName() + " " + to.getX() + " " + to.getY() + " " + to.getZ());
	}

	// A walk, which the stand-in server's console line "<player> move <x> <y> <z>" makes.
	public void walk(Location to) {
		location = to;
	}
}
