package jpl.mipl.cassini.CDRS.tasks.cleanup;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;

import jpl.mipl.cassini.CDRS.utils.CDRSUpf;

/**
 * Clean-up task for an AMD job: removes the local copy of the gap file unless the UPF says the gap
 * file is local and must persist.
 */
public class CDRSAmdCleanUp extends CDRSTaskCleanUp {
  /**
   *  Error message
   */
  private String errMsg = null;

  /**
   *  Full canonical path to the directory that is to hold files for this task.
   */
  protected String taskWorkingDir = null;

  /**
   *  Full canonical path (including file name) to download gap file
   *
   *  @see #deleteGapFile()
   */
  protected String gapFilename = null;

  /**
   *  True if gap file will or must persist after job has completed.  False if
   *  local file copy of the gap file is to be deleted after downloading
   *  activity is complete.
   *
   *  @see #deleteGapFile()
   */
  protected boolean gapFilePersistent = false;


  // ---------------------------------------------------------------------------
  public CDRSAmdCleanUp () {
    super("CDRSAmdCleanUp");
  }


  // ---------------------------------------------------------------------------
  protected CDRSAmdCleanUp (String classname) {
    super(classname);
  }


  // ---------------------------------------------------------------------------
  public void reset (Connection dbConnection, CDRSUpf upf) throws Exception {
    // The base reset must run first, since it stores the UPF that readUpf reads from.
    super.reset(dbConnection, upf);
    readUpf();
  }


  // ---------------------------------------------------------------------------
  public String analyzeLocalFileSystem () throws Exception {
    // There is nothing to verify locally for this task, so no warnings are reported.
    return null;
  }


  // ---------------------------------------------------------------------------
  public String deleteLocalTaskFiles () throws Exception {

    // Delete the gap file, unless advised to leave it
    if (! gapFilePersistent)
      deleteGapFile();

    return null;
  }


  // ---------------------------------------------------------------------------

  /**
   *  Reads, verifies and collects the parameters required to perform
   *  the clean up tasks from the UPF.
   *
   *  @throws IllegalArgumentException if an incompatable value is returned for
   *      one or more of the parameters
   */
  protected void readUpf () throws Exception {
    // A missing parameter is reported as an IllegalArgumentException, so reset fails before any
    // file is touched.
    String methodName = "readUpf()";

    String amdWorkingDir = upf.getParameter("JOB_WORKING_DIR");
    String gapFileSource = upf.getParameter("GAP_FILE_SOURCE");
    gapFilename = upf.getParameter("GAP_FILE_NAME");

    if (amdWorkingDir == null) {
      errMsg = className +"::"+ methodName +": "+
               "Null returned for value of parameter '"+
               "JOB_WORKING_DIR'.  This method requires "+
               "a valid directory path.";
      throw new IllegalArgumentException(errMsg);
    }
    if (gapFileSource == null) {
      errMsg = className +"::"+ methodName +": "+
               "Null returned for value of parameter '"+
               "GAP_FILE_SOURCE'.  This method requires "+
               "a valid value.";
      throw new IllegalArgumentException(errMsg);
    }
    // A source of exactly "LOCAL" (case-sensitive) marks the gap file as persistent, so
    // deleteLocalTaskFiles leaves it in place; any other source clears the mark.
    gapFilePersistent = gapFileSource.equals("LOCAL");
    if (gapFilename == null) {
      errMsg = className +"::"+ methodName +": "+
               "Null returned for value of parameter '"+
               "GAP_FILE_NAME'.  This method requires "+
               "a valid filename.";
      throw new IllegalArgumentException(errMsg);
    }

    // Example: JOB_WORKING_DIR "/w/job1" gives "/w/job1/amd/", and a relative GAP_FILE_NAME
    // "gap.txt" becomes "/w/job1/amd/gap.txt".
    taskWorkingDir = amdWorkingDir +"/amd/";
    // Only a name starting with "/" is treated as absolute; any other name is resolved under the
    // task working directory.
    if (! gapFilename.startsWith("/"))
      gapFilename = taskWorkingDir + gapFilename;
  }


  // ---------------------------------------------------------------------------

  /**
   *  Deletes the local copy of the gap file created during this AMD run.
   *
   *  @throws IOException if an error occurs while attempting to delete the
   *      gapfile
   */
  protected void deleteGapFile () throws Exception {
    String methodName = "deleteLocalTaskFiles()";
    File gapFile = null;

    try {
      gapFile = new File(gapFilename);
    }
    catch (Exception exception) {
      errMsg = className +"::"+ methodName +": "+
               "Exception caught while creating File object "+
               "of the gapfile '"+ gapFilename +"'\n"+
               "Exception is "+ exception;
      throw new Exception(errMsg);
    }

    // A gap file that is already gone is not an error; only a failed delete of an existing file
    // throws.
    if (gapFile.exists())
      if (! gapFile.delete()) {
        errMsg = className +"::"+ methodName +": "+
                 "Encountered trouble deleting the gap file "+
                 "'"+gapFilename+"'.  Will continue with "+
                 "archival process...";
        throw new IOException(errMsg);
      }
  }

}
