/*
 * Presents a Swing dialog that runs an objdump executable with -t on a chosen ELF file and lists,
 * in alphabetical order, the distinct section names found in its symbol table. The constructor
 * reads version and install entries from a loader script under the TRAINING_PATH directory. It
 * searches a toolchain bin folder built from those entries for objdump, fills both text fields,
 * and installs drag-and-drop handlers on them. Browse buttons, drops and typing all change only
 * the two text fields; the Go button reads them back, checks both paths, runs the command and
 * parses its output into the report area. Path separators switch between backslash and slash
 * according to the os.name property held in thisOS.
 */
package mivaTo;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import welranex.cFileUtilities;

/**
 * Dialog whose working state lives in its Swing fields; nothing is kept between Go presses, so
 * each run reads both text fields again.
 */
public final class mivato_GUI extends javax.swing.JDialog {

    private final String copyrightString = "(c) Example Corp. 2015-23";
    /**
     * Copied into versionLabel by the constructor, replacing the placeholder text that
     * initComponents sets.
     */
    private final String versionString = "2023/02/10";

    /**
     * Relative, backslash-separated icon paths passed to cMessage: the error icon goes with the
     * missing-disclaimer notice and the success icon with the disclaimer window.
     */
    private final String errorIcon = "icons\\Red X Mark.png";
    private final String successIcon = "icons\\Green Check Mark.png";

    /**
     * Lower-cased once so the later substring tests ("inux", "indow", "indo", "win") match however
     * the platform capitalizes its name.
     */
    private final String thisOS = System.getProperty("os.name").toLowerCase();

    private final cFileUtilities fu = new cFileUtilities();
    /**
     * Shared helper used by Go to run the command and sort its results, and by the disclaimer
     * handler to center text.
     */
    private final cUtilities utils = new cUtilities();

    public mivato_GUI(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        // Must run before anything else here, because every later step writes to widgets that
        // initComponents creates.
        initComponents();
        versionLabel.setText(versionString);
        // Windows defaults. The Linux branch below replaces all three values and turns any
        // backslashes in the TRAINING_PATH value into forward slashes, so both spellings end up
        // consistent.
        String hierarchySeparator = "\\";
        String OSsel = "nt";
        String executableExtension = ".exe";
        // An unset TRAINING_PATH gives an empty string, so the script path becomes a separator
        // plus the file name, for example \CustEdLoader.sh on Windows.
        String trainingDir = System.getenv().getOrDefault("TRAINING_PATH", "");
        trainingDir = trainingDir.replace("/", "\\");
        if (thisOS.contains("inux")) {
            hierarchySeparator = "/";
            OSsel = "lin";
            executableExtension = "";
            trainingDir = trainingDir.replace("\\", "/");
        }
        String pathToXilinx = "";
        String version = "";
        // For each line mentioning a key, the text after its first '=' becomes the value, and a
        // later matching line overwrites an earlier one. For example, CustEd_VERSION=abc gives
        // version abc. A matching line without '=' gives indexOf -1, so the whole line is kept. If
        // the script is absent, both values stay empty.
        if (fu.fileExists(trainingDir + hierarchySeparator + "CustEdLoader.sh")) {
            fu.openForReading(trainingDir + hierarchySeparator + "CustEdLoader.sh");
            while (!fu.atEOF()) {
                String line = fu.read();
                if (line.contains("CustEd_VERSION")) {
                    version = line.substring(line.indexOf("=") + 1, line.length());
                }
                if (line.contains("CustEd_INSTALL")) {
                    pathToXilinx = line.substring(line.indexOf("=") + 1, line.length());
               }
            }
            fu.closeFile();
        }
        // An install path containing forward slashes cannot be used on Windows, so the search
        // falls back to a fixed root-relative directory.
        if ((pathToXilinx.contains("/")) && (thisOS.contains("indow"))) {
            pathToXilinx = "\\Xilinx";
        }

        // Joins the install path, a fixed chain of subfolders, the version and the OS selector,
        // ending with a separator. With empty script values, the path starts with a separator.
        String startSearchLoc = pathToXilinx + hierarchySeparator + "Vitis" + hierarchySeparator + version + hierarchySeparator + "gnu" + hierarchySeparator + "aarch64" + hierarchySeparator + OSsel + hierarchySeparator + "aarch64-none" + hierarchySeparator + "bin" + hierarchySeparator;
        ArrayList<File> foundFiles = fu.buildFileList(startSearchLoc, true, thisOS);
        String pathToObjDump = "";
        // The first listed file whose absolute path contains objdump and ends with the platform's
        // executable extension is taken. On Linux the extension is empty, so endsWith always holds
        // and only the objdump test applies.
        for (File thisElement: foundFiles) {
            if (thisElement.getAbsolutePath().contains("objdump") && thisElement.getAbsolutePath().endsWith(executableExtension)) {
               pathToObjDump = thisElement.getAbsolutePath();
               break;
            }
        }

        // An empty result is replaced by a prompt in the field so the user sees it needs editing,
        // and Go then stops at its existence check unless the text is changed.
        if (pathToObjDump.length() == 0) {
            pathToObjDump = "Unknown, please navigate to objdump";
        }
        objTextField.setText(pathToObjDump);
        elfTextField.setText(trainingDir);
        // A drop accepts a copy action and writes each dropped path in turn, so with several files
        // the last one stays. A transfer that offers no file list ends in the empty catch and
        // leaves the field as it was.
        objTextField.setDropTarget(new DropTarget() {
            @Override
            public synchronized void drop(DropTargetDropEvent evt) {
                try {
                    evt.acceptDrop(DnDConstants.ACTION_COPY);
                    // javaFileListFlavor data is a java.util.List of File objects, which is what
                    // lets this unchecked cast hold.
                    List<File> droppedFiles = (List<File>) evt.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
                    for (File file : droppedFiles) {
                        objTextField.setText(file.getAbsolutePath());
                    } // for
                } // try
                catch (UnsupportedFlavorException | IOException ex) {
                } // catch
            } // drop          
        }  // drop target
        );
        // Same drop handling as the objdump field, but writing to the ELF field.
        elfTextField.setDropTarget(new DropTarget() {
            @Override
            public synchronized void drop(DropTargetDropEvent evt) {
                try {
                    evt.acceptDrop(DnDConstants.ACTION_COPY);
                    List<File> droppedFiles = (List<File>) evt.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
                    for (File file : droppedFiles) {
                        elfTextField.setText(file.getAbsolutePath());
                    } // for
                } // try
                catch (UnsupportedFlavorException | IOException ex) {
                } // catch
            } // drop          
        }  // drop target
        );
    }
    
 
    /**
     * Builds a Windows objdump path from the lexically greatest version folder name. The first
     * listing comes from a path made from two environment variables; a missing variable becomes
     * the text null. Only a directory entry whose absolute path equals the fixed root text starts
     * the version scan. Otherwise latestVersion stays empty and the returned path has an empty
     * version segment.
     */
    protected String getWindowsObjDump() {
        String startSearchLoc = System.getenv("XILINX_PATH") + "\\Vivado\\" + System.getenv("VERSION") + "\\tps\\win64";        
        ArrayList<File> foundFiles = fu.buildFileList(startSearchLoc, false, thisOS);
        String latestVersion = "";
        for (File thisFileOrDirectory : foundFiles) {
            if (thisFileOrDirectory.isFile()) {
                continue;
            }
            String thisDirectoryName = thisFileOrDirectory.getAbsolutePath();
            String target = "c:\\Xilinx";
            if (thisDirectoryName.compareTo(target) == 0) {
                target += "\\Vivado";
                foundFiles = fu.buildFileList(target, false, thisOS);
                // getName already returns only the last path element, so the lastIndexOf trimming
                // leaves it unchanged when no separator is present.
                ArrayList<String> XilinxVersions = new ArrayList<>();
                for (File thisDir : foundFiles) {
                    String thisVersion = thisDir.getName();
                    if (thisOS.contains("win")) {
                        XilinxVersions.add(thisVersion.substring(thisVersion.lastIndexOf("\\") + 1, thisVersion.length()));
                    } else {
                        XilinxVersions.add(thisVersion.substring(thisVersion.lastIndexOf("/") + 1, thisVersion.length()));
                    }
                } // for

                // Version names are compared as case-insensitive strings, so the greatest in
                // dictionary order wins. For example, among 7.2, 8.1 and 6.3 the result is 8.1.
                for (int j = 0; j < XilinxVersions.size(); j++) {
                    if (latestVersion.compareToIgnoreCase(XilinxVersions.get(j)) < 0) {
                        latestVersion = XilinxVersions.get(j);
                    }
                } // loop
                // Only the first directory that matches the root text is scanned.
                break;
            }
        }   // for   
        String searchPath = "C:\\Xilinx\\Vivado\\" + latestVersion + "\\msys64\\mingw64\\bin\\objdump.exe";
        return searchPath;
    }

    /**
     * Reads the whole file into memory and returns a list holding at most one architecture label.
     * The list is empty when the file is not ELF or byte 18 matches neither value. It is null only
     * when opening or reading throws an IOException.
     */
    protected ArrayList<String> readELFheader(String ELFname) {
        ArrayList<String> info = new ArrayList<>();
        long fileSize = new File(ELFname).length();
        byte[] allBytes = new byte[(int) fileSize];

        try (InputStream iStr = new FileInputStream(ELFname)) {
            // One read call may return fewer bytes than requested; a short read is only reported
            // on stderr, and the unread bytes stay zero.
            int nBytesRead = iStr.read(allBytes);
            if (nBytesRead != fileSize) {
                System.err.println("Didn't read the entire file!");
            } // if
        } catch (IOException ex) {
            System.err.println(("Ran into a problem when reading " + ELFname + ": " + ex.toString()));
            return null;
        } // catch

        // The length test guards index 18, and the first four bytes must be the ELF signature
        // before byte 18 is looked at.
        if ((allBytes.length > 18) && (allBytes[0] == 0x7f) && (allBytes[1] == 0x45) && (allBytes[2] == 0x4c) && (allBytes[3] == 0x46)) {
            // it's an ELF file
            if (allBytes[18] == 0x28) {
                // Only byte 18 is examined, the low byte of the machine field in a little-endian
                // header; any other value leaves the list empty.
                info.add("AArch32");
            } else if (allBytes[18] == (byte) 0xb7) {
                info.add("AArch64");
            }
        }

        return info;
    }

    /**
     * Returns an objdump path under the default Linux install root, using the greatest version
     * folder name found there. The outer loop acts only on its first directory entry: it lists the
     * same root again, takes each entry's name, keeps the case-insensitive maximum and breaks.
     * With no directory entries the version stays empty, and the path has a doubled slash.
     */
    protected String getLinuxObjDump() {
        ArrayList<File> foundFiles;
        String searchStartingPoint = "/opt/Xilinx/Vivado";
        foundFiles = fu.buildFileList(searchStartingPoint, false, thisOS);
        String latestVersion = "";
        for (File thisFileOrDirectory : foundFiles) {
            if (thisFileOrDirectory.isFile()) {
               continue;
            }
            foundFiles = fu.buildFileList(searchStartingPoint, false, thisOS);
            ArrayList<String> XilinxVersions = new ArrayList<>();
            for (File thisDir : foundFiles) {
                String thisVersion = thisDir.getName();
                XilinxVersions.add(thisVersion.substring(thisVersion.lastIndexOf("/") + 1, thisVersion.length()));
            } // for

            for (int j = 0; j < XilinxVersions.size(); j++) {
                if (latestVersion.compareToIgnoreCase(XilinxVersions.get(j)) < 0) {
                    latestVersion = XilinxVersions.get(j);
                }
            } // loop
            break;
        }
        return searchStartingPoint + "/" + latestVersion + "/tps/lnx64/binutils-2.26/bin/objdump";
    }

    /**
     * Centers the dialog horizontally and places it a third of the way down the screen. For
     * example, a 1920x1080 screen and a 500x400 dialog give x=710 and y=226. It needs the dialog
     * to be sized first, for example by pack, or getWidth and getHeight are zero.
     */
    protected void positionGUI() {
        Toolkit kit = Toolkit.getDefaultToolkit();
        Dimension screenSize = kit.getScreenSize();
        int screenHeight = screenSize.height;
        int screenWidth = screenSize.width;
        // compute new location arguments
        int x = (screenWidth - this.getWidth()) / 2;
        int y = (screenHeight - this.getHeight()) / 3;
        this.setLocation(x, y);
    }

    /**
     * Creates every widget and layout, connects each button and text field to its handler method,
     * and packs the dialog; the constructor relies on all widget fields being set once this
     * returns.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        titleLabel = new javax.swing.JLabel();
        reportScrollPane = new javax.swing.JScrollPane();
        reportTextArea = new javax.swing.JTextArea();
        containerPanel = new javax.swing.JPanel();
        goButton = new javax.swing.JButton();
        elfLabel = new javax.swing.JLabel();
        elfTextField = new javax.swing.JTextField();
        elfBrowseButton = new javax.swing.JButton();
        objBrowseButton = new javax.swing.JButton();
        objTextField = new javax.swing.JTextField();
        objDumpLabel = new javax.swing.JLabel();
        lowerContainerPane = new javax.swing.JPanel();
        versionLabel = new javax.swing.JLabel();
        copyrightDisclaimerButton = new javax.swing.JButton();

        // Closing disposes only this dialog; main adds a window listener that ends the process.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        // Style 3 is Font.BOLD combined with Font.ITALIC.
        titleLabel.setFont(new java.awt.Font("Papyrus", 3, 18)); // NOI18N
        titleLabel.setForeground(new java.awt.Color(0, 0, 204));
        titleLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        titleLabel.setText("objdump Helper");

        // Read-only report area that Go clears and then refills.
        reportTextArea.setEditable(false);
        reportTextArea.setColumns(20);
        reportTextArea.setRows(5);
        reportScrollPane.setViewportView(reportTextArea);

        goButton.setText("Run objDump and Show Results");
        goButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                goButtonActionPerformed(evt);
            }
        });

        elfLabel.setText("ELF:");

        elfTextField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                elfTextFieldActionPerformed(evt);
            }
        });

        elfBrowseButton.setText("...");
        elfBrowseButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                elfBrowseButtonActionPerformed(evt);
            }
        });

        objBrowseButton.setText("...");
        objBrowseButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                objBrowseButtonActionPerformed(evt);
            }
        });

        // Placeholder default, overwritten by the constructor's search result as soon as
        // initComponents returns.
        objTextField.setText("C:\\Xilinx\\Vivado\\2015.1\\tps\\mingw\\4.4.3\\win64.o\\nt64\\bin\\objdump.exe");
        objTextField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                objTextFieldActionPerformed(evt);
            }
        });

        objDumpLabel.setText("objdump@");

        javax.swing.GroupLayout containerPanelLayout = new javax.swing.GroupLayout(containerPanel);
        containerPanel.setLayout(containerPanelLayout);
        // Labels sit in one column widened by the fixed gaps, text fields stretch, and browse
        // buttons keep their preferred width. The objdump field's minimum width of 1 lets a long
        // path shrink instead of forcing the dialog wider.
        containerPanelLayout.setHorizontalGroup(
            containerPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(goButton, javax.swing.GroupLayout.DEFAULT_SIZE, 472, Short.MAX_VALUE)
            .addGroup(containerPanelLayout.createSequentialGroup()
                .addGroup(containerPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addGroup(containerPanelLayout.createSequentialGroup()
                        .addComponent(elfLabel)
                        .addGap(49, 49, 49))
                    .addGroup(containerPanelLayout.createSequentialGroup()
                        .addComponent(objDumpLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGap(18, 18, 18)))
                .addGroup(containerPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(containerPanelLayout.createSequentialGroup()
                        .addComponent(elfTextField)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(elfBrowseButton))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, containerPanelLayout.createSequentialGroup()
                        .addComponent(objTextField, javax.swing.GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(objBrowseButton)))
            )
        );
        // Rows stack the objdump row, the ELF row and then the Go button, each row aligned on its
        // baseline; the leading flexible gap pushes them to the bottom of the panel.
        containerPanelLayout.setVerticalGroup(
            containerPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, containerPanelLayout.createSequentialGroup()
                .addGap(0, 0, Short.MAX_VALUE)
                .addGroup(containerPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(objBrowseButton)
                    .addComponent(objTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(objDumpLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(containerPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(elfLabel)
                    .addComponent(elfTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(elfBrowseButton))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(goButton))
        );

        // Placeholder text, replaced by versionString in the constructor.
        versionLabel.setText("jLabel1");

        javax.swing.GroupLayout lowerContainerPaneLayout = new javax.swing.GroupLayout(lowerContainerPane);
        lowerContainerPane.setLayout(lowerContainerPaneLayout);
        // The flexible leading gap pushes versionLabel to the right edge of the lower panel.
        lowerContainerPaneLayout.setHorizontalGroup(
            lowerContainerPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, lowerContainerPaneLayout.createSequentialGroup()
                .addContainerGap(249, Short.MAX_VALUE)
                .addComponent(versionLabel))
        );
        lowerContainerPaneLayout.setVerticalGroup(
            lowerContainerPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, lowerContainerPaneLayout.createSequentialGroup()
                .addGap(0, 0, Short.MAX_VALUE)
                .addComponent(versionLabel))
        );

        copyrightDisclaimerButton.setText("Copyright/Disclaimer");
        copyrightDisclaimerButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                copyrightDisclaimerButtonActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(titleLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(reportScrollPane, javax.swing.GroupLayout.Alignment.TRAILING)
            .addComponent(containerPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(layout.createSequentialGroup()
                .addComponent(copyrightDisclaimerButton, javax.swing.GroupLayout.PREFERRED_SIZE, 180, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(lowerContainerPane, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Only the report scroll pane may grow past its preferred height of 149 pixels, so
        // resizing the dialog vertically enlarges the report.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(15, 15, 15)
                .addComponent(titleLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(containerPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(reportScrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 149, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(lowerContainerPane, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(copyrightDisclaimerButton)))
        );

        pack();
    }

    /**
     * Opens the chooser at the current field text, or at the C: drive root when the field is
     * empty, filtered to .exe. The returned string replaces the field text with no further check.
     */
    private void objBrowseButtonActionPerformed(java.awt.event.ActionEvent evt) {
        String startingLocation = objTextField.getText();
        if (startingLocation.length() == 0) {
            startingLocation = "C:\\";
        }
        FileBrowser fb = new FileBrowser();
        fb.setFilter(".exe");
        fb.setDescription("executable file");
        String fileName = fb.getStuff(startingLocation, true, false);
        objTextField.setText(fileName);
    }

    /**
     * Same as the objdump browse, but filtered to .elf; an empty field is passed on as an empty
     * starting location.
     */
    private void elfBrowseButtonActionPerformed(java.awt.event.ActionEvent evt) {
        String startingLocation = elfTextField.getText();
        if (startingLocation.length() == 0) {
            startingLocation = "";
        }
        FileBrowser fb = new FileBrowser();
        fb.setFilter(".elf");
        fb.setDescription("Executable and Load Format files");
        String fileName = fb.getStuff(startingLocation, true, false);
        elfTextField.setText(fileName);
    }

    /**
     * Pressing Enter in the objdump field lands here and does nothing; the text is read only when
     * Go is pressed.
     */
    private void objTextFieldActionPerformed(java.awt.event.ActionEvent evt) {

    }

    /**
     * Pressing Enter in the ELF field lands here and does nothing as well.
     */
    private void elfTextFieldActionPerformed(java.awt.event.ActionEvent evt) {

    }

    /**
     * Checks both fields, runs objdump -t on the ELF file, then collects each section name once,
     * sorts the names and lists them. Every failure path shows a cMessage and returns before
     * anything is appended, so the report stays empty after an error.
     */
    private void goButtonActionPerformed(java.awt.event.ActionEvent evt) {
        reportTextArea.setText("");
        String elfFileName = elfTextField.getText();
        if (elfFileName.length() > 0) {
            elfFileName = elfFileName.trim();
        }
        // .elf is appended when missing, so a field holding dir/app becomes dir/app.elf, and an
        // empty field becomes just .elf.
        if (!elfFileName.endsWith(".elf")) {
            elfFileName += ".elf";
        }
        if (!fu.fileExists(elfFileName)) {
            new cMessage(null, true, "", "ELF file does not exist!");
            return;
        }

        String objDumpExecutableFileName = objTextField.getText();
        if (objDumpExecutableFileName.length() > 0) {
            objDumpExecutableFileName = objDumpExecutableFileName.trim();
        }
        // The first check accepts either the exact name or the name plus .exe, so on Windows a
        // path typed without its extension passes. The suffix is then added, and the file is
        // checked again.
        if (!fu.fileExists(objDumpExecutableFileName) && !fu.fileExists(objDumpExecutableFileName + ".exe")) {
            new cMessage(null, true, "", "Object Dump utility not found at specified location!");
            return;
        }
        if (thisOS.contains("indo")) {
            if (!objDumpExecutableFileName.endsWith(".exe")) {
                objDumpExecutableFileName += ".exe";
            }
        }
        if (!fu.fileExists(objDumpExecutableFileName)) {
            new cMessage(null, true, "", "objDump file does not exist!");
            return;
        }
        // The -t option makes objdump print the symbol table, which the parsing below expects
        // under a SYMBOL TABLE: heading.
        String cmd = objDumpExecutableFileName + " -t " + elfFileName;
        utils.execString(cmd);
        String execOutput = utils.getInputStream();
        String execError = utils.getErrorStream();
        System.out.println("Dump of Stdout Stream: " + execOutput);
        System.out.println("Dump of Error Stream: " + execError);
        // 13 is the length of "SYMBOL TABLE:", so the substring starts just after the heading.
        // Trimming and appending a newline makes sure the last symbol line ends with one for the
        // splitter below.
        int startPos = execOutput.indexOf("SYMBOL TABLE:");
        if (startPos == -1) {
            new cMessage(null, true, "", "objdump gave no symbol table!\n" + execError);
            return;
        }
        execOutput = execOutput.substring(startPos + 13).trim() + "\n";
        // collect the distinct section names found in the symbol table lines
        ArrayList<String> segmentList = new ArrayList<>();
        boolean done = false;
        int startOfLine = 0;
        int endOfLine = execOutput.indexOf("\n");
        // Splits the symbol table at newlines, advancing startOfLine past each "\n". Every line,
        // the last one too, ends with "\n", and the loop ends once no further "\n" follows.
        while (!done) {
            String thisLine = execOutput.substring(startOfLine, endOfLine);
            thisLine = thisLine.replace("\t", " ");
            startOfLine = endOfLine + 1;
            endOfLine = execOutput.indexOf("\n", startOfLine);
            if (endOfLine == -1) {
                done = true;
                endOfLine = execOutput.length();
            }
            // The section column is found at the first '*' (pseudo-sections such as *ABS* and
            // *UND*), or else at the first '.'. The name runs up to the next space. For example,
            // "00000000 l    d  .text  00000000 .text" yields .text. Lines with neither mark print
            // "oops!" and are skipped.
            int markerPos = thisLine.indexOf("*");
            if (markerPos == -1) {
                markerPos = thisLine.indexOf(".");
            }
            if (markerPos != -1) {
                thisLine = thisLine.substring(markerPos, thisLine.length());
                int nextSpace = thisLine.indexOf(" ");
                if (nextSpace == -1) {
                    nextSpace = thisLine.indexOf("\t");
                }
                thisLine = thisLine.substring(0, nextSpace).trim();
                // Equal names are added only once, so each section appears a single time before
                // sorting.
                if (!segmentList.contains(thisLine)) {
                    segmentList.add(thisLine);
                }
            } else {
                System.out.println("oops!");
            }
        }

        // The list is replaced by the sort helper's return value before display.
        segmentList = utils.sortArrayListAlphabetically(segmentList);

        for (int i = 0; i < segmentList.size(); i++) {
            reportTextArea.append( (segmentList.get(i) + "\n"));
        } // for

    }

    /**
     * Shows the disclaimer text read from a file, with its two year placeholders filled in and the
     * text centered in an 80-column field. If the file cannot be opened, an error window comes
     * first and then the short built-in notice.
     */
    private void copyrightDisclaimerButtonActionPerformed(java.awt.event.ActionEvent evt) {

        // try to read copyright text from file
        StringBuilder wholeCopyrightAndDisclaimerText;
        String copyrightAndDisclaimer = "Copyright Example Corp 2015-2023 all rights reserved, no warrentee implied, see full disclaimer";
        wholeCopyrightAndDisclaimerText = new StringBuilder();
        // Relative to the working directory, except when os.name is exactly Linux (ignoring case),
        // where the name switches to forward slashes under an absolute tools directory.
        String fileName = "icons\\CopyrightAndDisclaimer.txt";
        String os = System.getProperty("os.name");
        if (os.compareToIgnoreCase("Linux") == 0) {
            fileName = fileName.replace("\\", "/");
            fileName = "/home/trainer/training/tools/" + fileName;
        }
        if (fu.openForReading(fileName)) {
            while (!fu.atEOF()) {
                wholeCopyrightAndDisclaimerText.append(fu.read());
                wholeCopyrightAndDisclaimerText.append("\n");
            } // while
            fu.closeFile();
            // Replacement happens only when both placeholders occur after position 0. latest_year
            // is replaced first so that firstIndex stays valid when first_year lies earlier in the
            // text.
            String first = "[first_year]";
            int firstIndex = wholeCopyrightAndDisclaimerText.indexOf(first);
            int firstEndIndex = wholeCopyrightAndDisclaimerText.indexOf(first) + first.length();
            String latest = "[latest_year]";
            int latestIndex = wholeCopyrightAndDisclaimerText.indexOf(latest);
            int latestEndIndex = wholeCopyrightAndDisclaimerText.indexOf(latest) + latest.length();
            if ((wholeCopyrightAndDisclaimerText.indexOf(first) > 0) && (wholeCopyrightAndDisclaimerText.indexOf(latest) > 0)) {
                wholeCopyrightAndDisclaimerText.replace(latestIndex, latestEndIndex, "2023");
                wholeCopyrightAndDisclaimerText.replace(firstIndex, firstEndIndex, "2015");
                // Only the substituted file text is centered; when a placeholder is missing, the
                // built-in short notice is shown unchanged.
                copyrightAndDisclaimer = utils.centerStringInField(wholeCopyrightAndDisclaimerText.toString(),80,"");
            } // if copy date tag found
            else {
                System.err.println( "couldn't find one of the copyright date targets" );
            } // else
        } // if file opened
        else {
            new cMessage(null, true, "mivaTo", errorIcon, "Could not find the full Copyright and Disclaimer which should be in the icons directory included with this jar");
        } // else
        // put up window when button pressed
        new cMessage(null, true, "mivaTo", successIcon, copyrightAndDisclaimer);
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {

        // Set the Nimbus look and feel
        //<editor-fold defaultstate="collapsed" desc=" Look and feel setting code (optional) ">
        /* If Nimbus is not available, stay with the default look and feel.
         */
        try {
            // Switches to Nimbus when it is installed; any failure is logged, and the default look
            // and feel stays.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(mivato_GUI.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(mivato_GUI.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(mivato_GUI.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(mivato_GUI.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        //</editor-fold>

        /* Create and display the dialog */
        java.awt.EventQueue.invokeLater(new Runnable() {
            // Builds the dialog on the event dispatch thread as a modal dialog whose owner is a
            // new, never-shown JFrame; closing the dialog ends the process through the window
            // listener.
            public void run() {
                mivato_GUI dialog = new mivato_GUI(new javax.swing.JFrame(), true);
                dialog.addWindowListener(new java.awt.event.WindowAdapter() {
                    @Override
                    public void windowClosing(java.awt.event.WindowEvent e) {
                        System.exit(0);
                    }
                });
                // For a modal dialog, this call blocks until the dialog is closed.
                dialog.setVisible(true);
            }
        });
    }

    /**
     * Widget fields assigned in initComponents; they stay null until it has run.
     */
    private javax.swing.JPanel containerPanel;
    private javax.swing.JButton copyrightDisclaimerButton;
    private javax.swing.JButton elfBrowseButton;
    private javax.swing.JLabel elfLabel;
    private javax.swing.JTextField elfTextField;
    private javax.swing.JButton goButton;
    private javax.swing.JPanel lowerContainerPane;
    private javax.swing.JButton objBrowseButton;
    private javax.swing.JLabel objDumpLabel;
    private javax.swing.JTextField objTextField;
    private javax.swing.JScrollPane reportScrollPane;
    private javax.swing.JTextArea reportTextArea;
    private javax.swing.JLabel titleLabel;
    private javax.swing.JLabel versionLabel;

}
