/*
 * Callback that receives the package and activity name of an activity that is starting.
 */
package com.gm.lockforfacebook.util;

public interface ActivityStartingListener {
	void onActivityStarting(String packageName,String actName);

}
