/*
 * A CollageFragment bound to the fragment_collage_6_3 layout resource and the number 6; everything
 * else is inherited.
 */
package galtetro.treecollage.collage6;

import galtetro.treecollage.R;
import galtetro.treecollage.collage.CollageFragment;

/** Six-photo collage layout 3. */
public class CollageLayout6_3 extends CollageFragment {
    public CollageLayout6_3() {
        super(R.layout.fragment_collage_6_3, 6);
    }
}
