package com.chinamobile.mcloud.sdk.backup.imagebackup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.chinamobile.mcloud.sdk.backup.R;
import com.chinamobile.mcloud.sdk.backup.activity.NewCloudBackupActivity;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.CatalogConstant;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.activity.ImageBackupActivity;
import com.chinamobile.mcloud.sdk.trans.TransTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import standin.StandInServer;
import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class PhotoBackupTest {

    @Test
    public void autoBackupSendsThePhotosOfTheCameraFolder() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        StandInServer server = TransTestSupport.server();
        Store.User user = TransTestSupport.signIn(server, "13800000043");
        TransTestSupport.network(ConnectivityManager.TYPE_WIFI);
        File camera = new File(CatalogConstant.LOCAL_PATH_CAMERA);
        camera.mkdirs();
        Files.write(new File(camera, "a.jpg").toPath(), new byte[] {1, 2, 3});

        NewCloudBackupActivity hub = Robolectric.buildActivity(NewCloudBackupActivity.class).setup().get();
        hub.findViewById(R.id.backupimage).performClick();
        Intent started = shadowOf(hub).getNextStartedActivity();
        ImageBackupActivity screen = Robolectric.buildActivity(ImageBackupActivity.class, started).setup().get();
        TextView pending = screen.findViewById(R.id.tv_local_unsync_contact_count);
        TransTestSupport.await("pending count", () -> "1".contentEquals(pending.getText()));

        screen.findViewById(R.id.check_auto_sync).performClick();
        TransTestSupport.await("upload", () -> {
            List<Store.Content> up = server.store().contentsIn(user.userId + "00019700101000000043");
            return up.size() == 1 && up.get(0).bytes != null;
        });
    }
}
