// Stand-in for the Bukkit API, written from the calls of this project (Coins); not Bukkit itself.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {

    private final String name;
    private final UUID uuid;

    public Player(String name, UUID uuid) {
        this.name = name;
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return uuid;
    }

    // no plugin declares its permissions: only an operator has them
    public boolean hasPermission(String permission) {
        return getServer().isOp(name);
    }

    public Server getServer() {
        return Bukkit.getServer();
    }

    /**
     * Prints "[name] message" to the console, not to a client.
     */
    public void sendMessage(String message) {
        Bukkit.getConsoleSender().sendMessage("[" + name + "] " + message);
    }
}
