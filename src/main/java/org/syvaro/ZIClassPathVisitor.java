package org.syvaro;

/**
 * Receives the entries that a SyvaRoScanner accepts.
 * @see SyvaRoScanner
 */
public interface ZIClassPathVisitor {
    public void visitClass(SyvaRoClass classPathClass);

    public void visitResource(ZIClassPathElement element);
}
