/*
 * Runs the command-predict loader and the downlink-expectations loader as separate programs on PEF
 * files, with and without a catalog. The command loader counts commands on its own, and with -cat
 * and a sequence id it writes one cmdPredict row per command. The downlink loader prints warnings,
 * errors and a request total, writes a .log next to the PEF with -log, and with -cat reads light
 * times and trigger headers from the database before writing newRequest rows. Tests that need
 * database rows seed them with Catalog.sql.
 */
package jpl.mipl.uplink.tour;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;
import java.util.Map;

import jpl.mipl.Catalog;
import jpl.mipl.ProgramRun;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LoadersTest {
    static final String COMMANDS = "jpl.mipl.uplink.tour.CommandPredictLoader";
    static final String DOWNLINK = "jpl.mipl.uplink.tour.DownlinkExpectationsLoader";

    @TempDir
    File dir;

    @BeforeEach
    void inputs() throws Exception {
        ProgramRun.copyResource(dir, "loaders/c01_cmds.pef");
        ProgramRun.copyResource(dir, "loaders/d02_two.pef");
    }

    @Test
    void commandPredictsAreCountedAndCatalogued() throws Exception {
        // Without -cat no database is used; only the count line is printed.
        ProgramRun count = ProgramRun.run(dir, Map.of(), COMMANDS, "c01_cmds.pef");
        assertEquals(0, count.exitCode, count.all());
        assertTrue(count.out.contains("\n6 commands found in c01_cmds.pef."), count.all());

        // -cat without -seq is refused with exit 1.
        ProgramRun refused = ProgramRun.run(dir, Catalog.env(), COMMANDS, "c01_cmds.pef", "-cat");
        assertEquals(1, refused.exitCode);
        assertTrue(refused.out.contains("It is mandatory that you enter a sequenceId with the -cat option."), refused.all());

        String db = Catalog.fresh("commands");
        ProgramRun cat = ProgramRun.run(dir, Catalog.env(), COMMANDS, Catalog.options(db, "c01_cmds.pef", "-seq", "C01", "-cat"));
        assertTrue(cat.out.contains("0 errors writing to the database."), cat.all());
        // Rows are sorted by stop SCLK; when a command has fewer than three arguments, the unused
        // param columns come back as null.
        assertEquals(List.of("1500000100|45|0|36NAC_TRIGGER|14|BOTH|null", "1500000200|0|1|36WAC_WAKEUP|A|null|null",
                "1500000300|128|2|37TRIGGER|42|null|null", "1500000400|0|3|6SSR_FILL|ISS|1|2",
                "1500000500|0|0|6SSR_DATA_LOAD|NAC_TABLE|null|null", "1500000600|0|2|37IDLE|37IDLE|ARG1|null"),
                Catalog.rows(db, "SELECT sclkStopSeconds, sclkStopSubRti, instrumentId, commandStem, commandParam1, commandParam2,"
                        + " commandParam3 FROM cmdPredict WHERE sequenceId = 'C01' AND pefFilename = 'c01_cmds.pef' ORDER BY 1"));
    }

    @Test
    void downlinkRequestsWithLogAndWarning() throws Exception {
        // -warn 6 is a limit in hours: 6.00 h is 21600 s. The first track runs from BOT 01:00:00
        // to EOT 09:20:00, which is 8 h 20 min, so it exceeds the limit.
        ProgramRun run = ProgramRun.run(dir, Map.of(), DOWNLINK, "d02_two.pef", "-log", "-warn", "6");
        assertTrue(run.out.contains("WARNING: Exceeded 6.00 hours (21600 seconds) between BOT at 2004-123T01:00:00.000 and EOT"), run.all());
        // The warning is counted apart from errors, and both requests are still made.
        assertTrue(run.out.contains("1 warnings\n0 errors\nThis file will produce 2 requests"), run.all());
        // -log writes its record next to the PEF, named after it with a .log suffix.
        String log = ProgramRun.read(new File(dir, "d02_two.pef.log"));
        assertTrue(log.contains("Creating Nominal Record for ISS NAC with JobStatus set to Manual Review\n"
                + "          Start Scet=2004-123T00:00:00.000   Start Sclk=1500000000:000    BOT=2004-123T01:00:00.000\n"
                + "           Stop Scet=2004-123T01:00:00.000    Stop Sclk=1500003600:000    EOT=2004-123T09:20:00.000"), log);
        assertTrue(log.contains("Creating Nominal Record for VIMS with JobStatus set to Pending\n"
                + "          Start Scet=2004-123T09:20:00.000   Start Sclk=1500033600:000    BOT=2004-123T13:53:20.000\n"
                + "           Stop Scet=2004-123T13:53:20.000    Stop Sclk=1500050000:000    EOT=2004-123T15:53:20.000"), log);
    }

    @Test
    void catalogRequestsUseTheSequenceAndTheIssHeaders() throws Exception {
        String db = Catalog.fresh("downlink");
        // Seeds sequence D02; its last two values, 3600 and 3700, come back as the minimum and
        // maximum one-way light times.
        Catalog.sql(db, "INSERT INTO sequenceList VALUES (?, ?, ?, ?, ?, ?, ?, ?)", "D02", 0, 0, "", "", 1, 3600, 3700);
        // A header for trigger 14 that is valid across the PEF's day, so the loader finds that
        // trigger in the database.
        Catalog.sql(db, "INSERT INTO issParamHeader (triggerNumber, validBeginTime, validEndTime, telemetryRate, source,"
                + " sequenceTitle, interfaceFilename, nacImageCount) VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
                14, "2004-123T00:00:00", "2004-124T00:00:00", 24, "ISS", "D02_TEST", "d02_test.ioi", 1);
        // -seq is given as lower-case d02, yet the D02 row is found, as the printed light times
        // show.
        ProgramRun run = ProgramRun.run(dir, Catalog.env(), DOWNLINK, Catalog.options(db, "d02_two.pef", "-seq", "d02", "-cat"));
        assertTrue(run.out.contains("Minimum One Way Light Time = 3600 secs\nMaximum One Way Light Time = 3700 secs"), run.all());
        assertFalse(run.out.contains("but not in database"), run.all());
        // Worked times: the first request has BOT 01:00:00 - 3600 s = 00:00:00 and EOT 09:20:00 +
        // 3700 s = 10:21:40; the second has 13:53:20 - 3600 s = 12:53:20 and 15:53:20 + 3700 s =
        // 16:55:00.
        assertTrue(run.out.contains("Wrote 2 requests to the database"), run.all());
        // BOT = BOT SCET - 3600 s, EOT = EOT SCET + 3700 s
        assertEquals(List.of("N|0|2004-123T00:00:00.000|2004-123T01:00:00.000|2004-123T00:00:00.000|2004-123T10:21:40.000|d02_two.pef|P",
                "N|2|2004-123T09:20:00.000|2004-123T13:53:20.000|2004-123T12:53:20.000|2004-123T16:55:00.000|d02_two.pef|P"),
                Catalog.rows(db, "SELECT jobType, instrumentId, startScet, stopScet, bot, eot, reqSource, status FROM newRequest ORDER BY startScet"));
    }

    @Test
    void tracksOpenAtEndOfFileGetTheirRequestsAndAFailedFileLeavesNoState() throws Exception {
        // Shared PEF lines. Each file below starts with start, so its first timed line is at SCLK
        // 1500000000, and ends with end at 02:00:00.
        String start = "$$EOH\n1500000000:000 2004-123T00:00:00.000 NOTE,Sequence start;\n";
        String trigger = "1500000100:000 2004-123T00:01:40.000 CMD,36NAC_TRIGGER,SEQ,ISS_TEST$001,14,BOTH;\n";
        String bot = "1500003600:000 2004-123T01:00:00.000 CMD,6CHG_SC_TM_IMM,SEQ,TLM$001,PB_N_RTE_40;\n";
        String end = "1500007200:000 2004-123T02:00:00.000 NOTE,Sequence end;\n";
        // A second trigger in a track that has no EOT yet fails the first file.
        ProgramRun.write(new File(dir, "d05_fails.pef"), start + trigger + bot
                + "1500004000:000 2004-123T01:06:40.000 CMD,37TRIGGER,SEQ,VIMS_TEST$003,42;\n" + end);
        // The same track without a second trigger, so the track is still open when the file ends.
        ProgramRun.write(new File(dir, "d06_open.pef"), start + trigger + bot + end);
        // Adds a carryover note before the trigger and a playback note after the track's command,
        // around the same track.
        ProgramRun.write(new File(dir, "d07_carry.pef"), start + "1500000050:000 2004-123T00:00:50.000 NOTE,Carryover present;\n"
                + trigger + bot + "1500005000:000 2004-123T01:23:20.000 NOTE,Playback complete;\n" + end);
        // All three files go through one run, so the later files show whether anything from the
        // failed first file carries over.
        ProgramRun run = ProgramRun.run(dir, Map.of(), DOWNLINK, "d05_fails.pef", "d06_open.pef", "d07_carry.pef", "-log");
        // Splitting on the per-file banner leaves the text before the first file at index 0, so
        // indexes 1 to 3 line up with the three inputs.
        String[] files = run.out.split("Processing input file: ");
        assertTrue(files[1].contains("General Exception could not process PEF file: d05_fails.pef!"), run.all());
        // Each file after the failure ends with no errors and one request, as it would on its own.
        assertTrue(files[2].contains("\n0 errors\nThis file will produce 1 requests"), run.all());
        assertTrue(files[3].contains("\n0 errors\nThis file will produce 1 requests"), run.all());
        // With no EOT, the track ends at the file's last timed line.
        assertTrue(ProgramRun.read(new File(dir, "d07_carry.pef.log")).contains(
                "           Stop Scet=2004-123T01:00:00.000    Stop Sclk=1500003600:000    EOT=2004-123T02:00:00.000"), run.all());
    }

    @Test
    void pefWithoutATimedLineEndsNormally() throws Exception {
        // The only line after the header has no SCLK or SCET, so no track is ever opened.
        ProgramRun.write(new File(dir, "d04_none.pef"), "$$EOH\nNOTE,nothing timed;\n");
        ProgramRun run = ProgramRun.run(dir, Map.of(), DOWNLINK, "d04_none.pef");
        // A file with nothing timed is not a failure: exit 0 and zero requests.
        assertEquals(0, run.exitCode, run.all());
        assertTrue(run.out.contains("0 warnings\n0 errors\nThis file will produce 0 requests"), run.all());
    }
}
