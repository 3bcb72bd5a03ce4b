/*
 * Reads and changes a player's two balances, Coins and UltiCoins, kept per UUID in the
 * CoinsPlayers table, along with the stored player name. The getters query through Update and fall
 * back to 0. Add and remove read the current balance first and then write the new one, while set
 * writes directly. All of them use the shared Main.conn and only change a row the join listener
 * has already inserted.
 */
package fr.elbetor.Coins.API;

import fr.elbetor.Coins.Main;
import fr.elbetor.Coins.Update;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.bukkit.entity.Player;

public class APICoins {

    //recuperation de coins d'un joueur
    public static int getCoins(Player p){
        // Stays 0 when no row matches or the query fails, so an unknown player reads as a zero
        // balance.
        int c = 0;
        try (ResultSet rs = Update.Query("SELECT `Coins` FROM `CoinsPlayers` WHERE `UUID`='" + p.getUniqueId() + "'")) {
            // If several rows share the UUID, the loop keeps the last row's value.
            while(rs.next()){
                c = rs.getInt(1);
            }
        } catch(Exception err){
            System.err.println(err);
            err.printStackTrace();
        }
        return c;
    }

    //recuperation de ultiCoins d'un joueur
    public static int getUltiCoins(Player p){
        int c = 0;
        try (ResultSet rs = Update.Query("SELECT `UltiCoins` FROM `CoinsPlayers` WHERE `UUID`='" + p.getUniqueId() + "'")) {
            while(rs.next()){
                c = rs.getInt(1);
            }
        } catch(Exception err){
            System.err.println(err);
            err.printStackTrace();
        }
        return c;
    }

    // ajoute de coins
    public static void addCoins(Player p, int Coins){
        int c = getCoins(p);
        c += Coins;
        // The extra Coins condition applies the write only if the stored balance still equals the
        // value just read. For example, with a read of 10 and an add of 5, it writes 15 only where
        // Coins is 10; otherwise no row changes.
        Update.Update("UPDATE `CoinsPlayers` SET `Coins`='" + c + "' WHERE `UUID`='" + p.getUniqueId() + "' AND `Coins`='" + (c - Coins) + "'");
    }

    //retire de coins
    public static void removeCoins(Player p, int Coins){
        int c = getCoins(p);
        c -= Coins;
        // Uses the same guard as addCoins: with a read of 10 and a removal of 3, it writes 7 only
        // where Coins is still 10. A removal larger than the balance stores a negative value.
        Update.Update("UPDATE `CoinsPlayers` SET `Coins`='" + c + "' WHERE `UUID`='" + p.getUniqueId() + "' AND `Coins`='" + (c + Coins) + "'");
    }

    //set le nombre de coins d'un joueur
    public static void setCoins(Player p, int Coins){
        // Overwrites whatever balance is stored, without checking the previous value as add and
        // remove do.
        Update.Update("UPDATE `CoinsPlayers` SET `Coins`='" + Coins + "' WHERE `UUID`='" + p.getUniqueId() + "'");
    }

    //ajoute des ultiCoins
    public static void addUltiCoins(Player p, int UltiCoins){
        int ultiCoins = getUltiCoins(p);
        ultiCoins += UltiCoins;
        Update.Update("UPDATE `CoinsPlayers` SET `UltiCoins`='" + ultiCoins + "' WHERE `UUID`='" + p.getUniqueId() + "' AND `UltiCoins`='" + (ultiCoins - UltiCoins) + "'");
    }


    //retire des ultiCoins
    public static void removeUltiCoins(Player p, int UltiCoins){
        int ultiCoins = getUltiCoins(p);
        ultiCoins -= UltiCoins;
        Update.Update("UPDATE `CoinsPlayers` SET `UltiCoins`='" + ultiCoins + "' WHERE `UUID`='" + p.getUniqueId() + "' AND `UltiCoins`='" + (ultiCoins + UltiCoins) + "'");
    }

    //set a certain number of ultiCoins
    public static void setUltiCoins(Player p, int UltiCoins){
        Update.Update("UPDATE `CoinsPlayers` SET `UltiCoins`='" + UltiCoins + "' WHERE `UUID`='" + p.getUniqueId() + "'");
    }

    //modifie le pseudo en sql
    public static void setpseudo(Player p, String pseudo){
        // Bound parameters pass the name and UUID as values, so characters in the name never
        // become part of the statement text.
        try (PreparedStatement ps = Main.conn.prepareStatement("UPDATE `CoinsPlayers` SET `Player`=? WHERE `UUID`=?")) {
            ps.setString(1, pseudo);
            ps.setString(2, p.getUniqueId().toString());
            ps.executeUpdate();
        } catch(Exception err){
            System.err.println(err);
            err.printStackTrace();
        }
    }

}
