package org.syvaro;

/**
 * An entry found in a classpath item, a class file or a resource.
 */
public interface ZIClassPathElement {
    /**
     * Returns the path of the entry inside its item, with '/' as separator, e.g. a/b/C.class.
     */
    public String getPath();
}
