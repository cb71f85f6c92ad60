package jpl.mipl.uplink.tour;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.Vector;

/**
 * This class processes the command line for the "RemoteCC" program and displays its help screen.
 * RemoteCC allows the user to do constraint check remotely.
 *
 */

public class RemoteCC {

  /** version **/
  final String version = "Remote Constraint Checker Ver 1.0 11-27-02";

  final String usageMessage =
"USAGE:\n"+
"\n"+
"java RemoteCC <filename1.ioi> <filename2.ioi> ... -type <ioi type>\n"+
"\n"+
"  <filename.ioi>        - ioi files to submit for constraint checking (may include a path). The\n"+
"                          filenames must end in \".ioi\". May use wildcards such as *.ioi.\n"+
"\n"+
"  <-type [ioi type]>    - Specifies the type of ioi files. Only valid values are \"ISS\" and \"VIMS\"\n"+
"\n"+
"Optional Arguments:\n"+
"\n"+
"  <-log [filename.log]> - This allows the user to name the log file that will be created. The\n"+
"                          filename must end in \".log\" (may include a path). If this option is\n"+
"                          omitted, the default log file \"RemoteCC.log\" will be created.\n"+
"\n"+
"  <-list [filename]>    - This is a way of submitting a list of ioi files for constraint checking.\n"+
"                          filename (may include a path) is the name of a file that has a listing\n"+
"                          of ioi filenames. The list of ioi filenames must be line delimited (one\n"+
"                          filename per line). See EXAMPLE 2 below for usage.\n"+
"\n"+
"  <-cruise>             - This option must be present when constraint checking ioi files that\n"+
"                          are in cruise format. If this option is omitted, it is assumed that\n"+
"                          the ioi files are in the tour format. Only valid for ISS.\n"+
"\n"+
"EXAMPLE 1:\n"+
"\n"+
"  To run type:\n"+
"\n"+
"  java RemoteCC file1.ioi /home/user/file2.ioi ../file3.ioi -log test.log\n"+
"\n"+
"  This submits file1.ioi, /home/user/file2.ioi, and ../file3.ioi for constraint checking.\n"+
"  The file test.log will be returned containing the results of constraint checking.\n"+
"\n"+
"EXAMPLE 2:\n"+
"\n"+
"  The contents of \"/home/user/ioifiles.list\" is (wildcards such as *.ioi not allowed):\n"+
"\n"+
"  file1.ioi\n"+
"  /home/user/file2.ioi\n"+
"  ../file3.ioi\n"+
"\n"+
"  To run type:\n"+
"\n"+
"  java RemoteCC -list /home/user/files.list -log /home/user/test.log\n"+
"\n"+
"  This submits file1.ioi, /home/user/file2.ioi, and ../file3.ioi for constraint checking.\n"+
"  The file /home/user/test.log will be returned containing the results of constraint checking.\n";

  /** Vector which is returned to the caller **/
  Vector arguments = new Vector();

  public Vector getArguments() {

    return arguments;
  }

  public String getVersion() {

    return version;
  }

  public void printError(int lines, String errorMsg) {

    for (int i=0; i < lines; i++) {
      System.out.println();
    }

    System.out.println("Error: "+errorMsg+"\n");
  }

  /**
   * Validates argv and fills "arguments" in command-line order: each ioi path, then "-log" path,
   * "-type" TYPE and "-cruise" tokens where they appear. Returns true only when -type is given and
   * at least one ioi file was found. Some errors exit with status 1 here, and the rest return
   * false, which main also turns into status 1.
   */
  public boolean processCommandLineArgs(String argv[]) {

    boolean filesFound = false;
    int numArgs = argv.length;
    String type = "";

    // With no arguments, only the help screen is shown and main exits with status 1.
    if (numArgs == 0) {
      System.out.println(usageMessage);
      return false;
    }

    /** if arg doesn't start with a "-" it must be an ioi file. **/
    for (int argIndex=0; argIndex < numArgs; argIndex++) {
      if (!argv[argIndex].startsWith("-")) {
        // Any bare argument not ending in ".ioi" ends the program at once rather than being
        // skipped.
        if (argv[argIndex].endsWith(".ioi")) {
          File ioi_file = new File(argv[argIndex]);

          /** there is an ioi file so we don't have to report that none were found **/
          filesFound = true;

          /** store all the ioi filenames in the arguments vector **/
          arguments.add(ioi_file.getPath());

          /** check to make sure the file exists **/
          if (!ioi_file.exists()) {
            // The path is already in "arguments" at this point. That does not matter because main
            // exits on false.
            printError(1,"can't open file \""+ioi_file.getPath()+"\", make sure it exists.");

            return false;
          }
        } else {
          printError(1,"unknown parameter \""+argv[argIndex]+"\".");
          System.out.println("Run without any command line arguments to see help screen.\n");
          System.exit(1);
        }
      } else {
        boolean parameterRecognized = false;

        /** check to see if the -log option is present **/
        if (argv[argIndex].equals("-log")) {
          try {
            File log_file;

            // This consumes the next token as the value. If it is missing, argv[argIndex] throws
            // and the catch below reports it.
            argIndex++;
            parameterRecognized = true;
            log_file = new File(argv[argIndex]);

            /** make sure log file ends in ".log" **/
            if (!argv[argIndex].endsWith(".log")) {
              printError(1,"the log filename \""+log_file.getPath()+"\" must end in \".log\".");
              System.out.println("Run without any command line arguments to see help screen.\n");
              System.exit(1);
            }

            /** store argument type and value in arguments vector **/
            arguments.add("-log");
            arguments.add(log_file.getPath());

            // A log file that already exists only produces a warning, not an error.
            if (log_file.exists())
              System.out.println("Log file \"" + log_file.getPath() + "\" exists and will be overwritten.");

          } catch (ArrayIndexOutOfBoundsException e) {
            printError(1,"-log must be followed by the name of the log file.");
            System.out.println("Run without any command line arguments to see help screen.\n");

            return false;
          }
        }

        /** check to see if the -type option is present **/
        if (argv[argIndex].equals("-type")) {
          try {
            argIndex++;
            parameterRecognized = true;
            // Accepted case-insensitively and stored upper case, e.g. "vims" becomes "VIMS". A
            // repeated -type adds another pair, and "type" keeps the last one.
            type = argv[argIndex];

            /** check to make sure we have a valid type **/
            if (!type.equalsIgnoreCase("ISS") && !type.equalsIgnoreCase("VIMS")) {
              printError(1,"invalid type \""+type+"\" specified.");
              System.out.println("Run without any command line arguments to see help screen.\n");
              System.exit(1);
            } else {

              /** make sure type is in upper case **/
              type = type.toUpperCase();
            }

            /** store argument type and value in arguments vector **/
            arguments.add("-type");
            arguments.add(type);

          } catch (ArrayIndexOutOfBoundsException e) {
            printError(1,"-type must be followed by the ioi type.");
            System.out.println("Run without any command line arguments to see help screen.\n");

            return false;
          }
        }

        /** check to see if the -cruise option is present **/
        if (argv[argIndex].equals("-cruise")) {
          // Order matters: -cruise is checked against the type seen so far, so "-cruise -type ISS"
          // is rejected.
          if (type.equals("")) {
            printError(1,"-type must appear before -cruise on the command line.");
            System.out.println("Run without any command line arguments to see help screen.\n");
            System.exit(1);
          }

          if (type.equalsIgnoreCase("VIMS")) {
            printError(1,"-cruise cannot be used with -type VIMS. (VIMS cruise not supported).\n");
            System.out.println("Run without any command line arguments to see help screen.\n");
            System.exit(1);
          }

          parameterRecognized = true;

          /** store argument type in arguments vector **/
          arguments.add("-cruise");
        }

        /** check to see if the -list option is present **/
        if (argv[argIndex].equals("-list")) {
          try {
            File list_file;

            argIndex++;
            parameterRecognized = true;
            // A missing list file raises FileNotFoundException, which the IOException handler
            // below reports.
            list_file = new File(argv[argIndex]);

            // open the list file
            LineNumberReader listFileStream = new LineNumberReader(new FileReader(list_file));

            String lineVal = null;
            while ((lineVal = listFileStream.readLine()) != null) {

              /** remove whitespace **/
              lineVal = lineVal.trim();

              /** make sure ioi filenames don't have spaces in them **/

              if (!lineVal.equals("")) {
                if (lineVal.endsWith(".ioi")) {
                  if (lineVal.indexOf(" ") != -1)  {
                    printError(1,"IOI filenames inside the list file can't have spaces in them.");
                    System.exit(1);
                  }

                  if (lineVal.indexOf("*") != -1)  {
                    printError(1,"IOI filenames inside the list file can't have wildcards in them.");
                    System.exit(1);
                  }

                  // Unlike command-line files, the existence check comes before adding, and the
                  // trimmed line is stored as written.
                  File ioi_file = new File(lineVal);

                  /** check to make sure the file exists **/
                  if (!ioi_file.exists()) {
                    printError(1,"can't open file \""+ioi_file.getPath()+"\", make sure it exists.");

                    return false;
                  }

                  /** store all the ioi filenames in the arguments vector **/
                  arguments.add(lineVal);

                  /** there is an ioi file so we don't have to report that none were found **/
                  filesFound = true;
                }
              }
            }
            listFileStream.close();
          } catch (ArrayIndexOutOfBoundsException e) {
            printError(1,"-list must be followed by the name of the list file.");
            System.out.println("Run without any command line arguments to see help screen.\n");

            return false;
          } catch (IOException e){
            printError(1,"could not read the list file.");

            return false;
          }
        }

        // if the parameter is not recognized, then it is unknown so report it and exit
        if (parameterRecognized == false) {
          printError(1,"unknown parameter \""+argv[argIndex]+"\".");
          System.exit(1);
        }
      }
    }

    /** if -type isn't present report an error and exit. type needed to process ioi file **/
    if (type.equals("")) {
      printError(1,"-type must be present on the command line.");
      System.out.println("Run without any command line arguments to see help screen.\n");
      System.exit(1);
    }

    if (filesFound == true) {
      return true;
    } else {
      printError(1,"no IOI files found on the command line or in the list file.");
      System.out.println("Run without any command line arguments to see help screen.\n");

      return false;
    }
  }

  /**
   * Arguments are fully validated before ConstraintCheck is created. Any failure in validation
   * exits with status 1.
   */
  public static void main(String argv[]) {
    ConstraintCheck ccWeb;
    RemoteCC remote_cc = new RemoteCC();

    System.out.println(remote_cc.getVersion()+"\n");

    // process any command line arguments, but don't do anything just yet
    if (remote_cc.processCommandLineArgs(argv) == false) {
      System.exit(1);
    }

    // process information and constraint check the files
    ccWeb = new ConstraintCheck();
    if (ccWeb.processArgs(remote_cc.getArguments())) {
      ccWeb.process();
    } else {
      System.out.println("Error: problem passing arguments in ConstraintCheck class.");
    }
  }
}
