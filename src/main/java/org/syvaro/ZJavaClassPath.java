package org.syvaro;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The classpath of the running JVM, as the java.class.path system property gives it.
 */
public class ZJavaClassPath {
    /**
     * Returns one item for each entry of java.class.path.
     */
    public static List<ZIClassPathItem> getItems() {
        List<ZIClassPathItem> items = new ArrayList<ZIClassPathItem>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            items.add(new ZClassPathItem(new File(entry)));
        }
        return items;
    }
}
