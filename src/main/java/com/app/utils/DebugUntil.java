/*
 * Lazily created singleton that shows toasts through one reused Toast and writes debug logs only
 * when mFlagLogDebug is true.
 */
package com.app.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.app.ThisAppApplication;

public class DebugUntil {
    public static DebugUntil mDebugUntil=null;
    public static boolean mFlagLogDebug =false;
    private static final String Tag = "RG";
    private Toast mToast;

    private DebugUntil( ){}

    public void toastStr(String str,Context con) {
        // The first call creates the Toast with its context, and later calls only swap the text
        // and show it again. A new message therefore replaces the one on screen instead of
        // queuing, and con is ignored after that first call.
        if(mToast==null){
        	mToast=Toast.makeText(con,str,1000);
        	mToast.show();
        }else{
        mToast.setText(str); 
        mToast.show();
        }
    }
    public void toastStr(String str ) {
    	if(mToast==null){
        	mToast=Toast.makeText(ThisAppApplication.getInstance(),str,1000);
        	mToast.show();
        }else{
        mToast.setText(str); 
        mToast.show();
        }
    }

    public static void logDebug(String str) {
        if (mFlagLogDebug) {
            // Logged at error level under the tag RG.
            Log.e(Tag, str);
        }
    }

    public static DebugUntil createInstance() {
        
        if (mDebugUntil==null) {
            mDebugUntil= new DebugUntil();
         }
        
        return mDebugUntil;
    }
    
    public static void SystemPrintOut(String str,String string) {
        if (mFlagLogDebug) {
        	if (mDebugUntil == null) {
        		 System.out.printf(str+"------>>>>>>"+string);
			}
        }
    }
 }
