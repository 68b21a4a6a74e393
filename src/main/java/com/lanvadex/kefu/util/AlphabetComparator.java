/*
 * Orders Country objects by their names using the collator for Locale.CHINA, so Chinese names sort
 * by that collator's rules rather than by raw character codes.
 */
package com.lanvadex.kefu.util;

import com.lanvadex.kefu.bean.Country;

import java.text.CollationKey;
import java.text.Collator;
import java.text.RuleBasedCollator;
import java.util.Comparator;
import java.util.Locale;

public class AlphabetComparator implements Comparator<Country> {  
   
    private RuleBasedCollator collator;  
    public AlphabetComparator() {  
        collator = (RuleBasedCollator) Collator.getInstance(Locale.CHINA); 
    }  
   
    public int compare(Country o1, Country o2) { 
        String s1 = o1.getCountryName();//获取名称  
        String s2 = o2.getCountryName();  
        CollationKey c1= collator.getCollationKey(s1);  
        CollationKey c2= collator.getCollationKey(s2);  
        // The keys are built but only their source strings are compared, so the result equals
        // collator.compare on the two names.
        return collator.compare(c1.getSourceString(), c2.getSourceString());  
    }  
  
}
