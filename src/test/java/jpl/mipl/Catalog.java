package jpl.mipl;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The catalog MariaDB of scripts/build-and-test.sh: user and password "catalog", allowed every
 * database named catalog*.  Each test class makes a fresh database of its own.
 */
public final class Catalog {
    public static final String USER = "catalog";
    public static final String PASSWORD = "catalog";

    /** Drops and creates catalog_NAME with the schema of src/main/sql/catalog.sql. */
    public static String fresh(String name) throws Exception {
        String db = "catalog_" + name;
        // Dropping first lets each run start empty, even after an earlier run failed. NAME goes
        // into the SQL unquoted, so it must be letters, digits and underscores.
        mariadb(null, "DROP DATABASE IF EXISTS " + db + "; CREATE DATABASE " + db + ";");
        // The schema runs in a second call, so its statements land in the new database.
        mariadb(db, ProgramRun.read(new File(ProgramRun.BASE, "src/main/sql/catalog.sql")));
        return db;
    }

    /** The environment a catalog run gets, as the README gives it. */
    public static Map<String, String> env() {
        // SYBASE points at the stub folder. The password reaches the job only through this map,
        // because ProgramRun strips any inherited PWDCLIENT_PASSWORD.
        return Map.of("SYBASE", ProgramRun.SYBASE, "PWDCLIENT_PASSWORD", PASSWORD);
    }

    /** The connection options of every catalog job, followed by the job's own arguments. */
    public static String[] options(String db, String... args) {
        List<String> all = new ArrayList<>(List.of("-user", USER, "-serv", "miplDev", "-data", db));
        all.addAll(List.of(args));
        return all.toArray(new String[0]);
    }

    /** Runs one statement, its values given as parameters. */
    public static void sql(String db, String statement, Object... values) throws Exception {
        try (Connection c = connect(db); PreparedStatement s = c.prepareStatement(statement)) {
            for (int i = 0; i < values.length; i++) {
                // JDBC parameters are numbered from 1.
                s.setObject(i + 1, values[i]);
            }
            s.execute();
        }
    }

    /** The rows of a query, each as its columns' text joined by '|'. */
    public static List<String> rows(String db, String query) throws Exception {
        List<String> rows = new ArrayList<>();
        try (Connection c = connect(db); Statement s = c.createStatement(); ResultSet rs = s.executeQuery(query)) {
            ResultSetMetaData meta = rs.getMetaData();
            while (rs.next()) {
                StringBuilder row = new StringBuilder();
                for (int i = 1; i <= meta.getColumnCount(); i++) {
                    // SQL NULL comes back as null and is appended as the text "null"; for example,
                    // (1, NULL, 'x') gives "1|null|x".
                    row.append(i > 1 ? "|" : "").append(rs.getString(i));
                }
                rows.add(row.toString());
            }
        }
        return rows;
    }

    private static Connection connect(String db) throws Exception {
        return DriverManager.getConnection("jdbc:mariadb://localhost:3306/" + db, USER, PASSWORD);
    }

    private static void mariadb(String db, String script) throws Exception {
        List<String> command = new ArrayList<>(List.of("mariadb", "-h", "127.0.0.1", "-u", USER, "-p" + PASSWORD));
        if (db != null) {
            command.add(db);
        }
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        // The script goes in on standard input, which must be closed or mariadb keeps waiting for
        // more.
        p.getOutputStream().write(script.getBytes("UTF-8"));
        p.getOutputStream().close();
        // All output is read before waitFor, so a full pipe can't stall the client. Standard error
        // is merged into it for the message.
        String output = new String(p.getInputStream().readAllBytes());
        if (p.waitFor() != 0) {
            throw new IllegalStateException("mariadb: " + output);
        }
    }
}
