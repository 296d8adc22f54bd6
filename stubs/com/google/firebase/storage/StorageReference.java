// STAND-IN for com.google.firebase.storage.StorageReference (Cloud Storage for Firebase SDK).
// A path such as "artikel/x.jpg", naming the file <storage.dir>/artikel/x.jpg, where storage.dir is
// a system property. Holds only the path, so Gson and Java serialisation can write it.
package com.google.firebase.storage;

import java.io.File;
import java.io.Serializable;

public class StorageReference implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    /** The reference at this path joined with the child path by '/' (extra slashes dropped). */
    public StorageReference child(String pathString) {
        if (pathString == null || pathString.trim().isEmpty()) {
            throw new IllegalArgumentException("childName cannot be null or empty");
        }
        StringBuilder joined = new StringBuilder();
        for (String part : (path + "/" + pathString).split("/")) {
            if (!part.isEmpty()) {
                if (joined.length() > 0) {
                    joined.append('/');
                }
                joined.append(part);
            }
        }
        return new StorageReference(joined.toString());
    }

    /** Stand-in only (not in the real SDK): the local file this reference names, under "storage.dir". */
    public File getLocalFile() {
        String dir = System.getProperty("storage.dir");
        if (dir == null || dir.isEmpty()) {
            throw new IllegalStateException("The system property storage.dir (the local storage folder) is not set");
        }
        return new File(dir, path);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof StorageReference && ((StorageReference) other).path.equals(path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    public String toString() {
        return "gs://local/" + path;
    }
}
