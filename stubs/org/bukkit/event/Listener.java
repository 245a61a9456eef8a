// Stand-in for the Bukkit API: a class whose @EventHandler methods get the events.
package org.bukkit.event;

public interface Listener {
}
