/*
 * Declares an empty class that defines no fields or methods.
 */
package com.rennovel.mygame.conn;

public class WriterThread {
	
}
