/*
 * Reports an error for each special symbol whose count differs between a row's key text and its
 * value. Both strings are reduced to a map from symbol to number of occurrences, and Guava's map
 * difference splits the mismatches into symbols only in the key, only in the value, or in both
 * with unequal counts. Each mismatch becomes its own error with its own message. Rows with an
 * empty key are skipped.
 */
package com.e1c.langtool.v8.dt.resourcestorage.validation;

import com.e1c.langtool.collector.FeatureKey;
import com.e1c.langtool.v8.dt.resourcestorage.DictionaryRow;
import com.google.common.collect.MapDifference;
import com.google.common.collect.Maps;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Count special symbols in key and value and check for similarity
 *
 */
public class SpecialSymbolCountCheck implements IDictionaryStorageCheck {

    private static final String ID = "SpecialSymbolCountCheck"; //$NON-NLS-1$
    /**
     * One character per match: any non-word character, digit or underscore; with Unicode classes,
     * letters of every script count as word characters and so are not symbols.
     */
    private final static Pattern SYMBOLS_PATTERN = Pattern.compile("([\\W0-9_])", Pattern.UNICODE_CHARACTER_CLASS);

    @Override
    public void validate(DictionaryRow row, ICheckAcceptor acceptor, CheckContext context, IProgressMonitor monitor) {
        // Check key
        FeatureKey key = row.getKey();
        if (key.getSegments().size() == 0) {
            return;
        }

        // For example a key text with two dots against a value with one dot and one space gives a
        // differing entry for the dot (2 vs 1) and a value-only entry for the space, so two
        // errors.
        Map<String, Integer> keySymbolsCounter = countSymbols(key.toString());
        Map<String, Integer> valueSymbolsCounter = countSymbols(row.getValue());

        MapDifference<String, Integer> symbolsDifference = Maps.difference(keySymbolsCounter, valueSymbolsCounter);
        symbolsDifference.entriesOnlyOnLeft().forEach((symbol, count) -> {
            String message = MessageFormat.format(Messages.SpecialSymbolCountCheckNotInValue, symbol);
            acceptor.acceptError(ID, message, row);
        });
        symbolsDifference.entriesOnlyOnRight().forEach((symbol, count) -> {
            String message = MessageFormat.format(Messages.SpecialSymbolCountCheckNotInKey, symbol);
            acceptor.acceptError(ID, message, row);
        });
        symbolsDifference.entriesDiffering().forEach((symbol, difference) -> {
            String message = MessageFormat.format(Messages.SpecialSymbolCountCheckMessage, symbol,
                    difference.leftValue(), difference.rightValue());
            acceptor.acceptError(ID, message, row);
        });
    }

    /**
     * Counts each matched character; for example "Total: 5%" gives colon, space, 5 and percent
     * once each. An empty string gives an empty map.
     */
    private Map<String, Integer> countSymbols(String word) {
        Map<String, Integer> symbolsCount = new HashMap<>();
        Matcher matcher = SYMBOLS_PATTERN.matcher(word);
        while (matcher.find()) {
            String symbol = matcher.group(1);
            symbolsCount.compute(symbol, (counterKey, counter) -> {
                if (counter == null) {
                    return 1;
                }
                return counter + 1;
            });
        }
        return symbolsCount;
    }
}
