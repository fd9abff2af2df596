/*
 * Keeps a five-entry name and score table plus an activation flag in a record store. Records 1–5
 * each hold a UTF name followed by an int score, and record 6 holds a boolean. loadInfo allocates
 * the arrays and reads every record, so it must run before updateInfo, getScore, getUserName or
 * getLargestScore. Each public update opens the store, writes the changed records and closes it.
 * Errors are printed and otherwise ignored.
 */
package com.rennovel.mygame.game;

import com.rennovel.framework.core.BaseRMS;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class UserInfoRMS extends BaseRMS {
	
	private String[] userNames;
	private int[] scores;
	
	//da duoc kich hoat hay chua
	private boolean isActivated;

	public UserInfoRMS(String name) {
		super(name);
	}
	
	public boolean getIsActivated()
	{
		return isActivated;
	}
	
	public String getUserName(int index)
	{
		return userNames[index];
	}
	
	public int getScore(int i)
	{
		return scores[i];
	}
	
	public void loadInfo()
	{
		// New arrays are allocated on every load, so if a read fails, the unread slots keep null
		// names and zero scores.
		userNames = new String[5];
		scores = new int[5];
		
		try
		{
			this.open();
			this.loadData();
			if (this.getRecordStore() != null) {
				this.close();
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();	
		}
	}
	
	public int getLargestScore()
	{
		int max = 0;
		// max starts at 0, so an empty table returns 0 and negative scores are never chosen.
		for (int i = 4; i >= 0; i--)
			if (scores[i] > max)
			{
				max = scores[i];
			}
		return max;
	}
	
	public void updateActivated()
	{
		try
		{
			this.open();
			// Five records means only the score slots exist. The activation record is added first
			// so that setRecord(6) below has a record to overwrite.
			if (getRecordStore().getNumRecords() == 5)
			{
				ByteArrayOutputStream baos2 = new ByteArrayOutputStream(1);
				DataOutputStream daos2;
				daos2 = new DataOutputStream(baos2);
				//kich hoat lan dau
				daos2.writeBoolean(false);
				daos2.flush();
				daos2.close();
				byte[] bai2 = baos2.toByteArray();
				
				this.getRecordStore().addRecord(bai2, 0, bai2.length);
			}
			
			isActivated = true;
			
			ByteArrayOutputStream baos2 = new ByteArrayOutputStream(1);
			DataOutputStream daos2;
			daos2 = new DataOutputStream(baos2);
			//luu trang thai kich hoat
			daos2.writeBoolean(isActivated);
			daos2.flush();
			daos2.close();
			byte[] bai2 = baos2.toByteArray();
			
			this.getRecordStore().setRecord(6, bai2, 0, bai2.length);
			
			if (this.getRecordStore() != null) {
				this.close();
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();	
		}
	}
	
	public void updateInfo(String name, int score)
	{
		try
		{
			this.open();
			
			int k;
			// A score of 0 marks a free slot. The new entry takes the first free slot, and only
			// that record is rewritten.
			for (k = 0; k < 5; k++)
				if (scores[k] == 0) 
				{ 
					userNames[k] = name;
					scores[k] = score;
					
					this.updateData(k + 1);
					
					break;
				}
			
			//neu bang xep hang da day
			if (k == 5)
			{
				//chuyen thong tin vi tri sau len tren vi tri trc
				for (int i = 0; i < 4; i++)
				{
					// Runs only when the table is full, and drops the oldest entry in slot 0.
					// Slots 1–4 move up one place and each record is rewritten. The new entry then
					// goes to slot 4, so [A,B,C,D,E] becomes [B,C,D,E,new].
					userNames[i] = userNames[i + 1];
					scores[i] = scores[i + 1];
					
					this.updateData(i + 1);
				}
				
				userNames[4] = name;
				scores[4] = score;
				
				this.updateData(5);
			}
			
			if (this.getRecordStore() != null) {
				this.close();
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();	
		}
	}

	public void loadData()
	{
		try
		{
			byte[] data;
			DataInputStream dis;
			
			for (int i = 1; i <= 5; i++)
			{
				data = this.getRecordStore().getRecord(i);
				dis = new DataInputStream(new ByteArrayInputStream(data, 0, data.length));
				userNames[i - 1] = dis.readUTF();
				scores[i - 1] = dis.readInt();
			}
			
			data = this.getRecordStore().getRecord(6);
			dis = new DataInputStream(new ByteArrayInputStream(data, 0, data.length));
			isActivated = dis.readBoolean();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();	
		}

	}
	
	public void createDefaultData()
	{
		try
		{
			for (int i = 1; i <= 5; i++)
			{
				ByteArrayOutputStream baos = new ByteArrayOutputStream(10);
				DataOutputStream daos;
				daos = new DataOutputStream(baos);
				
				daos.writeUTF("");
				daos.writeInt(0);
				
				daos.flush();
				daos.close();
				byte[] bai = baos.toByteArray();
				
				this.getRecordStore().addRecord(bai, 0, bai.length);
			}
			
			ByteArrayOutputStream baos2 = new ByteArrayOutputStream(1);
			DataOutputStream daos2;
			daos2 = new DataOutputStream(baos2);
			//kich hoat lan dau
			daos2.writeBoolean(false);
			daos2.flush();
			daos2.close();
			byte[] bai2 = baos2.toByteArray();
			
			this.getRecordStore().addRecord(bai2, 0, bai2.length);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();	
		}
	}
	
	/**
	 * k is a record id from 1 to 5, mapped to array index k-1. The store must already be open.
	 */
	public void updateData(int k)
	{
		try
		{
			ByteArrayOutputStream baos = new ByteArrayOutputStream(10);
			DataOutputStream daos;
			daos = new DataOutputStream(baos);
			
			daos.writeUTF(userNames[k - 1]);
			daos.writeInt(scores[k - 1]);
			
			daos.flush();
			daos.close();
			byte[] bai = baos.toByteArray();
			
			this.getRecordStore().setRecord(k, bai, 0, bai.length);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();	
		}
	}

}
