// Stand-in for the base translation plug-in.
package com.e1c.langtool.history.db;

/** A failure of the translation storage. */
public class HistoryDataBaseException extends Exception {
    private static final long serialVersionUID = 1L;
}
