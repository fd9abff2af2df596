/*
 * Runs a background thread that, every 10 ms, takes the head of the shared inbound queue under the
 * queue's lock and handles only type 2 messages by appId. Data chunks are concatenated into
 * resultLog until a chunk with status -1, then QuizScreen fields are written for its update() to
 * act on. Some appIds go back on the tail of the queue, and appId 200 answers with a ping. The
 * thread starts in the constructor, and the loop ends once running is cleared.
 */
package com.rennovel.mygame.game;

import java.util.Vector;

import unnamed.PacketHeader;
import unnamed.ServerMessage;

public final class ServerMessageHandler implements Runnable {

	private boolean running;
	private final Vector queue;
	private final QuizScreen screen;
	/**
	 * Data concatenated over consecutive chunks. It is shared by every appId and reset after some
	 * final chunks and after any exception.
	 */
	private String resultLog;
	private PacketHeader currentMessage;

	public ServerMessageHandler(QuizScreen screen, Vector queue) {
		this.screen = screen;
		running = true;
		resultLog = "";
		this.queue = queue;

		new Vector();
		new Thread(this).start();
	}

	public final void run() {
		while (running) {
			try {
				synchronized (queue) {
					if (queue.size() > 0) {
						currentMessage = (PacketHeader) queue.elementAt(0);
						queue.removeElementAt(0);

						switch (currentMessage.type) {
							case 2: {
								ServerMessage response = (ServerMessage) currentMessage;

								// The final chunk sets resultText before resultPending, ends the
								// loop and puts the screen in phase 2.
								if (response.appId == 21) {
									resultLog += response.data;
									System.out.println("Result End Game : " + resultLog);
									if (response.status == -1) {
										screen.resultPending = true;
										screen.resultText = resultLog;
										running = false;
										screen.phase = 2;
									}

								} else if (response.appId == 108 || response.appId == 103 || response.appId == 106
									|| response.appId == 105 || response.appId == 115 || response.appId == 118
									|| response.appId == 119 || response.appId == 115 || response.appId == 111
									|| response.appId == 113 || response.appId == 108 || response.appId == 105
									|| response.appId == 101) {
									// These messages are left for another consumer by appending
									// them back at the tail of the queue.
									queue.addElement(response);

								} else if (response.appId == 20) {
									resultLog += response.data;
									System.out.println("Quit Practice : " + resultLog);
									if (response.status == -1) {
										// quitRequested is set only when the combined reply equals
										// SUCCESS, case-insensitively. The log is reset either
										// way.
										if (resultLog.equalsIgnoreCase("SUCCESS")) {
											screen.quitRequested = true;
										}
										resultLog = "";
									}

								} else if (response.appId == 17) {
									resultLog += response.data;
									System.out.println("Start Next Question : " + resultLog);
									if (response.status == -1) {
										screen.resultText = resultLog;
										screen.nextRequested = true;
										resultLog = "";
									}

								} else if (response.appId != 115) {
									// appId 11 is handled only while GameScreen2.roundStarted is
									// false. Phase 2 is set on every such chunk, and a final reply
									// not starting with FAIL starts the game and ends the loop.
									if (response.appId != 11) {
										if (response.appId == 200) {
											System.out.println("Server Ping");
											// When release() has cleared callback, the ping goes
											// back on the queue.
											if (screen.callback != null) {
												screen.callback.sendPing();
											} else {
												queue.addElement(response);
											}
										}

									} else if (!GameScreen2.roundStarted) {
										resultLog += response.data;
										System.out.println("Result Start Game : " + resultLog);

										screen.phase = 2;
										if (response.status == -1) {
											if (!resultLog.startsWith("FAIL")) {
												screen.startRequested = true;
												screen.resultText = resultLog;
												running = false;
											}
											resultLog = "";
										}
									}

								} else {
									queue.addElement(response);
								}
								break;
							}
							default:
								break;
						}
					}
				}
				// Sleeps outside the lock, so producers can add messages between polls.
				Thread.sleep(10L);

			} catch (Exception ex) {
				ex.printStackTrace();
				resultLog = "";
			}
		}
	}

	/**
	 * Only clears running, so the loop ends after its current pass. flag is ignored and false is
	 * returned.
	 */
	static boolean stopLoop(ServerMessageHandler handler, boolean flag) {
		handler.running = false;
		return false;
	}
}
