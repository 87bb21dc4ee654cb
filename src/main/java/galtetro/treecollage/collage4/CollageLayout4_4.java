/*
 * A CollageFragment bound to the fragment_collage_4_4 layout resource and the number 4; everything
 * else is inherited.
 */
package galtetro.treecollage.collage4;

import galtetro.treecollage.R;
import galtetro.treecollage.collage.CollageFragment;

/** Four-photo collage layout 4. */
public class CollageLayout4_4 extends CollageFragment {
    public CollageLayout4_4() {
        super(R.layout.fragment_collage_4_4, 4);
    }
}
