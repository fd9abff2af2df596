/*
 * Turns key presses into single characters for text entry. The constructor picks a mode once: if
 * none of the number keys maps to a game action, the keypad is treated as QWERTY; otherwise it is
 * treated as a phone keypad. checkKeypad sends each press to the matching decoder. The QWERTY path
 * looks the key code up directly, while the numeric path cycles through letters when one digit is
 * pressed repeatedly. A background thread started by the constructor calls checkTime every 50 ms,
 * which copies the pending inputChar into stringInput once 500 ms pass without a numeric press.
 */
package com.rennovel.framework.tools;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/*
 * Canvas chạy một luồng ngầm, giúp chuyển từ các phím bấm thành các ký tự
 */
public class Textbox extends Canvas  implements Runnable {
	public Font intputFont = null;  
	public int fontWidth, fontHeight;
	
	
	/**
	 * lastTime, curIndex and curChar are all -1 when no multi-tap cycle is open, so the next digit
	 * always starts a fresh cycle.
	 */
	private long curTime, lastTime;
	private int curIndex, curChar;
	public char inputChar;
	public boolean Keypad;
	public char stringInput;
	
	/**
	 * Milliseconds of idle time after which checkTime commits the current letter; a repeat press
	 * inside this window advances the cycle instead.
	 */
	private static final long maxTime = 500; 
	
	/**
	 * Letters for each digit in cycle order, ending with the digit itself; keys 7 and 9 have five
	 * entries, and 0 has two.
	 */
	private static final char[] KEY_NUM1_CHARS = { '.', '?', '!', '1' };
	private static final char[] KEY_NUM2_CHARS = { 'a', 'b', 'c', '2' };
	private static final char[] KEY_NUM3_CHARS = { 'd', 'e', 'f', '3' };
	private static final char[] KEY_NUM4_CHARS = { 'g', 'h', 'i', '4' };
	private static final char[] KEY_NUM5_CHARS = { 'j', 'k', 'l', '5' };
	private static final char[] KEY_NUM6_CHARS = { 'm', 'n', 'o', '6' };
	private static final char[] KEY_NUM7_CHARS = { 'p', 'q', 'r', 's', '7' };
	private static final char[] KEY_NUM8_CHARS = { 't', 'u', 'v', '8' };
	private static final char[] KEY_NUM9_CHARS = { 'w', 'x', 'y', 'z', '9' };
	private static final char[] KEY_NUM0_CHARS = { ' ', '0' };
	
	// gọi lệnh trong Canvas - Cho phep nhập kí tự
	public Textbox(){
		// Khởi tạo giá trị
		this.intputFont = Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN, Font.SIZE_SMALL);
		fontHeight = this.intputFont.getHeight();
		fontWidth = 0;
		lastTime = -1;
		curIndex = -1;
		curChar = -1;
		
		//Kiểm tra và xác định các kiểu Keypad
		if (getGameAction(KEY_NUM0) == 0 && getGameAction(KEY_NUM1) == 0
				&& getGameAction(KEY_NUM2) == 0 && getGameAction(KEY_NUM3) == 0
				&& getGameAction(KEY_NUM4) == 0 && getGameAction(KEY_NUM5) == 0
				&& getGameAction(KEY_NUM6) == 0 && getGameAction(KEY_NUM7) == 0 
				&& getGameAction(KEY_NUM8) == 0 && getGameAction(KEY_NUM9) == 0
				) {
			// QWErty keypad
			this.Keypad = false;
			System.out.println("Qwerty Keypad");
		} else {
			// Numeric keypad
			 System.out.println("Numerics Keypad"); 
			Keypad = true;			
		}
		// The thread starts only after the fields are initialised, so the first checkTime sees
		// lastTime = -1.
		Thread t = new Thread(this);
		t.start();
	}
	public void checkKeypad(int key) {
		if(Keypad)
			checkNumericKeypad(key);
		else 
			checkQwertyKeyPad(key);
			
	}
	
	private void checkQwertyKeyPad(int key) {
		// keyname and keycode are parallel arrays of 58 entries each: the key code at index i
		// produces the char at index i, so any edit must keep both arrays aligned.
		char[] keyname  = {'q','w','e','r','t','y','u'
				,'i','o','p','a','s','d','f','g','h','j','k','l','z'
				,'x','c','v','b','n','m',',','.',' ','@','?','\"','('
				,')','1','2','3','*','+','=','4','5','6','#','-','7'
				,'8','9','0',';',':','!','|','|','|','|','|','|'};
		int[] keycode =	{113,119,101,114,116,121,117,
				105,111,112,97,115,100,102,103,104,106,107,
				108,122,120,99,118,98,110,109,44,46,32,64,
				63,34,40,41,49,50,51,42,43,61,52,53,54,35,
				45,55,56,57,48,59,58,33,10,47,-53,-55,-50,-54};
	
		
		// Any code not in the table leaves both inputChar and stringInput at '|'.
		inputChar = '|';
		stringInput = '|';
		for (int i =0 ; i< keycode.length ; i++) {
			if(key == keycode[i]) {
				inputChar = keyname[i];	
				stringInput = inputChar;
				break;
			}
		}
	}
	
	// key là chữ số 0..9; bấm lặp lại cùng phím sẽ xoay vòng các ký tự của phím đó
	private synchronized void checkNumericKeypad(int key) {
		
		// Time of this press; checkTime measures the 500 ms idle window from here.
		lastTime = System.currentTimeMillis();
		
		// A different digit, or the first digit after a reset, commits the letter chosen so far
		// into stringInput and restarts at index 0. The same digit advances one step.
		if (key != curChar) {
			curIndex = 0;
			curChar = key;
			stringInput = inputChar;
		} else {
			curIndex++;
		}

		// Example: three quick presses of 2 give curIndex 0, 1, 2, which select 'a', 'b', 'c'; a
		// fifth press gives 4 % 4 = 0, which selects 'a' again. Values outside 0..9 match no case
		// and leave inputChar unchanged.
		switch (key) {
		case 0:
			curIndex %= KEY_NUM0_CHARS.length;
			inputChar = KEY_NUM0_CHARS[curIndex];
			break;
		case 1:
			curIndex %= KEY_NUM1_CHARS.length;
			inputChar = KEY_NUM1_CHARS[curIndex];
			break;
		case 2:
			curIndex %= KEY_NUM2_CHARS.length;
			inputChar = KEY_NUM2_CHARS[curIndex];
			break;
		case 3:
			curIndex %= KEY_NUM3_CHARS.length;
			inputChar = KEY_NUM3_CHARS[curIndex];
			break;
		case 4:
			curIndex %= KEY_NUM4_CHARS.length;
			inputChar = KEY_NUM4_CHARS[curIndex];
			break;
		case 5:
			curIndex %= KEY_NUM5_CHARS.length;
			inputChar = KEY_NUM5_CHARS[curIndex];
			break;
		case 6:
			curIndex %= KEY_NUM6_CHARS.length;
			inputChar = KEY_NUM6_CHARS[curIndex];
			break;
		case 7:
			curIndex %= KEY_NUM7_CHARS.length;
			inputChar = KEY_NUM7_CHARS[curIndex];
			break;
		case 8:
			curIndex %= KEY_NUM8_CHARS.length;
			inputChar = KEY_NUM8_CHARS[curIndex];
			break;
		case 9:
			curIndex %= KEY_NUM9_CHARS.length;
			inputChar = KEY_NUM9_CHARS[curIndex];
			break;
		}
	}
	/**
	 * Synchronized like checkNumericKeypad, because the polling thread and the key-handling caller
	 * share lastTime, curIndex and curChar.
	 */
	private synchronized void checkTime() {  
		curTime = System.currentTimeMillis();
		// With lastTime at -1 the difference always exceeds 500, so while idle each tick recommits
		// inputChar and keeps the state reset.
		if ((curTime - lastTime) > maxTime) {
			stringInput = this.inputChar;
			lastTime = -1;
			curIndex = -1;
			curChar = -1;
		}
	}
	private int count =0;
	/**
	 * Sleeps 50 ms per pass, so count reaches a multiple of 100 roughly every 5 seconds, and that
	 * is when System.gc is requested. An interrupt only prints the trace, and the loop carries on.
	 */
	public void run() {
		while(true) {
			try {
				Thread.sleep(50);
			}catch(InterruptedException ex) {
				ex.printStackTrace();
			}
			checkTime();
			count++;
			if(count%100 == 0) {
				System.gc();
			}	
		}
	}
	 
	/**
	 * Draws nothing; this canvas is used only to decode keys.
	 */
	protected void paint(Graphics g) {
	}

}
