package fr.elbetor.Coins;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.bukkit.Server;
import org.junit.Before;

// Loads the plugin of the test classpath on the stand-in server, as its host does, against MariaDB's database test.
public abstract class PluginTest {

    protected static final File config = new File("plugins/Coins/config.yml");
    protected Server server;
    protected String started;

    protected interface Step {
        void run() throws Exception;
    }

    @Before
    public void start() throws Exception {
        try (Connection db = db()) {
            // Each test starts with no table, so enabling must create it anew.
            db.createStatement().executeUpdate("DROP TABLE IF EXISTS `CoinsPlayers`");
        }
        config.getParentFile().mkdirs();
        // Written before loading so that the plugin reads this local test database, user root with
        // an empty password, instead of its defaults.
        Files.write(config.toPath(), "host: localhost\nport: 3306\nuser: root\npass: ''\ndatabase: test\n".getBytes(StandardCharsets.UTF_8));
        started = load();
    }

    protected String load() throws Exception {
        server = new Server();
        return output(() -> server.load(getClass().getClassLoader()));
    }

    // what the console shows while the step runs
    protected static String output(Step step) throws Exception {
        PrintStream console = System.out;
        ByteArrayOutputStream shown = new ByteArrayOutputStream();
        // Autoflush puts each println in the buffer straight away; System.err is not caught.
        System.setOut(new PrintStream(shown, true, "UTF-8"));
        try {
            step.run();
        } finally {
            // Restored even when the step throws, or later tests would print into this buffer.
            System.setOut(console);
        }
        return shown.toString("UTF-8");
    }

    protected String type(String line) throws Exception {
        return output(() -> server.handle(line));
    }

    // Alice, an operator, and Bob come online
    protected void joinAliceAndBob() throws Exception {
        type("op Alice");
        type("join Alice");
        type("join Bob");
    }

    protected static Connection db() throws Exception {
        return DriverManager.getConnection("jdbc:mysql://localhost:3306/test", "root", "");
    }

    // the rows of the table as "Player Coins UltiCoins", ordered by name; fails without the table
    protected static String rows() throws Exception {
        try (Connection db = db()) {
            ResultSet rs = db.createStatement().executeQuery("SELECT `Player`, `Coins`, `UltiCoins` FROM `CoinsPlayers` ORDER BY `Player`");
            StringBuilder rows = new StringBuilder();
            while (rs.next()) {
                // For example "Alice 0 0, Bob 7 0"; an empty table gives "".
                rows.append(rows.length() == 0 ? "" : ", ").append(rs.getString(1) + " " + rs.getInt(2) + " " + rs.getInt(3));
            }
            return rows.toString();
        }
    }
}
