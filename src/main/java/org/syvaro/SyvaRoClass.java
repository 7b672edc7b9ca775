package org.syvaro;

/**
 * A class file found in a classpath item.
 */
public class SyvaRoClass implements ZIClassPathElement {
    private final String path;

    public SyvaRoClass(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /**
     * Returns the binary name that Class.forName loads, e.g. a/b/C$D.class gives a.b.C$D.
     */
    public String getClassName() {
        return path.substring(0, path.length() - ".class".length()).replace('/', '.');
    }
}
