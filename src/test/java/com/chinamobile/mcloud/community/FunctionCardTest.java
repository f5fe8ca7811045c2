/*
 * Checks the cloud card embedded in the shop's MainActivity. One test follows which screen each of
 * its controls starts, before and after sign-in. The other checks that the family card shows the
 * newest message from the signed-in user's own families. Screens are identified by the class name
 * that EntryTestSupport.nextScreen returns after a click. Family messages are posted through the
 * pushMessageV2 album endpoint before the main screen opens.
 */
package com.chinamobile.mcloud.community;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.chinamobile.mcloud.community.activity.CloudSdkSmsLoginActivity;
import com.chinamobile.mcloud.community.activity.CloudSdkWebViewActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chinamobile.mcloud.sdk.common.R;
import com.chinamobile.mcloud.sdk.file.filelist.CloudSdkFileListActivity;
import com.chinamobile.mcloud.sdk.main.activity.CloudSdkMainActivity;
import com.peldelix.hymall.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import standin.Store;

/** The cloud's function card on the shop's main screen. */
@RunWith(RobolectricTestRunner.class)
public class FunctionCardTest {
    @After
    public void tearDown() {
        EntryTestSupport.tearDown();
    }

    @Test
    public void signedOutTheCardOffersTheSmsSignInAndSignedInItOpensTheCloud() throws Exception {
        StandInServer server = EntryTestSupport.server();
        // No account is signed in yet, so opening the cloud must lead to the SMS sign-in screen.
        MainActivity main = EntryTestSupport.open(MainActivity.class, null);
        View card = main.findViewById(com.peldelix.hymall.R.id.cloudCard);
        card.findViewById(R.id.tv_open_cloud).performClick();
        assertEquals(CloudSdkSmsLoginActivity.class.getName(), EntryTestSupport.nextScreen());

        EntryTestSupport.signIn(server, "13800000101");
        // A fixed 600 ms pause, not a polled condition, comes between sign-in and the next click,
        // and again after the cloud opens.
        Thread.sleep(600);
        card.findViewById(R.id.tv_open_cloud).performClick();
        assertEquals(CloudSdkMainActivity.class.getName(), EntryTestSupport.nextScreen());
        Thread.sleep(600);
        card.findViewById(R.id.tv_member).performClick();
        assertEquals(CloudSdkWebViewActivity.class.getName(), EntryTestSupport.nextScreen());
        RecyclerView cards = card.findViewById(R.id.recyclerView);
        EntryTestSupport.await("the cards", () -> cards.findViewHolderForAdapterPosition(0) != null);
        // Position 0 of the inner cards must open the file list.
        cards.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(CloudSdkFileListActivity.class.getName(), EntryTestSupport.nextScreen());
    }

    @Test
    public void theFamilyCardTellsTheLatestUploadOfTheUsersFamilies() throws Exception {
        StandInServer server = EntryTestSupport.server();
        Store.User user = EntryTestSupport.signIn(server, "13800000102");
        // A second account with a family of its own supplies a message the user must not see.
        Store.User other = server.store().signIn("13800000103");
        String home = EntryTestSupport.album(server, user, "createFamilyCloud", "{\"cloudName\":\"Home\"}").get("cloudID").getAsString();
        // The Work family gets no message, so it cannot be what the card shows.
        EntryTestSupport.album(server, user, "createFamilyCloud", "{\"cloudName\":\"Work\"}");
        String others = EntryTestSupport.album(server, other, "createFamilyCloud", "{\"cloudName\":\"Away\"}").get("cloudID").getAsString();
        // The message each upload tells its family, as the transfers send it.
        upload(server, user, home, "在《Trip》上传了1张照片");
        upload(server, user, home, "在《Party》上传了2张照片");
        // This message is posted last, yet it belongs to the other account's family and must not
        // appear.
        upload(server, other, others, "在《Beach》上传了3张照片");

        MainActivity main = EntryTestSupport.open(MainActivity.class, null);
        RecyclerView cards = main.findViewById(com.peldelix.hymall.R.id.cloudCard).findViewById(R.id.recyclerView);
        // The cards: personal cloud, backup, family, share groups.
        EntryTestSupport.await("the family's news", () -> cards.findViewHolderForAdapterPosition(2) != null
                && "13800000102在《Party》上传了2张照片".equals(((TextView) cards.findViewHolderForAdapterPosition(2).itemView
                .findViewById(R.id.tv_message)).getText().toString()));
    }

    /**
     * Builds the pushMessageV2 body by string concatenation, so the message must not contain
     * quotes or backslashes. It posts messageType "1" with the account, accountType "1", the cloud
     * id and the message text.
     */
    private static void upload(StandInServer server, Store.User user, String cloudId, String message) throws Exception {
        EntryTestSupport.album(server, user, "pushMessageV2", "{\"commonAccountInfo\":{\"account\":\"" + user.account
                + "\",\"accountType\":\"1\"},\"messageType\":\"1\",\"conditions\":{\"cloudID\":\"" + cloudId
                + "\",\"msgCnt\":\"" + message + "\"}}");
    }
}
