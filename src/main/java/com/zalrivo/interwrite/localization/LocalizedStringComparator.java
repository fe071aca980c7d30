/*
 * Orders objects by the localized strings that their toString() keys map to in the current
 * resources, so a sorted list follows the display language rather than the spelling of the keys.
 */
package com.zalrivo.interwrite.localization;

import com.zalrivo.interwrite.Constants;

import java.util.Comparator;

class LocalizedStringComparator implements Comparator
{
    public int compare( Object obj1, Object obj2 )
    {
        String str1;
        String str2;

        //Empty keys are compared as empty strings instead of being looked up.

        if(obj1.toString().equals("")) str1 = "";
        else
        {
            str1 = Constants.interwrite.getRes().getString(obj1.toString());
        }

        if(obj2.toString().equals("")) str2 = "";
        else
        {
            str2 = Constants.interwrite.getRes().getString(obj2.toString());
        }

        // Plain String.compareTo, so the order is case-sensitive and goes by UTF-16 code units.
        return (str1.compareTo(str2));
    }
}
