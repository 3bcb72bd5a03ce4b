// Stand-in for the Bukkit API, written from the calls of this project (Coins); not Bukkit itself.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {

    // set before the subclass's fields, which may call getConfig()
    private final File configFile = new File(new File("plugins", (String) new Yaml().<Map<?, ?>>load(
            getClass().getClassLoader().getResourceAsStream("plugin.yml")).get("name")), "config.yml");
    private FileConfiguration config;

    public FileConfiguration getConfig() {
        // Unlike Bukkit, a config.yml packed in the plugin jar is not read as defaults; only the
        // file under plugins is loaded.
        if (config == null) {
            config = new FileConfiguration();
            try {
                if (configFile.exists()) {
                    config.load(configFile);
                }
            } catch (IOException e) {
                System.err.println("Cannot load " + configFile + ": " + e);
            }
        }
        return config;
    }

    public void saveConfig() {
        try {
            getConfig().save(configFile);
        } catch (IOException e) {
            System.err.println("Could not save config to " + configFile + ": " + e);
        }
    }

    public Server getServer() {
        return Bukkit.getServer();
    }

    public void onEnable() {
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }
}
