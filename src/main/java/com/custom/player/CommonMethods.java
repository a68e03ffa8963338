/*
 * Collects video file paths and keeps a saved list of them. getAllVideos reads every path from the
 * device's external video store, getAllVideoPath narrows such a path array to files whose parent
 * directory has a given name, and both sort by file name without regard to case. setVideoPathList
 * and getVideoPathList write and read a path array in the private preferences file "CommonMethods"
 * under the key "videos", so a list saved by one call can be read back by the other later.
 */
package com.custom.player;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CommonMethods
{
    private static final String TAG = "CommonMethods";

    /**
     * Lists every file path in the external video store, ordered by file name. If the query
     * returns no cursor or fails, the result is an empty array.
     */
    public static String[] getAllVideos(Context context)
    {
        List<String> finalList = new ArrayList<>();
        try
        {
            final Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            final String[] projection = {MediaStore.Video.Media.DATA};

            final Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);

            if (cursor != null)
            {
                while (cursor.moveToNext())
                {
                    // The projection asks for one column, so index 0 is the DATA path of each row.
                    finalList.add(cursor.getString(0));
                }
                cursor.close();
            }
            // Ordering uses only the text after the last "/", lowered, so "/x/B.mp4" and
            // "/y/a.mp4" compare as "b.mp4" and "a.mp4" and the second comes first; a path with no
            // "/" is compared whole, since lastIndexOf gives -1 and substring then starts at 0.
            Collections.sort(finalList, new Comparator<String>()
            {
                @Override
                public int compare(final String object1, final String object2)
                {
                    String s1 = null;
                    String s2 = null;
                    try
                    {
                        s1 = object1.substring(object1.lastIndexOf("/") + 1).toLowerCase();
                        s2 = object2.substring(object2.lastIndexOf("/") + 1).toLowerCase();
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    return s1.compareTo(s2);
                }
            });

        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return finalList.toArray(new String[finalList.size()]);
    }

    /**
     * Returns the entries of filePath whose parent directory name equals folder, ignoring case,
     * sorted by file name as in getAllVideos. For example, folder "movies" keeps
     * "/sdcard/Movies/a.mp4" but not "/sdcard/Movies/Old/b.mp4", whose parent is "Old". Only the
     * last directory is checked, so folders with the same name in different places all match.
     */
    public static String[] getAllVideoPath(Context context, String folder, String[] filePath)
    {
        List<String> finalList = null;

        try
        {
            finalList = new ArrayList<>();

            for (int i = 0; i < filePath.length; i++)
            {

                File file = new File(filePath[i]);
                if (folder.equalsIgnoreCase(file.getParentFile().getName()))
                {
                    finalList.add(filePath[i]);
                }
            }
            Collections.sort(finalList, new Comparator<String>()
            {
                @Override
                public int compare(final String object1, final String object2)
                {
                    String s1 = null;
                    String s2 = null;
                    try
                    {
                        s1 = object1.substring(object1.lastIndexOf("/") + 1).toLowerCase();
                        s2 = object2.substring(object2.lastIndexOf("/") + 1).toLowerCase();
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    return s1.compareTo(s2);
                }
            });

        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return finalList.toArray(new String[finalList.size()]);
    }

    /**
     * Saves videos under the same preferences file and key that getVideoPathList reads, replacing
     * any earlier list.
     */
    public static void setVideoPathList(Context context, String[] videos)
    {
        try
        {
            SharedPreferences sharedPreferences = context.getSharedPreferences("CommonMethods", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // The paths are stored as one string joined with line breaks, as a file name may hold
            // ";". getVideoPathList splits them back on the same separator.
            editor.putString("videos", TextUtils.join("\n", videos));
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so a getVideoPathList call right after already sees the new list.
            editor.apply();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns the list saved by setVideoPathList. An absent or empty value gives an empty array,
     * not one empty path, because "".split("\n") yields [""].
     */
    public static String[] getVideoPathList(Context context)
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CommonMethods", Context.MODE_PRIVATE);
        List<String> myPaths = null;
        try
        {
            String paths = sharedPreferences.getString("videos", "");
            myPaths = new ArrayList<>();
            if (!paths.isEmpty())
            {
                myPaths = new ArrayList<>(Arrays.asList(paths.split("\n")));
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return myPaths.toArray(new String[myPaths.size()]);
    }
}
