/*
 * Stand-in for the cocos2d-x engine's GL view. The last one constructed is the instance that
 * getInstance() returns. There is no renderer or GL thread here, so queueEvent runs the event at
 * once on the calling thread.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {

	private static Cocos2dxGLSurfaceView instance;

	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
		instance = this;
	}

	public static Cocos2dxGLSurfaceView getInstance() {
		return instance;
	}

	/**
	 * GLSurfaceView hands the event to its GL thread; this stub runs it before queueEvent returns.
	 */
	@Override
	public void queueEvent(Runnable event) {
		event.run();
	}
}
