// Stand-in for the Bukkit API, written from the calls of this project (Coins); not Bukkit itself.
package org.bukkit;

import org.bukkit.command.CommandSender;

public final class Bukkit {

    static Server server;

    public static Server getServer() {
        return server;
    }

    // the console shows a message as it is, colour codes left out
    public static CommandSender getConsoleSender() {
        return message -> System.out.println(message.replaceAll("§.", ""));
    }
}
