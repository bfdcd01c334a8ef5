package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import moving.RacingCanvas;
import moving.ScreenConfig;

public final class Intro
{
  private RacingCanvas game;
  public Sprite sprite;
  public int offset;
  public int positionX;

  public Intro(RacingCanvas canvas)
  {
    this.game = canvas;
    this.offset = 0;
    this.positionX = (this.offset + ScreenConfig.width);
  }

  /**
   * sprite must be assigned before paint() is called.
   */
  public final void paint(Graphics graphics)
  {
    if (this.game.fuelPickupShown)
    {
      this.sprite.setFrame(0);
      this.sprite.setPosition(this.positionX, ScreenConfig.width / 4);
      this.sprite.paint(graphics);
    }
    // Setting the flag here means drawing resumes on the next call after it was cleared.
    this.game.fuelPickupShown = true;
  }
}
