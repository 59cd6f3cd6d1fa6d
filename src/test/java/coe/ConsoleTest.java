/*
 * Tests coe.Console end to end by launching it as a separate Java process on small delimited files
 * in a temporary folder. Each test builds input with write or rows, then calls run, which asserts
 * the exit status and returns the console text. Results are checked in the ".sme" file written
 * next to the input.
 */
package coe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs coe.Console in a child JVM, as a user does, since its error paths end in System.exit. */
public class ConsoleTest {
    @TempDir
    Path dir;

    /**
     * Error output is merged into standard output and read fully before waitFor, so a child
     * blocked on a full pipe cannot stall the wait. The class path is target/classes under the
     * test's working directory, so the classes must already be compiled.
     */
    private String run(int status, String... args) throws Exception {
        String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
        String classes = Paths.get("target", "classes").toAbsolutePath().toString();
        List<String> command = new ArrayList<>(List.of(java, "-cp", classes, "coe.Console"));
        command.addAll(List.of(args));
        Process process = new ProcessBuilder(command).directory(dir.toFile()).redirectErrorStream(true).start();
        String out = new String(process.getInputStream().readAllBytes());
        assertEquals(status, process.waitFor());
        return out;
    }

    private String write(String name, String text) throws Exception {
        return Files.writeString(dir.resolve(name), text).toString();
    }

    private String rows() throws Exception {
        // The blank line between r2 and r3 adds no row: later tests see only the three pairs of
        // r1, r2 and r3.
        return write("in.tsv", "id\ta\tb\nr1\t1\t0\nr2\t3\t4\n\nr3\t0\t2\n");
    }

    @Test
    public void usageWithoutArguments() throws Exception {
        assertTrue(run(0).contains("Usage: java -jar SME.jar inputfilename value"));
        // A usage-only run must leave the temporary folder empty.
        assertEquals(0, dir.toFile().list().length);
    }

    @Test
    public void computeWritesEveryPairOnce() throws Exception {
        String in = rows();
        assertTrue(run(0, in).contains("SME has been computed successfully!"));
        assertEquals(List.of("r1\tr2\t0.6", "r1\tr3\t0.0", "r2\tr3\t0.8"), Files.readAllLines(Paths.get(in + ".sme")));
    }

    @Test
    public void thresholdKeepsPairsAtOrAbove() throws Exception {
        String in = rows();
        assertTrue(run(0, in, "0.6").contains("SME has been computed successfully!"));
        // r1 and r2 score exactly 0.6 and are kept, so the threshold test includes equality; r1
        // and r3 at 0.0 are dropped.
        assertEquals(List.of("r1\tr2\t0.6", "r2\tr3\t0.8"), Files.readAllLines(Paths.get(in + ".sme")));
    }

    @Test
    public void delimitersAndBadInput() throws Exception {
        String csv = write("in.csv", "id,a,b\nx,1,1\ny,2,2\n");
        run(0, csv);
        // The output fields are comma-separated, the same as this input.
        assertEquals(List.of("x,y,1.0"), Files.readAllLines(Paths.get(csv + ".sme")));

        String spaced = write("in.txt", "id a b\nx 1 1\n");
        // Space-separated input exits with status 1 and a format hint, and no output file is
        // written.
        assertTrue(run(1, spaced).contains("identifier<tab>count<tab>count"));
        assertFalse(Files.exists(Paths.get(spaced + ".sme")));

        String in = rows();
        assertTrue(run(1, in, "high").contains("For input string: \"high\""));
        assertFalse(Files.exists(Paths.get(in + ".sme")));
    }
}
