/*
 * Checks the two V8 file name converters of the fixture, looked up by the names Context and
 * Common, against the V8 project Conf and its English language project ConfEn. The context
 * converter maps each V8 file to a translation file in the same folder of the language project and
 * back again; the common converter maps a path to a dictionary file directly under src. The tests
 * cover both directions, the inputs that give null or nothing, and how a translation file name
 * splits into segment, language code and interface kind.
 */
package com.e1c.langtool.v8.dt.resourcestorage.tests;

import static com.e1c.langtool.v8.dt.resourcestorage.tests.Fixture.EN;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.e1c.langtool.platform.TranslateLanguage;
import com.e1c.langtool.platform.TranslationOption;
import com.e1c.langtool.v8.dt.resourcestorage.AbstractV8FileNameConverter;
import com.e1c.langtool.v8.dt.resourcestorage.IV8FileNameConverter;

class ConvertersTest {
    /**
     * Both converters are looked up once in setUp and shared by all tests.
     */
    private static IV8FileNameConverter context;
    private static IV8FileNameConverter common;

    @BeforeAll
    static void setUp() throws Exception {
        Fixture.setUp();
        context = Fixture.converter("Context");
        common = Fixture.converter("Common");
    }

    /**
     * Asks for the translation path of a V8 path in language EN and turns it into a string,
     * keeping null as null.
     */
    private static String translation(IV8FileNameConverter converter, String v8Path, boolean localizable) {
        IPath path = converter.getTranslationPath(new Path(v8Path), localizable, EN);
        return path == null ? null : path.toString();
    }

    /**
     * Reverse lookup through the context converter only; a set is used because one translation
     * file can stand for several V8 files.
     */
    private static Set<String> v8Paths(String translationPath) {
        return context.getV8Path(new Path(translationPath)).stream().map(IPath::toString).collect(Collectors.toSet());
    }

    @Test
    void contextConverterMapsV8FilesToTranslationFilesAndBack() {
        // A metadata object file is named after its folder, so its translation takes the extension
        // as its name: Goods.mdo becomes mdo_en, with .trans when not localizable and .lstr when
        // localizable.
        assertEquals("/ConfEn/src/Catalogs/Goods/mdo_en.trans",
                translation(context, "/Conf/src/Catalogs/Goods/Goods.mdo", false));
        assertEquals("/ConfEn/src/Catalogs/Goods/mdo_en.lstr",
                translation(context, "/Conf/src/Catalogs/Goods/Goods.mdo", true));
        // Modules and forms keep their own file name, giving Module_en.nstr and Form_en.lstr.
        assertEquals("/ConfEn/src/CommonModules/Utils/Module_en.nstr",
                translation(context, "/Conf/src/CommonModules/Utils/Module.bsl", true));
        assertEquals("/ConfEn/src/Catalogs/Goods/Forms/Item/Form_en.lstr",
                translation(context, "/Conf/src/Catalogs/Goods/Forms/Item/Form.form", true));

        // The way back gives one V8 path for each of these names, and a help page's .trans maps to
        // an .html file.
        assertEquals(Set.of("/Conf/src/Catalogs/Goods/Goods.mdo"), v8Paths("/ConfEn/src/Catalogs/Goods/mdo_en.trans"));
        assertEquals(Set.of("/Conf/src/CommonModules/Utils/Module.bsl"),
                v8Paths("/ConfEn/src/CommonModules/Utils/Module_en.nstr"));
        assertEquals(Set.of("/Conf/src/Catalogs/Goods/Forms/Item/Form.form"),
                v8Paths("/ConfEn/src/Catalogs/Goods/Forms/Item/Form_en.lstr"));
        assertEquals(Set.of("/Conf/src/Catalogs/Goods/Help/Page.html"), v8Paths("/ConfEn/src/Catalogs/Goods/Help/Page_en.trans"));
        // A template translation does not tell which kind of template it came from, so it maps to
        // six candidate V8 paths, one for each extension.
        assertEquals(Set.of("bin", "mxlx", "dcs", "dcss", "htmldoc", "addin"),
                context.getV8Path(new Path("/ConfEn/src/Catalogs/Goods/Templates/Print/Template_en.trans"))
                    .stream().map(IPath::getFileExtension).collect(Collectors.toSet()));
        // getV8File answers with workspace files, here the existing Goods.mdo of Conf.
        assertEquals(context.getV8File(new Path("/ConfEn/src/Catalogs/Goods/mdo_en.trans")),
                Set.of(Fixture.CONF.getFile("src/Catalogs/Goods/Goods.mdo")));
    }

    @Test
    void contextConverterGivesNothingWithoutSourceFolderOrLanguageProject() {
        // Null comes back without a src folder segment, for a project that is not translating, and
        // for language de, which has no language project.
        assertNull(translation(context, "/Conf/Catalogs/Goods/Goods.mdo", false));
        assertNull(translation(context, "/Other/src/Catalogs/Goods/Goods.mdo", false));
        assertNull(context.getTranslationPath(new Path("/Conf/src/Catalogs/Goods/Goods.mdo"), false,
                new TranslateLanguage("de", TranslationOption.MODEL_AND_INTERFACE)));
        // The way back gives nothing for a name without a language part and for a path outside the
        // language project.
        assertTrue(v8Paths("/ConfEn/src/Catalogs/Goods/Goods.mdo").isEmpty());
        assertTrue(v8Paths("/Other/src/Catalogs/Goods/mdo_en.trans").isEmpty());
        // A language with an empty code is refused with an exception rather than a null path.
        assertThrows(IllegalArgumentException.class, () -> context.getTranslationPath(
                new Path("/Conf/src/Catalogs/Goods/Goods.mdo"), false, new TranslateLanguage("", null)));
    }

    @Test
    void commonConverterMapsSegmentsToDictionaries() {
        // A segment folder directly under src gives a dictionary of that name: .dict normally,
        // .lsdict when localizable.
        assertEquals("/ConfEn/src/Catalogs_en.dict", translation(common, "/Conf/src/Catalogs", false));
        assertEquals("/ConfEn/src/Catalogs_en.lsdict", translation(common, "/Conf/src/Catalogs", true));
        // For a file deeper down, the dictionary is named Goods, not after the first segment
        // Catalogs; paths outside src or outside Conf still give null.
        assertEquals("/ConfEn/src/Goods_en.dict", translation(common, "/Conf/src/Catalogs/Goods/Goods.mdo", false));
        assertNull(translation(common, "/Conf/Catalogs", false));
        assertNull(translation(common, "/Other/src/Catalogs", false));
    }

    @Test
    void tellsTranslationFilesApart() {
        // The parsing methods below are on AbstractV8FileNameConverter, so the common converter
        // must be one.
        AbstractV8FileNameConverter converter = (AbstractV8FileNameConverter) common;
        // Each of the five translation kinds, dictionaries directly under src and per-file names
        // below it, is recognised and reads as language en.
        for (String path : new String[] { "/ConfEn/src/Catalogs_en.dict", "/ConfEn/src/Catalogs_en.lsdict",
                "/ConfEn/src/Catalogs/Goods/mdo_en.trans", "/ConfEn/src/A/Form_en.lstr", "/ConfEn/src/A/Module_en.nstr" }) {
            assertTrue(converter.isTranslation(new Path(path)), path);
            assertEquals("en", converter.getLanguageCode(new Path(path)), path);
            assertEquals("en", converter.getLanguage(new Path(path)).getLanguageCode(), path);
        }
        // Rejected: a dictionary outside src, a name with no language part, an empty segment, a V8
        // file and a name with a dot before the language part; none of these yields a segment.
        for (String path : new String[] { "/ConfEn/Catalogs_en.dict", "/ConfEn/src/Catalogs.dict",
                "/ConfEn/src/_en.dict", "/Conf/src/Catalogs/Goods/Goods.mdo", "/ConfEn/src/Doc.Form_en.lstr" }) {
            assertFalse(converter.isTranslation(new Path(path)), path);
            assertNull(converter.getSegment(new Path(path)), path);
        }
        assertNull(converter.getLanguageCode(new Path("/ConfEn/src/Doc.Form_en.lstr")));
        // A well-formed name still gives no language when the project has none for its code, de
        // here, and the bare project path gives none either.
        assertNull(converter.getLanguage(new Path("/ConfEn/src/Catalogs_de.dict")));
        assertNull(converter.getLanguage(new Path("/ConfEn")));

        // The segment is the name with the language part and extension cut off; an underscore
        // inside it stays, as in Catalog_Goods.
        assertEquals("Catalogs", converter.getSegment(new Path("/ConfEn/src/Catalogs_en.dict")));
        assertEquals("Catalog_Goods", converter.getSegment(new Path("/ConfEn/src/Catalog_Goods_en.lsdict")));
        // Files ending in .lsdict or .lstr count as interface files; .dict and .trans files do
        // not.
        assertTrue(converter.isInterface(new Path("/ConfEn/src/Catalogs_en.lsdict")));
        assertTrue(converter.isInterface(new Path("/ConfEn/src/A/Form_en.lstr")));
        assertFalse(converter.isInterface(new Path("/ConfEn/src/Catalogs_en.dict")));
        assertFalse(converter.isInterface(new Path("/ConfEn/src/A/mdo_en.trans")));
        // A name without a language part makes isInterface throw rather than answer false.
        assertThrows(IllegalArgumentException.class, () -> converter.isInterface(new Path("/ConfEn/src/Catalog.lstr")));
    }
}
