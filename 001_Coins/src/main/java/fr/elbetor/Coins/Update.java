package fr.elbetor.Coins;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class Update {

    //requete sql, le resultat reste ouvert pour la boucle de l'appelant; le fermer ferme la requete
    public static ResultSet Query(String sql) throws SQLException {
        // Uses the shared Main.conn, which must already be open.
        Statement state = Main.conn.createStatement();
        state.closeOnCompletion();
        return state.executeQuery(sql);
    }

    //mise a jour sql
    public static void Update(String sql) {
        try (Statement state = Main.conn.createStatement()) {
            state.executeUpdate(sql);
        } catch(SQLException err){
            System.err.println(err);
            err.printStackTrace();
        }
    }
}
