/*
 * Shows a numbered copy of the edit buffer, the next command, the cursor line and appended
 * messages, and records presses of Next and Run All. The editing thread calls the display methods,
 * and each queues its change with invokeLater, so the editor never waits on the window;
 * updateBuffer copies the lines before queuing. The editing thread polls getNextPushed and
 * getRunAllButtonPushed, which the button handlers set on the Swing thread. markedLine and the
 * list model are touched only on the Swing thread, and markLine restores the selection after every
 * refill or cursor move.
 */
package welranex;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import javax.swing.DefaultListModel;
import javax.swing.SwingUtilities;

/**
 * Debug window of WelraNex: shows the edit buffer, the next ded command, the cursor line and
 * messages, and lets the user step through the commands (Next) or run the rest (Run All). The
 * buttons are pressed on the Swing thread and read by the thread that runs doEdit; the display
 * calls come from that thread and are handed on to the Swing thread.
 */
public class ArrayListViewer extends javax.swing.JFrame {

    /**
     * Set by the Next handler and cleared when read; several presses between two reads collapse
     * into one, since setting true twice leaves a single true.
     */
    private final AtomicBoolean nextPushed = new AtomicBoolean(false);
    /**
     * Volatile so the editing thread sees the Swing thread's write; nothing here sets it back to
     * false.
     */
    private volatile boolean runAllPushed = false;
    /**
     * Backing model of bufferList, cleared and refilled by each updateBuffer.
     */
    private final DefaultListModel<String> bufferModel = new DefaultListModel<>();
    /**
     * 1-based line to select, read and written only on the Swing thread; the start value 0 selects
     * nothing.
     */
    private int markedLine = 0;

    public ArrayListViewer(String title, ArrayList<String> buffer, String version, String verDate) {
        // Must run first, since the statements below use the components it creates.
        initComponents();
        this.setTitle(title);
        versionLabel.setText("WelraNex " + version + " (" + verDate + ")");
        bufferList.setModel(bufferModel);
        // This first fill is queued like all later ones, so the list stays empty until the Swing
        // thread runs it.
        updateBuffer(buffer);
        // Centres the packed frame on the screen.
        this.setLocationRelativeTo(null);
    }

    // ==============================================================================
    // display updates, called from the editing thread
    // ==============================================================================
    public void setNextCommand(String command) {
        // Queued, so the field can show the previous command for a moment after this returns.
        SwingUtilities.invokeLater(() -> nextCommandTextField.setText(command));
    }

    /**
     * Shows the buffer's lines numbered from 1. The lines are copied here, on the caller's thread,
     * since the editor goes on changing the list.
     */
    public void updateBuffer(ArrayList<String> buffer) {
        // For a buffer holding "a" and "b" this builds "1: a" and "2: b".
        ArrayList<String> numberedLines = new ArrayList<>();
        for (int i = 0; i < buffer.size(); i++) {
            numberedLines.add((i + 1) + ": " + buffer.get(i));
        }
        SwingUtilities.invokeLater(() -> {
            // Clearing and refilling in one queued task means no repaint falls between them.
            bufferModel.clear();
            bufferModel.addAll(numberedLines);
            // Refilling drops the selection, so markLine puts it back on markedLine.
            markLine();
        });
    }

    // lineNumber is 1-based; that line is marked in the list
    public void setLineNumber(int lineNumber) {
        SwingUtilities.invokeLater(() -> {
            // Stored on the Swing thread so that a later updateBuffer can mark the same line
            // again.
            markedLine = lineNumber;
            lineNumberTextField.setText(Integer.toString(lineNumber));
            markLine();
        });
    }

    // on the Swing thread: selects the cursor line, which a refilled list has lost
    private void markLine() {
        if (markedLine >= 1 && markedLine <= bufferModel.size()) {
            bufferList.setSelectedIndex(markedLine - 1);
            bufferList.ensureIndexIsVisible(markedLine - 1);
        } else {
            bufferList.clearSelection();
        }
    }

    public void addToDisplayArea(String message) {
        // Each message gets a line of its own.
        SwingUtilities.invokeLater(() -> messageTextArea.append(message + "\n"));
    }

    // ==============================================================================
    // button state, read by the editing thread
    // ==============================================================================
    // true once for each press of Next: reading it clears it
    public boolean getNextPushed() {
        // Two reads after one press give true, then false.
        return nextPushed.getAndSet(false);
    }

    // true from a press of Run All on
    public boolean getRunAllButtonPushed() {
        // Stays true once pressed, so every later read returns true.
        return runAllPushed;
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        versionLabel = new javax.swing.JLabel();
        nextCommandLabel = new javax.swing.JLabel();
        nextCommandTextField = new javax.swing.JTextField();
        lineNumberLabel = new javax.swing.JLabel();
        lineNumberTextField = new javax.swing.JTextField();
        bufferScrollPane = new javax.swing.JScrollPane();
        bufferList = new javax.swing.JList<>();
        messageScrollPane = new javax.swing.JScrollPane();
        messageTextArea = new javax.swing.JTextArea();
        nextButton = new javax.swing.JButton();
        runAllButton = new javax.swing.JButton();

        // closing the viewer ends the program
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

        versionLabel.setText("version");

        nextCommandLabel.setText("Next command:");

        nextCommandTextField.setEditable(false);

        lineNumberLabel.setText("Cursor line:");

        lineNumberTextField.setEditable(false);
        lineNumberTextField.setColumns(6);

        // Monospaced so that buffer lines keep their column alignment.
        bufferList.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 12));
        bufferList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        bufferScrollPane.setViewportView(bufferList);

        messageTextArea.setEditable(false);
        messageTextArea.setColumns(20);
        messageTextArea.setRows(5);
        messageScrollPane.setViewportView(messageTextArea);

        nextButton.setText("Next");
        nextButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                nextButtonActionPerformed(evt);
            }
        });

        runAllButton.setText("Run All");
        runAllButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                runAllButtonActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        // Across: the command row, the buffer list and the message area stretch to the width, and
        // a flexible gap in the bottom row keeps the buttons left and pushes the version label
        // right.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(nextCommandLabel)
                .addComponent(nextCommandTextField, javax.swing.GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
                .addComponent(lineNumberLabel)
                .addComponent(lineNumberTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
            .addComponent(bufferScrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 600, Short.MAX_VALUE)
            .addComponent(messageScrollPane)
            .addGroup(layout.createSequentialGroup()
                .addComponent(nextButton)
                .addComponent(runAllButton)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(versionLabel))
        );
        // Down: only the buffer list grows with the window; the message area keeps 100 pixels.
        layout.setVerticalGroup(
            layout.createSequentialGroup()
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(nextCommandLabel)
                .addComponent(nextCommandTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(lineNumberLabel)
                .addComponent(lineNumberTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
            .addComponent(bufferScrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 360, Short.MAX_VALUE)
            .addComponent(messageScrollPane, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(nextButton)
                .addComponent(runAllButton)
                .addComponent(versionLabel))
        );

        // Sizes the frame from the preferred sizes above, before the constructor centres it.
        pack();
    }

    private void nextButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // Runs on the Swing thread; the editing thread takes the flag through getNextPushed.
        nextPushed.set(true);
    }

    private void runAllButtonActionPerformed(java.awt.event.ActionEvent evt) {
        runAllPushed = true;
    }

    /**
     * Created in initComponents; the tests find bufferList, the text fields and the buttons
     * through reflection by these names.
     */
    private javax.swing.JList<String> bufferList;
    private javax.swing.JScrollPane bufferScrollPane;
    private javax.swing.JLabel lineNumberLabel;
    private javax.swing.JTextField lineNumberTextField;
    private javax.swing.JScrollPane messageScrollPane;
    private javax.swing.JTextArea messageTextArea;
    private javax.swing.JButton nextButton;
    private javax.swing.JLabel nextCommandLabel;
    private javax.swing.JTextField nextCommandTextField;
    private javax.swing.JButton runAllButton;
    private javax.swing.JLabel versionLabel;

}
