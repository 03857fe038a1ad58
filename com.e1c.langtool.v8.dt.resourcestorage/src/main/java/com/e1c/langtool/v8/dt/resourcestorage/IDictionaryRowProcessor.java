/*
 * Receives each dictionary row with its key, value, comment and line number.
 */
package com.e1c.langtool.v8.dt.resourcestorage;

import com.e1c.langtool.collector.FeatureKey;

public interface IDictionaryRowProcessor
{
	void process(FeatureKey key, String value, String comment, int lineNumber);
}
