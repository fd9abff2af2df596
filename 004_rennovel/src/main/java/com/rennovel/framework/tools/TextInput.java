/*
 * Keeps three text fields (username, password and repassword) in static state and turns key codes
 * into edits at each field's cursor. selectKey filters the code, sets the multi-tap timeout, maps
 * the type to a field and calls that field's select routine. With keyPad true, that routine either
 * inserts the first character of the key's row or, when the same key returns within the timeout,
 * swaps the character just typed for the next one in the row; with keyPad false it inserts the
 * character the parallel QWERTY tables give for the code. The two password routines also copy each
 * character into a mask string, which drawPass and drawRePass turn to stars after three calls,
 * counting in the time field that selectKey zeroes. Each draw method scrolls or trims its field to
 * the box width and leaves the caret x in a public dx field.
 */
package com.rennovel.framework.tools;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Every field and working method is static, so all callers share one set of fields; paint draws
 * nothing.
 */
public final class TextInput extends Canvas{
    /**
     * Set on the Graphics by drawText only.
     */
    private static Font fontMedium = Font.getFont(Font.FACE_SYSTEM ,Font.STYLE_PLAIN ,Font.SIZE_SMALL);
    /**
     * Time of the latest accepted press in milliseconds; every press rewrites it, so a multi-tap
     * window is measured from the previous tap, not from the first tap on that key.
     */
    private static long ltimer;
    //key mapping
	private static char keyCodesLowCase[][] = {
		{' ', '0'},
		{'.', ',', ';', '?', '1', '!', '\'', ':', ')', '(', '"', '>', '<', '*'},
		{'a', 'b', 'c', '2'},
		{'d', 'e', 'f', '3'},
		{'g', 'h', 'i', '4'},
		{'j', 'k', 'l', '5'},
		{'m', 'n', 'o', '6'},
		{'p', 'q', 'r', 's', '7'},
		{'t', 'u', 'v', '8'},
		{'w', 'x', 'y', 'z', '9'}
	};
    /**
     * Row n holds the characters key 'n' steps through, with the digit last except in the
     * lower-case row 1, where it is fifth; here row 1 has 8 entries against 14 in the lower-case
     * table, so the same number of quick taps on '1' can give different characters in the two
     * cases.
     */
    private static char keyCodesUpCase[][] = {
		{' ', '0'},
		{'.', ',', '?', '!', '\'', '"', ')', '1'},
		{'A', 'B', 'C', '2'},
		{'D', 'E', 'F', '3'},
		{'G', 'H', 'I', '4'},
		{'J', 'K', 'L', '5'},
		{'M', 'N', 'O', '6'},
		{'P', 'Q', 'R', 'S', '7'},
		{'T', 'U', 'V', '8'},
		{'W', 'X', 'Y', 'Z', '9'}
	};
    /**
     * Parallel to keyCodeQwerty: a press with code keyCodeQwerty[i] types keyNameQwerty[i]. Both
     * arrays have 58 entries and no code repeats, so each lookup loop below adds at most one
     * character, and a code not listed adds none.
     */
    private static char keyNameQwerty[] = {
        'q', 'w', 'e', 'r', 't', 'y','u'
        , 'i', 'o', 'p', 'a', 's', 'd'
        , 'f', 'g', 'h', 'j', 'k', 'l','z','x','c','v','b','n','m',',','.',' ','@','?','"','(',')'
        ,'1','2','3','*','+','=','4','5','6','#','-','7','8','9','0',';',':','!','|','|','|','|','|','|'
    }; 
    private static int keyCodeQwerty[] = {
        113,119,101,114,116,121,117,
        105,111,112,97,115,100,
        102,103,104,106,107,108,122,
        120,99,118,98,110,109,44,46,32,64
        ,63,34,40,41,49,50,51,42,43,61,52,53,54,35
        ,45,55,56,57,48,59,58,33,10,47,-53,-55,-50,-54
    }; 

    private static String username = "";
    private static String password = "";
    /**
     * Display form of password, kept the same length as it: selectPass stores each new character
     * in clear and drawPass later rewrites every position as '*'.
     */
    private static String passMask = ""; 
    private static String repassword = "";
    /**
     * Same role for repassword, filled by selectRePass and masked by drawRePass; setMask does not
     * touch it.
     */
    private static String repassMask = ""; 
    /**
     * Cursor positions, counted as the number of characters before the insertion point and kept
     * between 0 and the field length; as bytes they hold at most 127.
     */
    public static byte pointerUser = 0;
    public static byte pointerPass = 0;
    private static byte pointerRePass = 0;
	public static int model = 1;
    /**
     * Caret x positions written by the draw methods on every call and left for callers to read;
     * setUsername and setPassword can also set them.
     */
    public static int dxUsername;
	public static int dxPassword;
	public static int dxRepassword;
    /**
     * Code of the previous press, or -1 when there is none or the field just changed; only a match
     * with the new key can lead to cycling.
     */
    private static int lastKey = -1;
    /**
     * Field of the previous press, with UPPER_TYPE folded into LOWER_TYPE.
     */
    private static int lastType = -1;
    /**
     * Position in the current key's row, shared by all fields; keyChar reads it, so the select
     * routines set it before each call to keyChar.
     */
    private static int index;
    /**
     * Milliseconds a repeat of the same key may take and still cycle; selectKey sets it on every
     * press.
     */
    private static int keypressTimeout = 1000;
    public static final byte LOWER_TYPE = 0;
    public static final byte UPPER_TYPE = 1;
    public static final byte PASSWORD_TYPE = 2;
    public static final byte REPASSWORD_TYPE = 3;
	/**
	 * Draw calls since the last key press: selectKey sets it to 0, and drawPass and drawRePass
	 * both add 1 and mask at 3, so drawing both fields in one pass moves it twice.
	 */
	private static int time = 0;
    
	/**
	 * True for multi-tap over the digit tables, where key - 48 picks the row, so the code must be
	 * '0' to '9'; false for direct QWERTY lookup.
	 */
	public static boolean keyPad = true;

    public static String getUserName(){
        return username;
    }
    public static String getPassword(){
        return password;
    }
    public static String getRePassword(){
        return repassword;
    }
    /**
     * poiterUser is taken as given, so it must lie between 0 and user.length() for the substrings
     * in the select and delete routines to work.
     */
    public static void setUsername(String user,int dxUser,byte poiterUser){
        username = user;
        dxUsername = dxUser;
        pointerUser = poiterUser;
    }
    /**
     * The mask is rebuilt as all stars, so a restored password never shows a clear character.
     */
    public static void setPassword(String pass,int dxPass,byte poiterPass){
        password = pass;
        setMask(password);//save mask
        dxPassword = dxPass;
        pointerPass = poiterPass;
    }
	/**
	 * Builds only passMask, one '*' per character: "abc" gives "***".
	 */
	public static void setMask(String password)
	{
		passMask = "";
		for(int i =0 ;i<password.length();i++)
		{
			passMask += "*";
		}
	}
    /**
     * Draws username so it fits in width and records in dxUsername the x just after the last drawn
     * character. Example with x = 10 and width = 100: a name 50 px wide fits because 50 + 10 <=
     * 100, so it is drawn whole at x + 5 and dxUsername = 10 + 7 + 50 = 67.
     */
    public static void drawText(Graphics g, int x, int y, int width, int height, int color){
        g.setColor(color);
        g.setFont(fontMedium);
        String str = "";
		if(Designer.stringWidth(username)+10 > width){
			// draw one part of the string
			if(Designer.stringWidth(username,0,pointerUser)+17 > width){
				for(int i = 0; ; i++){
					str = username.substring(i, pointerUser);
					if(Designer.stringWidth(str)+10<=width){
						dxUsername = x+width-5;
						Designer.drawString(g,str, color, x + 4, y + 1);
						return;
					}
				}
			}else {
				// Cursor near the start: characters are cut from the end until the head fits,
				// keeping the cursor in view; e.g. a 15 px prefix gives 32 <= 100, so the head is
				// shortened until it is at most 90 px, with the caret right after it.
				for(int i = username.length()-1; ; i--){
					str = username.substring(0, i);
					if(Designer.stringWidth(str)+10<=width){
						dxUsername = x+4 + Designer.stringWidth(str);
						Designer.drawString(g,str, color, x + 4, y + 1);
						return;
					}
				}
			}
		}else{ 
			dxUsername = x + 5 + 2 + Designer.stringWidth(username);
			Designer.drawString(g,username, color, x+(5), y+(1));
		}
	}
    
    /**
     * Same fitting as drawText on passMask, with a 17 px margin in every test, followed by the
     * masking step. Example with width 100: a mask 90 px wide overflows (107 > 100); with the
     * cursor at the end it scrolls until the tail is at most 83 px and dxPassword = x + 88.
     */
    public static void drawPass(Graphics g, int x, int y, int width, int height, int color){
        g.setColor(color);
		String str = "";
        if(Designer.stringWidth(passMask) + 17 > width){
			// draw one part of the string
			str = "";
			str = passMask.substring(0,pointerPass);
			if(Designer.stringWidth(str)+17 > width){
				for(int i = 0; ; i++){
					str = passMask.substring(i, pointerPass);
					if(Designer.stringWidth(str)+17<=width){
						dxPassword = x+width-12;
						Designer.drawString(g,str, 0, x, y+1);
						break;
					}
				}
			}else {
				for(int i = passMask.length()-1; ; i--){
					str = passMask.substring(0, i);
					if(Designer.stringWidth(str)+17<=width){
						dxPassword = x+4 + Designer.stringWidth(str)+3;
						Designer.drawString(g,str, 0, x + 4, y + 1);
						break;
					}
				}
			}
		}else{
			dxPassword = x + 5 + 2 + Designer.stringWidth(passMask);
			Designer.drawString(g,passMask, 0, x+(5), y+(1));
		}
			
		//visible time: after a few frames every typed character is masked
		time++;
		// With no key press in between, the third call rewrites the mask as one '*' per character,
		// hiding the character selectPass stored in clear; a press sets time to 0 and restarts the
		// count.
		if(time == 3)
		{
			str = "";
			if(passMask.length()>0)
			{
				for(int i=0; i< passMask.length(); i++)
				{
					str += '*';
				}
				passMask = str ;
			}
			time = 0;
		}
    }

	/**
	 * Same as drawPass on repassMask, but the fit tests use no margin, so the whole mask is drawn
	 * while its width is at most width; the masking step shares time with drawPass.
	 */
	public static void drawRePass(Graphics g, int x, int y, int width, int height, int color){
		g.setColor(color);	
		String str = "";
		if(Designer.stringWidth(repassMask) > width){
			// draw one part of the string
			str = "";
			str = repassMask.substring(0,pointerRePass);
			if(Designer.stringWidth(str) > width){
				for(int i = 0; ; i++){
					str = repassMask.substring(i, pointerRePass);
					if(Designer.stringWidth(str)<=width){
						dxRepassword = x+width-12;
						Designer.drawString(g,str, 0, x, y+1);
						break;
					}
				}
			}else {
				for(int i = repassMask.length()-1; ; i--){
					str = repassMask.substring(0, i);
					if(Designer.stringWidth(str)<=width){
						dxRepassword = x+4 + Designer.stringWidth(str)+3;
						Designer.drawString(g,str, 0, x + 4, y + 1);
						break;
					}
				}
			}
		}else{
			dxRepassword = x + 5 + 2 + Designer.stringWidth(repassMask);
			Designer.drawString(g,repassMask, 0, x+(5), y+(1));
		}
		
		//visible time: after a few frames every typed character is masked
		time++;
		if(time == 3)
		{
			str = "";
			if(repassMask.length()>0)
			{
				for(int i=0; i< repassMask.length(); i++)
				{
					str += '*';
				}
				repassMask = str ;
			}
			time = 0;
		}
	}

    // removes the character just before position index
    private static String delKey(String str, int index){
        // index must be 1 to str.length(), or substring throws; e.g. delKey("abcd", 2) gives "a" +
        // "cd" = "acd".
        String s = "";
        s += str.substring(0, index-1);
        s += str.substring(index);
        return s;
    }

    // the character key types: its multi-tap entry at index, or its QWERTY match ("" if none)
    private static String keyChar(char[][] keywords, int key){
        // Under keyPad the result is always one character, from row key - 48 at the shared index;
        // QWERTY gives one character or "", which callers add to the cursor as 1 or 0.
        if(keyPad) return String.valueOf(keywords[key - 48][index]);
        for (int i = 0; i < keyCodeQwerty.length; i++) {
            if (key == keyCodeQwerty[i]) return String.valueOf(keyNameQwerty[i]);
        }
        return "";
    }

    /**
     * Multi-tap entry when keyPad is true; QWERTY presses always insert. The same key pressed again within keypressTimeout of the last press
     * replaces the character just typed with the next one in its row, wrapping at the end: '2'
     * pressed three times quickly gives "a", then "b", then "c". A slower repeat or a different
     * key inserts a new character at pointerUser.
     */
    private static void selectKeyText(char[][] keywords, int key){
        if(lastKey == key){
            // Without keyPad a repeat is just another insert; with it, a repeat counts as new once
            // more than keypressTimeout ms have passed since the last press.
            if(!keyPad || System.currentTimeMillis() - ltimer > keypressTimeout){
                ltimer = System.currentTimeMillis();
                index = 0 ;
                if(username.length() == pointerUser){
					if(keyPad) username += keywords[key - 48][index];
					else{
						for (int i = 0; i < keyCodeQwerty.length; i++) {
							if (key == keyCodeQwerty[i]) {
								username += keyNameQwerty[i];
							}
						}
					}
                }else{
                    String str = "";
                    str += username.substring(0, pointerUser);
					if(keyPad) str += keywords[key - 48][index];
					else{
						for (int i = 0; i < keyCodeQwerty.length; i++) {
							if (key == keyCodeQwerty[i]) {
								str += keyNameQwerty[i];
							}
						}
					}
                    str += username.substring(pointerUser);
                    username = str;
                }
                // Advances by the length of what was inserted: 1, or 0 when a QWERTY code has no
                // entry and nothing was added.
                pointerUser += keyChar(keywords, key).length();
                ltimer = System.currentTimeMillis();

            }else{
                // same key pressed again in time: cycle to the next character
                index ++;
                if(index == keywords[key - 48].length){
                    index = 0;
                }
                // The character just typed sits before the cursor, so it is removed and the cursor
                // steps back before the next one goes in at the same place.
                username = delKey(username,pointerUser);
                pointerUser --;
				
				if(username.length() == pointerUser){
                    username += keywords[key - 48][index];
                }else{
                    String str = "";
                    str += username.substring(0, pointerUser);
					if(keyPad) str += keywords[key - 48][index];
					else{
						for (int i = 0; i < keyCodeQwerty.length; i++) {
							if (key == keyCodeQwerty[i]) {
								str += keyNameQwerty[i];
							}
						}
					}
                    str += username.substring(pointerUser);
                    username = str;
                }
                pointerUser ++;
                ltimer = System.currentTimeMillis();
            }
        }else{
            // A different key, or the first press after a field change, always starts a new
            // character at index 0.
            index = 0 ;
            if(username.length() == pointerUser){
					if(keyPad) username += keywords[key - 48][index];
					else{
						for (int i = 0; i < keyCodeQwerty.length; i++) {
							if (key == keyCodeQwerty[i]) {
								username += keyNameQwerty[i];
							}
						}
					}
            }else{
                String str = "";
                str += username.substring(0, pointerUser);
					if(keyPad) str += keywords[key - 48][index];
					else{
						for (int i = 0; i < keyCodeQwerty.length; i++) {
							if (key == keyCodeQwerty[i]) {
								str += keyNameQwerty[i];
							}
						}
					}
                str += username.substring(pointerUser);
                username = str;
            }
            pointerUser += keyChar(keywords, key).length();
            ltimer = System.currentTimeMillis();
        }
        // Recorded after every press, including inserts that added nothing.
        lastKey = key;
    }

  

	/**
	 * Removes the character before the cursor; needs pointerUser of at least 1 whenever the name
	 * is non-empty, since delKey takes index - 1.
	 */
	public static void delText(){		
		if(username.length() > 0){
			username = delKey(username,pointerUser);
			pointerUser --;
		}
	}

	/**
	 * Cuts password and passMask at the same place so the two keep equal lengths; nothing happens
	 * on an empty password.
	 */
	public static void delPass(){
		if(password.length() > 0){      
			password = delKey(password,pointerPass);
			//delete mask
			passMask = delKey(passMask,pointerPass);      
			pointerPass --;
		}
    }
	
	/**
	 * Same as delPass for repassword and its mask.
	 */
	public static void delRePass(){
		if(repassword.length() > 0){      
			repassword = delKey(repassword,pointerRePass);
			//delete mask
			repassMask = delKey(repassMask,pointerRePass);      
			pointerRePass --;
		}
    }

    /**
     * Works like selectKeyText on password with pointerPass, and applies each insert and cycle to
     * passMask too, at the same position and with the same character, so drawPass briefly shows
     * it.
     */
    private static void selectPass(char[][] keywords, int key){
        if(lastKey == key){
            if(!keyPad || System.currentTimeMillis() - ltimer > keypressTimeout){
                ltimer = System.currentTimeMillis();
                index = 0 ;
                if(password.length() == pointerPass){
                    if(keyPad)
					{
						password += keywords[key - 48][index];
                    	passMask += keywords[key - 48][index];								
					} 
					else{
						for (int i = 0; i < keyCodeQwerty.length; i++) {
							if (key == keyCodeQwerty[i]) {
								password += keyNameQwerty[i];
								passMask += keyNameQwerty[i];
							}
						}
					}
                }else{
                    String str = "";
                    str += password.substring(0, pointerPass);
					if(keyPad) str += keywords[key - 48][index];
					else{
						for (int i = 0; i < keyCodeQwerty.length; i++) {
							if (key == keyCodeQwerty[i]) {
								str += keyNameQwerty[i];
							}
						}
					}
                    str += password.substring(pointerPass);
                    password = str;
                    //mask
                    str = "";
                    str += passMask.substring(0, pointerPass);
					if(keyPad) str += keywords[key - 48][index];
					else{
						for (int i = 0; i < keyCodeQwerty.length; i++) {
							if (key == keyCodeQwerty[i]) {
								str += keyNameQwerty[i];
							}
						}
					}
					str += passMask.substring(pointerPass);
                    passMask = str;
                }
                pointerPass += keyChar(keywords, key).length();
                ltimer = System.currentTimeMillis();
            }else{
                index ++;
                if(index == keywords[key - 48].length){
                    index = 0;
                }
                // Both strings lose the character before the cursor, keeping the mask aligned
                // before the cycled character goes in.
                password = delKey(password,pointerPass);
                passMask = delKey(passMask,pointerPass);
                pointerPass --;
                if(password.length() == pointerPass){
					if(keyPad)
					{
						password += keywords[key - 48][index];
                    	passMask += keywords[key - 48][index];
					}	
					else{
						for (int i = 0; i < keyCodeQwerty.length; i++) {
							if (key == keyCodeQwerty[i]) {
								password += keyNameQwerty[i];
								passMask += keyNameQwerty[i];
							}
						}
					}
                }else{
                    String str = "";
                    str += password.substring(0, pointerPass);
					if(keyPad) str += keywords[key - 48][index];
					else{
						for (int i = 0; i < keyCodeQwerty.length; i++) {
							if (key == keyCodeQwerty[i]) {
								str += keyNameQwerty[i];
							}
						}
					}
                    str += password.substring(pointerPass);
                    password = str;
                    //Mask
                    str = "";
                    str += passMask.substring(0, pointerPass);
					if(keyPad) str += keywords[key - 48][index];
					else{
						for (int i = 0; i < keyCodeQwerty.length; i++) {
							if (key == keyCodeQwerty[i]) {
								str += keyNameQwerty[i];
							}
						}
					}
					str += passMask.substring(pointerPass);
                    passMask = str;
                }
                pointerPass ++;
                ltimer = System.currentTimeMillis();
            }        
        }else{
            index = 0 ;
            if(password.length() == pointerPass){
				if(keyPad)
				{
					password += keywords[key - 48][index];
                	passMask += keywords[key - 48][index];
				}
				else{
						for (int i = 0; i < keyCodeQwerty.length; i++) {
							if (key == keyCodeQwerty[i]) {
								password += keyNameQwerty[i];
								passMask += keyNameQwerty[i];
							}
						}
				}
            }else{
                String str = "";
                str += password.substring(0, pointerPass);
				if(keyPad) str += keywords[key - 48][index];
					else{
						for (int i = 0; i < keyCodeQwerty.length; i++) {
							if (key == keyCodeQwerty[i]) {
								str += keyNameQwerty[i];
							}
						}
				}
                str += password.substring(pointerPass);
                password = str;
               
               	str = "";
               	str += passMask.substring(0, pointerPass);
               	if(keyPad) str += keywords[key - 48][index];
					else{
						for (int i = 0; i < keyCodeQwerty.length; i++) {
							if (key == keyCodeQwerty[i]) {
								str += keyNameQwerty[i];
							}
						}
				}
                str += passMask.substring(pointerPass);
                passMask = str;
            }
            pointerPass += keyChar(keywords, key).length();
            ltimer = System.currentTimeMillis();
        }        

        lastKey = key;       
    }
	
    /**
     * Same scheme for repassword and repassMask, using keyChar for the inserted character, which
     * under keyPad is row key - 48 at index 0 because index is set first.
     */
    private static void selectRePass(char[][] keywords, int key){
        if(lastKey == key){
            // Re-password entry follows keyPad, as the other fields do.
            if(!keyPad || System.currentTimeMillis() - ltimer > keypressTimeout){
                ltimer = System.currentTimeMillis();
                index = 0 ;
                if(repassword.length() == pointerRePass){
                    repassword += keyChar(keywords, key);
                    repassMask += keyChar(keywords, key);
                }else{
                    String str = "";
                    str += repassword.substring(0, pointerRePass);
                    str += keyChar(keywords, key);
                    str += repassword.substring(pointerRePass);
                    repassword = str;	
                    
                    str = "";
                    str += repassMask.substring(0, pointerRePass);
                    str += keyChar(keywords, key);
                    str += repassMask.substring(pointerRePass);
                    repassMask = str;
                }
                pointerRePass += keyChar(keywords, key).length();
                ltimer = System.currentTimeMillis();
            }else{
                // Cycling, reached only with keyPad true, indexes the row directly as the other
                // fields do.
                index ++;
                if(index == keywords[key - 48].length){
                    index = 0;
                }           
                repassword = delKey(repassword,pointerRePass);
                repassMask = delKey(repassMask,pointerRePass);
                pointerRePass --;
                if(repassword.length() == pointerRePass){
                    repassword += keywords[key - 48][index];
                    repassMask += keywords[key - 48][index];
                }else{
                    String str = "";
                    str += repassword.substring(0, pointerRePass);
                    str += keywords[key - 48][index];
                    str += repassword.substring(pointerRePass);
                    repassword = str;
                    //Mask
                    str = "";
                    str += repassMask.substring(0, pointerRePass);
					str += keywords[key - 48][index];
					str += repassMask.substring(pointerRePass);
                    repassMask = str;
                }
                pointerRePass ++;
                ltimer = System.currentTimeMillis();
            }        
        }else{
            index = 0 ;
            if(repassword.length() == pointerRePass){
                repassword += keyChar(keywords, key);
                repassMask += keyChar(keywords, key);
            }else{
                String str = "";
                str += repassword.substring(0, pointerRePass);
                str += keyChar(keywords, key);
                str += repassword.substring(pointerRePass);
                repassword = str;              
                str = "";
    			str += repassMask.substring(0, pointerRePass);
                str += keyChar(keywords, key);
                str += repassMask.substring(pointerRePass);
                repassMask = str;
            }
            pointerRePass += keyChar(keywords, key).length();
            ltimer = System.currentTimeMillis();
        }        

        lastKey = key;       
    }



	/**
	 * Entry point for every field. type picks the field and table: LOWER_TYPE and UPPER_TYPE edit
	 * username with the lower- or upper-case rows, while both password types always use the
	 * lower-case rows.
	 */
	public static void selectKey(int key, int type){
		// Codes below '0' are dropped here, including '*' (42), '#' (35) and negative game-key codes.
		// QWERTY keeps the codes from ' ' up that its table lists, such as space (32) and ',' (44).
		if (key < '0' && (keyPad || key < ' ' || keyChar(keyCodesLowCase, key).length() == 0)) {
				return;
		}
        
        // Key '1', whose rows are the longest (14 and 8 entries), gets 1500 ms to cycle; every
        // other key gets 1000.
        if(key == '1'){
            keypressTimeout = 1500 ;
        }
        else{
            keypressTimeout = 1000;
        }
		// Zeroing time restarts the mask counter in the draw methods, so a new character stays
		// readable for three draw calls.
		time = 0 ;
		// A press in another field never counts as a repeat; both case types edit the username.
		int field = (type == UPPER_TYPE) ? LOWER_TYPE : type;
		if(field != lastType){
			lastKey = -1;
			lastType = field;
		}
		// Unknown types change nothing except keypressTimeout, time and the field tracking above.
		switch (type) {
			case LOWER_TYPE:
				selectKeyText(keyCodesLowCase, key);
				break;
			case UPPER_TYPE:
				selectKeyText(keyCodesUpCase, key);
				break;
			case PASSWORD_TYPE:
				selectPass(keyCodesLowCase,key);
				break;         
			case REPASSWORD_TYPE:
				selectRePass(keyCodesLowCase,key);
				break;         
		}
	}
	
    /**
     * Draws nothing; fields are drawn through the static draw methods with the Graphics a caller
     * passes in.
     */
    protected void paint(Graphics g) {
    }
    /**
     * Clears the three fields, their masks and cursors; lastKey, lastType, index, ltimer, time and
     * the dx values keep their values.
     */
    public static void reset(){
        pointerUser = 0;
        pointerPass = 0;
		pointerRePass = 0;
        password = "";
        passMask = "";
        username = "";
		repassword = "";
		repassMask = "";
    }

}
