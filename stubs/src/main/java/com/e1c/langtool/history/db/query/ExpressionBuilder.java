// Stand-in for the base translation plug-in.
package com.e1c.langtool.history.db.query;

/** Joins conditions into one expression. */
public final class ExpressionBuilder {
    private IExpression expression;

    private ExpressionBuilder(IExpression expression) {
        this.expression = expression;
    }

    public static ExpressionBuilder where(IExpression expression) {
        return new ExpressionBuilder(expression);
    }

    public ExpressionBuilder and(IExpression other) {
        IExpression first = expression;
        expression = row -> first.matches(row) && other.matches(row);
        return this;
    }

    public IExpression build() {
        return expression;
    }
}
