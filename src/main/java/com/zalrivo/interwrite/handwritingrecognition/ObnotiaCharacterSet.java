/*
 * Builds one shared lookup table that turns named character entities, each written with its
 * leading & and trailing ;, into hexadecimal numeric character references stored as text.
 * getInstance creates the single instance on its first call, and that construction runs the long
 * series of puts into the static HashMap. getCharacterSetMap then hands every caller that same map
 * object. Many keys are put more than once, so the order of the puts decides what such a key
 * finally holds, because a later put to a key replaces the earlier one. Nothing here decodes a
 * reference: a value such as "&#x2192;" stays eight characters of text until other code turns it
 * into a character.
 */
package com.zalrivo.interwrite.handwritingrecognition;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * This class represents a simple singleton pattern.In this class, the Map(consists of characters and their corresponding
 * equivalent Unicodes) is filled with necessary data.
 * */
public class ObnotiaCharacterSet {
    /**
     * Static and shared: every constructor call writes into this one map, and every instance
     * returns it. Keys are entity names with their leading & and trailing ; included, and they are
     * matched case-sensitively. Values are hexadecimal character references such as "&#x03b1;",
     * whose digits parse with base 16 to 945. A few entries hold something else, and they are
     * marked where they are put.
     */
    private static Map<String,String> obnotiaCharMap;
    /**
     * Holds the one instance that getInstance hands out. It stays null until the first call of
     * getInstance. From then on every call returns this same object, and the constructor that
     * fills the map is not run again through that path.
     */
    private static ObnotiaCharacterSet obnotiaCharacterSet = null;
    /**
     * Used only for the two debug messages that bracket the filling of the map. A debug log
     * therefore shows when construction began and whether it reached its end. With debug output
     * disabled nothing is written, and the puts run the same way.
     */
    private static final Logger logger = Logger.getLogger(ObnotiaCharacterSet.class);


    static {
        // The map field has no initializer of its own, so this block is what makes it non-null.
        // Static initialization finishes before any constructor can run, so on the first
        // construction the puts always find an existing, empty HashMap. Without this block the
        // first put in the constructor would throw a NullPointerException.
        obnotiaCharMap = new HashMap<>();
    }

    /**
     * Instantiate the ObnotiaCharacterSet class, on the first call of this method, and return the instance, on the
     * further calls.It also calls the constructor which fills the Map.
     * */
    public static ObnotiaCharacterSet getInstance() {
        // Once an instance exists it is returned at once. The long series of puts therefore runs
        // only on the first call through this method, and every later call costs one field read.
        if (obnotiaCharacterSet != null) {
            return obnotiaCharacterSet;
        }

        // The constructor runs to its end, so the whole table is filled before the assignment
        // stores the new object. The instance saved here therefore stands for a completely filled
        // map.
        obnotiaCharacterSet = new ObnotiaCharacterSet();

        // Returns the new instance; the next call takes the early return above.
        return obnotiaCharacterSet;
    }


    /**
     * Returns the static map itself rather than a copy, so every instance gives back the same
     * object and a put or remove by any caller is seen by all others. Lookups need the exact key
     * text. get("&rarr;") gives "&#x2192;", but get("rarr"), get("&rarr") and get("&RARR;") give
     * null, because the & and ; belong to each key and matching is case-sensitive. A null result
     * is how a caller learns that a name is not in the table.
     */
    public Map<String, String> getCharacterSetMap() {

        return obnotiaCharMap;
    }


    /**
     * Package-private, so code outside this package reaches the table only through getInstance.
     * Each run of this constructor repeats every put on the one static map. Because the sequence
     * of puts is fixed, a second run from inside the package ends with the same value for every
     * key put here, sets back any such value a caller has changed, and leaves in place any key a
     * caller added through getCharacterSetMap.
     */
    ObnotiaCharacterSet() {

        // Marks the start of the fill. If a log holds this message without the closing one, the
        // constructor has not reached its end.
        logger.debug("Start of filling obnotiaCharMap");

        // First Greek block. Every key in it, small and capital, is put again later in the table
        // with the same value, so the second block decides what the map holds. A value changed
        // only here has no effect once the constructor finishes. Small and capital letters sit
        // 0x20 apart: "&delta;" is 0x03b4 and "&Delta;" is 0x0394, and 0x03b4 minus 0x20 gives
        // 0x0394.
        obnotiaCharMap.put("&alpha;", "&#x03b1;"); //small alpha
        obnotiaCharMap.put("&beta;", "&#x03b2;"); //small beta
        obnotiaCharMap.put("&chi;", "&#x03c7;"); //small chi
        obnotiaCharMap.put("&delta;", "&#x03b4;"); //small delta
        obnotiaCharMap.put("&epsi;", "&#x03b5;"); //small epsilon which contains line
        obnotiaCharMap.put("&eta;", "&#x03b7;"); //small eta
        obnotiaCharMap.put("&gamma;", "&#x03b3;"); //small gamma
        obnotiaCharMap.put("&iota;", "&#x03b9;"); //small iota
        obnotiaCharMap.put("&kappa;", "&#x03ba;"); //small kappa
        obnotiaCharMap.put("&lambda;", "&#x03bb;"); //small lambda
        obnotiaCharMap.put("&mu;", "&#x03bc;"); //small mu
        obnotiaCharMap.put("&nu;", "&#x03bd;"); //small nu
        obnotiaCharMap.put("&omega;", "&#x03c9;"); //small omega
        obnotiaCharMap.put("&phi;", "&#x03c6;"); //small phi or straight phi
        obnotiaCharMap.put("&pi;", "&#x03c0;"); //small pi
        obnotiaCharMap.put("&psi;", "&#x03c8;"); //small psi
        obnotiaCharMap.put("&rho;", "&#x03c1;"); //small rho
        // "&rhov;" gives 0x03f1, which is 0x30 above "&rho;" at 0x03c1. A variant therefore cannot
        // be reached from its base letter with the 0x20 case gap, and its value has to be written
        // out.
        obnotiaCharMap.put("&rhov;", "&#x03f1;"); //variant of rho curly
        obnotiaCharMap.put("&sigma;", "&#x03c3;"); //small sigma
        obnotiaCharMap.put("&tau;", "&#x03c4;"); //small tau
        obnotiaCharMap.put("&theta;", "&#x03b8;"); //small theta
        obnotiaCharMap.put("&upsi;", "&#x03c5;"); //small upsilon, mathematics format
        obnotiaCharMap.put("&xi;", "&#x03be;"); //small xi
        obnotiaCharMap.put("&zeta;", "&#x03b6;"); //small zeta
        // "&#x025b;" lies below 0x0370, where the Greek and Coptic block begins, unlike the other
        // small Greek values put here. The Greek keys therefore do not all map into the range
        // 0x0370 to 0x03ff, and a range check on them would have to allow for this one.
        obnotiaCharMap.put("&epsiv;", "&#x025b;"); //is curly epsilon
        // "&gammad;" and "&Gammad;" both map to "&#x03dc;", so a reverse lookup from that value
        // cannot tell which key it came from.
        obnotiaCharMap.put("&gammad;", "&#x03dc;"); //is GrekLetter Digamma
        // Keys ending in v name variant forms. "&kappav;" at 0x03f0 is 0x36 above "&kappa;" at
        // 0x03ba, a different gap from the 0x30 of "&rhov;" over "&rho;", so each variant value
        // has to be written out rather than computed from its base letter.
        obnotiaCharMap.put("&kappav;", "&#x03f0;"); //variant of kappa
        obnotiaCharMap.put("&thetav;", "&#x03d1;"); //variant of theta
        obnotiaCharMap.put("&sigmav;", "&#x03c2;"); //variant of sigma
        obnotiaCharMap.put("&piv;", "&#x03d6;"); //variant of pi
        obnotiaCharMap.put("&phiv;", "&#x03d5;"); //variant of phi or small phi


        // "&Upsi;" breaks the 0x20 case gap that the other capitals here keep. It holds 0x03d2
        // while "&upsi;" holds 0x03c5, a gap of 0x0d, so it cannot be derived from the small key
        // by subtracting 0x20.
        obnotiaCharMap.put("&Delta;", "&#x0394;"); //capital Delta
        obnotiaCharMap.put("&Upsi;", "&#x03d2;"); //upsilon with hook symbol
        obnotiaCharMap.put("&Xi;", "&#x039e;");
        obnotiaCharMap.put("&Gammad;", "&#x03dc;");
        obnotiaCharMap.put("&Phi;", "&#x03a6;");
        obnotiaCharMap.put("&Pi;", "&#x03a0;");
        obnotiaCharMap.put("&Lambda;", "&#x039b;");
        obnotiaCharMap.put("&Gamma;", "&#x0393;");
        obnotiaCharMap.put("&Omega;", "&#x03a9;");
        obnotiaCharMap.put("&Psi;", "&#x03a8;");
        obnotiaCharMap.put("&Sigma;", "&#x03a3;");
        obnotiaCharMap.put("&Theta;", "&#x0398;");

        // "&or;" is put three times in all. The put right after this one replaces "&#x2228;" with
        // "&#x2a54;", and a later put among the logic symbols sets "&#x2228;" back; that is the
        // value the map keeps. "&Or;" is a separate key holding "&#x2a54;".
        obnotiaCharMap.put("&or;", "&#x2228;");
        obnotiaCharMap.put("&or;", "&#x2a54;");
        // "&and;" and "&or;" end up one apart: "&and;" keeps 0x2227 and "&or;" keeps 0x2228.
        // "&wedge;" and "&vee;", put near the end of the table, hold these same two values, so
        // either pair of names gives the same output.
        obnotiaCharMap.put("&and;", "&#x2227;");
        // "&neq;" gives "&#x2260;", the same value that "&ne;", "&nedot;" and "&NotEqual;" hold.
        // Any of these four names therefore produces the same text after lookup.
        obnotiaCharMap.put("&neq;", "&#x2260;");
        // "&compfn;" gives "&#x2218;", which "&SmallCircle;" also holds. Its later put among the
        // logic symbols uses the same value, so moving either put does not change the result.
        obnotiaCharMap.put("&compfn;", "&#x2218;");
        // "&and;" follows the same pattern. It holds "&#x2227;" from above, this put replaces it
        // with "&#x2a53;", and a later put restores "&#x2227;" as the final value. "&And;" keeps
        // "&#x2a53;" under its own key.
        obnotiaCharMap.put("&and;", "&#x2a53;");
        // Several keys in this group are put again in later groups with identical values: &plus;,
        // &minus;, &times;, &divide;, &plusmn;, &not;, &equals;, &isin;, &notin;, &forall;,
        // &nexists;, &nequiv;, &sim;, &ap;, &equiv;, &cong;, &par;, &perp;, &angsph; and &compfn;.
        // The later put is the one that stays.
        obnotiaCharMap.put("&plus;", "&#x002b;");
        // "&minus;" maps to 0x2212, not to the ASCII hyphen-minus 0x002d. The hyphen forms are
        // "&hyphen;" and "&dash;", which both give 0x2010. Decoded text from "&minus;" therefore
        // will not match a plain ASCII "-" in a comparison.
        obnotiaCharMap.put("&minus;", "&#x2212;");
        // "&times;" holds "&#x00d7;". The hex digits after "&#x" parse to 0xd7, which is 215 in
        // decimal, and the leading zeros do not change the result.
        obnotiaCharMap.put("&times;", "&#x00d7;");
        obnotiaCharMap.put("&divide;", "&#x00f7;");
        obnotiaCharMap.put("&plusmn;", "&#x00b1;");
        // "&perp;" gives "&#x22a5;". "&bottom;", "&bot;" and "&UpTee;" are put later with the same
        // value, while "&top;" and "&DownTee;" give the neighbouring "&#x22a4;".
        obnotiaCharMap.put("&perp;", "&#x22a5;");
        obnotiaCharMap.put("&nequiv;", "&#x2262;");
        obnotiaCharMap.put("&isin;", "&#x2208;");
        obnotiaCharMap.put("&not;", "&#x00ac;");
        // "&exists;" here, "&exist;" among the logic symbols and "&Exists;" among the long names
        // are three separate keys that all give "&#x2203;". Their negated forms "&nexists;",
        // "&nexist;" and "&NotExists;" all give "&#x2204;", one higher.
        obnotiaCharMap.put("&exists;", "&#x2203;");
        obnotiaCharMap.put("&forall;", "&#x2200;");
        obnotiaCharMap.put("&nexists;", "&#x2204;");
        obnotiaCharMap.put("&notin;", "&#x2209;");
        obnotiaCharMap.put("&sim;", "&#x223c;");
        // "&ap;" gives "&#x2248;", shared with "&approx;", "&thkap;", "&thickapprox;" and
        // "&TildeTilde;". The negated "&nap;" is one higher, at "&#x2249;".
        obnotiaCharMap.put("&ap;", "&#x2248;");
        obnotiaCharMap.put("&equals;", "&#x003d;");
        obnotiaCharMap.put("&equiv;", "&#x2261;");
        obnotiaCharMap.put("&cong;", "&#x2245;");
        obnotiaCharMap.put("&par;", "&#x2225;");
        obnotiaCharMap.put("&angsph;", "&#x2222;");
        // The arrow group begins here. Puts follow the order in which they are written, not value
        // order, so the single and double forms of one arrow are often far apart in the table:
        // "&uArr;" is put in this group, while "&uarr;" comes only among the plain symbols much
        // later.
        obnotiaCharMap.put("&angzarr;", "&#x237c;");
        obnotiaCharMap.put("&cirmid;", "&#x2aef;");
        obnotiaCharMap.put("&cudarrl;", "&#x2938;");
        obnotiaCharMap.put("&cudarrr;", "&#x2935;");
        obnotiaCharMap.put("&cularr;", "&#x21b6;");
        obnotiaCharMap.put("&cularrp;", "&#x293d;");
        obnotiaCharMap.put("&curarr;", "&#x21b7;");
        obnotiaCharMap.put("&curarrm;", "&#x293c;");
        // "&dArr;" and "&Darr;" differ only in case and hold different values. Lowering the case
        // of input before lookup would merge such pairs and return the wrong one.
        obnotiaCharMap.put("&dArr;", "&#x21d3;");
        obnotiaCharMap.put("&Darr;", "&#x21a1;");
        // "&ddarr;" gives "&#x21ca;", the same as "&downdownarrows;". "&uuarr;", "&llarr;" and
        // "&rrarr;" pair with "&upuparrows;", "&leftleftarrows;" and "&rightrightarrows;" in the
        // same way, at 0x21c8, 0x21c7 and 0x21c9.
        obnotiaCharMap.put("&ddarr;", "&#x21ca;");
        obnotiaCharMap.put("&DDotrahd;", "&#x2911;");
        obnotiaCharMap.put("&dfisht;", "&#x297f;");
        obnotiaCharMap.put("&dHar;", "&#x2965;");
        obnotiaCharMap.put("&dharl;", "&#x21c3;");
        obnotiaCharMap.put("&dharr;", "&#x21c2;");
        obnotiaCharMap.put("&duarr;", "&#x21f5;");
        obnotiaCharMap.put("&duhar;", "&#x296f;");
        // "&#xf5a2;" lies in the Unicode private-use range (U+E000 to U+F8FF), so how it displays
        // depends on the font. The same holds for the other &#xf5.. values in this table.
        obnotiaCharMap.put("&dzigrarr;", "&#xf5a2;");
        obnotiaCharMap.put("&erarr;", "&#x2971;");
        // A capital letter inside the name marks the double-stroke arrow. "&harr;" is 0x2194 and
        // "&hArr;" is 0x21d4, 0x40 higher. The same 0x40 gap holds for "&larr;" and "&lArr;",
        // "&rarr;" and "&rArr;", "&uarr;" and "&uArr;", "&darr;" and "&dArr;", and "&varr;" and
        // "&vArr;", even though some of these keys are put in other groups.
        obnotiaCharMap.put("&harr;", "&#x2194;");
        obnotiaCharMap.put("&hArr;", "&#x21d4;");
        obnotiaCharMap.put("&harrcir;", "&#x2948;");
        obnotiaCharMap.put("&harrw;", "&#x21ad;");
        obnotiaCharMap.put("&hoarr;", "&#x21ff;");
        obnotiaCharMap.put("&imof;", "&#x22b7;");
        obnotiaCharMap.put("&lAarr;", "&#x21da;");
        // "&Larr;", with a leading capital, is a third form beside "&larr;" and "&lArr;". It gives
        // 0x219e, which "&twoheadleftarrow;" also holds. "&Rarr;", "&Uarr;" and "&Darr;" give
        // 0x21a0, 0x219f and 0x21a1. Each is 0x0e above its single arrow, for example 0x2190 +
        // 0x0e = 0x219e.
        obnotiaCharMap.put("&Larr;", "&#x219e;");
        obnotiaCharMap.put("&larrbfs;", "&#x291f;");
        obnotiaCharMap.put("&larrfs;", "&#x291d;");
        // "&larrhk;" and "&rarrhk;" give "&#x21a9;" and "&#x21aa;", one apart, and the long names
        // "&hookleftarrow;" and "&hookrightarrow;" share those values. "&larrlp;" and "&rarrlp;"
        // follow the same one-apart pattern at 0x21ab and 0x21ac, shared with "&looparrowleft;"
        // and "&looparrowright;".
        obnotiaCharMap.put("&larrhk;", "&#x21a9;");
        obnotiaCharMap.put("&larrlp;", "&#x21ab;");
        obnotiaCharMap.put("&larrpl;", "&#x2939;");
        obnotiaCharMap.put("&larrsim;", "&#x2973;");
        obnotiaCharMap.put("&larrtl;", "&#x21a2;");
        obnotiaCharMap.put("&latail;", "&#x2919;");
        obnotiaCharMap.put("&lAtail;", "&#x291b;");
        obnotiaCharMap.put("&lbarr;", "&#x290c;");
        obnotiaCharMap.put("&lBarr;", "&#x290e;");
        obnotiaCharMap.put("&ldca;", "&#x2936;");
        obnotiaCharMap.put("&ldrdhar;", "&#x2967;");
        obnotiaCharMap.put("&ldrushar;", "&#x294b;");
        obnotiaCharMap.put("&ldsh;", "&#x21b2;");
        obnotiaCharMap.put("&lfisht;", "&#x297c;");
        // Harpoons split by letter case. "&lHar;", with a capital H, gives 0x2962, while "&lhard;"
        // and "&lharu;" give 0x21bd and 0x21bc. The same split holds on the right: "&rHar;" is
        // 0x2964, and "&rhard;" and "&rharu;" are 0x21c1 and 0x21c0.
        obnotiaCharMap.put("&lHar;", "&#x2962;");
        obnotiaCharMap.put("&lhard;", "&#x21bd;");
        obnotiaCharMap.put("&lharu;", "&#x21bc;");
        obnotiaCharMap.put("&lharul;", "&#x296a;");
        obnotiaCharMap.put("&llarr;", "&#x21c7;");
        obnotiaCharMap.put("&llhard;", "&#x296b;");
        obnotiaCharMap.put("&loarr;", "&#x21fd;");
        obnotiaCharMap.put("&lrarr;", "&#x21c6;");
        obnotiaCharMap.put("&lrhar;", "&#x21cb;");
        obnotiaCharMap.put("&lrhard;", "&#x296d;");
        obnotiaCharMap.put("&lsh;", "&#x21b0;");
        obnotiaCharMap.put("&lurdshar;", "&#x294a;");
        obnotiaCharMap.put("&luruhar;", "&#x2966;");
        // "&map;" and "&Map;" differ only in the first letter but give 0x21a6 and 0x2905.
        // "&mapsto;" and "&RightTeeArrow;" are further names for 0x21a6. "&mapstoleft;",
        // "&mapstoup;" and "&mapstodown;", put near the end, take the values around it: 0x21a4,
        // 0x21a5 and 0x21a7.
        obnotiaCharMap.put("&map;", "&#x21a6;");
        obnotiaCharMap.put("&Map;", "&#x2905;");
        obnotiaCharMap.put("&midcir;", "&#x2af0;");
        obnotiaCharMap.put("&mumap;", "&#x22b8;");
        obnotiaCharMap.put("&nearhk;", "&#x2924;");
        // Diagonal arrows repeat the 0x40 rule. "&nearr;" is 0x2197 and "&neArr;" is 0x21d7, and
        // "&nwarr;", "&searr;" and "&swarr;" at 0x2196, 0x2198 and 0x2199 pair with "&nwArr;",
        // "&seArr;" and "&swArr;" at 0x21d6, 0x21d8 and 0x21d9. Long names such as "&nearrow;" and
        // "&UpperRightArrow;" give the single-stroke values.
        obnotiaCharMap.put("&nearr;", "&#x2197;");
        obnotiaCharMap.put("&neArr;", "&#x21d7;");
        obnotiaCharMap.put("&nesear;", "&#x2928;");
        // Negated arrows have no single offset from the plain ones. "&nharr;" at 0x21ae is 0x1a
        // above "&harr;" at 0x2194, while "&nlarr;" at 0x219a is only 0x0a above "&larr;" at
        // 0x2190. The double-stroke negations "&nhArr;", "&nlArr;" and "&nrArr;" give 0x21ce,
        // 0x21cd and 0x21cf.
        obnotiaCharMap.put("&nharr;", "&#x21ae;");
        obnotiaCharMap.put("&nhArr;", "&#x21ce;");
        obnotiaCharMap.put("&nlarr;", "&#x219a;");
        obnotiaCharMap.put("&nlArr;", "&#x21cd;");
        obnotiaCharMap.put("&nrarr;", "&#x219b;");
        obnotiaCharMap.put("&nrArr;", "&#x21cf;");
        obnotiaCharMap.put("&nrarrc;", "&#x2933;");
        obnotiaCharMap.put("&nrarrw;", "&#x219d;");
        // "&nvHarr;", "&nvlArr;" and "&nvrArr;" give the same values as "&nhArr;", "&nlArr;" and
        // "&nrArr;", so each of these three pairs of names produces identical output after lookup.
        obnotiaCharMap.put("&nvHarr;", "&#x21ce;");
        obnotiaCharMap.put("&nvlArr;", "&#x21cd;");
        obnotiaCharMap.put("&nvrArr;", "&#x21cf;");
        obnotiaCharMap.put("&nwarhk;", "&#x2923;");
        obnotiaCharMap.put("&nwarr;", "&#x2196;");
        obnotiaCharMap.put("&nwArr;", "&#x21d6;");
        obnotiaCharMap.put("&nwnear;", "&#x2927;");
        // "&olarr;" and "&orarr;" give 0x21ba and 0x21bb, which "&circlearrowleft;" and
        // "&circlearrowright;" also hold. The curved "&cularr;" and "&curarr;" at 0x21b6 and
        // 0x21b7 pair with "&curvearrowleft;" and "&curvearrowright;" in the same way.
        obnotiaCharMap.put("&olarr;", "&#x21ba;");
        obnotiaCharMap.put("&orarr;", "&#x21bb;");
        obnotiaCharMap.put("&origof;", "&#x22b6;");
        obnotiaCharMap.put("&rAarr;", "&#x21db;");
        obnotiaCharMap.put("&Rarr;", "&#x21a0;");
        obnotiaCharMap.put("&rarrap;", "&#x2975;");
        obnotiaCharMap.put("&rarrbfs;", "&#x2920;");
        obnotiaCharMap.put("&rarrc;", "&#x2933;");
        obnotiaCharMap.put("&rarrfs;", "&#x291e;");
        obnotiaCharMap.put("&rarrhk;", "&#x21aa;");
        obnotiaCharMap.put("&rarrlp;", "&#x21ac;");
        obnotiaCharMap.put("&rarrpl;", "&#x2945;");
        obnotiaCharMap.put("&rarrsim;", "&#x2974;");
        obnotiaCharMap.put("&rarrtl;", "&#x21a3;");
        obnotiaCharMap.put("&Rarrtl;", "&#x2916;");
        obnotiaCharMap.put("&rarrw;", "&#x219d;");
        obnotiaCharMap.put("&ratail;", "&#x21a3;");
        obnotiaCharMap.put("&rAtail;", "&#x291c;");
        obnotiaCharMap.put("&rbarr;", "&#x290d;");
        obnotiaCharMap.put("&rBarr;", "&#x290f;");
        obnotiaCharMap.put("&RBarr;", "&#x2910;");
        obnotiaCharMap.put("&rdca;", "&#x2937;");
        obnotiaCharMap.put("&rdldhar;", "&#x2969;");
        obnotiaCharMap.put("&rdsh;", "&#x21b3;");
        obnotiaCharMap.put("&rfisht;", "&#x297d;");
        obnotiaCharMap.put("&rHar;", "&#x2964;");
        obnotiaCharMap.put("&rhard;", "&#x21c1;");
        obnotiaCharMap.put("&rharu;", "&#x21c0;");
        obnotiaCharMap.put("&rharul;", "&#x296c;");
        obnotiaCharMap.put("&rlarr;", "&#x21c4;");
        obnotiaCharMap.put("&rlhar;", "&#x21cc;");
        obnotiaCharMap.put("&roarr;", "&#x21fe;");
        obnotiaCharMap.put("&rrarr;", "&#x21c9;");
        obnotiaCharMap.put("&rsh;", "&#x21b1;");
        obnotiaCharMap.put("&ruluhar;", "&#x2968;");
        obnotiaCharMap.put("&searhk;", "&#x2925;");
        obnotiaCharMap.put("&searr;", "&#x2198;");
        obnotiaCharMap.put("&seArr;", "&#x21d8;");
        obnotiaCharMap.put("&seswar;", "&#x2929;");
        obnotiaCharMap.put("&simrarr;", "&#x2972;");
        // "&slarr;" and "&srarr;" hold the same values as "&larr;" and "&rarr;", 0x2190 and
        // 0x2192, and so do "&ShortLeftArrow;" and "&ShortRightArrow;". In this table they are
        // extra names and add no separate character.
        obnotiaCharMap.put("&slarr;", "&#x2190;");
        obnotiaCharMap.put("&srarr;", "&#x2192;");
        obnotiaCharMap.put("&swarhk;", "&#x2926;");
        obnotiaCharMap.put("&swarr;", "&#x2199;");
        obnotiaCharMap.put("&swArr;", "&#x21d9;");
        obnotiaCharMap.put("&swnwar;", "&#x292a;");
        obnotiaCharMap.put("&uArr;", "&#x21d1;");
        obnotiaCharMap.put("&Uarr;", "&#x219f;");
        obnotiaCharMap.put("&Uarrocir;", "&#x2949;");
        obnotiaCharMap.put("&udarr;", "&#x21c5;");
        obnotiaCharMap.put("&udhar;", "&#x296e;");
        obnotiaCharMap.put("&ufisht;", "&#x297e;");
        obnotiaCharMap.put("&uHar;", "&#x2963;");
        obnotiaCharMap.put("&uharl;", "&#x21bf;");
        obnotiaCharMap.put("&uharr;", "&#x21be;");
        obnotiaCharMap.put("&uuarr;", "&#x21c8;");
        obnotiaCharMap.put("&varr;", "&#x2195;");
        obnotiaCharMap.put("&vArr;", "&#x21d5;");
        // These keys map into the private-use range. The long-arrow keys further down reuse the
        // same values; for example, both "&xlarr;" and "&longleftarrow;" give "&#xf576;".
        obnotiaCharMap.put("&xharr;", "&#xf578;");
        obnotiaCharMap.put("&xhArr;", "&#xf57b;");
        obnotiaCharMap.put("&xlarr;", "&#xf576;");
        obnotiaCharMap.put("&xlArr;", "&#xf579;");
        obnotiaCharMap.put("&xmap;", "&#xf57d;");
        obnotiaCharMap.put("&xrarr;", "&#xf577;");
        obnotiaCharMap.put("&xrArr;", "&#xf57a;");
        obnotiaCharMap.put("&zigrarr;", "&#x21dd;");
        obnotiaCharMap.put("&ac;", "&#x290f;");
        obnotiaCharMap.put("&acE;", "&#x29db;");
        obnotiaCharMap.put("&amalg;", "&#x2a3f;");
        obnotiaCharMap.put("&barvee;", "&#x22bd;");
        obnotiaCharMap.put("&barwed;", "&#x22bc;");
        obnotiaCharMap.put("&Barwed;", "&#x2306;");
        obnotiaCharMap.put("&bsolb;", "&#x29c5;");
        // Binary operators continue here. A capital initial can select a distinct operator:
        // "&Cap;" and "&Cup;" give 0x22d2 and 0x22d3, while "&cap;" and "&cup;", put among the
        // logic symbols, give 0x2229 and 0x222a. Lower-casing input would merge the two pairs.
        obnotiaCharMap.put("&Cap;", "&#x22d2;");
        obnotiaCharMap.put("&capand;", "&#x2a44;");
        obnotiaCharMap.put("&capbrcup;", "&#x2a49;");
        obnotiaCharMap.put("&capcap;", "&#x2a4b;");
        obnotiaCharMap.put("&capcup;", "&#x2a47;");
        obnotiaCharMap.put("&capdot;", "&#x2a40;");
        // "&caps;" and "&cups;" hold the same values as "&cap;" and "&cup;", and "&sqcaps;" and
        // "&sqcups;" likewise repeat "&sqcap;" and "&sqcup;". In this table the trailing s changes
        // nothing about the output.
        obnotiaCharMap.put("&caps;", "&#x2229;");
        obnotiaCharMap.put("&ccaps;", "&#x2a4d;");
        obnotiaCharMap.put("&ccups;", "&#x2a4c;");
        obnotiaCharMap.put("&ccupssm;", "&#x2a50;");
        // "&coprod;", "&prod;" and "&sum;" give 0x2210, 0x220f and 0x2211, three consecutive
        // values. "&Coproduct;", "&Product;" and "&Sum;" are put later with those same values.
        obnotiaCharMap.put("&coprod;", "&#x2210;");
        obnotiaCharMap.put("&Cup;", "&#x22d3;");
        obnotiaCharMap.put("&cupbrcap;", "&#x2a48;");
        obnotiaCharMap.put("&cupcap;", "&#x2a46;");
        obnotiaCharMap.put("&cupcup;", "&#x2a4a;");
        obnotiaCharMap.put("&cupdot;", "&#x228d;");
        obnotiaCharMap.put("&cupor;", "&#x2a45;");
        obnotiaCharMap.put("&cups;", "&#x222a;");
        obnotiaCharMap.put("&cuvee;", "&#x22ce;");
        obnotiaCharMap.put("&cuwed;", "&#x22cf;");
        // &dagger; and &Dagger; are put again among the symbol keys with the same values.
        obnotiaCharMap.put("&dagger;", "&#x2020;");
        obnotiaCharMap.put("&Dagger;", "&#x2021;");
        obnotiaCharMap.put("&diam;", "&#x22c4;");
        obnotiaCharMap.put("&divonx;", "&#x22c7;");
        obnotiaCharMap.put("&eplus;", "&#x2a71;");
        obnotiaCharMap.put("&hercon;", "&#x22b9;");
        obnotiaCharMap.put("&intcal;", "&#x22ba;");
        obnotiaCharMap.put("&iprod;", "&#x2a3c;");
        obnotiaCharMap.put("&loplus;", "&#x2a2d;");
        obnotiaCharMap.put("&lotimes;", "&#x2a34;");
        obnotiaCharMap.put("&lthree;", "&#x22cb;");
        obnotiaCharMap.put("&ltimes;", "&#x22c9;");
        // "&midast;" gives "&#x002a;", the ASCII asterisk (0x2a is 42), the same value as "&ast;".
        // "&lowast;", at 0x2217, is a different character.
        obnotiaCharMap.put("&midast;", "&#x002a;");
        obnotiaCharMap.put("&minusb;", "&#x229f;");
        obnotiaCharMap.put("&minusd;", "&#x2238;");
        obnotiaCharMap.put("&minusdu;", "&#x2a2a;");
        obnotiaCharMap.put("&ncap;", "&#x2a43;");
        obnotiaCharMap.put("&ncup;", "&#x2a42;");
        obnotiaCharMap.put("&oast;", "&#x229b;");
        obnotiaCharMap.put("&ocir;", "&#x229a;");
        obnotiaCharMap.put("&odash;", "&#x229d;");
        obnotiaCharMap.put("&odiv;", "&#x2a38;");
        // "&odot;", "&oplus;" and "&otimes;" give 0x2299, 0x2295 and 0x2297. Each is also reached
        // by an x-prefixed name ("&xodot;", "&xoplus;", "&xotime;"), a big name ("&bigodot;",
        // "&bigoplus;", "&bigotimes;") and a Circle name ("&CircleDot;", "&CirclePlus;",
        // "&CircleTimes;").
        obnotiaCharMap.put("&odot;", "&#x2299;");
        obnotiaCharMap.put("&odsold;", "&#x29bc;");
        obnotiaCharMap.put("&ofcir;", "&#x29bf;");
        obnotiaCharMap.put("&ogt;", "&#x29c1;");
        obnotiaCharMap.put("&ohbar;", "&#x29b5;");
        obnotiaCharMap.put("&olcir;", "&#x29be;");
        obnotiaCharMap.put("&olt;", "&#x29c0;");
        obnotiaCharMap.put("&omid;", "&#x29b6;");
        obnotiaCharMap.put("&ominus;", "&#x2296;");
        obnotiaCharMap.put("&opar;", "&#x29b7;");
        obnotiaCharMap.put("&operp;", "&#x29b9;");
        obnotiaCharMap.put("&oplus;", "&#x2295;");
        obnotiaCharMap.put("&osol;", "&#x2298;");
        obnotiaCharMap.put("&otimes;", "&#x2297;");
        obnotiaCharMap.put("&Otimes;", "&#x2a37;");
        obnotiaCharMap.put("&otimesas;", "&#x2a36;");
        obnotiaCharMap.put("&ovbar;", "&#x233d;");
        obnotiaCharMap.put("&plusacir;", "&#x2a23;");
        obnotiaCharMap.put("&plusb;", "&#x229e;");
        obnotiaCharMap.put("&pluscir;", "&#x2a22;");
        obnotiaCharMap.put("&plusdo;", "&#x2214;");
        obnotiaCharMap.put("&plusdu;", "&#x2a25;");
        obnotiaCharMap.put("&pluse;", "&#x2a72;");
        obnotiaCharMap.put("&plussim;", "&#x2a26;");
        obnotiaCharMap.put("&plustwo;", "&#x2a27;");
        obnotiaCharMap.put("&prod;", "&#x220f;");
        obnotiaCharMap.put("&race;", "&#x29da;");
        obnotiaCharMap.put("&roplus;", "&#x2a2e;");
        obnotiaCharMap.put("&rotimes;", "&#x2a35;");
        obnotiaCharMap.put("&rthree;", "&#x22cc;");
        obnotiaCharMap.put("&rtimes;", "&#x22ca;");
        obnotiaCharMap.put("&sdot;", "&#x22c5;");
        obnotiaCharMap.put("&sdotb;", "&#x22a1;");
        // "&setmn;" and "&ssetmn;" both give 0x2216, as do "&Backslash;", "&setminus;" and
        // "&smallsetminus;". None of them gives the ASCII backslash 0x005c, which is what "&bsol;"
        // gives.
        obnotiaCharMap.put("&setmn;", "&#x2216;");
        obnotiaCharMap.put("&simplus;", "&#x2a24;");
        obnotiaCharMap.put("&smashp;", "&#x2a33;");
        obnotiaCharMap.put("&solb;", "&#x29c4;");
        obnotiaCharMap.put("&sqcap;", "&#x2293;");
        obnotiaCharMap.put("&sqcaps;", "&#x2293;");
        obnotiaCharMap.put("&sqcup;", "&#x2294;");
        obnotiaCharMap.put("&sqcups;", "&#x2294;");
        obnotiaCharMap.put("&ssetmn;", "&#x2216;");
        obnotiaCharMap.put("&sstarf;", "&#x22c6;");
        obnotiaCharMap.put("&subdot;", "&#x2abd;");
        obnotiaCharMap.put("&sum;", "&#x2211;");
        obnotiaCharMap.put("&supdot;", "&#x2abe;");
        obnotiaCharMap.put("&timesb;", "&#x22a0;");
        obnotiaCharMap.put("&timesbar;", "&#x2a31;");
        obnotiaCharMap.put("&timesd;", "&#x2a30;");
        obnotiaCharMap.put("&tridot;", "&#x25ec;");
        obnotiaCharMap.put("&triminus;", "&#x2a3a;");
        obnotiaCharMap.put("&triplus;", "&#x2a39;");
        obnotiaCharMap.put("&trisb;", "&#x29cd;");
        obnotiaCharMap.put("&tritime;", "&#x2a3b;");
        obnotiaCharMap.put("&uplus;", "&#x228e;");
        obnotiaCharMap.put("&veebar;", "&#x22bb;");
        obnotiaCharMap.put("&wedbar;", "&#x2a5f;");
        obnotiaCharMap.put("&wreath;", "&#x2240;");
        // The x-prefixed large operators have long-name twins put later. "&xcap;", "&bigcap;" and
        // "&Intersection;" all give 0x22c2, and "&xcup;", "&bigcup;" and "&Union;" all give
        // 0x22c3.
        obnotiaCharMap.put("&xcap;", "&#x22c2;");
        obnotiaCharMap.put("&xcirc;", "&#x25ef;");
        obnotiaCharMap.put("&xcup;", "&#x22c3;");
        obnotiaCharMap.put("&xdtri;", "&#x25bd;");
        obnotiaCharMap.put("&xodot;", "&#x2299;");
        obnotiaCharMap.put("&xoplus;", "&#x2295;");
        obnotiaCharMap.put("&xotime;", "&#x2297;");
        obnotiaCharMap.put("&xsqcup;", "&#x2294;");
        obnotiaCharMap.put("&xuplus;", "&#x228e;");
        obnotiaCharMap.put("&xutri;", "&#x25b3;");
        obnotiaCharMap.put("&xvee;", "&#x22c1;");
        obnotiaCharMap.put("&xwedge;", "&#x22c0;");
        // The corner keys take four consecutive values: "&ulcorn;" 0x231c, "&urcorn;" 0x231d,
        // "&dlcorn;" 0x231e and "&drcorn;" 0x231f. "&ulcorner;", "&urcorner;", "&llcorner;" and
        // "&lrcorner;" reuse those values in the same order.
        obnotiaCharMap.put("&dlcorn;", "&#x231e;");
        obnotiaCharMap.put("&drcorn;", "&#x231f;");
        obnotiaCharMap.put("&gtlPar;", "&#x2995;");
        obnotiaCharMap.put("&langd;", "&#x2991;");
        obnotiaCharMap.put("&lbrke;", "&#x298b;");
        obnotiaCharMap.put("&lbrksld;", "&#x298f;");
        obnotiaCharMap.put("&lbrkslu;", "&#x298d;");
        // The left and right members of a pair sit one apart, left first: "&lceil;" is 0x2308 and
        // "&rceil;" is 0x2309, "&lfloor;" is 0x230a and "&rfloor;" is 0x230b. "&LeftCeiling;",
        // "&RightCeiling;", "&LeftFloor;" and "&RightFloor;" give the same four values.
        obnotiaCharMap.put("&lceil;", "&#x2308;");
        obnotiaCharMap.put("&lfloor;", "&#x230a;");
        obnotiaCharMap.put("&lmoust;", "&#x23b0;");
        obnotiaCharMap.put("&lparlt;", "&#x2993;");
        obnotiaCharMap.put("&ltrPar;", "&#x2996;");
        obnotiaCharMap.put("&rangd;", "&#x2992;");
        obnotiaCharMap.put("&rbrke;", "&#x298c;");
        obnotiaCharMap.put("&rbrksld;", "&#x298e;");
        obnotiaCharMap.put("&rbrkslu;", "&#x2990;");
        obnotiaCharMap.put("&rceil;", "&#x2309;");
        obnotiaCharMap.put("&rfloor;", "&#x230b;");
        obnotiaCharMap.put("&rmoust;", "&#x23b1;");
        obnotiaCharMap.put("&rpargt;", "&#x2994;");
        obnotiaCharMap.put("&ulcorn;", "&#x231c;");
        obnotiaCharMap.put("&urcorn;", "&#x231d;");
        // Negated relations begin here, and several spellings fall onto one value. "&gne;",
        // "&gnE;", "&gvnE;", "&gneq;", "&gneqq;" and "&gvertneqq;" all give 0x2269. Their "l"
        // counterparts "&lne;", "&lnE;", "&lvnE;", "&lneq;", "&lneqq;" and "&lvertneqq;" all give
        // 0x2268, one lower.
        obnotiaCharMap.put("&gnap;", "&#x2a8a;");
        obnotiaCharMap.put("&gne;", "&#x2269;");
        obnotiaCharMap.put("&gnE;", "&#x2269;");
        obnotiaCharMap.put("&gnsim;", "&#x22e7;");
        obnotiaCharMap.put("&gvnE;", "&#x2269;");
        obnotiaCharMap.put("&lnap;", "&#x2a89;");
        obnotiaCharMap.put("&lne;", "&#x2268;");
        obnotiaCharMap.put("&lnE;", "&#x2268;");
        obnotiaCharMap.put("&lnsim;", "&#x22e6;");
        obnotiaCharMap.put("&lvnE;", "&#x2268;");
        obnotiaCharMap.put("&nap;", "&#x2249;");
        obnotiaCharMap.put("&napE;", "&#x2a70;");
        obnotiaCharMap.put("&napid;", "&#x224b;");
        obnotiaCharMap.put("&ncong;", "&#x2247;");
        obnotiaCharMap.put("&ncongdot;", "&#x2a6d;");
        // "&nequiv;" was already put in the operator group with this same value, so this put
        // changes nothing.
        obnotiaCharMap.put("&nequiv;", "&#x2262;");
        // "&nge;", "&ngE;", "&nges;", "&nvge;", "&ngeq;", "&ngeqq;", "&ngeqslant;",
        // "&NotGreaterEqual;" and "&NotGreaterSlantEqual;" all give 0x2271, so the table does not
        // tell these spellings apart in its output.
        obnotiaCharMap.put("&nge;", "&#x2271;");
        obnotiaCharMap.put("&ngE;", "&#x2271;");
        obnotiaCharMap.put("&nges;", "&#x2271;");
        obnotiaCharMap.put("&nGg;", "&#x22d9;");
        obnotiaCharMap.put("&ngsim;", "&#x2275;");
        // Case matters again. "&ngt;" gives 0x226f while "&nGt;" gives 0x226b, and "&nlt;" gives
        // 0x226e while "&nLt;" gives 0x226a. Lower-casing "&nGt;" before lookup would return the
        // other character without any error.
        obnotiaCharMap.put("&ngt;", "&#x226f;");
        obnotiaCharMap.put("&nGt;", "&#x226b;");
        obnotiaCharMap.put("&nGtv;", "&#x226b;");
        obnotiaCharMap.put("&nle;", "&#x2270;");
        obnotiaCharMap.put("&nlE;", "&#x2270;");
        obnotiaCharMap.put("&nles;", "&#x2270;");
        obnotiaCharMap.put("&nLl;", "&#x22d8;");
        obnotiaCharMap.put("&nlsim;", "&#x2274;");
        obnotiaCharMap.put("&nlt;", "&#x226e;");
        obnotiaCharMap.put("&nLt;", "&#x226a;");
        obnotiaCharMap.put("&nltri;", "&#x22ea;");
        obnotiaCharMap.put("&nltrie;", "&#x22ec;");
        obnotiaCharMap.put("&nLtv;", "&#x226a;");
        obnotiaCharMap.put("&nmid;", "&#x2224;");
        obnotiaCharMap.put("&npar;", "&#x2226;");
        obnotiaCharMap.put("&npr;", "&#x2280;");
        obnotiaCharMap.put("&nprcue;", "&#x22e0;");
        obnotiaCharMap.put("&npre;", "&#x2aaf;");
        obnotiaCharMap.put("&nrtri;", "&#x22eb;");
        obnotiaCharMap.put("&nrtrie;", "&#x22ed;");
        obnotiaCharMap.put("&nsc;", "&#x2281;");
        obnotiaCharMap.put("&nsccue;", "&#x22e1;");
        obnotiaCharMap.put("&nsce;", "&#x2ab0;");
        obnotiaCharMap.put("&nsim;", "&#x2241;");
        obnotiaCharMap.put("&nsime;", "&#x2244;");
        obnotiaCharMap.put("&nsmid;", "&#x2224;");
        obnotiaCharMap.put("&nspar;", "&#x2226;");
        obnotiaCharMap.put("&nsqsube;", "&#x22e2;");
        obnotiaCharMap.put("&nsqsupe;", "&#x22e3;");
        // "&nsub;" is 0x2284, "&nsup;" 0x2285, "&nsube;" 0x2288 and "&nsupe;" 0x2289, and the E
        // forms "&nsubE;" and "&nsupE;" repeat the e forms' values. The long names "&NotSubset;",
        // "&NotSuperset;", "&NotSubsetEqual;" and "&NotSupersetEqual;" give the same four values.
        obnotiaCharMap.put("&nsub;", "&#x2284;");
        obnotiaCharMap.put("&nsube;", "&#x2288;");
        obnotiaCharMap.put("&nsubE;", "&#x2288;");
        obnotiaCharMap.put("&nsup;", "&#x2285;");
        obnotiaCharMap.put("&nsupe;", "&#x2289;");
        obnotiaCharMap.put("&nsupE;", "&#x2289;");
        obnotiaCharMap.put("&ntgl;", "&#x2279;");
        obnotiaCharMap.put("&ntlg;", "&#x2278;");
        obnotiaCharMap.put("&nvap;", "&#x2249;");
        // "&nvdash;", "&nvDash;", "&nVdash;" and "&nVDash;" are four case variants with four
        // consecutive values, 0x22ac to 0x22af, so the case of each inner letter changes the
        // result.
        obnotiaCharMap.put("&nvdash;", "&#x22ac;");
        obnotiaCharMap.put("&nvDash;", "&#x22ad;");
        obnotiaCharMap.put("&nVdash;", "&#x22ae;");
        obnotiaCharMap.put("&nVDash;", "&#x22af;");
        obnotiaCharMap.put("&nvge;", "&#x2271;");
        obnotiaCharMap.put("&nvgt;", "&#x226f;");
        obnotiaCharMap.put("&nvle;", "&#x2270;");
        obnotiaCharMap.put("&nvlt;", "&#x226e;");
        obnotiaCharMap.put("&nvltrie;", "&#x22ec;");
        obnotiaCharMap.put("&nvrtrie;", "&#x22ed;");
        obnotiaCharMap.put("&nvsim;", "&#x2241;");
        obnotiaCharMap.put("&parsim;", "&#x2af3;");
        obnotiaCharMap.put("&prnap;", "&#x22e8;");
        obnotiaCharMap.put("&prnE;", "&#x2ab5;");
        obnotiaCharMap.put("&prnsim;", "&#x22e8;");
        obnotiaCharMap.put("&rnmid;", "&#x2aee;");
        obnotiaCharMap.put("&scnap;", "&#x22e9;");
        obnotiaCharMap.put("&scnE;", "&#x2ab6;");
        obnotiaCharMap.put("&scnsim;", "&#x22e9;");
        obnotiaCharMap.put("&simne;", "&#x2246;");
        obnotiaCharMap.put("&solbar;", "&#x233f;");
        obnotiaCharMap.put("&subne;", "&#x228a;");
        obnotiaCharMap.put("&subnE;", "&#x228a;");
        obnotiaCharMap.put("&supne;", "&#x228b;");
        obnotiaCharMap.put("&supnE;", "&#x228b;");
        obnotiaCharMap.put("&vnsub;", "&#x2284;");
        obnotiaCharMap.put("&vnsup;", "&#x2285;");
        obnotiaCharMap.put("&vsubne;", "&#x228a;");
        obnotiaCharMap.put("&vsubnE;", "&#x228a;");
        obnotiaCharMap.put("&vsupne;", "&#x228b;");
        obnotiaCharMap.put("&vsupnE;", "&#x228b;");
        // "&ang;" and "&angle;" give 0x2220, "&angmsd;" and "&measuredangle;" give 0x2221, and
        // "&angsph;" gives 0x2222, three values in a row.
        obnotiaCharMap.put("&ang;", "&#x2220;");
        obnotiaCharMap.put("&ange;", "&#x29a4;");
        obnotiaCharMap.put("&angmsd;", "&#x2221;");
        // The eight keys "&angmsdaa;" to "&angmsdah;" take consecutive values, and the last letter
        // selects the step. "aa" gives 0x29a8 and "ah" gives 0x29af, which is 0x29a8 plus 7, h
        // being the eighth letter when a counts as zero.
        obnotiaCharMap.put("&angmsdaa;", "&#x29a8;");
        obnotiaCharMap.put("&angmsdab;", "&#x29a9;");
        obnotiaCharMap.put("&angmsdac;", "&#x29aa;");
        obnotiaCharMap.put("&angmsdad;", "&#x29ab;");
        obnotiaCharMap.put("&angmsdae;", "&#x29ac;");
        obnotiaCharMap.put("&angmsdaf;", "&#x29ad;");
        obnotiaCharMap.put("&angmsdag;", "&#x29ae;");
        obnotiaCharMap.put("&angmsdah;", "&#x29af;");
        obnotiaCharMap.put("&angrtvb;", "&#x299d;");
        obnotiaCharMap.put("&angrtvbd;", "&#x299d;");
        obnotiaCharMap.put("&bbrk;", "&#x23b5;");
        obnotiaCharMap.put("&bemptyv;", "&#x29b0;");
        obnotiaCharMap.put("&beth;", "&#x2136;");
        obnotiaCharMap.put("&boxbox;", "&#x29c9;");
        obnotiaCharMap.put("&bprime;", "&#x2035;");
        obnotiaCharMap.put("&bsemi;", "&#x204f;");
        obnotiaCharMap.put("&cemptyv;", "&#x29b2;");
        obnotiaCharMap.put("&cirE;", "&#x29c3;");
        obnotiaCharMap.put("&cirscir;", "&#x29c2;");
        obnotiaCharMap.put("&comp;", "&#x2201;");
        obnotiaCharMap.put("&daleth;", "&#x2138;");
        obnotiaCharMap.put("&demptyv;", "&#x29b1;");
        obnotiaCharMap.put("&ell;", "&#x2113;");
        // "&empty;" and "&emptyv;" both give 0x2205, and so do "&emptyset;" and "&varnothing;".
        // The variants "&bemptyv;", "&demptyv;", "&cemptyv;", "&raemptyv;" and "&laemptyv;" take
        // 0x29b0 to 0x29b4, in that value order.
        obnotiaCharMap.put("&empty;", "&#x2205;");
        obnotiaCharMap.put("&emptyv;", "&#x2205;");
        obnotiaCharMap.put("&gimel;", "&#x2137;");
        obnotiaCharMap.put("&iiota;", "&#x2129;");
        obnotiaCharMap.put("&image;", "&#x2111;");
        obnotiaCharMap.put("&imath;", "&#x0131;");
        // "&jmath;" gives "&#x006a;", the plain ASCII j (0x6a is 106), while "&imath;" gives
        // 0x0131, outside ASCII. The two similar names therefore decode into different ranges.
        obnotiaCharMap.put("&jmath;", "&#x006a;");
        obnotiaCharMap.put("&laemptyv;", "&#x29b4;");
        obnotiaCharMap.put("&lltri;", "&#x25fa;");
        obnotiaCharMap.put("&lrtri;", "&#x22bf;");
        obnotiaCharMap.put("&mho;", "&#x2127;");
        obnotiaCharMap.put("&nang;", "&#x2220;");
        obnotiaCharMap.put("&nexist;", "&#x2204;");
        obnotiaCharMap.put("&oS;", "&#x24c8;");
        // "&planck;", "&plankv;", "&hbar;" and "&hslash;" all give 0x210f, while "&planckh;" gives
        // 0x210e, one lower. The final h of "&planckh;" selects a different character.
        obnotiaCharMap.put("&planck;", "&#x210f;");
        obnotiaCharMap.put("&plankv;", "&#x210f;");
        obnotiaCharMap.put("&raemptyv;", "&#x29b3;");
        obnotiaCharMap.put("&range;", "&#x29a5;");
        obnotiaCharMap.put("&real;", "&#x211c;");
        obnotiaCharMap.put("&tbrk;", "&#x23b4;");
        obnotiaCharMap.put("&ultri;", "&#x25f8;");
        obnotiaCharMap.put("&urtri;", "&#x25f9;");
        obnotiaCharMap.put("&vzigzag;", "&#x299a;");
        obnotiaCharMap.put("&weierp;", "&#x2118;");
        obnotiaCharMap.put("&ape;", "&#x224a;");
        obnotiaCharMap.put("&apE;", "&#x224a;");
        obnotiaCharMap.put("&apid;", "&#x224b;");
        obnotiaCharMap.put("&asymp;", "&#x224d;");
        obnotiaCharMap.put("&Barv;", "&#x2ae7;");
        obnotiaCharMap.put("&bcong;", "&#x224c;");
        obnotiaCharMap.put("&bepsi;", "&#x03f6;");
        obnotiaCharMap.put("&bowtie;", "&#x22c8;");
        obnotiaCharMap.put("&bsim;", "&#x223d;");
        obnotiaCharMap.put("&bsime;", "&#x22cd;");
        obnotiaCharMap.put("&bsolhsub;", "&#x005c;");
        obnotiaCharMap.put("&bump;", "&#x224e;");
        obnotiaCharMap.put("&bumpe;", "&#x224f;");
        obnotiaCharMap.put("&bumpE;", "&#x2aae;");
        obnotiaCharMap.put("&cire;", "&#x2257;");
        // "&Colon;" gives 0x2237, the same as "&Proportion;", but "&colon;" gives the ASCII
        // 0x003a. "&colone;" at 0x2254 and "&Colone;" at 0x2a74 are another pair split only by
        // case.
        obnotiaCharMap.put("&Colon;", "&#x2237;");
        obnotiaCharMap.put("&colone;", "&#x2254;");
        obnotiaCharMap.put("&Colone;", "&#x2a74;");
        obnotiaCharMap.put("&congdot;", "&#x2a6d;");
        obnotiaCharMap.put("&csub;", "&#x2acf;");
        obnotiaCharMap.put("&csube;", "&#x2ad1;");
        obnotiaCharMap.put("&csup;", "&#x2ad0;");
        obnotiaCharMap.put("&csupe;", "&#x2ad2;");
        obnotiaCharMap.put("&cuepr;", "&#x22de;");
        obnotiaCharMap.put("&cuesc;", "&#x22df;");
        // "&dashv;" gives 0x22a3, which "&LeftTee;" also holds, while "&Dashv;" gives 0x2ae4,
        // which "&DoubleLeftTee;" also holds.
        obnotiaCharMap.put("&dashv;", "&#x22a3;");
        obnotiaCharMap.put("&Dashv;", "&#x2ae4;");
        obnotiaCharMap.put("&easter;", "&#x225b;");
        obnotiaCharMap.put("&ecir;", "&#x2256;");
        obnotiaCharMap.put("&ecolon;", "&#x2255;");
        obnotiaCharMap.put("&eDDot;", "&#x2a77;");
        obnotiaCharMap.put("&eDot;", "&#x2251;");
        obnotiaCharMap.put("&efDot;", "&#x2252;");
        obnotiaCharMap.put("&eg;", "&#x2a9a;");
        obnotiaCharMap.put("&egs;", "&#x22dd;");
        obnotiaCharMap.put("&egsdot;", "&#x2a98;");
        obnotiaCharMap.put("&el;", "&#x2a99;");
        obnotiaCharMap.put("&els;", "&#x22dc;");
        obnotiaCharMap.put("&elsdot;", "&#x2a97;");
        obnotiaCharMap.put("&equest;", "&#x225f;");
        obnotiaCharMap.put("&equivDD;", "&#x2a78;");
        obnotiaCharMap.put("&erDot;", "&#x2253;");
        obnotiaCharMap.put("&esdot;", "&#x2250;");
        obnotiaCharMap.put("&esim;", "&#x2242;");
        obnotiaCharMap.put("&Esim;", "&#x2a73;");
        obnotiaCharMap.put("&fork;", "&#x22d4;");
        obnotiaCharMap.put("&forkv;", "&#x2ad9;");
        obnotiaCharMap.put("&frown;", "&#x2322;");
        obnotiaCharMap.put("&gap;", "&#x2273;");
        obnotiaCharMap.put("&gE;", "&#x2267;");
        obnotiaCharMap.put("&gel;", "&#x22db;");
        obnotiaCharMap.put("&gEl;", "&#x22db;");
        obnotiaCharMap.put("&ges;", "&#x2a7e;");
        obnotiaCharMap.put("&gescc;", "&#x2aa9;");
        obnotiaCharMap.put("&gesdot;", "&#x2a80;");
        obnotiaCharMap.put("&gesdoto;", "&#x2a82;");
        obnotiaCharMap.put("&gesdotol;", "&#x2a84;");
        obnotiaCharMap.put("&gesl;", "&#x22db;");
        obnotiaCharMap.put("&gesles;", "&#x2a94;");
        obnotiaCharMap.put("&Gg;", "&#x22d9;");
        obnotiaCharMap.put("&gl;", "&#x2277;");
        obnotiaCharMap.put("&gla;", "&#x2aa5;");
        obnotiaCharMap.put("&glE;", "&#x2a92;");
        obnotiaCharMap.put("&glj;", "&#x2aa4;");
        obnotiaCharMap.put("&gsim;", "&#x2273;");
        obnotiaCharMap.put("&gsime;", "&#x2a8e;");
        obnotiaCharMap.put("&gsiml;", "&#x2a90;");
        // "&Gt;" at 0x226b and "&gt;" at 0x003e differ only in case, as do "&Lt;" at 0x226a and
        // "&lt;" at 0x003c. In each pair one key maps outside ASCII and the other to the plain
        // ASCII sign, so case folding would turn a relation sign into a markup character. "&gg;"
        // and "&NestedGreaterGreater;" also give 0x226b.
        obnotiaCharMap.put("&Gt;", "&#x226b;");
        obnotiaCharMap.put("&gtcc;", "&#x2aa7;");
        obnotiaCharMap.put("&gtcir;", "&#x2a7a;");
        obnotiaCharMap.put("&gtdot;", "&#x22d7;");
        obnotiaCharMap.put("&gtquest;", "&#x2a7c;");
        obnotiaCharMap.put("&gtrarr;", "&#x2978;");
        obnotiaCharMap.put("&homtht;", "&#x223b;");
        obnotiaCharMap.put("&lap;", "&#x2272;");
        obnotiaCharMap.put("&lat;", "&#x2aab;");
        obnotiaCharMap.put("&late;", "&#x2aad;");
        obnotiaCharMap.put("&lates;", "&#x2aad;");
        obnotiaCharMap.put("&lE;", "&#x2266;");
        obnotiaCharMap.put("&leg;", "&#x22da;");
        obnotiaCharMap.put("&lEg;", "&#x22da;");
        obnotiaCharMap.put("&les;", "&#x2a7d;");
        obnotiaCharMap.put("&lescc;", "&#x2aa8;");
        obnotiaCharMap.put("&lesdot;", "&#x2a7f;");
        obnotiaCharMap.put("&lesdoto;", "&#x2a81;");
        obnotiaCharMap.put("&lesdotor;", "&#x2a83;");
        obnotiaCharMap.put("&lesg;", "&#x22da;");
        obnotiaCharMap.put("&lesges;", "&#x2a93;");
        obnotiaCharMap.put("&lg;", "&#x2276;");
        obnotiaCharMap.put("&lgE;", "&#x2a91;");
        obnotiaCharMap.put("&Ll;", "&#x22d8;");
        obnotiaCharMap.put("&lsim;", "&#x2272;");
        obnotiaCharMap.put("&lsime;", "&#x2a8d;");
        obnotiaCharMap.put("&lsimg;", "&#x2a8f;");
        obnotiaCharMap.put("&Lt;", "&#x226a;");
        obnotiaCharMap.put("&ltcc;", "&#x2aa6;");
        obnotiaCharMap.put("&ltcir;", "&#x2a79;");
        obnotiaCharMap.put("&ltdot;", "&#x22d6;");
        obnotiaCharMap.put("&ltlarr;", "&#x2976;");
        obnotiaCharMap.put("&ltquest;", "&#x2a7b;");
        obnotiaCharMap.put("&ltrie;", "&#x22b4;");
        obnotiaCharMap.put("&mcomma;", "&#x2a29;");
        obnotiaCharMap.put("&mDDot;", "&#x223a;");
        obnotiaCharMap.put("&mid;", "&#x2223;");
        obnotiaCharMap.put("&mlcp;", "&#x2adb;");
        obnotiaCharMap.put("&models;", "&#x22a7;");
        obnotiaCharMap.put("&mstpos;", "&#x223e;");
        // "&pr;" at 0x227a and "&Pr;" at 0x2abb, and likewise "&sc;" at 0x227b and "&Sc;" at
        // 0x2abc, are pairs split only by case. The small forms share their values with "&prec;",
        // "&Precedes;", "&succ;" and "&Succeeds;".
        obnotiaCharMap.put("&pr;", "&#x227a;");
        obnotiaCharMap.put("&Pr;", "&#x2abb;");
        obnotiaCharMap.put("&prap;", "&#x227e;");
        obnotiaCharMap.put("&prcue;", "&#x227c;");
        obnotiaCharMap.put("&pre;", "&#x2aaf;");
        obnotiaCharMap.put("&prE;", "&#x2aaf;");
        obnotiaCharMap.put("&prsim;", "&#x227e;");
        obnotiaCharMap.put("&prurel;", "&#x22b0;");
        obnotiaCharMap.put("&ratio;", "&#x2236;");
        obnotiaCharMap.put("&rtrie;", "&#x22b5;");
        obnotiaCharMap.put("&rtriltri;", "&#x29ce;");
        obnotiaCharMap.put("&sc;", "&#x227b;");
        obnotiaCharMap.put("&Sc;", "&#x2abc;");
        obnotiaCharMap.put("&scap;", "&#x227f;");
        obnotiaCharMap.put("&sccue;", "&#x227d;");
        obnotiaCharMap.put("&sce;", "&#x227d;");
        obnotiaCharMap.put("&scE;", "&#x227e;");
        obnotiaCharMap.put("&scsim;", "&#x227f;");
        obnotiaCharMap.put("&sdote;", "&#x2a66;");
        obnotiaCharMap.put("&simg;", "&#x2a9e;");
        obnotiaCharMap.put("&simgE;", "&#x2aa0;");
        obnotiaCharMap.put("&siml;", "&#x2a9d;");
        obnotiaCharMap.put("&simlE;", "&#x2a9f;");
        obnotiaCharMap.put("&smid;", "&#x2223;");
        obnotiaCharMap.put("&smile;", "&#x2323;");
        obnotiaCharMap.put("&smt;", "&#x2aaa;");
        obnotiaCharMap.put("&smte;", "&#x2aac;");
        obnotiaCharMap.put("&smtes;", "&#x2aac;");
        obnotiaCharMap.put("&spar;", "&#x2225;");
        obnotiaCharMap.put("&sqsub;", "&#x228f;");
        obnotiaCharMap.put("&sqsube;", "&#x2291;");
        obnotiaCharMap.put("&sqsup;", "&#x2290;");
        obnotiaCharMap.put("&sqsupe;", "&#x2292;");
        // "&Sub;" and "&Sup;" give 0x22d0 and 0x22d1, which "&Subset;" and "&Supset;" also hold.
        // The small "&sub;" and "&sup;", put among the logic symbols, give 0x2282 and 0x2283.
        obnotiaCharMap.put("&Sub;", "&#x22d0;");
        obnotiaCharMap.put("&subE;", "&#x2286;");
        obnotiaCharMap.put("&subedot;", "&#x2ac3;");
        obnotiaCharMap.put("&submult;", "&#x2ac1;");
        obnotiaCharMap.put("&subplus;", "&#x2abf;");
        obnotiaCharMap.put("&subrarr;", "&#x2979;");
        obnotiaCharMap.put("&subsim;", "&#x2ac7;");
        obnotiaCharMap.put("&subsub;", "&#x2ad5;");
        obnotiaCharMap.put("&subsup;", "&#x2ad3;");
        obnotiaCharMap.put("&Sup;", "&#x22d1;");
        obnotiaCharMap.put("&supdsub;", "&#x2ad8;");
        obnotiaCharMap.put("&supE;", "&#x2287;");
        obnotiaCharMap.put("&supedot;", "&#x2ac4;");
        obnotiaCharMap.put("&suphsol;", "&#x2283;");
        obnotiaCharMap.put("&suphsub;", "&#x2ad7;");
        obnotiaCharMap.put("&suplarr;", "&#x297b;");
        obnotiaCharMap.put("&supmult;", "&#x2ac2;");
        obnotiaCharMap.put("&supplus;", "&#x2ac0;");
        obnotiaCharMap.put("&supsim;", "&#x2ac8;");
        obnotiaCharMap.put("&supsub;", "&#x2ad4;");
        obnotiaCharMap.put("&supsup;", "&#x2ad6;");
        obnotiaCharMap.put("&thkap;", "&#x2248;");
        obnotiaCharMap.put("&thksim;", "&#x223c;");
        obnotiaCharMap.put("&topfork;", "&#x2ada;");
        obnotiaCharMap.put("&trie;", "&#x225c;");
        obnotiaCharMap.put("&twixt;", "&#x226c;");
        obnotiaCharMap.put("&vBar;", "&#x2ae8;");
        obnotiaCharMap.put("&Vbar;", "&#x2aeb;");
        obnotiaCharMap.put("&vBarv;", "&#x2ae9;");
        // The turnstiles are another four-way case split: "&vdash;" 0x22a2, "&vDash;" 0x22a8,
        // "&Vdash;" 0x22a9 and "&VDash;" 0x22ab. "&RightTee;" repeats 0x22a2 and
        // "&DoubleRightTee;" repeats 0x22a8.
        obnotiaCharMap.put("&vdash;", "&#x22a2;");
        obnotiaCharMap.put("&vDash;", "&#x22a8;");
        obnotiaCharMap.put("&Vdash;", "&#x22a9;");
        obnotiaCharMap.put("&VDash;", "&#x22ab;");
        obnotiaCharMap.put("&Vdashl;", "&#x2ae6;");
        obnotiaCharMap.put("&vltri;", "&#x22b2;");
        obnotiaCharMap.put("&vprop;", "&#x221d;");
        obnotiaCharMap.put("&vrtri;", "&#x22b3;");
        obnotiaCharMap.put("&Vvdash;", "&#x22aa;");
        // Box-drawing keys come in up to four case variants. "&boxdl;", "&boxdL;", "&boxDl;" and
        // "&boxDL;" are four keys with four different values, and only an exact-case match finds
        // the intended one.
        obnotiaCharMap.put("&boxdl;", "&#x2510;");
        obnotiaCharMap.put("&boxdL;", "&#x2555;");
        obnotiaCharMap.put("&boxDl;", "&#x2556;");
        obnotiaCharMap.put("&boxDL;", "&#x2557;");
        obnotiaCharMap.put("&boxdr;", "&#x250c;");
        obnotiaCharMap.put("&boxdR;", "&#x2552;");
        obnotiaCharMap.put("&boxDr;", "&#x2553;");
        obnotiaCharMap.put("&boxDR;", "&#x2554;");
        // "&boxh;" gives 0x2500 and "&boxH;" gives 0x2550. "&HorizontalLine;", put near the end of
        // the table, is a second name for 0x2500. "&boxv;" at 0x2502 and "&boxV;" at 0x2551 split
        // the same way.
        obnotiaCharMap.put("&boxh;", "&#x2500;");
        obnotiaCharMap.put("&boxH;", "&#x2550;");
        obnotiaCharMap.put("&boxhd;", "&#x252c;");
        obnotiaCharMap.put("&boxhD;", "&#x2565;");
        obnotiaCharMap.put("&boxHd;", "&#x2564;");
        obnotiaCharMap.put("&boxHD;", "&#x2566;");
        obnotiaCharMap.put("&boxhu;", "&#x2534;");
        obnotiaCharMap.put("&boxhU;", "&#x2568;");
        obnotiaCharMap.put("&boxHu;", "&#x2567;");
        obnotiaCharMap.put("&boxHU;", "&#x2569;");
        obnotiaCharMap.put("&boxul;", "&#x2518;");
        obnotiaCharMap.put("&boxuL;", "&#x255b;");
        obnotiaCharMap.put("&boxUl;", "&#x255c;");
        obnotiaCharMap.put("&boxUL;", "&#x255d;");
        obnotiaCharMap.put("&boxur;", "&#x2514;");
        obnotiaCharMap.put("&boxuR;", "&#x2558;");
        obnotiaCharMap.put("&boxUr;", "&#x2559;");
        obnotiaCharMap.put("&boxUR;", "&#x255a;");
        obnotiaCharMap.put("&boxv;", "&#x2502;");
        obnotiaCharMap.put("&boxV;", "&#x2551;");
        obnotiaCharMap.put("&boxvh;", "&#x253c;");
        obnotiaCharMap.put("&boxvH;", "&#x256a;");
        obnotiaCharMap.put("&boxVh;", "&#x256b;");
        obnotiaCharMap.put("&boxVH;", "&#x256c;");
        obnotiaCharMap.put("&boxvl;", "&#x2524;");
        obnotiaCharMap.put("&boxvL;", "&#x2561;");
        obnotiaCharMap.put("&boxVl;", "&#x2562;");
        obnotiaCharMap.put("&boxVL;", "&#x2563;");
        obnotiaCharMap.put("&boxvr;", "&#x251c;");
        obnotiaCharMap.put("&boxvR;", "&#x255e;");
        obnotiaCharMap.put("&boxVr;", "&#x255f;");
        obnotiaCharMap.put("&boxVR;", "&#x2560;");
        // Small and capital keys here map to different code points, but not by one fixed offset.
        // "&acy;" is "&#x0430;" and "&Acy;" is "&#x0410;", 0x20 apart, while "&iocy;" and "&IOcy;"
        // are 0x50 apart. A new pair's values have to be written out, not derived.
        obnotiaCharMap.put("&acy;", "&#x0430;"); //is cyrilic character
        obnotiaCharMap.put("&Acy;", "&#x0410;");
        obnotiaCharMap.put("&bcy;", "&#x0431;");
        obnotiaCharMap.put("&Bcy;", "&#x0411;");
        // Capitals spelled with more than one letter are written with the whole letter group
        // upper-case before "cy". "&CHcy;", "&SHCHcy;" and "&HARDcy;" are keys, while "&Chcy;" is
        // not, so a lookup of "&Chcy;" returns null.
        obnotiaCharMap.put("&chcy;", "&#x0447;");
        obnotiaCharMap.put("&CHcy;", "&#x0427;");
        obnotiaCharMap.put("&dcy;", "&#x0434;");
        obnotiaCharMap.put("&Dcy;", "&#x0414;");
        obnotiaCharMap.put("&ecy;", "&#x044d;");
        obnotiaCharMap.put("&Ecy;", "&#x042d;");
        obnotiaCharMap.put("&fcy;", "&#x0444;");
        obnotiaCharMap.put("&Fcy;", "&#x0424;");
        obnotiaCharMap.put("&gcy;", "&#x0433;");
        obnotiaCharMap.put("&Gcy;", "&#x0413;");
        obnotiaCharMap.put("&hardcy;", "&#x044a;");
        obnotiaCharMap.put("&HARDcy;", "&#x042a;");
        obnotiaCharMap.put("&icy;", "&#x0438;");
        obnotiaCharMap.put("&Icy;", "&#x0418;");
        obnotiaCharMap.put("&iecy;", "&#x0435;");
        obnotiaCharMap.put("&IEcy;", "&#x0415;");
        obnotiaCharMap.put("&iocy;", "&#x0451;");
        obnotiaCharMap.put("&IOcy;", "&#x0401;");
        obnotiaCharMap.put("&jcy;", "&#x0439;");
        obnotiaCharMap.put("&Jcy;", "&#x0419;");
        obnotiaCharMap.put("&kcy;", "&#x043a;");
        obnotiaCharMap.put("&Kcy;", "&#x041a;");
        obnotiaCharMap.put("&khcy;", "&#x0445;");
        obnotiaCharMap.put("&KHcy;", "&#x0425;");
        obnotiaCharMap.put("&lcy;", "&#x043b;");
        obnotiaCharMap.put("&Lcy;", "&#x041b;");
        obnotiaCharMap.put("&mcy;", "&#x043c;");
        obnotiaCharMap.put("&Mcy;", "&#x041c;");
        obnotiaCharMap.put("&ncy;", "&#x043d;");
        obnotiaCharMap.put("&Ncy;", "&#x041d;");
        // "&numero;" sits among the Cyrillic keys, but its value 0x2116 lies outside the 0x0401 to
        // 0x045f span that those keys use, so the group cannot be checked by value range alone.
        obnotiaCharMap.put("&numero;", "&#x2116;");
        obnotiaCharMap.put("&ocy;", "&#x043e;");
        obnotiaCharMap.put("&Ocy;", "&#x041e;");
        obnotiaCharMap.put("&pcy;", "&#x043f;");
        obnotiaCharMap.put("&Pcy;", "&#x041f;");
        obnotiaCharMap.put("&rcy;", "&#x0440;");
        obnotiaCharMap.put("&Rcy;", "&#x0420;");
        obnotiaCharMap.put("&scy;", "&#x0441;");
        obnotiaCharMap.put("&Scy;", "&#x0421;");
        obnotiaCharMap.put("&shchcy;", "&#x0449;");
        obnotiaCharMap.put("&SHCHcy;", "&#x0429;");
        obnotiaCharMap.put("&shcy;", "&#x0448;");
        obnotiaCharMap.put("&SHcy;", "&#x0428;");
        obnotiaCharMap.put("&softcy;", "&#x044c;");
        obnotiaCharMap.put("&SOFTcy;", "&#x042c;");
        obnotiaCharMap.put("&tcy;", "&#x0442;");
        obnotiaCharMap.put("&Tcy;", "&#x0422;");
        obnotiaCharMap.put("&tscy;", "&#x0446;");
        obnotiaCharMap.put("&TScy;", "&#x0426;");
        obnotiaCharMap.put("&ucy;", "&#x0443;");
        obnotiaCharMap.put("&Ucy;", "&#x0423;");
        obnotiaCharMap.put("&vcy;", "&#x0432;");
        obnotiaCharMap.put("&Vcy;", "&#x0412;");
        obnotiaCharMap.put("&yacy;", "&#x044f;");
        obnotiaCharMap.put("&YAcy;", "&#x042f;");
        obnotiaCharMap.put("&ycy;", "&#x044b;");
        obnotiaCharMap.put("&Ycy;", "&#x042b;");
        obnotiaCharMap.put("&yucy;", "&#x044e;");
        obnotiaCharMap.put("&YUcy;", "&#x042e;");
        obnotiaCharMap.put("&zcy;", "&#x0437;");
        obnotiaCharMap.put("&Zcy;", "&#x0417;");
        obnotiaCharMap.put("&zhcy;", "&#x0436;");
        obnotiaCharMap.put("&ZHcy;", "&#x0416;");
        // From here to "&YIcy;" every small and capital pair is 0x50 apart, with the small one
        // higher: "&dzcy;" at 0x045f minus "&DZcy;" at 0x040f gives 0x50. Some capitals raise two
        // letters ("&DJcy;", "&GJcy;", "&KJcy;") and others only the first ("&Iukcy;", "&Jsercy;",
        // "&Ubrcy;").
        obnotiaCharMap.put("&djcy;", "&#x0452;");
        obnotiaCharMap.put("&DJcy;", "&#x0402;");
        obnotiaCharMap.put("&dscy;", "&#x0455;");
        obnotiaCharMap.put("&DScy;", "&#x0405;");
        obnotiaCharMap.put("&dzcy;", "&#x045f;");
        obnotiaCharMap.put("&DZcy;", "&#x040f;");
        obnotiaCharMap.put("&gjcy;", "&#x0453;");
        obnotiaCharMap.put("&GJcy;", "&#x0403;");
        obnotiaCharMap.put("&iukcy;", "&#x0456;");
        obnotiaCharMap.put("&Iukcy;", "&#x0406;");
        obnotiaCharMap.put("&jsercy;", "&#x0458;");
        obnotiaCharMap.put("&Jsercy;", "&#x0408;");
        obnotiaCharMap.put("&jukcy;", "&#x0454;");
        obnotiaCharMap.put("&Jukcy;", "&#x0404;");
        obnotiaCharMap.put("&kjcy;", "&#x045c;");
        obnotiaCharMap.put("&KJcy;", "&#x040c;");
        obnotiaCharMap.put("&ljcy;", "&#x0459;");
        obnotiaCharMap.put("&LJcy;", "&#x0409;");
        obnotiaCharMap.put("&njcy;", "&#x045a;");
        obnotiaCharMap.put("&NJcy;", "&#x040a;");
        obnotiaCharMap.put("&tshcy;", "&#x045b;");
        obnotiaCharMap.put("&TSHcy;", "&#x040b;");
        obnotiaCharMap.put("&ubrcy;", "&#x045e;");
        obnotiaCharMap.put("&Ubrcy;", "&#x040e;");
        obnotiaCharMap.put("&yicy;", "&#x0457;");
        obnotiaCharMap.put("&YIcy;", "&#x0407;");
        // "&die;" and "&uml;" here, and later "&Dot;" and "&DoubleDot;", all give "&#x00a8;".
        // Mapping values back to keys is therefore not one-to-one.
        obnotiaCharMap.put("&acute;", "&#x00b4;");
        obnotiaCharMap.put("&breve;", "&#x02d8;");
        obnotiaCharMap.put("&caron;", "&#x02c7;");
        obnotiaCharMap.put("&cedil;", "&#x00b8;");
        // "&circ;" gives "&#x005e;" and "&grave;" gives "&#x0060;", both ASCII (0x5e is 94, 0x60
        // is 96). "&tilde;" gives 0x02dc, not the ASCII tilde 0x7e. "&DiacriticalGrave;" and
        // "&DiacriticalTilde;" repeat the grave and tilde values.
        obnotiaCharMap.put("&circ;", "&#x005e;");
        obnotiaCharMap.put("&dblac;", "&#x02dd;");
        obnotiaCharMap.put("&die;", "&#x00a8;");
        obnotiaCharMap.put("&dot;", "&#x02d9;");
        obnotiaCharMap.put("&grave;", "&#x0060;");
        obnotiaCharMap.put("&macr;", "&#x00af;");
        obnotiaCharMap.put("&ogon;", "&#x02db;");
        obnotiaCharMap.put("&ring;", "&#x02da;");
        obnotiaCharMap.put("&tilde;", "&#x02dc;");
        obnotiaCharMap.put("&uml;", "&#x00a8;");
        // Second Greek block. Every key here repeats a key of the first block with the same value,
        // and because these puts come later they are what the map keeps. A Greek value has to be
        // changed here, or in both blocks, for the change to show once the constructor finishes.
        obnotiaCharMap.put("&alpha;", "&#x03b1;"); //small alpha
        obnotiaCharMap.put("&beta;", "&#x03b2;"); //small beta
        obnotiaCharMap.put("&chi;", "&#x03c7;"); //small chi
        obnotiaCharMap.put("&delta;", "&#x03b4;"); //small delta
        obnotiaCharMap.put("&Delta;", "&#x0394;"); //capital Delta
        obnotiaCharMap.put("&epsi;", "&#x03b5;"); //small epsilon which contains line
        obnotiaCharMap.put("&epsiv;", "&#x025b;"); //is curly epsilon, mathematics format
        obnotiaCharMap.put("&eta;", "&#x03b7;"); //small eta
        obnotiaCharMap.put("&gamma;", "&#x03b3;"); //small gamma
        obnotiaCharMap.put("&Gamma;", "&#x0393;");//capital Gamma
        // "&digamma;", put among the long names, is a third key for "&#x03dc;" beside "&gammad;"
        // and "&Gammad;".
        obnotiaCharMap.put("&gammad;", "&#x03dc;"); //is GrekLetter Digamma
        obnotiaCharMap.put("&Gammad;", "&#x03dc;");
        obnotiaCharMap.put("&iota;", "&#x03b9;"); //small iota
        obnotiaCharMap.put("&kappa;", "&#x03ba;"); //small kappa
        obnotiaCharMap.put("&kappav;", "&#x03f0;"); //variant of kappa
        obnotiaCharMap.put("&lambda;", "&#x03bb;"); //small lambda
        obnotiaCharMap.put("&Lambda;", "&#x039b;"); // big lambda
        obnotiaCharMap.put("&mu;", "&#x03bc;"); //small mu
        obnotiaCharMap.put("&nu;", "&#x03bd;"); //small nu
        obnotiaCharMap.put("&omega;", "&#x03c9;"); //small omega
        obnotiaCharMap.put("&Omega;", "&#x03a9;"); //Big omega
        obnotiaCharMap.put("&phi;", "&#x03c6;"); //small phi or straight phi
        obnotiaCharMap.put("&Phi;", "&#x03a6;");
        obnotiaCharMap.put("&phiv;", "&#x03d5;");  //variant of phi or small phi
        obnotiaCharMap.put("&pi;", "&#x03c0;"); //small pi
        obnotiaCharMap.put("&Pi;", "&#x03a0;");
        obnotiaCharMap.put("&piv;", "&#x03d6;"); //variant of pi
        obnotiaCharMap.put("&psi;", "&#x03c8;"); //small psi
        obnotiaCharMap.put("&Psi;", "&#x03a8;"); //Big Psi
        obnotiaCharMap.put("&rho;", "&#x03c1;"); //small rho
        obnotiaCharMap.put("&rhov;", "&#x03f1;"); //variant of rho curly, mathematics format
        obnotiaCharMap.put("&sigma;", "&#x03c3;"); //small sigma
        obnotiaCharMap.put("&Sigma;", "&#x03a3;");  //Big Sigma
        obnotiaCharMap.put("&sigmav;", "&#x03c2;"); //variant of sigma
        obnotiaCharMap.put("&tau;", "&#x03c4;"); //small tau
        obnotiaCharMap.put("&theta;", "&#x03b8;"); //small theta
        obnotiaCharMap.put("&Theta;", "&#x0398;");
        obnotiaCharMap.put("&thetav;", "&#x03d1;"); //variant of theta
        obnotiaCharMap.put("&upsi;", "&#x03c5;"); //small upsilon, mathematics format
        obnotiaCharMap.put("&Upsi;", "&#x03d2;"); //mathematics format
        obnotiaCharMap.put("&xi;", "&#x03be;"); //small xi
        obnotiaCharMap.put("&Xi;", "&#x039e;");
        obnotiaCharMap.put("&zeta;", "&#x03b6;"); //small zeta
        // Small and capital keys in this run are 0x20 apart in value, e.g. "&aacute;" is
        // "&#x00e1;" and "&Aacute;" is "&#x00c1;".
        obnotiaCharMap.put("&aacute;", "&#x00e1;");
        obnotiaCharMap.put("&Aacute;", "&#x00c1;");
        obnotiaCharMap.put("&acirc;", "&#x00e2;");
        obnotiaCharMap.put("&Acirc;", "&#x00c2;");
        obnotiaCharMap.put("&aelig;", "&#x00e6;");
        obnotiaCharMap.put("&AElig;", "&#x00c6;");
        obnotiaCharMap.put("&agrave;", "&#x00e0;");
        obnotiaCharMap.put("&Agrave;", "&#x00c0;");
        obnotiaCharMap.put("&aring;", "&#x00e5;");
        obnotiaCharMap.put("&Aring;", "&#x00c5;");
        obnotiaCharMap.put("&atilde;", "&#x00e3;");
        obnotiaCharMap.put("&Atilde;", "&#x00c3;");
        obnotiaCharMap.put("&auml;", "&#x00e4;");
        obnotiaCharMap.put("&Auml;", "&#x00c4;");
        obnotiaCharMap.put("&ccedil;", "&#x00e7;");
        obnotiaCharMap.put("&Ccedil;", "&#x00c7;");
        obnotiaCharMap.put("&eacute;", "&#x00e9;");
        obnotiaCharMap.put("&Eacute;", "&#x00c9;");
        obnotiaCharMap.put("&ecirc;", "&#x00ea;");
        obnotiaCharMap.put("&Ecirc;", "&#x00ca;");
        obnotiaCharMap.put("&egrave;", "&#x00e8;");
        obnotiaCharMap.put("&Egrave;", "&#x00c8;");
        // Capitals are not always formed by raising the first letter. "&ETH;" and "&THORN;" are
        // fully upper-case and "&AElig;" raises two letters, so building a capital key from
        // "&eth;", "&thorn;" or "&aelig;" by raising only its first letter finds nothing.
        obnotiaCharMap.put("&eth;", "&#x00f0;");
        obnotiaCharMap.put("&ETH;", "&#x00d0;");
        obnotiaCharMap.put("&euml;", "&#x00eb;");
        obnotiaCharMap.put("&Euml;", "&#x00cb;");
        obnotiaCharMap.put("&iacute;", "&#x00ed;");
        obnotiaCharMap.put("&Iacute;", "&#x00cd;");
        obnotiaCharMap.put("&icirc;", "&#x00ee;");
        obnotiaCharMap.put("&Icirc;", "&#x00ce;");
        obnotiaCharMap.put("&igrave;", "&#x00ec;");
        obnotiaCharMap.put("&Igrave;", "&#x00cc;");
        obnotiaCharMap.put("&iuml;", "&#x00ef;");
        obnotiaCharMap.put("&Iuml;", "&#x00cf;");
        obnotiaCharMap.put("&ntilde;", "&#x00f1;");
        obnotiaCharMap.put("&Ntilde;", "&#x00d1;");
        obnotiaCharMap.put("&oacute;", "&#x00f3;");
        obnotiaCharMap.put("&Oacute;", "&#x00d3;");
        obnotiaCharMap.put("&ocirc;", "&#x00f4;");
        obnotiaCharMap.put("&Ocirc;", "&#x00d4;");
        obnotiaCharMap.put("&ograve;", "&#x00f2;");
        obnotiaCharMap.put("&Ograve;", "&#x00d2;");
        obnotiaCharMap.put("&oslash;", "&#x00f8;");
        obnotiaCharMap.put("&Oslash;", "&#x00d8;");
        obnotiaCharMap.put("&otilde;", "&#x00f5;");
        obnotiaCharMap.put("&Otilde;", "&#x00d5;");
        obnotiaCharMap.put("&ouml;", "&#x00f6;");
        obnotiaCharMap.put("&Ouml;", "&#x00d6;");
        // "&szlig;" has no capital key. "&yuml;" at 0x00ff has its capital "&Yuml;" in the next
        // run at 0x0178, far from the 0x20 gap that the other pairs here keep.
        obnotiaCharMap.put("&szlig;", "&#x00df;");
        obnotiaCharMap.put("&thorn;", "&#x00fe;");
        obnotiaCharMap.put("&THORN;", "&#x00de;");
        obnotiaCharMap.put("&uacute;", "&#x00fa;");
        obnotiaCharMap.put("&Uacute;", "&#x00da;");
        obnotiaCharMap.put("&ucirc;", "&#x00fb;");
        obnotiaCharMap.put("&Ucirc;", "&#x00db;");
        obnotiaCharMap.put("&ugrave;", "&#x00f9;");
        obnotiaCharMap.put("&Ugrave;", "&#x00d9;");
        obnotiaCharMap.put("&uuml;", "&#x00fc;");
        obnotiaCharMap.put("&Uuml;", "&#x00dc;");
        obnotiaCharMap.put("&yacute;", "&#x00fd;");
        obnotiaCharMap.put("&Yacute;", "&#x00dd;");
        obnotiaCharMap.put("&yuml;", "&#x00ff;");
        // In this run a capital and its small partner usually differ by one, capital first:
        // "&Abreve;" is "&#x0102;" and "&abreve;" is "&#x0103;". Some keys, such as "&kgreen;",
        // have no case partner.
        obnotiaCharMap.put("&abreve;", "&#x0103;");
        obnotiaCharMap.put("&Abreve;", "&#x0102;");
        obnotiaCharMap.put("&amacr;", "&#x0101;");
        obnotiaCharMap.put("&Amacr;", "&#x0100;");
        obnotiaCharMap.put("&aogon;", "&#x0105;");
        obnotiaCharMap.put("&Aogon;", "&#x0104;");
        obnotiaCharMap.put("&cacute;", "&#x0107;");
        obnotiaCharMap.put("&Cacute;", "&#x0106;");
        obnotiaCharMap.put("&ccaron;", "&#x010d;");
        obnotiaCharMap.put("&Ccaron;", "&#x010c;");
        obnotiaCharMap.put("&ccirc;", "&#x0109;");
        obnotiaCharMap.put("&Ccirc;", "&#x0108;");
        obnotiaCharMap.put("&cdot;", "&#x010b;");

        obnotiaCharMap.put("&Cdot;", "&#x010a;");
        obnotiaCharMap.put("&dcaron;", "&#x010f;");
        obnotiaCharMap.put("&Dcaron;", "&#x010e;");
        obnotiaCharMap.put("&dstrok;", "&#x0111;");
        obnotiaCharMap.put("&Dstrok;", "&#x0110;");
        obnotiaCharMap.put("&ecaron;", "&#x011b;");
        obnotiaCharMap.put("&Ecaron;", "&#x011a;");
        obnotiaCharMap.put("&edot;", "&#x0117;");
        obnotiaCharMap.put("&Edot;", "&#x0116;");
        obnotiaCharMap.put("&emacr;", "&#x0113;");
        obnotiaCharMap.put("&Emacr;", "&#x0112;");
        // "&eng;" and "&ENG;" are another fully upper-case pair, at 0x014b and 0x014a, and they
        // keep the one-apart, capital-first pattern.
        obnotiaCharMap.put("&eng;", "&#x014b;");
        obnotiaCharMap.put("&ENG;", "&#x014a;");
        obnotiaCharMap.put("&eogon;", "&#x0119;");
        obnotiaCharMap.put("&Eogon;", "&#x0118;");
        // "&gacute;" at 0x01f5 has no capital key and lies above the 0x0100 to 0x017f span of the
        // rest of this run. "&Gcedil;" at 0x0122 has no small key.
        obnotiaCharMap.put("&gacute;", "&#x01f5;");
        obnotiaCharMap.put("&gbreve;", "&#x011f;");
        obnotiaCharMap.put("&Gbreve;", "&#x011e;");
        obnotiaCharMap.put("&Gcedil;", "&#x0122;");
        obnotiaCharMap.put("&gcirc;", "&#x011d;");
        obnotiaCharMap.put("&Gcirc;", "&#x011c;");
        obnotiaCharMap.put("&gdot;", "&#x0121;");
        obnotiaCharMap.put("&Gdot;", "&#x0120;");
        obnotiaCharMap.put("&hcirc;", "&#x0125;");
        obnotiaCharMap.put("&Hcirc;", "&#x0124;");
        obnotiaCharMap.put("&hstrok;", "&#x0127;");
        obnotiaCharMap.put("&Hstrok;", "&#x0126;");
        // "&Idot;" at 0x0130 and "&inodot;" at 0x0131 are one apart but are not a case pair: there
        // is no "&idot;" key, and "&inodot;" has no capital key.
        obnotiaCharMap.put("&Idot;", "&#x0130;");
        obnotiaCharMap.put("&ijlig;", "&#x0133;");
        obnotiaCharMap.put("&IJlig;", "&#x0132;");
        obnotiaCharMap.put("&imacr;", "&#x012b;");
        obnotiaCharMap.put("&Imacr;", "&#x012a;");
        // "&inodot;" and "&imath;" both give "&#x0131;".
        obnotiaCharMap.put("&inodot;", "&#x0131;");
        obnotiaCharMap.put("&iogon;", "&#x012f;");
        obnotiaCharMap.put("&Iogon;", "&#x012e;");
        obnotiaCharMap.put("&itilde;", "&#x0129;");
        obnotiaCharMap.put("&Itilde;", "&#x0128;");
        obnotiaCharMap.put("&jcirc;", "&#x0135;");
        obnotiaCharMap.put("&Jcirc;", "&#x0134;");
        obnotiaCharMap.put("&kcedil;", "&#x0137;");
        obnotiaCharMap.put("&Kcedil;", "&#x0136;");
        obnotiaCharMap.put("&kgreen;", "&#x0138;");
        obnotiaCharMap.put("&lacute;", "&#x013a;");
        obnotiaCharMap.put("&Lacute;", "&#x0139;");
        obnotiaCharMap.put("&lcaron;", "&#x013e;");
        obnotiaCharMap.put("&Lcaron;", "&#x013d;");
        obnotiaCharMap.put("&lcedil;", "&#x013c;");
        obnotiaCharMap.put("&Lcedil;", "&#x013b;");
        obnotiaCharMap.put("&lmidot;", "&#x0140;");
        obnotiaCharMap.put("&Lmidot;", "&#x013f;");
        obnotiaCharMap.put("&lstrok;", "&#x0142;");
        obnotiaCharMap.put("&Lstrok;", "&#x0141;");
        obnotiaCharMap.put("&nacute;", "&#x0144;");
        obnotiaCharMap.put("&Nacute;", "&#x0143;");
        obnotiaCharMap.put("&napos;", "&#x0149;");
        obnotiaCharMap.put("&ncaron;", "&#x0148;");
        obnotiaCharMap.put("&Ncaron;", "&#x0147;");
        obnotiaCharMap.put("&ncedil;", "&#x0146;");
        obnotiaCharMap.put("&Ncedil;", "&#x0145;");
        obnotiaCharMap.put("&odblac;", "&#x0151;");
        obnotiaCharMap.put("&Odblac;", "&#x0150;");
        obnotiaCharMap.put("&oelig;", "&#x0153;");
        obnotiaCharMap.put("&OElig;", "&#x0152;");
        obnotiaCharMap.put("&omacr;", "&#x014d;");
        obnotiaCharMap.put("&Omacr;", "&#x014c;");
        obnotiaCharMap.put("&racute;", "&#x0155;");
        obnotiaCharMap.put("&Racute;", "&#x0154;");
        obnotiaCharMap.put("&rcaron;", "&#x0159;");
        obnotiaCharMap.put("&Rcaron;", "&#x0158;");
        obnotiaCharMap.put("&rcedil;", "&#x0157;");
        obnotiaCharMap.put("&Rcedil;", "&#x0156;");
        obnotiaCharMap.put("&sacute;", "&#x015b;");
        obnotiaCharMap.put("&Sacute;", "&#x015a;");
        obnotiaCharMap.put("&scaron;", "&#x0161;");
        obnotiaCharMap.put("&Scaron;", "&#x0160;");
        obnotiaCharMap.put("&scedil;", "&#x015f;");
        obnotiaCharMap.put("&Scedil;", "&#x015e;");
        obnotiaCharMap.put("&scirc;", "&#x015d;");
        obnotiaCharMap.put("&Scirc;", "&#x015c;");
        obnotiaCharMap.put("&tcaron;", "&#x0165;");
        obnotiaCharMap.put("&Tcaron;", "&#x0164;");
        obnotiaCharMap.put("&tcedil;", "&#x0163;");
        obnotiaCharMap.put("&Tcedil;", "&#x0162;");
        obnotiaCharMap.put("&tstrok;", "&#x0167;");
        obnotiaCharMap.put("&Tstrok;", "&#x0166;");
        obnotiaCharMap.put("&ubreve;", "&#x016d;");
        obnotiaCharMap.put("&Ubreve;", "&#x016c;");
        obnotiaCharMap.put("&udblac;", "&#x0171;");
        obnotiaCharMap.put("&Udblac;", "&#x0170;");
        obnotiaCharMap.put("&umacr;", "&#x016b;");
        obnotiaCharMap.put("&Umacr;", "&#x016a;");
        obnotiaCharMap.put("&uogon;", "&#x0173;");
        obnotiaCharMap.put("&Uogon;", "&#x0172;");
        obnotiaCharMap.put("&uring;", "&#x016f;");
        obnotiaCharMap.put("&Uring;", "&#x016e;");
        obnotiaCharMap.put("&utilde;", "&#x0169;");
        obnotiaCharMap.put("&Utilde;", "&#x0168;");
        obnotiaCharMap.put("&wcirc;", "&#x0175;");
        obnotiaCharMap.put("&Wcirc;", "&#x0174;");
        obnotiaCharMap.put("&ycirc;", "&#x0177;");
        obnotiaCharMap.put("&Ycirc;", "&#x0176;");
        obnotiaCharMap.put("&Yuml;", "&#x0178;");
        obnotiaCharMap.put("&zacute;", "&#x017a;");
        obnotiaCharMap.put("&Zacute;", "&#x0179;");
        obnotiaCharMap.put("&zcaron;", "&#x017e;");
        obnotiaCharMap.put("&Zcaron;", "&#x017d;");
        obnotiaCharMap.put("&zdot;", "&#x017c;");
        obnotiaCharMap.put("&Zdot;", "&#x017b;");
        // Fraktur values have five hex digits, so they lie above 0xFFFF and need two Java chars
        // once decoded. For "&#x1d51e;", 0x1d51e is 120094; subtracting 0x10000 leaves 0xd51e,
        // whose top ten bits give the high surrogate 0xd835 and whose low ten bits give the low
        // surrogate 0xdd1e. Small and capital differ by 0x1a here: 0x1d51e minus "&Afr;" at
        // 0x1d504.
        obnotiaCharMap.put("&afr;", "&#x1d51e;");
        obnotiaCharMap.put("&Afr;", "&#x1d504;");
        obnotiaCharMap.put("&bfr;", "&#x1d51f;");
        obnotiaCharMap.put("&Bfr;", "&#x1d505;");
        obnotiaCharMap.put("&cfr;", "&#x1d520;");
        // Some capitals in this family use four-digit values in the U+21xx range instead of the
        // 1d5xx run: "&Cfr;" gives "&#x212d;", and "&Hfr;", "&Ifr;", "&Rfr;" and "&Zfr;" do
        // likewise. The value cannot be computed from the letter by an offset.
        obnotiaCharMap.put("&Cfr;", "&#x212d;");
        obnotiaCharMap.put("&dfr;", "&#x1d521;");
        obnotiaCharMap.put("&Dfr;", "&#x1d507;");
        obnotiaCharMap.put("&efr;", "&#x1d522;");
        obnotiaCharMap.put("&Efr;", "&#x1d508;");
        obnotiaCharMap.put("&ffr;", "&#x1d523;");
        obnotiaCharMap.put("&Ffr;", "&#x1d509;");
        obnotiaCharMap.put("&gfr;", "&#x1d524;");
        obnotiaCharMap.put("&Gfr;", "&#x1d50a;");
        obnotiaCharMap.put("&hfr;", "&#x1d525;");
        // "&Hfr;" gives 0x210c, which "&Poincareplane;" also holds. "&Ifr;" shares 0x2111 with
        // "&image;", "&Im;" and "&imagpart;". "&Rfr;" shares 0x211c with "&real;", "&Re;" and
        // "&realpart;". "&Zfr;" shares 0x2128 with "&zeetrf;".
        obnotiaCharMap.put("&Hfr;", "&#x210c;");
        obnotiaCharMap.put("&ifr;", "&#x1d526;");
        obnotiaCharMap.put("&Ifr;", "&#x2111;");
        obnotiaCharMap.put("&jfr;", "&#x1d527;");
        obnotiaCharMap.put("&Jfr;", "&#x1d50d;");
        obnotiaCharMap.put("&kfr;", "&#x1d528;");
        obnotiaCharMap.put("&Kfr;", "&#x1d50e;");
        obnotiaCharMap.put("&lfr;", "&#x1d529;");
        obnotiaCharMap.put("&Lfr;", "&#x1d50f;");
        obnotiaCharMap.put("&mfr;", "&#x1d52a;");
        obnotiaCharMap.put("&Mfr;", "&#x1d510;");
        obnotiaCharMap.put("&nfr;", "&#x1d52b;");
        obnotiaCharMap.put("&Nfr;", "&#x1d511;");
        obnotiaCharMap.put("&ofr;", "&#x1d52c;");
        obnotiaCharMap.put("&Ofr;", "&#x1d512;");
        obnotiaCharMap.put("&pfr;", "&#x1d52d;");
        obnotiaCharMap.put("&Pfr;", "&#x1d513;");
        obnotiaCharMap.put("&qfr;", "&#x1d52e;");
        obnotiaCharMap.put("&Qfr;", "&#x1d514;");
        obnotiaCharMap.put("&rfr;", "&#x1d52f;");
        obnotiaCharMap.put("&Rfr;", "&#x211c;");
        obnotiaCharMap.put("&sfr;", "&#x1d530;");
        obnotiaCharMap.put("&Sfr;", "&#x1d516;");
        obnotiaCharMap.put("&tfr;", "&#x1d531;");
        obnotiaCharMap.put("&Tfr;", "&#x1d517;");
        obnotiaCharMap.put("&ufr;", "&#x1d532;");
        obnotiaCharMap.put("&Ufr;", "&#x1d518;");
        obnotiaCharMap.put("&vfr;", "&#x1d533;");
        obnotiaCharMap.put("&Vfr;", "&#x1d519;");
        obnotiaCharMap.put("&wfr;", "&#x1d534;");
        obnotiaCharMap.put("&Wfr;", "&#x1d51a;");
        obnotiaCharMap.put("&xfr;", "&#x1d535;");
        obnotiaCharMap.put("&Xfr;", "&#x1d51b;");
        obnotiaCharMap.put("&yfr;", "&#x1d536;");
        obnotiaCharMap.put("&Yfr;", "&#x1d51c;");
        obnotiaCharMap.put("&zfr;", "&#x1d537;");
        obnotiaCharMap.put("&Zfr;", "&#x2128;");
        // Same mix here: "&Copf;", "&Hopf;", "&Nopf;", "&Popf;", "&Qopf;", "&Ropf;" and "&Zopf;"
        // use four-digit values. The small-letter keys of this family are put near the end of the
        // table, and all of them have five-digit values.
        obnotiaCharMap.put("&Aopf;", "&#x1d538;");
        obnotiaCharMap.put("&Bopf;", "&#x1d539;");
        // "&Copf;" and "&complexes;" both give 0x2102. The same pairing holds for "&Hopf;" with
        // "&quaternions;", "&Nopf;" with "&naturals;", "&Popf;" with "&primes;", "&Qopf;" with
        // "&rationals;", "&Ropf;" with "&reals;" and "&Zopf;" with "&integers;".
        obnotiaCharMap.put("&Copf;", "&#x2102;");
        obnotiaCharMap.put("&Dopf;", "&#x1d53b;");
        obnotiaCharMap.put("&Eopf;", "&#x1d53c;");
        obnotiaCharMap.put("&Fopf;", "&#x1d53d;");
        obnotiaCharMap.put("&Gopf;", "&#x1d53e;");
        obnotiaCharMap.put("&Hopf;", "&#x210d;");
        obnotiaCharMap.put("&Iopf;", "&#x1d540;");
        obnotiaCharMap.put("&Jopf;", "&#x1d541;");
        obnotiaCharMap.put("&Kopf;", "&#x1d542;");
        obnotiaCharMap.put("&Lopf;", "&#x1d543;");
        obnotiaCharMap.put("&Mopf;", "&#x1d544;");
        obnotiaCharMap.put("&Nopf;", "&#x2115;");
        obnotiaCharMap.put("&Oopf;", "&#x1d546;");
        obnotiaCharMap.put("&Popf;", "&#x2119;");
        obnotiaCharMap.put("&Qopf;", "&#x211a;");
        obnotiaCharMap.put("&Ropf;", "&#x211d;");
        obnotiaCharMap.put("&Sopf;", "&#x1d54a;");
        obnotiaCharMap.put("&Topf;", "&#x1d54b;");
        obnotiaCharMap.put("&Uopf;", "&#x1d54c;");
        obnotiaCharMap.put("&Vopf;", "&#x1d54d;");
        obnotiaCharMap.put("&Wopf;", "&#x1d54e;");
        obnotiaCharMap.put("&Xopf;", "&#x1d54f;");
        obnotiaCharMap.put("&Yopf;", "&#x1d550;");
        obnotiaCharMap.put("&Zopf;", "&#x2124;");
        // Mixed again: "&Ascr;" gives "&#x1d49c;" but "&Bscr;" gives "&#x212c;". "&lscr;" shares
        // "&#x2113;" with "&ell;".
        obnotiaCharMap.put("&ascr;", "&#x1d4b6;");
        obnotiaCharMap.put("&Ascr;", "&#x1d49c;");
        obnotiaCharMap.put("&bscr;", "&#x1d4b7;");
        obnotiaCharMap.put("&Bscr;", "&#x212c;");
        obnotiaCharMap.put("&cscr;", "&#x1d4b8;");
        obnotiaCharMap.put("&Cscr;", "&#x1d49e;");
        obnotiaCharMap.put("&dscr;", "&#x1d4b9;");
        obnotiaCharMap.put("&Dscr;", "&#x1d49f;");
        // Small letters break the script run too. "&escr;", "&gscr;" and "&oscr;" give 0x212f,
        // 0x210a and 0x2134, and "&oscr;" shares its value with "&order;" and "&orderof;".
        obnotiaCharMap.put("&escr;", "&#x212f;");
        // Several script capitals have long-name twins: "&Escr;" with "&expectation;", "&Fscr;"
        // with "&Fouriertrf;", "&Hscr;" with "&hamilt;" and "&HilbertSpace;", "&Lscr;" with
        // "&lagran;" and "&Laplacetrf;", and "&Mscr;" with "&phmmat;" and "&Mellintrf;".
        obnotiaCharMap.put("&Escr;", "&#x2130;");
        obnotiaCharMap.put("&fscr;", "&#x1d4bb;");
        obnotiaCharMap.put("&Fscr;", "&#x2131;");
        obnotiaCharMap.put("&gscr;", "&#x210a;");
        obnotiaCharMap.put("&Gscr;", "&#x1d4a2;");
        obnotiaCharMap.put("&hscr;", "&#x1d4bd;");
        obnotiaCharMap.put("&Hscr;", "&#x210b;");
        obnotiaCharMap.put("&iscr;", "&#x1d4be;");
        obnotiaCharMap.put("&Iscr;", "&#x2110;");
        obnotiaCharMap.put("&jscr;", "&#x1d4bf;");
        obnotiaCharMap.put("&Jscr;", "&#x1d4a5;");
        obnotiaCharMap.put("&kscr;", "&#x1d4c0;");
        obnotiaCharMap.put("&Kscr;", "&#x1d4a6;");
        obnotiaCharMap.put("&lscr;", "&#x2113;");
        obnotiaCharMap.put("&Lscr;", "&#x2112;");
        obnotiaCharMap.put("&mscr;", "&#x1d4c2;");
        obnotiaCharMap.put("&Mscr;", "&#x2133;");
        obnotiaCharMap.put("&nscr;", "&#x1d4c3;");
        obnotiaCharMap.put("&Nscr;", "&#x1d4a9;");
        obnotiaCharMap.put("&oscr;", "&#x2134;");
        obnotiaCharMap.put("&Oscr;", "&#x1d4aa;");
        obnotiaCharMap.put("&pscr;", "&#x1d4c5;");
        obnotiaCharMap.put("&Pscr;", "&#x1d4ab;");
        obnotiaCharMap.put("&qscr;", "&#x1d4c6;");
        obnotiaCharMap.put("&Qscr;", "&#x1d4ac;");
        obnotiaCharMap.put("&rscr;", "&#x1d4c7;");
        obnotiaCharMap.put("&Rscr;", "&#x211b;");
        obnotiaCharMap.put("&sscr;", "&#x1d4c8;");
        obnotiaCharMap.put("&Sscr;", "&#x1d4ae;");
        obnotiaCharMap.put("&tscr;", "&#x1d4c9;");
        obnotiaCharMap.put("&Tscr;", "&#x1d4af;");
        obnotiaCharMap.put("&uscr;", "&#x1d4ca;");
        obnotiaCharMap.put("&Uscr;", "&#x1d4b0;");
        obnotiaCharMap.put("&vscr;", "&#x1d4cb;");
        obnotiaCharMap.put("&Vscr;", "&#x1d4b1;");
        obnotiaCharMap.put("&wscr;", "&#x1d4cc;");
        obnotiaCharMap.put("&Wscr;", "&#x1d4b2;");
        obnotiaCharMap.put("&xscr;", "&#x1d4cd;");
        obnotiaCharMap.put("&Xscr;", "&#x1d4b3;");
        obnotiaCharMap.put("&yscr;", "&#x1d4ce;");
        obnotiaCharMap.put("&Yscr;", "&#x1d4b4;");
        obnotiaCharMap.put("&zscr;", "&#x1d4cf;");
        obnotiaCharMap.put("&Zscr;", "&#x1d4b5;");

        // "&amp;" maps to a reference that itself starts with &, so a replacement pass leaves an
        // escape rather than a bare ampersand. No key starts with "&#", so no value is itself a
        // key, and one replacement cannot feed a second lookup.
        obnotiaCharMap.put("&amp;", "&#x0026;");
        // The markup characters also come back as references. "&lt;", "&gt;", "&quot;" and
        // "&apos;" give "&#x003c;", "&#x003e;", "&#x0022;" and "&#x0027;", so replacing a name
        // with its value keeps the text escaped and does not produce a bare < or quote.
        obnotiaCharMap.put("&apos;", "&#x0027;");
        obnotiaCharMap.put("&ast;", "&#x002a;");
        obnotiaCharMap.put("&brvbar;", "&#x00a6;");
        obnotiaCharMap.put("&bsol;", "&#x005c;");
        obnotiaCharMap.put("&cent;", "&#x00a2;");
        obnotiaCharMap.put("&colon;", "&#x003a;");
        obnotiaCharMap.put("&comma;", "&#x002c;");
        obnotiaCharMap.put("&commat;", "&#x0040;");
        obnotiaCharMap.put("&copy;", "&#x00a9;");
        obnotiaCharMap.put("&curren;", "&#x00a4;");
        obnotiaCharMap.put("&darr;", "&#x2193;");
        obnotiaCharMap.put("&deg;", "&#x00b0;");
        // "&divide;" and "&equals;" repeat earlier keys with identical values.
        obnotiaCharMap.put("&divide;", "&#x00f7;");
        obnotiaCharMap.put("&dollar;", "&#x0024;");
        obnotiaCharMap.put("&equals;", "&#x003d;");
        obnotiaCharMap.put("&excl;", "&#x0021;");
        // "&frac12;" and "&half;" both give "&#x00bd;".
        obnotiaCharMap.put("&frac12;", "&#x00bd;");
        // The fractions do not form one run. "&frac14;", "&frac12;" and "&frac34;" give 0x00bc,
        // 0x00bd and 0x00be, while the eighths "&frac18;" to "&frac78;" give 0x215b to 0x215e, one
        // step for each of the numerators 1, 3, 5 and 7.
        obnotiaCharMap.put("&frac14;", "&#x00bc;");
        obnotiaCharMap.put("&frac18;", "&#x215b;");
        obnotiaCharMap.put("&frac34;", "&#x00be;");
        obnotiaCharMap.put("&frac38;", "&#x215c;");
        obnotiaCharMap.put("&frac58;", "&#x215d;");
        obnotiaCharMap.put("&frac78;", "&#x215e;");
        obnotiaCharMap.put("&gt;", "&#x003e;");
        obnotiaCharMap.put("&half;", "&#x00bd;");
        obnotiaCharMap.put("&horbar;", "&#x2015;");
        obnotiaCharMap.put("&hyphen;", "&#x2010;");
        obnotiaCharMap.put("&iexcl;", "&#x00a1;");
        obnotiaCharMap.put("&iquest;", "&#x00bf;");
        obnotiaCharMap.put("&laquo;", "&#x00ab;");
        // "&larr;", "&leftarrow;", "&LeftArrow;", "&ShortLeftArrow;" and "&slarr;" all give
        // 0x2190. "&rarr;", at 0x2192, has the matching set of right-arrow names.
        obnotiaCharMap.put("&larr;", "&#x2190;");
        obnotiaCharMap.put("&lcub;", "&#x007b;");
        obnotiaCharMap.put("&ldquo;", "&#x201c;");
        obnotiaCharMap.put("&lowbar;", "&#x005f;");
        obnotiaCharMap.put("&lpar;", "&#x0028;");
        obnotiaCharMap.put("&lsqb;", "&#x005b;");
        obnotiaCharMap.put("&lsquo;", "&#x2018;");
        obnotiaCharMap.put("&lt;", "&#x003c;");
        obnotiaCharMap.put("&micro;", "&#x00b5;");
        obnotiaCharMap.put("&middot;", "&#x00b7;");
        // "&nbsp;" and "&NonBreakingSpace;" share "&#x00a0;". The value is text, so the
        // non-breaking space only appears once the reference is decoded.
        obnotiaCharMap.put("&nbsp;", "&#x00a0;");
        obnotiaCharMap.put("&not;", "&#x00ac;");
        obnotiaCharMap.put("&num;", "&#x0023;");
        obnotiaCharMap.put("&ohm;", "&#x2126;");
        obnotiaCharMap.put("&ordf;", "&#x00aa;");
        obnotiaCharMap.put("&ordm;", "&#x00ba;");
        obnotiaCharMap.put("&para;", "&#x00b6;");
        obnotiaCharMap.put("&percnt;", "&#x0025;");
        obnotiaCharMap.put("&period;", "&#x002e;");
        obnotiaCharMap.put("&plus;", "&#x002b;");
        obnotiaCharMap.put("&plusmn;", "&#x00b1;");
        obnotiaCharMap.put("&pound;", "&#x00a3;");
        obnotiaCharMap.put("&quest;", "&#x003f;");
        obnotiaCharMap.put("&quot;", "&#x0022;");
        obnotiaCharMap.put("&raquo;", "&#x00bb;");
        obnotiaCharMap.put("&rarr;", "&#x2192;");
        obnotiaCharMap.put("&rcub;", "&#x007d;");
        obnotiaCharMap.put("&rdquo;", "&#x201d;");
        obnotiaCharMap.put("&reg;", "&#x00ae;");
        obnotiaCharMap.put("&rpar;", "&#x0029;");
        obnotiaCharMap.put("&rsqb;", "&#x005d;");
        obnotiaCharMap.put("&rsquo;", "&#x2019;");
        obnotiaCharMap.put("&sect;", "&#x00a7;");
        obnotiaCharMap.put("&semi;", "&#x003b;");
        obnotiaCharMap.put("&shy;", "&#x00ad;");
        obnotiaCharMap.put("&sol;", "&#x002f;");
        obnotiaCharMap.put("&sung;", "&#x266a;");
        obnotiaCharMap.put("&sup1;", "&#x00b9;");
        obnotiaCharMap.put("&sup2;", "&#x00b2;");
        obnotiaCharMap.put("&sup3;", "&#x00b3;");
        obnotiaCharMap.put("&times;", "&#x00d7;");
        obnotiaCharMap.put("&trade;", "&#x2122;");
        obnotiaCharMap.put("&uarr;", "&#x2191;");
        obnotiaCharMap.put("&verbar;", "&#x007c;");
        obnotiaCharMap.put("&yen;", "&#x00a5;");

        // "&blk14;", "&blk12;" and "&blk34;" give 0x2591, 0x2592 and 0x2593, rising with the
        // fraction, although they are put in the order 12, 14, 34.
        obnotiaCharMap.put("&blank;", "&#x2423;");
        obnotiaCharMap.put("&blk12;", "&#x2592;");
        obnotiaCharMap.put("&blk14;", "&#x2591;");
        obnotiaCharMap.put("&blk34;", "&#x2593;");
        obnotiaCharMap.put("&block;", "&#x2588;");
        obnotiaCharMap.put("&bull;", "&#x2022;");
        obnotiaCharMap.put("&caret;", "&#x2041;");
        obnotiaCharMap.put("&check;", "&#x2713;");
        obnotiaCharMap.put("&cir;", "&#x25cb;");
        obnotiaCharMap.put("&clubs;", "&#x2663;");
        obnotiaCharMap.put("&copysr;", "&#x2117;");
        obnotiaCharMap.put("&cross;", "&#x2717;");
        // Second put of &dagger; and &Dagger;, with the same values as in the operator group.
        obnotiaCharMap.put("&dagger;", "&#x2020;");
        obnotiaCharMap.put("&Dagger;", "&#x2021;");
        obnotiaCharMap.put("&dash;", "&#x2010;");
        obnotiaCharMap.put("&diams;", "&#x2666;");
        obnotiaCharMap.put("&dlcrop;", "&#x230d;");
        obnotiaCharMap.put("&drcrop;", "&#x230c;");
        obnotiaCharMap.put("&dtri;", "&#x25bf;");
        obnotiaCharMap.put("&dtrif;", "&#x25be;");
        // Each space key here has its own value: "&ensp;" 0x2002, "&emsp;" 0x2003, "&emsp13;"
        // 0x2004, "&emsp14;" 0x2005, "&numsp;" 0x2007, "&puncsp;" 0x2008, "&thinsp;" 0x2009 and
        // "&hairsp;" 0x200a. "&ThinSpace;" repeats 0x2009 and "&VeryThinSpace;" repeats 0x200a.
        obnotiaCharMap.put("&emsp;", "&#x2003;");
        obnotiaCharMap.put("&emsp13;", "&#x2004;");
        obnotiaCharMap.put("&emsp14;", "&#x2005;");
        obnotiaCharMap.put("&ensp;", "&#x2002;");
        obnotiaCharMap.put("&female;", "&#x2640;");
        // The ligature keys fill 0xfb00 to 0xfb04 in the order ff, fi, fl, ffi, ffl, so "&fflig;"
        // is 0xfb00 and "&ffllig;" is 0xfb04, although the puts follow the alphabetical order of
        // the names.
        obnotiaCharMap.put("&ffilig;", "&#xfb03;");
        obnotiaCharMap.put("&fflig;", "&#xfb00;");
        obnotiaCharMap.put("&ffllig;", "&#xfb04;");
        obnotiaCharMap.put("&filig;", "&#xfb01;");
        obnotiaCharMap.put("&flat;", "&#x266d;");
        obnotiaCharMap.put("&fllig;", "&#xfb02;");
        // The other vulgar fractions sit at 0x2153 to 0x215a: thirds at 0x2153 and 0x2154, fifths
        // at 0x2155 to 0x2158, and sixths at 0x2159 and 0x215a. They end just before the eighths,
        // which start at 0x215b.
        obnotiaCharMap.put("&frac13;", "&#x2153;");
        obnotiaCharMap.put("&frac15;", "&#x2155;");
        obnotiaCharMap.put("&frac16;", "&#x2159;");
        obnotiaCharMap.put("&frac23;", "&#x2154;");
        obnotiaCharMap.put("&frac25;", "&#x2156;");
        obnotiaCharMap.put("&frac35;", "&#x2157;");
        obnotiaCharMap.put("&frac45;", "&#x2158;");
        obnotiaCharMap.put("&frac56;", "&#x215a;");
        obnotiaCharMap.put("&hairsp;", "&#x200a;");
        // "&hellip;" and "&mldr;" both give 0x2026, while "&nldr;" gives 0x2025, one lower, and
        // "&vellip;" at 0x22ee is a separate character.
        obnotiaCharMap.put("&hellip;", "&#x2026;");
        obnotiaCharMap.put("&hybull;", "&#x2043;");
        obnotiaCharMap.put("&incare;", "&#x2105;");
        obnotiaCharMap.put("&ldquor;", "&#x201e;");
        obnotiaCharMap.put("&lhblk;", "&#x2584;");
        obnotiaCharMap.put("&loz;", "&#x25ca;");
        obnotiaCharMap.put("&lozf;", "&#x29eb;");
        obnotiaCharMap.put("&lsquor;", "&#x201a;");
        obnotiaCharMap.put("&ltri;", "&#x25c3;");
        obnotiaCharMap.put("&ltrif;", "&#x25c2;");
        obnotiaCharMap.put("&male;", "&#x2642;");
        obnotiaCharMap.put("&malt;", "&#x2720;");
        obnotiaCharMap.put("&marker;", "&#x25ae;");
        obnotiaCharMap.put("&mdash;", "&#x2014;");
        obnotiaCharMap.put("&mldr;", "&#x2026;");
        obnotiaCharMap.put("&natur;", "&#x266e;");
        obnotiaCharMap.put("&ndash;", "&#x2013;");
        obnotiaCharMap.put("&nldr;", "&#x2025;");
        obnotiaCharMap.put("&numsp;", "&#x2007;");
        obnotiaCharMap.put("&phone;", "&#x260e;");
        obnotiaCharMap.put("&puncsp;", "&#x2008;");
        obnotiaCharMap.put("&rdquor;", "&#x201d;");
        obnotiaCharMap.put("&rect;", "&#x25ad;");
        obnotiaCharMap.put("&rsquor;", "&#x2019;");
        obnotiaCharMap.put("&rtri;", "&#x25b9;");
        obnotiaCharMap.put("&rtrif;", "&#x25b8;");
        obnotiaCharMap.put("&rx;", "&#x211e;");
        obnotiaCharMap.put("&sext;", "&#x2736;");
        obnotiaCharMap.put("&sharp;", "&#x266f;");
        obnotiaCharMap.put("&spades;", "&#x2660;");
        obnotiaCharMap.put("&squ;", "&#x25a1;");
        obnotiaCharMap.put("&squf;", "&#x25aa;");
        obnotiaCharMap.put("&star;", "&#x22c6;");
        obnotiaCharMap.put("&starf;", "&#x2605;");
        obnotiaCharMap.put("&target;", "&#x2316;");
        obnotiaCharMap.put("&telrec;", "&#x2315;");
        obnotiaCharMap.put("&thinsp;", "&#x2009;");
        obnotiaCharMap.put("&uhblk;", "&#x2580;");
        obnotiaCharMap.put("&ulcrop;", "&#x230f;");
        obnotiaCharMap.put("&urcrop;", "&#x230e;");
        obnotiaCharMap.put("&utri;", "&#x25b5;");
        obnotiaCharMap.put("&utrif;", "&#x25b4;");
        obnotiaCharMap.put("&vellip;", "&#x22ee;");

        // Many keys in this group were first put in the operator group, and the values here are
        // the ones that stay: &and;, &or;, &ap;, &angsph;, &compfn;, &cong;, &equiv;, &forall;,
        // &isin;, &minus;, &notin;, &par;, &perp; and &sim;.
        obnotiaCharMap.put("&acd;", "&#x223f;");
        obnotiaCharMap.put("&aleph;", "&#x2135;");
        // This put leaves "&and;" at "&#x2227;", after the earlier pair of puts had set it to
        // "&#x2a53;".
        obnotiaCharMap.put("&and;", "&#x2227;");
        obnotiaCharMap.put("&And;", "&#x2a53;");
        obnotiaCharMap.put("&andand;", "&#x2a55;");
        obnotiaCharMap.put("&andd;", "&#x2a5c;");
        obnotiaCharMap.put("&andslope;", "&#x2a58;");
        obnotiaCharMap.put("&andv;", "&#x2a5a;");
        obnotiaCharMap.put("&angrt;", "&#x221f;");
        obnotiaCharMap.put("&angsph;", "&#x2222;");
        obnotiaCharMap.put("&angst;", "&#x212b;");
        obnotiaCharMap.put("&ap;", "&#x2248;");
        obnotiaCharMap.put("&apacir;", "&#x2a6f;");
        obnotiaCharMap.put("&awconint;", "&#x2233;");
        obnotiaCharMap.put("&awint;", "&#x2a11;");
        obnotiaCharMap.put("&becaus;", "&#x2235;");
        obnotiaCharMap.put("&bernou;", "&#x212c;");
        obnotiaCharMap.put("&bne;", "&#x003d;");
        obnotiaCharMap.put("&bnequiv;", "&#x2261;");
        obnotiaCharMap.put("&bnot;", "&#x2310;");
        obnotiaCharMap.put("&bNot;", "&#x2aed;");
        obnotiaCharMap.put("&bottom;", "&#x22a5;");
        obnotiaCharMap.put("&cap;", "&#x2229;");
        obnotiaCharMap.put("&Cconint;", "&#x2230;");
        obnotiaCharMap.put("&cirfnint;", "&#x2a10;");
        obnotiaCharMap.put("&compfn;", "&#x2218;");
        obnotiaCharMap.put("&cong;", "&#x2245;");
        obnotiaCharMap.put("&conint;", "&#x222e;");
        obnotiaCharMap.put("&Conint;", "&#x222f;");
        obnotiaCharMap.put("&ctdot;", "&#x22ef;");
        obnotiaCharMap.put("&cup;", "&#x222a;");
        obnotiaCharMap.put("&cwconint;", "&#x2232;");
        obnotiaCharMap.put("&cwint;", "&#x2231;");
        obnotiaCharMap.put("&cylcty;", "&#x232d;");
        obnotiaCharMap.put("&disin;", "&#x22f2;");
        // "&Dot;" and "&dot;" differ only in case but give different values, "&#x00a8;" and
        // "&#x02d9;".
        obnotiaCharMap.put("&Dot;", "&#x00a8;");
        obnotiaCharMap.put("&DotDot;", "&#x20dc;");
        obnotiaCharMap.put("&dsol;", "&#x29f6;");
        obnotiaCharMap.put("&dtdot;", "&#x22f1;");
        obnotiaCharMap.put("&dwangle;", "&#x29a6;");
        obnotiaCharMap.put("&epar;", "&#x22d5;");
        obnotiaCharMap.put("&eparsl;", "&#x29e3;");
        obnotiaCharMap.put("&equiv;", "&#x2261;");
        obnotiaCharMap.put("&eqvparsl;", "&#x29e5;");
        obnotiaCharMap.put("&exist;", "&#x2203;");
        obnotiaCharMap.put("&fnof;", "&#x0192;");
        obnotiaCharMap.put("&forall;", "&#x2200;");
        obnotiaCharMap.put("&fpartint;", "&#x2a0d;");
        // "&ge;" and "&le;" give 0x2265 and 0x2264, which "&geq;", "&GreaterEqual;" and "&leq;"
        // share. The doubled forms "&geqq;" and "&leqq;" go to 0x2267 and 0x2266 instead, as do
        // "&gE;" and "&lE;".
        obnotiaCharMap.put("&ge;", "&#x2265;");
        obnotiaCharMap.put("&hamilt;", "&#x210b;");
        obnotiaCharMap.put("&iff;", "&#x21d4;");
        obnotiaCharMap.put("&iinfin;", "&#x29dc;");
        obnotiaCharMap.put("&imped;", "&#x1d543;");
        obnotiaCharMap.put("&infin;", "&#x221e;");
        // "&int;" at 0x222b, "&Int;" at 0x222c and "&tint;" at 0x222d are consecutive.
        // "&Integral;" repeats 0x222b and "&iiint;" repeats 0x222d, while "&qint;" and "&iiiint;"
        // both give 0x2a0c.
        obnotiaCharMap.put("&int;", "&#x222b;");
        obnotiaCharMap.put("&Int;", "&#x222c;");
        obnotiaCharMap.put("&intlarhk;", "&#x2a17;");
        // "&isin;", "&isinv;", "&in;" and "&Element;" all give 0x2208, and "&notin;", "&notinva;"
        // and "&NotElement;" give 0x2209, one higher.
        obnotiaCharMap.put("&isin;", "&#x2208;");
        obnotiaCharMap.put("&isindot;", "&#x22f5;");
        obnotiaCharMap.put("&isinE;", "&#x22f9;");
        obnotiaCharMap.put("&isins;", "&#x22f4;");
        obnotiaCharMap.put("&isinsv;", "&#x22f3;");
        obnotiaCharMap.put("&isinv;", "&#x2208;");
        obnotiaCharMap.put("&lagran;", "&#x2112;");
        // Bracket pairs are one apart, left first: "&lang;" 0x2329 and "&rang;" 0x232a, "&Lang;"
        // 0x300a and "&Rang;" 0x300b, "&lbbrk;" 0x3014 and "&rbbrk;" 0x3015, "&lopar;" 0x3018 and
        // "&ropar;" 0x3019, and "&lobrk;" 0x301a and "&robrk;" 0x301b. Case matters here too:
        // "&lang;" and "&Lang;" are far apart.
        obnotiaCharMap.put("&lang;", "&#x2329;");
        obnotiaCharMap.put("&Lang;", "&#x300a;");
        obnotiaCharMap.put("&lArr;", "&#x21d0;");
        obnotiaCharMap.put("&lbbrk;", "&#x3014;");
        obnotiaCharMap.put("&le;", "&#x2264;");
        obnotiaCharMap.put("&loang;", "&#xf558;");
        obnotiaCharMap.put("&lobrk;", "&#x301a;");
        obnotiaCharMap.put("&lopar;", "&#x3018;");
        obnotiaCharMap.put("&lowast;", "&#x2217;");
        obnotiaCharMap.put("&minus;", "&#x2212;");
        obnotiaCharMap.put("&mnplus;", "&#x2213;");
        obnotiaCharMap.put("&nabla;", "&#x2207;");
        obnotiaCharMap.put("&ne;", "&#x2260;");
        obnotiaCharMap.put("&nedot;", "&#x2260;");
        obnotiaCharMap.put("&nhpar;", "&#x2af2;");
        // "&ni;", "&niv;", "&ReverseElement;" and "&SuchThat;" all give 0x220b. "&notni;",
        // "&notniva;" and "&NotReverseElement;" give 0x220c, one higher.
        obnotiaCharMap.put("&ni;", "&#x220b;");
        obnotiaCharMap.put("&nis;", "&#x22fc;");
        obnotiaCharMap.put("&nisd;", "&#x22fa;");
        obnotiaCharMap.put("&niv;", "&#x220b;");
        obnotiaCharMap.put("&Not;", "&#x2aec;");
        obnotiaCharMap.put("&notin;", "&#x2209;");
        obnotiaCharMap.put("&notindot;", "&#x22f6;");
        obnotiaCharMap.put("&notinva;", "&#x2209;");
        obnotiaCharMap.put("&notinvb;", "&#x22f7;");
        obnotiaCharMap.put("&notinvc;", "&#x22f6;");
        obnotiaCharMap.put("&notni;", "&#x220c;");
        obnotiaCharMap.put("&notniva;", "&#x220c;");
        obnotiaCharMap.put("&notnivb;", "&#x22fe;");
        obnotiaCharMap.put("&notnivc;", "&#x22fd;");
        obnotiaCharMap.put("&nparsl;", "&#x2225;");
        obnotiaCharMap.put("&npart;", "&#x2202;");
        obnotiaCharMap.put("&npolint;", "&#x2a14;");
        obnotiaCharMap.put("&nvinfin;", "&#x29de;");
        obnotiaCharMap.put("&olcross;", "&#x29bb;");
        // This put decides "&or;". The earlier pair ended at "&#x2a54;"; from here on the key
        // holds "&#x2228;".
        obnotiaCharMap.put("&or;", "&#x2228;");
        obnotiaCharMap.put("&Or;", "&#x2a54;");
        obnotiaCharMap.put("&ord;", "&#x2a5d;");
        obnotiaCharMap.put("&order;", "&#x2134;");

        obnotiaCharMap.put("&oror;", "&#x2a56;");

        obnotiaCharMap.put("&orslope;", "&#x2a57;");

        obnotiaCharMap.put("&orv;", "&#x2a5b;");
        obnotiaCharMap.put("&par;", "&#x2225;");
        obnotiaCharMap.put("&parsl;", "&#x2225;");
        obnotiaCharMap.put("&part;", "&#x2202;");
        obnotiaCharMap.put("&permil;", "&#x2030;");
        obnotiaCharMap.put("&perp;", "&#x22a5;");
        obnotiaCharMap.put("&pertenk;", "&#x2031;");
        obnotiaCharMap.put("&phmmat;", "&#x2133;");
        obnotiaCharMap.put("&pointint;", "&#x2a15;");
        // "&prime;", "&Prime;" and "&tprime;" are consecutive at 0x2032 to 0x2034, but "&qprime;"
        // jumps to 0x2057, and "&bprime;" and "&backprime;" give 0x2035.
        obnotiaCharMap.put("&prime;", "&#x2032;");
        obnotiaCharMap.put("&Prime;", "&#x2033;");
        obnotiaCharMap.put("&profalar;", "&#x232e;");
        obnotiaCharMap.put("&profline;", "&#x2312;");
        obnotiaCharMap.put("&profsurf;", "&#x2313;");
        obnotiaCharMap.put("&prop;", "&#x221d;");
        obnotiaCharMap.put("&qint;", "&#x2a0c;");
        obnotiaCharMap.put("&qprime;", "&#x2057;");
        obnotiaCharMap.put("&quatint;", "&#x2a16;");
        obnotiaCharMap.put("&radic;", "&#x221a;");
        obnotiaCharMap.put("&rang;", "&#x232a;");
        obnotiaCharMap.put("&Rang;", "&#x300b;");
        obnotiaCharMap.put("&rArr;", "&#x21d2;");
        obnotiaCharMap.put("&rbbrk;", "&#x3015;");
        obnotiaCharMap.put("&roang;", "&#xf559;");
        obnotiaCharMap.put("&robrk;", "&#x301b;");
        obnotiaCharMap.put("&ropar;", "&#x3019;");
        obnotiaCharMap.put("&rppolint;", "&#x2a12;");
        obnotiaCharMap.put("&scpolint;", "&#x2a13;");
        obnotiaCharMap.put("&sim;", "&#x223c;");
        obnotiaCharMap.put("&simdot;", "&#x2a6a;");
        obnotiaCharMap.put("&sime;", "&#x2243;");
        obnotiaCharMap.put("&smeparsl;", "&#x29e4;");
        obnotiaCharMap.put("&square;", "&#x25a1;");
        obnotiaCharMap.put("&squarf;", "&#x25aa;");
        obnotiaCharMap.put("&sub;", "&#x2282;");
        obnotiaCharMap.put("&sube;", "&#x2286;");
        obnotiaCharMap.put("&sup;", "&#x2283;");
        obnotiaCharMap.put("&supe;", "&#x2287;");
        // "&tdot;" and "&TripleDot;" give 0x20db, and "&DotDot;" gives 0x20dc. These values lie
        // among the combining marks for symbols, so once decoded they attach to the character
        // before them rather than standing alone.
        obnotiaCharMap.put("&tdot;", "&#x20db;");
        obnotiaCharMap.put("&there4;", "&#x2234;");
        obnotiaCharMap.put("&tint;", "&#x222d;");
        obnotiaCharMap.put("&top;", "&#x22a4;");
        obnotiaCharMap.put("&topbot;", "&#x2336;");
        obnotiaCharMap.put("&topcir;", "&#x2af1;");
        obnotiaCharMap.put("&tprime;", "&#x2034;");
        obnotiaCharMap.put("&utdot;", "&#x22f0;");
        obnotiaCharMap.put("&uwangle;", "&#x29a7;");
        obnotiaCharMap.put("&vangrt;", "&#x22be;");
        obnotiaCharMap.put("&veeeq;", "&#x225a;");
        obnotiaCharMap.put("&Verbar;", "&#x2016;");
        obnotiaCharMap.put("&wedgeq;", "&#x2259;");
        obnotiaCharMap.put("&xnis;", "&#x22fb;");

        // Many keys here are further names for values put above. For example, "&because;",
        // "&Because;" and "&becaus;" all give "&#x2235;".
        obnotiaCharMap.put("&angle;", "&#x2220;");
        // "&ApplyFunction;" is put again at the end of the table with this same value. The short
        // key "&af;" also holds "&#x2061;".
        obnotiaCharMap.put("&ApplyFunction;", "&#x2061;");
        obnotiaCharMap.put("&approx;", "&#x2248;");
        obnotiaCharMap.put("&approxeq;", "&#x224a;");
        obnotiaCharMap.put("&Assign;", "&#x2254;");
        obnotiaCharMap.put("&backcong;", "&#x224c;");
        obnotiaCharMap.put("&backepsilon;", "&#x03f6;");
        obnotiaCharMap.put("&backprime;", "&#x2035;");
        obnotiaCharMap.put("&backsim;", "&#x223d;");
        obnotiaCharMap.put("&backsimeq;", "&#x22cd;");
        obnotiaCharMap.put("&Backslash;", "&#x2216;");
        obnotiaCharMap.put("&barwedge;", "&#x22bc;");
        obnotiaCharMap.put("&because;", "&#x2235;");
        obnotiaCharMap.put("&Because;", "&#x2235;");
        obnotiaCharMap.put("&Bernoullis;", "&#x212c;");
        obnotiaCharMap.put("&between;", "&#x226c;");
        obnotiaCharMap.put("&bigcap;", "&#x22c2;");
        obnotiaCharMap.put("&bigcirc;", "&#x25ef;");
        obnotiaCharMap.put("&bigcup;", "&#x22c3;");
        obnotiaCharMap.put("&bigodot;", "&#x2299;");
        obnotiaCharMap.put("&bigoplus;", "&#x2295;");
        obnotiaCharMap.put("&bigotimes;", "&#x2297;");
        obnotiaCharMap.put("&bigsqcup;", "&#x2294;");
        obnotiaCharMap.put("&bigstar;", "&#x2605;");
        obnotiaCharMap.put("&bigtriangledown;", "&#x25bd;");
        obnotiaCharMap.put("&bigtriangleup;", "&#x25b3;");
        obnotiaCharMap.put("&biguplus;", "&#x228e;");
        obnotiaCharMap.put("&bigvee;", "&#x22c1;");
        obnotiaCharMap.put("&bigwedge;", "&#x22c0;");
        obnotiaCharMap.put("&bkarow;", "&#x290d;");
        obnotiaCharMap.put("&blacklozenge;", "&#x29eb;");
        obnotiaCharMap.put("&blacksquare;", "&#x25aa;");
        obnotiaCharMap.put("&blacktriangle;", "&#x25b4;");
        obnotiaCharMap.put("&blacktriangledown;", "&#x25be;");
        obnotiaCharMap.put("&blacktriangleleft;", "&#x25c2;");
        obnotiaCharMap.put("&blacktriangleright;", "&#x25b8;");
        obnotiaCharMap.put("&bot;", "&#x22a5;");
        obnotiaCharMap.put("&boxminus;", "&#x229f;");
        obnotiaCharMap.put("&boxplus;", "&#x229e;");
        obnotiaCharMap.put("&boxtimes;", "&#x22a0;");
        obnotiaCharMap.put("&Breve;", "&#x02d8;");
        obnotiaCharMap.put("&bullet;", "&#x2022;");
        obnotiaCharMap.put("&bumpeq;", "&#x224f;");
        obnotiaCharMap.put("&Bumpeq;", "&#x224e;");
        // "&CapitalDifferentialD;", "&DifferentialD;", "&ExponentialE;" and "&ImaginaryI;" take
        // 0x2145 to 0x2148. The short keys "&DD;", "&dd;", "&ee;" and "&ii;", put near the end,
        // give those same four values, and "&exponentiale;" repeats 0x2147.
        obnotiaCharMap.put("&CapitalDifferentialD;", "&#x2145;");
        obnotiaCharMap.put("&Cayleys;", "&#x212d;");
        obnotiaCharMap.put("&Cedilla;", "&#x00b8;");
        obnotiaCharMap.put("&centerdot;", "&#x00b7;");
        obnotiaCharMap.put("&CenterDot;", "&#x00b7;");
        obnotiaCharMap.put("&checkmark;", "&#x2713;");
        obnotiaCharMap.put("&circeq;", "&#x2257;");
        obnotiaCharMap.put("&circlearrowleft;", "&#x21ba;");
        obnotiaCharMap.put("&circlearrowright;", "&#x21bb;");
        obnotiaCharMap.put("&circledast;", "&#x229b;");
        obnotiaCharMap.put("&circledcirc;", "&#x229a;");
        obnotiaCharMap.put("&circleddash;", "&#x229d;");
        obnotiaCharMap.put("&CircleDot;", "&#x2299;");
        obnotiaCharMap.put("&circledR;", "&#x00ae;");
        obnotiaCharMap.put("&circledS;", "&#x24c8;");
        obnotiaCharMap.put("&CircleMinus;", "&#x2296;");
        obnotiaCharMap.put("&CirclePlus;", "&#x2295;");
        obnotiaCharMap.put("&CircleTimes;", "&#x2297;");

        obnotiaCharMap.put("&ClockwiseContourIntegral;", "&#x2232;");
        obnotiaCharMap.put("&CloseCurlyDoubleQuote;", "&#x201d;");
        obnotiaCharMap.put("&CloseCurlyQuote;", "&#x2019;");
        obnotiaCharMap.put("&clubsuit;", "&#x2663;");
        obnotiaCharMap.put("&coloneq;", "&#x2254;");
        obnotiaCharMap.put("&complement;", "&#x2201;");
        obnotiaCharMap.put("&complexes;", "&#x2102;");
        obnotiaCharMap.put("&Congruent;", "&#x2261;");
        obnotiaCharMap.put("&ContourIntegral;", "&#x222e;");
        obnotiaCharMap.put("&Coproduct;", "&#x2210;");
        obnotiaCharMap.put("&CounterClockwiseContourIntegral;", "&#x2233;");
        obnotiaCharMap.put("&CupCap;", "&#x224d;");
        obnotiaCharMap.put("&curlyeqprec;", "&#x22de;");
        obnotiaCharMap.put("&curlyeqsucc;", "&#x22df;");
        obnotiaCharMap.put("&curlyvee;", "&#x22ce;");
        obnotiaCharMap.put("&curlywedge;", "&#x22cf;");
        obnotiaCharMap.put("&curvearrowleft;", "&#x21b6;");
        obnotiaCharMap.put("&curvearrowright;", "&#x21b7;");
        obnotiaCharMap.put("&dbkarow;", "&#x290f;");
        obnotiaCharMap.put("&ddagger;", "&#x2021;");
        obnotiaCharMap.put("&ddotseq;", "&#x2a77;");
        obnotiaCharMap.put("&Del;", "&#x2207;");
        obnotiaCharMap.put("&DiacriticalAcute;", "&#x00b4;");
        obnotiaCharMap.put("&DiacriticalDot;", "&#x02d9;");
        obnotiaCharMap.put("&DiacriticalDoubleAcute;", "&#x02dd;");
        obnotiaCharMap.put("&DiacriticalGrave;", "&#x0060;");
        obnotiaCharMap.put("&DiacriticalTilde;", "&#x02dc;");
        obnotiaCharMap.put("&diamond;", "&#x22c4;");
        obnotiaCharMap.put("&Diamond;", "&#x22c4;");
        obnotiaCharMap.put("&diamondsuit;", "&#x2666;");
        obnotiaCharMap.put("&DifferentialD;", "&#x2146;");
        obnotiaCharMap.put("&digamma;", "&#x03dc;");
        obnotiaCharMap.put("&div;", "&#x00f7;");
        obnotiaCharMap.put("&divideontimes;", "&#x22c7;");
        obnotiaCharMap.put("&doteq;", "&#x2250;");
        obnotiaCharMap.put("&doteqdot;", "&#x2251;");
        obnotiaCharMap.put("&DotEqual;", "&#x2250;");
        obnotiaCharMap.put("&dotminus;", "&#x2238;");
        obnotiaCharMap.put("&dotplus;", "&#x2214;");
        obnotiaCharMap.put("&dotsquare;", "&#x22a1;");
        obnotiaCharMap.put("&doublebarwedge;", "&#x2306;");
        obnotiaCharMap.put("&DoubleContourIntegral;", "&#x222f;");
        obnotiaCharMap.put("&DoubleDot;", "&#x00a8;");
        obnotiaCharMap.put("&DoubleDownArrow;", "&#x21d3;");
        obnotiaCharMap.put("&DoubleLeftArrow;", "&#x21d0;");
        obnotiaCharMap.put("&DoubleLeftRightArrow;", "&#x21d4;");
        obnotiaCharMap.put("&DoubleLeftTee;", "&#x2ae4;");
        obnotiaCharMap.put("&DoubleLongLeftArrow;", "&#xf579;");
        obnotiaCharMap.put("&DoubleLongLeftRightArrow;", "&#xf57b;");
        obnotiaCharMap.put("&DoubleLongRightArrow;", "&#xf57a;");
        obnotiaCharMap.put("&DoubleRightArrow;", "&#x21d2;");
        obnotiaCharMap.put("&DoubleRightTee;", "&#x22a8;");
        obnotiaCharMap.put("&DoubleUpArrow;", "&#x21d1;");
        obnotiaCharMap.put("&DoubleUpDownArrow;", "&#x21d5;");
        obnotiaCharMap.put("&DoubleVerticalBar;", "&#x2225;");
        // For arrows with three spellings, only a capital first letter alone gives the
        // double-stroke arrow. "&downarrow;" and "&DownArrow;" give 0x2193, while "&Downarrow;"
        // gives 0x21d3. "&leftarrow;", "&rightarrow;", "&uparrow;", "&updownarrow;" and
        // "&leftrightarrow;" follow the same rule, so raising the inner A turns the double arrow
        // back into the single one.
        obnotiaCharMap.put("&downarrow;", "&#x2193;");
        obnotiaCharMap.put("&Downarrow;", "&#x21d3;");
        obnotiaCharMap.put("&DownArrow;", "&#x2193;");
        obnotiaCharMap.put("&DownArrowUpArrow;", "&#x21f5;");
        obnotiaCharMap.put("&downdownarrows;", "&#x21ca;");
        obnotiaCharMap.put("&downharpoonleft;", "&#x21c3;");
        obnotiaCharMap.put("&downharpoonright;", "&#x21c2;");
        obnotiaCharMap.put("&DownLeftVector;", "&#x21bd;");
        obnotiaCharMap.put("&DownRightVector;", "&#x21c1;");
        obnotiaCharMap.put("&DownTee;", "&#x22a4;");
        obnotiaCharMap.put("&DownTeeArrow;", "&#x21a7;");
        obnotiaCharMap.put("&drbkarow;", "&#x2910;");
        obnotiaCharMap.put("&Element;", "&#x2208;");
        obnotiaCharMap.put("&emptyset;", "&#x2205;");
        obnotiaCharMap.put("&eqcirc;", "&#x2256;");
        obnotiaCharMap.put("&eqcolon;", "&#x2255;");
        obnotiaCharMap.put("&eqsim;", "&#x2242;");
        obnotiaCharMap.put("&eqslantgtr;", "&#x22dd;");
        obnotiaCharMap.put("&eqslantless;", "&#x22dc;");
        obnotiaCharMap.put("&EqualTilde;", "&#x2242;");
        // "&Equilibrium;" gives 0x21cc, like "&rlhar;" and "&rightleftharpoons;", while
        // "&ReverseEquilibrium;" gives 0x21cb, like "&lrhar;". The up forms "&UpEquilibrium;" and
        // "&ReverseUpEquilibrium;" give 0x296e and 0x296f, which "&udhar;" and "&duhar;" also
        // hold.
        obnotiaCharMap.put("&Equilibrium;", "&#x21cc;");
        obnotiaCharMap.put("&Exists;", "&#x2203;");
        obnotiaCharMap.put("&expectation;", "&#x2130;");
        obnotiaCharMap.put("&exponentiale;", "&#x2147;");
        obnotiaCharMap.put("&ExponentialE;", "&#x2147;");
        obnotiaCharMap.put("&fallingdotseq;", "&#x2252;");
        obnotiaCharMap.put("&ForAll;", "&#x2200;");
        obnotiaCharMap.put("&Fouriertrf;", "&#x2131;");
        obnotiaCharMap.put("&geq;", "&#x2265;");
        obnotiaCharMap.put("&geqq;", "&#x2267;");
        obnotiaCharMap.put("&geqslant;", "&#x2a7e;");
        obnotiaCharMap.put("&gg;", "&#x226b;");
        obnotiaCharMap.put("&ggg;", "&#x22d9;");
        obnotiaCharMap.put("&gnapprox;", "&#x2a8a;");
        obnotiaCharMap.put("&gneq;", "&#x2269;");
        obnotiaCharMap.put("&gneqq;", "&#x2269;");
        obnotiaCharMap.put("&GreaterEqual;", "&#x2265;");
        obnotiaCharMap.put("&GreaterEqualLess;", "&#x22db;");
        obnotiaCharMap.put("&GreaterFullEqual;", "&#x2267;");
        obnotiaCharMap.put("&GreaterLess;", "&#x2277;");
        obnotiaCharMap.put("&GreaterSlantEqual;", "&#x2a7e;");
        obnotiaCharMap.put("&GreaterTilde;", "&#x2273;");
        obnotiaCharMap.put("&gtrapprox;", "&#x2273;");
        obnotiaCharMap.put("&gtrdot;", "&#x22d7;");
        obnotiaCharMap.put("&gtreqless;", "&#x22db;");
        obnotiaCharMap.put("&gtreqqless;", "&#x22db;");
        obnotiaCharMap.put("&gtrless;", "&#x2277;");
        obnotiaCharMap.put("&gtrsim;", "&#x2273;");
        obnotiaCharMap.put("&gvertneqq;", "&#x2269;");
        // "&Hacek;" gives 0x02c7, the same as "&caron;", and "&Breve;" and "&Cedilla;" likewise
        // repeat "&breve;" and "&cedil;" at 0x02d8 and 0x00b8.
        obnotiaCharMap.put("&Hacek;", "&#x02c7;");
        // "&Hat;" and, near the end, lowercase "&hat;" are separate keys that both hold
        // "&#x0302;".
        obnotiaCharMap.put("&Hat;", "&#x0302;");
        obnotiaCharMap.put("&hbar;", "&#x210f;");
        obnotiaCharMap.put("&heartsuit;", "&#x2661;");
        obnotiaCharMap.put("&HilbertSpace;", "&#x210b;");
        obnotiaCharMap.put("&hksearow;", "&#x2925;");
        obnotiaCharMap.put("&hkswarow;", "&#x2926;");
        obnotiaCharMap.put("&hookleftarrow;", "&#x21a9;");
        obnotiaCharMap.put("&hookrightarrow;", "&#x21aa;");
        obnotiaCharMap.put("&hslash;", "&#x210f;");
        obnotiaCharMap.put("&HumpDownHump;", "&#x224e;");
        obnotiaCharMap.put("&HumpEqual;", "&#x224f;");
        obnotiaCharMap.put("&iiiint;", "&#x2a0c;");
        obnotiaCharMap.put("&iiint;", "&#x222d;");
        obnotiaCharMap.put("&Im;", "&#x2111;");
        obnotiaCharMap.put("&ImaginaryI;", "&#x2148;");
        obnotiaCharMap.put("&imagline;", "&#x2110;");
        obnotiaCharMap.put("&imagpart;", "&#x2111;");
        obnotiaCharMap.put("&Implies;", "&#x21d2;");
        obnotiaCharMap.put("&in;", "&#x2208;");
        obnotiaCharMap.put("&integers;", "&#x2124;");
        obnotiaCharMap.put("&Integral;", "&#x222b;");
        obnotiaCharMap.put("&intercal;", "&#x22ba;");
        obnotiaCharMap.put("&Intersection;", "&#x22c2;");
        obnotiaCharMap.put("&intprod;", "&#x2a3c;");
        obnotiaCharMap.put("&InvisibleComma;", "&#x200b;");//Unicode U+200B is equal to &zwsp;
        // Put again by the last puts of the table with this same value. "&it;" also holds
        // "&#x2062;".
        obnotiaCharMap.put("&InvisibleTimes;", "&#x2062;");
        obnotiaCharMap.put("&langle;", "&#x2329;");
        obnotiaCharMap.put("&Laplacetrf;", "&#x2112;");
        obnotiaCharMap.put("&lbrace;", "&#x007b;");
        obnotiaCharMap.put("&lbrack;", "&#x005b;");
        obnotiaCharMap.put("&LeftAngleBracket;", "&#x2329;");
        obnotiaCharMap.put("&leftarrow;", "&#x2190;");
        obnotiaCharMap.put("&Leftarrow;", "&#x21d0;");
        obnotiaCharMap.put("&LeftArrow;", "&#x2190;");
        obnotiaCharMap.put("&LeftArrowBar;", "&#x21e4;");
        obnotiaCharMap.put("&LeftArrowRightArrow;", "&#x21c6;");
        obnotiaCharMap.put("&leftarrowtail;", "&#x21a2;");
        obnotiaCharMap.put("&LeftCeiling;", "&#x2308;");
        obnotiaCharMap.put("&LeftDoubleBracket;", "&#x301a;");
        obnotiaCharMap.put("&LeftDownVector;", "&#x21c3;");
        obnotiaCharMap.put("&LeftFloor;", "&#x230a;");
        obnotiaCharMap.put("&leftharpoondown;", "&#x21bd;");
        obnotiaCharMap.put("&leftharpoonup;", "&#x21bc;");
        obnotiaCharMap.put("&leftleftarrows;", "&#x21c7;");
        obnotiaCharMap.put("&leftrightarrow;", "&#x2194;");
        obnotiaCharMap.put("&Leftrightarrow;", "&#x21d4;");
        obnotiaCharMap.put("&LeftRightArrow;", "&#x2194;");
        obnotiaCharMap.put("&leftrightarrows;", "&#x21c6;");
        obnotiaCharMap.put("&leftrightharpoons;", "&#x21cb;");
        obnotiaCharMap.put("&leftrightsquigarrow;", "&#x21ad;");
        obnotiaCharMap.put("&LeftTee;", "&#x22a3;");
        obnotiaCharMap.put("&LeftTeeArrow;", "&#x21a4;");
        obnotiaCharMap.put("&leftthreetimes;", "&#x22cb;");
        obnotiaCharMap.put("&LeftTriangle;", "&#x22b2;");
        obnotiaCharMap.put("&LeftTriangleEqual;", "&#x22b4;");
        obnotiaCharMap.put("&LeftUpVector;", "&#x21bf;");
        obnotiaCharMap.put("&LeftVector;", "&#x21bc;");
        obnotiaCharMap.put("&leq;", "&#x2264;");
        obnotiaCharMap.put("&leqq;", "&#x2266;");
        obnotiaCharMap.put("&leqslant;", "&#x2a7d;");
        obnotiaCharMap.put("&lessapprox;", "&#x2272;");
        obnotiaCharMap.put("&lessdot;", "&#x22d6;");
        obnotiaCharMap.put("&lesseqgtr;", "&#x22da;");
        obnotiaCharMap.put("&lesseqqgtr;", "&#x22da;");
        obnotiaCharMap.put("&LessEqualGreater;", "&#x22da;");
        obnotiaCharMap.put("&LessFullEqual;", "&#x2266;");
        obnotiaCharMap.put("&LessGreater;", "&#x2276;");
        obnotiaCharMap.put("&lessgtr;", "&#x2276;");
        obnotiaCharMap.put("&lesssim;", "&#x2272;");
        obnotiaCharMap.put("&LessSlantEqual;", "&#x2a7d;");
        obnotiaCharMap.put("&LessTilde;", "&#x2272;");
        obnotiaCharMap.put("&ll;", "&#x226a;");
        obnotiaCharMap.put("&llcorner;", "&#x231e;");
        obnotiaCharMap.put("&Lleftarrow;", "&#x21da;");
        obnotiaCharMap.put("&lmoustache;", "&#x23b0;");
        obnotiaCharMap.put("&lnapprox;", "&#x2a89;");
        obnotiaCharMap.put("&lneq;", "&#x2268;");
        obnotiaCharMap.put("&lneqq;", "&#x2268;");
        // Each long arrow has three spellings that reuse the private-use values of the &x..
        // arrows. "&longleftarrow;" and "&LongLeftArrow;" give "&#xf576;", while
        // "&Longleftarrow;", with only the L capital, gives "&#xf579;", the same value as
        // "&DoubleLongLeftArrow;".
        obnotiaCharMap.put("&longleftarrow;", "&#xf576;");
        obnotiaCharMap.put("&Longleftarrow;", "&#xf579;");
        obnotiaCharMap.put("&LongLeftArrow;", "&#xf576;");
        obnotiaCharMap.put("&longleftrightarrow;", "&#xf578;");
        obnotiaCharMap.put("&Longleftrightarrow;", "&#xf57b;");
        obnotiaCharMap.put("&LongLeftRightArrow;", "&#xf578;");
        obnotiaCharMap.put("&longmapsto;", "&#xf57d;");
        obnotiaCharMap.put("&longrightarrow;", "&#xf577;");
        obnotiaCharMap.put("&Longrightarrow;", "&#xf57a;");
        obnotiaCharMap.put("&LongRightArrow;", "&#xf577;");
        obnotiaCharMap.put("&looparrowleft;", "&#x21ab;");
        obnotiaCharMap.put("&looparrowright;", "&#x21ac;");
        obnotiaCharMap.put("&LowerLeftArrow;", "&#x2199;");
        obnotiaCharMap.put("&LowerRightArrow;", "&#x2198;");
        obnotiaCharMap.put("&lozenge;", "&#x25ca;");
        obnotiaCharMap.put("&lrcorner;", "&#x231f;");
        obnotiaCharMap.put("&Lsh;", "&#x21b0;");
        obnotiaCharMap.put("&lvertneqq;", "&#x2268;");
        obnotiaCharMap.put("&maltese;", "&#x2720;");
        obnotiaCharMap.put("&mapsto;", "&#x21a6;");
        obnotiaCharMap.put("&measuredangle;", "&#x2221;");
        obnotiaCharMap.put("&Mellintrf;", "&#x2133;");
        obnotiaCharMap.put("&MinusPlus;", "&#x2213;");
        // "&mp;", "&MinusPlus;" and "&mnplus;" give 0x2213, while "&pm;", "&PlusMinus;" and
        // "&plusmn;" give 0x00b1. The two signs are far apart in value, though their names mirror
        // each other.
        obnotiaCharMap.put("&mp;", "&#x2213;");
        obnotiaCharMap.put("&multimap;", "&#x22b8;");
        obnotiaCharMap.put("&napprox;", "&#x2249;");
        obnotiaCharMap.put("&natural;", "&#x266e;");
        obnotiaCharMap.put("&naturals;", "&#x2115;");
        obnotiaCharMap.put("&nearrow;", "&#x2197;");
        obnotiaCharMap.put("&NestedGreaterGreater;", "&#x226b;");
        obnotiaCharMap.put("&NestedLessLess;", "&#x226a;");
        obnotiaCharMap.put("&nexists;", "&#x2204;");
        obnotiaCharMap.put("&ngeq;", "&#x2271;");
        obnotiaCharMap.put("&ngeqq;", "&#x2271;");
        obnotiaCharMap.put("&ngeqslant;", "&#x2271;");
        obnotiaCharMap.put("&ngtr;", "&#x226f;");
        obnotiaCharMap.put("&nleftarrow;", "&#x219a;");
        obnotiaCharMap.put("&nLeftarrow;", "&#x21cd;");
        obnotiaCharMap.put("&nleftrightarrow;", "&#x21ae;");
        obnotiaCharMap.put("&nLeftrightarrow;", "&#x21ce;");
        obnotiaCharMap.put("&nleq;", "&#x2270;");
        obnotiaCharMap.put("&nleqq;", "&#x2270;");
        obnotiaCharMap.put("&nleqslant;", "&#x2270;");
        obnotiaCharMap.put("&nless;", "&#x226e;");
        obnotiaCharMap.put("&NonBreakingSpace;", "&#x00a0;");
        // The Not-prefixed long names repeat the values of the short negated keys. "&NotTilde;"
        // gives 0x2241 like "&nsim;", and "&NotLess;" gives 0x226e like "&nlt;", so either
        // spelling of a negation gives the same output.
        obnotiaCharMap.put("&NotCongruent;", "&#x2262;");
        obnotiaCharMap.put("&NotDoubleVerticalBar;", "&#x2226;");
        obnotiaCharMap.put("&NotElement;", "&#x2209;");
        obnotiaCharMap.put("&NotEqual;", "&#x2260;");
        obnotiaCharMap.put("&NotEqualTilde;", "&#x2242;");
        obnotiaCharMap.put("&NotExists;", "&#x2204;");
        obnotiaCharMap.put("&NotGreater;", "&#x226f;");
        obnotiaCharMap.put("&NotGreaterEqual;", "&#x2271;");
        obnotiaCharMap.put("&NotGreaterFullEqual;", "&#x2270;");
        obnotiaCharMap.put("&NotGreaterGreater;", "&#x226b;");
        obnotiaCharMap.put("&NotGreaterLess;", "&#x2279;");
        obnotiaCharMap.put("&NotGreaterSlantEqual;", "&#x2271;");
        obnotiaCharMap.put("&NotGreaterTilde;", "&#x2275;");
        obnotiaCharMap.put("&NotHumpDownHump;", "&#x224e;");
        obnotiaCharMap.put("&NotLeftTriangle;", "&#x22ea;");
        obnotiaCharMap.put("&NotLeftTriangleEqual;", "&#x22ec;");
        obnotiaCharMap.put("&NotLess;", "&#x226e;");
        obnotiaCharMap.put("&NotLessEqual;", "&#x2270;");
        obnotiaCharMap.put("&NotLessGreater;", "&#x2278;");
        obnotiaCharMap.put("&NotLessLess;", "&#x226a;");
        obnotiaCharMap.put("&NotLessSlantEqual;", "&#x2270;");
        obnotiaCharMap.put("&NotLessTilde;", "&#x2274;");
        obnotiaCharMap.put("&NotPrecedes;", "&#x2280;");
        obnotiaCharMap.put("&NotPrecedesEqual;", "&#x2aaf;");
        obnotiaCharMap.put("&NotPrecedesSlantEqual;", "&#x22e0;");
        obnotiaCharMap.put("&NotReverseElement;", "&#x220c;");
        obnotiaCharMap.put("&NotRightTriangle;", "&#x22eb;");
        obnotiaCharMap.put("&NotRightTriangleEqual;", "&#x22ed;");
        obnotiaCharMap.put("&NotSquareSubsetEqual;", "&#x22e2;");
        obnotiaCharMap.put("&NotSquareSupersetEqual;", "&#x22e3;");
        obnotiaCharMap.put("&NotSubset;", "&#x2284;");
        obnotiaCharMap.put("&NotSubsetEqual;", "&#x2288;");
        obnotiaCharMap.put("&NotSucceeds;", "&#x2281;");
        obnotiaCharMap.put("&NotSucceedsEqual;", "&#x2ab0;");
        obnotiaCharMap.put("&NotSucceedsSlantEqual;", "&#x22e1;");
        obnotiaCharMap.put("&NotSuperset;", "&#x2285;");
        obnotiaCharMap.put("&NotSupersetEqual;", "&#x2289;");
        obnotiaCharMap.put("&NotTilde;", "&#x2241;");
        obnotiaCharMap.put("&NotTildeEqual;", "&#x2244;");
        obnotiaCharMap.put("&NotTildeFullEqual;", "&#x2247;");
        obnotiaCharMap.put("&NotTildeTilde;", "&#x2249;");
        obnotiaCharMap.put("&NotVerticalBar;", "&#x2224;");
        obnotiaCharMap.put("&nparallel;", "&#x2226;");
        obnotiaCharMap.put("&nprec;", "&#x2280;");
        obnotiaCharMap.put("&npreceq;", "&#x2aaf;");
        obnotiaCharMap.put("&nrightarrow;", "&#x219b;");
        obnotiaCharMap.put("&nRightarrow;", "&#x21cf;");
        obnotiaCharMap.put("&nshortmid;", "&#x2224;");
        obnotiaCharMap.put("&nshortparallel;", "&#x2226;");
        obnotiaCharMap.put("&nsimeq;", "&#x2244;");
        obnotiaCharMap.put("&nsubset;", "&#x2284;");
        obnotiaCharMap.put("&nsubseteq;", "&#x2288;");
        obnotiaCharMap.put("&nsubseteqq;", "&#x2288;");
        obnotiaCharMap.put("&nsucc;", "&#x2281;");
        obnotiaCharMap.put("&nsucceq;", "&#x2ab0;");
        obnotiaCharMap.put("&nsupset;", "&#x2285;");
        obnotiaCharMap.put("&nsupseteq;", "&#x2289;");
        obnotiaCharMap.put("&nsupseteqq;", "&#x2289;");
        obnotiaCharMap.put("&ntriangleleft;", "&#x22ea;");
        obnotiaCharMap.put("&ntrianglelefteq;", "&#x22ec;");
        obnotiaCharMap.put("&ntriangleright;", "&#x22eb;");
        obnotiaCharMap.put("&ntrianglerighteq;", "&#x22ed;");
        obnotiaCharMap.put("&nwarrow;", "&#x2196;");
        obnotiaCharMap.put("&oint;", "&#x222e;");
        // "&OpenCurlyDoubleQuote;" and "&OpenCurlyQuote;" give 0x201c and 0x2018, shared with
        // "&ldquo;" and "&lsquo;". Their closing twins give 0x201d and 0x2019, which "&rdquo;",
        // "&rdquor;", "&rsquo;" and "&rsquor;" also give.
        obnotiaCharMap.put("&OpenCurlyDoubleQuote;", "&#x201c;");
        obnotiaCharMap.put("&OpenCurlyQuote;", "&#x2018;");
        obnotiaCharMap.put("&orderof;", "&#x2134;");
        obnotiaCharMap.put("&parallel;", "&#x2225;");
        obnotiaCharMap.put("&PartialD;", "&#x2202;");
        obnotiaCharMap.put("&pitchfork;", "&#x22d4;");
        obnotiaCharMap.put("&PlusMinus;", "&#x00b1;");
        obnotiaCharMap.put("&pm;", "&#x00b1;");
        obnotiaCharMap.put("&Poincareplane;", "&#x210c;");
        obnotiaCharMap.put("&prec;", "&#x227a;");
        obnotiaCharMap.put("&precapprox;", "&#x227e;");
        obnotiaCharMap.put("&preccurlyeq;", "&#x227c;");
        obnotiaCharMap.put("&Precedes;", "&#x227a;");
        obnotiaCharMap.put("&PrecedesEqual;", "&#x2aaf;");
        obnotiaCharMap.put("&PrecedesSlantEqual;", "&#x227c;");
        obnotiaCharMap.put("&PrecedesTilde;", "&#x227e;");
        obnotiaCharMap.put("&preceq;", "&#x2aaf;");
        obnotiaCharMap.put("&precnapprox;", "&#x22e8;");
        obnotiaCharMap.put("&precneqq;", "&#x2ab5;");
        obnotiaCharMap.put("&precnsim;", "&#x22e8;");
        obnotiaCharMap.put("&precsim;", "&#x227e;");
        obnotiaCharMap.put("&primes;", "&#x2119;");
        obnotiaCharMap.put("&Proportion;", "&#x2237;");
        obnotiaCharMap.put("&Proportional;", "&#x221d;");
        obnotiaCharMap.put("&propto;", "&#x221d;");
        obnotiaCharMap.put("&quaternions;", "&#x210d;");
        obnotiaCharMap.put("&questeq;", "&#x225f;");
        obnotiaCharMap.put("&rangle;", "&#x232a;");
        obnotiaCharMap.put("&rationals;", "&#x211a;");
        obnotiaCharMap.put("&rbrace;", "&#x007d;");
        obnotiaCharMap.put("&rbrack;", "&#x005d;");
        obnotiaCharMap.put("&Re;", "&#x211c;");
        obnotiaCharMap.put("&realine;", "&#x211b;");
        obnotiaCharMap.put("&realpart;", "&#x211c;");
        obnotiaCharMap.put("&reals;", "&#x211d;");
        obnotiaCharMap.put("&ReverseElement;", "&#x220b;");
        obnotiaCharMap.put("&ReverseEquilibrium;", "&#x21cb;");
        obnotiaCharMap.put("&ReverseUpEquilibrium;", "&#x296f;");
        obnotiaCharMap.put("&RightAngleBracket;", "&#x232a;");
        obnotiaCharMap.put("&rightarrow;", "&#x2192;");
        obnotiaCharMap.put("&Rightarrow;", "&#x21d2;");
        obnotiaCharMap.put("&RightArrow;", "&#x2192;");
        obnotiaCharMap.put("&RightArrowBar;", "&#x21e5;");
        obnotiaCharMap.put("&RightArrowLeftArrow;", "&#x21c4;");
        obnotiaCharMap.put("&rightarrowtail;", "&#x21a3;");
        obnotiaCharMap.put("&RightCeiling;", "&#x2309;");
        obnotiaCharMap.put("&RightDoubleBracket;", "&#x301b;");
        obnotiaCharMap.put("&RightDownVector;", "&#x21c2;");
        obnotiaCharMap.put("&RightFloor;", "&#x230b;");
        obnotiaCharMap.put("&rightharpoondown;", "&#x21c1;");
        obnotiaCharMap.put("&rightharpoonup;", "&#x21c0;");
        obnotiaCharMap.put("&rightleftarrows;", "&#x21c4;");
        obnotiaCharMap.put("&rightleftharpoons;", "&#x21cc;");
        obnotiaCharMap.put("&rightrightarrows;", "&#x21c9;");
        obnotiaCharMap.put("&rightsquigarrow;", "&#x219d;");
        obnotiaCharMap.put("&RightTee;", "&#x22a2;");
        obnotiaCharMap.put("&RightTeeArrow;", "&#x21a6;");
        obnotiaCharMap.put("&rightthreetimes;", "&#x22cc;");
        obnotiaCharMap.put("&RightTriangle;", "&#x22b3;");
        obnotiaCharMap.put("&RightTriangleEqual;", "&#x22b5;");
        obnotiaCharMap.put("&RightUpVector;", "&#x21be;");
        obnotiaCharMap.put("&RightVector;", "&#x21c0;");
        obnotiaCharMap.put("&risingdotseq;", "&#x2253;");
        obnotiaCharMap.put("&rmoustache;", "&#x23b1;");
        obnotiaCharMap.put("&Rrightarrow;", "&#x21db;");
        obnotiaCharMap.put("&Rsh;", "&#x21b1;");
        obnotiaCharMap.put("&searrow;", "&#x2198;");
        obnotiaCharMap.put("&setminus;", "&#x2216;");
        obnotiaCharMap.put("&ShortLeftArrow;", "&#x2190;");
        obnotiaCharMap.put("&shortmid;", "&#x2223;");
        obnotiaCharMap.put("&shortparallel;", "&#x2225;");
        obnotiaCharMap.put("&ShortRightArrow;", "&#x2192;");
        obnotiaCharMap.put("&simeq;", "&#x2243;");
        obnotiaCharMap.put("&SmallCircle;", "&#x2218;");
        obnotiaCharMap.put("&smallsetminus;", "&#x2216;");
        obnotiaCharMap.put("&spadesuit;", "&#x2660;");
        obnotiaCharMap.put("&Sqrt;", "&#x221a;");
        obnotiaCharMap.put("&sqsubset;", "&#x228f;");
        obnotiaCharMap.put("&sqsubseteq;", "&#x2291;");
        obnotiaCharMap.put("&sqsupset;", "&#x2290;");
        obnotiaCharMap.put("&sqsupseteq;", "&#x2292;");
        obnotiaCharMap.put("&Square;", "&#x25a1;");
        obnotiaCharMap.put("&SquareIntersection;", "&#x2293;");
        obnotiaCharMap.put("&SquareSubset;", "&#x228f;");
        obnotiaCharMap.put("&SquareSubsetEqual;", "&#x2291;");
        obnotiaCharMap.put("&SquareSuperset;", "&#x2290;");
        obnotiaCharMap.put("&SquareSupersetEqual;", "&#x2292;");
        obnotiaCharMap.put("&SquareUnion;", "&#x2294;");
        obnotiaCharMap.put("&Star;", "&#x22c6;");
        // The straight and var names mirror the Greek keys. "&straightepsilon;" and
        // "&straightphi;" give the values of "&epsi;" and "&phi;". "&varepsilon;", "&varkappa;",
        // "&varphi;", "&varpi;", "&varrho;", "&varsigma;" and "&vartheta;" give the values of the
        // matching v-suffixed keys, such as 0x03f1 for both "&varrho;" and "&rhov;".
        obnotiaCharMap.put("&straightepsilon;", "&#x03b5;");
        obnotiaCharMap.put("&straightphi;", "&#x03c6;");
        obnotiaCharMap.put("&subset;", "&#x2282;");
        obnotiaCharMap.put("&Subset;", "&#x22d0;");
        obnotiaCharMap.put("&subseteq;", "&#x2286;");
        obnotiaCharMap.put("&subseteqq;", "&#x2286;");
        obnotiaCharMap.put("&SubsetEqual;", "&#x2286;");
        obnotiaCharMap.put("&subsetneq;", "&#x228a;");
        obnotiaCharMap.put("&subsetneqq;", "&#x228a;");
        obnotiaCharMap.put("&succ;", "&#x227b;");
        obnotiaCharMap.put("&succapprox;", "&#x227f;");
        obnotiaCharMap.put("&succcurlyeq;", "&#x227d;");
        obnotiaCharMap.put("&Succeeds;", "&#x227b;");
        obnotiaCharMap.put("&SucceedsEqual;", "&#x227d;");
        obnotiaCharMap.put("&SucceedsSlantEqual;", "&#x227d;");
        obnotiaCharMap.put("&SucceedsTilde;", "&#x227f;");
        obnotiaCharMap.put("&succeq;", "&#x227d;");
        obnotiaCharMap.put("&succnapprox;", "&#x22e9;");
        obnotiaCharMap.put("&succneqq;", "&#x2ab6;");
        obnotiaCharMap.put("&succnsim;", "&#x22e9;");
        obnotiaCharMap.put("&succsim;", "&#x227f;");
        obnotiaCharMap.put("&SuchThat;", "&#x220b;");
        obnotiaCharMap.put("&Sum;", "&#x2211;");
        obnotiaCharMap.put("&Superset;", "&#x2283;");
        obnotiaCharMap.put("&SupersetEqual;", "&#x2287;");
        obnotiaCharMap.put("&supset;", "&#x2283;");
        obnotiaCharMap.put("&Supset;", "&#x22d1;");
        obnotiaCharMap.put("&supseteq;", "&#x2287;");
        obnotiaCharMap.put("&supseteqq;", "&#x2287;");
        obnotiaCharMap.put("&supsetneq;", "&#x228b;");
        obnotiaCharMap.put("&supsetneqq;", "&#x228b;");
        obnotiaCharMap.put("&swarrow;", "&#x2199;");
        obnotiaCharMap.put("&therefore;", "&#x2234;");
        obnotiaCharMap.put("&Therefore;", "&#x2234;");
        obnotiaCharMap.put("&thickapprox;", "&#x2248;");
        obnotiaCharMap.put("&thicksim;", "&#x223c;");
        obnotiaCharMap.put("&ThinSpace;", "&#x2009;");
        obnotiaCharMap.put("&Tilde;", "&#x223c;");
        obnotiaCharMap.put("&TildeEqual;", "&#x2243;");
        obnotiaCharMap.put("&TildeFullEqual;", "&#x2245;");
        obnotiaCharMap.put("&TildeTilde;", "&#x2248;");
        obnotiaCharMap.put("&toea;", "&#x2928;");
        obnotiaCharMap.put("&tosa;", "&#x2929;");
        obnotiaCharMap.put("&triangle;", "&#x25b5;");
        obnotiaCharMap.put("&triangledown;", "&#x25bf;");
        obnotiaCharMap.put("&triangleleft;", "&#x25c3;");
        obnotiaCharMap.put("&trianglelefteq;", "&#x22b4;");
        obnotiaCharMap.put("&triangleq;", "&#x225c;");
        obnotiaCharMap.put("&triangleright;", "&#x25b9;");
        obnotiaCharMap.put("&trianglerighteq;", "&#x22b5;");
        obnotiaCharMap.put("&TripleDot;", "&#x20db;");
        obnotiaCharMap.put("&twoheadleftarrow;", "&#x219e;");
        obnotiaCharMap.put("&twoheadrightarrow;", "&#x21a0;");
        obnotiaCharMap.put("&ulcorner;", "&#x231c;");
        obnotiaCharMap.put("&Union;", "&#x22c3;");
        obnotiaCharMap.put("&UnionPlus;", "&#x228e;");
        obnotiaCharMap.put("&uparrow;", "&#x2191;");
        obnotiaCharMap.put("&Uparrow;", "&#x21d1;");
        obnotiaCharMap.put("&UpArrow;", "&#x2191;");
        obnotiaCharMap.put("&UpArrowDownArrow;", "&#x21c5;");
        obnotiaCharMap.put("&updownarrow;", "&#x2195;");
        obnotiaCharMap.put("&Updownarrow;", "&#x21d5;");
        obnotiaCharMap.put("&UpDownArrow;", "&#x2195;");
        obnotiaCharMap.put("&UpEquilibrium;", "&#x296e;");
        obnotiaCharMap.put("&upharpoonleft;", "&#x21bf;");
        obnotiaCharMap.put("&upharpoonright;", "&#x21be;");
        obnotiaCharMap.put("&UpperLeftArrow;", "&#x2196;");
        obnotiaCharMap.put("&UpperRightArrow;", "&#x2197;");
        // "&upsilon;" and "&Upsilon;" repeat "&upsi;" and "&Upsi;", so the capital long name also
        // gives 0x03d2 rather than a value 0x20 below its small form.
        obnotiaCharMap.put("&upsilon;", "&#x03c5;");
        obnotiaCharMap.put("&Upsilon;", "&#x03d2;");
        obnotiaCharMap.put("&UpTee;", "&#x22a5;");
        obnotiaCharMap.put("&UpTeeArrow;", "&#x21a5;");
        obnotiaCharMap.put("&upuparrows;", "&#x21c8;");
        obnotiaCharMap.put("&urcorner;", "&#x231d;");
        obnotiaCharMap.put("&varepsilon;", "&#x025b;");
        obnotiaCharMap.put("&varkappa;", "&#x03f0;");
        obnotiaCharMap.put("&varnothing;", "&#x2205;");
        obnotiaCharMap.put("&varphi;", "&#x03d5;");
        obnotiaCharMap.put("&varpi;", "&#x03d6;");
        obnotiaCharMap.put("&varpropto;", "&#x221d;");
        obnotiaCharMap.put("&varrho;", "&#x03f1;");
        obnotiaCharMap.put("&varsigma;", "&#x03c2;");
        obnotiaCharMap.put("&varsubsetneq;", "&#x228a;");
        obnotiaCharMap.put("&varsubsetneqq;", "&#x228a;");
        obnotiaCharMap.put("&varsupsetneq;", "&#x228b;");
        obnotiaCharMap.put("&varsupsetneqq;", "&#x228b;");
        obnotiaCharMap.put("&vartheta;", "&#x03d1;");
        obnotiaCharMap.put("&vartriangleleft;", "&#x22b2;");
        obnotiaCharMap.put("&vartriangleright;", "&#x22b3;");
        // "&Vee;" and "&Wedge;" give 0x22c1 and 0x22c0, which "&xvee;", "&bigvee;", "&xwedge;" and
        // "&bigwedge;" also hold. They differ from the small "&vee;" and "&wedge;" only by case.
        obnotiaCharMap.put("&vee;", "&#x2228;");
        obnotiaCharMap.put("&Vee;", "&#x22c1;");
        obnotiaCharMap.put("&vert;", "&#x007c;");
        obnotiaCharMap.put("&Vert;", "&#x2016;");
        obnotiaCharMap.put("&VerticalBar;", "&#x2223;");
        obnotiaCharMap.put("&VerticalTilde;", "&#x2240;");
        obnotiaCharMap.put("&VeryThinSpace;", "&#x200a;");
        obnotiaCharMap.put("&wedge;", "&#x2227;");
        obnotiaCharMap.put("&Wedge;", "&#x22c0;");
        obnotiaCharMap.put("&wp;", "&#x2118;");
        obnotiaCharMap.put("&wr;", "&#x2240;");
        obnotiaCharMap.put("&zeetrf;", "&#x2128;");
        // "&ZeroWidthSpace;", "&ic;" and "&InvisibleComma;" all give 0x200b, and "&NoBreak;" gives
        // 0xfeff. Once decoded these leave no visible mark, so text containing them looks the same
        // as text without them.
        obnotiaCharMap.put("&ZeroWidthSpace;", "&#x200b;");

        // Small-letter keys such as "&lopf;" are distinct from the capital ones like "&Lopf;" put
        // earlier.
        obnotiaCharMap.put("&af;", "&#x2061;");
        // The small double-struck letters form one unbroken run. "&aopf;" is 0x1d552 and each
        // later letter adds one, so "&lopf;", the twelfth letter, is 0x1d552 + 11 = 0x1d55d, and
        // "&zopf;" ends at 0x1d56b. Each small value is 0x1a above the capital of the same letter
        // where that capital is in the 1d5xx run, as "&Lopf;" at 0x1d543 shows.
        obnotiaCharMap.put("&aopf;", "&#x1d552;");
        obnotiaCharMap.put("&bopf;", "&#x1d553;");
        obnotiaCharMap.put("&copf;", "&#x1d554;");
        // "&Cross;" gives 0x2a2f, while "&cross;", put among the plain symbols, gives 0x2717,
        // another pair that only an exact-case lookup keeps apart.
        obnotiaCharMap.put("&Cross;", "&#x2a2f;");
        obnotiaCharMap.put("&dd;", "&#x2146;");
        obnotiaCharMap.put("&DD;", "&#x2145;");
        obnotiaCharMap.put("&dopf;", "&#x1d555;");
        obnotiaCharMap.put("&DownArrowBar;", "&#x2913;");
        obnotiaCharMap.put("&DownBreve;", "&#x0311;");
        // Each of the twenty Vector keys in this last group has its own value in 0x294e to 0x2961,
        // but they are put in alphabetical order, not value order. "&DownLeftRightVector;" is
        // 0x2950 while "&LeftRightVector;" is 0x294e, and "&LeftDownTeeVector;" closes the span at
        // 0x2961.
        obnotiaCharMap.put("&DownLeftRightVector;", "&#x2950;");
        obnotiaCharMap.put("&DownLeftTeeVector;", "&#x295e;");
        obnotiaCharMap.put("&DownLeftVectorBar;", "&#x2956;");
        obnotiaCharMap.put("&DownRightTeeVector;", "&#x295f;");
        obnotiaCharMap.put("&DownRightVectorBar;", "&#x2957;");
        obnotiaCharMap.put("&ee;", "&#x2147;");
        obnotiaCharMap.put("&EmptySmallSquare;", "&#x25fd;");
        // "&EmptyVerySmallSquare;" and "&FilledVerySmallSquare;" map into the private-use range,
        // while "&EmptySmallSquare;" and "&FilledSmallSquare;" use 0x25fd and 0x25fe.
        obnotiaCharMap.put("&EmptyVerySmallSquare;", "&#xf59c;");
        obnotiaCharMap.put("&eopf;", "&#x1d556;");
        obnotiaCharMap.put("&Equal;", "&#x2a75;");
        obnotiaCharMap.put("&FilledSmallSquare;", "&#x25fe;");
        obnotiaCharMap.put("&FilledVerySmallSquare;", "&#xf59b;");
        obnotiaCharMap.put("&fopf;", "&#x1d557;");
        obnotiaCharMap.put("&gopf;", "&#x1d558;");
        obnotiaCharMap.put("&GreaterGreater;", "&#x2aa2;");
        obnotiaCharMap.put("&hopf;", "&#x1d559;");
        obnotiaCharMap.put("&HorizontalLine;", "&#x2500;");
        obnotiaCharMap.put("&ic;", "&#x200b;");
        obnotiaCharMap.put("&ii;", "&#x2148;");
        obnotiaCharMap.put("&iopf;", "&#x1d55a;");
        obnotiaCharMap.put("&it;", "&#x2062;");
        obnotiaCharMap.put("&jopf;", "&#x1d55b;");
        obnotiaCharMap.put("&kopf;", "&#x1d55c;");
        // "&larrb;" and "&rarrb;" give 0x21e4 and 0x21e5, the same values as "&LeftArrowBar;" and
        // "&RightArrowBar;".
        obnotiaCharMap.put("&larrb;", "&#x21e4;");
        obnotiaCharMap.put("&LeftDownTeeVector;", "&#x2961;");
        obnotiaCharMap.put("&LeftDownVectorBar;", "&#x2959;");
        obnotiaCharMap.put("&LeftRightVector;", "&#x294e;");
        obnotiaCharMap.put("&LeftTeeVector;", "&#x295a;");
        obnotiaCharMap.put("&LeftTriangleBar;", "&#x29cf;");
        obnotiaCharMap.put("&LeftUpDownVector;", "&#x2951;");
        obnotiaCharMap.put("&LeftUpTeeVector;", "&#x2960;");
        obnotiaCharMap.put("&LeftUpVectorBar;", "&#x2958;");
        obnotiaCharMap.put("&LeftVectorBar;", "&#x2952;");
        obnotiaCharMap.put("&LessLess;", "&#x2aa1;");
        obnotiaCharMap.put("&lopf;", "&#x1d55d;");
        obnotiaCharMap.put("&mapstodown;", "&#x21a7;");
        obnotiaCharMap.put("&mapstoleft;", "&#x21a4;");
        obnotiaCharMap.put("&mapstoup;", "&#x21a5;");
        // "&MediumSpace;" and "&NegativeMediumSpace;" both give 0x205f, and "&NegativeThinSpace;"
        // and "&NegativeVeryThinSpace;" give 0x2009 and 0x200a. Once looked up, a Negative name
        // gives the same text as the space it mirrors.
        obnotiaCharMap.put("&MediumSpace;", "&#x205f;");
        obnotiaCharMap.put("&mopf;", "&#x1d55e;");
        obnotiaCharMap.put("&nbump;", "&#x224e;");
        obnotiaCharMap.put("&nbumpe;", "&#x0338;");
        obnotiaCharMap.put("&NegativeMediumSpace;", "&#x205f;");
        obnotiaCharMap.put("&NegativeThickSpace;", "&#x2005;");
        obnotiaCharMap.put("&NegativeThinSpace;", "&#x2009;");
        obnotiaCharMap.put("&NegativeVeryThinSpace;", "&#x200a;");
        obnotiaCharMap.put("&nesim;", "&#x2242;");
        // "&NewLine;" and, further down, "&Tab;" hold the reference text, not control characters.
        // A newline or tab only appears after decoding.
        obnotiaCharMap.put("&NewLine;", "&#x000a;");
        obnotiaCharMap.put("&NoBreak;", "&#xfeff;");
        obnotiaCharMap.put("&nopf;", "&#x1d55f;");
        obnotiaCharMap.put("&NotCupCap;", "&#x226d;");
        obnotiaCharMap.put("&NotHumpEqual;", "&#x224f;");
        obnotiaCharMap.put("&NotLeftTriangleBar;", "&#x29cf;");
        obnotiaCharMap.put("&NotNestedGreaterGreater;", "&#x24a2;");
        obnotiaCharMap.put("&NotNestedLessLess;", "&#x24a1;");
        obnotiaCharMap.put("&NotRightTriangleBar;", "&#x29d0;");
        obnotiaCharMap.put("&NotSquareSubset;", "&#x228f;");
        obnotiaCharMap.put("&NotSquareSuperset;", "&#x2290;");
        obnotiaCharMap.put("&NotSucceedsTilde;", "&#x227f;");
        obnotiaCharMap.put("&oopf;", "&#x1d560;");
        obnotiaCharMap.put("&OverBar;", "&#x00af;");
        // Over and under forms pair up: "&OverParenthesis;" 0xfe35 with "&UnderParenthesis;"
        // 0xfe36, "&OverBrace;" 0xfe37 with "&UnderBrace;" 0xfe38, and "&OverBracket;" 0x23b4 with
        // "&UnderBracket;" 0x23b5, the last two shared with "&tbrk;" and "&bbrk;". "&OverBar;" at
        // 0x00af and "&UnderBar;" at 0x0332 are not adjacent.
        obnotiaCharMap.put("&OverBrace;", "&#xfe37;");
        obnotiaCharMap.put("&OverBracket;", "&#x23b4;");
        obnotiaCharMap.put("&OverParenthesis;", "&#xfe35;");
        obnotiaCharMap.put("&planckh;", "&#x210e;");
        obnotiaCharMap.put("&popf;", "&#x1d561;");
        obnotiaCharMap.put("&Product;", "&#x220f;");
        obnotiaCharMap.put("&qopf;", "&#x1d562;");
        obnotiaCharMap.put("&rarrb;", "&#x21e5;");
        obnotiaCharMap.put("&RightDownTeeVector;", "&#x295d;");
        obnotiaCharMap.put("&RightDownVectorBar;", "&#x2955;");
        obnotiaCharMap.put("&RightTeeVector;", "&#x295b;");
        obnotiaCharMap.put("&RightTriangleBar;", "&#x29d0;");
        obnotiaCharMap.put("&RightUpDownVector;", "&#x294f;");
        obnotiaCharMap.put("&RightUpTeeVector;", "&#x295c;");
        obnotiaCharMap.put("&RightUpVectorBar;", "&#x2954;");
        obnotiaCharMap.put("&RightVectorBar;", "&#x2953;");
        obnotiaCharMap.put("&ropf;", "&#x1d563;");
        obnotiaCharMap.put("&RoundImplies;", "&#x2970;");
        obnotiaCharMap.put("&RuleDelayed;", "&#x29f4;");
        obnotiaCharMap.put("&ShortDownArrow;", "&#x2304;");
        obnotiaCharMap.put("&ShortUpArrow;", "&#x2303;");
        obnotiaCharMap.put("&sopf;", "&#x1d564;");
        obnotiaCharMap.put("&Tab;", "&#x0009;");
        obnotiaCharMap.put("&ThickSpace;", "&#x2009;");
        obnotiaCharMap.put("&topf;", "&#x1d565;");
        obnotiaCharMap.put("&UnderBar;", "&#x0332;");
        obnotiaCharMap.put("&UnderBrace;", "&#xfe38;");
        obnotiaCharMap.put("&UnderBracket;", "&#x23b5;");
        obnotiaCharMap.put("&UnderParenthesis;", "&#xfe36;");
        obnotiaCharMap.put("&uopf;", "&#x1d566;");
        obnotiaCharMap.put("&UpArrowBar;", "&#x2912;");
        obnotiaCharMap.put("&VerticalLine;", "&#x007c;");
        obnotiaCharMap.put("&VerticalSeparator;", "&#x2758;");
        obnotiaCharMap.put("&vopf;", "&#x1d567;");
        obnotiaCharMap.put("&wopf;", "&#x1d568;");
        obnotiaCharMap.put("&xopf;", "&#x1d569;");
        obnotiaCharMap.put("&yopf;", "&#x1d56a;");
        obnotiaCharMap.put("&zopf;", "&#x1d56b;");
        obnotiaCharMap.put("&cubcurlyupperbrace;", "&#x23de;");
        // "&cub;" shares "&#xfe37;" with "&OverBrace;".
        obnotiaCharMap.put("&cub;", "&#xfe37;");
        // The value is two literal full stops, not a numeric reference. It has no "&#x" prefix and
        // no hex digits to parse, so a replacement pass writes ".." straight into the text, and
        // code that treats every value as the form "&#x...;" has to handle this entry separately.
        obnotiaCharMap.put("&ddotdoubledot;" ,"..");
        obnotiaCharMap.put("&hat;" ,"&#x0302;");
        // Repeats the "&#x2062;" put earlier under the same key, so "&InvisibleTimes;" and "&it;"
        // both hold "&#x2062;".
        obnotiaCharMap.put("&InvisibleTimes;" ,"&#x2062;");
        // Same for "&ApplyFunction;": it keeps "&#x2061;", as "&af;" does.
        obnotiaCharMap.put("&ApplyFunction;" ,"&#x2061;");
        // Two references in one value, so this key expands to two characters. "&dot;" and
        // "&DiacriticalDot;" each expand to a single "&#x02d9;".
        obnotiaCharMap.put("&ddot;" ,"&#x02d9;&#x02d9;");








        // When this message appears in a debug log, every put above has run and the map holds the
        // full table.
        logger.debug("End of filling obnotiaCharMap");
    }
}
