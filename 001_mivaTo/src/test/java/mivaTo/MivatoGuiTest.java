/*
 * Each test opens a fresh dialog on the Swing thread, shows it from a queued event and drives it
 * through SwingDriver. Buttons are clicked by queued events, and fields are read and set by
 * reflection on the Swing thread. Any message dialog is closed with closeMessage before the
 * asserts go on. ELF inputs are compiled from small C sources into the test's temporary folder, so
 * cc and strip must be on the PATH. One test starts a second JVM through MivatoChild to see the
 * start-up path without TRAINING_PATH.
 */
package mivaTo;

import static mivaTo.SwingDriver.click;
import static mivaTo.SwingDriver.closeMessage;
import static mivaTo.SwingDriver.field;
import static mivaTo.SwingDriver.onEdt;
import static mivaTo.SwingDriver.showingChooser;
import static mivaTo.SwingDriver.waitUntil;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;
import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Drives the objdump Helper dialog, built as mivato builds it, with TRAINING_PATH set to
 * stubs/training by the build.
 */
class MivatoGuiTest {

    /**
     * Relative to the working directory; the first test compares the objdump field with its
     * absolute form.
     */
    private static final String STAND_IN_OBJDUMP =
            "stubs/Xilinx/Vitis/2023.1/gnu/aarch64/lin/aarch64-none/bin/aarch64-none-elf-objdump";

    @TempDir
    Path tmp;

    /**
     * Created in openDialog and disposed in closeDialog, so no window state carries from one test
     * to the next.
     */
    private mivato_GUI dialog;

    @BeforeEach
    void openDialog() {
        dialog = onEdt(() -> {
            mivato_GUI gui = new mivato_GUI(null, true);
            gui.positionGUI();
            return gui;
        });
        // modal: shown from a queued event so that the test thread goes on
        SwingUtilities.invokeLater(() -> dialog.setVisible(true));
        // Waiting until the dialog is showing makes sure the first click lands on a visible
        // window.
        waitUntil("the dialog", () -> onEdt(dialog::isShowing));
    }

    @AfterEach
    void closeDialog() {
        onEdt(() -> {
            dialog.dispose();
            return null;
        });
    }

    /**
     * Works for any text component; the field is found by its name as declared on mivato_GUI.
     */
    private String text(String fieldName) {
        return onEdt(() -> SwingDriver.<javax.swing.text.JTextComponent>field(dialog, fieldName).getText());
    }

    private void setText(String fieldName, String value) {
        onEdt(() -> {
            SwingDriver.<JTextField>field(dialog, fieldName).setText(value);
            return null;
        });
    }

    /**
     * Runs a tool with the test's own console and fails if it takes over 60 seconds or exits
     * non-zero; on a timeout the && skips exitValue, which would otherwise throw.
     */
    private static void runTool(String... command) throws Exception {
        Process tool = new ProcessBuilder(command).inheritIO().start();
        assertTrue(tool.waitFor(60, TimeUnit.SECONDS) && tool.exitValue() == 0, command[0] + " failed");
    }

    private Path compileElf() throws Exception {
        Path source = tmp.resolve("prog.c");
        // counter is initialised and zeroed is not, so the linked program carries both a .data and
        // a .bss section for the report to list.
        Files.writeString(source, "int counter = 1;\nint zeroed;\nint main(void) { return counter + zeroed; }\n");
        Path elf = tmp.resolve("prog.elf");
        runTool("cc", "-o", elf.toString(), source.toString());
        return elf;
    }

    // Run, done on the Swing thread so that an exception in it fails the test
    private String runNow(Path elf) {
        setText("elfTextField", elf.toString());
        // doClick runs the handler to its end inside onEdt, so this suits only inputs that open no
        // message dialog; a modal message would keep onEdt waiting.
        onEdt(() -> {
            SwingDriver.<javax.swing.JButton>field(dialog, "goButton").doClick();
            return null;
        });
        // The handler has already returned, so the report can be read without a wait.
        return text("reportTextArea");
    }

    @Test
    void opensWithTheToolchainObjdumpAndTrainingFolder() {
        assertEquals(new File(STAND_IN_OBJDUMP).getAbsolutePath(), text("objTextField"));
        assertEquals("stubs/training", text("elfTextField"));
    }

    @Test
    void runListsTheSortedDistinctSectionsOfTheElf() throws Exception {
        setText("elfTextField", compileElf().toString());
        click(field(dialog, "goButton"));
        // The click is queued, so the test polls until the report has text.
        waitUntil("the report", () -> !text("reportTextArea").isEmpty());

        List<String> sections = Arrays.asList(text("reportTextArea").split("\n"));
        assertTrue(sections.containsAll(List.of("*ABS*", ".bss", ".data", ".text")), sections.toString());
        // A TreeSet sorts and drops duplicates, so the report must already be in that form; *ABS*
        // comes before the dotted names because '*' sorts below '.'.
        List<String> sortedDistinct = new ArrayList<>(new TreeSet<>(sections));
        assertEquals(sortedDistinct, sections);
    }

    @Test
    void runWithAMissingElfSaysSoAndLeavesTheReportEmpty() {
        setText("elfTextField", tmp.resolve("missing").toString());
        click(field(dialog, "goButton"));
        // closeMessage returns only once the message has closed, so the report is read after the
        // run has ended.
        assertEquals("ELF file does not exist!", closeMessage());
        assertEquals("", text("reportTextArea"));
    }

    @Test
    void runReadsTheLastTableLineAndCopesWithNoSymbolsOrNoTable() throws Exception {
        // the only .zlast symbol is the table's last line
        Path source = tmp.resolve("last.c");
        Files.writeString(source, "int main(void) { return 0; }\nint last __attribute__((section(\".zlast\"))) = 1;\n");
        Path object = tmp.resolve("last.elf");
        // -c builds an object file without linking, so only this source's sections appear.
        runTool("cc", "-c", "-o", object.toString(), source.toString());
        // The expected report ends with .zlast, so it would differ if the last line of the symbol
        // table were not read.
        assertEquals("*ABS*\n.text\n.zlast\n", runNow(object));

        // stripped: the table is the one line "no symbols"
        Path stripped = compileElf();
        runTool("strip", stripped.toString());
        // The one line of the stripped table yields no section, so the report stays empty.
        assertEquals("", runNow(stripped));

        // not an ELF: objdump prints no table at all
        Path notElf = Files.writeString(tmp.resolve("text.elf"), "not an ELF\n");
        setText("elfTextField", notElf.toString());
        click(field(dialog, "goButton"));
        // The message carries objdump's own error text.
        assertTrue(closeMessage().contains("file format not recognized"));
        assertEquals("", text("reportTextArea"));
    }

    @Test
    void opensWithoutTrainingPathAskingForObjdump() throws Exception {
        String java = Path.of(System.getProperty("java.home"), "bin", "java").toString();
        ProcessBuilder start = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), "mivaTo.MivatoChild");
        // Removed only from the child's environment; this JVM keeps its value.
        start.environment().remove("TRAINING_PATH");
        // Stderr is merged so that a stack trace from MivatoChild shows up in the failure message.
        Process child = start.redirectErrorStream(true).start();
        boolean ended = child.waitFor(60, TimeUnit.SECONDS);
        if (!ended) {
            // A hung child is killed, and the assertion below then fails and prints what it wrote.
            child.destroyForcibly();
        }
        String shown = new String(child.getInputStream().readAllBytes());
        assertTrue(ended && child.exitValue() == 0, shown);
        // Without TRAINING_PATH the objdump field asks to be set and the ELF field is empty.
        assertTrue(shown.contains("objdump: Unknown, please navigate to objdump\nELF: \n"), shown);
    }

    @Test
    void browseButtonsPickAFileOrKeepTheFieldOnCancel() throws Exception {
        Path elf = compileElf();

        // the ELF field holds a folder: the chooser opens there; the pick fills the field
        click(field(dialog, "elfBrowseButton"));
        JFileChooser chooser = showingChooser();
        // Both sides are made canonical, since the chooser may hold the same folder as a different
        // path string.
        assertEquals(new File("stubs/training").getCanonicalFile(),
                onEdt(() -> chooser.getCurrentDirectory().getCanonicalFile()));
        // The dialog's filter passes prog.elf and hides prog.c.
        assertTrue(onEdt(() -> chooser.getFileFilter().accept(elf.toFile())));
        assertFalse(onEdt(() -> chooser.getFileFilter().accept(tmp.resolve("prog.c").toFile())));
        onEdt(() -> {
            chooser.setSelectedFile(elf.toFile());
            chooser.approveSelection();
            return null;
        });
        // The field changes only after the modal chooser returns, so the test polls for it.
        waitUntil("the picked ELF", () -> text("elfTextField").equals(elf.toString()));

        // the objdump field holds a file: it is selected; cancel keeps the field
        String objdump = text("objTextField");
        click(field(dialog, "objBrowseButton"));
        JFileChooser objChooser = showingChooser();
        // The field holds a file, so the chooser opens with that file selected.
        assertEquals(new File(objdump), onEdt(objChooser::getSelectedFile));
        onEdt(() -> {
            objChooser.cancelSelection();
            return null;
        });
        waitUntil("the chooser to close", () -> onEdt(() -> !objChooser.isShowing()));
        // On cancel FileBrowser hands back the start location, which the field keeps.
        assertEquals(objdump, text("objTextField"));
    }

    @Test
    void copyrightShowsTheDisclaimerWithItsYears() throws Exception {
        // where the program reads the disclaimer on Linux
        Path installed = Path.of("/home/trainer/training/tools/icons/CopyrightAndDisclaimer.txt");
        // The file is copied in only if it is absent and deleted only if this test created it, so
        // an existing copy survives.
        boolean created = !Files.exists(installed);
        if (created) {
            Files.createDirectories(installed.getParent());
            Files.copy(Path.of("icons/CopyrightAndDisclaimer.txt"), installed);
        }
        try {
            click(field(dialog, "copyrightDisclaimerButton"));
            String shown = closeMessage();
            assertTrue(shown.contains("2015-2023"), shown);
            // No placeholder ending in _year] may be left in the shown text.
            assertFalse(shown.contains("_year]"), shown);
        } finally {
            if (created) {
                Files.delete(installed);
            }
        }
    }
}
