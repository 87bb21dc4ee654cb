/*
 * A CollageFragment bound to the fragment_collage_5_5 layout resource and the number 5; everything
 * else is inherited.
 */
package galtetro.treecollage.collage5;

import galtetro.treecollage.R;
import galtetro.treecollage.collage.CollageFragment;

/** Five-photo collage layout 5. */
public class CollageLayout5_5 extends CollageFragment {
    public CollageLayout5_5() {
        super(R.layout.fragment_collage_5_5, 5);
    }
}
