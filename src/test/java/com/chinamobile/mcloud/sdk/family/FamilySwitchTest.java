/*
 * Checks switching families for a user who created "Home" and joined "Work", which another account
 * created. The main screen first shows Work with its two members. The left title area starts the
 * switch screen for result, and it lists one created and one joined family. Tapping the created
 * one finishes the switch screen at once. Its result, handed back to the main screen by hand,
 * changes the title to Home(1).
 */
package com.chinamobile.mcloud.sdk.family;

import static com.chinamobile.mcloud.sdk.family.FamilyTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chinamobile.mcloud.sdk.family.activity.CloudSdkFamilySwitchActivity;
import com.chinamobile.mcloud.sdk.family.activity.FamilyMainActivity;
import com.chinamobile.mcloud.sdk.trans.TransTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import standin.StandInServer;
import standin.Store;

/** Switch from a family I joined to one I created. */
@RunWith(RobolectricTestRunner.class)
public class FamilySwitchTest {
    @After
    public void tearDown() throws Exception {
        // The shared reset lives in FamilyTestSupport, so every family test here ends the same
        // way.
        FamilyTestSupport.tearDown();
    }

    @Test
    public void listsCreatedAndJoinedFamiliesAndSwitchesToTheChosenOne() throws Exception {
        StandInServer server = FamilyTestSupport.server();
        Store.User other = server.store().signIn("13700000031");
        // "Work" is made by the other account before the user signs in on the device.
        String work = FamilyTestSupport.family(server, other, "Work");
        Store.User user = TransTestSupport.signIn(server, "13700000003");
        TransTestSupport.network(ConnectivityManager.TYPE_WIFI);
        FamilyTestSupport.family(server, user, "Home");
        // The join is done on behalf of Work's owner, after the user already owns Home.
        FamilyTestSupport.join(server, other, work, user);

        FamilyMainActivity main = FamilyTestSupport.open("/family/cloudSdk/FamilyMainActivity", new HashMap<>(), FamilyMainActivity.class);
        TextView title = main.findViewById(R.id.tv_family_title_name);
        // The screen opens on the joined family, whose count of two is its owner plus the user.
        await("the first family", () -> "Work(2)".equals(title.getText().toString()));

        main.findViewById(R.id.ll_family_title_left).performClick();
        // The intent is kept so that receiveResult can match the result to this request.
        Intent forResult = shadowOf(main).peekNextStartedActivityForResult().intent;
        CloudSdkFamilySwitchActivity switcher = FamilyTestSupport.started(CloudSdkFamilySwitchActivity.class);
        RecyclerView created = switcher.findViewById(R.id.recyclerViewCreate);
        RecyclerView joined = switcher.findViewById(R.id.recyclerViewJoin);
        await("both lists", () -> created.getAdapter().getItemCount() == 1 && joined.getAdapter().getItemCount() == 1
                && created.findViewHolderForAdapterPosition(0) != null);
        created.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The tap alone finishes the switch screen, before any result is delivered.
        assertEquals(true, switcher.isFinishing());

        // Robolectric does not return results itself, so the switch screen's code and data go to
        // the main screen here.
        shadowOf(main).receiveResult(forResult, shadowOf(switcher).getResultCode(), shadowOf(switcher).getResultIntent());
        await("the chosen family", () -> "Home(1)".equals(title.getText().toString()));
    }
}
