/*
 * Shows five grids of collage layout thumbnails, grouped by how many photos a layout holds, and
 * records the tapped layout in static fields before starting the image picker. A tap on any grid
 * stores a photo count in collageType and a key such as "five_3" in collageName, then goes through
 * openGallery. On Android 6.0 and later that path first needs camera and both storage permissions.
 * When some are missing, the request goes out and the picker is opened later from
 * onRequestPermissionsResult. When the picker returns RESULT_OK under request code 13, this screen
 * passes RESULT_OK back and closes.
 */
package galtetro.treecollage.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import galtetro.treecollage.R;
import galtetro.treecollage.View.MyGridView;
import galtetro.treecollage.adapters.ThumbnailAdapter;
import galtetro.treecollage.multiselect.ImagePickerActivity;
import galtetro.treecollage.multiselect.ImagePickerConfig;

public class CollageSelectedActivity extends AppCompatActivity {
    /**
     * Static and created empty rather than null, so it outlives any one instance of this screen.
     * openImagePicker hands whatever it holds at that moment to the picker as the "image_uris"
     * extra.
     */
    public static ArrayList<Uri> selectedUris = new ArrayList();
    /**
     * Photo count of the chosen layout, 4 to 8, written by a grid click handler just before
     * openGallery. Being static, it stays readable after this activity finishes.
     */
    public static int collageType;
    /**
     * Layout key made of the count word and the 1-based thumbnail position. For example, tapping
     * the third thumbnail of the six-photo grid gives "six_3".
     */
    public static String collageName;
    private ImageView backButton;
    private MyGridView fourCollageGrid,
            fiveCollageGrid,
            sixCollageGrid,
            sevenCollageGrid,
            eightCollageGrid;
    private ArrayList<Integer> fourThumbs,
            fiveThumbs,
            sixThumbs,
            sevenThumbs,
            eightThumbs;
    /**
     * Reassigned by every setup method, so after initViews it refers only to the eight-photo
     * grid's adapter. For that reason the click handlers take their adapter from the clicked
     * AdapterView instead of from this field.
     */
    private ThumbnailAdapter adapter;
    private String TAG = "CollageSelectedActivity";

    private void openImagePicker(ImagePickerConfig config) {
        // The config reaches the picker through a static setter rather than the intent, so it has
        // to be set before the activity is started.
        ImagePickerActivity.setConfig(config);
        Intent intent = new Intent(this, ImagePickerActivity.class);
        if (selectedUris != null) {
            intent.putParcelableArrayListExtra("image_uris", selectedUris);
        }
        // 13 is the request code that onActivityResult matches to close this screen after a
        // successful pick.
        startActivityForResult(intent, 13);
    }

    /**
     * Wires the back arrow to finish, then builds the five grids. Each setup method fills its own
     * thumbnail list before creating the adapter from it.
     */
    private void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_Back_Select);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CollageSelectedActivity.this.finish();
            }
        });
        setupFourCollage();
        setupFiveCollage();
        setupSixCollage();
        setupSevenCollage();
        setupEightCollage();
    }

    private void setupFourCollage() {
        fourCollageGrid = (MyGridView) findViewById(R.id.grid_collage_1);
        // The list must be filled before the adapter is built from it, since the field is null
        // until this call.
        loadFourThumbs();
        adapter = new ThumbnailAdapter(this, fourThumbs);
        fourCollageGrid.setAdapter(adapter);
        fourCollageGrid.setExpanded(true);
        fourCollageGrid.setFocusable(false);
        fourCollageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Marks the tapped thumbnail as selected, redraws the grid, then records the layout
            // and opens the gallery. The position is 0-based, so the +1 makes the six entries of
            // this grid give "four_1" to "four_6".
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                ThumbnailAdapter clickedAdapter = (ThumbnailAdapter) adapterView.getAdapter();
                clickedAdapter.setSelectedPosition(position);
                clickedAdapter.notifyDataSetChanged();
                CollageSelectedActivity.collageType = 4;
                CollageSelectedActivity.collageName = "four_" + (position + 1);
                openGallery();
            }
        });
    }

    private void setupFiveCollage() {
        fiveCollageGrid = (MyGridView) findViewById(R.id.grid_collage_2);
        loadFiveThumbs();
        adapter = new ThumbnailAdapter(this, fiveThumbs);
        fiveCollageGrid.setAdapter(adapter);
        fiveCollageGrid.setExpanded(true);
        fiveCollageGrid.setFocusable(false);
        fiveCollageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Same flow as the four-photo grid. Its seven thumbnails give keys "five_1" to
            // "five_7".
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                ThumbnailAdapter clickedAdapter = (ThumbnailAdapter) adapterView.getAdapter();
                clickedAdapter.setSelectedPosition(position);
                clickedAdapter.notifyDataSetChanged();
                CollageSelectedActivity.collageType = 5;
                CollageSelectedActivity.collageName = "five_" + (position + 1);
                openGallery();
            }
        });
    }

    private void setupSixCollage() {
        sixCollageGrid = (MyGridView) findViewById(R.id.grid_collage_3);
        loadSixThumbs();
        adapter = new ThumbnailAdapter(this, sixThumbs);
        sixCollageGrid.setAdapter(adapter);
        sixCollageGrid.setExpanded(true);
        sixCollageGrid.setFocusable(false);
        sixCollageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Same flow. Three thumbnails, so keys run "six_1" to "six_3".
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                ThumbnailAdapter clickedAdapter = (ThumbnailAdapter) adapterView.getAdapter();
                clickedAdapter.setSelectedPosition(position);
                clickedAdapter.notifyDataSetChanged();
                CollageSelectedActivity.collageType = 6;
                CollageSelectedActivity.collageName = "six_" + (position + 1);
                openGallery();
            }
        });
    }

    private void setupSevenCollage() {
        sevenCollageGrid = (MyGridView) findViewById(R.id.grid_collage_4);
        loadSevenThumbs();
        adapter = new ThumbnailAdapter(this, sevenThumbs);
        sevenCollageGrid.setAdapter(adapter);
        sevenCollageGrid.setExpanded(true);
        sevenCollageGrid.setFocusable(false);
        sevenCollageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Same flow. Three thumbnails, so keys run "seven_1" to "seven_3".
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                ThumbnailAdapter clickedAdapter = (ThumbnailAdapter) adapterView.getAdapter();
                clickedAdapter.setSelectedPosition(position);
                clickedAdapter.notifyDataSetChanged();
                CollageSelectedActivity.collageType = 7;
                CollageSelectedActivity.collageName = "seven_" + (position + 1);
                openGallery();
            }
        });
    }

    private void setupEightCollage() {
        eightCollageGrid = (MyGridView) findViewById(R.id.grid_collage_5);
        loadEightThumbs();
        adapter = new ThumbnailAdapter(this, eightThumbs);
        eightCollageGrid.setAdapter(adapter);
        eightCollageGrid.setExpanded(true);
        eightCollageGrid.setFocusable(false);
        eightCollageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Same flow. Three thumbnails, so keys run "eight_1" to "eight_3".
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                ThumbnailAdapter clickedAdapter = (ThumbnailAdapter) adapterView.getAdapter();
                clickedAdapter.setSelectedPosition(position);
                clickedAdapter.notifyDataSetChanged();
                CollageSelectedActivity.collageType = 8;
                CollageSelectedActivity.collageName = "eight_" + (position + 1);
                openGallery();
            }
        });
    }

    /**
     * The order of the adds is the grid order. Because index plus one becomes the suffix of
     * collageName, reordering these lines changes which layout key each thumbnail produces.
     */
    private void loadFourThumbs() {
        this.fourThumbs = new ArrayList();
        this.fourThumbs.add(Integer.valueOf(R.mipmap.thumb_4_1));
        this.fourThumbs.add(Integer.valueOf(R.mipmap.thumb_4_2));
        this.fourThumbs.add(Integer.valueOf(R.mipmap.thumb_4_3));
        this.fourThumbs.add(Integer.valueOf(R.mipmap.thumb_4_4));
        this.fourThumbs.add(Integer.valueOf(R.mipmap.thumb_4_5));
        this.fourThumbs.add(Integer.valueOf(R.mipmap.thumb_4_6));
    }

    private void loadFiveThumbs() {
        this.fiveThumbs = new ArrayList();
        this.fiveThumbs.add(Integer.valueOf(R.mipmap.thumb_5_1));
        this.fiveThumbs.add(Integer.valueOf(R.mipmap.thumb_5_2));
        this.fiveThumbs.add(Integer.valueOf(R.mipmap.thumb_5_3));
        this.fiveThumbs.add(Integer.valueOf(R.mipmap.thumb_5_4));
        this.fiveThumbs.add(Integer.valueOf(R.mipmap.thumb_5_5));
        this.fiveThumbs.add(Integer.valueOf(R.mipmap.thumb_5_6));
        this.fiveThumbs.add(Integer.valueOf(R.mipmap.thumb_5_7));
    }

    private void loadSixThumbs() {
        this.sixThumbs = new ArrayList();
        this.sixThumbs.add(Integer.valueOf(R.mipmap.thumb_6_1));
        this.sixThumbs.add(Integer.valueOf(R.mipmap.thumb_6_2));
        this.sixThumbs.add(Integer.valueOf(R.mipmap.thumb_6_3));
    }

    private void loadSevenThumbs() {
        this.sevenThumbs = new ArrayList();
        this.sevenThumbs.add(Integer.valueOf(R.mipmap.thumb_7_1));
        this.sevenThumbs.add(Integer.valueOf(R.mipmap.thumb_7_2));
        this.sevenThumbs.add(Integer.valueOf(R.mipmap.thumb_7_3));
    }

    private void loadEightThumbs() {
        this.eightThumbs = new ArrayList();
        this.eightThumbs.add(Integer.valueOf(R.mipmap.thumb_8_1));
        this.eightThumbs.add(Integer.valueOf(R.mipmap.thumb_8_2));
        this.eightThumbs.add(Integer.valueOf(R.mipmap.thumb_8_3));
    }

    private void openGallery() {
        // Runtime permissions exist only from API 23 (M). On older versions they are granted at
        // install, so the picker opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // When false, the permission request has already been sent. The toast then shows at
            // once beside the system dialog, and the picker opens only from
            // onRequestPermissionsResult if all three end up granted.
            if (checkAndRequestPermissions()) {
                openImagePicker(new ImagePickerConfig());
            } else {
                Toast.makeText(this, "you dont allow to permission of access galllery ", Toast.LENGTH_SHORT).show();
            }
        } else {
            openImagePicker(new ImagePickerConfig());
        }
    }

    /**
     * Returns true only when camera, read storage and write storage are all granted. Otherwise it
     * passes just the missing names on with request code 4, the code onRequestPermissionsResult
     * switches on, and returns false.
     */
    private boolean checkAndRequestPermissions() {
        int readperm = ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE");
        int writeperm = ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");
        int cameraperm = ContextCompat.checkSelfPermission(this, "android.permission.CAMERA");
        // Example: with camera granted and both storage permissions missing, this list becomes
        // {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE}, and only those two are requested.
        List<String> listPermissionsNeeded = new ArrayList();
        if (cameraperm != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add("android.permission.CAMERA");
        }
        if (readperm != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add("android.permission.READ_EXTERNAL_STORAGE");
        }
        if (writeperm != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add("android.permission.WRITE_EXTERNAL_STORAGE");
        }
        if (listPermissionsNeeded.isEmpty()) {
            return true;
        }
        ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 4);
        return false;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before initViews, because every view there is found by id.
        setContentView(R.layout.activity_collage_selected);
        try {
            initViews();
        } catch (Exception e) {
        } catch (Error e) {
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the picker (code 13) closes this screen,
        // passing RESULT_OK back. A cancel leaves it open so another layout can be chosen.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 13:
                    setResult(RESULT_OK);
                    finish();
                    return;
                default:
                    return;
            }
        }
    }

    private void showAlertDialog(String message, DialogInterface.OnClickListener okListener) {
        // Both buttons share one listener, and the listener tells them apart by its which
        // argument.
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton("OK", okListener).setNegativeButton("Cancel", okListener).create().show();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(this.TAG, "Permission callback called-------");
        // Only request code 4, the one sent by checkAndRequestPermissions, is acted on. Other
        // codes do nothing.
        switch (requestCode) {
            case 4:
                // Each permission starts as granted, so one left out of the callback arrays
                // counts as granted.
                Map<String, Integer> perms = new HashMap();
                perms.put("android.permission.READ_EXTERNAL_STORAGE", PackageManager.PERMISSION_GRANTED);
                perms.put("android.permission.WRITE_EXTERNAL_STORAGE", PackageManager.PERMISSION_GRANTED);
                perms.put("android.permission.CAMERA", PackageManager.PERMISSION_GRANTED);
                // An empty grantResults, as when the request is interrupted, leads to nothing:
                // neither the picker nor any prompt.
                if (grantResults.length > 0) {
                    // Example: a request for read and write answered {GRANTED, DENIED} leaves read
                    // granted, write denied and camera at its default of granted, so the
                    // all-granted test below fails.
                    for (int i = 0; i < permissions.length; i++) {
                        perms.put(permissions[i], grantResults[i]);
                    }
                    // All three granted means the picker that openGallery could not open earlier
                    // is opened now.
                    if (perms.get("android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED && perms.get("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED && perms.get("android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
                        Log.d(this.TAG, "sms & location services permission granted");
                        openImagePicker(new ImagePickerConfig());
                        return;
                    }
                    Log.d(this.TAG, "Some permissions are not granted ask again ");
                    // Rationale is true for a permission the user denied but may still be asked
                    // about again. It is false after "don't ask again", so that case only gets the
                    // Settings toast.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.READ_EXTERNAL_STORAGE") || ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE") || ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.CAMERA")) {
                        showAlertDialog("Storage Permission required for this app", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    // The positive "OK" button asks for the missing
                                    // permissions again. "Cancel" does nothing.
                                    case DialogInterface.BUTTON_POSITIVE:
                                        CollageSelectedActivity.this.checkAndRequestPermissions();
                                        return;
                                    default:
                                        return;
                                }
                            }
                        });
                    } else {
                        Toast.makeText(this, "Go to settings and enable permissions", Toast.LENGTH_LONG).show();
                    }
                }
            default:
        }
    }
}
