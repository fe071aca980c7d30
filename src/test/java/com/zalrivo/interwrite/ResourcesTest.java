/*
 * Scans every .java file under src/main/java for resource keys and image file names, then checks
 * both against the RES bundle and the icons folder. sources strips comments first. Each file is
 * then searched three ways: quoted image names, calls listed in KEY_ARG whose key argument is cut
 * out by args and reduced to keys by literals, and assignments to a few variables that hold keys.
 * Every key must exist with a non-blank value, and every image must load through ImageIO and,
 * unless it is a .bmp, through LoadResource too. Lower bounds on both counts make a scan that
 * finds almost nothing fail.
 */
package com.zalrivo.interwrite;

import static org.junit.Assert.*;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;

import javax.imageio.ImageIO;

import org.junit.Test;

import com.zalrivo.resources.LoadResource;

/**
 * Every resource key and every icon that the sources name is in the bundle / icon folder: scans
 * src/main/java for getString("..."), the wrappers that take a key, and the image names.
 */
public class ResourcesTest {

    /**
     * Loaded once for the class, in the JVM's default locale.
     */
    private static final ResourceBundle RES = ResourceBundle.getBundle("com.zalrivo.resources.localeBundles.RES");

    /** Method or constructor that takes a resource key -> position of the key among its arguments. */
    private static final Map<String, Integer> KEY_ARG = Map.ofEntries(
            Map.entry("getString", 0), Map.entry("registerLocaleChangeListener", 1),
            Map.entry("generateToggleButton", 2), Map.entry("generateNormalButton", 2),
            Map.entry("generateToolBoxJMenuItem", 2), Map.entry("generateMenuItem", 0),
            Map.entry("createSelectPanelButton", 1), Map.entry("createSettingsButton", 0),
            Map.entry("createChooseColorBox", 0), Map.entry("createColorBox", 0),
            Map.entry("createRTFTextEditorButton", 0), Map.entry("createJButton", 4),
            Map.entry("minimizeRestoreLayerManager", 1), Map.entry("new Tool", 0), Map.entry("new IWTool", 0),
            Map.entry("new ShowInputDialog", 1), Map.entry("new ToolsPanel", 2));
    /**
     * Group 1 is the callee, either "new Name" or a plain name, followed by "("; whitespace inside
     * "new   Tool" is collapsed to one space before the KEY_ARG lookup.
     */
    private static final Pattern CALL = Pattern.compile("(new\\s+\\w+|\\b\\w+)\\s*\\(");
    /**
     * Group 2 is everything after "=" up to ";" that contains no further "=", so a comparison such
     * as x == y is not taken as an assignment. Example: titleKey = ok ? "A" : "B"; gives group 2
     * ok ? "A" : "B".
     */
    private static final Pattern KEY_VAR = Pattern.compile("\\b(itemStrID|titleKey|startPRSDesc|msg)\\s*=([^;=]+);");
    /**
     * Only quoted bare file names match; a name with a slash, such as "icons/pen.png", does not,
     * because "/" is not in the character class.
     */
    private static final Pattern IMAGE = Pattern.compile("\"([\\w.-]+\\.(?:png|gif|jpg|bmp))\"");
    /**
     * A Java string literal with backslash escapes; group 1 holds its contents without the quotes.
     */
    private static final Pattern LITERAL = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"");

    @Test
    public void everyKeyAndImageTheCodeNamesIsThere() throws IOException {
        Set<String> keys = new TreeSet<>(), missing = new TreeSet<>(), names = new TreeSet<>(), missingImages = new TreeSet<>();
        for (Map.Entry<Path, String> src : sources().entrySet()) {
            String s = src.getValue();
            for (Matcher m = IMAGE.matcher(s); m.find();) names.add(m.group(1));
            Matcher m = CALL.matcher(s);
            while (m.find()) {
                String name = m.group(1).replaceAll("\\s+", " ");
                // Any callee whose name starts with LOCALE_ID_ takes its key at index 3; other
                // callees come from KEY_ARG, and an unknown callee gives null, so its arguments
                // are never parsed.
                Integer at = name.startsWith("LOCALE_ID_") ? Integer.valueOf(3) : KEY_ARG.get(name);
                List<String> args = at == null ? null : args(s, m.end());
                // The size check keeps the key index in range. getString counts only when it has
                // exactly one argument, so two-argument calls of that name add no key.
                if (args != null && args.size() > at && !(name.equals("getString") && args.size() != 1))
                    keys.addAll(literals(args.get(at)));
            }
            // Assignments to msg count only in IWGWBException.java; in any other file msg is taken
            // to be an ordinary variable.
            for (Matcher v = KEY_VAR.matcher(s); v.find();)
                if (!v.group(1).equals("msg") || src.getKey().endsWith("IWGWBException.java"))
                    keys.addAll(literals(v.group(2).trim()));
        }
        keys.add(RES.getString("InterWrite_Error")); // IWGWBException looks its value up as a key
        // An empty literal cannot be a key, so it is dropped before the lookups.
        keys.remove("");
        for (String k : keys)
            if (!RES.containsKey(k) || RES.getString(k).trim().isEmpty()) missing.add(k);
        // A sanity floor: a broken pattern that finds few keys would otherwise pass with an empty
        // missing set.
        assertTrue("keys found: " + keys.size(), keys.size() > 600);
        assertEquals("keys missing from RES.properties", Collections.emptySet(), missing);
        // NewPRSQuestionDialog puts the count in place of the one "_"; PRSWarningDialog replaces "4.10.0005"
        assertEquals(1, RES.getString("NUM_OF_CHARACTERS_ERROR").split("_", -1).length - 1);
        assertTrue(RES.getString("WARNING_VERSION_MSG").contains("4.10.0005"));

        // The "icons/" path resolves relative to LoadResource's package, and each name must pass
        // both the resource lookup and a decode by ImageIO.
        for (String n : names) // LoadResource gives ImageIcons; TabletUtility reads the .bmp with ImageIO
            if ((!n.endsWith(".bmp") && LoadResource.loadImageIcon(n) == null)
                    || LoadResource.class.getResource("icons/" + n) == null
                    || ImageIO.read(LoadResource.class.getResource("icons/" + n)) == null) missingImages.add(n);
        assertTrue("images found: " + names.size(), names.size() > 300);
        assertEquals("images missing from com/zalrivo/resources/icons", Collections.emptySet(), missingImages);
    }

    /** The sources under src/main/java, comments removed. */
    private static Map<Path, String> sources() throws IOException {
        // Comments and string literals are matched by one pattern, so a "//" inside a string is
        // consumed as part of the literal and never mistaken for a comment. DOTALL lets block
        // comments span lines, while the literal branch stops at a newline.
        Pattern comment = Pattern.compile("//[^\\n]*|/\\*.*?\\*/|\"(?:[^\"\\\\\\n]|\\\\.)*\"", Pattern.DOTALL);
        try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
            // A TreeMap keeps the files in path order, so the scan runs the same way every time.
            Map<Path, String> out = new TreeMap<>();
            for (Path p : files.filter(f -> f.toString().endsWith(".java")).collect(Collectors.toList())) {
                // ISO-8859-1 maps every byte to one char, so reading never fails on bytes that are
                // not valid UTF-8.
                String s = new String(Files.readAllBytes(p), StandardCharsets.ISO_8859_1);
                // Literals are written back unchanged (quoteReplacement keeps any "$" and "\" as
                // they are) and comments are replaced by nothing.
                out.put(p, comment.matcher(s).replaceAll(r -> r.group().startsWith("\"") ? Matcher.quoteReplacement(r.group()) : ""));
            }
            return out;
        }
    }

    /** The top-level arguments of the call whose argument list starts at {@code from}. */
    private static List<String> args(String s, int from) {
        // Walks from just after "(" and tracks how deeply (), [] and {} are nested. A comma or ")"
        // at depth 0 ends an argument, and string literals are copied whole, so commas and
        // brackets inside them don't count. Example: f("a,b", g(1,2)) gives "a,b" with its quotes
        // and g(1,2). If the text ends before the closing ")", the arguments found so far are
        // returned.
        List<String> out = new ArrayList<>();
        StringBuilder cur = new StringBuilder();
        int depth = 0;
        for (int i = from; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"') {
                // If no complete literal starts here, the quote falls through and is treated as an
                // ordinary character.
                Matcher m = LITERAL.matcher(s).region(i, s.length());
                if (m.lookingAt()) { cur.append(m.group()); i = m.end() - 1; continue; }
            }
            if ((c == ')' || c == ',') && depth == 0) {
                out.add(cur.toString().trim());
                cur.setLength(0);
                if (c == ')') return out;
                continue;
            }
            // A ")" at depth 0 has already ended the list above, so the decrement here only closes
            // nested brackets.
            if (c == '(' || c == '{' || c == '[') depth++;
            if (c == ')' || c == '}' || c == ']') depth--;
            cur.append(c);
        }
        return out;
    }

    /** The key(s) an argument holds: a literal (maybe with a call on it), or both branches of a ?: of literals. */
    private static List<String> literals(String arg) {
        // A ternary of two literals at the end of the argument gives both keys, for example ok ?
        // "YES" : "NO" gives YES and NO; LITERAL has one group, so the two literals are groups 1
        // and 2.
        Matcher t = Pattern.compile("\\?\\s*" + LITERAL + "\\s*:\\s*" + LITERAL + "\\s*$").matcher(arg);
        if (t.find()) return List.of(t.group(1), t.group(2));
        // Otherwise the whole argument must be one literal, optionally followed by a member call;
        // a variable, a concatenation or anything else gives no key.
        Matcher m = Pattern.compile(LITERAL + "\\s*(\\..*)?", Pattern.DOTALL).matcher(arg); // "KEY" or "KEY".replaceAll(..)
        return m.matches() ? List.of(m.group(1)) : List.of();
    }
}
