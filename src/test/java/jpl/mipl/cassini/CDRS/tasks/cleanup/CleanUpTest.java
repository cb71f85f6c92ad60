/*
 * Runs each clean-up task as its own program through examples/CleanUpHost.java, against files laid
 * out in a per-test folder, then checks the host's printed results, its exit code and which files
 * remain. host writes the task's UPF and points FEI_ROOT and PATH at the folder and at stubs/fei.
 * file makes empty files. invoice writes an invoice plus an FEI tree in which only some of the
 * invoiced files exist. Every UPF gets REQUEST_ID, JOB_ID and JOB_WORKING_DIR ahead of the task's
 * own lines.
 */
package jpl.mipl.cassini.CDRS.tasks.cleanup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Map;

import jpl.mipl.ProgramRun;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each task run through examples/CleanUpHost.java, the host's part, with the feiList stand-in. */
class CleanUpTest {
    @TempDir
    File dir;

    ProgramRun host(String upf, String task) throws Exception {
        // The UPF is rewritten on every call, so a test may call host several times with different
        // parameters; the job working folder is always dir/job.
        ProgramRun.write(new File(dir, "task.upf"), "REQUEST_ID = 17\nJOB_ID = 3\nJOB_WORKING_DIR = " + dir + "/job\n" + upf);
        // Putting stubs/fei first on PATH makes the tasks' feiList command the one there, which
        // the tests drive through folders under dir/fei, one per FEI file type.
        Map<String, String> env = Map.of("FEI_ROOT", dir + "/fei",
                "PATH", ProgramRun.BASE + "/stubs/fei:" + System.getenv("PATH"));
        // Given a .java path as its main class, the java launcher compiles and runs that source
        // file; task.upf resolves against dir, the child's working folder.
        return ProgramRun.run(dir, env, ProgramRun.BASE + "/examples/CleanUpHost.java", "task.upf", task);
    }

    File file(String path) throws Exception {
        File file = new File(dir, path);
        ProgramRun.write(file, "");
        return file;
    }

    /**
     * The third column names the UPF parameter that holds each file's FEI type. Against the tree
     * below, b.csd is missing from RPT and c.csd from FINAL, and x.csd in FINAL is not invoiced.
     * The tests expect the indented d.csd line not to be reported.
     */
    void invoice() throws Exception {
        ProgramRun.write(new File(dir, "invoice.txt"), "a.csd 100 FEI_RPT_FILE_TYPE\nb.csd 200 FEI_RPT_FILE_TYPE\n"
                + "c.csd 1 FEI_FINAL_FILE_TYPE\n  d.csd 1 FEI_FINAL_FILE_TYPE\ne.csd 9 FEI_VIMS_FILE_TYPE\n");
        file("fei/RPT/a.csd");
        file("fei/FINAL/x.csd");
        file("fei/VIMS/e.csd");
    }

    @Test
    void amdDeletesTheGapFileUnlessLocal() throws Exception {
        File gap = file("job/amd/gap.txt");
        // With a LOCAL source the gap file under job/amd is kept and both calls print null; a
        // REMOTE source deletes it.
        ProgramRun local = host("GAP_FILE_SOURCE = LOCAL\nGAP_FILE_NAME = gap.txt\n", "CDRSAmdCleanUp");
        assertEquals("analyzeLocalFileSystem: null\ndeleteLocalTaskFiles: null\n", local.out, local.all());
        assertTrue(gap.exists());
        host("GAP_FILE_SOURCE = REMOTE\nGAP_FILE_NAME = gap.txt\n", "CDRSAmdCleanUp");
        assertFalse(gap.exists());

        // Without GAP_FILE_NAME the task throws, so the host prints the message and exits with 1.
        ProgramRun missing = host("GAP_FILE_SOURCE = REMOTE\n", "CDRSAmdCleanUp");
        assertEquals(1, missing.exitCode);
        assertTrue(missing.out.contains("CDRSAmdCleanUp::readUpf(): Null returned for value of parameter 'GAP_FILE_NAME'."), missing.all());
    }

    @Test
    void apReportsInvoicedFilesMissingFromFei() throws Exception {
        invoice();
        // A listing larger than the pipe buffer.
        for (int i = 0; i < 3000; i++) {
            // The listing must be read in full for the run to finish, so this checks that the
            // whole listing is consumed; only the start of the output is compared.
            file("fei/RPT/listed_product_file_" + i + ".csd");
        }
        ProgramRun run = host("AP_PRODUCT_OUTPUT_DIR = " + dir + "/out\nFEI_RPT_FILE_TYPE = RPT\nAP_FEI_INVOICE_FILE_NAME = "
                + dir + "/invoice.txt\n", "CDRSApCleanUp");
        assertTrue(run.out.startsWith("analyzeLocalFileSystem: Following files were NOT found in FEI file type 'RPT':\n\tb.csd\n\n"), run.all());

        // An invoice path that does not exist makes analyzeLocalFileSystem fail with a message
        // about the invoice.
        ProgramRun noInvoice = host("AP_PRODUCT_OUTPUT_DIR = " + dir + "/out\nFEI_RPT_FILE_TYPE = RPT\nAP_FEI_INVOICE_FILE_NAME = "
                + dir + "/none.txt\n", "CDRSApCleanUp");
        assertTrue(noInvoice.out.contains("Could not find the FEI invoice file"), noInvoice.all());
    }

    @Test
    void cfpReportsMissingFilesAndClearsItsOutput() throws Exception {
        invoice();
        file("out/product.img");
        // The nested folder checks that deleteLocalTaskFiles removes the whole output tree, not
        // just the files at its top.
        file("out/sub/more.img");
        ProgramRun run = host("CFP_PRODUCT_OUTPUT_DIR = " + dir + "/out\nFEI_FINAL_FILE_TYPE = FINAL\nCFP_FEI_INVOICE_FILE_NAME = "
                + dir + "/invoice.txt\n", "CDRSCfpCleanUp");
        assertEquals("analyzeLocalFileSystem: Following files were NOT found in FEI file type 'FINAL':\n\tc.csd\n\n"
                + "deleteLocalTaskFiles: null\n", run.out, run.all());
        assertFalse(new File(dir, "out").exists());
    }

    @Test
    void tlmChecksEachFileTypeAndClearsOutputPath() throws Exception {
        invoice();
        file("out/frame.dat");
        // The other file types get empty folders so that each feiList call succeeds; VIMS already
        // holds e.csd, which leaves c.csd in FINAL as the only file reported.
        for (String type : new String[] {"PRELIM", "CIRS", "OPNAV", "UVIS", "HOLD"}) {
            new File(dir, "fei/" + type).mkdirs();
        }
        ProgramRun run = host("OUTPUT_PATH = " + dir + "/out\nFEI_INVOICE_FILE = " + dir + "/invoice.txt\n"
                + "FEI_FINAL_FILE_TYPE = FINAL\nFEI_PRELIMINARY_FILE_TYPE = PRELIM\nFEI_CIRS_FILE_TYPE = CIRS\n"
                + "FEI_OPNAV_FILE_TYPE = OPNAV\nFEI_UVIS_FILE_TYPE = UVIS\nFEI_VIMS_FILE_TYPE = VIMS\nFEI_HOLD_FILE_TYPE = HOLD\n",
                "CDRSTlmCleanUp");
        assertEquals("analyzeLocalFileSystem: Following files were NOT found in FEI file type 'FINAL':\n\tc.csd\n\n"
                + "deleteLocalTaskFiles: null\n", run.out, run.all());
        assertFalse(new File(dir, "out").exists());

        // HOLD is empty, so delete removes it, and feiList HOLD then exits with 1, which the task
        // reports.
        new File(dir, "fei/HOLD").delete();
        ProgramRun noType = host("OUTPUT_PATH = " + dir + "/out\nFEI_INVOICE_FILE = " + dir + "/invoice.txt\n"
                + "FEI_FINAL_FILE_TYPE = FINAL\nFEI_PRELIMINARY_FILE_TYPE = PRELIM\nFEI_CIRS_FILE_TYPE = CIRS\n"
                + "FEI_OPNAV_FILE_TYPE = OPNAV\nFEI_UVIS_FILE_TYPE = UVIS\nFEI_VIMS_FILE_TYPE = VIMS\nFEI_HOLD_FILE_TYPE = HOLD\n",
                "CDRSTlmCleanUp");
        assertTrue(noType.out.contains("return value for command 'feiList HOLD' was 1"), noType.all());
    }

    @Test
    void swatNeedsOnlyTheIdsAndRefusesAUpfWithoutRequestId() throws Exception {
        ProgramRun run = host("", "CDRSSwatCleanUp");
        assertEquals("analyzeLocalFileSystem: null\ndeleteLocalTaskFiles: null\n", run.out, run.all());

        // This UPF is written separately because host always adds REQUEST_ID. reset is the host's
        // first call, so its refusal ends the run with exit code 1 before either of the other
        // calls.
        ProgramRun.write(new File(dir, "noid.upf"), "JOB_ID = 3\n");
        ProgramRun refused = ProgramRun.run(dir, Map.of(), ProgramRun.BASE + "/examples/CleanUpHost.java", "noid.upf", "CDRSSwatCleanUp");
        assertEquals(1, refused.exitCode);
        assertTrue(refused.out.contains("CDRSSwatCleanUp::reset(): Value associated with the UPF parameter 'REQUEST_ID' is undefined."), refused.all());
    }
}
