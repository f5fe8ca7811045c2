/*
 * Fills a fake media store with three images in two folders, opens the album chooser the way the
 * picture picker does, and taps the second row. The result intent must carry that album with its
 * picture count. The start helper is checked only for the activity it asks the caller to launch.
 * The chooser is then built from that same intent so it receives exactly the extras the helper put
 * there.
 */
package com.chinamobile.mcloud.sdk.trans.uploadui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.chinamobile.mcloud.sdk.base.data.localfile.PictureFolderBean;
import com.chinamobile.mcloud.sdk.trans.R;
import com.chinamobile.mcloud.sdk.trans.TransTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/** The album chooser lists the local albums and returns the one tapped. */
@RunWith(RobolectricTestRunner.class)
public class ChoosePictureAlbumTest {

    @Test
    public void listsTheAlbumsAndReturnsTheOneChosen() throws Exception {
        // The fake store is installed before any image is added and before the chooser starts, so
        // the chooser's own scan finds these entries.
        FakeMediaStore.install();
        File root = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        FakeMediaStore.addImage(new File(root, "DCIM/Camera"), "a.jpg", new byte[]{1});
        FakeMediaStore.addImage(new File(root, "Pictures/Screenshots"), "b.jpg", new byte[]{2});
        // Two images land in Screenshots, which gives the count of 2 the result must carry, while
        // Camera forms the second album and so a second row.
        FakeMediaStore.addImage(new File(root, "Pictures/Screenshots"), "c.jpg", new byte[]{3});

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // As the picture picker opens it; with no albums handed over the chooser scans them itself.
        CloudSdkChoosePictureAlbumActivity.start(caller, null, 7);
        // Because start launches for a result, the launch is only recorded on the caller's shadow,
        // and the test builds the chooser itself.
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(CloudSdkChoosePictureAlbumActivity.class.getName(), started.intent.getComponent().getClassName());

        CloudSdkChoosePictureAlbumActivity chooser = Robolectric.buildActivity(CloudSdkChoosePictureAlbumActivity.class,
                started.intent).setup().visible().get();
        RecyclerView list = chooser.findViewById(R.id.recyclerView);
        // The list fills only after the chooser's scan, so the wait covers both the item count and
        // row 1 being bound, since the click below needs that row's view.
        TransTestSupport.await("the albums", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2
                && list.findViewHolderForAdapterPosition(1) != null);
        // Row 1 must be Screenshots, as the assertions below require, so Camera is expected in row
        // 0.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        Intent result = shadowOf(chooser).getResultIntent();
        // The chosen album comes back serialized under the key_intent extra.
        PictureFolderBean album = (PictureFolderBean) result.getSerializableExtra("key_intent");
        assertEquals("Screenshots", album.name);
        assertEquals(2, album.count);
    }
}
