/*
 * Draws and moves a single oncoming obstacle for the racing canvas, cycling through ten obstacle
 * sprites one pass at a time. loadSprites must run before paint, because paint uses the sprite
 * fields it fills. Each move shifts both positionX and offset left, and paint draws at their sum,
 * so the drawn x falls 4 pixels per move. Once offset runs past -1000, move restarts the pass at
 * the right edge and advances state to the next sprite. paint also draws an animated arrow while
 * the obstacle is between a quarter of the screen width and the right edge.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import moving.RacingCanvas;
import moving.ScreenConfig;

public final class Obstacle
{
  private RacingCanvas game;
  public Sprite sprite0;
  public Sprite sprite1;
  public Sprite sprite2;
  public Sprite sprite3;
  public Sprite sprite4;
  public Sprite sprite5;
  public Sprite sprite6;
  public Sprite sprite7;
  public Sprite sprite8;
  public Sprite sprite9;
  private Sprite arrowSprite;
  public int offset;
  public int positionX;
  /**
   * Index of the sprite paint draws; move increments it after each pass, and paint sets it back to
   * 0 when it reaches 10.
   */
  private int state = 0;

  public Obstacle(RacingCanvas canvas)
  {
    this.game = canvas;
    this.offset = 0;
    // The first pass starts 1000 pixels out, so its drawn x is 1000 minus 4 per move, unlike later
    // passes, which start at the screen width.
    this.positionX = (this.offset + 1000);
  }

  public final void loadSprites()
  {
    // Each obstacle image is cut into three equal-width frames, and the arrow image below is cut
    // into two.
    this.sprite0 = new Sprite(RacingCanvas.incoming1Image, RacingCanvas.incoming1Image.getWidth() / 3, RacingCanvas.incoming1Image.getHeight());
    this.sprite1 = new Sprite(RacingCanvas.incoming2Image, RacingCanvas.incoming2Image.getWidth() / 3, RacingCanvas.incoming2Image.getHeight());
    this.sprite2 = new Sprite(RacingCanvas.incoming3Image, RacingCanvas.incoming3Image.getWidth() / 3, RacingCanvas.incoming3Image.getHeight());
    this.sprite3 = new Sprite(RacingCanvas.incoming4Image, RacingCanvas.incoming4Image.getWidth() / 3, RacingCanvas.incoming4Image.getHeight());
    this.sprite4 = new Sprite(RacingCanvas.incoming5Image, RacingCanvas.incoming5Image.getWidth() / 3, RacingCanvas.incoming5Image.getHeight());
    this.sprite5 = new Sprite(RacingCanvas.incoming6Image, RacingCanvas.incoming6Image.getWidth() / 3, RacingCanvas.incoming6Image.getHeight());
    this.sprite6 = new Sprite(RacingCanvas.incoming7Image, RacingCanvas.incoming7Image.getWidth() / 3, RacingCanvas.incoming7Image.getHeight());
    this.sprite7 = new Sprite(RacingCanvas.incoming8Image, RacingCanvas.incoming8Image.getWidth() / 3, RacingCanvas.incoming8Image.getHeight());
    this.sprite8 = new Sprite(RacingCanvas.incoming9Image, RacingCanvas.incoming9Image.getWidth() / 3, RacingCanvas.incoming9Image.getHeight());
    this.sprite9 = new Sprite(RacingCanvas.incoming10Image, RacingCanvas.incoming10Image.getWidth() / 3, RacingCanvas.incoming10Image.getHeight());
    this.arrowSprite = new Sprite(this.game.arrowImage, this.game.arrowImage.getWidth() / 2, this.game.arrowImage.getHeight());
  }

  public final void paint(Graphics graphics)
  {
    Sprite sprite = null;

    // States 0 to 3 and 5 are drawn 60 pixels above the bottom less adOffset, while 4 and 6 to 9
    // are drawn 85 pixels above it.
    switch (this.state)
    {
    case 0:
      this.sprite0.setPosition(this.positionX + this.offset, ScreenConfig.height - RacingCanvas.adOffset - 60);
      sprite = this.sprite0;
      sprite.paint(graphics);
      break;
    case 1:
      this.sprite1.setPosition(this.positionX + this.offset, ScreenConfig.height - RacingCanvas.adOffset - 60);
      sprite = this.sprite1;
      sprite.paint(graphics);
      break;
    case 2:
      this.sprite2.setPosition(this.positionX + this.offset, ScreenConfig.height - RacingCanvas.adOffset - 60);
      sprite = this.sprite2;
      sprite.paint(graphics);
      break;
    case 3:
      this.sprite3.setPosition(this.positionX + this.offset, ScreenConfig.height - RacingCanvas.adOffset - 60);
      sprite = this.sprite3;
      sprite.paint(graphics);
      break;
    case 4:
      this.sprite4.setPosition(this.positionX + this.offset, ScreenConfig.height - RacingCanvas.adOffset - 85);
      sprite = this.sprite4;
      sprite.paint(graphics);
      break;
    case 5:
      this.sprite5.setPosition(this.positionX + this.offset, ScreenConfig.height - RacingCanvas.adOffset - 60);
      sprite = this.sprite5;
      sprite.paint(graphics);
      break;
    case 6:
      this.sprite6.setPosition(this.positionX + this.offset, ScreenConfig.height - RacingCanvas.adOffset - 85);
      sprite = this.sprite6;
      sprite.paint(graphics);
      break;
    case 7:
      this.sprite7.setPosition(this.positionX + this.offset, ScreenConfig.height - RacingCanvas.adOffset - 85);
      sprite = this.sprite7;
      sprite.paint(graphics);
      break;
    case 8:
      this.sprite8.setPosition(this.positionX + this.offset, ScreenConfig.height - RacingCanvas.adOffset - 85);
      sprite = this.sprite8;
      sprite.paint(graphics);
      break;
    case 9:
      this.sprite9.setPosition(this.positionX + this.offset, ScreenConfig.height - RacingCanvas.adOffset - 85);
      sprite = this.sprite9;
      sprite.paint(graphics);
      break;
    case 10:
      // Wraps the cycle: nothing is drawn on this call, and the next paint shows sprite0.
      this.state = 0;
    }

    // The indicator is only drawn while the obstacle is approaching on screen
    if ((RacingCanvas.gameOver) || (this.positionX + this.offset <= ScreenConfig.width / 4) || (this.positionX + this.offset >= ScreenConfig.width))
      return;
    // The arrow advances one frame on every qualifying paint at a fixed spot; on a 240-wide screen
    // its x is 24 + 80 = 104.
    this.arrowSprite.nextFrame();
    this.arrowSprite.setPosition(ScreenConfig.width / 10 + ScreenConfig.width / 3, ScreenConfig.height - RacingCanvas.adOffset - 60);
    this.arrowSprite.paint(graphics);
  }

  public final void move()
  {
    System.out.println("move.......");

    // Offset drops by 2 from 0, and at -1000 it still steps to -1002, so a pass lasts 501 moves
    // before the following call resets it.
    if ((this.offset <= 0) && (this.offset >= -1000))
    {
      // Both branches step by 2, so screen width does not change the speed.
      if (ScreenConfig.width <= 240)
      {
        this.offset -= 2;
        this.positionX -= 2;
      } else {
        this.offset -= 2;
        this.positionX -= 2;
      }
    }
    else
    {
      // With offset 0 and positionX at the width, the next sprite is drawn at x = width, for
      // example 240, and then moves to 236 after one move.
      this.offset = 0;
      this.state += 1;
      this.positionX = ScreenConfig.width;
    }
  }
}
