/*
 * Collects database connection settings (user name, password, server name, resolved server
 * address, database, DBMS type and OS) in one Properties object, first filled from a .jqi file in
 * the user's home directory and then given defaults. The password is first sought from a PWDClient
 * built from the current user and server name; if that yields nothing, a modal Swing dialog asks
 * the user, and its OK button copies the field values back into the properties. Each change of
 * server name also resolves a host and port by reading the interfaces file under the directory
 * named by the SYBASE environment variable, and that address forms the JDBC URL. After a query the
 * settings are written back to the file with the password stored as "*".
 */
package jpl.mipl.util;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import jpl.mipl.mdms.pwdclient.PWDClient;

/**
 * <p>
 * Jpl query interface: gathers the user name, password, server, database and DBMS type
 * needed to connect to a database.
 * </p>
 */
public class jqi {
    String version = "jqi  version 0.009  November 25, 2002.";
    String copyright = "Copyright 2002, The Jet Propulsion Laboratory.  All rights reserved.";
    /**
     * Single store behind every getter and setter, keyed by "user", "password", "server",
     * "serverName", "database", "dbmsType" and "os"; this whole map is what saveProps writes to
     * the file.
     */
    private Properties props = new Properties();
    String filename = System.getProperty("user.home") + "/.jqi";
    File pFile = new File(filename);
    JFrame myFrame;
    JDialog myDialog;
    JLabel userNameLabel;
    JTextField userNameText;
    JLabel passwordLabel;
    JPasswordField passwordText;
    JLabel serverLabel;
    JTextField serverText;
    JButton okButton;
    JButton cancelButton;
    JLabel database;
    JLabel dbmsType;
    JTextField databaseText;
    JTextField dbmsTypeText;
    GridBagConstraints gridBagConstraints2;

    /**
     * Construction already does real work: loadProps reads the file, runs external printenv
     * commands and may ask the PWDClient for a password.
     */
    public jqi() {
        loadProps();
    }

    /**
     * Returns true only when a non-empty password came back and was stored. Any exception from
     * getPassword is swallowed, leaving "" so the result is false. It reads the current user and
     * server name, so callers set those first.
     */
    private boolean tryPwServer() {
        PWDClient myClient = new PWDClient(this.getUserName(), this.getServerName());
        String password = "";

        try {
            password = myClient.getPassword();
        } catch (Exception e) {

        }
        if (password != null && !password.equals("")) {
            this.setPassword(password);
            return true;
        }

        return false;
    }

    /**
     * Only builds the components; addGUIelements must run next to lay them out. The dialog is
     * modal, so setVisible(true) in queryProps blocks until it is disposed. Text fields start with
     * the current property values, while the password field always starts empty. The column count
     * of 1 is tiny, so widths come from ipadx in the layout.
     */
    private void createGUI() {
        myFrame = new JFrame();
        myDialog = new JDialog(myFrame, "DB Connection", true);
        userNameLabel = new JLabel();
        userNameText = new JTextField(this.getUserName(), 1);
        passwordLabel = new JLabel();
        passwordText = new JPasswordField(1);
        serverLabel = new JLabel();
        serverText = new JTextField(this.getServerName(), 1);
        cancelButton = new JButton();
        okButton = new JButton();
        database = new JLabel();
        dbmsType = new JLabel();
        databaseText = new JTextField(this.getDatabase(), 1);
        dbmsTypeText = new JTextField(this.getDbmsType(), 1);

        myDialog.getContentPane().setLayout(new GridBagLayout());
        // The size must be set before getWidth and getHeight are read below, or the centring would
        // use a zero size.
        myDialog.setSize(205, 185);
        myDialog.setResizable(false);

        myFrame.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        myDialog.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        int screenW = screenSize.width;
        int screenH = screenSize.height;
        int dialogW = myDialog.getWidth();
        int dialogH = myDialog.getHeight();
        // Integer division centres the dialog; for example, on a 1920x1080 screen a 205x185 dialog
        // gets x = 960 - 102 = 858 and y = 540 - 92 = 448.
        int newX = screenW / 2 - dialogW / 2;
        int newY = screenH / 2 - dialogH / 2;
        myDialog.setLocation(newX, newY);

        // Closing the window disposes everything without copying fields back, so it behaves like
        // Cancel.
        myDialog.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        myDialog.setVisible(false);
                        myDialog.dispose();
                        myFrame.dispose();
                    }
                });
            }
        });
    }

    /**
     * State 0 is Frame.NORMAL. The null check matters because myFrame exists only after createGUI
     * has run.
     */
    public void windowDeiconified(WindowEvent event) {
        try {
            if (myFrame != null) {
                myFrame.setState(0);
            }
        } catch (Exception e) {
        }
    }

    /**
     * State 1 is Frame.ICONIFIED; the same null guard applies.
     */
    public void windowIconified(WindowEvent event) {
        try {
            if (myFrame != null) {

                myFrame.setState(1);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Labels go in column 0, right-aligned, and their fields in column 1 on rows 1 to 5, with the
     * buttons on row 7. GridBagLayout gives empty rows no height, so rows 0 and 6 leave no gap.
     */
    private void addGUIelements() {
        userNameLabel.setText("   Username:");
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.ipadx = 25;
        gridBagConstraints2.anchor = GridBagConstraints.EAST;
        myDialog.getContentPane().add(userNameLabel, gridBagConstraints2);

        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.ipadx = 75;
        gridBagConstraints2.anchor = GridBagConstraints.WEST;
        myDialog.getContentPane().add(userNameText, gridBagConstraints2);

        passwordLabel.setText("   Password:");
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 2;
        gridBagConstraints2.ipadx = 25;
        gridBagConstraints2.anchor = GridBagConstraints.EAST;
        myDialog.getContentPane().add(passwordLabel, gridBagConstraints2);

        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 2;
        gridBagConstraints2.ipadx = 75;
        gridBagConstraints2.anchor = GridBagConstraints.EAST;
        myDialog.getContentPane().add(passwordText, gridBagConstraints2);

        serverLabel.setText("     Server:");
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 3;
        gridBagConstraints2.ipadx = 25;
        gridBagConstraints2.anchor = GridBagConstraints.EAST;
        myDialog.getContentPane().add(serverLabel, gridBagConstraints2);

        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 3;
        gridBagConstraints2.ipadx = 75;
        gridBagConstraints2.anchor = GridBagConstraints.EAST;
        myDialog.getContentPane().add(serverText, gridBagConstraints2);

        database.setText("   Database:");
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 4;
        gridBagConstraints2.ipadx = 25;
        gridBagConstraints2.anchor = GridBagConstraints.EAST;
        myDialog.getContentPane().add(database, gridBagConstraints2);

        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 4;
        gridBagConstraints2.ipadx = 75;
        myDialog.getContentPane().add(databaseText, gridBagConstraints2);


        dbmsType.setText("  DBMS Type:");
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 5;
        gridBagConstraints2.ipadx = 25;
        gridBagConstraints2.anchor = GridBagConstraints.EAST;
        myDialog.getContentPane().add(dbmsType, gridBagConstraints2);

        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 5;
        gridBagConstraints2.ipadx = 75;
        myDialog.getContentPane().add(dbmsTypeText, gridBagConstraints2);


        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 7;
        gridBagConstraints2.ipadx = 20;
        myDialog.getContentPane().add(okButton, gridBagConstraints2);
        okButton.setText("OK");
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 7;
        gridBagConstraints2.ipadx = 10;
        myDialog.getContentPane().add(cancelButton, gridBagConstraints2);
        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });
    }

    /**
     * setServerName also re-resolves the server address, so pressing OK can start an external
     * process and a file read on the event thread. The password char array is turned into a String
     * before it is stored.
     */
    private void okButtonActionPerformed(ActionEvent evt) {
        this.setUserName(userNameText.getText());
        this.setPassword(new String(passwordText.getPassword()));
        this.setServerName(serverText.getText());
        this.setDatabase(databaseText.getText());
        this.setDbmsType(dbmsTypeText.getText());
        this.myDialog.setVisible(false);
        this.myDialog.dispose();
        this.myFrame.dispose();
    }

    /**
     * Leaves every property as it was. Because queryProps cleared the password before showing the
     * dialog, it stays "".
     */
    private void cancelButtonActionPerformed(ActionEvent evt) {
        this.myDialog.setVisible(false);
        this.myDialog.dispose();
        this.myFrame.dispose();
    }


    /**
     * Stores the fields just as OK does, then disposes the windows.
     */
    private void closeDialog(WindowEvent evt) {
        this.setUserName(userNameText.getText());
        this.setPassword(new String(passwordText.getPassword()));
        this.setServerName(serverText.getText());
        this.setDatabase(databaseText.getText());
        this.setDbmsType(dbmsTypeText.getText());
        this.myDialog.setVisible(false);
        this.myDialog.dispose();
        this.myFrame.dispose();
    }


    /**
     * Options match by prefix, so "-username" counts as "-user", and each takes the next argument
     * as its value. The password is reset to "" first so that only a password found after the user
     * and server options are applied counts.
     */
    public void setProps(String[] args) {
        this.setPassword("");
        for (int i = 0; i < args.length; i++) {
            if (args[i].startsWith("-user")) {
                this.setUserName(args[i + 1]);
            } else if (args[i].startsWith("-serv")) {
                this.setServerName(args[i + 1]);
            } else if (args[i].startsWith("-data")) {
                this.setDatabase(args[i + 1]);
            } else if (args[i].startsWith("-dbms")) {
                this.setDbmsType(args[i + 1]);
            } else if (args[i].startsWith("-pass")) {
                System.out.println(" \nWarning: -pass is not a valid option. Command line passwords are no longer accepted.  Obtain a kerberos ticket or use the GUI.\n");
            }
        }
        // Both "" and the "*" placeholder mean there is no password yet; the PWDClient is asked
        // again with the possibly changed user and server.
        if (this.getPassword().equals("") || this.getPassword().equals("*")) {
            this.tryPwServer();
        }
        // still no password: ask for it
        if (this.getPassword().equals("") || this.getPassword().equals("*")) {
            this.queryProps();
        }
    }

    /**
     * Sets all values directly, with no PWDClient lookup, no dialog and no save to file.
     */
    public void sendProps(String user, String passwd, String db, String dbms, String serv) {
        this.setUserName(user);
        this.setPassword(passwd);
        this.setServerName(serv);
        this.setDatabase(db);
        this.setDbmsType(dbms);
    }

    /**
     * Clears the password, then shows the dialog only when the PWDClient gives none. Since the
     * dialog is modal, the lines after it run once the user has closed it.
     */
    public void queryProps() {
        this.setPassword("");
        if (tryPwServer() == false) {
            createGUI();
            addGUIelements();
            myDialog.setVisible(true);
        }

        // Re-resolves the address from the final server name, then writes the settings, including
        // a cancelled or empty result, to the file.
        this.setServer(this.parseServerString(this.getServerName()));
        this.saveProps();
    }


    /**
     * A missing or unreadable file only prints a message, and the defaults below still apply.
     */
    private void loadProps() {
        if (pFile.exists()) {
            try (FileInputStream fIn = new FileInputStream(pFile)) {
                props.load(fIn);
            } catch (Exception e) {
                System.out.println("Error reading " + filename);
                System.out.println(e);
            }
        }

        // These two always overwrite whatever the file held. "*" marks the password as absent,
        // which matches what saveProps writes.
        this.setDbmsType("Sybase");
        this.setPassword("*");
        // The OS name picks the address format in parseServerLine, so it must be set before
        // setServerName runs below.
        this.setOs(System.getProperty("os.name"));
        if (this.getUserName() == null || this.getUserName().equals("")) {
            this.setUserName(System.getProperty("user.name"));
        }
        // With no stored server name, the SELCAT value picks one: "d", "t" or "o" each map to a
        // name, and anything else, including "", falls back to the same name as "d". setServerName
        // then resolves the address.
        if (this.getServerName() == null || this.getServerName().equals("")) {
            if (this.getSelCat().equals("d")) {
                this.setServerName("miplDev");
            } else if (this.getSelCat().equals("t")) {
                this.setServerName("miplTest");
            } else if (this.getSelCat().equals("o")) {
                this.setServerName("MIPS1");
            } else {
                this.setServerName("miplDev");
            }
        }
        // The password was just set to "*", so this check always passes and the PWDClient is
        // always asked here.
        if (this.getPassword().equals("") || this.getPassword().equals("*")) {
            this.tryPwServer();
        }
        if (this.getDatabase() == null || this.getDatabase().equals("")) {
            this.setDatabase("master");
        }
    }

    private void saveProps() {
        // The real password is swapped for "*" only while storing, then put back, so the file
        // never holds it while the caller still can use it. The file is overwritten with every
        // key.
        try (FileOutputStream fOut = new FileOutputStream(pFile)) {
            String tmpPass = new String(props.getProperty("password"));
            props.setProperty("password", "*");
            props.store(fOut, "JQI Properties");
            props.setProperty("password", tmpPass);
        } catch (IOException e) {
            System.out.println("Error writing " + filename);
            System.out.println(e);
        } catch (Exception e) {
            System.out.println(e);
        }
    }


    public String getUserName() {
        return props.getProperty("user");
    }

    public void setUserName(String user) {
        props.setProperty("user", user);
    }

    public String getPassword() {
        return props.getProperty("password");
    }

    public void setPassword(String pass) {
        props.setProperty("password", pass);
    }

    private void setServer(String serv) {
        props.setProperty("server", serv);
    }

    /**
     * Holds the host:port string from parseServerString; it is "" when no matching entry was
     * found.
     */
    public String getServer() {
        return props.getProperty("server");
    }

    public String getDatabase() {
        return props.getProperty("database");
    }

    public void setDatabase(String db) {
        props.setProperty("database", db);
    }

    public String getDbmsType() {
        return props.getProperty("dbmsType");
    }

    public void setDbmsType(String dbms) {
        props.setProperty("dbmsType", dbms);
    }

    public String getOs() {
        return props.getProperty("os");
    }

    private void setOs(String os) {
        props.setProperty("os", os);
    }

    public String getServerName() {
        return props.getProperty("serverName");
    }

    /**
     * Each call runs printenv and reads the interfaces file to keep "server" in step with
     * "serverName".
     */
    public void setServerName(String servName) {
        props.setProperty("serverName", servName);
        this.setServer(this.parseServerString(servName));
    }

    /**
     * For example, a server of "host:4100" gives "jdbc:sybase:Tds:host:4100".
     */
    public String getSybaseUrl() {
        StringBuffer strBuf = new StringBuffer();
        strBuf.append("jdbc:sybase:Tds:");
        strBuf.append(this.getServer());
        return strBuf.toString();
    }

    /**
     * Returns "" when the entry is missing or any step fails, since each exception is printed and
     * the result so far is returned.
     */
    public String parseServerString(String servName) {
        char[] buf = new char[100];
        String line = "";
        String server = "";
        try {
            Process sybase = Runtime.getRuntime().exec("printenv SYBASE");
            new InputStreamReader(sybase.getInputStream()).read(buf);
        } catch (Exception e) {
            System.out.println(e);
            System.out.println("problem reading Sybase environment variable!");
        }

        String syb = new String(buf);
        String sybFile = syb.trim() + "/interfaces";

        File fh = new File(sybFile);
        try (BufferedReader opfbr = new BufferedReader(new FileReader(fh))) {

            while ((line = opfbr.readLine()) != null) {
                // An entry starts at a line whose trimmed text is the server name alone or the
                // name followed by a space, so a longer name that merely begins with it does not
                // match.
                if (!line.trim().startsWith(servName + " ") &&
                        !line.trim().equals(servName)) {
                    continue;
                }
                // scan the indented entry lines that follow the server name
                while ((line = opfbr.readLine()).startsWith(" ") || line.startsWith("\t") || line.startsWith("\r")) {
                    if (line.trim().startsWith("query")) {
                        server = parseServerLine(line);
                    }
                }
            }
            return server;
        } catch (IOException e) {
            System.out.println(e);
            System.out.println("Problem opening Sybase interfaces file");
        } catch (Exception e) {
            System.out.println(e);
            System.out.println(line);
        }
        return server;

    }


    /**
     * The format depends on the stored OS name; for any OS other than SunOS, Linux or Irix the
     * result is "".
     */
    private String parseServerLine(String servLine) {
        StringBuffer parsedIp = new StringBuffer();

        if (this.getOs().equalsIgnoreCase("SunOS")) {
            // After the "\x" marker, the four hex digits at offsets 6 to 9 are the port and the
            // eight at offsets 10 to 17 are four two-digit address octets. For example, port
            // digits "1004" give 4100.
            int IpIndex = servLine.indexOf("\\x");
            parsedIp.append(Integer.valueOf(servLine.substring(IpIndex + 10, IpIndex + 12), 16));
            parsedIp.append(".");
            parsedIp.append(Integer.valueOf(servLine.substring(IpIndex + 12, IpIndex + 14), 16));
            parsedIp.append(".");
            parsedIp.append(Integer.valueOf(servLine.substring(IpIndex + 14, IpIndex + 16), 16));
            parsedIp.append(".");
            parsedIp.append(Integer.valueOf(servLine.substring(IpIndex + 16, IpIndex + 18), 16));
            parsedIp.append(":");
            parsedIp.append(Integer.valueOf(servLine.substring(IpIndex + 6, IpIndex + 10), 16));
        } else if (this.getOs().equalsIgnoreCase("Linux") || this.getOs().equalsIgnoreCase("Irix")) {
            // Takes the text after "ether" and a following character, then turns its first space
            // into a colon; for example, "query tcp ether host 4100" gives "host:4100".
            parsedIp.append(servLine.substring(servLine.indexOf("ether") + 6, servLine.length()));
            int index = parsedIp.toString().indexOf(" ");
            parsedIp.replace(index, index + 1, ":");
        }

        return parsedIp.toString();
    }

    /**
     * Runs printenv SELCAT and reads up to five characters. Trimming drops the newline and unused
     * null slots, so "d\n" becomes "d". An unset variable or an error gives "".
     */
    public String getSelCat() {
        char[] buf = new char[5];
        StringBuffer strBuf = new StringBuffer();
        try {
            Process sybase = Runtime.getRuntime().exec("printenv SELCAT");
            new InputStreamReader(sybase.getInputStream()).read(buf);
            String sel = String.valueOf(buf);
            strBuf.append(sel.trim());
        } catch (Exception e) {
            System.out.println(e);
            System.out.println("Error while examining the SELCAT environment variable");
        }
        return strBuf.toString();
    }

    /**
     * @param args  the command line arguments
     */
    public static void main(String args[]) {
        // The constructor alone loads the settings and resolves the server, so these prints show
        // the defaults without any dialog.
        jqi jqi1 = new jqi();
        System.out.println("\n\n------------------------------------");
        System.out.println("jqi test results");
        System.out.println("------------------------------------");
        System.out.println("servername is " + jqi1.getServerName());
        System.out.println("server is " + jqi1.getServer());
        System.out.println("OS name is " + jqi1.getOs());
        System.out.println("sybase URL is " + jqi1.getSybaseUrl());
        System.out.println("------------------------------------");
    }


}
