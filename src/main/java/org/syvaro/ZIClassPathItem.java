package org.syvaro;

import java.io.IOException;
import java.util.List;

/**
 * One classpath entry, a folder or a jar.
 * @see ZClassPathItem
 */
public interface ZIClassPathItem {
    public String getName();

    /**
     * Returns the paths of all files inside the item, '/' separated; empty when the item does not exist.
     */
    public List<String> getEntries() throws IOException;
}
