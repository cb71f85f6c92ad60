/*
 * Cleanup step for the CFP task. reset runs the base reset and then readUpf, which requires four
 * UPF parameters and throws IllegalArgumentException at the first one that is missing.
 * analyzeLocalFileSystem requires the invoice file to exist and checks the invoice entries tagged
 * FEI_FINAL_FILE_TYPE against the feiList listing of the configured final file type. It returns
 * the missing-file report or null. deleteLocalTaskFiles empties the product output directory and
 * then removes it.
 */
package jpl.mipl.cassini.CDRS.tasks.cleanup;

import java.io.File;
import java.sql.Connection;

import jpl.mipl.cassini.CDRS.utils.CDRSUpf;

public class CDRSCfpCleanUp extends CDRSTaskCleanUp {
  private String errMsg = null;

  protected String taskWorkingDir = null;
  protected String taskOutputDir = null;
  protected String feiFinalFileType = null;
  protected String feiInvoicePath = null;


  public CDRSCfpCleanUp () {
    super("CDRSCfpCleanUp");
  }

  protected CDRSCfpCleanUp (String className) {
    super(className);
  }

  //-------------------------------------------------------------
  public void reset (Connection connection, CDRSUpf upf) throws Exception {
    super.reset(connection, upf);
    readUpf();
  }


  //-------------------------------------------------------------
  public String analyzeLocalFileSystem () throws Exception {
    String methodName = "analyzeLocalFileSystem()";

    File feiInvoiceFile = null;
    String warnings = null;

    // The existence check comes before analysis, so a missing invoice stops with an exception
    // instead of being reported as missing files.
    feiInvoiceFile = new File(feiInvoicePath);
    if (! feiInvoiceFile.exists()) {
      errMsg = className +"::"+ methodName +": "+
               "Could not find the FEI invoice file "+
               "'"+ feiInvoicePath +"'  Cannot proceed...";
      throw new Exception(errMsg);
    }
    warnings = analyzeFeiFileType(feiInvoiceFile.getCanonicalPath(),
                                  "FEI_FINAL_FILE_TYPE", feiFinalFileType);
    return warnings;
  }

  //-------------------------------------------------------------
  public String deleteLocalTaskFiles () throws Exception {
    String methodName = "deleteLocalTaskFiles()";

    try {
      // cleanUpDirContents throws if the directory is absent or is not a directory. Otherwise it
      // deletes recursively and returns text naming the entries it could not remove. That text is
      // rethrown so that the catch below reports it.
      String undeleted = cleanUpDirContents(taskOutputDir);
      if (undeleted != null)
        throw new Exception(undeleted);
      // The directory itself is deleted only after its contents are cleared, since File.delete on
      // a non-empty directory returns false.
      new File(taskOutputDir).delete();
    }
    catch (Exception exception) {
      // Every failure, including the list of undeleted entries, leaves as a single Exception that
      // carries the class, the method, the directory and the cause.
      errMsg = className +"::"+ methodName +": "+
               "Exception caught while attempting to delete "+
               "CFP task files from directory "+
               taskOutputDir +"\n "+
               "Exception is: "+ exception;
      throw new Exception(errMsg);
    }
    return null;
  }

  //-------------------------------------------------------------
  protected void readUpf () throws Exception {
    String methodName = "readUpf()";

    String cfp_working_dir = upf.getParameter("JOB_WORKING_DIR");

    if (cfp_working_dir == null) {
      errMsg = className +"::"+ methodName +": "+
               "Null returned for value of parameter '"+
               "JOB_WORKING_DIR'.  This method requires "+
               "a valid directory path.";
      throw new IllegalArgumentException(errMsg);
    }
    // For a JOB_WORKING_DIR of "/work" this gives "/work/cfp/".
    taskWorkingDir = cfp_working_dir +"/"+ "cfp" +"/";

    // The checks run in order, so when a later parameter is missing, the fields assigned before it
    // keep their new values.
    taskOutputDir = upf.getParameter("CFP_PRODUCT_OUTPUT_DIR");
    if (taskOutputDir == null) {
      errMsg = className +"::"+ methodName +": "+
               "Null returned for value of parameter '"+
               "CFP_PRODUCT_OUTPUT_DIR'.  This method requires "+
               "a valid directory path.";
      throw new IllegalArgumentException(errMsg);
    }

    feiFinalFileType = upf.getParameter("FEI_FINAL_FILE_TYPE");
    if (feiFinalFileType == null) {
      errMsg = className +"::"+ methodName +": "+
               "Null returned for value of parameter '"+
               "FEI_FINAL_FILE_TYPE'.  This method requires "+
               "a valid FEI file type.";
      throw new IllegalArgumentException(errMsg);
    }

    feiInvoicePath = upf.getParameter("CFP_FEI_INVOICE_FILE_NAME");
    if (feiInvoicePath == null) {
      errMsg = className +"::"+ methodName +": "+
               "Null returned for value of parameter '"+
               "CFP_FEI_INVOICE_FILE_NAME'.  This method requires "+
               "a valid file path.";
      throw new IllegalArgumentException(errMsg);
    }
  }
}
