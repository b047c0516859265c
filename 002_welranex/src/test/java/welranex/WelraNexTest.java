/*
 * Tests drive WelraNex.main end to end: each writes a source file and a script into a temporary
 * folder, runs main, then checks the lines or bytes of the file written. Paths reach main joined
 * by commas, as separate arguments, or as a source path followed by an inline star command. Runs
 * expected to end with a status go through a separate JVM, so their exit code and combined output
 * can be checked. One test swaps System.out to capture printed lines and restores it in a finally
 * block.
 */
package welranex;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs WelraNex.main on files written in a temporary folder. */
class WelraNexTest {

    /**
     * JUnit gives each test a fresh folder, so names such as in.vhd and s.ded can be reused from
     * test to test.
     */
    @TempDir
    Path dir;

    /**
     * Line i holds "line" + i, so the text names its one-based position; lines(3) gives line1,
     * line2, line3, and n below 1 gives an empty list.
     */
    private static List<String> lines(int n) {
        List<String> list = new ArrayList<>();
        for (int i = 1; i <= n; i++) {
            list.add("line" + i);
        }
        return list;
    }

    private Path write(String name, List<String> content) throws IOException {
        return Files.write(dir.resolve(name), content);
    }

    /** Edits a file named fileName holding source with the script (comma form); returns the result. */
    private List<String> edit(String fileName, List<String> source, String... script) throws IOException {
        Path src = write(fileName, source);
        // Every call overwrites the same s.ded, so each edit runs only its own script.
        Path ded = write("s.ded", List.of(script));
        // The out_ prefix keeps the result from overwriting the source it was read from.
        Path out = dir.resolve("out_" + fileName);
        WelraNex.main(new String[] {src + "," + ded + "," + out});
        return Files.readAllLines(out);
    }

    /** Runs WelraNex.main in a JVM of its own; returns its exit status and output. */
    private static String[] child(String args) throws Exception {
        String java = Path.of(System.getProperty("java.home"), "bin", "java").toString();
        // Uses the running JVM's launcher and class path so the child sees the same classes;
        // stderr is merged into stdout, so the returned text holds messages from either stream.
        Process p = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), "welranex.ChildRun", args)
                .redirectErrorStream(true).start();
        // On timeout the process is killed before the assertion fails, so no child outlives the
        // test.
        boolean ended = p.waitFor(60, TimeUnit.SECONDS);
        if (!ended) {
            p.destroyForcibly();
        }
        assertTrue(ended, "the child run did not end");
        return new String[] {Integer.toString(p.exitValue()), new String(p.getInputStream().readAllBytes())};
    }

    @Test
    void scriptFileOnASourceFileWritesTheResultFile() throws IOException {
        // Delete 3 counts lines after the replace: line1, TWO, line3, line4 loses line3.
        assertEquals(List.of("line1", "TWO", "line4"),
                edit("in.vhd", lines(4), "replace line2 with TWO", "delete 3"));
    }

    @Test
    void inlineStarCommandEditsTheSourceAndLeavesNoTemporaryScript() throws IOException {
        Path src = write("in.vhd", lines(3));
        // as a shell hands on: in.vhd,*replace line3 with THREE
        WelraNex.main(new String[] {src + ",*replace", "line3", "with", "THREE"});
        assertEquals(List.of("line1", "line2", "THREE"), Files.readAllLines(src));
        try (DirectoryStream<Path> left = Files.newDirectoryStream(Path.of("."), "~temp*.ded")) {
            assertFalse(left.iterator().hasNext(), "a temporary script is left");
        }
    }

    @Test
    void replaceSubstituteAndBlot() throws IOException {
        List<String> source = List.of("foo 1", "foo 2", "foo 3", "5 and 5", "zap zip zap");
        assertEquals(List.of("foo one", "foo 2", "bar 3", "6 and 6", " ZIP "),
                edit("in.vhd", source,
                        "substitute 1 with one",       // at the cursor, line 1
                        "replace foo with bar 3",      // only on line 3
                        "replace 5 with 6",            // numbers as text, every line
                        "substitute zip with ZIP 5",
                        "blot zap 5"));
    }

    @Test
    void findStartAndNextMoveTheCursor() throws IOException {
        PrintStream stdout = System.out;
        ByteArrayOutputStream shown = new ByteArrayOutputStream();
        // Autoflush makes the dump output visible in the buffer at once; the finally block
        // restores stdout even when edit throws.
        System.setOut(new PrintStream(shown, true));
        List<String> result;
        try {
            result = edit("in.vhd", lines(10),
                    "find line3 dump", "substitute e with E",      // from the top
                    "find line1 here", "substitute e with E",      // from the cursor on: line10
                    "find ne end", "substitute e with E",          // from the bottom up: line9
                    "start 5", "substitute e with E",
                    "next 2", "substitute e with E",
                    "next", "substitute e with E");
        } finally {
            System.setOut(stdout);
        }
        // The cursor lands on 3, 10, 9, 5, 7 and 8 in turn, so those lines get a capital E.
        assertEquals(List.of("line1", "line2", "linE3", "line4", "linE5", "line6", "linE7", "linE8", "linE9", "linE10"),
                result);
        assertTrue(shown.toString().contains("3: line3"), shown.toString());
    }

    @Test
    void failedFindNamesItsScriptLineAndEndsWithoutWriting() throws Exception {
        Path src = write("in.vhd", lines(3));
        // The comment and blank lines still count, which makes find the third script command.
        Path ded = write("s.ded", List.of("# looks for what is not there", "", "find nowhere"));
        Path out = dir.resolve("out.vhd");
        String[] run = child(src + "," + ded + "," + out);
        assertEquals("1", run[0], run[1]);
        assertTrue(run[1].contains("(ded script command #3)"), run[1]);
        // A failed command must leave no result file behind.
        assertFalse(Files.exists(out));
    }

    @Test
    void deleteEraseAndRemove() throws IOException {
        assertEquals(List.of("line2", "line10"),
                edit("in.vhd", lines(10),
                        "delete 9 7",                  // a descending range: lines 7 to 9
                        "delete lines 3 through 5",
                        "delete 1",
                        "start 2", "erase"));          // the cursor line
        // Start 3 then remove 2 drops line3 and line4; at position 4 only line6 is left to remove.
        assertEquals(List.of("line1", "line2", "line5"),
                edit("in.vhd", lines(6), "start 3", "remove 2",
                        "start 4", "remove 9"));       // more than are left: to the end
    }

    @Test
    void insertAddAppendAndPrepend() throws IOException {
        Path part = write("part.txt", List.of("P1", "P2"));
        assertEquals(List.of("new text", "line1!", "XXline2", "P1", "P2", "line3", "line4"),
                edit("in.vhd", lines(4),
                        "insert " + part + " 3",
                        "add \"new text\" 1",
                        "append \"!\" 2",
                        "prepend \"XX\" 3"));
    }

    @Test
    void aHashOutsideQuotesStartsACommentAndInsideStaysText() throws IOException {
        // The add has no number after the comment is cut off, so it goes in at the cursor, on top.
        assertEquals(List.of("top", "a+1", "b#2"),
                edit("in.vhd", List.of("a#1", "b#2"),
                        "add \"top\" # not at 2",      // no line number: at the cursor
                        "replace \"#\" with \"+\" 2"));
    }

    @Test
    void commentStyleComesFromTheExtensionOrSetLanguage() throws IOException {
        assertEquals(List.of("line1", "--line2", "line3", "--line4", "line5"),
                edit("in.vhd", lines(5), "comment 2 4", "uncomment 3"));
        // A .txt extension gives no style of its own; set language Tcl selects # as the comment
        // mark.
        assertEquals(List.of("#line1", "line2", "#line3"),
                edit("in.txt", lines(3), "set language Tcl", "comment 1", "start 3", "comment"));
    }

    @Test
    void setOutputNamesTheResultFileAndSetFlushEmptiesTheBuffer() throws IOException {
        Path src = write("in.vhd", lines(3));
        Path other = dir.resolve("other.vhd");
        // The flush empties the buffer before the add, so the result holds only "only", written to
        // other.
        Path ded = write("s.ded", List.of("set flush", "add \"only\" 1", "set output " + other));
        Path out = dir.resolve("out.vhd");
        WelraNex.main(new String[] {src + "," + ded + "," + out});
        assertEquals(List.of("only"), Files.readAllLines(other));
        assertFalse(Files.exists(out));
        assertEquals(lines(3), Files.readAllLines(src));
    }

    @Test
    void argumentsApartWithAScriptThatChangesNothingLeaveTheFileAsItWas() throws IOException {
        Path src = write("in.vhd", lines(3));
        Path ded = write("s.ded", List.of("find line2"));
        Path out = dir.resolve("out.vhd");
        // Separate arguments take the same order as the comma form; a find alone changes nothing,
        // so the bytes must match.
        WelraNex.main(new String[] {src.toString(), ded.toString(), out.toString()});
        assertArrayEquals(Files.readAllBytes(src), Files.readAllBytes(out));
    }

    @Test
    void missingSourceEndsWithStatusOneAndWritesNothing() throws Exception {
        Path ded = write("s.ded", List.of("delete 1"));
        Path out = dir.resolve("out.vhd");
        String[] run = child(dir.resolve("missing.vhd") + "," + ded + "," + out);
        assertEquals("1", run[0], run[1]);
        assertTrue(run[1].contains("Cannot find the source file"), run[1]);
        // The message must be reported without any exception text in the output.
        assertFalse(run[1].contains("Exception"), run[1]);
        assertFalse(Files.exists(out));
    }
}
