/*
 * Holds eight lambdas for the info screen, built in four pairs: a content lambda that calls
 * ZalriTecLayout, ZalriTecItem, ZalriTecList or InvitationCodeLayout with fixed sample values and
 * do-nothing callbacks, and a surface lambda that passes that content lambda on to e4_2.b. Each
 * one is made once, when the object initializes, by c_2.c with its own integer key. All eight
 * share one shape: a guard on changed and composer.o(), a g0-gated w0 call, the body, then a
 * g0-gated v0 call. The lambda1 to lambda8 getters return the same eight objects by number.
 */
package app.zalritec

import e1.o_2
import e1.q_2
import o1.c_2
import u0.e4_2
import z1.m0_2

/**
 * Composable lambda singletons for the female info screen.
 */
object ZalriTecLambdas {
    @JvmField
    val zalriTecLayoutContent: Function2<o_2, Int, Unit> = c_2.c(-1201951432, false) { composer: o_2?, changed: Int ->
        if ((changed and 0x0000000b) != 0x00000002 || !composer!!.o()) {
            // This branch runs when changed masked with 0xb is not 2, or when composer.o() returns
            // false. For example, changed 3 gives 3 and 0xb = 3, so the body runs without o()
            // being called. changed 2 gives 2, so the body runs only if o() is false. composer is
            // dereferenced with !! only in that second case.
            if (q_2.g0()) {
                // w0 receives the same key passed to c_2.c, the incoming changed, -1 and a label
                // string, and is called only when g0() is true.
                q_2.w0(-1201951432, changed, -1, "com.example.ivp.login.info.ComposableSingletons\$ZalriTecKt.lambda-1.<anonymous> (ZalriTec.kt:100)")
            }
            // Renders the layout with an all-default ZalriTecState and an onNext that does
            // nothing.
            ZalriTecLayout(
                state = ZalriTecState(),
                onNext = { },
                modifier = null,
                composer = composer,
                realChanged = 0x00000038,
                changed1 = 0x00000004
            )
            // This is checked with the same g0() as the w0 call above, so a w0 made before the
            // body is followed by one v0 after it.
            if (q_2.g0()) {
                q_2.v0()
            }
        } else {
            // This runs only when the mask gives 2 and o() is true, and then no layout is called.
            composer.Q()
        }
    } as Function2<o_2, Int, Unit>

    /**
     * zalriTecLayoutContent is read inside the body, so its value is looked up each time this
     * lambda runs rather than captured when the object initializes.
     */
    @JvmField
    val zalriTecLayoutSurface: Function2<o_2, Int, Unit> = c_2.c(-2127730180, false) { composer: o_2?, changed: Int ->
        if ((changed and 0x0000000b) != 0x00000002 || !composer!!.o()) {
            if (q_2.g0()) {
                q_2.w0(
                    -2127730180,
                    changed,
                    -1,
                    "com.example.ivp.login.info.ComposableSingletons\$ZalriTecKt.lambda-2.<anonymous> (ZalriTec.kt:99)"
                )
            }
            // The matching content lambda goes in as the seventh argument and m0_2.b.w() as the
            // third. The other positions get null, 0L or 0.0F, and the last two integers are
            // passed as fixed literals.
            e4_2.b(
                null,
                null,
                m0_2.b.w(),
                0L,
                null,
                0.0F,
                zalriTecLayoutContent,
                composer,
                0x00180180,
                0x0000003b
            )
            if (q_2.g0()) {
                q_2.v0()
            }
        } else {
            composer.Q()
        }
    } as Function2<o_2, Int, Unit>

    /**
     * This pair follows the same pattern for a single ZalriTecItem row.
     */
    @JvmField
    val zalriTecItemContent: Function2<o_2, Int, Unit> = c_2.c(-922316625, false) { composer: o_2?, changed: Int ->
        if ((changed and 0x0000000b) != 0x00000002 || !composer!!.o()) {
            if (q_2.g0()) {
                q_2.w0(
                    -922316625,
                    changed,
                    -1,
                    "com.example.ivp.login.info.ComposableSingletons\$ZalriTecKt.lambda-3.<anonymous> (ZalriTec.kt:245)"
                )
            }
            // The sample row has the title 年龄 (age) and the value 18, and onClick does nothing.
            ZalriTecItem(
                title = "年龄",
                value = "18",
                onClick = { },
                composer = composer,
                realChanged = 0x000001b6
            )
            if (q_2.g0()) {
                q_2.v0()
            }
        } else {
            composer.Q()
        }
    } as Function2<o_2, Int, Unit>

    /**
     * This has the same wrapper shape as zalriTecLayoutSurface and differs only in its key, its
     * label and the content it passes.
     */
    @JvmField
    val zalriTecItemSurface: Function2<o_2, Int, Unit> = c_2.c(1105768051, false) { composer: o_2?, changed: Int ->
        if ((changed and 0x0000000b) != 0x00000002 || !composer!!.o()) {
            if (q_2.g0()) {
                q_2.w0(
                    1105768051,
                    changed,
                    -1,
                    "com.example.ivp.login.info.ComposableSingletons\$ZalriTecKt.lambda-4.<anonymous> (ZalriTec.kt:244)"
                )
            }
            e4_2.b(
                null,
                null,
                m0_2.b.w(),
                0L,
                null,
                0.0F,
                zalriTecItemContent,
                composer,
                0x00180180,
                0x0000003b
            )
            if (q_2.g0()) {
                q_2.v0()
            }
        } else {
            composer.Q()
        }
    } as Function2<o_2, Int, Unit>

    /**
     * This pair renders ZalriTecList from a filled-in state instead of the defaults.
     */
    @JvmField
    val zalriTecListContent: Function2<o_2, Int, Unit> = c_2.c(-803019644, false) { composer: o_2?, changed: Int ->
        if ((changed and 0x0000000b) != 0x00000002 || !composer!!.o()) {
            if (q_2.g0()) {
                q_2.w0(
                    -803019644,
                    changed,
                    -1,
                    "com.example.ivp.login.info.ComposableSingletons\$ZalriTecKt.lambda-5.<anonymous> (ZalriTec.kt:255)"
                )
            }
            // The sample sets age 18, height 165 and occupation 文员 (clerk), and leaves
            // invitationCode at its default.
            ZalriTecList(
                state = ZalriTecState(age = 18, height = 165, occupation = "文员"),
                onNext = { },
                composer = composer,
                realChanged = 0x00000038
            )
            if (q_2.g0()) {
                q_2.v0()
            }
        } else {
            composer.Q()
        }
    } as Function2<o_2, Int, Unit>

    /**
     * This wraps zalriTecListContent in e4_2.b with the same fixed arguments as the other
     * surfaces.
     */
    @JvmField
    val zalriTecListSurface: Function2<o_2, Int, Unit> = c_2.c(1225065032, false) { composer: o_2?, changed: Int ->
        if ((changed and 0x0000000b) != 0x00000002 || !composer!!.o()) {
            if (q_2.g0()) {
                q_2.w0(
                    1225065032,
                    changed,
                    -1,
                    "com.example.ivp.login.info.ComposableSingletons\$ZalriTecKt.lambda-6.<anonymous> (ZalriTec.kt:254)"
                )
            }
            e4_2.b(
                null,
                null,
                m0_2.b.w(),
                0L,
                null,
                0.0F,
                zalriTecListContent,
                composer,
                0x00180180,
                0x0000003b
            )
            if (q_2.g0()) {
                q_2.v0()
            }
        } else {
            composer.Q()
        }
    } as Function2<o_2, Int, Unit>

    @JvmField
    val invitationCodeLayoutContent: Function2<o_2, Int, Unit> = c_2.c(-96782548, false) { composer: o_2?, changed: Int ->
        if ((changed and 0x0000000b) != 0x00000002 || !composer!!.o()) {
            if (q_2.g0()) {
                q_2.w0(
                    -96782548,
                    changed,
                    -1,
                    "com.example.ivp.login.info.ComposableSingletons\$ZalriTecKt.lambda-7.<anonymous> (ZalriTec.kt:272)"
                )
            }
            // Unlike the other three contents, this one takes no state or callback. It passes only
            // modifier, the tip text 非必填 (not required) and the two flag integers.
            InvitationCodeLayout(
                modifier = null,
                tipsText = "非必填",
                composer = composer,
                realChanged = 0x00000006,
                changed1 = 0x00000002
            )
            if (q_2.g0()) {
                q_2.v0()
            }
        } else {
            composer.Q()
        }
    } as Function2<o_2, Int, Unit>

    /**
     * This is the last pair: it hands invitationCodeLayoutContent to e4_2.b.
     */
    @JvmField
    val invitationCodeLayoutSurface: Function2<o_2, Int, Unit> = c_2.c(1452863984, false) { composer: o_2?, changed: Int ->
        if ((changed and 0x0000000b) != 0x00000002 || !composer!!.o()) {
            if (q_2.g0()) {
                q_2.w0(
                    1452863984,
                    changed,
                    -1,
                    "com.example.ivp.login.info.ComposableSingletons\$ZalriTecKt.lambda-8.<anonymous> (ZalriTec.kt:271)"
                )
            }
            e4_2.b(
                null,
                null,
                m0_2.b.w(),
                0L,
                null,
                0.0F,
                invitationCodeLayoutContent,
                composer,
                0x00180180,
                0x0000003b
            )
            if (q_2.g0()) {
                q_2.v0()
            }
        } else {
            composer.Q()
        }
    } as Function2<o_2, Int, Unit>

    /**
     * lambda1 through lambda8 return the stored objects in declaration order, so lambdaN is the
     * property whose w0 label names lambda-N. No new lambda is created on each read.
     */
    val lambda1: (o_2, Int) -> Unit
        get() = zalriTecLayoutContent

    val lambda2: (o_2, Int) -> Unit
        get() = zalriTecLayoutSurface

    val lambda3: (o_2, Int) -> Unit
        get() = zalriTecItemContent

    val lambda4: (o_2, Int) -> Unit
        get() = zalriTecItemSurface

    val lambda5: (o_2, Int) -> Unit
        get() = zalriTecListContent

    val lambda6: (o_2, Int) -> Unit
        get() = zalriTecListSurface

    val lambda7: (o_2, Int) -> Unit
        get() = invitationCodeLayoutContent

    val lambda8: (o_2, Int) -> Unit
        get() = invitationCodeLayoutSurface
}
