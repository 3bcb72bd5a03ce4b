// Stand-in for the Bukkit API, written from the calls of this project (Coins); not Bukkit itself.
package org.bukkit.command;

public interface CommandSender {

    void sendMessage(String message);
}
