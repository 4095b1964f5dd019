// Stand-in for SVGAPlayer-Android's com.opensource.svgaplayer.SVGAVideoEntity (served by no
// reachable registry): the decoded animation. This stand-in keeps the file's bytes and does not
// read its frames; it plays for a fixed length.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    /** Play length of one loop in this stand-in. */
    public static final long LOOP_MILLIS = 1000L;

    private final byte[] data;

    public SVGAVideoEntity(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
