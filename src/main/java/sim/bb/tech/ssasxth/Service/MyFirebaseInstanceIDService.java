/*
 * Sends each refreshed messaging token to the stored user's document in the Firestore collection
 * "bantu", keyed by the local "user_id" value; without that id the token is dropped.
 */
package sim.bb.tech.ssasxth.Service;

import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import sim.bb.tech.ssasxth.Database.db_key_value;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private db_key_value db_key_value = null;
    /**
     * Left empty when the lookup fails, which makes sendRegistrationToServer skip the upload.
     */
    private String USER_ID = "";
    @Override
    public void onTokenRefresh() {
        String recent_token = FirebaseInstanceId.getInstance().getToken();

        //need to call server
        sendRegistrationToServer(recent_token);
    }

    private void sendRegistrationToServer(String token){
        try{
            // Any exception from the lookup is swallowed, so USER_ID keeps its previous value.
            db_key_value = new db_key_value(); USER_ID = db_key_value.getKeyValue("user_id").getValue();
        }catch(Exception e){}

        try{
            if(!USER_ID.equals("")){
                DocumentReference ref = FirebaseFirestore.getInstance().collection("bantu").document(USER_ID);
                // Firestore's update only changes an existing document.
                ref.update("fcm_token", token);
            }
        }catch(Exception e){}
    }
}
