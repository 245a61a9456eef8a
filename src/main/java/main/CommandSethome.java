/*
 * Stores the player's current world name, x, y, z, yaw and pitch under homes.<player> and saves
 * the plugin configuration straight away. Single-home players always overwrite the key home.
 * Multihome players name each home and are limited by Home.Maximum-Allowed-Homes; when the limit
 * blocks a new name, they are shown their existing homes instead.
 */
package main;

import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class CommandSethome implements CommandExecutor {
	  private myTeleporter plugin;

	  public CommandSethome(myTeleporter plugin) {
		  this.plugin = plugin;
		  }
	  
	 public boolean onCommand(CommandSender sender, Command cmd, String cmdLabel, String[] args) {
	 
      if (cmd.getName().equalsIgnoreCase("sethome")) {
      
      if (!(sender instanceof Player)) {
          sender.sendMessage("This command can only be run by a player.");
          return true;
          }
      
      Player p = (Player) sender;
      FileConfiguration cfg = this.plugin.getConfig();
      
      // The branching mirrors /home: multihome wins when both permissions are held, and the last
      // branch catches everyone else. Only a different command name returns false.
      if(p.hasPermission("myTeleporter.singlehome") && !p.hasPermission("myTeleporter.multihome")) {
      
    	  if (args.length != 0) {
    		  p.sendMessage("/sethome");
    		  return true;
    	  }
    	  
    	    Location loc = p.getLocation();
    	    cfg.set("homes."+p.getName()+".home.world", p.getWorld().getName());
    	    cfg.set("homes."+p.getName()+".home.x", loc.getX());
    	    cfg.set("homes."+p.getName()+".home.y", loc.getY());
    	    cfg.set("homes."+p.getName()+".home.z", loc.getZ());
    	    cfg.set("homes."+p.getName()+".home.yaw", loc.getYaw());
    	    cfg.set("homes."+p.getName()+".home.pitch", loc.getPitch());
    	    plugin.saveConfig();
    	    p.sendMessage(ChatColor.GREEN +"Home succesfully created.");
    	    return true;
      }
      
      else if (p.hasPermission("myTeleporter.multihome")) {
      
    	  // The name becomes one key of the config path, so it may hold no "." (the path separator).
    	  if (args.length != 1 || args[0].contains(".")) {
    		  p.sendMessage("/sethome <homename>");
        	  return true;
    	   }

    	  // Without an existing homes.<player> section the limit is not checked, so a player's
    	  // first home is always accepted.
    	  boolean ishere =  cfg.isConfigurationSection("homes."+p.getName());
    	  if (ishere == true) 	{  
    		  // Only direct child keys are counted, so each home counts once, including a key
    		  // named home left by single-home use.
    		  Set<?> einzel = cfg.getConfigurationSection("homes."+p.getName()).getKeys(false);
    		  Object[] gesamt = einzel.toArray(); 
    		  
    		  // With a limit of 3 and homes a, b and c, /sethome d is refused but /sethome a
    		  // overwrites. If the count already exceeds the limit, even overwrites are refused.
    		  if((gesamt.length == cfg.getInt("Home.Maximum-Allowed-Homes") && cfg.isConfigurationSection("homes."+p.getName()+"."+args[0]) == false) || (gesamt.length > cfg.getInt("Home.Maximum-Allowed-Homes"))) {       		  
    			  
    			  p.sendMessage(ChatColor.RED + "Too many homes!");
    			  p.sendMessage(ChatColor.RED + "Please delete or overwrite one of your current homes.");
    			  
    			  String list = "";
        		  // Builds text such as "a, b, c.": every name but the last is followed by a
        		  // comma, and the last by a period.
        		  for (int i = 0; i < gesamt.length; ++i) {
        			  if ((i + 1) == gesamt.length) {
        				  list = list + ChatColor.YELLOW + gesamt[i] + ChatColor.WHITE+"."; 
        			  	} 
        			  else  { 	 
        				  list = list + ChatColor.YELLOW + gesamt[i] + ChatColor.WHITE+", ";
        			  }
        		  } 
    			  p.sendMessage(ChatColor.GREEN + "Your homes"+ChatColor.WHITE+": "+list);
        		  return true;
    		  }
    	  }
    	  
	    	Location loc = p.getLocation();
	        cfg.set("homes."+p.getName()+"."+args[0]+".world", p.getWorld().getName());
	        cfg.set("homes."+p.getName()+"."+args[0]+".x", loc.getX());
	        cfg.set("homes."+p.getName()+"."+args[0]+".y", loc.getY());
	        cfg.set("homes."+p.getName()+"."+args[0]+".z", loc.getZ());
	        cfg.set("homes."+p.getName()+"."+args[0]+".yaw", loc.getYaw());
	        cfg.set("homes."+p.getName()+"."+args[0]+".pitch", loc.getPitch());
	        // Saving after every change writes the new home to the configuration file at once.
	        plugin.saveConfig();
	        p.sendMessage(ChatColor.GREEN +"Home "+ChatColor.YELLOW+args[0]+ChatColor.GREEN+" successfully created.");
	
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
