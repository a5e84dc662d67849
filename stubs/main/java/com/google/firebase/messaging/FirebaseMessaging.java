// Stand-in for Firebase Messaging (not served): l() is the instance and o() the token task, which
// completes successfully with a token made on this device for this process.
package com.google.firebase.messaging;

import java.util.UUID;

import x4.h_2;

public class FirebaseMessaging {
    private static final FirebaseMessaging instance = new FirebaseMessaging();
    public final String token = UUID.randomUUID().toString().replace("-", "");

    public static FirebaseMessaging l() { return instance; }

    public h_2 o() { return h_2.done(token); }
}
