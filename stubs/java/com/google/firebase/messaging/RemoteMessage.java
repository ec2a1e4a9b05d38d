// Stand-in for Firebase's push message (push service, not served here).
package com.google.firebase.messaging;

/**
 * Empty here, unlike Firebase's message, which carries data and sender.
 */
public class RemoteMessage {
}
