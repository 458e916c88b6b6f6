/*
 * Collects WHERE text in one StringBuilder by plain appends, ORDER BY terms in a list and an
 * optional LIMIT; build or buildCount then assembles the SQL string, and every other public name
 * forwards to one of these. No spacing, joiner or bracket is inserted automatically, so the caller
 * must call and or or between conditions and balance the brackets. The table name, column names
 * and raw SQL go in unquoted; only values passed to the comparison methods are turned into
 * literals by value.
 */
package sql;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a SELECT over one table from conditions appended in call order. The callers hand the
 * result straight to SimpleSQLiteQuery without bind arguments, so values are written into the
 * text: numbers as they are, strings quoted with embedded quotes doubled. Joiners (and, or, not)
 * and brackets are appended exactly where they are called.
 */
public class QueryBuilder {
    /**
     * Written verbatim after FROM in both build and buildCount.
     */
    private final String table;
    /**
     * Left empty, it produces no WHERE clause at all.
     */
    private final StringBuilder where = new StringBuilder();
    private final List<String> orders = new ArrayList<>();
    /**
     * -1 means no LIMIT; any value of 0 or above, including 0, is written out.
     */
    private int limit = -1;

    public QueryBuilder(String table) {
        this.table = table;
    }

    /**
     * Appends with no separator, so two conditions in a row run together as a = 1b = 2.
     */
    private QueryBuilder add(String text) {
        where.append(text);
        return this;
    }

    /**
     * Turns a value into a SQL literal: null becomes NULL, true and false become 1 and 0, a Number
     * is written by its toString, and anything else is quoted, so it's becomes 'it''s'.
     */
    private static String value(Object value) {
        if (value == null) return "NULL";
        if (value instanceof Boolean) return ((Boolean) value) ? "1" : "0";
        if (value instanceof Number) return value.toString();
        return "'" + value.toString().replace("'", "''") + "'";
    }

    private QueryBuilder compare(String column, String op, Object value) {
        // Spaces go only around the operator; a null value yields column = NULL, which SQL
        // evaluates as null rather than true, so such a condition matches no row.
        return add(column + " " + op + " " + value(value));
    }

    /**
     * The joiners carry their own spaces, so eq("a", 1).and().eq("b", 2) gives a = 1 AND b = 2.
     */
    public QueryBuilder and() { return add(" AND "); }

    public QueryBuilder or() { return add(" OR "); }

    /**
     * The spaces on both sides let not follow a joiner or open the clause.
     */
    public QueryBuilder not() { return add(" NOT "); }

    /**
     * All the open names add just ( and all the close names just ); nothing checks that they
     * balance.
     */
    public QueryBuilder openGroup() { return add("("); }

    public QueryBuilder beginGroup() { return openGroup(); }

    public QueryBuilder openBracket() { return openGroup(); }

    public QueryBuilder openParen() { return openGroup(); }

    public QueryBuilder closeGroup() { return add(")"); }

    public QueryBuilder endGroup() { return closeGroup(); }

    public QueryBuilder closeBracket() { return closeGroup(); }

    public QueryBuilder closeParen() { return closeGroup(); }

    /**
     * Appended exactly as given, with no quoting or separator; all the raw-style names end up
     * here.
     */
    public QueryBuilder raw(String sql) { return add(sql); }

    public QueryBuilder appendRaw(String sql) { return raw(sql); }

    public QueryBuilder addRaw(String sql) { return raw(sql); }

    public QueryBuilder append(String sql) { return raw(sql); }

    public QueryBuilder whereRaw(String sql) { return raw(sql); }

    public QueryBuilder condition(String sql) { return raw(sql); }

    /**
     * equal, eq, whereEq and whereEqual all call this and write =.
     */
    public QueryBuilder equalTo(String column, Object value) { return compare(column, "=", value); }

    public QueryBuilder equal(String column, Object value) { return equalTo(column, value); }

    public QueryBuilder eq(String column, Object value) { return equalTo(column, value); }

    public QueryBuilder whereEq(String column, Object value) { return equalTo(column, value); }

    public QueryBuilder whereEqual(String column, Object value) { return equalTo(column, value); }

    /**
     * Its aliases write >, and the lessThan group below writes <, each through compare.
     */
    public QueryBuilder greaterThan(String column, Object value) { return compare(column, ">", value); }

    public QueryBuilder greater(String column, Object value) { return greaterThan(column, value); }

    public QueryBuilder gt(String column, Object value) { return greaterThan(column, value); }

    public QueryBuilder whereGt(String column, Object value) { return greaterThan(column, value); }

    public QueryBuilder whereGreaterThan(String column, Object value) { return greaterThan(column, value); }

    public QueryBuilder lessThan(String column, Object value) { return compare(column, "<", value); }

    public QueryBuilder less(String column, Object value) { return lessThan(column, value); }

    public QueryBuilder lt(String column, Object value) { return lessThan(column, value); }

    public QueryBuilder whereLt(String column, Object value) { return lessThan(column, value); }

    public QueryBuilder greaterOrEqual(String column, Object value) { return compare(column, ">=", value); }

    public QueryBuilder whereGe(String column, Object value) { return greaterOrEqual(column, value); }

    public QueryBuilder lessOrEqual(String column, Object value) { return compare(column, "<=", value); }

    public QueryBuilder whereLe(String column, Object value) { return lessOrEqual(column, value); }

    public QueryBuilder whereLessOrEqual(String column, Object value) { return lessOrEqual(column, value); }

    /**
     * The second column is written unquoted like the first, so column-to-column tests produce no
     * literal.
     */
    public QueryBuilder columnsEqual(String column, String other) { return add(column + " = " + other); }

    public QueryBuilder columnEq(String column, String other) { return columnsEqual(column, other); }

    public QueryBuilder columnsNotEqual(String column, String other) { return add(column + " != " + other); }

    public QueryBuilder columnLt(String column, String other) { return add(column + " < " + other); }

    /**
     * Terms are kept in call order and joined with commas, so the first call sorts first.
     */
    public QueryBuilder orderBy(String column, boolean ascending) {
        orders.add(column + (ascending ? " ASC" : " DESC"));
        return this;
    }

    public QueryBuilder orderBy(String column) { return orderBy(column, true); }

    /** Kotlin-style default-argument entry: bit 2 of mask means "ascending not given". */
    public static QueryBuilder orderBy$default(QueryBuilder builder, String column, boolean ascending, int mask, Object marker) {
        // With bit 2 set the passed flag is ignored and ascending is used, so mask 2 gives ASC
        // even for false; otherwise the flag decides.
        return builder.orderBy(column, (mask & 2) != 0 || ascending);
    }

    /**
     * A later call overwrites an earlier one, and passing -1 removes the limit.
     */
    public QueryBuilder limit(int limit) {
        this.limit = limit;
        return this;
    }

    public QueryBuilder setLimit(int limit) { return limit(limit); }

    private String whereClause() {
        // WHERE is added only when some text has been appended.
        return where.length() == 0 ? "" : " WHERE " + where;
    }

    /**
     * Nothing is reset, so build can be called again after further appends.
     */
    public String build() {
        // The parts always come out in the order SELECT, WHERE, ORDER BY, LIMIT, whatever the call
        // order; table T with eq("a", 1), orderBy("b") and limit(5) gives SELECT * FROM T WHERE a
        // = 1 ORDER BY b ASC LIMIT 5.
        StringBuilder sql = new StringBuilder("SELECT * FROM " + table + whereClause());
        if (!orders.isEmpty()) sql.append(" ORDER BY ").append(String.join(", ", orders));
        if (limit >= 0) sql.append(" LIMIT ").append(limit);
        return sql.toString();
    }

    public String buildQuery() { return build(); }

    public String selectSql() { return build(); }

    public String toSql() { return build(); }

    public String buildOrdered() { return build(); }

    public String buildCount() {
        // Uses the same WHERE text but ignores the orders and the limit.
        return "SELECT COUNT(*) FROM " + table + whereClause();
    }

    public String buildCountQuery() { return buildCount(); }

    public String countSql() { return buildCount(); }
}
