/*
 * Lets a test thread drive Swing windows. It reads and writes private fields by name through
 * reflection. It runs work on the Swing thread and takes the result back, and it clicks buttons
 * through queued events. Every wait polls with a time limit. fromShowingWindow, showingWindow,
 * showingChooser and closeMessage build on these, polling the open windows on the Swing thread
 * until one yields a match. onEdt uses invokeAndWait, so callers must be off the Swing thread.
 */
package mivaTo;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Function;
import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Test helper: drives Swing windows from a test thread. Nothing here blocks on a modal dialog:
 * clicks are queued, every wait has a timeout, and work on the Swing thread is short.
 */
public final class SwingDriver {

    /**
     * Limit for each polling wait, in milliseconds: 30 seconds.
     */
    public static final long TIMEOUT_MS = 30_000;

    private SwingDriver() {}

    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * invokeAndWait throws an Error when called on the Swing thread, so this is for test threads
     * only. An exception in work is wrapped, carried back through invokeAndWait and wrapped again,
     * so the test sees an IllegalStateException.
     */
    public static <T> T onEdt(Callable<T> work) {
        // Hands the result from the Swing thread back to the caller; a null result comes back as
        // null.
        AtomicReference<T> result = new AtomicReference<>();
        try {
            SwingUtilities.invokeAndWait(() -> {
                try {
                    result.set(work.call());
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            });
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return result.get();
    }

    // queued, so a click that opens a modal dialog does not block the caller
    public static void click(AbstractButton button) {
        SwingUtilities.invokeLater(button::doClick);
    }

    /**
     * The condition runs on the caller's thread, so a condition that reads Swing state goes
     * through onEdt. It is checked every 50 ms, and one that is already true returns at once.
     */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (!condition.getAsBoolean()) {
            // The deadline is checked only after a failed check, so a condition that turns true on
            // the last poll still passes.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError("interrupted waiting for " + what);
            }
        }
    }

    /** Waits for a showing window from which pick gets something, and returns that. */
    public static <T> T fromShowingWindow(String what, Function<Window, T> pick) {
        AtomicReference<T> found = new AtomicReference<>();
        waitUntil(what, () -> {
            found.set(onEdt(() -> {
                for (Window w : Window.getWindows()) {
                    // Windows are tried in Window.getWindows order, and the first non-null pick
                    // wins; pick must return null for a window that does not match.
                    T picked = w.isShowing() ? pick.apply(w) : null;
                    if (picked != null) {
                        return picked;
                    }
                }
                return null;
            }));
            return found.get() != null;
        });
        return found.get();
    }

    public static <T extends Window> T showingWindow(Class<T> type) {
        return fromShowingWindow("a showing " + type.getSimpleName(), w -> type.isInstance(w) ? type.cast(w) : null);
    }

    public static JFileChooser showingChooser() {
        return fromShowingWindow("a file chooser", w -> find(w, JFileChooser.class));
    }

    public static <T extends Component> T find(Container root, Class<T> type) {
        // Depth-first: a component is tested before its children, and the root itself is never
        // tested.
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                T inner = find((Container) c, type);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }

    /** Waits for a cMessage, closes it with its own button and returns its text. */
    public static String closeMessage() {
        cMessage message = showingWindow(cMessage.class);
        // Read before the close, while the dialog still holds its text.
        String text = onEdt(() -> SwingDriver.<JTextArea>field(message, "messageTextArea").getText());
        click(field(message, "closeButton"));
        waitUntil("the message to close", () -> onEdt(() -> !message.isShowing()));
        return text;
    }
}
