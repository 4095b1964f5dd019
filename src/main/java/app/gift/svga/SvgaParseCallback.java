/*
 * Handles the result of decoding one gift's SVGA file. On success it puts a drawable into the
 * player's gift view, attaches a PlayFinishCallback and starts the animation. On error it runs
 * that finish step at once so the player's queue still advances.
 */
package app.gift.svga;

import org.jetbrains.annotations.NotNull;

import app.common.Logger;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAVideoEntity;

public class SvgaParseCallback implements SVGAParser.Callback {

    public final SvgaGiftPlayer player;
    public final String giftId;
    public final String svgaFileUrl;

    public SvgaParseCallback(final SvgaGiftPlayer player, final String giftId, final String svgaFileUrl) {
        this.player = player;
        this.giftId = giftId;
        this.svgaFileUrl = svgaFileUrl;
    }

    @Override
    public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
        Logger.i("SVGAParser onComplete");
        SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
        // Uses whatever view setGiftView last stored. A new PlayFinishCallback per gift carries
        // this giftId through to the finish listener.
        SvgaGiftPlayer.getGiftView(player).setImageDrawable(drawable);
        SvgaGiftPlayer.getGiftView(player).setCallback(new PlayFinishCallback(this));
        SvgaGiftPlayer.getGiftView(player).startAnimation();
    }

    @Override
    public void onError() {
        // Logs the failing path, then finishes this gift so the queue moves on.
        Logger.e("SVGAParser onError: " + svgaFileUrl);
        new PlayFinishCallback(this).onFinished();
    }

}
