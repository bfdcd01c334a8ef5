/*
 * Draws an about screen with title, version and credit text plus a privacy-policy link, and tracks
 * a selection among three positions: the top bar (0), the privacy link (1) and the bottom bar
 * (lastIndex+1, which is 2). Up and down keys move the selection with wrap-around between
 * firstIndex and maxIndex. Fire opens the URL for the current selection through platformRequest,
 * and taps set the selection and then go through handleCommand(-5). The right soft key or a tap on
 * the menu icon sets AdBanner.activeScreen back to mainScreen.
 */
package moving;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class AboutScreen {
	
       private AdBanner canvas;
	
	int screenHeight;
	
	private int screenWidth;
	
       Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	
	/**
	 * Starts on position 1, the privacy link, so firing at once opens ScreenConfig.appUrl.
	 */
	int selectedItem = 1;
	
        private int lastIndex=1;
	
	private int firstIndex;
	
	private int maxIndex;
	
	/**
	 * Flags for whether position 0 and position lastIndex+1 can be reached by keys; the
	 * constructor reads them once to fix the navigation range.
	 */
	private boolean[] itemEnabled ={true,true};
	
	public AboutScreen(AdBanner canvas){
		this.canvas=canvas;
		screenHeight=canvas.getHeight();
		screenWidth=canvas.getWidth();
		
		// With both flags true, firstIndex is 0 and maxIndex is 2, so up and down cycle through 0,
		// 1 and 2.
		if (itemEnabled[0]){
			firstIndex=0;
		}
		else
			firstIndex=1;
		if (itemEnabled[1]) {
			maxIndex = lastIndex + 1 ;
		} else {
			maxIndex = lastIndex ;
		}
	
	}
	
	
	final void drawAbout(Graphics  g){
		
		// The size is reread every frame so the layout follows changes to the canvas size; the
		// bottom text sits one font line plus 5 pixels above the bottom bar.
		screenHeight=canvas.getHeight();
		screenWidth=canvas.getWidth();
		g.setColor(255,255,255);
		g.setFont(font);
		g.drawString("Crazy Monster Driver", screenWidth/2, AdBanner.topBar.getHeight()+5, Graphics.TOP|Graphics.HCENTER);
		g.drawString("Version: 1.0.0", screenWidth/2, AdBanner.topBar.getHeight()+5 + (2*font.getHeight()), Graphics.TOP|Graphics.HCENTER);
		g.drawString("Developed By:", screenWidth/2, AdBanner.topBar.getHeight()+5 + (3*font.getHeight()), Graphics.TOP|Graphics.HCENTER);
		g.drawString("Example Studio", screenWidth/2, AdBanner.topBar.getHeight()+5 + (4*font.getHeight()), Graphics.TOP|Graphics.HCENTER);
		g.setColor(255,255,255);
		g.drawString("Read Privacy policy", screenWidth/2, screenHeight-AdBanner.topBar.getHeight()-(font.getHeight()+5), Graphics.TOP|Graphics.HCENTER);
		
		
		// Shows the selection as a 2-pixel line: yellow under the top bar (raised by barOffset)
		// for 0, yellow above the bottom bar for 2, and otherwise a white underline under the
		// privacy text. Exceptions are swallowed, so a missing bar never stops the menu icon from
		// being drawn.
		try{
		if(AdBanner.topBar!=null&&selectedItem==0){
			g.setColor(246,234,46);
			g.fillRect(0, AdBanner.topBar.getHeight()-AdBanner.barOffset, screenWidth,2);
		}else if(AdBanner.bottomBar!=null&&selectedItem==(lastIndex+1)){
			g.setColor(246,234,46);
			g.fillRect(0, screenHeight-AdBanner.topBar.getHeight()-2+AdBanner.barOffset, screenWidth,2);
			
		}else{
			
			g.fillRect((screenWidth/2)-(font.stringWidth("Read Privacy policy")/2), screenHeight-AdBanner.topBar.getHeight()-5, font.stringWidth("Read Privacy policy"), 2);
		}
		}catch(Exception e){
			
		}
		
		g.drawImage(ImageScaler.menuIcon, screenWidth-ImageScaler.menuIcon.getWidth(), screenHeight-ImageScaler.menuIcon.getHeight(), Graphics.TOP | Graphics.LEFT);
		
	}
	
	protected final void handleCommand(int index) {
		
		// Key codes: -5 fire, -7 right soft key, -2 down, -1 up.
		switch (index) {
		
		case -5: {
			if(selectedItem==0){
				   try {
							canvas.midlet.platformRequest(AdBanner.moreAppsUrl);
						   } catch (Exception e) {
							System.out.println("Add");
						   }
			}else if(selectedItem==1){
				   try {
							canvas.midlet.platformRequest(ScreenConfig.appUrl);
						   } catch (Exception e) {
							System.out.println("Add");
						   }
			}else if(selectedItem==lastIndex+1){
				try {
					canvas.midlet.platformRequest(AdBanner.storeUrl);
				} catch (Exception e) {
					System.out.println("Add");
				}
				
			}
		}
			break;
		case -7: {
			 AdBanner.activeScreen = AdBanner.mainScreen ;
		}
			break;
		case -2: {
			// Worked wrap: from 2, down gives 3, which is above maxIndex 2, so the selection
			// becomes firstIndex 0.
			selectedItem++;
			if(selectedItem>maxIndex){
				selectedItem=firstIndex;
			}
		}
			break;
		case -1: {
			selectedItem--;
			if(selectedItem<firstIndex){
				selectedItem=maxIndex;
			}
		}
		}
	}
         protected final void handlePointer(int x, int y) {

		 // Bottom-bar strip: the full width above the menu icon's top edge, or everything left of
		 // the icon down to the screen bottom. The icon corner itself falls through to the last
		 // branch.
		 if((x > 0 && x < screenWidth) && (y > (screenHeight-AdBanner.topBar.getHeight()) && y < (screenHeight-ImageScaler.menuIcon.getHeight())) || (x > 0 && x < (screenWidth-ImageScaler.menuIcon.getWidth())) && (y > (screenHeight-AdBanner.topBar.getHeight()) && y < screenHeight)){
			selectedItem=lastIndex+1;
	      			handleCommand(-5);
		}else if((y >= (screenHeight - AdBanner.topBar.getHeight()-(font.getHeight()+5)) && y < screenHeight-AdBanner.topBar.getHeight())){
			selectedItem=1;
			handleCommand(-5);
		}else if((x > 0 && x < screenWidth) && (y > 0 && y < AdBanner.topBar.getHeight()) ){
			selectedItem=0;
			 handleCommand(-5);
		}else if(x > (screenWidth-ImageScaler.menuIcon.getWidth()) && (y > (screenHeight-ImageScaler.menuIcon.getHeight()))){
		 AdBanner.activeScreen = AdBanner.mainScreen ;
			} 
	}

}
