/*
 * Fills a grid with video files and filters them by file name, using the same search rules as
 * VideoAdapter. getView builds each cell from filePaths[i]: it reads the duration with
 * MediaMetadataRetriever, formats it, loads a Glide thumbnail and shows the file name. The Filter
 * matches against allFilePaths, and publishResults swaps filePaths and calls notifyDataSetChanged,
 * so the grid calls getCount and getView again.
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
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid counterpart of VideoAdapter with the same filtering. filePaths is what is shown, and
 * allFilePaths keeps the full constructor array that searches run against.
 */
public class VideoGridViewAdapter extends BaseAdapter implements Filterable {

    private static final String TAG = "VideoGridViewAdapter";

    /**
     * Package-private, unlike allFilePaths. publishResults and setFilePaths replace it after each
     * search.
     */
    String[] filePaths;
    private Context context;
    private String[] allFilePaths;


    public VideoGridViewAdapter(Context context, String[] filePaths){
        this.context = context;
        this.filePaths = filePaths;
        // Starts as the same array as filePaths and is never reassigned, so it always holds the
        // full list.
        this.allFilePaths = filePaths;
    }

    @Override
    public int getCount() {
        return filePaths.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the path. A caller that needs the path must index
        // filePaths.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // If the index is out of range, the catch returns the incoming view unchanged, which may
        // be null.
        View v = view;

        try {

            String path = filePaths[i];

            // A new cell is inflated on every call rather than filling the passed-in view. With a
            // null parent, the root's layout_ attributes are not applied.
            v = LayoutInflater.from(context).inflate(R.layout.video_grid_item, null);
            ImageView videoThumbnail = v.findViewById(R.id.video_thumbnail);
            TextView title = v.findViewById(R.id.title);
            TextView time = v.findViewById(R.id.time_duration);
            RelativeLayout gridContainer = v.findViewById(R.id.grid_container);
            MaterialRippleLayout rippleLayout = v.findViewById(R.id.material_ripple);

            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(path);
            // An unreadable file or a missing duration throws here, and the catch returns the
            // inflated cell with its texts and thumbnail unset.
            long duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            retriever.release();

            //convert millis to appropriate time
            long seconds = (duration / 1000) % 60;
            long minutes = (duration / 1000) / 60 % 60;
            long hours = (duration / 1000) / 3600 % 24;
            String durationStr = "";
            // Same rule as the list: 3,725,000 ms shows 01:02:05, and 125,000 ms shows 02:05.
            if (hours > 0) {
                durationStr = String.format("%02d:%02d:%02d", hours, minutes, seconds);
            } else {
                durationStr = String.format("%02d:%02d", minutes, seconds);
            }

            time.setText(durationStr);

            Glide.with(context)
                    .load(Uri.fromFile(new File(path)))
                    .placeholder(R.drawable.ic_play_circle_filled)
                    .into(videoThumbnail);
            // The file name, the part after the last slash, becomes the title.
            title.setText(Uri.fromFile(new File(path)).getLastPathSegment());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return v;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                String charString = charSequence.toString().toLowerCase();


                FilterResults filterResults = new FilterResults();

                // An empty query leaves values null. publishResults handles that case by restoring
                // allFilePaths.
                if (!charString.isEmpty()) {

                    if (charString.length() > 0) {
                        ArrayList<String> filteredList = new ArrayList<>();
                        // Each search scans the full array, so narrowing a query never depends on
                        // the previous result.
                        for (int i = 0; i < allFilePaths.length; i++) {
                            // match against the file name only
                            if (allFilePaths[i]
                                    .substring(allFilePaths[i].lastIndexOf("/")+1)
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


                // A whitespace-only query also restores the full grid, because the query is
                // trimmed here but not in performFiltering.
                if (charSequence.toString().toLowerCase().trim().isEmpty()){

                 setFilePaths(allFilePaths);
                 notifyDataSetChanged();

                }  else {

                filePaths = (String[])filterResults.values;
                notifyDataSetChanged();

                }

            }
        };

    }

    private void setFilePaths(String[] filePaths) {
        this.filePaths = filePaths;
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
