/*
 * Runs the plug-in's translation and synchronization builders on the English language project
 * CONF_EN and checks what they leave: rows in the translation storage, change events in the change
 * manager of Conf and validation markers on dictionary files. Every build goes through build(),
 * which waits for the validation jobs so markers are in place before they are read. Fixture.setUp
 * runs once, and the host services, workspace files and storage it provides are shared by all
 * tests, so state from one test can still be there in the next.
 */
package com.e1c.langtool.v8.dt.resourcestorage.tests;

import static com.e1c.langtool.v8.dt.resourcestorage.tests.Fixture.CONF;
import static com.e1c.langtool.v8.dt.resourcestorage.tests.Fixture.CONF_EN;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.jobs.Job;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.e1c.langtool.history.db.IProjectTranslationStorage;
import com.e1c.langtool.history.db.IProjectTranslationStorage.Row;
import com.e1c.langtool.sync.SynchronizationService;
import com.e1c.langtool.sync.change.ChangeEvent;
import com.e1c.langtool.sync.change.PostChangeListener.ChangeEventType;
import com.e1c.langtool.sync.change.SourceChangeManager;
import com.e1c.langtool.v8.dt.resourcestorage.DependentSynchronizationBuilder;
import com.e1c.langtool.v8.dt.resourcestorage.DependentTranslationBuilder;
import com.e1c.langtool.v8.dt.resourcestorage.validation.ValidationJob;

class BuildersTest {
    /**
     * The marker type validation writes; markers() asks for this exact type, with subtypes left
     * out.
     */
    private static final String MARKER = "com.e1c.langtool.v8.dt.resourcestorage.validation.marker";

    @BeforeAll
    static void setUp() throws Exception {
        Fixture.setUp();
    }

    /**
     * Runs one builder on CONF_EN with no arguments or monitor, then joins the validation job
     * family so that validation started by the build has finished before any marker is read.
     */
    private static void build(int kind, String builder) throws Exception {
        CONF_EN.build(kind, builder, null, null);
        Job.getJobManager().join(ValidationJob.VALIDATION_JOB_FAMILY, null);
    }

    @Test
    void translationBuilderHandsMappedV8FilesOnAndCleanDeletesTheProjectRows() throws Exception {
        // A row of another project is seeded first; it must still be there after both the full and
        // the clean build, so the builder may only touch the rows of Conf.
        IProjectTranslationStorage storage = Fixture.service(IProjectTranslationStorage.class);
        Row other = new Row("Other", "en", "/Other/src/A.mdo");
        storage.addTranslation(other);

        // A full build stores one row in language en for each mapped V8 file of Conf: the metadata
        // object, its form and its module.
        build(IncrementalProjectBuilder.FULL_BUILD, DependentTranslationBuilder.BUILDER_ID);
        assertEquals(Set.of(new Row("Conf", "en", "/Conf/src/Catalogs/Goods/Goods.mdo"),
                new Row("Conf", "en", "/Conf/src/Catalogs/Goods/Forms/Item/Form.form"),
                new Row("Conf", "en", "/Conf/src/CommonModules/Utils/Module.bsl"), other),
                Set.copyOf(storage.getTranslations()));

        // A clean build then leaves the storage holding only the seeded row of the other project.
        build(IncrementalProjectBuilder.CLEAN_BUILD, DependentTranslationBuilder.BUILDER_ID);
        assertEquals(List.of(other), storage.getTranslations());
    }

    @Test
    void synchronizationBuilderReportsOneEventForAFullBuild() throws Exception {
        // The service keeps one manager per project for the whole run, so events already in it are
        // counted first and only those after that index are checked.
        SourceChangeManager manager = Fixture.service(SynchronizationService.class).getSourceChangeManager(CONF);
        int before = manager.getEvents().size();
        build(IncrementalProjectBuilder.FULL_BUILD, DependentSynchronizationBuilder.BUILDER_ID);
        List<ChangeEvent> events = manager.getEvents();
        // One full build gives exactly one event, MarkToSynchronize with an empty path, rather
        // than one event for each file.
        assertEquals(before + 1, events.size());
        ChangeEvent event = events.get(before);
        assertEquals(ChangeEventType.MarkToSynchronize, event.getType());
        assertTrue(event.getPath().isEmpty());
    }

    /**
     * Gives the markers of one file of CONF_EN as sorted strings "line severity checkid message",
     * with 0, -1 and empty text for a missing attribute; sorting makes the lists comparable
     * whatever order the markers come in, and each marker must also be a problem marker.
     */
    private static List<String> markers(String path) throws CoreException {
        IMarker[] markers = CONF_EN.getFile(path).findMarkers(MARKER, false, IResource.DEPTH_ZERO);
        for (IMarker marker : markers) {
            assertTrue(marker.isSubtypeOf(IMarker.PROBLEM));
        }
        return Arrays.stream(markers)
            .map(m -> m.getAttribute(IMarker.LINE_NUMBER, 0) + " " + m.getAttribute(IMarker.SEVERITY, -1) + " "
                    + m.getAttribute("checkid", "") + " " + m.getAttribute(IMarker.MESSAGE, ""))
            .sorted()
            .collect(Collectors.toList());
    }

    @Test
    void dictionaryInTheBuildIsCheckedAndItsMarkersReplaced() throws Exception {
        Fixture.write(CONF_EN.getFile("src/Catalogs_en.dict"), Fixture.CATALOGS_DICT);
        List<String> catalogs = List.of("4 2 SpecialSymbolCountCheck Symbol \",\" of the key is missing in the value");
        List<String> modules = List.of(
                "1 1 NotUniqueTranslationCheck Key Goods is repeated in the segments \"Catalogs, CommonModules\"",
                "2 2 SpecialSymbolCountCheck Symbol \" \" occurs 1 times in the key and 2 times in the value",
                "2 2 SpecialSymbolCountCheck Symbol \"1\" occurs 1 times in the key and 2 times in the value");
        // Two identical builds must give identical lists, so each build replaces a file's markers
        // instead of adding to them.
        for (int run = 0; run < 2; run++) {
            build(IncrementalProjectBuilder.FULL_BUILD, DependentTranslationBuilder.BUILDER_ID);
            assertEquals(catalogs, markers("src/Catalogs_en.dict"));
            assertEquals(modules, markers("src/CommonModules_en.dict"));
        }

        Fixture.write(CONF_EN.getFile("src/Catalogs_en.dict"), "Other=Другое\n");
        build(IncrementalProjectBuilder.FULL_BUILD, DependentTranslationBuilder.BUILDER_ID);
        assertEquals(List.of(), markers("src/Catalogs_en.dict"));
        assertEquals(modules.subList(1, 3), markers("src/CommonModules_en.dict"));
    }
}
