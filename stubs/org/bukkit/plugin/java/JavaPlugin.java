// Stand-in for Bukkit's JavaPlugin.
package org.bukkit.plugin.java;

import java.io.*;

import org.bspfsystems.yamlconfiguration.file.YamlConfiguration;
import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public class JavaPlugin{

	private YamlConfiguration config;

	public Bukkit getServer(){
		return Bukkit.getServer();
	}

	public File getDataFolder(){
		return getServer().dataFolder;
	}

	public void onEnable(){
	}

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
		return false;
	}

	/**
	 * Always overwrites config.yml with the bundled one, unlike Bukkit, which writes it only when
	 * missing.
	 */
	public void saveDefaultConfig(){
		getDataFolder().mkdirs();
		config = YamlConfiguration.loadConfiguration(new InputStreamReader(getClass().getResourceAsStream("/config.yml")));
		saveConfig();
	}

	public YamlConfiguration getConfig(){
		if(config == null){
			reloadConfig();
		}
		return config;
	}

	public void saveConfig(){
		try{
			getConfig().save(new File(getDataFolder(), "config.yml"));
		}catch(IOException e){
			e.printStackTrace();
		}
	}

	public void reloadConfig(){
		config = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "config.yml"));
	}
}
