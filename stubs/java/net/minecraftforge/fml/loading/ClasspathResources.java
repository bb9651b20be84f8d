// Stand-in for Forge's mod-file scanning (host not served): lists resources under a folder of every classpath root (dirs and jars).
package net.minecraftforge.fml.loading;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.jar.JarFile;
import java.util.stream.Stream;

public class ClasspathResources {
    public record Entry(String name, URL url) {
        public byte[] read() {
            try (InputStream in = url.openStream()) { return in.readAllBytes(); }
            catch (IOException e) { throw new UncheckedIOException(e); }
        }
    }

    public static ClassLoader loader() {
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        return cl != null ? cl : ClasspathResources.class.getClassLoader();
    }

    /** Every resource whose name starts with folder + "/", across all classpath roots (name relative to the root). */
    public static List<Entry> list(String folder) {
        List<Entry> out = new ArrayList<>();
        try {
            for (URL url : Collections.list(loader().getResources(folder))) out.addAll(walk(url, folder));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out;
    }

    /** Every resource under a folder URL (file: directory or jar: entry); names are prefix + "/" + relative path. */
    public static List<Entry> walk(URL folderUrl, String prefix) throws IOException {
        List<Entry> out = new ArrayList<>();
        String base = prefix.isEmpty() ? "" : prefix + "/";
        if ("file".equals(folderUrl.getProtocol())) {
            Path dir;
            try { dir = Path.of(folderUrl.toURI()); } catch (URISyntaxException e) { throw new IOException(e); }
            if (!Files.isDirectory(dir)) return out;
            try (Stream<Path> files = Files.walk(dir)) {
                for (Path p : (Iterable<Path>) files.filter(Files::isRegularFile).sorted()::iterator)
                    out.add(new Entry(base + dir.relativize(p).toString().replace('\\', '/'), p.toUri().toURL()));
            }
        } else if ("jar".equals(folderUrl.getProtocol())) {
            JarURLConnection conn = (JarURLConnection) folderUrl.openConnection();
            String jarBase = folderUrl.toString().substring(0, folderUrl.toString().indexOf("!/") + 2);
            JarFile jar = conn.getJarFile();
            for (var e : Collections.list(jar.entries())) {
                if (!e.isDirectory() && e.getName().startsWith(base))
                    out.add(new Entry(e.getName(), new URL(jarBase + e.getName())));
            }
        }
        return out;
    }
}
