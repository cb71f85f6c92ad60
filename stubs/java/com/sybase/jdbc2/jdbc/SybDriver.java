package com.sybase.jdbc2.jdbc;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * Stand-in for the Sybase JDBC driver, which is not available here: it accepts
 * jdbc:sybase:Tds:HOST:PORT and hands the connection to MariaDB Connector/J at
 * jdbc:mariadb://HOST:PORT/, where the catalog database stands in for the Sybase server.
 */
public class SybDriver implements Driver {
    private static final String PREFIX = "jdbc:sybase:Tds:";

    static {
        try {
            DriverManager.registerDriver(new SybDriver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(PREFIX);
    }

    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        // Unlike the Sybase driver, which speaks TDS itself, this forwards HOST:PORT to MariaDB.
        return DriverManager.getConnection("jdbc:mariadb://" + url.substring(PREFIX.length()) + "/", info);
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    public int getMajorVersion() {
        return 1;
    }

    public int getMinorVersion() {
        return 0;
    }

    public boolean jdbcCompliant() {
        return false;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
