/*
 * Robolectric tests of family uploads through the test server. The first test follows the app's
 * own path: the picture is queued in DataCacheCenter and the description screen is opened by
 * route. An album is then picked on SelectAlbumActivity and handed back with receiveResult, and
 * finally the upload's progress row and the server copy are checked. The second test restarts a
 * paused family upload whose local file was never written and expects it to fail with
 * FileNotFoundException. tearDown passes cleanup to FamilyTestSupport.
 */
package com.chinamobile.mcloud.sdk.family;

import static com.chinamobile.mcloud.sdk.family.FamilyTestSupport.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chinamobile.mcloud.sdk.base.data.localfile.PictureInfoBean;
import com.chinamobile.mcloud.sdk.base.util.SharePreferencesUtil;
import com.chinamobile.mcloud.sdk.common.util.DataCacheCenter;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkTitleBar;
import com.chinamobile.mcloud.sdk.family.activity.FamilyMainActivity;
import com.chinamobile.mcloud.sdk.family.activity.SelectAlbumActivity;
import com.chinamobile.mcloud.sdk.family.activity.UploadPhotoDescriptionActivity;
import com.chinamobile.mcloud.sdk.trans.TransTestSupport;
import com.chinamobile.mcloud.sdk.trans.okgo.db.UploadManager;
import com.chinamobile.mcloud.sdk.trans.okgo.model.Progress;
import com.chinamobile.mcloud.sdk.trans.upload.UploadTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import standin.StandInServer;
import standin.Store;

/** Pictures chosen for the family, with a description, uploaded into the album chosen. */
@RunWith(RobolectricTestRunner.class)
public class FamilyUploadTest {
    @After
    public void tearDown() throws Exception {
        FamilyTestSupport.tearDown();
    }

    @Test
    public void uploadsThePicturesWithTheirDescriptionIntoTheChosenAlbum() throws Exception {
        StandInServer server = FamilyTestSupport.server();
        Store.User user = TransTestSupport.signIn(server, "13700000071");
        TransTestSupport.network(ConnectivityManager.TYPE_WIFI);
        String home = FamilyTestSupport.family(server, user, "Home");
        // Trip is made first and its photoID is kept for the final check. Newest is made second,
        // and the assertion further down expects the description screen to start on it.
        String trip = FamilyTestSupport.api(server, user, "createCloudPhoto", "{\"cloudID\":\"" + home + "\",\"photoName\":\"Trip\"}")
                .get("photoID").getAsString();
        FamilyTestSupport.api(server, user, "createCloudPhoto", "{\"cloudID\":\"" + home + "\",\"photoName\":\"Newest\"}");
        FamilyMainActivity main = FamilyTestSupport.open("/family/cloudSdk/FamilyMainActivity", new HashMap<>(), FamilyMainActivity.class);
        // Both albums must be listed on the main screen before the upload screen opens.
        await("the albums", () -> FamilyTestSupport.count(main.findViewById(R.id.recyclerView)) == 2);

        // As the picture picker hands the chosen pictures on for a family upload.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "beach.jpg");
        // Four known bytes, so the server copy can be compared byte for byte.
        byte[] bytes = {7, 8, 9, 10};
        Files.write(picture.toPath(), bytes);
        PictureInfoBean bean = new PictureInfoBean();
        bean.path = picture.getPath();
        // The picture reaches the description screen through DataCacheCenter, not the intent. The
        // route params only carry mimeType 1, and is_from_photo_in is set false before opening.
        DataCacheCenter.addUploadPictureToPhotoDesc(Collections.singletonList(bean));
        SharePreferencesUtil.putBoolean("is_from_photo_in", false);
        Map<String, Object> params = new HashMap<>();
        params.put("mimeType", 1);
        UploadPhotoDescriptionActivity describe = FamilyTestSupport.open("/family/cloudSdk/UploadPhotoDescriptionActivity", params,
                UploadPhotoDescriptionActivity.class);
        TextView album = describe.findViewById(R.id.tv_upload_select_name);
        assertEquals("Newest", album.getText().toString());

        describe.findViewById(R.id.ll_select_album).performClick();
        // Captured before SelectAlbumActivity is taken, for the receiveResult call below.
        Intent forResult = shadowOf(describe).peekNextStartedActivityForResult().intent;
        SelectAlbumActivity select = FamilyTestSupport.started(SelectAlbumActivity.class);
        RecyclerView list = select.findViewById(R.id.recycler_view);
        await("the albums to choose", () -> list.findViewHolderForAdapterPosition(1) != null);
        // Tapping position 1 picks Trip, as the label check after the result shows.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Robolectric does not deliver the result itself, so the picked album is handed back by
        // hand. The label then changes from Newest to Trip.
        shadowOf(describe).receiveResult(forResult, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals("Trip", album.getText().toString());

        ((EditText) describe.findViewById(R.id.et_description)).setText("At the beach");
        ((CloudSdkTitleBar) describe.findViewById(R.id.top_title_bar)).getTvRightText().performClick();
        // Only rows for this picture's path are checked. If there are none the loop asserts
        // nothing, and the wait below still requires the upload to finish.
        for (Progress progress : UploadManager.getInstance().getAll()) {
            if (picture.getPath().equals(progress.filePath)) {
                assertEquals("At the beach", progress.contentDesc);
            }
        }
        await("the upload", () -> FamilyTestSupport.uploaded(user, picture.getPath()));
        // The first content in the Trip album must hold exactly the four bytes written.
        assertArrayEquals(bytes, server.store().contentsIn(trip).get(0).bytes);
    }

    @Test
    public void aResumedUploadWhosePictureWasDeletedFailsAtOnce() throws Exception {
        StandInServer server = FamilyTestSupport.server();
        Store.User user = TransTestSupport.signIn(server, "13700000072");
        TransTestSupport.network(ConnectivityManager.TYPE_WIFI);
        // Upload type 2 marks a family upload. The helper records a file path in the cache folder
        // but never writes the file.
        UploadTask<?> task = TransTestSupport.restartPausedUploadOfADeletedFile(server, user, "gone.jpg", 2);
        await("the failed upload", () -> task.progress.status == Progress.ERROR);
        // The exception's text is the failure message, so a wrong error shows what was thrown.
        assertTrue(String.valueOf(task.progress.exception), task.progress.exception instanceof FileNotFoundException);
    }
}
