// Stand-in for Bukkit's Location.
package org.bukkit;

public class Location{

	private World world;
	private int x, y, z;

	public Location(World world, double x, double y, double z){
		this.world = world;
		// Drops the fraction; Bukkit's Location keeps doubles.
		this.x = (int) x;
		this.y = (int) y;
		this.z = (int) z;
	}

	public World getWorld(){
		return world;
	}

	public int getBlockX(){
		return x;
	}

	public int getBlockY(){
		return y;
	}

	public int getBlockZ(){
		return z;
	}

	@Override
	public String toString(){
		return x+" "+y+" "+z+" "+world.getName();
	}
}
