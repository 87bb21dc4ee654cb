/*
 * A CollageFragment bound to the fragment_collage_4_1 layout resource and the number 4; everything
 * else is inherited.
 */
package galtetro.treecollage.collage4;

import galtetro.treecollage.R;
import galtetro.treecollage.collage.CollageFragment;

/** Four-photo collage layout 1. */
public class CollageLayout4_1 extends CollageFragment {
    public CollageLayout4_1() {
        super(R.layout.fragment_collage_4_1, 4);
    }
}
