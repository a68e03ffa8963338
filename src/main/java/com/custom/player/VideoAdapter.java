/*
 * Shows video files as rows of a RecyclerView and lets the user search them by file name. Each row
 * is bound from a path in filePaths: MediaMetadataRetriever reads the duration, Glide loads a
 * thumbnail from the file URI, and the last path segment becomes the title. getFilter picks
 * matching names out of allFilePaths, and publishResults swaps filePaths and calls
 * notifyDataSetChanged. Tapping a row starts VideoPlayerActivity with the shown array and the
 * tapped index, so the player gets the filtered list, not the full one.
 */
package com.custom.player;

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
import java.util.ArrayList;

/**
 * Backs the video list. filePaths is what is shown and may be a filtered subset.
 * allFilePaths keeps the full array given to the constructor, and every search runs against
 * it.
 */
class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.MyViewHolder> implements Filterable {

    private static final String TAG = "VideoAdapter";

    /**
     * The array the list draws from. getItemCount, binding and clicks all index into it, and
     * publishResults replaces it after each search.
     */
    private String[] filePaths;
    private Context context;
    private String[] allFilePaths;


    VideoAdapter(Context context, String[] filePaths){
        this.context = context;
        this.filePaths = filePaths;
        // Both fields start as the same array. The filter never writes to allFilePaths, so
        // it stays the full list used to restore an empty query.
        this.allFilePaths = filePaths;
    }

    /**
     * Called from publishResults on an empty query. It points filePaths back at the full array by
     * reference.
     */
    private void setFilePaths(String[] filePaths) {
        this.filePaths = filePaths;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Every row uses the portrait item layout whatever the viewType.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_item_portrait, parent, false);
        return new MyViewHolder(v);
    }

    /**
     * Formats a millisecond count as HH:MM:SS, zero-padding each part and wrapping hours at 24.
     * For example, 3,725,000 ms gives 01:02:05.
     */
    public String msToTime(long duration) {
        String timeStr = "";
        long milliseconds = (duration % 1000)/100;
        long seconds = (duration/1000)%60;
        long minutes = (duration/60000)%60;
        long hours = (duration/3600000)%24;

        if(hours < 10) {
            timeStr +="0"+hours;
        } else {
            timeStr +=hours;
        }

        if(minutes < 10) {
            timeStr +=":0"+minutes;
        } else {
            timeStr +=":"+minutes;
        }

        if(seconds < 10) {
            timeStr +=":0"+seconds;
        } else {
            timeStr +=":"+seconds;
        }

        return timeStr;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        try {
            // The break after the first pass means the body runs once and reads
            // filePaths[position], not filePaths[i]. An empty array skips binding entirely.
            for (int i = 0; i < filePaths.length; i++) {

                String path = filePaths[position];

                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(path);
                // A file without a duration key makes extractMetadata return null, and parseLong
                // then throws. The catch then leaves the recycled row showing whatever it was last
                // bound to.
                long duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));

                //convert millis to appropriate time
                long seconds = (duration / 1000) % 60;
                long minutes = (duration / 1000) / 60 % 60;
                long hours = (duration / 1000) / 3600 % 24;
                String time = "";
                // Hours appear only when nonzero. 3,725,000 ms gives 01:02:05, while 125,000 ms
                // gives 02:05.
                if (hours > 0) {
                    time = String.format("%02d:%02d:%02d", hours, minutes, seconds);
                } else {
                    time = String.format("%02d:%02d", minutes, seconds);
                }

                // The play-circle drawable is shown until Glide has loaded the image from the
                // local file.
                Glide.with(context)
                        .load(Uri.fromFile(new File(path)))
                        .placeholder(R.drawable.ic_play_circle_filled)
                        .into(holder.videoThumbnail);
                // The title is the file name, the part after the last slash.
                holder.title.setText(Uri.fromFile(new File(path)).getLastPathSegment());
                holder.time.setText(time);

                retriever.release();
                break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return filePaths.length;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView videoThumbnail;
        View mView;
        TextView title;
        TextView time;
        VideoView videoView;
        MediaController mediaController;

        public MyViewHolder(View view) {
            super(view);
            mView = view;
            mView.setOnClickListener(this);
            videoThumbnail = mView.findViewById(R.id.video_thumbnail);
            time = mView.findViewById(R.id.time_duration);
            title = mView.findViewById(R.id.title);
            title.setSelected(true);
        }

        @Override
        public void onClick(View view) {
            try {
                // While getInstance reports a player, taps are ignored, so no second player is
                // started.
                if (VideoPlayerActivity.getInstance() != null){
                    return;
                }

                Intent intent = new Intent(context, VideoPlayerActivity.class);
                // NEW_TASK allows startActivity from a non-Activity Context. CLEAR_TOP removes
                // activities above an existing VideoPlayerActivity in the task.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The player receives the shown array and the index within it, so after a search
                // the index refers to the filtered list.
                intent.putExtra("position", getAdapterPosition());
                intent.putExtra("files", filePaths);
                intent.putExtra("filePath", filePaths[getAdapterPosition()]);
                context.startActivity(intent);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Formats the duration as MM:SS without wrapping the minutes. 125,000 ms gives 02:05, and
     * 3,725,000 ms gives 62:05. Returns null if reading or parsing fails.
     */
    private String getVideoDuration(String videoPath) {
        String time = null;
        try {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(videoPath);

            // get duration in milliseconds
            String duration =
                    mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.
                            METADATA_KEY_DURATION);

            Log.v("time", duration);
            long millSecond = Long.parseLong(duration);

            String seconds = String.valueOf((millSecond % 60000) / 1000);
            Log.v("seconds", seconds);
            String minutes = String.format("%02d", millSecond / 60000);

            // Seconds come from String.valueOf without padding, so a single digit gets its leading
            // zero here.
            if (seconds.length() == 1) {
                time = minutes + ":" + "0" + seconds;
            } else {
                time = minutes + ":" + seconds;
            }
            Log.v("minutes", minutes);
            mediaMetadataRetriever.release();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return time;
    }

    @Override
    public Filter getFilter() {
        // Filter runs performFiltering on a worker thread and publishResults on the UI thread.
        // Only publishResults replaces filePaths and notifies the list.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                String charString = charSequence.toString().toLowerCase();


                FilterResults filterResults = new FilterResults();

                // For an empty query, values stays null. publishResults never reads it in that
                // case, because it checks the query itself.
                if (!charString.isEmpty()) {

                    if (charString.length() > 0) {
                        ArrayList<String> filteredList = new ArrayList<>();
                        // Example: the query DAY becomes day and matches
                        // /sdcard/Movies/Holiday.mp4 through holiday.mp4. The query movies does
                        // not match, because the folders are cut off.
                        for (int i = 0; i < allFilePaths.length; i++) {
                            // match against the file name only
                            if (allFilePaths[i]
                                    .substring(allFilePaths[i].lastIndexOf("/") + 1)
                                    .toLowerCase()
                                    .contains(charString.toLowerCase())) {
                                filteredList.add(allFilePaths[i]);
                            }
                        }
                        filterResults.count = filteredList.size();
                        filterResults.values = filteredList.toArray(new String[filteredList.size()]);
                    }

                    return filterResults;
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {

                // Because of the trim, a whitespace-only query restores the full list, even though
                // performFiltering searched for the spaces.
                if (charSequence.toString().toLowerCase().trim().isEmpty()){
                    setFilePaths(allFilePaths);
                    notifyDataSetChanged();
                } else {
                    filePaths = (String[])filterResults.values;
                    notifyDataSetChanged();
                }

            }
        };
    }

    private void openChooser(String selected_album_name){
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.parse(selected_album_name), "video/*");
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
        }
    }


}
