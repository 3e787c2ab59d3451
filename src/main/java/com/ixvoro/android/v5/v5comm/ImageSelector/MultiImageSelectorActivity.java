/*
 * Hosts an image-picking grid fragment and gathers the paths it reports into one list, which it
 * returns to the caller as an activity result. onCreate reads the limit, mode, camera flag,
 * preselected paths and provider authority from the intent. It restores any saved list and hands
 * these values to the fragment only on first creation. The fragment reports picks through the
 * SelectionListener callbacks. Every result carries "select_result" and echoes the caller's
 * "REQUEST_CODE", or -1 if the caller sent none.
 */
package com.ixvoro.android.v5.v5comm.ImageSelector;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ixvoro.android.v5.v5comm.R;

import java.io.File;
import java.util.ArrayList;

public class MultiImageSelectorActivity extends FragmentActivity implements ImageGridFragment.SelectionListener {
    /**
     * The selection callbacks, the commit button and saved state all share this list; onCreate may
     * replace it with the intent's preselected list or with the saved list.
     */
    private ArrayList<String> selectedPaths = new ArrayList<>();

    private LinearLayout topBar;
    private Button commitButton;

    /**
     * Defaults to 9 and is overwritten from the intent; this activity only forwards it to the grid
     * fragment.
     */
    private int maxSelectCount = 9;
    private String fileProviderAuthority;

    private void updateCommitButton(ArrayList<String> selectedPaths) {
        // A missing list counts as zero; with any paths the button is enabled, with none it is
        // disabled, and either way the final label shows the count.
        int count = selectedPaths == null ? 0 : selectedPaths.size();

        if (count > 0) {
            count = selectedPaths.size();
            commitButton.setEnabled(true);
        } else {
            commitButton.setText(R.string.mis_action_done);
            commitButton.setEnabled(false);
        }
        commitButton.setText(String.format("完成(已选%d)", count));
    }

    @Override
    public void onImageUnselected(String path) {
        // The guard means an unknown path changes nothing, but the label is still refreshed.
        if (selectedPaths.contains(path)) {
            selectedPaths.remove(path);
        }
        updateCommitButton(selectedPaths);
    }

    @Override
    public void onCameraImageCaptured(File imgFile) {
        // A null file leaves the activity open; otherwise the scan request lets the new photo be
        // indexed, and the photo is appended after any earlier picks before finishing with
        // RESULT_OK.
        if (imgFile != null) {
            // Broadcast
            sendBroadcast(
                    new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.fromFile(imgFile)
                    )
            );
            Intent i = new Intent();
            selectedPaths.add(imgFile.getAbsolutePath());
            i.putStringArrayListExtra("select_result", selectedPaths);
            i.putExtra("REQUEST_CODE", this.getIntent().getIntExtra("REQUEST_CODE", -1));
            setResult(RESULT_OK, i);
            finish();
        }
    }

    @Override
    public void onImageSelected(String path) {
        // The contains check keeps repeated picks of one path from duplicating it in the result.
        if (!selectedPaths.contains(path)) {
            selectedPaths.add(path);
        }

        updateCommitButton(selectedPaths);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mis_activity_default);

        Intent intent = getIntent();
        maxSelectCount = intent.getIntExtra("max_select_count", 9);
        // These defaults apply when the caller omits the extras: nine images, mode 1, and the
        // camera tile shown.
        int mode = intent.getIntExtra("select_count_mode", 1);
        boolean isShow = intent.getBooleanExtra("show_camera", true);

        // mode 1: multiple selection
        if (mode == 1 && intent.hasExtra("default_list")) {
            selectedPaths = intent.getStringArrayListExtra("default_list");
        }
        // Runs after the intent check, so a selection saved before recreation wins over the
        // caller's preselected list.
        if (savedInstanceState != null && savedInstanceState.containsKey("selected_paths")) {
            selectedPaths = savedInstanceState.getStringArrayList("selected_paths");
        }

        fileProviderAuthority = intent.getStringExtra("file_provider_autority");

        commitButton = (Button) findViewById(R.id.commit);
        topBar = (LinearLayout) findViewById(R.id.topbar);

        // Only mode 1 gets the commit button; other modes hide the top bar and rely on
        // onSingleImageSelected or the camera callback to end the activity.
        if (mode == 1) {
            updateCommitButton(selectedPaths);
            commitButton.setVisibility(View.VISIBLE);
            commitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty selection returns RESULT_CANCELED with no data.
                    if (selectedPaths != null && selectedPaths.size() > 0) {
                        Intent data = new Intent();
                        data.putStringArrayListExtra("select_result", selectedPaths);
                        data.putExtra("REQUEST_CODE", getIntent().getIntExtra("REQUEST_CODE", -1));
                        setResult(RESULT_OK, data);
                    } else {
                        setResult(RESULT_CANCELED);
                    }

                    finish();
                }
            });
        } else {
            topBar.setVisibility(View.GONE);
            commitButton.setVisibility(View.GONE);
        }

        Bundle args = null;
        // On recreation the fragment manager restores the grid that is already attached, so the
        // grid is added only on first creation.
        if (savedInstanceState == null) {
            args = new Bundle();
            args.putInt("max_select_count", maxSelectCount);
            args.putInt("select_count_mode", mode);
            args.putBoolean("show_camera", isShow);
            args.putStringArrayList("default_list", selectedPaths);
            args.putString("file_provider_authority", fileProviderAuthority);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.image_grid, Fragment.instantiate(this, ImageGridFragment.class.getName(), args))
                    .commit();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList("selected_paths", selectedPaths);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home button cancels without returning any paths.
        if (id == android.R.id.home) {
            setResult(RESULT_CANCELED);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSingleImageSelected(String path) {
        Intent data = new Intent();
        // The chosen path is appended to the current list and returned at once.
        selectedPaths.add(path);
        data.putStringArrayListExtra("select_result", selectedPaths);
        data.putExtra("REQUEST_CODE", this.getIntent().getIntExtra("REQUEST_CODE", -1));
        setResult(RESULT_OK, data);
        finish();
    }

}
