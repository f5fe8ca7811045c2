/*
 * Opens the picture picker for a cloud folder while the device is on mobile data, waits for the
 * grid to show the two local pictures under their day title, selects all and presses upload. The
 * upload must not start until the confirmation dialog is accepted. Once accepted, both files must
 * arrive in the folder with their own contents. The param passed in the intent stands for the
 * folder the file list would hand over.
 */
package com.chinamobile.mcloud.sdk.trans.uploadui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chinamobile.mcloud.sdk.common.data.UploadFileParam;
import com.chinamobile.mcloud.sdk.trans.R;
import com.chinamobile.mcloud.sdk.trans.TransTestSupport;
import com.chinamobile.mcloud.sdk.trans.okgo.db.UploadManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;
import standin.Store;

/** The picture picker lists the local pictures, takes them all and, on mobile data after asking, uploads them to the folder. */
@RunWith(RobolectricTestRunner.class)
public class UploadPickerTest {
    @After
    public void tearDown() {
        System.clearProperty("hymall.server");
    }

    @Test
    public void picksPicturesAndUploadsThemAfterAskingOnMobileData() throws Exception {
        StandInServer server = TransTestSupport.server();
        Store.User user = TransTestSupport.signIn(server, "13900000021");
        // Mobile data is what makes the picker ask before uploading, and the dialog checks below
        // depend on it.
        TransTestSupport.network(ConnectivityManager.TYPE_MOBILE);
        Store.Catalog folder = server.store().addCatalog(user.rootId(), "photos");
        FakeMediaStore.install();
        File camera = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM/Camera");
        FakeMediaStore.addImage(camera, "p1.jpg", "first picture".getBytes());
        FakeMediaStore.addImage(camera, "p2.jpg", "second picture".getBytes());

        // As the file list opens it, for its current folder.
        UploadFileParam param = new UploadFileParam();
        param.cloudType = 0;
        param.catalogId = folder.id;
        param.catalogName = folder.name;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloudSdkUploadLocPictureActivity.class);
        // The picker reads its target folder from this extra, so the catalog id here decides where
        // the files go.
        intent.putExtra("INTENT_PARAM_CLASS", param);
        CloudSdkUploadLocPictureActivity picker = Robolectric.buildActivity(CloudSdkUploadLocPictureActivity.class, intent)
                .setup().visible().get();
        RecyclerView grid = picker.findViewById(R.id.recyclerView);
        // One title for the day and its two pictures.
        TransTestSupport.await("the pictures", () -> grid.getAdapter().getItemCount() == 3);

        TextView selectAll = picker.findViewById(com.chinamobile.mcloud.sdk.common.R.id.tv_widget_right);
        assertTrue("全选 is shown", selectAll.isShown());
        assertEquals("全选", selectAll.getText().toString());
        // Selecting all picks only the pictures: the label below counts 2 although the grid holds
        // 3 items, one of them the day title.
        selectAll.performClick();
        TextView upload = picker.findViewById(R.id.tv_upload);
        assertEquals("上传(2)", upload.getText().toString());
        upload.performClick();
        // The dialog is shown through the main looper, so the looper is run before the test looks
        // for it.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertNotNull("asks first on mobile data", ask);
        // Nothing may be queued yet, because the transfer starts only after the dialog is
        // confirmed.
        assertTrue(UploadManager.getInstance().getAllUploading(user.userId).isEmpty());
        // The right-hand dialog button is the confirmation that lets the two uploads start.
        ask.findViewById(com.chinamobile.mcloud.sdk.common.R.id.dialog_tv_right).performClick();

        TransTestSupport.await("the uploads", () -> UploadManager.getInstance().getFinished(user.userId).size() == 2);
        List<String> listed = new ArrayList<>();
        for (Store.Content content : server.store().contentsIn(folder.id)) {
            listed.add(content.name + "=" + new String(content.bytes));
        }
        // Upload order is not fixed, so the name=content pairs are sorted naturally before being
        // compared as one string.
        listed.sort(null);
        assertEquals("[p1.jpg=first picture, p2.jpg=second picture]", listed.toString());
    }
}
