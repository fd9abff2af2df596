/*
 * Turns key codes into characters, either by multi-tap on a numeric keypad or by direct lookup on
 * a QWERTY keypad. checkKeypad sets inputChar on each press, and stringInput holds the character
 * committed before the current cycle. A thread started in the constructor polls every 50 ms. After
 * 500 ms without a press it ends the cycle, so the next press starts fresh. Both methods
 * synchronize on this object because they share the press-tracking fields.
 */
package com.rennovel.framework.tools;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class Textbox extends Canvas implements Runnable{
	public Font intputFont = null;
	public int fontWidth;
	public int fontHeight;
	/*** The current system time */
	private long now;

	/*** Time of the last key press */
	private long lastPress;

	/*** Number of times a key has been pressed */
	private int pressCount;

	/*** Last key pressed */
	private int lastKey;
	
	public char inputChar;
	
	public boolean Keypad;
	public char stringInput;

	private static final char key1Chars[] = { '.', '?', '!', '1' };

	private static final char key2Chars[] = { 'a', 'b', 'c', '2' };

	private static final char key3Chars[] = { 'd', 'e', 'f', '3' };

	private static final char key4Chars[] = { 'g', 'h', 'i', '4' };

	private static final char key5Chars[] = { 'j', 'k', 'l', '5' };

	private static final char key6Chars[] = { 'm', 'n', 'o', '6' };

	private static final char key7Chars[] = { 'p', 'q', 'r', 's', '7' };

	private static final char key8Chars[] = { 't', 'u', 'v', '8' };

	private static final char key9Chars[] = { 'w', 'x', 'y', 'z', '9' };

	private static final char key0Chars[] = { ' ', '0' };
	public Textbox()
	{

		intputFont = Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL);
		fontHeight = intputFont.getHeight();
		fontWidth = 0;
		lastPress = -1;
		pressCount = -1;
		lastKey = -1;
		// The keypad type is chosen from game actions. If any digit key maps to a game action, the
		// keypad is treated as numeric; otherwise it is treated as QWERTY.
		if(getGameAction(Canvas.KEY_NUM0) != 0 || getGameAction(Canvas.KEY_NUM1) != 0 ||
				getGameAction(Canvas.KEY_NUM2) != 0 || getGameAction(Canvas.KEY_NUM3) != 0 ||
				getGameAction(Canvas.KEY_NUM4) != 0 || getGameAction(Canvas.KEY_NUM5) != 0 ||
				getGameAction(Canvas.KEY_NUM6) != 0 || getGameAction(Canvas.KEY_NUM7) != 0 ||
				getGameAction(Canvas.KEY_NUM8) != 0 || getGameAction(Canvas.KEY_NUM9) != 0)
		{
			
			System.out.println("Numerics Keypad");
			Keypad = true;
		}
		else
		{
			System.out.println("Qwerty Keypad");
			Keypad = false;
		}
		Thread thread = new Thread(this);
		thread.start();
    
	}
	/**
	 * On the keypad path, k should be a digit from 0 to 9. Any other value still updates the
	 * press-tracking fields but leaves inputChar unchanged.
	 */
	public synchronized void checkKeypad(int k) {
		if (Keypad) {
			int myLastKey = k;
			lastPress = System.currentTimeMillis();

			// A different key starts a new character cycle
			if (myLastKey != lastKey) {
				pressCount = 0;
				lastKey = myLastKey;
				// Switching keys commits the character from the previous cycle into stringInput
				// before the new cycle begins.
				stringInput = inputChar;
			} else {
				++pressCount;
			}

			/*** Determine the correct character to return */
			switch (myLastKey) {
			case 0:
				// pressCount wraps at the length of the key's list. Pressing 2 five times in a row
				// gives a, b, c, 2, then a again.
				pressCount %= key0Chars.length;
				inputChar = key0Chars[pressCount];
				break;

			case 1:
				pressCount %= key1Chars.length;
				inputChar = key1Chars[pressCount];
				break;

			case 2:
				pressCount %= key2Chars.length;
				inputChar = key2Chars[pressCount];
				break;

			case 3:
				pressCount %= key3Chars.length;
				inputChar = key3Chars[pressCount];
				break;

			case 4:
				pressCount %= key4Chars.length;
				inputChar = key4Chars[pressCount];
				break;

			case 5:
				pressCount %= key5Chars.length;
				inputChar = key5Chars[pressCount];
				break;

			case 6:
				pressCount %= key6Chars.length;
				inputChar = key6Chars[pressCount];
				break;

			case 7:
				pressCount %= key7Chars.length;
				inputChar = key7Chars[pressCount];
				break;

			case 8:
				pressCount %= key8Chars.length;
				inputChar = key8Chars[pressCount];
				break;

			case 9:
				pressCount %= key9Chars.length;
				inputChar = key9Chars[pressCount];
				break;
			}
		} else {
			int keyCode = k;
			// The key code is looked up in Qwerty_Code, and the character at the same index in
			// Qwerty is used, so both arrays must keep the same length and order.
			char[] Qwerty = { 
					'q', 'w', 'e', 'r', 't', 'y', 'u', 'i',
					'o', 'p', 'a', 's', 'd', 'f', 'g', 'h', 
					'j', 'k', 'l', 'z', 'x', 'c', 'v', 'b', 
					'n', 'm', ',', '.', ' ', '@', '?', '"', 
					'(', ')', '1', '2', '3', '*', '+', '=',
					'4', '5', '6', '#', '-', '7', '8', '9',
					'0', ';', ':', '!', '|', '|', '|', '|',
					'|', '|'
			};
			// Key codes matching the characters above
			int[] Qwerty_Code = { 'q', 'w', 'e', 'r', 't', 'y', 'u', 'i',
					'o', 'p', 'a', 's', 'd', 'f', 'g', 'h', 
					'j', 'k', 'l', 'z', 'x', 'c', 'v', 'b', 
					'n', 'm', ',', '.', ' ', '@', '?', '\"', 
					'(', ')', '1', '2', '3', '*', '+', '=',
					'4', '5', '6', '#', '-', '7', '8', '9',
					'0', ';', ':', '!', '\n', '/',  -53, -55, 
					-50, -54};
			// A code with no match leaves both fields as '|'. A matched key commits at once, with
			// no multi-tap cycle.
			inputChar = '|';
			stringInput = '|';
			for (int i = 0; i < Qwerty_Code.length; i++) {
				if (keyCode == Qwerty_Code[i]) {
					inputChar = Qwerty[i];
					stringInput = inputChar;
					break;
				}
			}
		}
	}
	private int ticks = 0;
	public void run() {
		while (true) {

			try {
				Thread.sleep(50);

			} catch (InterruptedException ie) {
				ie.printStackTrace();
			}
			synchronized (this) {
			now = System.currentTimeMillis();
			// Last button pressed more than half a second ago?
			if ((now - lastPress) > 500) {
				// Reset
				stringInput = inputChar;
				// With lastKey at -1, the next press counts as a new key even if it repeats the
				// last one, so it starts at index 0.
				lastPress = -1;
				pressCount = -1;
				lastKey = -1;
			}
			}
			// A garbage collection is requested every 100 polls, roughly every 5 seconds.
			ticks++;
			if (ticks%100 == 0)
				Runtime.getRuntime().gc();
		}
	}
	protected void paint(Graphics g){
		
	}

}
