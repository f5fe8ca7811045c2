/*
 * Drives the home screen and the more-news screen in Robolectric against a local server that a
 * test seeds with one user's files and, through openHome, a banner advert. A test signs in, opens
 * the home through EntryTestSupport, waits with EntryTestSupport.await for each part that loads
 * later, and then clicks through, checking both what the screen shows and what the server's store
 * holds afterwards. The server and user fields are set either by openHome or by a test before it
 * opens the home, and they are read again after clicks. tearDown resets the shared support state
 * after every test.
 */
package com.chinamobile.mcloud.sdk.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chinamobile.mcloud.community.EntryTestSupport;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkTitleBar;
import com.chinamobile.mcloud.sdk.main.activity.CloudSdkMainActivity;
import com.chinamobile.mcloud.sdk.main.activity.CloudSdkMoreNewsActivity;
import com.chinamobile.mcloud.sdk.main.adapter.MorePictureAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.EntryApi;
import standin.StandInServer;
import standin.Store;

/** The cloud's home screen, and the day's news by type. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Set before the home opens. Tests read its store after UI actions to confirm that a change
     * reached the server and was not only drawn on screen.
     */
    private StandInServer server;
    private Store.User user;

    @After
    public void tearDown() {
        // Runs after every test, including failed ones, so the next test does not inherit this
        // one's sign-in or screens.
        EntryTestSupport.tearDown();
    }

    @Test
    public void homeShowsTheFunctionsTheBannerTheNewsAndMineTheQuota() throws Exception {
        CloudSdkMainActivity home = openHome();
        RecyclerView grid = home.findViewById(R.id.recyclerView);
        // The function grid is checked right after opening without waiting, while the banner and
        // news are awaited because they load later.
        assertEquals(6, grid.getAdapter().getItemCount());
        ViewPager banner = home.findViewById(R.id.viewPage);
        EntryTestSupport.await("the banner", () -> banner.getVisibility() == View.VISIBLE);
        // openHome adds exactly one advert, so the banner adapter holds one page.
        assertEquals(1, banner.getAdapter().getCount());
        RecyclerView news = home.findViewById(R.id.recyclerview);
        // All three files openHome adds were stored on the same day, so the news list holds a
        // single day row.
        EntryTestSupport.await("the news", () -> news.getAdapter().getItemCount() == 1);

        // The grid entry at adapter position 3 opens a dialog, which Robolectric's shadow exposes
        // as the latest dialog.
        grid.findViewHolderForAdapterPosition(3).itemView.performClick();
        Dialog mine = ShadowDialog.getLatestDialog();
        TextView personal = mine.findViewById(com.chinamobile.mcloud.community.R.id.tvPersonalCount);
        EntryTestSupport.await("the quota", () -> personal.getText().length() > 0);
        // 1L << 20 is 1,048,576 bytes and 10240L << 20 is 10,737,418,240 bytes. Both go through
        // the same SystemUtil.formatSize as the expected text, so the check follows that
        // formatting rather than a fixed string.
        assertEquals(SystemUtil.formatSize(1L << 20) + "/" + SystemUtil.formatSize(10240L << 20), personal.getText().toString());
    }

    @Test
    public void moreNewsHasFiveTabsAndDeletesAnItem() throws Exception {
        CloudSdkMainActivity home = openHome();
        RecyclerView news = home.findViewById(R.id.recyclerview);
        EntryTestSupport.await("the news", () -> news.getAdapter().getItemCount() == 1);
        // Each day row nests its own RecyclerView of type groups, and the first group's more link
        // leads to the more-news screen.
        RecyclerView day = news.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recyclerView);
        day.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout_more).performClick();
        CloudSdkMoreNewsActivity more = EntryTestSupport.startNext(CloudSdkMoreNewsActivity.class);

        ViewPager pages = more.findViewById(R.id.viewPage);
        // The more-news pager has five tabs.
        assertEquals(5, pages.getAdapter().getCount());
        // instantiateItem hands back the fragment for tab 0, whose view holds the picture list.
        View pictures = ((Fragment) pages.getAdapter().instantiateItem(pages, 0)).getView();
        RecyclerView list = pictures.findViewById(R.id.recyclerView);
        // Only a.jpg and b.jpg show on the pictures tab, so c.mp4 is not counted here.
        EntryTestSupport.await("the pictures", () -> list.getAdapter().getItemCount() == 2);
        // The ID is read before the delete so that the server's store can be checked afterwards.
        String deleted = ((com.chinamobile.mcloud.sdk.main.adapter.MorePictureAdapter) list.getAdapter()).getItem(0).contentInfo.contentID;
        pictures.findViewById(R.id.layoutManager).performClick();
        // Entering manage mode rebinds the list, so the test waits until row 0 has a view holder
        // before tapping its selector.
        EntryTestSupport.await("the manage mode", () -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_select).performClick();
        Thread.sleep(600);
        pictures.findViewById(R.id.layoutDelete).performClick();
        EntryTestSupport.await("the deletion", () -> list.getAdapter().getItemCount() == 1);
        // A null from the store shows the delete reached the server and not only the adapter.
        assertNull(server.store().content(deleted));
    }

    @Test
    public void leavingManageModeDropsTheChoiceOfAPictureScrolledAway() throws Exception {
        // This test seeds its own account with 40 pictures instead of calling openHome, so the
        // list is longer than the visible area.
        server = EntryTestSupport.server();
        user = EntryTestSupport.signIn(server, "13800000302");
        for (int i = 0; i < 40; i++) {
            // Each picture's content differs by its single byte i, from 0 to 39.
            server.store().addContent(user.rootId(), "p" + i + ".jpg", 3, new byte[] {(byte) i});
        }
        CloudSdkMainActivity home = EntryTestSupport.openHome(server, user);
        RecyclerView news = home.findViewById(R.id.recyclerview);
        EntryTestSupport.await("the news", () -> news.getAdapter().getItemCount() == 1);
        RecyclerView day = news.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recyclerView);
        day.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout_more).performClick();
        CloudSdkMoreNewsActivity more = EntryTestSupport.startNext(CloudSdkMoreNewsActivity.class);
        ViewPager pages = more.findViewById(R.id.viewPage);
        View pictures = ((Fragment) pages.getAdapter().instantiateItem(pages, 0)).getView();
        RecyclerView list = pictures.findViewById(R.id.recyclerView);
        EntryTestSupport.await("the pictures", () -> list.getAdapter().getItemCount() == 40);
        MorePictureAdapter adapter = (MorePictureAdapter) list.getAdapter();
        // The first and last rows are remembered. Only the last should be deleted, and the first
        // must survive.
        String kept = adapter.getItem(0).contentInfo.contentID;
        String deleted = adapter.getItem(39).contentInfo.contentID;

        // Chosen, scrolled away, and manage mode left with the title bar's back.
        pictures.findViewById(R.id.layoutManager).performClick();
        EntryTestSupport.click(list, 0, R.id.img_select);
        Thread.sleep(600);
        list.scrollToPosition(39);
        // Row 0 having no view holder means it has been scrolled out and recycled, so its chosen
        // state lives only outside any bound view when manage mode is left.
        EntryTestSupport.await("the end of the list", () -> list.findViewHolderForAdapterPosition(0) == null);
        ((CloudSdkTitleBar) more.findViewById(R.id.titleBar)).getLayoutLeft().performClick();
        Thread.sleep(600);

        // Manage mode is entered again and only the last row is chosen.
        pictures.findViewById(R.id.layoutManager).performClick();
        EntryTestSupport.click(list, 39, R.id.img_select);
        Thread.sleep(600);
        pictures.findViewById(R.id.layoutDelete).performClick();
        // The server is waited on first. If row 0's earlier choice had survived leaving manage
        // mode, kept would be deleted too and the next assertion would fail.
        EntryTestSupport.await("the deletion", () -> server.store().content(deleted) == null);
        assertNotNull(server.store().content(kept));
        // One picture out of 40 leaves 39 rows.
        EntryTestSupport.await("the list", () -> list.getAdapter().getItemCount() == 39);
    }

    /** Signs in with two pictures and a video stored today and a banner advert, and opens the home. */
    private CloudSdkMainActivity openHome() throws Exception {
        server = EntryTestSupport.server();
        user = EntryTestSupport.signIn(server, "13800000301");
        server.store().addContent(user.rootId(), "a.jpg", 3, new byte[] {1, 2, 3});
        server.store().addContent(user.rootId(), "b.jpg", 3, new byte[] {4, 5, 6});
        server.store().addContent(user.rootId(), "c.mp4", 2, new byte[] {7, 8});
        // The banner image URL points at the test server itself, so the banner can load without
        // outside network access.
        EntryApi.addAdvert(server, "5003", "新活动", "1", "https://shop.mall.example/act", server.url() + "/shop/banner.png");
        return EntryTestSupport.openHome(server, user);
    }
}
