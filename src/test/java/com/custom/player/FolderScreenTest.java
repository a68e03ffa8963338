/*
 * Drives MainActivity through Robolectric against a media store filled from the temporary folder
 * that the base class sets up, and checks what the user sees. That covers the delayed permission
 * request, the folder names in list or grid, search, pull to refresh, taps that open a folder and
 * the column count per orientation. Each test adds its video files before starting the activity,
 * since the activity scans the store when it starts or when permission arrives. The names on
 * screen are then read through shown, which the video list tests reuse.
 */
package com.custom.player;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The folder screen, MainActivity. */
public class FolderScreenTest extends ScreenTestBase {

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The folder names that the list or the grid shows now, from top to bottom. */
    static List<String> shown(MainActivity main) {
        // Runs main-looper work due in the next 20 ms so rows posted by the adapters are laid out
        // before they are read.
        idle(20);
        // Reads the grid when it is visible and the list in every other case.
        ViewGroup folders = main.gridView.getVisibility() == View.VISIBLE ? main.gridView : main.recyclerView;
        List<String> names = new ArrayList<>();
        for (int i = 0; i < folders.getChildCount(); i++) {
            // Only laid-out children count, so the names are the rows on screen, not the whole
            // adapter.
            names.add(text(folders.getChildAt(i), R.id.folder_name));
        }
        return names;
    }

    @Test
    public void firstStartAsksForVideosAfterHalfASecondAndListsTheFoldersWhenGranted() throws Exception {
        video("Movies/b.mp4");
        video("Camera/a.mp4");
        MainActivity main = start();
        // At 400 ms no request has gone out and no adapter is set, so nothing is listed before
        // permission.
        idle(400);
        assertNull(shadowOf(main).getLastRequestedPermission());
        assertNull(main.recyclerView.getAdapter());
        // 100 ms more reaches 500 ms, when the request with code 111 for reading videos is
        // expected.
        idle(100);
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(111, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_MEDIA_VIDEO}, request.requestedPermissions);

        // The grant must be in place before the callback, which is then expected to list the
        // folders; Camera comes before Movies even though it was added second.
        grantVideos();
        main.onRequestPermissionsResult(111, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(asList("Camera", "Movies"), shown(main));
        // The scan also fills the path cache with both videos.
        assertEquals(2, CommonMethods.getVideoPathList(context).length);
    }

    @Test
    public void deniedPermissionShowsTheToastAndListsNothing() throws Exception {
        video("Camera/a.mp4");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Waits past the 500 ms delay so the request has been made before the denial arrives.
        idle(500);
        main.onRequestPermissionsResult(111, new String[]{Manifest.permission.READ_MEDIA_VIDEO},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission not granted yet.....", ShadowToast.getTextOfLatestToast());
        // A search on an empty screen must still leave the list without an adapter.
        main.search.performClick();
        main.search_text.setText("cam");
        assertNull(main.recyclerView.getAdapter());
        // Granted later in the system settings, then the user leaves the screen.
        grantVideos();
        // Pausing after a late grant must finish without throwing; nothing is asserted after it.
        controller.pause();
    }

    @Test
    public void permissionHeldAndNothingCachedListsTheFoldersAtOnce() throws Exception {
        grantVideos();
        video("Camera/a.mp4");
        // With permission already held and an empty cache, the start itself scans and lists the
        // folder.
        assertEquals(asList("Camera"), shown(start()));
    }

    @Test
    public void laterStartsShowTheCachedFoldersSortedWithoutCaseAndDuplicates() {
        grantVideos();
        // Two paths share the folder beta in the same case, and Alpha sorts first though it starts
        // in upper case, so the expected list has a single beta after Alpha.
        CommonMethods.setVideoPathList(context, new String[]{"/x/beta/1.mp4", "/y/Alpha/2.mp4", "/z/beta/3.mp4"});
        assertEquals(asList("Alpha", "beta"), shown(start()));
    }

    @Test
    public void gridOrListIsSavedOnDestroyAndUsedAtTheNextStart() throws Exception {
        grantVideos();
        video("Camera/a.mp4");
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        // After the switch the list icon shows and the grid icon hides, each offering the other
        // layout.
        first.get().grid_icon.performClick();
        assertEquals(View.VISIBLE, first.get().linear_icon.getVisibility());
        assertEquals(View.GONE, first.get().grid_icon.getVisibility());
        // Destroy is where the choice is saved, so the full teardown is needed for the second
        // start to open in the grid.
        first.pause().stop().destroy();

        MainActivity second = start();
        assertEquals(View.VISIBLE, second.gridView.getVisibility());
        assertEquals(asList("Camera"), shown(second));
        second.linear_icon.performClick();
        assertEquals(View.VISIBLE, second.recyclerView.getVisibility());
        assertEquals(asList("Camera"), shown(second));
    }

    @Test
    public void searchFiltersFolderNamesAndCancelOrBackClearsIt() throws Exception {
        grantVideos();
        video("Camera/a.mp4");
        video("Movies/b.mp4");
        MainActivity main = start();
        main.search.performClick();
        assertEquals(View.VISIBLE, main.searchContainer.getVisibility());
        assertEquals(View.GONE, main.menuContainer.getVisibility());

        // The match ignores case and takes any part of the name: AMER finds Camera only.
        main.search_text.setText("AMER");
        // Filtering finishes on another thread, so the check polls instead of reading once.
        waitFor(() -> shown(main).equals(asList("Camera")));
        // Cancel empties the text, brings back the menu and shows every folder again.
        main.cancel.performClick();
        assertEquals("", main.search_text.getText().toString());
        assertEquals(View.VISIBLE, main.menuContainer.getVisibility());
        assertEquals(asList("Camera", "Movies"), shown(main));

        main.search.performClick();
        main.search_text.setText("mov");
        // Back during a search clears the text and hides the field.
        main.onBackPressed();
        assertEquals("", main.search_text.getText().toString());
        assertEquals(View.GONE, main.search_text.getVisibility());
    }

    @Test
    public void pullToRefreshRescansAndShowsNewFoldersInListAndGrid() throws Exception {
        grantVideos();
        video("Camera/a.mp4");
        MainActivity main = start();
        // Added after start, so only the rescan can find Movies.
        video("Movies/b.mp4");
        // The list and the grid sit in different refresh layouts; this one belongs to the list.
        pull((SwipeRefreshLayout) main.findViewById(R.id.pullToRefresh));
        assertEquals(asList("Camera", "Movies"), shown(main));
        assertEquals(2, CommonMethods.getVideoPathList(context).length);

        main.grid_icon.performClick();
        video("Zoo/c.mp4");
        // swipeRefresh is the grid's layout, reached after the switch to the grid.
        pull((SwipeRefreshLayout) main.findViewById(R.id.swipeRefresh));
        assertEquals(asList("Camera", "Movies", "Zoo"), shown(main));
    }

    @Test
    public void tapOnAFolderRowOrCellOpensItsVideos() throws Exception {
        grantVideos();
        String a = video("Camera/a.mp4");
        String b = video("Movies/b.mp4");
        MainActivity main = start();
        shown(main);
        // Row 0 is Camera, as the names are sorted.
        main.recyclerView.getChildAt(0).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(VideoListActivity.class.getName(), opened.intent.getComponent().getClassName());
        // The list row starts the folder for result with code 1, passing only that folder's
        // videos, its name and the portrait flag.
        assertEquals(1, opened.requestCode);
        assertArrayEquals(new String[]{a}, opened.intent.getStringArrayExtra("filePath"));
        assertEquals("Camera", opened.intent.getStringExtra("Folder"));
        assertTrue(opened.intent.getBooleanExtra("isPortrait", false));

        main.grid_icon.performClick();
        shown(main);
        // Cell 1 is Movies; the grid starts the screen through the application context, so the
        // intent is read there, with isGrid and no request code.
        main.gridView.getChildAt(1).performClick();
        Intent cell = shadowOf(context).getNextStartedActivity();
        assertEquals(VideoListActivity.class.getName(), cell.getComponent().getClassName());
        assertArrayEquals(new String[]{b}, cell.getStringArrayExtra("filePath"));
        assertEquals("Movies", cell.getStringExtra("Folder"));
        assertTrue(cell.getBooleanExtra("isGrid", false));
    }

    @Test
    public void theGridHasFourColumnsInLandscapeAndTwoInPortraitOnBothScreens() throws Exception {
        grantVideos();
        String a = video("Camera/a.mp4");
        // Both the folder grid and the video grid are checked under the same orientation changes.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().grid_icon.performClick();
        Intent grid = new Intent(context, VideoListActivity.class).putExtra("filePath", new String[]{a}).putExtra("isGrid", true);
        ActivityController<VideoListActivity> list = Robolectric.buildActivity(VideoListActivity.class, grid).setup();
        GridView[] grids = {main.get().gridView, (GridView) list.get().findViewById(R.id.video_grid)};

        String[] orientations = {"+land", "+port"};
        int[] columns = {4, 2};
        for (int i = 0; i < orientations.length; i++) {
            // Setting the qualifiers and then calling configurationChange on both controllers is
            // what lets each activity see the new orientation.
            RuntimeEnvironment.setQualifiers(orientations[i]);
            main.configurationChange();
            list.configurationChange();
            // Lets the column update posted after the change run before the count is read.
            idle(20);
            for (GridView view : grids) {
                assertEquals(columns[i], view.getNumColumns());
            }
        }
    }
}
