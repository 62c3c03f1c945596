/*
 * Drives RewardVideoAd end to end under Robolectric against a local AdServer. Each test loads or
 * shows an ad for a position id, advances the main looper as if it were playback time, and clicks
 * views found by their text. It then checks the recorded listener calls, the ResponseBean given to
 * the extend callback and the paths the server logged. Reports leave on a background thread, so
 * checks on server requests poll with await.
 */
package com.vivo.ad.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.util.ResponseBean;
import com.vivo.mobilead.video.RewardVideoActivity;
import com.vivo.mobilead.video.VideoAdParams;
import com.vivo.mobilead.web.WebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import stubs.AdServer;
import vivo.util.VLog;

/**
 * Loads and shows ads from the stand-in server as an app would; the video lasts 5 s.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoAdTest {

    private final Application app = RuntimeEnvironment.getApplication();
    // the listener's calls, as "onVideoClose 1000"
    private final List<String> events = new ArrayList<>();
    /**
     * A dynamic proxy records each listener call as its method name plus its first argument, if
     * any, and returns null for every call.
     */
    private final VideoAdListener listener = (VideoAdListener) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[]{VideoAdListener.class}, (proxy, method, args) -> {
                events.add(method.getName() + (args == null ? "" : " " + args[0]));
                return null;
            });
    private final List<ResponseBean> beans = new ArrayList<>();
    private final List<MediaPlayer> players = new ArrayList<>();
    private AdServer server;
    private ActivityController<RewardVideoActivity> shown;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and the manager is then pointed at that server
        // for all load and report URLs.
        server = new AdServer(0);
        VivoAdManager.getInstance().init(app, server.url());
        // Registers a 5000 ms video with no preparation delay, and collects every MediaPlayer
        // Robolectric creates so tests can read its position.
        media(new ShadowMediaPlayer.MediaInfo(5000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void media(ShadowMediaPlayer.MediaInfo info) {
        // The key must equal the URL the player is given, or ShadowMediaPlayer has no info for it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.url() + "/material/video.mp4"), info);
    }

    private RewardVideoAd load(String positionId) {
        RewardVideoAd ad = new RewardVideoAd(app, new VideoAdParams(positionId), listener);
        ad.setExtendCallback(beans::add);
        ad.loadAd();
        // The extend callback fires on both success and failure, so load returns once the outcome
        // is known.
        await(() -> !beans.isEmpty());
        return ad;
    }

    private void show(String positionId) {
        RewardVideoAd ad = load(positionId);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ad.showAd(host);
        // showAd only starts an intent from the host; the test builds RewardVideoActivity from
        // that recorded intent and runs it through setup.
        shown = Robolectric.buildActivity(RewardVideoActivity.class, shadowOf(host).getNextStartedActivity()).setup();
    }

    private static void play(long ms) {
        // Advancing the main looper's clock also moves the shadow player forward, so play(5000)
        // reaches the end of the video.
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    /**
     * Polls up to 500 times, running due main-looper tasks and sleeping 10 ms between checks, so
     * it fails after a little over 5 s.
     */
    private static void await(BooleanSupplier done) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            LockSupport.parkNanos(10_000_000);
        }
        fail("timed out");
    }

    private int count(String part) {
        // Copies the list first, because the server thread may add to it while the stream runs.
        return (int) new ArrayList<>(server.requests).stream().filter(r -> r.contains(part)).count();
    }

    // the shown ad's view with this text, or null
    private TextView find(String text) {
        return find(shown.get().getWindow().getDecorView(), text);
    }

    /**
     * Searches the tree depth-first and returns the first match in child order; contentEquals
     * accepts any CharSequence type.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        TextView found = null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = find(((ViewGroup) view).getChildAt(i), text);
        }
        return found;
    }

    private Intent started() {
        return shadowOf(shown.get()).getNextStartedActivity();
    }

    // loading

    @Test
    public void servedAdLoadsAndIsReported() {
        load("reward-app");
        assertEquals(List.of("onAdLoad"), events);
        ResponseBean bean = beans.get(0);
        assertTrue(bean.isSuccess());
        assertEquals("ad-app-1", bean.getId());
        assertEquals("token-app-1", bean.getToken());
        // The monitor URL is sent asynchronously, so it is polled for rather than asserted at
        // once.
        await(() -> count("/monitor/loaded") == 1);
        assertEquals(1, count("event=request&id=ad-app-1"));
    }

    @Test
    public void unknownPositionFailsOnceAfterOneSilentRetry() {
        load("nowhere");
        assertEquals(List.of("onAdFailed AdError{code=40218, msg=no ad for this position}"), events);
        assertEquals(1, beans.size());
        assertFalse(beans.get(0).isSuccess());
        assertEquals(40218, beans.get(0).getCode());
        // One failure costs two /ad requests: the first error is retried without a callback, and
        // only the second reaches onAdFailed and the bean.
        assertEquals(2, count("/ad?positionId=nowhere"));
    }

    @Test
    public void emptyAnswerFailsLikeAnUnknownPosition() {
        load("reward-none");
        assertEquals(List.of("onAdFailed AdError{code=-2, msg=no ad}"), events);
    }

    @Test
    public void failureThenSuccessGivesOnlyTheLoad() throws Exception {
        AdServer stopped = new AdServer(0);
        // The stopped server's port refuses connections, so the first attempt fails. The manager
        // is pointed back at the live server before the retry runs.
        stopped.stop();
        VivoAdManager.getInstance().init(app, stopped.url());
        RewardVideoAd ad = new RewardVideoAd(app, new VideoAdParams("reward-app"), listener);
        ad.setExtendCallback(beans::add);
        ad.loadAd();
        VivoAdManager.getInstance().init(app, server.url());
        await(() -> !beans.isEmpty());
        assertEquals(List.of("onAdLoad"), events);
        assertTrue(beans.get(0).isSuccess());
    }

    @Test
    public void vLogPrefixesTheTag() {
        VLog.i("Net", "hello");
        assertEquals("hello", ShadowLog.getLogsForTag("_V_Net").get(0).msg);
    }

    // showing and playing

    @Test
    public void videoPlaysToTheEndAndIsReported() {
        show("reward-app");
        play(5000);
        assertEquals(List.of("onAdLoad", "onVideoStart", "onVideoCompletion"), events);
        await(() -> count("/monitor/end") == 1);
        assertEquals(1, count("event=start"));
        assertEquals(1, count("event=show"));
        assertEquals(1, count("event=play&id=ad-app-1&reqId=" + beans.get(0).getReqId() + "&time=5000&code=-1&finished=1"));
        assertEquals(1, count("/monitor/start"));
        assertEquals(1, count("/monitor/show"));
    }

    @Test
    public void closeBeforeTheEndClosesTheAd() {
        show("reward-app");
        play(1000);
        // The position is read after one second of looper time, and onVideoClose must carry that
        // same value.
        int position = players.get(0).getCurrentPosition();
        find("关闭").performClick();
        assertEquals("onVideoClose " + position, events.get(events.size() - 1));
        assertTrue(shown.get().isFinishing());
    }

    @Test
    public void errorAfterTheStartIsHeard() {
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(5000, 0);
        // What 1 is MediaPlayer.MEDIA_ERROR_UNKNOWN, scheduled 1000 ms into the video, after
        // playback has started.
        info.scheduleErrorAtOffset(1000, 1, 0);
        media(info);
        show("reward-web");
        play(2000);
        assertEquals("onVideoError 视频播放卡顿", events.get(events.size() - 1));
    }

    // clicks and end pages

    @Test
    public void bottomButtonLaunchesTheInstalledAppAndClicksAreReported() {
        ComponentName main = new ComponentName("com.example.starfleet", "com.example.starfleet.Main");
        // Registers a MAIN/LAUNCHER activity for the package so the package manager can give a
        // launch intent for it.
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        packages.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, launcher);
        show("reward-app");
        find("立即打开").performClick();
        assertEquals(main, started().getComponent());
        // The second click also reaches the server, so two click events are counted, while the
        // third-party click URL, with all coordinates at -999, is counted only once.
        find("立即打开").performClick();
        await(() -> count("event=click") == 2);
        assertEquals(1, count("/monitor/click?down=-999,-999&up=-999,-999&req=" + beans.get(0).getReqId()));
    }

    @Test
    public void completedAppAdShowsTheEndCard() {
        show("reward-app");
        // The end card's text is absent while the video plays and appears only after the full 5000
        // ms.
        assertNull(find("评分 4.5  120万次下载"));
        play(5000);
        assertNotNull(find("评分 4.5  120万次下载"));
        assertNotNull(find("点击安装"));
    }

    @Test
    public void webAdWithoutPreviewOpensItsLandingPageOnCompletion() {
        show("reward-web");
        play(5000);
        // The intent is taken from the ad activity, not from the host, because the ad activity is
        // the one that started WebActivity.
        Intent intent = started();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(server.url() + "/landing/spring", intent.getStringExtra(WebActivity.EXTRA_URL));
    }

    @Test
    public void renderHtmlEndPageClosesTheAdOnReturn() {
        show("reward-html");
        play(5000);
        assertEquals(server.url() + "/endpage/travel.html", started().getStringExtra(WebActivity.EXTRA_URL));
        // Pausing and resuming the activity acts as a return from the end page, after which the ad
        // reports onVideoCloseAfterComplete and finishes.
        shown.pause().resume();
        assertEquals("onVideoCloseAfterComplete", events.get(events.size() - 1));
        assertTrue(shown.get().isFinishing());
    }

    // feedback

    @Test
    public void chosenReasonIsReportedWhileTheVideoWaits() {
        show("reward-app");
        MediaPlayer player = players.get(0);
        find("反馈").performClick();
        // Each play(100) runs the posted player work: opening the dialog pauses playback, and
        // choosing item 1 resumes it.
        play(100);
        assertFalse(player.isPlaying());
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        play(100);
        assertTrue(player.isPlaying());
        // The reason appears percent-encoded, as ReportUtil.encode sends it.
        await(() -> count("event=feedback&id=ad-app-1&reqId=" + beans.get(0).getReqId() + "&reason=%E5%86%85%E5%AE%B9%E9%87%8D%E5%A4%8D") == 1);
    }

    @Test
    public void adWithoutReasonsHasNoTag() {
        show("reward-web");
        assertNull(find("反馈"));
    }
}
