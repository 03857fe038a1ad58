/*
 * Background job that runs the common storage validation for one project. run gets the validator
 * from the injector so its services are injected, and returns a cancel status if the monitor was
 * cancelled during validation, otherwise OK.
 */
package com.e1c.langtool.v8.dt.resourcestorage.validation;

import com.e1c.langtool.v8.dt.internal.resourcestorage.Activator;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

public class ValidationJob extends Job {

    public static final String VALIDATION_JOB_FAMILY = "Dictionary-Validation-family"; //$NON-NLS-1$

    private final IProject project;

    public ValidationJob(IProject project) {
        super(Messages.CommonStorageValidator_TaskName);
        this.project = project;
    }

    @Override
    protected IStatus run(IProgressMonitor monitor) {
        CommonStorageValidator validator = Activator.getDefault().getInjector().getInstance(CommonStorageValidator.class);
        validator.validate(project, monitor);
        if (monitor.isCanceled()) {
            return Status.CANCEL_STATUS;
        }
          
        return Status.OK_STATUS;
    }

    @Override
    public boolean belongsTo(Object family) {
        // Belongs both to the shared family and to a family equal to its project, so callers can
        // wait for or cancel all validation jobs or only those of one project.
        if (VALIDATION_JOB_FAMILY.equals(family) || project.equals(family)) {
            return true;
        }
        return false;
    }

}
