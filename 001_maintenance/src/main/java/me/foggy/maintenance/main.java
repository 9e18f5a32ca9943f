package me.foggy.maintenance;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class main extends JavaPlugin implements Listener{

	//Defining a console logger & message prefix
	ConsoleCommandSender clogger = Bukkit.getConsoleSender();
	public String prefix = ChatColor.translateAlternateColorCodes('&', "&b&l[&eMaintenance&6Mode&b&l] ");


	//Startup
	public void onEnable(){
		
		//Creating config file (Loaded with default values)
		this.getConfig().options().copyDefaults(true);
        this.saveConfig();
        
        //Registering events
        Bukkit.getServer().getPluginManager().registerEvents(this, this);

		//Enable Msg
        clogger.sendMessage(prefix + ChatColor.RED + "Maintenance Mode Plugin Enabled");
        
	}
    
    
    public void onDisable(){
    	//Resets all fields in config file
    	this.getConfig().set("time-set", "Not Specified");
    	this.getConfig().set("completion", "Not Specified");
    	this.getConfig().set("enforcer", "Not Specified");
    	this.saveConfig();
    	
    	//Unwhitlists the server to ensure that players can join while plugin is off
    	Bukkit.getServer().setWhitelist(false);
    }
    
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args){
		
		if (!(sender instanceof Player)){
			sender.sendMessage(prefix + ChatColor.RED + "Console cannot use Maintenance!");
			return true;
		}
		
		final Player p = (Player) sender;   //Defining the player that sent the command
		
		//Creates a formated date and time value to be put into the config when enabling mtc mode; gets updated each time someone uses the command 
		Calendar cal = Calendar.getInstance();    
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm dd/MM");    
        // time and p are final so the delayed task can capture them. The stamp is taken when the
        // command runs, ten seconds before the whitelist turns on. "hh" is a 12-hour clock with no
        // AM/PM, so 14:05 on 3 March is stored as "02:05 03/03".
        final String time = sdf.format(cal.getTime());    
        
		if (label.equalsIgnoreCase("maintenance")){
			
			//Main system for enabling and disabling maintenance mode 
			if (Bukkit.getServer().hasWhitelist() == false){
				
				// Completion is only recorded with exactly one argument. Two or more words fall to
				// the branch below.
				if (args.length == 1){
					//Whitelist is enabled after a 10 second (200 tick) delay
					Bukkit.broadcastMessage(prefix + ChatColor.RED + "Maintenance Mode enabling in 10 seconds!");
				Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable(){

					@Override
					public void run() {
						Bukkit.getServer().setWhitelist(true);
						Bukkit.broadcastMessage(prefix + ChatColor.RED + "Maintenance Mode Enabled!");
						getConfig().set("time-set", time);
						getConfig().set("completion", args[0]);
						getConfig().set("enforcer", p.getDisplayName());
						saveConfig();
					}
						
				}, 200);
				}
				
				else {					
					Bukkit.broadcastMessage(prefix + ChatColor.RED + "Maintenance Mode enabling in 10 seconds!");
				Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable(){

					@Override
					public void run() {
						Bukkit.getServer().setWhitelist(true);
						Bukkit.broadcastMessage(prefix + ChatColor.RED + "Maintenance Mode Enabled!");
						getConfig().set("time-set", time);
						// Completion is left untouched here, so it keeps whatever was last saved,
						// normally "Not Specified" after a disable or shutdown.
						getConfig().set("enforcer", p.getDisplayName());
						saveConfig();
					}
						
				}, 200);					
				}
				
			}
			
			else {
								
				Bukkit.getServer().setWhitelist(false);
				Bukkit.broadcastMessage(prefix + ChatColor.RED + "Maintenance Mode Disabled!");
				
				//Resets values in config when maintenance mode is turned off
				getConfig().set("time-set", "Not Specified");
		    	getConfig().set("completion", "Not Specified");
		    	getConfig().set("enforcer", "Not Specified");
		    	saveConfig();
				
			}
			
		}
		// Always true, so Bukkit never shows the command's usage text.
		return true;
	}
	
	@EventHandler
	//Event Handler for when system kicks a player
	public void PlayerLoginWhitelist(PlayerLoginEvent e){
		// Only whitelist kicks get this message, and only while kick-message is true. Other login
		// denials keep their own text.
		if (e.getResult().equals(PlayerLoginEvent.Result.KICK_WHITELIST) && this.getConfig().getBoolean("kick-message") == true){
			e.setKickMessage(ChatColor.RED + "Server is Offline due to Maintenance " + "\nTime Set: " + this.getConfig().getString("time-set") + "\nApproximate Completion: " + this.getConfig().getString("completion") + ChatColor.YELLOW + "\nSorry for any inconvenience " + "\n\n" + ChatColor.BLUE + this.getConfig().getString("enforcer")); 		
			} //Generates a custom kick message
		}		
	}
