package com.custom.player;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test on a fresh phone whose media store answers from a temporary folder of videos.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {

    @Rule
    public TemporaryFolder videos = new TemporaryFolder();

    Application context;

    @Before
    public void installMediaStore() {
        context = RuntimeEnvironment.getApplication();
        FolderMediaStore.install(videos.getRoot());
    }

    /** The screens keep a static handle until back or destroy; a new test starts with none. */
    @After
    public void forgetOpenScreens() throws Exception {
        for (Class<?> screen : new Class<?>[]{VideoListActivity.class, VideoPlayerActivity.class}) {
            Field instance = screen.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** Copies the sample video stubs/videos/{sample} to {path} in the store and gives its path. */
    String video(String sample, String path) throws Exception {
        File file = new File(videos.getRoot(), path);
        file.getParentFile().mkdirs();
        Files.copy(new File("stubs/videos", sample).toPath(), file.toPath());
        return file.getAbsolutePath();
    }

    String video(String path) throws Exception {
        return video("Camera/beach.mp4", path);
    }

    void grantVideos() {
        shadowOf(context).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO);
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets the main looper run until the condition holds, for work done on other threads. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** A pull on the layout as a finger would make it, and the 1500 ms that the screens wait. */
    static void pull(SwipeRefreshLayout layout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        idle(1500);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static void press(View view) {
        view.setPressed(true);
        view.performClick();
        view.setPressed(false);
    }
}
