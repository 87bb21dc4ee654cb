/*
 * A CollageFragment bound to the fragment_collage_5_4 layout resource and the number 5; everything
 * else is inherited.
 */
package galtetro.treecollage.collage5;

import galtetro.treecollage.R;
import galtetro.treecollage.collage.CollageFragment;

/** Five-photo collage layout 4. */
public class CollageLayout5_4 extends CollageFragment {
    public CollageLayout5_4() {
        super(R.layout.fragment_collage_5_4, 5);
    }
}
