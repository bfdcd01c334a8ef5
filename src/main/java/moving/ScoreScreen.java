/*
 * Shows the best and current scores centred around mid-screen, with a play-again prompt and a
 * separator above the bottom bar. The right soft key or a tap on the menu icon calls
 * midlet.StartMenuScreen, while fire or a tap on either bar opens AdBanner.storeUrl. The screen
 * size is taken once from ScreenConfig when the object is created, not reread each frame.
 */
package moving;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class ScoreScreen {
	private RacingCanvas canvas;
	
	private Midlet midlet;
	private int screenHeight = ScreenConfig.height;
	private int screenWidth = ScreenConfig.width;
       private Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	private int menuState = 1;
	public ScoreScreen(RacingCanvas canvas_, Midlet midlet){
		canvas=canvas_;
		this.midlet=midlet;
	}
	
	final void drawScore(Graphics g){
		g.setFont(font);
		g.setColor(255,255,255);
		g.drawString("Your Best Score is :", screenWidth/2, (screenHeight/2)-3*font.getHeight(), Graphics.TOP|Graphics.HCENTER);
		// Scores are cast to int, so any fractional part is dropped from the display.
		g.drawString(""+(int)RacingCanvas.bestScore, screenWidth/2, (screenHeight/2)-2*font.getHeight(), Graphics.TOP|Graphics.HCENTER);
		g.drawString("Your Current Score is :", screenWidth/2, (screenHeight/2)-font.getHeight(), Graphics.TOP|Graphics.HCENTER);
		g.drawString(""+(int)RacingCanvas.score, screenWidth/2, screenHeight/2, Graphics.TOP|Graphics.HCENTER);
		g.drawString("Press Back to Play Again", screenWidth/2, screenHeight-AdBanner.topBar.getHeight()-font.getHeight(), Graphics.TOP|Graphics.HCENTER);
		try{
		if(AdBanner.bottomBar!=null){
			g.setColor(246,234,46);
			// The separator follows the canvas's ad offset; exceptions are swallowed, as on the
			// other screens.
			g.fillRect(0, screenHeight-AdBanner.bottomBar.getHeight()-2+canvas.adOffset, screenWidth,2);
		}}catch(Exception e){
			
		}
		
	}
	
	protected final void handleCommand(int index) {
		switch (index) {
		
		case -7: {
			 midlet.StartMenuScreen();
		}
			break;
		case -5: {
			  try {
					canvas.midlet.platformRequest(AdBanner.storeUrl);
				   } catch (Exception e) {
					
				   }
		}
			break;
		
		
		}
	}
	
	protected final void handlePointer(int x, int y) {
		
		 // The menu icon is tested first and returns at once, so the corner it shares with the
		 // bottom bar goes to the menu rather than the store.
		 if((x > (screenWidth-ImageScaler.menuIcon.getWidth())) && (y > (screenHeight-ImageScaler.menuIcon.getHeight()) )){
				
		 midlet.StartMenuScreen();
		 return;
		}
		 if((x > 0 && x < screenWidth) && (y > (screenHeight-AdBanner.topBar.getHeight()) && y < (screenHeight-ImageScaler.menuIcon.getHeight())) || (x > 0 && x < (screenWidth-ImageScaler.menuIcon.getWidth())) && (y > (screenHeight-AdBanner.topBar.getHeight()) && y < screenHeight)){
				
		handleCommand(-5);
		return;
		 }else if((x > 0 && x < screenWidth) && (y > 0 && y < AdBanner.topBar.getHeight()) ){
			 handleCommand(-5);
		}
	}
	
	

}
