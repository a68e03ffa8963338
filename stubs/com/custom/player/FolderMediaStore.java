// Stand-in, not part of the app: the phone's media store, answering from a folder of MP4 files.
package com.custom.player;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import org.mp4parser.IsoFile;
import org.mp4parser.boxes.iso14496.part12.MovieHeaderBox;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;

/**
 * Stand-in for the phone's media store (authority "media"), which Robolectric does not have.
 * Every query answers with the absolute paths of the MP4 files under one folder, scanned anew each
 * time, and tells Robolectric's MediaMetadataRetriever each file's duration, read from its movie
 * header.
 */
public class FolderMediaStore extends ContentProvider {

    private File folder;

    /**
     * Registers the store for the authority "media", answering from the given folder.
     */
    public static FolderMediaStore install(File folder) {
        FolderMediaStore store = Robolectric.setupContentProvider(FolderMediaStore.class, "media");
        store.folder = folder;
        return store;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        addVideos(folder, cursor);
        return cursor;
    }

    private void addVideos(File dir, MatrixCursor cursor) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                addVideos(file, cursor);
            } else if (file.getName().toLowerCase().endsWith(".mp4")) {
                cursor.addRow(new Object[]{file.getAbsolutePath()});
                try (IsoFile isoFile = new IsoFile(file)) {
                    MovieHeaderBox header = isoFile.getMovieBox().getMovieHeaderBox();
                    long duration = header.getDuration() * 1000 / header.getTimescale();
                    ShadowMediaMetadataRetriever.addMetadata(file.getAbsolutePath(),
                            MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(duration));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
