package welranex;

import mivaTo.SwingDriver;

/**
 * Test helper: runs WelraNex.main in a JVM of its own, for the paths that end the process. Each
 * message dialog that opens is printed as "message: <text>" and closed with its own button.
 */
public final class ChildRun {

    public static void main(String[] args) {
        Thread closer = new Thread(() -> {
            while (true) {
                System.out.println("message: " + SwingDriver.closeMessage());
            }
        });
        closer.setDaemon(true);
        closer.start();
        WelraNex.main(args);
    }
}
