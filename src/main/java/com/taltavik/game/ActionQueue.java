/*
 * Holds settings updates in a shared static list until update is called on each entry. An entry
 * applies its params only while it is still in the list, so flush cancels everything not yet
 * applied and a second update on the same entry does nothing.
 */
package com.taltavik.game;

import com.taltavik.input.GameSettings;
import com.taltavik.riextensions.utilities.Params;

import java.util.ArrayList;

/**
 * Settings actions sent by the ad network, waiting to be applied.
 */
public class ActionQueue {

    /**
     * A plain ArrayList with no locking, shared by dispatch, update and flush.
     */
    public static final ArrayList<Entry> pending = new ArrayList<Entry>();

    /**
     * One pending action: update applies its params to GameSettings and takes it off the queue.
     */
    public static class Entry {
        private final Params params;

        Entry(Params params) {
            this.params = params;
        }

        public void update() {
            if (pending.remove(this)) {
                GameSettings.applyParams(params);
            }
        }
    }

    public static void dispatch(Params params) {
        pending.add(new Entry(params));
    }

    /**
     * Drops every pending action.
     */
    public static void flush() {
        pending.clear();
    }
}
