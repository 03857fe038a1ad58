// Stand-in for the base translation plug-in.
package com.e1c.langtool.history.db.query;

import com.e1c.langtool.history.db.IProjectTranslationStorage.Row;

/** A condition on translation rows. */
@FunctionalInterface
public interface IExpression {
    boolean matches(Row row);
}
