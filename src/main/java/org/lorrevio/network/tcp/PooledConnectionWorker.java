/*
 * Worker threads share one static queue of accepted sockets. processRequest appends a socket and
 * wakes any waiting worker. Each worker's run loop blocks on the queue, moves the head socket into
 * its own connection field and serves it. Serving creates the handler named by the
 * server.hander.class system property, passes it buffered socket streams, then closes the streams
 * and the socket whatever the outcome. setStop changes the flag under the same lock and wakes
 * waiters, so a blocked worker can leave its loop.
 */
package org.lorrevio.network.tcp;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;
import org.lorrevio.core.utils.ClassUtil;

public class PooledConnectionWorker implements Runnable {
	/**
	 * Read once when the class loads. A missing property does not stop startup; instead every
	 * connection fails in handleConnection.
	 */
	private static String handlerClassName=System.getProperty("server.hander.class");
	
	static Logger logger=Logger.getLogger(PooledConnectionWorker.class.getName());
	/** sockets waiting to be handled by a worker
	 * 
	 */
	protected static List pool = new LinkedList();

	protected Socket connection;

	private long recvwaittime = 100;

	private boolean stop = false;

	public PooledConnectionWorker() {
		super();
	}

	public void handleConnection() {
		InputStream input = null;
		OutputStream output = null;

		try {
			input = connection.getInputStream();
			output = connection.getOutputStream();
			if(handlerClassName==null)
				throw new ServerException("未配置server.hander.class");

			IPacketHandler handler=(IPacketHandler) ClassUtil.newInstance(handlerClassName);
			handler.handle(new BufferedInputStream(input), new BufferedOutputStream(output));
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if(null!=input)try {
				input.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if(null!=output)try {
				output.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (null != connection) {
					connection.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static void processRequest(Socket socket) {
		synchronized (pool) {
			// Appending at index size() while workers remove index 0 serves sockets in arrival
			// order.
			pool.add(pool.size(), socket);
			pool.notifyAll();
		}
	}

	public void run() {
		while (true && !stop) {
			synchronized (pool) {
				while (pool.isEmpty() && !stop) {
					try {
						pool.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// Checked after the wait loop, so a stop request wins even when sockets are still
				// queued, and those sockets stay in the pool.
				if(stop){
					break;
				}
				
				connection = (Socket) pool.remove(0);
			}
			logger.info(new StringBuilder(Thread.currentThread().getName()).append(" handle connection from ").append(connection.getRemoteSocketAddress()));
			handleConnection();
		}
		logger.info(new StringBuilder(Thread.currentThread().getName()).append(" stoped!").toString());
	}

	public boolean isStop() {
		return stop;
	}

	public void setStop(boolean stop) {
		synchronized (pool) {
			this.stop = stop;
			pool.notifyAll();
		}
	}
}
