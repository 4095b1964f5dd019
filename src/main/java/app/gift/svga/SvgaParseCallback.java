package app.gift.svga;

import org.jetbrains.annotations.NotNull;

import app.common.Logger;
import app.svga.SvgaLoader;
import app.svga.SvgaMovieDrawable;
import app.svga.SvgaMovieEntity;

/**
 * Carries one gift's id and file path from decoding through to playback.
 */
public class SvgaParseCallback implements SvgaLoader.LoadCallback {

    public final SvgaGiftPlayer player;
    public final String giftId;
    public final String svgaFileUrl;

    public SvgaParseCallback(final SvgaGiftPlayer player, final String giftId, final String svgaFileUrl) {
        this.player = player;
        this.giftId = giftId;
        this.svgaFileUrl = svgaFileUrl;
    }

    @Override
    public void onComplete(@NotNull SvgaMovieEntity svgaVideoEntity) {
        Logger.i("SVGAParser onComplete");
        SvgaMovieDrawable drawable = new SvgaMovieDrawable(svgaVideoEntity);
        SvgaGiftPlayer.getGiftView(player).setImageDrawable(drawable);
        // The finish callback reports this gift and advances the queue, so it is what lets the
        // next queued gift start.
        SvgaGiftPlayer.getGiftView(player).setCallback(new PlayFinishCallback(this));
        SvgaGiftPlayer.getGiftView(player).startAnimation();
    }

    @Override
    public void onError() {
        // Only logs the failing path.
        Logger.e("SVGAParser onError: " + svgaFileUrl);
    }

}
