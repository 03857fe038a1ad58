package com.e1c.langtool.v8.dt.resourcestorage;

import com.e1c.langtool.collector.FeatureKey;

/**
 * The LangTool Dictionary row, i.e. translation row in the dictionary, which
 * has a key, a value, a line number and a comment.
 */
public class DictionaryRow {

    /**
     * All fields are final, so a row's references never change after construction.
     */
    private final FeatureKey key;
    private final String value;
    private final String comment;
    /**
     * Position of the row in the source resource it was read from.
     */
    private final int lineNumber;

    /**
     * Creates a new instance.
     * 
     * @param key      - the dictionary key.
     * @param value    - the dictionary value string.
     * @param comment  - the dictionary row comment.
     * @param lineNumber - the dictionary row line number.
     */
    public DictionaryRow(FeatureKey key, String value, String comment, int lineNumber) {
        // Arguments are stored without null or range checks.
        this.key = key;
        this.value = value;
        this.comment = comment;
        this.lineNumber = lineNumber;
    }

    /**
     * Gets the dictionary row key.
     * 
     * @return FeatureKey - the dictionary row key.
     */
    public FeatureKey getKey() {
        return key;
    }

    /**
     * Gets the dictionary row value.
     * 
     * @return String - the dictionary row value.
     */
    public String getValue() {
        return value;
    }

    /**
     * Gets the dictionary row comment.
     * 
     * @return String - the dictionary row comment.
     */
    public String getComment() {
        return comment;
    }

    /**
     * Gets the dictionary row line number of a row in source resource
     * 
     * @return int - the dictionary row line number.
     */
    public int getLineNumber() {
        return lineNumber;
    }
}
