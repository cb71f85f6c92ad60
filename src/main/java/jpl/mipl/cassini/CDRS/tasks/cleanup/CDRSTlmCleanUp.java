/*
 * Cleanup step for the Tlm task. reset runs the base reset and then readUpf, which requires
 * JOB_WORKING_DIR and reads OUTPUT_PATH. analyzeLocalFileSystem checks a single invoice, named by
 * the FEI_INVOICE_FILE parameter, against seven FEI file types and joins their missing-file
 * reports. deleteLocalTaskFiles empties the output directory and then removes it.
 */
package jpl.mipl.cassini.CDRS.tasks.cleanup;

import java.io.File;
import java.sql.Connection;

import jpl.mipl.cassini.CDRS.utils.CDRSUpf;

public class CDRSTlmCleanUp extends CDRSTaskCleanUp {

  /**
   * Each key serves twice: as the third-column tag that is matched in invoice lines, and as the
   * UPF parameter name whose value is the FEI file type passed to feiList. The array order fixes
   * the order of sections in the combined report.
   */
  private static final String[] feiFileTypes = new String[] {
    "FEI_FINAL_FILE_TYPE",
    "FEI_PRELIMINARY_FILE_TYPE",
    "FEI_CIRS_FILE_TYPE",
    "FEI_OPNAV_FILE_TYPE",
    "FEI_UVIS_FILE_TYPE",
    "FEI_VIMS_FILE_TYPE",
    "FEI_HOLD_FILE_TYPE"
  };

  /**
   *  Full canonical path to the directory that is to hold files for this task.
   */
  protected String taskWorkingDir = null;

  /**
   *  Full canonical path to product output directory
   */
  protected String taskOutputDir = null;

  /**
   *  File type used to retrieve files via FEI system
   */
  protected String feiFinalFileType = null;

  /**
   *  Full canonical file name of FEI invoice file
   */
  protected String feiInvoicePath = null;


  // ---------------------------------------------------------------------------
  public CDRSTlmCleanUp () {
    super("CDRSTlmCleanUp");
  }


  // ---------------------------------------------------------------------------
  public void reset (Connection connection, CDRSUpf upf) throws Exception {
    super.reset(connection, upf);
    readUpf();
  }


  // ---------------------------------------------------------------------------
  public String analyzeLocalFileSystem () throws Exception {
    String result;
    String errors = null;
    String feiInvoiceFile = upf.getParameter("FEI_INVOICE_FILE");
    File feiInvoice = new File (feiInvoiceFile);
    for (int i = 0; i < feiFileTypes.length; i++) {

      // Each pass runs its own feiList. There is no existence check here, so a missing invoice
      // surfaces as the IOException from retrieveFeiInvoiceInfo.
      result = analyzeFeiFileType(
          feiInvoice.getAbsolutePath(), feiFileTypes[i], upf.getParameter(feiFileTypes[i]));

      // If, for example, only FINAL and HOLD report missing files, errors becomes the FINAL block
      // followed by the HOLD block. If no type reports missing files, the method returns null.
      if (result != null) {
        if (errors == null)
          errors = result;
        else
          errors += result;
      }
    }
    return errors;
  }


  // ---------------------------------------------------------------------------
  public String deleteLocalTaskFiles () throws Exception {
    String methodName = "deleteLocalTaskFiles()";
    try {
      // Text naming undeleted entries is rethrown, so the catch below wraps it together with any
      // missing-directory exception.
      String undeleted = cleanUpDirContents(taskOutputDir);
      if (undeleted != null)
        throw new Exception(undeleted);
      // This runs only after the contents are cleared, because a non-empty directory cannot be
      // deleted.
      new File(taskOutputDir).delete();
      return null;
    }
    catch (Exception exception) {
      String errMsg = className +"::"+ methodName +": "+
               "Exception caught while attempting to delete "+
               "CFP task files from directory "+
               taskOutputDir +"\n "+
               "Exception is: "+ exception;
      throw new Exception(errMsg);
    }
  }


  // ---------------------------------------------------------------------------
  protected void readUpf () throws Exception {
    String tlm_working_dir = upf.getParameter("JOB_WORKING_DIR");

    if (tlm_working_dir == null) {
      String errMsg = className +"::reset(): "+
                "Null returned for value of parameter '"+
                "JOB_WORKING_DIR'.  This method requires "+
                "a valid directory path.";
      throw new IllegalArgumentException(errMsg);
    }
    // For a JOB_WORKING_DIR of "/work" this gives "/work/tlmproc/".
    taskWorkingDir = tlm_working_dir +"/"+ "tlmproc" +"/";

    // OUTPUT_PATH is read without a check here, so a missing value first shows up when
    // deleteLocalTaskFiles uses taskOutputDir.
    taskOutputDir = upf.getParameter("OUTPUT_PATH");
  }
}
