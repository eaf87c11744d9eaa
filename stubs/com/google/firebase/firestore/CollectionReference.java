// Stand-in for Cloud Firestore's CollectionReference: adds documents to the in-memory store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class CollectionReference extends Query {

    CollectionReference(FirebaseFirestore firestore, String collectionPath) {
        super(firestore, collectionPath, new HashMap<>());
    }

    public Task<DocumentReference> add(Map<String, Object> data) {
        // IDs are the first 20 hex characters of a random UUID, unlike Firestore's 20-character
        // IDs drawn from letters and digits.
        String id = UUID.randomUUID().toString().replace("-", "").substring(0, 20);
        firestore.documents(collectionPath).put(id, new HashMap<>(data));
        // The task is complete at once, even without a network, unlike Firestore, whose add task
        // waits for the server to acknowledge the write.
        return Tasks.forResult(new DocumentReference(firestore, collectionPath, id));
    }
}
