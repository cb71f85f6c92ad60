/*
 * Starts a stream factory from jpl.mipl.tlm.factory on a free local port with hosts alpha and
 * beta, then runs the admin commands as separate programs that find it through the naming service
 * at that port. The test checks the limits the commands set and show, the errors for an unknown
 * mission and for an unreachable directory server, that ShutDownSystem stops the factory, and that
 * a command afterwards cannot reach it.
 */
package jpl.mipl.tlm.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import jpl.mipl.ProgramRun;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The admin commands against the stream factory stand-in, started here on a free local port. */
class TlmAdminTest {
    @TempDir
    File dir;

    /**
     * These two system properties are what ClientHelper's ORB uses to find the naming service, so
     * every command talks to the factory started below.
     */
    ProgramRun command(int port, String name, String... args) throws Exception {
        return ProgramRun.run(dir, Map.of(), List.of("-Dorg.omg.CORBA.ORBInitialHost=localhost",
                "-Dorg.omg.CORBA.ORBInitialPort=" + port), "jpl.mipl.tlm.admin." + name, args);
    }

    @Test
    void commandsSetShowAndShutDownTheFactory() throws Exception {
        int port;
        // Binding port 0 gets a free port from the system; the socket is closed at once so the
        // factory can bind that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        File log = new File(dir, "factory.log");
        Process factory = ProgramRun.start(dir, Map.of(), List.of(), log, new File(dir, "factory.err"),
                "jpl.mipl.tlm.factory.StreamFactoryStandIn", String.valueOf(port), "alpha", "beta");
        try {
            // Waits until the factory writes ready to its log, for at most 300 tries of 100 ms,
            // and fails early if the process has died.
            for (int tries = 0; !ProgramRun.read(log).contains("ready"); tries++) {
                assertTrue(tries < 300 && factory.isAlive(), "the stand-in did not start");
                Thread.sleep(100);
            }
            ProgramRun hosts = command(port, "ListHosts");
            assertEquals("alpha\nbeta\n", hosts.out, hosts.all());

            // SetLimit takes three forms. A host and a count set the host's limit. A mission and
            // hosts set the hosts the mission may use. A host, a mission and a count set a
            // per-mission limit. The mission name is matched in any case, so cassini is accepted
            // and shown as CASSINI.
            command(port, "SetLimit", "alpha", "3");
            command(port, "SetLimit", "CASSINI", "alpha", "beta");
            command(port, "SetLimit", "beta", "cassini", "2");
            ProgramRun unknown = command(port, "SetLimit", "GALILEO", "all");
            assertEquals(1, unknown.exitCode);
            assertTrue(unknown.err.contains("'GALILEO' is not a valid mission name."), unknown.all());
            ProgramRun shown = command(port, "ShowLimits");
            assertEquals("Host\tMax Num Streams\n----\t---------------\nalpha\t3\n\n"
                    + "Project\tAllowed Hosts\n-------\t-------------\nCASSINI\talpha\n\tbeta\n\n"
                    + "Host\tProject\tMax Num Streams\n----\t-------\t---------------\nbeta\tCASSINI\t2\n", shown.out, shown.all());
            // all empties CASSINI's list of allowed hosts.
            command(port, "SetLimit", "CASSINI", "all");
            assertTrue(command(port, "ShowLimits").out.contains("Project\tAllowed Hosts\n-------\t-------------\n\n"));

            // A directory server that can't be reached refuses, as a user who isn't an administrator.
            ProgramRun noDirectory = ProgramRun.run(dir, Map.of("TLM_LDAP_HOST", "localhost"), "jpl.mipl.tlm.admin.ListHosts");
            // TLM_LDAP_HOST names a host with no directory server, so the command is refused with
            // exit code 1 and the two lines below.
            assertEquals(1, noDirectory.exitCode, noDirectory.all());
            assertEquals("Error: Authorization database could not be reached.\n"
                    + "You must be a TPS administrator to run this program.\n", noDirectory.err);

            ProgramRun shutDown = command(port, "ShutDownSystem");
            assertEquals(0, shutDown.exitCode, shutDown.all());
            // The factory process has to exit on its own within 60 seconds of the command.
            assertTrue(factory.waitFor(60, TimeUnit.SECONDS), "the factory did not stop");

            // The ORB retries a refused connection for a minute by default; a second is enough here.
            ProgramRun none = ProgramRun.run(dir, Map.of(), List.of("-Dorg.omg.CORBA.ORBInitialHost=localhost",
                    "-Dorg.omg.CORBA.ORBInitialPort=" + port, "-Dcom.sun.corba.ee.transport.ORBTCPConnectTimeouts=250:1000:100:1000"),
                    "jpl.mipl.tlm.admin.ListHosts");
            // The expected warning assumes the test's environment does not set TLM_LDAP_HOST; the
            // error text comes from ClientHelper's SystemException branch.
            assertTrue(none.err.startsWith("Warning: Environment variable TLM_LDAP_HOST not set.  Authorization disabled.\n"
                    + "Error: Could not reach the stream factory"), none.all());
        } finally {
            // The factory is killed even when an assertion fails, so it never outlives the test.
            factory.destroyForcibly();
        }
    }
}
