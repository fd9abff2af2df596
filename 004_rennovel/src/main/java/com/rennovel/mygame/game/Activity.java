/*
 * Keeps two activation flags in record 1 of a record store reached through BaseRMS. Each flag is
 * written as a 4-byte int, so the record is 8 bytes, with isActivited first and isActivitedVP
 * second. loadInfo and updateInfo wrap loadData and updateData with open and close, while the
 * inner methods expect the store to be open already. Each method that touches the store catches
 * and prints its exceptions, so callers get no failure signal, and the fields keep their old
 * values when a read fails.
 */
package com.rennovel.mygame.game;

import com.rennovel.framework.core.BaseRMS;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/*
 * Lớp này dùng để lưu trạng thái kích hoạt game (thường và VP)
 * trong record 1 của RMS gồm 2 số nguyên - Chưa kích hoạt ( 0 0) và đã kích hoạt (1 1)
 */
public class Activity extends BaseRMS {
	
	private int isActivited = 0;
	private int isActivitedVP = 0;
	
	public Activity(String rmsName) {
		super(rmsName);
	}
	
	public void loadInfo() {
		try {
			this.open();
			this.loadData();
			// close is skipped when getRecordStore returns null.
			if(this.getRecordStore() != null)
				this.close();
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public void updateInfo(int i, int j) {
		try {
			this.open();
			// The fields are set before the write, so the getters report the new values even if
			// the write fails.
			this.isActivited = i;
			this.isActivitedVP  = j;
			this.updateData(i, j);
			if(this.getRecordStore() != null)
				this.close();
		}catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	public void loadData() {
		try {
			 // Reads record 1; each readInt consumes 4 bytes, in the same order that updateData
			 // writes them.
			 byte[] byteArray = this.getRecordStore().getRecord(1);
	         ByteArrayInputStream bstream = new ByteArrayInputStream(byteArray, 0, byteArray.length);
	         DataInputStream istream = new DataInputStream(bstream);
	         this.isActivited = istream.readInt();
	         this.isActivitedVP = istream.readInt();
		}catch(Exception e) {
			e.printStackTrace();
		}	
	}

	public void createDefaultData() {
		try {
		      // addRecord appends a record; in an empty new store the first record gets ID 1,
		      // which is the ID the other methods read and overwrite.
		      ByteArrayOutputStream bstream = new ByteArrayOutputStream(8);
		      
		      DataOutputStream ostream = new DataOutputStream(bstream);
		      ostream.writeInt(0);
		      ostream.writeInt(0);
		      ostream.flush();
		      ostream.close();
		      byte[] byteArray = bstream.toByteArray();
		      this.getRecordStore().addRecord(byteArray, 0, byteArray.length);
		    } catch (Exception ex) {
		      ex.printStackTrace();
		    }
	}
	
	public void updateData(int i) {
		try {
		      ByteArrayOutputStream bstream = new ByteArrayOutputStream(8);
		      
		      DataOutputStream ostream = new DataOutputStream(bstream);
		      ostream.writeInt(1);
		      ostream.writeInt(1);
		      ostream.flush();
		      ostream.close();
		      byte[] byteArray = bstream.toByteArray();
		      this.getRecordStore().setRecord(1, byteArray, 0, byteArray.length);
		}catch (Exception ex) {
		   ex.printStackTrace();
		}
	}
	
	public void updateData(int i, int j) {
		try {
		      ByteArrayOutputStream bstream = new ByteArrayOutputStream(8);
		      
		      DataOutputStream ostream = new DataOutputStream(bstream);
		      ostream.writeInt(i);
		      ostream.writeInt(j);
		      ostream.flush();
		      ostream.close();
		      byte[] byteArray = bstream.toByteArray();
		      this.getRecordStore().setRecord(1, byteArray, 0, byteArray.length);
		}catch (Exception ex) {
		   ex.printStackTrace();
		}
	}
	
	public int getIsActive() {
		return this.isActivited;
	}
	
	public int getIsAcitiveVP() {
		return this.isActivitedVP;
	}

}
