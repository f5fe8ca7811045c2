/*
 * Exercises the family-album screens end to end under Robolectric against a StandInServer. One
 * test takes an album through creation, sorting, copying, downloading, photo deletion, renaming
 * and removal. A second checks that a late failed reply for a family the copy screen has closed
 * leaves that row closed, and a third checks the album adapter's insert notice. Sign-in, network
 * type, families and screen building come from FamilyTestSupport and TransTestSupport. Each screen
 * is built from the intent the previous one started, and results are passed back by hand with
 * receiveResult.
 */
package com.chinamobile.mcloud.sdk.family;

import static com.chinamobile.mcloud.sdk.family.FamilyTestSupport.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.chinamobile.mcloud.sdk.base.data.fmaliy.CloudPhoto;
import com.chinamobile.mcloud.sdk.family.activity.AddToOtherAlbumActivity;
import com.chinamobile.mcloud.sdk.family.adapter.AlbumAdapter;
import com.chinamobile.mcloud.sdk.family.adapter.AlbumDetailAdapter;
import com.chinamobile.mcloud.sdk.family.activity.CloudSdkFamilyGalleryCreateActivity;
import com.chinamobile.mcloud.sdk.family.activity.CloudSdkFamilyGalleryEditActivity;
import com.chinamobile.mcloud.sdk.family.activity.FamilyAlbumDetailActivity;
import com.chinamobile.mcloud.sdk.family.activity.FamilyMainActivity;
import com.chinamobile.mcloud.sdk.family.util.FamilyCommonUtil;
import com.chinamobile.mcloud.sdk.trans.TransTestSupport;
import com.chinamobile.mcloud.sdk.trans.okgo.db.DownloadManager;
import com.chinamobile.mcloud.sdk.trans.okgo.model.Progress;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

import standin.StandInServer;
import standin.Store;

/** Family albums, from the album tab. */
@RunWith(RobolectricTestRunner.class)
public class FamilyAlbumTest {
    @After
    public void tearDown() throws Exception {
        FamilyTestSupport.tearDown();
    }

    @Test
    public void createsOpensSortsCopiesDownloadsDeletesRenamesAndDeletesAnAlbum() throws Exception {
        StandInServer server = FamilyTestSupport.server();
        // A signed-in user on Wi-Fi, with one family named Home to hold the albums.
        Store.User user = TransTestSupport.signIn(server, "13700000061");
        TransTestSupport.network(ConnectivityManager.TYPE_WIFI);
        String home = FamilyTestSupport.family(server, user, "Home");
        // Opens the family main screen by its route with no extras. While the family has no album,
        // the album tab shows a create button.
        FamilyMainActivity main = FamilyTestSupport.open("/family/cloudSdk/FamilyMainActivity", new HashMap<>(), FamilyMainActivity.class);
        View pager = main.findViewById(R.id.vp_family_main);
        await("the album tab's empty view", () -> pager.findViewById(R.id.btn_create_album) != null
                && pager.findViewById(R.id.btn_create_album).isShown());
        pager.findViewById(R.id.btn_create_album).performClick();
        // The create screen started by the button is built from its intent. Entering a name and
        // tapping the right title button creates the album and starts the detail screen.
        CloudSdkFamilyGalleryCreateActivity create = FamilyTestSupport.started(CloudSdkFamilyGalleryCreateActivity.class);
        ((EditText) create.findViewById(R.id.edt)).setText("Trip");
        create.findViewById(R.id.tvRight).performClick();
        await("the new album", () -> shadowOf(create).peekNextStartedActivity() != null);
        // The new album's id is read from the SDK's current album. A second album in the same
        // family gives the copy a target.
        String trip = FamilyCommonUtil.getCurrentCloudPhoto().getPhotoID();
        String other = FamilyTestSupport.api(server, user, "createCloudPhoto", "{\"cloudID\":\"" + home + "\",\"photoName\":\"Other\"}")
                .get("photoID").getAsString();
        byte[] bytes = {1, 2, 3};
        // Adds five three-byte photos on the server, so the detail screen finds them when it
        // loads.
        for (int i = 0; i < 5; i++) {
            server.store().addContent(trip, "p" + i + ".jpg", bytes.length, bytes);
        }

        // Five photos of one day: a dated row of four and a row of one.
        FamilyAlbumDetailActivity detail = FamilyTestSupport.build(FamilyAlbumDetailActivity.class, shadowOf(create).getNextStartedActivity());
        RecyclerView rows = detail.findViewById(R.id.recyclerView);
        // Waits for both rows and for the first one to be bound, so its date header can be
        // checked.
        await("the photos", () -> rows.getAdapter().getItemCount() == 2 && rows.findViewHolderForAdapterPosition(0) != null);
        assertEquals(View.VISIBLE, rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_date).getVisibility());
        // Opens the more menu and picks its first entry. The wait ends when the album's stored
        // sort type becomes 5.
        tap(detail.findViewById(R.id.act_more_ll));
        FamilyTestSupport.menu(0);
        await("the upload-time order", () -> FamilyCommonUtil.getAlbumDetailSortType(trip) == 5);

        // Selects the first two photos and copies them. The copy screen's intent is kept so its
        // result can be delivered back to the detail screen by hand.
        select(detail, rows, 0, 1);
        tap(detail.findViewById(R.id.act_select_picture_copy_ll));
        Intent copyIntent = shadowOf(detail).peekNextStartedActivityForResult().intent;
        AddToOtherAlbumActivity copy = FamilyTestSupport.build(AddToOtherAlbumActivity.class, shadowOf(detail).getNextStartedActivity());
        RecyclerView families = copy.findViewById(R.id.rl_add_to_other_album);
        await("the families", () -> families.findViewHolderForAdapterPosition(0) != null);
        // Tapping the first family expands its album list, and tapping that list's first album
        // copies the two photos and closes the screen. The count afterwards shows that the photos
        // landed in Other.
        families.findViewHolderForAdapterPosition(0).itemView.performClick();
        await("the family's other album", () -> albumOfFamily(families, 0) != null);
        albumOfFamily(families, 0).performClick();
        await("the copy", copy::isFinishing);
        assertEquals(2, server.store().contentsIn(other).size());
        // Robolectric does not pass results between built activities on its own, so the copy
        // screen's result is delivered here.
        shadowOf(detail).receiveResult(copyIntent, shadowOf(copy).getResultCode(), shadowOf(copy).getResultIntent());

        select(detail, rows, 0);
        // Reads the content id of the single selected photo from the adapter, so the finished
        // download can be matched to it.
        String first = ((AlbumDetailAdapter) rows.getAdapter()).getSelectContentList().get(0).getContentID();
        tap(detail.findViewById(R.id.act_select_picture_download_ll));
        // Waits until the download manager lists a finished download of that content for the user,
        // then compares the saved file with the three uploaded bytes.
        await("the download", () -> downloaded(user, first) != null);
        assertArrayEquals(bytes, Files.readAllBytes(new File(downloaded(user, first).filePath).toPath()));

        select(detail, rows, 0);
        // Deleting the selected photo goes through the confirm dialog, after which the server's
        // album holds four photos.
        tap(detail.findViewById(R.id.act_select_picture_delete_ll));
        FamilyTestSupport.confirm(detail);
        await("the delete", () -> server.store().contentsIn(trip).size() == 4);

        tap(detail.findViewById(R.id.act_edit_album_ll));
        // Rename opens the create screen for a result, and as with the copy, that result is
        // delivered by hand.
        CloudSdkFamilyGalleryEditActivity edit = FamilyTestSupport.build(CloudSdkFamilyGalleryEditActivity.class, shadowOf(detail).getNextStartedActivity());
        edit.findViewById(R.id.tvEdit).performClick();
        Intent renameIntent = shadowOf(edit).peekNextStartedActivityForResult().intent;
        CloudSdkFamilyGalleryCreateActivity rename = FamilyTestSupport.build(CloudSdkFamilyGalleryCreateActivity.class, shadowOf(edit).getNextStartedActivity());
        ((EditText) rename.findViewById(R.id.edt)).setText("Holiday");
        rename.findViewById(R.id.tvRight).performClick();
        shadowOf(edit).receiveResult(renameIntent, shadowOf(rename).getResultCode(), shadowOf(rename).getResultIntent());
        // Waits for the server's catalog to carry the new name, then pauses 600 ms before the next
        // tap, as tap does for the detail screen.
        await("the new name", () -> "Holiday".equals(server.store().catalog(trip).name));
        Thread.sleep(600);
        edit.findViewById(R.id.tvDelete).performClick();
        FamilyTestSupport.confirm(edit);
        await("the album's deletion", edit::isFinishing);
        // Once the album is deleted, the server has no catalog entry for it.
        assertNull(server.store().catalog(trip));
    }

    @Test
    public void aFailedQueryOfAFamilyTheCopyScreenHasClosedSinceLeavesItClosed() throws Exception {
        StandInServer server = FamilyTestSupport.server();
        Store.User user = TransTestSupport.signIn(server, "13700000062");
        TransTestSupport.network(ConnectivityManager.TYPE_WIFI);
        // Two families with one album each, so the copy screen shows two family rows that can be
        // opened.
        for (String family : new String[] {"Home", "Work"}) {
            String cloudId = FamilyTestSupport.family(server, user, family);
            FamilyTestSupport.api(server, user, "createCloudPhoto", "{\"cloudID\":\"" + cloudId + "\",\"photoName\":\"" + family + " album\"}");
        }
        // Sets the current album to an id that none of the created albums has.
        CloudPhoto source = new CloudPhoto();
        source.setPhotoID("none");
        FamilyCommonUtil.setCurrentCloudPhoto(source);
        // Builds the copy screen straight from an intent instead of reaching it from the detail
        // screen.
        AddToOtherAlbumActivity copy = FamilyTestSupport.build(AddToOtherAlbumActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddToOtherAlbumActivity.class));
        RecyclerView families = copy.findViewById(R.id.rl_add_to_other_album);
        await("the families", () -> families.findViewHolderForAdapterPosition(1) != null);

        // The first family is opened offline, so its query fails; before that reply is handled the
        // second family is opened, which closes the first.
        TransTestSupport.network(-1);
        families.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Forces a layout pass at the list's current size after the first click, so both rows are
        // bound before the second click.
        families.measure(View.MeasureSpec.makeMeasureSpec(families.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(families.getHeight(), View.MeasureSpec.EXACTLY));
        families.layout(families.getLeft(), families.getTop(), families.getRight(), families.getBottom());
        // Back on Wi-Fi, so the second family's query succeeds.
        TransTestSupport.network(ConnectivityManager.TYPE_WIFI);
        families.findViewHolderForAdapterPosition(1).itemView.performClick();
        await("the second family's album", () -> albumOfFamily(families, 1) != null);
        // Once the second family's album shows, the first row must not show its loading-error
        // view, because it was closed before its failed reply was handled.
        assertEquals(View.GONE, families.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_loading_error).getVisibility());
    }

    @Test
    public void albumsAppendedToTheTabAreInsertedAfterTheShownOnes() {
        // Starts with two albums shown. Appending one must report an insert at position 2 with a
        // count of 1, after the existing items.
        AlbumAdapter adapter = new AlbumAdapter(RuntimeEnvironment.getApplication(), new ArrayList<>(Arrays.asList(new CloudPhoto(), new CloudPhoto())));
        // Holds the start position and item count from the last insert notice.
        int[] inserted = new int[2];
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted[0] = positionStart;
                inserted[1] = itemCount;
            }
        });
        adapter.appendCollection(Collections.singletonList(new CloudPhoto()));
        assertArrayEquals(new int[] {2, 1}, inserted);
    }

    /** A tap on the detail screen, which takes no second tap within 500 ms of the last. */
    private static void tap(View view) throws InterruptedException {
        // Sleeps past the 500 ms window so the click is not ignored.
        Thread.sleep(600);
        view.performClick();
    }

    /** The first album row under this family of the copy screen, or null before it shows. */
    private static View albumOfFamily(RecyclerView families, int position) {
        // Any step may be null while the family row or its album list is not yet bound. The
        // caller's await then keeps polling.
        RecyclerView.ViewHolder family = families.findViewHolderForAdapterPosition(position);
        RecyclerView albums = family == null ? null : family.itemView.findViewById(R.id.item_album_recyclerview);
        RecyclerView.ViewHolder album = albums == null ? null : albums.findViewHolderForAdapterPosition(0);
        return album == null ? null : album.itemView;
    }

    private static Progress downloaded(Store.User user, String contentId) {
        // Scans the user's finished downloads for one with the matching content id; returns null
        // until that download has finished.
        for (Progress progress : DownloadManager.getInstance().getFinished(user.userId)) {
            if (contentId.equals(progress.contentId)) {
                return progress;
            }
        }
        return null;
    }

    /** Batch manage, then the cells of the first row at these positions. */
    private static void select(FamilyAlbumDetailActivity detail, RecyclerView rows, int... cells) throws Exception {
        // Enters batch-manage mode first. For each cell, the await waits until the cell's second
        // child, its selection mark, is visible before clicking it.
        tap(detail.findViewById(R.id.act_batch_manager_ll));
        for (int cell : cells) {
            // A cell in select mode shows its selection mark.
            await("the row in select mode", () -> rows.findViewHolderForAdapterPosition(0) != null
                    && ((ViewGroup) cell(rows, cell)).getChildAt(1).getVisibility() == View.VISIBLE);
            cell(rows, cell).performClick();
        }
    }

    private static View cell(RecyclerView rows, int cell) {
        // Cells are the children of the first row's image container, counted from 0 in the order
        // they are shown.
        return ((ViewGroup) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_images)).getChildAt(cell);
    }
}
