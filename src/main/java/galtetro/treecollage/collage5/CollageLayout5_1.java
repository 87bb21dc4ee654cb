/*
 * A CollageFragment bound to the fragment_collage_5_1 layout resource and the number 5; everything
 * else is inherited.
 */
package galtetro.treecollage.collage5;

import galtetro.treecollage.R;
import galtetro.treecollage.collage.CollageFragment;

/** Five-photo collage layout 1. */
public class CollageLayout5_1 extends CollageFragment {
    public CollageLayout5_1() {
        super(R.layout.fragment_collage_5_1, 5);
    }
}
