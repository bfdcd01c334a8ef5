/*
 * Runs one game tick each time the timer fires. It advances the player car, and while fire is held
 * and the game is not waiting it scrolls the fuel pickup, obstacles and backdrop, then requests a
 * repaint. phaseTicks counts both the 200-tick ready wait, which resumes play and sound, and the
 * 200-tick game-over delay, which switches to the ad or score state. A separate 100-tick counter
 * ends a jump, and every 50 ticks stopRequested is set.
 */
package moving;

import java.util.TimerTask;

import unnamed.Intro;
import unnamed.Obstacle;

final class GameTimerTask extends TimerTask {
	private RacingCanvas game;
	private int   phaseTicks;  
  private  int readyTicks ;
	private  int waitTicks;
        private int frameCounter;
	private int hintTicks  ;
	public GameTimerTask(RacingCanvas game) {
		this.game = game;
		readyTicks = 200;
		waitTicks =200;
	}

	public final void run() {
		
		game.playerCar.tick();
		Intro pickup=game.fuelPickup;
		if((RacingCanvas.fireHeld) && !(RacingCanvas.waiting)){
			System.out.println("move.......");
			// The pickup moves 2 pixels left per tick while its offset is in -4000..0. Starting
			// from 0 it reaches -4000 after 2000 ticks, goes to -4002 on the next tick, and on the
			// tick after that is reset to offset 0 at the right screen edge.
			if((pickup.offset <=0)&&(pickup.offset >=-4000)){
				// Both width branches move the pickup by the same amount.
				if(ScreenConfig.width<=240){
					pickup.offset -=2;
					pickup.positionX-=2;
				}else{
					
					pickup.offset-=2;
					pickup.positionX-=2;
				}
			}else{
				pickup.offset = 0 ;
				pickup.positionX=ScreenConfig.width;
			}
		}
		Obstacle obs=game.obstacles;
		if((RacingCanvas.fireHeld) && !(RacingCanvas.waiting)){
			obs.move();
			
			obs.sprite0.nextFrame();
			obs.sprite1.nextFrame();
			obs.sprite2.nextFrame();
			obs.sprite3.nextFrame();
			obs.sprite4.nextFrame();
			obs.sprite5.nextFrame();
			obs.sprite6.nextFrame();
			obs.sprite7.nextFrame();
			obs.sprite8.nextFrame();
			obs.sprite9.nextFrame();
		
		}
		if((RacingCanvas.fireHeld) && !(RacingCanvas.waiting)){
			game.backdrop.move();
			game.backdrop.tick();
		}
		// Pause the sound while waiting, after game over, or in these screen states
		if (RacingCanvas.waiting || RacingCanvas.gameOver || RacingCanvas.gameState==RacingCanvas.STATE_AD|| RacingCanvas.gameState==RacingCanvas.STATE_SCORE) {			
			game.pauseSound();
		}
        // Every 50th tick sets stopRequested and restarts the count.
        frameCounter++;
        if(frameCounter==50){
        	game.stopRequested=true;
        	frameCounter=0;
        }
		// The jump ends after 100 ticks.
		if (game.jumpActive){
			hintTicks++;
			if(hintTicks==100){				
				game.jumpActive = false;			
				game.jumping = false;	
				hintTicks=0;
			}
					
		}
		game.refreshFrame();
		// After 200 waiting ticks play resumes: fire is forced on, the selection is set to 1 and
		// sound resumes.
		if ((RacingCanvas.waiting)) {
			System.out.println("ready");
			phaseTicks++;
			if(phaseTicks==readyTicks)			
			{
				phaseTicks = 0;			
				RacingCanvas.waiting =false;
				game.selectedItem = 1;
				RacingCanvas.fireHeld=true;
				 game.resumeSound();
			}
		}
		// Fire is cleared on every game-over tick, so the scrolling blocks above stay idle during
		// the delay.
		if ((RacingCanvas.gameOver)) {			
			RacingCanvas.fireHeld=false;
			phaseTicks++;
			if(phaseTicks==waitTicks)			
			{
				// After game over the ad screen is shown only if an ad image is loaded; otherwise
				// the score screen is.
				if(FullScreenAd.adImage!=null){
					RacingCanvas.gameState=RacingCanvas.STATE_AD;
				}else{
					game.enterScoreState();
				}
				
				phaseTicks = 0;
				
			}
		}
	}
}
