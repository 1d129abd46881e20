/*
 * Bridges Java and the native engine. Native methods drive frames, input, pausing, resizing, extra
 * GL contexts and paths. Static helpers build the GL view, toggle the accelerometer, switch
 * contexts and load bundled resources. setViewSettings stores surface requirements in public
 * static fields, and EglConfigChooser reads those fields when it picks a config. Several helpers
 * reach the game through GameActivity.instance.
 */
package com.minelor.spartanwar.utils.gl;

import com.minelor.spartanwar.GameActivity;
import com.minelor.spartanwar.utils.system.Logger;
import com.minelor.spartanwar.utils.system.SystemInfo;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class GL2JNILib 
{
    public static native void step();
    public static native void touchEvent(int flags, int x, int y, int id);
    public static native void accelerometerEvent(float x, float y, float z);
    public static native void getViewSettings();
    public static native void initGL();
    public static native void stateChanged(boolean pause);
    public static native int  getNumExtraContext();
    public static native void setNumExtraContext(int num);
    public static native void resize(int width, int height);
    
    /**
     * Defaults until setViewSettings runs: 16-bit color, 16-bit depth, no stencil, no
     * multisampling and an opaque surface.
     */
    public static int colorDepth      = 16;
    public static int depthSize       = 16;
    public static int stencilSize     = 0;
    public static int multisampleSamples = 0;
    /**
     * EglConfigChooser treats only the value 1 as translucent.
     */
    public static int translucent     = 0;
    	
    public static void createView() {
    	
    	// The view is always created non-translucent. Constructing it already starts its GL
    	// thread, because its constructor sets the renderer.
    	GameActivity.instance.glView = new GL2JNIView(GameActivity.instance, false);
    	GameActivity.instance.getRootLayout().addView(GameActivity.instance.glView);
    }
    
    public static void enableAccelerometer(boolean enable, float interval)
    {
    	GameActivity.instance.enableAccelerometer(enable, interval);
    }    
    
    
    public static void setViewSettings(int colorDepth, int depthSize, int stencilSize, int multisampleSamples, int translucent)
    {
    	GL2JNILib.colorDepth   = colorDepth;
    	GL2JNILib.depthSize    = depthSize;
    	GL2JNILib.stencilSize  = stencilSize;
    	GL2JNILib.multisampleSamples = multisampleSamples;
    	GL2JNILib.translucent  = translucent;
    }
    
    /**
     * Returns false when the switch fails or throws. A negative id unbinds the current context.
     */
    public static boolean setCurrentContext(int contextId)
    {   
		return GameActivity.instance.glView.makeContextCurrent(contextId);
    } 
    
    /**
     * Sends SystemInfo's data path as the asset path and its cache path as the local path.
     */
    public static void setupPaths()
    {
        GL2JNILib.setPaths(
        		SystemInfo.getDataPath(),
        		SystemInfo.getCachePath()
        		);
    }
    
    public static native void setPaths(String assetPath, String localPath);

    /**
     * Returns the whole resource as bytes, or null when it is missing or reading throws an
     * IOException.
     */
    public static byte[] getResource(String path)
    {
        try 
        {
            // Strips one leading dot, so "./img/a.png" becomes "/img/a.png", which
            // Class.getResourceAsStream resolves from the classpath root. A path without a leading
            // slash resolves relative to this class's package.
            if (path.startsWith("."))
                path = path.substring(1);
            Class<GL2JNILib> libClass = GL2JNILib.class;
            InputStream resource = libClass.getResourceAsStream(path);
            
            // a missing resource yields null
            if (resource != null) {
            	DataInputStream stream = new DataInputStream(resource);
            	// available() is only an estimate, so the logged size may differ from the bytes
            	// actually read.
            	System.out.print("getResource " + path + ": " + stream.available() + " bytes");
            	ByteArrayOutputStream out = new ByteArrayOutputStream();
            	byte[] buffer = new byte[8192];
            	// Reads 8 KB chunks until the stream ends.
            	for (int n; (n = stream.read(buffer)) != -1; )
            		out.write(buffer, 0, n);
            	byte[] data = out.toByteArray();
            	stream.close();
            	return data;
            }
        } 
        catch (IOException e) 
        {
        	Logger.error("", e);
        }
        
        return null;
    }
}
