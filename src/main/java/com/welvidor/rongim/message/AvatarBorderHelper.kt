/*
 * Picks an avatar border by level and gender. Levels up to 5 set a static drawable on the
 * SVGAImageView. Higher levels hand a named SVGA file to playAvatarSvga, which decodes it
 * asynchronously and sets and starts the animation only when decoding completes.
 */
package com.welvidor.rongim.message

import com.welvidor.rongim.R
import com.opensource.svgaplayer.SVGAImageView
import app.common.Logger
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

/**
 * Branches are checked in order, so level 3 fails level <= 2 and matches level <= 4. Any level
 * above 12 falls to the lv13 file, so level 20 with isFemale plays chat_svga_lv13_female.svga.
 */
fun showAvatarBorder(
    borderView: SVGAImageView,
    level: Int,
    isFemale: Boolean,
) {
    when {
        // Resource id 0 leaves the view with no drawable for zero or negative levels.
        level <= 0    -> borderView.setImageResource(0)

        level <= 2    -> borderView.setImageResource(
            if (isFemale) R.drawable.couple_avatar_lv1_female
            else R.drawable.couple_avatar_lv1_male
        )

        // Levels 1–2 share the lv1 art and 3–4 share the lv3 art.
        level <= 4    -> borderView.setImageResource(
            if (isFemale) R.drawable.couple_avatar_lv3_female
            else R.drawable.couple_avatar_lv3_male
        )

        level == 5    -> borderView.setImageResource(
            if (isFemale) R.drawable.couple_avatar_lv5_female
            else R.drawable.couple_avatar_lv5_male
        )

        // From level 6 up, each level has its own animated file per gender.
        level == 6    -> playAvatarSvga(
            borderView,
            if (isFemale) "chat_svga_lv6_female.svga"
            else "chat_svga_lv6_male.svga"
        )

        level == 7    -> playAvatarSvga(
            borderView,
            if (isFemale) "chat_svga_lv7_female.svga"
            else "chat_svga_lv7_male.svga"
        )

        level == 8    -> playAvatarSvga(
            borderView,
            if (isFemale) "chat_svga_lv8_female.svga"
            else "chat_svga_lv8_male.svga"
        )

        level == 9    -> playAvatarSvga(
            borderView,
            if (isFemale) "chat_svga_lv9_female.svga"
            else "chat_svga_lv9_male.svga"
        )

        level == 10   -> playAvatarSvga(
            borderView,
            if (isFemale) "chat_svga_lv10_female.svga"
            else "chat_svga_lv10_male.svga"
        )

        level == 11   -> playAvatarSvga(
            borderView,
            if (isFemale) "chat_svga_lv11_female.svga"
            else "chat_svga_lv11_male.svga"
        )

        level == 12   -> playAvatarSvga(
            borderView,
            if (isFemale) "chat_svga_lv12_female.svga"
            else "chat_svga_lv12_male.svga"
        )

        else          -> playAvatarSvga(
            borderView,
            if (isFemale) "chat_svga_lv13_female.svga"
            else "chat_svga_lv13_male.svga"
        )
    }
}

/**
 * Returns at once; the border changes only when onComplete runs.
 */
fun playAvatarSvga(borderView: SVGAImageView, fileName: String) {
    SVGAParser.Companion.shared().decode(fileName, object : SVGAParser.Callback {
        override fun onComplete(videoItem: SVGAVideoEntity) {
            Logger.i("play svga $fileName")
            //Give SVGADrawable video to SVGAImageView
            val drawable = SVGADrawable(videoItem)
            borderView.setImageDrawable(drawable)
            // Setting the drawable alone shows no motion; startAnimation plays its frames.
            borderView.startAnimation()
        }

        // A failed decode is only logged, and the view keeps its previous image.
        override fun onError() {
            Logger.e("onError when play file $fileName")
        }
    })
}
