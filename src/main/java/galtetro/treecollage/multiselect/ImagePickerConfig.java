package galtetro.treecollage.multiselect;

import galtetro.treecollage.activities.CollageSelectedActivity;

/** What the image picker asks for: as many photos as the chosen layout has slots. */
public class ImagePickerConfig {
    public final int photoCount;

    public ImagePickerConfig() {
        photoCount = CollageSelectedActivity.collageType;
    }
}
