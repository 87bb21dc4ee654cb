/*
 * A CollageFragment bound to the fragment_collage_7_2 layout resource and the number 7; everything
 * else is inherited.
 */
package galtetro.treecollage.collage7;

import galtetro.treecollage.R;
import galtetro.treecollage.collage.CollageFragment;

/** Seven-photo collage layout 2. */
public class CollageLayout7_2 extends CollageFragment {
    public CollageLayout7_2() {
        super(R.layout.fragment_collage_7_2, 7);
    }
}
