/*
 * Opens VideoListActivity with the same extras the folder screen sends and checks the rows it
 * shows as "name duration", in both list and grid. The checks cover durations and thumbnails,
 * search by file name, the grid choice handed back to the folder screen, rescans on pull and on
 * resume, and the list handed to the player on a tap. Most tests go through open and shown. One
 * instead starts from MainActivity, so the real intent and result travel between the two screens.
 */
package com.custom.player;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A folder's videos, VideoListActivity. */
public class VideoListScreenTest extends ScreenTestBase {

    /**
     * Opens the folder as the folder screen does, after its scan of the media store, and lets the
     * rescan that onResume posts 500 ms later pass, as a user would before typing.
     */
    private ActivityController<VideoListActivity> open(String folder, boolean grid, String... paths) {
        CommonMethods.getAllVideos(context);
        // filePath carries the folder's videos, Folder its name, and exactly one of isGrid or
        // isPortrait picks the layout.
        Intent intent = new Intent(context, VideoListActivity.class).putExtra("filePath", paths)
                .putExtra("Folder", folder).putExtra(grid ? "isGrid" : "isPortrait", true);
        ActivityController<VideoListActivity> controller =
                Robolectric.buildActivity(VideoListActivity.class, intent).setup();
        idle(500);
        return controller;
    }

    private static GridView grid(Activity screen) {
        return screen.findViewById(R.id.video_grid);
    }

    private static RecyclerView list(Activity screen) {
        return screen.findViewById(R.id.video_recycler);
    }

    /** Each shown video as "name duration", from top to bottom. */
    static List<String> shown(Activity screen) {
        idle(20);
        // The grid is read when visible, the list otherwise.
        ViewGroup videos = grid(screen).getVisibility() == View.VISIBLE ? grid(screen) : list(screen);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < videos.getChildCount(); i++) {
            // Each laid-out child gives title and duration joined by one space, for example
            // "beach.mp4 00:02".
            rows.add(text(videos.getChildAt(i), R.id.title) + " " + text(videos.getChildAt(i), R.id.time_duration));
        }
        return rows;
    }

    private static void search(VideoListActivity screen, String query) {
        // Opens the search field first, then types the query into it.
        screen.search.performClick();
        ((EditText) screen.findViewById(R.id.search_text)).setText(query);
    }

    @Test
    public void eachVideoShowsItsNameDurationAndThumbnailInListAndGrid() throws Exception {
        String beach = video("Camera/beach.mp4");
        // Copies the Lecture sample into Camera, so both videos share the folder but differ in
        // length.
        String lecture = video("Movies/Lecture.mp4", "Camera/Lecture.mp4");
        // The same folder is opened once as a list and once as a grid, and each must show the same
        // two rows.
        for (boolean grid : new boolean[]{false, true}) {
            VideoListActivity screen = open("Camera", grid, beach, lecture).get();
            assertEquals(asList("beach.mp4 00:02", "Lecture.mp4 01:15"), shown(screen));
            ViewGroup videos = grid ? grid(screen) : list(screen);
            ImageView thumbnail = videos.getChildAt(0).findViewById(R.id.video_thumbnail);
            // Each layout sets a thumbnail drawable on its first child.
            assertNotNull(thumbnail.getDrawable());
        }
    }

    @Test
    public void searchMatchesFileNamesAndCancelRestoresTheFolder() throws Exception {
        String beach = video("Camera/beach.mp4");
        String lecture = video("Movies/Lecture.mp4", "Camera/Lecture.mp4");
        VideoListActivity screen = open("Camera", false, beach, lecture).get();
        // LECT matches Lecture.mp4 by file name ignoring case; the folder name Camera plays no
        // part.
        search(screen, "LECT");
        waitFor(() -> shown(screen).equals(asList("Lecture.mp4 01:15")));
        // Cancel brings back both videos and the menu bar.
        screen.cancel.performClick();
        assertEquals(2, shown(screen).size());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.menu_container).getVisibility());
    }

    @Test
    public void switchingToTheGridIsHandedBackToTheFolderScreen() throws Exception {
        grantVideos();
        video("Camera/a.mp4");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FolderScreenTest.shown(main);
        // Uses the intent that the folder screen sends for its first row, so the list screen opens
        // in the portrait list.
        main.recyclerView.getChildAt(0).performClick();
        Intent opened = shadowOf(main).getNextStartedActivityForResult().intent;
        VideoListActivity screen = Robolectric.buildActivity(VideoListActivity.class, opened).setup().get();
        assertEquals(View.VISIBLE, list(screen).getVisibility());

        // The switch shows the grid and hides the list, with the same single row.
        press(screen.grid_icon);
        assertEquals(View.VISIBLE, grid(screen).getVisibility());
        assertEquals(View.GONE, list(screen).getVisibility());
        assertEquals(asList("a.mp4 00:02"), shown(screen));
        screen.onBackPressed();
        ShadowActivity back = shadowOf(screen);
        // Back returns OK with GridResult true and PortraitResult false; the defaults passed,
        // false and true, make each check fail if its extra is missing.
        assertEquals(Activity.RESULT_OK, back.getResultCode());
        assertTrue(back.getResultIntent().getBooleanExtra("GridResult", false));
        assertFalse(back.getResultIntent().getBooleanExtra("PortraitResult", true));

        // Added before the result arrives, so seeing Zoo shows that the result makes the folder
        // screen rescan as well as switch to the grid.
        video("Zoo/z.mp4");
        shadowOf(main).receiveResult(opened, back.getResultCode(), back.getResultIntent());
        assertEquals(View.VISIBLE, main.gridView.getVisibility());
        assertEquals(asList("Camera", "Zoo"), FolderScreenTest.shown(main));
    }

    @Test
    public void pullToRefreshAndResumeRescanTheFolder() throws Exception {
        String a = video("Camera/a.mp4");
        video("Movies/m.mp4");
        ActivityController<VideoListActivity> controller = open("Camera", false, a);
        VideoListActivity screen = controller.get();
        video("Camera/b.mp4");
        // The pull rescans the store for this folder, so b appears and the Movies video stays out.
        pull((SwipeRefreshLayout) screen.findViewById(R.id.pullToRefresh));
        assertEquals(asList("a.mp4 00:02", "b.mp4 00:02"), shown(screen));

        press(screen.grid_icon);
        video("Camera/c.mp4");
        // The grid has its own refresh layout, which finds c as well.
        pull((SwipeRefreshLayout) screen.findViewById(R.id.swipeRefresh));
        assertEquals(3, shown(screen).size());

        // Deleting a, then pausing and resuming with 500 ms for the posted rescan, drops it from
        // the grid.
        assertTrue(new File(a).delete());
        controller.pause().resume();
        idle(500);
        assertEquals(asList("b.mp4 00:02", "c.mp4 00:02"), shown(screen));
    }

    @Test
    public void aTapPlaysTheShownVideoEvenAfterASearchInTheGrid() throws Exception {
        String beach = video("Camera/beach.mp4");
        String lecture = video("Movies/Lecture.mp4", "Camera/Lecture.mp4");
        VideoListActivity screen = open("Camera", false, beach, lecture).get();
        shown(screen);
        // Row 1 is lecture; the intent carries every shown file, the tapped index and that file's
        // path.
        list(screen).getChildAt(1).performClick();
        Intent play = shadowOf(context).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertArrayEquals(new String[]{beach, lecture}, play.getStringArrayExtra("files"));
        assertEquals(1, play.getIntExtra("position", -1));
        assertEquals(lecture, play.getStringExtra("filePath"));

        press(screen.grid_icon);
        search(screen, "lect");
        waitFor(() -> shown(screen).size() == 1);
        // Clicks through the GridView's item listener, as a cell tap would.
        grid(screen).performItemClick(grid(screen).getChildAt(0), 0, 0);
        play = shadowOf(context).getNextStartedActivity();
        // After the search only lecture is shown, so it is the whole list and its index is 0.
        assertArrayEquals(new String[]{lecture}, play.getStringArrayExtra("files"));
        assertEquals(0, play.getIntExtra("position", -1));
        assertEquals(lecture, play.getStringExtra("filePath"));
    }
}
