/*
 * Teleports a player to the one spawn point stored under spawn.world, x, y, z, yaw and pitch.
 * Holders of myTeleporter.* go at once; other holders of myTeleporter.spawn first pass a cooldown
 * check and then wait through a scheduled delay. Timing comes from Spawn.Spawn-Cooldown and
 * Spawn.Spawn-Delay. Progress is kept in this class's own static maps, separate from the /home and
 * /warp ones, so each command has an independent cooldown.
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

public class CommandSpawn implements CommandExecutor {
	  private myTeleporter plugin;

	  public CommandSpawn(myTeleporter plugin) {
		  this.plugin = plugin;
		  }
	  
	  /**
	   * Keyed by player name, these hold the last accepted use in ms, the location when the
	   * teleport was scheduled, and the scheduler task id.
	   */
	  static HashMap<String, Long> cd = new HashMap<String, Long>();
	  static HashMap<String, Location> pLoc = new HashMap<String, Location>();
	  static HashMap<String, Integer> taskIDs = new HashMap<String, Integer>();
	 
	  	public boolean onCommand(CommandSender sender, Command cmd, String cmdLabel, String[] args) {
	 
	      if (cmd.getName().equalsIgnoreCase("spawn")) {
	      
	      if (!(sender instanceof Player)) {
	          sender.sendMessage("This command can only be run by a player.");
	          return true;
	          }
	      
	      Player p = (Player) sender;
	      
	      if(p.hasPermission("myTeleporter.spawn")) {
	      
	    	  // Returning false on any arguments lets Bukkit show the command's usage text rather
	    	  // than a custom message.
	    	  if (args.length != 0) {
	    		  return false;
	    	  }
	    	  
	    	  if(!plugin.getConfig().contains("spawn")) {
	    		  p.sendMessage(ChatColor.RED + "There is no spawn-point set.");
	    		  return true;
	    	  }
	    		  	 
	    	 final FileConfiguration cfg = this.plugin.getConfig();
	    	  
	    	  // Instant teleports never touch the cooldown map, so these players never start a
	    	  // cooldown.
	    	  if (p.hasPermission("myTeleporter.*")) {
	    		  	p.teleport(new Location(Bukkit.getWorld(cfg.getString("spawn.world")), cfg.getDouble("spawn.x"),cfg.getDouble("spawn.y"),cfg.getDouble("spawn.z"),(float) cfg.getDouble("spawn.yaw"),(float) cfg.getDouble("spawn.pitch")));
	    		  	p.sendMessage(ChatColor.GREEN + "Succesfully telported to the spawn.");
	    		  	return true;
	    		  	}
	    	  
	    	    int cooldown = cfg.getInt("Spawn.Spawn-Cooldown");
	    	    long time = System.currentTimeMillis();
	            if (cd.containsKey(p.getName())) {
	            	long lastUsage = cd.get(p.getName());
	            	// For example, a cooldown of 30 with 12.5 s elapsed leaves 17500 ms, which is
	            	// shown as 17 seconds.
	            	if (lastUsage + cooldown * 1000 > time) {
	            	int restZeit  = (int) ((lastUsage + cooldown * 1000 - time)) / 1000;
	            	p.sendMessage(ChatColor.RED + "Please wait another "+ChatColor.YELLOW+restZeit+ChatColor.RED+" second(s).");
	            	return true;
	            	}
	            }
	            
	        	int spawndelay = this.plugin.getConfig().getInt("Spawn.Spawn-Delay");
	        	
	        	if (spawndelay > 0) {
	        		if (this.plugin.getConfig().getBoolean("Teleportation.Cancel-Teleportation-On-Player-Move")) {
	        		p.sendMessage(ChatColor.GREEN + "Don't move! You will be teleported to the spawn in "  + ChatColor.YELLOW + spawndelay + ChatColor.GREEN + " second(s).");
	        		}
	        		else  p.sendMessage(ChatColor.GREEN + "You will be teleported to the spawn in "  + ChatColor.YELLOW + spawndelay + ChatColor.GREEN + " second(s).");
	        	}
	        	
	        	pLoc.put(p.getName(), p.getLocation());
	        	
	        	// spawndelay seconds become spawndelay*20 ticks. The spawn coordinates are read
	        	// when the task fires, not now.
	        	final int taskID = this.plugin.getServer().getScheduler().scheduleSyncDelayedTask(this.plugin, new Runnable()
	        		    {
	        		        public void run()
	        		        {
	        			    	p.teleport(new Location(Bukkit.getWorld(cfg.getString("spawn.world")), cfg.getDouble("spawn.x"),cfg.getDouble("spawn.y"),cfg.getDouble("spawn.z"),(float) cfg.getDouble("spawn.yaw"),(float) cfg.getDouble("spawn.pitch")));
	        		        	p.sendMessage(ChatColor.GREEN + "Succesfully telported to the spawn.");
	        		        }
	        		    }, spawndelay * 20);
	        	
	        	// This is recorded after scheduling, using the time taken before the checks, so
	        	// the cooldown counts from the command.
	        	cd.put(p.getName(), time);
	            taskIDs.put(p.getName(), taskID);
	    		       	
	            return true;
	      }
	      	      	
	     }
	      
	  	// Players without myTeleporter.spawn also end here, without a message of their own.
	  	return false; 
	  	}
}
