/*
 * A CollageFragment bound to the fragment_collage_7_1 layout resource and the number 7; everything
 * else is inherited.
 */
package galtetro.treecollage.collage7;

import galtetro.treecollage.R;
import galtetro.treecollage.collage.CollageFragment;

/** Seven-photo collage layout 1. */
public class CollageLayout7_1 extends CollageFragment {
    public CollageLayout7_1() {
        super(R.layout.fragment_collage_7_1, 7);
    }
}
