/*
 * A CollageFragment bound to the fragment_collage_5_3 layout resource and the number 5; everything
 * else is inherited.
 */
package galtetro.treecollage.collage5;

import galtetro.treecollage.R;
import galtetro.treecollage.collage.CollageFragment;

/** Five-photo collage layout 3. */
public class CollageLayout5_3 extends CollageFragment {
    public CollageLayout5_3() {
        super(R.layout.fragment_collage_5_3, 5);
    }
}
