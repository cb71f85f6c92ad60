/*
 * Drives RemoteCC end to end and RunCommand on its own. The remote test sets FEI_ROOT inside the
 * temporary directory and puts a command directory under ProgramRun.BASE first on PATH, so the
 * transfer commands RemoteCC runs are found there. It then checks the fetched log and that every
 * server directory is emptied by the end of the run.
 */
package jpl.mipl.uplink.tour;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import jpl.mipl.ProgramRun;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** RemoteCC through the FEI stand-ins in stubs/fei, whose server side runs the project's checker. */
class RemoteCCTest {
    @TempDir
    File dir;

    @Test
    void checksIssFilesRemotelyAndFetchesTheLog() throws Exception {
        String ioi = ProgramRun.resource("iss/s01_multi.ioi");
        ProgramRun.write(new File(dir, "a.ioi"), ioi);
        // b.ioi gets the invalid exposure time. RemoteCC still exits 0, and the rejection shows up
        // only in the fetched log.
        ProgramRun.write(new File(dir, "b.ioi"), ioi.replaceFirst("EXPOSURE_TIME = 5", "EXPOSURE_TIME = 7"));
        // The PATH entry comes first so its commands take precedence over any of the same name
        // later on the path.
        Map<String, String> env = Map.of("FEI_ROOT", dir + "/fei", "PATH", ProgramRun.BASE + "/stubs/fei:" + System.getenv("PATH"));
        ProgramRun run = ProgramRun.run(dir, env, "jpl.mipl.uplink.tour.RemoteCC", "a.ioi", "b.ioi", "-type", "ISS", "-log", "out/check.log");
        assertEquals(0, run.exitCode, run.all());
        assertTrue(run.out.contains("Files added to server successfully"), run.all());
        assertTrue(run.out.endsWith("Created log file out/check.log\n\nRemote Constraint Checker (RCC) completed successfully.\n"), run.all());
        String log = ProgramRun.read(new File(dir, "out/check.log"));
        assertTrue(log.contains("Input interface file is a.ioi\nExecution Time for Macro 13"), log);
        assertTrue(log.contains("Input interface file is b.ioi\nError on line 16: EXPOSURE_TIME value of 7 is not a valid value."), log);
        // Each directory under fei must be empty once RemoteCC exits.
        for (File server : new File(dir, "fei").listFiles()) {
            assertEquals(0, server.list().length, server + " is cleaned at exit");
        }
    }

    @Test
    void commandOutputFillingOnePipeWhileTheOtherIsReadDoesNotBlock() throws Exception {
        File script = new File(dir, "noisy.sh");
        // The script writes 200000 x characters to stderr with no newline, then one line to
        // stdout. RunCommand must drain stderr while it waits on stdout, or the child blocks on a
        // full pipe and the preemptive timeout fails the test.
        ProgramRun.write(script, "head -c 200000 /dev/zero | tr '\\0' x >&2\necho done\n");
        RunCommand command = new RunCommand();
        assertTimeoutPreemptively(Duration.ofSeconds(30), () -> {
            command.Run("sh " + script);
            assertEquals(List.of("done"), command.getStdOut());
            // With no newline in the output, all 200000 characters arrive as the first stderr
            // line; the cast is needed because the list element is read as an Object.
            assertEquals(200000, ((String) command.getStdError().get(0)).length());
        });
    }

    @Test
    void refusesACallWithoutType() throws Exception {
        ProgramRun.write(new File(dir, "a.ioi"), ProgramRun.resource("iss/s01_multi.ioi"));
        ProgramRun run = ProgramRun.run(dir, Map.of(), "jpl.mipl.uplink.tour.RemoteCC", "a.ioi");
        // Without -type RemoteCC exits 1 and names the missing option.
        assertEquals(1, run.exitCode);
        assertTrue(run.out.contains("-type must be present on the command line."), run.all());
    }
}
