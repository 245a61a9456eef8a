/*
 * Handles /home for players, using named homes under homes.<player>.<name> for
 * myTeleporter.multihome and the fixed key homes.<player>.home for myTeleporter.singlehome.
 * Holders of myTeleporter.* are teleported at once. Everyone else first passes a per-player
 * cooldown check, is told the delay, and gets a scheduled sync task that teleports them later. The
 * three static maps are keyed by player name. For each accepted request they are filled in order:
 * location snapshot, task scheduling, then cooldown timestamp and task id.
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

public class CommandHome implements CommandExecutor {
  private myTeleporter plugin;

  public CommandHome(myTeleporter plugin) {
	this.plugin = plugin;
	}
  
  /**
   * Last accepted use per player name, in milliseconds from System.currentTimeMillis. It is
   * static, so it is shared by every CommandHome instance.
   */
  static HashMap<String, Long> cd = new HashMap<String, Long>();
  /**
   * Where the player stood when their latest delayed teleport was scheduled, taken before the
   * countdown starts. A new request overwrites the old entry.
   */
  static HashMap<String, Location> pLoc = new HashMap<String, Location>();
  /**
   * Scheduler task id of each player's latest delayed teleport. It is static and package-visible,
   * so other classes in package main can reach it.
   */
  static HashMap<String, Integer> taskIDs = new HashMap<String, Integer>();
  
 
  	/**
  	 * Returns false only when the command name is not home. Every permission combination ends in
  	 * one of the three branches, and each of them returns true.
  	 */
  	public boolean onCommand(CommandSender sender, Command cmd, String cmdLabel, String[] args) {
 
      if (cmd.getName().equalsIgnoreCase("home")) {
      
      if (!(sender instanceof Player)) {
          sender.sendMessage("This command can only be run by a player.");
          return true;
          }
      
      final Player p = (Player) sender;
      final FileConfiguration cfg = this.plugin.getConfig();
      
        // Multihome is tested first, so a player holding both permissions always uses named homes
        // and must give a name.
        if (p.hasPermission("myTeleporter.multihome")) {
        	
	        if (args.length != 1) {
	        	p.sendMessage("/home <homename>");
	        	return true;
	        	}
	        	
	        // contains() checks the full path, so an unknown name stops here before any
	        // coordinates are read.
	        if (!cfg.contains("homes."+p.getName()+"."+args[0])) {
	        	p.sendMessage(ChatColor.RED + "Home "+ChatColor.YELLOW+args[0]+ChatColor.RED+" don't exists.");
	        	return true;
	        	}
	        
	        // Instant teleports skip the cooldown and the delay, and they write no cd entry, so
	        // these players never start a cooldown.
	        if (p.hasPermission("myTeleporter.*")) {
	        	p.teleport(new Location(Bukkit.getWorld(cfg.getString("homes."+p.getName()+"."+args[0]+".world")), cfg.getDouble("homes."+p.getName()+"."+args[0]+".x"),cfg.getDouble("homes."+p.getName()+"."+args[0]+".y"),cfg.getDouble("homes."+p.getName()+"."+args[0]+".z"),(float) cfg.getDouble("homes."+p.getName()+"."+args[0]+".yaw"),(float) cfg.getDouble("homes."+p.getName()+"."+args[0]+".pitch")));
	        	p.sendMessage(ChatColor.GREEN + "Teleported to your home "+ChatColor.YELLOW+args[0]+ChatColor.GREEN+".");
	        	return true;
	        	}
	
		    int cooldown = cfg.getInt("Home.Home-Cooldown");
		    long time = System.currentTimeMillis();
	        if (cd.containsKey(p.getName())) {
	        	long lastUsage = cd.get(p.getName());
	        	// The cooldown is configured in seconds. For example, with a cooldown of 10, a
	        	// last use at T and now T+3500, 6500 ms are left. The integer division below
	        	// reports that as 6, so the final partial second shows as 0.
	        	if (lastUsage + cooldown * 1000 > time) {
	        	int restZeit  = (int) ((lastUsage + cooldown * 1000 - time)) / 1000;
	        	p.sendMessage(ChatColor.RED + "Please wait another "+ChatColor.YELLOW+restZeit+ChatColor.RED+" second(s).");
	        	return true;
	        	}
	        }
	        
	    	int homedelay = this.plugin.getConfig().getInt("Home.Home-Delay");
	    	
	    	// A delay of 0 only skips this message. The task is still scheduled below, so the
	    	// teleport happens on a later tick rather than inside this call.
	    	if (homedelay > 0) {
	    		if (this.plugin.getConfig().getBoolean("Teleportation.Cancel-Teleportation-On-Player-Move")) {
	    		p.sendMessage(ChatColor.GREEN + "Don't move! You will be teleported to your home " + ChatColor.YELLOW + args[0] + ChatColor.GREEN +  " in " + ChatColor.YELLOW + homedelay + ChatColor.GREEN + " second(s).");
	    		}
	    		else  p.sendMessage(ChatColor.GREEN + "You will be teleported to your home " + ChatColor.YELLOW + args[0] + ChatColor.GREEN +  " in " + ChatColor.YELLOW + homedelay + ChatColor.GREEN + " second(s).");
	    	}
	    	
	    	pLoc.put(p.getName(), p.getLocation());
	    	
	    	// Seconds become server ticks at 20 per second, so 3 seconds becomes 60 ticks. The
	    	// task runs on the main server thread.
	    	final int taskID = this.plugin.getServer().getScheduler().scheduleSyncDelayedTask(this.plugin, new Runnable()
	    		    {
	    		        public void run()
	    		        {
	    		        	// Coordinates are read when the task runs, so a home overwritten
	    		        	// during the delay sends the player to its new position.
	    		        	final FileConfiguration cfg = CommandHome.this.plugin.getConfig();
	    		        	p.teleport(new Location(Bukkit.getWorld(cfg.getString("homes."+p.getName()+"."+args[0]+".world")), cfg.getDouble("homes."+p.getName()+"."+args[0]+".x"),cfg.getDouble("homes."+p.getName()+"."+args[0]+".y"),cfg.getDouble("homes."+p.getName()+"."+args[0]+".z"),(float) cfg.getDouble("homes."+p.getName()+"."+args[0]+".yaw"),(float) cfg.getDouble("homes."+p.getName()+"."+args[0]+".pitch")));
	    		        	p.sendMessage(ChatColor.GREEN + "Teleported to your home "+ChatColor.YELLOW+args[0]+ChatColor.GREEN+".");
	    		        }
	    		    }, homedelay * 20);
	    	
	    	// The stored time is the command time taken before the checks, not the teleport time,
	    	// so the cooldown and the delay run concurrently.
	    	cd.put(p.getName(), time);
	        taskIDs.put(p.getName(), taskID);
	    		       	
	        return true;
      }
      
      else if (p.hasPermission("myTeleporter.singlehome") && !p.hasPermission("myTeleporter.multihome"))   {
      
    	// Single-home players take no argument, because their one home always uses the key home,
    	// matching what /sethome writes for them.
    	if (args.length != 0) {
    		p.sendMessage("/home");
    		return true;
    	}
    	
		if (!cfg.contains("homes."+p.getName()+".home")) {
			p.sendMessage(ChatColor.RED + "There is no home-point set.");
			return true;
			}
		
		if (p.hasPermission("myTeleporter.*")) {
			p.teleport(new Location(Bukkit.getWorld(cfg.getString("homes."+p.getName()+".home.world")), cfg.getDouble("homes."+p.getName()+".home.x"),cfg.getDouble("homes."+p.getName()+".home.y"),cfg.getDouble("homes."+p.getName()+".home.z"),(float) cfg.getDouble("homes."+p.getName()+".home.yaw"),(float) cfg.getDouble("homes."+p.getName()+".home.pitch")));
		    p.sendMessage(ChatColor.GREEN + "Teleported to your home.");
			return true;
			}

	    int cooldown = cfg.getInt("Home.Home-Cooldown");
	    long time = System.currentTimeMillis();
        if (cd.containsKey(p.getName())) {
        	long lastUsage = cd.get(p.getName());
        	if (lastUsage + cooldown * 1000 > time) {
        	int restZeit  = (int) ((lastUsage + cooldown * 1000 - time)) / 1000;
        	p.sendMessage(ChatColor.RED + "Please wait another "+ChatColor.YELLOW+restZeit+ChatColor.RED+" second(s).");
        	return true;
        	}
        }
        
    	int homedelay = this.plugin.getConfig().getInt("Home.Home-Delay");
    	
    	if (homedelay > 0) {
    		if (this.plugin.getConfig().getBoolean("Teleportation.Cancel-Teleportation-On-Player-Move")) {
    		p.sendMessage(ChatColor.GREEN + "Don't move! You will be teleported to your home in " + ChatColor.YELLOW + homedelay + ChatColor.GREEN + " second(s).");
    		}
    		else  p.sendMessage(ChatColor.GREEN + "You will be teleported to your home in " + ChatColor.YELLOW + homedelay + ChatColor.GREEN + " second(s).");
    		}
    	
    	pLoc.put(p.getName(), p.getLocation());
    	
    	final int taskID = this.plugin.getServer().getScheduler().scheduleSyncDelayedTask(this.plugin, new Runnable()
    		    {
    		        public void run()
    		        {
    		           	p.teleport(new Location(Bukkit.getWorld(cfg.getString("homes."+p.getName()+".home.world")), cfg.getDouble("homes."+p.getName()+".home.x"),cfg.getDouble("homes."+p.getName()+".home.y"),cfg.getDouble("homes."+p.getName()+".home.z"),(float) cfg.getDouble("homes."+p.getName()+".home.yaw"),(float) cfg.getDouble("homes."+p.getName()+".home.pitch")));
    		        	p.sendMessage(ChatColor.GREEN + "Teleported to your home.");
    		        }
    		    }, homedelay * 20);
    	
    	cd.put(p.getName(), time);
        taskIDs.put(p.getName(), taskID);
    	
        return true;
       }
      
      else if (!p.hasPermission("myTeleporter.singlehome") && !p.hasPermission("myTeleporter.multihome")) {
      
    	p.sendMessage("You don't have the permission to perform this command.");
        return true;
      }
      
     }
      
  	return false; 
  	}
}
