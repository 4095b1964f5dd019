package animation.core

import animation.core.f_2
import animation.core.r1_2
import animation.core.t_2
import animation.core.u_2
import animation.core.x1_2
import u00.q_2

/**
 * Target value, duration and end velocity are computed once at construction; per-time queries
 * evaluate only the spec.
 */
class VectorizedAnimationState<T, V : t_2> constructor(
    animationSpec: x1_2<V>,
    typeConverter: r1_2<T, V>,
    initialValue: T,
    initialVelocityVector: V,
) : f_2<T, V> {

    constructor(
        animationSpec: AnimationSpecProvider<T>,
        typeConverter: r1_2<T, V>,
        initialValue: T,
        initialVelocityVector: V,
    ) : this(animationSpec.toVectorizedSpec(typeConverter), typeConverter, initialValue, initialVelocityVector)

    /**
     * Velocity given as T is converted with the same converter as the initial value.
     */
    constructor(
        animationSpec: AnimationSpecProvider<T>,
        typeConverter: r1_2<T, V>,
        initialValue: T,
        initialVelocity: T,
    ) : this(
        animationSpec.toVectorizedSpec(typeConverter),
        typeConverter,
        initialValue,
        typeConverter.a().invoke(initialVelocity)
    )

    private val animationSpec: x1_2<V> = animationSpec
    private val typeConverter: r1_2<T, V> = typeConverter

    /**
     * Always false: this state never reports itself as infinite.
     */
    private val isInfinite: Boolean = false

    /**
     * The initial/start value of the animation.
     */
    val initialValue: T = initialValue

    /**
     * The initial value (vector) in the given animation.
     */
    private val initialValueVector: V = typeConverter.a().invoke(initialValue)

    /**
     * The initial velocity vector of the animation at start time (playTime = 0).
     */
    val initialVelocityVector: V = u_2.e(initialVelocityVector)

    /**
     * The end/target value of the animation.
     */
    private val targetValue: T = typeConverter.b().invoke(
        animationSpec.c(
            initialValueVector,
            initialVelocityVector
        )
    )

    /**
     * The total time (in nanos) for the animation to finish.
     */
    private val durationNanos: Long =
        animationSpec.b(initialValueVector, initialVelocityVector)

    /**
     * The computed end velocity vector, clamped to the spec's velocity limit.
     */
    private val endVelocityVector: V = u_2.e(
        animationSpec.e(
            durationNanos,
            initialValueVector,
            initialVelocityVector
        )
    )

    /**
     * Each component is limited independently; with a limit of 100, components 250 and -40 become
     * 100 and -40.
     */
    init {
        for (j in 0 until endVelocityVector.b()) {
            endVelocityVector.e(
                j,
                q_2.A(endVelocityVector.a(j), -animationSpec.a(), animationSpec.a())
            )
        }
    }

    override fun a(): Boolean = isInfinite

    override fun d(): Long = durationNanos

    override fun e(): r1_2<T, V> = typeConverter

    override fun g(): T = targetValue

    /**
     * Returns the velocity vector at [playTimeNanos].
     */
    override fun b(playTimeNanos: Long): V {
        // When c(playTimeNanos) holds, the precomputed, clamped end velocity is returned instead
        // of evaluating the spec.
        return if (c(playTimeNanos)) endVelocityVector else animationSpec.e(
            playTimeNanos,
            initialValueVector,
            initialVelocityVector
        )
    }

    /**
     * Returns the value at [playTimeNanos].
     */
    override fun f(playTimeNanos: Long): T {
        // When c(playTimeNanos) holds, the precomputed target value is returned as is.
        return if (c(playTimeNanos)) {
            targetValue
        } else {
            typeConverter.b().invoke(
                animationSpec.d(
                    playTimeNanos, initialValueVector, initialVelocityVector
                )
            )
        }
    }
}
