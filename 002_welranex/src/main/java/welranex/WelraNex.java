package welranex;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import mivaTo.cMessage;
import mivaTo.cUtilities;

/**
 * Edits one text file by a ded script. The file is read into buf as lines, and each script line
 * becomes a commandStructure in cmds. doEdit applies the commands in order, and main then writes
 * the joined buffer out.
 */
public class WelraNex {
    protected    String          version = "1.61";
    protected    String          verDate = "11 FEB 2023";
    
    private final String errorIcon   = "..\\icons\\Red X Mark.png";
    private final String successIcon = "..\\icons\\Green Check Mark.png";
   
    private File            fileToEdit;
    private File            commandFile;
    private boolean         debugMode;
    /**
     * The debug viewer is handed this same list object, so it is never reassigned. "set flush"
     * empties it with clear() instead.
     */
    private final ArrayList<String>  buf = new ArrayList<>();
    private ArrayList<commandStructure> cmds;
    private ArrayListViewer debugPortal;
    private String          outputFileName;
    /**
     * This is the prefix that comment adds and uncomment removes. It stays empty until the file
     * extension or "set language" picks one.
     */
    private String          commentTarget = "";
    /**
     * A 0-based cursor into buf; it stays -1 until doEdit starts it at 0.
     */
    private int             internalLineMarker = -1;
    
    /**
     * Compared case-insensitively and dropped from every script line before parsing, so "delete
     * line 5" reads as "delete 5". Quotes are already stripped by then, so a quoted single word
     * that matches this list is dropped too.
     */
    private final List<String>   listOfFluffWords = Arrays.asList("with", "on", "to", "new", "line","lines",
            "out", "blank", "all", "occurrences", "instances", "this", "the", "at", "through","-", ":",
            "then","of","every","each", "from");
    
     /**
      * isCommandWord lowercases the word before the lookup, so entries here must be lowercase.
      */
     private final List<String>   listOfCommands = Arrays.asList(
              "replace" ,
              "remove" ,
              "substitute" ,
              "next" ,
              "blot" ,
              "set" ,
              "insert" ,
              "append" ,
              "add" ,
              "prepend" ,
              "comment" ,
              "uncomment" ,
              "find" ,
              "delete" ,
              "erase",
              "start");
    
    /**
     * Leaves cmds and the files unset; main uses it only to print the version in the usage text.
     */
    public WelraNex(){}
    
    //==========================================
    //! constructor that uses default "not debugging" mode
    public WelraNex(File f, File cmdFile){
        // On a missing file the constructor returns early and leaves the file fields and cmds
        // null, so such an object cannot be loaded or run.
        boolean ok = true;
        
        // &= rather than && so both files are checked and every missing one is reported.
        ok &= fileCheck(f, "source");
        ok &= fileCheck(cmdFile, "ded script");
        
        if (!ok){
            System.err.println("File not found, cannot continue...");
            return;
        }else{
            // store files for future usage
            fileToEdit     = f;
            commandFile    = cmdFile;
            
            //open the command list loading
            cmds = new ArrayList<>();
            
            debugMode = false;
            
            // Called last because, in debug mode, an unknown extension is reported through
            // debugPortal, which has to exist by then.
            setCommentTypeBasedOnExtension(f.getName());
        }
    }
    
    //==========================================
    //! constructor that allows entry into "narrated" mode (debug mode)
    public WelraNex(File f, File cmdFile, boolean debug){
        boolean ok = true;
        
        ok &= fileCheck(f, "source");
        ok &= fileCheck(cmdFile, "ded script");
        
        if (!ok){
            System.err.println("File not found, cannot continue...");
            return;
        }else{
            // store files for future usage
            fileToEdit     = f;
            commandFile    = cmdFile;
            
            //open the command list loading
            cmds = new ArrayList<>();
            
            debugMode = debug; 
            if (debugMode){
                String fName = cmdFile.getName();
                String title = "Array List View for Directed Editor: " + fName;
                debugPortal = new ArrayListViewer(title, buf, version, verDate);
                debugPortal.setVisible(true);
            }
            setCommentTypeBasedOnExtension(f.getName());
        }
    }
    
    //==========================================
    //! constructor that allows end user to specify output file location
    public WelraNex(File f, File cmdFile, File outFile, boolean debug){
        boolean ok = true;
        
        ok &= fileCheck(f, "source");
        ok &= fileCheck(cmdFile, "ded script");
        
        if (!ok){
            System.err.println("File not found, cannot continue...");
            return;
        }else{
            // store files for future usage
            fileToEdit     = f;
            commandFile    = cmdFile;
            
            //open the command list loading
            cmds = new ArrayList<>();
            
            debugMode = debug; 
            if (debugMode){
                String fName = cmdFile.getName();
                String title = "Array List View for Directed Editor: " + fName;
                debugPortal = new ArrayListViewer(title, buf, version, verDate);
                debugPortal.setVisible(true);
            }
            setCommentTypeBasedOnExtension(f.getName());
        }
    }
    
    
    //==========================================
    //! check if the file exists
    private boolean fileCheck(File f, String t){
        if (!f.exists()){
            System.err.println("Cannot find the " + t + " file: " + f.getAbsolutePath());
            return false;
        }
        else
            return true;
    }
    
    //==========================================
    //! Assess the file type and set this as a comment delimiter
    private void setCommentTypeBasedOnExtension(String fileName) {
        // The last dot is used, so "a.b.vhd" gives "vhd", and "top.v" gives "v" and "//". A name
        // without a dot gives an empty extension, matches nothing, and leaves commentTarget at "".
        int pos = fileName.lastIndexOf('.');
        String extension = "";
        if (pos != -1) {
            extension = fileName.substring(pos+1, fileName.length());
        }
        if (          (extension.compareToIgnoreCase("VHDL")==0)) {commentTarget = "--";}
        else if       (extension.compareToIgnoreCase("vhd")==0)   {commentTarget = "--";}    
        else if  (extension.compareToIgnoreCase("Verilog")==0) {commentTarget = "//";}
        else if  (extension.compareToIgnoreCase("v")==0)       {commentTarget = "//";}
        else if   (extension.compareToIgnoreCase("Tcl")==0)    {commentTarget = "#";}
        else if   (extension.compareToIgnoreCase("batch")==0)  {commentTarget = "@Rem ";}
        else if   (extension.compareToIgnoreCase("bat")==0)    {commentTarget = "@Rem ";}
        else if   (extension.compareToIgnoreCase("UCF")==0)    {commentTarget = "#";}
        else if   (extension.compareToIgnoreCase("a")==0)      {commentTarget = ";";}
        else if   (extension.compareToIgnoreCase("c")==0)      {commentTarget = "//";}
        else if   (extension.compareToIgnoreCase("h")==0)      {commentTarget = "//";}
        else if   (extension.compareToIgnoreCase("cpp")==0)    {commentTarget = "//";}
        else if   (extension.compareToIgnoreCase("sv")==0)     {commentTarget = "//";}
        else if   (extension.compareToIgnoreCase("py")==0)     {commentTarget = "#";}
        else if (debugMode){
            debugPortal.addToDisplayArea("unable to set comment style due to an unsupported extension");
        }
    }
    
    
    
    //################################################################
    //
    //############## command structure declaration ####################
    //
    //################################################################
    //! this class is declared since we will use it a lot
    private class commandStructure {
        /**
         * One parsed script line. A -1 in startingLine or endingLine means no line number was
         * given. The outer class reads and writes startingLine and endingLine directly.
         */
        private String  sourceLine;       // the source line that spawned this object
        private String  command;          // the command that this investigates
        private int     cmdNumber;        // the source line that this appeared on
        private int     startingLine;     // an optional line number (used in "range" specification mode)
        private int     endingLine   = -1;// an optional line number (used in "range" specification mode)
        public String  target;           // the text to conduct the command on
        private String  replacement;      // the replacement to use in a substitution operation
        private String  text;             // an optional text to append or prepend
        private int     onLine;           // this is the location that this command was found
        private boolean show;
        
        public commandStructure(){
            startingLine = -1;   
            show = false;
        }
        
        public void    setCommandNumber(int n) {cmdNumber = n;}
        public int     getCommandNumber()      {return cmdNumber;}
        
        public void    setCommand(String s)          {command = s;}
        public void    setStartingLineNumber(int i)  {startingLine = i;}
        public void    setEndingLineNumber(int i)    {endingLine = i;}
        public void    setTarget(String s)           {target = s;}
        public void    setReplacement(String s)      {replacement = s;}
        public void    setText(String s)             {text = s;}
        public void    setSourceLine(String s)       {sourceLine = s;}
        public void    setCommandOnLineNumber(int l) {onLine = l;}
        
        public String  getCommand()          {return command;}
        public int     getStartingLineNumber(){return startingLine;}
        public int     getEndingLineNumber(){return endingLine;}
        public String  getTarget()           {return target;}
        public String  getReplacement()          {return replacement;}
        public String  getText()             {return text;}
        public int     getCommandOnLineNumber() {return onLine;}
        public String  getSourceLine()       {return sourceLine;}
        
        public void setShow(boolean b){ show = b;}
        public boolean getShow(){return show;}
        
    } // end of command structure declaration
    
    
    
    /**
     * Prints one line per command: line, command, target, text, and start:end.
     */
    private void dumpCommands(){
        commandStructure c;
        for (int i=0; i<cmds.size(); i++){
            c = cmds.get(i);
            System.out.println(c.getCommandOnLineNumber() + ": " + c.getCommand() + " " + c.getTarget() + 
                    " " + c.getText() + " " + c.getStartingLineNumber() + ":" + c.getEndingLineNumber());
        }
    }
    
    //##############################################################
    //
    //############## prepare string to parse ####################
    //
    //##############################################################
    private ArrayList<String> prepCommandLine(String line){
        // Turns one script line into words. A # comment is cropped, tabs and repeated blanks
        // become single blanks, and quoted words keep their blanks and lose their quotes. A line
        // that is empty after cropping returns null. For example, replace "a b" with c gives
        // [replace, a b, with, c].
        String cleansedLine = line.trim(); // already removed leading and trailing blanks
        int pos;
        ArrayList<String> listOfWords = null;
        
        // look for a comment mark and crop the line if one is found,
        //   including on the extreme left
        // But be mindful of quotes that may contain the comment mark
        pos = cleansedLine.indexOf("#");
        int openingQuote, closingQuote;
        // save a list of quotes around the comment target
        ArrayList<Integer> quoteLocs = new ArrayList<>();
        
        // scan for valid quotes as long as one appears
        pos = cleansedLine.indexOf('\"');
        // A quote preceded by a backslash is not counted, so \" can sit inside a quoted word.
        while(pos != -1){
            // don't report if the quote is escaped
            if ((pos>0 && cleansedLine.charAt(pos-1)!= '\\') || (pos==0)) quoteLocs.add(pos);
            
            pos = cleansedLine.indexOf('\"',pos+1);
        }
        // see if we found a comment (#)
        pos = cleansedLine.indexOf("#");
        if (pos > -1){
            // Crop the line at the first case that we are NOT bounded by the quotes
            if (quoteLocs.isEmpty()){
                // Without quotes, everything from the first # onward is dropped. A # ahead of the
                // first quote also crops the line.
                cleansedLine = cleansedLine.substring(0, pos);
            }
            // but if this # shows up inside a quote, then we should not do 
            //  this comment crop thing
            else{
                for(int i=0;i+1<quoteLocs.size();i=i+2){
                    openingQuote=quoteLocs.get(i);
                    closingQuote = quoteLocs.get(i+1);
                    if (pos>-1 && pos<openingQuote){
                        // comment outside bounds
                        cleansedLine = cleansedLine.substring(0, pos);
                    }else if (pos>openingQuote && pos<closingQuote){
                        // comment inside bounds, keep looking for an external one
                        pos = cleansedLine.indexOf('#', pos+1);
                    }
                }
                // a # after the last quote is a comment too
                if (pos>quoteLocs.get(quoteLocs.size()-1)) cleansedLine = cleansedLine.substring(0, pos);
            }
        }
        
        cleansedLine = cleansedLine.trim();
        
        // now trim off the tabs since we could see ntabs between commands
        while ( cleansedLine.contains("\t")){
            // Tabs become blanks so the split on single blanks below also separates tab-separated
            // words.
            cleansedLine = cleansedLine.replace('\t', ' ');
        }
       
        // physically remove duplicate blanks
        int spacePos=0;
        while (spacePos<cleansedLine.length()-1){
            if (isWhiteSpace(cleansedLine.charAt(spacePos)) && isWhiteSpace(cleansedLine.charAt(spacePos+1))){
                cleansedLine = cleansedLine.substring(0,spacePos) 
                        + " " + cleansedLine.substring(spacePos+2,cleansedLine.length());
            }
            spacePos++;
        }
        
        // are there things inside quotes? the space needs protection
        //  check all of the quotes and clumsily change the spaces 
        quoteLocs = new ArrayList<>();
        // scan for valid quotes as long as one appears
        pos = cleansedLine.indexOf('\"');
        while(pos != -1){
            // don't report if the quote is escaped
            if ((pos>0 && cleansedLine.charAt(pos-1)!= '\\') || (pos==0)) quoteLocs.add(pos);
            
            pos = cleansedLine.indexOf('\"',pos+1);
        }
        // Each pass turns one blank inside a quote pair into a tilde. Stepping i back by 2 reruns
        // the same pair until no blank is left inside it, so "a b c" takes three passes. Swapping
        // one character for one character keeps every position stored in quoteLocs valid between
        // passes.
        for(int i=0;i+1<quoteLocs.size();i=i+2){
            openingQuote=quoteLocs.get(i);
            closingQuote = quoteLocs.get(i+1);
            
            // now check if there is a space 
            int spaceLoc = cleansedLine.indexOf(' ', openingQuote);
            if (spaceLoc != -1 && spaceLoc>openingQuote && spaceLoc<closingQuote){
                // change that space to a tilde (or ~)
                cleansedLine = cleansedLine.substring(0,spaceLoc) + "~"
                        + cleansedLine.substring(spaceLoc+1,cleansedLine.length());
                // check for another space now
                spaceLoc = cleansedLine.indexOf(' ', spaceLoc+1);
                if (spaceLoc < closingQuote){
                    i = i-2; // on the next pass, the first substr situation will spot it
                }
            }
        }
        
        // now chop the line into pieces where physical spaces are
        if (cleansedLine.length()>0){
            int     delimiterPos=0;           // starting spot on every search
            int     lastDelimiterPos=0;       // starting spot on every search

            listOfWords = new ArrayList<>();

            while (delimiterPos<cleansedLine.length()) {
                delimiterPos = cleansedLine.indexOf(" ",lastDelimiterPos);
                if (delimiterPos == -1) delimiterPos = cleansedLine.length();
                listOfWords.add(cleansedLine.substring(lastDelimiterPos, delimiterPos));
                lastDelimiterPos = delimiterPos+1;
            }
        }
        
        // trim off zero length strings from "lost spaces"
        if (listOfWords != null){
            // The blank collapse above moves on after every merge, so a run of three blanks leaves
            // two behind. For example, "a   b" becomes "a  b" and splits into [a, "", b]; the
            // empty entries are removed here.
            for(int i=0;i<listOfWords.size();i++){
                if (listOfWords.get(i).length() == 0){
                    listOfWords.remove(i);
                    // Stepping back keeps the entry that slid into slot i from being skipped.
                    i--;
                }
            }
        }
        
        // and remove the quote marks wrapped around words with spaces
        if (listOfWords != null){
            for(int i=0;i<listOfWords.size();i++){
                if (listOfWords.get(i).charAt(0) == '\"' && listOfWords.get(i).length()>1 
                        && listOfWords.get(i).charAt(listOfWords.get(i).length()-1) == '\"'){
                    
                    String replacementString = listOfWords.get(i).substring(1, listOfWords.get(i).length()-1);
                    // A tilde written inside quotes in the script also comes out as a blank here.
                    replacementString = replacementString.replace('~', ' ');
                    listOfWords.set(i , replacementString);
                }
            }
        }
        
        return listOfWords;
    }
    
    //############################################################
    //
    //############ removeFluffWords ##############################
    //
    //############################################################
    private void removeFluffWords(ArrayList<String> listOfWords){
        String thisWord;
        // nothing to do so just leave
        if (listOfWords == null) return;
        
        // look for fluff words and clean them up
        for(int i=0;i<listOfWords.size();i++){
            thisWord = listOfWords.get(i);
            if (isFluffWord(thisWord)){
                // Stepping i back after remove keeps the word that slid into slot i from being
                // skipped.
                listOfWords.remove(i--);
            }
        }
    }
    
    //#####################################################################
    //@ This method reads commands (comment lines removed) 
    //@ and creates the "commandStructure" structures for them.
    //=====================================================================  
    private boolean advLoadCommandsV2(){
        // Words are classified by kind, not by position. "delete lines 3 through 7" loses "lines"
        // and "through" as fluff and leaves [delete, 3, 7], which sets start 3 and end 7.
        // "substitute foo with bar" leaves [substitute, foo, bar], so foo becomes the target and
        // bar the text. A number is classified by reading getCommand(), so the command word has to
        // come before any number on the line.
        try {
            BufferedReader commandSource = new BufferedReader(new FileReader(commandFile.getAbsolutePath()));
            commandStructure        cs;

            int commandLineNumber = 0;

            while (commandSource.ready()){

                String line = commandSource.readLine();
                // The untouched line is kept so the debug viewer can show the command as it was
                // written.
                String rawLine = line; // backup this line for debug code (easy debugging)
                commandLineNumber++;

                ArrayList<String> listOfWords = prepCommandLine(line);

                if (listOfWords==null || listOfWords.isEmpty()){
                    // entire line is blank (the incoming line was blank or only a comment)
                }else{
                    // remove fluff words (words that have no meaning in DED processing,
                    // but might help "English flow")
                    removeFluffWords(listOfWords);

                    // now go through each item and guess at what you're learning
                    cs = new commandStructure();
                    cs.setSourceLine(rawLine);
                    // This is the 1-based line in the script file, and the count includes blank
                    // and comment-only lines.
                    cs.setCommandOnLineNumber(commandLineNumber); // text mode indexing

                    for (int i=0;i<listOfWords.size(); i++){
                        // For replace and substitute, the first numbers fill the target and then
                        // the replacement or text. For every other command, the first number is
                        // the starting line and any later one is the ending line.
                        if (isNumber(listOfWords.get(i))){
                            // but is this the target of a replace operation?
                            if (cs.getCommand().compareToIgnoreCase("replace")==0
                                    && cs.getTarget() == null){
                                // text to replace
                                cs.setTarget(listOfWords.get(i));
                            }else if (cs.getCommand().compareToIgnoreCase("replace")==0
                                    && cs.getReplacement() == null){
                                // replacement for replace
                                cs.setReplacement(listOfWords.get(i));
                            }else if (cs.getCommand().compareToIgnoreCase("substitute")==0
                                    && cs.getTarget() == null){
                                // text to replace
                                cs.setTarget(listOfWords.get(i));
                            }else if (cs.getCommand().compareToIgnoreCase("substitute")==0
                                    && cs.getText() == null){
                                // replacement text
                                cs.setText(listOfWords.get(i));
                            }else if (cs.startingLine == -1){ 
                                cs.startingLine = getNumber(listOfWords.get(i));
                            }else{
                                cs.endingLine = getNumber(listOfWords.get(i));
                            }
                        }else if (isCommandWord(listOfWords.get(i))){
                            cs.setCommand(listOfWords.get(i));
                        }else if (listOfWords.get(i).compareToIgnoreCase("dump")==0){
                            cs.setShow(true);
                        }else if (cs.getTarget() == null){
                            // target has a different notation?
                            String cleanTarget = listOfWords.get(i).replace('~', ' ');
                            cleanTarget = cleanTarget.replace("\\\"", "\"");
                            cs.setTarget(cleanTarget);
                        }else if (cs.getCommand().compareToIgnoreCase("replace")==0 
                                && cs.getTarget() != null) {
                            String cleanReplacement = listOfWords.get(i).replace('~', ' ');
                            cleanReplacement = cleanReplacement.replace("\\\"", "\"");
                            cs.setReplacement(cleanReplacement);
                        }else{
                            // The text slot turns tildes into blanks but keeps \" as written. A
                            // later plain word overwrites an earlier one.
                            cs.setText(listOfWords.get(i).replace('~', ' '));
                        }
                    }

                    // issue a command struct that also looks at the starting and ending
                    //   line numbers and correctly arrange them
                    if (cs.getEndingLineNumber() != -1 && cs.getStartingLineNumber()>cs.getEndingLineNumber()){
                        int tempLine = cs.getStartingLineNumber();
                        cs.setStartingLineNumber(cs.getEndingLineNumber());
                        cs.setEndingLineNumber(tempLine);
                    }

                    // these commands are ready to store
                    cmds.add(cs);

                } // end of "was there a line of commands to work"
            } // end of "ready" loop
            commandSource.close();
            
        } catch (IOException e){
            if (debugMode)
                debugPortal.addToDisplayArea("problem loading commands" + e.toString());
            else
                System.err.println("problem loading commands" + e.toString());
            return false;   
        } 
        return true;
    }

    private boolean isCommandWord(String s){
        String thisCommand = s.toLowerCase();
        return listOfCommands.contains(thisCommand);
    }

    
    private boolean isFluffWord(String s){ 
        for(int i=0;i<listOfFluffWords.size();i++){
            if (s.compareToIgnoreCase(listOfFluffWords.get(i))==0) return true;
        }
        return false;
    }
    
    //#####################################################################
    //@ This method reads commands (comment lines removed) 
    //@ and creates the "commandStructure" structures for them.
    //=====================================================================  
    private boolean loadCommands(){
        // This is a position-based loader; main uses advLoadCommandsV2 instead. The first
        // non-number word is the command, the second is the target (kept only for replace and
        // set), and the third is the text. A number sets the starting line and also uses up a
        // position. So "add 3 "x"" makes x the text, while "add "x" 3" reports x as an unknown
        // word.
        try {
            BufferedReader commandSource = new BufferedReader(new FileReader(commandFile.getAbsolutePath()));
            commandStructure        cs;
            String                  word;
            int                     pos;
            
            int fieldNumber;
            int commandLineNumber = 0;
            
            pos = 0;
            while (commandSource.ready()){
                
                String line = commandSource.readLine();
                String rawLine = line; // backup this line for debug code (easy debugging)
                commandLineNumber++;
                
                // look for a comment mark and crop the line if one is found 
                
                // get rid of leading and trailing whitespaces
                line = line.trim();
                
                // check for a comment
                pos = line.indexOf("#");
                if (pos == 0) {
                    // entire line is a comment - ignore
                    line = "";
                }else{
                    if (pos != -1) line = line.substring(0,pos-1); // cut off garbage at end of line
                    // get rid of leading and trailing whitespaces
                    line = line.trim();
                    
                    // now trim off the tabs since we could see ntabs between commands
                    while ( line.contains("\t")){
                        line = line.replace('\t', ' ');
                    }
                    
                    // physically remove duplicate blanks
                    pos=0;
                    while (pos<line.length()-1){
                        if (isWhiteSpace(line.charAt(pos)) && isWhiteSpace(line.charAt(pos+1))){
                            line = line.substring(0,pos) + " " + line.substring(pos+2,line.length());
                        }
                        pos++;
                    }
                    
                    // protect this line and clumsily bound items only separated by spaces
                    pos = line.indexOf("\"");
                    // Blanks between each quote pair become tildes so the split below keeps quoted
                    // words whole. A quote with no partner protects everything to the end of the
                    // line.
                    while (pos != -1){
                       int closingQuote = line.indexOf("\"", pos+1);
                       if (closingQuote == -1) closingQuote = line.length();
                       for (int j=pos+1;j<closingQuote;j++){
                           if (line.charAt(j)==' ') line = line.substring(0,j) + "~" 
                                   + line.substring(j+1,line.length());
                       }
                       pos = line.indexOf("\"", closingQuote+1);
                    }
                    
                    // now chop the line into pieces where physical spaces are
                    int     delimiterPos=0;           // starting spot on every search
                    int     lastDelimiterPos=0;       // starting spot on every search
                    
                    ArrayList<String> listOfWords = new ArrayList<>();
                    
                    while (delimiterPos<line.length()) {
                        delimiterPos = line.indexOf(" ",lastDelimiterPos);
                        if (delimiterPos == -1) delimiterPos = line.length();
                        // A word that starts with a quote has its first and last characters
                        // dropped as the quote marks.
                        if (line.charAt(lastDelimiterPos) == '"'){
                            listOfWords.add(line.substring(lastDelimiterPos+1, delimiterPos-1));
                        }else{
                            listOfWords.add(line.substring(lastDelimiterPos, delimiterPos));
                        }
                        lastDelimiterPos = delimiterPos+1;
                    }
                    
                    // remove fluff words
                    for(int i=0;i<listOfWords.size();i++){
                        String thisWord = listOfWords.get(i);
                        if (isFluffWord(thisWord)){
                            listOfWords.remove(i--);
                        }
                    }
                    
                    // just double check that this line is not completely blank after removing spaces
                    if (!listOfWords.isEmpty()){
                        fieldNumber = 0;
                        cs = new commandStructure();
                        for(int wordNumber=0;wordNumber<listOfWords.size(); wordNumber++){
                            word = listOfWords.get(wordNumber);
                            if (isNumber(word)){
                                cs.setStartingLineNumber(getNumber(word));
                            }else{
                                // according to the field number, we have to do something different
                                switch (fieldNumber) {
                                case 0: {
                                    // the command word ( first )
                                    cs.setCommand(word);
                                    cs.setCommandOnLineNumber(commandLineNumber);
                                    cs.setSourceLine(rawLine); // added for debug purposes
                                    break;
                                }case 1: {
                                    // the target of the command
                                    if (cs.getCommand() == null){
                                        if (debugMode)
                                            debugPortal.addToDisplayArea("Command missing from line " + commandLineNumber);
                                        else
                                            System.err.println("Command missing from line " + commandLineNumber);
                                    }else if (cs.getCommand().compareToIgnoreCase("replace")==0){
                                        cs.setTarget(word);
                                    }else if (cs.getCommand().compareToIgnoreCase("set")==0){
                                        cs.setTarget(word);
                                    }else{
                                        if (debugMode)
                                            debugPortal.addToDisplayArea("Unknwon word: " + word + " in command sequence on line " + commandLineNumber);
                                        System.err.println("Unknown word: " + word + " in command sequence on line " + commandLineNumber);
                                    }
                                    break;
                                }case 2: {
                                    // this should be a quoted string. 
                                    if (cs.getCommand().compareToIgnoreCase("replace")==0){
                                        cs.setText(word);
                                    }else if (cs.getCommand().compareToIgnoreCase("set")==0){
                                        cs.setText(word);
                                    }else if (cs.getCommand().compareToIgnoreCase("add") == 0
                                        || cs.getCommand().compareToIgnoreCase("insert") == 0
                                        || cs.getCommand().compareToIgnoreCase("prepend") == 0 
                                        || cs.getCommand().compareToIgnoreCase("append") == 0) {
                                        // the tildes stand in for spaces inside single words
                                        // and have to be turned back into spaces
                                        word = word.replace('~',' ');
                                        cs.setText(word);
                                    }else if (isNumber(word)) {
                                        // perhaps this is a offset following a find command
                                        cs.setText(word);
                                    }
                                    break;
                                }default: {
                                    // all expected words are covered by the cases above
                                    if (debugMode)
                                        debugPortal.addToDisplayArea("Unknwon word: " + word);
                                    System.err.println("Unknown word: " + word);
                                    break;
                                }
                                } // end of the switch case
                            } // end of the check for a loose number
                            fieldNumber++;
                        } // end of the line chop
                        // these commands are ready to store
                        cmds.add(cs);
                    } // end of not-an-empty-array check
                } // end of not a comment check
            } // end of "ready" loop
            commandSource.close();
        } catch (IOException e){
            if (debugMode)
                debugPortal.addToDisplayArea("problem loading commands " + e.toString());
            System.err.println("problem loading commands " + e.toString());
            return false;   
        }
        return true;
    }
    
    private boolean isWhiteSpace(char c){
        switch (c) {
        case ' ': {
            return true;
        }case '\t': {
            return true;
        }case '\n': {
            return true;
        }case '\r': {
            return true;
        }default: {
            return false;
        }
        } // end of the switch case
    }
    
    /**
     * Integer.parseInt accepts a leading sign, so "-2" counts as a number, while a lone hyphen is
     * a fluff word. Digits beyond the int range fail here and are read as text.
     */
    private boolean isNumber(String s){
        try{
            Integer.parseInt(s);
        }catch (NumberFormatException e){
            return false;
        }
        return true;
    }
    
    /**
     * Callers test isNumber first, so they never reach the 0 fallback.
     */
    private int getNumber(String s){
        int value;
        try{
            value = Integer.parseInt(s);
        }catch (NumberFormatException e){
            return 0;
        }
        return value;
    }
    
    
    //#####################################################################
    //@ This method writes a string to the output file.
    //##
    //# arg1: file
    //# arg2: text to write
    //=====================================================================    
    private boolean writeTo(File f, String s){
        // The file is overwritten, not appended to. s is written as it is: getBuffer already
        // ends every line with \n, so a buffer [a, b] is written as "a\nb\n".
        FileOutputStream      mergedFileStream;
        PrintStream           mergedFileOutput;
        
        try {

            mergedFileStream = new FileOutputStream(f.getAbsolutePath());          
            mergedFileOutput = new PrintStream(mergedFileStream);
            mergedFileOutput.print(s);
            mergedFileOutput.close();
            mergedFileStream.close(); 

        } catch (IOException e){
            if (debugMode)
                debugPortal.addToDisplayArea("Error opening the output file: " + e.toString());
            else
                System.err.println("Error opening the output file: " + e.toString());
            return false;
        }
        
       return true;
    }
    
    
    //#####################################################################
    //@ This method applies the loaded commands to the buffer in order.
    //=====================================================================
    public void doEdit(){
        // internalLineMarker is a 0-based cursor into buf. find, start and next move it, and add,
        // substitute, delete, remove and comment fall back to it when no line number is given.
        commandStructure        thisCommand;
        // Set from the 1-based script line number: line 1 gives index 0. With no line number the
        // start is -1, so this becomes -2.
        int bufLineNumber;
        
        // start internal line marker at the top of the file
        internalLineMarker = 0;
        
        // now go through the commands and apply each one to the buffer
        for (int cmdNumber=0;cmdNumber<cmds.size();cmdNumber++){
            thisCommand = cmds.get(cmdNumber);
            
            // are we in debug mode? If so, pause the live action
            if (debugMode){
                debugPortal.setNextCommand(thisCommand.getSourceLine());
                debugPortal.updateBuffer(buf);
                // wait until the human hits the "next" or "run all" button
                if (!debugPortal.getRunAllButtonPushed()){
                    // Once "run all" has been pressed this wait is skipped. Until then it polls
                    // the viewer every 250 ms for "next" or "run all".
                    while (!debugPortal.getNextPushed()
                            && !debugPortal.getRunAllButtonPushed()){
                        // wait for button press
                        try{
                            Thread.sleep(250); 
                        }catch(InterruptedException e){}
                    }
                }
            }        

            // (bufLineNumber -1) is how the user edits starting at line 1...
            //   this number constantly needs to be checked for a "-1 results"
            bufLineNumber = thisCommand.getStartingLineNumber()-1; 

            // the "identify the error condition"
            if (thisCommand.getCommand()== null){
                // command error!
                if (debugMode)
                    debugPortal.addToDisplayArea("invalid command: " + thisCommand.getSourceLine());
                else
                    System.err.println("invalid command: " + thisCommand.getSourceLine());
            }else if (thisCommand.getCommand().compareToIgnoreCase("replace")==0){

                // was a starting line number given?
                if (thisCommand.getStartingLineNumber() >= 0){
                    // check that we have an OK starting line number
                    if (bufLineNumber < buf.size()){
                        String line = buf.get(bufLineNumber);

                        // the command loader stores the replacement, the older loader stores it as text
                        String replacement = thisCommand.getReplacement() != null
                                ? thisCommand.getReplacement() : thisCommand.getText();
                        // String.replace works on literal text and replaces every occurrence in
                        // the line. The replacement falls back to text for commands built by
                        // loadCommands, which stores it there.
                        line = line.replace(thisCommand.getTarget(), replacement);
                        buf.set(bufLineNumber, line);
                    }else{
                        if (debugMode)
                            debugPortal.addToDisplayArea(thisCommand.getCommand() + " has a line number outside of file range");
                        else
                            System.err.println(thisCommand.getCommand() + " has a line number outside of file range");
                    }
                }else{
                    //  apply to the entire file
                    String line;
                    for(int i=0;i<buf.size();i++){
                        line = buf.get(i);
                        line = line.replace(thisCommand.getTarget(), thisCommand.getReplacement());
                        buf.set(i, line);
                    } 
                }


            }else if (thisCommand.getCommand().compareToIgnoreCase("find")==0){
                // overloaded to search beginning to end or from here to somewhere in a file
                if (thisCommand.getText() == null) thisCommand.setText("start");

                // A missing mode word means "start", and that default is written back into the
                // command. "here" searches forward from the cursor and includes the cursor line
                // itself, so repeating the same find leaves the cursor where it is. On a miss the
                // cursor does not move.
                if (thisCommand.getText().compareToIgnoreCase("here")==0){
                    // if the internal marker is negative, then <here> translates to line 1 (index 0)
                    int startFrom = internalLineMarker;
                    if (internalLineMarker < 0){startFrom = 0;}

                    // now do this search
                    for(int i=startFrom;i<buf.size();i++){
                        String line = buf.get(i);
                        int positionInLine = line.indexOf(thisCommand.getTarget());
                        // we found a result. break here
                        if (positionInLine>-1){
                            internalLineMarker = i;
                            // does this faux command want us to show the content found
                            if (thisCommand.getShow()){
                                if (debugMode)
                                    debugPortal.addToDisplayArea((i+1) + ": " + line);
                                else
                                    System.out.println((i+1) + ": " + line);
                            }
                            break;
                        }
                    }
                }else if (thisCommand.getText().compareToIgnoreCase("end")==0){
                    // start at the end of the file 
                    for(int i=buf.size()-1;i>=0;i--){
                        // "end" searches backward from the last line; on a miss the cursor does
                        // not move.
                        String line = buf.get(i);
                        // search constantly for the indexOf a match
                        int positionInLine = line.indexOf(thisCommand.getTarget());
                        // we found a result. leave station now
                        if (positionInLine>-1){
                            internalLineMarker = i;
                            // does this faux command want us to show the content found
                            if (thisCommand.getShow()){
                                if (debugMode)
                                    debugPortal.addToDisplayArea((i+1) + ": " + line);
                                else
                                    System.out.println((i+1) + ": " + line);
                            }
                            break;
                        }
                    }
                }else{ // start is the default
                    boolean somethingFound = false;
                    // search for the thing from the first line down
                    for(int i=0;i<buf.size();i++){
                        String line = buf.get(i);
                        // search the whole line for the target
                        int positionInLine = line.indexOf(thisCommand.getTarget());
                        // we found a result. break here
                        if (positionInLine>-1){
                            somethingFound = true;
                            internalLineMarker = i;
                            // does this faux command want us to show the content found
                            if (thisCommand.getShow()){
                                if (debugMode)
                                    debugPortal.addToDisplayArea((i+1) + ": " + line);
                                else
                                    System.out.println((i+1) + ": " + line);
                            }
                            break;
                        }
                    }
                    // if something wasn't found, it's a big problem and the handler should show the error
                    if (!somethingFound){
                        // Only the default mode treats a miss as fatal. The process exits with
                        // status 1, so no later command runs and no result file is written.
                        new cMessage(null , true,             // parent dialog, block?
                                "WelraNex", errorIcon,   
                                "Could not locate the target of the FIND command (ded script command #" + thisCommand.getCommandOnLineNumber()+ "): \"" + thisCommand.getTarget()+"\"\n Since this will likely cause everything after this point to fail, WelraNex will abort now...");
                        System.exit(1);
                    }
                }

            }else if (thisCommand.getCommand().compareToIgnoreCase("start")==0){ // line number is required

                // start takes a 1-based line, so "start 1" puts the cursor at index 0.
                internalLineMarker = thisCommand.getStartingLineNumber()-1;

            }else if (thisCommand.getCommand().compareToIgnoreCase("Next")==0){

                // starting line is the number of lines to move 
                if (thisCommand.getStartingLineNumber() != -1){
                    // The count may be negative, since a signed number parses as a number.
                    internalLineMarker = internalLineMarker + thisCommand.getStartingLineNumber();
                }else{
                    internalLineMarker=internalLineMarker+1; // move down one line
                }

            }else if (thisCommand.getCommand().compareToIgnoreCase("substitute")==0){ // defaults to the internal marker
                String target = thisCommand.getTarget();
                String replacement = thisCommand.getText();
                int lineNumber = internalLineMarker;

                // replace on a forced line
                if (thisCommand.getStartingLineNumber()!= -1) lineNumber = thisCommand.getStartingLineNumber()-1;

                // A line index at or beyond the end of the buffer is skipped without a message.
                if (buf.size()>lineNumber){
                    String thisLine = buf.get(lineNumber);
                    thisLine = thisLine.replace(target,replacement);
                    // replace this line in the main buffer
                    buf.set(lineNumber,thisLine);
                }


            }else if (thisCommand.getCommand().compareToIgnoreCase("blot")==0){ // line number is required
                // Removes every occurrence of the target on the one given line.
                String target = thisCommand.getTarget();
                int lineNumber = thisCommand.getStartingLineNumber()-1;

                if (buf.size()>lineNumber){
                    String thisLine = buf.get(lineNumber);
                    // delete the target by replacing it with nothing
                    thisLine = thisLine.replace(target, "");
                    // replace this line in the main buffer
                    buf.set(lineNumber, thisLine);
                }

            }else if (   thisCommand.getCommand().compareToIgnoreCase("delete")==0
                      || thisCommand.getCommand().compareToIgnoreCase("erase")==0   ) // line number is a range (start end)
            {
                int startAt = thisCommand.getStartingLineNumber()-1;

                // no line number given, so use the internal marker
                if (thisCommand.getStartingLineNumber()==-1){
                    startAt = internalLineMarker;
                }

                // check for an ending number for this deletion
                int stopAt = thisCommand.getEndingLineNumber()-1;

                // if this number was bogus, just process only this one line
                if (stopAt<0) stopAt = startAt;

                // Each pass removes at the same index because the lines after it shift up. The
                // size check stops the loop at the end of the buffer. Without an ending line,
                // exactly one line goes.
                for (int i=startAt; i<stopAt+1; i++){
                    if (buf.size()>startAt) buf.remove(startAt);
                }


            }else if (thisCommand.getCommand().compareToIgnoreCase("remove")==0){ // number is the count of lines to remove
                int startAt = internalLineMarker;
                // With no number given the count is -1, so nothing is removed.
                int nLinesToDelete = thisCommand.getStartingLineNumber();

                for (int i=0; i<nLinesToDelete; i++){
                    if (buf.size()>startAt) buf.remove(startAt);
                }


            }else if (thisCommand.getCommand().compareToIgnoreCase("insert")==0){ // line number is required

                File fileToInsert = new File(thisCommand.getTarget());
                try {
                    BufferedReader commandSource = new BufferedReader(new FileReader(fileToInsert));
                    int lineNumber = thisCommand.getStartingLineNumber();

                    // A position past the end is clamped to one after the last line, so the file
                    // is appended. Raising lineNumber after each line keeps the inserted lines in
                    // file order. For example, with a 10-line buffer, "insert part.txt 50" starts
                    // at index 10.
                    if (lineNumber > buf.size())
                        lineNumber = buf.size() + 1;

                    while (commandSource.ready()){
                        buf.add(lineNumber-1,commandSource.readLine());

                        lineNumber++;
                    }
                    commandSource.close();
                } catch (IOException e){
                    if (debugMode)
                        debugPortal.addToDisplayArea("Cannot open " + thisCommand.getTarget() + " to insert");
                    else
                        System.err.println("Cannot open " + thisCommand.getTarget() + " to insert");
                }

            }else if (thisCommand.getCommand().compareToIgnoreCase("add")==0){ // default is the internal marker

                int insertAt;

                // The text to add is the target. A given line N inserts before the current line N,
                // so the new text becomes line N. A line past the end appends, and no line number
                // inserts at the cursor, ahead of the cursor line.
                if (thisCommand.getStartingLineNumber()==-1){
                    // no line number means: use the internal marker
                    insertAt = internalLineMarker;
                }else if (bufLineNumber >= buf.size()){
                    // line number past the end of the file, so just go to the end
                    insertAt = buf.size();
                }else {
                    // use the provided line marker
                    insertAt = thisCommand.getStartingLineNumber()-1;
                }

                if (thisCommand.getTarget() != null) buf.add(insertAt,thisCommand.getTarget());


            }else if (thisCommand.getCommand().compareToIgnoreCase("append")==0){ // line number is required

                if (bufLineNumber<buf.size()){
                    String replacementString = buf.get(bufLineNumber);

                    // undo the substitute symbols (~ instead of spaces)
                    replacementString += thisCommand.getTarget().replace('~', ' ');

                    // replace
                    buf.set(bufLineNumber,replacementString);
                }else{
                    if (debugMode)
                        debugPortal.addToDisplayArea("Warning! cannot append text since line specified is outside the file boundary");
                    else
                        System.err.println("Warning! cannot append text since line specified is outside the file boundary");
                }


            }else if (thisCommand.getCommand().compareToIgnoreCase("prepend")==0){ // line number is required

                if (bufLineNumber<buf.size()){
                    String replacementString = buf.get(bufLineNumber);

                    replacementString = thisCommand.getTarget() + replacementString;

                    // replace
                    buf.set(bufLineNumber,replacementString);
                }else{
                    if (debugMode)
                        debugPortal.addToDisplayArea("Warning! cannot append text since line specified is outside the file boundary");
                    else
                        System.err.println("Warning! cannot append text since line specified is outside the file boundary");
                }

            }else if (thisCommand.getCommand().compareToIgnoreCase("set")==0){ // set a variable in the system

                // Only these five language names are accepted here; the extension table in
                // setCommentTypeBasedOnExtension knows more.
                if (thisCommand.getTarget().compareToIgnoreCase("language")==0){
                    if (thisCommand.getText().compareToIgnoreCase("VHDL")==0) commentTarget = "--";
                    else if (thisCommand.getText().compareToIgnoreCase("Verilog")==0) commentTarget = "//";
                    else if (thisCommand.getText().compareToIgnoreCase("Tcl")==0) commentTarget = "#";
                    else if (thisCommand.getText().compareToIgnoreCase("batch")==0) commentTarget = "@Rem ";
                    else if (thisCommand.getText().compareToIgnoreCase("UCF")==0) commentTarget = "#";
                    else if (debugMode)
                        debugPortal.addToDisplayArea("Unknown language option");
                    else
                        System.err.println("Unknown language option");
                }else if (thisCommand.getTarget().compareToIgnoreCase("output")==0){
                    // remember the requested output file name
                    outputFileName = thisCommand.getText();
                }else if (thisCommand.getTarget().compareToIgnoreCase("flush")==0){
                    // clear() keeps the same list object that the debug viewer holds.
                    buf.clear();
                }

            }else if (thisCommand.getCommand().compareToIgnoreCase("comment")==0){
                int startCommentingAt = thisCommand.getStartingLineNumber();
                int stopCommentingAt = thisCommand.getEndingLineNumber();

                // With no numbers, the cursor line is used (cursor + 1 as a 1-based number). A
                // start with no end covers one line, and an end past the buffer is clamped. For
                // example, "comment 2 4" prefixes lines 2 to 4, which are buffer indices 1 to 3.
                if (startCommentingAt == -1 && stopCommentingAt == -1) {
                    startCommentingAt = stopCommentingAt = internalLineMarker+1;
                }else{
                    // any negative line numbers become the first line
                    if (startCommentingAt < 1) startCommentingAt = 1;
                    if (stopCommentingAt < 1) stopCommentingAt = startCommentingAt;

                    // if the end is past the end of the file, comment to the end
                    if (stopCommentingAt > buf.size()){
                        stopCommentingAt = buf.size();
                    }
                }

                // apply the comment starting at the start
                for (bufLineNumber = startCommentingAt-1; bufLineNumber<stopCommentingAt; bufLineNumber++){
                    String replacementString = commentTarget + buf.get(bufLineNumber);
                    buf.set(bufLineNumber, replacementString);
                }


            }else if (thisCommand.getCommand().compareToIgnoreCase("uncomment")==0){
                int startCommentingAt = thisCommand.getStartingLineNumber();
                int stopCommentingAt = thisCommand.getEndingLineNumber();

                if (startCommentingAt == -1 && stopCommentingAt == -1) {
                    startCommentingAt = stopCommentingAt = internalLineMarker+1;
                }else{
                    // any negative line numbers become the first line
                    if (startCommentingAt < 1) startCommentingAt = 1;
                    if (stopCommentingAt < 1) stopCommentingAt = startCommentingAt;

                    // if the end is past the end of the file, uncomment to the end
                    if (stopCommentingAt > buf.size()){
                        stopCommentingAt = buf.size();
                    }
                }

                // remove the comment
                for (bufLineNumber = startCommentingAt-1; bufLineNumber<stopCommentingAt; bufLineNumber++){
                    String replacementString = buf.get(bufLineNumber);
                    if (replacementString.contains(commentTarget)){
                        // The delimiter is removed wherever it first appears in the line, not only
                        // at its start. replaceFirst takes a regular expression, and none of the
                        // delimiters assigned in this class contain regex metacharacters.
                        buf.set(bufLineNumber,replacementString.replaceFirst(commentTarget,""));
                    }
                }

            }else{
                if (debugMode)
                    debugPortal.addToDisplayArea("Unknown command in command file: " + thisCommand.getCommand() + " on line " + thisCommand.getCommandOnLineNumber());
                else{
                    System.err.println("Unknown command in command file: " + thisCommand.getCommand() + " on line " + thisCommand.getCommandOnLineNumber());
                }
            }


            // The viewer shows the cursor as a 1-based line.
            if (debugMode)
                debugPortal.setLineNumber(internalLineMarker+1);

        }
        
        if (debugMode){
            debugPortal.setNextCommand("Command List Complete");
            debugPortal.updateBuffer(buf);
        }
    }

    private void dumpBuffer(){
        for (int i=0; i<buf.size(); i++){
            System.out.println((i+1) + ": " + buf.get(i));
        }
    }
    
    public boolean loadBuffer(){
        String line;
        BufferedReader fileToEditSource = null;

        try {
            
            // a source named "null" means there is nothing to load
            if (fileToEdit.getName().compareToIgnoreCase("null") == 0) return true;
            fileToEditSource = new BufferedReader(new FileReader(fileToEdit.getAbsolutePath()));
            
            while (fileToEditSource.ready()){

                line = fileToEditSource.readLine();

                buf.add(line);
            }
            fileToEditSource.close();
            return true;
        } catch (IOException e){
            if (debugMode)
                debugPortal.addToDisplayArea("problem loading buffer with file to edit: " + e.toString());
            else
                System.err.println("problem loading buffer with file to edit: " + e.toString());
            return false;
        }
    }
    
    // this method joins the buffer lines, each followed by a newline
    public String getBuffer(){
        String returnString ="";
        int i;
        for (i=0; i<buf.size(); i++){
            returnString += buf.get(i) + "\n";
        }
        return returnString;
    }
    
    
    /**
     * Arguments are joined with "~" and then split on commas. The arguments [in.vhd,*replace, a,
     * b] join to "in.vhd,*replace~a~b~". Each piece returned by stringToList then has its tildes
     * turned back into blanks and is trimmed, so the trailing "~" disappears. Without a comma,
     * each argument is one item of argList.
     */
    public static void main(String[] args){
        boolean argVerbose = false;
        ArrayList<String> argList = new  ArrayList<String>();
       
        // merge the incoming arguments together, joined by <~>,
        //   since some systems do NOT process quotes at the command line.
        StringBuilder sb = new StringBuilder();
        for(String thisArg : args) sb.append(thisArg).append("~");
        String allArgs = sb.toString();
        
        // count the quotes
        new cUtilities().nOccurrences(allArgs, "\"");
        
        
        // see if there's any commas
        int nCommas = new cUtilities().nOccurrences(allArgs, ",");
        
        if (nCommas > 0){
            argList = new cUtilities().stringToList(allArgs,",");
            // tildes appear where the arguments were joined
            for(int index=0; index<argList.size(); index++){
                String thisArg = argList.get(index);
                argList.set(index, thisArg.replaceAll("~"," ").trim());
            }
        }else{
            // without a comma each argument is one item
            argList = new ArrayList<>(Arrays.asList(args));
        }

        if (argVerbose) System.out.println("perceived argument list: ");
        for (String thisArg:argList) if (argVerbose) System.out.println("   " + thisArg);
        if (argVerbose) System.out.println("");

        
        boolean badArgumentConfiguration = false;
        
        // an inline command (starting with "{" or "*") is written to a temporary command file
        boolean usingTempFile = false;
        File    temporaryFile;
        
        // A second argument starting with "{" or "*" is an inline command. "{...}" drops its first
        // and last character, while "*..." drops only its first. The command is written to
        // "~temp<stamp>.ded" in the working directory, and that name replaces the argument, so the
        // rest of main treats it as a script file.
        if (argList.size()>1 &&(argList.get(1).startsWith("{") || argList.get(1).startsWith("*"))) {
            // convert the inline command to a temporary file
            usingTempFile = true;
            String  tdStamp = new cUtilities().getTimeDateStamp();
            String  dedFileName = "~temp" + tdStamp + ".ded";
            String  dedCmd = argList.get(1);
            
            // prune off the enclosure
            if (argList.get(1).startsWith("{")) dedCmd = dedCmd.substring(1,dedCmd.length()-1);
            else if (argList.get(1).startsWith("*")) dedCmd = dedCmd.substring(1);
            // swap in the new command file as the second argument
            argList.set(1, dedFileName);
        
            try {
                FileWriter          fOutputStream;
                BufferedWriter      fileOutput;
                fOutputStream = new FileWriter(dedFileName, false);
                fileOutput = new BufferedWriter(fOutputStream);

                fileOutput.write(dedCmd);
                fileOutput.close();
            }catch (IOException e){
                System.err.println("Could not openForWriting file named: " + dedFileName + "\n "
                        + e.toString());
            }
        }

        
        boolean debugMode = false;
        // a trailing "debug" argument enables debug mode
        if (argList.size()>0 && "debug".compareToIgnoreCase(argList.get(argList.size()-1))==0){
            debugMode = true;
        }
        
        
        String sourceFileName = "";
        String commandFileName = "";
        String resultFileName = "";
        
        // everyone must have some args on the line. If this num is less that 1, try again
        if (argList.size()>=1){
            sourceFileName = argList.get(0);
            if ("null".compareToIgnoreCase(sourceFileName)==0){
                System.err.println("Source file name (first argument) cannot be null!");
                badArgumentConfiguration = true;
            }else{
                if (argVerbose) System.err.println("Source file identified as: " + sourceFileName);
            }
        }else{ badArgumentConfiguration = true;}
        if (argVerbose) System.err.println("Issue with first argument slot: " + badArgumentConfiguration);
        
        if (argList.size()>=2){
            commandFileName = argList.get(1);
            if ("null".compareToIgnoreCase(commandFileName)==0){
                System.err.println("Command file name (second argument) cannot be null!");
                badArgumentConfiguration = true;
            }else{
                if (argVerbose) System.err.println("Command or command file identified as: " + commandFileName);
            }
        }else{ badArgumentConfiguration = true;}
        if (argVerbose) System.err.println("Issue with second argument slot: " + badArgumentConfiguration);
        
        if (argList.size()>=3){
            // "debug" in third place is a flag, not a result file name.
            if ("debug".compareToIgnoreCase(argList.get(2))!=0){
                resultFileName = argList.get(2);
                if ("null".compareToIgnoreCase(resultFileName)==0){
                    System.err.println("Results file name (third argument) cannot be null!");
                    badArgumentConfiguration = true;
                }else{
                    if (argVerbose) System.err.println("Result (output) file identified as: " + resultFileName);
                }
            }else{
                if (argVerbose) System.err.println("Debug was the third argument so debug mode is enabled, but the result file is undefined");
            }
        }
        if (argVerbose) System.err.println("Issue with third argument slot: " + badArgumentConfiguration);
        
        // With no result file named, the source file is overwritten with the edited text.
        if (resultFileName.length() == 0){
            resultFileName = sourceFileName;
            if (argVerbose) System.err.println("Result file name was not specified, so we're going to use: " + resultFileName);
        }
        
        // init the local object for further use
        WelraNex de = new WelraNex();
        
        // The usage text ends the process with status 0.
        if (badArgumentConfiguration){
            System.out.println("welraNex - " + de.version + " " + de.verDate);
            System.out.println("usage: welraNex <fileToEdit>,<*instruction|{instruction}>,[<output file>]");
            System.out.println("usage: welraNex <fileToEdit> <command script> [<output file>]");
            System.out.println("usage: welraNex <fileToEdit>,<command script>[,<output file>][,<debug>]  (no spaces between args)");
            System.exit(0);
        }
        
        // make a real welraNex object now
        de = new WelraNex(new File(sourceFileName),new File(commandFileName),debugMode);
        // a missing source or script file has been reported: end here, writing nothing
        if (de.cmds == null) System.exit(1);
        boolean bufferLoaded=false, cmdLoaded = false;
        bufferLoaded = de.loadBuffer();
        cmdLoaded = de.advLoadCommandsV2();
        
        if (bufferLoaded && cmdLoaded){
            // success!
            de.doEdit();

            // produce the edited text and write it to the result file
            String buffer = de.getBuffer();

            // "set output" in the script names the result file
            if (de.outputFileName != null) resultFileName = de.outputFileName;
            de.writeTo(new File(resultFileName), buffer);
        }
        
        // The temporary script is deleted only when main reaches this point; a failed find exits
        // earlier.
        if (usingTempFile){
            temporaryFile = new File(commandFileName);
            temporaryFile.delete();
            if (argVerbose) System.err.println("Deleting temporary file: " + commandFileName);
        }
           
    }
}
