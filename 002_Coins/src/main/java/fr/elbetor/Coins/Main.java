/*
 * Reads MySQL connection settings from the plugin config when the plugin is enabled and opens one
 * JDBC connection, kept in a static field for other classes to use. It then creates the coin table
 * and registers the event listeners. The /coins command reads and changes player balances through
 * APICoins, so it relies on onEnable having set conn first. The connection settings live in static
 * fields so that the static openConnection can build its URL without a plugin instance.
 */
package fr.elbetor.Coins;

import fr.elbetor.Coins.API.APICoins;
import fr.elbetor.Coins.LoadTable.Coins;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {

	  /**
	   * Fetched when the plugin object is constructed, so onEnable can add defaults to it straight
	   * away.
	   */
	  public FileConfiguration config = getConfig();

	  /**
	   * Holds null when openConnection failed, because it returns null in that case.
	   */
	  public static Connection conn;

	  private static String host;

	  private static int port;

	  private static String user;

	  private static String pass;

	  private static String database;
	  
	  /**
	   * Neither start value is assigned anywhere in this class.
	   */
	  public static int CoinsStart;
	  public static int UltiCoinsStart;

	  public static String prefix = "§7▎§6Coins §8» ";

	  public void onEnable() {

	    this.config.addDefault("host", "127.0.0.1");

	    this.config.addDefault("port", 3306);

	    this.config.addDefault("user", "User");

	    this.config.addDefault("pass", "Pass");

	    this.config.addDefault("database", "DatabaseName");
	    
	    // With copyDefaults on, saveConfig writes any missing keys into the config file and keeps
	    // values that are already there.
	    this.config.options().copyDefaults(true);

	    saveConfig();

	    // The settings are read only after defaults are merged, so every key has a value, either
	    // from the file or from the default.
	    host = this.config.getString("host");

	    port = this.config.getInt("port");

	    user = this.config.getString("user");

	    pass = this.config.getString("pass");

	    database = this.config.getString("database");

	    // The connection is opened before the table is created and the listeners are registered,
	    // so both steps start with conn already set.
	    conn = openConnection();

	    Coins.createTable();

	    PluginManager pm = getServer().getPluginManager();

	    getServer().getPluginManager().registerEvents(this, this);

	    pm.registerEvents(new Coins(this), this);
	    	    
	  }

	  public static Connection openConnection() {
	    try {
	      // A missing driver class is only logged, and the connection attempt still runs
	      // afterwards.
	      Class.forName("com.mysql.jdbc.Driver");
	    } catch (ClassNotFoundException e1) {
	      System.err.println(e1);
	      e1.printStackTrace();
	    }
	    try {
	      Connection conn = DriverManager.getConnection("jdbc:mysql://" + host + ":" + port + "/" + database,
	        user, pass);
	      Bukkit.getConsoleSender().sendMessage("===========================================================");
	      Bukkit.getConsoleSender().sendMessage("                     §2Mit der Mysql     ");
	      Bukkit.getConsoleSender().sendMessage("                       §2 verbunden              ");
	      Bukkit.getConsoleSender().sendMessage("===========================================================");
	      return conn;
	    } catch (SQLException e) {
	      Bukkit.getConsoleSender().sendMessage("===========================================================");
	      Bukkit.getConsoleSender().sendMessage("                 §4 Nicht mit der mysql     ");
	      Bukkit.getConsoleSender().sendMessage("               §4 mysql datenbank verbunden               ");
	      Bukkit.getConsoleSender().sendMessage("===========================================================");
	      System.err.println(e);
	      e.printStackTrace();
	    }
	    return null;
	}
	  
	/**
	 * Refuses console senders. Any player can see their own balance with a bare /coins,
	 * subcommands need Coins.Admin, and a player without it who passes arguments gets a no-rights
	 * message.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		if (!(sender instanceof Player)) {
			sender.sendMessage(prefix + "§cNur ein Spieler kann diesen Befehl benutzen.");
			return false;
		}
		Player p = (Player)sender;
		if(label.equalsIgnoreCase("coins")) {
			// This check runs before the permission check, so it also serves admins; no admin
			// branch matches zero arguments.
			if (args.length == 0) {
			
				p.sendMessage("");
				p.sendMessage("§7Du hast§l§e "+APICoins.getCoins(p)+" Coin.");
				p.sendMessage("");
			}
			
			if (p.hasPermission("Coins.Admin")) {

				// The argument-count checks are separate ifs, but each count matches only one of
				// them.
				if (args.length == 1) {
					if (args[0].equalsIgnoreCase("hilfe")) {
						p.sendMessage(Main.prefix + " §7---------------§aHilfe§7--------------------");
						p.sendMessage(Main.prefix + "");
						p.sendMessage(Main.prefix + " §7/coins add <Spieler> <Anzahl>");
						p.sendMessage(Main.prefix + " §7/coins see <Spieler>");
						p.sendMessage(Main.prefix + " §7/coins set <Spieler> <Anzahl>");
						p.sendMessage(Main.prefix + "");
						p.sendMessage(Main.prefix + " §7---------------§aHilfe§7--------------------");

					} else {
						p.sendMessage(prefix + "§cBenutz /coins hilfe.");
					}
				}
			
				if ((args.length == 2) && (args[0].equalsIgnoreCase("see"))) {
					// getPlayer only finds online players; an unknown name ends the command with
					// false.
					Player target = p.getServer().getPlayer(args[1]);
					if (target == null) {
						return false;
					}
					p.sendMessage(prefix + "§e" + target.getName() + "§7: §a" + (APICoins.getCoins(target)) + " Coin/s.");
				}
				if (args.length == 3) {
					if (args[0].equalsIgnoreCase("add")) {
						// The amount is parsed before the target is looked up.
						int c = Integer.parseInt(args[2]);
						Player target = p.getServer().getPlayer(args[1]);
						if (target == null) {
							return false;
						}
						APICoins.addCoins(target, c);
						p.sendMessage(prefix + "§aDu hast " + c + " §aCoins §e" + target.getName() + " §agegeben§e");
						target.sendMessage(prefix + " §e" + p.getName() + " hat dir " + c
								+ " §aCoins gegeben");
					}
					if (args[0].equalsIgnoreCase("set")) {
						int c = Integer.parseInt(args[2]);
						Player target = p.getServer().getPlayer(args[1]);
						if (target == null) {
							return false;
						}
						APICoins.setCoins(target, c);
						p.sendMessage(prefix + "§aDu hast  §e" + target.getName() + " auf " + c
								+ " §aCoins §agesetzt");
					}
					// Any three-argument subcommand outside this list gets the help hint.
					if ((!args[0].equalsIgnoreCase("see")) && (!args[0].equalsIgnoreCase("add"))
							&& (!args[0].equalsIgnoreCase("get")) && (!args[0].equalsIgnoreCase("set"))) {
						p.sendMessage(prefix + "§cBenutz /coins hilfe.");
					}
				}
				// Any call with more than three arguments only gets the help hint.
				if (args.length > 3) {
					p.sendMessage(prefix + "§cBenutz /coins hilfe.");
				}
			}else if (args.length > 0) {
				p.sendMessage(prefix + "§cDu hast keine rechte dafür");

			}
		}	
		return false;
	}
}
