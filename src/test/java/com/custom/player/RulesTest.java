/*
 * Checks the rules under the screens one at a time, mostly without starting a screen. These cover
 * how the media query orders and matches videos and copes with a refused query, what the path
 * cache gives back, and how folder names are sorted and deduplicated. They also cover how each
 * adapter filters and how durations are formatted in rows, cells and the player. Filters finish
 * off the main thread, so those checks poll through waitFor, and adapters are watched for
 * row-change notices, which binding must not send.
 */
package com.custom.player;

import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.View;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowVideoView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The rules that the screens rest on: durations, folder matching, searches, the path cache and the media query. */
public class RulesTest extends ScreenTestBase {

    private static void filter(String query, Filterable... adapters) {
        for (Filterable adapter : adapters) {
            // Each adapter gets the same query, so the list and grid versions are held to one
            // rule.
            adapter.getFilter().filter(query);
        }
    }

    /** Counts the row changes that the adapter announces; binding a row must announce none. */
    private static int[] watchChanges(RecyclerView.Adapter<?> adapter) {
        // A one-element array lets the anonymous observer raise a count that the test can read
        // afterwards.
        int[] changes = {0};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                // Only range changes are counted; other notices, such as a full data change, do
                // not add to it.
                changes[0]++;
            }
        });
        return changes;
    }

    @Test
    public void videosAreOrderedByFileNameAndMatchedByTheirDirectFolder() throws Exception {
        String movie = video("a/movie.mp4");
        String clip = video("b/Clip.mp4");
        String apple = video("a/apple.mp4");
        // Ordered by file name ignoring case, so apple, Clip and movie, whatever their folders or
        // the order in which they were added.
        assertArrayEquals(new String[]{apple, clip, movie}, CommonMethods.getAllVideos(context));

        String[] paths = {"/x/Camera/b.mp4", "/y/camera/A.mp4", "/x/Camera/sub/c.mp4", "/z/Other/d.mp4"};
        // Only paths whose direct parent matches Camera ignoring case are kept, so sub/c.mp4 and
        // Other drop out, and A.mp4 comes before b.mp4 by file name.
        assertArrayEquals(new String[]{"/y/camera/A.mp4", "/x/Camera/b.mp4"},
                CommonMethods.getAllVideoPath(context, "Camera", paths));
    }

    @Test
    public void aMediaStoreThatRefusesTheQueryGivesNoVideos() {
        // Replaces the store with one that refuses every query.
        ShadowContentResolver.registerProviderInternal("media", new FolderMediaStore() {
            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
                throw new SecurityException("Permission Denial: reading the media store");
            }
        });
        // The refusal gives an empty array rather than an exception.
        assertEquals(0, CommonMethods.getAllVideos(context).length);
    }

    @Test
    public void theCacheGivesBackWhatWasSavedAndNothingCachedIsEmpty() {
        // With nothing saved the cache gives an empty array, not null.
        assertEquals(0, CommonMethods.getVideoPathList(context).length);
        String[] paths = {"/a/Camera/x.mp4", "/b/Movies/y.mp4"};
        CommonMethods.setVideoPathList(context, paths);
        assertArrayEquals(paths, CommonMethods.getVideoPathList(context));
    }

    @Test
    public void folderNamesAreSortedIgnoringCaseAndOnlyExactDuplicatesGo() {
        // Built but not set up, since only getFoldernames is called on it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).get();
        String[] paths = {"/a/camera/1.mp4", "/b/Camera/2.mp4", "/c/Camera/3.mp4", "/d/beta/4.mp4"};
        // The sort ignores case, so beta comes first; camera and Camera both stay since they
        // differ in case, in the order of the paths, and only the second Camera goes.
        assertEquals(asList("beta", "camera", "Camera"), main.getFoldernames(context, paths));
    }

    @Test
    public void folderFiltersMatchPartsOfNamesIgnoringCaseAndABlankQueryRestoresAll() throws Exception {
        ArrayList<String> folders = new ArrayList<>(asList("Camera", "Movies", "camRoll"));
        FolderAdapter list = new FolderAdapter(context, folders, new String[0]);
        FolderGridAdapter grid = new FolderGridAdapter(context, folders, new String[0]);
        // Parts of names match ignoring case: CAM finds Camera and camRoll but not Movies.
        filter("CAM", list, grid);
        waitFor(() -> list.getItemCount() == 2 && grid.getCount() == 2);
        // A query of spaces counts as blank and brings all three back.
        filter("  ", list, grid);
        waitFor(() -> list.getItemCount() == 3 && grid.getCount() == 3);
    }

    @Test
    public void videoFiltersMatchFileNamesNotFoldersIgnoringCaseAndABlankQueryRestoresAll() throws Exception {
        String[] paths = {"/x/Trip/beach.mp4", "/x/Trip/Lecture.mp4"};
        VideoAdapter list = new VideoAdapter(context, paths);
        VideoGridViewAdapter grid = new VideoGridViewAdapter(context, paths);
        // trip occurs only in the folder, so nothing matches; only file names are searched.
        filter("trip", list, grid);
        waitFor(() -> list.getItemCount() == 0 && grid.getCount() == 0);
        filter("LECT", list, grid);
        waitFor(() -> list.getItemCount() == 1 && grid.getCount() == 1);
        // The grid's path array holds just the matching file after filtering.
        assertEquals("/x/Trip/Lecture.mp4", grid.filePaths[0]);
        filter(" ", list, grid);
        waitFor(() -> list.getItemCount() == 2 && grid.getCount() == 2);
    }

    @Test
    public void durationsShowHoursOnlyPastAnHourBesideThePlaceholderThumbnail() throws Exception {
        String[] paths = {"/x/long.mp4", "/x/short.mp4"};
        // 3725000 ms is 1 h 2 min 5 s and shows with hours as 01:02:05; 65000 ms is 1 min 5 s and
        // shows as 01:05 with no hour part.
        ShadowMediaMetadataRetriever.addMetadata(paths[0], MediaMetadataRetriever.METADATA_KEY_DURATION, "3725000");
        ShadowMediaMetadataRetriever.addMetadata(paths[1], MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
        // The player gives an activity context for inflating rows, and its VideoView serves the
        // last check.
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class,
                new Intent().putExtra("files", paths)).setup().get();
        FrameLayout parent = new FrameLayout(player);
        VideoAdapter list = new VideoAdapter(context, paths);
        VideoGridViewAdapter grid = new VideoGridViewAdapter(context, paths);
        int[] changes = watchChanges(list);
        for (int i = 0; i < paths.length; i++) {
            VideoAdapter.MyViewHolder row = list.onCreateViewHolder(parent, 0);
            list.onBindViewHolder(row, i);
            View cell = grid.getView(i, null, parent);
            String expected = i == 0 ? "01:02:05" : "01:05";
            assertEquals(expected, text(row.itemView, R.id.time_duration));
            assertEquals(expected, text(cell, R.id.time_duration));
            for (View video : new View[]{row.itemView, cell}) {
                ImageView thumbnail = video.findViewById(R.id.video_thumbnail);
                // Both layouts show the same placeholder drawable in place of a frame from the
                // file.
                assertEquals(R.drawable.ic_play_circle_filled, shadowOf(thumbnail.getDrawable()).getCreatedFromResId());
            }
        }
        // Binding both rows sent no row-change notice.
        assertEquals(0, changes[0]);

        ShadowVideoView decoder = shadowOf(player.videoView);
        decoder.setDuration(3725000);
        player.videoView.seekTo(65000);
        // Seeking to 65000 ms in a 3725000 ms video shows 01:05 elapsed; the 3660000 ms left is
        // exactly 1 h 1 min and reads 01:01:00.
        waitFor(() -> text(player.findViewById(R.id.video_layout), R.id.start_time).equals("01:05"));
        assertEquals("01:01:00", text(player.findViewById(R.id.video_layout), R.id.end_time));
    }

    @Test
    public void theDurationListShowsTheShownFilesAndASecondSearchStillSearchesThemAll() throws Exception {
        LinkedHashMap<String, String> durations = new LinkedHashMap<>();
        durations.put("/x/apple.mp4", "00:05");
        durations.put("/x/banana.mp4", "01:00");
        durations.put("/x/cherry.mp4", "02:00");
        // Keys are paths and values already formatted durations; the LinkedHashMap keeps their
        // order.
        VideoHashAdapter adapter = new VideoHashAdapter(context, durations);
        int[] changes = watchChanges(adapter);
        VideoHashAdapter.MyViewHolder row = adapter.onCreateViewHolder(
                new FrameLayout(Robolectric.buildActivity(VideoListActivity.class).get()), 0);
        filter("cherry", adapter);
        waitFor(() -> adapter.getItemCount() == 1);
        adapter.onBindViewHolder(row, 0);
        assertEquals("cherry.mp4 02:00", text(row.itemView, R.id.title) + " " + text(row.itemView, R.id.time_duration));
        // Among all three files AN matches only banana; run over the cherry result alone, the
        // search would find nothing.
        filter("AN", adapter);
        waitFor(() -> adapter.getItemCount() == 1);
        adapter.onBindViewHolder(row, 0);
        assertEquals("banana.mp4 01:00", text(row.itemView, R.id.title) + " " + text(row.itemView, R.id.time_duration));
        // The rebinds after each filter announce no row changes.
        assertEquals(0, changes[0]);
    }
}
