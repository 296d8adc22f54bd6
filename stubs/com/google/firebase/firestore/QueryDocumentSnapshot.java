// STAND-IN for com.google.firebase.firestore.QueryDocumentSnapshot (Firebase Cloud Firestore SDK).
// A document in a query result of the local store; it always exists.
package com.google.firebase.firestore;

import java.util.Map;

public class QueryDocumentSnapshot extends DocumentSnapshot {

    QueryDocumentSnapshot(String id, Map<String, Object> data) {
        super(id, data);
    }
}
