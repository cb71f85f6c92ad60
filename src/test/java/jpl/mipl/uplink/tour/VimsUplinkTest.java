/*
 * Runs the VIMS interface-file checker and the VIMS PEF predictor as separate programs. The
 * checker validates every parameter set, counts set errors and, with -cat, writes header and set
 * rows. VimsPef then matches PEF triggers to those rows and writes vimsPredTour predicts, so the
 * catalog tests run the checker first. Edited copies of the IOI and PEF, plus a dropped stored
 * procedure, check how errors are reported and counted.
 */
package jpl.mipl.uplink.tour;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;
import java.util.Map;

import jpl.mipl.Catalog;
import jpl.mipl.ProgramRun;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class VimsUplinkTest {
    static final String CHECKER = "jpl.mipl.uplink.tour.VimsInterfaceFile";

    @TempDir
    File dir;

    @BeforeEach
    void inputs() throws Exception {
        ProgramRun.copyResource(dir, "vims/v01_two.ioi");
        ProgramRun.copyResource(dir, "vims/v01_test.pef");
    }

    @Test
    void checksEveryParameterSet() throws Exception {
        ProgramRun good = ProgramRun.run(dir, Map.of(), CHECKER, "v01_two.ioi");
        assertEquals(0, good.exitCode, good.all());
        assertTrue(good.all().contains("0 parameter set error(s).\n2 parameter set(s) processed."), good.all());

        // Only the DURATION of 300 becomes 5, which the checker reports as out of range and counts
        // as one set error.
        ProgramRun.write(new File(dir, "bad.ioi"), ProgramRun.resource("vims/v01_two.ioi").replace("DURATION = 300", "DURATION = 5"));
        ProgramRun bad = ProgramRun.run(dir, Map.of(), CHECKER, "bad.ioi");
        assertEquals(1, bad.exitCode, bad.all());
        assertTrue(bad.all().contains("DURATION value of 5 is out of range."), bad.all());
        assertTrue(bad.all().contains("1 parameter set error(s)."), bad.all());
        // One bad file among good ones still fails the whole run with exit 1.
        ProgramRun both = ProgramRun.run(dir, Map.of(), CHECKER, "bad.ioi", "v01_two.ioi");
        assertEquals(1, both.exitCode, both.all());

        // A line with no keyword and an unknown IR power control are each reported.
        ProgramRun.write(new File(dir, "odd.ioi"), ProgramRun.resource("vims/v01_two.ioi")
                .replaceFirst("DURATION = 100\n", "DURATION = 100\n= 5\n")
                .replaceFirst("IR_POWER_CONTROL = A1A2_ON", "IR_POWER_CONTROL = A1A2_MAYBE"));
        // The "= 5" line inserted after DURATION = 100 has an empty keyword, which shows as a
        // blank before "is an unknown" in the message.
        ProgramRun odd = ProgramRun.run(dir, Map.of(), CHECKER, "odd.ioi");
        assertTrue(odd.all().contains("on line 18:  is an unknown parameter set keyword."), odd.all());
        assertTrue(odd.all().contains("IR_POWER_CONTROL value of \"A1A2_MAYBE\" is invalid."), odd.all());
        // Two set errors are counted, and both sets are still processed.
        assertTrue(odd.all().contains("\n2 parameter set error(s).\n2 parameter set(s) processed."), odd.all());
    }

    @Test
    void cataloguesSetsAndPredictsFromThePef() throws Exception {
        String db = Catalog.fresh("vims");
        ProgramRun cat = ProgramRun.run(dir, Catalog.env(), CHECKER, Catalog.options(db, "v01_two.ioi", "-cat"));
        assertTrue(cat.all().contains("0 database error(s) while writing to the miplDev:" + db + " database."), cat.all());
        assertEquals(List.of("5|2004-001T00:00:00.000|2004-366T00:00:00.000|S_N_ER_3|TEST_SEQ|SATURN|v01_two.ioi"),
                Catalog.rows(db, "SELECT triggerNumber, validBeginTime, validEndTime, telemetryMode, sequenceTitle, targetDesc,"
                        + " interfaceFilename FROM vimsParamHeader"));
        // Both sets belong to trigger 5, ordered by offset 0 and then 200.
        assertEquals(List.of("5|0|100|POINT|POINT_TEST", "5|200|300|POINT|POINT_TWO"),
                Catalog.rows(db, "SELECT triggerNumber, calculatedOffsetTime, duration, operationsMode, setupName FROM vimsParamSet ORDER BY 2"));

        // Trigger at SCLK 1000000100: start = trigger + offset + 5, stop = trigger + offset + duration - 5.
        ProgramRun pef = ProgramRun.run(dir, Catalog.env(), "jpl.mipl.uplink.tour.VimsPef", Catalog.options(db, "-cat", "v01_test.pef"));
        // Worked predicts: set one starts at 1000000100 + 0 + 5 = 1000000105 and stops at
        // 1000000100 + 0 + 100 - 5 = 1000000195; set two starts at 1000000100 + 200 + 5 =
        // 1000000305 and stops at 1000000100 + 200 + 300 - 5 = 1000000595.
        assertTrue(pef.out.contains("total # of predicts is 2"), pef.all());
        assertEquals(List.of("1000000105|1000000195|V01|5|0|VIMS_001SA_TEST|SATURN|CENTER|2004-100T00:01:40.000",
                "1000000305|1000000595|V01|5|200|VIMS_001SA_TEST|SATURN|CENTER|2004-100T00:01:40.000"),
                Catalog.rows(db, "SELECT sclkStart, sclkStop, sequenceId, triggerNumber, calculatedOffsetTime, observationId,"
                        + " scartTargetName, scartTargetNameOption, triggerScet FROM vimsPredTour ORDER BY 1"));

        // A trigger outside the header's valid window finds no sets.
        ProgramRun.write(new File(dir, "v02_late.pef"), ProgramRun.resource("vims/v01_test.pef").replace("2004-100T", "2005-100T"));
        // Shifting every 2004-100 time to 2005-100 puts the trigger past the header's 2004-366
        // valid end, so no predict is written.
        ProgramRun late = ProgramRun.run(dir, Catalog.env(), "jpl.mipl.uplink.tour.VimsPef", Catalog.options(db, "-cat", "v02_late.pef"));
        assertTrue(late.out.contains("Alert: No paramSet found in the database for trigger number = 5"), late.all());
        assertEquals("2", Catalog.rows(db, "SELECT COUNT(*) FROM vimsPredTour").get(0));

        // A file that can't be read is skipped; the sequence id comes from the file's own name.
        ProgramRun.write(new File(dir, "pef_in/v03_test.pef"), ProgramRun.resource("vims/v01_test.pef"));
        // none.pef does not exist and is reported, but the next file still runs. The pef_in
        // directory is not part of the id, so its rows land under V03.
        ProgramRun more = ProgramRun.run(dir, Catalog.env(), "jpl.mipl.uplink.tour.VimsPef",
                Catalog.options(db, "-cat", "none.pef", "pef_in/v03_test.pef"));
        assertTrue(more.out.contains("Error reading file: none.pef"), more.all());
        assertEquals("2", Catalog.rows(db, "SELECT COUNT(*) FROM vimsPredTour WHERE sequenceId = 'V03'").get(0));
    }

    @Test
    void failedCatalogWritesAndReadsAreReported() throws Exception {
        String db = Catalog.fresh("vimsfail");
        // The second set's invalid resolution does not take the first set's value.
        ProgramRun.write(new File(dir, "v04_res.ioi"), ProgramRun.resource("vims/v01_two.ioi")
                .replaceFirst("(?s)(POINT_TWO.*VISIBLE_RESOLUTION = )LOW_LOW", "$1MEDIUM"));
        // (?s) lets .* cross lines, so only the VISIBLE_RESOLUTION after POINT_TWO changes to
        // MEDIUM. That set's write fails and counts one database error, leaving only the first
        // set's row.
        ProgramRun cat = ProgramRun.run(dir, Catalog.env(), CHECKER, Catalog.options(db, "v04_res.ioi", "-cat"));
        assertTrue(cat.all().contains("1 database error(s) while writing"), cat.all());
        assertEquals(List.of("POINT_TEST"), Catalog.rows(db, "SELECT setupName FROM vimsParamSet"));

        // Without getVimsParamTour the predictor can't read sets and must name the missing
        // procedure.
        Catalog.sql(db, "DROP PROCEDURE getVimsParamTour");
        ProgramRun pef = ProgramRun.run(dir, Catalog.env(), "jpl.mipl.uplink.tour.VimsPef", Catalog.options(db, "-cat", "v01_test.pef"));
        assertTrue(pef.all().contains("getVimsParamTour does not exist"), pef.all());
    }
}
