// STAND-IN for com.google.firebase.firestore.FirebaseFirestore (Firebase Cloud Firestore SDK).
// An in-process document store: collection name -> document id -> fields (a Map).
// One store per running Application. When the system property "firestore.data" names a JSON file
// of the form { "<collection>": { "<document id>": { fields... } } }, the store starts with it.
package com.google.firebase.firestore;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class FirebaseFirestore {

    private static FirebaseFirestore instance;
    private static Object instanceApplication;

    /** collection -> document id -> fields */
    private final Map<String, Map<String, Map<String, Object>>> collections = new LinkedHashMap<>();
    private final List<Registration> registrations = new ArrayList<>();
    /** False after disableNetwork(): reads fail as a read from an unreachable server does (no cache here). */
    private volatile boolean networkEnabled = true;

    public static synchronized FirebaseFirestore getInstance() {
        Object application = currentApplication();
        if (instance == null || instanceApplication != application) {
            instance = new FirebaseFirestore();
            instanceApplication = application;
        }
        return instance;
    }

    private static Object currentApplication() {
        try {
            return Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException | LinkageError | RuntimeException e) {
            return null;
        }
    }

    private FirebaseFirestore() {
        String file = System.getProperty("firestore.data");
        if (file != null && !file.isEmpty()) {
            load(file);
        }
    }

    private void load(String file) {
        JsonElement root;
        try (Reader reader = Files.newBufferedReader(Paths.get(file), StandardCharsets.UTF_8)) {
            root = JsonParser.parseReader(reader);
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException("firestore.data: cannot read " + file + ": " + e.getMessage(), e);
        }
        if (!root.isJsonObject()) {
            throw new IllegalStateException("firestore.data: " + file + " must hold a JSON object of collections");
        }
        for (Map.Entry<String, JsonElement> collection : root.getAsJsonObject().entrySet()) {
            if (!collection.getValue().isJsonObject()) {
                throw new IllegalStateException("firestore.data: collection " + collection.getKey() + " must be an object of documents");
            }
            Map<String, Map<String, Object>> documents = documents(collection.getKey());
            for (Map.Entry<String, JsonElement> document : collection.getValue().getAsJsonObject().entrySet()) {
                if (!document.getValue().isJsonObject()) {
                    throw new IllegalStateException("firestore.data: document " + collection.getKey() + "/" + document.getKey() + " must be an object");
                }
                documents.put(document.getKey(), Values.toDocument(document.getValue()));
            }
        }
    }

    public CollectionReference collection(String collectionPath) {
        // Any slash makes this stub throw, unlike Firestore, which also accepts a nested
        // collection path with an odd number of segments, such as a collection under a document.
        if (collectionPath == null || collectionPath.isEmpty() || collectionPath.contains("/")) {
            throw new IllegalArgumentException("Invalid collection path: " + collectionPath);
        }
        return new CollectionReference(this, collectionPath);
    }

    public Task<Void> disableNetwork() {
        networkEnabled = false;
        return Tasks.forResult(null);
    }

    public Task<Void> enableNetwork() {
        networkEnabled = true;
        return Tasks.forResult(null);
    }

    /** The failure of a read while the network is disabled, or null. */
    FirebaseFirestoreException unavailable() {
        return networkEnabled ? null : new FirebaseFirestoreException(
                "UNAVAILABLE: Failed to get documents from server: the client is offline.");
    }

    // ---- the store, used by the references and queries of this package ----

    private Map<String, Map<String, Object>> documents(String collection) {
        return collections.computeIfAbsent(collection, k -> new LinkedHashMap<>());
    }

    /** A copy of the document's fields, or null when it does not exist. */
    synchronized Map<String, Object> read(String collection, String id) {
        return Values.copy(documents(collection).get(id));
    }

    /** Writes the fields (replacing the document, or merging top-level keys into it). */
    synchronized void write(String collection, String id, Map<String, Object> fields, boolean merge) {
        Map<String, Map<String, Object>> documents = documents(collection);
        Map<String, Object> existing = documents.get(id);
        Map<String, Object> result = new LinkedHashMap<>();
        // With merge, this stub keeps only the existing top-level keys and replaces a nested map
        // whole, while Firestore with SetOptions.merge() also merges nested maps field by field.
        if (merge && existing != null) {
            result.putAll(existing);
        }
        result.putAll(fields);
        documents.put(id, Values.copy(result));
        changed(collection);
    }

    /** Sets dotted field paths of an existing document; false when the document does not exist. */
    @SuppressWarnings("unchecked")
    synchronized boolean update(String collection, String id, Map<String, Object> fieldPaths) {
        Map<String, Object> existing = documents(collection).get(id);
        if (existing == null) {
            return false;
        }
        Map<String, Object> result = Values.copy(existing);
        for (Map.Entry<String, Object> entry : fieldPaths.entrySet()) {
            String[] parts = entry.getKey().split("\\.");
            Map<String, Object> target = result;
            for (int i = 0; i < parts.length - 1; i++) {
                Object next = target.get(parts[i]);
                if (!(next instanceof Map)) {
                    next = new LinkedHashMap<String, Object>();
                    target.put(parts[i], next);
                }
                target = (Map<String, Object>) next;
            }
            target.put(parts[parts.length - 1], Values.toPlain(entry.getValue()));
        }
        documents(collection).put(id, result);
        changed(collection);
        return true;
    }

    /** Runs a query: filters, then order, then limit. */
    synchronized List<QueryDocumentSnapshot> run(Query query) {
        List<QueryDocumentSnapshot> matches = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> document : documents(query.collectionPath).entrySet()) {
            if (query.matches(document.getValue())) {
                matches.add(new QueryDocumentSnapshot(document.getKey(), Values.copy(document.getValue())));
            }
        }
        Comparator<QueryDocumentSnapshot> order = query.comparator();
        Collections.sort(matches, order);
        if (query.limit >= 0 && matches.size() > query.limit) {
            return new ArrayList<>(matches.subList(0, (int) query.limit));
        }
        return matches;
    }

    // ---- snapshot listeners ----

    synchronized ListenerRegistration listen(Query query, Activity activity, EventListener<QuerySnapshot> listener) {
        Objects.requireNonNull(activity, "activity");
        Objects.requireNonNull(listener, "listener");
        Registration registration = new Registration(query, listener);
        registrations.add(registration);
        registration.detachOnStop(activity);
        List<QueryDocumentSnapshot> documents = run(query);
        List<DocumentChange> changes = new ArrayList<>();
        for (QueryDocumentSnapshot document : documents) {
            changes.add(new DocumentChange(DocumentChange.Type.ADDED, document));
        }
        registration.last = documents;
        registration.deliver(new QuerySnapshot(documents, changes));
        return registration;
    }

    private synchronized void detach(Registration registration) {
        registration.active = false;
        registrations.remove(registration);
    }

    /** Evaluates every listener's query on the collection again and sends what changed. */
    private void changed(String collection) {
        for (Registration registration : new ArrayList<>(registrations)) {
            if (!registration.query.collectionPath.equals(collection)) {
                continue;
            }
            List<QueryDocumentSnapshot> now = run(registration.query);
            Map<String, QueryDocumentSnapshot> before = new LinkedHashMap<>();
            for (QueryDocumentSnapshot document : registration.last) {
                before.put(document.getId(), document);
            }
            List<DocumentChange> changes = new ArrayList<>();
            for (QueryDocumentSnapshot document : now) {
                QueryDocumentSnapshot old = before.remove(document.getId());
                if (old == null) {
                    changes.add(new DocumentChange(DocumentChange.Type.ADDED, document));
                } else if (!old.data().equals(document.data())) {
                    changes.add(new DocumentChange(DocumentChange.Type.MODIFIED, document));
                }
            }
            for (QueryDocumentSnapshot gone : before.values()) {
                changes.add(new DocumentChange(DocumentChange.Type.REMOVED, gone));
            }
            registration.last = now;
            if (!changes.isEmpty()) {
                registration.deliver(new QuerySnapshot(now, changes));
            }
        }
    }

    private final class Registration implements Application.ActivityLifecycleCallbacks, ListenerRegistration {
        final Query query;
        final EventListener<QuerySnapshot> listener;
        final Handler mainThread = new Handler(Looper.getMainLooper());
        List<QueryDocumentSnapshot> last = Collections.emptyList();
        volatile boolean active = true;
        private Activity activity;

        Registration(Query query, EventListener<QuerySnapshot> listener) {
            this.query = query;
            this.listener = listener;
        }

        void detachOnStop(Activity activity) {
            this.activity = activity;
            activity.getApplication().registerActivityLifecycleCallbacks(this);
        }

        void deliver(QuerySnapshot snapshot) {
            mainThread.post(() -> {
                if (active) {
                    listener.onEvent(snapshot, null);
                }
            });
        }

        private void stop(Activity stopped) {
            if (stopped == activity) {
                detach(this);
                stopped.getApplication().unregisterActivityLifecycleCallbacks(this);
            }
        }

        @Override public void onActivityStopped(Activity a) { stop(a); }
        @Override public void onActivityDestroyed(Activity a) { stop(a); }
        @Override public void remove() { stop(activity); }
        @Override public void onActivityCreated(Activity a, Bundle savedInstanceState) { }
        @Override public void onActivityStarted(Activity a) { }
        @Override public void onActivityResumed(Activity a) { }
        @Override public void onActivityPaused(Activity a) { }
        @Override public void onActivitySaveInstanceState(Activity a, Bundle outState) { }
    }
}
