/*
 * Wraps file reading, writing, copying, renaming and directory listing behind one object that
 * holds the current file name, a status enum and one buffered reader or writer. The
 * openForWriting, openForAppending and openForReading methods set the status and build the
 * streams. The write, writeln, read, atEOF and closeFile methods switch on that status to decide
 * whether to act or to record a message. Most failures add text to an error list read through
 * getErrors rather than throwing, while copyFile sets a status field and several helpers print to
 * standard error. The remaining methods are stateless helpers that split backslash or slash paths,
 * walk directory trees and sort file lists. Because the stream fields are single, one instance
 * drives one open file at a time, and it must be opened before use and closed to flush buffered
 * output.
 */
package welranex;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import mivaTo.cMessage;
import mivaTo.cUtilities;

public class cFileUtilities {

    /**
     * @return the internalErrorList
     */
    public ArrayList<String> getErrors() {
        // Hands out the live list rather than a copy, so callers see later messages, but a list
        // fetched before clearErrors keeps the old messages and stops receiving new ones.
        return internalErrorList;
    }
    public void clearErrors() {
        // Replaces the list instead of emptying it, which detaches any list a caller already
        // holds.
        internalErrorList = new ArrayList<>();
    }
    /**
     * Starts at 0 and becomes -1 only when copyFile(File, File) catches an IOException; nothing
     * here sets it back.
     */
    private int status = 0;
    /**
     * Messages accumulate across every call on this instance until clearErrors is called.
     */
    private ArrayList<String> internalErrorList = new ArrayList<>();

    
    // for file io
    private enum fileStatusValue {UNKNOWN, REQUEST_TO_WRITE, REQUEST_TO_APPEND, REQUEST_TO_READ, OPEN_FOR_READING, OPEN_FOR_WRITING, OPEN_FOR_APPENDING, CLOSED, REQUEST_TO_DELETE};
    /**
     * Starting at UNKNOWN makes write, read and close refuse with a message until an open
     * succeeds; a failed open leaves the matching REQUEST_TO_ value, which they also refuse.
     */
    private fileStatusValue fileStatus = fileStatusValue.UNKNOWN;
    /**
     * The no-argument open and delete methods use this name as given, so without a prior set they
     * act on a file literally called UNDEFINED, relative to the working directory.
     */
    private String fileName = "UNDEFINED";
    private FileInputStream dataFileInputStream;
    /**
     * Write and append modes share this writer pair; closing the BufferedWriter also closes the
     * FileWriter beneath it.
     */
    private FileWriter fOutputStream;
    private FileReader fInputStream;
    private BufferedWriter fileOutput;
    private BufferedReader fileInput;
    
    /**
     * Used by copyFile and getFileNames to split path strings on backslashes.
     */
    private final cUtilities utils = new cUtilities();
    
    
    /**
     * Only records the name; no stream is opened and the status is untouched.
     */
    public void useFileName(String fName) { fileName = fName; }
    public void setFileName(String fName) { fileName = fName; }
    public String getFileName() { return fileName; }
    
    /**
     * Records the name and delegates; the no-argument overload sets REQUEST_TO_WRITE again itself.
     */
    public boolean openForWriting(String fName) { 
        fileName = fName;
        fileStatus = fileStatusValue.REQUEST_TO_WRITE;
        return openForWriting(); 
    }
    public boolean openForWriting() {
        try {
            fileStatus = fileStatusValue.REQUEST_TO_WRITE;
            
            // The false argument truncates an existing file or creates a new one; if the
            // constructor throws, the status stays REQUEST_TO_WRITE.
            fOutputStream = new FileWriter(fileName,false);
            fileOutput = new BufferedWriter(fOutputStream);
            
            // The status advances only after both the writer and its buffer exist, so a half-built
            // open is never treated as writable.
            fileStatus = fileStatusValue.OPEN_FOR_WRITING;
        } catch (IOException e) {
            internalErrorList.add("Could not openForWriting file named: " + fileName);
            return false;
        }
        return true;
    }
    
    public boolean openForAppending(String fName) { 
        fileName = fName;
        fileStatus = fileStatusValue.REQUEST_TO_APPEND;
        return openForAppending(); 
    }
    
    public boolean openForAppending() {
        try {
            fileStatus = fileStatusValue.REQUEST_TO_APPEND;
            // The true argument positions writes at the end of an existing file, creating it when
            // absent.
            fOutputStream = new FileWriter(fileName,true);
            fileOutput = new BufferedWriter(fOutputStream); 
            fileStatus = fileStatusValue.OPEN_FOR_APPENDING;
        } catch (IOException e) {
            internalErrorList.add("Could not openForWriting file named: " + fileName);
            return false;
        }
        return true;
    }
    public boolean openForReading(String fName) { 
        fileName = fName;
        fileStatus = fileStatusValue.REQUEST_TO_READ;
        return openForReading(); 
    }
    
    public boolean openForReading() {
        // FileReader is more for generic character streams
        // FileInputStream is more for raw binary data (like video/image data)
        try {
            fileStatus = fileStatusValue.REQUEST_TO_READ;
            
            // FileReader decodes with the platform default charset; a missing file raises
            // FileNotFoundException, an IOException, so the status stays REQUEST_TO_READ.
            fInputStream = new FileReader(fileName);
            fileInput = new BufferedReader(fInputStream);
            
            fileStatus = fileStatusValue.OPEN_FOR_READING;
        } catch (IOException e ) {
            internalErrorList.add("Could not openForWriting file named: " + fileName);
            return false;
        }
        return true;
    }
        
    /**
     * Appends a single '\n' whatever the platform, so writeln("abc") writes the four characters a,
     * b, c, newline; output is buffered and may not reach disk until closeFile.
     */
    public boolean writeln(String text) { 
        try { 
            switch (fileStatus) {
                case UNKNOWN:
                case REQUEST_TO_READ:
                case REQUEST_TO_APPEND:
                case REQUEST_TO_WRITE:
                        internalErrorList.add("Cannot write to a file that hasn't been opened!");
                        return false; // do nothing
                case OPEN_FOR_APPENDING:
                    fileOutput.write(text + '\n'); 
                    break;
                case OPEN_FOR_READING:
                    internalErrorList.add("Cannot write to a file that has been opened for reading!");
                    return false;
                case OPEN_FOR_WRITING:
                    fileOutput.write(text + '\n');
                    break;
                // REQUEST_TO_DELETE and CLOSED land here and return false without adding a
                // message.
                default:
                    return false;
            }
        }  catch (IOException e ) {
            internalErrorList.add("attempted and failed to write to file");
            return false;
        }
        return true;
    }
    
    /**
     * Follows the same status rules as writeln but adds no line end, so write("a") then write("b")
     * produces "ab".
     */
    public boolean write(String text) { 
        try { 
            switch (fileStatus) {
                case UNKNOWN:
                case REQUEST_TO_READ:
                case REQUEST_TO_APPEND:
                case REQUEST_TO_WRITE:
                        internalErrorList.add("Cannot write to a file that hasn't been opened!");
                        return false; // do nothing
                case OPEN_FOR_APPENDING:
                    fileOutput.write(text); 
                    break;
                case OPEN_FOR_READING:
                    internalErrorList.add("Cannot write to a file that has been opened for reading!");
                    return false;
                case OPEN_FOR_WRITING:
                    fileOutput.write(text);
                    break;
                default:
                    return false;
            }
        }  catch (IOException e ) {
            internalErrorList.add("attempted and failed to write to file");
            return false;
        }
        return true;
    }    
    
    /**
     * Returns the next line with surrounding whitespace trimmed, or null past the last line. It
     * returns null with a message when the file is not open for reading or the read throws.
     */
    public String read() { 
        try {
            String line;
            switch (fileStatus) {
                case UNKNOWN:
                case REQUEST_TO_READ:
                    internalErrorList.add("Cannot read from a file that hasn't been opened!");
                    return null;
                case REQUEST_TO_APPEND:
                    internalErrorList.add("Cannot write to a file that hasn't been opened!");
                    return null;
                case REQUEST_TO_WRITE:
                    internalErrorList.add("Cannot write to a file that hasn't been opened!");
                    return null; // do nothing
                case OPEN_FOR_APPENDING:
                    internalErrorList.add("Cannot read from a file that has been opened for reading!");
                    return null;
                case OPEN_FOR_READING:
                    // readLine drops the line terminator and trim then strips both ends, so "  x
                    // " comes back as "x" and a blank line as ""; since errors also return null,
                    // callers check getErrors to tell end of file from failure.
                    line = fileInput.readLine();
                    if (line != null) line = line.trim();
                    return line;
                case OPEN_FOR_WRITING:
                    internalErrorList.add("Cannot write to a file that has been opened for reading!");
                    return null;
                default:
                    return null;
            }
            
        }  catch (IOException e ) {
            internalErrorList.add("attempted and failed to read from a file");
            return null;
        }
    }
    
    /**
     * Closes whichever stream the current status names and leaves fileStatus as it was.
     */
    public void closeFile() { 
        
        try {
            switch (fileStatus) {
                case UNKNOWN:
                case REQUEST_TO_READ:
                case REQUEST_TO_APPEND:
                case REQUEST_TO_WRITE:
                    internalErrorList.add("Cannot close a file that hasn't been opened!");
                    break;
                case OPEN_FOR_APPENDING:
                    fileOutput.close();
                    break;
                case OPEN_FOR_READING:
                    fileInput.close();
                    break;
                case OPEN_FOR_WRITING:
                    fileOutput.close();
                    break;
                default:
                    break;
            }
        }  catch (IOException e ) {
            internalErrorList.add("could not close file");
        }
    }
    /**
     * Alias for closeFile.
     */
    public void close() { closeFile(); }
    
    public boolean delete(String fName) {
        fileName = fName;
        // After this, write, read and closeFile take their default branches and quietly do nothing
        // until a new open.
        fileStatus = fileStatusValue.REQUEST_TO_DELETE;
        return delete();
    }
    public boolean delete() {
        File f = new File(fileName);
        // File.delete reports false when the file is missing or is a non-empty directory.
        return f.delete();
    }
    public boolean delete(File f) {
        return f.delete();
    }
    
    public boolean directoryMake(String dirPath) {
        // Delegates directly, so the return rules of makePath apply.
        return makePath(dirPath);
    }
    
    /**
     * Returns true only when the directory was absent and mkdirs created it with all its parents;
     * an existing directory yields false even though it is present.
     */
    public boolean makePath(String dirPath) {
        
        File theDir = new File(dirPath);

        // if the directory does not exist, create it
        boolean result = false;
        if (!theDir.exists()) {

            try {
                // Marks the immediate parent writable before creating the tree, ignoring whether
                // that call succeeded.
                theDir.getAbsoluteFile().getParentFile().setWritable(true);
                result = theDir.mkdirs();

            } catch(SecurityException se){
                // A SecurityException from either call is reported through cMessage and gives
                // false.
                new cMessage(null,true,"@","could not create directory tree for: " + dirPath);
                return false;
            }        
            if(!result) {    
                new cMessage(null,true,"@","failed to create new directory");
                return false;
            }
        }
        return result;
    }
    
    
    
    public ArrayList<String> getLineList(String fName) {
        ArrayList<String> lineList = new ArrayList<>();
        
        // Try-with-resources closes both the stream and the reader even when an exception ends the
        // loop.
        try (FileInputStream fis = new FileInputStream(fName);
             BufferedReader in = new BufferedReader(new InputStreamReader(fis)))
        {
            // Reading continues while the reader reports ready; unlike read(), lines are stored
            // untrimmed, and on an IOException the lines gathered so far are still returned, so a
            // missing file yields an empty list plus a message.
            while (in.ready()) {
                String line = in.readLine();
                lineList.add(line);
            }
        }
        catch (IOException e ) {
            internalErrorList.add("IO Exception with " + fName + " (" + e.toString() + ")");
        }
        
        return lineList;
    } 
    
    public boolean fileExists(String fName) {
        File f = new File(fName);
        // Directories give false; only an existing regular file counts.
        if ((f.exists()) && (f.isFile())) { return true; }
        return false;
    }
    
    public boolean directoryExists(String fName) {
        File dir = new File(fName);
        // Regular files give false; only an existing directory counts.
        if ((dir.exists()) && (dir.isDirectory())) { return true; }
        return false;
    }
    
    
    /**
     * Returns true only when a file is open for reading and its reader reports not ready; every
     * other status adds a message and returns false.
     */
    public boolean atEOF() {
        switch (fileStatus) {
            case REQUEST_TO_APPEND:
            case REQUEST_TO_WRITE:
                    internalErrorList.add("Cannot check pointer positing in a file that hasn't been opened! Especially for writing/appending");
                    break;
            case OPEN_FOR_APPENDING:
            case OPEN_FOR_WRITING:
                    internalErrorList.add("non-sensical operation - cannot check pointer position during write/append");
                    break;
            case UNKNOWN:
            case REQUEST_TO_READ:
                    internalErrorList.add("cannot check read pointer position in a file that is not open");
                    break;
            case OPEN_FOR_READING:
                try {
                    // When the reader is still ready, control falls into the default branch and
                    // the method returns false.
                    if (!fileInput.ready()) {
                        return true;
                    }
                } catch (IOException e) {
                    internalErrorList.add("problem checking EOF: " + e.toString());
                }
            default:
                break;
        }
        return false;
    }
    
    public boolean isFile(String fName) {
        File f = new File(fName);
        // Behaves like fileExists, since File.isFile already requires the path to exist.
        return f.isFile(); 
    }
    
    public boolean hasExtension(String fName) {
        int dotPos = fName.lastIndexOf('.');
        if (dotPos == -1) {return false;}
        // The length counts the dot itself, so "report.txt" gives 10 - 6 = 4 and passes, while
        // "notes.java" gives 10 - 5 = 5 and fails.
        int extensionLength = fName.length() - dotPos;
        if ((extensionLength > 0) && (extensionLength <= 4)) {
            return true;
        } else {return false;}  
    }

    /**
     * Splits both paths, drops a leading drive element and compares names case-insensitively; only
     * when the whole root is a prefix of a longer target is the remainder rebuilt with
     * backslashes, otherwise targetPath comes back unchanged.
     */
    public String stripRootPath(String rootPath, String targetPath) {
        
        ArrayList<String> rootList = pathToArrayList(rootPath);
        ArrayList<String> targetList = pathToArrayList(targetPath);
        
        int rootIndex = 0;
        int targetIndex = 0;
        
        // drop a leading drive letter element such as "C:"
        if (rootList.size() > 0)
        {
            // indexOf(':') == 1 picks out a two-character drive element such as "C:".
            if (rootList.get(rootIndex).indexOf(':') == 1) {
                rootList.remove(rootIndex);
            }
        }
        
        if (targetList.size() > 0) {
            if (targetList.get(targetIndex).indexOf(':') == 1) {
            targetList.remove(targetIndex);
            }
        }
        else {
            // A target with no separator splits to an empty list, so it is returned as given.
            return targetPath;
        }
        
        boolean matching = true;
        while (matching && (rootIndex < rootList.size()) && (targetIndex < targetList.size())) {
            
            // Both indices advance on every comparison, even a mismatch, so when the loop ends
            // still matching, rootIndex marks where the target's remainder starts.
            if (rootList.get(rootIndex++).compareToIgnoreCase(targetList.get(targetIndex++)) != 0) {
                matching = false;
            }
            
        }
        
        // Tracing root "C:\data\" and target "C:\data\a\b.txt", the lists become [data] and [data,
        // a, b.txt], the single root name matches, and the loop builds "\a\b.txt", which is
        // returned.
        if (matching && (rootIndex == rootList.size())) {
            String strippedPath = "";
            if (targetList.size() > rootList.size()) {
                
                for (int i = rootIndex; i < targetList.size(); i++) {
                    strippedPath = strippedPath + '\\' + targetList.get(i);
                }
                
                if (strippedPath.charAt(0) != '\\') {
                    
                } else {
                    strippedPath.substring(1,strippedPath.length());
                }
                return strippedPath;
            } else {return targetPath;}
        } else {
            return targetPath;
        }
        
    } 
    
    /**
     * Only backslashes count here: "a\b\c.txt" gives "a\b", and a name without a backslash gives
     * "".
     */
    public String stripFileName(String path) {
        int lastHierarchySeparator = path.lastIndexOf("\\");
        if (lastHierarchySeparator == -1) {
            return "";
        } else {
            return path.substring(0,lastHierarchySeparator);
        }
     }
    
    /**
     * "a\b\c.txt" gives "c.txt", a path ending in a backslash gives "", and a path with no
     * backslash is returned whole.
     */
    public String stripPath(String path) {
    
        int lastHierarchySeparator = path.lastIndexOf("\\");
        if (lastHierarchySeparator == -1) {
            return path;
        } else {
            return path.substring(lastHierarchySeparator + 1,path.length());
        }
    }
    
    /**
     * Accepts '/' and '\' alike and drops empty segments, so "/usr//lib" becomes [usr, lib]; a
     * path holding no separator at all gives an empty list rather than a one-element list.
     */
    public ArrayList<String> pathToArrayList(String path) {
        ArrayList<String> pathList = new ArrayList<>();
        
        if (path.length() == 0) {return pathList;}
        
        int posForwardSlash = path.indexOf('/');
        int posBackwardSlash = path.indexOf('\\');
        int slashPosition = this.pickTheNonNegativeOne(posForwardSlash,posBackwardSlash);
        
        if (slashPosition == -1) {return pathList;}
        
        int lastPosition = 0;
        
        boolean done = false;
        // Once no separator remains, slashPosition moves to the end and done is set, so the next
        // pass adds the tail and returns.
        while (true) {

            String thisLevel = path.substring(lastPosition,slashPosition);
            if (thisLevel.length() != 0) {pathList.add(thisLevel);}
            if (done) {return pathList;}
            lastPosition = slashPosition + 1;
            
            posForwardSlash = path.indexOf('/', lastPosition);
            posBackwardSlash = path.indexOf('\\', lastPosition);
            slashPosition = this.pickTheNonNegativeOne(posForwardSlash,posBackwardSlash);

            // no more separators: take the rest of the path as the last element
            if (slashPosition == -1) {
                slashPosition = path.length();
                done = true;
            }

        }
    }
    
    /**
     * Returns the smaller of the two positions that is not negative, or -1 when both are.
     */
    public int pickTheNonNegativeOne (int first, int second) {
        // For example, (5, -1) gives 5, (-1, 3) gives 3, (4, 2) gives 2 and (-1, -1) gives -1.
        if (first >= 0 && (second < 0 || first < second)) {return first;}
        return second;
    }
    
    protected String getExtension(String fName) {
        int dotPos = fName.lastIndexOf('.');
        if (dotPos == -1) {return "";}
        // Here the dot is excluded, so one to four characters after the last dot count:
        // "photo.jpeg" gives "jpeg", while "file." or "page.html5" give "".
        int extensionLength = fName.length() - dotPos - 1;
        if ((extensionLength > 0) && (extensionLength <= 4)) {
            return fName.substring(dotPos + 1, fName.length());
        } else {return "";} 
    }
    
    protected String stripExtension(String fName) {    
        // this is OK with file or directory names
        
        int dotPos = fName.lastIndexOf('.');
        if (dotPos == -1) {return fName;}
        // Uses the same one-to-four-character rule as getExtension, so "photo.jpeg" becomes
        // "photo" and "archive.backup" stays unchanged.
        int extensionLength = fName.length() - dotPos - 1;
        if ((extensionLength > 0) && (extensionLength <= 4)) {
            return fName.substring(0, dotPos);
        } else {return fName;} 
    }
    
    /**
     * Fragments between separators are trimmed and empty ones dropped; the tail after the last
     * separator is kept untrimmed, so "a, b ,,c " split on ',' gives ["a", "b", "c "].
     */
    public ArrayList<String> stringToArrayList(String text, char separator) {
        ArrayList<String> returnList = new ArrayList<>();
        int lastSeparatorPos = 0;
        int separatorPos = text.indexOf(separator);
        
        while (separatorPos != -1) {
            String thisFragment = text.substring(lastSeparatorPos, separatorPos).trim();
            if (thisFragment.length() > 0) {returnList.add(thisFragment);}
            lastSeparatorPos = separatorPos + 1;
            separatorPos = text.indexOf(separator, lastSeparatorPos);
        }
        String thisFragment = text.substring(lastSeparatorPos,text.length());
        if (thisFragment.length() > 0) {returnList.add(thisFragment);}
        return returnList;
    }
    
    /**
     * Success needs renameTo to succeed and newName to exist as a file afterwards.
     */
    public boolean renameFile(String currentName, String newName) {
        
        boolean renamed = false;
        // fileExists demands a regular file, so directories are refused here with a message.
        if (fileExists(currentName)) {
            File current = new File(currentName);
            File newN = new File(newName);
            renamed = current.renameTo(newN);
        }
        else {
            System.err.println("Can't rename file " + currentName + " since it doesn't exist!");
            return false;
        }
        
        // Checking the new name as well as the renameTo result means a rename that reports success
        // but leaves no regular file at newName still counts as failure.
        if (renamed && fileExists(newName)) {
            return true;
        }
        else {
            System.err.println("Failed to rename " + currentName + " as " + newName);
        }
        return false;
    }
    
    public void copyFile(String sourceName, String destName) { 
        
        // The destination is split on backslashes, the last element is treated as the file name
        // and removed, and a leading element ending in ':' is dropped before the folders are
        // rebuilt.
        ArrayList<String> destNameElements = utils.stringToList(destName, "\\");
        
        // strip the filename off (last element)
        destNameElements.remove(destNameElements.size() - 1);
        // remove any root element 
        if ((destNameElements.size() > 0) && (destNameElements.get(0).endsWith(":"))) {
            destNameElements.remove(0);
        }
        
        String pathToTest = "";
        for (String thisElement: destNameElements) {
            // Each prefix begins with a backslash and grows one level at a time, so for
            // "C:\out\sub\f.txt" it tests "\out" and then "\out\sub", creating whichever is
            // missing.
            pathToTest = pathToTest + "\\" + thisElement;
            if (!directoryExists(pathToTest)) {
                directoryMake(pathToTest);
            }
         }
        
        this.copyFile(new File(sourceName), new File(destName));
        
        
    }
    
    
    public void copyFile(File sourceFile, File destFile) {
        try {
            // The destination is created first when absent, and only a failure to create it is
            // printed.
            if(!destFile.exists()) {
                if (!destFile.createNewFile()) {System.err.println("could not create destination file: " + destFile.getName());}
            }

            FileChannel source = new FileInputStream(sourceFile).getChannel(); //Source file channel opened
            // FileOutputStream truncates an existing destination before the copy starts.
            FileChannel destination = new FileOutputStream(destFile).getChannel(); //Destination channel opened
            // Transfers from position 0 for the source's full size as measured at this moment.
            destination.transferFrom(source, 0, source.size());
            if(source != null) {source.close();}
            if(destination != null) {destination.close();}
            
        } catch (IOException e) {
            status = -1;
            System.err.println("Failed to copy: " + sourceFile + " --> " + destFile);
            System.err.println(e.toString());
        }
    }

    
    public int getStatus() { return status; }

    
    public String findFile(String startingPoint, String target) {
        // Starts empty, so a starting point that is not a directory finds nothing and the method
        // returns "".
        ArrayList<File> masterFileList = new ArrayList<>();
        
        File topDirectory = new File(startingPoint);
        if (topDirectory.isDirectory())
        {
            // build list of file objects
            masterFileList = buildFileList(topDirectory);
        }

        for (int i = 0; i < masterFileList.size(); i++) {
            String thisFileName = masterFileList.get(i).getName();
            
            // The first case-insensitive name match in listing order wins; since only files are
            // listed, directory names never match.
            if (thisFileName.compareToIgnoreCase(target) == 0) {
                return masterFileList.get(i).getAbsolutePath();
            }
        }
        
        return "";
    }
    
    
    /**
     * Returns bare names of regular files directly inside the folder; a missing folder or
     * unreadable listing gives an empty list.
     */
    public ArrayList<String> getFileNames(String directoryName) {
        
        ArrayList<String> list = new ArrayList<>();
        File folder = new File(directoryName);
        File[] listOfFiles = folder.listFiles();
        if (listOfFiles == null) {return list;}
        for (File thisFile: listOfFiles) {
            if (thisFile.isFile()) {
                list.add(thisFile.getName());
            }
        }
        
        return list;
        
    }
    
    public ArrayList<String> getFileNames(String directoryName, String startsWith) {
        
        ArrayList<String> list = new ArrayList<>();
        File folder = new File(directoryName);
        File[] listOfFiles = folder.listFiles();
        if (listOfFiles == null) {return list;}
        
        for (File thisFile: listOfFiles) {
            
            // The bare name is taken from the last backslash-separated piece of the path, and the
            // prefix test is case-sensitive.
            ArrayList<String> nameElements = utils.stringToList(thisFile.toString(), "\\");
            String nameOnly = nameElements.get(nameElements.size()-1);
            
            if (thisFile.isFile() && nameOnly.startsWith(startsWith)) {
                list.add(thisFile.getName());
            }
        }
        
        return list;
        
    }
    
    public ArrayList<String> getDirectoryNames(String directoryName) {
        
        ArrayList<String> list = new ArrayList<>();
        File folder = new File(directoryName);
        // listFiles returns null for a non-directory, which produces the empty list.
        File[] listOfDirectories = folder.listFiles();
        if (listOfDirectories == null) {return list;}
        for (File thisFile: listOfDirectories) {
            if (thisFile.isDirectory()) {
                list.add(thisFile.getName());
            }
        }
        
        return list;
        
    }
    
    
    /**
     * Depth-first and files only: directories are descended into but never added, hidden entries
     * and everything under them are skipped, and child paths are joined with a backslash.
     */
    public ArrayList<File> buildFileList(File startingPoint) {
        
        ArrayList<File> returnList = new ArrayList<>();
        
        String path = startingPoint.getAbsolutePath();
        String[] fileNameList = startingPoint.list();
        if (fileNameList == null) {return returnList;}
        
        File thisFile;
        for (String thisFileName0 : fileNameList) {
            
            String thisFileName = thisFileName0.trim();
            thisFile = new File(path + '\\' + thisFileName);
            
            // starting point does not add itself to the list
            if (!thisFile.isHidden()) {
                
                if (thisFile.isDirectory()) {
                    // dig deeper for sub-directories
                    ArrayList<File> partialList = buildFileList(thisFile);
                    returnList.addAll(partialList);
                }
                else {
                    returnList.add(thisFile.getAbsoluteFile());
                }
            }
            
        }
        
        return returnList;
    }

    /**
     * recursive true lists every file below startingPoint at any depth; false lists the entries
     * directly in startingPoint, files and directories both. Names are joined with the separator
     * for os ("/" where os contains "inux", "\\" otherwise). Hidden entries are skipped, and a
     * missing folder gives an empty list.
     */
    public ArrayList<File> buildFileList(String startingPoint, boolean recursive, String os) {

        ArrayList<File> returnList = new ArrayList<>();
        String separator = "\\";
        if (os.contains("inux")) {separator = "/";}

        String[] fileNameList = new File(startingPoint).list();
        if (fileNameList == null) {return returnList;}

        for (String thisFileName : fileNameList) {
            File thisFile = new File(startingPoint + separator + thisFileName.trim());
            if (!thisFile.isHidden()) {
                // Without recursion, directories are added as entries alongside files.
                if (recursive && thisFile.isDirectory()) {
                    // Recursion passes getPath, keeping the caller's relative form; entries become
                    // absolute only when added.
                    returnList.addAll(buildFileList(thisFile.getPath(), true, os));
                }
                else {
                    returnList.add(thisFile.getAbsoluteFile());
                }
            }
        }

        return returnList;
    }
    
    
    /**
     * Lists directories in post-order, so a directory's subdirectories precede it; nLevels 0 gives
     * the immediate subdirectories, 1 adds their children, and a negative value gives an empty
     * list.
     */
    public ArrayList<File> buildDirectoryList(File startingPoint, int nLevels) {
        ArrayList<File> returnList = new ArrayList<>();
        
        final int DIG_DEEPER = 0;
        
        // max depth
        if (nLevels < DIG_DEEPER) {return returnList;}
        
        String path = startingPoint.getAbsolutePath();
        String[] dirNameList= startingPoint.list();
        if (dirNameList == null) {return returnList;}
        
        File thisDir;
        for (String thisDirName0 : dirNameList) {
            
            String thisDirName = thisDirName0.trim();
            thisDir = new File(path + '\\' + thisDirName);
            
            // starting point does not add itself to the list
            if (!thisDir.isHidden()) {
                
                if (thisDir.isDirectory()) {
                    // dig even deeper with sub-directories
                    ArrayList<File> partialList = buildDirectoryList(thisDir, nLevels - 1);
                    returnList.addAll(partialList);
                    // dig deep into root level first, and then work your way out
                    returnList.add(thisDir.getAbsoluteFile());
                }
            }
        }
        
        return returnList;
    }
    
    protected boolean newer(String f1, String f2) {
        return newer(new File(f1),new File(f2));
    }
    
    // is f1 newer than f2?
    protected boolean newer(File f1, File f2) {
        // lastModified returns 0 for a missing file, so any existing file counts as newer than a
        // missing one, and equal stamps give false.
        long modStamp1 = f1.lastModified();
        long modStamp2 = f2.lastModified();
        
        return (modStamp1 > modStamp2);
        
    }
    
    protected ArrayList<File> reverseFileList(ArrayList<File> list) {
        // Swaps each element in the first half with its mirror in place and returns the same list;
        // an odd middle element stays put.
        for (int i = 0; i < list.size()/2; i++) {
            File temp = list.get(i);
            list.set(i, list.get(list.size()-i-1));
            list.set(list.size()-i-1, temp);
        }
        return list;
    }
    
    public ArrayList<File> sortFileListAlphabetically(ArrayList<File> list) {
        
        int j;
        boolean keepGoing = true;
        // Bubble sort in place: passes repeat until one makes no swap, and with fewer than two
        // entries the inner loop never runs.
        while (keepGoing) {
            keepGoing = false;
            for (j=0; j < list.size() - 1; j++) {
                String thisPath = list.get(j).getAbsolutePath();
                String nextPath = list.get(j+1).getAbsolutePath();
                // String.compareTo is case-sensitive, so "C:\B" sorts before "C:\a" because
                // uppercase letters come first in Unicode order.
                if (thisPath.compareTo(nextPath) > 0) {
                    File temp = list.get(j);
                    list.set(j, list.get(j+1));
                    list.set(j+1, temp);
                    keepGoing = true;
                }

            }
        }
        
        return list;
    }
    
}
