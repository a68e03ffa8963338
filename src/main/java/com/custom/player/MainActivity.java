/*
 * Shows the folders that hold the device's videos, either as a vertical list or as a grid, and
 * opens VideoListActivity for a folder tapped in the grid. The filePaths array of video paths
 * comes from a cached list, or from a full scan when that cache is empty. getFoldernames reduces
 * those paths to sorted, distinct folder names in folderPaths. initializeRecyclerView or
 * initializeGridView then hands both arrays to a freshly built adapter. A refresh, a permission
 * grant or a result from VideoListActivity rescans and rebinds the view. The chosen mode and a
 * grid flag are stored in SharedPreferences in onDestroy and read back by onCreate and onResume.
 */
package com.custom.player;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;

/**
 * Implements OnItemClickListener so that the grid can pass folder taps to onItemClick. The fields
 * below are shared by the click, refresh, permission and lifecycle callbacks.
 */
public class MainActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    /**
     * Created while the activity is constructed on the main thread, so the delayed permission
     * requests and the refresh work posted to it run on the UI thread and can touch views.
     */
    Handler handler = new Handler();
    VideoAdapter videoAdapter;
    VideoGridViewAdapter videoGridViewAdapter;
    LinkedHashMap<String, String> timeDuration;
    ImageView search, cancel, linear_icon, grid_icon;
    RecyclerView recyclerView;
    GridView gridView;
    TextView app_name;
    String filePath = "/storage/emulated/0/DCIM/Camera/VID_20191118_192950.mp4";
    MediaController mediaController;
    private static final String TAG = "MainActivity";
    EditText search_text;
    /**
     * Set from the "PortraitResult" and "GridResult" extras in onActivityResult. They pick which
     * view is rebuilt there.
     */
    boolean isLandScape = false, isPotrait = false;
    InputMethodManager imm;
    /**
     * isGridView is assigned only in onCreate, from the saved mode. isDestroyed mirrors the stored
     * "DestroyedState" flag, which onResume reads.
     */
    private boolean isGridView = false, isDestroyed = false;
    RelativeLayout menuContainer, searchContainer;
    private VideoHashAdapter videoHashAdapter;
    private SwipeRefreshLayout pullRefresh, swipeRefresh;
    private FolderAdapter folderAdapter;
    private FolderGridAdapter folderGridAdapter;
    /**
     * Sorted, distinct folder names. onItemClick indexes this list by the clicked grid position.
     */
    ArrayList<String> folderPaths;
    /**
     * Written in onPause and applied in onResume. It is a grid item index or a list adapter
     * position, depending on which view is visible.
     */
    private int lastFirstVisiblePosition;
    /**
     * Every known video path. It stays null until the permission is held and a load runs, which is
     * why onPause and onResume test it.
     */
    String[] filePaths;
    private int index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView installs the layout, so this
        // call has to come first.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);

        app_name = findViewById(R.id.title);
        search = findViewById(R.id.search_icon);
        cancel = findViewById(R.id.cancel_icon);
        linear_icon = findViewById(R.id.linear_icon);
        grid_icon = findViewById(R.id.grid_icon);
        gridView = findViewById(R.id.video_grid);
        recyclerView = findViewById(R.id.video_recycler);
        search_text = findViewById(R.id.search_text);
        menuContainer = findViewById(R.id.menu_container);
        searchContainer = findViewById(R.id.search_container);
        pullRefresh = findViewById(R.id.pullToRefresh);
        swipeRefresh = findViewById(R.id.swipeRefresh);

        // The list icon is visible only in grid mode. Tapping it hides the icon, shows the grid
        // icon as the way back, and builds a new list adapter.
        linear_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linear_icon.setVisibility(View.GONE);
                grid_icon.setVisibility(View.VISIBLE);
                initializeRecyclerView();
            }
        });

        // Mirror of the list icon: switches to the grid and shows the list icon as the way back.
        grid_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linear_icon.setVisibility(View.VISIBLE);
                grid_icon.setVisibility(View.GONE);
                initializeGridView();
            }
        });

        // Looked up once here; the search icon uses it to open the keyboard.
        imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Replaces the menu bar with the search bar. Focus is requested before showSoftInput
        // because the keyboard attaches to the focused view.
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search_text.setVisibility(View.VISIBLE);
                search_text.requestFocus();
                searchContainer.setVisibility(View.VISIBLE);
                menuContainer.setVisibility(View.GONE);
                imm.showSoftInput(search_text,0);
            }
        });

        // Clearing the text runs onTextChanged with an empty query. The visible view then gets a
        // new adapter from folderPaths, so every folder shows again before the search bar closes.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(search_text.getText() != null) {
                    search_text.getText().clear();
                    // isShown is true only while the grid and all its ancestors are visible, so it
                    // tells which mode is active.
                    if(gridView.isShown()){
                        initializeGridView();
                    }
                    else {
                        initializeRecyclerView();
                    }
                }
                searchContainer.setVisibility(View.GONE);
                menuContainer.setVisibility(View.VISIBLE);
                hideSoftKeyBoard(getBaseContext(), search_text);
            }
        });

        search_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            // Filters the adapter of whichever view is shown. The other adapter may not have been
            // created yet, and before the folders are loaded the list has none either.
            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                if(gridView.isShown()){
                    folderGridAdapter.getFilter().filter(s.toString());
                }
                else if (folderAdapter != null) {
                    folderAdapter.getFilter().filter(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        try {
            // The request is sent 500 ms after onCreate, and run checks again in case the
            // permission was granted in the meantime. Android 13 and later need READ_MEDIA_VIDEO,
            // Android 6 to 12 need READ_EXTERNAL_STORAGE, and below 6 hasPermissions is already
            // true. Request code 111 leads to onRequestPermissionsResult.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!hasPermissions()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            requestPermissions(new String[]{Manifest.permission.READ_MEDIA_VIDEO}, 111);
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 111);
                        }
                    }
                }
            }, 500);
            // Without the permission nothing loads here, and both views stay without adapters
            // until onRequestPermissionsResult builds the list.
            if (hasPermissions()) {
                filePaths = CommonMethods.getVideoPathList(getApplicationContext());
                // No cached list yet: the fallback below scans and fills it
                folderPaths = filePaths != null ? getFoldernames(getApplicationContext(), filePaths) : null;
                // An empty cached array is also treated as missing, so the full scan runs and its
                // result replaces the cache.
                if (filePaths == null || filePaths.length == 0) {
                    filePaths = CommonMethods.getAllVideos(getApplicationContext());
                    folderPaths = getFoldernames(getApplicationContext(), filePaths);
                    CommonMethods.setVideoPathList(getApplicationContext(), filePaths);
                }
                // Restores the mode saved by onDestroy; the default is false, so a first run opens
                // the list.
                isGridView = getViewState(getApplicationContext());
                if (isGridView) {
                    initializeGridView();
                } else {
                    initializeRecyclerView();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Four grid columns in landscape and two in portrait; any other orientation value keeps
        // the current count. This runs only when the activity receives the change instead of being
        // recreated.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            gridView.setNumColumns(4);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            gridView.setNumColumns(2);
        }
    }

    /**
     * Shows the grid with its swipeRefresh layout and hides the list with its pullRefresh layout.
     * It builds a new FolderGridAdapter from the current folderPaths and filePaths on every call
     * and replaces the refresh listener each time.
     */
    private void initializeGridView() {
        try {
            // The icons are swapped here only when the saved mode was grid. The icon click
            // handlers set them themselves before calling this method.
            if (isGridView) {
                grid_icon.setVisibility(View.GONE);
                linear_icon.setVisibility(View.VISIBLE);
            }
            gridView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            pullRefresh.setVisibility(View.GONE);
            swipeRefresh.setVisibility(View.VISIBLE);
            folderGridAdapter = new FolderGridAdapter(getApplicationContext(), folderPaths, filePaths);
            gridView.setAdapter(folderGridAdapter);
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // After 1500 ms this stops the spinner, rescans, rebinds the grid to a new
                    // adapter built from the rescanned paths and stores the cache.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefresh.setRefreshing(false);
                            filePaths = CommonMethods.getAllVideos(getApplicationContext());
                            folderPaths = getFoldernames(getApplicationContext(), filePaths);
                            folderGridAdapter = new FolderGridAdapter(getApplicationContext(), folderPaths, filePaths);
                            gridView.setAdapter(folderGridAdapter);
                            CommonMethods.setVideoPathList(getApplicationContext(), filePaths);
                        }
                    }, 1500);
                }
            });
            // Only the grid registers this activity as its item click listener, so onItemClick
            // receives grid taps alone.
            gridView.setOnItemClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null view is ignored. The window token comes from the view, so the view must be attached
     * for the keyboard to close. Any exception is printed and swallowed.
     */
    public static void hideSoftKeyBoard(Context context, View view) {
        if (view != null) {
            try {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // With the search box open, back clears the text and hides the box and the keyboard. super
        // still runs afterwards, so back then carries on as usual.
        if(search_text.isShown() && search_text.getText()!=null) {
            search_text.getText().clear();
            search_text.setVisibility(View.GONE);
            hideSoftKeyBoard(getBaseContext(), search_text);
        }
        super.onBackPressed();
    }

    /**
     * Shows the list with pullRefresh and hides the grid with swipeRefresh. A new FolderAdapter
     * and a new LinearLayoutManager are attached on every call.
     */
    private void initializeRecyclerView() {

        try {
            gridView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            pullRefresh.setVisibility(View.VISIBLE);
            swipeRefresh.setVisibility(View.GONE);
            folderAdapter = new FolderAdapter(getApplicationContext(), folderPaths, filePaths);
            recyclerView.setAdapter(folderAdapter);
            // onPause and onResume cast the layout manager to LinearLayoutManager, so it must stay
            // that type.
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            pullRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Like the grid refresh, this rebinds the list to a new adapter built from the
                    // rescanned paths.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pullRefresh.setRefreshing(false);
                            filePaths = CommonMethods.getAllVideos(getApplicationContext());
                            folderPaths = getFoldernames(getApplicationContext(), filePaths);
                            folderAdapter = new FolderAdapter(getApplicationContext(), folderPaths, filePaths);
                            recyclerView.setAdapter(folderAdapter);
                            CommonMethods.setVideoPathList(getApplicationContext(), filePaths);
                        }
                    }, 1500);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the parent directory name of each path, sorts the names case-insensitively and keeps
     * the first of each exact duplicate. For /a/Camera/x.mp4, /b/Camera/y.mp4 and /a/movies/z.mp4
     * the result is [Camera, movies]. Folders with the same name under different parents merge
     * into one entry, while Camera and camera stay separate because contains compares
     * case-sensitively.
     */
    public ArrayList<String> getFoldernames(final Context context, String[] filePath) {
        ArrayList<String> folderName = new ArrayList<>();
        ArrayList<String> FolderNames = null;
        try {
            for (int i = 0; i < filePath.length; i++) {
                folderName.add(new File(filePath[i]).getParentFile().getName());
            }
            Collections.sort(folderName, new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    return o1.compareToIgnoreCase(o2);
                }
            });
            FolderNames = new ArrayList<>();
            for (int j = 0; j < folderName.size(); j++) {
                String temp_folderName = folderName.get(j);
                if (!FolderNames.contains(temp_folderName)) {
                    FolderNames.add(temp_folderName);
                }
            }
            return FolderNames;
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            return FolderNames;
        }
    }

    /**
     * True below Android 6, where storage access is granted at install. Otherwise it checks the
     * single permission the running version uses.
     */
    private boolean hasPermissions() {
        int currentApiVersion = Build.VERSION.SDK_INT;
        if (currentApiVersion < Build.VERSION_CODES.M) {
            return true;
        } else {
            if (currentApiVersion >= Build.VERSION_CODES.TIRAMISU) {
                if (PackageManager.PERMISSION_DENIED == checkSelfPermission(Manifest.permission.READ_MEDIA_VIDEO)) {
                    return false;
                }
            } else if (PackageManager.PERMISSION_DENIED == checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                return false;
            }
        }
        return true;
    }

    /**
     * requestCode is not checked. The loop stops at the first denial. Each granted entry scans,
     * builds folderPaths, caches the paths and shows the list whatever mode was saved. An empty
     * grantResults, as when the request is cancelled, leaves allGranted true, so nothing loads and
     * no toast appears.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            boolean allGranted = true;
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    allGranted = false;
                    break;
                } else {
                    filePaths = CommonMethods.getAllVideos(getApplicationContext());
                    folderPaths = getFoldernames(getApplicationContext(), filePaths);
                    CommonMethods.setVideoPathList(getApplicationContext(), filePaths);
                    initializeRecyclerView();
                    allGranted = true;
                }
            }
            if (!allGranted) {
                Toast.makeText(getApplicationContext(), "Permission not granted yet.....", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps each path, in input order, to its duration formatted as minutes and seconds. For
     * example, 125000 ms gives seconds "5", which is padded to "05", and minutes "02", so the
     * entry is "02:05". 3725000 ms gives "62:05", because minutes are not wrapped into hours. An
     * exception at any file ends the loop, and the entries added so far are returned.
     */
    private LinkedHashMap<String, String> getVideoDurations(String[] videoFilePath) {
        LinkedHashMap<String, String> videoTimeList = new LinkedHashMap<>();
        try {
            String videoTime = null;
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            if (videoFilePath != null) {
                for (int i = 0; i < videoFilePath.length; i++) {
                    mediaMetadataRetriever.setDataSource(videoFilePath[i]);
                    videoTime = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    Log.v("time", videoTime);
                    long timeInMillisec = Long.parseLong(videoTime);
                    // The remainder after whole minutes, divided by 1000, gives whole seconds from
                    // 0 to 59.
                    String seconds = String.valueOf((timeInMillisec % 60000) / 1000);
                    Log.v("seconds", seconds);
                    String minutes = String.format("%02d", timeInMillisec / 60000);
                    String minutsec = null;
                    if (seconds.length() == 1) {
                        minutsec = minutes + ":" + "0" + seconds;
                    } else {
                        minutsec = minutes + ":" + seconds;
                    }
                    videoTimeList.put(videoFilePath[i], minutsec);
                    Log.v("minutes", minutes);
                }
                mediaMetadataRetriever.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return videoTimeList;
    }

    /**
     * Keeps the paths whose parent folder name equals foldername, ignoring case, then sorts them
     * by lowercased file name. For folder "camera", /x/Camera/B.mp4 and /y/camera/a.mp4 both
     * match, and the result is ordered a.mp4 then B.mp4.
     */
    private String[] getAllVideos(final Context context, String foldername, String[] filepath) {
        ArrayList<String> videoPaths = null;
        try {
            videoPaths = new ArrayList<>();
            for (int i = 0; i < filepath.length; i++) {
                String temp_fileName = new File(filepath[i]).getParentFile().getName();
                if (foldername.equalsIgnoreCase(temp_fileName)) {
                    videoPaths.add(filepath[i]);
                }
            }
            Collections.sort(videoPaths, new Comparator<String>() {
                @Override
                public int compare(final String object1, final String object2) {
                    String s1 = null, s2 = null;
                    try {
                        // When a path has no "/", lastIndexOf returns -1 and substring(0) compares
                        // the whole path.
                        s1 = object1.substring(object1.lastIndexOf("/") + 1).toLowerCase();
                        s2 = object2.substring(object2.lastIndexOf("/") + 1).toLowerCase();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return s1.compareTo(s2);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return videoPaths.toArray(new String[videoPaths.size()]);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one onItemClick uses to start VideoListActivity.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                // Closes the search bar and clears its query, so the rebuilt adapter starts
                // unfiltered.
                if(search_text.getText()!=null) {
                    search_text.getText().clear();
                    search_text.setVisibility(View.GONE);
                    searchContainer.setVisibility(View.GONE);
                    menuContainer.setVisibility(View.VISIBLE);
                }
                // Rescans so that changes made in the other screen appear. The result is not
                // written back to the cache here.
                filePaths = CommonMethods.getAllVideos(getApplicationContext());
                folderPaths = getFoldernames(getApplicationContext(), filePaths);
                isPotrait = data.getBooleanExtra("PortraitResult", false);
                isLandScape = data.getBooleanExtra("GridResult", false);

                // "PortraitResult" selects the list and "GridResult" the grid. If neither extra is
                // true, the data fields change but the current adapter stays as it is.
                if (isPotrait) {
                    linear_icon.setVisibility(View.GONE);
                    grid_icon.setVisibility(View.VISIBLE);
                    gridView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    initializeRecyclerView();
                } else if (isLandScape) {
                    linear_icon.setVisibility(View.VISIBLE);
                    grid_icon.setVisibility(View.GONE);
                    gridView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    initializeGridView();
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

        try {
            // Nothing is launched while VideoListActivity.getInstance() returns non-null.
            if (VideoListActivity.getInstance() == null) {
                // Collects the tapped folder's video paths from filePaths and sends them with the
                // folder name. Request code 1 returns the result to onActivityResult.
                String[] videoPaths = CommonMethods.getAllVideoPath(getApplicationContext(), folderPaths.get(position), filePaths);
                Intent intent = new Intent(getApplicationContext(), VideoListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("filePath", videoPaths);
                intent.putExtra("isGrid", true);
                intent.putExtra("Folder", folderPaths.get(position));
                startActivityForResult(intent, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the mode under "isGrid" in the "ViewState" preferences; apply writes to disk
     * asynchronously.
     */
    public void setViewState(Context context, boolean isGridView) {
        try {
            SharedPreferences sharedPreferences;
            sharedPreferences = context.getSharedPreferences("ViewState", MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("isGrid", isGridView);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the mode from "ViewState", falling back to list (false) when nothing is stored or
     * reading throws.
     */
    public boolean getViewState(Context context) {
        boolean isGridView = false;
        try {
            SharedPreferences sharedPreferences;
            sharedPreferences = context.getSharedPreferences("ViewState", MODE_PRIVATE);
            isGridView = sharedPreferences.getBoolean("isGrid", false);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isGridView;
    }

    /**
     * Stores the grid flag that onResume reads before restoring the grid position.
     */
    public void setDestroyedState(Context context, boolean isDestroyed) {
        try {
            SharedPreferences sharedPreferences;
            sharedPreferences = context.getSharedPreferences("DestroyedState", MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("isDestroyed", isDestroyed);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false when the flag was never stored.
     */
    public boolean getDestroyedState(Context context) {
        boolean isDestroyed = false;
        try {
            SharedPreferences sharedPreferences;
            sharedPreferences = context.getSharedPreferences("DestroyedState", MODE_PRIVATE);
            isDestroyed = sharedPreferences.getBoolean("isDestroyed", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isDestroyed;
    }

    /**
     * Saves the scroll position for onResume. findFirstCompletelyVisibleItemPosition returns -1
     * when no row is fully visible. A list that was never loaded, as when the permission came
     * from the system settings, has no position to save.
     */
    @Override
    protected void onPause() {
        if(hasPermissions()) {
            // The grid saves its first visible item, even if only part of it is shown. The list
            // saves its first completely visible row, and only after filePaths has loaded.
            if (gridView.getVisibility() == View.VISIBLE) {
                lastFirstVisiblePosition = gridView.getFirstVisiblePosition();
            } else if (filePaths != null) {
                lastFirstVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
            }
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // The grid scroll is restored only when the stored destroyed flag is true. Only the local
        // field is cleared here; the stored flag is left as it is.
        if(hasPermissions()) {
            if (gridView.getVisibility() == View.VISIBLE) {
                isDestroyed = getDestroyedState(getApplicationContext());
                if (isDestroyed) {
                    isDestroyed = false;
                    gridView.setSelection(lastFirstVisiblePosition);
                }
            } else {
                if (filePaths != null) {
                    ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPosition(lastFirstVisiblePosition);
                }
            }
        }
        else {
            // Without the permission, for example after returning from the system settings, the
            // request is sent again 500 ms later.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!hasPermissions()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            requestPermissions(new String[]{Manifest.permission.READ_MEDIA_VIDEO}, 111);
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 111);
                        }
                    }
                }
            }, 500);
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Saves the mode that the next onCreate restores. The destroyed flag is set only when the
        // grid is visible.
        if (gridView.getVisibility() == View.VISIBLE) {
            setDestroyedState(getApplicationContext(), true);
            setViewState(getApplicationContext(), true);
        } else {
            setViewState(getApplicationContext(), false);
        }
        super.onDestroy();
    }

    private void hideSystemUI() {
        // The flags are applied through the recyclerView. With IMMERSIVE the bars stay hidden
        // until the user swipes in from an edge.
        recyclerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                // Set the content to appear under the system bars so that the
                // content doesn't resize when the system bars hide and show.
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    // Shows the system bars by removing all the flags
// except for the ones that make the content appear under the system bars.
    private void showSystemUI() {
        recyclerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

}
