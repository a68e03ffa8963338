/*
 * Shows video files as RecyclerView rows built from an insertion-ordered map of file path to
 * duration text, and opens VideoPlayerActivity when a row is tapped. timeDuration (the rows shown)
 * and allTimeDuration (the full set) start as the same map. The search Filter builds a new map of
 * matching entries, and publishResults either swaps that map in or restores the full one, then
 * notifies. onBindViewHolder rebuilds mKeys and mValues from whichever map is current. The click
 * handler reads the tapped path from mKeys, so the path it sends comes from the map used in the
 * latest bind.
 */
package com.custom.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.LinkedHashMap;

/**
 * The rows follow the map's iteration order. Because getItemCount reads the current map, a filter
 * swap changes the row count at the next notify.
 */
class VideoHashAdapter extends RecyclerView.Adapter<VideoHashAdapter.MyViewHolder> implements Filterable {

    private static final String TAG = "VideoAdapter";
    private Context context;
    /**
     * The map that is on screen now. The filter replaces it with its results, or restores it to
     * allTimeDuration.
     */
    private LinkedHashMap<String, String> timeDuration;
    /**
     * The unfiltered map that every search reads. It is the same object passed to the constructor,
     * not a copy, so any later change the caller makes to that map shows here too.
     */
    private LinkedHashMap<String, String> allTimeDuration;
    private String[] mKeys;
    private String[] mValues;

    VideoHashAdapter(Context context, LinkedHashMap<String, String> data) {
        this.context = context;
        timeDuration = data;
        // mKeys and mValues are parallel arrays. Index i in both refers to the same map entry, and
        // the click handler reads a path by position from mKeys.
        mKeys = data.keySet().toArray(new String[data.size()]);
        mValues = data.values().toArray(new String[data.size()]);
        allTimeDuration = data;
    }

    /**
     * Used by publishResults to put the full map back once the query is blank.
     */
    private void setTimeDuration(LinkedHashMap<String, String> data) {
        this.timeDuration = data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_item_portrait, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int pos) {
        try {
            // Because of the break, the body runs at most once, and an empty map binds nothing.
            // The arrays are rebuilt from the current map so that pos matches the row being asked
            // for. For example, after a search leaves three entries, pos 2 reads the third
            // matching path.
            for (int i = 0; i < timeDuration.size(); i++) {
                mKeys = timeDuration.keySet().toArray(new String[timeDuration.size()]);
                mValues = timeDuration.values().toArray(new String[timeDuration.size()]);
                String videoPath = mKeys[pos];
                String videoTime = mValues[pos];
                Uri uri = Uri.fromFile(new File(videoPath));
                // The play icon shows until Glide has loaded an image for the file URI. The title
                // is the file name, meaning the last segment of the path.
                Glide.with(context).load(uri).placeholder(R.drawable.ic_play_circle_filled).into(holder.videoThumbnail);
                holder.title.setText(uri.getLastPathSegment());
                holder.time.setText(videoTime);
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return timeDuration.size();
    }

    @SuppressLint("DefaultLocale")
    private String getVideoDuration(String videoPath) {
        String videoDuration = null;
        MediaMetadataRetriever mediaMetadataRetriever;
        try {
            mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(videoPath);
            String durations = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            Log.v("time", durations);
            long time = Long.parseLong(durations);
            String seconds = String.valueOf((time % 60000) / 1000);
            Log.v("seconds", seconds);
            String minutes = String.format("%02d", time / 60000);
            if (seconds.length() == 1) {
                videoDuration = minutes + ":" + "0" + seconds;
            } else {
                videoDuration = minutes + ":" + seconds;
            }
            Log.v("minutes", minutes);
            mediaMetadataRetriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns null when the file can't be opened or has no duration, because the exception
        // skips the assignment.
        return videoDuration;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String key = charSequence.toString().toLowerCase();
                FilterResults filterResults = new FilterResults();
                if (!key.isEmpty()) {
                    if (key.length() > 0) {
                        LinkedHashMap<String, String> tempHashMap = new LinkedHashMap<>();
                        // mKeys and mValues follow the rows shown, so every search reads the full
                        // map instead.
                        String[] keys = allTimeDuration.keySet().toArray(new String[allTimeDuration.size()]);
                        String[] values = allTimeDuration.values().toArray(new String[allTimeDuration.size()]);
                        for (int i = 0; i < allTimeDuration.size(); i++) {
                            // Only the file name after the last slash is matched, ignoring case.
                            // For example, "/sdcard/Movies/Holiday.mp4" matches "holi", but not
                            // "movies".
                            String data = keys[i].substring(keys[i].lastIndexOf("/") + 1);
                            if (data.toLowerCase().contains(key.toLowerCase())) {
                                tempHashMap.put(keys[i], values[i]);
                            }
                        }
                        filterResults.count = tempHashMap.size();
                        filterResults.values = tempHashMap;
                    }
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The test uses the trimmed query, so a query of spaces only still runs
                // performFiltering, but the full list is shown rather than its results.
                if (charSequence.toString().toLowerCase().trim().isEmpty()) {
                    setTimeDuration(allTimeDuration);
                    notifyDataSetChanged();
                } else {
                    // The cast is needed because FilterResults.values is typed as Object.
                    timeDuration = (LinkedHashMap<String, String>) filterResults.values;
                    notifyDataSetChanged();
                }
            }
        };
    }

    private void openChooser(String path) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.parse(path), "video/*");
            context.startActivity(intent);
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
            ex.printStackTrace();
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView videoThumbnail;
        VideoView videoView;
        MediaController mediaController;
        TextView time;
        TextView title;
        View mView;

        public MyViewHolder(View view) {
            super(view);
            mView = view;
            mView.setOnClickListener(this);
            videoThumbnail = mView.findViewById(R.id.video_thumbnail);
            time = mView.findViewById(R.id.time_duration);
            title = mView.findViewById(R.id.title);
            // Selecting the title lets it scroll as a marquee, if the layout asks for marquee
            // ellipsizing.
            title.setSelected(true);
        }

        @Override
        public void onClick(View view) {
            try {
                Intent intent = new Intent(context, VideoPlayerActivity.class);
                // CLEAR_TOP brings an existing player in the task to the front instead of stacking
                // a new one, and NEW_TASK lets this start from a non-Activity context.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // While a row is being removed, getAdapterPosition returns -1, so the array read
                // throws and the catch swallows it, and nothing opens.
                intent.putExtra("filePath", mKeys[getAdapterPosition()]);
                context.startActivity(intent);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
