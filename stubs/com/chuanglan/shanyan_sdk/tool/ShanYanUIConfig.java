// Stand-in for the Shanyan one-click login SDK's com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig
// (vendor SDK, not served by any registry): the look of the auth page. The stand-in never shows
// that page, so the configuration holds nothing. The builder's setters take the calls under the
// names the app's code uses (LoginPageBuilder): the SDK's own names for them could not be looked up,
// so none is guessed; each takes the argument types of its call and returns the builder.
package com.chuanglan.shanyan_sdk.tool;

import android.graphics.drawable.Drawable;
import android.view.View;

public class ShanYanUIConfig {

    private ShanYanUIConfig() {
    }

    public static class Builder {
        public ShanYanUIConfig build() {
            return new ShanYanUIConfig();
        }

        /** The build call under the app's name. */
        public ShanYanUIConfig O1() {
            return build();
        }

        public Builder f2(float value) { return this; }
        public Builder j2(boolean value) { return this; }
        public Builder U1(Drawable value) { return this; }
        public Builder W1(String value) { return this; }
        public Builder h2(boolean value) { return this; }
        public Builder D2(int value) { return this; }
        public Builder L2(String value) { return this; }
        public Builder N2(int value) { return this; }
        public Builder O2(int value) { return this; }
        public Builder K2(Drawable value) { return this; }
        public Builder J2(boolean value) { return this; }
        public Builder X1(boolean value) { return this; }
        public Builder T3(int value) { return this; }
        public Builder P3(int value) { return this; }
        public Builder U3(int value) { return this; }
        public Builder x2(Drawable value) { return this; }
        public Builder B2(int value) { return this; }
        public Builder v2(int value) { return this; }
        public Builder A2(int value) { return this; }
        public Builder w2(boolean value) { return this; }
        public Builder V2(int value) { return this; }
        public Builder Q2(int value) { return this; }
        public Builder W2(int value) { return this; }
        public Builder q2(String value) { return this; }
        public Builder r2(boolean value) { return this; }
        public Builder s2(int value) { return this; }
        public Builder m2(Drawable value) { return this; }
        public Builder n2(int value) { return this; }
        public Builder t2(int value) { return this; }
        public Builder u2(int value) { return this; }
        public Builder l2(int value) { return this; }
        public Builder z3(String first, String second, String third, String fourth, String fifth) { return this; }
        public Builder R1(String name, String url) { return this; }
        public Builder T1(String name, String url) { return this; }
        public Builder Q1(int baseColor, int linkColor) { return this; }
        public Builder r3(int value) { return this; }
        public Builder C3(int value) { return this; }
        public Builder v3(boolean value) { return this; }
        public Builder d2(int width, int height) { return this; }
        public Builder Y3(Drawable value) { return this; }
        public Builder e2(Drawable value) { return this; }
        public Builder f3(boolean value) { return this; }
        public Builder w3(boolean value) { return this; }
        public Builder c2(boolean value) { return this; }
        public Builder H3(boolean value) { return this; }
        /** A view of the app laid over the auth page. */
        public Builder M1(View view, boolean first, boolean second, Object listener) { return this; }
        /** The app's privacy alert laid over the auth page. */
        public Builder L1(View view) { return this; }
    }
}
