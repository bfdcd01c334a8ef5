package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import moving.RacingCanvas;
import moving.ScreenConfig;

/**
 * The player's car. Its x is fixed; its y is the canvas's carY, which refreshFrame lifts
 * while the car jumps and tick sets back on the road once it no longer rises.
 */
public final class SpriteAnimator
{
  private RacingCanvas game;
  public Sprite runSprite;
  public Sprite idleSprite;
  public Sprite jumpSprite;
  /** Timer ticks of the current animation; the frame changes every FRAME_TICKS of them. */
  private int animationTicks = 0;
  private static final int FRAME_TICKS = 10;

  public SpriteAnimator(RacingCanvas canvas)
  {
    this.game = canvas;
  }

  /** car1 and car3 are 4-frame strips, car2 a 3-frame strip. */
  public final void initSprites()
  {
    // Frame width is the strip width divided by its frame count, so each image's width must divide
    // evenly by that count.
    this.runSprite = new Sprite(RacingCanvas.car1Image, RacingCanvas.car1Image.getWidth() / 4, RacingCanvas.car1Image.getHeight());
    this.idleSprite = new Sprite(RacingCanvas.car2Image, RacingCanvas.car2Image.getWidth() / 3, RacingCanvas.car2Image.getHeight());
    this.jumpSprite = new Sprite(RacingCanvas.car3Image, RacingCanvas.car3Image.getWidth() / 4, RacingCanvas.car3Image.getHeight());
  }

  public final void stopAnimation()
  {
    // The next animation starts from frame 0.
    this.animationTicks = 0;
  }

  private boolean inAir()
  {
    // The road is at y 160, half of ScreenConfig.width. Any smaller y counts as in the air.
    return this.game.carY < ScreenConfig.width / 2;
  }

  /**
   * Rising and hovering at the top are the jump's phases; once neither runs, the car is back on
   * the road. The car animates while the race runs.
   */
  public final void tick()
  {
    if (!this.game.rising && !this.game.hovering)
    {
      // Snaps the car back onto the road at y 160.
      this.game.carY = ScreenConfig.width / 2;
    }
    // The animation only advances while fire is held and the race is not waiting.
    if (RacingCanvas.fireHeld && !RacingCanvas.waiting)
    {
      this.animationTicks++;
    }
  }

  /** All three sprites stand at the car's position; the one that fits is drawn. */
  public final void paint(Graphics graphics)
  {
    // x is 32 on the 320 px layout.
    int x = ScreenConfig.width / 10;
    this.runSprite.setPosition(x, this.game.carY);
    this.idleSprite.setPosition(x, this.game.carY);
    this.jumpSprite.setPosition(x, this.game.carY);
    Sprite sprite = this.idleSprite;
    if (inAir())
      sprite = this.jumpSprite;
    else if (RacingCanvas.fireHeld && !RacingCanvas.gameOver)
      sprite = this.runSprite;
    // Only the car drawn takes part in RacingCanvas's collision checks: the other two are hidden.
    this.runSprite.setVisible(sprite == this.runSprite);
    this.idleSprite.setVisible(sprite == this.idleSprite);
    this.jumpSprite.setVisible(sprite == this.jumpSprite);
    // The animation frame is set for drawing only: MicroEmulator 2.0.4's pixel-level
    // collidesWith, which RacingCanvas calls after this, fails on any frame but 0.
    sprite.setFrame(this.animationTicks / FRAME_TICKS % sprite.getRawFrameCount());
    sprite.paint(graphics);
    sprite.setFrame(0);
  }
}
