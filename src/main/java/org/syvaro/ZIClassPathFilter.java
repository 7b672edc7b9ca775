package org.syvaro;

/**
 * Decides which classpath items a SyvaRoScanner walks and which of their entries it reports.
 * @see SyvaRoScanner
 */
public interface ZIClassPathFilter {
    /**
     * @param name the binary name of the class, e.g. a.b.C$D
     */
    public boolean acceptClass(String name) throws Exception;

    /**
     * @param name the name of the classpath item, see ZIClassPathItem#getName()
     */
    public boolean acceptClasspathPart(String name) throws Exception;

    /**
     * @param resource the path of the resource inside its item
     */
    public boolean acceptResource(String resource) throws Exception;
}
