/*
 * Stores one level and score pair in a record store through BaseRMS. loadInfo and updateInfo open
 * the store, read or write record 1, and close it. loadData and updateData expect the store to be
 * open already. createDefaultData adds a record with level 1 and score 0. Every method prints
 * errors instead of throwing them.
 */
package com.rennovel.mygame.game;

import com.rennovel.framework.core.BaseRMS;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class LevelInfoRMS extends BaseRMS {

	private int level;
	private int score;
	public LevelInfoRMS(String rmsName) {
		super(rmsName);
	}
	public int getLevel() {
		return level;
	}
	public int getScore() {
		return score;
	}
	
	public void loadInfo() {
		try {
			open();
			loadData();
			if(getRecordStore() != null)
				close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void updateInfo(int level, int score) {
		try {
			open();	
			this.level = level;
			this.score = score;
			// setRecord overwrites record 1, so that record must already exist.
			updateData(1);		
			if(getRecordStore() != null)
				close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void loadData() {
		try {
			// Record 1 holds two big-endian ints, level then score, 8 bytes in all, the layout
			// that createDefaultData and updateData write.
			byte[] b = getRecordStore().getRecord(1);        
			DataInputStream dis = new DataInputStream(new ByteArrayInputStream(b,0,b.length));
			level = dis.readInt();
			score = dis.readInt();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void createDefaultData() {
		try {
			ByteArrayOutputStream baos;
			DataOutputStream dos;
			byte[] b;
			
			baos = new ByteArrayOutputStream(8);
			dos = new DataOutputStream(baos);
			// default level
			dos.writeInt(1);
			// default score
			dos.writeInt(0);
			
			dos.flush();
			dos.close();
			
			b = baos.toByteArray();
			getRecordStore().addRecord(b,0,b.length);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void updateData(int recordID) {
		try {
			ByteArrayOutputStream baos;
			DataOutputStream dos;
			byte[] b;
			
			baos = new ByteArrayOutputStream(8);
			dos = new DataOutputStream(baos);
			// level
			dos.writeInt(level);
			// score
			dos.writeInt(score);
			
			dos.flush();
			dos.close();
			
			b = baos.toByteArray();
			getRecordStore().setRecord(recordID,b,0,b.length);
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
