package jpl.mipl.mdms.pwdclient;

/**
 * Stand-in for the password server's client, which is not available here.
 * It answers the value of the environment variable PWDCLIENT_PASSWORD, or ""
 * when that is unset, so that jqi opens its dialog.
 */
public class PWDClient {

    public PWDClient(String user, String server) {
    }

    public String getPassword() {
        String password = System.getenv("PWDCLIENT_PASSWORD");
        return password == null ? "" : password;
    }
}
