/*
 * A CollageFragment bound to the fragment_collage_8_2 layout resource and the number 8; everything
 * else is inherited.
 */
package galtetro.treecollage.collage8;

import galtetro.treecollage.R;
import galtetro.treecollage.collage.CollageFragment;

/** Eight-photo collage layout 2. */
public class CollageLayout8_2 extends CollageFragment {
    public CollageLayout8_2() {
        super(R.layout.fragment_collage_8_2, 8);
    }
}
