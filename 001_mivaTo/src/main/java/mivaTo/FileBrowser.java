package mivaTo;

import java.io.File;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * Lets the user pick a file or directory with a JFileChooser. The filter shows directories and
 * names ending in the filter text under the description; the chooser's own "All Files" stays.
 */
public class FileBrowser {

    private String filter = "";
    private String description = "";

    public void setFilter(String s) { filter = s; }
    public void setDescription(String s) { description = s; }

    /**
     * Opens the chooser at startingLocation (a file: its folder with the file selected; a folder:
     * that folder; otherwise the chooser's default) and returns the chosen absolute path. On cancel
     * startingLocation comes back unchanged.
     */
    public String getStuff(String startingLocation, boolean files, boolean directories) {
        JFileChooser chooser = new JFileChooser();
        if (files && directories) {
            chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        } else if (directories) {
            chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        } else {
            chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        }

        chooser.setFileFilter(new FileFilter() {
            @Override
            public boolean accept(File f) {
                return f.isDirectory() || f.getName().endsWith(filter);
            }

            @Override
            public String getDescription() {
                return description;
            }
        });

        // set after the filter, which would otherwise clear a selected file that it hides
        File start = new File(startingLocation);
        if (start.isFile()) {
            chooser.setSelectedFile(start.getAbsoluteFile());
        } else if (start.isDirectory()) {
            chooser.setCurrentDirectory(start.getAbsoluteFile());
        }

        if (chooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
            return chooser.getSelectedFile().getAbsolutePath();
        }
        return startingLocation;
    }
}
