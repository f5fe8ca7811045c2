/*
 * Covers the family members screen for an owner and one member. The family is first shown on the
 * main screen, reached by its route. The members screen is then opened with the family's id.
 * Tapping the invite tile starts the QR invitation screen; the invitation code is cut from its
 * qrCodeUrl extra and redeemed by a third account through addCloudMember. Tapping the delete tile
 * then removes the earlier member, and queryCloudMember confirms who is left.
 */
package com.chinamobile.mcloud.sdk.family;

import static com.chinamobile.mcloud.sdk.family.FamilyTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chinamobile.mcloud.community.activity.CloudSdkQrCodeInviteActivity;
import com.chinamobile.mcloud.sdk.family.activity.CloudSdkFamilyMemberDeleteActivity;
import com.chinamobile.mcloud.sdk.family.activity.CloudSdkFamilyMembersActivity;
import com.chinamobile.mcloud.sdk.family.activity.FamilyMainActivity;
import com.chinamobile.mcloud.sdk.trans.TransTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import standin.StandInServer;
import standin.Store;

/** The member list, an invitation by QR code and the owner removing a member. */
@RunWith(RobolectricTestRunner.class)
public class FamilyMembersTest {
    @After
    public void tearDown() throws Exception {
        // The shared reset lives in FamilyTestSupport, so every family test here ends the same
        // way.
        FamilyTestSupport.tearDown();
    }

    @Test
    public void invitesByQrCodeAndRemovesAMember() throws Exception {
        StandInServer server = FamilyTestSupport.server();
        Store.User owner = TransTestSupport.signIn(server, "13700000051");
        TransTestSupport.network(ConnectivityManager.TYPE_WIFI);
        String home = FamilyTestSupport.family(server, owner, "Home");
        // The second account joins through the owner, so the main screen's title counts two
        // members.
        FamilyTestSupport.join(server, owner, home, server.store().signIn("13700000052"));
        FamilyMainActivity main = FamilyTestSupport.open("/family/cloudSdk/FamilyMainActivity", new HashMap<>(), FamilyMainActivity.class);
        await("the family", () -> "Home(2)".equals(((TextView) main.findViewById(R.id.tv_family_title_name)).getText().toString()));

        Map<String, Object> params = new HashMap<>();
        // The family's id goes to the members screen as the route extra "cloudId".
        params.put("cloudId", home);
        CloudSdkFamilyMembersActivity members = FamilyTestSupport.open("/family/cloudSdk/CloudSdkFamilyMembersActivity", params, CloudSdkFamilyMembersActivity.class);
        RecyclerView grid = members.findViewById(R.id.recyclerView);
        // The invite tile, the delete tile and the two members.
        await("the members", () -> grid.getAdapter().getItemCount() == 4 && grid.findViewHolderForAdapterPosition(1) != null);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        await("the QR invitation", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // The invite tile does not open the QR screen here; the test only reads the URL from the
        // intent it started.
        String url = FamilyTestSupport.next(CloudSdkQrCodeInviteActivity.class).getStringExtra("qrCodeUrl");
        Store.User invited = server.store().signIn("13700000053");
        // The code is whatever follows "invitationCode=" in the URL; if the URL lacks that text,
        // split yields one part and [1] throws.
        FamilyTestSupport.api(server, invited, "addCloudMember", "{\"invitationCode\":\"" + url.split("invitationCode=")[1] + "\"}");

        // Leaves more than half a second since the last tap, the gap the click helper in
        // FileListJobsTest allows for the screens' double-tap guards.
        Thread.sleep(600);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        CloudSdkFamilyMemberDeleteActivity delete = FamilyTestSupport.started(CloudSdkFamilyMemberDeleteActivity.class);
        RecyclerView list = delete.findViewById(R.id.recyclerView);
        // Everyone but the owner, the member first.
        await("the members to remove", () -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(0) != null);
        // Row 0 is the member who joined first. The row is marked, the title bar's right text
        // confirms the choice, and the dialog confirms the removal.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        delete.findViewById(R.id.tvRight).performClick();
        FamilyTestSupport.confirm(delete);
        // One row is left: the account that joined by code.
        await("the removal", () -> list.getAdapter().getItemCount() == 1);
        String left = FamilyTestSupport.api(server, owner, "queryCloudMember", "{\"cloudID\":\"" + home + "\"}").toString();
        // The check is on the raw JSON text of the member list, by account string.
        assertEquals(false, left.contains("13700000052"));
        assertEquals(true, left.contains("13700000053"));
    }
}
