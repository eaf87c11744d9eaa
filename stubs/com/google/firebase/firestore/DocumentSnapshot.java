// Stand-in for Cloud Firestore's DocumentSnapshot: a document found by a query.
package com.google.firebase.firestore;

public class DocumentSnapshot {

    private final DocumentReference reference;

    DocumentSnapshot(DocumentReference reference) {
        this.reference = reference;
    }

    public DocumentReference getReference() {
        return reference;
    }
}
