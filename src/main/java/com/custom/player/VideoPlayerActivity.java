/*
 * Plays one local video file, or a list of them one after another, in a full-screen VideoView with
 * overlay controls that hide themselves, and asks for picture-in-picture each time it pauses.
 * onCreate reads the paths and start index from the intent, wires every control, and starts a
 * thread that sends the playback position each second to handler, which moves the seek bar and
 * time labels. The play or pause state and the last position live in SharedPreferences: onCreate
 * and the play and pause buttons write them, onPause and picture-in-picture changes save the
 * position, and onResume reads both back. Control visibility is shared state, kept in
 * isBottomVisible, isPauseClicked and mStartTracking, which the tap handler, the delayed hide
 * runnables and the seek bar listener all check.
 */
package com.custom.player;

import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Icon;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Rational;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

public class VideoPlayerActivity extends AppCompatActivity {
    private RelativeLayout relativeLayout;
    String filePath;
    VideoView videoView;
    ImageView play, pause;
    SeekBar seekBar, volumeBar;
    private RelativeLayout seekBarContainer;
    private boolean isPortrait = false;
    private boolean isFirstClick = false;
    /**
     * True while the bottom and venue containers are shown; onCreate sets it false as it hides
     * them.
     */
    private boolean isBottomVisible = true;
    private boolean isClicked = false;
    private boolean seekBarPressed = false;
    private boolean isPlaying = false;
    /**
     * Set by the pause button, or by onResume when the saved state is paused; while it is true,
     * the delayed hides leave the controls on screen.
     */
    private boolean isPauseClicked = false;
    /**
     * Set in onCreate and onResume, cleared in onBackPressed and onDestroy.
     */
    private static VideoPlayerActivity instance;
    private static final String ACTION_MEDIA_CONTROL = "media_control";
    private static final String EXTRA_CONTROL_TYPE = "control_type";
    private static final int CONTROL_TYPE_PLAY = 1;
    private static final int CONTROL_TYPE_PAUSE = 2;
    private static final int REQUEST_PLAY = 1;
    private static final int REQUEST_PAUSE = 2;
    private static final int REQUEST_INFO = 3;
    private PictureInPictureParams.Builder mPictureInPictureParamsBuilder;
    private RelativeLayout bottomContainer;
    private ImageView fullScreen, volume, portrait,
            forward, back;
    private TextView start_time, end_time, video_name;
    private AudioManager audioManager;
    private int volumeLevel;
    /**
     * The playlist; a single "filePath" extra becomes a one-item array.
     */
    private String[] filePaths;
    /**
     * position indexes filePaths, stopPosition is in milliseconds, and seekCount counts seek bar
     * changes made by the user.
     */
    private int position, stopPosition, seekCount = 0;
    private RelativeLayout venueContainer;
    private View decorView;
    /**
     * True only between the start and end of a seek bar drag.
     */
    private boolean mStartTracking = false;
    private static final String TAG = "VideoPlayerActivity";

    /**
     * Returns the activity last created or resumed, or null after back was pressed or once it is
     * destroyed, for example when its picture-in-picture window is closed.
     */
    public static VideoPlayerActivity getInstance() {
        return instance;
    }

    /**
     * Handler() takes the looper of the thread that creates it, here the main thread, so these
     * view updates run on the UI thread. msg.what holds the position in ms: at 65,000 of a 200,000
     * ms video, start shows 01:05 and end shows 02:15.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            seekBarPressed = true;
            int curV = msg.what;
            seekBar.setProgress(curV);
            String curTime = createTimelabel(curV);
            start_time.setText(curTime);
            int remainingTime = videoView.getDuration() - curV;
            String remainingTimeLabel = createTimelabel(remainingTime);
            end_time.setText(remainingTimeLabel);
        }

    };

    /**
     * Gives mm:ss, or hh:mm:ss from one hour up; minutes wrap at 60 and hours at 24. Example:
     * 3,725,000 ms is 3725 s, so hrs 1, min 2, sec 5, giving 01:02:05. Integer division drops the
     * remainder, so 999 ms shows 00:00.
     */
    private String createTimelabel(int time) {
        String timelabel = "";
        long min = time / 1000 / 60 % 60;
        long sec = time / 1000 % 60;
        long hrs = ((time / 1000) / 3600) % 24;
        if (hrs > 0){
            timelabel = String.format("%02d:%02d:%02d", hrs, min, sec);
        } else {
            timelabel = String.format("%02d:%02d", min, sec);
        }
        return timelabel;
    }

    /**
     * Main-thread handler on which hideBottomContainer schedules its delayed hide.
     */
    Handler mHandler = new Handler();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature has to be requested before setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.video_player_activity);
        instance = this;
        decorView = getWindow().getDecorView();
        relativeLayout = findViewById(R.id.video_layout);
        videoView = findViewById(R.id.video_player);
        seekBar = findViewById(R.id.seekBar);
        seekBarContainer = findViewById(R.id.seekBar_Container);
        volumeBar = findViewById(R.id.volumeBar);
        bottomContainer = findViewById(R.id.bottom_container);
        venueContainer = findViewById(R.id.venue_container);
        // Controls start hidden; a tap on the video shows them.
        isBottomVisible = false;
        bottomContainer.setVisibility(View.GONE);
        venueContainer.setVisibility(View.GONE);
        if (volumeBar.getVisibility() == View.VISIBLE) {
            volumeBar.setVisibility(View.GONE);
        }

        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int i) {
                // A value of 0 means the system bars came back, so the immersive flags are applied
                // again.
                if (i == 0) {
                    decorView.setSystemUiVisibility(hideSystembars());
                }

            }
        });
        relativeLayout.setOnClickListener(v -> handleVisibility());

        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // The bar's range is the music stream's own step count, so its progress is the volume
        // index itself.
        volumeBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        volumeLevel = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        play = findViewById(R.id.play);
        pause = findViewById(R.id.pause);
        volume = findViewById(R.id.volume);
        forward = findViewById(R.id.forward);
        back = findViewById(R.id.back);
        fullScreen = findViewById(R.id.full_screen);
        portrait = findViewById(R.id.portrait);
        volume.setOnClickListener(v -> {
            if (volumeBar.getVisibility() == View.GONE) {
                isFirstClick = false;
                volumeBar.setVisibility(View.VISIBLE);
            } else {
                isFirstClick = true;
                volumeBar.setVisibility(View.GONE);
            }
        });
        fullScreen.setOnClickListener(v -> {
            // This reads the requested orientation, not the current one, so any request other than
            // landscape, including none, switches to landscape.
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                fullScreen.setImageResource(R.drawable.ic_portrait);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                fullScreen.setImageResource(R.drawable.ic_full_screen);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        });

        forward.setOnClickListener(v -> {
            // Skips 10 s, e.g. from 30,000 ms to 40,000 ms. The seek bar gets the position read
            // again after seekTo, plus another 10 s.
            videoView.seekTo(videoView.getCurrentPosition() + 10000);
            seekBar.setProgress(videoView.getCurrentPosition() + 10000);
        });

        back.setOnClickListener(v -> {
            // Near the start the target goes below zero, e.g. 4,000 ms gives -6,000.
            videoView.seekTo(videoView.getCurrentPosition() - 10000);
            seekBar.setProgress(videoView.getCurrentPosition() - 10000);
        });
        start_time = findViewById(R.id.start_time);
        end_time = findViewById(R.id.end_time);
        video_name = findViewById(R.id.video_name);
        // A new player starts its video at the beginning; a recreated one goes on from the stop
        // position that onResume reads back.
        if (savedInstanceState == null) {
            setStopPosition(getApplicationContext(), 0);
        }
        try {
            // Any of the three extras stores the playing state as true, so onResume starts
            // playback. "files" replaces a list built from "filePath", and "position" defaults to
            // 0.
            if (getIntent().hasExtra("filePath")) {
                isPlaying = true;
                setPlayingState(getApplicationContext(), isPlaying);
                filePath = getIntent().getStringExtra("filePath");
                filePaths = new String[]{filePath};
            }
            if (getIntent().hasExtra("files")) {
                isPlaying = true;
                setPlayingState(getApplicationContext(), isPlaying);
                filePaths = getIntent().getStringArrayExtra("files");
            }
            if (getIntent().hasExtra("position")) {
                isPlaying = true;
                setPlayingState(getApplicationContext(), isPlaying);
                position = getIntent().getIntExtra("position", 0);
            }

            // Clears the pause flag so auto-hide can run again, then lets handleVisibility decide
            // whether to start the hide timer.
            play.setOnClickListener(v -> {
                isPlaying = true;
                isPauseClicked = false;
                setPlayingState(getApplicationContext(), isPlaying);
                play.setVisibility(View.INVISIBLE);
                pause.setVisibility(View.VISIBLE);
                videoView.start();
                mHandler.removeCallbacks(hideBottomContainer);
                handleVisibility();
            });

            // Pausing shows the controls and sets isPauseClicked, so no pending hide removes them.
            pause.setOnClickListener(v -> {
                isPlaying = false;
                isPauseClicked = true;
                setPlayingState(getApplicationContext(), isPlaying);
                pause.setVisibility(View.INVISIBLE);
                play.setVisibility(View.VISIBLE);
                isBottomVisible = true;
                bottomContainer.setVisibility(View.VISIBLE);
                venueContainer.setVisibility(View.VISIBLE);
                videoView.pause();

            });
            MediaController mediaController = new MediaController(this);
            mediaController.setAnchorView(videoView);
            // Requires a position inside the bounds of "files", or of the single "filePath" when
            // "files" is absent. Otherwise this throws, the catch below swallows it, and none of
            // the listeners after this line are attached.
            videoView.setVideoPath(filePaths[position]);
            video_name.setText(new File(filePaths[position]).getName());
            // Once prepared, the bar's maximum is the duration in ms, so seek bar progress equals
            // the playback position.
            videoView.setOnPreparedListener(mediaPlayer -> {
                seekBar.setMax(videoView.getDuration());
                // Setting the progress fires the volume listener, which applies volumeLevel to the
                // stream.
                volumeBar.setProgress(volumeLevel);
            });
            volumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Runs for code changes as well as drags. Flags 0 means no system volume panel
                    // is shown.
                    volumeLevel = progress;
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volumeLevel, 0);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                    // The volume bar hides as soon as a drag on it ends.
                    isFirstClick = false;
                    volumeBar.setVisibility(View.GONE);

                }
            });
            videoView.setOnCompletionListener(mediaPlay -> {
                // Plays the next file in the list. Example: with three files and position 2, 3 < 3
                // is false, so the play button is shown again.
                if (position + 1 < filePaths.length) {
                    position = position + 1;
                    videoView.setVideoPath(filePaths[position]);
                    video_name.setText(new File(filePaths[position]).getName());
                    videoView.start();
                } else if (!videoView.isPlaying()) {
                    pause.setVisibility(View.INVISIBLE);
                    play.setVisibility(View.VISIBLE);
                }
            });

            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only drags seek; the setProgress calls made by handler each second arrive
                    // with fromUser false and so do not seek the video.
                    if (fromUser) {
                        videoView.seekTo(progress);
                        seekBar.setProgress(progress);
                        seekCount++;
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    // While dragging, the controls stay shown and the flags stop any hide from
                    // running.
                    mHandler.removeCallbacks(hideBottomContainer);
                    mStartTracking = true;
                    seekBarPressed = true;
                    isBottomVisible = true;
                    bottomContainer.setVisibility(View.VISIBLE);
                    venueContainer.setVisibility(View.VISIBLE);

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    mHandler.removeCallbacks(hideBottomContainer);
                    seekBarPressed = false;
                    mStartTracking = false;
                    // Posted on handler rather than mHandler. It hides the controls 3 s after the
                    // drag ends, unless the user has paused or is dragging again by then.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isPauseClicked || mStartTracking) {
                                return;
                            }

                            isBottomVisible = false;
                            bottomContainer.setVisibility(View.GONE);
                            venueContainer.setVisibility(View.GONE);
                            if (volumeBar.getVisibility() == View.VISIBLE) {
                                volumeBar.setVisibility(View.GONE);
                            }
                        }
                    }, 3000);


                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }


        // Posts the current playback position to the UI handler once per second, until the
        // activity is destroyed
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (videoView != null && !isDestroyed()) {
                    try {
                        final Message msg = new Message();
                        int count = videoView.getCurrentPosition();
                        msg.what = count;
                        handler.sendMessage(msg);
                        // The one-second sleep sets how often the seek bar and labels move.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();

                    }
                }
            }
        }).start();

    }

    /**
     * Called directly with run(), not posted. Each call queues a new hide for 3 s later on
     * mHandler, which checks the flags again when it fires, so a pause or drag in that time keeps
     * the controls on screen.
     */
    private Runnable hideBottomContainer = new Runnable() {
        @Override
        public void run() {

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isBottomVisible && !isPauseClicked && !mStartTracking) {
                        isBottomVisible = false;
                        bottomContainer.setVisibility(View.GONE);
                        venueContainer.setVisibility(View.GONE);
                        if (volumeBar.getVisibility() == View.VISIBLE) {
                            volumeBar.setVisibility(View.GONE);
                        }
                    }
                }
            }, 3000);

        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Requests picture-in-picture every time the activity pauses, then saves the position and
        // pauses playback, unless the video goes on in the picture-in-picture window. The saved
        // position is read back in onResume.
        initializePIPView();
        // The position is saved whether or not the activity went into picture-in-picture.
        stopPosition = videoView.getCurrentPosition();
        setStopPosition(getApplicationContext(), stopPosition);

        // Before API 26 there is no picture-in-picture, so the video always pauses there. The
        // version test also keeps isInPictureInPictureMode, an API 24 call, from running on older
        // devices.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || !isInPictureInPictureMode()) {
            videoView.pause();
        }

    }
    
    @Override
    protected void onResume() {
        super.onResume();
        instance = this;
        // True after launch with a file extra or a tap on play, false after a tap on pause, and
        // false if never stored.
        isPlaying = getPlayingState(getApplicationContext());
        if (isPlaying) {
            isPauseClicked = false;
            play.setVisibility(View.INVISIBLE);
            pause.setVisibility(View.VISIBLE);
            stopPosition = getStopPosition(getApplicationContext());
            // Both branches seek to the saved position, which is 0 for a freshly created player
            // because onCreate reset it.
            videoView.seekTo(stopPosition);
            videoView.start();
        } else {
            isPauseClicked = true;
            play.setVisibility(View.VISIBLE);
            pause.setVisibility(View.INVISIBLE);
            stopPosition = getStopPosition(getApplicationContext());
            videoView.seekTo(stopPosition);
            videoView.pause();
        }
    }

    /**
     * Stored under "isPlaying" in the "PlayingState" file. apply() updates memory at once and
     * writes to disk in the background; failures are only printed.
     */
    public void setPlayingState(Context mContext, boolean playing) {
        try {
            SharedPreferences sharedPreference = mContext.getSharedPreferences("PlayingState", MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreference.edit();
            editor.putBoolean("isPlaying", playing);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false if the key is unset or reading throws.
     */
    public boolean getPlayingState(Context context) {
        try {
            SharedPreferences preference = context.getSharedPreferences("PlayingState", MODE_PRIVATE);
            return preference.getBoolean("isPlaying", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * One value in its own preferences file, shared by every video this activity plays and kept
     * across restarts of the process.
     */
    public void setStopPosition(Context mContext, int position) {
        SharedPreferences sharedPreference = mContext.getSharedPreferences("VideoPlayerActivity", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreference.edit();
        editor.putInt("stopPosition", position);
        editor.apply();
    }

    public int getStopPosition(Context context) {
        SharedPreferences preference = context.getSharedPreferences("VideoPlayerActivity", MODE_PRIVATE);
        return preference.getInt("stopPosition", 0);
    }

    @Override
    public void onBackPressed() {
        // Cleared here so that getInstance returns null while the activity is being left.
        instance = null;
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        instance = null;
        super.onDestroy();
    }

    /**
     * Toggles the overlay. While shown, it hides only when paused, and it starts the auto-hide
     * only if the play button is in its pressed state. While hidden, it shows the controls, and
     * during playback also starts the 3 s auto-hide; when not playing they stay until the next
     * tap.
     */
    public void handleVisibility() {
        try {
            if (isBottomVisible) {

                if (isPauseClicked) {
                    isBottomVisible = false;
                    bottomContainer.setVisibility(View.GONE);
                    venueContainer.setVisibility(View.GONE);
                    if (volumeBar.getVisibility() == View.VISIBLE) {
                        volumeBar.setVisibility(View.GONE);
                    }
                }

                if (play.isPressed()) {
                    hideBottomContainer.run();
                }


            } else {
                if (videoView.isPlaying()) {
                    isBottomVisible = true;
                    bottomContainer.setVisibility(View.VISIBLE);
                    venueContainer.setVisibility(View.VISIBLE);
                    hideBottomContainer.run();

                } else {
                    isBottomVisible = true;
                    bottomContainer.setVisibility(View.VISIBLE);
                    venueContainer.setVisibility(View.VISIBLE);
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Reapplied on every focus gain, e.g. after a dialog closes or the user comes back to the
        // app.
        if (hasFocus) {
            decorView.setSystemUiVisibility(hideSystembars());
        }
    }

    private int hideSystembars() {
        // Hides the status and navigation bars and lays content out behind them; sticky immersive
        // lets a swipe show them only for a short time.
        return View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_FULLSCREEN;
    }

    /**
     * The builder is kept in a field so that updatePictureInPictureActions can add actions to it.
     * A 4:2 ratio gives a window twice as wide as it is tall. An exception from entering the mode
     * is caught and printed, so onPause goes on.
     */
    private void initializePIPView() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Rational ratio = new Rational(4, 2);
                mPictureInPictureParamsBuilder = new PictureInPictureParams.Builder();
                mPictureInPictureParamsBuilder.setAspectRatio(ratio).build();
                enterPictureInPictureMode(mPictureInPictureParamsBuilder.build());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {

        // In picture-in-picture with the controls shown, every overlay is hidden. Leaving the mode
        // restores the individual controls but not the bottom or venue containers, and keeps the
        // position that the video played on to, for onResume.
        if (isInPictureInPictureMode && isBottomVisible) {

            venueContainer.setVisibility(View.GONE);
            bottomContainer.setVisibility(View.GONE);
            seekBarContainer.setVisibility(View.GONE);
            volume.setVisibility(View.GONE);
            fullScreen.setVisibility(View.GONE);
            forward.setVisibility(View.GONE);
            back.setVisibility(View.GONE);
            pause.setVisibility(View.GONE);


        } else {
            seekBarContainer.setVisibility(View.VISIBLE);
            volume.setVisibility(View.VISIBLE);
            fullScreen.setVisibility(View.VISIBLE);
            forward.setVisibility(View.VISIBLE);
            back.setVisibility(View.VISIBLE);
            // Only the pause icon is restored here; it is shown only if the video is playing, and
            // play keeps whatever visibility it had.
            pause.setVisibility(videoView.isPlaying() ? View.VISIBLE : View.INVISIBLE);
            stopPosition = videoView.getCurrentPosition();
            setStopPosition(getApplicationContext(), stopPosition);
        }
    }
    /**
     * Swaps the extension for .srt: "movies/clip.mp4" gives "movies/clip.srt". The last dot may
     * sit in a folder name, so "dir.v/clip" gives "dir.srt". A path with no dot makes substring
     * throw, which is caught and gives null, as does a missing file. The caller owns the stream
     * and has to close it.
     */
    @Nullable
    private InputStream getSubtitleSource(String videoFilePath) {
        try {
            try {
                String subtitleFilePath =
                        videoFilePath.substring(0, videoFilePath.lastIndexOf('.')) + ".srt";

                File subFile = new File(subtitleFilePath);
                if (!subFile.exists()) {
                    return null;
                }

                InputStream srtInputStream = null;
                try {
                    srtInputStream = new FileInputStream(subFile);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return srtInputStream;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return null;
    }

    /**
     * Replaces any earlier action list with one action that broadcasts ACTION_MEDIA_CONTROL
     * carrying controlType. The request code keeps PendingIntents with the same action apart.
     * initializePIPView must have created the builder first, so this needs API 26.
     */
    private void updatePictureInPictureActions(@DrawableRes int iconId, String title, int controlType, int requestCode) {

        final ArrayList<RemoteAction> actions = new ArrayList<>();
        final PendingIntent intent =
                PendingIntent.getBroadcast(this, requestCode,
                        new Intent(ACTION_MEDIA_CONTROL).putExtra(EXTRA_CONTROL_TYPE, controlType), 0);
        final Icon icon = Icon.createWithResource(this, iconId);
        actions.add(new RemoteAction(icon, title, title, intent));
        mPictureInPictureParamsBuilder.setActions(actions);
        setPictureInPictureParams(mPictureInPictureParamsBuilder.build());

    }


}
