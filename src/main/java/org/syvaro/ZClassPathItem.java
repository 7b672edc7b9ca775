/*
 * Lists the files inside one classpath location as paths relative to its root, with '/' between
 * parts. A directory is walked depth-first with each level sorted, and a regular file is read as a
 * zip archive in its own entry order. Anything else, such as a missing path, yields an empty list.
 */
package org.syvaro;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * A classpath item on disk: a folder is walked recursively in name order, a jar (or zip) entry by entry.
 */
public class ZClassPathItem implements ZIClassPathItem {
    private final File file;

    public ZClassPathItem(File file) {
        this.file = file;
    }

    public String getName() {
        return file.getPath();
    }

    public List<String> getEntries() throws IOException {
        List<String> entries = new ArrayList<String>();
        if (file.isDirectory()) {
            addFiles(file, "", entries);
        } else if (file.isFile()) {
            // Try-with-resources closes the archive even when reading fails, and a file that is
            // not a zip makes this throw an IOException.
            try (ZipFile zip = new ZipFile(file)) {
                for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();) {
                    ZipEntry entry = e.nextElement();
                    if (!entry.isDirectory()) {
                        entries.add(entry.getName());
                    }
                }
            }
        }
        return entries;
    }

    private static void addFiles(File dir, String prefix, List<String> entries) {
        File[] files = dir.listFiles();
        // Sorting by pathname makes the entry order repeatable, e.g. Another.class before
        // Ghost.class before org.
        Arrays.sort(files);
        for (File f : files) {
            if (f.isDirectory()) {
                // The prefix grows by one level per call, so org/syvaro/ plus ZShape.class gives
                // org/syvaro/ZShape.class on any platform.
                addFiles(f, prefix + f.getName() + "/", entries);
            } else {
                entries.add(prefix + f.getName());
            }
        }
    }
}
