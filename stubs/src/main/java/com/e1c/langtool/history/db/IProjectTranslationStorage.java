// Stand-in for the base translation plug-in.
package com.e1c.langtool.history.db;

import java.util.List;

import com.e1c.langtool.history.db.query.IExpression;

/** Keeps the translation rows of the translating projects. */
public interface IProjectTranslationStorage {

    void addTranslation(Row row);

    List<Row> getTranslations();

    /** Removes the rows the expression matches. */
    void deleteTranslations(IExpression expression) throws HistoryDataBaseException;

    /** One translation row: a source of a project in a language. */
    record Row(String project, String language, String source) {
    }
}
