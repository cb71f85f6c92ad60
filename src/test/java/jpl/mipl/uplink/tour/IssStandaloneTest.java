/*
 * Runs two uplink tour programs as separate processes and checks what they print: IssTiming's
 * prepare and readout tables, and IssIoiHeader's echo of an IOI header with its counts of errors
 * and warnings.
 */
package jpl.mipl.uplink.tour;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Map;

import jpl.mipl.ProgramRun;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class IssStandaloneTest {
    @TempDir
    File dir;

    @Test
    void timingPrintsPrepareAndReadOutTables() throws Exception {
        // Only the first and last rows and the readout table heading at telemetry rate 24 are
        // compared.
        ProgramRun run = ProgramRun.run(dir, Map.of(), "jpl.mipl.uplink.tour.IssTiming");
        assertTrue(run.out.startsWith("Prepare time test\n4.475\t\t4.475\t\t5.475\n"), run.out);
        assertTrue(run.out.contains("ReadOut time test (Telem=24)\n100.0\t\t100.0\t\t200.0\n"), run.out);
        assertTrue(run.out.endsWith("12.0\t\t12.0\t\t24.0\n"), run.out);
    }

    @Test
    void ioiHeaderCountsBadValues() throws Exception {
        // A minimal IOI file with an empty footprint section; @RATE@ is replaced in each case by
        // the telemetry rate under test.
        String header = "HEADER_START\nSOURCE = ISS\nSEQUENCE_TITLE = S01_TEST\nTRIGGER_NUMBER = 13\n"
                + "TELEMETRY_RATE = @RATE@\nVALID_BEGIN_TIME = 2004-123T00:00:00\nVALID_END_TIME = 2004-124T00:00:00\n"
                + "HEADER_END\nFOOTPRINTS_START\nFOOTPRINTS_END\n$$FILE_END\n";
        ProgramRun.write(new File(dir, "good.ioi"), header.replace("@RATE@", "24"));
        // A rate of 24 is expected to pass, and 25 to be rejected as one header error.
        ProgramRun.write(new File(dir, "bad.ioi"), header.replace("@RATE@", "25"));
        ProgramRun good = ProgramRun.run(dir, Map.of(), "jpl.mipl.uplink.tour.IssIoiHeader", "good.ioi");
        assertTrue(good.out.contains("TRIGGER_NUMBER = 13\nTELEMETRY_RATE = 24\n"), good.all());
        assertTrue(good.out.contains("Total header errors: 0\nTotal header warnings: 0"), good.all());
        ProgramRun bad = ProgramRun.run(dir, Map.of(), "jpl.mipl.uplink.tour.IssIoiHeader", "bad.ioi");
        assertTrue(bad.out.contains("TELEMETRY_RATE value of 25 is not a valid value"), bad.all());
        assertTrue(bad.out.contains("Total header errors: 1"), bad.all());
        // A keyword with no value does not swallow the keyword on the next line.
        ProgramRun.write(new File(dir, "empty.ioi"), header.replace("@RATE@", "24").replace("S01_TEST", ""));
        // Removing S01_TEST leaves SEQUENCE_TITLE with no value, which must count as exactly one
        // error while TRIGGER_NUMBER on the next line is still read as 13.
        ProgramRun empty = ProgramRun.run(dir, Map.of(), "jpl.mipl.uplink.tour.IssIoiHeader", "empty.ioi");
        assertTrue(empty.out.contains("TRIGGER_NUMBER = 13\n"), empty.all());
        assertTrue(empty.out.contains("SEQUENCE_TITLE not found in the header.\n"), empty.all());
        assertTrue(empty.out.contains("Total header errors: 1\n"), empty.all());
    }
}
