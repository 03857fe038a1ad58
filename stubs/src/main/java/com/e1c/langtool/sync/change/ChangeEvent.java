// Stand-in for the base translation plug-in.
package com.e1c.langtool.sync.change;

import org.eclipse.core.runtime.IPath;

/** A change of a source path. */
public class ChangeEvent {
    private final Object source;
    private final PostChangeListener.ChangeEventType type;
    private final IPath path;

    public ChangeEvent(Object source, PostChangeListener.ChangeEventType type, IPath path) {
        this.source = source;
        this.type = type;
        this.path = path;
    }

    public Object getSource() {
        return source;
    }

    public PostChangeListener.ChangeEventType getType() {
        return type;
    }

    public IPath getPath() {
        return path;
    }

    @Override
    public String toString() {
        return type + " " + path; //$NON-NLS-1$
    }
}
