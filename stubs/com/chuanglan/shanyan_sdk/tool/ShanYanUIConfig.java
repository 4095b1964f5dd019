// Stand-in for the Shanyan one-click login SDK's com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig
// (vendor SDK, not served by any registry): the look of the auth page. The stand-in never shows
// that page, so the configuration holds nothing.
package com.chuanglan.shanyan_sdk.tool;

public class ShanYanUIConfig {

    private ShanYanUIConfig() {
    }

    public static class Builder {
        public ShanYanUIConfig build() {
            return new ShanYanUIConfig();
        }
    }
}
