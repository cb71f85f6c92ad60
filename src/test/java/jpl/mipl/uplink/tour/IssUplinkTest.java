/*
 * Runs the ISS interface-file checker as a separate program on a copied IOI and PEF. Each test
 * checks the exit code, the stderr report, and the script, SASF and catalog rows the run leaves
 * behind. JUnit gives every test a fresh temporary directory, and the @BeforeEach step copies both
 * inputs into it before any run, so tests share no files. Catalog tests make their own database
 * with Catalog.fresh and compare rows read back with Catalog.rows as pipe-joined column strings.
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

class IssUplinkTest {
    /**
     * Fully qualified class that ProgramRun.run starts with dir as its working directory, so
     * relative names such as "s01_multi.ioi" and "out" resolve inside the temporary directory.
     */
    static final String CHECKER = "jpl.mipl.uplink.tour.IssInterfaceFile";

    @TempDir
    File dir;
    File out;

    @BeforeEach
    void inputs() throws Exception {
        ProgramRun.copyResource(dir, "iss/s01_multi.ioi");
        ProgramRun.copyResource(dir, "iss/s01_test.pef");
        // The checker is sent to out by -dirscript and -dirsasf; the directory is made here so the
        // empty-directory checks after a failed run count only what the checker wrote.
        out = new File(dir, "out");
        out.mkdir();
    }

    @Test
    void writesScriptAndSasfOfAValidIoi() throws Exception {
        // -upid 500 is the upload id that heads the script and is the first argument of each
        // UPLOAD command in the SASF.
        ProgramRun run = ProgramRun.run(dir, Map.of(), CHECKER, "s01_multi.ioi", "-script", "-sasf", "-upid", "500",
                "-dirscript", "out", "-dirsasf", "out");
        assertEquals(0, run.exitCode, run.all());
        // The IOI yields 5 parameter sets holding 6 NAC and 1 WAC images and 55 words, with no
        // file errors.
        assertTrue(run.err.contains("Word count: 55   Image count: 6 NAC 1 WAC"), run.err);
        assertTrue(run.err.contains("0 file errors or warnings.\n5 parameter sets processed."), run.err);
        String script = ProgramRun.read(new File(out, "s01_multi.script"));
        // Macro id 13 is the same trigger number that the catalog test reads back from this IOI.
        assertTrue(script.contains("UPLOAD ID 500\nLOAD MACRO ID 13\n"), script);
        assertTrue(script.contains("Image count: 6 NAC 1 WAC"), script);
        String sasf = ProgramRun.read(new File(out, "s01_multi.sasf"));
        assertTrue(sasf.contains("36NAC_UPLOAD(500,58,") && sasf.contains("36WAC_UPLOAD(500,58,"), sasf);
        // trim() drops any trailing newline so only the $$EOF end marker is checked.
        assertTrue(sasf.trim().endsWith("$$EOF"), sasf);
    }

    @Test
    void separatesNacAndWacUploads() throws Exception {
        // With -sep the output is split by camera: the NAC script keeps the -upid value 500, while
        // the WAC script and its SASF upload use 10500, which is 10000 above it.
        ProgramRun run = ProgramRun.run(dir, Map.of(), CHECKER, "s01_multi.ioi", "-sep", "-script", "-sasf", "-upid", "500",
                "-dirscript", "out", "-dirsasf", "out");
        assertEquals(0, run.exitCode, run.all());
        assertTrue(ProgramRun.read(new File(out, "s01_multi_nac.script")).contains("UPLOAD ID 500\n"));
        assertTrue(ProgramRun.read(new File(out, "s01_multi_wac.script")).contains("UPLOAD ID 10500\n"));
        String sasf = ProgramRun.read(new File(out, "s01_multi.sasf"));
        assertTrue(sasf.contains("36NAC_UPLOAD(500,") && sasf.contains("36WAC_UPLOAD(10500,"), sasf);
    }

    @Test
    void invalidValueRemovesOutputsAndFails() throws Exception {
        // Only the first EXPOSURE_TIME = 5 becomes 7, a value the checker rejects; the report
        // names the keyword and says no EGSE file was made.
        ProgramRun.write(new File(dir, "bad.ioi"), ProgramRun.resource("iss/s01_multi.ioi").replaceFirst("EXPOSURE_TIME = 5", "EXPOSURE_TIME = 7"));
        ProgramRun run = ProgramRun.run(dir, Map.of(), CHECKER, "bad.ioi", "-script", "-sasf", "-upid", "500",
                "-dirscript", "out", "-dirsasf", "out");
        assertEquals(1, run.exitCode, run.all());
        assertTrue(run.err.contains("EXPOSURE_TIME"), run.err);
        assertTrue(run.err.contains("Errors found, EGSE file not created!"), run.err);
        // A failed check leaves no script or SASF in out, not even a partial one.
        assertEquals(0, out.list().length);

        // Both loop fields get non-numeric values, and the checker must report each of them rather
        // than stopping at the first.
        ProgramRun.write(new File(dir, "loop.ioi"), ProgramRun.resource("iss/s01_multi.ioi")
                .replace("LOOP_POSITION = 0", "LOOP_POSITION = x").replace("LOOP_WAIT = 0", "LOOP_WAIT = y"));
        ProgramRun loop = ProgramRun.run(dir, Map.of(), CHECKER, "loop.ioi", "-script", "-upid", "500", "-dirscript", "out");
        assertEquals(1, loop.exitCode, loop.all());
        assertTrue(loop.all().contains("LOOP_POSITION value is not a number.") && loop.all().contains("LOOP_WAIT value is not a number."), loop.all());
        assertEquals(0, out.list().length);
    }

    @Test
    void pefCheckFindsAnOverlappingTrigger() throws Exception {
        // Adds a NAC and a WAC trigger-14 command, 4 ms apart, just before the PEF's $$EOF end
        // marker.
        String pef = ProgramRun.resource("iss/s01_test.pef").replace("$$EOF",
                "1500000500:000 2004-123T01:08:20.000 CMD,36NAC_TRIGGER,SEQ,ISS_OBS_002$,14,BOTH;\n"
                + "1500000500:004 2004-123T01:08:20.004 CMD,36WAC_TRIGGER,SEQ,ISS_OBS_002$,14,BOTH;\n$$EOF");
        ProgramRun.write(new File(dir, "s02.pef"), pef);
        ProgramRun run = ProgramRun.run(dir, Map.of(), CHECKER, "s01_multi.ioi", "s02.pef");
        // The added trigger at SCLK 1500000500 is 500 - 200 = 300 seconds after the trigger at
        // 1500000200 already in the PEF, so the checker warns of interference and fails the run.
        assertTrue(run.err.contains("may interfere with trigger 14, only 300 seconds later."), run.err);
        assertEquals(1, run.exitCode, run.all());
    }

    @Test
    void cataloguesUpdatesAndPredicts() throws Exception {
        // Each catalog test starts from its own fresh database, so rows written by other tests
        // can't show up here.
        String db = Catalog.fresh("iss");
        ProgramRun cat = ProgramRun.run(dir, Catalog.env(), CHECKER, Catalog.options(db, "s01_multi.ioi", "-cat"));
        assertTrue(cat.err.contains("0 database errors while writing to the miplDev:" + db + " database."), cat.all());
        // The header holds trigger duration 845, 6 NAC and 1 WAC images and 55 words; both
        // separate word counts stay -999 until an update run with -sep.
        assertEquals(List.of("13|2004-123T00:00:00|2004-124T00:00:00|24|ISS|S01_TEST|s01_multi.ioi|845|6|1|55|-999|-999"),
                Catalog.rows(db, "SELECT triggerNumber, validBeginTime, validEndTime, telemetryRate, source, sequenceTitle,"
                        + " interfaceFilename, triggerDuration, nacImageCount, wacImageCount, nominalWordCount,"
                        + " separateNacWordCount, separateWacWordCount FROM issParamHeader"));
        // Seven set rows, ordered by offset and then camera; offset 109 has one row for each
        // camera.
        assertEquals(List.of("0|0|CL1", "109|0|CL1", "109|1|IR3", "409|0|CL1", "518|0|RED", "627|0|CL1", "736|0|RED"),
                Catalog.rows(db, "SELECT calculatedOffsetTime, camera, filter1Abbreviation FROM issParamSet ORDER BY 1, 2"));

        // -update rewrites the existing header instead of adding one: the separate counts become
        // 45 and 45, and the set table still has 7 rows.
        ProgramRun update = ProgramRun.run(dir, Catalog.env(), CHECKER, Catalog.options(db, "s01_multi.ioi", "-cat", "-update", "-sep"));
        assertFalse(update.err.contains("Not updated"), update.all());
        assertEquals(List.of("845|6|1|55|45|45"), Catalog.rows(db, "SELECT triggerDuration, nacImageCount, wacImageCount,"
                + " nominalWordCount, separateNacWordCount, separateWacWordCount FROM issParamHeader"));
        assertEquals("7", Catalog.rows(db, "SELECT COUNT(*) FROM issParamSet").get(0));

        // Raising LOOP_COUNT from 2 to 3 gives 8 NAC images against the stored 6, so the update is
        // refused and the stored count stays 6.
        ProgramRun.write(new File(dir, "s01_more.ioi"), ProgramRun.resource("iss/s01_multi.ioi").replace("LOOP_COUNT = 2", "LOOP_COUNT = 3"));
        ProgramRun mismatch = ProgramRun.run(dir, Catalog.env(), CHECKER, Catalog.options(db, "s01_more.ioi", "-cat", "-update"));
        assertTrue(mismatch.all().contains("Not updated: nacImageCount does not match\n6 vs. 8"), mismatch.all());
        assertEquals("6", Catalog.rows(db, "SELECT nacImageCount FROM issParamHeader").get(0));

        // Stop SCLK = trigger 1500000200 + offset + floor(shutter close time): 8.475 s for one image, 13.475 s for the pair.
        ProgramRun pef = ProgramRun.run(dir, Catalog.env(), "jpl.mipl.uplink.tour.IssPef", Catalog.options(db, "-cat", "s01_test.pef"));
        // Worked stops: 1500000200 + 0 + 8 = 1500000208; at offset 109 both cameras use the pair's
        // 13 s, giving 1500000200 + 109 + 13 = 1500000322; offset 409 gives 1500000200 + 409 + 8 =
        // 1500000617.
        assertEquals(0, pef.exitCode, pef.all());
        assertFalse(pef.all().contains("invalid Filter position"), pef.all());
        assertEquals(List.of("1500000208|122|0|1|S01|ISS_OBS_001|SATURN|CENTER", "1500000322|122|0|2|S01|ISS_OBS_001|SATURN|CENTER",
                "1500000322|122|1|3|S01|ISS_OBS_001|SATURN|CENTER", "1500000617|122|0|4|S01|ISS_OBS_001|SATURN|CENTER",
                "1500000726|122|0|5|S01|ISS_OBS_001|SATURN|CENTER", "1500000835|122|0|6|S01|ISS_OBS_001|SATURN|CENTER",
                "1500000944|122|0|7|S01|ISS_OBS_001|SATURN|CENTER"),
                Catalog.rows(db, "SELECT sclkStopSeconds, sclkStopSubRti, camera, sequenceNumber, sequenceId, observationId,"
                        + " scartTargetName, scartTargetNameOption FROM issPredTour ORDER BY sequenceNumber"));

        // The last targeting activity stays in effect for a trigger after it.
        ProgramRun.write(new File(dir, "s03_last.pef"), ProgramRun.resource("iss/s01_test.pef")
                .replaceFirst("1500000900:000 .*\n", ""));
        // The regex drops the whole PEF line at SCLK 1500000900. The predicts land under sequence
        // id S03, taken from the file name, and still carry the earlier SATURN/CENTER targeting.
        ProgramRun last = ProgramRun.run(dir, Catalog.env(), "jpl.mipl.uplink.tour.IssPef", Catalog.options(db, "-cat", "s03_last.pef"));
        assertFalse(last.all().contains("No Targeting Activity"), last.all());
        assertEquals(List.of("SATURN|CENTER"), Catalog.rows(db, "SELECT DISTINCT scartTargetName, scartTargetNameOption"
                + " FROM issPredTour WHERE sequenceId = 'S03'"));
    }

    @Test
    void failedCatalogReadsAreReported() throws Exception {
        String db = Catalog.fresh("issread");
        ProgramRun.run(dir, Catalog.env(), CHECKER, Catalog.options(db, "s01_multi.ioi", "-cat"));
        // Dropping both stored procedures makes the header read in the -update run and the set
        // read in IssPef fail; each run must name the missing procedure.
        Catalog.sql(db, "DROP PROCEDURE getIssParamHeaderTour");
        Catalog.sql(db, "DROP PROCEDURE getIssParamTour");
        ProgramRun update = ProgramRun.run(dir, Catalog.env(), CHECKER, Catalog.options(db, "s01_multi.ioi", "-cat", "-update"));
        assertTrue(update.err.contains("getIssParamHeaderTour does not exist"), update.all());
        // A failed read must also stop the run from reporting zero database errors.
        assertFalse(update.err.contains("0 database errors"), update.all());
        ProgramRun pef = ProgramRun.run(dir, Catalog.env(), "jpl.mipl.uplink.tour.IssPef", Catalog.options(db, "-cat", "s01_test.pef"));
        assertTrue(pef.all().contains("getIssParamTour does not exist"), pef.all());
    }
}
