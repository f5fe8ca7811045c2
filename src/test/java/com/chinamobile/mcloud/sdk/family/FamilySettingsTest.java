/*
 * Robolectric tests that drive the family settings screen against a test server whose API also
 * lets the tests read results back. The first test takes one family through three steps: a member
 * quits, then the owner hides the family on TV and deletes it. The second test builds the screen
 * straight from its static getIntent. openSettings reaches the screen through the main screen's
 * menu and returns the objects later steps need, and members reads the member list back from the
 * server. tearDown passes cleanup to FamilyTestSupport after every test.
 */
package com.chinamobile.mcloud.sdk.family;

import static com.chinamobile.mcloud.sdk.family.FamilyTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chinamobile.mcloud.sdk.base.data.fmaliy.FamilyCloud;
import com.chinamobile.mcloud.sdk.family.activity.CloudSdkFamilySettingsActivity;
import com.chinamobile.mcloud.sdk.family.activity.FamilyMainActivity;
import com.chinamobile.mcloud.sdk.trans.TransTestSupport;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import standin.StandInServer;
import standin.Store;

/** The settings screen from the main screen's menu. */
@RunWith(RobolectricTestRunner.class)
public class FamilySettingsTest {
    @After
    public void tearDown() throws Exception {
        FamilyTestSupport.tearDown();
    }

    @Test
    public void aMemberQuitsAndTheOwnerHidesTheFamilyOnTvAndDeletesIt() throws Exception {
        StandInServer server = FamilyTestSupport.server();
        TransTestSupport.network(ConnectivityManager.TYPE_WIFI);
        Store.User owner = server.store().signIn("13700000041");
        Store.User member = server.store().signIn("13700000042");
        String home = FamilyTestSupport.family(server, owner, "Home");
        // Both accounts exist before the family is made, so the owner can add the member at once.
        // The main title then reads Home(2), and after the quit it reads Home(1): the number in
        // parentheses follows the member count.
        FamilyTestSupport.join(server, owner, home, member);

        // With the member signed in, the exit button carries the quit label. With the owner signed
        // in, the same button deletes the family further down.
        TransTestSupport.signIn(server, member.account);
        CloudSdkFamilySettingsActivity settings = openSettings("Home(2)").settings;
        assertEquals("退出家庭", ((TextView) settings.findViewById(R.id.tvExit)).getText().toString());
        settings.findViewById(R.id.tvExit).performClick();
        FamilyTestSupport.confirm(settings);
        await("the quit", settings::isFinishing);
        // Quitting finishes the screen with result extra action set to 1, and the server then
        // lists only the owner.
        assertEquals(1, shadowOf(settings).getResultIntent().getIntExtra("action", 0));
        assertEquals(1, members(server, owner, home).size());

        TransTestSupport.signIn(server, owner.account);
        Opened opened = openSettings("Home(1)");
        settings = opened.settings;
        settings.findViewById(R.id.swi).performClick();
        // After the quit the owner is the only member, so index 0 is the owner's row. The switch
        // tap makes the server store hiddenOnTV as the string 1.
        await("hidden on TV", () -> "1".equals(members(server, owner, home).get(0).getAsJsonObject().get("hiddenOnTV").getAsString()));
        // Keeps the exit tap 600 ms after the switch tap.
        Thread.sleep(600);
        settings.findViewById(R.id.tvExit).performClick();
        FamilyTestSupport.confirm(settings);
        await("the delete", settings::isFinishing);
        // totalCount 0 means the owner belongs to no family at all after the delete.
        assertEquals(0, FamilyTestSupport.api(server, owner, "queryFamilyCloud", "{}").get("totalCount").getAsInt());
        FamilyMainActivity main = opened.main;
        // Robolectric does not hand a finished activity's result back by itself. The settings
        // result is passed to the main screen with the intent captured when the menu started
        // settings. Only then does the main screen switch to its empty, create-a-family view.
        shadowOf(main).receiveResult(opened.forResult, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        await("the create screen", () -> main.findViewById(R.id.ly_family_empty).isShown());
    }

    @Test
    public void theScreenOpensFromItsIntentBuilderWithTheMapTheRouteTakes() throws Exception {
        StandInServer server = FamilyTestSupport.server();
        TransTestSupport.network(ConnectivityManager.TYPE_WIFI);
        Store.User owner = server.store().signIn("13700000043");
        FamilyCloud cloud = new FamilyCloud();
        cloud.cloudID = FamilyTestSupport.family(server, owner, "Home");
        cloud.cloudName = "Home";
        TransTestSupport.signIn(server, owner.account);
        Map<String, Object> params = new HashMap<>();
        params.put("cloudID", cloud.cloudID);
        params.put("Serializable", cloud);
        // The map carries the family ID and the FamilyCloud under the key Serializable, the shape
        // the route passes, and getIntent turns it into the launch intent.
        CloudSdkFamilySettingsActivity settings = FamilyTestSupport.build(CloudSdkFamilySettingsActivity.class,
                CloudSdkFamilySettingsActivity.getIntent(RuntimeEnvironment.getApplication(), params));
        // The screen stays open, which shows the map carried what it needs, and its name field
        // shows the cloudName given.
        assertFalse(settings.isFinishing());
        assertEquals("Home", ((TextView) settings.findViewById(R.id.tvFamilyName)).getText().toString());
        RecyclerView members = settings.findViewById(R.id.recyclerView);
        await("the members", () -> members.getAdapter().getItemCount() > 1);
    }

    /**
     * Keeps what later steps need: the main screen, the intent it started settings with, and the
     * settings screen itself.
     */
    private static final class Opened {
        FamilyMainActivity main;
        Intent forResult;
        CloudSdkFamilySettingsActivity settings;
    }

    /** The main screen's menu, item "查看家庭", once the main screen shows this title. */
    private static Opened openSettings(String title) throws Exception {
        Opened opened = new Opened();
        opened.main = FamilyTestSupport.open("/family/cloudSdk/FamilyMainActivity", new HashMap<>(), FamilyMainActivity.class);
        TextView name = opened.main.findViewById(R.id.tv_family_title_name);
        await("the family", () -> title.equals(name.getText().toString()));
        // The third title-bar slot opens the menu, and menu(0) picks its first item.
        opened.main.findViewById(R.id.fl_family_title_third).performClick();
        FamilyTestSupport.menu(0);
        // Read now, while it is still the main screen's next started-for-result intent, so
        // receiveResult can use it later.
        opened.forResult = shadowOf(opened.main).peekNextStartedActivityForResult().intent;
        opened.settings = FamilyTestSupport.started(CloudSdkFamilySettingsActivity.class);
        RecyclerView members = opened.settings.findViewById(R.id.recyclerView);
        // Waits for more than one list item. The check is used with one member as well as with
        // two, so it shows the list has loaded rather than giving a member count.
        await("the members", () -> members.getAdapter().getItemCount() > 1);
        return opened;
    }

    /**
     * Turns the checked exception from api into IllegalStateException, so this can be called
     * inside the lambdas given to await.
     */
    private static JsonArray members(StandInServer server, Store.User owner, String cloudId) {
        try {
            // The body is built by concatenation, so for cloudId abc it reads {"cloudID":"abc"}.
            // The reply's cloudMemberList holds one object per member.
            return FamilyTestSupport.api(server, owner, "queryCloudMember", "{\"cloudID\":\"" + cloudId + "\"}")
                    .getAsJsonArray("cloudMemberList");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
