package com.chinamobile.mcloud.community;

import static org.junit.Assert.assertEquals;

import android.view.View;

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

/** Job 1: the cloud's function card on the shop's main screen. */
@RunWith(RobolectricTestRunner.class)
public class FunctionCardTest {
    @After
    public void tearDown() {
        EntryTestSupport.tearDown();
    }

    @Test
    public void signedOutTheCardOffersTheSmsSignInAndSignedInItOpensTheCloud() throws Exception {
        StandInServer server = EntryTestSupport.server();
        MainActivity main = EntryTestSupport.open(MainActivity.class, null);
        View card = main.findViewById(com.peldelix.hymall.R.id.cloudCard);
        card.findViewById(R.id.tv_open_cloud).performClick();
        assertEquals(CloudSdkSmsLoginActivity.class.getName(), EntryTestSupport.nextScreen());

        EntryTestSupport.signIn(server, "13800000101");
        Thread.sleep(600);
        card.findViewById(R.id.tv_open_cloud).performClick();
        assertEquals(CloudSdkMainActivity.class.getName(), EntryTestSupport.nextScreen());
        Thread.sleep(600);
        card.findViewById(R.id.tv_member).performClick();
        assertEquals(CloudSdkWebViewActivity.class.getName(), EntryTestSupport.nextScreen());
        RecyclerView cards = card.findViewById(R.id.recyclerView);
        EntryTestSupport.await("the cards", () -> cards.findViewHolderForAdapterPosition(0) != null);
        cards.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(CloudSdkFileListActivity.class.getName(), EntryTestSupport.nextScreen());
    }
}
