// Stand-in for SVGAPlayer-Android's com.opensource.svgaplayer.SVGADynamicEntity (served by no
// reachable registry): text laid out by the app for a named layer of an animation, kept by key.
package com.opensource.svgaplayer;

import android.text.StaticLayout;

import java.util.HashMap;
import java.util.Map;

public class SVGADynamicEntity {
    private final Map<String, StaticLayout> dynamicText = new HashMap<>();

    public void setDynamicText(StaticLayout layout, String forKey) {
        dynamicText.put(forKey, layout);
    }

    public StaticLayout getDynamicText(String forKey) {
        return dynamicText.get(forKey);
    }
}
