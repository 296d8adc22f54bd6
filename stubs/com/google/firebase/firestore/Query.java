// STAND-IN for com.google.firebase.firestore.Query (Firebase Cloud Firestore SDK).
// A query on one collection of the local store (see FirebaseFirestore): equality, less, greater and
// array-contains filters on (dotted) field paths, order by fields, limit. Each method returns a new Query.
package com.google.firebase.firestore;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class Query {

    public enum Direction {
        ASCENDING, DESCENDING
    }

    private enum Operator {
        EQUAL, LESS, GREATER, ARRAY_CONTAINS
    }

    private static final class Filter {
        final String field;
        final Operator operator;
        final Object value;

        Filter(String field, Operator operator, Object value) {
            this.field = field;
            this.operator = operator;
            this.value = value;
        }

        boolean matches(Map<String, Object> data) {
            Object actual = Values.get(data, field);
            if (actual == Values.MISSING) {
                return false;
            }
            switch (operator) {
                case EQUAL:
                    return Values.same(actual, value);
                case LESS:
                    return comparable(actual) && Values.compare(actual, value) < 0;
                case GREATER:
                    return comparable(actual) && Values.compare(actual, value) > 0;
                case ARRAY_CONTAINS:
                    if (actual instanceof List) {
                        for (Object element : (List<?>) actual) {
                            if (Values.same(element, value)) {
                                return true;
                            }
                        }
                    }
                    return false;
                default:
                    return false;
            }
        }

        /** Range filters only compare values of the same type: strings with strings, numbers with numbers. */
        private boolean comparable(Object actual) {
            return actual != null && value != null && Values.typeRank(actual) == Values.typeRank(value);
        }
    }

    private static final class Order {
        final String field;
        final Direction direction;

        Order(String field, Direction direction) {
            this.field = field;
            this.direction = direction;
        }
    }

    final FirebaseFirestore firestore;
    final String collectionPath;
    private final List<Filter> filters;
    private final List<Order> orders;
    /** -1 means no limit. */
    final long limit;

    Query(FirebaseFirestore firestore, String collectionPath) {
        this(firestore, collectionPath, Collections.emptyList(), Collections.emptyList(), -1);
    }

    private Query(FirebaseFirestore firestore, String collectionPath, List<Filter> filters, List<Order> orders, long limit) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
        this.filters = filters;
        this.orders = orders;
        this.limit = limit;
    }

    private Query with(Filter filter) {
        if (filter.field == null || filter.field.isEmpty()) {
            throw new IllegalArgumentException("Invalid field path: " + filter.field);
        }
        List<Filter> more = new ArrayList<>(filters);
        more.add(filter);
        return new Query(firestore, collectionPath, more, orders, limit);
    }

    public Query whereEqualTo(String field, Object value) {
        return with(new Filter(field, Operator.EQUAL, Values.toPlain(value)));
    }

    /**
     * A null bound is accepted and matches nothing, while Firestore throws because null only
     * supports equality filters.
     */
    public Query whereLessThan(String field, Object value) {
        return with(new Filter(field, Operator.LESS, Values.toPlain(value)));
    }

    public Query whereGreaterThan(String field, Object value) {
        return with(new Filter(field, Operator.GREATER, Values.toPlain(value)));
    }

    /**
     * Several array-contains filters may be chained here, while Firestore throws on more than one
     * in a query.
     */
    public Query whereArrayContains(String field, Object value) {
        return with(new Filter(field, Operator.ARRAY_CONTAINS, Values.toPlain(value)));
    }

    public Query orderBy(String field, Direction direction) {
        if (field == null || field.isEmpty() || direction == null) {
            throw new IllegalArgumentException("Invalid order: " + field + " " + direction);
        }
        List<Order> more = new ArrayList<>(orders);
        more.add(new Order(field, direction));
        return new Query(firestore, collectionPath, filters, more, limit);
    }

    public Query limit(long limit) {
        if (limit <= 0) {
            throw new IllegalArgumentException("Invalid Query. Query limit (" + limit + ") is invalid. Limit must be positive.");
        }
        return new Query(firestore, collectionPath, filters, orders, limit);
    }

    public Task<QuerySnapshot> get() {
        TaskCompletionSource<QuerySnapshot> source = new TaskCompletionSource<>();
        if (firestore.unavailable() != null) {
            source.setException(firestore.unavailable());
            return source.getTask();
        }
        List<QueryDocumentSnapshot> documents = firestore.run(this);
        List<DocumentChange> changes = new ArrayList<>();
        for (QueryDocumentSnapshot document : documents) {
            changes.add(new DocumentChange(DocumentChange.Type.ADDED, document));
        }
        source.setResult(new QuerySnapshot(documents, changes));
        return source.getTask();
    }

    /**
     * Sends the matching documents (all ADDED) on the main thread, then, after each write to the
     * collection, the documents that were ADDED to, MODIFIED in or REMOVED from the result. The
     * listener is removed when the activity stops, or by the returned registration's remove().
     */
    public ListenerRegistration addSnapshotListener(Activity activity, EventListener<QuerySnapshot> listener) {
        return firestore.listen(this, activity, listener);
    }

    // ---- evaluation, used by FirebaseFirestore ----

    /** True when the document passes every filter and has every ordered field (as in Firestore). */
    boolean matches(Map<String, Object> data) {
        for (Filter filter : filters) {
            if (!filter.matches(data)) {
                return false;
            }
        }
        for (Order order : orders) {
            if (Values.get(data, order.field) == Values.MISSING) {
                return false;
            }
        }
        return true;
    }

    /** Orders by the ordered fields, then by document id (in the direction of the last order). */
    Comparator<QueryDocumentSnapshot> comparator() {
        return (a, b) -> {
            Direction last = Direction.ASCENDING;
            for (Order order : orders) {
                int c = Values.compare(Values.get(a.data(), order.field), Values.get(b.data(), order.field));
                if (c != 0) {
                    return order.direction == Direction.ASCENDING ? c : -c;
                }
                last = order.direction;
            }
            int c = a.getId().compareTo(b.getId());
            return last == Direction.ASCENDING ? c : -c;
        };
    }
}
