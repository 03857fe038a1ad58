// Stand-in for the base translation plug-in.
package com.e1c.langtool.builder;

/** Why a builder processes a resource. */
public enum ActionType {
    /** Met in a full build. */
    ADD,
    /** Added or changed since the last build. */
    UPDATE
}
