/*
 * Checks two cUtilities helpers. execString must collect a command's standard output and standard
 * error without stalling when the error stream fills first. The HTML-code helpers must replace
 * each code once, leave a lone ampersand alone and count every occurrence.
 */
package mivaTo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermissions;
import java.time.Duration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The string and exec helpers that objdump Helper and WelraNex rest on. */
class CUtilitiesTest {

    private final cUtilities utils = new cUtilities();

    @TempDir
    Path tmp;

    @Test
    void execStringReadsBothStreamsWhenTheCommandFillsStderrFirst() throws Exception {
        Path noisy = tmp.resolve("noisy.sh");
        // The script writes 300000 bytes to stderr before any stdout, more than a typical pipe
        // buffer holds, so reading stdout to its end first would block the child and trip the
        // timeout; the expected 300001 counts those characters plus one newline.
        Files.writeString(noisy, "#!/bin/sh\nhead -c 300000 /dev/zero | tr '\\0' e >&2\necho out\n");
        Files.setPosixFilePermissions(noisy, PosixFilePermissions.fromString("rwx------"));
        assertTimeoutPreemptively(Duration.ofSeconds(30), () -> utils.execString(noisy.toString()));
        assertEquals("out\n", utils.getInputStream());
        assertEquals(300001, utils.getErrorStream().length());
    }

    @Test
    void htmlCodesAreReplacedOnceEachAndALoneAmpersandStays() {
        assertTimeoutPreemptively(Duration.ofSeconds(10), () -> {
            // &amp;lt; turns into &lt; and is not decoded a second time into <.
            assertEquals("R&D <b> &lt; & co", utils.convertHTMLsymbolInLine("R&amp;D &lt;b&gt; &amp;lt; & co"));
            assertEquals(utils.howManyCharsUsedByHTMLcodes("R&amp;D"), utils.howManyCharsUsedByHTMLcodes("R&amp;D & co"));
            assertEquals(utils.howManyCharsUsedByHTMLcodes("&lt;&gt;"), utils.howManyCharsUsedByHTMLcodes("&lt;&lt;"));
        });
    }
}
