/*
 * A Bukkit plugin that runs warps which alternate between open and closed on timers kept in
 * config.yml under warps.<name> (location, openTime, closeTime, lastTime in milliseconds, isOpen).
 * A sync task every 100 ticks flips each warp once the seconds since lastTime reach the current
 * phase's length. A command listener teleports players through a matching warp only while it is
 * open. The cloudwarp/cw command adds, removes or reloads warps, and setWarp starts every new warp
 * closed.
 */
package main;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class TimedWarps extends JavaPlugin implements Listener{

	@Override
	public void onEnable(){
		// Registers this instance so the PlayerCommandPreprocessEvent handler below receives
		// events.
		getServer().getPluginManager().registerEvents(this, this);
		File f = new File(getDataFolder(), "config.yml");
		if(!f.exists()){
			saveDefaultConfig();
		}
		// Runs the first check at once; timer then reschedules itself for every later check.
		timer();
	}
	
	//Toggles each warp open or closed once its time has passed, then reschedules itself
	private void timer(){
		// If the warps section is missing, getConfigurationSection returns null and the loop
		// throws; the empty catch swallows this, so rescheduling below still runs.
		try{
			for(String s : getConfig().getConfigurationSection("warps").getKeys(false)){
				// Example: lastTime set 30,000 ms ago gives 30.0, so a warp with openTime 30
				// closes on this pass.
				double passed = getSeconds("warps."+s+".lastTime");
				boolean open = (getConfig().getBoolean("warps."+s+".isOpen"));
				if(open){
					int t = getConfig().getInt("warps."+s+".openTime");
					if(passed >= t){
						getConfig().set("warps."+s+".isOpen", false);
						getConfig().set("warps."+s+".lastTime", System.currentTimeMillis());
						saveConfig();
						System.out.println(s +" is closed!");
					}
				}else{
					int t = getConfig().getInt("warps."+s+".closeTime");
					if(passed >= t){
						getConfig().set("warps."+s+".isOpen", true);
						getConfig().set("warps."+s+".lastTime", System.currentTimeMillis());
						saveConfig();
						System.out.println(s +" is open!");
					}
				}
			}
		}catch(Exception e){
		}
		// 20*5 ticks is about 5 seconds at 20 ticks per second, so a flip can land up to that long
		// after its time is reached.
		Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable(){
			@Override
			public void run(){
				timer();
			}
		}, 20*5);
	}
	
	@EventHandler(priority = EventPriority.HIGH)
	public void onCommand(final PlayerCommandPreprocessEvent e){
		Player p = e.getPlayer();
		String c = e.getMessage();
		System.out.println(c);
		try{
			for(String s : getConfig().getConfigurationSection("warps").getKeys(false)){
				// Compares the whole message, so a warp key must equal it exactly, including the
				// leading slash and any arguments.
				if(c.equals(s)){
					// Cancelling whether the warp is open or closed stops the server from also
					// handling the text as a normal command.
					e.setCancelled(true);
					if(getConfig().getBoolean("warps."+s+".isOpen")){
						Location l = getLocationFromName(getConfig().getString("warps."+s+".location"));
						p.teleport(l);
						p.sendMessage(ChatColor.YELLOW+"You have been warped!");
					}else{
						p.sendMessage(ChatColor.RED+"That warp is closed!");
					}
				}
			}
		}catch(Exception ee){
		}
	}
	
	private void setWarp(Location l, String c, int ot, int ct){
		//c = warp command, ot = open time, ct = close time
		getConfig().set("warps."+c+".location", getLocationName(l));
		getConfig().set("warps."+c+".closeTime", ct);
		getConfig().set("warps."+c+".openTime", ot);
		getConfig().set("warps."+c+".lastTime", System.currentTimeMillis());
		getConfig().set("warps."+c+".isOpen", false);
		saveConfig();
	}
	
	private double getSeconds(String s){
		// Dividing by 1000.00 gives fractional seconds for the comparison against whole-second
		// open and close times.
		return ((System.currentTimeMillis() - getConfig().getLong(s))/(1000.00));
	}
	
	private String getLocationName(Location l){
		// Stores block coordinates only, so fractions, yaw and pitch are dropped, e.g.
		// "10:64:-5:world".
		return l.getBlockX()+":"+l.getBlockY()+":"+l.getBlockZ()+":"+l.getWorld().getName();
	}
	
	private Location getLocationFromName(String s){
		// Expects the four-part format from getLocationName, with the world name at index 3.
		String[] args = s.split(":");
		return new Location(Bukkit.getWorld(args[3]), Integer.parseInt(args[0]), Integer.parseInt(args[1])
				, Integer.parseInt(args[2]));
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
	if(cmd.getName().equals("cloudwarp") || cmd.getName().equals("cw")){ 
	    try{
	    	// With no arguments, args[0] throws, and the catch falls through to the usage text.
	    	if(args[0].equals("reload")){
	    		reloadConfig();
	    		sender.sendMessage(ChatColor.YELLOW+"Reloaded config!");
	    		return true;
	    	}else if(args[0].equals("set") && (args.length == 4)){
	    		if(sender instanceof Player){
	    			Player p = (Player) sender;
	    			setWarp(p.getLocation(), args[1], Integer.parseInt(args[2]), Integer.parseInt(args[3]));
	    			sender.sendMessage(ChatColor.YELLOW+"Warp set!");
	    			return true;
	    		}else{
	    			sender.sendMessage(ChatColor.RED+"This command can only be run by a player!");
	    			return true;
	    		}
	    	}else if(args[0].equals("remove") && (args.length == 2)){
	    		if(sender instanceof Player){
	    			// Setting the key to null removes the warp's whole subsection.
	    			getConfig().set("warps."+args[1], null);
	    			saveConfig();
	    			sender.sendMessage(ChatColor.YELLOW+"Warp removed!");
	    		}else{
	    			sender.sendMessage(ChatColor.RED+"This command can only be run by a player!");
	    		}
	    		return true;
	    	}
	    	
	    }catch(Exception e){
	  }
	    sender.sendMessage(ChatColor.RED+"Wrong command!");
	    sender.sendMessage(ChatColor.YELLOW+"/cw set /<command> <openTime> <closeTime>");
	    sender.sendMessage(ChatColor.YELLOW+"/cw remove /<command>");
	    sender.sendMessage(ChatColor.YELLOW+"/cw reload");
	   
	  return true;
	}
	return true;
	}
}
