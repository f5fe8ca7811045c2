package com.chinamobile.mcloud.sdk.family;

import static com.chinamobile.mcloud.sdk.family.FamilyTestSupport.await;
import static org.junit.Assert.assertEquals;

import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chinamobile.mcloud.community.manager.McsCloudSDK;
import com.chinamobile.mcloud.sdk.family.activity.FamilyMainActivity;
import com.chinamobile.mcloud.sdk.trans.TransTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;
import standin.Store;

/** Job 1: the family main screen, from the SDK's facade. */
@RunWith(RobolectricTestRunner.class)
public class FamilyMainTest {
    @After
    public void tearDown() throws Exception {
        FamilyTestSupport.tearDown();
    }

    @Test
    public void showsTheCreateScreenWithoutAFamilyThenTheAlbumsAndFilesOfTheFamily() throws Exception {
        StandInServer server = FamilyTestSupport.server();
        Store.User user = TransTestSupport.signIn(server, "13700000001");
        TransTestSupport.network(ConnectivityManager.TYPE_WIFI);

        McsCloudSDK.getInstance().jumpFamilyActivity(RuntimeEnvironment.getApplication());
        FamilyMainActivity empty = FamilyTestSupport.started(FamilyMainActivity.class);
        await("the empty view", () -> empty.findViewById(R.id.ly_family_empty).getVisibility() == View.VISIBLE);
        assertEquals("创建家庭", ((TextView) empty.findViewById(R.id.ly_family_empty).findViewById(R.id.btn_create_album)).getText().toString());

        String cloudId = FamilyTestSupport.family(server, user, "Home");
        FamilyTestSupport.api(server, user, "createCloudPhoto", "{\"cloudID\":\"" + cloudId + "\",\"photoName\":\"Trip\"}");
        FamilyTestSupport.api(server, user, "createCloudDocV2", "{\"cloudID\":\"" + cloudId + "\",\"docLibName\":\"Docs\",\"path\":\"\"}");
        McsCloudSDK.getInstance().jumpFamilyActivity(RuntimeEnvironment.getApplication());
        FamilyMainActivity main = FamilyTestSupport.started(FamilyMainActivity.class);
        await("the family and its members", () -> "Home(1)".equals(((TextView) main.findViewById(R.id.tv_family_title_name)).getText().toString()));
        await("the album", () -> FamilyTestSupport.count(main.findViewById(R.id.recyclerView)) == 1);

        main.findViewById(R.id.ry_family_main_file).performClick();
        RecyclerView files = main.findViewById(R.id.recyclerview_file_list);
        // The family's music, then its folder.
        await("the folder", () -> files.getAdapter().getItemCount() == 2);
    }
}
