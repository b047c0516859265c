package mivaTo;

public class mivato {

    public mivato() {
        mivato_GUI thisGUI = new mivato_GUI(null, true);
        thisGUI.positionGUI();
        thisGUI.setVisible(true);
}
    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) {
        // Constructing the object opens the GUI; main does nothing else.
        new mivato();
    }
}
