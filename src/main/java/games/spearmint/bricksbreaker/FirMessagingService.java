/*
 * Receives Firebase Cloud Messaging messages and passes each one to the base class without
 * handling it further.
 */
package games.spearmint.bricksbreaker;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class FirMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
    }

}
