/*
 * Shows folder names as RecyclerView rows, filters them by a typed substring, and opens the video
 * list for a tapped folder. The filter builds a new list from allFolderPaths and publishResults
 * swaps it into folderPaths before notifyDataSetChanged, so binding, counting and click handling
 * all read whichever list is current. A click passes the folder name and the matching paths picked
 * from filePaths by CommonMethods.getAllVideoPath to VideoListActivity.
 */
package com.custom.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Adapter for a list of folder names that can be narrowed by substring. folderPaths holds the rows
 * shown now, and allFolderPaths keeps the full list from construction.
 */
class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.MyViewHolder> implements Filterable
{

    private ArrayList<String> folderPaths;
    private Context context;
    private static final String TAG = "FolderAdapter";
    private String[] filePaths;
    private ArrayList<String> allFolderPaths;

    FolderAdapter(Context context, ArrayList<String> folderPaths, String[] filePaths)
    {
        this.context = context;
        this.folderPaths = folderPaths;
        this.filePaths = filePaths;
        // This holds the same list object as folderPaths, not a copy; filtering only reassigns
        // folderPaths, so this reference keeps every folder for later searches and for resetting.
        allFolderPaths = folderPaths;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // The parent's context replaces the constructor's, and onClick later casts it to Activity
        // to start the video list for a result.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.folder_item, parent, false);
        return new FolderAdapter.MyViewHolder(view);
    }

    private void setFolderPaths(ArrayList<String> filterdList)
    {
        folderPaths = filterdList;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int i)
    {
        for (int j = 0; j < folderPaths.size(); j++)
        {
            try
            {
                final String folder = folderPaths.get(i);
                holder.folder_name.setText(folder);
            } catch (IndexOutOfBoundsException e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount()
    {
        // A null list, as the constructor may receive, gives zero rows.
        return folderPaths != null ? folderPaths.size() : 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        TextView folder_name;
        View mView;

        public MyViewHolder(View itemView)
        {
            super(itemView);
            mView = itemView;
            mView.setOnClickListener(this);
            folder_name = mView.findViewById(R.id.folder_name);
        }

        @Override
        public void onClick(View view)
        {
            try

            {
                // The video list opens only when VideoListActivity.getInstance() returns null;
                // otherwise the tap does nothing. getAdapterPosition indexes into folderPaths, so
                // after filtering it picks from the filtered list on screen.
                if (VideoListActivity.getInstance() == null)
                {
                    String[] videoPaths = CommonMethods.getAllVideoPath(context, folderPaths.get(getAdapterPosition()), filePaths);
                    Intent intent = new Intent(context, VideoListActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("filePath", videoPaths);
                    intent.putExtra("isPortrait", true);
                    intent.putExtra("Folder", folderPaths.get(getAdapterPosition()));
                    ((Activity) context).startActivityForResult(intent, 1);
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    public Filter getFilter()
    {

        return new Filter()
        {

            @Override
            protected FilterResults performFiltering(CharSequence charSequence)
            {
                String charString = charSequence.toString().toLowerCase();
                FilterResults filterResults = new FilterResults();
                // A query that is empty leaves values null and count zero; publishResults then
                // does not read them, because it resets on a blank query.
                if (!charString.isEmpty() && charString.length() > 0)
                {
                    ArrayList<String> filteredList = new ArrayList<>();
                    for (int i = 0; i < allFolderPaths.size(); i++)
                    {
                        if (allFolderPaths.get(i).toLowerCase().contains(charString.toLowerCase()))
                        {
                            filteredList.add(allFolderPaths.get(i));
                        }
                    }
                    filterResults.count = filteredList.size();
                    filterResults.values = filteredList;

                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults)
            {
                // A query of only spaces, such as "  ", is matched above as a substring but reset
                // here to the full list, because trim makes it empty.
                if (charSequence.toString().trim().isEmpty())
                {
                    setFolderPaths(allFolderPaths);
                    notifyDataSetChanged();
                } else
                {
                    folderPaths = (ArrayList<String>) filterResults.values;
                    notifyDataSetChanged();
                }
            }
        };
    }
}
