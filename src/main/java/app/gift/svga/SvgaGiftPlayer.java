/*
 * Plays SVGA gift animations in an activity, downloading and unzipping a gift's zip when its file
 * is missing. playGift builds the zip path and URL, and scheduleDownload folds repeat requests for
 * a zip already downloading into pendingPlays. When the download completes, unzipAndDelete replays
 * the total request count through onGiftRequest. queueGift keeps the playing gift at index 0 of
 * playQueue, and playSvga hands decoding to an SvgaParseCallback whose finish step calls
 * advanceQueue. Only a player built with socialGift true queues and plays, and setGiftView must
 * come before a decoded animation arrives.
 */
package app.gift.svga;

import android.app.Activity;

import com.welvidor.natives.ivp.common.bean.FileDownloadInfo;
import com.opensource.svgaplayer.SVGAImageView;

import app.im.util.SvgaTextUtils;
import app.im.util.ZipUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.jetbrains.annotations.NotNull;

import app.common.AppConfig;
import app.common.FileUtils;
import app.common.Logger;
import app.chat.AudioRingState;
import app.download.FileDownloader;
import com.opensource.svgaplayer.SVGAParser;
import app.util.ChatInitializer;

public class SvgaGiftPlayer {

    public final Activity activity;
    public SVGAImageView giftView;
    public SVGAParser svgaParser;
    /**
     * Index 0 is the gift currently playing and later entries wait their turn. Being a Vector,
     * each single add or remove is synchronized.
     */
    public final Vector<String> playQueue = new Vector<>();
    /**
     * Read lazily from AppConfig on the first social play, then reused as the URL prefix.
     */
    public String svgaFolder;
    public boolean socialGift = false;
    /**
     * Holds the last download started. scheduleDownload compares the path of its first file to
     * spot a download of the same zip.
     */
    public FileDownloader downloadTask;
    public GiftFinishListener finishListener;
    // Zip paths with a download in flight, mapped to plays requested while it runs.
    private final Map<String, Integer> pendingPlays = new HashMap<>();

    public SvgaGiftPlayer(Activity act) {
        activity = act;
    }

    public SvgaGiftPlayer(Activity activity, boolean socialGift) {
        this(activity);
        this.socialGift = socialGift;
    }

    public static SVGAImageView getGiftView(SvgaGiftPlayer player) {
        return player.giftView;
    }

    public static GiftFinishListener getFinishListener(SvgaGiftPlayer player) {
        return player.finishListener;
    }

    public static void advanceQueue(SvgaGiftPlayer player) {
        player.playNextInQueue();
    }

    public void playGift(final String giftId, final int amount, int type) {
        int intGiftId;
        try {
            // A non-numeric id is dropped after its stack trace is printed, so nothing is
            // downloaded or played.
            intGiftId = Integer.parseInt(giftId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return;
        }
        String targetFolder;
        String svgaUrl;
        // A social player always uses the gift folder with the configured prefix, so type is
        // ignored. Otherwise type 1 picks the gift folder and URL, and any other type picks the
        // effect ones.
        if (socialGift) {
            if (svgaFolder == null) {
                svgaFolder = AppConfig.getInstance().getString("svga_ani");
            }
            targetFolder = AudioRingState.GIFT_SVGA_DIR;
            svgaUrl = svgaFolder + intGiftId + ".zip";
        } else {
            if (type == 1) {
                targetFolder = AudioRingState.GIFT_SVGA_DIR;
                svgaUrl = ChatInitializer.getGiftSvgaUrl(intGiftId);
            } else {
                targetFolder = AudioRingState.EFFECT_SVGA_DIR;
                svgaUrl = ChatInitializer.getEffectSvgaUrl(intGiftId);
            }
        }
        // For example, id "12" for a gift gives GIFT_SVGA_DIR + "12.zip". This path is the key
        // used in pendingPlays.
        String zipPath = targetFolder + intGiftId + ".zip";
        scheduleDownload(amount, intGiftId, targetFolder, zipPath, svgaUrl);
    }

    public final void scheduleDownload(final int amount, final int intGiftId, final String targetFolder, final String zipPath, final String svgaUrl) {
        synchronized (pendingPlays) {
            // Skip when the current, still running download already targets this zip; its plays
            // are added when it unzips
            if (downloadTask == null || downloadTask.fileInfos.get(0) != null && !downloadTask.fileInfos.get(0).getPath().equals(zipPath) || !pendingPlays.containsKey(zipPath)) {
                // A 0 entry marks the zip as in flight. The starting download carries its own
                // amount directly, so the map only collects later requests.
                if (!pendingPlays.containsKey(zipPath)) {
                    pendingPlays.put(zipPath, 0);
                }
                // downloadTask is assigned only when this runs on the UI thread, so a request
                // checked before then still sees the previous task.
                activity.runOnUiThread(() -> downloadAndPlay(zipPath, targetFolder, amount, intGiftId, svgaUrl));
            } else {
                // For example, a request of 2 starts the download with pending 0. A request of 3
                // for the same zip before it finishes makes pending 3, and unzipAndDelete then
                // plays 5.
                Integer pending = pendingPlays.get(zipPath);
                pendingPlays.put(zipPath, (pending == null ? 0 : pending) + amount);
            }
        }
    }

    private void downloadAndPlay(final String zipPath, final String targetFolder, final int amount, final int intGiftId, final String svgaUrl) {
        downloadTask = new FileDownloader(() -> unzipAndDelete(zipPath, targetFolder, amount, intGiftId));
        FileDownloadInfo info = new FileDownloadInfo();
        info.setPath(zipPath);
        info.setUrl(svgaUrl);
        info.setType(1);
        info.setState(0);
        downloadTask.fileInfos.add(info);
        downloadTask.start();
    }

    private void unzipAndDelete(String zipPath, String targetFolder, int amount, int intGiftId) {
        synchronized (pendingPlays) {
            // Removing the entry under the lock closes the merge window, so a request for this zip
            // after this point starts a fresh download.
            Integer pending = pendingPlays.remove(zipPath);
            if (pending != null) {
                amount += pending;
            }
        }
        // If no zip exists, the merged requests are dropped and nothing is unzipped or deleted.
        boolean downloaded = FileUtils.exists(zipPath);
        if (downloaded) {
            try {
                ZipUtils.unzip(zipPath, targetFolder, "");
                // Only when the unzip gave the file queueGift looks for, else each request would
                // download the zip again without end.
                if (FileUtils.exists(SvgaTextUtils.giftImageUrl(String.valueOf(intGiftId), ".svga"))) {
                    for (int i = 0; i < amount; ++i) {
                        onGiftRequest(String.valueOf(intGiftId));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The zip is removed even when unzipping threw, so only the extracted files stay on
            // disk.
            boolean deleted = new File(zipPath).delete();
            Logger.i("delete result: " + deleted);
        }
    }

    public void onGiftRequest(String giftId) {
        Logger.i("GiftPlayList size: " + playQueue.size());
        // A non-social player ignores these requests, so its downloads unzip without playing
        // anything.
        if (!socialGift) {
            return;
        }
        queueGift(giftId);
    }

    public final void playNextInQueue() {
        // Drops the gift that just finished from the head. The next one, if any, becomes the head
        // and starts, so gifts play one at a time.
        if (!playQueue.isEmpty()) {
            playQueue.remove(0);
            if (!playQueue.isEmpty()) {
                playQueued(playQueue.firstElement());
            }
        }
    }

    public void queueGift(String giftId) {
        String svgaUrl = SvgaTextUtils.giftImageUrl(giftId, ".svga");
        boolean giftExists = FileUtils.exists(svgaUrl);
        // A missing file starts a single-play download of type 1. After it unzips, onGiftRequest
        // comes back here with the file present.
        if (!giftExists) {
            playGift(giftId, 1, 1);
            return;
        }
        // Only an empty queue starts playback at once. Otherwise the gift waits until
        // playNextInQueue reaches it.
        if (playQueue.isEmpty()) {
            playQueue.add(giftId);
            playSvga(giftId);
        } else {
            playQueue.add(giftId);
        }
    }

    public final void playQueued(String giftId) {
        if (socialGift) {
            playSvga(giftId);
        }
    }

    public void playSvga(final String giftId) {
        if (svgaParser == null) {
            // The shared parser instance is fetched once and kept for later gifts.
            svgaParser = SVGAParser.Companion.shared();
        }
        try {
            String svgaFileUrl = SvgaTextUtils.giftImageUrl(giftId, ".svga");
            // Decoding reports back through the callback, which either starts the animation or
            // runs the finish step on error. If the file cannot be opened, only a trace is printed
            // and the gift stays at the head of playQueue.
            svgaParser.decodeStream(new FileInputStream(svgaFileUrl), "", new SvgaParseCallback(this, giftId, svgaFileUrl), true);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void setGiftView(@NotNull SVGAImageView svgaGiftView) {
        giftView = svgaGiftView;
    }

    public void setFinishListener(GiftFinishListener finishListener) {
        this.finishListener = finishListener;
    }

    public interface GiftFinishListener {
        void onGiftPlayed(int giftId);
    }
}
