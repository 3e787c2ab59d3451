/*
 * Lists image file paths from MediaStore on a background thread and shows them in a three-column
 * grid. In multiple mode it keeps a capped list of checked paths, and in single mode it reports
 * the tapped path. It can also launch the system camera with an output file and report that file
 * when it comes back non-empty. The grid adapter reads the fragment's fields imagePaths,
 * selectedPaths, mode and showCamera directly, so those fields must change before
 * notifyDataSetChanged. onCreate reads the arguments before onCreateView builds the grid, and
 * loading starts only once the view exists.
 */
package com.ixvoro.android.v5.v5comm.ImageSelector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Grid of the device's images (MediaStore, newest first) for MultiImageSelectorActivity, with an
 * optional camera cell in front. Arguments: "select_count_mode" (0 single, 1 multiple),
 * "max_select_count", "show_camera", "default_list" (paths already selected) and
 * "file_provider_authority" (for the camera's output file). The host activity implements
 * SelectionListener and keeps the selected paths.
 */
public class ImageGridFragment extends Fragment {

    /**
     * Implemented by the host activity.
     */
    public interface SelectionListener {
        /** Single mode: the tapped image. */
        void onSingleImageSelected(String path);

        /** Multiple mode: an image was checked. */
        void onImageSelected(String path);

        /** Multiple mode: an image was unchecked. */
        void onImageUnselected(String path);

        /** The camera wrote a picture to this file. */
        void onCameraImageCaptured(File imgFile);
    }

    /**
     * These values match the "select_count_mode" argument; any other value behaves like multiple
     * mode in getView but like single mode nowhere.
     */
    private static final int MODE_SINGLE = 0;
    private static final int MODE_MULTI = 1;
    /**
     * Request code that onActivityResult matches to recognise the camera's answer.
     */
    private static final int REQUEST_CAMERA = 100;
    /**
     * Saved-state key for the camera output path, so a fragment recreated while the camera app is
     * in front still knows which file to check.
     */
    private static final String KEY_CAMERA_FILE = "key_camera_file";

    /**
     * Stays null when the host does not implement SelectionListener; then taps and captures are
     * ignored.
     */
    private SelectionListener listener;

    /**
     * These defaults apply when no arguments are given; each argument also falls back to the same
     * value when its key is missing.
     */
    private int mode = MODE_MULTI;
    private int maxSelectCount = 9;
    private boolean showCamera = true;
    private String fileProviderAuthority;

    /**
     * The source of every check mark in the grid, compared with equals, so a path must match the
     * MediaStore string exactly to show as checked.
     */
    private final ArrayList<String> selectedPaths = new ArrayList<>();
    /**
     * Replaced as a whole on the main thread once a load finishes; empty until then.
     */
    private final List<String> imagePaths = new ArrayList<>();
    /**
     * Set only once a URI for the file was made, and cleared when the camera result arrives.
     */
    private File cameraFile;

    private ImageGridAdapter adapter;
    private TextView emptyView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SelectionListener) {
            listener = (SelectionListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mode = args.getInt("select_count_mode", MODE_MULTI);
            maxSelectCount = args.getInt("max_select_count", 9);
            showCamera = args.getBoolean("show_camera", true);
            fileProviderAuthority = args.getString("file_provider_authority");
            ArrayList<String> defaults = args.getStringArrayList("default_list");
            // Preselected paths are kept only in multiple mode; single mode never marks anything.
            if (mode == MODE_MULTI && defaults != null) {
                selectedPaths.addAll(defaults);
            }
        }
        if (savedInstanceState != null && savedInstanceState.getString(KEY_CAMERA_FILE) != null) {
            cameraFile = new File(savedInstanceState.getString(KEY_CAMERA_FILE));
        }
    }

    @Override
    public View onCreateView(android.view.LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getContext();
        FrameLayout root = new FrameLayout(context);

        GridView gridView = new GridView(context);
        // Example: at a display density of 3.0 the 2 dp gap becomes 6 pixels.
        int spacing = dp(2);
        gridView.setNumColumns(3);
        gridView.setHorizontalSpacing(spacing);
        gridView.setVerticalSpacing(spacing);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        adapter = new ImageGridAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the camera cell only while showCamera is true; otherwise every
                // position is an image.
                if (adapter.isCamera(position)) {
                    openCamera();
                } else {
                    onImageClicked(adapter.getItem(position));
                }
            }
        });
        root.addView(gridView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        emptyView = new TextView(context);
        emptyView.setText("没有图片");
        emptyView.setGravity(Gravity.CENTER);
        // Hidden until the first load decides whether anything is shown.
        emptyView.setVisibility(View.GONE);
        root.addView(emptyView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts here, not in onCreate, because the result handler writes to adapter and
        // emptyView, which exist only after onCreateView.
        loadImages();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraFile != null) {
            outState.putString(KEY_CAMERA_FILE, cameraFile.getAbsolutePath());
        }
    }

    /**
     * Queries MediaStore on a worker thread and fills the grid on the main thread.
     */
    private void loadImages() {
        // The worker holds the application context, which stays usable even if the fragment is
        // detached before the query ends.
        final Context appContext = getContext().getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<String> found = new ArrayList<>();
                String error = null;
                Cursor cursor = null;
                try {
                    // Only the file path column is read, zero-size rows are skipped, and rows come
                    // newest first by DATE_ADDED.
                    cursor = appContext.getContentResolver().query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Images.Media.DATA},
                            MediaStore.Images.Media.SIZE + ">0",
                            null,
                            MediaStore.Images.Media.DATE_ADDED + " DESC");
                    if (cursor != null) {
                        int dataIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        while (cursor.moveToNext()) {
                            String path = cursor.getString(dataIndex);
                            // Rows whose file is gone from disk are left out.
                            if (path != null && new File(path).exists()) {
                                found.add(path);
                            }
                        }
                    }
                } catch (SecurityException e) {
                    // Thrown when the app may not read the media store; found keeps any paths read
                    // before a failure, and those are still shown.
                    error = "没有读取相册的权限";
                } catch (Exception e) {
                    error = "读取相册出错";
                } finally {
                    // The cursor is closed on success and on every failure path.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                final String message = error;
                // A null activity means the fragment was detached, so the results are dropped.
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The fragment may have been removed between posting and running, when its
                        // views and context can no longer be used.
                        if (!isAdded()) {
                            return;
                        }
                        imagePaths.clear();
                        imagePaths.addAll(found);
                        adapter.notifyDataSetChanged();
                        // The text shows only when there are no images and no camera cell, since
                        // the camera cell alone keeps the grid non-empty.
                        emptyView.setVisibility(found.isEmpty() && !showCamera ? View.VISIBLE : View.GONE);
                        if (message != null) {
                            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }

    private void onImageClicked(String path) {
        if (listener == null) {
            return;
        }
        // Single mode reports the tap without touching selectedPaths.
        if (mode == MODE_SINGLE) {
            listener.onSingleImageSelected(path);
            return;
        }
        if (selectedPaths.contains(path)) {
            selectedPaths.remove(path);
            listener.onImageUnselected(path);
        } else {
            // The cap applies only to adding: with maxSelectCount 9 and nine paths checked, a
            // tenth is refused, while unchecking always works.
            if (selectedPaths.size() >= maxSelectCount) {
                Toast.makeText(getContext(), String.format("最多只能选择%d张图片", maxSelectCount), Toast.LENGTH_SHORT).show();
                return;
            }
            selectedPaths.add(path);
            listener.onImageSelected(path);
        }
        // Redraws so the tapped cell's check box and mask follow the new state.
        adapter.notifyDataSetChanged();
    }

    /**
     * Asks the system camera to write a new JPEG into the app's picture folder.
     */
    private void openCamera() {
        Context context = getContext();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Stops early when no installed app handles the capture intent.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            Toast.makeText(context, "没有可用的相机", Toast.LENGTH_SHORT).show();
            return;
        }
        // getExternalFilesDir can return null when shared storage is unavailable; the fallback is
        // a Pictures folder under the internal files directory.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        if (!dir.exists() && !dir.mkdirs()) {
            Toast.makeText(context, "无法创建图片文件", Toast.LENGTH_SHORT).show();
            return;
        }
        // The name has a one-second resolution, for example IMG_ followed by yyyyMMdd_HHmmss and
        // .jpg.
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + ".jpg";
        File file = new File(dir, name);
        Uri uri;
        try {
            if (fileProviderAuthority != null) {
                // Throws IllegalArgumentException when the file's folder is not covered by that
                // provider's paths, which is caught below.
                uri = FileProvider.getUriForFile(context, fileProviderAuthority, file);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Toast.makeText(context, "无法创建图片文件", Toast.LENGTH_SHORT).show();
                return;
            } else {
                // Before N a plain file URI can be given to the camera app.
                uri = Uri.fromFile(file);
            }
        } catch (IllegalArgumentException e) {
            Toast.makeText(context, "无法创建图片文件", Toast.LENGTH_SHORT).show();
            return;
        }
        cameraFile = file;
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Lets the camera app write through the content URI it receives.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes belong to other callers and are left alone.
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        File file = cameraFile;
        // Cleared before checking, so a repeated or late result cannot report the same file twice.
        cameraFile = null;
        // A capture counts only with RESULT_OK and a file that exists and holds at least one byte.
        if (resultCode == Activity.RESULT_OK && file != null && file.exists() && file.length() > 0) {
            if (listener != null) {
                listener.onCameraImageCaptured(file);
            }
        } else if (file != null && file.exists() && file.length() == 0) {
            // The camera was left without a picture: drop the empty file.
            file.delete();
        }
    }

    private int dp(int value) {
        // The float result is cast to int, which truncates: 2 dp at density 1.5 gives 3 pixels,
        // and 1 dp at density 1.5 gives 1 pixel.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * The camera cell (when shown) comes first, then one square cell per image.
     */
    private class ImageGridAdapter extends BaseAdapter {
        private static final int TYPE_CAMERA = 0;
        private static final int TYPE_IMAGE = 1;

        boolean isCamera(int position) {
            return showCamera && position == 0;
        }

        @Override
        public int getCount() {
            // Example: five images with the camera cell shown give a count of six.
            return imagePaths.size() + (showCamera ? 1 : 0);
        }

        @Override
        public String getItem(int position) {
            if (isCamera(position)) {
                return null;
            }
            // The camera cell shifts the images by one, so with the camera shown, position 3 reads
            // imagePaths index 2.
            return imagePaths.get(showCamera ? position - 1 : position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types mean a recycled view comes back only for a position of its own type,
            // so an image position's convertView carries an ImageCell tag.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return isCamera(position) ? TYPE_CAMERA : TYPE_IMAGE;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (isCamera(position)) {
                // The camera cell's content never changes, so a recycled one is returned as is.
                return convertView != null ? convertView : createCameraCell(parent.getContext());
            }
            ImageCell cell;
            if (convertView == null) {
                cell = new ImageCell(parent.getContext());
                convertView = cell.root;
                convertView.setTag(cell);
            } else {
                cell = (ImageCell) convertView.getTag();
            }
            String path = getItem(position);
            // Glide ties the load to this fragment's lifecycle, and a new load into a reused
            // ImageView replaces the earlier request for it.
            Glide.with(ImageGridFragment.this).load(new File(path)).centerCrop().into(cell.image);
            // The check state is set again on every bind because cells are reused for other paths.
            if (mode == MODE_MULTI) {
                boolean checked = selectedPaths.contains(path);
                cell.check.setVisibility(View.VISIBLE);
                cell.check.setChecked(checked);
                cell.mask.setVisibility(checked ? View.VISIBLE : View.GONE);
            } else {
                cell.check.setVisibility(View.GONE);
                cell.mask.setVisibility(View.GONE);
            }
            return convertView;
        }

        private View createCameraCell(Context context) {
            // A dark grey cell with the system camera icon over a white label.
            SquareFrameLayout root = new SquareFrameLayout(context);
            root.setBackgroundColor(Color.DKGRAY);
            LinearLayout box = new LinearLayout(context);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(context);
            icon.setImageResource(android.R.drawable.ic_menu_camera);
            box.addView(icon);
            TextView text = new TextView(context);
            text.setText("拍摄照片");
            text.setTextColor(Color.WHITE);
            box.addView(text);
            root.addView(box, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            return root;
        }
    }

    /**
     * One square image cell: the thumbnail, a dimming mask and a check box when selected.
     */
    private static class ImageCell {
        final SquareFrameLayout root;
        final ImageView image;
        final View mask;
        final CheckBox check;

        ImageCell(Context context) {
            root = new SquareFrameLayout(context);
            image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            root.addView(image, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mask = new View(context);
            // ARGB colour: black with alpha 0x88, about 53 percent opaque, laid over the
            // thumbnail.
            mask.setBackgroundColor(0x88000000);
            root.addView(mask, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            check = new CheckBox(context);
            // The cell handles the tap; the box only shows the state.
            check.setClickable(false);
            check.setFocusable(false);
            // The box sits in the top end corner, over the image and the mask.
            root.addView(check, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
    }
}
