package jpl.mipl.cassini.CDRS.tasks.cleanup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.OutputStream;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import jpl.mipl.cassini.CDRS.utils.CDRSUpf;

/**
 *  This class's <code>deleteFilesFromFei</code> deletes files from FEI by option file
 *
 */
public abstract class CDRSTaskCleanUp {
  protected final String className;
  protected Connection dbConnection = null;
  protected CDRSUpf upf = null;
  protected long requestId = -1;
  protected int jobId = -1;

  /**
   *  Error message
   */
  private String errMsg = null;


  protected CDRSTaskCleanUp (String classname) {
    this.className = classname;
  }

  /**
   * Synchronized so that the connection, UPF and ids are set together; a malformed id throws
   * NumberFormatException part way through.
   */
  public void reset (Connection dbConnection, CDRSUpf upf) throws Exception {
    synchronized (this) {
      this.dbConnection = dbConnection;
      this.upf = upf;

      String reqId = null;
      String jbId = null;
      reqId = upf.getParameter("REQUEST_ID");
      if (reqId == null) {
        errMsg = className +"::reset(): "+
                 "Value associated with the UPF parameter "+
                 "'REQUEST_ID' is undefined. Please provided "+
                 "valid long integer id.";
        throw new IllegalArgumentException(errMsg);
      }
      // A non-numeric REQUEST_ID throws NumberFormatException rather than IllegalArgumentException
      // with the message above.
      requestId = Long.parseLong(reqId);

      jbId = upf.getParameter("JOB_ID");
      if (jbId == null) {
        errMsg = className +"::reset(): "+
                 "Value associated with the UPF parameter "+
                 "'JOB_ID' is undefined. Please provided "+
                 "valid integer id.";
        throw new IllegalArgumentException(errMsg);
      }
      jobId = Integer.parseInt(jbId);
    }
  }

  public String getClassname () {
    return className;
  }

  /**
   * Returns a list of errors or files not found, or null if no issue
   */
  public abstract String analyzeLocalFileSystem ()
      throws Exception;

  /**
   * deletes task remaining files in local directory.
   */
  public abstract String deleteLocalTaskFiles () throws Exception;

  /**
   *  Performs analyses of the FEI directory in order to verify the existence
   *  of all files listed in the invoice file.
   *
   *  @param feiInvoiceInfo the list of file names from the invoice file that
   *      must be verified
   *
   *  @return List containing a string for each file that was not found in the
   *      FEI system.
   */
  protected Collection analyzeFeiDir (String feiType,
                                      Collection feiInvoiceInfo,
                                      Collection feiFileTypeFiles)
      throws Exception {
    // Returns null instead of an empty collection when nothing is missing, so callers test for
    // null.
    Collection missingFeiFiles = null;
    missingFeiFiles = new ArrayList();

    Iterator invoiceIterator = feiInvoiceInfo.iterator();
    while (invoiceIterator.hasNext()) {
      String tempFile = (String) invoiceIterator.next();
      // Matching is exact string equality against the trimmed names from the invoice and from the
      // FEI listing.
      if (! feiFileTypeFiles.contains(tempFile))
        missingFeiFiles.add(tempFile);
    }

    // Report results.
    if (missingFeiFiles.size() > 0)
      return missingFeiFiles;
    return null;
  }


  //-------------------------------------------------------------
  protected String analyzeFeiFileType (String feiInvoiceFile, String feiKey, String feiType)
      throws Exception {

    Collection feiInvoiceInfo = null;
    Collection feiFileTypeFiles = null;
    Collection missingFeiFiles = null;
    String errors = null;
    feiInvoiceInfo = retrieveFeiInvoiceInfo(feiInvoiceFile, feiKey);
    feiFileTypeFiles = getFeiFileTypeFiles(feiType);

    missingFeiFiles = analyzeFeiDir(feiType, feiInvoiceInfo, feiFileTypeFiles);
    // Null means every invoiced file was found, and then this method also returns null.
    if (missingFeiFiles != null) {
      StringBuffer errs = new StringBuffer();
      errs.append("Following files were NOT found in FEI "+
                  "file type '"+ feiType +"':\n");
      Iterator mfIter = missingFeiFiles.iterator();
      while (mfIter.hasNext()) {
        String mFile = (String) mfIter.next();
        errs.append("\t"+ mFile +"\n");
      }
      errors = errs.toString();
    }
    return errors;
  }


  //-------------------------------------------------------------
  protected Collection retrieveFeiInvoiceInfo (String feiInvoiceFile, String feiKey)
      throws Exception {
    String methodName = "retrieveFeiInvoiceInfo()";

    Collection feiInvoiceInfo = null;
    LineNumberReader lineReader = null;
    File invoiceFile = new File(feiInvoiceFile);
    feiInvoiceInfo = new ArrayList();

    if (! invoiceFile.exists()) {
      errMsg = className +"::"+ methodName +": "+
               "Could not read FEI invoice file, "+
               "'"+ feiInvoiceFile +"' does not exists.";
      throw new IOException(errMsg);
    }
    lineReader = new LineNumberReader( new FileReader(invoiceFile) );

    /*
     *  Sample FEI invoice file line:
     *    S1363955594.csd 2619476 FEI_RPT_FILE_TYPE
     */
    String tempLine = null;
    while ((tempLine = lineReader.readLine()) != null) {
      // Only lines that split into exactly three whitespace-separated fields count. A line with
      // leading whitespace yields an empty first field and four parts, so it is skipped.
      String[] invInfo = tempLine.split("\\s+");
      // The third field must equal feiKey exactly, for example "FEI_RPT_FILE_TYPE" in the sample
      // line.
      if ((invInfo.length == 3) && (invInfo[2].trim().equals(feiKey)))
        feiInvoiceInfo.add(invInfo[0].trim());
    }
    lineReader.close();
    return feiInvoiceInfo;
  }


  //----------------------------------------------------------------------------
  protected Collection getFeiFileTypeFiles (String feiFileType) throws Exception {
    String methodName = "getFeiFileTypeFiles()";
    // Runs feiList for the type and collects one trimmed file name per output line.
    Collection<String> fileNames = new ArrayList<String>();

    LineNumberReader processOutput = null,
                     processError = null;

    /*
     *  Settings for executing the runtime command and collecting its output:
     */
    String tempLine = null;
    String command = null;
    Process process = null;
    StringBuffer errBuf = null;

    /*
     *  Build the command necessary to query the FEI system for the files in the
     *  given file type.
     */
    command = "feiList "+ feiFileType;
    try {
      // Create the process and execute the command:
      process = Runtime.getRuntime().exec(
                    new String [] { "feiList", feiFileType });

      processOutput =
          new LineNumberReader( new InputStreamReader(process.getInputStream()) );
      processError =
          new LineNumberReader( new InputStreamReader(process.getErrorStream()) );
      // The output is read before waiting, so a listing larger than the pipe buffer cannot
      // block the child before it finishes.  Assume no errors, process output contains the
      // FEI file names we're looking for.
      while ((tempLine = processOutput.readLine()) != null) {
        // Blank output lines are added as empty strings.
        fileNames.add(tempLine.trim());
      }
      process.waitFor();

      // Make sure process did complete successfully:
      if (process.exitValue() != 0) {
        errMsg = className +"::"+ methodName +": "+
                 "ERROR: An error occured while attempting "+
                 "to execute process in runtime, return "+
                 "value for command '"+ command +"' was "+
                 process.exitValue();
        throw new Exception(errMsg);
      }
    }
    catch (Exception exception) {
      errMsg = className +"::"+ methodName +": "+
               "Exception occured while attempting to "+
               "execute process in runtime: "+ command +"\n"+
               "Exception is: "+ exception;
      throw new Exception(errMsg);
    }

    /*
     *  Collect the error messages, if any, from the process into the
     *  error message.  The process, at this point, had a good return
     *  value.  The error messages are probably only "warnings"
     */
    if ((tempLine = processError.readLine()) != null) {
      errBuf = new StringBuffer("Error Messages from command: "+ command +":\n");
      do {
        errBuf.append(tempLine +"\n");
      } while ((tempLine = processError.readLine()) != null);
      errMsg = className +"::"+ methodName +": "+
               "Following information was collected from "+
               "process standard error stream:\n"+ errBuf.toString();
    }
    return fileNames;
  }

  /**
   * Remove files from dirName.  If there are subdirectories of dirName, recursively
   * call this method to remove files within the subdirectory.
   *
   * @param dirName  - absolute pathname of the directory whose files are to be deleted
   * @throws Exception if directory does not exist or if the specified file is not
   *         a directory
   * @return a String containing files (and their associated exception messages) that could
   *         not be deleted, null if all files were successfully deleted
   */
  protected String cleanUpDirContents (String dirName)
     throws Exception {
    File file = new File(dirName);
    StringBuffer fileErrors = null;

    // make sure directory exists

    if (file.exists() == false) {
      throw new Exception(className + "cleanUpDirContents() dir = " + dirName + " does not exist");
    }
    if (!file.isDirectory()) {
      throw new Exception(className + "cleanUpDirContents() file = " + dirName + " is not a directory");
    }

    // delete the file or delete the files within a subdirectory

    File[] dirFiles = file.listFiles();
    // listFiles can return null on an I/O error, which would throw a NullPointerException here.
    int noOfFiles = dirFiles.length;
    for (int i = 0; i < noOfFiles; ++i) {
      file = dirFiles[i];
      // An entry may vanish between listing and deletion, so it is skipped instead of failing.
      if (file.exists() == false) {
        continue;
      }
      if (file.isDirectory()) {
        // recursively get files in sub-dir
        String result = cleanUpDirContents(file.getCanonicalPath());
        if (result != null) {
          if (fileErrors == null) {
            fileErrors = new StringBuffer();
          }
          fileErrors.append(result);
        }
      }
      try {
        // delete it
        if (! file.delete())
          throw new IOException("could not be deleted");
      }
      catch (Exception e) {
        if (fileErrors == null) {
          fileErrors = new StringBuffer();
          fileErrors.append(className + "::cleanUpDirContents(): " + "directory=" + dirName);
        }
        fileErrors.append("\t Exception removing file=" + dirFiles[i] + " Exception=" + e.toString());
      }
    }

    String result = null;
    if (fileErrors != null) {
      result = fileErrors.toString();
    }
    return result;
  }

  /**
   * Given a collection of file/directory names, add to an Option file and execute
   * "feiRemove using <optionFileName>" to delete each of them from the FEI directory
   *
   * @param feiType   - FEI/JIMS type
   * @param fileList - collection (array list) of file or directory names
   * @param taskWorkingDir - location the option file should be placed
   * @throws Exception if there is a problem creating the option file or executing the fei runtime command
   */
  protected void deleteFilesFromFei (String feiType, Collection fileList, String taskWorkingDir)
     throws Exception {
    File optionFile = null;
    FileOutputStream optionFileStream = null;
    StringBuffer optionLines = new StringBuffer();

    try {
      File directory = new File(taskWorkingDir);
      if (directory.isDirectory() == false) {
        errMsg = className +"::deleteFilesFromFei(): "+
                 "The directory '"+ taskWorkingDir +"' does not "+
                 "exist.  Cannot create temporary FEI options "+
                 "file for feiDelete command.";
        throw new Exception(errMsg);
      }

      // A fixed name under the working directory: concurrent calls for the same directory would
      // overwrite each other's option file.
      String optionFileName = taskWorkingDir +"/"+ "delOption.fei";
      optionFile = new File(optionFileName);

      // Put the element of the collection into the option given for the feiRemove program
      optionFileStream = new FileOutputStream(optionFile);
      Iterator fnIterator = fileList.iterator();
      while (fnIterator.hasNext()) {
        String tempFile = (String) fnIterator.next();
        tempFile = tempFile.trim();
        // The option file body: one trimmed name per line.
        optionLines.append(tempFile +"\n");
      }
      // The bytes are written in the platform default charset.
      optionFileStream.write(optionLines.toString().getBytes());
      optionFileStream.close();

      executeFeiDelete(optionFileName);
      (new File(optionFileName)).delete();
    }
    catch (Exception exception) {
      errMsg = className +"::deleteFileFromFei(): "+
               "Exception caught while attempting to delete "+
               "files from feiFileType '"+ feiType +"'\n"+
               "Exception is: "+ exception;
      // The original exception is wrapped; the errMsg built above does not go into it.
      throw new Exception(exception);
    }
  }
  //-------------------------------------------------------------

  /**
   * given an option file (containing filenames, one per line) call feiRemove to do the actual
   * delete of the given files
   *
   * @param optionFileName - given file should exist and should be in format above
   * @throws Exception when cannot exec the feiRemove command
   */
  protected void executeFeiDelete (String optionFileName)
     throws Exception {
    String tempLine = null;
    String command = null;
    Process process = null;
    LineNumberReader processError = null;
    StringBuffer errBuf = null;

    command = "feiRemove using "+ optionFileName;
    try {
      // Create the process and execute the command:
      process = Runtime.getRuntime().exec(
                new String [] { "feiRemove", "using", optionFileName });
      processError =
          new LineNumberReader( new InputStreamReader(process.getErrorStream()) );
      // stdout is drained and dropped so the child cannot block on it; stderr is read after exit.
      process.getInputStream().transferTo(OutputStream.nullOutputStream());
      process.waitFor();

      // Make sure process did complete successfully:
      if (process.exitValue() != 0) {
        errMsg = className +"::executeFeiDelete(): "+
                 "ERROR: An error occured while attempting "+
                 "to execute process in runtime, return "+
                 "value for command '"+ command +"' was "+
                 process.exitValue();
        throw new Exception(errMsg);
      }
      // Make sure nothing was output by process to the error
      // stream.  If there's data there, it means the process
      // reported errors. quit now
      if ((tempLine = processError.readLine()) != null) {
        errBuf = new StringBuffer("Following recv'd from stderr "+
                            "stream of command '"+ command +"':\n");
        do {
          errBuf.append(tempLine +"\n");
        } while ((tempLine = processError.readLine()) != null);
        errMsg = className +"execteFeiDelete(): "+
                 "Exec'ed command reported errors\n"+ errBuf.toString();
        throw new Exception(errMsg);
      }
    }
    catch (Exception exception) {
      errMsg = className +"::executeFeiDelete(): "+
               "Exception occured while attempting to "+
               "execute process in runtime: "+ command +"\n"+
               "Exception is: "+ exception;
      throw new Exception(errMsg);
    }
  }

}
