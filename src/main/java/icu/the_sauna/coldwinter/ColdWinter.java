/*
 * A Bukkit plugin that, while no players are online and freezing is enabled, holds the server's
 * main thread for a configured number of milliseconds once per repeating task run, then unloads
 * loaded chunks and asks for garbage collection. The worlds are saved only on the run where the
 * player count first drops to zero, detected by comparing against the count remembered from the
 * previous run. onEnable loads the three config values before starting the task, and onDisable
 * cancels it. The coldwinter command toggles freezing and saves that flag, reloads the config, or
 * reports status.
 */
package icu.the_sauna.coldwinter;

import org.bstats.bukkit.Metrics;

import java.util.concurrent.atomic.AtomicBoolean;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class ColdWinter extends JavaPlugin implements Listener 
{    
    private FileConfiguration config;
    private static final AtomicBoolean isSleeping = new AtomicBoolean(false);
    
    /**
     * Volatile because the scheduled task reads these while commands and reloads write them.
     */
    private volatile boolean isEnabled;
    private volatile boolean unloadChunks;
    private volatile long sleepMillis;
    /**
     * Holds the online count from the previous task run; a value above zero marks the transition
     * to an empty server.
     */
    private volatile int lastPlayerCount = 0;
    
    @Override
    public void onEnable() 
    {
    	int pluginId = 23384;
        new Metrics(this, pluginId);
        
        // Writes the bundled config only when no file exists yet, so existing user values are
        // kept.
        saveDefaultConfig();
        config = this.getConfig();
        
        manageConfiguration(true);
        registerCommands();
        scheduleFreezingUpTask();
        
        this.getServer().getPluginManager().registerEvents(this, this);
        
        logToConsole("Plugin enabled.", "green");
    }
    
    @Override
    public void onDisable() 
    {
        Bukkit.getScheduler().cancelTasks(this);

        logToConsole("Plugin disabled!", "red");
    }
    
    /**
     * With load true, missing keys are added with defaults, written back and cached into the
     * fields. With false, only the enabled flag is written and other keys are left as they are.
     */
    private void manageConfiguration(boolean load) 
    {
        if (load) 
        {
        	config.addDefault("enabled", true);
        	config.addDefault("unloadChunks", true);
            config.addDefault("sleepMillis", 1000L);
            config.options().copyDefaults(true);
            saveConfig();
            
            this.isEnabled = config.getBoolean("enabled");
            this.unloadChunks = config.getBoolean("unloadChunks");
            this.sleepMillis = config.getLong("sleepMillis");
        } 
        else 
        {
            config.set("enabled", this.isEnabled);
            saveConfig();
        }
        
        logToConsole(String.format("enabled=%s, unloadChunks=%s, sleepMillis=%d", this.isEnabled, this.unloadChunks, this.sleepMillis), "blue");
    }
    
    private void registerCommands() 
    {
        this.getCommand("coldwinter").setExecutor(this);
    }
    
    private void scheduleFreezingUpTask() 
    {
    	Bukkit.getScheduler().runTaskTimer(this, new Runnable() 
    	{
    		public void run() 
    		{
    			checkAndFreezeUp();
    		}
    	}, 0L, 20L);
    	
    	ColdWinter.isSleeping.set(true);
    	
    	logToConsole("FreezingUp task scheduled.", "yellow");
    }
    
    private void checkAndFreezeUp() 
    {
    	int playerCount = Bukkit.getServer().getOnlinePlayers().size();
        if (playerCount == 0 && this.isEnabled) 
        {
        	// Example: counts 3 then 0 save the worlds (previous 3 > 0); a further 0 skips saving
        	// (previous 0) and only sleeps.
        	if (lastPlayerCount > 0)
        	{
        		logToConsole("No players online. Freezing server, saving worlds.", "cyan");
        		
        		for (World world : Bukkit.getServer().getWorlds()) 
        		{
            	    world.save();
            	}
        		
        		logToConsole("Worlds saved successfully.", "green");
        	}
        	
        	try 
        	{
        		// Blocks the main thread so the empty server idles
                Thread.sleep(this.sleepMillis);
                unloadChunks();
            
        	} 
        	catch (InterruptedException e) 
        	{
                // Restores the interrupt flag; the exception skips unloadChunks for this run.
                Thread.currentThread().interrupt();
                logToConsole("Interrupted during sleep.", "red");
                
                e.printStackTrace();
            }
        }
        
        // Updated even when freezing is disabled, so enabling on an already empty server never
        // triggers the save.
        lastPlayerCount = playerCount;
    }
    
    private void unloadChunks()
    {
    	if (!this.unloadChunks)
    		return;

    	int unloadedCount = 0;
    	for(World world : Bukkit.getWorlds())
		{
    		for (Chunk chunk : world.getLoadedChunks())
    		{
    			// Passing true saves each chunk before unloading; chunks the server refuses to
    			// unload return false and are not counted.
    			if (chunk.unload(true))
    				unloadedCount++;
    		}
		}
    	// GC is requested only when at least one chunk was actually unloaded.
    	if (unloadedCount > 0)
    	{
    		logToConsole(String.format("Unloaded %d chunks.", unloadedCount), "green");
    		garbageCollect();
    	}
    }
    
    private void garbageCollect()
    {
    	long before = Runtime.getRuntime().freeMemory();
    	System.gc();
    	long after = Runtime.getRuntime().freeMemory();
    	// Integer division to whole megabytes, e.g. 5,000,000 bytes gives 4 MB; a result of zero
    	// or below is not logged.
    	long freed = (after - before) / (1024 * 1024);

		if (freed > 0)
			logToConsole(String.format("GC Freed %d MB of memory.", freed), "yellow");
    }
    
    private void logToConsole(String message, String color) 
    {
        String colorCode;
        
        // Unknown colour names fall back to the reset code, and every message ends with a reset so
        // colour does not carry into later log lines.
        switch (color.toLowerCase()) 
        {
            case "red":
                colorCode = "\u001B[31m";
                break;
            case "green":
                colorCode = "\u001B[32m";
                break;
            case "yellow":
                colorCode = "\u001B[33m";
                break;
            case "blue":
                colorCode = "\u001B[34m";
                break;
            case "purple":
                colorCode = "\u001B[35m";
                break;
            case "cyan":
                colorCode = "\u001B[36m";
                break;
            default:
                colorCode = "\u001B[0m";
                break;
        }

        getLogger().info(colorCode + message + "\u001B[0m");
    }
    
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) 
    {
        // A sender without op or the permission, or an unrecognised argument, reaches return
        // false, which makes Bukkit show the command's usage.
        if (command.getName().equalsIgnoreCase("coldwinter") && (sender.isOp() || sender.hasPermission("coldwinter.toggle"))) 
        {
            if (args.length == 0)
            {
                // Toggling with no arguments persists only the flag via
                // manageConfiguration(false).
                this.isEnabled = !this.isEnabled;
                
                sender.sendMessage("[ColdWinter] has been " + (this.isEnabled ? "enabled" : "disabled"));

                manageConfiguration(false);

                return true;
            }

            if ("reload".equalsIgnoreCase(args[0]))
            {
                reloadConfig();
                // Reassigned because reloadConfig replaces the configuration object that getConfig
                // returns.
                config = this.getConfig();
                manageConfiguration(true);
                
                sender.sendMessage("[ColdWinter] Reloaded");
                
                return true;
            }
            
            if ("status".equalsIgnoreCase(args[0]))
            {
            	int totalLoadedChunks = 0;
            	for(World world : Bukkit.getWorlds())
        		{
            		totalLoadedChunks += world.getLoadedChunks().length;
        		}
            	
            	sender.sendMessage(String.format("[ColdWinter] Freezing currently %s", this.isEnabled ? "enabled" : "disabled"));
                sender.sendMessage(String.format("[ColdWinter] %d chunks are currently loaded.", totalLoadedChunks));
                
                return true;
            }
        }
        
        return false;
    }
}
