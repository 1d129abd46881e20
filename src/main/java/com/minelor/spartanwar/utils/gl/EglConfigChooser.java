/*
 * Picks an EGL framebuffer config for GL2JNIView from the settings held in GL2JNILib. chooseConfig
 * runs the native setup calls and logs the EGL vendor, version and extensions. It copies the
 * wanted color, depth, stencil and sample sizes into instance fields and asks EGL for candidate
 * configs. filterConfigs keeps candidates with enough depth and stencil and exactly the wanted
 * color sizes, then picks the one whose sample count is nearest the wanted count. chooseConfig
 * writes the fields that filterConfigs compares against, so filterConfigs gives meaningful results
 * only after chooseConfig has run.
 */
package com.minelor.spartanwar.utils.gl;

import android.util.Log;

import java.util.StringTokenizer;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

class EglConfigChooser implements ConfigChooser {

	 /**
	  * Minimum attribute list, built once from GL2JNIView's static values when the class loads. It
	  * is always counted first, but its configs are listed only when translucency is wanted and at
	  * least one config matches.
	  */
	 private static int[] configSpec = {
		 EGL10.EGL_RED_SIZE, 4,
		 EGL10.EGL_GREEN_SIZE, 4,
		 EGL10.EGL_BLUE_SIZE, 4,
		 EGL10.EGL_RENDERABLE_TYPE, GL2JNIView.esRendererType,
		 GL2JNIView.attribCoverageBuffers,
		 GL2JNIView.attribCoverageSamples,
		 EGL10.EGL_NONE };
	 
	 /**
	  * Holds only the list terminator, so this query adds no requirements beyond EGL's own
	  * defaults.
	  */
	 private static  int[] emptyConfigSpec = {
		 EGL10.EGL_NONE
	 };

	 private static final int[] noAttribs = {};

	 private static final String[] attribNames = {"EGL_BUFFER_SIZE", "EGL_ALPHA_SIZE", "EGL_BLUE_SIZE", "EGL_GREEN_SIZE",
			 "EGL_RED_SIZE", "EGL_DEPTH_SIZE", "EGL_STENCIL_SIZE", "EGL_CONFIG_CAVEAT", "EGL_CONFIG_ID", "EGL_LEVEL",
			 "EGL_MAX_PBUFFER_HEIGHT", "EGL_MAX_PBUFFER_PIXELS", "EGL_MAX_PBUFFER_WIDTH", "EGL_NATIVE_RENDERABLE",
			 "EGL_NATIVE_VISUAL_ID", "EGL_NATIVE_VISUAL_TYPE", "EGL_PRESERVED_RESOURCES", "EGL_SAMPLES",
			 "EGL_SAMPLE_BUFFERS", "EGL_SURFACE_TYPE", "EGL_TRANSPARENT_TYPE", "EGL_TRANSPARENT_RED_VALUE",
			 "EGL_TRANSPARENT_GREEN_VALUE", "EGL_TRANSPARENT_BLUE_VALUE", "EGL_BIND_TO_TEXTURE_RGB",
			 "EGL_BIND_TO_TEXTURE_RGBA", "EGL_MIN_SWAP_INTERVAL", "EGL_MAX_SWAP_INTERVAL", "EGL_LUMINANCE_SIZE",
			 "EGL_ALPHA_MASK_SIZE", "EGL_COLOR_BUFFER_TYPE", "EGL_RENDERABLE_TYPE", "EGL_CONFORMANT",
			 "EGL_COVERAGE_BUFFERS_NV", "EGL_COVERAGE_SAMPLES_NV"};

	 /**
	  * Wanted sizes, set by chooseConfig and compared in filterConfigs.
	  */
	 protected int redSize;
	 protected int greenSize;
	 protected int blueSize;
	 protected int alphaSize;
	 protected int depthSize;
	 protected int stencilSize;
	 protected int multisampleSamples;

	 /**
	  * One-slot buffer reused by every attribute query on this instance.
	  */
	 private int[] valueBuffer  = new int[1];

	 /**
	  * Returns the attribute's value, or defaultValue when EGL reports that the query failed.
	  */
	 private int getConfigAttrib(EGL10 egl, EGLDisplay display,
		   EGLConfig config, int attribute, int defaultValue) {
		   if (egl.eglGetConfigAttrib(display, config, attribute, valueBuffer)) {
		       return valueBuffer[0];
		   }
		 
		   return defaultValue;
	 }

	 @Override
	 public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
	 	
		 // These native calls come first; the GL2JNILib size and translucency fields are read only
		 // after them.
		 GL2JNILib.initGL();
		 GL2JNILib.getViewSettings();

		 Log.w(GL2JNIView.TAG, "EGL Vendor" + egl.eglQueryString(display, EGL10.EGL_VENDOR));
		 Log.w(GL2JNIView.TAG, "EGL Version: "   + egl.eglQueryString(display, EGL10.EGL_VERSION ));
		 
		 String extensions = egl.eglQueryString(display, EGL10.EGL_EXTENSIONS);
		 Log.w(GL2JNIView.TAG, "EGL Extensions:");
		 
		 StringTokenizer st = new StringTokenizer(extensions);
		 // filterConfigs reads sample counts only when this extension is listed.
		 boolean haveCoverageSamples = false;
		 
		 while (st.hasMoreTokens()) {
			 String extension = st.nextToken();
			 Log.w(GL2JNIView.TAG, "\t" + extension);
			 if(extension.equals("EGL_NV_coverage_sample" ))
				 haveCoverageSamples = true;
		 }

		 GL2JNIView.checkEglError("chooseConfig (init)", egl);
		 
		 // Unknown depths fall through default into the 16-bit case, so colorDepth 30 gives 5/6/5
		 // with no alpha. Only 32 asks for alpha.
		 switch(GL2JNILib.colorDepth) {
		 default:
		 case 16: redSize = 5; greenSize = 6; blueSize = 5; alphaSize = 0; break;
		 case 24: redSize = 8; greenSize = 8; blueSize = 8; alphaSize = 0; break;
		 case 32: redSize = 8; greenSize = 8; blueSize = 8; alphaSize = 8; break;
		 }
		 
		 depthSize   = GL2JNILib.depthSize;
		 stencilSize = GL2JNILib.stencilSize;
		 multisampleSamples = GL2JNILib.multisampleSamples;

		 // Only a value of exactly 1 counts as translucent.
		 boolean trans = (GL2JNILib.translucent == 1);
		 
		 int[] num_config = new int[1];
		 int num_config_count = 0;
		 
		 // A null array with size 0 only counts the matches, into num_config[0].
		 egl.eglChooseConfig(display, configSpec, null, 0, num_config);
		 GL2JNIView.checkEglError("chooseConfig (get)", egl);
		 num_config_count = num_config[0];
		 
		 // fall back to the empty spec when nothing matches or no translucency is wanted
		 if ((num_config_count <= 0) || (trans == false)) {
			 egl.eglChooseConfig(display, emptyConfigSpec, null, 0, num_config);
			 GL2JNIView.checkEglError("chooseConfig (get)", egl);
			 num_config_count = num_config[0];
			 trans = false;
		 }

		 // Reached only when even the empty spec matches nothing.
		 if (num_config_count <= 0) {
			 throw new IllegalArgumentException("No configs match configSpec");
		 }

		 // Allocate then read the array of minimally matching EGLConfigs
		 EGLConfig[] configs = new EGLConfig[num_config_count];
		 
		 // The list query must use the same spec as the count that sized the array.
		 if (trans) {
			 egl.eglChooseConfig(display, configSpec, configs, num_config_count, num_config);
		 } else {
			 egl.eglChooseConfig(display, emptyConfigSpec, configs, num_config_count, num_config);
		 }
		 
		 GL2JNIView.checkEglError("chooseConfig (list)", egl);

		 
		 // Returns null when no candidate has the exact wanted color sizes, and that null goes
		 // straight back to the caller.
		 EGLConfig fConfig = filterConfigs(egl, display, configs, haveCoverageSamples);
		 
		 GL2JNIView.checkEglError("chooseConfig (end)", egl);
		 
		 return fConfig;
	 }

	 public EGLConfig filterConfigs(EGL10 egl, EGLDisplay display, EGLConfig[] configs, boolean hasCoverageSamples) {
		 EGLConfig[] matchedConfigs = new EGLConfig[configs.length];
		 int matchedConfigCount = 0;
		 
		 for (EGLConfig config : configs) {
			 
			 int d = getConfigAttrib(egl, display, config, EGL10.EGL_DEPTH_SIZE,
					 0);
			 int s = getConfigAttrib(egl, display, config, EGL10.EGL_STENCIL_SIZE,
					 0);
			 
			 
			 // Depth and stencil are minimums, while color and alpha must match exactly. With a
			 // wanted depth of 16, a config with 24 depth bits passes; with 5/6/5 wanted, an 8/8/8
			 // config is dropped.
			 if ((d >= depthSize) && (s >= stencilSize)) {
				 int r = getConfigAttrib(egl, display, config, EGL10.EGL_RED_SIZE, 0);
				 int g = getConfigAttrib(egl, display, config, EGL10.EGL_GREEN_SIZE, 0);
				 int b = getConfigAttrib(egl, display, config, EGL10.EGL_BLUE_SIZE, 0);
				 int a = getConfigAttrib(egl, display, config, EGL10.EGL_ALPHA_SIZE, 0);
				 
				 if ((r == redSize) && (g == greenSize) && (b == blueSize) && (a == alphaSize)) {
					 matchedConfigs[matchedConfigCount] = config;
					 matchedConfigCount++;
				 }
			 }
		 }

		 // If no config matches the sample count exactly, the nearest positive count wins. If no
		 // count is positive, the first matched config is kept. Wanting 4 with counts 0, 2 and 8:
		 // 0 is skipped, 2 has a difference of 2 and is kept, and 8 has a difference of 4 and
		 // loses.
		 if (matchedConfigCount != 0) {
			 EGLConfig bestConfig = matchedConfigs[0];
			 int bestMSAADiff = Integer.MAX_VALUE;
			 
			 for (int matchedConfigIndex = 0; matchedConfigIndex < matchedConfigCount; matchedConfigIndex++) {
				 EGLConfig config = matchedConfigs[matchedConfigIndex];
				 
				 int samples = 0;
				 
				 // Without the coverage extension every count stays 0, so the first matched config
				 // wins when 0 samples are wanted.
				 if (hasCoverageSamples)
				 {
					 // Sample buffers times samples, so 1 × 4 gives 4.
					 samples = getConfigAttrib(egl, display, config, GL2JNIView.attribSampleBuffers, 0) *
							   getConfigAttrib(egl, display, config, GL2JNIView.attribSamples, 0);
				 }
				 
				 // An exact match ends the search at once.
				 if (multisampleSamples == samples) {
					 bestConfig = config;
					 break;
				 }
				 
				 if (samples > 0) {
					 int msaaDiff = Math.abs(samples - multisampleSamples);
					 
					 if (msaaDiff < bestMSAADiff) {
						 bestMSAADiff = msaaDiff;
						 bestConfig = config;
					 }
				 }
				 
			 }
			 
			 return bestConfig;
			 
		 }else{
			 return null;
		 }
	 }
}
