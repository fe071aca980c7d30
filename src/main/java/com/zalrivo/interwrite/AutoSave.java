/*
 * Defines the autosave interval choices as an enum pairing a minute count with a display label
 * looked up by key through Constants.interwrite.getRes(), so Constants.interwrite must exist when
 * the enum is first loaded. Lookups by minutes or by position fall back to DISABLED when nothing
 * matches.
 */
package com.zalrivo.interwrite;

import org.apache.log4j.Logger;

/**
 * Defines constants/enums that is used to save files automatically
 */
public interface AutoSave
{
    /**
     * Equals 60000; int arithmetic suffices, since the largest interval, 30 minutes, gives
     * 1,800,000.
     */
    public static final int MINUTE_TO_MILLISECONDS = 60 * 1000; // 60 sec. in 1 min. * 1000 ms in 1 sec.
    
    static Logger logger = Logger.getLogger(AutoSave.class);
    
    public static enum AUTOSAVE_INTERVAL
    {
    	/**
    	 * Declaration order fixes the positions used by valueAtIndex: DISABLED is 0, MINUTES_1 is
    	 * 1, through MINUTES_30 at 4.
    	 */
    	DISABLED(-1, Constants.interwrite.getRes().getString("AUTOSAVE_INTERVAL_DISABLED")),
        MINUTES_1(1, Constants.interwrite.getRes().getString("AUTOSAVE_INTERVAL_1")), 
        MINUTES_5(5, Constants.interwrite.getRes().getString("AUTOSAVE_INTERVAL_5")), 
        MINUTES_15(15, Constants.interwrite.getRes().getString("AUTOSAVE_INTERVAL_15")), 
        MINUTES_30(30, Constants.interwrite.getRes().getString("AUTOSAVE_INTERVAL_30"));
        
        private final int INTERVAL;
        private final String DISPLAY_NAME;
        private static final Logger logger;
        
        static
        {
            logger = Logger.getLogger(AUTOSAVE_INTERVAL.class);
        }
        
        AUTOSAVE_INTERVAL(int minutes, String displayName)
        {
            INTERVAL = minutes;
            DISPLAY_NAME = displayName;
        }
        
        public int getMilliSeconds()
        {
        	// The -1 of DISABLED passes through unscaled; other values are multiplied, e.g.
        	// MINUTES_5 gives 5 * 60000 = 300000.
        	return INTERVAL == -1 ? INTERVAL : INTERVAL * MINUTE_TO_MILLISECONDS;
        }
        
        public int getMinutes()
        {
            return INTERVAL;
        }
        
        @Override
        public String toString()
        {
            // Returns the looked-up label rather than the constant name, so anything displaying
            // via toString shows that text.
            return DISPLAY_NAME;
        }
        
        /**
         * 
         * @param n - minute value
         * @return the appropriate AUTOSAVE_INTERVAL enum value
         */
        public static AUTOSAVE_INTERVAL valueOfInt(int n)
        {
            // Unlisted minute values such as 10 match nothing and yield DISABLED.
            AUTOSAVE_INTERVAL result = DISABLED;
            AUTOSAVE_INTERVAL[] values = AUTOSAVE_INTERVAL.values();
            
            for(int i = 0; i < values.length; i++)
            {
                if(n == values[i].getMinutes())
                {
                    result = values[i];
                    break;
                }
            }
            
            logger.debug("valueOfInt(): result = " + result);
            
            return result;
        }
        
        /**
         * 
         * @param n - the position of the AUTOSAVE_INTERVAL value
         * @return the AUTOSAVE_INTERVAL value at n position, or DISABLED if none
         */
        public static AUTOSAVE_INTERVAL valueAtIndex(int n)
        {
            // Positions outside 0 to 4, such as -1 or 5, never match and return DISABLED.
            AUTOSAVE_INTERVAL result = DISABLED;    // the default value
            AUTOSAVE_INTERVAL[] values = AUTOSAVE_INTERVAL.values();
            
            for(int i = 0; i < values.length; i++)
            {
                if(n == i)
                {
                    result = values[i];
                    break;
                }
            }
            
            logger.debug("valueAtIndex(): result = " + result);
            
            return result;
        }
    }
}
