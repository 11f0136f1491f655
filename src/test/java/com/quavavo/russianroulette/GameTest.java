/*
 * Robolectric tests that launch MainActivity, find its game view and banner, and check behaviour
 * through what a user would see and hear. Frames are drawn on demand: drawFrame runs the view's
 * DrawThread on the test thread against a fake holder whose canvas wraps one bitmap, and pixel()
 * samples fixed points of that bitmap. Touches go through dispatchTouchEvent, sounds are read from
 * the SoundPool's shadow, and dialogs are found through ShadowAlertDialog. Each test draws a frame
 * before it touches anything.
 */
package com.quavavo.russianroulette;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import java.time.Duration;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowSurfaceView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // layers with transparent parts are composited as on a device
public class GameTest {
    // The placeholder art is 800x480; on this 1000x600 canvas each point lies inside one part.
    static final int W = 1000, H = 600;
    static final int[] REVOLVER = {375, 250}, PIN = {215, 140}, TRIGGER = {335, 370}, FLASH = {112, 220},
            CRACK = {612, 87};
    /**
     * The cylinder's three frames, in the order a held spin shows them before it cycles back to
     * REVOLVER_1.
     */
    static final int REVOLVER_1 = 0xff1f4fbf, REVOLVER_2 = 0xff1e7a3c, REVOLVER_3 = 0xff7a2e8c;
    static final int BOEK_1 = 0xff9a9a9a, BOEK_2 = 0xff00b8b8, KUROK_1 = 0xff4a4a4a, KUROK_2 = 0xffb0003a;
    /**
     * Flash colours of the four frames after a shot, in order; the fifth frame is BLACK again.
     */
    static final int[] SHOTS = {0xffffff00, 0xffffa500, 0xffff4500, 0xffffffff};
    static final int CRACK_COLOUR = 0xffc8f0ff, BLACK = 0xff000000;

    ActivityController<MainActivity> controller;
    MainActivity activity;
    MySurfaceView view;
    AdView banner;
    MySurfaceView.DrawThread thread;
    /**
     * Every frame draws into this one bitmap, so pixel() reads the frame drawn last; JUnit makes a
     * new instance, and so a new bitmap, for each test.
     */
    Bitmap frame = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);

    /** Plays the device's surface: each frame draws into one bitmap and the loop stops after one frame. */
    class Surface extends ShadowSurfaceView.FakeSurfaceHolder {
        @Override
        public Canvas lockCanvas(Rect dirty) {
            // The dirty rect is ignored and the whole bitmap is handed out, so each frame is
            // sampled in full.
            return new Canvas(frame);
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            // Clearing the flag here makes run() return after one frame; drawFrame calls
            // setRunning(true) before each run.
            view.runFlag = false;
        }
    }

    @Before
    public void start() {
        controller = Robolectric.buildActivity(MainActivity.class);
        // The volume is zeroed before setup, so the start test's check that it equals the maximum
        // shows the activity raised it.
        audio().setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        activity = controller.setup().get();
        // The content root is a RelativeLayout holding the game view first and the banner second;
        // the casts fail if that order changes.
        RelativeLayout layout = (RelativeLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        view = (MySurfaceView) layout.getChildAt(0);
        banner = (AdView) layout.getChildAt(1);
    }

    AudioManager audio() {
        return (AudioManager) controller.get().getSystemService(Context.AUDIO_SERVICE);
    }

    /** Draws one frame of the game, as the draw thread does on a device. */
    void drawFrame() {
        if (thread == null) {
            // One thread is made per test and reused; run() is called directly, so the frame is
            // drawn on the test thread, not on a new one.
            thread = view.new DrawThread(new Surface(), view.getResources());
        }
        thread.setRunning(true);
        thread.run();
    }

    int pixel(int[] point) {
        return frame.getPixel(point[0], point[1]);
    }

    void touch(int action, int[] point) {
        // Zero down and event times; only the action and the point matter to these tests.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, point[0], point[1], 0));
    }

    void tap(int[] point) {
        touch(MotionEvent.ACTION_DOWN, point);
        touch(MotionEvent.ACTION_UP, point);
    }

    ShadowSoundPool sounds() {
        // The shadow records each play by resource id, so tests can count clicks and shots.
        return shadowOf(view.sp);
    }

    /** Plays the host's part of a device: it creates the game's surface. */
    MySurfaceView.DrawThread createSurface() throws InterruptedException {
        SurfaceHolder holder = view.getHolder();
        // Calls every callback registered on Robolectric's holder, as the system would when a
        // surface appears.
        for (SurfaceHolder.Callback callback : ((ShadowSurfaceView) Shadow.extract(view)).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // Robolectric's own surface gives no canvas, so the started thread ends on its first frame.
        view.drawThread.join();
        // The thread is returned so a test can compare identity across surfaces.
        return view.drawThread;
    }

    @Test
    public void startShowsConsentAndHiddenBannerOverTheGameInLandscape() {
        assertEquals(View.INVISIBLE, banner.getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(audio().getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio().getStreamVolume(AudioManager.STREAM_MUSIC));
        AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(consent.isShowing());
        // Nothing is logged under Ads while the consent form is open, so no ad has been requested
        // yet.
        assertTrue(ShadowLog.getLogsForTag("Ads").isEmpty());
        consent.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the work the click posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(consent.isShowing());
        // The logged request carries npa=1 in its network extras after the non-personalized
        // choice.
        assertTrue(ShadowLog.getLogsForTag("Ads").get(0).msg.contains("npa=1"));
        // A later launch keeps the choice: no form, and the ad is asked for at once.
        Robolectric.buildActivity(MainActivity.class).setup();
        // The latest dialog is still the first one, so the second launch showed no form.
        assertSame(consent, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowLog.getLogsForTag("Ads").get(1).msg.contains("npa=1"));
    }

    @Test
    public void firstFrameTakesTheCanvasShowsTheBannerAndDrawsTheLayers() {
        drawFrame();
        // The first frame sets canvX to the canvas width; delta 0 demands an exact match.
        assertEquals(W, view.canvX, 0);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(REVOLVER_1, pixel(REVOLVER));
        assertEquals(BOEK_1, pixel(PIN));
        assertEquals(KUROK_1, pixel(TRIGGER));
        assertEquals(BLACK, pixel(FLASH));
    }

    @Test
    public void holdingTheSpinZoneTurnsTheCylinderEachFrameUntilLifted() {
        drawFrame();
        touch(MotionEvent.ACTION_DOWN, REVOLVER);
        // While the finger stays down, each frame turns one step: 1, 2, 3, then back to 1.
        drawFrame();
        assertEquals(REVOLVER_2, pixel(REVOLVER));
        drawFrame();
        assertEquals(REVOLVER_3, pixel(REVOLVER));
        drawFrame();
        assertEquals(REVOLVER_1, pixel(REVOLVER));
        touch(MotionEvent.ACTION_UP, REVOLVER);
        // After the lift a frame leaves the cylinder where it stopped.
        drawFrame();
        assertEquals(REVOLVER_1, pixel(REVOLVER));
    }

    @Test
    public void tappingTheFiringPinTogglesIt() {
        drawFrame();
        tap(PIN);
        drawFrame();
        assertEquals(BOEK_2, pixel(PIN));
        tap(PIN);
        drawFrame();
        assertEquals(BOEK_1, pixel(PIN));
    }

    @Test
    public void triggerClicksOnEmptyChambersThenFiresWithFourFlashFrames() {
        drawFrame();
        int pulls = 0;
        // Pulls until the shot sound plays; more than six pulls fails the test.
        while (!sounds().wasResourcePlayed(R.raw.shot_7)) {
            tap(TRIGGER);
            pulls++;
            assertTrue(pulls <= 6);
        }
        // Each earlier pull clicked once: for example a shot on the fourth pull leaves three
        // shot_0 plays.
        assertEquals(pulls - 1, sounds().getResourcePlaybacks(R.raw.shot_0).size());
        assertEquals(1, sounds().getResourcePlaybacks(R.raw.shot_7).size());
        // The crack shows on all four flash frames and both are gone on the fifth.
        for (int shot : SHOTS) {
            drawFrame();
            assertEquals(shot, pixel(FLASH));
            assertEquals(CRACK_COLOUR, pixel(CRACK));
        }
        drawFrame();
        assertEquals(BLACK, pixel(FLASH));
        assertEquals(BLACK, pixel(CRACK));
    }

    @Test
    public void cockedHammerShowsForOneFrameOnly() {
        drawFrame();
        tap(TRIGGER);
        drawFrame();
        // The hammer shows cocked on the frame right after the tap and is back on the next one.
        assertEquals(KUROK_2, pixel(TRIGGER));
        drawFrame();
        assertEquals(KUROK_1, pixel(TRIGGER));
    }

    @Test
    public void tapOutsideTheZonesChangesNothing() {
        drawFrame();
        int[] before = new int[W * H];
        // Full snapshot, so any pixel change from the taps below fails the test.
        frame.getPixels(before, 0, W, 0, 0, W, H);
        // Both points lie outside every touch zone.
        tap(new int[] {700, 500});
        tap(new int[] {250, 300});
        drawFrame();
        int[] after = new int[W * H];
        frame.getPixels(after, 0, W, 0, 0, W, H);
        assertTrue(java.util.Arrays.equals(before, after));
        assertTrue(sounds().getResourcePlaybacks(R.raw.shot_0).isEmpty());
        assertTrue(sounds().getResourcePlaybacks(R.raw.shot_7).isEmpty());
    }

    @Test
    public void drawViewShowsNoFlashUntilAShotThenTheFlashFrameOfEachTick() {
        // DrawView is driven by calling onDraw and onTouchEvent directly; it is not inside the
        // activity's layout.
        DrawView old = new DrawView(activity);
        Canvas canvas = new Canvas(frame);
        old.onDraw(canvas);
        assertEquals(BLACK, pixel(FLASH));
        // patron is set to 5 before the touch at (900, 500), near the bottom-right corner.
        old.patron = 5;
        old.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, W - 100, H - 100, 0));
        for (int tick = 0; tick <= 100; tick++) { // the second flash frame shows from tick 81
            old.onDraw(canvas);
            // Each tick advances the main looper's clock by 1 ms, so the loop covers 101 ms of
            // posted work.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        }
        old.onDraw(canvas);
        assertEquals(SHOTS[1], pixel(FLASH));
    }

    @Test
    public void backAsksToQuitNoKeepsPlayingYesStopsAndFinishes() throws InterruptedException {
        // Starts the draw thread, so runFlag is true before back is pressed.
        createSurface();
        activity.onBackPressed();
        AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.back_btn1), shadowOf(quit).getTitle().toString());
        assertEquals(activity.getString(R.string.back_btn_no), quit.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        quit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // No keeps the flag set and the activity open.
        assertTrue(view.runFlag);
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        quit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.back_btn_yes), quit.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        quit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Yes clears the flag and finishes the activity.
        assertFalse(view.runFlag);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingTheAppStopsTheDrawThreadAndANewSurfaceStartsANewOne() throws InterruptedException {
        MySurfaceView.DrawThread first = createSurface();
        // Leaving the app clears the run flag on the view.
        controller.userLeaving();
        assertFalse(view.runFlag);
        // A new surface brings a new thread object, which sets runFlag again.
        assertNotSame(first, createSurface());
        assertTrue(view.runFlag);
    }

    @Test
    public void hideBannerAdHidesTheBannerThatShowBannerAdShowed() {
        // Called directly, so no frame needs drawing first.
        activity.showBannerAd();
        assertEquals(View.VISIBLE, banner.getVisibility());
        activity.hideBannerAd();
        assertEquals(View.INVISIBLE, banner.getVisibility());
    }
}
