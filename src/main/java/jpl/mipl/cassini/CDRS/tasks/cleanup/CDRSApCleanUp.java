/*
 * Cleanup step for the AP task. reset runs the base reset and then readUpf, which requires four
 * UPF parameters and throws IllegalArgumentException at the first one that is missing.
 * analyzeLocalFileSystem first requires the invoice file to exist. It then compares the invoice
 * names tagged FEI_RPT_FILE_TYPE with the feiList listing of the configured report file type, and
 * returns the text of the missing-file report or null. deleteLocalTaskFiles removes nothing.
 */
package jpl.mipl.cassini.CDRS.tasks.cleanup;

import java.io.File;
import java.sql.Connection;

import jpl.mipl.cassini.CDRS.utils.CDRSUpf;

public class CDRSApCleanUp extends CDRSTaskCleanUp {

  /**
   * Holds the most recent error text, set just before each throw in this class.
   */
  private String errMsg = null;

  protected String taskWorkingDir = null;
  protected String taskOutputDir = null;
  protected String feiInvoicePath = null;
  protected String feiReportFileType = null;


  public CDRSApCleanUp () {
    super("CDRSApCleanUp");
  }

  protected CDRSApCleanUp (String className) {
    super(className);
  }

  public void reset (Connection connection, CDRSUpf upf) throws Exception {
    super.reset(connection, upf);
    // readUpf must run after super.reset, because it reads the upf field that the base reset
    // stores.
    readUpf();
  }

  public String analyzeLocalFileSystem () throws Exception {
    String methodName = "analyzeLocalFileSystem()";

    File feiInvoiceFile = null;
    String warnings = null;

    feiInvoiceFile = new File(feiInvoicePath);
    // A missing invoice throws a plain Exception, so analysis stops here instead of returning a
    // warning string.
    if (! feiInvoiceFile.exists()) {
      errMsg = className +"::"+ methodName +": "+
               "Could not find the FEI invoice file "+
               "'"+ feiInvoicePath +"'  Cannot proceed...";
      throw new Exception(errMsg);
    }
    // A line such as "S1363955594.csd 2619476 FEI_RPT_FILE_TYPE" contributes S1363955594.csd. If
    // the feiList output for feiReportFileType lacks that name, it shows up in the returned text.
    // If every name is found, null comes back.
    warnings = analyzeFeiFileType(feiInvoiceFile.getCanonicalPath(),
                                  "FEI_RPT_FILE_TYPE", feiReportFileType);

    return warnings;
  }


  /**
   * No local files are removed for this task, and null reports that nothing was left undeleted.
   */
  public String deleteLocalTaskFiles () throws Exception {
    return null;
  }


  protected void readUpf () throws Exception {
    String methodName = "readUpf()";

    String ap_working_dir = upf.getParameter("JOB_WORKING_DIR");

    if (ap_working_dir == null) {
      errMsg = className +"::reset(): "+
               "Null returned for value of parameter '"+
               "JOB_WORKING_DIR'.  This method requires "+
               "a valid directory path.";
      throw new IllegalArgumentException(errMsg);
    }
    // For a JOB_WORKING_DIR of "/work" this gives "/work/ap/".
    taskWorkingDir = ap_working_dir +"/"+ "ap" +"/";

    taskOutputDir = upf.getParameter("AP_PRODUCT_OUTPUT_DIR");
    if (taskOutputDir == null) {
      errMsg = className +"::"+ methodName +": "+
               "Null returned for value of parameter '"+
               "CFP_PRODUCT_OUTPUT_DIR'.  This method requires "+
               "a valid directory path.";
      throw new IllegalArgumentException(errMsg);
    }

    feiReportFileType = upf.getParameter("FEI_RPT_FILE_TYPE");
    if (feiReportFileType == null) {
      errMsg = className +"::"+ methodName +": "+
               "Null returned for value of parameter '"+
               "FEI_RPT_FILE_TYPE'.  This method requires "+
               "a valid FEI file type.";
      throw new IllegalArgumentException(errMsg);
    }

    feiInvoicePath = upf.getParameter("AP_FEI_INVOICE_FILE_NAME");
    if (feiInvoicePath == null) {
      errMsg = className +"::"+ methodName +": "+
               "Null returned for value of parameter '"+
               "AP_FEI_INVOICE_FILE_NAME'.  This method requires "+
               "a valid file path.";
      throw new IllegalArgumentException(errMsg);
    }
  }
}
