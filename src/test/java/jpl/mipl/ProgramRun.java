package jpl.mipl;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Starts a main class in a child JVM, as a user runs it from the README: class path
 * target/classes:target/lib/*, a working folder of the test's own, and a home folder there too
 * (so ~/.jqi is the test's), then keeps its exit code and output.
 */
public final class ProgramRun {
    /**
     * The tests must run with the project root as the working folder; every path below is built
     * from it.
     */
    public static final File BASE = new File(System.getProperty("user.dir")).getAbsoluteFile();
    public static final String SYBASE = new File(BASE, "stubs/sybase").getPath();

    public final int exitCode;
    public final String out;
    public final String err;

    private ProgramRun(int exitCode, String out, String err) {
        this.exitCode = exitCode;
        this.out = out;
        this.err = err;
    }

    public String all() {
        return out + err;
    }

    public static ProgramRun run(File dir, Map<String, String> env, String mainClass, String... args)
            throws Exception {
        return run(dir, env, List.of(), mainClass, args);
    }

    public static ProgramRun run(File dir, Map<String, String> env, List<String> jvmOptions, String mainClass,
            String... args) throws Exception {
        // Output goes to files rather than pipes, so a child that writes a lot never blocks while
        // this thread waits.
        File out = File.createTempFile("out", ".txt", dir);
        File err = File.createTempFile("err", ".txt", dir);
        Process process = start(dir, env, jvmOptions, out, err, mainClass, args);
        // A child still running after 300 seconds is killed, and the test fails.
        if (!process.waitFor(300, TimeUnit.SECONDS)) {
            process.destroyForcibly();
            throw new AssertionError(mainClass + " did not end");
        }
        // The files are read only after exit, so they are complete.
        ProgramRun run = new ProgramRun(process.exitValue(), read(out), read(err));
        out.delete();
        err.delete();
        return run;
    }

    /** Starts the program and leaves it running, its output going to the files out and err. */
    public static Process start(File dir, Map<String, String> env, List<String> jvmOptions, File out, File err,
            String mainClass, String... args) throws Exception {
        List<String> command = new ArrayList<>();
        command.add(new File(System.getProperty("java.home"), "bin/java").getPath());
        command.add("-Duser.home=" + dir.getAbsolutePath());
        command.add("-Dorg.glassfish.gmbal.no.multipleUpperBoundsException=true");
        command.addAll(jvmOptions);
        command.add("-cp");
        // No shell runs this command; the JVM itself expands the '*' in the class path. The ':'
        // separator suits Unix only.
        command.add(BASE + "/target/classes:" + BASE + "/target/lib/*");
        // This may also be the path of a .java file, which the launcher compiles and runs in
        // source-file mode.
        command.add(mainClass);
        command.addAll(List.of(args));
        ProcessBuilder builder = new ProcessBuilder(command).directory(dir);
        // The variable is removed before putAll, so a child sees a password only when a test
        // passes one, never from the developer's shell.
        builder.environment().remove("PWDCLIENT_PASSWORD");
        builder.environment().putAll(env);
        // Programs that read input get end-of-file instead of waiting for a terminal.
        builder.redirectOutput(out).redirectError(err).redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null")));
        return builder.start();
    }

    public static String read(File file) throws Exception {
        // ISO-8859-1 maps each byte to one char, so any file survives read followed by write
        // unchanged.
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
    }

    /** The text of a file under src/test/resources. */
    public static String resource(String name) throws Exception {
        return read(new File(BASE, "src/test/resources/" + name));
    }

    /** Copies a file under src/test/resources into dir, under its own name. */
    public static void copyResource(File dir, String name) throws Exception {
        write(new File(dir, new File(name).getName()), resource(name));
    }

    public static void write(File file, String text) throws Exception {
        // getAbsoluteFile avoids a null parent for a bare file name.
        file.getAbsoluteFile().getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.ISO_8859_1));
    }
}
