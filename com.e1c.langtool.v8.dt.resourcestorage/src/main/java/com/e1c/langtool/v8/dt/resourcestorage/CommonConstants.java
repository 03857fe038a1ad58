package com.e1c.langtool.v8.dt.resourcestorage;

/**
 * The resource storage plugin constants.
 */
public final class CommonConstants {

    /**
     * Creates a new instance.
     */
    private CommonConstants() {
        // Throwing, not just being private, also stops instances created through reflection. Each
        // property name constant is paired with the default value used when the property is unset.
        throw new IllegalAccessError("Constant class"); //$NON-NLS-1$
    }

    /** The plugin ID */
    public static final String NODE_ID = "com.e1c.langtool.v8.dt.resourcestorage"; //$NON-NLS-1$

    /** The dictionary model key case sensitive property name. */
    public static final String DICTIONARY_MODEL_KEY_CASE_SENSITIVE = "dictionaryModelKeyCaseSensitive"; //$NON-NLS-1$
    /** The dictionary model key case sensitive default value. */
    public static final boolean DEFAULT_DICTIONARY_MODEL_KEY_CASE_SENSITIVE = false;
    /** The dictionary interface key case sensitive property name. */
    public static final String DICTIONARY_INTERFACE_KEY_CASE_SENSITIVE = "dictionaryInterfaceKeyCaseSensitive"; //$NON-NLS-1$
    /** The dictionary interface key case sensitive default value. */
    public static final boolean DEFAULT_DICTIONARY_INTERFACE_KEY_CASE_SENSITIVE = false;
    /** The dictionary model value unique property name. */
    public static final String DICTIONARY_MODEL_VALUE_UNIQUE = "dictionaryModelValueUnique"; //$NON-NLS-1$
    /** The dictionary model value unique default value. */
    public static final boolean DEFAULT_DICTIONARY_MODEL_VALUE_UNIQUE = true;
    /** The dictionary model value case sensitive property name. */
    public static final String DICTIONARY_MODEL_VALUE_CASE_SENSITIVE = "dictionaryModelValueCaseSensitive"; //$NON-NLS-1$
    /** The dictionary model value case sensitive default value. */
    public static final boolean DEFAULT_DICTIONARY_MODEL_VALUE_CASE_SENSITIVE = false;
    /** The context model key case sensitive property name. */
    public static final String CONTEXT_MODEL_KEY_CASE_SENSITIVE = "contextModelKeyCaseSensitive"; //$NON-NLS-1$
    /** The context model key case sensitive default value. */
    public static final boolean DEFAULT_CONTEXT_MODEL_KEY_CASE_SENSITIVE = false;
    /** The context model value case sensitive property name. */
    public static final String CONTEXT_MODEL_VALUE_CASE_SENSITIVE = "contextModelValueCaseSensitive"; //$NON-NLS-1$
    /** The context model value case sensitive default value. */
    public static final boolean DEFAULT_CONTEXT_MODEL_VALUE_CASE_SENSITIVE = false;
    /** The context interface key case sensitive property name. */
    public static final String CONTEXT_INTERFACE_KEY_CASE_SENSITIVE = "contextInterfaceKeyCaseSensitive"; //$NON-NLS-1$
    /** The context interface key case sensitive default value. */
    public static final boolean DEFAULT_CONTEXT_INTERFACE_KEY_CASE_SENSITIVE = false;
    /** The context model value unique property name. */
    public static final String CONTEXT_MODEL_VALUE_UNIQUE = "contextModelValueUnique"; //$NON-NLS-1$
    /** The context model value unique default value. */
    public static final boolean DEFAULT_CONTEXT_MODEL_VALUE_UNIQUE = true;

}
