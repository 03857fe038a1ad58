// Stand-in for the base translation plug-in: the translation storage, kept in memory.
package com.e1c.langtool.history.db;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.e1c.langtool.history.db.query.IExpression;

/** The in-memory translation storage. */
public class ProjectTranslationStorage implements IProjectTranslationStorage {
    private final List<Row> rows = new CopyOnWriteArrayList<>();

    @Override
    public void addTranslation(Row row) {
        rows.add(row);
    }

    @Override
    public List<Row> getTranslations() {
        return List.copyOf(rows);
    }

    @Override
    public void deleteTranslations(IExpression expression) {
        rows.removeIf(expression::matches);
    }
}
