// Stand-in for Cloud Firestore's DocumentReference: one document of the in-memory store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;

public class DocumentReference {

    private final FirebaseFirestore firestore;
    private final String collectionPath;
    private final String id;

    DocumentReference(FirebaseFirestore firestore, String collectionPath, String id) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
        this.id = id;
    }

    /** Sets the named fields: field, value, then more field and value pairs. */
    public Task<Void> update(String field, Object value, Object... moreFieldsAndValues) {
        Map<String, Object> fields = firestore.documents(collectionPath).get(id);
        if (fields == null) {
            // Firestore also fails an update on a missing document, but with a NOT_FOUND
            // FirebaseFirestoreException, not IllegalStateException.
            return Tasks.forException(new IllegalStateException("No document to update: " + collectionPath + "/" + id));
        }
        fields.put(field, value);
        // An odd trailing field with no value is dropped here, while Firestore throws; dotted
        // field names are also stored as literal keys, not as nested paths.
        for (int i = 0; i + 1 < moreFieldsAndValues.length; i += 2) {
            fields.put((String) moreFieldsAndValues[i], moreFieldsAndValues[i + 1]);
        }
        return Tasks.forResult(null);
    }
}
