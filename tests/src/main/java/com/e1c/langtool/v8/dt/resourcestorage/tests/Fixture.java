/*
 * Builds, once for all test classes, a workspace with the V8 project Conf and its translation
 * project ConfEn. setUp turns off autobuilding and recreates both projects. It then writes the V8
 * sources and their translation and dictionary files, and gives ConfEn a build spec with the
 * plug-in's two builders. Finally it registers ConfEn as the English translation of Conf and adds
 * the storages Conf reads. The remaining helpers write files with their folders and reach OSGi
 * services and the plug-in's Guice injector.
 */
package com.e1c.langtool.v8.dt.resourcestorage.tests;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.eclipse.core.resources.ICommand;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;

import com.e1c.langtool.platform.ITranslatingProjectManager;
import com.e1c.langtool.platform.TranslateLanguage;
import com.e1c.langtool.platform.TranslationOption;
import com.e1c.langtool.storage.IStorageSettingsManager;
import com.e1c.langtool.storage.StorageID;
import com.e1c.langtool.v8.dt.resourcestorage.DependentSynchronizationBuilder;
import com.e1c.langtool.v8.dt.resourcestorage.DependentTranslationBuilder;
import com.e1c.langtool.v8.dt.resourcestorage.IV8FileNameConverter;
import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.name.Names;

/** The workspace the tests share: V8 project "Conf" translated to "en", held by the language project "ConfEn". */
final class Fixture {
    static final String CATALOGS_DICT = "# Catalogs\n\nGoods=Товары\nItem,\\ price=Цена товара\n# @skip-check\nTotal\\:=Итого\n";
    static final String MODULES_DICT = "Goods=Товары\nSum\\ 1=Сумма 1 1\n";

    static final IWorkspace WORKSPACE = ResourcesPlugin.getWorkspace();
    static final IProject CONF = WORKSPACE.getRoot().getProject("Conf");
    static final IProject CONF_EN = WORKSPACE.getRoot().getProject("ConfEn");
    static final TranslateLanguage EN = new TranslateLanguage("en", TranslationOption.MODEL_AND_INTERFACE);

    /**
     * Set only after every step of setUp succeeds, so a setUp that throws is run again by the next
     * test class.
     */
    private static boolean ready;

    private Fixture() {
    }

    /**
     * Synchronized so that test classes running at the same time do not build the workspace twice.
     */
    static synchronized void setUp() throws CoreException {
        if (ready) {
            return;
        }
        IWorkspaceDescription description = WORKSPACE.getDescription();
        // With autobuilding off, the builders do not run after each write below; they run only
        // when a build is started explicitly.
        description.setAutoBuilding(false);
        WORKSPACE.setDescription(description);
        for (IProject project : new IProject[] { CONF, CONF_EN }) {
            if (project.exists()) {
                // Forced delete with content removes projects left by an earlier run, so every
                // file starts from the text written here.
                project.delete(true, true, null);
            }
            project.create(null);
            // A new project is closed, and files cannot be created in it until it is opened.
            project.open(null);
        }
        for (String path : new String[] { "src/Catalogs/Goods/Goods.mdo", "src/Catalogs/Goods/ObjectModule.bsl",
                "src/Catalogs/Goods/Forms/Item/Form.form", "src/CommonModules/Utils/Module.bsl" }) {
            // Each V8 file holds its own path as content, so any two of them differ.
            write(CONF.getFile(path), path);
        }
        // Each translation sits in ConfEn at the path of its source folder, named after the source
        // with an _en suffix. The dictionaries sit directly under src, one per top-level folder.
        write(CONF_EN.getFile("src/Catalogs/Goods/mdo_en.trans"), "Catalog.Goods.Synonym=Goods\n");
        write(CONF_EN.getFile("src/Catalogs/Goods/Forms/Item/Form_en.lstr"), "Form.Title=Item\n");
        write(CONF_EN.getFile("src/CommonModules/Utils/Module_en.nstr"), "Module.Text=Text\n");
        write(CONF_EN.getFile("src/Catalogs_en.dict"), CATALOGS_DICT);
        write(CONF_EN.getFile("src/CommonModules_en.dict"), MODULES_DICT);

        IProjectDescription projectDescription = CONF_EN.getDescription();
        ICommand translation = projectDescription.newCommand();
        translation.setBuilderName(DependentTranslationBuilder.BUILDER_ID);
        ICommand synchronization = projectDescription.newCommand();
        synchronization.setBuilderName(DependentSynchronizationBuilder.BUILDER_ID);
        // Eclipse runs builders in build-spec order, so synchronization runs before translation on
        // each build of ConfEn.
        projectDescription.setBuildSpec(new ICommand[] { synchronization, translation });
        CONF_EN.setDescription(projectDescription, null);

        service(ITranslatingProjectManager.class).setTranslating(CONF, EN, CONF_EN);
        IStorageSettingsManager settings = service(IStorageSettingsManager.class);
        settings.addReadStorageId(CONF, new StorageID("com.e1c.langtool.v8.dt.resourcestorage.common", "Catalogs"));
        settings.addReadStorageId(CONF, new StorageID("com.e1c.langtool.v8.dt.resourcestorage.common", "CommonModules"));
        // Conf reads three storages: Catalogs and CommonModules of the plug-in's common provider,
        // and a Catalogs storage with a different provider id.
        settings.addReadStorageId(CONF, new StorageID("another.provider", "Catalogs"));
        ready = true;
    }

    /**
     * Creates any missing parent folders first, then creates the file or forcibly replaces its
     * contents without keeping local history.
     */
    static void write(IFile file, String text) throws CoreException {
        createFolders(file.getParent());
        // The text is encoded as UTF-8 whatever the platform default is, so the Cyrillic
        // dictionary values keep their characters.
        ByteArrayInputStream content = new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
        if (file.exists()) {
            file.setContents(content, true, false, null);
        } else {
            file.create(content, true, null);
        }
    }

    private static void createFolders(IContainer container) throws CoreException {
        // Recursion stops at the project or at a folder that already exists, so folders are
        // created outermost first. For store/new/Saved_en.dict it creates store, then new.
        if (container instanceof IFolder && !container.exists()) {
            createFolders(container.getParent());
            ((IFolder) container).create(true, true, null);
        }
    }

    /**
     * Looks the service up through this test bundle's context, taking whatever reference
     * getServiceReference returns for the type.
     */
    static <T> T service(Class<T> type) {
        BundleContext context = FrameworkUtil.getBundle(Fixture.class).getBundleContext();
        return context.getService(context.getServiceReference(type));
    }

    /** The plug-in's injector: its activator is in a package the plug-in does not export. */
    static Injector injector() throws Exception {
        // The activator class must be loaded through the plug-in's own bundle, because the test
        // bundle cannot see the unexported package. getDefault is static, so it is invoked with a
        // null receiver.
        Class<?> activator = Platform.getBundle("com.e1c.langtool.v8.dt.resourcestorage")
            .loadClass("com.e1c.langtool.v8.dt.internal.resourcestorage.Activator");
        Object plugin = activator.getMethod("getDefault").invoke(null);
        return (Injector) activator.getMethod("getInjector").invoke(plugin);
    }

    /** A converter from the plug-in's injector by its name, "Context" or "Common". */
    static IV8FileNameConverter converter(String name) throws Exception {
        // Looks up the converter bound with the @Named annotation of that name.
        return injector().getInstance(Key.get(IV8FileNameConverter.class, Names.named(name)));
    }
}
