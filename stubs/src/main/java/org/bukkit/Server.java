// Stand-in for the Bukkit API, written from the calls of this project (Coins); not Bukkit itself.
// The host part of a server only: started with the path of a plugin jar, it enables that plugin,
// then reads console lines: "join <name> [uuid]", "op <name>", "<name> /<command> [args...]",
// "/<command> [args...]" (the console types it).
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

    private final PluginManager pluginManager = new PluginManager();
    private final Map<UUID, Player> players = new LinkedHashMap<>();
    private final Set<String> ops = new HashSet<>();
    private Set<?> commands;
    private JavaPlugin plugin;

    public Server() {
        Bukkit.server = this;
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server();
        try {
            server.load(new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, Server.class.getClassLoader()));
        } catch (Exception e) {
            System.err.println("Error occurred while enabling " + args[0] + ", the server stops");
            e.printStackTrace();
            System.exit(1);
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            server.handle(line);
        }
    }

    // creates the main class that the plugin.yml of the loader names, and enables it
    public void load(ClassLoader loader) throws Exception {
        Map<?, ?> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
        commands = ((Map<?, ?>) description.get("commands")).keySet();
        plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).newInstance();
        plugin.onEnable();
    }

    public void handle(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            if (words[0].equals("join") && words.length > 1) {
                UUID uuid = words.length > 2 ? UUID.fromString(words[2])
                        : UUID.nameUUIDFromBytes(("OfflinePlayer:" + words[1]).getBytes(StandardCharsets.UTF_8));
                Player player = new Player(words[1], uuid);
                players.put(uuid, player);
                pluginManager.callEvent(new PlayerJoinEvent(player));
            } else if (words[0].equals("op") && words.length > 1) {
                ops.add(words[1].toLowerCase());
            } else if (words[0].startsWith("/")) {
                command(Bukkit.getConsoleSender(), words, 0);
            } else if (words.length > 1 && words[1].startsWith("/")) {
                command(getPlayer(words[0]), words, 1);
            } else if (!words[0].isEmpty()) {
                System.out.println("Unknown line. Use: join <name> [uuid], op <name>, <name> /<command> [args...], /<command> [args...]");
            }
        } catch (Exception e) {
            System.err.println("Error while handling: " + line);
            e.printStackTrace();
        }
    }

    // the command at words[at] and its arguments, sent by the sender
    private void command(CommandSender sender, String[] words, int at) {
        String label = words[at].substring(1);
        if (sender == null || !commands.contains(label.toLowerCase())) {
            System.out.println("No player " + words[0] + " online, or unknown command /" + label);
            return;
        }
        try {
            // A new empty Command is passed and the boolean result is ignored; Bukkit passes the
            // registered command and sends its usage text when onCommand returns false.
            plugin.onCommand(sender, new Command(), label, Arrays.copyOfRange(words, at + 1, words.length));
        } catch (Exception e) {
            sender.sendMessage("An internal error occurred while attempting to perform this command");
            System.err.println("Unhandled exception executing command '" + label + "'");
            e.printStackTrace();
        }
    }

    /**
     * Only a whole name matches here, case ignored; Bukkit's getPlayer also matches a player whose
     * name starts with the given text.
     */
    public Player getPlayer(String name) {
        for (Player player : players.values()) {
            if (player.getName().equalsIgnoreCase(name)) {
                return player;
            }
        }
        return null;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public boolean isOp(String name) {
        return ops.contains(name.toLowerCase());
    }
}
