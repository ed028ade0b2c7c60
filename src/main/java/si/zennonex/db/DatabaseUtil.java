/*
 * Opens, configures and closes JDBC connections and runs lists of SQL statements on them,
 * reporting most failures by logging instead of throwing. openConnection builds a PostgreSQL URL
 * and returns null when the type is not PostgreSQL or connecting fails. setScheme then sets the
 * search path, and executeStatements checks the connection before running commands in order and
 * returns a RestResponse. Callers must check for a null connection and a failed response.
 */
package si.zennonex.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

import si.zennonex.json.RestResponse;

import org.apache.log4j.Logger;

public class DatabaseUtil {

    private static final Logger log = Logger.getLogger(DatabaseUtil.class);

    /**
     * Database type codes for openConnection; only DB_TYPE_POSTGRESQL opens a connection, and
     * DB_TYPE_H2 yields null.
     */
    public static final Integer DB_TYPE_POSTGRESQL = 1;
    public static final Integer DB_TYPE_H2 = 2;

    public static void closeConnection(Connection connection) {
        if (connection != null) {
            try {
                connection.close();
            } catch (SQLException ex) {
                log.error(ex.getMessage(), ex);
            }
        }
    }

    /**
     * Returns SUCCESS, or FAILD with the exception message as data when the ping, any command or a
     * close fails. Execution stops at the first failing command, and nothing here undoes the
     * earlier ones.
     */
    public static RestResponse executeStatements(Connection connection, List<String> command) {

        RestResponse response = RestResponse.SUCCESS();

        Statement st = null;
        ResultSet rs = null;

        try {

            // Ping database connection
            st = connection.createStatement();
            // Pings with a simple query so a dead connection fails before any command runs.
            rs = st.executeQuery("SELECT VERSION()");
            rs.next();
            rs.close();
            st.close();

            for (String c : command) {
                System.out.println(c);
                st = connection.createStatement();
                st.execute(c);
                st.close();
                // Cleared so the finally block does not close this statement a second time.
                st = null;
            }

        } catch (Exception ex) {
            log.error(ex.getMessage(), ex);

            response = RestResponse.FAILD();
            response.setData(ex.getMessage());

        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
                if (st != null) {
                    st.close();
                }
            } catch (SQLException ex) {
                log.error(ex.getMessage(), ex);

                response = RestResponse.FAILD();
                response.setData(ex.getMessage());
            }
        }

        return response;
    }

    public static Connection openConnection(Integer dbType, String host, Integer port, String database, String username, String password) {

        Connection cn = null;

        if (dbType.equals(DB_TYPE_POSTGRESQL)) {

            // Database connect
            String connectionURL = "jdbc:postgresql://" + host + ":" + port.toString() + "/" + database;

            try {
                Class.forName("org.postgresql.Driver");
                cn = DriverManager.getConnection(connectionURL, username, password);
                
                
            } catch (ClassNotFoundException ex) {
                log.error(ex.getMessage(), ex);
            } catch (Exception ex) {
                log.error(ex.getMessage(), ex);
            }
        }

        return cn;

    }

    /**
     * Same as the host and port overload, but fixed to localhost on port 5432.
     */
    public static Connection openConnection(Integer dbType, String database, String username, String password) {

        Connection cn = null;

        if (dbType.equals(DB_TYPE_POSTGRESQL)) {

            // Database connect
            String connectionURL = "jdbc:postgresql://localhost:5432/" + database;

            try {
                Class.forName("org.postgresql.Driver");
                cn = DriverManager.getConnection(connectionURL, username, password);
            } catch (ClassNotFoundException ex) {
                log.error(ex.getMessage(), ex);
            } catch (Exception ex) {
                log.error(ex.getMessage(), ex);
            }
        }

        return cn;

    }
    
    /**
     * Sets the PostgreSQL search_path for later unqualified names on this connection; SQL failures
     * are printed, not thrown.
     */
    public static void setScheme(Connection cn, String scheme) {
        try {
            Statement stmt = cn.createStatement();
            try {
                stmt.execute("set search_path to " + scheme);
            } finally {
                stmt.close();
            }
            
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }
}
