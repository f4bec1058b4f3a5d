/*
 * Runs a blocking TCP accept loop that hands every accepted socket to the static queue shared by
 * the PooledConnectionWorker threads. start sets up the worker threads and a background daemon,
 * then blocks the calling thread in acceptConnections until the stop flag is seen or an I/O error
 * ends the loop. stop signals each worker and sets the accept flag, but the loop only checks it
 * after the next accept returns. The daemon replaces terminated worker threads, keeping the thread
 * and handler lists aligned by index.
 */
package org.lorrevio.network.tcp;

import java.io.IOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class PooledRemoteServer {
	private static Logger logger = Logger.getLogger(PooledRemoteServer.class
			.getName());

	protected ServerSocket serverSocket;

	protected List<PooledConnectionWorker> handlers = new ArrayList<PooledConnectionWorker>();

	protected List<Thread> workerThreads = new ArrayList<Thread>();

	protected int listenPort;

	protected int maxHandlers;
	
	protected Thread daemon=null;
	/**
	 * Starts true, so a fresh server reports itself as stopped and start may proceed.
	 */
	private boolean stop=true;

	public PooledRemoteServer(final int listenPort, final int maxHandlerCount) {
		super();
		int count = maxHandlerCount;
		// A zero or negative count falls back to two workers; for example, new
		// PooledRemoteServer(9000, 0) runs two.
		if (count <= 0) {
			count = 2;
		}
		logger.info("Remote server listen on port:"+listenPort);
		this.listenPort = listenPort;
		maxHandlers = count;
	}

	public void acceptConnections() {
		stop = false;
		try {
			// The listener is created and bound only on the first call and is reused by later
			// calls.
			if (serverSocket == null) {
				serverSocket = new ServerSocket();
				serverSocket.setReceiveBufferSize(64 * 1024);
				serverSocket.bind(new InetSocketAddress(this.listenPort));
			}
			while (!stop) {
				java.net.Socket socket = serverSocket.accept();
				if (logger.isDebugEnabled()) {
					logger.debug("connection from ip "
							+ socket.getRemoteSocketAddress());
				}
				handleConnection(socket);
			}
			logger.info("Remote server stoped!");
			stop = true;
		} catch (BindException e) {
			logger.error(e);
			stop = true;
		} catch (IOException e) {
			logger.error(e);
			stop = true;
		}
	}

	protected void handleConnection(Socket socket) {
		PooledConnectionWorker.processRequest(socket);
	}

	public void setUpHandlers() {
		// Fresh lists replace the old ones, so threads from an earlier run are no longer seen by
		// getStatus, isStop or the daemon.
		workerThreads = new ArrayList<Thread>();
		handlers = new ArrayList<PooledConnectionWorker>();
		for (int i = 0; i < maxHandlers; i++) {
			PooledConnectionWorker handler = new PooledConnectionWorker();
			handlers.add(handler);
			Thread thread = new Thread(handler, "Handler " + i);
			thread.start();
			workerThreads.add(thread);
		}
		stop = false;
		// At most one daemon is started here: a new one starts only when none exists or the
		// previous one has terminated.
		if(daemon==null||Thread.State.TERMINATED==daemon.getState()){
			WorkerDaemon workerDaemon=new WorkerDaemon();
			Thread thread=new Thread(workerDaemon);
			thread.setDaemon(true);
			thread.start();
			daemon=thread;
			logger.info("Worker daemon started.");
		}
	}

	public void start() {
		// isStop stays false while any tracked worker thread is alive, so start does nothing until
		// every worker has ended.
		if(!isStop()){
			return;
		}
		setUpHandlers();
		acceptConnections();
	}
	
	
	public void stop(){
		logger.info("Stopping workers...");
		for (int i = 0; i < handlers.size(); i++) {
			PooledConnectionWorker handler = handlers
					.get(i);
			handler.setStop(true);
		}
		logger.info("Stopping server ...");
		this.stop=true;
	}
	
	public String getStatus(){
		StringBuilder sb=new StringBuilder();
		if(stop){
			sb.append("Server is terminated.\n");
		}else{
			sb.append("Server is running.\n");
		}
		sb.append("Worker thread status:\n");
		for (int i = 0; i < this.workerThreads.size(); i++) {
			Thread thread=this.workerThreads.get(i);
			if(Thread.State.TERMINATED==thread.getState()){
				sb.append(thread.getName());
				sb.append(" is terminated.\n");
			}else{
				sb.append(thread.getName());
				sb.append(" is running.\n");
			}
		}
		return sb.toString();
	}
	
	/**
	 * Reports stopped only when the flag is set and every tracked worker thread has terminated.
	 * When the flag is clear, the result is false whatever the thread states are.
	 */
	public boolean isStop(){
		boolean state=this.stop;
		if(state){
			for (int i = 0; i < this.workerThreads.size(); i++) {
				Thread thread=this.workerThreads.get(i);
				if(Thread.State.TERMINATED!=thread.getState()){
					return false;
				}
			}
		}
		return state;
	}

	public static void main(String[] args) {
	}
	
	public class WorkerDaemon implements Runnable{
		@Override
		public void run() {
			while(!stop){
				try {
					// Checks run every ten minutes (10*60*1000 ms), so the daemon can take up to
					// that long to notice a stop.
					Thread.sleep(10*60*1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if(stop){
					break;
				}
				logger.info("Worker daemon begin to check threads.");
				for (int i = 0; i < workerThreads.size(); i++) {
					Thread thread=workerThreads.get(i);
					if(Thread.State.TERMINATED==thread.getState()){
						logger.info(new StringBuilder(thread.getName()).append(" is terminated.").toString());
						logger.info("Worker daemon start a new worker thread ["+thread.getName()+"] .");
						PooledConnectionWorker handler=new PooledConnectionWorker();
						// The replacement takes the dead thread's name and slot index, so handlers
						// and workerThreads stay aligned and a later stop reaches the new worker.
						Thread tempthread=new Thread(handler,thread.getName());
						workerThreads.set(i, tempthread);
						handlers.set(i, handler);
						tempthread.start();
					}else{
						if(logger.isDebugEnabled()){
							logger.info(new StringBuilder(thread.getName()).append(" is running.").toString());
						}
					}
				}
			}
			logger.info("Worker daemon stopped.");
		}
	}
}
