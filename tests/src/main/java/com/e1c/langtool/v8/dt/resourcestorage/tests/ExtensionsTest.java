/*
 * Checks that the plug-in contributes exactly one dependent-content computer and one feature
 * collector factory, and that each maps translation files in ConfEn back to the V8 sources in
 * Conf. The contributed helper creates each part from the extension registry through its "class"
 * attribute, so the tests use the objects as the registry builds them. Both tests need the
 * workspace that Fixture.setUp builds before any test runs.
 */
package com.e1c.langtool.v8.dt.resourcestorage.tests;

import static com.e1c.langtool.v8.dt.resourcestorage.tests.Fixture.CONF;
import static com.e1c.langtool.v8.dt.resourcestorage.tests.Fixture.CONF_EN;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.e1c.langtool.collector.FeatureCollectorFactory;
import com.e1c.langtool.sync.DependentContentComputer;

class ExtensionsTest {
    /**
     * Both are handles to files that Fixture.setUp writes later; getting a handle does not need
     * the file to exist yet.
     */
    private static final IFile GOODS = CONF.getFile("src/Catalogs/Goods/Goods.mdo");
    private static final IFile FORM = CONF.getFile("src/Catalogs/Goods/Forms/Item/Form.form");

    @BeforeAll
    static void setUp() throws Exception {
        Fixture.setUp();
    }

    /** The part the plug-in contributes to an extension point of the stand-in host, made as the host makes it. */
    private static Object contributed(String point) throws Exception {
        IConfigurationElement[] elements = Platform.getExtensionRegistry()
            .getConfigurationElementsFor("com.e1c.langtool.stubs." + point);
        // A second contribution to the same point fails here rather than letting the test
        // instantiate one of them at random.
        assertEquals(1, elements.length);
        assertEquals("com.e1c.langtool.v8.dt.resourcestorage", elements[0].getContributor().getName());
        return elements[0].createExecutableExtension("class");
    }

    @Test
    void dependentContentOfTranslationFiles() throws Exception {
        DependentContentComputer computer = (DependentContentComputer) contributed("dependentContentComputers");
        // The mdo_en.trans translation in Catalogs/Goods yields all three Conf files under
        // Catalogs/Goods, including the form in a subfolder, but not the module under
        // CommonModules. The result is compared as a set, so its order does not matter.
        assertEquals(Set.of(GOODS, FORM, CONF.getFile("src/Catalogs/Goods/ObjectModule.bsl")), Set.copyOf(computer
            .computeDependentContentToSynchronize(CONF_EN.getFile("src/Catalogs/Goods/mdo_en.trans"), false, null)));
        // A form's .lstr translation yields only that form.
        assertEquals(Set.of(FORM), Set.copyOf(computer.computeDependentContentToSynchronize(
                CONF_EN.getFile("src/Catalogs/Goods/Forms/Item/Form_en.lstr"), false, null)));
        // A V8 source file is not a translation file, so nothing depends on it. A translation
        // whose catalog folder Missing has no source also yields an empty result, not an
        // exception.
        assertTrue(computer.computeDependentContentToSynchronize(GOODS, false, null).isEmpty());
        assertTrue(computer.computeDependentContentToSynchronize(
                CONF_EN.getFile("src/Catalogs/Missing/mdo_en.trans"), false, null).isEmpty());
    }

    @Test
    void collectorFactorySupportsTranslationFilesOfExistingV8Files() throws Exception {
        FeatureCollectorFactory factory = (FeatureCollectorFactory) contributed("featureCollectorFactories");
        IFile translation = CONF_EN.getFile("src/Catalogs/Goods/mdo_en.trans");
        assertTrue(factory.isSupport(translation));
        // The single collector reads the V8 source of the translation, Goods.mdo, rather than the
        // translation file itself.
        assertEquals(List.of(GOODS), factory.createCollectors(translation, null, null).stream()
            .map(c -> c.getSource().getFile())
            .collect(Collectors.toList()));

        // The cases are a V8 source file, a translation without a source, an IPath instead of an
        // IFile, and null. For each one, isSupport must be false and createCollectors must return
        // an empty list rather than throw.
        for (Object unsupported : new Object[] { GOODS, CONF_EN.getFile("src/Catalogs/Missing/mdo_en.trans"),
                translation.getFullPath(), null }) {
            assertFalse(factory.isSupport(unsupported));
            assertTrue(factory.createCollectors(unsupported, null, null).isEmpty());
        }
    }
}
