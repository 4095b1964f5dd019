/*
 * When a gift animation ends, passes the gift id as an int to the player's finish listener if one
 * is set, then moves the player's queue on.
 */
package app.gift.svga;

import app.common.AbstractProgressListener;

public class PlayFinishCallback extends AbstractProgressListener {

    public final SvgaParseCallback parent;

    public PlayFinishCallback(final SvgaParseCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onFinished() {
        if (SvgaGiftPlayer.getFinishListener(parent.player) != null) {
            SvgaGiftPlayer.getFinishListener(parent.player).onGiftPlayed(Integer.parseInt(parent.giftId));
        }
        SvgaGiftPlayer.advanceQueue(parent.player);
    }

}
