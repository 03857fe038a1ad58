// Stand-in for the base translation plug-in: keeps the change events it receives, dropping them while muted.
package com.e1c.langtool.sync.change;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Receives the source change events of a project. */
public class SourceChangeManager {
    private final List<ChangeEvent> events = new CopyOnWriteArrayList<>();
    private boolean muted;

    public synchronized void mute() {
        muted = true;
    }

    /** Stops dropping events and reports the given one. */
    public synchronized void unmute(ChangeEvent event) {
        muted = false;
        fireChange(event);
    }

    public synchronized void fireChange(ChangeEvent event) {
        if (!muted) {
            events.add(event);
        }
    }

    /** The events received so far. */
    public List<ChangeEvent> getEvents() {
        return List.copyOf(events);
    }
}
