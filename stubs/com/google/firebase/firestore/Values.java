// STAND-IN (not Firebase code): helpers of the local Firestore stand-in (package com.google.firebase.firestore).
// Converts app objects to plain document values with Gson and compares values for queries.
package com.google.firebase.firestore;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import java.util.List;
import java.util.Map;

final class Values {

    /** Marks a field that a document does not have. */
    static final Object MISSING = new Object();

    /** Numbers read back become Long (whole) or Double, which Gson maps to int/long/double fields. */
    static final Gson GSON = new GsonBuilder()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
            .create();

    private Values() {
    }

    /** An object as plain values: Map, List, String, Long, Double, Boolean or null (a deep copy). */
    static Object toPlain(Object value) {
        if (value == null) {
            return null;
        }
        return GSON.fromJson(GSON.toJsonTree(value), Object.class);
    }

    /** An object as the field map of a document. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> toDocument(Object value) {
        Object plain = toPlain(value);
        if (!(plain instanceof Map)) {
            throw new IllegalArgumentException("A document must be an object or a map, not " + value);
        }
        return (Map<String, Object>) plain;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> copy(Map<String, Object> data) {
        return data == null ? null : (Map<String, Object>) toPlain(data);
    }

    /** The value at a dotted path such as "permapp.EFB", or MISSING. */
    @SuppressWarnings("unchecked")
    static Object get(Map<String, Object> data, String path) {
        Object current = data;
        for (String part : path.split("\\.")) {
            if (!(current instanceof Map) || !((Map<String, Object>) current).containsKey(part)) {
                return MISSING;
            }
            current = ((Map<String, Object>) current).get(part);
        }
        return current;
    }

    /** Firestore's order of value types: null, booleans, numbers, strings, arrays, maps. */
    static int typeRank(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean) return 1;
        if (v instanceof Number) return 2;
        if (v instanceof String) return 3;
        if (v instanceof List) return 4;
        if (v instanceof Map) return 5;
        return 6;
    }

    static int compare(Object a, Object b) {
        int rank = Integer.compare(typeRank(a), typeRank(b));
        if (rank != 0) {
            return rank;
        }
        if (a instanceof Boolean) {
            return Boolean.compare((Boolean) a, (Boolean) b);
        }
        if (a instanceof Number) {
            Number x = (Number) a, y = (Number) b;
            if (isWhole(x) && isWhole(y)) {
                return Long.compare(x.longValue(), y.longValue());
            }
            // Double.compare puts NaN above every number, while Firestore sorts NaN before all
            // other numbers.
            return Double.compare(x.doubleValue(), y.doubleValue());
        }
        if (a instanceof String) {
            return ((String) a).compareTo((String) b);
        }
        if (a instanceof List) {
            List<?> x = (List<?>) a, y = (List<?>) b;
            for (int i = 0; i < Math.min(x.size(), y.size()); i++) {
                int c = compare(x.get(i), y.get(i));
                if (c != 0) {
                    return c;
                }
            }
            return Integer.compare(x.size(), y.size());
        }
        // Maps always compare equal here, while Firestore orders maps by key, then by value.
        return 0;
    }

    private static boolean isWhole(Number n) {
        return n instanceof Long || n instanceof Integer || n instanceof Short || n instanceof Byte;
    }

    /** Equality as Firestore sees it: numbers by value (1 == 1.0), everything else by content. */
    static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return compare(a, b) == 0;
        }
        if (a instanceof List && b instanceof List) {
            List<?> x = (List<?>) a, y = (List<?>) b;
            if (x.size() != y.size()) {
                return false;
            }
            for (int i = 0; i < x.size(); i++) {
                if (!same(x.get(i), y.get(i))) {
                    return false;
                }
            }
            return true;
        }
        return a == null ? b == null : a.equals(b);
    }
}
