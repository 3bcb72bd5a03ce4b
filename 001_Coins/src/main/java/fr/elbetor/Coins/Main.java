/*
 * Starts the coins plugin and answers the /coins command. On enable it writes default MySQL
 * settings into the plugin config and copies them into static fields. It then opens one
 * connection, held in the static conn that APICoins and the table listener use, creates the
 * CoinsPlayers table and registers the listeners. The command handler shows the sender's balances.
 * With the CoinsAPI.use permission, it also lets the sender read, add or set another online
 * player's Coins and UltiCoins through APICoins.
 */
package fr.elbetor.Coins;

import fr.elbetor.Coins.API.APICoins;
import fr.elbetor.Coins.LoadTable.Coins;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {

    /**
     * Bound when the plugin object is built; onEnable adds defaults to this same object before
     * saving it.
     */
    public FileConfiguration config = this.getConfig();
    /**
     * Shared by every class that talks to the database; it stays null if the login in
     * openConnection fails.
     */
    public static Connection conn = null;

    //var de config sql
    private static String host;
    private static int port;
    private static String user;
    private static String pass;
    private static String database;

    public static int CoinsStart = 0;
    public static int UltiCoinsStart = 0;

    /**
     * Section-sign codes colour the chat text; this tag is prepended to the error and confirmation
     * replies in onCommand.
     */
    private String prefix = "§7[§a§lSystemCoins§7] ";


    @Override
    public void onEnable() {


        //configMySQL
        config.addDefault("host", "127.0.0.1");
        config.addDefault("port", 3306);
        config.addDefault("user", "User");
        config.addDefault("pass", "Pass");
        config.addDefault("database", "DatabaseName");

        // copyDefaults fills in only the keys the file lacks, so saveConfig writes a complete file
        // on first run and keeps values already set.
        config.options().copyDefaults(true);
        saveConfig();

        // openConnection reads these statics to build its URL and login, so they must be filled
        // before it is called below.
        host = config.getString("host");
        port = config.getInt("port");
        user = config.getString("user");
        pass = config.getString("pass");
        database = config.getString("database");

        // Must run before createTable and the listener registration, because both the table
        // creation and the join listener use conn.
        conn = openConnection();

        //creation de la base des données
        Coins.createTable();

        //listener
        PluginManager pm = this.getServer().getPluginManager();

        // Registers both the plugin itself and a new Coins listener; Coins handles the join event
        // that inserts a player's row.
        this.getServer().getPluginManager().registerEvents(this, this);
        pm.registerEvents(new Coins(this), this);
    }

    //connection sql
    public static Connection openConnection() {
        try {
            // Loads the MySQL JDBC driver by name; if the class is missing, the error is printed
            // and the connection attempt still runs.
            Class.forName("com.mysql.jdbc.Driver");
        } catch (ClassNotFoundException e) {
            System.err.println(e);
            e.printStackTrace();
        }
        try {
            Connection conn = DriverManager.getConnection("jdbc:mysql://" + host + ":" + port + "/" + database, user, pass);
            System.out.println("===========================================================");
            System.out.println("           CoinsPlugins: is connected to the data base     ");
            System.out.println("                    Login to MySQL successful              ");
            System.out.println("===========================================================");
            return conn;
        } catch (SQLException e) {
            System.out.println("===========================================================");
            System.out.println("      CoinsPlugins no longer connected to the data base    ");
            System.out.println("                Login to MySQL Failed ! ...                ");
            System.out.println("===========================================================");
            System.err.println(e);
            e.printStackTrace();
        }
        // Reached only after a failed login, so conn is set to null.
        return null;
    }

    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // The sender is cast to Player and used as the account for its own balances, so console
        // senders are refused here.
        if (!(sender instanceof Player)) {
            sender.sendMessage(prefix + "§cOnly a player can use this command.");
            return false;
        }
        Player p = (Player) sender;

        if (label.equalsIgnoreCase("coins")) {
            // With no arguments the sender's own balances are shown without any permission check.
            // The permission branch below then does nothing, because no argument count in it
            // matches zero.
            if (args.length == 0) {
                p.sendMessage("§a===============§7[§e§lSystemCoins§7]§a=================");
                p.sendMessage("§7Money : " + APICoins.getCoins(p) + " Coins");
                p.sendMessage("§7             " + APICoins.getUltiCoins(p) + " UltiCoins");
                p.sendMessage("§a============================================");
            }
            // Any argument requires CoinsAPI.use; without it, a single refusal is sent and no
            // subcommand runs.
            if(args.length > 0 && !p.hasPermission("CoinsAPI.use")) {
                p.sendMessage(prefix + "§cYou don't have a permission to use the commands!");
            } else {
                if (args.length == 1) {
                    if (args[0].equalsIgnoreCase("help")) {
                        p.sendMessage("§2--- Help ServeurCoins ---");
                        p.sendMessage("/coins help  §7| §aShow this message");
                        p.sendMessage("/coins add(Coins/UltiCoins) <joueur> <nombre> §7| §aAdd money to a player");
                        p.sendMessage("/coins get(Coins/UltiCoins) <joueur> §7| §awatch the money a player");
                        p.sendMessage("/coins set(Coins/UltiCoins) <joueur> <nombre> §7| §aset a money to a player");
                        p.sendMessage("BUG risk ALPHA version of Coins plugin");
                        p.sendMessage("§2------------------------------------------");
                    } else if (!args[0].equalsIgnoreCase("help")) {
                        p.sendMessage(prefix + "§cUse §f/coins help §cto see information.");
                    }
                }
                // Two arguments mean getCoins or getultiCoins followed by a player name, compared
                // ignoring case. Any other first word with two arguments gets no reply.
                if (args.length == 2) {
                    if (args[0].equalsIgnoreCase("getCoins")) {
                        // getPlayer finds online players only; an unknown or offline name makes
                        // the method return false with no reply of its own.
                        Player target = p.getServer().getPlayer(args[1]);
                        if (target == null) {
                            return false;
                        }
                        p.sendMessage(prefix + "§a" + target.getName() + " : §a" + APICoins.getCoins(target) + " Coins.");
                    }
                }
                if (args.length == 2) {
                    if (args[0].equalsIgnoreCase("getultiCoins")) {
                        Player target = p.getServer().getPlayer(args[1]);
                        if (target == null) {
                            return false;
                        }
                        p.sendMessage(prefix + "§a" + target.getName() + " : §a" + APICoins.getUltiCoins(target) + " UltiCoins.");
                    }
                }
                // Three arguments mean a subcommand, a player name and an amount.
                if (args.length == 3) {
                    if (args[0].equalsIgnoreCase("addCoins")) {
                        // The amount is parsed before the player lookup, so a non-numeric amount
                        // throws NumberFormatException out of the handler even when the name is
                        // also wrong.
                        int amount = Integer.parseInt(args[2]);
                        Player target = p.getServer().getPlayer(args[1]);
                        if (target == null) {
                            return false;
                        }
                        // Negative amounts are passed on unchanged, so adding -5 lowers the
                        // balance by 5.
                        APICoins.addCoins(target, amount);
                        p.sendMessage(prefix + "§aYou add a " + amount + " Coins to " + target.getName());
                        target.sendMessage(prefix + " " + p.getName() + " to add " + amount + " Coins your account has");
                    }
                    if (args[0].equalsIgnoreCase("setCoins")) {
                        int amount = Integer.parseInt(args[2]);
                        Player target = p.getServer().getPlayer(args[1]);
                        if (target == null) {
                            return false;
                        }
                        APICoins.setCoins(target, amount);
                        p.sendMessage(prefix + "§aYou have set  " + amount + " Coins to " + target.getName());
                    }
                    if (args[0].equalsIgnoreCase("addUltiCoins")) {
                        int ultiAmount = Integer.parseInt(args[2]);
                        Player target = p.getServer().getPlayer(args[1]);
                        if (target == null) {
                            return false;
                        }
                        APICoins.addUltiCoins(target, ultiAmount);
                        p.sendMessage(prefix + "§aYou add a " + ultiAmount + " UltiCoins to " + target.getName());
                        target.sendMessage(prefix + " " + p.getName() + " to add " + ultiAmount + " UltiCoins your account has");
                    }
                    if (args[0].equalsIgnoreCase("setUltiCoins")) {
                        int ultiAmount = Integer.parseInt(args[2]);
                        Player target = p.getServer().getPlayer(args[1]);
                        if (target == null) {
                            return false;
                        }
                        APICoins.setUltiCoins(target, ultiAmount);
                        p.sendMessage(prefix + "§aYou have set  " + ultiAmount + " UltiCoins to " + target.getName());
                    }
                    // Sends the help hint only when none of the four three-argument subcommands
                    // matched; for example, "/coins give x 5" gets it.
                    if (!args[0].equalsIgnoreCase("addCoins") && !args[0].equalsIgnoreCase("setCoins") && !args[0].equalsIgnoreCase("setUltiCoins") && !args[0].equalsIgnoreCase("addUltiCoins")) {
                        p.sendMessage(prefix + "§cUse §f/coins help §cto see information.");
                    }
                }
                // Four or more arguments never match a subcommand and only get the help hint.
                if (args.length > 3) {
                    p.sendMessage(prefix + "§cUse §f/coins help §cto see information.");
                }
            }
        }
        // Every path ends in false, including successful ones, and Bukkit reads false as a failed
        // command.
        return false;
    }
}
