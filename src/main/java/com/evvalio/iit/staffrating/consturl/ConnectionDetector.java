/*
 * Checks whether any network the system reports is in the CONNECTED state and logs the result. It
 * only checks local connectivity, not whether a given server can be reached.
 */
package com.evvalio.iit.staffrating.consturl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class ConnectionDetector {
	 
    private static final String TAG = "ConnectionDetector";
    
    private Context _context;
 
    public ConnectionDetector(Context context){
        this._context = context;
    }
 
    public boolean isConnectingToInternet(){
        ConnectivityManager cm = 
        		(ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null){ 
        	NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) { 
            	for (int i = 0; i < info.length; i++) {
            		// Returns on the first connected network found; a null service, a null list or
            		// an empty list all fall through to false.
            		if (info[i].getState() == NetworkInfo.State.CONNECTED){
            			Log.d(TAG, "Network connection is present");
                        return true;
                    }
        		}
        	}
        }
        Log.d(TAG, "Network connection is not present");
        return false;
    }
}
