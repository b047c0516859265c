/*
 * Checks cFileUtilities: reading to the end of a file, creating a folder from a bare name,
 * splitting paths with either separator, and renameFile across two file systems. makePath works in
 * the current directory and removes its folder afterwards; the other tests use a temporary folder.
 */
package welranex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The file helpers that objdump Helper and WelraNex rest on. */
class CFileUtilitiesTest {

    private final cFileUtilities fu = new cFileUtilities();

    @TempDir
    Path dir;

    @Test
    void readPastTheLastLineGivesNull() throws Exception {
        Path file = Files.writeString(dir.resolve("one.txt"), " only \n");
        fu.openForReading(file.toString());
        // Surrounding spaces and the newline are dropped, so " only " reads as "only".
        assertEquals("only", fu.read());
        assertNull(fu.read());
        fu.closeFile();
    }

    @Test
    void makePathCreatesABareRelativeName() {
        // A bare name resolves against the working directory; the nanoTime suffix keeps it clear
        // of an existing folder.
        File made = new File("makePathTest" + System.nanoTime());
        try {
            assertTrue(fu.makePath(made.getName()));
            assertTrue(made.isDirectory());
        } finally {
            made.delete();
        }
    }

    @Test
    void pathToArrayListSplitsOnTheFirstSeparatorOfEitherKind() {
        // A leading separator gives no empty first element.
        assertEquals(List.of("a", "b"), fu.pathToArrayList("/a/b"));
        // Backslash and slash both split, even mixed in one path.
        assertEquals(List.of("a", "b", "c"), fu.pathToArrayList("a\\b/c"));
    }

    @Test
    void renameFileFailsWhenTheRenameFailsOntoAnExistingFile() throws Exception {
        // a rename between two file systems fails
        Path shm = Path.of("/dev/shm");
        // Skipped where /dev/shm is missing or shares the temporary folder's file store, since the
        // rename would then not cross file systems.
        assumeFalse(!Files.isDirectory(shm) || Files.getFileStore(shm).equals(Files.getFileStore(dir)));
        Path source = Files.writeString(Files.createTempFile(shm, "rename", ".txt"), "new");
        try {
            Path target = Files.writeString(dir.resolve("target.txt"), "old");
            // false means the rename failed, and the target keeps its old content.
            assertFalse(fu.renameFile(source.toString(), target.toString()));
            assertEquals("old", Files.readString(target));
        } finally {
            Files.deleteIfExists(source);
        }
    }
}
