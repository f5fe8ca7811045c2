/*
 * Drives the family main screen through the SDK's jumpFamilyActivity entry under Robolectric,
 * against a server whose store the test fills directly or through its API. The screen is opened
 * twice. The first time, the user has no family and the test waits for the empty create view. The
 * second time, the user has a family "Home" with a "Trip" album of three pictures and a "Docs"
 * library, and the test checks the title, the album's cover and count, and the file tab. Every
 * check waits through await, because the screen loads its data asynchronously.
 */
package com.chinamobile.mcloud.sdk.family;

import static com.chinamobile.mcloud.sdk.family.FamilyTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chinamobile.mcloud.community.manager.McsCloudSDK;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.CloudPhoto;
import com.chinamobile.mcloud.sdk.family.adapter.AlbumAdapter;
import com.chinamobile.mcloud.sdk.family.activity.FamilyMainActivity;
import com.chinamobile.mcloud.sdk.trans.TransTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.DataApi;
import standin.StandInServer;
import standin.Store;

/** The family main screen, from the SDK's facade. */
@RunWith(RobolectricTestRunner.class)
public class FamilyMainTest {
    @After
    public void tearDown() throws Exception {
        // The shared reset lives in FamilyTestSupport, so every family test here ends the same
        // way.
        FamilyTestSupport.tearDown();
    }

    @Test
    public void showsTheCreateScreenWithoutAFamilyThenTheAlbumsAndFilesOfTheFamily() throws Exception {
        StandInServer server = FamilyTestSupport.server();
        Store.User user = TransTestSupport.signIn(server, "13700000001");
        // The connection type is set before any screen opens, so the screens start out on Wi-Fi.
        TransTestSupport.network(ConnectivityManager.TYPE_WIFI);

        // At this point the server has no family for this user, so the screen can only show its
        // create view.
        McsCloudSDK.getInstance().jumpFamilyActivity(RuntimeEnvironment.getApplication());
        FamilyMainActivity empty = FamilyTestSupport.started(FamilyMainActivity.class);
        await("the empty view", () -> empty.findViewById(R.id.ly_family_empty).getVisibility() == View.VISIBLE);
        // The empty view's own button must carry the create-family label, not just any view with
        // that text.
        assertEquals("创建家庭", ((TextView) empty.findViewById(R.id.ly_family_empty).findViewById(R.id.btn_create_album)).getText().toString());

        // The family is made on the server only after the first screen has shown, so the second
        // jump must fetch it fresh.
        String cloudId = FamilyTestSupport.family(server, user, "Home");
        String trip = FamilyTestSupport.api(server, user, "createCloudPhoto", "{\"cloudID\":\"" + cloudId + "\",\"photoName\":\"Trip\"}")
                .get("photoID").getAsString();
        List<String> photos = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // Each picture is 3 bytes with a declared size of 3. Its download URL is kept so the
            // album's first URL can be matched against one of the three.
            photos.add(DataApi.downloadUrl(server, server.store().addContent(trip, "p" + i + ".jpg", 3, new byte[] {1, 2, 3}).id));
        }
        // An empty path puts the document library at the family's top.
        FamilyTestSupport.api(server, user, "createCloudDocV2", "{\"cloudID\":\"" + cloudId + "\",\"docLibName\":\"Docs\",\"path\":\"\"}");
        McsCloudSDK.getInstance().jumpFamilyActivity(RuntimeEnvironment.getApplication());
        FamilyMainActivity main = FamilyTestSupport.started(FamilyMainActivity.class);
        // The title is the family name plus its member count; only the owner belongs, hence "(1)".
        await("the family and its members", () -> "Home(1)".equals(((TextView) main.findViewById(R.id.tv_family_title_name)).getText().toString()));
        await("the album", () -> FamilyTestSupport.count(main.findViewById(R.id.recyclerView)) == 1);
        // The album's cover (its first three photos) and its count, as the store holds them.
        RecyclerView albums = main.findViewById(R.id.recyclerView);
        // The await below polls this one object, so it passes only if the screen updates the
        // adapter's item in place.
        CloudPhoto album = ((AlbumAdapter) albums.getAdapter()).getItem(0);
        await("the album's cover", () -> album.getHasLoadCover() == 1);
        assertEquals(3, album.getContentNum());
        // Any of the three URLs is accepted. The URL is also the failure message, so a mismatch
        // shows what the screen chose.
        assertTrue(album.getFirstURL(), photos.contains(album.getFirstURL()));
        // The view holder is null until the row is laid out, so it is checked before its count
        // text is read.
        await("the count shown", () -> albums.findViewHolderForAdapterPosition(0) != null && "3".equals(((TextView) albums
                .findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image_num)).getText().toString()));

        // Switches the screen to its file tab, whose list is read next.
        main.findViewById(R.id.ry_family_main_file).performClick();
        RecyclerView files = main.findViewById(R.id.recyclerview_file_list);
        // The family's music, then its folder.
        await("the folder", () -> files.getAdapter().getItemCount() == 2);
    }
}
