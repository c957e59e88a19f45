package unnamed;

import java.util.function.Predicate;

import java.util.ArrayList;

/**
 * Adapts FormatTask.formatEntry to Predicate. test needs an Integer index into list, and any
 * other type throws ClassCastException.
 */
final class ValidNumberPredicate implements Predicate {

    private final FormatTask formatter;
    private final ArrayList list;

    private ValidNumberPredicate(final FormatTask formatter,
                                 final ArrayList list) {
        this.formatter = formatter;
        this.list = list;
    }

    public static Predicate create(final FormatTask formatTask,
                            final ArrayList list) {
        return new ValidNumberPredicate(formatTask, list);
    }

    @Override
    public boolean test(Object idx) {
        return formatter.formatEntry(list, (Integer)idx);
    }
}
