// Stand-in for Minecraft 1.20.1's en_us language table (host not served): a key resolves through assets/<ns>/lang/en_us.json on the classpath, ns being one of the key's dot-separated parts.
package net.minecraft.network.chat;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

final class Translations {
    private static final Map<String, String> TABLE = new HashMap<>();
    private static final Set<String> LOADED = new HashSet<>();

    static synchronized String get(String key) {
        // Only namespaces named by a part of the key get loaded, unlike vanilla, which loads every
        // en_us.json; a key naming no defining namespace stays untranslated.
        for (String ns : key.split("\\.")) {
            if (ns.matches("[a-z0-9_.-]+") && LOADED.add(ns)) load(ns);
        }
        return TABLE.getOrDefault(key, key);
    }

    private static void load(String ns) {
        try {
            Enumeration<URL> files = Translations.class.getClassLoader().getResources("assets/" + ns + "/lang/en_us.json");
            while (files.hasMoreElements()) {
                try (InputStream in = files.nextElement().openStream()) { parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)); }
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Could not read the language file of " + ns, e);
        }
    }

    /** A flat JSON object of string keys to string values. */
    private static void parse(String json) throws IOException {
        int[] pos = {json.indexOf('{') + 1};
        while (true) {
            skip(json, pos);
            if (pos[0] >= json.length() || json.charAt(pos[0]) == '}') return;
            if (json.charAt(pos[0]) == ',') { pos[0]++; continue; }
            String key = string(json, pos);
            skip(json, pos);
            if (json.charAt(pos[0]++) != ':') throw new IOException("Expected ':' in language file");
            skip(json, pos);
            TABLE.put(key, string(json, pos));
        }
    }

    private static void skip(String s, int[] pos) {
        while (pos[0] < s.length() && Character.isWhitespace(s.charAt(pos[0]))) pos[0]++;
    }

    private static String string(String s, int[] pos) throws IOException {
        if (s.charAt(pos[0]++) != '"') throw new IOException("Expected a string in language file at " + (pos[0] - 1));
        StringBuilder b = new StringBuilder();
        while (true) {
            char c = s.charAt(pos[0]++);
            if (c == '"') return b.toString();
            if (c != '\\') { b.append(c); continue; }
            char e = s.charAt(pos[0]++);
            switch (e) {
                case 'n' -> b.append('\n');
                case 't' -> b.append('\t');
                case 'u' -> { b.append((char) Integer.parseInt(s.substring(pos[0], pos[0] + 4), 16)); pos[0] += 4; }
                // \r, \b and \f give the bare letter here; standard JSON, as vanilla parses it,
                // gives control characters.
                default -> b.append(e);
            }
        }
    }
}
