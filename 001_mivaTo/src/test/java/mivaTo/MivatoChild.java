package mivaTo;

import javax.swing.JTextField;

/**
 * Test helper: starts objdump Helper as mivato does, in a JVM of its own, prints its two fields
 * as "objdump: <text>" and "ELF: <text>", and closes it.
 */
public final class MivatoChild {

    public static void main(String[] args) {
        Thread closer = new Thread(() -> {
            mivato_GUI gui = SwingDriver.showingWindow(mivato_GUI.class);
            SwingDriver.onEdt(() -> {
                System.out.println("objdump: " + SwingDriver.<JTextField>field(gui, "objTextField").getText());
                System.out.println("ELF: " + SwingDriver.<JTextField>field(gui, "elfTextField").getText());
                gui.dispose();
                return null;
            });
        });
        closer.setDaemon(true);
        closer.start();
        try {
            mivato.main(args);
        } catch (RuntimeException e) {
            e.printStackTrace();
            System.exit(1);
        }
        System.exit(0);
    }
}
