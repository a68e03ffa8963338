/*
 * Backs a grid of folder names that can be narrowed by substring, and opens the video list for a
 * tapped folder. folderPaths holds the entries shown now and allFolderPaths the list given at
 * construction; getFilter builds a filtered list from allFolderPaths and publishResults swaps it
 * into folderPaths before notifyDataSetChanged, so getCount and getView read the current one.
 */
package com.custom.player;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class FolderGridAdapter extends BaseAdapter implements Filterable
{

    private ArrayList<String> folderPaths;
    private Context context;
    private static final String TAG = "FolderGridAdapter";
    private String[] filePaths;
    private ArrayList<String> allFolderPaths;

    public FolderGridAdapter(Context context, ArrayList<String> folderPaths, String[] filePaths)
    {
        this.context = context;
        this.folderPaths = folderPaths;
        this.filePaths = filePaths;
        // Same object as folderPaths, not a copy; filtering only reassigns folderPaths, so this
        // stays the full list.
        this.allFolderPaths = folderPaths;
    }

    private void setFolderPaths(ArrayList<String> filterdList)
    {
        folderPaths=filterdList;
    }
    @Override
    public int getCount()
    {
        return folderPaths != null ? folderPaths.size() : 0;
    }

    @Override
    public Object getItem(int i)
    {
        // The item is the position itself, boxed as an Integer.
        return i;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup)
    {
        // Each call inflates a new row with no parent and sets its name from folderPaths at
        // position.
        String folder = folderPaths.get(position);
        LayoutInflater inflater = LayoutInflater.from(context);
        View row;
        row = inflater.inflate(R.layout.folder_grid_item, null);
        ImageView folder_image = row.findViewById(R.id.folder);
        TextView folder_name = row.findViewById(R.id.folder_name);
        folder_name.setText(folder);
        row.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // position is captured when the row is built, while folderPaths is read at click
                // time, so both reads index whichever list is current at that moment.
                try
                {
                    String[] videoPaths = CommonMethods.getAllVideoPath(context, folderPaths.get(position), filePaths);
                    Intent intent = new Intent(context, VideoListActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a context that is not an
                    // Activity, which this adapter's context need not be; "isGrid" marks the
                    // launch as coming from the grid.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("filePath", videoPaths);
                    intent.putExtra("isGrid", true);
                    intent.putExtra("Folder", folderPaths.get(position));
                    context.startActivity(intent);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
        return row;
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

                // An empty query leaves values null; publishResults never reads them then, since a
                // blank query resets to allFolderPaths.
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
                // Trimming sends a spaces-only query like " " back to the full list, though the
                // filter above has already matched it as a substring.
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
