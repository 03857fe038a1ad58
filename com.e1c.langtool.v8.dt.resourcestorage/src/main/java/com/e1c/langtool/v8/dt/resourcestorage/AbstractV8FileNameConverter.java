package com.e1c.langtool.v8.dt.resourcestorage;

import com.e1c.langtool.platform.ITranslatingProjectManager;
import com.e1c.langtool.platform.TranslateLanguage;
import com.google.common.base.Strings;
import com.google.common.collect.Sets;
import com.google.inject.Inject;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IPath;

/**
 * The abstract base file-name converter.
 */
public abstract class AbstractV8FileNameConverter
    implements IV8FileNameConverter

{

    /** Translation file extension. */
    protected static final String FILE_EXTENSION_TRANS = "trans";
    /** Interface translation file extension. */
    protected static final String FILE_EXTENSION_LSTR = "lstr";
    /** Interface translation file extension. */
    protected static final String FILE_EXTENSION_NSTR = "nstr";
    /** Dictionary extension */
    protected static final String FILE_EXTENSION_DICT = "dict";
    /** Interface dictionary extension. */
    protected static final String FILE_EXTENSION_LSDICT = "lsdict";
    /** File-name segment splitter. */
    protected static final String FILE_NAME_SEGMENT_SPLITTER = "_";
    /** Source folder. */
    protected static final String SOURCE_FOLDER = "src";

    /** The translating project manager. */
    @Inject
    protected ITranslatingProjectManager translatingProjectManager;

    @Override
    public IFile getTranslationFile(IFile v8File, boolean isLocalizable, TranslateLanguage language) {
        // A null translation path passes through as a null file; no workspace lookup is made.
        IPath newPath = getTranslationPath(v8File.getFullPath(), isLocalizable, language);
        if (newPath == null) {
            return null;
        }
        return ResourcesPlugin.getWorkspace().getRoot().getFile(newPath);
    }

    @Override
    public IFile getTranslationFile(IPath v8Path, boolean isLocalizable, TranslateLanguage language) {
        IPath newPath = getTranslationPath(v8Path, isLocalizable, language);
        if (newPath == null) {
            return null;
        }
        return ResourcesPlugin.getWorkspace().getRoot().getFile(newPath);
    }

    @Override
    public IPath getTranslationPath(IFile v8File, boolean isLocalizable, TranslateLanguage language) {
        return getTranslationPath(v8File.getFullPath(), isLocalizable, language);
    }

    @Override
    public Set<IFile> getV8File(IFile translationFile) {
        return getV8File(translationFile.getFullPath());
    }

    @Override
    public Set<IFile> getV8File(IPath translationPath) {
        // The base getV8Path returns an empty set, but an override may return null, so null is
        // treated as "no source files".
        Set<IPath> paths = getV8Path(translationPath);

        if (paths == null) {
            return Collections.emptySet();
        }

        Set<IFile> files = Sets.newHashSet();

        IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
        for (IPath path : paths) {
            files.add(root.getFile(path));
        }

        return files;
    }

    @Override
    public Set<IPath> getV8Path(IPath translationPath) {
        // By default no source path is known, so getV8File yields an empty set. Subclasses
        // override this to map a translation back to its sources.
        return Collections.emptySet();
    }

    @Override
    public Set<IPath> getV8Path(IFile translationFile) {
        return getV8Path(translationFile.getFullPath());
    }

    @Override
    public boolean isInterface(IPath translationPath) {
        // Unlike isTranslation, this throws IllegalArgumentException for anything that is not a
        // translation name. For example, "Catalog_en.lstr" gives true, "Catalog_en.trans" gives
        // false, and "Catalog.lstr" throws because it has no language code.
        Assert.isLegal(translationPath != null, "Argument 'Path' may not be null"); //$NON-NLS-1$
        Assert.isLegal(!translationPath.isEmpty(), "Argument 'Path' may not be empty"); //$NON-NLS-1$

        FileName fileName = new FileName(translationPath.lastSegment());
        Assert.isLegal(fileName.hasLanguageCode() && (fileName.isInterface() || fileName.isModel()),
            "Argument 'Path' is not a Translation file"); //$NON-NLS-1$

        return fileName.isInterface();
    }

    @Override
    public boolean isInterface(IFile translationFile) {
        return isInterface(translationFile.getFullPath());
    }

    @Override
    public TranslateLanguage getLanguage(IPath translationPath) {
        // Segment 0 is the project name and a file segment must follow, so a bare project path
        // gives null. The result is also null when the code is unknown or is not among the
        // project's languages.
        if (translationPath.segmentCount() < 2) {
            return null;
        }

        String languageCode = getLanguageCode(translationPath);
        IProject project = ResourcesPlugin.getWorkspace()
            .getRoot()
            .getProject(translationPath.segment(0));
        Collection<TranslateLanguage> languages = translatingProjectManager.getLanguagesForExternalProject(project);

        return languages.stream()
            .filter(l -> l.getLanguageCode()
                .equals(languageCode))
            .findFirst()
            .orElse(null);
    }

    /**
     * Gets language code for a translation file or null.
     * 
     * @param translationPath - the path of translation file.
     * @return String - the language code or null if cannot identify language code by file name.
     */
    public String getLanguageCode(IPath translationPath) {
        Assert.isLegal(translationPath != null, "Argument 'Path' may not be null"); //$NON-NLS-1$
        if (translationPath.isEmpty()) {
            return null;
        }

        // getFileExtension takes the text after the last dot, but FileName splits at the first
        // dot. For "Doc.Form_en.lstr" the switch matches "lstr", yet FileName sees the name "Doc"
        // with no language code, so the result is null.
        String fileExtension = translationPath.getFileExtension();
        if (fileExtension == null) {
            return null;
        }
        switch (fileExtension) {
        case FILE_EXTENSION_TRANS:
        case FILE_EXTENSION_NSTR:
        case FILE_EXTENSION_DICT:
        case FILE_EXTENSION_LSTR:
        case FILE_EXTENSION_LSDICT:
            FileName fileName = new FileName(translationPath.lastSegment());
            if (fileName.hasLanguageCode()) {
                return fileName.languageCode;
            }
            break;
        default:
            break;
        }
        return null;
    }

    @Override
    public TranslateLanguage getLanguage(IFile translationFile) {
        return getLanguage(translationFile.getFullPath());
    }

    @Override
    public boolean isTranslation(IPath translationPath) {
        if (translationPath == null || translationPath.isEmpty()) {
            return false;
        }
        String fileExtension = translationPath.getFileExtension();
        if (fileExtension == null) {
            return false;
        }
        switch (fileExtension) {
        case FILE_EXTENSION_TRANS:
        case FILE_EXTENSION_LSTR:
        case FILE_EXTENSION_NSTR:
        case FILE_EXTENSION_DICT:
        case FILE_EXTENSION_LSDICT:
            break;
        default:
            return false;
        }

        // The extension alone is not enough; the path must also contain a "src" folder and a full
        // segment_language name.
        if (!hasRootFolder(translationPath)) {
            return false;
        }

        FileName fileName = new FileName(translationPath.lastSegment());
        if (fileName.hasSegment() && fileName.hasLanguageCode()
                && (fileName.isModel() || fileName.isInterface())) {
            return true;
        }

        return false;
    }

    /**
     * Checks that a file is translation file.
     * 
     * @param translationFile - a {@code IFile }
     * @return {@code true} if {@code translationFile} is a translation file.
     */
    @Override
    public boolean isTranslation(IFile translationFile) {
        if (translationFile != null && isTranslation(translationFile.getFullPath())) {
            return true;
        }
        return false;
    }

    @Override
    public String getSegment(IPath translationPath) {
        if (translationPath == null || translationPath.isEmpty()) {
            return null;
        }
        // The accepted extensions must match the list in isTranslation, or a path could be a
        // translation with no segment.
        if (!FILE_EXTENSION_DICT.equals(translationPath.getFileExtension())
                && !FILE_EXTENSION_LSDICT.equals(translationPath.getFileExtension())
                && !FILE_EXTENSION_LSTR.equals(translationPath.getFileExtension())
                && !FILE_EXTENSION_NSTR.equals(translationPath.getFileExtension())
                && !FILE_EXTENSION_TRANS.equals(translationPath.getFileExtension())) {
            return null;
        }

        if (!hasRootFolder(translationPath)) {
            return null;
        }

        FileName fileName = new FileName(translationPath.lastSegment());
        if (fileName.hasSegment() && fileName.hasLanguageCode()
                && (fileName.isModel() || fileName.isInterface())) {
            return fileName.segment;
        }

        return null;
    }

    @Override
    public String getSegment(IFile translationFile) {
        if (translationFile == null) {
            return null;
        }
        return getSegment(translationFile.getFullPath());
    }

    /**
     * Checks that a path has root folders (<code>src</code>).
     * 
     * @param path - path to check.
     * @return {@code true} if {@code path} has the root folder, otherwise {@code false}.
     */
    protected static boolean hasRootFolder(IPath path) {
        // Any segment counts, including the project name and the file name itself, so "src" need
        // not be directly under the project.
        for (int i = 0; i < path.segmentCount(); i++) {
            String segment = path.segment(i);
            if (SOURCE_FOLDER.equals(segment)) {
                return true;
            }
        }

        return false;
    }

    /**
     * The helpful filename struct.
     */
    protected static class FileName {

        String segment;
        String languageCode;
        String fileExtension;

        /**
         * Creates a new instance.
         * 
         * @param fileName - the string representation of a file name.
         */
        public FileName(String fileName) {
            String name = fileName;
            // Everything after the first dot becomes the extension, so names with several dots
            // never satisfy isModel or isInterface.
            int index = name.indexOf('.');
            if (index >= 0) {
                name = name.substring(0, index);
                fileExtension = fileName.substring(index + 1);
            } else {
                fileExtension = ""; //$NON-NLS-1$
            }

            // The last "_" piece is the language code and the others are rejoined as the segment.
            // "Catalog_Goods_en" gives segment "Catalog_Goods" and code "en". With no "_", both
            // stay null. String.split drops trailing empties, so "Catalog_" also has no code,
            // while "_en" gives an empty segment.
            String[] segments = name.split(FILE_NAME_SEGMENT_SPLITTER);
            if (segments.length > 1) {
                String[] segmentList = new String[segments.length - 1];
                System.arraycopy(segments, 0, segmentList, 0, segments.length - 1);

                segment = String.join(FILE_NAME_SEGMENT_SPLITTER, segmentList);
                languageCode = segments[segments.length - 1];
            }
        }

        /**
         * Creates a new instance.
         * 
         * @param segment - the segment.
         * @param languageCode - the language code.
         * @param fileExtension - the file extension.
         */
        public FileName(String segment, String languageCode, String fileExtension) {
            // Values are stored as given, with no checks.
            this.segment = segment;
            this.languageCode = languageCode;
            this.fileExtension = fileExtension;
        }

        /**
         * Answers the file name has a segment.
         * 
         * @return boolean - true if the file name has a segment.
         */
        public boolean hasSegment() {
            return !Strings.isNullOrEmpty(segment);
        }

        /**
         * Answers the file name is model.
         * 
         * @return boolean - true if the file name is model.
         */
        public boolean isModel() {
            // True only when the extension is exactly "trans" or "dict".
            return FILE_EXTENSION_TRANS.equals(fileExtension) || FILE_EXTENSION_DICT.equals(fileExtension);
        }

        /**
         * Answers the file name is interface.
         * 
         * @return boolean - true if the file name is interface.
         */
        public boolean isInterface() {
            // True only when the extension is exactly "nstr", "lstr" or "lsdict".
            return FILE_EXTENSION_NSTR.equals(fileExtension) || FILE_EXTENSION_LSTR.equals(fileExtension)
                    || FILE_EXTENSION_LSDICT.equals(fileExtension);
        }

        /**
         * Answers the file name has a language code.
         * 
         * @return boolean - true if the file name has a language code.
         */
        public boolean hasLanguageCode() {
            return !Strings.isNullOrEmpty(languageCode);
        }

        @Override
        public String toString() {
            // The extension is omitted, and unset parts print as "null".
            return segment + FILE_NAME_SEGMENT_SPLITTER + languageCode;
        }

    }

}
