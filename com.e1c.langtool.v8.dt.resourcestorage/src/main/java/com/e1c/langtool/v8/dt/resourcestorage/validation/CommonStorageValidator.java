/*
 * Runs the dictionary checks for a project that has a translating counterpart and writes their
 * findings as resource markers. validate resolves the translating project, its common-storage
 * segments and its settings, then walks each model-and-interface language. checkLanguage builds
 * the check instances and walks each segment, and checkSegment reads one segment file, runs every
 * check on every row and replaces the file's markers. Progress is split per language, then per
 * segment, then per row-check pair, and cancellation is tested at each level. A cancelled or
 * unreadable segment keeps its old markers.
 */
package com.e1c.langtool.v8.dt.resourcestorage.validation;

import com.e1c.langtool.platform.ITranslatingProject;
import com.e1c.langtool.platform.ITranslatingProjectManager;
import com.e1c.langtool.platform.TranslateLanguage;
import com.e1c.langtool.platform.TranslationOption;
import com.e1c.langtool.storage.IStorageSettingsManager;
import com.e1c.langtool.storage.StorageID;
import com.e1c.langtool.v8.dt.internal.resourcestorage.Activator;
import com.e1c.langtool.v8.dt.internal.resourcestorage.ServiceModule;
import com.e1c.langtool.v8.dt.resourcestorage.CommonConstants;
import com.e1c.langtool.v8.dt.resourcestorage.DictionaryRow;
import com.e1c.langtool.v8.dt.resourcestorage.IV8FileNameConverter;
import com.e1c.langtool.v8.dt.resourcestorage.TranslationFileRows;
import com.e1c.langtool.v8.dt.resourcestorage.TranslationsFileReader;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;

public class CommonStorageValidator {

    /**
     * Check classes run on each row in this list's order; checkLanguage asks the injector for each
     * one, and a class it cannot build is logged and left out.
     */
    private static final List<Class<? extends IDictionaryStorageCheck>> VALIDATORS_LIST = List.of(
            NotUniqueTranslationKeyCheck.class,
            SpecialSymbolCountCheck.class
        );

    @Inject
    private IStorageSettingsManager storageSettingsManager;

    @Inject
    private ITranslatingProjectManager translatingProjectManager;

    /**
     * Converter bound under the common-storage name; segmentFile uses it to turn a segment folder
     * path and a language into the dictionary file.
     */
    @Inject
    @Named(ServiceModule.COMMON_STORAGE)
    private IV8FileNameConverter nameConverter;

    public void validate(IProject project, IProgressMonitor monitor) {
        if (monitor.isCanceled()) {
            return;
        }

        // Nothing is checked unless the project has a translating project and that project is
        // marked as translating; segments and settings come from the translating project, while
        // languages are asked for with the original project.
        Optional<ITranslatingProject> translating = translatingProjectManager.getTranslatingForExternalProject(project);
        if (translating.isEmpty() || !translating.get().isTranslating()) {
            return;
        }

        IProject translatingProject = translating.get().getProject();

        // Only storages of the common resource-storage provider are kept, compared by exact
        // provider id.
        List<StorageID> segments = storageSettingsManager.getReadStorageIds(translatingProject).stream() //
            .filter(s -> "com.e1c.langtool.v8.dt.resourcestorage.common".equals(s.getProviderId())) //
            .collect(Collectors.toList()); //
        // Preferences are read once per run and shared by all languages and segments through
        // CheckContext.
        ProjectSettings settings = new ProjectSettings(translatingProject);
        Collection<TranslateLanguage> languages =
                translatingProjectManager.getLanguagesForExternalProject(project);

        // One progress unit per language; languages skipped by the option filter get no child, and
        // done() settles their share.
        SubMonitor subMonitor = SubMonitor.convert(monitor, languages.size());
        for (TranslateLanguage language : languages) {
            // Only model and interface translations are checked
            if (!monitor.isCanceled() && TranslationOption.MODEL_AND_INTERFACE.equals(language.getOption())) {
                checkLanguage(translatingProject, settings, segments, language, subMonitor.newChild(1));
            }
        }
        subMonitor.done();
    }

    private void checkLanguage(IProject project, ProjectSettings settings, List<StorageID> segments,
            TranslateLanguage language, IProgressMonitor monitor) {
        if (monitor.isCanceled()) {
            return;
        }
        // Check instances are requested once per language and reused for every segment of it, so a
        // check that keeps state, like the duplicate-key map, sees keys from all segments of that
        // language.
        List<IDictionaryStorageCheck> validators = VALIDATORS_LIST //
            .stream() //
            .map(this::createValidator) //
            .filter(Objects::nonNull) //
            .collect(Collectors.toList());

        SubMonitor subMonitor = SubMonitor.convert(monitor, segments.size());
        for (StorageID segment : segments) {
            if (monitor.isCanceled()) {
                return;
            }
            checkSegment(project, settings, language, segment, validators, subMonitor.newChild(1));
        }
        subMonitor.done();

    }

    /**
     * Returns null when the injector throws; the exception is logged and the caller filters the
     * null out, so the other checks still run.
     */
    private IDictionaryStorageCheck createValidator(Class<? extends IDictionaryStorageCheck> clazz) {
        try {
            return Activator.getDefault().getInjector().getInstance(clazz);
        } catch (Exception e) {
            Activator.logError(e);
        }
        return null;
    }

    private void checkSegment(IProject project, ProjectSettings settings, TranslateLanguage language,
            StorageID storageId, List<IDictionaryStorageCheck> validators, IProgressMonitor monitor) {
        IFile segmentFile = segmentFile(project, storageId, language);
        // A null result from segmentFile, or a file that is missing or not accessible, skips the
        // segment without touching its markers.
        if (segmentFile == null || !segmentFile.isAccessible()) {
            return;
        }
        
        // Findings are buffered in the acceptor and only become markers in the workspace run
        // below.
        ICheckAcceptor acceptor = new StorageCheckAcceptor(segmentFile);
        TranslationsFileReader reader = new TranslationsFileReader(segmentFile);
        // The context holds this same rows object, so the checks see whatever read puts into it;
        // model key and value case sensitivity come from the project settings.
        TranslationFileRows dictionary = new TranslationFileRows(language.getLanguageCode(), segmentFile,
                settings.modelKeyCaseSensitive, settings.modelValueCaseSensitive, null);
        CheckContext context = new CheckContext(segmentFile, storageId.getSegment(), language, settings, dictionary);
        boolean isSuccess = reader.read(dictionary);

        // A failed read returns before clean, so markers from the previous run stay on the file.
        if (!isSuccess) {
            return;
        }

        int total = dictionary.getRows().size();
        // Ticks are one per row-check pair plus one per row; for example 10 rows and 2 checks give
        // 10*2+10 = 30.
        total = (total * validators.size()) + total;
        SubMonitor subMonitor = SubMonitor.convert(monitor, total);
        for (DictionaryRow row : dictionary.getRows()) {
            if (monitor.isCanceled()) {
                return;
            }
            for (IDictionaryStorageCheck validator : validators) {
                if (monitor.isCanceled()) {
                    return;
                }
                validator.validate(row, acceptor, context, subMonitor.newChild(1));
            }
        }

        try {
            // Old markers are deleted and new ones created in one workspace operation with no
            // scheduling rule; AVOID_UPDATE asks the workspace to hold change notifications until
            // it ends. A cancel between clean and flush leaves the file with no markers of this
            // type.
            ResourcesPlugin.getWorkspace().run(m -> {
                if (monitor.isCanceled()) {
                    return;
                }
                acceptor.clean();
                if (monitor.isCanceled()) {
                    return;
                }
                acceptor.flush(m);
            }, null, IWorkspace.AVOID_UPDATE, subMonitor.newChild(total));
        } catch (CoreException e) {
            Activator.logError(e);
        }
        subMonitor.done();
    }

    /**
     * @param storageId
     * @return null - if error occurred 
     */
    private IFile segmentFile(IProject project, StorageID storageId, TranslateLanguage language) {
        // Builds the folder path as project path, then src, then the segment; for example project
        // /P and segment S give /P/src/S. Any exception from the converter is swallowed and
        // reported as null.
        try {
            IPath path = project.getFullPath() //
                .append("src") //
                .append(storageId.getSegment());
            return nameConverter.getTranslationFile(path, false, language);
        } catch (Exception e) {
            // skip
        }
        return null;
    }

    /**
     * Project preference values read once, falling back to plugin defaults; the two model flags
     * are passed to the row holder in checkSegment, and the whole object reaches the checks
     * through CheckContext.
     */
    protected final static class ProjectSettings {
        protected final boolean interfaceKeyCaseSensitive;
        protected final boolean modelKeyCaseSensitive;
        protected final boolean modelValueCaseSensitive;
        protected final boolean modelValueUnique;

        public ProjectSettings(IProject project) {
            IEclipsePreferences pref = Activator.getDefault().getPreferences(project);
            interfaceKeyCaseSensitive = pref.getBoolean(CommonConstants.DICTIONARY_INTERFACE_KEY_CASE_SENSITIVE,
                    CommonConstants.DEFAULT_DICTIONARY_INTERFACE_KEY_CASE_SENSITIVE);
            modelKeyCaseSensitive = pref.getBoolean(CommonConstants.DICTIONARY_MODEL_KEY_CASE_SENSITIVE,
                    CommonConstants.DEFAULT_DICTIONARY_MODEL_KEY_CASE_SENSITIVE);
            modelValueCaseSensitive = pref.getBoolean(CommonConstants.DICTIONARY_MODEL_VALUE_CASE_SENSITIVE,
                    CommonConstants.DEFAULT_DICTIONARY_MODEL_VALUE_CASE_SENSITIVE);
            modelValueUnique = pref.getBoolean(CommonConstants.DICTIONARY_MODEL_VALUE_UNIQUE,
                    CommonConstants.DEFAULT_DICTIONARY_MODEL_VALUE_UNIQUE);
        }
    }
}
