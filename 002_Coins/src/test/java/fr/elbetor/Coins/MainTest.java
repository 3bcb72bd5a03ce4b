/*
 * Checks the German-message Coins plugin through PluginTest: console lines go in through type, and
 * the printed output and the rows of CoinsPlayers are compared.
 */
package fr.elbetor.Coins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import fr.elbetor.Coins.API.APICoins;
import org.junit.Test;

public class MainTest extends PluginTest {

    @Test
    public void startConnectsAndCreatesTheTable() throws Exception {
        assertTrue(started.contains("Mit der Mysql"));
        assertEquals("", rows());
    }

    @Test
    public void joinStoresOneRow() throws Exception {
        type("join Bob");
        // Joining twice under the same UUID, derived from the name, must not add a second row.
        type("join Bob");
        assertEquals("Bob 0 0", rows());
    }

    @Test
    public void coinsShowsTheOwnCoins() throws Exception {
        type("join Bob");
        APICoins.setCoins(server.getPlayer("Bob"), 3);
        assertTrue(type("Bob /coins").contains("[Bob] Du hast 3 Coin.\n"));
        // Sent by the console, so the reply has no [name] prefix.
        assertEquals("▎Coins » Nur ein Spieler kann diesen Befehl benutzen.\n", type("/coins"));
    }

    @Test
    public void hilfeNeedsThePermission() throws Exception {
        joinAliceAndBob();
        assertTrue(type("Alice /coins hilfe").contains("[Alice] ▎Coins »  /coins add <Spieler> <Anzahl>\n"));
        assertEquals("[Alice] ▎Coins » Benutz /coins hilfe.\n", type("Alice /coins geld"));
        // Bob is not an operator, so the refusal is the last thing printed.
        assertTrue(type("Bob /coins hilfe").endsWith("[Bob] ▎Coins » Du hast keine rechte dafür\n"));
    }

    @Test
    public void seeShowsAnotherPlayersCoins() throws Exception {
        joinAliceAndBob();
        APICoins.setCoins(server.getPlayer("Bob"), 5);
        // The lowercase name still finds Bob, as getPlayer ignores case.
        assertEquals("[Alice] ▎Coins » Bob: 5 Coin/s.\n", type("Alice /coins see bob"));
        assertEquals("", type("Alice /coins see Carl"));
    }

    @Test
    public void addAndSetChangeAnOnlinePlayersCoins() throws Exception {
        joinAliceAndBob();
        // The sender's confirmation comes before the receiver's notice.
        assertEquals("[Alice] ▎Coins » Du hast 5 Coins Bob gegeben\n[Bob] ▎Coins »  Alice hat dir 5 Coins gegeben\n",
                type("Alice /coins add Bob 5"));
        type("Alice /coins add Bob 2");
        assertEquals("Alice 0 0, Bob 7 0", rows());
        type("Alice /coins set Bob 1");
        assertEquals("Alice 0 0, Bob 1 0", rows());
        // Carl is not online: nothing is printed and Bob keeps 1.
        assertEquals("", type("Alice /coins add Carl 5") + type("Alice /coins set Carl 5"));
        assertEquals("Alice 0 0, Bob 1 0", rows());
    }
}
