/*
 * Draws a revolver game on a View and reacts to touches, with both methods sharing state through
 * fields. onDraw decodes the bitmaps on its first call and picks the cylinder, boek, kurok and
 * shot frames from the counters and flags. It scales each frame to the canvas, layers them, then
 * posts a redraw 1 ms later that advances elapsedTime while spinning and elapsedTime1 while a shot
 * plays. onTouchEvent starts a spin from the centre, toggles boek from the top-left corner and
 * pulls the trigger from the bottom-right corner, where patron steps toward a shot at 0. Drawing
 * and the three touch regions act only while action is 0.
 */
package com.quavavo.russianroulette;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;

import java.util.Random;

class DrawView extends View {
    StringBuilder sb;
    Bitmap bitmap_boek1;
    Bitmap bitmap_boek2;
    Bitmap bitmap_kurok1;
    Bitmap bitmap_kurok2;
    Bitmap bitmap_revolver1;
    Bitmap bitmap_revolver2;
    Bitmap bitmap_revolver3;
    Bitmap bitmap_shot1;
    Bitmap bitmap_shot2;
    Bitmap bitmap_shot3;
    Bitmap bitmap_shot4;
    Bitmap bitmap_shot5;
    Bitmap bitmap_baraban;
    Bitmap bitmap_broken;
    // Bitmaps
    Bitmap bitmap_revolver;
    Bitmap bitmap_boek;
    Bitmap bitmap_kurok;
    Bitmap bitmap_shot;
    Paint paint;
    /**
     * True while the shot overlay animates; a trigger pull that lands on patron 0 sets it, and
     * elapsedTime1 reaching 490 clears it.
     */
    boolean isShot = false;
    /**
     * Set once the first onDraw has decoded the bitmaps and picked the first patron, so that work
     * runs only once.
     */
    boolean initialized = false;
    float canvX;
    float canvY;
    float touchX;
    float touchY;
    boolean fl2 = false;
    boolean right = false;
    float x;
    float y;
    float touchX1;
    float touchY1;
    /**
     * True from a touch-down in the centre region until release; while set, each scheduled redraw
     * advances elapsedTime and the cylinder frame cycles.
     */
    boolean prokrutka = false;
    /**
     * Chamber position in 0..5; each trigger pull adds one and wraps 6 to 0, and reaching 0 fires.
     */
    int patron = 0;
    int stvol = 0;
    int i = 1;
    int action = 0;
    int screen = 1;
    boolean first = false;
    private Vibrator v;
    private final MyAdListener myAdListener;
    boolean pila = false;
    /**
     * Asks onDraw to choose a new random patron on its next frame; set after a shot and after a
     * spin is released.
     */
    boolean randPatron = false;
    int fon_scr;
    int MAX_TOUCHPOINTS = 1;
    float minX_1 = 0;
    float maxX_1 = 0;
    float minY_1 = 0;
    float maxY_1 = 0;
    float minX_2 = 0;
    float maxX_2 = 0;
    float minY_2 = 0;
    float maxY_2 = 0;
    float minX_3 = 0;
    float maxX_3 = 0;
    float minY_3 = 0;
    float maxY_3 = 0;
    /**
     * Added to the active counters on each scheduled run, so at 1 each counter counts runs.
     */
    private long speedHandler = 1;
    private int musicHandler = 0;
    /**
     * Spin counter, wrapped to 0 at 6, that selects the cylinder frame.
     */
    private long elapsedTime = 0;
    /**
     * Shot counter, advanced only while isShot; 490 ends the overlay.
     */
    private long elapsedTime1 = 0;
    private int allPlayedTime = 0;
    private boolean isAds = true;
    /**
     * 0 or 1, selecting bitmap_boek1 or bitmap_boek2.
     */
    private int boek = 0;
    /**
     * 1 shows bitmap_kurok2 for exactly one frame, after which onDraw resets kurok and boek to 0.
     */
    private int kurok = 0;
    /**
     * Cylinder frame index 0..2, changed by spinning and by each trigger pull.
     */
    private int baraban = 0;
    private int shot = 0;
    private int ads = 0;
    private int adsA = 2;
    SoundPool soundPool;
    public int sound_01;
    public int sound_03;
    public int sound_04;
    public int sound_05;
    public int sound_06;
    public int sound_07;
    public int sound_click;
    public int soundStop;
    boolean kosanie = false;

    public DrawView(Activity context) {
        super(context);

        // The cast needs the hosting activity to implement MyAdListener; otherwise construction
        // fails with a ClassCastException.
        myAdListener = (MyAdListener) context;
        v = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        paint = new Paint();
        // With a single stream, at most one of the loaded sounds plays at a time.
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        sound_01 = soundPool.load(getContext(), R.raw.shot_0, 1);
        sound_07 = soundPool.load(getContext(), R.raw.shot_7, 1);
    }

    protected void onDraw(Canvas canvas) {

        Random rand = new Random();
        sb = new StringBuilder();
        // Read on every frame; onTouchEvent places its regions from these values.
        canvX = canvas.getWidth();
        canvY = canvas.getHeight();
        if (action == 0) {
            // Decodes every frame image once; only bitmap_shot1 is scaled here, the others are
            // scaled on each frame below.
            if (!initialized) {


                bitmap_boek1 = BitmapFactory.decodeResource(getResources(), R.drawable.boek_1);
                bitmap_boek2 = BitmapFactory.decodeResource(getResources(), R.drawable.boek_2);
                bitmap_kurok1 = BitmapFactory.decodeResource(getResources(), R.drawable.kurok_1);
                bitmap_kurok2 = BitmapFactory.decodeResource(getResources(), R.drawable.kurok_2);
                bitmap_revolver1 = BitmapFactory.decodeResource(getResources(), R.drawable.revolver_1);
                bitmap_revolver2 = BitmapFactory.decodeResource(getResources(), R.drawable.revolver_2);
                bitmap_revolver3 = BitmapFactory.decodeResource(getResources(), R.drawable.revolver_3);
                bitmap_shot1 = BitmapFactory.decodeResource(getResources(), R.drawable.shot_1);
                bitmap_shot1 = Bitmap.createScaledBitmap(bitmap_shot1, (int) canvX, (int) canvY, true);

                bitmap_shot2 = BitmapFactory.decodeResource(getResources(), R.drawable.shot_2);
                bitmap_shot3 = BitmapFactory.decodeResource(getResources(), R.drawable.shot_3);
                bitmap_shot4 = BitmapFactory.decodeResource(getResources(), R.drawable.shot_4);
                bitmap_shot5 = BitmapFactory.decodeResource(getResources(), R.drawable.shot_5);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.BLACK);
                canvas.drawPaint(paint);
                initialized = true;


                minX_1 = 0 * canvX;
                // First chamber position, 0..5 from nextInt(6).
                patron = rand.nextInt(6);
            }
            // While prokrutka is set and speedHandler is 1, elapsedTime runs 0..5 and wraps at 6:
            // values 0 and 1 give frame 0, 3 gives 1 and 5 gives 2. The values 2 and 4 keep the
            // previous frame, so the cylinder steps 0, 1, 2 every six runs.
            if (elapsedTime >= 6) {
                elapsedTime = 0;
            }
            if (prokrutka && elapsedTime <= 1) {
                baraban = 0;
            }
            if (prokrutka && elapsedTime > 2 && elapsedTime <= 3) {
                baraban = 1;
            }
            if (prokrutka && elapsedTime > 4 && elapsedTime <= 5) {
                baraban = 2;
            }
            // Shot frames: 0..80 shows shot1, then shot2, shot3 and shot4 for 80 counts each.
            // shot4 holds through 400, shot5 covers 400..480 and holds until 490, where the
            // overlay ends.
            if (elapsedTime1 >= 490) {
                elapsedTime1 = 0;
                isShot = false;
            }
            if (isShot && elapsedTime1 <= 80) bitmap_shot = bitmap_shot1;
            if (isShot && elapsedTime1 > 80 && elapsedTime1 <= 160) bitmap_shot = bitmap_shot2;
            if (isShot && elapsedTime1 > 160 && elapsedTime1 <= 240) bitmap_shot = bitmap_shot3;
            if (isShot && elapsedTime1 > 240 && elapsedTime1 <= 320) bitmap_shot = bitmap_shot4;
            if (isShot && elapsedTime1 > 400 && elapsedTime1 <= 480) bitmap_shot = bitmap_shot5;
            if (randPatron) {
                patron = rand.nextInt(6);
                randPatron = false;
            }
            if (boek == 0) bitmap_boek = bitmap_boek1;
            if (boek == 1) bitmap_boek = bitmap_boek2;
            if (kurok == 0) bitmap_kurok = bitmap_kurok1;
            // This frame still shows the kurok2 and boek images chosen above; resetting both here
            // makes the next frame show the resting images.
            if (kurok == 1) {
                bitmap_kurok = bitmap_kurok2;
                kurok = 0;
                boek = 0;
            }
            if (baraban == 0) bitmap_revolver = bitmap_revolver1;
            if (baraban == 1) bitmap_revolver = bitmap_revolver2;
            if (baraban == 2) bitmap_revolver = bitmap_revolver3;
            // Every layer covers the whole canvas from the origin, so later draws sit on top:
            // cylinder, kurok, boek, then the shot overlay.
            bitmap_revolver = Bitmap.createScaledBitmap(bitmap_revolver, (int) canvX, (int) canvY, true);
            bitmap_kurok = Bitmap.createScaledBitmap(bitmap_kurok, (int) canvX, (int) canvY, true);
            bitmap_boek = Bitmap.createScaledBitmap(bitmap_boek, (int) canvX, (int) canvY, true);
            canvas.drawBitmap(bitmap_revolver, 0, 0, null);
            canvas.drawBitmap(bitmap_kurok, 0, 0, null);
            canvas.drawBitmap(bitmap_boek, 0, 0, null);
            if (isShot) canvas.drawBitmap(Bitmap.createScaledBitmap(bitmap_shot, (int) canvX, (int) canvY, true), 0, 0, null);
        }

        // Each frame schedules the next: after about 1 ms the runnable requests a redraw and
        // advances whichever counters are active, so timing follows scheduled runs rather than
        // measured time.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                postInvalidate();
                if (prokrutka) elapsedTime += speedHandler;
                if (isShot) elapsedTime1 += speedHandler;
            }
        }, 1);

    }


    public boolean onTouchEvent(MotionEvent e) {

        int maskedAction = e.getActionMasked();
        int actionIndex = e.getActionIndex(); // get the index of the pointer associated with the action.
        int p = e.getPointerCount();
        if (p > MAX_TOUCHPOINTS) {
            p = MAX_TOUCHPOINTS;
        }

        switch (maskedAction) {

            case MotionEvent.ACTION_DOWN:

                // Only the first pointer's position is tested against the regions.
                touchX = e.getX(0);
                touchY = e.getY(0);
                // Centre region: x within a third of the width either side of the middle, y within
                // a sixth of the width either side of the middle. For a 1200x600 canvas that is x
                // 200..1000 and y 100..500.
                if (action == 0 && touchX >= (canvX / 2 - (canvX / 3)) && touchX <= (canvX / 2 + (canvX / 3)) && touchY <= (canvY / 2 + (canvX / 6)) && touchY >= (canvY / 2 - (canvX / 6))) {
                    prokrutka = true;
                    elapsedTime = 0;
                }


                // Top-left 200 by 200 pixel square toggles boek between 0 and 1.
                if (action == 0 && touchX >= 0 && touchX <= 200 && touchY >= 0 && touchY <= 200) {
                    if (boek == 0) boek = 1;
                    else boek = 0;

                }


                // Bottom-right 200 by 200 square pulls the trigger and also steps the cylinder
                // frame 0, 1, 2, 0.
                if (action == 0 && touchX >= canvX - 200 && touchX <= canvX && touchY >= canvY - 200 && touchY <= canvY) {
                    baraban++;
                    if (baraban == 3) baraban = 0;
                    // Starting from patron 4, the first pull gives 5 and clicks, the second gives
                    // 0 and fires; a patron p fires on pull 6 - p, or on pull 6 when p is 0.
                    patron++;

                    if (patron >= 6) patron = 0;
                    // Firing starts the overlay and asks onDraw for a new random patron; a click
                    // plays sound_01 and vibrates for 100 ms instead.
                    if (patron == 0) {
                        isShot = true;

                        soundPool.play(sound_07, 1, 1, 1, 0, 1);
                        randPatron = true;
                    } else {
                        soundPool.play(sound_01, 1, 1, 1, 0, 1);
                        v.vibrate(100);
                    }
                    // The two tests run in order, so a boek of 1 is first set to 0 and then
                    // matched by the second test; either way the pull ends with kurok 1 and boek
                    // 1, which onDraw shows for one frame.
                    if (boek == 1) {
                        kurok = 1;
                        boek = 0;
                    }
                    if (boek == 0) {
                        kurok = 1;
                        boek = 1;
                    }
                }
                postInvalidateDelayed(0);
                break;

            case MotionEvent.ACTION_POINTER_DOWN:

                if (actionIndex == 1)
                    postInvalidateDelayed(0);
                break;

            case MotionEvent.ACTION_UP:
                // Releasing during a spin ends it and requests a new random patron. Resetting
                // elapsedTime1 while isShot is still set restarts the shot overlay from shot1.
                if (prokrutka) {
                    randPatron = true;
                    prokrutka = false;
                }
                elapsedTime = 0;
                elapsedTime1 = 0;
                postInvalidateDelayed(0);
            case MotionEvent.ACTION_POINTER_UP:
                if (prokrutka) {
                    randPatron = true;
                    prokrutka = false;
                }
                elapsedTime = 0;
                elapsedTime1 = 0;
                postInvalidateDelayed(0);
                break;
        }
        // Returning true keeps the view receiving the rest of each gesture, including the release
        // that ends a spin.
        return true;
    }


}
