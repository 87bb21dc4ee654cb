/*
 * Subclasses pass a layout and a slot count. onCreateView binds the first slotCount ids of
 * SLOT_IDS, wires click, long-click and drag listeners, and loads picked photo i into slot i,
 * keeping its uri as the slot's tag. The slot tags and ImagePickerActivity.selectedImageUris are
 * kept in step. A click copies the tag into the editor's static imageUri and collageKey.
 * onActivityResult writes the saved uri into both the list and the slot. A drop swaps tags and
 * list entries together.
 */
package galtetro.treecollage.collage;

import android.app.Activity;
import android.app.Fragment;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import galtetro.treecollage.R;
import galtetro.treecollage.View.TouchImageView;
import galtetro.treecollage.activities.CollageEditingActivity;
import galtetro.treecollage.activities.ImageEditingActivity;
import galtetro.treecollage.multiselect.ImagePickerActivity;

/**
 * A collage layout of N TouchImageView slots (iv_Image1..N), showing the picked photos in order.
 * Tapping a slot opens ImageEditingActivity (request 20), whose save puts the edited photo in
 * that slot. Long-pressing a slot starts a drag, and dropping it on another slot swaps the two
 * slots' photos, in the slots and in the picked list.
 */
public abstract class CollageFragment extends Fragment implements View.OnClickListener, View.OnDragListener {
    /**
     * Slot i uses SLOT_IDS[i], so slotCount may be at most 8, and the layout must contain the
     * first slotCount ids.
     */
    private static final int[] SLOT_IDS = {R.id.iv_Image1, R.id.iv_Image2, R.id.iv_Image3, R.id.iv_Image4,
            R.id.iv_Image5, R.id.iv_Image6, R.id.iv_Image7, R.id.iv_Image8};
    private final int layoutResId;
    private final TouchImageView[] slots;

    protected CollageFragment(int layoutResId, int slotCount) {
        this.layoutResId = layoutResId;
        this.slots = new TouchImageView[slotCount];
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(layoutResId, container, false);
        View.OnLongClickListener dragStarter = new View.OnLongClickListener() {
            public boolean onLongClick(View view) {
                // The dragged view itself is the local state, which onDrag reads back as the
                // source. The clip data is empty because only the local state is used.
                view.startDrag(ClipData.newPlainText("", ""), new View.DragShadowBuilder(view), view, 0);
                return true;
            }
        };
        for (int i = 0; i < slots.length; i++) {
            slots[i] = (TouchImageView) rootView.findViewById(SLOT_IDS[i]);
            slots[i].setOnLongClickListener(dragStarter);
            slots[i].setOnClickListener(this);
            slots[i].setOnDragListener(this);
        }
        // The loop stops at the first failure. With three photos in a five-slot layout, get(3)
        // throws and slots 4 and 5 keep their layout image.
        try {
            for (int i = 0; i < slots.length; i++) {
                showPhoto(i, ImagePickerActivity.selectedImageUris.get(i));
            }
        } catch (Exception e) {
            // slots without a picked photo keep the placeholder background
        }
        return rootView;
    }

    private void showPhoto(int slot, Uri uri) {
        // The uri's string is used as a file path, and the image is resized to 700x700 px. The
        // placeholder shows while loading and on error.
        Picasso.with(getActivity()).load(new File(uri.toString())).resize(700, 700).placeholder(R.mipmap.image).error(R.mipmap.image).into(slots[slot]);
        // onClick and onDrag read this tag, so it is set alongside every load.
        slots[slot].setTag(uri);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Requires the editor's static isSaved flag as well as request 20 and RESULT_OK. The flag
        // is cleared afterwards, so the next result needs another save.
        if (resultCode == Activity.RESULT_OK && requestCode == 20 && CollageEditingActivity.isSaved) {
            for (int i = 0; i < slots.length; i++) {
                // Keys are 1-based: slot index 0 matches "img1".
                if (CollageEditingActivity.collageKey.equals("img" + (i + 1))) {
                    ImagePickerActivity.selectedImageUris.set(i, CollageEditingActivity.imageUri);
                    showPhoto(i, CollageEditingActivity.imageUri);
                    // Clearing the key means no later slot in this loop can match it.
                    CollageEditingActivity.collageKey = "";
                }
            }
            CollageEditingActivity.isSaved = false;
        }
    }

    public void onClick(View v) {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] == v) {
                // For example, the third slot sets "img3", which onActivityResult matches back to
                // index 2.
                CollageEditingActivity.collageKey = "img" + (i + 1);
                CollageEditingActivity.imageUri = (Uri) v.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), 20);
            }
        }
    }

    public boolean onDrag(View v, DragEvent event) {
        if (event.getAction() == DragEvent.ACTION_DROP) {
            ImageView target = (ImageView) v;
            ImageView source = (ImageView) event.getLocalState();
            // The drawables are swapped directly, so no image is decoded again.
            Drawable temp = source.getDrawable();
            source.setImageDrawable(target.getDrawable());
            target.setImageDrawable(temp);
            Object targetUri = target.getTag();
            target.setTag(source.getTag());
            source.setTag(targetUri);
            List<TouchImageView> slotList = Arrays.asList(slots);
            // indexOf over a list view of the slots gives each view's slot index. Dragging slot 0
            // onto slot 2 swaps list entries 0 and 2, so list order keeps matching the slots. The
            // list must hold entries at both indices.
            Collections.swap(ImagePickerActivity.selectedImageUris, slotList.indexOf(source), slotList.indexOf(target));
        }
        // Returning true for every drag event, including ACTION_DRAG_STARTED, is what makes each
        // slot go on to receive the drop.
        return true;
    }
}
