// Stand-in for the base translation plug-in: the project manager service, kept in memory.
package com.e1c.langtool.platform;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.eclipse.core.resources.IProject;

/** The in-memory translating project manager. */
public class TranslatingProjectManager implements ITranslatingProjectManager {
    private final Map<IProject, TranslatingProject> projects = new ConcurrentHashMap<>();

    @Override
    public void setTranslating(IProject project, TranslateLanguage language, IProject languageProject) {
        TranslatingProject translating = projects.computeIfAbsent(project, TranslatingProject::new);
        translating.languages.put(language.getLanguageCode(), language);
        translating.languageProjects.put(language.getLanguageCode(), languageProject);
    }

    @Override
    public ITranslatingProject getProject(IProject project) {
        return projects.get(project);
    }

    @Override
    public IProject getLanguageProject(ITranslatingProject project, TranslateLanguage language) {
        TranslatingProject translating = project == null ? null : projects.get(project.getProject());
        return translating == null ? null : translating.languageProjects.get(language.getLanguageCode());
    }

    @Override
    public Optional<ITranslatingProject> getTranslatingForExternalProject(IProject languageProject) {
        return projects.values().stream()
            .filter(p -> p.languageProjects.containsValue(languageProject))
            .map(ITranslatingProject.class::cast)
            .findFirst();
    }

    @Override
    public Collection<TranslateLanguage> getLanguagesForExternalProject(IProject languageProject) {
        return projects.values().stream()
            .flatMap(p -> p.languageProjects.entrySet().stream()
                .filter(e -> e.getValue().equals(languageProject))
                .map(e -> p.languages.get(e.getKey())))
            .collect(Collectors.toList());
    }

    private static final class TranslatingProject implements ITranslatingProject {
        private final IProject project;
        private final Map<String, TranslateLanguage> languages = new ConcurrentHashMap<>();
        private final Map<String, IProject> languageProjects = new ConcurrentHashMap<>();

        TranslatingProject(IProject project) {
            this.project = project;
        }

        @Override
        public IProject getProject() {
            return project;
        }

        @Override
        public boolean isTranslating() {
            return !languages.isEmpty();
        }

        @Override
        public Collection<TranslateLanguage> getLanguages() {
            return List.copyOf(languages.values());
        }
    }
}
