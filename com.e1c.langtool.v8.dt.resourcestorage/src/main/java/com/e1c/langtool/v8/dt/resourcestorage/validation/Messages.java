/*
 * Holds localized message texts; NLS fills each public static String field at class load from the
 * bundle named BUNDLE_NAME, matching field names to keys. Checks pass these texts to MessageFormat
 * with positional arguments.
 */
package com.e1c.langtool.v8.dt.resourcestorage.validation;

import org.eclipse.osgi.util.NLS;

final class Messages extends NLS {
    private static final String BUNDLE_NAME = "com.e1c.langtool.v8.dt.resourcestorage.validation.messages"; //$NON-NLS-1$
    public static String CommonStorageValidator_TaskName;
    public static String NotUniqueTranslationCheck_Message;
    public static String SpecialSymbolCountCheckEmptyKey;
    public static String SpecialSymbolCountCheckNotInValue;
    public static String SpecialSymbolCountCheckNotInKey;
    public static String SpecialSymbolCountCheckMessage;
    public static String UniqueTranslationValidator_Translation_value_for_model_feature_is_not_unique;

    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    /**
     * Private constructor blocks instances; only the static fields are used.
     */
    private Messages() {
    }

}
