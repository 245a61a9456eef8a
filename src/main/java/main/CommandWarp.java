/*
 * Teleports a holder of myTeleporter.warp to a named warp stored under warps.<name> with world, x,
 * y, z, yaw and pitch. The flow matches /spawn: myTeleporter.* teleports at once. Otherwise a
 * per-player cooldown from Warp.Warp-Cooldown is checked and a delayed sync task is scheduled for
 * Warp.Warp-Delay seconds. The start time and task id are then recorded in this class's static
 * maps.
 */
package main;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class CommandWarp implements CommandExecutor {
  private myTeleporter plugin;

  public CommandWarp(myTeleporter plugin) {
	this.plugin = plugin;
	}
  
  /**
   * Cooldown timestamps are kept per player name apart from the /home and /spawn maps, so using
   * one command does not block another.
   */
  static HashMap<String, Long> cd = new HashMap<String, Long>();
  static HashMap<String, Location> pLoc = new HashMap<String, Location>();
  static HashMap<String, Integer> taskIDs = new HashMap<String, Integer>();
 
  public boolean onCommand(CommandSender sender, Command cmd, String cmdLabel, String[] args) {
 
      if (cmd.getName().equalsIgnoreCase("warp")) {
      
      if (!(sender instanceof Player)) {
          sender.sendMessage("This command can only be run by a player.");
          return true;
          }
      
      Player p = (Player) sender;
            
      if (p.hasPermission("myTeleporter.warp")) {
      
          // Exactly one argument, the warp name, is required. Any other count returns false, so
          // Bukkit prints the usage text.
          if (args.length != 1) {
            return false;
  	    	  }

	       	 // An unknown warp sends its own message and then returns false, so the player also
	       	 // sees the usage text.
	       	 if (!plugin.getConfig().contains("warps."+args[0])) {
	    		  p.sendMessage(ChatColor.RED + "Warp "+ChatColor.YELLOW+args[0]+ChatColor.RED+ " don't exists.");
	    		  return false;
	    	 }
    		  	 
    	 final FileConfiguration cfg = this.plugin.getConfig();
    	  
    	  if (p.hasPermission("myTeleporter.*")) {
    		  	p.teleport(new Location(Bukkit.getWorld(cfg.getString("warps."+args[0]+".world")), cfg.getDouble("warps."+args[0]+".x"),cfg.getDouble("warps."+args[0]+".y"),cfg.getDouble("warps."+args[0]+".z"),(float) cfg.getDouble("warps."+args[0]+".yaw"),(float) cfg.getDouble("warps."+args[0]+".pitch")));
    		  	p.sendMessage(ChatColor.GREEN + "Warped to "+ChatColor.YELLOW + args[0] +ChatColor.GREEN+".");
          	  	return true;
    		  	}
    	  
    	  int cooldown = this.plugin.getConfig().getInt("Warp.Warp-Cooldown");
    	  long time = System.currentTimeMillis();
          if (cd.containsKey(p.getName())) {
          	long lastUsage = cd.get(p.getName());
          	// For example, a cooldown of 5 with 1.2 s since the last use leaves 3800 ms, which is
          	// reported as 3 seconds.
          	if (lastUsage + cooldown * 1000 > time) {
          	int restZeit  = (int) ((lastUsage + cooldown * 1000 - time)) / 1000;
          	p.sendMessage(ChatColor.RED + "Please wait another "+ChatColor.YELLOW+restZeit+ChatColor.RED+" second(s).");
          	return true;
          	}
          }
          
      	  int warpdelay = this.plugin.getConfig().getInt("Warp.Warp-Delay");
          
      	  if (warpdelay > 0) {
      		  if (this.plugin.getConfig().getBoolean("Teleportation.Cancel-Teleportation-On-Player-Move")) {
      		  p.sendMessage(ChatColor.GREEN + "Don't move! You will be warped in " + ChatColor.YELLOW + warpdelay + ChatColor.GREEN+ " second(s).");
      		  }
      		  else  p.sendMessage(ChatColor.GREEN + "You will be warped in " + ChatColor.YELLOW + warpdelay + ChatColor.GREEN+ " second(s).");
      	  }
      	  
      	  pLoc.put(p.getName(), p.getLocation());
      	  
      	  // A warpdelay of 2 schedules the task 40 ticks ahead. The task reuses the typed args[0]
      	  // and reads that warp's coordinates when it fires, so a warp moved meanwhile sends the
      	  // player to its new position.
      	  final int taskID = this.plugin.getServer().getScheduler().scheduleSyncDelayedTask(this.plugin, new Runnable()
  		    {
  		        public void run()
  		        {
  				   	p.teleport(new Location(Bukkit.getWorld(cfg.getString("warps."+args[0]+".world")), cfg.getDouble("warps."+args[0]+".x"),cfg.getDouble("warps."+args[0]+".y"),cfg.getDouble("warps."+args[0]+".z"),(float) cfg.getDouble("warps."+args[0]+".yaw"),(float) cfg.getDouble("warps."+args[0]+".pitch")));
  		        	p.sendMessage(ChatColor.GREEN + "Warped to "+ChatColor.YELLOW + args[0] +ChatColor.GREEN+".");
  		        }
  		    }, warpdelay * 20);
          
          // This is written only on an accepted request. A refusal while the cooldown is still
          // running leaves the earlier timestamp untouched.
          cd.put(p.getName(), time);
          taskIDs.put(p.getName(), taskID);
  		       	
  		  return true;
    	  		  	     
      }
	      	      	
     }
      
  	// Reached for other command names and for players without myTeleporter.warp.
  	return false; 
  	}
}
