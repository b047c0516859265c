/*
 * Runs WelraNex in debug mode on a background thread, with a three-line input and a three-command
 * script, and steps through the viewer. The first command is shown before anything changes. Next
 * applies exactly one command. Run All applies the rest and lets the run write the output file.
 */
package welranex;

import static mivaTo.SwingDriver.click;
import static mivaTo.SwingDriver.field;
import static mivaTo.SwingDriver.onEdt;
import static mivaTo.SwingDriver.showingWindow;
import static mivaTo.SwingDriver.waitUntil;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JList;
import javax.swing.JTextField;
import mivaTo.SwingDriver;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** WelraNex in debug mode, stepped through its viewer window. */
class ArrayListViewerTest {

    @TempDir
    Path dir;

    /**
     * Both helpers read the viewer on the Swing thread, through the field names declared by
     * ArrayListViewer.
     */
    private static String nextCommand(ArrayListViewer viewer) {
        return onEdt(() -> {
            JTextField shown = field(viewer, "nextCommandTextField");
            return shown.getText();
        });
    }

    private static List<String> shownBuffer(ArrayListViewer viewer) {
        return onEdt(() -> {
            JList<String> list = field(viewer, "bufferList");
            List<String> shown = new ArrayList<>();
            for (int i = 0; i < list.getModel().getSize(); i++) {
                shown.add(list.getModel().getElementAt(i));
            }
            return shown;
        });
    }

    @Test
    void nextRunsOneCommandAndRunAllTheRest() throws Exception {
        Path src = Files.write(dir.resolve("in.vhd"), List.of("line1", "line2", "line3"));
        Path ded = Files.write(dir.resolve("s.ded"), List.of("replace line2 with TWO", "replace line3 with THREE", "prepend \"P\" 1"));
        Path out = dir.resolve("out.vhd");
        // The four parts go in one comma-separated argument. Debug mode waits on the viewer's
        // buttons, so main runs on a thread of its own, a daemon so that a stuck run does not keep
        // the JVM alive.
        Thread run = new Thread(() -> WelraNex.main(new String[] {src + "," + ded + "," + out + ",debug"}));
        run.setDaemon(true);
        run.start();

        ArrayListViewer viewer = showingWindow(ArrayListViewer.class);
        try {
            waitUntil("the first command", () -> nextCommand(viewer).equals("replace line2 with TWO"));
            assertEquals(List.of("1: line1", "2: line2", "3: line3"), shownBuffer(viewer));

            click(field(viewer, "nextButton"));
            // The next command and the buffer arrive in separate queued events, so the wait covers
            // both before asserting.
            waitUntil("the second command", () -> nextCommand(viewer).equals("replace line3 with THREE")
                    && shownBuffer(viewer).contains("2: TWO"));
            assertEquals(List.of("1: line1", "2: TWO", "3: line3"), shownBuffer(viewer));
            // the cursor line, shown and marked
            assertEquals("1", onEdt(() -> SwingDriver.<JTextField>field(viewer, "lineNumberTextField").getText()));
            assertEquals(0, onEdt(() -> SwingDriver.<JList<String>>field(viewer, "bufferList").getSelectedIndex()));
            // The output file is not written until the whole script has run.
            assertFalse(Files.exists(out));

            click(field(viewer, "runAllButton"));
            // join gives up after 30 seconds; isAlive then shows whether the run finished.
            run.join(30_000);
            assertFalse(run.isAlive(), "the edit did not finish");
            assertEquals(List.of("Pline1", "TWO", "THREE"), Files.readAllLines(out));
            waitUntil("the end of the list", () -> nextCommand(viewer).equals("Command List Complete"));
        } finally {
            // dispose, not close: the close box ends the JVM
            onEdt(() -> {
                viewer.dispose();
                return null;
            });
        }
    }
}
