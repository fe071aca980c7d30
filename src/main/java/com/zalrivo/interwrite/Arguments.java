package com.zalrivo.interwrite;

import org.apache.log4j.Logger;

public class Arguments
{
    private String[] argsToSearch;
    private String argument;
    private int indexOfArgument;
    private boolean isEmpty;
    private int numberOfArgs;
    
    private static Logger logger;
    
    static
    {
        logger = Logger.getLogger(Arguments.class);
    }
    
    /**
     * 
     * @param argsToSearch - the arguments to search
     */
    public Arguments(String[] argsToSearch)
    {
        isEmpty = true;
        // The caller's array is kept by reference, not copied, and must not be null.
        this.argsToSearch = argsToSearch;
        numberOfArgs = argsToSearch.length;
        if(numberOfArgs > 0)
            isEmpty = false;
        
        logger.info("Arguments(): Done! ");
    }
    
    /**
     * 
     * @param s - string to search
     * @return true if it contains the string;false otherwise
     */
    public boolean lookFor(String s)
    {
        boolean contains = false;
        String str = "";
        indexOfArgument = -1;

        for(int i = 0; i < numberOfArgs; i++)
        {
            str = argsToSearch[i];
            // Case-insensitive substring match: lookFor("log") matches "-LOGFILE". The loop does
            // not stop, so the last matching argument wins. A null s throws.
            if(str.toUpperCase().indexOf(s.toUpperCase()) > -1)
            {
                // set the argument we were looking for
                argument = argsToSearch[i];
                // indexOfArgument is reset on every search, but argument keeps its previous match
                // when nothing is found.
                indexOfArgument = i;
                contains = true;
            }
        }

        return contains;
    }
    
    /**
     * 
     * @param index - index of the argument
     * @return the particular argument using an index.  Null if not found
     * (e.g. ArrayIndexOutOfBoundsException)
     */
    public String getArgByIndex(int index)
    {
        try
        {
            // Any index outside 0..length-1, negative included, is logged and returns null.
            return argsToSearch[index];
        }
        catch(ArrayIndexOutOfBoundsException e)
        {
            logger.error("Error occured in getArgByIndex(): ", e);
            return null;
        }
    }
    
    /**
     * 
     * @return the index of the last argument searched
     * (using lookFor(String)) or -1 if the string was not found
     */
    public int getArgumentIndex()
    {
        return indexOfArgument;
    }
    
    /**
     * 
     * @param s - string to search
     * @return the index of the string
     */
    public int getArgumentIndex(String s)
    {
        // Runs a new search, so it also replaces the value getArgument returns.
        lookFor(s);
        return indexOfArgument;
    }
    
    /**
     * 
     * @return the last argument searched
     * (using lookFor(String))
     */
    public String getArgument()
    {
        return argument;
    }
    
    /**
     * 
     * @return whether the arguments array is empty
     */
    public boolean isEmpty()
    {   
        return isEmpty;
    }
}
