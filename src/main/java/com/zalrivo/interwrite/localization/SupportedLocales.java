/*
 * Lists the locales the application offers as the LOCALE_ID enum. Each entry carries a language
 * code, a country code, a custom three-letter code and a resource key used as its display name.
 * Static helpers map an ordinal or a Locale back to an entry, look up the three-letter code, pick
 * the closest supported Locale, and return all entries sorted by their localized names.
 * valueOfLocale and findSupportedLocale try an exact language-and-country match first, then the
 * first entry with the same language in declaration order, then English US, and they leave the
 * system default entry out of the search.
 */
package com.zalrivo.interwrite.localization;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

public class SupportedLocales 
{
    public static enum LOCALE_ID
    {    
        /**
         * Its language and country are read from the JVM default once, when the enum is
         * initialized, so later changes to the default locale do not reach this entry. It has an
         * empty custom code and, being declared first, ordinal 0.
         */
        LOCALE_ID_SYS_DEFAULT (Locale.getDefault().getLanguage(),Locale.getDefault().getCountry(),"","SYSTEM_DEFAULT"),
        LOCALE_ID_SYS_AR_SA ("ar","SA","ARA","ARABIC_SA"),
        LOCALE_ID_SYS_AZ_AZ ("az","AZ","AZE","AZERBAIJAN_AZ"),
        LOCALE_ID_SYS_BN_IN ("bn","IN","BNG","BENGALI_IN"),
        LOCALE_ID_SYS_BG_BG ("bg","BG","BGR","BULGARIAN_CO"),
        LOCALE_ID_SYS_CA_ES ("ca","ES","CAT","CATALIAN_ES"),
        LOCALE_ID_SYS_HR_HR ("hr","HR","HRV","CROATIAN_HR"),
        LOCALE_ID_SYS_CS_CZ ("cs","CZ","CSY","CZECH_CZ"),
        LOCALE_ID_SYS_DA_DK ("da","DK","DAN","DANISH_DK"),
        LOCALE_ID_SYS_NL_NL ("nl","NL","NLD","DUTCH_NL"),
        LOCALE_ID_SYS_EN_CA ("en","CA","ENC","ENGLISH_CA"),
        LOCALE_ID_SYS_EN_GB ("en","GB","ENG","ENGLISH_GB"),
        LOCALE_ID_SYS_EN_US ("en","US","ENU","ENGLISH_US"),
        LOCALE_ID_SYS_EU_ES ("eu","ES","EUQ","BASQUE_ES"),      
        LOCALE_ID_SYS_FI_FI ("fi","FI","FIN","FINNISH_FI"),
        LOCALE_ID_SYS_FR_FR ("fr","FR","FRA","FRENCH_FR"),
        LOCALE_ID_SYS_GL_ES ("gl","ES","GLC","GALICIAN_ES"),
        LOCALE_ID_SYS_DE_DE ("de","DE","DEU","GERMAN_DE"),
        LOCALE_ID_SYS_EL_GR ("el","GR","ELL","GREEK_GR"),
        LOCALE_ID_SYS_HA_NG ("ha","NG","HAU","HAUSA_NG"),
        LOCALE_ID_SYS_IW_IA ("he","IL","HEB","HEBREW_IA"),
        LOCALE_ID_SYS_HI_IN ("hi","IN","HIN","HINDI_IN"),
        LOCALE_ID_SYS_HU_HU ("hu","HU","HUN","HUNGARIAN_HU"),                 
        LOCALE_ID_SYS_IT_IT ("it","IT","ITA","ITALIAN_IT"),
        LOCALE_ID_SYS_JA_JP ("ja","JP","JPN","JAPANESE_JP"),
        LOCALE_ID_SYS_KK_KZ ("kk","KZ","KKZ","KAZAKHSTAN_KZ"),
        LOCALE_ID_SYS_KO_KP ("ko","KR","KOR","KOREAN_KP"),
        LOCALE_ID_SYS_NO_NO ("no","NO","NOR","NORWEGIAN_NO"),
        LOCALE_ID_SYS_PL_PL ("pl","PL","PLK","POLISH_PL"),
        LOCALE_ID_SYS_PT_BR ("pt","BR","PTB","PORTUGUESE_BR"),
        LOCALE_ID_SYS_PT_PT ("pt","PT","PTG","PORTUGUESE_PT"),
        LOCALE_ID_SYS_PA_IN ("pa","IN","PAN","PUNJABI_IN"),
        LOCALE_ID_SYS_RO_RO ("ro","RO","ROM","ROMANIAN_RO"),
        LOCALE_ID_SYS_RU_RU ("ru","RU","RUS","RUSSIAN_RU"),
        LOCALE_ID_SYS_SR_RS ("sr","RS","SRB","SERBIAN_RS"),
        LOCALE_ID_SYS_ZH_ZN ("zh","CN","CHS","SIMPLIFIED_CHINESE_ZN"),
        LOCALE_ID_SYS_SK_SK ("sk","SK","SKY","SLOVAK_SK"),  
        LOCALE_ID_SYS_SL_SI ("sl","SI","SLV","SLOVENIAN_SI"),
        LOCALE_ID_SYS_ES_ES ("es","ES","ESP","SPANISH_ES"),
        LOCALE_ID_SYS_ES_MX ("es","MX","ESM","SPANISH_MX_RV2"),
        LOCALE_ID_SYS_SV_SE ("sv","SE","SVE","SWEDISH_SE"),
        /**
         * Shares the DEU code with German Germany, so findAlpha3LanguageCode returns DEU for both
         * de_DE and de_CH.
         */
        LOCALE_ID_SYS_DE_CH ("de","CH","DEU","GERMAN_CH"),
        LOCALE_ID_SYS_TA_IN ("ta","IN","TAM","TAMIL_IN"),
        LOCALE_ID_SYS_TE_IN ("te","IN","TEL","TELUGU_IN"),      
        LOCALE_ID_SYS_TH_TH ("th","TH","THA","THAI_TH"),
        LOCALE_ID_SYS_ZH_TW ("zh","TW","CHT","TRADITIONAL_CHINESE_TW"),
        LOCALE_ID_SYS_TR_TR ("tr","TR","TRK","TURKISH_TR"),
        LOCALE_ID_SYS_TK_TM ("tk","TM","TUK","TURKMENISTAN_TM"),  
        LOCALE_ID_SYS_UK_UA ("uk","UA","UKR","UKRAINIAN_UA"),
        LOCALE_ID_SYS_UR_IN ("ur","IN","URD","URDU_IN");
             
        /**
         * Resource key for the display name. toString returns it, and it is the key
         * LocalizedStringComparator and LocalizedListCellRenderer look up.
         */
        private final String localeKey;        
        private final String language;
        private final String country;
        
        /**
         * Returned by findAlpha3LanguageCode. It is empty only for the system default entry.
         */
        private final String customAlpha3Code;
        
        /**
         * Arguments are language, country, custom code and then resource key, the order used by
         * each constant above.
         */
        private LOCALE_ID(String language, String country, String customAlpha3Code, String localeKey)
        {
            this.language = language;
            this.country = country;
            
            this.localeKey = localeKey;
            this.customAlpha3Code = customAlpha3Code;
        }
        
        public String getLocaleKey()
        {
            return this.localeKey;
        }
        
        public String getLanguage()
        {
            return this.language;
        }  
        
        public String getCountry()
        {
            return this.country;
        }  
        
        public String getCustomAlpha3Code()
        {
            return this.customAlpha3Code;
        }  
        
        @Override
        public String toString()
        {
            return this.getLocaleKey();
        }
        
        /**
         * Finds the constant whose ordinal equals id by scanning all values, and values() builds a
         * new array on each call. With 50 constants, any id outside 0..49 falls back to the system
         * default: 3 gives LOCALE_ID_SYS_BN_IN, while -1 or 50 gives LOCALE_ID_SYS_DEFAULT.
         * Because ordinals follow declaration order, inserting or reordering constants changes
         * which entry an id maps to.
         */
        public static LOCALE_ID valueOfInt(int id)
        {
            LOCALE_ID retVal = LOCALE_ID_SYS_DEFAULT;
            
            for(int ii=0; ii<LOCALE_ID.values().length; ii++)
            {
                if(id == LOCALE_ID.values()[ii].ordinal())
                {
                    retVal = LOCALE_ID.values()[ii];
                    break;
                }            
            }     
            
            // *Note 0 is the LOCALE_ID_DEFAULT    
            return retVal;
        }  
        
        public static LOCALE_ID valueOfLocale(Locale locale)
        {
            LOCALE_ID locale_id = null;
            // The default entry is removed from this copy so it can never be returned. Being
            // first, it would otherwise match any locale equal to the startup default ahead of the
            // real entry.
            ArrayList<LOCALE_ID> localeArray = new ArrayList(Arrays.asList(LOCALE_ID.values()));
            
            //REMOVE the "SYSTEM DEFAULT"   
            localeArray.remove(LOCALE_ID.LOCALE_ID_SYS_DEFAULT);
            
            //FIRST: try to match the full language and country code
            for(int ii=0; ii<localeArray.size(); ii++)
            {
                LOCALE_ID temp = localeArray.get(ii);

                if(temp.getLanguage().equals(locale.getLanguage())
                && temp.getCountry().equals(locale.getCountry()))
                {
                    locale_id = temp;
                    break;
                }   
            }     
            
            //SECOND: try to match the language code only
            if(locale_id == null)
            {         
                // Ties go to declaration order. de_AT maps to German Germany rather than German
                // Switzerland, and en_AU maps to English Canada, the first English entry.
                for(int ii=0; ii<localeArray.size(); ii++)
                {
                    LOCALE_ID temp = localeArray.get(ii);
                    
                    if(temp.getLanguage().equals(locale.getLanguage()))
                    {
                        locale_id = temp;
                        break;
                    }    
                }   
            }
            
            //LAST: default fall back to ENGLISH US
            if(locale_id == null)
            {         
                // Reached only when no entry shares the language, for example an Esperanto locale.
                locale_id =LOCALE_ID_SYS_EN_US;
            }
            
            return locale_id;            
        }  
        
        public static String findAlpha3LanguageCode(String N_languageCode, String N_countryCode)
        {
            String Alpha3LanguageCode = "ENU";
            
            // Starts at index 1 to skip the system default entry at ordinal 0. Only an exact
            // language-and-country pair matches, with no language-only fallback, so fr_CA gives
            // ENU just as en_US does.
            for(int ii=1; ii<LOCALE_ID.values().length; ii++)
            {  
                LOCALE_ID temp = LOCALE_ID.values()[ii];
                               
                if(temp.getLanguage().equals(N_languageCode) && 
                        temp.getCountry().equals(N_countryCode))
                {
                    Alpha3LanguageCode = temp.getCustomAlpha3Code();
                    break;
                }
            }
            
            return Alpha3LanguageCode;
        }
        
        public static Locale findSupportedLocale(Locale inputLocale)
        {
            ArrayList<LOCALE_ID> localeArray = new ArrayList(Arrays.asList(LOCALE_ID.values()));
            
            //REMOVE the "SYSTEM DEFAULT"   
            localeArray.remove(LOCALE_ID.LOCALE_ID_SYS_DEFAULT);

            Locale supportedLocale = null;
            
            //Try the system default if we are not given a locale
            if(inputLocale==null)
            {
                // The default is read at call time here, unlike the system default constant, which
                // captured it during enum initialization.
                inputLocale = Locale.getDefault();
            }
            
            //FIRST: try to match the full language and country code
            for(int ii=0; ii<localeArray.size(); ii++)
            {
                LOCALE_ID temp = localeArray.get(ii);
                
                if(temp.getLanguage().equals(inputLocale.getLanguage())
                        && temp.getCountry().equals(inputLocale.getCountry()))
                {
                    supportedLocale = new Locale(temp.getLanguage(), temp.getCountry());
                    break;
                }
            }
            
            //SECOND: try to match the language code only
            if(supportedLocale == null)
            {         
                for(int ii=0; ii<localeArray.size(); ii++)
                {
                    LOCALE_ID temp = localeArray.get(ii);
                    
                    if(temp.getLanguage().equals(inputLocale.getLanguage()))
                    {
                        // The result takes the matched entry's country, not the input's, so fr_CA
                        // becomes fr_FR.
                        supportedLocale = new Locale(temp.getLanguage(), temp.getCountry());
                        break;
                    }
                }   
            }       
         
            //LAST: default fallback to English US
            if(supportedLocale == null)
            {         
                // Built from the library constants' codes, this equals en_US.
                supportedLocale = new Locale(Locale.ENGLISH.getLanguage(),Locale.US.getCountry());
            }
            
            return supportedLocale;
        }
        
        public static Object[] getLocalizedLanguageNameArray()
        {
            // Unlike the lookups above, this keeps the system default entry, so it is sorted in
            // among the others. Sorting compares the localized names of each localeKey, so the
            // order changes with the active resources. The returned array holds LOCALE_ID values.
            ArrayList<LOCALE_ID> localeArray = new ArrayList(Arrays.asList(LOCALE_ID.values()));
            
            //Sort the list using our localized Comparator
            Collections.sort(localeArray, new LocalizedStringComparator());
            
            //Return the sorted array
            return localeArray.toArray();
        }     
    }
}
