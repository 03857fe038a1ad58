// Stand-in for the base translation plug-in.
package com.e1c.langtool.sync.change;

/** Listens to source changes. */
public interface PostChangeListener {

    /** The kinds of change event. */
    enum ChangeEventType {
        MarkToSynchronize
    }
}
