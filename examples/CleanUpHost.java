import jpl.mipl.cassini.CDRS.tasks.cleanup.CDRSTaskCleanUp;
import jpl.mipl.cassini.CDRS.utils.CDRSUpf;

/**
 * Does the CDRS task host's part for one clean-up task: reads the task's UPF, creates the clean-up
 * class it is given by name, and calls reset, analyzeLocalFileSystem and deleteLocalTaskFiles,
 * printing what they return.  The tasks never use the database connection, so none is handed on.
 * Run (with stubs/fei on PATH and FEI_ROOT set for the tasks that list FEI file types):
 *   java -cp "target/classes:target/lib/*" examples/CleanUpHost.java TASK.upf CDRSTlmCleanUp
 */
public class CleanUpHost {
    public static void main(String[] args) throws Exception {
        if (args.length != 2) {
            System.err.println("Usage: CleanUpHost UPF_FILE CLEANUP_CLASS (e.g. CDRSAmdCleanUp)");
            System.exit(1);
        }
        // A bare name is looked up in the clean-up package, and a name with a dot is used as
        // given. For example, CDRSAmdCleanUp becomes
        // jpl.mipl.cassini.CDRS.tasks.cleanup.CDRSAmdCleanUp.
        String className = args[1].contains(".") ? args[1] : "jpl.mipl.cassini.CDRS.tasks.cleanup." + args[1];
        // The class needs an accessible no-argument constructor. Failures here are outside the try
        // and leave main as exceptions.
        CDRSTaskCleanUp task = (CDRSTaskCleanUp) Class.forName(className).getDeclaredConstructor().newInstance();
        try {
            task.reset(null, new CDRSUpf(args[0]));
            System.out.println("analyzeLocalFileSystem: " + task.analyzeLocalFileSystem());
            System.out.println("deleteLocalTaskFiles: " + task.deleteLocalTaskFiles());
        } catch (Exception e) {
            // Failures go to standard output, not standard error, and exit with 1; the tests look
            // for these messages there.
            System.out.println(task.getClassname() + " failed: " + e.getMessage());
            System.exit(1);
        }
    }
}
