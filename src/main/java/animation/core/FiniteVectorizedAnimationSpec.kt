/*
 * Narrows v1_2 by redeclaring its Boolean a() as abstract.
 */
package animation.core

import animation.core.t_2
import animation.core.v1_2

interface FiniteVectorizedAnimationSpec<V : t_2> : v1_2<V> {
    override fun a(): Boolean
}
