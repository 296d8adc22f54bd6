// STAND-IN for com.google.firebase.firestore.SetOptions (Firebase Cloud Firestore SDK).
// merge(): DocumentReference.set keeps the document's other top-level fields (and creates it if needed).
package com.google.firebase.firestore;

public final class SetOptions {

    private static final SetOptions MERGE = new SetOptions(true);

    final boolean merge;

    private SetOptions(boolean merge) {
        this.merge = merge;
    }

    public static SetOptions merge() {
        return MERGE;
    }
}
