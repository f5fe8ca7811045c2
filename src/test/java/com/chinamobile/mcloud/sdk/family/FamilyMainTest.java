package com.chinamobile.mcloud.sdk.family;

import static com.chinamobile.mcloud.sdk.trans.TransTestSupport.await;
import static org.junit.Assert.assertEquals;

import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chinamobile.mcloud.sdk.family.activity.FamilyMainActivity;
import com.chinamobile.mcloud.sdk.trans.TransTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import standin.StandInServer;
import standin.Store;

/** Job 1: the family main screen. */
@RunWith(RobolectricTestRunner.class)
public class FamilyMainTest {
    @After
    public void tearDown() {
        System.clearProperty("hymall.server");
    }

    @Test
    public void showsTheCreateScreenWithoutAFamilyAndTheAlbumsOfTheFamily() throws Exception {
        StandInServer server = TransTestSupport.server();
        Store.User user = TransTestSupport.signIn(server, "13700000001");
        TransTestSupport.network(ConnectivityManager.TYPE_WIFI);

        FamilyMainActivity empty = FamilyTestSupport.open("/family/cloudSdk/FamilyMainActivity", new HashMap<>(), FamilyMainActivity.class);
        await("the empty view", () -> empty.findViewById(R.id.ly_family_empty).getVisibility() == View.VISIBLE);
        assertEquals("创建家庭", ((TextView) empty.findViewById(R.id.btn_create_album)).getText().toString());

        String cloudId = FamilyTestSupport.family(server, user, "Home");
        FamilyTestSupport.api(server, user, "createCloudPhoto", "{\"cloudID\":\"" + cloudId + "\",\"photoName\":\"Trip\"}");
        FamilyMainActivity main = FamilyTestSupport.open("/family/cloudSdk/FamilyMainActivity", new HashMap<>(), FamilyMainActivity.class);
        await("the family's title", () -> ((TextView) main.findViewById(R.id.tv_family_title_name)).getText().toString().equals("Home(1)"));
        RecyclerView albums = main.findViewById(R.id.recyclerView);
        await("the album", () -> albums.getAdapter() != null && albums.getAdapter().getItemCount() == 1);
    }
}
