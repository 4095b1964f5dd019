package animation.core

import animation.core.r1_2
import animation.core.t_2
import animation.core.x1_2

/**
 * A spec written in terms of T, turned into vector form through a type converter.
 */
interface AnimationSpecProvider<T> {
    /**
     * Returns the vectorized spec that corresponds to this [T] based spec, using [typeConverter].
     */
    fun <V : t_2> toVectorizedSpec(
        typeConverter: r1_2<T, V>
    ): x1_2<V>
}
