/*
 * Tests the dictionary classes. UniqueDictTranslationsFile is checked for a store-and-load round
 * trip, for handling keys and values that repeat when case is ignored or kept, and for a reverse
 * lookup from value to key that follows each change and removal. TranslationsFileReader is checked
 * for filling TranslationFileRows with every row of a file in order, with its comment and line
 * number. With both flags false, keys and values match ignoring case; with both true, they must
 * match exactly.
 */
package com.e1c.langtool.v8.dt.resourcestorage.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringReader;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.core.resources.IFile;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.e1c.langtool.collector.FeatureKey;
import com.e1c.langtool.v8.dt.resourcestorage.TranslationFileRows;
import com.e1c.langtool.v8.dt.resourcestorage.TranslationsFileReader;
import com.e1c.langtool.v8.dt.resourcestorage.UniqueDictTranslationsFile;

class TranslationsFileTest {

    @BeforeAll
    static void setUp() throws Exception {
        // The tests write into ConfEn, so the shared workspace must exist first.
        Fixture.setUp();
    }

    private static FeatureKey key(String key) {
        return FeatureKey.fromString(key);
    }

    @Test
    void uniqueDictionaryStoresAndLoadsAgain() throws Exception {
        // The folders store/new do not exist yet, so store must create them for file.exists to
        // hold.
        IFile file = Fixture.CONF_EN.getFile("store/new/Saved_en.dict");
        UniqueDictTranslationsFile dictionary = new UniqueDictTranslationsFile("en", file, false, false, "Saved\nfile");
        // setTranslation returns the previous value, which is null for a new key.
        assertNull(dictionary.setTranslation(key("Goods.Name"), "Товары = всё", "goods"));
        dictionary.setTranslation(key("Line"), "a\\b #1", null);
        // goods.name matches Goods.Name ignoring case, so the call replaces that entry's value and
        // comment and returns the old value.
        assertEquals("Товары = всё", dictionary.setTranslation(key("goods.name"), "Товары: всё", "goods\nsecond"));
        assertTrue(dictionary.isDirty());
        dictionary.store(null);
        assertFalse(dictionary.isDirty());
        assertTrue(file.exists());

        UniqueDictTranslationsFile loaded = new UniqueDictTranslationsFile("en", file, false, false, null);
        loaded.load();
        // Lookup of the reloaded file ignores case. A comment with a newline and a value with a
        // backslash and # survive the write and read intact.
        assertEquals("Товары: всё", loaded.getTranslation(key("GOODS.NAME")));
        assertEquals("goods\nsecond", loaded.getComment(key("Goods.Name")));
        assertEquals("a\\b #1", loaded.getTranslation(key("Line")));
        assertNull(loaded.getComment(key("Line")));
        // The reverse lookup ignores case. It returns the key with its first spelling, Goods.Name,
        // even though the later set used goods.name.
        assertEquals(List.of("Goods.Name"), keys(loaded.getTranslationKeys("товары: ВСЁ")));

        assertEquals("a\\b #1", loaded.removeTranslation(key("line")));
        assertTrue(loaded.isDirty());
        // Removal marks the dictionary dirty. A second removal of the same key finds nothing and
        // returns null.
        assertNull(loaded.removeTranslation(key("line")));
        loaded.delete();
        assertFalse(file.exists());
    }

    @Test
    void uniqueDictionaryKeepsOneKeyForRepeatedValues() throws Exception {
        UniqueDictTranslationsFile insensitive = new UniqueDictTranslationsFile("en", null, false, false, null);
        // With a Reader and a null file, load reads only the text. Same and same are equal
        // ignoring case, so B keeps the value and A is dropped: A has no translation at all.
        insensitive.load(new StringReader("B=Same\nA=same\nC=Other\n"));
        assertEquals(List.of("B"), keys(insensitive.getTranslationKeys("SAME")));
        assertNull(insensitive.getTranslation(key("A")));
        assertEquals(List.of("C"), keys(insensitive.getTranslationKeys("Other")));

        UniqueDictTranslationsFile sensitive = new UniqueDictTranslationsFile("en", null, true, true, null);
        // With exact matching, A's same differs from Same and is kept, and SAME finds nothing. Of
        // the keys holding Same, the reverse lookup gives only c, and C has no translation.
        sensitive.load(new StringReader("B=Same\nA=same\nC=Same\nc=Same\n"));
        assertEquals(List.of("c"), keys(sensitive.getTranslationKeys("Same")));
        assertEquals("same", sensitive.getTranslation(key("A")));
        assertNull(sensitive.getTranslation(key("C")));
        assertTrue(sensitive.getTranslationKeys("SAME").isEmpty());
    }

    @Test
    void uniqueDictionaryLookupFollowsChangedAndRemovedKeys() throws Exception {
        UniqueDictTranslationsFile dictionary = new UniqueDictTranslationsFile("en", null, false, false, null);
        dictionary.setTranslation(key("A"), "Same", null);
        dictionary.setTranslation(key("B"), "same", null);
        // Removing a through case-insensitive key matching drops A, and the reverse lookup for the
        // shared value then finds B.
        assertEquals("Same", dictionary.removeTranslation(key("a")));
        assertEquals(List.of("B"), keys(dictionary.getTranslationKeys("SAME")));

        // Changing B's value moves its reverse entry: the old value no longer finds B and the new
        // one does.
        assertEquals("same", dictionary.setTranslation(key("B"), "Other", null));
        assertTrue(dictionary.getTranslationKeys("same").isEmpty());
        assertEquals(List.of("B"), keys(dictionary.getTranslationKeys("other")));

        // A null value works as a removal: it returns the old value and clears both the forward
        // and the reverse entry.
        assertEquals("Other", dictionary.setTranslation(key("B"), null, null));
        assertNull(dictionary.getTranslation(key("B")));
        assertTrue(dictionary.getTranslationKeys("Other").isEmpty());
    }

    /**
     * Turns keys into their strings so that lists can be compared with equals.
     */
    private static List<String> keys(java.util.Collection<FeatureKey> keys) {
        return keys.stream().map(FeatureKey::toString).collect(Collectors.toList());
    }

    @Test
    void readerGivesEveryRowInOrderWithCommentAndLine() throws Exception {
        IFile file = Fixture.CONF_EN.getFile("rows_en.dict");
        Fixture.write(file, "# file comment\n\n# first\n#  indented\nA.b=1\n\nA.b=2\n=empty\n# last\nC\\:d=x\\ny\n");
        TranslationFileRows rows = new TranslationFileRows("en", file, false, false, null);
        assertTrue(new TranslationsFileReader(file).read(rows));
        // Each row shows key, value, comment and line. Comment lines lose the # and one following
        // space, so "#  indented" keeps one space, and are joined by a newline. An empty key is
        // kept. In row 10, \: becomes : and \n becomes a newline.
        assertEquals(List.of("A.b|1|first\n indented|5", "A.b|2|null|7", "|empty|null|8", "C:d|x\ny|last|10"),
                rows.getRows().stream()
                    .map(r -> r.getKey() + "|" + r.getValue() + "|" + r.getComment() + "|" + r.getLineNumber())
                    .collect(Collectors.toList()));
        // Both A.b rows stay in getRows, but the key lookup, which ignores case, gives the later
        // value 2. The comment still comes from the first row.
        assertEquals("2", rows.getTranslation(key("a.B")));
        assertEquals("first\n indented", rows.getComment(key("A.b")));

        // read returns false for a file that does not exist.
        assertFalse(new TranslationsFileReader(Fixture.CONF_EN.getFile("missing_en.dict")).read(rows));
    }
}
