package fr.elbetor.Coins.LoadTable;

import fr.elbetor.Coins.API.APICoins;
import fr.elbetor.Coins.Main;
import fr.elbetor.Coins.Update;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

/**
 * Makes sure every joining player has exactly one row in CoinsPlayers.
 */
public class Coins implements Listener {

    public Coins(Main main) {

    }

    //creation de la table sql
    public static void createTable(){
        // IF NOT EXISTS lets this run on every enable without touching an existing table. No
        // column is unique, so only the check in onJoin keeps rows from being duplicated.
        try {
            Statement state = Main.conn.createStatement();
            state.executeUpdate("CREATE TABLE IF NOT EXISTS `CoinsPlayers` " +
                    "(`UUID` VARCHAR(36), `Player` VARCHAR(36), "
                    + "`Coins` INT, `UltiCoins` INT)");
        } catch(SQLException e) {
            System.out.println("================================");
            System.out.println("The table could not be created");
            System.out.println("================================");
            System.err.println(e);
            e.printStackTrace();

        }
    }

    //listener a l'entrer du joueur
    @EventHandler
    public void onJoin(PlayerJoinEvent e){
        // The rename runs before the existence check, so for a new player it matches no row; their
        // name is stored by the insert below instead.
        Player p = e.getPlayer();
        boolean exist = false;

        //set le pseudo a chaque entrer du joueur en partie cela change son nom sql pour qu'il soit au meme nom
        APICoins.setpseudo(p, p.getName());

        //verifie si le joueur est deja en table
        try (ResultSet rs = Update.Query("SELECT `Coins`, `UltiCoins` FROM `CoinsPlayers` WHERE `UUID`='" + p.getUniqueId() + "'")) {
            // Any row at all counts as present; its values are not read.
            while(rs.next()){
                exist = true;
            }
        } catch(Exception err){
            System.err.println(err);
            err.printStackTrace();
            //sans reponse on n'ajoute pas de doublon, la verification se refait a sa prochaine entree
            exist = true;
        }

        //enregistre les infos dans la table quand il join mais uniquement si il est absent en table
        if(!exist) {
            // New players always start with the literal 0 Coins and 0 UltiCoins written here.
            try (PreparedStatement ps = Main.conn.prepareStatement("INSERT INTO `CoinsPlayers` " +
                    "(`UUID`, `Player`, `Coins`, `UltiCoins`) " +
                    "VALUES (?, ?, '0', '0')")) {
                ps.setString(1, p.getUniqueId().toString());
                ps.setString(2, p.getName());
                ps.executeUpdate();
            } catch(Exception err){
                System.err.println(err);
                err.printStackTrace();
            }
        }
    }
}
