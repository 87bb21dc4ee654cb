/*
 * Loads the paths of MediaStore images that exist as files into photos, newest first, then seeds
 * picked from an "image_uris" extra before building the grid, whose adapter marks a cell when its
 * path is in picked. Each tap toggles one path and refreshes the grid and the count line. Done
 * goes on only when picked holds exactly config.photoCount paths; it then refills the static
 * selectedImageUris in picked's order and starts the editor for a result, finishing with OK when
 * the editor returns OK. The default config is built when the class loads, so it holds
 * CollageSelectedActivity.collageType as of then; setConfig swaps it for all later reads.
 */
package galtetro.treecollage.multiselect;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

import galtetro.treecollage.R;
import galtetro.treecollage.activities.CollageEditingActivity;
import galtetro.treecollage.adapters.CreationAdapter;

/**
 * Shows the device's photos; the user picks exactly as many as the config asks for. Done puts
 * their plain file paths in selectedImageUris and opens the collage editor; when the editor
 * returns OK, so does this screen.
 */
public class ImagePickerActivity extends Activity implements AdapterView.OnItemClickListener {
    /**
     * Static, so it outlives this screen; it is cleared and refilled each time Done passes the
     * count check.
     */
    public static ArrayList<Uri> selectedImageUris = new ArrayList<>();
    private static ImagePickerConfig config = new ImagePickerConfig();
    private final ArrayList<String> photos = new ArrayList<>();
    /**
     * Chosen paths, preselected ones first and then in tap order; that order carries into
     * selectedImageUris.
     */
    private final ArrayList<String> picked = new ArrayList<>();
    private CreationAdapter adapter;
    private TextView pickedView;

    public static void setConfig(ImagePickerConfig pickerConfig) {
        config = pickerConfig;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_picker);
        // Must run before the preselection loop, which keeps only URIs whose text is among the
        // loaded paths.
        loadPhotos();
        ArrayList<Uri> preselected = getIntent().getParcelableArrayListExtra("image_uris");
        if (preselected != null) {
            for (Uri uri : preselected) {
                // Matches by string, so a content Uri never equals a plain path; entries past the
                // count are dropped, e.g. six matching URIs with a count of 4 keep the first four.
                if (photos.contains(uri.toString()) && picked.size() < config.photoCount) {
                    picked.add(uri.toString());
                }
            }
        }
        adapter = new CreationAdapter(this, photos) {
            protected boolean isSelected(int position) {
                return picked.contains(photos.get(position));
            }
        };
        GridView grid = (GridView) findViewById(R.id.gv_images);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);
        pickedView = (TextView) findViewById(R.id.tv_picked);
        showCount();
        findViewById(R.id.iv_done).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                openEditor();
            }
        });
    }

    /** The device's photos from MediaStore, newest first. */
    private void loadPhotos() {
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves photos empty, so the grid shows nothing and Done can pass only when
        // photoCount is 0.
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            String path = cursor.getString(0);
            // Skips null paths and rows whose file is missing or is not a regular file.
            if (path != null && new File(path).isFile()) {
                photos.add(path);
            }
        }
        cursor.close();
    }

    private void showCount() {
        // Reads, for example, "Picked 2 of 4".
        pickedView.setText("Picked " + picked.size() + " of " + config.photoCount);
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String path = photos.get(position);
        // remove returns false when the path was not picked, so one call both tests and unpicks;
        // nothing caps the count here, e.g. a fifth pick with a count of 4 is allowed and only
        // Done refuses it.
        if (!picked.remove(path)) {
            picked.add(path);
        }
        adapter.notifyDataSetChanged();
        showCount();
    }

    private void openEditor() {
        // Fewer and more than the count are both refused.
        if (picked.size() != config.photoCount) {
            Toast.makeText(this, "Pick " + config.photoCount + " photos", Toast.LENGTH_SHORT).show();
            return;
        }
        selectedImageUris.clear();
        for (String path : picked) {
            // Parsing a plain path gives a Uri without a scheme whose string is the path itself.
            selectedImageUris.add(Uri.parse(path));
        }
        // The code 14 must match the check in onActivityResult.
        startActivityForResult(new Intent(this, CollageEditingActivity.class), 14);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other outcome, such as backing out of the editor, keeps this screen open with the
        // picks intact.
        if (requestCode == 14 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
