/*
 * Lists video file paths either as a list (RecyclerView with VideoAdapter) or as a grid (GridView
 * with VideoGridViewAdapter), and the user switches between them with a pair of icons. The
 * starting layout, the path array and the folder name come from the launching intent. Each view
 * has its own SwipeRefreshLayout, and a pull on either one, as well as every resume, rescans the
 * files through CommonMethods, narrows them to the folder and builds a fresh adapter. The search
 * bar passes its text to the Filter of whichever view is shown. Pressing back returns the current
 * layout choice to the caller as the activity result.
 */
package com.custom.player;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class VideoListActivity extends AppCompatActivity {

    private GridView gridView;
    private VideoAdapter videoAdapter;
    private RecyclerView recyclerView;
    private VideoGridViewAdapter videoGridViewAdapter;
    private String[] filePaths;
    ImageView linear_icon;
    ImageView grid_icon;
    /**
     * The icon handlers keep isPortrait and isGrid opposite, but both start false. If the intent
     * sets neither one, onCreate builds no adapter.
     */
    private boolean isPortrait = false;
    private boolean isGrid = false;
    ImageView search;
    ImageView cancel;
    private EditText search_text;
    private RelativeLayout menuContainer;
    private RelativeLayout searchContainer;
    private Handler handler;
    private SwipeRefreshLayout pullRefresh;
    private SwipeRefreshLayout swipeRefresh;
    private String foldername;
    /**
     * Set in onCreate and onResume, and cleared on back and on destroy, so getInstance returns
     * null once this screen has gone away.
     */
    private static VideoListActivity instance;
    private InputMethodManager imm;
    /**
     * Scroll position saved in onPause and applied again by the delayed task in onResume.
     */
    private int lastFirstVisiblePosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.video_list);

        instance = this;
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
        handler = new Handler();

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                try {
                    // A tap only launches the player when VideoPlayerActivity.getInstance()
                    // returns null. While it returns a live player, taps do nothing.
                    if (VideoPlayerActivity.getInstance() == null) {
                        Intent intent = new Intent(getApplicationContext(), VideoPlayerActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("position", position);
                        // The shown path array and the position go along so the player can move to
                        // neighbouring files.
                        intent.putExtra("files", videoGridViewAdapter.filePaths);
                        intent.putExtra("filePath", videoGridViewAdapter.filePaths[position]);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The list icon hides itself and shows the grid icon, so only the option to switch back is
        // offered.
        linear_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isGrid = false;
                isPortrait = true;
                linear_icon.setVisibility(View.GONE);
                grid_icon.setVisibility(View.VISIBLE);
                initializeRecyclerView();
            }
        });
        grid_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPortrait = false;
                isGrid = true;
                linear_icon.setVisibility(View.VISIBLE);
                grid_icon.setVisibility(View.GONE);
                initializeGridView();
            }
        });
        imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field takes focus before showSoftInput is called, because the keyboard is
                // only shown for a focused view.
                search_text.requestFocus();
                searchContainer.setVisibility(View.VISIBLE);
                menuContainer.setVisibility(View.GONE);
                imm.showSoftInput(search_text, 0);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (search_text.getText() != null) {
                    // Clearing the text fires the TextWatcher with an empty query. The adapter for
                    // the visible view is then rebuilt from filePaths anyway.
                    search_text.getText().clear();
                    if (gridView.isShown()) {
                        initializeGridView();
                    } else {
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
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The adapter is picked by which view is on screen, so a query that starts in the
                // grid filters only the grid adapter.
                if (gridView.isShown()) {
                    videoGridViewAdapter.getFilter().filter(s.toString());
                } else {
                    videoAdapter.getFilter().filter(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        if (getIntent().hasExtra("filePath")) {
            // Here the filePath extra holds an array of paths, while the launches from this class
            // put a single path under the same key.
            filePaths = getIntent().getStringArrayExtra("filePath");
        }

        if (getIntent().hasExtra("Folder")) {
            foldername = getIntent().getStringExtra("Folder");
        }

        if (getIntent().hasExtra("isPortrait")) {
            isPortrait = getIntent().getBooleanExtra("isPortrait", false);
        }

        if (getIntent().hasExtra("isGrid")) {
            isGrid = getIntent().getBooleanExtra("isGrid", false);
        }

        // Portrait takes priority, so if both extras are true the list is built and the grid is
        // skipped.
        if (isPortrait) {
            initializeRecyclerView();
        } else {
            if (isGrid) {
                linear_icon.setVisibility(View.VISIBLE);
                grid_icon.setVisibility(View.GONE);
                initializeGridView();
            }
        }
    }

    public static VideoListActivity getInstance() {
        return instance;
    }

    private void initializeGridView() {
        try {
            // During its own click the grid icon reports pressed, so the grid is shown. When
            // called from onCreate or cancel, it is shown only if isGrid is set.
            if (grid_icon.isPressed()) {
                gridView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                if (isGrid) {
                    gridView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
            // Only the grid's refresh layout is made visible, so a pull lands on the listener set
            // below.
            pullRefresh.setVisibility(View.GONE);
            swipeRefresh.setVisibility(View.VISIBLE);
            videoGridViewAdapter = new VideoGridViewAdapter(getApplicationContext(), filePaths);
            gridView.setAdapter(videoGridViewAdapter);
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // After 1500 ms the spinner stops and the list is rescanned. The full video
                    // list is saved with setVideoPathList and then narrowed by getAllVideoPath
                    // using foldername, and a new adapter replaces the old one instead of being
                    // notified.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefresh.setRefreshing(false);
                            filePaths = CommonMethods.getAllVideos(getApplicationContext());
                            CommonMethods.setVideoPathList(getApplicationContext(), filePaths);
                            filePaths = CommonMethods.getAllVideoPath(getApplicationContext(), foldername, filePaths);
                            videoGridViewAdapter = new VideoGridViewAdapter(getApplicationContext(), filePaths);
                            gridView.setAdapter(videoGridViewAdapter);

                        }
                    }, 1500);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null view is skipped. Otherwise the keyboard is hidden for the window that holds v.
     */
    public static void hideSoftKeyBoard(Context context, View v) {
        try {
            if (v != null) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initializeRecyclerView() {
        try {
            // The views are only swapped when the list icon is pressed. From onCreate or cancel,
            // visibility stays as it already was, and only the refresh layouts and the adapter
            // change.
            if (linear_icon.isPressed()) {
                gridView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
            pullRefresh.setVisibility(View.VISIBLE);
            swipeRefresh.setVisibility(View.GONE);
            videoAdapter = new VideoAdapter(getApplicationContext(), filePaths);
            recyclerView.setAdapter(videoAdapter);
            // A new LinearLayoutManager is set on each call, and onPause and onResume cast the
            // layout manager to this type.
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            pullRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Same 1500 ms rescan as the grid, but it stops the list's refresh layout and
                    // sets a new VideoAdapter.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pullRefresh.setRefreshing(false);
                            filePaths = CommonMethods.getAllVideos(getApplicationContext());
                            CommonMethods.setVideoPathList(getApplicationContext(), filePaths);
                            filePaths = CommonMethods.getAllVideoPath(getApplicationContext(), foldername, filePaths);
                            videoAdapter = new VideoAdapter(getApplicationContext(), filePaths);
                            recyclerView.setAdapter(videoAdapter);
                        }
                    }, 1500);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onBackPressed() {
        // An open search is cleared and hidden before leaving, so the query doesn't outlive the
        // screen.
        if (search_text.isShown()) {
            search_text.getText().clear();
            search_text.setVisibility(View.GONE);
            hideSoftKeyBoard(getBaseContext(), search_text);
        }
        Intent returnIntent = new Intent();
        // The caller reads PortraitResult and GridResult to reopen the screen in the same layout.
        returnIntent.putExtra("PortraitResult", isPortrait);
        returnIntent.putExtra("GridResult", isGrid);
        setResult(RESULT_OK, returnIntent);
        super.onBackPressed();
        // The static reference is cleared after the back press is handled, so getInstance returns
        // null from then on.
        instance = null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            gridView.setNumColumns(4);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            gridView.setNumColumns(2);
        }
    }

    @Override
    protected void onResume() {
        instance = this;
        // The 500 ms delay runs after the views are laid out. The files are rescanned so videos
        // added or removed while the screen was away show up. The scroll position saved in onPause
        // is applied too. If neither view is visible, nothing happens.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (recyclerView.getVisibility() == View.VISIBLE) {
                    LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    mLayoutManager.scrollToPosition(lastFirstVisiblePosition);

                    filePaths = CommonMethods.getAllVideos(getApplicationContext());
                    CommonMethods.setVideoPathList(getApplicationContext(), filePaths);
                    filePaths = CommonMethods.getAllVideoPath(getApplicationContext(), foldername, filePaths);
                    videoAdapter = new VideoAdapter(getApplicationContext(), filePaths);
                    recyclerView.setAdapter(videoAdapter);

                } else if (gridView.getVisibility() == View.VISIBLE) {
                    filePaths = CommonMethods.getAllVideos(getApplicationContext());
                    CommonMethods.setVideoPathList(getApplicationContext(), filePaths);
                    filePaths = CommonMethods.getAllVideoPath(getApplicationContext(), foldername, filePaths);
                    videoGridViewAdapter = new VideoGridViewAdapter(getApplicationContext(), filePaths);
                    gridView.setAdapter(videoGridViewAdapter);
                    // setAdapter resets the grid's position, so the saved one is applied after it.
                    gridView.setSelection(lastFirstVisiblePosition);
                }
            }
        }, 500);

        super.onResume();
    }

    @Override
    protected void onPause() {
        // The grid saves its first visible item even if only part of it shows. The list saves its
        // first fully visible item, which is -1 when no item fits entirely on screen.
        if (gridView.getVisibility() == View.VISIBLE) {
            lastFirstVisiblePosition = gridView.getFirstVisiblePosition();
        } else {
            LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            lastFirstVisiblePosition = mLayoutManager.findFirstCompletelyVisibleItemPosition();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference in case the activity is destroyed without a back press.
        instance = null;
        super.onDestroy();
    }
}
