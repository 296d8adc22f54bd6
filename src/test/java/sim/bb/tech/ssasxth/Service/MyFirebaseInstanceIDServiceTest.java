/*
 * Checks, under Robolectric, that starting the instance-ID service with the token-refresh intent
 * writes the current messaging token into the user's document in the "bantu" collection and keeps
 * its other fields. It also checks that nothing is written when no user id is kept or the kept
 * user has no document. Each test seeds the store and the local table through TestSupport, runs
 * the service and reads the document back.
 */
package sim.bb.tech.ssasxth.Service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sim.bb.tech.ssasxth.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseInstanceIDServiceTest {

    private static void startService() {
        Robolectric.buildService(MyFirebaseInstanceIDService.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT"))
                .create().startCommand(0, 1);
        // Idling with zero time runs the callbacks already posted to the main looper, so the store
        // write has landed before the asserts read.
        TestSupport.idle(0);
    }

    @Test
    public void writesTheTokenToTheUsersDocument() throws Exception {
        TestSupport.doc("bantu", "u1", "{\"user_id\":\"u1\",\"app\":\"EFB\"}");
        TestSupport.keep("user_id", "u1");

        startService();

        // The expected token is whatever the instance-ID library returns now; the merge write must
        // leave "app" untouched.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), TestSupport.read("bantu", "u1").get("fcm_token"));
        assertEquals("EFB", TestSupport.read("bantu", "u1").get("app"));
    }

    @Test
    public void writesNothingWithoutAStoredUserOrTheirDocument() throws Exception {
        // First case: no user_id has been kept yet, so the existing document must stay without a
        // token.
        TestSupport.doc("bantu", "u1", "{\"user_id\":\"u1\"}");
        startService();
        assertFalse(TestSupport.read("bantu", "u1").containsKey("fcm_token"));

        // Second case: u2 is kept but has no document, and the service must not create one, so
        // read returns null.
        TestSupport.keep("user_id", "u2");
        startService();
        assertNull(TestSupport.read("bantu", "u2"));
    }
}
