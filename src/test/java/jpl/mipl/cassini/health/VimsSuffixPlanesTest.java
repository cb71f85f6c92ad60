/*
 * Builds small VIMS cube files in memory, runs VimsSuffixPlanes on them as a separate program and
 * checks the text files it writes into in_suffix_files, a folder named after the input folder. One
 * cube has the VIS channel on and one has it off, so both band counts are covered. A second test
 * passes a missing path and a file with no label, and checks that each is reported while the run
 * still completes.
 */
package jpl.mipl.cassini.health;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import jpl.mipl.ProgramRun;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class VimsSuffixPlanesTest {
    static final int SAMPLES = 3, LINES = 2;

    @TempDir
    File dir;

    /** A cube of 3 samples and 2 lines with five backplanes; backplane k of line i, sample j holds 100*k + 10*i + j. */
    static byte[] cube(boolean visOn) throws Exception {
        // 352 bands with VIS on and 256 with it off; the label's POWER_STATE_FLAG carries the same
        // choice.
        int bands = visOn ? 352 : 256;
        StringBuilder label = new StringBuilder();
        for (String line : new String[] {"CCSD3ZF0000100000001NJPL3IF0PDS200000001 = SFDU_LABEL",
                "RECORD_BYTES = 512", "FILE_RECORDS = 18", "LABEL_RECORDS = 2", "^HISTORY = 3", "^QUBE = 4",
                "CORE_ITEMS = (" + SAMPLES + "," + bands + "," + LINES + ")", "SUFFIX_ITEMS = (1,5,0)",
                "BAND_SUFFIX_NAME = (SLICE_TIME_SECONDS,", "SLICE_TIME_TICKS,", "PLUS_12_VOLTS,", "ME_TEMP,",
                "X_SCAN_MIRROR_POSITION)", "BAND_SUFFIX_ITEM_BYTES = 4",
                "POWER_STATE_FLAG = (\"ON\",\"" + (visOn ? "ON" : "OFF") + "\")", "FAST_HK_PICKUP_RATE = 0",
                "SAMPLING_MODE_ID = (\"NORMAL\",\"NORMAL\")", "END_OBJECT = QUBE", "END"}) {
            // Label lines end in CR LF.
            label.append(line).append("\r\n");
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(bytes);
        data.write(label.toString().getBytes("US-ASCII"));
        // ^QUBE = 4 counts records from 1, so the cube starts at byte 3 * 512 = 1536 and the label
        // is zero-padded up to there. A label longer than 1536 bytes would make this array size
        // negative.
        data.write(new byte[3 * 512 - bytes.size()]);
        // For each band, a line holds SAMPLES two-byte core values, left at zero, followed by one
        // four-byte sample suffix; the five backplanes come after all the bands.
        for (int i = 0; i < LINES; i++) {
            for (int j = 0; j < bands; j++) {
                data.write(new byte[SAMPLES * 2]);
                // The sample suffix is 7 everywhere except band 65, whose value 2049 the
                // visible-mirror file is expected to show.
                data.writeInt(j == 65 ? 2049 : 7);
            }
            for (int k = 0; k < 5; k++) {
                for (int j = 0; j <= SAMPLES; j++) {
                    data.writeInt(k < 2 && j == 0 ? 0xE000 : 100 * k + 10 * i + j);
                }
            }
        }
        return bytes.toByteArray();
    }

    static File write(File file, byte[] bytes) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
        return file;
    }

    @Test
    void writesDnAndEuSuffixPlanes() throws Exception {
        write(new File(dir, "in/on.qub"), cube(true));
        write(new File(dir, "in/off.qub"), cube(false));
        // Both cubes sit in in/, so the outputs go to in_suffix_files under dir.
        ProgramRun run = ProgramRun.run(dir, Map.of(), "jpl.mipl.cassini.health.VimsSuffixPlanes", "in/on.qub", "in/off.qub");
        assertTrue(run.out.contains("VimsSuffixPlanes task completed."), run.all());
        File outDir = new File(dir, "in_suffix_files");
        // The VIS-off cube writes fewer files, and none of them is a vis_mirror_dn file.
        assertEquals(12 + 9, outDir.list().length);
        assertFalse(new File(outDir, "off.qub_vis_mirror_dn").exists());

        String volts = ProgramRun.read(new File(outDir, "on.qub_plus_12_volts_dn"));
        assertTrue(volts.startsWith("PLUS_12_VOLTS OF on.qub IN DN"), volts);
        assertTrue(volts.contains("200") && volts.contains("202") && volts.contains("212"), volts);
        String temp = ProgramRun.read(new File(outDir, "off.qub_me_temp_eu"));
        assertTrue(temp.startsWith("ME_TEMP OF off.qub IN Deg. C"), temp);
        assertTrue(temp.contains("100") && temp.contains("105.5"), temp);   // 300 * 0.5 - 50, 311 * 0.5 - 50
        assertTrue(ProgramRun.read(new File(outDir, "on.qub_slice_time_ticks")).contains("-8192"));
        String mirror = ProgramRun.read(new File(outDir, "on.qub_vis_mirror_dn"));
        assertTrue(mirror.contains("2049"), mirror);
    }

    @Test
    void reportsMissingFileAndNonCube() throws Exception {
        // in/none.qub does not exist and text.qub has no PDS label; the task reports each one and
        // carries on.
        ProgramRun.write(new File(dir, "in/text.qub"), "just text\nno label here\n");
        ProgramRun run = ProgramRun.run(dir, Map.of(), "jpl.mipl.cassini.health.VimsSuffixPlanes", "in/none.qub", "in/text.qub");
        assertTrue(run.out.contains("(No such file or directory)"), run.all());
        assertTrue(run.out.contains("This is not a CASSINI PDS compliant VIMS cube file."), run.all());
        assertTrue(run.out.contains("VimsSuffixPlanes task completed."), run.all());
        // The output folder is still created but is left empty.
        assertEquals(0, new File(dir, "in_suffix_files").list().length);
    }
}
