// Stand-in for SVGAPlayer's com.opensource.svgaplayer.SVGAVideoEntity: a decoded animation, here only its frame rate and frame count.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    /**
     * Fixed here, as is frames; SVGAPlayer reads both from the file.
     */
    final int fps = 20;
    final int frames = 40;
}
