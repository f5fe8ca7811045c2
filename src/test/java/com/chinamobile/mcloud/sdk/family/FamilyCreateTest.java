/*
 * Drives CloudSdkFamilyCreateActivity in its three uses: creating a family from the empty main
 * screen, renaming it and setting the user's nickname in it. Each change is checked on the server
 * through the queryFamilyCloud API, not through the screen.
 */
package com.chinamobile.mcloud.sdk.family;

import static com.chinamobile.mcloud.sdk.family.FamilyTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.chinamobile.mcloud.sdk.family.activity.CloudSdkFamilyCreateActivity;
import com.chinamobile.mcloud.sdk.family.activity.FamilyMainActivity;
import com.chinamobile.mcloud.sdk.trans.TransTestSupport;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import standin.StandInServer;
import standin.Store;

/** Create a family from the empty main screen, rename it and set my nickname. */
@RunWith(RobolectricTestRunner.class)
public class FamilyCreateTest {
    @After
    public void tearDown() throws Exception {
        // Shared cleanup in FamilyTestSupport, run after the test.
        FamilyTestSupport.tearDown();
    }

    @Test
    public void createsRenamesAndNamesMeButRefusesAnEmptyName() throws Exception {
        StandInServer server = FamilyTestSupport.server();
        Store.User user = TransTestSupport.signIn(server, "13700000002");
        TransTestSupport.network(ConnectivityManager.TYPE_WIFI);
        FamilyMainActivity main = FamilyTestSupport.open("/family/cloudSdk/FamilyMainActivity", new HashMap<>(), FamilyMainActivity.class);
        // The empty layout shows only while the signed-in user has no family.
        await("the create button", () -> main.findViewById(R.id.ly_family_empty).isShown());
        main.findViewById(R.id.ly_family_empty).findViewById(R.id.btn_create_album).performClick();
        CloudSdkFamilyCreateActivity create = FamilyTestSupport.started(CloudSdkFamilyCreateActivity.class);

        create.findViewById(R.id.tvRight).performClick();
        // Confirming with an empty name gives a toast and leaves the screen open.
        assertEquals("名称不能为空", ShadowToast.getTextOfLatestToast());
        // Waits before the second confirm tap so the screen does not drop it as a repeat.
        Thread.sleep(600);
        ((EditText) create.findViewById(R.id.edt)).setText("Home");
        create.findViewById(R.id.tvRight).performClick();
        await("the new family", () -> create.isFinishing());
        // The new family's ID comes back in the result Intent under cloudID and must match the
        // server's.
        String cloudId = shadowOf(create).getResultIntent().getStringExtra("cloudID");
        assertEquals("Home", myFamily(server, user).get("cloudName").getAsString());
        assertEquals(cloudId, myFamily(server, user).get("cloudID").getAsString());

        // The same screen, opened with another type, edits instead of creating.
        edit(CloudSdkFamilyCreateActivity.TYPE_FAMILY_EDIT, cloudId, "Our Home");
        assertEquals("Our Home", myFamily(server, user).get("cloudName").getAsString());
        edit(CloudSdkFamilyCreateActivity.TYPE_FAMILY_NICKNAME, cloudId, "Dad");
        assertEquals("Dad", myFamily(server, user).get("cloudNickName").getAsString());
    }

    /** Opens the screen as the settings screen does for this type, enters the text and confirms. */
    private static void edit(int type, String cloudId, String text) throws Exception {
        Map<String, Object> params = new HashMap<>();
        // The screen reads the mode under type and the family under cloudId from the route's
        // parameters.
        params.put("type", type);
        params.put("cloudId", cloudId);
        CloudSdkFamilyCreateActivity edit = FamilyTestSupport.open("/family/cloudSdk/CloudSdkFamilyCreateActivity", params, CloudSdkFamilyCreateActivity.class);
        ((EditText) edit.findViewById(R.id.edt)).setText(text);
        edit.findViewById(R.id.tvRight).performClick();
        await("the change", edit::isFinishing);
        // The edit counts as done only if the screen finished with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
    }

    private static JsonObject myFamily(StandInServer server, Store.User user) throws Exception {
        // Takes the first family in the list, which is right only while the user has exactly one.
        return FamilyTestSupport.api(server, user, "queryFamilyCloud", "{}").getAsJsonArray("familyCloudList").get(0).getAsJsonObject();
    }
}
