/*
 * Registers two implementations of IV8FileNameConverter under different names, so an injection
 * point picks one with @Named and one of the constants below.
 */
package com.e1c.langtool.v8.dt.internal.resourcestorage;

import com.e1c.langtool.v8.dt.resourcestorage.IV8FileNameConverter;
import com.e1c.langtool.v8.dt.resourcestorage.ProjectCommonFileNameConverter;
import com.e1c.langtool.v8.dt.resourcestorage.V8FileNameConverter;
import com.google.inject.AbstractModule;
import com.google.inject.name.Names;

/**
 * The internal plugin service module.
 */
public class ServiceModule
    extends AbstractModule
{

    /**
     * Names the binding to V8FileNameConverter, which DependentTranslationBuilder uses for trans,
     * lstr and nstr files.
     */
    public static final String CONTEXT_STORAGE = "Context";
    /**
     * Names the binding to ProjectCommonFileNameConverter, used for dict and lsdict files.
     */
    public static final String COMMON_STORAGE = "Common";

    @Override
    protected void configure() {
        bind(IV8FileNameConverter.class).annotatedWith(Names.named(COMMON_STORAGE))
            .to(ProjectCommonFileNameConverter.class);
        bind(IV8FileNameConverter.class).annotatedWith(Names.named(CONTEXT_STORAGE))
            .to(V8FileNameConverter.class);
    }

}
