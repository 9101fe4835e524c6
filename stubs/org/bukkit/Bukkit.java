// Stand-in for the Bukkit server: runs the plugin that plugin.yml names on typed lines and ticks;
// main() starts it at 20 ticks a second.
package org.bukkit;

import java.io.*;
import java.lang.reflect.Method;
import java.util.*;

import org.bspfsystems.yamlconfiguration.file.YamlConfiguration;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Bukkit{

	private static Bukkit server;
	private static final World world = () -> "world";
	public Player player = new Player();
	public File dataFolder;
	private JavaPlugin plugin;
	private Set<String> commands;
	private List<Listener> listeners = new ArrayList<>();
	private Map<Runnable, Long> tasks = new HashMap<>();
	private long now;

	public Bukkit(File plugins) throws Exception{
		server = this;
		YamlConfiguration y = YamlConfiguration.loadConfiguration(new InputStreamReader(Bukkit.class.getResourceAsStream("/plugin.yml")));
		commands = y.getConfigurationSection("commands").getKeys(false);
		dataFolder = new File(plugins, y.getString("name"));
		plugin = (JavaPlugin) Class.forName(y.getString("main")).newInstance();
		plugin.onEnable();
	}

	public static Bukkit getServer(){
		return server;
	}

	public static World getWorld(String name){
		return name.equals("world") ? world : null;
	}

	public Bukkit getPluginManager(){
		return this;
	}

	public Bukkit getScheduler(){
		return this;
	}

	public void registerEvents(Listener l, JavaPlugin p){
		listeners.add(l);
	}

	/**
	 * Returns no task id and ignores the plugin, unlike Bukkit's scheduler, which returns an id.
	 */
	public void scheduleSyncDelayedTask(JavaPlugin p, Runnable r, long ticks){
		tasks.put(r, now+ticks);
	}

	public void tick(int n){
		for(; n > 0; n--){
			now++;
			for(Runnable r : new ArrayList<>(tasks.keySet())){
				if(tasks.get(r) <= now){
					tasks.remove(r);
					r.run();
				}
			}
		}
	}

	public void type(String line) throws Exception{
		CommandSender sender = System.out::println;
		if(line.startsWith("/")){
			PlayerCommandPreprocessEvent e = new PlayerCommandPreprocessEvent(player, line);
			for(Listener l : listeners){
				for(Method m : l.getClass().getMethods()){
					if(m.isAnnotationPresent(EventHandler.class)){
						// Calls every @EventHandler method with this event, whatever its parameter
						// type or priority, unlike Bukkit, which dispatches by event type in
						// priority order.
						m.invoke(l, e);
					}
				}
			}
			if(e.isCancelled()){
				return;
			}
			sender = player;
			line = line.substring(1);
		}
		String[] w = line.split(" ");
		if(commands.contains(w[0])){
			plugin.onCommand(sender, () -> w[0], w[0], Arrays.copyOfRange(w, 1, w.length));
		}
	}

	public static void main(String[] args) throws Exception{
		Bukkit s = new Bukkit(new File("plugins"));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		while(true){
			while(in.ready()){
				s.type(in.readLine());
			}
			s.tick(1);
			Thread.sleep(50);
		}
	}
}
