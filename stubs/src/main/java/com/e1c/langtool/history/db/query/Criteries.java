// Stand-in for the base translation plug-in.
package com.e1c.langtool.history.db.query;

/** Conditions on the fields of translation rows. */
public final class Criteries {
    private Criteries() {
    }

    public static IExpression projectEqual(String project) {
        return row -> project.equals(row.project());
    }

    public static IExpression langEqual(String language) {
        return row -> language.equals(row.language());
    }
}
