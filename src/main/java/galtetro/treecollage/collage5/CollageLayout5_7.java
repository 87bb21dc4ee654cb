/*
 * A CollageFragment bound to the fragment_collage_5_7 layout resource and the number 5; everything
 * else is inherited.
 */
package galtetro.treecollage.collage5;

import galtetro.treecollage.R;
import galtetro.treecollage.collage.CollageFragment;

/** Five-photo collage layout 7. */
public class CollageLayout5_7 extends CollageFragment {
    public CollageLayout5_7() {
        super(R.layout.fragment_collage_5_7, 5);
    }
}
