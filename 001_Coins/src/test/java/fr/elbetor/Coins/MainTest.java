/*
 * Drives the Coins plugin through the test Server and compares what the console printed with the
 * rows read straight from the CoinsPlayers table. Before each test PluginTest drops the table,
 * writes a config for the local database test and enables the plugin, keeping the startup output
 * in started. Console lines sent through type play joins, operator grants and commands, and
 * APICoins calls set balances between them, so both paths are checked against the same stored
 * rows.
 */
package fr.elbetor.Coins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import fr.elbetor.Coins.API.APICoins;
import org.bukkit.entity.Player;
import org.junit.Test;

public class MainTest extends PluginTest {

    @Test
    public void startLogsInAndCreatesTheTable() throws Exception {
        // rows throws when the table is missing, so an empty string proves start created an empty
        // table.
        assertTrue(started.contains("Login to MySQL successful"));
        assertEquals("", rows());
    }

    @Test
    public void startWithoutConfigWritesTheDefaultsAndFails() throws Exception {
        config.delete();
        try {
            // With no config file the plugin is expected to throw a NullPointerException while
            // enabling; reaching fail means it enabled without a database.
            load();
            fail("enabled without a database");
        } catch (NullPointerException expected) {
        }
        // Even though enabling failed, the defaults must already be on disk, one key per line in
        // this order.
        assertEquals("host: 127.0.0.1\nport: 3306\nuser: User\npass: Pass\ndatabase: DatabaseName\n",
                new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void joinStoresOneRowAndFollowsTheName() throws Exception {
        type("join Steve 11111111-2222-3333-4444-555555555555");
        assertEquals("Steve 0 0", rows());
        // Same UUID under a new name: the table still holds one row, now carrying the newer name.
        type("join Alex 11111111-2222-3333-4444-555555555555");
        assertEquals("Alex 0 0", rows());
    }

    @Test
    public void coinsShowsTheOwnMoney() throws Exception {
        type("join Bob");
        APICoins.setCoins(server.getPlayer("Bob"), 3);
        APICoins.setUltiCoins(server.getPlayer("Bob"), 4);
        String shown = type("Bob /coins");
        assertTrue(shown.contains("[Bob] Money : 3 Coins"));
        assertTrue(shown.contains("[Bob]              4 UltiCoins"));
        // The console gets no [name] prefix, as only Player.sendMessage adds one.
        assertEquals("[SystemCoins] Only a player can use this command.\n", type("/coins"));
    }

    @Test
    public void helpNeedsThePermission() throws Exception {
        // Only Alice is an operator, and the test Player's hasPermission is true for operators
        // only, so Bob is refused.
        joinAliceAndBob();
        assertTrue(type("Alice /coins help").contains("[Alice] --- Help ServeurCoins ---"));
        assertEquals("[Alice] [SystemCoins] Use /coins help to see information.\n", type("Alice /coins money"));
        String refused = type("Bob /coins help");
        assertTrue(refused.contains("[Bob] [SystemCoins] You don't have a permission to use the commands!"));
        assertFalse(refused.contains("Help"));
    }

    @Test
    public void getShowsAnotherPlayersMoney() throws Exception {
        joinAliceAndBob();
        APICoins.setCoins(server.getPlayer("Bob"), 5);
        APICoins.setUltiCoins(server.getPlayer("Bob"), 6);
        // The lowercase bob still finds Bob because getPlayer ignores case; Carl never joined, so
        // both commands print nothing.
        assertEquals("[Alice] [SystemCoins] Bob : 5 Coins.\n", type("Alice /coins getCoins bob"));
        assertEquals("[Alice] [SystemCoins] Bob : 6 UltiCoins.\n", type("Alice /coins getUltiCoins bob"));
        assertEquals("", type("Alice /coins getCoins Carl") + type("Alice /coins getUltiCoins Carl"));
    }

    @Test
    public void addAndSetCoins() throws Exception {
        joinAliceAndBob();
        assertEquals("[Alice] [SystemCoins] You add a 5 Coins to Bob\n[Bob] [SystemCoins]  Alice to add 5 Coins your account has\n",
                type("Alice /coins addCoins Bob 5"));
        type("Alice /coins addCoins Bob 2");
        assertEquals("Alice 0 0, Bob 7 0", rows());
        type("Alice /coins setCoins Bob 1");
        // Commands naming a player who is not online print nothing and leave Bob's set value of 1
        // in place.
        assertEquals("", type("Alice /coins addCoins Carl 5") + type("Alice /coins setCoins Carl 5"));
        assertEquals("Alice 0 0, Bob 1 0", rows());
    }

    @Test
    public void addAndSetUltiCoins() throws Exception {
        joinAliceAndBob();
        assertTrue(type("Alice /coins addUltiCoins Bob 5").contains("[Bob] [SystemCoins]  Alice to add 5 UltiCoins your account has"));
        type("Alice /coins addUltiCoins Bob 2");
        assertEquals("Alice 0 0, Bob 0 7", rows());
        type("Alice /coins setUltiCoins Bob 1");
        assertEquals("", type("Alice /coins addUltiCoins Carl 5") + type("Alice /coins setUltiCoins Carl 5"));
        assertEquals("Alice 0 0, Bob 0 1", rows());
    }

    @Test
    public void apiChangesTheStoredRow() throws Exception {
        type("join Bob");
        Player bob = server.getPlayer("Bob");
        // Worked totals: 10 + 5 - 3 = 12 Coins and 20 + 4 - 1 = 23 UltiCoins; setpseudo then
        // renames the stored row.
        APICoins.setCoins(bob, 10);
        APICoins.addCoins(bob, 5);
        APICoins.removeCoins(bob, 3);
        APICoins.setUltiCoins(bob, 20);
        APICoins.addUltiCoins(bob, 4);
        APICoins.removeUltiCoins(bob, 1);
        assertEquals(12, APICoins.getCoins(bob));
        assertEquals(23, APICoins.getUltiCoins(bob));
        APICoins.setpseudo(bob, "Robert");
        assertEquals("Robert 12 23", rows());
    }
}
