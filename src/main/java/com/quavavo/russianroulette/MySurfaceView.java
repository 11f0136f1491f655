/*
 * Runs a full-screen revolver game on a SurfaceView. Touch input and a background render thread
 * share one set of public state fields. The touch handler sets flags and counters when a spin,
 * hammer or trigger area is pressed. The render thread reads those flags each pass, updates the
 * cylinder frame and the live chamber, and layers scaled bitmaps onto the canvas. Both sides lock
 * on the same SurfaceHolder, so a touch update and a frame never interleave.
 */
package com.quavavo.russianroulette;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Random;

/**
 * Registers itself as the holder callback, so the render thread's lifetime follows the surface:
 * started when the surface is created, joined when it is destroyed.
 */
public class MySurfaceView extends SurfaceView implements
        SurfaceHolder.Callback {

    public DrawThread drawThread;// поток анимации
    public boolean runFlag = false; // для остановки потока
    public long prevTime;
    public Bitmap   bitmap_revolver,
                    bitmap_revolver1, bitmap_revolver2,bitmap_revolver3,
                    bitmap_boek, bitmap_boek1, bitmap_boek2,
                    bitmap_kurok, bitmap_kurok1, bitmap_kurok2,
                    bitmap_baraban1, bitmap_baraban2, bitmap_baraban3,
                    bitmap_shot, bitmap_shot1, bitmap_shot2,
                    bitmap_shot3, bitmap_shot4, bitmap_shot5,
                    bitmap_broken;
    public int fon_scr;
    /**
     * Current muzzle-flash frame, cycled 1 to 4 while isShot is set.
     */
    public int shot = 1;
    public boolean isShot = false;
    public boolean initialized = false;
    public boolean fl2 = false;
    public boolean right = false;
    /**
     * True while a finger is held on the spin area; each render pass advances the cylinder frame
     * and re-rolls the live chamber while it stays true.
     */
    public boolean prokrutka = false;
    /**
     * Counter from 0 to 5; the gun fires on the trigger pull that brings it back to 0.
     */
    public int patron = 0;
    public int stvol = 0;
    public int i = 1;
    public int action = 0;
    public int screen = 1;
    public boolean isAction = true;
    public boolean isBoek = true;
    public boolean isKurok = true;
    public boolean isRevolver = true;
    public boolean first = false;
    public boolean pila = false;

    /**
     * Request for the render thread to pick a new random patron on its next pass.
     */
    public boolean randPatron = false;




    /**
     * Canvas size, captured on the first frame; the touch areas are fractions of these values.
     */
    public float canvX,canvY;
    public float x,y;

    private MyAdListener myAdListener;


    public Bitmap picture;

    //Звуки

    public int sound_01;
    public int sound_03;
    public int sound_07;
    SoundPool sp;


    public MySurfaceView(Context context) {
        super(context);
        // The context must implement MyAdListener or this cast throws, because the first frame
        // calls it to show a banner.
        myAdListener = (MyAdListener) context;
        getHolder().addCallback(this);

    }
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    public void surfaceCreated(SurfaceHolder holder) {
        // A new thread is built on every surface creation, which also creates a new SoundPool and
        // decodes the bitmaps again.
        drawThread = new DrawThread(getHolder(), getResources());
        drawThread.setRunning(true);
        drawThread.start();
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        boolean retry = true;
        drawThread.setRunning(false);
        // Keeps retrying join after interrupts, so the method returns only once run has left its
        // loop.
        while (retry) {
            try {
                drawThread.join();
                retry = false;
            } catch (InterruptedException e) {
                // мы будем пытаться вернуться сюда, пока поток реально не
                // закончится
            }
        }
        // Released after the join, so the thread can no longer be drawing when the pool goes away.
        sp.release();
    }

    class DrawThread extends Thread {

        private SurfaceHolder surfaceHolder;

        /**
         * Runs on the UI thread inside surfaceCreated; it fills the shared sound and bitmap fields
         * before start is called.
         */
        public DrawThread(SurfaceHolder surfaceHolder, Resources resources) {
            this.surfaceHolder = surfaceHolder;

            //инициализируем звуки
            sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);

            // The returned sample IDs are what sp.play uses for the fire and click sounds.
            sound_07 = sp.load(getContext(), R.raw.shot_7, 1);
            sound_01 = sp.load(getContext(), R.raw.shot_0, 1);

            //РИСУНОК РЕВОЛЬВЕР
                bitmap_revolver1 = BitmapFactory.decodeResource(resources, R.drawable.revolver_1);
                bitmap_revolver2 = BitmapFactory.decodeResource(resources, R.drawable.revolver_2);
                bitmap_revolver3 = BitmapFactory.decodeResource(resources, R.drawable.revolver_3);
            //РИСУНОК КУРОК
                bitmap_kurok1 = BitmapFactory.decodeResource(resources, R.drawable.kurok_1);
                bitmap_kurok2 = BitmapFactory.decodeResource(resources, R.drawable.kurok_2);
            //РИСУНОК БОЕК
                bitmap_boek1 = BitmapFactory.decodeResource(resources, R.drawable.boek_1);
                bitmap_boek2 = BitmapFactory.decodeResource(resources, R.drawable.boek_2);
            //РИСУНОК ВЫСТРЕЛ
                bitmap_shot1 = BitmapFactory.decodeResource(resources, R.drawable.shot_1);
                bitmap_shot2 = BitmapFactory.decodeResource(resources, R.drawable.shot_2);
                bitmap_shot3 = BitmapFactory.decodeResource(resources, R.drawable.shot_3);
                bitmap_shot4 = BitmapFactory.decodeResource(resources, R.drawable.shot_4);

            //БИТЫЙ ЭКРАН
                bitmap_broken = BitmapFactory.decodeResource(resources,
                R.drawable.broken);

            prevTime = System.currentTimeMillis();
        }

        public void setRunning(boolean run) {
            runFlag = run;
        }

        /**
         * Loops while runFlag is set. Each pass locks the canvas, applies pending state changes,
         * draws the layers and posts the result.
         */
        @Override
        public void run() {
            Canvas canvas;
            long now = 0;
            long elapsedTime = 0;
            long elapsedTime1 = 0;
            Random rand = new Random();


            while (runFlag) {
                now = System.currentTimeMillis();
                elapsedTime = now - prevTime;
                elapsedTime1 = now - prevTime;


                // prevTime moves forward only once more than 30 ms have passed; drawing itself is
                // not held back by this check.
                if (elapsedTime > 30) {
                    prevTime = now;
                }
                canvas = null;
                try {
                    // получаем объект Canvas и выполняем отрисовку
                    canvas = surfaceHolder.lockCanvas(null);

                    // Runs once, because the canvas size is known only after the first lock. A
                    // fresh game starts with a random live chamber 0 to 5.
                    if(initialized == false) { //инициализация на начало
                        canvX = canvas.getWidth();
                        canvY = canvas.getHeight();
                        myAdListener.showBannerAd();
                        patron = rand.nextInt(6);
                        initialized=true;
                    }

                    synchronized (surfaceHolder) {


                        // While the spin is held, baraban cycles 0, 1, 2, 0 on every frame, and
                        // patron is re-rolled on every frame.
                        if (prokrutka) {
                            baraban++;
                            if (baraban == 3) {
                                baraban = 0;
                            }
                            randPatron = true;
                        }
                        if (randPatron) {
                            patron = rand.nextInt(6);
                            randPatron = false;
                        }


                            if (boek == 0) {
                                bitmap_boek = bitmap_boek1;
                            }
                            if (boek == 1) {
                                bitmap_boek = bitmap_boek2;
                            }

                            if (kurok == 0) {
                                bitmap_kurok = bitmap_kurok1;
                            }
                            // A pulled trigger is drawn for exactly one frame. kurok and boek then
                            // return to 0, so the next frame shows both released. The boek bitmap
                            // has already been chosen earlier in this pass.
                            if (kurok == 1) {
                                bitmap_kurok = bitmap_kurok2;
                                kurok = 0;
                                boek = 0;
                            }

                            if (baraban == 0) {
                                bitmap_revolver = bitmap_revolver1;
                            }
                            if (baraban == 1) {
                                bitmap_revolver = bitmap_revolver2;
                            }
                            if (baraban == 2) {
                                bitmap_revolver = bitmap_revolver3;
                            }
                            // Layers are painted back to front: black, trigger, hammer, then
                            // revolver. The later bitmaps cover the earlier ones.
                            canvas.drawColor(Color.BLACK);


                            // The result replaces the field, so the chosen bitmap is rescaled to
                            // the full canvas on every frame.
                            bitmap_kurok = Bitmap.createScaledBitmap(bitmap_kurok, (int) canvX, (int) canvY, true);
                            canvas.drawBitmap(bitmap_kurok, 0, 0, null);

                            bitmap_boek = Bitmap.createScaledBitmap(bitmap_boek, (int) canvX, (int) canvY, true);
                            canvas.drawBitmap(bitmap_boek, 0, 0, null);

                            bitmap_revolver = Bitmap.createScaledBitmap(bitmap_revolver, (int) canvX, (int) canvY, true);
                            canvas.drawBitmap(bitmap_revolver, 0, 0, null);


                        // Plays four flash frames, one per pass. When shot reaches 4, frame 4 is
                        // drawn, shot becomes 5 and resets to 1, and isShot clears.
                        if (isShot){
                            if (shot == 1)  bitmap_shot = bitmap_shot1;
                            if (shot == 2)  bitmap_shot = bitmap_shot2;
                            if (shot == 3)  bitmap_shot = bitmap_shot3;
                            if (shot == 4)  bitmap_shot = bitmap_shot4;

                            bitmap_shot = Bitmap.createScaledBitmap(bitmap_shot, (int) canvX, (int) canvY, true);
                            canvas.drawBitmap(bitmap_shot, 0, 0, null);
                            shot++;
                            if (shot == 5) {
                                shot = 1;
                                isShot=false;

                            }

                            // The broken-screen overlay is drawn inside the isShot block, so it
                            // shows only on the four flash frames, including the last.
                            bitmap_broken = Bitmap.createScaledBitmap(bitmap_broken, (int) canvX, (int) canvY, true);
                            canvas.drawBitmap(bitmap_broken, 0, 0, null);

                        }


                    }
                } finally {
                    // Posting in finally returns a locked canvas even if drawing throws.
                    if (canvas != null) {
                        // отрисовка выполнена. выводим результат на экран
                        surfaceHolder.unlockCanvasAndPost(canvas);
                    }
                }
            }
        }
    }
    public long speedHandler = 1;
    public int musicHandler = 0;
    public long elapsedTime = 0;
    public long elapsedTime1 = 0;
    public int allPlayedTime = 0;
    public int MAX_TOUCHPOINTS = 1;
    public boolean isAds = true;
    public int boek = 0; // 0 - выправлен, 1 - взведен
    public int kurok = 0; // 0 - выправлен, 1 - взведен
    public int baraban = 0; // кадр барабана 0-2
    public float touchX,touchY,touchX1,touchY1;

    float minX_1,maxX_1,minY_1,maxY_1;
    float minX_2,maxX_2,minY_2,maxY_2;
    float minX_3,maxX_3,minY_3,maxY_3;
    public int vzr = 100;
    public int ads = 0;
    public int adsA = 2;
    public boolean kosanie = false;

    public Matrix matrix;

    /**
     * Returns true for every event, so the view keeps receiving the rest of each gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) { //обработчик нажатий
        int numOfPointers = 0;

        int actionMask = event.getActionMasked();
        numOfPointers = event.getPointerCount();
        if(numOfPointers > MAX_TOUCHPOINTS){
            numOfPointers = MAX_TOUCHPOINTS;
        }
        // This is the same holder object the render thread locks, so these changes wait until a
        // frame has finished.
        synchronized (getHolder()) {
        switch (actionMask) {
            case MotionEvent.ACTION_DOWN:
                touchX = event.getX(0);
                touchY = event.getY(0);
                // Each area is a box in canvas fractions. For a 1000x2000 canvas, the spin box
                // covers x 300 to 450 and y 536 to 932. The three boxes do not overlap, so one
                // touch hits at most one area.
                if (action == 0 && touchX >= (0.300*canvX) &&

                touchX <= (0.45*canvX)&&
                touchY >= (0.268*canvY) &&
                touchY <= (0.466*canvY) ){ //НАЖАТИЕ НА ПРОКРУТКУ

                        prokrutka = true;


                    this.isAction = true;
                }

                if (action == 0 && touchX >= (0.198*canvX) &&
                touchX <= (0.265*canvX)&&
                touchY >= (0.198*canvY) &&
                touchY <= (0.397*canvY) ){ //НАЖАТИЕ НА БОЕК
                                    // Toggles the hammer state; the render thread shows it as the
                                    // hammer image.
                                    if (boek == 0){
                                        boek = 1;
                                    } else {
                                        boek = 0;
                                    }

                    this.isAction = true;
                }

                // For a 1000x2000 canvas, the trigger box covers x 300 to 369 and y 1012 to 1282.
                if (action == 0 && touchX >= (0.300*canvX) &&
                touchX <= (0.369*canvX)&&
                touchY >= (0.506*canvY) &&
                touchY <= (0.641*canvY) ){ //НАЖАТИЕ НА КУРОК
                                baraban ++;
                                if (baraban == 3){
                                    baraban=0;
                                }

                // Example: with patron at 3, pulls take it to 4, then 5, then wraps 6 to 0, so the
                // third pull fires.
                patron ++; // выстрел при patron == 0
                if (patron>=6){
                    patron=0;
                }
                // A shot starts the flash animation, plays the loud sample and requests a new
                // random chamber for the next round.
                if (patron==0) {
                    elapsedTime1=0;
                    isShot = true;
                    sp.play(sound_07, 1, 1, 1, 0, 1);
                    randPatron = true;
                } else {
                    sp.play(sound_01, 1, 1, 1, 0, 1);
                }
                            // Both checks run in sequence. A hammer at 1 is set to 0 and then back
                            // to 1, so after this block boek is 1 and kurok is 1 whatever the
                            // hammer was.
                            if (boek == 1){
                                kurok = 1;
                                boek = 0; //МЕНЯЕМ БОЕК
                            }
                            if (boek == 0){
                                kurok = 1;
                                boek = 1; //МЕНЯЕМ БОЕК
                            }

                    this.isAction = true;
                }

                break;
            case MotionEvent.ACTION_UP:
                // Lifting the finger stops the cylinder spin; the chamber keeps the last value
                // rolled.
                prokrutka = false;

                elapsedTime=0;


                break;
            case MotionEvent.ACTION_POINTER_UP:

                 // A secondary finger lifting during a spin asks for one more re-roll.
                 if (prokrutka){
                     randPatron = true;
                 }


                elapsedTime=0;

                break;
        }
        }





        return true;
    }

}
