/*
 * Draws and runs one game screen on a SurfaceView: a bow at the bottom centre fires an arrow at
 * birds, and hits add points toward a per-level target. The constructor decodes and scales every
 * bitmap to the display size, builds five clouds and five birds, and starts sound setup on a side
 * thread; surfaceCreated then starts a GameThread with this view. onDraw picks the home page or
 * gameplay from the static mode flags, and gameplay moves the arrow, tests it against bird
 * hitboxes, and after more than 20 frames shows the level-complete or game-over overlay.
 * onTouchEvent reads the same flags to route input, aims the bow while touch is true, and fires on
 * release. Level, score, arrows and the mode flags are static, so resetgame and nextLevel run
 * without an instance, but they need the bird list that the constructor builds.
 */
package com.calvevo.archerybirds;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;
import java.util.Vector;

@SuppressLint("DrawAllocation")
public class Playview extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Four animation sets of 30 frames each, one per bird kind; loadImage fills them from the
     * assets bird1..30, lbird1..30, birds1..30 and birdls1..30, each scaled to 17% of the screen
     * width by 16% of its height.
     */
    public static Bitmap[] birds = new Bitmap[30];
    public static Bitmap[] birdl = new Bitmap[30];
    public static Bitmap[] redbirds = new Bitmap[30];
    public static Bitmap[] redbirdl = new Bitmap[30];
    /**
     * Seven bow frames, loaded from bow1..bow7 and scaled to 21% by 20% of the screen; gameplay
     * draws index 6 at rest and steps through 4, 2 and 0 after a shot.
     */
    public static Bitmap[] bows = new Bitmap[7];

    static Bitmap bg, aboutpage;
    public static Bitmap left, right;
    static Bitmap arrow;
    public static Bitmap sun;
    public static Bitmap cloudone, cloudtwo, cloudfour;
    public static Bitmap setting;
    static Bitmap about, help;
    public static Bitmap bg2;
    static Bitmap nexts, home, resume, moreapps, home1, resume1, about1, help1, moreapps1, play, nexts1, playl;
    public static Bitmap level_complete;
    static Bitmap exitpage, retry, retry1;
    public static Bitmap musicon, musicof;
    static Bitmap soundof, soundonn, soundonn1, setting1;
    public static Paint clean;
    /**
     * Shots remaining this level; resetgame sets it by level band, and gameplay takes one off only
     * when an arrow leaves the screen without a hit.
     */
    static int arrowsleft;
    static Context ctx;
    public static int screenW, screenH;
    /**
     * Score needed per level, indexed by level-1; resetgame fills entry i-1 with i*200, so level 3
     * needs 600.
     */
    private static int[] target = new int[120];
    /**
     * Five birds built once in the constructor; resetgame indexes 0..4 directly, so it must not
     * run before that.
     */
    private static ArrayList<Bird> birdlist = new ArrayList<Bird>();
    private static Points points = new Points();
    /**
     * level is the level being played, and resetgame wraps 121 back to 1; xspeed is a twentieth of
     * the screen width, 64 on a 1280-pixel screen.
     */
    public static int level = 1, xspeed;
    private static int maxlevel = 120;
    private static boolean birdhit;
    /**
     * Frame counters: completecounter and failedscounter delay the end-of-level overlay until more
     * than 20 frames have passed, and flightcounter frees input after 500 frames of arrow flight.
     */
    private static int completecounter, failedscounter, flightcounter;
    public static int score;
    /**
     * Frame counters for the two end-of-level overlays, cleared by resetgame; a sound plays only
     * when the counter reaches 1, so each overlay plays its sound once however many frames it
     * stays up.
     */
    private static int lvfailssound;
    private static int lvcompsound;
    public static SurfaceHolder mSurfaceHolder;
    public static boolean musicoff, soundoff;
    /**
     * Gates aiming input: true lets onTouchEvent aim and fire; it goes false while an arrow flies
     * or while a level is ending.
     */
    static boolean touch = true;
    public static boolean ishomepage, levelcomplete, isPlayingMode, levelfaild, isexitpage, settingpage,
            backbuttonpress;
    /**
     * count cycles through 0..29 to animate the bird on the level-complete overlay.
     */
    int angle, count;
    GameThread thread = new GameThread();

    Paint paint = new Paint();
    Paint paint4 = new Paint();
    Paint lp = new Paint();

    Paint wslp = new Paint();
    ImageRotation io = new ImageRotation();
    Soundbtn sp = new Soundbtn();
    private ArrayList<Cloud> cloudlist = new ArrayList<Cloud>();
    private Random r = new Random();
    /**
     * Bow frame index into bows; 6 is the rest frame.
     */
    private int frame = 6;
    private Rect arrowrect = new Rect();
    /**
     * Offset of the arrow from its rest position, grown each frame by the flight step in gameplay
     * and zeroed when the arrow leaves the screen.
     */
    private float xin, yin;
    /**
     * upclick marks an arrow in flight, downclick switches to drawing the bow and arrow rotated to
     * the aim, frameanimation plays the bow release frames, and move records that the current
     * touch entered the aiming band.
     */
    private boolean upclick, downclick, frameanimation, move;

    private int downx, movex, movey;
    BackPress bpo = new BackPress();
    private boolean homebtnpress, retrybtnpress;

    private Mainmenu hp = new Mainmenu();
    Quit epo = new Quit();
    private Rect homess;
    Rect aimband;
    AssetManager assets;
    private boolean homebtnpress1;
    private boolean nextbtnpress;
    Rect gameoverbtn, nextss, homes;
    private int downy;
    private int upx, upy;
    /**
     * Aim on a 0..40 scale taken from the touch angle, 20 meaning straight up; rotateMe and
     * createArrowRect turn it into 4.5*(currentDirection-20) degrees, so 0..40 spans -90..90.
     */
    private double currentDirection;
    boolean ispaused;

    /**
     * Screen size is read once here from the display metrics; every bitmap size, bird and cloud
     * position and text size is derived from it.
     */
    public Playview(Context context, AttributeSet attr) {
        super(context, attr);

        ctx = context;
        getHolder().addCallback(this);
        setFocusable(true);
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        screenW = dm.widthPixels;
        screenH = dm.heightPixels;
        xspeed = screenW / 20;

        clean = new Paint();
        clean.setAntiAlias(true);
        clean.setFilterBitmap(true);
        assets = ctx.getAssets();

        // Sound setup runs on its own thread so the bitmap decoding below does not wait for it;
        // sound_ini reads the ringer mode after the sounds are initialised.
        Thread threadx = new Thread(new Runnable() {
            public void run() {

                Sound.initSounds(ctx);
                sound_ini();
            }
        });
        threadx.start();
        // loadImage must come first: the cloud list uses the cloud bitmaps and the bird list uses
        // birds[0] for its hitbox size.
        loadImage();
        ishomepage = true;
        setValueinCloudList();
        setValueinBirdList();
        createPaint();
        // Initial aiming band, the middle quarter of the width across the bottom 27% of the
        // screen; onTouchEvent replaces it with the middle 80% of the width at full height on
        // every down, move and up.
        aimband = new Rect((int) (screenW * 0.375), (int) (screenH * 0.7291667), (int) (screenW * 0.625), screenH);

    }

    /**
     * Two paints for the bottom status line: lp draws a 2-pixel white outline and wslp a fill in
     * FillColor1, both at a seventeenth of the screen height; levelcomplete draws each text with
     * wslp first and lp over it.
     */
    private void createPaint() {
        lp.setTextSize(screenH / 17);
        lp.setAntiAlias(true);
        lp.setSubpixelText(true);
        lp.setStyle(Paint.Style.STROKE);
        lp.setStrokeWidth(2f);
        lp.setColor(Color.WHITE);
        lp.setTypeface(MainActivity.font);

        wslp.setAntiAlias(true);
        wslp.setFilterBitmap(true);
        wslp.setTypeface(MainActivity.font);
        wslp.setColor(ctx.getResources().getColor(R.color.FillColor1));
        wslp.setTextSize(screenH / 17);
    }

    /**
     * Builds five birds, each with a random kind 0..3 and its matching 30-frame set, a random x in
     * 0..799, a speed in 70..108, and a y of 13% of the height plus a random 0..39%.
     */
    private void setValueinBirdList() {
        for (int i = 0; i < 5; i++) {
            int birdindex = setBirdindex();
            Bird temp = new Bird(getBirdBitmap(birdindex), birdindex, getBirdx(), getBirdspeedx(), (int) (screenH * 0.13)
                    + getBirdtop(), setBirdRect());
            birdlist.add(temp);
        }
    }

    /**
     * Builds the rectangle from getBirdx, getBirdtop and the width and height of birds[0].
     */
    private Rect setBirdRect() {
        return new Rect(getBirdx(), (int) getBirdtop(), (getBirdx() + birds[0].getWidth()), (int) getBirdtop()
                + birds[0].getHeight());
    }

    /**
     * Kind 0..3, each matching a case in getBirdBitmap.
     */
    private int setBirdindex() {

        return r.nextInt(4);
    }

    /**
     * Random top from 0 to 39% of the screen height in 1% steps; on a 720-pixel screen a draw of
     * 25 gives 180.
     */
    private float getBirdtop() {
        return (r.nextInt(40) / 100f) * screenH;
    }

    /**
     * nextInt(20) is 0..19, so the result runs from 30*2+10 = 70 to 49*2+10 = 108.
     */
    private int getBirdspeedx() {
        return (r.nextInt(20) + 30) * 2 + 10;
    }

    /**
     * Fixed pixel range 0..799, not scaled to the screen width.
     */
    private int getBirdx() {
        return r.nextInt(800);
    }

    /**
     * Returns one of the four frame sets for kinds 0..3; any other index returns null.
     */
    private Bitmap[] getBirdBitmap(int index) {
        Bitmap[] x = null;
        switch (index) {
            case 0:
                x = birds;
                break;
            case 1:
                x = birdl;
                break;
            case 2:
                x = redbirds;
                break;
            case 3:
                x = redbirdl;
                break;
            default:
                break;
        }
        return x;
    }

    /**
     * Five clouds, each with a random image, an x in 0..799, a speed of 40..59 and a y between 3%
     * and 7% of the screen height.
     */
    private void setValueinCloudList() {

        for (int i = 0; i < 5; i++) {
            cloudlist.add(new Cloud(getCloudimage(), getCloudx(), getCloudspeedx(), (int) (screenH * 0.03)
                    + getCloudtop()));
        }
    }

    /**
     * 0..4% of the height; setValueinCloudList adds 3% on top.
     */
    private float getCloudtop() {
        return (r.nextInt(5) / 100f) * screenH;
    }

    private int getCloudspeedx() {
        return (r.nextInt(20) + 40);
    }

    private int getCloudx() {
        return r.nextInt(800);
    }

    /**
     * Picks one of the three cloud images uniformly; cloudone is also the starting value.
     */
    private Bitmap getCloudimage() {
        Bitmap x = cloudone;
        switch (r.nextInt(3)) {
            case 0:
                x = cloudone;
                break;
            case 1:
                x = cloudtwo;
                break;
            case 2:
                x = cloudfour;
                break;
            default:
                break;
        }
        return x;
    }

    /**
     * Decodes every drawable and asset bitmap and replaces it with a copy scaled to a fraction of
     * screenW and screenH, so layout follows the screen size; later drawing assumes these fields
     * are set.
     */
    private void loadImage() {
        bg = BitmapFactory.decodeResource(getResources(), R.drawable.home_2);
        bg = Bitmap.createScaledBitmap(bg, screenW, screenH, true);
        bg2 = BitmapFactory.decodeResource(getResources(), R.drawable.sls);
        bg2 = Bitmap.createScaledBitmap(bg2, screenW, screenH, true);

        play = BitmapFactory.decodeResource(getResources(), R.drawable.play);
        play = Bitmap.createScaledBitmap(play, (int) (screenW * 0.25), (int) (screenH * 0.4166), true);
        playl = BitmapFactory.decodeResource(getResources(), R.drawable.play_light);
        playl = Bitmap.createScaledBitmap(playl, (int) (screenW * 0.25), (int) (screenH * 0.4166), true);

        level_complete = BitmapFactory.decodeResource(getResources(), R.drawable.level_compl);
        level_complete = Bitmap.createScaledBitmap(level_complete, screenW / 2, screenH / 2, true);
        exitpage = BitmapFactory.decodeResource(getResources(), R.drawable.exit_btn);
        exitpage = Bitmap.createScaledBitmap(exitpage, screenW / 2, screenH / 2, true);
        sun = BitmapFactory.decodeResource(getResources(), R.drawable.sun);
        sun = Bitmap.createScaledBitmap(sun, screenW / 6, screenW / 6, true);

        arrow = BitmapFactory.decodeResource(getResources(), R.drawable.arrow);
        // The arrow is 225/20000 of the width by 23% of the height in integer arithmetic: 1280x720
        // gives 14 by 165 pixels.
        arrow = Bitmap.createScaledBitmap(arrow, screenW * 225 / 20000, screenH * 23 / 100, true);
        cloudone = BitmapFactory.decodeResource(getResources(), R.drawable.cloudone);
        cloudone = Bitmap.createScaledBitmap(cloudone, screenW / 5, screenH / 6, true);

        cloudtwo = BitmapFactory.decodeResource(getResources(), R.drawable.cloudtwo);
        cloudtwo = Bitmap.createScaledBitmap(cloudtwo, screenW / 5, screenH / 6, true);

        cloudfour = BitmapFactory.decodeResource(getResources(), R.drawable.cloudfour);
        cloudfour = Bitmap.createScaledBitmap(cloudfour, screenW / 5, screenH / 6, true);

        home = BitmapFactory.decodeResource(getResources(), R.drawable.homebnt);
        home = Bitmap.createScaledBitmap(home, (int) (screenW * 0.09375), (int) (screenH * 0.15625), true);
        resume = BitmapFactory.decodeResource(getResources(), R.drawable.resume);
        resume = Bitmap.createScaledBitmap(resume, (int) (screenW * 0.09375), (int) (screenH * 0.15625), true);

        resume1 = BitmapFactory.decodeResource(getResources(), R.drawable.resume1);
        resume1 = Bitmap.createScaledBitmap(resume1, (int) (screenW * 0.09375), (int) (screenH * 0.15625), true);

        home1 = BitmapFactory.decodeResource(getResources(), R.drawable.home_light);
        home1 = Bitmap.createScaledBitmap(home1, (int) (screenW * 0.09375), (int) (screenH * 0.15625), true);

        soundonn = BitmapFactory.decodeResource(getResources(), R.drawable.soundon);
        soundonn = Bitmap.createScaledBitmap(soundonn, (int) (screenW * 0.09375), (int) (screenH * 0.15625), true);

        soundonn1 = BitmapFactory.decodeResource(getResources(), R.drawable.setting);
        soundonn1 = Bitmap.createScaledBitmap(soundonn1, (int) (screenW * 0.09375), (int) (screenH * 0.15625), true);

        setting = BitmapFactory.decodeResource(getResources(), R.drawable.setting);
        setting = Bitmap.createScaledBitmap(setting, (int) (screenW * 0.09375), (int) (screenH * 0.15625), true);

        setting1 = BitmapFactory.decodeResource(getResources(), R.drawable.setting1);
        setting1 = Bitmap.createScaledBitmap(setting1, (int) (screenW * 0.09375), (int) (screenH * 0.15625), true);

        soundof = BitmapFactory.decodeResource(getResources(), R.drawable.soundof);
        soundof = Bitmap.createScaledBitmap(soundof, (int) (screenW * 0.09375), (int) (screenH * 0.15625), true);

        musicof = BitmapFactory.decodeResource(getResources(), R.drawable.musicof);
        musicof = Bitmap.createScaledBitmap(musicof, (int) (screenW * 0.09375), (int) (screenH * 0.15625), true);

        musicon = BitmapFactory.decodeResource(getResources(), R.drawable.musicon);
        musicon = Bitmap.createScaledBitmap(musicon, (int) (screenW * 0.09375), (int) (screenH * 0.15625), true);

        about = BitmapFactory.decodeResource(getResources(), R.drawable.about);
        about = Bitmap.createScaledBitmap(about, (int) (screenW * 0.09375), (int) (screenH * 0.15625), true);
        about1 = BitmapFactory.decodeResource(getResources(), R.drawable.about_light);
        about1 = Bitmap.createScaledBitmap(about1, (int) (screenW * 0.09375), (int) (screenH * 0.15625), true);
        help = BitmapFactory.decodeResource(getResources(), R.drawable.helps);
        help = Bitmap.createScaledBitmap(help, (int) (screenW * 0.09375), (int) (screenH * 0.15625), true);

        help1 = BitmapFactory.decodeResource(getResources(), R.drawable.help_light);

        help1 = Bitmap.createScaledBitmap(help1, (int) (screenW * 0.09375), (int) (screenH * 0.15625), true);

        moreapps = BitmapFactory.decodeResource(getResources(), R.drawable.more_apps);

        moreapps = Bitmap.createScaledBitmap(moreapps, (int) (screenW * 0.09375), (int) (screenH * 0.15625), true);

        moreapps1 = BitmapFactory.decodeResource(getResources(), R.drawable.more_light);

        moreapps1 = Bitmap.createScaledBitmap(moreapps1, (int) (screenW * 0.09375), (int) (screenH * 0.15625), true);

        nexts = BitmapFactory.decodeResource(getResources(), R.drawable.nxt);
        nexts = Bitmap.createScaledBitmap(nexts, (int) (screenW * 0.09375), (int) (screenH * 0.15625), true);

        nexts1 = BitmapFactory.decodeResource(getResources(), R.drawable.next_light);
        nexts1 = Bitmap.createScaledBitmap(nexts1, (int) (screenW * 0.09375), (int) (screenH * 0.15625), true);
        retry = BitmapFactory.decodeResource(getResources(), R.drawable.retry_dark);
        retry = Bitmap.createScaledBitmap(retry, (int) (screenW * 0.09375), (int) (screenH * 0.15625), true);
        retry1 = BitmapFactory.decodeResource(getResources(), R.drawable.retry_light);
        retry1 = Bitmap.createScaledBitmap(retry1, (int) (screenW * 0.09375), (int) (screenH * 0.15625), true);
        aboutpage = BitmapFactory.decodeResource(getResources(), R.drawable.about_dilogue);
        aboutpage = Bitmap.createScaledBitmap(aboutpage, screenW, screenH, true);
        // ARGB_8888 keeps the full alpha channel for the sprite assets.
        BitmapFactory.Options mSettings = new BitmapFactory.Options();
        mSettings.inPreferredConfig = Bitmap.Config.ARGB_8888;
        int i;
        // A missing asset or a null decode throws RuntimeException, so construction fails rather
        // than leaving a null frame; the finally block closes the stream in every case and ignores
        // close errors.
        for (i = 0; i < 30; i++) {
            InputStream mstr = null;
            try {
                mstr = assets.open("bird" + (i + 1) + ".png");
                birds[i] = BitmapFactory.decodeStream(mstr, null, mSettings);
                if (birds[i] == null) {
                    throw new RuntimeException("Couldn't load bitmap from asset 'right bird"
                            + i + "'");
                }

            } catch (IOException ex) {
                throw new RuntimeException("Couldn't load bitmap from asset 'right bird" + i
                        + "'");
            } finally {
                if (mstr != null) {
                    try {
                        mstr.close();
                    } catch (IOException e) {
                    }
                }

            }

            // Integer scaling: on 1280x720 each bird frame becomes 217 by 115 pixels.
            birds[i] = Bitmap.createScaledBitmap(birds[i], screenW * 17 / 100, screenH * 16 / 100,
                    true);
        }
        for (i = 0; i < 30; i++) {
            InputStream mstr = null;
            try {
                mstr = assets.open("lbird" + (i + 1) + ".png");
                birdl[i] = BitmapFactory.decodeStream(mstr, null, mSettings);
                if (birdl[i] == null) {
                    throw new RuntimeException("Couldn't load bitmap from asset 'left bird" + i
                            + "'");
                }

            } catch (IOException ex) {
                throw new RuntimeException("Couldn't load bitmap from asset 'left bird" + i + "'");
            } finally {
                if (mstr != null) {
                    try {
                        mstr.close();
                    } catch (IOException e) {
                    }
                }

            }

            birdl[i] = Bitmap.createScaledBitmap(birdl[i], screenW * 17 / 100, screenH * 16 / 100,
                    true);

        }
        for (i = 0; i < 30; i++) {
            InputStream mstr = null;
            try {
                mstr = assets.open("birds" + (i + 1) + ".png");
                redbirds[i] = BitmapFactory.decodeStream(mstr, null, mSettings);
                if (redbirds[i] == null) {
                    throw new RuntimeException("Couldn't load bitmap from asset 'right bird" + i
                            + "'");
                }

            } catch (IOException ex) {
                throw new RuntimeException("Couldn't load bitmap from asset 'right bird" + i
                        + "'");
            } finally {
                if (mstr != null) {
                    try {
                        mstr.close();
                    } catch (IOException e) {
                    }
                }

            }

            redbirds[i] = Bitmap.createScaledBitmap(redbirds[i], screenW * 17 / 100, screenH * 16
                    / 100, true);
        }
        for (i = 0; i < 30; i++) {
            InputStream mstr = null;
            try {
                mstr = assets.open("birdls" + (i + 1) + ".png");
                redbirdl[i] = BitmapFactory.decodeStream(mstr, null, mSettings);
                if (redbirdl[i] == null) {
                    throw new RuntimeException("Couldn't load bitmap from asset 'left bird" + i
                            + "'");
                }

            } catch (IOException ex) {
                throw new RuntimeException("Couldn't load bitmap from asset 'left bird" + i + "'");
            } finally {
                if (mstr != null) {
                    try {
                        mstr.close();
                    } catch (IOException e) {
                    }
                }

            }

            redbirdl[i] = Bitmap.createScaledBitmap(redbirdl[i], screenW * 17 / 100, screenH * 16
                    / 100, true);

        }

        // Runs from bow7 down to bow1; each index is loaded on its own, so the order does not
        // change the result. On 1280x720 each frame becomes 268 by 144.
        for (i = 6; i >= 0; i--) {
            InputStream mstr = null;
            try {
                mstr = assets.open("bow" + (i + 1) + ".png");
                bows[i] = BitmapFactory.decodeStream(mstr, null, mSettings);
                if (bows[i] == null) {
                    throw new RuntimeException("Couldn't load bitmap from asset 'bow" + i + "'");
                }

            } catch (IOException ex) {
                throw new RuntimeException("Couldn't load bitmap from asset 'bow" + i + "'");
            } finally {
                if (mstr != null) {
                    try {
                        mstr.close();
                    } catch (IOException e) {
                    }
                }

            }

            bows[i] = Bitmap.createScaledBitmap(bows[i], screenW * 21 / 100, screenH * 20 / 100,
                    true);

        }
    }

    /**
     * Nothing is redone on a size change; all sizes come from the display metrics read in the
     * constructor.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * A new GameThread is made each time the surface appears, since a Java thread can be started
     * only once; surfaceDestroyed stops and joins the previous one.
     */
    public void surfaceCreated(SurfaceHolder holder) {
        thread = new GameThread(getHolder(), this);
        thread.setRunning(true);
        thread.start();
    }

    /**
     * Draws the home page or gameplay by mode, then the exit and settings overlays on top when
     * their flags are set; any exception during drawing is caught and the rest of the frame is
     * skipped.
     */
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        try {
            if (ishomepage) {
                hp.homepagedraw(c);
            } else if (isPlayingMode) {

                gameplay(c);
            }
            if (isexitpage) {
                epo.drawexitbutton(c);
            }
            if (settingpage) {
                sp.settingpageDraw(c);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Draws the level-complete or game-over overlay when its flag is set and, in every case, the
     * bottom status line with level, arrows left and score against target.
     */
    private void levelcomplete(Canvas c) {
        if (levelcomplete) {

            // Increments on every frame the overlay shows; only the first frame plays sound 17,
            // and the Next handler clears the counter.
            lvcompsound++;
            if (lvcompsound == 1) {
                if (!soundoff) {
                    Sound.stopSound(17);
                    Sound.playSound(17);
                }

            }

            paint.setTextSize(screenH / 12);
            paint.setAntiAlias(true);
            paint.setSubpixelText(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2f);
            paint.setColor(Color.WHITE);
            paint4.setTextSize(screenH / 12);
            paint4.setAntiAlias(true);
            paint4.setSubpixelText(true);
            paint4.setColor(ctx.getResources().getColor(R.color.FillColor1));
            // ispaused marks the overlay as showing; the Next and Retry handlers clear it.
            ispaused = true;

            // Centres the half-size panel: on 1280x720 the 640x360 panel sits at (320, 180).
            c.drawBitmap(level_complete, (screenW - level_complete.getWidth()) / 2,
                    (screenH - level_complete.getHeight()) / 2, null);
            // The title is drawn twice at the same spot, the white stroke from paint and then the
            // paint4 fill over it, centred on 48% of the width.
            c.drawText(
                    ctx.getString(R.string.LevelComplted),
                    screenW * 0.48f
                            - paint.measureText(ctx.getString(R.string.LevelComplted)) * 0.5f,
                    screenH * 0.4f, paint);
            c.drawText(
                    ctx.getString(R.string.LevelComplted),
                    screenW * 0.48f
                            - paint4.measureText(ctx.getString(R.string.LevelComplted)) * 0.5f,
                    screenH * 0.4f, paint4);

            // Advances before drawing, so the overlay bird shows frames 1..29 and then 0.
            count++;

            if (count == 30)
                count = 0;

            c.drawBitmap(birds[count], (screenW - birds[0].getWidth()) / 2, screenH * 0.25f, null);

            if (!homebtnpress)
                c.drawBitmap(home, screenW * 0.27f, screenH * 0.58f, paint);
            else {

                c.drawBitmap(home1, screenW * 0.27f, screenH * 0.58f, paint);
            }

            // These rectangles are kept in fields, but onTouchEvent builds its own before
            // hit-testing, so the drawn position and the touch area are set separately.
            nextss = new Rect((int) (screenW * 0.64f), (int) (screenH * 0.58f),
                    (int) (screenW * 0.64) + nexts.getWidth(), (int) (screenH * 0.55)
                    + nexts.getHeight());

            if (!nextbtnpress)
                c.drawBitmap(nexts, screenW * 0.64f, screenH * 0.58f, paint);
            else {

                c.drawBitmap(nexts1, screenW * 0.64f, screenH * 0.58f, paint);
            }

            homes = new Rect((int) (screenW * 0.27f), (int) (screenH * 0.58f),
                    (int) (screenW * 0.27f) + nexts.getWidth(), (int) (screenH * 0.55f)
                    + nexts.getHeight());
        }

        else if (levelfaild) {
            lvfailssound++;
            if (lvfailssound == 1) {
                if (!soundoff) {
                    Sound.stopSound(19);
                    Sound.playSound(19);
                }

            }
            paint.setTextSize(screenH / 12);
            paint.setAntiAlias(true);
            paint.setSubpixelText(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2f);
            paint.setColor(Color.WHITE);
            paint4.setTextSize(screenH / 12);
            paint4.setAntiAlias(true);
            paint4.setSubpixelText(true);
            paint4.setColor(ctx.getResources().getColor(R.color.FillColor1));
            ispaused = true;

            c.drawBitmap(level_complete, (screenW - level_complete.getWidth()) / 2,
                    (screenH - level_complete.getHeight()) / 2, null);

            if (!homebtnpress1)
                c.drawBitmap(home, screenW * 0.27f, screenH * 0.58f, paint);
            else {

                c.drawBitmap(home1, screenW * 0.27f, screenH * 0.58f, paint);
            }

            c.drawText(ctx.getString(R.string.gameover),
                    screenW * 0.48f - paint.measureText(ctx.getString(R.string.gameover)) * 0.5f,
                    screenH * 0.4f, paint);
            c.drawText(ctx.getString(R.string.gameover),
                    screenW * 0.48f - paint4.measureText(ctx.getString(R.string.gameover)) * 0.5f,
                    screenH * 0.4f, paint4);
            nextss = new Rect((int) (screenW * 0.64f), (int) (screenH * 0.58f),
                    (int) (screenW * 0.64) + nexts.getWidth(), (int) (screenH * 0.55)
                    + nexts.getHeight());

            if (!retrybtnpress)
                c.drawBitmap(retry, screenW * 0.64f, screenH * 0.58f, paint);
            else {

                c.drawBitmap(retry1, screenW * 0.64f, screenH * 0.58f, paint);
            }
            homess = new Rect((int) (screenW * 0.27f), (int) (screenH * 0.58f),
                    (int) (screenW * 0.27f) + nexts.getWidth(), (int) (screenH * 0.55f)
                    + nexts.getHeight());

        }
        // Each status text is drawn with the fill paint and then the outline paint over it;
        // target[level - 1] needs level in 1..120.
        c.drawText(ctx.getString(R.string.Level) + ": " + level, screenW * 0.01f,
                screenH * 0.98f, wslp);
        c.drawText(ctx.getString(R.string.Level) + ": " + level, screenW * 0.01f,
                screenH * 0.98f, lp);

        c.drawText(ctx.getString(R.string.moves) + ": " + arrowsleft, screenW * 0.21f,
                screenH * 0.98f, wslp);
        c.drawText(ctx.getString(R.string.moves) + ": " + arrowsleft, screenW * 0.21f,
                screenH * 0.98f, lp);
        c.drawText(ctx.getString(R.string.score) + ": " + score + "/" + target[level - 1],
                screenW * 0.64f, screenH * 0.98f, wslp);
        c.drawText(ctx.getString(R.string.score) + ": " + score + "/" + target[level - 1],
                screenW * 0.64f, screenH * 0.98f, lp);

    }

    /**
     * Restarts the current level: wraps level 121 to 1, refills the targets, sets the arrow
     * budget, clears the score and all per-level counters, and moves every bird off the right
     * edge.
     */
    public static void resetgame() {
        if (level == maxlevel + 1) {
            level = 1;
        }
        int i;
        // Rebuilt on every call; level i needs i*200, so level 120 needs 24000.
        for (i = 1; i <= maxlevel; i++) {
            target[i - 1] = i * 200;
        }

        // Arrow budget by level band; levels 6..10 get 10. A level outside 1..120 leaves
        // arrowsleft unchanged.
        if (level >= 1 && level <= 5) {
            arrowsleft = 5;
        } else if (level >= 6 && level <= 10) {
            arrowsleft = 10;
        } else if (level >= 11 && level <= 20) {
            arrowsleft = 15;
        } else if (level >= 21 && level <= 30) {
            arrowsleft = 20;
        } else if (level >= 31 && level <= 40) {
            arrowsleft = 25;
        } else if (level >= 41 && level <= 50) {
            arrowsleft = 30;
        } else if (level >= 51 && level <= 60) {
            arrowsleft = 35;
        } else if (level >= 61 && level <= 70) {
            arrowsleft = 40;
        } else if (level >= 71 && level <= 80) {
            arrowsleft = 45;
        } else if (level >= 81 && level <= maxlevel) {
            arrowsleft = 50;
        }

        // Clearing the sound counters lets the next overlay play its sound again, and touch true
        // re-enables aiming.
        score = 0;
        touch = true;
        failedscounter = 0;
        completecounter = 0;
        Mainmenu.homesound = 0;
        lvfailssound = 0;
        lvcompsound = 0;
        flightcounter = 0;
        birdhit = false;
        // Parks each bird three quarters of a bird width past the right edge: 1280 + 217*3/4 =
        // 1442 on 1280x720.
        for (i = 0; i < 5; i++) {

            birdlist.get(i).birdx = screenW + birds[0].getWidth() * 3 / 4;
        }

    }

    /**
     * One gameplay frame: background, sun, clouds, birds and floating points, then the arrow step
     * if one is flying, then bow and arrow, then the win or loss check and overlays. Birds are
     * tested before the arrow moves, so showbird uses the hitbox from the previous frame's step.
     */
    private void gameplay(Canvas c) {

        c.drawBitmap(bg, 0, 0, clean);

        c.drawBitmap(sun, (screenW / 2) - (sun.getWidth() / 2), screenH * 0.002f, clean);
        showcloud(c);
        showbird(c);

        if (points.isVisible()) {
            points.paint(c);
        }
        if (upclick) {
            // Steps the arrow toward the release point: the release offset from the bottom centre
            // is scaled by a fifth of the arrow height over the distance from the arrow's rest
            // point to the release. On 1280x720 a release at (640, 360) gives dx 0, dy -360, a
            // distance near 195.1 and a y step near -60.9 per frame; the step stays the same for
            // the whole flight.
            xin = xin
                    + (upx - screenW / 2)
                    * (arrow.getHeight() / 5)
                    / getLength(
                    (screenW / 2) - arrow.getWidth() / 2,
                    upx,
                    (screenH - arrow.getHeight()),
                    upy);
            yin = yin
                    + (upy - screenH)
                    * (arrow.getHeight() / 5)
                    / getLength(
                    (screenW / 2) - arrow.getWidth() / 2,
                    upx,
                    (screenH - arrow.getHeight()),
                    upy);

            // Only while arrowrect exists; once the arrow has left the screen it is null until the
            // next release rebuilds it in onTouchEvent.
            if (arrowrect != null) {
                createArrowRect();
            }
            // The flight ends when the arrow's left edge leaves 0..screenW or its top rises more
            // than one arrow height above the screen.
            if (((screenW / 2) - arrow.getWidth() / 2 + xin < 0)
                    || ((screenW / 2) - arrow.getWidth() / 2 + xin >= screenW)
                    || ((screenH - arrow.getHeight()) + yin < -arrow.getHeight())) {

                xin = yin = 0;
                arrowrect = null;
                touch = true;
                upclick = false;
                move = false;
                // An arrow is charged only for a shot that hit no bird. showbird sets birdhit
                // on a hit, and it is cleared here for the next shot.
                if (!birdhit) {
                    arrowsleft--;

                }
                birdhit = false;

            }
            // Fallback: after 500 frames of flight aiming is allowed again even if the arrow is
            // still on screen.
            flightcounter++;
            if (flightcounter >= 500) {
                touch = true;
                flightcounter = 0;
            }
        }
        if (downclick) {
            // Release animation stepping frame by 2: 6 goes to 4, 2, 0, then -2 resets it to 6, so
            // after a shot the bow shows frames 4, 2 and 0 and returns to rest.
            if (frameanimation) {
                frame = frame - 2;
                if (frame < -1) {
                    frame = 6;
                    frameanimation = false;
                }
            }
            // While aiming or after a shot the bow and arrow are drawn through rotateMe, turned
            // about their bottom centre by the aim; otherwise both are drawn upright at rest.
            c.drawBitmap(bows[frame], rotateMe(bows[frame], screenW / 2 - bows[frame].getWidth()
                    / 2, screenH - bows[frame].getHeight()), clean);
            c.drawBitmap(arrow,
                    rotateMe(arrow, screenW / 2 - arrow.getWidth() / 2 + xin, (screenH - arrow
                            .getHeight()) + yin), clean);

        } else {
            c.drawBitmap(bows[frame], screenW / 2 - bows[frame].getWidth() / 2, screenH
                    - bows[frame].getHeight(), clean);
            c.drawBitmap(arrow, screenW / 2 - arrow.getWidth() / 2, screenH - arrow.getHeight(),
                    clean);
        }

        // The overlay flag is set only once the condition has held for 21 frames, and touch is
        // held false meanwhile so no new shot starts. Completion needs at least one arrow left;
        // failure needs none left and a score below target.
        if (arrowsleft > 0 && score >= target[level - 1]) {
            touch = false;
            completecounter++;
            if (completecounter > 20) {
                completecounter = 0;
                levelcomplete = true;
            }
        } else if (arrowsleft == 0 && score < target[level - 1]) {
            failedscounter++;
            if (failedscounter > 20) {
                failedscounter = 0;
                levelfaild = true;
            }
            touch = false;

        }

        // Runs every frame, so the status line is always drawn and the overlays only when their
        // flag is set.
        levelcomplete(c);

        if (backbuttonpress) {
            bpo.drawbutton(c);
        }

    }

    /**
     * Builds a 6x6 hitbox at the arrow tip: from the base at (screenW/2 + xin, screenH + yin) it
     * moves back one arrow height along 90 degrees plus the aim rotation. At aim 20 cos is 0 and
     * sin is 1, so on 1280x720 the box spans x 637..643 and y 552..558 before any offset.
     */
    private void createArrowRect() {
        arrowrect = new Rect((int) ((screenW / 2) - 3 + xin - arrow.getHeight()
                * Math.cos(Math.toRadians(90 + (float) (4.5 * (currentDirection - 20))))),
                (int) (screenH - 3 + yin - arrow.getHeight()
                        * Math.sin(Math.toRadians(90 + (float) (4.5 * (currentDirection - 20))))),
                (int) ((screenW / 2) - 3 + xin - arrow.getHeight()
                        * Math.cos(Math.toRadians(90 + (float) (4.5 * (currentDirection - 20)))) + 6.0),
                (int) (screenH - 3 + yin - arrow.getHeight()
                        * Math.sin(Math.toRadians(90 + (float) (4.5 * (currentDirection - 20)))) + 6.0));// left,top,right,bottom
    }

    /**
     * Euclidean distance between (startleft, starttop) and (endleft, endtop); arguments are x1,
     * x2, y1, y2 in that order, so (0, 3, 0, 4) gives 5.
     */
    @SuppressLint("FloatMath")
    private float getLength(float startleft, float endleft, float starttop, float endtop) {

        return (float) (Math.sqrt(Math.pow((startleft - endleft), 2)
                + (Math.pow((starttop - endtop), 2))));

    }

    /**
     * Tests every bird against the arrow hitbox; a bird touching it is marked falling and not
     * drawn this frame, and the others draw themselves. birdhit is set on any contact, even with a
     * bird already falling, so such a shot costs no arrow.
     */
    private void showbird(Canvas c) {
        for (int i = 0; i < birdlist.size(); i++) {
            if (birdlist.get(i) != null) {
                if (arrowrect != null && Rect.intersects(arrowrect, birdlist.get(i).getHitbox())) {
                    birdhit = true;
                    // Points and the hit sound come only on first contact; fall stays set, so
                    // later frames touching the same bird score nothing.
                    if (!birdlist.get(i).fall) {
                        if (!soundoff) {
                            Sound.stopSound(0);
                            Sound.playSound(0);
                        }
                        // Points depend on the hitbox top: the higher on screen, the more points,
                        // as set out in setScore.
                        int temp1, temp = setScore(arrowrect.top);
                        score += temp;
                        // split the gained points into digits, most significant first
                        Vector<String> v = new Vector<String>();
                        // For example temp 47 gives v = ["7", "4"], reversed below into arr = {4,
                        // 7}; zero points leave arr empty.
                        while (temp > 0) {
                            temp1 = temp % 10;
                            v.addElement(temp1 + "");
                            temp = temp / 10;
                        }
                        int[] arr = new int[v.size()];
                        int cm = 0;
                        for (int j = v.size() - 1; j >= 0; j--) {
                            arr[cm] = Integer.parseInt(v.elementAt(j));
                            cm++;
                        }
                        // The digits and the hitbox corner go to points, which gameplay paints for
                        // as long as it reports itself visible.
                        points.setPoints(arrowrect.left, arrowrect.top, arr, true);
                    }
                    birdlist.get(i).fall = true;
                } else {
                    birdlist.get(i).drawbird(c);
                }
            }
        }
    }

    /**
     * Bands by screen height: a top within 0..15% scores 40..50, 15..30% scores 30..40, 30..45%
     * scores 20..30, 45..60% scores 10..20, 60..75% scores 5..10, anything else 0. On a 720-pixel
     * screen a top of 100 is in the first band.
     */
    private int setScore(int top) {
        return (top > 0 && top < screenH * 0.15) ? r.nextInt(11) + 40
                : (top > screenH * 0.15 && top < screenH * 0.30) ? r.nextInt(11) + 30
                : (top > screenH * 0.30 && top < screenH * 0.45) ? r.nextInt(11) + 20
                : (top > screenH * 0.45 && top < screenH * 0.60) ? r.nextInt(11) + 10
                : (top > screenH * 0.60 && top < screenH * 0.75) ? r.nextInt(6) + 5 : 0;
    }

    private void showcloud(Canvas c) {
        for (int i = 0; i < cloudlist.size(); i++) {
            if (cloudlist.get(i) != null) {
                cloudlist.get(i).drawcloud(c);
            }
        }
    }

    /**
     * Routes each event to the first active screen in the order exit, settings, home, back
     * overlay, gameplay, so only one of them handles it. Synchronized on this view, and always
     * returns true so the view keeps receiving the rest of the gesture.
     */
    public synchronized boolean onTouchEvent(MotionEvent event) {

        if (isexitpage) {
            epo.exittouch(event);
        } else if (settingpage) {
            sp.settingtouch(event);
        } else if (ishomepage) {
            hp.hometouch(event);
        } else if (backbuttonpress) {
            bpo.backtouch(event);
        } else if (isPlayingMode) {
            if (levelcomplete) {
                nextss = new Rect((int) (screenW * 0.63f), (int) (screenH * 0.55f),
                        (int) (screenW * 0.63) + nexts.getWidth(), (int) (screenH * 0.55)
                        + nexts.getHeight());// left,top,right,bottom
                homes = new Rect((int) (screenW * 0.28f), (int) (screenH * 0.55f),
                        (int) (screenW * 0.28f) + nexts.getWidth(), (int) (screenH * 0.55f)
                        + nexts.getHeight());// left,top,right,bottom

                // Buttons act on press then release: a DOWN inside a rectangle marks it pressed,
                // which also swaps its drawn image, and UP acts on any marked button wherever the
                // finger is lifted.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    int touchX = (int) event.getX();
                    int touchY = (int) event.getY();
                    if (nextss.contains(touchX, touchY)) {
                        nextbtnpress = true;
                    }
                    if (homes.contains(touchX, touchY)) {
                        homebtnpress = true;
                    }

                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (homebtnpress) {
                        MainActivity main = (MainActivity) ctx;
                        // Raises MainActivity.gameLevel by one when the finished level exceeds it,
                        // before saving; nextLevel does the same for the Next button.
                        if (level > MainActivity.gameLevel) {
                            MainActivity.gameLevel++;
                        }

                        main.saveState();
                        homebtnpress = false;
                        ishomepage = true;
                        levelcomplete = false;

                        touch = true;
                        completecounter = 0;
                        if (!soundoff) {
                            Sound.stopSound(2);
                            Sound.playSound(2);
                        }

                        MainActivity.displayInterstitial();

                    }
                    // Next clears the overlay state, then nextLevel advances the level and calls
                    // resetgame for the new level's arrows and target.
                    if (nextbtnpress) {
                        MainActivity main = (MainActivity) ctx;
                        main.saveState();

                        nextbtnpress = false;
                        touch = true;
                        completecounter = 0;
                        lvcompsound = 0;
                        levelcomplete = false;
                        ispaused = false;
                        score = 0;
                        nextLevel();
                        if (!soundoff) {
                            Sound.stopSound(2);
                            Sound.playSound(2);
                        }

                        MainActivity.displayInterstitial();

                    }
                }
            } else if (levelfaild) {
                // Game-over uses the same two button spots: the right one retries and the left one
                // goes home.
                nextss = new Rect((int) (screenW * 0.63f), (int) (screenH * 0.55f),
                        (int) (screenW * 0.63) + nexts.getWidth(), (int) (screenH * 0.55)
                        + nexts.getHeight());// left,top,right,bottom
                homess = new Rect((int) (screenW * 0.28f), (int) (screenH * 0.58f),
                        (int) (screenW * 0.28f) + nexts.getWidth(), (int) (screenH * 0.58f)
                        + nexts.getHeight());

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    int touchX = (int) event.getX();
                    int touchY = (int) event.getY();
                    if (nextss.contains(touchX, touchY)) {
                        retrybtnpress = true;
                    }
                    if (homess.contains(touchX, touchY)) {
                        homebtnpress1 = true;
                    }

                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (homebtnpress1) {
                        MainActivity main = (MainActivity) ctx;
                        main.saveState();
                        homebtnpress1 = false;
                        ishomepage = true;
                        levelfaild = false;
                        touch = true;
                        if (!soundoff) {
                            Sound.stopSound(2);
                            Sound.playSound(2);
                        }

                        MainActivity.displayInterstitial();

                    }
                    // Retry calls resetgame, so the same level restarts with its full arrow budget
                    // and a zero score.
                    if (retrybtnpress) {
                        retrybtnpress = false;

                        MainActivity main = (MainActivity) ctx;
                        main.saveState();
                        resetgame();
                        if (!soundoff) {
                            Sound.stopSound(2);
                            Sound.playSound(2);
                        }

                        touch = true;
                        levelfaild = false;
                        ispaused = false;
                        lvfailssound = 0;
                        MainActivity.displayInterstitial();

                    }
                }
            }
            // Aiming comes after the overlay handling, so the same event can fall through to here
            // once touch is true.
            if (touch) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downx = (int) event.getX();
                        downy = (int) event.getY();
                        aimband = new Rect((int) (screenW * 0.1), 0, (int) (screenW * 0.9), screenH);
                        // A down counts only if it is at least one arrow height below the top; it
                        // always turns on the aimed drawing, but only a down inside the band sets
                        // move.
                        if ((downx >= 0) && (downx <= screenW) && downy <= screenH
                                && downy >= (arrow.getHeight())) {
                            downclick = true;
                            if (aimband.contains(downx, downy))
                                move = true;

                            // Angle of the touch seen from the bottom centre with x mirrored,
                            // mapped from 0..pi onto 0..40. Straight above gives acos(0) = pi/2,
                            // hence 20; a touch to the right gives a negative xr, an angle past
                            // pi/2 and a value above 20, which turns the bow clockwise.
                            double xr = -(downx - (screenW / 2));
                            double yr = downy - screenH;
                            currentDirection = (Math.acos(xr / Math.sqrt((xr * xr) + (yr * yr))) * 40) / Math.PI;
                            if (currentDirection < 0) {
                                currentDirection = 0;
                            }
                            if (currentDirection > 40) {
                                currentDirection = 40;
                            }

                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // A shot fires only if the touch went down or dragged in the aiming band
                        // (move set) and the release lands inside it, the middle 80% of the width.
                        // Releases near the sides are dropped.
                        if (move) {
                            upx = (int) event.getX();
                            upy = (int) event.getY();
                            aimband = new Rect((int) (screenW * 0.1), 0, (int) (screenW * 0.9), screenH);
                            if (aimband.contains(upx, upy)) {
                                upclick = true;
                                if (upclick) {
                                    if (!soundoff) {
                                        Sound.stopSound(20);
                                        Sound.playSound(20);
                                    }

                                }
                                frameanimation = true;
                                touch = false;
                                createArrowRect();
                                flightcounter = 0;
                            }
                        }
                        break;
                    // Dragging inside the band keeps updating the aim and sets move, so a touch
                    // that went down outside the band can still fire once it is released inside.
                    case MotionEvent.ACTION_MOVE:
                        movex = (int) event.getX();
                        movey = (int) event.getY();
                        aimband = new Rect((int) (screenW * 0.1), 0, (int) (screenW * 0.9), screenH);
                        if (aimband.contains(movex, movey)) {
                            downclick = true;
                            move = true;
                            double xr = -(movex - (screenW / 2));
                            double yr = movey - screenH;
                            currentDirection = (Math.acos(xr / Math.sqrt((xr * xr) + (yr * yr))) * 40) / Math.PI;
                            if (currentDirection < 0) {
                                currentDirection = 0;
                            }
                            if (currentDirection > 40) {
                                currentDirection = 40;
                            }

                        }
                        break;

                    default:
                        break;
                }
            }
        }

        return true;
    }

    // rotation of bitmap
    public Matrix rotateMe(Bitmap bm, float xcenter, float ycenter) {
        // Rotates by 4.5*(currentDirection-20) degrees about the middle of the bitmap's bottom
        // edge, then moves it so its upright top-left corner lands at (xcenter, ycenter); at aim
        // 40 the bitmap turns 90 degrees clockwise around its base.
        Matrix mtx = new Matrix();
        mtx.postRotate((float) (4.5 * (currentDirection - 20)), bm.getWidth() / 2,
                bm.getHeight());
        mtx.postTranslate(xcenter, ycenter);
        return mtx;
    }

    /**
     * Stops the loop and waits for the thread to end, retrying the join after each interrupt, so
     * the thread has finished before this method returns.
     */
    public void surfaceDestroyed(SurfaceHolder holder) {
        boolean retry = true;
        thread.setRunning(false);
        while (retry) {
            try {
                thread.join();
                retry = false;
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * Sets soundoff from the ringer mode: silent or vibrate mutes the game sounds and normal
     * enables them; it runs on the side thread started in the constructor.
     */
    private void sound_ini() {

        if (MainActivity.audio.getRingerMode() == AudioManager.RINGER_MODE_SILENT)
            soundoff = true;
        if (MainActivity.audio.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE)
            soundoff = true;
        if (MainActivity.audio.getRingerMode() == AudioManager.RINGER_MODE_NORMAL)
            soundoff = false;
    }

    /**
     * Only clears the running flag; unlike surfaceDestroyed it does not wait for the thread to
     * finish.
     */
    public void shutdown() {
        thread.setRunning(false);
    }

    /**
     * Replaces the thread object without starting it; surfaceCreated builds and starts a thread of
     * its own.
     */
    public void startup() {
        thread = new GameThread(getHolder(), this);
    }

    /**
     * Takes and releases the monitor of mSurfaceHolder, so it returns only once no other block is
     * holding that lock.
     */
    public void cleanUp() {
        synchronized (mSurfaceHolder) {
        }
    }

    /**
     * Advances one level, raises MainActivity.gameLevel by one when the new level passes it, then
     * resets; resetgame wraps level 121 back to 1.
     */
    public void nextLevel() {
        level++;
        if (level > MainActivity.gameLevel) {
            MainActivity.gameLevel++;
        }
        resetgame();
    }

}
