/*
 * A CollageFragment bound to the fragment_collage_6_1 layout resource and the number 6; everything
 * else is inherited.
 */
package galtetro.treecollage.collage6;

import galtetro.treecollage.R;
import galtetro.treecollage.collage.CollageFragment;

/** Six-photo collage layout 1. */
public class CollageLayout6_1 extends CollageFragment {
    public CollageLayout6_1() {
        super(R.layout.fragment_collage_6_1, 6);
    }
}
