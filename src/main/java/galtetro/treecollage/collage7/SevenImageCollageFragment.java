/*
 * Shows seven picked photos in one layout and keeps three things about each slot in step: the
 * image drawn in the view, the Uri stored as its tag, and its entry in the shared imageUris list.
 * onCreateView inflates the layout, initViews binds the list and the listeners, and loadImages
 * fills slots 1 to 7 from list indexes 0 to 6. A tap puts the slot's key and Uri into
 * CollageEditingActivity's static fields before the editor starts, and onActivityResult reads
 * those same fields to update one slot. A drop exchanges all three values between the dragged slot
 * and the target slot.
 */
package galtetro.treecollage.collage7;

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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import galtetro.treecollage.R;
import galtetro.treecollage.View.TouchImageView;
import galtetro.treecollage.activities.CollageEditingActivity;
import galtetro.treecollage.activities.ImageEditingActivity;
import galtetro.treecollage.multiselect.ImagePickerActivity;

/**
 * Collage of seven TouchImageView slots. Tapping a slot opens ImageEditingActivity with request
 * code 20. Long-pressing a slot starts a drag, and dropping it on another slot swaps the two
 * slots' drawables, tags and imageUris entries.
 */
public class SevenImageCollageFragment extends Fragment implements View.OnClickListener, View.OnDragListener{

    /**
     * Inflated layout, kept so initViews can look up the slots; onCreateView returns it even when
     * loading fails.
     */
    private View rootView;
    /**
     * Slot n shows imageUris entry n-1 and holds that Uri as its tag; onClick reads the tag, and
     * onDrag swaps tags and drawables between slots.
     */
    TouchImageView imageView1,imageView2,imageView3,imageView4,imageView5,imageView6,imageView7;
    /**
     * Static, so it outlives any one fragment instance; initViews replaces this empty list with
     * the picker's list, and every later set or swap acts on that list.
     */
    public static ArrayList<Uri> imageUris = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews expects this layout to hold iv_Image1 to iv_Image7 as TouchImageView views.
        rootView = inflater.inflate(R.layout.fragment_collage_7_3, container, false);


        // initViews must run first, because loadImages reads imageUris and the slot fields that
        // initViews sets. With fewer than seven picked URIs, imageUris.get throws partway through
        // loadImages. The earlier slots are already queued for loading, but the tag step at the
        // end never runs, so no slot gets a tag. Both Exception and Error are caught, so the
        // layout is returned in every case.
        try {
            initViews();
            loadImages();
        }catch (Exception e){
            // slots without a picked image stay as they are
        }catch(Error e){
        }
        return rootView;
    }


    private void initViews() {
        // Plain reference assignment: imageUris now names the same list object as
        // ImagePickerActivity.selectedImageUris, so edits and swaps made here show up there too.
        imageUris=ImagePickerActivity.selectedImageUris;

        imageView1 = (TouchImageView)rootView.findViewById(R.id.iv_Image1);
        // Each slot gets its own long-click starter, while click and drag handling share this
        // fragment, so onClick tells slots apart by view id and onDrag by the view it is handed.
        imageView1.setOnLongClickListener(new SevenLongClickStarter() );
        imageView1.setOnClickListener(this);
        imageView1.setOnDragListener(this);

        imageView2=(TouchImageView)rootView.findViewById(R.id.iv_Image2);
        imageView2.setOnLongClickListener(new SevenLongClickStarter() );
        imageView2.setOnClickListener(this);
        imageView2.setOnDragListener(this);

        imageView3 = (TouchImageView)rootView.findViewById(R.id.iv_Image3);
        imageView3.setOnLongClickListener(new SevenLongClickStarter() );
        imageView3.setOnClickListener(this);
        imageView3.setOnDragListener(this);

        imageView4 = (TouchImageView)rootView.findViewById(R.id.iv_Image4);
        imageView4.setOnLongClickListener(new SevenLongClickStarter() );
        imageView4.setOnClickListener(this);
        imageView4.setOnDragListener(this);

        imageView5 =(TouchImageView) rootView.findViewById(R.id.iv_Image5);
        imageView5.setOnLongClickListener(new SevenLongClickStarter() );
        imageView5.setOnClickListener(this);
        imageView5.setOnDragListener(this);

        imageView6 = (TouchImageView)rootView.findViewById(R.id.iv_Image6);
        imageView6.setOnLongClickListener(new SevenLongClickStarter() );
        imageView6.setOnClickListener(this);
        imageView6.setOnDragListener(this);

        imageView7 = (TouchImageView)rootView.findViewById(R.id.iv_Image7);
        imageView7.setOnLongClickListener(new SevenLongClickStarter() );
        imageView7.setOnClickListener(this);
        imageView7.setOnDragListener(this);
    }


    private void loadImages() {
        // The Uri's string form is opened as a file path and scaled to 700 by 700. R.mipmap.image
        // is shown while loading and again if loading fails. Picasso loads asynchronously, so the
        // picture can appear after onCreateView has returned.
        Picasso.with(getActivity())
                .load(new File(imageUris.get(0).toString()))
                .resize(700, 700)
                .placeholder(R.mipmap.image)
                .error(R.mipmap.image)
                .into(imageView1);

        Picasso.with(getActivity())
                .load(new File(imageUris.get(1).toString()))
                .resize(700, 700)
                .placeholder(R.mipmap.image)
                .error(R.mipmap.image)
                .into(imageView2);

        Picasso.with(getActivity())
                .load(new File(imageUris.get(2).toString()))
                .resize(700, 700)
                .placeholder(R.mipmap.image)
                .error(R.mipmap.image)
                .into(imageView3);

        Picasso.with(getActivity())
                .load(new File(imageUris.get(3).toString()))
                .resize(700, 700)
                .placeholder(R.mipmap.image)
                .error(R.mipmap.image)
                .into(imageView4);


        Picasso.with(getActivity())
                .load(new File(imageUris.get(4).toString()))
                .resize(700, 700)
                .placeholder(R.mipmap.image)
                .error(R.mipmap.image)
                .into(imageView5);

        Picasso.with(getActivity())
                .load(new File(imageUris.get(5).toString()))
                .resize(700, 700)
                .placeholder(R.mipmap.image)
                .error(R.mipmap.image)
                .into(imageView6);

        Picasso.with(getActivity())
                .load(new File(imageUris.get(6).toString()))
                .resize(700, 700)
                .placeholder(R.mipmap.image)
                .error(R.mipmap.image)
                .into(imageView7);

        // Tags are set only after all seven loads are queued, so a failing get above skips every
        // tag.
        imageView1.setTag(imageUris.get(0));
        imageView2.setTag(imageUris.get(1));
        imageView3.setTag(imageUris.get(2));
        imageView4.setTag(imageUris.get(3));
        imageView5.setTag(imageUris.get(4));
        imageView6.setTag(imageUris.get(5));
        imageView7.setTag(imageUris.get(6));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored, and only request code 20, the one onClick uses, is
        // handled.
        if (resultCode==Activity.RESULT_OK) {
            switch (requestCode) {
                case 20:
                    // When isSaved is false nothing changes, and collageKey keeps the value
                    // onClick stored.
                    if (CollageEditingActivity.isSaved) {

                        // Key "imgN" selects list index N-1 and imageViewN; for example "img3"
                        // updates imageUris index 2 and imageView3.
                        if (CollageEditingActivity.collageKey.equals("img1")) {

                            // Updating the list entry as well as the view means a later drag swap
                            // moves the edited photo, not the old one.
                            imageUris.set(0, CollageEditingActivity.imageUri);

                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.imageUri.toString()))
                                    .resize(700, 700)
                                    .placeholder(R.mipmap.image)
                                    .error(R.mipmap.image)
                                    .into(imageView1);

                            imageView1.setTag(CollageEditingActivity.imageUri);

                            // Clearing the key means a later result without a fresh tap matches no
                            // branch.
                            CollageEditingActivity.collageKey = "";
                        }

                        else if (CollageEditingActivity.collageKey.equals("img2")) {
                            imageUris.set(1, CollageEditingActivity.imageUri);

                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.imageUri.toString()))
                                    .resize(700, 700)
                                    .placeholder(R.mipmap.image)
                                    .error(R.mipmap.image)
                                    .into(imageView2);

                            imageView2.setTag(CollageEditingActivity.imageUri);

                            CollageEditingActivity.collageKey = "";

                        } else if (CollageEditingActivity.collageKey.equals("img3")) {

                            imageUris.set(2, CollageEditingActivity.imageUri);

                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.imageUri.toString()))
                                    .resize(700, 700)
                                    .placeholder(R.mipmap.image)
                                    .error(R.mipmap.image)
                                    .into(imageView3);

                            imageView3.setTag(CollageEditingActivity.imageUri);
                            CollageEditingActivity.collageKey = "";
                        } else if (CollageEditingActivity.collageKey.equals("img4")) {

                            imageUris.set(3, CollageEditingActivity.imageUri);

                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.imageUri.toString()))
                                    .resize(700, 700)
                                    .placeholder(R.mipmap.image)
                                    .error(R.mipmap.image)
                                    .into(imageView4);

                            imageView4.setTag(CollageEditingActivity.imageUri);
                            CollageEditingActivity.collageKey = "";

                        } else if (CollageEditingActivity.collageKey.equals("img5")) {


                            imageUris.set(4, CollageEditingActivity.imageUri);

                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.imageUri.toString()))
                                    .resize(700, 700)
                                    .placeholder(R.mipmap.image)
                                    .error(R.mipmap.image)
                                    .into(imageView5);

                            imageView5.setTag(CollageEditingActivity.imageUri);
                            CollageEditingActivity.collageKey = "";


                        } else if (CollageEditingActivity.collageKey.equals("img6")) {

                            imageUris.set(5, CollageEditingActivity.imageUri);

                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.imageUri.toString()))
                                    .resize(700, 700)
                                    .placeholder(R.mipmap.image)
                                    .error(R.mipmap.image)
                                    .into(imageView6);

                            imageView6.setTag(CollageEditingActivity.imageUri);
                            CollageEditingActivity.collageKey = "";
                        } else if (CollageEditingActivity.collageKey.equals("img7")) {

                            // "img7" is the last branch. Any other key, including the cleared
                            // empty string, updates no slot, though isSaved is still reset below.
                            imageUris.set(6, CollageEditingActivity.imageUri);

                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.imageUri.toString()))
                                    .resize(700, 700)
                                    .placeholder(R.mipmap.image)
                                    .error(R.mipmap.image)
                                    .into(imageView7);

                            imageView7.setTag(CollageEditingActivity.imageUri);
                            CollageEditingActivity.collageKey = "";
                        }

                        // Reset after every saved result, so the next result is applied only if
                        // isSaved is set true again.
                        CollageEditingActivity.isSaved = false;
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {

        // Each case stores the key that the matching branch in onActivityResult looks for, plus
        // the slot's current tag, before starting the editor.
        switch (v.getId()) {

            case  R.id.iv_Image1:
                CollageEditingActivity.collageKey="img1";
                // The tag is null if loadImages stopped before its tag step, and then imageUri is
                // set to null.
                CollageEditingActivity.imageUri= (Uri) imageView1.getTag();
                // Same request code 20 that onActivityResult checks.
                startActivityForResult(new Intent(getActivity(),ImageEditingActivity.class), 20);

                break;

            case  R.id.iv_Image2:
                CollageEditingActivity.collageKey="img2";
                CollageEditingActivity.imageUri= (Uri) imageView2.getTag();
                startActivityForResult(new Intent(getActivity(),ImageEditingActivity.class), 20);

                break;

            case  R.id.iv_Image3:
                CollageEditingActivity.collageKey="img3";
                CollageEditingActivity.imageUri= (Uri) imageView3.getTag();
                startActivityForResult(new Intent(getActivity(),ImageEditingActivity.class), 20);

                break;

            case  R.id.iv_Image4:
                CollageEditingActivity.collageKey="img4";
                CollageEditingActivity.imageUri= (Uri) imageView4.getTag();
                startActivityForResult(new Intent(getActivity(),ImageEditingActivity.class), 20);

                break;

            case  R.id.iv_Image5:
                CollageEditingActivity.collageKey="img5";
                CollageEditingActivity.imageUri= (Uri) imageView5.getTag();
                startActivityForResult(new Intent(getActivity(),ImageEditingActivity.class), 20);

                break;

            case  R.id.iv_Image6:
                CollageEditingActivity.collageKey="img6";
                CollageEditingActivity.imageUri= (Uri) imageView6.getTag();
                startActivityForResult(new Intent(getActivity(),ImageEditingActivity.class), 20);

                break;

            case  R.id.iv_Image7:
                CollageEditingActivity.collageKey="img7";
                CollageEditingActivity.imageUri= (Uri) imageView7.getTag();
                startActivityForResult(new Intent(getActivity(),ImageEditingActivity.class), 20);

                break;
        }
    }


    @Override
    public boolean onDrag(View v, DragEvent event) {
        // Only ACTION_DROP changes anything; every other action falls through to return true.
        switch (event.getAction()) {

            case DragEvent.ACTION_DROP:
                // swap image and uri between the dragged view and the drop target
                ImageView target = (ImageView) v;
                // The local state is the SevenDragState made in onLongClick, whose view is the
                // slot that was long-pressed.
                ImageView source = (ImageView) ((SevenDragState) event.getLocalState()).view;

                // Drawables are exchanged directly, so nothing is reloaded through Picasso.
                Drawable temp = source.getDrawable();
                source.setImageDrawable(target.getDrawable());
                target.setImageDrawable(temp);
                // The drawables, the tags and the two imageUris entries trade places, so the list
                // keeps matching the slots and a later edit replaces the photo its slot shows.
                Uri targetUri = (Uri)v.getTag();
                v.setTag(source.getTag());
                source.setTag(targetUri);
                // Listed in slot order, so indexOf gives each view's imageUris index. For example,
                // dragging slot 2 onto slot 5 swaps entries 1 and 4. Dropping a slot on itself
                // swaps an index with itself and changes nothing.
                List<View> slots = Arrays.asList(imageView1, imageView2, imageView3, imageView4, imageView5, imageView6, imageView7);
                Collections.swap(imageUris, slots.indexOf(source), slots.indexOf(v));

                break;
        }
        // Returning true for ACTION_DRAG_STARTED is what makes Android keep sending this slot
        // later events, including the drop.
        return true;
    }

    /**
     * Carries the long-pressed view from SevenLongClickStarter to onDrag as the drag's local
     * state.
     */
    class SevenDragState {
        View view;

        SevenDragState(View v) {
            view = v;
        }
    }


    /**
     * Starts a drag of the long-pressed slot; one instance is made per slot.
     */
    private final class SevenLongClickStarter implements View.OnLongClickListener {
        public boolean onLongClick(View view) {
            // The clip is empty because onDrag reads only the local state.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
                    view);
            // The default shadow copies the pressed view's look, and flags 0 asks for no special
            // drag options.
            view.startDrag(data, shadowBuilder, new SevenDragState(view), 0);
            // Returning true consumes the long press, so onClick does not also fire for it.
            return true;
        }
    }
}
