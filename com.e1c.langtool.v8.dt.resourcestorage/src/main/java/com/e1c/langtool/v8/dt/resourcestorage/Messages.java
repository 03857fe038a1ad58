/*
 * Holds user-visible strings. The static initializer fills each public static String field from
 * the messages bundle by matching the field name to a key, so renaming a field also requires
 * renaming its key in the bundle.
 */
package com.e1c.langtool.v8.dt.resourcestorage;

import org.eclipse.osgi.util.NLS;

final class Messages extends NLS
{
	private static final String BUNDLE_NAME = "com.e1c.langtool.v8.dt.resourcestorage.messages"; //$NON-NLS-1$

	public static String CompositeStorageProvider_Project_composite_translation_storage;
	public static String ContextStorageProvider_Project_context_translation_storage;
	public static String ProjectCommonStorageProvider_Project_common_translation_storage;
	public static String ProjectCommonStorageProvider_V8_Project_dictionary_segment_M;
	public static String AbstractFileStorage_Translation_is_in_use_with_another_key_in_file;
	public static String AbstractFileStorage_Saving_translations;

	/*
	 * Initialize messages.
	 */
	static
	{
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/*
	 * Constructor.
	 */
	private Messages()
	{
		// Do nothing
	}
}
