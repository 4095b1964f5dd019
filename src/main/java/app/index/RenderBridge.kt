/*
 * Wraps calls into RenderApi.instance as small callable objects that capture their arguments so
 * they can run later. Most are (Int) -> Unit: the caller supplies an index, and the object
 * forwards it with its captured values to one RenderApi setter. The multi-step actions first
 * register or collect and prepare on the bridge. They then pass an index callback with a delay to
 * schedule or scheduleAlt. That callback writes slots or layers and, for the draw actions, calls
 * complete. Each Alt class repeats its plain twin's order of steps but goes through scheduleAlt
 * and the Alt setters.
 */
package app.index

import java.util.concurrent.CountDownLatch
import model.ControlBundle
import model.LayerSpec
import model.TripleValue
import model.Vector3
import switchmap.RenderApi

/**
 * The nested actions hold either a reference back to this bridge or only captured values. The slot
 * callbacks call slots() when they run, not when they are built, so they see the slot list as it
 * stands at that time.
 */
class RenderBridge : RenderBridgeBase() {
    /**
     * Completion takes two hops. Invoking this hands an inner action to runAction, and
     * complete(name) happens only when runAction runs that inner action.
     */
    private class NamedStringAction(private val bridge: RenderBridge, private val name: String) : () -> Unit {
        override fun invoke() {
            bridge.runAction(InvokeOwnerHAction(this))
        }

        /**
         * Reads bridge and name through the outer action it holds, rather than copying them.
         */
        private class InvokeOwnerHAction(private val owner: NamedStringAction) : () -> Unit {
            override fun invoke() {
                owner.bridge.complete(owner.name)
            }
        }
    }

    /**
     * The latch is counted down only after prepare returns, so a thread waiting on it knows the
     * named item was prepared. If prepare throws, countDown is never reached and this runnable
     * does not release the waiter.
     */
    private class LoadAndCountDown(
        private val name: String,
        private val bridge: RenderBridge,
        private val latch: CountDownLatch
    ) : Runnable {
        override fun run() {
            bridge.prepare(name)
            latch.countDown()
        }
    }

    /**
     * Moves drawing from target to source in two phases: immediate registration and preparation,
     * then a delayed callback that assigns slots for the index it is given.
     */
    private class DrawChildAction(
        private val bridge: RenderBridge,
        private val source: ControlBundle,
        private val delay: Long,
        private val target: ControlBundle
    ) : () -> Unit {
        override fun invoke() {
            // The source is registered under the bridge's scope here, and the callback later
            // unregisters the target from that same scope. The swap therefore happens only after
            // the delay, and only if the target has a slot.
            bridge.register(bridge.scope(), source.name())
            bridge.prepare(source.name())
            // The index the callback receives keys both slot setters.
            bridge.schedule(delay, DrawChildIndexAction(this))
        }

        /**
         * Example: if slots() holds "bg" then "hero" and the target is "hero", targetSlot is 1 and
         * setTargetSlots gets intArrayOf(1) for that index.
         */
        private class DrawChildIndexAction(private val owner: DrawChildAction) : (Int) -> Unit {
            override fun invoke(index: Int) {
                // Slots are only handed over when the name is known (>= 0)
                val targetSlot = owner.bridge.slots().indexOf(owner.target.name())
                // The check skips only the -1 that indexOf returns for a missing name. In that
                // case the target stays registered and no target slots are set.
                if (targetSlot >= 0) {
                    owner.bridge.unregister(owner.bridge.scope(), owner.target.name())
                    RenderApi.instance.setTargetSlots(index, intArrayOf(targetSlot))
                }
                // The source lookup does not depend on the target result. A missing target still
                // lets the source slot be set, and either can be set without the other.
                val sourceSlot = owner.bridge.slots().indexOf(owner.source.name())
                if (sourceSlot >= 0) {
                    RenderApi.instance.setSourceSlots(index, intArrayOf(sourceSlot))
                }
                // Runs on every path, even when neither name was found in slots().
                owner.bridge.complete(owner.target.name())
            }
        }
    }

    /**
     * Same order of steps as DrawChildAction, routed through scheduleAlt and the Alt slot setters.
     * Keep the two in step when changing either.
     */
    private class DrawChildActionAlt(
        private val bridge: RenderBridge,
        private val source: ControlBundle,
        private val delay: Long,
        private val target: ControlBundle
    ) : () -> Unit {
        override fun invoke() {
            bridge.register(bridge.scope(), source.name())
            bridge.prepare(source.name())
            bridge.scheduleAlt(delay, DrawChildIndexActionAlt(this))
        }

        private class DrawChildIndexActionAlt(private val owner: DrawChildActionAlt) : (Int) -> Unit {
            override fun invoke(index: Int) {
                val targetSlot = owner.bridge.slots().indexOf(owner.target.name())
                if (targetSlot >= 0) {
                    owner.bridge.unregister(owner.bridge.scope(), owner.target.name())
                    RenderApi.instance.setTargetSlotsAlt(index, intArrayOf(targetSlot))
                }
                val sourceSlot = owner.bridge.slots().indexOf(owner.source.name())
                if (sourceSlot >= 0) {
                    RenderApi.instance.setSourceSlotsAlt(index, intArrayOf(sourceSlot))
                }
                owner.bridge.complete(owner.target.name())
            }
        }
    }

    /**
     * Each invocation builds a fresh pair of lists, so separate syncs never share list state.
     */
    private class LayerSyncAction(
        private val bridge: RenderBridge,
        private val source: LayerSpec,
        private val delay: Long,
        private val target: LayerSpec
    ) : () -> Unit {
        override fun invoke() {
            val sourceList = ArrayList<Any>()
            val targetList = ArrayList<Any>()
            // Only the source spec is read at this stage; the target spec is not used until the
            // delayed callback applies it.
            bridge.collect(source, sourceList, targetList)
            bridge.prepareLists(sourceList, targetList)
            // The same list instances are captured by reference, not copied. Whatever collect and
            // prepareLists put into them is what applyLists receives.
            bridge.schedule(delay, LayerSyncIndexAction(this, sourceList, targetList))
        }

        private class LayerSyncIndexAction(
            private val owner: LayerSyncAction,
            private val sourceList: ArrayList<Any>,
            private val targetList: ArrayList<Any>
        ) : (Int) -> Unit {
            override fun invoke(index: Int) {
                // For a given index, the target layer is applied before the lists.
                owner.bridge.applyLayer(index, owner.target)
                owner.bridge.applyLists(index, sourceList, targetList)
            }
        }
    }

    /**
     * Unlike LayerSyncAction, this is itself an index callback. It collects and prepares only when
     * something invokes it, then schedules a second callback through scheduleAlt.
     */
    private class LayerSyncActionAlt(
        private val bridge: RenderBridge,
        private val source: LayerSpec,
        private val delay: Long,
        private val target: LayerSpec
    ) : (Int) -> Unit {
        override fun invoke(index: Int) {
            val sourceList = ArrayList<Any>()
            val targetList = ArrayList<Any>()
            bridge.collect(source, sourceList, targetList)
            bridge.prepareLists(sourceList, targetList)
            bridge.scheduleAlt(delay, LayerSyncIndexActionAlt(this, sourceList, targetList))
        }

        private class LayerSyncIndexActionAlt(
            private val owner: LayerSyncActionAlt,
            private val sourceList: ArrayList<Any>,
            private val targetList: ArrayList<Any>
        ) : (Int) -> Unit {
            override fun invoke(index: Int) {
                // These are the Alt counterparts of applyLayer and applyLists, kept in the same
                // order.
                owner.bridge.applyLayerAlt(index, owner.target)
                owner.bridge.applyListsAlt(index, sourceList, targetList)
            }
        }
    }

    /**
     * Sends three captured floats to applyVector with no index, unlike the index-keyed actions.
     */
    private class FloatTripleCallF1(private val x: Float, private val y: Float, private val z: Float) : () -> Unit {
        override fun invoke() {
            RenderApi.instance.applyVector(x, y, z)
        }
    }

    /**
     * Fixes its index at construction instead of receiving one on invoke, then sends it with x and
     * y to applyPair.
     */
    private class FloatTripleCallE1(private val index: Int, private val x: Float, private val y: Float) : () -> Unit {
        override fun invoke() {
            RenderApi.instance.applyPair(index, x, y)
        }
    }

    /**
     * The array is held by reference, so changes the caller makes to it before the action runs
     * reach setValuesE. FloatArrayActionF and IntArrayAction behave the same way.
     */
    private class FloatArrayActionE(private val values: FloatArray) : (Int) -> Unit {
        override fun invoke(index: Int) {
            RenderApi.instance.setValuesE(index, values)
        }
    }

    private class FloatArrayActionF(private val values: FloatArray) : (Int) -> Unit {
        override fun invoke(index: Int) {
            RenderApi.instance.setValuesF(index, values)
        }
    }

    private class IntArrayAction(private val values: IntArray) : (Int) -> Unit {
        override fun invoke(index: Int) {
            RenderApi.instance.setInts(index, values)
        }
    }

    /**
     * Reads x, y and z from the vector only at invoke time and converts each with toFloat. The
     * values sent are whatever the vector returns at that moment.
     */
    private class FloatTripleAction(private val source: Vector3) : (Int) -> Unit {
        override fun invoke(index: Int) {
            RenderApi.instance.setVector(
                index,
                source.x().toFloat(),
                source.y().toFloat(),
                source.z().toFloat()
            )
        }
    }

    /**
     * The BoolFlagAction classes differ only in which RenderApi setter receives the index and the
     * captured flag.
     */
    private class BoolFlagActionB(private val flag: Boolean) : (Int) -> Unit {
        override fun invoke(index: Int) {
            RenderApi.instance.setFlagB(index, flag)
        }
    }

    private class BoolFlagActionC(private val flag: Boolean) : (Int) -> Unit {
        override fun invoke(index: Int) {
            RenderApi.instance.setFlagC(index, flag)
        }
    }

    private class BoolFlagActionD(private val flag: Boolean) : (Int) -> Unit {
        override fun invoke(index: Int) {
            RenderApi.instance.setFlagD(index, flag)
        }
    }

    private class BoolFlagActionD1(private val flag: Boolean) : (Int) -> Unit {
        override fun invoke(index: Int) {
            RenderApi.instance.setFlagD1(index, flag)
        }
    }

    private class BoolFlagActionE(private val flag: Boolean) : (Int) -> Unit {
        override fun invoke(index: Int) {
            RenderApi.instance.setFlagE(index, flag)
        }
    }

    private class BoolFlagActionE1(private val flag: Boolean) : (Int) -> Unit {
        override fun invoke(index: Int) {
            // This setter takes a number, so true is sent as 1 and false as 0.
            RenderApi.instance.setFlagE1(index, if (flag) 1 else 0)
        }
    }

    private class BoolFlagActionF(private val flag: Boolean) : (Int) -> Unit {
        override fun invoke(index: Int) {
            RenderApi.instance.setFlagF(index, flag)
        }
    }

    private class BoolFlagActionH(private val flag: Boolean) : (Int) -> Unit {
        override fun invoke(index: Int) {
            RenderApi.instance.setFlagH(index, flag)
        }
    }

    private class BoolFlagActionI(private val flag: Boolean) : (Int) -> Unit {
        override fun invoke(index: Int) {
            RenderApi.instance.setFlagI(index, flag)
        }
    }

    private class BoolFlagActionK(private val flag: Boolean) : (Int) -> Unit {
        override fun invoke(index: Int) {
            RenderApi.instance.setFlagK(index, flag)
        }
    }

    private class BoolFlagActionO(private val flag: Boolean) : (Int) -> Unit {
        override fun invoke(index: Int) {
            RenderApi.instance.setFlagO(index, flag)
        }
    }

    private class BoolFlagActionR(private val flag: Boolean) : (Int) -> Unit {
        override fun invoke(index: Int) {
            RenderApi.instance.setFlagR(index, flag)
        }
    }

    private class BoolFlagActionS(private val flag: Boolean) : (Int) -> Unit {
        override fun invoke(index: Int) {
            RenderApi.instance.setFlagS(index, flag)
        }
    }

    /**
     * The FloatAction classes and IntActionQ2 each forward one captured number, with the index, to
     * their own setter.
     */
    private class FloatActionD2(private val value: Float) : (Int) -> Unit {
        override fun invoke(index: Int) {
            RenderApi.instance.setValueD2(index, value)
        }
    }

    private class FloatActionE2(private val value: Float) : (Int) -> Unit {
        override fun invoke(index: Int) {
            RenderApi.instance.setValueE2(index, value)
        }
    }

    private class FloatActionO2(private val value: Float) : (Int) -> Unit {
        override fun invoke(index: Int) {
            RenderApi.instance.setValueO2(index, value)
        }
    }

    private class FloatActionP2(private val value: Float) : (Int) -> Unit {
        override fun invoke(index: Int) {
            RenderApi.instance.setValueP2(index, value)
        }
    }

    private class FloatActionS2(private val value: Float) : (Int) -> Unit {
        override fun invoke(index: Int) {
            RenderApi.instance.setValueS2(index, value)
        }
    }

    private class FloatActionU2(private val value: Float) : (Int) -> Unit {
        override fun invoke(index: Int) {
            RenderApi.instance.setValueU2(index, value)
        }
    }

    private class IntActionQ2(private val value: Int) : (Int) -> Unit {
        override fun invoke(index: Int) {
            RenderApi.instance.setIntQ2(index, value)
        }
    }

    /**
     * The three StringFloatAction classes pass the same captured name and value, keyed by the
     * index, each to a different setter.
     */
    private class StringFloatActionC(private val name: String, private val value: Float) : (Int) -> Unit {
        override fun invoke(index: Int) {
            RenderApi.instance.setNamedValueC(index, name, value)
        }
    }

    private class StringFloatActionD(private val name: String, private val value: Float) : (Int) -> Unit {
        override fun invoke(index: Int) {
            RenderApi.instance.setNamedValueD(index, name, value)
        }
    }

    private class StringFloatActionK(private val name: String, private val value: Float) : (Int) -> Unit {
        override fun invoke(index: Int) {
            RenderApi.instance.setNamedValueK(index, name, value)
        }
    }

    /**
     * The three components are read from the TripleValue when invoked and converted with toInt
     * before being sent with the name.
     */
    private class StringIntsAction(private val name: String, private val source: TripleValue) : (Int) -> Unit {
        override fun invoke(index: Int) {
            RenderApi.instance.setNamedInts(
                index,
                name,
                source.first().toInt(),
                source.second().toInt(),
                source.third().toInt()
            )
        }
    }
}
