package mivaTo;

import java.util.ArrayList;

// general utility methods
public class cUtilities {

     /**
     * delay program execution by a passed number of seconds
     * @param secs number of seconds to delay
     * @return true if it succeeded 
     */
    public boolean delay(int secs) {
        try {
            // sleep 
            Thread.sleep(secs * 1000); // time in ms
        } catch (InterruptedException ex) {
            System.err.println("Couldn't sleep! cUtilities.delay()");
            return false;
        }
        return true;
    }

    /**
     * convert passed string to double, if possible
     * @param s string to convert to a double
     * @return double (0.0 if couldn't be converted successfully)
     */
    public double stringToDouble(String s) {
        try {
            // 0.0 is both a valid result and the failure value. Only NumberFormatException is
            // caught, so a null string throws.
            double i = Double.parseDouble(s.trim());
            return i;

        } catch (NumberFormatException e) {
            String message = "cUtilities: cannot convert " + s + " to a double";
            System.err.println(message);
            return 0.0;
        }
    }

    /**
     * convert passed string to integer, if possible
     * @param s string to convert to an integer
     * @return int (0 if couldn't be converted successfully)
     */
    public int stringToInt(String s) {
        try {
            // 0 is both a valid result and the failure value. Only NumberFormatException is
            // caught.
            int i = Integer.parseInt(s.trim());
            return i;

        } catch (NumberFormatException e) {
            String message = "cUtilities: cannot convert " + s + " to an integer";
            System.err.println(message);
            return 0;
        }
    }

    /**
     * Joins with a bare comma and no spaces; an empty list gives "".
     */
    public String listToString(ArrayList<String> s) {
        String returnString = "";
        for (int i=0; i<s.size(); i++) {
            returnString += s.get(i);
            if (i<(s.size()-1)) returnString += ",";
        }
        return returnString;
    }
    
    /**
     * The separator must be one character, because the next element starts one past its position.
     * Inner empty elements are kept but a trailing one is dropped: "a, b,,c," gives [a, b, "", c].
     * An empty input gives an empty list.
     */
    public ArrayList<String> stringToList(String sList, String separator) {
        ArrayList<String> list = new ArrayList<String>();
        int pos = sList.indexOf(separator);
        int lastPos = 0;
        while (pos != -1) {
            String thisElement = sList.substring(lastPos, pos);
            lastPos = pos+1;
            pos = sList.indexOf(separator, lastPos);
            list.add(thisElement.trim());
        }
        // add last element:
        String thisElement = sList.substring(lastPos, sList.length()).trim();
        if (thisElement.length() != 0) list.add(thisElement.trim());
        return list;
    }


    /**
     * Bubble sort in place; the same list is returned. compareTo orders by character code, so
     * "b","B","a" becomes B, a, b.
     */
    public ArrayList<String> sortArrayListAlphabetically (ArrayList<String> list) {
            boolean keepGoing=true;
            while(keepGoing){
                    keepGoing=false;
                    for(int j=0;j<list.size()-1;j++) if(list.get(j).compareTo(list.get(j+1))>0){
                            String temp=list.get(j);
                            list.set(j,list.get(j+1));
                            list.set(j+1,temp);
                            keepGoing=true;
                    }
            }
            return list;
    }
    
    /**
     * Only a strict greater-than swaps, so strings equal apart from case keep their original
     * order.
     */
    public ArrayList<String> sortArrayListAlphabeticallyCaseInsensitive (ArrayList<String> list) {
            boolean keepGoing=true;
            while(keepGoing){
                    keepGoing=false;
                    for(int j=0;j<(list.size()-1);j++){
                        String thisElement = list.get(j).toLowerCase();
                        String nextElement = list.get(j+1).toLowerCase();
                        if(thisElement.compareTo(nextElement)>0){
                                String temp=list.get(j);
                                list.set(j,list.get(j+1));
                                list.set(j+1,temp);
                                keepGoing=true;
                    }
                }
            }
            return list;
    }
    
    // programmatically reverse order of passed ArrayList
    protected ArrayList<Object> reverseList(ArrayList<Object> list) {
        // Works in place; the middle element of an odd-sized list stays where it is.
        for (int i = 0; i < (list.size()/2); i++) {
            Object temp = list.get(i);
            list.set(i, list.get(list.size() - i -1));
            list.set((list.size() - i - 1), temp);
        }
        return list;
    }
    
    // programmatically reverse order of passed ArrayList of Strings
    protected ArrayList<String> reverseStringList(ArrayList<String> list) {
        for (int i = 0; i < (list.size()/2); i++) {
            String temp = list.get(i);
            list.set(i, list.get(list.size() - i -1));
            list.set((list.size() - i - 1), temp);
        }
        return list;
    }
    
    // add spaces to beginning of string so that the result is width number of characters
    protected String justify(String s, int width) {
        int nSpacesNeeded;
        // Strings longer than width are returned whole, not truncated.
        if (s.length() > width) return s;
        nSpacesNeeded = (width-s.length());
        return repeatString(" ", nSpacesNeeded)+s;            
    }
    
    protected String repeatString(String s, int nTimes) {
        String retStr = "";
        // A zero or negative nTimes gives "".
        for (int i=0; i<nTimes; i++) retStr += s;
        return retStr;
    }
    
    // count the number of times character c appears in String s
    public int countNumberOfCertainCharacters(String s, char c) {
        int numberOfOccurrences = 0;
        for (int i=0; i<s.length(); i++) {
            if (s.charAt(i) == c) numberOfOccurrences++;
        }
        return numberOfOccurrences;
    }

    // count the number of times String target appears in String s (occurrences do not overlap)
    public int nOccurrences(String s, String target) {
        int numberOfOccurrences = 0;
        int pos = s.indexOf(target);
        while (pos != -1) {
            numberOfOccurrences++;
            pos = s.indexOf(target, pos + target.length());
        }
        return numberOfOccurrences;
    }
           
    public String nl2commas(String s) {
        String lastS = s;
        do {
            lastS = s;
            // replace changes every newline in one pass, so the loop ends on its second pass.
            // "\r\n" becomes "\r,".
            s = s.replace('\n', ',');
        } while (s.compareToIgnoreCase(lastS)!=0);
        return s;
    }
    
    public String commas2nl(String s) {
        s = s.replace(',','\n');
        return s;
    }

    public String arrayList2List(ArrayList<String> list, String separator) {
        StringBuffer sb = new StringBuffer();
        for (int i=0; i<list.size(); i++) {
            sb.append(list.get(i));
            if (i<(list.size()-1)) sb.append(separator);
        }
        // The trim also strips leading and trailing whitespace of the first and last elements.
        return sb.toString().trim();
    }

    /**
     * Month is 1-based; anything outside 1..12 gives "???".
     */
    public String getMonthOfYear(int month) {
        switch(month) {
            case 1: return "January";
            case 2: return "February";
            case 3: return "March";
            case 4: return "April";
            case 5: return "May";
            case 6: return "June";
            case 7: return "July";
            case 8: return "August";
            case 9: return "September";
            case 10: return "October";
            case 11: return "November";
            case 12: return "December";
            default: return "???";
        }    
    }
    
    public String getMilitaryMonthOfYear(int month) {
        switch(month) {
            case 1: return "JAN";
            case 2: return "FEB";
            case 3: return "MAR";
            case 4: return "APR";
            case 5: return "MAY";
            case 6: return "JUN";
            case 7: return "JUL";
            case 8: return "AUG";
            case 9: return "SEP";
            case 10: return "OCT";
            case 11: return "NOV";
            case 12: return "DEC";
            default: return "???";
        }    
    }

    // return formatted time/date stamp
    public String getNiceTimeDateStamp() {
        // day of month:
        String s1 = (new java.text.SimpleDateFormat("dd").format(java.util.Calendar.getInstance().getTime()));
        // month:
        String s2 = (new java.text.SimpleDateFormat("M").format(java.util.Calendar.getInstance().getTime()));
        // year:
        String s3 = (new java.text.SimpleDateFormat("yyyy").format(java.util.Calendar.getInstance().getTime()));
        int m = stringToInt(s2);
        s2 = getMilitaryMonthOfYear(m);
        // time:
        String s4 = (new java.text.SimpleDateFormat("HH:mm:ss").format(java.util.Calendar.getInstance().getTime()));
        return s1 + " " + s2 + " " + s3 + " at " + s4;
    }

    // return formatted time stamp  "yyyyMMdd_HHmmss"
    public String getTimeDateStamp() {
        String s1 = (new java.text.SimpleDateFormat("yyyyMMdd_HHmmss").format(java.util.Calendar.getInstance().getTime()));
        return s1;
    }
    
    // return formatted time stamp ("yyyy-MM-dd") for SQL saves
    public String getSQLtimeDateStamp() {
        String s1 = (new java.text.SimpleDateFormat("yyyy-MM-dd").format(java.util.Calendar.getInstance().getTime()));
        return s1;
    }

    public String isTrue(Boolean b) {
        // Unboxing means a null Boolean throws.
        if (b) return "1";
        else return "0";
    }    
    
    public String stripHTMLtags(String s) {
        int openAngleBracket, closeAngleBracket;
        boolean keepGoing = true;
        while (keepGoing) {
            // Removes from the first '<' to the next '>' after it. A '<' with no later '>' stops
            // the loop and leaves any remaining tags in place.
            openAngleBracket = s.indexOf('<');
            closeAngleBracket = s.indexOf('>', openAngleBracket);
            if (openAngleBracket != -1 && closeAngleBracket != -1) {
                s = s.substring(0, openAngleBracket) + s.substring(closeAngleBracket + 1, s.length());
                keepGoing=true;
            } else keepGoing = false;
        }
        return s;
    }
    
    public String stripWhiteSpace (String s) {
        String thisLine = s;
        // remove carriage returns, tabs, and newlines 
        thisLine = thisLine.replace('\r', ' ');
        thisLine = thisLine.replace('\t', ' ');
        thisLine = thisLine.replace('\n', ' ');
        // remove any double spaces
        String lastLine = thisLine;
        do {
            thisLine = lastLine;
            // Runs of spaces halve on each pass until none are left, so "a\t\n b" becomes "a b". A
            // single leading or trailing space is kept.
            lastLine = thisLine.replace("  ", " ");
        } while (lastLine.compareTo(thisLine) != 0);
        return thisLine;
    }
        
    // count the number of characters used up by HTML coding (&amp;, &lt;, &gt;, &#160;, &quot;, and &nbsp; )
    public int howManyCharsUsedByHTMLcodes(String s) {
        int originalLength = s.length();
        int nCodes=0;
        int ampersandPos = s.indexOf('&');

        // An ampersand with no semicolon after it starts no code. Each code is replaced where it
        // stands, and the search goes on after its replacement, so an "&" from &amp; stays.
        while (ampersandPos != -1 && s.indexOf(';', ampersandPos) != -1) {
            nCodes++;
            int nextSemicolonPos = s.indexOf(';', ampersandPos);
            String codeToReplace = s.substring(ampersandPos, nextSemicolonPos+1);
            String replacementString = convertHTMLsymbol(codeToReplace);
            s = s.substring(0, ampersandPos) + replacementString + s.substring(nextSemicolonPos+1);
            ampersandPos = s.indexOf('&', ampersandPos + replacementString.length());
        }
        return originalLength - s.length() -  nCodes;        
    }

    
    public String convertHTMLsymbolInLine(String s) {
        int ampersandPos = s.indexOf('&');

        // As above: an ampersand with no semicolon after it is kept, and the search goes on after
        // each replacement.
        while (ampersandPos != -1 && s.indexOf(';', ampersandPos) != -1) {
            int nextSemicolonPos = s.indexOf(';', ampersandPos);
            String codeToReplace = s.substring(ampersandPos, nextSemicolonPos+1);
            String replacementString = convertHTMLsymbol(codeToReplace);
            // Unknown codes become "??".
            s = s.substring(0, ampersandPos) + replacementString + s.substring(nextSemicolonPos+1);
            ampersandPos = s.indexOf('&', ampersandPos + replacementString.length());
        }
        return s;        
    }

    public String convertHTMLsymbol(String s) {
        // Matching ignores case; anything unrecognised maps to "??".
        if (s.compareToIgnoreCase("&quot;") == 0) return "\"";
        if (s.compareToIgnoreCase("&amp;") == 0) return "&";
        if (s.compareToIgnoreCase("&lt;") == 0) return "<";
        if (s.compareToIgnoreCase("&gt;") == 0) return ">";
        if (s.compareToIgnoreCase("&nbsp;") == 0) return " ";
        if (s.compareToIgnoreCase("&#160;") == 0) return " ";  // numeric form of &nbsp;
        return "??";        
    }
        
    public String booleanTo1or0(boolean b) {
        if (b) return "1";
        else return "0";
    }
   /**
    * Unlike inputStream and errorStream, these are not cleared at the start of execString, so a
    * run with no output leaves the previous run's last line here.
    */
   private String stdoutCapture = "";
    private String stderrCapture = "";
    private String inputStream;
    private String errorStream;
      
   public String getInputStream() { 
       return inputStream;
    }

   public String getErrorStream() {
       return errorStream;
   }
    // get last message from stdout pipe from exec command
    public String getStdout() {
        return stdoutCapture;
    }
    // get last message from stderr pipe from exec command
    public String getStderr()
    {
        return stderrCapture;
    }
	     
    /**
     * Exec passed command string.  Captures stdout and stderr from 
     * called program: the full output is returned by getInputStream and
     * getErrorStream, the last line of each by getStdout and getStderr.
     * @param cmd command line to run
     */
    public void execString(String cmd) {
        inputStream = "";
        errorStream = "";
        java.io.BufferedReader bri;
        java.io.BufferedReader bre;
        String line;
        
        try {
    	Runtime runtime = Runtime.getRuntime();
        System.out.println("Running: " + cmd);
   	// exec(String) splits the command on whitespace without a shell, so quotes, pipes and
   	// redirection are not interpreted.
   	Process process = runtime.exec(cmd);
        bri = new java.io.BufferedReader
          (new java.io.InputStreamReader(process.getInputStream()));
        bre = new java.io.BufferedReader
          (new java.io.InputStreamReader(process.getErrorStream()));
        // stderr is read on a thread of its own, so a child that fills one pipe while the other
        // is being read does not stall both
        Thread errorReader = new Thread(() -> {
            try {
                String errorLine;
                while ((errorLine = bre.readLine()) != null) {
                    stderrCapture = errorLine;
                    errorStream += (errorLine+"\n");
                    System.out.println(errorLine);
                }
                bre.close();
            } catch (java.io.IOException e2) {
                System.err.println(e2.toString());
            }
        });
        errorReader.start();
        while ((line = bri.readLine()) != null) {
            stdoutCapture = line;
            inputStream += (line+"\n");
            System.out.println(line);
        }
        bri.close();
        errorReader.join();
        // The exit status is not read; callers can only look at the captured output.
        process.waitFor();
        System.out.println("done");
        process.destroy();
      }
	catch(Exception e1) {
            System.err.println("Execption thrown when exec-ing "+cmd);
            System.err.println(e1.toString());
	}
    }

    // center the String 'title' in a line that is 'width' characters wide, and surrounded by edge characters (left and right, same)
    protected String centerStringInField (String title, int width, String edges) {
        // Example: width 40, edges "*" and title "abc" give padding of 17 and 16, which makes 40
        // characters in all. An odd width loses one character, and negative padding adds none.
        int firstHalf = (width/2) - edges.length() - 1 - (title.length()/2);
        int secondHalf = (width/2) - edges.length() - 1 - (title.length() - title.length()/2);
        String sFirstHalf = edges + " " + repeatString(" ", firstHalf);
        String sSecondHalf = repeatString(" ", secondHalf) + " " + edges;
        return sFirstHalf + title + sSecondHalf;
    }
    
    /**
     * Modifies the passed buffer in place and returns the same object.
     */
    protected StringBuilder surroundWithAsterisks(StringBuilder buffer) {
        // find length of longest line
        int startIndex = 0;
        int index = 0;
        int lengthOfLongestLine = 0;
        while (index < buffer.length()) {
            Character c = buffer.charAt(index);
            if (c == '\n') {
                int thisLineLength = index - startIndex;
                if (thisLineLength > lengthOfLongestLine) lengthOfLongestLine = thisLineLength;
                startIndex = index;
            }
            index++;
        }
        String asteriskRow = repeatString("*", lengthOfLongestLine+4);
        
        // surround each line with vertical asterisks
        index = 0; // start of the line
        int positionInLine = 0;
        while (index < buffer.length()) {
            Character c = buffer.charAt(index);
            if (c == '\n') {
                // add asterisks to end of line:
                buffer.insert(index+1, " * ");
                String blankSpaces = repeatString(" ", (lengthOfLongestLine - positionInLine));
                buffer.insert(index, blankSpaces  + " *");
                // Skips past the text just inserted (padding, " *", " * ", and the newline itself)
                // so it is not scanned again.
                index += ((lengthOfLongestLine - positionInLine) + 2 + 3 + 1);
                positionInLine = 0;
            } 
            index++;
            positionInLine++;
        }
        // add asterisks to beginning of last line:
        buffer.insert(0, " * ");
        String blankSpaces = repeatString(" ", (lengthOfLongestLine - positionInLine)+1);
        buffer.insert(buffer.length(), blankSpaces  + " * ");
        // add asterisks to top and bottom:
        buffer.insert(0, " " + asteriskRow + "\n");
        buffer.insert(buffer.length() - 1, "\n" + " " + asteriskRow + "\n");
        return buffer;
    }
    
}
