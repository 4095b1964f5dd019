/*
 * Carries the Hilt @ComponentTreeDeps annotation, which the Hilt annotation processor reads at
 * compile time to generate the application's component tree. The class has no members and exists
 * only to hold that annotation. The annotation names classes in three groups, aggregatedDeps,
 * defineComponentDeps and rootDeps, drawn from the app.aggregateddeps, dx, yw and vw packages.
 * Nothing reads this class at runtime, so the lists matter only at build time. A class left out of
 * them is not seen by the generated components, and a listed class literal that no longer exists
 * stops the build.
 */
package app.di;

import dagger.hilt.internal.componenttreedeps.ComponentTreeDeps;

import app.aggregateddeps.a0_2;
import app.aggregateddeps.a1_2;
import app.aggregateddeps.a2_2;
import app.aggregateddeps.a3_2;
import app.aggregateddeps.a4_2;
import app.aggregateddeps.a5_2;
import app.aggregateddeps.a6_2;
import app.aggregateddeps.b0_2;
import app.aggregateddeps.b1_2;
import app.aggregateddeps.b2_2;
import app.aggregateddeps.b3_2;
import app.aggregateddeps.b4_2;
import app.aggregateddeps.b5_2;
import app.aggregateddeps.b6_2;
import app.aggregateddeps.c0_2;
import app.aggregateddeps.c1_2;
import app.aggregateddeps.c2_2;
import app.aggregateddeps.c3_2;
import app.aggregateddeps.c4_2;
import app.aggregateddeps.c5_2;
import app.aggregateddeps.c6_2;
import app.aggregateddeps.d0_2;
import app.aggregateddeps.d1_2;
import app.aggregateddeps.d2_2;
import app.aggregateddeps.d3_2;
import app.aggregateddeps.d4_2;
import app.aggregateddeps.d5_2;
import app.aggregateddeps.d6_2;
import app.aggregateddeps.e0_2;
import app.aggregateddeps.e2_2;
import app.aggregateddeps.e3_2;
import app.aggregateddeps.e4_2;
import app.aggregateddeps.e5_2;
import app.aggregateddeps.e6_2;
import app.aggregateddeps.f0_2;
import app.aggregateddeps.f2_2;
import app.aggregateddeps.f3_2;
import app.aggregateddeps.f4_2;
import app.aggregateddeps.f5_2;
import app.aggregateddeps.f6_2;
import app.aggregateddeps.g0_2;
import app.aggregateddeps.g1_2;
import app.aggregateddeps.g2_2;
import app.aggregateddeps.g3_2;
import app.aggregateddeps.g4_2;
import app.aggregateddeps.g5_2;
import app.aggregateddeps.g6_2;
import app.aggregateddeps.h0_2;
import app.aggregateddeps.h2_2;
import app.aggregateddeps.h3_2;
import app.aggregateddeps.h4_2;
import app.aggregateddeps.h5_2;
import app.aggregateddeps.h6_2;
import app.aggregateddeps.i0_2;
import app.aggregateddeps.i2_2;
import app.aggregateddeps.i3_2;
import app.aggregateddeps.i4;
import app.aggregateddeps.i5_2;
import app.aggregateddeps.i6_2;
import app.aggregateddeps.j0_2;
import app.aggregateddeps.j1_2;
import app.aggregateddeps.j2_2;
import app.aggregateddeps.j3_2;
import app.aggregateddeps.j4_2;
import app.aggregateddeps.j5_2;
import app.aggregateddeps.j6_2;
import app.aggregateddeps.k0_2;
import app.aggregateddeps.k1_2;
import app.aggregateddeps.k2_2;
import app.aggregateddeps.k3_2;
import app.aggregateddeps.k4_2;
import app.aggregateddeps.k5_2;
import app.aggregateddeps.k6_2;
import app.aggregateddeps.l0_2;
import app.aggregateddeps.l1_2;
import app.aggregateddeps.l2_2;
import app.aggregateddeps.l3_2;
import app.aggregateddeps.l4_2;
import app.aggregateddeps.l5_2;
import app.aggregateddeps.l6_2;
import app.aggregateddeps.m0_2;
import app.aggregateddeps.m1_2;
import app.aggregateddeps.m2_2;
import app.aggregateddeps.m3_2;
import app.aggregateddeps.m4_2;
import app.aggregateddeps.m5_2;
import app.aggregateddeps.n0_2;
import app.aggregateddeps.n1_2;
import app.aggregateddeps.n2_2;
import app.aggregateddeps.n3_2;
import app.aggregateddeps.n4_2;
import app.aggregateddeps.n5_2;
import app.aggregateddeps.n_2;
import app.aggregateddeps.o0_2;
import app.aggregateddeps.o1_2;
import app.aggregateddeps.o2_2;
import app.aggregateddeps.o3_2;
import app.aggregateddeps.o4_2;
import app.aggregateddeps.o5_2;
import app.aggregateddeps.o_2;
import app.aggregateddeps.p0_2;
import app.aggregateddeps.p1_2;
import app.aggregateddeps.p2_2;
import app.aggregateddeps.p3_2;
import app.aggregateddeps.p4_2;
import app.aggregateddeps.p5_2;
import app.aggregateddeps.p_2;
import app.aggregateddeps.q0_2;
import app.aggregateddeps.q1_2;
import app.aggregateddeps.q2_2;
import app.aggregateddeps.q3_2;
import app.aggregateddeps.q4_2;
import app.aggregateddeps.q5_2;
import app.aggregateddeps.q_2;
import app.aggregateddeps.r0_2;
import app.aggregateddeps.r1_2;
import app.aggregateddeps.r2_2;
import app.aggregateddeps.r3_2;
import app.aggregateddeps.r4_2;
import app.aggregateddeps.r5_2;
import app.aggregateddeps.r_2;
import app.aggregateddeps.s0_2;
import app.aggregateddeps.s1_2;
import app.aggregateddeps.s2_2;
import app.aggregateddeps.s3_2;
import app.aggregateddeps.s4_2;
import app.aggregateddeps.s5_2;
import app.aggregateddeps.s_2;
import app.aggregateddeps.t0_2;
import app.aggregateddeps.t1_2;
import app.aggregateddeps.t2_2;
import app.aggregateddeps.t3_2;
import app.aggregateddeps.t4_2;
import app.aggregateddeps.t5_2;
import app.aggregateddeps.t_2;
import app.aggregateddeps.u0_2;
import app.aggregateddeps.u1_2;
import app.aggregateddeps.u2_2;
import app.aggregateddeps.u3_2;
import app.aggregateddeps.u4_2;
import app.aggregateddeps.u5_2;
import app.aggregateddeps.u_2;
import app.aggregateddeps.v1_2;
import app.aggregateddeps.v2_2;
import app.aggregateddeps.v3_2;
import app.aggregateddeps.v4_2;
import app.aggregateddeps.v5_2;
import app.aggregateddeps.v_2;
import app.aggregateddeps.w1_2;
import app.aggregateddeps.w2_2;
import app.aggregateddeps.w3_2;
import app.aggregateddeps.w4_2;
import app.aggregateddeps.w5_2;
import app.aggregateddeps.w_2;
import app.aggregateddeps.x0_2;
import app.aggregateddeps.x1_2;
import app.aggregateddeps.x2_2;
import app.aggregateddeps.x3_2;
import app.aggregateddeps.x4_2;
import app.aggregateddeps.x5_2;
import app.aggregateddeps.x_2;
import app.aggregateddeps.y0_2;
import app.aggregateddeps.y1_2;
import app.aggregateddeps.y2_2;
import app.aggregateddeps.y3_2;
import app.aggregateddeps.y4_2;
import app.aggregateddeps.y5_2;
import app.aggregateddeps.y_2;
import app.aggregateddeps.z0_2;
import app.aggregateddeps.z1_2;
import app.aggregateddeps.z2_2;
import app.aggregateddeps.z3_2;
import app.aggregateddeps.z4_2;
import app.aggregateddeps.z5_2;
import app.aggregateddeps.z_2;

/**
 * Entries from app.aggregateddeps are imported and written by simple name, while those from dx, yw
 * and vw are written fully qualified, so a new entry needs either an import or a qualified name.
 * Names in aggregatedDeps mostly follow a letter-then-digit run with a _2 suffix, but one entry,
 * i4, has no suffix, and several slots (for example e1_2, h1_2, v0_2) come from dx instead of
 * app.aggregateddeps. Copy names from the actual classes rather than from the pattern.
 * defineComponentDeps lists the fifteen classes yw.a_2 through yw.o_2, and rootDeps takes the
 * single class vw.a_2.
 */
@ComponentTreeDeps(aggregatedDeps = {dx.a_2.class, dx.b_2.class, dx.c_2.class, dx.d_2.class, dx.e_2.class, dx.f_2.class,
        dx.g_2.class, dx.h_2.class, dx.i_2.class, dx.j_2.class, dx.k_2.class, dx.l_2.class, dx.m_2.class, n_2.class,
        o_2.class, p_2.class, q_2.class, r_2.class, s_2.class, t_2.class, u_2.class, v_2.class, w_2.class, x_2.class,
        y_2.class, z_2.class, a0_2.class, b0_2.class, c0_2.class, d0_2.class, e0_2.class, f0_2.class, g0_2.class,
        h0_2.class, i0_2.class, j0_2.class, k0_2.class, l0_2.class, m0_2.class, n0_2.class, o0_2.class, p0_2.class,
        q0_2.class, r0_2.class, s0_2.class, t0_2.class, u0_2.class, dx.v0_2.class, dx.w0_2.class, x0_2.class,
        y0_2.class, z0_2.class, a1_2.class, b1_2.class, c1_2.class, d1_2.class, dx.e1_2.class, dx.f1_2.class,
        g1_2.class, dx.h1_2.class, dx.i1_2.class, j1_2.class, k1_2.class, l1_2.class, m1_2.class, n1_2.class,
        o1_2.class, p1_2.class, q1_2.class, r1_2.class, s1_2.class, t1_2.class, u1_2.class, v1_2.class, w1_2.class,
        x1_2.class, y1_2.class, z1_2.class, a2_2.class, b2_2.class, c2_2.class, d2_2.class, e2_2.class, f2_2.class,
        g2_2.class, h2_2.class, i2_2.class, j2_2.class, k2_2.class, l2_2.class, m2_2.class, n2_2.class, o2_2.class,
        p2_2.class, q2_2.class, r2_2.class, s2_2.class, t2_2.class, u2_2.class, v2_2.class, w2_2.class, x2_2.class,
        y2_2.class, z2_2.class, a3_2.class, b3_2.class, c3_2.class, d3_2.class, e3_2.class, f3_2.class, g3_2.class,
        h3_2.class, i3_2.class, j3_2.class, k3_2.class, l3_2.class, m3_2.class, n3_2.class, o3_2.class, p3_2.class,
        q3_2.class, r3_2.class, s3_2.class, t3_2.class, u3_2.class, v3_2.class, w3_2.class, x3_2.class, y3_2.class,
        z3_2.class, a4_2.class, b4_2.class, c4_2.class, d4_2.class, e4_2.class, f4_2.class, g4_2.class, h4_2.class,
        i4.class, j4_2.class, k4_2.class, l4_2.class, m4_2.class, n4_2.class, o4_2.class, p4_2.class, q4_2.class,
        r4_2.class, s4_2.class, t4_2.class, u4_2.class, v4_2.class, w4_2.class, x4_2.class, y4_2.class, z4_2.class,
        a5_2.class, b5_2.class, c5_2.class, d5_2.class, e5_2.class, f5_2.class, g5_2.class, h5_2.class, i5_2.class,
        j5_2.class, k5_2.class, l5_2.class, m5_2.class, n5_2.class, o5_2.class, p5_2.class, q5_2.class, r5_2.class,
        s5_2.class, t5_2.class, u5_2.class, v5_2.class, w5_2.class, x5_2.class, y5_2.class, z5_2.class, a6_2.class,
        b6_2.class, c6_2.class, d6_2.class, e6_2.class, f6_2.class, g6_2.class, h6_2.class, i6_2.class, j6_2.class,
        k6_2.class, l6_2.class}, defineComponentDeps = {yw.a_2.class, yw.b_2.class, yw.c_2.class, yw.d_2.class,
        yw.e_2.class, yw.f_2.class, yw.g_2.class, yw.h_2.class, yw.i_2.class, yw.j_2.class, yw.k_2.class, yw.l_2.class,
        yw.m_2.class, yw.n_2.class, yw.o_2.class}, rootDeps = vw.a_2.class)
public final class AppComponentTreeDeps {
}
