package com.drarelin.frf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.qualcomm.QCAR.QCAR;

/**
  An OpenGL Surface View connected to a given rendering run-able
 */
@SuppressLint("NewApi")
public class GLSurfaceView extends SurfaceView
    implements SurfaceHolder.Callback, View.OnTouchListener, View.OnKeyListener {
    // Application we work for
    private ApplicationThread m_applicationThread;
    
	/**
	 * Keeps the system bar hidden: whenever it reappears, it is hidden again after a delay.
	 */
	@SuppressLint("NewApi")
	class SystemUiVisibilityManager implements View.OnSystemUiVisibilityChangeListener
	{
		Runnable m_systemBarHider = new Runnable() {
		    @Override 
		    public void run() {
		       Activity host = (Activity)getContext();
		       // getContext() must be an Activity, or the cast throws.
		       host.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
		    }
		    
		};
			      
	    @Override
	    public void onSystemUiVisibilityChange(int vis) {
	        // Acts only when the low-profile bit has been cleared, i.e. the bar has become
	        // visible.
	        if ((vis & View.SYSTEM_UI_FLAG_LOW_PROFILE) == 0) {
				Handler h = getHandler();
 		        // getHandler() is null while the view is detached; the change is then ignored.
 		        if (h != null)
		        {
 		        	// Removing the callback first makes repeated changes restart the 1500 ms delay
 		        	// instead of stacking hides.
 		        	h.removeCallbacks(m_systemBarHider);
 		        	h.postDelayed(m_systemBarHider, 1500);
		        }

	        }
	    }
		
	}
    
    // Restores the low-profile system bar whenever it becomes visible
    private SystemUiVisibilityManager m_systemUiVisibilityManager;

    // Constructor
	public GLSurfaceView(Context context)
    {
        // This constructor leaves m_applicationThread null, so any surface, touch or key callback
        // would throw.
        super(context);
    }

	
	/**
	 *  Constructor
	 * @param context
	 * @param applicationThread
	 */
	public GLSurfaceView(Context context, ApplicationThread applicationThread) {
		super(context);
		m_applicationThread = applicationThread;
		init();
	}

	
	// Initialize the view
	@SuppressLint("NewApi")
	private void init() {
		setFocusable(true);
		setFocusableInTouchMode(true);
		requestFocus();

		// Subscribing for callbacks
		SurfaceHolder holder = getHolder();
		holder.addCallback(this);

		// Request a GPU surface
		holder.setType(SurfaceHolder.SURFACE_TYPE_GPU);

		// The system UI visibility listener exists from Honeycomb on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// keep the system bar in low-profile mode
			m_systemUiVisibilityManager = new SystemUiVisibilityManager();
			setOnSystemUiVisibilityChangeListener(
					m_systemUiVisibilityManager);
		}

		setOnTouchListener(this);
		setOnKeyListener(this);
	}

	
	// Called by the holder when the surface is created
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Pass the surface to Vuforia (reset the GL RenderBuffers)
		QCAR.onSurfaceCreated();
		m_applicationThread.surfaceCreated();
	}

	
	// Called by the holder when the surface is destroyed
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		m_applicationThread.surfaceDestroyed();
	}

	
	// Called by the holder when the surface is resized
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		// Pass new size to Vuforia
		QCAR.onSurfaceChanged(w, h);
		m_applicationThread.onWindowResize(w, h);
	}

	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return m_applicationThread.onTouch(v, event);
	}

	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		return m_applicationThread.onKey(v, keyCode, event);
	}
}
