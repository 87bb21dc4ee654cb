/*
 * Lists saved collage files from the app's folder on external storage in a grid, or shows a
 * placeholder image when none are found. Files enter the shared AppPaths.creationFiles list
 * through loadCreations, and only while storage read permission is held. On Android 6.0 and later
 * without it, the permission is requested with code 5, and the whole view setup runs again from
 * the callback once it is granted. A gallery button starts CollageSelectedActivity to make a new
 * collage.
 */
package galtetro.treecollage.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.util.Collections;

import galtetro.treecollage.R;
import galtetro.treecollage.adapters.CreationAdapter;
import galtetro.treecollage.utils.AppPaths;

public class MyCreation extends Activity implements AdapterView.OnItemClickListener {
    ImageView noVideoImage;
    GridView creationsList;
    ImageView backButton;
    CreationAdapter adapter;
    private ImageView galleryButton;

    private void setupViews() {
        this.noVideoImage = (ImageView) findViewById(R.id.novideoimg);
        this.creationsList = (GridView) findViewById(R.id.lstList);
        // Runs before the size check so that the check sees freshly loaded files. When the
        // permission still has to be requested, nothing is loaded here, and the check works on the
        // list as it stands.
        checkPermissionAndLoad();
        if (AppPaths.creationFiles.size() <= 0) {
            // The placeholder image shows only when there are no files.
            this.noVideoImage.setVisibility(View.VISIBLE);
            this.creationsList.setVisibility(View.GONE);
        } else {
            this.noVideoImage.setVisibility(View.GONE);
            this.creationsList.setVisibility(View.VISIBLE);
        }
        this.backButton = (ImageView) findViewById(R.id.back);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MyCreation.this.finish();
            }
        });
        // Reverses the shared list in place, after the emptiness check. The grid therefore shows
        // files in the opposite order from the one in which loadFiles added them.
        Collections.reverse(AppPaths.creationFiles);
        this.adapter = new CreationAdapter(this, AppPaths.creationFiles);
        this.creationsList.setAdapter(this.adapter);
        this.galleryButton = (ImageView) findViewById(R.id.ivGallery);
        this.galleryButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Started with startActivity, not for a result, so nothing comes back to this
                // screen when that flow ends.
                MyCreation.this.startActivity(new Intent(MyCreation.this, CollageSelectedActivity.class));
            }
        });
    }

    private void checkPermissionAndLoad() {
        try {
            // Below API 23 the read permission comes with installation, so the files are loaded
            // straight away.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                    loadCreations();
                } else if (checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                    // Request code 5 is the one onRequestPermissionsResult checks before rerunning
                    // setupViews.
                    requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 5);
                }
            } else {
                loadCreations();
            }
        } catch (Exception e) {
        } catch (Error e) {
        }
    }

    /**
     * Request 5 is the storage read that checkPermissionAndLoad asks for. Once it is granted, the
     * screen is set up again, which now loads and shows the creations.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 5 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            try {
                setupViews();
            } catch (Exception e) {
            } catch (Error e) {
            }
        }
    }

    private void loadCreations() {
        try {
            // Cleared first so entries from an earlier load are not kept. With FOLDER_NAME "X", the
            // folder read is "<external storage>/X/", where the collage save writes.
            AppPaths.creationFiles.clear();
            AppPaths.loadFiles(new File(Environment.getExternalStorageDirectory(), AppPaths.FOLDER_NAME + "/"));
        } catch (Exception e) {
        } catch (Error e) {
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        try {
            setupViews();
        } catch (Exception e) {
        } catch (Error e) {
        }
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
