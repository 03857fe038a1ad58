/*
 * Translation builder for a project that is external to a translating project. When it sees a
 * changed translation file, it maps the file back to its V8 source files through one of two named
 * converters and runs the base processing on those files. trans, lstr and nstr use the context
 * converter; dict and lsdict use the common one. After a build that saw a dict file, it starts or
 * restarts a delayed validation job for the project. Clean deletes the stored translations of the
 * translating project, one language at a time. Each entry point calls injectMembers first.
 */
package com.e1c.langtool.v8.dt.resourcestorage;

import com.e1c.langtool.builder.ActionType;
import com.e1c.langtool.builder.TranslationBuilder;
import com.e1c.langtool.history.db.HistoryDataBaseException;
import com.e1c.langtool.history.db.IProjectTranslationStorage;
import com.e1c.langtool.history.db.query.Criteries;
import com.e1c.langtool.history.db.query.ExpressionBuilder;
import com.e1c.langtool.history.db.query.IExpression;
import com.e1c.langtool.platform.ITranslatingProject;
import com.e1c.langtool.platform.TranslateLanguage;
import com.e1c.langtool.v8.dt.internal.resourcestorage.Activator;
import com.e1c.langtool.v8.dt.internal.resourcestorage.ServiceModule;
import com.e1c.langtool.v8.dt.resourcestorage.validation.ValidationJob;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.util.Collection;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.jobs.Job;

/**
 * The dependent translation builder.
 */
public class DependentTranslationBuilder
    extends TranslationBuilder
{

    /** The builder ID. */
    public static final String BUILDER_ID = "com.e1c.langtool.v8.dt.resourcestorage.dependentTranslationBuilder"; //$NON-NLS-1$

    /** The common dictionaries file-name converter. */
    @Inject
    @Named(ServiceModule.COMMON_STORAGE)
    private IV8FileNameConverter commonStorageNameConverter;

    /** The context model and interfaces file-name converter. */
    @Inject
    @Named(ServiceModule.CONTEXT_STORAGE)
    private IV8FileNameConverter contextStorageNameConverter;

    /** The translation storage. */
    @Inject
    private IProjectTranslationStorage projectTranslationStorage;

    /**
     * Set by processResource when a dict file is seen. build reads it only after the base build
     * has finished.
     */
    private boolean needCheckCommonDicts;

    @Override
    protected ITranslatingProject getTranslatingProject() {
        // Fields may still be null at this point, so they are injected before
        // translatingProjectManager is used.
        injectMembers();
        // The base result is computed first so it can serve as the fallback when this project has
        // no external mapping.
        ITranslatingProject translatingProject = super.getTranslatingProject();
        return translatingProjectManager.getTranslatingForExternalProject(getProject())
            .orElse(translatingProject);
    }

    @Override
    protected void clean(IProgressMonitor monitor)
        throws CoreException
    {
        injectMembers();
        ITranslatingProject translatingProject = getTranslatingProject();
        // The languages are those configured for this external project, not for the translating
        // project.
        Collection<TranslateLanguage> langs = translatingProjectManager.getLanguagesForExternalProject(getProject());

        langs.forEach(lang -> {
            // Each delete matches the translating project's name and a single language code. With
            // two languages, say en and de, two deletes run.
            IExpression expression = ExpressionBuilder.where(Criteries.projectEqual(translatingProject.getProject()
                .getName()))
                .and(Criteries.langEqual(lang.getLanguageCode()))
                .build();
            try {
                projectTranslationStorage.deleteTranslations(expression);
            } catch (HistoryDataBaseException e) {
                // A failure for one language is logged, and the loop goes on with the remaining
                // languages.
                Activator.logError(e);
            }
        });

    }

    @Override
    protected boolean processResource(final IResource resource, final ActionType actionType,
            final IProgressMonitor monitor)
    {
        injectMembers();
        final String fileExtension = resource.getFileExtension();
        IV8FileNameConverter fileNameConverter = null;

        // Folders and files without an extension skip the switch and go straight to the base
        // processing at the end.
        if (resource.getType() == IResource.FILE && fileExtension != null) {
            switch (fileExtension) {
            case AbstractV8FileNameConverter.FILE_EXTENSION_TRANS:
                fileNameConverter = contextStorageNameConverter;
                break;
            case AbstractV8FileNameConverter.FILE_EXTENSION_LSTR:
                fileNameConverter = contextStorageNameConverter;
                break;
            case AbstractV8FileNameConverter.FILE_EXTENSION_NSTR:
                fileNameConverter = contextStorageNameConverter;
                break;
            case AbstractV8FileNameConverter.FILE_EXTENSION_LSDICT:
                fileNameConverter = commonStorageNameConverter;
                break;
            case AbstractV8FileNameConverter.FILE_EXTENSION_DICT:
                // Only dict sets the validation flag; lsdict uses the same converter without
                // setting it.
                needCheckCommonDicts = true;
                fileNameConverter = commonStorageNameConverter;
                break;
            default:
                // Any other file extension returns here, before the base processing is called.
                return false;
            }

            // getV8File returns an empty set when the converter finds no source path, so nothing
            // is processed in that case. Each source file found is processed with the same action
            // type.
            fileNameConverter.getV8File(resource.getFullPath())
                .forEach(file -> super.processResource(file, actionType, monitor));
            // For translation files the result is always false, whatever the per-file calls
            // returned.
            return false;
        }

        return super.processResource(resource, actionType, monitor);
    }

    @Override
    protected IProject[] build(int kind, Map<String, String> args, IProgressMonitor monitor)
        throws CoreException
    {
        IProject[] result = super.build(kind, args, monitor);
        // Validation runs only if a dict file was processed during the base build.
        if (needCheckCommonDicts) {
            startValidationJob();
        }
        return result;
    }

    /**
     * Looks for existing validation jobs that belong to this project, and cancels and reschedules
     * each one 500 ms later. A new job is created only when none is found, so repeated builds
     * restart the wait instead of stacking extra jobs.
     */
    private void startValidationJob() {
        boolean found = false;
        Job[] jobs = Job.getJobManager()
            .find(ValidationJob.VALIDATION_JOB_FAMILY);
        for (int i = 0; i < jobs.length; i++) {
            Job job = jobs[i];
            if (job.belongsTo(getProject())) {
                found = true;
                job.cancel();
                job.schedule(500);
            }
        }

        if (!found) {
            Job job = new ValidationJob(getProject());
            job.schedule(500);
        }
    }

    /**
     * Injects members.
     */
    private void injectMembers() {
        // Injection runs only while one of these three fields is still null, so later calls do
        // nothing.
        if (translatingProjectManager == null || commonStorageNameConverter == null
                || contextStorageNameConverter == null) {
            Activator.getDefault()
                .getInjector()
                .injectMembers(this);
        }
    }

}
