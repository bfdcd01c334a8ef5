/*
 * Draws a fixed help text, wrapped to the screen width, between yellow bar separators with a menu
 * icon. On screens under 240 pixels tall it clips the text between the bars and auto-scrolls it
 * the same way as the disclaimer screen. Fire, or a tap on either bar, opens AdBanner.storeUrl;
 * the right soft key or a tap on the menu icon returns to AdBanner.mainScreen. wrapText is a
 * static word wrapper that DisclaimerScreen also calls.
 */
package moving;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class HowToScreen {
	
	private AdBanner canvas;
	
	int screenHeight;
	
	private int screenWidth;
	
	private int scrollOffset=0;
	
	/**
	 * A space followed by "!" marks a forced line break for wrapText; the "!" itself is never
	 * drawn.
	 */
	private String helpText ="How to use application : !1. Select start game to  begin. !2. Press 5 key or touch on screen to jump. ";
	
	private String[] helpLines;
	
	private int lineIndex;
	
	private int textY;
	
       private Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	
	public HowToScreen(AdBanner canvas){

		this.canvas=canvas;
		screenHeight=canvas.getHeight();
		screenWidth=canvas.getWidth();
	}
	
	final void drawHelp(Graphics  g){
		screenHeight=canvas.getHeight();
		screenWidth=canvas.getWidth();
		g.setColor(255,255,255);
		helpLines = wrapText(helpText, font, screenWidth);
		if(screenHeight<240){
		// Text starts 5 pixels under the top bar, moved up by scrollOffset.
		textY = AdBanner.topBar.getHeight()+5-scrollOffset;
		lineIndex=0;
		g.setFont(font);
		g.setClip(0, AdBanner.topBar.getHeight()+5, screenWidth, screenHeight-2*AdBanner.topBar.getHeight()-10);
                while (lineIndex < helpLines.length) {
                                                g.drawString(helpLines[lineIndex], 2, textY,0);
                                                textY += font.getHeight();
                                                lineIndex++;
			                        }
                // Same scroll rule as the disclaimer: step 5 while the text overruns the bottom
                // bar, then jump to a negative offset so it re-enters from below.
                if(textY+font.getHeight()>(screenHeight-AdBanner.topBar.getHeight())){
			        scrollOffset+=5;
				 }
				 if(textY+font.getHeight()<(screenHeight-AdBanner.topBar.getHeight())){
					 scrollOffset=-screenHeight+2*(AdBanner.topBar.getHeight()+5);
				}
                g.setClip(0, 0, screenWidth, screenHeight);
		}else{
			textY = AdBanner.topBar.getHeight()+5;
			lineIndex=0;
			g.setFont(font);
			while (lineIndex < helpLines.length) {
                                                g.drawString(helpLines[lineIndex], 2, textY,0);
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

		// Up and down are empty because scrolling needs no input.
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
		
		 // Bottom-bar area excluding the menu-icon corner, then the top bar, then the icon itself.
		 if((x > 0 && x < screenWidth) && (y > (screenHeight-AdBanner.topBar.getHeight()) && y < (screenHeight-ImageScaler.menuIcon.getHeight())) || (x > 0 && x < (screenWidth-ImageScaler.menuIcon.getWidth())) && (y > (screenHeight-AdBanner.topBar.getHeight()) && y < screenHeight)){
		handleCommand(-5);
		 }else if((x > 0 && x < screenWidth) && (y > 0 && y < AdBanner.topBar.getHeight()) ){
			 handleCommand(-5);
		 }else if(x > (screenWidth-ImageScaler.menuIcon.getWidth()) && (y > (screenHeight-ImageScaler.menuIcon.getHeight()))){
		 AdBanner.activeScreen = AdBanner.mainScreen ;
			}

	}

	/** Wraps text into lines that fit maxWidth; a word starting with "!" begins a new line. */
	public static String[] wrapText(String text, Font font, int maxWidth) {
		// Holds the first character of the word after the current one; it keeps its previous value
		// when no lookup is made.
		String nextChar = "";
		String breakMarker = "!";
		Vector lines = new Vector();
		StringBuffer line = new StringBuffer();
		int start = 0;
		int end;
		// Text without spaces becomes a single word covering the whole string.
		if ((end = text.indexOf(' ')) == -1) {
			end = text.length();
		}
		int lineWidth = 0;
		int spaceWidth = font.stringWidth(" ");
		// end is never left at -1 because a missing space is replaced by the text length, so the
		// loop exits only through the break below.
		while (end != -1) {
			String word = text.substring(start, end);
			// Looked up only while at least three characters follow end; for the last words the
			// previous value of nextChar is reused.
			if (end < text.length() - 3) {
				nextChar = text.substring(end + 1, end + 2);
			}
			nextChar.trim();
			int wordWidth = font.stringWidth(word);
			// Worked width with maxWidth 100, a space of 5 and words of 40, 40 and 30: the sum is
			// 40, then 85 (fits), then 120, which overflows.
			lineWidth += wordWidth;
			if (line.length() > 0) {
				lineWidth += spaceWidth;
			}
			// A line is flushed when a word overflows a non-empty line, or when the next word
			// starts with "!". On a break the current word ends the old line; on overflow it
			// starts the new one.
			if (line.length() > 0 && lineWidth > maxWidth || breakMarker.equalsIgnoreCase(nextChar)) {
				if (breakMarker.equalsIgnoreCase(nextChar)) {
					line.append(word);
				}
				lines.addElement(line.toString());
				line.setLength(0);
				if (!breakMarker.equalsIgnoreCase(nextChar)) {
					line.append(word);
				}
				// Recomputed from what is left: 0 after a break, or the carried word's width after
				// an overflow, which is 30 in the example above.
				lineWidth = font.stringWidth(line.toString());
			} else {
				if (line.length() > 0) {
					line.append(' ');
				}
				line.append(word);
			}
			if (end == text.length()) {
				break;
			}
			// skip the break marker as well as the space
			if (breakMarker.equalsIgnoreCase(nextChar)) {
				start = end + 2;
			} else {
				start = end + 1;
			}
			if ((end = text.indexOf(' ', start)) == -1) {
				end = text.length();
			}
		}
		// The last partial line is kept; empty lines are never added at the end.
		if (line.length() > 0) {
			lines.addElement(line.toString());
		}
		String[] result = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}

}
