/*
 * Finds which connection route works by racing two HTTP probes: startCheckNetwork runs
 * checkHttpConn and checkWapConn on separate threads, then polls until the shared over flag is
 * set. The first probe to get HTTP 200 while over is still false sets it and records its route in
 * Utility.systemConnection. Each probe that throws counts as a failure, and the second failure
 * also sets over. If neither finishes within 45 seconds, the poller sets over itself and shows a
 * message.
 */
package com.talrilia.forex.network;

import com.talrilia.forex.R;
import com.talrilia.forex.com.ResourceManagerUtils;
import com.talrilia.forex.util.Utility;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class CheckNetwork
{
	/**
	 * Shared by the two probe threads and the polling caller; every read and write goes through a
	 * synchronized method.
	 */
	private boolean over;
	
	/** Number of probes that have failed, guarded by the same lock as over. */
	private int failures;
	
	private String httpUrl = "http://api.forexapp.example/version?pid=1011";
	private String wapUrl = "http://10.0.0.172/version?pid=1011";
	
	public CheckNetwork()
	{
		
	}
	
	public synchronized void setOver(boolean over)
	{
		this.over = over;
	}
	
	public synchronized boolean isOver()
	{
		return over;
	}
	
	/**
	 * A probe that gets a non-200 response does not come here, so it neither wins nor moves over.
	 */
	private synchronized void probeFailed()
	{
		failures++;
		if(failures >= 2)
		{
			over = true;
		}
	}
	
	public void checkHttpConn()
	{
		HttpURLConnection conn = null;
		try 
		{
			URL url = new URL(httpUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.setInstanceFollowRedirects(true);
			conn.setRequestProperty("Accept", "*/*");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			conn.setRequestMethod("GET");
			
			int nResponseCode = conn.getResponseCode();
			// Checked after the response so a late probe cannot overwrite the route already chosen
			// by the winner or ended by the timeout.
			if(isOver())
			{
				return;
			}
			if(HttpURLConnection.HTTP_OK == nResponseCode)
			{
				setOver(true);
				Utility.systemConnection = Utility.OPTION_NET_HTTP;
			}
		}
		catch (MalformedURLException e) 
		{
			// Once both probes have failed, over is set, which ends the caller's wait without choosing a mode.
			probeFailed();
		}
		catch (IOException e) 
		{
			probeFailed();
		}
		finally
		{
			if(conn != null)
			{
				conn.disconnect();
			}	
		}
	}
	
	public void checkWapConn()
	{
		HttpURLConnection conn = null;
		try
		{
			URL url = new URL(wapUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.setInstanceFollowRedirects(true);
			// The header carries the address Network.getUrl gives for the update command, while
			// the connection itself goes to wapUrl.
			conn.setRequestProperty("X-Online-Host", Network.getUrl(R.string.COMMAND_SOFT_UPDATE));
			conn.setRequestProperty("Accept", "*/*");
			conn.setRequestProperty("Content-type","application/x-www-form-urlencoded");
			conn.setRequestMethod("GET");
			
			int nResponseCode = conn.getResponseCode();
			if(isOver())
			{
				return;
			}
			if(HttpURLConnection.HTTP_OK == nResponseCode)
			{
				setOver(true);
				Utility.systemConnection = Utility.OPTION_NET_CMWAP_PROXY;
			}	
		}
		catch (MalformedURLException e) 
		{
			probeFailed();
		}
		catch (IOException e) 
		{
			probeFailed();
		}
		finally
		{
			if(conn != null)
			{
				conn.disconnect();
			}
		}
	}
	
	public void startCheckNetwork()
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				checkHttpConn();				
			}
		}).start();
		
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				checkWapConn();
			}
		}).start();
		
		// Polls without sleeping; 45000 ms after this point the wait ends with no route recorded,
		// unless a probe won first.
		long st = System.currentTimeMillis();
		while(!isOver())
		{
			if(System.currentTimeMillis() - st > 45000)
			{
				setOver(true);
				if(ResourceManagerUtils.getActivity() != null)
				{
					Utility.showInfo(ResourceManagerUtils.getActivity(),ResourceManagerUtils.getActivity().getText(R.string.networkInfo).toString(),0);
				}
				break;
			}
		}
	}
}
