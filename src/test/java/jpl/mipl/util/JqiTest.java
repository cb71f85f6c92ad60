/*
 * Tests the connection setup used by jqi and IssDb. main reads the server entry from the
 * interfaces file found under ProgramRun.SYBASE. IssDb.setProps opens the DB Connection dialog
 * when no password is found. A helper thread waits for that dialog, fills the password and
 * database on the Swing event thread and clicks OK while the test thread is in setProps. The typed
 * values then show up in IssDb and in a saved .jqi file, and a header round trip through the
 * catalog shows the connection works.
 */
package jpl.mipl.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.Map;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import jpl.mipl.Catalog;
import jpl.mipl.ProgramRun;
import jpl.mipl.uplink.tour.IssDb;
import jpl.mipl.uplink.tour.IssIoiHeader;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JqiTest {
    @TempDir
    File dir;

    @Test
    void mainFindsTheServerInTheInterfacesFile() throws Exception {
        ProgramRun run = ProgramRun.run(dir, Map.of("SYBASE", ProgramRun.SYBASE), "jpl.mipl.util.jqi");
        assertTrue(run.out.contains("servername is miplDev\nserver is localhost:3306\n"), run.all());
        assertTrue(run.out.contains("sybase URL is jdbc:sybase:Tds:localhost:3306\n"), run.all());
    }

    /**
     * With no password from the password server the dialog opens; what is typed there reaches the
     * connection, and the header written through IssDb comes back from the catalog.
     */
    @Test
    void dialogHandsTheTypedValuesToTheCatalogConnection() throws Exception {
        String db = Catalog.fresh("jqi");
        // user.home points into the temporary directory, where the .jqi properties file is then
        // written and read back.
        System.setProperty("user.home", dir.getPath());
        IssDb issDb = new IssDb();
        Thread typist = new Thread(() -> {
            try {
                JDialog dialog = waitForDialog();
                // invokeAndWait runs the edits and the click on the event thread and holds the
                // typist until they finish.
                SwingUtilities.invokeAndWait(() -> {
                    find(dialog, JPasswordField.class, 0).setText(Catalog.PASSWORD);
                    // JPasswordField extends JTextField, so the password field counts as one of
                    // the four text fields, and index 3 is the database field.
                    find(dialog, JTextField.class, 3).setText(db);  // user, password, server, database
                    // Buttons are checked in component order until the one labelled OK; find
                    // throws an AssertionError if none is left.
                    for (int i = 0; ; i++) {
                        JButton button = find(dialog, JButton.class, i);
                        if (button.getText().equals("OK")) {
                            button.doClick();
                            break;
                        }
                    }
                });
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        typist.start();
        // The test thread calls setProps while the typist answers the dialog; join then waits for
        // the typist to finish.
        issDb.setProps(new String[] {"-user", Catalog.USER, "-serv", "miplDev"});
        typist.join();
        assertEquals(db, issDb.getDatabase());
        Properties saved = new Properties();
        saved.load(new java.io.FileInputStream(new File(dir, ".jqi")));
        // The saved password is the mask "*", not the text typed.
        assertEquals("*", saved.getProperty("password"));

        issDb.init();
        IssIoiHeader header = new IssIoiHeader();
        header.setTriggerNumber(21);
        header.setValidBeginTime("2004-123T00:00:00");
        header.setValidEndTime("2004-124T00:00:00");
        header.setTelemetryRate(24);
        header.setSource("ISS");
        header.setSequenceTitle("S01_TEST");
        header.setInterfaceFilename("s01_test.ioi");
        issDb.addIssParamSetHeader(header);
        // Stores duration 109, 1 NAC image, 0 WAC images and 31 words; the -999 values leave the
        // remaining counts unset.
        issDb.updateIssParamSetHeader(21, "2004-123T00:00:00", 109, 1, 0, 31, -999, -999, -999);
        assertEquals(0, issDb.getDbErrorCount());

        // 12:00 on day 123 lies inside the header's valid window, so the header is found; day 125
        // lies outside and gives a header with an empty filename.
        IssIoiHeader read = issDb.getIssParamSetHeader(21, "2004-123T12:00:00.000", -999);
        assertEquals("s01_test.ioi", read.getInterfaceFilename());
        assertEquals("2004-124T00:00:00", read.getValidEndTime());
        assertEquals(109, read.getTriggerDuration());
        assertEquals(1, read.getNacImageCount());
        assertEquals(-999, read.getSepNacWordCount());   // never set
        assertEquals("", issDb.getIssParamSetHeader(21, "2004-125T00:00:00.000", -999).getInterfaceFilename());
    }

    static JDialog waitForDialog() throws InterruptedException {
        // Polls up to 200 times, 100 ms apart (about 20 s in all), for a showing dialog titled DB
        // Connection.
        for (int tries = 0; tries < 200; tries++) {
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing() && "DB Connection".equals(((JDialog) window).getTitle())) {
                    return (JDialog) window;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no DB Connection dialog");
    }

    /**
     * Returns the index-th component of the given type, counted in depth-first order where each
     * child is checked before its own children; throws AssertionError if fewer match.
     */
    static <T extends Component> T find(Container container, Class<T> type, int index) {
        // A one-element array lets every recursive call share one match counter.
        int[] seen = {0};
        T found = find(container, type, index, seen);
        if (found == null) {
            throw new AssertionError("no " + type.getSimpleName() + " " + index);
        }
        return found;
    }

    private static <T extends Component> T find(Container container, Class<T> type, int index, int[] seen) {
        for (Component c : container.getComponents()) {
            // The counter moves only on a type match, because && skips the increment otherwise.
            if (type.isInstance(c) && seen[0]++ == index) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                T found = find((Container) c, type, index, seen);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
