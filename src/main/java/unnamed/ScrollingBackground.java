package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import moving.RacingCanvas;
import moving.ScreenConfig;

/**
 * The scrolling scene behind the race: the sky with the road scene over it, drawn twice side by
 * side so that it wraps without a seam. Each full loop of the scene burns one unit of fuel.
 */
public final class ScrollingBackground
{
  public Sprite bgSpriteA;
  public Sprite bgSpriteB;
  /** The fuel: 5 is a full tank, below 0 the tank is empty. */
  public int loopsLeft;
  /**
   * Distance scrolled in the current loop, in half pixels: the scene moves 1 px every 2 ticks, so
   * a full tank (six loops) lasts 3840 ticks, longer than the 2000 between two fuel pickups.
   */
  private int distance;

  public ScrollingBackground(RacingCanvas canvas)
  {
    reset();
  }

  /** A new round: the scene at its start and a full tank. */
  public final void reset()
  {
    this.distance = 0;
    this.loopsLeft = 5;
  }

  public final void move()
  {
    this.distance += 1;
  }

  /** Wraps the scene once it has scrolled a full screen width, burning one unit of fuel. */
  public final void tick()
  {
    // 640 half pixels is one 320 px screen width. Subtracting keeps any remainder for the next
    // loop.
    if (this.distance >= 2 * ScreenConfig.width)
    {
      this.distance -= 2 * ScreenConfig.width;
      // From 5, the sixth wrap brings loopsLeft to -1, the empty tank.
      this.loopsLeft -= 1;
    }
  }

  public final void paint(Graphics graphics)
  {
    // x runs from 0 to -319. The second copy at x + 320 covers the strip the first leaves bare.
    int x = -this.distance / 2;
    // B is painted first, so A lies over it.
    this.bgSpriteB.setPosition(x, 0);
    this.bgSpriteB.paint(graphics);
    this.bgSpriteB.setPosition(x + ScreenConfig.width, 0);
    this.bgSpriteB.paint(graphics);
    this.bgSpriteA.setPosition(x, 0);
    this.bgSpriteA.paint(graphics);
    this.bgSpriteA.setPosition(x + ScreenConfig.width, 0);
    this.bgSpriteA.paint(graphics);
  }
}
