package org.syvaro;

import java.util.List;

/**
 * Scans classpath items and hands every accepted entry to the visitor: a .class file as a SyvaRoClass,
 * any other file as a resource. Without items it scans all of ZJavaClassPath; without a filter it accepts everything.
 * @see ZClassRepository
 */
public class SyvaRoScanner {
    private List<ZIClassPathItem> items;
    private ZIClassPathFilter filter;
    private ZIClassPathVisitor visitor;

    public void setClassPathItems(List<ZIClassPathItem> items) {
        this.items = items;
    }

    public void setFilter(ZIClassPathFilter filter) {
        this.filter = filter;
    }

    public void setVisitor(ZIClassPathVisitor visitor) {
        this.visitor = visitor;
    }

    public void scan() throws Exception {
        List<ZIClassPathItem> toScan = (items != null) ? items : ZJavaClassPath.getItems();
        for (ZIClassPathItem item : toScan) {
            if (filter != null && !filter.acceptClasspathPart(item.getName())) {
                continue;
            }
            for (final String path : item.getEntries()) {
                if (path.endsWith(".class")) {
                    SyvaRoClass classPathClass = new SyvaRoClass(path);
                    if (filter == null || filter.acceptClass(classPathClass.getClassName())) {
                        visitor.visitClass(classPathClass);
                    }
                } else if (filter == null || filter.acceptResource(path)) {
                    visitor.visitResource(new ZIClassPathElement() {
                        public String getPath() {
                            return path;
                        }
                    });
                }
            }
        }
    }
}
