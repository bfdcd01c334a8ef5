/*
 * Renders a fixed disclaimer paragraph, wrapped to the screen width by HowToScreen.wrapText, with
 * yellow separators near both bars and a menu icon. On screens under 240 pixels tall the text is
 * clipped to the area between the bars and scrolls by itself. Each frame raises scrollOffset by 5
 * while the last line is below the bottom bar, then sets it negative so the text comes back in
 * from below. Fire, or a tap on either bar, opens AdBanner.storeUrl; the right soft key or a tap
 * on the menu icon returns to AdBanner.mainScreen.
 */
package moving;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class DisclaimerScreen {
	
	private AdBanner canvas;
	
	int screenHeight;
	
	private int screenWidth;
	
	private int scrollOffset=0;
	
	private String disclaimerText ="This app is for fun and entertainment purpose only. The results are for entertainment purposes only, and as such, they come with no guarantee of accuracy or usability of the information and advice contained within.";
	
	private String[] disclaimerLines;
	
	private int lineIndex;
	
	private int textY;
	
       private Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	
	public DisclaimerScreen(AdBanner canvas){
		this.canvas=canvas;
		screenHeight=canvas.getHeight();
		screenWidth=canvas.getWidth();
		// Scrolling starts from the banner offset rather than from 0.
		scrollOffset=AdBanner.barOffset;
	}
	
	final void drawDisclaimer(Graphics g){
		screenHeight=canvas.getHeight();
		screenWidth=canvas.getWidth();
		g.setColor(255,255,255);
		
		// Rewrapped every frame, so a change in width takes effect at once.
		disclaimerLines = HowToScreen.wrapText(disclaimerText, font, screenWidth);
		if(screenHeight<240){
		// A larger scrollOffset moves the first line up; a negative one pushes it below the top of
		// the clip.
		textY = AdBanner.topBar.getHeight()+5-scrollOffset;
		lineIndex=0;
		g.setFont(font);
		// The clip height removes two top-bar heights and two 5-pixel margins, which keeps text
		// out of both bars.
		g.setClip(0, AdBanner.topBar.getHeight()+5, screenWidth, screenHeight-2*AdBanner.topBar.getHeight()-10);
                while (lineIndex < disclaimerLines.length) {
                                                g.drawString(disclaimerLines[lineIndex], 2, textY,0);
                                                textY += font.getHeight();
                                                lineIndex++;
			                        }
                // Worked example with height 220 and bars of 30: the limit is 190. The offset
                // grows by 5 per frame while the line after the last line passes 190. Once it ends
                // above 190, the offset becomes -220+70 = -150, so the next frame starts the text
                // at 35+150 = 185, near the bottom.
                if(textY+font.getHeight()>(screenHeight-AdBanner.topBar.getHeight())){
			        scrollOffset+=5;
				 }
				 if(textY+font.getHeight()<(screenHeight-AdBanner.topBar.getHeight())){
					 scrollOffset=-screenHeight+2*(AdBanner.topBar.getHeight()+5);
				}
                // The full clip is restored so the separators and icon outside the text area still
                // draw.
                g.setClip(0, 0, screenWidth, screenHeight);
		}else{
			textY = AdBanner.topBar.getHeight()+5;
			lineIndex=0;
			g.setFont(font);
			while (lineIndex < disclaimerLines.length) {
                                                g.drawString(disclaimerLines[lineIndex], 2, textY,0);
                                                textY += font.getHeight();
                                                lineIndex++;
			                        }
			
		}
		try{
		if(AdBanner.topBar!=null){
			g.setColor(246,234,46);
			g.fillRect(0, AdBanner.topBar.getHeight()-AdBanner.barOffset, screenWidth,2);
		}
		if(AdBanner.bottomBar!=null){
			g.setColor(246,234,46);
			g.fillRect(0, screenHeight-AdBanner.bottomBar.getHeight()-2+AdBanner.barOffset, screenWidth,2);
			
		}
		}catch(Exception e){
			
		}
		g.drawImage(ImageScaler.menuIcon, screenWidth-ImageScaler.menuIcon.getWidth(), screenHeight-ImageScaler.menuIcon.getHeight(), Graphics.TOP | Graphics.LEFT);
	}
	
	
	/* ================= Input Handling ================= */
	protected final void handleCommand(int index) {

		// Up and down do nothing here because scrolling is automatic.
		switch (index) {

		
		case -5: {
                      try {
                                        canvas.midlet.platformRequest(AdBanner.storeUrl);
                                       } catch (Exception e) {
                                        System.out.println("Add");
                                       }
		}
			break;
		case -1: {
			
		}
			break;
		case -2: {
			
		}
			break;
		case -7: {
			 AdBanner.activeScreen = AdBanner.mainScreen ;
		}
			break;

		}
	}
	protected final void handlePointer(int x, int y) {
		
		 // Same bottom-bar and top-bar hit areas as the other screens; both open the store URL.
		 if((x > 0 && x < screenWidth) && (y > (screenHeight-AdBanner.topBar.getHeight()) && y < (screenHeight-ImageScaler.menuIcon.getHeight())) || (x > 0 && x < (screenWidth-ImageScaler.menuIcon.getWidth())) && (y > (screenHeight-AdBanner.topBar.getHeight()) && y < screenHeight)){
		handleCommand(-5);
		 }else if((x > 0 && x < screenWidth) && (y > 0 && y < AdBanner.topBar.getHeight()) ){
			 handleCommand(-5);
		 }else if(x > (screenWidth-ImageScaler.menuIcon.getWidth()) && (y > (screenHeight-ImageScaler.menuIcon.getHeight()))){
		 AdBanner.activeScreen = AdBanner.mainScreen ;
			}

	}

}
