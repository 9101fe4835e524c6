// Stand-in for Bukkit's Player, who prints what it is sent and where it goes.
package org.bukkit.entity;

import org.bukkit.*;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender{

	private Location location = new Location(Bukkit.getWorld("world"), 0, 64, 0);

	@Override
	public void sendMessage(String message){
		System.out.println("[to player] "+message);
	}

	public Location getLocation(){
		return location;
	}

	public void teleport(Location l){
		location = l;
		System.out.println("[teleported to "+l+"]");
	}
}
