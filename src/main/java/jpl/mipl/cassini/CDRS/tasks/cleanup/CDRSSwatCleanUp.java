/*
 * Cleanup step for the Swat task, which needs only the base reset's REQUEST_ID and JOB_ID parsing.
 * Analysis and deletion both return null, meaning no problems were found and no files were left.
 */
package jpl.mipl.cassini.CDRS.tasks.cleanup;

import java.sql.Connection;

import jpl.mipl.cassini.CDRS.utils.CDRSUpf;

public class CDRSSwatCleanUp extends CDRSTaskCleanUp {

  private String errMsg = null;


  public CDRSSwatCleanUp () {
    super("CDRSSwatCleanUp");
  }

  protected CDRSSwatCleanUp (String className) {
    super(className);
  }


  public void reset (Connection dbConnection, CDRSUpf upf)
      throws Exception {
    super.reset(dbConnection, upf);
  }


  public String analyzeLocalFileSystem () throws Exception {
    return null;
  }

  public String deleteLocalTaskFiles () throws Exception {
    return null;
  }
}
