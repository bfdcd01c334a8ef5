/*
 * Runs the playing screen of a side-scrolling racing game on a full-screen MIDP canvas, together
 * with a score screen and a full-screen ad that it hands drawing and input to. The constructor
 * sizes every image from the screen's short and long sides, builds the backdrop, player car,
 * obstacle and fuel-pickup objects, and prepares a looping engine sound. startGame resets the
 * round and starts a timer task, while refreshFrame repaints synchronously and then updates the
 * jump flags. paint draws the current state and also runs the round's rules: scoring, collisions,
 * fuel and game over, with the best score saved under "MAXscore". The input handlers and paint
 * share the static flags gameState, gameOver, waiting, showingIntro and fireHeld, and a selection
 * index that moves between the top ad bar, the game and the bottom ad bar.
 */
package moving;

import java.io.IOException;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import unnamed.AdListener;
import unnamed.Intro;
import unnamed.Obstacle;
import unnamed.ScrollingBackground;
import unnamed.SpriteAnimator;

/**
 * As an AdListener, the canvas gets banner images and links through adsReceived, or falls back to
 * a placeholder through adsReceivedError.
 */
public final class RacingCanvas extends Canvas implements AdListener {
    /**
     * Screen size is read once from ScreenConfig, and sizeChanged compares later sizes against the
     * same values.
     */
    private int screenWidth = ScreenConfig.width;
    private int screenHeight = ScreenConfig.height;
    
    public static Image backgroundImage;
    private static Image skyImage;
    public static Image blastImage;
    Midlet midlet;
    /**
     * Raw text of the stored best score, as read by startGame before it is parsed.
     */
    private String maxScoreText = "";
    public Image arrowImage;
    /**
     * False while the canvas size differs from ScreenConfig. Every input handler then returns at
     * once, and paint shows only an orientation message.
     */
    private boolean orientationOk = true;
    
    /**
     * Set by paint when the car crashes or runs out of fuel; startGame clears it.
     */
    public static boolean gameOver = false;
    /**
     * True shows the ready image. A tap that leaves the intro sets it, and startGame and the
     * menu-icon tap clear it.
     */
    public static boolean waiting = true;
    /**
     * While true, paint draws only the help image, and the next tap or select moves to the waiting
     * state.
     */
    private static boolean showingIntro = false;
    /**
     * Means the car is running: paint scores, checks collisions and fuel only while it is set, and
     * paint keeps the engine sound playing.
     */
    public static boolean fireHeld = false;
    
    /**
     * Smaller of the two screen dimensions. Image widths are fractions of it.
     */
    private int shortSide = 0;
    /**
     * Larger of the two screen dimensions. Image heights are fractions of it.
     */
    private int longSide = 0;
    
    ScrollingBackground backdrop;
    
    SpriteAnimator playerCar;
    Intro fuelPickup;
    public static Image fuelImage;
    
    private Sprite blastSprite;
    Obstacle obstacles;
    public boolean jumping;
    /**
     * Whole points added by paint while running; paint draws it cast to int.
     */
    public static double score = 0.0;
    /**
     * Best score so far, compared with score at game over and written back to the preference
     * store.
     */
    public static  double bestScore = 0.0;
    
    /**
     * Created only once, by the first startGame, and cancelled by stopTimer.
     */
    private Timer gameTimer;
    
    /**
     * Cleared by refreshFrame for the length of a jump, which lets the car pass through obstacles.
     */
    public boolean collisionsEnabled = true;
    /**
     * Set by refreshFrame only when a jump has reached the top and stopRequested is true.
     */
    public boolean hovering = false;
    public boolean rising = false;
    public static Image car1Image;
    public static Image car2Image;
    public static Image car3Image;
    public static Image incoming1Image;
    public static Image incoming2Image;
    public static Image incoming3Image;
    public static Image incoming4Image;
    public static Image incoming5Image;
    public static Image incoming6Image;
    public static Image incoming7Image;
    public static Image incoming8Image;
    public static Image incoming9Image;
    public static Image incoming10Image;
    private static Image gameOverImage;
    private static Image readyImage;
    private static Image pauseImage;
    /**
     * Set by a collision check in paint, and turned into gameOver in the same pass.
     */
    private static boolean crashed = false;
    /**
     * Set when the backdrop has no loops of fuel left. A game over for this reason draws no blast.
     */
    private static boolean outOfFuel = false;
    
    FullScreenAd fullScreenAd;
    /**
     * Cleared whenever the jump ends. Only while it is true does a jump at the top switch to
     * hovering.
     */
    public boolean stopRequested = false;
    /**
     * Cleared when the car picks up the fuel sprite.
     */
    public boolean fuelPickupShown = true;
    public boolean jumpActive = false;
    private ScoreScreen scoreScreen;
    
    /**
     * Shrinks both ad touch bands on screens 320 pixels tall or shorter. On a 320-pixel screen the
     * bottom band starts at y 285 and the top band ends below y 35.
     */
    public static int adOffset;
    static {
        Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
        adOffset = 0;
        // The state constants and gameState are assigned here, ahead of their declarations below.
        // That works because those declarations have no initializer; adding one would overwrite
        // these values after this block runs.
        STATE_PLAYING = 1;
        STATE_SCORE = 2;
        STATE_AD = 3;
        // 0 matches none of the STATE_* values. Until startGame runs, paint draws only the ad bars
        // and menu icon, and touch goes to scoreScreen.
        gameState = 0;
    }
    
    // Selection index: 0 = top ad, centerIndex = game, centerIndex + 1 = bottom ad
    int selectedItem = 1;
    /**
     * Index of the game item. The bottom ad item is centerIndex + 1.
     */
    private int centerIndex = 1;
    
    private static int STATE_PLAYING;
    public static int STATE_SCORE;
    public static int STATE_AD;
    /**
     * Which of STATE_PLAYING, STATE_SCORE or STATE_AD paint draws and the input handlers serve.
     */
    public static int gameState;
    /**
     * Whether the top (index 0) and bottom (index 1) ad bars are shown. The constructor also uses
     * them to set the selection range.
     */
    private static boolean[] adSlots = new boolean[]{true, true};
    
    public int carY = 0;
    private int canvasHeight = getHeight();
    private int canvasWidth = getWidth();
    private static Image helpImage;
    /**
     * Lowest and highest selectable item. Moving past one end wraps to the other.
     */
    private int minItem;
    private int maxItem;
    
    /**
     * Looping engine sound. It stays null if the resource can't be opened, and every use checks
     * for that.
     */
    private Player engineSound;
    /**
     * Counts paints while running, so the score rises one point every 31 paints.
     */
    private int frameCounter = 0;
    
    /**
     * orientationOk is true only when both sides match ScreenConfig exactly. For example, a
     * 240x320 screen turned to 320x240 fails the test until it is turned back.
     */
    protected final void sizeChanged(int width, int height) {
        if (width == ScreenConfig.width && height == ScreenConfig.height) {
            orientationOk = true;
        } else {
            orientationOk = false;
        }
    }
    
    /**
     * Images must load before the sprites built from them at the end of the constructor.
     * fullScreenAd must also exist before loadIncomingImages, which calls its initAssets.
     */
    public RacingCanvas(Midlet midlet) {
        this.setFullScreenMode(true);
        this.midlet = midlet;
        
        // Ad touch bands are 50 pixels high, less adOffset on short screens.
        if (this.screenHeight <= 320) {
            adOffset = 15;
        } else {
            adOffset = 0;
        }
        
        // For a 240x320 screen this gives shortSide 240 and longSide 320, whichever way round the
        // screen reports them.
        if (this.screenWidth < this.screenHeight) {
            this.shortSide = this.screenWidth;
            this.longSide = this.screenHeight;
        } else {
            this.shortSide = this.screenHeight;
            this.longSide = this.screenWidth;
        }
        
        this.fullScreenAd = new FullScreenAd(midlet);
        this.scoreScreen = new ScoreScreen(this, midlet);
        this.backdrop = new ScrollingBackground(this);
        this.playerCar = new SpriteAnimator(this);
        this.obstacles = new Obstacle(this);
        this.fuelPickup = new Intro(this);
        
        try {
            // Background and sky are scaled to longSide by shortSide, which is a landscape frame.
            backgroundImage = ImageScaler.scale(Image.createImage("/res/item/background/background1.png"), this.longSide, this.shortSide);
            skyImage = ImageScaler.scale(Image.createImage("/res/item/background/sky2.png"), this.longSide, this.shortSide);
            
            Image rawBackground = Image.createImage("/res/item/background/background1.png");
            ImageScaler.scale(rawBackground, this.longSide, this.shortSide);
            
            helpImage = ImageScaler.scale(Image.createImage("/res/item/background/helpIntro.png"), this.longSide, this.shortSide);
        } catch (IOException e) {
        }
        
        try {
            // Game-over, ready and pause images share one size. On a 240x320 screen that is 200
            // wide by 100 high.
            gameOverImage = ImageScaler.scale(
                    Image.createImage("/res/item/gameOver/gameover.png"),
                    (int) (this.shortSide * 0.8333333333333334),
                    (int) (this.longSide * 0.3125));
        } catch (IOException e) {
        }
        
        try {
            readyImage = ImageScaler.scale(
                    Image.createImage("/res/item/gameOver/ready.png"),
                    (int) (this.shortSide * 0.8333333333333334),
                    (int) (this.longSide * 0.3125));
        } catch (IOException e) {
        }
        
        try {
            pauseImage = ImageScaler.scale(
                    Image.createImage("/res/item/gameOver/pause.png"),
                    (int) (this.shortSide * 0.8333333333333334),
                    (int) (this.longSide * 0.3125));
        } catch (IOException e) {
        }
        
        // loadIncomingImages also calls fullScreenAd.initAssets, so all assets are set up through
        // this chain of calls.
        this.loadCarImages();
        this.loadIncomingImages();
        this.loadBlastImage();
        this.loadArrowImage();
        this.loadFuelImage();
        
        // Both backdrop sprites are single-frame sprites built from the loaded background and sky
        // images, so those loads must have succeeded for construction to finish.
        this.backdrop.bgSpriteA = new Sprite(backgroundImage, backgroundImage.getWidth(), backgroundImage.getHeight());
        this.backdrop.bgSpriteB = new Sprite(skyImage, skyImage.getWidth(), skyImage.getHeight());
        
        this.playerCar.initSprites();
        this.obstacles.loadSprites();
        
        // The fuel pickup is a single-frame sprite the size of the scaled fuel image.
        this.fuelPickup.sprite = new Sprite(fuelImage, fuelImage.getWidth(), fuelImage.getHeight());
        
        // Blast strip holds 5 frames side by side
        this.blastSprite = new Sprite(blastImage, blastImage.getWidth() / 5, blastImage.getHeight());
        
        try {
            // Both failure paths only print the stack trace, which leaves engineSound null.
            this.engineSound = Manager.createPlayer(this.getClass().getResourceAsStream("/sound/bike.wav"), "audio/x-wav");
        } catch (IOException e) {
            e.printStackTrace();
        } catch (MediaException e) {
            e.printStackTrace();
        }
        
        // -1 makes the engine loop until stopped. Realize and prefetch are done here so that
        // start() in resumeSound has less to do. Without a player the game runs silent.
        if (this.engineSound != null) {
            this.engineSound.setLoopCount(-1);
        
            try {
                this.engineSound.realize();
            } catch (MediaException e) {
                e.printStackTrace();
            }
        
            try {
                this.engineSound.prefetch();
            } catch (MediaException e) {
                e.printStackTrace();
            }
        }
        
        // Overrides any sizeChanged call that came in while the constructor was running.
        this.orientationOk = true;
        
        // With both ad slots on, the selection runs from 0 to 2. Turning one off drops that end to
        // the game item.
        if (adSlots[0]) {
            this.minItem = 0;
        } else {
            this.minItem = 1;
        }
        
        if (adSlots[1]) {
            this.maxItem = this.centerIndex + 1;
        } else {
            this.maxItem = this.centerIndex;
        }
    }
    
    /**
     * Starts a round. It can run again after a game over, and it reuses the existing timer.
     */
    public final void startGame() {
        // The task first runs after 10 ms and then every 5 ms. A second startGame doesn't schedule
        // a second task.
        if (this.gameTimer == null) {
            this.gameTimer = new Timer();
            this.gameTimer.schedule(new GameTimerTask(this), 10L, 5L);
        }
        
        // Each round opens on the help image, and the first tap leaves it.
        showingIntro = true;
        fireHeld = false;
        
        this.playerCar.stopAnimation();
        this.obstacles.offset = 0;
        // Obstacles start at x 1000, past the right edge of these screen sizes, with the offset
        // reset to 0.
        this.obstacles.positionX = 1000 + this.obstacles.offset;
        this.backdrop.reset();
        gameState = STATE_PLAYING;
        gameOver = false;
        outOfFuel = false;
        crashed = false;
        waiting = false;
        this.selectedItem = 1;
        this.frameCounter = 0;
        
        // An empty stored value means no best score yet. A value that can't be parsed leaves
        // bestScore as it was.
        this.maxScoreText = PreferenceStore.load("MAXscore");
        if (this.maxScoreText.length() == 0) {
            bestScore = 0.0;
        } else {
            try {
                bestScore = Double.parseDouble(this.maxScoreText);
            } catch (Exception e) {
            }
        }
        score = 0.0;
        // The player starts at half the screen width. refreshFrame reduces this while
        // jumping.
        this.carY = this.screenWidth / 2;
    }
    
    /**
     * startGame must have run first, since only it creates gameTimer.
     */
    public final void stopTimer() {
        this.gameTimer.cancel();
    }
    
    /**
     * The engine plays only during active play: playing state, no game over, not waiting and not
     * in the intro. Any other case stops it instead.
     */
    public final void resumeSound() {
        if ((gameState != STATE_PLAYING) || gameOver || waiting || showingIntro) {
            this.pauseSound();
            return;
        } else if (this.engineSound != null) {
            try {
                this.engineSound.start();
            } catch (MediaException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Does nothing if the player couldn't be created. Stop errors are printed and otherwise
     * ignored.
     */
    public final void pauseSound() {
        if (this.engineSound == null) {
            return;
        }
        try {
            this.engineSound.stop();
        } catch (MediaException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * On a 240x320 screen the arrow is 32 by 38 pixels. A failed load leaves arrowImage null.
     */
    private void loadArrowImage() {
        try {
            int scaledWidth = (int) (this.shortSide * 0.13333333333333333);
            int scaledHeight = (int) (this.longSide * 0.11875);
            arrowImage = ImageScaler.scale(
                    Image.createImage("/res/item/arrow/arrow2.png"),
                    scaledWidth,
                    scaledHeight);
        } catch (IOException e) {
        }
    }
    
    /**
     * On a 240x320 screen the fuel image is 92 by 46 pixels.
     */
    private void loadFuelImage() {
        try {
            int scaledWidth = (int) (this.shortSide * 0.38333333333333336);
            int scaledHeight = (int) (this.longSide * 0.14375);
            fuelImage = ImageScaler.scale(
                    Image.createImage("/res/item/fulebar/full.png"),
                    scaledWidth,
                    scaledHeight);
        } catch (IOException e) {
        }
    }
    
    /**
     * The width is five frame widths, matching the five-frame split in the constructor. On a
     * 240x320 screen each frame is 50 wide, so the strip is 250 by 50.
     */
    private void loadBlastImage() {
        try {
            int scaledWidth = (int) (this.shortSide * 0.20833333333333337);
            int scaledHeight = (int) (this.longSide * 0.15625);
            blastImage = ImageScaler.scale(
                    Image.createImage("/res/item/blast/blast.png"),
                    scaledWidth * 5,
                    scaledHeight);
        } catch (IOException e) {
        }
    }
    
    /**
     * car1 and car3 are four frames wide and share one try, so if car1 fails, car3 is not loaded
     * either. On a 240x320 screen a frame is 100 wide, giving 400 by 65.
     */
    private void loadCarImages() {
        try {
            int unitWidth = (int) (this.shortSide * 0.4166666666666667);
            int unitHeight = (int) (this.longSide * 0.203125);
            car1Image = ImageScaler.scale(
                    Image.createImage("/res/item/gameObject/car1.png"),
                    unitWidth * 4,
                    unitHeight);
            
            car3Image = ImageScaler.scale(
                    Image.createImage("/res/item/gameObject/car3.png"),
                    unitWidth * 4,
                    unitHeight);
        } catch (Exception e) {
        }
        
        try {
            // car2 is three frames wide. On a 240x320 screen that is 3 x 107 = 321 by 54.
            int unitWidth = (int) (this.shortSide * 0.44583333333333336);
            int unitHeight = (int) (this.longSide * 0.16875);
            car2Image = ImageScaler.scale(
                    Image.createImage("/res/item/gameObject/car2.png"),
                    unitWidth * 3,
                    unitHeight);
        } catch (IOException e) {
        }
    }
    
    /**
     * Each incoming image is three frames wide, with its own per-frame fraction of shortSide and
     * longSide. Only incoming1 and incoming2 share a try; the others fail alone.
     */
    private void loadIncomingImages() {
        try {
            int unitWidth = (int) (this.shortSide * 0.44583333333333336);
            int unitHeight = (int) (this.longSide * 0.1);
            incoming1Image = ImageScaler.scale(
                    Image.createImage("/res/item/gameObject/incoming1.png"),
                    unitWidth * 3,
                    unitHeight);
            
            incoming2Image = ImageScaler.scale(
                    Image.createImage("/res/item/gameObject/incoming2.png"),
                    unitWidth * 3,
                    unitHeight);
        } catch (IOException e) {
        }
        
        try {
            int unitWidth = (int) (this.shortSide * 0.39166666);
            int unitHeight = (int) (this.longSide * 0.09375);
            incoming3Image = ImageScaler.scale(
                    Image.createImage("/res/item/gameObject/incoming3.png"),
                    unitWidth * 3,
                    unitHeight);
        } catch (IOException e) {
        }
        
        try {
            int unitWidth = (int) (this.shortSide * 0.45);
            int unitHeight = (int) (this.longSide * 0.13125);
            incoming4Image = ImageScaler.scale(
                    Image.createImage("/res/item/gameObject/incoming4.png"),
                    unitWidth * 3,
                    unitHeight);
        } catch (IOException e) {
        }
        
        try {
            int unitWidth = (int) (this.shortSide * 0.591666666666);
            int unitHeight = (int) (this.longSide * 0.20625);
            incoming5Image = ImageScaler.scale(
                    Image.createImage("/res/item/gameObject/incoming5.png"),
                    unitWidth * 3,
                    unitHeight);
        } catch (IOException e) {
        }
        
        try {
            int unitWidth = (int) (this.shortSide * 0.5833333333333334);
            int unitHeight = (int) (this.longSide * 0.1375);
            incoming6Image = ImageScaler.scale(
                    Image.createImage("/res/item/gameObject/incoming6.png"),
                    unitWidth * 3,
                    unitHeight);
        } catch (IOException e) {
        }
        
        try {
            int unitWidth = (int) (this.shortSide * 0.6166666666666667);
            int unitHeight = (int) (this.longSide * 0.175);
            incoming7Image = ImageScaler.scale(
                    Image.createImage("/res/item/gameObject/incoming7.png"),
                    unitWidth * 3,
                    unitHeight);
        } catch (IOException e) {
        }
        
        try {
            int unitWidth = (int) (this.shortSide * 0.5916666666666667);
            int unitHeight = (int) (this.longSide * 0.175);
            incoming8Image = ImageScaler.scale(
                    Image.createImage("/res/item/gameObject/incoming8.png"),
                    unitWidth * 3,
                    unitHeight);
        } catch (IOException e) {
        }
        
        try {
            int unitWidth = (int) (this.shortSide * 0.5166666666666667);
            int unitHeight = (int) (this.longSide * 0.15625);
            incoming9Image = ImageScaler.scale(
                    Image.createImage("/res/item/gameObject/incoming9.png"),
                    unitWidth * 3,
                    unitHeight);
        } catch (IOException e) {
        }
        
        try {
            int unitWidth = (int) (this.shortSide * 0.5333333333333333);
            int unitHeight = (int) (this.longSide * 0.20625);
            incoming10Image = ImageScaler.scale(
                    Image.createImage("/res/item/gameObject/incoming10.png"),
                    unitWidth * 3,
                    unitHeight);
        } catch (IOException e) {
        }
        
        // fullScreenAd prepares its own assets from the same short and long sides.
        this.fullScreenAd.initAssets(this.shortSide, this.longSide);
    }
    
    /**
     * Losing visibility releases the jump and silences the engine, so neither stays on
     * after the canvas returns.
     */
    protected final void hideNotify() {
        // Also stops the car running, so it doesn't resume by itself when the canvas is shown
        // again.
        fireHeld = false;
        this.pauseSound();
    }
    
    /**
     * While playing, the checks run in order: menu-icon corner, bottom ad band, top ad band,
     * leaving the intro, then jumping. A tap matches only the first region it falls in. Other
     * states pass the tap to the full-screen ad or the score screen.
     */
    protected final void pointerPressed(int x, int y) {
        if (!this.orientationOk) {
            return;
        } else if (gameState == STATE_PLAYING) {
            if (x > this.screenWidth - ImageScaler.menuIcon.getWidth() &&
                    y > this.screenHeight - ImageScaler.menuIcon.getHeight()) {
                fireHeld = false;
                waiting = false;
                // Stops the car and leaves the waiting state before opening the menu screen.
                this.midlet.StartMenuScreen();
            } else if (y >= this.screenHeight - 50 + adOffset) {
                System.out.println("Bottum ADS");
                this.selectedItem = this.centerIndex + 1;
                this.activateItem();
            } else if (y < 50 - adOffset) {
                System.out.println("top ADS");
                this.selectedItem = 0;
                this.activateItem();
            } else if (showingIntro) {
                // The first tap after startGame only swaps the help image for the ready image.
                showingIntro = false;
                waiting = true;
            } else if (!gameOver) {
                // A tap in the play area starts a jump, selects the game item and sets the car
                // running.
                this.jumping = true;
                this.selectedItem = 1;
                fireHeld = true;
            }
            
            // Paints synchronously and then applies the jump flags set above.
            this.refreshFrame();
        } else if (gameState == STATE_AD) {
            this.fullScreenAd.handlePointer(x, y);
        } else {
            this.scoreScreen.handlePointer(x, y);
        }
    }
    
    /**
     * Not limited to the playing state. Releasing on the menu icon stops the car and moves the
     * selection back one item. Otherwise releasing ends the jump but leaves fireHeld set, so the
     * car keeps running.
     */
    protected final void pointerReleased(int x, int y) {
        if (!this.orientationOk) {
            return;
        } else if (x > this.screenWidth - ImageScaler.menuIcon.getWidth() &&
                y > this.screenHeight - ImageScaler.menuIcon.getHeight()) {
            fireHeld = false;
            this.selectPrevious();
        } else if (fireHeld) {
            this.jumping = false;
        }
    }
    
    /**
     * Drags are ignored.
     */
    protected final void pointerDragged(int x, int y) {
    }
    
    protected final void paint(Graphics g) {
        int screenW, screenH;
        
        // In the wrong orientation the car stops and only the message is drawn, with no ad bars
        // and no menu icon.
        if (!this.orientationOk) {
            fireHeld = false;
            screenW = this.getWidth();
            screenH = this.getHeight();
            g.setColor(25, 25, 25);
            g.fillRect(0, 0, screenW, screenH);
            g.setColor(255, 255, 255);
            g.drawString("screen orientation change", screenW / 2, 55, Graphics.HCENTER | Graphics.TOP);
            g.drawString("is not supported", screenW / 2, 75, Graphics.HCENTER | Graphics.TOP);
            g.drawString("Please switch back to", screenW / 2, 95, Graphics.HCENTER | Graphics.TOP);
            g.drawString("previous screen orientation", screenW / 2, 115, Graphics.HCENTER | Graphics.TOP);
            return;
        } else {
            g.setColor(25, 25, 25);
            g.fillRect(0, 0, this.screenWidth, this.screenHeight);
            // Clip limited to the configured screen size, which orientationOk guarantees matches
            // the canvas here.
            g.setClip(0, 0, this.screenWidth, this.screenHeight);
            g.setColor(255, 255, 255);
            
            if (gameState == STATE_PLAYING) {
                Graphics gfx = g;
                RacingCanvas self = this;
                if (showingIntro) {
                    // During the intro the help image alone fills the playing area; nothing else
                    // in the round is drawn or checked.
                    gfx.drawImage(helpImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                } else {
                    Graphics gfx1 = gfx;
                    RacingCanvas s = self;
                    // Later draws go on top: backdrop, then car, obstacles and fuel pickup.
                    s.backdrop.paint(gfx1);
                    s.playerCar.paint(gfx1);
                    s.obstacles.paint(gfx1);
                    s.fuelPickup.paint(gfx1);
                    
                    gfx1.setColor(50, 23, 200);
                    gfx1.drawString("Score:" + (int) score,
                            s.screenWidth / 16,
                            s.screenHeight / 10 + AdBanner.barOffset,
                            Graphics.TOP | Graphics.LEFT);
                    
                    Graphics gfx2 = gfx1;
                    RacingCanvas self2 = s;
                    gfx2.setColor(255, 255, 255);
                    // The fuel gauge outline takes the right half of the screen, at the same
                    // height as the score.
                    gfx2.drawRoundRect(
                            self2.getWidth() / 2,
                            self2.screenHeight / 10 + AdBanner.barOffset,
                            self2.getWidth() / 2,
                            self2.getHeight() / 32,
                            16, 8);
                    
                    // Fill width follows the fuel loops left. On a 240-wide screen, 5 to 0 give
                    // widths 120, 100, 80, 60, 40 (yellow) and 7 (red). Below 0 nothing is filled,
                    // and the round is marked out of fuel.
                    if (self2.backdrop.loopsLeft == 5) {
                        gfx2.setColor(0, 200, 0);
                        gfx2.fillRoundRect(
                                self2.getWidth() / 2,
                                self2.screenHeight / 10 + AdBanner.barOffset,
                                self2.getWidth() / 2,
                                self2.getHeight() / 32,
                                16, 8);
                    } else if (self2.backdrop.loopsLeft == 4) {
                        gfx2.setColor(0, 200, 0);
                        gfx2.fillRoundRect(
                                self2.getWidth() / 2,
                                self2.screenHeight / 10 + AdBanner.barOffset,
                                self2.getWidth() / 4 + 40,
                                self2.getHeight() / 32, 16, 8);
                    } else if (self2.backdrop.loopsLeft == 3) {
                        gfx2.setColor(0, 200, 0);
                        gfx2.fillRoundRect(
                                self2.getWidth() / 2,
                                self2.screenHeight / 10 + AdBanner.barOffset,
                                self2.getWidth() / 4 + 20,
                                self2.getHeight() / 32, 16, 8);
                    } else if (self2.backdrop.loopsLeft == 2) {
                        gfx2.setColor(0, 200, 0);
                        gfx2.fillRoundRect(
                                self2.getWidth() / 2,
                                self2.screenHeight / 10 + AdBanner.barOffset,
                                self2.getWidth() / 4,
                                self2.getHeight() / 32, 16, 8);
                    } else if (self2.backdrop.loopsLeft == 1) {
                        gfx2.setColor(255, 255, 53);
                        gfx2.fillRoundRect(
                                self2.getWidth() / 2,
                                self2.screenHeight / 10 + AdBanner.barOffset,
                                self2.getWidth() / 4 - 20,
                                self2.getHeight() / 32, 16, 8);
                    } else if (self2.backdrop.loopsLeft == 0) {
                        gfx2.setColor(255, 0, 0);
                        gfx2.fillRoundRect(
                                self2.getWidth() / 2,
                                self2.screenHeight / 10 + AdBanner.barOffset,
                                self2.getWidth() / 32,
                                self2.getHeight() / 32, 16, 8);
                    } else if (self2.backdrop.loopsLeft < 0) {
                        // Only marks the state. The game over itself happens in the fireHeld block
                        // below, so an empty tank ends the round only while the car is running.
                        outOfFuel = true;
                    }
                    
                    if (fireHeld) {
                        // One point every 31 frames while running
                        if (self2.frameCounter == 30) {
                            // frameCounter resets to 0 after reaching 30, so each point takes 31
                            // paints.
                            score += 1.0;
                            self2.frameCounter = 0;
                        } else {
                            ++self2.frameCounter;
                        }
                        
                        // Each check is skipped while collisionsEnabled is false. refreshFrame
                        // clears that flag while jumping.
                        if (self2.playerCar.runSprite.collidesWith(self2.obstacles.sprite0, true) && self2.collisionsEnabled) {
                            // The checks compare the running sprite against each of the ten
                            // obstacle sprites with pixel-level collision.
                            crashed = true;
                        }
                        
                        if (self2.playerCar.runSprite.collidesWith(self2.obstacles.sprite1, true) && self2.collisionsEnabled) {
                            crashed = true;
                        }
                        
                        if (self2.playerCar.runSprite.collidesWith(self2.obstacles.sprite2, true) && self2.collisionsEnabled) {
                            crashed = true;
                        }
                        
                        if (self2.playerCar.runSprite.collidesWith(self2.obstacles.sprite3, true) && self2.collisionsEnabled) {
                            crashed = true;
                        }
                        
                        if (self2.playerCar.runSprite.collidesWith(self2.obstacles.sprite4, true) && self2.collisionsEnabled) {
                            crashed = true;
                        }
                        
                        if (self2.playerCar.runSprite.collidesWith(self2.obstacles.sprite5, true) && self2.collisionsEnabled) {
                            crashed = true;
                        }
                        
                        if (self2.playerCar.runSprite.collidesWith(self2.obstacles.sprite6, true) && self2.collisionsEnabled) {
                            crashed = true;
                        }
                        
                        if (self2.playerCar.runSprite.collidesWith(self2.obstacles.sprite7, true) && self2.collisionsEnabled) {
                            crashed = true;
                        }
                        
                        if (self2.playerCar.runSprite.collidesWith(self2.obstacles.sprite8, true) && self2.collisionsEnabled) {
                            crashed = true;
                        }
                        
                        if (self2.playerCar.runSprite.collidesWith(self2.obstacles.sprite9, true) && self2.collisionsEnabled) {
                            crashed = true;
                        }
                        
                        // Ending the round clears fireHeld, so this block doesn't run again until
                        // play restarts. The best score is saved as the text of a double, for
                        // example "42.0", which startGame parses back.
                        if (crashed || outOfFuel) {
                            gameOver = true;
                            fireHeld = false;
                            
                            if (score > bestScore) {
                                bestScore = score;
                                PreferenceStore.save("MAXscore", "" + bestScore);
                            }
                        }
                        
                        // Pickup is tested against the idle and jump sprites, not the running
                        // sprite. Touching it hides the pickup and refills the fuel to 5 loops.
                        if (self2.playerCar.idleSprite.collidesWith(self2.fuelPickup.sprite, true) ||
                                self2.playerCar.jumpSprite.collidesWith(self2.fuelPickup.sprite, true)) {
                            self2.fuelPickupShown = false;
                            self2.backdrop.loopsLeft = 5;
                        }
                    }
                }
                
                // The ready image shows while waiting outside the intro. A game over shows its
                // image plus the blast, and a running car keeps the sound on. If none of the flags
                // is set, the pause image shows and the sound stops. During the intro the second
                // branch is taken but draws nothing.
                if (waiting && !showingIntro) {
                    Graphics gfx2 = gfx;
                    RacingCanvas self2 = self;
                    gfx2.drawImage(
                            readyImage,
                            self2.screenWidth / 2,
                            self2.screenHeight / 2,
                            Graphics.HCENTER | Graphics.VCENTER);
                } else if (waiting || fireHeld || gameOver || showingIntro) {
                    if (gameOver) {
                        Graphics gfx2 = gfx;
                        RacingCanvas self2 = self;
                        gfx2.drawImage(
                                gameOverImage,
                                self2.screenWidth / 2,
                                self2.screenHeight / 2 + self2.screenHeight / 16 - gameOverImage.getHeight() / 8,
                                Graphics.HCENTER | Graphics.VCENTER);
                        
                        if (!outOfFuel) {
                            // The blast steps one frame per paint through its five frames. On a
                            // 240x320 screen it sits at (37, 212).
                            self2.blastSprite.nextFrame();
                            self2.blastSprite.setPosition(
                                    self2.screenWidth / 8 + self2.screenWidth / 32,
                                    self2.screenHeight / 3 + self2.screenHeight / 3);
                            self2.blastSprite.paint(gfx2);
                        }
                    } else if (fireHeld) {
                        self.resumeSound();
                    }
                } else {
                    Graphics gfx2 = gfx;
                    RacingCanvas self2 = self;
                    gfx2.drawImage(
                            pauseImage,
                            self2.screenWidth / 2,
                            self2.screenHeight / 2 - pauseImage.getHeight() / 8,
                            Graphics.HCENTER | Graphics.VCENTER);
                    self.pauseSound();
                }
                
                g.setColor(255, 255, 255);
            } else if (gameState == STATE_SCORE) {
                // The score screen draws itself. The ad bars and menu icon are still drawn over it
                // below.
                this.scoreScreen.drawScore(g);
            } else if (gameState == STATE_AD) {
                this.fullScreenAd.draw(g);
            }
            
            Graphics gfx = g;
            RacingCanvas self = this;
            // Any exception while drawing the bars, such as a banner image not yet set, is
            // swallowed, so the menu icon below is still drawn.
            try {
                // Highlights the selected top ad with a 2-pixel yellow line on the top band's
                // edge.
                if (self.selectedItem == 0) {
                    gfx.setColor(246, 234, 46);
                    gfx.fillRect(0,
                            50 - AdBanner.barOffset,
                            AdBanner.topAdImage.getWidth(),
                            2);
                }
                
                // Highlights the selected bottom ad with a yellow fill starting 2 pixels above the
                // bottom band line. The banner is drawn over it afterwards.
                if (self.selectedItem == self.centerIndex + 1) {
                    gfx.setColor(246, 234, 46);
                    gfx.fillRect(0,
                            self.screenHeight - 50 - 2 + AdBanner.barOffset,
                            AdBanner.bottomAdImage.getWidth(),
                            AdBanner.bottomAdImage.getHeight());
                }
                
                if (adSlots[0]) {
                    // This image ends at the top band's line, and the one below starts at the
                    // bottom band's line.
                    gfx.drawImage(AdBanner.bottomAdImage, 0,
                            50 - AdBanner.barOffset,
                            Graphics.BOTTOM | Graphics.LEFT);
                }
                
                if (adSlots[1]) {
                    gfx.drawImage(AdBanner.topAdImage, 0,
                            self.screenHeight - 50 + AdBanner.barOffset,
                            Graphics.TOP | Graphics.LEFT);
                }
            } catch (Exception e) {
            }
            
            Graphics gfx2 = g;
            RacingCanvas self2 = this;
            // The menu icon is drawn last in every state, at the bottom-right corner that
            // pointerPressed and pointerReleased test.
            gfx2.drawImage(ImageScaler.menuIcon,
                    self2.screenWidth - ImageScaler.menuIcon.getWidth(),
                    self2.screenHeight - ImageScaler.menuIcon.getHeight(),
                    Graphics.TOP | Graphics.LEFT);
        }
    }
    
    /**
     * repaint plus serviceRepaints paints synchronously before the movement flags change. While
     * jumping, carY drops by 20 per call until it is below a quarter of the screen
     * height (80 for a height of 320).
     */
    public final void refreshFrame() {
        this.repaint();
        this.serviceRepaints();
        // A jump is ignored while waiting. collisionsEnabled stays false for every call while
        // jumping is held, not only while rising.
        if (this.jumping && !waiting) {
            this.jumpActive = true;
            this.rising = true;
            this.collisionsEnabled = false;
            if (this.carY >= this.screenHeight / 4) {
                this.carY -= 20;
            } else if (this.stopRequested) {
                this.hovering = true;
                this.rising = false;
                this.collisionsEnabled = false;
            }
        } else if (!this.jumping) {
            this.hovering = false;
            this.rising = false;
            this.collisionsEnabled = true;
            this.stopRequested = false;
        }
    }
    
    /**
     * Paint draws the score screen after this call.
     */
    static void enterScoreState() {
        // Package-level and static, so it can be called without a canvas reference.
        gameState = STATE_SCORE;
    }
    
    /**
     * In the playing state, -7 opens the menu, -5 activates the selected item, -2 moves forward,
     * -1 moves back, and 53 or 103 start a jump. Other states pass the key on. Any state other
     * than score, including the initial 0, goes to the full-screen ad.
     */
    protected final void keyPressed(int keyCode) {
        if (!this.orientationOk) {
            return;
        } else if (gameState == STATE_PLAYING) {
            switch (keyCode) {
                // Keys 53 and 103 ('5' and 'g') jump while held, and keyReleased clears it.
                // The negative codes handle menu, select and navigation.
                case -7:
                    this.midlet.StartMenuScreen();
                    break;
                case -5:
                    this.activateItem();
                    break;
                case -2:
                    // Moving onto the game item sets the car running, and moving off it stops it.
                    // Past maxItem the selection wraps to minItem: from 2 it goes to 3, which
                    // wraps to 0.
                    ++this.selectedItem;
                    if (this.selectedItem != this.centerIndex) {
                        fireHeld = false;
                    }
                    if (this.selectedItem == this.centerIndex) {
                        fireHeld = true;
                    }
                    if (this.selectedItem > this.maxItem) {
                        this.selectedItem = this.minItem;
                    }
                    break;
                case -1:
                    this.selectPrevious();
                    break;
                case KEY_NUM5:
                    if (!gameOver) {
                        this.jumping = true;
                    }
                    break;
                case 103:
                    if (!gameOver) {
                        this.jumping = true;
                    }
                    break;
            }
        } else if (gameState == STATE_SCORE) {
            this.scoreScreen.handleCommand(keyCode);
        } else {
            this.fullScreenAd.handleKey(keyCode);
        }
        // Repaint is only requested here, unlike the synchronous refreshFrame used for taps.
        this.repaint();
    }
    
    /**
     * Works in any game state. Releasing either jump key ends the jump unless the game is over, in
     * which case jumping keeps its value.
     */
    protected final void keyReleased(int keyCode) {
        if (!this.orientationOk) {
            return;
        } else {
            switch (keyCode) {
                case KEY_NUM5:
                    if (!gameOver) {
                        this.jumping = false;
                    }
                    break;
                case 103:
                    if (!gameOver) {
                        this.jumping = false;
                    }
                    break;
            }
        }
    }
    
    /**
     * Mirror of the forward step. Going back from 0 gives -1, which wraps to maxItem (2 with both
     * ads on).
     */
    private void selectPrevious() {
        --this.selectedItem;
        if (this.selectedItem != this.centerIndex) {
            fireHeld = false;
        }
        if (this.selectedItem == this.centerIndex) {
            fireHeld = true;
        }
        if (this.selectedItem < this.minItem) {
            this.selectedItem = this.maxItem;
        }
    }
    
    /**
     * Either ad item stops the car and opens the ad link. The game item during the intro moves to
     * waiting, and otherwise sets the car running.
     */
    private void activateItem() {
        if (this.selectedItem == 0) {
            fireHeld = false;
            this.openAdLink();
        } else if (this.selectedItem == this.centerIndex + 1) {
            fireHeld = false;
            this.openAdLink();
        } else if (showingIntro) {
            showingIntro = false;
            waiting = true;
        } else {
            fireHeld = true;
        }
    }
    
    /**
     * The engine is silenced before handing the link to the platform. A failed request is ignored.
     */
    private void openAdLink() {
        this.pauseSound();
        try {
            this.midlet.platformRequest(AdBanner.bottomAdUrl);
        } catch (Exception e) {
        }
    }
    
    /**
     * Takes the banner image from index 0 of the vector and its link from index 1, and uses them
     * for both bars. A null image falls back to the placeholder and its link. The repaint shows
     * the new banners.
     */
    public final void adsReceived(Vector vector) {
        AdBanner.topAdImage = (Image) vector.elementAt(0);
        AdBanner.topAdUrl = (String) vector.elementAt(1);
        AdBanner.bottomAdImage = (Image) vector.elementAt(0);
        AdBanner.bottomAdUrl = (String) vector.elementAt(1);
        
        if (AdBanner.topAdImage == null) {
            AdBanner.topAdImage = AdBanner.placeholderImage;
            AdBanner.topAdUrl = "http://www.gamestudio.example/";
        }
        
        if (AdBanner.bottomAdImage == null) {
            AdBanner.bottomAdImage = AdBanner.placeholderImage;
            AdBanner.bottomAdUrl = "http://www.gamestudio.example/";
        }
        
        this.repaint();
    }
    
    /**
     * Any error code puts the placeholder on both bars. There is no repaint here, so the change
     * shows on the next paint.
     */
    public final void adsReceivedError(int errorCode) {
        try {
            AdBanner.topAdImage = AdBanner.placeholderImage;
            AdBanner.topAdUrl = "http://www.gamestudio.example/";
            AdBanner.bottomAdImage = AdBanner.placeholderImage;
            AdBanner.bottomAdUrl = "http://www.gamestudio.example/";
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
