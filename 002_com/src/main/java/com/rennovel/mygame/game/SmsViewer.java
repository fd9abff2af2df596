/*
 * Draws a full-screen message screen chosen by state and passes SMS sending to SmsSendTask. States
 * 0 to 3 clear the screen to white and center one black line at mid-height. States 0, 2 and 3 also
 * draw softkey labels in the bottom corners. Other states draw nothing. The static accessor a lets
 * code in this package reach the owning TestGame.
 */
package com.rennovel.mygame.game;

import javax.microedition.lcdui.Graphics;

public class SmsViewer {
	private int width;
	private int height;
	private TestGame game;
	private String text;
	private int state;
	private SmsSendTask sender;
	
	public SmsViewer(int w, int h, TestGame game) {
		state = 0;
		width = w;
		height = h;
		this.game = game;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}
	
	/**
	 * Creates a new SmsSendTask on every call and passes this viewer to it.
	 */
	public void sendMessage(String number, String text) {
		sender = new SmsSendTask(this);
		sender.runSend(number, text);
	}

	/**
	 * Static and package-private so that code in this package can read the private game field.
	 */
	static TestGame a(SmsViewer viewer) {
		return viewer.game;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void paint(Graphics g) {
		switch (state) {
		case 0: {
			g.setColor(0xffffffff);
			g.fillRect(0, 0, width, height);
			g.setColor(0xff000000);
			
			text = "Nh\u1eafn tin \u0111\u1ec3 ti\u1ebfp t\u1ee5c ch\u01a1i";
			// Centering example: a 240-wide screen and 140-pixel text give x = (240 - 140) / 2 =
			// 50. Anchor 0 acts as TOP|LEFT, so y is the top of the text.
			g.drawString(text, (width - g.getFont().stringWidth(text)) / 2, 
					height / 2, 0);
			
			text = "\u0110\u1ed3ng \u00fd";
			g.drawString(text, 0, 
					height - 20, 0);
			
			text = "Tho\u00e1t";
			// The right label ends 10 pixels in from the right edge, and both labels sit 20 pixels
			// above the bottom.
			g.drawString(text, width - g.getFont().stringWidth(text) - 10, 
					height - 20, 0);
			
			break;
		}
		case 1: {
			g.setColor(0xffffffff);
			g.fillRect(0, 0, width, height);
			g.setColor(0xff000000);
			
			text = "\u0110ang g\u1eedi tin ...";
			g.drawString(text, (width - g.getFont().stringWidth(text)) / 2, 
					height / 2, 0);
			
			break;
		}
		case 2: {
			g.setColor(0xffffffff);
			g.fillRect(0, 0, width, height);
			g.setColor(0xff000000);
			
			text = "Nh\u1eafn tin th\u00e0nh c\u00f4ng";
			g.drawString(text, (width - g.getFont().stringWidth(text)) / 2, 
					height / 2, 0);
			
			text = "Ti\u1ebfp t\u1ee5c ch\u01a1i";
			g.drawString(text, 0, 
					height - 20, 0);
			
			text = "Tho\u00e1t";
			g.drawString(text, width - g.getFont().stringWidth(text) - 10, 
					height - 20, 0);
			
			break;
		}
		case 3: {
			g.setColor(0xffffffff);
			g.fillRect(0, 0, width, height);
			g.setColor(0xff000000);
			
			text = "Nh\u1eafn tin kh\u00f4ng th\u00e0nh c\u00f4ng";
			g.drawString(text, (width - g.getFont().stringWidth(text)) / 2, 
					height / 2, 0);
			
			text = "Nh\u1eafn l\u1ea1i";
			g.drawString(text, 0, 
					height - 20, 0);
			
			text = "Tho\u00e1t";
			g.drawString(text, width - g.getFont().stringWidth(text) - 10, 
					height - 20, 0);
			
			break;
		}
		}
	}
}
