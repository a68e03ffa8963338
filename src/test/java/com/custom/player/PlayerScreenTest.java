/*
 * Drives VideoPlayerActivity with Robolectric's VideoView shadow in place of a decoder. Tests set
 * the duration, fire the prepared and completion listeners themselves, and read back the path,
 * position and playing state that the shadow records. Each test starts the player through play,
 * with the same extras the video list sends. The checks cover the seek bar and time labels, play
 * and pause across pause and resume, ten-second jumps, volume, orientation, automatic advance to
 * the next file, the controls that hide themselves, picture in picture, a restored position and
 * the polling thread that must end with the activity.
 */
package com.custom.player;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The player, VideoPlayerActivity. Robolectric's VideoView stands for the decoder. */
public class PlayerScreenTest extends ScreenTestBase {

    /** Starts the player as the video list does. */
    private ActivityController<VideoPlayerActivity> play(int position, String... files) {
        // files is the whole list, position the index to play and filePath that file, so
        // files[position] and filePath agree; a position outside files throws here.
        Intent intent = new Intent(context, VideoPlayerActivity.class).putExtra("files", files)
                .putExtra("position", position).putExtra("filePath", files[position]);
        return Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
    }

    private static String shown(VideoPlayerActivity player, int id) {
        // Looks the label up from the decor view, so any view in the window can be read.
        return text(player.getWindow().getDecorView(), id);
    }

    private static int visibility(VideoPlayerActivity player, int id) {
        return player.findViewById(id).getVisibility();
    }

    @Test
    public void playsTheChosenFileAndTheSeekBarAndTimesFollowPlayback() throws Exception {
        String a = video("Camera/a.mp4");
        String b = video("Camera/b.mp4");
        VideoPlayerActivity player = play(1, a, b).get();
        // The shadow records the path handed to the VideoView, which shows that position 1 picked
        // b.
        ShadowVideoView decoder = shadowOf(player.videoView);
        assertEquals(b, decoder.getVideoPath());
        assertEquals("b.mp4", shown(player, R.id.video_name));

        decoder.setDuration(75000);
        // A null player is enough here; once prepared, the seek bar takes the 75000 ms duration as
        // its maximum.
        decoder.getOnPreparedListener().onPrepared(null);
        assertEquals(75000, player.seekBar.getMax());
        player.videoView.seekTo(5000);
        // The labels are updated from a polling thread, so the start time is awaited: 5000 ms
        // reads 00:05.
        waitFor(() -> shown(player, R.id.start_time).equals("00:05"));
        // The end label counts down what is left: 75000 - 5000 = 70000 ms, which reads 01:10.
        assertEquals("01:10", shown(player, R.id.end_time));
        assertEquals(5000, player.seekBar.getProgress());
    }

    @Test
    public void playAndPauseAndTheStateIsKeptOverPauseAndResume() throws Exception {
        ActivityController<VideoPlayerActivity> controller = play(0, video("Camera/a.mp4"));
        VideoPlayerActivity player = controller.get();
        // Playback starts on its own once setup ends.
        assertTrue(player.videoView.isPlaying());

        player.pause.performClick();
        assertFalse(player.videoView.isPlaying());
        assertEquals(View.VISIBLE, player.play.getVisibility());
        assertEquals(View.INVISIBLE, player.pause.getVisibility());
        // Seeking while paused sets the position that pause then saves.
        player.videoView.seekTo(7000);
        controller.pause().resume();
        // The paused state and the 7000 ms position are read back through the context, and resume
        // restores the position without restarting playback.
        assertFalse(player.getPlayingState(context));
        assertEquals(7000, player.getStopPosition(context));
        assertFalse(player.videoView.isPlaying());
        assertEquals(7000, player.videoView.getCurrentPosition());

        // press keeps the button in the pressed state for the length of the click, as a finger
        // would.
        press(player.play);
        assertTrue(player.videoView.isPlaying());
        assertTrue(player.getPlayingState(context));
        assertEquals(View.VISIBLE, player.pause.getVisibility());
        // A pause and resume taken while playing comes back playing at the same 7000 ms.
        controller.pause().resume();
        assertTrue(player.videoView.isPlaying());
        assertEquals(7000, player.videoView.getCurrentPosition());
    }

    @Test
    public void forwardAndBackJumpTenSecondsAndDraggingTheSeekBarSeeks() throws Exception {
        VideoPlayerActivity player = play(0, video("Camera/a.mp4")).get();
        shadowOf(player.videoView).setDuration(75000);
        // Prepares a 75000 ms video so that jumps from 20000 ms stay inside it.
        shadowOf(player.videoView).getOnPreparedListener().onPrepared(null);
        player.videoView.seekTo(20000);
        // Forward adds 10000 ms, so 20000 becomes 30000, and back takes it off again.
        player.findViewById(R.id.forward).performClick();
        assertEquals(30000, player.videoView.getCurrentPosition());
        player.findViewById(R.id.back).performClick();
        assertEquals(20000, player.videoView.getCurrentPosition());

        // The listener is taken from the shadow and called in the order a drag would call it:
        // start, a change marked as from the user, then stop.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(player.seekBar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(player.seekBar);
        drag.onProgressChanged(player.seekBar, 42000, true);
        drag.onStopTrackingTouch(player.seekBar);
        // The seek lands at the dragged 42000 ms once the drag ends.
        assertEquals(42000, player.videoView.getCurrentPosition());
    }

    @Test
    public void theVolumeButtonShowsTheBarThatSetsTheMusicVolume() throws Exception {
        VideoPlayerActivity player = play(0, video("Camera/a.mp4")).get();
        AudioManager audio = (AudioManager) context.getSystemService(AudioManager.class);
        // The bar stays hidden until the volume button is tapped.
        assertEquals(View.GONE, player.volumeBar.getVisibility());
        player.findViewById(R.id.volume).performClick();
        assertEquals(View.VISIBLE, player.volumeBar.getVisibility());
        // Picks a level other than the current one, 3 if it is 2 and 2 otherwise, so a change in
        // the music stream can only come from the bar.
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC) == 2 ? 3 : 2;
        player.volumeBar.setProgress(volume);
        assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void theFullScreenButtonSwitchesOrientationAndIcon() throws Exception {
        VideoPlayerActivity player = play(0, video("Camera/a.mp4")).get();
        ImageView fullScreen = player.findViewById(R.id.full_screen);
        // The first tap asks for landscape and sets the ic_full_screen icon; the second goes back
        // to portrait and ic_portrait.
        fullScreen.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        assertEquals(R.drawable.ic_full_screen, shadowOf(fullScreen.getDrawable()).getCreatedFromResId());
        fullScreen.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
        assertEquals(R.drawable.ic_portrait, shadowOf(fullScreen.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theNextVideoPlaysAtTheEndAndAfterTheLastThePlayButtonShows() throws Exception {
        String a = video("Camera/a.mp4");
        String b = video("Camera/b.mp4");
        VideoPlayerActivity player = play(0, a, b).get();
        ShadowVideoView decoder = shadowOf(player.videoView);
        // Completion of a, with b next in the list, loads b, shows its name and plays it.
        decoder.getOnCompletionListener().onCompletion(null);
        assertEquals(b, decoder.getVideoPath());
        assertEquals("b.mp4", shown(player, R.id.video_name));
        assertTrue(player.videoView.isPlaying());

        // Stopping first lets the last check see that playback is not resumed: completion on the
        // last file keeps b and shows the play button in place of pause.
        player.videoView.stopPlayback();
        decoder.getOnCompletionListener().onCompletion(null);
        assertEquals(b, decoder.getVideoPath());
        assertEquals(View.VISIBLE, player.play.getVisibility());
        assertEquals(View.INVISIBLE, player.pause.getVisibility());
    }

    @Test
    public void aTapShowsTheControlsThatHideAfterThreeSecondsWhilePlaying() throws Exception {
        VideoPlayerActivity player = play(0, video("Camera/a.mp4")).get();
        View video = player.findViewById(R.id.video_layout);
        // The controls start hidden.
        assertEquals(View.GONE, visibility(player, R.id.bottom_container));
        video.performClick();
        assertEquals(View.VISIBLE, visibility(player, R.id.bottom_container));
        assertEquals(View.VISIBLE, visibility(player, R.id.venue_container));
        // While playing, both containers hide again after 3000 ms.
        idle(3000);
        assertEquals(View.GONE, visibility(player, R.id.bottom_container));
        assertEquals(View.GONE, visibility(player, R.id.venue_container));

        // Once paused, one tap leaves the controls hidden and the next shows them, and without
        // playback they are still shown after 3000 ms.
        player.pause.performClick();
        video.performClick();
        assertEquals(View.GONE, visibility(player, R.id.bottom_container));
        video.performClick();
        idle(3000);
        assertEquals(View.VISIBLE, visibility(player, R.id.bottom_container));
    }

    @Test
    public void leavingThePlayerEntersPictureInPictureWhereItPlaysOnWithTheControlsHidden() throws Exception {
        ActivityController<VideoPlayerActivity> controller = play(0, video("Camera/a.mp4"));
        VideoPlayerActivity player = controller.get();
        player.findViewById(R.id.video_layout).performClick();
        assertEquals(View.VISIBLE, visibility(player, R.id.bottom_container));
        // Pausing the activity is where it enters picture in picture, and the video keeps playing.
        controller.pause();
        assertTrue(player.isInPictureInPictureMode());
        assertTrue(player.videoView.isPlaying());
        // The system tells the activity once its window is pinned; Robolectric leaves that to us.
        player.onPictureInPictureModeChanged(true, player.getResources().getConfiguration());
        assertEquals(View.GONE, visibility(player, R.id.bottom_container));
        assertEquals(View.GONE, visibility(player, R.id.venue_container));

        // A seek made in the small window is kept when the mode ends and the activity resumes, and
        // playback goes on.
        player.videoView.seekTo(9000);
        player.onPictureInPictureModeChanged(false, player.getResources().getConfiguration());
        controller.resume();
        assertEquals(9000, player.videoView.getCurrentPosition());
        assertTrue(player.videoView.isPlaying());
    }

    @Test
    public void aRecreatedPlayerGoesOnWhereItStoppedAndANewOneStartsAtTheBeginning() throws Exception {
        String a = video("Camera/a.mp4");
        ActivityController<VideoPlayerActivity> controller = play(0, a);
        controller.get().videoView.seekTo(7000);
        // recreate keeps the same intent and the 7000 ms position survives into the new instance;
        // a player started afresh with the same file begins at 0.
        controller.recreate();
        assertEquals(7000, controller.get().videoView.getCurrentPosition());
        assertEquals(0, play(0, a).get().videoView.getCurrentPosition());
    }

    @Test
    public void aFileStartedWithoutItsListIsPlayedAlone() throws Exception {
        String a = video("Camera/a.mp4");
        // Only filePath is sent, with no files or position, yet the player still loads and names
        // that file.
        Intent intent = new Intent(context, VideoPlayerActivity.class).putExtra("filePath", a);
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        assertEquals(a, shadowOf(player.videoView).getVideoPath());
        assertEquals("a.mp4", shown(player, R.id.video_name));
    }

    @Test
    public void aDestroyedPlayerStopsPollingAndNoLongerKeepsAnotherFromOpening() throws Exception {
        // Records the threads alive before the player starts, so only threads started afterwards
        // are counted.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<VideoPlayerActivity> controller = play(0, video("Camera/a.mp4"));
        List<Thread> polling = new ArrayList<>();
        waitFor(() -> {
            polling.clear();
            for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
                for (StackTraceElement frame : thread.getValue()) {
                    // A frame from a nested class of the player, whose name starts with the
                    // activity name and $, marks a thread that runs player code; each matching
                    // frame adds its thread once.
                    if (!before.contains(thread.getKey()) && frame.getClassName().startsWith(VideoPlayerActivity.class.getName() + "$")) {
                        polling.add(thread.getKey());
                    }
                }
            }
            // Exactly one entry is expected, that is, one such thread with one such frame.
            return polling.size() == 1;
        });
        controller.pause().stop().destroy();
        // After destroy the recorded thread must end, and getInstance must then give null.
        waitFor(() -> !polling.get(0).isAlive());
        assertNull(VideoPlayerActivity.getInstance());
    }
}
