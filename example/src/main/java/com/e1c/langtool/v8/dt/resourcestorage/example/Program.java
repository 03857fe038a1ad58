/*
 * Reads three launcher arguments, sets up a workspace and imports the two folders as projects. It
 * then declares that the language project translates the V8 project, registers read storage ids
 * for the language project's dictionaries, and installs the synchronization and translation
 * builders. After that it prints four reports: where each V8 file's translations go, how the
 * plug-in classifies each language project file, the markers and storage rows after a full and a
 * clean build, and the entries each dictionary keeps once loaded. call returns 2 on bad arguments
 * and 0 when every step finishes.
 */
package com.e1c.langtool.v8.dt.resourcestorage.example;

import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.Callable;

import org.eclipse.core.resources.ICommand;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceDescription;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.osgi.service.datalocation.Location;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

import com.e1c.langtool.collector.FeatureCollectorFactory;
import com.e1c.langtool.history.db.IProjectTranslationStorage;
import com.e1c.langtool.platform.ITranslatingProjectManager;
import com.e1c.langtool.platform.TranslateLanguage;
import com.e1c.langtool.platform.TranslationOption;
import com.e1c.langtool.storage.IStorageSettingsManager;
import com.e1c.langtool.storage.StorageID;
import com.e1c.langtool.sync.DependentContentComputer;
import com.e1c.langtool.sync.SynchronizationService;
import com.e1c.langtool.v8.dt.resourcestorage.CommonConstants;
import com.e1c.langtool.v8.dt.resourcestorage.DependentSynchronizationBuilder;
import com.e1c.langtool.v8.dt.resourcestorage.DependentTranslationBuilder;
import com.e1c.langtool.v8.dt.resourcestorage.IV8FileNameConverter;
import com.e1c.langtool.v8.dt.resourcestorage.TranslationFileRows;
import com.e1c.langtool.v8.dt.resourcestorage.TranslationsFileReader;
import com.e1c.langtool.v8.dt.resourcestorage.UniqueDictTranslationsFile;
import com.e1c.langtool.v8.dt.resourcestorage.validation.ValidationJob;
import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.name.Names;

/**
 * Does the host IDE's part on two folders: imports them as workspace projects, tells the stand-in host that
 * the V8 project is translated by the language project, then prints what the plug-in makes of them.
 */
public class Program implements Callable<Integer> {
    private static final String USAGE =
            "usage: java -jar example/target/example.jar <V8 project folder> <language project folder> <language code>"; //$NON-NLS-1$
    /**
     * Provider id used in the StorageID of each dictionary file found directly under the language
     * project's src folder.
     */
    private static final String COMMON_PROVIDER = "com.e1c.langtool.v8.dt.resourcestorage.common"; //$NON-NLS-1$

    private final BundleContext context;
    private final PrintStream out = System.out;

    Program(BundleContext context) {
        this.context = context;
    }

    @Override
    public Integer call() throws Exception {
        // Needs exactly three arguments: two existing folders and a code made only of ASCII
        // letters. For example, "en" passes and "en-US" fails; an empty argument array also prints
        // the usage text.
        String[] args = arguments();
        if (args.length != 3 || !new File(args[0]).isDirectory() || !new File(args[1]).isDirectory()
                || !args[2].matches("[A-Za-z]+")) { //$NON-NLS-1$
            System.err.println(USAGE);
            return 2;
        }
        Location instance = Platform.getInstanceLocation();
        // A fresh temporary folder is used only when the launch gave no instance location; the
        // false argument sets it without a lock.
        if (!instance.isSet()) {
            instance.set(Files.createTempDirectory("workspace").toUri().toURL(), false); //$NON-NLS-1$
        }
        IWorkspace workspace = ResourcesPlugin.getWorkspace();
        IWorkspaceDescription description = workspace.getDescription();
        // With auto-building off, builders run only where build is called in section 3, so section
        // 2 prints what the plug-in computes before any build.
        description.setAutoBuilding(false);
        workspace.setDescription(description);
        out.println("workspace: " + workspace.getRoot().getLocation()); //$NON-NLS-1$

        // The project is named after the folder's last name, so two folders with the same last
        // name map to one project.
        IProject v8Project = importProject(workspace, args[0]);
        IProject languageProject = importProject(workspace, args[1]);
        TranslateLanguage language = new TranslateLanguage(args[2], TranslationOption.MODEL_AND_INTERFACE);
        // Must come before the converter and storage lookups below, which ask which languages the
        // language project holds.
        service(ITranslatingProjectManager.class).setTranslating(v8Project, language, languageProject);

        Injector injector = injector();
        IV8FileNameConverter contextConverter = converter(injector, "Context"); //$NON-NLS-1$
        IV8FileNameConverter commonConverter = converter(injector, "Common"); //$NON-NLS-1$
        IFolder languageSources = languageProject.getFolder("src"); //$NON-NLS-1$
        // Only .dict files directly inside src count; the parent check skips dictionaries in
        // subfolders.
        for (IFile file : files(languageSources)) {
            // getLanguage gives only the languages the language project holds: here the one given
            if ("dict".equals(file.getFileExtension()) && file.getParent().equals(languageSources) //$NON-NLS-1$
                    && commonConverter.isTranslation(file) && commonConverter.getLanguage(file) != null) {
                service(IStorageSettingsManager.class).addReadStorageId(v8Project,
                        new StorageID(COMMON_PROVIDER, commonConverter.getSegment(file)));
            }
        }
        IProjectDescription projectDescription = languageProject.getDescription();
        ICommand synchronization = projectDescription.newCommand();
        synchronization.setBuilderName(DependentSynchronizationBuilder.BUILDER_ID);
        ICommand translation = projectDescription.newCommand();
        translation.setBuilderName(DependentTranslationBuilder.BUILDER_ID);
        // Replaces the whole build spec, dropping any builders already there; synchronization
        // comes first, so it runs before translation in each build.
        projectDescription.setBuildSpec(new ICommand[] { synchronization, translation });
        languageProject.setDescription(projectDescription, null);

        out.println("\n== 1. V8 files and their translation files"); //$NON-NLS-1$
        // For each V8 source file, the context converter gives the model path (interface false)
        // and the interface path (interface true), and the common converter gives the dictionary
        // path.
        for (IFile file : files(v8Project.getFolder("src"))) { //$NON-NLS-1$
            out.println(file.getFullPath());
            out.println("  model:      " + contextConverter.getTranslationPath(file, false, language)); //$NON-NLS-1$
            out.println("  interface:  " + contextConverter.getTranslationPath(file, true, language)); //$NON-NLS-1$
            out.println("  dictionary: " + commonConverter.getTranslationPath(file, false, language)); //$NON-NLS-1$
        }

        out.println("\n== 2. Files of the language project"); //$NON-NLS-1$
        // Each call takes the first contribution to that extension point, created the same way the
        // framework creates it.
        DependentContentComputer computer = (DependentContentComputer) contributed("dependentContentComputers"); //$NON-NLS-1$
        FeatureCollectorFactory factory = (FeatureCollectorFactory) contributed("featureCollectorFactories"); //$NON-NLS-1$
        List<IFile> languageFiles = files(languageProject);
        for (IFile file : languageFiles) {
            // The context converter decides whether a file is a translation file at all; the
            // common converter then handles files whose extension ends with "dict".
            if (!contextConverter.isTranslation(file)) {
                out.println(file.getFullPath() + ": not a translation file"); //$NON-NLS-1$
                continue;
            }
            IV8FileNameConverter converter = file.getFileExtension().endsWith("dict") //$NON-NLS-1$
                    ? commonConverter : contextConverter;
            // May be null, and then "null" is printed as the language.
            TranslateLanguage fileLanguage = converter.getLanguage(file);
            out.println(file.getFullPath() + ": " + (converter.isInterface(file) ? "interface" : "model") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                    + ", language " + (fileLanguage == null ? null : fileLanguage.getLanguageCode()) //$NON-NLS-1$
                    + ", segment " + converter.getSegment(file)); //$NON-NLS-1$
            out.println("  V8 files:          " + paths(converter.getV8File(file))); //$NON-NLS-1$
            out.println("  dependent content: " + paths(computer.computeDependentContentToSynchronize(file, false, null))); //$NON-NLS-1$
            out.println("  collectors:        " //$NON-NLS-1$
                    + (factory.isSupport(file) ? factory.createCollectors(file, null, null) : "none")); //$NON-NLS-1$
        }

        out.println("\n== 3. Full build of " + languageProject.getName()); //$NON-NLS-1$
        // Also waits for validation jobs, so the markers read below already exist.
        build(languageProject, IncrementalProjectBuilder.FULL_BUILD);
        for (IFile file : languageFiles) {
            if ("dict".equals(file.getFileExtension())) { //$NON-NLS-1$
                out.println(file.getFullPath() + " markers:"); //$NON-NLS-1$
                IMarker[] markers = file.findMarkers(IMarker.PROBLEM, true, IResource.DEPTH_ZERO);
                Arrays.sort(markers, (a, b) -> a.getAttribute(IMarker.LINE_NUMBER, 0) - b.getAttribute(IMarker.LINE_NUMBER, 0));
                for (IMarker marker : markers) {
                    out.println("  line " + marker.getAttribute(IMarker.LINE_NUMBER, 0) + " " //$NON-NLS-1$ //$NON-NLS-2$
                            + (marker.getAttribute(IMarker.SEVERITY, 0) == IMarker.SEVERITY_ERROR ? "error" : "warning") //$NON-NLS-1$ //$NON-NLS-2$
                            + ": " + marker.getAttribute(IMarker.MESSAGE, "")); //$NON-NLS-1$ //$NON-NLS-2$
                }
            }
        }
        IProjectTranslationStorage storage = service(IProjectTranslationStorage.class);
        out.println("storage rows: " + storage.getTranslations()); //$NON-NLS-1$
        out.println("change events: " //$NON-NLS-1$
                + service(SynchronizationService.class).getSourceChangeManager(v8Project).getEvents());
        // Prints the storage again after a clean build, to show what that build leaves.
        build(languageProject, IncrementalProjectBuilder.CLEAN_BUILD);
        out.println("after a clean build, storage rows: " + storage.getTranslations()); //$NON-NLS-1$

        out.println("\n== 4. Dictionaries loaded, repeated values pruned"); //$NON-NLS-1$
        for (IFile file : languageFiles) {
            if ("dict".equals(file.getFileExtension())) { //$NON-NLS-1$
                // The dictionary uses the default case rules for dictionary models, while rows
                // reads the same file case-sensitively and in file order.
                UniqueDictTranslationsFile dictionary = new UniqueDictTranslationsFile(args[2], file,
                        CommonConstants.DEFAULT_DICTIONARY_MODEL_KEY_CASE_SENSITIVE,
                        CommonConstants.DEFAULT_DICTIONARY_MODEL_VALUE_CASE_SENSITIVE, null);
                dictionary.load();
                TranslationFileRows rows = new TranslationFileRows(args[2], file, true, true, null);
                new TranslationsFileReader(file).read(rows);
                out.println(file.getFullPath() + ":"); //$NON-NLS-1$
                // Each distinct key is printed once, in the order it first appears in the file;
                // keys the dictionary holds no translation for are left out.
                rows.getRows().stream().map(row -> row.getKey()).distinct()
                    .filter(key -> dictionary.getTranslation(key) != null)
                    .forEach(key -> out.println("  " + key + " = " + dictionary.getTranslation(key))); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
        // Saves the workspace state into the workspace folder before exiting.
        workspace.save(true, null);
        return 0;
    }

    private String[] arguments() throws Exception {
        // Takes the first service whose properties carry launcher.arguments; with no such service
        // the argument array is empty.
        ServiceReference<?>[] launcher = context.getServiceReferences((String) null, "(launcher.arguments=*)"); //$NON-NLS-1$
        return launcher == null ? new String[0] : (String[]) launcher[0].getProperty("launcher.arguments"); //$NON-NLS-1$
    }

    private static IProject importProject(IWorkspace workspace, String folder) throws CoreException {
        File location = new File(folder).getAbsoluteFile();
        IProject project = workspace.getRoot().getProject(location.getName());
        // An existing project is reused as it is, and its location is not checked against the
        // folder; the project is opened in both cases.
        if (!project.exists()) {
            IProjectDescription description = workspace.newProjectDescription(project.getName());
            description.setLocation(new Path(location.getPath()));
            project.create(description, null);
        }
        project.open(null);
        return project;
    }

    private static List<IFile> files(IContainer container) throws CoreException {
        List<IFile> files = new ArrayList<>();
        if (container.exists()) {
            // Returning true makes the visit go into every subfolder, so the list holds files at
            // all depths; a missing container gives an empty list.
            container.accept(resource -> {
                if (resource instanceof IFile) {
                    files.add((IFile) resource);
                }
                return true;
            });
        }
        return files;
    }

    private static Set<String> paths(Collection<IFile> files) {
        // A TreeSet keeps the printed paths sorted and without duplicates.
        Set<String> paths = new TreeSet<>();
        files.forEach(file -> paths.add(file.getFullPath().toString()));
        return paths;
    }

    private static void build(IProject project, int kind) throws Exception {
        project.build(kind, null);
        // The build itself returns before the validation jobs end; joining their family makes the
        // markers ready to read.
        Job.getJobManager().join(ValidationJob.VALIDATION_JOB_FAMILY, null);
    }

    private <T> T service(Class<T> type) {
        // Uses the first registered service of the type; the reference is never released while the
        // program runs.
        return context.getService(context.getServiceReference(type));
    }

    /** The plug-in's injector: its activator is in a package the plug-in does not export. */
    private static Injector injector() throws Exception {
        // Loaded by name through the plug-in bundle's class loader. getDefault returns null until
        // the bundle has started, and calling getInjector on null would throw.
        Class<?> activator = Platform.getBundle(CommonConstants.NODE_ID)
            .loadClass("com.e1c.langtool.v8.dt.internal.resourcestorage.Activator"); //$NON-NLS-1$
        Object plugin = activator.getMethod("getDefault").invoke(null); //$NON-NLS-1$
        return (Injector) activator.getMethod("getInjector").invoke(plugin); //$NON-NLS-1$
    }

    private static IV8FileNameConverter converter(Injector injector, String name) {
        // Selects the converter bound with the given name, here "Context" or "Common".
        return injector.getInstance(Key.get(IV8FileNameConverter.class, Names.named(name)));
    }

    /** The part the plug-in contributes to an extension point of the stand-in host, made as the host makes it. */
    private static Object contributed(String point) throws CoreException {
        IConfigurationElement[] elements = Platform.getExtensionRegistry()
            .getConfigurationElementsFor("com.e1c.langtool.stubs." + point); //$NON-NLS-1$
        // Uses only the first contribution; with no contribution the array is empty and the index
        // throws.
        return elements[0].createExecutableExtension("class"); //$NON-NLS-1$
    }
}
